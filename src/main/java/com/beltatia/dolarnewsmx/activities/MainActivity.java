/*
 * Launcher screen of a dollar-quote app. It counts launches, hands news notifications to a preview
 * screen, measures the display, scales two loading bitmaps, subscribes to push topics and starts
 * preloading ads. A worker thread then downloads news lines and quote JSON into static arrays and
 * DolarUtils maps, and after a delay hides the splash layout and attaches the pager adapter. Many
 * fields are public static so that fragments and other activities can read the screen size,
 * bitmaps, news records and preloaded banners from here. Those values exist only after onCreate,
 * and the downloaded data only after the worker thread finishes.
 */
package com.beltatia.dolarnewsmx.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.view.banner.AdSize;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.fragments.DolarFragment;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.utils.AnalyticsApplication;
import com.beltatia.dolarnewsmx.utils.DolarUtils;
import com.beltatia.dolarnewsmx.utils.adapters.PagerAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Also receives navigation drawer clicks through onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Delay in milliseconds, counted from the moment the worker thread finishes both downloads,
     * not from onCreate. The splash therefore lasts the network time plus 3000 ms plus 30 ms.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;

    /**
     * Maps a tab position to the DolarType shown there, with keys 0..n-1 in DolarType.getValues()
     * order. The three fixed tabs at positions n, n+1 and n+2 have no entry. The map is static, so
     * a recreated activity overwrites the same keys.
     */
    public static Map<Integer, DolarType> tabs = new HashMap<>();

    /**
     * Screen size in pixels from the default display, in the current orientation; zero until
     * onCreate runs.
     */
    public static int nCanvasW = 0;
    public static int nCanvasH = 0;
    /**
     * Number of filled slots in K_REG_NOTICIA. It is set to 0 before each download and again on
     * any read or network failure.
     */
    public static int nCantRegistrosNoticias = 0;
    /**
     * Set to 0 by CargoDolar alongside a fresh K_REG_HISTORICO.
     */
    public static int nCantRegistrosHistoricos = 0;
    private Toolbar mToolbar;
    TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * News lines from the server, one per slot, capacity 2999; only the first
     * nCantRegistrosNoticias entries belong to the current download.
     */
    public static String[] K_REG_NOTICIA;
    public static String[] K_REG_HISTORICO;
    /**
     * Comma-separated ad network orders. They start from shared preferences (with defaults) and
     * are replaced and saved back when the news response contains ORDEN_ADNETWORKS~ or
     * ORDEN_ADNETWORKS_BANNERS~ lines, so the next launch starts from the server's value.
     */
    public static String K_ORDEN_ADNETWORKS;
    public static String K_ORDEN_ADNETWORKS_BANNERS;
    public static boolean deboMostrarInterstitialSplash = false;
    /**
     * Float copies of the width and the display density, for other screens that draw by size.
     */
    public static float nCanvasWFloat;
    public static float nDensityFloat;
    /**
     * Loading images scaled to the screen width in onCreate. On a 1080 px screen the small one is
     * 1080/2.8 = 385 px wide and 385.7*0.85 = 327 px tall; the large one is 1080 x 610.
     */
    public static Bitmap bCargaChica;
    public static Bitmap bCargaGrande;

    /**
     * Makes the notification banner listener call PreMuestraContenido.MuestroAds only the first
     * time the banner reports loaded.
     */
    public boolean k_ya_recargue_en_previa = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Banners and an interstitial created and loaded in CargoAds before any screen needs them;
     * they are static so other classes can attach them. A banner view can have only one parent, so
     * code that shows one must detach it first, as onBackPressed does.
     */
    public static BBAdsBanner miBanneV2;
    public static BBAdsBanner miBanneV2_2;
    public static BBAdsBanner miBanneV2_3;
    public static BBAdsBanner miBanneV2_4;
    public static BBAdsBanner miBanneV2_Salir;
    public static BBAdsInterstitial miAdInterstitialV2;

    /**
     * AES with the provider's default mode and padding; init throws unless raw has a valid AES key
     * length of 16, 24 or 32 bytes.
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    /**
     * Worker thread that runs the news download and then the quote download in sequence.
     */
    Thread Tcargando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Launch counter kept in the default shared preferences. It is incremented on every
        // onCreate, including recreation of the activity.
        int cantVeces = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getInt("vecesusuadas", 0);
        cantVeces++;

        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putInt("vecesusuadas", cantVeces).apply();

        Intent i = getIntent();

        String desde = i.getStringExtra("desde");

        String page_url=i.getStringExtra("page_url");

        // Only notification launches that are not for the quote page open the preview. Once desde
        // equals "noti", page_url is dereferenced, so such intents must carry it. This activity
        // still builds itself underneath, so leaving the preview returns here.
        if( desde!=null && desde.equals("noti") && !page_url.equals("dolar")){
            Log.d("bannerenprevia","bannerenprevia pedi premuestra");
            // Set before CargoAds runs so that the second banner gets its listener.
            k_vengo_de_noti=true;
            String string_noticia=i.getStringExtra("string_noticia");
            String link=i.getStringExtra("page_url");

            Intent intentMosca = new Intent(getApplicationContext(), PreMuestraContenido.class);
            intentMosca.putExtra("string_noticia",string_noticia);
            intentMosca.putExtra("page_url",link);
            intentMosca.putExtra("desde","noti");
            intentMosca.putExtra("idnoticia","vacio");
            startActivity(intentMosca);

        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        nCanvasW = metrics.widthPixels;
        nCanvasH = metrics.heightPixels;

        nCanvasWFloat = metrics.widthPixels;
        nDensityFloat = metrics.density;

        // Decoded at full resource size first, then replaced by a copy scaled to the screen width.
        bCargaChica = BitmapFactory.decodeResource(this.getResources(), R.drawable.cargandochico);
        bCargaChica = Bitmap.createScaledBitmap(bCargaChica, (int) (nCanvasW / 2.8), (int) ((nCanvasW / 2.8) * 0.85), true);

        bCargaGrande = BitmapFactory.decodeResource(this.getResources(), R.drawable.cargando);
        bCargaGrande = Bitmap.createScaledBitmap(bCargaGrande, nCanvasW, (int) (nCanvasW * 0.565), true);

        // The defaults apply until a server response stores a value.
        K_ORDEN_ADNETWORKS = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("K_ORDEN_ADNETWORKS", "15,14,1");
        K_ORDEN_ADNETWORKS_BANNERS = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("K_ORDEN_ADNETWORKS_BANNERS", "14,1");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The messaging token is only written to the log.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                    }
                });

        // Topic subscriptions are requested on every launch, and their completion result does not
        // change anything.
        FirebaseMessaging.getInstance().subscribeToTopic("dolar")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });
        FirebaseMessaging.getInstance().subscribeToTopic("noticias")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });

        // On the first run only, writes the feed list file and sets the "installed" flag;
        // CreoArchivoRss runs after the flag is already saved.
        if (!PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("installed", false)) {
            PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putBoolean("installed", true).apply();
            CreoArchivoRss();
        }

        // Captured as final so the delayed runnable can switch from the splash layout to the
        // content layout.
        final RelativeLayout splash = findViewById(R.id.splash);
        final RelativeLayout contenido = findViewById(R.id.contenido);

        //cargo los ads en paralelo
        CargoAds();

        // Created on the main thread, so runnables posted to it from the worker thread run on the
        // UI thread.
        final Handler handler = new Handler();
        // The two downloads block this thread. Each has a 7 s connect timeout, and the splash
        // switch is queued only after both return.
        Tcargando = new Thread(() -> {
            DameNoticiasServerFull();
            CargoDolar();

            handler.postDelayed(new Runnable(){
                public void run(){
                    try{
                            // Created inside a callback that already runs on the main looper, so
                            // it binds there too. The extra 30 ms defers the view swap by one more
                            // post.
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run(){
                                    splash.setVisibility(View.GONE);
                                    contenido.setVisibility(View.VISIBLE);
                                    // The pager adapter is attached only here, after the quote and
                                    // news data are loaded, so the fragments read filled statics.
                                    Tabea();
                                }
                            }, 30);

                    }catch(Exception e){
                    }
                }
            }, SPLASH_DISPLAY_LENGTH);


        });
        Tcargando.start();


        tabLayout = null;

        // Sends one Analytics screen view named "Inicio" per onCreate.
        Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Inicio");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // A static reference to this activity, kept for other classes.
        mContext = this;

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to opening and closing the drawer; syncState sets the
        // icon to match the current drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        tabLayout = findViewById(R.id.tab_layout);

        // Tab t and map key t are added together, so a tab position and its DolarType stay
        // aligned.
        for (int t = 0; t < DolarType.getValues().size(); t++) {
            DolarType dolarType = DolarType.getValues().get(t);
            tabLayout.addTab(tabLayout.newTab().setText(dolarType.getName()));
            tabs.put(t, dolarType);
        }

        // The fixed tabs are appended after all type tabs, at positions n, n+1 and n+2.
        tabLayout.addTab(tabLayout.newTab().setText("Conversor"));

        tabLayout.addTab(tabLayout.newTab().setText("Historico"));

        tabLayout.addTab(tabLayout.newTab().setText("Noticias"));

        getSupportActionBar().setElevation(0f);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Found here, but it stays without an adapter until Tabea runs.
        viewPager = findViewById(R.id.pager);

    }

    /**
     * Attaches a PagerAdapter built from the tabs map and syncs both directions: swipes move the
     * tab indicator through the page listener, and tab taps set the pager item. Each call adds
     * another page change listener.
     */
    public void Tabea(){

        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is set both before and after the pager is made visible.
                viewPager.setCurrentItem(tab.getPosition());
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    static Context mContext;

    @Override
    public void onBackPressed() {

        // Replaces the default back action with a confirmation dialog. The activity closes only
        // through the "salir" button.
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.salir_dialog);

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareLayout = li.inflate(R.layout.salir_dialog, null);

        // The layout is inflated separately and set as the content so its buttons and container
        // can be looked up through shareLayout.
        dialog.setContentView(shareLayout);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        LinearLayout lLL = shareLayout.findViewById(R.id.salirdialog);

        //cargo el banner en el popup de salir
        if (miBanneV2_Salir.getParent() != null ){
            ((ViewGroup)miBanneV2_Salir.getParent()).removeView(miBanneV2_Salir);
        }

        // Detaching first lets the same preloaded banner be shown again on every back press. It
        // requires that CargoAds has already run, which onCreate ensures.
        lLL.addView(miBanneV2_Salir);

        Button salahora = shareLayout.findViewById(R.id.salirahora);
        // Finishing the activity also removes the dialog; the other button only dismisses the
        // dialog.
        salahora.setOnClickListener(view -> finish());

        Button noSalir = shareLayout.findViewById(R.id.nosalir);
        noSalir.setOnClickListener(view -> dialog.dismiss());


        // The button labels are underlined across their full length with an UnderlineSpan.
        SpannableString content = new SpannableString("Si, salir ahora");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        salahora.setText(content);

        SpannableString content2 = new SpannableString("No");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        noSalir.setText(content2);

        // Back or an outside tap closes the dialog without leaving the app.
        dialog.setCancelable(true);

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // No menu item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each recognized item starts an external intent. The drawer is closed and true returned
        // for any item, matched or not.
        if (id == R.id.nav_mas) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
        } else if (id == R.id.nav_politica) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps.example/terms/dolarnews.html")));
        } else if (id == R.id.nav_share) {

            // Plain-text share intent; the system chooses the receiving app.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Mantente al día con el precio del dolar. https://play.google.com/store/apps/details?id=com.example.dolarapp");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Writes 11 feed entries to rsss.txt in the app's files directory, one "id;url;name" entry per
     * line, ending in CRLF. The array holds 200 slots, but only indices 0..10 are written, so
     * adding entries also means raising the loop bound. Any exception is swallowed.
     */
    public void CreoArchivoRss() {

        String[] RssUrl = new String[200];

        RssUrl[0] = "1;https://www.clarin.com/rss/lo-ultimo/;Clarin";
        RssUrl[1] = "2;http://contenidos.lanacion.com.ar/herramientas/rss/origen=2;La Nación";
        RssUrl[2] = "3;https://www.pagina12.com.ar/rss/secciones/el-pais/notas;Página 12";
        RssUrl[3] = "4;http://tn.com.ar/rss.xml;TN";

        RssUrl[4] = "29;https://www.clarin.com/rss/politica/;Clarin";
        RssUrl[5] = "30;http://contenidos.lanacion.com.ar/herramientas/rss/categoria_id=30;La Nación";
        RssUrl[6] = "31;http://www.infobae.com/feeds/rss/;Infobae";
        RssUrl[7] = "32;http://tn.com.ar/feed/politica;TN";

        RssUrl[8] = "44;https://www.clarin.com/rss/economia/;Clarin";
        RssUrl[9] = "45;http://contenidos.lanacion.com.ar/herramientas/rss/categoria_id=272;La Nación";
        RssUrl[10] = "47;https://www.pagina12.com.ar/rss/secciones/economia/notas;Página 12";

        String str = "";
        // The parent of getFilesDir() plus "/files/" resolves back to the files directory itself.
        File archivo = new File(this.getFilesDir().getParent() + "/files/", "rsss.txt");
        try {
            FileWriter fout = new FileWriter(archivo);
            BufferedWriter bw = new BufferedWriter(fout);

            // The bound is inclusive, so exactly 11 lines are written.
            for (int i = 0; i <= 10; i++) {
                str = RssUrl[i];
                bw.write(str + "\r\n");
            }
            bw.close();

        } catch (Exception ex) {

        }
    }

    /**
     * POSTs the form field t to the news host named in the k_server_noticias preference and reads
     * the reply line by line. Lines with one of the two config prefixes update the ad order
     * statics and preferences; every other line becomes a news record. A network failure resets
     * the count to 0, so readers see no news, although slots already written keep their text.
     */
    public void DameNoticiasServerFull() {

        // If a 3000th data line arrives, the inner catch resets the count to 0 and reading
        // continues, so later lines are stored from slot 0 again.
        K_REG_NOTICIA = new String[2999];
        nCantRegistrosNoticias = 0;

        Log.d("perfoserver", "perfoserver arranco carga web:" + System.currentTimeMillis());

        String serverNoticias = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("k_server_noticias", "news.example");

        HttpClient client = new DefaultHttpClient();
        String url = "http://www." + serverNoticias + "/rssdirect_dolar_news_mx.php";
        HttpPost httppost = new HttpPost(url);

        HttpParams httpParams = null;

        /* 1000 milliseconds = 1second*/

        httpParams = new BasicHttpParams();
        // This bounds only connection setup to 7000 ms; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(httpParams, 7 * 1000);
        HttpClient client_timeout = new DefaultHttpClient(httpParams);

        try {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(3);
            urlParameters.add(new BasicNameValuePair("t", "YOUR_SERVER_TOKEN"));
            httppost.setEntity(new UrlEncodedFormEntity(urlParameters));

            HttpResponse responses = client_timeout.execute(httppost);
            InputStream ips = responses.getEntity().getContent();
            BufferedReader buf = new BufferedReader(new InputStreamReader(ips));
            String sLinea = "";
            String jsonTextRecuperado = "";

            Log.d("perfoserver", "perfoserver termine carga web:" + System.currentTimeMillis());

            while ((sLinea = buf.readLine()) != null) {

                try {
                    jsonTextRecuperado=sLinea;
                    // The first prefix ends in "~", so a line starting with
                    // "ORDEN_ADNETWORKS_BANNERS~" fails this test and reaches the second check.
                    // replace strips the prefix, so "ORDEN_ADNETWORKS~15,1" stores "15,1".
                    if (sLinea.startsWith("ORDEN_ADNETWORKS~")){
                        K_ORDEN_ADNETWORKS=sLinea.replace("ORDEN_ADNETWORKS~","");
                        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("K_ORDEN_ADNETWORKS", K_ORDEN_ADNETWORKS).apply();
                        continue;
                    }else{
                        if (sLinea.startsWith("ORDEN_ADNETWORKS_BANNERS~")){
                            K_ORDEN_ADNETWORKS_BANNERS=sLinea.replace("ORDEN_ADNETWORKS_BANNERS~","");
                            PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("K_ORDEN_ADNETWORKS_BANNERS",K_ORDEN_ADNETWORKS_BANNERS).apply();
                            continue;
                        }else{
                            // Stores the whole raw line as one record; it is not parsed here.
                            K_REG_NOTICIA[nCantRegistrosNoticias] = jsonTextRecuperado;
                            nCantRegistrosNoticias = nCantRegistrosNoticias + 1;
                        }
                    }

                } catch (Exception ex) {
                    Log.d("perfoserver", "perfoserver no cargue");
                    nCantRegistrosNoticias = 0;
                }


            }
            buf.close();

            Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());

        } catch (ConnectTimeoutException e) {
            // A connect timeout and any other failure both leave the news list empty; the two
            // cases differ only in their log text.
            nCantRegistrosNoticias = 0;
            Log.d("perfoserver ", "innterrumpi TIMEOUT " + +System.currentTimeMillis());

        } catch (Exception e) {
            nCantRegistrosNoticias = 0;
            Log.d("perfoserver", "perfoserver no cargue");
        }

    }

    /**
     * Replaces all five DolarUtils maps with empty ones before fetching. Readers during the fetch
     * see empty or partly filled maps, never the previous data.
     */
    public void CargoDolar(){

        DolarUtils.dolarValuesCompra = new HashMap<>();
        DolarUtils.dolarValuesVenta = new HashMap<>();

        DolarUtils.dolarHistorico = new HashMap<>();
        DolarUtils.dolarValuesCompraHistorico = new HashMap<>();
        DolarUtils.dolarValuesVentaHistorico = new HashMap<>();

        K_REG_HISTORICO= new String[2000];
        nCantRegistrosHistoricos=0;
        PedirDolarServer();

    }

    /**
     * POSTs to a fixed quote URL, reads the whole body as UTF-8 and parses the v_cotizaciones
     * array. The first entry for each DolarType becomes its current buy and sell price; later
     * entries of the same type go into three history lists appended in step. For entries A, A, A,
     * the first sets the current values and the history holds the second and third, so index k in
     * fecha, compra and venta describes one record. An exception stops the loop and keeps whatever
     * was parsed up to that point.
     */
    public void PedirDolarServer() {

        Log.d("comofunco","comofunco pido dolarserver");

        HttpClient client = new DefaultHttpClient();
        String serverNoticias = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("k_server_noticias", "news.example");

        String url = "http://www.apps.example/news/dolarnewsfull_v2_mx.php";
        HttpPost httppost = new HttpPost(url);

        HttpParams httpParams = null;

        /* 1000 milliseconds = 1second*/

        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 7 * 1000);
        HttpClient client_timeout = new DefaultHttpClient(httpParams);

        try {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("t", "YOUR_SERVER_TOKEN"));
            httppost.setEntity(new UrlEncodedFormEntity(urlParameters));

            HttpResponse responses = client_timeout.execute(httppost);
            InputStream ips = responses.getEntity().getContent();
            InputStreamReader is = new InputStreamReader(ips, StandardCharsets.UTF_8);

            JSONObject myObject = null;
            myObject = new JSONObject(jsonToString(is));

            JSONObject jDolar;
            for(int x=0; x < myObject.getJSONArray("v_cotizaciones").length(); x++) {
                jDolar =  myObject.getJSONArray("v_cotizaciones").getJSONObject(x);

                DolarType dolarType = DolarType.parseDolarType(jDolar.getString("nombre"));
                // A type already having a current value means this entry belongs to the history.
                if(DolarUtils.dolarValuesCompra.containsKey(dolarType) || DolarUtils.dolarValuesVenta.containsKey(dolarType)){
                    // The history lists are created on a type's second entry and appended to on
                    // later ones. All three are created and appended together, so they stay the
                    // same length.
                    if(DolarUtils.dolarValuesCompraHistorico.containsKey(dolarType) || DolarUtils.dolarValuesVentaHistorico.containsKey(dolarType)){
                        List<String> fecha = DolarUtils.dolarHistorico.get(dolarType);
                        fecha.add(jDolar.getString("fecha"));

                        List<String> compra = DolarUtils.dolarValuesCompraHistorico.get(dolarType);
                        compra.add(jDolar.getString("compra"));

                        List<String> venta = DolarUtils.dolarValuesVentaHistorico.get(dolarType);
                        venta.add(jDolar.getString("venta"));


                    } else {
                        DolarUtils.dolarHistorico.put(dolarType, new ArrayList<String>(Arrays.asList(jDolar.getString("fecha"))));
                        DolarUtils.dolarValuesCompraHistorico.put(dolarType, new ArrayList<String>(Arrays.asList(jDolar.getString("compra"))));
                        DolarUtils.dolarValuesVentaHistorico.put(dolarType, new ArrayList<String>(Arrays.asList(jDolar.getString("venta"))));

                    }

                } else{
                    DolarUtils.dolarValuesCompra.put(dolarType, jDolar.getString("compra"));
                    DolarUtils.dolarValuesVenta.put(dolarType, jDolar.getString("venta"));
                }






            }

       // Reached only on success; the exception paths leave the stream to the client.
       is.close();


        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception ex) {
            Log.d("panel ", "panel NO " + ex.getMessage());
        }


    }




    /**
     * Reads until read() returns -1. Each value is one UTF-16 unit in 0..65535, so the char cast
     * loses nothing, and surrogate pairs survive as two chars.
     */
    public String jsonToString(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Rounds halves away from zero by rounding the absolute value and restoring the sign: 2.5
     * gives 3, -2.5 gives -3, -2.4 gives -2. Values outside the int range saturate at the cast.
     */
    private int round(double d)
    {
        double dAbs = Math.abs(d);
        int i  = (int) dAbs;
        double result = dAbs - i;
        if(result<0.5){
            return d<0 ? -i : i;
        }else{
            return d<0 ? -(i+1) : i+1;
        }
    }

    /**
     * Nothing in this class resets it, so once set it stays true for the life of the process.
     */
    public static boolean k_vengo_de_noti=false;

    /**
     * Creates five 300x250 banners and one interstitial with the same app id argument and starts
     * loading each at once, so they are ready when screens attach them.
     */
    public void CargoAds(){

        miBanneV2 =new BBAdsBanner(this,"YOUR_BBADS_APP_ID");
        miBanneV2.setAdSize(AdSize.BANNER_300x250);
        miBanneV2.setTrafficDestination(TrafficDestination.MONETIZATION);
        miBanneV2.loadAd();


        miBanneV2_2 =new BBAdsBanner(this,"YOUR_BBADS_APP_ID");
        miBanneV2_2.setAdSize(AdSize.BANNER_300x250);
        miBanneV2_2.setTrafficDestination(TrafficDestination.MONETIZATION);
        miBanneV2_2.loadAd();


        // Without braces, this condition governs only the setListener call below; the second
        // banner loads either way.
        if (k_vengo_de_noti)

        miBanneV2_2.setListener(new BBAdsBanner.BBAdsBannerListener() {
            @Override
            public void onBannerLoaded(@NotNull BBAdsBanner bbAdsBanner) {
                Log.d("bannerenprevia","bannerenprevia pedi llame a mostrar ads");
                // The guard ensures the preview is refreshed only on the first load report.
                if (!k_ya_recargue_en_previa){
                    PreMuestraContenido.MuestroAds();
                }
                k_ya_recargue_en_previa=true;
            }

            @Override
            public void onBannerLoadFailed(@NotNull BBAdsBanner bbAdsBanner, @NotNull String s) {

            }

            @Override
            public void onBannerClicked(@NotNull BBAdsBanner bbAdsBanner) {

            }
        });


        miBanneV2_3 =new BBAdsBanner(this,"YOUR_BBADS_APP_ID");
        miBanneV2_3.setAdSize(AdSize.BANNER_300x250);
        miBanneV2_3.setTrafficDestination(TrafficDestination.MONETIZATION);
        miBanneV2_3.loadAd();


        miBanneV2_4 =new BBAdsBanner(this,"YOUR_BBADS_APP_ID");
        miBanneV2_4.setAdSize(AdSize.BANNER_300x250);
        miBanneV2_4.setTrafficDestination(TrafficDestination.MONETIZATION);
        miBanneV2_4.loadAd();

        // Calls DolarFragment.MuestroAds each time this banner reports loaded, including any later
        // reloads.
        miBanneV2_4.setListener(new BBAdsBanner.BBAdsBannerListener() {
            @Override
            public void onBannerLoaded(@NotNull BBAdsBanner bbAdsBanner) {
                DolarFragment.MuestroAds();
            }

            @Override
            public void onBannerLoadFailed(@NotNull BBAdsBanner bbAdsBanner, @NotNull String s) {

            }

            @Override
            public void onBannerClicked(@NotNull BBAdsBanner bbAdsBanner) {

            }
        });

        // Banner reserved for the exit dialog in onBackPressed.
        miBanneV2_Salir =new BBAdsBanner(this,"YOUR_BBADS_APP_ID");
        miBanneV2_Salir.setAdSize(AdSize.BANNER_300x250);
        miBanneV2_Salir.setTrafficDestination(TrafficDestination.MONETIZATION);
        miBanneV2_Salir.loadAd();


        // Every interstitial callback is empty. loadAd receives this activity, while display is
        // left to other code through the static field.
        miAdInterstitialV2=new BBAdsInterstitial("YOUR_BBADS_APP_ID", TrafficDestination.MONETIZATION);
        miAdInterstitialV2.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
            @Override
            public void onInterstitialLoaded(@NotNull BBAdsInterstitial bbAdsInterstitial) {

            }

            @Override
            public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial bbAdsInterstitial, @NotNull String s) {

            }

            @Override
            public void onInterstitialShown(@NotNull BBAdsInterstitial bbAdsInterstitial) {

            }

            @Override
            public void onInterstitialClicked(@NotNull BBAdsInterstitial bbAdsInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(@NotNull BBAdsInterstitial bbAdsInterstitial) {

            }
        });
        miAdInterstitialV2.loadAd(this);

    }



}
