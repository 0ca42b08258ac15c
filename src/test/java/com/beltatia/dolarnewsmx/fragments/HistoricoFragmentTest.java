/*
 * Checks the history page, which lists BANXICO quote rows newest first as date, buy and sell. The
 * static banner miBanneV2_3 is inserted as the sixth entry, at index 5 with view type 2. The first
 * test uses the default quotes, and the second builds eleven daily rows so the order after the
 * banner can be followed to the end.
 */
package com.beltatia.dolarnewsmx.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.AppHost;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.objects.HistoricoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoricoFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Formats a HistoricoItem as date, buy and sell with single spaces. The cast fails if given
     * the banner entry.
     */
    private static String row(Object item) {
        HistoricoItem row = (HistoricoItem) item;
        return row.getFechahistorico() + " " + row.getComprahistorico() + " " + row.getVentahistorico();
    }

    @Test
    public void historyListsBanxicoRowsWithTheBannerAtRowFive() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        HistoricoFragment historico = (HistoricoFragment) AppHost.page(activity, DolarType.values().length + 1);

        RecyclerView list = historico.getView().findViewById(R.id.recycler_view);
        // The list holds six quote rows plus the banner. Indexes 0 to 4 run from 16/12 to 10/12,
        // the banner sits at 5 and 09/12 follows at 6.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("09/12/2026 $ 17.35 $ 17.75", row(historico.histoItemListNew.get(6)));
        assertEquals("16/12/2026 $ 17.05 $ 17.45", row(historico.histoItemListNew.get(0)));
        assertEquals("10/12/2026 $ 17.4 $ 17.8", row(historico.histoItemListNew.get(4)));
        assertSame(MainActivity.miBanneV2_3, historico.histoItemListNew.get(5));
        assertEquals(2, list.getAdapter().getItemViewType(5));
    }

    @Test
    public void rowsAfterTheBannerFollowInDateOrderToTheLast() throws Exception {
        // The rows are 31/12, then 30/12 down to 21/12, each with buy 17.<day> and sell 18, for
        // example 17.26 on the 26th.
        StringBuilder quotes = new StringBuilder("BANXICO,2026-12-31,18,18.5\n");
        for (int day = 30; day > 20; day--) {
            quotes.append("BANXICO,2026-12-").append(day).append(",17.").append(day).append(",18\n");
        }
        AppHost.servers(AppHost.data(folder.getRoot(), "quotes.csv", quotes.toString()));
        HistoricoFragment historico = (HistoricoFragment) AppHost.page(AppHost.launch(), DolarType.values().length + 1);

        // 31/12 is not listed, because index 0 is 30/12. So 26/12 lands at 4, the banner at 5,
        // 25/12 at 6 and 21/12 at 10, eleven entries in all.
        assertEquals("26/12/2026 $ 17.26 $ 18", row(historico.histoItemListNew.get(4)));
        assertEquals("25/12/2026 $ 17.25 $ 18", row(historico.histoItemListNew.get(6)));
        assertEquals("24/12/2026 $ 17.24 $ 18", row(historico.histoItemListNew.get(7)));
        assertEquals("21/12/2026 $ 17.21 $ 18", row(historico.histoItemListNew.get(10)));
        assertEquals(11, historico.histoItemListNew.size());
    }
}
