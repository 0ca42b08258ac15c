/*
 * Shows a news list built from "~"-separated records held in MainActivity, with one banner view
 * after the second item. onCreateView runs CargoNoticias. CargoNoticias takes the records through
 * DameNoticiasServerFull, splits each into fields, cleans the text with CorregirAcentos and Jsoup,
 * and stores it in the LOCAL_ arrays. PasoAlAdapter then filters those rows into NoticiasItem
 * objects for the adapter. The LOCAL_ arrays and nCantLocales are the state shared between the two
 * steps, so loading must finish first. DameFechaV2 separately turns several pubDate layouts into a
 * day/month string.
 */
package com.beltatia.dolarnewsmx.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.NoticiasItem;
import com.beltatia.dolarnewsmx.utils.adapters.NoticiasViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NoticiasFragment extends Fragment {
    public int nCantRegistrosNoticias = 0;
    /**
     * Rows stored without error; every LOCAL_ array is filled at indexes below this.
     */
    public int nCantLocales = 0;
    public String[] LOCAL_PUB_DATE, LOCAL_TITLE, LOCAL_LINK, LOCAL_DESCRIPCION, LOCAL_IMAGEN, LOCAL_FECHA_CARGA;
    public String[] K_REG_NOTICIA;
    View rootView;
    List<Object> rssItemListNew = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapterNew;
    private RecyclerView recyclerView;
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pais", "");

        rootView = inflater.inflate(R.layout.solapa_noticia, container, false);

        adapterNew = null;
        rssItemList = new ArrayList<HashMap<String, String>>();

        // Any exception leaving CargoNoticias is caught here, so rows stored before it are still
        // passed to PasoAlAdapter.
        try {
            CargoNoticias();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PasoAlAdapter();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapterNew);

        new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // Let the parent intercept drags again while scrolling the list
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });

        return rootView;
    }

    /**
     * Reads nCantRegistrosNoticias records and writes one slot of each LOCAL_ array per record. A
     * null record, or one with fewer than six fields, throws before the inner try and ends the
     * whole load. The catch in onCreateView keeps the rows already stored.
     */
    public void CargoNoticias() {



        long tiempoInicio = System.currentTimeMillis();
        Log.d("perfoserver", "perfoserver arranco:" + tiempoInicio);

        K_REG_NOTICIA = new String[2999];
        nCantRegistrosNoticias = 0;
        nCantLocales = 0;

        LOCAL_LINK = new String[2999];
        LOCAL_TITLE = new String[2999];
        LOCAL_PUB_DATE = new String[2999];
        LOCAL_DESCRIPCION = new String[2999];
        LOCAL_IMAGEN = new String[2999];
        LOCAL_FECHA_CARGA = new String[2999];

        // Replaces K_REG_NOTICIA with MainActivity's array and sets the loop bound, so it must run
        // before the loop.
        DameNoticiasServerFull();

        for (int nI = 0; nI < nCantRegistrosNoticias; nI++) {
            // Record layout: pubDate~title~link~description~category~image
            String[] K_REG_NOTICIA_COMPLETO = K_REG_NOTICIA[nI].split("~", -1);

            // The split limit of -1 keeps trailing empty fields, so a record ending in "~" still
            // yields six entries, with an empty image.
            String K_REG_NOTICIA_PUB_DATE = K_REG_NOTICIA_COMPLETO[0];
            String K_REG_NOTICIA_TITLE = K_REG_NOTICIA_COMPLETO[1];
            String K_REG_NOTICIA_LINK = K_REG_NOTICIA_COMPLETO[2];
            String K_REG_NOTICIA_DESCRIPCION = K_REG_NOTICIA_COMPLETO[3];
            String K_REG_NOTICIA_CATEGORIA = K_REG_NOTICIA_COMPLETO[4];
            String K_REG_NOTICIA_IMAGEN = K_REG_NOTICIA_COMPLETO[5];

            try{
                // Newlines become spaces, and each pair of spaces is removed outright, so "a  b"
                // becomes "ab". One escaped sequence becomes an apostrophe. The description gets
                // the same treatment below.
                K_REG_NOTICIA_TITLE = K_REG_NOTICIA_TITLE.replace("\n", " ").replace("  ", "").replace("\u00e2\u0080\u009c", "'");
                LOCAL_LINK[nCantLocales] = K_REG_NOTICIA_LINK.replace("\n", "");

                K_REG_NOTICIA_DESCRIPCION = K_REG_NOTICIA_DESCRIPCION.replace("\n", " ").replace("  ", "").replace("\u00e2\u0080\u009c", "'");

                // Descriptions containing this marker get fixed text. The link is also cut at its
                // first space with its commas removed, so "a,b c" becomes "ab".
                if (K_REG_NOTICIA_DESCRIPCION.contains("Annuar")){
                    K_REG_NOTICIA_DESCRIPCION = "Toca para mas detalles y salas donde se exhibe...";
                    LOCAL_LINK[nCantLocales] = LOCAL_LINK[nCantLocales].split(" ")[0].replace(",", "");
                }


                String K_CORREGIDO = CorregirAcentos(K_REG_NOTICIA_TITLE);
                String K_CORREGIDO_C = CorregirAcentos(K_REG_NOTICIA_DESCRIPCION);
                // Parsing with Jsoup and taking text() drops HTML tags and decodes entities; the
                // title does not go through this step.
                Document docDesc = Jsoup.parse(K_CORREGIDO_C);
                K_CORREGIDO_C = docDesc.text();

                LOCAL_PUB_DATE[nCantLocales] = K_REG_NOTICIA_PUB_DATE;
                LOCAL_TITLE[nCantLocales] = K_CORREGIDO;


                // Only a non-empty value containing "http" is kept; anything else points to the
                // bundled placeholder image.
                if (!K_REG_NOTICIA_IMAGEN.isEmpty() && K_REG_NOTICIA_IMAGEN.contains("http")) {
                    LOCAL_IMAGEN[nCantLocales] = K_REG_NOTICIA_IMAGEN;
                } else {
                    LOCAL_IMAGEN[nCantLocales] = "file:///android_asset/vaciohttp.png";
                }

                LOCAL_DESCRIPCION[nCantLocales] = K_CORREGIDO_C;


                // Each row records its load time as 14 digits, from year down to seconds, in the
                // device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Calendar cal = Calendar.getInstance();
                String FechaUltimaCargaPushV = dateFormat.format(cal.getTime());

                LOCAL_FECHA_CARGA[nCantLocales] = FechaUltimaCargaPushV;

                // Advanced only after every slot is written, so a record that throws leaves no
                // gap; its partly written slot is overwritten by the next record.
                nCantLocales += 1;
            }catch (Exception e){}


        }

    }


    /**
     * Replacements run in the listed order. Sequences that share a prefix with a shorter entry
     * must stay above it: the lone "Ã" and "â€" entries would otherwise consume the start of the
     * longer matches. "&quot;" is removed, not turned into a quote.
     */
    public String CorregirAcentos(String MiLeyenda) {

        MiLeyenda = MiLeyenda.replace("Ã¡", "á");
        MiLeyenda = MiLeyenda.replace("Ã¤", "ä");
        MiLeyenda = MiLeyenda.replace("Ã©", "é");
        MiLeyenda = MiLeyenda.replace("\u00ed\u00a9", "é");
        MiLeyenda = MiLeyenda.replace("Ã³", "ó");
        MiLeyenda = MiLeyenda.replace("íº", "ú");
        MiLeyenda = MiLeyenda.replace("Ãº", "ú");
        MiLeyenda = MiLeyenda.replace("Ã±", "ñ");
        MiLeyenda = MiLeyenda.replace("í‘", "Ñ");
        MiLeyenda = MiLeyenda.replace("Ã", "í");
        MiLeyenda = MiLeyenda.replace("\u00e2\u20ac\u201c", "–");
        MiLeyenda = MiLeyenda.replace("â€™", "'");
        MiLeyenda = MiLeyenda.replace("â€¦", "...");
        MiLeyenda = MiLeyenda.replace("\u00e2\u20ac\u201c", "-");
        MiLeyenda = MiLeyenda.replace("â€œ", "");
        MiLeyenda = MiLeyenda.replace("â€˜", "'");
        MiLeyenda = MiLeyenda.replace("â€¢", "-");
        MiLeyenda = MiLeyenda.replace("â€¡", "c");

        MiLeyenda = MiLeyenda.replace("â€", "");
        MiLeyenda = MiLeyenda.replace("Â", "");
        MiLeyenda = MiLeyenda.replace("\u00ed\u00a0",  "à");
        MiLeyenda = MiLeyenda.replace("í¨",  "è");
        MiLeyenda = MiLeyenda.replace("íˆ",  "È");
        MiLeyenda = MiLeyenda.replace("â‚¬",  "€");
        MiLeyenda = MiLeyenda.replace("eÌ€", "è");
        MiLeyenda = MiLeyenda.replace("í²",  "ò");
        MiLeyenda = MiLeyenda.replace("í¹",  "ù");

        MiLeyenda = MiLeyenda.replace("&quot;", "");

        return MiLeyenda;

    }


    /**
     * Returns "" unless esFechaGMT is shorter than 10 characters. Otherwise it rewrites pubDate as
     * "yyyy-MM-dd HH:mm:00" through the format branch that matches, tries to parse it, and returns
     * MiDia + "/" + MiMes. No branch's output contains "T" or ",", so at most one branch rewrites
     * the value.
     */
    public String DameFechaV2(String esFechaGMT, String pubDate) {

        Log.d("mifecha ", "mifecha viene " + pubDate);

        Date MiFechaTx = Calendar.getInstance().getTime();

        String MiAnio;
        String MiMes = "01";
        String MiDia = "01";

        String ValorV2 = pubDate;


        if (esFechaGMT.length() < 10) {

            // Plain layout with the date at positions 0–9 and HH:mm at 11–15; it needs at least 16
            // characters, or substring throws out of the method.
            if (!pubDate.contains("T") && !pubDate.contains(",")) {
                MiAnio = pubDate.substring(0, 4);
                MiMes = pubDate.substring(5, 7);
                MiDia = pubDate.substring(8, 10);
                ValorV2 = MiAnio + "-" + MiMes + "-" + MiDia + " " + pubDate.substring(11, 16) + ":00";
            }

//                 0000000000011111111111222222
//                 012345678901234567890123456789
//                 2019-10-20T20:03:01.660Z
//                 yyyy-MM-dd HH:mm:ss
            if (ValorV2.contains("T") && !ValorV2.contains("GMT") && ValorV2.contains("Z")) {
                MiAnio = ValorV2.substring(0, 4);
                MiMes = ValorV2.substring(5, 7);
                MiDia = ValorV2.substring(8, 10);
                ValorV2 = MiAnio + "-" + MiMes + "-" + MiDia + " " + ValorV2.substring(11, 16) + ":00";
            }

            if (ValorV2.contains("T") && !ValorV2.contains("GMT") && !ValorV2.contains("Z")) {
                MiAnio = ValorV2.substring(0, 4);
                MiMes = ValorV2.substring(5, 7);
                MiDia = ValorV2.substring(8, 10);
                ValorV2 = MiAnio + "-" + MiMes + "-" + MiDia + " " + ValorV2.substring(11, 16) + ":00";
            }

            //012345678901234567890123456789
            //Tue, 08 Oct 2019 02:24:49 GMT"
            //yyyy-MM-dd HH:mm:ss
            if (ValorV2.contains(",") && ValorV2.contains("GMT")) {
                MiAnio = ValorV2.substring(12, 14);
                // Month names are replaced throughout the string. With the day at positions 5–6,
                // the month number then lands at 8–9, so "Tue, 08 Oct" becomes "Tue, 08 10". Both
                // "Set" and "Sep" map to 09.
                MiMes = ValorV2.replace("Jan", "01");
                MiMes = MiMes.replace("Feb", "02");
                MiMes = MiMes.replace("Mar", "03");
                MiMes = MiMes.replace("Apr", "04");
                MiMes = MiMes.replace("May", "05");
                MiMes = MiMes.replace("Jun", "06");
                MiMes = MiMes.replace("Jul", "07");
                MiMes = MiMes.replace("Aug", "08");
                MiMes = MiMes.replace("Set", "09");
                MiMes = MiMes.replace("Sep", "09");
                MiMes = MiMes.replace("Oct", "10");
                MiMes = MiMes.replace("Nov", "11");
                MiMes = MiMes.replace("Dec", "12");
                MiMes = MiMes.substring(8, 10);

                MiDia = ValorV2.substring(5, 7);

                // The hour at positions 17–18 drops by 2 with no zero padding, so "05:24" gives
                // "3:24". Hours below 3 become "00" and keep their minutes, so "02:24" gives
                // "00:24".
                String MiHoraTx = (Integer.parseInt(ValorV2.substring(17, 19))>=3)?Integer.parseInt(ValorV2.substring(17, 19))-2 + ValorV2.substring(19, 22):"00" + ValorV2.substring(19, 22);
                ValorV2 = MiAnio + "-" + MiMes + "-" + MiDia + " " + MiHoraTx + ":00";
            }

            //012345678901234567890123456789
            //Tue, 08 Oct 2019 02:24:49 +0000
            //yyyy-MM-dd HH:mm:ss
            if (ValorV2.contains(",") && !ValorV2.contains("GMT") && ValorV2.length() > 26) {
                MiAnio = ValorV2.substring(12, 16);
                MiMes = ValorV2.replace("Jan", "01");
                MiMes = MiMes.replace("Feb", "02");
                MiMes = MiMes.replace("Mar", "03");
                MiMes = MiMes.replace("Apr", "04");
                MiMes = MiMes.replace("May", "05");
                MiMes = MiMes.replace("Jun", "06");
                MiMes = MiMes.replace("Jul", "07");
                MiMes = MiMes.replace("Aug", "08");
                MiMes = MiMes.replace("Set", "09");
                MiMes = MiMes.replace("Sep", "09");
                MiMes = MiMes.replace("Oct", "10");
                MiMes = MiMes.replace("Nov", "11");
                MiMes = MiMes.replace("Dec", "12");
                MiMes = MiMes.substring(8, 10);

                MiDia = ValorV2.substring(5, 7);
                String MiHoraTx = ValorV2.substring(17, 22);
                // The hour is lowered, here by 3, only when "+0000" is present: "07:10" gives
                // "4:10", and hours below 3 become "00". Any other offset keeps HH:mm as read.
                MiHoraTx = (ValorV2.contains("+0000"))?(Integer.parseInt(ValorV2.substring(17, 19))>=3)?Integer.parseInt(ValorV2.substring(17, 19))-3 + ValorV2.substring(19, 22):"00" + ValorV2.substring(19, 22):MiHoraTx;
                ValorV2 = MiAnio + "-" + MiMes + "-" + MiDia + " " + MiHoraTx + ":00";

            }
            //012345678901234567890123456789
            //Tue, 08 Oct 2019 02:24:49
            //yyyy-MM-dd HH:mm:ss
            if (ValorV2.contains(",") && !ValorV2.contains("GMT") && ValorV2.length() < 26) {
                // Taken only by comma layouts without GMT that are shorter than 26 characters. A
                // value of exactly 26 characters matches neither this branch nor the one above and
                // is parsed as is.
                MiAnio = ValorV2.substring(12, 16);
                MiMes = ValorV2.replace("Jan", "01");
                MiMes = MiMes.replace("Feb", "02");
                MiMes = MiMes.replace("Mar", "03");
                MiMes = MiMes.replace("Apr", "04");
                MiMes = MiMes.replace("May", "05");
                MiMes = MiMes.replace("Jun", "06");
                MiMes = MiMes.replace("Jul", "07");
                MiMes = MiMes.replace("Aug", "08");
                MiMes = MiMes.replace("Set", "09");
                MiMes = MiMes.replace("Sep", "09");
                MiMes = MiMes.replace("Oct", "10");
                MiMes = MiMes.replace("Nov", "11");
                MiMes = MiMes.replace("Dec", "12");
                MiMes = MiMes.substring(8, 10);

                MiDia = ValorV2.substring(5, 7);
                ValorV2 = MiAnio + "-" + MiMes + "-" + MiDia + " " + ValorV2.substring(17, 22) + ":00";

            }

            // A parse failure is swallowed and leaves convertedCurrentDateV2 null; the next block
            // then throws on getTime, and its catch skips it.
            SimpleDateFormat formatoV2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedCurrentDateV2 = null;

            try {
                convertedCurrentDateV2 = formatoV2.parse(ValorV2);
            } catch (Exception ignored) {
            }

            Log.d("mifecha ", "mifecha converti " + convertedCurrentDateV2);
            Log.d("mifecha ", "mifecha ahora " + MiFechaTx);

            try {
                long diff = MiFechaTx.getTime() - convertedCurrentDateV2.getTime();

                long seconds = diff / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;

                if (days > 0 && days < 30) {
                    pubDate = days + "d";
                } else if (hours > 0 && hours < 24) {
                    pubDate = hours + "h";
                } else if (minutes > 0 && minutes < 60) {
                    pubDate = minutes + "m";
                }
            } catch (Exception ignored) {
            }


            // MiDia and MiMes stay "01" when no branch set them, so an unrecognised layout returns
            // "01/01".
            pubDate = MiDia + "/" + MiMes;
        } else {
            pubDate = "";
        }

        Log.d("mifecha ", "mifecha salida " + pubDate);
        return pubDate;
    }




    /**
     * Turns the stored rows into NoticiasItem objects in order. A "?" is stripped from a title
     * unless the title also has "¿". Rows whose title or description contains "ç" or "õ" are left
     * out and do not count toward nIER. Any exception from a row is ignored and the loop moves on.
     */
    public void PasoAlAdapter() {
        rssItemListNew = new ArrayList<>();
        int nIER = 0;
        for (int nI = 0; nI < nCantLocales; nI++) {
            if (LOCAL_TITLE[nI].contains("?") && !LOCAL_TITLE[nI].contains("¿")) {
                LOCAL_TITLE[nI] = LOCAL_TITLE[nI].replace("?", "");
            }
            try {
                if (LOCAL_IMAGEN[nI].contains("vaciohttp")) {

                }
                if (!LOCAL_TITLE[nI].contains("ç") && !LOCAL_TITLE[nI].contains("õ") && !LOCAL_DESCRIPCION[nI].contains("ç") && !LOCAL_DESCRIPCION[nI].contains("õ")) {
                    // Packs pubDate~title~link~image~description, with line breaks and <br> tags
                    // turned into spaces. The image comes before the description, unlike in the
                    // incoming record, and the category is not included.
                    String DAME_LA_DESCRIPCION = LOCAL_PUB_DATE[nI] + "~" + LOCAL_TITLE[nI].replace("<br />", " ").replace("<br>", " ").replace("\n", " ") + "~" + LOCAL_LINK[nI] + "~" + LOCAL_IMAGEN[nI] + "~" + LOCAL_DESCRIPCION[nI].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                    NoticiasItem item = new NoticiasItem(LOCAL_LINK[nI], LOCAL_TITLE[nI], LOCAL_PUB_DATE[nI], LOCAL_DESCRIPCION[nI], LOCAL_IMAGEN[nI], "CH", DAME_LA_DESCRIPCION);

                    rssItemListNew.add(item);

                    nIER += 1;
                }

                // nIER counts only news items. The banner goes at position 2 right after the second
                // item is added, once, and only when k_vengo_de_noti is false.
                if (nIER == 2 && rssItemListNew.size() == 2) {
                    // The size check stops a second insertion: once the banner is added the list
                    // holds three entries, so later turns that leave nIER at 2 do not match.
                    if (MainActivity.miBanneV2_4 != null && !MainActivity.k_vengo_de_noti) {
                        rssItemListNew.add(nIER, MainActivity.miBanneV2_4);
                    }
                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 1");
                }


            } catch (Exception ignored) {
            }
        }

        //se vacio
        if (nIER == 0) {
            // When no row was accepted, this single placeholder replaces the list, so the adapter
            // never gets an empty list.
            NoticiasItem item = new NoticiasItem("Drag", "No hay noticias en este momento...", "", "Deslice para recargar...", "drag.png", "GR", "");
            rssItemListNew.add(item);
        }

        adapterNew = new NoticiasViewAdapter(getActivity(), rssItemListNew);

        long tiempoInicio = System.currentTimeMillis();
        Log.d("perfoserver", "perfoserver temine paso a pantalla intereses:" + tiempoInicio);

    }


    /**
     * Assigns MainActivity's array reference, not a copy, so the fragment reads the records
     * MainActivity holds. The count also comes from MainActivity and must not exceed the array's
     * length. It always returns true.
     */
    public boolean DameNoticiasServerFull(){

        K_REG_NOTICIA = MainActivity.K_REG_NOTICIA;
        nCantRegistrosNoticias = MainActivity.nCantRegistrosNoticias;

        return true;


    }



}
