/*
 * Shows a list of key/value pairs, one row per item, with the key and value text in two labels.
 * The item list is swapped in by setItems and read directly by getCount, getItem and getView. Row
 * views are recycled, and their labels are cached in a holder kept in the view tag.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.model.KeyValueItem;

import java.util.ArrayList;

/**
 * 键值对列表适配器
 */
public class KeyValueAdapter extends BaseAdapter {

    private ArrayList<KeyValueItem> items = new ArrayList<KeyValueItem>();

    class KeyValueViewHolder{
        public TextView keyLabel;
        public TextView valueLabel;
    }

    private Context context;

    public KeyValueAdapter(Context context){
        this.context = context;
    }

    //设置数据
    public void setItems(ArrayList<KeyValueItem> items) {
        // Keeps the caller's list by reference; passing null would make getCount throw.
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_value_in_list, null);
            KeyValueViewHolder holder = new KeyValueViewHolder();
            holder.keyLabel = convertView.findViewById(R.id.item_key);
            holder.valueLabel = convertView.findViewById(R.id.item_value);
            convertView.setTag(holder);
        }

        // A recycled view already holds its holder, and a new view got one just above, so the tag
        // is never null here.
        KeyValueViewHolder holder = (KeyValueViewHolder)convertView.getTag();

        // Both labels are rewritten on every bind, so a recycled row never shows a previous item's
        // text.
        holder.keyLabel.setText(items.get(position).itemKey);
        holder.valueLabel.setText(items.get(position).itemValue);

        return convertView;
    }


}
