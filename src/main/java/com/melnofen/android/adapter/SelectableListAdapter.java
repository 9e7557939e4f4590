/*
 * Shows a list of strings with one selected row, where tapping a row makes it selected and reports
 * its index. Each row's click listener is made once, when the view is inflated. It learns which
 * row was tapped from the position stored in the row's holder, which every bind updates.
 * setSelectedPosition stores the index and calls notifyDataSetChanged, so the highlight moves at
 * once. The callback from the constructor is told after the adapter updates itself.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnofen.android.R;

import java.util.ArrayList;

/**
 * 选择列表适配器
 */
public class SelectableListAdapter extends BaseAdapter {

    public interface OnItemSelectListener{
        void onItemSelected(int index);
    }

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition = 0;

    private ArrayList<String> items = new ArrayList<String>();
    private int unused = 0;

    class SelectableViewHolder{
        public TextView label;
        /**
         * Rewritten on each bind so the one-time click listener reports the row's current
         * position, not the one it was created for.
         */
        public int position;
    }

    private Context context;
    OnItemSelectListener callback;

    public SelectableListAdapter(Context context, OnItemSelectListener callback){
        this.context = context;
        this.callback = callback;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Refreshes the list, so callers need not call notifyDataSetChanged themselves. The click
     * handler also uses this before notifying the callback.
     */
    public void setSelectedPosition(int index){
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_selectable_in_list, null);
            SelectableViewHolder holder = new SelectableViewHolder();
            holder.label = convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);

            // The listener is attached only when the view is first created; it reads the
            // position the row was last bound to from its holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((SelectableViewHolder) v.getTag()).position;
                    setSelectedPosition(index);

                    if (callback != null) {
                        callback.onItemSelected(index);
                    }
                }
            });
        }

        SelectableViewHolder holder = (SelectableViewHolder)convertView.getTag();
        // This must be set before the row can be clicked. Without it a recycled view would report
        // the position it showed earlier.
        holder.position = position;

        if (position == selectedPosition) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }

        holder.label.setText(items.get(position));

        return convertView;
    }


}
