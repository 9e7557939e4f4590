/*
 * Shows a bottom dialog with up to two saved bank recipients for a withdrawal, offering select,
 * delete, add-bank and pay actions. A pay tap starts a chain of requests, and each request names
 * the method below that handles its reply. The chain runs checkWithdrawAmountAlt, then
 * ApiHandlecheckWithdrawAmount, validatePaystackBankAccount,
 * ApiHandleGetPaymentsPaystackValidateBankAccountName, checkIsNew and ApiHandleCheckIsNew. The
 * last step either withdraws directly, with the reply going to ApiHandleGetPaystackWithdraw, or
 * opens WithdrawNgInformationDialog. bankRecipients, selectedRecipientId and the fields filled
 * from the validation reply are state shared across these steps. Once its cards are bound, the
 * dialog registers on EventBus and closes on a what-22 event.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melnofen.android.model.PaystackResponses.BankRecipient;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.ThreeOptionDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.PlainMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawNgChooseBankNewDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView closeButton,backButton,firstBankLogo,firstRadio,secondBankLogo,secondRadio;
    private TextView selectAllText,firstBankNumber,secondBankNumber;
    private LinearLayout firstBankLayout,secondBankLayout,addBankLayout,payButton;
    private LoadingView loadingView;
    private TextView statusText;
    /**
     * amount, accountNumber, bankName, recipientId, accountName and fee are filled from the
     * validation reply and used by the last step. selectedRecipientId is the recipient that both
     * pay and delete act on.
     */
    private String bankAccountName,depositUserName,bankListJson,amount,accountNumber,bankName,recipientId,accountName,fee,selectedRecipientId;
    private int payAmount,limitA = 387,limitB = 433;
    /**
     * When allSelected is true, tapping a card asks to delete that recipient instead of selecting
     * it. autoMatchAmount is only passed on to the add-bank and information dialogs.
     */
    private boolean allSelected,autoMatchAmount;

    private AddBankWithdrawNewDialog addBankDialog;
    /**
     * Built on first use and shown again on later calls.
     */
    private ThreeOptionDialog promptDialog;
    /**
     * Created empty in onCreateView before parsing, then replaced in place after a delete. Only
     * its first two entries are displayed.
     */
    private List<BankRecipient> bankRecipients;
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    private boolean processing = false;


    /**
     * Handles the delete prompt's buttons. The recipient deleted is whatever selectedRecipientId
     * holds at tap time, which the card tap set just before opening the prompt. The reply goes to
     * ApiHandlerGetPaystackDelUserRecipient.
     */
    private View.OnClickListener promptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.first_button:
                    MelnofenApi.deletePaystackRecipient(apiHandler,selectedRecipientId, "ApiHandlerGetPaystackDelUserRecipient");
                    // falls through: the prompt is closed after the delete request is sent
                case R.id.second_button:
                    cancelPromptDialog();
                    break;
            }
        }
    };

    /**
     * promptDialog exists only once showPromptDialog has built it.
     */
    private void cancelPromptDialog() {
        if (promptDialog != null) promptDialog.cancel();
    }

    /**
     * Builds the pay label from string_pay. "0" is used as is; any other amount is parsed as a
     * float and grouped with "#,##0", so "15000" becomes "15,000". Enabled and disabled need a
     * numeric, non-null amount. Loading ignores it, which is why onClick passes null.
     */
    private void updateState(int state, String amount) {
        String amountString = "0";
        switch (state){

            case stateDisabled:
                if(!processing) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.string_pay),amount.equals("0") ? amountString : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray50));
                    payButton.setBackgroundResource(R.drawable.bg_green_activeareatoselected_selector);
                    payButton.setEnabled(false);
                }
                break;
            case stateEnabled:
                if(!processing){
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.string_pay),amount.equals("0") ? amountString : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray40));
                    payButton.setBackgroundResource(R.drawable.bg_green_activeareatoselected_selector);
                    payButton.setEnabled(true);
                }
                break;
            case stateLoading:
                processing = true;
                loadingView.setVisibility(View.VISIBLE);
                statusText.setText(MyApp.appInstance.getResources().getString(R.string.string_processing));
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray40));
                payButton.setBackgroundResource(R.drawable.bg_button_processing);
                payButton.setEnabled(false);
                processing = true;
                break;

        }

    }

    /**
     * Every control routes to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        firstBankLayout.setOnClickListener(this);
        secondBankLayout.setOnClickListener(this);
        addBankLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }

    /**
     * jsonList holds the serialized recipients parsed in onCreateView. The name, deposit user and
     * auto-match flag are only forwarded to the add-bank dialog.
     */
    public static WithdrawNgChooseBankNewDialog newInstance(int payAmount, String jsonList, String bankAccountName,String depositUserName,boolean isAutomaticallyMatchesAmount) {
        WithdrawNgChooseBankNewDialog dlg = new WithdrawNgChooseBankNewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount",payAmount);
        bundle.putString("jsonList",jsonList);
        bundle.putString("bankAccountName",bankAccountName);
        bundle.putString("depositUserName",depositUserName);
        bundle.putBoolean("isAutomaticallyMatchesAmount",isAutomaticallyMatchesAmount);

        dlg.setArguments(bundle);
        return dlg;
    }

    /**
     * Passes the same pay amount, names and flag on. getFragmentManager is null once the fragment
     * is detached, and then nothing is shown.
     */
    private void showAddBankDialog() {
        addBankDialog = AddBankWithdrawNewDialog.newInstance(payAmount,bankAccountName,depositUserName,autoMatchAmount);
        if (this.getFragmentManager() != null){
            addBankDialog.show(this.getFragmentManager(), "AddBankWithdrawNewDialog");
        }
    }

    /**
     * If the activity is gone on the first call, promptDialog stays null, and the second check
     * also skips show().
     */
    private void showPromptDialog() {
        if (promptDialog == null && getActivity() != null) {
            promptDialog = new ThreeOptionDialog(this.getActivity(),promptClickListener);
            promptDialog.setFirstButtonText(MyApp.appInstance.getResources().getString(R.string.string_action_confirm));
            promptDialog.setSecondButtonText(MyApp.appInstance.getResources().getString(R.string.string_action_cancel));
            promptDialog.setHeaderText(MyApp.appInstance.getResources().getString(R.string.string_text_delete_bank_tips));

        }
        if (getActivity() != null){
            promptDialog.show();
        }

    }

    /**
     * This is the last step of the pay chain. A badge whose new flag is false withdraws straight
     * away, using the amount and recipient from the validation reply. Otherwise
     * WithdrawNgInformationDialog gets those fields plus the badge label, and this dialog stays
     * open. Replies other than arg1 1 with result 1 are ignored.
     */
    public void ApiHandleCheckIsNew(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                BadgeInfo badgeInfo = (BadgeInfo) apiResponse.data;
                String badgeLabel = badgeInfo.getLabel();
                if(!badgeInfo.isNewFlag()){
                    MelnofenApi.withdrawPaystack(apiHandler, amount, recipientId, "ApiHandleGetPaystackWithdraw");
                } else {
                    DialogFragment dlg = WithdrawNgInformationDialog.newInstanceWithAutoMatch(accountNumber,amount,bankName,badgeLabel,fee,recipientId,accountName,autoMatchAmount);
                    if (getFragmentManager() != null){
                        dlg.show(getFragmentManager(), "WithdrawNgInformationDialog");
                    }
                }
            }
        }
    }

    /**
     * The pay button is re-enabled on every reply before the result is checked. On success the
     * server's amount, account and fee fields replace earlier values, and the chain moves on to
     * checkIsNew.
     */
    public void ApiHandleGetPaymentsPaystackValidateBankAccountName(Message msg) {
        if (msg.arg1 == 1) {
            processing = false;
            updateState(stateEnabled, String.valueOf(payAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                JSONObject responseData = (JSONObject) apiResponse.data;
                if (responseData != null) {
                    amount = responseData.getString("amount");
                    accountNumber = responseData.getString("accountNumber");
                    String bankCode = responseData.getString("bankCode");
                    bankName = responseData.getString("bankName");
                    recipientId = responseData.getString("transferRecipientId");
                    accountName = responseData.getString("accountName");
                    fee = responseData.getString("fee");
                    MelnofenApi.checkIsNew(apiHandler,"ApiHandleCheckIsNew");
                }
            } else {
                // A failure shows info in a TwoFieldMessageDialog while attached, or as a toast
                // otherwise.
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if(getActivity() != null){
                        TwoFieldMessageDialog messageDialog = new TwoFieldMessageDialog(getActivity(),1);
                        messageDialog.setMessage(apiResponse.info);
                        messageDialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            processing = false;
            updateState(stateEnabled, String.valueOf(payAmount));

        }
    }

    /**
     * Results 1 and 20007 count as success. Result 2011 hands info to showDepositDialog, and any
     * other result shows info in a dialog or toast. Every reply with arg1 1 ends in dismiss(), so
     * the pay button is not restyled.
     */
    public void ApiHandleGetPaystackWithdraw(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1 || apiResponse.result == 20007 ) {
                processing = false;
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if(getActivity() != null){
                        PlainMessageDialog plainMessageDialog = new PlainMessageDialog(getActivity());
                        plainMessageDialog.setMessage(apiResponse.info);
                        plainMessageDialog.show();
                    }
                } else {
                    if(getActivity() != null){
                        PlainMessageDialog plainMessageDialog = new PlainMessageDialog(getActivity());
                        plainMessageDialog.show();
                    }
                }

                // Posts what 22, which this class's onEvent also handles by dismissing.
                Message message = new Message();
                message.what = 22;
                EventBusHelper.sendEvent(message);
            } else if(apiResponse.result == 2011){
                showDepositDialog(apiResponse.info);
                processing = false;

            } else {
                processing = false;
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if(getActivity() != null){
                        TwoFieldMessageDialog messageDialog = new TwoFieldMessageDialog(getActivity(),1);
                        messageDialog.setMessage(apiResponse.info);
                        messageDialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
            dismiss();
        }

    }

    /**
     * With result 1, validation uses payAmount. Otherwise the server's "amount" is broadcast as a
     * what-45 event and used for validation instead. For example, a payAmount of 5000 with a reply
     * amount of "4800" validates "4800", while the label still shows 5,000.
     */
    public void ApiHandlecheckWithdrawAmount(Message msg) {
        if (msg.arg1 == 1) {
            processing = false;
            updateState(stateEnabled, String.valueOf(payAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                MelnofenApi.validatePaystackBankAccount(apiHandler,String.valueOf(payAmount), selectedRecipientId,"ApiHandleGetPaymentsPaystackValidateBankAccountName");
            } else {
                JSONObject responseData = (JSONObject) apiResponse.data;
                String amountString = responseData.getString("amount");
                Message message = new Message();
                message.what = 45;
                message.obj = amountString;
                EventBusHelper.sendEvent(message);
                MelnofenApi.validatePaystackBankAccount(apiHandler,amountString, selectedRecipientId,"ApiHandleGetPaymentsPaystackValidateBankAccountName");
            }
        } else {
            processing = false;
            updateState(stateEnabled, String.valueOf(payAmount));

        }

    }


    /**
     * The reply's data is a raw list. It is turned back into JSON text with toString and parsed
     * into BankRecipient objects, each itemId is set to its index, and only index 0 is marked
     * selected. The list then replaces bankRecipients and the cards are rebound. An empty or null
     * list opens the add-bank dialog and closes this one.
     */
    public void ApiHandlerGetPaystackDelUserRecipient(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                ArrayList<Object> remaining = (ArrayList<Object>) apiResponse.data;
                if (remaining != null && remaining.size() > 0) {
                    List<BankRecipient> list = JSON.parseArray(remaining.toString(),BankRecipient.class);
                    for (int i = 0; i < list.size(); i++) {
                        BankRecipient data = list.get(i);
                        data.setItemId(i);
                    }
                    for (int i = 0; i< list.size(); i++){
                        if (i == 0){
                            list.get(i).setSelect(true);
                        }
                    }
                    bankRecipients.clear();
                    bankRecipients.addAll(list);
                    bindBankCards();
                } else {
                    showAddBankDialog();
                    dismiss();
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        }

    }

    /**
     * Needs at least one recipient. The first card always shows as selected and becomes
     * selectedRecipientId. With one recipient the add-bank row replaces the second card. With two
     * or more, the second card shows as unselected and any further entries are not displayed.
     */
    public void bindBankCards(){
        Glide.with(getContext()).load(CommonUtils.getBankImageUrl(bankRecipients.get(0).getBankCode())).diskCacheStrategy(DiskCacheStrategy.ALL).into(firstBankLogo);
        firstBankNumber.setText(bankRecipients.get(0).getAccountNumber());
        firstRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat6));
        selectedRecipientId = bankRecipients.get(0).getId();
        if (bankRecipients.size() == 1) {
            secondBankLayout.setVisibility(View.GONE);
            addBankLayout.setVisibility(View.VISIBLE);

        } else {
            addBankLayout.setVisibility(View.GONE);
            secondBankLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(CommonUtils.getBankImageUrl(bankRecipients.get(1).getBankCode())).diskCacheStrategy(DiskCacheStrategy.ALL).into(secondBankLogo);
            secondBankNumber.setText(bankRecipients.get(1).getAccountNumber());
            secondRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat4));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Unregistering here covers every path that calls dismiss(), such as replies, taps and the
        // what-22 event.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.iv_return:
                dismiss();
                break;
            // Toggles delete mode. On, both radios show the delete image. Off, the radios show the
            // first card selected.
            case R.id.tv_select_all:
                if (!allSelected){
                    allSelected = true;
                    selectAllText.setText(MyApp.appInstance.getString(R.string.string_text_massage_deselect_all));
                    firstRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat7));
                    secondRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat7));
                } else {
                    allSelected = false;
                    selectAllText.setText(MyApp.appInstance.getString(R.string.string_text_massage_select_all));
                    firstRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat6));
                    secondRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat4));
                }
                break;
            case R.id.rl_deposit_1:
                // selectedRecipientId is set before branching, so in delete mode the prompt acts
                // on this card.
                selectedRecipientId = bankRecipients.get(0).getId();
                if (allSelected){
                    showPromptDialog();
                }else{
                    firstRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat6));
                    secondRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat4));
                }
                break;
            case R.id.rl_deposit_2:
                // Only acts when the list holds exactly two recipients. With one recipient this
                // card is hidden.
                if (bankRecipients.size() != 2) return;
                selectedRecipientId = bankRecipients.get(1).getId();
                if (allSelected){
                    showPromptDialog();
                } else {
                    firstRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat4));
                    secondRadio.setImageDrawable(MyApp.appInstance.getDrawable(R.drawable.bg_tat6));
                }
                break;
            case R.id.ll_addbank:
                // Opens the add-bank dialog and closes this one.
                showAddBankDialog();
                dismiss();
                break;
            case R.id.btn_pay:
                // Enters the loading state, then starts the chain with payAmount and the
                // "paystack" channel string. The next step is ApiHandlecheckWithdrawAmount.
                updateState(stateLoading,null);
                MelnofenApi.checkWithdrawAmountAlt(apiHandler,String.valueOf(payAmount), "paystack","ApiHandlecheckWithdrawAmount");
                break;


        }
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        apiHandler.setTag("chooseYourBankDialog");
        View view=inflater.inflate(R.layout.dialog_choose_your_bank, null);

        // newInstance always sets these arguments.
        Bundle data = getArguments();
        payAmount = data.getInt("payAmount");
        bankListJson = data.getString("jsonList");
        bankAccountName = data.getString("bankAccountName");
        depositUserName = data.getString("depositUserName");
        autoMatchAmount = data.getBoolean("isAutomaticallyMatchesAmount");

        getDialog().setCanceledOnTouchOutside(false);

        closeButton = view.findViewById(R.id.iv_close);
        backButton = view.findViewById(R.id.iv_return);
        selectAllText = view.findViewById(R.id.tv_select_all);

        firstBankLayout = view.findViewById(R.id.rl_deposit_1);
        firstBankLogo = view.findViewById(R.id.iv_deposit_bank_1);
        firstBankNumber = view.findViewById(R.id.tv_bank_number_1);

        firstRadio = view.findViewById(R.id.iv_radio_1);

        secondBankLayout = view.findViewById(R.id.rl_deposit_2);
        secondBankLogo = view.findViewById(R.id.iv_deposit_bank_2);
        secondBankNumber = view.findViewById(R.id.tv_bank_number_2);
        secondRadio = view.findViewById(R.id.iv_radio_2);


        addBankLayout = view.findViewById(R.id.ll_addbank);
        payButton = view.findViewById(R.id.btn_pay);
        loadingView = view.findViewById(R.id.loadingViewPay);
        statusText  = view.findViewById(R.id.tv_pay_action);


        bankRecipients = new ArrayList<>();
        // If the argument JSON is empty or cannot be parsed, the user is sent to add a bank instead.
        try {
            List<BankRecipient> list = JSON.parseArray(bankListJson,BankRecipient.class);
            if (list == null || list.isEmpty()) throw new IllegalArgumentException("empty bank list");
            bankRecipients.clear();
            bankRecipients.addAll(list);
        } catch (Exception e) {
            // Closes at once and returns the view without listeners or EventBus registration.
            dismiss();
            showAddBankDialog();
            return view;
        }

        // bindBankCards sets selectedRecipientId, so listeners, cards and the label are all in
        // place before events can arrive.
        bindClickListeners();
        bindBankCards();
        updateState(stateEnabled, String.valueOf(payAmount));
        EventBusHelper.register(this);
        return view;
    }

    /**
     * Also unregisters when the view is torn down by a path that does not go through the dismiss()
     * override.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread and casts every event to Message. Only what 22 closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object message) {
        Message msg = (Message)message;
        if(msg.what==22){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Slides in from the bottom with the DialogAnimation style, over a transparent window
            // background.
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

}
