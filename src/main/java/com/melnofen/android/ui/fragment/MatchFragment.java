/*
 * Shows a paged list of sports matches, either flat or grouped under collapsible headers, and lets
 * the user add or remove odds selections in the shared bet slip. applyQuery stores a JSON query
 * and picks an API call from matchMode and the query's flags. Each reply comes back through
 * apiHandler, which uses reflection to call the public method named in the message's "callback"
 * string. ApiHandleMatchQuery then refills displayItems from groupList, groupedItems and
 * collapsedIds and redraws the adapter. A header row is a MatchEvent with a matchDataGroup,
 * followed by that group's matches unless the group is collapsed. Push odds and status notices go
 * to a MatchUpdater that holds the same displayItems list, and a one-second timer advances live
 * clocks.
 */
package com.melnofen.android.ui.fragment;

import com.alibaba.fastjson.JSONObject;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.SportsConstants;
import com.melnofen.android.adapter.MatchAdapter2021;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetDetail2;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.MarketGroup2;
import com.melnofen.android.model.MarketMenuGroup;
import com.melnofen.android.model.MatchDataResult;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.OutcomeGroup;
import com.melnofen.android.model.SportMarketGroup;
import com.melnofen.android.model.TournamentGroup;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.prediction.fragment.PD_BaseGroupFragment;
import com.melnofen.android.prediction.widget.MatchListView2021;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.recevier.PushMessageListener;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.tracking.PageTracker;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.TransparentDialogActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.StateHolder;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.DropdownPopup;
import com.baoyz.widget.PullRefreshLayout;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONException;


import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements QuickBetWindow.DismissCallback because showQuickBetWindow registers this fragment
 * with setDismissCallback, so onDismissed runs when the quick bet window closes.
 */
public class MatchFragment extends PD_BaseGroupFragment implements QuickBetWindow.DismissCallback {

    /**
     * Inflated from the bet footer layout on every onCreateView; it is attached as the bottom view
     * only when an empty first page arrives while needsRefresh and showPlaceholder are both set.
     */
    private View placeholderView;
    /**
     * Attached as a list header by setTopView; removeHeaderViews and resetViews detach it.
     */
    private View topView;
    /**
     * Stays null until onCreateView runs, which is why the setters that touch the list check it
     * first.
     */
    public MatchListView2021 matchListView;

    /**
     * Runs when the sport tab hint is tapped; it is looked up at click time, so it can be set
     * before or after the view exists.
     */
    private View.OnClickListener extraClickListener;

    /**
     * Passed to the adapter as its search keyword when the adapter is created and again after
     * every reply.
     */
    private String headerTitle;

    /**
     * Only stores the values. The adapter gets them through setOddsMode at the end of the next
     * ApiHandleMatchQuery, and a non-zero mode also logs an extra analytics event on odds clicks
     * in the TODAY_PRE_BET tab.
     */
    public void setFilterParams(int oddsMode, float minOdds, float maxOdds,
            float exactOdds) {
        filterMode = oddsMode;
        filterMinOdds = minOdds;
        filterMaxOdds = maxOdds;
        filterExactOdds = exactOdds;
    }

    /**
     * When true, the clock timer still advances the clock strings but does not redraw the adapter
     * on each tick.
     */
    private boolean autoRefresh;
    /**
     * One-shot flag: the next applyQuery shows the pull-to-refresh spinner and then clears it. It
     * has no effect while refreshLayout is null.
     */
    private boolean refreshPending;
    /**
     * One-shot flag: the next applyQuery empties displayItems before the request goes out.
     * showLoadingLayout cancels a pending clear.
     */
    private boolean clearOnRefresh;

    public void setAutoRefresh(boolean refresh) {
        autoRefresh = refresh;
    }

    public void setClearOnRefresh(boolean clear) {
        clearOnRefresh = clear;
    }

    /**
     * matchMode values. MODE_RESULT_LIST picks the search layout, with no pull-to-refresh, and
     * reads replies as a SportMarketGroup list. MODE_ODDS_FILTER uses searchByOdds with "pageNo"
     * paging. MODE_LIVE_MATCH collapses groups in place without rebuilding. Every mode other than
     * list and odds filter queries through searchBang.
     */
    private static final int MODE_MATCH_LIST = 0;
    private static final int MODE_RESULT_LIST = 1;
    private static final int MODE_LIVE_MATCH = 2;
    private static final int MODE_ODDS_FILTER = 3;

    /**
     * Stored by setHeaderView but never added as a header. Replies attach it to the list through
     * setFooterView, so it ends up as footerView.
     */
    private View headerView;
    private View emptyView;
    private View footerView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * onDestroy drops its pending messages, so replies that arrive after destruction are never
     * dispatched.
     */
    public Handler apiHandler;
    /**
     * Shown only while the query's sportId is "sr:sport:1", and checked on each successful reply.
     */
    private TextView sportTabHint;
    /**
     * Set by setHeaderView, and also by applyQuery for a highLight query that uses the cached
     * path. Pull-to-refresh then strips the footer and bottom views, and the next non-empty reply
     * re-adds headerView as a footer and clears the flag.
     */
    private boolean needsRefresh;
    /**
     * With needsRefresh on, decides how an empty first page looks: true shows the placeholder and
     * header footers, false shows the empty state.
     */
    private boolean showPlaceholder;
    private RelativeLayout emptyStateLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout loadingOverlay;
    private LinearLayout loadingLayout;
    private TextView actionText;

    /**
     * The adapter and the MatchUpdater are built around this same instance. The code therefore
     * only clears and refills it in place and never reassigns it; assigning a new list would leave
     * both of them showing stale rows.
     */
    private ArrayList<MatchEvent> displayItems = new ArrayList<>();
    /**
     * Created once, in onCreateView or in the first reply if that comes earlier, and kept when the
     * view is recreated.
     */
    private MatchAdapter2021 matchAdapter = null;
    /**
     * Must be set before onCreateView, because it picks the layout and whether pull-to-refresh is
     * wired.
     */
    private int matchMode = MODE_MATCH_LIST;
    /**
     * When true, push updates are passed on with their redraw flag false, adding a bet skips the
     * immediate row redraw, and every non-empty reply restarts the clock timer.
     */
    private boolean liveUpdateEnabled = false;
    /**
     * Receives onLoadFailed on errors and onDataLoaded at the end of every match reply.
     */
    private MatchDataCallback listener = null;
    /**
     * Null until applyQuery runs. Most handlers call opt methods on it without a null check, so a
     * query must be applied before any reply or click handler runs. Paging writes "page" or
     * "pageNo" into this same object.
     */
    private org.json.JSONObject queryParams = null;
    /**
     * The last parsed match reply. Its total goes to adapter.updateData, and onDataLoaded receives
     * it.
     */
    private MatchDataResult matchQueryResult;
    private PullRefreshLayout refreshLayout = null;
    /**
     * Reset by leavePages whenever applyQuery runs a list-mode query, and again in onDestroy. Each
     * list-mode page requested is recorded here.
     */
    private PageTracker queryHistory;
    private PageTracker pendingHistory;
    /**
     * Created on the first market-selector tap and reused afterwards, so its dismiss listener is
     * attached once.
     */
    private DropdownPopup marketPopup = null;
    /**
     * Built over displayItems together with the adapter; push odds and status updates are routed
     * to it.
     */
    private MatchUpdater itemPresenter = null;

    public void setSourceType(int type) {
        sourceType = type;
    }

    /**
     * Stored together with the query's "q" in StateHolder when a bet is added from tab 4.
     */
    private int sourceType;
    /**
     * Chooses which analytics event names match and odds clicks log.
     */
    private String tabType = "match";
    private int filterMode;
    private float filterMinOdds;
    private float filterMaxOdds;
    private float filterExactOdds;

    public void setMatchMode(int mode) {
        matchMode = mode;
    }

    public void setListener(MatchDataCallback callback) {
        listener = callback;
    }

    public void setLiveUpdateEnabled(boolean enabled) {
        liveUpdateEnabled = enabled;
    }

    public void setHeaderTitle(String title) {
        headerTitle = title;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * With tabIndex 1, group 0 asks the home fragment to move to its next tab when a first page
     * comes back empty.
     */
    private int groupIndex;

    public void setTabType(String type) {
        tabType = type;
    }

    /**
     * Created lazily by showQuickBetWindow and reused for later bets.
     */
    private QuickBetWindow quickBetWindow = null;

    /**
     * The quick bet button reruns the stored query through refreshMatches.
     */
    private View.OnClickListener quickBetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshMatches();
        }
    };

    private TextView titleView = null;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Decides which MainActivity tab fragment is told about bet slip changes (1 and 2). Tab 2 also
     * uses rebuildGroupedItems and bindHomeGroups, and tab 4 records search state when a bet is
     * added.
     */
    private int tabIndex;

    /**
     * Matches per group. The key is the group id or the group name, depending on which binder
     * filled it, so the rebuild methods try the id first and then the name.
     */
    private HashMap<String, ArrayList<MatchEvent>> groupedItems = new HashMap<>();

    public void setExtraClickListener(View.OnClickListener listener) {
        extraClickListener = listener;
    }

    /**
     * actionText is found only in onCreateView for non-result modes, so these three setters do
     * nothing before that point or in result mode.
     */
    public void setActionClickListener(View.OnClickListener listener) {
        if (actionText != null) {
            actionText.setOnClickListener(listener);
        }
    }
    public void setActionText(String text) {
        if (actionText != null) {
            actionText.setText(text);
        }
    }

    public void setActionVisible(boolean visible) {
        if (actionText != null) {
            actionText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Header order for the rebuild methods. Each entry's num is the count shown for its group.
     */
    private ArrayList<MarketGroup2> groupList = new ArrayList<>();

    /**
     * Keys of the groups the user collapsed. It survives rebuilds and later pages, and is cleared
     * only when a first page arrives.
     */
    private ArrayList<String> collapsedIds = new ArrayList<>();


    /**
     * apiHandler is created here, so every API reply is routed through handleApiMessage.
     */
    public MatchFragment() {
        queryHistory = new PageTracker();
        pendingHistory = new PageTracker();
        // Reflection dispatch in handleApiMessage calls the public methods whose names the API
        // calls pass as their callback string.
        apiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleApiMessage(msg);
            }
        };
    }

    boolean isLoading = false;
    boolean isRefreshing = false;

    /**
     * Pull-to-refresh. isRefreshing blocks a second pull until ApiHandleMatchQuery clears it at
     * the end of a reply.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isRefreshing) {
                isLoading = false;
                isRefreshing = true;
                // When header footers are in use, they are removed here and re-added by the reply,
                // which prevents duplicates.
                if (needsRefresh) {
                    removeFooterView();
                    removeBottomView();
                }
                // Resets paging to the first page, so the reply clears the old rows rather than
                // appending to them.
                try {
                    queryParams.put("page", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshMatches();
                // A pull also reloads the user info and the register reward info; both replies
                // arrive through apiHandler.
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleGetUserInfoMatch");
                MelnofenApi.getCollectRegisterRewardInfo(apiHandler, "ApiGetCollectRegisterRewardInfo");
            }
        }
    };


    /**
     * Used only by the in-place collapse in live mode: it keeps the rows removed from each group
     * id so expanding can put them back.
     */
    private Map<String, ArrayList<MatchEvent>> collapsedGroupItems = new HashMap<>();

    // sr:sport:2 的时钟倒着计时, 其他运动正着计时
    private CountdownTimer clockTimer = new CountdownTimer(86400 * 1000, 1000) {
        // The timer runs for 86400 * 1000 ms, 24 hours, with 1000 ms ticks. Each tick moves every
        // item's mm:ss clock by one second. For example, an eventTime of "45:59" becomes
        // 45*60+59+1 = 2760 seconds, which prints as "46:00", while a remaining time of "10:00"
        // becomes 599, which prints as "9:59".
        @Override
        public void onTick(long millisUntilFinished) {
            String[] args;
            // Cancelling stops future ticks, but the loop below still runs for this tick.
            if (getActivity() == null) {
                clockTimer.cancel();
            }
            for (int i = 0; i < displayItems.size(); i++) {
                // Counted for every item, including those without a clock, because the increment
                // comes before the skip below.
                displayItems.get(i).isAccordingSecond += 1;
                if (displayItems.get(i).eventClock == null
                        || CommonUtils.isNullOrEmpty(displayItems.get(i).eventClock.eventTime)) {
                    continue;
                }
                // For this sport the counter is remainingTimeInPeriod, and a missing value yields
                // an empty array, which the length check then skips.
                if ("sr:sport:2".equals(displayItems.get(i).sportId)) {
                    args = CommonUtils.isNullOrEmpty(displayItems.get(i).eventClock.remainingTimeInPeriod) ? new String[0] : displayItems.get(i).eventClock.remainingTimeInPeriod.split(":");
                } else {
                    args = displayItems.get(i).eventClock.eventTime.split(":");
                }

                // Only two-part values are changed. A clock with hours, or with a single part, is
                // left as it is.
                if (args.length == 2) {
                    int eventTime;
                    if ("sr:sport:2".equals(displayItems.get(i).sportId)) {
                        eventTime = Integer.parseInt(args[0]) * 60 + Integer.parseInt(args[1]) - 1;
                    } else {
                        eventTime = Integer.parseInt(args[0]) * 60 + Integer.parseInt(args[1]) + 1;
                    }
                    // A countdown that reaches -1 is not written back, so it stays at "0:00".
                    if (eventTime >= 0) {

                        int minutes = eventTime / 60;
                        int seconds = eventTime - minutes * 60;
                        String minute;
                        String second;
                        // Seconds are padded to two digits and minutes are not, so 65 seconds
                        // prints as "1:05".
                        if (seconds < 10) {
                            second = "0" + seconds;
                        } else {
                            second = "" + seconds;
                        }
                        minute = "" + minutes;
                        if ("sr:sport:2".equals(displayItems.get(i).sportId)) {
                            displayItems.get(i).eventClock.remainingTimeInPeriod = minute + ":" + second;
                        } else {
                            displayItems.get(i).eventClock.eventTime = minute + ":" + second;

                        }
                    }
                }
            }

            // When autoRefresh is set, the new clock values show only at the next redraw caused by
            // something else.
            if (!autoRefresh) {
                if (matchAdapter != null && getActivity() != null) {
                    matchAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFinish() {

        }
    };

    private MatchListView2021.MatchItemClickListener itemClickListener = new MatchListView2021.MatchItemClickListener() {
        @Override
        public void onLoadMore2() {
            try {
                loadNextPage();
            } catch (JSONException e) {
                CommonUtils.logError(e, 221);
            }
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, View view, int position) {

            // Guards against positions past the data, since the click can come from a row outside
            // displayItems.
            if (position >= displayItems.size()) {
                return;
            }

            if (displayItems.get(position).isMixDivider) {
                return;
            }

            // A header row toggles its group, except in live mode, where header taps are handled
            // by groupToggleListener instead.
            if (displayItems.get(position).matchDataGroup != null) {
                if (matchMode != MODE_LIVE_MATCH) {
                    toggleGroupCollapsed(displayItems.get(position).matchDataGroup.id);
                }
            } else {

                // For the home tab, the event name depends on the query: highLight first, then
                // isBetsMayLike, otherwise the pre-market event.
                if ("TODAY_PRE_BET".equals(tabType)) {
                    if (queryParams != null) {
                        if (queryParams.has("highLight") && queryParams.optBoolean("highLight")) {
                            logEvent("Home_Higlights");
                        } else if (queryParams.has("isBetsMayLike") && queryParams.optBoolean("isBetsMayLike")) {
                            logEvent("Best_You_May_Like_Click_Game");
                        } else {
                            logEvent("Home_PreMarket");
                        }
                    } else {
                        logEvent("Home_PreMarket");
                    }

                } else if ("SEARCH_BET".equals(tabType)) {
                    logEvent("Search_Bet");
                } else if ("LIVE_LIVE_BET".equals(tabType)) {
                    logEvent("Live_LiveMarket");
                } else if ("LIVE_PRE_BET".equals(tabType)) {
                    logEvent("Live_PreMarket");
                }
                // A match row opens DetailsActivity, passing the row's betradarId as "matchId".
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("producer", displayItems.get(position).producer);
                intent.putExtra("sportId", displayItems.get(position).sportId);
                intent.putExtra("matchId", displayItems.get(position).betradarId);
                startActivity(intent);
            }
        }
    };


    /**
     * The header's toggle button stores the row position as its tag. Outside live mode the rows
     * are edited here and then rebuilt by toggleGroupCollapsed; in live mode the in-place edit is
     * what the user sees.
     */
    private View.OnClickListener groupToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (position >= displayItems.size()) {
                return;
            }
            MatchEvent item = displayItems.get(position);

            if (item.matchDataGroup == null) {
                return;
            }

            ArrayList<MatchEvent> collapsedItems = new ArrayList<>();
            // Collapsing removes up to num rows right after the header, always at index
            // position+1. For example, a header at 3 with num 2 moves rows 4 and 5 into
            // collapsedItems in order, stopping early if the list ends.
            if (!item.matchDataGroup.collapsed) {
                for (int i = 0; i < item.matchDataGroup.num; i++) {
                    if (!item.matchDataGroup.collapsed) {
                        if (displayItems.size() > position + 1) {
                            collapsedItems.add(displayItems.get(position + 1));
                            displayItems.remove(position + 1);
                        } else {
                            break;
                        }
                    }
                }
                collapsedGroupItems.put(item.matchDataGroup.id, collapsedItems);
            } else {

                // Expanding puts the saved rows back right after the header in their original
                // order. A group never collapsed here has no saved rows and expands with nothing
                // added.
                collapsedItems = collapsedGroupItems.get(item.matchDataGroup.id);
                if (collapsedItems != null) {
                    for (int i = 0; i < collapsedItems.size(); i++) {
                        displayItems.add(position + i + 1, collapsedItems.get(i));
                    }
                }
            }

            // The flag is flipped before toggleGroupCollapsed. Outside live mode, the rebuild then
            // sets it again from collapsedIds.
            item.matchDataGroup.collapsed = !item.matchDataGroup.collapsed;
            if (matchMode != MODE_LIVE_MATCH) {
                toggleGroupCollapsed(displayItems.get(position).matchDataGroup.id);
            } else {
                matchAdapter.notifyDataSetChanged();
            }
        }
    };

    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guests are sent to login. For users who are logged in, the position is remembered so
            // the reply handler knows which group to flip.
            if (!UserUtils.isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                int clickPosition = (Integer) v.getTag();
                clickedPosition = clickPosition;
                // Sends 1 to add a favorite and 0 to remove one, based on the group's current
                // favorite flag.
                MelnofenApi.favoriteTournament(
                        !displayItems.get(clickPosition).matchDataGroup.favorite ? 1 : 0,
                        displayItems.get(clickPosition).matchDataGroup.sportCategoryId,
                        displayItems.get(clickPosition).matchDataGroup.id, apiHandler,
                        "ApiHandlerFavoriteTourName");
            }
        }
    };

    /**
     * Page counter for the like list and for logged-in highlight queries; the other paths keep
     * their page inside queryParams.
     */
    private int pageCount;

    private View.OnClickListener oddsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each odds button carries two tags: the row position and the outcome index within the
            // market.
            int position = (Integer) v.getTag(R.id.itemL_tag_0);
            int outcomeIndex = (Integer) v.getTag(R.id.itemL_tag_1);
            handleOddsClick(position, outcomeIndex, v);
        }
    };

    /**
     * Logs an analytics event for the current tab, then toggles one outcome in the bet slip. A
     * position past the list reruns the query instead. The betId comes from the first market list
     * of the row, in its selected sub-market, at outcomeIndex. Removing and adding both notify the
     * home or live tab fragment and show or hide the quick bet window. Any exception in the whole
     * method is logged and swallowed.
     */
    private void handleOddsClick(int position, int outcomeIndex, View view) {
        try {

            if ("TODAY_PRE_BET".equals(tabType)) {
                if (filterMode != 0) {
                    logEvent("Item_Click_Odds_Filter");
                }
                if (queryParams != null) {
                    if (queryParams.has("highLight") && queryParams.optBoolean("highLight")) {
                        logEvent("Home_Higlights");
                    } else if (queryParams.has("isBetsMayLike") && queryParams.optBoolean("isBetsMayLike")) {
                        logEvent("Best_You_May_Like_Click_Odds");
                    } else {
                        logEvent("Home_PreBet");
                    }
                } else {
                    logEvent("Home_PreBet");
                }

            } else if ("SEARCH_BET".equals(tabType)) {
                logEvent("Search_Bet");
            } else if ("LIVE_LIVE_BET".equals(tabType)) {
                logEvent("Live_LiveBet");

            } else if ("LIVE_PRE_BET".equals(tabType)) {
                logEvent("Live_PreBet");

            }

            if (position >= displayItems.size()) {
                if (queryParams != null) {
                    refreshMatches();
                }
                return;
            }


            if (displayItems.get(position) != null && displayItems.get(position).marketList != null
                    && displayItems.get(position).marketList.size() > 0) {
                // Sub-market 0 is used unless the row supports sub-markets; in that case the index
                // chosen in the market popup is used. For example, picking option 2 sets
                // defaultIndex to 2, and the outcome is read from markets.get(2).
                int subMarketIndex = 0;
                if (displayItems.get(position).supportSubMarket) {
                    subMarketIndex = displayItems.get(position).marketList.get(0).defaultIndex;
                }
                if (displayItems.get(position).marketList.get(0).markets != null
                        && displayItems.get(position).marketList.get(0).markets.size() > 0) {
                    // Only the outcome index is bounds-checked, against the chosen market's
                    // outcome count.
                    if (displayItems.get(position).marketList.get(0).markets.get(subMarketIndex) != null
                            && displayItems.get(position).marketList.get(0).markets.get(
                            subMarketIndex).outcomes != null
                            && displayItems.get(position).marketList.get(0).markets.get(
                            subMarketIndex).outcomes.size() > outcomeIndex) {
                        String betId = ((BetSelection) displayItems.get(position).marketList.get(0).markets.get(
                                subMarketIndex).outcomes.get(outcomeIndex)).betId;
                        // A selection already in the slip is removed, so tapping the same odds
                        // twice adds it and then removes it.
                        if (BetSlipManager.containsBet(betId)) {
                            BetSlipManager.removeBet(betId);
                            // Adapter positions include header views, so the header count is added
                            // to reach the matching row.
                            matchAdapter.notifyItemChanged(
                                    position + matchAdapter.getHeaderLayoutCount());
                            BetSlipManager.broadcastOddsChanged();
                            // For tabs 1 and 2, the tab fragment call and showQuickBetWindow are
                            // each handed to the bet slip executor and then posted back to the
                            // main looper, because both touch views.
                            if (tabIndex == 1) {
                                BetSlipManager.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((HomeFragment) ((MainActivity) ActivityStack.getInstance().findActivity(
                                                        MainActivity.class)).getFragmentForTab(0))
                                                        .applyDialogListener(true, betDismissListener);
                                            }
                                        });

                                    }
                                });
                                BetSlipManager.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showQuickBetWindow();
                                            }
                                        });
                                    }
                                });
                            } else if (tabIndex == 2) {
                                BetSlipManager.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((LiveFragment) ((MainActivity) ActivityStack.getInstance().findActivity(
                                                        MainActivity.class)).getFragmentForTab(1))
                                                        .refreshBonusPanels(true, betDismissListener);
                                            }
                                        });

                                    }
                                });
                                BetSlipManager.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showQuickBetWindow();
                                            }
                                        });

                                    }
                                });
                            } else {
                                // For other tabs, a removal only closes an open quick bet window
                                // when the slip no longer holds exactly one bet.
                                if (BetSlipManager.size() != 1) {
                                    if (quickBetWindow != null) {
                                        if (quickBetWindow.getDialog() != null) {
                                            if (quickBetWindow.getDialog().isShowing()) {
                                                quickBetWindow.dismiss();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {

                            // When the slip already holds SportsConstants.maxItems bets, the info
                            // dialog is shown and nothing is added.
                            if (BetSlipManager.size() >= SportsConstants.maxItems) {
                                showInfoDialog();
                            } else {
                                // The bet is stored together with the row's MatchEvent.
                                BetSlipManager.addBet(betId, displayItems.get(position));

                                // With live updates on, the row is not redrawn here.
                                if (!liveUpdateEnabled) {
                                    matchAdapter.notifyItemChanged(
                                            position + matchAdapter.getHeaderLayoutCount());
                                }
                                BetSlipManager.broadcastOddsChanged();
                                // Adding from tabs 1 and 2 differs from removing only in the
                                // StateHolder status set first: 0 for tab 1 and 2 for tab 2.
                                if (tabIndex == 1) {
                                    BetSlipManager.executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    StateHolder.getInstance().setStatus(0);
                                                    ((HomeFragment) ((MainActivity) ActivityStack.getInstance().findActivity(
                                                            MainActivity.class)).getFragmentForTab(0))
                                                            .applyDialogListener(true, betDismissListener);
                                                }
                                            });

                                        }
                                    });
                                    BetSlipManager.executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showQuickBetWindow();
                                                }
                                            });

                                        }
                                    });
                                } else if (tabIndex == 2) {
                                    BetSlipManager.executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    StateHolder.getInstance().setStatus(2);
                                                    ((LiveFragment) ((MainActivity) ActivityStack.getInstance().findActivity(
                                                            MainActivity.class)).getFragmentForTab(1))
                                                            .refreshBonusPanels(true, betDismissListener);
                                                }
                                            });

                                        }
                                    });
                                    BetSlipManager.executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showQuickBetWindow();
                                                }
                                            });

                                        }
                                    });
                                } else {
                                    BetSlipManager.executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Search results, tab 4, store the search text and
                                                    // sourceType before the window opens.
                                                    if (tabIndex == 4) {
                                                        StateHolder.getInstance().setErrorState(queryParams.optString("q"), sourceType);
                                                    }
                                                    showQuickBetWindow();
                                                }
                                            });

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup or in the slip update ends the click silently, apart from
            // the log.
            CommonUtils.logError(e, 220);
        }
    }

    /**
     * Opens a dropdown of the row's sub-market lines. Each label is the specifiers text after the
     * first '=', without a trailing '&'. For example "total=2.5&" gives "2.5", which is then
     * formatted as a price.
     */
    private View.OnClickListener marketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int position = (Integer) v.getTag();
                ArrayList<String> groups = new ArrayList<>();
                // A row without a first market list has nothing to choose from, so no popup is
                // shown.
                if (displayItems.get(position) == null
                        || displayItems.get(position).marketList == null
                        || displayItems.get(position).marketList.size() <= 0
                        || displayItems.get(position).marketList.get(0) == null
                        || displayItems.get(position).marketList.get(0).markets == null) {
                    return;
                }
                for (int i = 0; i < displayItems.get(position).marketList.get(
                        0).markets.size();
                     i++) {
                    String group = displayItems.get(position).marketList.get(
                            0).markets.get(i).specifiers;
                    // Specifiers without '=' are used whole.
                    if (group.contains("=")) {
                        group = group.substring(group.indexOf("=") + 1);
                        if (group.endsWith("&")) {
                            group = group.substring(0, group.length() - 1);
                        }
                    }
                    // Markets listed in SportsConstants.excludedMarketIds keep their raw label;
                    // all others must parse as a float. A label that does not parse throws, and
                    // the catch below drops the popup.
                    boolean isSpecial = false;
                    if (displayItems.get(position).marketMenuVo != null) {
                        for (String eid : SportsConstants.excludedMarketIds) {
                            if (eid.equals(displayItems.get(position).marketMenuVo.id)) {
                                isSpecial = true;
                                break;
                            }
                        }
                        // Rows with a market menu keep one label per market, duplicates included,
                        // so label indexes stay aligned with market indexes for defaultIndex.
                        if (isSpecial) {
                            groups.add(group);
                        } else {
                            groups.add(CommonUtils.formatPrice(
                                    Float.parseFloat(group)));
                        }
                    } else {
                        // Rows without a market menu skip repeated labels.
                        if (!groups.contains(CommonUtils.formatPrice(
                                Float.parseFloat(group)))) {
                            groups.add(CommonUtils.formatPrice(
                                    Float.parseFloat(group)));
                        }
                    }

                }
                // The dismiss listener clears the adapter's selection and redraws, whether the
                // popup closed by a choice or by a tap outside.
                if (marketPopup == null) {
                    marketPopup = new DropdownPopup(getActivity(),
                            marketPopupListener);
                    marketPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            matchAdapter.setSelection(-1, 0);
                            matchAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // The popup receives the row position and the current defaultIndex, so it can mark
                // the current choice and report back through marketPopupListener.
                marketPopup.setOptions(
                        groups, position,
                        displayItems.get(position).marketList.get(0).defaultIndex, matchAdapter,
                        1);

                marketPopup.showDropDown(v);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Writes the chosen sub-market index that handleOddsClick and the adapter read; dismissing the
     * popup then triggers the redraw.
     */
    private DropdownPopup.SelectListener marketPopupListener = new DropdownPopup.SelectListener() {
        @Override
        public void onSelect(int position, int selectIndex) {
            displayItems.get(position).marketList.get(0).defaultIndex = selectIndex;
            marketPopup.dismiss();
        }
    };


    /**
     * The window opens only when the slip holds exactly one bet; with any other count, an open
     * window is closed.
     */
    private void showQuickBetWindow() {
        if (quickBetWindow == null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();

            // The window is given the fragment's activity and betDismissListener once, when it is
            // first created.
            quickBetWindow = new QuickBetWindow();
            quickBetWindow.setActivityAndListener(activity, betDismissListener);
            quickBetWindow.setDismissCallback(this);
        }
        if (BetSlipManager.size() == 1) {
            if (getActivity() != null) {
                quickBetWindow.showSafely(
                        getActivity().getSupportFragmentManager(), "quick_window");

            }
        } else {
            if (quickBetWindow != null) {
                if (quickBetWindow.getDialog() != null) {
                    if (quickBetWindow.getDialog().isShowing()) {
                        quickBetWindow.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Set by the favorite click and read by ApiHandlerFavoriteTourName when the reply arrives.
     */
    private int clickedPosition;

    /**
     * Redraws every row and rebroadcasts the odds change after a bet dialog closes, so the slip
     * marks stay current.
     */
    private DialogInterface.OnDismissListener betDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            matchAdapter.notifyDataSetChanged();
            BetSlipManager.broadcastOddsChanged();
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy. Only status and odds notices are handled;
     * best-odds and market-removal notices are ignored.
     */
    private PushMessageListener betSlipListener = new PushMessageListener() {
        // The second argument asks the presenter to redraw only when live updates are off.
        @Override
        public void onMatchStatus(MatchStatusProto.MatchStatus matchStatus) {
            if (itemPresenter != null) {
                itemPresenter.onMatchStatus(matchStatus, !liveUpdateEnabled);
            }
        }

        @Override
        public void onOddsChange(OddsChangeNoticeProto.OddsChangeNoticeList oddsChange) {
            if (itemPresenter != null && oddsChange != null) {
                itemPresenter.onOddsChange(oddsChange, !liveUpdateEnabled);
            }
        }

        @Override
        public void onBestOdds(
                BestOddsChangeNoticeProto.BestOddsChangeNoticeList bestOddsChangeNoticeList) {

        }

        @Override
        public void onRemoveMarket(BetEventNoticeProto.BetEventNoticeList betEventNoticeList) {

        }
    };


    /**
     * Merges a grouped reply into groupList and groupedItems, then rebuilds the display.
     * group2.indexes is a fastjson object whose keys "0" to "19" name an entry of result.data and
     * whose arrays hold positions in that entry's matchVoList. For example, {"0":[2,5]} adds
     * data[0].matchVoList[2] and [5] to the group's bucket.
     */
    private void bindGroupedMatches(MatchDataResult result) {
        if (result.matchDataGroupList != null && result.matchDataGroupList.size() > 0) {
            for (MarketGroup2 group2 : result.matchDataGroupList) {

                // For logged-in highlight queries with sortType 3, num is recounted as the total
                // size of all index arrays. For example {"0":[1,2],"1":[4]} gives 3.
                if (UserUtils.isLogin() && queryParams.optBoolean("highLight")
                        && queryParams.optInt("sortType") == 3) {
                    int searchGroupNum = 0;
                    for (Map.Entry<String, Object> entry : ((JSONObject) group2.indexes).entrySet()) {
                        Object value = entry.getValue();
                        if (value instanceof com.alibaba.fastjson.JSONArray) {
                            searchGroupNum += ((com.alibaba.fastjson.JSONArray) value).size();
                        }
                    }
                    group2.num = searchGroupNum;
                }


                // A group id seen on an earlier page adds this page's num to the existing entry
                // and keeps it; the new matches below join the existing bucket.
                if (groupedItems.containsKey(group2.id)) {
                    for (MarketGroup2 market : groupList) {
                        if (market.id.equals(group2.id)) {
                            market.num = market.num + group2.num;
                            break;
                        }
                    }
                } else {
                    // A new group takes the outcome menu of the reply's first market menu, if
                    // there is one.
                    if (result.marketMenus != null && result.marketMenus.size() > 0) {
                        group2.outcomeMenus = result.marketMenus.get(0).outcomeMenus;
                    }

                    groupedItems.put(group2.id, new ArrayList<MatchEvent>());
                    groupList.add(group2);
                }


                // Groups whose indexes are not a fastjson object add no matches, although a new
                // group still gets its header.
                if (!(group2.indexes instanceof JSONObject)) {
                    continue;
                }
                JSONObject indexMapObj = (JSONObject) group2.indexes;

                // Only category keys 0 to 19 are read; any higher key is ignored.
                for (int sportCate = 0; sportCate < 20; sportCate++) {
                    if (indexMapObj.containsKey(String.valueOf(sportCate))) {
                        com.alibaba.fastjson.JSONArray indexes = indexMapObj.getJSONArray(String.valueOf(sportCate));
                        if (indexes != null) {
                            for (int j = 0; j < indexes.size(); j++) {
                                // The group's sportCategoryId is overwritten for each match, so it
                                // ends up holding the category of the last match added.
                                group2.sportCategoryId = result.data.get(sportCate).matchVoList.get(
                                        indexes.getIntValue(j)).categoryId;
                                ArrayList<MatchEvent> groupItems = groupedItems.get(group2.id);
                                if (groupItems != null) {
                                    groupItems.add(
                                            result.data.get(sportCate).matchVoList.get(
                                                    indexes.getIntValue(j)));
                                }
                            }
                        }
                    }
                }
            }
            // Rebuilds displayItems from scratch, so any rows added earlier in the reply are
            // replaced.
            rebuildItemsByGroup();
        }
    }

    /**
     * Builds one group per tournament entry for the my-teams view. With sortType 2 the bucket key
     * is the tournament id; otherwise it is the group name. A key already seen, for example on a
     * later page, leaves that group and its matches untouched. Each entry needs at least one
     * match, because the first match supplies the id and category.
     */
    private void bindMyTeamGroups(MatchDataResult result) {
        if (result.data != null && result.data.size() > 0) {
            for (TournamentGroup group : result.data) {
                if (queryParams.optInt("sortType") == 2) {
                    if (!groupedItems.containsKey(group.tournamentId)) {
                        groupedItems.put(group.tournamentId, new ArrayList<MatchEvent>());
                        MarketGroup2 market = new MarketGroup2();

                        if (result.marketMenus != null) {
                            // The query's groupIndex picks the market menu; an out-of-range index
                            // falls back to the first one. For example, groupIndex 3 with two
                            // menus uses menus[0].
                            if (queryParams.optInt("groupIndex") < result.marketMenus.size()) {
                                market.outcomeMenus = result.marketMenus.get(
                                        queryParams.optInt("groupIndex")).outcomeMenus;
                            } else {
                                market.outcomeMenus = result.marketMenus.get(0).outcomeMenus;
                            }
                        }
                        market.favorite = group.favorite;
                        market.num = group.eventSize;
                        market.name = group.groupName;
                        market.groupType = 3;
                        market.id = group.matchVoList.get(0).tournamentId;
                        market.sportCategoryId = group.matchVoList.get(0).categoryId;

                        groupList.add(market);
                        // The bucket is looked up again by the first match's tournament id, so it
                        // is found only when that id equals the entry's tournamentId.
                        groupedItems.get(market.id).addAll(group.matchVoList);
                    }
                } else {
                    if (!groupedItems.containsKey(group.groupName)) {
                        groupedItems.put(group.groupName, new ArrayList<MatchEvent>());
                        MarketGroup2 market = new MarketGroup2();
                        if (result.marketMenus != null) {
                            if (queryParams.optInt("groupIndex") < result.marketMenus.size()) {
                                market.outcomeMenus = result.marketMenus.get(
                                        queryParams.optInt("groupIndex")).outcomeMenus;
                            } else {
                                market.outcomeMenus = result.marketMenus.get(0).outcomeMenus;
                            }
                        }
                        market.favorite = group.favorite;
                        market.num = group.eventSize;
                        market.name = group.groupName;
                        market.groupType = 2;
                        market.id = group.matchVoList.get(0).tournamentId;
                        market.sportCategoryId = group.matchVoList.get(0).categoryId;

                        groupList.add(market);
                        groupedItems.get(market.name).addAll(group.matchVoList);
                    }
                }
            }
            rebuildMyTeamItems();
        }
    }


    /**
     * Groups the home tab's tournament entries by group name, adding a name only once. The reply
     * must have at least one market menu, and each entry at least one match.
     */
    private void bindHomeGroups(MatchDataResult result) {
        if (result.data != null && result.data.size() > 0) {
            for (TournamentGroup group : result.data) {
                if (!groupedItems.containsKey(group.groupName)) {
                    groupedItems.put(group.groupName, new ArrayList<MatchEvent>());
                    MarketGroup2 market = new MarketGroup2();
                    market.outcomeMenus = result.marketMenus.get(0).outcomeMenus;
                    market.favorite = group.favorite;
                    market.num = group.eventSize;
                    market.name = group.groupName;
                    market.groupType = 2;
                    market.id = group.matchVoList.get(0).tournamentId;
                    market.sportCategoryId = group.matchVoList.get(0).categoryId;

                    groupList.add(market);
                    groupedItems.get(market.name).addAll(group.matchVoList);
                }
            }
            // Uses rebuildGroupedItems, which checks collapsed state by id or by name, the same
            // way toggleGroupCollapsed rebuilds for tab 2.
            rebuildGroupedItems();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered from here until onDestroy, across view recreation.
        WebSocketReceiver.addPushListener(betSlipListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Result mode inflates the search layout and skips all pull-to-refresh and my-teams wiring
        // below. Those fields stay null in that mode, which is why later code checks them.
        int layoutResId = matchMode == MODE_RESULT_LIST ? R.layout.fragment_search : R.layout.fragment_home;
        // Inflated again with each view, so the bottom view set from it belongs to the current
        // list.
        placeholderView = inflater.inflate(R.layout.footerview_bet, null);
        View view = inflater.inflate(layoutResId, null);
        emptyStateLayout = view.findViewById(R.id.layout_empty);
        titleView = view.findViewById(R.id.tv_title);
        loadingOverlay = view.findViewById(R.id.layout_loading);
        loadingOverlay.setVisibility(View.GONE);
        quickBetButton = view.findViewById(R.id.fast_bet_btn);
        quickBetButton.setOnClickListener(quickBetClickListener);
        errorLayout = view.findViewById(R.id.layout_error2021);
        matchListView = view.findViewById(R.id.lv_match);
        // Only non-result layouts have these views, and their listeners are wired here.
        if (matchMode != MODE_RESULT_LIST) {
            refreshLayout = view.findViewById(R.id.swipe_srefresh_layout);
            refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
            refreshLayout.setOnRefreshListener(refreshListener);
            refreshLayout.setRefreshing(false);
            loadingLayout = view.findViewById(R.id.loading_layout);
            loadingLayout.setVisibility(View.GONE);

            myTeamsLayout = view.findViewById(R.id.layout_my_team_empty);
            normalLayout = view.findViewById(R.id.layout_bottom);

            actionText = view.findViewById(R.id.edit_details);
            sportTabHint = view.findViewById(R.id.sport_tab_hint);
            sportTabHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extraClickListener != null) {
                        extraClickListener.onClick(v);
                    }
                }
            });

        }
        // The adapter and presenter outlive the view; a recreated view gets the same adapter and
        // its rows.
        if (matchAdapter == null) {
            matchAdapter = new MatchAdapter2021(getContext(), displayItems, 1, matchMode,
                    groupToggleListener);
            matchAdapter.setOutcomeClickListener(oddsClickListener);
            matchAdapter.setSearchKeyword(headerTitle);
            matchAdapter.setMarketClickListener(marketClickListener);
            matchAdapter.setFavoriteClickListener(favoriteClickListener);
            itemPresenter = new MatchUpdater(matchAdapter, displayItems);
            matchAdapter.setBetSlip(itemPresenter);
        }

        // The list is rebound on each onCreateView, because the list view itself is new.
        matchListView.setAdapter(matchAdapter);
        matchListView.setFocusable(false);
        matchListView.setOnItemClickListener(itemClickListener);
        matchListView.setLoadMoreDataEnable(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Page tracking, the push listener and pending replies are all released here, so no
        // handler runs on a destroyed fragment.
        queryHistory.leavePages();
        pendingHistory.leavePages();
        WebSocketReceiver.removePushListener(betSlipListener);
        apiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (matchAdapter != null) {
            matchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores the query object, resets the error, empty and loading views, updates the title for
     * tabs 1 and 2, and starts the request; the reply goes to ApiHandleMatchQuery. The branch
     * order in list mode matters: logged-in myTeams comes first, then isBetsMayLike, then
     * logged-in highLight, then the cached default query. The page values already in params are
     * sent as they are.
     */
    public void applyQuery(org.json.JSONObject params) {
        queryParams = params;
        // The spinner is shown only when markRefreshPending was called and a refresh layout
        // exists.
        if (refreshLayout != null && refreshPending) {
            refreshLayout.setRefreshing(true);
            refreshPending = false;
        }
        if (matchListView != null) {
            matchListView.clearFooterViews();
        }
        // The clear happens only once an adapter exists; otherwise the flag is simply dropped.
        if (clearOnRefresh) {
            if (matchAdapter != null) {
                displayItems.clear();
                matchAdapter.notifyDataSetChanged();
            }
            clearOnRefresh = false;
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyStateLayout != null) {
            emptyStateLayout.setVisibility(View.GONE);
        }
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
        // titleView exists only after onCreateView. Tabs other than 1 and 2 leave the title and
        // bottom layouts as they are.
        if (titleView != null) {
            switch (tabIndex) {
                case 1:
                    // In tab 1, a myTeams query swaps the normal bottom layout for the my-teams
                    // layout.
                    if (queryParams.optBoolean("myTeams")) {
                        if (emptyStateLayout != null) {
                            emptyStateLayout.setVisibility(View.GONE);
                        }
                        if (myTeamsLayout != null) {
                            myTeamsLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (myTeamsLayout != null) {
                            myTeamsLayout.setVisibility(View.GONE);
                        }
                        if (normalLayout != null) {
                            normalLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    titleView.setText(R.string.search_live);
                    break;
                case 2:
                    titleView.setText(R.string.search_top_leagues);
                    if (myTeamsLayout != null) {
                        myTeamsLayout.setVisibility(View.GONE);
                    }
                    if (normalLayout != null) {
                        normalLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        if (matchMode == MODE_MATCH_LIST) {
            // myTeamsLayout and normalLayout are used without a null check here, so this path
            // needs a non-result view to exist.
            if (UserUtils.isLogin() && queryParams.optBoolean("myTeams")) {
                myTeamsLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                pageCount = 1;
                matchMode = MODE_MATCH_LIST;
                MelnofenApi.getTeamMatchList(apiHandler, queryParams.toString(),
                        "ApiHandleMatchQuery");
            } else if (queryParams.optBoolean("isBetsMayLike")) {
                // The like list always starts again from its first page, whatever page queryParams
                // holds.
                pageCount = 1;
                MelnofenApi.getLikeList(apiHandler, 32, 1, 0L, "ApiHandleMatchQuery");
            } else if (UserUtils.isLogin() && queryParams.optBoolean("highLight")) {
                // Logged-in highlight queries page with pageCount rather than with the query's own
                // page field.
                pageCount = 1;
                MelnofenApi.getForYouHighlight(apiHandler, 32, queryParams.optString("sportId"),
                        queryParams.optString("timeZone"), queryParams.optInt("producer"),
                        pageCount, queryParams.optInt("sortType"), "ApiHandleMatchQuery");
            } else {
                // A highLight query from a guest goes through the cache, and needsRefresh makes
                // the reply re-add headerView as a footer.
                if (queryParams.optBoolean("highLight")) {
                    needsRefresh = true;
                }
                matchMode = MODE_MATCH_LIST;
                DataCache.loadMatches(params.toString(), apiHandler, "ApiHandleMatchQuery");
            }

            // Each new list-mode query discards the old page history before recording this page.
            queryHistory.leavePages();
            queryHistory.addPageFromParams(params);
        } else if (matchMode == MODE_ODDS_FILTER) {
            // pageCount is reset although paging in this mode advances "pageNo".
            pageCount = 1;
            MelnofenApi.searchByOdds(apiHandler, params.toString(), "ApiHandleMatchQuery");
        } else {
            // Result and live modes pass the JSON object itself rather than its string form.
            MelnofenApi.searchBang(params, apiHandler, "ApiHandleMatchQuery");
        }
    }

    /**
     * The view is stored even before the list exists, but is attached only when the list is ready.
     * It is first detached from any current parent, because Android refuses to add a view that
     * already has a parent.
     */
    public void setBottomView(View view) {
        bottomView = view;
        if (view != null && matchListView != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            matchListView.addFooterView(view);
        }
    }

    private View bottomView;
    private LinearLayout normalLayout;
    private LinearLayout myTeamsLayout;
    private AlphaTextView quickBetButton;
    private View myTeamsHeader;
    private ArrayList<TournamentGroup> recommendGroups;


    /**
     * Calls the public one-argument method named by the message's "callback" string, so every
     * callback name passed to an API call must match a public method here exactly. A renamed or
     * non-public handler fails with NoSuchMethodException, which is only logged; an exception
     * thrown inside the handler arrives as InvocationTargetException and is logged too.
     */
    private void handleApiMessage(Message msg) {
        String callback = msg.getData().getString("callback");
        try {
            getClass().getMethod(callback, Message.class).invoke(MatchFragment.this, msg);
            // This check runs only when the callback returned normally, because any exception
            // jumps past it.
            if (msg.arg1 == -4) {
                ActivityStack.getInstance().finishAbove(MainActivity.class);
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 216);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 217);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 218);
        } catch (Exception e) {
            CommonUtils.logError(e, 219);
        }
    }


    /**
     * Requests the page after the current one, using the same API as applyQuery for the same
     * branch. For example, with "page" at 2 the default branch writes 3 and sends it. The reply
     * appends because its page is no longer 1.
     */
    private void loadNextPage() throws JSONException {
        if (matchMode == MODE_MATCH_LIST) {
            isLoading = true;
            // The myTeams and default branches advance "page" in queryParams; the like list and
            // highlight branches advance pageCount.
            if (UserUtils.isLogin() && queryParams.optBoolean("myTeams")) {
                queryParams.put("page", queryParams.optInt("page") + 1);
                MelnofenApi.getTeamMatchList(apiHandler, queryParams.toString(),
                        "ApiHandleMatchQuery");
            } else if (queryParams.optBoolean("isBetsMayLike")) {
                pageCount++;
                MelnofenApi.getLikeList(apiHandler, 32, pageCount, 0L, "ApiHandleMatchQuery");
            } else if (UserUtils.isLogin() && queryParams.optBoolean("highLight")) {
                pageCount++;
                queryParams.put("page", pageCount);
                MelnofenApi.getForYouHighlight(apiHandler, 32, queryParams.optString("sportId"),
                        queryParams.optString("timeZone"), queryParams.optInt("producer"),
                        pageCount, queryParams.optInt("sortType"), "ApiHandleMatchQuery");
            } else {
                queryParams.put("page", queryParams.optInt("page") + 1);
                MelnofenApi.getMatchList(queryParams.toString(), apiHandler, "ApiHandleMatchQuery");
            }
            // Every list-mode page is recorded; the other modes are not tracked.
            queryHistory.addPageFromParams(queryParams);
        } else if (matchMode == MODE_LIVE_MATCH) {
            // Live mode pages through the like list and shares pageCount with it.
            pageCount++;
            MelnofenApi.getLikeList(apiHandler, 32, pageCount, 0L, "ApiHandleMatchQuery");
        } else if (matchMode == MODE_ODDS_FILTER) {
            // Odds filter and search modes advance "pageNo" instead of "page".
            queryParams.put("pageNo", queryParams.optInt("pageNo") + 1);
            MelnofenApi.searchByOdds(apiHandler, queryParams.toString(), "ApiHandleMatchQuery");
        } else {
            queryParams.put("pageNo", queryParams.optInt("pageNo") + 1);
            MelnofenApi.searchBang(queryParams, apiHandler, "ApiHandleMatchQuery");
        }
    }

    /**
     * When the register reward reply reports status 1, builds a JSON summary and opens
     * TransparentDialogActivity to show it. Each reward item is copied into claimData, and the
     * sports and casino amounts are taken from items with target 0 and 1.
     */
    public void ApiGetCollectRegisterRewardInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1) {
                Object data = resp.data;
                if (data instanceof BetDetail2) {
                    BetDetail2 betDetail = (BetDetail2) data;
                    if (betDetail.getStatus() == 1) {
                        org.json.JSONObject map = new org.json.JSONObject();
                        org.json.JSONArray list = new org.json.JSONArray();
                        double casino = 0;
                        double sport = 0;
                        try {
                            map.put("origin", "exampleapp");
                            map.put("unit", CountryManager.getCurrencyUnit());
                            for (BetDetail2.BetDetailItem item : betDetail.getList()) {
                                org.json.JSONObject obj = new org.json.JSONObject();
                                // Amounts are overwritten, not summed, so the last item for a
                                // target wins. For example, two target 0 items of 5 and 3 give
                                // sports 3.
                                if (item.getTarget() == 0) {
                                    sport = item.getAmt();
                                } else if (item.getTarget() == 1) {
                                    casino = item.getAmt();
                                }
                                int userId = item.getUserId();
                                int configId = item.getConfId();
                                int flowId = item.getFlowId();
                                double amount = item.getAmt();
                                int target = item.getTarget();
                                obj.put("userId", userId);
                                obj.put("confId", configId);
                                obj.put("flowId", flowId);
                                obj.put("amt", amount);
                                obj.put("target", target);

                                list.put(obj);
                            }
                            map.put("casino", casino);
                            map.put("sports", sport);
                            map.put("first", betDetail.getAmt());
                            // The proportion is sent as text with a percent sign, so 100 becomes
                            // "100%".
                            map.put("bonus", betDetail.getProportion() + "%");
                            map.put("claimData", list);

                            Intent intent = new Intent(getActivity(), TransparentDialogActivity.class);
                            intent.putExtra("from", "registerSuccessSendBonus");
                            intent.putExtra("registerSuccessSendBonusData", map.toString());
                            startActivity(intent);
                        } catch (Exception e) {
                            // Any JSON or intent failure skips the dialog and is only logged.
                            CommonUtils.logError(e, 240);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the fresh user info through UserUtils.login and then posts event 48 on the event bus;
     * failed replies or replies without a UserInfo are ignored.
     */
    public void ApiHandleGetUserInfoMatch(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1) {
                Object obj = resp.data;
                if (obj instanceof UserInfo) {
                    UserInfo info = (UserInfo) obj;
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(info));
                    Message event = new Message();
                    event.what = 48;
                    EventBusHelper.sendEvent(event);
                }
            }
        }
    }

    /**
     * Handles every match list reply. On success it hides the spinners, parses the data for the
     * current mode, clears the state when a first page arrives, rebuilds the rows through the
     * grouped, my-teams or home binders, and sets load-more, empty and footer views. On failure it
     * shows the error layout and calls onLoadFailed. Every path then updates the adapter, calls
     * onDataLoaded and clears isRefreshing.
     */
    public void ApiHandleMatchQuery(Message msg) {
        if (msg.arg1 == 1) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }

            // optString returns an empty string for a missing key, so this comparison cannot fail
            // on a query without sportId.
            if (queryParams.optString("sportId").equals("sr:sport:1")) {
                if (sportTabHint != null) {
                    sportTabHint.setVisibility(View.VISIBLE);
                }
            } else {
                if (sportTabHint != null) {
                    sportTabHint.setVisibility(View.GONE);
                }
            }

            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // Result mode turns a list of sport market groups into one MatchDataResult; any
                // other data gives an empty result.
                if (matchMode == MODE_RESULT_LIST) {
                    if (response.data instanceof ArrayList) {
                        matchQueryResult = SportMarketGroup
                                .transform((ArrayList<SportMarketGroup>) response.data);
                    } else {
                        matchQueryResult = new MatchDataResult();
                    }
                } else {
                    // For the like list, a first page clears all rows and group state before this
                    // page's groups are merged.
                    if (queryParams.optBoolean("isBetsMayLike")) {
                        if (pageCount == 1) {
                            displayItems.clear();
                            groupedItems.clear();
                            groupList.clear();
                            collapsedIds.clear();
                        }
                        ArrayList<MatchEvent> matchEvents = new ArrayList<>();
                        ArrayList<MarketGroup2> groups = new ArrayList<>();
                        if (response.data instanceof ArrayList) {
                            // Keeps this page's groups, so the load-more check further down offers
                            // another page only while the last page returned groups.
                            recommendGroups = (ArrayList<TournamentGroup>) response.data;
                            // Each recommended tournament becomes a group whose id comes from its
                            // first match, and its matches go into the group's bucket. The rows
                            // built in matchEvents are replaced by rebuildItemsByGroup further
                            // down.
                            for (TournamentGroup recommend : recommendGroups) {
                                MatchEvent header = new MatchEvent();
                                MarketGroup2 group = new MarketGroup2();
                                group.sportId = recommend.sportId;
                                if (recommend.matchVoList != null
                                        && recommend.matchVoList.size() > 0) {
                                    group.id = recommend.matchVoList.get(0).tournamentId;
                                }
                                group.groupType = 4;
                                group.name = recommend.tournamentName;
                                group.num = recommend.eventSize;
                                group.collapsed = false;
                                group.isBetsMayLike = true;
                                group.marketMenuVo = recommend.marketMenuVo;
                                header.matchDataGroup = group;
                                header.marketMenuVo = group.marketMenuVo;
                                matchEvents.add(header);
                                groups.add(group);
                                for (MatchEvent recommendItem : recommend.matchVoList) {
                                    recommendItem.isRecommend = true;
                                    recommendItem.marketMenuVo = recommend.marketMenuVo;
                                    recommendItem.genBetId();
                                    matchEvents.add(recommendItem);
                                }

                                // A tournament already present from an earlier page adds its count
                                // to the existing group and keeps that group's object.
                                if (groupedItems.containsKey(group.id)) {
                                    for (MarketGroup2 market : groupList) {
                                        if (market.id.equals(group.id)) {
                                            market.num = market.num + group.num;
                                            break;
                                        }
                                    }
                                } else {

                                    // The outcome menu comes from the previous matchQueryResult,
                                    // because this branch does not replace it.
                                    if (matchQueryResult != null
                                            && matchQueryResult.marketMenus != null
                                            && matchQueryResult.marketMenus.size() > 0) {
                                        group.outcomeMenus = matchQueryResult.marketMenus.get(
                                                0).outcomeMenus;
                                    }
                                    groupedItems.put(group.id, new ArrayList<MatchEvent>());
                                    groupList.add(group);
                                }

                                for (MatchEvent recommendItem : recommend.matchVoList) {
                                    recommendItem.isRecommend = true;
                                    recommendItem.marketMenuVo = recommend.marketMenuVo;
                                    recommendItem.genBetId();
                                    groupedItems.get(group.id).add(recommendItem);

                                }
                            }
                        }
                        // rebuildItemsByGroup clears displayItems right after this, so the list
                        // shown comes from groupList and groupedItems.
                        displayItems.addAll(matchEvents);
                        if (matchListView != null) {
                            matchListView.clearFooterViews();
                        }
                        rebuildItemsByGroup();
                        removeFooterView();
                    } else {
                        // Null data, the literal string "null", and logged-in highlight queries
                        // with sortType 2 all get an empty result; the highlight data is read
                        // further down as a MarketMenuGroup.
                        if (response.data == null) {
                            matchQueryResult = new MatchDataResult();
                        } else if ((response.data instanceof String && "null".equals(
                                response.data))) {
                            matchQueryResult = new MatchDataResult();
                        } else if (UserUtils.isLogin() && queryParams.optBoolean("highLight")
                                && queryParams.optInt("sortType") == 2) {
                            matchQueryResult = new MatchDataResult();
                        } else {
                            // Any other data type is treated as empty rather than cast.
                            if (response.data instanceof MatchDataResult) {
                                matchQueryResult = (MatchDataResult) response.data;
                            } else {
                                matchQueryResult = new MatchDataResult();
                            }
                        }
                    }
                }

                loadingOverlay.setVisibility(View.GONE);
                if (UserUtils.isLogin() && queryParams.optBoolean("highLight")
                        && queryParams.optInt("sortType") == 2) {
                    // Either paging key at 1 means a first page, so all rows and group state start
                    // again.
                    if (queryParams.optInt("page") == 1 || queryParams.optInt("pageNo") == 1) {
                        displayItems.clear();
                        groupedItems.clear();
                        groupList.clear();
                        collapsedIds.clear();
                    }

                    // Matches are added only when the reply carries no group list; the filter
                    // below then drops every row whose first market list has no markets, rows from
                    // earlier pages included.
                    if (response.data instanceof MarketMenuGroup) {
                        MarketMenuGroup group = (MarketMenuGroup) response.data;
                        int num = 0;
                        if (group.matchDataGroupList == null || group.matchDataGroupList.size() == 0) {

                            if (group.data != null && group.data.size() > 0) {
                                num = group.data.size();
                                displayItems.addAll(group.data);
                            }

                            // 去掉没有盘口的比赛
                            Iterator<MatchEvent> iterator = displayItems.iterator();
                            while (iterator.hasNext()) {
                                MatchEvent event = iterator.next();
                                if (event.marketList == null || event.marketList.size() == 0
                                        || event.marketList.get(0) == null
                                        || event.marketList.get(0).markets == null
                                        || event.marketList.get(0).markets.size() == 0) {
                                    iterator.remove();
                                }
                            }
                            for (MatchEvent event : displayItems) {
                                event.genBetId();
                            }
                        }
                        // num counts the matches received before the filter. For example, with
                        // pageSize 20 a reply of 12 ends load-more, while one of 20 keeps it open.
                        // A query without pageSize reads 0, so load-more always stays open.
                        if (num < queryParams.optInt("pageSize")) {
                            matchListView.endLoadMore();
                        } else {
                            matchListView.completeLoadMore();
                        }

                        emptyStateLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);

                        // The total is recounted from the rows left after filtering, across all
                        // loaded pages.
                        matchQueryResult.total = displayItems.size();

                        if (matchQueryResult.total == 0 && queryParams.optInt("page") == 1) {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                        }
                        // Footers are reset so headerView ends up as the only footer after this
                        // reply.
                        if (matchListView != null) {
                            removeFooterView();
                            matchListView.clearFooterViews();

                            removeBottomView();
                            if (headerView != null) {
                                setFooterView(headerView);
                            }
                        }

                    }
                } else if (!queryParams.optBoolean("isBetsMayLike")) {
                    // General path: a first page clears everything, then each tournament's matches
                    // are prepared and added either flat or through the group binders.
                    if (queryParams.optInt("page") == 1 || queryParams.optInt("pageNo") == 1) {
                        displayItems.clear();
                        groupedItems.clear();
                        groupList.clear();
                        collapsedIds.clear();
                    }
                    if (matchQueryResult.data != null && matchQueryResult.data.size() > 0) {
                        int num = 0;
                        for (int i = 0; i < matchQueryResult.data.size(); i++) {
                            ArrayList<MatchEvent> array = matchQueryResult.data.get(
                                    i).matchVoList;
                            if (array != null) {
                                num += array.size();
                                for (MatchEvent event : array) {
                                    // searchFlag is true only in result mode. Other non-live rows
                                    // get a market menu built from their tournament entry and the
                                    // reply's first market menu, which must exist on this path.
                                    event.searchFlag = matchMode == MODE_RESULT_LIST;
                                    if (!event.searchFlag && matchMode != MODE_LIVE_MATCH) {
                                        OutcomeGroup menu = new OutcomeGroup();
                                        menu.groupName = matchQueryResult.data.get(i).groupName;
                                        menu.week = matchQueryResult.data.get(i).week;
                                        menu.id = matchQueryResult.marketMenus.get(
                                                0).id;
                                        menu.outcomeMenus = matchQueryResult.marketMenus.get(
                                                0).outcomeMenus;
                                        menu.favorite = matchQueryResult.data.get(i).favorite;
                                        event.marketMenuVo = menu;
                                        // Sub-market switching is enabled only for menu ids listed
                                        // in SportsConstants.marketNames.
                                        event.supportSubMarket = SportsConstants.marketNames.containsKey(
                                                menu.id);
                                    }
                                    // Rows without an id fall back to their betradar id before
                                    // genBetId runs.
                                    if (CommonUtils.isNullOrEmpty(event.id)) {
                                        event.id = event.betradarId;
                                    }
                                    event.genBetId();
                                }

                                // Without groups the rows go into the list directly, and any row
                                // lacking markets in its first market list is removed again.
                                if (matchQueryResult.matchDataGroupList == null || matchQueryResult.matchDataGroupList.size() == 0) {
                                    displayItems.addAll(array);
                                    Iterator<MatchEvent> iterator = displayItems.iterator();
                                    while (iterator.hasNext()) {
                                        MatchEvent event = iterator.next();
                                        if (event.marketList == null || event.marketList.size() == 0
                                                || event.marketList.get(0) == null
                                                || event.marketList.get(0).markets == null
                                                || event.marketList.get(0).markets.size() == 0) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }

                        // All three binders can run on one reply. Each one rebuilds displayItems
                        // from the shared groupList, so the last one to run decides the final
                        // rows.
                        if (matchQueryResult.matchDataGroupList != null && matchQueryResult.matchDataGroupList.size() > 0) {
                            bindGroupedMatches(matchQueryResult);
                        }

                        if (queryParams.optBoolean("myTeams")) {
                            bindMyTeamGroups(matchQueryResult);
                        }
                        // The home tab uses name-keyed groups only for producer 3 and a sortType
                        // other than 3.
                        if (tabIndex == 2 && queryParams.optInt("producer") == 3 && queryParams.optInt(
                                "sortType") != 3) {
                            bindHomeGroups(matchQueryResult);
                        }

                        if (num < queryParams.optInt("pageSize")) {
                            matchListView.endLoadMore();
                        } else {
                            matchListView.completeLoadMore();
                        }

                        emptyStateLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);

                        // needsRefresh is one-shot: headerView is re-added as a footer once, then
                        // the flag clears.
                        if (matchListView != null && needsRefresh) {
                            removeFooterView();
                            matchListView.clearFooterViews();
                            if (headerView != null) {
                                setFooterView(headerView);
                            }
                            needsRefresh = false;
                        }
                        // For myTeams, the my-teams header is moved to the end of the footers and
                        // the empty my-teams layout is hidden.
                        if (queryParams.optBoolean("myTeams")) {

                            removeBottomView();
                            removeFooterView();
                            removeMyTeamsHeader();
                            myTeamsLayout.setVisibility(View.GONE);
                            if (myTeamsHeader != null) {
                                setMyTeamsHeader(myTeamsHeader);
                            }
                        }
                    } else {
                        // Empty data on a first page shows an empty state; empty data on a later
                        // page only ends load-more.
                        if (queryParams.optInt("page") == 1 || queryParams.optInt(
                                "pageNo") == 1) {
                            // An empty my-teams first page shows both the empty state and the
                            // my-teams layout, then stops paging.
                            if (queryParams.optBoolean("myTeams")) {
                                emptyStateLayout.setVisibility(View.VISIBLE);
                                myTeamsLayout.setVisibility(View.VISIBLE);
                                matchListView.endLoadMore();
                            } else {


                                if (matchListView != null && needsRefresh) {
                                    // Without a placeholder, the empty state is shown; with one,
                                    // the placeholder and headerView are re-added as footers
                                    // instead.
                                    if (!showPlaceholder) {
                                        emptyStateLayout.setVisibility(View.VISIBLE);
                                        removeFooterView();
                                        if (matchListView != null) {
                                            matchListView.clearFooterViews();
                                        }
                                        // An empty first page in group 0 of tab 1 makes the home
                                        // fragment move to its next tab. This path needs
                                        // MainActivity in the activity stack with tab 0 holding a
                                        // HomeFragment.
                                        if (groupIndex == 0 && tabIndex == 1) {
                                            ((HomeFragment) ((MainActivity) ActivityStack.getInstance().findActivity(
                                                    MainActivity.class)).getFragmentForTab(0)).nextTab();
                                        }
                                    } else {
                                        removeFooterView();
                                        removeBottomView();
                                        setBottomView(placeholderView);
                                        if (headerView != null) {
                                            setFooterView(headerView);
                                        }

                                    }
                                } else {
                                    emptyStateLayout.setVisibility(View.VISIBLE);
                                    removeFooterView();
                                    if (matchListView != null) {
                                        matchListView.clearFooterViews();
                                    }
                                    if (groupIndex == 0 && tabIndex == 1) {
                                        ((HomeFragment) ((MainActivity) ActivityStack.getInstance().findActivity(
                                                MainActivity.class)).getFragmentForTab(0)).nextTab();
                                    }
                                }
                            }

                        } else {
                            matchListView.endLoadMore();
                        }
                    }
                } else if (displayItems.size() <= 0) {
                    // A like list with no rows ends paging on later pages and shows the empty
                    // state on a first page.
                    if (queryParams.optInt("page") != 1 && queryParams.optInt("pageNo") != 1) {
                        matchListView.endLoadMore();
                    } else {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        removeFooterView();
                        if (matchListView != null) {
                            matchListView.clearFooterViews();
                        }
                    }
                } else {
                    // If a reply's data was not a list, recommendGroups still holds the previous
                    // page's groups.
                    if (recommendGroups != null && recommendGroups.size() > 0) {
                        matchListView.completeLoadMore();
                    } else {
                        matchListView.endLoadMore();
                    }
                    emptyStateLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
            } else {
                // A reply whose result is not 1 leaves the rows as they were, shows the error
                // layout and reports the failure.
                removeFooterView();
                loadingOverlay.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                if (matchListView != null) {
                    matchListView.clearFooterViews();
                }
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        } else {
            // A failed request is handled like an error result, but calls the listener before
            // clearing the footers.
            removeFooterView();
            loadingOverlay.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onLoadFailed();
            }
            if (matchListView != null) {
                matchListView.clearFooterViews();
            }
        }

        // Highlight queries with a zero total fall back to the number of rows shown.
        if (queryParams.optBoolean("highLight")) {
            if (matchQueryResult != null && matchQueryResult.total == 0) {
                matchQueryResult.total = displayItems.size();
            }
        }

        // Builds the adapter the same way onCreateView does when a reply arrives before one
        // exists.
        if (matchAdapter == null) {
            matchAdapter = new MatchAdapter2021(getContext(), displayItems, 1, matchMode,
                    groupToggleListener);
            matchAdapter.setOutcomeClickListener(oddsClickListener);
            matchAdapter.setSearchKeyword(headerTitle);
            matchAdapter.setMarketClickListener(marketClickListener);
            matchAdapter.setFavoriteClickListener(favoriteClickListener);
            itemPresenter = new MatchUpdater(matchAdapter, displayItems);
            matchAdapter.setBetSlip(itemPresenter);
            matchListView.setAdapter(matchAdapter);
        } else {
            // updateData receives the shared list and the reply's total; it is skipped while no
            // result has been parsed.
            if (matchQueryResult != null) {
                matchAdapter.updateData(displayItems, matchQueryResult.total);
            }
        }

        // Filter settings from setFilterParams reach the adapter here, on each reply.
        matchAdapter.setOddsMode(filterMode, filterMinOdds, filterMaxOdds, filterExactOdds);
        matchAdapter.setSearchKeyword(headerTitle);
        // Passes the same shared list again, so the presenter and adapter stay pointed at
        // displayItems.
        itemPresenter.setMatches(displayItems);
        matchAdapter.notifyDataSetChanged();


        if (listener != null) {
            listener.onDataLoaded(matchQueryResult);
        }
        // Clocks start only for live lists with rows. Cancelling first means the restarted 24-hour
        // run begins from this reply.
        if (liveUpdateEnabled) {
            if (displayItems.size() > 0) {
                clockTimer.cancel();
                clockTimer.start();
            }
        }
        // Cleared on every path, success or failure, so the next pull is accepted.
        isRefreshing = false;
    }

    /**
     * Toggles the clicked group's favorite flag on success. The toast is chosen from the flag
     * before it flips: for example, a group that was not a favorite shows the second text and then
     * becomes a favorite.
     */
    public void ApiHandlerFavoriteTourName(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).result == 1) {
            if (displayItems.get(clickedPosition).matchDataGroup.favorite) {
                ToastUtil.showToast(MyApp.appInstance.getResources().getString(R.string.match_fragment_toast_text));
            } else {
                ToastUtil.showToast(MyApp.appInstance.getResources().getString(R.string.match_fragment_toast_text_2));
            }
            displayItems.get(clickedPosition).matchDataGroup.favorite =
                    !displayItems.get(clickedPosition).matchDataGroup.favorite;
            matchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds displayItems as one new header row per group in groupList, followed by that group's
     * bucket (looked up by id, then by name) unless the group's id is in collapsedIds. For
     * example, groups A (two matches) and B with B collapsed give [header A, a1, a2, header B].
     */
    private void rebuildItemsByGroup() {
        displayItems.clear();
        for (MarketGroup2 mGroup : groupList) {
            MatchEvent group = new MatchEvent();
            group.matchDataGroup = mGroup;
            if (mGroup.marketMenuVo != null) {
                group.marketMenuVo = mGroup.marketMenuVo;
            }
            group.isBetsMayLike = mGroup.isBetsMayLike;
            // Collapsed state always comes from collapsedIds, so flags set elsewhere are
            // overwritten here.
            group.matchDataGroup.collapsed = collapsedIds.contains(
                    group.matchDataGroup.id);
            displayItems.add(group);
            if (!group.matchDataGroup.collapsed) {
                if (groupedItems.get(mGroup.id) != null) {
                    displayItems.addAll(groupedItems.get(mGroup.id));
                } else if (groupedItems.get(mGroup.name) != null) {
                    displayItems.addAll(groupedItems.get(mGroup.name));
                }
            }
        }
    }

    /**
     * Same rebuild, but a group counts as collapsed if either its id or its name is in
     * collapsedIds, and no market menu or like-list flag is copied onto the header.
     */
    private void rebuildGroupedItems() {
        displayItems.clear();
        for (MarketGroup2 mGroup : groupList) {
            MatchEvent group = new MatchEvent();
            group.matchDataGroup = mGroup;
            group.matchDataGroup.collapsed = collapsedIds.contains(
                    group.matchDataGroup.id) || collapsedIds.contains(
                    group.matchDataGroup.name);
            displayItems.add(group);
            if (!group.matchDataGroup.collapsed) {
                if (groupedItems.get(mGroup.id) != null || groupedItems.get(
                        mGroup.name) != null) {
                    if (groupedItems.get(mGroup.id) != null) {
                        displayItems.addAll(groupedItems.get(mGroup.id));
                    } else if (groupedItems.get(mGroup.name) != null) {
                        displayItems.addAll(groupedItems.get(mGroup.name));
                    }
                }
            }
        }
    }

    /**
     * My-teams rebuild: with sortType 2 matches come from the id bucket, otherwise from the name
     * bucket, and an empty key adds only the header. Collapse is checked by id in both cases.
     */
    private void rebuildMyTeamItems() {
        displayItems.clear();
        for (MarketGroup2 mGroup : groupList) {
            MatchEvent group = new MatchEvent();
            group.matchDataGroup = mGroup;
            group.matchDataGroup.collapsed = collapsedIds.contains(
                    group.matchDataGroup.id);
            displayItems.add(group);
            if (queryParams.optInt("sortType") == 2) {
                if (!group.matchDataGroup.collapsed && !CommonUtils.isNullOrEmpty(
                        mGroup.id) && groupedItems.get(mGroup.id) != null) {
                    displayItems.addAll(groupedItems.get(mGroup.id));
                }
            } else {
                if (!group.matchDataGroup.collapsed && !CommonUtils.isNullOrEmpty(
                        mGroup.name) && groupedItems.get(mGroup.name) != null) {
                    displayItems.addAll(groupedItems.get(mGroup.name));
                }
            }
        }
    }

    /**
     * onDataLoaded is called at the end of every ApiHandleMatchQuery, even after onLoadFailed,
     * with whatever matchQueryResult holds; that can be null or an earlier reply.
     */
    public interface MatchDataCallback {
        void onDataLoaded(MatchDataResult result);

        void onLoadFailed();
    }

    /**
     * Called when the quick bet window closes; it redraws the rows and rebroadcasts the odds
     * change, the same as betDismissListener.
     */
    @Override
    public void onDismissed(boolean isAddBet) {
        matchAdapter.notifyDataSetChanged();
        BetSlipManager.broadcastOddsChanged();
    }

    /**
     * Does nothing before onCreateView, so it has to be called after the view exists.
     */
    public void setMatchListListener(MatchListView2021.MatchScrollListener listener) {
        if (matchListView != null) {
            matchListView.setScrollListener(listener);
        }
    }

    /**
     * Flips the key's membership in collapsedIds, then rebuilds with the method that fits the
     * current view: myTeams, tab 2, or the default. The caller passes a group id.
     */
    public void toggleGroupCollapsed(String matchId) {
        if (collapsedIds.contains(matchId)) {
            collapsedIds.remove(matchId);
        } else {
            collapsedIds.add(matchId);
        }
        if (queryParams.optBoolean("myTeams")) {
            rebuildMyTeamItems();
        } else {
            if (tabIndex == 2) {
                rebuildGroupedItems();
            } else {
                rebuildItemsByGroup();
            }
        }

        matchAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setClearOnRefresh(true).
     */
    public void enableClearOnRefresh() {
        clearOnRefresh = true;
    }

    /**
     * Empties the list at once and shows the loading view until the next reply.
     */
    public void clearAndShowLoading() {
        displayItems.clear();
        if (matchAdapter != null) {
            matchAdapter.notifyDataSetChanged();
        }
        // showLoadingLayout also cancels a pending clearOnRefresh, which has no effect here since
        // the list is already empty.
        showLoadingLayout();
    }

    /**
     * Takes the header and footer views set before off the list, so that a rebuilt screen can set
     * them again without doubles.
     */
    public void resetViews() {
        if (matchListView == null) {
            return;
        }
        // Each stored view is removed both as a header and as a footer. headerView and
        // placeholderView are covered because they are attached through setFooterView and
        // setBottomView, which store them as footerView and bottomView.
        for (View view : new View[]{topView, emptyView, bottomView, myTeamsHeader, footerView}) {
            if (view != null) {
                matchListView.removeHeaderView(view);
                matchListView.removeFooterView(view);
            }
        }
    }

    /**
     * Returns null in result mode or before onCreateView.
     */
    public PullRefreshLayout getRefreshLayout() {
        if (refreshLayout != null) {
            return refreshLayout;
        }
        return null;
    }

    /**
     * Makes the next applyQuery show the refresh spinner once.
     */
    public void markRefreshPending() {
        refreshPending = true;
    }

    /**
     * Sets every group's flag to the opposite of expand and rebuilds without changing
     * collapsedIds. The next toggle or reply therefore puts back the state held in collapsedIds.
     */
    public void setAllGroupsCollapsed(boolean expand) {
        displayItems.clear();
        for (MarketGroup2 mGroup : groupList) {
            MatchEvent group = new MatchEvent();
            group.matchDataGroup = mGroup;
            group.matchDataGroup.collapsed = !expand;
            displayItems.add(group);
            if (!group.matchDataGroup.collapsed) {
                if (groupedItems.get(mGroup.id) != null) {
                    displayItems.addAll(groupedItems.get(mGroup.id));
                } else if (groupedItems.get(mGroup.name) != null) {
                    displayItems.addAll(groupedItems.get(mGroup.name));
                }
            }
        }
        matchAdapter.notifyDataSetChanged();
    }


    /**
     * Reruns the stored query object, which keeps whatever page or pageNo paging last wrote; only
     * the pull-to-refresh path resets page to 1 first.
     */
    public void refreshMatches() {
        applyQuery(queryParams);
    }

    /**
     * Only stores the view and flags. The view is attached later as a footer, by replies while
     * needsRefresh is set or on highlight replies.
     */
    public void setHeaderView(View view, boolean refresh, boolean showPlaceholder) {
        headerView = view;
        this.showPlaceholder = showPlaceholder;
        this.needsRefresh = refresh;
    }

    /**
     * The view must not be null, because its parent is checked. Only the last view passed is kept,
     * so removeFooterView can detach only that one.
     */
    public void setFooterView(View view) {
        footerView = view;
        if (matchListView != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            matchListView.addFooterView(view);
        }
    }


    /**
     * Attached as a list header, after being detached from any current parent.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        if (matchListView != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            matchListView.addHeaderView(emptyView);
        }
    }

    /**
     * Also attached as a header; header order follows the order in which these setters are called.
     */
    public void setTopView(View view) {
        topView = view;
        if (matchListView != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            matchListView.addHeaderView(topView);
        }
    }

    /**
     * Despite its name, this view is attached as a footer, so the my-teams reply can move it to
     * the end.
     */
    public void setMyTeamsHeader(View view) {
        myTeamsHeader = view;
        if (matchListView != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            matchListView.addFooterView(myTeamsHeader);
        }
    }

    public void removeFooterView() {
        if (footerView != null) {
            if (matchListView != null) {
                matchListView.removeFooterView(footerView);
            }
        }
    }

    /**
     * Removes nothing unless both the top view and the empty view have been set.
     */
    public void removeHeaderViews() {
        if (topView != null && emptyView != null) {
            if (matchListView != null) {
                matchListView.removeHeaderView(topView);
                matchListView.removeHeaderView(emptyView);
            }
        }
    }

    public void removeBottomView() {
        if (bottomView != null) {
            if (matchListView != null) {
                matchListView.removeFooterView(bottomView);
            }
        }
    }

    public void removeMyTeamsHeader() {
        if (myTeamsHeader != null) {
            if (matchListView != null) {
                matchListView.removeFooterView(myTeamsHeader);
            }
        }
    }

    /**
     * The loading layout exists only in non-result layouts, so in result mode this only cancels
     * clearOnRefresh.
     */
    public void showLoadingLayout() {
        clearOnRefresh = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }


}
