/*
 * A RecyclerView adapter that shows withdrawal tips as expandable rows, each with a title and
 * content from a PromoItem. The PromoItem flags decide how a row looks: isSpread chooses expanded
 * or collapsed, and isShowAnimation asks for a one-time background flash. A tap on a row's
 * container goes to the shared listener with the PromoItem as the view's tag. Changing a flag on
 * an item only shows once that row is bound again. getTips returns the same list the adapter
 * reads.
 */
package com.melnofen.android.adapter.withdraw;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.payment.deposit.PromoItem;

import java.util.ArrayList;

public class WithdrawTipAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<PromoItem> tips;
    private View.OnClickListener clickListener;

    public WithdrawTipAdapter(Context context, ArrayList<PromoItem> tips, View.OnClickListener clickListener) {
        this.context = context;
        this.tips = tips;
        this.clickListener = clickListener;
    }

    public ArrayList<PromoItem> getTips() {
        return tips;
    }

    @Override
    public int getItemCount() {
        // tips must not be null, because its size is read directly.
        return tips.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TipViewHolder)holder).titleText.setText(tips.get(position).title);
        // Content that contains "<p>" is parsed as HTML through Html.fromHtml; any other content
        // is set as plain text.
        if (tips.get(position).content.contains("<p>")) {
            ((TipViewHolder)holder).contentText.setText(Html.fromHtml(tips.get(position).content));
        } else {
            ((TipViewHolder)holder).contentText.setText(tips.get(position).content);
        }

        // An expanded item shows its content with the reduce icon; a collapsed one hides the
        // content and shows the add icon.
        if (tips.get(position).isSpread) {
            ((TipViewHolder)holder).iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_reduce_icon));
            ((TipViewHolder)holder).contentText.setVisibility(View.VISIBLE);
        } else {
            ((TipViewHolder)holder).contentText.setVisibility(View.GONE);
            ((TipViewHolder)holder).iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_icon));
        }
        ((TipViewHolder)holder).container.setTag(tips.get(position));
        ((TipViewHolder)holder).container.setOnClickListener(clickListener);

        if (tips.get(position).isShowAnimation) {
            // The flag is cleared before animating, so binding this row again does not replay the
            // flash.
            tips.get(position).isShowAnimation = false;
            // The container's backgroundColor property steps through these seven values over 3000
            // ms. ArgbEvaluator makes the values blend as colors rather than as plain integers.
            final ObjectAnimator animator = ObjectAnimator.ofInt(((TipViewHolder)holder).container, "backgroundColor",
                    new int[]{-1, -6641, -1, -6641, -1, -6641, -1});
            animator.setDuration(3000L);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.withdraw_tip_item, parent, false);
        return new TipViewHolder(view);
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView iconView;
        private TextView titleText, contentText;

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_item_container);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
