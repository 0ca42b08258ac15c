package com.beltatia.dolarnewsmx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.utils.DolarUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launchLoadsNewsAndQuotesThenShowsOneTabPerBankAndTheThreePages() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();

        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contenido).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(DolarType.values().length + 3, tabs.getTabCount());
        assertEquals("Conversor", tabs.getTabAt(DolarType.values().length).getText());
        assertEquals("Noticias", tabs.getTabAt(DolarType.values().length + 2).getText());
        assertEquals(DolarType.values().length + 3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        assertEquals(4, MainActivity.nCantRegistrosNoticias);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("15,1", prefs.getString("K_ORDEN_ADNETWORKS", ""));
        assertEquals("40,18", prefs.getString("K_ORDEN_ADNETWORKS_BANNERS", ""));
        assertEquals(1, prefs.getInt("vecesusuadas", 0));
        assertEquals(11, Files.readAllLines(new File(activity.getFilesDir(), "rsss.txt").toPath()).size());

        assertEquals(17.1, DolarUtils.getDolarCompra(DolarType.BANXICO), 0);
        assertEquals(Arrays.asList("16/12/2026", "15/12/2026", "14/12/2026", "11/12/2026", "10/12/2026", "09/12/2026"),
                DolarUtils.dolarHistorico.get(DolarType.BANXICO));
        assertTrue(DolarUtils.dolarValuesCompraHistorico.get(DolarType.BBVA).contains("16.75"));
    }

    @Test
    public void withNothingFromTheServersTheTabsStillOpenAndLaterLaunchesAreCounted() throws Exception {
        AppHost.servers(folder.getRoot());
        MainActivity activity = AppHost.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.contenido).getVisibility());
        assertEquals(DolarType.values().length + 3, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(0, MainActivity.nCantRegistrosNoticias);
        assertTrue(DolarUtils.dolarValuesCompra.isEmpty());
        assertEquals("", ((TextView) activity.findViewById(R.id.compra)).getText().toString());

        AppHost.launch();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("vecesusuadas", 0));
    }
}
