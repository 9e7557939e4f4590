/*
 * Collects a withdrawing user's date of birth and, when isNewVersion is false, an 11-digit BVN,
 * then checks the bank account before handing off to the next withdrawal dialog. A date picker
 * fills eight digit views and uploads the birthday, and a custom keypad builds a masked BVN that
 * is uploaded once it reaches 11 digits. Each server reply arrives in an ApiHandle* method, which
 * updates the shared flags and calls showStatus or setButtonState to enable or disable the submit
 * button. After each successful upload the user info is reloaded; in the new flow that reload also
 * fetches the badge info that decides which dialog the submit button opens. A successful account
 * check opens WithdrawNgInformationDialog or WithdrawNgConfirmDialog.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.melnofen.android.model.BadgeInfo;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.LineTextView;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.InputMethodViewAddCard;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;

/**
 * Bottom-sheet dialog that saves the user's date of birth and, in the older flow, a BVN, then
 * validates the bank account before a withdrawal. The string callback names passed to MelnofenApi
 * match the ApiHandle* method names exactly, so keep both in step when renaming.
 */
public class DateOfBirthVerificationDialog extends BaseDialogFragment implements View.OnClickListener, DateSelectBirthOfBvnVerificationDialog.OnBirthDateConfirmListener {

    private RelativeLayout closeButton;
    private LinearLayout submitButton;
    private TextView titleText;
    private LoadingView loadingView;
    private TextView submitText;
    private TextView errorText;
    private TextView birthdayHint;
    private LinearLayout bvnContainer;
    private LinearLayout bvnFooter;
    private LinearLayout birthdayLayout;
    /**
     * Each view shows one character of the chosen birth date: two for the day, two for the month
     * and four for the year, filled by onConfirm.
     */
    private TextView dayDigit1;
    private TextView dayDigit2;
    private TextView monthDigit1;
    private TextView monthDigit2;
    private TextView yearDigit1;
    private TextView yearDigit2;
    private TextView yearDigit3;
    private TextView yearDigit4;

    /**
     * Tapping this row shows bvnInputView, and maskedBvnText shows what has been typed with the
     * middle digits hidden.
     */
    private RelativeLayout bvnLayout;
    private TextView bvnHintText;
    private LineTextView maskedBvnText;
    private InputMethodViewAddCard bvnInputView;

    /**
     * These stay final with literal initializers because setButtonState uses them as case labels,
     * and a switch only accepts compile-time constants.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * While true, setButtonState ignores disabled and enabled requests, so the spinner stays up.
     * showStatus and the verify and account-check handlers clear it before they change the button.
     */
    private boolean loading = false;
    /**
     * Chooses between button labels text_2 and text_3. It becomes true once a BVN verify reply or
     * an account-check reply has arrived.
     */
    private boolean bvnVerifyAttempted = false;
    /**
     * Heights are in dp and are converted by setDialogHeight. Small is set in onStart, medium
     * after a birthday or BVN is saved, large after a failed verify or when the keypad is closed,
     * and keyboard while the keypad is open.
     */
    private int dialogHeightSmall = 387;
    private int dialogHeightMedium = 460;
    private int dialogHeightLarge = 510;
    private int dialogHeightExtra = 543;
    private int dialogHeightKeyboard = 567;

    private String account;
    private String displayName;

    private String bvnNumber;
    private String birthday;
    private String bankNumber;
    private String payAmount;
    private String bankName;

    /**
     * birthdayVerified is set by a successful birthday upload. bvnVerified is set by a successful
     * 11-digit BVN upload and is cleared when the input changes to any other length. bvnPending
     * starts true and is cleared only when BVN verification succeeds.
     */
    private boolean birthdayVerified = false;
    private boolean bvnVerified = false;
    private boolean bvnPending = true;

    /**
     * Both are filled by ApiHandleCheckIsNew from the badge label and new flag. They decide where
     * the submit button goes in the new flow, and isRegisteredUser stays false until that reply
     * arrives.
     */
    private String userIdentifier;
    private boolean isRegisteredUser;
    /**
     * Copied from the account-check reply and passed on to the next withdrawal dialog.
     */
    private String transferRecipientId;
    private String accountName;
    private String fee;
    private boolean isNewVersion;
    private DateSelectBirthOfBvnVerificationDialog datePickerDialog;

    /**
     * Resizes the window to full screen width and the given height in dp. getDialog() must already
     * exist, so only call this after the dialog has been created, as the reply handlers and click
     * handlers do.
     */
    private void setDialogHeight(int height) {
        Window window = getDialog().getWindow();
        if (window != null) {
            int screenWidth = DeviceUtils.getScreenWidth();
            int pixelHeight = CommonUtils.dpToPx(MyApp.appInstance, height);
            window.setLayout(screenWidth, pixelHeight);
        }
    }

    /**
     * A loading request always shows the spinner and status_text and ignores the text argument.
     * Disabled and enabled requests only change the button when loading is false, so callers that
     * end a request clear loading first.
     */
    private void setButtonState(int state, String text) {
        switch (state) {
            case stateDisabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(text);
                    submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.status_text_color_3));
                    submitButton.setBackgroundResource(R.drawable.btn_confirm_bg);
                    submitButton.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(text);
                    submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                    submitButton.setBackgroundResource(R.drawable.btn_confirm_bg);
                    submitButton.setEnabled(true);
                }
                break;
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(MyApp.appInstance.getResources().getString(R.string.status_text));
                submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                submitButton.setBackgroundResource(R.drawable.submit_button_bg);
                submitButton.setEnabled(false);
                loading = true;
                break;
        }
    }

    /**
     * Leaves isNewVersion out of the arguments, so Bundle.getBoolean returns false in onCreateView
     * and the older BVN flow is used.
     */
    public static DateOfBirthVerificationDialog newInstance(String account, String displayName, String bankNumber, String payAmount, String bankName) {
        DateOfBirthVerificationDialog dialog = new DateOfBirthVerificationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("displayName", displayName);
        bundle.putString("bankNumber", bankNumber);
        bundle.putString("payAmount", payAmount);
        bundle.putString("bankName", bankName);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static DateOfBirthVerificationDialog newInstanceWithVersion(String account, String displayName, String bankNumber, String payAmount, String bankName, boolean isNewVersion) {
        DateOfBirthVerificationDialog dialog = new DateOfBirthVerificationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("displayName", displayName);
        bundle.putString("bankNumber", bankNumber);
        bundle.putString("payAmount", payAmount);
        bundle.putString("bankName", bankName);
        bundle.putBoolean("isNewVersion", isNewVersion);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Clears loading, then enables the button in two cases: when birthday and BVN are both saved
     * but the BVN is not yet verified, or in the new flow as soon as the birthday is saved.
     * Example: old flow, birthday saved and 10 BVN digits typed, so bvnVerified is false and the
     * button stays disabled.
     */
    private void showStatus(String text) {
        if (birthdayVerified && bvnVerified && bvnPending) {
            loading = false;
            setButtonState(stateEnabled, text);
        } else {
            loading = false;
            if (isNewVersion && birthdayVerified) {
                setButtonState(stateEnabled, text);
            } else {
                setButtonState(stateDisabled, text);
            }
        }
    }

    /**
     * Registers this dialog as the listener so the picked date comes back through onConfirm.
     * Nothing is shown when the fragment has no fragment manager.
     */
    private void showDatePicker() {
        datePickerDialog = DateSelectBirthOfBvnVerificationDialog.newInstance();
        datePickerDialog.setListener(this);
        if (getFragmentManager() != null) {
            datePickerDialog.show(getFragmentManager(), "dateBirthDurPickerDialog");
        }
    }

    /**
     * Reply to uploading the 11-digit BVN. On success it closes the keypad, marks the BVN saved,
     * refreshes the button and reloads user info, which ApiHandleGetUserInfo passes to
     * UserUtils.login. On a failed result a toast shows only if the server sent a message.
     * Transport failures (arg1 other than 1) are ignored.
     */
    public void ApiHandleBVNUpData(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                bvnInputView.setVisibility(View.GONE);
                setDialogHeight(dialogHeightMedium);
                bvnVerified = true;
                if (bvnVerifyAttempted) {
                    showStatus(MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
                } else {
                    showStatus(MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_3));
                }
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleGetUserInfo");
            } else if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                ToastUtil.showMessage(apiResponse.info);
            }
        }
    }

    /**
     * Reply to the submit button's BVN check in the old flow. On success the button stays disabled
     * while the bank account check runs, and that reply re-enables it. On failure the server
     * message goes into errorText and the dialog grows to make room for it.
     */
    public void ApiHandleBVNVerify(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            bvnVerifyAttempted = true;
            if (apiResponse.result == 1) {
                bvnPending = false;
                loading = false;
                setButtonState(stateDisabled, MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleGetUserInfo");
                setDialogHeight(dialogHeightMedium);
                // A null or empty bankName is sent as an empty string. The reply goes to
                // ApiHandleGetPaystackValidateBankAccountAfterBvnVerification.
                MelnofenApi.validatePaystackBankAccountFull(apiHandler, payAmount, bankNumber, account,
                        CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                        "ApiHandleGetPaystackValidateBankAccountAfterBvnVerification");
            } else {
                loading = false;
                setButtonState(stateDisabled, MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
                if (apiResponse.result == 1027) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(CommonUtils.isNullOrEmpty(apiResponse.info) ? "" : apiResponse.info);
                    errorText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.error_text_color));
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(CommonUtils.isNullOrEmpty(apiResponse.info) ? "" : apiResponse.info);
                    errorText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.error_text_color));
                }
                setDialogHeight(dialogHeightLarge);
            }
        } else {
            // A transport failure only restores the button through showStatus, which also clears
            // the loading state set on submit.
            showStatus(MyApp.appInstance.getResources().getString(bvnVerifyAttempted ? R.string.date_of_birth_verification_dialog_text_2 : R.string.date_of_birth_verification_dialog_text_3));
        }
    }

    /**
     * Reply to the birthday upload. In the old flow success reveals the BVN section and refreshes
     * the button here. In the new flow the button is refreshed later, when the reload goes from
     * getUserInfo to checkIsNew and then to ApiHandleCheckIsNew.
     */
    public void ApiHandleBirthDayUpData(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                birthdayHint.setVisibility(View.GONE);
                birthdayVerified = true;
                if (!isNewVersion) {
                    bvnContainer.setVisibility(View.VISIBLE);
                    bvnFooter.setVisibility(View.VISIBLE);
                    setDialogHeight(dialogHeightMedium);
                    if (bvnVerifyAttempted) {
                        showStatus(MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
                    } else {
                        showStatus(MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_3));
                    }
                }
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleGetUserInfo");
            } else {
                // Unlike the BVN handler, this shows the server message without checking that it
                // is non-empty.
                ToastUtil.showMessage(apiResponse.info);
            }
        }
    }

    /**
     * showStatus runs before the arg1 check, so the button is refreshed even when the badge
     * request fails. On failure userIdentifier and isRegisteredUser keep their earlier values.
     */
    public void ApiHandleCheckIsNew(Message message) {
        showStatus(MyApp.appInstance.getString(R.string.date_of_birth_verification_dialog_text));
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                BadgeInfo badgeInfo = (BadgeInfo) apiResponse.data;
                userIdentifier = badgeInfo.getLabel();
                if (badgeInfo.isNewFlag()) {
                    isRegisteredUser = true;
                } else {
                    isRegisteredUser = false;
                }
            }
        }
    }

    /**
     * Any reply with arg1 of 1 re-enables the button with label text_2 and marks an attempt before
     * the result is checked, so a failed check can be retried.
     */
    public void ApiHandleGetPaystackValidateBankAccountAfterBvnVerification(Message message) {
        if (message.arg1 == 1) {
            loading = false;
            bvnVerifyAttempted = true;
            setButtonState(stateEnabled, MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                if (responseData != null) {
                    String amount = responseData.getString("amount");
                    String accountNumber = responseData.getString("accountNumber");
                    responseData.getString("bankCode");
                    String bankNameResult = responseData.getString("bankName");
                    transferRecipientId = responseData.getString("transferRecipientId");
                    accountName = responseData.getString("accountName");
                    fee = responseData.getString("fee");
                    // The new flow with a registered user opens the information dialog and leaves
                    // this dialog open. Every other case opens the confirm dialog with the amount
                    // returned by the server rather than payAmount, then dismisses this dialog.
                    if (isNewVersion && isRegisteredUser) {
                        DialogFragment infoDialog = WithdrawNgInformationDialog.newInstanceWithRecipient(account, bankNumber, payAmount, bankName, userIdentifier, fee, transferRecipientId, accountName);
                        if (getFragmentManager() != null) {
                            infoDialog.show(getFragmentManager(), "WithdrawNgInformationDialog");
                        }
                    } else {
                        DialogFragment confirmDialog = WithdrawNgConfirmDialog.newInstance(amount, fee, bankNameResult, accountNumber, accountName, transferRecipientId);
                        if (getFragmentManager() != null) {
                            confirmDialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                        dismiss();
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                // The message dialog needs an attached activity. Without one the same text is
                // shown as a toast.
                if (getActivity() != null) {
                    TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                    dialog.setMessage(apiResponse.info);
                    dialog.show();
                } else {
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        } else {
            loading = false;
            setButtonState(stateEnabled, MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
        }
    }

    /**
     * Stores the returned user as JSON through UserUtils.login and posts an event with what = 1
     * through EventBusHelper. In the new flow it then requests the badge info. A null user or a
     * failed result stops the chain here.
     */
    public void ApiHandleGetUserInfo(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                UserInfo userInfo = (UserInfo) apiResponse.data;
                if (userInfo != null) {
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(userInfo));
                    Message eventMessage = new Message();
                    eventMessage.what = 1;
                    EventBusHelper.sendEvent(eventMessage);
                    if (isNewVersion) {
                        MelnofenApi.checkIsNew(apiHandler, "ApiHandleCheckIsNew");
                    }
                }
            }
        }
    }

    /**
     * Must run after onCreateView has looked up these views, or setOnClickListener is called on
     * null.
     */
    public void bindClickListeners() {
        closeButton.setOnClickListener(this);
        bvnLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    /**
     * Expects the date split by "/" into day, month and year parts of at least 2, 2 and 4
     * characters. Example: "07/03/1990" shows 0 7, 0 3 and 1 9 9 0. A shorter part throws an index
     * error, which is logged, and any digits already written stay on screen.
     */
    @Override
    public void onConfirm(String date) {
        birthday = date;
        try {
            if (!CommonUtils.isNullOrEmpty(date)) {
                String[] dateParts = date.split("/");
                if (dateParts.length >= 3) {
                    char[] day = dateParts[0].toCharArray();
                    dayDigit1.setText(String.valueOf(day[0]));
                    dayDigit2.setText(String.valueOf(day[1]));
                    char[] month = dateParts[1].toCharArray();
                    monthDigit1.setText(String.valueOf(month[0]));
                    monthDigit2.setText(String.valueOf(month[1]));
                    char[] year = dateParts[2].toCharArray();
                    yearDigit1.setText(String.valueOf(year[0]));
                    yearDigit2.setText(String.valueOf(year[1]));
                    yearDigit3.setText(String.valueOf(year[2]));
                    yearDigit4.setText(String.valueOf(year[3]));
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 410);
        }
        // The upload runs after the try block, so the date is sent whether or not its digits could
        // be shown. The reply goes to ApiHandleBirthDayUpData.
        MelnofenApi.updateUserInfo(apiHandler, "birthday", date, "ApiHandleBirthDayUpData");
    }

    /**
     * Submit in the new flow opens the information dialog for a registered user, or runs the
     * account check for anyone else. In the old flow it verifies the BVN first. Tapping the
     * birthday row opens the picker, and tapping the BVN row opens the keypad at keyboard height.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_btn_next:
                if (isNewVersion) {
                    if (isRegisteredUser) {
                        DialogFragment infoDialog = WithdrawNgInformationDialog.newInstanceWithAccount(account, bankNumber, payAmount, bankName, userIdentifier);
                        if (getFragmentManager() != null) {
                            infoDialog.show(getFragmentManager(), "WithdrawNgInformationDialog");
                        }
                    } else {
                        MelnofenApi.validatePaystackBankAccountFull(apiHandler, payAmount, bankNumber, account,
                                CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                "ApiHandleGetPaystackValidateBankAccountAfterBvnVerification");
                    }
                } else {
                    // Reads the user info last stored through UserUtils, which
                    // ApiHandleGetUserInfo refreshes after each upload. The BVN check only starts
                    // when that stored user has a BVN.
                    UserInfo userInfo = UserUtils.getUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.bvn)) {
                        setButtonState(stateLoading, "");
                        MelnofenApi.validateBvn(apiHandler, "ApiHandleBVNVerify");
                    } else {
                        ToastUtil.showMessage("Your BVN and Date of Birth can not be changed.");
                    }
                }
                break;
            case R.id.rl_birthday_container:
                errorText.setVisibility(View.GONE);
                showDatePicker();
                break;
            case R.id.rl_bvn_container:
                bvnInputView.setVisibility(View.VISIBLE);
                setDialogHeight(dialogHeightKeyboard);
                errorText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * getArguments() must be non-null, so create the dialog through newInstance or
     * newInstanceWithVersion. The BVN section starts hidden and the button starts disabled, with a
     * label that depends on the flow.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.date_of_birth_verification_dialog_layout, null);
        Bundle arguments = getArguments();
        account = arguments.getString("account");
        bankNumber = arguments.getString("bankNumber");
        displayName = arguments.getString("displayName");
        payAmount = arguments.getString("payAmount");
        bankName = arguments.getString("bankName");
        isNewVersion = arguments.getBoolean("isNewVersion");
        // Tapping outside the sheet does not close it. Only the close button or a hand-off to the
        // next dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        apiHandler.setTag("dateOfBirthVerificationDialog");
        closeButton = rootView.findViewById(R.id.iv_close);
        titleText = rootView.findViewById(R.id.tv_bank_name);
        errorText = rootView.findViewById(R.id.tv_error);
        bvnHintText = rootView.findViewById(R.id.tv_enter_your_bvn_hint);
        dayDigit1 = rootView.findViewById(R.id.tv_date1);
        dayDigit2 = rootView.findViewById(R.id.tv_date2);
        monthDigit1 = rootView.findViewById(R.id.tv_month1);
        monthDigit2 = rootView.findViewById(R.id.tv_month2);
        yearDigit1 = rootView.findViewById(R.id.tv_year1);
        yearDigit2 = rootView.findViewById(R.id.tv_year2);
        yearDigit3 = rootView.findViewById(R.id.tv_year3);
        yearDigit4 = rootView.findViewById(R.id.tv_year4);
        submitButton = rootView.findViewById(R.id.ll_btn_next);
        loadingView = rootView.findViewById(R.id.loadingView);
        submitText = rootView.findViewById(R.id.tv_btn_next);
        birthdayHint = rootView.findViewById(R.id.tv_nigeria_enter_your_date_of_birth_hint);
        bvnContainer = rootView.findViewById(R.id.ll_bvn_container);
        bvnFooter = rootView.findViewById(R.id.ll_have_no_bvn_number);
        birthdayHint.setVisibility(View.VISIBLE);
        bvnContainer.setVisibility(View.GONE);
        bvnFooter.setVisibility(View.GONE);
        birthdayLayout = rootView.findViewById(R.id.rl_birthday_container);
        bvnLayout = rootView.findViewById(R.id.rl_bvn_container);
        bvnInputView = rootView.findViewById(R.id.inputMethodView);
        // The keypad reports each edit to inputListener and accepts at most 11 characters, the
        // length that triggers the BVN upload.
        bvnInputView.setiInputEvent(inputListener);
        bvnInputView.setMaxLength(11);
        maskedBvnText = rootView.findViewById(R.id.tv_bvn_input_value);
        bindClickListeners();
        if (isNewVersion) {
            setButtonState(stateDisabled, MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text));
        } else {
            setButtonState(stateDisabled, MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_3));
        }
        titleText.setText(CommonUtils.isNullOrEmpty(displayName) ? "" : displayName);
        return rootView;
    }

    /**
     * onValue receives the whole current keypad value on each edit, not just the new key. It masks
     * the value for display and decides whether to upload it.
     */
    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            bvnNumber = value;
            try {
                bvnInputView.setInputValue(value);
                if (!CommonUtils.isNullOrEmpty(value)) {
                    // Show the first three digits and mask the following ones
                    if (value.length() <= 3) {
                        maskedBvnText.setText(value);
                    } else if (value.length() <= 4) {
                        StringBuilder maskedValue = new StringBuilder(value);
                        maskedValue.replace(3, value.length(), "*");
                        maskedBvnText.setText(maskedValue.toString());
                    } else if (value.length() <= 5) {
                        StringBuilder maskedValue = new StringBuilder(value);
                        maskedValue.replace(3, value.length(), "**");
                        maskedBvnText.setText(maskedValue.toString());
                    } else if (value.length() <= 6) {
                        StringBuilder maskedValue = new StringBuilder(value);
                        maskedValue.replace(3, value.length(), "***");
                        maskedBvnText.setText(maskedValue.toString());
                    } else if (value.length() <= 7) {
                        StringBuilder maskedValue = new StringBuilder(value);
                        maskedValue.replace(3, value.length(), "****");
                        maskedBvnText.setText(maskedValue.toString());
                    } else if (value.length() <= 8) {
                        StringBuilder maskedValue = new StringBuilder(value);
                        maskedValue.replace(3, value.length(), "*****");
                        maskedBvnText.setText(maskedValue.toString());
                    } else {
                        StringBuilder maskedValue = new StringBuilder(value);
                        maskedValue.replace(3, 8, "*****");
                        maskedBvnText.setText(maskedValue.toString());
                    }
                    // Only a complete 11-digit value is uploaded, and bvnVerified is set later by
                    // ApiHandleBVNUpData. A shorter value clears bvnVerified, and showStatus then
                    // disables the button in the old flow.
                    if (value.length() == 11) {
                        MelnofenApi.updateUserInfo(apiHandler, "bvn", value, "ApiHandleBVNUpData");
                    } else {
                        bvnVerified = false;
                        if (bvnVerifyAttempted) {
                            showStatus(MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_2));
                        } else {
                            showStatus(MyApp.appInstance.getResources().getString(R.string.date_of_birth_verification_dialog_text_3));
                        }
                    }
                } else {
                    // An empty value clears the flag and the masked text without refreshing the
                    // button.
                    bvnVerified = false;
                    maskedBvnText.setText("");
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 405);
            }
        }

        @Override
        public void onDone() {
            bvnInputView.setVisibility(View.GONE);
            setDialogHeight(dialogHeightLarge);
            if (bvnNumber != null && bvnNumber.length() == 11) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(MyApp.appInstance.getResources().getString(R.string.error_text));
                errorText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.error_text_color));
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int screenWidth = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setLayout(screenWidth, CommonUtils.dpToPx(MyApp.appInstance, dialogHeightSmall));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
