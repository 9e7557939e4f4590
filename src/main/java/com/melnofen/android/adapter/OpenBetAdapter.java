/*
 * Lists BetOrder items in a ListView, one OpenBetView per row, reused through a holder tag.
 * setData replaces the list and the open flag together and does not redraw. The flag reaches only
 * views created after it is set, because recycled rows keep the value they were built with. Each
 * view is given this adapter, which exposes the click listener stored here through
 * getClickListener.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnofen.android.model.BetOrder;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.OpenBetView;

import java.util.ArrayList;

public class OpenBetAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BetOrder> items = new ArrayList<>();
    private View.OnClickListener clickListener = null;
    private Boolean isOpen;

    public OpenBetAdapter(Context activity) {
        context = activity;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(ArrayList<BetOrder> data, Boolean state) {
        items = data;
        isOpen = state;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            OpenBetView view = new OpenBetView(context, this, isOpen);

            convertView = view;

            OpenBetHolder holder = new OpenBetHolder();
            holder.view = view;
            convertView.setTag(holder);
        }

        OpenBetHolder holder = (OpenBetHolder) convertView.getTag();
        try {
            // The position is passed along with the order so the view knows which row it is.
            holder.view.bindBet(items.get(pos), pos);
        } catch (Exception ex) {
            // Binding errors are logged with code 244, so one bad order does not stop the rest of
            // the list from drawing.
            CommonUtils.logError(ex, 244);
        }

        return convertView;
    }

    class OpenBetHolder {
        OpenBetView view;
    }
}
