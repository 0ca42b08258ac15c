/*
 * Shows the BANXICO buy and sell history as a scrolling list, with one banner view placed among
 * the rows. onCreateView inflates the layout. CargoHistoricos then copies dated buy and sell
 * strings from the shared DolarUtils lists into the LOCAL_ arrays, and PasoAlAdapter turns those
 * arrays into HistoricoItem rows plus the banner. The two steps share the LOCAL_ arrays and
 * nCantLocales, so they must run in that order and before setAdapter.
 */
package com.beltatia.dolarnewsmx.fragments;

import android.os.Bundle;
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
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.objects.HistoricoItem;
import com.beltatia.dolarnewsmx.utils.DolarUtils;
import com.beltatia.dolarnewsmx.utils.adapters.HistoricoViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoricoFragment extends Fragment {
    /**
     * Size of the BANXICO date list, set by DameHistoricoFull; CargoHistoricos loops over this
     * many indexes.
     */
    public int nCantRegistrosHistoricos = 0;
    /**
     * Parallel arrays where index i holds the date, buy and sell text of one row; only indexes
     * below nCantLocales are filled.
     */
    public String[] LOCAL_FECHA, LOCAL_COMPRA, LOCAL_VENTA;
    public String[] K_REG_HISTORICO;
    View rootView;
    List<Object> histoItemListNew = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapterNew;
    private RecyclerView recyclerView;
    ArrayList<HashMap<String, String>> histoItemList = new ArrayList<>();

    /**
     * Rows copied without error, which can be fewer than nCantRegistrosHistoricos; PasoAlAdapter
     * reads exactly this many.
     */
    public int nCantLocales = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.solapa_historico, container, false);

        adapterNew = null;
        histoItemList = new ArrayList<HashMap<String, String>>();

        CargoHistoricos();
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
     * Fills one slot of each LOCAL_ array per index of the three BANXICO lists, prefixing buy and
     * sell with "$ ". A record whose lookup or write throws is skipped without leaving a gap,
     * because nCantLocales only advances after all three slots are set. The arrays hold 2999
     * slots, so records past that throw inside the try and are dropped.
     */
    public void CargoHistoricos() {


        long tiempoInicio = System.currentTimeMillis();
        Log.d("perfoserver", "perfoserver arranco:" + tiempoInicio);

        int nI = 0;

        K_REG_HISTORICO = new String[2999];

        nCantLocales = 0;

        LOCAL_FECHA = new String[2999];
        LOCAL_COMPRA = new String[2999];
        LOCAL_VENTA = new String[2999];


        DameHistoricoFull();

        for (nI = 0; nI < nCantRegistrosHistoricos; nI++) {

             try {
                 String datoCompra = DolarUtils.dolarValuesCompraHistorico.get(DolarType.BANXICO).get(nI);
                 String datoVenta = DolarUtils.dolarValuesVentaHistorico.get(DolarType.BANXICO).get(nI);
                 String datoFecha = DolarUtils.dolarHistorico.get(DolarType.BANXICO).get(nI);

                 LOCAL_FECHA[nCantLocales] = datoFecha;
                 LOCAL_COMPRA[nCantLocales] = "$ " + datoCompra;
                 LOCAL_VENTA[nCantLocales] = "$ " + datoVenta;

                 nCantLocales++;

             }catch (Exception e){ }
        }

    }

    /**
     * Builds the adapter list with rows in order and MainActivity.miBanneV2_3 at position 5 when
     * there are more than five rows. nIER counts loop turns that placed something, and nA maps the
     * loop index back to a row. Trace with 7 rows: nI runs from 0 to 7, nI 0–4 add rows 0–4, nI 5
     * places the banner, and nI 6 and 7 use nA 5 and 6.
     */
    public void PasoAlAdapter() {
        histoItemListNew = new ArrayList<>();
        int nIER = 0;
        int nA = 0;
        // With more than 5 rows the banner pass takes one more turn, so every row is still shown.
        for (int nI = 0; nI < nCantLocales + (nCantLocales > 5 ? 1 : 0); nI++) {
            try {
                if (nIER == 5) {
                    if (MainActivity.miBanneV2_3 != null) {
                        // Index 5 equals the list size here, so this appends. When the banner is
                        // null nothing is added, but nIER still advances and later rows still
                        // shift by nA--.
                        histoItemListNew.add(nIER, MainActivity.miBanneV2_3);
                    }
                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 1");
                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 1");

                    nIER++;
                } else {
                    nA = nI;
                    if (nI > 5) {
                        nA--;
                    }
                    HistoricoItem item = new HistoricoItem(LOCAL_FECHA[nA], LOCAL_COMPRA[nA], LOCAL_VENTA[nA]);
                    histoItemListNew.add(item);
                    nIER++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapterNew = new HistoricoViewAdapter(getActivity(), histoItemListNew);

        long tiempoInicio = System.currentTimeMillis();
        Log.d("perfoserver", "perfoserver temine paso a pantalla intereses:" + tiempoInicio);

    }



    public boolean DameHistoricoFull(){


        nCantRegistrosHistoricos = DolarUtils.dolarHistorico.get(DolarType.BANXICO).size();


        return true;

    }



}
