/*
 * Renders PromoItem entries as expandable cards. The header colour depends on the title, the
 * content section and divider margin follow isSpread, and a service button row appears only for
 * one exact title. The adapter never changes isSpread itself. A header click passes the item and
 * position to the listener, which has to flip the flag and rebind the row for the card to open or
 * close. The detail and contact buttons report only the position. Listeners are reattached on
 * every bind, so a recycled holder reports its current row.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;

public class RcvIntroduceAdapter extends RecyclerView.Adapter<RcvIntroduceAdapter.ViewHolder> {
    private ArrayList<PromoItem> items;
    private final Context context;
    private final OnIntroduceActionListener listener;

    public RcvIntroduceAdapter(Context context, OnIntroduceActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_promotion, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PromoItem item = items.get(position);

        // The emptiness check runs before equalsIgnoreCase so the comparison is never made on a
        // missing title. Only a title matching "Extra & Receive" in any letter case gets orange;
        // every other title gets red.
        if(!CommonUtils.isNullOrEmpty(item.title) && item.title.equalsIgnoreCase("Extra & Receive")) {
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.red));
        }

        holder.titleView.setText(item.title);
        holder.contentView.setText(item.content);

        // Expanded shows an up arrow, the content section and a 2 px divider with a 12 px top
        // margin. Collapsed shows a down arrow, hides the section and removes the margin. Both
        // branches build fresh LayoutParams so a recycled holder cannot keep the other state's
        // margin; the numbers are raw pixels.
        if(item.isSpread) {
            holder.arrowIcon.setImageResource(R.drawable.address_up);
            holder.expandLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            params.setMargins(0, 12, 0, 0);
            holder.divider.setLayoutParams(params);

        } else {
            holder.arrowIcon.setImageResource(R.drawable.address_down);
            holder.expandLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            params.setMargins(0, 0, 0, 0);
            holder.divider.setLayoutParams(params);
        }

        // This match is case-sensitive, unlike the colour check above, so "customer service" hides
        // the row; calling equals on the literal returns false for a null title instead of
        // throwing.
        if("Customer Service".equals(item.title)) {
            holder.serviceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.serviceLayout.setVisibility(View.GONE);
        }

        // Passes the bind-time position, which the listener uses to find the row again.
        holder.bindListeners(item, position, listener);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setItems supplies a list.
        return items != null? items.size() : 0;
    }

    /**
     * The reference is stored directly; any change the listener makes to an item's isSpread is
     * visible here once the row is rebound.
     */
    public void setItems(ArrayList<PromoItem> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout headerLayout;
        private final ImageView arrowIcon;
        private final TextView titleView;
        private final LinearLayout expandLayout;
        private final TextView contentView;
        private final LinearLayout serviceLayout;
        private final LinearLayout detailLayout;
        private final LinearLayout contactLayout;
        private final View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.layout_promo_header);
            titleView = itemView.findViewById(R.id.txt_promo_title);
            arrowIcon = itemView.findViewById(R.id.icon_promo_arrow);
            expandLayout = itemView.findViewById(R.id.layout_promo_expand);
            contentView = itemView.findViewById(R.id.txt_promo_content);
            serviceLayout = itemView.findViewById(R.id.layout_promo_service);
            detailLayout = itemView.findViewById(R.id.btn_promo_service);
            contactLayout = itemView.findViewById(R.id.btn_promo_contact);
            divider = itemView.findViewById(R.id.line_promo_expand);
        }

        /**
         * The header passes the PromoItem itself so the listener can change its fields directly;
         * detail and contact pass only the index.
         */
        public void bindListeners(PromoItem item, int position, OnIntroduceActionListener listener) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(position);
                }
            });

            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContactClick(position);
                }
            });
        }
    }

    public interface OnIntroduceActionListener {
        void onItemClick(PromoItem item, int position);
        void onDetailClick(int position);
        void onContactClick(int position);
    }
}
