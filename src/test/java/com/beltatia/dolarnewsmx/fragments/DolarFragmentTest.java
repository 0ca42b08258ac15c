/*
 * Checks the quote tabs of the pager, one per DolarType. Each tab shows that bank's current buy
 * and sell quote and a line chart of earlier buy quotes; the first tab also shows a news list and
 * links to the pages after the bank tabs. buyPoints reads the chart's first series back as
 * numbers, so each test can compare the plot with the quote rows the app was given. The last test
 * puts news records straight into MainActivity's static array and count, then reruns the tab's
 * loaders.
 */
package com.beltatia.dolarnewsmx.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.AppHost;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DolarFragmentTest {

    /**
     * Pages after the bank tabs are indexed from this count: converter at TABS, history at TABS +
     * 1 and news at TABS + 2.
     */
    private static final int TABS = DolarType.values().length;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty array when the chart has no series. Otherwise it reads the first series
     * between x = 0 and x = 10, in order.
     */
    private static double[] buyPoints(View page) {
        GraphView graph = page.findViewById(R.id.graph);
        if (graph.getSeries().isEmpty()) {
            return new double[0];
        }
        List<Double> values = new ArrayList<>();
        Iterator<DataPoint> points = ((LineGraphSeries<DataPoint>) graph.getSeries().get(0)).getValues(0, 10);
        while (points.hasNext()) {
            values.add(points.next().getY());
        }
        return values.stream().mapToDouble(Double::doubleValue).toArray();
    }

    @Test
    public void mainTabShowsBanxicoQuoteChartAndNewsAndItsLinksMoveThePager() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        View page = AppHost.page(activity, 0).getView();

        assertEquals("$17.1", text(page, R.id.compra));
        assertEquals("$17.5", text(page, R.id.venta));
        // There are five buy values, newest first. The x labels index the same rows, so x = 0 is
        // 16/12 and x = 3 is 11/12.
        assertArrayEquals(new double[]{17.05, 17.2, 17.3, 17.25, 17.4}, buyPoints(page), 0);
        GraphView graph = page.findViewById(R.id.graph);
        assertEquals("16/12", graph.getGridLabelRenderer().getLabelFormatter().formatLabel(0, true));
        assertEquals("11/12", graph.getGridLabelRenderer().getLabelFormatter().formatLabel(3, true));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Each link moves the shared static viewPager: first to the converter, then history, then
        // news.
        page.findViewById(R.id.convertir).performClick();
        assertEquals(TABS, MainActivity.viewPager.getCurrentItem());
        page.findViewById(R.id.historicoMas).performClick();
        assertEquals(TABS + 1, MainActivity.viewPager.getCurrentItem());
        page.findViewById(R.id.vermas).performClick();
        assertEquals(TABS + 2, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void bankTabShowsThatBanksQuoteAndChart() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        View page = AppHost.page(activity, DolarType.BBVA.ordinal()).getView();

        assertEquals("$16.8", text(page, R.id.compra));
        assertEquals("$17.9", text(page, R.id.venta));
        // BBVA's chart plots only BBVA's own rows, which gives two points here.
        assertArrayEquals(new double[]{16.75, 16.7}, buyPoints(page), 0);
        // The BBVA page hosts a BBAdsBanner first in its square layout. Meanwhile the static
        // miBanneV2_2 ends up inside the MONEX page's layout.
        assertTrue(((ViewGroup) page.findViewById(R.id.layoutCuadradoPrincipal)).getChildAt(0) instanceof BBAdsBanner);
        assertSame(AppHost.page(activity, DolarType.MONEX.ordinal()).getView().findViewById(R.id.layoutCuadradoPrincipal),
                MainActivity.miBanneV2_2.getParent());
    }

    @Test
    public void shortHistoriesGiveFewerPointsAndABankWithoutHistoryNoChart() throws Exception {
        AppHost.servers(AppHost.data(folder.getRoot(), "quotes.csv",
                "BANXICO,2026-12-17,18.1,18.5\nBANXICO,2026-12-16,18.0,18.4\nBANXICO,2026-12-15,17.9,18.3\n"
                        + "IXE,2026-12-17,16.5,17.5\n"));
        MainActivity activity = AppHost.launch();

        // With three BANXICO rows, the newest is left out of the chart and only the older buys,
        // 18.0 and 17.9, are plotted. IXE has a single row, so it shows its quote of 16.5 but gets
        // no series at all.
        assertArrayEquals(new double[]{18.0, 17.9}, buyPoints(AppHost.page(activity, 0).getView()), 0);
        View ixe = AppHost.page(activity, DolarType.IXE.ordinal()).getView();
        assertEquals("$16.5", text(ixe, R.id.compra));
        assertEquals(0, buyPoints(ixe).length);
    }

    @Test
    public void newsRecordsWithTooFewFieldsAreSkippedMoreThanThreeAreCutToTwoAndNovemberDatesRead() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        DolarFragment tab = (DolarFragment) AppHost.page(activity, 0);

        // Of three records, "d~only~three" has too few "~" fields and is skipped, which leaves
        // nCantLocales at 2. A record whose last field is empty gets the asset image
        // vaciohttp.png.
        MainActivity.K_REG_NOTICIA = new String[]{"d~only~three", "d~Uno~l1~x~c~", "d~Dos~l2~y~c~http://i/2.png"};
        MainActivity.nCantRegistrosNoticias = 3;
        tab.CargoNoticias();
        assertEquals(2, tab.nCantLocales);
        assertEquals("Uno", tab.LOCAL_TITLE[0]);
        assertEquals("file:///android_asset/vaciohttp.png", tab.LOCAL_IMAGEN[0]);
        assertEquals("http://i/2.png", tab.LOCAL_IMAGEN[1]);

        // Four complete records still give two adapter rows and nCantLocales 2, so this tab keeps
        // at most two news items.
        MainActivity.K_REG_NOTICIA = new String[]{"d~A~l~x~c~", "d~B~l~x~c~", "d~C~l~x~c~", "d~D~l~x~c~"};
        MainActivity.nCantRegistrosNoticias = 4;
        tab.CargoNoticias();
        tab.PasoAlAdapter();
        assertEquals(2, DolarFragment.adapterNew.getItemCount());
        assertTrue(tab.nCantLocales == 2);

        // DameFechaV2 reads an RFC 1123 date and returns day/month, here 17/11 for 17 Nov. The
        // first argument is empty.
        assertEquals("17/11", tab.DameFechaV2("", "Tue, 17 Nov 2026 14:30:00 GMT"));
    }
}
