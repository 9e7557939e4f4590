/*
 * Collects a bank and a ten-digit account number for withdrawing a fixed amount, then runs a chain
 * of server calls that check the account and either pay out or open a confirmation or name-check
 * dialog. onCreateView reads the newInstance arguments, binds views, requests the bank list and
 * registers on the event bus; onStart sizes the bottom window and creates the Rx subscriptions
 * that onStop disposes. Each MelnofenApi call passes a string equal to the name of one of the
 * public Message handlers below. Event 21 supplies an OTP and resumes the chain; event 22 closes
 * the dialog.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Observable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.BankItem2;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.payment.views.materialedittext.MaterialEditText;
import com.melnofen.android.ui.activity.payment.WithdrawVerifyOtpActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.InputMethodViewAddCard;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.PlainMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankWithdrawNewDialog extends BaseDialogFragment {
    private RelativeLayout cancelLayout;
    private ImageView closeImage;
    private TextView bankNameView;
    private LinearLayout bankSelectLayout;
    private ImageView bankLogoView;
    private LinearLayout accountInputLayout;
    private MaterialEditText accountNumberInput;
    private TextView errorText;
    private InputMethodViewAddCard accountInputView;
    private LinearLayout continueButton;
    private LoadingView loadingView;
    private TextView amountText;

    /**
     * Account digits without spaces, copied from the field on each continue click. Event 21 and
     * the validation handlers reuse the value from the most recent click.
     */
    private String accountNumber;
    /**
     * Digits last delivered by the keypad's onValue. onDone checks whether it has exactly ten
     * characters.
     */
    private String rawAccountNumber;

    /**
     * Written both by the focus/text observer and by the keypad listener, so whichever runs last
     * decides. refreshContinueState enables the button only when this flag and isBankSelected are
     * both true.
     */
    private boolean isAccountValid = false;
    private boolean isBankSelected = false;
    /**
     * Taken from the isAutomaticallyMatchesAmount argument. After a successful account check it
     * chooses between showing WithdrawNgConfirmDialog and calling withdrawPaystack directly.
     */
    private boolean automaticMatch;

    /**
     * Every subscription is created in onStart and disposed in onStop, so none outlive the started
     * state.
     */
    private io.reactivex.disposables.Disposable inputValidDisposable;
    private io.reactivex.disposables.Disposable bankSelectDisposable;
    private io.reactivex.disposables.Disposable cancelClickDisposable;
    private io.reactivex.disposables.Disposable backClickDisposable;
    private io.reactivex.disposables.Disposable editClickDisposable;
    private io.reactivex.disposables.Disposable continueClickDisposable;

    private SelectBankWithdrawNewDialog selectBankDialog;

    /**
     * These final ints have constant initializers, so they are compile-time constants and can
     * serve as case labels in updateContinueState.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;

    /**
     * When both depositUserName and bankAccountName are empty, the flow asks for the bank account
     * name. Otherwise it calls newValidateBankAccount.
     */
    private String depositUserName;
    private String bankAccountName;
    private int payAmount;
    /**
     * Empty until event 21 sets it from msg.obj. It is cleared whenever the bank or the keypad
     * value changes, so an OTP from an earlier attempt is not reused.
     */
    private String otpCode;
    /**
     * Only stateLoading sets this to true. While it is true, stateDisabled and stateEnabled
     * updates are ignored, so every path that should re-enable the button must first set it to
     * false.
     */
    private boolean isLoading = false;

    // selected bank and bank list
    private String bankCode;
    private String bankName;
    /**
     * Replaced by the server list in ApiHandleGetOnlineWithdrawPaystackBanks. Its toString() text
     * is what SelectBankWithdrawNewDialog receives.
     */
    private ArrayList bankList = new ArrayList();
    /**
     * -1 until a bank is picked. It is passed to the select dialog and updated from the result's
     * "mPosition" extra.
     */
    private int bankPosition = -1;

    public AddBankWithdrawNewDialog() {
    }

    /**
     * Arguments go into a Bundle so they survive fragment re-creation. onCreateView reads them
     * back under the same four keys, so any key renamed here must also be renamed there.
     */
    public static AddBankWithdrawNewDialog newInstance(int payAmount, String bankAccountName,
                                                       String depositUserName, boolean isAutomaticallyMatchesAmount) {

        AddBankWithdrawNewDialog dialog = new AddBankWithdrawNewDialog();

        Bundle args = new Bundle();
        args.putInt("payAmount", payAmount);
        args.putString("bankAccountName", bankAccountName);
        args.putString("depositUserName", depositUserName);
        args.putBoolean("isAutomaticallyMatchesAmount", isAutomaticallyMatchesAmount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * For the verifying message the text is set but kept hidden, and the visible and colorRes
     * arguments are ignored. Any other message gets the requested visibility and color.
     */
    private void setStatusView(int bgRes, int visible, int msgId, int colorRes) {
        if (msgId == R.string.account_num_verifying) {
            accountInputLayout.setBackgroundResource(bgRes);
            errorText.setVisibility(View.GONE);
            errorText.setText(MyApp.appInstance.getResources().getString(msgId));
        } else {
            accountInputLayout.setBackgroundResource(bgRes);
            errorText.setVisibility(visible);
            errorText.setText(MyApp.appInstance.getResources().getString(msgId));
            errorText.setTextColor(MyApp.appInstance.getResources().getColor(colorRes));
        }
    }

    private void observeAccountInput() {
        // combineLatest emits only after both sources have emitted. RxBinding's focus and text
        // observables each emit their current value on subscription, so the check runs once right
        // away and again on every focus or text change.
        inputValidDisposable = Observable.combineLatest(
                com.jakewharton.rxbinding2.view.RxView.focusChanges(accountNumberInput),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(accountNumberInput),
                new io.reactivex.functions.BiFunction<Boolean, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(Boolean hasFocus, CharSequence charSequence) {

                        Boolean isInputValid = false;
                        if (!charSequence.toString().isEmpty()) {

                            String rawValue = charSequence.toString();
                            // Twelve chars is ten digits grouped by the watcher as "1234 5678 90".
                            // Shorter text is never valid, and the field must also have focus.
                            if (rawValue.length() >= 12) {

                                if (hasFocus) {
                                    isInputValid = true;
                                    // Background type 1 marks a complete, focused entry. Type 0 is
                                    // used for empty, short or unfocused input.
                                    setLayoutBackground(accountInputLayout, 1);
                                } else {
                                    setLayoutBackground(accountInputLayout, 0);
                                }
                            } else {
                                setLayoutBackground(accountInputLayout, 0);
                            }
                        } else {
                            setLayoutBackground(accountInputLayout, 0);
                        }

                        isAccountValid = isInputValid;
                        return isInputValid;
                    }
                }).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean valid) {
                // This gate checks bankName rather than isBankSelected. Because
                // updateContinueState ignores the result while isLoading is true, typing cannot
                // re-enable the button during a request.
                int status = valid && !CommonUtils.isNullOrEmpty(bankName) ? stateEnabled : stateDisabled;
                updateContinueState(status, String.valueOf(payAmount));
            }
        });
    }

    private void subscribeClicks() {

        // throttleFirst passes only the first click in each 3-second window, so a double tap
        // cannot open two bank pickers. The same throttle on the other buttons also keeps continue
        // from sending duplicate requests.
        bankSelectDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(bankSelectLayout).throttleFirst(3, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {

                // Changing the bank discards any OTP, so the next continue goes through the
                // phone/OTP step again.
                clearOtpCode();

                selectBankDialog = SelectBankWithdrawNewDialog.newInstance(bankList.toString(), bankPosition);
                if (getFragmentManager()!=null) {
                    // Request code 1 is the code that onActivityResult expects, together with
                    // result code 2, before it reads the chosen bank.
                    selectBankDialog.setTargetFragment(AddBankWithdrawNewDialog.this, 1);
                    selectBankDialog.show(getFragmentManager(), "addSelectBankDialog");
                }
            }
        });

        cancelClickDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(cancelLayout).throttleFirst(3, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {
                dismiss();
            }
        });

        backClickDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(closeImage).throttleFirst(3, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {
                dismiss();
            }
        });

        continueClickDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(continueButton).throttleFirst(3, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Removes the grouping spaces added by the text watcher, e.g. "1234 5678 90"
                // becomes "1234567890".
                accountNumber = accountNumberInput.getText().toString().replaceAll(" ", "");
                if (CommonUtils.isNullOrEmpty(otpCode)) {
                    // fetch user info
                    UserInfo userInfo = UserUtils.getUserInfo();
                    String areaCode = CountryManager.getCountryCode();
                    // If there is no user info or the dialog is detached, the click does nothing.
                    if (userInfo != null && getActivity()!=null) {
                        String phone = userInfo.username;
                        // An empty username skips OTP verification and calls the API at once with
                        // the current, empty otpCode.
                        if (CommonUtils.isNullOrEmpty(phone)) {
                            // Both names empty: ask the server for the account holder's name.
                            // Otherwise: validate the account with the OTP.
                            if (CommonUtils.isNullOrEmpty(bankAccountName) && CommonUtils.isNullOrEmpty(depositUserName)) {

                                MelnofenApi.getBankAccountName(apiHandler, accountNumber, bankCode, "ApiHandleGetPaymentsBankAccountName");
                            } else {
                                MelnofenApi.newValidateBankAccount(apiHandler, accountNumber, bankCode, otpCode, "ApiHandleGetPaystackNewValidateBankAccount");
                            }
                        } else {
                            //go to verify mobile activity
                            Intent intent = new Intent(getActivity(), WithdrawVerifyOtpActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("area_code", areaCode);
                            bundle.putString("mobile", CommonUtils.formatPhoneNumber(phone));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            isLoading = false;
                            // The button is re-enabled at once because the waiting happens in the
                            // verification activity. Progress is shown later, when event 21
                            // arrives.
                            updateContinueState(stateEnabled, String.valueOf(payAmount));
                        }
                    }
                } else {
                    // An OTP is already held, so the phone check is skipped and the same two-way
                    // choice as above is made directly.
                    if (CommonUtils.isNullOrEmpty(bankAccountName) && CommonUtils.isNullOrEmpty(depositUserName)) {

                        MelnofenApi.getBankAccountName(apiHandler, accountNumber, bankCode, "ApiHandleGetPaymentsBankAccountName");
                    } else {
                        MelnofenApi.newValidateBankAccount(apiHandler, accountNumber, bankCode, otpCode, "ApiHandleGetPaystackNewValidateBankAccount");
                    }
                }
            }
        });

        // Subscribed only so the field's clicks run through a handle that onStop disposes along
        // with the others.
        editClickDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(accountNumberInput).throttleFirst(3, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // clicks on the account field need no handling
            }
        });
    }

    private void updateContinueState(int state, String amount) {

        // Example: amount "25000" is parsed as a float and formatted with "#,##0" to "25,000",
        // then placed into withdraw_desc. "0" skips parsing. Disabled and enabled differ only in
        // text color and in setEnabled. State values other than these three change nothing.
        switch (state) {
            case stateDisabled:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    String formatAmount = amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0");
                    String displayAmount = String.format(MyApp.appInstance.getResources().getString(R.string.withdraw_desc), formatAmount);
                    amountText.setText(displayAmount);
                    amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.transparent_white_60));
                    continueButton.setBackgroundResource(R.drawable.bg_btn_t_50);
                    continueButton.setEnabled(false);
                }
                break;
            case stateEnabled:
                if(!isLoading){
                    loadingView.setVisibility(View.GONE);
                    String formatAmount = amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0");
                    String displayAmount = String.format(MyApp.appInstance.getResources().getString(R.string.withdraw_desc), formatAmount);
                    amountText.setText(displayAmount);
                    amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.yellow));
                    continueButton.setBackgroundResource(R.drawable.bg_btn_t_50);
                    continueButton.setEnabled(true);
                }
                break;
            // The amount argument is not read in this branch, which is why event 21 can pass null.
            // Clearing the flag is left to the API handlers and refreshContinueState.
            case stateLoading:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                amountText.setText(MyApp.appInstance.getResources().getString(R.string.loading_amount));
                amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.yellow));
                continueButton.setBackgroundResource(R.drawable.bg_continue_l);
                continueButton.setEnabled(false);
                isLoading = true;

                break;
        }

    }

    private void clearOtpCode() {
        otpCode = "";
    }

    /**
     * isLoading is cleared first; otherwise updateContinueState would ignore the request whenever
     * a load was in progress.
     */
    private void refreshContinueState() {

        if (isAccountValid && isBankSelected) {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
        } else {
            isLoading = false;
            updateContinueState(stateDisabled, String.valueOf(payAmount));
        }
    }

    /**
     * Values 0, 1 and 2 pick one of three input drawables. Any other value, or a null layout,
     * leaves the background unchanged.
     */
    private void setLayoutBackground(LinearLayout layout, int type) {
        if (layout == null) return;
        switch (type) {
            case 0:
                layout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_input_white_13_n));
                break;
            case 1:
                layout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_input_white_13_p));
                break;
            case 2:
                layout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_input_white_13_e));
                break;
            default:
                break;
        }
    }

    /*** groups the account number digits with spaces ***/
    private void addAccountTextWatcher() {

        // Rebuilds the text as digits grouped 4-4-2 with spaces and keeps the cursor in place.
        // beforeTextChanged counts the old spaces, onTextChanged copies the new text and decides
        // whether to reformat, and afterTextChanged rewrites the field. The fields below carry
        // state between these three callbacks within a single edit.
        accountNumberInput.addTextChangedListener(new TextWatcher() {
            int beforeLength = 0, afterLength = 0;
            boolean isChanged = false;
            int index = 0;
            int selectLength = 0;
            private char[] newChar;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The old length and the old space count are compared later with the new text to
                // decide whether to reformat and how far to move the cursor.
                beforeLength = s.length();
                // Emptying the buffer before each edit means it holds only the new text once
                // onTextChanged appends it.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }else if(buffer.length() > 12){
                    buffer.delete(buffer.length(), buffer.length());
                }
                spaceCount = 0;

                for (int i = 0; i < s.length(); i++) {

                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afterLength = s.length();

                buffer.append(s.toString());

                // Edits that leave the length unchanged are skipped. Texts of 3 characters or
                // fewer are skipped too, since the first space only appears at the 5th character.
                if (afterLength != beforeLength) {
                    if (afterLength > 3) {

                        // The toggle guards against re-entry: setText in afterTextChanged runs
                        // this watcher again while isChanged is still true, so the nested call
                        // resets it and returns, and the nested afterTextChanged does not reformat
                        // a second time.
                        if (!isChanged) {
                            isChanged = true;
                        } else {
                            isChanged = false;
                            return;
                        }
                    } else {
                        isChanged = false;
                    }
                } else {
                    isChanged = false;
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Cursor position taken before the rewrite. It is shifted below to account for
                    // any added spaces.
                    selectLength = accountNumberInput.getSelectionEnd();
                    index = 0;

                    // Removes every space so the groups can be rebuilt from plain digits. The
                    // index only advances when no character was deleted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }


                    int newSpaceCount = 0;

                    // The buffer grows while this loop runs. Example: "1234567890" gets a space at
                    // index 4 ("1234 567890") and then at index 9, giving "1234 5678 90". With 4
                    // digits or fewer, no index reaches 4.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9) {
                            buffer.insert(i, ' ');
                            newSpaceCount++;
                        }

                    }

                    // Example: typing a 5th digit after "1234" goes from 0 spaces to 1, so a
                    // cursor at 5 moves to 6, the end of "1234 5". The cursor is only moved
                    // forward, never back.
                    if (newSpaceCount > spaceCount) {
                        selectLength += (newSpaceCount - spaceCount);
                    }

                    newChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), newChar, 0);
                    String str = buffer.toString();


                    // Keeps the cursor inside the rewritten text so setSelection gets a valid
                    // index.
                    if (selectLength > str.length()) {
                        selectLength = str.length();
                    } else if (selectLength < 0) {
                        selectLength = 0;
                    }
                    // isChanged is still true here, which is what makes the nested watcher call
                    // return without reformatting.
                    accountNumberInput.setText(str);
                    Editable editable = accountNumberInput.getText();
                    Selection.setSelection(editable, selectLength);
                    isChanged = false;
                }
            }
        });
    }

    /**
     * The key listener accepts only digits and space, while reporting a text input type. After
     * attaching the watcher, the bank list is requested so it is ready before the user opens the
     * picker.
     */
    public void setupInput() {
        accountNumberInput.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' '};
                return numberChars;
            }
        });

        addAccountTextWatcher();

        MelnofenApi.getPaystackBanks(apiHandler, "ApiHandleGetOnlineWithdrawPaystackBanks");
    }

    /**
     * Receives the whole value from the custom keypad on each change and mirrors it into the
     * visible field. That setText also passes through the grouping watcher.
     */
    private ValueListener accountInputListener = new ValueListener() {
        @Override
        public void onValue(String value) {

            rawAccountNumber = value;

            //clear otp code
            clearOtpCode();

            try {

                accountNumberInput.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
                accountInputView.setInputValue(value);
                if (!CommonUtils.isNullOrEmpty(value)) {
                    String formatValue = CommonUtils.formatCardNumber(value);
                    accountNumberInput.setText(formatValue);
                    accountNumberInput.setSelection(formatValue.length());
                    // Exactly ten digits counts as valid. The keypad's max length of 10, set in
                    // onCreateView, keeps the value from going past that.
                    isAccountValid = value.length() == 10;
                    refreshContinueState();
                } else {
                    isAccountValid = false;
                    accountNumberInput.setText("");
                    isLoading = false;
                    updateContinueState(stateDisabled, String.valueOf(payAmount));
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 2);
            }
        }

        @Override
        public void onDone() {
            accountInputView.setVisibility(View.GONE);
            if (!CommonUtils.isNullOrEmpty(rawAccountNumber)) {
                if (rawAccountNumber.length() == 10) {
                    setStatusView(R.drawable.bg_input_white_13_n, View.GONE, R.string.account_num_verifying, R.color.text_verifying);
                    accountNumberInput.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
                } else {
                    setStatusView(R.drawable.bg_input_white_13_e, View.VISIBLE, R.string.assistive_hint, R.color.transparent_white_20);
                    accountNumberInput.setTextColor(MyApp.appInstance.getResources().getColor(R.color.transparent_white_50));
                }
            } else {
                setStatusView(R.drawable.bg_input_white_13_e, View.VISIBLE, R.string.assistive_hint, R.color.transparent_white_20);
                accountNumberInput.setTextColor(MyApp.appInstance.getResources().getColor(R.color.transparent_white_50));
            }

        }
    };

    public void ApiHandleGetOnlineWithdrawPaystackBanks(Message msg) {
        // Any arg1 other than 1 is ignored, and the previous bank list is kept.
        if (msg.arg1 != 1) {
            return;
        }

        ApiResponse apiResponse = (ApiResponse) msg.obj;
        if (apiResponse.result == 1) {
            ArrayList banks = (ArrayList) apiResponse.data;
            if (banks != null && banks.size() > 0) {

                // The old list is cleared before the new server list takes its place. An empty
                // list counts as a failure and only shows the server message.
                bankList.clear();
                bankList = banks;

            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        } else {
            if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                ToastUtil.showMessage(apiResponse.info);
            }
        }
    }

    /**
     * Every path re-enables continue before doing anything else, so the user can retry whatever
     * the outcome.
     */
    public void ApiHandleGetPaymentsBankAccountName(Message msg) {

        if (msg.arg1 != 1) {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            return;
        }

        ApiResponse apiResponse = (ApiResponse) msg.obj;
        if (apiResponse.result == 1) {

            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            com.alibaba.fastjson.JSONObject resultData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
            if (resultData != null) {
                String name = resultData.getString("displayName");
                // NameVerificationDialog gets the bank code, the returned displayName, the digits,
                // the amount and the bank name (empty if unset). An empty name shows nothing.
                if (!CommonUtils.isNullOrEmpty(name)) {
                    DialogFragment nameVerificationDialog = NameVerificationDialog
                            .newInstanceWithVersion(bankCode, name, accountNumber, String.valueOf(payAmount), CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, true);
                    if (getFragmentManager() != null) {
                        nameVerificationDialog.show(getFragmentManager(), "nameVerificationDialog");
                    }

                }
            }

        } else {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {

                if (getActivity()!=null) {
                    // The message appears in a dialog while the fragment is attached, and as a
                    // toast otherwise.
                    TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                    dialog.setMessage(apiResponse.info);
                    dialog.show();
                }else{
                    ToastUtil.showMessage(apiResponse.info);
                }
            }

        }
    }

    /**
     * Reached when newValidateBankAccount reports validate "1". The locals accountNumber and
     * bankName hide the fields of the same name, so the values passed on come from this response,
     * not from the dialog's input.
     */
    public void ApiHandleGetPaystackValidateBankAccount(Message msg) {
        if (msg.arg1 != 1) {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            return;
        } else {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {

                com.alibaba.fastjson.JSONObject resultData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                if (resultData != null) {

                    String amount = resultData.getString("amount");
                    String accountNumber = resultData.getString("accountNumber");
                    resultData.getString("bankCode");
                    String bankName = resultData.getString("bankName");
                    String transferRecipientId = resultData.getString("transferRecipientId");
                    String accountName = resultData.getString("accountName");
                    String fee = resultData.getString("fee");

                    // With automatic matching the user confirms first, with the literal "failed"
                    // passed as the last argument. Otherwise the payout starts at once using the
                    // server's amount and recipient id.
                    if (automaticMatch) {
                        //show withdraw confirm dialog
                        DialogFragment dialogFragment = WithdrawNgConfirmDialog.newInstanceWithInfo(amount, fee, bankName, accountNumber, accountName, transferRecipientId, "failed");
                        if (getFragmentManager()!=null) {
                            dialogFragment.show(getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    } else {
                        //make withdraw call
                        MelnofenApi.withdrawPaystack(apiHandler, amount, transferRecipientId, "ApiHandleGetPaystackWithdraw");
                    }

                }
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity()!=null) {
                        TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                        dialog.setMessage(apiResponse.info);
                        dialog.show();
                    }else{
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        }
    }

    //withdraw
    public void ApiHandleGetPaystackWithdraw(Message msg) {
        // Returns without dismissing when arg1 is not 1. Every other outcome ends with dismiss at
        // the bottom.
        if (msg.arg1 != 1) {
            return;
        }

        ApiResponse apiResponse = (ApiResponse) msg.obj;

        // Both 1 and 20007 count as success: a message dialog is shown (the server text if any),
        // then a Message with what 22 is posted. This class's own onEvent treats 22 as a request
        // to dismiss.
        if (apiResponse.result == 1 || apiResponse.result == 20007) {
            //success
            isLoading = false;
            if (!CommonUtils.isNullOrEmpty(apiResponse.info) && getActivity()!=null) {
                //show dialog and refresh below
                PlainMessageDialog dialog = new PlainMessageDialog(getActivity());
                dialog.setMessage(apiResponse.info);
                dialog.show();
            }else if(getActivity()!=null){
                //show dialog and refresh below
                new PlainMessageDialog(getActivity()).show();
            }

            Message refreshMsg = new Message();
            refreshMsg.what = 22;
            EventBusHelper.sendEvent(refreshMsg);
        } else if (apiResponse.result == 2011) {
            showDepositDialog(apiResponse.info);
            isLoading = false;

        } else {
            //withdraw failed.
            isLoading = false;
            if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                if (getActivity()!=null) {
                    TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                    dialog.setMessage(apiResponse.info);
                    dialog.show();
                }else{
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        }
        // Closing here also unregisters from the event bus through the dismiss override.
        dismiss();
    }

    /**
     * The first step of the chain once an OTP or a stored name exists. validate "1" moves on to
     * validatePaystackBankAccount with this dialog's payAmount. Any other non-empty value falls
     * back to the name lookup. An empty or missing value ends the chain.
     */
    public void ApiHandleGetPaystackNewValidateBankAccount(Message msg) {
        if (msg.arg1 != 1) {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            return;
        }

        ApiResponse apiResponse = (ApiResponse) msg.obj;
        if (apiResponse.result == 1) {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            com.alibaba.fastjson.JSONObject resultData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
            if (resultData != null) {
                String validate = resultData.getString("validate");
                String transferRecipientId = resultData.getString("transferRecipientId");

                if (!CommonUtils.isNullOrEmpty(validate)) {
                    if (validate.equals("1")) {
                        MelnofenApi.validatePaystackBankAccount(apiHandler, String.valueOf(payAmount), transferRecipientId, "ApiHandleGetPaystackValidateBankAccount");
                    } else {
                        MelnofenApi.getBankAccountName(apiHandler, accountNumber, bankCode, "ApiHandleGetPaymentsBankAccountName");
                    }
                }
            }

        } else {
            isLoading = false;
            updateContinueState(stateEnabled, String.valueOf(payAmount));
            if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                if (getActivity()!=null) {
                    TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                    dialog.setMessage(apiResponse.info);
                    dialog.show();
                }else{
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 and result code 2 with data count as a bank choice. Anything else,
        // including a cancelled picker, clears isBankSelected but keeps the earlier bankName.
        if (1 == requestCode && 2 == resultCode && data != null) {
            Bundle bundle = data.getExtras();
            bankName = (String) bundle.get("bankName");
            bankCode = (String) bundle.get("bankCode");
            bankPosition = bundle.getInt("mPosition");

            bankLogoView.setVisibility(View.VISIBLE);
            bankNameView.setText(CommonUtils.isNullOrEmpty(bankName) ? "" : bankName);
            com.alibaba.fastjson.JSON.parseArray(bankList.toString(), BankItem2.class);
            if(getActivity()!=null) {
                // The logo is loaded from a URL built from the bank code, and only while the
                // fragment is attached to an activity.
                Glide.with(getActivity()).load(CommonUtils.getBankImageUrl(bankCode)).into(bankLogoView);
            }
            isBankSelected = true;
            // This enabled state is provisional: refreshContinueState at the end of this method
            // reapplies the combined account-and-bank rule.
            if (!CommonUtils.isNullOrEmpty(bankAccountName)) {
                continueButton.setEnabled(true);
            } else {
                continueButton.setEnabled(false);
            }
        } else {
            isBankSelected = false;
        }

        refreshContinueState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(Object event) {

        // Every event posted to this subscriber must be a Message, because the cast runs before
        // the switch.
        final Message msg = (Message) event;

        switch (msg.what) {
            // what 21 carries the OTP in obj. The dialog shows loading and then makes the same
            // two-way call as a continue click, reusing accountNumber from the last click.
            case 21:
                updateContinueState(stateLoading,null);
                otpCode = (String) msg.obj;
                if (CommonUtils.isNullOrEmpty(bankAccountName) && CommonUtils.isNullOrEmpty(depositUserName)) {
                    MelnofenApi.getBankAccountName(apiHandler, accountNumber, bankCode, "ApiHandleGetPaymentsBankAccountName");
                } else {
                    MelnofenApi.newValidateBankAccount(apiHandler, accountNumber, bankCode, otpCode, "ApiHandleGetPaystackNewValidateBankAccount");
                }
                break;

            // what 22 is the same code that a successful withdraw posts. Other codes are ignored.
            case 22:

                dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window spans the screen width, is 387dp high, sits at the bottom and has a
        // transparent background so the layout's own shape shows.
        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, 387.0F));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }

        // Subscriptions are created on every start. onStop disposes all of them.
        observeAccountInput();

        subscribeClicks();
    }

    /**
     * Disposing each handle matters because onStart subscribes again. Without this, every restart
     * would stack another set of click and input observers.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (continueClickDisposable != null) {
            continueClickDisposable.dispose();
        }

        if (bankSelectDisposable != null) {
            bankSelectDisposable.dispose();
        }

        if (cancelClickDisposable != null) {
            cancelClickDisposable.dispose();
        }

        if (backClickDisposable != null) {
            backClickDisposable.dispose();
        }

        if (inputValidDisposable != null) {
            inputValidDisposable.dispose();
        }

        if (editClickDisposable != null) {
            editClickDisposable.dispose();
        }

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling with back does not go through dismiss(), so unregister here too.
        super.onCancel(dialog);
        EventBusHelper.unregister(this);
    }

    /**
     * Unregisters after dismissing. Registration happens once, in onCreateView.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBusHelper.unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the dialog window sets the size in onStart rather than the
        // layout params.
        View view = inflater.inflate(R.layout.add_bank_dialog, null);
        apiHandler.setTag("AddBankWithdrawNewDialog");
        // Arguments exist only when the dialog is built through newInstance. With the bare
        // constructor this bundle is null and the reads below throw.
        Bundle bundle = getArguments();

        payAmount = bundle.getInt("payAmount");
        bankAccountName = bundle.getString("bankAccountName");
        depositUserName = bundle.getString("depositUserName");
        automaticMatch = bundle.getBoolean("isAutomaticallyMatchesAmount");

        getDialog().setCanceledOnTouchOutside(false);

        cancelLayout = view.findViewById(R.id.cancelLayout);
        closeImage = view.findViewById(R.id.closeImage);
        bankNameView = view.findViewById(R.id.bankName);
        bankSelectLayout = view.findViewById(R.id.bankSelectLayout);
        bankLogoView = view.findViewById(R.id.bankLogo);
        accountInputLayout = view.findViewById(R.id.inputLayout);
        accountNumberInput = view.findViewById(R.id.accountNumberNum);
        errorText = view.findViewById(R.id.errorText);
        accountInputView = view.findViewById(R.id.abaInputView);
        accountInputView.setiInputEvent(accountInputListener);
        // The keypad limit of 10 matches the exact-ten-digit checks in the keypad listener.
        accountInputView.setMaxLength(10);
        continueButton = view.findViewById(R.id.continueBtn);
        loadingView = view.findViewById(R.id.loading);
        amountText = view.findViewById(R.id.addAmountText);

        setupInput();

        // The button starts disabled with the amount shown until both an account and a bank are
        // valid.
        updateContinueState(stateDisabled, String.valueOf(payAmount));

        // Registered last, after the views exist, because onEvent touches them. The dismiss and
        // onCancel overrides undo this registration.
        EventBusHelper.register(this);

        return view;
    }
}
