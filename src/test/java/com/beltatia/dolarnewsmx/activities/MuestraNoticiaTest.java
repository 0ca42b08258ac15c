/*
 * Runs Robolectric tests of the article screen MuestraNoticia, opened either from a tapped news
 * row of a launched MainActivity or directly with a page_url extra. They cover the interstitial
 * shown on back, the share text with and without a title, which links the WebView hands to other
 * apps, and the background work that finds an article image, posts it to two servers and stores
 * three interest values. The helpers read and write the default preferences of the Robolectric
 * application, which every activity in a test shares.
 */
package com.beltatia.dolarnewsmx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltatia.dolarnewsmx.R;
import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitialExternalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MuestraNoticiaTest {

    /**
     * The first news row in stubs/data points to this page, so opening it directly or through the
     * list loads the same URL.
     */
    private static final String PESO = "http://www.news.example/articulos/peso-se-aprecia.html";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup runs create, start and resume, so the WebView has already been told to load the page.
     */
    private static ActivityController<MuestraNoticia> open(Intent intent) {
        return Robolectric.buildActivity(MuestraNoticia.class, intent).setup();
    }

    private static Intent article(String pageUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), MuestraNoticia.class).putExtra("page_url", pageUrl);
    }

    /**
     * Reads from the application's shadow so starts from any activity are seen; each call takes
     * one intent and gives null when none are left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * commit writes synchronously, so an activity created next reads the new value.
     */
    private static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /**
     * Slots are read as ints with 0 meaning not yet written; tests wait on slot 3 before checking
     * all three.
     */
    private static int interest(int slot) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("mi_interes_" + slot, 0);
    }

    @Test
    public void articleLoadsThePageSharesItAndBackShowsTheInterstitialOnceThenCloses() throws Exception {
        AppHost.servers();
        MainActivity main = AppHost.launch();
        // The interstitial loads off the main thread, so the looper runs until it reports loaded,
        // for up to 10 seconds; without a loaded ad, back just finishes.
        assertTrue(AppHost.idleUntil(() -> MainActivity.miAdInterstitialV2.isLoaded(), 10000));
        ActivityController<MuestraNoticia> controller = open(AppHost.tapNewsRow(main, 0));
        MuestraNoticia article = controller.get();

        assertEquals(PESO, shadowOf((WebView) article.findViewById(R.id.webpage)).getLastLoadedUrl());
        article.findViewById(R.id.sharear2).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // With a title the text is title, space, URL and a blank line; with no title it is the
        // URL, a space and a blank line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("El peso se aprecia frente al dólar " + PESO + "\n\n"));

        // The first back press starts the interstitial and leaves the article open.
        article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent ad = nextStarted();
        assertEquals(BBAdsInterstitialExternalActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(article.isFinishing());

        ActivityController<BBAdsInterstitialExternalActivity> interstitial = Robolectric.buildActivity(BBAdsInterstitialExternalActivity.class, ad).setup();
        interstitial.get().findViewById(R.id.close_button).performClick();
        // Closing the interstitial and running it to destroy makes the article finish.
        interstitial.pause().stop().destroy();
        assertTrue(article.isFinishing());
    }

    @Test
    public void backRulesAndTheShareFallback() throws Exception {
        AppHost.servers();
        // A new, not yet loaded interstitial replaces the static one, so back paths here skip the
        // ad.
        MainActivity.miAdInterstitialV2 = new BBAdsInterstitial("YOUR_BBADS_APP_ID", TrafficDestination.MONETIZATION);

        MuestraNoticia notLoaded = open(article(PESO)).get();
        notLoaded.findViewById(R.id.sharear2).performClick();
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).startsWith(PESO + " \n\n"));
        // With no loaded ad this button finishes the article and starts nothing.
        notLoaded.findViewById(R.id.backdetalle).performClick();
        assertTrue(notLoaded.isFinishing());
        assertNull(nextStarted());

        // sinad "S" makes back finish at once; other keys return false and leave the article open.
        MuestraNoticia sinAd = open(article(PESO).putExtra("sinad", "S")).get();
        assertFalse(sinAd.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(sinAd.isFinishing());
        sinAd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(sinAd.isFinishing());
    }

    @Test
    public void linkRulesHandOnToOtherApps() throws Exception {
        AppHost.servers();
        MuestraNoticia article = open(article(PESO)).get();
        WebView web = article.findViewById(R.id.webpage);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A link to a host other than the article's is opened outside: the method returns true, a
        // VIEW intent starts and the WebView keeps the article.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.google.com/search?q=dolar"));
        assertEquals("https://www.google.com/search?q=dolar", nextStarted().getData().toString());
        assertEquals(PESO, shadowOf(web).getLastLoadedUrl());
        // A link on the article's own host returns false, so the WebView loads it itself and no
        // intent is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.news.example/otra.html"));
        assertNull(nextStarted());

        // Resources with a non-http scheme are handed to other apps; a stylesheet on the article's
        // host starts nothing.
        client.onLoadResource(web, "whatsapp://send?text=dolar");
        assertEquals("whatsapp://send?text=dolar", nextStarted().getData().toString());
        client.onLoadResource(web, "http://www.news.example/estilo.css");
        assertNull(nextStarted());
        // checkActivities(true) makes startActivity throw when no app handles the intent; the
        // unhandled scheme must not crash the screen, and the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.onLoadResource(web, "tg://msg?text=dolar");
        assertEquals(PESO, shadowOf(web).getLastLoadedUrl());
        // Turned off again so later starts are not checked for a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The host rule is relative to the article's own URL: from an article on another host,
        // even a news.example link leaves the app.
        MuestraNoticia samsung = open(article("http://www.samsung.com/mx/nota.html")).get();
        WebView samsungWeb = samsung.findViewById(R.id.webpage);
        assertTrue(shadowOf(samsungWeb).getWebViewClient().shouldOverrideUrlLoading(samsungWeb, "http://www.news.example/otra.html"));
        assertEquals("http://www.news.example/otra.html", nextStarted().getData().toString());
    }

    @Test
    public void photoFixPostsTheScrapedImageToBothServersAndInterestsAreStored() throws Exception {
        StubServer servers = AppHost.servers();
        // Both settings are written before the activity opens so it finds them from the start.
        setting("k_server_noticias", "news.example");
        setting("DEVICE_ID", "demo-device");
        // The controller is not kept; the background work is awaited through idleUntil instead.
        open(article(PESO));

        assertTrue(AppHost.idleUntil(() -> interest(3) != 0, 15000));
        // Each image found is posted to both servers, recorded as server host, article URL, image
        // URL and slot number, here slot 2.
        assertEquals(Arrays.asList(
                "www.serverone.example http://www.news.example/articulos/banxico-tasa.html http://www.images.example/fotos/banxico.jpg 2",
                "www.servertwo.example http://www.news.example/articulos/banxico-tasa.html http://www.images.example/fotos/banxico.jpg 2"),
                servers.imagePosts());
        // These values come from the default clicks data for this device id.
        assertEquals(3, interest(1));
        assertEquals(2, interest(2));
        assertEquals(15, interest(3));
    }

    @Test
    public void scrapeRulesOfEachSourceAndUnknownInterests() throws Exception {
        // data copies stubs/data into the temporary folder, adds a page whose only image source is
        // an og:image meta tag and replaces clicks.csv with rows for device otro.
        StubServer servers = AppHost.servers(AppHost.data(folder.getRoot(),
                "articulos/ole.html", "<html><head><meta property=\"og:image\" content=\"http://images.ole.com.ar/gol.jpg\"></head></html>",
                "clicks.csv", "otro,Clima,9\notro,Cine,5\notro,Economia,2\n"));
        setting("DEVICE_ID", "otro");
        MuestraNoticia article = open(article(PESO)).get();
        assertTrue(AppHost.idleUntil(() -> interest(3) != 0, 15000));
        // The values differ from the default data's, so they are taken from the replaced
        // clicks.csv rows of this device.
        assertEquals(1, interest(1));
        assertEquals(7, interest(2));
        assertEquals(3, interest(3));

        // CambioImagen returns true for each article whose image is found and posted; the banxico
        // article in slot 1 returns false.
        assertTrue(article.CambioImagen(4, "http://www.news.example/articulos/remesas.html"));
        assertTrue(article.CambioImagen(6, "http://www.news.example/articulos/ole.html"));
        assertTrue(article.CambioImagen(2, "http://www.news.example/articulos/dolar-2027.html"));
        assertFalse(article.CambioImagen(1, "http://www.news.example/articulos/banxico-tasa.html"));
        // Only the three calls that returned true appear, two posts each in call order; the
        // og:image URL is posted unchanged.
        assertEquals(Arrays.asList(
                "www.serverone.example http://www.news.example/articulos/remesas.html http://www.images.example/images.pagina12/remesas.jpg 4",
                "www.servertwo.example http://www.news.example/articulos/remesas.html http://www.images.example/images.pagina12/remesas.jpg 4",
                "www.serverone.example http://www.news.example/articulos/ole.html http://images.ole.com.ar/gol.jpg 6",
                "www.servertwo.example http://www.news.example/articulos/ole.html http://images.ole.com.ar/gol.jpg 6",
                "www.serverone.example http://www.news.example/articulos/dolar-2027.html http://www.images.example/fondos/diario8.jpg#111 2",
                "www.servertwo.example http://www.news.example/articulos/dolar-2027.html http://www.images.example/fondos/diario8.jpg#111 2"),
                servers.imagePosts());
    }
}
