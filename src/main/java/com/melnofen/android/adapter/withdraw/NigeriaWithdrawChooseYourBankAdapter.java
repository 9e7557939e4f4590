/*
 * A RecyclerView adapter that lists bank recipients in a choose-your-bank screen.
 * onCreateViewHolder inflates nigeria_bank_item, and the holder constructor attaches the one
 * shared click listener to the row and to its action icon. onBindViewHolder tags both views with
 * the BankRecipient at that position, so the listener can read the recipient and tell the two
 * views apart by which view was clicked. The backgrounds cycle by position, and the check mark
 * follows recipient.isSelect(). The list reference given to the constructor is kept as is, and a
 * null list counts as empty.
 */
package com.melnofen.android.adapter.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.BankRecipient;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class NigeriaWithdrawChooseYourBankAdapter extends RecyclerView.Adapter<NigeriaWithdrawChooseYourBankAdapter.BankViewHolder> {

    private final int firstStyle = 0;
    private final int secondStyle = 1;
    private Context context;
    private View.OnClickListener clickListener;
    private List<BankRecipient> bankList;

    public NigeriaWithdrawChooseYourBankAdapter(Context context, View.OnClickListener clickListener, List<BankRecipient> bankList) {
        this.context = context;
        this.clickListener = clickListener;
        this.bankList = bankList;
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        //根据位置判断加载那种样式
        if (position % 3 == 0) {
            holder.itemLayout.setBackgroundResource(R.drawable.bank_item_bg_1);
        } else if (position % 3 == 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.bank_item_bg_2);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bank_item_bg_3);
        }

        BankRecipient recipient = bankList.get(position);
        // The tags are set on every bind because holders are reused for other positions; the
        // listener reads the recipient from whichever view was clicked.
        holder.itemLayout.setTag(recipient);
        holder.actionIcon.setTag(recipient);
        // Only CommonUtils.getLastFourDigits of the account number is shown; a null or empty
        // number or bank name shows an empty string.
        holder.accountNumberText.setText(CommonUtils.isNullOrEmpty(recipient.getAccountNumber()) ? "" : CommonUtils.getLastFourDigits(recipient.getAccountNumber()));
        holder.bankNameText.setText(CommonUtils.isNullOrEmpty(recipient.getBankName()) ? "" : recipient.getBankName());
        // The logo URL is built from the bank code, and Glide caches it on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(context)
                .load(CommonUtils.getBankImageUrl(recipient.getBankCode()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.bankLogo);

        // Both branches set both the image and the background, so a reused holder never keeps the
        // previous row's check mark; setImageResource(0) clears the image.
        if (recipient.isSelect()) {
            holder.checkIcon.setBackgroundResource(R.drawable.withdrawal_precessd);
            holder.checkIcon.setImageResource(R.drawable.bank_check_icon);
        } else {
            holder.checkIcon.setImageResource(0);
            holder.checkIcon.setBackgroundResource(R.drawable.withdrawal_precessing);
        }
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.nigeria_bank_item, parent, false);
        return new BankViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so no bind runs against it.
        if (bankList != null) {
            return bankList.size();
        }
        return 0;
    }


    class BankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView accountNumberText;
        ImageView checkIcon;
        ImageView actionIcon;

        TextView bankNameText;
        ImageView bankLogo;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_phone_bg_layout);
            accountNumberText = itemView.findViewById(R.id.tv_equal_phone);
            checkIcon = itemView.findViewById(R.id.iv_select_icon);
            actionIcon = itemView.findViewById(R.id.iv_delete_icon);
            bankNameText = itemView.findViewById(R.id.bank_name_tv);
            bankLogo = itemView.findViewById(R.id.bank_icon_iv);

            // The listener is attached once per holder here, not per bind; the tags set in
            // onBindViewHolder identify the row.
            itemLayout.setOnClickListener(clickListener);
            actionIcon.setOnClickListener(clickListener);
        }
    }
}
