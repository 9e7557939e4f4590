/*
 * Runs the online withdrawal screen, where the user enters an amount on a custom keypad and then
 * sends a chain of asynchronous server requests before one of three bank dialogs opens.
 * onCreateView reads the deposit JSON argument, wires the views, shows the activity banner and
 * tips, and starts with submit disabled. A click on submit checks the amount against the local
 * balance and calls the amount check. Each request passes the name of the next handler method in
 * this class: amount check, then pre-withdraw, then recipients. EventBus messages 45 and 47 carry
 * back a suggested amount and completed BVN verification. All of these steps share amount,
 * loading, feeRequired, bankList and the two account names.
 */
package com.melnofen.android.ui.fragment.withdraw;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.AddBankWithdrawDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.BvnAndBirthVerificationDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.ChooseBankWithdrawDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks itself, so onClick tells submit, banner and amount box apart by view id.
 */
public class OnlineWithdrawFragment extends BaseFragment implements View.OnClickListener {
    // views
    private ImageView activityImage;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView submitText;
    private InputMethodViewNigeria amountInput;
    private TextView errorText;
    private RelativeLayout amountBox;
    private ImageView iconImage;
    private TextView tipsText;
    private TextView amountDisplay;
    private LinearLayout contentLayout;
    // status
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    // data
    private static int amount = 0;
    private String depositJson;
    private String targetUrl;
    /**
     * While true, updateSubmitState ignores the disabled and enabled requests, so every path that
     * ends a request clears it before asking for a new button state.
     */
    private boolean loading = false;
    /**
     * Amounts above this need BVN verification before a saved bank can be chosen, and with no
     * saved bank they are refused outright.
     */
    private int bvnThreshold = 90000;
    private String bankAccountName;
    private String depositUserName;
    /**
     * Raw list taken from the recipients reply and kept here so the event-47 path can open the
     * bank chooser later.
     */
    private ArrayList bankList;
    private boolean bvnVerified;
    /**
     * Set when the server reports the fee cannot be covered, passed to every dialog, and cleared
     * by the next keypad change.
     */
    private boolean feeRequired = false;

    /**
     * Keypad callbacks: onValue runs on each keystroke and updates amount and the button, onDone
     * runs when input is closed and shows range feedback.
     */
    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box);
                errorText.setVisibility(View.GONE);
                if (feeRequired) {
                    feeRequired = false;
                }
                amountInput.setInputValue(value);
                // An empty value or "0" counts as no amount; for example "250" sets amount 250 and
                // enables submit, while "99" sets 99 but leaves submit disabled.
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    amount = Integer.parseInt(value);
                    // Groups thousands, so "12500" shows as "12,500".
                    amountDisplay.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(value), "#,##0"));
                    amountDisplay.setTextColor(getResources().getColor(R.color.color_text2));
                    // Cleared first so the following updateSubmitState call is not ignored.
                    loading = false;
                    if (amount >= 100)
                        updateSubmitState(stateEnabled);
                    else updateSubmitState(stateDisabled);
                } else {
                    amount = 0;
                    amountDisplay.setText("");
                    amountDisplay.setHint(String.format(getResources().getString(R.string.hint_withdraw_input_num_paystack), String.valueOf(100)));
                    amountDisplay.setTextColor(getResources().getColor(R.color.color_hint_color));
                    loading = false;
                    updateSubmitState(stateDisabled);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 333);
            }

        }

        @Override
        public void onDone() {
            amountInput.setVisibility(View.GONE);
            // Valid range is 100 to 100000 inclusive, and the upper bound matches the keypad
            // maximum set in onCreateView.
            if (amount < 100) {
                amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box_error);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.tip_withdraw_amount_paystack));
                errorText.setTextColor(getResources().getColor(R.color.color_progress));
            } else if (amount > 100000) {
                amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box_error);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.tip_withdraw_fee));
                errorText.setTextColor(getResources().getColor(R.color.color_progress));
            } else {
                amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box_right);
                errorText.setVisibility(View.GONE);
                // In range, the fee tip text is set but stays hidden until a later path makes
                // errorText visible.
                errorText.setText(getResources().getString(R.string.tip_withdraw_fee));
                errorText.setTextColor(getResources().getColor(R.color.color_progress));
            }
        }
    };

    /**
     * Maps one of the three state constants to the look of the submit button and whether it is
     * enabled; other values do nothing.
     */
    private void updateSubmitState(int state) {
        switch (state) {
            case stateDisabled: {
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.color_content_tip));
                    submitButton.setBackgroundResource(R.drawable.bg_submit_btn);
                    submitButton.setEnabled(false);
                }
                break;
            }
            case stateEnabled: {
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.color_white));
                    submitButton.setBackgroundResource(R.drawable.bg_submit_btn);
                    submitButton.setEnabled(true);
                }
                break;
            }
            case stateLoading: {
                // The flag is raised before the visuals change, so later disabled or enabled calls
                // are ignored until a reply handler lowers it.
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.loading));
                submitText.setTextColor(getResources().getColor(R.color.color_white));
                submitButton.setBackgroundResource(R.drawable.bg_submit_btn_clicked);
                submitButton.setEnabled(false);
                loading = true;
                break;
            }
        }
    }

    private void reloadInfo() {
        loadActivityAndTips();
    }


    /**
     * Applies an amount from outside the keypad, such as the server's suggestion: "8500" shows as
     * "8,500" and updates the keypad value. It leaves the button state and the loading flag
     * unchanged.
     */
    private void setAmountFromInput(String amountFromInput) {
        if (!CommonUtils.isNullOrEmpty(amountFromInput)) {
            amountDisplay.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(amountFromInput), "#,##0"));
            amount = Integer.parseInt(amountFromInput);
            if (amountInput != null) {
                amountInput.setInputValue(String.valueOf(amount));
            }
        }
    }

    /**
     * Stores the deposit JSON under the key that onCreateView reads back.
     */
    public static OnlineWithdrawFragment newInstance(String depositJsonData) {
        Bundle data = new Bundle();
        OnlineWithdrawFragment fragment = new OnlineWithdrawFragment();
        data.putString("depositJsonData", depositJsonData);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Reply to the amount check, where arg1 == 1 means a reply arrived. Result 1 moves on to
     * pre-withdraw; any other result carries a server-adjusted amount and fee.
     */
    public void ApiHandlecheckWithdrawAmount(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                MelnofenApi.getPreWithdraw(messageHandler, "ApiHandlerPaystackPreWithdraw");
            } else {
                // The button is re-enabled here, so the user can submit again with the suggested
                // amount.
                feeRequired = true;
                loading = false;
                updateSubmitState(stateEnabled);
                JSONObject responseData = (JSONObject) response.data;
                String amountAfterCalculation = responseData.getString("amount");
                String fee = responseData.getString("fee");
                String tip = String.format("This withdrawal requires an additional transaciton fee of NGN%s but your balance is not sufficient. The system automatically matches the best withdrawal amount for you.", fee);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(tip);
                errorText.setTextColor(getResources().getColor(R.color.color_progress));

                // event 45: apply the suggested withdrawal amount
                Message msgEvent = new Message();
                msgEvent.what = 45;
                msgEvent.obj = amountAfterCalculation;
                EventBusHelper.sendEvent(msgEvent);
            }
        } else {
            loading = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * Last step of the chain. With saved banks it opens the verification dialog when the user is
     * unverified and the amount exceeds bvnThreshold, and otherwise the bank chooser. With no
     * saved bank it refuses amounts above the threshold and otherwise opens the add-bank dialog.
     * For example, 95000 unverified with banks gives verification, and 50000 gives the chooser.
     */
    public void ApiHandlerGetOnlineWithdrawPaystackUserRecipient(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // The button is re-enabled before any dialog opens, so closing a dialog leaves
                // submit usable.
                loading = false;
                updateSubmitState(stateEnabled);
                bankList = (ArrayList) response.data;
                if (bankList != null && bankList.size() > 0) {
                    if (!bvnVerified && amount > bvnThreshold) {
                        DialogFragment verificationDialog = BvnAndBirthVerificationDialog.newInstance(feeRequired);
                        if (getFragmentManager() != null) {
                            verificationDialog.show(getFragmentManager(), "BvnAndBirthVerificationDialog");
                        }
                    } else {
                        // The bank list is handed over as its toString text, not as a list object.
                        DialogFragment chooseBankWithdrawDialog = ChooseBankWithdrawDialog.newInstance(amount, bankList.toString(), bankAccountName, depositUserName, feeRequired);
                        if (getFragmentManager() != null) {
                            chooseBankWithdrawDialog.show(getFragmentManager(), "chooseBankWithdrawDialog");
                        }
                    }
                } else {
                    // No saved bank and the amount is above the threshold: only an inline error is
                    // shown and no dialog opens.
                    if(amount > bvnThreshold){
                        amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box_error);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.tip_withdraw_input_paystack_bvn));
                        errorText.setTextColor(getResources().getColor(R.color.color_progress));
                    } else {
                        DialogFragment addBankDialog = AddBankWithdrawDialog.newInstance(amount, bankAccountName, depositUserName, feeRequired);
                        if (getFragmentManager() != null) {
                            addBankDialog.show(getFragmentManager(), "AddBankWithdrawDialog");
                        }
                    }

                }
            } else {
                loading = false;
                updateSubmitState(stateEnabled);
            }
        } else {
            loading = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * Success stores the account names for the dialogs, but a non-1 result still goes on to the
     * recipients call. Only a missing reply stops the chain and re-enables submit.
     */
    public void ApiHandlerPaystackPreWithdraw(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                amountInput.setVisibility(View.GONE);
                JSONObject responseData = (JSONObject) response.data;
                if (responseData != null) {
                    bankAccountName = responseData.getString("bankAccountName");
                    depositUserName = responseData.getString("depositUserName");
                }
                MelnofenApi.getPaystackUserRecipients(messageHandler, "ApiHandlerGetOnlineWithdrawPaystackUserRecipient");
            } else {
                MelnofenApi.getPaystackUserRecipients(messageHandler, "ApiHandlerGetOnlineWithdrawPaystackUserRecipient");
            }
        } else {
            loading = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * Parses depositJson into DepositConfig. The activity field holds a nested JSON object whose
     * url is loaded into the banner and whose targetUrl is kept for banner clicks. The tips field
     * holds JSON whose text goes to splitWithNewline with "#" before display.
     */
    public void loadActivityAndTips() {
        if (!CommonUtils.isNullOrEmpty(depositJson)) {
            DepositConfig depositConfig = JSON.parseObject(depositJson, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages messages = depositConfig.getMessages();
                if (messages != null) {
                    String activity_url = messages.getActivity_url();
                    messages.getRecommended_deposit_amount();
                    String tips = messages.getTips();
                    // activity
                    if (!TextUtils.isEmpty(activity_url)) {
                        JSONObject activity = JSON.parseObject(activity_url);
                        String image_url = activity.getString("url");
                        targetUrl = activity.getString("targetUrl");
                        // Glide caches all versions of the image on disk, so revisits reuse it.
                        Glide.with(this).load(image_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
                    } else {
                        // With no activity configured the banner is hidden, so it cannot be
                        // clicked.
                        activityImage.setVisibility(View.GONE);
                    }
                    // tips
                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                        String tipsText = tipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(tipsText)) {
                            String splitText = CommonUtils.splitWithNewline(tipsText, "#");
                            if (!CommonUtils.isNullOrEmpty(splitText))
                                this.tipsText.setText(splitText);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitButton: {
                // Double clicks are dropped, so one click starts at most one request chain.
                if (!ClickUtils.isDoubleClick()) {
                    // Loading is entered before any check, so both early exits below must clear
                    // the flag before re-enabling.
                    updateSubmitState(stateLoading);
                    UserInfo userInfo = UserUtils.getUserInfo();
                    String balance = userInfo != null ? userInfo.balance : null;
                    if(!CommonUtils.isNullOrEmpty(balance)){
                        float balanceFloat = Float.parseFloat(balance);
                        // Compared as a float, so amount 5000 against balance "4200.50" shows the
                        // not-enough error and sends no request.
                        if(amount > balanceFloat){
                            amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box_error);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.withdraw_balance_is_not_enough));
                            errorText.setTextColor(getResources().getColor(R.color.color_progress));
                            loading = false;
                            updateSubmitState(stateEnabled);
                        } else {
                            MelnofenApi.checkWithdrawAmountAlt(messageHandler,String.valueOf(amount),"paystack","ApiHandlecheckWithdrawAmount");
                        }
                    } else {
                        loading = false;
                        updateSubmitState(stateEnabled);
                    }
                }
                break;
            }
            case R.id.activityImage: {
                // Falls back to an empty path when no target URL was configured.
                WebNavigator.openPageByPath(getActivity(), CommonUtils.isNullOrEmpty(targetUrl) ? "" : targetUrl);
                break;
            }
            // Reopens the keypad and clears any earlier error styling.
            case R.id.amountBox: {
                amountInput.setVisibility(View.VISIBLE);
                amountBox.setBackgroundResource(R.drawable.bg_withdraw_input_box);
                errorText.setVisibility(View.GONE);
                amountDisplay.setHint(String.format(getResources().getString(R.string.hint_withdraw_input_num_paystack), String.valueOf(100)));
                amountDisplay.setTextColor(getResources().getColor(R.color.color_text2));
                break;
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters come from the
        // container that later hosts it.
        View view = inflater.inflate(R.layout.fragment_withdraw_online_main, null);
        Bundle data = getArguments();
        if (data != null) {
            depositJson = data.getString("depositJsonData");
        }
        messageHandler.setKey(2131299580L, 0);
        // set views
        activityImage = view.findViewById(R.id.activityImage);
        submitButton = view.findViewById(R.id.submitButton);
        loadingView = view.findViewById(R.id.loading_view);
        submitText = view.findViewById(R.id.submitText);
        amountInput = view.findViewById(R.id.amountInput);
        tipsText = view.findViewById(R.id.tipsText);
        contentLayout = view.findViewById(R.id.contentLayout);
        amountBox = view.findViewById(R.id.amountBox);
        amountDisplay = view.findViewById(R.id.amountDisplay);
        iconImage = view.findViewById(R.id.iconImage);
        errorText = view.findViewById(R.id.errorText);
        // set click listener
        submitButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        amountBox.setOnClickListener(this);
        // set listener
        amountInput.setiInputEvent(inputListener);
        amountInput.setMaxValue(100000);
        // reload
        reloadInfo();
        // Resets the shared static amount and the loading flag, so the disabled state below is
        // applied and not ignored.
        amount = 0;
        loading = false;
        updateSubmitState(stateDisabled);
        // register eventbus
        EventBusHelper.register(this);
        // Read once when the view is created; after that, only event 47 changes it.
        UserInfo userInfo = UserUtils.getUserInfo();
        if(userInfo != null) {
            bvnVerified = userInfo.bvnVerified;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Every delivered event is cast to Message, so objects of other types posted to this
     * subscriber would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // 45: set amount, 47: BVN verification completed
        if (msg.what == 45) {
            String amountFromInput = (String) msg.obj;
            if (!CommonUtils.isNullOrEmpty(amountFromInput)) {
                setAmountFromInput(amountFromInput);
            }
        }
        // Sent after verification succeeds. It reuses the bankList and the names stored by the
        // earlier reply handlers, so it depends on the recipients step having run.
        if (msg.what == 47) {
            bvnVerified = true;
            DialogFragment chooseBankWithdrawDialog = ChooseBankWithdrawDialog.newInstance(amount, bankList.toString(), bankAccountName, depositUserName, feeRequired);
            if (getFragmentManager() != null) {
                chooseBankWithdrawDialog.show(getFragmentManager(), "chooseBankWithdrawDialog");
            }
        }
    }
}
