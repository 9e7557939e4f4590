/*
 * A bottom-anchored dialog that collects a user name, email, account name and phone number, checks
 * them live, submits them, and then opens the next withdrawal confirmation dialog. A factory
 * method stores its arguments in a Bundle, which onCreateView copies into fields while it looks up
 * the views. onStart sizes the window and subscribes the RxBinding streams, and onStop disposes
 * them. A confirm tap calls submitPaymentInformation, then checkIsNew, and then either opens a
 * confirm dialog or first validates the bank account. The isProcessing flag is shared by the click
 * handler, updateButtonState and the three reply methods, and it keeps the button in its loading
 * state while a request chain runs.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BadgeInfo;
import com.melnofen.android.payment.views.materialedittext.MaterialEditText;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;

import java.util.concurrent.TimeUnit;

public class WithdrawNgInformationDialog extends BaseDialogFragment {
    private LoadingView loadingView;
    private TextView confirmButtonText;

    private MaterialEditText phoneInput;
    private TextView emailErrorView, accountNameErrorView, phoneErrorView;
    private LinearLayout phoneLayout, accountNameLayout,
            emailLayout, userNameLayout, confirmButton;
    private MaterialEditText accountNameInput, emailInput, userNameInput;

    private ImageView closeIcon, backIcon;
    /**
     * These hold the values read in onCreateView, and any key the chosen factory did not put stays
     * null. For example, newInstanceWithWithdrawType leaves account, bankNumber, bankName and
     * recipientId null.
     */
    private String bankNumber, account, accountName, recipientId, bankName, userName, fee, payAmount, withdrawTypeName;
    /**
     * isProcessing is set when a submission starts and is cleared by the bank-validation
     * callback or when a request fails. While it is true, updateButtonState ignores states 1 and 2.
     */
    private boolean autoMatchAmount, isProcessing;
    /**
     * Bundle.getInt returns 0 for a missing key, so dialogs from the three account-based factories
     * always take the withdrawType == 0 branch of ApiHandleCheckIsNew.
     */
    private int withdrawType;

    /**
     * Sets withdrawType, which ApiHandleCheckIsNew uses to choose the next dialog. With 1 or any
     * other nonzero value it opens WithdrawNgOpayConfirmDialog, and with 0 it falls into the
     * bank-account branch while the bank fields are null.
     */
    public static WithdrawNgInformationDialog newInstanceWithWithdrawType(String payAmount, String fee, String userName,
                                                                          int withdrawType, String withdrawTypeName) {
        WithdrawNgInformationDialog fragment = new WithdrawNgInformationDialog();
        Bundle arguments = new Bundle();
        arguments.putString("payAmount", payAmount);
        arguments.putString("userName", userName);
        arguments.putString("fee", fee);
        arguments.putInt("withdrawType", withdrawType);
        arguments.putString("withdrawTypeName", withdrawTypeName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Sets no fee, recipientId or accountName, so after the status check the empty recipientId
     * sends account, bankNumber and bankName to validatePaystackBankAccountFull before any confirm
     * dialog opens.
     */
    public static WithdrawNgInformationDialog newInstanceWithAccount(String account, String bankNumber, String payAmount, String bankName, String userName) {
        WithdrawNgInformationDialog fragment = new WithdrawNgInformationDialog();
        Bundle arguments = new Bundle();
        arguments.putString("account", account);
        arguments.putString("bankNumber", bankNumber);
        arguments.putString("payAmount", payAmount);
        arguments.putString("bankName", bankName);
        arguments.putString("userName", userName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * With a non-empty recipientId, the status check opens WithdrawNgConfirmDialog directly from
     * these values and skips the bank validation request.
     */
    public static WithdrawNgInformationDialog newInstanceWithRecipient(String account, String bankNumber, String payAmount,
                                                                       String bankName, String userName, String fee, String recipientId, String accountName) {
        WithdrawNgInformationDialog fragment = new WithdrawNgInformationDialog();
        Bundle arguments = new Bundle();
        arguments.putString("account", account);
        arguments.putString("bankNumber", bankNumber);
        arguments.putString("payAmount", payAmount);
        arguments.putString("bankName", bankName);
        arguments.putString("userName", userName);
        arguments.putString("fee", fee);
        arguments.putString("transferRecipientId", recipientId);
        arguments.putString("account_name", accountName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Puts no "account" key. When isAutoMatch is true, ApiHandleCheckIsNew opens
     * WithdrawNgConfirmDialog.newInstanceWithInfo with "failed", whatever recipientId holds.
     */
    public static WithdrawNgInformationDialog newInstanceWithAutoMatch(String bankNumber, String payAmount,
                                                                           String bankName, String userName, String fee, String recipientId, String accountName, boolean isAutoMatch) {
        WithdrawNgInformationDialog dialog = new WithdrawNgInformationDialog();
        Bundle args = new Bundle();
        args.putString("bankNumber", bankNumber);
        args.putString("payAmount", payAmount);
        args.putString("bankName", bankName);
        args.putString("userName", userName);
        args.putString("fee", fee);
        args.putString("transferRecipientId", recipientId);
        args.putString("account_name", accountName);
        args.putBoolean("isAutomaticallyMatchesAmount", isAutoMatch);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the window size is set explicitly in
        // onStart.
        View view = inflater.inflate(R.layout.dialog_withdraw_ng_information, null);
        // Arguments are read without a null check, so the dialog must be built through one of the
        // factory methods above.
        Bundle arguments = getArguments();
        account = arguments.getString("account");
        bankNumber = arguments.getString("bankNumber");
        payAmount = arguments.getString("payAmount");
        bankName = arguments.getString("bankName");
        userName = arguments.getString("userName");
        fee = arguments.getString("fee");
        recipientId =  arguments.getString("transferRecipientId");
        accountName = arguments.getString("account_name");
        withdrawType = arguments.getInt("withdrawType");
        withdrawTypeName = arguments.getString("withdrawTypeName");
        // A missing "isAutomaticallyMatchesAmount" key reads as false, which is what every factory
        // except newInstanceWithAutoMatch produces.
        autoMatchAmount = arguments.getBoolean("isAutomaticallyMatchesAmount");

        closeIcon = view.findViewById(R.id.ngPayCloseIcon);
        backIcon = view.findViewById(R.id.ngPayBackIcon);

        userNameLayout = view.findViewById(R.id.userNameLayout);
        userNameInput = view.findViewById(R.id.userNameInput);
        // The name field is prefilled only when the argument is non-null and non-empty; otherwise
        // it keeps the layout's initial text.
        if (!CommonUtils.isNullOrEmpty(userName)) {
            userNameInput.setText(userName);
        }
        emailLayout = view.findViewById(R.id.emailLayout);
        emailInput = view.findViewById(R.id.emailInput);
        emailErrorView = view.findViewById(R.id.emailErrorView);



        accountNameLayout = view.findViewById(R.id.accountNameLayout);
        accountNameInput = view.findViewById(R.id.accountNameInput);
        accountNameErrorView = view.findViewById(R.id.accountNameErrorView);

        phoneLayout = view.findViewById(R.id.phoneLayout);
        phoneInput = view.findViewById(R.id.phoneInput);
        // The phone starts empty, so the user must enter one before the button enables.
        phoneInput.setText("");
        phoneErrorView = view.findViewById(R.id.phoneErrorView);

        confirmButton = view.findViewById(R.id.ngPayConfirmButton);

        loadingView = view.findViewById(R.id.ngPayLoadingView);
        confirmButtonText = view.findViewById(R.id.ngPayConfirmButtonText);
        apiHandler.setTag("WithdrawNgInformationDialog");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is full screen width, a fixed 409 dp tall, and sits at the bottom with a
        // transparent background, so the layout's rounded shape shows.
        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();

        if (window != null) {
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, 409.0F));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        // Binding here and disposing in onStop gives each start a fresh set of subscriptions.
        // RxBinding's focus and text streams emit their current value on subscribe, so every field
        // is checked once straight away.
        bindValidation();
        bindSubmitActions();
    }

    private void bindValidation() {
        // Name rule: isLettersOnly must pass. Non-empty invalid text such as "Ade1" gets the error
        // look (2). Empty text returns false but shows only the focus (1) or normal (0) look, so
        // an empty name still keeps the button disabled.
        Observable<Boolean> nameObservable = Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(userNameInput),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(userNameInput),
                (hasFocus, content) -> {
                    Boolean isValidated = isLettersOnly(content.toString());
                    if (!isValidated && !content.toString().isEmpty()) {
                            updateLayoutState(userNameLayout, 2);
                    } else if (hasFocus) {
                        updateLayoutState(userNameLayout, 1);
                    } else {
                        updateLayoutState(userNameLayout, 0);
                    }

                    return isValidated;
                });

        Observable<Boolean> emailObservable = Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(emailInput),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(emailInput),
                (hasFocus, content) -> {
                    // The email error text shows only for non-empty text that CommonUtils.isEmail
                    // rejects; empty or valid text hides it and uses the focus or normal look.
                    Boolean isValidated = CommonUtils.isEmail(content.toString());
                    if (!isValidated && !content.toString().isEmpty()) {
                        updateLayoutState(emailLayout, 2);
                        emailErrorView.setVisibility(View.VISIBLE);
                    } else if (hasFocus) {
                        updateLayoutState(emailLayout, 1);
                        emailErrorView.setVisibility(View.GONE);
                    } else {
                        updateLayoutState(emailLayout, 0);
                        emailErrorView.setVisibility(View.GONE);
                    }
                    return true;
                });

        // Account name uses the same letter rule as the name, but an empty field that has focus
        // also shows the error look and message. Empty and unfocused gives the normal look while
        // still returning false.
        Observable<Boolean> accountNameObservable = Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(accountNameInput),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(accountNameInput),
                (hasFocus, content) -> {
                            Boolean isLetterOnly = isLettersOnly(content.toString());
                            boolean isAccountNameValidated = isLetterOnly;
                            if (!isLetterOnly && !content.toString().isEmpty()) {
                                isAccountNameValidated = false;
                                updateLayoutState(accountNameLayout, 2);
                                accountNameErrorView.setVisibility(View.VISIBLE);
                            } else if (hasFocus) {
                                if (content.toString().isEmpty()) {
                                    isAccountNameValidated = false;
                                    updateLayoutState(accountNameLayout, 2);
                                    accountNameErrorView.setVisibility(View.VISIBLE);
                                } else {
                                    updateLayoutState(accountNameLayout, 1);
                                    accountNameErrorView.setVisibility(View.GONE);
                                }
                            } else {
                                updateLayoutState(accountNameLayout, 0);
                                accountNameErrorView.setVisibility(View.GONE);
                            }
                            return isAccountNameValidated;
                        });

        // Phone must be ASCII digits and exactly 11 long. For example, focused "0803123456" (10
        // digits) shows the error and returns false. Eleven digits give the focus look and true.
        // Unfocused text gives the normal look, with true only at length 11, and "0803a" is an
        // error in either focus state.
        Observable<Boolean> phoneNumberObservable = Observable.combineLatest(com.jakewharton.rxbinding2.view.RxView.focusChanges(phoneInput),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(phoneInput),
                (hasFocus, content) -> {
                            Boolean isDigitOnly = isDigitsOnly(content.toString());
                            boolean isPhoneValidated = isDigitOnly;
                            if (!isDigitOnly && !content.toString().isEmpty()) {
                                isPhoneValidated = false;
                                updateLayoutState(phoneLayout, 2);
                                phoneErrorView.setVisibility(View.VISIBLE);
                            } else if (!hasFocus) {
                                isPhoneValidated = content.toString().length() == 11;
                                updateLayoutState(phoneLayout, 0);
                                phoneErrorView.setVisibility(View.GONE);
                            } else if (content.toString().length() != 11) {
                                isPhoneValidated = false;
                                updateLayoutState(phoneLayout, 2);
                                phoneErrorView.setVisibility(View.VISIBLE);
                            } else {
                                updateLayoutState(phoneLayout, 1);
                                phoneErrorView.setVisibility(View.GONE);
                            }
                            return isPhoneValidated;
                        });

        // combineLatest emits once all four streams have emitted and then on every later change,
        // so each keystroke or focus change re-evaluates the button. States 1 and 2 are ignored
        // while isProcessing is true.
        validationDisposable = Observable.combineLatest(nameObservable, emailObservable, accountNameObservable, phoneNumberObservable, (userName, email, accountName, phone) ->
                userName && email && accountName && phone)
                .subscribe(enabled -> {
                    if (enabled) {
                        updateButtonState(1);
                    } else updateButtonState(2);
                });
    }

    /**
     * Status 0 is normal, 1 focused and 2 error. Any other value leaves the background unchanged,
     * and a null layout is ignored.
     */
    private void updateLayoutState(LinearLayout layout, int status) {
        if (layout == null) return;
        switch (status) {
            case 0:
                layout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.white_fill_rounded_6_normal));
                break;
            case 1:
                layout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.white_on_focus_rounded_6));
                break;
            case 2:
                layout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.white_on_error_filled_fill_rounded_6));
                break;
        }
    }

    /**
     * State 0 is the only one that sets isProcessing; it swaps the label for the loader and
     * disables the button. State 2 disables the button but keeps the enabled background, so only
     * the enabled flag differs from state 1.
     */
    private void updateButtonState(int status) {
        switch (status) {
            case 0:
                isProcessing = true;
                loadingView.setVisibility(View.VISIBLE);
                confirmButtonText.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.payment_button_processing_background);
                confirmButton.setEnabled(false);
                break;
            case 1:
                if (!isProcessing){
                    loadingView.setVisibility(View.GONE);
                    confirmButtonText.setVisibility(View.VISIBLE);
                    confirmButton.setBackgroundResource(R.drawable.payment_button_enabled_rounded);
                    confirmButton.setEnabled(true);
                }
                break;
            case 2:
                if (!isProcessing) {
                    loadingView.setVisibility(View.GONE);
                    confirmButtonText.setVisibility(View.VISIBLE);
                    confirmButton.setBackgroundResource(R.drawable.payment_button_enabled_rounded);
                    confirmButton.setEnabled(false);
                }
                break;
        }
    }

    private Disposable validationDisposable;
    private Disposable submitDisposable;
    private Disposable closeDisposable;
    private Disposable backDisposable;

    private void bindSubmitActions() {
        // throttleFirst passes the first tap and drops any tap within the next 3 seconds, so a
        // quick double tap sends one request.
        submitDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(confirmButton)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // isProcessing is set before the fields are read, so a validation emission
                    // that arrives during the request cannot re-enable the button.
                    isProcessing = true;
                    String userName = userNameInput.getText().toString();
                    String accountEmail = emailInput.getText().toString();
                    String firstAccountName =accountNameInput.getText().toString();
                    String phoneNumber = phoneInput.getText().toString();
                    updateButtonState(0);
                    // The last argument is the same as the name of the reply method
                    // ApiHandlerSubmitUserMessage below.
                    MelnofenApi.submitPaymentInformation(apiHandler, userName, accountEmail, firstAccountName, phoneNumber, "ApiHandlerSubmitUserMessage");
                });
        // Close and back both just dismiss this dialog, throttled the same way as the confirm tap.
        closeDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(closeIcon)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());

        backDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(backIcon)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());
    }

    @Override
    public void onStop() {
        // Disposing here stops the Rx streams from updating views after the dialog stops; onStart
        // subscribes them again if it restarts.
        super.onStop();
        if (closeDisposable != null) closeDisposable.dispose();
        if (submitDisposable != null) submitDisposable.dispose();
        if (backDisposable != null) backDisposable.dispose();
        if (validationDisposable != null) validationDisposable.dispose();
    }

    private boolean isLettersOnly(String content) {
        // The pattern needs at least one character, so "" fails. Only ASCII letters and the hyphen
        // pass: "Mary-Ann" passes, while "José" and "Ann Lee" fail.
        return content.matches("[a-zA-Z-]+");
    }

    private boolean isDigitsOnly(String content) {
        // At least one ASCII digit and nothing else, so "" and "+234..." both fail.
        return content.matches("[0-9]+");
    }

    /**
     * obj is read as an ApiResponse only when arg1 is 1. Any other reply clears isProcessing and
     * re-enables the button.
     */
    public void ApiHandlerSubmitUserMessage(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse)message.obj;
            // On success the chain moves on to the status check and returns without clearing
            // isProcessing, so the button stays in its loading state.
            if (apiResponse.result == 1) {
                MelnofenApi.checkIsNew(apiHandler,"ApiHandleCheckIsNew");
                return;
            }
            if (!CommonUtils.isNullOrEmpty(apiResponse.info)) ToastUtil.showMessage(apiResponse.info);
        }
        // Reached on a failed transport reply or a non-1 result, after any server message has been
        // toasted.
        isProcessing = false;
        updateButtonState(1);
    }


    public void ApiHandleCheckIsNew(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse)message.obj;
            if (apiResponse.result == 1) {
                BadgeInfo badgeInfo = (BadgeInfo) apiResponse.data;
                // For type 0 the order matters: the auto-match flag wins, then an empty
                // recipientId triggers bank validation, and only otherwise is the confirm dialog
                // built from the stored arguments.
                if (withdrawType == 0) {
                    if (autoMatchAmount) {
                        DialogFragment withdrawNgConfirmDialog = WithdrawNgConfirmDialog.newInstanceWithInfo(payAmount,
                                fee, bankName, bankNumber, accountName, recipientId, "failed");
                        // Showing is skipped when the fragment has no manager. These branches
                        // leave this dialog open and isProcessing still set.
                        if(getFragmentManager() != null) {
                            withdrawNgConfirmDialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    } else if (CommonUtils.isNullOrEmpty(recipientId)) {
                        // A null or empty bankName is sent as "". The last argument is the same as
                        // the name of the reply method
                        // ApiHandleGetPaystackValidateBankAccountAfterBvnVerification below.
                        MelnofenApi.validatePaystackBankAccountFull(apiHandler, payAmount, bankNumber, account, (CommonUtils.isNullOrEmpty(bankName)? "": bankName),"ApiHandleGetPaystackValidateBankAccountAfterBvnVerification");
                    } else {
                        DialogFragment withdrawNgConfirmDialog = WithdrawNgConfirmDialog.newInstance(payAmount, fee, bankName, bankNumber, accountName, recipientId);
                        if(getFragmentManager() != null) {
                            withdrawNgConfirmDialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    }
                } else if (withdrawType == 1) {
                    // Type 1 passes false as the last argument, and any other nonzero type, for
                    // example 2, passes true.
                    DialogFragment withdrawNgOpayConfirmDialog = WithdrawNgOpayConfirmDialog.newInstance(payAmount, fee, withdrawTypeName, false);

                    if(getFragmentManager() != null) {
                        withdrawNgOpayConfirmDialog.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");
                    }
                } else {
                    DialogFragment withdrawNgOpayConfirmDialog = WithdrawNgOpayConfirmDialog.newInstance(payAmount, fee, withdrawTypeName, true);

                    if(getFragmentManager() != null) {
                        withdrawNgOpayConfirmDialog.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");
                    }
                }
                return;
            }
            // A non-1 result shows the server's message, if any, and then falls through to
            // re-enable the button like a transport failure.
            if (!CommonUtils.isNullOrEmpty(apiResponse.info)) ToastUtil.showMessage(apiResponse.info);
        }
        isProcessing = false;
        updateButtonState(1);
    }

    public void ApiHandleGetPaystackValidateBankAccountAfterBvnVerification(Message msg) {
        if (msg.arg1 == 1) {
            // isProcessing is cleared for every delivered reply, success or not, before the body
            // is read.
            isProcessing = false;
            updateButtonState(1);
            ApiResponse apiResponse = (ApiResponse)msg.obj;
            if (apiResponse.result == 1) {
                // The confirm dialog is built from the server's values rather than this dialog's
                // arguments, so the returned amount, fee and recipient replace payAmount, fee and
                // recipientId. fastjson getString yields null for an absent key.
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject)apiResponse.data;
                if (responseData != null) {
                    String amount = responseData.getString("amount");
                    String accountNumber = responseData.getString("accountNumber");
                    String bankCode = responseData.getString("bankCode");
                    String bankName = responseData.getString("bankName");
                    String transferRecipientId = responseData.getString("transferRecipientId");
                    String accountName = responseData.getString("accountName");
                    String fee = responseData.getString("fee");

                    DialogFragment withdrawNgConfirmDialog = WithdrawNgConfirmDialog.newInstance(amount,
                            fee,
                            bankName,
                            accountNumber,
                            accountName,
                            transferRecipientId);
                    if(getFragmentManager() != null) {
                        withdrawNgConfirmDialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                    }
                    // This dialog closes only when data was present; a success with null data
                    // leaves it open with the button enabled.
                    this.dismiss();
                }
            } else {
                // An error message is shown in a TwoFieldMessageDialog while an activity is
                // attached and as a toast otherwise. An empty message shows nothing.
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity() != null) {
                        TwoFieldMessageDialog twoFieldMessageDialog = new TwoFieldMessageDialog(getActivity(), 1);
                        twoFieldMessageDialog.setMessage(apiResponse.info);
                        twoFieldMessageDialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            // A failed reply only restores the enabled button so the user can tap confirm again.
            isProcessing = false;
            updateButtonState(1);
        }
    }
}
