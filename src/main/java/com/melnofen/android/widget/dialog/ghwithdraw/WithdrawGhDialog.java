/*
 * Bottom-sheet dialog in which the user types a withdrawal amount on an in-app keypad, picks one
 * of three channel tabs and passes a two-step server check before WithdrawGhNewConfirmDialog
 * opens. onCreateView starts two requests. An RxJava request loads limits, the header text and
 * expandable tips. An apiHandler request loads the default channel, and its reply goes to the
 * public method whose name is passed with it. The first submit checks the local balance, then
 * requests the free quota and then the amount and fee. Only a later submit, after isFeeUseStatus
 * became true, opens the confirm dialog. Typing or switching tabs clears that flag, so the check
 * runs again.
 */
package com.melnofen.android.widget.dialog.ghwithdraw;

import com.alibaba.fastjson.JSONObject;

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
import com.melnofen.android.model.PaystackResponses.DefaultWithdrawType;
import com.melnofen.android.model.PaystackResponses.FreeWithdrawInfo;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.payment.PaymentDialogFragment;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.InputMethodView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.keyboardbuble.KeyTipPopup;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @descripthion 加纳汇特提现
 */
public class WithdrawGhDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Channel tabs; the selected state marks the current channel, and onClick and
     * ApiHandlerGetDefaultWithdrawType select exactly one of them.
     */
    private LinearLayout mtnTab, tigoTab, vodafoneTab;

    private TextView amountText, hintText, submitText, usernameText, headText;
    private InputMethodView keyboard;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private RelativeLayout amountLayout;
    private RecyclerView tipList;
    private WithdrawTipAdapter tipAdapter;
    private WithdrawGhNewConfirmDialog dialog;
    private KeyTipPopup keyView;

    /**
     * amount is the parsed keypad value, and the server's adjusted amount may replace it. minNum
     * and maxNum stay 0.0 until the config reply or its error fallback sets them. freeAmount and
     * freeNum hold the free-withdraw quota from ApiHandleGetFreeWithdrawInfo.
     */
    private double amount, minNum, maxNum, freeAmount;
    private int freeNum;
    /**
     * Set by the loading state; while true, setButtonState ignores the disable and enable states,
     * so every caller that releases the button sets it to false first.
     */
    private boolean isLock;
    /**
     * fee and amountString come from the amount check reply, mType is the server's default channel
     * name, and withdrawFeeStatus is "have" or "not" and is passed on to the confirm dialog.
     */
    private String fee, amountString, mType, withdrawFeeStatus;
    /**
     * Index of the selected tab (0, 1 or 2); the confirm dialog turns it into the channel label.
     */
    private int type = 0;

    /**
     * Codes understood by setButtonState; any other value falls to the default branch and changes
     * nothing.
     */
    private final int stateDisableBtn = 3;
    private final int stateEnableBtn = 4;
    private final int stateLoadingBtn = 5;

    /**
     * Channel string sent with the amount check and passed to the confirm dialog; its default
     * matches the tab that onCreateView pre-selects.
     */
    private String withdrawChannel = "mtn-gh";
    /**
     * True once an amount check reply has been handled, which makes the next submit open the
     * confirm dialog instead of querying again.
     */
    private boolean isFeeUseStatus;
    /**
     * Kept so that onDestroy can cancel a config request that is still running.
     */
    private Disposable configSubscription;

    private PaymentDialogFragment.DismissListener dismissListener = null;

    public static WithdrawGhDialog newInstance() {
        return new WithdrawGhDialog();
    }

    /**
     * Only the loading state sets isLock, and the other two states do nothing while it is set. For
     * example, calling setButtonState(stateEnableBtn) during a request without first clearing
     * isLock leaves the spinner showing and the button disabled.
     */
    private void setButtonState(int buttonState) {
        switch (buttonState) {
            case stateDisableBtn:
                if (!isLock) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setVisibility(View.VISIBLE);
                    submitText.setTextColor(getResources().getColor(R.color.color_cccccc));
                    submitButton.setBackgroundResource(R.drawable.btn_order_ripple);
                    submitButton.setEnabled(false);
                }
                break;
            case stateEnableBtn:
                if (!isLock) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setVisibility(View.VISIBLE);
                    submitText.setTextColor(getResources().getColor(R.color.color_page_background));
                    submitButton.setBackgroundResource(R.drawable.btn_order_ripple);
                    submitButton.setEnabled(true);
                }
                break;
            case stateLoadingBtn:
                isLock = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setVisibility(View.GONE);
                submitButton.setBackgroundResource(R.drawable.button_gray);
                submitButton.setEnabled(false);
                isLock = true;
                break;
            default:
                break;
        }
    }

    /**
     * Loads min, max, header text and tips. On error the limits take the fallbacks of
     * handleWithdrawConfig.
     */
    private void requestWithdrawConfig() {
        // The work runs on the io scheduler and the results are observed on the main thread, so
        // handleWithdrawConfig can touch views directly.
        PaymentService.getDepositIntroduce(UserUtils.getToken(), "withdraw").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                handleWithdrawConfig(apiResponse);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                minNum = 1.0;
                maxNum = 30000.0;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stores the subscription so onDestroy can dispose it if the dialog closes before
                // the reply.
                configSubscription = d;
            }
        });
    }

    // 设置用户名
    private void setUsernameText(int empty) {
        // Fills the given format resource with the masked username; each channel passes its own
        // resource id, and the text is emptied when no user is stored.
        if (UserUtils.getUserInfo() != null) {
            usernameText.setText(String.format(MyApp.appInstance.getResources().getString(empty), CommonUtils.maskPhone(UserUtils.getUserInfo().username)));
        } else {
            usernameText.setText("");
        }
    }

    /**
     * Pins the window to the bottom at full width and 75% of the screen height, with a transparent
     * background and 0.5 dim. For example, a 2000 px tall display gives a 1500 px window. onResume
     * calls this again, so the layout is reapplied each time the dialog comes back.
     */
    private void configureWindow() {

        Window window = getDialog().getWindow();
        WindowManager manager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        if (window != null && manager != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = manager.getDefaultDisplay();
            layoutParams.dimAmount = 0.5f;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            Point size = new Point();
            display.getSize(size);
            int displayHeight = size.y;
            int height = (int) (displayHeight * 0.75);
            layoutParams.height = height;
            window.setAttributes(layoutParams);
        }
        // Not cancelable, so the back key does not close it; only the close button dismisses.
        setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().setCanceledOnTouchOutside(false);
        configureWindow();

        // Tags the shared apiHandler for this dialog.
        apiHandler.setTag("WithdrawGhActivity");

        View view = inflater.inflate(R.layout.dialog_withdraw_gh, container, false);
        // Popup used by inputListener to preview a long-pressed key.
        keyView = new KeyTipPopup(getContext());

        // tab
        mtnTab = view.findViewById(R.id.mtn);
        tigoTab = view.findViewById(R.id.tigo);
        vodafoneTab = view.findViewById(R.id.vodafone);
        // 默认选中mtn
        mtnTab.setSelected(true);

        ImageView closeDialog = view.findViewById(R.id.close_dialog);
        usernameText = view.findViewById(R.id.transfer_with_user_name);

        setUsernameText(R.string.transfer_with_user_name);

        amountLayout = view.findViewById(R.id.amount_layout);
        amountText = view.findViewById(R.id.amount_et);
        hintText = view.findViewById(R.id.hint);
        keyboard = view.findViewById(R.id.keyboard_view);
        keyboard.setFrom(4);
        // Every keypad change, key press and confirm is reported through inputListener.
        keyboard.setiInputEvent(inputListener);
        submitButton = view.findViewById(R.id.btn_deposit_60);
        // Stays disabled until the keypad reports a value of at least 1.
        submitButton.setEnabled(false);
        loadingView = view.findViewById(R.id.loading_view);
        submitText = view.findViewById(R.id.order_submit_text);
        headText = view.findViewById(R.id.head_text);
        tipList = view.findViewById(R.id.tip_list);

        closeDialog.setOnClickListener(this);
        mtnTab.setOnClickListener(this);
        tigoTab.setOnClickListener(this);
        vodafoneTab.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Both requests run at the same time, and their replies may arrive in either order.
        requestWithdrawConfig();
        MelnofenApi.getPaystackDefaultWithdrawType(apiHandler, "ApiHandlerGetDefaultWithdrawType");

        return view;
    }

    /**
     * Acts only when result is 1 and the data map is non-empty, so for any other reply the limits
     * keep their current values. The data arrives as a Gson LinkedTreeMap, and JsonMapUtils
     * supplies the 1.0 and 30000.0 defaults for missing keys.
     */
    private void handleWithdrawConfig(ApiResponse apiResponse) {
        if (apiResponse.result == 1) {
            Type type = new TypeToken<ArrayList<PromoItem>>() {
            }.getType();
            Gson gson = new Gson();
            if (apiResponse.data != null && ((LinkedTreeMap) apiResponse.data).size() > 0) {
                minNum = JsonMapUtils.getDouble((LinkedTreeMap) apiResponse.data, "min", 1.0);
                maxNum = JsonMapUtils.getDouble((LinkedTreeMap) apiResponse.data, "max", 30000.0);
                // Caps keypad input at the maximum, converted to float.
                keyboard.setMaxValue((float) maxNum);
                String head = ((LinkedTreeMap) apiResponse.data).get("head").toString();
                // "list" holds generic maps, so it is written back to JSON and parsed again with
                // the PromoItem list type to get typed items.
                ArrayList<PromoItem> list = (ArrayList<PromoItem>) gson.fromJson(gson.toJson(((LinkedTreeMap) apiResponse.data).get("list")), type);
                headText.setText(head);
                tipAdapter = new WithdrawTipAdapter(getContext(), list, tipClickListener);
                tipList.setLayoutManager(new LinearLayoutManager(getContext()));
                tipList.setAdapter(tipAdapter);
            }
        }
    }

    /**
     * Toggles the expanded flag of the PromoItem stored as a view's tag and redraws the whole
     * list; views without a tag are ignored.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                PromoItem notice = (PromoItem) v.getTag();
                if (notice.getSpread()) {
                    notice.setSpread(false);
                } else {
                    notice.setSpread(true);
                }
                tipAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives the full current keypad string on each change, not just the last key.
     */
    private ClickHandler inputListener = new ClickHandler() {
        @Override
        public void onEvent(int from, String value, int action) {
            // A new amount needs a new fee check before the confirm step.
            isFeeUseStatus = false;
            // A parse failure or any other exception is logged and swallowed, which leaves the
            // previous amount and button state.
            try {
                amountLayout.setBackgroundResource(R.drawable.amount_box_bg_selected);
                hintText.setVisibility(View.GONE);
                if (!CommonUtils.isNullOrEmpty(value)) {
                    amount = Double.parseDouble(value);
                    amountText.setText(value);
                    amountText.setTextColor(getResources().getColor(R.color.color_333));
                    // Clears the lock before setButtonState, because a lock left by an earlier
                    // submit would otherwise block the update.
                    isLock = false;
                    // Compares against a fixed 1, not minNum. For example, "0.5" disables the
                    // button, while "2" enables it even when minNum is 5; the limit hint appears
                    // only in onSelect.
                    if (amount >= 1) {
                        setButtonState(stateEnableBtn);
                    } else {
                        setButtonState(stateDisableBtn);
                    }
                } else {
                    // An empty value resets the keypad, sets amount to 0 and shows the "1.00"
                    // hint.
                    keyboard.setInputValue("");
                    amount = 0;
                    amountText.setText("");
                    amountText.setHint(String.format(getResources()
                            .getString(R.string.hint_deposit_num), "1.00"));
                    amountText.setTextColor(getResources().getColor(R.color.color_cccccc));
                    isLock = false;

                    setButtonState(stateDisableBtn);
                }
            } catch (Exception ex) {
                CommonUtils.logError(ex, 327);
            }

        }

        @Override
        public void onViewClick(View view, String content) {
            if (keyView != null) {
                keyView.hideContent();
            }
        }

        @Override
        public void onViewLongClick(View view, String content) {
            // Shows the key's text in the popup. An open popup is moved and resized to 48 dp over
            // the key, and a closed one is shown just below it.
            if (keyView != null) {
                keyView.setMessage(content);
                keyView.revealContent();
                if (keyView.isShowing()) {
                    keyView.update(view, -CommonUtils.dpToPx(MyApp.appInstance, 4.5f), -CommonUtils.dpToPx(MyApp.appInstance, 90f),
                            CommonUtils.dpToPx(MyApp.appInstance, 48), CommonUtils.dpToPx(MyApp.appInstance, 48));
                } else {
                    keyView.showBelow(view, -CommonUtils.dpToPx(MyApp.appInstance, 4.5f));
                }
            }
        }

        @Override
        public void onSelect(int from) {
            // Runs when the keypad is confirmed. It hides the keypad and checks amount against the
            // loaded limits, changing only the box style and hint, never the button. With min 1
            // and max 30000, 0.8 shows the minimum hint, 30001 shows the maximum hint, and 500
            // clears the hint.
            keyboard.setVisibility(View.GONE);
            if (amount < minNum) {
                amountLayout.setBackgroundResource(R.drawable.amount_box_bg_error);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(getResources().getString(R.string.deposit_not_min_hint));
            } else if (amount > maxNum) {
                amountLayout.setBackgroundResource(R.drawable.amount_box_bg_error);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(getResources().getString(R.string.withdraw_ni_hint));
            } else {
                amountLayout.setBackgroundResource(R.drawable.amount_box_bg);
                hintText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;

            // Each tab sets the channel string and index, clears isFeeUseStatus so the next submit
            // checks again, moves the selection and switches the username format.
            case R.id.mtn:
                withdrawChannel = "mtn-gh";
                type = 0;
                isFeeUseStatus = false;
                mtnTab.setSelected(true);
                tigoTab.setSelected(false);
                vodafoneTab.setSelected(false);
                setUsernameText(R.string.hubtel_mtn_username);
                break;
            case R.id.tigo:
                withdrawChannel = "tigo-gh";
                type = 1;
                isFeeUseStatus = false;
                mtnTab.setSelected(false);
                tigoTab.setSelected(true);
                vodafoneTab.setSelected(false);
                setUsernameText(R.string.hubtel_tigo_username);
                break;
            case R.id.vodafone:
                withdrawChannel = "vodafone-gh";
                type = 2;
                isFeeUseStatus = false;
                mtnTab.setSelected(false);
                tigoTab.setSelected(false);
                vodafoneTab.setSelected(true);
                setUsernameText(R.string.hubtel_vodafone_username);
                break;

            case R.id.amount_layout:
                keyboard.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                // The hint here reads "1", while the cleared-input path in inputListener uses
                // "1.00".
                amountText.setHint(String.format(getResources().getString(R.string.hint_deposit_num), "1"));
                amountText.setTextColor(getResources().getColor(R.color.color_333));
                break;
            case R.id.btn_deposit_60:
                // Rapid taps are ignored, and the loading state locks the button before any check
                // runs.
                if (!ClickUtils.isDoubleClick()) {
                    setButtonState(stateLoadingBtn);

                    UserInfo userInfo = UserUtils.getUserInfo();
                    // Without a stored user or balance, the lock is released and nothing is sent.
                    if (userInfo == null || CommonUtils.isNullOrEmpty(userInfo.balance)) {
                        isLock = false;
                        setButtonState(stateEnableBtn);
                        return;
                    }

                    String balance = userInfo.balance;
                    if (CommonUtils.isNullOrEmpty(balance)) {
                        return;
                    }

                    float amountMoney = Float.parseFloat(balance);
                    // The balance is parsed as a float and compared with the double amount. For
                    // example, a balance of "50.00" with amount 60 shows the no-balance hint and
                    // re-enables the button.
                    if (amount > amountMoney) {
                        amountLayout.setBackgroundResource(R.drawable.amount_box_bg_error);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText(getResources().getString(R.string.no_balance_hint));
                        isLock = false;
                        setButtonState(stateEnableBtn);
                    } else if (isFeeUseStatus) { // 已查询过手续费
                        // Prefers the server-adjusted amountString and falls back to the typed
                        // amount when it is empty.
                        dialog = WithdrawGhNewConfirmDialog.newInstance(CommonUtils.isNullOrEmpty(amountString) ? String.valueOf(amount) : amountString, fee, type, withdrawFeeStatus, withdrawChannel);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "withdrawGhNewConfirmDialog");
                        }
                        isLock = false;
                        setButtonState(stateEnableBtn);

                    } else {

                        // First submit for this amount and channel: this starts the chain, and the
                        // button stays in loading until a handler releases it.
                        MelnofenApi.getFreeWithdrawInfo(apiHandler, "", "", "ApiHandleGetFreeWithdrawInfo");

                    }
                }
                break;
        }
    }


    /**
     * arg1 of 1 means the call itself succeeded. On result 1 the quota is stored and the amount
     * check follows at once, keeping the button locked. Any other outcome releases it. If data is
     * null, the previous freeAmount and freeNum stay in place.
     */
    public void ApiHandleGetFreeWithdrawInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1) {
                FreeWithdrawInfo freeWithdrawInfo = (FreeWithdrawInfo) resp.data;
                if (freeWithdrawInfo != null) {
                    freeAmount = freeWithdrawInfo.getFreeAmount();
                    freeNum = freeWithdrawInfo.getRemainNum();
                }

                // Sends the typed amount and current channel; the reply goes to
                // ApiHandleCheckGhanaWithdrawAmountFeeAndAmount.
                MelnofenApi.checkWithdrawAmountFull(apiHandler, String.valueOf(amount), "Hubtel", withdrawChannel, "ApiHandleCheckGhanaWithdrawAmountFeeAndAmount");

            } else {
                isLock = false;
                setButtonState(stateEnableBtn);

            }
        } else {
            isLock = false;
            setButtonState(stateEnableBtn);

        }

    }

    /**
     * Releases the button as soon as a reply arrives, then reads amount and fee from the data
     * whatever the result. Either branch sets isFeeUseStatus, so the next submit opens the confirm
     * dialog.
     */
    public void ApiHandleCheckGhanaWithdrawAmountFeeAndAmount(Message msg) {
        if (msg.arg1 == 1) {
            isLock = false;
            setButtonState(stateEnableBtn);
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1) {
                JSONObject item = (JSONObject) resp.data;
                amountString = item.getString("amount");
                fee = item.getString("fee");

                // Free when the quota covers the amount plus the fee. For example, freeAmount 100,
                // amount 90 and fee 5 give 95, which is within 100, so the status is "have";
                // amount 98 gives 103, so the status is "not".
                if (freeAmount >= (amount + Double.parseDouble(fee))) { // (提现要给的钱+手续费 <= 免费提现总金额) 可以继续提现
                    amountLayout.setBackgroundResource(R.drawable.amount_box_bg_withfee);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(String.format(getResources().getString(R.string.tip_gh_withdraw_fee_use_count), String.valueOf(freeAmount)));
                    hintText.setTextColor(getResources().getColor(R.color.gh_nesscive_stutus_text_color));
                    withdrawFeeStatus = "have";

                } else { // (提现要给的钱+手续费 > 免费提现总金额) 提示没有免费提现额度
                    amountLayout.setBackgroundResource(R.drawable.amount_box_bg_withfee);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(getResources().getString(R.string.soccer_fee_tips));
                    hintText.setTextColor(getResources().getColor(R.color.gh_nesscive_stutus_text_color));
                    withdrawFeeStatus = "not";

                }
                isFeeUseStatus = true;
            } else {
                JSONObject item = (JSONObject) resp.data;
                amountString = item.getString("amount");
                fee = item.getString("fee");
                // Same comparison as in the result 1 branch, but the other hint shows the fee
                // itself instead of the generic tip.
                if (freeAmount >= (amount + Double.parseDouble(fee))) {
                    amountLayout.setBackgroundResource(R.drawable.amount_box_bg_withfee);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(String.format(getResources().getString(R.string.tip_gh_withdraw_fee_use_count), String.valueOf(freeAmount)));
                    hintText.setTextColor(getResources().getColor(R.color.gh_nesscive_stutus_text_color));
                } else { // (提现要给的钱+手续费 > 免费提现总金额) 提示手续费 并且可以提现
                    amountLayout.setBackgroundResource(R.drawable.amount_box_bg_withfee);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(String.format(getResources().getString(R.string.ke_withdraw_fee_tip), fee));
                    hintText.setTextColor(getResources().getColor(R.color.gh_nesscive_stutus_text_color));
                }
                // In this branch the server's amount replaces the typed one, both in the box and
                // in amount.
                if (!CommonUtils.isNullOrEmpty(amountString)) {
                    amountText.setText(amountString);
                    amount = Double.parseDouble(amountString);
                }

                isFeeUseStatus = true;
                // This branch always records "not", whichever hint was shown above.
                withdrawFeeStatus = "not";
            }
        } else {
            isLock = false;
            setButtonState(stateEnableBtn);
        }

    }

    /**
     * Maps "tigo" and "vodafone" to their tabs, and any other non-empty value to the first tab. A
     * result other than 1, or an empty type, leaves the pre-selected tab unchanged.
     */
    public void ApiHandlerGetDefaultWithdrawType(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                DefaultWithdrawType defaultWithdrawType = (DefaultWithdrawType) apiResponse.data;
                if (defaultWithdrawType != null && !CommonUtils.isNullOrEmpty(defaultWithdrawType.getType())) {
                    mType = defaultWithdrawType.getType();
                    // 把全部的选中样式消除
                    mtnTab.setSelected(false);
                    tigoTab.setSelected(false);
                    vodafoneTab.setSelected(false);
                    // 设置样式和渠道
                    if (mType.equals("tigo")) {
                        withdrawChannel = "tigo-gh";
                        type = 1;
                        tigoTab.setSelected(true);
                        setUsernameText(R.string.hubtel_tigo_username);
                    } else if (mType.equals("vodafone")) {
                        withdrawChannel = "vodafone-gh";
                        type = 2;
                        vodafoneTab.setSelected(true);
                        setUsernameText(R.string.hubtel_vodafone_username);
                    } else {
                        withdrawChannel = "mtn-gh";
                        type = 0;
                        mtnTab.setSelected(true);
                        setUsernameText(R.string.hubtel_mtn_username);
                    }
                }
            }
        } else {
            // A failed call closes the whole dialog.
            dismiss();
        }
    }

    /**
     * Set before showing; onDestroy calls it.
     */
    public void setDismissListener(PaymentDialogFragment.DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs from onDestroy, so it fires when the fragment is destroyed and not at each dismiss
        // call.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (configSubscription != null) {
            configSubscription.dispose();
            configSubscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the window size and position whenever the fragment resumes.
        configureWindow();
    }
}
