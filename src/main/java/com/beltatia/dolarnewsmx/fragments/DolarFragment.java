/*
 * Shows the main dollar tab: the BANXICO buy and sell quotes, a line chart of up to five recent
 * buy values, a short news list and a shared ad banner. onCreateView drives it all in a fixed
 * order: it binds views, fills quotes and chart only when DolarUtils already holds buy values,
 * attaches the banner, then builds the news. News flows from the record array and count held by
 * MainActivity, through CargoNoticias, which splits and cleans each "~"-separated record into
 * parallel LOCAL_* arrays, to PasoAlAdapter, which turns a few of them into NoticiasItem objects
 * in the static adapterNew. Three links move MainActivity's pager to pages counted from its tab
 * list size.
 */
package com.beltatia.dolarnewsmx.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.objects.NoticiasItem;
import com.beltatia.dolarnewsmx.utils.DolarUtils;
import com.beltatia.dolarnewsmx.utils.adapters.NoticiasViewAdapter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;

public class DolarFragment extends Fragment {
    View rootView;
    public static String count_str="0";
    ListView listView;
    TextView NomatchFound,compra,venta,data;
    GraphView graph;
    String currentdate;
    private RecyclerView recyclerView;
    /**
     * Static, so each PasoAlAdapter call replaces it for every instance; onCreateView must build
     * it before handing it to the RecyclerView.
     */
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> adapterNew;

    /**
     * Raw "~"-separated news records and their count, both taken from MainActivity by
     * DameNoticiasServerFull; nCantLocales counts only the records that parsed into the LOCAL_*
     * arrays.
     */
    public String[] K_REG_NOTICIA;
    public int nCantRegistrosNoticias=0;
    public int nCantLocales = 0;
    /**
     * Static, so it holds whichever instance's layout was inflated last, and MuestroAds puts the
     * banner there.
     */
    public static RelativeLayout layoutBannerPrincipalAd;
    /**
     * Moves the shared MainActivity banner into this tab's layout, and does nothing until both the
     * banner and the layout exist.
     */
    public  static void MuestroAds(){
        if(MainActivity.miBanneV2!=null && layoutBannerPrincipalAd!=null){
            // An Android view can have only one parent, so the banner is detached from wherever it
            // was shown before; addView would throw otherwise.
            if (MainActivity.miBanneV2.getParent() != null) {
                ((ViewGroup)MainActivity.miBanneV2.getParent()).removeView(MainActivity.miBanneV2);
            }
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2);
        }
    }
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //referenciamos al archivo xml

        rootView = inflater.inflate(R.layout.solapa_dolar, container, false);
        // These views must be bound before PasoAPantallaDolar, which writes to compra, venta and
        // graph.
        layoutBannerPrincipalAd = rootView.findViewById(R.id.layoutCuadradoPrincipal);
        graph = rootView.findViewById(R.id.graph);
        compra = rootView.findViewById(R.id.compra);
        venta = rootView.findViewById(R.id.venta);


        // With no buy values loaded yet, the quote texts and chart keep their layout defaults.
        if(DolarUtils.dolarValuesCompra.size()>0){
           PasoAPantallaDolar();
        }

        // CargoNoticias must run before PasoAlAdapter, which reads the LOCAL_* arrays and
        // nCantLocales it fills.
        MuestroAds();
        CargoNoticias();
        PasoAlAdapter();
        //código para dar echo del recyler view
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The list is sized by its layout, not by its content, so adapter changes need not trigger
        // a new layout pass.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapterNew);


        final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView v, MotionEvent e) {

                // While a finger is dragging, the parent is allowed to intercept again, so a swipe
                // over the list can still reach the container; returning false leaves normal
                // scrolling to the list.
                if(e.getAction()==MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        TextView tvVerMas = rootView.findViewById(R.id.vermas);
        tvVerMas.setOnClickListener(v -> {
            // Pages are counted from the tab list size: converter at size, history at size + 1,
            // more news at size + 2.
            MainActivity.viewPager.setCurrentItem((MainActivity.tabs.size() + 2));
        });
        TextView tvHistoricoMas = rootView.findViewById(R.id.historicoMas);
        tvHistoricoMas.setOnClickListener(v -> {
            MainActivity.viewPager.setCurrentItem((MainActivity.tabs.size() + 1));
        });
        TextView tvConvertidor = rootView.findViewById(R.id.convertir);
        tvConvertidor.setOnClickListener(v -> {
            MainActivity.viewPager.setCurrentItem(MainActivity.tabs.size());
        });
        return rootView;
    }

    @SuppressLint("SetTextI18n")
    public void PasoAPantallaDolar(){
        Log.d("comofunco","comofunco paso dolar a pantalla");
        // Each quote is shown with a leading "$", so a value of 17.5 reads "$17.5".
        compra.setText("$"+DolarUtils.getDolarCompra(DolarType.BANXICO));
        venta.setText("$"+DolarUtils.getDolarVenta(DolarType.BANXICO));

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM");
        String fecha;

        if(DolarUtils.dolarHistorico.get(DolarType.BANXICO)!=null) {

            int longitud = 5;
            // Caps the chart at five points; with three history entries longitud is 3 and points
            // get x = 0, 1, 2.
            if (DolarUtils.dolarHistorico.get(DolarType.BANXICO).size() < 5) {
                longitud = DolarUtils.dolarHistorico.get(DolarType.BANXICO).size();
            }

            DataPoint[] points = new DataPoint[longitud];
            String[] xLabels = new String[longitud];

            for (int i = 0; i < longitud; i++) {
                try {
                    // Each history date is read and rewritten as day/month; if it cannot be
                    // parsed, that label stays null and the stack trace is printed.
                    Date date =  sdf2.parse(DolarUtils.dolarHistorico.get(DolarType.BANXICO).get(i));
                    fecha= sdf2.format(date);
                    xLabels[i] = fecha;
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The x value is the list index, not the date, and the y value is the buy quote at
                // the same index, so both history lists must line up by position.
                points[i] = new DataPoint(i, Double.parseDouble(DolarUtils.dolarValuesCompraHistorico.get(DolarType.BANXICO).get(i)));


            }

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
            graph.getGridLabelRenderer().setGridColor(Color.BLACK);
            graph.getGridLabelRenderer().setHighlightZeroLines(false);
            graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.BLACK);
            graph.getGridLabelRenderer().setVerticalLabelsColor(Color.BLACK);
            graph.getGridLabelRenderer().reloadStyles();
            series.setColor(Color.BLACK);
            // Adds a series on every call, so calling this twice on one view would draw the line
            // twice.
            graph.addSeries(series);
            graph.setTitleColor(Color.BLACK);
            // Fixed labels replace the numeric x axis with the day/month texts built above, one
            // per point.
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
            staticLabelsFormatter.setHorizontalLabels(xLabels);
            graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        }
    }
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();
    /**
     * Parallel arrays: index n in each one describes the same news item, filled together by
     * CargoNoticias.
     */
    public String[] LOCAL_TITLE;
    public  String[] LOCAL_PUB_DATE;
    public  String[] LOCAL_LINK;
    public  String[] LOCAL_DESCRIPCION;
    public String[] LOCAL_IMAGEN;
    public String[] LOCAL_FECHA_CARGA;


    public void CargoNoticias() {
        Log.d("perfoserver", "perfoserver arranco:"+System.currentTimeMillis());

        // Fresh 2999-slot arrays on each call; the record array is then replaced by MainActivity's
        // by DameNoticiasServerFull.
        K_REG_NOTICIA = new String[2999];
        nCantRegistrosNoticias = 0;
        nCantLocales = 0;
        LOCAL_LINK = new String[2999];
        LOCAL_TITLE = new String[2999];
        LOCAL_PUB_DATE = new String[2999];
        LOCAL_DESCRIPCION = new String[2999];
        LOCAL_IMAGEN  = new String[2999];
        LOCAL_FECHA_CARGA  = new String[2999];
        DameNoticiasServerFull();
        String localFecha="",localTitle="";
        // Only the first nCantRegistrosNoticias records are read; nCantLocales advances only on
        // success, so failed records leave no gaps in the LOCAL_* arrays.
        for (int i = 0; i < nCantRegistrosNoticias; i++) {
            try {
                // The limit of -1 keeps trailing empty fields, so "a~b~c~d~e~" still yields six
                // fields with an empty image; fewer than six fields throws and the record is
                // skipped.
                String[] campos = K_REG_NOTICIA[i].split("~", -1);
                localFecha  = campos[0];
                localTitle = campos[1];
                String localEnlace = campos[2];
                String localDescripcion = campos[3];
                String localFechaCarga = campos[4];
                String localImagen = campos[5];

                String tituloSinSaltos = localTitle.replace("\n", " ").replace("  ", "").replace("\u00e2\u0080\u009c", "'");
                String enlaceSinSaltos = localEnlace.replace("\n", "");
                String localDescSinSaltos = localDescripcion.replace("\n", " ").replace("  ", "").replace("\u00e2\u0080\u009c", "'");


                // Descriptions containing "Annuar" get a fixed text, and the link is cut to its
                // first space-separated word with commas removed, so "abc, def" becomes "abc".
                if (localDescSinSaltos.contains("Annuar")) {
                    localDescSinSaltos = "Toca para mas detalles y salas donde se exhibe...";

                    enlaceSinSaltos = enlaceSinSaltos.split(" ")[0].replace(",", "");
                }

                String localTitleSinAcento = CorregirAcentos(tituloSinSaltos);

                // Jsoup parses the cleaned description as HTML and keeps only its text, dropping
                // tags.
                String localDescSinAcento = Jsoup.parse(CorregirAcentos(localDescSinSaltos)).text();

                LOCAL_PUB_DATE[nCantLocales] = localFecha;
                LOCAL_TITLE[nCantLocales] = localTitleSinAcento;
                LOCAL_LINK[nCantLocales] = enlaceSinSaltos;
                // Images that are empty or hold no "http" fall back to a bundled asset path.
                if (localImagen.isEmpty() == false && localImagen.contains("http") == true) {
                    LOCAL_IMAGEN[nCantLocales] = localImagen;
                } else {
                    LOCAL_IMAGEN[nCantLocales] = "file:///android_asset/vaciohttp.png";
                }

                LOCAL_DESCRIPCION[nCantLocales] = localDescSinAcento;
                // The load time stored is the current clock as yyyyMMddHHmmss, not the record's
                // fifth field.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fechaArmada = dateFormat.format(Calendar.getInstance().getTime());
                LOCAL_FECHA_CARGA[nCantLocales] = fechaArmada;
                nCantLocales = nCantLocales + 1;
            } catch (Exception ecarga) {
            }
        }
    }

    /**
     * Applies a fixed list of literal string replacements, in order, to the whole text and returns
     * the result; order matters because each step works on the output of the ones before it.
     */
    public String CorregirAcentos(String pPasado){
        String salida="";
        salida = pPasado.replace("Ã¡","á");
        salida = salida.replace("Ã¤","ä");
        salida = salida.replace("Ã©","é");
        salida = salida.replace("í©","é");
        salida = salida.replace("Ã³","ó");
        salida = salida.replace("íº","ú");
        salida = salida.replace("Ãº","ú");
        salida = salida.replace("Ã±","ñ");
        salida = salida.replace("í‘","Ñ");

        // This single-character rule runs after the two-character rules that begin with the same
        // character, so those pairs are replaced first.
        salida = salida.replace("Ã","í");
        salida = salida.replace("â€“","–");
        salida = salida.replace("â€™","'");
        salida = salida.replace("â€¦","...");
        salida = salida.replace("â€“","-");
        salida = salida.replace("â€œ","");
        salida = salida.replace("â€˜","'");
        salida = salida.replace("â€¢","-");
        salida = salida.replace("â€¡","c");
        salida = salida.replace("â€","");

        salida = salida.replace("Â","");
        salida = salida.replace("\u00ed\u00a0","à");
        salida = salida.replace("í¨","è");
        salida = salida.replace("íˆ","È");

        salida = salida.replace("â‚¬","€");
        salida = salida.replace("eÌ€","è");
        salida = salida.replace("í²","ò");

        salida = salida.replace("í¹","ù");

        // The HTML quote entity is removed rather than turned into a quote mark.
        salida = salida.replace("&quot;","");



        return salida;

    }
    /**
     * Turns a feed date into a day/month text; every shape it handles is first rewritten as
     * "yyyy-MM-dd HH:mm:00" by fixed character positions, then parsed.
     */
    public String DameFechaV2(String pUnixTime, String pFechaFeed){

        String fechaServerPost="", dia = "01", mes = "01", anio = "", hora = "";


        Date fechaActual = Calendar.getInstance().getTime();
        Log.d("mifecha ","mifecha viene " + pFechaFeed);
        // A pUnixTime of ten or more characters skips all parsing and returns an empty string.
        if(pUnixTime.length()<10){

            // The branches are separate ifs, not else-ifs; each rewrite leaves no "T" or comma, so
            // no later branch matches the rewritten text.
            if(pFechaFeed.contains("T") == false && pFechaFeed.contains(",") == false ){
                anio = pFechaFeed.substring(0,4);
                mes = pFechaFeed.substring(5,7);
                dia = pFechaFeed.substring(8,10);
                hora = pFechaFeed.substring(11,16);
                pFechaFeed = anio + "-" + mes + "-" + dia + " " + hora + ":00";

            }

            if(pFechaFeed.contains("T") == true && pFechaFeed.contains("GMT")==false && pFechaFeed.contains("Z")==true ){
                anio = pFechaFeed.substring(0,4);
                mes = pFechaFeed.substring(5,7);
                dia = pFechaFeed.substring(8,10);
                hora = pFechaFeed.substring(11,16);
                pFechaFeed = anio + "-" + mes + "-" + dia + " " + hora + ":00";

            }

            if(pFechaFeed.contains("T") == true && pFechaFeed.contains("GMT")==false && pFechaFeed.contains("Z") == false ){
                anio = pFechaFeed.substring(0,4);
                mes = pFechaFeed.substring(5,7);
                dia = pFechaFeed.substring(8,10);
                hora = pFechaFeed.substring(11,16);
                pFechaFeed = anio + "-" + mes + "-" + dia + " " + hora + ":00";

            }

            // For comma-and-GMT dates the year is taken as two characters, while the other comma
            // branches take four.
            if(pFechaFeed.contains(",") == true && pFechaFeed.contains("GMT")==true ){
                anio = pFechaFeed.substring(12,14);
                // el mes se lee con los nombres pasados a numero; dia y hora del texto original
                String fechaMeses = pFechaFeed.replace("Jan","01");
                fechaMeses = fechaMeses.replace("Feb","02");
                fechaMeses = fechaMeses.replace("Mar","03");
                fechaMeses = fechaMeses.replace("Apr","04");
                fechaMeses = fechaMeses.replace("May","05");
                fechaMeses = fechaMeses.replace("Jun","06");
                fechaMeses = fechaMeses.replace("Jul","07");
                fechaMeses = fechaMeses.replace("Aug","08");
                fechaMeses = fechaMeses.replace("Set","09");
                fechaMeses = fechaMeses.replace("Sep","09");
                fechaMeses = fechaMeses.replace("Oct","10");
                fechaMeses = fechaMeses.replace("Nov","11");
                fechaMeses = fechaMeses.replace("Dec","12");
                mes = fechaMeses.substring(8,10);
                dia = pFechaFeed.substring(5,7);
                hora = pFechaFeed.substring(17,22);

                hora = pFechaFeed.substring(17,22);

                int horav2 = Integer.parseInt(pFechaFeed.substring(17,19));

                // Hours of 3 or more are moved back by 2, so "14:30" becomes "12:30"; earlier
                // hours become "00" with the same minutes.
                if(horav2 >=3){
                    horav2 = horav2 - 2;

                    hora = horav2 + pFechaFeed.substring(19,22);
                }else{
                    hora = "00" + pFechaFeed.substring(19,22);
                }

                pFechaFeed = anio + "-" + mes + "-" + dia + " " + hora + ":00";

            }
            // Neither comma branch matches a string of exactly 26 characters, so such a date
            // reaches the parser unchanged.
            if(pFechaFeed.contains(",") == true && pFechaFeed.contains("GMT")==false && pFechaFeed.length()>26 ){
                anio = pFechaFeed.substring(12,16);
                String fechaMeses = pFechaFeed.replace("Jan","01");
                fechaMeses = fechaMeses.replace("Feb","02");
                fechaMeses = fechaMeses.replace("Mar","03");
                fechaMeses = fechaMeses.replace("Apr","04");
                fechaMeses = fechaMeses.replace("May","05");
                fechaMeses = fechaMeses.replace("Jun","06");
                fechaMeses = fechaMeses.replace("Jul","07");
                fechaMeses = fechaMeses.replace("Aug","08");
                fechaMeses = fechaMeses.replace("Set","09");
                fechaMeses = fechaMeses.replace("Sep","09");
                fechaMeses = fechaMeses.replace("Oct","10");
                fechaMeses = fechaMeses.replace("Nov","11");
                fechaMeses = fechaMeses.replace("Dec","12");
                mes = fechaMeses.substring(8,10);
                dia = pFechaFeed.substring(5,7);


                // With "+0000" the hour moves back by 3, so "14:30" becomes "11:30"; hours below 3
                // become "00" with the same minutes; other offsets keep the time as written.
                if(pFechaFeed.contains("+0000") == true){
                    int horav2 = Integer.parseInt(pFechaFeed.substring(17,19));

                    if(horav2 >=3){
                        hora = Integer.parseInt(pFechaFeed.substring(17,19)) - 3 + "";

                        hora = hora + pFechaFeed.substring(19,22);
                    }else{
                        hora = "00" + pFechaFeed.substring(19,22);
                    }
                }else{
                    hora = pFechaFeed.substring(17,22);

                }


                pFechaFeed = anio + "-" + mes + "-" + dia + " " + hora + ":00";

            }
            if(pFechaFeed.contains(",") == true && pFechaFeed.contains("GMT")==false && pFechaFeed.length()<26 ){
                anio = pFechaFeed.substring(12,16);
                String fechaMeses = pFechaFeed.replace("Jan","01");
                fechaMeses = fechaMeses.replace("Feb","02");
                fechaMeses = fechaMeses.replace("Mar","03");
                fechaMeses = fechaMeses.replace("Apr","04");
                fechaMeses = fechaMeses.replace("May","05");
                fechaMeses = fechaMeses.replace("Jun","06");
                fechaMeses = fechaMeses.replace("Jul","07");
                fechaMeses = fechaMeses.replace("Aug","08");
                fechaMeses = fechaMeses.replace("Set","09");
                fechaMeses = fechaMeses.replace("Sep","09");
                fechaMeses = fechaMeses.replace("Oct","10");
                fechaMeses = fechaMeses.replace("Nov","11");
                fechaMeses = fechaMeses.replace("Dec","12");
                mes = fechaMeses.substring(8,10);
                dia = pFechaFeed.substring(5,7);
                hora = pFechaFeed.substring(17,22);
                pFechaFeed = anio + "-" + mes + "-" + dia + " " + hora + ":00";

            }
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date fechaDate = null;
            try {
                // A failed parse leaves fechaDate null; the next block then throws, and its
                // exception is caught.
                fechaDate = formato.parse(pFechaFeed);
            }
            catch (Exception ex)
            {}

            Log.d("mifecha ","mifecha converti " + fechaDate);

            Log.d("mifecha ","mifecha ahora " + fechaActual);
            try {
                // Age in seconds, then whole minutes, tested against hour and day limits to build
                // a minutes, hours or days text.
                long diferencia = (fechaActual.getTime() - fechaDate.getTime()) / 1000;

                diferencia = (long) Math.floor(diferencia / 60);

                if ((diferencia / 60) > 60) {
                    diferencia = (long) Math.floor(diferencia / 60);

                    if ((diferencia / 24) > 24) {
                        diferencia = (long) Math.floor(diferencia / 24);

                        if (diferencia > 0 && diferencia < 30) {
                            fechaServerPost = "" + diferencia + "d";
                        }
                    } else {
                        if ((diferencia / 60) > 0 && (diferencia / 60) < 24) {
                            diferencia = (long) Math.floor(diferencia / 60);
                            fechaServerPost = "" + diferencia + "h";
                        }
                    }
                } else {
                    if (diferencia > 0 && diferencia < 60) {
                        fechaServerPost = "" + diferencia + "m";
                    }
                }
            }catch (Exception exdda){}

            // The returned value is always the day and month pair, for example "05/03", whatever
            // the block above set.
            fechaServerPost = dia + "/" + mes ;
        }

        Log.d("mifecha ","mifecha salida " + fechaServerPost);
        return fechaServerPost;
    }

    /**
     * Points the fragment at MainActivity's record array and count, sharing the array itself, and
     * always returns true.
     */
    public boolean DameNoticiasServerFull(){
        K_REG_NOTICIA = MainActivity.K_REG_NOTICIA;
        nCantRegistrosNoticias = MainActivity.nCantRegistrosNoticias;

        return true;
    }
    List<Object> rssItemListNew = new ArrayList<Object>();
    public void PasoAlAdapter() {
        rssItemListNew = new ArrayList<>();
        // Counts of 0 to 3 are kept, and any larger count becomes 2; with 5 parsed records only
        // the first 2 are used.
        if(nCantLocales>3){
            nCantLocales=2;
        }
        int pCantNots = 0;
        for (int i = 0; i < nCantLocales ; i++) {
            // A "?" with no "¿" in the title is removed.
            if(LOCAL_TITLE[i].contains("?") && LOCAL_TITLE[i].contains("¿")==false){
                LOCAL_TITLE[i] = LOCAL_TITLE[i].replace("?","");
            }
            try {

                if(LOCAL_IMAGEN[i].contains("vaciohttp")) {
                }
                // Items whose title or description contains "ç" or "õ" are left out and not
                // counted.
                if (LOCAL_TITLE[i].contains("ç") == false && LOCAL_TITLE[i].contains("õ") == false && LOCAL_DESCRIPCION[i].contains("ç") == false && LOCAL_DESCRIPCION[i].contains("õ") == false) {
                    // Fields are joined with "~" into one text: date, title, link, image,
                    // description, with line breaks and <br> tags turned into spaces.
                    String contenido = LOCAL_PUB_DATE[i] + "~" + LOCAL_TITLE[i].replace("<br />" , " ").replace("<br>" , " ").replace("\n" , " ") + "~" + LOCAL_LINK[i] + "~" + LOCAL_IMAGEN[i] + "~" + LOCAL_DESCRIPCION[i].replace("<br />" , " ").replace("<br>" , " ").replace("\n" , " ").replace("\n", " ");
                    NoticiasItem itemParaAdd = new NoticiasItem(LOCAL_LINK[i],LOCAL_TITLE[i],LOCAL_PUB_DATE[i],LOCAL_DESCRIPCION[i],LOCAL_IMAGEN[i],"CH",contenido);
                    rssItemListNew.add(itemParaAdd);
                    pCantNots = pCantNots + 1;
                }
            }
            catch (Exception ex){
            }
        }
        // When no item was added, one placeholder item with a reload hint is shown instead, so the
        // list is never empty.
        if(pCantNots==0) {
            NoticiasItem itemParaAdd = new NoticiasItem("Drag","No hay noticias en este momento...","","Deslice para recargar...","drag.png","GR","");
            rssItemListNew.add(itemParaAdd);
        }

        // Replaces the static adapter; onCreateView attaches it to the RecyclerView right after
        // this returns.
        adapterNew = new NoticiasViewAdapter(getActivity(),rssItemListNew);
        Log.d("perfoserver","perfoserver temine paso a pantalla intereses:"+System.currentTimeMillis());
    }

}
