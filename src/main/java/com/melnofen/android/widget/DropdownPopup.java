package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnofen.android.adapter.MatchAdapter2021;

import java.util.List;

/**
 * Drop-down of a match row's market lines (e.g. the handicaps or totals of one market). The row
 * is marked selected in the list while the popup is open; picking a line goes to the listener
 * with the row's position and the line's index.
 */
public class DropdownPopup extends PopupWindow {

    public interface SelectListener {
        void onSelect(int position, int selectIndex);
    }

    private final Context context;
    private final SelectListener listener;
    private final LinearLayout optionsLayout;

    public DropdownPopup(Context context, SelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(optionsLayout);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Fills the list with the lines of the row at position, the one at selectedIndex highlighted.
     */
    public void setOptions(List<String> options, final int position, int selectedIndex,
                           MatchAdapter2021 adapter, int mode) {
        adapter.setSelection(position, selectedIndex);
        adapter.notifyDataSetChanged();
        optionsLayout.removeAllViews();
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText(options.get(i));
            option.setGravity(Gravity.CENTER);
            option.setPadding(pad * 2, pad, pad * 2, pad);
            option.setTextColor(i == selectedIndex ? Color.WHITE : Color.BLACK);
            option.setBackgroundColor(i == selectedIndex ? Color.rgb(0x1F, 0xA8, 0x4A) : Color.WHITE);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(position, index);
                    }
                }
            });
            optionsLayout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Opens the list under the anchor, at least as wide as it. */
    public void showDropDown(View anchor) {
        optionsLayout.setMinimumWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
