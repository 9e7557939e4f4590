/*
 * Collects billing details for a deposit in a seven-field form, checks each field live as the user
 * types, and sends the payment when the submit button is pressed. onStart wires the per-field
 * validators, fills the form from the BillingInfo passed in through setPaymentInfo, and then
 * listens for clicks. A click copies the field text back into that same BillingInfo and calls
 * PaymentService.interswitchDeposit. A successful response opens WebViewActivity with the returned
 * JSON and emits a PaymentMessage on the subject from getResultSubject; a failed one puts the
 * button back in its enabled state. The submitting flag ties these paths together by stopping
 * validation updates from changing the button while a request runs.
 */
package com.melnofen.android.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.BillingInfo;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.limits.ToastHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PaymentSubFragment2 extends Fragment {
    private EditText firstNameField;
    private LinearLayout firstNameBox;
    private EditText lastNameField;
    private LinearLayout lastNameBox;
    private EditText emailField;
    private LinearLayout emailBox;
    private EditText countryField;
    private LinearLayout countryBox;
    private EditText stateField;
    private LinearLayout stateBox;
    private EditText streetField;
    private LinearLayout streetBox;
    private EditText postalCodeField;
    private LinearLayout postalCodeBox;
    private TextView firstNameError;
    private TextView lastNameError;
    private TextView emailError;
    private TextView countryError;
    private TextView stateError;
    private TextView streetError;
    private TextView postalCodeError;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView amountText;

    /**
     * True from the moment a click is accepted until onPaymentFailed clears it. While true,
     * updateSubmitState ignores states 1 and 2, so typing during a request cannot re-enable the
     * button. The success path never clears it, so the form stays in its loading look after a
     * successful request.
     */
    private Boolean submitting = false;
    /**
     * Set in submitPayment and disposed inside its own result and error callbacks rather than in
     * onStop.
     */
    private Disposable paymentSubscription;
    private Disposable submitSubscription;
    /**
     * Holds the combined subscription over all seven validators. onStop disposes it together with
     * submitSubscription, and the next onStart builds new ones.
     */
    private Disposable submitValidation;
    /**
     * Created lazily by getResultSubject. The success path in submitPayment emits on it, so a
     * caller obtains it before a payment can succeed.
     */
    private PublishSubject<PaymentMessage> resultSubject;
    /**
     * Shared with the caller of setPaymentInfo. The click handler writes the form values into this
     * object, so it must be set before the first click.
     */
    BillingInfo paymentInfo;

    private void scheduleSubmit() {
        // throttleFirst passes a click and then drops any others for the next 3 seconds. With
        // clicks at 0 s, 1 s and 3.5 s, the ones at 0 s and 3.5 s get through.
        // updateSubmitState(0) also disables the button at once.
        submitSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(submitButton)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        submitting = true;
                        // The form is put into the submitting state before the fields are read.
                        // Any validator emission after this point can no longer re-enable the
                        // button.
                        updateSubmitState(0);
                        paymentInfo.firstname = firstNameField.getText().toString();
                        paymentInfo.lastname = lastNameField.getText().toString();
                        paymentInfo.email = emailField.getText().toString();
                        paymentInfo.country = countryField.getText().toString();
                        paymentInfo.state = stateField.getText().toString();
                        paymentInfo.street = streetField.getText().toString();
                        paymentInfo.postalcode = postalCodeField.getText().toString();

                        // The request is sent with the values that were just copied, so the order
                        // of these steps matters.
                        submitPayment();
                    }
                });
    }

    /**
     * The whole string must match, and at least one character is needed. "Mary-Ann" passes, while
     * "Mary Ann", "O'Neil" and "" fail.
     */
    private boolean isAlphaHyphen(String input) {
        return input.matches("[a-zA-Z-]+");
    }

    /**
     * Only the ASCII digits 0-9 pass, and the string must not be empty. "10115" passes; "SW1A 1AA"
     * and "" fail.
     */
    private boolean isDigitsOnly(String input) {
        return input.matches("[0-9]+");
    }

    private void bindValidators() {
        // RxBinding's focus and text sources each emit their current value on subscribe. So
        // combineLatest runs this check once straight away, and again on every focus change or
        // keystroke.
        Observable<Boolean> vFirstNameSource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(firstNameField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(firstNameField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                Boolean isValid = isAlphaHyphen(charSequence.toString());

                                // An empty field counts as invalid and keeps the button disabled,
                                // but it shows no error. Red styling appears only for non-empty
                                // text that fails the rule. Otherwise the box shows focus (1) or
                                // plain (0).
                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(firstNameBox, 2);
                                    firstNameError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(firstNameBox, 1);
                                    } else {
                                        setFieldBackground(firstNameBox, 0);
                                    }
                                    firstNameError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        // Uses the same pattern as the first-name validator, with the same letters-and-hyphen
        // rule.
        Observable<Boolean> vLastNameSource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(lastNameField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(lastNameField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                Boolean isValid = isAlphaHyphen(charSequence.toString());

                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(lastNameBox, 2);
                                    lastNameError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(lastNameBox, 1);
                                    } else {
                                        setFieldBackground(lastNameBox, 0);
                                    }
                                    lastNameError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        Observable<Boolean> vEmailSource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(emailField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(emailField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                // Validity comes from CommonUtils.isEmail. The
                                // show-error-only-when-non-empty rule is the same as for the other
                                // fields.
                                Boolean isValid = CommonUtils.isEmail(charSequence.toString());
                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(emailBox, 2);
                                    emailError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(emailBox, 1);
                                    } else {
                                        setFieldBackground(emailBox, 0);
                                    }
                                    emailError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        // Built the same way as the name validators, so an empty country is invalid without
        // showing an error.
        Observable<Boolean> vCountrySource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(countryField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(countryField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                // Country and state use the same letters-and-hyphen rule as
                                // names, so digits or spaces mark them invalid.
                                Boolean isValid = isAlphaHyphen(charSequence.toString());
                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(countryBox, 2);
                                    countryError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(countryBox, 1);
                                    } else {
                                        setFieldBackground(countryBox, 0);
                                    }
                                    countryError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        // Same rule and styling as the country field, applied to the state inputs.
        Observable<Boolean> vStateSource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(stateField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(stateField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                Boolean isValid = isAlphaHyphen(charSequence.toString());
                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(stateBox, 2);
                                    stateError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(stateBox, 1);
                                    } else {
                                        setFieldBackground(stateBox, 0);
                                    }
                                    stateError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        Observable<Boolean> vStreetSource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(streetField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(streetField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                // Any non-blank text is accepted. Whitespace alone, such as three
                                // spaces, is both invalid and non-empty, so it shows the error. An
                                // empty field is invalid but shows no error.
                                Boolean isValid = !charSequence.toString().trim().isEmpty();
                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(streetBox, 2);
                                    streetError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(streetBox, 1);
                                    } else {
                                        setFieldBackground(streetBox, 0);
                                    }
                                    streetError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        Observable<Boolean> vPostalCodeSource =
                Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(postalCodeField), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(postalCodeField),
                        new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasFocus, CharSequence charSequence) {
                                // Letters or spaces in the postal code make it invalid. An empty
                                // code leaves the button disabled without an error.
                                Boolean isValid = isDigitsOnly(charSequence.toString());
                                if (!isValid && !charSequence.toString().isEmpty()) {
                                    setFieldBackground(postalCodeBox, 2);
                                    postalCodeError.setVisibility(View.VISIBLE);
                                } else {
                                    if (hasFocus) {
                                        setFieldBackground(postalCodeBox, 1);
                                    } else {
                                        setFieldBackground(postalCodeBox, 0);
                                    }
                                    postalCodeError.setVisibility(View.GONE);
                                }
                                return isValid;
                            }
                        });

        // combineLatest emits only after all seven sources have emitted at least once; each does
        // so on subscribe. After that, any field change re-evaluates the whole form.
        submitValidation = Observable.combineLatest(
                vFirstNameSource,
                vLastNameSource,
                vEmailSource,
                vCountrySource,
                vStateSource,
                vStreetSource,
                vPostalCodeSource,
                new Function7<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean s1, Boolean s2, Boolean s3,
                                     Boolean s4, Boolean s5, Boolean s6, Boolean s7) {
                        // All seven must be true. One false field, even a blank one with no
                        // visible error, maps to state 2 and disables the button.
                        return s1 && s2 && s3 && s4 && s5 && s6 && s7;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isValid) {
                        updateSubmitState(isValid ? 1 : 2);
                    }
                });
    }

    private void fillFormFields() {
        // Skipped while no BillingInfo has been set. onStart and setPaymentInfo both call this, so
        // whichever runs second fills the form.
        if (paymentInfo != null) {
            // setText fires textChanges, so each line reruns that field's validator. Since onStart
            // binds the validators first, the button state ends up matching the filled values.
            firstNameField.setText(paymentInfo.firstname);
            lastNameField.setText(paymentInfo.lastname);
            emailField.setText(paymentInfo.email);
            countryField.setText(paymentInfo.country);
            stateField.setText(paymentInfo.state);
            streetField.setText(paymentInfo.street);
            postalCodeField.setText(paymentInfo.postalcode);

            //set on amount button
            amountText.setText(String.format(MyApp.appInstance.getString(R.string.common_$_amount_button), paymentInfo.amount));
        }
    }

    private void submitPayment() {
        // The current token and the shared BillingInfo, now holding the form text, go to the
        // deposit call.
        Observable<ApiResponse> dataObservable = PaymentService.interswitchDeposit(UserUtils.getToken(), paymentInfo);
        // A subscription is made only when the service returns an observable.
        if (dataObservable != null) {
            paymentSubscription = dataObservable
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse>() {
                        @Override
                        public void accept(ApiResponse response) {
                            Log.i("PSF", "requestPaymentWithInterSwitch-Observable-accept");
                            // Success requires a non-null response with result equal to 1.
                            // Anything else, including a null response, takes the failure branch.
                            if (response != null && response.result == 1) {
                                JsonObject result = null;
                                // Gson turns an untyped object payload into a LinkedTreeMap, and
                                // this branch re-serialises it into a JsonObject so openWebView
                                // can add fields to it. Any other payload type leaves result as
                                // null.
                                if (null != response.data && response.data instanceof LinkedTreeMap) {
                                    // convert the LinkedTreeMap payload to a JsonObject
                                    Gson gson = new Gson();
                                    result = gson.toJsonTree(response.data).getAsJsonObject();
                                }
                                openWebView(result);

                                PaymentMessage msg = new PaymentMessage();
                                // msgWhat 0 is the only value this fragment emits, and it is sent
                                // only on the success path.
                                msg.msgWhat = 0;
                                resultSubject.onNext(msg);
                            } else {
                                // The form returns to the enabled state. An info message from the
                                // server is also shown as a toast.
                                onPaymentFailed(false);
                                if (response != null && response.info != null) {
                                    ToastHelper.showToast(response.info);
                                }
                            }
                            // Disposed here because the response has been handled.
                            if (null != paymentSubscription) paymentSubscription.dispose();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.i("PSF", "requestPaymentWithInterSwitch-Observable-onError" + throwable.toString());
                            // A transport or parsing error is treated like a rejected response,
                            // and the button is made usable again for a retry.
                            onPaymentFailed(false);
                            if (null != paymentSubscription) paymentSubscription.dispose();
                        }
                    });
        }
    }

    /**
     * submitting must be cleared first, or updateSubmitState would skip the state 1 and state 2
     * branches. error true leaves the button disabled (state 2); false enables it (state 1). Every
     * caller here passes false.
     */
    private void onPaymentFailed(Boolean error) {
        submitting = false;
        if (error) {
            updateSubmitState(2);
        } else {
            updateSubmitState(1);
        }
    }

    private void setFieldBackground(LinearLayout field, int state) {
        // Boxes missing from the layout are ignored. Any state other than 0, 1 or 2 leaves the
        // current background as it is.
        if (field == null) return;
        switch (state) {
            case 0:
                field.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.rc_transparent_field));
                break;
            case 1:
                field.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.rc_focus_field));
                break;
            case 2:
                field.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.rc_error_field));
                break;
            default:
                break;
        }
    }

    // state: 0 = submitting, 1 = form valid, 2 = form invalid
    private void updateSubmitState(int state) {
        // Case 0 sets submitting itself, so it always applies. Cases 1 and 2 apply only while no
        // request is in flight.
        switch (state) {
            case 0:
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
                amountText.setText(MyApp.appInstance.getResources().getString(R.string.common_hint_loading));
                amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.colorLightTextPrimary));
                submitButton.setBackgroundResource(R.drawable.rc_submit_button_active);
                submitButton.setEnabled(false);
                break;
            case 1:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    // Restores the amount label that case 0 replaced with the loading hint. It
                    // reads paymentInfo.amount, so it relies on paymentInfo having been set.
                    amountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.common_$_amount_button), paymentInfo.amount));
                    amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.colorLightTextPrimary));
                    submitButton.setBackgroundResource(R.drawable.rc_submit_button);
                    submitButton.setEnabled(true);
                }
                break;
            case 2:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    // The amount format string is filled with an empty value, so the label shows
                    // no amount while the form is invalid.
                    amountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.common_$_amount_button), ""));
                    amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.colorLightTextSecondary));
                    submitButton.setBackgroundResource(R.drawable.rc_submit_button);
                    submitButton.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and finds its views. Listeners and subscriptions are attached
        // later in onStart, when every field reference is set.
        View rootView = inflater.inflate(R.layout.fragment_interswitch_payment, null);

        firstNameField = rootView.findViewById(R.id.rc_first_name_field);
        firstNameBox = rootView.findViewById(R.id.rc_first_name_login_field_box);
        lastNameField = rootView.findViewById(R.id.rc_last_name_field);
        lastNameBox = rootView.findViewById(R.id.rc_last_name_login_field_box);
        emailField = rootView.findViewById(R.id.rc_email_field);
        emailBox = rootView.findViewById(R.id.rc_email_login_field_box);
        countryField = rootView.findViewById(R.id.rc_country_field);
        countryBox = rootView.findViewById(R.id.rc_country_login_field_box);
        stateField = rootView.findViewById(R.id.rc_state_field);
        stateBox = rootView.findViewById(R.id.rc_state_login_field_box);
        streetField = rootView.findViewById(R.id.rc_street_field);
        streetBox = rootView.findViewById(R.id.rc_street_login_field_box);
        postalCodeField = rootView.findViewById(R.id.rc_postal_code_field);
        postalCodeBox = rootView.findViewById(R.id.rc_postal_code_login_field_box);

        firstNameError = rootView.findViewById(R.id.rc_first_name_login_field_error);
        lastNameError = rootView.findViewById(R.id.rc_last_name_login_field_error);
        emailError = rootView.findViewById(R.id.rc_email_login_field_error);
        countryError = rootView.findViewById(R.id.rc_country_login_field_error);
        stateError = rootView.findViewById(R.id.rc_state_login_field_error);
        streetError = rootView.findViewById(R.id.rc_street_login_field_error);
        postalCodeError = rootView.findViewById(R.id.rc_postal_code_login_field_error);

        submitButton = rootView.findViewById(R.id.submit_button);
        loadingView = rootView.findViewById(R.id.submitting_view);
        amountText = rootView.findViewById(R.id.deposit_amount);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Validators are bound before the form is filled. The setText calls in fillFormFields then
        // pass through them and set the initial button state.
        bindValidators();

        fillFormFields();

        // Click handling is attached last, after validation has had a chance to disable the
        // button.
        scheduleSubmit();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only the validation and click subscriptions are disposed here. onStart creates new ones,
        // so a stop and start does not stack duplicate listeners.
        if (submitValidation != null)
            submitValidation.dispose();

        if (submitSubscription != null)
            submitSubscription.dispose();
    }

    /**
     * The same subject is returned on every call. It is exposed as an Observable, so callers can
     * subscribe to it but cannot emit on it.
     */
    public Observable<PaymentMessage> getResultSubject() {
        if (resultSubject == null)
            resultSubject = PublishSubject.create();
        return resultSubject;
    }

    public void openWebView(JsonObject paymentInfoJson) {
        // The server JSON is extended in place with the device's local time in 24-hour "yyyy-MM-dd
        // HH:mm:ss" form and with the amount from the shared BillingInfo.
        paymentInfoJson.addProperty("dateOfPayment", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        paymentInfoJson.addProperty("payAmount", paymentInfo.amount);
        String strPaymentData = paymentInfoJson.toString();
        // No activity is started when CommonUtils reports the serialised data as null or empty.
        if (CommonUtils.isNullOrEmpty(strPaymentData)) return;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "Deposit");
        // The page is loaded from MelnofenApi.apkWebUrl, and the payment JSON is passed as the
        // "m_PaymentJsonString" extra.
        intent.putExtra("url", MelnofenApi.apkWebUrl + "/interswitchPay.html");
        intent.putExtra("m_PaymentJsonString", strPaymentData);
        startActivity(intent);
    }

    /**
     * The fragment keeps this reference and writes the form values into it on submit. Once the
     * view exists (the fragment is added hidden when the dialog opens), the form is filled here.
     */
    public void setPaymentInfo(BillingInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        // getView() is null until onCreateView has run, when the field references are still unset.
        // In that case the form is filled later, in onStart.
        if (getView() != null) fillFormFields();
    }
}
