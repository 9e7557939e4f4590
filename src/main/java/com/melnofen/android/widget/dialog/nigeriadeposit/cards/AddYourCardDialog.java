/*
 * Collects card number, expiry, CVV and, when none was passed in, an account name in a bottom
 * dialog fragment, then submits a card deposit by one of two routes chosen by the pay_method
 * argument. With "backend", the card fields go to the server, and ApiHandlePaystackCardDeposit
 * opens whatever follow-up screen the returned status asks for, or falls back to a bank transfer,
 * USSD or web deposit. With any other value, a server order supplies the Paystack key, reference,
 * email and amount, the Paystack SDK charges the card, and a background thread polls the reference
 * about once a second. Polling stops on a final reply, after ten unresolved checks, when the 30 s
 * timer runs out, or on dismissal. Field edits recompute four validity flags that enable or
 * disable the submit button. updateSubmitState will not override a pending request unless the
 * caller first clears mSubmitBtnInProgress.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.cards;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.model.PaystackResponses.PaystackOrder;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.BankAuthenticationDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardOtpDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPhoneDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPinDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.OneTimeSetupDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PayPendingDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TransactionStatusDialog;
import com.melnofen.android.widget.keyboard.KeyboardHelper;
import com.melnofen.android.widget.watcher.CardNumberFormatWatcher;
import com.melnofen.android.widget.watcher.ExpiryWatcher;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the cancel, help, submit, CVV and delete views. It also
 * receives callbacks from the card-number and expiry watchers and from the keyboard helper, so
 * field state, validation and window placement all converge on the fields of this one instance.
 */
public class AddYourCardDialog extends BaseDialogFragment implements View.OnClickListener, CardNumberFormatWatcher.CardNumberFormatListener, KeyboardHelper.KeyboardListener, ExpiryWatcher.ExpiryListener
{

    /**
     * Its click arrives in onClick under dialog_cancle_btn, which either closes the dialog or asks
     * for confirmation first.
     */
    private RelativeLayout cancelLayout;

    /**
     * Window height in dp, 294 + 44 = 338. It is applied when the CVV field is clicked, so the
     * dialog grows.
     */
    private int expandedDialogHeight = 294 + 44;
    /**
     * Window height in dp, 245 + 56 = 301. It is used at creation, in onStart and whenever the
     * card number gains focus.
     */
    private int defaultDialogHeight = 245 + 56;
    /**
     * Amount read from the "cardList" argument. It is formatted onto the button and sent as a
     * string with every deposit, transfer and order request.
     */
    private int payAmount;
    private EditText cardNumber;
    private LinearLayout cardNumberLayout;
    private TextView cardNumberLabel;
    private ImageView cardNumberDeleteView;
    private TextView cardNumberErrorView;
    private LinearLayout cardNumberHintLayout;
    private EditText expiryMonth;
    private LinearLayout expiryMonthLayout;
    private TextView expiryMonthLabel;
    private TextView expiryMonthErrorView;
    private ImageView cvvHelpView;
    private EditText cvv;
    private LinearLayout cvvLayout;
    private TextView cvvLabel;
    private TextView cvvErrorView;
    private LinearLayout submitLayout;
    private LoadingView loadingView;
    private TextView submitText;
    private ImageView accountNameDeleteView;
    private TextView accountNameText;
    private TextView username;
    /**
     * When either name is non-empty, onCreateView shows it read-only instead of the input;
     * bankAccountName wins if both are set.
     */
    private String bankAccountName;
    private String depositUserName;
    /**
     * Values for updateSubmitState: error gives a disabled, dimmed button, normal an enabled one,
     * and in-progress the loading view.
     */
    private final int CARD_SUBMIT_STATE_ERROR = 3;
    private final int CARD_SUBMIT_STATE_NORMAL = 4;
    private final int CARD_SUBMIT_STATE_IN_PROGRESS = 5;
    /**
     * While true, updateSubmitState ignores the error and normal states, so every path that ends a
     * request sets this false before resetting the button.
     */
    private boolean mSubmitBtnInProgress = false;
    /**
     * Validity flags that validateForm combines; all four must be true to enable submit.
     * accountValid starts true and every assignment in this class keeps it true.
     */
    private boolean cardNumberValid = false;
    private boolean cardExpValid = false;
    private boolean accountValid = true;
    private boolean cardCvvValid = false;
    /**
     * False only when the user must type the account name. A successful backend deposit then
     * registers that name, and the reply handler sets this back to true.
     */
    private boolean isDepositUserName = true;
    private LinearLayout accountNameLayout, depositUserNameLayout;
    private EditText accountNameInput;
    private TextView accountNameLabel;
    /**
     * Created only when an activity is attached; it reports keyboard changes to onKeyboardChange
     * and is released in onDismiss.
     */
    private KeyboardHelper keyboardHelper;
    /**
     * When true, the cancel button asks for confirmation before closing.
     */
    private boolean mIsRetainPop;
    //是否来自flutter
    private boolean mIsFromFlutter;
    //银行名称
    private String mBankName;

    // Number of status checks sent since the charge was started
    private volatile int statusCheckCount = 0;

    // Stops the status polling thread once set
    private volatile boolean pollingStopped;

    /**
     * Lifetime of the polling timer: 30 * 1000 = 30000 ms, ticking every 1000 ms. It must stay
     * declared above mCountDownTimer, whose initializer reads it.
     */
    private long milliSecond = 30 * 1000;
    /**
     * "backend" sends the card to the server; any other value charges through the Paystack SDK. It
     * must be non-null by submit time, because equals is called on it.
     */
    private String payMethod;
    /**
     * Only the exact value "RegisterNewerDeposit" shows the extra link layout.
     */
    private String mDepositType;
    private LinearLayout deposit_register_newer_layout;
    /**
     * Secondary dialogs, each created on first use by its show method and reused afterwards.
     */
    private PaymentErrorDialog errorDialog;
    private TransactionStatusDialog pendingDialog;
    private DepositErrorDialog infoDialog;
    private TransparentCloseDialog helpDialog;
    private MessageDialog2 confirmDialog;

    /**
     * The dialog is built once and reused. A non-empty message is applied on every call before it
     * is shown.
     */
    private void showErrorDialog(String info) {
        if (getActivity() != null) {
            if (errorDialog == null) {
                errorDialog = new PaymentErrorDialog(getActivity());
            }
            // An empty info keeps whatever message the dialog last carried; the
            // showErrorDialog("") call in ApiHandlerDepositCheckStatus relies on that.
            if (!CommonUtils.isNullOrEmpty(info)) {
                errorDialog.setMessage(info);
            }
            errorDialog.show();
        }
    }

    /**
     * Same lazy pattern without a message; used when polling ends with the pending info.
     */
    private void showPendingDialog() {
        if (getActivity() != null) {
            if (pendingDialog == null) {
                pendingDialog = new TransactionStatusDialog(getActivity());
            }
            pendingDialog.show();
        }
    }

    /**
     * Generic fallback for card-deposit statuses and poll results that have no dedicated screen.
     */
    private void showInfoDialog() {
        if (getActivity() != null) {
            if (infoDialog == null) {
                infoDialog = new DepositErrorDialog(getActivity());
            }
            infoDialog.show();
        }
    }

    /**
     * Opened from the CVV help icon.
     */
    private void showHelpDialog() {
        if (getActivity() != null) {
            if (helpDialog == null) {
                helpDialog = new TransparentCloseDialog(getActivity());
            }
            helpDialog.show();
        }
    }

    // Asks whether to leave the current deposit
    private void showConfirmDialog() {
        // Texts and the click listener are set only when the dialog is first built; later calls
        // reuse it unchanged.
        if (confirmDialog == null && getActivity() != null) {
            confirmDialog = new MessageDialog2(getActivity(), confirmDialogClickListener);
            confirmDialog.setTitleText(getResources().getString(R.string.isexitcurdeposit));
            confirmDialog.setLeftButtonText(getResources().getString(R.string.isexitcurdeposit_sure));
            confirmDialog.setRightButtonText(getResources().getString(R.string.isexitcurdeposit_cancle));
        }
        confirmDialog.show();
    }

    private void cancelConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.cancel();
        }
    }

    /**
     * The right button closes the prompt and this dialog; the left button closes only the prompt,
     * so the user stays on the form.
     */
    View.OnClickListener confirmDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_right_button:
                    cancelConfirmDialog();
                    dismiss();
                    break;
                case R.id.dialog_left_button:
                    cancelConfirmDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the window to the full screen width and the given height in dp, converted through
     * dpToPx. getDialog() is dereferenced, so this may only run once the dialog exists, as it does
     * from onCreateView on.
     */
    private void setDialogHeight(int height) {
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();

        if (window != null) {
            window.setLayout(DeviceUtils.getScreenWidth(), CommonUtils.dpToPx(MyApp.appInstance, height));
        }
    }

    /**
     * Uses the window token of the passed view; if the input service is unavailable, nothing
     * happens.
     */
    private void hideKeyboard(@NonNull View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * payMethod is stored under "pay_method". The two Boolean arguments are unboxed by putBoolean,
     * so they must not be null.
     */
    public static AddYourCardDialog newInstance(int payAmount, String bankAccountName, String depositUserName, String payMethod
            , Boolean mIsRetainPop, Boolean mIsFromFlutter, String mBankName, String mDepositType) {
        AddYourCardDialog addYourCardDialog = new AddYourCardDialog();
        Bundle args = new Bundle();
        // The amount travels under the key "cardList", and onCreateView reads that same key, so
        // the two must change together.
        args.putInt("cardList", payAmount);
        args.putString("bankAccountName", bankAccountName);
        args.putString("depositUserName", depositUserName);
        args.putString("pay_method", payMethod);
        args.putBoolean("mIsRetainPop", mIsRetainPop);
        args.putBoolean("mIsFromFlutter", mIsFromFlutter);
        args.putString("mBankName", mBankName);
        args.putString("mDepositType", mDepositType);
        addYourCardDialog.setArguments(args);
        return addYourCardDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent; the window size comes separately from setDialogHeight and
        // onStart.
        View view = inflater.inflate(R.layout.dialog_card_add, null);

        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        payAmount = bundle.getInt("cardList");
        bankAccountName = bundle.getString("bankAccountName");
        depositUserName = bundle.getString("depositUserName");
        payMethod = bundle.getString("pay_method");
        mIsRetainPop = bundle.getBoolean("mIsRetainPop");
        mIsFromFlutter = bundle.getBoolean("mIsFromFlutter");
        mBankName = bundle.getString("mBankName");
        mDepositType = bundle.getString("mDepositType");

        // Outside taps are ignored, so only the cancel button or the back key closes the form.
        getDialog().setCanceledOnTouchOutside(false);

        apiHandler.setTag("addYourCard");

        cancelLayout = view.findViewById(R.id.dialog_cancle_btn);

        // Without an attached activity no keyboard helper exists, and onKeyboardChange never
        // fires.
        if (getActivity() != null) {
            keyboardHelper = KeyboardHelper.create(getActivity());
            keyboardHelper.setKeyboardListener(this);
        }

        cardNumberLayout = view.findViewById(R.id.card_number_layout);
        cardNumber = view.findViewById(R.id.card_no_editext);
        cardNumberDeleteView = view.findViewById(R.id.card_no_delete);
        cardNumberErrorView = view.findViewById(R.id.card_no_error);
        cardNumberLabel = view.findViewById(R.id.card_no_textview);
        cardNumberHintLayout = view.findViewById(R.id.card_no_hint_layout);
        expiryMonthLayout = view.findViewById(R.id.expiry_month_layout);
        expiryMonth = view.findViewById(R.id.expiry_month_editext);
        expiryMonthErrorView = view.findViewById(R.id.expiry_month_error);
        expiryMonthLabel = view.findViewById(R.id.expiry_month_textview);
        cvvLayout = view.findViewById(R.id.cvv_layout);
        cvv = view.findViewById(R.id.cvv_editext);
        cvvErrorView = view.findViewById(R.id.cvv_error);
        cvvLabel = view.findViewById(R.id.cvv2_textview);
        cvvHelpView = view.findViewById(R.id.cvv_help);
        submitLayout = view.findViewById(R.id.submit_layout);
        loadingView = view.findViewById(R.id.loading_view);
        submitText = view.findViewById(R.id.submit);

        //RegisterNewerDeposit视图
        deposit_register_newer_layout = view.findViewById(R.id.deposit_register_newer_layout);
        // The link layout shows only for that exact deposit type; a null or empty mDepositType
        // hides it.
        if (!CommonUtils.isNullOrEmpty(mDepositType) && mDepositType.equals("RegisterNewerDeposit")) {
            deposit_register_newer_layout.setVisibility(View.VISIBLE);
        } else {
            deposit_register_newer_layout.setVisibility(View.GONE);
        }

        deposit_register_newer_layout.setOnClickListener(this);
        // Most IME actions on the card number move focus to the expiry field. IME_ACTION_DONE and
        // any other action return false and keep their default handling.
        cardNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                        expiryMonth.requestFocus();
                        cvv.clearFocus();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The same actions on the CVV field, the last input, only hide the keyboard.
        cvv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                        hideKeyboard(v);
                        return true;
                    default:
                        return false;
                }
            }
        });
        accountNameLayout = view.findViewById(R.id.account_name_layout);
        accountNameInput = view.findViewById(R.id.account_name_editext);
        accountNameLabel = view.findViewById(R.id.account_name_textview);
        accountNameDeleteView = view.findViewById(R.id.account_name_delete);
        accountNameText = view.findViewById(R.id.account_name);
        accountNameDeleteView.setOnClickListener(this);
        depositUserNameLayout = view.findViewById(R.id.deposit_username_name_layout);
        username = view.findViewById(R.id.deposit_username_name_textview);
        // The formatter reports every change to onCardNumberChanged, and the expiry watcher
        // reports to onExpiryChanged; these two callbacks feed the card and expiry flags.
        CardNumberFormatWatcher cardNumberFormatWatch = new CardNumberFormatWatcher(cardNumber, 4);
        cardNumberFormatWatch.setListener(AddYourCardDialog.this);
        cardNumberFormatWatch.setMaxLength(24);
        cardNumber.addTextChangedListener(cardNumberFormatWatch);
        ExpiryWatcher expiryWatcher = new ExpiryWatcher(expiryMonth, 2);
        expiryWatcher.setListener(AddYourCardDialog.this);
        expiryMonth.addTextChangedListener(expiryWatcher);

        // Called only after every view has been found, since bindListeners dereferences them.
        bindListeners();

        // The form starts with a disabled button, since the card, expiry and CVV flags begin
        // false.
        updateSubmitState(CARD_SUBMIT_STATE_ERROR, String.valueOf(payAmount));
        // This bus registration is undone in onDismiss and onDestroyView.
        EventBusHelper.register(this);

        // With no known name, the editable input is shown and isDepositUserName is cleared. A
        // later successful backend deposit then registers the typed name.
        if (CommonUtils.isNullOrEmpty(bankAccountName)
                && CommonUtils.isNullOrEmpty(depositUserName)) {
            accountNameText.setVisibility(View.GONE);
            accountNameInput.setVisibility(View.VISIBLE);
            accountValid = true;
            isDepositUserName = false;
        } else {
            // Otherwise the name area is read-only: the input is hidden, the label is styled as
            // unfocused, and the text view shows the known name.
            depositUserNameLayout.setVisibility(View.VISIBLE);
            accountNameLabel.setVisibility(View.VISIBLE);
            accountNameLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color73));
            accountNameLayout.setBackgroundResource(R.drawable.draw_white1_rd1);
            accountNameLayout.setClickable(false);
            accountNameInput.setVisibility(View.GONE);
            accountNameText.setVisibility(View.VISIBLE);
            if (!CommonUtils.isNullOrEmpty(bankAccountName)) {
                accountNameText.setText(bankAccountName);
            } else if (!CommonUtils.isNullOrEmpty(depositUserName)) {
                accountNameText.setText(depositUserName);
            }
            accountValid = true;
            isDepositUserName = true;
        }
        // The card number starts in the same focused style its focus listener applies.
        cardNumberLayout.setBackgroundResource(R.drawable.draw_white_rd0);
        cardNumberLabel.setVisibility(View.VISIBLE);
        cardNumberLabel.setTextColor(getResources().getColor(R.color.color40));
        cardNumber.setHint(MyApp.appInstance.getResources().getString(R.string.add_card_number));

        setDialogHeight(defaultDialogHeight);
        // Opens the keyboard on the card number, the first field.
        focusAndShowKeyboard(cardNumber);

        return view;
    }

    /**
     * Focuses the field, then asks for the keyboard 10 ms later on the view's queue. The context
     * check covers a fragment that was detached in between.
     */
    private void focusAndShowKeyboard(EditText cardNumber) {
        cardNumber.requestFocus();
        cardNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(cardNumber, 0);
                    }
                }
            }
        }, 10);
    }

    /**
     * Runs on every start and resets the window to the 301 dp default height, bottom gravity, a
     * transparent background and the dialogWindowAnim animation. Any expanded height from a CVV
     * click is therefore lost on restart.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();

        Window window = dialog.getWindow();

        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, defaultDialogHeight));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Built together with the fragment; both callbacks are empty, so this instance never ends
     * polling by itself.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(milliSecond, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Requires paystackCard from the submit click and reference, email and amount from
     * ApiHandlePaystackCreateOrder. A card the SDK reports as invalid ends the attempt quietly:
     * the button is re-enabled and no error is shown.
     */
    private void startPaystackCharge() {
        // A new Charge object is made on every attempt, so a retry never reuses the card or
        // reference of an earlier one.
        charge = new co.paystack.android.model.Charge();
        if (!paystackCard.isValid()) {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            return;
        }
        charge.setCard(paystackCard);
        // The charged amount comes from the server order, not from payAmount.
        charge.setAmount(paystackDepositAmount);
        charge.setEmail(paystackCardMail);
        charge.setReference(reference);
        // If putMetadata throws, the exception is logged and the charge still goes ahead without
        // metadata.
        try {
            charge.putMetadata("Charged From", "Android SDK");
        } catch (JSONException e) {
            CommonUtils.logError(e, 294);
        }

        // Exactly one of these callbacks ends the button's loading state, unless onSuccess hands
        // that job to the polling replies.
        co.paystack.android.PaystackSdk.chargeCard(getActivity(), charge, new co.paystack.android.Paystack.TransactionCallback() {
            @Override
            public void onError(Throwable error, co.paystack.android.Transaction transaction) {
                // The SDK error text goes into the error dialog; a null error leaves the dialog's
                // previous message in place.
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
                showErrorDialog(error != null ? error.getMessage() : null);
            }

            @Override
            public void beforeValidate(co.paystack.android.Transaction transaction) {
                // Shows the transaction reference as a toast and re-enables the button; no polling
                // starts on this path.
                ToastUtil.showMessage(transaction.getReference());
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            }

            @Override
            public void onSuccess(co.paystack.android.Transaction transaction)
            {
                // A fresh timer is built for every charge, because the one created with the field
                // does nothing on finish; this one ends polling when its 30 s run out.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(milliSecond, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        pollingStopped = true;
                    }
                };
                mCountDownTimer.start();
                // Cleared just before the thread starts, so the loop runs until one of the stop
                // paths sets the flag again.
                pollingStopped = false;
                new CardStatusPollThread().start();
            }
        });
    }

    @Override
    public void onCardNumberChanged(String cardNumber) {
        try {
            if (!CommonUtils.isNullOrEmpty(cardNumber) && !cardNumber.startsWith(" ")) {
                cardNumberDeleteView.setVisibility(View.VISIBLE);
                cardNumberValid = true;
                validateForm();
            } else {
                cardNumberDeleteView.setVisibility(View.GONE);
                cardNumberValid = false;
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_ERROR, String.valueOf(payAmount));
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 292);
        }
    }

    @Override
    public void onExpiryChanged(String expiry) {
        try {
            // Each change first hides any month error left from an earlier input.
            expiryMonthErrorView.setVisibility(View.GONE);
            if (!CommonUtils.isNullOrEmpty(expiry)) {
                if (expiry.length() == 5) {
                    cardExpValid = true;
                    if (expiry.contains("/")) {
                        String month = null;
                        String year = null;
                        String[] values = expiry.split("/");
                        if (values.length >= 2) {
                            month = values[0];
                            year = values[1];
                        }

                        if (!CommonUtils.isNullOrEmpty(month)) {
                            if (Integer.parseInt(month) > 12) {
                                expiryMonthLayout.setBackgroundResource(R.drawable.draw_error_white1_rd0);
                                expiryMonthErrorView.setVisibility(View.VISIBLE);
                                expiryMonthErrorView.setText(getResources().getString(R.string.invalid_valid_month));
                                expiryMonthErrorView.setTextColor(getResources().getColor(R.color.colorError));

                                return;
                            }
                            cvv.requestFocus();
                            expiryMonth.clearFocus();
                        }
                    }
                } else {
                    // Text shorter or longer than five characters clears the flag and restores the
                    // normal background, then still runs validateForm.
                    cardExpValid = false;
                    expiryMonthLayout.setBackgroundResource(R.drawable.draw_white_rd0);
                }

                validateForm();
            } else {
                // Empty text disables the button directly.
                cardExpValid = false;
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_ERROR, String.valueOf(payAmount));
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 293);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flag is reset here and the button disabled, regardless of what the formatter
            // reports for the cleared text.
            case R.id.card_no_delete:
                cardNumber.setText("");
                cardNumberDeleteView.setVisibility(View.GONE);
                cardNumberValid = false;
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_ERROR, String.valueOf(payAmount));
                break;
            // Clearing the name keeps accountValid true, but still puts the button into the
            // disabled state until the next field change runs validateForm.
            case R.id.account_name_delete:
                accountNameInput.setText("");
                accountNameDeleteView.setVisibility(View.GONE);
                accountValid = true;
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_ERROR, String.valueOf(payAmount));
                break;
            case R.id.dialog_cancle_btn:
                // With mIsRetainPop the user confirms first. Without an activity the prompt cannot
                // be built, so the dialog closes directly.
                if (mIsRetainPop) {
                    if (getActivity() != null) {
                        showConfirmDialog();
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                break;
            // Clicking the CVV field resets its error background and grows the window to 338 dp;
            // focusing the card number shrinks it back to 301 dp.
            case R.id.cvv_editext:
                cvvLayout.setBackgroundResource(R.drawable.draw_white_rd0);
                setDialogHeight(expandedDialogHeight);
                break;
            case R.id.cvv_help:
                showHelpDialog();
                break;
            case R.id.deposit_register_newer_layout: {
                // Posts message 39 on the bus, then closes; onEvent here ignores 39.
                Message message = new Message();
                message.what = 39;
                EventBusHelper.sendEvent(message);
                dismiss();
                break;
            }
            case R.id.submit_layout:
                // Submission repeats the field checks and stops at the first failure, marking that
                // field: an empty card number, expiry text of four characters or fewer or with a
                // month above 12, then an empty CVV.
                String inputCardNumber = cardNumber.getText().toString().trim();
                if (!CommonUtils.isNullOrEmpty(inputCardNumber)) {
                    // The number passes through removeSpaces before either route uses it.
                    inputCardNumber = CommonUtils.removeSpaces(inputCardNumber);
                } else {
                    cardNumberLayout.setBackgroundResource(R.drawable.draw_error_white1_rd0);
                    cardNumberErrorView.setVisibility(View.VISIBLE);
                    cardNumberErrorView.setText(getResources().getString(R.string.card_num_cannot_be_null));
                    cardNumberErrorView.setTextColor(getResources().getColor(R.color.colorError));

                    return;
                }
                String inputExpiryMonth = expiryMonth.getText().toString().trim();
                String month = null;
                String year = null;
                // Text longer than four characters is split on "/": "07/26" gives month "07" and
                // year "26".
                if (!CommonUtils.isNullOrEmpty(inputExpiryMonth) && inputExpiryMonth.length() > 4) {
                    String[] values = inputExpiryMonth.split("/");
                    if (values.length >= 2) {
                        month = values[0];
                        year = values[1];
                    }

                    if (!CommonUtils.isNullOrEmpty(month) && Integer.parseInt(month) > 12) {
                        expiryMonthLayout.setBackgroundResource(R.drawable.draw_error_white1_rd0);
                        expiryMonthErrorView.setVisibility(View.VISIBLE);
                        expiryMonthErrorView.setText(getResources().getString(R.string.invalid_valid_month));
                        expiryMonthErrorView.setTextColor(getResources().getColor(R.color.colorError));

                        return;
                    }
                } else {
                    expiryMonthLayout.setBackgroundResource(R.drawable.draw_error_white1_rd0);
                    expiryMonthErrorView.setVisibility(View.VISIBLE);
                    expiryMonthErrorView.setText(getResources().getString(R.string.invalid_valid_month));
                    expiryMonthErrorView.setTextColor(getResources().getColor(R.color.colorError));

                    return;
                }
                String inputCvv = cvv.getText().toString().trim();
                if (!CommonUtils.isNullOrEmpty(inputCvv)) {
                } else {
                    cvvLayout.setBackgroundResource(R.drawable.draw_error_white1_rd0);
                    cvvErrorView.setVisibility(View.VISIBLE);
                    cvvErrorView.setText(getResources().getString(R.string.cvv_cannot_be_null));
                    cvvErrorView.setTextColor(getResources().getColor(R.color.colorError));

                    return;
                }

                // From here the loading view shows, and mSubmitBtnInProgress stays true until a
                // reply handler or SDK callback clears it.
                updateSubmitState(CARD_SUBMIT_STATE_IN_PROGRESS, null);
                // The counter and stop flag are reset for the polling that may follow a Paystack
                // charge.
                statusCheckCount = 0;
                pollingStopped = false;
                // Backend route: the raw card fields go to the server, and the last argument names
                // ApiHandlePaystackCardDeposit as the reply handler.
                if (payMethod.equals("backend")) {
                    MelnofenApi.depositPaystackCard(apiHandler, String.valueOf(payAmount), inputCardNumber, month, year, inputCvv, "ApiHandlePaystackCardDeposit");
                } else {
                    // SDK route: the card is built now, with month and year as integers ("07"
                    // becomes 7, "26" becomes 26), and held until the order reply arrives. Only
                    // the amount goes to the server here.
                    paystackCard = new co.paystack.android.model.Card.Builder(
                            inputCardNumber,
                            Integer.valueOf(month),
                            Integer.valueOf(year),
                            inputCvv
                    ).build();
                    MelnofenApi.createPaystackOrder(apiHandler, String.valueOf(payAmount), "ApiHandlePaystackCreateOrder");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paystack state shared by the submit click, ApiHandlePaystackCreateOrder, startPaystackCharge
     * and the polling thread; reference identifies the transaction being polled.
     */
    private int paystackDepositAmount;
    private co.paystack.android.model.Charge charge;
    private String paystackCardMail;
    private co.paystack.android.model.Card paystackCard;
    private String reference;

    /**
     * Runs off the main thread and sends a status request for reference roughly once a second;
     * each reply goes to ApiHandlerDepositCheckStatus, which reads statusCheckCount. The count
     * rises after each sleep, so about 10 s of unresolved replies reach the give-up branch, well
     * before the 30 s timer.
     */
    public class CardStatusPollThread extends Thread {
        @Override
        public void run() {
            try {
                // Loops until pollingStopped is set: by ApiHandlerDepositCheckStatus on a final
                // answer, by the finish callback of the timer built in the paystack callback, or
                // by dismiss.
                while (!pollingStopped) {
                    MelnofenApi.checkPaystackReference(apiHandler, reference, "ApiHandlerDepositCheckStatus");
                    // An interrupt during the sleep leaves the loop through the catch, which logs
                    // it.
                    Thread.sleep(1000);
                    statusCheckCount += 1;
                }
            } catch(Exception e) {
                CommonUtils.logError(e, 295);
            }
        }
    }

    /**
     * Holds the last transfer dialog opened by ApiHandlerDepositWithBankTransferCard.
     */
    private ChangeInstantTransferPayDialog changeInstantTransferPayDialog;

    @SuppressWarnings("unchecked")
    public void ApiHandlePaystackCardDeposit(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            int errorCode = apiResponse.result;
            if (errorCode == 1) {
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
                if (!isDepositUserName) {
                    // Sent alongside the status handling below; its reply arrives in
                    // ApiHandlePaystackDepositDepositUserName.
                    MelnofenApi.registerDepositUserName(apiHandler, accountNameInput.getText().toString().trim(), "ApiHandlePaystackDepositDepositUserName");
                }
                // data is read as a fastjson JSONObject, whose getString yields null for a missing
                // key. Every follow-up dialog receives "" in place of a null or empty reference,
                // display text or bank name.
                JSONObject data = (JSONObject) apiResponse.data;
                String reference = data.getString("reference");
                String status = data.getString("status");
                String display_text = data.getString("display_text");
                String url = data.getString("url");
                // A null or empty status shows nothing beyond the re-enabled button.
                if (!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        EnterCardPinDialog dialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(display_text) ? "" : display_text, CommonUtils.isNullOrEmpty(mBankName) ? "" : mBankName, this.payAmount);
                        // Once the fragment is detached, getFragmentManager() may be null; the
                        // dialog is then skipped, but the method still returns.
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "enterCardPinDialog");
                        }
                        return;
                    }
                    if (status.equalsIgnoreCase("send_phone")) {
                        EnterCardPhoneDialog dialog = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(display_text) ? "" : display_text, CommonUtils.isNullOrEmpty(mBankName) ? "" : mBankName, this.payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "addYourCardPhone");
                        }
                        return;
                    }
                    if (status.equalsIgnoreCase("send_birthday")) {
                        OneTimeSetupDialog dialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(display_text) ? "" : display_text, CommonUtils.isNullOrEmpty(mBankName) ? "" : mBankName, this.payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }
                        return;
                    }
                    if (status.equalsIgnoreCase("send_otp")) {
                        EnterCardOtpDialog dialog = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(display_text) ? "" : display_text, CommonUtils.isNullOrEmpty(mBankName) ? "" : mBankName, this.payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "addYourCardOtp");
                        }
                        return;
                    }
                    // Success posts message 19, which onEvent answers by dismissing this dialog.
                    if (status.equalsIgnoreCase("success")) {
                        Message message = new Message();
                        message.what = 19;
                        EventBusHelper.sendEvent(message);
                        return;
                    }
                    if (status.equalsIgnoreCase("pending")) {
                        PayPendingDialog dialog = PayPendingDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(display_text) ? "" : display_text, CommonUtils.isNullOrEmpty(mBankName) ? "" : mBankName, this.payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "payPendingDialog");
                        }
                        return;
                    }
                    // The server's display text becomes the error dialog's message; if it is
                    // empty, the previous message stays.
                    if (status.equalsIgnoreCase("failed")) {
                        showErrorDialog(display_text);
                        return;
                    }
                    // A bank authentication page opens only with an attached activity and a
                    // non-empty url; otherwise this status does nothing.
                    if (status.equalsIgnoreCase("open_url")) {
                        if (getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                            BankAuthenticationDialog dialog = BankAuthenticationDialog.newInstance(url, CommonUtils.isNullOrEmpty(mBankName) ? "" : mBankName, this.payAmount);
                            dialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        }
                        return;
                    }
                    // Any other non-empty status falls through to the generic info dialog.
                    showInfoDialog();
                }
            } else {
                // Result 20020 picks a fallback route. With mIsFromFlutter and a bank name, the
                // USSD bank list is fetched; with mIsFromFlutter and no bank name, a bank transfer
                // is requested. In both of those cases the button stays in progress until their
                // reply handlers reset it.
                if (errorCode == 20020) {
                    if (mIsFromFlutter) {
                        if (!CommonUtils.isNullOrEmpty(mBankName)) {
                            MelnofenApi.getPaystackUssds(apiHandler, "ApiHandlerGetPaystackBanksCard");
                        } else {
                            MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                        }
                    } else {
                        // Without mIsFromFlutter, a web page opens with the amount and title as
                        // extras, at apkWebUrl plus "/ngFlutterInline.html", and the button is
                        // re-enabled at once.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("payAmount", String.valueOf(payAmount));
                        intent.putExtra("title", "Deposit");
                        intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                        startActivity(intent);
                        mSubmitBtnInProgress = false;
                        updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
                    }
                    return;
                }
                // Any other failure re-enables the button before the info is shown.
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    // Without an activity, the info falls back to a toast; an empty info shows
                    // nothing.
                    if (getActivity() != null) {
                        DepositErrorDialog dialog = new DepositErrorDialog(getActivity());
                        dialog.setErrorMessage(apiResponse.info);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
        }
    }

    @SuppressWarnings("unchecked")
    public void ApiHandlePaystackCreateOrder(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                if (apiResponse.data != null) {
                    PaystackOrder paystackOrder = (PaystackOrder) apiResponse.data;
                    co.paystack.android.PaystackSdk.setPublicKey(paystackOrder.getKey());
                    // reference is also what CardStatusPollThread polls later, so it must be set
                    // before the charge starts.
                    reference = paystackOrder.getRef();
                    paystackCardMail = paystackOrder.getEmail();
                    paystackDepositAmount = paystackOrder.getAmount();
                    startPaystackCharge();
                } else {
                    mSubmitBtnInProgress = false;
                    updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
                }
            } else {
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            }
        } else {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
        }
    }

    @SuppressWarnings("unchecked")
    public void ApiHandlePaystackDepositDepositUserName(Message msg) {
        if (msg.arg1 == 1) {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                String result = (String) apiResponse.data;
                if (!CommonUtils.isNullOrEmpty(result) && result.equals("1")) {
                    // Each view is null-checked before use.
                    if (depositUserNameLayout != null) {
                        depositUserNameLayout.setVisibility(View.VISIBLE);
                    }
                    if (accountNameLabel != null) {
                        accountNameLabel.setVisibility(View.VISIBLE);
                        accountNameLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color73));
                    }

                    if (accountNameLayout != null) {
                        accountNameLayout.setClickable(false);
                        accountNameLayout.setBackgroundResource(R.drawable.draw_white1_rd1);
                    }
                    if (accountNameInput != null) {
                        accountNameInput.setVisibility(View.GONE);
                    }
                    if (accountNameDeleteView != null) {
                        accountNameDeleteView.setVisibility(View.GONE);
                    }
                    if (accountNameText != null) {
                        accountNameText.setVisibility(View.VISIBLE);
                        // accountNameInput is hidden but keeps its text, which is copied into the
                        // read-only label.
                        accountNameText.setText(accountNameInput.getText().toString().trim());
                    }
                    accountValid = true;
                    isDepositUserName = true;
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity() != null) {
                        MessageDialog messageDialog = new MessageDialog(getActivity());
                        messageDialog.setMessage(apiResponse.info);
                        messageDialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
        }
    }

    @SuppressWarnings("unchecked")
    public void ApiHandlerDepositCheckStatus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            int errorCode = apiResponse.result;
            if (errorCode == 1) {
                // A result of 1 ends polling, drops the timer and closes the dialog.
                pollingStopped = true;
                statusCheckCount = 0;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
                // Closing here also runs onDismiss, which sets pollingStopped again and releases
                // the keyboard helper.
                AddYourCardDialog.this.dismiss();
            } else if (errorCode == 0 && statusCheckCount >= 10) {
                pollingStopped = true;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                // info is compared with equals, so it must be non-null in this branch.
                if (apiResponse.info.equals("prending")) {
                    showPendingDialog();
                    Message message = new Message();
                    message.what = 19;
                    EventBusHelper.sendEvent(message);
                } else if (apiResponse.info.equals("failed")) {
                    showErrorDialog("");
                } else {
                    showInfoDialog();
                }
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void ApiHandlerDepositWithBankTransferCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            if (apiResponse.result == 1) {
                JSONObject data = (JSONObject) apiResponse.data;
                if (data != null) {
                    String transfer_account = data.getString("transfer_account");
                    String transfer_bank = data.getString("transfer_bank");
                    String reference = data.getString("reference");
                    changeInstantTransferPayDialog = ChangeInstantTransferPayDialog.newInstance(
                            String.valueOf(payAmount),
                            CommonUtils.isNullOrEmpty(transfer_account) ? "" : transfer_account,
                            CommonUtils.isNullOrEmpty(transfer_bank) ? "" : transfer_bank,
                            CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                            MyApp.appInstance.getResources().getString(R.string.instant_transfer_pay_label43),
                            MyApp.appInstance.getResources().getString(R.string.instant_transfer_pay_label44)
                    );
                    if (getFragmentManager() != null) {
                        changeInstantTransferPayDialog.show(getFragmentManager(), "ChangeInstantTransfer");
                    }
                }
            }

        } else {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
        }
    }

    @SuppressWarnings("unchecked")
    public void ApiHandlerGetPaystackBanksCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                List<BankItem3> customBankItems = null;
                boolean isExist = false;
                ArrayList<?> bankList = (ArrayList<?>) apiResponse.data;
                if (bankList != null && bankList.size() > 0 && !CommonUtils.isNullOrEmpty(mBankName)) {
                    customBankItems = JSON.parseArray(bankList.toString(), BankItem3.class);
                    // The loop does not stop at the first match, so duplicate names each open
                    // their own ChangeUssdCodePayDialog, with that entry's type as the code and
                    // the full list text.
                    for (int i = 0; i < customBankItems.size(); i++) {
                        if (customBankItems.get(i).getBankName().equals(mBankName)) {
                            isExist = true;
                            String code = customBankItems.get(i).getType();
                            ChangeUssdCodePayDialog dialog = ChangeUssdCodePayDialog.newInstance(
                                    payAmount,
                                    code,
                                    customBankItems.get(i).getBankName(),
                                    MyApp.appInstance.getResources().getString(R.string.instant_transfer_pay_label43),
                                    MyApp.appInstance.getResources().getString(R.string.instant_transfer_pay_label44),
                                    MyApp.appInstance.getResources().getString(R.string.melnofen_why_some_bank_seriously),
                                    bankList.toString()
                            );
                            if (getFragmentManager() != null) {
                                dialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                            }
                        }
                    }
                    if (!isExist) {
                        MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                    }
                } else {
                    MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                }
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            } else {
                mSubmitBtnInProgress = false;
                updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
            }
        } else {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
        }
    }

     /**
      * Drives the submit button. The error and normal states show the amount and differ only in
      * text colour and enabled state; both are skipped while mSubmitBtnInProgress is true.
      * Example: "2500" goes through "#,##0" and shows as "2,500", while "0" is shown as is. Any
      * other amount must parse as a float.
      */
     private void updateSubmitState(int submitState, String amount) {
        switch (submitState) {
            case CARD_SUBMIT_STATE_ERROR: {
                if (!mSubmitBtnInProgress) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(String.format(getResources().getString(R.string.c_deposit),
                            (!amount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0") : "0")));
                    submitText.setTextColor(getResources().getColor(R.color.colorWhite80));
                    submitLayout.setBackgroundResource(R.drawable.ic_pay_submit_btn);
                    submitLayout.setEnabled(false);
                }
            }
            break;
            case CARD_SUBMIT_STATE_NORMAL: {
                if (!mSubmitBtnInProgress) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(String.format(getResources().getString(R.string.c_deposit),
                            (!amount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0") : "0")));
                    submitText.setTextColor(getResources().getColor(R.color.color_white));
                    submitLayout.setBackgroundResource(R.drawable.ic_pay_submit_btn);
                    submitLayout.setEnabled(true);
                }
            }
            break;
            // Only this state accepts a null amount, since it never reads it.
            case CARD_SUBMIT_STATE_IN_PROGRESS: {
                // Sets the flag first, so calls to the error or normal state are ignored until a
                // caller clears it.
                mSubmitBtnInProgress = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.c_deposit_un));
                submitText.setTextColor(getResources().getColor(R.color.color_white));
                submitLayout.setBackgroundResource(R.drawable.ic_pay_submit_btn_in);
                submitLayout.setEnabled(false);
                mSubmitBtnInProgress = true;
            }
            break;
            default:
                break;
        }
     }
    /**
     * Clears mSubmitBtnInProgress before choosing a state, so a field edit during a pending
     * request takes the button out of its loading look.
     */
    private void validateForm() {
        if (cardNumberValid && cardExpValid && cardCvvValid && accountValid) {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_NORMAL, String.valueOf(payAmount));
        } else {
            mSubmitBtnInProgress = false;
            updateSubmitState(CARD_SUBMIT_STATE_ERROR, String.valueOf(payAmount));
        }
    }
    /**
     * Needs every view found in onCreateView. The focus listeners swap each field's background and
     * label colour between focused and unfocused styles; only card-number focus also resizes the
     * window.
     */
    public void bindListeners() {
        cancelLayout.setOnClickListener(this);
        cvvHelpView.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        cvv.setOnClickListener(this);
        // cardNumber focus listener
        cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    cardNumberLayout.setBackgroundResource(R.drawable.draw_white_rd0);
                    cardNumberLabel.setVisibility(View.VISIBLE);
                    cardNumberLabel.setTextColor(getResources().getColor(R.color.color40));
                    cardNumber.setHint(MyApp.appInstance.getResources().getString(R.string.add_card_number));
                    // Focusing the card number returns the window to 301 dp after a CVV click
                    // expanded it.
                    setDialogHeight(defaultDialogHeight);
                } else {
                    cardNumberLayout.setBackgroundResource(R.drawable.draw_white_rd1);
                    cardNumberLabel.setTextColor(getResources().getColor(R.color.color73));
                    cardNumber.setHint(MyApp.appInstance.getResources().getString(R.string.add_card_number));
                }
            }
        });
        // accountName text watcher
        accountNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches set accountValid true, so the name never blocks submit; only the
                // delete icon follows whether text is present.
                if (!CommonUtils.isNullOrEmpty(s.toString().trim())) {
                    accountValid = true;
                    accountNameDeleteView.setVisibility(View.VISIBLE);
                } else {
                    accountValid = true;
                    accountNameDeleteView.setVisibility(View.GONE);
                }
                validateForm();
            }
        });
        // accountName focus listener
        accountNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    accountNameLayout.setBackgroundResource(R.drawable.draw_white_rd0);
                    accountNameLabel.setTextColor(getResources().getColor(R.color.color40));
                    accountNameLabel.setVisibility(View.VISIBLE);
                    accountNameInput.setHint(MyApp.appInstance.getResources().getString(R.string.one_time_deposit_accountname_ph));
                } else {
                    accountNameLayout.setBackgroundResource(R.drawable.draw_white_rd1);
                    accountNameLabel.setTextColor(getResources().getColor(R.color.color73));
                    accountNameInput.setHint(MyApp.appInstance.getResources().getString(R.string.one_time_deposit_accountname_ph));
                }
            }
        });
        // expiry month focus listener
        expiryMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    expiryMonthLayout.setBackgroundResource(R.drawable.draw_white_rd0);
                    expiryMonthLabel.setTextColor(getResources().getColor(R.color.color40));
                    expiryMonthLabel.setVisibility(View.VISIBLE);
                    expiryMonth.setHint(MyApp.appInstance.getResources().getString(R.string.add_expiry_mm_yy));
                } else {
                    expiryMonthLayout.setBackgroundResource(R.drawable.draw_white_rd1);
                    expiryMonthLabel.setTextColor(getResources().getColor(R.color.color73));
                    expiryMonth.setHint(MyApp.appInstance.getResources().getString(R.string.add_expiry_mm_yy));
                }
            }
        });
        // cvv focus listener
        cvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    cvvLayout.setBackgroundResource(R.drawable.draw_white_rd0);
                    cvvLabel.setTextColor(getResources().getColor(R.color.color40));
                    cvvLabel.setVisibility(View.VISIBLE);
                    cvv.setHint(MyApp.appInstance.getResources().getString(R.string.add_cvv_prompt));
                } else {
                    cvvLayout.setBackgroundResource(R.drawable.draw_white_rd1);
                    cvvLabel.setTextColor(getResources().getColor(R.color.color73));
                    cvv.setHint(MyApp.appInstance.getResources().getString(R.string.add_cvv_prompt));
                }
            }
        });
        // cvv text watcher
        cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides a CVV error left by a failed submit.
                cvvErrorView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed length of 3 or 4 marks the CVV valid: "123" and "1234" pass, "12" does
                // not.
                if (!CommonUtils.isNullOrEmpty(s.toString().trim()) && (s.toString().trim().length() == 3) || (s.toString().trim().length() == 4)) {
                    cardCvvValid = true;
                } else {
                    cardCvvValid = false;
                }
                validateForm();
            }
        });
        cardNumberDeleteView.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object msg) {
        Message message = (Message) msg;
        switch (message.what) {
            case 19:
                dismiss();
                break;
            case 33:
                dismiss();
                break;
            case 37:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardY) {
        try {
            if (getDialog() == null) {
                return;
            }

            Window window = getDialog().getWindow();

            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();

                int y;
                if (isShow) {
                    y = keyboardY;
                } else {
                    y = 1;
                }

                params.y = y;
                window.setAttributes(params);
                window.setGravity(Gravity.BOTTOM);
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 291);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reached by dismiss() and by the back key's cancel alike. Unregisters from the bus, stops
        // the timer and the status polling thread, and releases the keyboard helper. The timer is
        // set to null so a later charge rebuilds it.
        super.onDismiss(dialog);
        EventBusHelper.unregister(this);
        // Setting the flag makes a running CardStatusPollThread leave its loop after its current
        // sleep.
        pollingStopped = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus before the view is torn down, in addition to the call in
        // onDismiss.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

}
