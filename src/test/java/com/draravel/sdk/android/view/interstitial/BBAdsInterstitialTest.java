/*
 * Robolectric tests of BBAdsInterstitial and the BBAdsInterstitialExternalActivity it starts, run
 * against the StubServer from AppHost.servers. loaded builds an interstitial whose listener
 * appends each callback name to events, and waits for isLoaded, so tests begin from a loaded ad.
 * Robolectric only records started activities, so tests take the intent from nextStarted and build
 * the activity from it to check what it shows. The last test drives BBAdsInterstitialExternal
 * directly with an AdResponse built in the test.
 */
package com.draravel.sdk.android.view.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.AppHost;
import com.draravel.sdk.android.api.dto.AdResponse;
import com.draravel.sdk.android.exception.AppKeyException;
import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.security.EasyAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BBAdsInterstitialTest {

    /**
     * A new empty folder for each test. The second test passes it to AppHost.data together with
     * the name ad.json and the JSON text.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes and removes the oldest intent recorded by startActivity, or returns null when none is
     * left; the second test relies on that null to prove only one activity was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Shared setup. The listener records callback names, isLoaded must be false before loadAd, and
     * the method returns only once isLoaded turns true, failing the test otherwise.
     */
    private BBAdsInterstitial loaded() throws Exception {
        BBAdsInterstitial interstitial = new BBAdsInterstitial("YOUR_BBADS_APP_ID", TrafficDestination.MONETIZATION);
        interstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
            @Override
            public void onInterstitialLoaded(BBAdsInterstitial ad) {
                events.add("loaded");
            }

            @Override
            public void onInterstitialLoadFailed(BBAdsInterstitial ad, String message) {
                events.add("failed");
            }

            @Override
            public void onInterstitialShown(BBAdsInterstitial ad) {
                events.add("shown");
            }

            @Override
            public void onInterstitialClicked(BBAdsInterstitial ad) {
                events.add("clicked");
            }

            @Override
            public void onInterstitialDismissed(BBAdsInterstitial ad) {
                events.add("dismissed");
            }
        });
        assertFalse(interstitial.isLoaded());
        interstitial.loadAd(context());
        assertTrue(AppHost.idleUntil(interstitial::isLoaded, 10000));
        return interstitial;
    }

    @Test
    public void interstitialLoadsShowsTheAdsImagesAndReportsClickAndDismissal() throws Exception {
        StubServer servers = AppHost.servers();
        BBAdsInterstitial interstitial = loaded();
        assertTrue(events.contains("loaded"));

        // show starts an activity rather than drawing anything itself; the image URL travels in
        // the cUrlImagen extra.
        interstitial.show(context());
        Intent shown = nextStarted();
        assertEquals(BBAdsInterstitialExternalActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("http://www.adserver.example/creatividades/anuncio1.png", shown.getStringExtra("cUrlImagen"));
        assertTrue(events.contains("shown"));

        // The activity is built from the recorded intent, because Robolectric does not launch it.
        ActivityController<BBAdsInterstitialExternalActivity> screen = Robolectric.buildActivity(BBAdsInterstitialExternalActivity.class, shown).setup();
        // The flipper's interval must read 3000.
        assertEquals(3000, ((ViewFlipper) screen.get().findViewById(R.id.ad_flipper)).getFlipInterval());
        ImageView image = screen.get().findViewById(R.id.ad_image);
        // The image loads off the main thread and the show report comes over HTTP, so both
        // conditions are polled together; the report must name cpmId 20.
        assertTrue(AppHost.idleUntil(() -> image.getDrawable() != null && servers.shows().size() == 1, 10000));
        assertEquals("AppPackage=com.beltatia.dolarnewsmx&AppKey=NO_APLICA&AdId=7&AdvertisingId=&cpmId=20",
                EasyAES.decryptString(servers.shows().get(0)));

        // A click must open the ad link and finish the activity. clicked and dismissed are checked
        // only after pause, stop and destroy have run, and the click report is awaited last.
        image.performClick();
        assertEquals("http://www.anunciante.example/promo", nextStarted().getDataString());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertTrue(events.contains("clicked"));
        assertTrue(events.contains("dismissed"));
        assertTrue(AppHost.idleUntil(() -> servers.clicks().size() == 1, 10000));
    }

    @Test
    public void anEmptyAppKeyIsRefusedAndTheFirstNetworkOfTheWaterfallShows() throws Exception {
        // loadAd must throw AppKeyException for an empty app key; the AssertionError below runs
        // only if nothing was thrown.
        try {
            new BBAdsInterstitial("", TrafficDestination.MONETIZATION).loadAd(context());
            throw new AssertionError("an empty appKey was accepted");
        } catch (AppKeyException expected) {
        }

        // Waterfall 1,20,99, where only 1 and 20 have identifiers, with an iframe and no images.
        // The started intent must carry ad id 9 and the iframe URL.
        AppHost.servers(AppHost.data(folder.getRoot(), "ad.json",
                "{\"adId\":\"9\",\"ad\":{\"waterFall\":\"1,20,99\",\"identifiers\":\"1;ca-app;unit,20;bbads;9\",\"pixel\":\"p\",\"iframe\":\"http://www.adserver.example/creatividades/anuncio.html\","
                        + "\"image\":\"\",\"image2\":\"\",\"image3\":\"\",\"image4\":\"\",\"image5\":\"\",\"link\":\"l\",\"imageInterval\":1000}}"));
        loaded().show(context());
        Intent shown = nextStarted();
        assertEquals("9", shown.getStringExtra("cAdId"));
        assertEquals("http://www.adserver.example/creatividades/anuncio.html", shown.getStringExtra("cIframe"));
        // getStringExtra also gives null for a key that holds a non-String value, so this only
        // proves there is no String imageInterval extra.
        assertNull(shown.getStringExtra("imageInterval"));
        // show must start exactly one activity.
        assertNull(nextStarted());

        // From here on, startActivity throws when no app can take the intent, as in the banner
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = Robolectric.buildActivity(BBAdsInterstitialExternalActivity.class, shown).setup().get().findViewById(R.id.iframe);
        // The activity's WebView client must claim the market URL without throwing.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.anunciante"));
    }

    @Test
    public void admobUnitsSendTheirFirstLoadAndReloadsKeepOneLocationListenerPerProvider() throws Exception {
        // BBAdsInterstitialExternal is used directly with a local ad whose waterfall 1,14,15 has
        // one unit for each code. Right after Initialize, all three ad fields must report
        // isLoading.
        BBAdsInterstitialExternal external = new BBAdsInterstitialExternal(context(), null, 0);
        AdResponse ad = new AdResponse("9", new AdResponse.Ad("1,14,15", "1;a;u1,14;a;u2,15;a;u3", "p", "", "", "", "", "", "", "l", 0));
        external.Initialize(ad.getAd().getWaterFall(), ad.getAd().getIdentifiers(), "p", "", "", ad, null);
        assertTrue(external.interstitialAdmob.isLoading());
        assertTrue(external.interstitialAdmob2.isLoading());
        assertTrue(external.interstitialAdmob3.isLoading());

        // Location permissions are granted before loading. loaded already calls loadAd once, so
        // this second call must not add a second request to either provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.servers();
        loaded().loadAd(context());
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Exactly one request per provider after two loads.
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
