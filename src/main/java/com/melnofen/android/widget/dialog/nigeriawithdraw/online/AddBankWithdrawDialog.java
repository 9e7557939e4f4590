/*
 * Runs a bottom-sheet dialog where the user picks a bank and types a ten-digit account number on a
 * custom keypad, then walks the server checks that lead to a withdrawal confirmation dialog.
 * onCreateView reads the arguments, wires the views, hides the system keyboard, starts the
 * bank-list request and registers with EventBusHelper. Submit either opens the OTP screen or calls
 * MelnofenApi. Each reply comes back on the public handler method whose name is passed as the
 * call's last argument, and those handlers may start the next call in the chain. The fields
 * isAccountNumberValid, isBankSelected and isSubmitting are shared by every path and decide how
 * the submit button looks through refreshSubmitState and updateSubmitState.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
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

import com.melnofen.android.R;
import com.melnofen.android.MyApp;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.payment.WithdrawVerifyOtpActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.InputMethodViewAddCard;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.MyAddCardEditText;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.SimpleMessageDialog;
import com.bumptech.glide.Glide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own view clicks, and receives paste events from the account field through
 * AddCardPasteListener.
 */
public class AddBankWithdrawDialog extends BaseDialogFragment
        implements View.OnClickListener, MyAddCardEditText.AddCardPasteListener {
    private RelativeLayout closeLayout;
    private TextView bankNameText;
    private LinearLayout selectBankLayout;
    private ImageView bankIconImage;
    private LinearLayout accountBoxLayout;
    private MyAddCardEditText accountEditText;
    private ImageView clearAccountImage;
    private TextView accountTipText;
    private InputMethodViewAddCard inputMethodView;
    private LinearLayout submitLayout;
    private LoadingView submitLoadingView;
    private TextView submitText;
    private SelectBankWithdrawDialog selectBankDialog;
    /**
     * Withdrawal amount from the arguments. It appears in the submit label and is sent as a string
     * to the validation and name-check calls.
     */
    private int payAmount;
    /**
     * Sheet height in dp while the keypad is hidden. expandedHeight (424) is used while the keypad
     * is shown.
     */
    private final int collapsedHeight = 318;
    /**
     * These are switch case labels in updateSubmitState, so they must stay final with constant
     * initializers.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    private String selectedBankName;
    private String selectedBankCode;
    private String inputAccountNumber;
    /**
     * While true, the stateDisabled and stateEnabled branches of updateSubmitState do nothing, so
     * the loading look stays in place. Every response handler and refreshSubmitState set it back
     * to false before redrawing the button.
     */
    private boolean isSubmitting = false;
    /**
     * Set true by the keypad only when the value has exactly 10 characters. A paste sets it true
     * for any non-empty text.
     */
    private boolean isAccountNumberValid = false;
    /**
     * Set by onActivityResult. It must be true, along with isAccountNumberValid, before
     * refreshSubmitState enables the button.
     */
    private boolean isBankSelected = false;
    /**
     * Raw bank list from the server. It is handed to SelectBankWithdrawDialog as its toString()
     * form.
     */
    private ArrayList bankList = new ArrayList();
    private LinearLayout bankContentLayout;
    private LinearLayout bankLoadingLayout;
    private TextView accountHintText;
    private LinearLayout accountContentLayout;
    private TextView accountLabelText;
    /**
     * Chooses between the two WithdrawNgConfirmDialog factories in
     * ApiHandleGetPaystackValidateBankAccount.
     */
    private boolean isAutomaticallyMatchesAmount;

    /**
     * Resizes the window to full screen width and the given height, which is converted from dp.
     * Callers pass collapsedHeight (318) or expandedHeight (424).
     */
    private void setDialogHeight(int dpHeight) {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setLayout(DeviceUtils.getScreenWidth(),
                    CommonUtils.dpToPx(MyApp.appInstance, dpHeight));
        }
    }

    private final int expandedHeight = 424;
    /**
     * Keypad callbacks. onValue fires with the whole raw value after each change, and onDone fires
     * when the keypad is closed.
     */
    private final ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            // Keeps the raw digits here, while the field below shows the formatted form.
            AddBankWithdrawDialog.this.inputAccountNumber = value;
            // A changed account number discards any stored OTP, so the next submit with a
            // non-empty username goes to the OTP screen again.
            clearOtpCode();
            try {
                AddBankWithdrawDialog.this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                AddBankWithdrawDialog.this.inputMethodView.setInputValue(value);
                if (!CommonUtils.isNullOrEmpty(value)) {
                    AddBankWithdrawDialog.this.clearAccountImage.setVisibility(View.VISIBLE);
                    // The field shows the formatted text, and the cursor is moved to its end so
                    // further keys append.
                    String formattedValue = CommonUtils.formatCardNumber(value);
                    AddBankWithdrawDialog.this.accountEditText.setText(formattedValue);
                    AddBankWithdrawDialog.this.accountEditText.setSelection(formattedValue.length());
                    // Only exactly 10 characters count as valid. For example, 9 digits leaves the
                    // flag false and the button disabled. The keypad is capped at 10 by
                    // setMaxLength in onCreateView.
                    if (value.length() == 10) {
                        AddBankWithdrawDialog.this.isAccountNumberValid = true;
                    } else {
                        AddBankWithdrawDialog.this.isAccountNumberValid = false;
                    }
                    // The button is enabled only if a bank has also been selected.
                    refreshSubmitState();
                } else {
                    AddBankWithdrawDialog.this.isAccountNumberValid = false;
                    AddBankWithdrawDialog.this.accountEditText.setText("");
                    AddBankWithdrawDialog.this.clearAccountImage.setVisibility(View.GONE);
                    // isSubmitting is cleared first; otherwise the disabled update on the next
                    // line would be skipped while a request is loading.
                    AddBankWithdrawDialog.this.isSubmitting = false;
                    updateSubmitState(AddBankWithdrawDialog.this.stateDisabled, String.valueOf(AddBankWithdrawDialog.this.payAmount));
                }
            } catch (Exception exception) {
                CommonUtils.logError(exception, 2);
            }

        }

        @Override
        public void onDone() {
            // Closing the keypad collapses the sheet to 318 dp. A 10-character value gets the
            // normal background with the tip hidden. An empty or shorter value gets the error
            // background with the add-new-card tip shown.
            AddBankWithdrawDialog.this.inputMethodView.setVisibility(View.GONE);
            AddBankWithdrawDialog.this.setDialogHeight(collapsedHeight);
            if (!CommonUtils.isNullOrEmpty(AddBankWithdrawDialog.this.inputAccountNumber)) {
                if (AddBankWithdrawDialog.this.inputAccountNumber.length() == 10) {
                    AddBankWithdrawDialog.this.updateStatusBanner(R.drawable.add_bank_withdraw_dialog_bg_2, View.GONE, R.string.input_card_number_text, R.color.number_text_color);
                    AddBankWithdrawDialog.this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                } else {
                    AddBankWithdrawDialog.this.updateStatusBanner(R.drawable.ng_fragment_bang_account_add_new_card_bg, View.VISIBLE, R.string.ng_fragment_bang_account_add_new_card_text, R.color.ng_fragment_bang_account_add_new_card_color);
                    AddBankWithdrawDialog.this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.number_text_color));
                }
            } else {
                AddBankWithdrawDialog.this.updateStatusBanner(R.drawable.ng_fragment_bang_account_add_new_card_bg, View.VISIBLE, R.string.ng_fragment_bang_account_add_new_card_text, R.color.ng_fragment_bang_account_add_new_card_color);
                AddBankWithdrawDialog.this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.number_text_color));
            }

        }
    };
    private int selectedPosition = -1;
    private String bankAccountName;
    private String depositUserName;
    private String submitAccountNumber;
    private String otpCode;

    /**
     * When stringId is input_card_number_text, the visibility and color arguments are ignored and
     * the tip is always hidden. Any other string uses all four arguments.
     */
    private void updateStatusBanner(int backgroundRes, int visibility, int stringId, int color) {
        if (stringId == R.string.input_card_number_text) {
            this.accountBoxLayout.setBackgroundResource(backgroundRes);
            this.accountTipText.setVisibility(View.GONE);
            this.accountTipText.setText(MyApp.appInstance.getResources().getString(stringId));
        } else {
            this.accountBoxLayout.setBackgroundResource(backgroundRes);
            this.accountTipText.setVisibility(visibility);
            this.accountTipText.setText(MyApp.appInstance.getResources().getString(stringId));
            this.accountTipText.setTextColor(MyApp.appInstance.getResources().getColor(color));
        }

    }

    /**
     * Both the disabled and enabled states format limitAmount with the pattern "#,##0" into the
     * submit_text template. "0" skips parsing, so those states need a non-null numeric string. The
     * loading state never reads limitAmount, which is why callers pass null with it.
     */
    private void updateSubmitState(int type, String limitAmount) {
        String moneyStr;
        switch (type) {
            // Grey text and a disabled layout. This has no effect while isSubmitting is true.
            case stateDisabled:
                if (!this.isSubmitting) {
                    this.submitLoadingView.setVisibility(View.GONE);
                    moneyStr = "0";
                    if (!limitAmount.equals("0")) {
                        moneyStr = CommonUtils.formatFloatWithPattern(Float.parseFloat(limitAmount), "#,##0");
                    }

                    this.submitText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.submit_text), moneyStr));
                    this.submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.status_text_color_3));
                    this.submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    this.submitLayout.setEnabled(false);
                }
                break;
            // Same label as the disabled state, but in the active colour with the layout enabled.
            case stateEnabled:
                if (!this.isSubmitting) {
                    this.submitLoadingView.setVisibility(View.GONE);
                    moneyStr = "0";
                    if (!limitAmount.equals("0")) {
                        moneyStr = CommonUtils.formatFloatWithPattern(Float.parseFloat(limitAmount), "#,##0");
                    }

                    this.submitText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.submit_text), moneyStr));
                    this.submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                    this.submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    this.submitLayout.setEnabled(true);
                }
                break;
            // Loading sets isSubmitting, so later disabled or enabled requests are ignored until a
            // handler or refreshSubmitState clears the flag.
            case stateLoading:
                this.isSubmitting = true;
                this.submitLoadingView.setVisibility(View.VISIBLE);
                this.submitText.setText(MyApp.appInstance.getResources().getString(R.string.status_text));
                this.submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                this.submitLayout.setBackgroundResource(R.drawable.pay_button_bg_2);
                this.submitLayout.setEnabled(false);
                this.isSubmitting = true;
        }

    }

    /**
     * Entry comes only from the custom keypad, so the system keyboard is suppressed. On SDK 10 and
     * below this is done by clearing the input type. Otherwise the window uses
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN and setShowSoftInputOnFocus(false) is called by reflection.
     * If the reflection call fails, it is only logged.
     */
    private void disableSoftKeyboard(MyAddCardEditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception exception) {
                CommonUtils.logError(exception, 1);
            }
        }

    }

    /**
     * The arguments are stored under the keys that onCreateView reads back. Renaming a key on one
     * side leaves the field at its default value.
     */
    public static AddBankWithdrawDialog newInstance(int amount, String bankAccountName, String depositUserName, boolean isAutomaticallyMatchesAmount) {
        AddBankWithdrawDialog dialog = new AddBankWithdrawDialog();
        Bundle arg = new Bundle();
        arg.putInt("payAmount", amount);
        arg.putString("bankAccountName", bankAccountName);
        arg.putString("depositUserName", depositUserName);
        arg.putBoolean("isAutomaticallyMatchesAmount", isAutomaticallyMatchesAmount);
        dialog.setArguments(arg);
        return dialog;
    }

    /**
     * Unregisters after dismissing, so OTP and close events stop reaching this dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBusHelper.unregister(this);
    }

    /**
     * Cancelling, for example with the back key, is a separate exit path from dismiss(), so it
     * unregisters as well.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        EventBusHelper.unregister(this);
    }

    /**
     * Called from onCreateView once every view has been looked up. It also starts the bank-list
     * request, whose reply replaces the loading placeholder.
     */
    public void bindClickListeners() {
        this.closeLayout.setOnClickListener(this);
        this.accountEditText.setOnClickListener(this);
        this.clearAccountImage.setOnClickListener(this);
        this.selectBankLayout.setOnClickListener(this);
        this.submitLayout.setOnClickListener(this);
        this.accountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Typed input into the field is limited to digits and spaces, with the input type reported
        // as plain text.
        this.accountEditText.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789 ".toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // The last argument matches the name of the public handler method below that receives the
        // bank list; keep the two identical when renaming. The same pairing holds for every
        // MelnofenApi call here.
        MelnofenApi.getPaystackBanks(this.apiHandler, "ApiHandleGetOnlineWithdrawPaystackBanks");
    }

    @Override
    public void onPasted(String clipboardText) {
        if (!CommonUtils.isNullOrEmpty(clipboardText)) {
            this.inputAccountNumber = clipboardText;
            this.isAccountNumberValid = true;
            this.inputMethodView.setInputValue(clipboardText);
        } else {
            this.isAccountNumberValid = false;
            this.inputMethodView.setInputValue("");
        }

        refreshSubmitState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && 2 == resultCode && data != null) {
            Bundle extras = data.getExtras();
            this.selectedBankName = (String) extras.get("bankName");
            this.selectedBankCode = (String) extras.get("bankCode");
            // The position is sent back to the select dialog the next time it opens, so the
            // current choice can be shown there.
            this.selectedPosition = extras.getInt("mPosition");
            this.bankIconImage.setVisibility(View.VISIBLE);
            this.bankNameText.setText(CommonUtils.isNullOrEmpty(this.selectedBankName) ? "" : this.selectedBankName);
            JSON.parseArray(this.bankList.toString(), PaystackResponses.BankItem2.class);
            if (this.getActivity() != null) {
                // The bank icon is loaded from a URL built from the bank code, but only while the
                // fragment is attached to an activity.
                Glide.with(this.getActivity()).load(CommonUtils.getBankImageUrl(this.selectedBankCode)).into(this.bankIconImage);
            }
            this.isBankSelected = true;
        } else {
            this.isBankSelected = false;
        }

        refreshSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field drops any OTP, shows the keypad and expands the sheet to 424 dp.
            case R.id.view_002d:
                clearOtpCode();
                this.inputMethodView.setVisibility(View.VISIBLE);
                this.updateStatusBanner(R.drawable.add_bank_withdraw_dialog_bg, View.VISIBLE, R.string.input_card_number_text, R.color.number_text_color);
                this.setDialogHeight(expandedHeight);
                this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                break;
            // The first tap on the hint swaps it for the account content layout, then behaves like
            // a tap on the field.
            case R.id.view_002e:
                clearOtpCode();
                this.accountHintText.setVisibility(View.GONE);
                this.accountContentLayout.setVisibility(View.VISIBLE);
                this.inputMethodView.setVisibility(View.VISIBLE);
                this.updateStatusBanner(R.drawable.add_bank_withdraw_dialog_bg, View.VISIBLE, R.string.input_card_number_text, R.color.number_text_color);
                this.setDialogHeight(expandedHeight);
                this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                break;
            // Clears the field, the keypad buffer and the stored number, then recomputes the
            // button, which is now disabled.
            case R.id.view_0038:
                this.inputMethodView.setInputValue("");
                this.accountEditText.setText("");
                this.clearAccountImage.setVisibility(View.GONE);
                this.inputAccountNumber = "";
                this.isAccountNumberValid = false;
                clearOtpCode();
                refreshSubmitState();
                break;
            case R.id.view_022e:
                this.dismiss();
                break;
            case R.id.view_081a:
                // The displayed text is trimmed and its spaces are removed, so the number sent to
                // the server is the plain digits.
                String accountNumberText = this.accountEditText.getText().toString().trim();
                if (!CommonUtils.isNullOrEmpty(accountNumberText)) {
                    submitAccountNumber = CommonUtils.removeSpaces(accountNumberText);
                    accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                } else {
                    // With an empty field, the error banner is shown and the case ends before
                    // entering the loading state.
                    this.updateStatusBanner(R.drawable.ng_fragment_bang_account_add_new_card_bg, View.VISIBLE, R.string.ng_fragment_bang_account_add_new_card_text, R.color.ng_fragment_bang_account_add_new_card_color);
                    this.accountLabelText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.number_text_color));
                    break;
                }
                // Loading ignores the amount, so null is passed here.
                updateSubmitState(stateLoading, null);
                // With no OTP yet and a non-empty username, the OTP screen is opened. The button
                // goes back to enabled because the code returns later as event 21 in onEvent.
                if (CommonUtils.isNullOrEmpty(otpCode)) {
                    UserInfo userInfo = UserUtils.getUserInfo();
                    String areaCode = CountryManager.getCountryCode();
                    if (userInfo != null && getActivity() != null) {
                        if (!CommonUtils.isNullOrEmpty(userInfo.username)) {
                            //跳转到验证码界面

                            Intent intent = new Intent(getActivity(), WithdrawVerifyOtpActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("area_code", areaCode);
                            // Extras "area_code" and "mobile" come from the country code and the
                            // formatted username.
                            bundle.putString("mobile", CommonUtils.formatPhoneNumber(userInfo.username));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            isSubmitting = false;
                            updateSubmitState(stateEnabled, String.valueOf(payAmount));
                        } else {
                            // When both bankAccountName and depositUserName are empty, the
                            // account-name lookup runs first. Otherwise the flow goes straight to
                            // new-validate with the current otpCode.
                            if (CommonUtils.isNullOrEmpty(bankAccountName) && CommonUtils.isNullOrEmpty(depositUserName)) {
                                MelnofenApi.getBankAccountName(this.apiHandler, submitAccountNumber, selectedBankCode, "ApiHandleGetPaymentsBankAccountName");
                            } else {
                                MelnofenApi.newValidateBankAccount(this.apiHandler, submitAccountNumber, selectedBankCode, otpCode, "ApiHandleGetPaystackNewValidateBankAccount");
                            }
                        }
                    }
                } else {
                    // An OTP is already present, so the same branching runs without opening the
                    // OTP screen.
                    if (CommonUtils.isNullOrEmpty(bankAccountName) && CommonUtils.isNullOrEmpty(depositUserName)) {
                        MelnofenApi.getBankAccountName(this.apiHandler, submitAccountNumber, selectedBankCode, "ApiHandleGetPaymentsBankAccountName");
                    } else {
                        MelnofenApi.newValidateBankAccount(this.apiHandler, submitAccountNumber, selectedBankCode, otpCode, "ApiHandleGetPaystackNewValidateBankAccount");
                    }
                }
                // Every submit that gets past the empty check ends with the keypad hidden and the
                // sheet collapsed.
                inputMethodView.setVisibility(View.GONE);
                this.setDialogHeight(collapsedHeight);
                break;
            // Opens the bank picker with the list and the previous position. Setting this dialog
            // as the target with request 1 routes the picker's result to onActivityResult.
            case R.id.view_09d9:
                clearOtpCode();
                this.selectBankDialog = SelectBankWithdrawDialog.newInstance(this.bankList.toString(), this.selectedPosition);
                if (this.getFragmentManager() != null) {
                    this.selectBankDialog.setTargetFragment(this, 1);
                    this.selectBankDialog.show(this.getFragmentManager(), "addSelectBankDialog");
                }

                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the inherited apiHandler that every MelnofenApi call in this dialog reports
        // through.
        this.apiHandler.setTag("AddBankWithdrawDialog");
        View view = inflater.inflate(R.layout.add_bank_withdraw_dialog_layout, null);
        Bundle args = this.getArguments();
        // getArguments() is read without a null check, so the dialog must be created through
        // newInstance.
        this.payAmount = args.getInt("payAmount");
        this.bankAccountName = args.getString("bankAccountName");
        this.depositUserName = args.getString("depositUserName");
        this.isAutomaticallyMatchesAmount = args.getBoolean("isAutomaticallyMatchesAmount");
        this.getDialog().setCanceledOnTouchOutside(false);
        this.closeLayout = view.findViewById(R.id.view_022e);
        this.bankNameText = view.findViewById(R.id.bank_name_text);
        this.selectBankLayout = view.findViewById(R.id.view_09d9);
        this.bankIconImage = view.findViewById(R.id.bank_icon_image);
        this.accountBoxLayout = view.findViewById(R.id.account_box_layout);
        this.accountEditText = view.findViewById(R.id.view_002d);
        this.accountEditText.setPasteListener(this);
        this.clearAccountImage = view.findViewById(R.id.view_0038);
        this.accountTipText = view.findViewById(R.id.account_tip_text);
        this.inputMethodView = view.findViewById(R.id.input_method_view_2);
        // The keypad drives the field through inputListener. Its 10-character cap matches the
        // validity check in onValue.
        this.inputMethodView.setiInputEvent(this.inputListener);
        this.inputMethodView.setMaxLength(10);
        this.submitLayout = view.findViewById(R.id.view_081a);
        this.submitLoadingView = view.findViewById(R.id.submit_loading_view_2);
        this.submitText = view.findViewById(R.id.submit_text_view);
        this.bankContentLayout = view.findViewById(R.id.bank_content_layout);
        this.bankLoadingLayout = view.findViewById(R.id.bank_loading_layout);
        // The bank area shows the loading layout until ApiHandleGetOnlineWithdrawPaystackBanks
        // reports success.
        this.bankContentLayout.setVisibility(View.GONE);
        this.bankLoadingLayout.setVisibility(View.VISIBLE);
        this.accountHintText = view.findViewById(R.id.view_002e);
        this.accountLabelText = view.findViewById(R.id.account_label_text);
        this.accountContentLayout = view.findViewById(R.id.account_content_layout);
        this.accountHintText.setOnClickListener(this);
        // The account area starts as the hint text and switches to the content layout on the first
        // tap of the hint.
        this.accountHintText.setVisibility(View.VISIBLE);
        this.accountContentLayout.setVisibility(View.GONE);
        // Order matters: the keyboard is suppressed and listeners are bound (which also starts the
        // bank fetch) before the button is drawn disabled with the amount and the dialog registers
        // for events.
        this.disableSoftKeyboard(this.accountEditText);
        this.bindClickListeners();
        this.updateSubmitState(stateDisabled, String.valueOf(this.payAmount));
        EventBusHelper.register(this);
        return view;
    }

    /**
     * Every received event is cast to Message. what 22 closes the dialog. what 21 carries the OTP
     * code in obj, sets the loading state, stores the code and continues with the same name-lookup
     * or new-validate branching as submit.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(Object obj) {
        Message message = (Message) obj;
        if (message.what == 22) {
            this.dismiss();
        } else if (message.what == 21) {
            this.updateSubmitState(stateLoading, null);
            this.otpCode = (String) message.obj;
            if (CommonUtils.isNullOrEmpty(bankAccountName) && CommonUtils.isNullOrEmpty(depositUserName)) {
                MelnofenApi.getBankAccountName(this.apiHandler, submitAccountNumber, selectedBankCode, "ApiHandleGetPaymentsBankAccountName");
            } else {
                MelnofenApi.newValidateBankAccount(this.apiHandler, submitAccountNumber, selectedBankCode, otpCode, "ApiHandleGetPaystackNewValidateBankAccount");
            }
        }

    }

    /**
     * Full-width sheet at collapsed height, pinned with Gravity.BOTTOM, on a transparent
     * background so the layout's own shape shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            // Applies the enter and exit animation style to the sheet window.
            window.setWindowAnimations(R.style.service_call_dialog_anim_style);
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, collapsedHeight));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }

    }

    /**
     * arg1 of 1 means the reply arrived, and result 1 means success. On success the bank area is
     * shown even when the list is empty; the stored list is replaced only by a non-empty one, and
     * otherwise any server info is toasted. On failure the loading layout stays visible.
     */
    public void ApiHandleGetOnlineWithdrawPaystackBanks(Message message) {
        if (message.arg1 == 1) {
            ApiResponse result = (ApiResponse) message.obj;
            if (result.result == 1) {
                this.bankContentLayout.setVisibility(View.VISIBLE);
                this.bankLoadingLayout.setVisibility(View.GONE);
                ArrayList list = (ArrayList) result.data;
                if (list != null && list.size() > 0) {
                    // The old list is emptied and then the field is pointed at the response list.
                    this.bankList.clear();
                    this.bankList = list;
                } else if (!CommonUtils.isNullOrEmpty(result.info)) {
                    ToastUtil.showMessage(result.info);
                }
            } else if (!CommonUtils.isNullOrEmpty(result.info)) {
                ToastUtil.showMessage(result.info);
            }
        }

    }

    /**
     * On success the button is re-enabled, and "validate" and "transferRecipientId" are read. "1"
     * moves on to validatePaystackBankAccount with the amount and recipient id. Any other
     * non-empty value falls back to the account-name lookup. A missing or empty value ends the
     * chain.
     */
    public void ApiHandleGetPaystackNewValidateBankAccount(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse result = (ApiResponse) msg.obj;
            if (result.result == 1) {
                this.isSubmitting = false;
                updateSubmitState(stateEnabled, String.valueOf(payAmount));
                JSONObject data = (JSONObject) result.data;
                if (data != null) {
                    String validate = data.getString("validate");
                    String transferRecipientId = data.getString("transferRecipientId");
                    if (!CommonUtils.isNullOrEmpty(validate)) {
                        if (validate.equals("1")) {
                            MelnofenApi.validatePaystackBankAccount(apiHandler, String.valueOf(payAmount), transferRecipientId, "ApiHandleGetPaystackValidateBankAccount");
                        } else {
                            MelnofenApi.getBankAccountName(this.apiHandler, submitAccountNumber, selectedBankCode, "ApiHandleGetPaymentsBankAccountName");
                        }
                    }
                }
            } else {
                // On a server failure, any info text is shown in a SimpleMessageDialog while
                // attached to an activity, or as a toast otherwise.
                isSubmitting = false;
                updateSubmitState(stateEnabled, String.valueOf(payAmount));
                if (!CommonUtils.isNullOrEmpty(result.info)) {
                    if (getActivity() != null) {
                        SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog(getActivity());
                        simpleMessageDialog.setMessage(result.info);
                        simpleMessageDialog.show();
                    } else {
                        ToastUtil.showMessage(result.info);
                    }
                }
            }
        } else {
            // If the reply did not arrive (arg1 is not 1), the button is only re-enabled.
            isSubmitting = false;
            updateSubmitState(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * A successful reply with a non-empty "displayName" opens NameVerificationDialog with the bank
     * code, name, account number, amount and bank name. A null bank name is sent as "".
     */
    public void ApiHandleGetPaymentsBankAccountName(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse result = (ApiResponse) msg.obj;
            if (result.result == 1) {
                this.isSubmitting = false;
                this.updateSubmitState(stateEnabled, String.valueOf(this.payAmount));
                JSONObject data = (JSONObject) result.data;
                if (data != null) {
                    String displayName = data.getString("displayName");
                    if (!CommonUtils.isNullOrEmpty(displayName)) {
                        DialogFragment nameDialog = NameVerificationDialog.newInstance(this.selectedBankCode, displayName, this.submitAccountNumber,
                                String.valueOf(this.payAmount), CommonUtils.isNullOrEmpty(this.selectedBankName) ? "" : this.selectedBankName);
                        if (this.getFragmentManager() != null) {
                            nameDialog.show(this.getFragmentManager(), "nameVerificationDialog");
                        }
                    }
                }
            } else {
                // Same failure handling as in the new-validate handler: the button is re-enabled
                // and any info text is shown in a dialog or a toast.
                isSubmitting = false;
                updateSubmitState(stateEnabled, String.valueOf(payAmount));
                if (!CommonUtils.isNullOrEmpty(result.info)) {
                    if (this.getActivity() != null) {
                        SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog(this.getActivity());
                        simpleMessageDialog.setMessage(result.info);
                        simpleMessageDialog.show();
                    } else {
                        ToastUtil.showMessage(result.info);
                    }
                }
            }
        } else {
            isSubmitting = false;
            updateSubmitState(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * An empty otpCode sends the next submit back through the OTP screen when the user has a
     * username.
     */
    private void clearOtpCode() {
        this.otpCode = "";
    }

    /**
     * The button is enabled only when the account number is valid and a bank is selected.
     * isSubmitting is cleared first, so this also replaces a loading look.
     */
    private void refreshSubmitState() {
        if (this.isAccountNumberValid && isBankSelected) {
            isSubmitting = false;
            updateSubmitState(this.stateEnabled, String.valueOf(this.payAmount));
        } else {
            isSubmitting = false;
            updateSubmitState(stateDisabled, String.valueOf(payAmount));
        }

    }

    /**
     * Unlike the other handlers, this one re-enables the button as soon as the reply arrives,
     * before checking the result. On success it opens WithdrawNgConfirmDialog with the returned
     * amount, fee, bank, account and recipient id.
     */
    public void ApiHandleGetPaystackValidateBankAccount(Message message) {
        if (message.arg1 == 1) {
            this.isSubmitting = false;
            this.updateSubmitState(stateEnabled, String.valueOf(payAmount));
            ApiResponse result = (ApiResponse) message.obj;
            if (result.result == 1) {
                JSONObject data = (JSONObject) result.data;
                if (data != null) {
                    String amount = data.getString("amount");
                    String accountNumber = data.getString("accountNumber");
                    data.getString("bankCode");
                    String bankName = data.getString("bankName");
                    String transferRecipientId = data.getString("transferRecipientId");
                    String accountName = data.getString("accountName");
                    String fee = data.getString("fee");
                    // When isAutomaticallyMatchesAmount is true, newInstanceWithInfo is used with
                    // the extra argument "failed"; otherwise the plain newInstance is used.
                    if (isAutomaticallyMatchesAmount) {
                        DialogFragment withdraw = WithdrawNgConfirmDialog.newInstanceWithInfo(amount, fee, bankName, accountNumber, accountName, transferRecipientId, "failed");
                        if (this.getFragmentManager() != null) {
                            withdraw.show(this.getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    } else {
                        DialogFragment withdraw = WithdrawNgConfirmDialog.newInstance(amount, fee, bankName, accountNumber, accountName, transferRecipientId);
                        if (this.getFragmentManager() != null) {
                            withdraw.show(this.getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(result.info)) {
                // A failed result with info text is shown in a SimpleMessageDialog while attached,
                // or as a toast otherwise.
                if (this.getActivity() != null) {
                    SimpleMessageDialog messageDialog = new SimpleMessageDialog(this.getActivity());
                    messageDialog.setMessage(result.info);
                    messageDialog.show();
                } else {
                    ToastUtil.showMessage(result.info);
                }
            }
        } else {
            this.isSubmitting = false;
            this.updateSubmitState(stateEnabled, String.valueOf(payAmount));
        }
    }
}
