/*
 * Backs a list of market groups for a single match, with each row a MarketSidebarView built in
 * code rather than inflated. getView binds the row's view to the shared match and to the group at
 * that position. The group list is fixed at construction, so its size and order are set by whoever
 * passes it in.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MarketPair;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.widget.MarketSidebarView;

import java.util.ArrayList;

/**
 * 侧边栏适配器
 */
public class SidebarAdapter extends BaseAdapter {

    class SidebarViewHolder{
        public MarketSidebarView sidebar;
    }

    private ArrayList<MarketPair> markets = new ArrayList<MarketPair>();
    private Context context;
    private MatchEvent dataSource;
    /**
     * Final and taken by reference in the constructor. Changes to the caller's list show up the
     * next time the list redraws.
     */
    private final ArrayList<MarketGroup> sidebarItems;

    public SidebarAdapter(Context context, MatchEvent match,ArrayList<MarketGroup> data){
        this.context = context;
        this.dataSource = match;
        this.sidebarItems = data;
    }

    @Override
    public int getCount() {
        return sidebarItems.size();
    }

    @Override
    public Object getItem(int position) {
        return sidebarItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new sidebar view is made only when there is none to reuse. It is also stored in the
        // holder, so the later cast from the tag always finds it.
        if(convertView == null){
            MarketSidebarView sidebar = new MarketSidebarView(context);
            convertView = sidebar;

            SidebarViewHolder holder = new SidebarViewHolder();
            holder.sidebar = sidebar;
            convertView.setTag(holder);
        }

        SidebarViewHolder holder = (SidebarViewHolder)convertView.getTag();
        // The same match is passed with each group on every bind, so a recycled view is fully
        // redrawn for its new group.
        holder.sidebar.bindData(dataSource,sidebarItems.get(position));

        return convertView;
    }




}
