/*
 * Shows a Ghana withdrawal screen with three tabbed pages, MTN, Tigo and Vodafone, each a
 * GhanaWithdrawFragment. onCreate requests the withdraw message list. Its handler stores the reply
 * as JSON text and only then requests the default withdraw type, whose handler builds the titles,
 * icons and fragments, sets up the ViewPager and tab indicator, and selects the page that matches
 * the type. The loading view is swapped for the content once both replies have set their flags.
 * The activity is registered on the event bus between onCreate and onDestroy, and the pay method
 * dialog callbacks switch pages by index.
 */
package com.melnofen.android.ui.activity.payment;

import com.alibaba.fastjson.JSONObject;

import android.content.Context;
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
import com.melnofen.android.model.PaystackResponses.DefaultWithdrawType;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.withdraw.GhanaWithdrawFragment;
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
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawGhanaActivity extends BaseActivity implements View.OnClickListener, SelectPayMethodDialog.OnPayMethodSelectedListener, TipsSelectPayMethodDialog.PayMethodSelectListener {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    ImageView backButton;
    LinearLayout serviceLayout;
    private OperatorPhoneDialog2 serviceDialog;

    /**
     * Holds the JSON text of the message list reply. It is always set before the fragments are
     * built, because the type request is only sent after it is stored.
     */
    private String messageList;

    /**
     * titles, iconResIds and fragments run in parallel, with index 0 for MTN, 1 for Tigo and 2 for
     * Vodafone. The indicator reads a title and an icon by the same index as the pager page.
     */
    private List<String> titles = new ArrayList<>();
    private String defaultType;

    private ArrayList<Integer> iconResIds = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GhanaWithdrawFragment mtnFragment;
    private GhanaWithdrawFragment tigoFragment;
    private GhanaWithdrawFragment vodafoneFragment;
    /**
     * Whichever of the two handlers sets its flag second swaps the loading view for the content.
     */
    private boolean typeLoaded = false;
    private boolean infoLoaded = false;


    private void dismissServiceDialog() {
        if (serviceDialog != null) {
            serviceDialog.cancel();
        }
    }


    /**
     * Handles the operator dialog buttons; the phone buttons carry their number in the view tag.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.dialog_cancel_button:
                    dismissServiceDialog();
                    break;
                case R.id.operator_call_button1:
                case R.id.operator_call_button2:
                case R.id.operator_call_button:
                    String phoneNumber = (String) v.getTag();
                    CallSmsHelper.callPhone(WithdrawGhanaActivity.this, phoneNumber);
                    break;
                case R.id.customer_service_button:
                case R.id.customer_call_button:
                    WebNavigator.openPageByPath(WithdrawGhanaActivity.this, "live_chat_place_holder");
                    break;
                case R.id.operator_button:
                    WebNavigator.openPageByPath(WithdrawGhanaActivity.this, "/transactionStatus.html");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The title bar is inflated with no parent, and back and service taps go to this activity's
     * onClick.
     */
    private View createTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.flash_activity_title, null, false);
        backButton = titleView.findViewById(R.id.tv_back);
        serviceLayout = titleView.findViewById(R.id.customer_service_layout);
        backButton.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        return titleView;
    }

    /**
     * This must run after setupViewPager, because it binds to the pager and sets its current item,
     * and after defaultType has been set. Adjust mode spreads the three tabs across the full
     * width.
     */
    private void setupIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab is a custom layout with an icon, a title and a background that the
                // listener below switches.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.layout_category_pager_title_text, null);
                final RelativeLayout tabLayout = customLayout.findViewById(R.id.tab_layout);
                ImageView icon = customLayout.findViewById(R.id.iv_tab_icon);
                final TextView titleText = customLayout.findViewById(R.id.tv_title);

                // Icon and title are taken by the same index, so both lists must be filled in tab
                // order.
                icon.setImageResource(iconResIds.get(index));
                titleText.setText(titles.get(index));
                commonPagerTitleView.setContentView(customLayout);
                // onSelected applies the selected text colour and background, and onDeselected restores the unselected
                // ones. Selection is shown only this way, since getIndicator returns null.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.color_selected_tab));
                        tabLayout.setBackground(getResources().getDrawable(R.drawable.segment_selected));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.color_unselect_tab));
                        tabLayout.setBackground(getResources().getDrawable(R.drawable.segment_unselected));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

                    }
                });

                // A tab tap moves the pager, and ViewPagerHelper.bind keeps the indicator in step
                // when the user swipes.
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
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);


        // Type mapping uses exact lowercase matches: "tigo" selects page 1 and "vodafone" page 2.
        // Any other value, such as "mtn" or "Tigo", selects page 0.
        if (defaultType.equals("tigo")) {
            viewPager.setCurrentItem(1);
        } else if (defaultType.equals("vodafone")) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * The offscreen limit equals the fragment count, 3 here, so every page is kept alive when the
     * user switches tabs. Later calls only notify the existing adapter.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is created once with the country code at that moment and reused.
     */
    private void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = new OperatorPhoneDialog2(this, dialogClickListener, UserUtils.getCountry());
        }
        serviceDialog.show();
    }

    /**
     * Receives the user info requested by event 46. It stores the user only when arg1 and result
     * are both 1, and changes nothing on screen.
     */
    public void ApiHandleCardsUserInfoDepositSuccess(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                UserInfo userInfo = (UserInfo) resultsData.data;
                if (userInfo != null) {
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(userInfo));
                }
            }
        }
    }


    /**
     * Handles the reply to getMessageList. A result other than 1 finishes the activity; an arg1
     * other than 1 is ignored. Null data stops the flow before the type request.
     */
    public void ApiHandlerBetMessageList(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                // The data is cast to fastjson's JSONObject, and its toString text is what each
                // fragment receives.
                com.alibaba.fastjson.JSON data = (JSONObject) resultsData.data;
                if (data != null) {
                    messageList = data.toString();
                    infoLoaded = true;
                    if (typeLoaded) {
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                    // The type request is sent only from here, which fixes the order: messages
                    // first, then type.
                    MelnofenApi.getPaystackDefaultWithdrawType(mApiHandler, "ApiHandlerGetDefaultWithdrawType");
                }
            } else {
                finish();
            }
        }
    }


    /**
     * Handles the reply to getPaystackDefaultWithdrawType. A null or empty type returns before
     * typeLoaded is set, so the content is not shown. An arg1 other than 1 finishes the activity.
     */
    public void ApiHandlerGetDefaultWithdrawType(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                DefaultWithdrawType defaultWithdrawType = (DefaultWithdrawType) resultsData.data;
                if (defaultWithdrawType != null) {
                    if (CommonUtils.isNullOrEmpty(defaultWithdrawType.getType())) {
                        return;
                    }

                    defaultType = defaultWithdrawType.getType();

                    // Titles and fragments are cleared before refilling, so a repeated reply does
                    // not add a second set of tabs.
                    titles.clear();
                    fragments.clear();
                    typeLoaded = true;
                    if (infoLoaded) {
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    titles.add("MTN");
                    titles.add("Tigo");
                    titles.add("Vodafone");

                    iconResIds.add(R.mipmap.ic_ghana_mid);
                    iconResIds.add(R.mipmap.ic_ghana_ts);
                    iconResIds.add(R.mipmap.ic_ghana_airtel);

                    // All three fragments get the same message text and differ only in the tab
                    // name passed with it.
                    mtnFragment = GhanaWithdrawFragment.newInstance(messageList, "MTN");
                    tigoFragment = GhanaWithdrawFragment.newInstance(messageList, "Tigo");
                    vodafoneFragment = GhanaWithdrawFragment.newInstance(messageList, "Vodafone");
                    fragments.add(mtnFragment);
                    fragments.add(tigoFragment);
                    fragments.add(vodafoneFragment);
                    // The pager is given its adapter before the indicator is bound to it and a
                    // page is selected.
                    setupViewPager();
                    setupIndicator();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPayMethodSelected2(String currency, String code, int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    protected View initContentView() {
        // The layout starts with loading shown and content hidden, and stays that way until both
        // reply handlers have run.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_ghana_fragment_holder, null);
        indicator = root.findViewById(R.id.mi_payments_category);
        viewPager = root.findViewById(R.id.vp_payments_category);

        contentLayout = root.findViewById(R.id.ll_content);
        loadingLayout = root.findViewById(R.id.ll_step_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onPayMethodSelected(String currency, String key, int channel_id) {
        viewPager.setCurrentItem(channel_id);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.customer_service_layout:
                showServiceDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        MelnofenApi.getMessageList(mApiHandler, "withdraw", "ApiHandlerBetMessageList");
        // Registration here pairs with the unregister in onDestroy, so events reach this activity
        // only while it exists.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    // 44 opens the transactions page, 46 refreshes the user info after a deposit
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Every delivered event is cast to android.os.Message; only the what codes 44 and 46 lead
        // to any action.
        Message msg = (Message) event;
        int code = msg.what;
        if (code == 44) {
            WebNavigator.openPageByPath(this, "/transactions.html");
        } else if (code == 46) {
            try {
                // An exception thrown while sending the request is logged through
                // CommonUtils.logError with 300, not rethrown.
                MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleCardsUserInfoDepositSuccess");
            } catch (Exception e) {
                CommonUtils.logError(e, 300);
            }
        }
    }

}
