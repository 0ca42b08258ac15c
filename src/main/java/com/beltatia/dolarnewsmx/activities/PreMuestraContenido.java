/*
 * Shows a preview of one news item passed in an Intent as a "~"-separated string: cover image,
 * title, date and an optional description. It also hosts a banner ad and shows an interstitial
 * once on exit. onCreate parses the item and wires the views, keeping the content hidden behind a
 * splash for 3.5 seconds. MuestroAds is static and moves the banner owned by MainActivity into
 * views that onCreate stores in static fields, so it depends on onCreate having run. The back key
 * and the back icon both go through evaluaBack, which shows MainActivity's interstitial if loaded
 * and closes the screen when it is dismissed.
 */
package com.beltatia.dolarnewsmx.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.beltatia.dolarnewsmx.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreMuestraContenido extends Activity{

    /**
     * Set once the interstitial has been shown, so the next back press closes the screen instead
     * of trying to show it again.
     */
    public boolean k_ya_mostre = false;
    /**
     * Link field of the parsed item, kept on the instance after onCreate.
     */
    public String   KK_LOCAL_LINK = "";
    /**
     * Static so that MuestroAds, which has no instance, can reach the banner container, progress
     * bar and separator found in onCreate.
     */
    public static RelativeLayout  layoutBannerPrincipal;
    public static ProgressBar pbHeaderProgressAd;
    public static LinearLayout separardo_0;
    public static LinearLayout separardo_3;
    public static BBAdsInterstitial miAdInterstitial;

    /**
     * Static list shared by every instance; getRecyclerViewItems returns it.
     */
    public static List<Object> mRecyclerViewItems = new ArrayList<Object>();
    /**
     * Network operator name, read in onCreate.
     */
    public static String K_CARRIER;
    /**
     * Coordinates read from default preferences, falling back to the fixed defaults in onCreate
     * when none were saved.
     */
    public static  String cLat;
    public static  String cLong;
    /**
     * URL of the full article; it decides whether the description is tappable and where a tap
     * leads.
     */
    String page_url="";
    String desde="";

    private static  final int  EDIT_CONTACT = 0;
    private static final int DELETE_CONTACT = 1;

    /**
     * Display size in pixels, used to size the loading placeholders and the cover image.
     */
    public int nCanvasW;
    public int nCanvasH;
    public Bitmap bCargaGrande;
    public Bitmap bCargaChica;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Stores 10 under nCadaCuantoFull each time this screen is created, overwriting any
        // earlier value.
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putInt("nCadaCuantoFull", 10)
                .apply();

        super.onCreate(savedInstanceState);

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        K_CARRIER= (manager.getNetworkOperatorName());
        cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat","-34.583211");
        cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong","-58.405701");

        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pre_detalle_noticia);

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor( Color.rgb(30,36,124));
        }

        ImageView backdetalle = findViewById(R.id.backdetalle);
        // The back icon shares the exit path with the hardware back key, so the interstitial rule
        // applies to both.
        backdetalle.setOnClickListener(v -> {
            evaluaBack( );

        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        nCanvasW = displaymetrics.widthPixels;
        nCanvasH = displaymetrics.heightPixels;

        bCargaGrande = BitmapFactory.decodeResource(getResources(), R.drawable.cargando);
        // Both placeholder sizes follow screen width only. On a 1080-pixel-wide screen the large
        // one becomes 756 by 610 and the small one 514 by 257, after the int casts truncate.
        bCargaGrande = Bitmap.createScaledBitmap(bCargaGrande,  ( int ) (nCanvasW*0.7),  ( int ) (nCanvasW*0.565), true);
        bCargaChica = BitmapFactory.decodeResource(getResources(), R.drawable.cargandochico);
        bCargaChica = Bitmap.createScaledBitmap(bCargaChica,  ( int ) (nCanvasW/2.1),  ( int ) (nCanvasW/2.1/2), true);
        Intent intent=getIntent();
        page_url= intent.getStringExtra("page_url");
        String string_noticia=intent.getStringExtra("idnoticia");

        // The value "vacio" in idnoticia means the item text arrives in the string_noticia extra
        // instead.
        if ( string_noticia.equals("vacio") ) {
            string_noticia=intent.getStringExtra("string_noticia");
        }
        desde = intent.getStringExtra("desde");


        layoutBannerPrincipal = findViewById(R.id.layoutCuadradoPrincipal);
        separardo_0 = findViewById(R.id.separardo_0);
        pbHeaderProgressAd = findViewById(R.id.pbHeaderProgressAd);
        pbHeaderProgressAd.setVisibility(View.VISIBLE);

        // Any failure while parsing or binding, such as fewer than four fields, is logged and the
        // rest of onCreate still runs, leaving the layout's default content.
        try {
            // Fields: pub date ~ title ~ link ~ cover url [~ description]
            String[] noticia = string_noticia.split("~");

            final String K_LOCAL_PUBDATE = noticia[0];
            final String K_LOCAL_TITLE = noticia[1];
            final String K_LOCAL_LINK = noticia[2];
            final String K_LOCAL_COVER_URL = noticia[3];
            String K_LOCAL_DESCRIPTION2 = "";
            // The description is optional; with only four fields it stays empty and the
            // description view is left untouched.
            if (noticia.length>4) {
                K_LOCAL_DESCRIPTION2 = noticia[4];
            }
            KK_LOCAL_LINK = K_LOCAL_LINK;

            ImageView iv = findViewById(R.id.cellimagepre);
            // Width 0 in resize keeps the aspect ratio while scaling to the full screen width.
            Picasso.get().load(K_LOCAL_COVER_URL).resize(nCanvasW,0).placeholder(   new BitmapDrawable(getResources(), bCargaGrande) ).into(iv );

            final TextView cellitempre = findViewById(R.id.titlepre);
            cellitempre.setText(K_LOCAL_TITLE);

            final TextView cellpubdatepre = findViewById(R.id.pub_datepre);
            cellpubdatepre.setText(K_LOCAL_PUBDATE);
            // A date longer than 49 characters adds a trailing newline to the title, giving it an
            // extra empty line.
            if (cellpubdatepre.getText().toString().length()>49){
                cellitempre.setText(cellitempre.getText().toString() + "\n" );
            }

            if ( !K_LOCAL_DESCRIPTION2.isEmpty() ) {
                final TextView cellitem2 = findViewById(R.id.linkpre);

                // Only a page_url containing "http" makes the description tappable; otherwise it
                // is plain text.
                if ( page_url.contains("http") ) {
                    cellitem2.setText( K_LOCAL_DESCRIPTION2  + " (Ver nota completa...)" ) ;
                    cellitem2.setOnClickListener(v -> {

                        // URLs containing "twitter" go to whatever app handles ACTION_VIEW. Other
                        // URLs close this preview and open MuestraNoticia with desde set to
                        // "noti", without a transition animation.
                        if (PreMuestraContenido.this.page_url.contains("twitter")) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(PreMuestraContenido.this.page_url));
                            PreMuestraContenido.this.startActivity(i);
                        } else {
                            finish();
                            Intent nn=new Intent(getApplicationContext(), MuestraNoticia.class);
                            nn.putExtra("page_url", PreMuestraContenido.this.page_url);
                            nn.putExtra("desde", "noti");

                            nn.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            PreMuestraContenido.this.startActivity(nn);
                        }
                    });
                } else {
                    cellitem2.setText( K_LOCAL_DESCRIPTION2 ) ;
                }


                // A cover URL containing "blueblood" switches to a text-only card. The image,
                // title and date are hidden, and the description view shows the title, the
                // description and the date as source on a dark red background.
                if ( K_LOCAL_COVER_URL.contains("blueblood") ) {
                    cellpubdatepre.setVisibility(View.GONE);
                    cellitem2.setTextColor(Color.WHITE);
                    cellitem2.setBackgroundColor( Color.rgb(146,28,1));
                    cellitem2.setTextSize(21);
                    cellitempre.setVisibility(View.GONE);
                    iv.setVisibility(View.GONE);
                    RelativeLayout tituloadentropre = findViewById(R.id.tituloadentropre);
                    tituloadentropre.setBackgroundColor( Color.rgb(146,28,1));
                    // The fromHtml overload with flags exists from Nougat on; older versions use
                    // the single-argument form with the same bold and break tags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cellitem2.setText( Html.fromHtml("<b>" + K_LOCAL_TITLE + "</b>.<br><br>" + K_LOCAL_DESCRIPTION2 +  "<br><br>" + "(Fuente: "+K_LOCAL_PUBDATE+")" + "<br>", Html.FROM_HTML_MODE_COMPACT ));
                    } else {
                        cellitem2.setText( Html.fromHtml("<b>" + K_LOCAL_TITLE + "</b>.<br><br>" + K_LOCAL_DESCRIPTION2 +  "<br><br>" + "(Fuente: "+K_LOCAL_PUBDATE+")" + "<br>" ) );
                    }

                }



            }


            ScrollView scrollview = findViewById(R.id.scrollpre);
            // With FOCUS_BEFORE_DESCENDANTS the scroll view itself, not a child, is offered focus
            // first.
            scrollview.setFocusableInTouchMode(true);
            scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            ImageView shareimagepre = findViewById(R.id.sharear);
            shareimagepre.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the title, the link and a fixed promotional line; the
                    // text/plain type lets any app that accepts plain text receive it.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,   K_LOCAL_TITLE + " " +
                            K_LOCAL_LINK + "\n\n" +
                            "Mantenete al día con el precio del dolar. Descarga News https://play.google.com/store/apps/details?id=com.example.newsapp");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                }
            });

        }catch( Exception e) {
            Log.e("PreMuestraContenido", "News not shown", e);
        }



        // Content stays hidden and the splash visible for 3500 ms, then the handler swaps them;
        // this also runs when parsing failed.
        final ScrollView scrollpre = findViewById(R.id.scrollpre);
        scrollpre.setVisibility(View.GONE);
        final RelativeLayout splash = findViewById(R.id.splash);
        splash.setVisibility(View.VISIBLE);


        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                splash.setVisibility(View.GONE);
                scrollpre.setVisibility(View.VISIBLE);
            }
        }, 3500);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key so the default finish does not bypass evaluaBack.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            evaluaBack( );
             return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the shared banner from MainActivity into this screen's container. When the banner is
     * null nothing is moved, but the separator is hidden either way.
     */
    public static void MuestroAds() {

        if ( ( MainActivity.miBanneV2_4 != null ) ) {
            PreMuestraContenido.pbHeaderProgressAd.setVisibility(View.GONE);

            // A view can have only one parent, so the banner is detached from its previous
            // container first; addView would otherwise throw.
            if ( MainActivity.miBanneV2_4.getParent() != null) {
                Log.d("bannerenprevia","bannerenprevia borre");
                ( (ViewGroup) MainActivity.miBanneV2_4.getParent() ).removeView(MainActivity.miBanneV2_4);
            }
                PreMuestraContenido.layoutBannerPrincipal.addView( MainActivity.miBanneV2_4 );

        }

        PreMuestraContenido.separardo_0.setVisibility(View.GONE);

    }

    /**
     * Three outcomes: if the interstitial was already shown, finish; if one is loaded, show it and
     * finish when it is dismissed; if none is loaded, finish at once.
     */
    public void evaluaBack ( ) {

        if (k_ya_mostre) {
            finish();
        } else {

            // The listener is set on the shared interstitial each time, replacing any earlier one;
            // only dismissal matters here, and it closes this screen.
            MainActivity.miAdInterstitialV2
                    .setListener(new BBAdsInterstitial.BBAdsInterstitialListener () {

                @Override
                public void onInterstitialLoaded(@NotNull BBAdsInterstitial interstitial) {

                }

                @Override
                public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial interstitial, @NotNull String error) {

                }

                @Override
                public void onInterstitialShown(@NotNull BBAdsInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(@NotNull BBAdsInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(@NotNull BBAdsInterstitial interstitial) {
                    finish();
                }
            });

            if ( MainActivity.miAdInterstitialV2.isLoaded( ) ) {
                MainActivity.miAdInterstitialV2.show( PreMuestraContenido.this );
                // Marked after show, so a back press while the ad is up simply finishes.
                k_ya_mostre = true;
            } else {
                finish();
            }
        }
    }

    /**
     * Returns the static list through the instance, so all instances see the same items.
     */
    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }

}
