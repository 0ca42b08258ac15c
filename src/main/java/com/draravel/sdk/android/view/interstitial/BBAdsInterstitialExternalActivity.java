/*
 * Displays a full-screen interstitial ad received through Intent extras, either as a web page from
 * cIframe or, when cIframe is empty, as five images in a ViewFlipper. onCreate first loads a
 * tracking pixel with the current timestamp and ad id filled in, then reports the show. Tapping an
 * image, or a link inside the page, opens an external app and reports a click. reportShow and
 * reportClick send the same encrypted query string through RetrofitClient. onDestroy tells the
 * static BBAdsInterstitialExternal listener that the ad closed, on every exit, including after a
 * click.
 */
package com.draravel.sdk.android.view.interstitial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.draravel.sdk.android.R;
import com.draravel.sdk.android.api.RetrofitClient;
import com.draravel.sdk.android.security.EasyAES;
import com.bumptech.glide.Glide;

import java.sql.Timestamp;

public class BBAdsInterstitialExternalActivity extends Activity  {

    /**
     * Web address to load; an empty value selects the image layout.
     */
    String cIframe;
    /**
     * Image URLs, one for each of the five ImageViews in the flipper.
     */
    String cUrlImagen;
    String cUrlImagen2;
    String cUrlImagen3;
    String cUrlImagen4;
    String cUrlImagen5;
    /**
     * Destination opened by any image tap.
     */
    String cLink;
    String imageInterval;

    /**
     * Ad id inserted into the pixel URL and sent in both reports.
     */
    String cAdId = "";

    private final int SPLASH_DISPLAY_LENGTH = 300;

    /**
     * Value of the AdvertisingId extra, sent in both reports.
     */
    String cAdvertisingId;

    int index = 0;

    ProgressBar mProgressBar;
    CountDownTimer mCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_interstitial_ad);

        Intent i = getIntent();
        String cPixel = i.getStringExtra("cPixel");
        cIframe = i.getStringExtra("cIframe");

        cAdId = i.getStringExtra("cAdId");
        cUrlImagen = i.getStringExtra("cUrlImagen");
        cUrlImagen2 = i.getStringExtra("cUrlImagen2");
        cUrlImagen3 = i.getStringExtra("cUrlImagen3");
        cUrlImagen4 = i.getStringExtra("cUrlImagen4");
        cUrlImagen5 = i.getStringExtra("cUrlImagen5");


        cLink = i.getStringExtra("cLink");

        cAdvertisingId = i.getStringExtra("AdvertisingId");

        // The flip interval is used only when the extra is present, and it is parsed as
        // milliseconds; a non-numeric value throws NumberFormatException.
        if( i.getStringExtra("imageInterval") != null ) {
            imageInterval = i.getStringExtra("imageInterval");
            ViewFlipper viewFlipper = findViewById(R.id.ad_flipper);
            viewFlipper.setFlipInterval(Integer.valueOf(imageInterval));
        }



        ImageView iv_pixel = findViewById(R.id.pixelsalida);
        iv_pixel.setVisibility(View.VISIBLE);



        // The "[timestamp]" token is replaced by the current epoch milliseconds and the ad id is
        // appended after "dc_rdid=". For example, "a?dc_rdid=&t=[timestamp]" with ad id 42 at time
        // 123 becomes "a?dc_rdid=42&t=123".
        String cCadenaPixelAccesNew = cPixel.replace("[timestamp]", Long.toString(new Timestamp(System.currentTimeMillis()).getTime()));
        cCadenaPixelAccesNew = cCadenaPixelAccesNew.replace("dc_rdid=","dc_rdid=" + cAdId  );
        Glide.with(BBAdsInterstitialExternalActivity.this).load(cCadenaPixelAccesNew).into(iv_pixel);
        // The show is reported as soon as the pixel request starts, before the ad content has
        // loaded.
        reportShow();



            if( cIframe.isEmpty() ) {
                MuestroAdByImages();
            } else {


                WebView webView = findViewById(R.id.iframe);
                webView.getSettings().setJavaScriptEnabled(true);
                // Registers MyJavaScriptInterface as window.HTMLOUT, so page script can pass HTML
                // to processHTML, which only logs it.
                webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'" +
                                "+document" +
                                ".getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                });

                webView.loadUrl(cIframe);
                // Every navigation inside the page is handed to an external app with ACTION_VIEW.
                // Returning true stops the WebView from loading it, and a click is reported only
                // when an app was found.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                            reportClick();
                        } catch (ActivityNotFoundException e) {
                            Log.d("BBAdsInterstitialExternalActivity", "no app opens " + url);
                        }
                        return true;
                    }
                });



            }

    }

    /**
     * processHTML can be called from page JavaScript because of the JavascriptInterface
     * annotation; it only logs the HTML it receives.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            Log.d("micontenido", "micontenido " + html);
        }
    }


    /**
     * Loads the five image URLs with Glide and gives every image the same click action. The close
     * button only finishes, which still triggers the close callback in onDestroy.
     */
    private void MuestroAdByImages()
    {

        ImageView image = findViewById(R.id.ad_image);
        ImageView image2 = findViewById(R.id.ad_image2);
        ImageView image3 = findViewById(R.id.ad_image3);
        ImageView image4 = findViewById(R.id.ad_image4);
        ImageView image5 = findViewById(R.id.ad_image5);

        Glide.with(BBAdsInterstitialExternalActivity.this).load(cUrlImagen).into(image);
        Glide.with(BBAdsInterstitialExternalActivity.this).load(cUrlImagen2).into(image2);
        Glide.with(BBAdsInterstitialExternalActivity.this).load(cUrlImagen3).into(image3);
        Glide.with(BBAdsInterstitialExternalActivity.this).load(cUrlImagen4).into(image4);
        Glide.with(BBAdsInterstitialExternalActivity.this).load(cUrlImagen5).into(image5);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens cLink externally, reports the click, then finishes so the ad closes behind
                // the opened app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cLink));
                startActivity(intent);
                reportClick();

                finish();
            }
        });

        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cLink));
                startActivity(intent);
                reportClick();

                finish();
            }
        });

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cLink));
                startActivity(intent);
                reportClick();

                finish();
            }
        });

        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cLink));
                startActivity(intent);
                reportClick();
                finish();
            }
        });

        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cLink));
                startActivity(intent);
                reportClick();

                finish();
            }
        });




        ImageView close_button = findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends an impression made of the package name, a fixed AppKey, the ad id, the advertising id
     * and cpmId 20, encrypted with EasyAES.
     */
    private void reportShow() {

        String cCADENA = "";
        String cCADENA_encryptada = "";

        cCADENA = "AppPackage=" + getApplicationContext().getPackageName() +
                "&AppKey=NO_APLICA" +
                "&AdId=" + cAdId +
                "&AdvertisingId=" + cAdvertisingId +
                "&cpmId=20";

        cCADENA_encryptada = EasyAES.encryptString(cCADENA);
        // Newlines are stripped from the encrypted text before it is handed to RetrofitClient.
        cCADENA_encryptada = cCADENA_encryptada.replace("\n","");

        RetrofitClient.Companion.reportShow ( cCADENA_encryptada );
    }

    /**
     * Notifies the static listener first, then sends the same encrypted fields as reportShow
     * through RetrofitClient.reportClick.
     */
    private void reportClick () {

        BBAdsInterstitialExternal.listener.onBBAdsAdClick("BBAdsInterstitial MarketPlace Clicked");

        String cCADENA="";
        String cCADENA_encryptada = "";

        cCADENA = "AppPackage=" + getApplicationContext().getPackageName() +
                "&AppKey=NO_APLICA" +
                "&AdId=" + cAdId +
                "&AdvertisingId=" + cAdvertisingId +
                "&cpmId=20";

        cCADENA_encryptada = EasyAES.encryptString(cCADENA);
        cCADENA_encryptada = cCADENA_encryptada.replace("\n","");
        RetrofitClient.Companion.reportClick( cCADENA_encryptada );
    }

        @Override
        protected void onDestroy() {
        super.onDestroy();
            BBAdsInterstitialExternal.listener.onBBAdsAdClose("BBAdsInterstitial MarketPlace Closed");
        
    }



}
