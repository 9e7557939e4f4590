/*
 * Runs the account screen: a pull-to-refresh RecyclerView whose adapter shows a three-entry list
 * (the shared AccountInfo, the integer 6 and a PromoItem), along with game lists and counters
 * filled in from server replies. Requests go through MelnofenApi with messageHandler and a
 * callback name, and each callback name matches a public method below that takes the reply,
 * updates accountInfo or the adapter, and redraws. Lifecycle hooks, EventBus messages and clicks
 * mostly come down to refreshUserState, then refreshAdapter, then requestData. The refreshing flag
 * links a spinner that was started to the reply that must stop it. onCreateView must run before
 * any redraw can attach the adapter to the list.
 */
package com.melnofen.android.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.me.MenuItem2;
import com.melnofen.android.adapter.me.MeListAdapterNew;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.firebase.FirebaseTokenManager;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.AccountInfo;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig;
import com.melnofen.android.model.CouponList;
import com.melnofen.android.model.GameInfo3;
import com.melnofen.android.model.OperatorInfo;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.service.DownLoadService;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.NGKycDialogActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.ResetPasswordActivity;
import com.melnofen.android.uitls.BonusConfig;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.BpsDetailsDialog;
import com.melnofen.android.widget.dialog.CoinDetailsDialog;
import com.melnofen.android.widget.dialog.ConfirmActionDialog;
import com.melnofen.android.widget.dialog.ConfirmDialog;
import com.melnofen.android.widget.dialog.MenuPopupWindow;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class MeFragment extends BaseFragment {
    /**
     * Filled once by initData in a fixed order: index 0 is accountInfo, index 1 is the integer 6,
     * index 2 is a PromoItem. The what==3 event branch overwrites index 2, so that order must not
     * change.
     */
    private ArrayList<Object> adapterItems = new ArrayList<>();
    /**
     * This same instance is the first entry of adapterItems, because refreshUserState returns the
     * field itself. Changing loginStatus or userInfo here is therefore enough for the adapter to
     * show it on the next notifyDataSetChanged. The code sets loginStatus to 0 when signed out, 1
     * once user data is in, 2 while a refresh is running, and 3 after the status bar is tapped.
     */
    private AccountInfo accountInfo = new AccountInfo();
    private MeListAdapterNew adapter;
    private RecyclerView recyclerView;
    private MenuPopupWindow menuPopup;
    /**
     * Set to true when a refresh spinner is started. Only the reply handlers and finishRefresh
     * clear it, and they stop the spinner only while it is true.
     */
    private boolean refreshing = false;
    /**
     * Passed to adapter.setAutoRefresh on every redraw. onDestroy sets it to true and onResume
     * sets it back to false.
     */
    private boolean destroyed;
    private CoinDetailsDialog coinDialog;
    /**
     * Six buckets filled by sortItemsByType from GameInfo3.getType values 3, 2, 1, 0, 4 and 5. The
     * first four go to the adapter. Type 4 feeds the dialog opened from name_for_gp and type 5
     * feeds the dialog opened from ll_current_balance.
     */
    private ArrayList<GameInfo3> typeThreeItems = new ArrayList<>();
    private ArrayList<GameInfo3> typeTwoItems = new ArrayList<>();
    private ArrayList<GameInfo3> typeOneItems = new ArrayList<>();
    private ArrayList<GameInfo3> typeZeroItems = new ArrayList<>();
    private ArrayList<GameInfo3> typeFourItems = new ArrayList<>();
    private ArrayList<GameInfo3> typeFiveItems = new ArrayList<>();
    private LinearLayout backToTopView;
    private LinearLayoutManager layoutManager;
    private BpsDetailsDialog bpsDialog;
    /**
     * Sent with the activity-point request. ApiHandleUserInfo sets it from the country code. An
     * unmatched country keeps the previous value, which starts at 0.
     */
    private int countryId = 0;
    /**
     * Latest FirstDepositBonus text from ApiHandleDepositConfig. It is copied onto the user info
     * whenever refreshUserState or ApiHandleUserInfo runs, so a value that arrives later only
     * appears after the next of those calls.
     */
    private String firstDepositBonus;
    private OperatorPhoneDialog operatorPhoneDialog;
    private ConfirmActionDialog updateDialog;
    /**
     * Reply from the update check. updateClickListener needs it to start the download, and it is
     * null until a check succeeds.
     */
    private AppConfig appConfig;
    /**
     * The three flags are set to true one by one in the permission callback in downloadUpdate and
     * are never reset, so a grant from an earlier attempt still counts on later attempts by this
     * fragment.
     */
    private boolean readStoragePermitted = false;
    private boolean writeStoragePermitted = false;
    private boolean notificationPolicyPermitted = false;
    /**
     * Built once and reused for every delayed refresh posted by onHiddenChanged. Its callback
     * entry names DelayedRefresh as the method that handles the delayed message.
     */
    private Bundle callbackBundle;
    private PullRefreshLayout refreshLayout;
    /**
     * Pull-to-refresh: when signed in, it starts the spinner, marks the account as refreshing
     * (status 2) and reloads everything. When signed out, it shows the signed-out state and stops
     * the spinner at once, because no reply will come to stop it.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (UserUtils.isLogin()) {
                refreshLayout.setRefreshing(true);
                refreshing = true;
                accountInfo.loginStatus = 2;
                // The deposit-config request runs before requestData repeats it, so
                // firstDepositBonus has two chances to be filled before the user-info reply copies
                // it.
                MelnofenApi.getMessageList(messageHandler, "deposit", "ApiHandleDepositConfig");
                refreshAdapter();
                requestData();
            } else {
                accountInfo.loginStatus = 0;
                refreshAdapter();
                refreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Single click handler that the adapter and the back-to-top view route through; it branches on
     * view id. Most actions that need an account send a signed-out user to LoginActivity instead.
     */
    private View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    if (!UserUtils.isLogin()) {
                        logEvent("Me_Login");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // When already signed in, the login area does something only for country
                        // "ng". There it opens the KYC screen with CAN_NOT_FINISH set to false.
                        // Other countries do nothing.
                        if (UserUtils.getCountry().equals("ng")) {
                            Intent intent = new Intent(getActivity(), NGKycDialogActivity.class);
                            intent.putExtra("CAN_NOT_FINISH", false);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.iv_notice_msg:

                    // Switches the stored show/hide preference. A stored "hide" in any letter case
                    // becomes "Show", and anything else, including empty, becomes "Hide". For
                    // example, "HIDE" becomes "Show" and "Show" becomes "Hide". Nothing happens
                    // when there is no stored user info.
                    if (UserUtils.getUserInfo() != null) {
                        String storedValue = PrefsUtil.getString2("show_count" + UserUtils.getUserInfo().userId, "");
                        String newValue = "Hide";
                        if (!CommonUtils.isNullOrEmpty(storedValue) && storedValue.equalsIgnoreCase("hide")) {
                            newValue = "Show";
                        }

                        // A signed-in user gets a per-user key ("show_count" plus userId), posts
                        // event 74 and redraws. Otherwise the shared "show_count" key is written
                        // with no redraw.
                        if (UserUtils.isLogin()) {
                            PrefsUtil.putString("show_count" + UserUtils.getUserInfo().userId, newValue);
                            Message msg = new Message();
                            msg.what = 74;
                            EventBusHelper.sendEvent(msg);
                            refreshAdapter();
                        } else {
                            PrefsUtil.putString("show_count", newValue);
                        }
                    }

                    break;
                case R.id.ll_bottom:
                    recyclerView.smoothScrollToPosition(0);
                    break;
                case R.id.btn_deposit:
                    logEvent("Me_Deposit");
                    if (UserUtils.isLogin()) {
                        WebNavigator.openPageByPath(getActivity(), "/deposit.html");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                case R.id.btn_withdraw:
                    logEvent("Me_Withdraw");
                    if (UserUtils.isLogin()) {
                        WebNavigator.openPageByPath(getActivity(), "/withdraw.html");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                case R.id.setting:
                    View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_menu, null);
                    menuPopup = new MenuPopupWindow(popupView, settingsClickListener);
                    // The negative dp offset moves the popup 81 dp to the left of the settings
                    // view's left edge.
                    menuPopup.showAsDropDown(v, CommonUtils.dpToPx(MyApp.appInstance, -81.0F), 0);
                    break;
                case R.id.ll_kyc:
                case R.id.tv_phone_number:
                    // The tapped view's tag holds the phone number as a String. Views without a
                    // tag are ignored.
                    if (v.getTag() != null) {
                        CallSmsHelper.callPhone(getActivity(), (String) v.getTag());
                    }
                    break;
                case R.id.btn_help:
                case R.id.ll_help:
                    openHelpConversation();
                    break;
                case R.id.tv_call1:

                    logEvent("Me_Call");
                    callFirstOperator();
                    break;
                case R.id.tv_call2:

                    logEvent("Me_Call");
                    callSecondOperator();
                    break;
                case R.id.ll_call_us:
                case R.id.tv_call:
                    // Always dials the first hotline number, when a list of numbers exists.
                    String[] numbers = CountryManager.getHotlineNumbers();
                    if (numbers != null) {
                        logEvent("Me_Call");
                        CallSmsHelper.callPhone(getActivity(), numbers[0]);
                    }
                    break;
                case R.id.ll_deposit_help:
                    logEvent("Me_DepositHelp");
                    WebNavigator.openPageByPath(getActivity(), "/transactionStatus.html");
                    break;
                case R.id.tv_faq:
                    // With two or more operators the user picks one in a dialog. With exactly one,
                    // that number is dialled straight away. With none or null, nothing happens.
                    ArrayList<OperatorInfo> callList = CountryManager.getCallUsList();
                    if (callList != null && callList.size() > 1) {
                        showCallChoiceDialog();
                    } else {
                        if (callList != null && callList.size() > 0) {
                            logEvent("Me_Call");
                            CallSmsHelper.callPhone(getActivity(), callList.get(0).getOperatorPhone());
                        }
                    }
                    break;
                // Shows status 3 at once, then posts a message that calls HandlerRefreshBalance
                // after 500 ms. That method reloads the data, and the user-info reply sets the
                // status back to 1.
                case R.id.active_status_bar:
                    accountInfo.loginStatus = 3;
                    refreshAdapter();

                    Message rMsg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("callback", "HandlerRefreshBalance");
                    rMsg.setData(bundle);
                    messageHandler.sendMessageDelayed(rMsg, 500);
                    break;
                case R.id.ll_bonus_status:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                case R.id.ll_logout:
                    showLogoutDialog();
                    break;
                case R.id.name_for_gp:
                    // Maps the currency unit to a label, for example "KSH" becomes "Ksh". An
                    // unknown unit leaves the label null. The dialog is built only once, so the
                    // label from its first creation stays for later opens.
                    String area = null;
                    if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ghs")) {
                        area = "Ghs";
                    }
                    if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ksh")) {
                        area = "Ksh";
                    }
                    if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ush")) {
                        area = "Ush";
                    }
                    if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ngn")) {
                        area = "Ngn";
                    }
                    if (bpsDialog == null) {
                        bpsDialog = new BpsDetailsDialog(getActivity(), area);
                    }
                    // Gives the dialog the type-4 bucket. That list object is refilled in place by
                    // ApiHandleGetSportGameSelf.
                    bpsDialog.setEvents(typeFourItems);
                    bpsDialog.show(getFragmentManager(), "bps");
                    break;
                case R.id.ll_current_balance_main:
                    logEvent("Me_Balance");
                    WebNavigator.openPageByPath(getActivity(), "/transactions.html");
                    break;
                case R.id.ll_jackpot:
                    if (UserUtils.isLogin()) {
                        logEvent("Me_BetHistory");
                        WebNavigator.openPageByPath(getActivity(), "/jackpotHistory.html");
                    }
                    break;
                case R.id.tv_customer_service:
                    CommonUtils.showSupportChat();
                    break;
                case R.id.tv_share_slip:
                    CommonUtils.shareBetslip(getActivity());
                    break;
                case R.id.ll_current_balance:
                    if (getActivity() != null) {
                        if (coinDialog == null) {
                            coinDialog = new CoinDetailsDialog(getActivity());
                        }
                        // Gives the dialog the type-5 bucket. Nothing happens when there is no
                        // host activity.
                        coinDialog.setEvents(typeFiveItems);
                        coinDialog.showDialogSafely(getActivity().getSupportFragmentManager(), "coins");
                    }
                    break;
                case R.id.online_gifts:
                    logEvent("Me_Gift");
                    if (!UserUtils.isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {

                        DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://gifts"));
                    }
                    break;
                case R.id.promotions:
                    logEvent("Me_Promotions");
                    DeepLinkHandler.openTitledUrl(getActivity(), "/promotions.html", "Promotions");
                    break;
                case R.id.iv_sport_bonus:
                    if (UserUtils.isLogin()) {
                        // Stores today's date as a day/month/year string and clears the new-bonus
                        // flag before opening the sport bonus page. The casino branch below does
                        // the same with its own setters.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date curDate = new Date(System.currentTimeMillis());
                        BonusConfig.setSportBonusUpdateDate(formatter.format(curDate));
                        BonusConfig.setNewSportBonus(false);
                        WebNavigator.openPageByPath(getActivity(), "sportBonus");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    break;
                case R.id.iv_casino_bonus:
                    if (UserUtils.isLogin()) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date curDate = new Date(System.currentTimeMillis());
                        BonusConfig.setCasinoBonusUpdateDate(formatter.format(curDate));
                        BonusConfig.setNewCasinoBonus(false);
                        WebNavigator.openPageByPath(getActivity(), "casinoBonus");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                case R.id.tv_promo_name:
                    String advertisement = (String) v.getTag();
                    if (!CommonUtils.isNullOrEmpty(advertisement)){
                        JSONObject responseData = JSON.parseObject(advertisement);
                        String tournamentId = responseData.getString("tournamentId");
                        String sportCategoryId = responseData.getString("sportCategoryId");
                        String sportId = responseData.getString("sportId");

                        DeepLinkHandler.handleMelnofenUri(getActivity(),
                                Uri.parse(String.format("melnofen://sport?sportId=%s&sportCategoryId=%s&tournamentId=%s",
                                        CommonUtils.isNullOrEmpty(sportId) ? "" : sportId,
                                        CommonUtils.isNullOrEmpty(sportCategoryId) ? "" : sportCategoryId,
                                        CommonUtils.isNullOrEmpty(tournamentId) ? "" : tournamentId
                                )));
                    }
                    break;
            }
        }
    };
    /**
     * Handles the items of the settings popup that mainClickListener opens.
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.log_out_layout:
                    showLogoutDialog();
                    break;
                case R.id.option_about_us:
                    logEvent("About_FAQ");
                    WebNavigator.openPageByPath(getActivity(), "/faq.html");
                    break;
                case R.id.option_join_us:
                    // Sends the current version name to the update check, and ApiHandleCheckUpdate
                    // handles the reply. Any exception here is printed and the tap does nothing
                    // more.
                    try {
                        logEvent("About_Update");
                        String versionName = CommonUtils.getVersionName(getActivity());
                        MelnofenApi.getAppInfo(UserUtils.getToken(), versionName, "1", messageHandler, "ApiHandleCheckUpdate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.option_exit:
                    startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                    break;
                case R.id.option_free_audio:
                    // Signs out of Facebook before asking again for public_profile, then registers
                    // a callback on the host's callbackManager. This cast requires the host to be
                    // MainActivity. When the login succeeds, the access token, user id and
                    // application id are sent to bind the account, and ApiHandlerBindFacebook
                    // handles the reply.
                    if (LoginManager.getInstance() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile"));
                    }

                    LoginManager.getInstance().registerCallback(((MainActivity) getActivity()).callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            MelnofenApi.bindPhoneByFacebook(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(),
                                    loginResult.getAccessToken().getApplicationId(), messageHandler, "ApiHandlerBindFacebook");
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showMessage("cancel");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            ToastUtil.showMessage("error：" + error.toString());
                        }
                    });
                    break;
                case R.id.tip_me:
                    Intent intent = new Intent(getActivity(), NGKycDialogActivity.class);
                    intent.putExtra("CAN_NOT_FINISH", false);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Button handler for the operator-choice dialog: the two titles dial the first or second
     * operator, and cancel closes the dialog.
     */
    private View.OnClickListener operatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.call_controller_title1:
                    callFirstOperator();
                    break;
                case R.id.call_controller_title2:
                    callSecondOperator();
                    break;
                case R.id.cancel:
                    dismissCallDialog();
                    break;
            }
        }
    };
    private ConfirmDialog logoutDialog;
    /**
     * On confirm, it removes the stored betslip stakes and the unread-message count, signs out,
     * restarts the push socket and reports the Firebase token again. This branch does not close
     * the dialog. dismissLogoutDialog is called from the what==2 event branch.
     */
    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_submit:
                    PrefsUtil.removeKey("sp_betslip_per_stake_String");
                    PrefsUtil.removeKey("sp_betslip_per_stake_String_multiple");
                    PrefsUtil.removeKey("message_num");
                    logEvent("Me_Logout");
                    UserUtils.logout();
                    PushSocketManager.getInstance().restart();
                    FirebaseTokenManager.getInstance().fetchTokenAndReport();
                    break;
                case R.id.dialog_cancel:
                    dismissLogoutDialog();
                    break;
            }
        }
    };
    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Starts the download only when a successful update check has stored appConfig.
                // Otherwise this button does nothing.
                case R.id.right_button:
                    logEvent("Update_Update");
                    if (appConfig != null) {
                        downloadUpdate(appConfig);
                        dismissUpdateDialog();
                        ToastUtil.showMessage(getResources().getString(R.string.me_up_to_date_hint));
                    }
                    break;
                case R.id.left_button:
                    logEvent("Update_Later");
                    dismissUpdateDialog();
                    break;
            }
        }
    };
    /**
     * Personal-center menu from ApiHandleGetHistoryItemNew. menuItemClickListener reads it by
     * position.
     */
    private List<MenuItem2> menuItems;
    private View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    int dataIndex = (int) v.getTag();
                    if (menuItems != null && menuItems.size() > 0) {
                        String menuLink = menuItems.get(dataIndex).getMenu_link();
                        if (!CommonUtils.isNullOrEmpty(menuLink)) {
                            if (menuLink.startsWith("melnofen://")) {
                                DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse(menuLink));
                            } else if (menuLink.contains("notice") || menuLink.contains("profile/history/bet")) {
                                if (UserUtils.isLogin()) {
                                    DeepLinkHandler.openTitledUrl(getActivity(), menuLink, "Acmecasino");
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    private String customerServiceKey;

    /**
     * Every event delivered here is cast to Message. Code 1 reloads everything. Code 2 closes the
     * logout dialog, shows the signed-out state, scrolls to the top, clears show_time and hides
     * the settings popup. Code 3 swaps the customer-service key into list index 2. Code 71 only
     * redraws. Any other code, including the 74 this class posts, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        final Message message = (Message) event;
        if (message.what == 1) {
            MelnofenApi.getMessageList(messageHandler, "deposit", "ApiHandleDepositConfig");
            refreshUserState();
            refreshAdapter();
            requestData();
        } else if (message.what == 2) {
            dismissLogoutDialog();
            refreshUserState();
            refreshAdapter();
            recyclerView.smoothScrollToPosition(0);
            PrefsUtil.putString("show_time", "");
            if (menuPopup != null) {
                menuPopup.setGroupVisible(false);
                menuPopup.dismiss();
            }
        } else if (message.what == 3) {
            // Index 2 exists because initData always adds three entries before the list can be
            // non-empty. This branch does not redraw, so the new key shows on the next
            // refreshAdapter.
            if (adapterItems.size() > 0) {
                adapterItems.remove(2);
                adapterItems.add(2, getCustomerServiceKey());
            }
        } else if (message.what == 71) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chooses a string key by area code. Unknown areas fall back to the Uganda key. The result is
     * also kept in customerServiceKey.
     */
    private String getCustomerServiceKey() {
        if (UserUtils.getAreaInfo().equals("ug")) {
            customerServiceKey = "me_customer_uganda";
        } else if (UserUtils.getAreaInfo().equals("ke")) {
            customerServiceKey = "me_customer_kenya";
        } else if (UserUtils.getAreaInfo().equals("gh")) {
            customerServiceKey = "me_customer_ghana";
        } else if (UserUtils.getAreaInfo().equals("ng")) {
            customerServiceKey = "me_customer_ng";
        } else {
            customerServiceKey = "me_customer_uganda";
        }
        return customerServiceKey;
    }

    private void dismissLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown while the host starts, before its view exists: onCreateView loads everything then.
        if (!hidden && refreshLayout != null) {
            refreshUserState();
            refreshAdapter();
            if (UserUtils.isLogin()) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                Message rMsg = new Message();
                if (callbackBundle == null) {
                    callbackBundle = new Bundle();
                    callbackBundle.putString("callback", "DelayedRefresh");
                }
                rMsg.setData(callbackBundle);
                messageHandler.sendMessageDelayed(rMsg, 500);
            } else {
                accountInfo.loginStatus = 0;
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Error path for replies. It stops the spinner only when this screen started it, and it first
     * shows whatever login state is stored.
     */
    private void finishRefresh() {
        if (refreshing) {
            refreshUserState();
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    public void HandlerRefreshBalance(Message msg) {
        requestData();
    }

    /**
     * Same work as the signed-in pull-to-refresh except for starting the spinner, which
     * onHiddenChanged has already done.
     */
    public void DelayedRefresh(Message msg) {
        refreshing = true;
        accountInfo.loginStatus = 2;
        MelnofenApi.getMessageList(messageHandler, "deposit", "ApiHandleDepositConfig");
        refreshAdapter();
        requestData();
    }

    /**
     * arg1==1 and result==1 with UserInfo data store the user as JSON, attach firstDepositBonus,
     * set status 1, stop the spinner and then request coins, betslip bonus and activity points.
     * Result 1007 shows the server text and signs the user out. Other failures only stop the
     * spinner.
     */
    public void ApiHandleUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) response.data;
                    UserUtils.login(JSON.toJSONString(userInfo));
                    userInfo.firstDepositBonus = firstDepositBonus;
                    accountInfo.userInfo = userInfo;
                    accountInfo.loginStatus = 1;
                    refreshAdapter();
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.setRefreshing(false);
                    }
                    // Country code to id: ke gives 202, ug gives 201, ng gives 203 and gh gives
                    // 205, for example "KE" gives 202. The checks ignore letter case, and an
                    // unmatched code leaves countryId as it was.
                    if (UserUtils.getCountry().equalsIgnoreCase("ke")) {
                        countryId = 202;
                    }
                    if (UserUtils.getCountry().equalsIgnoreCase("ug")) {
                        countryId = 201;
                    }
                    if (UserUtils.getCountry().equalsIgnoreCase("ng")) {
                        countryId = 203;
                    }
                    if (UserUtils.getCountry().equalsIgnoreCase("gh")) {
                        countryId = 205;
                    }
                    MelnofenApi.getUserInfoCenter(messageHandler, "ApiHandlegetGameCoins");
                    MelnofenApi.getBetslipBonus(messageHandler, "ApiHandlegetGetBetslipBonus");
                    MelnofenApi.getActivityPoint(messageHandler, "ApiHandlegetBpsNumber", countryId);
                }
            } else if (response.result == 1007) {
                ToastUtil.showMessage(response.info);
                UserUtils.logout();
                finishRefresh();
            } else {
                finishRefresh();
            }
        } else {
            finishRefresh();
        }
    }


    /**
     * Keeps only messages.FirstDepositBonus from the deposit config. Failures and replies without
     * that key leave the earlier value in place.
     */
    public void ApiHandleDepositConfig(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    JSONObject data = ((JSONObject) response.data).getJSONObject("messages");
                    if (data != null) {
                        if (data.containsKey("FirstDepositBonus")) {
                            firstDepositBonus = data.getString("FirstDepositBonus");
                        }
                    }
                }
            }
        }
    }

    public void ApiHandlegetBpsNumber(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    // The reply's "dot" value becomes the adapter's coupon count.
                    int bpsNumber = ((JSONObject) response.data).getInteger("dot");
                    if (adapter != null) {
                        adapter.setCouponCount(bpsNumber);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void ApiHandlegetGameCoins(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    // The reply's "bcc" value becomes the adapter's free-bet count.
                    int gameCoins = ((JSONObject) response.data).getInteger("bcc");
                    if (adapter != null) {
                        adapter.setFreeBetCount(gameCoins);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void ApiHandlegetGetBetslipBonus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    JSONObject data = (JSONObject) response.data;
                    // The reply's keys "0" and "1" carry the cash amount and the bonus amount.
                    double cashAmount = data.getDouble("0");
                    double bonusAmount = data.getDouble("1");
                    if (adapter != null) {
                        adapter.setCashAmount(cashAmount);
                        adapter.setBonusAmount(bonusAmount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void ApiHandleGetCoupon(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof CouponList) {
                    CouponList couponList = (CouponList) response.data;
                    // Gift count is the number of coupons, plus one when an unactivated coupon
                    // exists. For example, three coupons and one pending give 4.
                    accountInfo.giftsNum = couponList.couponVos.size();
                    if (couponList.nonActivatedCouponVo != null) {
                        accountInfo.giftsNum++;
                    }
                    accountInfo.loginStatus = 1;
                    refreshAdapter();

                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        } else {
            finishRefresh();
        }
    }

    public void ApiHandleGetMessageNumr(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    // The stored emailNum is removed again at logout.
                    PrefsUtil.putString("message_num", ((JSONObject) response.data).getString("emailNum"));
                }
            }
        }
    }

    public void ApiHandleGetHistoryItem(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof List) {
                    // This local list shadows the menuItems field, so this path does not change
                    // what menuItemClickListener reads.
                    List<MenuItem2> menuItems = (List<MenuItem2>) response.data;
                    adapter.setHistoryItems((ArrayList<MenuItem2>) menuItems, menuItemClickListener);
                }
            }
        }
    }

    public void ApiHandleGetHistoryItemNew(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof List) {
                    // Unlike ApiHandleGetHistoryItem, this stores the list in the field, so the
                    // click handler can find items by their tag index.
                    menuItems = (List<MenuItem2>) response.data;
                    adapter.setHistoryItems((ArrayList<MenuItem2>) menuItems, menuItemClickListener);
                }
            }
        }
    }

    public void ApiHandleGetSportGameSelf(Message msg) {
        try {
            if (msg.arg1 == 1) {
                ApiResponse response = (ApiResponse) msg.obj;
                if (response.result == 1) {
                    // The buckets are cleared before the data type is checked, so a successful
                    // reply that is not an ArrayList leaves them empty. They are cleared and
                    // refilled in place, so these same list objects stay the ones handed to the
                    // adapter and dialogs. Any exception is printed and dropped.
                    typeThreeItems.clear();
                    typeTwoItems.clear();
                    typeOneItems.clear();
                    typeZeroItems.clear();
                    typeFourItems.clear();
                    typeFiveItems.clear();
                    if (response.data instanceof ArrayList) {
                        ArrayList<GameInfo3> games = (ArrayList<GameInfo3>) response.data;
                        sortItemsByType(games);
                        if (adapter != null) {
                            adapter.setItemLists(typeThreeItems, typeTwoItems, typeOneItems, typeZeroItems);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds each game to the bucket matching its type. Types outside 0 to 5 are dropped. For
     * example, types [3, 0, 7, 5] put one game each into the three, zero and five buckets and skip
     * the game of type 7.
     */
    private void sortItemsByType(ArrayList<GameInfo3> games) {
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getType() == 3) {
                typeThreeItems.add(games.get(i));
            }
            if (games.get(i).getType() == 2) {
                typeTwoItems.add(games.get(i));
            }
            if (games.get(i).getType() == 1) {
                typeOneItems.add(games.get(i));
            }
            if (games.get(i).getType() == 0) {
                typeZeroItems.add(games.get(i));
            }
            if (games.get(i).getType() == 4) {
                typeFourItems.add(games.get(i));
            }
            if (games.get(i).getType() == 5) {
                typeFiveItems.add(games.get(i));
            }
        }
    }

    /**
     * Runs once from onCreateView. It adds the three list entries in the order the event code
     * expects, draws them, then starts loading.
     */
    private void initData() {
        adapterItems.add(refreshUserState());
        adapterItems.add(6);
        PromoItem promoItem = new PromoItem();
        adapterItems.add(promoItem);
        refreshAdapter();
        requestData();
    }

    /**
     * User info is requested only when a token exists. The menu, sport games, deposit config and
     * unread mail are requested every time.
     */
    private void requestData() {
        String token = UserUtils.getToken();
        if (!TextUtils.isEmpty(token)) {
            MelnofenApi.getUserInfo(token, messageHandler, "ApiHandleUserInfo");
        }

        MelnofenApi.getNewPerCenterConfig(messageHandler, "ApiHandleGetHistoryItemNew");
        MelnofenApi.getSportGameSelf(messageHandler, "ApiHandleGetSportGameSelf");
        MelnofenApi.getMessageList(messageHandler, "deposit", "ApiHandleDepositConfig");
        MelnofenApi.getUnreadEmail(messageHandler, "ApiHandleGetMessageNumr");

    }

    /**
     * Both branches load the stored user info and attach firstDepositBonus; only the status (1 or
     * 0) differs. It returns the shared accountInfo so initData can place that instance in the
     * list.
     */
    private AccountInfo refreshUserState() {
        if (UserUtils.isLogin()) {
            accountInfo.userInfo = UserUtils.getUserInfo();
            if (accountInfo.userInfo != null) {
                accountInfo.userInfo.firstDepositBonus = firstDepositBonus;
            }
            accountInfo.loginStatus = 1;
        } else {
            accountInfo.userInfo = UserUtils.getUserInfo();
            if (accountInfo.userInfo != null) {
                accountInfo.userInfo.firstDepositBonus = firstDepositBonus;
            }
            accountInfo.loginStatus = 0;
        }
        return accountInfo;
    }

    /**
     * Builds the adapter on first use and attaches it only if the list view exists. Later calls
     * only update the auto-refresh flag and redraw.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MeListAdapterNew(getActivity(), adapterItems, mainClickListener);
            adapter.setItemLists(typeThreeItems, typeTwoItems, typeOneItems, typeZeroItems);
            if (recyclerView == null) {
                return;
            }
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Shows back-to-top only when the last item is visible and the list can still
                    // scroll up. For example, with 10 items and the last visible position at 9, 9
                    // + 1 equals 10, so the button shows unless the list is already at the top.
                    if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        if (recyclerView.canScrollVertically(-1)) {
                            backToTopView.setVisibility(View.VISIBLE);
                        } else {
                            backToTopView.setVisibility(View.GONE);
                        }
                    } else {
                        backToTopView.setVisibility(View.GONE);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setAutoRefresh(destroyed);
        } else {
            adapter.setAutoRefresh(destroyed);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (adapter != null) {
            adapter.setAutoRefresh(true);
        }
    }

    /**
     * Dials the first operator. A missing list, a null entry or an empty number does nothing.
     * callSecondOperator does the same for index 1.
     */
    private void callFirstOperator() {
        ArrayList<OperatorInfo> list = CountryManager.getCallUsList();
        if (list != null && list.size() > 0) {
            if (list.get(0) != null) {
                if (!TextUtils.isEmpty(list.get(0).getOperatorPhone())) {
                    CallSmsHelper.callPhone(getActivity(), list.get(0).getOperatorPhone());
                }
            }
        }

    }

    private void callSecondOperator() {
        ArrayList<OperatorInfo> list = CountryManager.getCallUsList();
        if (list != null && list.size() > 1) {
            if (list.get(1) != null) {
                if (!TextUtils.isEmpty(list.get(1).getOperatorPhone())) {
                    CallSmsHelper.callPhone(getActivity(), list.get(1).getOperatorPhone());
                }
            }
        }
    }

    /**
     * Creates the confirm dialog once and reuses it. Nothing happens when the fragment has no
     * activity.
     */
    private void showLogoutDialog() {
        if (getActivity() != null) {
            if (logoutDialog == null) {
                logoutDialog = new ConfirmDialog(getActivity(), logoutClickListener);
            }
            logoutDialog.show();
        }
    }

    private void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.cancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Tags the handler with this class name before any request is sent.
        messageHandler.setTag(getClass().getName());
        View view = inflater.inflate(R.layout.fragment_me, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        backToTopView = view.findViewById(R.id.ll_bottom);
        backToTopView.setOnClickListener(mainClickListener);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setRefreshing(false);
        // Runs last because refreshAdapter needs recyclerView to attach the adapter, and the
        // refresh and back-to-top views must already exist for later callbacks.
        initData();
        return view;
    }

    /**
     * Reused choice dialog for picking between operators when tv_faq finds more than one.
     */
    private void showCallChoiceDialog() {
        if (getActivity() != null) {
            if (operatorPhoneDialog == null) {
                operatorPhoneDialog = new OperatorPhoneDialog(getActivity(), operatorClickListener);
            }
            operatorPhoneDialog.show();
        }
    }

    private void dismissCallDialog() {
        if (operatorPhoneDialog != null) {
            operatorPhoneDialog.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws from the stored login state and asks for the betslip bonus again.
        refreshUserState();
        refreshAdapter();
        destroyed = false;
        MelnofenApi.getBetslipBonus(messageHandler, "ApiHandlegetGetBetslipBonus");
    }

    /**
     * The dialog is created once. Each call replaces its message with the new version notice.
     */
    private void showUpdateDialog(String content) {
        if (getActivity() != null) {
            if (updateDialog == null) {
                updateDialog = new ConfirmActionDialog(getActivity(), updateClickListener);
            }
            updateDialog.setMessage(content);
            updateDialog.show();
        }
    }

    /**
     * Keeps appConfig for the update button. An empty new-version value means the app is current
     * and only a toast is shown. A failed result shows the server's message.
     */
    public void ApiHandleCheckUpdate(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof AppConfig) {
                    appConfig = (AppConfig) response.data;
                    if (TextUtils.isEmpty(appConfig.getNewVersion())) {
                        ToastUtil.showMessage(getResources().getString(R.string.me_up_to_date_title));
                    } else {
                        showUpdateDialog(appConfig.getNewVersionNotice());
                    }
                }
            } else {
                ToastUtil.showMessage(response.info);
            }
        }
    }

    /**
     * On success it closes the settings popup and reloads user info, so the screen shows the
     * account with Facebook bound.
     */
    public void ApiHandlerBindFacebook(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                MelnofenApi.getUserInfo(UserUtils.getToken(), messageHandler, "ApiHandleUserInfo");
            } else {
                ToastUtil.showMessage(response.info);
            }
        }
    }

    /**
     * Asks for storage and notification-policy access under request code 12. The callback runs per
     * permission and records each grant. The download service gets appConfig only once all three
     * grants are recorded and an activity is still attached.
     */
    private void downloadUpdate(final AppConfig appConfig) {
        PermissionUtils.requestPermissions(getActivity(), new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY
        }, 12, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(int requestCode, int result, String permission) {
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (result == 1) {
                        readStoragePermitted = true;
                    }
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (result == 1) {
                        writeStoragePermitted = true;
                    }
                } else if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                    if (result == 1) {
                        notificationPolicyPermitted = true;
                    }
                }
                if (readStoragePermitted && writeStoragePermitted && notificationPolicyPermitted) {
                    Intent downLoadIntent = new Intent(getActivity(), DownLoadService.class);
                    downLoadIntent.putExtra("check_update", appConfig);
                    if (getActivity() != null) {
                        getActivity().startService(downLoadIntent);
                    }
                }
            }
        });
    }

    /**
     * Tags the help-chat user with the country code when one is stored, then always opens the
     * conversation with the human-support button shown on the bot page.
     */
    private void openHelpConversation() {
        String country = UserUtils.getCountry();
        if (!CommonUtils.isNullOrEmpty(country)) {
            final UserConfig userConfig = new UserConfig.Builder().setUserTags(country).build();
            AIHelpSupport.updateUserInfo(userConfig);
        }
        final ConversationConfig conversationConfig = new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true).build();
        AIHelpSupport.showConversation(conversationConfig);
    }

    // Intentionally empty.
    public void noOp() {}
}
