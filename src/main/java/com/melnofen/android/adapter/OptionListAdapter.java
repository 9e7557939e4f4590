/*
 * Lists plain string options in reused rows, each a single label. setSelectedIndex records which
 * position is selected, and getView marks only that row's label as selected. The style given to
 * the constructor is stored alongside the context.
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

public class OptionListAdapter extends BaseAdapter {

    private int style = 0;

    ArrayList<String> items = new ArrayList<String>();
    /**
     * -1 matches no position, so no row is marked selected until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    class OptionViewHolder{
        public TextView label;
    }

    private Context context;

    public OptionListAdapter(Context context, int style){
        this.style = style;
        this.context = context;
    }

    //设置数据
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    //设置选中选项
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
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

        // A recycled view carries its holder in its tag. A new view is inflated and tagged, so
        // after this block holder is never null.
        OptionViewHolder holder = null;
        if (convertView != null) {
            holder = (OptionViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option_in_list, null);
            holder = new OptionViewHolder();
            holder.label = convertView.findViewById(R.id.option_text);
            convertView.setTag(holder);
        }

        // In both branches the background and text colour are the same, and only setSelected
        // differs. That lets the drawable's and colour's state lists decide the look.
        if (position == selectedIndex) {
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.bet_option_bg));
            holder.label.setSelected(true);
            holder.label.setTextColor(context.getResources().getColor(R.color.light_font_color));
        } else {
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.bet_option_bg));
            holder.label.setSelected(false);
            holder.label.setTextColor(context.getResources().getColor(R.color.light_font_color));
        }

        // The text is set last, after the selection state, on every bind.
        holder.label.setText(items.get(position));

        return convertView;
    }
}
