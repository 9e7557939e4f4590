package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.model.PickerItem;

import java.util.List;

/**
 * Drop-down picker: a label on top (a hint such as "Day", or the picked value) over a list of
 * values. Picking a value goes to the given listener.
 */
public class TitledListPopup extends PopupWindow {
    private final TextView labelView;

    public TitledListPopup(Context context, final List<PickerItem> items, AdapterView.OnItemClickListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        labelView = new TextView(context);
        labelView.setPadding(pad, pad, pad, pad);
        root.addView(labelView);
        ListView listView = new ListView(context);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                text.setPadding(pad, pad, pad, pad);
                text.setTextColor(Color.BLACK);
                text.setText(items.get(position).getValue());
                return text;
            }
        });
        listView.setOnItemClickListener(listener);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));
        setContentView(root);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the text in the label; a hint is drawn grey, a picked value black. */
    public void setLabel(String text, boolean isHint) {
        labelView.setText(text);
        labelView.setTextColor(isHint ? Color.GRAY : Color.BLACK);
    }

    /** Opens the list under the anchor, as wide as it. */
    public void showAt(View anchor) {
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
