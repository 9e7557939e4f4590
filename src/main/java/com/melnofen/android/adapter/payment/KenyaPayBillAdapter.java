/*
 * Lists recharge discount tiers in one row layout and formats each row by type. Type 1 shows
 * special amounts and their totals, with a HOT or NEW badge taken from a matching product. Type 2
 * shows amount ranges with an open-ended last tier, and type 3 shows ranges through a discount
 * text. The first constructor loads tiers from DiscountUtils for types 1 and 2 and leaves the list
 * null for other types, so the adapter shows nothing; the second constructor uses the list it is
 * given.
 */
package com.melnofen.android.adapter.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.DiscountConfig;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts.AmountOption;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DiscountUtils;

import java.util.ArrayList;
import java.util.List;

public class KenyaPayBillAdapter extends RecyclerView.Adapter<KenyaPayBillAdapter.PayBillViewHolder> {

    private Context context;
    private ArrayList<DiscountConfig.DiscountItem> discounts;
    private int type;
    /**
     * Read only when type is 1, where binding loops over it, so setProducts must be called before
     * the first bind in that mode.
     */
    private List<AmountOption> products;

    public KenyaPayBillAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        if (type == 1) {
            this.discounts = DiscountUtils.getSpecialDiscounts();
        } else if (type == 2) {
            this.discounts = DiscountUtils.getDiscountList();
        }
    }

    public KenyaPayBillAdapter(Context context, ArrayList<DiscountConfig.DiscountItem> list, int type) {
        this.context = context;
        this.type = type;
        this.discounts = list;
    }

    public void setProducts(List<AmountOption> products) {
        this.products = products;
    }

    @Override
    public void onBindViewHolder(@NonNull PayBillViewHolder holder, int position) {
        DiscountConfig.DiscountItem priceItem = this.discounts.get(position);
        // Holders are reused, so the badge is hidden first and shown again only when this row
        // matches a product.
        holder.hotBadge.setVisibility(View.GONE);
        if (this.type == 1) {
            // The first product whose remark is neither empty nor "normal" and whose real price
            // equals this tier's special amount decides the badge. The break skips any later
            // match.
            for (AmountOption product : products) {
                if (!TextUtils.isEmpty(product.getRemark()) && !product.getRemark().equals("normal")) {
                    if (priceItem.getSpecialDiscount() == product.getRealPrice()) {
                        holder.hotBadge.setVisibility(View.VISIBLE);
                        // 根据标签类型显示不同的图标
                        // 只有 "HOT" 显示 ic_hot，其他所有标签都显示 ic_new
                        if (product.getRemark().equalsIgnoreCase("HOT")) {
                            holder.hotBadge.setImageResource(R.drawable.ic_hot);
                        } else {
                            // 默认显示 ic_new（包括 "NEW" 和其他所有非 normal 标签）
                            holder.hotBadge.setImageResource(R.drawable.ic_new);
                        }
                        break;
                    }
                }
            }
            holder.rangeText.setText(CommonUtils.formatFloatWithPattern(priceItem.getSpecialDiscount(), "#,##0"));
            // Shows the special amount plus discountNum, e.g. 1000 and 50 give 1050 before
            // formatting.
            holder.amountText.setText(CommonUtils.formatFloatWithPattern(priceItem.getSpecialDiscount() + priceItem.getDiscountNum(), "#,##0"));
        } else if (this.type == 2) {
            // A special tier shows its single amount instead of a range.
            if (priceItem.isIsSpecial()) {
                holder.rangeText.setText(CommonUtils.formatFloatWithPattern(priceItem.getSpecialDiscount(), "#,##0"));
            } else {
                // The last tier shows only its start followed by "+", e.g. 5000 with "+". Other
                // rows fill the range string with start and end.
                if (position == discounts.size() - 1) {
                    holder.rangeText.setText(CommonUtils.formatFloatWithPattern(priceItem.getStartDiscount(), "#,##0") + "+");
                } else {
                    holder.rangeText.setText(String.format(context.getResources().getString(R.string.recharge_range_desc),
                            CommonUtils.formatFloatWithPattern(priceItem.getStartDiscount(), "#,##0"),
                            CommonUtils.formatFloatWithPattern(priceItem.getEndDiscount(), "#,##0")));
                }
            }
            holder.amountText.setText(CommonUtils.formatFloatWithPattern(priceItem.getDiscountNum(), "#,##0"));
        } else if (this.type == 3) {
            // Type 3 uses the discount string for ranges and has no open-ended last row.
            if (priceItem.isIsSpecial()) {
                holder.rangeText.setText(CommonUtils.formatFloatWithPattern(priceItem.getSpecialDiscount(), "#,##0"));
            } else {
                holder.rangeText.setText(String.format(context.getResources().getString(R.string.recharge_discount_desc),
                        CommonUtils.formatFloatWithPattern(priceItem.getStartDiscount(), "#,##0"),
                        CommonUtils.formatFloatWithPattern(priceItem.getEndDiscount(), "#,##0")));
            }
            holder.amountText.setText(CommonUtils.formatFloatWithPattern(priceItem.getDiscountNum(), "#,##0"));
        }
    }

    @NonNull
    @Override
    public PayBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_pay_bill, parent, false);
        return new PayBillViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list is null when the first constructor got a type other than 1 or 2, so no rows are
        // shown.
        return discounts != null ? discounts.size() : 0;
    }

    class PayBillViewHolder extends RecyclerView.ViewHolder {
        TextView rangeText;
        TextView amountText;
        ImageView hotBadge;

        public PayBillViewHolder(@NonNull View itemView) {
            super(itemView);
            rangeText = itemView.findViewById(R.id.kenya_range_paybill);
            amountText = itemView.findViewById(R.id.kenya_amount_paybill);
            hotBadge = itemView.findViewById(R.id.img_recharge_hot);
        }
    }
}
