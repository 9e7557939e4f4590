/*
 * Shows a Ghana deposit screen with three mobile-network deposit pages (MTN, Tigo, Vodafone) as
 * fragments in a ViewPager under a tab strip, with the account balance in a custom title bar.
 * onCreate reads the deposit extras from the intent and asks for the deposit message list. That
 * response stores the message JSON and requests the default network type, and that second response
 * builds the fragments, pager and tabs and picks the starting tab. Server replies arrive at public
 * methods whose names are passed as strings to MelnofenApi. EventBus messages can reload user
 * info, refresh the balance or open the transactions page, and a lazily created operator dialog
 * offers calls and help pages.
 */
package com.melnofen.android.ui.activity.payment;

import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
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
import com.melnofen.android.model.PaystackResponses.DefaultWithdrawType;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.deposit.gh.GhanaDepositeFragment;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.SelectPayMethodDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TipsSelectPayMethodDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on its own title buttons and record layout, and for selections from both
 * pay-method dialog types; both dialog callbacks only move the pager.
 */
public class DepositGhanaActivity extends BaseActivity implements View.OnClickListener,
        SelectPayMethodDialog.OnPayMethodSelectedListener, TipsSelectPayMethodDialog.PayMethodSelectListener
 {
    private TextView balanceView;
    /**
     * Comes from the default-withdraw-type reply; initIndicator compares it case-sensitively to
     * choose the first page, so it must be set before initIndicator runs.
     */
    private String selectedNetwork;
    private Intent intent;
    private LinearLayout recordLayout;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * Intent extras: depositType falls back to "normalDeposit" and the others to "" when handed to
     * the fragments.
     */
    private String depositType;
    private String payAmount;
    private String payBonus;
    private String configSuffix;
    /**
     * Filled only when the exit-popup text contains "&&", e.g. "Stay?&&Leave" becomes {"Stay?",
     * "Leave"}; otherwise it stays null.
     */
    private String[] exitPopupTexts;
    /**
     * Raw JSON of the message-list response data, passed unchanged to every deposit fragment.
     */
    private String messageJson;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * titles, icons and fragments are index-aligned: position 0 is MTN, 1 Tigo and 2 Vodafone, and
     * initIndicator relies on those positions.
     */
    private List<String> titles = new ArrayList<String>();
    private ArrayList<Integer> icons = new ArrayList<Integer>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private GhanaDepositeFragment mtnFragment;
    private GhanaDepositeFragment tigoFragment;
    private GhanaDepositeFragment vodafoneFragment;
    /**
     * Each response handler sets its own flag and reveals the content only if the other flag is
     * already set, so the loading view goes away only after both responses.
     */
    private boolean withdrawTypeLoaded = false;
    private boolean messagesLoaded = false;
     private MagicIndicator magicIndicator;
     private ViewPager viewPager;
     ImageView backButton;
     LinearLayout moreButton;
     /**
      * Created on first use by showPayMethodDialog and then reused.
      */
     private OperatorPhoneDialog2 payMethodDialog;


    /**
     * Builds the dialog once with the shared click listener and the user's country, so later taps
     * reopen the same instance.
     */
    private void showPayMethodDialog() {
        if (payMethodDialog == null) {
            payMethodDialog=new OperatorPhoneDialog2(DepositGhanaActivity.this, dialogClickListener,UserUtils.getCountry());
        }
        payMethodDialog.show();
    }


    @Override
    protected View initContentView() {
        // The content starts hidden behind the loading layout until the two response handlers swap
        // them.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_deposit_ghana, null);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
        contentLayout= rootView.findViewById(R.id.content);
        loadingLayout= rootView.findViewById(R.id.layout_loading);
        recordLayout= rootView.findViewById(R.id.layout_bet_record);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        recordLayout.setOnClickListener(this);
        return rootView;
    }

    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tab titles across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                //自定义布局中有一个TextView
                View customLayout = LayoutInflater.from(context).inflate(R.layout.menu_pay_method_item, null);
                RelativeLayout layout = customLayout.findViewById(R.id.layout);
                final ImageView image = customLayout.findViewById(R.id.image);
                final TextView textview = customLayout.findViewById(R.id.textview);
                // Icon and title are read at the same index, so icons must have an entry for every
                // title.
                image.setImageResource(icons.get(index));
                textview.setText(titles.get(index));
                commonPagerTitleView.setContentView(customLayout);

                // Selection turns the text white and uses the selected background; deselection
                // restores the dark text and the normal background.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    //改变状态
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textview.setTextColor(getResources().getColor(R.color.c_ffffff));
                        layout.setBackground(getResources().getDrawable(R.drawable.bg_pay_method_menu_selected));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textview.setTextColor(getResources().getColor(R.color.c_333333));
                        layout.setBackground(getResources().getDrawable(R.drawable.bg_pay_method_menu_normal));
                    }

                    // Scroll progress is ignored; only the selected and deselected states change
                    // the look.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and the binding below then reports the
                        // page change back to the tabs.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so the selected tab shows only through its background and
                // text colour.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the pager's scrolling and selection to the indicator, so swiping updates the tab
        // states.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);

        // Picks the starting page from the server's default type: "tigo" gives page 1, "vodafone"
        // gives page 2, and any other value gives page 0, including "mtn" or "Tigo" with a capital
        // letter.
        if (selectedNetwork.equals("tigo")) {
            viewPager.setCurrentItem(1);
        }else if (selectedNetwork.equals("vodafone")) {
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(0);
        }

    }

    private void initPager() {
        // The adapter is created once over the shared fragments list; later calls only notify it
        // that the same list has changed.
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            // Keeping every page offscreen (three here) means the pager does not destroy and
            // rebuild the deposit fragments while the user swipes.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPayMethodSelected(String title, String url, int position) {
            // Only the position is used, as the pager index; title and url are ignored.
            viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        Message msg;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_text:
                showPayMethodDialog();
                break;
            case R.id.layout_bet_record:
                // Posts a message with what = 27 on the event bus instead of handling the record
                // tap here; this activity's own onEvent passes over that code.
                msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View customTitle = createTitleView();
        setCoustomTitle(customTitle);
        intent = getIntent();
        if (intent!=null){
            depositType=intent.getStringExtra("depositType");
            payAmount=intent.getStringExtra("payAmount");
            payBonus=intent.getStringExtra("payBonus");
            configSuffix=intent.getStringExtra("configSuffix");
        }
        // The remark request is sent only when a config suffix was passed, and its reply leaves
        // the screen unchanged.
        if (!CommonUtils.isNullOrEmpty(configSuffix)){
            MelnofenApi.submitDepositActivityRemark(mApiHandler,payAmount,configSuffix,"ApiHandleGetPaystackTellServerDepositType");
        }
        // Starts the load chain: the message-list reply sends the default-type request, and that
        // reply builds the pages.
        MelnofenApi.getMessageList(mApiHandler,"deposit","ApiHandlerBetMessageList");
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBusHelper.unregister(this);
    }

    private View createTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_title_pay_view_account, null);
        balanceView = titleView.findViewById(R.id.text_balance);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            if (balanceView != null) {
                // The stored balance string is parsed to a float before formatting, e.g. "150.5"
                // becomes 150.5f and goes to CommonUtils.formatMoney.
                balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)));
            }
        }
        backButton = titleView.findViewById(R.id.title_back);
        moreButton= titleView.findViewById(R.id.title_right_text);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        return titleView;
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onEvent(Object event) {
        // Every event is cast to Message, so this subscriber expects only Message objects. Codes
        // other than 43, 44 and 48 fall through to the default case.
        Message msg = (Message) event;
        switch (msg.what) {
            case 43:
                try {
                    // Fetches fresh user info, and ApiHandleCardsUserInfoDepositSuccess handles
                    // the reply. An exception thrown while starting the request is logged through
                    // CommonUtils.logError instead of escaping the event handler.
                    MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleCardsUserInfoDepositSuccess");
                } catch (Exception e) {
                    CommonUtils.logError(e, 270);
                }
                break;
            case 44:
                WebNavigator.openPageByPath(DepositGhanaActivity.this, "/transactions.html");
                break;
             case 48:
                 // Re-reads the stored user and redraws the title-bar balance, the same way
                 // createTitleView does.
                 UserInfo userInfo = UserUtils.getUserInfo();
                 if (userInfo != null) {
                     if (balanceView != null) {
                         balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)));
                     }
                 }
                 break;
             default:
                 break;
         }
    }

    /**
     * Its name matches the string passed to MelnofenApi.getUserInfo in onEvent, so the two must
     * stay in step. A successful response replaces the stored user with this data.
     */
    public void ApiHandleCardsUserInfoDepositSuccess(Message message) {
        // Codes 0 and -1 are ignored here, unlike the two load-chain handlers, which finish the
        // activity on them.
        switch (message.arg1) {
            case 0:
            case -1:
                break;
            case 1:
                ApiResponse apiResponse = (ApiResponse) message.obj;
                if (apiResponse.result == 1) {
                    Object object = apiResponse.data;
                    if (object != null) {
                        UserInfo userInfo = (UserInfo) object;
                        String userJson = com.alibaba.fastjson.JSON.toJSONString(userInfo);
                        UserUtils.login(userJson);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the reply to the optional remark request from onCreate; no result, success or
     * failure, changes the screen or finishes the activity.
     */
    public void ApiHandleGetPaystackTellServerDepositType(Message message) {
        switch (message.arg1) {
            case 0:
            case -1:
                break;
            case 1:
                ApiResponse apiResponse = (ApiResponse) message.obj;
                int successCode = apiResponse.result;
                break;
            default:
                break;
        }
    }

     /**
      * First step of the load chain. Codes 0 and -1, an unknown arg1 or a result other than 1
      * finish the activity. On success it stores the message JSON, sets messagesLoaded and
      * requests the default network type.
      */
     public void ApiHandlerBetMessageList(Message message) {
         switch (message.arg1) {
             case 0:
             case -1:
                 finish();
                 break;
             case 1:
                 ApiResponse apiResponse = (ApiResponse)message.obj;
                 if (apiResponse.result == 1) {
                     // The data is cast to a fastjson JSONObject and turned back into a string, so
                     // it can be parsed into DepositConfig and also passed on to the fragments.
                     com.alibaba.fastjson.JSON responseData = (JSONObject) apiResponse.data;
                     if (responseData != null) {
                         messageJson = responseData.toString();
                         DepositConfig depositConfig = com.alibaba.fastjson.JSON.parseObject(messageJson, DepositConfig.class);
                         if (depositConfig != null) {
                             DepositConfig.DepositMessages depositMessages = depositConfig.getMessages();
                             if (depositMessages != null) {
                                 String exitPopup = depositMessages.getDepositExitPopup();
                                 if (!CommonUtils.isNullOrEmpty(exitPopup)) {
                                     // The split happens only when the delimiter is present, so
                                     // single-part text leaves exitPopupTexts unchanged.
                                     if (exitPopup.contains("&&")) {
                                         exitPopupTexts = exitPopup.split("&&");
                                     }
                                 }
                             }
                         }
                     }
                     // Set even when the data or its messages were missing, so an empty message
                     // list does not keep the screen loading.
                     messagesLoaded = true;
                     if (withdrawTypeLoaded) {
                         loadingLayout.setVisibility(View.GONE);
                         contentLayout.setVisibility(View.VISIBLE);
                     }
                     // The default-type request is sent only here, so it always follows a
                     // successful message-list reply.
                     MelnofenApi.getPaystackDefaultWithdrawType(mApiHandler, "ApiHandlerGetDefaultWithdrawType");
                 } else {
                     finish();
                 }
                 break;
             default:
                 finish();
                 break;
         }
     }

     /**
      * Second step of the load chain. Codes 0 and -1 and an unknown arg1 finish the activity. A
      * result other than 1, or a missing or empty type, returns early without finishing and leaves
      * the loading view shown.
      */
     public void ApiHandlerGetDefaultWithdrawType(Message message) {
         switch (message.arg1) {
             case 0:
             case -1:
                 finish();
                 break;
             case 1:
             ApiResponse apiResponse = (ApiResponse)message.obj;
             if (apiResponse.result == 1) {
                 // The data is cast directly, so this request's reply must carry a
                 // DefaultWithdrawType.
                 DefaultWithdrawType defaultWithdrawType = (DefaultWithdrawType) apiResponse.data;
                 if (defaultWithdrawType == null || CommonUtils.isNullOrEmpty(defaultWithdrawType.getType())) {
                     return;
                 }
                 selectedNetwork = defaultWithdrawType.getType();
             } else {
                 return;
             }
             // titles and fragments are emptied before being refilled, so a repeated reply does
             // not add the same tabs twice.
             titles.clear();
             fragments.clear();
             withdrawTypeLoaded = true;
             if (messagesLoaded) {
                 loadingLayout.setVisibility(View.GONE);
                 contentLayout.setVisibility(View.VISIBLE);
             }
             // The order MTN, Tigo, Vodafone sets the page indices that initIndicator uses.
             titles.add("MTN");
             titles.add("Tigo");
             titles.add("Vodafone");

             icons.add(R.drawable.icon_withdraw_mtn);
             icons.add(R.drawable.icon_withdraw_tigo);
             icons.add(R.drawable.icon_withdraw_vodafone);

             // The three fragments get the same arguments except the last one, the network name.
             // Missing values become "normalDeposit" for depositType and "" for the rest.
             mtnFragment = GhanaDepositeFragment.newInstance("backend", CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType
                     , CommonUtils.isNullOrEmpty(messageJson) ? "" : messageJson,
                     CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount, CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus, CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix, "MTN");
             tigoFragment = GhanaDepositeFragment.newInstance("backend", CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType
                     , CommonUtils.isNullOrEmpty(messageJson) ? "" : messageJson,
                     CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount, CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus, CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix, "Tigo");
             vodafoneFragment = GhanaDepositeFragment.newInstance("backend", CommonUtils.isNullOrEmpty(depositType) ? "normalDeposit" : depositType
                     , CommonUtils.isNullOrEmpty(messageJson) ? "" : messageJson,
                     CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount, CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus, CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix, "Vodafone");
             fragments.add(mtnFragment);
             fragments.add(tigoFragment);
             fragments.add(vodafoneFragment);
             // The pager needs its adapter before initIndicator binds to it and sets the starting
             // page, so initPager must run first.
             initPager();
             initIndicator();
             break;
             default:
                 finish();
                 break;
         }
     }

     @Override
     public void onPayMethodSelected2(String title, String url, int position) {
         // Callback from TipsSelectPayMethodDialog; like onPayMethodSelected, it ignores title and
         // url.
         viewPager.setCurrentItem(position);
     }

     private void cancelDialog() {
         // The dialog exists only after showPayMethodDialog has run once, so an earlier cancel
         // does nothing.
         if (payMethodDialog != null) {
             payMethodDialog.cancel();
         }
     }

     /**
      * Set as a field initializer, so it exists before showPayMethodDialog passes it to the
      * dialog.
      */
     private View.OnClickListener dialogClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             String phone;
             switch (v.getId()) {
                 case R.id.dialog_cancel_button:
                     cancelDialog();
                     break;
                 case R.id.operator_call_button1:
                 case R.id.operator_call_button2:
                 case R.id.operator_call_button:
                     // Each of the three call buttons holds its phone number as the view tag,
                     // which goes unchanged to CallSmsHelper.callPhone.
                     phone = (String) v.getTag();
                     CallSmsHelper.callPhone(DepositGhanaActivity.this, phone);
                     break;
                 case R.id.customer_service_button:
                 case R.id.customer_call_button:
                     // Both help buttons open the same page path; the operator button opens the
                     // transaction status page instead.
                     WebNavigator.openPageByPath(DepositGhanaActivity.this, "live_chat_place_holder");
                     break;
                 case R.id.operator_button:
                     WebNavigator.openPageByPath(DepositGhanaActivity.this, "/transactionStatus.html");
                     break;
                 default:
                     break;
             }
         }
     };

}
