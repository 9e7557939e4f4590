/*
 * Lists saved bank cards by their last four digits, with a select control on each row.
 * compactMode, fixed at construction, chooses between two row styles. The compact style is
 * shorter, hides the risk text, uses a small card icon and makes the select icon clickable. The
 * regular style cycles three backgrounds and makes the card icon clickable. The root, card icon
 * and select icon all carry the BankCard as a tag for the shared click listener. In compact mode,
 * setAddSelected makes every row show the add-card icon instead of its own selection state.
 */
package com.melnofen.android.adapter.deposit;

import android.content.Context;
import android.util.TypedValue;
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
import com.melnofen.android.model.PaystackResponses.BankCard;
import com.melnofen.android.uitls.CommonUtils;

import java.util.List;

public class NigeriaChooseYourCardAdapter extends RecyclerView.Adapter<NigeriaChooseYourCardAdapter.CardViewHolder> {

    private Context context;
    private View.OnClickListener clickListener;
    private List<BankCard> cards;
    private AmountUpdater paymentCallback;
    private final int viewTypeRegular = 0, viewTypeAlt = 1;
    private Boolean compactMode = false; // 卡号后四位模式（more控件置Gone，选择按钮不显示边框和背景）
    /**
     * While true, compact rows ignore each card's select flag and all show the add-card icon.
     */
    private Boolean addSelected = false;
    public NigeriaChooseYourCardAdapter(Context context, View.OnClickListener clickListener, List<BankCard> cards) {
        this.context = context;
        this.clickListener = clickListener;
        this.cards = cards;
        this.paymentCallback = paymentCallback;
    }

    public NigeriaChooseYourCardAdapter(Context context, View.OnClickListener clickListener, List<BankCard> cards, Boolean compactMode) {
        this(context, clickListener, cards);
        this.compactMode = compactMode;
    }


    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        BankCard item = cards.get(position);
        // All three views are tagged so that whichever one was clicked, the listener can read the
        // card from it.
        holder.root.setTag(item);
        holder.cardIcon.setTag(item);
        holder.selectIcon.setTag(item);
        String last4 = CommonUtils.isNullOrEmpty(item.getLast4()) ? "" : item.getLast4();
        holder.last4Text.setText(last4);

        // Compact rows use a single background, and the select icon's background is cleared to 0
        // in every branch so no circle is drawn.
        if (compactMode) {
            holder.root.setBackgroundResource(R.drawable.bank_card_bg);

            // addSelected is checked before the card's own flag, so it overrides the selection
            // display of every card.
            if (addSelected){
                holder.selectIcon.setImageResource(R.drawable.add_bank_card_icon);
                holder.selectIcon.setBackgroundResource(0);
            } else if (item.isSelect()) {
                holder.selectIcon.setImageResource(R.drawable.question_select);
                holder.selectIcon.setBackgroundResource(0);
            } else {
                holder.selectIcon.setImageResource(R.drawable.question_normal);
                holder.selectIcon.setBackgroundResource(0);
            }
        } else {
            // Same three-way background cycle as the bank list: position 5 gives 5 % 3 = 2, so it
            // gets amount_item_ng_c.
            int backgroundIndex = position % 3;
            if (backgroundIndex == 0) {
                holder.root.setBackgroundResource(R.drawable.amount_item_ng_a);
            } else if (backgroundIndex == 1) {
                holder.root.setBackgroundResource(R.drawable.amount_item_ng_b);
            } else {
                holder.root.setBackgroundResource(R.drawable.amount_item_ng_c);
            }
            if (item.isSelect()) {
                holder.selectIcon.setBackgroundResource(R.drawable.select_circle_ffc400);
                holder.selectIcon.setImageResource(R.drawable.fruit_machine_recently_item_select_icon);
            } else {
                holder.selectIcon.setImageResource(0);
                holder.selectIcon.setBackgroundResource(R.drawable.select_circle_bg);
            }
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_item_ng_n, parent, false);
        return new CardViewHolder(v);
    }

    /**
     * The flag is read only during binding, and nothing here notifies the adapter. Rows already on
     * screen keep their old icon until the caller triggers a rebind.
     */
    public void setAddSelected(Boolean addSelected) {
        this.addSelected = addSelected;
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView last4Text;
        ImageView selectIcon;
        ImageView cardIcon;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.card_item_root);
            last4Text = itemView.findViewById(R.id.card_item_tv);
            selectIcon = itemView.findViewById(R.id.card_item_right);
            cardIcon = itemView.findViewById(R.id.card_item_more);
            root.setOnClickListener(clickListener);
            // compactMode is read when the holder is created, so the layout changes and the choice
            // of clickable icon are fixed per holder.
            if (compactMode) {
                TextView more = itemView.findViewById(R.id.risk_mgt_text);
                more.setVisibility(View.GONE);
                cardIcon.setImageResource(R.drawable.small_card_icon);
                // Layout params can be null before the view is attached to a parent, so each
                // resize is skipped in that case.
                ViewGroup.LayoutParams iconP = cardIcon.getLayoutParams();
                if (iconP != null) {
                    iconP.width = dpToPx(context, 24);
                    iconP.height = dpToPx(context, 24);
                    cardIcon.setLayoutParams(iconP);
                }
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = dpToPx(context, 56);
                    root.setLayoutParams(layoutParams);
                }
                selectIcon.setOnClickListener(clickListener);
            } else {
                cardIcon.setOnClickListener(clickListener);
            }
        }
    }
    /**
     * Converts density-independent pixels to pixels using the display density, rounded to the
     * nearest integer: 24dp at density 2.75 gives 66px, and 56dp gives 154px.
     */
    static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
