/*
 * Collects a card number, expiry, CVV and account number, then submits a deposit through one of
 * two routes: a server call, or a Paystack order followed by an SDK card charge. Each input sets a
 * validity flag. updateSubmitState combines the flags and setSubmitState moves the pay button
 * between invalid, enabled and loading, while requestInFlight holds the loading look until a reply
 * handler clears it. Each API call passes messageHandler and the name of one of the public handler
 * methods here; those handlers treat arg1 == 1 as a delivered ApiResponse in obj and branch on its
 * result code. On the SDK route a successful charge starts a timer and a CardStatusPoller thread,
 * and the two share pollingFinished and statusCheckCount with ApiHandlerDepositCheckStatus.
 * Outcomes leave through paymentEventSubject as a PaymentMessage with msgWhat 0, and certain
 * EventBus messages trigger the same emission; setDepositDetails touches views, so it has to run
 * after onCreateView.
 */
package com.melnofen.android.payment.views.ngfragment;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.model.PaystackResponses.PaystackOrder;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.cards.TransparentCloseDialog;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NGFragmentAddYourCard extends BaseFragment implements View.OnClickListener, CardNumberFormatWatcher.CardNumberFormatListener, KeyboardHelper.KeyboardListener, ExpiryWatcher.ExpiryListener {
    /**
     * Card built from the typed digits and expiry on the SDK route; it waits here until
     * ApiHandlePaystackCreateOrder returns, and startPaystackCharge then checks and charges it.
     */
    private co.paystack.android.model.Card paystackCard;
    private ImageView cardListButton;
    private ChangeInstantTransferPayDialog instantTransferDialog;
    /**
     * Exactly "backend" sends the card to the server with depositPaystackCard; any other value
     * takes the Paystack order and SDK route. onCreateView sets it to "", so it must be set before
     * submit, because equals on a null value would throw.
     */
    private String paymentChannel;

    /**
     * Whole-number deposit amount, parsed in setDepositDetails and shown on the pay button; it is
     * sent as a string to every deposit call.
     */
    private int payAmount;
    /**
     * Masked card text from setDepositDetails. When it or savedCardNumber is non-empty, the
     * account field becomes read-only text and counts as valid without typing; this one takes
     * precedence for the text shown.
     */
    private String maskedCardNumber;
    private String savedCardNumber;
    /**
     * Compared with "RegisterNewerDeposit" to decide whether the register-deposit banner is
     * visible. onCreateView and setDepositDetails both set it to "".
     */
    private String sourceScreen;
    /**
     * Chooses what happens on result 20020: bank transfer (USSD list or transfer details) when
     * true, the inline checkout web page when false.
     */
    private boolean bankTransferEnabled;
    /**
     * Matched exactly against each BankItem3 name in the USSD list, and passed to the PIN, OTP,
     * phone, pending and bank-auth dialogs, with "" in place of an empty value.
     */
    private String bankName;
    /**
     * When true and an activity is attached, tapping the submit layout asks for confirmation
     * before publishDepositResult runs.
     */
    private boolean confirmExitRequired;
    /**
     * Created lazily by getPaymentEventSubject. publishDepositResult and the result-dialog
     * forwarder emit only once it exists, so a caller must fetch it first or those results are
     * dropped.
     */
    private io.reactivex.subjects.PublishSubject<PaymentMessage> paymentEventSubject;
    private TransactionStatusDialog processingDialog;
    private PaymentErrorDialog failedDialog;
    private TransparentCloseDialog cardListDialog;
    private LinearLayout cardNumberContainer;
    private EditText cardNumberInput;
    private ImageView clearCardNumberButton;
    private LinearLayout accountNumberContainer;
    private LinearLayout accountInfoContainer;
    private TextView accountLabel;
    private EditText accountNumberInput;
    private TextView savedCardNumberView;
    private ImageView clearAccountButton;
    private TextView cardHintText;
    private EditText expiryInput;
    private LinearLayout expiryContainer;
    private TextView expiryError;
    private TextView expiryLabel;
    private EditText cvvInput;
    private LinearLayout cvvContainer;
    private TextView cvvLabel;
    private TextView cvvError;
    private RelativeLayout submitLayout;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView submitButtonText;
    private TextView cardNumberError;
    private TextView cardNumberLabel;
    private LinearLayout cardNumberBox;
    private LinearLayout registerDepositBanner;
    private co.paystack.android.model.Charge paystackCharge;
    /**
     * Limits SDK-route polling to statusPollTimeoutMillis: the timer built in onSuccess sets
     * pollingFinished when it runs out. It is nulled when polling stops on a result and in
     * onDestroy.
     */
    private CountDownTimer statusPollTimer;
    private MessageDialog2 confirmDialog;
    /**
     * Amount from the server's PaystackOrder, not payAmount; it is the value actually charged
     * through the SDK.
     */
    private int orderAmount;
    /**
     * Order reference from the server. It is set on the charge and sent with every status check by
     * CardStatusPoller.
     */
    private String orderReference;
    private String customerEmail;
    private int paystackTimeoutCode = 338;
    private int pendingTimeoutCode = 301;
    /**
     * Button states for setSubmitState. Because they are compile-time constants, they can serve as
     * its case labels.
     */
    private final int stateInvalid = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * True while a request is pending. setSubmitState ignores the enabled and invalid states while
     * it is set, so every reply path sets it back to false before asking for either state.
     */
    private boolean requestInFlight = false;
    /**
     * Four validity flags that updateSubmitState requires to be true together. Each is set by its
     * own watcher or listener, and accountNumberValid is also set by the saved-card layout.
     */
    private boolean cardNumberValid = false;
    private boolean accountNumberValid = false;
    private boolean expiryValid = false;
    private boolean cvvValid = false;
    /**
     * True once the account is fixed, either by a saved card or by a successful registration; it
     * stops the account number from being registered again after a backend deposit.
     */
    private boolean savedCardUsed = false;
    private DepositErrorDialog paymentResultDialog;
    private KeyboardHelper keyboardHelper;
    /**
     * Incremented by the poller thread and read by ApiHandlerDepositCheckStatus, which gives up on
     * a result-0 reply once it reaches 10; volatile so each thread sees the other's writes.
     */
    private volatile int statusCheckCount = 0;
    /**
     * 30000 ms with one-second ticks, so the SDK-route timer ends polling after about thirty
     * seconds even if no status reply ever settles the deposit.
     */
    private long statusPollTimeoutMillis = 30000;
    /**
     * Stop flag for CardStatusPoller, which checks it before each request. It is set by a settled
     * status, by the timer's onFinish and by onDestroy, and cleared when a new charge starts
     * polling.
     */
    private volatile boolean pollingFinished;

    /**
     * The timer built here has empty callbacks, so it never ends polling by itself.
     * startPaystackCharge cancels it and builds a replacement that does.
     */
    public NGFragmentAddYourCard() {
        statusPollTimer = new CountDownTimer(statusPollTimeoutMillis, 1000) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the shared message handler; the reply handlers below are named by string in each
        // API call.
        messageHandler.setTag("kNGFragmentAddYourCard");
        View view = inflater.inflate(R.layout.ng_fragment_add_your_card, null);
        getArguments();
        // Resets every deposit detail to a default each time the view is created, so
        // setDepositDetails has to be called after this or its values are overwritten.
        payAmount = 0;
        maskedCardNumber = "";
        savedCardNumber = "";
        paymentChannel = "";
        confirmExitRequired = false;
        bankTransferEnabled = false;
        bankName = "";
        sourceScreen = "";

        submitLayout = view.findViewById(R.id.ngfragment_add_your_card_submit_button_layout);

        // The keyboard helper exists only when an activity is attached; onDestroy checks for null
        // before releasing it.
        if (getActivity() != null) {
            keyboardHelper = KeyboardHelper.create(getActivity());
            keyboardHelper.setKeyboardListener(this);
        }

        cardNumberContainer = view.findViewById(R.id.ngfragment_add_your_card_numero_container);
        cardNumberInput = view.findViewById(R.id.ngfragment_add_your_card_numero_input);
        clearCardNumberButton = view.findViewById(R.id.ngfragment_add_your_card_clear_numero_button);
        cardNumberError = view.findViewById(R.id.ngfragment_add_your_card_numero_error);
        cardNumberLabel=view.findViewById(R.id.ngfragment_add_your_card_numero_label);
        cardNumberBox=view.findViewById(R.id.ngfragment_add_your_card_numero_input_Box);
        clearCardNumberButton.setOnClickListener(this);
        accountNumberContainer = view.findViewById(R.id.ngfragment_add_your_card_account_container);
        accountInfoContainer = view.findViewById(R.id.ngfragment_add_your_card_account_info_container);
        accountLabel = view.findViewById(R.id.ngfragment_add_your_card_account_label);
        accountNumberInput = view.findViewById(R.id.ngfragment_add_your_card_account_input);
        savedCardNumberView = view.findViewById(R.id.ngfragment_add_your_card_account_text);
        clearAccountButton = view.findViewById(R.id.ngfragment_add_your_card_account_clear_button);
        cardHintText= view.findViewById(R.id.ngfragment_add_your_card_account_hint);
        clearAccountButton.setOnClickListener(this);

        // Formats the card number as it is typed and reports each change to onCardNumberChanged;
        // the formatted text can contain spaces, which submit removes later.
        CardNumberFormatWatcher editTextWatcher = new CardNumberFormatWatcher(cardNumberInput, 4);
        editTextWatcher.setListener(NGFragmentAddYourCard.this);
        editTextWatcher.setMaxLength(24);
        cardNumberInput.addTextChangedListener(editTextWatcher);

        expiryInput = view.findViewById(R.id.ngfragment_add_your_card_expiry_input);
        expiryContainer = view.findViewById(R.id.ngfragment_add_your_card_expiry_container);
        expiryError = view.findViewById(R.id.ngfragment_add_your_card_expiry_error);
        expiryLabel = view.findViewById(R.id.ngfragment_add_your_card_expiry_label);
        // Formats the MM/YY field and reports each change to onExpiryChanged, which validates the
        // month and moves focus on to the CVV.
        ExpiryWatcher expiryWatcher = new ExpiryWatcher(expiryInput, 2);
        expiryWatcher.setListener(NGFragmentAddYourCard.this);
        expiryInput.addTextChangedListener(expiryWatcher);



        cvvInput = view.findViewById(R.id.ngfragment_add_your_card_cvv_input);
        cvvContainer = view.findViewById(R.id.ngfragment_add_your_card_cvv_container);
        cvvError = view.findViewById(R.id.ngfragment_add_your_card_cvv_error);
        cvvLabel = view.findViewById(R.id.ngfragment_add_your_card_cvv_label);

        submitButton = view.findViewById(R.id.ngfragment_add_your_card_submit_button);
        loadingView = view.findViewById(R.id.ngfragment_add_your_card_loading_view);
        submitButtonText = view.findViewById(R.id.ngfragment_add_your_card_submit_button_text);

        registerDepositBanner = view.findViewById(R.id.ngfragment_add_your_card_register_deposit);
        registerDepositBanner.setOnClickListener(this);

        // Shows the register-deposit banner only for the "RegisterNewerDeposit" source; a tap on
        // it sends event 39 and publishes the deposit result.
        if (!CommonUtils.isNullOrEmpty(this.sourceScreen) && this.sourceScreen.equals("RegisterNewerDeposit")) {
            registerDepositBanner.setVisibility(View.VISIBLE);
        } else {
            registerDepositBanner.setVisibility(View.GONE);
        }

        cardListButton = view.findViewById(R.id.ngfragment_add_your_card_list_button);

        // Must run after every view above has been looked up, since the listeners it installs use
        // those fields directly.
        bindInputListeners();

        // Starts disabled. With payAmount 0 the label is formatted with "0" rather than a parsed
        // amount.
        setSubmitState(this.stateInvalid, String.valueOf(payAmount));

        // Registered here and unregistered in onDestroy; onEvent receives events from this point
        // on, including the ones this fragment sends itself.
        EventBusHelper.register(this);


        // Right after the defaults above, both card strings are empty, so the editable account
        // field is shown here; setDepositDetails applies the saved-card layout later when it
        // receives a masked number.
        if (CommonUtils.isNullOrEmpty(maskedCardNumber) && CommonUtils.isNullOrEmpty(savedCardNumber)) {
            savedCardNumberView.setVisibility(View.GONE);
            accountNumberInput.setVisibility(View.VISIBLE);
            accountNumberValid = false;
            savedCardUsed = false;
        } else {
            accountInfoContainer.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            accountLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.kLabelTextColor));
            accountNumberContainer.setBackgroundResource(R.drawable.border_account_box_disabled);
            accountNumberContainer.setClickable(false);
            accountNumberInput.setVisibility(View.GONE);
            savedCardNumberView.setVisibility(View.VISIBLE);
            if (!CommonUtils.isNullOrEmpty(maskedCardNumber)) {
                savedCardNumberView.setText(maskedCardNumber);
            } else if (!CommonUtils.isNullOrEmpty(savedCardNumber)) {
                savedCardNumberView.setText(savedCardNumber);
            }
            accountNumberValid = true;
            savedCardUsed = true;
        }
        // The card number field starts in the focused style with its label showing, matching the
        // focus request and keyboard that follow.
        cardNumberContainer.setBackgroundResource(R.drawable.border_account_box_text_focused);
        cardNumberLabel.setVisibility(View.VISIBLE);
        cardNumberLabel.setTextColor(getResources().getColor(R.color.kBlueSwitchColor));
        cardNumberInput.setHint(MyApp.appInstance.getResources().getString(R.string.hNumero));
        focusAndShowKeyboard(cardNumberInput);
        // Any of the listed keyboard actions on the card number moves focus to the expiry;
        // returning true consumes the action so the default handling does not also run.
        cardNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if((actionId == EditorInfo.IME_ACTION_NONE)
                        || (actionId == EditorInfo.IME_ACTION_GO)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_SEND)
                        || (actionId == EditorInfo.IME_ACTION_NEXT))
                {
                    expiryInput.requestFocus();
                    cvvInput.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // A keyboard action on the CVV, the last field, only hides the keyboard; the user still
        // has to tap pay.
        cvvInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });

        return view;
    }


    /**
     * Cancels the status timer and nulls it so a later charge builds a fresh one, and releases the
     * keyboard helper. CardStatusPoller keeps running until pollingFinished is set, which is done
     * here too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        pollingFinished = true;
        if (this.statusPollTimer != null) {
            this.statusPollTimer.cancel();
            this.statusPollTimer = null;
        }
        if (this.keyboardHelper != null) {
            this.keyboardHelper.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Installs click handlers and the per-field focus styling. A focused field shows its label in
     * the highlight color, and a blurred field greys its label and hides it only when the field is
     * empty, so typed text keeps its label.
     */
    private void bindInputListeners() {
        submitLayout.setOnClickListener(this);
        cvvInput.setOnClickListener(this);
        cardListButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    cardNumberContainer.setBackgroundResource(R.drawable.border_account_box_text_focused);
                    cardNumberLabel.setVisibility(View.VISIBLE);
                    cardNumberLabel.setTextColor(getResources().getColor(R.color.kBlueSwitchColor));
                    cardNumberInput.setHint(MyApp.appInstance.getResources().getString(R.string.hCardNumber));
                }
                else
                {
                    cardNumberContainer.setBackgroundResource(R.drawable.border_account_box_no_text_focused);
                    cardNumberLabel.setTextColor(getResources().getColor(R.color.kLabelTextColor));
                    if(cardNumberInput.getText().toString().length() == 0)
                    {
                        cardNumberLabel.setVisibility(View.GONE);
                    }
                    cardNumberInput.setHint(MyApp.appInstance.getResources().getString(R.string.hNumero));

                }
            }
        });

        // Any non-blank account text counts as valid, and the clear button follows that same test;
        // the flag is then folded into the button state.
        accountNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!CommonUtils.isNullOrEmpty(s.toString().trim())) {
                    accountNumberValid = true;
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    accountNumberValid = false;
                    clearAccountButton.setVisibility(View.GONE);
                }
                updateSubmitState();
            }
        });
        accountNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    accountNumberContainer.setBackgroundResource(R.drawable.border_account_box_text_focused);
                    accountLabel.setTextColor(getResources().getColor(R.color.kBlueSwitchColor));
                    accountLabel.setVisibility(View.VISIBLE);
                    accountNumberInput.setHint(MyApp.appInstance.getResources().getString(R.string.hNumberPhoneAccount));
                }
                else
                {
                    accountNumberContainer.setBackgroundResource(R.drawable.border_account_box_no_text_focused);
                    accountLabel.setTextColor(getResources().getColor(R.color.kLabelTextColor));
                    if(accountNumberInput.getText().toString().length() == 0)
                    {
                        accountLabel.setVisibility(View.GONE);
                    }
                    accountNumberInput.setHint(MyApp.appInstance.getResources().getString(R.string.hAccountNumber));
                }
            }
        });
        expiryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    expiryContainer.setBackgroundResource(R.drawable.border_account_box_text_focused);
                    expiryLabel.setTextColor(getResources().getColor(R.color.kBlueSwitchColor));
                    expiryLabel.setVisibility(View.VISIBLE);
                    expiryInput.setHint(MyApp.appInstance.getResources().getString(R.string.hMmYy));
                }
                else
                {
                    expiryContainer.setBackgroundResource(R.drawable.border_account_box_no_text_focused);
                    expiryLabel.setTextColor(getResources().getColor(R.color.kLabelTextColor));
                    if(expiryInput.getText().toString().length() == 0)
                    {
                        expiryLabel.setVisibility(View.GONE);
                    }
                    expiryInput.setHint(MyApp.appInstance.getResources().getString(R.string.hDate));
                }
            }
        });
        cvvInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    cvvContainer.setBackgroundResource(R.drawable.border_account_box_text_focused);
                    cvvLabel.setTextColor(getResources().getColor(R.color.kBlueSwitchColor));
                    cvvLabel.setVisibility(View.VISIBLE);
                    cvvInput.setHint(MyApp.appInstance.getResources().getString(R.string.hCvv));
                }
                else
                {
                    cvvContainer.setBackgroundResource(R.drawable.border_account_box_no_text_focused);
                    cvvLabel.setTextColor(getResources().getColor(R.color.kLabelTextColor));
                    if(cvvInput.getText().length() == 0)
                    {
                        cvvLabel.setVisibility(View.GONE);
                    }
                    cvvInput.setHint(MyApp.appInstance.getResources().getString(R.string.hCvv1));
                }
            }
        });
        // Hides the CVV error as soon as the text changes, then recomputes validity when the edit
        // is complete.
        cvvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cvvError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because && binds tighter than ||, this is true when the trimmed text is
                // non-empty with length 3, or when it has length 4. For example, "12" gives false,
                // "123" gives true and "1234" gives true.
                if (!CommonUtils.isNullOrEmpty(s.toString().trim()) && s.toString().trim().length() == 3 || s.toString().trim().length() == 4) {
                    cvvValid = true;
                } else {
                    cvvValid = false;
                }
                updateSubmitState();
            }
        });

    }

    /**
     * Returns the same subject on every call once it is created; the owner subscribes here to
     * receive each PaymentMessage this fragment emits.
     */
    public Observable<PaymentMessage> getPaymentEventSubject() {
        if (this.paymentEventSubject == null) {
            this.paymentEventSubject = io.reactivex.subjects.PublishSubject.create();
        }
        return this.paymentEventSubject;
    }

    /**
     * Called by the card number watcher. Empty text, or text starting with a space, marks the
     * number invalid; any other text counts as valid here, whatever its length.
     */
    @Override
    public void onCardNumberChanged(String cardNumber) {
        try {
            if (CommonUtils.isNullOrEmpty(cardNumber)||cardNumber.startsWith(" ")) {
                clearCardNumberButton.setVisibility(View.GONE);
                cardNumberValid = false;
                // requestInFlight is cleared first, because setSubmitState returns without change
                // for the invalid state while a request is marked in flight.
                this.requestInFlight = false;
                setSubmitState(this.stateInvalid, String.valueOf(payAmount));
            } else {
                clearCardNumberButton.setVisibility(View.VISIBLE);
                cardNumberValid = true;
                updateSubmitState();
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 292);
        }
    }

    /**
     * Called by the expiry watcher. Only a 5-character value such as "08/27" can become valid;
     * shorter text marks it invalid and restores the normal background.
     */
    @Override
    public void onExpiryChanged(String expiry) {
        try {
            expiryError.setVisibility(View.GONE);
            if (CommonUtils.isNullOrEmpty(expiry)) {
                expiryValid = false;
                this.requestInFlight = false;
                setSubmitState(this.stateInvalid, String.valueOf(payAmount));
            } else {
                // Worked example: "13/25" splits into month "13", which exceeds 12, so an error is
                // shown and the method returns before updateSubmitState. "08/27" gives month 8,
                // which passes, so focus moves on to the CVV.
                if (expiry.length() == 5) {
                    expiryValid = true;
                    if (expiry.contains("/")) {
                        String[] parts = expiry.split("/");
                        String month = null;
                        String year = null;
                        if (parts.length >= 2) {
                            month = parts[0];
                            year = parts[1];
                        }
                        if (!CommonUtils.isNullOrEmpty(month)) {
                            // A non-numeric month makes parseInt throw; the catch below logs the
                            // exception and the button state is left unchanged.
                            if (Integer.parseInt(month) > 12) {
                                expiryContainer.setBackgroundResource(R.drawable.input_background_error);
                                expiryError.setVisibility(View.VISIBLE);
                                expiryError.setText(getResources().getString(R.string.invalid_date));
                                expiryError.setTextColor(getResources().getColor(R.color.kRedButtonColor));
                                return;
                            }
                            cvvInput.requestFocus();
                            expiryInput.clearFocus();
                        }
                    }
                } else {
                    expiryValid = false;
                    expiryContainer.setBackgroundResource(R.drawable.input_background_fill_selector);
                }
                updateSubmitState();
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 293);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShowing, int keyboardHeight) {

    }

    /**
     * All taps route through here by view id, including the pay button, the clear buttons, the
     * banner and the card list button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ngfragment_add_your_card_list_button:
                showCardListDialog();
                break;
            // Clearing the number has to reset the flag and the button by hand, and clear
            // requestInFlight, so the invalid state is applied even while a request is pending.
            case R.id.ngfragment_add_your_card_clear_numero_button:
                cardNumberInput.setText("");
                this.clearCardNumberButton.setVisibility(View.GONE);
                this.cardNumberValid = false;
                this.requestInFlight = false;
                setSubmitState(this.stateInvalid, String.valueOf(payAmount));
                break;
            case R.id.ngfragment_add_your_card_account_clear_button:
                accountNumberInput.setText("");
                this.clearAccountButton.setVisibility(View.GONE);
                this.accountNumberValid = false;
                this.requestInFlight = false;
                setSubmitState(this.stateInvalid, String.valueOf(payAmount));
                break;
            // With confirmation required and an activity attached, the dialog decides whether to
            // publish; without an activity, the result is published straight away.
            case R.id.ngfragment_add_your_card_submit_button_layout:
                if (confirmExitRequired) {
                    if (this.getActivity() != null) {
                        showConfirmDialog();
                        break;
                    } else {
                        publishDepositResult();
                        break;
                    }
                } else {
                    publishDepositResult();
                    break;
                }
            case R.id.ngfragment_add_your_card_cvv_input:
                cvvContainer.setBackgroundResource(R.drawable.input_background_fill_selector);
                break;
            // Sends EventBus event 39 and then publishes the result directly.
            case R.id.ngfragment_add_your_card_register_deposit:
                Message regMsg = new Message();
                regMsg.what = 39;
                EventBusHelper.sendEvent(regMsg);
                publishDepositResult();
                break;
            // Checks card, expiry and CVV in that order; the first problem shows that field's
            // error and returns, so no request starts and the button state stays unchanged.
            case R.id.ngfragment_add_your_card_submit_button:
                String cardNumber = this.cardNumberInput.getText().toString().trim();
                String cardDigits;
                if (CommonUtils.isNullOrEmpty(cardNumber)) {
                    cardNumberContainer.setBackgroundResource(R.drawable.input_background_error);
                    cardNumberError.setVisibility(View.VISIBLE);
                    cardNumberError.setText(getResources().getString(R.string.invalid_card_number));
                    cardNumberError.setTextColor(getResources().getColor(R.color.kRedButtonColor));
                    return;
                } else {
                    // Removes the formatting spaces so that only digits are sent, for example
                    // "4084 0840 8408 4081" becomes "4084084084084081".
                    cardDigits=CommonUtils.removeSpaces(cardNumber);
                }
                String expiry = this.expiryInput.getText().toString().trim();
                String expMth=null;String expYr=null;
                // Text of 4 characters or fewer is rejected, for example "08/2". A 5-character
                // "08/27" splits into expMth "08" and expYr "27".
                if (CommonUtils.isNullOrEmpty(expiry) || expiry.length() <= 4) {
                    expiryContainer.setBackgroundResource(R.drawable.input_background_error);
                    expiryError.setVisibility(View.VISIBLE);
                    expiryError.setText(getResources().getString(R.string.invalid_date));
                    expiryError.setTextColor(getResources().getColor(R.color.kRedButtonColor));
                    return;
                } else {
                    String[] parts = expiry.split("/");
                    if (parts.length >= 2) {
                        expMth = parts[0];
                        expYr = parts[1];
                    }
                    if (!CommonUtils.isNullOrEmpty(expMth)) {
                        if (Integer.parseInt(expMth) > 12) {
                            expiryContainer.setBackgroundResource(R.drawable.input_background_error);
                            expiryError.setVisibility(View.VISIBLE);
                            expiryError.setText(getResources().getString(R.string.invalid_date));
                            expiryError.setTextColor(getResources().getColor(R.color.kRedButtonColor));
                            return;
                        }
                    }
                }
                // The CVV only has to be non-empty here; its length is enforced through cvvValid,
                // which gates whether the button is enabled.
                String cvv = cvvInput.getText().toString().trim();
                if (CommonUtils.isNullOrEmpty(cvv)) {
                    cvvContainer.setBackgroundResource(R.drawable.input_background_error);
                    cvvError.setVisibility(View.VISIBLE);
                    cvvError.setText(getResources().getString(R.string.invalid_cvv));
                    cvvError.setTextColor(getResources().getColor(R.color.kRedButtonColor));
                    return;
                }
                // The loading state sets requestInFlight, so later calls for the enabled or
                // invalid state do nothing until a handler clears it.
                setSubmitState(this.stateLoading, null);
                // Resets the poll counter and flag for this attempt, so that an earlier deposit's
                // count does not end the new polling early.
                this.statusCheckCount=0;
                this.pollingFinished=false;
                if (paymentChannel.equals("backend")) {
                    MelnofenApi.depositPaystackCard(messageHandler, String.valueOf(payAmount), cardDigits, expMth, expYr, cvv, "ApiHandlePaystackCardDeposit");
                } else {
                    // Integer.valueOf turns "08" into 8 and "27" into 27. The card is only built
                    // here; it is charged after the order reply supplies the key, reference and
                    // amount.
                    paystackCard = new co.paystack.android.model.Card.Builder(
                            cardDigits,
                            Integer.valueOf(expMth),
                            Integer.valueOf(expYr),
                            cvv)
                            .build();
                    MelnofenApi.createPaystackOrder(messageHandler, String.valueOf(payAmount), "ApiHandlePaystackCreateOrder");
                }
                break;
        }
    }

    /**
     * Reply to the server-side card deposit. Result 1 carries a status that picks the next step,
     * result 20020 switches to bank transfer or web checkout, and any other result shows the
     * server's message.
     */
    public void ApiHandlePaystackCardDeposit(Message msg) {
        ApiResponse response;
        if (msg.arg1 == 1) {
            response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // The button is re-enabled before any follow-up dialog opens, so the user can
                // retry from the form once a dialog closes.
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
                // Registers the typed account number only when no saved card or earlier
                // registration fixed it; the reply goes to
                // ApiHandlePaystackDepositDepositUserName.
                if (!savedCardUsed) {
                    MelnofenApi.registerDepositUserName(messageHandler, this.accountNumberInput.getText().toString().trim(), "ApiHandlePaystackDepositDepositUserName");
                }
                JSONObject responseData = (JSONObject) response.data;

                // fastjson's getString returns null for a missing key, which is why each value
                // below is replaced with "" when it is empty.
                String reference = responseData.getString("reference");
                String status = responseData.getString("status");
                String displayText = responseData.getString("display_text");
                String url = responseData.getString("url");

                // Each of the PIN, phone, birthday, OTP and pending statuses opens its own
                // DialogFragment with the same reference, text, bank and amount. "success" sends
                // event 19, which onEvent turns into publishDepositResult. An empty status does
                // nothing.
                if(!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment enterPinDialog = EnterCardPinDialog.newInstance(
                                status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                payAmount);

                        // Without a fragment manager the dialog is not shown at all, and no other
                        // feedback is given.
                        if (this.getFragmentManager() != null) {
                            enterPinDialog.show(this.getFragmentManager(), "enterCardPinDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment enterPhoneDialog = EnterCardPhoneDialog.newInstance(
                                status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                payAmount);

                        if (this.getFragmentManager() != null) {
                            enterPhoneDialog.show(this.getFragmentManager(), "addYourCardPhone");
                        }
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment oneTimeDialog = OneTimeSetupDialog.newInstance(
                                status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                payAmount);

                        if (this.getFragmentManager() != null) {
                            oneTimeDialog.show(this.getFragmentManager(), "oneTimeSetupDialog");
                        }
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment enterOtpDialog = EnterCardOtpDialog.newInstance(
                                status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                payAmount);

                        if (this.getFragmentManager() != null) {
                            enterOtpDialog.show(this.getFragmentManager(), "addYourCardOtp");
                        }
                    } else if (status.equalsIgnoreCase("success")) {
                        Message reloadMessage = new Message();
                        reloadMessage.what = 19;
                        EventBusHelper.sendEvent(reloadMessage);
                    }
                    else if (status.equalsIgnoreCase("pending")) {
                        DialogFragment payPendingDialog = PayPendingDialog.newInstance(
                                status,
                                CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                                CommonUtils.isNullOrEmpty(displayText) ? "" : displayText,
                                CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                payAmount);

                        if (this.getFragmentManager() != null) {
                            payPendingDialog.show(this.getFragmentManager(), "payPendingDialog");
                        }
                    }
                    else if (status.equalsIgnoreCase("failed")) {
                        this.showFailedDialog(displayText);
                    }
                    else if (status.equalsIgnoreCase("open_url")) {
                        if (getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                            DialogFragment confirmDialog = BankAuthenticationDialog.newInstance(
                                    url,
                                    CommonUtils.isNullOrEmpty(bankName) ? "" : bankName,
                                    payAmount);

                            confirmDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        }
                    }
                    else {
                        // showing a result when not recognize status text
                        this.showResultDialog(null);
                    }
                }
            } else if (response.result == 20020) {
                if (this.bankTransferEnabled) {
                    // fetch ussd banks first
                    if (!CommonUtils.isNullOrEmpty(bankName)) {
                        MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksCard");
                    } else {
                        MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                    }
                } else {
                    // for flutter inline checkout webview
                    Intent startIntent = new Intent(getActivity(), WebViewActivity.class);
                    startIntent.putExtra("payAmount", String.valueOf(payAmount));
                    startIntent.putExtra("title", "Deposit");
                    startIntent.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                    startActivity(startIntent);
                    requestInFlight=false;
                    setSubmitState(this.stateEnabled, String.valueOf(payAmount));
                }
            } else {
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        this.showResultDialog(response.info);
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        } else {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply to order creation on the SDK route. A valid order sets the SDK public key and stores
     * the reference, email and amount before the charge starts; any other outcome just re-enables
     * the button.
     */
    public void ApiHandlePaystackCreateOrder(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1
                    && response.data != null) {
                PaystackOrder paystackOrder = (PaystackOrder) response.data;
                // The key has to be set before startPaystackCharge calls chargeCard, which is why
                // it is set first here.
                co.paystack.android.PaystackSdk.setPublicKey(paystackOrder.getKey());
                orderReference = paystackOrder.getRef();
                customerEmail = paystackOrder.getEmail();
                orderAmount = paystackOrder.getAmount();
                startPaystackCharge();
            } else {
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            }
        } else {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply to account registration. Data "1" locks the account field with the same read-only
     * layout a saved card gets; any other data leaves the field editable.
     */
    public void ApiHandlePaystackDepositDepositUserName(Message msg) {
        if (msg.arg1 == 1) {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                String status = (String) response.data;
                if (!CommonUtils.isNullOrEmpty(status) && status.equals("1")) {
                    if (accountInfoContainer != null) {
                        accountInfoContainer.setVisibility(View.VISIBLE);
                    }
                    if (accountLabel != null) {
                        accountLabel.setVisibility(View.VISIBLE);
                        accountLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.kLabelTextColor));
                    }
                    if (accountNumberContainer != null) {
                        accountNumberContainer.setClickable(false);
                        accountNumberContainer.setBackgroundResource(R.drawable.border_account_box_disabled);
                    }
                    if (accountNumberInput != null) {
                        accountNumberInput.setVisibility(View.GONE);
                    }
                    if (clearAccountButton != null) {
                        clearAccountButton.setVisibility(View.GONE);
                    }
                    if (savedCardNumberView != null) {
                        savedCardNumberView.setVisibility(View.VISIBLE);
                        // The input is only hidden, not cleared, so its trimmed text can still be
                        // copied into the read-only view.
                        savedCardNumberView.setText(accountNumberInput.getText().toString().trim());
                    }
                    // Marking the account as saved stops the next backend deposit from registering
                    // it again.
                    accountNumberValid = true;
                    savedCardUsed = true;
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        MessageDialog messageDialog = new MessageDialog(getActivity());
                        messageDialog.setMessage(response.info);
                        messageDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        } else {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply to each status check. Result 1 stops polling and publishes the result. Result 0 once
     * statusCheckCount is at least 10 stops polling and shows a dialog chosen by info. Any other
     * reply, or a failed delivery, changes nothing, and the poller sends the next check.
     */
    public void ApiHandlerDepositCheckStatus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                pollingFinished = true;
                statusCheckCount=0;
                if (this.statusPollTimer != null) {
                    this.statusPollTimer.cancel();
                    this.statusPollTimer = null;
                }
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
                publishDepositResult();
            } else if (response.result == 0 && statusCheckCount >= 10) {
                pollingFinished = true;
                if (this.statusPollTimer != null) {
                    this.statusPollTimer.cancel();
                    this.statusPollTimer = null;
                }
                if (response.info.equals("prending")) {
                    // Shows the processing dialog and sends event 19, which onEvent also turns
                    // into publishDepositResult.
                    this.showProcessingDialog();
                    Message reloadMessage = new Message();
                    reloadMessage.what = 19;
                    EventBusHelper.sendEvent(reloadMessage);
                } else if(response.info.equals("failed")){
                    this.showFailedDialog("");
                } else {
                    // showing a result when not recognize status text
                    this.showResultDialog(null);
                }
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            }
        }
    }

    /**
     * Reply to the bank-transfer request. The button is re-enabled first, and on result 1 with
     * data the transfer account, bank and reference are shown, with "" for any missing value.
     */
    public void ApiHandlerDepositWithBankTransferCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                if (responseData != null) {
                    String transferAccount = responseData.getString("transfer_account");
                    String transferBank = responseData.getString("transfer_bank");
                    String reference = responseData.getString("reference");

                    instantTransferDialog = ChangeInstantTransferPayDialog.newInstance(
                            String.valueOf(payAmount),
                            CommonUtils.isNullOrEmpty(transferAccount) ? "" : transferAccount,
                            CommonUtils.isNullOrEmpty(transferBank) ? "" : transferBank,
                            CommonUtils.isNullOrEmpty(reference) ? "" : reference,
                            MyApp.appInstance.getResources().getString(R.string.hCopy),
                            MyApp.appInstance.getResources().getString(R.string.hAccept));

                    if (this.getFragmentManager() != null) {
                        instantTransferDialog.show(this.getFragmentManager(), "ChangeInstantTransfer");
                    }
                }
            }
        } else {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply to the USSD bank list. A bank named like bankName opens the USSD dialog; an empty
     * list, no match or no bankName falls back to the bank-transfer request.
     */
    public void ApiHandlerGetPaystackBanksCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList<?> bankList = (ArrayList<?>) response.data;
                if (bankList != null && bankList.size() > 0 && !CommonUtils.isNullOrEmpty(bankName)) {
                    // The raw list is re-parsed from its string form into BankItem3 objects, and
                    // the same string is passed on to the dialog as the full bank list.
                    List<BankItem3> banks = com.alibaba.fastjson.JSON.parseArray(bankList.toString(), BankItem3.class);
                    boolean isContain = false;
                    // The loop does not stop at a match, so each entry whose name equals bankName
                    // opens its own dialog; two entries with the same name would open two.
                    for (int i = 0; i < banks.size(); i++) {
                        if (banks.get(i).getBankName().equals(bankName)) {
                            DialogFragment ussdDialog = ChangeUssdCodePayDialog.newInstance(
                                    payAmount,
                                    banks.get(i).getType(),
                                    banks.get(i).getBankName(),
                                    MyApp.appInstance.getResources().getString(R.string.hCopy),
                                    MyApp.appInstance.getResources().getString(R.string.hAccept),
                                    MyApp.appInstance.getResources().getString(R.string.delete_verify_continue_text),
                                    bankList.toString());

                            if (this.getFragmentManager() != null) {
                                ussdDialog.show(this.getFragmentManager(), "ChangeUssdCodePayDialog");
                            }
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                    }
                } else {
                    MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferCard");
                }
                // The button is re-enabled here in every result-1 case, including the fallback
                // where a bank-transfer request was just sent.
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            } else {
                requestInFlight=false;
                setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            }
        } else {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Focus is applied at once, and the keyboard request is posted 10 ms later so it runs after
     * the focus change; the context check skips it if the fragment has detached in the meantime.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();

        editText.postDelayed(new Runnable() {
            public void run() {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, 0);
                    }
                }
            }
        }, 10);
    }

    /**
     * The dialog is built once and reused. An empty message leaves whatever text it showed before,
     * and without an activity nothing is shown.
     */
    private void showFailedDialog(String errMsg) {
        if (this.getActivity() != null) {
            if (this.failedDialog == null) {
                this.failedDialog = new PaymentErrorDialog(this.getActivity());
            }
            if (!CommonUtils.isNullOrEmpty(errMsg))
                this.failedDialog.setMessage(errMsg);
            this.failedDialog.show();
        }
    }

    private void showProcessingDialog() {
        if (this.getActivity() != null) {
            if (this.processingDialog == null) {
                this.processingDialog = new TransactionStatusDialog(this.getActivity());
            }
            this.processingDialog.show();
        }
    }

    /**
     * Built once with one subscription that forwards each PaymentMessage from the dialog into
     * paymentEventSubject, if that exists. A null or empty errMsg keeps the dialog's current
     * message.
     */
    private void showResultDialog(String errMsg) {
        if (this.getActivity() != null) {
            if (this.paymentResultDialog == null) {
                this.paymentResultDialog = new DepositErrorDialog(this.getActivity(), true);
                this.paymentResultDialog.getResultSubject().subscribe(new Observer<PaymentMessage>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(PaymentMessage paymentMessage) {
                        if (paymentEventSubject != null) {
                            paymentEventSubject.onNext(paymentMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
            if (errMsg != null && !errMsg.isEmpty()) {
                this.paymentResultDialog.setErrorMessage(errMsg);
            }
            this.paymentResultDialog.show();
        }
    }

    private void showCardListDialog() {
        if (this.getActivity() != null) {
            if (this.cardListDialog == null) {
                this.cardListDialog = new TransparentCloseDialog(this.getActivity());
            }
            this.cardListDialog.show();
        }
    }

    /**
     * Builds the confirm dialog once, with confirmClickListener handling both buttons. onClick
     * calls this only when an activity is attached, which the first build needs.
     */
    private void showConfirmDialog() {
        if (this.confirmDialog == null && this.getActivity() != null) {
            this.confirmDialog = new MessageDialog2(this.getActivity(), this.confirmClickListener);
            this.confirmDialog.setTitleText(getResources().getString(R.string.hSure));
            this.confirmDialog.setLeftButtonText(getResources().getString(R.string.hYES));
            this.confirmDialog.setRightButtonText(getResources().getString(R.string.hNo));
        }
        this.confirmDialog.show();
    }

    /**
     * Makes a new Charge for each attempt. If the card fails the SDK's own validity check, the
     * button is re-enabled and no charge is sent.
     */
    private void startPaystackCharge() {
        this.paystackCharge = new co.paystack.android.model.Charge();
        if (!paystackCard.isValid()) {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
            return;
        }
        paystackCharge.setCard(paystackCard);
        // The charge uses the server's order amount, reference and email, so it matches the order
        // the status poller later checks.
        paystackCharge.setAmount(orderAmount);
        paystackCharge.setEmail(customerEmail);
        paystackCharge.setReference(orderReference);
        // A JSONException from the metadata call is only logged, and the charge still goes ahead
        // without that entry.
        try {
            paystackCharge.putMetadata("Charged From", "Android SDK");
        } catch (org.json.JSONException e) {
            CommonUtils.logError(e, 294);
        }

        // Results come back through the SDK callback. Errors and beforeValidate re-enable the
        // button, and only onSuccess starts status polling.
        co.paystack.android.PaystackSdk.chargeCard(getActivity(), paystackCharge, new co.paystack.android.Paystack.TransactionCallback() {
            @Override
            public void onError(Throwable throwable, co.paystack.android.Transaction paystackError) {
                requestInFlight=false;
                setSubmitState(stateEnabled, String.valueOf(payAmount));
                // Shows the throwable's message when there is one; with null, the dialog keeps its
                // previous or default text.
                showFailedDialog(throwable != null ? throwable.getMessage() : null);
            }

            @Override
            public void beforeValidate(co.paystack.android.Transaction paystackError) {
                // Shows the transaction reference as a toast and returns the button to the enabled
                // state.
                ToastUtil.showMessage(paystackError.getReference());
                requestInFlight=false;
                setSubmitState(stateEnabled, String.valueOf(payAmount));
            }

            @Override
            public void onSuccess(co.paystack.android.Transaction paystackError) {
                // A fresh timer is built for every charge, because the one from the constructor
                // does nothing on finish; only this one sets pollingFinished when it runs out.
                if (statusPollTimer != null) {
                    // Cancels any earlier timer before it is replaced, so that an old countdown
                    // cannot set pollingFinished during the new attempt.
                    statusPollTimer.cancel();
                }
                statusPollTimer = new CountDownTimer(statusPollTimeoutMillis, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        pollingFinished = true;
                    }
                };
                statusPollTimer.start();
                // Cleared after the timer starts and before the thread starts, so the first loop
                // check lets a request go out.
                pollingFinished = false;
                // Each successful charge starts its own thread; it stops only through
                // pollingFinished or an exception.
                final CardStatusPoller poll = new CardStatusPoller();
                poll.start();
            }
        });
    }

    private void hideKeyboard(View view) {
        // Uses the view's window token, so it works whichever field currently holds the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Enables the button only when all four flags are true. Both branches clear requestInFlight
     * first, so any field change during a request replaces the loading look.
     */
    private void updateSubmitState() {
        if (cardNumberValid && expiryValid && cvvValid && accountNumberValid) {
            requestInFlight=false;
            setSubmitState(this.stateEnabled, String.valueOf(payAmount));
        } else {
            requestInFlight=false;
            setSubmitState(this.stateInvalid, String.valueOf(payAmount));
        }
    }

    /**
     * The payAmount parameter shadows the field. The enabled and invalid states are skipped while
     * requestInFlight is true, and the loading state sets it; the loading branch ignores the
     * amount, so null is passed for it.
     */
    private void setSubmitState(int state, String payAmount) {
        String amountPay = "0";
        switch (state) {
            case stateEnabled:
                if(requestInFlight) break;
                loadingView.setVisibility(View.GONE);
                // "0" is shown as "0", and any other amount is parsed and grouped with "#,##0",
                // for example "5000" becomes "5,000", before it fills the hPayTxt format.
                submitButtonText.setText(String.format(getResources().getString(R.string.hPayTxt), !payAmount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : amountPay));
                submitButtonText.setTextColor(getResources().getColor(R.color.kWhiteColor));
                submitButton.setBackgroundResource(R.drawable.login_register_layout_press_selector);
                submitButton.setEnabled(true);
                break;
            case stateInvalid:
                if(requestInFlight) return;
                loadingView.setVisibility(View.GONE);
                submitButtonText.setText(String.format(getResources().getString(R.string.hPayTxt), !payAmount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : amountPay));
                submitButtonText.setTextColor(getResources().getColor(R.color.kGrayTextColor));
                submitButton.setBackgroundResource(R.drawable.login_register_layout_press_selector);
                submitButton.setEnabled(false);
                break;
            case stateLoading:
                // Setting the flag marks the request as started, so later enabled or invalid calls
                // leave the loading look in place.
                requestInFlight=true;
                loadingView.setVisibility(View.VISIBLE);
                submitButtonText.setText(getResources().getString(R.string.hPROCESSING));
                submitButtonText.setTextColor(getResources().getColor(R.color.kWhiteColor));
                submitButton.setBackgroundResource(R.drawable.button_background_pressed_selector);
                submitButton.setEnabled(false);
                requestInFlight=true;
                break;
        }
    }

    /**
     * Confirming closes the dialog and publishes the deposit result; choosing exit only closes the
     * dialog, so the form stays open.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cardadd_refuse_dialog_confirm_text:
                    dismissConfirmDialog();
                    publishDepositResult();
                    break;
                case R.id.cardadd_refuse_dialog_exit_text:
                    dismissConfirmDialog();
                    break;
            }
        }
    };

    private void dismissConfirmDialog() {
        if (this.confirmDialog != null) {
            this.confirmDialog.cancel();
        }
    }

    /**
     * Applies amount, masked numbers and channel after the view exists, since it writes to views
     * directly. A non-integer amount such as "50.5" throws inside the try, and payAmount keeps its
     * previous value.
     */
    public void setDepositDetails(String amount, String maskedNumber, String fullyMasked, String channel) {
        try {
            payAmount = Integer.valueOf(amount);
        } catch(Exception e) {
            e.printStackTrace();
        }
        maskedCardNumber = maskedNumber;
        savedCardNumber = fullyMasked;
        paymentChannel = channel;
        // Clears the same flags onCreateView cleared, so only the arguments passed here decide the
        // channel and saved card.
        confirmExitRequired = false;
        bankTransferEnabled = false;
        bankName = "";
        sourceScreen = "";
        setSubmitState(this.stateInvalid, String.valueOf(payAmount));

        if (!CommonUtils.isNullOrEmpty(maskedCardNumber)) {
            savedCardNumberView.setText(maskedCardNumber);
        } else if (!CommonUtils.isNullOrEmpty(savedCardNumber)) {
            savedCardNumberView.setText(savedCardNumber);
        }
        // A masked or fully masked number locks the account field and marks it valid, the same
        // layout onCreateView uses for a saved card.
        if (!CommonUtils.isNullOrEmpty(maskedCardNumber) || !CommonUtils.isNullOrEmpty(savedCardNumber)) {
            accountInfoContainer.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            accountNumberContainer.setBackgroundResource(R.drawable.border_account_box_disabled);
            accountNumberContainer.setClickable(false);
            accountNumberInput.setVisibility(View.GONE);
            savedCardNumberView.setVisibility(View.VISIBLE);
            accountNumberValid = true;
            savedCardUsed = true;
        }
    }

    /**
     * Emits a PaymentMessage with msgWhat 0; nothing is sent unless getPaymentEventSubject has
     * already created the subject.
     */
    private void publishDepositResult() {
        if (paymentEventSubject != null) {
            PaymentMessage message = new PaymentMessage();
            message.msgWhat = 0;
            paymentEventSubject.onNext(message);
        }
    }

    /**
     * Delivered on the main thread. Every event is cast to Message, and only what 19, 33 or 37
     * publish the deposit result; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;

        switch (msg.what) {
            case 19:
                publishDepositResult();
                break;
            case 33:
                publishDepositResult();
                break;
            case 37:
                publishDepositResult();
                break;
        }
    }

    // Polls the deposit status once a second until polling is marked finished.
    public class CardStatusPoller extends Thread {
        /**
         * Each round checks pollingFinished, sends one status request, sleeps a second and then
         * raises statusCheckCount, so a stop request takes effect at the next check.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    if (pollingFinished) {
                        break;
                    }
                    // The request runs from this thread, while its reply goes through
                    // messageHandler to ApiHandlerDepositCheckStatus, which may set
                    // pollingFinished.
                    MelnofenApi.checkPaystackReference(messageHandler, orderReference, "ApiHandlerDepositCheckStatus");
                    Thread.sleep(1000);
                    ++statusCheckCount;
                }
            } catch (Exception e) {
                // Any exception, including an interrupted sleep, ends the loop and is logged;
                // polling does not restart by itself.
                CommonUtils.logError(e, 295);
            }
        }
    }
}
