/*
 * Runs a withdrawal screen with two swipeable tabs, M-PESA and Airtel, each backed by a
 * WithdrawPesaKeFragment. initContentView shows a loading view and sends two requests. The default
 * withdraw type reply, handled in ApiHandlerWithdrawHistory, decides which tab comes first, and
 * only then are the fragments, titles, indicator and adapter built. The withdrawCapsule reply
 * shows or hides a promotional image; tapping it either starts the cash bag flow, possibly through
 * a red packet request, or opens the item's target link. EventBus messages 23 and 24 switch to a
 * given operator's tab whatever the tab order.
 */
package com.melnofen.android.ui.activity.payment;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.model.ActivityConfig;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;

import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnofen.android.adapter.deposit.CategoryPagerAdapter;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.withdraw.WithdrawPesaKeFragment;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.widget.ColorFlipPagerTitleView;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus by hand in onCreate and unregisters in onDestroy, so onEvent only
 * receives events while the activity exists.
 */
@AutoRegister
public class WithdrawKeActivity extends BaseActivity {

    /**
     * Set from the custom title layout in createTitleView, which onCreate calls.
     */
    ImageView backButton;
    LinearLayout moreButton;
    private LinearLayout contentLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private LinearLayout loadingLayout;
    /**
     * Stay null until the default withdraw type reply succeeds, since both fragments are built
     * there.
     */
    private WithdrawPesaKeFragment mpesaFragment, airtelFragment;
    /**
     * Kept parallel to fragments: entry i labels page i, and both hold the default operator first.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView capsuleImage;
    /**
     * First entry of the withdrawCapsule list. It is read later by the image click listener and by
     * the red packet reply handler.
     */
    private ActivityItem capsuleItem;
    /**
     * Built lazily on the first menu tap and reused afterwards, so the cancel case in
     * menuClickListener can close the same instance.
     */
    private OperatorPhoneDialog2 menuDialog;
    /**
     * Besides naming the default operator, this value fixes the tab order, so it is needed to turn
     * an operator into a page position.
     */
    private int selectedIndex = 0; // 0 mpesa, 1 airtel

    /**
     * Inflates the header that onCreate installs: the back button closes the screen and the menu
     * button opens the operator phone dialog.
     */
    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_melnofen_title, null, false);
        backButton = view.findViewById(R.id.back_button);
        moreButton = view.findViewById(R.id.menu_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDialog == null) {
                    menuDialog = new OperatorPhoneDialog2(WithdrawKeActivity.this, menuClickListener, UserUtils.getCountry());
                }
                menuDialog.show();
            }
        });
        return view;
    }

    /**
     * Handles every click inside the menu dialog, choosing the action by view id; unknown ids do
     * nothing.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.call_button:
                    // The call button carries the phone number to dial as its view tag.
                    String phone = (String) v.getTag();
                    CallSmsHelper.callPhone(WithdrawKeActivity.this, phone);
                    break;
                case R.id.sny_service_tv:
                    WebNavigator.openPageByPath(WithdrawKeActivity.this, "live_chat_place_holder");
                    break;
                case R.id.sny_record_tv:
                    WebNavigator.openPageByPath(WithdrawKeActivity.this, "/transactionStatus.html");
                    break;
                case R.id.sny_cancel_btn:
                    if (menuDialog != null) {
                        menuDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the tab strip from titles, so it must run after titles is filled; with an empty list
     * getCount returns 0 and no tabs appear.
     */
    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 60dp underline under the selected title rather than
                // matching the text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 60));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#ffffd400"));
                indicator.setXOffset(UIUtil.dip2px(context, 1));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(titles.get(position));
                colorFlipPagerTitleView.setHeight(UIUtil.dip2px(context, 16));
                colorFlipPagerTitleView.setSingleLine(true);
                colorFlipPagerTitleView.setPadding(0, 0, 0, 0);
                colorFlipPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#9CA0AB"));
                colorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dip2px(context, 13));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#32333D"));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped title jumps the pager to the same position, which relies on
                        // titles and fragments sharing one order.
                        viewPager.setCurrentItem(position);
                    }
                });

                return colorFlipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes on the pager, so the selected title follows the
        // page.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Opens a URL in a dialog, taking the size from its width and height query parameters and
     * passing an empty string for any that is missing or empty.
     */
    private void showWebView(String url, Map<String, String> params) {
        String width = params.get("width");
        String height = params.get("height");
        WebViewDialogFragment.newInstance(url, CommonUtils.isNullOrEmpty(width) ? "" : width,
                CommonUtils.isNullOrEmpty(height) ? "" : height).showIfNotAdded(getSupportFragmentManager(), "");
    }

    /**
     * Handles the red packet request sent from the capsule click for logged-in users. Result 1
     * with dbstatus "0", or result 30004, starts the cash bag flow. Result 1 with any other
     * dbstatus opens the capsule's target link. Any other result shows the server message, if one
     * is present.
     */
    public void ApiHandleGetRedPacketBaseInfoCapsule(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    String dbstatus = data.getString("dbstatus");
                    // Only the exact text "0" counts; a missing dbstatus falls to the target link
                    // branch.
                    if (!CommonUtils.isNullOrEmpty(dbstatus) && dbstatus.equals("0")) {
                        //cash bag 活动
                        String cashBagUrl = PrefsUtil.getString2("cashBag", "");
                        if (!CommonUtils.isNullOrEmpty(cashBagUrl)) {
                            Map<String, String> params = CommonUtils.parseQueryParams(cashBagUrl);
                            showWebView(cashBagUrl, params);
                        } else {
                            // Without a stored cash bag URL, an event with what 20 is posted
                            // instead, leaving the rest to its subscribers.
                            Message eventMessage = new Message();
                            eventMessage.what = 20;
                            EventBusHelper.sendEvent(eventMessage);
                        }
                    } else {
                        if (capsuleItem != null && !TextUtils.isEmpty(capsuleItem.getAppTargetUrl())) {
                            DeepLinkHandler.openTitledUrl(WithdrawKeActivity.this, capsuleItem.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(capsuleItem.getSubject()) ? capsuleItem.getSubject() : "");
                        }
                    }
                }
            } else if (response.result == 30004) {
                //cash bag 活动
                String cashBagUrl = PrefsUtil.getString2("cashBag", "");
                // Result 30004 takes the same cash bag path as dbstatus "0" above.
                if (!CommonUtils.isNullOrEmpty(cashBagUrl)) {
                    Map<String, String> params = CommonUtils.parseQueryParams(cashBagUrl);
                    showWebView(cashBagUrl, params);
                } else {
                    Message eventMessage = new Message();
                    eventMessage.what = 20;
                    EventBusHelper.sendEvent(eventMessage);
                }
            } else {
                // Other failure codes show a dialog only when the response carries text; otherwise
                // the tap has no visible effect.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    MessageDialog dialog = new MessageDialog(WithdrawKeActivity.this);
                    dialog.setMessage(response.info);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Shows the withdraw capsule image when the activity config holds at least one withdrawCapsule
     * item, and hides it when the list is null or empty. The image and its click listener use only
     * the first item.
     */
    public void ApiHandleWithdrawCapsule(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {
                    ActivityConfig activityConfig = (ActivityConfig) response.data;
                    if (activityConfig.getActivitys().getWithdrawCapsule() != null && activityConfig.getActivitys().getWithdrawCapsule().size() > 0) {
                        capsuleImage.setVisibility(View.VISIBLE);
                        // The item is replaced on every successful reply, so the click listener
                        // always reads the latest one.
                        capsuleItem = null;
                        capsuleItem = activityConfig.getActivitys().getWithdrawCapsule().get(0);
                        if (!TextUtils.isEmpty(capsuleItem.getShowUrl())) {
                            // Only a lower or upper case ".gif" ending counts as animated; any
                            // other mix of case is loaded as a still image.
                            if (capsuleItem.getShowUrl().endsWith(".GIF") || capsuleItem.getShowUrl().endsWith(".gif")) {
                                com.bumptech.glide.Glide.with(WithdrawKeActivity.this).asGif().load(capsuleItem.getShowUrl()).placeholder(R.mipmap.withdraw_ke_activity_icon).into(capsuleImage);
                            } else {
                                // Still images are cached on disk with DiskCacheStrategy.ALL and
                                // placed on the view by hand through the target's callback.
                                com.bumptech.glide.Glide.with(WithdrawKeActivity.this).load(capsuleItem.getShowUrl()).placeholder(R.mipmap.withdraw_ke_activity_icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                                capsuleImage.setImageDrawable(resource);
                                            }
                                        });
                            }
                        }

                        capsuleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeat taps are dropped before any tracking or navigation
                                // happens.
                                if (!ClickUtils.isDoubleClick()) {
                                    clickEvent("Home_Cell");
                                    // The cash bag path is chosen by a case-insensitive match on
                                    // the subject, so "Cash Bag Week" qualifies and an empty
                                    // subject does not.
                                    if (capsuleItem != null && !CommonUtils.isNullOrEmpty(capsuleItem.getSubject()) && capsuleItem.getSubject().toLowerCase().contains("cash bag")) {
                                        if(UserUtils.isLogin()){
                                            clickEvent("capsule_jump_cash_bag");
                                            // The reply goes to
                                            // ApiHandleGetRedPacketBaseInfoCapsule, named by this
                                            // string, so the method and the string must be renamed
                                            // together.
                                            MelnofenApi.getRedPacketBaseInfo(mApiHandler, "ApiHandleGetRedPacketBaseInfoCapsule");
                                        }else{
                                            //cash bag 活动
                                            String cashBagUrl = PrefsUtil.getString2("cashBag", "");
                                            if (!CommonUtils.isNullOrEmpty(cashBagUrl)) {
                                                Map<String, String> params = CommonUtils.parseQueryParams(cashBagUrl);
                                                showWebView(cashBagUrl, params);
                                            } else {
                                                Message eventMessage = new Message();
                                                eventMessage.what = 20;
                                                EventBusHelper.sendEvent(eventMessage);
                                            }
                                        }
                                    } else if (capsuleItem != null && !TextUtils.isEmpty(capsuleItem.getAppTargetUrl())) {
                                        DeepLinkHandler.openTitledUrl(WithdrawKeActivity.this, capsuleItem.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(capsuleItem.getSubject()) ? capsuleItem.getSubject() : "");
                                    }
                                }
                            }
                        });
                    } else {
                        // An empty list hides the image; its existing click listener remains but
                        // cannot be tapped.
                        capsuleImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Handles the default withdraw type reply and builds both tabs. If the request itself fails
     * (arg1 not 1), the screen closes.
     */
    public void ApiHandlerWithdrawHistory(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    String type = data.getString("type");
                    // A missing data object or a type other than "mpesa" or "airtel" leaves
                    // selectedIndex at 0, so M-PESA comes first.
                    if ("mpesa".equals(type)) {
                        selectedIndex = 0;
                    } else if ("airtel".equals(type)) {
                        selectedIndex = 1;
                    }
                }

                // Called here, this comes before the adapter is set a few lines below.
                viewPager.setCurrentItem(selectedIndex);
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                // Both fragments receive the default index, and each then gets its own page
                // position as its source code.
                mpesaFragment = WithdrawPesaKeFragment.newInstance(0, selectedIndex);
                airtelFragment = WithdrawPesaKeFragment.newInstance(1, selectedIndex);
                // The default operator always takes page 0. For example, with type "airtel",
                // titles become Airtel then M-PESA, airtelFragment gets source code 0 and
                // mpesaFragment gets 1.
                if (selectedIndex == 0) {
                    titles.add("M-PESA");
                    titles.add("Airtel");
                    mpesaFragment.setSourceCode(0);
                    airtelFragment.setSourceCode(1);
                    fragments.add(mpesaFragment);
                    fragments.add(airtelFragment);
                } else {
                    titles.add("Airtel");
                    titles.add("M-PESA");
                    mpesaFragment.setSourceCode(1);
                    airtelFragment.setSourceCode(0);
                    fragments.add(airtelFragment);
                    fragments.add(mpesaFragment);
                }

                // Runs only now because the indicator counts and labels tabs from titles.
                initIndicator();
                CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);

            }
        } else {
            // Closes the screen when the withdraw type request fails.
            finish();
        }
    }

    /**
     * Starts with the content hidden behind the loading view until the withdraw type reply builds
     * the tabs.
     */
    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_ke, null);
        contentLayout = view.findViewById(R.id.content_layout);
        magicIndicator = view.findViewById(R.id.category_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        loadingLayout = view.findViewById(R.id.loading_indicator);
        capsuleImage = view.findViewById(R.id.capsule_image);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The string arguments name the handler methods above that receive each reply, so renaming
        // a handler means changing its string too.
        MelnofenApi.getDefaultWithdrawType(mApiHandler, "ApiHandlerWithdrawHistory");
        MelnofenApi.getActivityGroupByPosition("withdrawCapsule", mApiHandler, "ApiHandleWithdrawCapsule");
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is built and installed after super.onCreate, once the base setup has run.
        setCoustomTitle(createTitleView());
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops tab switch events from reaching a destroyed activity.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Every event delivered here is cast to Message, and what values other than 23 and 24 are
        // ignored.
        Message msg = (Message) event;
        // 23 selects the M-PESA tab, 24 the Airtel tab
        switch (msg.what) {
            case 23:
                if (viewPager != null) {
                    // Because the tab order follows selectedIndex, M-PESA sits at page 0 when
                    // selectedIndex is 0 and at page 1 when it is 1. The expression yields exactly
                    // that page.
                    viewPager.setCurrentItem(selectedIndex != 0 ? 1 : 0);
                }
                break;
            case 24:
                if (viewPager != null) {
                    // Airtel sits at page 1 when M-PESA is first (selectedIndex 0) and at page 0
                    // otherwise, which this expression picks.
                    viewPager.setCurrentItem(selectedIndex == 0 ? 1 : 0);
                }
                break;
        }
    }
}
