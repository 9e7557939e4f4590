/*
 * Shows one match on a single screen: a header with scores and a clock, horizontal menu strips of
 * market groups, a list of markets, the user's open bets on the match, paged tipster
 * recommendations, and bundled web pages for the match tracker. Setup starts in onCreate on a
 * one-shot executor. Each API request passes handler and a tag equal to the name of one of the
 * public Message-taking methods here, and ApiHandleQueryOdds starts a chain that runs through the
 * open-bet count to updateHeaderViews, buildMarketGroups and loadRecommendations. selectedTab,
 * isLiveMode, hasData and menuLabels are shared by the strips, loadMarketsAsync and the click
 * handlers, and together decide what each tab index shows. Pushed odds and status changes go to a
 * MatchUpdater built with refreshListener as its callback, while EventBus messages trigger market
 * jumps, reloads and flag updates. onDestroy cancels the clock, unregisters every listener and
 * receiver and destroys the web views.
 */
package com.melnofen.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.listener.IndexListener;
import com.melnofen.android.listener.ScrollListener;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MarketSlidbarItem;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.prediction.activity.PD_DetailActivity;
import com.melnofen.android.prediction.activity.PD_UserDetailActivity;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.recevier.PushMessageListener;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.tracking.PageTracker;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CalendarEventHelper;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.NetworkUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.MarketListController;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.CashOutDialog;
import com.melnofen.android.widget.dialog.animated.AnimatedStatDialog;
import com.melnofen.android.widget.dialog.confirm.MessageConfirmDialog;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.melnofen.android.uitls.CommonUtils.isNullOrEmpty;

/**
 * 赛事详情页
 *
 * Match details screen for one match, identified by the sportId and matchId intent extras. It also
 * supplies the quick-bet dismiss callback and paging for the list's load-more.
 *
 * Match detail screen with live/upcoming menu strips, a prematch tracker page, paged tipster
 * recommendations and follow/reminder dialogs.
 *
 * A tap toggles between the live tracker (web pages from bundled assets) and the market lists, and
 * scroll position drives which header, menu and back-to-top bars are visible.
 */
public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {

    /**
     * Refreshes the panel first, then broadcasts the odds change, each time any dialog using this
     * listener closes.
     *
     * This listener and onDismissed do the same work, so both dismissal paths refresh the market
     * list and broadcast the odds change.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            getPanel().refresh();
            BetSlipManager.broadcastOddsChanged();
        }
    };

    /**
     * Registered with LocalBroadcastManager for INTENT_ODDS_CHANGED by registerOddsReceiver and
     * removed by unregisterOddsReceiver in onDestroy. Each broadcast only redraws the bet-slip
     * count shown in balanceText.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The balance update is posted to handler instead of running inside onReceive, so
            // it runs after the receiver returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateBalance();
                }
            });
        }
    }

    /**
     * Callback contract for match updates. The one implementation here, refreshListener, is passed
     * to the MatchUpdater that ApiHandleQueryOdds builds for every fresh odds response.
     */
    public interface MarketActionListener {
        void onRefresh();

        void onStateChanged(boolean active);
    }

    private TextView matchTitleText;
    private RelativeLayout backTopLayout;
    private LinearLayout filterLayout;
    private TextView infoLabel;
    private LinearLayout bottomLayout;
    private AlphaAnimation fadeInAnimation;
    private TextView dateLabel;
    private LinearLayout emptyLayout;
    /**
     * Created in initContentView with "callback" set to "TopShowCountDownTime".
     * scrollStateListener attaches it to the delayed message it posts to handler when scrolling
     * stops.
     */
    private Bundle callbackBundle;
    private TextView oddsText;
    private TextView retryButton;
    private TextView homeTotalText;
    private TextView awayTotalText;
    private TextView nameLabel;
    /**
     * Becomes true once toggleClickListener has loaded the live pages or setTabState has entered
     * state 1. After that neither path loads a page again for this activity.
     */
    private boolean hasLoadedPrematch;
    private RelativeLayout header;
    /**
     * Set by event message 18 and consumed by handleRecommendResponse. While it is set, a first
     * page of recommendations moves selectedTab on by one instead of jumping to a fixed tab.
     */
    private boolean isFollowing;
    private LinearLayout contentLayout;
    private TextView timeText;
    private LinearLayout liveMenuBar;
    private TextView timeText2;
    private Switch oddsSwitch;
    private LinearLayout footerLayout;
    private LinearLayout overlayLayout;
    private ShadowLinearLayout shadowLayout;
    private TextView awayScoreText;
    /**
     * Set when the back-to-top fade-in starts and cleared when backTopAnimation starts. While it
     * is true, startFadeIn returns at once, so the button fades in once per fade-out cycle.
     */
    private boolean animating;
    /**
     * Copy of the specifiers of the market last passed to toggleFavorite.
     */
    private String specifiers;
    private boolean headerCollapsed;
    private TextView scoreText;
    private View footerView;
    private TextView marketsHeaderText;
    private TextView footerText;
    private LinearLayout emptyStateLayout;
    private TextView handicapText;
    private LinearLayout emptyStateLayout2;
    private LinearLayout liveMarketsLayout;
    private TextView sortButton;
    private RelativeLayout betButtonRow;
    private TextView headerTitle;
    private TextView leagueText;
    private LinearLayout refreshLayout;
    private TextView tabTextLeft;
    private TextView balanceText;
    private LinearLayout scrollTopLayout;
    private TextView homeScoreText;
    private RelativeLayout liveTabLayout;
    private LinearLayout liveMenuLayout;
    private TextView awayScoreText2;
    private LinearLayout leftTabLayout;
    private TextView timeLabel;
    private LinearLayout bottomBar;
    private TextView errorText;
    private TextView homeNameText;
    private TipsterListAdapter tipsterAdapter;
    private RefreshReceiver refreshReceiver;
    private TextView awayNameText;
    private TextView statusText;
    private ImageView homeLogo;
    private TextView periodText;
    private ImageView awayLogo;
    private TextView leagueNameText;
    private View dividerView;
    private TextView headerStatusText;
    /**
     * From the matchId intent extra. The tracker pages are given its third colon-separated part,
     * so a value such as x:y:12345 loads them with matchId=12345.
     */
    private String matchId;
    private TextView emptyText;
    private TextView countdownText;
    /**
     * Position in openBetOrders whose recommend flag message 75 clears. It is bounds-checked there
     * first.
     */
    private int openBetPosition;
    private Market selectedMarket;
    private TextView marketCountText;
    private ImageView favoriteIcon;
    private LinearLayout filterLayout2;
    private RelativeLayout hideRow;
    private LinearLayout tabContainer;
    private RelativeLayout liveTabRow;
    private TextView spinnerTitle;
    private int matchType;
    private FrameLayout liveFrame;
    private WebView liveWebView;
    private ImageView nextButton;
    private LinearLayout favoriteLayout;
    private LinearLayout liveMenusLayout;
    private LinearLayout ruleLayout;
    /**
     * True from a touch scroll or fling until the list goes idle, as tracked by
     * scrollStateListener. onScroll fades the back-to-top button in only while this is true.
     */
    private boolean isScrolling;
    private LinearLayout liveMarketsLayoutA;
    private TextView ruleText;
    /**
     * First visible row seen by the last onScroll that passed the distance test. A change in
     * either direction triggers startFadeIn.
     */
    private int lastFirstVisibleItem;
    private LinearLayout liveMarketsLayoutB;
    /**
     * Rebuilt on every showReminderDialog call. calendarClickListener dismisses it after adding
     * the calendar event.
     */
    private MessageConfirmDialog reminderDialog;
    private AlphaAnimation fadeOutAnimation;
    private LinearLayout bottomBar2;
    private TextView infoText;
    private boolean bannerShown;
    private LinearLayout emptyStateLayout3;
    private LinearLayout filterLayout3;
    /**
     * The side list last opened by showOddsDialog. Event 49 cancels it after jumping to the chosen
     * market.
     */
    private SideListDialog sideListDialog;
    /**
     * Time the current drag or fling began, written by scrollStateListener.
     */
    private long scrollStartTime;
    private HorizontalScrollView bottomScrollView;
    private ImageView backButton;
    private String eventId;
    private HorizontalScrollView marketsScrollView;
    private ImageView shareButton;
    /**
     * From the sportId intent extra, and passed unchanged to every getMatchOdds request.
     */
    private String sportId;
    /**
     * Set in initHeaderViews to the same view as marketsScrollView. Its position in the window
     * drives the back-to-top banner and the bottom strip.
     */
    private HorizontalScrollView liveMenuScroll;
    private ImageView giftButton;
	/**赛事数据*/
    private MatchEvent matchInfo;
    private LinearLayout errorLayout;
    private ImageView downArrowImage;
    private TextView homeTeamText;
    private RelativeLayout liveTabLayout2;
    private LinearLayout toggleRow;
    private TextView awayTeamText;
    private WebView animationWebView;
    private LinearLayout groupLayout;
    private TextView scoreSeparator;
    private WebView statsWebView;
    private LinearLayout countdownLayout;

    /**
     * Starts at 1. The refresh listener only acts while tabType is 1.
     *
     * Value 3 selects the tab-specific branches in the handler and the scroll listener; all other
     * values share the live layout path.
     *
     * Taken from the "producer" extra, defaulting to 1. A value of 1 makes market selection search
     * liveMenus, and any other value searches upComingMenus. It is also sent as text to
     * getMatchOdds.
     */
    private int tabType = 1;
    /**
     * Labels of the menu strip built last. Every build method replaces it. loadMarketsAsync looks
     * up menuLabels[selectedTab] in cachedOdds, so it must describe the strip that selectedTab
     * refers to.
     */
    private String[] menuLabels = null;
    //Live menu list
    private ArrayList<LiveBettingMenu> liveMenus = new ArrayList<LiveBettingMenu>();
    /**
     * Same labels as liveMenus, but placed in bottomMenuBar. buildLiveTopMenus rebuilds it, and
     * updateLiveSubMenuSelection marks the active tab in it.
     */
    private ArrayList<LiveBettingMenu> liveBettingMenus = new ArrayList<LiveBettingMenu>();
    //UpComing menu list
    private ArrayList<UpComingMenu> upComingMenus = new ArrayList<UpComingMenu>();
    /**
     * Same labels as upComingMenus, but placed in filterLayout. buildUpComingTopMenus rebuilds it.
     */
    private ArrayList<UpComingMenu> upComingMenuList = new ArrayList<UpComingMenu>();

    /**
     * Replaced by a new MarketListController on every updateHeaderViews call. It stays null until
     * the first odds response, which is why the toggles and onResume test it first.
     */
    private MarketListController listAdapter = null;
    /**
     * Markets of the selected tab. The loadMarketsAsync callback replaces its content on the main
     * thread, and refreshListener.onRefresh empties it.
     */
    private ArrayList<Market> displayedMarkets = new ArrayList<Market>();

    private int currentPage = 1;
    private int pageSize = 1;

    private LoadListView listView = null;

    /**
     * Formats the scheduled kick-off for upcoming matches as day/month and 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
    private LinearLayout emptyView = null;
    private LoadingView loadingView = null;
    /**
     * Created on the setup executor thread in onCreate. Pages are added under the key
     * tabType#betradarId, and onDestroy calls leavePages.
     */
    private PageTracker pageTracker = null;

    /**
     * Takes "show" or "hide", set by the toggle and read by the scroll listener.
     */
    // 记录bar的显示隐藏状态
    String barVisibilityState = "hide";

    /**
     * Last mode passed to setTabState: 1 shows the prematch tracker frame and 0 hides it.
     * uiHandler and scrollListener read it only when tabType is 3.
     */
    private int detailState = 0;
    private boolean isRefreshing = false;

    /**
     * Flipped on each football clock redraw, so the minute mark alternates between red and the
     * header colour.
     */
    private Boolean isBlinkOn = Boolean.FALSE;

    /**
     * Created on the first showQuickBet(true) and reused afterwards.
     */
    private QuickBetWindow quickBetWindow = null;
    /**
     * Built from each fresh odds response in ApiHandleQueryOdds. Pushes that arrive before it
     * exists are dropped by noticeListener.
     */
    private MatchUpdater matchUpdater = null;
    /**
     * Filled by buildMarketGroups and handed to SideListDialog by showOddsDialog.
     */
    private ArrayList<MarketGroup> marketGroups = new ArrayList<MarketGroup>();
    /**
     * Shared with openBetAdapter through setData. ApiHandleOpenBetsNumByEventId fills it with
     * orderNum empty placeholders, while ApiHandleOpenBets fills it with the real orders that
     * include this match.
     */
    private ArrayList<BetOrder> openBetOrders = new ArrayList<BetOrder>();

    private MarketActionListener refreshListener = new MarketActionListener() {
        @Override
        public void onRefresh() {
            // Only tabType 1 resets the header. Period scores are redrawn with the last period
            // counted, the clock stops, both status texts get a fixed label, and all markets are
            // dropped.
            if (tabType == 1) {
                populatePeriodScores(true);

                if (eventClock != null)
                    eventClock.cancel();

                dateLabel.setText(getResources().getString(R.string.date_label_text));
                headerStatusText.setText(getResources().getString(R.string.date_label_text));
                displayedMarkets.clear();
                // An empty marketList makes loadMarketsAsync return early, so the list keeps
                // whatever it showed until new odds arrive.
                matchInfo.marketList.clear();
                listAdapter.close();
                refreshLayout.setVisibility(View.VISIBLE);
                // Five seconds later uiHandler gets MSG_FINISH_MATCH, which calls
                // ActivityStack.finishAbove(MainActivity.class).
                uiHandler.sendEmptyMessageDelayed(2, 5000);
            }
        }

        @Override
        public void onStateChanged(boolean active) {
            if (active) {
                // An active match redraws the period scores without counting the last period.
                populatePeriodScores(false);
            } else {
                // delta is the current time minus the scheduled kick-off. Two minutes after
                // kick-off gives 120000, which passes the test, while 400000 (almost seven
                // minutes) does not.
                long delta = System.currentTimeMillis() - matchInfo.scheduledTime;
                // Within five minutes either side of the scheduled kick-off
                if (-300000L < delta && delta < 300000L) {
                    ToastUtil.showMessage("The match has started.");
                    uiHandler.sendEmptyMessageDelayed(2, 5000);
                }
            }
        }
    };

    private boolean isLoadingMore = false;
    /**
     * Page sent to getOpenBetsPaged with a page size of 200. Every request path sets it to 1
     * first, and ApiHandleOpenBets empties openBetOrders only for page 1.
     */
    private int openBetsPage = 1;
    private OpenBetAdapter openBetAdapter = null;
    private CashOutDialog cashOutDialog = null;
    /**
     * -1 means no recommendation has been opened from this screen.
     *
     * -1 means no pending filter. Message 73 applies the stored position and then puts -1 back.
     */
    private int clickedRecommendIndex = -1;
    private boolean firstLoad = true;

    /**
     * Shared by openBetAdapter rows. Each clickable view must carry its BetOrder as the tag, and
     * the order's position is kept so that event 75 can clear that order's recommend flag later.
     */
    private View.OnClickListener openBetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view wired to this listener has to hold a BetOrder tag for this cast.
            BetOrder order = (BetOrder) view.getTag();
            openBetPosition = order.getPosition();
            switch (view.getId()) {
                case R.id.cashOutButton:
                    // The dialog is built lazily and reused while it exists. On dismiss, open bets
                    // reload only after a successful cash-out. The field is then cleared, so the
                    // next click builds a fresh sideListDialog.
                    if (cashOutDialog == null) {
                        cashOutDialog = new CashOutDialog(DetailsActivity.this);
                        cashOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (cashOutDialog.isCashedOut()) {
                                    reloadOpenBets();
                                }
                                cashOutDialog = null;
                            }
                        });
                    }
                    cashOutDialog.showCashOut(order);
                    break;
                // Both recommend views open the prediction creation screen with the whole order
                // passed as an extra.
                case R.id.recommendLabel:
                case R.id.recommendTag: {
                    Intent intent = new Intent(DetailsActivity.this, PD_CreateActivity.class);
                    intent.putExtra(PD_CreateActivity.openBetKey, order);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Row views carry their list position as an Integer tag. The details button opens the
     * recommendation; the weight button opens the recommender's profile. A position at or past the
     * end of recommendList is ignored, which covers a list that shrank after the row was drawn.
     */
    private View.OnClickListener recommendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            int index = (Integer) view.getTag();
            if (id != R.id.ll_details_button) {
                if (id == R.id.ll_weight_button && index < recommendList.size()) {
                    clickEvent("pd_home_major_list_item_header");
                    RecommendItem item = recommendList.get(index);
                    // Only the three fields that openUserDetail passes on are filled.
                    UserProfile2 userProfile = new UserProfile2();
                    userProfile.strNickName = item.strNickName;
                    userProfile.iUserID = item.iUserID;
                    userProfile.strAvatarUrl = item.strAvatar;
                    openUserDetail(userProfile);
                }
            } else if (index < recommendList.size()) {
                clickEvent("pd_home_major_list_item");
                RecommendItem item = recommendList.get(index);
                // Kept so that event 73, if it arrives, marks this item as followed.
                clickedRecommendIndex = index;
                Intent intent = new Intent(DetailsActivity.this, PD_DetailActivity.class);
                intent.putExtra(PD_DetailActivity.RECOMMEND_ID, item.recommendId);
                intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, "" + item.iUserID);
                startActivity(intent);
            }
        }
    };

    /**
     * Page number for fetchPredictions, which asks for 36 items per page. onLoadMore raises it,
     * and a failed fetch lowers it again, never below 1.
     */
    private int recommendPage = 1;
    /**
     * Shared with tipsterAdapter through setItems. A first page replaces its content and later
     * pages append to it.
     */
    ArrayList<RecommendItem> recommendList = new ArrayList<RecommendItem>();

    /**
     * Confirm listener of reminderDialog. Only button_continue adds the event. The site link is
     * the UG one when the user's country is "ug", and the regular one otherwise.
     */
    private View.OnClickListener calendarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.button_continue) {
                // Adds a two-hour calendar event starting at the scheduled kick-off
                if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.homeTeamNameAlias)) {
                    CalendarEventHelper.addCalendarEvent(DetailsActivity.this, MyApp.appInstance.getResources().getString(R.string.details_activity_text),
                            String.format(MyApp.appInstance.getResources().getString(R.string.details_activity_text_3),
                                    matchInfo.homeTeamNameAlias, matchInfo.awayTeamNameAlias),
                            UserUtils.getCountry().equals("ug") ? MelnofenApi.SITE_URL_UG : MelnofenApi.SITE_URL,
                            matchInfo.scheduledTime, matchInfo.scheduledTime + 7200000L);
                } else {
                    CalendarEventHelper.addCalendarEvent(DetailsActivity.this, MyApp.appInstance.getResources().getString(R.string.details_activity_text),
                            String.format(MyApp.appInstance.getResources().getString(R.string.details_activity_text_3),
                                    matchInfo.homeTeamName, matchInfo.awayTeamName),
                            UserUtils.getCountry().equals("ug") ? MelnofenApi.SITE_URL_UG : MelnofenApi.SITE_URL,
                            matchInfo.scheduledTime, matchInfo.scheduledTime + 7200000L);
                }
                // The dialog closes only after the calendar call, and only for button_continue.
                reminderDialog.dismiss();
            }
        }
    };

    /**
     * Listener of the AnimatedStatDialog panels: first_panel acts for the home team and
     * second_panel for the away team. Each action needs a login, otherwise LoginActivity opens.
     * Clicks that ClickUtils reports as repeats are ignored.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.second_panel) {
                if (id == R.id.first_panel && !ClickUtils.isDoubleClick()) {
                    if (UserUtils.isLogin()) {
                        // The alias is sent only when preferAlias is on and the alias is
                        // non-empty; otherwise the plain team name is sent.
                        if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.homeTeamNameAlias)) {
                            // Toggles the follow state. The result tag tells handler whether
                            // this was a follow or a cancel, and for which side.
                            if (!matchInfo.homeFollow) {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        true, handler, "homeTeamFollow");
                            } else {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        false, handler, "homeTeamFollowCancel");
                            }
                        } else if (!matchInfo.homeFollow) {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, true,
                                    handler, "homeTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, false,
                                    handler, "homeTeamFollowCancel");
                        }
                    } else {
                        startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    }
                }
            } else if (!ClickUtils.isDoubleClick()) {
                if (UserUtils.isLogin()) {
                    if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.awayTeamNameAlias)) {
                        if (!matchInfo.awayFollow) {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, true,
                                    handler, "awayTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, false,
                                    handler, "awayTeamFollowCancel");
                        }
                    } else if (!matchInfo.awayFollow) {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, true,
                                handler, "awayTeamFollow");
                    } else {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, false,
                                handler, "awayTeamFollowCancel");
                    }
                } else {
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                }
            }
        }
    };

    /**
     * Same logic as followClickListener, but passed to SideListDialog. Responses reach the same
     * four handler methods, which update followDialog only if it exists.
     */
    private View.OnClickListener followClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.second_panel) {
                if (id == R.id.first_panel && !ClickUtils.isDoubleClick()) {
                    if (UserUtils.isLogin()) {
                        if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.homeTeamNameAlias)) {
                            if (!matchInfo.homeFollow) {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        true, handler, "homeTeamFollow");
                            } else {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        false, handler, "homeTeamFollowCancel");
                            }
                        } else if (!matchInfo.homeFollow) {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, true,
                                    handler, "homeTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, false,
                                    handler, "homeTeamFollowCancel");
                        }
                    } else {
                        startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    }
                }
            } else if (!ClickUtils.isDoubleClick()) {
                if (UserUtils.isLogin()) {
                    if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.awayTeamNameAlias)) {
                        if (!matchInfo.awayFollow) {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, true,
                                    handler, "awayTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, false,
                                    handler, "awayTeamFollowCancel");
                        }
                    } else if (!matchInfo.awayFollow) {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, true,
                                handler, "awayTeamFollow");
                    } else {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, false,
                                handler, "awayTeamFollowCancel");
                    }
                } else {
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                }
            }
        }
    };

    private boolean statsLoaded = false;

    ScrollListener scrollStateListener = new ScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The fade-in is considered only while scrolling and once the offset reaches the
            // screen height less 136dp. Example: a 2000 px screen at density 3 gives a threshold
            // of 2000 - 408 = 1592 px.
            if (isScrolling && getScrollOffset() >= DeviceUtils.getScreenHeight() - CommonUtils.dp2px(DetailsActivity.this, 136.0F)) {
                // startFadeIn runs whenever the first visible row changes in either direction. An
                // unchanged row returns early and leaves lastFirstVisibleItem as it was.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    startFadeIn();
                } else {
                    if (firstVisibleItem >= lastFirstVisibleItem) {
                        return;
                    }
                    startFadeIn();
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // AbsListView reports 0 for idle, 1 for a touch scroll and 2 for a fling. Both moving
            // states start the timing.
            if (scrollState != 0) {
                if (scrollState == 1 || scrollState == 2) {
                    // The start time is taken on each state change, so a fling that follows a drag
                    // restarts it.
                    scrollStartTime = System.currentTimeMillis();
                    isScrolling = true;
                }
            } else {
                isScrolling = false;
                // One second after scrolling stops, a message carrying callbackBundle goes to
                // handler. It has the default what value of 0.
                Message message = new Message();
                message.setData(callbackBundle);
                handler.sendMessageDelayed(message, 1000L);
            }
        }
    };

    /**
     * Starts at 1, so the first click passes 1 % 2 = 1 to setTabState and opens the tracker. The
     * next click passes 0, and clicks 1, 2, 3 give states 1, 0, 1.
     */
    private int layoutToggleCount = 1;

    // Alternates the tab state between 1 and 0 on each click
    // Alternates the tab state on every (non-repeated) click
    private View.OnClickListener layoutToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignored until listAdapter exists, that is until the first odds response has built
            // the header.
            if (listAdapter != null && !ClickUtils.isDoubleClick()) {
                setTabState(layoutToggleCount % 2);
                layoutToggleCount++;
            }
        }
    };


    /**
     * uiHandler codes. 1 arrives three seconds after any configured page finishes loading, through
     * PageLoadClient, and reveals the web content.
     */
    private static final int MSG_HIDE_LOADING = 1;
    /**
     * Sent by refreshListener five seconds after a reset or a start near kick-off.
     */
    private static final int MSG_FINISH_MATCH = 2;

    /**
     * Visible while the live tracker is open. isOverlayVisible reports this.
     */
    private RelativeLayout liveContainer;
    private WebView bottomWebView;
    private LinearLayout bottomMenuBar;

    /**
     * Loading placeholder shown on the first opening of the tracker until MSG_HIDE_LOADING swaps
     * in the live web views.
     */
    private LinearLayout detailContainer;
    /**
     * Created in initHeaderViews inside prematchLayout. setTabState loads prematch.html into it.
     */
    private WebView detailWebView;
    private LinearLayout loadingLayout;
    private LinearLayout prematchLayout;
    private LinearLayout favoriteBarLayout;




    private TextView marketsCountText;
    private ImageView arrowImage;

    private LinearLayout collapsedHeader;


    private LinearLayout expandToggle;






    /**
     * True once the user has at least one open bet on the match. It adds a leading open-bets tab
     * to the strips, which moves every later tab one index along.
     */
    private boolean isLiveMode;



    private String eventPeriod;




    private long lastUpdateTime;

    /**
     * Set when the banner close image is tapped. scrollListener clears it once liveMenuScroll is
     * back below 79dp, so the banner stays hidden only until the user scrolls up again.
     */
    private boolean bannerClosed = false;





    /**
     * True while the fade-in runs. startFadeIn returns early while it is set.
     */
    private boolean isFadeAnimating;
    /**
     * Click counter for toggleClickListener. Even counts open the tracker and odd counts close it,
     * so the first click (count 0) opens it.
     */
    private int pendingOrderCount = 0;
    private LinearLayout backTopButton;


    /**
     * Attached to hideRow, betButtonRow and expandToggle, so any of them opens or closes the live
     * tracker.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String state;
            if (pendingOrderCount % 2 == 0) {
                expandToggle.setSelected(true);
                betButtonRow.setSelected(true);
                arrowImage.setVisibility(View.VISIBLE);
                state = "show";
            } else {
                expandToggle.setSelected(false);
                betButtonRow.setSelected(false);
                arrowImage.setVisibility(View.GONE);
                state = "hide";
            }
            pendingOrderCount++;
            barVisibilityState = state;
            // The counter, the selection state and barVisibilityState change before this check.
            // With the tracker switched off for the country, the buttons still flip while the
            // panels stay as they were and the country's message is shown.
            if ("off".equals(CountryManager.getCurrentCountry().getMatchTrackerSwitch().status)) {
                ToastUtil.showMessage(CountryManager.getCurrentCountry().getMatchTrackerSwitch().msg);
                return;
            }
            if ("show".equals(state)) {
                liveContainer.setVisibility(View.VISIBLE);
                collapsedHeader.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                ((LinearLayout) headerTitle.getParent()).setVisibility(View.GONE);
                // On the first opening the loading container shows and the web views stay hidden
                // until MSG_HIDE_LOADING arrives after a page finishes.
                if (!hasLoadedPrematch) {
                    detailContainer.setVisibility(View.VISIBLE);
                    liveWebView.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.GONE);
                    bottomWebView.setVisibility(View.GONE);
                    favoriteBarLayout.setVisibility(View.GONE);
                    // Pages load only when matchId has exactly three colon parts. Otherwise
                    // hasLoadedPrematch stays false and the next opening tries again.
                    if (!CommonUtils.isNullOrEmpty(matchId)
                            && matchId.split(":").length == 3) {
                        String eventId = matchId.split(":")[2];
                        liveWebView.loadUrl("file:///android_asset/live.html?matchId=" + eventId);
                        bottomWebView.loadUrl("file:///android_asset/liveHover.html?matchId=" + eventId);
                        backTopLayout.setVisibility(View.GONE);
                        hasLoadedPrematch = true;
                    }
                }
                leftTabLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                int[] location = new int[2];
                liveMenuScroll.getLocationInWindow(location);
                // The back-to-top banner shows once the menu strip is within 79dp of the window
                // top. At density 2 that is 158 px.
                if (location[1] <= CommonUtils.dpToPx(DetailsActivity.this, 79.0F)) {
                    backTopLayout.setVisibility(View.VISIBLE);
                } else {
                    backTopLayout.setVisibility(View.GONE);
                }
            } else {
                liveContainer.setVisibility(View.GONE);
                collapsedHeader.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                ((LinearLayout) headerTitle.getParent()).setVisibility(View.VISIBLE);
                leftTabLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Bound to the thread that creates the activity. onDestroy removes all its pending messages,
     * so the delayed finish and reveal messages do not run after that.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    // For tabType 3 the prematch page is revealed only while setTabState is still
                    // in mode 1, so a user who switched back to the list does not get it shown.
                    if (tabType == 3) {
                        if (detailState == 1) {
                            if (detailWebView != null) {
                                detailWebView.setVisibility(View.VISIBLE);
                                prematchLayout.setVisibility(View.VISIBLE);
                            }
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Other tab types swap the loading container for the live and hover web
                        // views. Each view is touched only if it has not yet been destroyed.
                        if (detailContainer != null) {
                            detailContainer.setVisibility(View.GONE);
                        }
                        if (liveWebView != null) {
                            liveWebView.setVisibility(View.VISIBLE);
                            emptyStateLayout.setVisibility(View.VISIBLE);
                        }
                        if (bottomWebView != null) {
                            bottomWebView.setVisibility(View.VISIBLE);
                            favoriteBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MSG_FINISH_MATCH:
                    ActivityStack.getInstance().finishAbove(MainActivity.class);
                    break;
            }
        }
    };

    ViewGroup liveParentView = null;

    /**
     * scrollListener shows the banner and groupLayout only while this is -1.
     */
    int liveIndex = -1;

    ViewGroup upcomingParentView = null;

    int upcomingIndex = -1;

    /**
     * Called with the list's vertical scroll. For tabType 3 it pins the overlay and the bottom
     * strip. For other types it switches groupLayout and the back-to-top banner by how far the
     * header and menu strip have moved up.
     */
    private IndexListener scrollListener = new IndexListener() {
        @Override
        public void onIndex(int index) {
            if (tabType == 3) {
                int[] location = new int[2];
                // The overlay shows while bottomBar2 is within 50dp of the window top.
                bottomBar2.getLocationInWindow(location);
                if (location[1] <= CommonUtils.dpToPx(DetailsActivity.this, 50.0F)) {
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    overlayLayout.setVisibility(View.GONE);
                }
                int[] location2 = new int[2];
                liveMenuScroll.getLocationInWindow(location2);
                // Above the 159dp line the bottom strip shows in both modes. Below it the strip
                // hides only in tracker mode 1.
                if (location2[1] < CommonUtils.dpToPx(DetailsActivity.this, 159.0F)) {
                    if (detailState == 1) {
                        bottomScrollView.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    } else {
                        bottomScrollView.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (detailState == 1) {
                        bottomScrollView.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        bottomScrollView.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With the tracker closed, groupLayout follows the collapsed header: visible once
                // the header reaches 55dp from the top, hidden otherwise.
                if (!CommonUtils.isNullOrEmpty(barVisibilityState) && barVisibilityState.equals("hide")) {
                    int[] location = new int[2];
                    collapsedHeader.getLocationInWindow(location);
                    if (location[1] <= CommonUtils.dpToPx(DetailsActivity.this, 55.0F)) {
                        if (CommonUtils.isNullOrEmpty(barVisibilityState) || !barVisibilityState.equals("show")) {
                            groupLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        groupLayout.setVisibility(View.GONE);
                    }
                }
                int[] location = new int[2];
                liveMenuScroll.getLocationInWindow(location);
                // Within 79dp of the top the banner hides while the tracker is closed. With the
                // tracker open it shows unless the user closed it.
                if (location[1] <= CommonUtils.dpToPx(DetailsActivity.this, 79.0F)) {
                    if (CommonUtils.isNullOrEmpty(barVisibilityState) || !barVisibilityState.equals("show")) {
                        backTopLayout.setVisibility(View.GONE);
                        if (!CommonUtils.isNullOrEmpty(barVisibilityState) && barVisibilityState.equals("show")) {
                            groupLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (liveIndex == -1) {
                            if (liveWebView != null) {
                                if (!bannerClosed) {
                                    backTopLayout.setVisibility(View.VISIBLE);
                                }
                                groupLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Below the line the banner hides, and with the tracker open groupLayout hides
                    // too. bannerClosed is reset here, so the banner can return on the next scroll
                    // up.
                    backTopLayout.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(barVisibilityState) && barVisibilityState.equals("show")) {
                        groupLayout.setVisibility(View.GONE);
                    }
                    bannerClosed = false;
                }
            }

        }
    };

    /**
     * Set by the loadMarketsAsync worker when the selected tab is the plain all-markets tab of the
     * current strip layout, then passed to listAdapter.setMarkets.
     */
    private boolean isDefaultTab = false;

    // markets grouped by tab label, filled once per match
    private AtomicReference<HashMap<String, ArrayList<Market>>> cachedOdds = new AtomicReference<>();

    /**
     * Ticks once a second for up to 24 hours and moves the clock text by one second between server
     * updates. For sportId sr:sport:2 it counts remainingTimeInPeriod down; for every other sport
     * it counts eventTime up.
     */
    private CountdownTimer eventClock = new CountdownTimer(24 * 60 * 60 * 1000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Without clock data or an eventTime the tick does nothing, even for sr:sport:2, which
            // reads remainingTimeInPeriod.
            if (matchInfo.eventClock == null || CommonUtils.isNullOrEmpty(matchInfo.eventClock.eventTime)) {
                return;
            }
            String[] array;
            if ("sr:sport:2".equals(matchInfo.sportId)) {
                array = CommonUtils.isNullOrEmpty(matchInfo.eventClock.remainingTimeInPeriod) ? new String[0] : matchInfo.eventClock.remainingTimeInPeriod.split(":");
            } else {
                array = matchInfo.eventClock.eventTime.split(":");
            }
            // Only two-part mm:ss values are advanced. Anything else is left as it is but is still
            // redrawn by updateMatchClock.
            if (array.length == 2) {
                int secondsInt = 0;
                if ("sr:sport:2".equals(matchInfo.sportId)) {
                    // Counting down: 12:05 gives 12 * 60 + 5 - 1 = 724 seconds, which is written
                    // back as 12:04.
                    secondsInt = Integer.parseInt(array[0])
                            * 60 + Integer.parseInt(array[1]) - 1;
                } else {
                    // Counting up: 45:59 gives 2759 + 1 = 2760 seconds, which is written back as
                    // 46:00.
                    secondsInt = Integer.parseInt(array[0])
                            * 60 + Integer.parseInt(array[1]) + 1;
                }
                // A countdown at 0:00 gives -1, so it stops there and this tick skips the redraw.
                if (secondsInt < 0) {
                    return;
                }
                int minutes = secondsInt / 60;
                int seconds = secondsInt - minutes * 60;
                // Seconds below 10 get a leading zero and minutes never do, so 5 minutes 3 seconds
                // becomes 5:03.
                if (seconds < 10) {
                    if ("sr:sport:2".equals(matchInfo.sportId)) {
                        matchInfo.eventClock.remainingTimeInPeriod = minutes + ":0" + seconds;
                    } else {
                        matchInfo.eventClock.eventTime = minutes + ":0" + seconds;
                    }
                } else {
                    if ("sr:sport:2".equals(matchInfo.sportId)) {
                        matchInfo.eventClock.remainingTimeInPeriod = minutes + ":" + seconds;
                    } else {
                        matchInfo.eventClock.eventTime = minutes + ":" + seconds;
                    }
                }
            }
            updateMatchClock();
        }

        @Override
        public void onFinish() {
        }
    };


    private boolean isLoadingOdds;

    /**
     * Registered with WebSocketReceiver on the setup thread in onCreate and removed in onDestroy.
     * Market removal and best-odds pushes are ignored on this screen.
     */
    private PushMessageListener noticeListener = new PushMessageListener() {

        @Override
        public void onOddsChange(
                OddsChangeNoticeProto.OddsChangeNoticeList notice) {
            // Pushes are forwarded only after matchUpdater is set; until then they are dropped.
            if (matchUpdater != null) {
                matchUpdater.onOddsChange(notice, false);
            }
        }

        @Override
        public void onRemoveMarket(
                BetEventNoticeProto.BetEventNoticeList betEventNoticeList) {

        }


        @Override
        public void onMatchStatus(MatchStatusProto.MatchStatus notice) {
            if (matchUpdater != null) {
                matchUpdater.onMatchStatus(notice, false);
            }
        }

        @Override
        public void onBestOdds(
                BestOddsChangeNoticeProto.BestOddsChangeNoticeList notice) {

        }
    };

    /**
     * Fades the back-to-top button in over 500 ms and makes it visible at the end. A new animation
     * object is built each time. isFadeAnimating blocks a fade-in while one runs, and animating
     * blocks it until backTopAnimation starts fading the button out.
     */
    private void startFadeIn() {
        if (isFadeAnimating) {
            return;
        }
        if (animating) {
            return;
        }
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // A repeat count of 0 makes the animation play once, whatever the repeat mode.
        fadeInAnimation.setRepeatMode(Animation.INFINITE);
        fadeInAnimation.setRepeatCount(0);
        fadeInAnimation.setDuration(500);//设置动画持续时间
        fadeInAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                isFadeAnimating = false;
                if (backTopButton != null) {
                    backTopButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                isFadeAnimating = true;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                isFadeAnimating = true;
            }
        });
        // backTopButton is found in initContentView, which has to have run before any scroll can
        // reach here.
        backTopButton.clearAnimation();
        backTopButton.setAnimation(fadeInAnimation);
        fadeInAnimation.reset();
        fadeInAnimation.start();
    }

    /**
     * Builds the live strip in liveMenuBar. With open bets the labels are text_4, text_5, text_2
     * and then the groups; without them, text_5, text_2 and the groups. The first group therefore
     * sits at index 3 or 2.
     */
    private void buildLiveMenus(boolean hasLive) {
        liveMenus.clear();
        liveMenuBar.removeAllViews();
        if (hasLive) {
            menuLabels = new String[matchInfo.groups.length + 3];
            menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_4);
            menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_5);
            menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_2);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
        } else {
            menuLabels = new String[matchInfo.groups.length + 2];
            menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_5);
            menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_2);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 2, matchInfo.groups.length);
        }
        for (int i = 0; i < menuLabels.length; i++) {
            LiveBettingMenu menu = buildLiveMenu(i, menuLabels[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // Width grows with the label length: "Goals" at index 3 gets 5 * 7 + 26 = 61dp, and
            // the first tab gets 36 extra instead of 26.
            lp.width = CommonUtils.dpToPx(this, menuLabels[i].length() * 7 + (i == 0 ? 36 : 26));
            liveMenuBar.addView(menu, lp);
            buildLiveMenu(i, menuLabels[i]);
            liveMenus.add(menu);
        }
        // Selection drawing also starts loadMarketsAsync for the selected tab.
        updateLiveMenuSelection();
    }

    /**
     * Builds the same labels into bottomMenuBar, then redraws the selection in both live strips.
     */
    private void buildLiveTopMenus(boolean hasLive) {
        liveBettingMenus.clear();
        bottomMenuBar.removeAllViews();
        if (hasLive) {
            menuLabels = new String[matchInfo.groups.length + 3];
            menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_4);
            menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_5);
            menuLabels[2] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_2);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
        } else {
            menuLabels = new String[matchInfo.groups.length + 2];
            menuLabels[0] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_5);
            menuLabels[1] = MyApp.appInstance.getResources().getString(R.string.details_activity_text_2);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 2, matchInfo.groups.length);
        }
        for (int i = 0; i < menuLabels.length; i++) {
            LiveBettingMenu menu = buildLiveMenu(i, menuLabels[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.width = CommonUtils.dpToPx(this, menuLabels[i].length() * 7 + (i == 0 ? 36 : 26));
            bottomMenuBar.addView(menu, lp);
            buildLiveMenu(i, menuLabels[i]);
            liveBettingMenus.add(menu);
        }
        updateLiveMenuSelection();
        updateLiveSubMenuSelection();
    }



    /**
     * True when the last recommendation page had items. It adds a recommendation tab to the
     * upcoming strips and moves the group tabs one index along.
     */
    private boolean hasData;
    /**
     * Index of the selected tab, 1 by default. What each index shows depends on isLiveMode and
     * hasData, as decided in loadMarketsAsync and the menu click handlers.
     */
    private int selectedTab = 1;

    private ImageView liveArrow;

    






    /**
     * Rebuilt by every showFollowDialog call. The four follow response methods update it when it
     * exists.
     */
    private AnimatedStatDialog followDialog;



    private TextView liveHomeTeamText;
    private TextView liveAwayTeamText;

    private TextView notificationTitle;
    /**
     * Installed on each web view by configureWebView.
     */
    class PageLoadClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any finished page schedules MSG_HIDE_LOADING three seconds later, after which
            // uiHandler swaps the loading view for the web content.
            uiHandler.sendEmptyMessageDelayed(1,3000);
            super.onPageFinished(view, url);
        }
    }


    /**
     * Rebuilds marketGroups from scratch, with one MarketGroup per entry of matchInfo.groups, in the
     * same order. Each group holds the bar items of markets whose first group equals its name. A
     * market is matched only through groups[0], so it shows under one group here even if it lists
     * several.
     */
    private void buildMarketGroups() {
        marketGroups.clear();
        for (int i = 0; i < matchInfo.groups.length; i++) {
            MarketGroup group = new MarketGroup();
            group.isUp = false;
            group.parentIndex = i;
            group.marketName = matchInfo.groups[i];
            marketGroups.add(group);
        }
        for (int i = 0;i < marketGroups.size();i++){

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

                    for (int x = 0;x < matchInfo.marketList.get(j).markets.size();x++){
                      // Markets without groups never reach a group's bar.
                      if(     matchInfo.marketList.get(j).groups != null &&   matchInfo.marketList.get(j).groups.length > 0) {
                          if ((marketGroups.get(i).marketName).equals(matchInfo.marketList.get(j).groups[0])) {

                              if (matchInfo.marketList.get(j).markets.get(x).outcomes.size() > 0)
                              {
                                  MarketSlidbarItem slidbarItem = new MarketSlidbarItem();
                                  // defaultIndex is the index in matchInfo.marketList.
                                  // currentGroupDefaultIndex is the position inside this group,
                                  // which event 49 later passes to listAdapter.expandRow.
                                  slidbarItem.defaultIndex = j;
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
                   if ((marketGroups.get(i).marketName).equals(matchInfo.marketList.get(j).groups[0])) {
                       boolean hasOutcomes = false;
                       for (int k = 0;k < matchInfo.marketList.get(j).markets.size(); k++){
                           if (matchInfo.marketList.get(j).markets.get(k).outcomes.size() > 0){
                               hasOutcomes = true;
                           }
                       }
                       // A single sub-market with outcomes is enough for the whole market to get
                       // its item.
                       if (hasOutcomes) {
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
            marketGroups.get(i).MarketSlidbarItems = marketSlidbarItems;
        }
    }

    /**
     * Load market odds asynchronously
     */
    @SuppressLint("CheckResult")
    private void loadMarketsAsync() {
        // The call is dropped when ClickUtils.isDoubleClickWithin(100) is true.
        if (ClickUtils.isDoubleClickWithin(100)) {
            return;
        }

        isDefaultTab = false;
        // An empty market list returns before displayedMarkets is touched, so the previous list
        // stays on screen.
        if (matchInfo.marketList.size() == 0) {
            return;
        }

        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ArrayList<Market>>() {
            @Override
            public void subscribe(@NonNull io.reactivex.ObservableEmitter<ArrayList<Market>> subscriber) {
                // The map is stored in cachedOdds before it is filled, and later calls reuse it
                // until a refresh event sets the reference back to null.
                HashMap<String, ArrayList<Market>> snapshot = cachedOdds.get();
                try {
                    if (snapshot == null) {
                        snapshot = new HashMap<String, ArrayList<Market>>();
                        cachedOdds.set(snapshot);
                        HashMap<String, ArrayList<Market>> tabs = snapshot;

                        if (tabs.size() == 0) {
                            ArrayList<Market> markets = new ArrayList<Market>();
                            tabs.put("All", markets);

                            for (Market market : matchInfo.marketList) {
                                // Markets with no sub-markets appear in no tab, not even "All".
                                if (market.markets.size() > 0) {
                                    markets.add(market);

                                    if (market.groups != null) {
                                        for (String marketGroup : market.groups) {

                                            // Market group names Main, Goals, Combo and Half are
                                            // keyed by their translated texts. A lookup finds a
                                            // list only where the key equals the menu label built
                                            // from matchInfo.groups.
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

                    // A failure is logged, and whatever part of the map was filled is still used
                    // below.
                    CommonUtils.logError(ex, 231);
                }

                HashMap<String, ArrayList<Market>> tabs = snapshot;

                // A new list is handed on, and the later callback copies it into displayedMarkets
                // on the main thread.
                ArrayList<Market> result = new ArrayList<Market>();
                // Group tabs start at index 2 with neither flag, 3 with one flag and 4 with both,
                // and they take the markets filed under their own label. Example: with both flags
                // and groups Main and Goals, tab 5 reads the Goals list and tabs 0 to 3 fall
                // through to the else branch.
                if (selectedTab > 1 && (!isLiveMode || !hasData || selectedTab > 3) && (!isLiveMode && !hasData || selectedTab > 2)) {
                    ArrayList<Market> list = tabs.get(menuLabels[selectedTab]);
                    if (list != null) {
                        result.addAll(list);
                    }
                } else {
                    // Earlier tabs show the "All" list. isDefaultTab marks where the plain all
                    // label sits: index 0 with neither flag, 1 with one flag and 2 with both.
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
                        result.addAll(list);
                    }
                }

                subscriber.onNext(result);
                subscriber.onComplete();
            }
        }).map(new io.reactivex.functions.Function<ArrayList<Market>, ArrayList<Market>>() {
            @Override
            public ArrayList<Market> apply(ArrayList<Market> markets) throws java.lang.Exception {
                return markets;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ArrayList<Market>>() {
            @Override
            public void accept(ArrayList<Market> markets) throws java.lang.Exception {
                displayedMarkets.clear();
                displayedMarkets.addAll(markets);
                // The positions before the market tabs show other lists. With both flags set, tab
                // 0 uses openBetAdapter and tab 1 uses tipsterAdapter. With only isLiveMode, tab 0 uses
                // openBetAdapter, and with only hasData, tab 0 uses tipsterAdapter. With neither flag, every
                // tab goes to listAdapter.
                if ((isLiveMode && hasData && (selectedTab == 0 || selectedTab == 1))
                        || ((isLiveMode || hasData) && selectedTab == 0)) {
                    if (isLiveMode && hasData) {
                        if (selectedTab == 0) {
                            listView.setAdapter(openBetAdapter);
                            openBetAdapter.notifyDataSetChanged();
                            if (tabType == 3) {
                                // In tabType 3 the bottom bar returns only outside tracker mode 1.
                                if (detailState != 1)
                                    bottomBar2.setVisibility(View.VISIBLE);
                            } else {
                                // With the tracker open ("show") the collapsed header stays
                                // hidden. The footer shows in both cases.
                                if (!CommonUtils.isNullOrEmpty(barVisibilityState)&&barVisibilityState.equals("show")){
                                    collapsedHeader.setVisibility(View.GONE);
                                    footerLayout.setVisibility(View.VISIBLE);
                                }else {
                                    collapsedHeader.setVisibility(View.VISIBLE);
                                    footerLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            listView.setAdapter(tipsterAdapter);
                            tipsterAdapter.notifyDataSetChanged();
                        }
                    } else if (isLiveMode) {
                        listView.setAdapter(openBetAdapter);
                        openBetAdapter.notifyDataSetChanged();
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
                        listView.setAdapter(tipsterAdapter);
                        tipsterAdapter.notifyDataSetChanged();
                    }
                    emptyView.setVisibility(View.GONE);
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // setMarkets gets the isDefaultTab result and whether tab 1 is selected. The
                    // bars then follow the same rule as the open-bets branch.
                    listAdapter.setMarkets(displayedMarkets, listView, isDefaultTab, selectedTab == 1, footerView);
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


    /**
     * Builds the upcoming strip in liveMenuBar. Callers pass the open-bet state first and hasData
     * second. Labels: neither gives all, hot, groups; both gives all_ups, more_accumulator, all,
     * hot, groups; one flag gives that flag's label, then all, hot, groups. With both flags and
     * two groups there are six tabs, and the groups sit at indexes 4 and 5.
     */
    private void buildUpComingMenus(boolean isAllUp, boolean isHotMatches) {
        upComingMenus.clear();
        liveMenuBar.removeAllViews();

        if (!isAllUp && !isHotMatches) {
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
            // Same width rule as the live strip: a 3-letter label at index 1 gets 3 * 7 + 26 =
            // 47dp.
            param.width = CommonUtils.dpToPx(this, 7 * (menuLabels[i].length()) + ((i == 0) ? 36 : 26));

            liveMenuBar.addView(menu, param);
            buildUpComingMenu(i, menuLabels[i]);
            upComingMenus.add(menu);
        }

        // Drawing the selection also loads the markets of the selected tab.
        updateUpComingMenuSelection();
    }

    //日程
    private void buildUpComingTopMenus(boolean isAllUp, boolean isHotMatches) {
        // Same labels placed in filterLayout. Only the sub-strip selection is redrawn, so no
        // market load starts from here.
        upComingMenuList.clear();
        filterLayout.removeAllViews();

        if (!isAllUp && !isHotMatches) {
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


	private TextView firstSummaryText;


	/**分节比分布局*/
	private LinearLayout homePeriodContainer, awayPeriodContainer;






	/**按赛事类型填充分节比分
	 * @param isChoose 为 true 时最后一节也计入胜局统计*/
	private void populatePeriodScores(boolean isChoose) {
		// The header totals start from the match scores, showing "0" when a score is empty.
		// Several sport branches below overwrite them.
		emptyText.setText(!isNullOrEmpty(matchInfo.homeScore)?matchInfo.homeScore:"0");
		awayScoreText.setText(!isNullOrEmpty(matchInfo.awayScore)?matchInfo.awayScore:"0");
		homeTotalText.setText(!isNullOrEmpty(matchInfo.homeScore)?matchInfo.homeScore:"0");
		awayTotalText.setText(!isNullOrEmpty(matchInfo.awayScore)?matchInfo.awayScore:"0");

		// Without periodScores nothing else runs, and the rows from the last call stay in place.
		if (!isNullOrEmpty(this.matchInfo.periodScores)) {
			try {
				homePeriodContainer.removeAllViews();
				awayPeriodContainer.removeAllViews();
				// Building rows can throw JSONException. The catch below then stops the rest of the
				// branch, and any rows, texts and visibility set before the throw stay as they
				// are.
				org.json.JSONArray score = new org.json.JSONArray(this.matchInfo.periodScores);
				// For sr:sport:5 the totals row at index 0 counts periods won, not points, and a
				// tied period counts for away. Example: periods 6-4, 3-6 and 2-1 give 1-1 when
				// isChoose is false (the last period is skipped) and 2-1 when it is true.
				if ("sr:sport:5".equals(this.matchInfo.sportId)) {

					dateLabel.setVisibility(View.VISIBLE);
					headerStatusText.setVisibility(View.VISIBLE);
					int homeSubTotal = 0,awaySubTotal = 0;

					for (int i = 0; i < score.length(); i++) {
						View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
						} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
						((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
						// The last entry in the array is drawn in orange.
						if (i == score.length() - 1) {
							((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						}

						if(!isChoose) {
							if(i != score.length()-1 ) {
								if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
									awaySubTotal++;
								} else {
									homeSubTotal++;
								}
							}
						} else {
							if (score.optJSONObject(i).optInt("homeScore") > score.optJSONObject(i).optInt("awayScore")) {
								homeSubTotal++;
							} else {
								awaySubTotal++;
							}
						}

						homePeriodContainer.addView(view);
					}
					// The totals row goes to index 0, above the period rows.
					View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) view.findViewById(R.id.basketball_homescore)).setText(""+homeSubTotal);
					((TextView) view.findViewById(R.id.basketball_awayscore)).setText(""+awaySubTotal);
					homePeriodContainer.addView(view, 0);

					int homeScore=0,awayScore = 0;
					for (int i = 0; i < score.length(); i++) {
						View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

						if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
						} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
						((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
						if (i == score.length() - 1) {
							((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						}
						if (isChoose) {
							if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
								awayScore++;
							} else {
								homeScore++;
							}
						} else {
							if(i != score.length()-1 ) {
								if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
									awayScore++;
								} else {
									homeScore++;
								}
							}
						}

						awayPeriodContainer.addView(view1);
					}
					View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) view1.findViewById(R.id.basketball_homescore)).setText(""+homeScore);
					((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(""+awayScore);
					awayPeriodContainer.addView(view1, 0);

					// For this sport the header shows the game scores instead of the match scores
					// set at the top.
					emptyText.setText(!isNullOrEmpty(matchInfo.homeGameScore) ? matchInfo.homeGameScore : "0");
					awayScoreText.setText(!isNullOrEmpty(matchInfo.awayGameScore) ? matchInfo.awayGameScore : "0");
					homeTotalText.setText(!isNullOrEmpty(matchInfo.homeGameScore) ? matchInfo.homeGameScore : "0");
					awayTotalText.setText(!isNullOrEmpty(matchInfo.awayGameScore) ? matchInfo.awayGameScore : "0");
				} else if (!"sr:sport:20".equals(this.matchInfo.sportId) && !"sr:sport:23".equals(this.matchInfo.sportId)) {
					if ("sr:sport:2".equals(this.matchInfo.sportId)) {
						dateLabel.setVisibility(View.VISIBLE);
						headerStatusText.setVisibility(View.VISIBLE);

						// With two periods in total the rows are the known periods plus, when only
						// one is known, a second_half row with no data.
						if(this.matchInfo.totalPeriodNumber == 2) {
							for (int i = 0 ; i < score.length(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
								} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
								if ( i == score.length() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}
								score.optJSONObject(i).optInt("homeScore");
								score.optJSONObject(i).optInt("awayScore");
								homePeriodContainer.addView(view);
							}
							if(score.length() == 1) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.second_half));
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(view);
							}

							for (int i = 0 ; i < score.length(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
								} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
								if ( i == score.length() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}
								score.optJSONObject(i).optInt("homeScore");
								score.optJSONObject(i).optInt("awayScore");
								awayPeriodContainer.addView(view);
							}
							if(score.length() == 1) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.second_half));
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(view);
							}
						}else {
							// Otherwise four rows are kept: missing periods are padded with
							// volleyball_set placeholders, and a gold row sums the first two
							// entries.
							int homeTotal = 0;
							int awayTotal = 0;
							for (int i = 0 ; i < score.length(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
								} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
								if ( i == score.length() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								// Only entries 0 and 1 are summed: 20-18 and 25-22 give a
								// first-half row of 45-40.
								if ( i == 0 || i == 1) {
									homeTotal += score.optJSONObject(i).optInt("homeScore");
									awayTotal += score.optJSONObject(i).optInt("awayScore");
								}
								homePeriodContainer.addView(view);
							}

							// One known entry adds placeholders numbered 2 to 4, two add 3 and 4,
							// three add 4, so the padded list always has four rows.
							if(score.length() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							if(score.length() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							if(score.length() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}

							// 前两节合计
							View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view.findViewById(R.id.basketball_homescore)).setText(""+homeTotal);
							((TextView) view.findViewById(R.id.basketball_awayscore)).setText(""+awayTotal);
							// Inserts the first-half row at index 2, after the first two entries
							// and before any later or placeholder rows. With fewer than two rows in
							// homePeriodContainer it goes last. The padding above brings one to
							// three entries up to four rows, and four or more entries supply them
							// directly. Example with score.length() of 2: the order becomes entry 0,
							// entry 1, first half, volleyball_set 3, volleyball_set 4.
							homePeriodContainer.addView(view, Math.min(2, homePeriodContainer.getChildCount()));
							// awayPeriodContainer receives the same rows and the same sum as
							// homePeriodContainer.
							int homeScore=0,awayScore = 0;
							for (int i = 0; i < score.length(); i++) {
								View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

								if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
								} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
								((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
								if (i == score.length() - 1) {
									((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								if (i == 0 || i == 1) {
									homeScore += score.optJSONObject(i).optInt("homeScore");
									awayScore += score.optJSONObject(i).optInt("awayScore");
								}

								awayPeriodContainer.addView(view1);
							}

							if(score.length() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.length() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.length() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							// 前两节合计
							View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view1.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setText(""+homeScore);
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(""+awayScore);
							awayPeriodContainer.addView(view1, Math.min(2, awayPeriodContainer.getChildCount()));
						}
					} else if (!"sr:sport:16".equals(this.matchInfo.sportId) && !"sr:sport:4".equals(this.matchInfo.sportId)) {
						// 与外层条件相同，此处恒成立
						if (!"sr:sport:16".equals(this.matchInfo.sportId) && !"sr:sport:4".equals(this.matchInfo.sportId)) {
							// sr:sport:22 counts periods won as for sr:sport:5, a tie counting for
							// away, and puts the totals row at index 0.
							if ("sr:sport:22".equals(this.matchInfo.sportId)) {
								dateLabel.setVisibility(View.VISIBLE);
								headerStatusText.setVisibility(View.VISIBLE);
								int total1 = 0;
								int total2= 0;

								for (int i = 0; i < score.length(); i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
										((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
									} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
										((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
									}
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
									if (i == score.length() - 1) {
										((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									}

									if(isChoose) {
										if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
											total2++;
										} else {
											total1++;
										}
									} else {
										if(i != score.length()-1 ) {
											if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										}
									}

									// The header texts are overwritten for every entry, so they
									// end up showing the last entry's scores.
									emptyText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
									awayScoreText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
									homeTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
									awayTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
									homePeriodContainer.addView(view);
								}

								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
								((TextView) view.findViewById(R.id.basketball_homescore)).setText("" + total1);
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText("" + total2);
								homePeriodContainer.addView(view, 0);

								// The counts are reset and rebuilt the same way for
								// awayPeriodContainer.
								total1 = 0;
								total2 = 0;
								for (int i = 0; i < score.length(); i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

									if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
										((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
									} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
										((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
									}
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
									if (i == score.length() - 1) {
										((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									}

									if(isChoose) {
										if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
											total2++;
										} else {
											total1++;
										}
									} else {
										if(i != score.length()-1 ) {
											if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										}
									}

									emptyText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
									awayScoreText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
									homeTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
									awayTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");

									awayPeriodContainer.addView(view1);
								}
								View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
								((TextView) view1.findViewById(R.id.basketball_homescore)).setText("" + total1);
								((TextView) view1.findViewById(R.id.basketball_awayscore)).setText("" + total2);
								awayPeriodContainer.addView(view1, 0);

							} else if (!"sr:sport:12".equals(this.matchInfo.sportId) && !"sr:sport:1".equals(this.matchInfo.sportId) && !"sr:sport:6".equals(this.matchInfo.sportId)) {
								// sr:sport:21 hides both period containers and shows only the
								// status texts.
								if ("sr:sport:21".equals(this.matchInfo.sportId)) {
									homePeriodContainer.setVisibility(View.GONE);
									awayPeriodContainer.setVisibility(View.GONE);

									dateLabel.setVisibility(View.VISIBLE);
									headerStatusText.setVisibility(View.VISIBLE);
								} else {
									// Every remaining sport outside 12, 1 and 6 uses the
									// periods-won count with the totals row on top.
									dateLabel.setVisibility(View.VISIBLE);
									headerStatusText.setVisibility(View.VISIBLE);
									int total1 = 0;
									int total2 = 0;
									for (int i = 0; i < score.length(); i++) {
										View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
										if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
											((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
										} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
											((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
										}
										((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
										((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
										if (i == score.length() - 1) {
											((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										}

										if (isChoose) {
											if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										} else {
											if(i != score.length()-1 ) {
												if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
													total2++;
												} else {
													total1++;
												}
											}
										}

										homePeriodContainer.addView(view);
									}
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText("" + total1);
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText("" + total2);
									homePeriodContainer.addView(view, 0);

									dateLabel.setVisibility(View.VISIBLE);
									headerStatusText.setVisibility(View.VISIBLE);
									total1 = 0;
									total2 = 0;
									for (int i = 0; i < score.length(); i++) {
										View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

										if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
											((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
										} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
											((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
										}
										((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
										((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
										if (i == score.length() - 1) {
											((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										}

										if (isChoose) {
											if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										} else {
											if(i != score.length()-1 ) {
												if (score.optJSONObject(i).optInt("homeScore") <= score.optJSONObject(i).optInt("awayScore")) {
													total2++;
												} else {
													total1++;
												}
											}
										}

										awayPeriodContainer.addView(view1);
									}
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText("" + total1);
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText("" + total2);
									awayPeriodContainer.addView(view1, 0);
								}
							} else {
								// sr:sport:12, 1 and 6 show no period rows, only a first-period
								// summary.
								homePeriodContainer.setVisibility(View.GONE);
								awayPeriodContainer.setVisibility(View.GONE);

								if("sr:sport:1".equals(this.matchInfo.sportId) && matchInfo.eventClock != null && !isNullOrEmpty(matchInfo.eventClock.stoppageTimeAnnounced)) { //设置补时
									String stoppage = dateLabel.getText().toString();
									// Only the minutes are appended: "4:00" gives 4, and a value
									// without a colon is used as it is. The result wraps the
									// current dateLabel text.
									String add = matchInfo.eventClock.stoppageTimeAnnounced.contains(":")?matchInfo.eventClock.stoppageTimeAnnounced.split(":")[0]:matchInfo.eventClock.stoppageTimeAnnounced;
									dateLabel.setText(String.format(MyApp.appInstance.getResources().getString(R.string.topsport_event_stoppage),stoppage,add));

								}
								dateLabel.setVisibility(View.VISIBLE);
								headerStatusText.setVisibility(View.VISIBLE);
								// A single period hides both summaries. Otherwise both show the
								// first entry's score through the firstSummary format.
								if(score.length() == 1) {
									firstSummaryText.setVisibility(View.GONE);
									errorText.setVisibility(View.GONE);
								} else {
									firstSummaryText.setVisibility(View.VISIBLE);
									errorText.setVisibility(View.VISIBLE);
									for (int i = 0 ; i < score.length(); i++) {
										if (i == 0) {
											this.firstSummaryText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.optJSONObject(i).optString("homeScore"), score.optJSONObject(i).optString("awayScore")));
											this.errorText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.optJSONObject(i).optString("homeScore"), score.optJSONObject(i).optString("awayScore")));
										}
									}
								}

								if(score.length() == 1) {
									firstSummaryText.setVisibility(View.GONE);
									errorText.setVisibility(View.GONE);
								} else {
									firstSummaryText.setVisibility(View.VISIBLE);
									errorText.setVisibility(View.VISIBLE);
									for (int i = 0; i < score.length(); i++) {
										if (i == 0) {
											this.firstSummaryText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.optJSONObject(i).optString("homeScore"), score.optJSONObject(i).optString("awayScore")));
											this.errorText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.optJSONObject(i).optString("homeScore"), score.optJSONObject(i).optString("awayScore")));
										}
									}
								}
							}
						} else {
							dateLabel.setVisibility(View.VISIBLE);
							headerStatusText.setVisibility(View.VISIBLE);
							int homeTotal = 0;
							int awayTotal = 0;
							for (int i = 0 ; i < score.length(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
								} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
								if ( i == score.length() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								if ( i == 0 || i == 1) {
									homeTotal += score.optJSONObject(i).optInt("homeScore");
									awayTotal += score.optJSONObject(i).optInt("awayScore");
								}
								homePeriodContainer.addView(view);
							}

							if(score.length() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							if(score.length() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							if(score.length() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}

							// 前两节合计
							View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view.findViewById(R.id.basketball_homescore)).setText(""+homeTotal);
							((TextView) view.findViewById(R.id.basketball_awayscore)).setText(""+awayTotal);
							homePeriodContainer.addView(view, 2);
							int homeScore=0,awayScore = 0;
							for (int i = 0; i < score.length(); i++) {
								View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

								if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
								} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
								((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
								if (i == score.length() - 1) {
									((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								if (i == 0 || i == 1) {
									homeScore += score.optJSONObject(i).optInt("homeScore");
									awayScore += score.optJSONObject(i).optInt("awayScore");
								}

								awayPeriodContainer.addView(view1);
							}

							if(score.length() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.length() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.length() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							// 前两节合计
							View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view1.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setText(""+homeScore);
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(""+awayScore);
							awayPeriodContainer.addView(view1, 2);
						}
					} else {
						// sr:sport:16 and sr:sport:4 get four rows as well, padded with
						// volleyball_sit1 to volleyball_sit3 or ordinal labels, and a gold
						// first-two-periods row.
						dateLabel.setVisibility(View.VISIBLE);
						headerStatusText.setVisibility(View.VISIBLE);

						int homeTotalScore = 0;
						int awayTotalScore = 0;
						for (int i = 0 ; i < score.length(); i++) {
							View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
							} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
							}
							((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
							if ( i == score.length() - 1) {
								((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							}

							// Entries 0 and 1 are summed, so 15-12 and 10-20 give 25-32.
							if (i == 0 || i == 1) {
								homeTotalScore += score.optJSONObject(i).optInt("homeScore");
								awayTotalScore += score.optJSONObject(i).optInt("awayScore");
							}
							homePeriodContainer.addView(layout);
						}

						// One known entry is padded with the three sit labels; two with "3rd" and
						// "4th"; three with "4th".
						if(score.length() == 1) {
							for(int i = 0 ; i < 3; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								if(i == 0) {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit1);
								} else if (i == 1){
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit2);
								} else {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit3);
								}
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(layout);
							}
						}
						if(score.length() == 2) {
							for(int i = 0 ; i < 2; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal), i == 0 ? "3rd" : "4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(layout);
							}
						}
						if(score.length() == 3) {
							for(int i = 0 ; i < 1; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal),"4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(layout);
							}
						}

						// 前两节合计
						View homeTotalLayout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						((TextView) homeTotalLayout.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_homescore)).setText("" + homeTotalScore);
						((TextView) homeTotalLayout.findViewById(R.id.basketball_awayscore)).setText("" + awayTotalScore);
						// The sum row goes to the fixed index 2, after the first two rows.
						homePeriodContainer.addView(homeTotalLayout, 2);

						homeTotalScore = 0;
						awayTotalScore = 0;

						for (int i = 0 ; i < score.length(); i++) {
							View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
							} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
							}
							((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
							if ( i == score.length() - 1) {
								((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							}

							if (i == 0 || i == 1) {
								homeTotalScore += score.optJSONObject(i).optInt("homeScore");
								awayTotalScore += score.optJSONObject(i).optInt("awayScore");
							}
							awayPeriodContainer.addView(layout);
						}
						if(score.length() == 1) {
							for(int i = 0 ; i < 3; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								if(i == 0) {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit1);
								} else if (i == 1){
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit2);
								} else {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit3);
								}
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(layout);
							}
						}
						if(score.length() == 2) {
							for(int i = 0 ; i < 2; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal), i == 0 ? "3rd" : "4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(layout);
							}
						}
						if(score.length() == 3) {
							for(int i = 0 ; i < 1; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal),"4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(layout);
							}
						}

						// 前两节合计
						View awayTotalLayout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						((TextView) awayTotalLayout.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_homescore)).setText("" + homeTotalScore);
						((TextView) awayTotalLayout.findViewById(R.id.basketball_awayscore)).setText("" + awayTotalScore);
						awayPeriodContainer.addView(awayTotalLayout, 2);
					}
				} else {
					// sr:sport:20 and sr:sport:23 list each period with the icon column fixed at
					// 41dp, and the header shows the last entry's scores.
					dateLabel.setVisibility(View.VISIBLE);
					headerStatusText.setVisibility(View.VISIBLE);
					for (int i = 0 ; i < score.length(); i++) {
						View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						LinearLayout iconScoreLayout = layout.findViewById(R.id.icon_score_layout);
						ViewGroup.LayoutParams lp = iconScoreLayout.getLayoutParams();
						lp.width =  CommonUtils.dpToPx(DetailsActivity.this, 41.0F);
						iconScoreLayout.setLayoutParams(lp);

						if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
						} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
						((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
						if (i == score.length() - 1) {
							((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						} else {
							score.optJSONObject(i).optInt("homeScore");
							score.optJSONObject(i).optInt("awayScore");
						}

						emptyText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
						awayScoreText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
						homeTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
						awayTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
						homePeriodContainer.addView(layout);
					}

					// The totals row takes matchInfo.homeScore and awayScore as they are, not a
					// count.
					View layout1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					LinearLayout iconScoreLayout1 = layout1.findViewById(R.id.icon_score_layout);
					ViewGroup.LayoutParams lp = iconScoreLayout1.getLayoutParams();
					lp.width =  CommonUtils.dpToPx(DetailsActivity.this, 41.0F);
					iconScoreLayout1.setLayoutParams(lp);
					((TextView) layout1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) layout1.findViewById(R.id.basketball_homescore)).setText(matchInfo.homeScore);
					((TextView) layout1.findViewById(R.id.basketball_awayscore)).setText(matchInfo.awayScore);
					homePeriodContainer.addView(layout1, 0);

					for (int i =0 ; i < score.length(); i++) {
						View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						LinearLayout iconScoreLayout = layout.findViewById(R.id.icon_score_layout);
						ViewGroup.LayoutParams lp1 = iconScoreLayout.getLayoutParams();
						lp1.width =  CommonUtils.dpToPx(DetailsActivity.this, 41.0F);
						iconScoreLayout.setLayoutParams(lp1);

						if (!isNullOrEmpty(score.optJSONObject(i).optString("period"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("period"));
						} else if (!isNullOrEmpty(score.optJSONObject(i).optString("periodDescription"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.optJSONObject(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.optJSONObject(i).optString("homeScore"));
						((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.optJSONObject(i).optString("awayScore"));
						if ( i == score.length() - 1) {
							((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						} else {
							score.optJSONObject(i).optInt("homeScore");
							score.optJSONObject(i).optInt("awayScore");
						}

						emptyText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
						awayScoreText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
						homeTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("homeScore")) ? score.optJSONObject(i).optString("homeScore") : "0");
						awayTotalText.setText(!isNullOrEmpty(score.optJSONObject(i).optString("awayScore")) ? score.optJSONObject(i).optString("awayScore") : "0");
						awayPeriodContainer.addView(layout);
					}
					View layout2 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					LinearLayout iconScoreLayout2 = layout2.findViewById(R.id.icon_score_layout);
					ViewGroup.LayoutParams lp2 = iconScoreLayout2.getLayoutParams();
					lp2.width =  CommonUtils.dpToPx(DetailsActivity.this, 41.0F);
					iconScoreLayout2.setLayoutParams(lp2);
					((TextView) layout2.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) layout2.findViewById(R.id.basketball_homescore)).setText(matchInfo.homeScore);
					((TextView) layout2.findViewById(R.id.basketball_awayscore)).setText(matchInfo.awayScore);
					awayPeriodContainer.addView(layout2, 0);
				}
			} catch (org.json.JSONException e) {
				CommonUtils.logError(e, 238);
			}
		}
	}
    private LinearLayout liveBottomLayoutB;
    private TextView oddsLabel;
    private LinearLayout headerBar;
    private TextView headerBarText;
    private Switch switchToggle;
    private LinearLayout liveHeaderLayout;
    private TextView liveTabText;
    private boolean isFirstLoad;
    private TextView liveShortCodeText;
    private TextView titleLabel;
    private TextView countLabel;
    private ImageView arrowLeft;
    /**
     * Orders string from the bet-count response, sent to getOpenBetsPaged; an empty value is sent
     * as null.
     */
    private String currentFilter;
    private int sportFilter;
    private ImageView closeImage;
    private LinearLayout bottomPanel;
    private LinearLayout tabContainerB;
    private TextView liveButton;
    private int sortOrder;
    private LinearLayout tabContainerA;
    private TextView switchTitle;
    private LinearLayout liveBottomLayout;
    /**
     * Reset to 1 by resetAndReload.
     */
    private int pageNumber = 1;
    /**
     * Lets a click on the open-bets tab refetch the orders. The first successful ApiHandleOpenBets
     * sets it to false, so later clicks reuse the list.
     */
    private boolean autoRefresh = true;




    /**
     * Marks an item as followed. Out-of-range positions are ignored. Only an item with iFollowType
     * 0 changes, and nothing changes while tipsterAdapter is null, so the model is never updated
     * without a redraw.
     */
    private void markFollowed(int position) {
        if (position < 0 || position >= recommendList.size())
            return;

        RecommendItem event = recommendList.get(position);
        if (event.iFollowType != 0 || tipsterAdapter == null)
            return;

        event.iFollowType = 1;
        tipsterAdapter.notifyDataSetChanged();
    }

    /**
     * Each tab keeps its index as the tag, and clicking the selected tab does nothing. The
     * selection and the markets update before any login check, so the tab switches even when
     * LoginActivity opens.
     */
    private LiveBettingMenu buildLiveMenu(int index, String label) {
        LiveBettingMenu menu = new LiveBettingMenu(this);
        menu.setName(label);
        menu.setTag(index);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabIndex = (int) v.getTag();
                if (selectedTab == tabIndex)
                    return;

                selectedTab = tabIndex;
                updateLiveMenuSelection();
                updateLiveSubMenuSelection();
                // In live mode tab 0 lists open bets. The shadow header hides and, while
                // autoRefresh is true, page 1 of up to 200 orders is requested.
                if (isLiveMode) {
                    if (selectedTab == 0 || selectedTab == 1) {
                        if (selectedTab == 0) {
                            shadowLayout.setVisibility(View.GONE);
                            if (autoRefresh) {
                                openBetsPage = 1;
                                String filter = CommonUtils.isNullOrEmpty(currentFilter) ? null : currentFilter;
                                MelnofenApi.getOpenBetsPaged(filter, openBetsPage, 200, handler, "ApiHandleOpenBets");
                            }
                        } else {
                            // Tab 1 needs a login in live mode, and tab 0 outside it.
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
     * Same selection rules as buildLiveMenu for the upcoming strips, and each branch also turns
     * the list's load-more footer and listener on or off.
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
                if (isLiveMode || hasData) {
                    // With both flags, tab 1 pages recommendations through onLoadMore and tab 0
                    // refetches open bets. Tab 2 needs a login, and the shadow header shows from
                    // tab 2 on.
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
                                    MelnofenApi.getOpenBetsPaged(filter, openBetsPage, 200, handler, "ApiHandleOpenBets");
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
                                MelnofenApi.getOpenBetsPaged(filter, openBetsPage, 200, handler, "ApiHandleOpenBets");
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
                        // With only recommendations, tab 0 shows the footer and tab 1 needs a
                        // login.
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
                        // Set after the branches above, so with only hasData every tab keeps this
                        // screen as the load-more listener.
                        listView.setLoadListener(DetailsActivity.this);
                    }
                } else {
                    // With neither flag, tab 0 needs a login and load-more is off.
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
        // The inflated view becomes the list header. Some fields set in initContentView
        // (filterLayout, marketsScrollView, countLabel) are bound again here, so the header's
        // views replace them.
        View view = LayoutInflater.from(this).inflate(R.layout.details_activity_layout, null);

        footerText = view.findViewById(R.id.footer_text);
        countLabel = view.findViewById(R.id.count_label);
        liveArrow = view.findViewById(R.id.live_arrow);
        nextButton = view.findViewById(R.id.next_button);

        liveMarketsLayoutA = view.findViewById(R.id.live_markets_layout_a);
        liveMarketsLayoutB = view.findViewById(R.id.live_markets_layout_b);
        liveBottomLayout = view.findViewById(R.id.live_bottom_layout);
        liveBottomLayoutB = view.findViewById(R.id.live_bottom_layout_b);
        // The football-only header panels (live / upcoming, bottom and top rows).
        liveFootballLayout = liveBottomLayout;
        upcomingFootballLayout = liveBottomLayoutB;
        liveFootballTopLayout = liveMarketsLayoutA;
        upcomingFootballTopLayout = liveMarketsLayoutB;
        // The football header texts, the tracker container and the bottom menu strip.
        liveTournamentText = view.findViewById(R.id.live_tournament_text);
        liveTopTournamentText = view.findViewById(R.id.live_top_tournament_text);
        liveHomeTeamText = view.findViewById(R.id.live_home_team_text);
        liveTopHomeTeamText = view.findViewById(R.id.live_top_home_team_text);
        liveTopAwayTeamText = view.findViewById(R.id.live_top_away_team_text);
        liveTopShortCodeText = view.findViewById(R.id.live_top_short_code_text);
        upcomingTournamentText = view.findViewById(R.id.upcoming_tournament_text);
        upcomingTopTournamentText = view.findViewById(R.id.upcoming_top_tournament_text);
        upcomingHomeTeamText = view.findViewById(R.id.upcoming_home_team_text);
        upcomingAwayTeamText = view.findViewById(R.id.upcoming_away_team_text);
        upcomingTopHomeTeamText = view.findViewById(R.id.upcoming_top_home_team_text);
        upcomingTopAwayTeamText = view.findViewById(R.id.upcoming_top_away_team_text);
        upcomingShortCodeText = view.findViewById(R.id.upcoming_short_code_text);
        upcomingTopShortCodeText = view.findViewById(R.id.upcoming_top_short_code_text);
        marketsHeaderText = view.findViewById(R.id.markets_header_text);
        liveContainer = view.findViewById(R.id.live_container);
        bottomMenuBar = view.findViewById(R.id.bottom_menu_bar);

        liveButton= view.findViewById(R.id.live_button);
        sortButton = view.findViewById(R.id.sort_button);

        homePeriodContainer= view.findViewById(R.id.home_period_container);

        headerTitle = view.findViewById(R.id.header_title);

        nameLabel = view.findViewById(R.id.name_label);
        liveFrame = view.findViewById(R.id.live_frame);
        tabTextLeft = view.findViewById(R.id.tab_text_left);

        liveShortCodeText = view.findViewById(R.id.live_short_code_text);
        emptyText= view.findViewById(R.id.empty_text_view);
        awayScoreText = view.findViewById(R.id.away_score_text);
        closeImage = view.findViewById(R.id.close_image);

        switchTitle = view.findViewById(R.id.switch_title);

        liveAwayTeamText = view.findViewById(R.id.live_away_team_text);
        dateLabel= view.findViewById(R.id.date_label);

        firstSummaryText = view.findViewById(R.id.first_summary_text);

        liveMenuBar = view.findViewById(R.id.live_menu_bar);
        marketsScrollView = view.findViewById(R.id.markets_scroll_view);
        liveMenuScroll = marketsScrollView;

        timeText2 = view.findViewById(R.id.time_text2);
        oddsLabel = view.findViewById(R.id.odds_label);
        infoLabel = view.findViewById(R.id.info_label);
        bottomBar2 = view.findViewById(R.id.bottom_bar2);

        collapsedHeader = view.findViewById(R.id.collapsed_header);
        footerLayout = view.findViewById(R.id.footer_layout_view);
        bottomPanel = view.findViewById(R.id.bottom_panel_view);
        // 4 is LayoutTransition.CHANGING, so size changes inside these panels are animated.
        bottomPanel.getLayoutTransition().enableTransitionType(4);
        tabContainerB = view.findViewById(R.id.tab_container_b);
        tabContainerB.getLayoutTransition().enableTransitionType(4);
        matchTitleText = view.findViewById(R.id.match_title_text_view);
        arrowImage = view.findViewById(R.id.arrow_image);
        liveTabLayout = view.findViewById(R.id.live_tab_layout);
        liveTabLayout.setTag(1);
        liveTabLayout.setOnClickListener(this.layoutToggleClickListener);
        prematchLayout = view.findViewById(R.id.prematch_layout);
        // The prematch web view is created in code and fills prematchLayout.
        detailWebView = new WebView(this);
        detailWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        prematchLayout.addView(detailWebView);
        loadingLayout = view.findViewById(R.id.loading_layout_view);
        filterLayout = view.findViewById(R.id.filter_layout);
        emptyStateLayout = view.findViewById(R.id.empty_state_layout_view);

        liveWebView = new WebView(this);
        liveWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyStateLayout.addView(liveWebView);
        hideRow = view.findViewById(R.id.hide_row);
        // The "hide" tag marks the closed state at start. The click itself is counted by
        // toggleClickListener.
        hideRow.setTag("hide");
        hideRow.setOnClickListener(this.toggleClickListener);
        detailContainer= view.findViewById(R.id.detail_container);

        arrowLeft = view.findViewById(R.id.iv_match_tracker_live_close_icon);

        betButtonRow = view.findViewById(R.id.bet_button_row);
        betButtonRow.setOnClickListener(this.toggleClickListener);

        headerBar = view.findViewById(R.id.header_bar);
        headerBar.setBackgroundColor(Color.parseColor("#1C1E24"));
        headerBarText = view.findViewById(R.id.header_bar_text);
        liveHeaderLayout = view.findViewById(R.id.live_header_layout);
        liveTabText = view.findViewById(R.id.live_tab_text);
        switchToggle = view.findViewById(R.id.switch_toggle);
        switchToggle.setChecked(true);
        switchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before listAdapter exists the switch changes nothing. Afterwards it expands or
                // collapses the markets and swaps the label.
                if (listAdapter != null) {
                    listAdapter.setExpanded(isChecked);
                    if (isChecked)
                        liveTabText.setText(MyApp.appInstance.getResources().getString(R.string.live_tab_text));
                    else
                        liveTabText.setText(MyApp.appInstance.getResources().getString(R.string.live_tab_text_2));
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

        switchToggle.setChecked(true);
        // The header becomes list item 0, and getScrollOffset measures from the visible child at
        // index 1.
        listView.addHeaderView(view);
        // The footer is inflated and added only once.
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.details_activity_footer_view_layout, null);
            listView.addFooterView(footerView);
        }
    }

    /**
     * JavaScript and DOM storage are enabled for the bundled tracker pages, and the cache is used
     * first when there is no network. Later settings win: multiple windows ends up off.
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
        if (NetworkUtils.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        File cacheDir = getCacheDir();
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

    /**
     * The extras carry the user's id, avatar and nickname under fixed keys.
     */
    private void openUserDetail(UserProfile2 user) {
        Intent intent = new Intent(this, PD_UserDetailActivity.class);
        intent.putExtra("iUserID", user.iUserID);
        intent.putExtra("sAvatar", user.strAvatarUrl);
        intent.putExtra("sNickname", user.strNickName);
        startActivity(intent);
    }

    /**
     * Used when the user has no open bet on the match or a bet request fails. It leaves live mode,
     * goes back to tab 1, rebuilds the header and groups without the open-bets tab, and loads
     * recommendations.
     */
    private void resetAndReload() {
        isLiveMode = false;
        pageNumber = 1;
        selectedTab = 1;
        updateHeaderViews(false);
        buildMarketGroups();
        String key = tabType + "#" + matchInfo.betradarId;
        if (matchInfo.betradarId != null) {
            // pageTracker starts as null and must be assigned before this runs.
            pageTracker.addPage(key);
        }
        if (emptyView != null) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        loadRecommendations();
    }



	/**
	 * Set together with selectedTab whenever a response forces the tab.
	 */
	private int initialTab =1;


	private View backgroundView;
	private TextView noticeText, scheduledDateText, secondaryText;
	private RelativeLayout headerLayout;



	private String cachedText;


	/**
	 * Marks the active tab in bottomMenuBar and scrolls to half the width of the tabs before it.
	 * Tabs 0 and 1 scroll only when that width reaches a third of the screen. Example: on a 1080
	 * px screen, tab 2 after tabs of 180 and 200 px scrolls to 190; tab 1 after 180 px scrolls
	 * back to 0.
	 */
	private void updateLiveSubMenuSelection() {
		int precedingWidth = 0;
		int offset = 0;
		for (int i = 0; i < liveBettingMenus.size(); i++) {
			if (selectedTab == i) {
				liveBettingMenus.get(i).setActive(true);
			} else {
				liveBettingMenus.get(i).setActive(false);
			}
			if (i < selectedTab) {
				precedingWidth = precedingWidth + liveBettingMenus.get(i).getWidth();
			}

		}

		// Markets are reloaded before the scroll starts.
		loadMarketsAsync();
		if (selectedTab < 2) {
			offset = precedingWidth >= (DeviceUtils.getScreenWidth()/3)? precedingWidth: offset;
		}else{
			offset = precedingWidth;
		}
		marketsScrollView.smoothScrollTo((int)(offset /2), marketsScrollView.getScrollY());
	}

	/**
	 * Same rule for liveMenus and liveMenuScroll.
	 */
	private void updateLiveMenuSelection() {
		int precedingWidth = 0;
		int offset = 0;
		for (int i = 0; i < liveMenus.size(); i++) {
			if (selectedTab == i) {
				liveMenus.get(i).setActive(true);
			} else {
				liveMenus.get(i).setActive(false);
			}
			if (i < selectedTab) {
				precedingWidth = precedingWidth + liveMenus.get(i).getWidth();
			}

		}

		loadMarketsAsync();
		if (selectedTab < 2) {
			offset = precedingWidth >= (DeviceUtils.getScreenWidth()/3)? precedingWidth: offset;
		}else{
			offset = precedingWidth;
		}
		liveMenuScroll.smoothScrollTo((int)(offset /2), liveMenuScroll.getScrollY());
	}

	/**
	 * Same rule for upComingMenus. This is the upcoming selection path that also loads markets.
	 */
	private void updateUpComingMenuSelection() {
		int precedingWidth = 0;
		int offset = 0;
		for (int i = 0; i < upComingMenus.size(); i++) {
			if (selectedTab == i) {
				upComingMenus.get(i).setActive(true);
			} else {
				upComingMenus.get(i).setActive(false);
			}
			if (i < selectedTab) {
				precedingWidth = precedingWidth + upComingMenus.get(i).getWidth();
			}
		}
		loadMarketsAsync();
		if (selectedTab < 2) {
			offset = precedingWidth >= (DeviceUtils.getScreenWidth()/3)? precedingWidth: offset;
		}else{
			offset = precedingWidth;
		}
		liveMenuScroll.smoothScrollTo((int)(offset /2), liveMenuScroll.getScrollY());
	}

	/**
	 * Same rule for the filterLayout strip. It scrolls bottomScrollView and does not load markets.
	 */
	private void updateUpComingSubMenuSelection() {
		int precedingWidth = 0;
		int offset = 0;
		for (int i = 0; i < upComingMenuList.size(); i++) {
			if (selectedTab == i) {
				upComingMenuList.get(i).setActive(true);
			} else {
				upComingMenuList.get(i).setActive(false);
			}
			if (i < selectedTab) {
				precedingWidth = precedingWidth + upComingMenuList.get(i).getWidth();
			}
		}

		if (selectedTab < 2) {
			offset = precedingWidth >= (DeviceUtils.getScreenWidth()/3)? precedingWidth: offset;
		}else{
			offset = precedingWidth;
		}

		bottomScrollView.smoothScrollTo((int)(offset /2), bottomScrollView.getScrollY());
	}

	/**
	 * Only acts on result 1 with a list payload. Anything else leaves items and paging untouched.
	 * Page 1 replaces recommendList and later pages append.
	 */
	private void handleRecommendResponse(ApiResponse response, int type) {
		if (response != null && response.result == 1 && response.data instanceof ArrayList) {
			if (recommendPage == 1) {
				recommendList.clear();
			}

			// Each entry is a Gson map, and values are read through JsonMapUtils with a default
			// for every key.
			ArrayList<LinkedTreeMap<String, Object>> events = (ArrayList<LinkedTreeMap<String, Object>>) response.data;
			for (int i = 0; i < events.size(); i++) {
				LinkedTreeMap<String, Object> entry = events.get(i);
				RecommendItem item = new RecommendItem();
				item.iUserID = JsonMapUtils.getInteger(
						entry, "recommendUser.id", 0);
				item.strAvatar = JsonMapUtils.getStringOrDefault(
						entry, "recommendUser.headPortrait", "");
				item.strNickName = JsonMapUtils.getStringOrDefault(
						entry, "recommendUser.userAlias", "");
				item.iWinsInARow = JsonMapUtils.getInteger(
						entry, "recommendUser.winStreakAmount", 0);
				item.strWinningRate = JsonMapUtils.getStringOrDefault(
						entry, "recommendUser.winProbability", "");

				item.iFollowType = JsonMapUtils.getInteger(
						entry, "followTypeOne", 0);


				// Without a "recommend" object betType stays 0 and isCommission -1, so no
				// commission-free tag is set.
				int betType = 0, isCommission = -1;
				if(entry.get("recommend")!= null){
					item.strAmount = JsonMapUtils.getStringKeepDecimals(
							entry, "recommend.amount", "");
					item.strDescrption = JsonMapUtils.getStringOrDefault(
							entry, "recommend.describe", "");
					item.recommendId = JsonMapUtils.getInteger(
							entry, "recommend.id", 0);
					// The weight key follows the type: 1 reads weight, 2 weightTwo, 3 weightThree,
					// and any other type gives 0. loadRecommendations passes 3.
					item.iWeight
							= type == 1 ? JsonMapUtils.getInteger(entry,
							"recommend.weight", 0) : (type == 2 ?
							JsonMapUtils.getInteger(entry,
									"recommend.weightTwo", 0) : (type == 3 ? JsonMapUtils.getInteger(entry,
									"recommend.weightThree", 0) : 0));

					betType = JsonMapUtils.getInteger(entry,
							"recommend.betType", 0);
					item.dTotalOdds = JsonMapUtils.getDouble(
							entry, "recommend.odds", 0.0);
					isCommission = JsonMapUtils.getInteger(
							entry, "recommend.isCommission", 0);
				}



				ArrayList<LinkedTreeMap<String, Object>> matchList
						= (ArrayList<LinkedTreeMap<String, Object>>) entry
						.get("matchResultVos");
				if (matchList != null && matchList.size() > 0) {
					// betType 0 uses item_text_2. Other types format item_text with the number of
					// matches, for example 3.
					item.strBetTitle = betType == 0 ? MyApp.appInstance
							.getResources().getString(
									R.string.item_text_2) : String
							.format(MyApp.appInstance.getResources()
											.getString(
													R.string.item_text),
									matchList.size());
					item.strSportID = JsonMapUtils.getString(
							matchList.get(0), "sportId");
					String home = JsonMapUtils.getString(
							matchList.get(0), "homeTeamName");
					String away = JsonMapUtils.getString(
							matchList.get(0), "awayTeamName");
					// "home vs away" is used only when both names are non-empty; otherwise
					// matchName.
					if (home.length() > 0 && away.length() > 0) {
						item.strSportName = home + " vs "
								+ away;
					} else {
						item.strSportName = JsonMapUtils
								.getString(matchList.get(0),
										"matchName");
					}
				}
				// Gson stores JSON numbers in these maps as Double, so 12.0 is rounded to 12.
				item.iHotNum = (int) Math.round((double) entry
						.get("fireNum"));
				// Only isCommission 0 gets the tag.
				item.strNoCommissionTag = isCommission == 0 ? "Commission Free"
						: null;
				item.isFollowBet
						= JsonMapUtils.getInteger(entry,
						"isFocus", 0) == 1;
				recommendList.add(item);
			}


			// Tab 0 is never moved. A pending follow shifts the tab by one only on the first
			// change from no data to data. Otherwise it jumps to 3 in live mode or 2 before the
			// match, keeping initialTab in step.
			if(recommendList.size() > 0){
				if(selectedTab != 0 ){
					if(isFollowing){
						isFollowing = false;
						if(!hasData) {
							selectedTab = selectedTab + 1;
						}
					}else if(isLiveMode){
						initialTab = 3;
						selectedTab =3;
					}else{
						initialTab = 2;
						selectedTab =2;
					}
				}

				// hasData changes the strip labels, so the first page rebuilds them below.
				hasData = true;

				// The first page rebuilds both menu strips, since their entries depend on hasData.
				// Later pages only refresh the openBetAdapter.
				if(recommendPage == 1) {

					buildUpComingMenus(isLiveMode, hasData);
					buildUpComingTopMenus(isLiveMode, hasData);
				}else{
					tipsterAdapter.notifyDataSetChanged();
				}
			}else{
				hasData = false;
			}

			try{
				// The counts on the strips follow the tab layout. With both flags tab 0 gets the
				// order count and tab 1 the recommendation count; with one flag tab 0 gets that
				// flag's count. A strip shorter than expected stops the counting, and the
				// exception is printed.
				if(tabType==3){
					if(hasData || isLiveMode){

						if(hasData && isLiveMode){
							upComingMenus.get(0).setEventNum(openBetOrders.size());
							upComingMenuList.get(0).setEventNum(openBetOrders.size());

							upComingMenus.get(1).setEventNum(recommendList.size());
							upComingMenuList.get(1).setEventNum(recommendList.size());
						}else if(hasData){
							upComingMenus.get(0).setEventNum(recommendList.size());
							upComingMenuList.get(0).setEventNum(recommendList.size());
						}else{
							upComingMenus.get(0).setEventNum(openBetOrders.size());
							upComingMenuList.get(0).setEventNum(openBetOrders.size());
						}
					}
				}
			}catch (Exception exception){
				exception.printStackTrace();
			}

			// a page with fewer than 36 entries is the last one
			if (recommendPage != 1) {
				if (events.size() < 36) {
					listView.finishLoading();
				} else {
					// A full later page resets the footer for another load. A full first page
					// leaves the footer as it is.
					listView.resetFooter();
				}
			} else {
				if (events.size() < 36) {
					listView.finishLoading();
				}
			}


		}
	}

	private void applyLiveTheme() {

		// tabType 3 shows bottomPanel, starts in list mode through setTabState(0) and configures
		// only the prematch web view. Views from initContentView must exist by now.
		if(tabType==3) {
			headerTitle.setTextColor(getResources().getColor(R.color.stake_text_color_2));
			loadingView.setRingColor(getResources().getColor(R.color.loading_view_color));

			backgroundView.setBackground(getResources().getDrawable(R.mipmap.background_view_icon));
			noticeText.setTextColor(getResources().getColor(R.color.stake_text_color_2));

			bottomPanel.setVisibility(View.VISIBLE);

			setTabState(0);
			configureWebView(detailWebView);
			liveTabText.setTextColor(getResources().getColor(R.color.price_text_color_2));

			liveHeaderLayout.setBackgroundColor(getResources().getColor(R.color.live_header_layout_color));
			headerLayout.setBackgroundColor(Color.WHITE);

		}else{
			loadingView.setRingColor(getResources().getColor(R.color.loading_view_color));
			backgroundView.setBackground(getResources().getDrawable(R.mipmap.background_view_icon));
			noticeText.setTextColor(getResources().getColor(R.color.stake_text_color_2));
			// Other tab types configure the live and hover web views instead.
			configureWebView(liveWebView);
			configureWebView(bottomWebView);
			liveTabText.setTextColor(getResources().getColor(R.color.price_text_color_2));
			liveHeaderLayout.setBackgroundColor(getResources().getColor(R.color.live_header_layout_color));
			headerLayout.setBackgroundColor(Color.WHITE);


		}
	}


	private void registerOddsReceiver() {
		// Registration and unregistration resolve the same LocalBroadcastManager, since
		// getInstance works from the application context.
		IntentFilter filter = new IntentFilter("INTENT_ODDS_CHANGED");
		LocalBroadcastManager.getInstance( MyApp.appInstance).registerReceiver(refreshReceiver,
				filter);
	}


	private void loadRecommendations(){
		// Only tabType 3 fetches predictions, so other tab types keep hasData false. The request
		// is type 3, page recommendPage, 36 per page, for matchInfo.id or an empty id.
		if (tabType == 3) {
			RecommendApi.fetchPredictions(UserUtils.getToken(), 3, recommendPage, 36, matchInfo != null ? matchInfo.id : "")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(ApiResponse response) {
						handleRecommendResponse(response, 3);
					}

					@Override
					public void onError(Throwable e) {
						// A failed later page lowers recommendPage, so the next load-more asks for
						// the same page again.
						if (recommendPage > 1) {
							recommendPage--;
						}
					}

					@Override
					public void onComplete() {
					}
				});
		}
	}

	private void setTabState(final int stateMode) {
		// Mode 1 shows the tracker frame and the prematch page and hides the bottom strip; mode 0
		// does the reverse. The title is drawn bold in mode 1.
		detailState = stateMode;

		liveFrame.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
		liveTabLayout.setSelected(stateMode == 1);

		arrowLeft.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
		detailWebView.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
		prematchLayout.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);

		bottomScrollView.setVisibility(stateMode == 1 ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(stateMode == 1 ? View.GONE : View.VISIBLE);
		matchTitleText.getPaint().setFakeBoldText(stateMode == 1 ? true :false);


		// The first entry into mode 1 loads prematch.html with the third colon part of matchId,
		// unless the country's tracker switch is off. That needs a matchId with at least three
		// parts.
		if(stateMode == 1 && !hasLoadedPrematch) {
			if(!("off".equals(CountryManager.getCurrentCountry().getMatchTrackerSwitch().status))) {
				loadingLayout.setVisibility(View.VISIBLE);
				detailWebView.setVisibility(View.GONE);
				prematchLayout.setVisibility(View.GONE);
				detailWebView.loadUrl("file:///android_asset/prematch.html" +"?matchId=" +matchId.split(":")[2]);
			}
			// Set even when the switch is off, so the page is never loaded later in this activity.
			hasLoadedPrematch = true;
		}
		if(hasLoadedPrematch) {
			if (stateMode == 0) {
				liveMenuScroll.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				headerBar.setVisibility(View.GONE);
			} else {
				// With the switch off, mode 1 shows the country's message and scrolls the list
				// back to the top. Otherwise the loading view shows while the page is still
				// hidden.
				if("off".equals(CountryManager.getCurrentCountry().getMatchTrackerSwitch().status)){
					detailWebView.setVisibility(View.GONE);
					prematchLayout.setVisibility(View.GONE);
					headerBar.setVisibility(View.VISIBLE);
					switchTitle.setText(CountryManager.getCurrentCountry().getMatchTrackerSwitch().getMsg());
					listView.scrollTo(listView.getScrollX(), 0);
				}else{
					if(detailWebView.getVisibility()==View.GONE){
						loadingLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			// Markets reload on every state change after the first load.
			loadMarketsAsync();
		}
	}

	/**
	 * Builds a new dialog on each call. getTrueValue and a non-empty home alias select the
	 * aliases. Both counts are passed with true only when both are 0, and any failure is logged.
	 */
	private void showFollowDialog() {
		try {
			followDialog = new AnimatedStatDialog(this,followClickListener);
			if(CommonUtils.getTrueValue()&&!CommonUtils.isNullOrEmpty(matchInfo.homeTeamNameAlias)) {
				followDialog.setTitle(matchInfo.homeTeamNameAlias);
				followDialog.setSubtitle(matchInfo.awayTeamNameAlias);
			} else {
				followDialog.setTitle(matchInfo.homeTeamName);
				followDialog.setSubtitle(matchInfo.awayTeamName);
			}
			if (matchInfo.homeFollowCount == matchInfo.awayFollowCount && matchInfo.homeFollowCount == 0) {
				followDialog.setFirstValue(matchInfo.homeFollowCount,true);
				followDialog.setSecondValue(matchInfo.awayFollowCount,true);
			}else {
				followDialog.setFirstValue(matchInfo.homeFollowCount,false);
				followDialog.setSecondValue(matchInfo.awayFollowCount,false);
			}


			followDialog.setFirstIconSelected(matchInfo.homeFollow);
			followDialog.setSecondIconSelected(matchInfo.awayFollow);
			followDialog.show();
		}catch (Exception e){
			CommonUtils.logError(e,431);
		}
	}

	private void showOddsDialog() {
		// A new side list is built each time, with the current groups and followClickListener2.
		sideListDialog = new SideListDialog(this,followClickListener2, matchInfo, marketGroups);

		sideListDialog.show();
	}

	private void showReminderDialog(boolean fromLive) {
		// The reminder is offered when the user's eventIds include this match's betradarId, when
		// any open bet order is loaded, or for tabType 3. Otherwise a toast asks for a bet first.
		boolean isFollowedMatch = false;
		UserInfo user = UserUtils.getUserInfo();
		if(user!=null){
			ArrayList<String> eventIds = user.eventIds;
			if(eventIds!=null&&eventIds.size() > 0){
				for(String item : eventIds){
					if(matchInfo.betradarId!=null&&item.equals(matchInfo.betradarId)){
						isFollowedMatch = true;
					}
				}
			}
		}

		if(!isFollowedMatch && !(openBetOrders.size() > 0 || tabType==3)){
			ToastUtil.showMessage( "The bet should be completed first before the live match reminder function can be activated.");
			return;
		}

		reminderDialog = new MessageConfirmDialog(this, calendarClickListener);
		// fromLive selects which of the two messages is shown.
		if(fromLive){
			reminderDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.details_activity_message_text_2));
		}else{
			reminderDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.details_activity_message_text));
		}
		reminderDialog.show();
	}


	private void unregisterOddsReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}


	private void updateBalance(){
		// Shows BetSlipManager.size() as text.
		balanceText.setText("" + BetSlipManager.size());
	}

	private void updateMatchClock() {
		// tabType 1 shows the running clock, with a format chosen by sport; other tab types show
		// the scheduled kick-off in both date texts.
		if (tabType == 1) {
			if("sr:sport:2".equals(matchInfo.sportId) ){//篮球
				if(matchInfo.eventClock!=null && !CommonUtils.isNullOrEmpty(matchInfo.eventClock.remainingTimeInPeriod)){
					dateLabel.setText(((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription))? matchInfo.matchStatusDescription:"")+"  "+ matchInfo.eventClock.remainingTimeInPeriod);
					headerStatusText.setText(((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription))? matchInfo.matchStatusDescription:"")+"  "+ matchInfo.eventClock.remainingTimeInPeriod);
				}
			}else if("sr:sport:1".equals(matchInfo.sportId) ) {//足球
				if(matchInfo.eventClock!=null && !CommonUtils.isNullOrEmpty(matchInfo.eventClock.eventTime)){

					// The minute is the part before the first colon. A missing
					// matchStatusDescription shows as empty text.
					String[] time = matchInfo.eventClock.eventTime.split(":");
					// Example: status "Live" and eventTime "23:15" give "Live 23'", and the span
					// covers index 4 + 1 + 2 = 7, the apostrophe alone.
					String status = !CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription) ? matchInfo.matchStatusDescription : "";
					String timeStr = status+" "+time[0]+"\'";
					SpannableStringBuilder dateString = new SpannableStringBuilder(timeStr);
					ForegroundColorSpan statusSpan = isBlinkOn?new ForegroundColorSpan(headerStatusText.getCurrentTextColor()):new ForegroundColorSpan(dateLabel.getCurrentTextColor());

					// Every second tick the apostrophe is drawn red; on the other ticks it takes
					// the header's own colour, so it blinks.
					dateString.setSpan(isBlinkOn?statusSpan:new ForegroundColorSpan(Color.rgb(255,0,0)), (status.length() + 1+time[0].length()), (status.length() + 1+time[0].length() + 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

					dateLabel.setText(dateString);
					headerStatusText.setText(dateString);

				}else{
					dateLabel.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
					headerStatusText.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
				}
				isBlinkOn = !isBlinkOn;
			}else{//其他匹配方式
				if(matchInfo.eventClock!=null && !CommonUtils.isNullOrEmpty(matchInfo.eventClock.eventTime)){
					// Other sports show the status and the raw eventTime with two spaces between
					// them.
					dateLabel.setText((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription: "") + "  " + matchInfo.eventClock.eventTime);
					headerStatusText.setText((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription: "") + "  " + matchInfo.eventClock.eventTime);
				} else {
					dateLabel.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
					headerStatusText.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
				}
			}
		} else {
			Date eventTime = new Date(matchInfo.scheduledTime);
			infoLabel.setText(dateFormat.format(eventTime));

			scheduledDateText.setText(dateFormat.format(eventTime));
		}
	}


	private LinearLayout liveFootballTopLayout;
	private TextView upcomingAwayTeamText;
	private TextView upcomingTournamentText;
	private LinearLayout titleLayout;
	private TextView titleText;
	private LinearLayout tabsLayout;
	private boolean openBetsLoaded;
	private TextView upcomingShortCodeText;
	private LinearLayout menuLayout;
	private TextView upcomingTopTournamentText;
	private TextView upcomingTopShortCodeText;
	private TextView upcomingTopHomeTeamText;
	private TextView upcomingTopAwayTeamText;
	private TextView liveTopTournamentText;
	private LinearLayout topBarLayout;
	private TextView liveTopShortCodeText;
	private TextView liveTopHomeTeamText;
	private TextView liveTopAwayTeamText;
	private Market selectedOddsItem;
	private ImageView backImage;
	private boolean headerExpanded;
	private int pendingRefreshCount;
	private HorizontalScrollView tabScrollView;
	private ImageView liveIconLeft;
	private TextView liveTournamentText;
	private LinearLayout upcomingFootballLayout;
	private LinearLayout upcomingFootballTopLayout;
	private TextView upcomingHomeTeamText;
	private LinearLayout liveFootballLayout;

    private void updateHeaderViews(boolean hasOpenBets){
        // Restarts the local clock, fills the tournament, team and short-code texts of the live or
        // upcoming header, builds a new MarketListController and rebuilds both strips. hasOpenBets
        // decides whether the strips get an open-bets tab.
        updateMatchClock();
        if (tabType==1) {
            if (eventClock != null) {
                eventClock.cancel();
                eventClock.start();
            }
            liveTournamentText.setText(matchInfo.tournamentName);
            liveTopTournamentText.setText(matchInfo.tournamentName);
            if (CommonUtils.getTrueValue() && !CommonUtils.isNullOrEmpty(matchInfo.homeTeamNameAlias)){
                liveHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				liveAwayTeamText.setText(matchInfo.awayTeamNameAlias);
				liveTopHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				liveTopAwayTeamText.setText(matchInfo.awayTeamNameAlias);
			}else{
                liveHomeTeamText.setText(matchInfo.homeTeamName);
				liveAwayTeamText.setText(matchInfo.awayTeamName);
				liveTopHomeTeamText.setText(matchInfo.homeTeamName);
				liveTopAwayTeamText.setText(matchInfo.awayTeamName);
			}
			liveShortCodeText.setText(String.valueOf(matchInfo.shortCode));
            liveTopShortCodeText.setText(String.valueOf(matchInfo.shortCode));
            // A new controller is created for every header rebuild, so anything held by the old
            // one is left behind.
            listAdapter = new com.melnofen.android.widget.MarketListController(this,matchInfo,tabType);
            populatePeriodScores(false);
            buildLiveMenus(hasOpenBets);
            buildLiveTopMenus(hasOpenBets);
        }else{
            if (eventClock != null) {
                eventClock.cancel();
                eventClock.start();
            }
            upcomingTournamentText.setText(matchInfo.tournamentName);
            upcomingTopTournamentText.setText(matchInfo.tournamentName);
            if (CommonUtils.getTrueValue() && !CommonUtils.isNullOrEmpty(matchInfo.homeTeamNameAlias)){
                upcomingHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				upcomingAwayTeamText.setText(matchInfo.awayTeamNameAlias);
				upcomingTopHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				upcomingTopAwayTeamText.setText(matchInfo.awayTeamNameAlias);
			}else{
                upcomingHomeTeamText.setText(matchInfo.homeTeamName);
				upcomingAwayTeamText.setText(matchInfo.awayTeamName);
				upcomingTopHomeTeamText.setText(matchInfo.homeTeamName);
				upcomingTopAwayTeamText.setText(matchInfo.awayTeamName);
			}
			upcomingShortCodeText.setText(String.valueOf(matchInfo.shortCode));
			upcomingTopShortCodeText.setText(String.valueOf(matchInfo.shortCode));
            listAdapter = new com.melnofen.android.widget.MarketListController(this,matchInfo, tabType);
            // Upcoming strips also depend on hasData, as it stood at this call.
            buildUpComingMenus(hasOpenBets, hasData);
            buildUpComingTopMenus(hasOpenBets, hasData);
        }
    }

    public void ApiHandleFavorite(Message msg) {
        // The toast reflects the favorite state that toggleFavorite already set on
        // selectedOddsItem, which must be set before this response arrives.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (selectedOddsItem.favorite)
                    ToastUtil.showMessage(getString(R.string.favorites_follow_success));
                else
                    ToastUtil.showMessage(getString(R.string.favorites_unfollow_success));
            } else {
                ToastUtil.showMessage(response.info);
            }
        }
    }
    public void ApiHandleGetUserInfoDetails(Message msg){
        // A successful response stores the user as JSON through UserUtils.login.
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                Object object = response.data;
                if(object instanceof UserInfo){
                    UserInfo info = (UserInfo) object;
                    String userInfo = JSON.toJSONString(info);
                    UserUtils.login(userInfo);
                }
            }
        }
    }
	public void ApiHandleOpenBets(Message msg){
		// Page 1 replaces openBetOrders. The orders are then reduced to those with at least one
		// item whose eventId equals this match's betradarId. If any remain, live mode starts and
		// the header, groups, counts and recommendations are rebuilt; otherwise the screen falls
		// back to resetAndReload.
		if (msg.arg1 == 1) {
			ApiResponse response = (ApiResponse) msg.obj;
			if (response.result == 1) {
				// The first successful answer stops menu clicks from refetching.
				autoRefresh = false;
				Object data = response.data;
				if (data instanceof ArrayList) {
					ArrayList<BetOrder> orderItems = (ArrayList<BetOrder>) data;
					if(openBetsPage == 1){
						openBetOrders.clear();
					}
					if(orderItems.size() > 0){
						openBetOrders.addAll(orderItems);
						// keep only the orders that contain this event
						Iterator<BetOrder> iter = openBetOrders.iterator();
						while (iter.hasNext()){
							BetOrder listItem = iter.next();
							boolean isEvents = false;
							for (int i = 0;i < listItem.getOrderItem().size();i++){
								// Every order item is cast to BetOrder.BetOrderItem, and a null
								// betradarId keeps no order.
								if(matchInfo.betradarId!=null && ((BetOrder.BetOrderItem) listItem.getOrderItem().get(i)).getEventId().equals(matchInfo.betradarId)){
									isEvents  = true;
								}
							}
							if(!isEvents) {
								iter.remove();
							}
						}
						if(openBetOrders.size() > 0){
							// Tab 0 stays selected. After event 18 the tab moves one along, to
							// make room for the new open-bets tab, when live mode was off;
							// otherwise it jumps to 2.
							if(selectedTab!=0){
								if (openBetsLoaded) {
									openBetsLoaded = false;
									if (!isLiveMode) {
										selectedTab++;
									}
								} else {
									initialTab=2;
									selectedTab = 2;
								}
							}
							isLiveMode = true;
							updateHeaderViews(true);
							buildMarketGroups();
							if (matchInfo.betradarId != null) {
								String key = tabType+"#"+matchInfo.betradarId;
								pageTracker.addPage(key);
							}

							if(tabType==1){
								// Tab 0 of both strips shows the order count.
								liveMenus.get(0).setEventNum(openBetOrders.size());
								liveBettingMenus.get(0).setEventNum(openBetOrders.size());
							}else {
								upComingMenus.get(0).setEventNum(openBetOrders.size());
								upComingMenuList.get(0).setEventNum(openBetOrders.size());
							}
							if (emptyView != null) {
								listView.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							}
							loadRecommendations();
						}else{
							resetAndReload();
						}
					}else {
						resetAndReload();
					}
				}
			} else {
				resetAndReload();
			}
		} else {
			resetAndReload();
		}
	}

    public void ApiHandleOpenBetsNumByEventId(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data instanceof JSONObject) {
                    JSONObject result = (JSONObject) data;
                    int orderNum = 0;
                    // orderNum defaults to 0 when it is absent. For example, 3 gives three
                    // placeholder orders, live mode starts and tab 0 shows 3.
                    if (result.getInteger("orderNum")!=null)
                        orderNum = result.getInteger("orderNum");
                    if(result.getString("orders")!=null)
                        currentFilter = result.getString("orders");
                    // placeholders so that the open bets count matches the server
                    openBetOrders.clear();
                    for (int i=0;i<orderNum;i++){
                        openBetOrders.add(new BetOrder());
                    }
                    if(openBetOrders.size() > 0){
                        // The same tab rule as ApiHandleOpenBets applies.
                        if(selectedTab!=0){
                            if (openBetsLoaded) {
                                openBetsLoaded = false;
                                if (!isLiveMode) {
                                    selectedTab++;
                                }
                            } else {
                                initialTab=2;
                                selectedTab = 2;
                            }
                        }
                        isLiveMode = true;
                        updateHeaderViews(true);
                        buildMarketGroups();
                        if (matchInfo.betradarId != null) {
                            String key = tabType+"#"+matchInfo.betradarId;
                            pageTracker.addPage(key);
                        }

                        if(tabType==1){
                            liveMenus.get(0).setEventNum(openBetOrders.size());
                            liveBettingMenus.get(0).setEventNum(openBetOrders.size());
                        }else {
                            upComingMenus.get(0).setEventNum(openBetOrders.size());
                            upComingMenuList.get(0).setEventNum(openBetOrders.size());
                        }
                        if (emptyView != null) {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        loadRecommendations();
                    }else{
                        resetAndReload();
                    }
                }else{
                    resetAndReload();
                }
            } else {
                resetAndReload();
            }
        } else {
            resetAndReload();
        }
    }

	public void ApiHandleQueryOdds(Message msg) {
		// Replaces matchInfo with the fresh event and translates the four known group names. It
		// shows the football panels for sr:sport:1 by tab type and builds a new MatchUpdater. Then
		// it either asks for the bet count, when logged in, or builds a header without open bets.
		// Other responses change nothing.
		if (msg.arg1 == 1) {
			ApiResponse response = (ApiResponse) msg.obj;
			Object data = response.data;
			if (data instanceof MatchEvent) {
				MatchEvent event = (MatchEvent) data;
				matchInfo = event;
				if (matchInfo.groups!=null && matchInfo.groups.length > 0){
					for (int i = 0;i<matchInfo.groups.length;i++){
						if (matchInfo.groups[i].equals("Main")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_main);
						} else if (matchInfo.groups[i].equals("Goals")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_goals);
						} else if (matchInfo.groups[i].equals("Combo")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_combo);
						} else if (matchInfo.groups[i].equals("Half")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_half);
						}
					}
				}
				if("sr:sport:1".equals(matchInfo.sportId)){
					liveIconLeft.setVisibility(View.VISIBLE);
					downArrowImage.setVisibility(View.VISIBLE);
					if(tabType==1){
						upcomingFootballLayout.setVisibility(View.GONE);
						upcomingFootballTopLayout.setVisibility(View.GONE);
						liveFootballLayout.setVisibility(View.VISIBLE);
						liveFootballTopLayout.setVisibility(View.VISIBLE);
					}else{
						upcomingFootballLayout.setVisibility(View.VISIBLE);
						upcomingFootballTopLayout.setVisibility(View.VISIBLE);
						liveFootballLayout.setVisibility(View.GONE);
						liveFootballTopLayout.setVisibility(View.GONE);
					}

				}else{
					liveIconLeft.setVisibility(View.GONE);
					downArrowImage.setVisibility(View.GONE);
					upcomingFootballLayout.setVisibility(View.GONE);
					upcomingFootballTopLayout.setVisibility(View.GONE);
					liveFootballLayout.setVisibility(View.GONE);
					liveFootballTopLayout.setVisibility(View.GONE);
				}
				matchInfo.genBetId();
				// The last argument tells the updater whether this is the tabType 1 view.
				matchUpdater = new com.melnofen.android.bet.MatchUpdater(refreshListener, matchInfo, tabType==1 );
				if (UserUtils.isLogin()) {
					MelnofenApi.getBetsNum(matchInfo.betradarId, handler, "ApiHandleOpenBetsNumByEventId");
				} else {
					isLiveMode = false;
					updateHeaderViews(false);
					buildMarketGroups();
                    if (matchInfo.betradarId != null) {
                        String key = tabType+"#"+matchInfo.betradarId;
                        pageTracker.addPage(key);
                    }
                    if (emptyView != null) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    loadRecommendations();
                }
				// Sports other than sr:sport:1 hide the reminder and counter controls.
				if(!"sr:sport:1".equals(matchInfo.sportId)){
					countLabel.setVisibility(View.GONE);
					marketsCountText.setVisibility(View.GONE);
					marketsHeaderText.setVisibility(View.GONE);
					liveButton.setVisibility(View.GONE);
				}
			}
		}
	}


    @Override
    public void onDismissed(boolean tabSwitch) {
        getPanel().refresh();
        com.melnofen.android.bet.BetSlipManager.broadcastOddsChanged();
    }

	public void toggleFavorite(Market oddsGroup) {
		// Without a login the login deep link opens and nothing changes.
		if (!UserUtils.isLogin()) {
            DeepLinkHandler.handleMelnofenUri(this, Uri.parse("melnofen://login"));
			return;
		}
        selectedOddsItem = oddsGroup;
        specifiers  = selectedOddsItem.specifiers;
		// The favorite flag flips locally before the request, and unfollowing removes the row from
		// listAdapter at once.
		if (oddsGroup.favorite) {
			oddsGroup.favorite = false;
			listAdapter.removeRow(oddsGroup.id, oddsGroup.specifiers);
			MelnofenApi.favoriteFollow(matchInfo.sportId, oddsGroup.id, oddsGroup.specifiers,
					handler, "ApiHandleFavorite");
		} else {
			oddsGroup.favorite = true;
            // Empty values are sent as empty strings.
            MelnofenApi.favoriteMarketFollow(CommonUtils.isNullOrEmpty(matchInfo.sportId)?"":matchInfo.sportId,
                    CommonUtils.isNullOrEmpty(oddsGroup.id)?"":oddsGroup.id,
                    !CommonUtils.isNullOrEmpty(oddsGroup.specifiers)?oddsGroup.specifiers:"",
                    handler, "ApiHandleFavorite");
        }
        listAdapter.refresh();

	}

	public com.melnofen.android.widget.MarketListController getPanel() {
		return listAdapter;
	}

	public int getScrollOffset() {
        // Approximates the scrolled distance as the last visible position times the height of
        // visible child 1, minus that child's top. Example: position 10, height 200 px and top -50
        // give 2050 px. Child 1 must exist, otherwise 0 is returned.
        if(listView.getChildAt(1) == null){
            return 0;
        }
        View child = listView.getChildAt(1);
        int pos = listView.getLastVisiblePosition();
        return pos * child.getHeight() - child.getTop();
	}

    private AlphaAnimation backTopAnimation;

    public void TopShowCountDownTime(Message msg){
        // Named by the "callback" value in callbackBundle. It fades the back-to-top button out
        // over 800 ms when more than a second has passed since lastUpdateTime.
        if(System.currentTimeMillis() - lastUpdateTime > 1000) {
            Log.e("SportActivity", "scroll end to hide back top ");
            backTopLayout.clearAnimation();
            backTopLayout.setAnimation(backTopAnimation);
            backTopAnimation.reset();
            backTopAnimation.start();
        }
    }


    public boolean isOverlayVisible() {
        return liveContainer.getVisibility() == View.VISIBLE;
    }

    public void showQuickBet(boolean show) {
        // The window shows only when the slip holds exactly one selection; with any other count an
        // open window is dismissed. It is created once, and failures are logged.
        try {
            if (show) {
                if (quickBetWindow == null) {
                    quickBetWindow = new QuickBetWindow();
                    quickBetWindow.setActivityAndListener(this,dismissListener);
                    quickBetWindow.setDismissCallback(this);
                }
                if(com.melnofen.android.bet.BetSlipManager.size()==1) {
                    quickBetWindow.showSafely(getSupportFragmentManager(), "quick_window");
                }else {
                    if (quickBetWindow != null && quickBetWindow.getDialog() != null&&quickBetWindow.getDialog().isShowing()) {
                        quickBetWindow.dismiss();
                    }
                }

            } else if(com.melnofen.android.bet.BetSlipManager.size()!=1){
                if (quickBetWindow != null && quickBetWindow != null && quickBetWindow.getDialog() != null&&quickBetWindow.getDialog().isShowing()) {
                    quickBetWindow.dismiss();
                }
            }
        }catch (Exception e){
            CommonUtils.logError(e,239);
        }
    }

	public void reloadOpenBets() {
        // The list stays hidden behind emptyView until ApiHandleOpenBets rebuilds it or falls back
        // to resetAndReload.
        if (emptyView != null) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        openBetsPage = 1;
        MelnofenApi.getOpenBetsPaged(CommonUtils.isNullOrEmpty(currentFilter)?null:currentFilter,
                openBetsPage, 200, handler, "ApiHandleOpenBets");
	}

    public void awayTeamFollow(Message msg) {
        // On success the follow is recorded, the away count goes up and followDialog, if open, is
        // redrawn. Both counts are passed with true only when both are 0.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.awayFollow = true;
                matchInfo.awayFollowCount++;
                if(followDialog!=null) {
                    followDialog.setSecondIconSelected(true);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setSecondStatus(true);
                }

            }
        }
    }

    public void awayTeamFollowCancel(Message msg) {
        // Undoes an away follow: the flag is cleared, the count goes down and the dialog is
        // redrawn the same way.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.awayFollow = false;
                matchInfo.awayFollowCount--;
                if(followDialog!=null) {
                    followDialog.setSecondIconSelected(false);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setSecondStatus(false);
                }
            }
        }
    }

    public void homeTeamFollow(Message msg) {
        // Home-side match for awayTeamFollow, updating the first icon and value.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.homeFollow = true;
                matchInfo.homeFollowCount++;
                if(followDialog!=null) {
                    followDialog.setFirstIconSelected(true);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setFirstStatus(true);
                }
            }
        }
    }

    public void homeTeamFollowCancel(Message msg) {
        // Home-side match for awayTeamFollowCancel.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.homeFollow = false;
                matchInfo.homeFollowCount--;
                if(followDialog!=null) {
                    followDialog.setFirstIconSelected(false);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setFirstStatus(false);
                }
            }
        }
    }



    /**
     * Set by event 49: 2 in live mode, 1 otherwise.
     */
    private int liveMenuMode = 1;
    private LinearLayout emptyClickLayout;

    private TextView countText;
    private TextView liveTournamentTitleText;


    private ImageView closeBannerImage, headerImage;


    private boolean isBottomEnabled = true;

    private TextView liveShortCodeBadge;


    private RelativeLayout webViewRootLayout;
    private int screenHeight;


    @Override
    protected View initContentView() {
        View layout = LayoutInflater.from(this).inflate(R.layout.match_details_layout, null);
        backTopButton = layout.findViewById(R.id.back_top_layout);
        countLabel = layout.findViewById(R.id.match_scheduled_count);
        shadowLayout = layout.findViewById(R.id.header_root_layout);
        liveIconLeft = layout.findViewById(R.id.live_img);
        downArrowImage = layout.findViewById(R.id.down_arrow_img);
        closeBannerImage = layout.findViewById(R.id.close_study_view);

        retryButton = layout.findViewById(R.id.retry_btn);

        marketsCountText = layout.findViewById(R.id.match_markets_count);
        infoText = layout.findViewById(R.id.match_info_text);
        favoriteBarLayout = layout.findViewById(R.id.favorite_bar_layout);
        bottomWebView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomWebView.setLayoutParams(params);
        // The hover web view is created in code and fills favoriteBarLayout.
        favoriteBarLayout.addView(bottomWebView);

        awayPeriodContainer = layout.findViewById(R.id.away_period_container);
        errorText = layout.findViewById(R.id.error_text);
        headerLayout = layout.findViewById(R.id.detail_page_header);

        listView = layout.findViewById(R.id.market_card_list);
        listView.showFooter();
        refreshLayout = layout.findViewById(R.id.refresh_layout);

        leftTabLayout = layout.findViewById(R.id.detail_left_menu_container);
        contentLayout = layout.findViewById(R.id.detail_middle_layout);

        emptyView = layout.findViewById(R.id.loading_empty_container);

        backgroundView = layout.findViewById(R.id.detail_root_container);
        noticeText = layout.findViewById(R.id.page_notice_text);
        backTopLayout = layout.findViewById(R.id.market_backtop_container);
        scrollTopLayout = layout.findViewById(R.id.market_backtop_button);
        filterLayout = layout.findViewById(R.id.market_filter_container);
        bottomScrollView = layout.findViewById(R.id.match_bottom_scroll_view);
        bottomBar = layout.findViewById(R.id.bottom_empty_bar_layout);
        groupLayout = layout.findViewById(R.id.market_card_group);
        marketsScrollView = layout.findViewById(R.id.market_card_scroll_view);
        balanceText = layout.findViewById(R.id.account_balance_text);
        loadingView = layout.findViewById(R.id.loading_view);
        balanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, BetSlipActivity.class);
                // CLEAR_TOP brings back an existing bet-slip screen instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // the result is handled in onActivityResult
                startActivityForResult(intent, 101010);
            }
        });
        overlayLayout = layout.findViewById(R.id.content_overlay_layout);
        // The empty listener makes the overlay clickable, so taps on it stop there instead of
        // reaching the list beneath.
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
        // Same for emptyClickLayout: it takes taps without acting on them.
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
        // countLabel now holds the header's view, bound in initHeaderViews, so this replaces the
        // listener set there with the same action.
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
        listView.setOnScrollListener(scrollStateListener);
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
        // A repeat count of 0 makes this fade-out play once.
        backTopAnimation.setRepeatMode(-1);
        backTopAnimation.setRepeatCount(0);
        backTopAnimation.setDuration(800);
        backTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation arg0) {
                if (backTopButton != null) {
                    backTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation arg0) {

            }

            @Override
            public void onAnimationStart(final Animation arg0) {
                // Clearing animating at the start of the fade-out allows the next startFadeIn.
                animating = false;
            }
        });
        return layout;
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        sportId = intent.getStringExtra("sportId");
        matchId = intent.getStringExtra("matchId");
        tabType = intent.getIntExtra("producer", 1);
        // A single-thread executor runs the setup off the main thread, and each onCreate makes a
        // new one. It is shut down once the task is queued, so its thread ends with the task.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                android.os.Handler mainLooperHandler = new android.os.Handler(Looper.getMainLooper());

                try {
                    // An interrupted sleep only prints the trace, and setup continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                WebSocketReceiver.addPushListener(noticeListener);

                pageTracker = new PageTracker();

                Display display = getWindowManager().getDefaultDisplay();
                screenHeight = display.getHeight();
                // The view work is posted to the main looper, the only thread allowed to touch
                // views.
                mainLooperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setSimpleTitle(getResources().getString(R.string.str_details));
                            setDetailsActivityTitleBgColor();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(getResources().getColor(R.color.detail_top_bg));
                            }
                            applyLiveTheme();
                            updateBalance();

                            // The receiver is created just before registration. openBetAdapter and
                            // tipsterAdapter stay null until this post has run.
                            refreshReceiver = new RefreshReceiver();
                            registerOddsReceiver();

                            openBetAdapter  = new OpenBetAdapter(DetailsActivity.this);
                            openBetAdapter.setData(openBetOrders, Boolean.TRUE);
                            openBetAdapter.setClickListener(openBetClickListener);

                            tipsterAdapter = new TipsterListAdapter(DetailsActivity.this, recommendClickListener);
                            tipsterAdapter.setItems(recommendList);
                        } catch (Exception e) {
                            CommonUtils.logError(e, 544);
                        }

                    }
                });
                // This request is made from the executor thread. Its result arrives through
                // handler under the "ApiHandleQueryOdds" tag.
                MelnofenApi.getMatchOdds(tabType + "", sportId, matchId, handler, "ApiHandleQueryOdds");
                if (UserUtils.isLogin()) {
                    // User info is requested only with a login.
                    MelnofenApi.getUserInfo(UserUtils.getToken(), handler, "ApiHandleGetUserInfoDetails");
                }
            }
        });
        thread.shutdown();

        EventBusHelper.register(this);

    }

    @Override
    protected void onDestroy() {
        // Stops the clock, unregisters the receiver, list listener, push listener and EventBus,
        // and detaches, blanks and destroys each web view. The first exception skips the remaining
        // steps silently, while super.onDestroy still runs.
        try {

            if (pageTracker != null) pageTracker.leavePages();

            if (eventClock != null) {
                eventClock.cancel();
                // The field is cleared, so refreshListener and updateHeaderViews skip the clock
                // from now on.
                eventClock = null;
            }

            unregisterOddsReceiver();
            if (listAdapter != null) {
                listAdapter.unregisterListener();
            }

            if (liveWebView != null) {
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

            // Pending reveal and finish messages are dropped.
            if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Message message) {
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
                        // The tab is found by label; tabType 1 searches liveMenus and other types
                        // upComingMenus. If no label matches, nothing changes and the side list
                        // stays open.
                        if (menuName.equals(marketItem.currentGroupName)) {
                            selectedTab = i;
                            updateLiveMenuSelection();
                            updateLiveSubMenuSelection();
                            // The row index is the market's position within its group, as set by
                            // buildMarketGroups.
                            listAdapter.expandRow(marketItem.currentGroupDefaultIndex);
                            if (sideListDialog != null && sideListDialog.isShowing()) sideListDialog.cancel();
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
                            if (sideListDialog != null && sideListDialog.isShowing()) sideListDialog.cancel();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == 18) {
            // openBetsLoaded and isFollowing make the two responses move the tab on by one instead
            // of jumping.
            openBetsPage = 1;
            openBetsLoaded = true;
            isFollowing = true;

            MelnofenApi.getOpenBetsPaged(!CommonUtils.isNullOrEmpty(currentFilter) ? currentFilter : null, openBetsPage, 200, handler, "ApiHandleOpenBets");
            MelnofenApi.getUserInfo(UserUtils.getToken(), handler, "ApiHandleGetUserInfoDetails");
        } else if (message.what == 1 || message.what == 2) {//refresh
            AtomicReference<HashMap<String, ArrayList<Market>>> cacheOdds = cachedOdds;
            // The cleared cache makes the next loadMarketsAsync regroup the refetched markets.
            if (cacheOdds != null) cacheOdds.set(null);
            MelnofenApi.getMatchOdds(tabType + "", sportId, matchId, handler, "ApiHandleQueryOdds");
        } else if (message.what == 73) {
            markFollowed(clickedRecommendIndex);
            // Resetting to -1 means a repeated 73 is ignored by markFollowed's range check.
            clickedRecommendIndex = -1;
        } else if (message.what == 75) {
            // The size check keeps a stale openBetPosition from reading past the end of openBetOrders.
            if (openBetOrders.size() > openBetPosition) {
                BetOrder order = openBetOrders.get(openBetPosition);
                if (order != null) order.setRecommend(false);
                if (openBetAdapter != null) {
                    openBetAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and the balance refresh only once listAdapter exists.
        if (listAdapter != null) {
            listAdapter.refresh();
            updateBalance();
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the next recommendation page. Only tabType 3 fetches, so other tab types just
        // raise the counter.
        recommendPage++;
        loadRecommendations();
    }


}
