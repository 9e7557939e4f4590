/*
 * Collects a one-time card code during a deposit, sends it with the payment reference and step
 * type, and routes to the dialog for whatever step the server returns next. onCreateView reads the
 * newInstance arguments, binds the views, starts a resend countdown and puts the submit button in
 * its empty state. Text edits, submit clicks and server responses all move the button through the
 * empty, ready and submitting states, with the busy flag keeping it locked while a request is out.
 * A separate path lets the user change payment method: it fetches the USSD bank list, opens the
 * USSD dialog for the card's bank, and otherwise requests bank-transfer details.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.melnofen.android.model.PaystackResponses.BankItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.keyboard.KeyboardAdjuster;

import java.util.ArrayList;
import java.util.List;

public class EnterCardOtpDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These five values come only from the arguments bundle written by newInstance and are read
     * back in onCreateView.
     */
    private String displayText;
    private String typeStatus;
    private String reference;
    private String bankName;
    private int payAmount;
    private TextView changeMethodText;
    private RelativeLayout backLayout;
    private LinearLayout inputBox;
    private EditText otpInput;
    private ImageView clearButton;
    private TextView errorText;
    private TextView headerText;
    private TextView displayTextView;
    private TextView resendText;
    private LoadingView loadingView;
    private TextView submitText;
    private LinearLayout submitLayout;
    /**
     * Button states passed to updateButtonState; the numbers are only switch labels.
     */
    private final int STATE_EMPTY = 3;
    private final int STATE_READY = 4;
    private final int STATE_SUBMITTING = 5;
    /**
     * True from the moment a submit starts until a response arrives, so the empty and ready states
     * cannot re-enable the button while a request is pending.
     */
    private boolean busy = false;
    private LinearLayout secondaryPanel, primaryPanel;
    /**
     * Dialog heights in dp, with width fixed at 328dp; the error height adds 30dp so the error
     * text below the input fits.
     */
    private int compactHeight = 275;
    private int errorHeight = 305;
    private ChangeInstantTransferPayDialog instantTransferDialog;

    /**
     * Converts dp to pixels on each call, so 275dp on a density-3 screen becomes 825px; when the
     * window is null the size stays unchanged.
     */
    private void setDialogHeight(int dp) {
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = CommonUtils.dpToPx(MyApp.appInstance, 328.0F);
            int height = CommonUtils.dpToPx(MyApp.appInstance, dp);
            window.setLayout(width, height);
        }
    }

    /**
     * Empty and ready differ only in text colour and whether the button is enabled; both are
     * skipped while busy, so only the response handlers, which clear busy first, can bring the
     * button back.
     */
    private void updateButtonState(int state) {
        switch (state) {
            case STATE_EMPTY:
                if (!busy) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.color_000000_00_65));
                    submitLayout.setBackgroundResource(R.drawable.bg_pink);
                    submitLayout.setEnabled(false);
                }
                break;
            case STATE_READY:
                if (!busy) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                    submitLayout.setBackgroundResource(R.drawable.bg_pink);
                    submitLayout.setEnabled(true);
                }
                break;
            // Submitting always applies, sets busy and shows the spinner with the half-tone
            // background, which blocks a second submit.
            case STATE_SUBMITTING:
                busy = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.processing));
                submitText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                submitLayout.setBackgroundResource(R.drawable.bg_pink50);
                submitLayout.setEnabled(false);
                busy = true;
                break;
        }
    }

    /**
     * The argument keys must match the ones onCreateView reads; payAmount is stored as an int and
     * is converted to a string where the API calls need one.
     */
    public static EnterCardOtpDialog newInstance(String typeStatus, String reference, String displayText, String bankName, int payAmount) {
        EnterCardOtpDialog dialog = new EnterCardOtpDialog();
        Bundle bundle = new Bundle();
        bundle.putString("typeStatus", typeStatus);
        bundle.putString("reference", reference);
        bundle.putString("displayText", displayText);
        bundle.putString("bankName", bankName);
        bundle.putInt("payAmount", payAmount);
        dialog.setArguments(bundle);
        return dialog;
    }

    private PaymentErrorDialog messageDialog;

    /**
     * The error dialog is created once and kept, so the message is set only on first creation; a
     * later call with different text shows the first message again.
     */
    private void showMessageDialog(String message) {
        if (getActivity() != null) {
            if (messageDialog == null) {
                messageDialog = new PaymentErrorDialog(getActivity());
                if (!CommonUtils.isNullOrEmpty(message)) {
                    messageDialog.setMessage(message);
                }
            }
            messageDialog.show();
        }
    }

    private DepositErrorDialog waitDialog;

    /**
     * Reuses one waiting dialog across calls and shows it only while the fragment is attached to
     * an activity.
     */
    private void showWaitDialog() {
        if (getActivity() != null) {
            if (waitDialog == null) {
                waitDialog = new DepositErrorDialog(getActivity());
            }
            waitDialog.show();
        }
    }

    /**
     * Receives the OTP submit response; arg1 of 1 is the only branch that reads the response
     * object, and both branches clear busy and re-enable the button first.
     */
    public void ApiHandlePaystackSubmit(Message message) {
        if (message.arg1 == 1) {
            busy = false;
            updateButtonState(STATE_READY);
            ApiResponse response = (ApiResponse) message.obj;
            // A result of 1 means the server accepted the code and sent the next step in status;
            // any such response, including one with an empty status, ends with this dialog being
            // dismissed.
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                String reference = responseData.getString("reference");
                String status = responseData.getString("status");
                String displayText = responseData.getString("display_text");
                String url = responseData.getString("url");
                if (!CommonUtils.isNullOrEmpty(status)) {
                    // For send_pin and pending an empty returned reference becomes "", while
                    // send_phone, send_birthday and send_otp fall back to this dialog's own
                    // reference.
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment depositTransferDialog = EnterCardPinDialog.newInstance(status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            depositTransferDialog.show(getFragmentManager(), "enterCardPinDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment depositTransferDialog = EnterCardPhoneDialog.newInstance(status,
                                CommonUtils.isNullOrEmpty(reference) ? this.reference : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            depositTransferDialog.show(getFragmentManager(), "addYourCardPhone");
                        }
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment depositTransferDialog = OneTimeSetupDialog.newInstance(status,
                                CommonUtils.isNullOrEmpty(reference) ? this.reference : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            depositTransferDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        // send_otp opens a fresh instance of this same dialog with the new display
                        // text, and the current one is dismissed below.
                        DialogFragment depositTransferDialog = newInstance(status,
                                CommonUtils.isNullOrEmpty(reference) ? this.reference : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            depositTransferDialog.show(getFragmentManager(), "addYourCardOtp");
                        }
                    } else if (status.equalsIgnoreCase("success")) {
                        // Success raises event code 19 on the event bus and shows no dialog of its
                        // own.
                        Message msg = new Message();
                        msg.what = 19;
                        EventBusHelper.sendEvent(msg);
                    } else if (status.equalsIgnoreCase("pending")) {
                        DialogFragment depositTransferDialog = PayPendingDialog.newInstance(status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            depositTransferDialog.show(getFragmentManager(), "payPendingDialog");
                        }
                    } else if (status.equalsIgnoreCase("failed")) {
                        showMessageDialog(displayText);
                    } else if (status.equalsIgnoreCase("open_url")) {
                        // open_url needs both an activity and a non-empty url; otherwise nothing
                        // opens here and the dialog is still dismissed.
                        if (getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                            if (getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                                BankAuthenticationDialog.newInstance(url,
                                        !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount).
                                        show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                            }
                        }
                    } else {
                        showWaitDialog();
                    }
                }
                dismiss();
            } else {
                // On a rejected code the server message appears both as a toast and under the
                // input, and the dialog grows to the error height; an empty info leaves the form
                // unchanged.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    ToastUtil.showMessage(response.info);
                    inputBox.setBackgroundResource(R.drawable.edt_bg_unfocused_error);
                    errorText.setVisibility(View.VISIBLE);
                    setDialogHeight(errorHeight);
                    errorText.setText(response.info);
                    errorText.setTextColor(getResources().getColor(R.color.color_FF2942));
                }
            }
        } else {
            busy = false;
            updateButtonState(STATE_READY);
        }
    }

    /**
     * Receives the bank-transfer request made when no USSD entry matches; on success it opens the
     * instant transfer dialog with the amount, account, bank and reference, using "" for missing
     * fields.
     */
    public void ApiHandlerDepositWithBankTransferCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                if (responseData != null) {
                    String transferAccount = responseData.getString("transfer_account");
                    String transferBank = responseData.getString("transfer_bank");
                    String reference = responseData.getString("reference");
                    instantTransferDialog = ChangeInstantTransferPayDialog.newInstance(String.valueOf(payAmount),
                            CommonUtils.isNullOrEmpty(transferAccount) ? "" : transferAccount,
                            CommonUtils.isNullOrEmpty(transferBank) ? "" : transferBank,
                            CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                            MyApp.appInstance.getResources().getString(R.string.plain_cancel), "");
                    // Returning here skips restoring the panels, because this dialog is being
                    // dismissed.
                    if (getFragmentManager() != null) {
                        instantTransferDialog.show(getFragmentManager(), "ChangeInstantTransfer");
                        dismiss();
                        return;
                    }
                }
            }
        }
        // Any failure, missing data or missing fragment manager ends here and swaps back from the
        // waiting panel to the OTP form.
        primaryPanel.setVisibility(View.VISIBLE);
        secondaryPanel.setVisibility(View.GONE);
    }

    /**
     * Receives the USSD bank list requested by onClick; a failed call or non-1 result returns to
     * the OTP form.
     */
    public void ApiHandlerGetPaystackBanksOtp(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                ArrayList bankList = (ArrayList) response.data;
                if (bankList != null && bankList.size() > 0) {
                    boolean isBank = false;
                    // With no bank name the loop is skipped, so isBank stays false and the
                    // bank-transfer request follows.
                    if (!CommonUtils.isNullOrEmpty(bankName)) {
                        List<BankItem> bankItems = JSON.parseArray(bankList.toString(), BankItem.class);
                        for (int i = 0; i < bankItems.size(); i++) {
                            // Bank names are compared with equals, so case and spacing must match
                            // exactly; each matching entry opens a USSD dialog and dismisses this
                            // one.
                            if (bankItems.get(i).getBankName().equals(bankName)) {
                                String bankType = bankItems.get(i).getType();
                                // The raw list is passed on as its JSON text along with the
                                // amount, bank type, bank name and button labels.
                                DialogFragment depositTransferDialog = ChangeUssdCodePayDialog.newInstance(payAmount, bankType,
                                        bankItems.get(i).getBankName(),
                                        MyApp.appInstance.getResources().getString(R.string.plain_cancel),
                                        "", MyApp.appInstance.getResources().getString(R.string.deposit),
                                        bankList.toString());
                                if (getFragmentManager() != null) {
                                    depositTransferDialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                                }
                                dismiss();
                                isBank = true;
                            }
                        }
                    }
                    // No USSD entry for the card's bank: fall back to a bank transfer
                    if (!isBank) {
                        MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                    }
                } else {
                    // An empty or null list goes straight to the bank-transfer request as well.
                    MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                }
            } else {
                primaryPanel.setVisibility(View.VISIBLE);
                secondaryPanel.setVisibility(View.GONE);
            }
        } else {
            primaryPanel.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from onCreateView after every view field is found; the listeners use those
     * fields, so this must not run earlier.
     */
    public void bindListeners() {
        backLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        otpInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both focus branches hide any error and reset its text to the default prompt;
                // only the input background differs.
                if (hasFocus) {
                    inputBox.setBackgroundResource(R.drawable.edt_bg_focused);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.fill_in_the_form));
                } else {
                    inputBox.setBackgroundResource(R.drawable.edt_bg_unfocused);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.fill_in_the_form));
                }
            }
        });
        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit returns the dialog to the compact height. The button is ready while
                // there is text and disabled when the field is empty, except while a request is in
                // flight.
                if (s.toString().length() > 0) {
                    // The ready state only takes effect when busy is false, so typing during a
                    // submit leaves the spinner shown.
                    clearButton.setVisibility(View.VISIBLE);
                    updateButtonState(STATE_READY);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.fill_in_the_form));
                    inputBox.setBackgroundResource(R.drawable.edt_bg_focused);
                    setDialogHeight(compactHeight);
                } else {
                    updateButtonState(STATE_EMPTY);
                    clearButton.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.fill_in_the_form));
                    inputBox.setBackgroundResource(R.drawable.edt_bg_focused);
                    setDialogHeight(compactHeight);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Detaches the keyboard listener here as well as in onDismiss, so both ways of closing the
     * dialog stop it moving the window.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (keyboardAdjuster != null) {
            keyboardAdjuster.detach();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The back control and the change-method text both start the method switch: the waiting
        // panel replaces the form until ApiHandlerGetPaystackBanksOtp responds.
        switch (v.getId()) {
            case R.id.backLayout:
            case R.id.changeMethodText:
                MelnofenApi.getPaystackUssds(apiHandler, "ApiHandlerGetPaystackBanksOtp");
                primaryPanel.setVisibility(View.GONE);
                secondaryPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.clearButton:
                // Emptying the text fires the watcher, which sets the empty button state and the
                // compact height before focus returns to the input.
                otpInput.setText("");
                clearButton.setVisibility(View.GONE);
                otpInput.setFocusable(true);
                otpInput.setFocusableInTouchMode(true);
                otpInput.requestFocus();
                break;
            case R.id.submitLayout:
                otpInput.setCursorVisible(false);
                otpInput.setCursorVisible(true);
                // Trimmed, so a code of only spaces is treated as empty and shows the fill-in
                // prompt at the error height without calling the API.
                String otp = otpInput.getText().toString().trim();
                if (CommonUtils.isNullOrEmpty(otp)) {
                    inputBox.setBackgroundResource(R.drawable.edt_bg_unfocused_error);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.fill_in_the_form));
                    errorText.setTextColor(getResources().getColor(R.color.color_FF2942));
                    otp = null;
                    setDialogHeight(errorHeight);
                    break;
                }
                updateButtonState(STATE_SUBMITTING);
                // Sends the reference and step type from the arguments with the code; the response
                // comes back to ApiHandlePaystackSubmit, whose name matches the last argument.
                MelnofenApi.submitPaystackReferenceInfo(apiHandler, reference, typeStatus, otp, "ApiHandlePaystackSubmit");
                break;
            // The resend control only closes this dialog; it becomes clickable when the countdown
            // reaches zero.
            case R.id.resendText:
                dismiss();
                break;
        }
    }

    private KeyboardAdjuster keyboardAdjuster;
    // Moves the dialog above the soft keyboard while it is shown
    private KeyboardAdjuster.KeyboardLayoutListener keyboardListener = new KeyboardAdjuster.KeyboardLayoutListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            // getDialog can be null once the fragment is gone, so the exception is caught and
            // logged instead of crashing the keyboard callback.
            try {
                Window window = getDialog().getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.y = keyboardHeight + CommonUtils.dpToPx(MyApp.appInstance, 40.0F);
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 47);
            }
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            try {
                Window window = getDialog().getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Back in the centre the y offset is set to 1 px.
                    params.y = 1;
                    window.setAttributes(params);
                    window.setGravity(Gravity.CENTER);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 48);
            }
        }
    };
    /**
     * Seconds shown on the resend control; each tick decrements it before display, so the first
     * tick, which comes right after start, shows 59.
     */
    private int resendSeconds = 60;
    /**
     * countdownMillis is static, so it already holds 60000 when this instance field is built,
     * giving a 60-second timer with one-second ticks.
     */
    private CountDownTimer resendTimer = new CountDownTimer(countdownMillis, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (resendSeconds <= 0) {
                if (resendText != null) {
                    resendText.setText(MyApp.appInstance.getResources().getString(R.string.resend));
                    resendText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_5B4BEA));
                    resendText.setClickable(true);
                }
            } else {
                --resendSeconds;
                // Fills the resend_seconds format string with the remaining seconds and keeps the
                // control grey and unclickable.
                resendText.setText(String.format(MyApp.appInstance.getResources().getString
                        (R.string.resend_seconds), String.valueOf(resendSeconds)));
                resendText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_000000_00_5));
                resendText.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (resendText != null) {
                resendText.setText(MyApp.appInstance.getResources().getString(R.string.resend));
                resendText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_5B4BEA));
                resendText.setClickable(true);
            }
        }
    };
    private static int countdownMillis = 60 * 1000;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the shared API handler for this dialog before any request is made from it.
        apiHandler.setTag("addYourCardOtp");
        View view = inflater.inflate(R.layout.dialog_enter_card_otp_layout, null);
        Bundle bundle = getArguments();
        // Expects the bundle written by newInstance; payAmount defaults to 0 if its key is absent.
        typeStatus = bundle.getString("typeStatus");
        reference = bundle.getString("reference");
        displayText = bundle.getString("displayText");
        bankName = bundle.getString("bankName");
        payAmount = bundle.getInt("payAmount");
        // Taps outside cannot close the dialog, so it closes only through dismiss calls in this
        // class or a back press.
        getDialog().setCanceledOnTouchOutside(false);
        if (getActivity() != null) {
            // The keyboard adjuster is created only when an activity is attached; dismiss and
            // onDismiss check it for null before detaching.
            keyboardAdjuster = new KeyboardAdjuster(getActivity());
            keyboardAdjuster.attach();
            keyboardAdjuster.setKeyboardListener(keyboardListener);
        }
        backLayout = view.findViewById(R.id.backLayout);
        inputBox = view.findViewById(R.id.inputBox);
        otpInput = view.findViewById(R.id.otpInput);
        clearButton = view.findViewById(R.id.clearButton);
        errorText = view.findViewById(R.id.errorText);
        headerText = view.findViewById(R.id.headerText);
        displayTextView = view.findViewById(R.id.displayText);
        resendText = view.findViewById(R.id.resendText);
        resendText.setOnClickListener(this);
        changeMethodText = view.findViewById(R.id.changeMethodText);
        changeMethodText.setOnClickListener(this);
        submitLayout = view.findViewById(R.id.submitLayout);
        loadingView = view.findViewById(R.id.loadingView);
        submitText = view.findViewById(R.id.submitText);
        secondaryPanel = view.findViewById(R.id.secondaryPanel);
        primaryPanel = view.findViewById(R.id.primaryPanel);
        // Starts on the OTP form; the waiting panel shows only while a method-switch request is
        // pending.
        primaryPanel.setVisibility(View.VISIBLE);
        secondaryPanel.setVisibility(View.GONE);
        // The default layout text stays when no display text was passed.
        if (!CommonUtils.isNullOrEmpty(displayText))
            displayTextView.setText(displayText);
        bindListeners();
        // The button starts disabled because the input is empty, and the countdown starts on each
        // view creation.
        updateButtonState(STATE_EMPTY);
        resendTimer.start();
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (keyboardAdjuster != null) {
            keyboardAdjuster.detach();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = CommonUtils.dpToPx(MyApp.appInstance, 328.0F);
            int height = CommonUtils.dpToPx(MyApp.appInstance, compactHeight);
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
