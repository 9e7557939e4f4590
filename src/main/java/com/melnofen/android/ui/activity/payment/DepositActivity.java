/*
 * Runs the deposit screen as a RecyclerView whose rows come from one mixed list of Integer markers
 * and model objects, which DepositListAdapter draws and which is rebuilt when the user switches
 * deposit options. onCreate seeds the list for the user's country, then requests the recommended
 * amounts and payment info, plus the tip messages for "ng"; each reply arrives at the public
 * method named by the string passed with the request. Those handlers fill items and the shared
 * fields rechargeSection, messageList and singlePayment. A deposit click puts the amount row into
 * loading and starts a country-specific request or web page, and failed replies or certain bus
 * events put the row back. The adapter's tail count is kept in step with the rows appended after
 * the amounts section.
 */
package com.melnofen.android.ui.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.payment.DepositListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiMessagesResponse;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.DepositHeaderItem;
import com.melnofen.android.model.PaystackResponses.MpesaErrorItem;
import com.melnofen.android.model.PaystackResponses.DepositTypeItem;
import com.melnofen.android.model.PaystackResponses.DepositAmountItem;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.OpayDownloadDialog;
import com.melnofen.android.widget.dialog.PayBillDialog;
import com.melnofen.android.widget.dialog.MessageDialog5;
import com.melnofen.android.widget.dialog.MessageDialog4;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class DepositActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    private DepositListAdapter adapter;
    /**
     * Backing list handed to the adapter when it is first built; every rebuild clears and refills
     * this same instance and then only notifies the adapter. Rows are found again by instanceof
     * scans, so each handler acts on the first matching row.
     */
    private ArrayList<Object> items = new ArrayList<>();

    ImageView backButton;
    LinearLayout serviceButton;
    private TextView balanceText;

    /**
     * Built once from the recharge list reply and reused by every rebuild, so preset and
     * custom-amount selection survives switching options; until it exists the option cases return
     * without changing the list.
     */
    private RecommendedAmounts rechargeSection;
    /**
     * Tips reply, kept even when it arrives before the list can take it; a tips row is appended
     * only while its tip text is non-empty.
     */
    private ApiMessagesResponse messageList;
    private OperatorPhoneDialog2 paymentDialog;
    private PayBillDialog optionsDialog;
    private MessageDialog5 messageDialog;
    private MessageDialog4 errorDialog;
    private OpayDownloadDialog helpDialog;
    /**
     * Set by the payment info reply: true when it returns no list or one entry, false for two or
     * more; it stays false until that reply arrives, and is passed to the "ng" web deposit module.
     */
    private boolean singlePayment = false;


    /**
     * Handles the buttons inside the operator phone dialog; the call buttons carry the number to
     * dial as a String in their view tag.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel_button: {
                    dismissPaymentDialog();
                }
                break;
                case R.id.operator_call_button1:
                case R.id.operator_call_button2:
                case R.id.operator_call_button: {
                    String phone = (String) view.getTag();
                    CallSmsHelper.callPhone(DepositActivity.this, phone);
                }
                break;
                case R.id.customer_service_button:
                case R.id.customer_call_button: {
                    WebNavigator.openPageByPath(DepositActivity.this, "live_chat_place_holder");
                }
                break;
                case R.id.operator_button: {
                    WebNavigator.openPageByPath(DepositActivity.this, "/transactionStatus.html");
                }
                break;
            }
        }
    };

    /**
     * Given to the adapter, so every tappable row in the list reports here and is told apart by
     * view id.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_notice: {
                    showMessageDialog(getResources().getString(R.string.deposit_notice));
                }
                break;
                case R.id.btn_service: {
                    showOptionsDialog();
                }
                break;
                case R.id.btn_help: {
                    showHelpDialog();
                }
                break;
                // Uses the first DepositAmountItem in items; before the recharge list reply adds
                // one, the click does nothing. The row is marked with pay status 1 and loading,
                // and redrawn before any request starts, so the button shows progress while the
                // reply is pending.
                case R.id.loading_layout: case R.id.btn_deposit: {
                    DepositAmountItem amountItem = null;
                    for (Object item : items) {
                        if (item instanceof DepositAmountItem) {
                            amountItem = (DepositAmountItem) item;
                            break;
                        }
                    }
                    if (amountItem == null) {
                        return;
                    }
                    amountItem.setPayStatus(1);
                    amountItem.setLoading(true);
                    adapter.notifyDataSetChanged();
                    // "ug" and "ke" send the amount through an API call whose reply reaches the
                    // handler named by the last argument. "ng" checks the type row: type 1 opens
                    // the web module with singlePayment and the amount, and type 2 asks for a URL
                    // that ApiHandlerGetOPayRechargeUrl opens.
                    if (UserUtils.getCountry().equals("ug")) {
                        MelnofenApi.depositYo(mApiHandler, amountItem.getPayAmountNum(), "ApiHandlerDepositUganda");
                    } else if (UserUtils.getCountry().equals("ke")) {
                        MelnofenApi.depositMpesaOnline(mApiHandler, amountItem.getPayAmountNum(), "ApiHandlerDepositKenya");
                    } else if (UserUtils.getCountry().equals("ng")) {
                        for (Object item : items) {
                            if (item instanceof DepositTypeItem) {
                                DepositTypeItem typeItem = (DepositTypeItem) item;
                                if (typeItem.getType() == 1) {
                                    WebNavigator.openNgDepositModule(DepositActivity.this, "/ngDepositModule.html", singlePayment, amountItem.getPayAmountNum());
                                } else if (typeItem.getType() == 2) {
                                    MelnofenApi.depositOpay(mApiHandler, amountItem.getPayAmountNum(), "ApiHandlerGetOPayRechargeUrl");
                                }
                            }
                        }
                    }
                }
                break;
                case R.id.mtn_check_status: {
                    WebNavigator.openPageByPath(DepositActivity.this, "/transactionStatus.html");
                }
                break;
                // Rebuilds the list with header type 1: marker 1, header, amounts section, and one
                // marker 4 for each AmountItem that is selected and not done, then a new
                // DepositAmountItem. With the custom amount selected and not done the list becomes
                // [1, header, section, 4, amount row]. The new amount row drops any earlier
                // loading state.
                case R.id.deposit_first_option: {
                    if (rechargeSection == null) {
                        return;
                    }
                    items.clear();
                    items.add(1);
                    DepositHeaderItem headerItem = new DepositHeaderItem();
                    headerItem.setType(1);
                    items.add(headerItem);
                    items.add(rechargeSection);
                    for (Object item : rechargeSection.getData()) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect() && !amountItem.isDone()) {
                                items.add(4);
                            }
                        }
                    }
                    items.add(new DepositAmountItem(0));
                    refreshList();
                }
                break;
                // Header type 2 shows only marker 7 after the header, so no DepositAmountItem
                // remains and a deposit click in this state returns at once.
                case R.id.deposit_second_option: {
                    items.clear();
                    items.add(1);
                    DepositHeaderItem headerItem = new DepositHeaderItem();
                    headerItem.setType(2);
                    items.add(headerItem);
                    items.add(7);
                    refreshList();
                }
                break;
                // Same rebuild as the first option but with a type row of type 1, followed by the
                // tips row when tips text exists. The adapter's tail count is then 3 with the tips
                // row and 2 without it.
                case R.id.left_option: {
                    if (rechargeSection == null) {
                        return;
                    }
                    items.clear();
                    items.add(1);
                    DepositTypeItem typeItem = new DepositTypeItem();
                    typeItem.setType(1);
                    items.add(typeItem);
                    items.add(rechargeSection);
                    for (Object item : rechargeSection.getData()) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect() && !amountItem.isDone()) {
                                items.add(4);
                            }
                        }
                    }
                    items.add(new DepositAmountItem(0));
                    if (messageList != null && messageList.getMessages() != null && !TextUtils.isEmpty(messageList.getMessages().getTips())) {
                        items.add(messageList);
                        adapter.setTailCount(3);
                    } else {
                        adapter.setTailCount(2);
                    }
                    refreshList();
                }
                break;
                // Like the left option with a type row of type 2, plus marker 11 after the amount
                // row, so each tail count is one higher: 4 with tips and 3 without.
                case R.id.right_option: {
                    if (rechargeSection == null) {
                        return;
                    }
                    items.clear();
                    items.add(1);
                    DepositTypeItem typeItem = new DepositTypeItem();
                    typeItem.setType(2);
                    items.add(typeItem);
                    items.add(rechargeSection);
                    for (Object item : rechargeSection.getData()) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect() && !amountItem.isDone()) {
                                items.add(4);
                            }
                        }
                    }
                    items.add(new DepositAmountItem(0));
                    items.add(11);
                    if (messageList != null && messageList.getMessages() != null && !TextUtils.isEmpty(messageList.getMessages().getTips())) {
                        items.add(messageList);
                        adapter.setTailCount(4);
                    } else {
                        adapter.setTailCount(3);
                    }
                    refreshList();
                }
                break;
                // Selecting the custom amount marks every AmountItem selected, clears done on any
                // that were done, and deselects every preset. The input row is added only if an
                // AmountItem was unselected, or was selected and done. If the AmountItem was
                // already selected and not done, the row is already there and nothing is added.
                case R.id.item_uganda_edit_rl:
                case R.id.recharge_user_amount_back: {
                    boolean notifyAddRow = false;
                    for (Object item : items) {
                        if (item instanceof RecommendedAmounts) {
                            RecommendedAmounts recommendedAmounts = (RecommendedAmounts) item;
                            for (Object amount : recommendedAmounts.getData()) {
                                if (amount instanceof AmountItem) {
                                    AmountItem amountItem = (AmountItem) amount;
                                    if (amountItem.isSelect()) {
                                        if (amountItem.isDone()) {
                                            amountItem.setDone(false);
                                            notifyAddRow = true;
                                        }
                                    } else {
                                        notifyAddRow = true;
                                    }
                                    amountItem.setSelect(true);
                                }
                                if (amount instanceof RecommendedAmounts.AmountOption) {
                                    RecommendedAmounts.AmountOption amountOption = (RecommendedAmounts.AmountOption) amount;
                                    amountOption.setSelect(false);
                                }
                            }
                        }
                    }
                    adapter.refreshAmounts();
                    if (notifyAddRow) {
                        adapter.addAmountRow();
                    }
                }
                break;
                // The tapped view's tag must hold the chosen AmountOption. Options are compared by
                // id, so the one matching id is selected and all others cleared. The custom
                // AmountItem is deselected, and the input row is removed only if it had been
                // selected.
                case R.id.recharge_amount_item:
                case R.id.item_uganda_normal_rl: {
                    RecommendedAmounts.AmountOption amountOption = (RecommendedAmounts.AmountOption) v.getTag();
                    boolean notifyRemoveRow = false;
                    for (Object item : items) {
                        if (item instanceof RecommendedAmounts) {
                            RecommendedAmounts recommendedAmounts = (RecommendedAmounts) item;
                            for (Object amount : recommendedAmounts.getData()) {
                                if (amount instanceof AmountItem) {
                                    AmountItem amountItem = (AmountItem) amount;
                                    if (amountItem.isSelect()) {
                                        notifyRemoveRow = true;
                                    }
                                    amountItem.setSelect(false);
                                }
                                if (amount instanceof RecommendedAmounts.AmountOption) {
                                    RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) amount;
                                    if (amountOption.getId() == option.getId()) {
                                        option.setSelect(true);
                                    } else {
                                        option.setSelect(false);
                                    }
                                }
                            }
                        }
                    }
                    adapter.refreshAmounts();
                    if (notifyRemoveRow) {
                        adapter.removeAmountRow();
                    }
                }
                break;
            }
        }
    };

    /**
     * Puts the first DepositAmountItem back to pay status 2 with loading off and redraws the whole
     * list; does nothing when the list has no amount row.
     */
    private void resetPayStatus() {
        //reset pay status;
        for (Object item : items) {
            if (item instanceof DepositAmountItem) {
                DepositAmountItem payItem = (DepositAmountItem) item;
                payItem.setPayStatus(2);
                payItem.setLoading(false);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 创建头部视图;
     */
    private View createHeaderView() {
        // Inflated without a parent because it is passed to setCoustomTitle. balanceText is kept
        // as a field so bus event 48 can refresh the balance later, and the balance is shown only
        // when stored user info exists.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_deposit_header, null, false);
        balanceText = view.findViewById(R.id.balance_text);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null && balanceText != null) {
            balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)));
        }
        backButton = view.findViewById(R.id.back_btn);
        serviceButton = view.findViewById(R.id.service_btn);
        backButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        return view;
    }

    /**
     * The first call builds the adapter; "ng" gets the four-argument constructor with 2. It also
     * attaches a layout manager and 300 ms add, remove and change animations. Later calls only
     * notify a full data change. Handlers that call adapter.setTailCount rely on onCreate having
     * made this first call.
     */
    private void refreshList() {
        if (adapter == null) {
            if (UserUtils.getCountry().equals("ng")) {
                adapter = new DepositListAdapter(this, itemClickListener, items, 2);
            } else {
                adapter = new DepositListAdapter(this, itemClickListener, items);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(300);
            itemAnimator.setRemoveDuration(300);
            itemAnimator.setChangeDuration(300);
            recyclerView.setItemAnimator(itemAnimator);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each dialog is created on first use and reused afterwards, so later clicks show the same
     * instance again.
     */
    private void showPaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = new OperatorPhoneDialog2(this, dialogClickListener, UserUtils.getCountry());
        }
        paymentDialog.show();
    }

    private void showOptionsDialog() {
        if (optionsDialog == null) {
            optionsDialog = new PayBillDialog(this);
        }
        optionsDialog.show();
    }

    private void dismissPaymentDialog() {
        if (paymentDialog != null) {
            paymentDialog.cancel();
        }
    }

    /**
     * Only when arg1 is 1 is obj read as an ApiResponse. A result other than 1 shows response.info
     * and resets the amount row, while result 1 changes nothing here. Any other arg1 resets the
     * row without a message.
     */
    public void ApiHandlerDepositKenya(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result != 1) {
                //payment failed;
                showErrorDialog(response.info);
                resetPayStatus();
            }
        } else {
            //payment failed;
            resetPayStatus();
        }
    }

    /**
     * Same handling as the Kenya reply, for the "ug" deposit request.
     */
    public void ApiHandlerDepositUganda(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result != 1) {
                //payment failed;
                showErrorDialog(response.info);
                resetPayStatus();
            }
        } else {
            //payment failed;
            resetPayStatus();
        }
    }

    /**
     * The tip arrives as a JSON object whose "text" field, with each '#' turned into a line break,
     * replaces the raw string; for example {"text":"a#b"} becomes "a\nb". If parsing fails, the
     * error is logged and the raw string kept. The row is appended here only when items has more
     * than the two seed rows, meaning the recharge list came first. Otherwise
     * ApiHandlerRechargeList appends it, so the row is added by whichever reply arrives second.
     */
    public void ApiHandlerGetMessageList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                messageList = (ApiMessagesResponse) response.data;
                if (messageList != null && messageList.getMessages() != null && !TextUtils.isEmpty(messageList.getMessages().getTips()) && adapter != null) {
                    try {
                        JSONObject params = new JSONObject(messageList.getMessages().getTips());
                        String text = params.getString("text").replaceAll("#", "\n");
                        messageList.getMessages().setTips(text);
                    } catch (JSONException e) {
                        CommonUtils.logError(e, 269);
                    }
                    if (items.size() > 2) {
                        items.add(messageList);
                        adapter.setTailCount(adapter.getTailCount() + 1);
                        refreshList();
                    }
                }
            }
        }
    }

    /**
     * On result 1, data is the page URL, opened in WebViewActivity with a "Deposit" title and
     * check_login set. An empty URL, or the literal text "null", opens nothing. A failed result
     * shows response.info and resets the row.
     */
    public void ApiHandlerGetOPayRechargeUrl(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                //success;
                String url = (String) response.data;
                if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "Deposit");
                    intent.putExtra("check_login", true);
                    startActivity(intent);
                }
            } else {
                //payment failed;
                showErrorDialog(response.info);
                resetPayStatus();
            }
        } else {
            //payment failed;
            resetPayStatus();
        }
    }

    /**
     * A reply that fails, or whose arg1 is not 1, leaves singlePayment at its previous value.
     */
    public void ApiHandlerGetPaymentInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                //success;
                ArrayList payInfos = (ArrayList) response.data;
                if (payInfos != null && payInfos.size() > 1) {
                    singlePayment = false;
                } else {
                    singlePayment = true;
                }
            }
        }
    }

    /**
     * For "ke", a non-empty info other than "null" goes in as an error row at index 0, above the
     * seed rows. The presets are copied into a new list with one blank AmountItem appended as the
     * custom choice, so three presets give a section of four entries, followed by a new amount
     * row. An empty list adds nothing. A transport failure closes the screen, but a result other
     * than 1 does not.
     */
    public void ApiHandlerRechargeList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (!TextUtils.isEmpty(response.info) && UserUtils.getCountry().equals("ke") && !response.info.equals("null")) {
                    MpesaErrorItem errorItem = new MpesaErrorItem();
                    errorItem.setMpesaErrorInfo(response.info);
                    items.add(0, errorItem);
                }
                ArrayList recommendedAmounts = (ArrayList) response.data;
                if (recommendedAmounts != null && recommendedAmounts.size() > 0) {
                    rechargeSection = new RecommendedAmounts();
                    ArrayList<Object> data = new ArrayList<>();
                    data.addAll(recommendedAmounts);
                    //add other amount;
                    AmountItem amountItem = new AmountItem();
                    data.add(amountItem);
                    rechargeSection.setData(data);
                    items.add(rechargeSection);
                    items.add(new DepositAmountItem(0));
                    if (UserUtils.getCountry().equals("ng")) {
                        // This branch appends the tips row only when the tips reply came first.
                        // The adapter already exists because onCreate called refreshList before
                        // sending this request.
                        if (messageList != null && messageList.getMessages() != null && !TextUtils.isEmpty(messageList.getMessages().getTips())) {
                            items.add(messageList);
                            adapter.setTailCount(adapter.getTailCount() + 1);
                        }
                    }
                    refreshList();
                }
            }
        } else {
            //failed;
            finish();
        }
    }

    /**
     * One dialog instance is reused, and its message is replaced before each show.
     */
    public void showErrorDialog(String msg) {
        if (errorDialog == null) {
            errorDialog = new MessageDialog4(this);
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }

    public void showMessageDialog(String msg) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog5(this);
        }
        messageDialog.setMessage(msg);
        messageDialog.show();
    }

    public void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new OpayDownloadDialog(this);
        }
        helpDialog.show();
    }

    /**
     * Only inflates the layout and keeps the RecyclerView; the list and adapter are set up later
     * in onCreate.
     */
    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_deposit, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    /**
     * Handles the back and service buttons wired up in createHeaderView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
            }
            break;
            case R.id.service_btn: {
                showPaymentDialog();
            }
            break;
        }
    }

    /**
     * The header is built first so balanceText exists. The list is seeded with marker 1 plus a
     * header row for "ke" or a type row for "ng", while other countries get the marker alone.
     * refreshList must run before the requests, because their handlers use the adapter. Bus
     * registration here is matched by unregistration in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createHeaderView());
        items.add(1);
        if (UserUtils.getCountry().equals("ke")) {
            DepositHeaderItem depositHeaderItem = new DepositHeaderItem();
            depositHeaderItem.setType(1);
            items.add(depositHeaderItem);
        } else if (UserUtils.getCountry().equals("ng")) {
            DepositTypeItem depositTypeItem = new DepositTypeItem();
            depositTypeItem.setType(1);
            items.add(depositTypeItem);
            ArrayList<String> keys = new ArrayList<>();
            keys.add("tips");
            MelnofenApi.getMessagesByKeys(mApiHandler, keys, "deposit", "ApiHandlerGetMessageList");
        }
        refreshList();
        MelnofenApi.getChipProductsTyped(mApiHandler, UserUtils.getToken(), "ApiHandlerRechargeList");
        MelnofenApi.getPaystackUserAuth(mApiHandler, "ApiHandlerGetPaymentInfo");
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Receives Message objects from the event bus on the main thread. Codes 37 and 15 both reset
     * the amount row, and 48 reloads the balance from the stored user info. Other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        switch (msg.what) {
            case 37: {
                resetPayStatus();
            }
            break;
            case 15: {
                resetPayStatus();
            }
            break;
            case 48: {
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null && balanceText != null) {
                    balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)));
                }
            }
            break;
        }
    }

}
