/*
 * Lists the user's saved banks as rows, each showing the bank name, the last four digits of the
 * account number, a logo and a selection marker. Each row's background cycles through three
 * drawables by position. The item's select flag, set by the caller, decides how the marker is
 * drawn. The root and the more button share one click listener and both carry the row's BankItem2
 * as a tag, so the listener tells the actions apart by view and reads the bank from the tag.
 */
package com.melnofen.android.adapter.deposit;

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
import com.melnofen.android.model.PaystackResponses.BankItem2;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class NigeriaChooseYourBankAdapter extends RecyclerView.Adapter<NigeriaChooseYourBankAdapter.BankViewHolder> {

    private Context context;
    private View.OnClickListener clickListener;
    private List<? extends BankItem2> bankList;
    private final int viewTypeA = 0, viewTypeB = 1;

    public NigeriaChooseYourBankAdapter(Context context, View.OnClickListener clickListener, List<? extends BankItem2> bankList) {
        this.context = context;
        this.clickListener = clickListener;
        this.bankList = bankList;
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        // Backgrounds repeat every three rows: position 4 gives 4 % 3 = 1, so it gets
        // amount_item_ng_b.
        int backgroundIndex = position % 3;
        if (backgroundIndex == 0) {
            holder.root.setBackgroundResource(R.drawable.amount_item_ng_a);
        } else if (backgroundIndex == 1) {
            holder.root.setBackgroundResource(R.drawable.amount_item_ng_b);
        } else {
            holder.root.setBackgroundResource(R.drawable.amount_item_ng_c);
        }
        BankItem2 item = bankList.get(position);
        // Both clickable views carry the item, so whichever one the listener receives, it can read
        // the bank from getTag.
        holder.root.setTag(item);
        holder.moreButton.setTag(item);
        CommonUtils.isNullOrEmpty(item.getBankNumber());
        // A null or empty number shows an empty string instead of being passed to
        // getLastFourDigits.
        String bankNumber = CommonUtils.isNullOrEmpty(item.getBankNumber()) ? "" : CommonUtils.getLastFourDigits(item.getBankNumber());
        holder.bankNumberText.setText(bankNumber);
        String bankName = CommonUtils.isNullOrEmpty(item.getBankName()) ? "" : item.getBankName();
        holder.bankNameText.setText(bankName);
        // The logo URL is built from the bank code. Glide's ALL strategy caches both the
        // downloaded image and its resized form on disk, so rows reused while scrolling reload
        // quickly.
        String imgUrl = CommonUtils.getBankImageUrl(item.getBankCode());
        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bankLogo);
        if (item.isSelect()) {
            holder.selectIcon.setBackgroundResource(R.drawable.select_circle_ffc400);
            holder.selectIcon.setImageResource(R.drawable.fruit_machine_recently_item_select_icon);
        } else {
            // Resource id 0 clears the check image, and the plain circle background replaces the
            // highlighted one.
            holder.selectIcon.setImageResource(0);
            holder.selectIcon.setBackgroundResource(R.drawable.select_circle_bg);
        }
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bank_item_ng_n, parent, false);
        return new BankViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return bankList != null ? bankList.size() : 0;
    }


    class BankViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView bankNumberText;
        ImageView selectIcon;
        ImageView moreButton;
        TextView bankNameText;
        ImageView bankLogo;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.bank_item_root);
            bankNumberText = itemView.findViewById(R.id.bank_item_tv);
            selectIcon = itemView.findViewById(R.id.bank_item_right);
            moreButton = itemView.findViewById(R.id.bank_item_more);
            bankNameText = itemView.findViewById(R.id.top_text);
            bankLogo = itemView.findViewById(R.id.bank_logo);
            root.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);
        }

    }
}
