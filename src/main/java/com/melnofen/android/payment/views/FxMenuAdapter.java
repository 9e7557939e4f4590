/*
 * Supplies menu cells for a ListView-style AdapterView from a list of FXScrollMenu.MenuItem2,
 * inflating each cell once and reusing it through a MenuViewHolder stored as the view's tag.
 * Sizes, text size and text colour from setItemStyle are read only while a cell is inflated, so
 * that call has to come before the first getView; later style changes reach only cells inflated
 * afterwards. getView rebinds icon, title and selection background on every call and writes the
 * position into the holder. The click handler reads that position, so it reports the item the cell
 * currently shows.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

import java.util.ArrayList;

public class FxMenuAdapter extends BaseAdapter {
    private final Context context;
    private final OnMenuItemClickListener clickListener;

    /**
     * Starts as an empty list so getCount returns 0 before setItems is called. setItems keeps the
     * caller's list reference and does not itself call notifyDataSetChanged.
     */
    private ArrayList<FXScrollMenu.MenuItem2> items = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    private int gap;
    private int iconSize;
    private int textSize;
    private int textColor;

    public FxMenuAdapter(Context context, OnMenuItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    private View createView(int position) {
        // With a null parent the layout's own root layout_width and layout_height are not turned
        // into LayoutParams, so getLayoutParams normally returns null here and the null branch
        // builds them from itemWidth and itemHeight.
        View view = LayoutInflater.from(context).inflate(R.layout.item_afx_menu, null);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
        }

        // MarginLayoutParams is built from the plain width and height, so every margin is zero.
        ViewGroup.MarginLayoutParams margins;
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            margins = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        view.setLayoutParams(margins);

        MenuViewHolder viewHolder = new MenuViewHolder();
        viewHolder.container = view.findViewById(R.id.container_item_fx_menu);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    // The position is read at click time rather than captured here, because a
                    // recycled cell created for position 0 may later show position 5; a click then
                    // looks up and reports item 5.
                    int current = viewHolder.position;
                    FXScrollMenu.MenuItem2 item = items.get(current);
                    clickListener.onItemClick(current, item);
                }
            }
        });

        viewHolder.titleView = view.findViewById(R.id.title_item_fx_menu);
        // textSize is applied as raw pixels, not scaled units.
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        viewHolder.titleView.setTextColor(textColor);
        viewHolder.iconView = view.findViewById(R.id.image_item_fx_menu);
        ViewGroup.LayoutParams param = viewHolder.iconView.getLayoutParams();
        // The icon becomes an iconSize by iconSize pixel square.
        param.width = param.height = iconSize;
        viewHolder.iconView.setLayoutParams(param);

        view.setTag(viewHolder);
        return view;
    }

    public void setItems(ArrayList<FXScrollMenu.MenuItem2> items) {
        this.items = items;
    }

    public void setItemStyle(int width, int height, int gap, int iconSize, int textSize, int textColor) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.gap = gap;
        this.iconSize = iconSize;
        this.textSize = textSize;
        this.textColor = textColor;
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
        // A non-null convertView is assumed to come from this adapter and to carry a
        // MenuViewHolder tag, since the cast on the next line depends on it.
        if(convertView == null) {
            convertView = createView(position);
        }

        MenuViewHolder viewHolder = (MenuViewHolder) convertView.getTag();
        viewHolder.position = position;
        FXScrollMenu.MenuItem2 item = items.get(position);
        viewHolder.iconView.setImageDrawable(item.m_menuIconImage);
        viewHolder.titleView.setText(item.m_menuText);

        // Both branches set a background because a recycled cell keeps the background of the item
        // it showed before.
        viewHolder.container.setSelected(item.m_isSelected);
        if(item.m_isSelected) {
            viewHolder.container.setBackground(MyApp.appInstance.getDrawable(R.drawable.affogatoalice));
        } else {
            viewHolder.container.setBackground(MyApp.appInstance.getDrawable(R.drawable.mistypath));
        }
        return convertView;
    }

    /**
     * Per-cell view cache; position is rewritten on every bind and read by the click handler.
     */
    class MenuViewHolder {
        RelativeLayout container;
        int position;
        ImageView iconView;
        TextView titleView;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position, FXScrollMenu.MenuItem2 menuItem);
    }
}
