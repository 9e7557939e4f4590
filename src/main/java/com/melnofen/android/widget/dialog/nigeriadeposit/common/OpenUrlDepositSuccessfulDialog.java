/*
 * Offers two actions after a deposit: open the transactions page or switch to another payment
 * method. Switching requests the USSD bank list and swaps the options panel for the loading panel.
 * ApiHandlerGetPaystackBanksOneTime opens a USSD dialog for a bank matching bankName, or otherwise
 * requests a bank transfer account, which ApiHandlerDepositWithBankTransferCard handles; each
 * failure path shows the options panel again. bankName and payAmount come from the arguments set
 * in newInstance and read in onCreateView.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;

import java.util.ArrayList;
import java.util.List;

public class OpenUrlDepositSuccessfulDialog extends BaseDialogFragment implements View.OnClickListener {

    public AlphaTextView changeMethodButton;
    public AlphaTextView transactionsButton;

    /**
     * Each path that sets one panel also sets the other, so exactly one of them is visible at a
     * time.
     */
    private LinearLayout loadingPanel;
    private LinearLayout optionsPanel;

    private String bankName;
    private int payAmount;
    private ChangeInstantTransferPayDialog transferDialog;

    /**
     * The keys must match the ones read in onCreateView.
     */
    public static OpenUrlDepositSuccessfulDialog newInstance(String bankName,
                                                           int payAmount) {
        OpenUrlDepositSuccessfulDialog dialog = new OpenUrlDepositSuccessfulDialog();
        Bundle args = new Bundle();
        args.putString("bankName", bankName);
        args.putInt("payAmount", payAmount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * With result 1 and non-null data it opens ChangeInstantTransferPayDialog with the amount,
     * account, bank and reference, then closes this dialog. A failure, null data or a null
     * fragment manager falls through and shows the options panel again.
     */
    public void ApiHandlerDepositWithBankTransferCard(Message msg) {
        if (msg.arg1 == 1) {// 请求成功
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) { // 接口返回结果正常
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    String account = data.getString("transfer_account");
                    String bank = data.getString("transfer_bank");
                    String ref = data.getString("reference");

                    transferDialog = ChangeInstantTransferPayDialog.newInstance(
                            String.valueOf(payAmount),
                            CommonUtils.isNullOrEmpty(account) ? "" : account,
                            CommonUtils.isNullOrEmpty(bank) ? "" : bank,
                            CommonUtils.isNullOrEmpty(ref) ? "" : ref,
                            MyApp.appInstance.getResources().getString( R.string.transfer_tips),
                            MyApp.appInstance.getResources().getString( R.string.keep_balance_tips));
                    if (getFragmentManager() != null) {
                        transferDialog.show(getFragmentManager(), "ChangeInstantTransfer");
                        dismiss();
                        return;
                    }
                }
            }

        }
        optionsPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.GONE);
    }

    /**
     * Converts the list to JSON text and parses it into BankItem3 entries. An entry whose bank
     * name equals bankName exactly opens ChangeUssdCodePayDialog with that entry's type as the
     * bank code. With no match, or an empty list or bankName, it requests a bank transfer instead.
     * A failed request or result shows the options panel again.
     */
    public void ApiHandlerGetPaystackBanksOneTime(Message msg) {
        if (msg.arg1 == 1) {// 请求成功
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) { // 接口返回结果正常
                ArrayList<Object> list = (ArrayList<Object>) response.data;
                if (list != null && list.size() > 0 && !CommonUtils.isNullOrEmpty(bankName)) {
                    List<BankItem3> bankItem3List = JSON.parseArray(list.toString(), BankItem3.class);
                    // Stays true only when no entry matched, and decides whether the transfer
                    // request below is sent.
                    boolean goFlutter = true;
                    for (int i = 0; i < bankItem3List.size(); i++) {
                        if (bankItem3List.get(i).getBankName().equals(bankName)) {
                            goFlutter = false;
                            String bankCodeF = bankItem3List.get(i).getType();
                            DialogFragment dialog = ChangeUssdCodePayDialog.newInstance(
                                    payAmount, bankCodeF, bankItem3List.get(i).getBankName(),
                                    MyApp.appInstance.getResources().getString(R.string.transfer_tips),
                                    MyApp.appInstance.getResources().getString(R.string.keep_balance_tips),
                                    MyApp.appInstance.getResources().getString(R.string.paystack_ussd_tips),
                                    list.toString());
                            if (getFragmentManager() != null) {
                                dialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                            }
                            // Runs for each matching entry, even when no USSD dialog could be
                            // shown.
                            dismiss();
                        }
                    }
                    if (goFlutter){
                        MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount),
                                "ApiHandlerDepositWithBankTransferCard");
                    }
                }else{
                    MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount),
                            "ApiHandlerDepositWithBankTransferCard");
                }
            }else{
                optionsPanel.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);
            }
        }else{
            optionsPanel.setVisibility(View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the transactions page, closes this dialog and posts a Message with what 19 on the
        // event bus. OneTimeSetupDialog posts the same message for a "success" status.
        switch (v.getId()) {
            case R.id.dialog_check_transactions_text:
                WebNavigator.openPageByPath(getActivity(), "/transactions.html");
                dismiss();
                Message message = new Message();
                message.what = 19;
                EventBusHelper.sendEvent(message);
                break;
            // Shows loadingPanel while the USSD list request is pending.
            case R.id.dialog_change_method_button://选择其他方式进行支付
                MelnofenApi.getPaystackUssds(apiHandler,
                        "ApiHandlerGetPaystackBanksOneTime");
                optionsPanel.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_openurl_deposit_successful, null);
        // getArguments is used without a null check, which holds for instances made through
        // newInstance.
        Bundle bundle = getArguments();
        bankName = bundle.getString("bankName");
        payAmount = bundle.getInt("payAmount");

        // Tapping outside the window does not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        apiHandler.setTag("OpenUrlDepositSuccessfulDialog");

        changeMethodButton = view
                .findViewById(R.id.dialog_change_method_button);
        transactionsButton = view
                .findViewById(R.id.dialog_check_transactions_text);
        changeMethodButton.setOnClickListener(this);
        transactionsButton.setOnClickListener(this);

        loadingPanel = view.findViewById(R.id.ussd_panel);
        optionsPanel = view.findViewById(R.id.deposit_change_instant_transfer_panel);
        // Starts with optionsPanel visible and loadingPanel hidden.
        optionsPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // 328 by 200 dp, shorter than the 260 dp window of OneTimeSetupDialog, centred on a
            // transparent background.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F),
                    CommonUtils.dpToPx(MyApp.appInstance, 200.0F));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
