/*
 * Shows the user's bets in two tabs, open bets and bet history, each backed by a fragment in one
 * shared container that is shown or hidden rather than replaced. A custom title bar offers login
 * and register to guests, or the balance and a deposit button to logged-in users. onCreate builds
 * the title, finds or adds both fragments, picks the start tab from the showHistory extra, and
 * then syncs the title and tabs. Server replies arrive through mApiHandler in the Api-named public
 * methods, and an event bus message with what 48 rewrites the balance.
 */
package com.melnofen.android.ui.activity.bets;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.ui.fragment.BetHistoryFragment;
import com.melnofen.android.ui.fragment.OpenBetsFragment;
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
import com.bumptech.glide.request.transition.Transition;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBetsActivity extends BaseActivity implements View.OnClickListener {

    private PullRefreshLayout refreshLayout = null;
    private OpenBetsFragment openBetsFragment = null;
    private BetHistoryFragment betHistoryFragment = null;

    /**
     * Index of the selected tab: 0 is open bets and 1 is history. Every tab check in this class
     * compares against only these two values.
     */
    private int currentTab = 0;
    /**
     * Read from the sp_open_bets_num preference on each updateTabs call, and onCreate calls
     * updateTabs, so the initial 1 is overwritten before any badge is drawn.
     */
    private int openBetsCount = 1;
    private RelativeLayout openTab;
    private TextView openTabText;
    private TextView badgeText;
    private RelativeLayout badgeLayout;
    private TextView historyTab;
    private LinearLayout emptyLayout;
    private TextView hintText;
    private TextView loginLink;
    private TextView helpText;

    /**
     * Set once a fragment has been asked to load, so a later tab switch doesn't load it again.
     * onActivityResult clears openBetsLoaded so that open bets load again after a login return
     * while history is showing.
     */
    private boolean openBetsLoaded = false;
    private boolean historyLoaded = false;

    private TextView loginButton;
    private TextView registerButton;
    private LinearLayout guestLayout;
    private LinearLayout loggedInLayout;
    private TextView depositButton;
    private View toggleView;
    private TextView balanceText;
    /**
     * Per-user preference cached by updateLoginTitle. The value hide masks the balance and hides
     * the deposit button.
     */
    private String balanceVisibilityPref;

    private LinearLayout profileLayout;

    private ImageView capsuleImage;
    /**
     * First order capsule entry from the latest ApiHandleOrderCapsule reply. The image's click
     * listener and the red packet reply both read this field, so a newer reply changes what a tap
     * does.
     */
    private ActivityItem capsule;

    /**
     * Pull-to-refresh reloads only the visible tab's fragment, and it calls the fragment for
     * guests too. The spinner is stopped at once instead of waiting for the load. A logged-in
     * user's profile is fetched again so that ApiHandlerGetUserInfo can store fresh user data and
     * trigger a balance redraw.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (currentTab == 0) {
                openBetsFragment.refreshBets();
            } else {
                betHistoryFragment.loadTickets();
            }
            refreshLayout.setRefreshing(false);
            if (UserUtils.isLogin()) {
                MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandlerGetUserInfo");
            }
        }
    };

    /**
     * A tap on the tab that is already selected does nothing. For guests only the tab styling and
     * hint text change. Fragments are swapped only for a logged-in user, and each fragment's first
     * load is started here if it hasn't run yet.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(openTab)) {
                if (currentTab != 0) {
                    currentTab = 0;
                    updateTabs();
                    if(UserUtils.isLogin()) {
                        getSupportFragmentManager().beginTransaction().show(openBetsFragment)
                                .hide(betHistoryFragment).commitAllowingStateLoss();
                        if (!openBetsLoaded) {
                            openBetsLoaded = true;
                            openBetsFragment.restartLoading();
                        }
                    }
                }
            } else if (v.equals(historyTab)) {
                if (currentTab != 1) {
                    currentTab = 1;
                    updateTabs();
                    if(UserUtils.isLogin()) {
                        getSupportFragmentManager().beginTransaction().show(betHistoryFragment)
                                .hide(openBetsFragment).commitAllowingStateLoss();
                        if (!historyLoaded) {
                            historyLoaded = true;
                            betHistoryFragment.loadTickets();
                        }
                    }
                }
            }
        }
    };
    /**
     * Reply to the orderCapsule request made in initContentView, acted on only when arg1 and
     * result are both 1. Only the first capsule entry is used, and a null or empty list hides the
     * image. The click listener is attached again on every successful reply.
     */
    public void ApiHandleOrderCapsule(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {

                    ActivityConfig activityConfig = (ActivityConfig) response.data;
                    if (activityConfig.getActivitys().getOrderCapsule() != null && activityConfig.getActivitys().getOrderCapsule().size() > 0) {
                        capsule = null;
                        capsuleImage.setVisibility(View.VISIBLE);
                        capsule = activityConfig.getActivitys().getOrderCapsule().get(0);

                        if (!TextUtils.isEmpty(capsule.getShowUrl())) {
                            // A show URL ending in .gif or .GIF loads as an animated GIF with a
                            // placeholder. Any other ending, .Gif included, loads as a bitmap with
                            // 12-pixel rounded corners and full disk caching, and the target
                            // callback puts it on the image.
                            if (capsule.getShowUrl().endsWith(".GIF") || (capsule.getShowUrl().endsWith(".gif"))) {
                                Glide.with(this).asGif().load(capsule.getShowUrl()).placeholder(R.drawable.default_loading)
                                        .into(capsuleImage);
                            } else {
                                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(12));
                                Glide.with(this).load(capsule.getShowUrl())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions)
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource,
                                                          @Nullable Transition<? super Drawable> glideAnimation) {
                                                capsuleImage.setImageDrawable(resource);
                                            }
                                        });

                            }
                        }


                        capsuleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Returns early on a rapid repeated tap, as judged by ClickUtils.
                                if (ClickUtils.isDoubleClick()) {
                                    return;
                                }

                                clickEvent("Home_Cell");
                                // A subject containing cash bag in any letter case takes the red
                                // packet path; for example, Daily Cash Bag lowercases to daily
                                // cash bag and matches. Otherwise a non-empty app target URL opens
                                // as a titled deep link, with an empty title when the subject is
                                // missing.
                                if(capsule != null && !CommonUtils.isNullOrEmpty(capsule.getSubject()) && capsule.getSubject().toLowerCase().contains("cash bag")){
                                    // Logged-in users first ask the server for red packet info,
                                    // and the flow continues in
                                    // ApiHandleGetRedPacketBaseInfoCapsule. Guests use the stored
                                    // cashBag string directly, and when none is stored an event
                                    // with what 20 is posted instead.
                                    if (UserUtils.isLogin()) {
                                        clickEvent("capsule_jump_cash_bag");
                                        MelnofenApi.getRedPacketBaseInfo(mApiHandler, "ApiHandleGetRedPacketBaseInfoCapsule");
                                    } else {
                                        String info = PrefsUtil.getString2("cashBag", "");
                                        if (!CommonUtils.isNullOrEmpty(info)) {
                                            Map<String, String> map = CommonUtils.parseQueryParams(info);
                                            showWebDialog(info,map);
                                        } else {
                                            Message message = new Message();
                                            message.what = 20;
                                            EventBusHelper.sendEvent(message);
                                        }
                                    }
                                }else if (capsule != null && !TextUtils.isEmpty(capsule.getAppTargetUrl())) {
                                    DeepLinkHandler.openTitledUrl(MyBetsActivity.this, capsule.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(capsule.getSubject()) ?  capsule.getSubject() : "");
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
     * Reply to the red packet request from a capsule tap. A dbstatus of exactly 0, or a result of
     * 30004, opens the stored cashBag web dialog, or posts the what 20 event when nothing is
     * stored. Any other dbstatus, a missing one included, falls back to the capsule's deep link.
     * Any other result shows the server's info text in a MessageDialog when that text is present.
     */
    public void ApiHandleGetRedPacketBaseInfoCapsule(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                if (responseData != null) {
                    String dbstatus = responseData.getString("dbstatus");
                    if (!CommonUtils.isNullOrEmpty(dbstatus) && dbstatus.equals("0")) {
                        String cashBag = PrefsUtil.getString2("cashBag", "");
                        if (!CommonUtils.isNullOrEmpty(cashBag)) {
                            showWebDialog(cashBag,CommonUtils.parseQueryParams(cashBag));
                        } else {
                            Message message = new Message();
                            message.what = 20;
                            EventBusHelper.sendEvent(message);
                        }
                    } else{
                        if(capsule != null && !TextUtils.isEmpty(capsule.getAppTargetUrl()))
                        DeepLinkHandler.openTitledUrl(MyBetsActivity.this, capsule.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(capsule.getSubject()) ?  capsule.getSubject() : "");

                    }
                }
            } else if (response.result == 30004) {
                String cashBag = PrefsUtil.getString2("cashBag", "");
                if (!CommonUtils.isNullOrEmpty(cashBag)) {
                    showWebDialog(cashBag,CommonUtils.parseQueryParams(cashBag));
                } else {
                    Message message = new Message();
                    message.what = 20;
                    EventBusHelper.sendEvent(message);
                }
            } else {
                if(!CommonUtils.isNullOrEmpty(response.info)) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setMessage(response.info);
                    messageDialog.show();
                }
            }
        }
    }
    /**
     * Opens the cashBag string in a web dialog. The width and height are read from the map built
     * from that same string, and an empty string is passed for either one when it is absent.
     */
    private void showWebDialog(String info, Map<String, String> map) {
        String width = map.get("width");
        String height = map.get("height");
        WebViewDialogFragment.newInstance(info, CommonUtils.isNullOrEmpty(width) ? "" : width,
                CommonUtils.isNullOrEmpty(height) ? "" : height
        ).showIfNotAdded(getSupportFragmentManager(), "");
    }
    /**
     * Handles the profile fetch made by pull-to-refresh. On success the user object is serialized
     * to JSON and stored through UserUtils.login, then a what 48 event is posted, which onEvent in
     * this activity handles by redrawing the balance.
     */
    public void ApiHandlerGetUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {
                    UserInfo userInfo = (UserInfo) response.data;
                    UserUtils.login(JSON.toJSONString(userInfo));
                    Message message = new Message();
                    message.what = 48;
                    EventBusHelper.sendEvent(message);

                }
            }
        }

    }

    /**
     * Inflates the custom title bar and keeps the views that updateLoginTitle toggles. Login,
     * register, deposit and the toggle view all go to this activity's onClick, while close and
     * profile get their own listeners.
     */
    private View createTitleView() {

        View titleView = LayoutInflater.from(this).inflate(R.layout.custom_title_my_bets, null);
        loginButton = titleView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        registerButton = titleView.findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);
        depositButton = titleView.findViewById(R.id.deposit_btn);
        depositButton.setOnClickListener(this);

        guestLayout = titleView.findViewById(R.id.guest_layout);
        loggedInLayout = titleView.findViewById(R.id.loged_in_layout);

        toggleView = titleView.findViewById(R.id.toggle);
        toggleView.setOnClickListener(this);

        balanceText = titleView.findViewById(R.id.balance_text);

        View closeView = titleView.findViewById(R.id.close_btn);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        profileLayout = titleView.findViewById(R.id.person_center_layout);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile area opens the me screen through a URI handed to DeepLinkHandler
                // rather than through an explicit intent.
                Uri data = Uri.parse("melnofen://me");
                DeepLinkHandler.handleMelnofenUri(MyBetsActivity.this, data);
            }
        });

        return titleView;
    }

    @Override
    protected View initContentView() {
        // Binds the tab header, the guest empty-state panel, the refresh layout and the capsule
        // image. The order capsule is requested only for a logged-in user, so
        // ApiHandleOrderCapsule runs only in that case.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_my_bets, null);

        openTab = contentView.findViewById(R.id.open_bets_layout);
        openTabText = contentView.findViewById(R.id.open_bets_label);
        badgeText = contentView.findViewById(R.id.open_bets_badge);
        badgeLayout = contentView.findViewById(R.id.red_spot);
        historyTab = contentView.findViewById(R.id.bets_history);
        openTab.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);
        emptyLayout = contentView.findViewById(R.id.bets_empty_layout);
        hintText = contentView.findViewById(R.id.notice_text);
        loginLink = contentView.findViewById(R.id.login_link);
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 1 so that onActivityResult refreshes the title and the
                // visible list after login. The title bar's login button uses plain startActivity
                // and gets no such callback.
                Intent intent = new Intent(MyBetsActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        helpText = contentView.findViewById(R.id.help_link);
        helpText.setOnClickListener(this);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setOnRefreshListener(refreshListener);
        capsuleImage = contentView.findViewById(R.id.capsule_image);
        if(UserUtils.isLogin()) {
            MelnofenApi.getActivityGroupByPosition("orderCapsule", mApiHandler, "ApiHandleOrderCapsule");
        }
        return contentView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs for any result code once the login screen returns, and the title is rebuilt first.
        // On the open tab the open bets list is refreshed. On the history tab the fragments are
        // swapped, which a guest tab tap never did, history loads once, and openBetsLoaded is
        // cleared so that switching back loads open bets.
        if (requestCode == 1) {
            updateLoginTitle();
            if (currentTab == 0) {
                openBetsFragment.refreshBets();
            } else {
                getSupportFragmentManager().beginTransaction().show(betHistoryFragment).
                        hide(openBetsFragment).commitAllowingStateLoss();
                if (!historyLoaded) {
                    historyLoaded = true;
                    betHistoryFragment.loadTickets();
                }
                openBetsLoaded = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the title views before updateLoginTitle below reads them.
        setCoustomTitle(createTitleView());
        // Both fragments are added to the same container and tagged with their class names; the
        // show/hide below decides which one is visible. Fragments restored with the activity are
        // reused rather than added again.
        openBetsFragment = (OpenBetsFragment) getSupportFragmentManager().findFragmentByTag(OpenBetsFragment.class.getName());
        if (openBetsFragment == null) {
            openBetsFragment = new OpenBetsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.betsa_content_layout, openBetsFragment,
                    openBetsFragment.getClass().getName()).commitAllowingStateLoss();
        }

        betHistoryFragment = (BetHistoryFragment) getSupportFragmentManager().findFragmentByTag(BetHistoryFragment.class.getName());
        if (betHistoryFragment == null) {
            betHistoryFragment = new BetHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.betsa_content_layout, betHistoryFragment,
                    betHistoryFragment.getClass().getName()).commitAllowingStateLoss();
        }

        // The showHistory extra picks the starting tab. Unlike a tab tap, this swaps the fragments
        // even for guests, while loading runs only for a logged-in user. openBetsLoaded is set
        // even for a guest, so a later tap on the open tab starts no load.
        if (getIntent() != null && getIntent().getBooleanExtra("showHistory", false)) {
            currentTab = 1;
            getSupportFragmentManager().beginTransaction().show(betHistoryFragment)
                    .hide(openBetsFragment).commitAllowingStateLoss();
            if (UserUtils.isLogin()) {
                historyLoaded = true;
                betHistoryFragment.loadTickets();
            }
        } else {
            currentTab = 0;
            openBetsLoaded = true;
            getSupportFragmentManager().beginTransaction().show(openBetsFragment)
                    .hide(betHistoryFragment).commitAllowingStateLoss();
            if (UserUtils.isLogin()) {
                openBetsFragment.restartLoading();
            }
        }

        updateLoginTitle();
        updateTabs();
        // Registered at the end of onCreate and unregistered in onDestroy, so onEvent runs only
        // while this activity's views are bound.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Restyles both tabs from currentTab, setting the selected state and a bold label on the
     * active tab. The badge shows the stored open bets count only when it is above 0 and the user
     * is logged in. For guests it also sets the empty-state hint for the tab: the help link is
     * visible on open bets and invisible, keeping its space, on history.
     */
    private void updateTabs() {

        openTab.setSelected(currentTab == 0);
        openTabText.setTypeface(currentTab == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        historyTab.setSelected(currentTab == 1);
        historyTab.setTypeface(currentTab == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        openBetsCount = PrefsUtil.getInt2("sp_open_bets_num", 0);

        if (openBetsCount > 0 && UserUtils.isLogin()) {
            badgeLayout.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(openBetsCount + "");
        } else {
            badgeLayout.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        }
        if (!UserUtils.isLogin()) {
            if (currentTab == 0) {
                hintText.setText(getResources().getString(R.string.betsa_no_open_bets));
                helpText.setVisibility(View.VISIBLE);
            } else {
                hintText.setText(getResources().getString(R.string.betsa_no_history_bets));
                helpText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receives event bus posts on the main thread and casts every one to Message, acting only on
     * what 48. The balance text is rewritten with the currency unit from BetSlipHolder unless the
     * user's show_count preference equals hide, ignoring case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object eventObj) {
        Message event = (Message) eventObj; {
            if (event.what == 48) {
                        UserInfo userInfo = UserUtils.getUserInfo();
                        if (userInfo != null) {
                            String visibilityPref = PrefsUtil.getString2("show_count" + userInfo.userId, null);
                            if(balanceText!=null && !"hide".equalsIgnoreCase(visibilityPref)){
                                balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) +" "+ BetSlipHolder.getInstance().getCurrencyUnit());
                            }
                        }

                }
            }
        }


    /**
     * Switches the title between the guest and logged-in layouts and toggles the empty-state panel
     * to match. For a logged-in user it sets the deposit button background, then uses the per-user
     * show_count preference to show either the hidden-balance string with no deposit button, or
     * the formatted balance with the button.
     */
    public void updateLoginTitle() {
        if (UserUtils.isLogin()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);
            depositButton.setOnClickListener(this);

            UserInfo userInfo = UserUtils.getUserInfo();
            updateDepositBackground(userInfo);

            balanceVisibilityPref = PrefsUtil.getString2("show_count" + userInfo.userId, null);
            if (!CommonUtils.isNullOrEmpty(balanceVisibilityPref) && balanceVisibilityPref.equalsIgnoreCase("hide") ) {
                balanceText.setText(getResources().getString(R.string.main_balance_hidden));
                depositButton.setVisibility(View.GONE);
            } else {
                balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) +" ");
                depositButton.setVisibility(View.VISIBLE);
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            loggedInLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the deposit button background from the country code and the parsed balance. Below that
     * country's threshold the light drawable is used, otherwise the other one, and a code outside
     * these four leaves the background unchanged. For example, ug with a balance of 350 is under
     * 500 and gets the light drawable, while ng with exactly 50 is not under 50.
     */
    private void updateDepositBackground(UserInfo userInfo) {
        if (userInfo.country.equalsIgnoreCase("ke")) {
            if (Float.parseFloat(userInfo.balance) < 20) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_light_btn));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_bg_nigeria));
            }
        }
        if (userInfo.country.equalsIgnoreCase("ug")) {
            if (Float.parseFloat(userInfo.balance) < 500) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_light_btn));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_bg_nigeria));
            }
        }
        if (userInfo.country.equalsIgnoreCase("ng")) {
            if (Float.parseFloat(userInfo.balance) < 50) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_light_btn));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_bg_nigeria));
            }
        }
        if (userInfo.country.equalsIgnoreCase("gh")) {
            if (Float.parseFloat(userInfo.balance) < 1) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_light_btn));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_bg_nigeria));
            }
        }
    }

    /**
     * Shared handler for the title buttons and the help link. Login and register open their
     * screens with no result callback, while deposit and help open web pages by path through
     * WebNavigator.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(loginButton)) {
            clickEvent("Home_Login");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (v.equals(registerButton)) {
            clickEvent("Home_Register");
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        } else if (v.equals(depositButton)) {
            clickEvent("Home_CloseHint_Deposit");
            WebNavigator.openPageByPath(this, "/deposit.html");
        } else if (v.equals(helpText)) {
            WebNavigator.openPageByPath(this, "/cashHowPlay.html");
        }
    }
}
