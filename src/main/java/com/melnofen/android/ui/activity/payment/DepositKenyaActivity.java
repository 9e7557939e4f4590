/*
 * Shows the Kenyan deposit screen: a header with the user's balance, then a four-tab pager of
 * deposit methods that is built only after a chain of five server requests. initContentView hides
 * the content behind a loading layout and starts the chain. Each handler stores its part of the
 * response and sends the next request along with the name of the public method that gets the
 * reply, so those strings and the method names must stay in step. The last handler reads the
 * default type, orders the titles, fragments and icons to put M-PESA or Airtel first, and only
 * then builds the pager and the tab strip. EventBus events, received between onCreate and
 * onDestroy, switch tabs, refresh the stored user and redraw the balance.
 */
package com.melnofen.android.ui.activity.payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melnofen.android.model.ApiMessagesResponse;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.deposit.ke.KeAirtelDepositFragment;
import com.melnofen.android.ui.fragment.deposit.ke.KeCardDepositFragment;
import com.melnofen.android.ui.fragment.deposit.ke.KeOnlineDepositFragment;
import com.melnofen.android.ui.fragment.deposit.ke.KePaybillDepositFragment;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;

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

public class DepositKenyaActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    LinearLayout menuButton;
    /**
     * Created on the first showDialog call and reused afterwards, so the dialog keeps the country
     * that was current at that first call.
     */
    private OperatorPhoneDialog2 depositDialog;

    // UI
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView balanceView;

    private CategoryPagerAdapter pagerAdapter;
    /**
     * Parallel lists: entry i of titles, fragments and iconResIds all describe tab i, and the tab
     * strip reads titles and icons by the pager's index. They start empty and are filled once, in
     * ApiHandlerDepositHistory.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Integer> iconResIds = new ArrayList<>();

    private KeOnlineDepositFragment onlineFragment;
    private KePaybillDepositFragment paybillFragment;
    private KeAirtelDepositFragment airtelFragment;
    private KeCardDepositFragment cardFragment;

    // UI
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * Set by ApiHandleDepositList only for a user who has not deposited and only when the server
     * sends non-empty text. Otherwise both stay null, and both are handed to the online fragment's
     * parseDepositRule either way.
     */
    private String depositBubble;
    private String missBonusPopup;
    // data
    private String rechargeList;
    /**
     * Holds the list's toString, which is each JSONObject's text joined inside brackets, or stays
     * null when the body is null. betMessageList likewise holds the JSON object's string form.
     */
    private String interswitchRechargeList;
    private String betMessageList;
    /**
     * 0 puts M-PESA first and 1 puts Airtel first. The value stays 0 unless the server's type is
     * "airtel", so a missing or unknown type falls back to the M-PESA layout.
     */
    private int depositType;

    // loading order: 1.bet message list; 2.recharge lists; 3.deposit history
    private boolean interswitchLoaded = false;
    /**
     * Each handler sets its own flag, and a handler that finds the other two flags already set
     * swaps the loading layout for the content. With the chain as it stands, that handler is
     * ApiHandlerDepositHistory.
     */
    private boolean betMessageLoaded = false;
    private boolean historyLoaded = false;

    // not attached to any view in this screen
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_0308) {
                finish();
            } else if (v.getId() != R.id.view_0303 && v.getId() == R.id.view_080f) {
                showDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is built first, and this is what assigns balanceView, backButton and
        // menuButton. onEvent's balance refresh skips the update while balanceView is null.
        setCoustomTitle(createHeaderView());
        // Registration lasts until onDestroy. Without the matching unregister, the bus would keep
        // a reference to the finished activity.
        EventBusHelper.register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    private void showDialog() {
        if (depositDialog == null) {
            depositDialog = new OperatorPhoneDialog2(this, dialogClickListener, UserUtils.getCountry());
        }
        depositDialog.show();
    }
    private void dismissDialog() {
        if (null != depositDialog) {
            // cancel() hides the dialog but keeps the instance, so the next showDialog reuses it.
            depositDialog.cancel();
        }
    }


    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel_button: case R.id.view_02eb:
                    dismissDialog();
                    break;
                case R.id.operator_call_button1:
                case R.id.operator_call_button2:
                case R.id.operator_call_button:
                    // The operator buttons carry their phone number as a String tag, and the cast
                    // fails for any other tag type.
                    String phone = (String) v.getTag();
                    CallSmsHelper.callPhone(DepositKenyaActivity.this, phone);
                    break;
                case R.id.customer_service_button:
                case R.id.customer_call_button:
                    WebNavigator.openPageByPath(DepositKenyaActivity.this, "live_chat_place_holder");
                    break;
                case R.id.operator_button:
                    WebNavigator.openPageByPath(DepositKenyaActivity.this, "/transactionStatus.html");
                    break;
                default:
                    break;
            }

        }
    };

    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.simple_deposit_header_account_ke, null, false);
        balanceView = view.findViewById(R.id.balance);
        UserInfo user = UserUtils.getUserInfo();
        if (null != user && null != balanceView) {
            // Float.parseFloat throws NumberFormatException for a non-numeric balance and
            // NullPointerException for a null one, so the stored user must hold a numeric balance
            // string. For example, "1250.5" reaches formatMoney as 1250.5f.
            balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(user.balance)));
        }
        backButton = view.findViewById(R.id.backButton);
        menuButton = view.findViewById(R.id.menu_button);

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        return view;
    }

    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffffff"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the tabs share the indicator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads titles at draw time, so the tab count follows what
                // ApiHandlerDepositHistory added, which is four.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View contentView = LayoutInflater.from(context).inflate(R.layout.deposit_tab_title, null);

                final RelativeLayout titleLayout = contentView.findViewById(R.id.title_layout);
                final ImageView imageIcon = contentView.findViewById(R.id.image_view);
                final TextView textView = contentView.findViewById(R.id.text_view);
                LinearLayout llContent = contentView.findViewById(R.id.ll_content);
                // Each tab gets a quarter of the screen, to match the four tabs that are built. On
                // a 1080 px wide screen that is 270 px, and integer division drops any remainder.
                int tabWidth = AppUtils.getScreenWidth() / 4;
                ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
                layoutParams.width = tabWidth;
                llContent.setLayoutParams(layoutParams);

                // Icons and titles are looked up by the pager position, so all three lists must
                // have the same length, or get throws IndexOutOfBoundsException.
                imageIcon.setImageResource(iconResIds.get(index));
                textView.setText(titles.get(index));
                commonPagerTitleView.setContentView(contentView);
                // Selection is shown only by swapping the text color and the tab background.
                // onEnter and onLeave are empty, so nothing changes gradually while swiping.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.black));
                        titleLayout.setBackground(getResources().getDrawable(R.drawable.yellow_round_shape_new));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.c_9c));
                        titleLayout.setBackground(getResources().getDrawable(R.drawable.transparent_round_shape_new));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No line indicator is drawn; the highlighted background set in onSelected marks
                // the current tab.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the tab strip, which then calls
        // onSelected and onDeselected above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupPager(){
        if(pagerAdapter == null){
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            // Keeps every page alive (a limit of 4 for four tabs), so swiping does not destroy and
            // recreate the deposit fragments.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        }
        else{
            // Reached only on a repeat call. ApiHandlerDepositHistory calls setupPager once, and
            // that first call creates the adapter.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the reply to the user-info request made in onEvent. On success it replaces the
     * stored user with the response serialized to JSON; a null body or any failure leaves the
     * stored user unchanged. The balance view is redrawn only by the what == 48 event, not here.
     */
    public void ApiHandleCardsUserInfoDepositSuccess(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                if (data.data == null) {
                    return;
                }
                UserInfo userInfo = (UserInfo) data.data;
                UserUtils.login(JSON.toJSONString(userInfo));

            }
        }
    }
    /**
     * First link of the chain. For a user who has not deposited yet, it keeps the deposit-button
     * bubble and the miss-bonus popup text. A successful response needs a stored user, because
     * deposited is read without a null check. The next request is sent whatever this response
     * held, so a failure here does not stop the chain.
     */
    public void ApiHandleDepositList(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1 && data.data != null) {
                UserInfo user = UserUtils.getUserInfo();
                if (!user.deposited) {//未充值 显示充值气泡
                    ApiMessagesResponse messageResponse = (ApiMessagesResponse) data.data;
                    String bubble = messageResponse.getMessages().getDepositButtonBubble();
                    if (!CommonUtils.isNullOrEmpty(bubble))
                        depositBubble = bubble;
                    String missBonus = messageResponse.getMessages().getDepositMissBonusPopup();
                    if (!TextUtils.isEmpty(missBonus))
                        missBonusPopup = missBonus;
                }
            }
        }
        MelnofenApi.getMessageList(mApiHandler, "deposit",
                "ApiHandlerBetMessageListKe");
    }
    /**
     * Second link. A failed call (arg1 != 1) or a result other than 1 closes the screen. A null
     * body still counts as loaded and leaves betMessageList null.
     */
    public void ApiHandlerBetMessageListKe(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                JSON responseData = (JSONObject) data.data;
                if (responseData != null) {
                    betMessageList = responseData.toString();
                }
                betMessageLoaded = true;
                // With the requests chained as shown, the other two flags are still false here, so
                // the content is revealed later.
                if (interswitchLoaded && historyLoaded) {
                    loadingLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                MelnofenApi.getChipProductsUntyped(
                        mApiHandler, UserUtils.getToken(),
                        "ApiHandlerRechargeListKe");
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
    /**
     * Fifth and last link, reached from the default-withdraw-type request. It picks depositType
     * from the response's "type" field, reveals the content, creates the four fragments from the
     * stored lists and builds the tabs. A result other than 1 leaves the loading layout showing; a
     * failed call closes the screen.
     */
    public void ApiHandlerDepositHistory(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                JSONObject responseData = (JSONObject) data.data;
                if (responseData != null) {
                    // For example, type "airtel" gives depositType 1 and the Airtel-first layout,
                    // while "mpesa", null or any other string leaves it at 0.
                    String type = responseData.getString("type");
                    if ("mpesa".equals(type)) {
                        depositType = 0;
                    } else if ("airtel".equals(type)) {
                        depositType = 1;
                    }
                }

                historyLoaded = true;
                if (betMessageLoaded && interswitchLoaded) {
                    loadingLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                // data.info goes to every fragment, with null or empty replaced by "". Only the
                // online and card fragments also get depositType, and the card fragment takes the
                // Interswitch list instead of rechargeList.
                onlineFragment = KeOnlineDepositFragment.newInstance(betMessageList,rechargeList,CommonUtils.isNullOrEmpty(data.info) ? "" : data.info, depositType);
                // Runs after newInstance. The bubble and popup values may be null when the user
                // has deposited before or the first link did not succeed.
                onlineFragment.parseDepositRule(depositBubble, missBonusPopup);
                paybillFragment = KePaybillDepositFragment.newInstance(betMessageList,rechargeList,CommonUtils.isNullOrEmpty(data.info) ? "" : data.info);
                airtelFragment = KeAirtelDepositFragment.newInstance(betMessageList,rechargeList,CommonUtils.isNullOrEmpty(data.info) ? "" : data.info);
                cardFragment = KeCardDepositFragment.newInstance(betMessageList, interswitchRechargeList,
                        CommonUtils.isNullOrEmpty(data.info) ? "" : data.info, depositType);
                // Titles, fragments and icons must be added in matching order. The integers passed
                // to setSelectedIndex and setSourceType equal that fragment's position in this order: 0, 2, 3 here and
                // 1, 0, 3 below. Change them together if tabs move. paybillFragment gets no such
                // position.
                if (depositType == 0) {
                    titles.add("M-PESA Online");
                    titles.add("M-PESA Paybill");
                    titles.add("Airtel Paybill");
                    titles.add("Card");
                    onlineFragment.setSelectedIndex(0);
                    airtelFragment.setSelectedIndex(2);
                    cardFragment.setSourceType(3);
                    fragments.add(onlineFragment);
                    fragments.add(paybillFragment);
                    fragments.add(airtelFragment);
                    fragments.add(cardFragment);
                    iconResIds.add(R.mipmap.deposit_online_pay);
                    iconResIds.add(R.mipmap.deposit_mpesa_paybill);
                    iconResIds.add(R.mipmap.deposit_airtel_paybill);
                    iconResIds.add(R.mipmap.deposit_card);
                } else {
                    titles.add("Airtel Paybill");
                    titles.add("M-PESA Online");
                    titles.add("M-PESA Paybill");
                    titles.add("Card");
                    onlineFragment.setSelectedIndex(1);
                    airtelFragment.setSelectedIndex(0);
                    cardFragment.setSourceType(3);
                    fragments.add(airtelFragment);
                    fragments.add(onlineFragment);
                    fragments.add(paybillFragment);
                    fragments.add(cardFragment);
                    iconResIds.add(R.mipmap.deposit_airtel_paybill);
                    iconResIds.add(R.mipmap.deposit_online_pay);
                    iconResIds.add(R.mipmap.deposit_mpesa_paybill);
                    iconResIds.add(R.mipmap.deposit_card);
                }
                // The pager is set up first, then the tab strip; both read the lists filled just
                // above.
                setupPager();
                setupIndicator();
            }
        } else {
            finish();
        }
    }

    /**
     * Third link. It stores the recharge list, then requests the Interswitch list. A failed call
     * closes the screen; a result other than 1 issues no further request, so the loading layout
     * stays visible.
     */
    public void ApiHandlerRechargeListKe(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                // The body must be an ArrayList, and the type of its elements is not checked here.
                ArrayList<JSONObject> responseData = (ArrayList<JSONObject>) data.data;
                if (responseData != null) {
                    rechargeList = responseData.toString();
                }
                MelnofenApi.getChipKeInterSwitch(
                        mApiHandler, UserUtils.getToken(),
                        "ApiHandlerRechargeListKeInterswitch");
            }
        } else {
            finish();
        }
    }

    /**
     * Fourth link. It stores the Interswitch recharge list, which only the card tab uses, marks it
     * loaded and requests the default withdraw type, whose reply goes to ApiHandlerDepositHistory.
     * As in the third link, a result other than 1 halts the chain with the loading layout still
     * showing, and a failed call closes the screen.
     */
    public void ApiHandlerRechargeListKeInterswitch(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                ArrayList<JSONObject> responseData = (ArrayList<JSONObject>) data.data;
                if (responseData != null) {
                    interswitchRechargeList = responseData.toString();
                }

                interswitchLoaded = true;
                // In chain order ApiHandlerDepositHistory has not run yet, so historyLoaded is
                // still false at this point.
                if (betMessageLoaded && historyLoaded) {
                    loadingLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                MelnofenApi.getDefaultWithdrawType(mApiHandler, "ApiHandlerDepositHistory");
            }
        } else {
            finish();
        }
    }
    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_deposit, null);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        contentLayout = view.findViewById(R.id.content_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        MelnofenApi.getMessagesByKeys(
                mApiHandler, new ArrayList<>(),
                "deposit", "ApiHandleDepositList");
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.menu_button:
                showDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called on key down, and the event still goes to the superclass for its
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Jumps to the Airtel tab, whose position depends on depositType: 2 in the M-PESA-first
        // order and 0 in the Airtel-first order. Nothing happens while viewPager is still unset.
        if (msg.what == 24) {
            if (depositType == 0) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
            } else {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        } else if (msg.what == 43) {
            // Requests a fresh user record, whose reply goes to
            // ApiHandleCardsUserInfoDepositSuccess. An exception while sending the request is
            // logged and otherwise ignored.
            try {
                MelnofenApi.getUserInfo(UserUtils.getToken(),
                        mApiHandler, "ApiHandleCardsUserInfoDepositSuccess");
            } catch (Exception e) {
                CommonUtils.logError(e, 25);
            }
        } else if (msg.what == 48) {
            // Redraws the balance from the stored user, under the same parse rules as
            // createHeaderView.
            UserInfo user = UserUtils.getUserInfo();
            if (null != user && null != balanceView) {
                balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(user.balance)));
            }
        }
    }
}
