/*
 * Runs interstitial ads from several ad networks behind one layout view. Initialize parses a
 * comma-separated list of network codes and per-network identifiers. For each code,
 * inicializeDirect either builds, wires and starts loading an ad (AdMob for codes 1, 14 and 15,
 * Facebook for code 2) or counts codes 20 and 99 as answered at once. Load, fail and close
 * callbacks feed two shared counters, and when answers equal requests EvaluaCargaTotal calls
 * loadAd to request every network again. showInterstitial walks the codes in list order and shows
 * the first ready ad, with codes 20 and 99 opening BBAdsInterstitialExternalActivity from the
 * stored ad response, while shows and clicks are sent as encrypted strings through RetrofitClient
 * and a static listener receives text events.
 */
package com.draravel.sdk.android.view.interstitial;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draravel.sdk.android.api.RetrofitClient;
import com.draravel.sdk.android.api.dto.AdResponse;
import com.draravel.sdk.android.security.EasyAES;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Initialize must run before showInterstitial, loadAd or the report methods, because adNetwork,
 * identifiers and adResponse stay null until then and those methods read them.
 */
public class BBAdsInterstitialExternal extends RelativeLayout {

    /**
     * Server answer that codes 20 and 99 use to fill the activity extras, and that reportShow and
     * reportClick use for the AdId field.
     */
    private AdResponse adResponse;
    /**
     * Network codes in the order given to Initialize; this order is both the load order and the
     * show priority used by showInterstitial.
     */
    private int[] adNetwork;
    private BBAdsInterstitial bbadsinterstitial;
    /**
     * cPixel and cIframe are only forwarded as activity extras; cAdvertisingId also goes into
     * every show and click report.
     */
    private String cPixel;
    private String cIframe;
    private String cAdvertisingId;

    /**
     * One is added for each recognised code in inicializeDirect; later reloads from loadAd or
     * after a close do not add to it.
     */
    private int nCantRequestsAdNetwork = 0;
    /**
     * One is added for each load or fail callback, and at once for codes 20 and 99; because reload
     * answers keep adding to it, it can grow past the request count.
     */
    private int nCantRespuestasAdNetwork = 0;

    //variables de redes AdMob y Facebook
    private String[] identifiers;

    /**
     * Used for system services, ad object creation, the package name in reports and starting the
     * house-ad activity.
     */
    public Context context;

    /**
     * Stays null until code 2 is set up, which is why loadDirect and showInterstitialDirect check
     * it first.
     */
    public com.facebook.ads.InterstitialAd interstitialFacebook;
    /**
     * AdMob unit for code 1 with its ad unit id and latest request; codes 14 and 15 use the
     * matching 2 and 3 fields the same way.
     */
    public InterstitialAd interstitialAdmob;
    public String idinterstitialAdmob;
    public AdRequest adRequestAdmob;

    public InterstitialAd interstitialAdmob2;
    public String idinterstitialAdmob2;
    public AdRequest adRequestAdmob2;

    public InterstitialAd interstitialAdmob3;
    public String idinterstitialAdmob3;
    public AdRequest adRequestAdmob3;


    public FrameLayout.LayoutParams layoutParams;
    /**
     * Music stream level to put back when a Facebook interstitial is dismissed.
     */
    public int nVolumenPrevioAlAd;

    //variables para indicar la carga del ad
    public boolean isLoaded = false;

    //variables para indicar la carga del ad por red
    public boolean interstitialAdmobIsLoaded = false;
    public boolean interstitialAdmob2IsLoaded = false;
    public boolean interstitialAdmob3IsLoaded = false;
    public boolean interstitialFacebookIsLoaded = false;

    //variable para mostrar el intersticial de mayor peso
    public boolean k_mostre_la_mejor_interstitial = false;

    /**
     * Clears the static listener, so any listener set on an earlier instance is dropped when a new
     * one is built; set the listener after construction.
     */
    public BBAdsInterstitialExternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music volume is captured here and again at each Facebook show; the Facebook
        // dismiss handler restores it.
        nVolumenPrevioAlAd = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        k_mostre_la_mejor_interstitial = false;

        layoutParams = null;

        listener = null;

        this.context = context;

    }




    /**
     * Parses both lists and starts loading every network. Example: adNetworks "1,2" and
     * identifiers "1;A;B,2;;C" give adNetwork [1,2]; network 1 is set up with appId A and ad unit
     * B, and network 2 with placement C. Integer.parseInt throws on any non-numeric entry,
     * including one with a space such as "1, 2".
     */
    public void Initialize(String adNetworks, String identifiers, String cPixel, String cIframe, String cAdvertisingId, AdResponse adResponse, BBAdsInterstitial bbadsinterstitial) {

        this.adResponse = adResponse;
        this.bbadsinterstitial = bbadsinterstitial;
        this.cPixel = cPixel;
        this.cIframe = cIframe;
        this.cAdvertisingId = cAdvertisingId;

        String[] arrayAdNetworks = adNetworks.split(",");
        int[] chainRed = new int[arrayAdNetworks.length];
        for (int i = 0; i < arrayAdNetworks.length; i++){
            chainRed[i] = Integer.parseInt(arrayAdNetworks[i]);
        }

        this.adNetwork = chainRed;

        // Each entry has the form network;appId;adId, and the copy loop keeps the split array
        // element for element.
        String[] arrayIdentifiers = identifiers.split(",");
        String[] arrayIdFinal = new String[arrayIdentifiers.length];
        for (int i = 0; i < arrayIdentifiers.length; i++){
            arrayIdFinal[i] = arrayIdentifiers[i];
        }

        this.identifiers = arrayIdFinal;


        setGravity(Gravity.CENTER);

        //requestAds
        for (int i = 0; i < this.adNetwork.length; i++){
            // Codes 20 and 99 call EvaluaCargaTotal inside this loop. If they come before other
            // codes, the counts can meet early and trigger loadAd while later networks are not
            // built yet; loadDirect skips those null objects.
            inicializeDirect(this.adNetwork[i]);
        }

    }


    /**
     * Static, so every instance shares one listener; setBBAdsExternalListener assigns this static
     * field through the instance.
     */
    public static BBAdsInterstitialExternalListener listener;
    public void setBBAdsExternalListener(BBAdsInterstitialExternalListener listener){
        this.listener = listener;
    }
    /**
     * Each callback gets only a descriptive text naming the network and the event; no ad object is
     * passed.
     */
    public interface BBAdsInterstitialExternalListener {
        void onBBAdsAdLoad(String text);
        void onBBAdsAdFaildeToLoad(String text);
        void onBBAdsAdShown(String text);
        void onBBAdsAdClose(String text);
        void onBBAdsAdClick(String text);
    }




    /**
     * Finds the appId and adId for one code in identifiers, then sets up that network. Each
     * recognised code adds one request. Unknown codes fall to default and add nothing, so they
     * never hold back EvaluaCargaTotal.
     */
    public void inicializeDirect(int k_network){

        // These empty defaults are what reaches the SDK calls when no identifier entry matches the
        // code.
        String k_AppId = "";
        String k_AdId = "";
        String k_splited[];


        //obtenemos el appId
        for (int i =0; i < identifiers.length; i++){

            // Integer.parseInt throws if the first field is not numeric. When several entries share
            // a network, the last one wins. A missing appId or adId field leaves that value empty.
            k_splited = identifiers[i].split(";");

            if (Integer.parseInt(k_splited[0]) == k_network){

                try {
                    k_AppId = k_splited[1];
                }catch (Exception e){

                }

                try{
                    k_AdId = k_splited[2];
                }catch (Exception e){

                }

            }

        }


        switch (k_network) {

            case 1:

                // Counted before the ad is built, so the answer to the loadDirect call below has a
                // matching request.
                nCantRequestsAdNetwork += 1;

                // Codes 1, 14 and 15 each call MobileAds.initialize with their own appId field.
                MobileAds.initialize(context, k_AppId);

                idinterstitialAdmob = k_AdId;

                // Each AdMob unit sends its first load here, as Facebook does, so its answer counts
                // toward the responses EvaluaCargaTotal waits for.
                this.interstitialAdmob = new InterstitialAd(context);

                // set the ad unit ID
                this.interstitialAdmob.setAdUnitId(idinterstitialAdmob);

                // Sets AdMob's app-wide ad audio to 20 percent; codes 14 and 15 set the same value
                // again.
                MobileAds.setAppVolume(0.20f);

                this.interstitialAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Both a load and a failure count as an answer, so a network that fails
                        // still lets the two totals meet.
                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();
                        if (listener != null){
                            listener.onBBAdsAdLoad("BBAdsInterstitialExternal Admob Loaded ");
                        }


                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Loaded");

                        // Set after the listener runs, so a listener that reads isLoaded inside
                        // onBBAdsAdLoad still sees the value from before this load.
                        interstitialAdmobIsLoaded = true;
                        isLoaded = true;

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                        // Reports the click with this network's code as cpmId, which is 1 for this
                        // unit.
                        reportClick(k_network);


                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Failed " + i);
                        if (listener != null){
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Admob Faied "+i);
                        }

                    }

                    @Override
                    public void onAdClosed() {

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Closed");

                        // Requests a new ad right after close so the next showInterstitial can use
                        // this unit; the answer adds to responses only.
                        adRequestAdmob = new AdRequest.Builder().build();
                        interstitialAdmob.loadAd(adRequestAdmob);

                        if (listener != null){
                            listener.onBBAdsAdClose("BBAdsInterstitialExternal Admob closed");
                        }

                    }
                });

                //requestAds
                loadDirect(k_network);

                break;

            case 2:

                nCantRequestsAdNetwork += 1;

                // Facebook takes the adId field as its placement id; the appId field is not used
                // for this code.
                interstitialFacebook = new com.facebook.ads.InterstitialAd(context, k_AdId);

                interstitialFacebook.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Shown");

                        if (listener != null){
                            listener.onBBAdsAdShown("BBAdsInterstitial Facebook Shown");
                        }

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Closed");
                        if (listener != null){
                            listener.onBBAdsAdClose("BBAdsInterstitial Facebook closed");
                        }

                        // Reloads after dismiss, then puts back the music level that
                        // showInterstitialDirect saved before lowering it.
                        interstitialFacebook.loadAd();

                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Flags 0 changes the volume without showing the system volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // A Facebook error counts as an answer in the same way as an AdMob
                        // failure.
                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Failed "+adError.getErrorMessage());
                        if (listener != null){
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Facebook Failed "+adError.getErrorMessage());
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Loaded");
                        if (listener != null){
                            listener.onBBAdsAdLoad("BBAdsInterstitialExternal Facebook Loaded");
                        }

                        // Set after the listener call, as in the AdMob handlers.
                        interstitialFacebookIsLoaded = true;
                        isLoaded = true;

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Clicked");

                        // Reports the click with cpmId 2.
                        reportClick(k_network);


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                        // Impressions are only logged here; the show report is sent from
                        // showInterstitialDirect.
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Shown");

                    }
                });

                //requestAds
                interstitialFacebook.loadAd();

                break;

            // Second AdMob unit: the same flow as code 1, but using the fields ending in 2 and the
            // interstitialAdmob2IsLoaded flag.
            case 14:

                nCantRequestsAdNetwork += 1;

                MobileAds.initialize(context, k_AppId);

                idinterstitialAdmob2 = k_AdId;

                this.interstitialAdmob2 = new InterstitialAd(context);

                // set the ad unit ID
                this.interstitialAdmob2.setAdUnitId(idinterstitialAdmob2);

                MobileAds.setAppVolume(0.20f);

                this.interstitialAdmob2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        if (listener != null){
                            listener.onBBAdsAdLoad("BBAdsInterstitialExternal Admob Loaded ");
                        }

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Loaded");

                        interstitialAdmob2IsLoaded = true;
                        isLoaded = true;

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                        reportClick(k_network);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob 2 Failed " + i);
                        if (listener != null){
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Admob 2 Faied "+i);
                        }

                    }

                    @Override
                    public void onAdClosed() {

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Closed");

                        adRequestAdmob2 = new AdRequest.Builder().build();
                        interstitialAdmob2.loadAd(adRequestAdmob2);
                        if (listener != null){
                            listener.onBBAdsAdClose("BBAdsInterstitialExternal Admob 2 closed");
                        }

                    }
                });

                //requestAds
                loadDirect(k_network);

                break;

            // Third AdMob unit: the same flow as code 1, but using the fields ending in 3 and the
            // interstitialAdmob3IsLoaded flag.
            case 15:

                nCantRequestsAdNetwork += 1;

                MobileAds.initialize(context, k_AppId);

                idinterstitialAdmob3 = k_AdId;

                this.interstitialAdmob3 = new InterstitialAd(context);

                // set the ad unit ID
                this.interstitialAdmob3.setAdUnitId(idinterstitialAdmob3);

                MobileAds.setAppVolume(0.20f);

                this.interstitialAdmob3.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        if (listener != null){
                            listener.onBBAdsAdLoad("BBAdsInterstitialExternal Admob Loaded ");
                        }

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Loaded");

                        interstitialAdmob3IsLoaded = true;
                        isLoaded = true;

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                        reportClick(k_network);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        nCantRespuestasAdNetwork += 1;
                        EvaluaCargaTotal();

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob 3 Failed " + i);

                        if (listener != null){
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Admob 3 Faied "+i);
                        }

                    }

                    @Override
                    public void onAdClosed() {

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob 3 Closed");

                        adRequestAdmob3 = new AdRequest.Builder().build();
                        interstitialAdmob3.loadAd(adRequestAdmob3);
                        if (listener != null){
                            listener.onBBAdsAdClose("BBAdsInterstitialExternal Admob 3 closed");
                        }

                    }
                });

                //requestAds
                loadDirect(k_network);

                break;


            // House network: no SDK load is needed, so the request and its answer are counted
            // together and EvaluaCargaTotal runs at once; the ad content comes from adResponse.
            case 20:

                nCantRequestsAdNetwork += 1;

                nCantRespuestasAdNetwork += 1;

                // new Handler() binds to the calling thread's Looper and throws if that thread has
                // none. The thread below posts back to it, so onBBAdsAdLoad arrives on this thread
                // after inicializeDirect returns.
                final Handler hdl = new Handler();

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        hdl.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null){
                                    listener.onBBAdsAdLoad("BBAdsInterstitialExternal BBAdNetwork Loaded ");
                                }

                            }
                        });

                    }

                }).start();

                // This runs before the posted listener call, so any loadAd it triggers happens
                // first.
                EvaluaCargaTotal();



                break;



            // Counted and reported the same way as code 20; the two differ only when shown, where
            // 99 also passes imageInterval.
            case 99:

                nCantRequestsAdNetwork += 1;

                nCantRespuestasAdNetwork += 1;

                final Handler hdl2 = new Handler();

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        hdl2.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null){
                                    listener.onBBAdsAdLoad("BBAdsInterstitialExternal BBAdNetwork Loaded ");
                                }

                            }
                        });

                    }

                }).start();

                EvaluaCargaTotal();
                break;



            default:
                break;

        }

    }


    /**
     * Calls loadAd when each request has one answer. Example with codes 1 and 2, both answering
     * after Initialize returns: requests reach 2, the first answers bring responses to 1 and then
     * 2, and loadAd runs. The reload answers then push responses to 3 and 4, so the counts never
     * match again and later answers do not call loadAd. Any exception from loadAd is caught and
     * dropped.
     */
    public void EvaluaCargaTotal(){

        Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Responses/Requests "+nCantRespuestasAdNetwork+"/"+nCantRequestsAdNetwork);

        try{

            if (nCantRespuestasAdNetwork == nCantRequestsAdNetwork){
                loadAd();
            }

        }catch(Exception erro){

        }

    }



    /**
     * Requests every configured network again through loadDirect; codes 20 and 99 fall to its
     * default branch and request nothing.
     */
    public void loadAd(){

        for (int i = 0; i < this.adNetwork.length; i++){
            loadDirect(this.adNetwork[i]);
        }

    }


    /**
     * Builds a new AdRequest for each AdMob load. The null checks cover codes whose ad objects are
     * not built yet or were never configured.
     */
    public void loadDirect(int k_network){

        switch (k_network) {

            case 1:

                if (interstitialAdmob != null) {
                    adRequestAdmob = new AdRequest.Builder().build();
                    interstitialAdmob.loadAd(adRequestAdmob);
                }

                break;

            case 2:

                if (interstitialFacebook != null) {

                    interstitialFacebook.loadAd();

                }

                break;

            case 14:

                if (interstitialAdmob2 != null) {
                    adRequestAdmob2 = new AdRequest.Builder().build();
                    interstitialAdmob2.loadAd(adRequestAdmob2);
                }

                break;

            case 15:

                if (interstitialAdmob3 != null) {
                    adRequestAdmob3 = new AdRequest.Builder().build();
                    interstitialAdmob3.loadAd(adRequestAdmob3);
                }

                break;

            default:
                break;

        }

        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Show " + k_network);

    }



    /**
     * Shows at most one ad: the first code in adNetwork order whose ad is ready. For example, with
     * [1,2] and only Facebook loaded, code 1 is skipped and code 2 is shown. If nothing is ready,
     * nothing is shown and no listener call is made.
     */
    public void showInterstitial() {

        // Reset on every call so a show from an earlier call does not block this one.
        k_mostre_la_mejor_interstitial = false;

        for (int i = 0; i < this.adNetwork.length; i++){
            if (k_mostre_la_mejor_interstitial != true){
                showInterstitialDirect(this.adNetwork[i], context);
            }

        }

    }


    /**
     * Shows one network if its ad is ready and sets k_mostre_la_mejor_interstitial when it does.
     * For this, the context argument is used instead of the field for the audio service and for
     * starting the activity.
     */
    public void showInterstitialDirect(int k_network, Context context) {

        switch (k_network){

            case 1:

                if (this.interstitialAdmob != null) {

                    if (this.interstitialAdmob.isLoaded()) {
                        interstitialAdmob.show();

                        // Sent right after show() returns, with the network code as cpmId.
                        reportShow(k_network);

                        k_mostre_la_mejor_interstitial = true;
                    }

                }

                break;

            case 2:

                if (this.interstitialFacebook != null) {

                    if (this.interstitialFacebook.isAdLoaded()) {
                        interstitialFacebook.show();

                        reportShow(k_network);

                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Saves the current music level and drops it to 2 while the Facebook ad
                        // plays; onInterstitialDismissed puts the saved level back.
                        nVolumenPrevioAlAd = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

                        k_mostre_la_mejor_interstitial = true;
                    }

                }

                break;

            case 14:

                if (this.interstitialAdmob2 != null) {

                    if (this.interstitialAdmob2.isLoaded()) {
                        interstitialAdmob2.show();

                        reportShow(k_network);

                        k_mostre_la_mejor_interstitial = true;

                    }

                }

                break;

            case 15:

                if (this.interstitialAdmob3 != null) {

                    if (this.interstitialAdmob3.isLoaded()) {
                        interstitialAdmob3.show();

                        reportShow(k_network);

                        k_mostre_la_mejor_interstitial = true;
                    }

                }

                break;


            case 20:
                // Shown only when the response's ad id is above zero; otherwise this code is
                // passed over and the next code in order is tried. No reportShow is sent for this
                // path.
                if (Integer.valueOf(adResponse.getAdId()) > 0) {

                    Intent mIntent = new Intent(context.getApplicationContext(),BBAdsInterstitialExternalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mIntent.putExtra("cPixel",cPixel);
                    mIntent.putExtra("cIframe",cIframe);
                    mIntent.putExtra("cAdId", adResponse.getAdId());
                    mIntent.putExtra("cUrlImagen", adResponse.getAd().getImage());
                    mIntent.putExtra("cUrlImagen2", adResponse.getAd().getImage2());
                    mIntent.putExtra("cUrlImagen3", adResponse.getAd().getImage3());
                    mIntent.putExtra("cUrlImagen4", adResponse.getAd().getImage4());
                    mIntent.putExtra("cUrlImagen5", adResponse.getAd().getImage5());
                    mIntent.putExtra("cLink", adResponse.getAd().getLink());
                    mIntent.putExtra("AdvertisingId", cAdvertisingId);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(mIntent);
                    k_mostre_la_mejor_interstitial = true;

                }

                break;


            case 99:
                if (Integer.valueOf(adResponse.getAdId()) > 0) {

                    Intent mIntent = new Intent(context.getApplicationContext(),BBAdsInterstitialExternalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mIntent.putExtra("cPixel", cPixel);
                    mIntent.putExtra("cIframe", cIframe);
                    mIntent.putExtra("cAdId", adResponse.getAdId());
                    mIntent.putExtra("cUrlImagen", adResponse.getAd().getImage());
                    mIntent.putExtra("cUrlImagen2", adResponse.getAd().getImage2());
                    mIntent.putExtra("cUrlImagen3", adResponse.getAd().getImage3());
                    mIntent.putExtra("cUrlImagen4", adResponse.getAd().getImage4());
                    mIntent.putExtra("cUrlImagen5", adResponse.getAd().getImage5());
                    mIntent.putExtra("cLink", adResponse.getAd().getLink());
                    mIntent.putExtra("AdvertisingId", cAdvertisingId);
                    // Only code 99 adds the image interval, converted to text like the other
                    // extras.
                    mIntent.putExtra("imageInterval", Integer.toString(adResponse.getAd().getImageInterval()));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(mIntent);
                    k_mostre_la_mejor_interstitial = true;

                }

                break;




            default:
                break;

        }

        Log.d("BBAdsInterstitial", "BBAdsInterstitial Show " + k_network);

    }



    /**
     * Builds a query-style string, encrypts it with EasyAES and sends it. Example for code 14:
     * AppPackage=<package>&AppKey=NO_APLICA&AdId=<ad id>&AdvertisingId=<id>&cpmId=14. Values are
     * joined as they are, with no encoding.
     */
    private void reportShow(int cpmId){

        String k_respuesta;
        k_respuesta = "AppPackage=";
        k_respuesta = k_respuesta+context.getPackageName();
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"AppKey=";
        k_respuesta = k_respuesta+"NO_APLICA";
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"AdId=";
        k_respuesta = k_respuesta+adResponse.getAdId();
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"AdvertisingId=";
        k_respuesta = k_respuesta+cAdvertisingId;
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"cpmId";
        k_respuesta = k_respuesta+"=";
        k_respuesta = k_respuesta+cpmId;


        // Newlines are removed so the encrypted text is sent as a single line.
        String encrypt_k_respuesta = EasyAES.encryptString(k_respuesta).replace("\n","");


        RetrofitClient.Companion.reportShow(encrypt_k_respuesta);

    }


    /**
     * Builds the same payload as reportShow and sends it to the click report; it is called from
     * the AdMob and Facebook click callbacks with their network code.
     */
    private void reportClick(int cpmId){

        String k_respuesta;
        k_respuesta = "AppPackage=";
        k_respuesta = k_respuesta+context.getPackageName();
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"AppKey=";
        k_respuesta = k_respuesta+"NO_APLICA";
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"AdId=";
        k_respuesta = k_respuesta+adResponse.getAdId();
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"AdvertisingId=";
        k_respuesta = k_respuesta+cAdvertisingId;
        k_respuesta = k_respuesta+"&";
        k_respuesta = k_respuesta+"cpmId";
        k_respuesta = k_respuesta+"=";
        k_respuesta = k_respuesta+cpmId;


        String encrypt_k_respuesta = EasyAES.encryptString(k_respuesta).replace("\n","");


        RetrofitClient.Companion.reportClick(encrypt_k_respuesta);

    }



}
