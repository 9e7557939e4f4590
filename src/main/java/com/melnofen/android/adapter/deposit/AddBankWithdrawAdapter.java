/*
 * Shows BankItem rows in a RecyclerView, each with a name, a logo and a checked or unchecked box
 * that follows the item's select flag. One click listener from the constructor is attached to
 * every row container when its holder is built. Each bind stores the current BankItem as that
 * container's tag, so the listener can tell which bank was tapped through getTag. The list is held
 * by reference, so changes show once the caller notifies the adapter.
 */
package com.melnofen.android.adapter.deposit;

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
import com.melnofen.android.model.PaystackResponses.BankItem;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AddBankWithdrawAdapter extends RecyclerView.Adapter<AddBankWithdrawAdapter.BankWithdrawHolder> {

    private View.OnClickListener clickListener;

    private Context context;

    private List<BankItem> banks;

    public AddBankWithdrawAdapter(Context context, View.OnClickListener listener, List<BankItem> data) {
        this.context = context;
        clickListener = listener;
        banks = data;
    }


    @Override
    public void onBindViewHolder(@NonNull BankWithdrawHolder holder, int position) {

        BankItem item = banks.get(position);

        // Set on every bind because holders are reused; without it a recycled row would report the
        // bank it showed before.
        holder.container.setTag(item);
        // A null or empty name is shown as blank text.
        holder.bankName.setText(CommonUtils.isNullOrEmpty(item.getBankName()) ? "" : item.getBankName());
        if(item.isSelect()){
            holder.checkIcon.setBackgroundResource(R.drawable.box_checked_ic);
        }else{
            holder.checkIcon.setBackgroundResource(R.drawable.box_unchecked_ic);
        }
        // The logo URL is built from the bank code; DiskCacheStrategy.ALL keeps both the original
        // and the resized images on disk, so scrolling back reuses them.
        Glide.with(context).load(CommonUtils.getBankImageUrl(item.getBankCode())).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bankIcon);

        // Example: with 4 banks, only row 3 hides its divider; INVISIBLE keeps its space in the
        // row.
        if (position == banks.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public BankWithdrawHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_select, parent, false);
        return new BankWithdrawHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows.
        if(banks != null){
            return banks.size();
        }
        return 0;
    }

    class BankWithdrawHolder extends RecyclerView.ViewHolder{

        LinearLayout container;

        ImageView bankIcon;

        TextView bankName;

        ImageView checkIcon;

        View divider;

        public BankWithdrawHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.main_view);
            bankIcon = itemView.findViewById(R.id.img_bank);
            bankName = itemView.findViewById(R.id.text_bank);
            checkIcon = itemView.findViewById(R.id.select_icon);
            divider = itemView.findViewById(R.id.divider_line);

            // Attached once per holder rather than on each bind; the row's tag, not the listener,
            // carries the item.
            container.setOnClickListener(clickListener);

        }
    }
}
