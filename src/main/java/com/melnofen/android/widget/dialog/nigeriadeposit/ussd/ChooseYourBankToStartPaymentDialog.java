/*
 * Shows a bottom dialog listing USSD banks and, when provided, the user's saved bank accounts,
 * both parsed with fastjson from JSON arguments. Each parsed item gets its list index as itemId,
 * which identifies it in the click handlers. Tapping a USSD bank opens DialTheUssdCodeDialog on
 * top of this dialog. Tapping an account marks it selected, opens AddYourBankAccountDialog and
 * closes this dialog 100 ms later, and the bottom link opens YourBankIsNotOnTheListDialog. The
 * dialog is registered on the event bus from onCreateView until onDismiss, closes itself on events
 * 19 and 33, and takes its window height from the number of USSD banks.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.ussd;

import com.alibaba.fastjson.JSON;

import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.AddSelectBankAdapter;
import com.melnofen.android.adapter.deposit.ChooseYourBankToStartPaymentAdapter;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.PaystackResponses.BankAccountItem;
import com.melnofen.android.model.PaystackResponses.UssdBankItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.widget.dialog.nigeriadeposit.bank.AddYourBankAccountDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.YourBankIsNotOnTheListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseYourBankToStartPaymentDialog extends DialogFragment {
    private RelativeLayout closeLayout;
    private RecyclerView ussdBankList;
    private RecyclerView accountBankList;
    private LinearLayout accountSection;
    private LinearLayout notOnListLayout;

    private ArrayList<UssdBankItem> ussdBanks = new ArrayList<>();
    private ArrayList<BankAccountItem> accountBanks = new ArrayList<>();
    private ChooseYourBankToStartPaymentAdapter ussdAdapter;
    private AddSelectBankAdapter accountAdapter;
    /**
     * Not assigned anywhere in this class, so it keeps its default of 0. The checks against -1
     * therefore mark the first USSD bank and scroll the account list to its first row.
     */
    private int selectedPosition;
    private int payAmount;
    /**
     * Window heights in dp, chosen in onStart for four or fewer USSD banks, exactly five, exactly
     * six, or more. Each step adds 50 dp.
     */
    private int manyItemHeight = 424;
    private int fourItemHeight = 288;
    private int fiveItemHeight = 338;
    private int sixItemHeight = 388;

    /**
     * The first call builds the adapter over accountBanks and a layout manager, scrolled so that
     * selectedPosition sits 24 dp from the top. Later calls only notify the adapter, because the
     * click handler changes selection flags on the items already shown.
     */
    private void refreshAccountList() {
        if (accountAdapter == null) {
            accountAdapter = new AddSelectBankAdapter(getActivity(), accountClickListener, accountBanks);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            if (selectedPosition != -1) {
                accountBankList.scrollToPosition(selectedPosition);
                llm.scrollToPositionWithOffset(selectedPosition, CommonUtils.dpToPx(MyApp.appInstance, 24.0F));
            }
            accountBankList.setLayoutManager(llm);
            accountBankList.setAdapter(accountAdapter);
        } else {
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same build-once-then-notify pattern as refreshAccountList, without the scroll.
     */
    private void refreshUssdList() {
        if (ussdAdapter == null) {
            ussdAdapter = new ChooseYourBankToStartPaymentAdapter(getActivity(), ussdClickListener, ussdBanks);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            ussdBankList.setLayoutManager(llm);
            ussdBankList.setAdapter(ussdAdapter);
        } else {
            ussdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The two JSON strings are stored under the keys that onCreateView reads back. payAmount is
     * passed unchanged to every dialog opened from here.
     */
    public static ChooseYourBankToStartPaymentDialog newInstance(int payAmount, String jsonList, String jsonListAccount){
        ChooseYourBankToStartPaymentDialog dialog = new ChooseYourBankToStartPaymentDialog();

        Bundle args = new Bundle();
        args.putInt("payAmount", payAmount);
        args.putString("bankListUssd", jsonList);
        args.putString("jsonListBackAcc", jsonListAccount);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Needs closeLayout and ussdBankList to be found already, so onCreateView calls it after its
     * findViewById calls and after ussdBanks is filled.
     */
    public void initViews(){
        refreshUssdList();

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Handles taps on account rows. The row view's tag carries its BankAccountItem.
     */
    private View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_view:
                    BankAccountItem bank = (BankAccountItem) view.getTag();
                    // Items are matched by itemId, the list index set in onCreateView, so exactly
                    // one item ends up selected.
                    for (BankAccountItem item : accountBanks) {
                        if (item.getItemId() == bank.getItemId()) {
                            item.setSelect(true);
                        } else {
                            item.setSelect(false);
                        }
                    }
                    refreshAccountList();

                    String bankCode = bank.getBankCode();
                    String bankName = bank.getBankName();
                    int position = bank.getItemId();

                    Intent intent = new Intent();
                    intent.putExtra("bankName", bankName);
                    intent.putExtra("bankCode", bankCode);
                    intent.putExtra("mPosition", position);

                    DialogFragment dialog = AddYourBankAccountDialog.newInstance(payAmount, Boolean.FALSE, bankName, bankCode, position);
                    if (getFragmentManager() != null) {
                        dialog.show(getFragmentManager(), "addYourBankAccountDialog");
                    }
                    try{
                        // The 100 ms delay lets the new dialog show before this one goes away. If
                        // posting throws, the dialog is dismissed at once instead.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);
                    } catch (Exception ex){
                        CommonUtils.logError(ex, 23);
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * A USSD row tap opens the dial dialog but leaves this dialog open. It closes later through
     * onEvent.
     */
    private View.OnClickListener ussdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_view:
                    UssdBankItem bank = (UssdBankItem) view.getTag();

                    String bankType = bank.getType();
                    String bankName = bank.getBankName();

                    DialogFragment dialog = DialTheUssdCodeDialog.newInstance(payAmount, bankType, bankName);
                    if (getFragmentManager() != null) {
                        dialog.show(getFragmentManager(), "dialTheUssdCodeDialog");
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_select_bank, null);
        ussdBankList = view.findViewById(R.id.ussd_bank_list);
        accountBankList = view.findViewById(R.id.account_bank_list);
        accountSection = view.findViewById(R.id.provide_your_bank_details_and_pay_now);
        notOnListLayout = view.findViewById(R.id.your_bank_is_not_on_the_list_layout);
        closeLayout = view.findViewById(R.id.add_account_close_layout);

        Bundle args = getArguments();
        String jsonList = args.getString("bankListUssd");
        String jsonListAccount = args.getString("jsonListBackAcc");
        payAmount = args.getInt("payAmount");

        // A null or empty parse result empties the list.
        List<UssdBankItem> ussd = JSON.parseArray(jsonList, UssdBankItem.class);
        if (ussd != null && ussd.size() > 0) {
            for (int i = 0; i < ussd.size(); i++) {
                UssdBankItem item = ussd.get(i);
                // itemId is the item's index in the parsed list, starting at 0.
                item.setItemId(i);
            }

            // With selectedPosition at 0 this marks the first bank. The outer size check
            // guarantees that at least one bank exists.
            if (selectedPosition != -1) {
                ussd.get(selectedPosition).setSelect(true);
            }
            ussdBanks.clear();
            ussdBanks.addAll(ussd);
        } else {
            ussdBanks.clear();
        }
        // Called after ussdBanks is filled, so the first adapter already sees the parsed banks.
        initViews();

        // The account section is shown only when the JSON parses to at least one account. A null
        // or empty string, or an empty list, hides it.
        if (!CommonUtils.isNullOrEmpty(jsonListAccount)) {
            List<BankAccountItem> account = JSON.parseArray(jsonListAccount, BankAccountItem.class);
            if (account != null && account.size() > 0) {
                for (int i = 0; i < account.size(); i++) {
                    BankAccountItem item = account.get(i);
                    item.setItemId(i);
                }
                accountBanks.clear();
                accountBanks.addAll(account);
                accountSection.setVisibility(View.VISIBLE);
                accountBankList.setVisibility(View.VISIBLE);
            } else {
                accountBanks.clear();
                accountSection.setVisibility(View.GONE);
                accountBankList.setVisibility(View.GONE);
            }
            // This branch is the only place the account adapter gets built. Without account JSON
            // the list never gets an adapter.
            refreshAccountList();
        } else {
            accountSection.setVisibility(View.GONE);
            accountBankList.setVisibility(View.GONE);
        }
        // Paired with the unregister call in onDismiss.
        EventBusHelper.register(this);

        notOnListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = YourBankIsNotOnTheListDialog.newInstance(String.valueOf(payAmount));
                if (getFragmentManager() != null) {
                    dialog.show(getFragmentManager(), "yourBankIsNotOnTheListDialog");
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBusHelper.unregister(this);
    }

    /**
     * Subscribed to Object, so every event posted on the bus arrives here and is cast to Message.
     * ScanQrCodeDialog posts what 19 after a confirmed payment. Either 19 or 33 closes this
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        Message message = (Message) object;

        switch (message.what) {
            case 19:
                dismiss();
                break;
            case 33:
                dismiss();
                break;
        }
    }

    /**
     * Example: 0 to 4 USSD banks give 288 dp, 5 give 338 dp, and 9 give 424 dp. The count comes
     * from ussdBanks, which onCreateView fills before onStart runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            if (ussdBanks.size() <= 4) {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, fourItemHeight));
            } else if (ussdBanks.size() == 5) {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, fiveItemHeight));
            } else if (ussdBanks.size() == 6) {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, sixItemHeight));
            } else {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, manyItemHeight));
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
