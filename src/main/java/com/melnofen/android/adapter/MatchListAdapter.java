/*
 * Shows a list of sport categories, each row with a name, a count and a divider. A caller-supplied
 * SelectionFilter decides per position whether the divider uses the gradient or the plain
 * background. Rows whose betradarId is empty are drawn bold. When setShowFavorite(true) is in
 * effect, a favourite icon and its clickable container are shown, and the row position is stored
 * as the container's tag for the shared click listener. Setters only store state, so they must run
 * before the list draws its rows.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.melnofen.android.R;
import com.melnofen.android.model.SportCategory;

import java.util.ArrayList;

/**
 * 比赛列表适配器
 */
public class MatchListAdapter extends BaseAdapter {

    /**
     * Asked once per bind so the caller can decide which row is highlighted without the adapter
     * storing a selection.
     */
    public interface SelectionFilter{
        boolean isSelected(int position);
    }

    private View.OnClickListener clickListener;

    private ArrayList<SportCategory> items = new ArrayList<SportCategory>();
    /**
     * getView calls this without a null check, so setFilter must be called before any row is
     * bound.
     */
    private SelectionFilter filter = null;

    class MatchViewHolder{
        public TextView title;
        public TextView subtitle;
        public View divider;
        public ImageView favoriteIcon;
        public LinearLayout container;
    }

    /**
     * Defaults to false, so the favourite area stays hidden unless enabled.
     */
    private boolean showFavorite;
    private Context context;

    public MatchListAdapter(Context context){
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    public void setFilter(SelectionFilter filter){
        this.filter = filter;
    }

    //设置数据
    public void setItems(ArrayList<SportCategory> items) {
        this.items = items;
    }

    //是否显示收藏
    public void setShowFavorite(boolean showFavorite){
        this.showFavorite = showFavorite;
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_match_in_list, null);
            MatchViewHolder holder = new MatchViewHolder();
            holder.title = convertView.findViewById(R.id.match_title);
            holder.subtitle = convertView.findViewById(R.id.match_subtitle);
            holder.divider = convertView.findViewById(R.id.match_divider);
            holder.favoriteIcon = convertView.findViewById(R.id.icon);
            holder.container = convertView.findViewById(R.id.favorite_container);

            convertView.setTag(holder);

        }

        MatchViewHolder holder = (MatchViewHolder)convertView.getTag();

        // Both branches set a background, so a recycled row never keeps the previous row's
        // divider.
        boolean isSelected = filter.isSelected(position);
        if (isSelected) {
            holder.divider.setBackground(context.getResources().getDrawable(R.mipmap.hor_gradient_bg));
        } else {
            holder.divider.setBackground(context.getResources().getDrawable(R.drawable.divider_bg));
        }

        // TextUtils.isEmpty treats null and "" alike, so either makes the row bold.
        if (TextUtils.isEmpty(items.get(position).betradarId)) {
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.subtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.subtitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Both the container and the icon are toggled together, which keeps a recycled row's
        // favourite area in step with the current flag.
        if (showFavorite){

            holder.container.setVisibility(View.VISIBLE);
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            if (items.get(position).favorite) {
                holder.favoriteIcon.setImageResource(R.mipmap.icon_favorite_selected);
            } else {
                holder.favoriteIcon.setImageResource(R.mipmap.icon_favorite_normal);
            }

            // The click listener gets the position from the container's tag, so the tag is
            // refreshed on each bind.
            if (clickListener != null) {
                holder.container.setTag(position);
                holder.container.setOnClickListener(clickListener);
            }
        } else {
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
        }

        holder.title.setText(items.get(position).name);
        // Concatenating with an empty string turns the number into text. Passing a bare int to
        // setText would be treated as a resource id instead.
        holder.subtitle.setText("" + items.get(position).num);

        return convertView;
    }


}
