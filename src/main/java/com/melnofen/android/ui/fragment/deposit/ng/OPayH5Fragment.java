/*
 * Runs an OPay deposit page inside a fragment. It builds the page from a JSON config passed in the
 * arguments and lets the user pick a preset amount or type a custom one. When the deposit button
 * is tapped, it asks the API for a payment URL and opens that URL in WebViewActivity. The fields
 * selectedAmount, loading, adapterItems, banks, firstDepositSill and bonusPopupParts are shared by
 * the click listeners, the input callbacks, updatePayAmount and the API reply handler. The
 * arguments must be set through newInstance before onCreateView, which binds every view first and
 * only then calls applyDepositData to fill them.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.NigeriaAmountAdapter;
import com.melnofen.android.adapter.deposit.divider.RecycleGridDivider;
import com.melnofen.android.adapter.payment.AmountUpdater;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.OpayDownloadDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OPay H5 充值页面
 */
public class OPayH5Fragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    /**
     * Built once in setupAmountAdapter over adapterItems; later config loads only call
     * notifyDataSetChanged on it.
     */
    private NigeriaAmountAdapter amountAdapter;

    private TextView helpTextView;

    private ImageView activityBannerView; // 活動Banner （帶跳轉鏈接）

    private RecyclerView amountRecycler;    // 金額選擇表單
    private InputMethodViewNigeria amountInputView; // 自訂金額輸入欄
    private LinearLayout depositButton; // 儲值按鈕

    private LinearLayout deposited;

    private LoadingView loadingView;  // 儲值按鈕上的 loading
    private TextView depositButtonText; // 儲值按鈕上的文字

    private TextView amountErrorView;
    private TextView tipsText; // 提示文案
    private TextView contentLayout; // 标题文字
    private LinearLayout contentLayout2; // 金额选择区域

    private LinearLayout bonusText; // 首充彩金內容区域
    private TextView amountText; // 彩金金额
    private TextView amountTextView; // 充值金额

    /**
     * Created on the first call to showOpayDownloadDialog and reused after that, so the dialog is
     * built at most once per fragment.
     */
    private OpayDownloadDialog opayDialog;

    /**
     * After a config load this list holds the recommended AmountOption entries followed by exactly
     * one AmountItem, the custom-amount tile; inputListener relies on that tile being the last
     * element.
     */
    private ArrayList<Object> adapterItems = new ArrayList<>();     // 金錢選單

    private String method;  // 充值方式
    private int pageSource; // 页面来源
    private String depositType; // 充值类型，如 "simplifiedDeposit"、"RegisterNewerDeposit"
    private String payBonus;
    private String configSuffix;
    private String activityTargetUrl; // 活動Banner 跳轉網址

    /**
     * Values accepted by updateDepositButton: STATE_BELOW_MIN shows the amount with the button
     * disabled, STATE_VALID shows it enabled, and STATE_LOADING disables the button and shows the
     * spinner.
     */
    private final int STATE_BELOW_MIN = 3;
    private final int STATE_VALID = 4;
    private final int STATE_LOADING = 5;                  // 送出 API 後用這個狀態顯示流轉，防連點
    /**
     * While this is true, updateDepositButton ignores STATE_BELOW_MIN and STATE_VALID, so every
     * caller that wants to redraw the button sets it to false first.
     */
    private boolean loading = false;                      // 是否正在请求中

    /**
     * First-deposit threshold kept as a string and turned into an int with Integer.parseInt
     * whenever it is compared with selectedAmount; it controls both the bubble and the
     * missed-bonus dialog.
     */
    private String banks;    // 首充门槛金额
    /**
     * Assigned only when the popup text contains "&&". onClick opens the dialog only when the
     * split gives exactly four parts, used in order as heading, message, primary text and
     * secondary text.
     */
    private String[] firstDepositSill;    // 错过彩金弹窗文案（按 && 分割）
    private ImageView bubbleView;         // 儲值按鍵上方的彩金提示
    /**
     * Starts as true, so when no user info is available the bubble and the missed-bonus dialog
     * both stay off; onEvent also sets it to true.
     */
    private boolean bonusPopupParts = true; // true 使用者已儲值

    private String depositJsonData;     // 页面所有能用到数据
    /**
     * Integer amount sent to depositOpay as its decimal string. It is written by preset taps,
     * custom input, config defaults, the dialog's primary button and updatePayAmount.
     */
    private int selectedAmount;         // 儲值金額
    /**
     * Read from the "mPayAmount" argument. In the simplifiedDeposit and RegisterNewerDeposit
     * branches it overrides the amount taken from the config.
     */
    private String initialBonusAmount;
    /**
     * Deposit amount as a string; it feeds the amount label and selectedAmount.
     */
    private String bonusAmount;
    /**
     * Bonus text, either a single number or a range written as "low-high".
     */
    private String bonusAmount2;

    /**
     * Set by the dialog's primary button. The next updatePayAmount call with a non-empty amount
     * then skips the button redraw and does not clear loading while that request runs; the flag is
     * cleared on that call.
     */
    private boolean skipNextUpdate = false;

    /**
     * 建立Instance
     *
     * @param method 充值方式
     * @return OPayH5Fragment
     */
    public static OPayH5Fragment newInstance(String method, String depositType, String depositJsonData, String payAmount, String payBonus, String configSuffix) {
        // All six values travel as String arguments. The keys here must match the ones
        // onCreateView reads back; for example, payAmount is stored under "mPayAmount" and returns
        // as initialBonusAmount.
        Bundle bundle = new Bundle();
        OPayH5Fragment fragment = new OPayH5Fragment();
        bundle.putString("method", method);
        bundle.putString("depositType", depositType);
        bundle.putString("depositJsonData", depositJsonData);
        bundle.putString("mPayAmount", payAmount);
        bundle.putString("mPayBonus", payBonus);
        bundle.putString("mConfigSuffix", configSuffix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge_customize, null);
        bubbleView = v.findViewById(R.id.view_tip);
        // Takes the user's deposited flag when user info exists; otherwise bonusPopupParts keeps
        // its default of true.
        UserInfo uInfo = UserUtils.getUserInfo();
        if (uInfo != null) {
            bonusPopupParts = uInfo.deposited;
        }
        //註冊Eventbus訂閱者
        EventBusHelper.register(this);
        // Uses whatever pageSource holds now, so setPageSource only has an effect here if it is
        // called before the view is created; otherwise the int default of 0 is used.
        messageHandler.setKey(R.id.view_pager_view, pageSource);
        // The arguments are read before applyDepositData runs, because that method branches on
        // depositType and uses depositJsonData, initialBonusAmount and payBonus.
        Bundle bundle = getArguments();
        if (bundle != null) {
            method = bundle.getString("method");
            depositType = bundle.getString("depositType");
            depositJsonData = bundle.getString("depositJsonData");
            initialBonusAmount = bundle.getString("mPayAmount");
            payBonus = bundle.getString("mPayBonus");
            configSuffix = bundle.getString("mConfigSuffix");
        }
        // These three fields are declared further down the class; they are bound here like the
        // other views.
        amountLayout = v.findViewById(R.id.ll_amount_select);
        amountTitleView = v.findViewById(R.id.amount_title);

        helpTextView = v.findViewById(R.id.tv_help);
        activityBannerView = v.findViewById(R.id.iv_top_banner);
        amountRecycler = v.findViewById(R.id.rv_amount);
        depositButton = v.findViewById(R.id.iv_deposit);
        loadingView = v.findViewById(R.id.view_loading);
        depositButtonText = v.findViewById(R.id.tv_deposit);
        amountInputView = v.findViewById(R.id.input_amount);
        tipsText = v.findViewById(R.id.tv_tips);
        contentLayout = v.findViewById(R.id.contentLayout);
        contentLayout2 = v.findViewById(R.id.contentLayout2);

        bonusText = v.findViewById(R.id.bonusText);
        amountText = v.findViewById(R.id.amountText);
        amountTextView = v.findViewById(R.id.amountTextView);
        amountErrorView = v.findViewById(R.id.amountErrorView);
        deposited = v.findViewById(R.id.ll_deposited);
        // Each clickable view registers this fragment, so all taps go through onClick and are told
        // apart by view id.
        deposited.setOnClickListener(this);
        // 点击弹出 OPay 下载弹窗
        refreshLayout = v.findViewById(R.id.rl_refresh);
        helpTextView.setOnClickListener(this);
        activityBannerView.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        depositButton.setOnClickListener(this); // 儲值方法
        // 設定自訂金額輸入欄
        amountInputView.setiInputEvent(inputListener);
        // Caps the custom amount at 9999999, which fits in an int, so Integer.parseInt in
        // inputListener does not overflow for accepted input.
        amountInputView.setMaxValue(9999999);

        // Must come after every findViewById above, because applyDepositData writes straight into
        // these views.
        refreshDepositData();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBusHelper.register call in onCreateView.
        EventBusHelper.unregister(this);
    }

    private RelativeLayout refreshLayout;

    private LinearLayout amountLayout;

    private TextView amountTitleView;

    @Override
    public void onClick(View view) {

        // The help text and the ll_deposited row only post a bare Message with a code on the event
        // bus; no amount or other data goes with it.
        switch (view.getId()) {
            case R.id.tv_help:
                Message msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
            case R.id.rl_refresh:
                showOpayDownloadDialog();
                break;
            case R.id.iv_top_banner:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
            case R.id.iv_deposit:
                // 设置状态为 STATE_LOADING 防连点
                updateDepositButton(STATE_LOADING, null);// 进入状态流转（转圈中）

                // A GONE bubble stands for the case where the amount is below the threshold or
                // there is no bubble image.
                int visibility = bubbleView.getVisibility();
                // Shows the missed-bonus dialog only when the user has not deposited, the bubble
                // is hidden, the popup text has four parts and a threshold is set. For example,
                // with banks "500" and a selectedAmount of 300 the dialog appears; at 600 the
                // bubble is visible and the deposit goes straight through. While the dialog is
                // open the button stays in the loading state.
                if (getActivity() != null && !bonusPopupParts && visibility == View.GONE && firstDepositSill != null && firstDepositSill.length == 4 && !CommonUtils.isNullOrEmpty(banks)) {
                    showAmountDialog(); // 显示充值弹窗
                } else {
                    // Passes the amount as a string together with the text
                    // "ApiHandlerGetOPayRechargeUrl", which is the same as the name of the public
                    // reply handler in this class.
                    MelnofenApi.depositOpay(messageHandler, String.valueOf(selectedAmount), "ApiHandlerGetOPayRechargeUrl"); // 儲值方法
                }

                break;

            case R.id.ll_deposited:
                Message messages = new Message();
                messages.what = 26;
                EventBusHelper.sendEvent(messages);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Both codes handled below mark the user as deposited and hide the bubble. Because the
        // dialog condition in onClick needs bonusPopupParts to be false, they also turn off the
        // missed-bonus dialog for this fragment.
        Message msg = (Message) event;
        if (msg.what == 19) {
            bonusPopupParts = true;
            bubbleView.setVisibility(View.GONE);
        } else if (msg.what == 37) {
            bonusPopupParts = true;
            bubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * Function 根據Event改變「儲值」按鈕的顯示
     *
     * @param event 應為 STATE_VALID or STATE_BELOW_MIN or STATE_LOADING
     */
    private void updateDepositButton(int event, String pAmount) {

        // STATE_LOADING is always applied; the other two states only take effect when loading is
        // false, so a redraw during a pending request is dropped unless the caller clears loading
        // first.
        switch (event) {
            case STATE_LOADING:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonText.setText(getResources().getString(R.string.loading));
                depositButtonText.setTextColor(getResources().getColor(R.color.white));
                depositButton.setBackgroundResource(R.drawable.opay_btn_disabled_bg);

                depositButton.setEnabled(false);
                loading = true;
                break;
            case STATE_BELOW_MIN:

                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    // The simplifiedDeposit page uses the deposit_btn_text template and every
                    // other type uses deposit. "0" is shown as is; any other pAmount is parsed as
                    // a float and formatted with the pattern "#,##0", so it must be numeric.
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        depositButtonText.setText(String.format(getResources().getString(R.string.deposit_btn_text), pAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(pAmount), "#,##0")));
                    } else {
                        depositButtonText.setText(String.format(getResources().getString(R.string.deposit), pAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(pAmount), "#,##0")));
                    }
                    depositButtonText.setTextColor(getResources().getColor(R.color.common_text_color));
                    depositButton.setBackgroundResource(R.drawable.bg_common_btn);
                    // Below the minimum the amount still shows, but the button is disabled and
                    // uses the common text color instead of white.
                    depositButton.setEnabled(false);
                }

                break;
            case STATE_VALID:

                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        depositButtonText.setText(String.format(getResources().getString(R.string.deposit_btn_text), pAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(pAmount), "#,##0")));
                    } else {
                        depositButtonText.setText(String.format(getResources().getString(R.string.deposit), pAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(pAmount), "#,##0")));
                    }
                    depositButtonText.setTextColor(getResources().getColor(R.color.white));
                    depositButton.setBackgroundResource(R.drawable.bg_common_btn);
                    // Only this state turns the button back on.
                    depositButton.setEnabled(true);
                }

                break;
        }
    }

    /**
     * Only delegates to applyDepositData.
     */
    private void refreshDepositData() {
        applyDepositData();
    }

    /**
     * 设置法币数量列表
     */
    private void setupAmountAdapter() {
        // The first call builds the adapter, a three-column grid and a 10dp divider. Later calls
        // only refresh, which keeps the divider from being added a second time by
        // addItemDecoration.
        if (amountAdapter == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountInputListener, adapterItems, this);
            GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 3);
            // 10为item间隔
            amountRecycler.addItemDecoration(new RecycleGridDivider(CommonUtils.dp2px(MyApp.appInstance, 10.0F)));
            amountRecycler.setLayoutManager(manager);
            amountRecycler.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener amountInputListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Item views are told apart by their root id: the custom tile and a preset tile.
            switch (v.getId()) {
                // Selecting the custom tile marks the AmountItem as selected, clears its error and
                // its done flag if it was already selected and done, deselects every preset and
                // shows the input field. selectedAmount keeps its previous value until input
                // arrives.
                case R.id.amount_item_other_root:
                    amountErrorView.setVisibility(View.GONE);
                    for (Object item : adapterItems) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect() && amountItem.isDone()) {
                                amountItem.setDone(false);
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption)
                            ((RecommendedAmounts.AmountOption) item).setSelect(false);
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInputView.setVisibility(View.VISIBLE);
                    break;
                case R.id.amount_item_root:
                    amountErrorView.setVisibility(View.GONE);
                    boolean customWasSelected = false;
                    // The tapped preset comes from the view's tag and is matched by id.
                    // applyDepositData sets each id to the entry's list index, so ids are unique.
                    RecommendedAmounts.AmountOption tappedOption = (RecommendedAmounts.AmountOption) v.getTag();
                    for (Object item : adapterItems) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect()) {
                                // Recorded only so that the custom input field is hidden when the
                                // user moves from the custom tile to a preset.
                                customWasSelected = true;
                            }
                            amountItem.setSelect(false);
                            amountItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) item;
                            if (tappedOption.getId() == option.getId()) {
                                option.setSelect(true);
                                // This listener does not redraw the deposit button itself.
                                selectedAmount = option.getRealPrice(); // 更新选中的值
                            } else {
                                option.setSelect(false);
                            }
                        }
                    }
                    if (customWasSelected) {
                        amountInputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * onValue receives each new input value; onDone runs when input is finished.
     */
    private ValueListener inputListener = new ValueListener() {
        //設定儲值金額
        @Override
        public void onValue(String value) {
            try {
                amountInputView.setInputValue(value);
                // An empty value or "0" sets the amount to 0. Any other value goes through
                // Integer.parseInt, and a non-numeric value throws into the catch below, which
                // leaves selectedAmount unchanged. In both cases the text is copied to the custom
                // tile, the last list item.
                if (CommonUtils.isNullOrEmpty(value) || value.equals("0")) {
                    selectedAmount = 0;
                    if (adapterItems.size() > 0) {
                        Object lastItem = adapterItems.get(adapterItems.size() - 1);
                        if (lastItem instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) lastItem;
                            amountItem.setAmountNum(value);
                        }
                    }
                } else {
                    selectedAmount = Integer.parseInt(value);
                    if (adapterItems.size() > 0) {
                        Object lastItem = adapterItems.get(adapterItems.size() - 1);
                        if (lastItem instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) lastItem;
                            amountItem.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 279);
            }
        }

        //輸入完成
        @Override
        public void onDone() {
            amountInputView.setVisibility(View.GONE);
            // 100 is the same limit updatePayAmount uses for enabling the button. For example, 99
            // flags every AmountItem with an error and shows amountErrorView, while 100 clears
            // them.
            if (selectedAmount < 100) {
                amountErrorView.setVisibility(View.VISIBLE);
                for (Object items : adapterItems) {
                    if (items instanceof AmountItem) {
                        AmountItem amountItem = (AmountItem) items;
                        amountItem.setError(true);
                    }
                }
            } else {
                amountErrorView.setVisibility(View.GONE);
                for (Object items : adapterItems) {
                    if (items instanceof AmountItem) {
                        AmountItem amountItem = (AmountItem) items;
                        amountItem.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };


    private DepositMessageDialog dialog = null;

    /**
     * 显示错过首充彩金的提示弹窗
     */
    private void showAmountDialog() {
        // The four texts are set only when the dialog is first created; later calls show the
        // existing dialog with its original texts.
        if (getActivity() == null) return;
        if (dialog == null) {
            dialog = new DepositMessageDialog(getActivity(), bankDialogListener);
            dialog.setHeading(firstDepositSill[0]);
            dialog.setMessage(firstDepositSill[1]);
            dialog.setPrimaryText(firstDepositSill[2]);
            dialog.setSecondaryText(firstDepositSill[3]);
        }
        dialog.show();
    }

    /**
     * OPay H5充值地址
     */
    public void ApiHandlerGetOPayRechargeUrl(Message msg) {
        // Every branch clears loading and redraws the button as STATE_VALID with the current
        // selectedAmount, so the button comes back enabled whether or not a URL was opened.
        int flag = msg.arg1;//請求成功為1
        if (flag == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data instanceof String) {
                    String webUrl = (String) data;
                    // Also rejects the literal text "null", so a JSON null turned into a string
                    // does not open a page.
                    if (!TextUtils.isEmpty(webUrl) && !webUrl.equals("null")) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", webUrl);
                        // Opens the URL with the title "Deposit" and check_login set to true.
                        intent.putExtra("title", "Deposit");
                        intent.putExtra("check_login", true);
                        startActivity(intent);
                    }
                }
                //儲值申請成功恢復正在轉圈圈的按鈕
                loading = false;
                updateDepositButton(STATE_VALID, String.valueOf(selectedAmount));
            } else {
                //儲值申請失敗恢復正在轉圈圈的按鈕
                loading = false;
                updateDepositButton(STATE_VALID, String.valueOf(selectedAmount));
            }
        } else { // 请求失败，恢复按钮
            loading = false;
            updateDepositButton(STATE_VALID, String.valueOf(selectedAmount));
        }
    }


    /**
     * 根据 depositJsonData 初始化页面
     * "simplifiedDeposit" 只显示首充金额与彩金，隐藏金额列表
     * "RegisterNewerDeposit" 显示金额列表，并以上一页传入的金额预选自定义金额
     * 其他类型显示金额列表
     */
    public void applyDepositData() {
        // If the JSON is empty, parses to null or has no messages, nothing below runs and the
        // views keep their layout defaults.
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositConfig config = JSON.parseObject(depositJsonData, DepositConfig.class);
            if (config != null) {
                DepositConfig.DepositMessages messages = config.getMessages();
                if (messages != null) {

                    // simplifiedDeposit hides the amount grid and shows a fixed amount with its
                    // bonus; RegisterNewerDeposit and every other type show the grid.
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        contentLayout.setText(getResources().getString(R.string.Reg_bonus_na));
                        contentLayout2.setVisibility(View.GONE);
                        bonusText.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.GONE);

                        // first_deposit is itself a JSON string with payAmount and bonusAmount
                        // keys. The argument values replace it only when both of them are
                        // non-empty.
                        String bonusTemplate = messages.getFirst_deposit();
                        if (!CommonUtils.isNullOrEmpty(bonusTemplate)) {
                            JSONObject object = JSON.parseObject(bonusTemplate);
                            if (!CommonUtils.isNullOrEmpty(initialBonusAmount) && !CommonUtils.isNullOrEmpty(payBonus)) {
                                bonusAmount = initialBonusAmount;
                                bonusAmount2 = payBonus;
                            } else {
                                bonusAmount = object.getString("payAmount");
                                bonusAmount2 = object.getString("bonusAmount");
                            }
                            try {
                                if (!TextUtils.isEmpty(bonusAmount2)) {
                                    // A range is split on "-" and shown as "low  -  high BONUS";
                                    // for example, "1000-5000" becomes "1,000  -  5,000 BONUS".
                                    if (bonusAmount2.contains("-")) {
                                        String[] parts = bonusAmount2.split("-"); // 拆分字符串
                                        amountText.setText(CommonUtils.formatFloatWithPattern(
                                                Float.valueOf(parts[0]), "#,##0") + "  -  " +
                                                CommonUtils.formatFloatWithPattern(Float.valueOf(parts[1]), "#,##0") + " BONUS");
                                    } else {
                                        amountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount2), "#,##0") + " BONUS");
                                    }
                                }
                                // If any part fails to parse or format, the catch shows the raw
                                // strings instead, the bonus with the currency_bonus_name label.
                                amountTextView.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount), "#,##0"));
                            } catch (Exception e) {
                                CommonUtils.logError(e, 278);
                                amountText.setText(String.format("%s " + getResources().getString(R.string.currency_bonus_name), CommonUtils.isNullOrEmpty(bonusAmount2) ? "" : bonusAmount2));
                                amountTextView.setText(CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount);
                            }
                            // Cleared so that the STATE_VALID redraw below is not ignored.
                            loading = false;
                            try {
                                // An empty bonusAmount gives a selected amount of 0 and a decimal
                                // one is rounded; one that is not a number leaves the button and
                                // amount as they are.
                                selectedAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(bonusAmount) ? "0" : bonusAmount));
                                // The label gets the raw string while selectedAmount gets the
                                // rounded int; for example, "1500.5" gives 1501 through
                                // Math.round.
                                updateDepositButton(STATE_VALID, CommonUtils.isNullOrEmpty(bonusAmount) ? "0" : bonusAmount);
                            } catch (Exception e) {
                                CommonUtils.logError(e, 278);
                            }
                        }

                    } else if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit")) {
                        // Same layout as the default branch, plus the step further down that
                        // preselects a custom amount passed from the previous page.
                        contentLayout.setText(getResources().getString(R.string.recharge_btb));
                        contentLayout2.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.VISIBLE);
                        bonusText.setVisibility(View.GONE);

                        String activityUrl = messages.getActivity_url();

                        String recommendAmounts = messages.getRecommended_deposit_amount();
                        String tipsStr = messages.getTips();
                        List<RecommendedAmounts.AmountOption> recommendArray;
                        // activity_url 活动Banner
                        if (!TextUtils.isEmpty(activityUrl)) {
                            activityBannerView.setVisibility(View.VISIBLE);
                            // activity_url is a JSON string: url is the banner image and targetUrl
                            // is the page onClick opens through WebNavigator.
                            JSONObject object = JSON.parseObject(activityUrl);
                            String url = object.getString("url");
                            activityTargetUrl = object.getString("targetUrl");

                            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityBannerView);
                        } else {
                            activityBannerView.setVisibility(View.GONE);
                        }

                        // recommended_deposit_amount 金额集合
                        if (!TextUtils.isEmpty(recommendAmounts)) {
                            // Each entry's id is set to its list index so that amountInputListener
                            // can match tapped tiles.
                            recommendArray = JSON.parseArray(recommendAmounts, RecommendedAmounts.AmountOption.class);
                            // 添加ID序号，用于点击时识别选项
                            if (recommendArray != null && recommendArray.size() > 0) {
                                for (int i = 0; i < recommendArray.size(); i++) {
                                    recommendArray.get(i).setId(i);
                                }
                                boolean selected = false; // 标记是否找到“HOT”
                                // The first entry whose remark is exactly "HOT" wins; for example,
                                // remarks [null, "HOT", "HOT"] select index 1. With no HOT entry,
                                // index 0 is used.
                                for (int i = 0; i < recommendArray.size(); i++) {
                                    if (!TextUtils.isEmpty(recommendArray.get(i).getRemark()) && recommendArray.get(i).getRemark().equals("HOT")) {
                                        recommendArray.get(i).setSelect(true);
                                        selectedAmount = recommendArray.get(i).getRealPrice();
                                        selected = true;
                                        break; // 找到“HOT”后退出循环
                                    }
                                }
                                if (!selected && !recommendArray.isEmpty()) { // 如果没有找到“HOT”，则选择第一个元素
                                    recommendArray.get(0).setSelect(true);
                                    selectedAmount = recommendArray.get(0).getRealPrice();
                                }
                                // The list is rebuilt as the presets followed by one new custom
                                // AmountItem at the end. An empty or missing array leaves
                                // adapterItems untouched.
                                adapterItems.clear();
                                adapterItems.addAll(recommendArray);
                                adapterItems.add(new AmountItem());
                                setupAmountAdapter();
                            }
                        }

                        if (!CommonUtils.isNullOrEmpty(tipsStr)) {
                            // tips is a JSON string whose text is passed with "#" as the separator
                            // to CommonUtils.splitWithNewline; it is shown only when the result is
                            // non-empty.
                            TipsInfo tipsInfo = JSON.parseObject(tipsStr, TipsInfo.class);
                            String tips = tipsInfo.getText();
                            if (!CommonUtils.isNullOrEmpty(tips)) {
                                String newLineText = CommonUtils.splitWithNewline(tips, "#");
                                if (!CommonUtils.isNullOrEmpty(newLineText)) {
                                    tipsText.setText(newLineText);
                                }
                            }
                        }

                        // 初始化加载上一页的数据
                        if (!CommonUtils.isNullOrEmpty(initialBonusAmount)) {
                            bonusAmount = initialBonusAmount;
                            loading = false;
                            updateDepositButton(STATE_VALID, CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount);
                            selectedAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(bonusAmount) ? "0" : bonusAmount));
                            amountInputView.setInputValue(initialBonusAmount);
                            amountErrorView.setVisibility(View.GONE);
                            for (Object items : adapterItems) {
                                if (items instanceof AmountItem) {
                                    AmountItem amountItem = (AmountItem) items;
                                    amountItem.setAmountNum(String.valueOf(selectedAmount));
                                    if (amountItem.isSelect() && amountItem.isDone()) {
                                        amountItem.setDone(false);
                                    }
                                    amountItem.setSelect(true);
                                    amountItem.setError(false);
                                }
                                if (items instanceof RecommendedAmounts.AmountOption)
                                    ((RecommendedAmounts.AmountOption) items).setSelect(false);
                            }
                            // Runs even when no presets were loaded; in that case the adapter is
                            // built over whatever adapterItems holds.
                            setupAmountAdapter();
                        }

                        // depositButtonBubble 充值按钮气泡
                        banks = messages.getFirstDepositSill();
                        if (!bonusPopupParts) {
                            if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(banks)) {
                                if (selectedAmount >= Integer.parseInt(banks)) {
                                    bubbleView.setVisibility(View.VISIBLE);
                                } else {
                                    bubbleView.setVisibility(View.GONE);
                                }
                                // The image is loaded even while the bubble is hidden, so it is
                                // already there when updatePayAmount makes the bubble visible.
                                Glide.with(this).load(messages.getDepositButtonBubble()).into(bubbleView);
                            } else {
                                bubbleView.setVisibility(View.GONE);
                            }
                        } else {
                            bubbleView.setVisibility(View.GONE);
                        }

                        // The popup text is split on "&&"; onClick only uses the result when it
                        // has exactly four parts.
                        String deposit_miss_bonus_popup = messages.getDepositMissBonusPopup();
                        if (!CommonUtils.isNullOrEmpty(deposit_miss_bonus_popup) && deposit_miss_bonus_popup.contains("&&")) {
                            firstDepositSill = deposit_miss_bonus_popup.split("&&");
                        }
                    } else {
                        // Same steps as the RegisterNewerDeposit branch, except that no amount
                        // from the previous page is preselected.
                        contentLayout.setText(getResources().getString(R.string.recharge_btb));
                        contentLayout2.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.VISIBLE);
                        bonusText.setVisibility(View.GONE);
                        String activityUrl = messages.getActivity_url();

                        String recommendAmounts = messages.getRecommended_deposit_amount();
                        String tipsStr = messages.getTips();

                        List<RecommendedAmounts.AmountOption> recommendArray;
                        // activity_url 活动Banner
                        if (!TextUtils.isEmpty(activityUrl)) {
                            activityBannerView.setVisibility(View.VISIBLE);
                            JSONObject object = JSON.parseObject(activityUrl);
                            String url = object.getString("url");
                            activityTargetUrl = object.getString("targetUrl");

                            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityBannerView);
                        } else {
                            activityBannerView.setVisibility(View.GONE);
                        }

                        // recommended_deposit_amount 金额集合
                        if (!TextUtils.isEmpty(recommendAmounts)) {
                            recommendArray = JSON.parseArray(recommendAmounts, RecommendedAmounts.AmountOption.class);
                            // 添加ID序号，用于点击时识别选项
                            if (recommendArray != null && recommendArray.size() > 0) {
                                for (int i = 0; i < recommendArray.size(); i++) {
                                    recommendArray.get(i).setId(i);
                                }
                                boolean selected = false; // 标记是否找到“HOT”
                                for (int i = 0; i < recommendArray.size(); i++) {
                                    if (!TextUtils.isEmpty(recommendArray.get(i).getRemark()) && recommendArray.get(i).getRemark().equals("HOT")) {
                                        recommendArray.get(i).setSelect(true);
                                        selectedAmount = recommendArray.get(i).getRealPrice();
                                        selected = true;
                                        break; // 找到“HOT”后退出循环
                                    }
                                }
                                if (!selected && !recommendArray.isEmpty()) { // 如果没有找到“HOT”，则选择第一个元素
                                    recommendArray.get(0).setSelect(true);
                                    selectedAmount = recommendArray.get(0).getRealPrice();
                                }
                                adapterItems.clear();
                                adapterItems.addAll(recommendArray);
                                adapterItems.add(new AmountItem());
                                setupAmountAdapter();
                            }
                        }

                        if (!CommonUtils.isNullOrEmpty(tipsStr)) {
                            TipsInfo tipsInfo = JSON.parseObject(tipsStr, TipsInfo.class);
                            String tips = tipsInfo.getText();
                            if (!CommonUtils.isNullOrEmpty(tips)) {
                                String newLineText = CommonUtils.splitWithNewline(tips, "#");
                                if (!CommonUtils.isNullOrEmpty(newLineText)) {
                                    tipsText.setText(newLineText);
                                }
                            }
                        }

                        // depositButtonBubble 充值按钮气泡
                        banks = messages.getFirstDepositSill();
                        if (!bonusPopupParts) {
                            if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(banks)) {
                                if (selectedAmount >= Integer.parseInt(banks)) {
                                    bubbleView.setVisibility(View.VISIBLE);
                                } else {
                                    bubbleView.setVisibility(View.GONE);
                                }
                                // 使用 Glide 加载气泡图片
                                Glide.with(this).load(messages.getDepositButtonBubble()).into(bubbleView);

                            } else {
                                bubbleView.setVisibility(View.GONE);
                            }
                        } else {
                            bubbleView.setVisibility(View.GONE);
                        }

                        String deposit_miss_bonus_popup = messages.getDepositMissBonusPopup();
                        if (!CommonUtils.isNullOrEmpty(deposit_miss_bonus_popup) && deposit_miss_bonus_popup.contains("&&")) {
                            firstDepositSill = deposit_miss_bonus_popup.split("&&");
                        }
                    }
                }
            }
        }
    }

    /**
     * Has to be called before onCreateView for the value to reach messageHandler.setKey.
     */
    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public void showOpayDownloadDialog() {
        // Does nothing once the fragment has no activity, so no dialog is built without a context.
        if (getActivity() == null) {
            return;
        }
        if (opayDialog == null) {
            opayDialog = new OpayDownloadDialog(getActivity());
        }
        opayDialog.show();
    }

    /**
     * The primary button deposits the threshold amount; the secondary button deposits the amount
     * already selected.
     */
    private View.OnClickListener bankDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.primary_button:
                    // 按首充门槛金额充值：
                    // 1. 把门槛金额填入输入框并选中自定义金额项
                    // 2. 跳过下一次按钮刷新
                    // 3. 调用儲值方法
                    skipNextUpdate = true;
                    // With banks "1000", this sets selectedAmount to 1000, shows 1000 in the input
                    // field, selects the custom tile, clears the presets and requests a deposit of
                    // "1000". The button stays in its loading state.
                    bonusAmount = banks;
                    selectedAmount = Integer.parseInt(CommonUtils.isNullOrEmpty(bonusAmount) ? "0" : bonusAmount);
                    amountInputView.setInputValue(banks);
                    amountErrorView.setVisibility(View.GONE);
                    for (Object items : adapterItems) {
                        if (items instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) items;
                            amountItem.setAmountNum(String.valueOf(selectedAmount));
                            if (amountItem.isSelect() && amountItem.isDone()) {
                                amountItem.setDone(false);
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (items instanceof RecommendedAmounts.AmountOption)
                            ((RecommendedAmounts.AmountOption) items).setSelect(false);
                    }
                    amountAdapter.notifyDataSetChanged();

                    MelnofenApi.depositOpay(messageHandler, String.valueOf(selectedAmount), "ApiHandlerGetOPayRechargeUrl"); // 儲值方法
                    // Dismissed only after the request has been sent.
                    dialog.dismiss();
                    break;
                case R.id.secondary_button:
                    // 按当前金额直接充值
                    dialog.dismiss();
                    MelnofenApi.depositOpay(messageHandler, String.valueOf(selectedAmount), "ApiHandlerGetOPayRechargeUrl");
                    break;
            }
        }
    };

    /**
     * 金额变化回调：更新充值按钮与气泡显示
     *
     * @param amount
     */
    @Override
    public void updatePayAmount(String amount) {
        // Called through AmountUpdater, since the adapter is given this fragment. amount must be
        // an integer string. For example, "50" gives STATE_BELOW_MIN and "150" gives STATE_VALID;
        // an empty amount disables the button with "0", sets selectedAmount to 0 and hides the
        // bubble.
        if (!TextUtils.isEmpty(amount)) {
            // 检测到 skipNextUpdate 时，重置标志并跳过这一次按钮刷新
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else {
                // 金额不低于100时激活按钮
                if (Integer.valueOf(amount) >= 100) {
                    // Clearing loading here means an amount change during a pending request
                    // replaces the spinner with the normal button.
                    loading = false;
                    updateDepositButton(STATE_VALID, amount);
                } else {
                    loading = false;
                    updateDepositButton(STATE_BELOW_MIN, amount);
                }
            }
            // Updated even when the redraw was skipped, so selectedAmount always matches the last
            // non-empty amount.
            selectedAmount = Integer.valueOf(amount);
            // Uses the same bubble rule as applyDepositData: the user has not deposited and the
            // amount is at or above the threshold.
            if (!CommonUtils.isNullOrEmpty(banks) && selectedAmount >= Integer.parseInt(banks)) {
                // false 用户没有儲值
                if (!bonusPopupParts) {
                    bubbleView.setVisibility(View.VISIBLE);
                } else {
                    bubbleView.setVisibility(View.GONE);
                }
            } else {
                bubbleView.setVisibility(View.GONE);
            }
        } else {
            loading = false;
            updateDepositButton(STATE_BELOW_MIN, "0");
            selectedAmount = 0;
            bubbleView.setVisibility(View.GONE);
        }
    }
}
