/*
 * Bottom-anchored fragment that lets the user pick a deposit method from two lists: preset rows
 * built from prefix and suffix string lists passed as arguments, and record rows built from the
 * server's deposit-method reply. onCreateView builds the preset rows, requests the server list for
 * the given type and sets up both adapters. When the reply arrives, ApiHandlerGetRecDepositList
 * turns each known type into display text, drops preset rows with the same name, fills the record
 * list and refreshes both adapters. Tapping any row reports it once to the listener, then after a
 * short delay posts EventBusHelper messages and dismisses.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.AddSelectPayMethodAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.DepositMethod;
import com.melnofen.android.model.PaystackResponses.PayMethodItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TipsSelectPayMethodDialog extends BaseDialogFragment {
    private RelativeLayout closeLayout;
    private RecyclerView payMethodRecyclerView;
    private RecyclerView recordRecyclerView;
    private AddSelectPayMethodAdapter payMethodAdapter;
    private AddSelectPayMethodAdapter recordAdapter;
    private ArrayList<PayMethodItem> payMethodItems = new ArrayList<PayMethodItem>();
    private ArrayList<PayMethodItem> recordItems = new ArrayList<PayMethodItem>();
    /**
     * Height in dp; onStart passes it through CommonUtils.dpToPx when sizing the window.
     */
    private int dialogHeight = 519;

    /**
     * Read back from the arguments and matched by index, so the suffix list must be at least as
     * long as the prefix list.
     */
    private List<String> payMethodPrefixes;
    private List<String> payMethodSuffixes;
    private List<PayMethodItem> allPayMethods;
    /**
     * Items built from the server reply; they are appended to and never cleared.
     */
    private List<PayMethodItem> responsePayMethods;
    private TextView issueMessageView;
    /**
     * Set by the first row tap and never reset, so any later tap in either list is ignored for
     * this instance's lifetime, and the listener and events fire at most once.
     */
    private boolean selectionDone = false;

    private String payType;
    /**
     * Parallel lists: index i in each describes the same server method, so they always grow
     * together, and the last entry of methodNames is what removeMatchingItems compares against.
     */
    private List<String> methodTypes = new ArrayList<String>();
    private ArrayList<String> actionTexts = new ArrayList<String>();
    private ArrayList<String> methodNames = new ArrayList<String>();

    /**
     * Shared by both adapters, so preset and record rows report through the same path; the tapped
     * item is read from the view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_method_layout) {
                if (selectionDone) return;
                selectionDone = true;
                PayMethodItem item = (PayMethodItem) v.getTag();

                // The listener gets the row's prefix text, suffix text and id. Ids restart at 0 in
                // each list, so a preset row and a record row can share an id.
                refreshPayMethods();
                String payMethodPre = item.getPayMethodNamePre();
                String payMethodEnd = item.getPayMethodNameEnd();
                int itemID = item.getItemId();
                if (selectListener != null) selectListener.onPayMethodSelected(payMethodPre, payMethodEnd, itemID);

                // After 100 ms, posts message 33 then 32 and dismisses; the close button posts
                // only 32.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 33;
                        EventBusHelper.sendEvent(message);

                        Message message1 = new Message();
                        message1.what = 32;
                        EventBusHelper.sendEvent(message1);

                        dismiss();
                    }
                }, 100);
            }
        }
    };


    /**
     * Removes every preset row whose suffix equals the most recently added method name, so a
     * server method does not show in both lists. Example: after the card branch adds "ATM Card", a
     * preset row with suffix "ATM Card" is dropped. It reads the last entry of methodNames, so it
     * must run only right after a name is added, as each caller does; with an empty methodNames
     * the get would throw.
     */
    private void removeMatchingItems() {
        // Removal goes through the iterator because removing from the list while looping over it
        // would throw ConcurrentModificationException.
        Iterator<PayMethodItem> iterator = payMethodItems.iterator();
        while (iterator.hasNext()) {
            PayMethodItem item = iterator.next();
            String endingPart = item.getPayMethodNameEnd();
            if (endingPart.equals(methodNames.get(methodNames.size() - 1))) {
                iterator.remove();
            }
        }
    }


    /**
     * Creates the adapter and layout manager on the first call and only notifies on later ones, so
     * later calls reuse the adapter over the same payMethodItems list, which is changed in place
     * rather than replaced.
     */
    private void refreshPayMethods() {

        if (payMethodAdapter == null) {
            payMethodAdapter = new AddSelectPayMethodAdapter(getActivity(), itemClickListener, payMethodItems, false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            payMethodRecyclerView.setLayoutManager(linearLayoutManager);
            payMethodRecyclerView.setAdapter(payMethodAdapter);
        } else {
            payMethodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same lazy setup for the record list; the final adapter argument true is what sets it apart
     * from the preset adapter.
     */
    private void setupRecordList() {

        if (recordAdapter == null) {
            recordAdapter = new AddSelectPayMethodAdapter(getActivity(), itemClickListener, recordItems, true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recordRecyclerView.setLayoutManager(linearLayoutManager);
            recordRecyclerView.setAdapter(recordAdapter);
        } else {
            recordAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Both lists are stored as Serializable values; the prefix list decides how many preset rows
     * are built, and type is sent to the server request as given.
     */
    public static TipsSelectPayMethodDialog newInstance(ArrayList payMethodPre, ArrayList payMethodEnd, String depositIssueMsg, String type) {
        TipsSelectPayMethodDialog dialog = new TipsSelectPayMethodDialog();
        Bundle args = new Bundle();
        args.putSerializable("mPayMethodListPre", payMethodPre);
        args.putSerializable("mPayMethodListEnd", payMethodEnd);
        args.putString("depositIssueMsg", depositIssueMsg);
        args.putString("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_tips_select_pay_method, null);

        payMethodRecyclerView = v.findViewById(R.id.pay_method_recycler);
        recordRecyclerView = v.findViewById(R.id.record_recycler);

        issueMessageView = v.findViewById(R.id.tv_deposit_issue);

        payMethodRecyclerView.setNestedScrollingEnabled(false);
        recordRecyclerView.setNestedScrollingEnabled(false);

        closeLayout = v.findViewById(R.id.title_left_layout);

        Bundle args = getArguments();
        // Unchecked casts: the elements are assumed to be strings.
        payMethodPrefixes = (ArrayList<String>) args.getSerializable("mPayMethodListPre");
        payMethodSuffixes = (ArrayList<String>) args.getSerializable("mPayMethodListEnd");

        String depositMessage = args.getString("depositIssueMsg");
        payType = args.getString("type");
        if (!CommonUtils.isNullOrEmpty(depositMessage))
            issueMessageView.setText(depositMessage);
        allPayMethods = new ArrayList<>();
        responsePayMethods = new ArrayList<>();
        // With no prefixes the preset list is emptied, and only server rows will appear.
        if (payMethodPrefixes != null && payMethodPrefixes.size() > 0) {
            for (int i = 0; i < payMethodPrefixes.size(); i++) {
                PayMethodItem item = new PayMethodItem();
                item.setPayMethodNamePre(payMethodPrefixes.get(i));
                item.setPayMethodNameEnd(payMethodSuffixes.get(i));
                // Ids are positions in the argument lists, 0 for the first.
                item.setItemId(i);
                allPayMethods.add(item);
            }
            payMethodItems.clear();
            payMethodItems.addAll(allPayMethods);
        } else {
            payMethodItems.clear();
        }
        apiHandler.setTag("tipsSelectPayMethodDialog");

        // The last argument names this class's public ApiHandlerGetRecDepositList method, which
        // handles the reply; until then the record list is empty.
        MelnofenApi.getRecDepositList(apiHandler, payType, "ApiHandlerGetRecDepositList");

        // Runs before the reply arrives, so both adapters already exist when the handler refreshes
        // them; it needs closeLayout and both recycler views, found above.
        setupLists();

        return v;
    }

    @Override
    public void onStart() {

        super.onStart();

        Window window = getDialog().getWindow();
        int screenWidth = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();

        if (window != null) {
            window.setWindowAnimations(R.style.bet_slip_animation);
            // Full screen width in pixels and a fixed height from dialogHeight, anchored to the
            // bottom edge below.
            window.setLayout(screenWidth, CommonUtils.dpToPx(MyApp.appInstance, dialogHeight));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Public, but it expects onCreateView to have found the views; called earlier, it would fail
     * on the null recycler views.
     */
    public void setupLists() {
        refreshPayMethods();
        setupRecordList();

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without a choice posts only message 32, unlike a row tap, which also
                // posts 33; the listener is not called.
                Message message = new Message();
                message.what = 32;
                EventBusHelper.sendEvent(message);

                dismiss();
            }
        });
    }

    //Api function
    public void ApiHandlerGetRecDepositList(Message msg) {
        // Only a reply with arg1 1, result 1 and a non-empty list changes anything; any other
        // reply leaves both lists as onCreateView built them.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) { // success result
                ArrayList<DepositMethod> lists = (ArrayList<DepositMethod>) response.data;
                if (lists != null && lists.size() > 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        // Each entry is mapped by its type, and for some types also by its method,
                        // to an action text and a display name. An unknown type, or a type whose
                        // required method does not match, adds nothing. Example: type "card" adds
                        // "Pay with" and "ATM Card" whatever its method, while type "palm" adds a
                        // row only when its method is "h5".
                        String deposit_method = lists.get(i).getMethod();
                        String deposit_type = lists.get(i).getType();

                        if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("card")) { // card
                            methodTypes.add(methodTypes.size(), deposit_type);
                            actionTexts.add(actionTexts.size(), "Pay with");
                            methodNames.add(methodNames.size(), "ATM Card");
                            removeMatchingItems();
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("bank")) { // bank
                            methodTypes.add(methodTypes.size(), deposit_type);
                            actionTexts.add(actionTexts.size(), "Pay with");
                            methodNames.add(methodNames.size(), "Bank Account");
                            removeMatchingItems();
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("ussd")) { // ussd code
                            methodTypes.add(methodTypes.size(), deposit_type);
                            actionTexts.add(actionTexts.size(), "Pay by dailing");
                            methodNames.add(methodNames.size(), "USSD Code");
                            removeMatchingItems();
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("opay")) { // (h5/opay) or (app/OPay App)
                            if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("h5")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay via");
                                methodNames.add(methodNames.size(), "OPay Online");
                                removeMatchingItems();
                            } else if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("app")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay via");
                                methodNames.add(methodNames.size(), "Opay App");
                                removeMatchingItems();
                            }
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("palm")) { // (h5/PalmPay)
                            if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("h5")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay via");
                                methodNames.add(methodNames.size(), "PalmPay");
                                removeMatchingItems();
                            }
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("bank transfer")) { // (h5/Bank Transfer)
                            if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("h5")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay via");
                                methodNames.add(methodNames.size(), "Bank Transfer");
                                removeMatchingItems();
                            }
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("flutterwave")) { // (inline/flutterwave)
                            if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("inline")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay via");
                                methodNames.add(methodNames.size(), "Flutter wave");
                                removeMatchingItems();
                            }
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("instant transfer")) { // instant transfer
                            methodTypes.add(methodTypes.size(), deposit_type);
                            actionTexts.add(actionTexts.size(), "Pay with");
                            methodNames.add(methodNames.size(), "Instant Transfer");
                            removeMatchingItems();
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("quicktell")) { // quickteller
                            methodTypes.add(methodTypes.size(), deposit_type);
                            actionTexts.add(actionTexts.size(), "Pay via");
                            methodNames.add(methodNames.size(), "Quickteller");
                            removeMatchingItems();
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("qr")) { // scanning qr code ( qr/qr inline, qr/qr backend, qr/Standard)
                            if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("inline")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay by");
                                methodNames.add(methodNames.size(), "scanning QR Code");
                                removeMatchingItems();
                            } else if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("backend")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay by");
                                methodNames.add(methodNames.size(), "scanning QR Code");
                                removeMatchingItems();
                            } else if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("Standard")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay by");
                                methodNames.add(methodNames.size(), "scanning QR Code");
                                removeMatchingItems();
                            }
                        } else if (!TextUtils.isEmpty(deposit_type) && deposit_type.equals("atm")) { // ATM Deposit (h5/atm)
                            if (!TextUtils.isEmpty(deposit_method) && deposit_method.equals("h5")) {
                                methodTypes.add(methodTypes.size(), deposit_type);
                                actionTexts.add(actionTexts.size(), "Pay via");
                                methodNames.add(methodNames.size(), "ATM Deposit");
                                removeMatchingItems();
                            }
                        }
                    }

                    // Builds record items from the parallel lists, with ids equal to their index
                    // from 0; because these lists are never cleared, a second reply would append
                    // after the first reply's rows.
                    for (int i = 0; i < actionTexts.size(); i++) {
                        PayMethodItem item = new PayMethodItem();
                        item.setPayMethodNamePre(actionTexts.get(i));
                        item.setPayMethodNameEnd(methodNames.get(i));
                        item.setItemId(i);
                        responsePayMethods.add(item);
                    }

                    // The record list is refilled in place, so the adapter holding it sees the new
                    // rows when notified.
                    recordItems.clear();
                    recordItems.addAll(responsePayMethods);
                    setupRecordList();

                    // Runs after removeMatchingItems has pruned payMethodItems, so the preset list
                    // redraws without the rows now shown in the record list.
                    refreshPayMethods();
                }
            }
        }
    }
    //end ApiFunction

    private PayMethodSelectListener selectListener;

    public void setSelectListener(PayMethodSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Receives the tapped row's prefix, suffix and id, at most once per dialog and before the
     * delayed dismiss.
     */
    public interface PayMethodSelectListener {
        void onPayMethodSelected(String payType, String payMethodName, int selectPosition);
    }
}
