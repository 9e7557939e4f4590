/*
 * Shows a dialog where the user types a card PIN for a deposit reference, sends it with an API
 * call, and routes to the next step based on the status that comes back. The arguments packed by
 * newInstance are read in onCreateView, which also finds the views, wires the listeners, attaches
 * the keyboard adjuster and starts the submit button disabled. onStart then sizes and centres the
 * window. While a request is in flight, isLoading blocks every other button-state change until the
 * response method clears it. That method opens a follow-up dialog, posts an event or shows an
 * error dialog, then dismisses this one, or it marks the input as failed and stays open.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.keyboard.KeyboardAdjuster;

/**
 * One onClick switch keyed on view id handles the close, clear and submit taps, because this
 * fragment is itself the click listener.
 */
public class EnterCardPinDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Status string taken from the arguments; it is sent unchanged with the PIN in the submit
     * call.
     */
    private String typeStatus;
    private RelativeLayout closeButton;
    private LinearLayout inputBackground;
    private EditText pinInput;
    private TextView errorText;
    private ImageView clearButton;
    private TextView titleText;
    private LinearLayout submitButton;
    private TextView submitText;
    private LoadingView loadingView;
    /**
     * Payment reference sent with the PIN; most follow-up dialogs fall back to it when the
     * response carries no reference of its own.
     */
    private String reference;
    private String displayText;
    private TextView displayTextView;
    private String bankName;
    /**
     * Passed through unchanged to every follow-up dialog; it is not used for anything else here.
     */
    private int payAmount;

    /**
     * Created on the first "failed" status and reused for later ones.
     */
    private PaymentErrorDialog messageDialog;
    private DepositErrorDialog progressDialog;

    /**
     * The three values only need to be distinct, since setButtonState is their only reader.
     */
    private final int STATE_INITIAL = 3;
    private final int STATE_ENABLED = 4;
    private final int STATE_PROCESSING = 5;
    /**
     * PROCESSING sets this to true; while it is true, INITIAL and ENABLED requests are ignored, so
     * typing during a request cannot re-enable submit. Only the response method clears it.
     */
    private boolean isLoading = false;

    /**
     * Maps a state onto the spinner visibility, label, text colour, background and enabled flag of
     * the submit button; a value matching no case changes nothing.
     */
    private void setButtonState(int state) {
        switch (state) {
            // INITIAL and ENABLED use the same background drawable and differ only in text colour
            // and whether the button is enabled.
            case STATE_INITIAL:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.color99));
                    submitButton.setBackgroundResource(R.drawable.deposit_auth_submit_button_enable_bg);
                    submitButton.setEnabled(false);
                }
                break;
            case STATE_ENABLED:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.submit));
                    submitText.setTextColor(getResources().getColor(R.color.colorFFFFFF));
                    submitButton.setBackgroundResource(R.drawable.deposit_auth_submit_button_enable_bg);
                    submitButton.setEnabled(true);
                }
                break;
            // Disables the button and shows the spinner, so a second tap cannot start a second
            // request before the response arrives.
            case STATE_PROCESSING:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.processing));
                submitText.setTextColor(getResources().getColor(R.color.colorFFFFFF));
                submitButton.setBackgroundResource(R.drawable.radius_button_bg_disable);
                submitButton.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    private KeyboardAdjuster windowPositioner;
    /**
     * Moves the dialog window above the soft keyboard when it opens and back to the centre when it
     * closes.
     */
    private KeyboardAdjuster.KeyboardLayoutListener positionCallback = new KeyboardAdjuster.KeyboardLayoutListener() {
        @Override
        public void onKeyboardShown(int height) {
            // getDialog() can return null once the dialog is gone; the resulting exception is
            // logged instead of crashing the app.
            try {
                Window window = getDialog().getWindow();
                if (null != window) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // With BOTTOM gravity, y is the distance from the bottom edge; a keyboard
                    // 800px tall on a screen where 40dp is 120px gives y = 920.
                    layoutParams.y = height + CommonUtils.dpToPx(MyApp.appInstance, 40.0F);
                    window.setAttributes(layoutParams);
                    window.setGravity(Gravity.BOTTOM);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 321);
            }
        }

        @Override
        public void onKeyboardHidden(int height) {
            try {
                Window window = getDialog().getWindow();
                if (null != window) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.y = 1;
                    window.setAttributes(layoutParams);
                    // Restores the centred placement that onStart sets up.
                    window.setGravity(Gravity.CENTER);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 322);
            }
        }
    };

    /**
     * Does nothing for a null view; otherwise asks the input method service to close the keyboard
     * attached to that view's window.
     */
    private static void hideKeyboard(Context context, View view) {
        //先隐藏键盘
        if (view == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores all five values in the arguments Bundle so they survive fragment recreation;
     * onCreateView reads them back with the same keys.
     */
    public static EnterCardPinDialog newInstance(String typeStatus, String reference, String displayText,
                                                 String bankName, int payAmount) {
        EnterCardPinDialog dialog = new EnterCardPinDialog();
        Bundle bundle = new Bundle();
        bundle.putString("typeStatus", typeStatus);
        bundle.putString("reference", reference);
        bundle.putString("displayText", displayText);
        bundle.putString("bankName", bankName);
        bundle.putInt("payAmount", payAmount);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The message is set only when the dialog is first created, so later calls show the existing
     * dialog with its first message; a null or empty error keeps the dialog's own default text.
     */
    private void showMessageDialog(String error) {
        if (getActivity() == null) {
            return;
        }
        if (messageDialog == null) {
            messageDialog = new PaymentErrorDialog(getActivity());
            if (!CommonUtils.isNullOrEmpty(error)) {
                messageDialog.setMessage(error);
            }
        }
        messageDialog.show();
    }

    /**
     * Shown for any status the response method does not recognise; created once, then reused.
     */
    private void showProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new DepositErrorDialog(getActivity());
        }
        progressDialog.show();
    }

    /**
     * Receives the submit response; any arg1 other than 1 only re-enables the button, with no
     * message.
     */
    public void ApiHandlePaystackSubmit(Message msg) {
        if (msg.arg1 == 1) {
            // The flag must be cleared before asking for ENABLED, because setButtonState ignores
            // ENABLED while it is true.
            isLoading = false;
            setButtonState(STATE_ENABLED);
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            // A result of 1 means the data object holds reference, status, display_text and url.
            if (apiResponse.result == 1) {
                JSONObject resData = (JSONObject) apiResponse.data;
                String refer = resData.getString("reference");
                String status = resData.getString("status");
                String displayText = resData.getString("display_text");
                String url = resData.getString("url");
                // Status matching ignores case; a null or empty status opens nothing, but the
                // dialog is still dismissed below.
                if (!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_otp")) {
                        // Each follow-up prefers the response's reference and falls back to this
                        // dialog's reference; a null or empty display text or bank name becomes
                        // "".
                        EnterCardOtpDialog otpDialog = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(refer) ? reference : refer,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (null != getFragmentManager()) {
                            otpDialog.show(getFragmentManager(), "addYourCardOtp");
                        }
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        EnterCardPhoneDialog phoneDialog = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(refer) ? reference : refer,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (null != getFragmentManager()) {
                            phoneDialog.show(getFragmentManager(), "addYourCardPhone");
                        }
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        OneTimeSetupDialog oneTimeSetupDialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(refer) ? reference : refer,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (null != getFragmentManager()) {
                            oneTimeSetupDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_pin")) {
                        EnterCardPinDialog cardPinDialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(refer) ? reference : refer,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (null != getFragmentManager()) {
                            cardPinDialog.show(getFragmentManager(), "enterCardPinDialog");
                        }
                    } else if (status.equalsIgnoreCase("success")) {
                        // Success opens nothing here; it only posts a Message with this what code
                        // on the event bus.
                        Message paySuccess = new Message();
                        paySuccess.what = 19;
                        EventBusHelper.sendEvent(paySuccess);
                    } else if (status.equalsIgnoreCase("pending")) {
                        // Unlike the other branches, pending passes "" rather than this dialog's
                        // reference when the response has none.
                        PayPendingDialog payPendingDialog = PayPendingDialog.newInstance(status, CommonUtils.isNullOrEmpty(refer) ? "" : refer,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (null != getFragmentManager()) {
                            payPendingDialog.show(getFragmentManager(), "payPendingDialog");
                        }
                    } else if (status.equalsIgnoreCase("failed")) {
                        showMessageDialog(displayText);
                    } else if (status.equalsIgnoreCase("open_url")) {
                        if (null != getActivity() && !CommonUtils.isNullOrEmpty(url)) {
                            BankAuthenticationDialog bankAuthenticationDialog = BankAuthenticationDialog.newInstance(url,
                                    CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                            bankAuthenticationDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        }
                    } else {
                        showProgressDialog();
                    }
                }
                // Runs after the next step is shown, for every status including "failed" and
                // unrecognised ones.
                dismiss();
            } else {
                // When result is not 1, the dialog stays open; an error appears under the input
                // only if info is non-empty, otherwise only the button comes back.
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    ToastUtil.showMessage(apiResponse.info);
                    inputBackground.setBackgroundResource(R.drawable.deposit_bank_id_input_text_error_bg);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(apiResponse.info);
                    errorText.setTextColor(getResources().getColor(R.color.colorFF3438));
                }
            }
        } else {
            isLoading = false;
            setButtonState(STATE_ENABLED);
        }
    }

    /**
     * Must run after the views are found in onCreateView, because every line here dereferences
     * them.
     */
    public void setupListeners() {
        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches hide the error and reset its text to the empty-PIN message; they
                // differ only in the input background.
                if (hasFocus) {
                    inputBackground.setBackgroundResource(R.drawable.deposit_bank_id_input_text_focus_bg);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.pin_cannot_be_empty));
                } else {
                    inputBackground.setBackgroundResource(R.drawable.deposit_bank_id_input_text_normal_bg);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.pin_cannot_be_empty));
                }
            }
        });
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables submit, including whitespace-only text, which onClick
                // trims, except while a request is in flight.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    setButtonState(STATE_ENABLED);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.pin_cannot_be_empty));
                    inputBackground.setBackgroundResource(R.drawable.deposit_bank_id_input_text_focus_bg);
                } else {
                    // Emptying the field returns the button to its disabled INITIAL state and
                    // hides the clear button.
                    setButtonState(STATE_INITIAL);
                    clearButton.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.pin_cannot_be_empty));
                    inputBackground.setBackgroundResource(R.drawable.deposit_bank_id_input_text_focus_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Detaches the keyboard adjuster here, and onDestroyView does the same, so it is detached even
     * when the dialog closes without this method being called.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != windowPositioner) {
            windowPositioner.detach();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != windowPositioner) {
            windowPositioner.detach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_card_pin_close_button_rl:
                dismiss();
                break;
            case R.id.enter_card_pin_submit_button_ll:
                pinInput.setCursorVisible(false);
                pinInput.setCursorVisible(true);
                hideKeyboard(getContext(), pinInput);
                // Trimmed, so whitespace-only input counts as empty and shows the empty-PIN error
                // instead of being sent.
                String pin = pinInput.getText().toString().trim();
                if (CommonUtils.isNullOrEmpty(pin)) {
                    inputBackground.setBackgroundResource(R.drawable.deposit_bank_id_input_text_error_bg);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.pin_cannot_be_empty));
                    errorText.setTextColor(getResources().getColor(R.color.colorFF3438));
                    pin = null;
                    break;
                }
                // The button is disabled before the request goes out, so it cannot be tapped again
                // while the request runs.
                setButtonState(STATE_PROCESSING);
                // The last argument is the name of the response method declared in this class.
                MelnofenApi.submitPaystackReferenceInfo(apiHandler, reference, typeStatus, pin, "ApiHandlePaystackSubmit");
                break;
            case R.id.bank_id_clear_button_iv:
                // Setting empty text fires the watcher's empty branch, which disables submit;
                // focus then returns to the field for new input.
                pinInput.setText("");
                clearButton.setVisibility(View.GONE);
                pinInput.setFocusable(true);
                pinInput.setFocusableInTouchMode(true);
                pinInput.requestFocus();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window supplies its size in onStart.
        View rootView = inflater.inflate(R.layout.fragment_enter_card_pin, null);
        // Assumes the instance came from newInstance; without arguments, getArguments() returns
        // null and the reads below throw.
        Bundle args = getArguments();
        typeStatus = args.getString("typeStatus");
        reference = args.getString("reference");
        displayText = args.getString("displayText");
        bankName = args.getString("bankName");
        payAmount = args.getInt("payAmount");
        // Touches outside the dialog do not close it, so an entered PIN is not lost by a stray
        // tap.
        getDialog().setCanceledOnTouchOutside(false);
        if (null != getActivity()) {
            // The adjuster exists only when an activity is attached; otherwise it stays null and
            // both detach calls are skipped.
            windowPositioner = new KeyboardAdjuster(getActivity());
            windowPositioner.attach();
            windowPositioner.setKeyboardListener(positionCallback);
        }
        apiHandler.setTag("enterCardPinDialog");
        closeButton = rootView.findViewById(R.id.enter_card_pin_close_button_rl);
        inputBackground = rootView.findViewById(R.id.enter_card_pin_input_background_ll);
        pinInput = rootView.findViewById(R.id.enter_card_pin_input_et);
        clearButton = rootView.findViewById(R.id.bank_id_clear_button_iv);
        errorText = rootView.findViewById(R.id.enter_card_pin_error_tv);
        titleText = rootView.findViewById(R.id.enter_card_pin_title_tv);
        displayTextView = rootView.findViewById(R.id.enter_card_pin_description_tv);
        submitButton = rootView.findViewById(R.id.enter_card_pin_submit_button_ll);
        loadingView = rootView.findViewById(R.id.enter_card_pin_loading_view);
        submitText = rootView.findViewById(R.id.enter_card_pin_submit_button_text_tv);
        // A null or empty display text leaves the layout's own description text in place.
        if (!CommonUtils.isNullOrEmpty(displayText)) {
            displayTextView.setText(displayText);
        }
        setupListeners();
        // Starts disabled; the text watcher enables the button once something is typed.
        setButtonState(STATE_INITIAL);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            // Fixed size of 328 by 260 dp; at density 2 that is 656 by 520 pixels.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F),
                    CommonUtils.dpToPx(MyApp.appInstance, 260.0F));
            // The transparent background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
