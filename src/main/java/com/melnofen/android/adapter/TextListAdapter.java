/*
 * Shows a list of strings where the row at the selected position gets a visible check icon and
 * fake-bold text, and every other row loses both. setItems, setSelectedPosition and
 * setMarkedPosition only store values. The list only reflects them when it next redraws.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;

import java.util.ArrayList;

/**
 * 文本列表适配器
 */
public class TextListAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first row shows as checked until another position is set. A negative or
     * too-large value checks no row.
     */
    private int selectedPosition = 0;
    private ArrayList<String> items = new ArrayList<String>();
    private int markedPosition = 0;

    class TextViewHolder{
        public TextView label;
        public RelativeLayout container;
        public ImageView checkIcon;
    }

    private Context context;

    public TextListAdapter(Context context){
        this.context = context;
    }

    //设置数据
    public void setItems(ArrayList<String> items){
        this.items = items;
    }

    //设置选中选项
    public void setSelectedPosition(int index){
        // Does not refresh the list, so the caller must make it redraw to move the check mark.
        this.selectedPosition = index;
    }

    //标记选项
    public void setMarkedPosition(int index){
        this.markedPosition = index;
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

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_in_list, null);
            TextViewHolder holder = new TextViewHolder();
            holder.label = convertView.findViewById(R.id.label);
            holder.container = convertView.findViewById(R.id.item_container);
            holder.checkIcon = convertView.findViewById(R.id.check_icon);
            convertView.setTag(holder);
        }

        TextViewHolder holder = (TextViewHolder)convertView.getTag();
        holder.label.setText(items.get(position));

        // setFakeBoldText changes the label's paint. The else branch resets it so a recycled row
        // does not stay bold.
        if(selectedPosition == position){
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.label.getPaint().setFakeBoldText(true);
        }else{
            holder.checkIcon.setVisibility(View.GONE);
            holder.label.getPaint().setFakeBoldText(false);
        }

        return convertView;
    }
}
