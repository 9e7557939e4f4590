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

/**
 * Lists category names; every row's click goes through one shared listener.
 */
public class MarketNameAdapter extends BaseAdapter {
    private ArrayList<SportCategory> items;
    private final Context context;
    private View.OnClickListener itemClickListener = null;

    /**
     * Holds the passed list by reference; later changes to it show after notifyDataSetChanged.
     */
    public MarketNameAdapter(Context context, ArrayList<SportCategory> data) {
        this.context = context;
        this.items = data;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        if (convertView != null)
            view = convertView;
        else {
            NameHolder holder = null;
            view = LayoutInflater.from(context).inflate(R.layout.market_name_adapter_layout, null);
            holder = new NameHolder();
            holder.nameText=(TextView) view.findViewById(R.id.name_text_view);
            holder.itemLayout=(RelativeLayout) view.findViewById(R.id.item_layout_view);
            view.setTag(holder);
        }

        NameHolder holder = (NameHolder) view.getTag();
        holder.nameText.setText(items.get(i).name);
        // The row is tagged with its SportCategory so the shared click listener can tell which
        // category was tapped.
        holder.itemLayout.setTag(items.get(i));
        if (itemClickListener != null)
            holder.itemLayout.setOnClickListener(itemClickListener);

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class NameHolder {
        TextView nameText;
        RelativeLayout itemLayout;
    }
}
