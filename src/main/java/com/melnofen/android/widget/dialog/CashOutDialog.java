/*
 * Bottom-anchored dialog where the user picks how much of a bet order's cash-out offer to take,
 * with a slider or a numeric keypad, then submits it and waits for the server to settle it.
 * showCashOut loads the order and its limits and shows the window. updateProgress and the keypad
 * listener keep the slider, amount label, four segment bars, hint and remaining-stake line in
 * step. Confirm sends the request; an accepted reply starts a status poll every second alongside a
 * countdown on the button, ending in a success dialog or a timeout error. Replies and timers all
 * arrive through Handlers on the thread that built the dialog.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.OperationResult;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.InputMethodView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.keyboardbuble.KeyTipPopup;

public class CashOutDialog extends Dialog implements View.OnClickListener {

    /**
     * Ticks left on the confirm button's countdown; showCashOut resets it to 20 and an accepted
     * request sets it to 6, and status polling only repeats while it is above zero.
     */
    private int countdown = 20;

    private Activity activity = null;

    private BetOrder order = null;
    /**
     * Kept after requestCashOut so each status poll resends the same order identifiers.
     */
    private org.json.JSONObject requestParams = null;
    /**
     * Set only after the server reports the cash-out as settled; read through isCashedOut once the
     * dialog has closed.
     */
    private boolean cashedOut = false;

    private TextView hintText = null;
    private TextView amountText = null;
    private TextView betAmountText = null;
    private TextView rewardText = null;
    private InputMethodView inputView = null;
    private RelativeLayout amountRow = null;
    private RelativeLayout closeLayout = null;
    private LinearLayout contentLayout = null;
    private LinearLayout confirmButton = null;
    private RelativeLayout loadingLayout = null;
    private TextView confirmText = null;
    private LoadingView loadingView = null;
    private TextView errorText = null;
    private SeekBar seekBar = null;
    private RelativeLayout helpLayout = null;
    private TextView minText = null;
    private TextView maxText = null;
    private RelativeLayout remainingLayout = null;
    private TextView remainingText = null;
    /**
     * Slider range: minAmount is the country's minimum cash-out and maxAmount the order's offered
     * amount, both set in showCashOut.
     */
    private float minAmount = 0.00F;
    private float maxAmount = 0.00F;

    /**
     * Four bar views that updateProgress fills progressively to show roughly how much of the offer
     * is chosen.
     */
    private View[] segments = new View[4];

    private KeyTipPopup keyboardBubble;

    private CashOutListener callback = null;

    //drag
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags recompute the amount; setProgress calls from the keypad path report
            // fromUser false, so they do not overwrite the typed value.
            if (fromUser) {
                updateProgress();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private ClickHandler inputListener = new ClickHandler() {

        // Collapses the keypad and deselects the amount row, then shrinks the window to the
        // smaller content.
        @Override
        public void onSelect(int position) {
            amountRow.setSelected(false);
            inputView.setVisibility(View.GONE);
            updateDialogHeight();
        }

        @Override
        public void onEvent(int eventId, String displayText, int eventIndex) {
            float newAmount = 0.00f;
            // Keystrokes that do not yield a number are ignored, leaving amount, slider and hints
            // unchanged.
            try {
                newAmount = Float.parseFloat(displayText);
            } catch (Exception e) {
                return;
            }

            inputView.setInputValue(displayText);
            amountText.setText(displayText);

            // Maps the typed amount back onto the 0–100 slider, truncating: with minimum 10 and
            // offer 110, typing 60 gives (60-10)*100/100 = 50.
            int seekValue = (int) (((newAmount - minAmount) * 100) / (order.getCashOutAmount() - minAmount));
            seekBar.setProgress(seekValue);

            // Full offer selected means no stake is left riding, so the remaining-stake line is
            // hidden.
            if (seekValue == 100) {
                if (remainingLayout.getVisibility() == View.VISIBLE) {
                    remainingLayout.setVisibility(View.GONE);
                    updateDialogHeight();
                }

                hintText.setText(getContext().getResources().getString(R.string.cashout_dialog_hint_1));
            } else {
                if (remainingLayout.getVisibility() == View.GONE) {
                    remainingLayout.setVisibility(View.VISIBLE);
                    updateDialogHeight();
                }

                hintText.setText(getContext().getResources().getString(R.string.cashout_dialog_hint_0));

                // getInputAmount turns the typed cash-out into the share of stake it uses, so this
                // is the stake still left on the bet.
                float remaining = order.getAmount() - getInputAmount();
                remainingText.setText(getContext().getResources().getString(R.string.leave_to_win,
                        CommonUtils.formatPrice(remaining)));
            }

            // A visible error also blocks the confirm button in onClick, so an amount below the
            // minimum cannot be submitted; the message is built only when it first appears.
            if (newAmount < minAmount) {
                if (errorText.getVisibility() == View.GONE) {
                    String cashOutRange = BetSlipHolder.getInstance().getCurrencyUnit() + " "
                            + CommonUtils.formatMoney(minAmount) + " - " + CommonUtils.formatMoney(maxAmount);
                    String errorInfo = getContext().getResources().getString(R.string.cashout_dialog_error, cashOutRange);
                    errorText.setText(errorInfo);
                    errorText.setVisibility(View.VISIBLE);

                    // Measured first so the new error text is counted in the window height.
                    CommonUtils.measureView(errorText);
                    updateDialogHeight();
                }
            } else {
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                    updateDialogHeight();
                }
            }
        }

        @Override
        public void onViewClick(View view, String displayText) {
            // A plain key press hides the preview bubble a long press opened.
            if (keyboardBubble != null) {
                keyboardBubble.hideContent();
            }
        }

        @Override
        public void onViewLongClick(View view, String displayText) {
            // Long press shows the key's label in a bubble at the pressed key, moving an already
            // visible bubble instead of opening another; offsets are dp converted to pixels.
            if (keyboardBubble != null) {
                keyboardBubble.setMessage(displayText);
                keyboardBubble.revealContent();
                if (keyboardBubble.isShowing()) {
                    keyboardBubble.update(view,
                            -CommonUtils.dpToPx(MyApp.appInstance, 4.5f),
                            -CommonUtils.dpToPx(MyApp.appInstance, 90),
                            CommonUtils.dpToPx(MyApp.appInstance, 48),
                            CommonUtils.dpToPx(MyApp.appInstance, 48));
                } else {
                    keyboardBubble.showBelow(view, -CommonUtils.dpToPx(MyApp.appInstance, 4.5f));
                }
            }
        }
    };

    /**
     * Fired 1.5 s after a help click: puts the slider back at the full offer and swaps the loading
     * layer back for the content.
     */
    private Handler completeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            seekBar.setProgress(100);
            updateProgress();

            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Each message triggers one more status request; ApiHandleCheckCashoutStatus schedules it
     * while the result is still pending.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            checkCashOutStatus();
        }
    };

    /**
     * what 2 starts the countdown and what 1 is one tick. Each tick lowers countdown, shows it on
     * the button and schedules the next 1.5 s later; at zero the button unlocks. With countdown 6,
     * ticks start 6 s after acceptance and the last lands at 13.5 s.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == 1) {
                countdown -= 1;

                // first is false so the label shows the countdown value rather than the initial
                // loading text.
                setButtonState(true, false);

                if (countdown > 0) {
                    countdownHandler.sendEmptyMessageDelayed(1, 1500);
                } else {
                    countdownHandler.removeMessages(1);
                    setButtonState(false, false);
                }
            } else if (msg.what == 2) {
                countdownHandler.sendEmptyMessageDelayed(1, 1500);
            }
        }
    };

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Routes network replies by the callback name stored in the message data, matching the
            // names requestCashOut and checkCashOutStatus pass to MelnofenApi.
            String action = msg.getData().getString("callback");

            if ("ApiHandleCashoutResult".equals(action)) {
                ApiHandleCashoutResult(msg);
            } else if ("ApiHandleCheckCashoutStatus".equals(action)) {
                ApiHandleCheckCashoutStatus(msg);
            }
        }
    };

    /**
     * Expects an Activity context, since the cast below fails for any other Context; the
     * activity's display width sizes the window.
     */
    public CashOutDialog(@NonNull Context context) {
        super(context, R.style.AppDialogTheme);

        this.activity = (Activity) context;

        setContentView(R.layout.dialog_cash_out);

        keyboardBubble = new KeyTipPopup(getContext());

        contentLayout = findViewById(R.id.lay_content);

        amountRow = findViewById(R.id.lay_amount);
        hintText = findViewById(R.id.tv_hint);
        amountText = findViewById(R.id.tv_amount);
        inputView = findViewById(R.id.v_input_method);
        remainingText = findViewById(R.id.tv_remaining);
        remainingLayout = findViewById(R.id.lay_remaining);
        // Keypad mode 3, with keystrokes routed into inputListener.
        inputView.setFrom(3);
        inputView.setiInputEvent(inputListener);

        betAmountText = findViewById(R.id.tv_bet_amount);
        rewardText = findViewById(R.id.tv_reward);

        minText = findViewById(R.id.tv_min_amount);
        maxText = findViewById(R.id.tv_max_amount);
        errorText = findViewById(R.id.tv_error);

        seekBar = findViewById(R.id.sb_slides);
        // Slider works in percent of the span from the minimum to the offer.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        closeLayout = findViewById(R.id.lay_close);
        closeLayout.setOnClickListener(this);
        amountRow.setOnClickListener(this);

        loadingLayout = findViewById(R.id.rl_loading_base);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmText = findViewById(R.id.tv_confirm);
        loadingView = findViewById(R.id.lv_loading);
        confirmButton.setOnClickListener(this);

        helpLayout = findViewById(R.id.lay_help);
        helpLayout.setOnClickListener(this);

        segments[0] = findViewById(R.id.v_seg_1);
        segments[1] = findViewById(R.id.v_seg_2);
        segments[2] = findViewById(R.id.v_seg_3);
        segments[3] = findViewById(R.id.v_seg_4);

        // Back press does not close the dialog; only the close area does, and only while no
        // request is running.
        setCancelable(false);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full display width, pinned to the bottom edge; the height comes later from
        // updateDialogHeight.
        p.width = display.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomToTopTheme);
    }

    /**
     * Builds the request from the chosen amount and the current offer, identifying either the
     * first order item (bet type 0) or the order bet, then locks the UI until a reply arrives.
     */
    private void requestCashOut() {
        requestParams = new org.json.JSONObject();
        try {
            // getInputAmount yields the stake share, not the displayed cash-out figure, so the
            // request carries the amount of stake to settle.
            requestParams.put("amount", CommonUtils.formatPrice(getInputAmount()));
            requestParams.put("currentCashOutAmount", order.getCashOutAmount());
            requestParams.put("orderId", order.getOrderId());
            if (order.getBetType() == 0) {
                requestParams.put("orderItemId", order.getOrderItem().get(0).getOrderItemId());
            } else {
                requestParams.put("orderBetId", order.getOrderBetId());
            }
        } catch (org.json.JSONException e) {
            // A JSON failure is only logged; the request is still sent with the fields added so
            // far.
            CommonUtils.logError(e, 247);
        }
        MelnofenApi.requestCashout(requestParams, resultHandler, "ApiHandleCashoutResult");

        setButtonState(true, true);
    }

    /**
     * Reuses the parameters stored by requestCashOut, so it can only run after a request has been
     * built.
     */
    private void checkCashOutStatus() {
        MelnofenApi.checkCashout(requestParams, resultHandler, "ApiHandleCheckCashoutStatus");
    }

    /**
     * doing true dims the button, shows the spinner, locks slider, amount row and button and
     * collapses an open keypad; first picks the initial loading text over the countdown text.
     * doing false restores the idle, enabled state.
     */
    private void setButtonState(boolean doing, boolean first) {
        if (doing) {
            // The idle green with alpha byte 0x88, giving the dimmed look.
            confirmButton.setBackgroundColor(Color.parseColor("#8810A310"));
            confirmText.setTextColor(Color.WHITE);
            loadingView.setVisibility(View.VISIBLE);

            if (first) {
                confirmText.setText(getContext().getResources().getString(R.string.cashout_dialog_confirm_loading1));
            } else {
                confirmText.setText(getContext().getResources().getString(R.string.cashout_dialog_confirm_loading, countdown));
            }

            confirmButton.setEnabled(false);
            seekBar.setEnabled(false);
            amountRow.setEnabled(false);

            if (inputView.getVisibility() == View.VISIBLE) {
                inputView.setVisibility(View.GONE);
                updateDialogHeight();
            }
        } else {
            confirmButton.setBackgroundColor(Color.parseColor("#10A310"));
            confirmText.setTextColor(Color.WHITE);
            loadingView.setVisibility(View.GONE);
            confirmText.setText(getContext().getResources().getString(R.string.cashout_dialog_confirm));
            confirmButton.setEnabled(true);
            seekBar.setEnabled(true);
            amountRow.setEnabled(true);
        }
    }

    /**
     * Window height follows the content: measured content height plus 32 dp, so each visibility
     * change needs a call here.
     */
    private void updateDialogHeight() {
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = CommonUtils.measureView(contentLayout)[1] + CommonUtils.dpToPx(getContext(), 32);
        getWindow().setAttributes(p);
    }

    /**
     * Derives the amount from slider progress as minimum plus that percentage of the range:
     * minimum 10, offer 110 and progress 50 give 10 + 100*0.5 = 60. Progress 100 shows the exact
     * offer; lower positions show it truncated to whole units.
     */
    private void updateProgress() {
        int progress = seekBar.getProgress();
        float amount = minAmount + (float) (order.getCashOutAmount() - minAmount) * (progress / 100f);

        if (progress == 100) {
            amountText.setText(CommonUtils.formatMoney(amount));
            inputView.setInputValue(CommonUtils.formatMoney(amount));

            if (remainingLayout.getVisibility() == View.VISIBLE) {
                remainingLayout.setVisibility(View.GONE);
                updateDialogHeight();
            }

            segments[0].setBackgroundResource(R.drawable.shape_round_corner_bg2);
            segments[1].setBackgroundResource(R.drawable.shape_round_corner_bg2);
            segments[2].setBackgroundResource(R.drawable.shape_round_corner_bg2);
            segments[3].setBackgroundResource(R.drawable.shape_round_corner_bg2);

            hintText.setText(getContext().getResources().getString(R.string.cashout_dialog_hint_1));
        } else {
            segments[0].setBackgroundResource(R.drawable.shape_progress_bg_s);
            segments[1].setBackgroundResource(R.drawable.shape_progress_bg_s);
            segments[2].setBackgroundResource(R.drawable.shape_progress_bg_s);
            segments[3].setBackgroundResource(R.drawable.shape_progress_bg_s);

            // Segments light by thresholds: 66 and up fills three, 33 to 65 two, 1 to 32 one, 0
            // none.
            if (progress >= 66) {
                segments[0].setBackgroundResource(R.drawable.shape_round_corner_bg2);
                segments[1].setBackgroundResource(R.drawable.shape_round_corner_bg2);
                segments[2].setBackgroundResource(R.drawable.shape_round_corner_bg2);
            } else if (progress >= 33) {
                segments[0].setBackgroundResource(R.drawable.shape_round_corner_bg2);
                segments[1].setBackgroundResource(R.drawable.shape_round_corner_bg2);
            } else if (progress > 0) {
                segments[0].setBackgroundResource(R.drawable.shape_round_corner_bg2);
            }

            // The label gets the whole-unit value while the keypad keeps the unrounded one;
            // getInputAmount reads the label.
            amountText.setText(CommonUtils.formatMoney((int) amount));
            inputView.setInputValue(CommonUtils.formatMoney(amount));

            if (remainingLayout.getVisibility() == View.GONE) {
                remainingLayout.setVisibility(View.VISIBLE);
                updateDialogHeight();
            }

            hintText.setText(getContext().getResources().getString(R.string.cashout_dialog_hint_0));

            // The cast truncates the remaining stake to whole units.
            int remaining = (int) (order.getAmount() - getInputAmount());
            remainingText.setText(getContext().getResources().getString(R.string.leave_to_win,
                    CommonUtils.formatPrice(remaining)));
        }

        // Slider positions lie within the range, so any earlier range error is cleared.
        if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
            updateDialogHeight();
        }
    }

    /**
     * Fails when the country minimum exceeds the offer; the slider is then zeroed, every control
     * locked and the error left visible, which also blocks confirm in onClick.
     */
    private boolean validateAmount() {
        if (maxAmount < minAmount) {
            confirmButton.setBackgroundColor(Color.parseColor("#8810A310"));
            confirmButton.setEnabled(false);
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            amountRow.setEnabled(false);

            String cashOutRange = BetSlipHolder.getInstance().getCurrencyUnit() + " "
                    + CommonUtils.formatMoney(minAmount) + " - " + CommonUtils.formatMoney(CountryManager.getCurrentCountry().getMaxBetAmount());
            String errorInfo = getContext().getResources().getString(R.string.cashout_dialog_error, cashOutRange);
            errorText.setText(errorInfo);
            errorText.setVisibility(View.VISIBLE);

            CommonUtils.measureView(errorText);

            // Plain gray on all four segments marks the slider as unusable.
            for (View v : segments) {
                v.setBackgroundColor(Color.parseColor("#ffdee1e5"));
            }

            return false;
        }

        errorText.setVisibility(View.GONE);
        return true;
    }

    /**
     * Converts the displayed cash-out into the stake share it represents: stake 100, offer 200 and
     * displayed 50 give 50/200*100 = 25. An unparsable label yields 0.
     */
    private float getInputAmount() {
        try {
            float cashOutAmount = Float.parseFloat(amountText.getText().toString().replace(",", ""));
            float percent = cashOutAmount / (float) order.getCashOutAmount();
            return percent * order.getAmount();
        } catch (Exception e) {
            return 0.00f;
        }
    }

    /**
     * Must be used instead of show(), since it loads the order and limits that every later step
     * reads; resetting countdown, error and keypad lets the dialog be reused for another order.
     */
    public void showCashOut(BetOrder order) {
        this.order = order;

        minAmount = CountryManager.getCurrentCountry().getMinCashoutAmount();
        maxAmount = (float) order.getCashOutAmount();

        inputView.setMaxValue((float) this.order.getCashOutAmount());
        // Keypad minimum truncated to whole units.
        inputView.setMinValue((int) minAmount);

        betAmountText.setText(CommonUtils.formatMoney(order.getAmount()));
        rewardText.setText(CommonUtils.formatMoney(order.getRewardAmount()));
        amountText.setText(CommonUtils.formatMoney((float) order.getCashOutAmount()));

        amountRow.setSelected(false);
        inputView.setVisibility(View.GONE);

        minText.setText(getContext().getResources().getString(R.string.cashout_dialog_min_amount_2,
                CommonUtils.formatMoney(minAmount)));
        maxText.setText(getContext().getResources().getString(R.string.cashout_dialog_max_amount,
                CommonUtils.formatMoney((float) order.getCashOutAmount())));

        errorText.setVisibility(View.GONE);

        countdown = 20;
        setButtonState(false, true);

        // Starts at the full offer; updateProgress runs only when validation passed.
        seekBar.setProgress(100);
        if (validateAmount()) {
            updateProgress();
        }

        updateDialogHeight();

        super.show();
    }

    /**
     * Result 1 means accepted: countdown becomes 6, ticking starts after 4.5 s, and status is
     * polled at once. Any other result shows the server's info and unlocks. Replies whose arg1 is
     * not 1 show the generic error and unlock.
     */
    public void ApiHandleCashoutResult(Message msg) {

        if (msg.arg1 == 1) {

            ApiResponse response = (ApiResponse) msg.obj;

            // A payload that fails the cast lands in the catch and is handled like a failed
            // request.
            try {
                OperationResult result = (OperationResult) response.data;
                if (result.result == 1) {
                    errorText.setVisibility(View.GONE);
                    // Countdown set to 6 ticks for the settlement wait, driven by
                    // countdownHandler.
                    countdown = 6;
                    countdownHandler.sendEmptyMessageDelayed(2, 4500);

                    // The first status poll is immediate; later ones come every second through
                    // statusHandler.
                    checkCashOutStatus();
                } else {
                    setButtonState(false, true);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(result.info);
                    updateDialogHeight();
                }
            } catch (Exception e) {
                setButtonState(false, true);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(MyApp.appInstance.getResources().getString(R.string.cashout_dialog_confirm_error));
                updateDialogHeight();
            }
        } else {
            setButtonState(false, true);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(MyApp.appInstance.getResources().getString(R.string.cashout_dialog_confirm_error));
            updateDialogHeight();
        }
    }

    /**
     * arg1 1 means a reply arrived. Result 0 is pending: poll again in a second while the
     * countdown runs, else stop and show the timeout error. Result 1 is settled. Other results,
     * and replies with any other arg1, schedule nothing further.
     */
    public void ApiHandleCheckCashoutStatus(Message msg) {

        if (msg.arg1 == 1) {

            ApiResponse response = (ApiResponse) msg.obj;
            int result = response.result;

            if (result == 0) {
                if (countdown > 0) {
                    statusHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    countdownHandler.removeMessages(1);
                    setButtonState(false, false);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(MyApp.appInstance.getResources().getString(R.string.cashout_dialog_confirm_error_2));
                    updateDialogHeight();
                }
            } else if (result == 1) {
                countdownHandler.removeMessages(1);

                // Returns without marking success or notifying the listener when the host activity
                // is closing, so no dialog opens on a finishing window.
                if (activity.isFinishing()) {
                    return;
                }

                // This reads the amountText field, because the local of the same name is declared
                // only below.
                float inputAmount = Float.parseFloat(amountText.getText().toString().replace(",", ""));
                // The payload carries the settled amount as a string.
                float cashOutAmount = Float.parseFloat((String) response.data);

                String amountText;
                // Within one unit of the chosen amount the user's figure is shown, otherwise the
                // server's: chosen 60 and settled 60.4 shows 60, settled 62 shows 62. The listener
                // always gets the server's value.
                if (Math.abs(inputAmount - cashOutAmount) < 1.00f) {
                    amountText = BetSlipHolder.getInstance().getCurrencyUnit() + " " + CommonUtils.formatMoney(inputAmount);
                } else {
                    amountText = BetSlipHolder.getInstance().getCurrencyUnit() + " " + CommonUtils.formatMoney(cashOutAmount);
                }

                MessageDialog3 dialog = new MessageDialog3(activity, amountText);
                dialog.show();

                cashedOut = true;

                if (callback != null) {
                    callback.onCashedOut(cashOutAmount);
                }

                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while the spinner shows a running request or countdown.
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (v.equals(amountRow)) {
            if (!amountRow.isSelected()) {
                amountRow.setSelected(true);
                inputView.setVisibility(View.VISIBLE);
                // Commas are stripped so the keypad starts from a plain number.
                inputView.setInputValue(amountText.getText().toString().replace(",", ""));
                updateDialogHeight();
            }
        } else if (v.equals(closeLayout)) {
            if (loadingView.getVisibility() == View.GONE) {
                dismiss();
            }
        } else if (v.equals(confirmButton)) {
            // A visible error means the amount is out of range, so confirm does nothing.
            if (errorText.getVisibility() == View.GONE) {
                setButtonState(true, true);
                requestCashOut();
            }
        } else if (v.equals(helpLayout)) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            // Help shows a loading layer for 1.5 s, after which completeHandler resets the slider
            // to the full offer.
            completeHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public boolean isCashedOut() {
        return cashedOut;
    }

    public void setCashOutListener(CashOutListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the settled amount once the server confirms the cash-out.
     */
    public static interface CashOutListener {
        public void onCashedOut(float cashOutValue);
    }
}
