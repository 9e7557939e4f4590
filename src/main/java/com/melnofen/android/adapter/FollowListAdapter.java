/*
 * Supplies list rows that each show an entry's name and a follow icon picked by the entry's follow
 * flag. Two lists are held, and getCount, getItem and getView all read the primary list while it
 * has any entries, else the fallback list. For example, with 0 primary and 5 fallback entries the
 * count is 5 and position 2 comes from the fallback list. Each inflated row keeps its child views
 * in a holder stored as the view's tag. A click listener set beforehand is attached to each row's
 * container, with the row position as the container's tag.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.melnofen.android.R;
import com.melnofen.android.model.FollowableItem;

import java.util.ArrayList;

/**
 * 关注列表适配器
 */
public class FollowListAdapter extends BaseAdapter {

    private View.OnClickListener clickListener;

    /**
     * Both lists start empty so that counting works before setData. They are replaced as whole
     * references and never merged.
     */
    private ArrayList<FollowableItem> primaryItems = new ArrayList<FollowableItem>();
    private ArrayList<FollowableItem> fallbackItems = new ArrayList<FollowableItem>();

    class FollowViewHolder {
        public LinearLayout container;
        public TextView name;
        public ImageView followIcon;
    }

    private Context context;

    public FollowListAdapter(Context context){
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Only the references are kept, so later changes to these lists show on the next redraw. A
     * null argument would make getCount throw.
     */
    public void setData(ArrayList<FollowableItem> primary, ArrayList<FollowableItem> fallback){
        this.primaryItems = primary;
        this.fallbackItems = fallback;
    }

    @Override
    public int getCount() {

        if (primaryItems.size() > 0) {
            return primaryItems.size();
        } else {
            return fallbackItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (primaryItems.size() > 0) {
            return primaryItems.get(position);
        } else {
            return fallbackItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is built once per inflated view, so the findViewById lookups are not repeated
        // when a view is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow_in_list, null);
            FollowViewHolder holder = new FollowViewHolder();
            holder.container = convertView.findViewById(R.id.follow_container);
            holder.name = convertView.findViewById(R.id.name);
            holder.followIcon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        ArrayList<FollowableItem> items;
        if (primaryItems.size() > 0) {
            items = primaryItems;
        } else {
            items = fallbackItems;
        }

        // If the position is past the end of the chosen list, the row is returned unchanged and
        // keeps whatever a recycled view last showed.
        if (position < items.size()) {

            FollowViewHolder holder = (FollowViewHolder)convertView.getTag();
            holder.name.setText(items.get(position).name);

            if (items.get(position).follow) {
                holder.followIcon.setImageResource(R.mipmap.icon_follow_selected);
            } else {
                holder.followIcon.setImageResource(R.mipmap.icon_favorite_normal);
            }

            // The listener reads the clicked row from the container's tag. Rows bound before a
            // listener was set get none.
            if (clickListener != null) {
                holder.container.setTag(position);
                holder.container.setOnClickListener(clickListener);
            }
        }

        return convertView;
    }


}
