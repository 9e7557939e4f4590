/*
 * Lets the user pick one of their saved bank accounts and start a bank deposit for the held
 * amount. onCreateView requests the saved accounts, and the reply fills bankAccounts, which the
 * RecyclerView adapter shares; radio taps keep a single item selected. The continue button sends a
 * deposit request for the selected account and shows a spinner until
 * ApiHandleGetPaystackBankDeposit gets the reply. That reply either opens a follow-up dialog
 * chosen by status, posts event 19, or shows an error. The pay button and events 19, 33 and 37
 * from the event bus push a PaymentMessage to paymentSubject, while deleteClickListener and
 * ApiHandlerGetPaystackDepositDelUserBank remove an account from the shared list and reindex it.
 */
package com.melnofen.android.payment.views.ngfragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.NigeriaChooseYourBankAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankItem2;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.bank.AddYourBankAccountDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardOtpDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPhoneDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPinDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.OneTimeSetupDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PayPendingDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.ThreeOptionDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.melnofen.android.uitls.CommonUtils.isNullOrEmpty;

public class NGFragmentBankAccount extends BaseFragment implements View.OnClickListener {
    private RelativeLayout payButton;
    private RecyclerView bankList;
    private RelativeLayout addAccountButton;
    private NigeriaChooseYourBankAdapter bankAdapter;
    private AddYourBankAccountDialog addAccountDialog;
    private PaymentErrorDialog tipDialog;
    private DepositErrorDialog infoDialog2;

    /**
     * Shared with the adapter built in refreshBankList, so it is only cleared and refilled, never
     * reassigned. Each item's itemId is its index, and at most one item is meant to be selected.
     */
    private List<BankItem2> bankAccounts = new ArrayList<>();
    private boolean hasAccount;
    /**
     * Set when a deposit request is sent and passed on to the follow-up dialogs, with an empty
     * string used when it is null.
     */
    private String  selectedBankName;

    private PublishSubject<PaymentMessage> paymentSubject;

    private int amount;
    private LinearLayout continueLayout;
    private LoadingView loadingView;
    private TextView amountText;

    /**
     * Compile-time constants, so updateAmountView can use them as case labels; their values only
     * need to differ from each other.
     */
    private final int stateIdle = 3;
    private final int stateFailed = 4;
    private final int stateLoading = 5;
    /**
     * True from a deposit request until its reply. While it is true, idle and failed updates to
     * the button are ignored, so the reply handler clears it before calling updateAmountView.
     */
    private boolean isLoading = false;

    private int dialogWidth = 351;
    private int dialogHeight = 433;

    private ThreeOptionDialog deleteDialog;
    private View selectedItemView;


    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_btn_confirm:
                    if (null != selectedItemView) {
                        BankItem2 item = (BankItem2) selectedItemView.getTag();
                        // The account's numeric id is sent as a string; the last argument equals
                        // the name of the reply handler ApiHandlerGetPaystackDepositDelUserBank.
                        MelnofenApi.deletePaystackUserBank(messageHandler, item.getId() + "", "ApiHandlerGetPaystackDepositDelUserBank");
                    }
                    // falls through: the dialog is closed after confirming as well
                case R.id.dialog_btn_cancel:
                    cancelDeleteDialog();
                default:
                    break;
            }
        }
    };

    private void cancelDeleteDialog(){
        if (null != deleteDialog) {
            deleteDialog.cancel();
        }
    }

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_radio:
                    BankItem2 tapped = (BankItem2) view.getTag();
                    for (BankItem2 item : bankAccounts) {
                        // itemIds are list positions, set when the list loads and again after a
                        // delete, so this marks only the tapped row and clears every other one.
                        if (item.getItemId() == tapped.getItemId()) {
                            item.setSelect(true);
                        } else {
                            item.setSelect(false);
                        }
                    }
                    // Rebinds the rows so the radio buttons show the new single selection.
                    refreshBankList();
                    break;
            }
        }
    };

    public NGFragmentBankAccount() {
    }


    /**
     * Idle shows the amount in disabled colours with the button off. Failed shows it in white with
     * the button on, so the user can retry. Loading shows a spinner on a grey, disabled button.
     * desc is the amount as a string: "0" skips number formatting, and any other value must parse
     * as a float; an amount of 2500 arrives as "2500" and is formatted with the pattern "#,##0"
     * before it goes into the continue string.
     */
    private void updateAmountView(int actType, String desc) {
        switch (actType) {
            case stateIdle:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    amountText.setText(String.format(getResources().getString(R.string.a_deposit_continue),
                            desc.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(desc), "#,##0")));
                    amountText.setTextColor(getResources().getColor(R.color.color_disable_text));
                    continueLayout.setBackgroundResource(R.drawable.shape_deep_blue_rectange);
                    continueLayout.setEnabled(false);
                }
                break;
            case stateFailed:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    amountText.setText(String.format(getResources().getString(R.string.a_deposit_continue),
                            desc.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(desc), "#,##0")));
                    amountText.setTextColor(getResources().getColor(R.color.white));
                    continueLayout.setBackgroundResource(R.drawable.shape_deep_blue_rectange);
                    continueLayout.setEnabled(true);
                }
                break;
            case stateLoading:
                // Set before the view changes, so later idle or failed calls stay blocked until a
                // reply handler resets it.
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                amountText.setText(getResources().getString(R.string.a_deposit_continue_loading));
                amountText.setTextColor(getResources().getColor(R.color.white));
                continueLayout.setBackgroundResource(R.drawable.shape_grey_rectange);
                continueLayout.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    /**
     * Does nothing while no subject is attached; msgWhat 0 is the only code sent from here.
     */
    private void emitPaymentRequest() {
        if (paymentSubject != null) {
            PaymentMessage paymentMessage = new PaymentMessage();
            paymentMessage.msgWhat = 0;
            paymentSubject.onNext(paymentMessage);
        }
    }

    /**
     * The adapter is created once, on the first call, around the bankAccounts list itself, so
     * later calls only need notifyDataSetChanged after that list changes.
     */
    private void refreshBankList() {
        if (bankAdapter == null) {
            bankAdapter = new NigeriaChooseYourBankAdapter(getActivity(), selectClickListener, bankAccounts);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            bankList.setLayoutManager(layoutManager);
            bankList.setAdapter(bankAdapter);
        } else {
            bankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A new dialog is built on every call and shown only while a fragment manager is available.
     */
    private void showAddAccountDialog() {
        addAccountDialog = AddYourBankAccountDialog.newInstance(amount, hasAccount, "", "", -1);
        if (getFragmentManager() != null)
            addAccountDialog.show(getFragmentManager(), "addYourBankAccountDialog");
    }

    /**
     * tipDialog is built once, and info is applied only at that first build and only when it is
     * non-empty; later calls show the same instance.
     */
    private void showFailedDialog(String info) {
        if (getActivity() != null) {
            if (tipDialog == null) {
                tipDialog = new PaymentErrorDialog(getActivity());
                if (!isNullOrEmpty(info))
                    tipDialog.setMessage(info);
            }
            tipDialog.show();
        }
    }

    public void showInfoDialog() {
        if (getActivity() != null) {
            if (infoDialog2 == null) {
                infoDialog2 = new DepositErrorDialog(getActivity());
            }
            infoDialog2.show();
        }
    }

    /**
     * Reply to the deposit request, and every reply first clears the loading state and re-enables
     * the continue button. On result 1 the status string chooses the next step: pin, phone,
     * birthday, otp and pending each open their own dialog with the reference, display text, bank
     * name and amount, using empty strings for missing values. Success posts event 19, which
     * onEvent turns into a payment request, failed shows the display text, any other non-empty
     * status shows the generic info dialog, and an empty status shows nothing.
     */
    public void ApiHandleGetPaystackBankDeposit(Message msg) {
        if (msg.arg1 == 1) {
            isLoading = false;
            updateAmountView(stateFailed, String.valueOf(amount));
            ApiResponse orderResponse = (ApiResponse) msg.obj;
            if (orderResponse.result == 1) {
                JSONObject data = (JSONObject) orderResponse.data;
                String ref = data.getString("reference");
                String status = data.getString("status");
                String displayText = data.getString("display_text");
                if (!isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_pin")) {
                        DialogFragment dialogFragment = EnterCardPinDialog.newInstance(status, isNullOrEmpty(ref) ? "" : ref, isNullOrEmpty(displayText) ? "" :
                                displayText, isNullOrEmpty(selectedBankName) ? "" : selectedBankName, amount);
                        if (getFragmentManager() != null)
                            dialogFragment.show(getFragmentManager(), "enterCardPinDialog");
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        DialogFragment dialogFragment = EnterCardPhoneDialog.newInstance(status, isNullOrEmpty(ref) ? "" : ref,
                                isNullOrEmpty(displayText) ? "" : displayText, isNullOrEmpty(selectedBankName) ? "" : selectedBankName, amount);
                        if (getFragmentManager() != null)
                            dialogFragment.show(getFragmentManager(), "addYourCardPhone");
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        DialogFragment dialogFragment = OneTimeSetupDialog.newInstance(status, isNullOrEmpty(ref) ? "" : ref, isNullOrEmpty(displayText) ? "" :
                                displayText, isNullOrEmpty(selectedBankName) ? "" : selectedBankName, amount);
                        if (getFragmentManager() != null)
                            dialogFragment.show(getFragmentManager(), "oneTimeSetupDialog");
                    } else if (status.equalsIgnoreCase("send_otp")) {
                        DialogFragment dialogFragment = EnterCardOtpDialog.newInstance(status, isNullOrEmpty(ref) ? "" : ref, isNullOrEmpty(displayText) ? "" :
                                displayText, isNullOrEmpty(selectedBankName) ? "" : selectedBankName, amount);
                        if (getFragmentManager() != null)
                            dialogFragment.show(getFragmentManager(), "addYourCardOtp");
                    } else if (status.equalsIgnoreCase("success")) {
                        Message message = new Message();
                        message.what = 19;
                        EventBusHelper.sendEvent(message);
                    } else if (status.equalsIgnoreCase("pending")) {
                        DialogFragment dialogFragment = PayPendingDialog.newInstance(status, isNullOrEmpty(ref) ? "" : ref,
                                isNullOrEmpty(displayText) ? "" : displayText, isNullOrEmpty(selectedBankName) ? "" : selectedBankName, amount);
                        if (getFragmentManager() != null)
                            dialogFragment.show(getFragmentManager(), "payPendingDialog");
                    } else if (status.equalsIgnoreCase("failed")) {
                        showFailedDialog(displayText);
                    } else {
                        showInfoDialog();
                    }
                }
            } else {
                // A failed result shows its info in a dialog while the fragment has an activity,
                // or as a toast otherwise; empty info shows nothing.
                if (!isNullOrEmpty(orderResponse.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog infoDialog = new DepositErrorDialog(getActivity());
                        infoDialog.setErrorMessage(orderResponse.info);
                        infoDialog.show();
                    } else {
                        ToastUtil.showMessage(orderResponse.info);
                    }
                }
            }
        } else {
            // An arg1 other than 1 only resets the button so the user can try again.
            isLoading = false;
            updateAmountView(stateFailed, String.valueOf(amount));
        }
    }

    /**
     * Saved accounts reply handler, requested in onCreateView. The list is refilled in place, with
     * itemIds 0..n-1 and the first account selected.
     */
    public void ApiHandlerGetPaystackDepositUserBanks(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1 && response.data != null) {
                bankAccounts.clear();
                // The data is turned into text first and then parsed as a JSON array, with each
                // element mapped to a BankItem2.
                bankAccounts.addAll(JSON.parseArray(response.data.toString(), BankItem2.class));
                for (int i = 0; i < bankAccounts.size(); i++) {
                    bankAccounts.get(i).setItemId(i);
                    bankAccounts.get(i).setSelect(i == 0);
                }
                refreshBankList();
            }
        }
    }

    /**
     * Reply to a delete. On a "true" data string every account with the deleted item's bank code
     * is removed, so other rows with that code go too, and the rest are reindexed so that itemIds
     * stay equal to positions. Deleting the selected row 1 of A, B, C leaves A and C with itemIds
     * 0 and 1, and A selected. If no rows remain, the add-account dialog opens instead, and any
     * other reply shows its info as a toast when present.
     */
    public void ApiHandlerGetPaystackDepositDelUserBank(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse orderResponse = (ApiResponse) msg.obj;
            if (orderResponse.result == 1) {
                // Read before the list changes, because the item's selected flag decides below
                // whether the first remaining account takes the selection.
                BankItem2 item = (BankItem2) selectedItemView.getTag();
                boolean isSelected = item.isSelect();
                String result = (String) orderResponse.data;
                if (!isNullOrEmpty(result) && result.equalsIgnoreCase("true")) { //成功返回后delete account from list
                    Iterator<BankItem2> iterator = bankAccounts.iterator();
                    while (iterator.hasNext()) {
                        BankItem2 account = iterator.next();
                        if (account.getBankCode().equals(item.getBankCode())) {
                            iterator.remove();
                        }
                    }

                    if (bankAccounts.size() > 0) {
                        for (int i = 0; i < bankAccounts.size(); ++i) {
                            bankAccounts.get(i).setItemId(i);
                        }
                        if (isSelected) {
                            bankAccounts.get(0).setSelect(true);
                        }
                    } else {
                        showAddAccountDialog();
                    }
                    refreshBankList();
                } else {
                    if (!isNullOrEmpty(orderResponse.info)) {
                        ToastUtil.showMessage(orderResponse.info);
                    }
                }
            } else {
                if (!isNullOrEmpty(orderResponse.info)) {
                    ToastUtil.showMessage(orderResponse.info);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from a container are not applied to the
        // root.
        View rootView = inflater.inflate(R.layout.ngfragment_bank_account, null);
        messageHandler.setTag("kNGFragmentBankAccount");
        payButton = rootView.findViewById(R.id.payButton);
        bankList = rootView.findViewById(R.id.addBankAccountList);
        addAccountButton = rootView.findViewById(R.id.addAccountButton);
        continueLayout = rootView.findViewById(R.id.continueLayout);
        loadingView = rootView.findViewById(R.id.loadingView);
        amountText = rootView.findViewById(R.id.amountText);
        bindClickListeners();
        // Names ApiHandlerGetPaystackDepositUserBanks as the reply handler; the list stays empty
        // until that reply fills it.
        MelnofenApi.getPaystackUserBanks(messageHandler, "ApiHandlerGetPaystackDepositUserBanks");

        // Registered here and unregistered in onDestroy, so onEvent keeps receiving events from
        // the first view build until the fragment is destroyed.
        EventBusHelper.register(this);
        return rootView;
    }

    public void bindClickListeners() {
        payButton.setOnClickListener(this);
        addAccountButton.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payButton:
                emitPaymentRequest();
                break;
            case R.id.addAccountButton:
                showAddAccountDialog();
                break;
            case R.id.continueLayout:
                // Sends one request for every item marked selected. The radio handler keeps that
                // to at most one. selectedBankName is kept for the follow-up dialogs.
                // The spinner shows only for a request sent, as only its reply clears it.
                for (int i = 0; i < bankAccounts.size(); i++) {
                    if (bankAccounts.get(i).isSelect()) {
                        updateAmountView(stateLoading, null);
                        selectedBankName = bankAccounts.get(i).getBankName();
                        MelnofenApi.getPaystackBankDeposit(messageHandler, String.valueOf(amount), bankAccounts.get(i).getBankCode(),
                                bankAccounts.get(i).getBankNumber(), bankAccounts.get(i).getBankName(), "ApiHandleGetPaystackBankDeposit");
                    }
                }
                break;
        }
    }

    // These event codes end the current payment step
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message message = (Message) event;
        // Codes 19, 33 and 37 all lead to the same payment request, and any other code is ignored.
        // 19 is also the code ApiHandleGetPaystackBankDeposit posts on a success status.
        if (message.what == 19) {
            emitPaymentRequest();
        } else if (message.what == 33) {
            emitPaymentRequest();
        } else if (message.what == 37) {
            emitPaymentRequest();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBusHelper.unregister(this);
    }
}
