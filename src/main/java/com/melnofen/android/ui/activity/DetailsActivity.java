package com.melnofen.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.listener.ScrollListener;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.prediction.activity.PD_DetailActivity;
import com.melnofen.android.tracking.PageTracker;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CalendarEventHelper;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DensityUtils;
import com.melnofen.android.uitls.ScreenUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.MarketListController;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.CashOutDialog;
import com.melnofen.android.widget.dialog.confirm.MessageConfirmDialog;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;
import com.melnofen.android.widget.dialog.reminder.ReminderDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.Callback, LoadListView.OnLoadMoreListener {

    /**
     * Refreshes the panel first, then broadcasts the odds change, each time any dialog using this
     * listener closes.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            getPanel().refresh();
            BetSlipManager.broadcastOddsChanged();
        }
    };

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The balance update is posted to mainHandler instead of running inside onReceive, so
            // it runs after the receiver returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBalance();
                }
            });
        }
    }

    /**
     * Callbacks from the market list. onRefresh asks for a full reload, and onStateChanged reports
     * the match turning active or inactive.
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
    private Bundle callbackBundle;
    private TextView oddsText;
    private TextView retryButton;
    private TextView homeTotalText;
    private TextView awayTotalText;
    private TextView nameLabel;
    private boolean hasLoadedPrematch;
    private RelativeLayout header;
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
    private boolean animating;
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
    private LinearLayout liveTabLayout;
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
    private String matchId;
    private TextView emptyText;
    private TextView countdownText;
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
    private boolean isScrolling;
    private LinearLayout liveMarketsLayoutA;
    private TextView ruleText;
    private int lastFirstVisibleItem;
    private LinearLayout liveMarketsLayoutB;
    private ReminderDialog reminderDialog;
    private AlphaAnimation fadeOutAnimation;
    private LinearLayout bottomBar2;
    private TextView infoText;
    private boolean bannerShown;
    private LinearLayout emptyStateLayout3;
    private MessageConfirmDialog confirmDialog;
    private LinearLayout filterLayout3;
    private SideListDialog sideListDialog;
    private long scrollStartTime;
    private HorizontalScrollView bottomScrollView;
    private ImageView backButton;
    private String eventId;
    private HorizontalScrollView marketsScrollView;
    private ImageView shareButton;
    private String sportId;
    private HorizontalScrollView liveMenuScroll;
    private ImageView giftButton;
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
     */
    private int tabType = 1;
    private String[] menuLabels = null;
    private ArrayList<LiveBettingMenu> liveMenus = new ArrayList<LiveBettingMenu>();
    private ArrayList<LiveBettingMenu> liveBettingMenus = new ArrayList<LiveBettingMenu>();
    private ArrayList<UpComingMenu> upComingMenus = new ArrayList<UpComingMenu>();
    private ArrayList<UpComingMenu> upComingMenuList = new ArrayList<UpComingMenu>();

    private MarketListController listAdapter = null;
    private ArrayList<Market> displayedMarkets = new ArrayList<Market>();

    private int currentPage = 1;
    private int pageSize = 1;

    private LoadListView listView = null;

    /**
     * Day/month with 24-hour time and no year. SimpleDateFormat is not thread-safe, so use this
     * instance from one thread only.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
    private LinearLayout emptyView = null;
    private LoadingView loadingView = null;
    private PageTracker pageTracker = null;

    String barVisibilityState = "hide";

    private int detailState = 0;
    private boolean isRefreshing = false;

    private Boolean isBlinkOn = Boolean.FALSE;

    private QuickBetWindow quickBetWindow = null;
    private MatchUpdater matchUpdater = null;
    private ArrayList<MarketGroup> marketGroups = new ArrayList<MarketGroup>();
    private ArrayList<BetOrder> openBets = new ArrayList<BetOrder>();

    private MarketActionListener refreshListener = new MarketActionListener() {
        @Override
        public void onRefresh() {
            // Refresh requests on any other tab are ignored.
            if (tabType == 1) {
                populatePeriodScores(true);

                // Stops the running clock before both labels are set to fixed text.
                if (eventClock != null)
                    eventClock.cancel();

                dateLabel.setText(getResources().getString(2131755450));
                headerStatusText.setText(getResources().getString(2131755450));
                // The local list and matchInfo.marketList are both emptied, so matchInfo must be
                // non-null here. The list is then shown empty until message 2 fires five seconds
                // later.
                displayedMarkets.clear();
                matchInfo.marketList.clear();
                listAdapter.close();
                refreshLayout.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(2, 5000);
            }
        }

        @Override
        public void onStateChanged(boolean active) {
            // An active state only redraws period scores. An inactive state near kick-off
            // schedules the same delayed message 2 as onRefresh.
            if (active) {
                populatePeriodScores(false);
            } else {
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
    private int openBetPage = 1;
    private OpenBetAdapter openBetAdapter = null;
    private CashOutDialog cashOutDialog = null;
    /**
     * -1 means no recommendation has been opened from this screen.
     */
    private int clickedRecommendIndex = -1;
    private boolean firstLoad = true;

    private View.OnClickListener openBetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BetOrder order = (BetOrder) view.getTag();
            // The position is recorded before the switch, so it changes on every click, including
            // ids that fall to default.
            openBetPosition = order.getPosition();
            switch (view.getId()) {
                case 2131296543:
                    // The dialog is built lazily and reused while it exists. On dismiss, open bets
                    // reload only after a successful cash-out. The field is then cleared, so the
                    // next click builds a fresh dialog.
                    if (cashOutDialog == null) {
                        cashOutDialog = new CashOutDialog(DetailsActivity.this);
                        cashOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (cashOutDialog.isSuccess()) {
                                    reloadOpenBets();
                                }
                                cashOutDialog = null;
                            }
                        });
                    }
                    cashOutDialog.show(order);
                    break;
                case 2131299114:
                case 2131299115: {
                    Intent intent = new Intent(DetailsActivity.this, PD_CreateActivity.class);
                    intent.putExtra(PD_CreateActivity.EXTRA_ORDER, order);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private View.OnClickListener recommendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The tag must be an Integer. A null or other tag throws here, before any id check.
            int index = (Integer) view.getTag();
            // Indexes at or past the current list size are ignored in both branches, which covers
            // tags left over after the list shrank.
            if (id != 2131298083) {
                if (id == 2131298085 && index < recommendList.size()) {
                    clickEvent("pd_home_major_list_item_header");
                    RecommendItem item = recommendList.get(index);
                    UserProfile2 userProfile = new UserProfile2();
                    userProfile.strNickName = item.strNickName;
                    userProfile.iUserID = item.iUserID;
                    userProfile.strAvatarUrl = item.strAvatar;
                    openUserDetail(userProfile);
                }
            } else if (index < recommendList.size()) {
                clickEvent("pd_home_major_list_item");
                RecommendItem item = recommendList.get(index);
                // Only the item-body click records the index. The header click leaves
                // clickedRecommendIndex unchanged.
                clickedRecommendIndex = index;
                Intent intent = new Intent(DetailsActivity.this, PD_DetailActivity.class);
                intent.putExtra(PD_DetailActivity.RECOMMEND_ID, item.recommendId);
                // The user id is passed as a String extra, built by concatenating with an empty
                // string.
                intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, "" + item.iUserID);
                startActivity(intent);
            }
        }
    };

    private int recommendPage = 1;
    ArrayList<RecommendItem> recommendList = new ArrayList<RecommendItem>();

    private View.OnClickListener calendarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == 2131298263) {
                // Adds a two-hour calendar event starting at the scheduled kick-off
                if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.homeTeamNameAlias)) {
                    CalendarEventHelper.addEvent(DetailsActivity.this, MyApp.instance.getResources().getString(2131755161),
                            String.format(MyApp.instance.getResources().getString(2131755525),
                                    matchInfo.homeTeamNameAlias, matchInfo.awayTeamNameAlias),
                            UserUtils.getCountry().equals("ug") ? MelnofenApi.SITE_URL_UG : MelnofenApi.SITE_URL,
                            matchInfo.scheduledTime, matchInfo.scheduledTime + 7200000L);
                } else {
                    CalendarEventHelper.addEvent(DetailsActivity.this, MyApp.instance.getResources().getString(2131755161),
                            String.format(MyApp.instance.getResources().getString(2131755525),
                                    matchInfo.homeTeamName, matchInfo.awayTeamName),
                            UserUtils.getCountry().equals("ug") ? MelnofenApi.SITE_URL_UG : MelnofenApi.SITE_URL,
                            matchInfo.scheduledTime, matchInfo.scheduledTime + 7200000L);
                }
                // reminderDialog must already exist when this id is clicked. It is closed once the
                // calendar event has been requested.
                reminderDialog.dismiss();
            }
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One id handles the away team and the other handles the home team. Every path ignores
            // fast repeat clicks and sends a logged-out user to LoginActivity instead of calling
            // the API.
            int id = view.getId();
            if (id != 2131296516) {
                if (id == 2131297294 && !ClickUtils.isFastClick()) {
                    if (UserUtils.isLogin()) {
                        if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.homeTeamNameAlias)) {
                            // Toggles the follow state. The result tag tells mainHandler whether
                            // this was a follow or a cancel, and for which side.
                            if (!matchInfo.homeFollow) {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        true, mainHandler, "homeTeamFollow");
                            } else {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        false, mainHandler, "homeTeamFollowCancel");
                            }
                        } else if (!matchInfo.homeFollow) {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, true,
                                    mainHandler, "homeTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, false,
                                    mainHandler, "homeTeamFollowCancel");
                        }
                    } else {
                        startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    }
                }
            } else if (!ClickUtils.isFastClick()) {
                if (UserUtils.isLogin()) {
                    // Same alias rule as the home side, decided here by the away alias only.
                    if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.awayTeamNameAlias)) {
                        if (!matchInfo.awayFollow) {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, true,
                                    mainHandler, "awayTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, false,
                                    mainHandler, "awayTeamFollowCancel");
                        }
                    } else if (!matchInfo.awayFollow) {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, true,
                                mainHandler, "awayTeamFollow");
                    } else {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, false,
                                mainHandler, "awayTeamFollowCancel");
                    }
                } else {
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                }
            }
        }
    };

    /**
     * Same branching and result tags as followClickListener. Keep the two in step, or the views
     * using each will behave differently.
     */
    private View.OnClickListener followClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != 2131296516) {
                if (id == 2131297294 && !ClickUtils.isFastClick()) {
                    if (UserUtils.isLogin()) {
                        if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.homeTeamNameAlias)) {
                            if (!matchInfo.homeFollow) {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        true, mainHandler, "homeTeamFollow");
                            } else {
                                MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamNameAlias,
                                        false, mainHandler, "homeTeamFollowCancel");
                            }
                        } else if (!matchInfo.homeFollow) {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, true,
                                    mainHandler, "homeTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.homeTeamId, matchInfo.homeTeamName, false,
                                    mainHandler, "homeTeamFollowCancel");
                        }
                    } else {
                        startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    }
                }
            } else if (!ClickUtils.isFastClick()) {
                if (UserUtils.isLogin()) {
                    if (CommonUtils.preferAlias() && !CommonUtils.isEmpty(matchInfo.awayTeamNameAlias)) {
                        if (!matchInfo.awayFollow) {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, true,
                                    mainHandler, "awayTeamFollow");
                        } else {
                            MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamNameAlias, false,
                                    mainHandler, "awayTeamFollowCancel");
                        }
                    } else if (!matchInfo.awayFollow) {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, true,
                                mainHandler, "awayTeamFollow");
                    } else {
                        MelnofenApi.followTeam(matchInfo.awayTeamId, matchInfo.awayTeamName, false,
                                mainHandler, "awayTeamFollowCancel");
                    }
                } else {
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                }
            }
        }
    };

    private boolean statsLoaded = false;

    ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Work happens only during a touch scroll or fling, once the offset reaches screen
            // height minus 136 dp. For example, if 136 dp converts to 408 px on a 1920 px screen,
            // the threshold is 1512 px.
            if (isScrolling && getScrollOffset() >= ScreenUtils.getScreenHeight() - DensityUtils.dp2px(DetailsActivity.this, 136.0F)) {
                // handleScroll runs whenever the first visible row changes in either direction. An
                // unchanged row returns early and leaves lastFirstVisibleItem as it was.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    handleScroll();
                } else {
                    if (firstVisibleItem >= lastFirstVisibleItem) {
                        return;
                    }
                    handleScroll();
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // AbsListView states: 0 is idle, 1 is touch scroll, 2 is fling. The start time is
            // reset on every move into 1 or 2.
            if (scrollState != 0) {
                if (scrollState == 1 || scrollState == 2) {
                    scrollStartTime = System.currentTimeMillis();
                    isScrolling = true;
                }
            } else {
                // Clearing isScrolling here stops onScroll from doing more work until the next
                // touch or fling.
                isScrolling = false;
                // One second after scrolling stops, a message carrying callbackBundle goes to
                // mainHandler. It has the default what value of 0.
                Message message = new Message();
                message.setData(callbackBundle);
                mainHandler.sendMessageDelayed(message, 1000L);
            }
        }
    };

    private int layoutToggleCount = 1;

    // Alternates the tab state between 1 and 0 on each click
    private View.OnClickListener layoutToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listAdapter != null && !ClickUtils.isFastClick()) {
                // layoutToggleCount starts at 1, so the first click passes 1, the second passes 0,
                // and so on. Fast repeat clicks, or clicks before listAdapter exists, neither
                // toggle nor advance the count.
                setTabState(layoutToggleCount % 2);
                layoutToggleCount++;
            }
        }
    };

    private int selectedTabIndex = 0;
}
