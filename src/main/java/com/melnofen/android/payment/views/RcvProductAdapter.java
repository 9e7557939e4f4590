/*
 * Shows DiscountInfo amounts as tappable tiles, each prefixed with "+". In region "gh" the amount
 * is printed as stored; elsewhere it is cast to int, which drops any fraction, so 50.5 shows as
 * "+50". An optional bonus badge is set up in the holder constructor from BonusConfig. A tap hands
 * the DiscountInfo to the listener rather than a position.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.payment.deposit.DiscountInfo;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.uitls.BonusConfig;

import java.util.ArrayList;

public class RcvProductAdapter extends RecyclerView.Adapter<RcvProductAdapter.ViewHolder> {
    private ArrayList<DiscountInfo> items;
    private final Context context;
    private final OnProductClickListener listener;

    public RcvProductAdapter(Context context, OnProductClickListener adapterListener) {
        this.context = context;
        this.listener = adapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_product, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiscountInfo item = items.get(position);
        // The region check runs on every bind, so rows rebound after a region change pick up the
        // new format.
        if(PaymentLimits.isRegion("gh")) {
            holder.amountView.setText("+" + item.amount);
        } else {
            holder.amountView.setText("+" + (int)(item.amount));
        }
        holder.bindClick(item, listener);
    }

    @Override
    public int getItemCount() {
        // A null list before setItems gives zero tiles.
        return items != null? items.size() : 0;
    }

    /**
     * Stores the list reference without calling any notify method.
     */
    public void setItems(ArrayList<DiscountInfo> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView amountView;
        RelativeLayout discountLayout;
        TextView discountText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.textview_amount);
            itemLayout = itemView.findViewById(R.id.item_product);

            discountLayout = itemView.findViewById(R.id.layout_discount);
            discountText = itemView.findViewById(R.id.txt_discount);
            // BonusConfig is read only when a holder is created, so holders that already exist
            // keep the badge state and percentage they had then. For example, a value of 10 shows
            // "10%".
            if(BonusConfig.isShowDepositBonusAdd()) {
                discountLayout.setVisibility(View.VISIBLE);
                discountText.setText(BonusConfig.getDepositBonusAddValue() + "%");
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each bind replaces the tile's listener, so a recycled holder passes its current
         * DiscountInfo.
         */
        public void bindClick(DiscountInfo item, RcvProductAdapter.OnProductClickListener listener) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductClick(item);
                }
            });
        }
    }

    public interface OnProductClickListener {
        void onProductClick(DiscountInfo item);
    }
}
