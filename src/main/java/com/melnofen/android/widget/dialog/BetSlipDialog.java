/*
 * Submits a bet slip to the server and shows the outcome in a full-width dialog that cannot be
 * closed by back or an outside touch. showBet stores the slip values and sends them through
 * submitBet. Every MelnofenApi reply comes back on apiHandler, which passes it to one of the
 * ApiHandle methods by its callback tag. In normal mode an accepted order is then confirmed two
 * ways: timerHandler polls its status with a visible countdown, and a WebSocket
 * BetResponseListener waits for a pushed result. setState then switches the views between placing,
 * placed and failed layouts. In callback mode the dialog is never shown, and the result goes only
 * to the BetCallback, so setCallback must be called before showBet.
 */
package com.melnofen.android.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BannerInfo;
import com.melnofen.android.model.BetDetail;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.LuckyDraw;
import com.melnofen.android.model.LuckySpinInfo;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.OutcomeStatus;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.recevier.BetResponseListener;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaLinearLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alibaba.fastjson.JSON;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下注成功弹框
 */
public class BetSlipDialog extends Dialog {

    /**
     * Slip items being submitted, set by showBet. submitBet looks up each item's betId in
     * BetSlipManager to fill in the event, market and outcome.
     */
    private ArrayList<BetSlipItem> bets = null;
    /**
     * Total stake from showBet. updateAmounts shows it (minus exciseTax outside country "ke"), and
     * the lottery checks compare it with lotteryConfig.betMoney.
     */
    private float stakeAmount;
    /**
     * Set only by setBonus, where it decides whether the bonus row is shown.
     */
    private float bonusAmount;
    /**
     * Sent as "num" in the single "bets" element, which is built only when betType is 1.
     */
    private int numBets;
    /**
     * Text shown by updateAmounts in any state other than placing or placed. Each failure path
     * fills it from server info, a reason or a string resource before calling setState.
     */
    private String errorMessage = "";
    /**
     * Sent as "amount" in the combined "bets" element when betType is 1.
     */
    private float lotteryAmount;
    /**
     * With 0, submitBet sends each item's own stake, filtered by amountLimits. With 1, each item
     * has amount 0 and one combined "bets" entry carries the totals.
     */
    private int betType = 1;
    /**
     * Coupon and payment fields are copied unchanged into the request by submitBet.
     */
    private int couponId = 0;
    private int couponBatchId;
    private float payAmount;
    private float exciseTax;

    /**
     * Counts "wait" replies from the status poll. The countdown sets it to RETRY_COUNT + 1 when it
     * expires, so a "wait" reply that arrives late ends in failure instead of polling again.
     */
    private int retryCount = 0;

    /**
     * Order returned by a successful place-bet reply. Its id drives status polling and the
     * lucky-info request; its bookingCode is shown and copied, and its lotteryUrl is opened by
     * claimLottery.
     */
    private BetDetail orderVo = null;
    /**
     * Starts as STATE_VIEW_FAILED, so getState reads as failed until a state is set.
     */
    private int state = STATE_VIEW_FAILED;

    /**
     * Set from the Christmas banner check and opened in a WebViewActivity when the Christmas click
     * call returns "1".
     */
    private String bannerUrl;
    /**
     * Banner code from the Christmas check. With 1, an icon click calls the click API; with 2, it
     * shows a toast; with any other value, the icon is hidden. A successful click sets it to 2.
     */
    private int christmasState;

    /**
     * Built by prepareBets only when the place-bet reply is 1109 or 1110 with list data, then read
     * by callers through getBetData after the dialog closes.
     */
    private BetSlipData betData = null;

    /**
     * When true, showBet neither shows the dialog nor registers the WebSocket listener, and
     * ApiHandlePlaceBet only reports through callback.
     */
    private boolean isCallbackMode = false;
    private BetCallback callback = null;
    /**
     * Passed to submitBet as its bonus flag, so it picks the bonus endpoint. It also picks the
     * reply branch in ApiHandlePlaceBet and the full placed layout in setState.
     */
    private boolean isRetry;

    private LinearLayout luckyContainer; // 幸运转盘入口
    private LinearLayout luckyCard; // 幸运卡片
    private ImageView coinIconLeft; // 金币散射图标
    private ImageView coinIconRight; // 金币散射图标
    private LinearLayout moneyRow; // 金额展示行
    private LinearLayout spinRow; // 免费转盘行
    private TextView moneyText; // 金币多少
    private TextView claimButton;
    /**
     * Spin names from the lucky-info reply go into these three slots. spinMoreText replaces the
     * third slot when there are more than three.
     */
    private TextView spin1Text;
    private TextView spin2Text;
    private TextView spin3Text;
    private TextView spinMoreText;

    private LinearLayout recordFlowRow;
    private TextView recordFlowText;
    /**
     * These two rows get the click listener passed to the constructor. setState hides them every
     * time, and only showMessageState shows them, for an odds change.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;


    private RelativeLayout shareRow;
    private TextView shareLabel;
    private TextView shareActionText;
    private RelativeLayout feeRow;
    private TextView sportBonusButton;
    private AlphaLinearLayout recommendButton;
    private LinearLayout autoRow;
    private ImageView helpIcon;
    /**
     * A new popup is built on each help-icon click. popupCloseListener dismisses the one currently
     * held here.
     */
    private AnchoredPopupWindow popup;
    private Switch autoSwitch;
    private LoadingView loadingView;
    private View statusView;
    private TextView statusText;
    private TextView errorText;
    private TextView titleText;
    private LinearLayout errorRow;
    private TextView stakeText;
    private TextView winHintText;
    private RelativeLayout bonusRow;
    private TextView bonusText;
    private TextView bookingShareText;
    private TextView bookingCodeText;
    private TextView copyButton;
    private TextView closeButton;
    private TextView okButton;
    /**
     * Text from showBet, shown by updateAmounts in the bookingShareText view.
     */
    private String shareText;
    private TextView countdownText;
    /**
     * Seconds left on the retry countdown. STATE_ENQUIRY_RETRY sets it to 6, and each
     * STATE_COUNT_DOWN tick lowers it by one.
     */
    private int countdownSeconds;
    private final LinearLayout stateRow;
    private TextView betAmountText;
    private TextView lotteryHintText;
    private ImageView christmasIcon;
    /**
     * Pulse animation on the Christmas icon. It is cancelled in onStop, restarted in onStart while
     * the icon is visible, and cancelled before a new one replaces it.
     */
    private AnimatorSet christmasAnimator;
    private final ImageView closeIcon;

    /**
     * Grouped amount with two decimals, for example 1234.5 becomes "1,234.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

    private LuckyDraw lotteryConfig;
    /**
     * Inclusive per-item stake bounds, read as index 0 (minimum) and index 1 (maximum), applied
     * only when betType is 0.
     */
    private int[] amountLimits;

    private Activity activity;
    private FirebaseAnalytics analytics;

    private View.OnClickListener externalClickListener;

    /**
     * The context is cast to Activity, so anything else throws ClassCastException here. The
     * constructor binds every view and wires all click handlers, but sends nothing; the request
     * starts only in showBet.
     */
    public BetSlipDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.listdialog);
        this.externalClickListener = onClickListener;
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View mConvertView = inflater.inflate(R.layout.dialog_betslip, null, false);
        setContentView(mConvertView);

        // 获取FirebaseAnalytics实例
        analytics = FirebaseAnalytics.getInstance(activity);

        // 幸运转盘入口相关视图
        luckyContainer = mConvertView.findViewById(R.id.lucky_container);
        luckyCard = mConvertView.findViewById(R.id.lucky_card);
        coinIconLeft = mConvertView.findViewById(R.id.coin_icon_left);
        coinIconRight = mConvertView.findViewById(R.id.coin_icon_right);
        moneyRow = mConvertView.findViewById(R.id.money_row);
        spinRow = mConvertView.findViewById(R.id.spin_row);
        claimButton = mConvertView.findViewById(R.id.claim_button);
        moneyText = mConvertView.findViewById(R.id.money_text);
        spin1Text = mConvertView.findViewById(R.id.spin_1_text);
        spin2Text = mConvertView.findViewById(R.id.spin_2_text);
        spin3Text = mConvertView.findViewById(R.id.spin_3_text);
        spinMoreText = mConvertView.findViewById(R.id.spin_more_text);

        recordFlowRow = mConvertView.findViewById(R.id.record_flow_row);
        recordFlowText = mConvertView.findViewById(R.id.record_flow_text);
        leftButtonRow = mConvertView.findViewById(R.id.left_button_row);
        rightButtonRow = mConvertView.findViewById(R.id.right_button_row);
        closeIcon = mConvertView.findViewById(R.id.close_icon);


        // With a null listener, the two button rows have no click handler at all.
        if (onClickListener!=null){
            // 外部点击事件监听
            leftButtonRow.setOnClickListener(onClickListener);
            rightButtonRow.setOnClickListener(onClickListener);
        }
        // The close icon uses cancel() rather than dismiss(), so a cancel listener set by the
        // caller also runs. The other close buttons only dismiss.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        lotteryRow = mConvertView.findViewById(R.id.lottery_row);
        betAmountText = mConvertView.findViewById(R.id.bet_amount_text);
        lotteryHintText = mConvertView.findViewById(R.id.lottery_hint_text);
        shareRow = mConvertView.findViewById(R.id.share_row);
        shareLabel = mConvertView.findViewById(R.id.share_label);
        shareActionText = mConvertView.findViewById(R.id.share_action_text);
        feeRow = mConvertView.findViewById(R.id.fee_row);


        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimLottery();
            }
        });

        loadingView = mConvertView.findViewById(R.id.progress);
        statusView = mConvertView.findViewById(R.id.status_view);
        statusText = mConvertView.findViewById(R.id.status_text);
        countdownText = mConvertView.findViewById(R.id.countdown_text);
        closeButton = mConvertView.findViewById(R.id.close_button);
        stateRow = mConvertView.findViewById(R.id.state_row);
        okButton = mConvertView.findViewById(R.id.oddsChange_ok);
        sportBonusButton = mConvertView.findViewById(R.id.oddsChange_sportBonus);
        recommendButton = mConvertView.findViewById(R.id.recommend_button);
        autoRow = mConvertView.findViewById(R.id.auto_row);
        helpIcon = mConvertView.findViewById(R.id.help_icon);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater popupInflater = LayoutInflater.from(activity);
                View popupView = popupInflater.inflate(R.layout.popup_betslip_auto_predict, null);
                // Each tap inflates a fresh layout, and the popup's close view is handled by
                // popupCloseListener.
                popup = new AnchoredPopupWindow(activity, popupView, popupCloseListener);
                popup.showAtView(helpIcon);
            }
        });
        autoSwitch = mConvertView.findViewById(R.id.auto_btn_switch);
        // setChecked runs before the change listener is attached, so restoring the cached value
        // sends no API call.
        UserInfo userInfo = UserUtils.getUserInfo();
        if(userInfo!=null)
            autoSwitch.setChecked(userInfo.automaticPredict);
        // Every toggle sends the new value to the server with its own callback tag. The cached
        // UserInfo is updated only when applyAutoPredict sees a successful reply.
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    autoSwitch.setText(MyApp.appInstance.getResources().getString(R.string.on));
                    MelnofenApi.setAutoPredict(apiHandler, isChecked, "ApiHandleRecommendAutomaticPredictTrue");
                } else {
                    autoSwitch.setText(MyApp.appInstance.getResources().getString(R.string.off));
                    MelnofenApi.setAutoPredict(apiHandler, isChecked, "ApiHandleRecommendAutomaticPredictFalse");
                }
            }
        });
        errorText = mConvertView.findViewById(R.id.errorText);
        titleText = mConvertView.findViewById(R.id.title);
        errorRow = mConvertView.findViewById(R.id.error_info);
        stakeText = mConvertView.findViewById(R.id.stake);
        winHintText = mConvertView.findViewById(R.id.winHint);
        bonusRow = mConvertView.findViewById(R.id.bonus_row);
        bonusText = mConvertView.findViewById(R.id.bonus);
        bookingShareText = mConvertView.findViewById(R.id.bookShare);
        lotteryText = mConvertView.findViewById(R.id.lottery_text);
        bookingCodeText = mConvertView.findViewById(R.id.bookCode);
        copyButton = mConvertView.findViewById(R.id.copy_button);
        christmasIcon = mConvertView.findViewById(R.id.christmasIcon);
        christmasIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so only one login screen or click request is started.
                if(ClickUtils.isDoubleClick())return;
                if(activity!= null){
                    // Guests are sent to login whatever christmasState holds. For logged-in users
                    // the action depends on the banner code from the last check.
                    if(!UserUtils.isLogin()){
                        activity.startActivity(new Intent(activity,LoginActivity.class));
                    } else {
                        if(christmasState == 1){
                            MelnofenApi.christmasClick(apiHandler, "4", "ApiHandleGetChristmasClick");
                        } else if(christmasState == 2) {
                            ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.ma2300274));
                        } else {
                            christmasIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sportBonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sport-bonus page through the web navigator, then closes this dialog.
                WebNavigator.openPageByPath(activity, "sportBonus");
                dismiss();
            }
        });
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the nested orderVo. setState shows this button only when orderVo and its
                // nested orderVo are both non-null.
                Intent intent = new Intent(activity, PD_CreateActivity.class);
                intent.putExtra(PD_CreateActivity.pdOrderKey, orderVo.orderVo);
                activity.startActivity(intent);
                dismiss();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the booking code. updateAmounts shows the copy button only once an order
                // exists.
                ClipboardManager clipboard = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(orderVo.bookingCode);
                ToastUtil.showMessage("Copied successfully");
            }
        });
        // The back key and outside touches do not close the dialog. Only the close icon, close
        // button, OK button and the action handlers close it.
        setCancelable(false);
        
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is taken from the default display in pixels, so the dialog spans the whole screen
        // width, and the window is centred.
        p.width = display.getWidth(); // 设置dialog的宽度为当前手机屏幕的宽度
        p.gravity = Gravity.CENTER;

        getWindow().setAttributes(p);
    }

    /**
     * Holds the server message and the returned bet list for the caller. Each BetDetail's betId is
     * overwritten in place with the same BetSlipManager key that updateOdds builds, so callers can
     * match items against the slip.
     */
    private void prepareBets(String message, ArrayList<BetDetail> betList) {
        betData = new BetSlipData();
        betData.message = message;
        for (BetDetail detail : betList) {
            detail.betId = BetSlipManager.buildKey(detail.producer + "", detail.eventId, detail.marketId, detail.specifiers, detail.outcomeId);
        }
        betData.bets = betList;
    }

    // 下注
    private void submitBet(boolean bonus) {
        // Builds the order request from the stored slip fields and the slip items in
        // BetSlipManager. It sends the request on the bonus endpoint when bonus is true, or on the
        // normal one otherwise. Both replies arrive tagged "ApiHandlePlaceBet".
        JSONArray array = null;
        JSONObject param = new JSONObject();
        // A stored share-by code is sent only on the normal endpoint. ApiHandlePlaceBet clears it
        // after any delivered reply, so it is used for at most one order.
        String shareBy = PrefsUtil.getString2("BOOKING_CODE_SHARE_BY_VALUE", "");
        
        try {
            param.put("channel", "Android");
            param.put("betType", betType);
            if (!bonus && !CommonUtils.isNullOrEmpty(shareBy)) {
                param.put("shareBy", shareBy);
            }
            param.put("couponId", couponId);
            param.put("couponBatchId", couponBatchId);
            param.put("amount", stakeAmount);
            param.put("payAmount", payAmount);
            param.put("exciseTax", exciseTax);
            
            array = new JSONArray();
            ArrayList<String> eventIds = new ArrayList<String>();
            // For each item, the event, market and outcome are looked up by betId. Any lookup that
            // returns null leaves its fields out of the element, and the element is still sent.
            for (int i = 0; i < bets.size(); i++) {
                JSONObject arrElement = new JSONObject();
                BetSelection outcome = BetSlipManager.findOutcome(bets.get(i).betId);
                MatchEvent event = (MatchEvent) BetSlipManager.getBets().get(bets.get(i).betId);
                Market market = BetSlipManager.findMarket(bets.get(i).betId);
                if (event != null) {
                    arrElement.put("sportId", event.sportId);
                    arrElement.put("eventId", event.betradarId); // betradar id
                    // Distinct event ids are collected here so that outcomeNum counts events, not
                    // items. For example, three items where two share an event give 2.
                    if (!eventIds.contains(event.betradarId))
                        eventIds.add(event.betradarId);
                    arrElement.put("producer", event.producer);
                    arrElement.put("categoryId", event.categoryId);
                    arrElement.put("scheduledTime", event.scheduledTime);
                }
                if (market != null) {
                    arrElement.put("marketId", market.id);
                    arrElement.put("specifiers", market.specifiers);
                    arrElement.put("specifierKeys", market.specifiersKeys);
                    arrElement.put("marketName", market.name);
                }
                if (outcome != null) {
                    arrElement.put("outcomeId", outcome.id);
                    arrElement.put("outcomeName", outcome.desc);
                }
                if (betType == 0) {
                	// Stakes outside the inclusive limits are skipped by continue before
                	// array.put, so the item is left out of the request. For example, with limits
                	// {10, 5000}, a stake of "5" is dropped and "10" is sent. The amount is sent
                	// as the original string.
                	if(Float.parseFloat(bets.get(i).stake) >= amountLimits[0] && Float.parseFloat(bets.get(i).stake) <= amountLimits[1]) {
	                    arrElement.put("amount", bets.get(i).stake);
                	} else {
                		continue;
                	}
                } else {
                    arrElement.put("amount", 0);
                }
                if (outcome != null)
                    arrElement.put("odds", Double.parseDouble(String.valueOf(outcome.odds)));
                if (event != null) {
                    arrElement.put("eventName", event.name);
                }
                array.put(arrElement);
            }
            param.put("items", array);

            // The array is reused for "bets". For betType 0 it stays empty, and an empty array is
            // still sent.
            array = new JSONArray();
            if (betType == 1) {
                JSONObject arrElement = new JSONObject();
                arrElement.put("outcomeNum", eventIds.size());
                arrElement.put("num", numBets);
                arrElement.put("amount", lotteryAmount);
                array.put(arrElement);
            }
            param.put("bets", array);

        } catch (JSONException e) {
            // A JSON failure is only logged. The request is still sent with whatever fields were
            // added before the exception.
            CommonUtils.logError(e, 240);
        }

        if (bonus) {
            MelnofenApi.shareOrBonusBet(isCallbackMode, param.toString(), apiHandler, "ApiHandlePlaceBet");
        } else {
            MelnofenApi.shareOrBet(isCallbackMode, param.toString(), apiHandler, "ApiHandlePlaceBet");
        }
    }

    /**
     * In the placing and placed states it fills the stake, share text and booking code. For
     * country "ke" the full stake is shown; elsewhere exciseTax is subtracted, so a stake of 100
     * with tax 15 shows "85.00". In any other state it only shows errorMessage.
     */
    private void updateAmounts(int state) {
        String stakeAmt;
        if (state == STATE_VIEW_PLACED || state == STATE_PLACING) {
            if(UserUtils.getCountry().equals("ke")) {
                stakeAmt = amountFormat.format(stakeAmount);
            } else {
                stakeAmt = amountFormat.format(stakeAmount - exciseTax);
            }
            stakeText.setText(stakeAmt);


            bookingShareText.setText(shareText);
            // While placing, no order exists yet, so the booking code is blank and the copy button
            // is hidden but still takes up its space.
            if (orderVo == null) {
                bookingCodeText.setText("");
                copyButton.setVisibility(View.INVISIBLE);
            } else {
                bookingCodeText.setText(orderVo.bookingCode);
                copyButton.setVisibility(View.VISIBLE);
            }
        } else {
            errorText.setText(errorMessage);
        }
    }

    /**
     * View states stored in state and returned by getState. ApiHandlePlaceBet also sets the value
     * 3, which has no constant, when it closes the dialog after prepareBets.
     */
    private static final int STATE_PLACING = 0;
    private static final int STATE_VIEW_PLACED = 1;
    private static final int STATE_VIEW_FAILED = 2;
    private static final int STATE_VIEW_ODDS_CHANGE = 4;

    /**
     * Message codes for timerHandler only. They share numbers with the view states but are only
     * used as Message.what.
     */
    private static final int STATE_ENQUIRY = 1;
    private static final int STATE_ENQUIRY_RETRY = 2;
    private static final int STATE_COUNT_DOWN = 3;
    /**
     * Limit on re-polls after "wait" replies. retryCount starts at 0 and fails once it is above
     * 15, so at most 16 re-polls 2000 ms apart are sent, unless the countdown ends first.
     */
    private static final int RETRY_COUNT = 15;
    
    /**
     * Filled by prepareBets and returned by getBetData.
     */
    public class BetSlipData {
        public String message;
        public ArrayList<BetDetail> bets;
    }

    /**
     * Drives the status polling and the retry countdown on the thread that built the dialog.
     * STATE_ENQUIRY_RETRY arrives 3000 ms after an order is accepted and starts at 6. A tick every
     * 1500 ms shows 5 down to 1, and the sixth tick reaches 0 and fails the bet about 12 s after
     * acceptance, unless a success or failure removes these messages first.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case STATE_ENQUIRY:
                    // Polls only once an order exists. Without an order the message does nothing
                    // and schedules nothing.
                    if (orderVo != null) {
                        MelnofenApi.getBetResponse(orderVo.id, apiHandler, "ApiHandleCheckOrderStatus");
                    }
                    break;
                case STATE_ENQUIRY_RETRY:
                    countdownSeconds = 6;
                    updateCountdown();
                    countdownText.setVisibility(View.VISIBLE);
                    timerHandler.sendEmptyMessageDelayed(STATE_COUNT_DOWN, 1500);
                    break;
                case STATE_COUNT_DOWN:
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        // Stops polling and pushes retryCount past the limit, so a "wait" reply
                        // already in flight takes the failure branch.
                        timerHandler.removeMessages(STATE_ENQUIRY);
                        setState(STATE_VIEW_FAILED);
                        retryCount = RETRY_COUNT + 1;
                        countdownText.setVisibility(View.GONE);
                        timerHandler.removeMessages(STATE_COUNT_DOWN);
                    } else {
                        updateCountdown();
                        timerHandler.sendEmptyMessageDelayed(STATE_COUNT_DOWN, 1500);
                    }
                    break;
            }
        }
    };

    /**
     * Resets the shared controls (close button shown, external button rows hidden), records the
     * state, then lays out views for that state. Any unknown value gets only the reset.
     */
    private void setState(int state) {
        closeButton.setVisibility(View.VISIBLE);
        leftButtonRow.setVisibility(View.GONE);
        rightButtonRow.setVisibility(View.GONE);
    	this.state = state;
        if (state == STATE_PLACING) {
            loadingView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            errorRow.setVisibility(View.VISIBLE);
            statusText.setText(getContext().getResources().getString(R.string.betslip_status_placing));
            updateAmounts(state);
        } else if (state == STATE_VIEW_PLACED) {
            // Each entry into the placed state asks for the Christmas banner. The reply decides
            // whether the pulsing icon appears.
            MelnofenApi.stubWithHandler(apiHandler, "4", "ApiHandleGetChristmasCheck");
            loadingView.setVisibility(View.GONE);
            // Only the retry path shows the title, the status icon and the lottery, win and share
            // texts, and hides the close button. The normal path hides the status icon and keeps
            // the close button.
            if (isRetry) {
                titleText.setVisibility(View.VISIBLE);
                stateRow.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                lotteryHintText.setVisibility(View.VISIBLE);
                lotteryText.setVisibility(View.VISIBLE);
                winHintText.setVisibility(View.VISIBLE);
                shareActionText.setVisibility(View.VISIBLE);
                // The record-flow row appears only when an order exists and its recordFlow flag is
                // false.
                if(orderVo != null && orderVo.recordFlow == false){
                    recordFlowRow.setVisibility(View.VISIBLE);
                }else{
                    recordFlowRow.setVisibility(View.GONE);
                }
            } else {
                titleText.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                stateRow.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }

            statusView.setBackground(getContext().getResources().getDrawable(R.drawable.betslip_status_success));
            errorText.setVisibility(View.GONE);
            errorRow.setVisibility(View.VISIBLE);
            updateAmounts(state);
            statusText.setText(getContext().getResources().getString(R.string.betslip_status_success));

            // With an active lottery, a stake at or above betMoney logs the satisfy event:
            // betMoney "500" with stake 600 logs Bang_Bet_Crazy_Satisfy, and stake 400 logs the
            // dissatisfy event. The lucky-info reply then decides what to show, and statusView
            // keeps the visibility set above.
            if(orderVo != null && orderVo.lotteryActive) {
            	if(!CommonUtils.isNullOrEmpty(lotteryConfig.betMoney) && stakeAmount >= Float.parseFloat(lotteryConfig.betMoney)) {
                    trackEvent("Bang_Bet_Crazy_Satisfy");
                } else {
                    trackEvent("Bang_Bet_Crazy_Dissatisfy");
                }
                MelnofenApi.getLuckyInfo(orderVo.id,apiHandler,"ApiHandleOrderBetLuckyInfo");
            } else {
            	statusView.setVisibility(View.VISIBLE);
            }

            // The recommend button appears only when the order allows it, has a nested order, and
            // user info is cached. Otherwise the button and the auto-predict row are hidden.
            if (orderVo != null && orderVo.recommend && orderVo.orderVo != null) {
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    recommendButton.setVisibility(View.VISIBLE);
                }
            } else {
                recommendButton.setVisibility(View.GONE);
                autoRow.setVisibility(View.GONE);
            }
        } else if (state == STATE_VIEW_FAILED) {
            loadingView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackground(getContext().getResources().getDrawable(R.drawable.betslip_status_error));
            errorText.setVisibility(View.VISIBLE);
            errorRow.setVisibility(View.GONE);
            updateAmounts(state);
            statusText.setText(getContext().getResources().getString(R.string.betslip_status_failed));
        } else if (state == STATE_VIEW_ODDS_CHANGE) {
            loadingView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackground(getContext().getResources().getDrawable(R.drawable.betslip_status_error));
            errorText.setVisibility(View.VISIBLE);
            errorRow.setVisibility(View.GONE);
            updateAmounts(state);
            statusText.setText(getContext().getResources().getString(R.string.betslip_status_failed));
        }
    }

    /**
     * Records the state, but only lays out views for an odds change. It shows the server message
     * as the status, a fixed explanation below it, swaps the close button for the close icon, and
     * shows both external button rows.
     */
    private void showMessageState(int state, String message) {
    	this.state = state;
        if (state == STATE_VIEW_ODDS_CHANGE) {
            loadingView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackground(getContext().getResources().getDrawable(R.drawable.betslip_status_error));
            errorText.setVisibility(View.VISIBLE);
            errorRow.setVisibility(View.GONE);
            statusText.setText(message);
            errorText.setText(getContext().getResources().getString(R.string.betslip_odds_change_info));
            closeButton.setVisibility(View.GONE);
            closeIcon.setVisibility(View.VISIBLE);
            leftButtonRow.setVisibility(View.VISIBLE);
            rightButtonRow.setVisibility(View.VISIBLE);
        }
    }

    private TextView lotteryText;
    private RelativeLayout lotteryRow;

    /**
     * Fills the countdown string resource with the current seconds, passed as a string.
     */
    private void updateCountdown() {
        countdownText.setText(String.format(getContext().getResources().getString(R.string.countdown), countdownSeconds + ""));
    }

    // 更新odds（当前可能是fail）
    private void updateOdds(ArrayList<BetDetail> betList) {
        for (BetDetail bet : betList) {
            String betId = BetSlipManager.buildKey(bet.producer + "", bet.eventId, bet.marketId, bet.specifiers, bet.outcomeId);
            if (bet.oddsStatus == 2) {
                BetSlipManager.setOdds(betId, (float) bet.realOdds);
            } else if (bet.oddsStatus == 1) {
                BetSlipManager.setOutcomeActive(betId, false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the pulse only if an earlier Christmas check built it and the icon is still
        // shown.
        if (christmasAnimator != null && christmasIcon.getVisibility() == View.VISIBLE) {
            christmasAnimator.start();
        }
    }
    
    @Override
    protected void onStop() {
		// Removes the WebSocket listener that showBet registered, so a pushed result can no longer
		// change the views once the dialog has stopped.
		WebSocketReceiver.removeBetResponseListener(orderStatusListener);
        if (christmasAnimator != null) {
            christmasAnimator.cancel();
        }
        super.onStop();
    }

    // 说明弹窗关闭按钮点击处理
    private View.OnClickListener popupCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnPopupClose:
                    if (popup != null && popup.isShowing())
                        popup.dismiss();
                    break;
            }
        }
    };

    /**
     * Each ApiHandle method treats arg1 == 1 as a delivered reply carrying an ApiResponse in obj,
     * and reads its result code. A reply with any other arg1 is mostly ignored, except for a
     * place-bet reply.
     */
    private Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Replies are routed by the "callback" string passed with each MelnofenApi call; an
            // unknown tag is dropped.
            String callback = data.getString("callback");
            if("ApiHandlePlaceBet".equals(callback)){
                ApiHandlePlaceBet(msg);
            } else if("ApiHandleCheckOrderStatus".equals(callback)){
                ApiHandleCheckOrderStatus(msg);
            } else if("ApiHandleGetChristmasCheck".equals(callback)){
                ApiHandleGetChristmasCheck(msg);
            } else if("ApiHandleGetChristmasClick".equals(callback)){
                ApiHandleGetChristmasClick(msg);
            } else if("ApiHandleOrderBetLuckyInfo".equals(callback)){
                ApiHandleOrderBetLuckyInfo(msg);
            } else if("ApiHandleRecommendAutomaticPredictTrue".equals(callback)){
                ApiHandleRecommendAutomaticPredictTrue(msg);
            } else if("ApiHandleRecommendAutomaticPredictFalse".equals(callback)){
                ApiHandleRecommendAutomaticPredictFalse(msg);
            }
        }
    };


    /**
     * Shows the lucky-draw card when the order earned prize money or free spins, and hides it for
     * an empty, failed or unexpected reply. A reply with arg1 other than 1 leaves the card as it
     * was.
     */
    public void ApiHandleOrderBetLuckyInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data instanceof LuckySpinInfo) {
                    LuckySpinInfo info = (LuckySpinInfo) data;
                    Double moneyLottery = info.getMoneyLottery();
                    List<String> luckySpins = info.getLuckySpins();
                    
                    if (moneyLottery > 0 || (luckySpins != null && luckySpins.size() > 0)) {
                        luckyContainer.setVisibility(View.VISIBLE);

                        int activeRowCount = 0; // 活动出现的行
                        // A stored preference switches the prize row to red text with coin icons
                        // and gives the card a red border.
                        boolean duringChristmasActivities = PrefsUtil.getBoolean2("DuringChristmasActivities", false);
                        if (moneyLottery > 0) {
                            // 有彩金显示金额行
                            moneyRow.setVisibility(View.VISIBLE);
                            activeRowCount++;
                            if(duringChristmasActivities) {
                                moneyText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_F35B5B));
                                coinIconLeft.setVisibility(View.VISIBLE);
                                coinIconRight.setVisibility(View.VISIBLE);
                            } else {
                                moneyText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_1FD488));
                                coinIconLeft.setVisibility(View.GONE);
                                coinIconRight.setVisibility(View.GONE);
                            }
                            // Money is formatted without decimals after float conversion, so
                            // 1500.0 shows as the currency unit after "+" and "1,500".
                            moneyText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.spin_wheel_times_text), "+" + CountryManager.getCurrencyUnit(), CommonUtils.formatFloatWithPattern(Float.parseFloat(moneyLottery+""), "#,##0")));
                        } else {
                            moneyRow.setVisibility(View.GONE);
                        }
                        if (luckySpins != null && luckySpins.size() > 0) {
                            // 有免费转盘显示免费转盘行
                            spinRow.setVisibility(View.VISIBLE);
                            activeRowCount++;
                            // One to three spins fill that many slots. With four or more, only the
                            // first two are shown and the third slot becomes a count: five spins
                            // show two names and "+3".
                            if (luckySpins.size() == 1) {
                                spin1Text.setText(luckySpins.get(0));
                                spin2Text.setVisibility(View.GONE);
                                spin3Text.setVisibility(View.GONE);
                                spinMoreText.setVisibility(View.GONE);
                            } else if (luckySpins.size() == 2) {
                                spin1Text.setText(luckySpins.get(0));
                                spin2Text.setText(luckySpins.get(1));
                                spin3Text.setVisibility(View.GONE);
                                spinMoreText.setVisibility(View.GONE);
                            } else if (luckySpins.size() == 3) {
                                spin1Text.setText(luckySpins.get(0));
                                spin2Text.setText(luckySpins.get(1));
                                spin3Text.setText(luckySpins.get(2));
                                spinMoreText.setVisibility(View.GONE);
                            } else {
                                spin1Text.setText(luckySpins.get(0));
                                spin2Text.setText(luckySpins.get(1));
                                spin3Text.setVisibility(View.GONE);
                                spinMoreText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.spin_wheel_times_text), "+", String.valueOf(luckySpins.size() - 2)));
                            }
                        } else {
                            spinRow.setVisibility(View.GONE);
                        }
                        // 根据活动出现的行应用不同的背景
                        if (duringChristmasActivities) {
                            // With one active row the single-activity border is used; with both
                            // the money and spin rows, the double border is used. Outside the
                            // Christmas period the card has no background.
                            if (activeRowCount == 1) {
                                luckyCard.setBackgroundResource(R.drawable.bg_lucky_card_red_border_single_activity);
                            } else {
                                luckyCard.setBackgroundResource(R.drawable.bg_lucky_card_red_border);
                            }
                        } else {
                            luckyCard.setBackground(null);
                        }

                    } else {
                        luckyContainer.setVisibility(View.GONE);
                        luckyCard.setBackground(null);
                    }
                } else {
                    luckyContainer.setVisibility(View.GONE);
                    luckyCard.setBackground(null);
                }
            } else {
                luckyContainer.setVisibility(View.GONE);
                luckyCard.setBackground(null);
            }
        }
    }

    // 接口返回数据处理
    public void ApiHandlePlaceBet(Message msg) {
        if (msg.arg1 == 1) {    // success
            try {
                ApiResponse data = (ApiResponse) msg.obj;
                // Clears the stored share-by code after any delivered reply, successful or not.
                PrefsUtil.putString("BOOKING_CODE_SHARE_BY_VALUE", "");
                if (isCallbackMode) {
                    if (data.result == 1) {
                        if (data.data instanceof String) {
                            String betId = (String) data.data;
                            if (callback != null) {
                                callback.onSuccess(betId);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(data.info);
                        }
                    }
                } else if (isRetry) {
                    switch (data.result) {
                        case 1:
                            // In retry mode, result 1 is already final, so the dialog goes
                            // straight to placed without polling.
                            if (data.data instanceof BetDetail) {
                                orderVo = (BetDetail) data.data;
                            }
                            setState(STATE_VIEW_PLACED);
                            break;
                        case 1103:
                            errorMessage = activity.getResources().getString(R.string.remove_order_info);
                            // Result 1103 updates slip odds or marks outcomes inactive from the
                            // returned list, then fails with a fixed message.
                            if (data.data instanceof ArrayList<?>) {
                                updateOdds((ArrayList<BetDetail>) data.data);
                            }
                            setState(STATE_VIEW_FAILED);
                            break;
                        case 1102:
                            try {
                                // Result 1102 uses the server info as a format string and inserts
                                // the minimum and maximum as text. With two %s placeholders,
                                // minAmount 10 and maxAmount 5000, both numbers appear in the
                                // message.
                                errorMessage = data.info;
                                if (data.data instanceof BetDetail) {
                                    BetDetail tmpAmount = (BetDetail) data.data;
                                    String minAmount = "" + tmpAmount.minAmount;
                                    String maxAmount = "" + tmpAmount.maxAmount;
                                    errorMessage = String.format(errorMessage, minAmount, maxAmount);
                                }
                                setState(STATE_VIEW_FAILED);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 1109:
                        case 1110:
                            if (data.data instanceof ArrayList) {
                                // Results 1109 and 1110 keep the returned bets for getBetData, set
                                // state to 3 and close the dialog. Callers can read that state
                                // after dismissal.
                                prepareBets(data.info, (ArrayList<BetDetail>) data.data);
                            }
                            state = 3;

                            dismiss();
                            break;
                        case 5001:
                        	errorMessage = data.info;
                        	// Only retry mode handles 5001, by showing the odds-change layout with
                        	// the server message. In normal mode this code falls to the default
                        	// failure.
                        	showMessageState(STATE_VIEW_ODDS_CHANGE, errorMessage);
                        	break;
                        default:
                            errorMessage = data.info;
                            setState(STATE_VIEW_FAILED);
                            break;
                    }
                } else {
                    switch (data.result) {
                        case 1:
                            if (data.data instanceof BetDetail) {
                                orderVo = (BetDetail) data.data;
                            }
                            // Normal acceptance polls the status at once and starts the 3000 ms
                            // countdown, which fails the bet unless a success or failure arrives
                            // first.
                            setState(STATE_PLACING);
                            timerHandler.sendEmptyMessage(STATE_ENQUIRY);
                            timerHandler.sendEmptyMessageDelayed(STATE_ENQUIRY_RETRY, 3000);
                            break;
                        case 1103:
                            errorMessage = activity.getResources().getString(R.string.remove_order_info);
                            if (data.data instanceof ArrayList<?>) {
                                updateOdds((ArrayList<BetDetail>) data.data);
                            }
                            setState(STATE_VIEW_FAILED);
                            break;
                        case 1102:
                            try {
                                errorMessage = data.info;
                                if (data.data instanceof BetDetail) {
                                    BetDetail tmpAmount = (BetDetail) data.data;
                                    String minAmount = "" + tmpAmount.minAmount;
                                    String maxAmount = "" + tmpAmount.maxAmount;
                                    errorMessage = String.format(errorMessage, minAmount, maxAmount);
                                }
                                setState(STATE_VIEW_FAILED);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 1109:
                        case 1110:
                            if (data.data instanceof ArrayList) {
                                prepareBets(data.info, (ArrayList<BetDetail>) data.data);
                            }
                            state = 3;

                            dismiss();
                            break;
                        default:
                            errorMessage = data.info;
                            setState(STATE_VIEW_FAILED);
                            break;
                    }
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 241);
            }
        } else {    // fail
            timerHandler.sendEmptyMessageDelayed(STATE_ENQUIRY_RETRY, 3000);
        }
    }

    // 自动预测开关相关2个方法
    public void ApiHandleRecommendAutomaticPredictTrue(Message msg) {
        applyAutoPredict(msg, true);
    }

    public void ApiHandleRecommendAutomaticPredictFalse(Message msg) {
        applyAutoPredict(msg, false);
    }

    /**
     * On a successful reply, stores the chosen auto-predict flag in the cached user info and saves
     * it again through UserUtils.login as JSON. With no cached user, nothing is saved.
     */
    private void applyAutoPredict(Message msg, boolean desired) {
        if (msg.arg1 == 1) {    // success
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    userInfo.automaticPredict = desired;
                    UserUtils.login(JSON.toJSONString(userInfo));
                }
            }
        }
    }

    // 查看下注结果接口返回处理
    public void ApiHandleCheckOrderStatus(Message msg) {
        if (msg.arg1 == 1) {    // success
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                if (data.data instanceof OutcomeStatus) {
                    OutcomeStatus outcome = (OutcomeStatus) data.data;
                    if ("success".equals(outcome.status)) {
                        countdownText.setVisibility(View.GONE);
                        timerHandler.removeMessages(STATE_ENQUIRY);
                        timerHandler.removeMessages(STATE_ENQUIRY_RETRY);
                        timerHandler.removeMessages(STATE_COUNT_DOWN);
                        setState(STATE_VIEW_PLACED);
                    } else if ("wait".equals(outcome.status)) {
                        // Each "wait" re-polls after 2000 ms and stays in the placing layout. The
                        // countdown keeps running during "wait" replies, so failure comes from
                        // whichever limit is reached first.
                        if (retryCount > RETRY_COUNT) {
                            timerHandler.removeMessages(STATE_ENQUIRY);
                            setState(STATE_VIEW_FAILED);
                        } else {
                            setState(STATE_PLACING);
                            timerHandler.sendEmptyMessageDelayed(STATE_ENQUIRY, 2000);
                            retryCount++;
                        }
                    } else {
                        countdownText.setVisibility(View.GONE);
                        errorMessage = outcome.reason;
                        timerHandler.removeMessages(STATE_ENQUIRY_RETRY);
                        timerHandler.removeMessages(STATE_COUNT_DOWN);
                        setState(STATE_VIEW_FAILED);
                    }
                } else {
                    countdownText.setVisibility(View.GONE);
                    errorMessage = "Error";
                    timerHandler.removeMessages(STATE_ENQUIRY_RETRY);
                    timerHandler.removeMessages(STATE_COUNT_DOWN);
                    setState(STATE_VIEW_FAILED);
                }
            } else {
                countdownText.setVisibility(View.GONE);
                errorMessage = data.info;
                timerHandler.removeMessages(STATE_ENQUIRY_RETRY);
                timerHandler.removeMessages(STATE_COUNT_DOWN);
                setState(STATE_VIEW_FAILED);
            }
        }
    }

    // 圣诞活动查询接口返回处理
    public void ApiHandleGetChristmasCheck(Message msg) {
        if (msg.arg1 == 1) {    // success
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                if (data.data instanceof BannerInfo) {
                    BannerInfo bannerInfo = (BannerInfo) data.data;
                    bannerUrl = bannerInfo.getBannerUrlApp();
                    christmasState = bannerInfo.getCode();

                    String imageUrl = bannerInfo.getImageUrl();

                    // 检查Activity和icon状态
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                    if (christmasIcon == null || activity==null) {
                        return;
                    }

                    // Codes 1 and 2 show the loaded image with a pulse that scales from 1.0 to 1.2
                    // and back over 600 ms, repeating forever. Any other code hides the icon.
                    if (christmasState == 1 || christmasState == 2) {
                        christmasIcon.setVisibility(View.VISIBLE);
                        if (activity != null) {
                            Glide.with(activity)
                                    .load(imageUrl) // an Image Url
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(christmasIcon);
                        }
                        // 添加脉冲动画
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(christmasIcon, "scaleX", 1.0f, 1.2f, 1.0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(christmasIcon, "scaleY", 1.0f, 1.2f, 1.0f);
                        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                        scaleX.setRepeatMode(ObjectAnimator.RESTART);
                        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                        scaleY.setRepeatMode(ObjectAnimator.RESTART);
                        // Cancels the previous pulse, so repeated checks never run two animations
                        // on the icon.
                        if (christmasAnimator != null) {
                            christmasAnimator.cancel();
                        }
                        AnimatorSet animatorSet = new AnimatorSet();
                        christmasAnimator = animatorSet;
                        animatorSet.play(scaleX).with(scaleY).after(0);
                        animatorSet.setDuration(600);
                        animatorSet.start();
                    } else {
                        christmasIcon.setVisibility(View.GONE);
                    }

                }
            }
        }
    }
    // 圣诞活动点击接口
    public void ApiHandleGetChristmasClick(Message msg) {
        if (msg.arg1 == 1) {    // success
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {
                if (data.data instanceof String) {
                    String result = (String)data.data;
                    String info = data.info;
                    if (!CommonUtils.isNullOrEmpty(result) && result.equals("1")) {
                        christmasState = 2;
                        if(activity== null || activity.isDestroyed() || activity.isFinishing()) return;
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("title", "Catch Santas WIN Bonus");
                        intent.putExtra("url", bannerUrl);
                        activity.startActivity(intent);
                    } else {
                        if(!CommonUtils.isNullOrEmpty(info)) {
                            ToastUtil.showMessage(info);
                        }
                    }
                }
            }
        }
    }

    // 回调处理接口
    private BetResponseListener orderStatusListener = new BetResponseListener() {
        @Override
        public void onBetResponse(OutcomeStatus outcome) {
            if ("success".equals(outcome.status)) {
                countdownText.setVisibility(View.GONE);
                timerHandler.removeMessages(STATE_ENQUIRY);
                timerHandler.removeMessages(STATE_ENQUIRY_RETRY);
                timerHandler.removeMessages(STATE_COUNT_DOWN);
                setState(STATE_VIEW_PLACED);
            } else if ("fail".equals(outcome.status)) {
                countdownText.setVisibility(View.GONE);
                timerHandler.removeMessages(STATE_ENQUIRY);
                timerHandler.removeMessages(STATE_ENQUIRY_RETRY);
                timerHandler.removeMessages(STATE_COUNT_DOWN);
                errorMessage = outcome.reason;
                setState(STATE_VIEW_FAILED);
            }
        }
    };
    
    /**
     * A zero or negative bonus leaves the bonus row as it was.
     */
    public void setBonus(float bonus) {
    	bonusAmount = bonus;
    	if (bonusAmount > 0) {
    		bonusRow.setVisibility(View.VISIBLE);
		    bonusText.setText("+"+CommonUtils.formatMoney(bonus));
    	}
    }
    
    public void setCallback(BetCallback betCallback) {
    	callback = betCallback;
    }
    
    /**
     * Entry point after construction. It stores the slip values, resets retryCount and sends the
     * request. In normal mode it also registers the push listener, shows the placing layout and
     * shows the dialog before sending. The summary rows are filled after submission, and isRetry
     * doubles as the bonus-endpoint flag.
     */
    public void showBet(boolean callbackMode, ArrayList<BetSlipItem> bets, int numBets, float stake, float lotteryAmount, String shareText, int betType, int couponId, int couponBatchId, float payAmount, float exciseTax, int[] amountLimits, LuckyDraw luckyConfig, String shareLabel, boolean hasShareLabel, boolean isRetry) {
    	this.bets = bets;
        stakeAmount = stake;
        this.numBets = numBets;
        this.lotteryAmount = lotteryAmount;
        this.shareText = shareText;
        this.betType = betType;
        this.couponId = couponId;
        this.couponBatchId = couponBatchId;
        this.payAmount = payAmount;
        this.exciseTax = exciseTax;
        retryCount = 0;
        this.amountLimits = amountLimits;
        
        isCallbackMode = callbackMode;
        this.lotteryConfig = luckyConfig;
        this.isRetry = isRetry;
        if (isCallbackMode) {
			submitBet(isRetry);
        } else {
        	WebSocketReceiver.addBetResponseListener(orderStatusListener);
        	setState(STATE_PLACING);
            show();
            submitBet(isRetry);
        }
        if(betAmountText!=null) {
            // Always shows stake minus exciseTax, for any country: stake 100 with tax 15 shows
            // "85.00".
            betAmountText.setText(amountFormat.format(stake - exciseTax));
        }
        // this.shareLabel is the view, and the parameter with the same name is its text. The
        // country check below sets shareRow's visibility again, so its choice replaces this one.
        if(this.shareLabel!=null) {
            if(hasShareLabel) {
                this.shareLabel.setText(shareLabel);
            } else {
                shareRow.setVisibility(View.GONE);
            }
        }
        // Only country "ke" on a first submission shows the lottery, share and fee rows. Retries
        // and every other country hide all three.
        if(UserUtils.getCountry().equals("ke") && !isRetry) {
            lotteryRow.setVisibility(View.VISIBLE);
            shareRow.setVisibility(View.VISIBLE);
            feeRow.setVisibility(View.VISIBLE);
        } else {
            lotteryRow.setVisibility(View.GONE);
            shareRow.setVisibility(View.GONE);
            feeRow.setVisibility(View.GONE);
        }
    }
    
    /**
     * Used only in callback mode. onSuccess receives the String data of a result-1 reply, and
     * onError receives the server info for any other result.
     */
    public interface BetCallback {
    	public void onSuccess(String betId);
    	
    	
    	public void onError(String message);
    }
    
    /**
     * Null unless a place-bet reply with result 1109 or 1110 carried a bet list.
     */
    public BetSlipData getBetData() {
    	return betData;
    }

    /**
     * Returns the last recorded view state, including the value 3 set before a 1109 or 1110
     * dismissal.
     */
    public int getState() {
        return state;
    }
    /**
     * Returns the order's lottery total only when an order exists and lotteryAdd parses to an
     * integer above zero; otherwise it returns null. A non-integer lotteryAdd throws
     * NumberFormatException.
     */
    public String getLotteryTotal(){
        if(orderVo != null && Integer.parseInt(orderVo.lotteryAdd) > 0){
            return orderVo.lotteryTotal;
        }else{
            return null;
        }
    }

    /**
     * Logs a satisfy or dissatisfy click event using the same stake-versus-betMoney test as
     * setState. It opens the order's lottery URL through the deep-link handler when one is set,
     * then always dismisses.
     */
    private void claimLottery() {
        if(!CommonUtils.isNullOrEmpty(lotteryConfig.betMoney) && stakeAmount >= Float.parseFloat(lotteryConfig.betMoney)) {
            trackEvent("Bang_Bet_Crazy_Satisfy_Click");
        } else {
            trackEvent("Bang_Bet_Crazy_Dissatisfy_Click");
        }
        // 跳转到转盘领取奖励
        if(!CommonUtils.isNullOrEmpty(orderVo.lotteryUrl)){
            DeepLinkHandler.openUrl(activity, orderVo.lotteryUrl);
        }
        dismiss();
    }

    private void trackEvent(String eventName){
        // Firebase gets the event name with the channel name added after an underscore. AppsFlyer
        // gets the plain name with an empty value map.
        analytics.logEvent(eventName + "_" +CommonUtils.getChannelName(), new Bundle());
        AppsFlyerLib.getInstance().logEvent(MyApp.appInstance, eventName, new HashMap<String, Object>());
    }
}
