/*
 * Collects a bank and an account number from the user and starts a deposit of payAmount, falling
 * back to other payment paths when the bank deposit is refused. The user picks a bank in
 * SelectABankDialog, whose choice returns through onActivityResult, and types the account into a
 * watched EditText. The submit button is enabled only when both are present. Submitting calls
 * depositPaystackBank. Each request passes a string equal to the name of one of the Api handler
 * methods below, which receive the reply as a Message. The reply's status opens a follow-up
 * dialog, or leads to a Flutter deposit, a USSD-code dialog or a bank-transfer dialog. Event-bus
 * messages 19, 33 and 37 close the dialog.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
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
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.model.PaystackResponses.BankItem2;
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.BankAuthenticationDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardOtpDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPhoneDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPinDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.OneTimeSetupDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PayPendingDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.keyboard.KeyboardHelper;
import com.melnofen.android.widget.watcher.CardNumberFormatWatcher;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-anchored dialog fragment that listens to its own clicks, to the account-number watcher
 * and to keyboard show and hide.
 */
public class AddYourBankAccountDialog extends BaseDialogFragment implements View.OnClickListener, CardNumberFormatWatcher.CardNumberFormatListener, KeyboardHelper.KeyboardListener {
    private int initialHeight = 424;
    /**
     * Window height in dp, converted to pixels in onStart.
     */
    private int dialogHeightDp = 318;
    /**
     * Amount to deposit, shown on the submit button and sent with every deposit request as a
     * string.
     */
    private int payAmount;
    private TextView bankNameText;
    private LinearLayout bankSelectLayout;
    private ImageView bankLogo;
    private LinearLayout inputLayout;
    private EditText accountEdit;
    private ImageView clearButton;
    private TextView errorText;

    /**
     * Submit-button states passed to updateSubmitState; they are constant variables, so they can
     * serve as switch case labels.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;

    /**
     * While true, updateSubmitState ignores the disabled and enabled states, so a pending request
     * keeps the processing look until a handler resets this flag.
     */
    private boolean isLoading = false;
    /**
     * True only when the watcher reports an account string of exactly 12 characters.
     */
    private boolean isAccountValid = false;
    /**
     * Set once a bank comes from the arguments or from a backend-handled choice in
     * onActivityResult; cleared when a selection returns nothing.
     */
    private boolean hasSelectedBank = false;

    private LinearLayout submitLayout;
    private LoadingView loadingView;
    private TextView submitText;

    private RelativeLayout closeLayout;

    private KeyboardHelper keyboardProvider;

    /**
     * Raw bank list from the deposit-banks request; its string form is handed to SelectABankDialog
     * and re-parsed in onActivityResult, so indexes chosen there refer to this list.
     */
    private ArrayList banks = new ArrayList<>();
    /**
     * USSD bank list, passed only to SelectABankDialog; it stays empty if the USSD request fails.
     */
    private ArrayList ussdBanks = new ArrayList<>();

    /**
     * Index of the chosen bank in banks, or -1 when none was chosen.
     */
    private int bankPosition = -1;
    private String bankName;
    private String bankCode;
    /**
     * Last text reported by the watcher; submit reads the EditText directly instead.
     */
    private String inputNumber;
    /**
     * Account number with spaces removed, set on submit and reused by the Zenith/Sterling Flutter
     * fallback.
     */
    private String formattedNumber;
    private TextView titleText;
    /**
     * When true, the close button asks for confirmation before closing.
     */
    private boolean retainPop;

    /**
     * Exit confirmation, created once on first use and reused.
     */
    private MessageDialog2 confirmDialog;

    private SelectABankDialog selectBankDialog;
    private PaymentErrorDialog failedDialog;
    private DepositErrorDialog processingDialog;
    private LinearLayout bankListLayout;
    private LinearLayout loadingLayout;


    /**
     * Packs the arguments read in onCreateView. bankName and bankCode are read back only when
     * bankPosition is not -1, so a caller passing -1 starts with no bank selected.
     */
    public static AddYourBankAccountDialog newInstance(int payAmount, Boolean retainPop, String bankName, String bankCode, int bankPosition) {
        AddYourBankAccountDialog dialog = new AddYourBankAccountDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", payAmount);
        bundle.putInt("mPosition", bankPosition);
        bundle.putBoolean("mIsRetainPop", retainPop);
        bundle.putString("bankName", bankName);
        bundle.putString("bankCode", bankCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Called by the watcher on each text change. A non-empty value shows the clear button and sets
     * validity by length, for example 12 characters is valid and 11 is not. An empty value resets
     * loading and disables submit outright, since there is nothing to pay from.
     */
    @Override
    public void onCardNumberChanged(String accountNumber) {
        inputNumber = accountNumber;
        try {
            if (!CommonUtils.isNullOrEmpty(accountNumber)) {
                clearButton.setVisibility(View.VISIBLE);
                // Validity looks only at length, not at the bank, which refreshSubmitState checks
                // separately.
                isAccountValid = accountNumber.length() == 12;

                refreshSubmitState();
            } else {
                isAccountValid = false;
                clearButton.setVisibility(View.GONE);
                isLoading = false;
                updateSubmitState(stateDisabled, String.valueOf(payAmount));
            }
        } catch (Exception e) {
            // Errors are logged with a fixed code instead of being thrown out of the text
            // callback.
            CommonUtils.logError(e, 374);
        }
    }

    /**
     * Builds the view, reads the arguments, wires the watcher and listeners and starts the two
     * list requests through setListeners. Submit starts disabled even when a bank is preselected,
     * because no account has been typed yet.
     */
    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_add_your_bank_account, null);

        Bundle bundle = getArguments();
        this.payAmount = bundle.getInt("payAmount");
        this.bankPosition = bundle.getInt("mPosition");
        this.retainPop = bundle.getBoolean("mIsRetainPop");
        // Sets the tag on the shared apiHandler used by every request this dialog makes.
        apiHandler.setTag("addYourBankAccountDialog");
        // Outside touches are ignored so that closing always goes through closeLayout and its
        // optional confirmation.
        getDialog().setCanceledOnTouchOutside(false);

        closeLayout = rootView.findViewById(R.id.closeLayout);
        // The keyboard helper needs an activity; without one it stays null and onDismiss skips its
        // release.
        if (getActivity() != null){
            this.keyboardProvider = KeyboardHelper.create(getActivity());
            this.keyboardProvider.setKeyboardListener(this);
        }

        bankNameText = rootView.findViewById(R.id.bankNameText);
        bankSelectLayout = rootView.findViewById(R.id.bankSelectLayout);
        bankLogo = rootView.findViewById(R.id.bankLogo);
        inputLayout = rootView.findViewById(R.id.inputLayout);
        accountEdit = rootView.findViewById(R.id.accountEdit);
        clearButton = rootView.findViewById(R.id.clearButton);
        errorText = rootView.findViewById(R.id.errorText);
        titleText = rootView.findViewById(R.id.titleText);

        // Formats the account input in groups of 4 with a limit of 12, and reports each change to
        // onCardNumberChanged.
        CardNumberFormatWatcher moneyWatcher = new CardNumberFormatWatcher(accountEdit, 4);
        moneyWatcher.setMaxLength(12);
        moneyWatcher.setListener(this);
        accountEdit.addTextChangedListener(moneyWatcher);

        submitLayout = rootView.findViewById(R.id.submitLayout);
        loadingView = rootView.findViewById(R.id.loadingView);
        submitText = rootView.findViewById(R.id.submitText);
        bankListLayout = rootView.findViewById(R.id.bankListLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        // The bank list stays hidden behind the loading layout until ApiHandlePaystackDepositBanks
        // receives a successful reply.
        bankListLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        setListeners();
        updateSubmitState(stateDisabled, String.valueOf(this.payAmount));
        // Matched by the unregister calls in onDismiss() and onDestroyView().
        EventBusHelper.register(this);
        // A preselected bank shows its name and logo right away and counts as selected without
        // re-checking the backend flag.
        if (this.bankPosition != -1) {
            this.bankName = bundle.getString("bankName");
            this.bankCode = bundle.getString("bankCode");

            bankLogo.setVisibility(View.VISIBLE);
            bankNameText.setText(CommonUtils.isNullOrEmpty(bankName) ? "" : bankName);
            if (getActivity() != null){
                Glide.with(getActivity())
                        .load(CommonUtils.getBankImageUrl(bankCode))
                        .into(bankLogo);
            }
            hasSelectedBank = true;
        }
        return rootView;
    }




    /**
     * Registers this dialog as click listener for the five controls, styles the input on focus
     * changes and fires the bank-list and USSD-list requests. It runs once from onCreateView, so
     * the lists load once per view.
     */
    public void setListeners(){
        closeLayout.setOnClickListener(this);
        accountEdit.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        bankSelectLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);

        // Both focus branches hide the error and set the same hint. Focus uses the accent frame
        // and shows the title in the secondary color; losing focus returns to the plain frame and
        // the gray title.
        this.accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputLayout.setBackgroundResource(R.drawable.round_input_accent);
                    errorText.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.title_color_sec));
                    accountEdit.setHint(MyApp.appInstance.getResources().getString(R.string.deposit_account_number_guide));
                } else {
                    inputLayout.setBackgroundResource(R.drawable.round_input);
                    accountEdit.setHint(MyApp.appInstance.getResources().getString(R.string.deposit_account_number_guide));
                    errorText.setVisibility(View.GONE);
                    titleText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.title_color_gray));
                }
            }
        });

        // The two requests are independent; each reply fills its own list, banks or ussdBanks.
        MelnofenApi.getPaystackDepositBanks(this.apiHandler, "ApiHandlePaystackDepositBanks");
        MelnofenApi.getPaystackUssds(this.apiHandler, "ApiHandlerGetPaystackBanksUssd");
    }




    /**
     * Shows an input error by setting the frame drawable, the error visibility and the message and
     * color from resource ids.
     */
    private void showStatus(int input, int visibility, int error, int color){
        this.inputLayout.setBackgroundResource(input);
        this.errorText.setVisibility(visibility);
        this.errorText.setText(this.getResources().getString(error));
        this.errorText.setTextColor(this.getResources().getColor(color));
    }

    /**
     * Renders one of the three submit states. Disabled and enabled show the formatted amount and
     * differ only in text color and clickability. Loading shows the spinner and the processing
     * text and sets isLoading.
     */
    private void updateSubmitState(int state, String amount) {
        switch (state) {
            case stateDisabled:
                // Skipped while loading, so callers must clear isLoading first for the button to
                // change.
                if (!isLoading) {
                    this.loadingView.setVisibility(View.GONE);
                    // "0" is shown as-is. Any other amount is parsed as a float and formatted with
                    // the grouping pattern #,##0. The loading case never reads amount, which is
                    // why submit can pass null.
                    this.submitText.setText(String.format(this.getResources().getString(R.string.deposit_confirmation_pay_amount), (!amount.equals("0")) ? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0") : "0"));
                    this.submitText.setTextColor(this.getResources().getColor(R.color.status_text_gray_color));
                    this.submitLayout.setBackgroundResource(R.drawable.round_button);
                    this.submitLayout.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!isLoading) {
                    this.loadingView.setVisibility(View.GONE);
                    this.submitText.setText(String.format(this.getResources().getString(R.string.deposit_confirmation_pay_amount), (!amount.equals("0")) ? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0") : "0"));
                    this.submitText.setTextColor(this.getResources().getColor(R.color.gray_text_color));
                    this.submitLayout.setBackgroundResource(R.drawable.round_button);
                    this.submitLayout.setEnabled(true);
                }
                break;
            // The button is disabled here, so repeat taps cannot send a second deposit while one
            // is pending.
            case stateLoading:
                isLoading = true;
                this.loadingView.setVisibility(View.VISIBLE);
                this.submitText.setText(this.getResources().getString(R.string.processing));
                this.submitText.setTextColor(this.getResources().getColor(R.color.gray_text_color));
                this.submitLayout.setBackgroundResource(R.drawable.round_button_loading);
                this.submitLayout.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    /**
     * Enables submit only when the account is valid and a bank is selected. It does nothing while
     * a request is pending.
     */
    private void refreshSubmitState(){
        if (isLoading) {
            return;
        }
        if (this.isAccountValid && this.hasSelectedBank){
            isLoading = false;
            updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
        } else {
            isLoading = false;
            updateSubmitState(stateDisabled, String.valueOf(this.payAmount));
        }
    }

    /**
     * The dialog is created once and reused. A non-empty message is applied on every call.
     */
    private void showFailedDialog(String message){
        if (getActivity() != null) {
            if (failedDialog == null) {
                failedDialog = new PaymentErrorDialog(getActivity());
            }
            if (!CommonUtils.isNullOrEmpty(message))
                failedDialog.setMessage(message);
            failedDialog.show();
        }
    }

    /**
     * Created once and reused. Shown for any deposit status that no branch recognizes.
     */
    private void showProcessingDialog(){
        if (getActivity() != null) {
            if (processingDialog == null) {
                processingDialog = new DepositErrorDialog(getActivity());
            }
            processingDialog.show();
        }
    }

    private void dismissConfirmDialog(){
        if (this.confirmDialog != null){
            this.confirmDialog.cancel();
        }
    }

    /**
     * Handles the confirmation buttons: the right one closes the confirmation and this dialog, the
     * left one closes only the confirmation.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_right_button:
                    dismissConfirmDialog();
                    AddYourBankAccountDialog.this.dismiss();
                    break;
                case R.id.dialog_left_button:
                    dismissConfirmDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The caller in onClick checks for an activity before calling, since the dialog is built only
     * when one is present.
     */
    private void showConfirmDialog(){
        if (confirmDialog == null && getActivity() != null) {
            confirmDialog = new MessageDialog2(getActivity(), clickListener);
            confirmDialog.setTitleText(this.getResources().getString(R.string.alert));
            confirmDialog.setLeftButtonText(this.getResources().getString(R.string.cancel));
            confirmDialog.setRightButtonText(this.getResources().getString(R.string.deposit_process_exit_button_text));
        }
        confirmDialog.show();
    }

    /**
     * Handles the Flutter deposit tried for Zenith and Sterling banks. Success routes the status
     * like ApiHandlePaystackBankDeposit but resets submit first. A refused result moves on to the
     * USSD-card lookup with loading still on. A failed transport resets submit.
     */
    public void ApiHandleGetFlutterBankDeposit(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // Submit is re-enabled before routing, so it is usable again under whichever
                // follow-up dialog opens.
                isLoading = false;
                updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
                JSONObject responseData = (JSONObject) response.data;
                String reference = responseData.getString("reference");
                String status = responseData.getString("status");
                String displayText = responseData.getString("display_text");
                String urlString = responseData.getString("url");

                // A null or empty status opens nothing. Matching is case-insensitive. Null
                // reference, display text or bank name reach the follow-up dialogs as empty
                // strings.
                if (!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment enterCardPinDialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            enterCardPinDialog.show(getFragmentManager(), "enterCardPinDialog");
                        }

                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment addYourCardPhone = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            addYourCardPhone.show(getFragmentManager(), "addYourCardPhone");
                        }
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment oneTimeSetupDialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            oneTimeSetupDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment addYourCardOtp = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            addYourCardOtp.show(getFragmentManager(), "addYourCardOtp");
                        }
                    } else if (status.equalsIgnoreCase("success")) {
                        // Event 19 also reaches this dialog through onEvent, which dismisses it.
                        Message broadcast = new Message();
                        broadcast.what = 19;
                        EventBusHelper.sendEvent(broadcast);
                    } else if (status.equalsIgnoreCase("pending")) {

                        DialogFragment payPendingDialog = PayPendingDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            payPendingDialog.show(getFragmentManager(), "payPendingDialog");
                        }
                    } else if (status.equalsIgnoreCase("failed")) {
                        showFailedDialog(displayText);
                    } else if (status.equalsIgnoreCase("open_url")) {

                        // The URL opens in BankAuthenticationDialog, shown on the activity's
                        // fragment manager rather than this fragment's.
                        if (getActivity() != null) {
                            if (!CommonUtils.isNullOrEmpty(urlString)) {
                                if (getActivity() != null) {
                                    if (!CommonUtils.isNullOrEmpty(urlString)) {
                                        BankAuthenticationDialog depositInfoDialog = BankAuthenticationDialog.newInstance(urlString, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                                        depositInfoDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Any other non-empty status shows the shared processing dialog.
                        showProcessingDialog();
                    }
                }
            }
           else {
               // Falls back to the USSD list, whose reply is handled by
               // ApiHandlerGetPaystackBanksCard.
               MelnofenApi.getPaystackUssds(this.apiHandler, "ApiHandlerGetPaystackBanksCard");
            }
        } else {
            // Here arg1 is not 1, so no response is read; submit is re-enabled for another try.
            isLoading = false;
            updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
        }
    }


    /**
     * Handles the main bank deposit reply. Result 1 routes on the status and then re-enables
     * submit. Result 20020 tries Flutter for Zenith or Sterling and the USSD-card lookup for every
     * other bank. Any other result goes straight to the USSD-card lookup. In both fallbacks
     * loading stays on until the next handler resets it.
     */
    public void ApiHandlePaystackBankDeposit(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                String reference = responseData.getString("reference");
                String status = responseData.getString("status");
                String displayText = responseData.getString("display_text");
                String urlString = responseData.getString("url");

                // Each recognized status opens its own follow-up dialog with the same status,
                // reference, display text, bank name and amount. "failed" shows the text in the
                // reusable error dialog.
                if (!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment enterCardPinDialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            enterCardPinDialog.show(getFragmentManager(), "enterCardPinDialog");
                        }

                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment addYourCardPhone = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            addYourCardPhone.show(getFragmentManager(), "addYourCardPhone");
                        }
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment oneTimeSetupDialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            oneTimeSetupDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment addYourCardOtp = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            addYourCardOtp.show(getFragmentManager(), "addYourCardOtp");
                        }
                    } else if (status.equalsIgnoreCase("success")) {
                        // Posting 19 makes this dialog's own onEvent dismiss it.
                        Message broadcast = new Message();
                        broadcast.what = 19;
                        EventBusHelper.sendEvent(broadcast);
                    } else if (status.equalsIgnoreCase("pending")) {

                        DialogFragment payPendingDialog = PayPendingDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            payPendingDialog.show(getFragmentManager(), "payPendingDialog");
                        }
                    } else if (status.equalsIgnoreCase("failed")) {
                        showFailedDialog(displayText);
                    } else if (status.equalsIgnoreCase("open_url")) {

                        if (getActivity() != null) {
                            if (!CommonUtils.isNullOrEmpty(urlString)) {
                                if (getActivity() != null) {
                                    if (!CommonUtils.isNullOrEmpty(urlString)) {
                                        BankAuthenticationDialog depositInfoDialog = BankAuthenticationDialog.newInstance(urlString, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                                        depositInfoDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                                    }
                                }
                            }
                        }
                    }
                    else {
                        showProcessingDialog();
                    }
                }


                // Runs after whichever branch ran, including the case where the status was empty.
                isLoading = false;
                updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
            } else if (response.result == 20020) {
                // Sends the same amount, bank and cleaned account number through the Flutter
                // deposit, answered by ApiHandleGetFlutterBankDeposit.
                if (this.bankName.equals("Zenith Bank") || this.bankName.equals("Sterling Bank")){
                    //envoke zenith or sterling bank
                    MelnofenApi.depositPaystackFlutter(this.apiHandler, String.valueOf(this.payAmount), this.bankCode, formattedNumber, this.bankName, "ApiHandleGetFlutterBankDeposit");
                } else {
                    //envoke card ussd json
                    MelnofenApi.getPaystackUssds(this.apiHandler, "ApiHandlerGetPaystackBanksCard");
                }
            } else {
                // Both branches make the same USSD-card request.
                if (this.bankName.equals("Zenith Bank") || this.bankName.equals("Sterling Bank")){
                    MelnofenApi.getPaystackUssds(this.apiHandler, "ApiHandlerGetPaystackBanksCard");

                } else {
                    MelnofenApi.getPaystackUssds(this.apiHandler, "ApiHandlerGetPaystackBanksCard");
                }
            }
        } else {
            // Here arg1 is not 1, so no response is read; the pending state is cleared.
            isLoading = false;
            updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
        }
    }

    /**
     * Stores the deposit bank list. A successful reply reveals the list layout even when the list
     * is empty, and then the server's info text is shown instead. A failed request leaves the
     * loading layout visible.
     */
    public void ApiHandlePaystackDepositBanks(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // Swaps the loading placeholder for the bank list as soon as the request succeeds.
                bankListLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                ArrayList accounts = (ArrayList)response.data;
                // A non-empty reply replaces the list; an empty one keeps the previous contents.
                if (accounts != null && accounts.size() > 0){
                    this.banks.clear();
                    this.banks = accounts;
                } else {
                    if (!CommonUtils.isNullOrEmpty(response.info))
                    ToastUtil.showMessage(response.info);
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info))
                ToastUtil.showMessage(response.info);
            }
        }
    }

    /**
     * Picks the next payment path from the USSD list. If an entry's bank name equals bankName, it
     * opens ChangeUssdCodePayDialog with that entry's type and the full list. If no entry matches,
     * or the list or bankName is empty, it requests the bank-transfer details handled by
     * ApiHandlerDepositWithBankTransferCard. Submit is re-enabled in every case.
     */
    public void ApiHandlerGetPaystackBanksCard(Message msg){
        if (msg.arg1 == 1){
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1){
                boolean isAvailableDialog = false;

                ArrayList  banksCard = (ArrayList)response.data;
                // With no bank name there is nothing to match, so this goes straight to bank
                // transfer.
                if (banksCard != null && banksCard.size() > 0 && !CommonUtils.isNullOrEmpty(bankName)){
                    List<BankItem3> ussdBankItems = JSON.parseArray(banksCard.toString(), BankItem3.class);
                    // The loop does not stop at the first match, so duplicate names would each
                    // open a dialog.
                    for (int i = 0; i < ussdBankItems.size(); i++){
                        if (ussdBankItems.get(i).getBankName().equals(this.bankName)){
                            isAvailableDialog = true;
                            String bankType = ussdBankItems.get(i).getType();
                            DialogFragment dialog = ChangeUssdCodePayDialog.newInstance(this.payAmount, bankType,
                                    ussdBankItems.get(i).getBankName(), MyApp.appInstance.getResources().getString(R.string.deposit_transaction_status_pending_status),
                                    MyApp.appInstance.getResources().getString(R.string.deposit_extension_guide), MyApp.appInstance.getResources().getString(R.string.want_to_use_bank_transfer),
                                    banksCard.toString());
                            if (getFragmentManager() != null) {
                                dialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                            }
                        }
                    }
                    // The bank-transfer request is made only when no entry matched.
                    if (!isAvailableDialog){
                        MelnofenApi.depositFlutterBankTransfer(this.apiHandler, String.valueOf(this.payAmount), "ApiHandlerDepositWithBankTransferCard");
                    }
                } else {
                    MelnofenApi.depositFlutterBankTransfer(this.apiHandler, String.valueOf(this.payAmount), "ApiHandlerDepositWithBankTransferCard");
                }

                // This runs right after the requests are sent, not after their replies.
                isLoading = false;
                updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
            }
           else {
               isLoading = false;
                updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
            }
        } else {
            isLoading = false;
            updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
        }
    }

    /**
     * The bank-transfer fallback: shows the transfer account, bank and reference to pay into.
     */
    public void ApiHandlerDepositWithBankTransferCard(Message msg) {
        // Only a transport success with result 1 is acted on; any other reply is ignored here.
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).result == 1) {
            JSONObject data = (JSONObject) ((ApiResponse) msg.obj).data;
            if (data != null && getFragmentManager() != null) {
                // Empty fields are passed as empty strings; the two tip texts come from app
                // resources.
                ChangeInstantTransferPayDialog.newInstance(String.valueOf(payAmount),
                        CommonUtils.isNullOrEmpty(data.getString("transfer_account")) ? "" : data.getString("transfer_account"),
                        CommonUtils.isNullOrEmpty(data.getString("transfer_bank")) ? "" : data.getString("transfer_bank"),
                        CommonUtils.isNullOrEmpty(data.getString("reference")) ? "" : data.getString("reference"),
                        MyApp.appInstance.getResources().getString(R.string.transfer_tips),
                        MyApp.appInstance.getResources().getString(R.string.keep_balance_tips))
                        .show(getFragmentManager(), "ChangeInstantTransfer");
                // Closes this dialog once the transfer dialog has been shown; without data or a
                // fragment manager it stays open.
                dismiss();
            }
        }
    }

    /**
     * Stores the USSD bank list for SelectABankDialog; a failed or empty reply keeps the previous
     * list.
     */
    public void ApiHandlerGetPaystackBanksUssd(Message msg){
        if (msg.arg1 == 1){
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1){
                ArrayList ussds = (ArrayList)response.data;
                // The list held before replacement is cleared first, then the reference points to
                // the reply's list.
                if (ussds != null && ussds.size() > 0) {
                    this.ussdBanks.clear();
                    this.ussdBanks = ussds;
                }
            }
        }
    }


    /**
     * Unregisters from the event bus and releases the keyboard helper when the dialog closes.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBusHelper.unregister(this);
        // Null when onCreateView had no activity.
        if (this.keyboardProvider != null) {
            this.keyboardProvider.release();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Every delivered event is cast to Message. Events 19, 33 and 37 dismiss this dialog; any
     * other what value is ignored. This class itself posts 19 on a "success" status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message broadcast = (Message)event;
        switch (broadcast.what) {
            case 19:
                AddYourBankAccountDialog.this.dismiss();
                break;
            case 33:
                AddYourBankAccountDialog.this.dismiss();
                break;
            case 37:
                AddYourBankAccountDialog.this.dismiss();
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShown, int keyboardHeight) {
        try {
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (isShown) {
                        // Lifts the bottom-anchored window by the keyboard height, for example 800
                        // px, so the input stays above the keyboard.
                        params.y = keyboardHeight;
                    } else {
                        // When the keyboard hides, the window goes back to 1 px above the bottom.
                        params.y = 1;
                    }
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        } catch (Exception e) {
            // Layout errors are logged with a fixed code and not thrown.
            CommonUtils.logError(e, 379);
        }
    }

    /**
     * The window spans the full screen width. Its height is dialogHeightDp, 318 dp, converted to
     * pixels, for example 954 px at a density of 3.0.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int screenWidth = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            // Sets the animation and a transparent window background before anchoring the window
            // to the bottom.
            window.setWindowAnimations(R.style.dialogAnimNativeLow2);
            window.setLayout(screenWidth, CommonUtils.dpToPx(MyApp.appInstance, this.dialogHeightDp));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Receives the bank chosen in SelectABankDialog, which onClick targets with request code 1.
     * Only request 1 with result 2 and data counts as a choice; any other outcome clears
     * hasSelectedBank and re-checks submit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is the only one that carries a chosen bank.
        if(1 == requestCode && 2 == resultCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // Name, code and position are taken even if the bank then turns out to be handled
                // outside this dialog.
                this.bankName  = (String) bundle.get("bankName");
                this.bankCode = (String)bundle.get("bankCode");
                this.bankPosition = bundle.getInt("mPosition");

                bankLogo.setVisibility(View.VISIBLE);
                bankNameText.setText(CommonUtils.isNullOrEmpty(bankName) ? "" : bankName);




                // Re-parses banks from its string form, so bankPosition must index this same list;
                // a position out of range would throw here.
                List<BankItem2> bankItems = JSON.parseArray(this.banks.toString(), BankItem2.class);
                // The backend flag of the chosen bank decides whether this dialog handles it.
                boolean isBackend = bankItems.get(bankPosition).isBackend();
                // Banks not handled by the backend are paid through the web deposit page
                if (!isBackend) {
                    // Opens the web deposit page with the amount and closes this dialog. The early
                    // return skips refreshSubmitState because the dialog is gone.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("payAmount", String.valueOf(this.payAmount));
                    intent.putExtra("payChange", "bank");
                    intent.putExtra("title", "Deposit");
                    intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngDepositInline.html");
                    startActivity(intent);
                    this.dismiss();
                    return;
                } else {
                    if (getActivity() != null) {
                        Glide.with(getActivity())
                                .load(CommonUtils.getBankImageUrl(this.bankCode))
                                .into(bankLogo);
                    }
                    // Only backend-handled banks count as selected here.
                    hasSelectedBank = true;
                }
            } else {
                // A missing Intent counts as no selection.
                hasSelectedBank = false;
            }
            refreshSubmitState();
        } else {
            // A cancelled or other result also clears the selection, so a new choice is needed
            // before submit.
            hasSelectedBank = false;
            refreshSubmitState();
        }
    }

    /**
     * Handles the close, bank selection, clear and submit controls. Clicks on accountEdit match no
     * case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.closeLayout:
                // With retainPop set, closing asks for confirmation. Without an activity the
                // dialog cannot be built, so it closes at once.
                if (this.retainPop){
                    if (getActivity() != null){
                        showConfirmDialog();
                    } else
                        AddYourBankAccountDialog.this.dismiss();
                } else {
                    AddYourBankAccountDialog.this.dismiss();
                }
                break;

            case R.id.bankSelectLayout:
                // Passes the lists as strings with the current position, so the picker can show
                // the current choice.
                this.selectBankDialog = SelectABankDialog.newInstance(this.banks.toString(), this.bankPosition, this.ussdBanks.toString(), this.payAmount);
                if (getFragmentManager() != null) {
                    // Request code 1 is the one onActivityResult accepts.
                    this.selectBankDialog.setTargetFragment(this, 1);
                    this.selectBankDialog.show(getFragmentManager(), "addSelectBankDialog");
                }
                break;

            case R.id.clearButton:
                // Clearing the text also fires the watcher, which reports an empty value.
                accountEdit.setText("");
                clearButton.setVisibility(View.GONE);
                isAccountValid = false;
                isLoading = false;
                updateSubmitState(stateDisabled, String.valueOf(this.payAmount));
                break;
            case R.id.submitLayout:
                // Reads the formatted text and strips spaces, for example "1234 5678 9012" becomes
                // "123456789012".
                String number = this.accountEdit.getText().toString().trim();
                if (!CommonUtils.isNullOrEmpty(number)) {
                    this.formattedNumber = CommonUtils.removeSpaces(number);
                } else {
                    // An empty field shows the red error and stops before loading starts, so no
                    // request is sent.
                    showStatus(R.drawable.round_input_red, View.VISIBLE, R.string.please_input_account_number, R.color.input_textview_red_bg);
                    break;
                }
                // null is passed because the loading state never reads the amount.
                updateSubmitState(stateLoading, null);
                // The reply goes to ApiHandlePaystackBankDeposit, which routes the status or falls
                // back.
                MelnofenApi.depositPaystackBank(this.apiHandler, String.valueOf(this.payAmount), this.bankCode, this.formattedNumber, this.bankName, "ApiHandlePaystackBankDeposit");
                break;

        }
    }
}
