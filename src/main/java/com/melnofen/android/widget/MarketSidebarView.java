package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MarketSlidbarItem;
import com.melnofen.android.model.MatchEvent;

/**
 * One row of the market side list: the group's name over the names of the markets in it.
 */
public class MarketSidebarView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout itemsLayout;

    public MarketSidebarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setPadding(pad, 0, 0, 0);
        addView(itemsLayout);
    }

    public void bindData(MatchEvent match, MarketGroup group) {
        titleView.setText(group.marketName);
        itemsLayout.removeAllViews();
        for (MarketSlidbarItem item : group.MarketSlidbarItems) {
            TextView itemView = new TextView(getContext());
            itemView.setTextColor(Color.DKGRAY);
            itemView.setText(item.marketName != null ? item.marketName : item.currentGroupName);
            itemsLayout.addView(itemView);
        }
    }
}
