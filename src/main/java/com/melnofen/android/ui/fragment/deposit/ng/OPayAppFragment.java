/*
 * Builds a deposit screen in one of two modes picked by the depositType argument:
 * "simplifiedDeposit" shows one fixed pay amount with its bonus, and any other value shows a
 * 3-column grid of recommended amounts followed by a custom-amount entry. onCreateView binds the
 * views and then calls renderDepositJson, which parses the depositJsonData argument with fastjson
 * and fills the title, banner, amount items and tips. Grid clicks, the numeric input view and the
 * AmountUpdater callback updatePayAmount all write selectedAmount. updateDepositState redraws the
 * confirm button and is gated by isLoading. The confirm button either launches the app named by
 * opayPackageName or opens an install page when that app is missing.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.OpayDownloadDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Opay 存款
 */
public class OPayAppFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    /**
     * Raw values from the fragment arguments; depositType equal to "simplifiedDeposit" switches
     * the whole screen to the single-amount layout.
     */
    private String method;
    private String depositType;
    private LinearLayout bottomBar;
    private TextView balanceView;
    private ImageView activityImage;
    private TextView submitButton;
    private RecyclerView amountList;
    /**
     * Holds RecommendedAmounts.AmountOption entries followed by exactly one AmountItem (the custom
     * entry) as the last element; inputListener depends on that last position.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private NigeriaAmountAdapter amountAdapter;
    private LinearLayout confirmLayout;
    private LoadingView loadingView;
    private TextView confirmText;
    private InputMethodViewNigeria inputView;
    private TextView tipsView;
    private RelativeLayout helpButton;

    /**
     * Amount currently chosen, in whole units; it is written by preset clicks, custom input,
     * updatePayAmount and the simplified-mode parse, and read when the confirm label is restored
     * after an API reply.
     */
    private int selectedAmount;
    private String depositJson;
    /**
     * Set only when renderDepositJson finds an activity banner; the banner click opens this path.
     */
    private String activityTargetUrl;
    private TextView titleView;
    private LinearLayout normalLayout;
    private LinearLayout simplifiedLayout;
    private TextView bonusView;
    private TextView amountView;
    private TextView amountErrorView;
    private String payAmount;
    private String bonusAmount;
    private String payAmountArg;
    /**
     * Amounts passed in by the caller; when both are non-empty they override the payAmount and
     * bonusAmount in the first_deposit JSON.
     */
    private String bonusArg;
    private String configSuffix;
    /**
     * State codes accepted by updateDepositState; any other value leaves the button unchanged.
     */
    private final int STATE_INVALID = 3;
    private final int STATE_VALID = 4;
    private final int STATE_LOADING = 5;
    /**
     * While true, updateDepositState ignores STATE_VALID and STATE_INVALID, so every caller that
     * wants a redraw resets it to false first.
     */
    private boolean isLoading = false;

    /**
     * Created on the first help click and reused afterwards.
     */
    private OpayDownloadDialog loadingDialog;

    /**
     * Package name used both to check whether the app is installed and to get its launch intent.
     */
    private String opayPackageName = "team.opay.pay";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied; the
        // fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.deposit_ng_opay_layout, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            method = bundle.getString("method");
            depositType = bundle.getString("depositType");
            depositJson = bundle.getString("depositJsonData");
            payAmountArg = bundle.getString("mPayAmount");
            bonusArg = bundle.getString("mPayBonus");
            configSuffix = bundle.getString("mConfigSuffix");
        }
        bottomBar = view.findViewById(R.id.layout_bottom);
        balanceView = view.findViewById(R.id.tv_amount);
        submitButton = view.findViewById(R.id.btn_charge);
        activityImage = view.findViewById(R.id.iv_activity);
        amountList = view.findViewById(R.id.amount_list);
        confirmLayout = view.findViewById(R.id.submit_layout);
        loadingView = view.findViewById(R.id.loading_view);
        confirmText = view.findViewById(R.id.btn_confirm);
        inputView = view.findViewById(R.id.input_view);
        tipsView = view.findViewById(R.id.tv_tips);
        titleView = view.findViewById(R.id.tv_title);
        normalLayout = view.findViewById(R.id.layout_normal);
        simplifiedLayout = view.findViewById(R.id.layout_simplified);
        bonusView = view.findViewById(R.id.tv_bonus);
        amountView = view.findViewById(R.id.tv_pay_amount);
        amountErrorView = view.findViewById(R.id.iv_amount_error);

        String accountName = MyApp.appInstance.getResources().getString(R.string.quick_teller_account_id);
        // Strips as many leading characters as the country code has, so a 3-character code turns a
        // username into everything from its 4th character on; with no logged-in user, a masked
        // placeholder is shown instead.
        String username = UserUtils.getUserInfo() != null ? UserUtils.getUserInfo().username.substring(CountryManager.getCountryCode().length()) : "*********";
        TextView opayAccount = view.findViewById(R.id.tv_opay_account);
        // The account_id string resource is a format pattern whose single argument is the trimmed
        // username.
        accountName = String.format(accountName, username);
        opayAccount.setText(accountName);
        helpButton = view.findViewById(R.id.btn_help);


        submitButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        inputView.setiInputEvent(inputListener);
        // Caps custom input at 9,999,999, which keeps Integer.parseInt in inputListener within int
        // range.
        inputView.setMaxValue(9999999);

        // Must run after all findViewById calls, because rendering writes directly into the bound
        // views.
        setupContent();

        return view;
    }

    private void setupContent() {
        renderDepositJson();
    }

    /**
     * The adapter, grid manager and 10dp divider are created only once; later calls only notify,
     * so the item decoration is never added a second time.
     */
    private void setupAmountAdapter() {
        if (amountAdapter == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, items, this);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dp2px(MyApp.appInstance, 10.0F)));
            amountList.setLayoutManager(layoutManager);
            amountList.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the recharge-URL reply: on arg1 == 1 it clears the loading gate and restores the
     * confirm button for selectedAmount. Then, if result is 1 and data is neither empty nor the
     * literal text "null", it opens data as a URL in WebViewActivity with login checking.
     */
    public void ApiHandlerGetOPayRechargeUrl(Message msg) {
        if (msg.arg1 == 1) {
            isLoading = false;
            updateDepositState(STATE_VALID, String.valueOf(selectedAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {

                String data = (String) apiResponse.data;

                if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", data);
                    intent.putExtra("title", "Deposit");
                    intent.putExtra("check_login", true);
                    startActivity(intent);
                }
            }
        }
    }

    public void ApiHandlerGetSystemTime(Message msg) {
        if (msg.arg1 == 1) {
            isLoading = false;
            updateDepositState(STATE_VALID, String.valueOf(selectedAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                String data = (String) apiResponse.data;
            }

        }
    }

    /**
     * Redraws the confirm button. For VALID and INVALID the amount string "0" is shown as is, and
     * any other amount is parsed as a float and grouped, so "1500" becomes "1,500"; the amount
     * must therefore be numeric. VALID uses white text and enables the button, INVALID uses the
     * error colour and disables it, and both do nothing while isLoading is true.
     */
    private void updateDepositState(int depositState, String amount) {
        switch (depositState) {
            case STATE_VALID:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    // The simplified mode and the grid mode use different confirm-label format
                    // strings, with the same formatted amount.
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        confirmText.setText(String.format(getResources().getString(R.string.deposit_confirm_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    } else {
                        confirmText.setText(String.format(getResources().getString(R.string.deposit_qt_confirm_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    }
                    confirmText.setTextColor(getResources().getColor(R.color.white));
                    confirmLayout.setBackgroundResource(R.drawable.deposit_confirm_btn_bg);
                    confirmLayout.setEnabled(true);
                }
                break;
            case STATE_INVALID:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        confirmText.setText(String.format(getResources().getString(R.string.deposit_confirm_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    } else {
                        confirmText.setText(String.format(getResources().getString(R.string.deposit_qt_confirm_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    }
                    confirmText.setTextColor(getResources().getColor(R.color._e00005));
                    confirmLayout.setBackgroundResource(R.drawable.deposit_confirm_btn_bg);
                    confirmLayout.setEnabled(false);
                }
                break;
            // Marks the request as in flight, so later VALID or INVALID redraws are skipped until
            // a caller clears isLoading.
            case STATE_LOADING:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                confirmText.setText(getResources().getString(R.string.deposit_loading_message));
                confirmText.setTextColor(getResources().getColor(R.color.white));
                confirmLayout.setBackgroundResource(R.drawable.deposit_loading_btn_bg);
                confirmLayout.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    /**
     * Does nothing when depositJson is empty or has no messages object; otherwise it fills either
     * the simplified layout or the grid layout, depending on depositType.
     */
    public void renderDepositJson() {
        if (!CommonUtils.isNullOrEmpty(depositJson)) {
            DepositConfig depositConfig = JSON.parseObject(depositJson, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages depositMessages = depositConfig.getMessages();
                if (depositMessages != null) {
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        titleView.setText(getResources().getString(R.string.simplified_deposit));
                        normalLayout.setVisibility(View.GONE);
                        simplifiedLayout.setVisibility(View.VISIBLE);
                        amountList.setVisibility(View.GONE);
                        // The simplified layout is only filled when first_deposit is present;
                        // otherwise selectedAmount and the confirm button are left unchanged.
                        String firstDeposit = depositMessages.getFirst_deposit();
                        if (!CommonUtils.isNullOrEmpty(firstDeposit)) {
                            JSONObject data = JSON.parseObject(firstDeposit);
                            if (!CommonUtils.isNullOrEmpty(payAmountArg) && !CommonUtils.isNullOrEmpty(bonusArg)) {
                                payAmount = payAmountArg;
                                bonusAmount = bonusArg;
                            } else {
                                payAmount = data.getString("payAmount");
                                bonusAmount = data.getString("bonusAmount");
                            }
                            // A bonus written as a range such as "500-2000" is shown as "500  -
                            // 2,000 BONUS", and a single value such as "300" as "300 BONUS". Any
                            // parse failure falls back to showing the raw strings unformatted.
                            try {
                                if (!TextUtils.isEmpty(bonusAmount)) {
                                    if (bonusAmount.contains("-")) {
                                        String[] strs = bonusAmount.split("-");
                                        float minBonus = Float.valueOf(strs[0]);
                                        float maxBonus = Float.valueOf(strs[1]);
                                        bonusView.setText(CommonUtils.formatFloatWithPattern(minBonus, "#,##0") + "  -  " + CommonUtils.formatFloatWithPattern(maxBonus, "#,##0") + " BONUS");
                                    } else {
                                        bonusView.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount), "#,##0") + " BONUS");
                                    }
                                }
                                amountView.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
                            } catch (Exception e) {
                                CommonUtils.logError(e, 307);
                                bonusView.setText(String.format("%s " + getResources().getString(R.string.common_bonus), CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount));
                                amountView.setText(CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                            }
                            isLoading = false;
                            updateDepositState(STATE_VALID, CommonUtils.isNullOrEmpty(payAmount) ? "0" : payAmount);
                            // Rounds the pay amount to a whole number, e.g. "1500.6" gives 1501,
                            // and an empty amount gives 0.
                            selectedAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(payAmount) ? "0" : payAmount));
                        }
                    } else {
                        titleView.setText(getResources().getString(R.string.deposit_quick_teller));
                        normalLayout.setVisibility(View.VISIBLE);
                        amountList.setVisibility(View.VISIBLE);
                        simplifiedLayout.setVisibility(View.GONE);
                        String activity_url = depositMessages.getActivity_url();
                        String recommendedDepositAmount = depositMessages.getRecommended_deposit_amount();
                        String tips = depositMessages.getTips();
                        if (!TextUtils.isEmpty(activity_url)) {
                            activityImage.setVisibility(View.VISIBLE);
                            // The activity_url message is itself JSON holding an image "url" and a
                            // click "targetUrl".
                            JSONObject data = JSON.parseObject(activity_url);
                            String imageUrl = data.getString("url");
                            activityTargetUrl = data.getString("targetUrl");
                            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
                        } else {
                            activityImage.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(recommendedDepositAmount)) {
                            List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommendedDepositAmount, RecommendedAmounts.AmountOption.class);
                            if (amountOptions != null && amountOptions.size() > 0) {
                                // Ids are set to list positions so the grid click handler can
                                // match a tapped option by id.
                                for (int i = 0; i < amountOptions.size(); i++) {
                                    amountOptions.get(i).setId(i);
                                }
                                boolean hasExit = false;
                                // The first option whose remark is "HOT" is preselected; if none
                                // has it, the first option is selected. Either way selectedAmount
                                // starts at that option's real price.
                                for (int i = 0; i < amountOptions.size(); i++) {
                                    if (!TextUtils.isEmpty(amountOptions.get(i).getRemark()) && amountOptions.get(i).getRemark().equals("HOT")) {
                                        hasExit = true;
                                        amountOptions.get(i).setSelect(true);
                                        selectedAmount = amountOptions.get(i).getRealPrice();
                                        break;
                                    }
                                }
                                if (!hasExit) {
                                    amountOptions.get(0).setSelect(true);
                                    selectedAmount = amountOptions.get(0).getRealPrice();
                                }
                                // The trailing AmountItem is the custom-amount cell; it has to
                                // stay last because inputListener updates items.get(items.size() -
                                // 1).
                                items.clear();
                                items.addAll(amountOptions);
                                items.add(new AmountItem());
                                setupAmountAdapter();
                            }
                        }
                        if (!CommonUtils.isNullOrEmpty(tips)) {
                            // Tips are JSON whose text is passed through
                            // CommonUtils.splitWithNewline with "#" before display; an empty
                            // result leaves the previous tips text in place.
                            TipsInfo info = JSON.parseObject(tips, TipsInfo.class);
                            String content = info.getText();
                            if (!CommonUtils.isNullOrEmpty(content)) {
                                content = CommonUtils.splitWithNewline(content, "#");
                                if (!CommonUtils.isNullOrEmpty(content)) {
                                    tipsView.setText(content);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void showLoadingDialog() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new OpayDownloadDialog(getActivity());
            }
            loadingDialog.show();
        }
    }

    /**
     * Handles taps on grid cells and keeps exactly one cell selected.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Custom cell: it becomes selected with its error cleared, and its done flag is
                // reset if it was already selected. Every preset option is deselected and the
                // input view is shown. selectedAmount changes only once input arrives.
                case R.id.amount_item_other_root:
                    amountErrorView.setVisibility(View.GONE);
                    Iterator<Object> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        if (obj instanceof AmountItem) {
                            AmountItem item = (AmountItem) obj;
                            if (item.isSelect()) {
                                if (item.isDone()) {
                                    item.setDone(false);
                                }
                            }
                            item.setSelect(true);
                            item.setError(false);
                        }
                        if (obj instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) obj;
                            option.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    inputView.setVisibility(View.VISIBLE);
                    break;
                case R.id.amount_item_root:
                    amountErrorView.setVisibility(View.GONE);
                    // Preset cell: the tapped option comes from the view tag and is matched by the
                    // index id set in renderDepositJson. selectedAmount becomes its real price,
                    // and the custom cell is deselected and cleared of error.
                    RecommendedAmounts.AmountOption selectedOption = (RecommendedAmounts.AmountOption) v.getTag();
                    boolean isAmountItemSelected = false;
                    Iterator<Object> amountIterator = items.iterator();
                    while (amountIterator.hasNext()) {
                        Object obj = amountIterator.next();
                        if (obj instanceof AmountItem) {
                            AmountItem item = (AmountItem) obj;
                            if (item.isSelect()) {
                                isAmountItemSelected = true;
                            }
                            item.setSelect(false);
                            item.setError(false);
                        }
                        if (obj instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption item = (RecommendedAmounts.AmountOption) obj;
                            if (selectedOption.getId() == item.getId()) {
                                item.setSelect(true);
                                selectedAmount = item.getRealPrice();
                            } else {
                                item.setSelect(false);
                            }
                        }
                    }
                    // Hides the input only when the custom cell was the one selected before this
                    // tap.
                    if (isAmountItemSelected) {
                        inputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            // Any value that is not empty and not "0" becomes selectedAmount and is mirrored into
            // the custom cell; otherwise selectedAmount is 0. Parse failures are logged, and in
            // that case the adapter is not refreshed.
            try {
                inputView.setInputValue(value);
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    selectedAmount = Integer.parseInt(value);
                    if (items.size() > 0) {
                        Object obj = items.get(items.size() - 1);
                        if (obj instanceof AmountItem) {
                            AmountItem item = (AmountItem) obj;
                            item.setAmountNum(value);
                        }
                    }
                } else {
                    selectedAmount = 0;
                    if (items.size() > 0) {
                        Object object = items.get(items.size() - 1);
                        if (object instanceof AmountItem) {
                            AmountItem item = (AmountItem) object;
                            item.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 308);
            }
        }

        @Override
        public void onDone() {
            inputView.setVisibility(View.GONE);
            if (selectedAmount < 100) {
                amountErrorView.setVisibility(View.VISIBLE);
                Iterator<Object> amountIterator = items.iterator();
                while (amountIterator.hasNext()) {
                    Object obj = amountIterator.next();
                    if (obj instanceof AmountItem) {
                        AmountItem item = (AmountItem) obj;
                        item.setError(true);
                    }
                }
            } else {
                amountErrorView.setVisibility(View.GONE);
                Iterator<Object> amountIterator = items.iterator();
                while (amountIterator.hasNext()) {
                    Object obj = amountIterator.next();
                    if (obj instanceof AmountItem) {
                        AmountItem item = (AmountItem) obj;
                        item.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
            case R.id.btn_help:
                showLoadingDialog();
                break;
            case R.id.submit_layout:
                // When the app is missing, an install page is opened through ACTION_VIEW; if no
                // activity can handle it, the failure is only logged, and the toast is shown in
                // both cases.
                if (!AppUtils.isAppInstalled(MyApp.appInstance, opayPackageName)) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://go.onelink.me/app/d1207d3e")));
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.logError(e, 306);
                    }
                    ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.withdrawal_install_opay_toast));
                } else {
                    // Otherwise the installed app is started through its launcher intent.
                    Intent launchIntent = MyApp.appInstance.getPackageManager()
                            .getLaunchIntentForPackage(opayPackageName);
                    startActivity(launchIntent);
                }
                break;

            case R.id.btn_charge:
                // Charging is not done here; a Message with what 27 is posted through
                // EventBusHelper for whichever receiver it delivers to.
                Message message = new Message();
                message.what = 27;
                EventBusHelper.sendEvent(message);
                break;
        }
    }

    @Override
    public void updatePayAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            int intAmount = Integer.valueOf(amount);
            if (intAmount >= 100) {
                isLoading = false;
                updateDepositState(STATE_VALID, amount);
            } else {
                isLoading = false;
                updateDepositState(STATE_INVALID, amount);
            }
            selectedAmount = Integer.valueOf(amount);
        } else {
            isLoading = false;
            updateDepositState(STATE_INVALID, "0");
            selectedAmount = 0;
        }
    }


}
