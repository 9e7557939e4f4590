/*
 * Asks the user for text that is joined to a known display name and checked against a bank
 * account, then opens the next dialog of the withdrawal flow. Submit sends the name to
 * validateBankAccountName. Each reply arrives in a public ApiHandle method chosen by string, which
 * may send the next request, open a confirm or information dialog, or pass the user to
 * date-of-birth verification. The loading and hasResponded flags are shared by these handlers, the
 * text watcher and updateState, and they decide the submit button's look and label. A
 * KeyboardAdjuster lifts the bottom-pinned window above the soft keyboard and is detached when the
 * dialog closes.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import com.alibaba.fastjson.JSONObject;

import android.graphics.Color;
import android.content.DialogInterface;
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
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BadgeInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;
import com.melnofen.android.widget.keyboard.KeyboardAdjuster;

public class NameVerificationDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * State codes for updateState. stateEmpty and stateReady differ only in label colour and
     * whether submit is enabled, and both are skipped while loading is true.
     */
    private final int stateEmpty = 3;
    private final int stateReady = 4;
    private final int stateLoading = 5;

    /**
     * Copied from the fragment arguments in onCreateView and reused in requests and in the dialogs
     * opened next.
     */
    private String account;
    private String bankNumber;
    private String displayName;
    private String payAmount, fee;
    private String bankName;

    /**
     * Recipient id from the first validation reply, passed into the follow-up
     * validatePaystackBankAccount request.
     */
    private String transferRecipientId;

    private RelativeLayout closeLayout;

    private TextView bankNumberText;
    private TextView firstNameText;
    private TextView lastNameText;
    private LinearLayout inputContainer;
    private EditText nameInput;
    private ImageView clearButton;
    private TextView messageText;
    private TextView attemptsText;
    private LinearLayout submitLayout;
    private LoadingView loadingView;
    private TextView statusText;

    private LinearLayout nameContainer;

    /**
     * True from a submit until a reply or a text change. While set, updateState ignores the empty
     * and ready states, so the spinner stays up.
     */
    private boolean loading = false;

    /**
     * Set after any successful reply. It switches the ready label in the text watcher from
     * admin_set_referral_code to ctrl_post_verify.
     */
    private boolean hasResponded = false;

    /**
     * Window heights in dp: expanded while an error and attempts line are shown, collapsed
     * otherwise.
     */
    private int expandedHeight = 424;
    private int collapsedHeight = 387;

    /**
     * Read from the arguments. It is false when the dialog was made with newInstance, since
     * Bundle.getBoolean defaults to false.
     */
    private boolean isNewVersion;

    /**
     * Filled by ApiHandleGetPaystackValidateBankAccountName and read later by ApiHandleCheckIsNew,
     * so that reply must come before checkIsNew is sent.
     */
    private String recipientId, amount,
            accountNumber, bankCode, resolvedBankName, accountName;

    private KeyboardAdjuster keyboardAdjuster;

    /**
     * Keeps the bottom-pinned window clear of the soft keyboard by changing the window's y offset.
     */
    private KeyboardAdjuster.KeyboardLayoutListener keyboardListener = new KeyboardAdjuster.KeyboardLayoutListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            try {
                Window window = getDialog().getWindow();
                if (null != window) {
                    WindowManager.LayoutParams params = window.getAttributes();

                    // With bottom gravity, y is the distance from the screen bottom, so the dialog
                    // sits 40 dp above the top of the keyboard.
                    params.y = keyboardHeight + CommonUtils.dpToPx(MyApp.appInstance, 40);
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                }
            } catch (Exception ex) {
                // Failures, such as getDialog() returning null after the dialog is gone, are
                // logged instead of crashing the callback.
                CommonUtils.logError(ex, 411);
            }
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            try {
                Window window = getDialog().getWindow();
                if (null != window) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Moves the window back down to almost the screen bottom once the keyboard
                    // hides.
                    params.y = 1;
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                }
            } catch (Exception ex) {
                CommonUtils.logError(ex, 412);
            }
        }
    };

    /**
     * height is in dp and converted to pixels; width always fills the screen.
     */
    private void setWindowHeight(int height) {
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setLayout(DeviceUtils.getScreenWidth(), CommonUtils.dpToPx(MyApp.appInstance, height));
        }
    }

    /**
     * Only stateLoading sets loading, and the empty and ready branches do nothing while it is
     * true. A caller that finishes a request must clear loading first, as the reply handlers and
     * the text watcher do.
     */
    private void updateState(int state, String message) {
        switch (state) {
            case stateEmpty:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(message);
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.font_body));
                    submitLayout.setBackgroundResource(R.drawable.bg_submit);
                    submitLayout.setEnabled(false);
                }
                break;
            case stateReady:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(message);
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.text_write));
                    submitLayout.setBackgroundResource(R.drawable.bg_submit);
                    submitLayout.setEnabled(true);
                }
                break;
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                // The label is fixed here; the message argument is not used in this state.
                statusText.setText(MyApp.appInstance.getResources().getString(R.string.admin_validating));
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.text_write));
                submitLayout.setBackgroundResource(R.drawable.bg_submit_clicked);
                submitLayout.setEnabled(false);
                loading = true;
                break;
            default:
                break;
        }
    }

    /**
     * onCreateView reads the arguments by key, so these keys must match it. isNewVersion is not
     * stored and reads as false.
     */
    public static NameVerificationDialog newInstance(String account,
                                                     String displayName,
                                                     String bankNumber,
                                                     String payAmount,
                                                     String bankName
    ) {
        NameVerificationDialog dialog = new NameVerificationDialog();

        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("displayName", displayName);
        args.putString("bankNumber", bankNumber);
        args.putString("payAmount", payAmount);
        args.putString("bankName", bankName);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Same as newInstance but also stores isNewVersion, which sends a successful account check
     * through checkIsNew.
     */
    public static NameVerificationDialog newInstanceWithVersion(String account,
                                                                String displayName,
                                                                String bankNumber,
                                                                String payAmount,
                                                                String bankName,
                                                                boolean isNewVersion
    ) {
        NameVerificationDialog dialog = new NameVerificationDialog();

        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("displayName", displayName);
        args.putString("bankNumber", bankNumber);
        args.putString("payAmount", payAmount);
        args.putString("bankName", bankName);
        args.putBoolean("isNewVersion", isNewVersion);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Method names are passed as strings to MelnofenApi calls in this class, so renaming a handler
     * means changing that string too. Only arg1 == 1 is handled.
     */
    public void ApiHandleCheckIsNew(Message msg) {
        if (msg.arg1 != 1) {
            return;
        }

        // Relies on the account fields that ApiHandleGetPaystackValidateBankAccountName stored
        // before checkIsNew was sent.
        ApiResponse response = (ApiResponse) msg.obj;
        if (response.result == 1) {
            BadgeInfo data = (BadgeInfo) response.data;
            String labelName = data.getLabel();
            DialogFragment dialog;
            // With the new flag, the information dialog opens with the label and bank code and
            // this dialog stays open. Otherwise the confirm dialog opens and this one closes.
            if (data.isNewFlag()) {
                dialog = WithdrawNgInformationDialog.newInstanceWithRecipient(bankCode, accountNumber, amount, resolvedBankName, labelName, fee,
                        recipientId, accountName);
                // getFragmentManager() can be null once the fragment is detached, and then no
                // dialog is shown.
                if (null != getFragmentManager()) {
                    dialog.show(getFragmentManager(), "WithdrawNgInformationDialog");
                }
            } else {
                dialog = WithdrawNgConfirmDialog.newInstance(amount, fee, resolvedBankName, accountNumber, accountName,
                        recipientId);
                if (null != getFragmentManager()) {
                    dialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                }
                dismiss();
            }
        }
    }

    /**
     * Reply to validatePaystackBankAccountFull, which is sent only for users whose BVN is marked
     * verified. Every reply clears loading first so updateState can show the ready state again.
     */
    public void ApiHandleGetPaystackValidateBankAccountBvnPass(Message msg) {
        if (msg.arg1 != 1) {
            loading = false;
            updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));
            return;
        }

        loading = false;
        hasResponded = true;
        updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));

        ApiResponse response = (ApiResponse) msg.obj;
        // On success the confirm dialog is built from the reply's own fields, not from the class
        // fields.
        if (response.result == 1) {
            JSONObject result = (JSONObject) response.data;
            if (null != result) {
                String withdrawAmount = result.getString("amount");
                String accountNumber = result.getString("accountNumber");
                String bankCode = result.getString("bankCode");
                String bankName = result.getString("bankName");
                String recipientId = result.getString("transferRecipientId");
                String accountName = result.getString("accountName");
                String fee = result.getString("fee");
                DialogFragment dialog = WithdrawNgConfirmDialog.newInstance(withdrawAmount, fee, bankName, accountNumber,
                        accountName, recipientId);
                if (null != getFragmentManager()) {
                    dialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                }
                dismiss();
            }
        } else {
            // Server error text goes in a message dialog when an activity is available and in a
            // toast otherwise. Empty text shows nothing.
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
    }

    /**
     * Reply to validatePaystackBankAccount, which is sent after the name check passed. It saves
     * the account fields for ApiHandleCheckIsNew before choosing the next dialog.
     */
    public void ApiHandleGetPaystackValidateBankAccountName(Message msg) {
        if (msg.arg1 != 1) {
            loading = false;
            updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));
            return;
        }

        loading = false;
        hasResponded = true;
        updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));

        ApiResponse response = (ApiResponse) msg.obj;
        if (response.result == 1) {
            JSONObject result = (JSONObject) response.data;

            if (null != result) {
                amount = result.getString("amount");
                accountNumber = result.getString("accountNumber");
                bankCode = result.getString("bankCode");
                resolvedBankName = result.getString("bankName");
                recipientId = result.getString("transferRecipientId");
                accountName = result.getString("accountName");
                fee = result.getString("fee");
                // For the new version the next dialog depends on the checkIsNew reply, so this
                // dialog stays open until ApiHandleCheckIsNew runs.
                if (isNewVersion) {
                    MelnofenApi.checkIsNew(apiHandler, "ApiHandleCheckIsNew");
                } else {
                    DialogFragment fragment = WithdrawNgConfirmDialog.newInstance(amount, fee, resolvedBankName,
                            accountNumber, accountName, recipientId);
                    if (null != getFragmentManager()) {
                        fragment.show(getFragmentManager(), "withdrawNgConfirmDialog");
                    }
                    dismiss();
                }
            }

        } else {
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
    }

    /**
     * Reply to the submit request. A validate value of "1" moves on to the account check. Any
     * other value shows the server message and attempt count, then either opens date-of-birth
     * verification or sends the full validation request, depending on BVN state and times.
     */
    public void ApiHandlegetPaymentsPaystackValidateBankAccountName(Message msg) {
        if (msg.arg1 != 1) {
            loading = false;
            updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));
            return;
        }

        loading = false;
        hasResponded = true;
        updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));

        ApiResponse response = (ApiResponse) msg.obj;
        if (response.result == 1) {
            JSONObject result = (JSONObject) response.data;
            // A successful reply with no data leaves the dialog in the ready state and shows
            // nothing else.
            if (null == result) {
                return;
            }

            String validate = result.getString("validate");
            transferRecipientId = result.getString("transferRecipientId");
            String times = result.getString("times");
            String errorMessage = result.getString("msg");

            if (!CommonUtils.isNullOrEmpty(validate)) {
                if (validate.equals("1")) {
                    MelnofenApi.validatePaystackBankAccount(apiHandler, payAmount, transferRecipientId,
                            "ApiHandleGetPaystackValidateBankAccountName");
                } else {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(errorMessage);
                    messageText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.border_error));

                    attemptsText.setVisibility(View.VISIBLE);

                    // times goes into the tips_fail_times string, or an empty value when it is
                    // absent.
                    String newTimes = CommonUtils.isNullOrEmpty(times) ? "" : times;
                    attemptsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.tips_fail_times),
                            newTimes));

                    setWindowHeight(expandedHeight);

                    // For users whose BVN is not verified, a missing times or times equal to "0"
                    // leads to date-of-birth verification. Any other times value keeps this dialog
                    // open with the error shown.
                    if (!UserUtils.getUserInfo().bvnVerified) {
                        if (CommonUtils.isNullOrEmpty(times)) {
                            String eValue = "";
                            if (!CommonUtils.isNullOrEmpty(bankName)) {
                                eValue = bankName;
                            }

                            // With no times, the factory that takes isNewVersion is used only for
                            // the new version. With times "0" below, newInstanceWithVersion is
                            // always used.
                            DialogFragment dialog = isNewVersion ?
                                    DateOfBirthVerificationDialog.newInstanceWithVersion(account, displayName, bankNumber, payAmount,
                                    eValue, isNewVersion) :
                                    DateOfBirthVerificationDialog.newInstance(account, displayName, bankNumber, payAmount, eValue);
                            if (null != getFragmentManager()) {
                                dialog.show(getFragmentManager(), "dateOfBirthVerificationDialog");
                            }
                            dismiss();
                        } else if (times.equals("0")) {
                            String eValue = "";
                            if (!CommonUtils.isNullOrEmpty(bankName)) {
                                eValue = bankName;
                            }

                            DialogFragment dialog = DateOfBirthVerificationDialog.newInstanceWithVersion(account, displayName, bankNumber, payAmount,
                                    eValue, isNewVersion);
                            if (null != getFragmentManager()) {
                                dialog.show(getFragmentManager(), "dateOfBirthVerificationDialog");
                            }
                            dismiss();
                        }
                    } else {
                        String eValue = "";
                        if (!CommonUtils.isNullOrEmpty(bankName)) {
                            eValue = bankName;
                        }

                        // BVN-verified users skip date-of-birth verification and get the full
                        // validation request, whose reply comes to
                        // ApiHandleGetPaystackValidateBankAccountBvnPass.
                        MelnofenApi.validatePaystackBankAccountFull(apiHandler, payAmount, bankNumber, account, eValue,
                                "ApiHandleGetPaystackValidateBankAccountBvnPass");
                    }
                }
            }
        } else {
            // On a failed result the error text is shown as a toast and under the input. An empty
            // info leaves the view unchanged.
            if (!CommonUtils.isNullOrEmpty(response.info)) {
                ToastUtil.showMessage(response.info);

                inputContainer.setBackgroundResource(R.drawable.bg_number_input_error);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(response.info);
                messageText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.border_error));

                setWindowHeight(expandedHeight);

                // Only this exact text leads to date-of-birth verification; other errors keep the
                // user here.
                if (response.info.equals("Limit exceeded")) {
                    String eValue = "";
                    if (!CommonUtils.isNullOrEmpty(bankName)) {
                        eValue = bankName;
                    }

                    DialogFragment dialog = DateOfBirthVerificationDialog.newInstanceWithVersion(account, displayName, bankNumber, payAmount,
                            eValue, isNewVersion);
                    if (null != getFragmentManager()) {
                        dialog.show(getFragmentManager(), "dateOfBirthVerificationDialog");
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * Called once from onCreateView after the views are found, because the handlers below use
     * those fields.
     */
    public void setupListeners() {
        closeLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Both focus states hide the error lines, shrink the window and reset the message
                // text. They differ only in the input background.
                if (hasFocus) {
                    inputContainer.setBackgroundResource(R.drawable.bg_number_input_selected);
                    messageText.setVisibility(View.GONE);
                    attemptsText.setVisibility(View.GONE);
                    setWindowHeight(collapsedHeight);
                    messageText.setText(MyApp.appInstance.getResources().getString(R.string.aliyun_upload_success));
                } else {
                    inputContainer.setBackgroundResource(R.drawable.bg_number_input_default);
                    messageText.setVisibility(View.GONE);
                    attemptsText.setVisibility(View.GONE);
                    setWindowHeight(collapsedHeight);
                    messageText.setText(MyApp.appInstance.getResources().getString(R.string.aliyun_upload_success));
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears loading, enables submit even for empty input and removes a shown
                // error. The label depends on whether a reply has come in yet.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    loading = false;
                    if (hasResponded) {
                        updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));
                    } else {
                        updateState(stateReady, MyApp.appInstance.getString(R.string.admin_set_referral_code));
                    }
                    messageText.setVisibility(View.GONE);
                    attemptsText.setVisibility(View.GONE);
                    messageText.setText(MyApp.appInstance.getResources().getString(R.string.aliyun_upload_success));
                    inputContainer.setBackgroundResource(R.drawable.bg_number_input_selected);
                } else {
                    loading = false;
                    if (hasResponded) {
                        updateState(stateReady, MyApp.appInstance.getString(R.string.ctrl_post_verify));
                    } else {
                        updateState(stateReady, MyApp.appInstance.getString(R.string.admin_set_referral_code));
                    }
                    clearButton.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    attemptsText.setVisibility(View.GONE);
                    messageText.setText(MyApp.appInstance.getResources().getString(R.string.aliyun_upload_success));
                    inputContainer.setBackgroundResource(R.drawable.bg_number_input_selected);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the window shrinks once the error lines are hidden.
                setWindowHeight(collapsedHeight);
            }
        });
    }

    @Override
    public void dismiss() {
        // The adjuster is detached both here and in onDismiss. Setting the field to null makes the
        // second detach a no-op.
        super.dismiss();

        if (null != keyboardAdjuster) {
            keyboardAdjuster.detach();
            keyboardAdjuster = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (null != keyboardAdjuster) {
            keyboardAdjuster.detach();
            keyboardAdjuster = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_close_layout:
                dismiss();
                break;
            case R.id.clear_button:
                // Setting empty text also fires the text watcher, which hides the button and
                // resets the state.
                nameInput.setText("");
                clearButton.setVisibility(View.GONE);
                nameInput.setFocusable(true);
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocus();
                break;
            case R.id.submit_layout:
                nameInput.setCursorVisible(false);
                nameInput.setCursorVisible(true);

                String inputText = nameInput.getText().toString().trim();

                // Puts the view into loading before the request, so a second tap hits a disabled
                // submit layout.
                updateState(stateLoading, "");

                String mDisplayName = "";
                if (!CommonUtils.isNullOrEmpty(displayName)) {
                    mDisplayName = displayName;
                }

                // The name sent is the display name, a space, then the trimmed input. Display name
                // "A B" and input "C" give "A B C"; with no display name it is " C".
                MelnofenApi.validateBankAccountName(apiHandler, bankNumber, account,
                        String.format(mDisplayName + " %s", inputText),
                        "ApiHandlegetPaymentsPaystackValidateBankAccountName");
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_widthdraw_ng_name_verification, null);

        // Arguments are set only by the two factories; a dialog created any other way has none
        // here.
        Bundle arguments = getArguments();

        account = arguments.getString("account");
        bankNumber = arguments.getString("bankNumber");
        displayName = arguments.getString("displayName");
        payAmount = arguments.getString("payAmount");
        bankName = arguments.getString("bankName");
        isNewVersion = arguments.getBoolean("isNewVersion");
        // apiHandler comes from BaseDialogFragment and is tagged here before any request is sent.
        apiHandler.setTag("nameVerificationDialog");

        getDialog().setCanceledOnTouchOutside(false);

        // The keyboard adjuster is created only when attached to an activity, and dismiss and
        // onDismiss detach it.
        if (getActivity() != null) {
            keyboardAdjuster = new KeyboardAdjuster(getActivity());
            keyboardAdjuster.attach();
            keyboardAdjuster.setKeyboardListener(keyboardListener);
        }

        closeLayout = view.findViewById(R.id.id_close_layout);
        bankNumberText = view.findViewById(R.id.bank_number_text);
        firstNameText = view.findViewById(R.id.first_name_text);
        nameContainer = view.findViewById(R.id.name_input_container);
        lastNameText = view.findViewById(R.id.last_name_text);
        inputContainer = view.findViewById(R.id.input_container);
        nameInput = view.findViewById(R.id.name_input);
        clearButton = view.findViewById(R.id.clear_button);
        messageText = view.findViewById(R.id.message_text);
        attemptsText = view.findViewById(R.id.attempt_text);
        submitLayout = view.findViewById(R.id.submit_layout);
        loadingView = view.findViewById(R.id.login_loading_view);
        statusText = view.findViewById(R.id.status_text);

        setupListeners();

        // Starts with submit disabled until the text watcher sees an edit.
        updateState(stateEmpty, MyApp.appInstance.getString(R.string.admin_set_referral_code));

        // A display name with a space fills the first and last name fields from its first two
        // words, so "A B C" shows "A" and "B". A name with no space hides the name row, and an
        // empty one leaves the row as the layout set it.
        if (!CommonUtils.isNullOrEmpty(displayName)) {
            if (displayName.contains(" ")) {
                nameContainer.setVisibility(View.VISIBLE);

                String[] parts = displayName.split(" ");
                if (parts.length >= 2) {
                    String firstName = parts[0];
                    String lastName = parts[1];

                    firstNameText.setText(CommonUtils.isNullOrEmpty(firstName) ? "" : firstName);
                    lastNameText.setText(CommonUtils.isNullOrEmpty(lastName) ? "" : lastName);
                }
            } else {
                nameContainer.setVisibility(View.GONE);
            }
        }

        // Only the last four digits of the account number are shown, and nothing when no number
        // was passed.
        String bankNo = "";
        if (!CommonUtils.isNullOrEmpty(bankNumber)) {
            bankNo = CommonUtils.getLastFourDigits(bankNumber);
        }

        bankNumberText.setText(bankNo);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Opens at the collapsed height and full screen width, pinned to the bottom with a
        // transparent background.
        Window window = getDialog().getWindow();

        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();

        if (null != window) {
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, collapsedHeight));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

}
