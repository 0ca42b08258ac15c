/*
 * Robolectric tests of BBAdsBanner, both alone and inside MainActivity, run against the StubServer
 * that AppHost.servers returns. Each test records the banner listener's callbacks in events, and
 * reads the show and click reports off that server, decrypting them with EasyAES. A second group
 * skips loadAd and builds a BBAdsBannerExternal by hand through mediate, so a chosen waterfall and
 * identifier list can be tried directly. Several outcomes appear only once the main looper has
 * run, so the tests idle it explicitly or through AppHost.idleUntil.
 */
package com.draravel.sdk.android.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.AppHost;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.draravel.sdk.android.api.dto.AdResponse;
import com.draravel.sdk.android.security.EasyAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BBAdsBannerTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards;
     * aFailingServerReachesLoadFailed passes it to AppHost.servers.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Names of the listener callbacks in the order they fired. JUnit makes a new test instance per
     * test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final BBAdsBanner.BBAdsBannerListener listener = new BBAdsBanner.BBAdsBannerListener() {
        @Override
        public void onBannerLoaded(BBAdsBanner banner) {
            events.add("loaded");
        }

        @Override
        public void onBannerLoadFailed(BBAdsBanner banner, String message) {
            events.add("failed");
        }

        @Override
        public void onBannerClicked(BBAdsBanner banner) {
            events.add("clicked");
        }
    };

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A 300x250 banner wired to the recording listener. Each call gives a new banner, so the
     * second mediation in the waterfall test shares no children with the first.
     */
    private BBAdsBanner banner() {
        BBAdsBanner banner = new BBAdsBanner(context(), "YOUR_BBADS_APP_ID");
        banner.setAdSize(AdSize.BANNER_300x250);
        banner.setListener(listener);
        return banner;
    }

    /**
     * Ad with id 7, built locally for mediate, which takes the waterfall, identifiers, pixel and
     * iframe from it.
     */
    private static AdResponse ad(String waterFall, String identifiers) {
        return new AdResponse("7", new AdResponse.Ad(waterFall, identifiers, "http://www.adserver.example/creatividades/pixel.png?ts=[timestamp]",
                "", "http://www.adserver.example/creatividades/anuncio1.png", "", "", "", "", "http://www.anunciante.example/promo", 0));
    }

    /**
     * Builds the mediation view from the ad instead of going through loadAd, adds it to the banner
     * and loads it. Idling the main looper afterwards runs whatever load posted there, so callers
     * can assert on the outcome at once. Delayed tasks still wait for the clock to advance, as the
     * 5000 ms step in the waterfall test shows.
     */
    private static BBAdsBannerExternal mediate(BBAdsBanner banner, AdResponse ad) {
        BBAdsBannerExternal external = new BBAdsBannerExternal(banner.getContext(), ad.getAd().getWaterFall(), null, 0, ad.getAd().getIdentifiers(),
                ad.getAd().getPixel(), ad.getAd().getIframe(), "", ad, banner);
        banner.addView(external);
        external.load();
        shadowOf(Looper.getMainLooper()).idle();
        return external;
    }

    @Test
    public void bannerGetsTheAdShowsNetwork40sImageAndReportsTheShowAndTheClick() throws Exception {
        StubServer servers = AppHost.servers();
        BBAdsBanner banner = banner();
        banner.loadAd();

        // The show report arrives on a server thread, so the test polls until exactly one report
        // has come in.
        assertTrue(AppHost.idleUntil(() -> servers.shows().size() == 1, 10000));
        // This is plain string equality: the decrypted report must hold these fields in this
        // order, with AdId 7 and cpmId 40.
        assertEquals("AppPackage=com.beltatia.dolarnewsmx&AppKey=NO_APLICA&AdId=7&AdvertisingId=&cpmId=40",
                EasyAES.decryptString(servers.shows().get(0)));
        // The banner holds the mediation view at index 0, with one child, and holds the ImageView
        // clicked below at index 1.
        assertTrue(banner.getChildAt(0) instanceof BBAdsBannerExternal);
        assertEquals(1, ((BBAdsBannerExternal) banner.getChildAt(0)).getChildCount());
        assertTrue(events.contains("loaded"));
        // The width must be 300 dp in pixels, within a tolerance of 1: for example 300 at density
        // 1.0, or 600 at density 2.0.
        assertEquals(context().getResources().getDisplayMetrics().density * 300, banner.getLayoutParams().width, 1);

        ImageView image = (ImageView) banner.getChildAt(1);
        // The click must start an activity whose data is the ad link. getNextStartedActivity reads
        // the intent Robolectric recorded, because nothing is actually launched.
        image.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.anunciante.example/promo", link.getDataString());
        assertTrue(events.contains("clicked"));
        assertTrue(AppHost.idleUntil(() -> servers.clicks().size() == 1, 10000));
        // The click report must carry the same decrypted data as the show report.
        assertEquals(EasyAES.decryptString(servers.shows().get(0)), EasyAES.decryptString(servers.clicks().get(0)));
    }

    @Test
    public void inTheAppTheMainTabBannerLandsInItsSlot() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        // Both static banners of MainActivity must have content before their placement is checked.
        assertTrue(AppHost.idleUntil(() -> MainActivity.miBanneV2.getChildCount() > 0 && MainActivity.miBanneV2_4.getChildCount() > 0, 10000));

        // miBanneV2 must sit directly in the layoutCuadradoPrincipal view of the page at index 0,
        // not merely somewhere in the activity.
        assertSame(AppHost.page(activity, 0).getView().findViewById(R.id.layoutCuadradoPrincipal), MainActivity.miBanneV2.getParent());
    }

    @Test
    public void aFailingServerReachesLoadFailed() throws Exception {
        AppHost.servers(folder.getRoot());
        banner().loadAd();

        // With the empty folder, the only callback must be the failure: when the list is checked,
        // it holds just failed, with no loaded before it.
        assertTrue(AppHost.idleUntil(() -> events.contains("failed"), 10000));
        assertEquals(1, events.size());
    }

    @Test
    public void networksAnsweringEarlyShowTheFirstLoadedAndSlowOnesWaitForTheTimeout() throws Exception {
        AppHost.servers();
        BBAdsBanner banner = banner();
        // Waterfall 30,40: the flag is already true after the first idle, and the banner then has
        // two children.
        BBAdsBannerExternal teadsFirst = mediate(banner, ad("30,40", "30;teads;123,40;bbads;7"));
        assertTrue(teadsFirst.k_mostre_el_mejor_banner);
        assertEquals(2, banner.getChildCount());

        // Of the two identifiers with code 17, the unit used is unit-b, the second one, not unit-a
        // or the bare trailing 17.
        BBAdsBannerExternal admobFirst = mediate(banner(), ad("17,40", "17;app;unit-a,17;app;unit-b,17"));
        assertEquals("unit-b", admobFirst.bannerAdmob.getAdUnitId());
        // Waterfall 17,40 has not shown after the first idle. Advancing the main looper clock by
        // 5000 ms runs the delayed step that sets the flag and leaves the mediation view with one
        // child.
        assertEquals(false, admobFirst.k_mostre_el_mejor_banner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(admobFirst.k_mostre_el_mejor_banner);
        assertEquals(1, admobFirst.getChildCount());
    }

    @Test
    public void anIframeAdLinkThatNoAppOpensLeavesTheBannerUp() throws Exception {
        AppHost.servers();
        // From here on, Robolectric throws ActivityNotFoundException when an intent resolves to no
        // activity, so the market link below has no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This banner gets a real Activity, rather than the application context used by the other
        // tests.
        BBAdsBanner banner = new BBAdsBanner(Robolectric.buildActivity(Activity.class).setup().get(), "YOUR_BBADS_APP_ID");
        BBAdsBannerExternal external = mediate(banner, new AdResponse("7", new AdResponse.Ad("40", "40;bbads;7", "p",
                "http://www.adserver.example/creatividades/anuncio.html", "", "", "", "", "", "l", 0)));
        // The iframe's WebView is the first child of the view at index 1 of the mediation view.
        WebView web = (WebView) ((ViewGroup) external.getChildAt(1)).getChildAt(0);
        // The client must claim the market URL by returning true, and must not throw, even though
        // no activity can take it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.anunciante"));
    }
}
