package com.melnofen.android.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MarketSlidbarItem;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.tracking.PageTracker;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.MarketListController;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Match details screen for one match, identified by the sportId and matchId intent extras. It also
 * supplies the quick-bet dismiss callback and paging for the list's load-more.
 */
public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {

    private String sportId;
    private String matchId;
    private String currentFilter;

    /**
     * Open-bets paging starts at 1 and goes back to 1 whenever message 18 reloads open bets.
     */
    private int openBetsPage = 1;
    //Live menu list
    private ArrayList<LiveBettingMenu> liveMenus = new ArrayList<LiveBettingMenu>();
    //UpComing menu list
    private ArrayList<UpComingMenu> upComingMenus = new ArrayList<UpComingMenu>();
    private MarketListController listAdapter = null;

    /**
     * 2 while isLiveMode is set and 1 otherwise, recomputed each time message 49 arrives.
     */
    private int liveMenuMode = 1;
    private int selectedTab = 1;
    /**
     * Taken from the "producer" extra, defaulting to 1. A value of 1 makes market selection search
     * liveMenus, and any other value searches upComingMenus. It is also sent as text to
     * getMatchOdds.
     */
    private int tabType = 1;
    private LoadListView listView = null;
    private View backgroundView = null;
    private LinearLayout emptyView = null;
    private LinearLayout emptyClickLayout;
    private LoadingView loadingView = null;
    private TextView noticeText;
    private TextView errorText;
    private PageTracker cacheManager = null;

    private TextView balanceText2;
    private ArrayList<BetOrder> liveEvents = new ArrayList<BetOrder>();
    private TextView scoreText, countText, timeText, leagueText, headerStatusText;
    private TextView scheduledDateText;
    private TextView countLabel, liveTournamentTitleText;

    private LinearLayout contentLayout, overlayLayout;
    private LinearLayout groupLayout, expandToggle;
    private LinearLayout leftTabLayout;
    private HorizontalScrollView bottomScrollView;

    private ImageView liveIconLeft, downArrowImage, closeBannerImage, closeImage, headerImage;

    private boolean bannerClosed = false;
    private boolean isLiveMode;
    private OpenBetAdapter adapter = null;

    /**
     * -1 means no pending filter. Message 73 applies the stored position and then puts -1 back.
     */
    private int eventFilterPosition = -1;
    private boolean isBottomEnabled = true;

    private AlphaAnimation backTopAnimation;
    private Bundle callbackBundle;
    private TextView infoText, retryButton, oddsText, marketsCountText, handicapText, liveShortCodeBadge;
    private boolean animating = false;

    /**
     * Emptied on refresh messages 1 and 2 just before the odds are requested again.
     */
    private AtomicReference<HashMap<String, ArrayList<Market>>> cachedOdds = new AtomicReference<>();

    private LinearLayout awayPeriodContainer, favoriteBarLayout;
    private ShadowLinearLayout shadowLayout;
    private LinearLayout scrollTopLayout, backTopButton, filterLayout, refreshLayout, bottomBar, bottomBar2;
    private RelativeLayout headerLayout, webViewRootLayout;
    private TextView homeTotalText, awayTotalText;
    private HorizontalScrollView marketsScrollView;
    private int screenHeight;

    private boolean openBetsLoaded;
    private boolean isFollowing;
    private SideListDialog dialog;
    private WebView bottomWebView, detailWebView, liveWebView;
    private RefreshReceiver refreshReceiver;
    private RelativeLayout backTopLayout;
    private TipsterListAdapter betAdapter;
    /**
     * Position in liveEvents whose recommend flag message 75 clears. It is bounds-checked there
     * first.
     */
    private int recommendIndex;
    /**
     * Starts at 1 and goes up by one before each load-more request.
     */
    private int loadMoreCount = 1;
    ArrayList<RecommendItem> eventItems = new ArrayList<>();

    @Override
    protected View initContentView() {
        View layout = LayoutInflater.from(this).inflate(R.layout.match_details_layout, null);
        backTopButton = (LinearLayout) layout.findViewById(R.id.back_top_layout);
        countLabel = (TextView) layout.findViewById(R.id.match_scheduled_count);
        shadowLayout = (ShadowLinearLayout) layout.findViewById(R.id.header_root_layout);
        liveIconLeft = (ImageView)layout.findViewById(R.id.live_img);
        downArrowImage = (ImageView)layout.findViewById(R.id.down_arrow_img);
        closeBannerImage = (ImageView)layout.findViewById(R.id.close_study_view);

        retryButton = (TextView) layout.findViewById(R.id.retry_btn);

        marketsCountText = (TextView) layout.findViewById(R.id.match_markets_count);
        infoText = (TextView) layout.findViewById(R.id.match_info_text);
        favoriteBarLayout = layout.findViewById(R.id.favorite_bar_layout);
        // Built in code rather than inflated. It fills favoriteBarLayout and is detached and
        // destroyed in onDestroy.
        bottomWebView = new WebView(this);
        LinearLayout.LayoutParams paramWebV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomWebView.setLayoutParams(paramWebV);
        favoriteBarLayout.addView(bottomWebView);

        awayPeriodContainer = (LinearLayout) layout.findViewById(R.id.away_period_container);
        errorText = (TextView) layout.findViewById(R.id.error_text);
        headerLayout = (RelativeLayout) layout.findViewById(R.id.detail_page_header);

        listView = (LoadListView) layout.findViewById(R.id.market_card_list);
        listView.showFooter();
        refreshLayout = (LinearLayout) layout.findViewById(R.id.refresh_layout);

        leftTabLayout = (LinearLayout) layout.findViewById(R.id.detail_left_menu_container);
        contentLayout = (LinearLayout) layout.findViewById(R.id.detail_middle_layout);

        emptyView = (LinearLayout) layout.findViewById(R.id.loading_empty_container);

        backgroundView = layout.findViewById(R.id.detail_root_container);
        noticeText = (TextView) layout.findViewById(R.id.page_notice_text);
        backTopLayout = (RelativeLayout) layout.findViewById(R.id.market_backtop_container);
        scrollTopLayout = (LinearLayout) layout.findViewById(R.id.market_backtop_button);
        filterLayout = (LinearLayout) layout.findViewById(R.id.market_filter_container);
        bottomScrollView = layout.findViewById(R.id.match_bottom_scroll_view);
        bottomBar = layout.findViewById(R.id.bottom_empty_bar_layout);
        groupLayout = (LinearLayout) layout.findViewById(R.id.market_card_group);
        marketsScrollView = layout.findViewById(R.id.market_card_scroll_view);
        balanceText2 = (TextView) layout.findViewById(R.id.account_balance_text);
        loadingView = (LoadingView) layout.findViewById(R.id.loading_view);
        balanceText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, BetSlipActivity.class);
                // If BetSlipActivity is already in the task, the activities above it are cleared
                // instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // the result is handled in onActivityResult
                startActivityForResult(intent, 101010);
            }
        });
        overlayLayout = layout.findViewById(R.id.content_overlay_layout);
        // An empty listener still makes the overlay clickable, so taps on it are used up and never
        // reach the views underneath.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        scoreText = layout.findViewById(R.id.match_score_text);
        handicapText = layout.findViewById(R.id.handicap_text);
        timeText = layout.findViewById(R.id.match_time);
        liveShortCodeBadge = layout.findViewById(R.id.favorite_count_badge);
        scheduledDateText = layout.findViewById(R.id.match_date);
        expandToggle = layout.findViewById(R.id.market_group_toggle);
        expandToggle.setOnClickListener(toggleClickListener);
        emptyClickLayout = layout.findViewById(R.id.empty_click_layout);
        // Same as the overlay: this keeps taps from falling through to the views behind it.
        emptyClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        liveTournamentTitleText = layout.findViewById(R.id.match_title_text);

        oddsText = layout.findViewById(R.id.value_text);
        leagueText = layout.findViewById(R.id.match_league_text);
        homeTotalText = layout.findViewById(R.id.home_total_value_text);
        awayTotalText = layout.findViewById(R.id.away_total_value_text);

        countText = layout.findViewById(R.id.match_count_text);

        headerStatusText = layout.findViewById(R.id.header_status_text);

        initHeaderViews();
        closeBannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Remembers that the user dismissed the back-to-top area, beyond hiding it now.
                bannerClosed = true;
                backTopLayout.setVisibility(View.GONE);
            }
        });
        scrollTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showFollowDialog();
            }
        });

        marketsCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showReminderDialog(false);
            }
        });
        countLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showReminderDialog(true);
            }
        });
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showFollowDialog();
            }
        });

        liveIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showOddsDialog();
            }
        });
        downArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showOddsDialog();
            }
        });

        listView.registerScrollListener();
        listView.setOnScrollYListener(scrollListener);
        listView.setOnScrollListener(scrollListener2);
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        callbackBundle = new Bundle();
        callbackBundle.putString("callback", "TopShowCountDownTime");
        // fades the back-to-top button out
        backTopAnimation = new AlphaAnimation(1.0f, 0.0f);
        backTopAnimation.setRepeatMode(-1);
        // A repeat count of 0 plays the 800 ms fade exactly once.
        backTopAnimation.setRepeatCount(0);
        backTopAnimation.setDuration(800);
        backTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation arg0) {
                // Without fillAfter the view would snap back to full alpha at the end, so it is
                // hidden outright.
                if (backTopButton != null) {
                    backTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation arg0) {

            }

            @Override
            public void onAnimationStart(final Animation arg0) {
                animating = false;
            }
        });
        return layout;
    }

    public interface MarketActionListener {
        void onRefresh();

        void onStateChanged(boolean isExpanded);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bet slip's own request code, a RESULT_OK result and non-null data are acted on.
        // "isFinish" defaults to false, so this screen closes only when the slip asks for it.
        if (requestCode == 101010 && resultCode == RESULT_OK && data != null) {
            final boolean needFinish = data.getBooleanExtra("isFinish", false);
            if (needFinish) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both ids are null when the extras are missing, and they are passed on to getMatchOdds
        // unchanged.
        sportId = intent.getStringExtra("sportId");
        matchId = intent.getStringExtra("matchId");
        tabType = intent.getIntExtra("producer", 1);
        // A single-thread executor runs the setup off the main thread, and each onCreate makes a
        // new one.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

                try {
                    // Waits 100 ms before registering for pushes. If interrupted, it logs the
                    // exception and carries on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                WebSocketReceiver.addPushListener(noticeListener);

                cacheManager = new PageTracker();

                Display display = getWindowManager().getDefaultDisplay();
                // The default display's height, in pixels.
                screenHeight = display.getHeight();
                // Views, adapters and the receiver are created through the main-looper handler,
                // because Android views must only be touched on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setSimpleTitle(getResources().getString(R.string.str_details));
                            setDetailsActivityTitleBgColor();
                            // setStatusBarColor exists only from API 21 (Lollipop), so older
                            // devices keep the default bar colour.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(getResources().getColor(R.color.detail_top_bg));
                            }
                            applyLiveTheme();
                            updateBalance();

                            refreshReceiver = new RefreshReceiver();
                            registerOddsReceiver();

                            adapter  = new OpenBetAdapter(DetailsActivity.this);
                            adapter.setData(liveEvents, Boolean.TRUE);
                            adapter.setClickListener(clickListener);

                            betAdapter = new TipsterListAdapter(DetailsActivity.this, matchItemClickListener);
                            betAdapter.setItems(eventItems);
                        } catch (Exception e) {
                            CommonUtils.logError(e, 544);
                        }

                    }
                });
                // This request is made from the executor thread. Its result arrives through
                // mainHandler under the "ApiHandleQueryOdds" tag.
                MelnofenApi.getMatchOdds(tabType + "", sportId, matchId, mainHandler, "ApiHandleQueryOdds");
                // User info is fetched only for a logged-in user, since it needs the token.
                if (UserUtils.isLogin()) {
                    MelnofenApi.getUserInfo(UserUtils.getToken(), mainHandler, "ApiHandleGetUserInfoDetails");
                }
            }
        });

        // This runs right after the setup task is queued, so events can arrive before the
        // background setup has finished.
        EventBusHelper.register(this);

    }

    @Override
    protected void onDestroy() {
        // Every cleanup step shares one try. If one step throws, the steps after it are skipped,
        // but super.onDestroy() still runs.
        try {

            cacheManager.leavePages();

            if (eventClock != null) {
                eventClock.cancel();
                eventClock = null;
            }

            unregisterOddsReceiver();
            if (listAdapter != null) {
                listAdapter.unregisterListener();
            }

            if (liveWebView != null) {
                // Each WebView is taken out of its parent, given a blank page and cleared of
                // history before destroy(). A destroyed WebView must not stay attached to the view
                // tree.
                ViewParent viewParent = liveWebView.getParent();
                if (viewParent != null) ((ViewGroup) viewParent).removeView(liveWebView);
                liveWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                liveWebView.clearHistory();
                liveWebView.destroy();
                liveWebView = null;
            }

            if (bottomWebView != null) {
                ViewParent viewParent = bottomWebView.getParent();
                if (viewParent != null) ((ViewGroup) viewParent).removeView(bottomWebView);
                bottomWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                bottomWebView.clearHistory();
                bottomWebView.destroy();
                bottomWebView = null;
            }

            // A null token removes every pending callback and message, including the delayed
            // message 1 that PageLoadClient posts.
            if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);

            // Pairs with the addPushListener call in the onCreate background task.
            WebSocketReceiver.removePushListener(noticeListener);
            if (detailWebView != null) {
                ViewParent viewParent = detailWebView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(detailWebView);
                }
                detailWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                detailWebView.clearHistory();
                detailWebView.destroy();
                detailWebView = null;
            }

            EventBusHelper.unregister(this);
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers on the main thread, so the branches below may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Message message) {
        // Message 49 selects the menu whose name equals the chosen group and expands that group's
        // default row. If no name matches, only liveMenuMode changes. Any exception is printed and
        // dropped.
        if (message.what == 49) {
            try {
                MarketSlidbarItem marketItem = (MarketSlidbarItem) message.obj;
                if (marketItem == null) return;
                if (isLiveMode) liveMenuMode = 2;
                else liveMenuMode = 1;
                if (tabType == 1) {
                    for (int i = 0; i < liveMenus.size(); i++) {
                        LiveBettingMenu tabContainer = liveMenus.get(i);

                        String menuName = tabContainer.getName();
                        if (menuName.equals(marketItem.currentGroupName)) {
                            selectedTab = i;
                            updateLiveMenuSelection();
                            updateLiveSubMenuSelection();
                            listAdapter.expandRow(marketItem.currentGroupDefaultIndex);
                            if (dialog != null && dialog.isShowing()) dialog.cancel();
                            break;
                        }
                    }
                } else {

                    for (int i = 0; i < upComingMenus.size(); i++) {
                        UpComingMenu tabContainer = upComingMenus.get(i);

                        String menuName = tabContainer.getName();
                        if (menuName.equals(marketItem.currentGroupName)) {
                            selectedTab = i;
                            updateUpComingMenuSelection();
                            updateUpComingSubMenuSelection();
                            listAdapter.expandRow(marketItem.currentGroupDefaultIndex);
                            if (dialog != null && dialog.isShowing()) dialog.cancel();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == 18) {
            // Open bets reload from page 1 with a page size of 200. An empty filter is sent as
            // null, and user info is refreshed alongside.
            openBetsPage = 1;
            openBetsLoaded = true;
            isFollowing = true;

            MelnofenApi.getOpenBetsPaged(!CommonUtils.isNullOrEmpty(currentFilter) ? currentFilter : null, openBetsPage, 200, mainHandler, "ApiHandleOpenBets");
            MelnofenApi.getUserInfo(UserUtils.getToken(), mainHandler, "ApiHandleGetUserInfoDetails");
        } else if (message.what == 1 || message.what == 2) {//refresh
            // The cached odds map is cleared before the refetch so the old map is not kept
            // alongside the new request.
            AtomicReference<HashMap<String, ArrayList<Market>>> cacheOdds = cachedOdds;
            if (cacheOdds != null) cacheOdds.set(null);
            MelnofenApi.getMatchOdds(tabType + "", sportId, matchId, mainHandler, "ApiHandleQueryOdds");
        } else if (message.what == 73) {
            // The stored position is applied once and then reset to the -1 sentinel.
            updateEventFilter(eventFilterPosition);
            eventFilterPosition = -1;
        } else if (message.what == 75) {
            // The size check keeps a stale recommendIndex from reading past the end of liveEvents.
            if (liveEvents.size() > recommendIndex) {
                BetOrder bo = liveEvents.get(recommendIndex);
                if (bo != null) bo.setRecommend(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until listAdapter exists, resuming refreshes nothing and the balance is not updated.
        if (listAdapter != null) {
            listAdapter.refresh();
            updateBalance();
        }
    }

    @Override
    public void onLoadMore() {
        // The count is raised before loading, so the first load-more asks for count 2.
        loadMoreCount++;
        loadRecommendations();
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The balance update is posted to mainHandler and runs after onReceive returns.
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
            // After any page finishes loading, message 1 is sent to uiHandler 3000 ms later.
            // onDestroy cancels it if the screen closes first.
            uiHandler.sendEmptyMessageDelayed(1, 3000);

            super.onPageFinished(view, url);
        }
    }
}
