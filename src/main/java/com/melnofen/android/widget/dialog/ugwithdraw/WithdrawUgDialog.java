/*
 * Runs a bottom-sheet withdrawal dialog: the user types an amount on a custom keypad, picks a
 * mobile-money channel (MTN, Airtel or YoPay), and the amount goes through a fee check, a confirm
 * dialog and then the withdrawal request. Creating the view starts the tips request, which also
 * supplies the min and max amounts. Each start fetches channel status, which may trigger an MTN
 * activity check before the provider menu is built. The withdraw path runs through string-named
 * callbacks in order: the fee check reply, then ApiHandleWithdrawUganda, then ApiHandleUserInfo.
 * These callbacks share the amount, balance, provider, providerType and busy fields with the click
 * listeners.
 */
package com.melnofen.android.widget.dialog.ugwithdraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.withdraw.WithdrawTipAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.payment.PaymentDialogFragment;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.payment.views.FXScrollMenu;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.kewithdraw.WithdrawKeNewConfirmDialog;
import com.melnofen.android.widget.dialog.kewithdraw.WithdrawKeLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Holds the whole withdraw flow's state in fields. amount is the entered value, provider is the
 * channel code sent to the server, and busy stops input and ready states from overwriting the
 * loading look of the button while a withdrawal is in flight.
 */
public class WithdrawUgDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView headText;
    private TextView titleText;
    private RecyclerView tipList;
    private RelativeLayout amountContainer;
    private TextView amountText;
    private TextView errorText;
    private InputMethodViewNigeria inputView;
    private LinearLayout withdrawButton;
    private LoadingView loadingView;
    private TextView withdrawLabel;

    public WithdrawUgDialog() {

    }


    /**
     * Creates the message dialog once and reuses it. showFailure sets the text, and show is only
     * called when the dialog is hidden, so a second call while it is open just replaces the text.
     * It is used both for server failure text and for the success message.
     */
    private void showMessage(String message) {
        if(messageDialog == null) {
            messageDialog = new WithdrawKeLoadingDialog(getActivity(), messageDialogListener);
        }
        messageDialog.showFailure(message);
        if(!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }


    /**
     * Only acts when the result is 1 and the data map has a "head" key. Otherwise minAmount and
     * maxAmount keep their current values and no tip list is set. When "min" or "max" are absent,
     * the passed fallbacks 1000.0 and 500000.0 are used.
     */
    private void applyTipData(ApiResponse response) {
        if(response.result == 1) {
            Gson gson = new Gson();
            Type dataType =  new TypeToken<ArrayList<PromoItem>>() {
            }.getType();

            LinkedTreeMap map = (LinkedTreeMap) response.data;
            if (map != null && map.containsKey("head")) {
                minAmount = JsonMapUtils.getDouble((LinkedTreeMap) response.data, "min", 1000.0);

                maxAmount = JsonMapUtils.getDouble((LinkedTreeMap) response.data, "max", 500000.0);
                // The keypad limit is the max cast to int, so a max of 500000.0 becomes 500000 and
                // any fraction is dropped.
                inputView.setMaxValue((int) maxAmount);
                String head = ((LinkedTreeMap) response.data).get("head").toString();
                // The "list" value arrives as generic maps. Serializing it back to JSON and
                // parsing with the TypeToken type turns it into typed PromoItem objects.
                ArrayList<PromoItem> tips = gson.fromJson(gson.toJson(((LinkedTreeMap) response.data).get("list")), dataType);

                headText.setText(head);

                tipAdapter = new WithdrawTipAdapter(getContext(), tips, tipClickListener);
                tipList.setLayoutManager(new LinearLayoutManager(getContext()));
                tipList.setAdapter(tipAdapter);
            }
        }
    }


    /**
     * Selecting the already-selected index does nothing. The menu text is mapped to a server code:
     * "MTN" gives mtn, "Airtel" gives airtelbackend, and any other text, including "YoPay", gives
     * yo.
     */
    private void selectProvider(int index, String provider) {
        if(selectedIndex != index) {
            selectedIndex = index;
            if(!CommonUtils.isNullOrEmpty(provider) && provider.equals("MTN")) {
                useMtnProvider();
            }
            else if(!CommonUtils.isNullOrEmpty(provider) && provider.equals("Airtel")) {
                useAirtelProvider();
            }
            else {
                useYoProvider();
            }
        }
    }


    private ArrayList<FXScrollMenu.MenuItem2> menuItems;
    /**
     * These are constant variables because they are final with constant initializers, which is
     * what lets updateButtonState use them as case labels.
     */
    private final int stateInput = 3;
    private final int stateReady = 4;
    private final int stateLoading = 5;
    private WithdrawKeNewConfirmDialog confirmDialog;

    private float balance;
    private String provider;

    /**
     * This is the index shown as selected in the provider menu. It is reset to 0 each time the
     * menu is rebuilt, so it matches the provider the loaders choose as the first enabled channel.
     */
    int selectedIndex = 0;
    private FXScrollMenu providerMenu;
    private boolean airtelEnabled;
    private boolean mtnEnabled;
    private boolean yoEnabled;
    /**
     * Both loadAvailableProviders and loadWithdrawProviders store their Disposable here. onDestroy
     * disposes whichever was stored last.
     */
    private Disposable subscription;
    private Disposable tipsSubscription;
    private WithdrawKeLoadingDialog messageDialog;

    MessageDialog2 amountDialog;

    // flags from the payment status: 1 routes the channel's fee check through YoPay
    private int airtelFlag;
    /**
     * A value of 1 also keeps MTN offered even when the plain mtn status is 0;
     * loadAvailableProviders applies the same rule to airtelFlag.
     */
    private int mtnFlag;

    /**
     * The input and ready states change nothing while busy is true, so callers that want the
     * button back must clear busy first. The loading state sets busy itself and shows the spinner
     * in place of the label.
     */
    private void updateButtonState(int state) {
        switch (state) {
            case stateInput:
                if(!busy) {
                    loadingView.setVisibility(View.GONE);
                    withdrawLabel.setVisibility(View.VISIBLE);
                    withdrawLabel.setTextColor(getResources().getColor(R.color.ccc));
                    withdrawButton.setBackgroundResource(R.drawable.button_withdraw_active);
                    withdrawButton.setEnabled(false);
                }
                break;

            case stateReady:
                if(!busy) {
                    loadingView.setVisibility(View.GONE);
                    withdrawLabel.setVisibility(View.VISIBLE);
                    withdrawLabel.setTextColor(getResources().getColor(R.color.black));
                    withdrawButton.setBackgroundResource(R.drawable.button_withdraw_active);
                    withdrawButton.setEnabled(true);
                }
                break;

            case stateLoading:
                busy = true;
                loadingView.setVisibility(View.VISIBLE);
                withdrawLabel.setVisibility(View.GONE);
                withdrawButton.setBackgroundResource(R.drawable.button_withdraw_inactive);
                withdrawButton.setEnabled(false);
                busy = true;
                break;
        }
    }

    /**
     * onValue receives the whole keypad string each time. Empty or "0" resets the field; any other
     * value is parsed as an int. A value that does not parse, or that overflows int, throws and is
     * only logged.
     */
    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                amountContainer.setBackgroundResource(R.drawable.text_input_container);
                errorText.setVisibility(View.GONE);
                inputView.setInputValue(value);

                if(!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {

                    // amount is a double but is filled from an int parse, so it only holds whole
                    // numbers until a fee check reply replaces it.
                    amount = Integer.parseInt(value);
                    // The "#,##0" pattern groups thousands, so an input of "1500" shows as 1,500.
                    amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(value), "#,##0"));
                    amountText.setTextColor(getResources().getColor(R.color.gold));
                    // busy is cleared so the next updateButtonState call takes effect even after
                    // an earlier request.
                    busy = false;
                    // Here the button's enable threshold is a fixed 1000. It is separate from
                    // minAmount, which is only checked in onDone. Example: "999" leaves the button
                    // disabled, and "1500" enables it.
                    if(amount >= 1000) {
                        updateButtonState(stateReady);
                    }
                    else {
                        updateButtonState(stateInput);
                    }
                }
                else {
                    inputView.setInputValue("");
                    amount = 0;
                    amountText.setText("");
                    // The hint puts "1,000" into the KSHWithdraw format string.
                    amountText.setHint(String.format(getResources().getString(R.string.KSHWithdraw), "1,000"));
                    amountText.setTextColor(getResources().getColor(R.color.ccc));
                    busy = false;
                    updateButtonState(stateInput);
                }
            }
            catch (Exception e) {
                // 327 is passed to the logger alongside the exception. Any view changes made
                // before the throw stay in place.
                CommonUtils.logError(e, 327);
            }
        }

        @Override
        public void onDone() {

            inputView.setVisibility(View.GONE);

            if(amount < minAmount) {
                amountContainer.setBackgroundResource(R.drawable.text_input_error_container);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.WithdrawAmountTooLittle));
            }
            else if(amount > maxAmount) {
                amountContainer.setBackgroundResource(R.drawable.text_input_error_container);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.withdrawAmountTooMuch));
            }
            else {
                amountContainer.setBackgroundResource(R.drawable.text_input_container);
                errorText.setVisibility(View.GONE);
            }
        }
    };


    private double minAmount;
    private double maxAmount;
    /**
     * True when the MTN or Airtel fee check was routed through the YoPay fee call. It is passed to
     * the confirm dialog and reset on every withdraw tap.
     */
    private boolean pendingConfirm;

    /**
     * The channel type passed to the confirm dialog: 1 is Airtel, 2 is MTN, and 3 is YoPay or any
     * unrecognised provider.
     */
    private int providerType;

    private PaymentDialogFragment.DismissListener dismissListener = null;


    /**
     * The left button puts the withdraw button back to ready. The right button requests the YoPay
     * fee for the current amount, and its reply goes to the same fee callback as the withdraw
     * button's check.
     */
    View.OnClickListener amountDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_left:
                    busy = false;
                    updateButtonState(stateReady);
                    amountDialog.dismiss();
                    break;

                case R.id.button_right:
                    // amount is a double, so concatenation sends text such as "1500.0" for an
                    // amount of 1500.
                    MelnofenApi.withdrawYoFee(apiHandler,amount+"","ApiHandleCheckUgWithdrawAmountFeeAndAmount");
                    amountDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Any click on the message dialog clears busy and readies the button before the dialog is
     * closed. The close icon checks that the dialog is showing; the confirm button dismisses it
     * directly.
     */
    private View.OnClickListener messageDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            busy = false;
            updateButtonState(stateReady);
            if(view.getId() == R.id.iv_loading_close) {
                if(messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
            }
            else if(view.getId() == R.id.confirm_button) {
                messageDialog.dismiss();
            }
        }
    };


    /**
     * Forwards the new index and the item's text, and selectProvider turns that text into the
     * provider code.
     */
    private FXScrollMenu.OnItemSelectListener menuListener = new FXScrollMenu.OnItemSelectListener() {
        @Override
        public void onItemSelected(int preIndex, int curIndex, FXScrollMenu.MenuItem2 item) {
            selectProvider(curIndex, item.m_menuText);
        }
    };

    /**
     * Each tip row carries its PromoItem as the view tag. A tap flips that item's spread flag and
     * redraws the whole list, which expands or collapses the row.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null) {
                PromoItem promo = (PromoItem)v.getTag();
                promo.setSpread(!promo.getSpread());
                tipAdapter.notifyDataSetChanged();
            }
        }
    };

    private WithdrawTipAdapter tipAdapter;

    /**
     * Pins the dialog to the bottom at full width and 75% of the display height, with a 50% dim
     * and a transparent background. For example, a 1920 px tall display gives a height of 1440. It
     * is applied in onCreateView and again in onResume.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (window != null && manager != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display d = manager.getDefaultDisplay();
            params.dimAmount = .5f;
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            Point point = new Point();
            d.getSize(point);
            params.height = (int) (point.y * 0.75);
            window.setAttributes(params);
        }
        // Back presses do not close the dialog, so the close button is the way out.
        setCancelable(false);
    }

    /**
     * The close icon falls through to the cancel-background case, so both only dismiss the confirm
     * dialog. The action button dismisses it and starts the real withdrawal with the current
     * amount and provider.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_withdraw_close:

                case R.id.ke_new_cancel_background:
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    break;
                case R.id.action_button:
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }

                    // From here on, busy is cleared only by a failed withdrawal or by the user-info
                    // refresh reply in ApiHandleUserInfo.
                    busy = true;
                    updateButtonState(stateLoading);
                    // The reply is delivered to ApiHandleWithdrawUganda by the callback name
                    // passed here.
                    MelnofenApi.withdrawByChannel(apiHandler, amount+"", provider, "ApiHandleWithdrawUganda");

                    break;
            }
        }
    };


    private double amount;
    private boolean busy;
    private String feeResult;
    private String amountResult;

    /**
     * Items are added in a fixed order of MTN, Airtel and YoPay, each only if enabled, so index 0
     * is always the first enabled channel. If none are enabled the menu gets an empty list.
     */
    private void buildProviderMenu(boolean includeMtn, boolean addAirtel, boolean addYo) {
        menuItems = new ArrayList<>();

        if(includeMtn) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuIconImage = getResources().getDrawable(R.drawable.mtn_small_p);
            item.m_menuText = "MTN";
            menuItems.add(item);
        }

        if(addAirtel) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuIconImage = getResources().getDrawable(R.drawable.airtel);
            item.m_menuText = "Airtel";
            menuItems.add(item);
        }

        if(addYo) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuIconImage = getResources().getDrawable(R.drawable.mtn_small_b);
            item.m_menuText = "YoPay";
            menuItems.add(item);
        }

        providerMenu.setData(menuItems, selectedIndex, menuListener);
    }

    private void useAirtelProvider() {
        provider = "airtelbackend";
    }

    private void useMtnProvider() {
        provider = "mtn";
    }

    private void useYoProvider() {
        provider = "yo";
    }


    /**
     * The close button dismisses the dialog. Tapping the amount field reopens the keypad and
     * clears the error. The withdraw button goes through the fee-check path below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                dismiss();
                break;

            case R.id.withdraw_back_container:
                inputView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                amountText.setHint(String.format(getResources().getString(R.string.KSHWithdraw), "1,000"));
                amountText.setTextColor(getResources().getColor(R.color.gold));
                break;

            case R.id.withdraw_button:
                // ClickUtils screens out quick repeat taps so one press sends one fee check.
                if(!ClickUtils.isDoubleClick()) {
                    UserInfo userInfo = UserUtils.getUserInfo();
                    // Nothing happens without stored user info and a non-empty balance. balance is
                    // refreshed from it on each tap and later reused by the fee callback.
                    if(userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.balance)) {
                        String balanceText = userInfo.balance;
                        if(!CommonUtils.isNullOrEmpty(balanceText)) {
                            balance = Float.parseFloat(balanceText);

                           // Example: with a balance of 2000 and an amount of 2500, the over-total
                           // error shows and no request is sent.
                           if(amount > balance) {
                               amountContainer.setBackgroundResource(R.drawable.text_input_error_container);
                               errorText.setVisibility(View.VISIBLE);
                               errorText.setText(getResources().getString(R.string.withdrawOverTotalAmount));
                               busy = false;
                               updateButtonState(stateReady);
                           }
                           else {
                               pendingConfirm = false;
                               // providerType is the channel type handed to the confirm dialog
                               if(!CommonUtils.isNullOrEmpty(provider) && provider.equals("mtn")) {
                                   providerType = 2;
                                   // With mtnFlag 1 the fee comes from the YoPay fee call and the
                                   // confirm dialog is told so through pendingConfirm. Otherwise
                                   // the simple check is sent with the channel "mtn".
                                   if(mtnFlag == 1) {
                                       pendingConfirm = true;
                                       MelnofenApi.withdrawYoFee(apiHandler,amount+"","ApiHandleCheckUgWithdrawAmountFeeAndAmount");
                                   }else {
                                       MelnofenApi.checkWithdrawAmountSimple(apiHandler,amount+"","mtn","ApiHandleCheckUgWithdrawAmountFeeAndAmount");
                                   }
                               }
                               else if(!CommonUtils.isNullOrEmpty(provider) && provider.equals("airtelbackend")) {
                                   providerType = 1;
                                   if(airtelFlag == 1) {
                                       pendingConfirm = true;
                                       MelnofenApi.withdrawYoFee(apiHandler,amount+"","ApiHandleCheckUgWithdrawAmountFeeAndAmount");
                                   }else {
                                       // Airtel's simple check is sent with the channel name
                                       // "AirtelU", not the provider code airtelbackend.
                                       MelnofenApi.checkWithdrawAmountSimple(apiHandler,amount+"","AirtelU","ApiHandleCheckUgWithdrawAmountFeeAndAmount");
                                   }
                               }
                               else if(!CommonUtils.isNullOrEmpty(provider) && provider.equals("yo")){

                                   providerType = 3;
                                   MelnofenApi.withdrawYoFee(apiHandler,amount+"","ApiHandleCheckUgWithdrawAmountFeeAndAmount");

                               }
                               else{
                                   providerType = 3;
                                   MelnofenApi.withdrawYoFee(apiHandler,amount+"","ApiHandleCheckUgWithdrawAmountFeeAndAmount");
                               }
                           }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests the "withdraw" introduction on the IO scheduler and handles it on the main thread.
     * On error only the default limits of 1000 and 500000 are set, with no tip list. The
     * Disposable is kept for onDestroy.
     */
    private void loadWithdrawTips() {
        PaymentService.getDepositIntroduce(UserUtils.getToken(), "withdraw")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse value) {
                        applyTipData(value);
                    }
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        minAmount = 1000.0;
                        maxAmount = 500000.0;
                    }
                    @Override
                    public void onSubscribe(Disposable disposableObserver) {
                        tipsSubscription = disposableObserver;
                    }
                });
    }


    /**
     * Window setup and the handler tag come before inflation. The withdraw button starts disabled
     * until the keypad reports an amount of at least 1000. The tips request starts here, while the
     * provider load waits for onStart.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        configureWindow();
        apiHandler.setTag("WithdrawUgActivity");
        View root = inflater.inflate(R.layout.fragment_withdraw_ug_dialog, container, false);

        providerMenu = root.findViewById(R.id.provider_menu);

        ImageView closeButton = root.findViewById(R.id.close_button);
        titleText = root.findViewById(R.id.title_text);

        amountContainer = root.findViewById(R.id.withdraw_back_container);
        amountText = root.findViewById(R.id.input_label);
        errorText = root.findViewById(R.id.input_error);

        inputView = root.findViewById(R.id.input_method_view);
        inputView.setiInputEvent(inputListener);

        withdrawButton = root.findViewById(R.id.withdraw_button);
        withdrawButton.setEnabled(false);
        loadingView = root.findViewById(R.id.withdraw_loading);
        withdrawLabel = root.findViewById(R.id.withdraw_label);

        headText = root.findViewById(R.id.withdraw_head);
        tipList = root.findViewById(R.id.withdraw_tips);

        closeButton.setOnClickListener(this);
        amountContainer.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        loadWithdrawTips();

        if(UserUtils.getUserInfo() != null) {
            // The title shows the username passed through maskPhone.
            titleText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.withdraw_title_with_phone), CommonUtils.maskPhone(UserUtils.getUserInfo().username)));
        }



        return root;
    }

    /**
     * The dismiss listener is notified first, then both pending requests are disposed so their
     * callbacks do not touch the destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dismissListener != null) {
            dismissListener.onDismiss();
        }
        if(subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if(tipsSubscription != null) {
            tipsSubscription.dispose();
            tipsSubscription = null;
        }
    }

    /**
     * Reapplies the window size and position each time the dialog resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        configureWindow();
    }

    /**
     * Channel status is fetched on every start, so coming back to the dialog rebuilds the menu and
     * resets the selection to the first enabled channel.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadAvailableProviders();
    }

    /**
     * Takes no arguments; all state is loaded after the view is created.
     */
    public static WithdrawUgDialog newInstance() {
        WithdrawUgDialog dialog = new WithdrawUgDialog();
        return dialog;
    }

    public void setDismissListener(PaymentDialogFragment.DismissListener listener) {
        dismissListener = listener;
    }


    /**
     * A channel is disabled only when both its status and its Yo flag are 0, and YoPay only needs
     * its own status. When MTN stays enabled, the menu is built by loadWithdrawProviders instead.
     * Its reply comes through the main-thread scheduler after this callback has set the Airtel and
     * Yo flags. Example: mtn 0, yoMtn 0, airtel 1 gives provider airtelbackend and a menu starting
     * with Airtel.
     */
    private void loadAvailableProviders() {
        subscription =
                PaymentService.airtelPaymentStatus(UserUtils.getToken(), "withdrawNew")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<ApiResponse>() {
                                   @Override
                                   public void accept(ApiResponse result) {
                                       if (result != null && result.result == 1) {
                                           JsonObject paymentStatus = (JsonObject) new Gson().toJsonTree(result.data);
                                           int mtnActive = paymentStatus.get("mtn").getAsInt();
                                           int airtelActive = paymentStatus.get("airtel").getAsInt();
                                           int yoActive = paymentStatus.get("yo").getAsInt();
                                           airtelFlag = paymentStatus.get("yoAirtel").getAsInt();
                                           mtnFlag = paymentStatus.get("yoMtn").getAsInt();
                                           mtnEnabled = true;
                                           airtelEnabled = true;
                                           yoEnabled = true;
                                           if(mtnActive == 0 && mtnFlag == 0) {
                                               mtnEnabled = false;
                                           }
                                           else {
                                               loadWithdrawProviders();
                                           }
                                           if(airtelActive == 0 && airtelFlag == 0) {
                                               airtelEnabled = false;
                                           }

                                           if(yoActive == 0) {
                                               yoEnabled = false;
                                           }
                                           // If neither Airtel nor Yo is enabled either, provider
                                           // keeps its old value and the menu is empty.
                                           if(!mtnEnabled) {
                                               if(airtelEnabled) {
                                                   provider = "airtelbackend";
                                               }
                                               else if(yoEnabled) {
                                                   provider = "yo";
                                               }
                                               selectedIndex = 0;
                                               buildProviderMenu(mtnEnabled, airtelEnabled, yoEnabled);
                                           }
                                       }
                                   }
                               },
                                new io.reactivex.functions.Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // On a failed request only the stack trace is printed, so
                                        // the menu stays unbuilt.
                                        throwable.printStackTrace();
                                    }
                                }
                        );
    }

    /**
     * A successful MTN activity check makes MTN the first item and the provider. Any other result
     * drops MTN and falls back to Airtel, then YoPay, in the same way as loadAvailableProviders.
     */
    private void loadWithdrawProviders() {
        subscription =
                PaymentService.checkMtnActivity(UserUtils.getToken(), "withdraw")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<ApiResponse>() {
                                   @Override
                                   public void accept(ApiResponse result) {
                                       if (result != null && result.result == 1) {
                                           provider = "mtn";
                                           selectedIndex = 0;
                                           buildProviderMenu(mtnEnabled, airtelEnabled, yoEnabled);
                                       }
                                       else
                                       {
                                           mtnEnabled = false;
                                           if(airtelEnabled) {
                                               provider = "airtelbackend";
                                           }
                                           else if(yoEnabled) {
                                               provider = "yo";
                                           }
                                           selectedIndex = 0;
                                           buildProviderMenu(mtnEnabled, airtelEnabled, yoEnabled);
                                       }
                                   }
                               },
                                new io.reactivex.functions.Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                        );
    }


    /**
     * This method's name matches the callback string passed to the MelnofenApi fee and check calls,
     * so renaming either side breaks the link. Every outcome clears busy and puts the button back
     * to ready, whether the request failed or not.
     */
    public void ApiHandleCheckUgWithdrawAmountFeeAndAmount(Message msg){
        if (msg.arg1 == 1) {
            busy = false;
            updateButtonState(stateReady);

            ApiResponse apiResponse = (ApiResponse) msg.obj;
            // Here the reply data is cast to a fastjson object, so the fee and amount come back as
            // strings. The fee string is parsed as a double in the balance comparison.
            if (apiResponse.result == 1) {
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                amountResult = responseData.getString("amount");
                feeResult = responseData.getString("fee");

                // The balance is the one read on the last withdraw tap. Example: a balance of
                // 5000, an amount of 4900 and a fee of 150 need 5050, so no confirm dialog opens.
                if (balance >= amount + Double.parseDouble(feeResult)) {
                    // The dialog gets the YoPay flag, the amount as text, the fee, the channel
                    // type, and confirmListener for its buttons.
                    confirmDialog = WithdrawKeNewConfirmDialog.newInstanceWithTips(pendingConfirm,amount+"",feeResult,providerType,confirmListener);
                    confirmDialog.show(getFragmentManager(), "withdrawUgConfirmDialog");
                    errorText.setVisibility(View.GONE);
                    // The Yo-routed flag is passed to the confirm dialog and cleared after the
                    // dialog is shown, and again on the next withdraw tap.
                    pendingConfirm = false;
                }
                else {

                    errorText.setVisibility(View.GONE);
                }
            }
            else{
                // A non-1 result still carries an amount and fee in its data, and these are read
                // the same way.
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                amountResult = responseData.getString("amount");
                feeResult = responseData.getString("fee");
                if (balance >= amount + Double.parseDouble(feeResult)) {
                    errorText.setVisibility(View.GONE);

                }else{
                    errorText.setVisibility(View.GONE);
                }
                    // A returned amount replaces both the label and the field. For example, "3000"
                    // makes the next withdraw tap use 3000.0.
                    if(!CommonUtils.isNullOrEmpty(amountResult)){
                        amountText.setText(amountResult);
                        amount = Double.parseDouble(amountResult);
                    }
            }
        }else{
            // A transport failure (arg1 not 1) only readies the button.
            busy = false;
            updateButtonState(stateReady);

        }
    }

    /**
     * busy is cleared first, since this is the last step of a successful withdrawal. On a good
     * reply the stored user is replaced with the refreshed one, serialized by fastjson. The
     * success message shows whether or not the refresh worked, because the withdrawal itself has
     * already succeeded by this point.
     */
    public void ApiHandleUserInfo(Message result) {
        busy = false;
        updateButtonState(stateReady);
        if (result.arg1 == 1){
            ApiResponse apiResponse = (ApiResponse) result.obj;
            if(apiResponse.result == 1){
                if(apiResponse.data != null){
                    UserInfo userInfo = (UserInfo) apiResponse.data;
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(userInfo));
                }
            }
        }
        showMessage(getResources().getString(R.string.depositSuccess));
    }

    /**
     * On success busy stays true and the button keeps its loading look until ApiHandleUserInfo
     * handles the user-info refresh. A server failure shows the server's info text; a transport
     * failure only readies the button.
     */
    public void ApiHandleWithdrawUganda(Message result) {
        if (result.arg1 == 1){
            ApiResponse apiResponse = (ApiResponse) result.obj;
            if(apiResponse.result == 1){
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleUserInfo");

            }else{
                showMessage(apiResponse.info);
                busy = false;
                updateButtonState(stateReady);
            }
        }else{
            busy = false;
            updateButtonState(stateReady);
        }
    }

}
