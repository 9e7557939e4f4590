/*
 * Draws the category tabs of a TournamentFilterPopup. Their look comes from the popup's selected
 * index and their badges from its per-category selection counts. setSelector has to be called
 * before the list draws, because getView reads the selector on every row.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.model.SportCategory;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.TournamentFilterPopup;

import java.util.ArrayList;

public class TabAdapter extends BaseAdapter {
    private ArrayList<SportCategory> items = new ArrayList<SportCategory>();
    private Context context;
    private TournamentFilterPopup selector;

    public TabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list by reference and does not refresh; the caller has to notify.
     */
    public void setItems(ArrayList<SportCategory> data) {
        this.items = data;
    }

    public void setSelector(TournamentFilterPopup selector) {
        this.selector = selector;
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
        View view = null;
        TabHolder holder = null;

        if (convertView != null) {
            view = convertView;
            holder = (TabHolder) view.getTag();
        } else {
            holder = new TabHolder();

            view = LayoutInflater.from(context).inflate(R.layout.tab_adapter_layout, null);

            holder.backgroundLayout = view.findViewById(R.id.background_layout);
            holder.nameText = view.findViewById(R.id.name_text_view);
            holder.numberText = view.findViewById(R.id.number_text);
            holder.countBadge = view.findViewById(R.id.count_badge);

            view.setTag(holder);
        }

        // The name width is capped at 75dp, converted to pixels on each bind.
        holder.nameText.setMaxWidth(CommonUtils.dpToPx(context, 75.0f));
        // The selected tab gets a white background and highlighted text colours.
        if (position == selector.getSelectedCategoryIndex()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.name_text_color));
            holder.numberText.setTextColor(context.getResources().getColor(R.color.name_text_color));
            holder.nameText.setSelected(true);
            holder.backgroundLayout.setBackgroundColor(Color.WHITE);
        } else {
            // Unselected tabs start with a flat grey background; the tab just above or just below
            // the selected one has it replaced by an edge drawable. With index 2 selected, tab 1
            // gets one drawable and tab 3 the other.
            holder.backgroundLayout.setBackgroundColor(Color.parseColor("#F5F6F7"));
            holder.numberText.setTextColor(context.getResources().getColor(R.color.number_text_color));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.stake_text_color));
            holder.nameText.setSelected(false);
            if (position == selector.getSelectedCategoryIndex() - 1) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_layout_bg_2));
            } else if (position == selector.getSelectedCategoryIndex() + 1) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_layout_bg));
            }
        }

        holder.nameText.setText(items.get(position).name);
        holder.numberText.setText("" + items.get(position).num);
        // Tab 0 shows the popup's countSelectedInCategory(); every other tab uses its per-position
        // count. A zero count makes the badge INVISIBLE, which keeps its space in the layout.
        if (position == 0) {
            if (selector.countSelectedInCategory() == 0) {
                holder.countBadge.setVisibility(View.INVISIBLE);
            } else {
                holder.countBadge.setVisibility(View.VISIBLE);
                holder.countBadge.setText("" + selector.countSelectedInCategory());
            }
        } else {
            if (selector.countSelectedInCategoryAt(position) == 0) {
                holder.countBadge.setVisibility(View.INVISIBLE);
            } else {
                holder.countBadge.setVisibility(View.VISIBLE);
                holder.countBadge.setText("" + selector.countSelectedInCategoryAt(position));
            }
        }

        return view;
    }

    /**
     * Cached child views of one tab row, stored in the row's tag.
     */
    class TabHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView countBadge;
        public LinearLayout backgroundLayout;
    }
}
