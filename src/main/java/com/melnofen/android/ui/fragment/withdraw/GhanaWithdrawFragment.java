/*
 * Lets the user withdraw a typed amount to the mobile-money provider picked by the depositMode
 * argument, and shows a promotion banner and tips parsed from the deposit config JSON. A submit
 * tap checks the amount against the stored balance, then fetches free-withdrawal info, then the
 * fee for the amount; these two requests chain through handler methods named in the API calls. The
 * fee reply fills requestAmount, feeText and freeStatus and sets feeLoaded, so the next submit
 * opens the confirm dialog. Any keypad edit or event 46 clears feeLoaded, which forces a new fee
 * check before confirming.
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
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.model.PaystackResponses.FreeWithdrawInfo;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.WithdrawGhConfirmDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.WithdrawGhTipsDialog;
import com.melnofen.android.widget.keyboardbuble.KeyTipPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that acts as its own click listener for the submit button, banner, tips button and
 * amount box, and also subscribes to EventBus between onCreateView and onDestroy.
 */
public class GhanaWithdrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One amount per tab (operator). Each write is a parsed double (0 when the field is cleared).
     */
    private double inputAmount = 0;

    /**
     * Popup that shows the long-pressed key's text over the custom keypad; hidden again when a key
     * is tapped.
     */
    private KeyTipPopup bubblePopup;
    private TextView usernameText;
    private LinearLayout contentLayout;
    private InputMethodView amountInput;
    private RelativeLayout amountContainer;
    private TextView amountValue;
    private ImageView iconView;
    private LinearLayout submitButton;
    private TextView tipsText;
    private LinearLayout warningLayout;
    private TextView warningText;
    private ImageView tipsButton;
    private TextView submitText;
    private LoadingView loadingView;

    ///////// deposit promotion
    private String targetUrl;
    private ImageView bannerImage;

    /**
     * Raw deposit config JSON from the arguments; showPromotion parses it each time it runs, so
     * the banner and tips never show when it is null or empty.
     */
    private String depositJson;
    private String depositMode;
    /**
     * Provider code sent with the fee check and passed to both dialogs; set in onCreateView from
     * depositMode, falling back to the same code as an unknown or empty mode.
     */
    private String providerCode;

    private WithdrawGhConfirmDialog confirmDialog;

    /**
     * Index of the chosen provider (0, 1 or 2) passed to the confirm dialog; it stays 0 when
     * depositMode is empty.
     */
    private int channelIndex;
    /**
     * Amount the fee check returned; when set, the confirm dialog uses it in place of inputAmount,
     * and event 46 clears it to an empty string.
     */
    private String requestAmount;
    /**
     * Fee string from the fee check, parsed as a double and added to inputAmount to decide whether
     * the free allowance covers the withdrawal.
     */
    private String feeText;

    /**
     * Submit button states taken by updateSubmitState: greyed and disabled, active, and busy with
     * a progress view.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * True while a request started by submit is running; while it is set, the disabled and enabled
     * states are ignored, so callers clear it before asking for either.
     */
    private boolean loading = false;

    /**
     * Free withdrawal allowance from the free-withdrawal info reply; it stays 0 until that reply
     * arrives, so no positive total fits in it before then.
     */
    private double freeAmount = 0;
    private int remainNum = 0;
    /**
     * "have" when the allowance covered amount plus fee in the last successful fee check,
     * otherwise "not"; null until the first fee reply.
     */
    private String freeStatus;

    /**
     * Set only by the fee-check handler; while true, submit opens the confirm dialog at once
     * instead of calling the API again.
     */
    private boolean feeLoaded = false;

    /**
     * Switches the submit button between the three states. Example: after stateLoading sets
     * loading to true, a call with stateEnabled changes nothing until some caller sets loading
     * back to false.
     */
    private void updateSubmitState(int state) {

        switch (state) {
            case stateDisabled: {
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.dark3));
                    submitButton.setBackgroundResource(R.drawable.primary_button_bg);
                    submitButton.setEnabled(false);
                }
                break;
            }
            case stateEnabled: {
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackgroundResource(R.drawable.primary_button_bg);
                    submitButton.setEnabled(true);
                }
                break;
            }
            case stateLoading: {
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.processing));
                submitText.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.primary_button_gray_bg1);
                submitButton.setEnabled(false);
                loading = true;
                break;
            }
        }
    }

    /**
     * Fills the username line by formatting the string resource resId with the masked username;
     * with no stored user the line is cleared.
     */
    private void showUsername(int resId) {
        UserInfo user = UserUtils.getUserInfo();
        if (UserUtils.getUserInfo() != null) {
            String format = MyApp.appInstance.getResources().getString(resId);
            String username = CommonUtils.maskPhone(user.username);
            String text = String.format(format, username);
            usernameText.setText(text);
        } else {
            usernameText.setText("");
        }
    }

    /**
     * Runs showPromotion again with the current depositJson; called once from onCreateView.
     */
    private void refreshPromotion() {
        showPromotion();
    }

    /**
     * Shows an amount pushed in from outside and takes it as the current input; an empty value
     * keeps the old amount, and a non-numeric one makes Double.parseDouble throw.
     */
    private void setAmount(String amount) {
        if (!CommonUtils.isNullOrEmpty(amount)) {
            amountValue.setText(amount);
            inputAmount = Double.parseDouble(amount);
        }
    }

    /**
     * Builds the fragment with both strings in its arguments; onCreateView reads them back with
     * the same two keys, so the keys must match.
     */
    public static GhanaWithdrawFragment newInstance(String depositJsonData, String depositMode) {

        Bundle bundle = new Bundle();
        GhanaWithdrawFragment fragment = new GhanaWithdrawFragment();
        bundle.putString("depositJsonData", depositJsonData);
        bundle.putString("depositMode", depositMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 检查取款金额
     */
    public void ApiHandleCheckGhanaWithdrawAmountFeeAndAmount(Message message) {
        // arg1 of 1 is treated as a delivered reply; both reply branches re-enable submit first so
        // the user can tap again to reach the confirm dialog.
        if (message.arg1 == 1) {
            loading = false;
            updateSubmitState(stateEnabled);
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                requestAmount = responseData.getString("amount");
                feeText = responseData.getString("fee");

                // Example: inputAmount 50 and fee "1.5" give 51.5; with freeAmount 100 the
                // allowance message shows and freeStatus becomes "have", with freeAmount 40 the
                // restriction message shows and it becomes "not".
                double inputTotal = inputAmount + Double.parseDouble(feeText);

                if (freeAmount >= inputTotal) {//有免费额度

                    amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                    tipsButton.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.VISIBLE);
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText(String.format(getResources().getString(R.string.withdraw_fee_tips), String.valueOf(freeAmount)));
                    warningText.setTextColor(getResources().getColor(R.color.purple));

                    freeStatus = "have";

                } else {//无免费额度

                    amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                    tipsButton.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.VISIBLE);
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText(getResources().getString(R.string.withdraw_amount_restriction_ng));
                    warningText.setTextColor(getResources().getColor(R.color.purple));

                    freeStatus = "not";

                }
                feeLoaded = true;
            } else {

                // A result other than 1 still carries amount and fee; here the fee itself is shown
                // when the allowance does not cover the total, and the returned amount replaces
                // the typed one.
                JSONObject responseData = (JSONObject) response.data;
                requestAmount = responseData.getString("amount");
                feeText = responseData.getString("fee");

                double inputTotal = inputAmount + Double.parseDouble(feeText);
                if (freeAmount >= inputTotal) {
                    amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                    tipsButton.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.VISIBLE);
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText(String.format(getResources().getString(R.string.withdraw_fee_tips), String.valueOf(freeAmount)));
                    warningText.setTextColor(getResources().getColor(R.color.purple));
                } else {
                    amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                    tipsButton.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.VISIBLE);
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText(String.format(getResources().getString(R.string.text_withdraw_fee), feeText));
                    warningText.setTextColor(getResources().getColor(R.color.purple));

                }
                // Overwrites the typed amount with the one the reply returned, so the confirm
                // dialog and later checks use the amended value.
                if (!CommonUtils.isNullOrEmpty(requestAmount)) {
                    amountValue.setText(requestAmount);
                    inputAmount = Double.parseDouble(requestAmount);
                }
                // freeStatus is always "not" on this path, even when the allowance message was
                // shown above.
                feeLoaded = true;
                freeStatus = "not";
            }
        } else {
            loading = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * 获取免费取款次数
     */
    public void ApiHandleGetFreeWithdrawInfo(Message message) {
        // On a delivered result of 1, stores the allowance and remaining count when present, then
        // requests the fee for the current inputAmount; the last argument matches the name of the
        // fee-check handler method.
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                FreeWithdrawInfo freeWithdrawInfo = (FreeWithdrawInfo) response.data;
                if (freeWithdrawInfo != null) {
                    freeAmount = freeWithdrawInfo.getFreeAmount();
                    remainNum = freeWithdrawInfo.getRemainNum();
                }
                MelnofenApi.checkWithdrawAmountFull(messageHandler, String.valueOf(inputAmount),
                        "Hubtel", providerCode, "ApiHandleCheckGhanaWithdrawAmountFeeAndAmount");
            } else {
                // Any failure here ends the submit flow: loading is cleared and the button is
                // re-enabled with feeLoaded still false.
                loading = false;
                updateSubmitState(stateEnabled);
            }
        } else {
            loading = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * 获取收款人列表
     */
    public void ApiHandlerGetOnlineWithdrawPaystackUserRecipient(Message message) {
        // Every path re-enables the submit button; the returned list is only read for its size.
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                loading = false;
                updateSubmitState(stateEnabled);
                ArrayList data = (ArrayList) response.data;
                if (data != null)
                    data.size();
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
     * 显示banner图
     */
    public void showPromotion() {

        // activity_url is a JSON string of its own holding the image url and the targetUrl opened
        // on a banner tap; with an empty activity_url the banner is hidden.
        if (!CommonUtils.isNullOrEmpty(depositJson)) {
            DepositConfig depositConfig = JSON.parseObject(depositJson, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages messages = depositConfig.getMessages();
                if (messages != null) {
                    String activityUrl = messages.getActivity_url();
                    messages.getRecommended_deposit_amount();
                    String tips = messages.getTips();

                    if (!TextUtils.isEmpty(activityUrl)) {

                        bannerImage.setVisibility(View.VISIBLE);

                        JSONObject data = JSON.parseObject(activityUrl);
                        String url = data.getString("url");
                        targetUrl = data.getString("targetUrl");

                        Glide.with(this)
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(bannerImage);

                    } else
                        bannerImage.setVisibility(View.GONE);

                    // tips is JSON mapped to TipsInfo; its text is passed through splitWithNewline
                    // with "#" and shown only when the result is not empty, otherwise tipsText
                    // keeps its current text.
                    if (!CommonUtils.isNullOrEmpty(tips)) {

                        TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                        String text = tipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(text)) {

                            String show = CommonUtils.splitWithNewline(text, "#");

                            if (!CommonUtils.isNullOrEmpty(show))
                                tipsText.setText(show);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button: {

                // Goes busy before any check, so every branch below must clear loading and
                // re-enable the button unless a request is sent.
                updateSubmitState(stateLoading);
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    // An empty balance counts as 0, so any positive amount fails this check.
                    // Example: balance "20.00" and inputAmount 25 show the insufficient-balance
                    // warning.
                    double balance = CommonUtils.isNullOrEmpty(userInfo.balance) ? 0 : Double.parseDouble(userInfo.balance);
                    if (inputAmount > balance) {

                        amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                        tipsButton.setVisibility(View.GONE);
                        warningText.setVisibility(View.VISIBLE);
                        warningLayout.setVisibility(View.VISIBLE);
                        warningText.setText(getResources().getString(R.string.amount_error17));
                        warningText.setTextColor(getResources().getColor(R.color.purple));

                        loading = false;
                        updateSubmitState(stateEnabled);

                    } else {

                        if (feeLoaded) {

                            // Falls back to the typed amount when the fee reply returned no
                            // amount.
                            String confirmAmount = CommonUtils.isNullOrEmpty(requestAmount) ? String.valueOf(inputAmount) : requestAmount;

                            confirmDialog = WithdrawGhConfirmDialog.newInstance(confirmAmount, feeText, channelIndex,
                                    freeStatus, providerCode);
                            if (getFragmentManager() != null)
                                confirmDialog.show(getFragmentManager(), "withdrawKeConfirmDialog");

                            loading = false;
                            updateSubmitState(stateEnabled);

                        } else MelnofenApi.getFreeWithdrawInfo(messageHandler, "", "", "ApiHandleGetFreeWithdrawInfo");
                    }
                } else {
                    loading = false;
                    updateSubmitState(stateEnabled);
                }

                break;

            }
            case R.id.banner_image: {
                // An unset targetUrl is passed as an empty path.
                WebNavigator.openPageByPath(getActivity(), CommonUtils.isNullOrEmpty(targetUrl) ? "" : targetUrl);
                break;
            }
            case R.id.tips_button: {
                // Opens the tips dialog with the balance, allowance, remaining free count,
                // freeStatus and provider; with no stored user nothing opens.
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    String balance = userInfo.balance;
                    DialogFragment tipsDialog = WithdrawGhTipsDialog.newInstance(CommonUtils.isNullOrEmpty(balance) ? "" : balance, String.valueOf(freeAmount), remainNum, freeStatus, providerCode);
                    if (getFragmentManager() != null)
                        tipsDialog.show(getFragmentManager(), "mWithdrawGhTipsDialog");
                }
                break;
            }
            case R.id.amount_container: {
                // Reopens the keypad and puts the box back into editing style, hiding any warning
                // and the tips button until a new check shows them.
                amountInput.setVisibility(View.VISIBLE);
                amountContainer.setBackgroundResource(R.drawable.shape_round_6_blue_line);
                warningText.setVisibility(View.GONE);
                warningLayout.setVisibility(View.GONE);
                tipsButton.setVisibility(View.GONE);
                // The hint shows "1.00", the same minimum set on the keypad and checked in
                // onSelect.
                amountValue.setHint(String.format(getResources().getString(R.string.input_hint_amount), "1.00"));
                amountValue.setTextColor(getResources().getColor(R.color.blue_text_color));
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before the provider is chosen, because the mode decides the provider
        // code, channel index and username text.
        View view = inflater.inflate(R.layout.fragment_gh_withdraw, null);

        Bundle args = getArguments();
        if (args != null) {
            depositJson = args.getString("depositJsonData");
            depositMode = args.getString("depositMode");
        }

        bubblePopup = new KeyTipPopup(getContext());
        bannerImage = view.findViewById(R.id.banner_image);
        submitButton = view.findViewById(R.id.submit_button);
        loadingView = view.findViewById(R.id.loading_view);
        submitText = view.findViewById(R.id.submit_text);
        amountInput = view.findViewById(R.id.input_view);
        tipsText = view.findViewById(R.id.tips_text);
        contentLayout = view.findViewById(R.id.content_layout);

        amountContainer = view.findViewById(R.id.amount_container);
        amountValue = view.findViewById(R.id.amount_value);
        iconView = view.findViewById(R.id.amount_icon);
        warningLayout = view.findViewById(R.id.warning_layout);
        warningText = view.findViewById(R.id.warning_text);
        tipsButton = view.findViewById(R.id.tips_button);
        tipsButton.setOnClickListener(this);

        usernameText = view.findViewById(R.id.username_text);
        // The two named modes get their own handler key, provider code, username format and
        // channel index 1 or 2; any other non-empty mode uses index 0. An empty mode sets only the
        // provider code and its own username format, leaving the handler key and channel index
        // unset.
        if (!CommonUtils.isNullOrEmpty(depositMode)) {
            if (depositMode.equals("Tigo")) {
                messageHandler.setKey(R.id.withdraw_mode, 1);
                providerCode = "tigo-gh";
                showUsername(R.string.kenya_withdraw_hint);
                channelIndex = 1;
            } else if (depositMode.equals("Vodafone")) {
                messageHandler.setKey(R.id.withdraw_mode, 2);
                providerCode = "vodafone-gh";
                showUsername(R.string.kenya_withdraw_phone);
                channelIndex = 2;
            } else {
                messageHandler.setKey(R.id.withdraw_mode, 0);
                providerCode = "mtn-gh";
                showUsername(R.string.kenya_withdraw_phone1);
                channelIndex = 0;
            }
        } else {
            providerCode = "mtn-gh";
            showUsername(R.string.kenya_withdraw_phone2);
        }
        submitButton.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        amountContainer.setOnClickListener(this);
        amountInput.setiInputEvent(inputListener);
        // Keypad limits of 1 to 30000 match the range checked in onSelect.
        amountInput.setFrom(4);
        amountInput.setMinValue(1);
        amountInput.setMaxValue(30000.0F);
        refreshPromotion();

        loading = false;
        // Submit starts disabled because no amount has been typed yet.
        updateSubmitState(stateDisabled);
        EventBusHelper.register(this);
        return view;
    }

    /**
     * Keypad callbacks: each key press updates the amount and clears the loaded fee, and the
     * select key closes the keypad and checks the range.
     */
    private ClickHandler inputListener = new ClickHandler() {
        @Override
        public void onEvent(int keyCode, String currentValue, int length) {
            try {
                // Any edit drops the loaded fee so the next submit checks the fee for the new
                // amount.
                feeLoaded = false;
                amountContainer.setBackgroundResource(R.drawable.shape_round_6_blue_line);
                warningLayout.setVisibility(View.GONE);
                warningText.setVisibility(View.GONE);
                tipsButton.setVisibility(View.GONE);
                if (!CommonUtils.isNullOrEmpty(currentValue)) {
                    // Example: "0.5" parses to 0.5 and keeps submit disabled, "1" enables it. Text
                    // that Double.parseDouble rejects throws into the catch below, leaving
                    // inputAmount at its old value after the outline and warnings have already
                    // been reset.
                    inputAmount = Double.parseDouble(currentValue);
                    amountValue.setText(currentValue);
                    amountValue.setTextColor(getResources().getColor(R.color.blue_text_color));

                    loading = false;
                    if (inputAmount >= 1)
                        updateSubmitState(stateEnabled);
                    else
                        updateSubmitState(stateDisabled);
                } else {
                    // An empty value resets the keypad, the amount and the display to the hint,
                    // and disables submit.
                    amountInput.setInputValue("");
                    inputAmount = 0;
                    amountValue.setText("");
                    amountValue.setHint(String.format(getResources().getString(R.string.input_hint_amount), "1.00"));
                    amountValue.setTextColor(getResources().getColor(R.color.purple_3));

                    loading = false;
                    updateSubmitState(stateDisabled);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 327);
            }
        }

        @Override
        public void onViewClick(View bubbleViewParent, String bubbleText) {
            if (bubblePopup != null)
                bubblePopup.hideContent();
        }

        @Override
        public void onViewLongClick(View clickedView, String bubbleText) {

            // Offsets are given in dp and converted to pixels; an open popup is moved and resized
            // to 48 by 48 dp, a closed one is shown below the key.
            if (bubblePopup != null) {
                bubblePopup.setMessage(bubbleText);
                bubblePopup.revealContent();
                if (bubblePopup.isShowing())
                    bubblePopup.update(clickedView, -CommonUtils.dpToPx(MyApp.appInstance, 4.5f), -CommonUtils.dpToPx(MyApp.appInstance, 90), CommonUtils.dpToPx(MyApp.appInstance, 48), CommonUtils.dpToPx(MyApp.appInstance, 48));
                else
                    bubblePopup.showBelow(clickedView, -CommonUtils.dpToPx(MyApp.appInstance, 4.5f));
            }

        }

        @Override
        public void onSelect(int keyCode) {

            // Hides the keypad, then checks the amount against the same 1 to 30000 range. Example:
            // 0.5 shows the minimum warning, 30000.01 the maximum warning, and exactly 30000
            // passes with a grey outline.
            amountInput.setVisibility(View.GONE);

            if (inputAmount < 1) {
                amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                warningText.setVisibility(View.VISIBLE);
                warningLayout.setVisibility(View.VISIBLE);
                tipsButton.setVisibility(View.GONE);
                warningText.setText(getResources().getString(R.string.amount_limit2));
                warningText.setTextColor(getResources().getColor(R.color.purple));
            } else if (inputAmount > 30000) {
                amountContainer.setBackgroundResource(R.drawable.shape_round_6_purple_line);
                warningText.setVisibility(View.VISIBLE);
                warningLayout.setVisibility(View.VISIBLE);
                tipsButton.setVisibility(View.GONE);
                warningText.setText(getResources().getString(R.string.amount_limit));
                warningText.setTextColor(getResources().getColor(R.color.purple));
            } else {
                amountContainer.setBackgroundResource(R.drawable.shape_round_6_gray_line);
                warningText.setVisibility(View.GONE);
                warningLayout.setVisibility(View.GONE);
                tipsButton.setVisibility(View.GONE);
                warningText.setText(getResources().getString(R.string.amount_limit));
                warningText.setTextColor(getResources().getColor(R.color.purple));
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, pairing the register call made in onCreateView.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {

        // Each event reaching this subscriber is cast to Message and dispatched on what; codes
        // other than 45 and 46 are ignored.
        Message message = (Message) event;
        switch (message.what) {
            // Code 45 carries an amount string that becomes the current amount through setAmount;
            // an empty one is ignored.
            case 45: {
                String amount = (String) message.obj;
                if (!CommonUtils.isNullOrEmpty(amount)) {
                    setAmount(amount);
                }
                break;
            }
            case 46: {
                // Code 46 drops the loaded fee and the returned amount, so the next submit runs
                // both requests again and the confirm dialog falls back to inputAmount.
                feeLoaded = false;
                requestAmount = "";
                break;
            }
        }
    }

}
