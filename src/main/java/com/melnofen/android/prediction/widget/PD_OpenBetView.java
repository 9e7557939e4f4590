package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.model.BetOrder;
import com.melnofen.android.prediction.adapter.OpenBetAdapter;

import java.util.Locale;

/**
 * One open bet in the "create a prediction from a bet" list: bet type, stake and total odds over
 * the bet's selections (match, market, pick, odds and live clock). Tapping it hands the order
 * (in the tag of the view handed over, the summary line) to the adapter's click listener.
 */
public class PD_OpenBetView extends LinearLayout implements View.OnClickListener {
    private final OpenBetAdapter adapter;
    private final boolean isOpen;
    private final TextView summaryView;
    private final LinearLayout itemsLayout;

    public PD_OpenBetView(Context context, OpenBetAdapter adapter, Boolean isOpen) {
        super(context);
        this.adapter = adapter;
        this.isOpen = isOpen != null && isOpen;
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);
        summaryView = new TextView(context);
        summaryView.setTextColor(Color.BLACK);
        summaryView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(summaryView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
        setOnClickListener(this);
    }

    public void bindData(BetOrder order) {
        // The row's own tag holds OpenBetAdapter's view holder; the order rides on the summary line.
        summaryView.setTag(order);
        String betType = order.getBetType() == 0 ? "Single" : "Multiple";
        summaryView.setText(String.format(Locale.US, "%s  Stake %.2f  Odds %.2f", betType,
                order.getAmount(), order.getTotalBetOdds()));
        itemsLayout.removeAllViews();
        if (order.getOrderItem() == null) {
            return;
        }
        for (BetOrder.BetOrderItem item : order.getOrderItem()) {
            TextView itemView = new TextView(getContext());
            itemView.setTextColor(Color.DKGRAY);
            StringBuilder text = new StringBuilder();
            text.append(item.getEventName()).append('\n')
                    .append(item.getMarketName()).append(": ").append(item.getOutcomeName())
                    .append(String.format(Locale.US, " @ %.2f", item.getOdds()));
            if (isOpen && item.getEventClock() != null && item.getEventClock().eventTime != null) {
                text.append("  ").append(item.getEventClock().eventTime);
            }
            itemView.setText(text);
            itemView.setPadding(0, 8, 0, 0);
            itemsLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.getClickListener() != null) {
            adapter.getClickListener().onClick(summaryView);
        }
    }
}
