/*
 * Shows a deposit form built from a JSON configuration passed in the arguments and sends the
 * chosen amount as a deposit request. bindDepositInfo parses that configuration into one of three
 * layouts: a fixed amount with its bonus, or a three-column grid of recommended amounts ending in
 * one custom-amount tile. Grid clicks, the input widget, the bonus dialog and the updatePayAmount
 * callback handed to the adapter all write the shared selectedAmount. They also drive the deposit
 * button through updateDepositButton and the loading lock. A deposit click locks the button, may
 * first show the bonus dialog, then calls depositPalm. The reply comes back by name in
 * ApiHandlerGetPalmRechargeUrl, which unlocks the button and opens the returned URL in a web view.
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
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PalmpayFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    /**
     * Passed to messageHandler.setKey in onCreateView, so setPosition must run before the view is
     * created; otherwise the key gets the default 0.
     */
    private int position;
    private String method;
    /**
     * Compared against "simplifiedDeposit" and "RegisterNewerDeposit"; any other value, including
     * null, takes the default grid layout in bindDepositInfo.
     */
    private String depositType;//RegisterNewerDeposit  simplifiedDeposit
    /**
     * Raw DepositConfig JSON; when empty, bindDepositInfo returns at once and the views keep their
     * inflated state.
     */
    private String depositJson;
    /**
     * Overrides the configured amount when non-empty; in the simplified layout it is used only if
     * presetBonusAmount is also non-empty.
     */
    private String presetPayAmount;
    private String presetBonusAmount;
    private String configSuffix;

    private LinearLayout headerLayout;
    private TextView balanceText, rechargeText;
    private ImageView activityImage, depositBubbleImage;
    private RecyclerView amountList;
    private LinearLayout depositButton;
    private LoadingView loadingView;
    private TextView depositButtonText;
    private InputMethodViewNigeria amountInput;

    private LinearLayout normalLayout, simplifiedLayout;
    private TextView bonusText, amountText;
    private LinearLayout supportLayout;
    private TextView tipsText, titleText, errorText;

    /**
     * Holds the parsed AmountOption entries followed by exactly one AmountItem, the custom-amount
     * tile. The same list is given to the adapter, and each change here is followed by
     * notifyDataSetChanged. onValue relies on the AmountItem being the last element.
     */
    private ArrayList<Object> amountItems = new ArrayList<>();
    private NigeriaAmountAdapter amountAdapter;
    /**
     * Read from the activity_url JSON and opened on an activity image click; stays null when the
     * configuration has no activity.
     */
    private String targetUrl;
    /**
     * Parsed with Integer.parseInt wherever it is compared, so it must be a whole-number string.
     * It is the amount the bubble checks against and the amount the dialog's primary button
     * switches to.
     */
    private String firstDepositSill;//首冲提示金额界限
    private String payAmount, bonusAmount;
    /**
     * Filled only when the popup text contains "&&"; the dialog is shown only when the split gives
     * exactly four parts: heading, message, primary and secondary text.
     */
    private String[] missBonusPopupParts;
    /**
     * Whole-number amount sent by depositPalm; written by grid clicks, the input listener,
     * updatePayAmount, the dialog and bindDepositInfo.
     */
    private int selectedAmount;

    /**
     * Starts true so the bubble and the bonus dialog stay off unless the stored user info says
     * otherwise; onEvent can only set it back to true.
     */
    private boolean deposited = true;

    /**
     * Only need to be distinct values for the switch in updateDepositButton.
     */
    private final int stateZero = 0x0003, stateAmount = 0x0004, stateLoading = 0x0005;
    /**
     * While true, stateZero and stateAmount redraws return early; every caller that wants the
     * button redrawn clears it first.
     */
    private boolean loading = false;//状态锁
    /**
     * Created lazily once, so its texts come from missBonusPopupParts at first show.
     */
    private DepositMessageDialog amountDialog = null;
    private boolean skipNextAmountUpdate = false; // 当"继续存款"点击时为true，避免amountInput再赋一次值引发updatePayAmount把选中状态重置

    /**
     * The argument keys written here must match those read in onCreateView.
     */
    public static PalmpayFragment newInstance(String method, String depositType, String jsonData, String payAmount, String bonusAmount, String suffix) {
        Bundle args = new Bundle();
        PalmpayFragment fragment = new PalmpayFragment();
        args.putString("method", method);
        args.putString("depositType", depositType);
        args.putString("depositJsonData", jsonData);
        args.putString("mPayAmount", payAmount);
        args.putString("mPayBonus", bonusAmount);
        args.putString("mConfigSuffix", suffix);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_withdrawal_algeria, null);
        depositBubbleImage = rootView.findViewById(R.id.mTipImage);

        // deposited is read from the stored user once per view creation; after that only onEvent
        // changes it.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            deposited = userInfo.deposited;
        }

        // Registered here and unregistered in onDestroy, so events reach onEvent for the
        // fragment's lifetime.
        EventBusHelper.register(this);
        messageHandler.setKey(R.id.view_pager_view, position);

        Bundle args = getArguments();
        if (args != null) {
            method = args.getString("method");
            depositType = args.getString("depositType");
            depositJson = args.getString("depositJsonData");
            presetPayAmount = args.getString("mPayAmount");
            presetBonusAmount = args.getString("mPayBonus");
            configSuffix = args.getString("mConfigSuffix");
        }

        headerLayout = rootView.findViewById(R.id.mHeaderLayout);
        balanceText = rootView.findViewById(R.id.mBalanceText);
        rechargeText = rootView.findViewById(R.id.mRechargeText);
        activityImage = rootView.findViewById(R.id.mActivityImage);
        amountList = rootView.findViewById(R.id.mRecyclerView);
        depositButton = rootView.findViewById(R.id.mDepositLayout);
        loadingView = rootView.findViewById(R.id.mLoadingView);
        depositButtonText = rootView.findViewById(R.id.mDepositText);
        amountInput = rootView.findViewById(R.id.mInputLayout);
        tipsText = rootView.findViewById(R.id.mTipsText);
        titleText = rootView.findViewById(R.id.mTitleText);
        normalLayout = rootView.findViewById(R.id.mNormalLayout);
        simplifiedLayout = rootView.findViewById(R.id.mSimplifiedLayout);
        bonusText = rootView.findViewById(R.id.mBonusText);
        amountText = rootView.findViewById(R.id.mAmountText);
        errorText = rootView.findViewById(R.id.textView9);
        supportLayout = rootView.findViewById(R.id.mOnlineMeLayout);
        supportLayout.setOnClickListener(this);
        TextView onlineMeText = rootView.findViewById(R.id.mOnlineMeText);
        onlineMeText.setText(MyApp.appInstance.getResources().getString(R.string.STR_ONLINE_CUSTOMER_SERVICE));

        rechargeText.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);

        amountInput.setiInputEvent(amountInputListener);
        // Caps what the input widget accepts, which keeps Integer.parseInt of the entered value
        // within int range.
        amountInput.setMaxValue(9999999);
        // Must run after every findViewById above, because bindDepositInfo writes to these views.
        loadDepositInfo();
        return rootView;
    }

    /**
     * The primary button raises the amount to firstDepositSill, selects the custom tile and sends
     * the request. The secondary button sends the current amount unchanged. Both leave the button
     * locked until the reply arrives.
     */
    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.primary_button) {
                // Set before setInputValue so the updatePayAmount call that follows leaves the
                // button in its processing state; that call clears the flag.
                skipNextAmountUpdate = true; // 阻断 amountInput.setInputValue 触发的 updatePayAmount
                amountDialog.dismiss();
                payAmount = firstDepositSill;
                // An empty sill becomes 0; a non-integer sill throws NumberFormatException here.
                selectedAmount = Integer.parseInt(CommonUtils.isEmpty(payAmount) ? "0" : payAmount);

                amountInput.setInputValue(firstDepositSill);
                errorText.setVisibility(View.GONE);

                // With a sill of "500", the custom tile shows 500 and becomes selected, and every
                // recommended option is deselected.
                for (Object object : amountItems) {
                    if (object instanceof AmountItem) {
                        AmountItem bean = (AmountItem) object;
                        bean.setAmountNum(String.valueOf(selectedAmount));
                        if (bean.isSelect() && bean.isDone()) {
                            bean.setDone(false);
                        }
                        bean.setSelect(true);
                        bean.setError(false);
                    }
                    if (object instanceof RecommendedAmounts.AmountOption) {
                        ((RecommendedAmounts.AmountOption) object).setSelect(false);
                    }
                }
                amountAdapter.notifyDataSetChanged();
                // Sends the sill amount, not the amount the user picked.
                MelnofenApi.depositPalm(messageHandler, String.valueOf(selectedAmount), "ApiHandlerGetPalmRechargeUrl");

            } else if (id == R.id.secondary_button) {
                amountDialog.dismiss();
                // Keeps the user's lower amount.
                MelnofenApi.depositPalm(messageHandler, String.valueOf(selectedAmount), "ApiHandlerGetPalmRechargeUrl");
            }
        }
    };

    /**
     * UI界面状态控制
     */
    private void updateDepositButton(int paymentSate, String amount) {
        // stateZero and stateAmount draw the same amount label and differ only in text color and
        // enabled state; both are ignored while loading is true. The amount must parse as a float
        // unless it is "0", so "1500" shows as "1,500". stateLoading ignores the amount, which is
        // why onClick passes null.
        switch (paymentSate) {
            case stateZero:
                if (loading) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (!CommonUtils.isEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                    depositButtonText.setText(String.format(getResources().getString(R.string.STR_ALGERIA_DEPOSIT_SIMPLE_BTN), amount.equals("0") ? "0" : CommonUtils.formatNumber(Float.parseFloat(amount), "#,##0")));
                } else {
                    depositButtonText.setText(String.format(getResources().getString(R.string.STR_ALGERIA_DEPOSIT_AMOUNT_BTN), amount.equals("0") ? "0" : CommonUtils.formatNumber(Float.parseFloat(amount), "#,##0")));
                }
                depositButtonText.setTextColor(getResources().getColor(R.color.c969696));
                depositButton.setBackgroundResource(R.drawable.bg_deposit_button_select);
                depositButton.setEnabled(false);
                break;
            case stateAmount:
                if (loading) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (!CommonUtils.isEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                    depositButtonText.setText(String.format(getResources().getString(R.string.STR_ALGERIA_DEPOSIT_SIMPLE_BTN), amount.equals("0") ? "0" : CommonUtils.formatNumber(Float.parseFloat(amount), "#,##0")));
                } else {
                    depositButtonText.setText(String.format(getResources().getString(R.string.STR_ALGERIA_DEPOSIT_AMOUNT_BTN), amount.equals("0") ? "0" : CommonUtils.formatNumber(Float.parseFloat(amount), "#,##0")));
                }
                depositButtonText.setTextColor(getResources().getColor(R.color.cff333333));
                depositButton.setBackgroundResource(R.drawable.bg_deposit_button_select);
                depositButton.setEnabled(true);
                break;
            case stateLoading:
                // Stays true until a caller clears it; ApiHandlerGetPalmRechargeUrl does so only
                // when arg1 == 1.
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonText.setText(getResources().getString(R.string.STR_ONLINE_PAYMENT_BTN_PROCESSING));
                depositButtonText.setTextColor(getResources().getColor(R.color.cff333333));
                depositButton.setBackgroundResource(R.drawable.bg_deposit_button_lock);
                depositButton.setEnabled(false);
                loading = true;
                break;
        }
    }

    private void loadDepositInfo() {
        bindDepositInfo();
    }

    /**
     * The first call builds the adapter, the three-column grid and the 10dp divider. Later calls
     * only refresh, so the divider is never added twice.
     */
    private void setupAmountList() {
        if (amountAdapter == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, amountItems, this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dp2px(MyApp.appInstance, 10.0F)));
            amountList.setLayoutManager(gridLayoutManager);
            amountList.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The custom tile selects the AmountItem, deselects every option and shows the
                // input. selectedAmount is left as it was until the input reports a value.
                case R.id.amount_item_other_root:
                    errorText.setVisibility(View.GONE);

                    for (Object object : amountItems) {
                        if (object instanceof AmountItem) {
                            AmountItem bean = (AmountItem) object;
                            // The done flag is cleared only on a tile that was already selected
                            // and done.
                            if (bean.isSelect() && bean.isDone()) {
                                bean.setDone(false);
                            }
                            bean.setSelect(true);
                            bean.setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            ((RecommendedAmounts.AmountOption) object).setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInput.setVisibility(View.VISIBLE);
                    break;
                case R.id.amount_item_root:
                    errorText.setVisibility(View.GONE);
                    // The clicked view carries its AmountOption as its tag.
                    RecommendedAmounts.AmountOption data = (RecommendedAmounts.AmountOption) v.getTag();
                    // Records whether the custom tile was selected before this click, so the input
                    // is hidden only when leaving the custom tile.
                    boolean autoAdd = false;
                    for (Object object : amountItems) {
                        if (object instanceof AmountItem) {
                            AmountItem bean = (AmountItem) object;
                            if (bean.isSelect()) {
                                autoAdd = true;
                            }
                            bean.setSelect(false);
                            bean.setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption bean = (RecommendedAmounts.AmountOption) object;
                            // Ids are the list indices assigned in bindDepositInfo, so exactly one
                            // option matches.
                            if (data.getId() == bean.getId()) {
                                bean.setSelect(true);
                                selectedAmount = bean.getRealPrice();
                            } else {
                                bean.setSelect(false);
                            }
                        }
                    }
                    if (autoAdd) {
                        amountInput.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private ValueListener amountInputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                // Writes the value back into the widget before it is interpreted.
                amountInput.setInputValue(value);
                // An empty value or "0" sets selectedAmount to 0; the custom tile still shows the
                // raw value.
                if (CommonUtils.isEmpty(value) || value.equals("0")) {
                    selectedAmount = 0;
                    if (amountItems.size() > 0) {
                        Object lastData = amountItems.get(amountItems.size() - 1);
                        if (lastData instanceof AmountItem) {
                            ((AmountItem) lastData).setAmountNum(value);
                        }
                    }
                } else {
                    // A non-numeric value throws here. The catch below logs it, and selectedAmount
                    // and the tile keep their previous state.
                    selectedAmount = Integer.parseInt(value);
                    if (amountItems.size() > 0) {
                        Object lastData = amountItems.get(amountItems.size() - 1);
                        if (lastData instanceof AmountItem) {
                            ((AmountItem) lastData).setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception exception) {
                CommonUtils.logException(exception, 316);
            }
        }

        @Override
        public void onDone() {
            // Hides the input and flags the custom tile as an error below 100. For example, 50
            // shows errorText and 100 clears it, the same limit updatePayAmount uses to enable the
            // button.
            amountInput.setVisibility(View.GONE);
            if (selectedAmount < 100) {
                errorText.setVisibility(View.VISIBLE);
                for (Object object : amountItems) {
                    if (object instanceof AmountItem) {
                        ((AmountItem) object).setError(true);
                    }
                }
            } else {
                errorText.setVisibility(View.GONE);
                for (Object object : amountItems) {
                    if (object instanceof AmountItem) {
                        ((AmountItem) object).setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The string passed to MelnofenApi.depositPalm spells this method's name, so keep the two
     * identical. Only a message with arg1 == 1 releases the loading lock. Any other arg1 leaves
     * the button disabled in its processing state.
     */
    public void ApiHandlerGetPalmRechargeUrl(Message message) {
        // The button is redrawn with selectedAmount before the result is checked, so a failed
        // result also unlocks it.
        if (message.arg1 == 1) {
            loading = false;
            updateDepositButton(stateAmount, String.valueOf(selectedAmount));
            ApiResponse response = (ApiResponse) message.obj;
            // Only result 1 opens a page; the data is then read as a JSON object with a "url"
            // field.
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                String url = responseData.getString("url");
                // An empty URL or the literal text "null" opens nothing; the button is already
                // restored.
                if (TextUtils.isEmpty(url) || url.equals("null")) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "Deposit");
                intent.putExtra("check_login", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns without changing any view when the JSON is empty, cannot be parsed, or has no
     * messages.
     */
    public void bindDepositInfo() {
        if (CommonUtils.isEmpty(depositJson)) {
            return;
        }
        DepositConfig response = JSON.parseObject(depositJson, DepositConfig.class);
        if (response == null) {
            return;
        }
        DepositConfig.DepositMessages message = response.getMessages();
        if (message == null) {
            return;
        }
        // The simplified layout shows a single pay amount and its bonus instead of the grid.
        if (!CommonUtils.isEmpty(depositType) && depositType.equals("simplifiedDeposit")) { // 简易存款，不显示推荐金额，显示赠送比例
            titleText.setText(getResources().getString(R.string.STR_DEPOSIT_TYPE_SIMPLIFIED));
            normalLayout.setVisibility(View.GONE);
            simplifiedLayout.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.GONE);
            String first_deposit = message.getFirst_deposit();
            if (!CommonUtils.isEmpty(first_deposit)) {
                JSONObject responseData = JSON.parseObject(first_deposit);
                // Presets win only when both are non-empty; otherwise both amounts come from the
                // first_deposit JSON.
                if (!CommonUtils.isEmpty(presetPayAmount) && !CommonUtils.isEmpty(presetBonusAmount)) {
                    payAmount = presetPayAmount;
                    bonusAmount = presetBonusAmount;
                } else {
                    payAmount = responseData.getString("payAmount");
                    bonusAmount = responseData.getString("bonusAmount");
                }

                try {
                    if (!TextUtils.isEmpty(bonusAmount)) {
                        // A range such as "200-5000" shows as "200  -  5,000 BONUS"; a single
                        // value such as "300" shows as "300 BONUS".
                        if (bonusAmount.contains("-")) {
                            String[] bonus = bonusAmount.split("-");
                            bonusText.setText(CommonUtils.formatNumber(Float.valueOf(bonus[0]), "#,##0") + "  -  " + CommonUtils.formatNumber(Float.valueOf(bonus[1]), "#,##0") + " BONUS");
                        } else {
                            bonusText.setText(CommonUtils.formatNumber(Float.valueOf(bonusAmount), "#,##0") + " BONUS");
                        }
                    }
                    amountText.setText(CommonUtils.formatNumber(Float.valueOf(payAmount), "#,##0"));
                } catch (Exception e) {
                    CommonUtils.logException(e, 315);
                    bonusText.setText(String.format("%s " + getResources().getString(R.string.STR_BONUS), CommonUtils.isEmpty(bonusAmount) ? "" : bonusAmount));
                    amountText.setText(CommonUtils.isEmpty(payAmount) ? "" : payAmount);
                }

                // Cleared first so the stateAmount redraw is not ignored.
                loading = false;
                updateDepositButton(stateAmount, !CommonUtils.isEmpty(payAmount) ? payAmount : "0");
                // Rounds to the nearest whole number, so "1000.5" becomes 1001; empty becomes 0.
                selectedAmount = Math.round(Float.parseFloat(!CommonUtils.isEmpty(payAmount) ? payAmount : "0"));
            }
        } else if (!CommonUtils.isEmpty(depositType) && depositType.equals("RegisterNewerDeposit")) { // 新人存款，显示推荐金额
            titleText.setText(getResources().getString(R.string.STR_RECHARGE_WAY));
            normalLayout.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.VISIBLE);
            simplifiedLayout.setVisibility(View.GONE);
            String activity_url = message.getActivity_url();
            String recommended_deposit_amount = message.getRecommended_deposit_amount();
            String tips = message.getTips();
            if (!TextUtils.isEmpty(activity_url)) {
                activityImage.setVisibility(View.VISIBLE);
                // activity_url is itself a JSON string holding the image "url" and the "targetUrl"
                // opened on click.
                JSONObject responseData = JSON.parseObject(activity_url);
                String url = responseData.getString("url");
                targetUrl = responseData.getString("targetUrl");
                Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
            } else {
                activityImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(recommended_deposit_amount)) {
                // Each option gets its list index as its id, which the grid click handler matches
                // on.
                List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommended_deposit_amount, RecommendedAmounts.AmountOption.class);
                if (amountOptions != null && amountOptions.size() > 0) {
                    for (int i = 0; i < amountOptions.size(); i++) {
                        amountOptions.get(i).setId(i);
                    }
                    boolean hasSelected = false;
                    // The first option whose remark is "HOT" is preselected; with none, the first
                    // option is. For example, remarks [null, "HOT", "HOT"] select index 1.
                    for (int i = 0; i < amountOptions.size(); i++) {
                        if (!TextUtils.isEmpty(amountOptions.get(i).getRemark()) && amountOptions.get(i).getRemark().equals("HOT")) {
                            hasSelected = true;
                            amountOptions.get(i).setSelect(true);
                            selectedAmount = amountOptions.get(i).getRealPrice();
                            break;
                        }
                    }
                    if (!hasSelected) {
                        amountOptions.get(0).setSelect(true);
                        selectedAmount = amountOptions.get(0).getRealPrice();
                    }
                    // Rebuilt from scratch, so a repeated call does not duplicate options.
                    amountItems.clear();
                    amountItems.addAll(amountOptions);

                    // An empty custom tile is appended last, where onValue and the loops below
                    // look for it.
                    AmountItem input = new AmountItem();
                    amountItems.add(input);
                    setupAmountList();
                }
            }
            if (!CommonUtils.isEmpty(tips)) {
                // The tips JSON is parsed into TipsInfo, and its text goes through
                // formatBySeparator with "#" before display.
                TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                String tipsMsg = tipsInfo.getText();
                if (!CommonUtils.isEmpty(tipsMsg)) {
                    String tipsShow = CommonUtils.formatBySeparator(tipsMsg, "#");
                    if (!CommonUtils.isEmpty(tipsShow)) {
                        tipsText.setText(tipsShow);
                    }
                }
            }
            // A preset pay amount replaces the preselected option. It selects the custom tile with
            // that amount, the same way the dialog's primary button does. For example, "2500" sets
            // selectedAmount to 2500 and deselects every option.
            if (!CommonUtils.isEmpty(presetPayAmount)) {
                payAmount = presetPayAmount;
                loading = false;
                updateDepositButton(stateAmount, !CommonUtils.isEmpty(payAmount) ? payAmount : "");
                selectedAmount = Math.round(Float.parseFloat(!CommonUtils.isEmpty(payAmount) ? payAmount : "0"));
                amountInput.setInputValue(presetPayAmount);
                errorText.setVisibility(View.GONE);
                for (Object object : amountItems) {
                    if (object instanceof AmountItem) {
                        AmountItem bean = (AmountItem) object;
                        bean.setAmountNum(String.valueOf(selectedAmount));
                        if (bean.isSelect() && bean.isDone()) {
                            bean.setDone(false);
                        }
                        bean.setSelect(true);
                        bean.setError(false);
                    }
                    if (object instanceof RecommendedAmounts.AmountOption) {
                        ((RecommendedAmounts.AmountOption) object).setSelect(false);
                    }
                }
                // If no options were parsed, amountItems has no AmountItem, so the loop does
                // nothing and this call builds the adapter over an empty list.
                setupAmountList();
            }

            // Read after the selection is made, so the bubble check below uses the amount just
            // chosen.
            firstDepositSill = message.getFirstDepositSill();
            // 有新消息后，根据首充金额判断是否显示气泡
            if (!deposited) {
                // 没有存款
                if (!CommonUtils.isEmpty(message.getDepositButtonBubble()) && !CommonUtils.isEmpty(firstDepositSill)) {
                    // With a sill of "1000", a selected 1500 shows the bubble and 800 hides it.
                    if (selectedAmount >= Integer.parseInt(firstDepositSill)) {  // 达到首充界限金额
                        depositBubbleImage.setVisibility(View.VISIBLE);
                    } else {
                        depositBubbleImage.setVisibility(View.GONE);
                    }
                    // The image is loaded even when hidden, so updatePayAmount can later show it
                    // without reloading.
                    Glide.with(this).load(message.getDepositButtonBubble()).into(depositBubbleImage);
                } else {
                    depositBubbleImage.setVisibility(View.GONE);
                }
            } else {
                depositBubbleImage.setVisibility(View.GONE);
            }

            // 首充金额奖励返还分离
            String depositMissBonusPopup = message.getDepositMissBonusPopup();
            // Without "&&", the previous value is kept, which is null on first binding.
            if (!CommonUtils.isEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&")) {
                missBonusPopupParts = depositMissBonusPopup.split("&&");
            }

        } else {
            // Same steps as the RegisterNewerDeposit branch, without the preset amount handling.
            titleText.setText(getResources().getString(R.string.STR_RECHARGE_WAY));
            normalLayout.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.VISIBLE);
            simplifiedLayout.setVisibility(View.GONE);
            String activity_url = message.getActivity_url();
            String recommended_deposit_amount = message.getRecommended_deposit_amount();
            String tips = message.getTips();
            if (!TextUtils.isEmpty(activity_url)) {
                activityImage.setVisibility(View.VISIBLE);
                JSONObject responseData = JSON.parseObject(activity_url);
                String url = responseData.getString("url");
                targetUrl = responseData.getString("targetUrl");
                Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
            } else {
                activityImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(recommended_deposit_amount)) {
                List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommended_deposit_amount, RecommendedAmounts.AmountOption.class);
                if (amountOptions != null && amountOptions.size() > 0) {
                    for (int i = 0; i < amountOptions.size(); i++) {
                        amountOptions.get(i).setId(i);
                    }
                    boolean hasSelected = false;
                    for (int i = 0; i < amountOptions.size(); i++) {
                        if (!TextUtils.isEmpty(amountOptions.get(i).getRemark()) && amountOptions.get(i).getRemark().equals("HOT")) {
                            hasSelected = true;
                            amountOptions.get(i).setSelect(true);
                            selectedAmount = amountOptions.get(i).getRealPrice();
                            break;
                        }
                    }
                    if (!hasSelected) {
                        amountOptions.get(0).setSelect(true);
                        selectedAmount = amountOptions.get(0).getRealPrice();
                    }
                    amountItems.clear();
                    amountItems.addAll(amountOptions);

                    AmountItem input = new AmountItem();
                    amountItems.add(input);
                    setupAmountList();
                }
            }
            if (!CommonUtils.isEmpty(tips)) {
                TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                String tipsMsg = tipsInfo.getText();
                if (!CommonUtils.isEmpty(tipsMsg)) {
                    String tipsShow = CommonUtils.formatBySeparator(tipsMsg, "#");
                    if (!CommonUtils.isEmpty(tipsShow)) {
                        tipsText.setText(tipsShow);
                    }
                }
            }
            firstDepositSill = message.getFirstDepositSill();
            // 有新消息后，根据首充金额判断是否显示气泡
            if (!deposited) {
                // 没有存款
                if (!CommonUtils.isEmpty(message.getDepositButtonBubble()) && !CommonUtils.isEmpty(firstDepositSill)) {
                    if (selectedAmount >= Integer.parseInt(firstDepositSill)) {  // 达到首充界限金额
                        depositBubbleImage.setVisibility(View.VISIBLE);
                    } else {
                        depositBubbleImage.setVisibility(View.GONE);
                    }
                    Glide.with(this).load(message.getDepositButtonBubble()).into(depositBubbleImage);
                } else {
                    depositBubbleImage.setVisibility(View.GONE);
                }
            } else {
                depositBubbleImage.setVisibility(View.GONE);
            }

            // 首充金额奖励返还分离
            String depositMissBonusPopup = message.getDepositMissBonusPopup();
            if (!CommonUtils.isEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&")) {
                missBonusPopupParts = depositMissBonusPopup.split("&&");
            }
        }
    }

    /**
     * Must be called before onCreateView for the handler key to use it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message message = new Message();
        int id = v.getId();
        if (id == R.id.mDepositLayout) {
            // Locks the button first; only ApiHandlerGetPalmRechargeUrl with arg1 == 1 or a later
            // updatePayAmount redraw unlocks it.
            updateDepositButton(stateLoading, null);

            // A hidden bubble covers several cases: the amount is below the sill, no bubble image
            // was configured, or the user has deposited.
            int visibility = depositBubbleImage.getVisibility();
            //没有存款且气泡未显示时，先弹出首充奖励提示框
            if (getActivity() != null && !deposited && visibility == View.GONE
                    && missBonusPopupParts != null && missBonusPopupParts.length == 4 && !CommonUtils.isEmpty(firstDepositSill)) {
                showNigeriaDialog();
            } else {
                // The string names the method that receives the reply, so it must match
                // ApiHandlerGetPalmRechargeUrl exactly.
                MelnofenApi.depositPalm(messageHandler, String.valueOf(selectedAmount), "ApiHandlerGetPalmRechargeUrl");
            }
        } else if (id == R.id.mActivityImage) {
            // targetUrl is null when the configuration had no activity image.
            WebNavigator.openPageByPath(getActivity(), targetUrl);
        } else if (id == R.id.mRechargeText) {
            // The click is forwarded as an event with what 27 and is handled by its subscribers,
            // not here.
            message.what = 27;
            EventBusHelper.sendEvent(message);
        } else if (id == R.id.mOnlineMeLayout) {
            // Forwarded the same way, with what 26.
            message.what = 26;
            EventBusHelper.sendEvent(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBusHelper.unregister(this);
    }

    /**
     * Receives every posted Object on the main thread and treats it as a Message. Codes 19 and 37
     * mark the user as deposited and hide the bubble for good; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        Message message = (Message) obj;//获取消息
        switch (message.what) {
            case 19:
            case 37:
                deposited = true;
                depositBubbleImage.setVisibility(View.GONE);
                break;
        }
    }

    //金额变化
    @Override
    public void updatePayAmount(String amount) {
        // A non-empty amount must be a whole number; a value such as "1.5" makes Integer.valueOf
        // throw.
        if (!TextUtils.isEmpty(amount)) {
            // The flag suppresses only one button redraw; selectedAmount and the bubble are still
            // updated below.
            if (skipNextAmountUpdate) {
                skipNextAmountUpdate = false;
            } else {
                // "99" draws the disabled stateZero button and "100" draws the enabled stateAmount
                // button.
                if (Integer.valueOf(amount) >= 100) {
                    loading = false;
                    updateDepositButton(stateAmount, amount);
                } else {
                    loading = false;
                    updateDepositButton(stateZero, amount);
                }
            }
            selectedAmount = Integer.valueOf(amount);
            // The bubble shows only for a user who has not deposited and whose amount reaches the
            // sill.
            if (!CommonUtils.isEmpty(firstDepositSill) && selectedAmount >= Integer.parseInt(firstDepositSill)) {
                // 如果没有存款,达到首充界限金额才显示气泡
                if (!deposited) {
                    depositBubbleImage.setVisibility(View.VISIBLE);
                } else {
                    depositBubbleImage.setVisibility(View.GONE);
                }
            } else {
                depositBubbleImage.setVisibility(View.GONE);
            }
            return;
        }
        // An empty amount disables the button with a label of 0 and resets the selection.
        loading = false;
        updateDepositButton(stateZero, "0");
        selectedAmount = 0;
        depositBubbleImage.setVisibility(View.GONE);
    }

    //首充金额奖励返还弹框
    private void showNigeriaDialog() {
        if (getActivity() == null) {
            return;
        }
        // Texts are set only on first creation, so a later rebinding with new popup parts does not
        // change an existing dialog.
        if (amountDialog == null) {
            amountDialog = new DepositMessageDialog(getActivity(), dialogClickListener);
            amountDialog.setHeading(missBonusPopupParts[0]);
            amountDialog.setMessage(missBonusPopupParts[1]);
            amountDialog.setPrimaryText(missBonusPopupParts[2]);
            amountDialog.setSecondaryText(missBonusPopupParts[3]);
        }
        amountDialog.show();
    }
}
