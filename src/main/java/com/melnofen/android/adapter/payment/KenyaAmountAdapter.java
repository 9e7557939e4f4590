/*
 * Shows recharge choices as a mixed list of preset AmountOption products and one user-entered
 * AmountItem, which the keypad methods always take from the last position. appendAmount,
 * deleteLastDigit, clearAmount and confirmAmount edit that item's digit string and then call
 * notifyDataSetChanged, so onBindViewHolder redraws. Binding in turn reports the amount of the
 * selected row to AmountUpdater. Clicks on both row types go to one shared listener, which can
 * read a tapped product from its container's tag.
 */
package com.melnofen.android.adapter.payment;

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
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts.AmountOption;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DiscountUtils;

import java.util.ArrayList;

public class KenyaAmountAdapter extends RecyclerView.Adapter<KenyaAmountAdapter.AmountViewHolder> {

    private Context context;
    /**
     * Must hold only AmountOption and AmountItem objects, with an AmountItem last, or the casts in
     * the keypad methods and in binding throw.
     */
    private ArrayList<Object> items;

    private final int TYPE_PRODUCT = 0;
    private final int TYPE_AMOUNT = 1;

    private View.OnClickListener clickListener;
    private AmountUpdater amountListener;
    /**
     * Only 1 changes behaviour: an empty, selected entry row then shows a different prompt string.
     * The four-argument constructor leaves it at 0.
     */
    private int payMode = 0;


    public KenyaAmountAdapter(Context context, View.OnClickListener clickListener, ArrayList<Object> items, AmountUpdater amountUpdate) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
        this.amountListener = amountUpdate;
    }

    public KenyaAmountAdapter(Context context, View.OnClickListener clickListener, ArrayList<Object> items, AmountUpdater amountUpdate,int payMode) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
        this.amountListener = amountUpdate;
        this.payMode = payMode;
    }


    /**
     * Appends one keypad digit and caps the value at 70000, e.g. "6999" plus "9" gives 69999 and
     * is kept, while "7000" plus "0" and "70000" plus "5" are both stored as "70000". The listener
     * receives the new text, and the list is refreshed even when it is empty.
     */
    public void appendAmount(String num) {
        if (items != null && items.size() > 0) {
            AmountItem item = (AmountItem) items.get(items.size() - 1);
            if (TextUtils.isEmpty(item.getAmountNum())) {
                item.setAmountNum(num);
            } else {
                if (Integer.valueOf(item.getAmountNum() + num) < 70000) {
                    item.setAmountNum(item.getAmountNum() + num);
                } else {
                    item.setAmountNum(String.valueOf(70000));
                }
            }
            amountListener.updatePayAmount(item.getAmountNum());
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike the other editors, this method does not call the listener. If the entry row is
     * selected, the rebind reports the now empty text instead.
     */
    public void clearAmount() {
        if (items != null && items.size() > 0) {
            AmountItem item = (AmountItem) items.get(items.size() - 1);
            item.setAmountNum("");
        }
        notifyDataSetChanged();
    }

    /**
     * Removes one character, e.g. "125" becomes "12" and "5" becomes "", and reports the shorter
     * text. Empty text has nothing to remove, so the listener is not called.
     */
    public void deleteLastDigit() {
        if (items != null && items.size() > 0) {
            AmountItem item = (AmountItem) items.get(items.size() - 1);
            String numStr = item.getAmountNum();
            if (!TextUtils.isEmpty(numStr)) {
                item.setAmountNum(numStr.substring(0, numStr.length() - 1));
                amountListener.updatePayAmount(item.getAmountNum());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With text present, a value below 1 (such as "0") is copied into doAmount, and any other
     * value marks the item done. Empty text changes nothing, and text that is not an integer makes
     * Integer.valueOf throw.
     */
    public void confirmAmount() {
        if (items != null && items.size() > 0) {
            AmountItem item = (AmountItem) items.get(items.size() - 1);
            if (!TextUtils.isEmpty(item.getAmountNum())) {
                if (Integer.valueOf(item.getAmountNum()) < 1) {
                    item.setDoAmount(item.getAmountNum());
                } else {
                    item.setDone(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for an empty list, for empty text and for an entered zero alike.
     */
    public int getAmount() {
        if (items != null && items.size() > 0) {
            AmountItem item = (AmountItem) items.get(items.size() - 1);
            if (!TextUtils.isEmpty(item.getAmountNum())) {
                return Integer.valueOf(item.getAmountNum());
            }
        }
        return 0;
    }

    /**
     * Objects of any other class fall through to the default type 0, the same value as
     * TYPE_PRODUCT.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof AmountOption) {
            return TYPE_PRODUCT;
        } else if (items.get(position) instanceof AmountItem) {
            return TYPE_AMOUNT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull AmountViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_PRODUCT:
                AmountOption item = (AmountOption) items.get(position);
                holder.productContainer.setTag(item);
                holder.productPrice.setText(CommonUtils.formatFloatWithPattern(item.getRealPrice(), "#,##0"));
                holder.subText.setText(String.format(context.getResources().getString(R.string.recharge_extra_desc), CommonUtils.formatFloatWithPattern(DiscountUtils.addDiscount(item.getRealPrice()), "#,##0")));
                // A selected product reports its real price every time it is bound, so the pay
                // amount follows whichever product row is drawn as selected.
                if (item.isSelect()) {
                    holder.productContainer.setSelected(true);
                    amountListener.updatePayAmount(String.valueOf(item.getRealPrice()));
                    holder.subText.setTextColor(context.getResources().getColor(R.color.second_bg_color));
                    holder.productPrice.setTextColor(context.getResources().getColor(R.color.second_bg_color));
                } else {
                    holder.productContainer.setSelected(false);
                    holder.subText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.productPrice.setTextColor(context.getResources().getColor(R.color.black));
                }

                if (!TextUtils.isEmpty(item.getRemark()) && !item.getRemark().equals("normal")) {
                    // 根据标签类型显示不同的图标
                    // 只有 "HOT" 显示 ic_hot，其他所有标签都显示 ic_new
                    if (item.getRemark().equalsIgnoreCase("HOT")) {
                        // 显示 ic_hot
                        holder.productBadge.setImageResource(R.drawable.ic_hot);
                    } else {
                        // 显示 ic_new（包括 "NEW" 和其他所有非 normal 标签）
                        holder.productBadge.setImageResource(R.drawable.ic_new);
                    }
                    holder.productBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.productBadge.setVisibility(View.INVISIBLE);
                }
                break;
            case TYPE_AMOUNT:
                AmountItem data = (AmountItem) items.get(position);
                // A selected entry row shows the typed amount with its discounted extra, or a
                // prompt when the text is empty. It then reports String.valueOf of the text, which
                // is "" for empty text and "null" for a null one.
                if (data.isSelect()) {
                    holder.amountContainer.setSelected(true);
                    if (!TextUtils.isEmpty(data.getAmountNum())) {
                        // Display parses the text as a float but the extra parses it as an int, so
                        // the text must be plain integer digits, as the keypad methods produce.
                        holder.amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(data.getAmountNum()), "#,##0"));
                        holder.amountText.setTextColor(context.getResources().getColor(R.color.second_bg_color));
                        holder.amountText.setTextSize(14);
                        holder.subText.setVisibility(View.VISIBLE);
                        holder.subText.setText(String.format(context.getResources().getString(R.string.recharge_extra_desc), CommonUtils.formatFloatWithPattern(DiscountUtils.addDiscount(Integer.parseInt(data.getAmountNum())), "#,##0")));
                    } else {
                        if (payMode == 1) {
                            holder.amountText.setText(context.getResources().getString(R.string.recharge_enter_30_rmb_number));
                        } else {
                            holder.amountText.setText(context.getResources().getString(R.string.recharge_enter_any_number));
                        }
                        holder.amountText.setTextColor(context.getResources().getColor(R.color.white));
                        holder.amountText.setTextSize(12);
                        holder.subText.setVisibility(View.GONE);
                    }
                    amountListener.updatePayAmount(String.valueOf(data.getAmountNum()));
                } else {
                    holder.amountContainer.setSelected(false);
                    if (TextUtils.isEmpty(data.getAmountNum())) {
                        holder.amountText.setText(context.getResources().getString(R.string.recharge_enter_number));
                        holder.amountText.setTextColor(context.getResources().getColor(R.color.white));
                        holder.amountText.setTextSize(12);
                        holder.subText.setVisibility(View.GONE);
                    } else {
                        holder.amountText.setTextSize(14);
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public AmountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two known types inflate a layout, and any other view type returns null.
        View view = null;
        switch (viewType) {
            case TYPE_PRODUCT:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_amount, parent, false);
                break;
            case TYPE_AMOUNT:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_user_amount, parent, false);
                break;
            default:
                return null;
        }
        return new AmountViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class AmountViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout productContainer;
        ImageView productBadge;
        TextView productPrice;
        TextView subText;
        ImageView selectedIcon;

        RelativeLayout amountContainer;

        TextView amountText;

        /**
         * Only the fields for the given type are looked up, and the other type's fields stay null,
         * so a holder must be bound with the type it was created for. Both layouts use the same
         * ids for the amount text and the extra line.
         */
        public AmountViewHolder(@NonNull View itemView, int type) {
            super(itemView);

            switch (type) {
                case TYPE_PRODUCT:
                    productContainer = itemView.findViewById(R.id.recharge_amount_item);
                    productBadge = itemView.findViewById(R.id.recharge_select_badge);
                    productPrice = itemView.findViewById(R.id.recharge_item_price_amount);
                    subText = itemView.findViewById(R.id.recharge_rebate_amount);
                    selectedIcon = itemView.findViewById(R.id.img_recharge_selected);
                    productContainer.setOnClickListener(clickListener);
                    break;
                case TYPE_AMOUNT:
                    amountContainer = itemView.findViewById(R.id.recharge_user_amount_back);
                    amountText = itemView.findViewById(R.id.recharge_item_price_amount);
                    subText = itemView.findViewById(R.id.recharge_rebate_amount);
                    amountContainer.setOnClickListener(clickListener);
                    break;
            }
        }
    }

}
