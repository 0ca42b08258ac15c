/*
 * Runs Robolectric tests that start MainActivity through AppHost against servers answering from a
 * data folder, then check what the launch leaves behind: tabs and pages, preferences, the cached
 * news file and the static quote tables in DolarUtils. One test uses an empty folder to show the
 * app still opens with nothing loaded and counts a second launch. The others drive the drawer menu
 * and the back-button exit dialog. AppHost.launch waits for the loading thread and idles past the
 * splash, so each assertion sees the final screen.
 */
package com.beltatia.dolarnewsmx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.viewpager.widget.ViewPager;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.utils.DolarUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TemporaryFolder gives each test a new empty directory, used here as a data folder with no
     * files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launchLoadsNewsAndQuotesThenShowsOneTabPerBankAndTheThreePages() throws Exception {
        // Reads stubs/data unless the stubs.data property names another folder; the returned
        // server is not kept because these tests inspect no requests.
        AppHost.servers();
        MainActivity activity = AppHost.launch();

        // The splash is gone and the content shown only because AppHost.launch idled the looper
        // past the splash delay.
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contenido).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // One tab per DolarType plus three pages, converter right after the bank tabs and news two
        // further: with 5 types there are 8 tabs, Conversor at 5 and Noticias at 7.
        assertEquals(DolarType.values().length + 3, tabs.getTabCount());
        assertEquals("Conversor", tabs.getTabAt(DolarType.values().length).getText());
        assertEquals("Noticias", tabs.getTabAt(DolarType.values().length + 2).getText());
        assertEquals(DolarType.values().length + 3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        // nCantRegistrosNoticias is static, so it holds the count from this launch's news load; 4
        // follows from the data folder.
        assertEquals(4, MainActivity.nCantRegistrosNoticias);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The ad network orders arrive from the servers and are kept in the default preferences as
        // comma lists.
        assertEquals("15,1", prefs.getString("K_ORDEN_ADNETWORKS", ""));
        assertEquals("40,18", prefs.getString("K_ORDEN_ADNETWORKS_BANNERS", ""));
        // Each test starts with empty preferences, so the first launch counts 1.
        assertEquals(1, prefs.getInt("vecesusuadas", 0));
        // The loaded news are also written to rsss.txt in the app's files directory.
        assertEquals(11, Files.readAllLines(new File(activity.getFilesDir(), "rsss.txt").toPath()).size());

        // A delta of 0 demands the exact parsed quote.
        assertEquals(17.1, DolarUtils.getDolarCompra(DolarType.BANXICO), 0);
        // The history lists dates newest first.
        assertEquals(Arrays.asList("16/12/2026", "15/12/2026", "14/12/2026", "11/12/2026", "10/12/2026", "09/12/2026"),
                DolarUtils.dolarHistorico.get(DolarType.BANXICO));
        assertTrue(DolarUtils.dolarValuesCompraHistorico.get(DolarType.BBVA).contains("16.75"));
    }

    @Test
    public void withNothingFromTheServersTheTabsStillOpenAndLaterLaunchesAreCounted() throws Exception {
        // With an empty data folder the servers have nothing to answer, yet launch must still
        // reach the content.
        AppHost.servers(folder.getRoot());
        MainActivity activity = AppHost.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.contenido).getVisibility());
        assertEquals(DolarType.values().length + 3, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(0, MainActivity.nCantRegistrosNoticias);
        assertTrue(DolarUtils.dolarValuesCompra.isEmpty());
        // With no quotes the compra field stays empty rather than showing a default.
        assertEquals("", ((TextView) activity.findViewById(R.id.compra)).getText().toString());

        // The second launch in the same test shares the preferences with the first, so the counter
        // reaches 2.
        AppHost.launch();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("vecesusuadas", 0));
    }

    @Test
    public void drawerItemsOpenTheirPagesOrShareAndCloseTheDrawer() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // The drawer is opened first so the test can show that selecting an item closes it.
        drawer.openDrawer(GravityCompat.START);
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_politica));
        // getNextStartedActivity takes started intents one at a time, so each call pairs with the
        // item just selected.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.apps.example/terms/dolarnews.html", policy.getDataString());
        // Closing the drawer is animated; a second of idle time lets it finish before isDrawerOpen
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity.onNavigationItemSelected(menu.findItem(R.id.nav_mas));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mantente al día con el precio del dolar."));
    }

    @Test
    public void backOpensTheExitDialogWithItsBannerWhereNoStaysAndYesFinishes() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        // The toolbar menu is created the way the framework would before back is pressed.
        assertTrue(activity.onCreateOptionsMenu(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()));

        // Back opens the exit dialog instead of finishing the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The static exit banner must have been moved into the dialog's salirdialog container, so
        // that view is its direct parent.
        assertSame(dialog.findViewById(R.id.salirdialog), MainActivity.miBanneV2_Salir.getParent());
        Button no = dialog.findViewById(R.id.nosalir);
        assertEquals("No", no.getText().toString());
        // No only dismisses the dialog; the activity keeps running.
        no.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press shows a new dialog, which getLatestDialog returns.
        activity.onBackPressed();
        Button yes = ShadowDialog.getLatestDialog().findViewById(R.id.salirahora);
        assertEquals("Si, salir ahora", yes.getText().toString());
        yes.performClick();
        assertTrue(activity.isFinishing());
    }
}
