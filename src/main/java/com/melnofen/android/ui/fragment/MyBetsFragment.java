/*
 * Shows a user's bets in two tabs, "open" and "history", each backed by a child fragment that is
 * added once to the activity's main container and then shown or hidden. Tab clicks,
 * pull-to-refresh, visibility changes and event-bus messages all lead back to setupFragments or
 * updateTabs, which read the login state and the open-bet count kept in preferences. Network calls
 * go through messageHandler, and their replies arrive in the Api* methods, which update
 * preferences, views and the promotional capsule image and post event codes for other listeners.
 * onCreateView must bind every view before setupFragments runs, because setupFragments touches the
 * tab and guest views.
 */
package com.melnofen.android.ui.fragment;

import com.alibaba.fastjson.JSONObject;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ActivityConfig;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.fastjson.JSON;

public class MyBetsFragment extends BaseFragment implements View.OnClickListener {
    private PullRefreshLayout refreshLayout = null;

    private OpenBetsFragment openBetsFragment = null;
    private BetHistoryFragment betHistoryFragment = null;

    /**
     * Selected tab, 0 for open bets and 1 for history; it decides which child is refreshed, which
     * tab is bold and which empty-state text is shown.
     */
    private int currentTab = 0;
    private TextView openTab;
    private TextView historyTab;
    private TextView badgeText;
    private RelativeLayout badgeLayout;
    private TextView registerLink;
    private TextView loginLink;
    private TextView depositLink;
    private TextView balanceText;
    private ImageView capsuleImage;
    private ActivityItem orderCapsule;

    /**
     * The starting value is always overwritten from the "sp_open_bets_num" preference (default 0)
     * before it is displayed.
     */
    private int openBetsNum = 1;
    /**
     * These flags record whether a child has been asked to load since it was last shown;
     * onHiddenChanged clears openLoaded so the next switch back to the open tab reloads it.
     */
    private boolean openLoaded = false;
    private boolean historyLoaded = false;
    /**
     * Starts from the "showHistory" argument and is changed by tab clicks, so a later
     * setupFragments call reopens whichever tab was picked last.
     */
    private boolean showHistory;

    /**
     * Width and height come from the URL's parsed query parameters, and any null or empty value is
     * passed to the dialog as "", so a URL carrying only a width still opens with a blank height.
     */
    private void showWebViewDialog(String url, Map<String, String> params) {
        String width = params.get("width");
        String height = params.get("height");

        WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(url,
                CommonUtils.isNullOrEmpty(width) ? "" : width,
                CommonUtils.isNullOrEmpty(height) ? "" : height);
        fragment.showIfNotAdded(getActivity().getSupportFragmentManager(), "");
    }

    private TextView loginButton;
    private TextView emptyText;
    private TextView howPlayLink;
    private LinearLayout guestLayout;
    /**
     * Set through setMode before the view is created; onCreateView reads it once to decide how
     * messageHandler is keyed.
     */
    private int mode;

    private RelativeLayout openTabLayout;

    /**
     * Each child is first looked up by its class-name tag in the activity's fragment manager, so a
     * recreated activity reuses the children already attached instead of adding a second copy;
     * only a missing child is created and added.
     */
    private void setupFragments() {
        if (openBetsFragment == null) {
            openBetsFragment = (OpenBetsFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(OpenBetsFragment.class.getName());
        }
        if (openBetsFragment == null) {
            openBetsFragment = new OpenBetsFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container_main, openBetsFragment,
                            openBetsFragment.getClass().getName()).commitAllowingStateLoss();
        }
        if (betHistoryFragment == null) {
            betHistoryFragment = (BetHistoryFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(BetHistoryFragment.class.getName());
        }
        if (betHistoryFragment == null) {
            betHistoryFragment = new BetHistoryFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container_main, betHistoryFragment,
                            betHistoryFragment.getClass().getName()).commitAllowingStateLoss();
        }

        // The show/hide transaction is committed after any add transactions above, so it applies
        // to fragments that are already attached; loading starts only for a logged-in user.
        if (showHistory) {
            currentTab = 1;
            historyLoaded = true;
            getActivity().getSupportFragmentManager().beginTransaction().show(betHistoryFragment).
                            hide(openBetsFragment).commitAllowingStateLoss();
            if (UserUtils.isLogin()) {
                betHistoryFragment.loadTickets();
            }
        } else {
            currentTab = 0;
            openLoaded = true;
            getActivity().getSupportFragmentManager().beginTransaction().show(openBetsFragment).
                            hide(betHistoryFragment).commitAllowingStateLoss();
            if (UserUtils.isLogin()) {
                openBetsFragment.restartLoading();
            }
        }

        // These run last because they depend on currentTab, which was just set from showHistory.
        updateGuestLayout();
        updateTabs();
    }

    public static MyBetsFragment newInstance() {
        return new MyBetsFragment();
    }

    /**
     * Beyond tab styling, the badge is read fresh from preferences: a stored 3 with a logged-in
     * user shows "3", while 0 or a logged-out user hides both the badge and its layout.
     */
    private void updateTabs() {
        openTabLayout.setSelected(currentTab == 0);
        openTab.setTypeface(currentTab == 0 ? Typeface.defaultFromStyle(Typeface.BOLD)
                : Typeface.defaultFromStyle(Typeface.NORMAL));

        historyTab.setSelected(currentTab == 1);
        historyTab.setTypeface(currentTab == 1 ? Typeface.defaultFromStyle(Typeface.BOLD)
                : Typeface.defaultFromStyle(Typeface.NORMAL));

        openBetsNum = PrefsUtil.getInt2("sp_open_bets_num", 0);
        if (openBetsNum > 0 && UserUtils.isLogin()) {
            badgeLayout.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(openBetsNum + "");
        } else {
            badgeLayout.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        }

        // The empty-state text is chosen only when logged out; for a logged-in user it is left as
        // it was.
        if (!UserUtils.isLogin()) {
            if (currentTab == 0) {
                emptyText.setText(getResources().getString(R.string.open_bet_empty));
                howPlayLink.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText(getResources().getString(R.string.history_bet_not_login));
                howPlayLink.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A click on the tab already selected does nothing. Logged-out clicks restyle the tabs and
     * texts but leave the child fragments untouched. Open bets reload only if openLoaded is false,
     * while history calls loadTickets on every switch.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The open tab listens on its surrounding layout, but the history tab listens on its
            // text view, so these comparisons must match those two views.
            if (v.equals(openTabLayout)) {
                if (currentTab != 0) {
                    showHistory = false;
                    currentTab = 0;
                    updateTabs();

                    if (UserUtils.isLogin() && getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                        .show(openBetsFragment).hide(betHistoryFragment).commitAllowingStateLoss();
                        if (!openLoaded) {
                            openLoaded = true;
                            openBetsFragment.restartLoading();
                        }
                    }
                }
            } else if (v.equals(historyTab)) {
                if (currentTab != 1) {
                    currentTab = 1;
                    showHistory = true;
                    updateTabs();

                    if (UserUtils.isLogin() && getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                        .show(betHistoryFragment).hide(openBetsFragment).commitAllowingStateLoss();
                        betHistoryFragment.loadTickets();
                    }
                }
            }
        }
    };

    /**
     * The refresh targets only the visible tab, and the spinner is stopped right away without
     * waiting for any reply. A logged-in refresh also fetches user info, which
     * ApiHandlerGetUserInfo stores before it posts event 48.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (currentTab == 0) {
                requestOpenBetsNum();
                openBetsFragment.refreshBets();
            } else {
                betHistoryFragment.loadTickets();
            }

            refreshLayout.setRefreshing(false);

            if (UserUtils.isLogin()) {
                MelnofenApi.getUserInfo(UserUtils.getToken(), messageHandler, "ApiHandlerGetUserInfo");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mybets_layout, null);

        // Arguments are read before setupFragments further down, which relies on showHistory.
        if (getArguments() != null) {
            showHistory = getArguments().getBoolean("showHistory");
        }

        // With mode 1 the handler is keyed by R.id.view_05bb; in every other mode it is tagged
        // with this class's name.
        if (mode == 1) {
            messageHandler.setKey(R.id.view_05bb, 0);
        } else {
            messageHandler.setTag(getClass().getName());
        }

        openTabLayout = rootView.findViewById(R.id.open_tab_layout);
        openTab = rootView.findViewById(R.id.open_tab);
        badgeText = rootView.findViewById(R.id.badge_text);
        badgeLayout = rootView.findViewById(R.id.badge_layout);
        historyTab = rootView.findViewById(R.id.history_tab);

        openTabLayout.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);

        guestLayout = rootView.findViewById(R.id.layout_guest);
        emptyText = rootView.findViewById(R.id.open_bets_empty);
        loginButton = rootView.findViewById(R.id.login_text);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Starts the login screen with request code 1, unlike onClick's login path, which
                // starts it without expecting a result.
                startActivityForResult(intent, 1);
            }
        });
        howPlayLink = rootView.findViewById(R.id.how_to_play);
        howPlayLink.setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.refresh_layout_swipe);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setOnRefreshListener(refreshListener);

        capsuleImage = rootView.findViewById(R.id.image_capsule);
        // The capsule is requested only when logged in, so a guest keeps the image's visibility
        // from the layout.
        if (UserUtils.isLogin()) {
            MelnofenApi.getActivityGroupByPosition("orderCapsule", messageHandler,
                    "ApiHandleOrderCapsule");
        }

        // Runs after every view above is bound, because updateTabs and updateGuestLayout
        // dereference them.
        setupFragments();
        // Registered when the view is built and unregistered in onDestroy.
        EventBusHelper.register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Every object delivered here must be a Message, or the cast throws. Code 48 refreshes the
     * balance label and tabs. Codes 1, 2 and 18 rerun setupFragments, 53 redraws the tabs and 56
     * requests the open-bet count. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;
        switch (msg.what) {
            case 48:
                UserInfo details = UserUtils.getUserInfo();
                if (details != null && balanceText != null) {
                    // The stored balance must parse as a float, since Float.parseFloat throws on a
                    // non-numeric string.
                    balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(details.balance)) + " "
                            + BetSlipHolder.getInstance().getCurrencyUnit());
                }
                updateTabs();
                openBetsNum = PrefsUtil.getInt2("sp_open_bets_num", 0);
                break;
            case 1:
            case 2:
            case 18:
                setupFragments();
                break;
            case 53:
                updateTabs();
                break;
            case 56:
                requestOpenBetsNum();
                break;
        }
    }

    /**
     * When the fragment is shown again, setupFragments re-applies the tab from showHistory. If
     * history is current it is shown, loaded once if not yet loaded, and openLoaded is cleared so
     * returning to open bets reloads them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setupFragments();

            if (currentTab != 0) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .show(betHistoryFragment).hide(openBetsFragment).commitAllowingStateLoss();
                if (!historyLoaded) {
                    historyLoaded = true;
                    betHistoryFragment.loadTickets();
                }
                openLoaded = false;
            }

            openBetsNum = PrefsUtil.getInt2("sp_open_bets_num", 0);
        }
        super.onHiddenChanged(hidden);
    }

    // The Api* handlers below are invoked by name through messageHandler.
    public void ApiHandleOpenBetsNum(Message msg) {
        // arg1 of 1 marks a delivered reply. The count is kept only when data is a non-empty
        // String, which Integer.parseInt must accept: "4" is stored, the badge shows 4 and event
        // 53 is posted.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.data instanceof String && !TextUtils.isEmpty((String) response.data)) {
                PrefsUtil.putInt("sp_open_bets_num", Integer.parseInt((String) response.data));
                updateTabs();

                Message message = new Message();
                message.what = 53;
                EventBusHelper.sendEvent(message);
            }
        }
    }

    /**
     * Does nothing when logged out, so the stored count and badge stay as they are.
     */
    public void requestOpenBetsNum() {
        if (UserUtils.isLogin()) {
            MelnofenApi.getOpenBetsNum(messageHandler, "ApiHandleOpenBetsNum");
        }
    }

    /**
     * Only the first capsule in the list is used. With no list, or an empty one, the image is
     * hidden. Otherwise it is shown, loaded by Glide and given a click listener.
     */
    public void ApiHandleOrderCapsule(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof ActivityConfig) {
                    if (((ActivityConfig) response.data).getActivitys().getOrderCapsule() != null &&
                            ((ActivityConfig) response.data).getActivitys().getOrderCapsule().size() > 0) {
                        capsuleImage.setVisibility(View.VISIBLE);
                        // The field is replaced on every reply, and the click listener reads it at
                        // click time, so a click always acts on the newest capsule.
                        orderCapsule = null;
                        orderCapsule = ((ActivityConfig) response.data).getActivitys().getOrderCapsule().get(0);
                        if (!TextUtils.isEmpty(orderCapsule.getShowUrl())) {
                            // Only the exact suffixes ".gif" and ".GIF" take the animated path; a
                            // URL ending in ".Gif" goes through the bitmap branch below.
                            if (orderCapsule.getShowUrl().endsWith(".GIF") || orderCapsule.getShowUrl().endsWith(".gif")) {
                                Glide.with(MyBetsFragment.this)
                                        .asGif()
                                        .load(orderCapsule.getShowUrl())
                                        .placeholder(R.drawable.home_discover_default)
                                        .into(capsuleImage);
                            } else {
                                // Glide's RoundedCorners radius is in pixels. The drawable is set
                                // by hand in a SimpleTarget rather than through into(ImageView),
                                // and it is disk-cached with DiskCacheStrategy.ALL.
                                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
                                Glide.with(MyBetsFragment.this)
                                        .load(orderCapsule.getShowUrl())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .apply(options)
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                                capsuleImage.setImageDrawable(drawable);
                                            }
                                        });
                            }
                        }
                        capsuleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Double clicks are dropped. A subject containing "cash bag" in
                                // any letter case takes the cash-bag route. Any other capsule with
                                // an app target URL is opened as a deep link titled with its
                                // subject, or "" when the subject is empty.
                                if (!ClickUtils.isDoubleClick()) {
                                    logEvent("Home_Cell");
                                    if (orderCapsule != null &&
                                            !CommonUtils.isNullOrEmpty(orderCapsule.getSubject()) &&
                                            orderCapsule.getSubject().toLowerCase().contains("cash bag")) {
                                        // Logged-in users are checked with the red-packet call
                                        // first. Guests go straight to the cash-bag page saved
                                        // under the "cashBag" preference, and if none is saved,
                                        // event 20 is posted instead.
                                        if (UserUtils.isLogin()) {
                                            logEvent("capsule_jump_cash_bag");
                                            MelnofenApi.getRedPacketBaseInfo(messageHandler, "ApiHandleGetRedPacketBaseInfoCapsule");
                                        } else {
                                            String webUrl = PrefsUtil.getString2("cashBag", "");
                                            if (!CommonUtils.isNullOrEmpty(webUrl)) {
                                                Map<String, String> params = CommonUtils.parseQueryParams(webUrl);
                                                showWebViewDialog(webUrl, params);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 20;
                                                EventBusHelper.sendEvent(msg);
                                            }
                                        }
                                    } else if (orderCapsule != null && !TextUtils.isEmpty(orderCapsule.getAppTargetUrl())) {
                                        DeepLinkHandler.openTitledUrl(getActivity(), orderCapsule.getAppTargetUrl(),
                                                CommonUtils.isNullOrEmpty(orderCapsule.getSubject()) ? "" : orderCapsule.getSubject());
                                    }
                                }
                            }
                        });
                    } else {
                        capsuleImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * On a successful reply the user info is serialized with fastjson and passed to
     * UserUtils.login, event 48 is posted so balance labels refresh, and the badge is redrawn.
     */
    public void ApiHandlerGetUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof UserInfo) {
                    UserUtils.login(JSON.toJSONString(((UserInfo) response.data)));
                    Message message = new Message();
                    message.what = 48;
                    EventBusHelper.sendEvent(message);

                    updateTabs();
                }
            }
        }
    }

    /**
     * The reply picks where a cash-bag capsule click leads. With result 1 and dbstatus "0", the
     * saved cash-bag page opens, or event 20 is posted if none is stored. Any other dbstatus,
     * including a missing one, opens the capsule's deep link. Result 30004 follows the same path
     * as dbstatus "0", and any other result shows the server's info text in a dialog when there is
     * any.
     */
    public void ApiHandleGetRedPacketBaseInfoCapsule(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    String dbStatus = ((JSONObject) response.data).getString("dbstatus");
                    // A missing dbstatus fails the empty check, so it never reaches equals and
                    // falls to the deep-link branch.
                    if (!CommonUtils.isNullOrEmpty(dbStatus) && dbStatus.equals("0")) {
                        String webUrl = PrefsUtil.getString2("cashBag", "");
                        if (!CommonUtils.isNullOrEmpty(webUrl)) {
                            Map<String, String> params = CommonUtils.parseQueryParams(webUrl);
                            showWebViewDialog(webUrl, params);
                        } else {
                            Message message = new Message();
                            message.what = 20;
                            EventBusHelper.sendEvent(message);
                        }
                    } else {
                        if (orderCapsule != null && !TextUtils.isEmpty(orderCapsule.getAppTargetUrl())) {
                            DeepLinkHandler.openTitledUrl(getActivity(), orderCapsule.getAppTargetUrl(),
                                    CommonUtils.isNullOrEmpty(orderCapsule.getSubject()) ? "" : orderCapsule.getSubject());
                        }
                    }
                }
            } else if (response.result == 30004) {
                String webUrl = PrefsUtil.getString2("cashBag", "");
                if (!CommonUtils.isNullOrEmpty(webUrl)) {
                    Map<String, String> params = CommonUtils.parseQueryParams(webUrl);
                    showWebViewDialog(webUrl, params);
                } else {
                    Message message = new Message();
                    message.what = 20;
                    EventBusHelper.sendEvent(message);
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setMessage(response.info);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Takes effect only if called before onCreateView, which reads mode once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Called from setupFragments, so it follows login changes only when setupFragments reruns, as
     * on events 1, 2 and 18 or when the fragment is shown again.
     */
    public void updateGuestLayout() {
        if (UserUtils.isLogin()) {
            guestLayout.setVisibility(View.GONE);
        } else {
            guestLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are matched by equality against the stored fields. Only howPlayLink is registered here
     * with this listener, and it opens the "/cashHowPlay.html" page.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(loginLink)) {
            logEvent("Home_Login");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (v.equals(registerLink)) {
            logEvent("Home_Register");
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            startActivity(intent);
        } else if (v.equals(depositLink)) {
            logEvent("Home_CloseHint_Deposit");
            WebNavigator.openPageByPath(getActivity(), "/deposit.html");
        } else if (v.equals(howPlayLink)) {
            WebNavigator.openPageByPath(getActivity(), "/cashHowPlay.html");
        }
    }
}
