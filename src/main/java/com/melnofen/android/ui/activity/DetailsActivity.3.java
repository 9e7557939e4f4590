package com.melnofen.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MarketSlidbarItem;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.MarketListController;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.animated.AnimatedStatDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class DetailsActivity extends BaseActivityOptimization
		implements QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {

    private int tabType = 1;
    private boolean hasData;
    private boolean isLiveMode;
    private MatchEvent matchInfo;
    /**
     * This is an index into menuLabels. Which index counts as "All" or as the first group depends
     * on isLiveMode and hasData.
     */
    private int selectedTab = 1;
    private String[] menuLabels = null;

    private TextView headerTitle;
    private ImageView nextButton;
    private ImageView liveArrow;

    private TextView infoText;
    private View footerView;
    private LoadListView listView = null;
    private TipsterListAdapter betAdapter;
    
    private LinearLayout emptyView = null;
    private TextView emptyText;

    private LinearLayout bottomBar2;
    private TextView dateLabel;

    private RelativeLayout backTopLayout;
    private LinearLayout groupLayout;

    private ArrayList<LiveBettingMenu> liveBettingMenus = new ArrayList<>();
    private ArrayList<UpComingMenu> upComingMenus = new ArrayList<>();
    private ArrayList<UpComingMenu> upComingMenuList = new ArrayList<>();

    private boolean isDefaultTab = false;
    private MarketListController listAdapter;
    private ArrayList<Market> displayedMarkets = new ArrayList<>();

    // markets grouped by tab label, filled once per match
    private AtomicReference<HashMap<String, ArrayList<Market>>> cachedOdds = new AtomicReference<>();

    private HorizontalScrollView marketsScrollView;
    private AnimatedStatDialog followDialog;

    private LinearLayout liveMenuBar;
    private LinearLayout contentLayout;
    private LinearLayout footerLayout;
    private LinearLayout bottomBar;
    private LinearLayout collapsedHeader;
    private LinearLayout filterLayout;
    private HorizontalScrollView liveMenuScroll;

    private int detailState;

    private TextView liveHomeTeamText;
    private TextView liveAwayTeamText;

    private TextView notificationTitle;
    // 记录bar的显示隐藏状态
    String barVisibilityState="hide";
    class PageLoadClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            // Queues message 1 three seconds after every finished page load, so several loads
            // queue several messages.
            uiHandler.sendEmptyMessageDelayed(1,3000);
            super.onPageFinished(view, url);
        }
    }
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // updateBalance is posted to mainHandler instead of running inside onReceive.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBalance();
                }
            });
        }
    }

    public interface MarketActionListener {
        void onStateChanged(boolean isDoubleMode);

        void onRefresh();
    }

    /**
     * Rebuilds betItems from scratch, with one MarketGroup per entry of matchInfo.groups, in the
     * same order. Each group holds the bar items of markets whose first group equals its name. A
     * market is matched only through groups[0], so it shows under one group here even if it lists
     * several.
     */
    private void buildMarketGroups() {
        betItems.clear();
        for (int i = 0; i < matchInfo.groups.length; i++) {
            MarketGroup group = new MarketGroup();
            group.isUp = false;
            group.parentIndex = i;
            group.marketName = matchInfo.groups[i];
            betItems.add(group);
        }
        for (int i = 0;i < betItems.size();i++){

            ArrayList<MarketSlidbarItem> marketSlidbarItems=  new ArrayList<>();
            for (int j = 0;j < matchInfo.marketList.size();j++){

                //特殊数据比较处理
               if((!matchInfo.marketList.get(j).name.toLowerCase().equals("1x2 & total")&&
                       !matchInfo.marketList.get(j).name.toLowerCase().equals("double chance & total")&&
                       matchInfo.marketList.get(j).name.toLowerCase().indexOf("handicap")<=0)&&
                        !matchInfo.marketList.get(j).name.toLowerCase().equals("1st half - total bookings")&&
                        !matchInfo.marketList.get(j).name.toLowerCase().equals("correct score")&&
                        !matchInfo.marketList.get(j).name.toLowerCase().equals("handicap")&&
                       !matchInfo.marketList.get(j).name.toLowerCase().equals("2nd half - handicap")&&
                       !matchInfo.marketList.get(j).name.toLowerCase().equals("1st half - handicap")&&
                        !matchInfo.marketList.get(j).name.toLowerCase().equals("over/under")&&
                        !matchInfo.marketList.get(j).name.toLowerCase().equals("1st half - total")&&
                        !matchInfo.marketList.get(j).name.toLowerCase().equals("2nd half - total")){

                    // Markets on this branch give one bar item per sub-market that has outcomes,
                    // named after the sub-market.
                    for (int x = 0;x < matchInfo.marketList.get(j).markets.size();x++){
                      // A market with null or empty groups never yields an item in either branch.
                      if(     matchInfo.marketList.get(j).groups != null &&   matchInfo.marketList.get(j).groups.length > 0) {
                          if ((betItems.get(i).marketName).equals(matchInfo.marketList.get(j).groups[0])) {

                              if (matchInfo.marketList.get(j).markets.get(x).outcomes.size() > 0)
                              {
                                  MarketSlidbarItem slidbarItem = new MarketSlidbarItem();
                                  slidbarItem.defaultIndex = j;
                                  // This is the position within this group's bar list, while
                                  // defaultIndex is the position in matchInfo.marketList.
                                  slidbarItem.currentGroupDefaultIndex = marketSlidbarItems.size();
                                  slidbarItem.marketName = matchInfo.marketList.get(j).markets.get(x).name;
                                  slidbarItem.currentGroupName = matchInfo.marketList.get(j).groups[0];
                                  marketSlidbarItems.add(slidbarItem);
                              }
                          }
                      }
                    }
                }
               else      if(    matchInfo.marketList.get(j).groups != null &&   matchInfo.marketList.get(j).groups.length > 0){
                   if ((betItems.get(i).marketName).equals(matchInfo.marketList.get(j).groups[0])) {
                       boolean isdate = false;
                       for (int k = 0;k < matchInfo.marketList.get(j).markets.size(); k++){
                           if (matchInfo.marketList.get(j).markets.get(k).outcomes.size() > 0){
                               isdate = true;
                           }
                       }
                       if (isdate==true) {
                           MarketSlidbarItem slidbarItem = new MarketSlidbarItem();
                           slidbarItem.defaultIndex = j;
                           slidbarItem.currentGroupDefaultIndex = marketSlidbarItems.size();
                           slidbarItem.marketName = matchInfo.marketList.get(j).name;
                           slidbarItem.currentGroupName = matchInfo.marketList.get(j).groups[0];
                           marketSlidbarItems.add(slidbarItem);
                       }
                   }
                }
            }
            betItems.get(i).MarketSlidbarItems = marketSlidbarItems;
        }
    }

    /**
     * Load market odds asynchronously
     */
    @SuppressLint("CheckResult")
    private void loadMarketsAsync() {
        // Returns before any state changes when isDoubleClickWithin(100) is true, so isDefaultTab
        // keeps its previous value.
        if (ClickUtils.isDoubleClickWithin(100)) {
            return;
        }

        isDefaultTab = false;
        // With no markets nothing is rebuilt or shown, but isDefaultTab has already been reset to
        // false.
        if (matchInfo.marketList.size() == 0) {
            return;
        }

        b.a.h_2.k(new b.a.j<ArrayList<Market>>() {
            @Override
            public void a(@NonNull b.a.i_2<ArrayList<Market>> subscriber) {
                try {
                    // The map is built only while cachedOdds is null, so later calls reuse it. If
                    // building throws part way, whatever was added so far stays and is read below.
                    if (cachedOdds.get() == null) {
                        cachedOdds.set(new HashMap<String, ArrayList<Market>>());
                        HashMap<String, ArrayList<Market>> tabs = cachedOdds.get();

                        if (tabs.size() == 0) {
                            ArrayList<Market> markets = new ArrayList<Market>();
                            tabs.put("All", markets);

                            for (Market market : matchInfo.marketList) {
                                // Markets with no sub-markets are left out of every tab, including
                                // "All".
                                if (market.markets.size() > 0) {
                                    markets.add(market);

                                    if (market.groups != null) {
                                        // A market is added under each group it lists, so it can
                                        // appear in several tabs as well as in "All".
                                        for (String marketGroup : market.groups) {

                                            // These four group names are stored under the
                                            // localized string, and any other name under its raw
                                            // text. The "All" key is never localized.
                                            if (marketGroup.equals("Main")) {
                                                marketGroup = MyApp.appInstance.getResources().getString(R.string.main);
                                            } else if (marketGroup.equals("Goals")) {
                                                marketGroup = MyApp.appInstance.getResources().getString(R.string.goals);
                                            } else if (marketGroup.equals("Combo")) {
                                                marketGroup = MyApp.appInstance.getResources().getString(R.string.combo);
                                            } else if (marketGroup.equals("Half")) {
                                                marketGroup = MyApp.appInstance.getResources().getString(R.string.half);
                                            }

                                            ArrayList<Market> marketArrayList = tabs.get(marketGroup);
                                            if (marketArrayList == null) {
                                                marketArrayList = new ArrayList<Market>();
                                                tabs.put(marketGroup, marketArrayList);
                                            }

                                            marketArrayList.add(market);
                                        }
                                    }

                                }
                            }

                        }
                    }
                } catch (java.lang.Exception ex) {

                    CommonUtils.logError(ex, 231);
                }

                // This is never null here, because the map is set before any step that can throw.
                HashMap<String, ArrayList<Market>> tabs = cachedOdds.get();

                // The same field object is handed on, so the later callback receives this list
                // itself, not a copy.
                displayedMarkets.clear();
                // The tab positions before the first group label are fixed. With neither
                // isLiveMode nor hasData set, any selectedTab from 2 up picks a group list. With
                // exactly one of them set, it starts from 3, and with both set, from 4. Lower
                // positions fall through to the "All" list.
                if (selectedTab > 1 && (!isLiveMode || !hasData || selectedTab > 3) && (!isLiveMode && !hasData || selectedTab > 2)) {
                    // The lookup uses the label text, so the key must equal the menuLabels entry
                    // exactly. A label with no stored markets leaves displayedMarkets empty.
                    // menuLabels holds whatever the last menu builder wrote.
                    ArrayList<Market> list = tabs.get(menuLabels[selectedTab]);
                    if (list != null) {
                        displayedMarkets.addAll(list);
                    }
                } else {
                    // isDefaultTab marks the first "All" position. That is tab 0 with neither
                    // flag, tab 2 with both, and tab 1 with exactly one.
                    if (!isLiveMode && !hasData) {
                        if (selectedTab == 0) {
                            isDefaultTab = true;
                        }
                    } else if (isLiveMode && hasData) {
                        if (selectedTab == 2) {
                            isDefaultTab = true;
                        }
                    } else if (isLiveMode) {
                        if (selectedTab == 1) {
                            isDefaultTab = true;
                        }
                    } else {
                        if (selectedTab == 1) {
                            isDefaultTab = true;
                        }
                    }

                    ArrayList<Market> list = tabs.get("All");
                    if (list != null) {
                        displayedMarkets.addAll(list);
                    }
                }

                subscriber.onNext(displayedMarkets);
                subscriber.onComplete();
            }
        }).A(new b.a.t.h_2<ArrayList<Market>, ArrayList<Market>>() {
            @Override
            public ArrayList<Market> apply(ArrayList<Market> markets) throws java.lang.Exception {
                return markets;
            }
        }).M(b.a.x.a_2.a()).C(b.a.q.c.a_2.a()).I(new b.a.t.e_2<ArrayList<Market>>() {
            @Override
            public void accept(ArrayList<Market> markets) throws java.lang.Exception {
                // The positions before the market tabs show other lists. With both flags set, tab
                // 0 uses adapter and tab 1 uses betAdapter. With only isLiveMode, tab 0 uses
                // adapter, and with only hasData, tab 0 uses betAdapter. With neither flag, every
                // tab goes to listAdapter.
                if ((isLiveMode && hasData && (selectedTab == 0 || selectedTab == 1))
                        || ((isLiveMode || hasData) && selectedTab == 0)) {
                    if (isLiveMode && hasData) {
                        if (selectedTab == 0) {
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (tabType == 3) {
                                // For tabType 3, bottomBar2 is shown unless detailState is 1.
                                // Nothing in this method hides it.
                                if (detailState != 1)
                                    bottomBar2.setVisibility(View.VISIBLE);
                            } else {
                                // The "show" state hides collapsedHeader, and footerLayout is made
                                // visible either way.
                                if (!CommonUtils.isNullOrEmpty(barVisibilityState)&&barVisibilityState.equals("show")){
                                    collapsedHeader.setVisibility(View.GONE);
                                    footerLayout.setVisibility(View.VISIBLE);
                                }else {
                                    collapsedHeader.setVisibility(View.VISIBLE);
                                    footerLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            listView.setAdapter(betAdapter);
                            betAdapter.notifyDataSetChanged();
                        }
                    } else if (isLiveMode) {
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (tabType == 3) {
                            if (detailState != 1)
                                bottomBar2.setVisibility(View.VISIBLE);
                        } else {
                            if (!CommonUtils.isNullOrEmpty(barVisibilityState)&&barVisibilityState.equals("show")){
                                collapsedHeader.setVisibility(View.GONE);
                                footerLayout.setVisibility(View.VISIBLE);
                            }else {
                                collapsedHeader.setVisibility(View.VISIBLE);
                                footerLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        listView.setAdapter(betAdapter);
                        betAdapter.notifyDataSetChanged();
                    }
                    emptyView.setVisibility(View.GONE);
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // selectedTab == 1 is passed as a flag of its own, separate from isDefaultTab.
                    listAdapter.setMarkets(markets, listView, isDefaultTab, selectedTab == 1, footerView);
                    if (tabType == 3) {
                        if (detailState != 1)
                            bottomBar2.setVisibility(View.VISIBLE);
                    } else {
                        if (!CommonUtils.isNullOrEmpty(barVisibilityState)&&barVisibilityState.equals("show")){
                            collapsedHeader.setVisibility(View.GONE);
                            footerLayout.setVisibility(View.VISIBLE);
                        }else {
                            collapsedHeader.setVisibility(View.VISIBLE);
                            footerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private ArrayList<MarketGroup> betItems = new ArrayList<>();
    private OpenBetAdapter adapter = null;
    ArrayList<RecommendItem> eventItems = new ArrayList<>();

    /**
     * Fills menuLabels with 2, 3 or 4 fixed labels followed by matchInfo.groups, then builds one
     * menu per label. menuLabels is shared with buildUpComingMenus and read by index in
     * loadMarketsAsync, so the builder that ran last decides which label each tab index maps to.
     */
    private void buildLiveMenus(boolean isAllUp, boolean isHotMatches) {
        upComingMenus.clear();
        liveMenuBar.removeAllViews();

        if ((isAllUp == false) && (isHotMatches == false)) {
            menuLabels = new String[2 + matchInfo.groups.length];
            menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.all);
            menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.hot);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 2, matchInfo.groups.length);
        } else {
            if (isAllUp && isHotMatches) {
                menuLabels = new String[4 + matchInfo.groups.length];
                menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.all_ups);
                menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.more_accumulator);
                menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.all);
                menuLabels[3] = MyApp.appInstance.getResources().getString(R.string.hot);
                System.arraycopy(matchInfo.groups, 0, menuLabels, 4, matchInfo.groups.length);
            } else {
                if (isAllUp) {
                    menuLabels = new String[3 + matchInfo.groups.length];
                    menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.all_ups);
                    menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.all);
                    menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.hot);
                    System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
                } else {
                    menuLabels = new String[3 + matchInfo.groups.length];
                    menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.more_accumulator);
                    menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.all);
                    menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.hot);
                    System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
                }
            }
        }

        for (int i = 0; i < menuLabels.length; i++) {
            UpComingMenu menu = buildUpComingMenu(i, menuLabels[i]);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // The width grows by 7 dp per label character, plus 36 dp for the first tab and 26 dp
            // for the rest. For example, "Hot" at index 1 gives 7*3+26 = 47 dp.
            param.width = CommonUtils.dpToPx(this, 7 * (menuLabels[i].length()) + ((i == 0) ? 36 : 26));

            liveMenuBar.addView(menu, param);
            buildUpComingMenu(i, menuLabels[i]);
            upComingMenus.add(menu);
        }

        updateUpComingMenuSelection();
    }

    //日程
    private void buildUpComingMenus(boolean isAllUp, boolean isHotMatches) {
        upComingMenuList.clear();
        filterLayout.removeAllViews();

        if ((isAllUp == false) && (isHotMatches == false)) {
            menuLabels = new String[2 + matchInfo.groups.length];
            menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.all);
            menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.hot);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 2, matchInfo.groups.length);
        } else {
            if (isAllUp && isHotMatches) {
                menuLabels = new String[4 + matchInfo.groups.length];
                menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.all_ups);
                menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.more_accumulator);
                menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.all);
                menuLabels[3] = MyApp.appInstance.getResources().getString(R.string.hot);
                System.arraycopy(matchInfo.groups, 0, menuLabels, 4, matchInfo.groups.length);
            } else {
                if (isAllUp) {
                    menuLabels = new String[3 + matchInfo.groups.length];
                    menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.all_ups);
                    menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.all);
                    menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.hot);
                    System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
                } else {
                    menuLabels = new String[3 + matchInfo.groups.length];
                    menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.more_accumulator);
                    menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.all);
                    menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.hot);
                    System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
                }
            }
        }

        for (int i = 0; i < menuLabels.length; i++) {
            UpComingMenu menu = buildUpComingMenu(i, menuLabels[i]);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            param.width = CommonUtils.dpToPx(this, 7 * (menuLabels[i].length()) + ((i == 0) ? 36 : 26));
            filterLayout.addView(menu, param);
            buildUpComingMenu(i, menuLabels[i]);
            upComingMenuList.add(menu);
        }

        updateUpComingSubMenuSelection();
    }

}
