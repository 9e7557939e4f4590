/*
 * Bottom-anchored dialog that collects billing details for a card deposit (name, email, country,
 * state, street, postal code), validates each field while the user types, sends the data to the
 * server and, on success, opens a web page carrying the payment JSON. onCreateView wires the views
 * and the submit click. onStart restores the BillingInfo from the arguments, registers a keyboard
 * listener and binds validation; onStop disposes that binding. Field focus and keyboard visibility
 * move the dialog window vertically so the active field stays above the keyboard. The server reply
 * returns through the method named in the submit call.
 */
package com.melnofen.android.widget.bottomview;

import com.alibaba.fastjson.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function7;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.BillingInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.keyboard.KeyboardHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class BankCardDialogFragment extends BaseDialogFragment implements KeyboardHelper.KeyboardListener, View.OnTouchListener {
    /**
     * Button states passed to updateSubmitButton; the values only need to be distinct.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * True while a request is in flight; it stops validation results from re-enabling the button.
     * It is cleared again only when a failed response arrives.
     */
    private boolean submitting = false;
    private HashMap<String, Boolean> fieldStates = new HashMap<>();
    private int fieldMaxLength = 10;
    private int fieldMinLength = 6;
    /**
     * Rebuilt from the arguments on every onStart, and filled with the field texts on submit.
     */
    private BillingInfo cardInfo;
    private String paymentJson;
    private TextView emailError;
    private TextView firstNameError;
    private TextView lastNameError;
    private TextView countryError;
    private TextView stateError;
    private TextView streetError;
    private TextView postalCodeError;
    private EditText emailField;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText countryField;
    private EditText stateField;
    private EditText streetField;
    private EditText postalCodeField;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView submitLabel;
    private ImageView closeButton;
    private KeyboardHelper keyboardWatcher;
    /**
     * The last edit field that gained focus; the default focus branch uses its window token to
     * hide the keyboard.
     */
    private View focusedView = null;
    /**
     * Kept so that onKeyboardChange can apply the field's shift again when the keyboard reappears.
     */
    private int scrollOffset = 0;
    private Disposable validationSubscription;
    private Observable<Boolean> formValid;
    /**
     * Each field maps to a window offset: email 130, country and state 360, street and postal code
     * 585. The name fields set 0 without moving the window, so that 0 takes effect only on the
     * next keyboard change. Any other view that gains focus, such as the name_form container,
     * falls to the default branch and hides the keyboard.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                switch (v.getId()) {
                    case R.id.email_edit:
                        focusedView = v;
                        moveWindowY(130);
                        scrollOffset = 130;
                        break;
                    case R.id.country_edit:
                        focusedView = v;
                        moveWindowY(360);
                        scrollOffset = 360;
                        break;
                    case R.id.first_name_edit:
                        focusedView = v;
                        scrollOffset = 0;
                        break;
                    case R.id.last_name_edit:
                        focusedView = v;
                        scrollOffset = 0;
                        break;
                    case R.id.state_edit:
                        focusedView = v;
                        moveWindowY(360);
                        scrollOffset = 360;
                        break;
                    case R.id.street_edit:
                        focusedView = v;
                        moveWindowY(585);
                        scrollOffset = 585;
                        break;
                    case R.id.postal_code_edit:
                        focusedView = v;
                        moveWindowY(585);
                        scrollOffset = 585;
                        break;
                    default:
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && focusedView != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                }
        }
    };

    /**
     * With the window anchored at the bottom, params.y lifts the dialog that far up from the
     * bottom edge. It does nothing if the dialog or its window is absent.
     */
    private void moveWindowY(int scrollOffset) {
        Dialog dialogWin = getDialog();
        Window window = null;
        if (dialogWin != null) {
            window = dialogWin.getWindow();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = scrollOffset;
            window.setAttributes(params);
        }
    }

    /**
     * Stores the BillingInfo as a JSON string under "info"; loadPaymentInfo parses it back.
     */
    public static BankCardDialogFragment newInstance(BillingInfo info) {
        Bundle args = new Bundle();
        BankCardDialogFragment frag = new BankCardDialogFragment();
        String infoStr = com.alibaba.fastjson.JSON.toJSON(info).toString();
        args.putString("info", infoStr);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The disabled and enabled states apply only while not submitting, so validation emissions
     * during a request leave the loading look in place.
     */
    private void updateSubmitButton(int state) {
        switch (state) {
            case stateDisabled:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    submitLabel.setText(cardInfo.btnText);
                    submitLabel.setTextColor(getResources().getColor(R.color.white_20));
                    submitButton.setBackgroundResource(R.drawable.opera_btn);
                    submitButton.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    submitLabel.setText(cardInfo.btnText);
                    submitLabel.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackgroundResource(R.drawable.opera_btn);
                    submitButton.setEnabled(true);
                }
                break;
            case stateLoading:
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
                submitLabel.setText(getResources().getString(R.string.submitting_txt));
                submitLabel.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.sudoku_btn_disabled);
                submitButton.setEnabled(false);
                submitting = true;
                break;
        }

    }

    /**
     * Requires at least one ASCII letter or hyphen and nothing else: "Mary-Jane" passes, while
     * "Mary Jane" and "" fail.
     */
    private boolean isLettersOnly(String val) {
        return val.matches("[a-zA-Z-]+");
    }

    /**
     * Requires at least one ASCII digit: "10001" passes, while "" and "SW1A" fail.
     */
    private boolean isDigitsOnly(String val) {
        return val.matches("[0-9]+");
    }

    /**
     * Makes the window transparent, dimmed at 0.5, full width and pinned to the bottom, which is
     * the baseline that moveWindowY offsets.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.dimAmount = 0.5f;
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCancelable(true);
    }

    private Boolean validateFirstName(CharSequence s) {
        return isLettersOnly(s.toString());
    }

    private Boolean validateLastName(CharSequence s) {
        return isLettersOnly(s.toString());
    }

    private Boolean validateCountry(CharSequence s) {
        return isLettersOnly(s.toString());
    }

    private Boolean validateState(CharSequence s) {
        return isLettersOnly(s.toString());
    }

    /**
     * Any text that is not blank after trimming is accepted, so digits and spaces are allowed
     * here.
     */
    private Boolean validateStreet(CharSequence s) {
        return !s.toString().trim().isEmpty();
    }

    private Boolean validatePostalCode(CharSequence s) {
        return isDigitsOnly(s.toString());
    }

    /**
     * Called by reflection through ApiMessageHandler under the name passed in the submit click, so
     * the name and signature must not change. Only arg1 == 1 proceeds; otherwise the button is
     * enabled again.
     */
    public void ApiHandlerDepositInterSwitchPutCustomInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            // If data prints as empty, a new JSONObject is used instead of casting data.
            JSONObject result = CommonUtils.isNullOrEmpty(response.data.toString()) ? new JSONObject() : (JSONObject) response.data;
            submitPayment(result);
        } else {
            // Clearing the flag first lets updateSubmitButton apply the enabled state.
            submitting = false;
            updateSubmitButton(stateEnabled);
        }
    }

    /**
     * Adds the payment time and cardInfo.realPrice to the server reply, then opens WebViewActivity
     * on the interswitchPay page with the result as a JSON string, and closes the dialog.
     */
    public void submitPayment(JSONObject responseData) {
        // Default locale and time zone are used.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern uses a 24-hour clock, so a payment at 3 pm shows an hour of 15.
        String dateString = formatter.format(new Date());
        responseData.put("dateOfPayment", dateString);
        responseData.put("payAmount", cardInfo.realPrice);
        paymentJson = responseData.toJSONString();
        if (!CommonUtils.isNullOrEmpty(paymentJson)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "Deposit");
            intent.putExtra("url", MelnofenApi.apkWebUrl + "/interswitchPay.html");
            intent.putExtra("m_PaymentJsonString", paymentJson);
            startActivity(intent);
            dismiss();
        }
    }

    /**
     * The arguments must come from newInstance, otherwise args or the "info" key is missing.
     */
    public void loadPaymentInfo() {
        Bundle args = getArguments();
        String infoStr = args.getString("info");
        cardInfo = com.alibaba.fastjson.JSON.parseObject(infoStr, BillingInfo.class);
    }

    /**
     * A new helper is created and registered on every onStart.
     */
    public void registerKeyboardListener() {
        keyboardWatcher = KeyboardHelper.create(getActivity());
        keyboardWatcher.setKeyboardListener(this);
    }

    /**
     * combineLatest emits only after all seven sources have emitted once. RxTextView.textChanges
     * emits the current text on subscription, so the button state and the error labels are set
     * right away. Each source shows or hides its own error label, and the seven results are ANDed
     * together. For example, if every field is valid except a postal code of "12A", the result is
     * false and the button is disabled.
     */
    public void bindFormValidation() {
        try {
            validationSubscription = (formValid = Observable.combineLatest(
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(firstNameField).map(s -> validateFirstName(s)).doOnNext(valid -> {
                        firstNameError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }),
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(lastNameField).map(s -> validateLastName(s)).doOnNext(valid -> {
                        lastNameError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }),
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(emailField).map(s -> CommonUtils.isEmail(s.toString())).doOnNext(valid -> {
                        emailError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }),
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(countryField).map(s -> validateCountry(s)).doOnNext(valid -> {
                        countryError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }),
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(stateField).map(s -> validateState(s)).doOnNext(valid -> {
                        stateError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }),
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(streetField).map(s -> validateStreet(s)).doOnNext(valid -> {
                        streetError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }),
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(postalCodeField).map(s -> validatePostalCode(s)).doOnNext(valid -> {
                        postalCodeError.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                    }), (Function7<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>) (firstName, lastName, email, country, state, street, postalCode) -> {
                        return firstName && lastName && email && country && state && street && postalCode;
                    }

            )).subscribe(valid -> {
                if (valid)
                    updateSubmitButton(stateEnabled);
                else
                    updateSubmitButton(stateDisabled);
            });

        } catch (Exception e) {
            // Only failures while building the chain are caught here.
            CommonUtils.logError(e, 391);
        }
    }

    /**
     * Consumes touches that reach the root view so that they go no further.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        configureWindow();
        // This tag matches the one the close button looks up, so the dialog must be shown under
        // the tag "BankCardDialogFragment".
        apiHandler.setTag("BankCardDialogFragment");
        View dlgView = inflater.inflate(R.layout.dialogfragment_bankcard, container, false);
        dlgView.setOnTouchListener(this);
        View nameForm = dlgView.findViewById(R.id.name_form);
        // The container falls to the default focus branch, which hides the keyboard.
        nameForm.setOnFocusChangeListener(focusListener);
        firstNameField = dlgView.findViewById(R.id.first_name_edit);
        firstNameField.setOnFocusChangeListener(focusListener);
        lastNameField = dlgView.findViewById(R.id.last_name_edit);
        lastNameField.setOnFocusChangeListener(focusListener);
        emailField = dlgView.findViewById(R.id.email_edit);
        emailField.setOnFocusChangeListener(focusListener);
        countryField = dlgView.findViewById(R.id.country_edit);
        countryField.setOnFocusChangeListener(focusListener);
        stateField = dlgView.findViewById(R.id.state_edit);
        stateField.setOnFocusChangeListener(focusListener);
        streetField = dlgView.findViewById(R.id.street_edit);
        streetField.setOnFocusChangeListener(focusListener);
        postalCodeField = dlgView.findViewById(R.id.postal_code_edit);
        postalCodeField.setOnFocusChangeListener(focusListener);
        //errors:
        firstNameError = dlgView.findViewById(R.id.first_name_error_txt);
        lastNameError = dlgView.findViewById(R.id.last_name_error_txt);
        emailError = dlgView.findViewById(R.id.email_error_txt);
        countryError = dlgView.findViewById(R.id.country_error_txt);
        stateError = dlgView.findViewById(R.id.state_error_txt);
        streetError = dlgView.findViewById(R.id.street_error_txt);
        postalCodeError = dlgView.findViewById(R.id.postal_code_error_txt);

        closeButton = dlgView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through a lookup by tag; if the dialog was added under another tag,
                // the click does nothing.
                FragmentManager fragmentManager = getFragmentManager();
                Fragment frag = fragmentManager.findFragmentByTag("BankCardDialogFragment");
                if (frag != null) {
                    ((DialogFragment) frag).dismiss();
                }
            }
        });
        submitButton = dlgView.findViewById(R.id.submit);
        loadingView = dlgView.findViewById(R.id.loading_view);
        submitLabel = dlgView.findViewById(R.id.submit_txt);
        // throttleFirst drops further taps for 3 seconds after the first one, and the loading
        // state also disables the button.
        com.jakewharton.rxbinding2.view.RxView.clicks(submitButton).throttleFirst(3L, TimeUnit.SECONDS).subscribe(click -> {
            submitting = true;
            updateSubmitButton(stateLoading);
            // Field texts are copied only now, so cardInfo holds whatever was typed at the moment
            // of the click.
            cardInfo.firstname = firstNameField.getText().toString();
            cardInfo.lastname = lastNameField.getText().toString();
            cardInfo.email = emailField.getText().toString();
            cardInfo.country = countryField.getText().toString();
            cardInfo.state = stateField.getText().toString();
            cardInfo.street = streetField.getText().toString();
            cardInfo.postalcode = postalCodeField.getText().toString();
            // The last argument is the callback name and must match
            // ApiHandlerDepositInterSwitchPutCustomInfo exactly.
            MelnofenApi.depositInterswitchCard(apiHandler, UserUtils.getToken(), cardInfo, "ApiHandlerDepositInterSwitchPutCustomInfo");
        });
        return dlgView;
    }

    /**
     * When the keyboard hides, the window returns to y = 0; when it shows, the last field's offset
     * is used. For example, after focusing the street field the window is at 585, drops to 0 when
     * the keyboard closes, and goes back to 585 when it reopens.
     */
    @Override
    public void onKeyboardChange(boolean isVisible, int keyboardHeight) {
        if (!isVisible) {
            moveWindowY(0);
        } else {
            moveWindowY(scrollOffset);
        }
    }

    /**
     * loadPaymentInfo must run before bindFormValidation, because the first validation emission
     * calls updateSubmitButton, which reads cardInfo.btnText.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadPaymentInfo();
        registerKeyboardListener();
        bindFormValidation();
    }


    /**
     * Disposing here stops the text bindings; onStart binds them again when the dialog returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (validationSubscription != null) {
            validationSubscription.dispose();
        }
    }
}
