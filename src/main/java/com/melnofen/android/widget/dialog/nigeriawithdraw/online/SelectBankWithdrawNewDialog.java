/*
 * Shows a list of banks, parsed from a JSON string, at the bottom of the screen and reports the
 * tapped bank to the target fragment. It follows the same flow as SelectBankWithdrawDialog with a
 * different layout and an extra close button. onStart always uses heightSix, whatever the bank
 * count. newInstance stores the JSON and a preselected index. onCreateView parses them into
 * bankItems and calls initViews, which builds the list through refreshAdapter. A row tap updates
 * the selection flags, sends bankName, bankCode and mPosition through onActivityResult(1, 2, ...)
 * and dismisses the dialog 100 ms later.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.AddBankWithdrawAdapter;
import com.melnofen.android.model.PaystackResponses.BankItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectBankWithdrawNewDialog extends DialogFragment {
    private RecyclerView recyclerView;
    /**
     * Preselected index from the arguments, where -1 means none. It is used only for the first
     * scroll and selection.
     */
    private int selectedPosition;
    private AddBankWithdrawAdapter adapter;
    private RelativeLayout backgroundLayout;

    /**
     * Handed to the adapter and never reassigned; its contents change in place and are then
     * redrawn.
     */
    private ArrayList<BankItem> bankItems = new ArrayList<>();

    private ImageView closeButton;

    /**
     * The first call builds the adapter and layout manager and scrolls a preselected row to 24dp
     * below the top. Later calls only notify the adapter. recyclerView must be set first.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new AddBankWithdrawAdapter(getActivity(), bankClickListener, bankItems);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            if (selectedPosition != -1) {
                recyclerView.scrollToPosition(selectedPosition);
                layoutManager.scrollToPositionWithOffset(selectedPosition, CommonUtils.dpToPx(MyApp.appInstance, 24.0F));
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * bankListJson carries the bank list as a JSON array string. selectedPosition is the index to
     * preselect, or -1 for none.
     */
    public static SelectBankWithdrawNewDialog newInstance(String bankListJson, int selectedPosition) {
        SelectBankWithdrawNewDialog fragment = new SelectBankWithdrawNewDialog();
        Bundle args = new Bundle();
        args.putString("bankList", bankListJson);
        args.putInt("mPosition", selectedPosition);
        fragment.setArguments(args);
        return fragment;
    }


    // Dialog heights in dp
    private int heightMany = 424;
    private int heightFew = 288;
    private int heightFive = 338;
    private int heightSix = 387;

    /**
     * Two ways to close the dialog: a tap on the ll_content layout or on the iv_close image. Both
     * views must have been found before this call.
     */
    public void initViews() {
        refreshAdapter();
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.dialog_select_bank_withdraw_new, null);
        recyclerView = contentView.findViewById(R.id.rv_bank);
        closeButton = contentView.findViewById(R.id.iv_close);
        backgroundLayout = contentView.findViewById(R.id.ll_content);

        Bundle bundle = getArguments();
        String bankList = bundle.getString("bankList");
        // Bundle.getInt defaults to 0, so a missing argument preselects the first bank.
        selectedPosition = bundle.getInt("mPosition");

        List<BankItem> parsedBanks = JSON.parseArray(bankList, BankItem.class);
        if (parsedBanks != null && parsedBanks.size() > 0) {
            // Ids equal list indices, for example 0, 1, 2 for three banks. The click listener
            // matches on this id and returns it as mPosition.
            for (int i = 0; i < parsedBanks.size(); i++) {
                parsedBanks.get(i).setItemId(i);
            }
            // The index must lie inside the parsed list.
            if (selectedPosition != -1) {
                parsedBanks.get(selectedPosition).setSelect(true);
            }
            bankItems.clear();
            bankItems.addAll(parsedBanks);
        } else {
            bankItems.clear();
        }

        initViews();
        return contentView;
    }

    /**
     * Used by every row. Only the main_view id is handled, and the tapped item comes from the view
     * tag.
     */
    private View.OnClickListener bankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.main_view) {
                BankItem selectedItem = (BankItem) v.getTag();
                // Leaves exactly one selected item: the one whose id matches the tapped item.
                for (BankItem item : bankItems) {
                    if (item.getItemId() == selectedItem.getItemId()) {
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }
                refreshAdapter();
                // Without a target fragment, the dialog only redraws and stays open.
                if (getTargetFragment() == null) {
                    return;
                }
                String bankCode = selectedItem.getBankCode();
                String bankName = selectedItem.getBankName();
                int mPosition = selectedItem.getItemId();
                Intent intent = new Intent();
                intent.putExtra("bankName", bankName);
                intent.putExtra("bankCode", bankCode);
                intent.putExtra("mPosition", mPosition);
                // The receiver must check request code 1 and result code 2 to read bankName,
                // bankCode and mPosition.
                getTargetFragment().onActivityResult(1, 2, intent);
                // The new selection is shown for 100 ms before the dialog closes.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        }
    };

    /**
     * The height is fixed at heightSix (387dp) regardless of the bank count. The window uses full
     * screen width, sits at the bottom and has a transparent background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, heightSix));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
