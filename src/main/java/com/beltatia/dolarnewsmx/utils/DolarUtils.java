/*
 * Holds process-wide mutable maps keyed by DolarType, with current buy and sell values stored as
 * strings plus lists for history. The two getters parse one type's current value into a Double.
 */
package com.beltatia.dolarnewsmx.utils;

import com.beltatia.dolarnewsmx.objects.DolarType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DolarUtils {

    public static Map<DolarType,List<String>> dolarHistorico = new HashMap<DolarType,List<String>>();

    public static Map<DolarType,String> dolarValuesCompra = new HashMap<DolarType,String>();
    public static Map<DolarType,String> dolarValuesVenta = new HashMap<DolarType,String>();
    public static Map<DolarType,List<String>> dolarValuesCompraHistorico = new HashMap<DolarType,List<String>>();
    public static Map<DolarType,List<String>> dolarValuesVentaHistorico = new HashMap<DolarType,List<String>>();

    /**
     * Scans the keys instead of calling get and compares by identity, which is exact for enum
     * constants. A missing type returns 0.0, while a present key whose value is null or not
     * numeric makes parseDouble throw.
     */
    public static Double getDolarCompra(DolarType dolarType) {
        for (DolarType key : dolarValuesCompra.keySet()) {
            if (key == dolarType) {
                String dolarValue = dolarValuesCompra.get(key);

                return Double.parseDouble(dolarValue);
            }
        }

        return 0.0;
    }

    /**
     * Same lookup over the sell map, so a missing type returning 0.0 cannot be told apart from a
     * stored "0".
     */
    public static Double getDolarVenta(DolarType dolarType) {
        for (DolarType key : dolarValuesVenta.keySet()) {
            if (key == dolarType) {
                String dolarValue = dolarValuesVenta.get(key);

                return Double.parseDouble(dolarValue);
            }
        }

        return 0.0;
    }
}
