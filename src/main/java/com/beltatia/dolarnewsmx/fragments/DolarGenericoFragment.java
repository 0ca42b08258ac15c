/*
 * Shows the buy and sell quotes and a chart of up to five recent buy values for one DolarType,
 * plus an ad banner chosen by that type's ordinal. setType must be called before the view is
 * created, because onCreateView calls PasoAPantallaDolar and MuestroAds, which both read the type.
 * Quote and chart data come from the shared maps in DolarUtils, and the chart is drawn only when
 * those maps already hold buy values.
 */
package com.beltatia.dolarnewsmx.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.view.banner.AdSize;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.utils.DolarUtils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DolarGenericoFragment extends Fragment {
    View rootView;
    public static String count_str="0";
    ListView listView;
    TextView NomatchFound,compra,venta,data;
    GraphView graph;
    String currentdate;
    public RelativeLayout layoutBannerPrincipalAd;

    /**
     * Selects which quotes, history and banner this instance shows; it is null until setType is
     * called.
     */
    private DolarType type;

    public void setType(DolarType pType){
        this.type = pType;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //referenciamos al archivo xml
        rootView = inflater.inflate(R.layout.solapa_dolar_generico, container, false);
        layoutBannerPrincipalAd = rootView.findViewById(R.id.layoutCuadradoPrincipal);
        graph = rootView.findViewById(R.id.graph);
        compra = rootView.findViewById(R.id.compra);
        venta = rootView.findViewById(R.id.venta);

        // With no buy values loaded yet, the quote texts and chart keep their layout defaults.
        if(DolarUtils.dolarValuesCompra.size()>0){
           PasoAPantallaDolar();
        }

        MuestroAds();
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    public void MuestroAds(){
        // Ordinal 1 reuses MainActivity's second shared banner, first detached from any earlier
        // parent because a view can have only one parent.
        if(type.ordinal()==1) {
            if (MainActivity.miBanneV2_2 != null && layoutBannerPrincipalAd != null) {
                if (MainActivity.miBanneV2_2.getParent() != null) {
                    ((ViewGroup) MainActivity.miBanneV2_2.getParent()).removeView(MainActivity.miBanneV2_2);
                }
                layoutBannerPrincipalAd.addView(MainActivity.miBanneV2_2);
            }
        }
        // Ordinals above 1 create and load a new 300x250 banner on every call; ordinal 0 shows no
        // banner.
        if(type.ordinal()>1) {
            BBAdsBanner bbBanner = new BBAdsBanner(getContext(), "YOUR_BBADS_APP_ID");
            bbBanner.setAdSize(AdSize.BANNER_300x250);
            bbBanner.setTrafficDestination(TrafficDestination.MONETIZATION);
            bbBanner.loadAd();
            layoutBannerPrincipalAd.addView(bbBanner);
        }
    }
    public void PasoAPantallaDolar(){
        Log.d("comofunco","comofunco paso dolar a pantalla");
        compra.setText("$"+DolarUtils.getDolarCompra(type));
        venta.setText("$"+DolarUtils.getDolarVenta(type));

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM");
        String fecha;

        if(DolarUtils.dolarHistorico.get(type)!=null) {

            int longitud = 5;
            // Caps the chart at five points; a history of two entries gives two points at x = 0
            // and 1.
            if (DolarUtils.dolarHistorico.get(type).size() < 5) {
                longitud = DolarUtils.dolarHistorico.get(type).size();
            }

            DataPoint[] points = new DataPoint[longitud];
            String[] xLabels = new String[longitud];

            for (int i = 0; i < longitud; i++) {
                try {
                    Date date =  sdf2.parse(DolarUtils.dolarHistorico.get(type).get(i));
                    fecha= sdf2.format(date);
                    xLabels[i] = fecha;
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The x value is the list index and the y value is the buy quote at that index, so
                // both history lists for the type must line up by position.
                points[i] = new DataPoint(i, Double.parseDouble(DolarUtils.dolarValuesCompraHistorico.get(type).get(i)));


            }

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
            graph.getGridLabelRenderer().setGridColor(Color.BLACK);
            graph.getGridLabelRenderer().setHighlightZeroLines(false);
            graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.BLACK);
            graph.getGridLabelRenderer().setVerticalLabelsColor(Color.BLACK);
            graph.getGridLabelRenderer().reloadStyles();
            series.setColor(Color.BLACK);
            graph.addSeries(series);
            graph.setTitleColor(Color.BLACK);
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
            staticLabelsFormatter.setHorizontalLabels(xLabels);
            graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        }
    }
}
