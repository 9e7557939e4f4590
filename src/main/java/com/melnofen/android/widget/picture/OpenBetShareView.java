/*
 * Builds a share template that lists placed bet order items under a timestamp and title, so it can
 * be drawn into an image. setData stores the title and items. populate then fills the inflated
 * template, and PictureDrawer.shareImage calls it before rendering. Each row shows event, market,
 * outcome and odds, plus an ongoing badge chosen by the item's status name.
 */
package com.melnofen.android.widget.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.model.BetOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OpenBetShareView extends ViewPicture {

    private TextView dateView;

    private TextView titleView;

    private LinearLayout itemsContainer;

    private String title;

    private List<BetOrder.BetOrderItem> items;

    public OpenBetShareView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void populate() {
        // The timestamp is the time of populating, formatted in the device's default locale and
        // time zone.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String time = sdf.format(date);
        dateView.setText(time);
        titleView.setText(title);
        // Rows are appended without clearing the container, so each populate call adds all items
        // again. setData must run first, or items is null.
        for (int i = 0; i < items.size(); i++) {
            boolean showDivider = true;
            // Only the last row hides its divider. With three items, rows 0 and 1 keep it and row
            // 2 does not.
            if (i == items.size() - 1) {
                showDivider = false;
            }
            View v = createItemView(items.get(i), showDivider);
            itemsContainer.addView(v);
        }
    }

    public void setData(String title, List<BetOrder.BetOrderItem> items) {
        this.title = title;
        this.items = items;
    }

    private View createItemView(BetOrder.BetOrderItem item, boolean showDivider) {
        // Inflating with a null parent drops the row root's layout attributes, so the container's
        // default layout params apply.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bet_orders, null);

        TextView matchView = view.findViewById(R.id.tv_match);
        TextView typeView = view.findViewById(R.id.tv_type);
        TextView teamView = view.findViewById(R.id.tv_team);
        TextView priceView = view.findViewById(R.id.tv_price);
        View dividerView = view.findViewById(R.id.divider);
        TextView ongoingView = view.findViewById(R.id.view_ongoing);
        TextView winView = view.findViewById(R.id.tv_win);

        // The badge shows only for the exact, case-sensitive text Ongoing; a null status hides it.
        if ("Ongoing".equals(item.getStatusName())) {
            ongoingView.setVisibility(View.VISIBLE);
        } else {
            ongoingView.setVisibility(View.GONE);
        }

        matchView.setText(item.getEventName());
        // The odds are joined with an empty string, so they print in their plain string form
        // without price formatting.
        priceView.setText(item.getOdds() + "");
        typeView.setText(item.getMarketName());
        teamView.setText(item.getOutcomeName());

        if (!showDivider) {
            // INVISIBLE rather than GONE keeps the divider's space in the last row.
            dividerView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Runs from the constructor, so the three views exist before populate uses them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_open_bet_share_template, this);
        dateView = findViewById(R.id.tv_date);
        titleView = findViewById(R.id.tv_tilte);
        itemsContainer = findViewById(R.id.ll_bet_items_container);
    }


}
