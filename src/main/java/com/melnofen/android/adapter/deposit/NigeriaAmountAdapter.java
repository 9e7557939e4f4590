/*
 * Shows a grid of deposit amounts that mixes preset options (RecommendedAmounts.AmountOption) with
 * a custom-amount entry (AmountItem) in one list. getItemViewType chooses the row kind by the
 * item's runtime class. onCreateViewHolder inflates the matching layout, and the holder looks up
 * that layout's views and attaches the shared click listener. onBindViewHolder only reads each
 * item's select and error flags, which the caller sets; binding a selected row reports its amount
 * through AmountUpdater.updatePayAmount. The caller must therefore rebind rows after changing the
 * flags for both the display and the reported amount to follow.
 */
package com.melnofen.android.adapter.deposit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.payment.AmountUpdater;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import java.util.ArrayList;

public class NigeriaAmountAdapter extends RecyclerView.Adapter<NigeriaAmountAdapter.AmountViewHolder> {

    private Context context;
    private View.OnClickListener clickListener;
    private ArrayList<Object> items;
    private AmountUpdater paymentCallback;
    /**
     * Row kind codes returned by getItemViewType; onCreateViewHolder and the holder constructor
     * branch on the same two values.
     */
    private final int viewTypePreset = 0;
    private final int viewTypeCustom = 1;

    public NigeriaAmountAdapter(Context context, View.OnClickListener clickListener, ArrayList<Object> items, AmountUpdater paymentCallback) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
        this.paymentCallback = paymentCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull AmountViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == viewTypePreset) {
            // The cast is valid because getItemViewType returned viewTypePreset only for
            // AmountOption instances at this position.
            RecommendedAmounts.AmountOption presetItem = (RecommendedAmounts.AmountOption) items.get(position);
            // The option is tagged on the root so the shared click listener can recover it from
            // the clicked view. Custom rows get no such tag.
            holder.presetRoot.setTag(presetItem);
            // The pattern asks for thousands grouping with no fraction digits, so a real price of
            // 1500 is displayed as "1,500".
            String price = CommonUtils.formatFloatWithPattern(presetItem.getRealPrice(), "#,##0");
            holder.presetPrice.setText(price);
            if (presetItem.isSelect()) {
                holder.presetRoot.setSelected(true);
                // This runs on every bind of a selected preset, including rebinds after scrolling,
                // so the callback can receive the same amount many times.
                paymentCallback.updatePayAmount(String.valueOf(presetItem.getRealPrice()));
                holder.presetPrice.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.presetRoot.setSelected(false);
                holder.presetPrice.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
            // The "normal" check is case-sensitive while the "HOT" check is not. An empty remark
            // or exactly "normal" hides the badge. "hot" or "Hot" gets the hot label, and any
            // other text, "Normal" included, gets the welfare label. INVISIBLE keeps the badge's
            // space in the layout.
            if (!TextUtils.isEmpty(presetItem.getRemark()) && !presetItem.getRemark().equals("normal")) {
                if (presetItem.getRemark().equalsIgnoreCase("HOT")){
                    holder.hotBadge.setImageResource(R.drawable.no_currency_label);
                }else {
                    holder.hotBadge.setImageResource(R.drawable.no_currency_welfare_label);
                }
                holder.hotBadge.setVisibility(View.VISIBLE);
            } else {
                holder.hotBadge.setVisibility(View.INVISIBLE);
            }
        } else if (viewType == viewTypeCustom) {
            AmountItem customItem = (AmountItem) items.get(position);
            if (customItem.isSelect()) {

                // In the error state only the background changes; setSelected is not called, so
                // the view keeps whatever selected state it last had.
                if (customItem.isError()) {
                    holder.customRoot.setBackgroundResource(R.drawable.amount_item_ng_normal);
                } else {
                    holder.customRoot.setSelected(true);
                    holder.customRoot.setBackgroundResource(R.drawable.amount_item_bg_selec);
                }


                if (!TextUtils.isEmpty(customItem.getAmountNum())) {
                    // The stored amount is parsed as a float before formatting, so a non-numeric
                    // string throws NumberFormatException here.
                    String price = CommonUtils.formatFloatWithPattern(Float.parseFloat(customItem.getAmountNum()), "#,##0");
                    holder.customAmountText.setText(price);
                    holder.customAmountText.setTextColor(context.getResources().getColor(R.color.yellow));
                    holder.customAmountText.setTextSize(16);
                } else {
                    // With no amount entered, the hint for the "ng" country fills the string's
                    // format argument with 100; other countries get a plain hint.
                    if (UserUtils.getCountry().equals("ng")) {
                        holder.customAmountText.setText(String.format(context.getResources().getString(R.string.amount_text02_arg), String.valueOf(100)));
                    } else {
                        holder.customAmountText.setText(context.getResources().getString(R.string.amount_text02));
                    }
                    holder.customAmountText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.customAmountText.setTextSize(12);
                }
                // The raw stored string, not the formatted text, is reported, and it is reported
                // even when it is empty.
                paymentCallback.updatePayAmount(String.valueOf(customItem.getAmountNum()));
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                if (customItem.isError()) {
                    holder.customRoot.setBackgroundResource(R.drawable.amount_item_ng_normal);
                } else {
                    holder.customRoot.setSelected(false);
                    holder.customRoot.setBackgroundResource(R.drawable.amount_item_bg_selec);
                }
                // An unselected empty entry uses a different hint (amount_text01) from the
                // selected one (amount_text02).
                if (TextUtils.isEmpty(customItem.getAmountNum())) {
                    holder.customAmountText.setText(context.getResources().getString(R.string.amount_text01));
                    holder.customAmountText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.customAmountText.setTextSize(12);
                } else {
                    // The entered amount is shown in the unselected colour.
                    String price = CommonUtils.formatFloatWithPattern(Float.parseFloat(customItem.getAmountNum()), "#,##0");
                    holder.customAmountText.setText(price);
                    holder.customAmountText.setTextColor(context.getResources().getColor(R.color.color_white));
                    holder.customAmountText.setTextSize(16);
                }
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public AmountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == viewTypePreset) {
            v = LayoutInflater.from(context).inflate(R.layout.amount_item, parent, false);
        } else if (viewType == viewTypeCustom) {
            v = LayoutInflater.from(context).inflate(R.layout.amount_item_ng, parent, false);
        } else {
            return null;
        }
        return new AmountViewHolder(v, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof RecommendedAmounts.AmountOption) {
            return viewTypePreset;
        } else if (item instanceof AmountItem) {
            return viewTypeCustom;
        } else {
            // RecyclerView.Adapter's default implementation returns 0, the same value as
            // viewTypePreset.
            return super.getItemViewType(position);
        }
    }

    /**
     * A holder fills only the fields of its own row kind; the other kind's fields stay null. Both
     * layouts use the ids amount_item_tv and amount_item_right, which is why one id lookup serves
     * each kind.
     */
    class AmountViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout presetRoot;
        RelativeLayout customRoot;
        TextView presetPrice;
        ImageView checkIcon;
        ImageView hotBadge;
        TextView customAmountText;

        public AmountViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == viewTypePreset) {

                presetRoot = itemView.findViewById(R.id.amount_item_root);
                hotBadge = itemView.findViewById(R.id.hot_icon);
                presetPrice = itemView.findViewById(R.id.amount_item_tv);
                checkIcon = itemView.findViewById(R.id.amount_item_right);
                presetRoot.setOnClickListener(clickListener);

            } else if (viewType == viewTypeCustom) {
                customRoot = itemView.findViewById(R.id.amount_item_other_root);
                customAmountText = itemView.findViewById(R.id.amount_item_tv);
                checkIcon = itemView.findViewById(R.id.amount_item_right);
                customRoot.setOnClickListener(clickListener);
            }
        }
    }
}
