/*
 * Converts an amount between two text fields using a rate from DolarUtils: the first field times
 * the rate fills the second, and the second divided by the rate fills the first. The spinner picks
 * a DolarType, and the radio group picks the buy rate, the sell rate or their average. All
 * listeners share two fields: cual, which records which field the user last touched and so which
 * way to convert, and cMultiplicador, the current rate. onCreateView finds the views before wiring
 * any listener, then moves a banner view owned by MainActivity into this layout.
 */
package com.beltatia.dolarnewsmx.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.utils.DolarUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversorFragment extends Fragment {
    View rootView;
    public RelativeLayout layoutBannerPrincipalAd;
    EditText valor1;
    EditText valor2;
    /**
     * Direction of conversion: 0 makes valor1 the source and valor2 the result, 1 the reverse.
     * Only the touch listeners change it; the watchers and the rate listeners read it.
     */
    int cual = 0;
    /**
     * Factor from valor1 to valor2. It starts as the BANXICO buy rate and is replaced whenever the
     * spinner or radio selection changes.
     */
    private double cMultiplicador = 0;
    private RadioGroup rGroup;
    private RadioButton rbCompra, rbVenta, rbProm;
    /**
     * cProm receives the BANXICO buy/sell average as a decimal string; for example, buy 17.0 and
     * sell 17.5 give "17.25".
     */
    String cProm = ""; Map<Integer, String> radios = new HashMap<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.solapa_conversor, container, false);
        layoutBannerPrincipalAd = this.rootView.findViewById(R.id.layoutCuadradoPrincipal2);
        this.rGroup = rootView.findViewById(R.id.radioGroup);
        this.rbCompra = this.rootView.findViewById(R.id.rbCompra);
        this.rbVenta = this.rootView.findViewById(R.id.rbVenta);
        this.rbProm = this.rootView.findViewById(R.id.rbProm);
        // The buy radio is checked first so the checked radio agrees with the initial rate read on
        // the next line.
        rbCompra.setChecked(true);
        cMultiplicador = DolarUtils.getDolarCompra(DolarType.BANXICO);
        // Looked up before any listener is set, since the spinner and radio listeners read them.
        valor1 = this.rootView.findViewById(R.id.valor1);
        valor2 = this.rootView.findViewById(R.id.valor2);
        // The spinner and radio listeners are set up only when DolarUtils holds buy values;
        // otherwise the BANXICO buy rate stays fixed.
        if (DolarUtils.dolarValuesCompra.size() > 0)
            initializeRadios();
        // The fields' listeners are wired only when a nonzero rate exists, because the reverse
        // conversion divides by this value.
        if (cMultiplicador != 0) {
            cProm = ((DolarUtils.getDolarCompra(DolarType.BANXICO) + DolarUtils.getDolarVenta(DolarType.BANXICO))/2) + "";
            
            // When the finger lifts, valor1 is highlighted and becomes the source. Returning false
            // lets the EditText still handle the touch, so it gains focus and a cursor.
            valor1.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                
                if (action == MotionEvent.ACTION_UP){
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable for the same drawables.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        valor1.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde));
                        valor2.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde2));
                    } else {
                        valor1.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde));
                        valor2.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde2));
                    }
                    valor1.setTextColor(Color.BLACK);
                    valor2.setTextColor(Color.GRAY);
                    
                    cual = 0;
                }
                return false;
            });
            
            valor1.addTextChangedListener(new TextWatcher() {
                private String current = "";
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void afterTextChanged(Editable s) {
                    // current is never reassigned, so this check only skips the case where the
                    // text is empty.
                    if (!s.toString().equals(current)) {
                        valor1.removeTextChangedListener(this);
                        valor1.addTextChangedListener(this);
                        // This guard stops a feedback loop: setting valor2's text fires valor2's
                        // watcher, but that watcher does nothing while cual is 0.
                        if (cual == 0) {
                            double dV;
                            try {
                                dV = Double.parseDouble(valor1.getText().toString());
                            } catch (NumberFormatException e) {
                                // Empty or incomplete number: nothing to convert yet
                                return;
                            }
                            // Example: 100 at a rate of 17.25 gives 1725.
                            dV = dV * cMultiplicador;
                            // The pattern keeps at most two decimals and drops trailing zeros, so
                            // 1725.0 shows as "1725" and 5.797101 as "5.8".
                            DecimalFormat f = new DecimalFormat("#.##");
                            String S = f.format(dV);
                            valor2.setText(S);
                        }
                    }
                }
            });
            
            // This mirrors valor1's listener: valor2 becomes the highlighted source and cual
            // becomes 1.
            valor2.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        valor2.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde));
                        valor1.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde2));
                    } else {
                        valor2.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde));
                        valor1.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.layoutredondeado2soloborde2));
                    }
                    valor2.setTextColor(Color.BLACK);
                    valor1.setTextColor(Color.GRAY);
                    cual = 1;
                }
                return false;
            });
            
            valor2.addTextChangedListener(new TextWatcher() {
                private String current = "";
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().equals(current)) {
                        valor2.removeTextChangedListener(this);
                        valor2.addTextChangedListener(this);
                        // Runs only while valor2 is the source, so the setText into valor1 below
                        // does not start valor1's watcher converting back.
                        if (cual == 1) {
                            double dV;
                            try {
                                dV = Double.parseDouble(valor2.getText().toString());
                            } catch (NumberFormatException e) {
                                // Empty or incomplete number: nothing to convert yet
                                return;
                            }
                            // Example: 1725 at a rate of 17.25 gives 100. cMultiplicador cannot be
                            // zero when this watcher is added, though a later rate change could
                            // set it to zero.
                            dV = dV / cMultiplicador;
                            DecimalFormat f = new DecimalFormat("#.##");
                            String S = f.format(dV);
                            valor1.setText(S);
                        }
                    }
                }
            });
        }
        
        MuestroAds();
        
        return rootView;
    }
    
     
    
    /**
     * Fills the spinner with the name of each DolarType. It also wires the spinner and the radio
     * group, so that any change recomputes cMultiplicador from the selected type and the checked
     * radio and then redoes the conversion from the current source field. It reads valor1, valor2,
     * rGroup and the radio buttons, so those must be found first.
     */
    public void initializeRadios() {
        List<String> categories = new ArrayList<>();
        for (DolarType dolarType : DolarType.values())
            categories.add(dolarType.getName());
        
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner valores = rootView.findViewById(R.id.valores);
        valores.setAdapter(dataAdapter);
        valores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The type is recovered from its displayed name, so the names must round-trip
                // through parseDolarType.
                DolarType dolarType = DolarType.parseDolarType(valores.getSelectedItem().toString());
                if (rbVenta.isChecked())
                    cMultiplicador = DolarUtils.getDolarVenta(dolarType);
                else if (rbCompra.isChecked())
                    cMultiplicador = DolarUtils.getDolarCompra(dolarType);
                else if (rbProm.isChecked())
                    cMultiplicador = (DolarUtils.getDolarCompra(dolarType) + DolarUtils.getDolarVenta(dolarType))/2;
                
                // This redoes the conversion at the new rate without waiting for the user to type.
                // It uses the same formula and format as the text watchers.
                try {
                    if (cual == 0){
                        double dV = Double.parseDouble(valor1.getText().toString());
                        dV = dV * cMultiplicador;
                        DecimalFormat f = new DecimalFormat("#.##");
                        String S = f.format(dV);
                        valor2.setText(S);
                    }
                    if (cual == 1){
                        double dV = Double.parseDouble(valor2.getText().toString());
                        dV = dV / cMultiplicador;
                        DecimalFormat f = new DecimalFormat("#.##");
                        String S = f.format(dV);
                        valor1.setText(S);
                    }
                } catch (NumberFormatException e) {
                    // Empty or incomplete number: nothing to convert yet
                }
                
                // After each selection the view scrolls back to its top.
                ScrollView scroll = rootView.findViewById(R.id.scrollpre2);
                scroll.fullScroll(View.FOCUS_UP);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // If the selection is cleared, the first type in the list is selected again.
                valores.setSelection(0);
            }
        });
        
        // This is the same recomputation as the spinner listener, but it keys on the id of the
        // newly checked radio rather than on isChecked, since the group passes that id directly.
        rGroup.setOnCheckedChangeListener((group, checkedId) -> {
            DolarType dolarType = DolarType.parseDolarType(valores.getSelectedItem().toString());
            if (checkedId == R.id.rbVenta)
                cMultiplicador = DolarUtils.getDolarVenta(dolarType);
            else if (checkedId == R.id.rbCompra)
                cMultiplicador = DolarUtils.getDolarCompra(dolarType);
            else if (checkedId == R.id.rbProm)
                cMultiplicador = (DolarUtils.getDolarCompra(dolarType) + DolarUtils.getDolarVenta(dolarType))/2;

            try {
                if (cual == 0){
                    double dV = Double.parseDouble(valor1.getText().toString());
                    dV = dV * cMultiplicador;
                    DecimalFormat f = new DecimalFormat("#.##");
                    String S = f.format(dV);
                    valor2.setText(S);
                }
                if (cual == 1){
                    double dV = Double.parseDouble(valor2.getText().toString());
                    dV = dV / cMultiplicador;
                    DecimalFormat f = new DecimalFormat("#.##");
                    String S = f.format(dV);
                    valor1.setText(S);
                }
            } catch (NumberFormatException e) {
                // Empty or incomplete number: nothing to convert yet
            }
        });
    }
    
    
    /**
     * Moves the shared banner from MainActivity into this fragment's container. A view can have
     * only one parent, so it is detached from its previous parent first; otherwise addView would
     * throw IllegalStateException. Nothing happens while the banner is null.
     */
    public void MuestroAds() {
        if (MainActivity.miBanneV2_4 != null) {
            if (MainActivity.miBanneV2_4.getParent() != null)
                ((ViewGroup)MainActivity.miBanneV2_4.getParent()).removeView(MainActivity.miBanneV2_4);
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2_4);
        }
    }
}
