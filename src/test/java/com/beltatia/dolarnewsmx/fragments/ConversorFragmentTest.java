/*
 * Checks the converter page, which turns dollars into pesos and back using the rate of the bank
 * chosen in a spinner and the buy, sell or average radio button. Setup launches the app, moves the
 * pager to the converter through the main tab's button, and selects BANXICO. Touching a field
 * makes it the source, so typing there rewrites the other field. With BANXICO at 17.1 buy and 17.5
 * sell, 10 dollars give 171 pesos at buy and 175 at sell.
 */
package com.beltatia.dolarnewsmx.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.AppHost;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.DolarType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversorFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private View page;
    private EditText dollars;
    private EditText pesos;

    @Before
    public void openTheConverter() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        // Clicking convertir on the first tab moves the pager to the converter, so its fragment
        // and view exist before they are looked up.
        AppHost.page(activity, 0).getView().findViewById(R.id.convertir).performClick();
        page = AppHost.page(activity, DolarType.values().length).getView();
        dollars = page.findViewById(R.id.valor1);
        pesos = page.findViewById(R.id.valor2);
        pick(DolarType.BANXICO);
    }

    /**
     * Selecting by ordinal relies on the spinner listing banks in DolarType order. Idling the main
     * looper lets the selection callback run before the next assertion.
     */
    private void pick(DolarType bank) {
        ((Spinner) page.findViewById(R.id.valores)).setSelection(bank.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An ACTION_UP touch marks this field as the one being edited, so later text changes in it
     * drive the other field.
     */
    private static void touch(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(EditText field) {
        return field.getText().toString();
    }

    @Test
    public void convertsBothWaysWithTheChosenBankAndRate() {
        dollars.setText("10");
        assertEquals("171", text(pesos));

        page.findViewById(R.id.rbVenta).performClick();
        assertEquals("175", text(pesos));

        touch(pesos);
        pesos.setText("35");
        // 35 pesos at the 17.5 sell rate is exactly 2, shown without decimals. Switching to BBVA's
        // 17.9 gives 35 / 17.9 = 1.955…, shown as 1.96.
        assertEquals("2", text(dollars));

        pick(DolarType.BBVA);
        assertEquals("1.96", text(dollars));
    }

    @Test
    public void aZeroBanxicoRateLeavesTheFieldsUnwiredWithoutACrash() throws Exception {
        // The newest BANXICO quote is 0 for both buy and sell. The page still opens, and even
        // after choosing BBVA, typing 10 dollars leaves the pesos field empty.
        AppHost.servers(AppHost.data(folder.getRoot(), "quotes.csv",
                "BANXICO,2026-12-17,0,0\nBANXICO,2026-12-16,17.05,17.45\nBANXICO,2026-12-15,17.2,17.6\nBBVA,2026-12-17,16.8,17.9\n"));
        page = AppHost.page(AppHost.launch(), DolarType.values().length).getView();
        dollars = page.findViewById(R.id.valor1);
        pesos = page.findViewById(R.id.valor2);
        pick(DolarType.BBVA);
        dollars.setText("10");
        assertEquals("", text(pesos));
    }

    @Test
    public void averageIsTheMidpointRoundedToTwoDecimalsAndPartialNumbersConvertNothing() {
        page.findViewById(R.id.rbProm).performClick();
        dollars.setText("1");
        // The average rate is (17.1 + 17.5) / 2 = 17.3. Then 100 pesos / 17.3 = 5.780…, shown as
        // 5.78.
        assertEquals("17.3", text(pesos));

        touch(pesos);
        pesos.setText("100");
        assertEquals("5.78", text(dollars));
        // A lone "." or an empty field is not a number, so the dollars field keeps its last value.
        pesos.setText(".");
        assertEquals("5.78", text(dollars));
        pesos.setText("");
        assertEquals("5.78", text(dollars));

        touch(dollars);
        // After dollars is touched it becomes the source again: 2 × 17.3 = 34.6.
        dollars.setText("2");
        assertEquals("34.6", text(pesos));
    }
}
