/*
 * Shows one news article in a WebView at the page_url passed by the launching intent, and wires up
 * sharing, link routing and a back action that may show an interstitial ad first. During onCreate
 * a background thread runs two blocking network jobs in sequence. ArregloAlgunaFoto fetches a list
 * of article URLs, scrapes one page with Jsoup for an image and posts that image to two servers.
 * DameMisIntereses then fetches the device's top three interest categories and stores them as
 * codes in the default SharedPreferences. Both the on-screen back button and the hardware back key
 * go through evaluaBack, which uses k_ya_mostre so the interstitial is shown at most once per
 * activity instance.
 */
package com.beltatia.dolarnewsmx.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.utils.AnalyticsApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MuestraNoticia extends Activity {

    private static final int EDIT_CONTACT = 0;
    private static final int DELETE_CONTACT = 1;

    int[] FOTO_FUENTE;
    String[] FOTO_URL;
    AdRequest adRequest;
    Bitmap bmap;
    String idad="";
    String idadFull = "";
    /**
     * Article address from the "page_url" extra. It is loaded in the WebView, used as the
     * analytics screen name and as the fallback share text, and reloaded whenever a link is handed
     * to another app.
     */
    String page_url = "";
    /**
     * Set to true right after the interstitial is shown, so the next back press finishes the
     * activity instead of showing the ad again.
     */
    boolean k_ya_mostre = false;
    String desde = "";
    /**
     * "S" makes back finish with no ad. Any other value goes through the ad path, and a missing
     * extra is turned into "N" in onCreate.
     */
    String sinad="N";
    /**
     * Read in onCreate from the "cAdMediador" preference, defaulting to "G".
     */
    String LOCAL_K_AD_MEDIADIOR = "G";
    /**
     * Number of rows kept by ArregloAlgunaFoto, reset to 0 at each call and written from the
     * background thread. The rows live in nine-slot arrays, so a tenth row fails on assignment
     * before the increment and is not counted.
     */
    int nCantSinFoto=0;


    /**
     * Case-insensitive substring test. It tries every start position from the last possible one
     * down to 0 with regionMatches ignoring case. Example: "Dolar Hoy" and "hoy" give length 3,
     * start at 6, and the region "Hoy" matches, so the result is true. A search string longer than
     * str makes the start negative and returns false; either argument null returns false.
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        if(str == null || searchStr == null) return false;

        // An empty search string counts as found, before any scan.
        final int length = searchStr.length();
        if (length == 0)
            return true;

        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }

    /**
     * Order matters here: views and preferences first, then the intent extras, analytics, the
     * background thread, the share button, and finally the WebView setup and load.
     */
    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_noticia);

        ImageView back =  findViewById(R.id.backdetalle);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View currentButton) {
                evaluaBack();

            }
        });
        Context cntx = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Falls back to "G" when the preference has never been written.
        LOCAL_K_AD_MEDIADIOR = prefs.getString("cAdMediador", "G");

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.rgb(43, 132, 110));
        }

        Intent intent = getIntent();
        page_url = intent.getStringExtra("page_url");


        desde = intent.getStringExtra("desde");

        sinad = intent.getStringExtra("sinad");
        // Normalised so that evaluaBack can call sinad.equals without a null check.
        if (sinad==null) sinad="N";


        // The cast requires the application class to be AnalyticsApplication. Each article is
        // reported as a screen view named after its URL.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(page_url);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        ImageView shareritoini =  findViewById(R.id.sharear2);

        // Created on the main thread, so it is bound to the main looper. The background runnable
        // posts to it only after both network jobs have returned.
        final Handler hdl = new Handler();

        // HttpClient and Jsoup calls block, so they run off the main thread. The image job runs
        // first and the interests job starts only after it returns, successfully or not.
        Thread myThready = new Thread(new Runnable() {
            public void run() {

                ArregloAlgunaFoto();

                DameMisIntereses();


                hdl.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        });

        myThready.start();


        // If the "idnoticia" extra is missing or has fewer than four "~" fields, an exception
        // lands in the catch below, and the share button then sends page_url instead of the title
        // and link.
        try {

            // Format: id~title~link~extra[~image]
            String [] r = intent.getStringExtra("idnoticia").split("~");

            final String K_LOCAL_ID = r[0];
            final String K_LOCAL_TITLE = r[1];
            final String K_LOCAL_LINK = r[2];
            // The fourth field is required even though only the first three are used for sharing.
            // "12~Title~link" with three fields throws here and falls back to sharing page_url.
            String extra = r[3];
            if (r.length>4) {
                final String imagenlocal = r[4];
            }

            shareritoini.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Shared text is the title, a space, the link, then the promotional line; for
                    // example "Title link" followed by the promo text.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, K_LOCAL_TITLE + " " + K_LOCAL_LINK + "\n\nMantenete al día con el precio del dolar. Descarga News https://play.google.com/store/apps/details?id=com.example.app");
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);

                }
            });

        } catch (Exception b) {


            // Fallback when idnoticia cannot be parsed: shares only the page address with the same
            // promo text.
            shareritoini.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, page_url + " \n\nMantenete al día con el precio del dolar. Descarga News https://play.google.com/store/apps/details?id=com.example.app");
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                }
            });
        }

        final WebView webview = findViewById(R.id.webpage);

        // Fixed mobile browser user agent, so sites serve the same mobile layout on every device.
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36");


        webview.getSettings().setJavaScriptEnabled(true);
        // Pages get JavaScript and may open windows, but cannot read local files.
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Cache, history and cookies are cleared before the load, so each article starts with no
        // stored session. CookieSyncManager has to be created before its sync, which pushes the
        // cookie removals to storage on older API levels.
        webview.clearCache(true);
        webview.clearHistory();
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);

        cookieSyncMngr.startSync();

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();

        cookieManager.removeSessionCookie();

        cookieSyncMngr.stopSync();

        cookieSyncMngr.sync();


        webview.loadUrl(page_url);


        webview.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")


            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Set to true when page_url, not the clicked link, contains the checked domain. On
                // such an article every link navigation leaves the WebView.
                boolean samsung = false;


                try {


                    // java.net.URL throws MalformedURLException for schemes it has no handler for,
                    // for example "whatsapp:". That skips the domain check and leaves samsung
                    // false.
                    URL url2 = new URL(url);

                    String host=url2.getHost();


                    if (page_url.contains("samsung.com")) {



                        samsung = true;

                    }



                } catch (MalformedURLException e) {



                }


                // Uri.getHost returns null for links with no authority, such as "mailto:" links,
                // hence the null guard before comparing.
                String host = Uri.parse(url).getHost();


                // For a matching host, the clicked link is opened externally and page_url is
                // reloaded here, so the WebView stays on the article.
                if (host != null && (host.equals("m.facebook.comSS") || host.equals("www.facebook.comSS") || host.contains("google"))) {

                    Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    startActivity(i);

                    webview.loadUrl(page_url);

                    return true;

                }


                // Opens the link in an external app and returns true so the WebView does not
                // navigate. Unlike the branch above, it does not reload page_url.
                if (samsung) {



                    Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    startActivity(i);

                    return true;

                }

                // Returning the default lets the WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override

            public void onPageFinished(WebView view, String url) {


            }


            // Runs for every resource the page requests, not only for clicks. That is how share
            // buttons built from script or iframes with these schemes are still caught.
            @Override
            public void onLoadResource(WebView view, String url) {


                String scheme = Uri.parse(url).getScheme();

                // The scheme is compared ignoring case, so "WhatsApp:" and "whatsapp:" are treated
                // the same.
                if (scheme != null && (scheme.equalsIgnoreCase("whatsapp") || scheme.equalsIgnoreCase("mailto") || scheme.equalsIgnoreCase("tg"))) {

                    Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the scheme. The failure is only logged and the
                        // article is still reloaded below.
                        Log.d("MuestraNoticia", "no app opens " + url);
                    }

                    // Puts the WebView back on the article after handing the link to another app.
                    webview.loadUrl(page_url);

                }

            }

        });

    }


    public void ArregloAlgunaFoto(){


        nCantSinFoto = 0;

        String[] K_REG_URL = new String[9];
        int[] K_REG_FUENTE = new int[9];

        Context cntx = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
        String k_server_v2 = prefs.getString("k_server_noticias", "");



        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://www." + k_server_v2 + "/rssdirect_sf.php");
        HttpParams httpParameters = new BasicHttpParams();
        // This sets only the time allowed to open the connection, 4 seconds. Reading the response
        // has no limit set here.
        int timeoutConnection = 4000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpClient miHttp = new DefaultHttpClient(httpParameters);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);



            // The request body holds only the form field "t".
            nameValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse resp = miHttp.execute(httppost);
            HttpEntity entity = resp.getEntity();
            InputStream is = entity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line ="";
            Log.d("perfoserver", "perfoserver termine carga web:" + System.currentTimeMillis());

            // Each line: url~source id
            while ((line= br.readLine())!=null) {

                try {

                    String[] r = line.split("~");

                    K_REG_URL[nCantSinFoto] = "" + r[0];
                    K_REG_FUENTE[nCantSinFoto] = Integer.parseInt(r[1]);
                    nCantSinFoto++;

                } catch (Exception e) {
                    Log.d("historias", "historias " + e.getMessage().toString());
                }

            }
            br.close();

            Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());

            boolean yamostre=false;

            // The loop visits every stored row, but once one call succeeds, the yamostre test
            // stops any further page fetches.
            for (int i = 0; i < nCantSinFoto ; i ++) {

                if (!K_REG_URL[i].isEmpty() && yamostre==false) {

                    // CambioImagen always returns true for sources 2, 4 and 6, because it falls
                    // back to a default image, and false for any other source. So the first row
                    // with one of those sources is the only one processed. Example: rows with
                    // sources 3, 4 and 2 scrape only the source 4 URL.
                    yamostre = CambioImagen(K_REG_FUENTE[i], K_REG_URL[i]);

                }

            }



        } catch (Exception e) {

        }



    }


    /**
     * Looks for an image on the article page, by a rule that depends on the source id, and posts
     * the result to both servers through ActualizarFoto. Source 2 takes the first img src ending
     * up with ".jpg" inside each article element. Source 6 takes a meta content value containing a
     * fixed image host. Source 4 takes the first img data-src containing another fixed host. If
     * the page cannot be fetched or nothing matches, the default picture URL with "#111" appended
     * is posted instead.
     */
    public boolean CambioImagen(int fuente, String url){

        String sinfoto="";
        String nuevafoto = "";
        Document doc ;
        Element content;
        String  content2 ;
        boolean yamostre=false;


        if (fuente==2) {

            try {
                // DameDocXHtml returns null on an IOException, so select throws here and the outer
                // catch posts the default picture.
                doc = DameDocXHtml(url);
                Elements elementos = doc.select("article");
                for (Element ele : elementos) {

                    try {

                        // first() is null when an article element has no img. The attr call then
                        // throws, and the catch moves on to the next article element.
                        content = ele.select("img").first();
                        content2 = content.attr("src").toString();
                        sinfoto =  content2;

                        // yamostre keeps later article elements from posting a second image once
                        // one has been sent.
                        if (sinfoto.toString().contains(".jpg") && yamostre == false ) {

                            nuevafoto = "http:" + sinfoto;

                            // Both servers get identical data, one after the other. Each call
                            // blocks up to its own connect timeout, so one slow server delays the
                            // other.
                            ActualizarFoto(url, fuente, nuevafoto, "serverone.example");
                            ActualizarFoto(url, fuente, nuevafoto, "servertwo.example");

                            yamostre=true;
                        }

                    } catch (Exception e) {
                        Log.d("salida ", "salida rel " + e.getMessage().toString());

                    }
                }
            } catch (Exception e) {

                // Page fetch or parse failed, so both servers get the default picture URL, marked
                // with "#111".
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "serverone.example");
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "servertwo.example");
                yamostre=true;


            }

            // No image found: fall back to the default picture
            if (yamostre==false) {
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "serverone.example");
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "servertwo.example");
                yamostre = true;
            }

        }




        if (fuente==6) {

            try {

                doc = DameDocXHtml(url);
                // Every meta tag on the page is scanned, and the first one whose content contains
                // the image host wins.
                Elements elementos = doc.select("meta");

                for (Element ele : elementos) {

                    try {

                        // attr returns an empty string when the attribute is absent, so meta tags
                        // without content simply fail the contains test.
                        String content_final = ele.attr("content");
                        sinfoto = content_final;

                        if (sinfoto.toString().contains("images.ole.com.ar") && yamostre == false ) {

                            ActualizarFoto(url, fuente, sinfoto, "serverone.example");
                            ActualizarFoto(url, fuente, sinfoto, "servertwo.example");
                            yamostre=true;
                        }

                    } catch (Exception e) {
                        Log.d("salida ", "salida rel " + e.getMessage().toString());

                    }
                }
            } catch (Exception e) {

                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "serverone.example");
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "servertwo.example");
                yamostre=true;

            }
            // No meta tag matched, so the default picture is posted, exactly as when the fetch
            // fails.
            if (yamostre==false) {

                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "serverone.example");
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "servertwo.example");
                yamostre=true;
            }
        }

        if (fuente==4 ) {

            try {

                doc = DameDocXHtml(url);
                Elements elementos = doc.select("article");
                for (Element ele : elementos) {

                    try {

                        content = ele.select("img").first();
                        // Reads data-src, the attribute used for lazy-loaded images, rather than
                        // src. An img without it yields an empty string and no match.
                        content2 = content.attr("data-src").toString() ;
                        sinfoto = content2  ;

                        if (sinfoto.toString().contains("images.pagina12") && yamostre == false ) {

                            ActualizarFoto(url, fuente, ""+ sinfoto, "serverone.example");
                            ActualizarFoto(url, fuente, ""+ sinfoto, "servertwo.example");
                            yamostre=true;
                        }

                    } catch (Exception e) {
                        Log.d("salida ", "salida rel " + e.getMessage().toString());

                    }
                }

            } catch (Exception e) {

                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "serverone.example");
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "servertwo.example");
                yamostre=true;

            }
            // No article image matched the host test, so the default picture is posted.
            if (yamostre==false) {

                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "serverone.example");
                ActualizarFoto(url, fuente, "http://www.images.example/fondos/diario8.jpg" + "#111", "servertwo.example");
                yamostre=true;
            }
        }


        // True for sources 2, 4 and 6 in every path, false for any other source, because no branch
        // runs for them.
        return yamostre;



    }


    public void ActualizarFoto( String k_referencia, int k_estado, String k_texto, String dominio){


        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www." + dominio + "/rssputimg.php");
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 7000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpClient miHttp = new DefaultHttpClient(httpParameters);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("t", "YOUR_UPLOAD_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("url", k_referencia));
                nameValuePairs.add(new BasicNameValuePair("img", k_texto));
                nameValuePairs.add(new BasicNameValuePair("fid", Integer.toString(k_estado)));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse resp = miHttp.execute(httppost);
                HttpEntity entity = resp.getEntity();
                InputStream is = entity.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                br.readLine();
                br.close();

            } catch (ClientProtocolException e1) {
                Log.d("Guarde Log ", "Guarde Log NO " + e1.getMessage().toString());
            } catch (IOException e2) {
                Log.d("Guarde Log ", "Guarde Log NO " + e2.getMessage().toString());
            } catch (Exception e3) {
                Log.d("Guarde Log ", "Guarde Log NO " + e3.getMessage().toString());
            }
        } catch (Exception e) {
            Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
        }
    }

    /**
     * Fetches and parses the page with Jsoup's default connection settings. It returns null
     * instead of throwing on an IOException, and callers rely on their own catch to handle the
     * resulting failure.
     */
    public Document DameDocXHtml(String urlData)  {
        Document document = null;

        try {
            document = Jsoup.connect(urlData).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Loads every requested link in the same view and returns true, so navigation never leaves the
     * WebView.
     */
    private class DisPlayWebPageActivityClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            view.loadUrl(urlNewString);
            return true;
        }

    }

    /**
     * Back is handled here; every other key gets the default handling, so volume keys still work.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            evaluaBack();

            // Returning true consumes the key, so the default back handling cannot finish the
            // activity before evaluaBack decides whether to show the ad.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Decides how back leaves the screen. With sinad "S", or once the ad has been shown, it
     * finishes at once. Otherwise it attaches a listener to the interstitial held statically by
     * MainActivity. It shows the ad if it is loaded and finishes when the ad is dismissed; if no
     * ad is loaded it finishes immediately.
     */
    public void evaluaBack(){

        if (sinad.equals("S")) {
            this.finish();
        } else {

            if (k_ya_mostre) {
                this.finish();
            } else {

                // The interstitial is shared through MainActivity, so the listener is replaced on
                // each call and always points at the current activity. Only the dismiss callback
                // acts.
                MainActivity.miAdInterstitialV2.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
                    @Override
                    public void onInterstitialLoaded(@NotNull BBAdsInterstitial bbAdsInterstitialV2) {

                    }

                    @Override
                    public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial bbAdsInterstitialV2, @NotNull String error) {

                    }

                    @Override
                    public void onInterstitialShown(@NotNull BBAdsInterstitial bbAdsInterstitialV2) {

                    }

                    @Override
                    public void onInterstitialDismissed(@NotNull BBAdsInterstitial bbAdsInterstitialV2) {

                        MuestraNoticia.this.finish();

                    }

                    @Override
                    public void onInterstitialClicked(@NotNull BBAdsInterstitial bbAdsInterstitialV2) {

                    }
                });

                if (MainActivity.miAdInterstitialV2.isLoaded()) {
                    MainActivity.miAdInterstitialV2.show(MuestraNoticia.this);
                    // Marked right after show. A back press while the ad is up, or after it, then
                    // finishes directly.
                    k_ya_mostre = true;
                } else {
                    MuestraNoticia.this.finish();
                }


            }



        }

    }


    /**
     * Runs on the background thread after ArregloAlgunaFoto. It does nothing when the DEVICE_ID
     * preference is empty. Otherwise it posts t and identificador to the adserver string resource
     * plus "/ind001.php" with a 10-second connect timeout. Each response line "cat1~cat2~cat3" is
     * mapped to codes stored as mi_interes_1, mi_interes_2 and mi_interes_3.
     */
    public void DameMisIntereses(){

        Context cntx = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
        String mi_device_id = prefs.getString("DEVICE_ID", "");

        if(!mi_device_id.isEmpty()){

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(this.getResources().getString(R.string.adserver) + "/ind001.php");

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpClient miHttp = new DefaultHttpClient(httpParameters);
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

                nameValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));

                nameValuePairs.add(new BasicNameValuePair("identificador", mi_device_id));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse resp = miHttp.execute(httppost);

                HttpEntity entity = resp.getEntity();

                InputStream is = entity.getContent();

                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String linea = "";

                // Code 1 means no known category. These are declared outside the loop, so a value
                // set by one line carries over to later lines whose name does not match.
                int nInteres1 = 1;
                int nInteres2 = 1;
                int nInteres3 = 1;

                // Each line holds the user's top three interest categories
                while ((linea = br.readLine()) != null) {

                    try{

                        // Example: a line with the Cine, Economia and Futbol names stores 7, 3 and
                        // 16. A line with fewer than three fields throws on r[1] or r[2] before
                        // the commits, so nothing from it is saved, although nInteres1 has already
                        // changed.
                        String[] r = linea.split("~");

                        // The names are compared exactly, case-sensitively, and each maps to a
                        // fixed code from 2 to 26 in list order; the same table is repeated for
                        // the second and third fields.
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaPolitica")) nInteres1 = 2;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaEconomia")) nInteres1 = 3;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaInternacionales")) nInteres1 = 4;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaPoliciales")) nInteres1 = 5;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaEspectaculos")) nInteres1 = 6;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaCine")) nInteres1 = 7;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaTV")) nInteres1 = 8;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaTeatro")) nInteres1 = 9;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaMusica")) nInteres1 = 10;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaElPais")) nInteres1 = 11;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaTecnologia")) nInteres1 = 12;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaCultura")) nInteres1 = 13;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaSociedad")) nInteres1 = 14;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaDeportes")) nInteres1 = 15;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaFutbol")) nInteres1 = 16;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaBasquet")) nInteres1 = 17;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaTenis")) nInteres1 = 18;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaBox")) nInteres1 = 19;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaAutomovilismo")) nInteres1 = 20;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaHockey")) nInteres1 = 21;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaRugby")) nInteres1 = 22;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaGimnasia")) nInteres1 = 23;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaHandball")) nInteres1 = 24;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaRural")) nInteres1 = 25;
                        if (r[0].equals("indUltimosNDiasCantidadClicsNotaTurismo")) nInteres1 = 26;


                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaPolitica")) nInteres2 = 2;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaEconomia")) nInteres2 = 3;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaInternacionales")) nInteres2 = 4;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaPoliciales")) nInteres2 = 5;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaEspectaculos")) nInteres2 = 6;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaCine")) nInteres2 = 7;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaTV")) nInteres2 = 8;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaTeatro")) nInteres2 = 9;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaMusica")) nInteres2 = 10;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaElPais")) nInteres2 = 11;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaTecnologia")) nInteres2 = 12;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaCultura")) nInteres2 = 13;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaSociedad")) nInteres2 = 14;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaDeportes")) nInteres2 = 15;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaFutbol")) nInteres2 = 16;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaBasquet")) nInteres2 = 17;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaTenis")) nInteres2 = 18;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaBox")) nInteres2 = 19;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaAutomovilismo")) nInteres2 = 20;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaHockey")) nInteres2 = 21;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaRugby")) nInteres2 = 22;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaGimnasia")) nInteres2 = 23;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaHandball")) nInteres2 = 24;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaRural")) nInteres2 = 25;
                        if (r[1].equals("indUltimosNDiasCantidadClicsNotaTurismo")) nInteres2 = 26;


                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaPolitica")) nInteres3 = 2;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaEconomia")) nInteres3 = 3;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaInternacionales")) nInteres3 = 4;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaPoliciales")) nInteres3 = 5;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaEspectaculos")) nInteres3 = 6;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaCine")) nInteres3 = 7;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaTV")) nInteres3 = 8;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaTeatro")) nInteres3 = 9;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaMusica")) nInteres3 = 10;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaElPais")) nInteres3 = 11;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaTecnologia")) nInteres3 = 12;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaCultura")) nInteres3 = 13;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaSociedad")) nInteres3 = 14;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaDeportes")) nInteres3 = 15;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaFutbol")) nInteres3 = 16;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaBasquet")) nInteres3 = 17;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaTenis")) nInteres3 = 18;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaBox")) nInteres3 = 19;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaAutomovilismo")) nInteres3 = 20;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaHockey")) nInteres3 = 21;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaRugby")) nInteres3 = 22;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaGimnasia")) nInteres3 = 23;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaHandball")) nInteres3 = 24;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaRural")) nInteres3 = 25;
                        if (r[2].equals("indUltimosNDiasCantidadClicsNotaTurismo")) nInteres3 = 26;

                        // commit writes synchronously, which is acceptable here off the main
                        // thread. The values are rewritten for every parsed line, so the last
                        // valid line in the response wins.
                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        prefs.edit().putInt("mi_interes_1", nInteres1).commit();

                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        prefs.edit().putInt("mi_interes_2", nInteres2).commit();

                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        prefs.edit().putInt("mi_interes_3", nInteres3).commit();

                    } catch(Exception e){
                        Log.d("notcheckr", "notificacionChequer Server Error " + e.getMessage().toString());
                    }

                }
                // A failed request or read is silently ignored, leaving the previously stored
                // interests in place.
                br.close();

            } catch(Exception e) {

            }

        }

    }


}
