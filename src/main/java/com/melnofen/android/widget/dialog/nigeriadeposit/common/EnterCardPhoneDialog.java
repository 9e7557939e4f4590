/*
 * Collects a phone number in a dialog, checks it, and sends it with the payment reference and
 * status type from the fragment arguments in the Paystack submit request, then routes the reply to
 * the next step. newInstance packs those arguments into a Bundle, and onCreateView unpacks them
 * before it binds the views, listeners and keyboard watcher. The submit button's look comes from
 * applySubmitState together with the shared loading flag. Typing moves the button between empty
 * and ready, a submit moves it to loading, and ApiHandlePaystackSubmit clears the flag and returns
 * it to ready. On a successful result the reply's status picks the follow-up dialog or event, and
 * this dialog dismisses itself.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import com.alibaba.fastjson.JSONObject;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.keyboard.KeyboardAdjuster;

public class EnterCardPhoneDialog extends BaseDialogFragment implements View.OnClickListener{
    private RelativeLayout closeLayout;
    private LinearLayout inputContainer;
    private EditText phoneInput;
    private ImageView clearButton;
    private TextView errorText;
    private TextView titleView;
    private TextView displayTextView;

    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView submitLabel;

    /**
     * The constructor fixes these three codes at 3, 4 and 5. They must stay equal to the literal
     * case labels in applySubmitState, because that switch does not refer to the fields.
     */
    private final int stateEmpty;
    private final int stateReady;
    private final int stateLoading;
    /**
     * Becomes true when applySubmitState enters the loading state and stays true until
     * ApiHandlePaystackSubmit resets it. While it is true, requests for the empty or ready state
     * leave the button unchanged.
     */
    private boolean loading;
     /**
      * Filled in onCreateView from the "typeStatus" argument and passed back unchanged as the
      * status argument of the submit request.
      */
     private String statusType;
    /**
     * Payment reference from the arguments. It is sent with the submit and is the fallback
     * whenever a reply carries an empty reference.
     */
    private String reference;
    private String displayText;
    private KeyboardAdjuster keyboardWatcher;
    private KeyboardAdjuster.KeyboardLayoutListener keyboardListener;
    private String bankName;
    /**
     * payAmount and bankName are only forwarded to whichever follow-up dialog the reply selects;
     * an empty bankName is forwarded as "".
     */
    private int payAmount;


    /**
     * Both error dialogs are created on first use and the same instance is reused on later calls.
     */
    private DepositErrorDialog noticeDialog;
    private PaymentErrorDialog messageDialog;

    public EnterCardPhoneDialog(){
        stateEmpty = 3;
        stateReady = 4;
        stateLoading = 5;
        loading = false;
        // keyboardWatcher is given this listener in onCreateView so the window moves when the soft
        // keyboard appears or hides. Any exception, such as getDialog returning null when no
        // dialog exists, is caught and logged with a numeric code instead of propagating.
        this.keyboardListener = new KeyboardAdjuster.KeyboardLayoutListener(){
            @Override
            public void onKeyboardHidden(int visibleHeight){
                try {
                    Window window = EnterCardPhoneDialog.this.getDialog().getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        // When the keyboard hides, the window goes back to centered gravity with a
                        // y offset of 1.
                        params.y = 1;
                        window.setAttributes(params);
                        window.setGravity(Gravity.CENTER);
                    }
                } catch(Exception e){
                    CommonUtils.logError(e, 381);
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight){
                try {
                    Window window = EnterCardPhoneDialog.this.getDialog().getWindow();
                    if (window != null) {
                        // keep the dialog just above the soft keyboard
                        WindowManager.LayoutParams params = window.getAttributes();
                        // With Gravity.BOTTOM, y is measured up from the bottom edge, so the
                        // keyboard height plus a 40 dp gap lifts the window clear of the keyboard.
                        // For example, if dpToPx gives 80 px for 40 dp, an 800 px keyboard yields
                        // y = 880.
                        params.y = keyboardHeight + CommonUtils.dpToPx(MyApp.appInstance, 40.0F);
                        window.setAttributes(params);
                        window.setGravity(Gravity.BOTTOM);
                    }
                } catch(Exception e){
                    CommonUtils.logError(e, 380);
                }
            }
        };
    }

    /**
     * Sets the submit button's label, colours, background, spinner and enabled flag for one of the
     * three state codes; any other code changes nothing. Because states 3 and 4 are skipped while
     * loading is true, a caller that wants to leave the loading state must first set loading to
     * false.
     */
    private void applySubmitState(int state) {
        switch (state){
            case 3: // stateEmpty
                if(!loading){
                    loadingView.setVisibility(View.GONE);
                    submitLabel.setText(getResources().getString(R.string.nigeria_deposit_submit_str));
                    submitLabel.setTextColor(getResources().getColor(R.color.submit_text_disable));
                    submitButton.setBackgroundResource(R.drawable.bg_theme);
                    submitButton.setEnabled(false);
                }
                break;
            case 4: // stateReady
                if(!loading){
                    loadingView.setVisibility(View.GONE);
                    submitLabel.setText(getResources().getString(R.string.nigeria_deposit_submit_str));
                    submitLabel.setTextColor(getResources().getColor(R.color.theme_color_second));
                    submitButton.setBackgroundResource(R.drawable.bg_theme);
                    submitButton.setEnabled(true);
                }
                break;
            case 5: // stateLoading
                // Setting the flag here makes later calls from the text watcher, as the user keeps
                // typing, unable to re-enable the button while the request is in flight.
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitLabel.setText(getResources().getString(R.string.nigeria_card_adding));
                submitLabel.setTextColor(getResources().getColor(R.color.theme_color_second));
                submitButton.setBackgroundResource(R.drawable.bg_theme_secondary);
                submitButton.setEnabled(false);
                loading = true;
                break;
            default:
                break;
        }
    }
    /**
     * Builds the dialog with its arguments in a Bundle rather than constructor parameters. Note
     * that statusType is stored under the key "typeStatus", and onCreateView must read the same
     * keys back.
     */
    public static EnterCardPhoneDialog newInstance(String statusType, String reference, String displayText, String bankName, int payAmount){
        EnterCardPhoneDialog dialog = new EnterCardPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("typeStatus", statusType);
        bundle.putString("reference", reference);
        bundle.putString("displayText", displayText);
        bundle.putString("bankName", bankName);
        bundle.putInt("payAmount", payAmount);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The message is applied only when the dialog is first created. Later calls show the existing
     * instance with whatever message it was given then. The call does nothing if the fragment is
     * no longer attached to an activity.
     */
    private void showMessageDialog(String message){
        if(getActivity() == null){return;}
        if(messageDialog ==  null) {
            messageDialog = new PaymentErrorDialog(getActivity());
            if(!CommonUtils.isNullOrEmpty(message)){
                messageDialog.setMessage(message);
            }
        }
        messageDialog.show();
    }

    private void showNoticeDialog(){
        if(getActivity() == null){return;}
        if(noticeDialog == null){
            noticeDialog = new DepositErrorDialog(getActivity());
        }
        noticeDialog.show();
    }
    /**
     * Handles the reply to the submit request sent from onClick. When arg1 is 1, msg.obj is cast
     * to ApiResponse; for any other arg1 the button is only reset to ready.
     */
    public void ApiHandlePaystackSubmit(Message msg){
        if(msg.arg1 == 1) {
            // loading has to be cleared before the ready state is applied. Otherwise
            // applySubmitState would skip it, and the button would stay disabled with the adding
            // label.
            loading = false;
            applySubmitState(stateReady);
            ApiResponse response = (ApiResponse)msg.obj;
            if(response.result == 1){
                JSONObject responseData = (JSONObject) response.data;
                String reference =  responseData.getString("reference");
                String status = responseData.getString("status");
                String displayText = responseData.getString("display_text");
                String url = responseData.getString("url");
                if(!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        // Each follow-up dialog receives the reply's reference, or this dialog's
                        // own reference when the reply's is empty. For example, a reply with
                        // reference "" and status "send_pin" opens the PIN dialog with
                        // this.reference.
                        DialogFragment dialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "enterCardPinDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment dialog = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "addYourCardOtp");
                        }
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment dialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        // A "send_phone" reply opens a fresh instance of this same dialog with the
                        // new reference and text. This one is then dismissed below.
                        DialogFragment dialog = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "addYourCardPhone");
                        }
                    }
                    else if (status.equalsIgnoreCase("success")) {
                        // A success shows no dialog here; it only posts a Message with what set to
                        // 19 through EventBusHelper.
                        Message paySuccessMes = new Message();
                        paySuccessMes.what = 19;
                        EventBusHelper.sendEvent(paySuccessMes);
                    }
                    else if (status.equalsIgnoreCase("pending")) {
                        // Unlike the other branches, pending passes "" rather than this.reference
                        // when the reply has no reference.
                        DialogFragment dialog = PayPendingDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "payPendingDialog");
                        }
                    }
                    else if (status.equalsIgnoreCase("failed")) {
                        showMessageDialog(displayText);
                    }
                    else if (status.equalsIgnoreCase("open_url")) {
                        // The bank page dialog is shown only when an activity is attached and the
                        // reply has a non-empty url. It goes on the activity's support fragment
                        // manager, not on getFragmentManager.
                        if(getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                            if(getActivity() != null) {
                                if (!CommonUtils.isNullOrEmpty(url)) {
                                    DialogFragment dialog = BankAuthenticationDialog.newInstance(url, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                                    dialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                                }
                            }
                        }
                    }
                    else{
                        // Any other non-empty status falls through to the generic deposit error
                        // dialog.
                        showNoticeDialog();
                    }
                }
                // This runs for every result of 1, including one with an empty status, so the
                // dialog closes even when no follow-up is shown.
                dismiss();
            }
            else{
                // On a non-1 result the input is marked as an error only when info has text. With
                // empty info the dialog just stays open with the button ready.
                if(!CommonUtils.isNullOrEmpty(response.info)){
                    ToastUtil.showMessage(response.info);
                    inputContainer.setBackgroundResource(R.drawable.bg_card_input_err);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(response.info);
                    errorText.setTextColor(getResources().getColor(R.color.theme_color_red));
                }
            }
        }
        else{
            loading = false;
            applySubmitState(stateReady);
        }
    }

    /**
     * Must run after onCreateView has bound the views, since every listener here uses those
     * fields.
     */
    public void setupListeners(){
        closeLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Both focus states hide the error line and reset its text to the input prompt. Only the
        // container background differs between focused and unfocused.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    inputContainer.setBackgroundResource(R.drawable.bg_card_input_2);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.input_phone_num));
                }
                else{
                    inputContainer.setBackgroundResource(R.drawable.bg_card_input_1);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.input_phone_num));
                }
            }
        });
        // Key input is limited to the ten digits, while the reported input type stays
        // TYPE_CLASS_TEXT.
        phoneInput.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789".toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // Any non-empty text enables submit, except while a request is in flight.
                if(code.length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                    // While a request is loading this call changes nothing, so edits made during
                    // the request do not re-enable the button.
                    applySubmitState(stateReady);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.input_phone_num));
                    inputContainer.setBackgroundResource(R.drawable.bg_card_input_2);
                }
                else{
                    applySubmitState(stateEmpty);
                    clearButton.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(getResources().getString(R.string.input_phone_num));
                    inputContainer.setBackgroundResource(R.drawable.bg_card_input_2);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.keyboardWatcher != null) {
            this.keyboardWatcher.detach();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.keyboardWatcher != null) {
            this.keyboardWatcher.detach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeLayout:
                dismiss();
                break;
            case R.id.clearButton:
                phoneInput.setText("");
                clearButton.setVisibility(View.GONE);
                // The field is made focusable again and given focus so the user can retype at once
                // after clearing.
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.requestFocus();
                break;
            case R.id.submitButton:
                phoneInput.setCursorVisible(false);
                phoneInput.setCursorVisible(true);
                String phoneNumber = phoneInput.getText().toString().trim();
                String strippedPhoneNumber = null;
                // An empty number, or one that fails either LoginActivity check, leaves
                // strippedPhoneNumber null and marks the input as an error.
                if(CommonUtils.isNullOrEmpty(phoneNumber) || !(LoginActivity.isValidPhoneLength(phoneNumber) && LoginActivity.isValidPhonePrefix(phoneNumber))){
                    strippedPhoneNumber = null;
                    // Validation failures leave the button state as it was and send no request.
                    inputContainer.setBackgroundResource(R.drawable.bg_card_input_err);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.input_phone_num));
                    errorText.setTextColor(getResources().getColor(R.color.theme_color_red));
                    break;
                }
                else{
                    // Holds the result of LoginActivity.stripLeadingZero, not the raw input.
                    strippedPhoneNumber = LoginActivity.stripLeadingZero(phoneNumber);
                }
                // only a number that passed validation reaches this point
                applySubmitState(stateLoading);
                // The reply is delivered through apiHandler, tagged in onCreateView. The last
                // argument matches the name of ApiHandlePaystackSubmit, the method that handles
                // the reply.
                MelnofenApi.submitPaystackReferenceInfo(apiHandler, reference, statusType,strippedPhoneNumber, "ApiHandlePaystackSubmit");
                break;
            default:
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the DialogFragment places the view in its own
        // window.
        View rootView = inflater.inflate(R.layout.dialog_fragment_enter_card_phone, null);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the dialog must be created through
        // newInstance, which always sets the Bundle.
        statusType = bundle.getString("typeStatus");
        reference = bundle.getString("reference");
        displayText = bundle.getString("displayText");
        bankName = bundle.getString("bankName");
        payAmount = bundle.getInt("payAmount");
        // Touching outside the dialog does not cancel it; only the close control or a submit
        // outcome dismisses it.
        getDialog().setCanceledOnTouchOutside(false);


        if(getActivity() != null) {
            // The watcher is only created while an activity is attached. If it is not created,
            // keyboard changes do not move the window and the null checks in dismiss and
            // onDestroyView skip detaching.
            this.keyboardWatcher = new KeyboardAdjuster(getActivity());
            this.keyboardWatcher.attach();
            this.keyboardWatcher.setKeyboardListener(this.keyboardListener);
        }

        // Uses the same tag as the fragment tag under which a follow-up instance of this dialog is
        // shown.
        apiHandler.setTag("addYourCardPhone");

        closeLayout = rootView.findViewById(R.id.closeLayout);
        inputContainer = rootView.findViewById(R.id.inputContainer);
        phoneInput = rootView.findViewById(R.id.phoneInput);
        clearButton = rootView.findViewById(R.id.clearButton);
        errorText = rootView.findViewById(R.id.errorText);

        titleView = rootView.findViewById(R.id.titleView);
        displayTextView = rootView.findViewById(R.id.displayTextView);

        submitButton = rootView.findViewById(R.id.submitButton);
        loadingView = rootView.findViewById(R.id.loadingView);
        submitLabel = rootView.findViewById(R.id.submitLabel);

        // Without a displayText argument, the layout's own text for this view is kept.
        if(!CommonUtils.isNullOrEmpty(displayText)){
            displayTextView.setText(displayText);
        }
        // Caps input at AppConfig.registerMobileDigits characters on top of the digit-only key listener.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConfig.registerMobileDigits)});
        setupListeners();
        // Starts with the button disabled, since the field is empty until the user types.
        applySubmitState(stateEmpty);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window != null){
            // Fixes the window at 328 by 260 dp with a transparent background, centered, each time
            // the dialog starts.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F),
                    CommonUtils.dpToPx(MyApp.appInstance, 260.0F));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
