/*
 * Shows BankItem3 rows in a RecyclerView as a name and a logo. The logo URL comes from the item's
 * type through getUssdImageUrl, not from a bank code. One click listener from the constructor is
 * attached to every row container when its holder is built. Each bind stores the current item as
 * the container's tag, so the listener can tell which bank was tapped through getTag.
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
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ChooseYourBankToStartPaymentAdapter extends RecyclerView.Adapter<ChooseYourBankToStartPaymentAdapter.PaymentBankHolder> {

    private View.OnClickListener clickListener;

    private Context context;

    /**
     * Any BankItem3 subclass list can be passed in; the adapter only reads from it.
     */
    private List<? extends BankItem3> banks;

    public ChooseYourBankToStartPaymentAdapter(Context context, View.OnClickListener listener, List<? extends BankItem3> data) {
        this.context = context;
        clickListener = listener;
        banks = data;
    }


    @Override
    public void onBindViewHolder(@NonNull PaymentBankHolder holder, int position) {

        BankItem3 item = banks.get(position);

        // Refreshed on every bind because holders are reused across banks.
        holder.container.setTag(item);
        // A null or empty name is shown as blank text.
        holder.bankName.setText(CommonUtils.isNullOrEmpty(item.getBankName()) ? "" : item.getBankName());

        // Example: two items with the same type get the same logo URL; DiskCacheStrategy.ALL keeps
        // the images on disk for later rows.
        Glide.with(context).load(CommonUtils.getUssdImageUrl(item.getType())).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bankIcon);
    }

    @NonNull
    @Override
    public PaymentBankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
        return new PaymentBankHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(banks != null){
            return banks.size();
        }
        return 0;
    }

    class PaymentBankHolder extends RecyclerView.ViewHolder{

        LinearLayout container;

        ImageView bankIcon;

        TextView bankName;

        ImageView checkIcon;

        View divider;

        public PaymentBankHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.main_view);
            bankIcon = itemView.findViewById(R.id.img_bank);
            bankName = itemView.findViewById(R.id.text_bank);
            // checkIcon and divider are looked up but not used in bind, so they keep what the
            // item_bank layout gives them.
            checkIcon = itemView.findViewById(R.id.select_icon);
            divider = itemView.findViewById(R.id.divider_line);

            container.setOnClickListener(clickListener);

        }
    }
}
