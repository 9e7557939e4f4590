/*
 * Shows a bottom-anchored dialog listing saved bank accounts parsed from a JSON argument. From it
 * the user picks one account, deletes one after a confirmation, opens the add-account dialog, or
 * starts a deposit with the picked account. mArrayList is the shared state: onCreateView fills it
 * and selects its first item, the row listener changes the selection, the delete reply removes an
 * item and renumbers the rest, and refreshBankList redraws it through the adapter. A deposit
 * request puts the button into a loading state, and its reply, delivered by method name to
 * ApiHandleGetPaystackBankDeposit, opens the follow-up dialog that matches the returned status.
 * The dialog listens for EventBus messages while its view exists and closes itself on certain
 * message codes.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Dialog;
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
import com.melnofen.android.adapter.deposit.NigeriaChooseYourBankAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.ThreeOptionDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardOtpDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPhoneDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPinDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.OneTimeSetupDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PayPendingDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the close, add-account and deposit buttons wired in bindClickListeners; list
 * rows and the confirmation buttons use their own listener fields instead.
 */
public class ChooseYourBankAccountDialog extends BaseDialogFragment implements View.OnClickListener {


    private RelativeLayout closeButton;
    private RelativeLayout addAccountButton;
    private LinearLayout addBankButton;
    private LoadingView loadingView;
    private TextView statusText;
    private RecyclerView bankRecyclerView;
    private NigeriaChooseYourBankAdapter bankAdapter;
    /**
     * Created once in onCreateView and afterwards only edited in place, so notifyDataSetChanged in
     * refreshBankList is enough to show changes; each item's itemId equals its index.
     */
    private List<BankItem> mArrayList;
    private int payAmount;
    /**
     * Raw JSON array of accounts taken from the arguments and parsed once in onCreateView.
     */
    private String jsonList;
    /**
     * Only forwarded to AddYourBankAccountDialog.
     */
    private boolean retainPop;
    private AddYourBankAccountDialog addYourBankAccountDialog;
    private DepositErrorDialog unknownStatusDialog;
    private ThreeOptionDialog confirmDialog;
    /**
     * Row whose delete icon was tapped; its tag holds the BankItem, which is read when the delete
     * is sent and again when its reply arrives.
     */
    private View selectedDeleteView;
    /**
     * Set when a deposit is sent and forwarded to every follow-up dialog, as "" when empty.
     */
    private String selectedBankName;
    /**
     * These values are passed to updateNextButton. stateLoading is the state set while a deposit
     * request is in flight.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    private boolean loading = false;
    /**
     * Created on the first failed status and reused afterwards.
     */
    private PaymentErrorDialog failedDialog;

    /**
     * Heights in dp, converted by setDialogHeight; 351 is used for a single account and 433 for
     * any other count.
     */
    private int heightOneBank = 351;
    private int heightManyBanks = 433;

    /**
     * Stores the values in the arguments bundle, which onCreateView reads back under the same
     * keys; retainPop must not be null, because putBoolean unboxes it.
     */
    public static ChooseYourBankAccountDialog newInstance(int payAmount, String jsonList, Boolean retainPop) {
        ChooseYourBankAccountDialog dialog = new ChooseYourBankAccountDialog();
        Bundle args = new Bundle();
        args.putInt("payAmount", payAmount);
        args.putString("jsonList", jsonList);
        args.putBoolean("mIsRetainPop", retainPop);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Uses the full screen width and converts the height from dp to pixels. When the dialog or its
     * window does not exist yet the call does nothing, which is why onStart applies the height
     * again.
     */
    private void setDialogHeight(int height) {

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                int screenWidth = DeviceUtils.getScreenWidth();
                window.setLayout(screenWidth, CommonUtils.dpToPx(MyApp.appInstance, height));
            }
        }
    }

    /**
     * The add-account row is shown only for one or two accounts. For example, deleting one of
     * three accounts brings the row back and keeps the 433 dp height. An empty list also falls
     * into the last branch.
     */
    private void updateLayoutForCount() {


        if (mArrayList.size() == 1) {
            addAccountButton.setVisibility(View.VISIBLE);
            setDialogHeight(heightOneBank);
        } else if (mArrayList.size() == 2) {
            addAccountButton.setVisibility(View.VISIBLE);
            setDialogHeight(heightManyBanks);
        } else if (mArrayList.size() == 3) {
            addAccountButton.setVisibility(View.GONE);
            setDialogHeight(heightManyBanks);
        } else {

            addAccountButton.setVisibility(View.GONE);
            setDialogHeight(heightManyBanks);
        }

    }


    /**
     * Does nothing when the confirmation was never built.
     */
    private void cancelConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.cancel();
        }
    }

    /**
     * Serves the confirmation built in showConfirmDialog, whose first button reads yes and whose
     * second reads no. The account id is turned into a string by concatenation, and the reply goes
     * by name to ApiHandlerGetPaystackDepositDelUserBank.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.first_button:
                    if (selectedDeleteView != null) {
                        BankItem item = (BankItem) selectedDeleteView.getTag();
                        String itemId = item.getId() + "";
                        MelnofenApi.deletePaystackBank(apiHandler, itemId, "ApiHandlerGetPaystackDepositDelUserBank");
                    }
                    // falls through: the confirm dialog is closed after a delete request as well
                case R.id.second_button:
                    cancelConfirmDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The first two states do nothing while loading is true, and only the deposit reply handler
     * clears it. moneyString is read only in those two states, so stateLoading may pass null. "0"
     * is shown as is; other amounts get grouping, e.g. "5000" becomes "5,000".
     */
    private void updateNextButton(int state, String moneyString) {

        // Shown in place of the amount when moneyString is exactly "0"; any other value must parse
        // as a float, which holds for String.valueOf(payAmount), the only non-null value passed
        // here.
        String money = "0";
        if (state == stateDisabled) {
            if (!loading) {
                loadingView.setVisibility(View.GONE);
                // The disabled and enabled states build the same text and differ only in text
                // colour and in whether the button accepts taps.
                String nextText = String.format(getResources().getString(R.string.next_t), (!moneyString.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(moneyString), "#,##0") : money));
                statusText.setText(nextText);
                statusText.setTextColor(getResources().getColor(R.color.gray_deep));
                addBankButton.setBackgroundResource(R.drawable.button_green);
                addBankButton.setEnabled(false);

            }
        } else if (state == stateEnabled) {

            if (!loading) {
                loadingView.setVisibility(View.GONE);
                String nextText = String.format(getResources().getString(R.string.next_t), (!moneyString.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(moneyString), "#,##0") : money));
                statusText.setText(nextText);
                statusText.setTextColor(getResources().getColor(R.color.white));
                addBankButton.setBackgroundResource(R.drawable.button_green);
                addBankButton.setEnabled(true);

            }

        } else if (state == stateLoading) {

            loading = true;
            // The loading indicator is visible only in this state; both other states hide it.
            loadingView.setVisibility(View.VISIBLE);
            statusText.setText(getResources().getString(R.string.bank_error_retry));
            statusText.setTextColor(getResources().getColor(R.color.white));
            addBankButton.setBackgroundResource(R.drawable.button_green_disabled);
            addBankButton.setEnabled(false);
            loading = true;


        }
    }

    /**
     * Tells the delete icon and the whole row apart by view id; both carry their BankItem in the
     * view tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.imageview_warning:
                    // Records the tapped row, then opens the confirmation.
                    selectedDeleteView = v;
                    showConfirmDialog();
                    break;
                case R.id.layout_bank_account:
                    BankItem item = (BankItem) v.getTag();

                    // Items are matched by itemId, which equals the list index, so exactly one
                    // item is selected after a row tap.
                    for (BankItem bankItem : mArrayList) {
                        if (bankItem.getItemId() == item.getItemId()) {
                            bankItem.setSelect(true);
                        } else {
                            bankItem.setSelect(false);
                        }
                    }
                    refreshBankList();
                    break;
            }
        }
    };

    /**
     * The first call builds the adapter over mArrayList and attaches a vertical
     * LinearLayoutManager; later calls only notify, which relies on the list being edited in
     * place.
     */
    private void refreshBankList() {

        if (bankAdapter == null) {
            bankAdapter = new NigeriaChooseYourBankAdapter(getActivity(), itemClickListener, mArrayList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            bankRecyclerView.setLayoutManager(layoutManager);
            bankRecyclerView.setAdapter(bankAdapter);

        } else {
            bankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the add-account dialog with the amount and retainPop, passing empty strings and -1 for
     * its other arguments. Nothing is shown when no fragment manager is available; callers dismiss
     * this dialog around the call.
     */
    private void showAddBankAccountDialog() {
        addYourBankAccountDialog = AddYourBankAccountDialog.newInstance(payAmount, retainPop, "", "", -1);
        if (getFragmentManager() != null) {
            addYourBankAccountDialog.show(getFragmentManager(), "addYourBankAccountDialog");
        }
    }

    /**
     * The confirmation is built once, wired to deleteClickListener, and reused; when no activity
     * is attached it is neither built nor shown.
     */
    private void showConfirmDialog() {

        if (confirmDialog == null) {
            if (getActivity() != null) {
                confirmDialog = new ThreeOptionDialog(getActivity(), deleteClickListener);
                confirmDialog.setHeaderText(getResources().getString(R.string.are_you_sure));
                confirmDialog.setFirstButtonText(getResources().getString(R.string.yes));
                confirmDialog.setSecondButtonText(getResources().getString(R.string.no_cancel_2));
            }
        }

        if (getActivity() != null) {
            confirmDialog.show();
        }
    }

    private void showFailedDialog(String error) {
        if (getActivity() != null) {
            // The dialog is created once and reused; a non-empty message is set on every call.
            if (failedDialog == null) {
                failedDialog = new PaymentErrorDialog((getActivity()));
            }
            if (!CommonUtils.isNullOrEmpty(error)) {
                failedDialog.setMessage(error);
            }
            failedDialog.show();
        }
    }

    /**
     * Used for any status this dialog does not recognise; the dialog is created once and reused.
     */
    private void showErrorDialog() {

        if (getActivity() != null) {

            if (unknownStatusDialog == null) {
                unknownStatusDialog = new DepositErrorDialog(getActivity());
            }

            unknownStatusDialog.show();


        }
    }

    // Invoked by the API handler through the method name passed with the request.
    public void ApiHandleGetPaystackBankDeposit(Message msg) {
        // With arg1 of 1 the ApiResponse is read from obj. The button is re-enabled before any
        // status is handled, so it stays usable behind the follow-up dialogs.
        if (msg.arg1 == 1) {
            // loading must be cleared first, or updateNextButton ignores stateEnabled.
            loading = false;
            updateNextButton(stateEnabled, String.valueOf(payAmount));
            ApiResponse response = (ApiResponse) msg.obj;

            // With a result of 1, data is read as a JSON object holding reference, status and
            // display_text; any of them may be missing, and null or empty values are passed on as
            // "".
            if (response.result == 1) {

                JSONObject responseData = (JSONObject) response.data;

                String reference = responseData.getString("reference");
                String status = responseData.getString("status");
                String displayText = responseData.getString("display_text");

                // An empty status shows nothing. Status is compared case-insensitively: each send_
                // step and pending open their own dialog with the same five values, success posts
                // an event, failed shows the display text, and anything else shows the generic
                // error dialog.
                if (!CommonUtils.isNullOrEmpty(status)) {


                    if (status.equalsIgnoreCase("send_pin")) {

                        DialogFragment enterCardPinDialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(selectedBankName) ? selectedBankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            enterCardPinDialog.show(getFragmentManager(), "enterCardPinDialog");
                        }


                    } else if (status.equalsIgnoreCase("send_phone")) {

                        DialogFragment enterCardPhoneDialog = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(selectedBankName) ? selectedBankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            enterCardPhoneDialog.show(getFragmentManager(), "addYourCardPhone");
                        }

                    } else if (status.equalsIgnoreCase("send_birthday")) {


                        DialogFragment oneTimeSetupDialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(selectedBankName) ? selectedBankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            oneTimeSetupDialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }


                    } else if (status.equalsIgnoreCase("send_otp")) {


                        DialogFragment enterCardOtpDialog = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(selectedBankName) ? selectedBankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            enterCardOtpDialog.show(getFragmentManager(), "addYourCardOtp");
                        }


                    } else if (status.equalsIgnoreCase("success")) {

                        // Code 19 is also handled by onEvent, so this dialog dismisses itself when
                        // the event reaches it.
                        Message message = new Message();
                        message.what = 19;
                        EventBusHelper.sendEvent(message);

                    } else if (status.equalsIgnoreCase("pending")) {


                        DialogFragment payPendingDialog = PayPendingDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? "" : reference, CommonUtils.isNullOrEmpty(displayText) ? "" : displayText, !CommonUtils.isNullOrEmpty(selectedBankName) ? selectedBankName : "", payAmount);
                        if (getFragmentManager() != null) {
                            payPendingDialog.show(getFragmentManager(), "payPendingDialog");
                        }


                    } else if (status.equalsIgnoreCase("failed")) {

                        showFailedDialog(displayText);

                    } else {

                        showErrorDialog();
                    }

                }


            } else {


                // Any other result shows its info text in a new DepositErrorDialog, or as a toast
                // when no activity is attached; with no info text nothing is shown.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog errorDialog = new DepositErrorDialog(getActivity());
                        errorDialog.setErrorMessage(response.info);
                        errorDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        } else {

            // Any other arg1 only ends the loading state and re-enables the button, with no
            // message shown.
            loading = false;
            updateNextButton(stateEnabled, String.valueOf(payAmount));

        }
    }

    // Invoked by the API handler through the method name passed with the request.
    public void ApiHandlerGetPaystackDepositDelUserBank(Message msg) {
        // The delete is applied to the list only when result is 1 and data is the string "true",
        // compared case-insensitively; otherwise any info text is shown as a toast.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;

            if (response.result == 1) {
                // Reads the BankItem from the row tapped before the request, so selectedDeleteView
                // must still point at that row when the reply arrives.
                BankItem item = (BankItem) selectedDeleteView.getTag();
                boolean isSelected = item.isSelect();
                String isDelete = (String) response.data;

                if (!CommonUtils.isNullOrEmpty(isDelete) && isDelete.equalsIgnoreCase("true")) {

                    Iterator<BankItem> iterator = mArrayList.iterator();
                    while (iterator.hasNext()) {

                        BankItem bankItem = iterator.next();

                        // Removes only the tagged row, matched by its itemId.
                        if (bankItem.getItemId() == item.getItemId()) {
                            iterator.remove();
                        }
                    }

                    // Remaining items are renumbered to their new indexes so itemId keeps matching
                    // the position. For example, with ids 0, 1, 2 and the selected 1 deleted, the
                    // rest become 0 and 1, and the new 0 is selected.
                    if (mArrayList.size() > 0) {

                        for (int i = 0; i < mArrayList.size(); i++) {
                            mArrayList.get(i).setItemId(i);
                        }

                        if (isSelected) {
                            mArrayList.get(0).setSelect(true);
                        }

                        refreshBankList();
                        updateLayoutForCount();

                    } else {

                        // Deleting the last account replaces this dialog with the add-account
                        // dialog.
                        showAddBankAccountDialog();
                        dismiss();

                    }

                } else if (!CommonUtils.isNullOrEmpty(response.info)) {
                    ToastUtil.showMessage(response.info);
                }

            } else if (!CommonUtils.isNullOrEmpty(response.info)) {
                ToastUtil.showMessage(response.info);
            }
        }
    }

    /**
     * Called from onCreateView after the views are found.
     */
    public void bindClickListeners() {
        closeButton.setOnClickListener(this);
        addAccountButton.setOnClickListener(this);
        addBankButton.setOnClickListener(this);
    }


    /**
     * Unregisters after the dialog closes; onDestroyView also unregisters, so the subscription
     * ends by either path.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.close_button:
                dismiss();
                break;
            // Opens the add-account dialog first and then closes this one.
            case R.id.add_other_bank_account:
                showAddBankAccountDialog();
                dismiss();
                break;

            case R.id.add_bank_button:
                // The loading state is set before the request, which keeps the button disabled
                // until the deposit reply arrives, so repeated taps send nothing more.
                updateNextButton(stateLoading, null);

                // A request is sent for each selected item and selectedBankName keeps the last
                // one; with a single selected item, one request goes out.
                for (int i = 0; i < mArrayList.size(); i++) {
                    if (mArrayList.get(i).isSelect()) {
                        selectedBankName = mArrayList.get(i).getBankName();
                        BankItem sendBankItem = mArrayList.get(i);
                        MelnofenApi.depositPaystackBank(apiHandler, String.valueOf(payAmount), sendBankItem.getBankCode(), sendBankItem.getBankNumber(), sendBankItem.getBankName(), "ApiHandleGetPaystackBankDeposit");
                    }
                }

                break;

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View bankDetailsView = inflater.inflate(R.layout.dialog_choose_your_to_start_payment_nigeria, null);

        // Arguments are expected from newInstance; payAmount, jsonList and retainPop are read here
        // before anything uses them.
        Bundle args = getArguments();
        payAmount = args.getInt("payAmount");
        jsonList = args.getString("jsonList");
        retainPop = args.getBoolean("mIsRetainPop");


        apiHandler.setTag("chooseYourBankDialog");

        // Taps outside do not close the dialog. It closes through the close button, the
        // add-account paths, a deleted last account, or the event codes in onEvent.
        getDialog().setCanceledOnTouchOutside(false);



        // onClick dismisses the dialog for this id.
        closeButton = bankDetailsView.findViewById(R.id.close_button);

        bankRecyclerView = bankDetailsView.findViewById(R.id.choose_bank_recycler_view);
        addAccountButton = bankDetailsView.findViewById(R.id.add_other_bank_account);
        addBankButton = bankDetailsView.findViewById(R.id.add_bank_button);
        loadingView = bankDetailsView.findViewById(R.id.loading_view);
        statusText = bankDetailsView.findViewById(R.id.next_text);
        // Created empty before parsing so the list exists even when parsing fails.
        mArrayList = new ArrayList<>();



        // Any exception while parsing or numbering, such as one from malformed JSON, closes this
        // dialog and opens the add-account dialog; the code after the catch still runs.
        try {
            List<BankItem> mList = JSON.parseArray(jsonList, BankItem.class);

            // itemId is set to the index; row taps and deletes match items by it.
            for (int j = 0; j < mList.size(); j++) {
                mList.get(j).setItemId(j);
            }

            // Only the item at index 0 starts selected.
            for (int i = 0; i < mList.size(); i++) {
                if (i == 0) {
                    mList.get(i).setSelect(true);
                }
            }

            mArrayList.clear();
            mArrayList.addAll(mList);

            refreshBankList();
            updateLayoutForCount();
        } catch (Exception e) {
            dismiss();
            showAddBankAccountDialog();
        }

        bindClickListeners();
        // loading is still false here, so the enabled state applies.
        updateNextButton(stateEnabled, String.valueOf(payAmount));

        // Registered here; dismiss and onDestroyView unregister.
        EventBusHelper.register(this);


        return bankDetailsView;
    }

    /**
     * Receives objects posted through EventBus on the main thread and reads each as a Message;
     * codes 19, 33 and 37 close the dialog, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {

        Message msg = (Message) event;

        switch (msg.what) {
            case 19:
                dismiss();
                break;
            case 33:
                dismiss();
                break;
            case 37:
                dismiss();
                break;


        }


    }

    /**
     * Applies the window animation, a transparent background and bottom gravity, then reapplies
     * the height for the current account count now that the dialog is started.
     */
    @Override
    public void onStart() {

        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AnimbottomOrTop);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }

        updateLayoutForCount();

    }
}
