/*
 * A RecyclerView adapter that shows preset price options and an editable custom amount in one
 * list, picking each row's layout by the class of its item. The keypad methods (appendAmount,
 * deleteLastDigit, clearAmount, applyAmount, getAmount) all work on the last list element, which
 * they cast to AmountItem, so the caller must keep that entry at the end. They edit the item in
 * place and then refresh every row. While binding, each selected row passes its amount to
 * AmountUpdater.updatePayAmount, and clicks on rows go to the supplied listener.
 */
package com.melnofen.android.adapter.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import java.util.ArrayList;

public class UgandaAmountAdapter extends RecyclerView.Adapter<UgandaAmountAdapter.ItemViewHolder> {
    /**
     * View type codes returned by getItemViewType: AmountOption items map to 0 and AmountItem
     * items map to 1.
     */
    private final int TYPE_PRICE = 0;
    private final int TYPE_AMOUNT = 1;

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * The caller's list, mutated in place; it holds AmountOption and AmountItem entries.
     */
    private ArrayList<Object> items;
    private AmountUpdater amountListener;

    public UgandaAmountAdapter(Context context, View.OnClickListener clickListener, ArrayList<Object> items, AmountUpdater amountListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
        this.amountListener = amountListener;
    }


    /**
     * Adds the keyed text to the end of the custom amount and caps the result. For example,
     * outside "ng", "9999" plus "9" gives 99999, which is below 100000 and is kept, while "99999"
     * plus "9" gives 999999 and is replaced by "100000". For "ng" the cap is 9999999. The first
     * entry into an empty amount is stored unchecked.
     */
    public void appendAmount(String num) {
        if (items != null && items.size() > 0) {
            AmountItem amountItem = (AmountItem) items.get(items.size() - 1);

            if (TextUtils.isEmpty(amountItem.getAmountNum())) {
                amountItem.setAmountNum(num);
            } else {
                if (UserUtils.getCountry().equals("ng")) {
                    if (Integer.valueOf(amountItem.getAmountNum() + num) < 9999999) {
                        amountItem.setAmountNum(amountItem.getAmountNum() + num);
                    } else {
                        amountItem.setAmountNum(String.valueOf(9999999));
                    }
                } else {
                    if (Integer.valueOf(amountItem.getAmountNum() + num) < 100000) {
                        amountItem.setAmountNum(amountItem.getAmountNum() + num);
                    } else {
                        amountItem.setAmountNum(String.valueOf(100000));
                    }
                }
            }

            // Reports the new amount directly, so the listener is updated even if this row is not
            // bound again.
            amountListener.updatePayAmount(amountItem.getAmountNum());

        }

        notifyDataSetChanged();
    }

    /**
     * Empties the custom amount without calling the listener; the listener only hears the empty
     * value when a selected amount row is bound again.
     */
    public void clearAmount() {
        if (items != null && items.size() > 0) {
            AmountItem amountItem = (AmountItem) items.get(items.size() - 1);
            amountItem.setAmountNum("");
        }

        notifyDataSetChanged();
    }

    /**
     * Removes one trailing character, so "120" becomes "12" and "5" becomes "". An empty amount is
     * left as it is.
     */
    public void deleteLastDigit() {
        if (items != null && items.size() > 0) {
            AmountItem amountItem = (AmountItem) items.get(items.size() - 1);
            String amount = amountItem.getAmountNum();
            if (!TextUtils.isEmpty(amount)) {
                amountItem.setAmountNum(amount.substring(0, amount.length() - 1));
                amountListener.updatePayAmount(amountItem.getAmountNum());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Compares the custom amount with a threshold of 100 for "ng" and 600 otherwise. Below the
     * threshold the amount goes to setDoAmount; at or above it the item is marked done. For
     * example, outside "ng", "450" calls setDoAmount("450") and "600" calls setDone(true).
     */
    public void applyAmount() {
        if (items != null && items.size() > 0) {
            AmountItem amountItem = (AmountItem) items.get(items.size() - 1);
            if (!TextUtils.isEmpty(amountItem.getAmountNum())) {

                if (UserUtils.getCountry().equals("ng")) {
                    if (Integer.valueOf(amountItem.getAmountNum()) < 100) {
                        amountItem.setDoAmount(amountItem.getAmountNum());
                    } else {
                        amountItem.setDone(true);
                    }
                } else {
                    if (Integer.valueOf(amountItem.getAmountNum()) < 600) {
                        amountItem.setDoAmount(amountItem.getAmountNum());
                    } else {
                        amountItem.setDone(true);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the custom amount as an int, or 0 when the list is empty or the amount has not been
     * entered.
     */
    public int getAmount() {
        if (items != null && items.size() > 0) {
            AmountItem amountItem = (AmountItem) items.get(items.size() - 1);
            if (!TextUtils.isEmpty(amountItem.getAmountNum())) {

                return Integer.valueOf(amountItem.getAmountNum());
            }
        }

        return 0;
    }

    /**
     * Binding also reports state: every bind of a selected row calls updatePayAmount. The listener
     * therefore ends up with the value of the selected row that was bound most recently.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_PRICE) {
            RecommendedAmounts.AmountOption amountOption = (RecommendedAmounts.AmountOption) items.get(position);
            // The tag lets the shared click listener find which option a price row stands for.
            holder.priceRow.setTag(amountOption);

            // The "#,##0" pattern groups thousands, so 25000 is shown as 25,000.
            holder.priceText.setText(CommonUtils.formatFloatWithPattern(amountOption.getRealPrice(), "#,##0"));

            if (amountOption.isSelect()) {
                holder.priceRow.setSelected(true);
                amountListener.updatePayAmount(String.valueOf(amountOption.getRealPrice()));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.price_text_color));
            } else {
                holder.priceRow.setSelected(false);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.price_text_color_2));
            }

            // A remark of "normal" is treated like having no remark. INVISIBLE keeps the label's
            // space, so rows with and without a remark keep the same height.
            if (!TextUtils.isEmpty(amountOption.getRemark()) && !amountOption.getRemark().equals("normal")) {
                holder.priceRemark.setText(amountOption.getRemark());
                holder.priceRemark.setVisibility(View.VISIBLE);
            } else {
                holder.priceRemark.setVisibility(View.INVISIBLE);
            }

        } else if (viewType == TYPE_AMOUNT) {
            // An empty selected amount shows a hint in 12sp; the "ng" version formats its string
            // with 100. An entered amount is shown grouped in 16sp.
            AmountItem amountItem = (AmountItem) items.get(position);
            if (amountItem.isSelect()) {
                holder.amountRow.setSelected(true);

                if (!TextUtils.isEmpty(amountItem.getAmountNum())) {
                    holder.amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(amountItem.getAmountNum()), "#,##0"));
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.price_text_color));
                    holder.amountText.setTextSize(16);
                } else {
                    if (UserUtils.getCountry().equals("ng")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.amount_text_4), String.valueOf(100)));
                    } else {
                        holder.amountText.setText(context.getResources().getString(R.string.amount_text_3));
                    }

                    holder.amountText.setTextColor(context.getResources().getColor(R.color.number_text_color));
                    holder.amountText.setTextSize(12);
                }

                // Runs even when the amount is empty, so the listener can receive an empty string.
                amountListener.updatePayAmount(String.valueOf(amountItem.getAmountNum()));

            } else {
                holder.amountRow.setSelected(false);

                if (TextUtils.isEmpty(amountItem.getAmountNum())) {
                    holder.amountText.setText(context.getResources().getString(R.string.amount_text_2));
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.number_text_color));
                    holder.amountText.setTextSize(12);
                } else {
                    // For an unselected row with an amount, only the text size is set; the text
                    // and colour are not changed here.
                    holder.amountText.setTextSize(16);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);

        if (object instanceof RecommendedAmounts.AmountOption) {
            return TYPE_PRICE;
        } else if (object instanceof AmountItem) {
            return TYPE_AMOUNT;
        }

        // Any other item class falls back to the base adapter's default type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // The two layouts share the id item_uganda_amount_num_tv, so priceText and amountText are
        // looked up by the same id.
        if (viewType == TYPE_PRICE) {
            view = LayoutInflater.from(context).inflate(R.layout.uganda_amount_adapter_layout, parent, false);
        } else if (viewType == TYPE_AMOUNT) {
            view = LayoutInflater.from(context).inflate(R.layout.uganda_amount_adapter_layout_2, parent, false);
        } else {
            return null;
        }

        ItemViewHolder holder = new ItemViewHolder(view, viewType);

        return holder;
    }

    /**
     * Looks up only the views for its own view type; the fields for the other type stay null.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout priceRow;
        TextView priceRemark;
        TextView priceText;

        RelativeLayout amountRow;
        TextView amountText;

        public ItemViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_PRICE) {
                priceRow = itemView.findViewById(R.id.item_uganda_normal_rl);
                priceRemark = itemView.findViewById(R.id.item_uganda_top_label_tv);
                priceText = itemView.findViewById(R.id.item_uganda_amount_num_tv);

                // Every row of both kinds sends its clicks to the one listener passed to the
                // adapter.
                priceRow.setOnClickListener(clickListener);
            }

            if (viewType == TYPE_AMOUNT) {
                amountRow = itemView.findViewById(R.id.item_uganda_edit_rl);
                amountText = itemView.findViewById(R.id.item_uganda_amount_num_tv);
                amountRow.setOnClickListener(clickListener);
            }
        }
    }
}
