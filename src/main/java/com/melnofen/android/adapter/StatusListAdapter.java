/*
 * Shows picker items as grid cells whose label and background reflect each item's selected flag.
 * Items come from setItems and are read directly by the count, item and view methods. Colours and
 * drawables are read from the resources of the app instance MyApp.appInstance, not from the
 * context passed in, which is used only for inflating.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.PickerItem;

import java.util.ArrayList;

/**
 * 状态列表适配器
 */
public class StatusListAdapter extends BaseAdapter {

    /**
     * Caches the label and its container per inflated view so recycled cells skip the findViewById
     * lookups.
     */
    class StatusViewHolder{
        private TextView label;
        private LinearLayout background;
    }

    private ArrayList<PickerItem> items = new ArrayList<PickerItem>();
    private Context context;

    public StatusListAdapter(Context context){
        this.context = context;
    }

    //设置数据
    public void setItems(ArrayList<PickerItem> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_status_in_grid, null);
            StatusViewHolder holder = new StatusViewHolder();
            holder.label = convertView.findViewById(R.id.item_value);
            holder.background = convertView.findViewById(R.id.item_container);
            convertView.setTag(holder);
        }

        StatusViewHolder holder = (StatusViewHolder)convertView.getTag();
        // The label is taken from getLabel() on each bind, so it follows the item's current value.
        holder.label.setText(items.get(position).getLabel());

        // Text colour and background are both set in each branch, so a recycled cell never keeps
        // the other state's look.
        if(items.get(position).isSelected()){
            holder.label.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
            holder.background.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.pic_green_bg));
        }else{
            holder.label.setTextColor(MyApp.appInstance.getResources().getColor(R.color.normal_font_color));
            holder.background.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.pic_white_bg));
        }

        return convertView;
    }

}
