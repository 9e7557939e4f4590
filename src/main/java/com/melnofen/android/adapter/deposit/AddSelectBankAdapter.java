/*
 * Shows BankItem2 rows in a RecyclerView with the same layout as the withdraw bank list: name,
 * logo from the bank code, and a box that follows the select flag. One shared click listener is
 * attached to every row container when the holder is built. Each bind puts the current item in the
 * container's tag, so the listener finds the tapped bank through getTag. Unlike the withdraw list,
 * bind never touches the divider.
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
import com.melnofen.android.model.PaystackResponses.BankItem2;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AddSelectBankAdapter extends RecyclerView.Adapter<AddSelectBankAdapter.SelectBankHolder> {

    private View.OnClickListener clickListener;

    private Context context;

    /**
     * The wildcard lets a list of any BankItem2 subclass be passed in; the adapter only reads from
     * it.
     */
    private List<? extends BankItem2> banks;

    public AddSelectBankAdapter(Context context, View.OnClickListener listener, List<? extends BankItem2> data) {
        this.context = context;
        clickListener = listener;
        banks = data;
    }


    @Override
    public void onBindViewHolder(@NonNull SelectBankHolder holder, int position) {

        BankItem2 item = banks.get(position);

        // Refreshed on every bind because the holder may have shown another bank before.
        holder.container.setTag(item);
        holder.bankName.setText(CommonUtils.isNullOrEmpty(item.getBankName()) ? "" : item.getBankName());
        // The box follows isSelect on each bind, so a changed selection shows once the caller
        // notifies the adapter.
        if(item.isSelect()){
            holder.checkIcon.setBackgroundResource(R.drawable.box_checked_ic);
        }else{
            holder.checkIcon.setBackgroundResource(R.drawable.box_unchecked_ic);
        }
        // Logos are loaded by bank code and cached on disk in both original and resized form.
        Glide.with(context).load(CommonUtils.getBankImageUrl(item.getBankCode())).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bankIcon);

    }

    @NonNull
    @Override
    public SelectBankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_select, parent, false);
        return new SelectBankHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(banks != null){
            return banks.size();
        }
        return 0;
    }

    class SelectBankHolder extends RecyclerView.ViewHolder{

        LinearLayout container;

        ImageView bankIcon;

        TextView bankName;

        ImageView checkIcon;

        View divider;

        public SelectBankHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.main_view);
            bankIcon = itemView.findViewById(R.id.img_bank);
            bankName = itemView.findViewById(R.id.text_bank);
            checkIcon = itemView.findViewById(R.id.select_icon);
            // The divider is looked up but never changed in bind, so each row shows it as the
            // layout defines it.
            divider = itemView.findViewById(R.id.divider_line);

            container.setOnClickListener(clickListener);

        }
    }
}
