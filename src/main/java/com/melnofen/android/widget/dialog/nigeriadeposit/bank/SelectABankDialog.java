/*
 * Shows a bottom-anchored picker with a bank list parsed from a JSON argument. When a second JSON
 * argument parses to a non-empty list, it also shows a section of USSD banks. Tapping a bank marks
 * it selected, sends its name, code and index to the target fragment through onActivityResult, and
 * closes the picker after 100 ms. Tapping a USSD bank opens DialTheUssdCodeDialog for it and
 * closes the picker. A row for banks not on the list opens YourBankIsNotOnTheListDialog and leaves
 * the picker open. onCreateView fills banks and ussdBanks in place, the adapters share them, and
 * onStart sizes the window from the bank count.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.bank;

import com.alibaba.fastjson.JSON;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.melnofen.android.model.PaystackResponses.BankItem;
import com.melnofen.android.model.PaystackResponses.UssdBankItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.YourBankIsNotOnTheListDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ussd.DialTheUssdCodeDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectABankDialog extends DialogFragment {
    private RecyclerView bankRecyclerView;
    private RecyclerView ussdRecyclerView;
    private ChooseYourBankToStartPaymentAdapter ussdAdapter;
    private AddSelectBankAdapter bankAdapter;
    private LinearLayout bankListLayout;
    private LinearLayout notOnListLayout;
    private RelativeLayout closeButton;
    /**
     * Filled in place and never replaced, so the adapter built in setupBankList shows selection
     * changes after notifyDataSetChanged.
     */
    private ArrayList<BankItem> banks = new ArrayList<>();
    private ArrayList<UssdBankItem> ussdBanks = new ArrayList<>();
    /**
     * Index of the preselected item, -1 for none; the same value is applied to the bank list and,
     * when in range, to the USSD list.
     */
    private int selectedPosition;
    private int payAmount;


    /**
     * Heights are in dp. heightFour covers up to four banks, heightFive five, heightSix six, and
     * heightMany seven or more.
     */
    private int heightMany = 424;
    private int heightFour = 288;
    private int heightFive = 338;
    private int heightSix = 388;

    /**
     * Each USSD row's type is passed as the code argument of DialTheUssdCodeDialog together with
     * the amount and bank name; the picker is dismissed even when no fragment manager is available
     * to show that dialog.
     */
    private View.OnClickListener ussdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            int id = view.getId();

            switch (id) {
                case R.id.main_view:

                    UssdBankItem item = (UssdBankItem) view.getTag();

                    String code = item.getType();
                    String name = item.getBankName();

                    DialogFragment ussdFragment = DialTheUssdCodeDialog.newInstance(payAmount, code, name);
                    if (getFragmentManager() != null) {
                        ussdFragment.show(getFragmentManager(), "dialTheUssdCodeDialog");
                    }
                    dismiss();

                    break;
            }

        }
    };

    /**
     * Selects only the item whose itemId matches the tapped row and redraws the list; without a
     * target fragment it stops there and the picker stays open.
     */
    private View.OnClickListener bankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();

            switch (id) {
                case R.id.main_view:

                    BankItem item = (BankItem) view.getTag();

                    for (BankItem bank : banks) {
                        if (bank.getItemId() == item.getItemId()) {
                            bank.setSelect(true);
                        } else {
                            bank.setSelect(false);
                        }
                    }


                    setupBankList();


                    if (getTargetFragment() == null) {
                        return;
                    }


                    String bankCode = item.getBankCode();
                    String bankName = item.getBankName();
                    int mPosition = item.getItemId();

                    // The result goes back with request code 1 and result code 2; the mPosition
                    // extra is the itemId, which equals the item's index in the list.
                    Intent intent = new Intent();
                    intent.putExtra("bankName", bankName);
                    intent.putExtra("bankCode", bankCode);
                    intent.putExtra("mPosition", mPosition);

                    try {
                        getTargetFragment().onActivityResult(1, 2, intent);
                        // Dismissal is posted 100 ms later on the tapped view. If delivering the
                        // result throws, the error is logged with code 88 and the picker closes at
                        // once.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);


                    } catch (Exception e) {
                        CommonUtils.logError(e, 88);
                        dismiss();
                    }

                    break;
            }

        }
    };

    /**
     * The first call builds the adapter and a vertical LinearLayoutManager. For a preselected
     * bank, it asks the manager to scroll there with a 24 dp offset, which the manager applies at
     * the next layout. Later calls only notify.
     */
    private void setupBankList() {
        if (bankAdapter == null) {
            bankAdapter = new AddSelectBankAdapter(getActivity(), bankClickListener, banks);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            if (selectedPosition != -1) {
                bankRecyclerView.scrollToPosition(selectedPosition);
                layoutManager.scrollToPositionWithOffset(selectedPosition, CommonUtils.dpToPx(MyApp.appInstance, 24.0F));
            }

            bankRecyclerView.setLayoutManager(layoutManager);
            bankRecyclerView.setAdapter(bankAdapter);

        } else {
            bankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the USSD adapter once; later calls only notify, relying on ussdBanks being edited in
     * place.
     */
    private void setupUssdList() {
        if (ussdAdapter == null) {
            ussdAdapter = new ChooseYourBankToStartPaymentAdapter(getActivity(), ussdClickListener, ussdBanks);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                ussdRecyclerView.setLayoutManager(layoutManager);
            ussdRecyclerView.setAdapter(ussdAdapter);

        } else {
            ussdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The USSD JSON may be null or empty; selectedPosition is -1 for no preselection.
     */
    public static SelectABankDialog newInstance(String jsonStringBank, int selectedPosition, String ussdJsonListBank, int payAmount) {
        SelectABankDialog dialog = new SelectABankDialog();
        Bundle args = new Bundle();
        args.putString("bankList", jsonStringBank);
        args.putInt("mPosition", selectedPosition);
        args.putString("bankListUssd", ussdJsonListBank);
        args.putInt("payAmount", payAmount);
        dialog.setArguments(args);
        return dialog;
    }

    public void setupViews() {
        setupBankList();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View bankDetailsView = inflater.inflate(R.layout.dialog_add_select_bank, null);

        bankRecyclerView = bankDetailsView.findViewById(R.id.bank_recycler_view);
        ussdRecyclerView = bankDetailsView.findViewById(R.id.pointsRecyclerView);
        bankListLayout = bankDetailsView.findViewById(R.id.layout_bank_select_list);
        notOnListLayout = bankDetailsView.findViewById(R.id.layout_not_on_list);
        closeButton = bankDetailsView.findViewById(R.id.close_button);


        Bundle args = getArguments();
        String jsonStringBank = args.getString("bankList");
        selectedPosition = args.getInt("mPosition");
        String jsonStringUssd = args.getString("bankListUssd");
        payAmount = args.getInt("payAmount");


        // A null or empty parse leaves banks empty, which onStart sizes at the four-bank height.
        List<BankItem> bankList = JSON.parseArray(jsonStringBank, BankItem.class);

        if (bankList != null && bankList.size() > 0) {


            // itemId is set to the index so bankClickListener can match rows and report the
            // position.
            for (int j = 0; j < bankList.size(); j++) {
                bankList.get(j).setItemId(j);
            }

            // Only -1 is checked here, so any other value must be a valid index into the bank
            // list, or get throws.
            if (selectedPosition != -1) {
                bankList.get(selectedPosition).setSelect(true);
            }

            banks.clear();
            banks.addAll(bankList);

        } else {
            banks.clear();
        }

        // Builds the bank list and close button before the USSD section is set up.
        setupViews();

        // The USSD section is shown only when its JSON parses to a non-empty list. The same
        // selectedPosition marks a USSD bank only when it is in range there.
        if (!CommonUtils.isNullOrEmpty(jsonStringUssd)) {
            List<UssdBankItem> ussdList = JSON.parseArray(jsonStringUssd, UssdBankItem.class);
            if (ussdList != null && ussdList.size() > 0) {

                for (int j = 0; j < ussdList.size(); j++) {
                    ussdList.get(j).setItemId(j);
                }

                if (selectedPosition >= 0 && selectedPosition < ussdList.size()) {
                    ussdList.get(selectedPosition).setSelect(true);
                }


                ussdBanks.clear();
                ussdBanks.addAll(ussdList);
                bankListLayout.setVisibility(View.VISIBLE);
                ussdRecyclerView.setVisibility(View.VISIBLE);
            } else {
                ussdBanks.clear();
                bankListLayout.setVisibility(View.GONE);
                ussdRecyclerView.setVisibility(View.GONE);
            }


            // Called even when the USSD list is empty, so the adapter exists over an empty list.
            setupUssdList();


        } else {

            bankListLayout.setVisibility(View.GONE);
            ussdRecyclerView.setVisibility(View.GONE);
        }

        // The amount is passed on as a string.
        notOnListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment bankNotOnList = YourBankIsNotOnTheListDialog.newInstance(String.valueOf(payAmount));
                if (getFragmentManager() != null) {
                    bankNotOnList.show(getFragmentManager(), "yourBankIsNotOnTheListDialog");
                }
            }
        });

        return bankDetailsView;
    }

    /**
     * Width is always the full screen width, and height follows the bank count: for example, 3
     * banks get 288 dp, 5 get 338 dp and 9 get 424 dp.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        int width = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.AnimbottomOrTop);

            if (banks.size() <= 4) {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, heightFour));
            } else if (banks.size() == 5) {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, heightFive));
            } else if (banks.size() == 6) {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, heightSix));
            } else {
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, heightMany));
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

}
