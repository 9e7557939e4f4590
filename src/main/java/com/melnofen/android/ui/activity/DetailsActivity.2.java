package com.melnofen.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.listener.IndexListener;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.recevier.PushMessageListener;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.CashOutDialog;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Match detail screen. A tap toggles between the live tracker (web pages from bundled assets) and
 * the market lists, and scroll position drives which header, menu and back-to-top bars are
 * visible.
 */
public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {

    private static final int MSG_HIDE_LOADING = 1;
    private static final int MSG_FINISH_MATCH = 2;

    private RelativeLayout liveContainer;
    private WebView liveWebView;
    private WebView bottomWebView;
    private HorizontalScrollView liveMenuScroll;
    private LinearLayout liveMenuBar;
    private LinearLayout bottomMenuBar;
    private RelativeLayout backTopLayout;

    private LinearLayout detailContainer;
    private WebView detailWebView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyStateLayout;
    private LinearLayout prematchLayout;
    private LinearLayout favoriteBarLayout;
    private LinearLayout bottomBar2;
    private HorizontalScrollView bottomScrollView;

    private View footerView;
    private LinearLayout footerLayout;
    private LinearLayout leftTabLayout;

    private LinearLayout contentLayout;

    private String matchId;

    private TextView headerTitle;
    private TextView marketsCountText;
    private ImageView arrowImage;

    private LinearLayout bottomBar;
    private LinearLayout overlayLayout;
    private LinearLayout collapsedHeader;
    private LinearLayout groupLayout;

    /**
     * Value 3 selects the tab-specific branches in the handler and the scroll listener; all other
     * values share the live layout path.
     */
    private int tabType = 1;

    private LinearLayout expandToggle;
    private RelativeLayout betButtonRow;

    /**
     * Both menu builders overwrite this array, so it holds the labels of whichever menu was built
     * last.
     */
    private String[] menuLabels = null;

    private ArrayList<LiveBettingMenu> liveMenus = new ArrayList<>();

    private ArrayList<LiveBettingMenu> liveBettingMenus = new ArrayList<>();

    private ArrayList<UpComingMenu> upComingMenuList = new ArrayList<>();

    /**
     * Takes "show" or "hide", set by the toggle and read by the scroll listener.
     */
    String barVisibilityState = "hide";

    private boolean isLiveMode;

    private int detailState = 0;

    private boolean hasLoadedPrematch = false;

    private String eventPeriod;

    private int recommendIndex;

    private MatchEvent matchInfo;

    private MatchUpdater betSlipHelper = null;

    private long lastUpdateTime;

    private boolean bannerClosed = false;

    private OpenBetAdapter adapter = null;

    private CashOutDialog betDialog = null;

    private SideListDialog sideListDialog;

    ArrayList<RecommendItem> eventItems = new ArrayList<>();

    private AlphaAnimation fadeInAnimation;
    private boolean isFadeAnimating;
    private boolean animating = false;
    private int pendingOrderCount = 0;
    private LinearLayout backTopButton;

    public interface MarketActionListener {
        void onStateChanged(boolean loading);
        void onRefresh();
    }

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String state;
            // Taps alternate by parity: pendingOrderCount starts at 0, so the first tap shows the
            // tracker, the second hides it, and so on.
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
            // The state is recorded before the switch check, so with the tracker switch "off" the
            // toggle's selected look and barVisibilityState still flip while the panels keep their
            // current visibility.
            pendingOrderCount++;
            barVisibilityState = state;
            if ("off".equals(CountryManager.getCurrentCountry().getMatchTrackerSwitch().status)) {
                ToastUtil.showMessage(CountryManager.getCurrentCountry().getMatchTrackerSwitch().msg);
                return;
            }
            if ("show".equals(state)) {
                liveContainer.setVisibility(View.VISIBLE);
                collapsedHeader.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                ((LinearLayout) headerTitle.getParent()).setVisibility(View.GONE);
                // The assets load at most once per activity. The flag is set only when matchId has
                // exactly three ':'-separated parts, so any other id is retried on each "show"
                // tap.
                if (!hasLoadedPrematch) {
                    detailContainer.setVisibility(View.VISIBLE);
                    liveWebView.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.GONE);
                    bottomWebView.setVisibility(View.GONE);
                    favoriteBarLayout.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(matchId)
                            && matchId.split(":").length == 3) {
                        // The third part is the id passed to the pages, e.g. "a:b:123" gives
                        // "123".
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
                // The back-to-top bar is shown only once the menu strip has scrolled to within
                // 79dp of the window top.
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

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    // On tabType 3 the loading view is swapped out only when detailState is 1; any
                    // other state leaves it showing.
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
                        // Other tabs replace the placeholder container with both web views and
                        // their companion layouts.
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
                    // Closes every activity stacked above MainActivity, this one included.
                    ActivityStack.getInstance().finishAbove(MainActivity.class);
                    break;
            }
        }
    };

    ViewGroup liveParentView = null;

    /**
     * -1 is the value under which the scroll listener may restore the back-to-top bar.
     */
    int liveIndex = -1;

    ViewGroup upcomingParentView = null;

    int upcomingIndex = -1;

    private IndexListener scrollListener = new IndexListener() {
        @Override
        public void onIndex(int index) {
            // The thresholds are window y positions in dp, re-checked on each scroll index change.
            if (tabType == 3) {
                int[] location = new int[2];
                bottomBar2.getLocationInWindow(location);
                // The overlay appears once bottomBar2 reaches the top 50dp.
                if (location[1] <= CommonUtils.dpToPx(DetailsActivity.this, 50.0F)) {
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    overlayLayout.setVisibility(View.GONE);
                }
                int[] location2 = new int[2];
                liveMenuScroll.getLocationInWindow(location2);
                // Above 159dp the bottom bars always show. Below it they hide only when
                // detailState is 1.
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
                // While the tracker is hidden, the group bar follows the collapsed header crossing
                // 55dp.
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
                if (location[1] <= CommonUtils.dpToPx(DetailsActivity.this, 79.0F)) {
                    if (CommonUtils.isNullOrEmpty(barVisibilityState) || !barVisibilityState.equals("show")) {
                        backTopLayout.setVisibility(View.GONE);
                        if (!CommonUtils.isNullOrEmpty(barVisibilityState) && barVisibilityState.equals("show")) {
                            groupLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // The back-to-top bar reappears only when liveIndex is -1, the live view
                        // exists and the user has not closed the banner.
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
                    backTopLayout.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(barVisibilityState) && barVisibilityState.equals("show")) {
                        groupLayout.setVisibility(View.GONE);
                    }
                    // Scrolling the menu back below 79dp clears bannerClosed, so a closed banner
                    // stays closed only until then.
                    bannerClosed = false;
                }
            }

        }
    };

    private boolean isDefaultTab = false;

    private AtomicReference<HashMap<String, ArrayList<Market>>> cachedOdds = new AtomicReference<>();

    /**
     * The clock runs for 24 hours, ticking once per second.
     */
    private CountdownTimer countdownTimer = new CountdownTimer(24 * 60 * 60 * 1000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Each one-second tick moves the displayed clock by one second. If there is no clock,
            // or no eventTime, the tick is skipped entirely.
            if (matchInfo.eventClock == null || CommonUtils.isNullOrEmpty(matchInfo.eventClock.eventTime)) {
                return;
            }
            String[] array;
            // For sport "sr:sport:2" the remaining time in the period counts down; for every other
            // sport the elapsed eventTime counts up.
            if ("sr:sport:2".equals(matchInfo.sportId)) {
                array = matchInfo.eventClock.remainingTimeInPeriod.split(":");
            } else {
                array = matchInfo.eventClock.eventTime.split(":");
            }
            // Only "m:ss" values with exactly two parts are rewritten; other formats are left as
            // they are but still redrawn. A non-numeric part makes parseInt throw.
            if (array.length == 2) {
                int secondsInt = 0;
                if ("sr:sport:2".equals(matchInfo.sportId)) {
                    // For example, "12:05" is 725s, so the countdown gives 724, shown as "12:04".
                    secondsInt = Integer.parseInt(array[0])
                            * 60 + Integer.parseInt(array[1]) - 1;
                } else {
                    // For example, "12:05" gives 726, shown as "12:06". Minutes are not wrapped,
                    // so "90:00" becomes "90:01".
                    secondsInt = Integer.parseInt(array[0])
                            * 60 + Integer.parseInt(array[1]) + 1;
                }
                // The countdown stops at "0:00": -1 returns before the clock is redrawn.
                if (secondsInt < 0) {
                    return;
                }
                int m = secondsInt / 60;
                int s = secondsInt - m * 60;
                // Seconds are zero-padded, e.g. 4 becomes "04". Minutes are never padded.
                if (s < 10) {
                    if ("sr:sport:2".equals(matchInfo.sportId)) {
                        matchInfo.eventClock.remainingTimeInPeriod = m + ":0" + s;
                    } else {
                        matchInfo.eventClock.eventTime = m + ":0" + s;
                    }
                } else {
                    if ("sr:sport:2".equals(matchInfo.sportId)) {
                        matchInfo.eventClock.remainingTimeInPeriod = m + ":" + s;
                    } else {
                        matchInfo.eventClock.eventTime = m + ":" + s;
                    }
                }
            }
            updateMatchClock();
        }

        @Override
        public void onFinish() {
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Refreshes the panel first so the broadcast that follows sees the current slip.
            getPanel().refresh();
            BetSlipManager.broadcastOddsChanged();
        }
    };

    private boolean isLoadingOdds;

    private PushMessageListener noticeListener = new PushMessageListener() {

        @Override
        public void onOddsChange(
                OddsChangeNoticeProto.OddsChangeNoticeList notice) {
            // Pushes are forwarded only after betSlipHelper is set; until then they are dropped.
            if (betSlipHelper != null) {
                betSlipHelper.onOddsChange(notice, false);
            }
        }

        @Override
        public void onRemoveMarket(
                BetEventNoticeProto.BetEventNoticeList betEventNoticeList) {

        }


        @Override
        public void onMatchStatus(MatchStatusProto.MatchStatus notice) {
            if (betSlipHelper != null) {
                betSlipHelper.onMatchStatus(notice, false);
            }
        }

        @Override
        public void onBestOdds(
                BestOddsChangeNoticeProto.BestOddsChangeNoticeList notice) {

        }
    };

    private void startFadeIn() {
        // Returns while a fade is running or once one has started. animating is set on start and
        // is not cleared in this method, so later calls return early while it stays set.
        if (isFadeAnimating) {
            return;
        }
        if (animating) {
            return;
        }
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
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
        // Any earlier animation is detached before this one is attached, and reset() restarts from
        // alpha 0. backTopButton must be non-null here, even though onAnimationEnd checks it.
        backTopButton.clearAnimation();
        backTopButton.setAnimation(fadeInAnimation);
        fadeInAnimation.reset();
        fadeInAnimation.start();
    }

    private void buildLiveMenus(boolean hasLive) {
        liveMenus.clear();
        liveMenuBar.removeAllViews();
        if (hasLive) {
            // Layout with live: three fixed labels, then the match groups from index 3. groups
            // must be non-null.
            menuLabels = new String[matchInfo.groups.length + 3];
            menuLabels[0] = MyApp.appInstance.getResources().getString(2131755658);
            menuLabels[1] = MyApp.appInstance.getResources().getString(2131755659);
            menuLabels[2] = MyApp.appInstance.getResources().getString(2131755434);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
        } else {
            menuLabels = new String[matchInfo.groups.length + 2];
            menuLabels[0] = MyApp.appInstance.getResources().getString(2131755659);
            menuLabels[1] = MyApp.appInstance.getResources().getString(2131755434);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 2, matchInfo.groups.length);
        }
        for (int i = 0; i < menuLabels.length; i++) {
            LiveBettingMenu menu = buildLiveMenu(i, menuLabels[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // Width in dp is 7 per character plus 36 for the first tab and 26 for the others, e.g.
            // a six-character label at index 1 gets 68dp.
            lp.width = CommonUtils.dpToPx(this, menuLabels[i].length() * 7 + (i == 0 ? 36 : 26));
            liveMenuBar.addView(menu, lp);
            buildLiveMenu(i, menuLabels[i]);
            liveMenus.add(menu);
        }
        updateLiveMenuSelection();
    }

    /**
     * Built like the live menus, but into bottomMenuBar, and the sub-menu selection is refreshed
     * too.
     */
    private void buildUpComingMenus(boolean hasLive) {
        liveBettingMenus.clear();
        bottomMenuBar.removeAllViews();
        if (hasLive) {
            menuLabels = new String[matchInfo.groups.length + 3];
            menuLabels[0] = MyApp.appInstance.getResources().getString(2131755658);
            menuLabels[1] = MyApp.appInstance.getResources().getString(2131755659);
            menuLabels[2] = MyApp.appInstance.getResources().getString(2131755434);
            System.arraycopy(matchInfo.groups, 0, menuLabels, 3, matchInfo.groups.length);
        } else {
            menuLabels = new String[matchInfo.groups.length + 2];
            menuLabels[0] = MyApp.appInstance.getResources().getString(2131755659);
            menuLabels[1] = MyApp.appInstance.getResources().getString(2131755434);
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

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // updateBalance is posted to mainHandler, so it runs after onReceive returns.
            DetailsActivity.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DetailsActivity.this.updateBalance();
                }
            });
        }
    }

}
