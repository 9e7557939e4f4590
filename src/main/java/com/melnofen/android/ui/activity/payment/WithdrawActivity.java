/*
 * Shows a withdrawal screen as a RecyclerView list of mixed row objects, first filled in onCreate
 * and then extended by the reply to a product list request, whose info text becomes an error row
 * at the top for Kenya users. Tapping the footer marks the first DepositAmountItem as loading and
 * sends a withdraw request picked by the stored country code; each request passes a string that
 * matches the name of one of the handler methods below. A successful withdrawal leads to a user
 * info request, whose handler stores the user, resets the item and shows a success message. A
 * failed withdrawal resets the item at once. The items list is shared with the adapter, so every
 * change to it is followed by a notify call.
 */
package com.melnofen.android.ui.activity.payment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.payment.WithDrawAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.DepositAmountItem;
import com.melnofen.android.model.PaystackResponses.MpesaErrorItem;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.WithdrawHeaderItem;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.MessageDialog4;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;

import java.util.ArrayList;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    LinearLayout serviceLayout;
    RecyclerView recyclerView;


    WithDrawAdapter adapter;
    private OperatorPhoneDialog2 optionsDialog;
    private MessageDialog4 messageDialog;
    /**
     * The list holds Integers as well as model objects, and the adapter reads it directly, so
     * order matters: the error row is inserted at index 0, ahead of everything added in onCreate.
     */
    private ArrayList<Object> items = new ArrayList<>();


    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            // Only the first DepositAmountItem in the list is acted on, because the loop breaks
            // after handling it.
            if (view.getId() == R.id.pay_pay_footer) {
                for (Object entry : items) {
                    if (!(entry instanceof DepositAmountItem)) {
                        continue;
                    }
                    DepositAmountItem item = (DepositAmountItem) entry;
                    // Status 1 with loading on marks the row as busy; resetWithdrawItem later sets
                    // status 2 and loading off on the same row.
                    item.setPayStatus(1);
                    item.setLoading(true);
                    // The notify runs before the request is sent, so the row shows its loading
                    // state while the reply is awaited.
                    adapter.notifyDataSetChanged();
                    // Country codes are compared exactly: "ug" uses withdrawByChannel with the
                    // "no" flag, "ke" uses withdrawMpesa, and for any other code no request is
                    // sent.
                    if (UserUtils.getCountry().equals("ug")) {
                        MelnofenApi.withdrawByChannel(mApiHandler, item.getPayAmountNum(), "no", "ApiHandleWithdrawUganda");
                    } else if (UserUtils.getCountry().equals("ke")) {
                        MelnofenApi.withdrawMpesa(mApiHandler, item.getPayAmountNum(), "ApiHandleWithdrawKenya");
                    } else if (UserUtils.getCountry().equals("ng")) {
                    }
                    break;
                }
            }
        }
    };

    private void dismissServiceDialog() {
        if (optionsDialog != null) {
            optionsDialog.cancel();
        }
    }

    /**
     * Reverses the footer's marking on the first DepositAmountItem. Every reply path of the two
     * withdraw handlers and of ApiHandleUserInfo ends up here, so the row always leaves its
     * loading state once a reply arrives.
     */
    private void resetWithdrawItem() {
        for (Object entry : items) {
            if (!(entry instanceof DepositAmountItem)) {
                continue;
            }
            DepositAmountItem item = (DepositAmountItem) entry;
            item.setPayStatus(2);
            item.setLoading(false);
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Handles the buttons of the operator dialog; the three phone buttons share one branch because
     * each carries its number in its view tag.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.dialog_cancel_button:
                    dismissServiceDialog();
                    break;
                case R.id.operator_call_button1:
                case R.id.operator_call_button2:
                case R.id.operator_call_button:
                    String phoneNumber = (String) v.getTag();
                    CallSmsHelper.callPhone(WithdrawActivity.this, phoneNumber);
                    break;
                case R.id.customer_service_button:
                case R.id.customer_call_button:
                    WebNavigator.openPageByPath(WithdrawActivity.this, "live_chat_place_holder");
                    break;
                case R.id.operator_button:
                    WebNavigator.openPageByPath(WithdrawActivity.this, "/transactionStatus.html");
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * The title bar is inflated with no parent, and its back button and service area route to this
     * activity's onClick.
     */
    private View createTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.flash_activity_title, null, false);
        backButton = titleView.findViewById(R.id.tv_back);
        serviceLayout = titleView.findViewById(R.id.customer_service_layout);
        backButton.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        return titleView;
    }


    /**
     * The first call creates the adapter over the same items list and sets 300 ms add, remove and
     * change animations. Later calls only notify, because the adapter already holds a reference to
     * that list.
     */
    private void setupRecyclerView() {
        if (adapter == null) {
            adapter = new WithDrawAdapter(this, itemClickListener, items);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(300L);
            itemAnimator.setRemoveDuration(300L);
            itemAnimator.setChangeDuration(300L);
            recyclerView.setItemAnimator(itemAnimator);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The dialog is built once with the country code at that moment, then reused on later taps.
     */
    private void showServiceDialog() {
        if (optionsDialog == null) {
            optionsDialog = new OperatorPhoneDialog2(this, dialogClickListener, UserUtils.getCountry());
        }
        optionsDialog.show();
    }


    /**
     * Only a full success stores the fresh user info. Any reply resets the item and shows the
     * success message. Passing true makes closing that message finish the activity.
     */
    public void ApiHandleUserInfo(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                UserInfo userInfo = (UserInfo) resultsData.data;
                if (userInfo != null) {
                    // The user object is serialised to JSON text with fastjson before being handed
                    // to UserUtils.login.
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(userInfo));
                }
            }
        }
        resetWithdrawItem();
        showCancelableMessageDialog(getResources().getString(R.string.user_deposit_success), true);
    }

    /**
     * Success needs both arg1 == 1 and result == 1. Only then is the user info requested, and the
     * row stays in its loading state until ApiHandleUserInfo resets it. A result other than 1
     * shows the server's info text. Any other arg1 only resets the row.
     */
    public void ApiHandleWithdrawKenya(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleUserInfo");
            } else {
                showMessageDialog(resultsData.info);
                resetWithdrawItem();
            }
        } else {
            resetWithdrawItem();
        }
    }


    /**
     * Same flow as the Kenya handler, for replies to withdrawByChannel.
     */
    public void ApiHandleWithdrawUganda(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleUserInfo");
            } else {
                showMessageDialog(resultsData.info);
                resetWithdrawItem();
            }
        } else {
            resetWithdrawItem();
        }
    }


    /**
     * Handles the reply to getChipProductsTyped; of that reply, only the info text is used. For
     * "ke", non-empty info that is not the literal text "null" becomes an MpesaErrorItem at index
     * 0. A result other than 1 leaves the list as onCreate built it, while any arg1 other than 1
     * finishes the activity.
     */
    public void ApiHandlerRechargeList(final Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resultsData = (ApiResponse) msg.obj;
            if (resultsData.result == 1) {
                if (!TextUtils.isEmpty(resultsData.info)) {
                    if (UserUtils.getCountry().equals("ke") && !resultsData.info.equals("null")) {
                        MpesaErrorItem item = new MpesaErrorItem();
                        item.setMpesaErrorInfo(resultsData.info);
                        items.add(0, item);
                    }
                }

                setupRecyclerView();
            }
        } else {
            finish();
        }
    }


    @Override
    protected View initContentView() {
        // Of the inflated layout, only the RecyclerView reference is kept for later setup.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_fragment_holder, null);
        recyclerView = root.findViewById(R.id.rv_withdraw_content);
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.customer_service_layout:
                showServiceDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());


        // Starting rows: the Integer 1, a header, an amount item built with 0, and the Integer 6.
        // The adapter decides how each one is drawn.
        items.add(1);
        items.add(new WithdrawHeaderItem());
        items.add(new DepositAmountItem(0));
        items.add(6);
        // The list is shown before the network request, so the screen has content while the reply
        // is awaited.
        setupRecyclerView();

        MelnofenApi.getChipProductsTyped(mApiHandler, UserUtils.getToken(), "ApiHandlerRechargeList");
    }


    /**
     * This shares one MessageDialog4 with showCancelableMessageDialog and never calls
     * setFinishOnClose, so the dialog keeps whatever finish flag an earlier call gave it.
     */
    public void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog4(WithdrawActivity.this);
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }


    public void showCancelableMessageDialog(String msg, boolean finish) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog4(WithdrawActivity.this);
        }
        messageDialog.setMessage(msg);
        // With finish true, as ApiHandleUserInfo passes, closing the dialog ends the activity.
        messageDialog.setFinishOnClose(finish);
        messageDialog.show();
    }
}
