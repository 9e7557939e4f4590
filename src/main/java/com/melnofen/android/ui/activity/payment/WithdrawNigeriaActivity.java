/*
 * Runs the Nigeria withdrawal screen: it shows a loading layout, requests the withdraw message
 * list and a "withdrawCapsule" banner, and on success swaps in two tabs ("Online", "Opay") whose
 * fragments both receive the same JSON string from the response. The capsule banner's click either
 * starts the cash-bag flow or opens the item's app target URL. In the cash-bag flow a logged-in
 * user first triggers a red-packet info request handled in ApiHandleGetRedPacketBaseInfoCapsule,
 * while a logged-out user goes straight to the stored "cashBag" URL in a WebView dialog or to an
 * EventBus message with what 20. The custom title bar offers close and a contact dialog whose
 * clicks go to clickListener.
 */
package com.melnofen.android.ui.activity.payment;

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

import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.CategoryPagerAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ActivityConfig;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.withdraw.OnlineWithdrawFragment;
import com.melnofen.android.ui.fragment.withdraw.OpayWithdrawFragment;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.ColorFlipPagerTitleView;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Results of MelnofenApi calls come back through mApiHandler to the public method whose name
 * matches the final string argument, so those method names must stay in step with the strings
 * passed here.
 */
public class WithdrawNigeriaActivity extends BaseActivity implements View.OnClickListener {
    ImageView closeButton;

    LinearLayout moreLayout;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * Tab titles and fragments are parallel lists: the title at index i labels the fragment at
     * index i, and both are filled only in ApiHandlerBetMessageList.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OnlineWithdrawFragment onlineFragment;
    private OpayWithdrawFragment opayFragment;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Holds the message-list JSON as a string; it stays null when the response had no data, and
     * that null is passed to both fragments.
     */
    private String responseData;
    private ImageView capsuleImage;
    /**
     * First item of the capsule list; the click listener and the red-packet handler both read it
     * to decide between the cash-bag flow and the deep link.
     */
    private ActivityItem capsuleItem;
    private OperatorPhoneDialog2 paymentDialog;

    @Override
    protected View initContentView() {
        // The content is hidden and the loading layout shown until the message-list response
        // arrives, and both requests are started here so their results can arrive in either order.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_deposit_nigeria, null);
        magicIndicator = root.findViewById(R.id.view_pager_indicator);
        viewPager = root.findViewById(R.id.view_pager);
        contentLayout = root.findViewById(R.id.content_layout);
        loadingLayout = root.findViewById(R.id.loading_layout);
        capsuleImage = root.findViewById(R.id.capsule_image);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        MelnofenApi.getMessageList(mApiHandler, "withdraw", "ApiHandlerBetMessageList");
        MelnofenApi.getActivityGroupByPosition("withdrawCapsule", mApiHandler, "ApiHandleWithdrawCapsule");
        return root;
    }

    /**
     * Does nothing unless both arg1 and result are 1; only the first capsule entry is used, and
     * any later entries are ignored.
     */
    public void ApiHandleWithdrawCapsule(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1 && response.data != null) {
                ActivityConfig activityConfig = (ActivityConfig) response.data;
                if (activityConfig.getActivitys().getWithdrawCapsule() != null && activityConfig.getActivitys().getWithdrawCapsule().size() > 0) {
                    capsuleImage.setVisibility(View.VISIBLE);
                    capsuleItem = activityConfig.getActivitys().getWithdrawCapsule().get(0);
                    if (!TextUtils.isEmpty(capsuleItem.getShowUrl())) {
                        // Only the exact suffixes ".gif" and ".GIF" select the animated loader, so
                        // a URL ending in ".Gif" takes the still-image branch.
                        if (capsuleItem.getShowUrl().endsWith(".GIF") || capsuleItem.getShowUrl().endsWith(".gif")) {
                            Glide.with(this)
                                    .asGif()
                                    .load(capsuleItem.getShowUrl())
                                    .placeholder(R.mipmap.bet_default_logo)
                                    .into(capsuleImage);
                        } else {
                            // Still images are loaded with RoundedCorners(12) options and set on the
                            // view by the SimpleTarget. This branch has no placeholder, unlike the
                            // GIF one.
                            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
                            Glide.with(this)
                                    .load(capsuleItem.getShowUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(options)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            capsuleImage.setImageDrawable(resource);
                                        }
                                    });
                        }
                    }
                    capsuleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The double-click guard drops rapid repeat taps, so one tap starts at
                            // most one request or dialog.
                            if (!ClickUtils.isDoubleClick()) {
                                clickEvent("Home_Cell");
                                // The subject test is case-insensitive: a subject such as "Daily
                                // CASH BAG" lowercases to contain "cash bag" and enters the
                                // cash-bag flow.
                                if (capsuleItem != null && !CommonUtils.isNullOrEmpty(capsuleItem.getSubject()) && capsuleItem.getSubject().toLowerCase().contains("cash bag")) {
                                    if (UserUtils.isLogin()) {
                                        clickEvent("capsule_jump_cash_bag");
                                        MelnofenApi.getRedPacketBaseInfo(mApiHandler, "ApiHandleGetRedPacketBaseInfoCapsule");
                                    } else {
                                        // A logged-out user skips the server check; the stored
                                        // "cashBag" string serves both as the URL and as the
                                        // source of width and height query parameters.
                                        String cashBagInfo = PrefsUtil.getString2("cashBag", "");
                                        if (!CommonUtils.isNullOrEmpty(cashBagInfo)) {
                                            Map<String, String> params = CommonUtils.parseQueryParams(cashBagInfo);
                                            openWebView(cashBagInfo, params);
                                        } else {
                                            // With no stored cash-bag URL, the flow falls back to
                                            // an EventBus message with what 20 for another
                                            // listener to handle.
                                            Message message = new Message();
                                            message.what = 20;
                                            EventBusHelper.sendEvent(message);
                                        }
                                    }
                                } else {
                                    // Any other capsule opens its app target URL titled with the
                                    // subject, or with an empty title when the subject is null or
                                    // empty; nothing happens when the target URL is empty.
                                    if (capsuleItem != null && !TextUtils.isEmpty(capsuleItem.getAppTargetUrl()))
                                        DeepLinkHandler.openTitledUrl(WithdrawNigeriaActivity.this, capsuleItem.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(capsuleItem.getSubject()) ? capsuleItem.getSubject() : "");
                                }
                            }
                        }
                    });
                } else {
                    // A null or empty capsule list hides the banner; a result other than 1 leaves
                    // its visibility unchanged.
                    capsuleImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A transport failure (arg1 not 1) closes the screen, while arg1 1 with a result other than 1
     * leaves the loading layout showing and builds no tabs.
     */
    public void ApiHandlerBetMessageList(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (data != null)
                    responseData = data.toString();
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                //构建标题
                tabTitles.add("Online");
                tabTitles.add("Opay");
                onlineFragment = OnlineWithdrawFragment.newInstance(responseData);
                opayFragment = OpayWithdrawFragment.newInstance(responseData);
                fragments.add(onlineFragment);
                fragments.add(opayFragment);
                // The adapter must be created after the fragments list is filled because it is
                // built from that list; the indicator is then bound to the pager.
                setupViewPager();
                setupIndicator();
            }
        } else {
            this.finish();
        }
    }

    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width, so the two tabs each take half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes straight from tabTitles, so the indicator shows exactly as many
                // titles as the pager has fragments.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 60dp width rather than the title's
                // width, 3dp tall with a 2dp corner radius.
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
                ColorFlipPagerTitleView view = new ColorFlipPagerTitleView(context);
                view.setText(tabTitles.get(position));
                view.setHeight(UIUtil.dip2px(context, 16));
                view.setSingleLine(true);
                view.setPadding(0, 0, 0, 0);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setNormalColor(Color.parseColor("#9CA0AB"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dip2px(context, 13));
                view.setSelectedColor(Color.parseColor("#32333D"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return view;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding lets pager scrolls drive the indicator's selection and colour flip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupViewPager() {
        // The adapter is created once and holds the fragments list, so later calls only notify it
        // that the list changed.
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view comes from createTitleView, which also wires the close and more buttons
        // to this activity's onClick.
        setCoustomTitle(createTitleView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                this.finish();
                break;

            case R.id.more_layout:
                showMoreDialog();
                break;
        }
    }

    /**
     * The dialog is built on first use and reused, so the country passed in is the one read the
     * first time the menu opens.
     */
    private void showMoreDialog() {
        if (paymentDialog == null) {
            paymentDialog = new OperatorPhoneDialog2(this, clickListener, UserUtils.getCountry());
        }
        paymentDialog.show();
    }

    private void dismissDialog() {
        if (paymentDialog != null) {
            paymentDialog.cancel();
        }
    }

    /**
     * Passed into the contact dialog, so every clickable row in that dialog reports here by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_live_chat:
                case R.id.layout_live_chat_item:
                    WebNavigator.openPageByPath(WithdrawNigeriaActivity.this, "live_chat_place_holder");
                    break;
                case R.id.text_default:
                case R.id.layout_operator_phone_01:
                case R.id.layout_operator_phone_02:
                    // The phone number is read from the clicked view's tag, so each phone row is
                    // expected to carry its number as a String tag.
                    String phone = (String) v.getTag();
                    CallSmsHelper.callPhone(WithdrawNigeriaActivity.this, phone);
                    break;
                case R.id.iv_close:
                    dismissDialog();
                    break;
                case R.id.deposit_status_check:
                    WebNavigator.openPageByPath(WithdrawNigeriaActivity.this, "/transactionStatus.html");
                    break;
            }
        }
    };

    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_deposit_nigeria_title, null, false);
        closeButton = view.findViewById(R.id.close_button);
        moreLayout = view.findViewById(R.id.more_layout);
        closeButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * When arg1 is not 1 nothing happens; when result is 1, a dbstatus of exactly "0" leads to the
     * cash-bag URL (or the what-20 event) and any other value leads to the capsule deep link.
     */
    public void ApiHandleGetRedPacketBaseInfoCapsule(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                if (responseData != null) {
                    String dbstatus = responseData.getString("dbstatus");
                    if (!CommonUtils.isNullOrEmpty(dbstatus) && dbstatus.equals("0")) {
                        String cashBagInfo = PrefsUtil.getString2("cashBag", "");
                        if (!CommonUtils.isNullOrEmpty(cashBagInfo)) {
                            Map<String, String> params = CommonUtils.parseQueryParams(cashBagInfo);
                            openWebView(cashBagInfo, params);
                        } else {
                            Message redPacketMsg = new Message();
                            redPacketMsg.what = 20;
                            EventBusHelper.sendEvent(redPacketMsg);
                        }
                    } else {
                        if (capsuleItem != null && !TextUtils.isEmpty(capsuleItem.getAppTargetUrl()))
                            DeepLinkHandler.openTitledUrl(WithdrawNigeriaActivity.this, capsuleItem.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(capsuleItem.getSubject()) ? capsuleItem.getSubject() : "");
                    }
                }
            } else if (response.result == 30004) {
                String cashBagInfo = PrefsUtil.getString2("cashBag", "");
                if (!CommonUtils.isNullOrEmpty(cashBagInfo)) {
                    Map<String, String> params = CommonUtils.parseQueryParams(cashBagInfo);
                    openWebView(cashBagInfo, params);
                } else {
                    Message redPacketMsg = new Message();
                    redPacketMsg.what = 20;
                    EventBusHelper.sendEvent(redPacketMsg);
                }
            } else {
                // For every other result the server's info text is shown in a message dialog, and
                // nothing is shown when that text is empty.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setMessage(response.info);
                    messageDialog.show();
                }
            }
        }
    }

    /**
     * Missing width or height parameters become empty strings; for example a stored URL whose
     * query has width=300 but no height gives "300" and "".
     */
    private void openWebView(String url, Map<String, String> params) {
        String width = params.get("width");
        String height = params.get("height");
        WebViewDialogFragment dialogFragment = WebViewDialogFragment.newInstance(url, CommonUtils.isNullOrEmpty(width) ? "" : width, CommonUtils.isNullOrEmpty(height) ? "" : height);
        // showIfNotAdded with an empty tag opens the dialog through the activity's fragment
        // manager.
        dialogFragment.showIfNotAdded(getSupportFragmentManager(), "");
    }
}
