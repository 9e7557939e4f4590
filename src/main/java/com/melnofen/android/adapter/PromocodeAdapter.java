/*
 * Shows promo items, each as a name, a value and a chip badge. onBindViewHolder picks the value
 * format from the item's type: gift and coupon show a count, bonus shows a money amount, and any
 * other type a grouped number. The badge is visible only for chip items.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.ItemIcon;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;

public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.PromocodeViewHolder> {

    private Context context;
    private ArrayList<ItemIcon> promocodes;


    public PromocodeAdapter(Context context,ArrayList<ItemIcon> promocodes){
        this.context = context;
        this.promocodes = promocodes;

    }

    @Override
    public void onBindViewHolder(@NonNull PromocodeViewHolder holder, int position) {
        // Positions outside the list leave the row as it was.
        String type = "";
        if (position < promocodes.size()) {
            type = promocodes.get(position).type;

            // Type matching ignores letter case; INVISIBLE, not GONE, keeps the badge's space.
            if( type.equalsIgnoreCase("chip") ){
                holder.chipBadge.setVisibility(View.VISIBLE);
            }else{
                holder.chipBadge.setVisibility(View.INVISIBLE);
            }

            holder.nameText.setText(promocodes.get(position).name);
            if (type.equalsIgnoreCase("gift") || type.equalsIgnoreCase("coupon")) {
                // num is used as text here, so "3" shows as "x3"; the other branches parse num as
                // a float, where a non-numeric num throws NumberFormatException.
                holder.valueText.setText("x" + promocodes.get(position).num);
            }else if (type.equalsIgnoreCase("bonus")) {
                holder.valueText.setText(CommonUtils
                        .formatMoney(Float.parseFloat(promocodes.get(position).num)));
            }else{
                holder.valueText.setText(
                        CommonUtils.formatFloatWithPattern( Float.parseFloat(promocodes.get(position).num), "#,##0" )
                );
            }

        }
    }

    @NonNull
    @Override
    public PromocodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromocodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_big_promocode,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return  promocodes == null ? 0 : promocodes.size() ;
    }

    class PromocodeViewHolder extends RecyclerView.ViewHolder{

        private final TextView nameText;
        private final TextView chipBadge;
        private final TextView valueText;

        public PromocodeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_promo_name);
            chipBadge = itemView.findViewById(R.id.tv_chip_badge);
            valueText = itemView.findViewById(R.id.tv_promo_value);

        }
    }
}
