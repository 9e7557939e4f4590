/*
 * Binds FXScrollMenu.MenuItem2 entries into single-line RecyclerView cells that show a check icon
 * for the selected state. The cell width wraps its content; the height and the right-margin gap
 * come from setItemStyle. Clicks go through the listener type declared by RcvFxMenuAdapter. A new
 * listener is attached on each bind and captures that bind's position and item.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;

import java.util.ArrayList;

public class RcvFxSingleLineMenuAdapter extends RecyclerView.Adapter<RcvFxSingleLineMenuAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<FXScrollMenu.MenuItem2> items;
    private final RcvFxMenuAdapter.OnFxMenuItemClickListener clickListener;
    private int itemWidth;
    private int itemHeight;
    private int marginRight;
    private int iconSize;
    private int textSize;
    private int textColor;

    public RcvFxSingleLineMenuAdapter(Context context, RcvFxMenuAdapter.OnFxMenuItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_afx_single_line_menu, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The width ignores the configured itemWidth, so each cell is as wide as its icon and
        // title need.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = itemHeight;

        ViewGroup.MarginLayoutParams margins;
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            margins = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // Only the right margin is set, so the gap appears after every cell, the last one
        // included.
        margins.setMargins(0, 0, marginRight, 0);
        itemView.setLayoutParams(margins);
        return new RcvFxSingleLineMenuAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FXScrollMenu.MenuItem2 item = items.get(position);

        // Both states set an image explicitly because a recycled holder keeps the check image of
        // its previous item.
        if(item.m_isSelected) {
            holder.checkIcon.setImageResource(R.drawable.icon_select_s);
        } else {
            holder.checkIcon.setImageResource(R.drawable.icon_unselect);
        }

        // The container's selected state is set along with the check image, so any state-dependent
        // drawable in the layout follows the item.
        holder.container.setSelected(item.m_isSelected);
        holder.iconView.setImageDrawable(item.m_menuIconImage);
        holder.titleView.setText(item.m_menuText);
        holder.bindClick(position, item, clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list before setItems yields zero items and no bind calls.
        return items != null? items.size() : 0;
    }

    public void setItems(ArrayList<FXScrollMenu.MenuItem2> items) {
        this.items = items;
    }

    public void setItemStyle(int width, int height, int gap, int iconSize, int textSize, int textColor) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.marginRight = gap;
        this.iconSize = iconSize;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        ImageView checkIcon;
        ImageView iconView;
        TextView titleView;

        /**
         * Unlike RcvFxMenuAdapter, this holder applies no text size, colour or icon size, so the
         * title and icon keep the values from the layout XML.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.img_item_fx_single_check);

            titleView = itemView.findViewById(R.id.title_item_fx_menu);

            iconView = itemView.findViewById(R.id.image_item_fx_menu);

            container = itemView.findViewById(R.id.container_item_fx_menu);
        }

        /**
         * Replaces any earlier listener on this container, so clicks report the most recent bind.
         */
        public void bindClick(int position, FXScrollMenu.MenuItem2 item, RcvFxMenuAdapter.OnFxMenuItemClickListener listener) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
