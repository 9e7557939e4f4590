/*
 * Shows a bottom dialog where the user picks one of their saved bank recipients for a withdrawal
 * of payAmount, deletes a recipient, or switches to the add-bank dialog. onCreateView reads the
 * arguments set by newInstance, parses the JSON list into bankRecipients, selects the first entry
 * and sizes the window to the list. Confirm runs two chained requests: the amount check, whose
 * handler starts account validation for the selected recipient, whose handler opens
 * WithdrawNgConfirmDialog. applyState drives the confirm button, and isLoading keeps the loading
 * look until a handler clears it. The dialog registers with EventBusHelper in onCreateView and
 * unregisters on dismiss and in onDestroyView.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.withdraw.NigeriaWithdrawChooseYourBankAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankRecipient;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.ThreeOptionDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.SimpleMessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseBankWithdrawDialog extends BaseDialogFragment implements View.OnClickListener {
    private ThreeOptionDialog alertDialog;
    private RelativeLayout closeLayout;
    private AddBankWithdrawNewDialog addBankDialog;
    /**
     * Whole withdrawal amount from the arguments; it is sent to the API as its decimal string.
     */
    private int payAmount;
    private String jsonList;
    private String bankAccountName;
    private String depositUserName;
    private RecyclerView bankRecyclerView;
    private RelativeLayout addBankLayout;
    /**
     * Chooses which WithdrawNgConfirmDialog factory the validation handler uses.
     */
    private boolean isAutoMatchAmount;

    /**
     * The delete icon that was tapped; its tag holds the BankRecipient the alert's delete button
     * removes.
     */
    private View selectedView;
    private List<BankRecipient> bankRecipients;
    private NigeriaWithdrawChooseYourBankAdapter bankAdapter;

    private LinearLayout confirmLayout;
    private LoadingView loadingView;
    private TextView amountText;

    /**
     * Codes accepted by applyState.
     */
    private final int stateEmpty = 3;
    private final int stateReady = 4;
    private final int stateLoading = 5;

    /**
     * While true, applyState ignores the empty and ready states, so handlers clear it before
     * restoring the button.
     */
    private boolean isLoading = false;
    /**
     * Heights in dp; setWindowHeight converts them to pixels.
     */
    private int singleRecipientHeight = 351;
    private int multiRecipientHeight = 433;

    private void setWindowHeight(int height) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // Full screen width; the height is converted from dp to pixels for the app context.
        window.setLayout(DeviceUtils.getScreenWidth(), CommonUtils.dpToPx(MyApp.appInstance, height));
    }

    /**
     * Shows the add-bank row only while there are one or two recipients: one recipient gives 351dp
     * with the row, two give 433dp with the row, and three or more, or zero, give 433dp without
     * it.
     */
    private void updateWindowLayout() {
        if (bankRecipients.size() == 1) {
            addBankLayout.setVisibility(View.VISIBLE);
            setWindowHeight(singleRecipientHeight);
        } else if (bankRecipients.size() == 2) {
            addBankLayout.setVisibility(View.VISIBLE);
            setWindowHeight(multiRecipientHeight);
        } else if (bankRecipients.size() == 3) {
            addBankLayout.setVisibility(View.GONE);
            setWindowHeight(multiRecipientHeight);
        } else {
            addBankLayout.setVisibility(View.GONE);
            setWindowHeight(multiRecipientHeight);
        }
    }

    private void cancelAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    /**
     * Amounts other than "0" are parsed as floats and formatted with "#,##0", so "25000" shows as
     * "25,000". The loading case ignores amount, which is why onClick can pass null.
     */
    private void applyState(int state, String amount) {
        switch (state) {
            case stateEmpty:
                if (isLoading) {
                    break;
                }

                loadingView.setVisibility(View.GONE);
                amountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.addBank_payDialog_amount_helper), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray_text_2));
                confirmLayout.setBackgroundResource(R.drawable.button_bg_1);
                confirmLayout.setEnabled(false);

                break;
            case stateReady:
                if (isLoading) {
                    break;
                }

                loadingView.setVisibility(View.GONE);
                amountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.addBank_payDialog_amount_helper), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
                confirmLayout.setBackgroundResource(R.drawable.button_bg_1);
                confirmLayout.setEnabled(true);

                break;
            case stateLoading:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                amountText.setText(MyApp.appInstance.getResources().getString(R.string.loading_text_2));
                amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
                confirmLayout.setBackgroundResource(R.drawable.button_bg_6);
                confirmLayout.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    /**
     * The first call builds the adapter and layout manager over bankRecipients. Later calls only
     * notify it, and the list is only changed in place, with clear and addAll, after onCreateView
     * creates it.
     */
    private void refreshBankList() {
        if (bankAdapter == null) {
            bankAdapter = new NigeriaWithdrawChooseYourBankAdapter(getActivity(), itemClickListener, bankRecipients);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            bankRecyclerView.setLayoutManager(manager);
            bankRecyclerView.setAdapter(bankAdapter);
        } else {
            bankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The bundle keys must match the ones onCreateView reads back.
     */
    public static ChooseBankWithdrawDialog newInstance(int payAmount, String jsonList, String bankAccountName, String depositUserName, boolean isAutomaticallyMatchesAmount) {
        ChooseBankWithdrawDialog dialog = new ChooseBankWithdrawDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", payAmount);
        bundle.putString("jsonList", jsonList);
        bundle.putString("bankAccountName", bankAccountName);
        bundle.putString("depositUserName", depositUserName);
        bundle.putBoolean("isAutomaticallyMatchesAmount", isAutomaticallyMatchesAmount);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Builds a new add-bank dialog with this dialog's amount, names and match flag. It is shown
     * only while a fragment manager is available.
     */
    private void showAddBankDialog() {
        addBankDialog = AddBankWithdrawNewDialog.newInstance(payAmount, bankAccountName, depositUserName, isAutoMatchAmount);
        if (getFragmentManager() != null) {
            addBankDialog.show(getFragmentManager(), "AddBankWithdrawNewDialog");
        }
    }

    /**
     * The alert is created once and reused. Its second button deletes the selected recipient and
     * its first button cancels.
     */
    private void showAlertDialog() {
        if (alertDialog == null && getActivity() != null) {
            alertDialog = new ThreeOptionDialog(getActivity(), alertClickListener);
            alertDialog.setFirstButtonText(MyApp.appInstance.getResources().getString(R.string.cancel_text));
            alertDialog.setSecondButtonText(MyApp.appInstance.getResources().getString(R.string.delete_text));
            alertDialog.setHeaderText(MyApp.appInstance.getResources().getString(R.string.deleteThisBank));
        }

        if (getActivity() != null) {
            alertDialog.show();
        }
    }

    /**
     * Handles the account-validation response. For both values of arg1 it clears isLoading and
     * restores the ready button first. With result 1 and data present, it opens the confirm dialog
     * with the server's amount and fee. Otherwise a non-empty info message is shown in a dialog,
     * or as a toast when the fragment has no activity.
     */
    public void ApiHandleGetPaymentsPaystackValidateBankAccountName(Message message) {
        if (message.arg1 == 1) {
            isLoading = false;
            applyState(stateReady, String.valueOf(payAmount));

            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    String amount = data.getString("amount");
                    String accountNumber = data.getString("accountNumber");
                    String bankCode = data.getString("bankCode");
                    String bankName = data.getString("bankName");
                    String transferRecipientId = data.getString("transferRecipientId");
                    String accountName = data.getString("accountName");
                    String fee = data.getString("fee");

                    // Integer.parseInt throws NumberFormatException if either string is not a
                    // plain integer, such as a null or decimal amount.
                    String realamount2 = String.valueOf(payAmount);
                    String serveramount2 = String.valueOf(amount);
                    int realamount = Integer.parseInt(realamount2);
                    int serveramount = Integer.parseInt(serveramount2);
                    // The auto-match path uses newInstanceWithInfo and also passes "failed".
                    if (isAutoMatchAmount) {
                        DialogFragment dialog = WithdrawNgConfirmDialog.newInstanceWithInfo(amount, fee, bankName, accountNumber, accountName, transferRecipientId, "failed");
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    } else {
                        DialogFragment dialog = WithdrawNgConfirmDialog.newInstance(amount, fee, bankName, accountNumber, accountName, transferRecipientId);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "withdrawNgConfirmDialog");
                        }
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(response.info)) {

                if (getActivity() != null) {
                    SimpleMessageDialog dialog = new SimpleMessageDialog(getActivity());
                    dialog.setMessage(response.info);
                    dialog.show();
                } else {
                    ToastUtil.showMessage(response.info);
                }
            }
        } else {
            isLoading = false;
            applyState(stateReady, String.valueOf(payAmount));
        }
    }

    /**
     * Handles the amount-check response and, when arg1 is 1, starts validation of the selected
     * recipient. With result 1 the original payAmount is validated. Any other result takes the
     * amount from the response data instead.
     */
    public void ApiHandlecheckWithdrawAmount(Message message) {
        if (message.arg1 == 1) {
            isLoading = false;
            applyState(stateReady, String.valueOf(payAmount));

            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                // itemClickListener leaves exactly one recipient selected, so this normally sends
                // one validation request.
                for (int i = 0; i < bankRecipients.size(); i++) {
                    if (bankRecipients.get(i).isSelect()) {
                        MelnofenApi.validatePaystackBankAccount(apiHandler, String.valueOf(payAmount), bankRecipients.get(i).getId(), "ApiHandleGetPaymentsPaystackValidateBankAccountName");
                    }
                }

            } else {
                // The server returned an adjusted amount; publish it and validate with that amount
                JSONObject data = (JSONObject) response.data;
                String amount = data.getString("amount");

                Message msg = new Message();
                // Other subscribers receive the server amount through a Message whose what is 45.
                msg.what = 45;
                msg.obj = amount;
                EventBusHelper.sendEvent(msg);

                // Validates with the server amount rather than payAmount, so the confirm dialog
                // shows what the server returned.
                for (int i = 0; i < bankRecipients.size(); i++) {
                    if (bankRecipients.get(i).isSelect()) {
                        MelnofenApi.validatePaystackBankAccount(apiHandler, amount, bankRecipients.get(i).getId(), "ApiHandleGetPaymentsPaystackValidateBankAccountName");
                    }
                }
            }
        } else {
            isLoading = false;
            applyState(stateReady, String.valueOf(payAmount));
        }
    }

    /**
     * Handles the delete response. When no recipients remain, it opens the add-bank dialog and
     * closes this one. Otherwise it rebuilds the list the same way onCreateView does.
     */
    public void ApiHandlerGetPaystackDelUserRecipient(Message msg) {
        if (msg.arg1 != 1) {
            return;
        }

        ApiResponse response = (ApiResponse) msg.obj;
        if (response.result == 1) {
            ArrayList<Object> remaining = (ArrayList<Object>) response.data;
            if (remaining == null || remaining.size() <= 0) {
                showAddBankDialog();
                dismiss();
            } else {
                // The remaining items are turned back into a JSON string and parsed as
                // BankRecipient objects.
                List<BankRecipient> resultBanks = JSON.parseArray(remaining.toString(), BankRecipient.class);
                for (int i = 0; i < resultBanks.size(); i++) {
                    // Item ids are list positions, so 0, 1, 2 for three recipients.
                    // itemClickListener matches the tapped recipient by this id.
                    resultBanks.get(i).setItemId(i);
                }
                for (int i = 0; i < resultBanks.size(); i++) {
                    // Only index 0 is selected, so the first remaining recipient becomes the
                    // default choice.
                    if (i == 0) {
                        resultBanks.get(i).setSelect(true);
                    }
                }
                // Replacing the contents in place keeps the same list object for the adapter
                // refresh below.
                bankRecipients.clear();
                bankRecipients.addAll(resultBanks);
                refreshBankList();
                updateWindowLayout();
            }
        } else if (!CommonUtils.isNullOrEmpty(response.info)) {
            ToastUtil.showMessage(response.info);
        }
    }

    private View.OnClickListener alertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.second_button:
                    if (selectedView != null) {
                        BankRecipient recipient = (BankRecipient) selectedView.getTag();
                        // The recipient id is sent as a string. The handler name matches
                        // ApiHandlerGetPaystackDelUserRecipient in this class.
                        MelnofenApi.deletePaystackRecipient(apiHandler, recipient.getId() + "", "ApiHandlerGetPaystackDelUserRecipient");
                    }
                    // Falls through so the alert is closed after requesting the deletion
                case R.id.first_button:
                    cancelAlertDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Selects the tapped recipient and deselects all others by comparing item ids,
                // then redraws the list.
                case R.id.bankView:
                    BankRecipient recipient = (BankRecipient) view.getTag();
                    for (BankRecipient item : bankRecipients) {
                        if (item.getItemId() == recipient.getItemId()) {
                            item.setSelect(true);
                        } else {
                            item.setSelect(false);
                        }
                    }
                    refreshBankList();
                    break;

                case R.id.deleteImageView:
                    // A rapid second tap does not replace selectedView, but the alert is still
                    // shown.
                    if (!ClickUtils.isDoubleClick()) {
                        selectedView = view;
                    }
                    showAlertDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The three views share this class's onClick.
     */
    public void bindClickListeners() {
        closeLayout.setOnClickListener(this);
        addBankLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Unregistering here as well as in onDestroyView covers closing the dialog directly.
        super.dismiss();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn_2:
                // The button is disabled before the request, so a second tap cannot start another
                // check while the first is pending.
                applyState(stateLoading, null);
                MelnofenApi.checkWithdrawAmountAlt(apiHandler, String.valueOf(payAmount), "paystack", "ApiHandlecheckWithdrawAmount");
                break;
            case R.id.btn_back_layout:
                dismiss();
                break;
            case R.id.add_bank_layout:
                // The add-bank dialog is shown before dismissing, while this fragment still has
                // its fragment manager.
                showAddBankDialog();
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the shared handler for this dialog.
        apiHandler.setTag("chooseBankWithdrawDialog");
        View v = inflater.inflate(R.layout.fragment_nigeriawithdraw_onlinebankwithdraw_choose_bank_dialog, null);
        Bundle args = getArguments();
        payAmount = args.getInt("payAmount");
        jsonList = args.getString("jsonList");
        bankAccountName = args.getString("bankAccountName");
        depositUserName = args.getString("depositUserName");
        isAutoMatchAmount = args.getBoolean("isAutomaticallyMatchesAmount");

        // Only the close button or a handler result closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        closeLayout = v.findViewById(R.id.btn_back_layout);
        bankRecyclerView = v.findViewById(R.id.bankRecyclerView);
        addBankLayout = v.findViewById(R.id.add_bank_layout);
        confirmLayout = v.findViewById(R.id.confirm_btn_2);
        loadingView = v.findViewById(R.id.loading_view);
        amountText = v.findViewById(R.id.confirm_text_view);

        bankRecipients = new ArrayList<>();
        // Any exception while parsing the list or filling the recycler closes this dialog and
        // opens the add-bank dialog. That early return skips the click listeners, the ready state
        // and the event-bus registration.
        try {
            List<BankRecipient> resultBanks = JSON.parseArray(jsonList, BankRecipient.class);
            // Ids run 0, 1, 2 in list order, matching the positions used in the delete handler.
            for (int i = 0; i < resultBanks.size(); i++) {
                resultBanks.get(i).setItemId(i);
            }
            for (int i = 0; i < resultBanks.size(); i++) {
                if (i == 0) {
                    resultBanks.get(i).setSelect(true);
                }
            }
            bankRecipients.clear();
            bankRecipients.addAll(resultBanks);
            refreshBankList();
            updateWindowLayout();
        } catch (Exception e) {
            dismiss();
            showAddBankDialog();
            return v;
        }

        bindClickListeners();
        // The button starts enabled and shows the formatted payAmount.
        applyState(stateReady, String.valueOf(payAmount));

        // Registration happens only on the successful path. Both dismiss and onDestroyView undo
        // it.
        EventBusHelper.register(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window's animation, transparency and gravity are set each time the dialog starts.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.MyDialogAnimUpToDown);
            // The transparent background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Pins the dialog to the bottom of the screen, sliding in with the up-to-down
            // animation.
            window.setGravity(Gravity.BOTTOM);
        }

        // Reapplies the list-dependent height and add-row visibility on every start.
        updateWindowLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object o) {
        Message message = (Message) o;
        if (message.what == 22) {
            dismiss();
        }
    }
}
