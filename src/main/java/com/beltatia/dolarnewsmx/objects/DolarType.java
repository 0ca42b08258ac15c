/*
 * Defines the rate sources. Each one has a lowercase key taken from its constant and a display
 * label, and parseDolarType maps either form back to a constant with a case-insensitive match.
 */
package com.beltatia.dolarnewsmx.objects;

import java.util.Arrays;
import java.util.List;

public enum DolarType {

    BANAMEX, MONEX, HSBC, IXE, SCOTIABANK, BBVA, BAJIO,
    BANREGIO, SANTANDER, BANORTE, BANXICO, AZTECA, INSURBA, INTERCAM;

    public String getDBName() {
        return toString().toLowerCase();
    }

    /**
     * Six constants have fixed labels. The rest go to getCaseName, which keeps the first letter
     * upper-case and lowercases the remaining letters of the constant name.
     */
    public String getName() {
        switch (this) {
            case BANAMEX:
                return "Oficial";
            case HSBC:
                return "HSBC";
            case IXE:
                return "IXE";
            case BBVA:
                return "BBVA Bancomer";
            case BAJIO:
                return "Bajio Bank";
            case AZTECA:
                return "Azteca Bank";
            default:
                return getCaseName();
        }
    }

    private String getCaseName() {
        return toString().substring(0, 1).toUpperCase() + toString().toLowerCase().substring(1);
    }

    public static List<DolarType> getValues() {
        return Arrays.asList(DolarType.values());
    }

    /**
     * Returns null when nothing matches, and for null input too, because equalsIgnoreCase returns
     * false for null, so callers must check the result.
     */
    public static DolarType parseDolarType(String dolarName) {
        for(DolarType item : DolarType.values()) {
            if(item.getDBName().equalsIgnoreCase(dolarName) || item.getName().equalsIgnoreCase(dolarName))
                return item;
        }

        return null;
    }
}
