/*
 * Binds each Airtel recharge message to a row showing an optional label badge, the amount or
 * amount range, and the reward. Every row comes from one layout, and the holder looks up its views
 * once per inflated row.
 */
package com.melnofen.android.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.AirtelMessage;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;

public class KenyaAirtelAdapter extends RecyclerView.Adapter<KenyaAirtelAdapter.AirtelViewHolder> {

    private Context context;
    private ArrayList<AirtelMessage> items;

    public KenyaAirtelAdapter(Context context, ArrayList<AirtelMessage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull AirtelViewHolder holder, int position) {
        AirtelMessage message = items.get(position);

        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a label
        // have the same layout.
        if (message.getLable() != 0) {
            // 根据Label类型设置对应的图标
            if (message.getLable() == 1) {
                holder.labelImage.setImageResource(R.drawable.ic_hot);
            } else {
                holder.labelImage.setImageResource(R.drawable.ic_new);
            }
            holder.labelImage.setVisibility(View.VISIBLE);
        } else {
            // Label为0时隐藏图标
            holder.labelImage.setVisibility(View.INVISIBLE);
        }

        // 设置金额文本
        if (message.getStartAmount().equalsIgnoreCase(message.getEndAmount())) {
            // Equal start and end strings (compared ignoring case) show one amount, and otherwise
            // the range text receives both. All three amount strings must be non-null integer
            // text, because Integer.parseInt throws on anything else, including an empty string.
            holder.amountText.setText(CommonUtils.formatFloatWithPattern(Integer.parseInt(message.getStartAmount()), "#,##0"));
        } else {
            holder.amountText.setText(String.format(context.getResources().getString(R.string.recharge_range_desc),
                    CommonUtils.formatFloatWithPattern(Integer.parseInt(message.getStartAmount()), "#,##0"),
                    CommonUtils.formatFloatWithPattern(Integer.parseInt(message.getEndAmount()), "#,##0")));
        }

        holder.rewardText.setText(CommonUtils.formatFloatWithPattern(Integer.parseInt(message.getRewardAmount()), "#,##0"));
    }

    @NonNull
    @Override
    public AirtelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_airtel, parent, false);

        return new AirtelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    class AirtelViewHolder extends RecyclerView.ViewHolder {

        TextView amountText;
        ImageView labelImage;
        TextView rewardText;

        public AirtelViewHolder(@NonNull View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.kenya_amount_airtel);
            labelImage = itemView.findViewById(R.id.img_recharge_label);
            rewardText = itemView.findViewById(R.id.kenya_reward_airtel);
        }
    }
}
