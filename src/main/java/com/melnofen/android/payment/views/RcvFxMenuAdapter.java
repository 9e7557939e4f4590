/*
 * Binds FXScrollMenu.MenuItem2 entries into RecyclerView cells that use the same item layout as
 * the list-based menu. Each cell gets a fixed width and height, with a right margin equal to the
 * gap from setItemStyle. Text size, text colour and icon size are applied only when a holder is
 * created, so setItemStyle has to run before the RecyclerView first lays out its cells. On each
 * bind the holder gets a new click listener that captures that bind's position and item.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.util.TypedValue;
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

public class RcvFxMenuAdapter extends RecyclerView.Adapter<RcvFxMenuAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<FXScrollMenu.MenuItem2> items;
    private final OnFxMenuItemClickListener clickListener;
    private int itemWidth;
    private int itemHeight;
    private int marginRight;
    private int iconSize;
    private int textSize;
    private int textColor;

    public RcvFxMenuAdapter(Context context, OnFxMenuItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root view LayoutParams of the
        // parent's type, so getLayoutParams is expected to be non-null here.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_afx_menu, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        ViewGroup.MarginLayoutParams margins;
        // RecyclerView.LayoutParams extends MarginLayoutParams, so inside a RecyclerView the cast
        // branch is the usual one; the other branch copies only width and height.
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            margins = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // Only the right side gets the gap. For example, a gap of 8 puts 8 px after every cell,
        // the last one included.
        margins.setMargins(0, 0, marginRight, 0);
        itemView.setLayoutParams(margins);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FXScrollMenu.MenuItem2 item = items.get(position);

        holder.container.setSelected(item.m_isSelected);
        holder.iconView.setImageDrawable(item.m_menuIconImage);
        holder.titleView.setText(item.m_menuText);
        // Rebinding replaces the previous listener, so a recycled holder reports the item it was
        // bound to most recently.
        holder.bindClick(position, item, clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setItems, counts as zero items, so onBindViewHolder is never
        // called against it.
        return items != null? items.size() : 0;
    }

    /**
     * Stores the reference as given, without copying it and without calling any notify method.
     */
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView iconView;
        TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_item_fx_menu);
            // Size is in pixels; style is set once per holder because every item shares it.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setTextColor(textColor);

            iconView = itemView.findViewById(R.id.image_item_fx_menu);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            iconView.setLayoutParams(layoutParams);

            container = itemView.findViewById(R.id.container_item_fx_menu);
        }

        public void bindClick(int position, FXScrollMenu.MenuItem2 item, RcvFxMenuAdapter.OnFxMenuItemClickListener listener) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }

    public interface OnFxMenuItemClickListener {
        void onItemClick(int position, FXScrollMenu.MenuItem2 menuItem);
    }
}
