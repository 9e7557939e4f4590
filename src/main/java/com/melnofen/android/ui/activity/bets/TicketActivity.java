/*
 * Shows one bet ticket in detail and lets the user cash out, settle, share, copy and reopen it.
 * Loading is a chain of server calls. onCreate asks for the bet record, ApiHandleOrderDetails
 * stores it in ticket and asks for the open-bet orders, and ApiHandleOpenBets stores those in
 * orderDetails and calls bindOrderDetail. bindOrderDetail fills the header and footer, rebuilds
 * the cash-out log and match rows, and starts a one-second clock timer. Cash-out dialogs, the
 * settle button, and the capsule and floating-tip promotions each send their own request and
 * handle the reply in a matching ApiHandle method. Most views assume ticket is set, so onClick
 * ignores taps until the first reply has arrived.
 */
package com.melnofen.android.ui.activity.bets;

import com.alibaba.fastjson.JSONObject;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.MyApp;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ActivityConfig;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.BetRecord;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.bet.BetSlipListener;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.listener.IndexListener;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.ui.fragment.GiftsFragment;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.widget.CustomView;
import com.melnofen.android.widget.MyScrollView;
import com.melnofen.android.widget.ShadowRelativeLayout;
import com.melnofen.android.widget.dialog.CashOutDialog;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.ShareDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.melnofen.android.widget.picture.TicketView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each request names its reply handler by a string that matches one of the public ApiHandle
 * methods below. Each of them takes the reply Message and acts only when arg1 is 1. It then reads
 * an ApiResponse from obj, and most of them also require result 1 before touching any view.
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout giftsContainer;
    /**
     * Gifts fragment added in initContentView. bindOrderDetail later shows the ticket's coupon in
     * it.
     */
    private GiftsFragment giftsFragment;
    private RelativeLayout oddsLayout;
    private RelativeLayout maxBonusLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout cashoutLayout;
    private RelativeLayout taxLayout;
    /**
     * Holds the cash-out history rows built by addCashoutLog. The cash-out amount row toggles it
     * between shown and gone.
     */
    private LinearLayout cashoutLogContainer;
    /**
     * Holds one MatchRowHolder root per match entry. It is emptied before each rebuild in
     * bindOrderDetail.
     */
    private LinearLayout matchContainer;
    private ShadowRelativeLayout bottomLayout;
    private RelativeLayout rewardLayout,winLayout,kenyaCashLayout;
    private TextView rewardText;
    private ImageView helpIcon;
    /**
     * Loading overlay. It is hidden only in ApiHandleOpenBets, so it stays up while the first
     * request of the chain is still pending.
     */
    private RelativeLayout loadingLayout;
    /**
     * Bet record from the latest detail reply. It is null until that reply arrives and is replaced
     * on each reload after a cash-out. Nearly every binder and click branch reads it.
     */
    private BetRecord ticket;
    /**
     * Order id from the launching intent. It is reused for every reload and for the settle
     * request, while the open-bets call and the detail screens use ticket.id instead.
     */
    private int orderId;
    private TextView orderIdText, typeText, timeText,winTipOne,winTipTwo,winTipThree,winTipFour,winTipFive,
            countText, statusText, amountValueText, originalAmountText,amountText,
            baseAmountText, bettingDetailText, oddsText, maxBonusText,
            possibleWinText,possibleTaxText, couponText, cashoutText, cashActionText,
            bookingCodeText, copyCodeText,betDetailsText,betsNumText,rowCashoutButton,
            cashoutOrderLink,cashoutLabel,cashoutLogLabel,betHomeLink,betslipLink,helpText;
    private LinearLayout cashoutButtonLayout, cashoutPendingLayout, cashoutDoneLayout,cashAction,
            rowCashoutLayout;
    private RelativeLayout multiBetLayout,kenyaLayout;
    /**
     * Status label from the intent, such as "Unsettled" or "Won". It picks the header style in
     * bindOrderDetail and the share title, and it is set to "Won" after a row cash-out.
     */
    private String statusName;
    /**
     * Floating tip image. Its tag holds the ActivityItem chosen in ApiHandleOrderDetailCapsule,
     * and onClick reads that tag when the tip is tapped.
     */
    private CustomView tipView;
    private View amountDivider;
    private MyScrollView scrollView;
    private ImageView capsuleImage;
    private LinearLayout capsuleLayout;
    /**
     * Activity-level cash-out container. Together with rowCashoutButton it is used only for
     * tickets whose betType is not 0. Tickets with betType 0 use the per-row views in
     * MatchRowHolder.
     */
    private FrameLayout rowCashoutContainer;
    /**
     * First capsule item from the latest capsule reply. The capsule image listener reads it at tap
     * time, not at the time the listener was set.
     */
    private ActivityItem capsuleActivity;

    /**
     * True when at least one match entry is hidden. refreshCountdownTexts then skips its work,
     * because hidden rows add no clock view and indices would no longer line up.
     */
    private boolean hasHiddenItems;
    /**
     * Open-bet orders of this ticket from ApiHandleOpenBets. Each order lists the order items that
     * it covers.
     */
    private ArrayList<BetOrder> orderDetails;
    /**
     * Cache from order-item id to the order that contains it. findOrderDetailByItemId builds it
     * lazily, and it is cleared whenever a new orderDetails list arrives.
     */
    private HashMap<Integer, BetOrder> orderDetailMap = new HashMap<>();
    /**
     * Returns the open-bet order that contains the given order item, or null. A null or empty
     * orderDetails gives null at once. Otherwise the first lookup after a clear builds the whole
     * map, and later lookups only read it.
     */
    private BetOrder findOrderDetailByItemId(int orderItemId) {
        if (orderDetails == null || orderDetails.size() == 0) {
            return null;
        }
        // An empty map means it has not been built yet, so it is filled once for the whole list.
        // An item id present in two orders maps to the later one, because put overwrites.
        if (orderDetailMap.size() == 0) {
            for (int i = 0; i < orderDetails.size(); i++) {
                BetOrder o = orderDetails.get(i);
                for (int j = 0; j < o.getOrderItem().size(); j++) {
                    orderDetailMap.put(o.getOrderItem().get(j).getOrderItemId(), o);
                }
            }
        }
        // Null when no order holds the item. Callers treat that case as no cash-out offer and show
        // the row's container instead of its button.
        return orderDetailMap.get(orderItemId);
    }

    /**
     * Reads the order id and status name from the intent and sends the first request of the load
     * chain. The reply goes to ApiHandleOrderDetails, the method named by the tag.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleTitle(getString(R.string.ticket_activity_title_text));
        orderId = getIntent().getIntExtra("orderId", 0);
        statusName = getIntent().getStringExtra("statusName");
        if (orderId == 0) {
            finish();
        }
        MelnofenApi.getBetRecordDetail(orderId, mApiHandler, "ApiHandleOrderDetails");
    }

    /**
     * Cancels the clock timer so its ticks no longer rewrite match rows after the screen is gone.
     * Any exception from cancel is swallowed, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Opens url in a web dialog sized by the url's own width and height query parameters, which
     * the caller has already parsed into params. A missing or empty value is passed on as an empty
     * string rather than null.
     */
    private void openWebDialog(String url, Map<String,String> params){
        String width = params.get("width");
        String height = params.get("height");
        WebViewDialogFragment dialogFragment = WebViewDialogFragment.newInstance(url, CommonUtils.isNullOrEmpty(width)?"":width
                ,CommonUtils.isNullOrEmpty(height)?"":height);
        dialogFragment.showIfNotAdded(getSupportFragmentManager(),"");
    }

    /**
     * Inflates the layout, caches every view that the binders and handlers use, wires the click
     * listeners and adds the gifts fragment. It also sends the first capsule request, so
     * promotions can appear before the ticket loads. It returns the root view.
     */
    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.ticket_activity_i_layout, null);
        winLayout=view.findViewById(R.id.win_layout);
        winTipOne=view.findViewById(R.id.win_tip_one);
        winTipTwo=view.findViewById(R.id.win_tip_two);
        winTipThree=view.findViewById(R.id.win_tip_three);
        winTipFour=view.findViewById(R.id.win_tip_four);
        winTipFive=view.findViewById(R.id.win_tip_five);
        kenyaCashLayout=view.findViewById(R.id.kenya_cash_layout);
        originalAmountText=view.findViewById(R.id.original_amount_text);
        kenyaLayout=view.findViewById(R.id.kenya_layout);
        amountText=view.findViewById(R.id.amount_text_view);

        // The Kenya blocks are shown only for country code "ke". bindOrderDetail later sets
        // kenyaLayout by ticket type, so after binding only kenyaCashLayout still follows this
        // country rule.
        if(UserUtils.getCountry().equals("ke")){
            kenyaCashLayout.setVisibility(View.VISIBLE);
            kenyaLayout.setVisibility(View.VISIBLE);
        }else {
            kenyaCashLayout.setVisibility(View.GONE);
            kenyaLayout.setVisibility(View.GONE);
        }

        loadingLayout = view.findViewById(R.id.loading_layout_view_2);

        orderIdText = view.findViewById(R.id.order_id_text_view);
        typeText = view.findViewById(R.id.type_text);
        timeText = view.findViewById(R.id.time_text_view);
        countText = view.findViewById(R.id.count_text);
        statusText = view.findViewById(R.id.status_text_view_2);
        cashAction = view.findViewById(R.id.cash_action);
        cashAction.setOnClickListener(this);
        cashActionText = view.findViewById(R.id.cash_action_text);
        amountValueText = view.findViewById(R.id.amount_value_text);
        baseAmountText = view.findViewById(R.id.base_amount_text);
        bettingDetailText = view.findViewById(R.id.betting_detail_text);
        oddsText = view.findViewById(R.id.odds_text_view);
        oddsLayout = view.findViewById(R.id.odds_layout_view);
        maxBonusText = view.findViewById(R.id.max_bonus_text);
        possibleWinText = view.findViewById(R.id.possible_win_text);
        taxLayout = view.findViewById(R.id.tax_layout);
        possibleTaxText = view.findViewById(R.id.possible_tax_text);
        couponText = view.findViewById(R.id.coupon_text);
        couponText.setOnClickListener(this);
        cashoutText = view.findViewById(R.id.cashout_text);
        cashoutText.setOnClickListener(this);
        bookingCodeText = view.findViewById(R.id.booking_code_text);
        copyCodeText = view.findViewById(R.id.copy_code_text);
        rowCashoutButton=view.findViewById(R.id.row_cashout_button);
        rowCashoutContainer=view.findViewById(R.id.row_cashout_container);
        rowCashoutLayout=view.findViewById(R.id.row_cashout_layout);
        // Tapping the activity-level row cash-out area opens the cash-out rule dialog. The button
        // inside that area gets its own listener in addMatchRows.
        rowCashoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
        copyCodeText.setOnClickListener(this);
        amountDivider = view.findViewById(R.id.amount_divider);
        cashoutButtonLayout = view.findViewById(R.id.cashout_button_layout);
        cashoutLogLabel=view.findViewById(R.id.cashout_log_label);
        cashoutLogLabel.setOnClickListener(this);
        giftsContainer = view.findViewById(R.id.gifts_container);
        // The fragment is added with commitAllowingStateLoss, so the transaction is not rejected
        // if state has already been saved.
        giftsFragment = GiftsFragment.createWithType("1", 3);
        giftsFragment.setSelectionListener(giftListener);
        getSupportFragmentManager().beginTransaction().add(R.id.gifts_container, giftsFragment, giftsFragment.getClass().getName()).commitAllowingStateLoss();
        cashoutLogContainer = view.findViewById(R.id.cashout_log_container);
        matchContainer = view.findViewById(R.id.match_container);
        betsNumText=view.findViewById(R.id.bets_num_text);
        betDetailsText=view.findViewById(R.id.bet_details_text);
        multiBetLayout=view.findViewById(R.id.multi_bet_layout);
        cashoutDoneLayout=view.findViewById(R.id.cashout_done_layout);
        cashoutLabel=view.findViewById(R.id.cashout_label);
        betHomeLink=view.findViewById(R.id.bet_home_link);
        cashoutPendingLayout=view.findViewById(R.id.cashout_pending_layout);
        cashoutOrderLink=view.findViewById(R.id.cashout_order_link);
        betslipLink=view.findViewById(R.id.betslip_link);
        cashoutLabel.setOnClickListener(this);
        betDetailsText.setOnClickListener(this);
        cashoutOrderLink.setOnClickListener(this);
        betHomeLink.setOnClickListener(this);
        betslipLink.setOnClickListener(this);

        maxBonusLayout=view.findViewById(R.id.max_bonus_layout);

        helpText=view.findViewById(R.id.help_text_view);
        helpText.setOnClickListener(this);
        couponLayout=view.findViewById(R.id.coupon_layout);
        cashoutLayout=view.findViewById(R.id.cashout_layout);
        bottomLayout = view.findViewById(R.id.bottom_layout_view_2);
        rewardText = view.findViewById(R.id.reward_text);
        rewardLayout = view.findViewById(R.id.reward_layout);
        helpIcon =view.findViewById(R.id.iv_possible_win);
        helpIcon.setOnClickListener(this);
        capsuleImage = view.findViewById(R.id.capsule_image_view);
        capsuleLayout=view.findViewById(R.id.capsule_layout);
        // Capsule and tip promotions load in parallel with the ticket. Their reply goes to
        // ApiHandleOrderDetailCapsule.
        MelnofenApi.getActivityGroupByPosition("orderDetailCapsule,orderDetailTips", mApiHandler, "ApiHandleOrderDetailCapsule");
        tipView=view.findViewById(R.id.tip_view);
        scrollView=view.findViewById(com.melnofen.android.R.id.scrollView);
        // Every scroll index report calls scheduleDock on the floating tip. Auto-adsorb is turned
        // off on the tip just below.
        scrollView.setOnScrollYListener(new IndexListener() {
            @Override
            public void onIndex(int index) {
                tipView.scheduleDock();
            }
        });
        tipView.setAutoAdsorbent(false);
        tipView.setOnClickListener(this);
        return view;
    }

    /**
     * Single dispatcher for the header, footer and tip views registered in initContentView. Taps
     * that arrive before the ticket is loaded are dropped, so every branch can read ticket without
     * a null check.
     */
    @Override
    public void onClick(View v) {
        if(ticket==null){
            return;
        }
        if (v.equals(couponText)) {
            Coupon coupon = ticket.couponVo;
        } else if (v.equals(cashoutText)) {
            // Toggles the cash-out log and swaps the arrow icon to match the new state. Tickets
            // without cash-out logs ignore the tap.
            if (ticket.betCashoutLogObjVo != null) {
                cashoutLogContainer.setVisibility(cashoutLogContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The icon is picked after the toggle, so it reflects the visibility that was just
                // set.
                Drawable drawable = getResources().getDrawable(cashoutLogContainer.getVisibility() == View.VISIBLE ? R.mipmap.m_iv_pd_details_bet_hide_icon_2 : R.mipmap.m_iv_pd_details_bet_hide_icon);
                cashoutText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }else if (v.equals(cashoutLabel)||v.equals(cashoutLogLabel)) {
            // Builds a ticket picture from the current ticket and status and opens the share
            // dialog. Won tickets get a different share title string.
            ShareDialog shareDialog = new ShareDialog(TicketActivity.this);
            TicketView folderView = new TicketView(TicketActivity.this);
            folderView.setData(ticket, statusName);
            shareDialog.showPictureShare(folderView, "Won".equals(statusName)? getResources().getString(R.string.ticket_activity_text_2):getResources().getString(R.string.ticket_activity_text));
            shareDialog.show();
        } else if (v.equals(copyCodeText)) {
            // Copies the booking code exactly as shown on screen and confirms it with a toast.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(bookingCodeText.getText().toString());
            ToastUtil.showMessage(getResources().getString(R.string.ticket_activity_toast_text_2));
        }else if(v.equals(betHomeLink)){
            // Opens the app's upcoming-football home through the deep-link handler.
            DeepLinkHandler.handleMelnofenUri(this,Uri.parse("melnofen://home_football_upcoming"));
        }else if(v.equals(betDetailsText)) {
            try {
                Intent intent = new Intent(TicketActivity.this, BetDetailsActivity.class);
                intent.putExtra("orderId", ticket.id);
                startActivity(intent);
            } catch (Exception e) {

            }
         }else if(v.equals(cashoutOrderLink)) {
                try {
                    Intent intent = new Intent(TicketActivity.this, CashoutActivity.class);
                    intent.putExtra("orderId", ""+ticket.id);
                    startActivity(intent);
                } catch (Exception e) {

                }
        }else if(v.equals(betslipLink)){
            // Reopens the bet slip for this booking code. The code is appended to the query string
            // without any encoding.
            DeepLinkHandler.handleMelnofenUri(this,Uri.parse("melnofen://betslip?code="+ticket.bookingCode));
        }else if(v.equals(helpText)){
            ToastUtil.showMessage(getResources().getString(R.string.ticket_activity_toast_text_3));
        }else if (v.equals(helpIcon)) {
            // After bindOrderDetail, helpIcon is visible only when couponVo has a positive max
            // reward, so couponVo is non-null whenever this branch can be reached.
            ToastUtil.showMessage(getResources().getString(R.string.ticket_activity_toast_text)+ticket.couponVo.getCouponMaxRewardAmount()+" "+ BetSlipHolder.getInstance().getCurrencyUnit());
        }else if (v.equals(tipView)) {
            // Only the navigation part is guarded against double taps. The id bookkeeping and the
            // tip refresh below run on every tap.
            if(!ClickUtils.isDoubleClick()){
                if(UserUtils.isLogin()){
                    clickEvent("Home_Float");
                }else {
                    clickEvent("Home_NewFloat");
                }

                // The tip's item was stored as the view tag by ApiHandleOrderDetailCapsule. It is
                // kept in clickedActivity because the logged-in cash-bag path finishes later, in
                // ApiHandleGetRedPacketBaseInfoCapsule.
                clickedActivity = (ActivityItem) v.getTag();
                // Cash-bag tips are recognised by a case-insensitive "cash bag" in the subject.
                // Logged-in users get a server check first. Logged-out users open the stored
                // cash-bag URL, or event 20 is sent when no URL is stored.
                if(clickedActivity!=null&&!CommonUtils.isNullOrEmpty(clickedActivity.getSubject())&& clickedActivity.getSubject().toLowerCase().contains("cash bag")){
                    if(UserUtils.isLogin()){
                        clickEvent("customview_jump_cash_bag");
                        MelnofenApi.getRedPacketBaseInfo(mApiHandler, "ApiHandleGetRedPacketBaseInfoCapsule");
                    }else {
                        String cashBag = PrefsUtil.getString2("cashBag","");
                        if(!CommonUtils.isNullOrEmpty(cashBag)){
                            openWebDialog(cashBag,CommonUtils.parseQueryParams(cashBag));
                        }else{
                            Message msgNew = new Message();
                            msgNew.what = 20;
                            EventBusHelper.sendEvent(msgNew);
                        }
                    }
                }else{
                    // Any other tip opens its target URL, titled with its subject or with an empty
                    // title when the subject is empty.
                    if (clickedActivity!=null && !TextUtils.isEmpty(clickedActivity.getAppTargetUrl())) {
                        DeepLinkHandler.openTitledUrl(TicketActivity.this, clickedActivity.getAppTargetUrl(),CommonUtils.isNullOrEmpty(clickedActivity.getSubject())?"":clickedActivity.getSubject());
                    }
                }

            }
            // Appends the tapped id to three comma-separated preference lists, and a list that is
            // empty starts with the bare id. For example, "" becomes "5", and tapping id 8 next
            // gives "5,8". Ids are not de-duplicated, so repeated taps repeat them.
            if(clickedActivity!=null){
                if(TextUtils.isEmpty(PrefsUtil.getString2("pollDialogActiveList2",""))){
                    PrefsUtil.putString("pollDialogActiveList2",""+clickedActivity.getActivityId());
                }else {
                    PrefsUtil.putString("pollDialogActiveList2",PrefsUtil.getString2("pollDialogActiveList2","")+","+clickedActivity.getActivityId());
                }
                if(TextUtils.isEmpty(PrefsUtil.getString2("pollCapsuleActiveList2",""))){
                    PrefsUtil.putString("pollCapsuleActiveList2",""+clickedActivity.getActivityId());
                }else {
                    PrefsUtil.putString("pollCapsuleActiveList2",PrefsUtil.getString2("pollCapsuleActiveList2","")+","+clickedActivity.getActivityId());
                }
                if(TextUtils.isEmpty(PrefsUtil.getString2("pollBuoyActiveList2",""))){
                    PrefsUtil.putString("pollBuoyActiveList2",""+clickedActivity.getActivityId());
                }else {
                    PrefsUtil.putString("pollBuoyActiveList2",PrefsUtil.getString2("pollBuoyActiveList2","")+","+clickedActivity.getActivityId());
                }
            }
            // Refetching lets the tip selection skip the id that was just recorded in
            // pollBuoyActiveList2.
            requestCapsules();
        }else if (v.equals(cashAction)) {
            // The button is disabled and drawn as pending before the request is sent, so further
            // taps cannot send another settle. ApiHandleOrderCashOut re-enables it only when the
            // reply's result is not 1.
            cashAction.setEnabled(false);
            cashAction.setBackground(getResources().getDrawable(R.drawable.cash_action_bg_2));
            cashActionText.setTextColor(getResources().getColor(R.color.cash_action_text_color));
            cashActionText.setText(getResources().getString(R.string.cash_action_text_2));
            MelnofenApi.settleBet(orderId, mApiHandler, "ApiHandleOrderCashOut");
        }
    }

    /**
     * Selection changes from the gifts fragment are ignored on this screen.
     */
    private BetSlipListener giftListener = new BetSlipListener() {

        @Override
        public void onChanged(boolean hasSelection) {

        }
    };

    /**
     * Fills cashoutLogContainer with a header row, one row per partial cash-out (time, stake used
     * and amount paid), a bold totals row, and then rows for remaining stake and possible win. The
     * caller clears the container first, so a re-bind does not duplicate rows.
     */
    private void addCashoutLog() {
        // A missing log object or an empty list adds nothing. When the object is present, its list
        // must be non-null for the size check.
        if (ticket.betCashoutLogObjVo == null || ticket.betCashoutLogObjVo.betCashoutLogVoList.size() <= 0) {
            return;
        }
        // The header row keeps the default texts of the row layout.
        CashoutRowHolder headerRow = new CashoutRowHolder(this);
        cashoutLogContainer.addView(headerRow.rootView);
        for (BetRecord.CashoutLog log : ticket.betCashoutLogObjVo.betCashoutLogVoList) {
            CashoutRowHolder rowHolder = new CashoutRowHolder(this);
            // log.cts is read as epoch milliseconds and shown in the device time zone. For
            // example, the 5th of March at 14:07 shows as "05/03 14:07".
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM HH:mm");
            Date d = new Date(log.cts);
            rowHolder.timeText.setText(formatter.format(d));
            rowHolder.stakeText.setTextColor(getResources().getColor(R.color.stake_text_color));
            rowHolder.stakeText.setText(CommonUtils.formatMoney(log.stakeUsed));
            rowHolder.cashOutText.setTextColor(getResources().getColor(R.color.stake_text_color));
            rowHolder.cashOutText.setText(CommonUtils.formatMoney(log.cashOutAmount));
            cashoutLogContainer.addView(rowHolder.rootView);
        }
        // The totals row puts a label in the time column and shows both amounts in bold.
        CashoutRowHolder rowHolder = new CashoutRowHolder(this);
        rowHolder.timeText.setText(getResources().getString(R.string.time_text));
        rowHolder.stakeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rowHolder.stakeText.setTextColor(getResources().getColor(R.color.stake_text_color));
        rowHolder.stakeText.setText(CommonUtils.formatMoney(ticket.betCashoutLogObjVo.totalStakeUsed));
        rowHolder.cashOutText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rowHolder.cashOutText.setTextColor(getResources().getColor(R.color.stake_text_color));
        rowHolder.cashOutText.setText(CommonUtils.formatMoney(ticket.betCashoutLogObjVo.totalCashOutAmount));
        cashoutLogContainer.addView(rowHolder.rootView);
        // Inflated without a parent, so the row takes the container's default layout params when
        // it is added.
        View totalStakeRow = LayoutInflater.from(this).inflate(R.layout.ticket_activity_total_stake_row_layout, null);
        TextView totalStakeRemain = totalStakeRow.findViewById(R.id.total_stake_remain);
        totalStakeRemain.setText(CommonUtils.formatMoney(ticket.betCashoutLogObjVo.totalRemainingStake));
        cashoutLogContainer.addView(totalStakeRow);
        // Reuses the remaining-stake row layout and retitles it to show the ticket's possible win.
        View possibleWinRow = LayoutInflater.from(this).inflate(R.layout.ticket_activity_total_stake_row_layout, null);
        TextView totalStakeRemainTitle = possibleWinRow.findViewById(R.id.total_stake_remain_title);
        TextView possibleWinTextLabel = possibleWinRow.findViewById(R.id.total_stake_remain);
        totalStakeRemainTitle.setText(getResources().getString(R.string.bet_possible_win));
        possibleWinTextLabel.setText(CommonUtils.formatMoney(ticket.possibleWinAmount));
        cashoutLogContainer.addView(possibleWinRow);
    }

    /**
     * Period label appended to every clock. addMatchRows overwrites it for each ongoing row that
     * has a clock and period scores, so all clocks show the period of the last such row.
     */
    private String periodText;
    /**
     * Ticks every 1000 ms for 86400000 ms, which is one day. Each tick moves every live clock by
     * one second and redraws the clock views. onFinish is empty, so the clocks stop after a day.
     */
    private CountdownTimer countdownTimer = new CountdownTimer(86400000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // ticket is non-null here because the timer is started only from bindOrderDetail. The
            // values changed below are written back into the ticket, so the next tick continues
            // from them.
            for (BetRecord.MatchRecordEntry item: ticket.matchRecordVos){
                BetRecord.MatchResult matchResult = item.matchMap;
                if(matchResult.eventClock != null && !CommonUtils.isNullOrEmpty(matchResult.eventClock.eventTime)) {
                    //根据体育运动赋值时间
                    String[] time_min_sec;
                    // For sport "sr:sport:2" the code reads remainingTimeInPeriod and counts down.
                    // Every other sport reads eventTime and counts up. A missing remaining time
                    // gives an empty array, which the length check then skips.
                    if("sr:sport:2".equals(matchResult.sportId)){
                        time_min_sec = CommonUtils.isNullOrEmpty(matchResult.eventClock.remainingTimeInPeriod) ? new String[0] : matchResult.eventClock.remainingTimeInPeriod.split(":");
                    }else {
                        time_min_sec = matchResult.eventClock.eventTime.split(":");
                    }
                    // Only values with exactly one colon are advanced. For example, eventTime
                    // "45:09" gives 45*60+9+1 = 2710 seconds, and the countdown value "10:00"
                    // gives 599 seconds.
                    if (time_min_sec.length == 2) {
                        int time_seconds = 0;
                        if("sr:sport:2".equals(matchResult.sportId)){
                             time_seconds = Integer.parseInt(time_min_sec[0]) * 60 + Integer.parseInt(time_min_sec[1]) - 1;
                        } else {
                             time_seconds = Integer.parseInt(time_min_sec[0]) * 60 + Integer.parseInt(time_min_sec[1]) + 1;
                        }
                        // Only a countdown can go below zero, e.g. "0:00" gives -1. The continue
                        // skips only this entry; the entries after it are still advanced and
                        // redrawn on this tick.
                        if (time_seconds < 0) {
                            continue;
                        }
                        // Splits back into minutes and seconds. 2710 gives min 45 and sec 10, so
                        // the text becomes "45:10", and 599 gives "9:59".
                        int min = time_seconds / 60;
                        int sec = time_seconds - min * 60;
                        // Seconds below 10 get a leading zero, so 2705 seconds gives "45:05".
                        // Minutes are never padded, so 65 seconds gives "1:05".
                        if (sec < 10) {
                            if("sr:sport:2".equals(matchResult.sportId)){
                                matchResult.eventClock.remainingTimeInPeriod = min + ":0" + sec;
                            }else {
                                matchResult.eventClock.eventTime = min + ":0" + sec;
                            }
                        } else {
                            if("sr:sport:2".equals(matchResult.sportId)){
                                matchResult.eventClock.remainingTimeInPeriod = min + ":" + sec;
                            }else {
                                matchResult.eventClock.eventTime = min + ":" + sec;
                            }
                        }
                    }
                }
                // Redraws all clock views from the values advanced so far.
                refreshCountdownTexts();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Copies each entry's clock text, plus two spaces and periodText, into the clock view at the
     * same index, and hides views whose clock string is empty. It runs only when no row is hidden,
     * because only then did addMatchRows add one clock view per entry, so index i in
     * matchTimeViews matches entry i.
     */
    private void refreshCountdownTexts() {
        if(!hasHiddenItems) {
            for (int i = 0; i < ticket.matchRecordVos.size(); i++) {
                // Entries without an eventClock keep whatever addMatchRows set on their view.
                if (ticket.matchRecordVos.get(i).matchMap.eventClock != null) {
                    if ("sr:sport:2".equals(ticket.matchRecordVos.get(i).matchMap.sportId)) {
                        matchTimeViews.get(i).setVisibility(View.VISIBLE);
                        if (CommonUtils.isNullOrEmpty(ticket.matchRecordVos.get(i).matchMap.eventClock.remainingTimeInPeriod)) {
                            matchTimeViews.get(i).setVisibility(View.GONE);
                        } else {
                            matchTimeViews.get(i).setText(ticket.matchRecordVos.get(i).matchMap.eventClock.remainingTimeInPeriod + "  " + periodText);
                        }
                    } else {
                        matchTimeViews.get(i).setVisibility(View.VISIBLE);
                        if (CommonUtils.isNullOrEmpty(ticket.matchRecordVos.get(i).matchMap.eventClock.eventTime)) {
                            matchTimeViews.get(i).setVisibility(View.GONE);
                        } else {
                            matchTimeViews.get(i).setText(ticket.matchRecordVos.get(i).matchMap.eventClock.eventTime + "  " + periodText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the match detail screen for the MatchResult stored as the tag of a row's live layout.
     * Only Ongoing and Not Started rows set that tag and this listener.
     */
    private View.OnClickListener matchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BetRecord.MatchResult result = (BetRecord.MatchResult) v.getTag();
            Intent intent = new Intent(TicketActivity.this, DetailsActivity.class);
            intent.putExtra("producer", result.producer);
            intent.putExtra("sportId",result.sportId);
            intent.putExtra("matchId", result.matchId);
            startActivity(intent);
        }
    };

    /**
     * Builds one row per match entry, in order, and adds it to matchContainer. Hidden entries show
     * a placeholder. Visible entries get cash-out, clock or time, status colour, market label,
     * score, odds, market and pick. The clock views of visible rows are appended to matchTimeViews
     * for the timer.
     */
    private void addMatchRows() {
        hasHiddenItems = false;
        for (int i = 0; i < ticket.matchRecordVos.size(); i++) {
            MatchRowHolder holder = new MatchRowHolder(this);
            BetRecord.MatchRecordEntry detail = ticket.matchRecordVos.get(i);
            // hasHiddenItems is set once any match row is hidden and stays set for the rest of
            // the loop.
            hasHiddenItems = hasHiddenItems || detail.orderItemDetail.hidden;
            // A hidden first row shows the action text and the status row. Later hidden rows show
            // only the tip row.
            if (detail.orderItemDetail.hidden) {
                if (i == 0) {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.statusRow.setVisibility(View.VISIBLE);
                    holder.cashoutRow.setVisibility(View.GONE);
                    holder.tipRow.setVisibility(View.GONE);
                } else {
                    holder.tipRow.setVisibility(View.VISIBLE);
                    holder.actionText.setVisibility(View.GONE);
                    holder.liveLayout.setVisibility(View.GONE);
                    holder.statusRow.setVisibility(View.GONE);
                    holder.cashoutRow.setVisibility(View.GONE);
                }
            } else {
                // Any visible row hides the footer link to the cash-out screen.
                cashoutOrderLink.setVisibility(View.GONE);
                holder.liveLayout.setVisibility(View.GONE);
                holder.liveLink.setVisibility(View.GONE);
                // Tapping the row's cash-out area opens the rule dialog. The button inside it,
                // when shown, has its own listener.
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRuleDialog();
                    }
                });

                // With betType 0, each row has its own cash-out button. Other bet types drive the
                // single activity-level button, so the last visible row decides its state and
                // amount. Type 4 tickets never offer cash-out in either case.
                if(ticket.betType==0){
                    if (ticket != null && ticket.type==4){
                        holder.rowCashoutContainer.setVisibility(View.GONE);
                        holder.rowCashoutText.setVisibility(View.GONE);
                    }else {
                        // A row offers cash-out only when its item maps to an order that can cash
                        // out. The button then shows the offer formatted by formatMoney and opens
                        // the dialog for that order. Otherwise the plain container is shown.
                        final BetOrder order=findOrderDetailByItemId(detail.orderItemDetail.id);
                        if(order!=null){
                            if(order.isCanCashOut()){
                                holder.rowCashoutContainer.setVisibility(View.GONE);
                                holder.rowCashoutText.setVisibility(View.VISIBLE);
                                holder.rowCashoutText.setText(String.format(getResources().getString(R.string.row_cashout_text),CommonUtils.formatMoney((float)order.getCashOutAmount())));
                                // The final copies let the listener update this row's own button
                                // and container after a cash-out.
                                final TextView cashoutView=holder.rowCashoutText;
                                final MatchRowHolder finalHolder2=holder;
                                holder.rowCashoutText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                       showCashOutDialog(order,cashoutView,finalHolder2.rowCashoutContainer);
                                   }
                               });
                            }else {
                                holder.rowCashoutContainer.setVisibility(View.VISIBLE);
                                holder.rowCashoutText.setVisibility(View.GONE);
                            }
                        }else {
                            holder.rowCashoutContainer.setVisibility(View.VISIBLE);
                            holder.rowCashoutText.setVisibility(View.GONE);
                        }
                    }
                } else {
                     // The same lookup as the per-row case, but the result drives rowCashoutButton
                     // and rowCashoutContainer of the activity.
                     final BetOrder order=findOrderDetailByItemId(detail.orderItemDetail.id);
                    if (ticket != null && ticket.type==4){
                        rowCashoutContainer.setVisibility(View.GONE);
                        rowCashoutButton.setVisibility(View.GONE);
                    }else {
                        if(order!=null){
                            if(order.isCanCashOut()){
                                rowCashoutButton.setText(String.format(getResources().getString(R.string.row_cashout_text),CommonUtils.formatMoney((float)order.getCashOutAmount())));
                                rowCashoutButton.setVisibility(View.VISIBLE);
                                rowCashoutContainer.setVisibility(View.GONE);
                                rowCashoutButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCashOutDialog(order,rowCashoutButton,rowCashoutContainer);
                                    }
                                });
                            }else {
                                rowCashoutButton.setVisibility(View.GONE);
                                rowCashoutContainer.setVisibility(View.VISIBLE);
                            }
                        }else {
                            rowCashoutButton.setVisibility(View.GONE);
                            rowCashoutContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // Visible rows show the status and cash-out rows and hide the views used for
                // hidden rows.
                holder.statusRow.setVisibility(View.VISIBLE);
                holder.cashoutRow.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.GONE);
                holder.tipRow.setVisibility(View.GONE);
                // Each row shows its own order-item id, not the ticket's order id.
                holder.orderIdText.setText(getResources().getString(R.string.order_id_text, detail.orderItemDetail.id));
                // An ongoing match with a clock shows the live clock and the first period label.
                // Any other row shows the scheduled time instead, where scheduleTime is in seconds
                // and is therefore multiplied by 1000.
                if ("Ongoing".equals(detail.orderItemDetail.statusName) && detail.matchMap.eventClock != null) {
                    if (detail.matchMap.periodScoreList != null && detail.matchMap.periodScoreList.size() > 0) {
                        periodText = detail.matchMap.periodScoreList.get(0).period;
                    }
                    holder.eventClockText.setVisibility(View.VISIBLE);
                    if("sr:sport:2".equals(detail.matchMap.sportId)){
                        if (CommonUtils.isNullOrEmpty(detail.matchMap.eventClock.remainingTimeInPeriod)) {
                            holder.eventClockText.setVisibility(View.GONE);
                        } else {
                            // The first draw joins the clock and the period with no gap.
                            // refreshCountdownTexts redraws the text with two spaces between them
                            // on the next tick.
                            holder.eventClockText.setText(detail.matchMap.eventClock.remainingTimeInPeriod + periodText);
                        }
                    }else {
                        if (CommonUtils.isNullOrEmpty(detail.matchMap.eventClock.eventTime)) {
                            holder.eventClockText.setVisibility(View.GONE);
                        } else {
                            holder.eventClockText.setText(detail.matchMap.eventClock.eventTime + periodText);
                        }
                    }
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM HH:mm");
                    Date d = new Date(detail.matchMap.scheduleTime * 1000L);
                    holder.rowTimeText.setVisibility(View.VISIBLE);
                    holder.rowTimeText.setText(formatter.format(d));
                }

                // Added for every visible row, even those without a live clock, so the list grows
                // by exactly one view per visible entry.
                matchTimeViews.add(holder.eventClockText);

                // Status colours: Won also colours the odds, while Lost, Void or Not Started, and
                // any other status each get their own colour.
                if ("Won".equals(detail.orderItemDetail.statusName)) {
                    holder.statusText.setTextColor(getResources().getColor(R.color.name_text_color));
                    holder.rowOddsText.setTextColor(getResources().getColor(R.color.name_text_color));
                } else if ("Lost".equals(detail.orderItemDetail.statusName)) {
                    holder.statusText.setTextColor(getResources().getColor(R.color.stake_text_color_2));
                } else if ("Void".equals(detail.orderItemDetail.statusName)||"Not Started".equals(detail.orderItemDetail.statusName)) {
                    holder.statusText.setTextColor(getResources().getColor(R.color.price_text_color_2));
                } else {
                    holder.statusText.setTextColor(getResources().getColor(R.color.status_text_color_2));
                }
                holder.statusText.setText(detail.orderItemDetail.statusName);
                holder.matchNameText.setText(detail.matchMap.matchName);
                if ("Ongoing".equals(detail.orderItemDetail.statusName)) {
                    holder.marketLabel.setText(getResources().getString(R.string.market_label_text_3));
                    // For sport ids 5, 23, 20 and 22, the live score is the joined period scores.
                    // If there are none, a status string in the Lost colour replaces it.
                    if("sr:sport:5".equals(detail.matchMap.sportId)||"sr:sport:23".equals(detail.matchMap.sportId)||"sr:sport:20".equals(detail.matchMap.sportId)||"sr:sport:22".equals(detail.matchMap.sportId)) {
                        String periodScoreStr = null;
                        periodScoreStr = holder.formatPeriodScores(detail.matchMap.periodScoreList);
                        if(TextUtils.isEmpty(periodScoreStr)){
                            holder.scoreText.setTextColor(getResources().getColor(R.color.stake_text_color_2));
                            holder .scoreText.setText(getResources().getString(R.string.status_text_5));
                        }else {
                            holder.scoreText.setText(periodScoreStr);
                        }
                    }else {
                        // Other sports show the running total as "home:away", for example "1:0".
                        holder.scoreText.setText(detail.matchMap.homeScore + ":" + detail.matchMap.awayScore);
                    }
                    holder.liveLink.setText(getResources().getString(R.string.live_link_text));
                    holder.liveLayout.setOnClickListener(matchClickListener);
                    holder.liveLayout.setTag(detail.matchMap);
                } else if ("Not Started".equals(detail.orderItemDetail.statusName)) {
                    if ("sr:sport:1".equals(detail.matchMap.sportId)) {
                        holder.marketLabel.setText(getResources().getString(R.string.market_label_text_2));
                    } else {
                        holder.marketLabel.setText(getResources().getString(R.string.market_label_text));
                    }
                    // There is no score before the start, so "N/A" is shown. The scheduled time is
                    // also shown, and the live link still opens the match.
                    holder.scoreText.setText("N/A");
                    holder.liveLink.setText(getResources().getString(R.string.live_link_text_2));
                    holder.liveLayout.setOnClickListener(matchClickListener);
                    holder.liveLayout.setTag(detail.matchMap);
                    holder.rowTimeText.setVisibility(View.VISIBLE);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM HH:mm");
                    Date d = new Date(detail.matchMap.scheduleTime * 1000L);
                    holder.rowTimeText.setText(formatter.format(d));
                } else {
                    if ("sr:sport:1".equals(detail.matchMap.sportId)) {
                        holder.marketLabel.setText(getResources().getString(R.string.market_label_text_2));
                    } else {
                        holder.marketLabel.setText(getResources().getString(R.string.market_label_text));
                    }
                    // Settled rows of these sports show the home:away total from formatScore.
                    // formatScore returns null only for a null matchMap.
                    if ("sr:sport:5".equals(detail.matchMap.sportId)||"sr:sport:23".equals(detail.matchMap.sportId)||"sr:sport:20".equals(detail.matchMap.sportId)||"sr:sport:22".equals(detail.matchMap.sportId)) {
                        String periodScoreStr = null;
                        periodScoreStr = holder.formatScore(detail.matchMap);
                        if(TextUtils.isEmpty(periodScoreStr)){
                            holder.scoreText.setTextColor(getResources().getColor(R.color.stake_text_color_2));
                            holder.scoreText.setText(getResources().getString(R.string.status_text_5));
                        }else {
                            holder.scoreText.setText(periodScoreStr);
                        }
                    }else {
                        holder.scoreText.setText(detail.matchMap.homeScore + ":" + detail.matchMap.awayScore);
                    }
                    // The live link is hidden once a match is neither ongoing nor not started.
                    holder.liveLayout.setVisibility(View.GONE);
                }
                // The per-row odds use formatPrice, while the header odds in bindOrderDetail use
                // formatMoney.
                holder.rowOddsText.setText(CommonUtils.formatPrice((float)detail.orderItemDetail.odds));
                holder.marketText.setText(detail.orderItemDetail.marketDesc);
                holder.pickText.setText(detail.orderItemDetail.pick);
            }
            matchContainer.addView(holder.rootView);
        }
    }

    /**
     * Holds the three text views of one cash-out log row. The same layout serves the header, entry
     * and totals rows.
     */
    public static class CashoutRowHolder {
        public View rootView;
        public TextView timeText;
        public TextView stakeText;
        public TextView cashOutText;

        public CashoutRowHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.ticket_activity_layout, null);
            timeText = rootView.findViewById(R.id.time_text);
            stakeText = rootView.findViewById(R.id.stake_text);
            cashOutText = rootView.findViewById(R.id.cash_out_text);
        }
    }

    /**
     * View holder for one match row, inflated once per row. addMatchRows sets the visibility, text
     * and listeners of each view.
     */
    public static class MatchRowHolder {

        public View rootView;
        public TextView orderIdText;
        public TextView statusText;
        public TextView marketLabel;
        public TextView scoreText;
        public LinearLayout infoLayout;
        public LinearLayout cashoutRow;
        public LinearLayout statusRow;
        public LinearLayout tipRow;
        public TextView matchNameText;
        public TextView marketText;
        public TextView pickText;
        public TextView eventClockText;
        public TextView rowCashoutText;
        public FrameLayout rowCashoutContainer;
        public TextView rowTimeText;
        public RelativeLayout liveLayout;
        public TextView rowOddsText;
        public LinearLayout detailsLayout;
        public TextView liveLink;
        public TextView hintText;
        public LinearLayout bottomRow;
        public TextView actionText;
        public View divider;

        public MatchRowHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.ticket_activity_layout_2, null);
            orderIdText = rootView.findViewById(R.id.order_id_text);
            statusText = rootView.findViewById(R.id.status_text_view);
            marketLabel = rootView.findViewById(R.id.market_label);
            scoreText = rootView.findViewById(R.id.score_text);
            infoLayout = rootView.findViewById(R.id.info_layout_view);

            cashoutRow = rootView.findViewById(R.id.cashout_row);
            statusRow = rootView.findViewById(R.id.status_row);
            tipRow=rootView.findViewById(R.id.item_detail_tv_commission_contner);
            matchNameText = rootView.findViewById(R.id.match_name_text);
            marketText = rootView.findViewById(R.id.market_text);
            pickText = rootView.findViewById(R.id.pick_text);
            rowOddsText = rootView.findViewById(R.id.row_odds_text);
            divider = rootView.findViewById(R.id.divider_view);
            eventClockText = rootView.findViewById(R.id.event_clock_text);
            rowCashoutText=rootView.findViewById(R.id.row_cashout_button);
            rowCashoutContainer=rootView.findViewById(R.id.row_cashout_container);
            liveLayout = rootView.findViewById(R.id.live_layout_view);
            bottomRow = rootView.findViewById(R.id.bottom_row);
            hintText = rootView.findViewById(R.id.hint_text_view);
            rowTimeText = rootView.findViewById(R.id.row_time_text);
            detailsLayout = rootView.findViewById(R.id.row_cashout_layout);
            liveLink = rootView.findViewById(R.id.live_link);
            actionText = rootView.findViewById(R.id.item_detail_tv_commission);
        }

        /**
         * Returns "home:away", so 2 and 1 give "2:1". A null input gives null.
         */
        public String formatScore(BetRecord.MatchResult mr){
            if(mr == null) return null;
            return mr.homeScore + ":" + mr.awayScore;
        }

        /**
         * Splits matchName on the exact separator " vs. ". When that gives two names, it replaces
         * them in marketDesc with Home and Away, so "A vs. B" with "A or draw" gives "Home or
         * draw". Any other shape returns marketDesc unchanged. String.replace replaces every
         * occurrence.
         */
        public String replaceTeamNames(String matchName,String marketDesc){
            String[] teams = matchName.split(" vs\\. ");
            if(teams.length == 2){
                marketDesc = marketDesc.replace(teams[0],"Home").replace(teams[1],"Away");
            }
            return marketDesc;
        }

        /**
         * Joins period scores as "h:a", each followed by two spaces, so 1:0 and 2:3 give "1:0  2:3
         * " with a trailing gap. A null or empty list gives null, which the caller shows as a
         * status text.
         */
        public String formatPeriodScores(ArrayList<BetRecord.PeriodScore> list){
            if(list == null) return null;
            if(list.size() == 0) return null;
            StringBuilder stringBuilder = new StringBuilder();
            for (BetRecord.PeriodScore p: list) {
                stringBuilder.append(p.homeScore + ":" + p.awayScore);
                stringBuilder.append("  ");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Fills every header and footer view from ticket, then rebuilds the cash-out log and the match
     * rows and starts the clock timer. It runs after each open-bets reply, so it runs again when a
     * row cash-out reloads the ticket.
     */
    private void bindOrderDetail() {
        // Type 4 tickets swap the win summary for five tip lines and hide the Kenya block.
        if(ticket!=null&&ticket.type==4){
            winLayout.setVisibility(View.GONE);
            winTipOne.setVisibility(View.VISIBLE);
            winTipTwo.setVisibility(View.VISIBLE);
            winTipThree.setVisibility(View.VISIBLE);
            winTipFour.setVisibility(View.VISIBLE);
            winTipFive.setVisibility(View.VISIBLE);
            kenyaLayout.setVisibility(View.GONE);
        }else {
            winLayout.setVisibility(View.VISIBLE);
            winTipOne.setVisibility(View.GONE);
            winTipTwo.setVisibility(View.GONE);
            winTipThree.setVisibility(View.GONE);
            winTipFour.setVisibility(View.GONE);
            winTipFive.setVisibility(View.GONE);
            kenyaLayout.setVisibility(View.VISIBLE);
        }

        orderIdText.setText(getString(R.string.order_id_text_2, ":" + orderId));
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM HH:mm");
        // ticket.time is read as epoch milliseconds and formatted like the other times, for
        // example "05/03 14:07".
        Date d = new Date(ticket.time);
        timeText.setText(formatter.format(d));
        // Only type 2 tickets show the type label.
        if (ticket.type == 2) {
            typeText.setVisibility(View.VISIBLE);
        } else {
            typeText.setVisibility(View.GONE);
        }
        // With betType 0 the count shows the number of matches, a single match gets the
        // single-item label, and the multi-bet block is hidden. Other bet types count bets via
        // betsNum.
        if(ticket.betType==0){
            if (ticket.matchRecordVos.size() > 1) {
                countText.setText(String.format(getResources().getString(R.string.count_text), ticket.matchRecordVos.size()));
            } else {
                countText.setText(getResources().getString(R.string.item_text_2));
            }
                multiBetLayout.setVisibility(View.GONE);
        }else {
            if (ticket.betsNum> 1) {
                countText.setText(String.format(getResources().getString(R.string.item_text),ticket.betsNum));
            } else {
                countText.setText(getResources().getString(R.string.m_tv_pd_details_bet_type_text));
            }
        }

        statusText.setVisibility(View.VISIBLE);
        amountDivider.setVisibility(View.VISIBLE);
        // The intent's statusName, not a field of the ticket, decides the amount style. Unsettled
        // shows "--", Won shows the payout in larger text, and anything else shows the payout in a
        // neutral colour.
        if ("Unsettled".equals(statusName)) {
            statusText.setTextColor(getResources().getColor(R.color.status_text_color_5));
            amountValueText.setTextColor(getResources().getColor(R.color.status_text_color_5));
            amountValueText.setText("--");
            amountDivider.setVisibility(View.GONE);
            cashoutButtonLayout.setVisibility(View.GONE);
            cashoutPendingLayout.setVisibility(View.VISIBLE);
            cashoutDoneLayout.setVisibility(View.GONE);
            statusText.setText(MyApp.appInstance.getResources().getText(R.string.status_text_6));
        } else if ("Won".equals(statusName)) {
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            amountValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            amountDivider.setVisibility(View.VISIBLE);
            statusText.setTextColor(getResources().getColor(R.color.status_text_color));
            amountValueText.setTextColor(getResources().getColor(R.color.status_text_color));
            if(ticket.type == 4){
                // The payout shown is reward plus cash-out, so reward 0 and cash-out 40 shows 40.
                // Type 4 tickets get a prefix label before the amount.
                amountValueText.setText(getResources().getString(R.string.amount_value_text)+" "+CommonUtils.formatMoney(ticket.rewardAmount + ticket.cashoutAmount));
            }else {
                amountValueText.setText(CommonUtils.formatMoney(ticket.rewardAmount + ticket.cashoutAmount));
            }
            // A won ticket with any cash-out shows the pending layout instead of the done layout.
            if (ticket.cashoutAmount != 0) {
                cashoutButtonLayout.setVisibility(View.GONE);
                cashoutPendingLayout.setVisibility(View.VISIBLE);
                cashoutDoneLayout.setVisibility(View.GONE);
            } else {
                cashoutButtonLayout.setVisibility(View.VISIBLE);
                cashoutPendingLayout.setVisibility(View.GONE);
                cashoutDoneLayout.setVisibility(View.VISIBLE);
            }
            statusText.setText(statusName);
        } else {
            amountDivider.setVisibility(View.GONE);
            statusText.setTextColor(getResources().getColor(R.color.status_text_color_4));
            amountValueText.setTextColor(getResources().getColor(R.color.status_text_color_4));
            amountValueText.setText(CommonUtils.formatMoney(ticket.rewardAmount + ticket.cashoutAmount));
            cashoutButtonLayout.setVisibility(View.GONE);
            cashoutPendingLayout.setVisibility(View.GONE);
            cashoutDoneLayout.setVisibility(View.VISIBLE);
            statusText.setText(statusName);
        }
        // A won ticket that was cashed out gets the cash-out status label in place of the plain
        // status.
        if (ticket.cashoutAmount != 0 && "Won".equals(statusName)) {
            statusText.setText(getResources().getString(R.string.status_text_2));
        }
        //赋值提现按钮状态
        if(ticket.cashStatus==1){
            // cashStatus 1 shows the settle button enabled, 2 shows it disabled as pending, and
            // any other value hides it. Both shown states replace the status text and the divider.
            amountDivider.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            cashAction.setVisibility(View.VISIBLE);
            cashAction.setBackground(getResources().getDrawable(R.drawable.cash_action_bg));
            cashAction.setEnabled(true);
            cashActionText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
            cashActionText.setText(getResources().getString(R.string.cash_action_text));
        }else if(ticket.cashStatus==2){
            amountDivider.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            cashAction.setVisibility(View.VISIBLE);
            cashAction.setEnabled(false);
            cashAction.setBackground(getResources().getDrawable(R.drawable.cash_action_bg_2));
            cashActionText.setTextColor(getResources().getColor(R.color.cash_action_text_color));
            cashActionText.setText(getResources().getString(R.string.cash_action_text_2));
        }else {
            cashAction.setVisibility(View.GONE);
        }
        if(ticket.type==4){
            // Type 4 tickets prefix the stake with the same label used for their payout.
            baseAmountText.setText(getResources().getString(R.string.amount_value_text)+" "+CommonUtils.formatMoney(ticket.baseAmount));
        }else {
            baseAmountText.setText(CommonUtils.formatMoney(ticket.baseAmount));
        }
        // The betting-detail label includes the current currency unit from the bet slip holder.
        bettingDetailText.setText(String.format(getResources().getString(R.string.betting_detail_text),BetSlipHolder.getInstance().getCurrencyUnit()));
        // The odds row is hidden for a betType 0 ticket with several matches. A single match shows
        // the item's odds, and other bet types show totalOdds. Zero odds show "****".
        if (ticket.betType == 0 &&ticket.matchRecordVos.size() > 1) {
            oddsLayout.setVisibility(View.GONE);
        } else if (ticket.betType == 0 &&ticket.matchRecordVos.size() == 1){
            if (ticket.matchRecordVos.get(0).orderItemDetail.odds == 0) {
                oddsText.setText("****");
            } else {
                oddsText.setText(CommonUtils.formatMoney((float)ticket.matchRecordVos.get(0).orderItemDetail.odds));
            }
        } else {
            if (ticket.totalOdds == 0) {
                oddsText.setText("****");
            } else {
                oddsText.setText(CommonUtils.formatMoney(ticket.totalOdds));
            }
        }
        // Zero values hide or mask each optional amount. Max bonus, cash-out and coupon rows are
        // hidden, possible win shows "****", and tax appears only when positive.
        if (ticket.maxBonus == 0) {
            maxBonusLayout.setVisibility(View.GONE);
        } else {
            maxBonusText.setText(CommonUtils.formatMoney(ticket.maxBonus));
        }
        if (ticket.possibleWinAmount == 0) {
            possibleWinText.setText("****");
        } else {
            possibleWinText.setText(CommonUtils.formatMoney(ticket.possibleWinAmount));
        }
        if ( ticket.possibleTax>0) {
            possibleTaxText.setText(CommonUtils.formatMoney(ticket.possibleTax));
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            taxLayout.setVisibility(View.GONE);
        }
        // The booking code text is also the value that the copy action and the bet-slip link use.
        bookingCodeText.setText(ticket.bookingCode);
        if (ticket.cashoutAmount == 0) {
            cashoutLayout.setVisibility(View.GONE);
        } else {
            cashoutText.setText(CommonUtils.formatMoney(ticket.cashoutAmount));
        }
        if (ticket.couponAmount == 0) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponText.setText(CommonUtils.formatMoney(ticket.couponAmount));
            if(ticket.couponVo!=null){
                // Coupon type 6 uses a different label format from all other coupon types.
                if(ticket.couponVo.getType()==6){
                    couponText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.coupon_text), CommonUtils.formatMoney(ticket.couponAmount)));
                }else {
                    couponText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.coupon_text_2), CommonUtils.formatMoney(ticket.couponAmount)));
                }
            }
        }
        // The coupon is marked status 0 with its used amount before the gifts fragment shows it.
        // This changes the ticket's own coupon object.
        if (ticket.couponVo != null) {
            ticket.couponVo.setStatus(0);
            ticket.couponVo.setReduceAmount(ticket.couponAmount);
            giftsFragment.showSingleCoupon(ticket.couponVo, 1);
        }
        // The log is cleared first, so a re-bind after a cash-out does not duplicate its rows.
        if (ticket.cashoutAmount != 0) {
            cashoutLogContainer.removeAllViews();
            addCashoutLog();
        }
        // Rows are rebuilt only when there are matches. An empty list leaves any previous rows and
        // clock views in place.
        if (ticket.matchRecordVos.size() > 0) {
            matchContainer.removeAllViews();
            // clock views are looked up by match index, so drop the ones of removed rows
            matchTimeViews.clear();
            addMatchRows();
        }
        betsNumText.setText(getResources().getString(R.string.bets_num_text, ticket.betsNum));
        // Starts the timer that advances clocks. Each tick reads ticket.matchRecordVos.
        countdownTimer.start();
        // The max-reward row and its help icon appear only for a coupon with a positive max
        // reward. This keeps the couponVo read in onClick non-null.
        if (ticket.couponVo != null && ticket.couponVo.getCouponMaxRewardAmount() > 0) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardText.setText(CommonUtils.formatMoney(ticket.couponVo.getCouponMaxRewardAmount()));
            helpIcon.setVisibility(View.VISIBLE);
        } else {
            rewardLayout.setVisibility(View.GONE);
            helpIcon.setVisibility(View.GONE);
        }
        originalAmountText.setText(CommonUtils.formatMoney(ticket.originalAmount));
        amountText.setText(CommonUtils.formatMoney(ticket.amount));
    }

    /**
     * One clock view per visible match row, in row order. addMatchRows fills it,
     * refreshCountdownTexts reads it by index, and it is cleared before rows are rebuilt.
     */
    private ArrayList<TextView> matchTimeViews = new ArrayList<>();

    /**
     * The cash-out dialog currently shown, or null when none is. It is set back to null on
     * dismiss, so the next tap builds a fresh dialog.
     */
    CashOutDialog cashOutDialog = null;

    /**
     * Creates the dialog only when none exists, wiring its listeners to this call's order, text
     * and view. While a dialog exists, a new call reuses those listeners and passes only the new
     * order to showCashOut.
     */
    private void showCashOutDialog(final BetOrder order, final TextView textView,final View view){
        if (cashOutDialog == null) {
            cashOutDialog = new CashOutDialog(TicketActivity.this);
            cashOutDialog.setCashOutListener(new CashOutDialog.CashOutListener() {
                @Override
                public void onCashedOut(float cashedOutAmount) {

                    // This is a partial cash-out when more than 0.0001 of the offer remains, and
                    // then the stake and the offer shrink by the share that was paid. For example,
                    // offer 100, stake 50 and paid 40 give percent 0.6, stake 30 and offer 60, and
                    // the button shows 60. Otherwise the button is hidden and its container shown.
                    if(order.getCashOutAmount() - cashedOutAmount > 0.0001) {
                        float percent = 1 - cashedOutAmount / (float)order.getCashOutAmount();
                        float newAmount = percent * order.getAmount();
                        order.setAmount(newAmount);
                        order.setCashOutAmount(order.getCashOutAmount() - cashedOutAmount);
                        textView.setText(String.format(getResources().getString(R.string.row_cashout_text),CommonUtils.formatMoney((float)order.getCashOutAmount())));
                    }else {
                        textView.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                    // Any cash-out switches the header to the Won style and reloads the ticket
                    // through the same chain as onCreate.
                    statusName ="Won";
                    MelnofenApi.getBetRecordDetail(orderId, mApiHandler, "ApiHandleOrderDetails");
                }
            });
            cashOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Event 56 is sent only if a cash-out happened while this dialog was open.
                    if (cashOutDialog.isCashedOut()) {
                        Message msgRefresh = new Message();
                        msgRefresh.what = 56;
                        EventBusHelper.sendEvent(msgRefresh);
                    }
                    // Clearing the field lets the next showCashOutDialog call build a dialog bound
                    // to the tapped order.
                    cashOutDialog = null;
                }
            });
        }
        // The order passed here decides what the dialog offers. The listeners still update the
        // views captured when the dialog was created.
        cashOutDialog.showCashOut(order);
    }

    /**
     * Rule dialog, built on first use and kept for later taps.
     */
    private MessageDialog2 ruleDialog = null;
    /**
     * Builds the rule dialog once and then shows it. The message gets "1." appended for country
     * "ng" and "10." for any other country. Both the dialog's own click and its detailed-message
     * click dismiss it.
     */
    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new MessageDialog2(TicketActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });
            String title = getResources().getString(R.string.title_text);
            String message = getResources().getString(R.string.message_text);
            if (UserUtils.getCountry().equals("ng")) {
                message += "1.";
            }else {
                message += "10.";
            }
            ruleDialog.showDetailedMessage(title, message, 16, 12, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });
        }
        ruleDialog.show();
    }

    /**
     * Stores the bet record and requests its open-bet orders. The record is not bound until
     * ApiHandleOpenBets runs. A failed reply or a reply with another data type changes nothing,
     * and the loading view stays up.
     */
    public void ApiHandleOrderDetails(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            Object data = response.data;
            if (data instanceof BetRecord) {
                ticket = (BetRecord) data;
                // The open-bets request uses the record's id, which ApiHandleOpenBets then pairs
                // with this ticket.
                requestOpenBets(""+ticket.id);
            }
        }
    }

    /**
     * Asks for the open-bet orders of the given id. The reply goes to ApiHandleOpenBets.
     */
    private void requestOpenBets(String orderId) {
           MelnofenApi.getOpenBets(orderId, 1, mApiHandler, "ApiHandleOpenBets");
    }

    /**
     * When the reply holds a list, it stores the list, clears the item-to-order cache so
     * findOrderDetailByItemId rebuilds it from the new list, and binds. Loading is hidden and the
     * bottom bar shown for every reply, so a failed reply leaves the layout's unbound contents
     * visible.
     */
    public void ApiHandleOpenBets(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof ArrayList) {
                    orderDetails = (ArrayList<BetOrder>) response.data;
                    orderDetailMap.clear();
                    bindOrderDetail();
                }
            }
        }
        loadingLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Result 1 keeps the settle button disabled as pending. Any other result restores it as active
     * so the user can try again. If arg1 is not 1, nothing changes and the button stays disabled
     * from the tap.
     */
    public void ApiHandleOrderCashOut(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                cashAction.setEnabled(false);
                cashAction.setBackground(getResources().getDrawable(R.drawable.cash_action_bg_2));
                cashActionText.setTextColor(getResources().getColor(R.color.cash_action_text_color));
                cashActionText.setText(getResources().getString(R.string.cash_action_text_2));
            } else {
                cashAction.setBackground(getResources().getDrawable(R.drawable.cash_action_bg));
                cashAction.setEnabled(true);
                cashActionText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                cashActionText.setText(getResources().getString(R.string.cash_action_text));
            }
        }
    }

    /**
     * The item behind the last tip or capsule tap. ApiHandleGetRedPacketBaseInfoCapsule reads it
     * to open the target URL when the server status is not "0".
     */
    private ActivityItem clickedActivity;
    /**
     * Refetches capsule and tip items for the same two positions that initContentView requested.
     */
    private void requestCapsules() {
        MelnofenApi.getActivityGroupByPosition("orderDetailCapsule,orderDetailTips", mApiHandler, "ApiHandleOrderDetailCapsule");
    }

    /**
     * Shows the first capsule item and picks one floating tip from a good reply. Each part is
     * skipped when its list is null or empty, and the views for that part are left as they were.
     */
    public void ApiHandleOrderDetailCapsule(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data != null && data instanceof ActivityConfig) {
                    ActivityConfig config = (ActivityConfig) data;
                    if(config.getActivitys().getOrderDetailCapsule()!=null&&config.getActivitys().getOrderDetailCapsule().size()>0){
                        capsuleActivity = null;
                        // Only the first capsule item is used, and any others in the list are
                        // ignored.
                        capsuleActivity = config.getActivitys().getOrderDetailCapsule().get(0);
                        if (!TextUtils.isEmpty(capsuleActivity.getShowUrl())) {
                            capsuleImage.setVisibility(View.VISIBLE);
                            capsuleLayout.setVisibility(View.VISIBLE);
                            // URLs ending in ".gif" or ".GIF" load as animated GIFs. Any other
                            // image gets 12-pixel rounded corners and full disk caching.
                            if (capsuleActivity.getShowUrl().endsWith(".GIF") || capsuleActivity.getShowUrl().endsWith(".gif")) {
                                com.bumptech.glide.Glide.with(this)
                                        .asGif()
                                        .load(capsuleActivity.getShowUrl())
                                        .into(capsuleImage);
                            } else {
                                com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(12));
                                com.bumptech.glide.Glide.with(this)
                                        .load(capsuleActivity.getShowUrl())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .apply(requestOptions)
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                                capsuleImage.setImageDrawable(resource);
                                            }
                                        });
                            }
                        } else {
                            capsuleImage.setVisibility(View.GONE);
                            capsuleLayout.setVisibility(View.GONE);
                        }

                        // The listener is replaced on every reply and reads capsuleActivity at tap
                        // time, so it always acts on the latest capsule.
                        capsuleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // This follows the same flow as a tip tap in onClick, except that
                                // clickedActivity is set only when a logged-in cash-bag check is
                                // sent.
                                if(!ClickUtils.isDoubleClick()){
                                    clickEvent("Home_Cell");
                                    if(capsuleActivity!=null&&!CommonUtils.isNullOrEmpty(capsuleActivity.getSubject())&&capsuleActivity.getSubject().toLowerCase().contains("cash bag")){
                                        if(UserUtils.isLogin()){
                                            clickEvent("capsule_jump_cash_bag");
                                            clickedActivity = capsuleActivity;
                                            MelnofenApi.getRedPacketBaseInfo(mApiHandler, "ApiHandleGetRedPacketBaseInfoCapsule");
                                        }else {
                                            String cashBag = PrefsUtil.getString2("cashBag","");
                                            if(!CommonUtils.isNullOrEmpty(cashBag)){
                                                final Map<String,String> maps=CommonUtils.parseQueryParams(cashBag);
                                                openWebDialog(cashBag,maps);
                                            }else{
                                                Message msgNew = new Message();
                                                msgNew.what = 20;
                                                EventBusHelper.sendEvent(msgNew);
                                            }
                                        }
                                    }else{
                                        if (capsuleActivity!=null && !TextUtils.isEmpty(capsuleActivity.getAppTargetUrl())) {
                                            DeepLinkHandler.openTitledUrl(TicketActivity.this, capsuleActivity.getAppTargetUrl(),CommonUtils.isNullOrEmpty(capsuleActivity.getSubject())?"":capsuleActivity.getSubject());
                                        }
                                    }
                                }
                                // The id bookkeeping and the refetch run even for taps filtered as
                                // double taps, the same as for the tip.
                                if(TextUtils.isEmpty(PrefsUtil.getString2("pollDialogActiveList2",""))){
                                    PrefsUtil.putString("pollDialogActiveList2",""+capsuleActivity.getActivityId());
                                }else {
                                    PrefsUtil.putString("pollDialogActiveList2",PrefsUtil.getString2("pollDialogActiveList2","")+","+capsuleActivity.getActivityId());
                                }
                                if(TextUtils.isEmpty(PrefsUtil.getString2("pollCapsuleActiveList2",""))){
                                    PrefsUtil.putString("pollCapsuleActiveList2",""+capsuleActivity.getActivityId());
                                }else {
                                    PrefsUtil.putString("pollCapsuleActiveList2",PrefsUtil.getString2("pollCapsuleActiveList2","")+","+capsuleActivity.getActivityId());
                                }
                                if(TextUtils.isEmpty(PrefsUtil.getString2("pollBuoyActiveList2",""))){
                                    PrefsUtil.putString("pollBuoyActiveList2",""+capsuleActivity.getActivityId());
                                }else {
                                    PrefsUtil.putString("pollBuoyActiveList2",PrefsUtil.getString2("pollBuoyActiveList2","")+","+capsuleActivity.getActivityId());
                                }
                                requestCapsules();
                            }
                        });
                    }
                    // Picks which floating tip to show using the comma-separated ids stored in
                    // "pollBuoyActiveList2" from earlier taps. With nothing stored, the first tip
                    // is shown. A first tip with id 0 or -1 is always shown. Otherwise the first
                    // tip whose id is not among the stored ids is chosen. When every tip has
                    // been seen, the list is reset and the first is shown again. Example: stored
                    // "3,7" with tips [3, 7, 9] → 9; with tips [3, 7] → reset and 3.
                    if(config.getActivitys().getOrderDetailTips()!=null&&config.getActivitys().getOrderDetailTips().size() > 0){
                        ActivityItem tipActivity=null;
                        String activeContent = PrefsUtil.getString2("pollBuoyActiveList2","");
                        if(TextUtils.isEmpty(activeContent)){
                            if (config.getActivitys().getOrderDetailTips().size() > 0) {
                                tipActivity = config.getActivitys().getOrderDetailTips().get(0);
                            }
                        }else {
                            if(config.getActivitys().getOrderDetailTips().get(0).getActivityId()==0||config.getActivitys().getOrderDetailTips().get(0).getActivityId()==-1){
                                tipActivity = config.getActivitys().getOrderDetailTips().get(0);
                            }else {
                                for (ActivityItem temp: config.getActivitys().getOrderDetailTips()) {
                                    if(!(","+activeContent+",").contains(","+temp.getActivityId()+",")){
                                        tipActivity = temp;
                                        break;
                                    }
                                }
                                if(tipActivity==null){
                                    PrefsUtil.putString("pollBuoyActiveList2","");
                                    tipActivity = config.getActivitys().getOrderDetailTips().get(0);
                                }
                            }
                        }
                        // The chosen item becomes the tip's tag, so onClick can read it when the
                        // tip is tapped.
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setTag(tipActivity);
                        if(tipActivity!=null){
                            com.bumptech.glide.Glide.with(this).load(tipActivity.getShowUrl()).into(tipView);
                        }else {
                            tipView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes a logged-in cash-bag tap from a tip or a capsule. On result 1 with a JSON body it
     * branches on dbstatus. Result 30004 opens the stored cash-bag URL or sends event 20. Any
     * other result shows the server's info text in a dialog when there is one.
     */
    public void ApiHandleGetRedPacketBaseInfoCapsule(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result==1){
                Object data = response.data;
                if (data instanceof JSONObject) {
                    JSONObject resp = (JSONObject) data;
                    if (resp!=null) {
                        String dbstatus =resp.getString("dbstatus");
                        // Server status "0", like result 30004 below, opens the stored cash-bag
                        // URL or falls back to event 20. Any other status opens the target URL
                        // of the tapped capsule or floating tip.
                        if(!CommonUtils.isNullOrEmpty(dbstatus)&&dbstatus.equals("0")){
                            String cashBag = PrefsUtil.getString2("cashBag","");
                            if(!CommonUtils.isNullOrEmpty(cashBag)){
                                final Map<String,String> maps=CommonUtils.parseQueryParams(cashBag);
                                openWebDialog(cashBag,maps);
                            }else{
                                Message msgNew = new Message();
                                msgNew.what = 20;
                                EventBusHelper.sendEvent(msgNew);
                            }
                        }else {
                            // Uses the item saved when the tip or capsule was tapped. If that item
                            // has no target URL, nothing opens.
                            if (clickedActivity!=null && !TextUtils.isEmpty(clickedActivity.getAppTargetUrl())) {
                                DeepLinkHandler.openTitledUrl(TicketActivity.this, clickedActivity.getAppTargetUrl(),CommonUtils.isNullOrEmpty(clickedActivity.getSubject())?"":clickedActivity.getSubject());
                            }
                        }
                    }
                }
            }else if(response.result==30004){
                String cashBag = PrefsUtil.getString2("cashBag","");
                if(!CommonUtils.isNullOrEmpty(cashBag)){
                    final Map<String,String> maps=CommonUtils.parseQueryParams(cashBag);
                    openWebDialog(cashBag,maps);
                }else{
                    Message msgNew = new Message();
                    msgNew.what = 20;
                    EventBusHelper.sendEvent(msgNew);
                }
            }else {
                // An empty info text shows no dialog, so such a failure is silent.
                if(!CommonUtils.isNullOrEmpty(response.info)){
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.setMessage(response.info);
                    dialog.show();
                }
            }
        }
    }
}
