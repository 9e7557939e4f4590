/*
 * Runs a bottom dialog that collects an 11-digit BVN and a birth date, saves each to the user's
 * profile through MelnofenApi, and then asks the server to validate the BVN. Replies come back as
 * Message objects to the public ApiHandle methods whose names match the strings passed with each
 * API call. The flags birthDateSelected, bvnComplete and verificationPending decide whether the
 * confirm button is enabled. The loading flag stops other updates from replacing the loading look
 * until a reply clears it. A saved BVN or a successful validation refreshes the cached user info,
 * posts an event with what set to 47, and dismisses the dialog.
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
 * Listens both for its own view clicks and for the birth date picker's confirm callback, so both
 * kinds of input feed the same flags and button-state logic.
 */
public class BvnAndBirthVerificationDialog extends BaseDialogFragment implements View.OnClickListener, DateSelectBirthOfBvnVerificationDialog.OnBirthDateConfirmListener {
    private DateSelectBirthOfBvnVerificationDialog birthDatePicker;
    private RelativeLayout closeButton;
    private TextView titleText;
    private TextView dayDigit1;
    private TextView dayDigit2;
    private TextView monthDigit1;
    private TextView monthDigit2;
    private TextView yearDigit1;
    private TextView yearDigit2;
    private TextView yearDigit3;
    private TextView yearDigit4;
    private RelativeLayout bvnEditLayout;
    private LinearLayout chooseDateButton;
    private LoadingView loadingView;
    private TextView confirmButtonText;
    private LinearLayout confirmButton;
    private LineTextView bvnText;
    private InputMethodViewAddCard bvnInputView;
    private String bvnValue;
    /**
     * Button states accepted by updateButtonState; any other value leaves the button untouched
     * because the switch has no default branch.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * While true, updateButtonState ignores the enabled and disabled states; replies that end a
     * request set it back to false, through showStatusMessage or directly, before changing the
     * button.
     */
    private boolean loading = false;
    /**
     * Read from the arguments in onCreateView; it picks which WithdrawNgConfirmDialog factory is
     * used after bank account validation.
     */
    private boolean automaticMatch;

    private TextView errorText;

    private TextView infoText;
    private TextView placeholderText;
    private LinearLayout detailsLayoutA;
    private LinearLayout detailsLayoutB;
    /**
     * Set once a validation or bank validation reply arrives; after that the button text switches
     * from the verification-required string to the verification-successful one.
     */
    private boolean verifyAttempted = false;

    /**
     * Dialog heights in dp, converted to pixels by setDialogHeight: 348 when first shown, 567 with
     * the BVN keypad open, 510 after the keypad closes or validation fails, and 460 after
     * validation succeeds.
     */
    private int defaultHeightDp = 348;
    private int successHeightDp = 460;
    private int errorHeightDp = 510;
    private int extraHeightDp = 543;
    private int inputHeightDp = 567;


    /**
     * Keeps the full screen width and changes only the height; getDialog() must not be null, so
     * this is only valid while the dialog exists.
     */
    private void setDialogHeight(int heightDp) {
        Window window = getDialog().getWindow();

        if (window != null) {
            window.setLayout(DeviceUtils.getScreenWidth(), CommonUtils.dpToPx(MyApp.appInstance, heightDp));
        }
    }


    /**
     * Sets the text, colour, background and enabled state of the confirm button. Enabled and
     * disabled do nothing while loading is true, so callers clear loading first. The loading state
     * always applies and sets the flag, and it ignores its message argument in favour of the
     * loading string.
     */
    private void updateButtonState(int state, String message) {
        switch (state) {
            case stateEnabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    confirmButtonText.setText(message);
                    confirmButtonText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.alpha_white_60));
                    confirmButton.setBackgroundResource(R.drawable.button_history_selector);
                    confirmButton.setEnabled(true);

                }
                break;
            case stateDisabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    confirmButtonText.setText(message);
                    confirmButtonText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.default_c6c6c6c6));
                    confirmButton.setBackgroundResource(R.drawable.button_history_selector);
                    confirmButton.setEnabled(false);

                }
                break;
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                confirmButtonText.setText(MyApp.appInstance.getResources().getString(R.string.default_loading_text));
                confirmButtonText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.alpha_white_60));
                confirmButton.setBackgroundResource(R.drawable.button_loading_selector);
                confirmButton.setEnabled(false);
                loading = true;

                break;
        }
    }

    /**
     * Receives keypad input: onValue gets the whole current value, masks it for display and saves
     * it once it has 11 digits; onDone runs when the keypad is closed.
     */
    private ValueListener bvnInputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            // Kept so that onDone can check the length after the keypad closes.
            bvnValue = value;
            try {
                bvnInputView.setInputValue(value);
                if (!CommonUtils.isNullOrEmpty(value)) {
                    // keep the first three digits visible and mask up to five after them
                    if (value.length() <= 3) {
                        bvnText.setText(value);
                    } else if (value.length() <= 4) {
                        // Example: 1234 becomes 123*; each branch up to eight digits replaces
                        // everything after index 3 with one star per hidden digit.
                        StringBuilder str = new StringBuilder(value);
                        str.replace(3, value.length(), "*");
                        bvnText.setText(str.toString());
                    } else if (value.length() <= 5) {
                        StringBuilder str = new StringBuilder(value);
                        str.replace(3, value.length(), "**");
                        bvnText.setText(str.toString());
                    } else if (value.length() <= 6) {
                        StringBuilder str = new StringBuilder(value);
                        str.replace(3, value.length(), "***");
                        bvnText.setText(str.toString());
                    } else if (value.length() <= 7) {
                        StringBuilder str = new StringBuilder(value);
                        str.replace(3, value.length(), "****");
                        bvnText.setText(str.toString());
                    } else if (value.length() <= 8) {
                        StringBuilder str = new StringBuilder(value);
                        str.replace(3, value.length(), "*****");
                        bvnText.setText(str.toString());
                    } else {
                        // From nine digits on, only indices 3 to 7 are masked, so 12345678901
                        // shows as 123*****901 and the tail stays visible.
                        StringBuilder str = new StringBuilder(value);
                        str.replace(3, 8, "*****");
                        bvnText.setText(str.toString());
                    }

                    if (value.length() == 11) {
                        // Complete, so with a chosen date the confirm button starts the check.
                        bvnComplete = true;
                        showStatusMessage(MyApp.appInstance.getResources().getString(verifyAttempted ? R.string.default_verification_successful : R.string.default_verification_required));
                        // Sent on every change that reaches 11 digits; the reply goes to
                        // ApiHandleBVNUpData.
                        MelnofenApi.updateUserInfo(apiHandler, "bvn", value, "ApiHandleBVNUpData");
                    } else {
                        bvnComplete = false;

                        if (verifyAttempted) {
                            showStatusMessage(MyApp.appInstance.getResources().getString(R.string.default_verification_successful));
                        } else {
                            showStatusMessage(MyApp.appInstance.getResources().getString(R.string.default_verification_required));
                        }
                    }
                } else {
                    // Empty input clears the masked text but leaves the button state as it was,
                    // since showStatusMessage is not called.
                    bvnComplete = false;
                    bvnText.setText("");

                }
            } catch (Exception e) {
                // Any exception in masking or in the API call is logged through
                // CommonUtils.logError instead of propagating.
                CommonUtils.logError(e, 395);
            }

        }

        @Override
        public void onDone() {
            // Closing the keypad shrinks the dialog to 510 dp. Unless exactly 11 digits were
            // entered, it also shows the manual verification note in red.
            bvnInputView.setVisibility(View.GONE);
            setDialogHeight(errorHeightDp);
            if (bvnValue != null && bvnValue.length() == 11) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(MyApp.appInstance.getResources().getString(R.string.default_manual_verification_Info));
                errorText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.red_default_color));
            }

        }
    };

    /**
     * Stores the flag in the arguments bundle, which the fragment keeps across recreation;
     * onCreateView reads it back into automaticMatch.
     */
    public static BvnAndBirthVerificationDialog newInstance(boolean isAutomaticallyMatchesAmount) {
        BvnAndBirthVerificationDialog dialog = new BvnAndBirthVerificationDialog();
        Bundle args = new Bundle();
        args.putBoolean("isAutomaticallyMatchesAmount", isAutomaticallyMatchesAmount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Button gating flags. birthDateSelected is set only after the server accepts the birthday,
     * and bvnComplete tracks whether the input has 11 digits. verificationPending turns false
     * after a successful validation, so the button cannot be enabled again.
     */
    private boolean birthDateSelected = false;
    private boolean bvnComplete = false;
    private String birthdayValue;
    private boolean verificationPending=true;
    /**
     * Enables the button only when all three flags allow it, for example a saved date, 11 digits
     * and no validation yet; otherwise it disables it. It clears loading first so the change is
     * not ignored.
     */
    private void showStatusMessage(String message){
        if (birthDateSelected && bvnComplete && verificationPending) {
            loading =false;
            updateButtonState(stateEnabled, message);
        } else {
            loading =false;
            updateButtonState(stateDisabled, message);
        }
    }

    /**
     * Creates a new picker each time and registers this dialog as its listener; nothing is shown
     * if the fragment has no fragment manager.
     */
    private void showBirthDatePicker(){
        birthDatePicker = DateSelectBirthOfBvnVerificationDialog.newInstance();
        birthDatePicker.setListener(this);
        if (getFragmentManager() != null) {
            birthDatePicker.show(getFragmentManager(), "dateBirthDurPickerDialog");
        }
    }

    @Override
    public void onConfirm(String value) {
        birthdayValue = value;
        try {
            if (!CommonUtils.isNullOrEmpty(value)) {
                // expected format: dd/MM/yyyy
                String[] dateElements = value.split("/");

                // Needs two day characters, two month characters and four year characters; a
                // shorter part throws, the catch logs it, and boxes filled before the throw keep
                // their new text. Example: 07/03/1990 fills 0 7, 0 3 and 1 9 9 0.
                if (dateElements.length >= 3) {
                    char[] digitDay = dateElements[0].toCharArray();
                    dayDigit1.setText(String.valueOf(digitDay[0]));
                    dayDigit2.setText(String.valueOf(digitDay[1]));

                    char[] digitMonth = dateElements[1].toCharArray();
                    monthDigit1.setText(String.valueOf(digitMonth[0]));
                    monthDigit2.setText(String.valueOf(digitMonth[1]));

                    char[] digitYear = dateElements[2].toCharArray();
                    yearDigit1.setText(String.valueOf(digitYear[0]));
                    yearDigit2.setText(String.valueOf(digitYear[1]));
                    yearDigit3.setText(String.valueOf(digitYear[2]));
                    yearDigit4.setText(String.valueOf(digitYear[3]));
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 400);
        }
        // The button stays in the loading state while the update that follows the chosen date
        // is running.
        updateButtonState(stateLoading, "");
        // Sent even when the value was empty or failed to parse; ApiHandleBirthDayUpData ends the
        // loading state.
        MelnofenApi.updateUserInfo(apiHandler, "birthday", value, "ApiHandleBirthDayUpData");
    }


    /**
     * Only a successful reply with data updates the stored login: the UserInfo is serialized with
     * fastjson and passed to UserUtils.login. Any other reply leaves the stored user unchanged.
     */
    private void userInfoMethod(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;

            if (response.result == 1) {
                if (response.data != null) {
                    UserInfo userInfo = (UserInfo) response.data;
                    String userInfoString = com.alibaba.fastjson.JSON.toJSONString(userInfo);
                    UserUtils.login(userInfoString);
                }
            }
        }
    }

    /**
     * Reply to the BVN save. On success it fetches fresh user info, which goes to
     * ApiHandleGetUserInfo. On failure it shows the server text as a toast if there is any, and a
     * reply with arg1 other than 1 does nothing.
     */
    public void ApiHandleBVNUpData(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleGetUserInfo");
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info))
                    ToastUtil.showMessage(response.info);
            }
        }
    }

    /**
     * Reply to validateBvn. Any reply with arg1 equal to 1 sets verifyAttempted and leaves the
     * button disabled. Success also clears verificationPending and fetches user info, which leads
     * to dismissal.
     */
    public void ApiHandleBVNVerify(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;

            verifyAttempted = true;
            if (response.result == 1) {
                verificationPending = false;
                loading =false;
                updateButtonState(stateDisabled,MyApp.appInstance.getResources().getString(R.string.default_verification_successful));
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleGetUserInfoBvnVerification");
                setDialogHeight(successHeightDp);
            } else {
                loading =false;
                updateButtonState(stateDisabled,MyApp.appInstance.getResources().getString(R.string.default_verification_successful));
                // Result 1027 and every other failure both show the server's info text in red, or
                // an empty line when there is none, and then the dialog grows to 510 dp.
                if (response.result == 1027) {
                    errorText.setVisibility(View.VISIBLE);
                    String errorMessage ="";
                    if (!CommonUtils.isNullOrEmpty(response.info))
                        errorMessage = response.info;
                    errorText.setText(errorMessage);
                    errorText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.red_default_color));
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    String errorMessage ="";
                    if (!CommonUtils.isNullOrEmpty(response.info))
                        errorMessage = response.info;
                    errorText.setText(errorMessage);
                    errorText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.red_default_color));
                }

                setDialogHeight(errorHeightDp);
            }
        } else {
            // With arg1 other than 1, the button is enabled again so the user can retry.
            loading =false;
            updateButtonState(stateEnabled,MyApp.appInstance.getResources().getString(R.string.default_verification_required));
        }
    }

    /**
     * A saved birthday only marks the date as chosen; the BVN is saved on its own once all 11
     * digits are typed, which ends in the user info refresh and dismissal.
     */
    public void ApiHandleBirthDayUpData(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                birthDateSelected = true;
            } else {
                // On failure, birthDateSelected keeps its previous value, so a date accepted
                // earlier still counts.
                ToastUtil.showMessage(response.info);
            }
        }
        // Runs after every reply that reaches this method, including failures, so the loading
        // state started in onConfirm ends here.
        showStatusMessage(MyApp.appInstance.getResources().getString(verifyAttempted ? R.string.default_verification_successful : R.string.default_verification_required));
    }

    /**
     * Reply to a bank account validation. A reply with arg1 equal to 1 sets verifyAttempted and
     * enables the button before the result is checked. Success opens the withdrawal confirmation
     * and dismisses this dialog.
     */
    public void ApiHandleGetPaystackValidateBankAccountAfterBvnVerification(Message msg) {
        if (msg.arg1 == 1) {
            loading =false;
            verifyAttempted = true;
            updateButtonState(stateEnabled,MyApp.appInstance.getResources().getString(R.string.default_verification_successful));
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // The data is cast to a fastjson JSONObject; a null object leaves this dialog open
                // and shows nothing.
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) response.data;

                if (responseData != null) {
                    String amount = responseData.getString("amount");
                    String accountNumber = responseData.getString("accountNumber");
                    String bankCode = responseData.getString("bankCode");
                    String bankName = responseData.getString("bankName");
                    String transferRecipientId = responseData.getString("transferRecipientId");
                    String accountName = responseData.getString("accountName");
                    String fee = responseData.getString("fee");
                    DialogFragment dialog;
                    // With automaticMatch set, newInstanceWithInfo is used with the extra "failed"
                    // argument; otherwise the plain factory is used. Both receive the same six
                    // values.
                    if (automaticMatch) {
                        dialog = WithdrawNgConfirmDialog.newInstanceWithInfo(amount, fee, bankName, accountNumber,
                                accountName, transferRecipientId, "failed");
                    } else {
                        dialog = WithdrawNgConfirmDialog.newInstance(amount, fee, bankName, accountNumber,
                                accountName, transferRecipientId);
                    }
                    if (getFragmentManager() != null) {
                        dialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                    }
                    // Dismissed even when there was no fragment manager to show the confirmation.
                    this.dismiss();
                }
            } else {
                // Failure text goes to a TwoFieldMessageDialog while an activity is attached, and
                // to a toast otherwise; empty info shows nothing.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                        dialog.setMessage(response.info);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        }else{
            // With arg1 other than 1, only the button is restored.
            loading =false;
            updateButtonState(stateEnabled,MyApp.appInstance.getResources().getString(R.string.default_verification_successful));
        }
    }

    /**
     * Runs after the BVN save. Whatever the reply, it updates the stored user when it can, posts a
     * Message with what 47 through EventBusHelper, and dismisses the dialog.
     */
    public void ApiHandleGetUserInfo(Message msg) {
        userInfoMethod(msg);
        Message chooseBankEvent = new Message();
        chooseBankEvent.what = 47;
        EventBusHelper.sendEvent(chooseBankEvent);
        this.dismiss();
    }

    /**
     * Same steps as ApiHandleGetUserInfo, reached after a successful validation.
     */
    public void ApiHandleGetUserInfoBvnVerification(Message msg) {
        userInfoMethod(msg);
        Message chooseBankEvent = new Message();
        chooseBankEvent.what = 47;
        EventBusHelper.sendEvent(chooseBankEvent);
        this.dismiss();
    }

    /**
     * Routes all four clickable views to onClick; onCreateView calls it once the views have been
     * found.
     */
    public void bindClickListeners() {
        closeButton.setOnClickListener(this);
        bvnEditLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        chooseDateButton.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied; onStart sets the
        // window size instead.
        View view = inflater.inflate(R.layout.nigeria_withdraw_bvn_birth_verifiation_dialog_layout, null);
        // getArguments() must not be null, which holds when the dialog is created through
        // newInstance.
        automaticMatch = getArguments().getBoolean("isAutomaticallyMatchesAmount");
        // Taps outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);

        apiHandler.setTag("BvnAndBirthVerificationDialog");

        closeButton = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_close_btn);
        infoText = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_info_t);
        errorText = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_error_t);
        titleText = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_title_t);
        dayDigit1 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_r_day_t);
        dayDigit2 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_r_day1_t);
        monthDigit1 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_month_t);
        monthDigit2 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_month1_t);
        yearDigit1 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_year_t);
        yearDigit2 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_year1_t);
        yearDigit3 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_year2_t);
        yearDigit4 = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_date_year3_t);
        confirmButton = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm_btn);
        loadingView = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm_btn_loading);
        confirmButtonText = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm_btn_loading_t);

        placeholderText = view.findViewById(R.id.nigeria_withdraw_custom_nuban_CreateLinkBank_two_field_dailog_ffnow_t);
        detailsLayoutA = view.findViewById(R.id.nigeria_withdraw_custom_nuban_CreateLinkBank_t1_detail_layout);
        detailsLayoutB = view.findViewById(R.id.nigeria_withdraw_custom_nuban_CreateLinkBank_t2_detail_layout);

        // The placeholder is shown and both detail layouts are hidden from the start; nothing else
        // in this class changes them.
        placeholderText.setVisibility(View.VISIBLE);
        detailsLayoutA.setVisibility(View.GONE);
        detailsLayoutB.setVisibility(View.GONE);

        chooseDateButton = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm2_btn);
        bvnEditLayout = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_edit_layout);
        bvnInputView = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_input_view);
        // The keypad reports through bvnInputListener and accepts at most 11 characters, which
        // matches the length checks in onValue and onDone.
        bvnInputView.setiInputEvent(bvnInputListener);
        bvnInputView.setMaxLength(11);
        bvnText = view.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_birth_year_number_t);

        bindClickListeners();
        // Starts disabled because no date or BVN has been saved yet.
        updateButtonState(stateDisabled, MyApp.appInstance.getResources().getString(R.string.default_verification_required));
        return view;
    }


    /**
     * Runs each time the fragment starts, so it resets the height to 348 dp. It also anchors the
     * window to the bottom and makes the window background transparent so the layout's own
     * background shows.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, defaultHeightDp));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four views registered in bindClickListeners.
        switch (v.getId()) {
            case R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_close_btn:
                this.dismiss();
                break;
            case R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm_btn:
                // Validation needs a BVN in the cached user info; without one it only shows a
                // toast and leaves the button as it is.
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo == null || TextUtils.isEmpty(userInfo.bvn)) {
                    ToastUtil.showMessage("Your BVN and Date of Birth can not be changed.");
                    break;
                } else {
                    updateButtonState(stateLoading, "");
                    MelnofenApi.validateBvn(apiHandler, "ApiHandleBVNVerify");
                }
                break;

            // Any error text is hidden before the date picker opens.
            case R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm2_btn:
                errorText.setVisibility(View.GONE);
                showBirthDatePicker();
                break;
            // Showing the keypad grows the dialog to 567 dp and hides the error text; onDone
            // shrinks it again.
            case R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_edit_layout:
                bvnInputView.setVisibility(View.VISIBLE);
                setDialogHeight(inputHeightDp);
                errorText.setVisibility(View.GONE);
                break;


        }
    }


}
