/*
 * Runs a card deposit screen where the user types a card number and picks a bank, and confirm is
 * enabled only once the number has 12 characters and a backend bank has been chosen. Confirm sends
 * a Paystack bank deposit. The reply's status opens a PIN, phone, birthday, OTP, pending,
 * bank-authentication, error or processing dialog, or posts a success event. Failed replies move
 * along a chain: a Flutter deposit for two named banks, then the USSD bank list, then a Flutter
 * bank transfer. mHasLoading holds the button in its loading state until a reply handler clears
 * it, and the exits from the screen go through emitResult.
 */
package com.melnofen.android.payment.views.ngfragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melnofen.android.model.PaystackResponses.PaystackDepositBank;
import com.melnofen.android.model.PaystackResponses.PaystackUssdBank;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.bank.SelectABankDialog;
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

import io.reactivex.subjects.PublishSubject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the format watcher's listener, so each edit of the card field reaches
 * onCardNumberChanged through the watcher attached in onCreateView.
 */
public class NGFragmentBangAccount_AddNewCard extends BaseFragment implements View.OnClickListener, CardNumberFormatWatcher.CardNumberFormatListener {
    /**
     * Deposit amount, sent with every deposit request and dialog and shown in the confirm label,
     * where 0 prints as "0".
     */
    private int amount;
    private RelativeLayout btnCancel;
    private LinearLayout btnConfirm;
    private LinearLayout boxCardNumber;
    private EditText inputCardNumber;
    private TextView tvCardNumberHint;
    /**
     * Receives a PaymentMessage with msgWhat 0 from emitResult; while it is null, emitResult does
     * nothing.
     */
    private PublishSubject<PaymentMessage> mEventSubject;
    private ImageView btnClear;
    private TextView tvCardNumberError;
    private TextView tvConfirm;
    private LoadingView loadingView;
    /**
     * Created only when an activity is attached, and released in onDestroy.
     */
    private KeyboardHelper loadingHelper;

    private TextView bank_name_tv;
    private LinearLayout select_bank_et;
    private ImageView bank_image_iv;
    /**
     * Selected bank name, compared by exact, case-sensitive match against USSD bank names and
     * against two bank names after a 20020 result.
     */
    private String bank_name;

    /**
     * Last value reported by the format watcher; the confirm handler reads the text field instead
     * of this field.
     */
    private String cardNumber;

    /**
     * Button states used by updateSubmitState: 3 is disabled, 4 is enabled, 5 is loading.
     */
    private final int STATE_DEPOSITING = 3;
    private final int STATE_DEPOSIT = 4;
    private final int STATE_DEPOSITLOADING = 5;
    /**
     * While true, updateSubmitState ignores the disabled and enabled states, so every path that
     * leaves loading must clear this flag first.
     */
    private boolean mHasLoading = false;
    private boolean confirmFirst;
    /**
     * Card validity; refreshSubmitState enables confirm only when this and bankChoosed are both
     * true.
     */
    private boolean isCardValid = false;
    private LinearLayout bankListLayout, bankEmptyLayout;

    /**
     * Set only when onActivityResult accepts a backend bank, and cleared by any other result.
     */
    private boolean bankChoosed = false;

    /**
     * Deposit bank list and USSD bank list from the server. Their toString() text is read back as
     * JSON by JSON.parseArray and handed to SelectABankDialog, so that text must be valid JSON.
     */
    private ArrayList mList = new ArrayList();
    private ArrayList mListUssd = new ArrayList();

    /**
     * Request code given to setTargetFragment for the bank dialog; onActivityResult accepts a bank
     * choice only when it carries this code.
     */
    private static final int REQUEST_CHOOSE_BANK = 1;
    /**
     * Index of the chosen bank in mList, -1 until a bank is picked; it marks the choice in the
     * bank dialog and looks the bank up in onActivityResult.
     */
    private int mPosition = -1;
    /**
     * formattedAmount holds the typed card number with its spaces removed. It is set on confirm
     * and passed as a deposit argument next to bank_code.
     */
    private String bank_code, formattedAmount;

    private int pendingRequestCode = 424;
    private int failedRequestCode = 318;
    /**
     * Dialogs are created on first use and reused after that.
     */
    private SelectABankDialog addSelectBankDialog;
    private MessageDialog2 messageDialog2;
    private PaymentErrorDialog messageDialog;
    private DepositErrorDialog processingDialog;


    /**
     * Puts the card field in its error look: bg is a drawable, vis a visibility, fill a string
     * resource and txt a color resource.
     */
    private void updateStatusView(int bg, int vis, int fill, int txt) {
        boxCardNumber.setBackgroundResource(bg);
        tvCardNumberError.setVisibility(vis);
        tvCardNumberError.setText(getResources().getString(fill));
        tvCardNumberError.setTextColor(getResources().getColor(txt));
    }

    private void dismissActionDialog() {
        if (messageDialog2 != null) {
            messageDialog2.cancel();
        }
    }

    /**
     * Returns early if the button views are not bound yet; they are assigned only in onCreateView.
     */
    private void updateSubmitState(int type, String amount) {
        if (loadingView == null || tvConfirm == null || btnConfirm == null) {
            return;
        }
        switch (type) {
            case STATE_DEPOSITING:
                if (!mHasLoading) {
                    loadingView.setVisibility(View.GONE);
                    // An amount of "0" prints as is. Any other value goes through
                    // Float.parseFloat, so it must be numeric text, and is then formatted with the
                    // #,##0 pattern.
                    tvConfirm.setText(String.format(getResources().getString(R.string.tv_confirm_text), (amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0"))));
                    tvConfirm.setTextColor(getResources().getColor(R.color.status_text_color_3));
                    btnConfirm.setBackgroundResource(R.drawable.btn_confirm_bg);
                    // Disabled and enabled use the same background and differ only in text color
                    // and the enabled flag.
                    btnConfirm.setEnabled(false);
                }
                break;
            case STATE_DEPOSIT:
                if (!mHasLoading) {
                    loadingView.setVisibility(View.GONE);
                    tvConfirm.setText(String.format(getResources().getString(R.string.tv_confirm_text), (amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0"))));
                    tvConfirm.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                    btnConfirm.setBackgroundResource(R.drawable.btn_confirm_bg);
                    btnConfirm.setEnabled(true);
                }
                break;

            // Does not read amount, which is why onClick can pass null here. Setting mHasLoading
            // makes later disable or enable calls no-ops until a reply handler clears the flag.
            case STATE_DEPOSITLOADING:
                mHasLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                tvConfirm.setText(getResources().getString(R.string.status_text));
                tvConfirm.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                btnConfirm.setBackgroundResource(R.drawable.pay_button_bg_2);
                btnConfirm.setEnabled(false);
                mHasLoading = true;
                break;
        }
    }

    /**
     * Only exit path used by the cancel button, the confirm dialog, the web-view redirect and
     * onEvent.
     */
    private void emitResult() {
        if (mEventSubject != null) {
            PaymentMessage msg = new PaymentMessage();
            msg.msgWhat = 0;
            mEventSubject.onNext(msg);
        }
    }

    /**
     * Clears the loading lock, then picks enabled or disabled. For example, a 12-character number
     * with no bank chosen leaves confirm disabled.
     */
    private void refreshSubmitState() {
        if (isCardValid && bankChoosed) {
            mHasLoading = false;
            updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
        } else {
            mHasLoading = false;
            updateSubmitState(STATE_DEPOSITING, String.valueOf(amount));
        }
    }

    /**
     * The dialog is created once and reused. A non-empty message is applied on every call before
     * the dialog is shown.
     */
    private void showErrorDialog(String error) {
        if (getActivity() == null) {
            return;
        }
        if (messageDialog == null) {
            messageDialog = new PaymentErrorDialog(getActivity());
        }
        if (!CommonUtils.isNullOrEmpty(error))
            messageDialog.setMessage(error);
        messageDialog.show();
    }

    /**
     * Shown for any deposit status that no other branch handles.
     */
    private void showProcessingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (processingDialog == null) {
            processingDialog = new DepositErrorDialog(getActivity());
        }
        processingDialog.show();
    }

    /**
     * Builds the leave-confirmation dialog once, with title and two button texts, and routes its
     * buttons to dialogClickListener.
     */
    private void showActionDialog() {
        if (messageDialog2 == null && getActivity() != null) {
            messageDialog2 = new MessageDialog2(getActivity(), dialogClickListener);
            messageDialog2.setTitleText(getResources().getString(R.string.ng_fragment_bang_account_add_new_card_title_text));
            messageDialog2.setLeftButtonText(getResources().getString(R.string.message_dialog2_text_2));
            messageDialog2.setRightButtonText(getResources().getString(R.string.message_dialog2_text));
        }
        messageDialog2.show();
    }

    /**
     * The last argument of each MelnofenApi call names the handler method that receives the reply.
     * Renaming a handler therefore means changing that string too. arg1 == 1 means a response
     * arrived. Any other value only takes the button out of the loading state.
     */
    public void ApiHandleGetFlutterBankDeposit(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // Confirm is enabled again before the dispatch, so it is usable whichever dialog
                // follows.
                mHasLoading = false;
                updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
                JSONObject data = (JSONObject) response.data;
                // Any of these may be missing; each is handed on as "" when null or empty.
                String reference = data.getString("reference");
                String status = data.getString("status");
                String display_text = data.getString("display_text");
                String url = data.getString("url");
                // A null or empty status shows nothing.
                if (!CommonUtils.isNullOrEmpty(status)) {
                    // Statuses are compared ignoring case. Each input status opens its own dialog
                    // with the same reference, display text, bank name and amount.
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment enterCardPinDialog = EnterCardPinDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardPinDialog.show(getFragmentManager(), "enterCardPinDialog");
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment enterCardPhoneDialog = EnterCardPhoneDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardPhoneDialog.show(getFragmentManager(), "addYourCardPhone");
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment enterCardDateDialog = OneTimeSetupDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardDateDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment enterCardOtpDialog = EnterCardOtpDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardOtpDialog.show(getFragmentManager(), "addYourCardOtp");
                    } else if (status.equalsIgnoreCase("success")) {
                        // Posts what 19, the same code onEvent answers with emitResult, so a
                        // successful deposit ends in emitResult through the event bus.
                        Message message = new Message();
                        message.what = 19;
                        EventBusHelper.sendEvent(message);
                    } else if (status.equalsIgnoreCase("pending")) {
                        DialogFragment payPendingDialog = PayPendingDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            payPendingDialog.show(getFragmentManager(), "payPendingDialog");
                    } else if (status.equalsIgnoreCase("failed")) {
                        showErrorDialog(display_text);
                    } else if (status.equalsIgnoreCase("open_url")) {
                        if (getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                            // Shown on the activity's own fragment manager rather than
                            // getFragmentManager, and only when the url is non-empty.
                            DialogFragment bankAuthenticationDialog = BankAuthenticationDialog.newInstance(url, (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                            if (getActivity() != null && !CommonUtils.isNullOrEmpty(url))
                                bankAuthenticationDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        }
                    } else {
                        showProcessingDialog();
                    }
                }
            } else {
                // A non-success result skips to the USSD lookup. The button stays in loading until
                // ApiHandlerGetPaystackBanksCard clears it.
                MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksCard");
            }
        } else {
            // No response arrived: leave loading so confirm can be tapped again.
            mHasLoading = false;
            updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
        }
    }

    /**
     * Reply to the confirm button's deposit request and the first link of the fallback chain.
     * Success dispatches on status the same way as ApiHandleGetFlutterBankDeposit. Result 20020
     * for Zenith Bank or Sterling Bank retries as a Flutter deposit, and every other failure asks
     * for the USSD list. Neither failure branch leaves loading; the next handler in the chain does
     * that.
     */
    public void ApiHandlePaystackBankDeposit(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;

            if (response.result == 1) {

                JSONObject data = (JSONObject) response.data;

                String reference = data.getString("reference");
                String status = data.getString("status");
                String display_text = data.getString("display_text");
                String url = data.getString("url");

                if (!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment enterCardPinDialog = EnterCardPinDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardPinDialog.show(getFragmentManager(), "enterCardPinDialog");
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment enterCardPhoneDialog = EnterCardPhoneDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardPhoneDialog.show(getFragmentManager(), "addYourCardPhone");
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment enterCardDateDialog = OneTimeSetupDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardDateDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment enterCardOtpDialog = EnterCardOtpDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            enterCardOtpDialog.show(getFragmentManager(), "addYourCardOtp");
                    } else if (status.equalsIgnoreCase("success")) {
                        Message message = new Message();
                        message.what = 19;
                        EventBusHelper.sendEvent(message);
                    } else if (status.equalsIgnoreCase("pending")) {
                        DialogFragment payPendingDialog = PayPendingDialog.newInstance(status, (CommonUtils.isNullOrEmpty(reference) ? "" : reference), (CommonUtils.isNullOrEmpty(display_text) ? "" : display_text), (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                        if (getFragmentManager() != null)
                            payPendingDialog.show(getFragmentManager(), "payPendingDialog");
                    } else if (status.equalsIgnoreCase("failed")) {
                        showErrorDialog(display_text);
                    } else if (status.equalsIgnoreCase("open_url")) {
                        if (getActivity() != null && !CommonUtils.isNullOrEmpty(url)) {
                            DialogFragment bankAuthenticationDialog = BankAuthenticationDialog.newInstance(url, (CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name), amount);
                            if (getActivity() != null && !CommonUtils.isNullOrEmpty(url))
                                bankAuthenticationDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        }
                    } else {
                        showProcessingDialog();
                    }
                }
                // Re-enabling comes after the dispatch here, unlike the Flutter handler; either
                // way confirm ends enabled.
                mHasLoading = false;
                updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
            } else if (response.result == 20020) {
                // Exact name match; only these two names take the Flutter deposit route, which
                // reuses bank_code, formattedAmount and bank_name from the confirm tap.
                if (bank_name.equals("Zenith Bank") || bank_name.equals("Sterling Bank")) {
                    MelnofenApi.depositPaystackFlutter(messageHandler, String.valueOf(amount), bank_code, formattedAmount, bank_name, "ApiHandleGetFlutterBankDeposit");
                } else {
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksCard");
                }
            } else {
                // Any other failure requests the USSD bank list, whatever the bank.
                if (bank_name.equals("Zenith Bank") || bank_name.equals("Sterling Bank")) {
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksCard");
                } else {
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksCard");
                }
            }
        } else {
            // No response arrived: leave loading.
            mHasLoading = false;
            updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
        }

    }

    /**
     * Reply to the bank-list request sent from bindListeners. A success result shows the list
     * layout even if the list is empty. A non-empty list replaces mList; otherwise any info text
     * from the server is shown as a toast. With no response the empty layout stays.
     */
    public void ApiHandlePaystackDepositBanks(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                bankListLayout.setVisibility(View.VISIBLE);
                bankEmptyLayout.setVisibility(View.GONE);
                ArrayList list = (ArrayList) response.data;
                if (list != null && list.size() > 0) {
                    // The old list is emptied before the field points at the new one, so any other
                    // holder of the old list sees it empty.
                    mList.clear();
                    mList = list;

                } else {
                    String error = response.info;
                    if (!CommonUtils.isNullOrEmpty(error)) {
                        ToastUtil.showMessage(error);
                    }
                }
            } else {
                String error = response.info;
                if (!CommonUtils.isNullOrEmpty(error)) {
                    ToastUtil.showMessage(error);
                }
            }
        }
    }

    /**
     * Fallback after a failed deposit. If the chosen bank appears in the USSD list, this offers
     * USSD payment; otherwise it asks the server for a bank-transfer account. For example, a
     * chosen bank missing from a non-empty list, an empty bank_name or an empty list each lead to
     * depositFlutterBankTransfer.
     */
    public void ApiHandlerGetPaystackBanksCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList bankList = (ArrayList) response.data;

                if (bankList != null && bankList.size() > 0) {
                    if (!CommonUtils.isNullOrEmpty(bank_name)) {
                        // The raw list is re-read as typed objects from its JSON text.
                        List<PaystackUssdBank> ussdBanks = JSON.parseArray(bankList.toString(), PaystackUssdBank.class);
                        boolean checked = false;
                        for (int i = 0; i < ussdBanks.size(); i++) {
                            // Every exact name match opens its own dialog, which also gets the
                            // whole list as JSON text.
                            if (ussdBanks.get(i).getBankName().equals(bank_name)) {
                                String ussdType = ussdBanks.get(i).getType();
                                DialogFragment changeUssdCodePayDialog = ChangeUssdCodePayDialog.newInstance(amount, ussdType, ussdBanks.get(i).getBankName(), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_2), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_3), bankList.toString());
                                if (getFragmentManager() != null)
                                    changeUssdCodePayDialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                                checked = true;
                            }
                        }
                        // Reached when the loop found no bank with the chosen name.
                        if (!checked) {
                            MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(amount), "ApiHandlerDepositWithBankTransferCard");
                        }
                    } else {
                        MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(amount), "ApiHandlerDepositWithBankTransferCard");
                    }

                } else {
                    MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(amount), "ApiHandlerDepositWithBankTransferCard");
                }
                // Confirm is enabled again at once, before any bank-transfer reply arrives.
                mHasLoading = false;
                updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));

            } else {
                // Failed result: only leave loading; no dialog is shown.
                mHasLoading = false;
                updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
            }
        } else {
            // No response arrived: leave loading.
            mHasLoading = false;
            updateSubmitState(STATE_DEPOSIT, String.valueOf(amount));
        }
    }

    /**
     * Reply to the bank-transfer fallback above: shows the account, bank and reference to pay
     * to, missing ones as "". The button was enabled again when the request was sent.
     */
    public void ApiHandlerDepositWithBankTransferCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            // A failed result or missing data shows nothing.
            if (response.result == 1 && response.data != null) {
                JSONObject data = (JSONObject) response.data;
                String transfer_account = data.getString("transfer_account");
                String transfer_bank = data.getString("transfer_bank");
                String reference = data.getString("reference");
                DialogFragment changeInstantTransferPayDialog = ChangeInstantTransferPayDialog.newInstance(String.valueOf(amount), (CommonUtils.isNullOrEmpty(transfer_account) ? "" : transfer_account), (CommonUtils.isNullOrEmpty(transfer_bank) ? "" : transfer_bank), (CommonUtils.isNullOrEmpty(reference) ? "" : reference), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_2), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text));
                if (getFragmentManager() != null)
                    changeInstantTransferPayDialog.show(getFragmentManager(), "ChangeInstantTransfer");
            }
        }
    }

    /**
     * Reply to the USSD list request from bindListeners. Only a successful, non-empty list
     * replaces mListUssd, which feeds SelectABankDialog; anything else keeps the previous list.
     */
    public void ApiHandlerGetPaystackBanksUssd(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList list = (ArrayList) response.data;
                if (list != null && list.size() > 0) {
                    // Same empty-then-replace order as for mList.
                    mListUssd.clear();
                    mListUssd = list;
                }
            }

        }
    }

    /**
     * Called by the format watcher on each edit of the card field.
     */
    @Override
    public void onCardNumberChanged(String number) {
        // Kept in a field, but the confirm handler reads the text field directly.
        cardNumber = number;
        try {
            if (!CommonUtils.isNullOrEmpty(number)) {
                btnClear.setVisibility(View.VISIBLE);
                // Valid only at exactly 12 characters, the watcher's maximum; for example, 11
                // characters leave confirm disabled.
                isCardValid = number.length() == 12;
                // While a deposit is in flight, typing does not change the button.
                if (!mHasLoading)
                    refreshSubmitState();
            } else {
                // Emptying the field makes the card invalid and hides the clear button.
                isCardValid = false;
                btnClear.setVisibility(View.GONE);
                if (!mHasLoading) {
                    updateSubmitState(STATE_DEPOSITING, String.valueOf(amount));
                }
            }
        } catch (Exception e) {
            // Any exception from the view updates is logged with the number 374 and otherwise
            // ignored.
            CommonUtils.logError(e, 374);
        }
    }

    /**
     * Called once from onCreateView after every view is bound. It also starts the two list
     * requests whose replies fill mList and mListUssd.
     */
    public void bindListeners() {
        btnCancel.setOnClickListener(this);
        inputCardNumber.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        select_bank_et.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Focus changes only restyle the box and hint; both branches hide the error text that a
        // failed confirm showed.
        inputCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    boxCardNumber.setBackgroundResource(R.drawable.box_card_number_bg_2);
                    tvCardNumberError.setVisibility(View.GONE);
                    tvCardNumberHint.setVisibility(View.VISIBLE);
                    tvCardNumberHint.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                    inputCardNumber.setHint(MyApp.appInstance.getResources().getString(R.string.input_card_number_text));
                } else {
                    boxCardNumber.setBackgroundResource(R.drawable.box_card_number_bg);
                    inputCardNumber.setHint(MyApp.appInstance.getResources().getString(R.string.input_card_number_text));
                    tvCardNumberError.setVisibility(View.GONE);
                    tvCardNumberHint.setTextColor(MyApp.appInstance.getResources().getColor(R.color.number_text_color));

                }
            }
        });
        // Limits the field to digits and spaces with a numeric keyboard; the confirm handler
        // strips the spaces again.
        inputCardNumber.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = "0123456789 ".toCharArray();
                return numberChars;
            }
        });
        // Both lists start loading as soon as the view exists. Until they arrive, the bank dialog
        // gets the text of empty lists.
        MelnofenApi.getPaystackDepositBanks(messageHandler, "ApiHandlePaystackDepositBanks");
        MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksUssd");

    }

    /**
     * Handles the leave-confirmation dialog's buttons: yes closes it and emits, no only closes it.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.linear_button_convert_yes:
                    dismissActionDialog();
                    emitResult();
                    break;
                case R.id.linear_button_convert_no:
                    dismissActionDialog();
                    break;
            }
        }
    };


    /**
     * Accepts a bank choice only with request code REQUEST_CHOOSE_BANK, result code 2 and non-null
     * data. Any other result clears bankChoosed, so the refreshSubmitState call at the end
     * disables confirm.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CHOOSE_BANK == requestCode && 2 == resultCode && data != null) {
            // 选择银行
            Bundle savedInstanceBundle = data.getExtras();
            // The extras carry bankName, bankCode and mPosition; the name is shown at once and
            // falls back to "".
            bank_name = (String) savedInstanceBundle.get("bankName");
            bank_code = (String) savedInstanceBundle.get("bankCode");
            mPosition = savedInstanceBundle.getInt("mPosition");
            bank_image_iv.setVisibility(View.VISIBLE);
            bank_name_tv.setText((CommonUtils.isNullOrEmpty(bank_name) ? "" : bank_name));
            // The chosen entry is looked up by mPosition in the current mList, re-read from its
            // JSON text.
            List<PaystackDepositBank> bankList = JSON.parseArray(mList.toString(), PaystackDepositBank.class);
            // A bank not marked isBackend is paid in the web view, which gets the amount, "bank"
            // as payChange and the inline deposit page. emitResult then runs, and the return skips
            // refreshSubmitState.
            if (!bankList.get(mPosition).isBackend()) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("payAmount", String.valueOf(amount));
                intent.putExtra("payChange", "bank");
                intent.putExtra("title", "Deposit");
                intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngDepositInline.html");
                startActivity(intent);
                emitResult();
                return;
            } else {
                // A backend bank keeps the user on this screen: its logo loads from its code, and
                // bankChoosed lets confirm enable once the card is valid.
                if (getActivity() != null)
                    Glide.with(getActivity()).load(CommonUtils.getBankImageUrl(bank_code)).into(bank_image_iv);
                bankChoosed = true;
            }
        } else {
            bankChoosed = false;
        }
        refreshSubmitState();
    }

    @Override
    public void onClick(View view) {
        // Each case is keyed on a view id bound in onCreateView.
        int clickId = view.getId();
        switch (clickId) {
            case R.id.wrap_card_button_cancel:
                // With confirmFirst set and an activity attached, leaving first asks through
                // showActionDialog; in every other case the screen emits at once.
                if (confirmFirst) {
                    if (getActivity() != null)
                        showActionDialog();
                    else {
                        emitResult();
                    }
                } else {
                    emitResult();
                }
                break;
            case R.id.card_input_btn_clear:
                // Clearing the text also fires the watcher, and the state is then reset here
                // directly to disabled.
                inputCardNumber.setText("");
                btnClear.setVisibility(View.GONE);
                isCardValid = false;
                mHasLoading = false;
                updateSubmitState(STATE_DEPOSITING, String.valueOf(amount));
                break;
            case R.id.wrap_card_button_confirm:
                // This local shadows the cardNumber field and reads the text field itself.
                String cardNumber = inputCardNumber.getText().toString().trim();
                if (!CommonUtils.isNullOrEmpty(cardNumber)) {
                    formattedAmount = CommonUtils.removeSpaces(cardNumber);
                } else {
                    // Empty input shows the error look and sends nothing.
                    updateStatusView(R.drawable.ng_fragment_bang_account_add_new_card_bg, View.VISIBLE, R.string.ng_fragment_bang_account_add_new_card_text, R.color.ng_fragment_bang_account_add_new_card_color);
                    break;
                }
                // Loading starts before the request so repeated taps are blocked; the reply
                // handlers clear it.
                updateSubmitState(STATE_DEPOSITLOADING, null);
                MelnofenApi.depositPaystackBank(messageHandler, String.valueOf(amount), bank_code, formattedAmount, bank_name, "ApiHandlePaystackBankDeposit");
                break;
            case R.id.bank_select_layout:
                // The dialog gets both lists as JSON text, the current position and the amount. It
                // is made the target with REQUEST_CHOOSE_BANK, the code onActivityResult checks.
                addSelectBankDialog = SelectABankDialog.newInstance(mList.toString(), mPosition, mListUssd.toString(), amount);
                if (getFragmentManager() != null) {
                    addSelectBankDialog.setTargetFragment(this, REQUEST_CHOOSE_BANK);
                    addSelectBankDialog.show(getFragmentManager(), "addSelectBankDialog");
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. Every view must be bound before bindListeners, which attaches
        // to them.
        View view = inflater.inflate(R.layout.ng_fragment_bang_account_add_new_card_layout, null);
        // Tags the handler that carries every reply named in the MelnofenApi calls.
        messageHandler.setTag("kNGFragmentBankAccount_AddNewCard");
        btnCancel = view.findViewById(R.id.wrap_card_button_cancel);
        if (getActivity() != null)
            loadingHelper = KeyboardHelper.create(getActivity());

        bank_name_tv = view.findViewById(R.id.bank_name);
        select_bank_et = view.findViewById(R.id.bank_select_layout);
        bank_image_iv = view.findViewById(R.id.image_bank);

        boxCardNumber = view.findViewById(R.id.wrap_card_input);
        inputCardNumber = view.findViewById(R.id.card_input_edit);
        btnClear = view.findViewById(R.id.card_input_btn_clear);
        tvCardNumberError = view.findViewById(R.id.card_title_error);
        tvCardNumberHint = view.findViewById(R.id.card_title_hint);
        // The watcher is built with 4, capped at 12 characters, and reports edits to
        // onCardNumberChanged.
        CardNumberFormatWatcher cardNumberFormatWatcher = new CardNumberFormatWatcher(inputCardNumber, 4);
        cardNumberFormatWatcher.setMaxLength(12);
        cardNumberFormatWatcher.setListener(this);
        inputCardNumber.addTextChangedListener(cardNumberFormatWatcher);


        btnConfirm = view.findViewById(R.id.wrap_card_button_confirm);
        loadingView = view.findViewById(R.id.card_loading);
        tvConfirm = view.findViewById(R.id.card_button_confirm);
        bankListLayout = view.findViewById(R.id.bank_account_banks_list_layout);
        bankEmptyLayout = view.findViewById(R.id.bank_account_banks_empty_layout);
        // The empty-state layout shows until the bank-list reply succeeds.
        bankListLayout.setVisibility(View.GONE);
        bankEmptyLayout.setVisibility(View.VISIBLE);
        bindListeners();
        // Starts disabled, because no card or bank is set yet.
        updateSubmitState(STATE_DEPOSITING, String.valueOf(amount));
        // Registered here and unregistered in onDestroy, so posted events reach onEvent while the
        // fragment lives.
        EventBusHelper.register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Created only when an activity was attached in onCreateView, hence the null check.
        if (loadingHelper != null) {
            loadingHelper.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread for every posted event. Each event is cast to Message, so anything
     * posted here must be a Message or the cast throws. Codes 19, 33 and 37 all end in emitResult;
     * 19 is the code this screen posts on success, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        Message msg = (Message) obj;
        if (msg.what == 19) {
            emitResult();
        } else if (msg.what == 33) {
            emitResult();
        } else if (msg.what == 37) {
            emitResult();
        }
    }
}
