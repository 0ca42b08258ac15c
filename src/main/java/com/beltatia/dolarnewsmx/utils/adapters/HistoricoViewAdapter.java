/*
 * Feeds a RecyclerView a mixed list in which position 5 holds a banner view and every other
 * position holds a HistoricoItem. getItemViewType picks the type from the position alone, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the element at that
 * position to the matching class, so the list has to be built with the banner at index 5. An
 * optional listener set through setOnClick receives the position of history rows bound after it
 * was set.
 */
package com.beltatia.dolarnewsmx.utils.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.objects.HistoricoItem;

import java.util.List;

public class HistoricoViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    private OnItemClicked onClick;
    private static final int HISTORICO_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;


    /**
     * Kept by reference, so later changes made by the owner appear only once the adapter is
     * notified.
     */
    private final List<Object> recyclerViewItems;

    public HistoricoViewAdapter(Context context,
                                List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;


    }

    public int getItemCount() {
        return this.recyclerViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case HISTORICO_ITEM_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.historico_row, parent, false);

                holder = new HistoricoItemViewHolder(view);
                break;
            case BANNER_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_item_row_histo, parent, false);

                holder = new BannerItemViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_item_row_histo, parent, false);
                holder = new BannerItemViewHolder(view);
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only position 5 takes the banner branch, so a list of five or fewer items never shows
        // one.
        if (this.getItemViewType(position) != HISTORICO_ITEM_VIEW_TYPE) {

            try {

            BannerItemViewHolder bannerItemViewHolder = (BannerItemViewHolder) holder;
            BBAdsBanner bbAdsBanner=(BBAdsBanner)  recyclerViewItems.get(position);


               // A recycled holder may still hold an earlier banner, so the container is emptied
               // before the new one is added.
               if (bannerItemViewHolder.banner.getChildCount() > 0) {
                    bannerItemViewHolder.banner.removeAllViews();

                }

                // A view can have only one parent, and addView throws IllegalStateException if the
                // banner is still attached to a previous container, so it is detached first.
                if (bbAdsBanner.getParent() != null) {
                    ((ViewGroup) bbAdsBanner.getParent()).removeView(bbAdsBanner);
                }

                bannerItemViewHolder.banner.addView(bbAdsBanner);
                // Padding is in pixels: 50 above and 50 below, none at the sides.
                bannerItemViewHolder.banner.setPadding(0,50,0,50);
            } catch (Exception error) {
              // Failures in the banner branch, such as the element at position 5 not being a
              // banner, end up here and are logged under the tag reciclador.
              Log.d("reciclador","reciclador " + error.getMessage().toString());
            }
        } else {

            HistoricoItemViewHolder historicoItemViewHolder =
                    (HistoricoItemViewHolder) holder;

            // Throws ClassCastException if something other than a HistoricoItem sits at a position
            // other than 5.
            HistoricoItem item = (HistoricoItem) recyclerViewItems.get(position);

            historicoItemViewHolder.fechahistorico.setText(item.getFechahistorico());
            historicoItemViewHolder.comprahistorico.setText(item.getComprahistorico());
            historicoItemViewHolder.ventahistorico.setText(item.getVentahistorico());
            // The listener is read at bind time, so rows bound before setOnClick was called stay
            // without a click handler until they are bound again.
            if (onClick != null)
                historicoItemViewHolder.itemView.setOnClickListener(v -> onClick.onItemClick(position));
        }

    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    public int getItemViewType(int position) {


            // fixed ad at index 5

            return (position == 5) ? BANNER_AD_VIEW_TYPE :
                    HISTORICO_ITEM_VIEW_TYPE;


    }
    /**
     * Looks up the three text views of historico_row once per holder so binding does not search
     * the view hierarchy each time.
     */
    public class HistoricoItemViewHolder extends RecyclerView.ViewHolder {

        private TextView fechahistorico;
        private TextView comprahistorico;
        private TextView ventahistorico;
        HistoricoItemViewHolder(View rowView) {
            super(rowView);
            fechahistorico= rowView.findViewById(R.id.fechahistorico);
            comprahistorico= rowView.findViewById(R.id.comprahistorico);
            ventahistorico= rowView.findViewById(R.id.ventahistorico);

        }
    }

    /**
     * Holds the layoutCuadradoPrincipal container of banner_item_row_histo, into which
     * onBindViewHolder places the banner view.
     */
    public class BannerItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout banner;

        BannerItemViewHolder(View rowView) {
            super(rowView);

            banner = rowView.findViewById(R.id.layoutCuadradoPrincipal);


        }
    }
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View rowView) {
            super(rowView);
        }
    }
    /**
     * Receives the adapter position of a tapped history row.
     */
    public interface OnItemClicked {
        void onItemClick(int position);
    }

}
