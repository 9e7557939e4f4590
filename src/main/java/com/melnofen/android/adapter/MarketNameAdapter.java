/*
 * Lists SportCategory names in a ListView. Each row's clickable layout carries its SportCategory
 * as a tag, so one shared click listener can tell which category was tapped.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.model.SportCategory;

import java.util.ArrayList;

public class MarketNameAdapter extends BaseAdapter {
    private ArrayList<SportCategory> items;
    private final Context context;
    private View.OnClickListener itemClickListener = null;

    /**
     * The list is kept by reference, not copied.
     */
    public MarketNameAdapter(Context context, ArrayList<SportCategory> data) {
        this.context = context;
        this.items = data;
    }

    /**
     * Applied only when rows are bound; rows bound earlier get the listener on their next bind.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null)
            view = convertView;
        else {
            NameHolder holder = null;
            view = LayoutInflater.from(context).inflate(R.layout.market_name_adapter_layout, null);
            holder = new NameHolder();
            holder.nameText = view.findViewById(R.id.name_text_view);
            holder.itemLayout = view.findViewById(R.id.item_layout_view);
            view.setTag(holder);
        }

        // Fresh and recycled views both read their holder from the tag set when the view was
        // built.
        NameHolder holder = (NameHolder) view.getTag();
        holder.nameText.setText(items.get(position).name);
        // The tag is the model object itself, not the position.
        holder.itemLayout.setTag(items.get(position));
        if (itemClickListener != null)
            holder.itemLayout.setOnClickListener(itemClickListener);

        return view;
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

    class NameHolder {
        TextView nameText;
        RelativeLayout itemLayout;
    }
}
