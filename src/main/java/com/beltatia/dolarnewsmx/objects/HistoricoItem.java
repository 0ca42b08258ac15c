/*
 * Immutable holder for one history row: three strings that HistoricoViewAdapter writes unchanged
 * into the row's three text views.
 */
package com.beltatia.dolarnewsmx.objects;

public class HistoricoItem {
    private final String fechahistorico ;
    private final String comprahistorico;
    private final String ventahistorico;

    public HistoricoItem(String fechahistorico, String comprahistorico, String ventahistorico) {
        this.fechahistorico = fechahistorico;
        this.comprahistorico = comprahistorico;
        this.ventahistorico = ventahistorico;
    }
    public String getFechahistorico() {
        return fechahistorico;
    }
    public String getComprahistorico() {
        return comprahistorico;
    }
    public String getVentahistorico() {
        return ventahistorico;
    }
}
