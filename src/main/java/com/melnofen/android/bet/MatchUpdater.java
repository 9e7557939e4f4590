/*
 * Applies live push messages (match status, odds changes and bet event notices) to match data
 * already on screen, then tells the owning view to redraw. The constructor used picks the mode: a
 * BaseAdapter or a MatchAdapter2021 with a match list, or a DetailsActivity callback with one
 * match, and onMatchStatus checks detailsCallback to choose between these paths. Odds notices are
 * resolved through outcomesById, which only setMatches fills, so it must run before onOddsChange
 * can update anything. Price moves go into oddsChanges for getOddsChangeState, and active flags
 * and odds are also pushed to BetSlipManager.
 */
package com.melnofen.android.bet;

import android.util.Log;
import android.widget.BaseAdapter;

import com.melnofen.android.adapter.MarketAdapter;
import com.melnofen.android.adapter.MatchAdapter2021;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MarketPair;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.MatchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MatchUpdater {

    /**
     * Set only by the first constructor; onBetEventNotice notifies it without a null check when a
     * market is removed.
     */
    private BaseAdapter adapter;
    /**
     * When non-null, onMatchStatus works on the single match field instead of the matches list.
     */
    private DetailsActivity.MarketActionListener detailsCallback;
    private MatchEvent match;
    /**
     * In details mode, true applies scores, clock and period scores; false updates only the active
     * flag.
     */
    private boolean fullUpdate;
    private MatchAdapter2021 matchAdapter;
    private boolean compact;
    private ArrayList<MatchView> matchViews;
    /**
     * Maps an outcome key to the direction of its last price move; cleared whenever the index is
     * rebuilt, so directions from an earlier match list are not kept.
     */
    private HashMap<String, Integer> oddsChanges = new HashMap<>();
    private ArrayList<MatchEvent> matches = null;
    private ArrayList<MarketPair> markets;
    /**
     * Outcome betId to outcome object, so onOddsChange can find an outcome without walking every
     * match, market and sub-market.
     */
    private HashMap<String, BetSelection> outcomesById = new HashMap<>();
    private MatchListener listener;

    /**
     * Walks this.matches, skipping divider rows and markets whose markets list is null, and
     * indexes each sub-market outcome by betId; outcomes without a betId are only logged and can
     * never receive odds updates. If two outcomes share a betId, the later one replaces the
     * earlier.
     */
    private void rebuildOutcomeIndex(List<MatchEvent> matches) {
        outcomesById.clear();
        oddsChanges.clear();
        // With no match list the index stays empty, so every odds notice is ignored.
        if (this.matches == null) {
            return;
        }

        for (MatchEvent m : this.matches) {
            if (m.isMixDivider) {
                continue;
            }
            for (Market market : m.marketList) {
                if (market.markets == null) {
                    continue;
                }
                for (Market subMarket : market.markets) {
                    for (BetSelection o : subMarket.outcomes) {
                        if (o.betId != null) {
                            outcomesById.put(o.betId, o);
                        } else {
                            Log.i("OddsChangeManager", "Error: betID is Null....");
                        }
                    }
                }
            }
        }
    }

    private BetSelection findOutcome(String id) {
        return outcomesById.get(id);
    }

    /**
     * Neither list constructor builds the outcome index; that happens only in setMatches.
     */
    public MatchUpdater(BaseAdapter adapter, ArrayList<MatchEvent> matches) {
        this.adapter = adapter;
        this.matches = matches;
    }

    public MatchUpdater(MatchAdapter2021 adapter, ArrayList<MatchEvent> matches) {
        this.matchAdapter = adapter;
        this.matches = matches;
    }

    public MatchUpdater(DetailsActivity.MarketActionListener callback, MatchEvent match, boolean fullUpdate) {
        this.detailsCallback = callback;
        this.match = match;
        this.fullUpdate = fullUpdate;
    }

    /**
     * In list mode, flash decides whether adapters redraw for ordinary score changes, while a
     * removed match always triggers a redraw.
     */
    public void onMatchStatus(MatchStatusProto.MatchStatus status, boolean flash) {
        if (detailsCallback != null) {
            // Status messages for other events are ignored; unlike the list path, the producer is
            // not compared here.
            if (match.betradarId.equals(status.getEventId())) {
                // Full update.
                if (fullUpdate) {
                    try {
                        String ext1 = status.getExt1();
                        // Only text starting with "{" is parsed as JSON; a "matchStatus" of
                        // "ended" or "closed" reloads the screen through onRefresh and skips every
                        // field update below. A parse error is reported and the update carries on.
                        if (!CommonUtils.isNullOrEmpty(ext1) && ext1.startsWith("{")) {
                            String matchStatus = com.alibaba.fastjson.JSON.parseObject(ext1).getString("matchStatus");
                            if (!CommonUtils.isNullOrEmpty(matchStatus) && (matchStatus.equals("ended") || matchStatus.equals("closed"))) {
                                detailsCallback.onRefresh();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.reportError(e, 229);
                    }

                    match.active = status.getActive();

                    match.homeScore = status.getHomeScore();
                    match.awayScore = status.getAwayScore();
                    // ext2 holds the game scores as two parts joined by "&", for example "6&4"
                    // gives home "6" and away "4".
                    if (!CommonUtils.isNullOrEmpty(status.getExt2()) && status.getExt2().contains("&")) {
                        match.homeGameScore = status.getExt2().split("&")[0];
                        match.awayGameScore = status.getExt2().split("&")[1];
                    }

                    MatchStatusProto.MyEventClock eventClock = status.getEventClock();
                    if (eventClock != null) {
                        // Empty clock strings are stored as null, so the match holds null whenever
                        // the feed sends nothing for that field.
                        if (!CommonUtils.isNullOrEmpty(eventClock.getEventTime())) {
                            match.eventClock.eventTime = eventClock.getEventTime();
                        } else {
                            match.eventClock.eventTime = null;
                        }
                        if (!CommonUtils.isNullOrEmpty(eventClock.getStoppageTimeAnnounced())) {
                            match.eventClock.stoppageTimeAnnounced = eventClock.getStoppageTimeAnnounced();
                        } else {
                            match.eventClock.stoppageTimeAnnounced = null;
                        }
                        if (!CommonUtils.isNullOrEmpty(eventClock.getRemainingTimeInPeriod())) {
                            match.eventClock.remainingTimeInPeriod = eventClock.getRemainingTimeInPeriod();
                        } else {
                            match.eventClock.remainingTimeInPeriod = null;
                        }
                        match.eventClock.stopped = eventClock.getStopped();
                    } else {
                        match.eventClock = null;
                    }

                    List<MatchStatusProto.PeriodScore> periodClocks = status.getPeriodScoresList();
                    try {
                        // Period scores are merged only when the match already has a stored array;
                        // an empty periodScores string stays empty.
                        if (!CommonUtils.isNullOrEmpty(match.periodScores)) {
                            org.json.JSONArray periodClocksArray = new org.json.JSONArray(match.periodScores);
                            if (periodClocks != null && periodClocks.size() > 0) {
                                for (int i = 0; i < periodClocks.size(); i++) {
                                    MatchStatusProto.PeriodScore c = periodClocks.get(i);
                                    int clockCount = periodClocksArray.length();
                                    // Index-wise merge: with one stored period and three incoming,
                                    // element 0 gets incoming period 1's scores and elements 1 and
                                    // 2 are appended as new objects holding only homeScore and
                                    // awayScore, since clockCount grows after each append.
                                    if (i < clockCount) {
                                        org.json.JSONObject o = periodClocksArray.optJSONObject(i);
                                        o.put("homeScore", c.getHomeScore());
                                        o.put("awayScore", c.getAwayScore());
                                    }
                                    if (i >= clockCount) {
                                        org.json.JSONObject clockObj = new org.json.JSONObject();
                                        clockObj.put("homeScore", c.getHomeScore());
                                        clockObj.put("awayScore", c.getAwayScore());
                                        periodClocksArray.put(i, clockObj);
                                    }
                                }
                                match.periodScores = periodClocksArray.toString();
                            }
                        }
                    } catch (org.json.JSONException e) {
                        CommonUtils.reportError(e, 230);
                    }

                    match.matchStatusDescription = status.getMatchStatusDescription();
                    BetSlipManager.setActiveByMatch(match.betradarId, match.active);
                    detailsCallback.onStateChanged(fullUpdate);
                }
                else {
                    // Partial mode keeps only the active flag in step and tells the screen only
                    // when the match has become inactive.
                    match.active = status.getActive();
                    BetSlipManager.setActiveByMatch(match.betradarId, match.active);

                    if (!status.getActive()) {
                        detailsCallback.onStateChanged(fullUpdate);
                    }
                }
            }
        } else {
            boolean updated = false;
            boolean finished = false;
            // An iterator is used so that finished matches can be removed from the list while it
            // is being scanned.
            Iterator<MatchEvent> iterator = matches.iterator();

            while (iterator.hasNext()) {
                MatchEvent m = iterator.next();
                // Both producer and event id must match; the loop keeps going after a hit, so
                // every entry with that pair is updated.
                if (m.producer == status.getProducer() && m.betradarId.equals(status.getEventId())) {
                    updated = true;

                    m.active = status.getActive();
                    m.homeScore = status.getHomeScore();
                    m.awayScore = status.getAwayScore();
                    if (!CommonUtils.isNullOrEmpty(status.getExt2()) && status.getExt2().contains("&")) {
                        m.homeGameScore = status.getExt2().split("&")[0];
                        m.awayGameScore = status.getExt2().split("&")[1];
                    }

                    MatchStatusProto.MyEventClock eventClock = status.getEventClock();
                    if (eventClock != null) {
                        if (!CommonUtils.isNullOrEmpty(eventClock.getEventTime())) {
                            m.eventClock.eventTime = eventClock.getEventTime();
                        } else {
                            m.eventClock.eventTime = null;
                        }
                        if (!CommonUtils.isNullOrEmpty(eventClock.getRemainingTimeInPeriod())) {
                            m.eventClock.remainingTimeInPeriod = eventClock.getRemainingTimeInPeriod();
                        } else {
                            m.eventClock.remainingTimeInPeriod = null;
                        }
                        m.eventClock.stopped = eventClock.getStopped();
                    } else {
                        m.eventClock = null;
                    }

                    List<MatchStatusProto.PeriodScore> periodClocks = status.getPeriodScoresList();
                    try {
                        // Here only the last stored period is overwritten, with the last incoming
                        // period's scores: with two stored and three incoming, stored element 1
                        // gets incoming element 2; nothing is appended.
                        if (!CommonUtils.isNullOrEmpty(m.periodScores)) {
                            org.json.JSONArray periodClocksArray = new org.json.JSONArray(m.periodScores);
                            int clockCount = periodClocksArray.length();
                            if (clockCount > 0) {
                                if (periodClocks != null && periodClocks.size() > 0) {
                                    org.json.JSONObject o = periodClocksArray.optJSONObject(clockCount - 1);
                                    o.put("homeScore", periodClocks.get(periodClocks.size() - 1).getHomeScore());
                                    o.put("awayScore", periodClocks.get(periodClocks.size() - 1).getAwayScore());

                                    m.periodScores = periodClocksArray.toString();
                                }
                            }
                        }
                    } catch (org.json.JSONException e) {
                        CommonUtils.reportError(e, 231);
                    }

                    m.matchStatusDescription = status.getMatchStatusDescription();
                    BetSlipManager.setActiveByMatch(m.betradarId, m.active);

                    String ext1 = status.getExt1();
                    // An ended or closed match is dropped from the list, which is why the adapters
                    // redraw below even when flash is false.
                    if (!CommonUtils.isNullOrEmpty(ext1) && ext1.startsWith("{")) {
                        String matchStatus = com.alibaba.fastjson.JSON.parseObject(ext1).getString("matchStatus");
                        if (!CommonUtils.isNullOrEmpty(matchStatus) && (matchStatus.equals("ended") || matchStatus.equals("closed"))) {
                            // remove from matches list.
                            finished = true;
                            iterator.remove();
                        }
                    }
                }
            }

            // Score-only changes redraw only when flash is set; a removal always redraws so no row
            // for a removed match stays on screen.
            if (updated && adapter != null) {
                if (flash) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (finished) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            if (updated && matchAdapter != null && (flash || finished)) {
                matchAdapter.notifyDataSetChanged();
            }
            if (finished && listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Updates each outcome found in the index and sets dirty if at least one notice matched.
     */
    public void onOddsChange(OddsChangeNoticeProto.OddsChangeNoticeList list, boolean flash) {
        boolean dirty = false;

        List<OddsChangeNoticeProto.OddsChangeNotice> noticeList = list.getListList();
        for (OddsChangeNoticeProto.OddsChangeNotice n : noticeList) {

            // The key joins producer, event id, market id, specifiers and outcome id, and must
            // equal the betId under which rebuildOutcomeIndex stored the outcome.
            String buildKey = BetSlipManager.buildKey(n.getProducer() + "", n.getEventId(), n.getMarketId() + "", n.getSpecifiers(), n.getId());

            BetSelection o = findOutcome(buildKey);
            if (o != null) {
                dirty = true;
                // Compared as float because o.odds is stored as float: stored 2.10 with incoming
                // 1.95 records 1, incoming 2.30 records 0, and an equal price leaves any earlier
                // entry in place.
                if (o.odds > (float) n.getOdds()) {
                    oddsChanges.put(buildKey, 1);
                } else if (o.odds == (float) n.getOdds()) {
                } else {
                    oddsChanges.put(buildKey, 0);
                }

                o.odds = (float) n.getOdds();
                o.active = n.getActive();
                o.isAnimStar = false;

                // The bet slip gets the same float price that the list now shows.
                BetSlipManager.setOdds(buildKey, o.odds);
            }
        }

        // In compact mode every match view is refreshed, even when no notice matched.
        if (compact) {
            for (MatchView v : matchViews) {
                v.updateView();
            }
        } else {
            if (dirty) {
                // A MarketAdapter redraws on any matched change; other BaseAdapters and the
                // MatchAdapter2021 redraw only when flash is set.
                if (adapter != null && (adapter instanceof MarketAdapter || flash)) {
                    adapter.notifyDataSetChanged();
                }
                if (matchAdapter != null) {
                    if (flash) {
                        matchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Removes ended or closed market pairs, but only for notices about the first entry in matches,
     * so that list must be non-empty when this runs.
     */
    public void onBetEventNotice(BetEventNoticeProto.BetEventNoticeList list) {

        boolean isDirty = false;

        for (BetEventNoticeProto.BetEventNotice n : list.getListList()) {

            if (n.getEventId().equals(matches.get(0).betradarId) && n.getProducer() == matches.get(0).producer) {

                // Nothing is removed until setMarkets has supplied a list.
                if (markets != null) {

                    if (markets.size() > 0) {

                        Iterator<MarketPair> iterator = markets.iterator();

                        while (iterator.hasNext()) {

                            MarketPair market = iterator.next();

                            // currentMarket.id is a string and is parsed to compare with the
                            // numeric market id; the status test uses contains, so any status text
                            // holding "ended" or "closed" counts.
                            if (n.getMarketId() == Integer.valueOf(market.currentMarket.id) && (n.getMarketStatus().contains("ended") || n.getMarketStatus().contains("closed"))) {
                                isDirty = true;

                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        // A single redraw after all notices, not one per removed market.
        if (isDirty) {
            adapter.notifyDataSetChanged();
        }
    }

    // 1 = odds dropped, 0 = odds rose, -1 = no change recorded.
    public int getOddsChangeState(String id) {
        return oddsChanges.containsKey(id) ? oddsChanges.get(id) : -1;
    }

    /**
     * Replaces the list, rebuilds the outcome index and clears recorded price moves, so call it
     * whenever the list on screen changes.
     */
    public void setMatches(ArrayList<MatchEvent> matches) {
        this.matches = matches;
        rebuildOutcomeIndex(matches);
    }

    public void setMarkets(ArrayList<MarketPair> markets) {
        this.markets = markets;
    }

    /**
     * Lets an owner react when onMatchStatus removes an ended or closed match from the list.
     */
    public interface MatchListener {
        void onFinished();
    }
}
