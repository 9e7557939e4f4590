/*
 * Runs a bottom-sheet withdrawal flow for the two channels the code calls "mpesa" and "airtel",
 * from amount entry to the withdraw request. On creation it requests the tip list with the amount
 * bounds and the last withdrawal record, which decides which channel fills the first row; onStart
 * then asks which channels are enabled. A keypad feeds inputListener, which keeps amount and the
 * submit button in step, and the submit click checks the cached balance before asking the server
 * to check the amount or fee, sometimes after a channel alert. Each request names one of the
 * public ApiHandle methods below as its reply target; a checked reply opens a confirm dialog whose
 * button sends the withdraw request, and success refreshes user info and opens the transactions
 * page. The shared submitting flag keeps the button in its loading state while a request is in
 * flight.
 */
package com.melnofen.android.widget.dialog.kewithdraw;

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

import com.melnofen.android.R;
import com.melnofen.android.MyApp;
import com.melnofen.android.adapter.withdraw.WithdrawTipAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.payment.PaymentDialogFragment;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the close button, both channel rows, the amount row and the
 * submit button; the alert dialogs and the confirm dialog get separate listeners built in the
 * constructor.
 */
public class WithdrawKeDialog extends BaseDialogFragment implements
        View.OnClickListener {
    /**
     * Created anew for each checked amount and kept so the confirm listener can dismiss it after
     * either of its buttons is pressed.
     */
    private WithdrawKeNewConfirmDialog confirmDialog;
    private RecyclerView tipRecycler;
    private TextView headText;
    private WithdrawTipAdapter tipAdapter;
    /**
     * Server bounds from the tips reply, with 100 and 150000 as fallbacks; both stay 0 until that
     * reply or its error arrives, and only onDone checks against them.
     */
    private double
            minAmount,
            maxAmount;
    private Disposable subscription;
    private Disposable tipsSubscription;
    /**
     * Set from the channel-status reply, where a missing or zero value turns a flag off; all start
     * false, so until that reply the submit path treats airtel as off.
     */
    private boolean mpesaEnabled, airtelEnabled, oldAirtelEnabled;
    /**
     * Set to "airtelbackend" only on the fee-check path and passed to withdrawAirtel from the
     * confirm dialog.
     */
    private String channelType;
    /**
     * Fee string from the last fee check or rejected amount check, kept as the server sent it.
     */
    private String fee;
    /**
     * Balance parsed from cached user info at each submit click; the fee-check reply compares it
     * with amount plus fee.
     */
    private float balance;
    private WithdrawAlertDialog errorDialog;
    private LinearLayout mpesaLayout;
    private LinearLayout airtelLayout;
    private RelativeLayout amountLayout;
    private TextView amountText;
    private TextView errorText;
    private InputMethodViewNigeria inputMethodView;
    private LinearLayout submitLayout;
    private LoadingView loadingView;
    private TextView submitText;
    private ImageView firstChannelIcon;
    private TextView firstChannelName;
    private ImageView secondChannelIcon;
    private TextView secondChannelName;
    private TextView accountHint;
    /**
     * Amount being withdrawn; 0 when the input is empty or "0", and replaced by the server's
     * amount when a fee check rejects it.
     */
    private double amount;
    /**
     * True while a request or confirm step is in progress; updateSubmitState ignores the enabled
     * and disabled states while it is set, so each path that ends a request clears it before
     * asking for stateEnabled.
     */
    private boolean submitting;
    // 0 = first channel option selected, 1 = second
    private int selectedChannel;
    // channel of the last withdrawal: 0 = mpesa, 1 = airtel
    private int lastChannel;
    /**
     * Last four characters of the username, filled in by the history reply and shown in the
     * account hint.
     */
    private String phoneSuffix;
    private WithdrawAlertDialog channelAlertDialog;
    /**
     * Amount string returned by the last check; when non-empty the withdraw request sends it
     * instead of the local amount.
     */
    private String checkedAmount;
    /**
     * Set once in the constructor and compared by value in updateSubmitState.
     */
    private final int stateDisabled;
    private final int stateEnabled;
    private final int stateLoading;
    private View.OnClickListener tipClickListener;
    private ValueListener inputListener;
    private PaymentDialogFragment.DismissListener dismissCallback;
    private View.OnClickListener channelAlertClickListener;
    private View.OnClickListener errorDialogClickListener;
    private View.OnClickListener confirmClickListener;

    /**
     * Builds every listener here so they exist before onCreateView wires the keypad and before any
     * dialog is shown; they reach the views through fields, so they must only fire after those
     * views are inflated.
     */
    public WithdrawKeDialog() {
        stateDisabled = 3;
        stateEnabled = 4;
        stateLoading = 5;
        tipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter tags each tip view with its PromoItem; tapping toggles that item's
                // spread flag and redraws the whole list.
                if (view.getTag() != null) {
                    PromoItem item = (PromoItem) view.getTag();
                    item.setSpread(!item.getSpread());
                    tipAdapter.notifyDataSetChanged();
                }
            }
        };
        inputListener = new ValueListener() {
            @Override
            public void onValue(String value) {
                try {
                    // Every keystroke first clears the error look left by onDone before the new
                    // value is judged.
                    amountLayout.setBackgroundResource(R.drawable.amount_layout_bg);
                    errorText.setVisibility(View.GONE);
                    inputMethodView.setInputValue(value);
                    // A lone "0" is treated like empty input, so it never enables the button.
                    if (!CommonUtils.isEmpty(value) && !value.equals("0")) {
                        // Integer.parseInt rejects decimals, so such a value throws and lands in
                        // the catch below.
                        amount = Integer.parseInt(value);
                        // Example: "2500" is shown as "2,500".
                        amountText.setText(CommonUtils.formatNumber(Float.parseFloat(value), "#,##0"));
                        amountText.setTextColor(getResources().getColor(R.color.price_text_color_2));
                        // Clearing submitting first lets updateSubmitState apply the new state
                        // instead of skipping it.
                        submitting = false;
                        // Enabling uses these fixed bounds, not minAmount and maxAmount: 50 gives
                        // disabled, 2500 enabled, 150001 disabled.
                        if (amount >= 100.0 && amount <= 150000.0) {
                            updateSubmitState(stateEnabled);
                        } else {
                            updateSubmitState(stateDisabled);
                        }
                    } else {
                        amount = 0.0;
                        amountText.setText("");
                        amountText.setHint(getResources().getString(R.string.amount_text_5));
                        amountText.setTextColor(getResources().getColor(R.color.m_tv_pd_details_place_bet_btn1_color));
                        submitting = false;
                        updateSubmitState(stateDisabled);
                    }
                } catch (Exception e) {
                    // Any failure, a parse error included, is reported with code 333, and fields
                    // already changed above keep their new values.
                    CommonUtils.reportException(e, 333);
                }
            }

            @Override
            public void onDone() {
                // Runs when the keypad is closed: hides it and checks the amount against the
                // server bounds, marking the row with the error background and a message when it
                // is out of range.
                inputMethodView.setVisibility(View.GONE);
                // With both bounds still 0 from startup, any positive amount takes the over-max
                // branch.
                if (amount < minAmount) {
                    amountLayout.setBackgroundResource(R.drawable.bvn_container_bg);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.error_text_3));
                } else if (amount > maxAmount) {
                    amountLayout.setBackgroundResource(R.drawable.bvn_container_bg);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.error_text_2));
                } else {
                    amountLayout.setBackgroundResource(R.drawable.amount_layout_bg);
                    errorText.setVisibility(View.GONE);
                }
            }
        };
        dismissCallback = null;
        // Handles the channel alert: view_0210 switches to the other row, iv_dialog_close ends the
        // attempt, and view_05b5 keeps the chosen row and asks the server to check the amount.
        channelAlertClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id != R.id.view_0210) {
                    if (id != R.id.iv_dialog_close) {
                        if (id == R.id.view_05b5) {
                            // The button shows loading until the check reply reaches
                            // ApiHandlecheckWithdrawAmount.
                            submitting = true;
                            updateSubmitState(stateLoading);
                            if (channelAlertDialog != null) {
                                channelAlertDialog.dismiss();
                            }
                            // The first row shows the last-used channel and the second the other,
                            // so row 0 with lastChannel 0 sends "mpesa", row 0 with lastChannel 1
                            // sends "airtel", and row 1 reverses both.
                            if (selectedChannel == 0) {
                                if (lastChannel == 0) {
                                    MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "mpesa",
                                            "ApiHandlecheckWithdrawAmount");
                                } else {
                                    MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "airtel",
                                            "ApiHandlecheckWithdrawAmount");
                                }
                            } else if (lastChannel == 0) {
                                MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "airtel",
                                        "ApiHandlecheckWithdrawAmount");
                            } else {
                                MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "mpesa",
                                        "ApiHandlecheckWithdrawAmount");
                            }
                        }
                    } else {
                        // Closing ends the attempt, so the button returns to enabled.
                        submitting = false;
                        updateSubmitState(stateEnabled);
                    }
                } else {
                    // switch to the other channel
                    submitting = false;
                    updateSubmitState(stateEnabled);
                    if (channelAlertDialog != null) {
                        channelAlertDialog.dismiss();
                    }
                    // Flips the selected row and both rows' selected look, then refreshes the
                    // account hint with the phone suffix.
                    if (selectedChannel == 0) {
                        mpesaLayout.setSelected(false);
                        airtelLayout.setSelected(true);
                        selectedChannel = 1;
                    } else {
                        mpesaLayout.setSelected(true);
                        airtelLayout.setSelected(false);
                        selectedChannel = 0;
                    }
                    if (lastChannel == 0) {
                        accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text_2),
                                phoneSuffix));
                    } else {
                        accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text),
                                phoneSuffix));
                    }
                }
            }
        };
        errorDialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons end the attempt, so the button is re-enabled before the alert goes
                // away.
                submitting = false;
                updateSubmitState(stateEnabled);
                if (view.getId() == R.id.view_05b5) {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                } else if (view.getId() == R.id.iv_dialog_close) {
                    errorDialog.dismiss();
                }
            }
        };
        // Handles the confirm dialog: iv_withdraw_close abandons the attempt, and action_button
        // sends the withdraw request, leaving the button loading until ApiHandleWithdrawKenya
        // runs.
        confirmClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id != R.id.iv_withdraw_close) {
                    if (id == R.id.action_button) {
                        // selectedChannel equals lastChannel exactly when the chosen row shows
                        // mpesa, since the first row holds the last-used channel: lastChannel 0
                        // with row 0, or lastChannel 1 with row 1.
                        if (selectedChannel == lastChannel) {
                            // A server-checked amount takes priority; otherwise the local double
                            // is sent as text, so 500 goes out as "500.0".
                            if (CommonUtils.isEmpty(checkedAmount)) {
                                MelnofenApi.withdrawMpesa(apiHandler, "" + amount,
                                        "ApiHandleWithdrawKenya");
                            } else {
                                MelnofenApi.withdrawMpesa(apiHandler, "" + checkedAmount,
                                        "ApiHandleWithdrawKenya");
                            }
                        } else if (airtelEnabled) {
                            // For the airtel row, an enabled airtel flag selects this endpoint
                            // with the channel type from the fee-check path; with the flag off,
                            // the old airtel endpoint below is used.
                            if (CommonUtils.isEmpty(checkedAmount)) {
                                MelnofenApi.withdrawAirtel(apiHandler, "" + amount,
                                        channelType, "ApiHandleWithdrawKenya");
                            } else {
                                MelnofenApi.withdrawAirtel(apiHandler, "" + checkedAmount,
                                        channelType, "ApiHandleWithdrawKenya");
                            }
                        } else if (CommonUtils.isEmpty(checkedAmount)) {
                            MelnofenApi.withdrawOldAirtel(apiHandler, "" + amount,
                                    "ApiHandleWithdrawKenya");
                        } else {
                            MelnofenApi.withdrawOldAirtel(apiHandler, "" + checkedAmount,
                                    "ApiHandleWithdrawKenya");
                        }
                        // Closed only after the request is sent; the reply handler resets the
                        // button.
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                } else {
                    submitting = false;
                    updateSubmitState(stateEnabled);
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }
            }
        };
    }

    // 3: amount invalid, 4: ready to submit, 5: request in progress
    private void updateSubmitState(int state) {
        // Disabled and enabled only take effect while submitting is false, so callers clear it
        // first; loading always applies and sets submitting itself, and any other value does
        // nothing.
        if (state != stateDisabled) {
            if (state != stateEnabled) {
                if (state == stateLoading) {
                    submitting = true;
                    loadingView.setVisibility(View.VISIBLE);
                    submitText.setVisibility(View.GONE);
                    submitText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                    submitLayout.setBackgroundResource(R.drawable.pay_button_bg_2);
                    // The button is disabled as well as showing the spinner, which blocks repeat
                    // taps during a request.
                    submitLayout.setEnabled(false);
                    submitting = true;
                }
            } else if (!submitting) {
                loadingView.setVisibility(View.GONE);
                submitText.setVisibility(View.VISIBLE);
                submitText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                submitLayout.setEnabled(true);
            }
        } else if (!submitting) {
            loadingView.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            submitText.setTextColor(getResources().getColor(R.color.m_tv_pd_details_place_bet_btn1_color));
            submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
            submitLayout.setEnabled(false);
        }
    }

    /**
     * Requests the withdrawal tips on an IO thread and handles the reply on the main thread; the
     * disposable is kept so onDestroy can cancel it.
     */
    private void loadWithdrawTips() {
        // Completion is ignored. On an error the bounds take the same fallbacks as a reply
        // without them, and no tip list appears.
        PaymentService.getDepositIntroduce(UserUtils.getToken(), "withdraw").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        onWithdrawTipsLoaded(response);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        minAmount = 100.0;
                        maxAmount = 150000.0;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        tipsSubscription = disposable;
                    }
                });
    }

    /**
     * Lays the dialog out as a bottom sheet: gravity BOTTOM, width MATCH_PARENT, and height is
     * three quarters of the screen, e.g. 2000 px gives 1500. It is applied again in onResume.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        // "window" is the string value of Context.WINDOW_SERVICE.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService("window");
        if (window != null && windowManager != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = windowManager.getDefaultDisplay();
            params.dimAmount = 0.5F;
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            Point size = new Point();
            display.getSize(size);
            params.height = (int) (size.y * 0.75);
            window.setAttributes(params);
        }
        // Together with setCanceledOnTouchOutside(false) in onCreateView, neither the back key nor
        // an outside tap closes the dialog; it closes through dismiss, as the close button does.
        setCancelable(false);
    }

    public static WithdrawKeDialog newInstance() {
        return new WithdrawKeDialog();
    }

    /**
     * Asks which channels are enabled and shows, hides and preselects the rows to match; run from
     * onStart, so it repeats each time the dialog starts and replaces the stored subscription.
     */
    private void loadWithdrawChannels() {
        subscription = PaymentService.airtelPaymentStatus(UserUtils.getToken(), "kewithdraw").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {
                        if (response != null && response.result == 1) {
                            // The reply data is turned into a Gson tree so each key can be read as
                            // a number.
                            JsonObject channels = (JsonObject) new Gson().toJsonTree(response.data);
                            // A missing key counts as 0, meaning off; the mpesa flag is read from
                            // the key "mepsa".
                            double mpesa = channels.get("mepsa") != null ? channels.get("mepsa").getAsDouble() : 0.0;
                            double oldAirtel = channels.get("oldairtel") != null ? channels.get("oldairtel").getAsDouble() : 0.0;
                            double airtel = channels.get("airtel") != null ? channels.get("airtel").getAsDouble() : 0.0;
                            // All flags start true and each is cleared by a zero value, so a reply
                            // with only "airtel" set to 1 leaves airtelEnabled true and the other
                            // two false.
                            mpesaEnabled = true;
                            oldAirtelEnabled = true;
                            airtelEnabled = true;
                            if (mpesa == 0.0) {
                                mpesaEnabled = false;
                                mpesaLayout.setVisibility(View.GONE);
                            } else {
                                mpesaLayout.setVisibility(View.VISIBLE);
                            }
                            if (airtel == 0.0) {
                                airtelEnabled = false;
                            }
                            if (oldAirtel == 0.0) {
                                oldAirtelEnabled = false;
                            }
                            // The second row stays visible if either airtel variant is on.
                            if (!airtelEnabled && !oldAirtelEnabled) {
                                airtelLayout.setVisibility(View.GONE);
                            } else {
                                airtelLayout.setVisibility(View.VISIBLE);
                            }
                            // The first row is preferred; the second is chosen only when mpesa is
                            // off and an airtel variant is on, and with everything off the
                            // selection is left as it was.
                            if (mpesaEnabled) {
                                selectedChannel = 0;
                                mpesaLayout.setSelected(true);
                                airtelLayout.setSelected(false);
                            } else if (airtelEnabled || oldAirtelEnabled) {
                                selectedChannel = 1;
                                mpesaLayout.setSelected(false);
                                airtelLayout.setSelected(true);
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Failures are only printed; the flags keep their previous values.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Reuses one alert for all errors: created on first use, then only its message changes, and it
     * is shown only if not already visible.
     */
    private void showErrorDialog(String message) {
        if (errorDialog == null) {
            errorDialog = new WithdrawAlertDialog(getActivity(), errorDialogClickListener);
        }
        errorDialog.setMessage(message);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Reads bounds, heading and tip list from a successful reply; any other result leaves bounds
     * and list untouched.
     */
    private void onWithdrawTipsLoaded(ApiResponse response) {
        if (response.result == 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PromoItem>>() {
            }.getType();
            // The data arrives as a Gson LinkedTreeMap; 100 and 150000 are passed as the defaults
            // for absent keys.
            minAmount = JsonMapUtils.getDouble((LinkedTreeMap) response.data, "min", 100.0);
            maxAmount = JsonMapUtils.getDouble((LinkedTreeMap) response.data, "max", 150000.0);
            // Caps the keypad at the max bound cut to an int, e.g. 150000.0 becomes 150000.
            inputMethodView.setMaxValue((int) maxAmount);
            String head = ((LinkedTreeMap) response.data).get("head").toString();
            // The list is still raw maps, so it is written back to JSON and read again as
            // ArrayList<PromoItem> for the adapter.
            ArrayList tipList = (ArrayList) gson.fromJson(gson.toJson(((LinkedTreeMap) response.data).get("list")), type);
            headText.setText(head);
            // A new adapter is built for each reply, and tipClickListener always redraws the
            // current one.
            tipAdapter = new WithdrawTipAdapter(getContext(), tipList, tipClickListener);
            tipRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            tipRecycler.setAdapter(tipAdapter);
        }
    }

    /**
     * Reply to the fee check used when the airtel flag is on; transport success first ends the
     * loading state, so the button is enabled again while the confirm dialog is open.
     */
    public void ApiHandleCheckUgWithdrawAmountFeeAndAmount1(Message message) {
        if (message.arg1 == 1) {
            submitting = false;
            updateSubmitState(stateEnabled);
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.data;
                checkedAmount = data.getString("amount");
                fee = data.getString("fee");
                // The confirm dialog opens only when the balance covers amount plus fee: balance
                // 1000, amount 950 and fee 60 give 1010, so nothing is shown.
                if (balance >= amount + Double.parseDouble(fee)) {
                    // This path passes channel index 1 and the local amount rather than
                    // checkedAmount.
                    confirmDialog = WithdrawKeNewConfirmDialog.newInstance("" + amount, fee, 1, confirmClickListener);
                    confirmDialog.show(getFragmentManager(), "withdrawUgConfirmDialog");
                    errorText.setVisibility(View.GONE);
                } else {
                    errorText.setVisibility(View.GONE);
                }
            } else {
                // A rejected check still carries the server's amount and fee; a non-empty amount
                // replaces both the local amount and its display.
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.data;
                checkedAmount = data.getString("amount");
                fee = data.getString("fee");
                if (balance >= amount + Double.parseDouble(fee)) {
                    errorText.setVisibility(View.GONE);
                } else {
                    errorText.setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmpty(checkedAmount)) {
                    amountText.setText(checkedAmount);
                    amount = Double.parseDouble(checkedAmount);
                }
            }
        } else {
            // A transport failure only re-enables the button.
            submitting = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * Last step after a successful withdrawal: a successful reply stores the fresh user info, then
     * in every case the button is re-enabled and the transactions page opens.
     */
    public void ApiHandleUserInfo(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data != null) {
                    // The UserInfo is written to a JSON string with fastjson before
                    // UserUtils.login stores it.
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString((UserInfo) data));
                }
            }
        }
        submitting = false;
        updateSubmitState(stateEnabled);
        WebNavigator.openPageByPath(getActivity(), "/transactions.html");
    }

    /**
     * Reply to any withdraw request sent from the confirm dialog.
     */
    public void ApiHandleWithdrawKenya(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            int result = response.result;
            if (result == 1) {
                // Success keeps the button loading and chains to ApiHandleUserInfo, which resets
                // it.
                MelnofenApi.getUserInfo(UserUtils.getToken(), apiHandler, "ApiHandleUserInfo");
            } else if (result == 2011) {
                // Result 2011 opens the deposit dialog with the server's message instead of the
                // error alert.
                showDepositDialog(response.info);
                submitting = false;
                updateSubmitState(stateEnabled);
            } else {
                // Any other result shows the server's message in the shared error alert.
                showErrorDialog(response.info);
                submitting = false;
                updateSubmitState(stateEnabled);
            }
        } else {
            submitting = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * Reply to the amount check; on transport success the button stays loading, since the confirm
     * dialog's buttons decide what follows.
     */
    public void ApiHandlecheckWithdrawAmount(Message message) {
        if (message.arg1 == 1) {
            submitting = true;
            updateSubmitState(stateLoading);
            ApiResponse response = (ApiResponse) message.obj;
            // Success shows the confirm dialog with the local amount, the server fee and the
            // selected row index; this path does not store the fee field.
            if (response.result == 1) {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.data;
                checkedAmount = data.getString("amount");
                String feeValue = data.getString("fee");
                confirmDialog = WithdrawKeNewConfirmDialog.newInstance(String.valueOf(amount), feeValue,
                        selectedChannel, confirmClickListener);
                // The dialog is shown only while a fragment manager is available.
                if (getFragmentManager() != null) {
                    confirmDialog.show(getFragmentManager(), "withdrawKeConfirmDialog");
                }
            } else {
                // A rejected check stores the server's amount and fee, shows that amount, and
                // opens the confirm dialog built with the "failed" info and the server amount
                // rather than the local one.
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.data;
                checkedAmount = data.getString("amount");
                fee = data.getString("fee");
                if (!CommonUtils.isEmpty(checkedAmount)) {
                    amountText.setText(checkedAmount);
                }
                confirmDialog = WithdrawKeNewConfirmDialog.newInstanceWithInfo(checkedAmount, fee, selectedChannel,
                        "failed", confirmClickListener);
                if (getFragmentManager() != null) {
                    confirmDialog.show(getFragmentManager(), "withdrawKeConfirmDialog");
                }
            }
        } else {
            submitting = false;
            updateSubmitState(stateEnabled);
        }
    }

    /**
     * Reply to the withdrawal history: decides which channel the first row shows and the phone
     * suffix for the hint.
     */
    public void ApiHandlerWithdrawHistory(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.data;
                if (data != null) {
                    // "mpesa" sets 0 and "airtel" sets 1; any other or missing type leaves
                    // lastChannel as it was, 0 at start.
                    String type = data.getString("type");
                    if (!CommonUtils.isEmpty(type) && type.equals("mpesa")) {
                        lastChannel = 0;
                    } else if (!CommonUtils.isEmpty(type) && type.equals("airtel")) {
                        lastChannel = 1;
                    }
                }
                // Needs cached user info whose username has at least four characters, e.g.
                // "user1234" gives "1234"; a shorter name makes substring throw.
                String username = UserUtils.getUserInfo().username;
                phoneSuffix = username.substring(username.length() - 4);
                // The first row always shows the last-used channel and the second row the other;
                // with the first row selected, lastChannel 0 uses account_hint_text_2 and 1 uses
                // account_hint_text.
                if (lastChannel == 0) {
                    firstChannelName.setText(MyApp.appInstance.getResources().getString(R.string.first_channel_name_text));
                    firstChannelIcon.setImageResource(R.mipmap.menu_item_m_icon);
                    secondChannelName.setText(MyApp.appInstance.getResources().getString(R.string.second_channel_name_text));
                    secondChannelIcon.setImageResource(R.mipmap.menu_item_a_icon);
                    accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text_2), phoneSuffix));
                } else {
                    firstChannelName.setText(MyApp.appInstance.getResources().getString(R.string.second_channel_name_text));
                    firstChannelIcon.setImageResource(R.mipmap.menu_item_a_icon);
                    secondChannelName.setText(MyApp.appInstance.getResources().getString(R.string.first_channel_name_text));
                    secondChannelIcon.setImageResource(R.mipmap.menu_item_m_icon);
                    accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text), phoneSuffix));
                }
            }
        } else {
            // If the history request fails in transport, the whole dialog closes.
            dismiss();
        }
    }

    /**
     * Handles the views wired in onCreateView; the alerts and the confirm dialog have their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_ke_withdraw_input_amount_rl:
                // Opens the keypad and shows the hint with the minimum "100" filled in.
                inputMethodView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                amountText.setHint(String.format(getResources().getString(R.string.amount_text), "100"));
                amountText.setTextColor(getResources().getColor(R.color.price_text_color_2));
                break;
            case R.id.view_0ce0:
                // Double taps are ignored, and the loading state is shown at once for the first
                // tap.
                if (!ClickUtils.isDoubleClick()) {
                    updateSubmitState(stateLoading);
                    UserInfo userInfo = UserUtils.getUserInfo();
                    if (userInfo != null && !CommonUtils.isEmpty(userInfo.balance)) {
                        String userBalance = userInfo.balance;
                        if (!CommonUtils.isEmpty(userBalance)) {
                            // The balance is re-read on every click, so each attempt uses the
                            // latest cached value.
                            balance = Float.parseFloat(userBalance);
                            // An amount above the balance stops here with error_text_4 and a
                            // re-enabled button, e.g. amount 2000 against balance 1500.
                            if (amount > balance) {
                                amountLayout.setBackgroundResource(R.drawable.bvn_container_bg);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getResources().getString(R.string.error_text_4));
                                submitting = false;
                                updateSubmitState(stateEnabled);
                                break;
                            }
                            submitting = true;
                            updateSubmitState(stateLoading);
                            // With the airtel flag on, no channel alert is shown: the mpesa row
                            // goes straight to the amount check and the other row to the fee
                            // check.
                            if (airtelEnabled) {
                                if (selectedChannel == lastChannel) {
                                    MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "mpesa",
                                            "ApiHandlecheckWithdrawAmount");
                                    break;
                                }
                                // Stored for withdrawAirtel, which the confirm dialog calls later.
                                channelType = "airtelbackend";
                                MelnofenApi.checkWithdrawFee(apiHandler, "" + amount, "AirtelU",
                                        "ApiHandleCheckUgWithdrawAmountFeeAndAmount1");
                                break;
                            }
                            // warn when the chosen channel differs from the last one used
                            if (selectedChannel == lastChannel) {
                                // The chosen row shows mpesa here, so lastChannel 1 means a change
                                // away from the last channel and shows the alert; together with
                                // the branch below, the alert appears exactly when the second row
                                // is chosen.
                                if (lastChannel == 1) {
                                    if (channelAlertDialog == null) {
                                        channelAlertDialog = new WithdrawAlertDialog(getActivity(), channelAlertClickListener);
                                    }
                                    channelAlertDialog.setTitleAndMessage(MyApp.appInstance.getResources().getString(R.string.withdraw_ke_dialog_title_text),
                                            MyApp.appInstance.getResources().getString(R.string.confirm_dialog_text_2));
                                    channelAlertDialog.show();
                                    break;
                                }
                                MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "mpesa",
                                        "ApiHandlecheckWithdrawAmount");
                                break;
                            }
                            // The chosen row shows airtel: lastChannel 0 means it is the second
                            // row and alerts first, while lastChannel 1 means the first row,
                            // checked directly as "airtel".
                            if (lastChannel == 0) {
                                if (channelAlertDialog == null) {
                                    channelAlertDialog = new WithdrawAlertDialog(getActivity(), channelAlertClickListener);
                                }
                                channelAlertDialog.setTitleAndMessage(MyApp.appInstance.getResources().getString(R.string.withdraw_ke_dialog_title_text_2),
                                        MyApp.appInstance.getResources().getString(R.string.withdraw_ke_dialog_text));
                                channelAlertDialog.show();
                                break;
                            }
                            MelnofenApi.checkWithdrawAmount(apiHandler, String.valueOf(amount), "airtel",
                                    "ApiHandlecheckWithdrawAmount");
                        }
                    }
                }
                break;
            case R.id.view_0ce4:
                // Dismissing removes the fragment, so onDestroy then notifies the dismiss listener
                // and cancels the subscriptions.
                dismiss();
                break;
            case R.id.view_0ce7:
                selectedChannel = 0;
                mpesaLayout.setSelected(true);
                airtelLayout.setSelected(false);
                // The hint follows the channel the row shows: account_hint_text_2 for mpesa,
                // account_hint_text for airtel; the second-row case below mirrors this.
                if (lastChannel == 0) {
                    accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text_2), phoneSuffix));
                    break;
                }
                accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text), phoneSuffix));
                break;
            case R.id.view_0cf8:
                selectedChannel = 1;
                mpesaLayout.setSelected(false);
                airtelLayout.setSelected(true);
                if (lastChannel == 0) {
                    accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text), phoneSuffix));
                    break;
                }
                accountHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.account_hint_text_2), phoneSuffix));
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window layout is applied here and again in onResume.
        getDialog().setCanceledOnTouchOutside(false);
        setupWindow();
        apiHandler.setTag("WithdrawKeActivity");
        View view = inflater.inflate(R.layout.withdraw_ke_dialog_layout, container, false);
        mpesaLayout = view.findViewById(R.id.view_0ce7);
        firstChannelIcon = view.findViewById(R.id.first_channel_icon);
        firstChannelName = view.findViewById(R.id.first_channel_name);
        airtelLayout = view.findViewById(R.id.view_0cf8);
        secondChannelIcon = view.findViewById(R.id.second_channel_icon);
        secondChannelName = view.findViewById(R.id.second_channel_name);
        // The first row starts selected until the channel reply says otherwise.
        mpesaLayout.setSelected(true);
        ImageView closeButton = view.findViewById(R.id.view_0ce4);
        accountHint = view.findViewById(R.id.account_hint);
        amountLayout = view.findViewById(R.id.item_ke_withdraw_input_amount_rl);
        amountText = view.findViewById(R.id.item_ke_withdraw_input_amount_tv);
        errorText = view.findViewById(R.id.error_text_view);
        inputMethodView = view.findViewById(R.id.input_method_view_2);
        inputMethodView.setiInputEvent(inputListener);
        submitLayout = view.findViewById(R.id.view_0ce0);
        // Submit starts disabled; inputListener enables it once a valid amount is typed.
        submitLayout.setEnabled(false);
        loadingView = view.findViewById(R.id.loading_view_2);
        submitText = view.findViewById(R.id.submit_text_view_3);
        headText = view.findViewById(R.id.head_text_view);
        tipRecycler = view.findViewById(R.id.tip_recycler);
        closeButton.setOnClickListener(this);
        mpesaLayout.setOnClickListener(this);
        airtelLayout.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        // Both requests start before the view is returned; their replies fill the bounds, tips,
        // row labels and phone suffix.
        loadWithdrawTips();
        MelnofenApi.getWithdrawHistory(apiHandler, "ApiHandlerWithdrawHistory");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the owner registered through setDismissListener, then cancels both
        // subscriptions so their callbacks no longer reach the views.
        PaymentDialogFragment.DismissListener callback = dismissCallback;
        if (callback != null) {
            callback.onDismiss();
        }
        Disposable disposable = subscription;
        if (disposable != null) {
            disposable.dispose();
            subscription = null;
        }
        if (tipsSubscription != null) {
            tipsSubscription.dispose();
            tipsSubscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the bottom-sheet layout each time the dialog resumes.
        setupWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the row views this request changes already exist.
        loadWithdrawChannels();
    }

    public void setDismissListener(PaymentDialogFragment.DismissListener callback) {
        // The callback is called once in onDestroy; null means no notification.
        dismissCallback = callback;
    }
}
