/*
 * Runs a withdrawal form where the user types an amount, checks it against limits and their
 * balance, asks the server for the fee and payable amount, and then opens a confirmation dialog.
 * Setup happens in onCreateView, which reads the config JSON, fills the banner and tips, and
 * starts an account check whose result decides whether the amount box can be tapped. Amount digits
 * arrive through amountListener, and submit clicks go to onClick. Server replies come back on the
 * named handler methods. A single loading flag, together with setSubmitState, decides how the
 * submit button looks, and it must be cleared before the button can leave the loading look.
 */
package com.melnofen.android.ui.fragment.withdraw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.model.PaystackResponses.WithdrawFeeData;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.WithdrawNgOpayConfirmDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpayWithdrawFragment extends BaseFragment implements View.OnClickListener {

    private ImageView bannerView;
    private LinearLayout submitLayout;
    private LoadingView loadingView;
    private TextView submitText;
    private InputMethodViewNigeria amountInput;
    private LinearLayout container;
    private TextView tipsText;
    private RelativeLayout amountBox;
    private TextView amountText, errorText, usernameText;
    private ImageView iconView;

    /**
     * Link opened by the banner click; showTips sets it from the "targetUrl" key of the activity
     * JSON.
     */
    private String targetUrl;
    private boolean bvnVerified;

    /**
     * These finals are initialized with constants, so they are constant variables and can serve as
     * case labels in setSubmitState.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * While true, setSubmitState ignores the disabled and enabled requests, so every path that
     * ends a request sets this to false before it asks for stateEnabled.
     */
    private boolean loading = false;
    private int timeout = 90000;

    private String depositJsonData;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives a single
     * view. The submit check, the fee reply and onDone all read it.
     */
    private static int enteredAmount = 0;
    /**
     * Payable amount and fee from the last successful fee reply. They start at 0.0 and keep their
     * old values when a reply carries no data.
     */
    private double withdrawAmount;
    private double fee;


    /**
     * The disabled and enabled states only restyle the button when no request is in flight.
     * stateLoading always applies and sets the flag itself, which locks the button until someone
     * clears loading.
     */
    private void setSubmitState(int state) {
        switch (state) {
            case stateDisabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.deposit_submit));
                    submitText.setTextColor(this.getResources().getColor(R.color.yellowtvc));
                    submitLayout.setBackgroundResource(R.drawable.banner_1);
                    submitLayout.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.deposit_submit));
                    submitText.setTextColor(this.getResources().getColor(R.color.whitetvc));
                    submitLayout.setBackgroundResource(R.drawable.banner_1);
                    submitLayout.setEnabled(true);
                }
                break;
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.loading));
                submitText.setTextColor(this.getResources().getColor(R.color.whitetvc));
                submitLayout.setBackgroundResource(R.drawable.banner_c);
                submitLayout.setEnabled(false);
                loading = true;
                break;
        }
    }

    /**
     * Re-reads depositJsonData and refreshes the banner and tips, and is called once during view
     * creation.
     */
    private void refreshTips() {
        showTips();
    }

    /**
     * The string must parse as an int. It is shown as given, not grouped like typed input, and the
     * submit button state is not changed here.
     */
    private void restoreAmount(String amount) {
        if (!CommonUtils.isNullOrEmpty(amount)) {
            amountText.setText(amount);
            enteredAmount = Integer.parseInt(amount);
        }
    }

    /**
     * The argument key must match the one onCreateView reads back.
     */
    public static OpayWithdrawFragment newInstance(String jsonData) {
        Bundle args = new Bundle();
        OpayWithdrawFragment fragment = new OpayWithdrawFragment();
        args.putString("depositJsonData", jsonData);
        fragment.setArguments(args);
        return fragment;
    }

    // Invoked by name as the API callback.
    public void ApiHandlerGetOpayWithdrawFee(Message msg) {
        // arg1 of 1 and result of 1 together mean success. Every outcome, failed ones included,
        // ends with the button back in the enabled state.
        if (msg.arg1 == 1) {
            ApiResponse mResponse = (ApiResponse) msg.obj;
            if (mResponse.result == 1) {
                WithdrawFeeData mWithdrawFeeData = (WithdrawFeeData) mResponse.data;
                if (mWithdrawFeeData != null) {
                    fee = mWithdrawFeeData.getFee();
                    withdrawAmount = mWithdrawFeeData.getAmount();
                }
                // When the typed amount is above what the server will pay, the box shows the
                // payable amount and the dialog is opened in "matching" mode with it. For example,
                // typed 5000 with amount 4500.0 shows "4500.0". Otherwise the typed amount goes to
                // the dialog in "unMatching" mode. If the reply had no data, withdrawAmount may
                // still be 0.0, so any positive entry takes the first branch.
                if(enteredAmount > withdrawAmount){
                    amountText.setText(String.valueOf(withdrawAmount));
                    DialogFragment mDialogFragment = WithdrawNgOpayConfirmDialog.newInstance(String.valueOf(withdrawAmount), String.valueOf(fee), "matching", false);
                    if (getFragmentManager() != null) {
                        mDialogFragment.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");
                    }
                }else{
                    DialogFragment mDialogFragment = WithdrawNgOpayConfirmDialog.newInstance(String.valueOf(enteredAmount), String.valueOf(fee), "unMatching", false);
                    if (getFragmentManager() != null) {
                        mDialogFragment.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");
                    }
                    errorText.setVisibility(View.GONE);
                }
                loading = false;
                setSubmitState(stateEnabled);
            } else {
                loading = false;
                setSubmitState(stateEnabled);
            }
        } else {
            loading = false;
            setSubmitState(stateEnabled);
        }
    }

    // Invoked by name as the API callback.
    public void ApiHandlerOpayWithdrawCheck(Message msg) {
        // Only a successful reply changes the screen. A failure leaves the form untouched, and the
        // amount box then has no click listener.
        if (msg.arg1 == 1) {
            ApiResponse mResponse = (ApiResponse) msg.obj;
            if (mResponse.result == 1) {
                amountInput.setVisibility(View.GONE);
                String is_verified = (String) mResponse.data;
                if (is_verified != null) {
                    // Only the string "1" makes the amount box tappable. Any other value shows the
                    // error and never attaches the listener, so the keypad cannot be opened.
                    if (is_verified.equals("1")) {
                        amountBox.setOnClickListener(this);
                        UserInfo userInfo = UserUtils.getUserInfo();
                        if (userInfo != null) {
                            usernameText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.opay_tip_2),
                                    !CommonUtils.isNullOrEmpty(userInfo.username) ? userInfo.username : "--"));
                        } else {
                            usernameText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.opay_tip_2), "--"));
                        }
                    } else {
                        usernameText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.opay_tip_2), "--"));
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.opay_tip_3));
                        errorText.setTextColor(this.getResources().getColor(R.color.error_color));
                    }
                }
            }
        }
    }


    /**
     * depositJsonData holds a DepositConfig whose messages carry two more JSON strings.
     * activity_url holds "url" for the banner image and "targetUrl" for its link, and opayTips
     * holds a TipsInfo whose text is passed to splitWithNewline with "#" as the delimiter. When
     * the config, its messages or the tips are missing, the tips text is left as it was.
     */
    public void showTips() {
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositConfig depositConfig = JSON.parseObject(depositJsonData, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages messages = depositConfig.getMessages();
                if (messages != null) {
                    String activity_url = messages.getActivity_url();
                    messages.getRecommended_deposit_amount();
                    String opayTips = messages.getOpayTips();


                    if (!TextUtils.isEmpty(activity_url)) {
                        JSONObject responseData = JSON.parseObject(activity_url);
                        String pic_path = responseData.getString("url");
                        targetUrl = responseData.getString("targetUrl");
                        // Glide caches the banner image with DiskCacheStrategy.ALL, so it is
                        // stored on disk as well as loaded.
                        com.bumptech.glide.Glide.with(this).load(pic_path)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerView);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                    if (!CommonUtils.isNullOrEmpty(opayTips)) {
                        TipsInfo TipsInfo = JSON.parseObject(opayTips, TipsInfo.class);
                        String text = TipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(text)) {
                            String tips = CommonUtils.splitWithNewline(text,"#");
                            if(!CommonUtils.isNullOrEmpty(tips)){
                                tipsText.setText(tips);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only after the check reply attached this listener. It opens the keypad and
            // resets the box to its normal look with the minimum of 100 as the hint.
            case R.id.amountBox:
                amountInput.setVisibility(View.VISIBLE);
                amountBox.setBackgroundResource(R.drawable.bg_input_withdraw_d);
                errorText.setVisibility(View.GONE);
                amountText.setHint(String.format(getResources().getString(R.string.input_amount_hint_1), "100"));
                amountText.setTextColor(this.getResources().getColor(R.color.w70));
                break;
            case R.id.submitBtn:
                // The button locks first, and every exit below either clears the lock or leaves it
                // held until the fee reply arrives.
                setSubmitState(stateLoading);
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    if (!CommonUtils.isNullOrEmpty(userInfo.balance)) {
                        // The balance string is parsed as a float and compared with the
                        // whole-number amount. For example, balance "250.5" with 300 entered shows
                        // the over-balance error.
                        float aFloat = Float.parseFloat(userInfo.balance);
                        if (enteredAmount > aFloat) {

                            amountBox.setBackgroundResource(R.drawable.bg_input_withdraw_b);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.over_balance));
                            errorText.setTextColor(this.getResources().getColor(R.color.error_color));

                            loading = false;
                            setSubmitState(stateEnabled);
                            return;
                        }
                        // If the fee request is sent, break leaves the button loading until
                        // ApiHandlerGetOpayWithdrawFee resets it. A rejected double click, a
                        // missing balance or a missing user falls through to the reset below.
                        if(!ClickUtils.isDoubleClick()){
                            MelnofenApi.getOpayWithdrawFee(messageHandler, String.valueOf(enteredAmount), "ApiHandlerGetOpayWithdrawFee");
                            break;
                        }
                    }
                }
                loading = false;
                setSubmitState(stateEnabled);
                break;
            case R.id.banner:
                // An unset link is passed on as an empty string.
                WebNavigator.openPageByPath(getActivity(), CommonUtils.isNullOrEmpty(targetUrl) ? "" : targetUrl);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_opay_withdraw, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            depositJsonData = bundle.getString("depositJsonData");
        }

        // The handler is set up here, before the check request below is sent through it.
        messageHandler.setKey(2131299580L, 1);
        bannerView = view.findViewById(R.id.banner);
        submitLayout = view.findViewById(R.id.submitBtn);
        loadingView = view.findViewById(R.id.loadingView);
        submitText = view.findViewById(R.id.submitText);
        amountInput = view.findViewById(R.id.amount_input);
        tipsText = view.findViewById(R.id.tipsText);
        this.container = view.findViewById(R.id.withdraw_content);
        amountBox = view.findViewById(R.id.amountBox);
        amountText = view.findViewById(R.id.amountText);
        iconView = view.findViewById(R.id.amountIcon);
        errorText = view.findViewById(R.id.error_text);
        usernameText = view.findViewById(R.id.usernameText);

        submitLayout.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        amountInput.setiInputEvent(amountListener);
        // This matches the 100000 upper bound that onDone enforces.
        amountInput.setMaxValue(100000);

        refreshTips();
        loading = false;
        // The button starts disabled, because no amount has been entered yet.
        setSubmitState(stateDisabled);
        // The fragment is registered here and unregistered in onDestroy, so it stays subscribed
        // while its view is destroyed and rebuilt.
        EventBusHelper.register(this);

        UserInfo userInfo = UserUtils.getUserInfo();
        if(userInfo != null){
            bvnVerified = userInfo.bvnVerified;
        }
        // The reply goes to ApiHandlerOpayWithdrawCheck, which the handler finds by this method
        // name.
        MelnofenApi.checkOpayWithdraw(messageHandler,"ApiHandlerOpayWithdrawCheck");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Every event posted to the bus is cast to Message, and only what == 45 is handled,
        // carrying an amount string.
        Message event = (Message) object;
        switch (event.what) {
            case 45:
                String amount = (String) event.obj;
                if (!CommonUtils.isNullOrEmpty(amount)) {
                    restoreAmount(amount);
                }
                break;
        }
    }

    /**
     * Receives each keypad change and the keypad close.
     */
    private ValueListener amountListener = new ValueListener() {
        @Override
        public void onValue(String val) {
            // Any exception is caught and logged, for example a NumberFormatException from
            // parseInt when the digits exceed the int range.
            try {
                amountBox.setBackgroundResource(R.drawable.bg_input_withdraw_d);
                errorText.setVisibility(View.GONE);
                amountInput.setInputValue(val);

                // An empty value and "0" both count as no amount. A value such as "1500" is
                // displayed as "1,500" and enables submit, while "99" is shown but keeps submit
                // disabled, because 100 is the minimum.
                if (!CommonUtils.isNullOrEmpty(val) && !val.equals("0")) {
                    enteredAmount = Integer.parseInt(val);
                    amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(val), "#,##0"));
                    amountText.setTextColor(getResources().getColor(R.color.w70));
                    loading = false;
                    if (enteredAmount >= 100) {
                        setSubmitState(stateEnabled);
                    } else {
                        setSubmitState(stateDisabled);
                    }
                } else {
                    enteredAmount = 0;
                    amountText.setText("");
                    amountText.setHint(String.format(getResources().getString(R.string.input_amount_hint_1), "100"));
                    amountText.setTextColor(getResources().getColor(R.color.w50));
                    loading = false;
                    setSubmitState(stateDisabled);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 333);
            }
        }

        @Override
        public void onDone() {
            amountInput.setVisibility(View.GONE);
            // Checked in the order below 100, above 100000, then in range. An in-range amount gets
            // the confirmed box style, and its error text is set but hidden.
            if (enteredAmount < 100) {
                amountBox.setBackgroundResource(R.drawable.bg_input_withdraw_b);
                errorText.setVisibility(View.VISIBLE
                );
                errorText.setText(getResources().getString(R.string.error_amount_min_1));
                errorText.setTextColor(getResources().getColor(R.color.error_color));
            } else if (enteredAmount > 100000) {
                amountBox.setBackgroundResource(R.drawable.bg_input_withdraw_b);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.error_amount_max_1));
                errorText.setTextColor(getResources().getColor(R.color.error_color));
            } else {
                amountBox.setBackgroundResource(R.drawable.bg_input_withdraw_b1);
                errorText.setVisibility(View.GONE);
                errorText.setText(getResources().getString(R.string.error_amount_max_1));
                errorText.setTextColor(getResources().getColor(R.color.error_color));
            }

        }
    };
}
