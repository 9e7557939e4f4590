/*
 * Feeds a ListView with MarketPair rows, each drawn by a MarketView that is built once and then
 * reused through a holder tag. Every row receives the MatchEvent given to the constructor, the
 * pair's parent and current market, and a flag marking whether it is the last row. bindMarket then
 * wires in whatever listener and titles the fields hold at that moment, so setBetListener and
 * setTitles should be called before rows are drawn. clear and setAllUp redraw at once; setMarkets
 * does not.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.model.MarketPair;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.MarketView;

import java.util.ArrayList;

public class MarketAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<MarketPair> markets = new ArrayList<>();

    private String[] titles;

    /**
     * Passed to each MarketView only when it is created, so recycled rows keep the mode they were
     * built with.
     */
    private int mode;

    private MatchEvent betSlip;

    private MatchUpdater betListener;

    public MarketAdapter(Context activity, int mode, MatchEvent bet) {
        context = activity;
        this.mode = mode;
        betSlip = bet;
    }

    public void clear() {
        markets.clear();

        notifyDataSetChanged();
    }

    /**
     * Writes the opposite of state into every row's isUp flag, so setAllUp(true) leaves each
     * currentMarket with isUp false.
     */
    public void setAllUp(boolean state) {
        for (int i = 0; i < markets.size(); i++) {
            markets.get(i).currentMarket.isUp = !state;
        }

        notifyDataSetChanged();
    }

    public void setBetListener(MatchUpdater listener) {
        betListener = listener;
    }

    /**
     * Keeps the caller's list itself without redrawing; the rows change on the next
     * notifyDataSetChanged, such as the one in setAllUp.
     */
    public void setMarkets(ArrayList<MarketPair> data) {
        markets = data;
    }

    public void setTitles(String[] data) {
        titles = data;
    }

    @Override
    public int getCount() {
        return markets.size();
    }

    @Override
    public Object getItem(int pos) {
        return markets.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            MarketView view = new MarketView(context, mode);

            convertView = view;

            MarketHolder holder = new MarketHolder();
            holder.view = view;
            convertView.setTag(holder);
        }

        MarketHolder holder = (MarketHolder) convertView.getTag();
        // The last-row flag is true only when pos equals size minus one, e.g. row 4 of 5.
        holder.view.setData(betSlip, markets.get(pos).parentMarket, markets.get(pos).currentMarket, pos == markets.size() - 1);

        try {
            holder.view.bindMarket(betListener, titles);
        } catch (Exception ex) {
            // A binding failure is logged with code 243 and the row is still returned with the
            // data already set.
            CommonUtils.logError(ex, 243);
        }

        return convertView;
    }

    class MarketHolder {
        public MarketView view;
    }
}
