/*
 * Shows one banner in this layout, chosen from several external ad networks that are all requested
 * at once, taking the first loaded one in the order of the comma-separated network list. The
 * constructor parses network codes and identifiers and starts a five-second timer. load() sends
 * one request per code through loadDirect, and each network callback counts a response and calls
 * EvaluaCargaTotal. When responses catch up with requests, or the timer makes them equal,
 * showBanner adds the first ready view, and k_mostre_el_mejor_banner blocks later passes. Shows
 * and clicks go out encrypted through RetrofitClient.
 */
package com.draravel.sdk.android.view.banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draravel.sdk.android.api.RetrofitClient;
import com.draravel.sdk.android.api.dto.AdResponse;
import com.draravel.sdk.android.security.EasyAES;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.sql.Timestamp;

import tv.teads.sdk.android.AdFailedReason;
import tv.teads.sdk.android.InReadAdView;
import tv.teads.sdk.android.TeadsListener;

/**
 * A RelativeLayout whose only children are the views added by showBannerDirect. Until load() is
 * called it requests nothing. It stays empty until some network is ready or the timeout forces a
 * pass.
 */
public class BBAdsBannerExternal extends RelativeLayout {


    /**
     * Receives the ad response when network code 40 is shown and the iframe string is empty.
     */
    private BBAdsBanner bbadsBanner;
    private AdResponse adResponse;
    /**
     * Image URL that may hold a [timestamp] placeholder. showBannerDirect replaces the placeholder
     * in this field itself, so a second show of code 40 finds no placeholder left to fill.
     */
    private String cPixel;
    private String cIframe;
    /**
     * Sent in every show and click report next to the ad id and the network code.
     */
    private String cAdvertisingId;
    public Context context;
    /**
     * Network codes in priority order. The list drives both the requests in load() and the display
     * order in showBanner.
     */
    private int[] adNetwork;
    /**
     * Entries of the form "networkId;appId;adUnitId", searched by loadDirect.
     */
    private String[] identifiers;

    /**
     * Number of requests sent. Together with the response counter below it decides when
     * EvaluaCargaTotal may show a banner.
     */
    private int nCantRequestsAdNetwork = 0;
    /**
     * Counts load results. It can pass the request count because closed Admob ads reload and fire
     * onAdLoaded again, so the check uses >= rather than ==.
     */
    private int nCantRespuestasAdNetwork = 0;
    /**
     * Set once a banner view has been added. While it is true, EvaluaCargaTotal does not run
     * showBanner again.
     */
    public boolean k_mostre_el_mejor_banner = false;
    public boolean isLoaded=false;
    private boolean bannerAdmobIsLoaded = false;
    public boolean bannerAdmob2IsLoaded = false;
    public boolean bannerFacebookIsLoaded = false;
    public boolean bannerTeadsIsLoaded = false;


    /**
     * Callbacks the host app can register. Each method gets a text message that names the network
     * and the event.
     */
    public interface BBAdsExternalListener {
        public void onBBAdsAdLoad(String cError);
        public void onBBAdsAdFaildeToLoad(String cError);
        public void onBBAdsAdShown(String cError);
        public void onBBAdsAdClose(String cError);
        public void onBBAdsAdClick(String cError);
    }
    private BBAdsExternalListener listener=null;

    /**
     * A network string such as "17,40" becomes {17, 40}. Any entry that is not an integer makes
     * Integer.parseInt throw, and construction fails.
     */
    public BBAdsBannerExternal(Context context, String cadnetwork, AttributeSet attrs, int defStyleAttr, String identifiers,String cPixel,String cIframe,String cAdvertisingId,AdResponse adResponse,BBAdsBanner bbadsBanner) {
        super(context, attrs, defStyleAttr);

        k_mostre_el_mejor_banner=false;
        layoutParams=null;
        listener=null;
        this.context=context;
        this.adResponse=adResponse;
        this.bbadsBanner=bbadsBanner;
        this.cPixel=cPixel;
        this.cIframe=cIframe;
        this.cAdvertisingId=cAdvertisingId;

        String[] arrAdNetwork = cadnetwork.split(",");
        int[] adNetwork = new int[arrAdNetwork.length];
        for (int n = 0; n < arrAdNetwork.length; n++) {
            adNetwork[n]=Integer.parseInt(arrAdNetwork[n]);
        }
        this.adNetwork=adNetwork;

        String[] arrIdentifiers = identifiers.split(",");
        String[] identifiers2 = new String[arrIdentifiers.length];
        for (int n = 0; n < arrIdentifiers.length; n++) {
            identifiers2[n]=arrIdentifiers[n];
        }
        this.identifiers=identifiers2;

        // Centres whichever single banner view gets added.
        setGravity(Gravity.CENTER);

        //poner al cabo de 5 segundos que ya fue suficiente
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nCantRespuestasAdNetwork=nCantRequestsAdNetwork;
                EvaluaCargaTotal();
            }
        }, 5000);

    }

    public void setBBAdsExternalListener(BBAdsExternalListener listener) {
        this.listener=listener;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Starts one request per network code. Each request increments the request counter right away.
     * This matters for a synchronous code 40: with "17,40" the counters are 2/1 after the loop, so
     * code 40 cannot be shown before Admob answers or the timer fires. With "40,17" the counters
     * are 1/1 after the first step, and code 40 is shown at once.
     */
    public void load() {
        int n=0;
        for (n = 0; n < adNetwork.length; n++) {
            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Request " + adNetwork[n]);
            loadDirect(adNetwork[n]);
        }
    }

    /**
     * Uses the identifier entry whose first field equals n, and a later match overwrites an
     * earlier one. An entry with no second field is skipped without changing adUnitId. If nothing
     * matches, appId and adUnitId stay empty strings. A first field that is not numeric makes
     * Integer.valueOf throw.
     */
    public void loadDirect(int n) {
        String adUnitId="";
        String appId="";
        // each identifier entry is "networkId;appId;adUnitId"
        for (int i=0;i<identifiers.length;i++) {
            String[] arrCadena = identifiers[i].split(";");
            if (Integer.valueOf(arrCadena[0])==n) {
                try { appId=arrCadena[1]; } catch (Exception e) { continue; }
                try {  adUnitId=arrCadena[2]; } catch (Exception e) { }
            }
        }
        final int adNetwork=n;
        switch (adNetwork) {
            // Code 40 needs no remote request, so the request and the response are counted
            // together. The load callback goes through a thread that posts back to this thread's
            // Handler, so onBBAdsAdLoad runs after loadDirect has returned.
            case 40: // BBAdNetwork
                 {
                    nCantRequestsAdNetwork++;
                    nCantRespuestasAdNetwork++;
                    Handler hdl = new Handler();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            hdl.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener!=null) {
                                        listener.onBBAdsAdLoad("BBAdsBannerExternal BBAdNetwork Loaded ");
                                    }
                                }
                            });
                        }
                    }).start();
                    // Called in the same step, so code 40 can trigger a show right away when it is
                    // the only request still counted.
                    EvaluaCargaTotal();
                 }
                break;
            case 17: // Admob
                {
                    nCantRequestsAdNetwork++;
                    // Initializes the mobile ads SDK with the app id from the matching identifier
                    // entry before the banner is built.
                    MobileAds.initialize(this.context, appId);
                    idbannerAdmob = adUnitId;
                    bannerAdmob = new AdView(this.context);
                    bannerAdmob.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    bannerAdmob.setAdUnitId(idbannerAdmob);
                    adRequestAdmob = new AdRequest.Builder().build();
                    bannerAdmob.loadAd(adRequestAdmob);
                    // The listener is attached after loadAd. Opening the ad counts as a click.
                    // Closing it sends a fresh request on the same view, and that request can fire
                    // onAdLoaded again and raise the response counter.
                    bannerAdmob.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            nCantRespuestasAdNetwork++;
                            if (listener!=null) {
                                listener.onBBAdsAdLoad("BBAdsBannerExternal Admob Loaded ");
                            }
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Admob Loaded");
                            bannerAdmobIsLoaded=true;
                            isLoaded=true;
                            EvaluaCargaTotal();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            reportClick(adNetwork);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            nCantRespuestasAdNetwork++;
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Admob Failed " + errorCode);
                            if (listener!=null) {
                                listener.onBBAdsAdFaildeToLoad("BBAdsBannerExternal Admob Faied " + errorCode);
                            }
                            EvaluaCargaTotal();
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Admob Closed");
                            adRequestAdmob = new AdRequest.Builder().build();
                            bannerAdmob.loadAd(adRequestAdmob);
                            if (listener!=null) {
                                listener.onBBAdsAdClose("BBAdsBannerExternal Admob closed");
                            }
                        }
                    });
                }
                break;
            case 18: // Facebook
                {
                    nCantRequestsAdNetwork++;
                    // Initializes Audience Network only once per process. The banner view is then
                    // built with the ad unit id and a 250-dp-high rectangle.
                    if (!AudienceNetworkAds.isInitialized(this.context)) {
                        AudienceNetworkAds.initialize(this.context);
                    }
                    bannerFacebook = new com.facebook.ads.AdView(this.context, adUnitId, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                    bannerFacebook.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            nCantRespuestasAdNetwork++;
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Facebook Failed " + adError.getErrorMessage()) ;
                            if (listener!=null) {
                                listener.onBBAdsAdFaildeToLoad("BBAdsBannerExternal Facebook Failed " + adError.getErrorMessage());
                            }
                            EvaluaCargaTotal();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            nCantRespuestasAdNetwork++;
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Facebook Loaded" );
                            if (listener!=null) {
                                listener.onBBAdsAdLoad("BBAdsBannerExternal Facebook Loaded");
                            }
                            bannerFacebookIsLoaded=true;
                            isLoaded=true;
                            EvaluaCargaTotal();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Facebook Clicked" ) ;
                            reportClick(adNetwork);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Facebook Shown");
                        }
                    });
                    bannerFacebook.loadAd();
                }
                break;
            case 30: // Teads
                {
                    nCantRequestsAdNetwork++;
                    bannerTeads = new InReadAdView(this.context);
                    // The Teads pid is parsed from the third identifier field. An empty or
                    // non-numeric field throws before load() is reached, after the request has
                    // already been counted. Results arrive through mTeadsListener.
                    bannerTeads.setPid(Integer.valueOf(adUnitId));
                    bannerTeads.setListener(mTeadsListener);
                    bannerTeads.load();
                }
                break;
            // Works the same way as code 17 but uses a separate view, request and loaded flag, so
            // two Admob units can compete in the same priority list.
            case 21: // Admob (second unit)
                {
                    nCantRequestsAdNetwork++;
                    MobileAds.initialize(this.context, appId);
                    idbannerAdmob2 = adUnitId;
                    bannerAdmob2 = new AdView(this.context);
                    bannerAdmob2.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    bannerAdmob2.setAdUnitId(idbannerAdmob2);
                    adRequestAdmob2 = new AdRequest.Builder().build();
                    bannerAdmob2.loadAd(adRequestAdmob2);
                    bannerAdmob2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            nCantRespuestasAdNetwork++;
                            bannerAdmob2IsLoaded=true;
                            if (listener!=null) {
                                listener.onBBAdsAdLoad("BBAdsBannerExternal Admob Loaded ");
                            }
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Admob Loaded");
                            isLoaded=true;
                            EvaluaCargaTotal();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            reportClick(adNetwork);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            nCantRespuestasAdNetwork++;
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Admob Failed " + errorCode);
                            if (listener!=null) {
                                listener.onBBAdsAdFaildeToLoad("BBAdsBannerExternal Admob Faied " + errorCode);
                            }
                            EvaluaCargaTotal();
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Admob Closed");
                            adRequestAdmob2 = new AdRequest.Builder().build();
                            bannerAdmob2.loadAd(adRequestAdmob2);
                            if (listener!=null) {
                                listener.onBBAdsAdClose("BBAdsBannerExternal Admob closed");
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Shared by the single Teads view. Every load result, success or failure, counts one response
     * and calls EvaluaCargaTotal, just as the other networks' callbacks do.
     */
    private final TeadsListener mTeadsListener = new TeadsListener() {
        @Override
        public void closeAd() {
            // On your app, a basic implementation of this method is to remove the InReadAdView from the view
        }

        @Override
        public void onAdDisplayed() {
        }

        @Override
        public void onAdPlaybackChange(int state) {
            super.onAdPlaybackChange(state);
        }

        // The ratio argument is not used here. The view gets no special sizing before it is added.
        @Override
        public void onAdLoaded(float ratio) {
            nCantRespuestasAdNetwork++;
            if (listener!=null) {
                listener.onBBAdsAdLoad("BBAdsBanner Teads Loaded ");
            }
            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Teads Loaded" );
            bannerTeadsIsLoaded=true;
            isLoaded=true;
            EvaluaCargaTotal();
        }

        @Override
        public void onAdFailedToLoad(AdFailedReason reason) {
            nCantRespuestasAdNetwork++;
            if (listener!=null) {
                listener.onBBAdsAdFaildeToLoad("BBAdsBanner Teads Failed " + reason);
            }
            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Teads Failed " + reason) ;
            EvaluaCargaTotal();
        }

        @Override
        public void onError(String message) {
            nCantRespuestasAdNetwork++;
            if (listener!=null) {
                listener.onBBAdsAdFaildeToLoad("BBAdsBanner Teads Failed " + message);
            }
            Log.d("BBAdsBannerExternal","BBAdsBannerExternal Teads Failed " + message) ;
            EvaluaCargaTotal();
        }
    };

    /**
     * Runs showBanner only once every counted request has an answer and no banner is shown yet.
     * Any exception thrown while adding a view is caught and logged nowhere. In that case the flag
     * may still be false, so a later callback or the timer can try again.
     */
    public void EvaluaCargaTotal() {
        Log.d("BBAdsBannerExternal","BBAdsBannerExternal Responses/Requests " + nCantRespuestasAdNetwork + "/" + nCantRequestsAdNetwork ) ;
        try {
            if (nCantRespuestasAdNetwork>=nCantRequestsAdNetwork) {
                if (!k_mostre_el_mejor_banner) {
                    showBanner();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Resets the flag, then tries each code in list order until one showBannerDirect call sets it.
     * If nothing is ready, the flag stays false and the next EvaluaCargaTotal can retry. For
     * example, with "18,17" where only Admob loaded, code 18 is skipped and Admob is added.
     */
    public void showBanner() {
        k_mostre_el_mejor_banner=false;
        for (int n = 0; n < adNetwork.length; n++) {
            if (!k_mostre_el_mejor_banner) {
                showBannerDirect(adNetwork[n]);
            }
        }
    }

    /**
     * For each code, the view is added only if that network reported a load. Code 40 is the
     * exception and always counts as shown.
     */
    public void showBannerDirect(int n) {
        switch (n) {
            case 40: // BBAdNetwork
                {
                    // Marked shown without any loaded check, so a code 40 placed early in the list
                    // always wins over the networks that follow it.
                    k_mostre_el_mejor_banner=true;
                    Handler hdl = new Handler();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            hdl.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener!=null) {
                                        listener.onBBAdsAdShown("BBAdsBannerExternal BBAdNetwork Shown ");
                                    }
                                }
                            });
                        }
                    }).start();
                    ImageView imgBanner = new ImageView(this.context);
                    imgBanner.setVisibility(View.VISIBLE);
                    // The current epoch milliseconds replace [timestamp] in the pixel URL. This
                    // gives each show a distinct URL, which Glide then loads into a view that is
                    // added first.
                    Timestamp ts = new Timestamp(System.currentTimeMillis());
                    String cTimeStamp=Long.toString(ts.getTime());
                    cPixel=cPixel.replace("[timestamp]",cTimeStamp);
                    Glide.with(this.context).load(cPixel).into(imgBanner);
                    this.addView(imgBanner);
                    // With no iframe URL, display goes to the BBAdsBanner passed in, and no show
                    // report is sent from here.
                    if (cIframe.isEmpty()) {
                        bbadsBanner.ShowDirect(adResponse);
                    } else {
                        LinearLayout ll = new LinearLayout(this.context);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        WebView webAd = new WebView(this.context);
                        webAd.getSettings().setJavaScriptEnabled(true);
                        // Exposes processHTML to page scripts under the name HTMLOUT.
                        webAd.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
                        webAd.setWebViewClient(new WebViewClient() {
                            public void onPageFinished(WebView view, String url) {
                                webAd.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            }
                        });
                        webAd.loadUrl(cIframe);
                        reportShow(n);
                        // This client is the one in effect for the WebView. Every link the page
                        // tries to open goes to an external activity with an ACTION_VIEW intent
                        // restricted to BROWSABLE handlers. A click is reported only if
                        // startActivity succeeds. Returning true keeps the WebView from navigating
                        // itself.
                        webAd.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setComponent(null);
                                i.setSelector(null);
                                try {
                                    context.startActivity(i);
                                    reportClick(n);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal no app opens " + url);
                                }
                                return true;
                            }
                        });
                        ll.addView(webAd);
                        this.addView(ll);
                    }
                }
                break;
            case 17: // Admob
                {
                    // addView throws if bannerAdmob already has a parent. The flag is set only
                    // after the add succeeds, so the loop moves on to the next code.
                    if (bannerAdmobIsLoaded) {
                        try {
                            this.addView(bannerAdmob);
                            k_mostre_el_mejor_banner=true;
                            reportShow(n);
                        } catch (Exception ex) {}
                    }
                }
                break;
            case 18: // Facebook
                {
                    if (bannerFacebookIsLoaded) {
                        try {
                            this.addView(bannerFacebook);
                            k_mostre_el_mejor_banner=true;
                            reportShow(n);
                        } catch (Exception ex) {}
                    }
                }
                break;
            case 30: // Teads
            {
                if (bannerTeadsIsLoaded) {
                    // Unlike the other networks, the flag is set again after the try, so Teads
                    // counts as shown even if addView threw.
                    try {
                        this.addView(bannerTeads);
                        k_mostre_el_mejor_banner=true;
                        Log.d("BBAdsBannerExternal","BBAdsBannerExternal Show " + n);
                        reportShow(n);
                    } catch (Exception ex) {}
                    k_mostre_el_mejor_banner=true;
                }
            }
            break;
            case 21: // Admob (second unit)
            {
                if (bannerAdmob2IsLoaded) {
                    try {
                        this.addView(bannerAdmob2);
                        k_mostre_el_mejor_banner=true;
                        Log.d("BBAdsBannerExternal","BBAdsBannerExternal Show " + n);
                        reportShow(n);
                    } catch (Exception ex) {}
                }
            }
            break;

        }
    }

    /**
     * Builds a query string with the package, a fixed app key, the ad id, the advertising id and
     * the network code as cpmId. It encrypts that string, strips newline characters so the value
     * fits on one line, and sends it. adResponse must not be null, or getAdId() throws.
     */
    private void reportShow(int cpmId) {
        final String message = "AppPackage=" + context.getPackageName() + "&AppKey=" + "NO_APLICA" + "&AdId=" + this.adResponse.getAdId() +"&AdvertisingId=" + this.cAdvertisingId + "&cpmId=" + cpmId;
        final String encryptedMessage = EasyAES.encryptString(message).replace("\n", "");
        RetrofitClient.Companion.reportShow(encryptedMessage);
    }

    /**
     * Uses the same payload format as reportShow but sends it to the click endpoint. It is called
     * from the Admob open callbacks, the Facebook click callback and successful iframe link
     * launches.
     */
    private void reportClick(int cpmId) {
        final String message = "AppPackage=" + context.getPackageName() + "&AppKey=" + "NO_APLICA" + "&AdId=" + this.adResponse.getAdId() +"&AdvertisingId=" + this.cAdvertisingId + "&cpmId=" + cpmId;
        final String encryptedMessage = EasyAES.encryptString(message).replace("\n", "");
        RetrofitClient.Companion.reportClick(encryptedMessage);
    }

    /**
     * Receives the page HTML from the script bridge and writes it to the debug log.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(String html) {
            Log.d("micontenido","micontenido " + html);
        }

    }

    /**
     * Created by loadDirect for code 17 and reused when a closed ad reloads. It stays null if code
     * 17 is never requested.
     */
    public AdView bannerAdmob;
    public AdRequest adRequestAdmob;
    public String idbannerAdmob;

    public com.facebook.ads.AdView bannerFacebook;

    public InReadAdView bannerTeads;

    public AdView bannerAdmob2;
    public AdRequest adRequestAdmob2;
    public String idbannerAdmob2;

    /**
     * Reset to null by the constructor. Nothing shown here assigns it.
     */
    public FrameLayout.LayoutParams layoutParams=null;

}
