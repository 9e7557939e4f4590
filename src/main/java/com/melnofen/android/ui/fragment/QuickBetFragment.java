/*
 * Runs the quick bet slip: it turns the bets held in BetSlipManager into editable rows, totals
 * their stakes, applies a chosen coupon or sport bonus, and sends the user to login, to deposit or
 * to a confirm dialog when they place the bet. Data starts in initBetSlip. Its API replies come
 * back through apiHandler and are dispatched by name to the public ApiHandle methods, and the
 * coupon reply or the logged-out path ends in loadBetSlip, which rebuilds the rows. After that,
 * each stake edit, odds push or gift choice runs refreshSummaryOrigin, which recomputes the totals
 * and finishes in refreshDisplay and updateHeight. The betSlipItems list is one object shared with
 * the adapter and the BetSlip request, so it is changed in place and never reassigned.
 */
package com.melnofen.android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.bet.BetSlipListener;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.BonusCalculator;
import com.melnofen.android.bet.CouponCalculator;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.model.ApiMessagesResponse;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetDetail;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlip;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.BonusWallet;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.model.CouponList;
import com.melnofen.android.model.KeyValueItem;
import com.melnofen.android.model.LuckyDraw;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.adapter.BetListAdapter2;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.recevier.PushMessageListener;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.BetSlipGiftDialogActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.ItemListPopup;
import com.melnofen.android.widget.dialog.BaseDialog;
import com.melnofen.android.widget.dialog.BetSlipDialog;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.action.NoticeDialog;
import com.melnofen.android.widget.keyboardbuble.KeyTipPopup;
import com.melnofen.android.widget.runnumber.NumberAnimTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.fastjson.JSON;

/**
 * Fragment shown either inside a QuickBetWindow or inside the slip screen. In the slip screen
 * window is null, and steps that only make sense in a window either check for null or swallow the
 * resulting exception.
 */
@AutoRegister
public class QuickBetFragment extends BaseFragment {

    /**
     * Fifteen highlight colors that nextColor hands out in palette order to events with more than
     * one bet in the slip. Events with a single bet keep white.
     */
    public static final String[] betColors = {
            "#FAAAB7", "#FFC5A8", "#FFDE5C", "#B0F562",
            "#73FA85", "#6BF2D7", "#9DD0FC", "#BDB3FC", "#E2ACFC", "#FCAEE5",
            "#FCACCF", "#83E8F7", "#6EF5AD", "#FCB0A9", "#A9BAFC"};

    /**
     * Hosting quick bet window, set through setWindow and null when the fragment lives in the slip
     * screen. It is used for resizing, for dismissing after a removal or a placed bet, and as the
     * launcher for the gift screen.
     */
    private QuickBetWindow window = null;

    private RelativeLayout placeBetButton, bonusRow, bonusPanel;

    private LinearLayout lotteryBar;

    private TextView lotteryText, luckyDrawText, couponDeductionView;

    private ListView betListView;

    private BetListAdapter2 betAdapter = null;

    /**
     * Rows shown by the list, one per bet in BetSlipManager. The same list object is given to the
     * adapter and to betRequest, so the code clears and refills it rather than assigning a new
     * list, and the others see each change.
     */
    private ArrayList<BetSlipItem> betSlipItems = new ArrayList<>();

    /**
     * Maps an event id to a hex color for the row stripes. It is shared with the adapter and
     * filled by rebuildColors.
     */
    private HashMap<String, String> colorByEvent = new HashMap<>();

    /**
     * Cleared whenever loadBetSlip rebuilds the rows.
     */
    private HashMap<String, Integer> countByEvent = new HashMap<>();

    /**
     * Calculation type. Only 0 is summed in refreshSummaryOrigin and accepted by getValidBets, and
     * syncBetType copies it into the calculator.
     */
    private int betType = 0;

    /**
     * totalStake and maxStake are the two values betConfig.totalStakes returns for the valid rows;
     * their gap is shown as the duty deduction. availableBalance is what the bet will take after
     * any coupon or bonus, and placeBetOrLogin compares it with the wallet or bonus balance.
     */
    private float totalStake, maxStake, availableBalance;

    private String countryCode = UserUtils.getCountry();

    private TextView potentialWinText, totalText, bonusTypeText;

    private TextView stakeAmountText, couponNameText, bonusAmountText;

    private TextView oddsText, totalPayoutText, deductionText;

    private NumberAnimTextView totalAmountView;

    private LinearLayout bonusLayout, bonusHint,
            lotteryHint, emptyLayout, giftLayout;

    private TextView emptyText, giftText, giftTitle, giftSubtitle,
            couponTitle, couponSubtitle, couponHintText, couponValueText,
            couponInfoText, couponNoteText;

    /**
     * betCount is the selection count from betConfig, refreshed on each summary. fixedStake is set
     * through setBetType and, when nonzero, replaces the saved and per-outcome stakes in
     * loadBetSlip.
     */
    private int betCount,fixedStake;

    /**
     * Shared configuration from BetSlipHolder, read in onCreateView. It supplies the stake limits,
     * recommended stakes and currency, plus the stake, tax and profit calculations.
     */
    private BonusCalculator betConfig = null;

    /**
     * Money text with grouping and two decimals, so 1234.5 becomes 1,234.50.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    /**
     * Last coupon amount worked out by refreshDisplay. updateCouponText formats it into the
     * deduction line.
     */
    private float couponDeduction;

    private TextView refreshOddsButton, clearAllButton;

    /**
     * Becomes false when a push changes odds or activity, or when the confirm dialog ends in state
     * 2. While it is false, placeBetOrLogin returns without doing anything, until the refresh-odds
     * button sets it back to true.
     */
    private boolean oddsUpToDate = true;

    private Timer refreshTimer;

    /**
     * Dialogs below are built on first use and kept for reuse, so their fixed texts and listeners
     * are set only once.
     */
    private BaseDialog confirmDialog;

    private MessageDialog2 limitDialog = null;

    private MessageDialog2 giftDialog = null;

    private BetSlipDialog betConfirmDialog = null;

    /**
     * Coupon and bonus calculator bound to betRequest in initBetSlip. It is also handed to the
     * gift screen through a static field.
     */
    private CouponCalculator betSlip = null;

    /**
     * Request model that holds the rows, the config, the chosen coupon or sport bonus and the
     * totals. submitBet reads its coupon and bonus ids.
     */
    private BetSlip betRequest = null;

    /**
     * Receives each API reply started here on the looper of the thread that created the fragment,
     * and routes it by callback name.
     */
    public Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };

    /**
     * Lottery and bonus data from DataCache, null until ApiHandleBonus succeeds.
     * refreshSummaryOrigin checks its lotteryActive flag, and submitBet passes it to the confirm
     * dialog.
     */
    private LuckyDraw bonusInfo = null;

    /**
     * Swaps the window from its content layout to the fragment container. loadBetSlip posts this
     * one second after the rows are built. Any failure, such as a null window in the slip screen,
     * is swallowed.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                window.getContentLayout().setVisibility(View.GONE);
                window.getFragmentContainer().setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Called with whether a coupon can be used. When none can, it logs an event, then redraws the
     * coupon area either way.
     */
    private BetSlipListener giftCallback = new BetSlipListener() {
        @Override
        public void onChanged(boolean couponAvailable) {
            if (!couponAvailable) {
                logEvent("Betslip_NoGifts");
            }
            refreshDisplay();
        }
    };

    /**
     * Row remove button; the view's tag holds the row index. The bet is removed from
     * BetSlipManager and from the row list, the adapter shifts its selection, and an open quick
     * bet window is dismissed. Errors are logged, not thrown.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            try {
                logEvent("Betslip_Remove");
                int position = (int) v.getTag();
                BetSlipManager.
                        removeBet(betSlipItems.get(position).betId);
                betSlipItems.remove(position);
                betAdapter.adjustSelectionForRemoval(position);
                if (window != null && window.getDialog() != null
                        && window.getDialog().isShowing()) {
                    window.dismiss();
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 233);
            }
        }
    };

    /**
     * Stake field tap. It passes position + 1 to the adapter's selection and resizes the window
     * for the expanded row.
     */
    private View.OnClickListener stakeClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            logEvent("Betslip_Stake");
            int position = (int) v.getTag();
            betAdapter.setSelectedPosition(position + 1, false);
            updateHeight();
        }
    };

    /**
     * Input callbacks from the list rows: collapsing the selection, entering a stake, and the key
     * tip bubble shown on long press.
     */
    private ClickHandler betItemListener = new ClickHandler() {
        @Override
        public void onSelect(int position) {
            betAdapter.resetSelection(false);
            updateHeight();
        }

        @Override
        public void onEvent(int position, String value, int id) {
            // Each stake edit first resets the manager flags, then stores the text both in the row
            // and in BetSlipManager, so the two stay in step.
            BetSlipManager.resetFlags();
            betSlipItems.get(position).stake = value;
            BetSlipManager.
                    setStake(betSlipItems.get(position).betId, value);
            betAdapter.notifyDataSetChanged();
            // The calculator's pending state is reset before the totals are recomputed with the
            // new stake.
            betSlip.resetPending();
            refreshSummary();
        }

        @Override
        public void onViewClick(View parent, String text) {
            if (keyboardBubble != null) {
                keyboardBubble.hideContent();
            }
        }

        @Override
        public void onViewLongClick(View parent, String text) {
            if (keyboardBubble != null) {
                keyboardBubble.setMessage(text);
                keyboardBubble.revealContent();
                if (keyboardBubble.isShowing()) {
                    keyboardBubble.update(parent,
                            -CommonUtils.dpToPx(
                                    MyApp.appInstance,
                                    4.5f),
                            -CommonUtils.dpToPx(
                                    MyApp.appInstance,
                                    90f),
                            CommonUtils.dpToPx(
                                    MyApp.appInstance,
                                    48f),
                            CommonUtils.dpToPx(
                                    MyApp.appInstance,
                                    48f));
                } else {
                    keyboardBubble.showBelow(parent,
                            -CommonUtils.dpToPx(
                                    MyApp.appInstance,
                                    4.5f));
                }
            }
        }
    };

    private NoticeDialog bonusDialog = null;



    /**
     * Buttons of the sport bonus dialog built in placeBetOrLogin. The tag tells which variant was
     * built: betCount>1 for several selections, betCount=1 for one.
     */
    private View.OnClickListener dialogClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_first) {
                        if (view.getTag() instanceof String) {
                            String tag = (String) view.getTag();
                            // With several selections, the first button drops the sport bonus and
                            // recomputes the totals without it.
                            if ("betCount>1".equals(tag)) {
                                betSlip.applySportBonus(null);
                                refreshSummaryOrigin();
                            } else if ("betCount=1".equals(tag)) {
                                // With one selection, the first button sets every stake to the
                                // full bonus balance in both the rows and BetSlipManager,
                                // recomputes, and then tries to place the bet again.
                                BonusWallet bonus =
                                        betSlip.getBetSlip().sportBonus;
                                availableBalance = (float) bonus.balance;
                                for (BetSlipItem item : betSlipItems) {
                                    item.stake = bonus.balance + "";
                                    BetSlipManager.
                                            setStake(item.betId,
                                                    bonus.balance + "");
                                }
                                if (betAdapter != null) {
                                    betAdapter.notifyDataSetChanged();
                                }
                                refreshSummary();
                                // refreshSummary has already recomputed availableBalance through
                                // refreshDisplay, and totalStake is aligned to it before the
                                // second attempt.
                                totalStake = availableBalance;
                                placeBetOrLogin();
                            }
                        }
                        if (bonusDialog != null) {
                            bonusDialog.dismiss();
                        }
                    } else if (view.getId() == R.id.btn_second) {
                        if (view.getTag() instanceof String) {
                            String tag = (String) view.getTag();
                            // The second button of either variant opens the gift screen so the
                            // user can pick another coupon or bonus.
                            if ("betCount>1".equals(tag) ||
                                    "betCount=1".equals(tag)) {
                                logEvent("Betslip_Check_Bonus");
                                Intent intent = new Intent(
                                        getActivity(), BetSlipGiftDialogActivity.class);
                                intent.putExtra(
                                        "isCanUseBonusCoupon", true);
                                // The gift screen reads the calculator through a static field
                                // rather than the intent. selectBonusExtra is false when a coupon
                                // is chosen and true when a sport bonus is chosen or available;
                                // otherwise it is not set. The result comes back through the
                                // window (or the slip screen) with request code 2.
                                BetSlipGiftDialogActivity.sharedBetSlip = betSlip;
                                if (betSlip != null &&
                                        betSlip.getBetSlip().coupon != null) {
                                    intent.putExtra(
                                            BetSlipGiftDialogActivity.
                                                    selectBonusExtra, false);
                                } else if ((betSlip != null &&
                                        (betSlip.getBetSlip().sportBonus != null ||
                                                (betSlip.getBetSlip().sportBonus == null &&
                                                        betSlip.hasSportBonuses())))) {
                                    intent.putExtra(
                                            BetSlipGiftDialogActivity.
                                                    selectBonusExtra, true);
                                }
                                startGiftScreen(intent);
                            }
                        }
                        if (bonusDialog != null) {
                            bonusDialog.dismiss();
                        }
                    } else if (view.getId() == R.id.btn_third) {
                        if (view.getTag() instanceof String) {
                            String tag = (String) view.getTag();
                            // Only the single-selection variant has a third button. Like the first
                            // button of the multi-selection variant, it drops the sport bonus.
                            if ("betCount=1".equals(tag)) {
                                betSlip.applySportBonus(null);
                                refreshSummaryOrigin();
                            }
                        }
                        if (bonusDialog != null) {
                            bonusDialog.dismiss();
                        }
                    }
                }
            };

    /**
     * Buttons of the bet confirm dialog. The left row drops the sport bonus and recomputes; the
     * right row opens the gift screen with the same selection extra as the bonus dialog, then
     * closes the confirm dialog.
     */
    private View.OnClickListener betConfirmClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.left_button_row) {
                        betSlip.applySportBonus(null);
                        refreshSummaryOrigin();
                        if (betConfirmDialog != null) {
                            betConfirmDialog.dismiss();
                        }
                    } else if (view.getId() == R.id.right_button_row) {
                        logEvent("Betslip_Check_Bonus");
                        Intent intent = new Intent(
                                getActivity(), BetSlipGiftDialogActivity.class);
                        intent.putExtra(
                                "isCanUseBonusCoupon", true);
                        BetSlipGiftDialogActivity.sharedBetSlip = betSlip;
                        if (betSlip != null &&
                                betSlip.getBetSlip().coupon != null) {
                            intent.putExtra(
                                    BetSlipGiftDialogActivity.
                                            selectBonusExtra, false);
                        } else if ((betSlip != null &&
                                (betSlip.getBetSlip().sportBonus != null ||
                                        (betSlip.getBetSlip().sportBonus == null &&
                                                betSlip.hasSportBonuses())))) {
                            intent.putExtra(
                                    BetSlipGiftDialogActivity.
                                            selectBonusExtra, true);
                        }
                        startGiftScreen(intent);
                        if (betConfirmDialog != null) {
                            betConfirmDialog.dismiss();
                        }
                    }
                }
            };

    /**
     * Accepts the pushed odds. Each row takes the current odds of its outcome, and rows whose
     * outcome is no longer found keep their old value. The stale flag is cleared so betting is
     * allowed again, and the list is redrawn and resized.
     */
    private View.OnClickListener refreshOddsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oddsUpToDate = true;
            for (BetSlipItem item : betSlipItems) {
                BetSelection selection =
                        BetSlipManager.findOutcome(item.betId);
                if (selection != null) {
                    item.odds = selection.odds;
                }
            }
            updateOddsWarning();
            betAdapter.notifyDataSetChanged();
            CommonUtils.setListViewHeight(betListView, false);
        }
    };

    /**
     * Clears every bet from BetSlipManager and from the rows. It then recomputes colors, list
     * height, totals and warnings, and closes an open quick bet window. Exceptions are only
     * printed.
     */
    private View.OnClickListener clearAllListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BetSlipManager.clearAllBets();
                        betSlipItems.clear();
                        rebuildColors();
                        betAdapter.notifyDataSetChanged();
                        CommonUtils.setListViewHeight(betListView, false);
                        refreshSummaryOrigin();
                        updateOddsWarning();
                        if (window != null && window.getDialog() != null
                                && window.getDialog().isShowing()) {
                            window.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Tap on the coupon row or the potential-win text. Logged-in users get the gift screen; for
     * guests placeBetOrLogin shows the login prompt instead.
     */
    private View.OnClickListener checkGiftListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (UserUtils.isLogin()) {
                            logEvent("Betslip_CheckGifts");
                            Intent intent = new Intent(
                                    getActivity(), BetSlipGiftDialogActivity.class);
                            intent.putExtra(
                                    "isCanUseBonusCoupon", true);
                            BetSlipGiftDialogActivity.sharedBetSlip = betSlip;
                            if (betSlip != null &&
                                    betSlip.getBetSlip().coupon != null) {
                                intent.putExtra(
                                        BetSlipGiftDialogActivity.
                                                selectBonusExtra, false);
                            } else if ((betSlip != null &&
                                    (betSlip.getBetSlip().sportBonus != null ||
                                            (betSlip.getBetSlip().sportBonus == null &&
                                                    betSlip.hasSportBonuses())))) {
                                intent.putExtra(
                                        BetSlipGiftDialogActivity.
                                                selectBonusExtra, true);
                            }
                            startGiftScreen(intent);
                        } else {
                            placeBetOrLogin();
                        }
                    } catch (Exception ignored) {
                    }
                }
            };

    /**
     * Buttons of the gift dialog from showGiftDialog. The action button's tag is the BetSlipData
     * listing the bets that block the coupon. Each of those bets is removed from BetSlipManager
     * and from the rows before colors, title, type, list and totals are refreshed.
     */
    private View.OnClickListener giftDialogListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_action:
                            for (BetDetail detail :
                                    ((BetSlipDialog.BetSlipData) view.getTag()).bets) {
                                BetSlipManager.removeBet(detail.betId);
                                betSlipItems.remove(indexOfBet(detail.betId));
                            }
                            rebuildColors();
                            ((BetSlipActivity) getActivity()).updateLoginTitle();
                            syncBetType();
                            betAdapter.notifyDataSetChanged();
                            CommonUtils.setListViewHeight(betListView, false);
                            refreshSummary();
                            giftDialog.dismiss();
                            break;
                        // Cancel only closes the dialog and then falls through to the empty
                        // default.
                        case R.id.btn_cancel:
                            giftDialog.dismiss();
                        default:
                            break;
                    }
                }
            };

    /**
     * Rows for the help popup. Each of the five source lists holds at most one key/value row,
     * updated in place: duty deduction, payout, win range, coupon tax and coupon amount.
     * summaryItems is the joined list.
     */
    private ArrayList<KeyValueItem> summaryItems, winItems, couponItems, stakeItems, payoutItems, bonusItems;

    /**
     * Popup shown above the help icon, listing the summary rows.
     */
    private ItemListPopup summaryPopup;

    private ImageView helpIcon;

    /**
     * Key tip bubble shown when a stake key is long-pressed and hidden when it is tapped.
     */
    private KeyTipPopup keyboardBubble;

    private View divider, bonusDivider;

    private LinearLayout oddsRow;

    /**
     * Deposit prompt texts filled by ApiHandleMessageList.
     */
    private String depositBubble, firstDepositSill,emptyAccountGuide;

    /**
     * Push listener registered in onCreate and removed in onDestroy. Match status and odds changes
     * are written into BetSlipManager, and when it reports a change the rows are redrawn, the
     * totals recomputed and the odds marked stale. Market removal and best odds pushes are
     * ignored.
     */
    private PushMessageListener oddsListener = new PushMessageListener() {
        @Override
        public void onMatchStatus(MatchStatusProto.MatchStatus status) {
            // Acts only when setActiveByMatch returns true, so a status push that changes nothing
            // triggers no redraw.
            if (BetSlipManager.setActiveByMatch(
                    status.getEventId(), status.getActive())) {
                betAdapter.notifyDataSetChanged();
                oddsUpToDate = false;
                refreshSummaryOrigin();
                updateOddsWarning();
            }
        }

        @Override
        public void onOddsChange(
                OddsChangeNoticeProto.OddsChangeNoticeList oddsChanges) {
            boolean displayChanged = false;
            for (OddsChangeNoticeProto.OddsChangeNotice notice : oddsChanges.getListList()) {
                // The key joins producer, event, market, specifiers and outcome id. The boolean
                // results are ORed across the batch, so one refresh covers all notices in it.
                boolean oddsChanged = BetSlipManager.setOdds(BetSlipManager.buildKey("" + notice.getProducer(), notice.getEventId(), "" + notice.getMarketId(), notice.getSpecifiers(), notice.getId()), (float) notice.getOdds());
                displayChanged |= oddsChanged;
            }
            if (displayChanged) {
                oddsUpToDate = false;
                refreshSummaryOrigin();
                updateOddsWarning();
                betAdapter.notifyDataSetChanged();
                CommonUtils.setListViewHeight(betListView, false);
            }
        }

        @Override
        public void onRemoveMarket(
                BetEventNoticeProto.BetEventNoticeList removeState) {
        }

        @Override
        public void onBestOdds(
                BestOddsChangeNoticeProto.BestOddsChangeNoticeList bestOddsChanges) {
        }
    };

    /**
     * Opens the confirm dialog with the current totals. The dialog is made once. Its dismiss
     * listener reads the final state: state 1 clears the slip and reloads bets, state 2 marks the
     * odds stale, and state 3 opens the gift dialog with the returned bet data.
     */
    private void submitBet() {

        if (betConfirmDialog == null) {
            betConfirmDialog = new BetSlipDialog(getActivity(), betConfirmClickListener);
            betConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (betConfirmDialog.getState() == 1) {
                        try {
                            // In state 1, an optional lottery total is posted as event 54, every
                            // bet is cleared, event 18 is posted, the window is closed and
                            // MainActivity reloads bets and messages. Any exception in this
                            // sequence is swallowed.
                            if (betConfirmDialog.getLotteryTotal() != null) {
                                Message message = new Message();
                                message.obj = betConfirmDialog.getLotteryTotal();
                                message.what = 54;
                                EventBusHelper.sendEvent(message);
                            }
                            BetSlipManager.clearAllBets();
                            Message message = new Message();
                            message.what = 18;
                            EventBusHelper.sendEvent(message);
                            if (window != null && window.getDialog() != null
                                    && window.getDialog().isShowing()) {
                                window.dismiss();
                            }
                            MainActivity activity = (MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class);
                            activity.loadBetsAndMessages();
                        } catch (Exception ex) {
                        }

                    } else if (betConfirmDialog.getState() == 2) {
                        oddsUpToDate = false;
                        refreshSummaryOrigin();
                        updateOddsWarning();
                        betAdapter.notifyDataSetChanged();
                        CommonUtils.setListViewHeight(betListView, false);
                    } else if (betConfirmDialog.getState() == 3) {
                        BetSlipDialog.BetSlipData betData = betConfirmDialog.getBetData();
                        showGiftDialog(betData);
                    }
                }
            });
        }

        // The profit text currently shown in totalText is passed to the dialog as its prefix.
        String prefix = totalText.getText().toString();
        int couponId = 0, couponBatchId = 0;
        // A selected coupon supplies the coupon and batch ids, and a type 6 coupon also passes its
        // reduce amount as the bonus. A sport bonus then overrides both ids with its flow and
        // batch numbers.
        if (betRequest.coupon != null && betRequest.coupon.isSelect()) {
            couponId = betRequest.coupon.getCouponId();
            couponBatchId = betRequest.coupon.getCouponBatchId();

            if (betRequest.coupon.getType() == 6) {
                betConfirmDialog.setBonus(betRequest.coupon.getReduceAmount());
            }

        }
        if (betRequest.sportBonus != null) {
            couponId = betRequest.sportBonus.bonusFlow;
            couponBatchId = betRequest.sportBonus.bonusBatch;
        }


        float exciseTax;
        // Duty is the gap between the two totals. For example, totalStake 100 and maxStake 93 give
        // 7.
        exciseTax = totalStake - maxStake;

        betConfirmDialog.showBet(false, betSlipItems,
                betCount, totalStake, 0f, prefix, betType,
                couponId, couponBatchId, availableBalance,
                exciseTax,
                betConfig.getBetLimits(), bonusInfo,
                couponDeductionText,
                betConfig.hasTaxRate(), betRequest.sportBonus != null);
    }

    /**
     * Rows that count toward the totals. The bet id must be nonempty and map to a non-null event
     * in BetSlipManager, that event and its outcome must both be active, betType must be 0, and
     * the stake must parse to at least the lower bet limit. With a limit of 1, a stake of 0.5, an
     * empty stake or "." is left out.
     */
    private ArrayList<BetSlipItem> getValidBets() {
        ArrayList<BetSlipItem> items = new ArrayList<>();
        try {
            for (BetSlipItem item : betSlipItems) {
                BetSelection selection = BetSlipManager.
                        findOutcome(item.betId);
                if(!CommonUtils.isNullOrEmpty(item.betId)&&BetSlipManager.getBets().containsKey(item.betId)&&BetSlipManager.getBets().get(item.betId)!=null){
                    if (selection != null &&
                            BetSlipManager.getBets().get(item.betId).active &&
                            selection.active && betType == 0 &&
                            !CommonUtils.isNullOrEmpty(item.stake) && !item.stake.equals(".") &&
                            Float.parseFloat(item.stake) >= betConfig.
                                    getBetLimits()[0]) {
                        items.add(item);
                    }
                }
            }
        } catch (NumberFormatException ex) {
            CommonUtils.logError(ex, 433);
        }
        return items;
    }

    /**
     * Position of the row with this bet id, or -1 when no row matches.
     */
    private int indexOfBet(String betId) {
        for (int i = 0; i < betSlipItems.size(); i++) {
            if (betSlipItems.get(i).betId.equals(betId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Coupon deductions of the selected coupon: [0] the amount taken off the stake,
     * [1] the reduce amount of a type 6 coupon, [2] the reduce amount of other coupons.
     */
    private float[] getCouponDeduction() {
        // Only one slot is filled, chosen by the coupon kind. All three stay zero when no coupon
        // is selected.
        float[] totals = {0f, 0f, 0f};
        if (betRequest.coupon != null &&
                betRequest.coupon.isSelect()) {
            // Cost-deducting coupons of type 3 or 5 take off the smaller of the stake total and
            // the reduce amount. With totalStake 30, maxStake 25 and a reduce amount of 50, that
            // gives 30; under country ke with excise deduction 0 it is capped at maxStake, giving
            // 25. As a side effect, totalStake and maxStake are recomputed here.
            if ((betRequest.coupon.getType() == 3 || betRequest.coupon.getType() == 5) &&
                    betRequest.coupon.getCostDeduction() == 1) {
                ArrayList<BetSlipItem> items = getValidBets();
                float[] bounds = betConfig.
                        totalStakes(items);
                totalStake = bounds[0];
                maxStake = bounds[1];
                float deduct = totalStake <= betRequest.coupon.getReduceAmount() ? totalStake : betRequest.coupon.getReduceAmount();
                if ((betRequest.coupon.getExciseDeduction() == 0) && (UserUtils.getCountry().equalsIgnoreCase("ke")))
                    if (deduct > maxStake) {
                        deduct = maxStake;
                    }
                totals[0] = deduct;

            } else if (betRequest.coupon.getType() == 6) {
                totals[1] = betRequest.coupon.getReduceAmount();
            } else {
                totals[2] = betRequest.coupon.getReduceAmount();
            }
        }
        return totals;
    }

    /**
     * Binds a new calculator and request to the shared rows and config. Logged-in users fetch
     * deposit messages, coupons and sport bonuses, and their rows are built when the coupon reply
     * arrives. Guests get their rows at once. Lottery data is requested in both cases.
     */
    private void initBetSlip() {
        betSlip = new CouponCalculator();
        betRequest = new BetSlip();
        betRequest.betSlipItems = betSlipItems;
        betRequest.country = betConfig;
        betSlip.setBetSlip(betRequest);
        if (UserUtils.isLogin()) {

            MelnofenApi.getMessagesByKeys(apiHandler ,new ArrayList<>(), "deposit", "ApiHandleMessageList");

            MelnofenApi.getCouponList(UserUtils.getToken(),
                    "1", apiHandler, "ApiHandleGetCoupon");
            MelnofenApi.listUserBonus(apiHandler, "ApiHandleGetBonus");
        } else {
            loadBetSlip();
        }
        DataCache.loadBonus(apiHandler, "ApiHandleBonus");
    }

    /**
     * One-button notice built on first use. Its title holds the stake range, made from the
     * currency unit with the lower and upper bet limits joined by a dash. That text is set only
     * when the dialog is first created.
     */
    private void showLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new MessageDialog2(getContext(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            limitDialog.dismiss();
                        }
                    });
            limitDialog.rightButton.setVisibility(View.GONE);
            limitDialog.setLeftButtonText("OK");
            limitDialog.titleText.setGravity(Gravity.LEFT);
            limitDialog.leftButton.setBackgroundColor(Color.WHITE);
            limitDialog.leftButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.reward_color));
            String range = betConfig.getCurrencyUnit() +
                    CommonUtils.formatMoney(
                            betConfig.getBetLimits()[0]) + "-"
                    + betConfig.getCurrencyUnit() +
                    CommonUtils.formatMoney(
                            betConfig.getBetLimits()[1]);
            limitDialog.setTitleText(String.format(
                    MyApp.appInstance.getResources().getString(
                            R.string.bet_count_exceeded), range));
        }
        limitDialog.show();
    }

    /**
     * Lists the blocking events as the title, one per line, and shows the server message. It
     * stores the data on the right button for giftDialogListener and puts the bet count into that
     * button's label.
     */
    private void showGiftDialog(BetSlipDialog.BetSlipData betData) {
        if (giftDialog == null) {
            giftDialog = new MessageDialog2(getContext(), giftDialogListener);
            giftDialog.setLeftButtonText(
                    MyApp.appInstance.getResources()
                            .getString(R.string.gift_cancel_bet));
            giftDialog.detailText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            giftDialog.titleText.setTextColor(
                    MyApp.appInstance.getResources()
                            .getColor(R.color.firecracker));
        }
        StringBuilder builder = new StringBuilder();
        for (BetDetail detail : betData.bets) {
            builder.append(detail.eventName).append("\n");
        }
        giftDialog.rightButton.setTag(betData);
        giftDialog.titleText.setText(builder.toString());
        giftDialog.setDetailText(betData.message);
        giftDialog.setRightButtonText(String.format(
                MyApp.appInstance.getResources().
                        getString(R.string.remove_bets),
                betData.bets.size()));
        giftDialog.show();
    }

    private void refreshSummary() {
        refreshSummaryOrigin();
    }

    /**
     * The refresh-odds button follows oddsUpToDate. The clear button shows how many bets in
     * BetSlipManager are inactive, so 5 bets with 3 active gives 2, and it hides at 0.
     */
    private void updateOddsWarning() {
        if (!oddsUpToDate) {
            refreshOddsButton.setVisibility(View.VISIBLE);
        } else {
            refreshOddsButton.setVisibility(View.GONE);
        }

        int diff = BetSlipManager.size() - BetSlipManager.countActive();
        if (diff == 0) {
            clearAllButton.setVisibility(View.GONE);
        } else {
            clearAllButton.setText(
                    String.format(
                            MyApp.appInstance.
                                    getResources().
                                    getString(R.string.fast_bet_clear_button),
                            diff));
            clearAllButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each event its color. The event's first bet stores white, a second bet replaces white
     * with nextColor, and later bets keep that color. With bets A1 and A2 on event A and B1 on
     * event B, A gets a palette color and B stays white; which event is colored first follows the
     * map's iteration order.
     */
    private void rebuildColors() {
        colorByEvent.clear();
        ArrayList<Map.Entry<String, MatchEvent>> dataGroup = new ArrayList<>(BetSlipManager.getBets().entrySet());

        for (Map.Entry<String, MatchEvent> match : dataGroup) {
            MatchEvent event = match.getValue();
            if (colorByEvent.containsKey(event.id)) {
                if (colorByEvent.get(event.id).equals("#FFFFFF")) {
                    colorByEvent.put(event.id, nextColor());
                }
            } else {
                colorByEvent.put(event.id, "#FFFFFF");
            }
        }
        Log.i("ee", colorByEvent.size() + "");
    }

    /**
     * Pushes the fragment's betType into the calculator when the two differ. It runs before the
     * rows are built and after bets are removed.
     */
    private void syncBetType() {
        int type = betSlip.getBetSlip().betType;
        if (type != betType) {
            betSlip.applyBetType(betType);
        }
    }

    /**
     * The fixed part is in dp: 85 with the coupon row shown or 49 without, plus 24 when the bonus
     * layout shows, plus 48. With both shown that is 157 dp, which is converted to pixels and
     * added to the measured list height. Outside a window it does nothing, and errors are logged.
     */
    private void updateHeight() {
        try {
            if (window != null) {
                int listHeight = CommonUtils.setListViewHeight(betListView, false);
                int layoutHeight = (bonusRow.getVisibility() == View.VISIBLE ? 85 : 49);
                if (bonusLayout.getVisibility() == View.VISIBLE) {
                    layoutHeight += 24;
                }
                layoutHeight += 48;
                window.setWindowHeight(CommonUtils.dpToPx(MyApp.appInstance, layoutHeight) + listHeight);
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 232);
        }
    }

    /**
     * Each reply carries a callback name in its data. The public method of that name taking a
     * Message is found by reflection and invoked, so the ApiHandle methods must stay public and
     * keep their names and signature. After the call, an arg1 of -4 closes every activity above
     * MainActivity. Failures are logged by kind.
     */
    private void handleApiMessage(Message message) {
        String callback = message.getData().getString("callback");
        try {
            Method method = getClass().getMethod(callback, Message.class);
            method.invoke(this, message);
            if (message.arg1 != -2) {
                if (message.arg1 == -4) {
                    ActivityStack.getInstance()
                            .finishAbove(MainActivity.class);
                }
            }
        } catch (NoSuchMethodException ex) {
            CommonUtils.logError(ex, 216);
        } catch (InvocationTargetException ex) {
            CommonUtils.logError(ex, 217);
        } catch (IllegalAccessException ex) {
            CommonUtils.logError(ex, 218);
        } catch (Exception ex) {
            CommonUtils.logError(ex, 219);
        }
    }

    /**
     * Hands every coupon, gift and lottery view, together with the current lottery data, to a
     * shared helper with its flag set to true.
     */
    private void updateBonusViews() {
        CommonUtils.
                updateBetSlipViewWithFlag(
                        bonusLayout, bonusHint, lotteryHint,
                        giftLayout, giftTitle, giftSubtitle, emptyText, giftText, couponTitle,
                        couponSubtitle, couponHintText,
                        couponValueText, couponInfoText,
                        couponNoteText, bonusInfo, true);
    }

    /**
     * An arg1 of 1 marks a successful reply. The lottery bar shows when lotteryActive is set, with
     * the currency and the bet money in its hint; missing bet money fills in an empty string. The
     * draw text shows only when luckyDrawNum is "2". Height and gift views are refreshed
     * afterwards.
     */
    public void ApiHandleBonus(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            bonusInfo = (LuckyDraw) response.data;

            bonusInfo.initRules();
            if (bonusInfo.lotteryActive) {
                lotteryBar.setVisibility(View.VISIBLE);
                lotteryText.setText(String.format(
                        MyApp.appInstance.getResources().getString(
                                R.string.lottery_activity_hint),
                        CountryManager.getCurrencyUnit(),
                        !CommonUtils.isNullOrEmpty(bonusInfo.betMoney) ? bonusInfo.betMoney : ""));
                if (!CommonUtils.isNullOrEmpty(bonusInfo.luckyDrawNum) && bonusInfo.luckyDrawNum.equals("2")) {
                    luckyDrawText.setVisibility(View.VISIBLE);
                } else {
                    luckyDrawText.setVisibility(View.GONE);
                }
            } else {
                lotteryBar.setVisibility(View.GONE);
            }
            updateHeight();
            updateBonusViews();
        }
    }

    /**
     * Keeps the sport bonus list only when the reply succeeds and its data is a list, then redraws
     * the coupon area so the bonus hint can appear.
     */
    public void ApiHandleGetBonus(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data != null && data instanceof ArrayList) {
                    ArrayList<BonusWallet> bonuses = (ArrayList<BonusWallet>) data;
                    betSlip.setSportBonuses(bonuses);
                    refreshDisplay();
                }
            }
        }
    }

    /**
     * Each coupon computes its amount before the list goes to the calculator, and the request is
     * bound again. Success, a failed result and a failed reply all end in loadBetSlip, so the rows
     * are built whatever the reply.
     */
    public void ApiHandleGetCoupon(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                CouponList coupons = (CouponList) response.data;
                for (Coupon coupon : coupons.couponVos) {
                    coupon.applyAmount();
                }
                betSlip.setCoupons(coupons.couponVos);
                betSlip.setBetSlip(betRequest);
                loadBetSlip();
            } else {
                loadBetSlip();
            }
        } else {
            loadBetSlip();
        }
    }



    /**
     * Stores three deposit prompt texts from a successful reply. An empty text leaves the earlier
     * value in place.
     */
    public void ApiHandleMessageList(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1 && response.data != null) {
                ApiMessagesResponse messagesResponse = (ApiMessagesResponse) response.data;
                if (!TextUtils.isEmpty(messagesResponse.getMessages().getDepositButtonBubble()))
                    depositBubble = messagesResponse.getMessages().getDepositButtonBubble();
                if (!TextUtils.isEmpty(messagesResponse.getMessages().getFirstDepositSill()))
                    firstDepositSill = messagesResponse.getMessages().getFirstDepositSill();
                if (!TextUtils.isEmpty(messagesResponse.getMessages().getEmptyAccountFirstDepositGuide()))
                    emptyAccountGuide = messagesResponse.getMessages().getEmptyAccountFirstDepositGuide();
            }
        }
    }


    /**
     * On success, the user info is serialized with fastjson and saved through UserUtils.login.
     */
    public void ApiHandleUserInfo(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                UserUtils.login(JSON.toJSONString((UserInfo) response.data));
            }
        }
    }

    /**
     * Does nothing on success. A failed reply or result throws, which reaches handleApiMessage as
     * an InvocationTargetException and is only logged there.
     */
    public void ApiHandlerDepositKenya(Message message) {

        if (message.arg1 != 1) {
            throw new NullPointerException();
        }
        ApiResponse response = (ApiResponse) message.obj;

        if (response.result != 1) {
            throw new NullPointerException();
        }

    }
    /**
     * couponDeductionText is the tax text built in refreshSummaryOrigin and sent to the confirm
     * dialog. stakeString and lastStakeText are the new and previous stake texts that the total
     * animation runs between.
     */
    private String couponDeductionText;
    private String stakeString;
    private String lastStakeText;

    /** Opens the gift screen (request code 2) through the quick bet window, or the slip screen that holds this fragment. */
    private void startGiftScreen(Intent intent) {
        if (window != null) window.startActivityForResult(intent, 2); else getActivity().startActivityForResult(intent, 2);
    }

    /**
     * The gift screen's answer: result 1 (a coupon) saves the stake, then recalculates the totals, then updates the
     * coupon text; result 2 (a bonus) only recalculates the totals.
     */
    public void onGiftScreenResult(int resultCode) {
        if (resultCode == 1) {
            saveStakeText();
            recalculateTotals();
            updateCouponText();
        } else if (resultCode == 2) {
            recalculateTotals();
        }
    }

    /**
     * Animates the total from the text saved by saveStakeText to the current stake text, then
     * shows the deduction line. A type 6 coupon hides the line and shows its reduce amount as a
     * bonus instead. Other coupons show couponDeduction, and with no coupon the line is hidden.
     */
    public void updateCouponText() {
        try {
            if (betRequest.coupon != null) {
                stakeString = stakeAmountText.getText().toString();
                totalAmountView.
                        setPrefixString(MyApp.appInstance.getResources().
                                getString(R.string.currency_text));
                totalAmountView.setNumberString(lastStakeText, stakeString);

                boolean isOld = ((betRequest.coupon.getType() == 3 ||
                        betRequest.coupon.getType() == 5) &&
                        betRequest.coupon.getCostDeduction() == 1);

                if (isOld) {
                    couponDeductionView.setVisibility(View.VISIBLE);
                    couponDeductionView.setText(
                            String.format(MyApp.appInstance.getResources()
                                            .getString(R.string.fast_bet_deduction),
                                    moneyFormat.format(couponDeduction)));
                } else if (betRequest.coupon.getType() == 6) {
                    couponDeductionView.setVisibility(View.GONE);

                    potentialWinText.setText(
                            String.format(MyApp.appInstance.getResources().
                                            getString(R.string.total_bonus_placeholder),
                                    moneyFormat.format(betRequest.coupon.getReduceAmount())));
                } else {
                    couponDeductionView.setVisibility(View.VISIBLE);
                    couponDeductionView.setText(
                            String.format(MyApp.appInstance.getResources()
                                            .getString(R.string.fast_bet_deduction),
                                    moneyFormat.format(couponDeduction)));
                }
            } else {
                couponDeductionView.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the rows from BetSlipManager in the order the bets were added, then recolors,
     * recomputes totals, updates warnings, redraws and resizes. A second later it shows the
     * fragment in the window.
     */
    public void loadBetSlip() {
        syncBetType();

        ArrayList<Map.Entry<String, MatchEvent>> dataGroup = new ArrayList<>(BetSlipManager.getBets().entrySet());
        Collections.sort(dataGroup, new Comparator<Map.Entry<String, MatchEvent>>() {
            @Override
            public int compare(Map.Entry<String, MatchEvent> o1, Map.Entry<String, MatchEvent> o2) {
                // A bet with no recorded add time counts as 0, so it sorts before timed bets.
                Number t1 = BetSlipManager.getAddTimes().get(o1.getKey());
                Number t2 = BetSlipManager.getAddTimes().get(o2.getKey());
                return Long.compare(t1 == null ? 0L : t1.longValue(),
                        t2 == null ? 0L : t2.longValue());
            }
        });
        betSlipItems.clear();
        countByEvent.clear();
        String defaultStake;
        // The default stake is fixedStake when nonzero. Otherwise it is the saved per-bet stake
        // raised to at least the first recommended stake, so a saved 5 with a recommended 10 gives
        // 10.
        if (fixedStake != 0) {
            defaultStake = fixedStake + "";
        } else {
            defaultStake = PrefsUtil.getString2(
                    "sp_betslip_per_stake_String", betConfig.getRecommendedStakes()[0] + "");
            if (Double.parseDouble(defaultStake) < betConfig.getRecommendedStakes()[0]) {
                defaultStake = betConfig.getRecommendedStakes()[0] + "";
            }
        }

        for (Map.Entry<String, MatchEvent> item : dataGroup) {

            BetSlipItem entry = new BetSlipItem();
            entry.betId = item.getKey();
            entry.stake = defaultStake;
            entry.countryInstance = betConfig;
            BetSelection outcome = BetSlipManager.findOutcome(entry.betId);
            entry.odds = outcome.odds;
            // An outcome's own nonzero stake overrides the default, unless a fixed stake is set.
            if (!CommonUtils.isNullOrEmpty(outcome.stake) && Float.parseFloat(outcome.stake) != 0.00f && !(fixedStake > 0)) {
                entry.stake = outcome.stake;
            }
            betSlipItems.add(entry);
        }

        // Without a tax rate, the total odds row is hidden.
        if (!betConfig.hasTaxRate()) {
            oddsRow.setVisibility(View.GONE);
        }

        rebuildColors();
        refreshSummaryOrigin();
        updateOddsWarning();
        betAdapter.notifyDataSetChanged();
        CommonUtils.setListViewHeight(betListView, false);

        // Delayed message to refreshHandler that shows this fragment in the window once the list
        // is filled.
        refreshHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Snapshot taken before recalculating, so updateCouponText can animate from the old total.
     */
    public void saveStakeText() {
        lastStakeText = stakeAmountText.getText().toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removePushListener in onDestroy.
        WebSocketReceiver.addPushListener(oddsListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        betConfig = BetSlipHolder.getInstance();
        View view = inflater.inflate(
                R.layout.fragment_fast_bet, null);
        // BetSlipManager flags are reset each time the view is built, before any totals are
        // computed.
        BetSlipManager.resetFlags();
        bonusItems = new ArrayList<>();
        summaryItems = new ArrayList<>();
        stakeItems = new ArrayList<>();
        payoutItems = new ArrayList<>();
        winItems = new ArrayList<>();
        couponItems = new ArrayList<>();

        summaryPopup = new ItemListPopup(getContext(), summaryItems);

        keyboardBubble = new KeyTipPopup(getContext());
        helpIcon = view.findViewById(R.id.img_quick_help);
        lotteryBar = view.findViewById(R.id.lay_lottery_hint);
        lotteryText = view.findViewById(R.id.txt_lottery_hint);
        couponDeductionView = view.findViewById(R.id.coupon_deduction);
        luckyDrawText = view.findViewById(R.id.ly_draw_text);
        bonusLayout = view.findViewById(R.id.lay_lottery_bonus);
        bonusHint = view.findViewById(R.id.lay_lottery_bonus_hint);
        giftTitle = view.findViewById(R.id.txt_gift_users);
        giftSubtitle = view.findViewById(R.id.txt_gift_remarks);
        bonusHint.setVisibility(View.GONE);
        lotteryHint = view.findViewById(R.id.lay_lottery_hint_text);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyText = view.findViewById(R.id.tv_empty_tip);
        emptyLayout.setVisibility(View.GONE);
        giftText = view.findViewById(R.id.txt_gift_hint);

        giftText.setVisibility(View.VISIBLE);
        giftLayout = view.findViewById(R.id.lay_gift_hint_text);
        couponTitle = view.findViewById(R.id.txt_coupon_title);
        couponSubtitle = view.findViewById(R.id.txt_coupon_subtitle);

        giftLayout.setVisibility(View.GONE);
        couponHintText = view.findViewById(R.id.txt_coupon_hint);
        couponValueText = view.findViewById(R.id.txt_coupon_value);
        couponInfoText = view.findViewById(R.id.txt_coupon_info);
        couponNoteText = view.findViewById(R.id.txt_coupon_note);
        couponNoteText = view.findViewById(R.id.txt_coupon_note);
        bonusDivider = view.findViewById(R.id.betslip_bonus_separator);

        bonusDivider.setVisibility(View.GONE);
        bonusLayout.setOnClickListener(null);
        betListView = view.findViewById(R.id.bs_llist_view);
        oddsText = view.findViewById(R.id.txt_odds);
        totalPayoutText = view.findViewById(R.id.txt_potential_payout);

        oddsRow = view.findViewById(R.id.lay_total_odds);
        deductionText = view.findViewById(R.id.txt_deduction);

        totalText = view.findViewById(R.id.betslip_txt_total_text);

        bonusTypeText = view.findViewById(R.id.txt_bonus_type);
        refreshOddsButton = view.findViewById(R.id.bs_btn_refresh_odds);
        refreshOddsButton.setOnClickListener(refreshOddsListener);

        totalAmountView = view.findViewById(R.id.betslip_txt_total_amount);
        stakeAmountText = view.findViewById(R.id.txt_stake_amount);
        clearAllButton = view.findViewById(R.id.bs_btn_clear_all);
        clearAllButton.setOnClickListener(clearAllListener);
        couponNameText = view.findViewById(R.id.txt_coupon_name);
        bonusAmountText = view.findViewById(R.id.txt_lottery_amount);
        divider = view.findViewById(R.id.gold_separator);

        bonusPanel = view.findViewById(R.id.lay_bonus_panel);

        bonusRow = view.findViewById(R.id.bs_row_bonus);
        bonusRow.setOnClickListener(checkGiftListener);
        potentialWinText = view.findViewById(R.id.txt_potential_winnings);
        potentialWinText.setOnClickListener(checkGiftListener);
        placeBetButton = view.findViewById(R.id.betslip_ly_place_bet);
        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeBetOrLogin();
            }
        });


        // The adapter gets the same row list and color map objects, so later in-place changes only
        // need notifyDataSetChanged.
        betAdapter = new BetListAdapter2(getContext(), betListView);
        betAdapter.setBetSlipMode(true);
        betAdapter.setItems(betSlipItems);
        betAdapter.setColorMap(colorByEvent);
        betAdapter.setDisplayMode(betType);
        betAdapter.setItemClickListener(removeClickListener);
        betAdapter.setStakeClickListener(stakeClickListener);
        betAdapter.setInputListener(betItemListener);
        betListView.setAdapter(betAdapter);
        // Runs after the adapter is set, because loadBetSlip, which guests reach at once, notifies
        // the adapter.
        initBetSlip();
        // The help icon shows only for country ke. refreshSummaryOrigin repeats this check, and
        // the sport bonus view hides the icon.
        if (UserUtils.getCountry().equals("ke"))
            helpIcon.setVisibility(View.VISIBLE);
        else
            helpIcon.setVisibility(View.GONE);

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup lists the stake, payout, win, coupon tax and coupon amount rows in
                // that order, and opens only when at least one exists.
                summaryItems.clear();
                summaryItems.addAll(stakeItems);
                summaryItems.addAll(payoutItems);
                summaryItems.addAll(winItems);
                summaryItems.addAll(couponItems);
                summaryItems.addAll(bonusItems);
                summaryPopup.setItems(summaryItems);
                if (summaryItems.size() > 0)
                    summaryPopup.showAboveShifted(helpIcon);
            }
        });

        return view;
    }

    /**
     * Stores the value as fixedStake, which takes effect on the next loadBetSlip.
     */
    public void setBetType(int betType) {
        fixedStake = betType;
    }

    /**
     * Resizes at once. Before the view exists, updateHeight catches and logs the failure.
     */
    public void setWindow(QuickBetWindow window) {
        this.window = window;
        updateHeight();
    }

    /**
     * Redraws the coupon area from the current totals. With a sport bonus, the stake is charged to
     * the bonus, the row shows the bonus name and the colors change. Otherwise the selected coupon
     * decides the charged amount, the deduction text and the popup's coupon row.
     */
    public void refreshDisplay() {
        if (betRequest.sportBonus != null) {
            // With a sport bonus the charge equals the whole stake, and the bonus covers it.
            availableBalance = totalStake;
            totalAmountView.setText(getResources().getString(R.string.sport_bonus_balance));
            potentialWinText.setTextColor(getResources().getColor(R.color.winning_text_color));
            potentialWinText.setText(betConfig.getCurrencyUnit() + " " + moneyFormat.format(availableBalance));
            bonusAmountText.setVisibility(View.GONE);
            couponNameText.setText(CommonUtils.isNullOrEmpty(betRequest.sportBonus.name) ? MyApp.appInstance.getResources().getText(R.string.no_coupon) : betRequest.sportBonus.name);
            helpIcon.setVisibility(View.GONE);

            placeBetButton.setBackgroundResource(R.color.pink_text);
            totalAmountView.setTextColor(
                    MyApp.appInstance.getResources().
                            getColor(R.color.reward_color));
            bonusTypeText.setText(MyApp.appInstance.
                    getResources().getString(R.string.sport_bonus));

            lotteryBar.setVisibility(View.GONE);
            refreshOddsButton.setBackgroundResource(R.color.pink_text);
            clearAllButton.setBackgroundResource(R.color.pink_text);
            refreshOddsButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.reward_color));
            clearAllButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.reward_color));

            if (betAdapter != null) {
                betAdapter.setEmptyState(true);
                betAdapter.notifyDataSetChanged();
            }
            bonusLayout.setVisibility(View.GONE);
        } else {
            couponNameText.setText(MyApp.appInstance.getResources().getText(R.string.no_coupon));
            bonusLayout.setVisibility(View.VISIBLE);
            refreshOddsButton.setBackgroundResource(R.color.t_white);
            clearAllButton.setBackgroundResource(R.color.t_white);
            refreshOddsButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.winning_text_color));
            clearAllButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.winning_text_color));

            bonusTypeText.setText(MyApp.appInstance.getResources().getString(R.string.coupon_title));
            if (betAdapter != null) {
                betAdapter.setEmptyState(false);
                betAdapter.notifyDataSetChanged();
            }
            // A coupon the calculator rejects for the current slip is dropped before anything is
            // shown.
            if (!betSlip.isCouponUsable(betRequest.coupon)) {
                betSlip.applyCoupon(null);
            }
            bonusItems.clear();
            bonusRow.setVisibility(View.VISIBLE);
            // With no coupon or no stake, the charge is the full stake, and the hint invites the
            // user to pick a bonus or a coupon.
            if (betRequest.coupon == null || totalStake <= 0f) {
                availableBalance = totalStake;
                totalAmountView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.fast_bet_total_text), moneyFormat.format(availableBalance)));
                stakeAmountText.setText(availableBalance + "");
                this.potentialWinText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.firecracker));
                if (betSlip != null && betSlip.hasSportBonuses()) {
                    potentialWinText.setText(MyApp.appInstance.getResources().getString(R.string.click_to_use_coupons));
                } else {
                    // countAvailableCoupons returns two counts for this selection count. When the
                    // second is 0 the coupon row hides; otherwise the first decides between the
                    // manage hint and the none-available hint.
                    int[] couponCount = betSlip.countAvailableCoupons(betCount);
                    if (couponCount[1] == 0) {
                        bonusRow.setVisibility(View.GONE);
                    } else if (couponCount[0] > 0) {
                        potentialWinText.setText(MyApp.appInstance.getResources().getString(R.string.need_manage_coupons));
                    } else {
                        potentialWinText.setText(MyApp.appInstance.getResources().getString(R.string.no_coupons_available));
                    }
                }
                bonusAmountText.setVisibility(View.GONE);
            }

            else if (betRequest.coupon.isSelect()) {
                if (betSlip != null) {
                    // The calculator's reduce amount for the coupon is stored on the request for
                    // the branch below.
                    betRequest.couponTotal = betSlip.calculateReduceAmount(betRequest.coupon);
                }
                potentialWinText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.winning_text_color));
                boolean oldCoupon = (betRequest.coupon.getType() == 3 || betRequest.coupon.getType() == 5)
                        && betRequest.coupon.getCostDeduction() == 1;

                // Cost-deducting coupons lower the charged total directly; a stake of 30 with a
                // deduction of 25 shows 5.
                if (oldCoupon) {
                    potentialWinText.setTextColor(getResources().getColor(R.color.winning_text_color));
                    float[] bounds = getCouponDeduction();
                    final float couponDeduction = bounds[0];
                    this.couponDeduction = couponDeduction;
                    totalAmountView.setText(String.format(getResources().getString(R.string.fast_bet_total_text), moneyFormat.format(totalStake - couponDeduction)));
                    stakeAmountText.setText(totalStake - couponDeduction + "");
                    this.potentialWinText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.coupon_deduction_amount), moneyFormat.format(couponDeduction)));
                    if (bonusItems.size() > 0) {
                        bonusItems.get(0).itemKey = MyApp.appInstance.getResources().getString(R.string.fast_bet_coupon_text);
                        bonusItems.get(0).itemValue = "-" + moneyFormat.format(couponDeduction);
                    } else {
                        KeyValueItem valueItem = new KeyValueItem();
                        valueItem.itemKey = MyApp.appInstance.getResources().getString(R.string.fast_bet_coupon_text);
                        valueItem.itemValue = "-" + moneyFormat.format(couponDeduction);
                        bonusItems.add(valueItem);
                    }
                } else if (betRequest.coupon.getType() == 6) {
                    totalAmountView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.fast_bet_total_text), moneyFormat.format(totalStake)));
                    stakeAmountText.setText(totalStake + "");
                    potentialWinText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.total_bonus_placeholder), moneyFormat.format(betRequest.coupon.getReduceAmount())));
                    couponDeduction = betRequest.coupon.getReduceAmount();
                    if (bonusItems.size() > 0) {
                        bonusItems.get(0).itemKey = MyApp.appInstance.getResources().getString(R.string.fast_bet_coupon_text);
                        bonusItems.get(0).itemValue = moneyFormat.format(betRequest.coupon.getReduceAmount()) + "";
                    } else {
                        KeyValueItem valueItem = new KeyValueItem();
                        valueItem.itemKey = MyApp.appInstance.getResources().getString(R.string.fast_bet_coupon_text);
                        valueItem.itemValue = moneyFormat.format(betRequest.coupon.getReduceAmount()) + "";
                        bonusItems.add(valueItem);
                    }
                } else {
                    // Other coupons pay up to maxStake. With maxStake 100 and couponTotal 30 the
                    // refund is 70, so with totalStake 110 the charge is 10 + 70 = 80 and the
                    // coupon pays 30. A couponTotal of 120 clamps the refund to 0, which charges
                    // 10 and shows 100 paid.
                    float refund = maxStake - betRequest.couponTotal;
                    if (refund <= 0f) {
                        refund = 0f;
                    }
                    availableBalance = (totalStake - maxStake) + refund;
                    float toPay = refund > 0f ? betRequest.couponTotal : maxStake;
                    totalAmountView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.fast_bet_total_text), moneyFormat.format(availableBalance)));
                    stakeAmountText.setText(availableBalance + "");
                    potentialWinText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.coupon_deduction_amount), moneyFormat.format(toPay)));
                    couponDeduction = toPay;
                }
            } else {
                availableBalance = totalStake;
                potentialWinText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.winning_text_color));
                totalAmountView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.fast_bet_total_text), moneyFormat.format(totalStake)));
                stakeAmountText.setText(totalStake + "");
                if (betSlip != null && betSlip.hasSportBonuses()) {
                    potentialWinText.setText(MyApp.appInstance.getResources().getString(R.string.click_to_use_coupons));
                } else {
                    int[] couponCount = betSlip.countAvailableCoupons(betCount);
                    if (couponCount[1] == 0) {
                        bonusRow.setVisibility(View.GONE);
                    } else if (couponCount[0] > 0) {
                        potentialWinText.setText(MyApp.appInstance.getResources().getString(R.string.need_manage_coupons));
                    } else {
                        potentialWinText.setText(MyApp.appInstance.getResources().getString(R.string.no_coupons_available));
                    }
                }
            }
            // The coupon name only says whether a coupon is chosen.
            if (betRequest.coupon != null) {
                couponNameText.setText(MyApp.appInstance.getResources().getString(R.string.fast_bet_coupon_text));
            } else {
                couponNameText.setText(MyApp.appInstance.getResources().getString(R.string.no_coupon));
            }
        }
        updateHeight();
    }

    /**
     * After the gift screen, a chosen sport bonus sets every stake to its balance in the rows and
     * in BetSlipManager and applies the bonus to the calculator. The balance becomes both the
     * stake and the charge before the totals are recomputed. Without a bonus, the totals are just
     * recomputed.
     */
    public void recalculateTotals() {
        if (betRequest.sportBonus != null) {
            for (BetSlipItem item : betSlipItems) {
                item.stake = betRequest.sportBonus.balance + "";
                BetSlipManager.setStake(
                        item.betId, betRequest.sportBonus.balance + "");
            }
            betSlip.applySportBonus(betRequest.sportBonus);
            totalStake = (float) betRequest.sportBonus.balance;
            availableBalance = totalStake;
            if (betAdapter != null) {
                betAdapter.notifyDataSetChanged();
            }
            refreshSummaryOrigin();
        } else {
            refreshSummaryOrigin();
        }
    }

    /**
     * Recomputes every total from the valid rows and writes it to the summary views and help rows.
     * It then stores the stake total on the request and hands off to refreshDisplay. Only bet type
     * 0 is computed; other types only reset the button and colors.
     */
    public void refreshSummaryOrigin() {

        if (UserUtils.getCountry().equals("ke"))
            helpIcon.setVisibility(View.VISIBLE);
        else
            helpIcon.setVisibility(View.GONE);

        if (bonusInfo != null && bonusInfo.lotteryActive) {
            lotteryBar.setVisibility(View.VISIBLE);
        } else {
            lotteryBar.setVisibility(View.GONE);
        }

        ArrayList<BetSlipItem> items = getValidBets();
        // The place button is enabled here and disabled again below when the stake total is 0 or
        // less.
        placeBetButton.setEnabled(true);
        placeBetButton.setBackgroundResource(R.color.t_white);
        totalAmountView.setTextColor(
                MyApp.appInstance.getResources().getColor(R.color.winning_text_color));
        lotteryText.setTextColor(
                MyApp.appInstance.getResources().getColor(R.color.winning_text_color));
        if (betType == 0) {

            float[] bounds = betConfig.
                    totalStakes(items);
            totalStake = bounds[0];
            maxStake = bounds[1];

            // When duty applies, the help popup gets the duty row (totalStake - maxStake) and the
            // payout row (maxStake).
            if (betConfig.hasExciseTax()) {
                if (stakeItems.size() > 0) {
                    stakeItems.get(0).itemKey = MyApp.appInstance.getResources().getString(R.string.excise_duty_deduction);
                    stakeItems.get(0).itemValue = moneyFormat.format(totalStake - maxStake);
                } else {
                    KeyValueItem item = new KeyValueItem();
                    item.itemKey = MyApp.appInstance.getResources().getString(R.string.excise_duty_deduction);
                    item.itemValue = moneyFormat.format(totalStake - maxStake);
                    stakeItems.add(item);
                }

                if (payoutItems.size() > 0) {
                    payoutItems.get(0).itemKey = MyApp.appInstance.getResources().getString(R.string.potential_payout);
                    payoutItems.get(0).itemValue = moneyFormat.format(maxStake);
                } else {
                    KeyValueItem item = new KeyValueItem();
                    item.itemKey = MyApp.appInstance.getResources().getString(R.string.potential_payout);
                    item.itemValue = moneyFormat.format(maxStake);
                    payoutItems.add(item);
                }
            }



            betCount = betConfig.getSelectionCount();


            totalPayoutText.setText(moneyFormat.format(maxStake));
            oddsText.setText(
                    String.format(MyApp.appInstance.getResources().getString(R.string.odds_value), betCount + ""));

            if (!betConfig.hasTaxRate()) {
                bonusPanel.setVisibility(View.GONE);
            }


            // Only the cost-deducting slot lowers the shown total; a stake of 30 with 5 deducted
            // shows 25.
            float[] couponRange = getCouponDeduction();
            float deductionTotal = couponRange[0];

            totalAmountView.setText(
                    String.format(
                            MyApp.appInstance.getResources().getString(R.string.fast_bet_total_text),
                            moneyFormat.format(totalStake - deductionTotal)));
            stakeAmountText.setText((totalStake - deductionTotal) + "");

            if (totalStake <= 0f) {
                totalText.setText("0.0");
                placeBetButton.setEnabled(false);
                placeBetButton.setBackgroundResource(R.color.pink_text_less);
                totalAmountView.setTextColor(
                        MyApp.appInstance.getResources().getColor(R.color.grey_2));
                lotteryText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.grey_2));
            }
            String profitText;
            String winText;
            float[] couponTotals = new float[]{0f, 0f};
            // With a tax rate, the tax bounds for the rows and coupon become the deduction text.
            // Equal bounds give one value, such as -4.00; otherwise the text is -min ~ -max.
            if (betConfig.hasTaxRate()) {

                float[] totalBounds = betConfig.
                        minTaxedProfit(items, betSlip.getBetSlip().coupon);
                couponTotals[0] = totalBounds[0];
                couponTotals[1] = totalBounds[1];

                if (totalBounds[0] == totalBounds[1]) {
                    couponDeductionText =
                            "-" + moneyFormat.format(totalBounds[0]);
                } else {
                    couponDeductionText =
                            "-" + moneyFormat.format(totalBounds[0]) + " ~ -" +
                                    moneyFormat.format(totalBounds[1]);
                }

                deductionText.setText(couponDeductionText);

                if (couponItems.size() > 0) {
                    couponItems.get(0).itemKey = MyApp.appInstance.getResources().getString(R.string.coupon_type_title);
                    couponItems.get(0).itemValue = couponDeductionText;
                } else {
                    KeyValueItem item = new KeyValueItem();
                    item.itemKey = MyApp.appInstance.getResources().getString(R.string.coupon_type_title);
                    item.itemValue = couponDeductionText;
                    couponItems.add(item);
                }
            }
            float[] potentialMinMax;
            // Profit bounds after tax. Equal bounds print one value less the coupon deduction,
            // while a range prints both bounds without it.
            potentialMinMax = betConfig
                    .minPotentialProfit(items, betSlip.getBetSlip().coupon);
            potentialMinMax[0] -= couponTotals[0];
            potentialMinMax[1] -= couponTotals[1];
            if (potentialMinMax[0] == potentialMinMax[1]) {
                profitText = "" + moneyFormat.format(
                        potentialMinMax[0] - deductionTotal);
            } else {
                profitText = moneyFormat.format(potentialMinMax[0]) +
                        " ~ " + moneyFormat.format(potentialMinMax[1]);
            }
            totalText.setText(profitText);
            // The win row uses the profit with no coupon applied.
            float[] winRange = betConfig
                    .minPotentialProfit(items, null);
            if (winRange[0] == winRange[1]) {
                winText = "" + moneyFormat.format(winRange[0]);
            } else {
                winText = moneyFormat.format(winRange[0]) + " ~ " +
                        moneyFormat.format(winRange[1]);
            }

            if (winItems.size() > 0) {
                winItems.get(0).itemKey = "Win";
                winItems.get(0).itemValue = winText;
            } else {
                KeyValueItem item = new KeyValueItem();
                item.itemKey = "Win";
                item.itemValue = winText;
                winItems.add(item);
            }


        }

        // Stored on the request before refreshDisplay runs.
        betSlip.getBetSlip().betTotal = totalStake;
        refreshDisplay();
        // An open help popup is refreshed in place. This refresh leaves out the coupon amount row
        // that the help icon adds.
        if (summaryPopup.isShowing()) {
            summaryItems.clear();
            summaryItems.addAll(stakeItems);
            summaryItems.addAll(payoutItems);
            summaryItems.addAll(winItems);
            summaryItems.addAll(couponItems);
            summaryPopup.setItems(summaryItems);
        }
    }

    /**
     * Entry point for every place action. Guests get a toast and the login screen with request
     * code 1, and stale odds make it return silently. Without a sport bonus, the charge is checked
     * against the wallet balance, and a shortfall opens the deposit page. With a bonus, a
     * shortfall opens the bonus dialog, a negative charge opens the limit dialog, and otherwise
     * submitBet runs.
     */
    private void placeBetOrLogin() {

        if (!UserUtils.isLogin()) {
            ToastUtil.showMessage(
                    MyApp.appInstance.getResources()
                            .getString(R.string.login_to_bet));
            Intent intent = new Intent(getActivity(),
                    LoginActivity.class);
            getActivity().
                    startActivityForResult(intent, 1);
        } else {
            boolean hasBonus;

            if (!oddsUpToDate) {
                return;
            }

            hasBonus = (betSlip != null && betSlip.getBetSlip().sportBonus != null);
            if (!hasBonus) {
                // The wallet balance is parsed from the stored user info text on each attempt.
                if (availableBalance > Float.parseFloat(UserUtils.getUserInfo().balance)) {

                    ToastUtil.showMessage(MyApp.appInstance.getResources().
                            getString(R.string.balance_insufficient));
                    WebNavigator.openPageByPath(getActivity(), "/deposit.html");

                } else {

                    logEvent("Betslip_PlaceBet");
                    submitBet();
                }
            } else {
                BonusWallet bonus = betSlip.getBetSlip().sportBonus;
                if (availableBalance > (float) bonus.balance) {
                    if (confirmDialog == null) {
                        bonusDialog = new NoticeDialog(getContext(), dialogClickListener);
                    }
                    // Several selections get an OK button and a manage button. One selection gets
                    // three buttons, the first with a label formatted with the bonus balance.
                    if (betCount > 1) {
                        bonusDialog.setIcon(R.mipmap.icon_normal);
                        bonusDialog.setTitle(
                                MyApp.appInstance.getResources().
                                        getString(R.string.coupon_brief));
                        bonusDialog.setMessage(
                                MyApp.appInstance.getResources().
                                        getString(R.string.betslip_coupon_not_supported));
                        bonusDialog.setFirstButton(
                                MyApp.appInstance.getResources().
                                        getString(R.string.ok), "betCount>1");
                        bonusDialog.setSecondButton(
                                MyApp.appInstance.getResources().
                                        getString(R.string.manage_gifts), "betCount>1");
                    } else {
                        bonusDialog.setIcon(R.mipmap.icon_normal);
                        bonusDialog.setTitle(MyApp.appInstance.getResources().getString(R.string.coupon_brief));
                        bonusDialog.setMessage(
                                MyApp.appInstance.getResources().
                                        getString(R.string.sport_bonus_insufficient));
                        bonusDialog.setFirstButton(String.format(
                                MyApp.appInstance.getResources().
                                        getString(R.string.address_set_default),
                                String.valueOf(bonus.balance)), "betCount=1");
                        bonusDialog.setSecondButton(MyApp.appInstance.getResources().
                                getString(R.string.manage_gifts), "betCount=1");
                        bonusDialog.setThirdButton(MyApp.appInstance.getResources().
                                getString(R.string.ok), "betCount=1");
                    }
                    bonusDialog.show();
                } else {
                    if (availableBalance < 0.00f)
                        showLimitDialog();
                    else {
                        logEvent("Betslip_PlaceBet_Bonus");
                        try {
                            submitBet();
                        } catch (Exception ex) {
                            CommonUtils.logError(ex, 14);
                        }
                    }
                }
            }
        }
    }

    /**
     * The palette index is the number of events already given a non-white color, so colors go out
     * in palette order.
     */
    private String nextColor() {
        int count = 0;
        for (String colorKey : colorByEvent.keySet()) {
            if (!colorByEvent.get(colorKey).equals("#FFFFFF")) {
                count++;
            }
        }
        return betColors[count];
    }

    /**
     * Unhooks the push listener, drops API replies already queued on apiHandler and cancels the
     * timer if one exists.
     */
    @Override
    public void onDestroy() {
        WebSocketReceiver.removePushListener(oddsListener);
        if (apiHandler != null) {
            apiHandler.removeCallbacksAndMessages(null);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * EventBus message delivered on the main thread and branched on its what value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        final int event = message.what;
        if (event == 37) {
            if (confirmDialog != null) {
                throw new NullPointerException();
            }
        } else if (event == 15) {
            if (confirmDialog != null) {
                throw new NullPointerException();
            }
        } else if (event == 52) {
            // Event 52 submits the bet only when the deposit time stored for this user is less
            // than 60 seconds old. A missing time reads as 0, which is far older.
            long depositTime = PrefsUtil.getLong2("quickBetDepositTime" + UserUtils.getUserInfo().userId, 0);
            long deltaTime = (System.currentTimeMillis() - depositTime) / 1000;
            if (deltaTime < 60) {
                submitBet();
            }
        }
    }

}
