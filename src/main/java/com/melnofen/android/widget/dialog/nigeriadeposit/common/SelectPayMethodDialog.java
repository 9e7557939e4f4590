/*
 * Shows a bottom-anchored list of payment methods, built from two parallel name lists, and reports
 * the first one the user taps. newInstance stores the lists as arguments, and onCreateView pairs
 * them by index into PayMethodItem entries. updateAdapter then hands those entries to the
 * RecyclerView. The item click listener marks the chosen entry, calls the registered listener,
 * then posts an event and dismisses. The listener is read at click time, so it must be set before
 * the user taps.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.AddSelectPayMethodAdapter;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.PaystackResponses.PayMethodItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPayMethodDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private RelativeLayout cancelLayout;

    private AddSelectPayMethodAdapter adapter;
    private List<PayMethodItem> payMethods;
    private List<String> prePayMethodNames;
    private List<String> endPayMethodNames;
    private OnPayMethodSelectedListener listener;
    /**
     * The list the adapter holds; onCreateView refills it in place with clear and addAll, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<PayMethodItem> payMethodItems = new ArrayList<>();
    /**
     * Set by the first item click, so later taps in the 100 ms before dismissal are ignored.
     */
    private boolean selectionDone = false;

    /**
     * Window height in dp, applied in onStart; the width there is the full screen width.
     */
    private int dialogHeightDp = 424;

    public interface OnPayMethodSelectedListener {
        /**
         * Receives the item's pre name, its end name and its index in the original lists.
         */
        void onPayMethodSelected2(String name, String value, int itemId);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bb_add_select_paymethod_layout) {
                if (selectionDone) return;
                selectionDone = true;
                // The adapter must tag each item view with its PayMethodItem; the id is the list
                // index assigned in onCreateView.
                PayMethodItem payMethodItem = (PayMethodItem) v.getTag();

                // One entry ends up selected: tapping id 1 of three marks 0 and 2 false and 1
                // true, and updateAdapter redraws the list.
                for (PayMethodItem item : payMethodItems) {
                    if (item.getItemId() == payMethodItem.getItemId()) {
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }
                updateAdapter();

                String payMethodNamePre = payMethodItem.getPayMethodNamePre();
                String payMethodNameEnd = payMethodItem.getPayMethodNameEnd();
                int itemId = payMethodItem.getItemId();
                if (listener != null) {
                    listener.onPayMethodSelected2(payMethodNamePre, payMethodNameEnd, itemId);
                }

                // After 100 ms, by which point the listener has already been called, posts event
                // 33 and dismisses the dialog.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message event = new Message();
                        event.what = 33;
                        EventBusHelper.sendEvent(event);
                        dismiss();
                    }
                }, 100);
            }
        }
    };


    /**
     * The first call creates the adapter over payMethodItems and attaches it with a vertical
     * LinearLayoutManager; later calls only refresh it. recyclerView must therefore be found
     * before the first call.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new AddSelectPayMethodAdapter(getActivity(), itemClickListener, payMethodItems, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both lists are stored as Serializable values under the keys read back in onCreateView;
     * entries at the same index belong together.
     */
    public static SelectPayMethodDialog newInstance(ArrayList prePayMethdNames, ArrayList endPayMethodNames) {
        SelectPayMethodDialog dialog = new SelectPayMethodDialog();
        Bundle args = new Bundle();

        args.putSerializable("mPayMethodListPre", prePayMethdNames);
        args.putSerializable("mPayMethodListEnd", endPayMethodNames);
        dialog.setArguments(args);

        return dialog;
    }


    /**
     * Called from onCreateView after the views are found.
     */
    public void initViews() {
        updateAdapter();

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnPayMethodSelectedListener(OnPayMethodSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.select_pay_method_dialog_layout, null);
        recyclerView = layoutView.findViewById(R.id.bb_select_pay_method_list);
        cancelLayout = layoutView.findViewById(R.id.bb_dialog_close_layout);

        //支付方式
        Bundle bundle = getArguments();
        prePayMethodNames = (ArrayList<String>) bundle.getSerializable("mPayMethodListPre");
        endPayMethodNames = (ArrayList<String>) bundle.getSerializable("mPayMethodListEnd");

        payMethods = new ArrayList<>();

        // Entries are paired by index: pre ["A", "B"] with end ["x", "y"] gives items (A, x, id 0)
        // and (B, y, id 1). endPayMethodNames must be non-null and at least as long as the pre
        // list, or the get call throws. An empty or missing pre list leaves the adapter with no
        // rows.
        if (prePayMethodNames != null && prePayMethodNames.size() > 0) {
            int len = prePayMethodNames.size();
            for (int index = 0; index < len; index++) {
                PayMethodItem item = new PayMethodItem();
                item.setPayMethodNamePre(prePayMethodNames.get(index));
                item.setPayMethodNameEnd(endPayMethodNames.get(index));
                item.setItemId(index);
                payMethods.add(item);
            }

            payMethodItems.clear();
            payMethodItems.addAll(payMethods);
        } else {
            payMethodItems.clear();
        }

        //加载UI
        initViews();

        return layoutView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();

        if (window != null) {
            window.setWindowAnimations(R.style.service_call_dialog_anim_style);
            // Full screen width and a fixed height, pinned to the bottom of the screen.
            window.setLayout(screenWidth, CommonUtils.dpToPx(MyApp.appInstance, dialogHeightDp));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
