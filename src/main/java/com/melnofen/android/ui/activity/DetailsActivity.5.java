package com.melnofen.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.prediction.activity.PD_UserDetailActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.uitls.NetworkUtils;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.MarketListController;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.tracking.PageTracker;

import java.io.File;
import java.util.ArrayList;

public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {
    private TextView liveAwayTeamText;
    private RelativeLayout hideRow;
    private LinearLayout liveBottomLayoutB;
    private TextView oddsLabel;
    private LinearLayout detailContainer;
    private TextView dateLabel;
    private LinearLayout headerBar;
    private TextView firstSummaryText;
    private TextView headerBarText;
    private TextView infoLabel;
    private TextView nameLabel;
    private boolean isLiveMode;
    private boolean hasData;
    private LinearLayout collapsedHeader;
    private LinearLayout footerLayout;
    private TextView footerText;
    private Switch switchToggle;
    private LinearLayout liveHeaderLayout;
    private ShadowLinearLayout shadowLayout;
    private TextView liveTabText;
    private boolean isFirstLoad;
    private TextView tabTextLeft;
    private View footerView;
    private TextView liveShortCodeText;
    private TextView sortButton;
    private RelativeLayout betButtonRow;
    private TextView titleLabel;
    private TextView countLabel;
    private LinearLayout prematchLayout;
    private LinearLayout emptyStateLayout;
    private TipsterListAdapter betAdapter;
    private ImageView arrowImage;
    private ImageView arrowLeft;
    private String currentFilter;
    private TextView emptyText;
    private int sportFilter;
    private TextView awayScoreText;
    private ImageView closeImage;
    private LinearLayout bottomPanel;
    private RelativeLayout liveTabLayout;
    private LinearLayout tabContainerB;
    private TextView matchTitleText;
    private FrameLayout liveFrame;
    private WebView detailWebView;
    private LinearLayout homePeriodContainer;
    private TextView liveButton;
    private int sortOrder;
    private LinearLayout liveMenuBar;
    private LinearLayout tabContainerA;
    private LinearLayout bottomBar2;
    private SideListDialog dialog;
    private HorizontalScrollView marketsScrollView;
    private ImageView liveArrow;
    private ImageView nextButton;
    private MatchEvent matchInfo;
    private LinearLayout loadingLayout;
    private TextView headerTitle;
    private RelativeLayout filterLayout;
    private LinearLayout liveMarketsLayoutA;
    private TextView switchTitle;
    private WebView liveWebView;
    private LinearLayout liveMarketsLayoutB;
    private TextView timeText2;
    private LinearLayout liveBottomLayout;
    private int tabType = 1;
    private ArrayList<UpComingMenu> upComingMenuList = new ArrayList<UpComingMenu>();
    private MarketListController listAdapter = null;
    private int pageNumber = 1;
    private int selectedTab = 1;
    private LoadListView listView = null;
    private LinearLayout emptyView = null;
    private PageTracker cacheManager = null;
    private int openBetsPage = 1;
    private boolean autoRefresh = true;
    ArrayList<RecommendItem> eventItems = new ArrayList<>();

    // Alternates the tab state on every (non-repeated) click
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listAdapter != null && !ClickUtils.isDoubleClick()) {
                // The parity of toggleIndex picks the state, so accepted clicks alternate between
                // 0 and 1. The counter moves only after the call, so its current value decides
                // this click. Filtered double clicks and clicks while listAdapter is null leave
                // the counter unchanged.
                setTabState(toggleIndex % 2);
                toggleIndex++;
            }
        }
    };

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive does not update the balance itself; it hands the work to mainHandler's
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBalance();
                }
            });
        }
    }

    class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // This fires 3000 ms after every finished page load, so a WebView that loads several
            // pages queues several messages.
            uiHandler.sendEmptyMessageDelayed(1, 3000L);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Marks an item as followed. Out-of-range positions are ignored. Only an item with iFollowType
     * 0 changes, and nothing changes while betAdapter is null, so the model is never updated
     * without a redraw.
     */
    private void markFollowed(int position) {
        if (position < 0 || position >= eventItems.size())
            return;

        RecommendItem event = eventItems.get(position);
        if (event.iFollowType != 0 || betAdapter == null)
            return;

        event.iFollowType = 1;
        betAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one live tab. The index is kept in the view tag and read back on click. Clicking the
     * tab that is already selected does nothing.
     */
    private LiveBettingMenu buildLiveMenu(int index, String label) {
        LiveBettingMenu menu = new LiveBettingMenu(this);
        menu.setName(label);
        menu.setTag(index);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the boxed int from setTag(index). Storing any other type there
                // would make this cast throw.
                int tabIndex = (int) v.getTag();
                if (selectedTab == tabIndex)
                    return;

                // The selection changes before the login check, so the tab stays selected even if
                // the user leaves the login screen without signing in.
                selectedTab = tabIndex;
                updateLiveMenuSelection();
                updateLiveSubMenuSelection();
                if (isLiveMode) {
                    if (selectedTab == 0 || selectedTab == 1) {
                        if (selectedTab == 0) {
                            shadowLayout.setVisibility(View.GONE);
                            if (autoRefresh) {
                                openBetsPage = 1;
                                // An empty filter is sent as null. The list restarts at page 1
                                // with 200 items per page.
                                String filter = CommonUtils.isNullOrEmpty(currentFilter) ? null : currentFilter;
                                MelnofenApi.getOpenBetsPaged(filter, openBetsPage, 200, mainHandler, "ApiHandleOpenBets");
                            }
                        } else {
                            // Tab 1 in live mode needs a signed-in user; otherwise tab 0 does.
                            if (selectedTab == 1 && !UserUtils.isLogin()) {
                                Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            shadowLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        shadowLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    shadowLayout.setVisibility(View.VISIBLE);
                    if (selectedTab == 0 && !UserUtils.isLogin()) {
                        Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        return menu;
    }

    /**
     * Builds one upcoming tab. Its behaviour depends on both isLiveMode and hasData. Only the
     * live-with-data case pages tab 1 with a footer, and only the live cases reload open bets on
     * tab 0.
     */
    private UpComingMenu buildUpComingMenu(int index, String label) {
        UpComingMenu menu = new UpComingMenu(this);
        menu.setName(label);
        menu.setTag(index);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabIndex = (int) v.getTag();
                if (selectedTab == tabIndex)
                    return;

                selectedTab = tabIndex;
                updateUpComingMenuSelection(); 
                updateUpComingSubMenuSelection();
                // Neither live nor with data: tab 0 needs login, and paging is off.
                if (isLiveMode || hasData) {
                    if (isLiveMode && hasData) {
                        if (selectedTab == 0 || selectedTab == 1) {
                            if (selectedTab == 1) {
                                listView.showFooter();
                                listView.setLoadListener(DetailsActivity.this);
                            } else {
                                listView.hideFooter();
                                listView.setLoadListener(null);
                                if (autoRefresh) {
                                    openBetsPage = 1;
                                    String filter = CommonUtils.isNullOrEmpty(currentFilter) ? null : currentFilter;
                                    MelnofenApi.getOpenBetsPaged(filter, openBetsPage, 200, mainHandler, "ApiHandleOpenBets");
                                }
                            }
                            shadowLayout.setVisibility(View.GONE);
                        } else if (selectedTab == 2) {
                            if (!UserUtils.isLogin()) {
                                Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            listView.hideFooter();
                            listView.setLoadListener(null);
                            shadowLayout.setVisibility(View.VISIBLE);
                        } else {
                            listView.hideFooter();
                            listView.setLoadListener(null);
                            shadowLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (isLiveMode) {
                        if (selectedTab == 0) {
                            shadowLayout.setVisibility(View.GONE);
                            if (autoRefresh) {
                                openBetsPage = 1;
                                String filter = CommonUtils.isNullOrEmpty(currentFilter) ? null : currentFilter;
                                MelnofenApi.getOpenBetsPaged(filter, openBetsPage, 200, mainHandler, "ApiHandleOpenBets");
                            }
                        } else if (selectedTab == 1) {
                            if (!UserUtils.isLogin()) {
                                Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            shadowLayout.setVisibility(View.VISIBLE);
                        } else {
                            shadowLayout.setVisibility(View.VISIBLE);
                        }
                        listView.hideFooter();
                        listView.setLoadListener(null);
                    } else {
                        if (selectedTab == 0) {
                            listView.showFooter();
                            shadowLayout.setVisibility(View.GONE);
                        } else if (selectedTab == 1) {
                            if (!UserUtils.isLogin()) {
                                Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            shadowLayout.setVisibility(View.VISIBLE);
                            listView.hideFooter();
                            listView.setLoadListener(null);
                        } else {
                            shadowLayout.setVisibility(View.VISIBLE);
                            listView.hideFooter();
                            listView.setLoadListener(null);
                        }
                        // This runs after the tab branches, so load-more stays attached on every
                        // tab of this branch.
                        listView.setLoadListener(DetailsActivity.this);
                    }
                } else {
                    if (selectedTab == 0 && !UserUtils.isLogin()) {
                        Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    shadowLayout.setVisibility(View.VISIBLE);
                    listView.hideFooter();
                    listView.setLoadListener(null);
                }
            }
        });
        return menu;
    }

    private void initHeaderViews() {
        // Inflates the list header and wires its views. listView must already exist, because the
        // header is added to it below.
        View view = LayoutInflater.from(this).inflate(2131493034, null);

        footerText = view.findViewById(2131296905);
        countLabel = view.findViewById(2131298580);
        liveArrow = view.findViewById(2131298241);
        nextButton = view.findViewById(2131298244);

        liveMarketsLayoutA = view.findViewById(2131298828);
        liveMarketsLayoutB = view.findViewById(2131298829);
        liveBottomLayout = view.findViewById(2131298826);
        liveBottomLayoutB = view.findViewById(2131298827);

        liveButton= view.findViewById(2131298578);
        sortButton = view.findViewById(2131298577);

        homePeriodContainer= view.findViewById(2131296934);

        headerTitle = view.findViewById(2131296928);

        nameLabel = view.findViewById(2131296930);
        liveFrame = view.findViewById(2131299532);
        tabTextLeft = view.findViewById(2131298845);

        liveShortCodeText = view.findViewById(2131298843);
        emptyText= view.findViewById(2131298734);
        awayScoreText = view.findViewById(2131298732);
        closeImage = view.findViewById(2131296948);

        switchTitle = view.findViewById(2131296914);

        liveAwayTeamText = view.findViewById(2131296902);
        dateLabel= view.findViewById(2131296938);

        firstSummaryText = view.findViewById(2131296912);

        liveMenuBar = view.findViewById(2131298888);
        marketsScrollView = view.findViewById(2131296924);

        timeText2 = view.findViewById(2131296945);
        oddsLabel = view.findViewById(2131296941);
        infoLabel = view.findViewById(2131296922);
        bottomBar2 = view.findViewById(2131296950);

        collapsedHeader = view.findViewById(2131296907);
        footerLayout = view.findViewById(2131296908);
        bottomPanel = view.findViewById(2131296947);
        // 4 is LayoutTransition.CHANGING, so size changes of children animate too.
        // getLayoutTransition() returns a value only if the layout enables layout transitions;
        // otherwise this call throws.
        bottomPanel.getLayoutTransition().enableTransitionType(4);
        tabContainerB = view.findViewById(2131296910);
        tabContainerB.getLayoutTransition().enableTransitionType(4);
        matchTitleText = view.findViewById(2131296949);
        arrowImage = view.findViewById(2131296943);
        liveTabLayout = view.findViewById(2131297920);
        liveTabLayout.setTag(Integer.valueOf(1));
        liveTabLayout.setOnClickListener(this.refreshClickListener);
        prematchLayout = (LinearLayout) view.findViewById(2131298165);
        detailWebView = new WebView(this);
        // -1 is MATCH_PARENT, so the code-created WebView fills its container.
        detailWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        prematchLayout.addView(detailWebView);
        loadingLayout = view.findViewById(2131296940);
        filterLayout = view.findViewById(2131296917);
        emptyStateLayout = view.findViewById(2131298166);

        liveWebView = new WebView(this);
        liveWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        emptyStateLayout.addView(liveWebView);
        hideRow = view.findViewById(2131297867);
        hideRow.setTag("hide");
        hideRow.setOnClickListener(this.toggleClickListener);
        detailContainer= view.findViewById(2131296918);

        arrowLeft = view.findViewById(2131297631);

        betButtonRow = view.findViewById(2131297988);
        betButtonRow.setOnClickListener(this.toggleClickListener);

        headerBar = view.findViewById(2131296936);
        headerBar.setBackgroundColor(Color.parseColor("#1C1E24"));
        headerBarText = view.findViewById(2131296937);
        liveHeaderLayout = view.findViewById(2131297926);
        liveTabText = view.findViewById(2131299138);
        switchToggle = view.findViewById(2131296911);
        // The box is checked before the listener is attached, so this does not call setExpanded.
        switchToggle.setChecked(true);
        switchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While listAdapter is null, the switch changes without updating the list or the
                // label.
                if (listAdapter != null) {
                    listAdapter.setExpanded(isChecked);
                    if (isChecked)
                        liveTabText.setText(MyApp.appInstance.getResources().getString(2131755263));
                    else
                        liveTabText.setText(MyApp.appInstance.getResources().getString(2131755412));
                }
            }
        });

        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminderDialog(false);
            }
        });

        countLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminderDialog(true);
            }
        });

        liveArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOddsDialog();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOddsDialog();
            }
        });

        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFollowDialog();
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFollowDialog();
            }
        });

        // The box is already checked, so no change event fires and the listener is not called
        // here.
        switchToggle.setChecked(true);
        listView.addHeaderView(view);
        // The footer is added only once, even if the header is built again.
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(2131493338, null);
            listView.addFooterView(footerView);
        }
    }

    /**
     * Applies the shared settings to a WebView. Some settings are set twice; the later call wins,
     * so JavaScript ends up on and multiple-window support ends up off.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        // The cache mode is chosen once, when the WebView is configured. Offline it prefers cached
        // pages over the network. A later change in connectivity does not update it.
        if (NetworkUtils.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        File cacheDir = getCacheDir();
        // DOM storage, the database and the app cache are enabled only when a cache directory is
        // available, and the app cache uses that directory.
        if (cacheDir != null) {
            String cachePath = cacheDir.getAbsolutePath();
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(cachePath);
        }
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new PageLoadClient());
    }

    private void openUserDetail(UserProfile2 user) {
        // These extra keys must match what PD_UserDetailActivity reads.
        Intent intent = new Intent(this, PD_UserDetailActivity.class);
        intent.putExtra("iUserID", user.iUserID);
        intent.putExtra("sAvatar", user.strAvatarUrl);
        intent.putExtra("sNickname", user.strNickName);
        startActivity(intent);
    }

    /**
     * Returns to the non-live first page on tab 1 and reloads. The state is reset first so the
     * header and market-group rebuild below see page 1, tab 1 and non-live mode. matchInfo must be
     * non-null.
     */
    private void resetAndReload() {
        isLiveMode = false;
        pageNumber = 1;
        selectedTab = 1;
        updateHeaderViews(false);
        buildMarketGroups();
        // The key is "tabType#betradarId"; for example, tabType 1 and id "123" give "1#123". A
        // null id still yields "1#null", so the page is recorded only when the id is set.
        String key = tabType + "#" + matchInfo.betradarId;
        if (matchInfo.betradarId != null) {
            // cacheManager starts as null and must be assigned before this runs.
            cacheManager.addPage(key);
        }
        // The list is shown and the empty view hidden before loading starts, so a previous empty
        // state does not stay on screen during the reload.
        if (emptyView != null) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        loadRecommendations();
    }
}
