/*
 * Drives an amount picker in a RecyclerView whose list mixes DepositPlan entries for fixed amounts
 * with AmountItem entries for the custom-amount cell. getItemViewType maps each entry to fixedType
 * or customType, onCreateViewHolder inflates the matching layout, and AmountHolder looks up only
 * that layout's views. Binding styles each cell from its select, error and remark fields. Whenever
 * a selected cell is bound, its amount is pushed to the AmountUpdater, so the pay amount follows
 * the bound selection. The shared click listener receives the tapped container; fixed cells carry
 * their DepositPlan as the tag.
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
import com.melnofen.android.model.PaystackResponses.DepositPlan;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import java.util.ArrayList;

public class GhanaAmountAdapter extends RecyclerView.Adapter<GhanaAmountAdapter.AmountHolder> {

    private View.OnClickListener clickListener;

    private Context context;

    private ArrayList<Object> items;

     /**
      * View type codes; fixedType is 0, which is also what the base getItemViewType returns.
      */
     private final int fixedType = 0;
     private final int customType = 1;
     /**
      * Called with the selected amount each time a selected row is bound, so a rebind from
      * scrolling or a notify calls it again.
      */
     private AmountUpdater amountCallback;


    public GhanaAmountAdapter(Context context, View.OnClickListener listener, ArrayList<Object> data, AmountUpdater updater) {
        this.context = context;
        clickListener = listener;
        items = data;

        this.amountCallback = updater;
    }


    @Override
    public void onBindViewHolder(@NonNull AmountHolder holder, int position) {
        int type = getItemViewType(position);

        if(type == fixedType){
            // The cast relies on getItemViewType having returned fixedType for a DepositPlan at
            // this position.
            DepositPlan item = (DepositPlan) items.get(position);
            holder.container.setTag(item);
            // Both prices are cast to float before formatMoney; the real price is placed into the
            // add_real_pay_amount2 string.
            holder.markedText.setText(CommonUtils.formatMoney((float) item.getMarkedPrice()));
            holder.realText.setText(String.format(context.getResources().getString(R.string.add_real_pay_amount2),CommonUtils.formatMoney((float) item.getRealPrice())));

            if(item.isSelect()){
                holder.container.setSelected(true);
                // The selected plan reports its real price, not its marked price.
                amountCallback.updatePayAmount(String.valueOf(item.getRealPrice()));
                holder.markedText.setTextColor(context.getResources().getColor(R.color.new_color17));
                holder.realText.setTextColor(context.getResources().getColor(R.color.new_color17));
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.container.setSelected(false);
                holder.markedText.setTextColor(context.getResources().getColor(R.color.new_color18));
                holder.realText.setTextColor(context.getResources().getColor(R.color.new_color20));
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // Example: remark "HOT" or "hot" shows the hot tag, "BEST" shows the recommend tag,
            // and an empty remark or exactly "normal" hides it; the "normal" check is
            // case-sensitive.
            if(!TextUtils.isEmpty(item.getRemark()) && !item.getRemark().equals("normal")){
                if(item.getRemark().equalsIgnoreCase("HOT")){
                    holder.tagIcon.setImageResource(R.mipmap.amount_tag_hot_ic);
                }else{
                    holder.tagIcon.setImageResource(R.mipmap.amount_tag_recommend_ic);
                }
                holder.tagIcon.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the tag's space so cells with and without a tag line up.
                holder.tagIcon.setVisibility(View.INVISIBLE);
            }

        }else if(type == customType){
            // Unlike fixed cells, no tag is set on the custom container here.
            AmountItem item = (AmountItem) items.get(position);

            if(item.isSelect()){
                // An error item gets the error background whether or not it is selected.
                if(item.isError()){
                    holder.customContainer.setBackgroundResource(R.drawable.new_amount_custom_error_icon);
                }else{
                    holder.customContainer.setSelected(true);
                    holder.customContainer.setBackgroundResource(R.drawable.new_amount_custom_ic);
                }

                // Example: with "250" entered the cell shows 250 in the selected colour at 16sp;
                // with nothing entered it shows a minimum-amount hint at 12sp.
                if(!TextUtils.isEmpty(item.getAmountNum())){
                    holder.customText.setText(item.getAmountNum());
                    holder.customText.setTextColor(context.getResources().getColor(R.color.new_color17));
                    holder.customText.setTextSize(16);
                }else{
                    // The hint's minimum depends on the user's country code: 100 for "ng", 1 for
                    // "gh", and a generic hint for any other value.
                    if(UserUtils.getCountry().equals("ng")){
                        holder.customText.setText(String.format(context.getResources().getString(R.string.amount_higher_thousand),String.valueOf(100)));
                    }else if(UserUtils.getCountry().equals("gh")){
                        holder.customText.setText(String.format(context.getResources().getString(R.string.amount_higher_thousand),String.valueOf(1)));
                    }else{
                        holder.customText.setText(context.getResources().getString(R.string.amount_custom_hint));
                    }
                    holder.customText.setTextColor(context.getResources().getColor(R.color.new_color20));
                    holder.customText.setTextSize(12);
                }

                // Sent whether or not an amount was entered, so selecting an empty custom cell
                // also replaces the pay amount.
                amountCallback.updatePayAmount(String.valueOf(item.getAmountNum()));
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                if(item.isError()){
                    holder.customContainer.setBackgroundResource(R.drawable.new_amount_custom_error_icon);
                }else{
                    holder.customContainer.setSelected(false);
                    holder.customContainer.setBackgroundResource(R.drawable.new_amount_custom_ic);
                }

                // When unselected with no amount, the cell shows the amount_custom label; with an
                // amount, only the text size is reset to 16sp.
                if(TextUtils.isEmpty(item.getAmountNum())){
                    holder.customText.setText(context.getResources().getString(R.string.amount_custom));
                    holder.customText.setTextColor(context.getResources().getColor(R.color.new_color20));
                    holder.customText.setTextSize(12);
                }else{
                    holder.customText.setTextSize(16);
                }
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

        }


    }

    @NonNull
    @Override
    public AmountHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any other type returns null, so the list must hold only DepositPlan and AmountItem
        // entries.
        if(type == fixedType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_ghana_amount_item, viewGroup, false);
            return new AmountHolder(view,type);
        }else  if(type == customType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_ghana_amount_custom_item, viewGroup, false);
            return new AmountHolder(view,type);
        }
        return null;
    }



    @Override
    public int getItemCount() {
        if(items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 获取当前位置的数据类型
        Object item = items.get(position);
        // Example: a list of three DepositPlan objects followed by one AmountItem yields types 0,
        // 0, 0, 1.
        if (item instanceof DepositPlan) {
            return fixedType;
        } else if (item instanceof AmountItem) {
            return customType;
        }
        // Other objects fall through to the base method, which returns 0 and so maps to fixedType.
        return super.getItemViewType(position);
    }




    class AmountHolder extends RecyclerView.ViewHolder{

        RelativeLayout container;

        ImageView tagIcon;

        TextView markedText;

        TextView realText;

        ImageView checkIcon;

        RelativeLayout customContainer;

        TextView customText;



        public AmountHolder(@NonNull View itemView, int type) {
            super(itemView);

            // Fields that belong to the other layout stay null; checkIcon is the only field both
            // layouts fill, and both use the id text_amount_value for their amount text.
            if(type == fixedType){
                container = itemView.findViewById(R.id.main_view_container);
                tagIcon = itemView.findViewById(R.id.tag_icon);
                markedText = itemView.findViewById(R.id.text_amount_value);
                realText = itemView.findViewById(R.id.text_real_value);
                checkIcon = itemView.findViewById(R.id.amount_select_icon);

                // Fixed cells report taps through their container, whose tag holds the
                // DepositPlan.
                container.setOnClickListener(clickListener);

            }else if(type == customType){
                customContainer = itemView.findViewById(R.id.main_view_custom_container);
                customText = itemView.findViewById(R.id.text_amount_value);
                checkIcon = itemView.findViewById(R.id.amount_select_icon);

                // Custom cells report taps through their own container, which carries no tag set
                // by this adapter.
                customContainer.setOnClickListener(clickListener);

            }


        }
    }
}
