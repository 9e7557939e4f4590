package com.melnofen.android.widget;

import android.view.View;

import com.melnofen.android.adapter.MarketAdapter;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MarketPair;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.recevier.PushMessageListener;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.ui.activity.DetailsActivity;

import java.util.ArrayList;

/**
 * The market list of the match details screen: one MarketView row per market (its chosen line),
 * opened or closed row by row or all at once. On the default tab the user's favourite markets
 * come first. Odds pushed over the socket update the rows while the screen listens.
 */
public class MarketListController implements PushMessageListener {

    /** The controller whose list is on screen; only it listens to pushed odds. */
    private static MarketListController listening;

    private final MatchEvent match;
    private final MarketAdapter adapter;
    private final MatchUpdater updater;
    private final ArrayList<MarketPair> rows = new ArrayList<>();
    private ArrayList<Market> markets = new ArrayList<>();
    private LoadListView listView;
    private boolean defaultTab;

    public MarketListController(DetailsActivity activity, MatchEvent match, int tabType) {
        this.match = match;
        // MarketView mode 1 is live, 2 is prematch.
        adapter = new MarketAdapter(activity, tabType == 1 ? 1 : 2, match);
        adapter.setTitles(marketNames(match));
        ArrayList<MatchEvent> matches = new ArrayList<>();
        matches.add(match);
        updater = new MatchUpdater(adapter, matches);
        adapter.setBetListener(updater);
    }

    /**
     * Shows the markets in the list; expanded opens every row. On the default tab favourites are
     * moved to the top.
     */
    public void setMarkets(ArrayList<Market> markets, LoadListView listView, boolean defaultTab,
                           boolean expanded, View footerView) {
        this.markets = new ArrayList<>(markets);
        this.listView = listView;
        this.defaultTab = defaultTab;
        buildRows();
        if (expanded) {
            for (MarketPair row : rows) {
                row.currentMarket.isUp = false;
            }
        }
        adapter.setMarkets(rows);
        updater.setMarkets(rows);
        updater.setMatches(matchList());
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
        if (listening != this) {
            if (listening != null) {
                listening.unregisterListener();
            }
            WebSocketReceiver.addPushListener(this);
            listening = this;
        }
        adapter.notifyDataSetChanged();
        if (footerView != null) {
            footerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** The lower-case names of the match's markets, which MarketView looks a row's name up in. */
    private static String[] marketNames(MatchEvent match) {
        ArrayList<String> names = new ArrayList<>();
        for (Market market : match.marketList) {
            for (Market line : market.markets) {
                names.add(String.valueOf(line.name).toLowerCase());
            }
        }
        return names.toArray(new String[0]);
    }

    private ArrayList<MatchEvent> matchList() {
        ArrayList<MatchEvent> matches = new ArrayList<>();
        matches.add(match);
        return matches;
    }

    private void buildRows() {
        rows.clear();
        ArrayList<MarketPair> favourites = new ArrayList<>();
        for (Market market : markets) {
            if (market.markets == null || market.markets.isEmpty()) {
                continue;
            }
            int index = market.defaultIndex >= 0 && market.defaultIndex < market.markets.size() ? market.defaultIndex : 0;
            MarketPair pair = new MarketPair();
            pair.parentMarket = market;
            pair.currentMarket = market.markets.get(index);
            if (defaultTab && pair.currentMarket.favorite) {
                favourites.add(pair);
            } else {
                rows.add(pair);
            }
        }
        rows.addAll(0, favourites);
    }

    /** Opens (true) or closes every row. */
    public void setExpanded(boolean expanded) {
        adapter.setAllUp(expanded);
    }

    /** Opens the row at index and scrolls to it. */
    public void expandRow(int index) {
        if (index < 0 || index >= rows.size()) {
            return;
        }
        rows.get(index).currentMarket.isUp = false;
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.setSelection(index + listView.getHeaderViewsCount());
        }
    }

    /** A market left the favourites: on the default tab it goes back to its own place. */
    public void removeRow(String id, String specifiers) {
        if (!defaultTab) {
            return;
        }
        // Rows keep their open or closed state (held by the markets); only the order changes.
        buildRows();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Empties the list (the match ended or is being reloaded). */
    public void close() {
        markets.clear();
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    /** Stops listening to pushed odds; call when the screen goes away. */
    public void unregisterListener() {
        WebSocketReceiver.removePushListener(this);
        if (listening == this) {
            listening = null;
        }
    }

    @Override
    public void onMatchStatus(MatchStatusProto.MatchStatus matchStatusList) {
    }

    @Override
    public void onOddsChange(OddsChangeNoticeProto.OddsChangeNoticeList oddsChangeNoticeList) {
        updater.onOddsChange(oddsChangeNoticeList, true);
    }

    @Override
    public void onRemoveMarket(BetEventNoticeProto.BetEventNoticeList betEventNoticeList) {
        updater.onBetEventNotice(betEventNoticeList);
    }

    @Override
    public void onBestOdds(BestOddsChangeNoticeProto.BestOddsChangeNoticeList bestOddsChangeNoticeList) {
    }
}
