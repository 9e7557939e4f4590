package com.melnofen.android.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnofen.android.R;
import com.melnofen.android.adapter.MarketNameAdapter;
import com.melnofen.android.model.SportCategory;

import java.util.ArrayList;

/**
 * Popup listing the given categories minus the one at position. Tapping outside dismisses it.
 */
public class DropdownPopup extends PopupWindow {
    private ListView listView;

    private final MarketNameAdapter adapter;

    public DropdownPopup(Context context, ArrayList<SportCategory> categories,
                         int position, View.OnClickListener clickListener, int mode) {
        super(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_dropdown, null);
        listView = rootView.findViewById(R.id.list_dropdown);
        LinearLayout dropdownLayout = rootView.findViewById(R.id.panel_dropdown);
        // 设置外部可点击
        setOutsideTouchable(true);

        // Works on a copy, so removing an item leaves the caller's list unchanged.
        ArrayList<SportCategory> datas = new ArrayList<>();
        datas.addAll(categories);

        // position is an index into categories. A negative value keeps all of them, and an index at
        // or past the size throws.
        if (position >= 0) {
            datas.remove(position);
        }

        adapter = new MarketNameAdapter(context, datas);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(clickListener);

        setContentView(rootView);
    }


    public void showBelow(View anchor) {
        // The popup is one pixel wider than the anchor and is shown one pixel left of and four
        // pixels above its bottom-left corner.
        setWidth(anchor.getWidth() + 1);
        showAsDropDown(anchor, -1, -4);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

}
