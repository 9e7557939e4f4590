/*
 * Drives the Kenyan mobile-money withdrawal screen for M-Pesa or Airtel, chosen by the
 * withdrawType argument. Taps on a custom keypad set the amount, and the submit button moves
 * through disabled, enabled and loading looks. A submit first checks the amount with the server,
 * then shows a confirm dialog, then places the withdrawal, then reloads user info and opens the
 * transactions page. Each API reply comes back through the shared messageHandler to the public
 * method whose name is passed as a string. The requesting flag and the button state tie these
 * steps together.
 */
package com.melnofen.android.ui.fragment.withdraw;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.payment.KenyaPayBillAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.DiscountConfig;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.LoadingDialog;
import com.melnofen.android.widget.dialog.MessageDialog4;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.WithdrawKeConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class WithdrawPesaKeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 0 selects the M-Pesa flow; any other value selects Airtel, in the layout, the API calls and
     * the provider hint.
     */
    private int withdrawType;
    private TextView amountText;
    private ImageView clearButton;
    private RelativeLayout amountContainer;
    private TextView errorText;
    private InputMethodViewNigeria inputView;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView buttonText;

    private LinearLayout timeIsMoneyView;
    /**
     * Read from prefs once in onCreateView, so a banner shown during this session does not change
     * it.
     */
    private boolean timeIsMoneyOpen;

    /**
     * While true, updateButtonState ignores the disabled and enabled states, so a pending request
     * keeps the loading look until a handler clears this flag.
     */
    private boolean requesting;

    /**
     * Values passed to updateButtonState; a constant final int is needed so they can serve as case
     * labels.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;

    /**
     * Compared with withdrawType on submit: 1 on the M-Pesa flow or 0 on the Airtel flow shows a
     * dialog suggesting the other provider.
     */
    private int preferredProvider;
    /**
     * The amount string the server returned from the amount check; when non-empty it is sent to
     * the withdrawal call in place of the typed amount.
     */
    private String withdrawAmount;

    private WithdrawKeConfirmDialog confirmDialog;
    private LoadingDialog switchDialog;

    /**
     * Whole amount from the keypad, reset to 0 when the input is cleared or is "0".
     */
    private int amount;
    private int sourceCode;

    private KenyaPayBillAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the fee-list handler refills it in place
     * and then notifies the adapter.
     */
    private ArrayList<DiscountConfig.DiscountItem> discountItems = new ArrayList<>();

    public WithdrawPesaKeFragment() {
    }

    /**
     * Applies one of three button looks; the requesting guard means callers clear requesting first
     * when they want disabled or enabled to take effect.
     */
    private void updateButtonState(int state) {
        switch (state) {
            case stateDisabled:
                if (!requesting) {
                    loadingView.setVisibility(View.GONE);
                    buttonText.setText(getResources().getString(R.string.withdrawal));
                    buttonText.setTextColor(getResources().getColor(R.color.activity));
                    submitButton.setBackgroundResource(R.drawable.withdrawal_submit);
                    submitButton.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!requesting) {
                    loadingView.setVisibility(View.GONE);
                    buttonText.setText(getResources().getString(R.string.withdrawal));
                    buttonText.setTextColor(getResources().getColor(R.color.toDraw));
                    submitButton.setBackgroundResource(R.drawable.withdrawal_submit);
                    submitButton.setEnabled(true);
                }
                break;
            // Loading always applies and sets requesting itself, so any later enabled or disabled
            // call is skipped until a handler resets the flag.
            case stateLoading:
                requesting = true;
                loadingView.setVisibility(View.VISIBLE);
                buttonText.setText(getResources().getString(R.string.processing));
                buttonText.setTextColor(getResources().getColor(R.color.toDraw));
                submitButton.setBackgroundResource(R.drawable.withdrawal_submit_disabled);
                submitButton.setEnabled(false);
                requesting = true;
                break;
            default:
                break;

        }
    }

    /**
     * Both values go into the arguments bundle and are read back in onCreateView under the same
     * keys: type becomes withdrawType and position becomes preferredProvider.
     */
    public static WithdrawPesaKeFragment newInstance(int type, int position) {
        Bundle args = new Bundle();
        WithdrawPesaKeFragment fragment = new WithdrawPesaKeFragment();
        args.putInt("withdrawPosition", type);
        args.putInt("perferPosition", position);
        fragment.setArguments(args);
        return fragment;
    }

    private MessageDialog4 messageDialog;

    /**
     * Creates the message dialog lazily on first use and reuses it, replacing its text on each
     * call.
     */
    private void showMessage(String content) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog4(getActivity());
        }

        messageDialog.setMessage(content);

        messageDialog.show();
    }

    /**
     * Last step of a withdrawal, reached after ApiHandleWithdrawKenya succeeds. It stores fresh
     * user info when the reply is valid, but resets the button and opens the transactions page
     * whatever the outcome.
     */
    public void ApiHandleUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse res = (ApiResponse) msg.obj;
            if (res.result == 1) {
                if (res.data != null) {
                    // Saving the user again keeps the cached balance in step with the withdrawal,
                    // which later balance checks in onClick rely on.
                    UserUtils.login(JSON.toJSONString((UserInfo) res.data));
                }
            }
        }
        requesting = false;
        updateButtonState(stateEnabled);
        if (switchDialog != null && switchDialog.isShowing()) {
            switchDialog.dismiss();
        }
        WebNavigator.openPageByPath(getActivity(), "/transactions.html");
    }


    /**
     * Handles the withdrawal reply. On success it chains to getUserInfo and leaves the button
     * loading. On a server refusal it shows the server's info text. On a failed call it only
     * resets the button.
     */
    public void ApiHandleWithdrawKenya(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse responseData = (ApiResponse) msg.obj;
            if (responseData.result == 1) {
                MelnofenApi.getUserInfo(UserUtils.getToken(), messageHandler, "ApiHandleUserInfo");
            } else {
                if (switchDialog != null && switchDialog.isShowing()) {
                    switchDialog.dismiss();
                }
                requesting = false;
                showMessage(responseData.info);
                updateButtonState(stateEnabled);

            }
        } else {

            if (switchDialog != null && switchDialog.isShowing()) {
                switchDialog.dismiss();
            }
            requesting = false;
            updateButtonState(stateEnabled);

        }
    }

    /**
     * Handles the amount check. Both result branches read "amount" and "fee" from a JSON object in
     * data and open the confirm dialog, which keeps the button loading until the dialog's confirm
     * or cancel is tapped. A failed call just re-enables the button.
     */
    public void ApiHandlecheckWithdrawAmount(Message msg) {
        if (msg.arg1 == 1) {
            requesting = true;
            updateButtonState(stateLoading);
            ApiResponse res = (ApiResponse) msg.obj;
            if (res.result == 1) {
                String fee = null;
                JSONObject resData = (JSONObject) res.data;
                // Stored so confirmListener sends the server's figure; e.g. if 1500 was typed and
                // the check returns "1450", "1450" is withdrawn.
                withdrawAmount = resData.getString("amount");
                fee = resData.getString("fee");
                confirmDialog = WithdrawKeConfirmDialog.newInstance(String.valueOf(amount), fee, withdrawType, confirmListener);
                if (getFragmentManager() != null)
                    confirmDialog.show(getFragmentManager(), "withdrawKeConfirmDialog");
            } else {
                // On a non-success result the server's amount replaces the displayed amount when
                // present, and the dialog is built from it with the "failed" marker instead of the
                // typed amount.
                JSONObject resData = (JSONObject) res.data;
                String fee = null;
                withdrawAmount = resData.getString("amount");
                fee = resData.getString("fee");
                if (!CommonUtils.isNullOrEmpty(withdrawAmount)) {
                    amountText.setText(withdrawAmount);
                }
                confirmDialog = WithdrawKeConfirmDialog.newInstanceWithInfo(withdrawAmount, fee, withdrawType, "failed", confirmListener);
                if (getFragmentManager() != null)
                    confirmDialog.show(getFragmentManager(), "withdrawKeConfirmDialog");
            }

        } else {
            // Transport-level failure: no dialog is shown, so the button is released here.
            requesting = false;
            updateButtonState(stateEnabled);
        }
    }

    /**
     * Parses the Airtel fee list from a string of entries split by ";" with fields split by ",".
     * For example, "100,500,10;1000,20" gives a range item from 100 to 500 with number 10 and a
     * special item at 1000 with number 20.
     */
    public void ApiHandlerWithdrawFreeList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse res = (ApiResponse) msg.obj;
            if (res.result == 1) {
                if (res.data != null) {
                    String freeConfig = (String) res.data;
                    discountItems.clear();
                    // Without a ";" the list is left empty, so a single entry with no separator is
                    // not shown; a non-numeric field makes Integer.parseInt throw.
                    if (freeConfig.contains(";")) {
                        String[] discounts = freeConfig.split(";");
                        for (int i = 0; i < discounts.length; i++) {
                            DiscountConfig.DiscountItem discountItem = new DiscountConfig.DiscountItem();
                            // An entry without "," is still added, as a DiscountItem with default
                            // values.
                            if (discounts[i].contains(",")) {
                                String[] discount = discounts[i].split(",");
                                if (discount.length == 3) {
                                    discountItem.setStartDiscount(Integer.parseInt(discount[0]));
                                    discountItem.setEndDiscount(Integer.parseInt(discount[1]));
                                    discountItem.setDiscountNum(Integer.parseInt(discount[2]));
                                } else {
                                    discountItem.setIsSpecial(true);
                                    discountItem.setSpecialDiscount(Integer.parseInt(discount[0]));
                                    discountItem.setDiscountNum(Integer.parseInt(discount[1]));
                                }
                            }
                            discountItems.add(discountItem);
                        }

                    }

                    // Every branch ends with the button disabled, since no amount has been typed
                    // yet when this list loads.
                    if (switchDialog != null && switchDialog.isShowing()) {
                        switchDialog.dismiss();
                    }
                    requesting = false;
                    updateButtonState(stateDisabled);
                    adapter.notifyDataSetChanged();
                } else {
                    if (switchDialog != null && switchDialog.isShowing()) {
                        switchDialog.dismiss();
                    }
                    requesting = false;
                    updateButtonState(stateDisabled);
                }
            } else {
                if (switchDialog != null && switchDialog.isShowing()) {
                    switchDialog.dismiss();
                }
                requesting = false;
                updateButtonState(stateDisabled);
            }
        } else {
            requesting = false;
            updateButtonState(stateDisabled);
        }
    }

    /**
     * Must be called before onCreateView, where the value is used to key messageHandler.
     */
    public void setSourceCode(int sourceCode) {
        this.sourceCode = sourceCode;
    }


    /**
     * Click handler for the provider-hint dialog. Its buttons either post an event, reset the
     * button, or continue with the current provider's amount check.
     */
    private View.OnClickListener switchProviderListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Resets the button, dismisses the dialog and posts an event bus message whose
                // what code is 24 on the M-Pesa flow and 23 otherwise.
                case R.id.negativeButtonTv:
                    requesting = false;
                    updateButtonState(stateEnabled);
                    if (switchDialog != null) {
                        switchDialog.dismiss();
                    }
                    Message msg = new Message();
                    if(withdrawType == 0) {
                        msg.what = 24;
                    }else {
                        msg.what = 23;
                    }
                    EventBusHelper.sendEvent(msg);
                    switchDialog.dismiss();
                    break;
                // Only resets the button; the dialog is not dismissed here.
                case R.id.positiveButtonTv:
                    requesting = false;
                    updateButtonState(stateEnabled);
                    break;
                // Proceeds with the current withdrawType, passing "mpesa" or "airtel" to the same
                // amount check that a normal submit uses.
                case R.id.bt_switch_provider:
                    requesting = true;
                    updateButtonState(stateLoading);
                    if (switchDialog != null) {
                        switchDialog.dismiss();
                    }
                    if (withdrawType == 0) {
                        MelnofenApi.checkWithdrawAmountAlt(messageHandler, String.valueOf(amount), "mpesa", "ApiHandlecheckWithdrawAmount");
                    } else {
                        MelnofenApi.checkWithdrawAmountAlt(messageHandler, String.valueOf(amount), "airtel", "ApiHandlecheckWithdrawAmount");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Click handler for the confirm dialog. Confirm places the withdrawal, which keeps the button
     * loading; cancel releases it.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Prefers the server-checked withdrawAmount and falls back to the typed amount
                // when the check gave none.
                case R.id.but_start_to_confirm: case R.id.ll_start_to_confirm:
                    if (withdrawType == 0) {
                        if (CommonUtils.isNullOrEmpty(withdrawAmount)) {
                            MelnofenApi.withdrawMpesa(messageHandler, "" + amount, "ApiHandleWithdrawKenya");
                        } else {
                            MelnofenApi.withdrawMpesa(messageHandler, "" + (withdrawAmount), "ApiHandleWithdrawKenya");
                        }
                    } else {
                        if (CommonUtils.isNullOrEmpty(withdrawAmount)) {
                            MelnofenApi.withdrawAirtel(messageHandler, "" + amount, "ApiHandleWithdrawKenya");
                        } else {
                            MelnofenApi.withdrawAirtel(messageHandler, "" + (withdrawAmount), "ApiHandleWithdrawKenya");
                        }
                    }
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }

                    break;
                // Cancel ends the flow begun by submit, so requesting is cleared before
                // re-enabling.
                case R.id.but_cancel:
                    requesting = false;
                    updateButtonState(stateEnabled);
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Receives keypad events. onValue runs for each change and updates the amount, the display and
     * the button. onDone runs when input finishes and shows range errors.
     */
    private ValueListener amountInputListener = new ValueListener() {

        @Override
        public void onValue(String value) {
            try {
                amountContainer.setBackgroundResource(R.drawable.input_amount_pesake_bg);
                errorText.setVisibility(View.GONE);
                inputView.setInputValue(value);

                // Empty input and "0" both fall to the reset branch; a value too large for an int
                // or with non-digits throws and is logged by the catch below.
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    amount = Integer.parseInt(value);
                    // Displays with thousands grouping, e.g. "12345" as "12,345".
                    amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(value), "#,##0"));
                    amountText.setTextColor(getResources().getColor(R.color.textLittlePink));
                    requesting = false;
                    // 100 is the lowest amount that enables the button; e.g. 99 stays disabled.
                    if (amount >= 100) {
                        updateButtonState(stateEnabled);
                    } else {
                        updateButtonState(stateDisabled);
                    }
                    // From 2000 upward the banner is shown and the preference saved, so
                    // onCreateView shows it at once on later visits.
                    if (!timeIsMoneyOpen && amount >= 2000) {
                        timeIsMoneyView.setVisibility(View.VISIBLE);
                        PrefsUtil.putBoolean("openTimeIsMoney", true);
                    }
                } else {
                    // Clearing restores the hint and the zero amount that onDone and submit test
                    // against.
                    amount = 0;
                    amountText.setText("");
                    amountText.setHint(String.format(getResources().getString(R.string.recommended_amount), "100"));
                    amountText.setTextColor(getResources().getColor(R.color.textHint));
                    requesting = false;
                    updateButtonState(stateDisabled);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 328);
            }
        }

        @Override
        public void onDone() {
            inputView.setVisibility(View.GONE);
            // Amounts below 100 or above 70000 get the error background and message; anything in
            // between gets the focus background.
            if (amount < 100) {
                amountContainer.setBackgroundResource(R.drawable.input_amount_pesake_error_bg);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.status_fail_not100));
                errorText.setTextColor(getResources().getColor(R.color.status_fail));
            } else if (amount > 70000) {
                amountContainer.setBackgroundResource(R.drawable.input_amount_pesake_error_bg);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.status_fail));
                errorText.setTextColor(getResources().getColor(R.color.status_fail));
            } else {
                amountContainer.setBackgroundResource(R.drawable.input_amount_pesake_focus_bg);
                errorText.setVisibility(View.GONE);
                errorText.setText(getResources().getString(R.string.status_fail));
                errorText.setTextColor(getResources().getColor(R.color.status_fail));
            }
        }
    };

    /**
     * Routes taps on the amount box, the clear icon, the submit button and the banner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the keypad and clears any error left by onDone.
            case R.id.deposite_input_container:
                inputView.setVisibility(View.VISIBLE);
                amountContainer.setBackgroundResource(R.drawable.input_amount_pesake_bg);
                errorText.setVisibility(View.GONE);
                amountText.setHint(String.format(getResources().getString(R.string.recommended_amount), "100"));
                amountText.setTextColor(getResources().getColor(R.color.textLittlePink));
                break;
            case R.id.clear_input_amount:
                // Reuses the keypad path with an empty value, which zeroes the amount and disables
                // the button.
                amountInputListener.onValue("");
                break;
            case R.id.btn_submit_deposite:
                // An empty cached balance skips the whole submit silently; a value that does not
                // parse as a float throws here.
                String balanceStr = UserUtils.getUserInfo().balance;
                if (!CommonUtils.isNullOrEmpty(balanceStr)) {
                    float balance = Float.parseFloat(balanceStr);
                    // The int amount is compared with the float balance, e.g. balance "250.5" with
                    // amount 300 shows the insufficient-balance error.
                    if (amount > balance) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.insufficient_balance));
                        errorText.setTextColor(getResources().getColor(R.color.status_fail));
                    } else {
                        // Amounts below 100 do nothing on submit, matching the disabled button.
                        if (amount >= 100) {
                            if (withdrawType == 0) {
                                // A preferred provider of 1 on the M-Pesa flow triggers the
                                // provider hint instead of the amount check; the dialog is built
                                // once and reused.
                                if (preferredProvider == 1) {
                                    //弹框
                                    if (switchDialog == null) {
                                        switchDialog = new LoadingDialog(getActivity(), switchProviderListener);
                                    }
                                    switchDialog.setContent("Your mobile service provider might be Airtel. It is recommended that you switch to Airtel Money.", "Switch to Airtel");
                                    switchDialog.show();
                                    requesting = true;
                                    updateButtonState(stateLoading);
                                } else {
                                    //正常走
                                    requesting = true;
                                    updateButtonState(stateLoading);
                                    if (withdrawType == 0) {
                                        MelnofenApi.checkWithdrawAmountAlt(messageHandler, String.valueOf(amount), "mpesa", "ApiHandlecheckWithdrawAmount");
                                    } else {
                                        MelnofenApi.checkWithdrawAmountAlt(messageHandler, String.valueOf(amount), "airtel", "ApiHandlecheckWithdrawAmount");
                                    }
                                }
                            } else {
                                // Airtel flow: a preferred provider of 0 triggers the hint
                                // suggesting M-Pesa; any other value checks the amount with
                                // "airtel".
                                if (preferredProvider == 0) {
                                    //弹框
                                    if (switchDialog == null) {
                                        switchDialog = new LoadingDialog(getActivity(), switchProviderListener);
                                    }
                                    switchDialog.setContent("Your mobile service provider might be Safaricom. It is recommended that you switch to M-Pesa.", "Switch to M-Pesa");
                                    switchDialog.show();
                                } else {
                                    requesting = true;
                                    updateButtonState(stateLoading);
                                    if (withdrawType == 0) {
                                        MelnofenApi.checkWithdrawAmountAlt(messageHandler, String.valueOf(amount), "mpesa", "ApiHandlecheckWithdrawAmount");
                                    } else {
                                        MelnofenApi.checkWithdrawAmountAlt(messageHandler, String.valueOf(amount), "airtel", "ApiHandlecheckWithdrawAmount");
                                    }
                                }
                            }

                        }
                    }

                }
                break;
            // Banner tap opens the time-is-money web page.
            case R.id.tv_withdraw:
                WebNavigator.openPageByPath(getActivity(),"time-is-money");
                break;
        }
    }

    /**
     * Inflates the layout, binds the views and listeners, reads the bundle arguments and sets the
     * button to disabled. It then sets up the M-Pesa or Airtel variant, and only the Airtel
     * variant builds the fee list.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawpesake, null);
        // Decides whether the time-is-money banner starts visible.
        timeIsMoneyOpen = PrefsUtil.getBoolean2("openTimeIsMoney", false);
        TextView cardNumber = view.findViewById(R.id.cardMessage);
        amountContainer = view.findViewById(R.id.deposite_input_container);
        amountText = view.findViewById(R.id.tv_input_amount);
        clearButton = view.findViewById(R.id.clear_input_amount);
        errorText = view.findViewById(R.id.tv_retry_hint);
        inputView = view.findViewById(R.id.keyboard_input_amount);
        submitButton = view.findViewById(R.id.btn_submit_deposite);
        loadingView = view.findViewById(R.id.payloading);
        buttonText = view.findViewById(R.id.tv_pay);
        ImageView icon = view.findViewById(R.id.iv_channel_icon);
        TextView title = view.findViewById(R.id.tv_title);
        RecyclerView recyclerView = view.findViewById(R.id.rv_module_airtel);
        LinearLayout discountHeader = view.findViewById(R.id.ll_title_discount);
        timeIsMoneyView = view.findViewById(R.id.tv_withdraw);
        timeIsMoneyView.setOnClickListener(this);
        TextView timeIsMoneyLink = view.findViewById(R.id.time_is_moneg);
        SpannableString content = new SpannableString(getResources().getString(R.string.time_is_money_open));
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeIsMoneyLink.setText(content);

        if (timeIsMoneyOpen) {
            timeIsMoneyView.setVisibility(View.VISIBLE);
        }

        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        amountContainer.setOnClickListener(this);
        inputView.setiInputEvent(amountInputListener);
        // Arguments come from newInstance; with no bundle set, getArguments returns null and this
        // line throws.
        withdrawType = getArguments().getInt("withdrawPosition");
        preferredProvider = getArguments().getInt("perferPosition");
        requesting = false;
        // Starts disabled because no amount has been entered.
        updateButtonState(stateDisabled);

        // Uses the sourceCode from setSourceCode, which is 0 if that setter was never called.
        messageHandler.setKey(R.id.pay_accnt_next, sourceCode);

        if (withdrawType == 0) {//withdraw_pesaKe
            recyclerView.setVisibility(View.GONE);
            discountHeader.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.bg_mpesa);
            String showNumber = UserUtils.getUserInfo().username;
            // Masks the username to its last four characters, e.g. "0712345678" shows
            // "M-PESA(****5678)"; a username shorter than four characters makes substring throw.
            cardNumber.setText("M-PESA(****" + showNumber.substring(showNumber.length() - 4) + ")");
            title.setText(getResources().getString(R.string.import_mpesa_number));
        } else {//withdraw_airtel
            recyclerView.setVisibility(View.VISIBLE);
            discountHeader.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.bg_airtel);
            String showNumber = UserUtils.getUserInfo().username;
            cardNumber.setText("Airtel(****" + showNumber.substring(showNumber.length() - 4) + ")");
            title.setText(getResources().getString(R.string.import_airtel_number));
            adapter = new KenyaPayBillAdapter(getActivity(), discountItems, 3);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The fee list is fetched only for Airtel. Its handler refills discountItems, which
            // the adapter displays.
            MelnofenApi.getAirtelFeeList(messageHandler, "ApiHandlerWithdrawFreeList");
        }
        return view;
    }
}
