/*
 * Binds a mixed list of news items and banner ads into RecyclerView rows. getItemViewType picks a
 * row type from the position, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the list element at that position to NoticiasItem or BBAdsBanner and
 * fills the row. News rows strip section names from the date text, shorten long links, load a
 * sized picture with Picasso and open MuestraNoticia on tap. Picture sizes come from
 * MainActivity.nCanvasW and placeholders from MainActivity's shared bitmaps, both read at bind
 * time. RoundedCornersTransform is a Picasso transformation that crops a bitmap to a centred
 * square with rounded corners.
 */
package com.beltatia.dolarnewsmx.utils.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.activities.MuestraNoticia;
import com.beltatia.dolarnewsmx.objects.NoticiasItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Random;

/**
 * The list is kept by reference and read by position, so the caller must notify the adapter after
 * changing it.
 */
public class NoticiasViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * View type ids. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on them,
     * because a holder created for one id is cast back by the bind switch.
     */
    private final static int NOTICIA_ITEM_GR_VIEW_TYPE = 0;
    private final static int NOTICIA_ITEM_CH_VIEW_TYPE = 1;
    private final static int BANNER_AD_VIEW_TYPE = 2;
    private final static int AGITADOR_VIEW_TYPE = 3;
    private final static int VACIO_VIEW_TYPE = 4;

    private OnItemClicked onClick;
    private final Context context;
    /**
     * Holds NoticiasItem and BBAdsBanner objects mixed together; each element's class must match
     * the type getItemViewType gives its position, or the casts in onBindViewHolder fail.
     */
    private final List<Object> recyclerViewItems;

    public interface OnItemClicked {
        void onItemClick(int position);
    }

    public NoticiasViewAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View view;

        // Small rows get the small layout and the empty type reuses the large layout; every other
        // id, the banner one included, gets the banner layout and a BannerItemViewHolder.
        switch(viewType) {
            case NOTICIA_ITEM_CH_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_chico_row, parent, false);
                viewHolder = new NoticiasItemViewHolder(view);
                break;

            case VACIO_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_grande_row, parent, false);
                viewHolder = new NoticiasItemViewHolder(view);
                break;

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item_row, parent, false);
                viewHolder = new BannerItemViewHolder(view);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputed from the position; it agrees with the type the holder was created for because
        // both come from getItemViewType.
        int viewType = getItemViewType(position);

        switch(viewType) {

            case NOTICIA_ITEM_CH_VIEW_TYPE:
            case NOTICIA_ITEM_GR_VIEW_TYPE:

                // This cast sits outside any try, so a non-news element at a news position throws
                // and is not caught.
                final NoticiasItemViewHolder noticiaholder = (NoticiasItemViewHolder) holder;
                final NoticiasItem noticiaItem = (NoticiasItem) recyclerViewItems.get(position);

                 noticiaholder.page_url.setText(noticiaItem.getPage_url());
                noticiaholder.title.setText(noticiaItem.getTitle());
                // Strips section labels that arrive joined to the date text. Order matters:
                // Tecnologia y Ciencia is removed before Tecno, or removing Tecno first would
                // leave logia y Ciencia behind. Nothing trims the result, so Deportes 10:15 shows
                // as a leading space then 10:15.
                String cadena_fecha = noticiaItem.getPub_date().replace("Ultimas Noticias","").replace("Politica","").replace("Economia","").replace("Internacionales","").replace("Policiales","").
                        replace("Espectaculos","").replace("Cine","").replace("TV","").replace("Teatro","").
                        replace("Musica","").replace("El Pais","").replace("Tecnologia y Ciencia","").replace("Tecno","").replace("Cultura","").replace("Sociedad","").
                        replace("Deportes","").replace("Futbol","").replace("Basquet","").replace("Tenis","").replace("Box","").replace("Automovilismo","").replace("Hockey","");
                cadena_fecha = cadena_fecha.replace("Rugby","").replace("Gimnasia","").replace("Handball","").replace("Rural","").replace("Turismo","");
                noticiaholder.pub_date.setText(cadena_fecha);
                // The full link is set first; the check below overwrites it only when the link is
                // longer than 200 characters.
                noticiaholder.link.setText(noticiaItem.getLink());
                noticiaholder.tiporegistro.setText(noticiaItem.getTiporegistro());
                noticiaholder.idnoticia.setText(noticiaItem.getIdnoticia());

                String noticia = noticiaItem.getLink();

                // A 250-character link keeps its first 197 characters plus three dots, so the
                // shown text is 200 characters.
                if(noticia.length() > 200)
                {
                    noticia = noticia.substring(0, 197);
                    noticiaholder.link.setText(noticia+"...");
                }
                String urlimage = noticiaItem.getUrlImagen();
                if(urlimage.contains("https:")){
                    if(urlimage.contains("encrypted")){
                    }else{

                        if(urlimage.contains("tn.com.ar"))
                        {

                        }
                    }

                }


                // Rows whose image URL contains drag.png show the local drag2 picture and no title
                // instead of a downloaded image.
                if(urlimage.contains("drag.png"))
                {
                    // A load still pending for this recycled holder would overwrite the picture.
                    Picasso.get().cancelRequest(noticiaholder.cellimage);
                    noticiaholder.cellimage.setImageResource(R.drawable.drag2);
                    noticiaholder.title.setVisibility(View.GONE);

                }
                else {
                    // A holder recycled from a drag row still has its title hidden.
                    noticiaholder.title.setVisibility(View.VISIBLE);

                    try {

                        // Large pictures take the full canvas width at a 0.565 height ratio: for
                        // nCanvasW 1080 that is 1080 by 610, truncated from 610.2 by the int cast.
                        int nWidth = MainActivity.nCanvasW;
                        int nHeight = (int)(MainActivity.nCanvasW*0.565);
                        if(viewType == NOTICIA_ITEM_GR_VIEW_TYPE){
                            if(urlimage.contains("vaciohttp")) {
                                // No image available: pick one of the generic newspaper pictures at random
                                int nImg = new Random().nextInt(10);
                                // nextInt(10) yields 0 to 9, and each value selects diario1 to
                                // diario10 in turn. A new draw happens on every bind, so a row
                                // scrolled back into view may show a different picture.
                                int nRscImag = R.drawable.diario1;
                                if(nImg == 0){
                                    nRscImag = R.drawable.diario1;
                                }
                                if(nImg == 1){
                                    nRscImag = R.drawable.diario2;
                                }
                                if(nImg == 2){
                                    nRscImag = R.drawable.diario3;
                                }
                                if(nImg == 3){
                                    nRscImag = R.drawable.diario4;
                                }
                                if(nImg == 4){
                                    nRscImag = R.drawable.diario5;
                                }
                                if(nImg == 5){
                                    nRscImag = R.drawable.diario6;
                                }
                                if(nImg == 6){
                                    nRscImag = R.drawable.diario7;
                                }
                                if(nImg == 7){
                                    nRscImag = R.drawable.diario8;
                                }
                                if(nImg == 8){
                                    nRscImag = R.drawable.diario9;
                                }
                                if(nImg == 9){
                                    nRscImag = R.drawable.diario10;
                                }
                                Picasso.get()
                                        .load(nRscImag).resize(nWidth, nHeight)
                                        .placeholder(new BitmapDrawable(context.getResources(), MainActivity.bCargaChica))
                                        .centerCrop()
                                        .into(noticiaholder.cellimage);
                            }else {
                                // resize followed by centerCrop scales the picture to cover the
                                // target box and crops the overflow, so every large row has the
                                // same picture height whatever the source shape.
                                Picasso.get()
                                        .load(urlimage)
                                        .resize(nWidth, nHeight)
                                        .placeholder(new BitmapDrawable(context.getResources(), MainActivity.bCargaGrande))
                                        .centerCrop()
                                        .into(noticiaholder.cellimage);
                            }
                        }

                        if(viewType == NOTICIA_ITEM_CH_VIEW_TYPE) {

                            // Small pictures are the canvas width divided by 2.8 at a 0.85 height
                            // ratio: for 1080 that is 385 by 327, each step truncated by the int
                            // cast.
                            int nWidth2 = (int)(MainActivity.nCanvasW/2.8);
                            int nHeight2 = (int)(nWidth2*0.85);

                            if(urlimage.contains("vaciohttp")) {
                                // No image available: pick one of the generic newspaper pictures at random
                                int nImg = new Random().nextInt(10);
                                int nRscImag = R.drawable.diario1;
                                if(nImg == 0){
                                    nRscImag = R.drawable.diario1;
                                }
                                if(nImg == 1){
                                    nRscImag = R.drawable.diario2;
                                }
                                if(nImg == 2){
                                    nRscImag = R.drawable.diario3;
                                }
                                if(nImg == 3){
                                    nRscImag = R.drawable.diario4;
                                }
                                if(nImg == 4){
                                    nRscImag = R.drawable.diario5;
                                }
                                if(nImg == 5){
                                    nRscImag = R.drawable.diario6;
                                }
                                if(nImg == 6){
                                    nRscImag = R.drawable.diario7;
                                }
                                if(nImg == 7){
                                    nRscImag = R.drawable.diario8;
                                }
                                if(nImg == 8){
                                    nRscImag = R.drawable.diario9;
                                }
                                if(nImg == 9){
                                    nRscImag = R.drawable.diario10;
                                }
                                Picasso.get()
                                        .load(nRscImag)
                                        .resize(nWidth2, nHeight2)
                                        .placeholder(new BitmapDrawable(context.getResources(), MainActivity.bCargaChica))
                                        .centerCrop()
                                        .into(noticiaholder.cellimage);
                            }else {

                                Picasso.get()
                                        .load(urlimage)
                                        .resize(nWidth2, nHeight2)
                                        .placeholder(new BitmapDrawable(context.getResources(), MainActivity.bCargaChica))
                                        .centerCrop()
                                        .into(noticiaholder.cellimage);
                            }

                        }

                    } catch (Exception e) {
                        // A failure while building a Picasso request is only printed; binding goes
                        // on and the click listener below is still attached.
                        e.printStackTrace();
                    }
                }

                // Set on every bind, so a recycled holder never keeps the listener of its previous
                // item. The listener reads page_url and idnoticia back from the row's text views,
                // which this bind has just filled.
                noticiaholder.itemView.setOnClickListener(v -> {
                    try{
                        Intent i = new Intent(context, MuestraNoticia.class);
                        String strSite = noticiaholder.page_url.getText().toString();
                        String strId = noticiaholder.idnoticia.getText().toString();

                        // A row whose page_url text is Drag does nothing on tap.
                        if(strSite.equals("Drag")){

                        }else{
                            // MuestraNoticia receives the site under the page_url extra and the id
                            // under idnoticia, both as strings.
                            i.putExtra("page_url",strSite);
                            i.putExtra("idnoticia",strId);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(i);
                        }

                    } catch (Exception err) {
                        // Any exception from building or starting the activity is printed and the
                        // tap is dropped.
                        err.printStackTrace();
                    }
                });


                break;


            // The banner id and any id not handled above share this path; the cast to
            // BannerItemViewHolder holds because onCreateViewHolder gives those ids the banner
            // layout.
            case BANNER_AD_VIEW_TYPE:

            default:

                try {


                    BannerItemViewHolder bannerholder = (BannerItemViewHolder) holder;
                    // The element here must be a BBAdsBanner; a wrong type throws inside the try
                    // and is only logged.
                    final BBAdsBanner bbAdsBanner = (BBAdsBanner) recyclerViewItems.get(position);

                    // A recycled container may still hold an earlier banner, which is cleared
                    // before this one is added.
                    if(bannerholder.banner.getChildCount() > 0)
                        bannerholder.banner.removeAllViews();

                    // A banner view can only have one parent, so detach it from any previous row first
                    if (bbAdsBanner.getParent() != null) {
                        ((ViewGroup) bbAdsBanner.getParent()).removeView(bbAdsBanner);
                    }

                    // The same banner object is moved into whichever row shows its position, so
                    // one ad view is reused rather than recreated. The padding that follows is in
                    // pixels: 50 above and below the ad.
                    bannerholder.banner.addView(bbAdsBanner);
                    bannerholder.banner.setPadding(0,50,0,50);

                } catch (Exception ex) {
                    Log.d("reciclador","reciclador "+ex.getMessage().toString());
                }

                break;
        }
    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    /**
     * The fields are private, but the enclosing adapter reads them directly, which Java allows for
     * inner classes. Both news layouts are wrapped by this holder, so each must contain these ids
     * or the matching field stays null and setText fails at bind time.
     */
    public class NoticiasItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView cellimage;
        private TextView page_url;
        private TextView title;
        private TextView pub_date;
        private TextView link;
        private TextView tiporegistro;
        private TextView idnoticia;
        private TextView guardar;
        private String urlImagen;
        private ImageView guardarimagen;

        NoticiasItemViewHolder(View itemView) {
            super(itemView);
            page_url = itemView.findViewById(R.id.page_url);
            title = itemView.findViewById(R.id.title);
            pub_date = itemView.findViewById(R.id.pub_date);
            link = itemView.findViewById(R.id.link);
            cellimage = itemView.findViewById(R.id.cellimage);
            tiporegistro = itemView.findViewById(R.id.tiporegistro);
            idnoticia = itemView.findViewById(R.id.idnoticia);
            guardar = itemView.findViewById(R.id.guardar);
        }
    }

    public class BannerItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout banner;

        BannerItemViewHolder(View itemView) {
            super(itemView);
            // This LinearLayout is the container the banner view is added to at bind time.
            banner = itemView.findViewById(R.id.layoutCuadradoPrincipal);

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {


        AdViewHolder(View itemView) {
            super(itemView);

        }

    }


    public static class RoundedCornersTransform implements Transformation {
        /**
         * Paints a white rounded rectangle, then draws the bitmap with SRC_IN so only pixels
         * inside that shape survive; the corners stay transparent because the canvas is ARGB_8888
         * and cleared to zero alpha. The radii array holds eight floats, an x and a y radius per
         * corner; transform passes one value for all four arguments, so every corner gets that
         * radius.
         */
        private static Bitmap createRoundedRectBitmap(Bitmap bitmap, float rtl, float rtr, float rbl, float rbr) {

            Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            Path withTopLeftRoundedCorner = new Path();
            float []radii = new float[]{
                rtl,rbr,
                rtr,rtr,
                rbl,rbl,
                rbr,rbr
            };

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);

            withTopLeftRoundedCorner.addRoundRect(rectF, radii, Path.Direction.CW);

            canvas.drawPath(withTopLeftRoundedCorner, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return rounded;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Crops a centred square: a 400 by 300 source gives size 300, x 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

            // createBitmap can return the source itself when the crop covers all of it, and
            // recycling it then would destroy the bitmap still in use. When a new bitmap was made,
            // Picasso's contract requires the source to be recycled.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // The radius is a twentieth of the side: a 300-pixel square gets 15-pixel corners.
            float radio = size / 20.0F;

            Bitmap result =  createRoundedRectBitmap(squaredBitmap,radio,radio,radio,radio);

            // The intermediate square has already been drawn into result and is no longer needed.
            squaredBitmap.recycle();

            return result;
        }

        @Override
        public String key() {
            // Picasso uses this string in its memory-cache key, so changing the corner drawing
            // without changing the key can serve pictures cached with the old shape.
            return "rounded_corners";
        }
    }

    /**
     * The element at index 2 must therefore be a BBAdsBanner and every other element a
     * NoticiasItem; a list shorter than three items has no banner row.
     */
    @Override
    public int getItemViewType(int position) {


        int value =0;

        // Only the third row holds the banner ad; every other row is a small news item
        if(position == 2) {
            value = BANNER_AD_VIEW_TYPE;
        }else{
            value = NOTICIA_ITEM_CH_VIEW_TYPE;
        }
        return value;

    }
}
