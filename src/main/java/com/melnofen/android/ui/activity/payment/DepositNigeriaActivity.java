/*
 * Runs the Nigerian deposit screen, which shows a tab strip and a pager with one fragment for each
 * payment method the server returns, under a top bar with the balance, a back button and a support
 * button. onCreate reads the launch extras and starts requests whose results arrive at the public
 * Api* methods through mApiHandler. The message-list result stores the exit-popup texts and the
 * raw config, then requests the method list. That second result fills parallel lists, builds the
 * fragments and binds pager and indicator. EventBus codes refresh the balance, switch tabs, open
 * pay-method dialogs or close the screen.
 */
package com.melnofen.android.ui.activity.payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.CategoryPagerAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.DepositMethod;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.deposit.ng.BankFragment;
import com.melnofen.android.ui.fragment.deposit.ng.BankTransferFragment;
import com.melnofen.android.ui.fragment.deposit.ng.CardsFragment;
import com.melnofen.android.ui.fragment.deposit.ng.FlutterWaveFragment;
import com.melnofen.android.ui.fragment.deposit.ng.InstantTransferFragment;
import com.melnofen.android.ui.fragment.deposit.ng.OPayH5Fragment;
import com.melnofen.android.ui.fragment.deposit.ng.PalmpayFragment;
import com.melnofen.android.ui.fragment.deposit.ng.QRFragment;
import com.melnofen.android.ui.fragment.deposit.ng.QTFragment;
import com.melnofen.android.ui.fragment.deposit.ng.USSDFragment;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.SelectPayMethodDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TipsSelectPayMethodDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own top-bar and banner clicks and serves as the callback for both pay-method
 * dialogs. Each dialog callback moves the pager to the chosen tab.
 */
public class DepositNigeriaActivity extends BaseActivity implements View.OnClickListener, SelectPayMethodDialog.OnPayMethodSelectedListener,
        TipsSelectPayMethodDialog.PayMethodSelectListener {
    /**
     * Built on first use by showExitDialog and then reused, so it keeps the four texts that were
     * present when it was first shown.
     */
    private DepositMessageDialog exitDialog;
    private OperatorPhoneDialog2 serviceDialog;
    LinearLayout serviceButton;
    ImageView backButton;
    /**
     * Starts true and is set false only from stored user info in onCreate. While it is false and
     * four exit texts exist, leaving the screen goes through the exit dialog. Deposit-success
     * events set it back to true.
     */
    private boolean deposited = true;
    private TextView balanceView;
    /**
     * Holds the heading, message, primary text and secondary text, in that order, split from the
     * server's exit-popup string on "&&". The exit logic uses it only when it has exactly four
     * parts.
     */
    private String[] depositExitTexts;
    /**
     * Raw JSON text of the message-list data, passed unchanged to the payment fragments as their
     * extra argument. Empty text is passed instead while it is unset.
     */
    private String depositExtra;
    /**
     * Tab position last reported as selected by the indicator. showTipsDialog reads it to pick the
     * current payment type.
     */
    private int selectedIndex = 0;
    private Intent intent;
    private String payAmount;
    private String payBonus;
    private String depositType;
    private String configSuffix;
    private String depositIssue;
    private String depositIssueMsg;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private SelectPayMethodDialog selectPayMethodDialog;
    private LinearLayout depositFailedLayout;
    private LinearLayout payMethodButton;
    /**
     * Set from the pre-deposit result. It decides whether the pay-method event opens the tips
     * dialog with customerServiceMsg or the plain selection dialog.
     */
    private boolean depositFailed;
    private String customerServiceMsg;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * titles, payTypes, payWithLabels, payWithDetails, iconResIds and fragments each get one item,
     * in the same order, for every accepted payment method. The indicator, the pager and both
     * dialogs read them by tab position.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> payTypes = new ArrayList<>();
    private ArrayList<String>  payWithLabels = new ArrayList<>();
    private ArrayList<String> payWithDetails = new ArrayList<>();
    private ArrayList<Integer> iconResIds = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean exitDialogShownFlag = false;
    /**
     * Each field holds the most recently created fragment of its kind. A later entry of the same
     * kind replaces the reference, but both instances stay in fragments.
     */
    private QTFragment quickTellerFragment;
    private BankFragment bankFragment;
    private BankTransferFragment bankTransferFragment;
    private BankTransferFragment atmDepositFragment;
    private CardsFragment cardsFragment;
    private USSDFragment ussdFragment;
    private OPayH5Fragment opayH5Fragment;
    private PalmpayFragment palmpayFragment;
    private FlutterWaveFragment flutterWaveFragment;
    private InstantTransferFragment instantTransferFragment;
    private QRFragment qrFragment;
    private TipsSelectPayMethodDialog tipsSelectPayMethodDialog;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * The content view replaces the loading view only once both flags are true. Each list handler
     * sets its own flag and then checks the other one.
     */
    private boolean paymentListLoaded = false;
    private boolean messagesLoaded = false;

    /**
     * Rebuilds the tab strip from titles and iconResIds and runs after every method-list load,
     * creating a new navigator each time. ViewPagerHelper.bind keeps swipes and tab selection in
     * step. With adjust mode off, tabs keep their own width rather than sharing the bar. A null
     * indicator means no underline is drawn, so selection shows only through the text colour and
     * background set in the listener.
     */
    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, so iconResIds must hold at least as many items for
                // getTitleView to succeed at every position.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own icon-and-label layout. labelView and borderLayout are
                // captured per tab, so the change listener recolours only that tab.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_category_tab, null);
                RelativeLayout borderLayout = customLayout.findViewById(R.id.item_scine_rl_borderLayout);
                final ImageView imageView = customLayout.findViewById(R.id.item_scine_tv_image);
                final TextView labelView = customLayout.findViewById(R.id.item_scine_tv_title);
                imageView.setImageResource(iconResIds.get(position));
                labelView.setText(titles.get(position));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // This is the only assignment to selectedIndex. Because of the pager
                        // binding, it follows the visible page whether the change came from a tap,
                        // a swipe or setCurrentItem.
                        selectedIndex = index;
                        labelView.setTextColor(getResources().getColor(R.color.black_1b1c2c));
                        borderLayout.setBackground(getResources().getDrawable(R.drawable.selected_item_scine_bg));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        labelView.setTextColor(getResources().getColor(R.color.white_f2f8ff));
                        borderLayout.setBackground(getResources().getDrawable(R.drawable.bg_bg));
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager. The selected styling then follows through
                        // the indicator's binding to the pager.
                        viewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Creates the adapter once, on the first load, over the fragments list, and later loads only
     * notify it. The offscreen limit is set to the fragment count at creation, so that many
     * neighbouring pages stay attached while switching tabs instead of being recreated.
     */
    private void refreshPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The primary button only closes the dialog and keeps the user on the screen. The secondary
     * button closes the dialog and the screen. The close icon swaps the dialog for the support
     * dialog.
     */
    private View.OnClickListener exitDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.primary_button:
                    exitDialog.dismiss();
                    break;
                case R.id.secondary_button:
                    exitDialog.dismiss();
                    finish();
                    break;
                case R.id.icon_close_view:
                    exitDialog.dismiss();
                    showServiceDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callers first check that depositExitTexts has exactly four entries, because indices 0 to 3
     * are read when the dialog is first built.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new DepositMessageDialog(DepositNigeriaActivity.this, exitDialogClickListener);
            exitDialog.setHeading(depositExitTexts[0]);
            exitDialog.setMessage(depositExitTexts[1]);
            exitDialog.setPrimaryText(depositExitTexts[2]);
            exitDialog.setSecondaryText(depositExitTexts[3]);
            exitDialog.showClose();
        }
        exitDialog.show();
    }

    /**
     * Created once with the user's country and shown again on later requests.
     */
    private void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = new OperatorPhoneDialog2(this, serviceDialogClickListener, UserUtils.getCountry());
        }
        serviceDialog.show();
    }

    /**
     * A new dialog is built on each call from the current label and detail lists. The chosen item
     * comes back through onPayMethodSelected.
     */
    private void showSelectPayMethodDialog() {
        selectPayMethodDialog = SelectPayMethodDialog.newInstance(payWithLabels, payWithDetails);
        selectPayMethodDialog.setOnPayMethodSelectedListener(DepositNigeriaActivity.this);
        selectPayMethodDialog.show(getSupportFragmentManager(), "selectPayMethodDialog");
    }

    /**
     * Reads payTypes at selectedIndex, so the method list must already have produced a tab at that
     * position. The user's choice comes back through onPayMethodSelected2.
     */
    private void showTipsDialog(String tips) {
        tipsSelectPayMethodDialog = TipsSelectPayMethodDialog.newInstance(payWithLabels, payWithDetails, tips, payTypes.get(selectedIndex));
        tipsSelectPayMethodDialog.setSelectListener(DepositNigeriaActivity.this);
        tipsSelectPayMethodDialog.show(getSupportFragmentManager(), "tipsSelectPayMethodDialog");
    }

    /**
     * Call buttons carry the number to dial in their view tag. The chat and transaction-status
     * buttons open in-app web pages by path.
     */
    private View.OnClickListener serviceDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_chat_call:
                case R.id.english_kefu_phone_call:
                case R.id.create_new_account_call_us:
                    String phone = (String) v.getTag();
                    CallSmsHelper.callPhone(DepositNigeriaActivity.this, phone);
                    break;
                case R.id.live_chat:
                case R.id.create_new_account_live_chat:
                    WebNavigator.openPageByPath(DepositNigeriaActivity.this, "live_chat_place_holder");
                    break;
                case R.id.transaction_status:
                    WebNavigator.openPageByPath(DepositNigeriaActivity.this, "/transactionStatus.html");
                    break;
                case R.id.login_service_dialog_cancel:
                    dismissServiceDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void dismissServiceDialog() {
        if (serviceDialog != null) {
            serviceDialog.cancel();
        }
    }

    /**
     * Builds the custom top bar. The balance is formatted from stored user info when the bar is
     * created and is refreshed later by the balance event. Back and support taps are routed to
     * this activity's onClick.
     */
    private View createTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.activity_top_bar_deposit, null, false);
        balanceView = titleView.findViewById(R.id.total_balance);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null && balanceView != null) {
            balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)));
        }

        backButton = titleView.findViewById(R.id.back_button);
        serviceButton = titleView.findViewById(R.id.session_bar_kefu);
        backButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        return titleView;
    }

    /**
     * Starts with the loading view shown and the content hidden. The two list handlers swap them
     * once both have succeeded.
     */
    @Override
    protected View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_deposit_custom_category, null);
        magicIndicator = contentView.findViewById(R.id.tg_magicindicator);
        viewPager = contentView.findViewById(R.id.deposit_view_pager);
        contentLayout = contentView.findViewById(R.id.fl_content_view);
        loadingLayout = contentView.findViewById(R.id.ll_loading);
        depositFailedLayout = contentView.findViewById(R.id.deposit_failed);
        payMethodButton = contentView.findViewById(R.id.deposit_select_pay_method);

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        depositFailedLayout.setOnClickListener(this);
        payMethodButton.setOnClickListener(this);
        return contentView;
    }

    /**
     * Finds the tab by detail text and ignores the given position. The loop continues after a
     * match, so when several tabs share a detail the last one wins: QR tabs at positions 2, 4 and
     * 5, all labelled "scanning QR Code", end on 5.
     */
    @Override
    public void onPayMethodSelected(String category, String title, int position) {
        for (int i = 0; i < payWithDetails.size(); i++) {
            if (payWithDetails.get(i).equals(title)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPayMethodSelected2(String category, String title, int position) {
        // The tips dialog reports a position, which is used directly as the pager index.
        viewPager.setCurrentItem(position);
    }

    /**
     * For example, with deposited false and the popup string "A&&B&&C&&D", the split gives four
     * parts and the dialog shows. With "A&&B" it gives two parts, and the screen simply closes.
     */
    @Override
    public void onBackPressed() {
        if (!deposited && depositExitTexts != null && depositExitTexts.length == 4) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Applies the same rule as onBackPressed, so the top-bar back button and system
                // back behave the same way.
                if (!deposited && depositExitTexts != null && depositExitTexts.length == 4) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.session_bar_kefu:
                showServiceDialog();
                break;
            case R.id.deposit_select_pay_method:
                showSelectPayMethodDialog();
                break;
            // The failure banner does not open a dialog directly. It posts code 27, which this
            // activity's own subscriber handles by showing the tips dialog with depositIssueMsg.
            case R.id.deposit_failed:
                Message msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar is installed before the requests below are sent, so balanceView already
        // exists when later events update it.
        setCoustomTitle(createTitleView());
        intent = getIntent();
        if (intent != null) {
            depositType = intent.getStringExtra("depositType");
            payAmount = intent.getStringExtra("payAmount");
            payBonus = intent.getStringExtra("payBonus");
            configSuffix = intent.getStringExtra("configSuffix");
            depositIssue = intent.getStringExtra("depositIssue");
            depositIssueMsg = intent.getStringExtra("depositIssueMsg");
        }
        // The remark request is sent only when a config suffix came with the launch intent.
        if (!CommonUtils.isNullOrEmpty(configSuffix)) {
            MelnofenApi.submitDepositActivityRemark(mApiHandler, payAmount, configSuffix, "ApiHandleGetPaystackTellServerDepositType");
        }
        // Requested unconditionally as the first step of the load chain. Its handler is what
        // requests the method list, so depositExtra is already filled, when the data had any,
        // before any fragment is built.
        MelnofenApi.getMessageList(mApiHandler, "deposit", "ApiHandlerBetMessageList");
        // The pre-deposit check, which drives the failure banner, needs a logged-in user. For
        // guests it is skipped, and depositFailed keeps its false default.
        if (UserUtils.isLogin()) {
            MelnofenApi.getPreDeposit(mApiHandler, "ApiHandleGetPaymentsPreDepositPage");
        }
        // Registered here and unregistered in onDestroy, so events reach the screen from creation
        // until destruction.
        EventBusHelper.register(this);
        UserInfo userInfo = UserUtils.getUserInfo();
        // Without stored user info, deposited keeps its true default, and back never shows the
        // exit dialog.
        if (userInfo != null) {
            deposited = userInfo.deposited;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    // Receives the numeric event codes posted through EventBusHelper.sendEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Any object posted on the bus reaches this method, and the cast assumes each one is a
        // Message carrying a code in what.
        Message msg = (Message) event;
        switch (msg.what) {
            // Redraws the balance from whatever user info is stored now. Case 43 below fetches
            // fresh info into that store but does not redraw the balance itself.
            case 48:
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null && balanceView != null) {
                    balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)));
                }
                break;
            // Marks the deposit as done, so the exit dialog no longer applies. The screen closes
            // only for the simplified deposit type.
            case 37:
                try {
                    depositFailed = false;
                    deposited = true;
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equalsIgnoreCase("simplifiedDeposit")) {
                        finish();
                    }
                } catch (Exception e) {
                    CommonUtils.logError(e, 274);
                }
                break;
            // Resets the same flags. Outside the simplified type it opens the transactions page
            // and leaves this screen open underneath.
            case 19:
                depositFailed = false;
                deposited = true;
                if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equalsIgnoreCase("simplifiedDeposit")) {
                    finish();
                } else {
                    WebNavigator.openPageByPath(DepositNigeriaActivity.this, "/transactions.html");
                }
                break;
            // Reloads user info; ApiHandleCardsUserInfoDepositSuccess stores the result.
            case 43:
                try {
                    MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleCardsUserInfoDepositSuccess");
                } catch (Exception e) {
                    CommonUtils.logError(e, 275);
                }
                break;
            // Switches to the tab titled "USSD". If more than one tab has that title the last is
            // chosen, and if none does the pager stays where it is.
            case 39:
                for (int i = 0; i < titles.size(); i++) {
                    if (titles.get(i).equals("USSD")) {
                        viewPager.setCurrentItem(i);
                    }
                }
                break;
            // With a recorded failure, the tips dialog opens with the support message, or with
            // empty text when there is none. Otherwise the plain selection dialog opens.
            case 26:
                if (depositFailed) {
                    showTipsDialog(!CommonUtils.isNullOrEmpty(customerServiceMsg) ? customerServiceMsg : "");
                } else {
                    showSelectPayMethodDialog();
                }
                break;
            case 27:
                showTipsDialog(!CommonUtils.isNullOrEmpty(depositIssueMsg) ? depositIssueMsg : "");
                break;
            case 32:
                depositFailedLayout.setVisibility(View.GONE);
                break;
            // Re-runs the pre-deposit check, so the failure banner can reappear or hide according
            // to the new result.
            case 34:
                if (UserUtils.isLogin()) {
                    MelnofenApi.getPreDeposit(mApiHandler, "ApiHandleGetPaymentsPreDepositPage");
                }
                break;
            default:
                break;
        }
    }

    // The Api* handlers are invoked by name through mApiHandler
    public void ApiHandleCardsUserInfoDepositSuccess(Message msg) {
        // Saves the data only when both the transport flag (arg1 of 1) and the server result (1)
        // indicate success. The data is cast to UserInfo and stored as JSON text through
        // UserUtils.login.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data != null) {
                    UserUtils.login(JSON.toJSONString((UserInfo) data));
                }
            }
        }
    }

    /**
     * Any non-empty depositFailed value turns the banner on and reads customerServiceMsg from it
     * as a nested object. A missing or empty value hides the banner. A failed request leaves the
     * flag and the banner unchanged.
     */
    public void ApiHandleGetPaymentsPreDepositPage(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (!CommonUtils.isNullOrEmpty(data.getString("depositFailed"))) {
                    depositFailed = true;
                    depositFailedLayout.setVisibility(View.VISIBLE);
                    JSONObject depositFailedObj = data.getJSONObject("depositFailed");
                    customerServiceMsg = depositFailedObj.getString("customerServiceMsg");
                } else {
                    depositFailed = false;
                    depositFailedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void ApiHandleGetPaystackTellServerDepositType(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            int resultCode = response.result;
        }
    }

    /**
     * Any failed request or result other than 1 closes the screen. On success the data is kept as
     * raw JSON in depositExtra. A null payload still marks messages as loaded and still triggers
     * the method-list request.
     */
    public void ApiHandlerBetMessageList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    String content = data.toString();
                    depositExtra = content;
                    // The same text is mapped onto DepositConfig. A null config, absent messages,
                    // or a popup string without "&&" leaves depositExitTexts unset, so back then
                    // closes the screen directly.
                    DepositConfig depositConfig = JSON.parseObject(content, DepositConfig.class);
                    if (depositConfig != null) {
                        DepositConfig.DepositMessages depositMessages = depositConfig.getMessages();
                        if (depositMessages != null) {
                            String exitMessage = depositMessages.getDepositExitPopup();
                            if (!CommonUtils.isNullOrEmpty(exitMessage) && exitMessage.contains("&&")) {
                                depositExitTexts = exitMessage.split("&&");
                            }
                        }
                    }
                }

                // Shows the content only if the method list has already arrived. Otherwise the
                // list handler does it when that list arrives.
                messagesLoaded = true;
                if (paymentListLoaded) {
                    loadingLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                // The method list is requested only now, after depositExtra is set, because every
                // fragment built from that list takes this text as an argument.
                MelnofenApi.getPaystackDepositList(mApiHandler, "ApiHandlerPaystackDepositList");
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Turns the server's method list into tabs. Each entry is matched on its type and, for some
     * types, also on its method, and an entry that matches no branch adds no tab. Missing launch
     * extras are replaced with empty text, or with "normalDeposit" for the deposit type. After the
     * loop the pager and indicator are rebound.
     */
    public void ApiHandlerPaystackDepositList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // response.data is cast to a list of DepositMethod with no type check.
                ArrayList<DepositMethod> depositList = (ArrayList<DepositMethod>) response.data;
                // A null or empty list changes nothing: loading stays visible and both flags keep
                // their values.
                if (depositList != null && depositList.size() > 0) {
                    titles.clear();
                    fragments.clear();
                    paymentListLoaded = true;
                    if (messagesLoaded) {
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                    // The index i given to each fragment's setter is the entry's position in the
                    // server list, not its tab position. If entry 0 has a method its type does not
                    // accept and adds no tab, entry 1 becomes tab 0 but still receives 1.
                    for (int i = 0; i < depositList.size(); i++) {
                        String method = depositList.get(i).getMethod();
                        String type = depositList.get(i).getType();
                        if (!TextUtils.isEmpty(type) && type.equals("card")) {
                            // Every branch except one computes the same five defaulted values from
                            // the launch extras before creating its fragment.
                            String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                            String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                            String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                            String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                            String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                            cardsFragment = CardsFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                            cardsFragment.setPageSource(i);
                            titles.add(titles.size(), "ATM Card");
                            payTypes.add(payTypes.size(), type);
                            payWithLabels.add(payWithLabels.size(), "Pay with");
                            payWithDetails.add(payWithDetails.size(), "ATM Card");
                            fragments.add(fragments.size(), cardsFragment);
                            iconResIds.add(iconResIds.size(), R.mipmap.ic_atm_card);

                        } else if (!TextUtils.isEmpty(type) && type.equals("bank")) {
                            String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                            String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                            String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                            String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                            String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                            bankFragment = BankFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                            bankFragment.setPageType(i);
                            titles.add(titles.size(), "Bank Acc.");
                            payTypes.add(payTypes.size(), type);
                            payWithLabels.add(payWithLabels.size(), "Pay with");
                            payWithDetails.add(payWithDetails.size(), "Bank Account");
                            fragments.add(fragments.size(), bankFragment);
                            iconResIds.add(iconResIds.size(), R.mipmap.ic_bank_transfer);

                        } else if (!TextUtils.isEmpty(type) && type.equals("ussd")) {
                            String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                            String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                            String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                            String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                            String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                            ussdFragment = USSDFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                            ussdFragment.setPageSource(i);
                            titles.add(titles.size(), "USSD");
                            payTypes.add(payTypes.size(), type);
                            payWithLabels.add(payWithLabels.size(), "Pay by dailing");
                            payWithDetails.add(payWithDetails.size(), "USSD Code");
                            fragments.add(fragments.size(), ussdFragment);
                            iconResIds.add(iconResIds.size(), R.mipmap.ic_ussd);

                        } else if (!TextUtils.isEmpty(type) && type.equals("opay")) {
                            // For this type only the "h5" and "app" methods add a tab. The app
                            // variant reuses BankTransferFragment with its own page path and
                            // label, and no index setter is called on it.
                            if (!TextUtils.isEmpty(method) && method.equals("h5")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                opayH5Fragment = OPayH5Fragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                                opayH5Fragment.setPageSource(i);
                                titles.add(titles.size(), "OPay Online");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay via");
                                payWithDetails.add(payWithDetails.size(), "OPay Online");
                                fragments.add(fragments.size(), opayH5Fragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_opay);
                            } else if (!TextUtils.isEmpty(method) && method.equals("app")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;

                                // Shares the bankTransferFragment field with the bank-transfer
                                // branch below, so whichever of the two runs last holds the
                                // reference.
                                bankTransferFragment = BankTransferFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue, "/opaydeposit.html", "OPayApp");
                                titles.add(titles.size(), "OPay App");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay via");
                                payWithDetails.add(payWithDetails.size(), "Opay App");
                                fragments.add(fragments.size(), bankTransferFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_opay_app);
                            }

                        } else if (!TextUtils.isEmpty(type) && type.equals("palm")) {
                            if (!TextUtils.isEmpty(method) && method.equals("h5")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                palmpayFragment = PalmpayFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                                palmpayFragment.setPosition(i);
                                titles.add(titles.size(), "PalmPay");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay via");
                                payWithDetails.add(payWithDetails.size(), "PalmPay");
                                fragments.add(fragments.size(), palmpayFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_palmpay);
                            }

                        } else if (!TextUtils.isEmpty(type) && type.equals("bank transfer")) {
                            if (!TextUtils.isEmpty(method) && method.equals("h5")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                bankTransferFragment = BankTransferFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue, "/bankTransfer.html", "BankTransfer");
                                titles.add(titles.size(), "Bank Transfer");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay via");
                                payWithDetails.add(payWithDetails.size(), "Bank Transfer");
                                fragments.add(fragments.size(), bankTransferFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_bank_transfer_category);
                            }

                        } else if (!TextUtils.isEmpty(type) && type.equals("flutterwave")) {
                            if (!TextUtils.isEmpty(method) && method.equals("inline")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                flutterWaveFragment = FlutterWaveFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                                titles.add(titles.size(), "Flutter wave");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay via");
                                payWithDetails.add(payWithDetails.size(), "Flutter wave");
                                fragments.add(fragments.size(), flutterWaveFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_flutter_wave);
                            }

                        } else if (!TextUtils.isEmpty(type) && type.equals("instant transfer")) {
                            String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                            String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                            String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                            String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                            String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                            instantTransferFragment = InstantTransferFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                            instantTransferFragment.setSourceType(i);
                            // The line break in this title puts the label on two lines in its tab.
                            titles.add(titles.size(), "Instant\nTransfer");
                            payTypes.add(payTypes.size(), type);
                            payWithLabels.add(payWithLabels.size(), "Pay with");
                            payWithDetails.add(payWithDetails.size(), "Instant Transfer");
                            fragments.add(fragments.size(), instantTransferFragment);
                            iconResIds.add(iconResIds.size(), R.mipmap.ic_instant_transfer);

                        } else if (!TextUtils.isEmpty(type) && type.equals("quicktell")) {
                            // This branch passes the server type instead of depositType and uses
                            // only three arguments, so amount, bonus and suffix never reach this
                            // fragment.
                            String typeValue = CommonUtils.isNullOrEmpty(type) ? "" : type;
                            String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                            quickTellerFragment = QTFragment.newInstance(method, typeValue, extraValue);
                            titles.add(titles.size(), "Quickteller");
                            payTypes.add(payTypes.size(), type);
                            payWithLabels.add(payWithLabels.size(), "Pay via");
                            payWithDetails.add(payWithDetails.size(), "Quickteller");
                            fragments.add(fragments.size(), quickTellerFragment);
                            iconResIds.add(iconResIds.size(), R.mipmap.ic_quickteller);

                        } else if (!TextUtils.isEmpty(type) && type.equals("qr")) {
                            // All three accepted methods build the same QR fragment with the same
                            // tab text and detail; only the method string passed in differs. Any
                            // other method adds no tab.
                            if (!TextUtils.isEmpty(method) && method.equals("inline")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                qrFragment = QRFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                                qrFragment.setStyle(i);
                                titles.add(titles.size(), "  QR  ");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay by");
                                payWithDetails.add(payWithDetails.size(), "scanning QR Code");
                                fragments.add(fragments.size(), qrFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_qr);
                            } else if (!TextUtils.isEmpty(method) && method.equals("backend")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                qrFragment = QRFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                                qrFragment.setStyle(i);
                                titles.add(titles.size(), "  QR  ");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay by");
                                payWithDetails.add(payWithDetails.size(), "scanning QR Code");
                                fragments.add(fragments.size(), qrFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_qr);

                            } else if (!TextUtils.isEmpty(method) && method.equals("Standard")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                qrFragment = QRFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue);
                                qrFragment.setStyle(i);
                                titles.add(titles.size(), "  QR  ");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay by");
                                payWithDetails.add(payWithDetails.size(), "scanning QR Code");
                                fragments.add(fragments.size(), qrFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_qr);

                            }
                        } else if(!TextUtils.isEmpty(type) && type.equals("atm")) {
                            // Reuses BankTransferFragment with its own page path, held in a field
                            // separate from the bank-transfer instance.
                            if (!TextUtils.isEmpty(method) && method.equals("h5")) {
                                String typeValue = CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType;
                                String extraValue = CommonUtils.isNullOrEmpty(depositExtra) ? "" : depositExtra;
                                String amountValue = CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount;
                                String bonusValue = CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus;
                                String suffixValue = CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix;
                                atmDepositFragment = BankTransferFragment.newInstance(method, typeValue, extraValue, amountValue, bonusValue, suffixValue, "/ngATMDeposit.html", "ATM Deposit");
                                titles.add(titles.size(), "ATM Deposit");
                                payTypes.add(payTypes.size(), type);
                                payWithLabels.add(payWithLabels.size(), "Pay via");
                                payWithDetails.add(payWithDetails.size(), "ATM Deposit");
                                fragments.add(fragments.size(), atmDepositFragment);
                                iconResIds.add(iconResIds.size(), R.mipmap.ic_atm_deposit);
                            }
                        }
                    }

                    // The pager gets its pages first; the indicator, rebuilt next, takes its tab
                    // count from titles and is bound to that pager.
                    refreshPagerAdapter();
                    setupIndicator();

                    // The launch extra must equal "depositIssue" exactly. The check runs only
                    // after the tabs exist, because showTipsDialog reads payTypes at
                    // selectedIndex.
                    if (!CommonUtils.isNullOrEmpty(depositIssue) && depositIssue.equals("depositIssue")) {
                        String depositIssueMsgValue = CommonUtils.isNullOrEmpty(depositIssueMsg) ? "" : depositIssueMsg;
                        showTipsDialog(depositIssueMsgValue);
                        depositFailedLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.finish();
            }
        } else {
            // A failed request or result closes the screen.
            this.finish();
        }
    }
}
