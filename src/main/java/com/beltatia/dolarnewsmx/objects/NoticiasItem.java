/*
 * Immutable holder for one news entry's seven strings. They are set once in the constructor and
 * only exposed through getters, with no validation or defaults.
 */
package com.beltatia.dolarnewsmx.objects;

public class NoticiasItem {
    private final String link;
    private final String page_url;
    private final String title ;
    private final String pub_date;
    private final String urlImagen;
    private final String tiporegistro;
    private final String idnoticia ;

    /**
     * The argument order differs from the field order: page_url comes first and link fourth, so
     * callers must follow this signature rather than the field list.
     */
    public NoticiasItem(String page_url,String title, String pub_date, String link,
                        String urlImagen, String tiporegistro, String idnoticia) {
        this.page_url = page_url;
        this.title = title;
        this.pub_date = pub_date;
        this.link = link;
        this.urlImagen = urlImagen;
        this.tiporegistro = tiporegistro;
        this.idnoticia = idnoticia;

    }



    public String getLink() {
        return link;
    }

    public String getPage_url() { return page_url; }

    public String getTitle() {
        return title;
    }
    public String getPub_date() {
        return pub_date;
    }
    public String getUrlImagen() { return urlImagen; }
    public String getTiporegistro() { return tiporegistro; }
    public String getIdnoticia() { return idnoticia; }
}
