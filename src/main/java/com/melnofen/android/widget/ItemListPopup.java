package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.model.KeyValueItem;

import java.util.List;

/**
 * Bubble listing "key  value" rows (the bet summary: stake, payout, win, coupon, bonus).
 * Tapping outside closes it.
 */
public class ItemListPopup extends PopupWindow {
    private final Context context;
    private final LinearLayout rows;

    public ItemListPopup(Context context, List<KeyValueItem> items) {
        super(context);
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(10);
        rows.setPadding(pad, pad, pad, pad);
        rows.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        setContentView(rows);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setItems(items);
    }

    public void setItems(List<KeyValueItem> items) {
        rows.removeAllViews();
        for (KeyValueItem item : items) {
            LinearLayout row = new LinearLayout(context);
            TextView key = new TextView(context);
            key.setTextColor(Color.LTGRAY);
            key.setText(item.itemKey);
            TextView value = new TextView(context);
            value.setTextColor(Color.WHITE);
            value.setGravity(Gravity.END);
            value.setText(item.itemValue);
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setMinimumWidth(dp(200));
            value.setPadding(dp(16), 0, 0, 0);
            rows.addView(row);
        }
        if (isShowing()) {
            update();
        }
    }

    /** Shows the bubble above the anchor, its right edge at the anchor's right edge. */
    public void showAboveShifted(View anchor) {
        rows.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + anchor.getWidth() - rows.getMeasuredWidth();
        int y = location[1] - rows.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
