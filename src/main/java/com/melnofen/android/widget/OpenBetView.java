/*
 * Shows one open bet order as a list row and handles taps on that row. The adapter builds the view
 * and then calls bindBet for each bet it displays. bindBet fills the summary, up to three outcome
 * rows and the cash-out area; when the bet is flagged as expanded, populateOutcomes also builds
 * the full outcome list. Taps on the toggle and refresh areas only change flags on the bet and ask
 * the adapter to rebind, so the expanded and loading states live on the bet rather than on the
 * recycled view. Other taps open match details, a share picture, an in-app betslip link, amount
 * breakdown popups or a dialog that can add the bet's matches to the calendar.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.OddsData;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.uitls.CalendarEventHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.confirm.MessageConfirmDialog;
import com.melnofen.android.widget.dialog.ShareDialog;
import com.melnofen.android.widget.picture.OpenBetShareView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//投注单列表view
public class OpenBetView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The bet most recently passed to bindBet. Every click handler reads from it, so the view must
     * be bound before it is tapped.
     */
    private BetOrder bet;
    /**
     * Supplies the shared click listener for the cash-out and recommend views, and is asked to
     * rebind after each flag change.
     */
    private OpenBetAdapter adapter = null;
    /**
     * These seven three-slot arrays back the summary rows for the first three outcomes. Slot i in
     * every array belongs to the same row, and bindBet fills it from the bet's item i.
     */
    private TextView[] outcomeNameTexts = new TextView[3];
    private TextView[] statusTexts = new TextView[3];
    private TextView[] marketNameTexts = new TextView[3];
    private LinearLayout[] outcomeLayouts = new LinearLayout[3];
    private TextView[] oddsTexts = new TextView[3];
    private View[] outcomeStripes = new View[3];
    private TextView[] countdownTexts = new TextView[3];
    /**
     * Set from the bet's current state on each tap: 1 expands (isDetails = true) and 0 collapses.
     * The count belongs to this view, while the expanded state is stored on the bet.
     */
    private int toggleCount = 0;
    /**
     * A new dialog replaces this one on each showConfirmDialog call, and the calendar listener
     * dismisses whichever dialog is current.
     */
    private MessageConfirmDialog betDialog;
    private LinearLayout ongoingHintLayout;

    private RelativeLayout detailsToggleLayout;
    private LinearLayout matchLayout;
    private LinearLayout cashOutPendingLayout;
    private LinearLayout cashOutLayout;
    private LinearLayout cashOutInfoLayout;
    /**
     * Built on the first tap of the cash-out hint and reused after that, so its title and message
     * stay as they were on that first tap.
     */
    private MessageDialog2 infoDialog;
    private LinearLayout shareLayout;
    private LinearLayout linkLayout;
    private ImageView bonusIcon;
    private ImageView couponIcon;
    private TextView moreItemsText;
    private TextView stakeText;
    private TextView titleText;
    private TextView dateText;
    private TextView betTypeText;
    private TextView summaryText;
    private TextView rewardText;
    private LinearLayout contentLayout;
    private LinearLayout hintLayout;
    private TextView cashOutButton;
    private LinearLayout detailsHeader;
    private LinearLayout outcomeContainer;
    private LinearLayout detailsContainer;
    private LinearLayout refreshLayout;
    private LinearLayout codeText;
    private TextView recommendLabel;
    private View recommendDivider;
    private TextView recommendTag;
    private View recommendTagLine;
    /**
     * Passed unchanged to each OpenBetOutcomeView in the expanded list.
     */
    private final boolean useCompactMode;
    private TextView typeBadge;

    private ImageView expandIcon;

    /**
     * Inflates the layout immediately, so every view field is set before the adapter calls
     * bindBet.
     */
    public OpenBetView(@NonNull Context context, OpenBetAdapter adapter, boolean useCompactMode) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        this.useCompactMode = useCompactMode;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the item layout's children to this
        // LinearLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_open_bat, this);
        this.typeBadge = findViewById(R.id.typeBadge);
        this.recommendLabel = findViewById(R.id.recommendLabel);
        this.recommendDivider = findViewById(R.id.recommendDivider);
        this.recommendTag = findViewById(R.id.recommendTag);
        this.recommendTagLine = findViewById(R.id.recommendTagLine);
        
        this.contentLayout = findViewById(R.id.content_layout_view);
        
        this.detailsContainer = findViewById(R.id.detailsContainer);
        
        
        // Get countdown texts
        this.countdownTexts[0] = findViewById(R.id.countdownText1);
        this.countdownTexts[1] = findViewById(R.id.countdownText2);
        this.countdownTexts[2] = findViewById(R.id.countdownText3);
        
        this.ongoingHintLayout = findViewById(R.id.hintLayout);
        
        this.codeText = findViewById(R.id.codeText);
        this.betTypeText = findViewById(R.id.tv_betType);
        this.statusTexts[0] = findViewById(R.id.statusText0);
        this.statusTexts[1] = findViewById(R.id.statusText1);
        this.statusTexts[2] = findViewById(R.id.statusText2);
        this.dateText = findViewById(R.id.dateText);
        this.outcomeNameTexts[0] = findViewById(R.id.outcomeNameText_0);
        this.outcomeNameTexts[1] = findViewById(R.id.outcomeNameText_1);
        this.outcomeNameTexts[2] = findViewById(R.id.outcomeNameText_2);
        this.marketNameTexts[0] = findViewById(R.id.marketNameText_0);
        this.marketNameTexts[1] = findViewById(R.id.marketNameText_1);
        this.marketNameTexts[2] = findViewById(R.id.marketNameText_2);
        this.outcomeLayouts[0] = findViewById(R.id.ll_outcome_0);
        this.outcomeLayouts[1] = findViewById(R.id.ll_outcome_1);
        this.outcomeLayouts[2] = findViewById(R.id.ll_outcome_2);
        this.oddsTexts[0] = findViewById(R.id.oddText_0);
        this.oddsTexts[1] = findViewById(R.id.oddText_1);
        this.oddsTexts[2] = findViewById(R.id.oddText_2);
        this.outcomeStripes[0] = findViewById(R.id.v_outcome_status_0);
        this.outcomeStripes[1] = findViewById(R.id.v_outcome_status_1);
        this.outcomeStripes[2] = findViewById(R.id.v_outcome_status_2);
        this.cashOutPendingLayout = findViewById(R.id.pendingLayout);
        this.hintLayout = findViewById(R.id.layout_hint);
        this.cashOutLayout = findViewById(R.id.cashOutLayout);
        this.cashOutInfoLayout = findViewById(R.id.tv_cash_out_info);
        this.refreshLayout = findViewById(R.id.buttons);
        this.shareLayout = findViewById(R.id.shareLayout);
        // Each view registered here goes to the single onClick below, which tells the views apart
        // by identity.
        this.cashOutInfoLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.linkLayout = findViewById(R.id.link);
        this.linkLayout.setOnClickListener(this);
        this.bonusIcon = findViewById(R.id.bonusIcon);
        this.bonusIcon.setOnClickListener(this);
        this.couponIcon = findViewById(R.id.couponIcon);
        this.couponIcon.setOnClickListener(this);
        this.moreItemsText = findViewById(R.id.moreItemsText);
        this.stakeText = findViewById(R.id.amountText);
        this.titleText = findViewById(R.id.titleText);
        this.rewardText = findViewById(R.id.rewardText);
        this.summaryText = findViewById(R.id.summaryText);
        this.cashOutButton = findViewById(R.id.cashOutButton);
        this.detailsHeader = findViewById(R.id.detailsHeader);
        this.matchLayout = findViewById(R.id.matchLayout);
        this.outcomeContainer = findViewById(R.id.outcomeContainer);
        this.detailsToggleLayout = findViewById(R.id.detailsToggleLayout);
        this.expandIcon = findViewById(R.id.expandIcon);
        this.detailsToggleLayout.setOnClickListener(this);
        this.matchLayout.setOnClickListener(this);
        this.refreshLayout.setOnClickListener(this);
        
    }

    /**
     * 7,200,000 ms is 2 hours. It is added to a match's schedule time to give the end of its
     * calendar event.
     */
    private long twoHoursMillis = 7200000;
    /**
     * Listener handed to each confirm dialog; only the button_continue id acts. For each item of
     * the current bet it adds a calendar event with the item's event name, a website URL chosen by
     * country ("ug" gets its own) and a span from the schedule time to two hours later. It then
     * dismisses the dialog.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_continue:
                    // With no bet or no item list, no events are added, but the dialog is still
                    // dismissed.
                    if (bet != null && bet.getOrderItem()!=null) {
                        for(BetOrder.BetOrderItem outcome : bet.getOrderItem()){
                            CalendarEventHelper.addCalendarEvent(
                                    context,
                                    MyApp.appInstance.getResources().getString(R.string.details_activity_text),
                                    outcome.getEventName(),
                                    UserUtils.getCountry().equals("ug")?ApiConfig.ugWebsiteUrl:ApiConfig.websiteUrl,
                                    outcome.getScheduleTime()*1,
                                    outcome.getScheduleTime() * 1+twoHoursMillis
                            );
                        }

                    }

                    betDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Fills the row from a bet and stores the bet and its position, so later taps act on this bet.
     * Any exception escaping the inner loop ends the bind early and is logged, which leaves the
     * later parts of the row as they were.
     */
    public void bindBet(BetOrder bet, int position){
        try {
            this.bet = bet;
            // The odds summary starts masked and is unmasked only when a formatted odds value is
            // found.
            String oddsSummary = "******";
            // Bet type 0 is shown as a single, and its summary is the first item's odds. An empty
            // item list therefore throws at get(0), and the outer catch logs it.
            if(bet.getBetType()==0){
                if(bet.getBetType()==2){
                    oddsSummary = "******";
                }else{
                    String minOdds = CommonUtils.formatMoney((float)bet.getOrderItem().get(0).getOdds());
                    oddsSummary = minOdds;
                    // A first-item odds value that formats as "0.00" keeps the mask.
                    if(oddsSummary.equals("0.00")){
                        oddsSummary = "******";
                    }
                }
                betTypeText.setText(MyApp.appInstance.getResources().getText(R.string.single));
            }else{
                if(bet.getBetType()==2){
                    oddsSummary = "******";
                }else{
                    // Other types show the maximum total odds. The mask is kept only when min and
                    // max format the same and both are "0.00". For example, min 1.50 and max 0.00
                    // show "0.00".
                    String minOdds = CommonUtils.formatMoney((float)bet.getMinTotalBetOdds());
                    oddsSummary = CommonUtils.formatMoney((float)bet.getMaxTotalBetOdds());
                    if(oddsSummary.equals(minOdds)){
                        if(oddsSummary.equals("0.00")){
                            oddsSummary = "******";
                        }
                    }
                }
                // A multiple count above 1 is shown inline; for example, 3 gives "Multiple(x3)".
                if(bet.getMultipleNum() > 1){
                    betTypeText.setText(String.format("Multiple(x%d)", bet.getMultipleNum()));
                }else{
                    betTypeText.setText(MyApp.appInstance.getResources().getText(R.string.multiple));
                }
            }
            // getCts is read as epoch milliseconds and formatted in the device's default time zone
            // and locale.
            Date createTime = new Date(bet.getCts());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
            dateText.setText(sdf.format(createTime));
            stakeText.setText(CommonUtils.formatMoney(bet.getOriginalAmount()));
            // Summaries longer than 13 characters keep the first 12 characters plus "...", so a
            // 14-character string becomes 15 characters. A string of exactly 13 characters is
            // shown whole.
            if(oddsSummary.length()>13){
                summaryText.setText(oddsSummary.substring(0,12)+"...");
            }else{
                summaryText.setText(oddsSummary);
            }
            // Type 2 masks the potential reward. Hidden items in the loop below can also mask it
            // after it is set here.
            if(bet.getBetType()!=2){
                rewardText.setText(CommonUtils.formatMoney(bet.getRewardAmount()));
            }else{
                rewardText.setText("******");
            }

            // The badge shows only when the type is "2"; a null or empty type hides it.
            if(!CommonUtils.isNullOrEmpty(bet.getType()) && bet.getType().equals("2")){
                typeBadge.setVisibility(VISIBLE);
            }else{
                typeBadge.setVisibility(GONE);
            }

            // Errors in the three summary rows are caught here, so the item count, cash-out and
            // details parts below still get bound.
            try{
                for(int i=0;i<outcomeLayouts.length;i++){

                    // Slots past the bet's item count are hidden, and items beyond three are
                    // counted by moreItemsText.
                    if (i < bet.getOrderItem().size()) {
                        // A hidden item shows only its countdown line: its name, odds, market and
                        // stripe are not written, and the bet's reward is masked.
                        if(bet.getOrderItem().get(i).isHidden()){
                            Date countdownTime = new Date(bet.getOrderItem().get(i).getScheduleTime());
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                            // The countdown shows the item's schedule time as HH:mm, for example
                            // 19:30, rather than a remaining duration.
                            countdownTexts[i].setText("Countdown till the creator's outcome display: " + timeFormat.format(countdownTime));
                            countdownTexts[i].setVisibility(VISIBLE);
                            rewardText.setText("******");
                        }else{
                            countdownTexts[i].setVisibility(GONE);
                            // Each listed status except Ongoing and Not Started shows its own name
                            // in the status text. Ongoing reads "Live", and Not Started hides the
                            // text.
                            if ("Ongoing".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Live");
                            }
                            if ("Delayed".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Delayed");
                            }
                            if ("Postponed".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Postponed");
                            }
                            if ("Interrupted".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Interrupted");
                            }
                            if ("Suspended".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Suspended");
                            }
                            if ("Ended".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Ended");
                            }
                            if ("Cancelled".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(VISIBLE);
                                statusTexts[i].setText("Cancelled");
                            }
                            if ("Not Started".equals(bet.getOrderItem().get(i).getStatusName())) {
                                statusTexts[i].setVisibility(GONE);
                            }
                            // Sets the colour of this row's stripe from whether the item is Won or
                            // Lost.
                            updateOutcomeStripe(i);
                            
                            outcomeLayouts[i].setVisibility(VISIBLE);
                            oddsTexts[i].setVisibility(VISIBLE);
                            oddsTexts[i].setText(CommonUtils.formatPrice((float)bet.getOrderItem().get(i).getOdds()));
                            outcomeNameTexts[i].setText(bet.getOrderItem().get(i).getOutcomeName());
                            marketNameTexts[i].setText(bet.getOrderItem().get(i).getMarketName());
                        }
                        
                    } else {
                        outcomeLayouts[i].setVisibility(GONE);
                        oddsTexts[i].setVisibility(GONE);
                        countdownTexts[i].setVisibility(GONE);
                    }

                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Items beyond the three summary rows are counted; for example, 5 items show 2 more.
            if(bet.getOrderItem().size()<=3){
                moreItemsText.setVisibility(GONE);
            }else{
                moreItemsText.setVisibility(VISIBLE);
                moreItemsText.setText(getResources().getString(R.string.more_items, bet.getOrderItem().size()-3));
            }
            // When cash-out is possible, the button shows the formatted cash-out amount and the
            // recommend label stands in for the recommend tag. Otherwise the pending and hint
            // views show, and the tag can appear instead.
            if(bet.isCanCashOut()){
                cashOutLayout.setVisibility(VISIBLE);
                cashOutPendingLayout.setVisibility(GONE);
                hintLayout.setVisibility(GONE);
                cashOutButton.setVisibility(View.VISIBLE);
                cashOutButton.setTextColor(Color.WHITE);
                cashOutButton.setEnabled(true);

                String textCashBet = getResources().getString(R.string.cashout_bet, CommonUtils.formatMoney((float)bet.getCashOutAmount()));
                cashOutButton.setText(textCashBet);
                recommendTag.setVisibility(GONE);
                recommendTagLine.setVisibility(GONE);
                if(bet.isRecommend()){
                    recommendLabel.setVisibility(VISIBLE);
                    recommendDivider.setVisibility(VISIBLE);
                }else{
                    recommendLabel.setVisibility(GONE);
                    recommendDivider.setVisibility(GONE);
                }
            }else{
                cashOutLayout.setVisibility(GONE);
                cashOutPendingLayout.setVisibility(VISIBLE);
                hintLayout.setVisibility(VISIBLE);
                cashOutButton.setVisibility(GONE);
                recommendLabel.setVisibility(GONE);
                recommendDivider.setVisibility(GONE);
                cashOutPendingLayout.setEnabled(false);
                // The hint listener is set again on each bind in this branch. It does nothing
                // unless the context is an Activity, because the dialog is built with one.
                hintLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context!=null && context instanceof Activity){
                            if(infoDialog == null){

                                infoDialog = new MessageDialog2((Activity)context, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        infoDialog.dismiss();
                                    }
                                });

                                String title = MyApp.appInstance.getResources().getString(R.string.cashout_unavailable);
                                String message = MyApp.appInstance.getResources().getString(R.string.cashout_unavailable_message);
                                // The unavailable message gets a suffix that depends on country:
                                // "1." for "ng" and "10." for any other country.
                                if(UserUtils.getCountry().equals("ng")){
                                    message += "1.";
                                }else{
                                    message += "10.";
                                }
                                infoDialog.showDetailedMessage(title, message, 16, 12, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        infoDialog.dismiss();
                                    }
                                });
                            }
                            // Later taps show the same dialog again without rebuilding it.
                            infoDialog.show();
                        }
                    }
                });
                if(bet.isRecommend()){
                    recommendTag.setVisibility(VISIBLE);
                    recommendTagLine.setVisibility(VISIBLE);
                }else{
                    recommendTag.setVisibility(GONE);
                    recommendTagLine.setVisibility(GONE);
                }
            }

            // Set position for click handlers
            bet.setPosition(position);
            cashOutButton.setTag(bet);
            recommendLabel.setTag(bet);
            recommendTag.setTag(bet);
            // The adapter's shared listener finds the bet through the tags set just above.
            cashOutButton.setOnClickListener(adapter.getClickListener());
            recommendLabel.setOnClickListener(adapter.getClickListener());
            recommendTag.setOnClickListener(adapter.getClickListener());
            
            // Handle details expansion
            if(bet.isDetails){
                detailsHeader.setVisibility(GONE);
                detailsContainer.setVisibility(VISIBLE);
                matchLayout.setVisibility(View.VISIBLE);
                // The match row opens the first item's match. With no items, the tag is null.
                matchLayout.setTag(bet.getOrderItem().isEmpty() ? null : bet.getOrderItem().get(0));
                expandIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.list_up));
                // The expanded list is rebuilt from the current items on every bind.
                populateOutcomes();
            }else{
                detailsHeader.setVisibility(GONE);
                detailsContainer.setVisibility(GONE);
                matchLayout.setVisibility(View.GONE);
                expandIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.list_down));
            }
        }catch (Exception ex){
            CommonUtils.logError(ex,245);
        }
    }

    /**
     * Colours summary stripe i from item i's status. Won and Lost each make the stripe visible
     * with their own colour; any other status sets the default colour without changing visibility.
     * Index i must be valid for both the stripe array and the item list.
     */
    public void updateOutcomeStripe(int i){
        String color = "#32333D";
        if("Won".equals(bet.getOrderItem().get(i).getStatusName())){
            outcomeStripes[i].setVisibility(VISIBLE);
            color = "#10A310";
        }else if("Lost".equals(bet.getOrderItem().get(i).getStatusName())){
            outcomeStripes[i].setVisibility(VISIBLE);
            color = "#ADB0BB";
        }
        outcomeStripes[i].setBackgroundColor(Color.parseColor(color));
    }
    
    private void populateOutcomes() {
        try {
            // Clearing first stops each rebind from stacking more outcome views on top of earlier
            // ones.
            outcomeContainer.removeAllViews();
            
            // While a refresh is pending, a progress view takes the place of the outcome list
            // until the handler clears the flag.
            if(bet.isRefresh()){
                View loadingView = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
                outcomeContainer.addView(loadingView);
            }else{
                for (int i = 0; i < bet.getOrderItem().size(); i++) {
                    BetOrder.BetOrderItem outcome = bet.getOrderItem().get(i);
                    // Each item is given its list index as its tag before its outcome view binds
                    // it.
                    outcome.setTags(i);
                    
                    OpenBetOutcomeView outcomeView = new OpenBetOutcomeView(context, useCompactMode);
                    outcomeView.bindOutcome(outcome);
                    
                    outcomeContainer.addView(outcomeView);
                }
            }
            
        } catch (Exception ex) {
            CommonUtils.logError(ex, 246);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing v against the stored view fields; the first match wins.
        if(v.equals(detailsToggleLayout)){
            // Handle details toggle
            toggleCount = bet.isDetails ? 0 : 1;
            if (toggleCount % 2 == 0) {
                bet.isDetails = false;
                // Rebinding through the adapter, instead of changing views here, keeps the state
                // correct when this view is recycled for another bet.
                adapter.notifyDataSetChanged();
            }else{
                bet.isDetails = true;
                adapter.notifyDataSetChanged();
            }
        }else if(v.equals(refreshLayout)){
            // Refresh sets the flag and rebinds, so an expanded row shows the progress view. After
            // 2000 ms the handler clears the flag and rebinds again.
            bet.setRefresh(true);
            adapter.notifyDataSetChanged();
            Message msg = new Message();
            msg.obj = bet;
            refreshHandler.sendMessageDelayed(msg, 2000);
        }else if(v.equals(matchLayout)){
            try{
                // The tag is the first order item set in bindBet. It is sent with producer 1 as
                // the sport and event ids; a missing tag is caught and only printed.
                BetOrder.BetOrderItem orderItem = (BetOrder.BetOrderItem) v.getTag();
                Intent details = new Intent(context, DetailsActivity.class);
                details.putExtra("producer", 1);
                details.putExtra("sportId", orderItem.getSportId());
                details.putExtra("matchId", orderItem.getEventId());
                context.startActivity(details);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else if(v.equals(cashOutInfoLayout) || v.equals(ongoingHintLayout)){
            // The confirm dialog text differs when any item is Ongoing.
            boolean hasOngoing = hasOngoingOutcome();
            showConfirmDialog(hasOngoing);
        }else if(v.equals(shareLayout)){
            ShareDialog shareDialog = new ShareDialog(context);
            OpenBetShareView pictureView = new OpenBetShareView(context);
            // The share picture is built from the booking code and all the items.
            pictureView.setData(bet.getBookingCode(), bet.getOrderItem());
            shareDialog.showPictureShare(pictureView, "");
            shareDialog.show();
        }else if(v.equals(linkLayout) || v.equals(codeText)){
            // The booking code is put into an in-app betslip URI and handled in-app. The cast
            // requires the context to be an Activity.
            Uri uri = Uri.parse("melnofen://betslip?code="+bet.getBookingCode());
            DeepLinkHandler.handleMelnofenUri((Activity) context, uri);
        }else if(v.equals(couponIcon)){
            View popupView = LayoutInflater.from(context).inflate(R.layout.odds_pop_up_view1, null);
            OddsPopupWindow oddsPopupWindow = new OddsPopupWindow(popupView);
            // The gifts amount defaults to "0", and a stored value whose text contains a minus
            // sign is also shown as "0".
            String giftsAmount = "0";
            if(String.valueOf(bet.getGiftsAmount()).contains("-")){
                giftsAmount = "0";
            }else{
                giftsAmount = String.valueOf(bet.getGiftsAmount());
            }
            try{
                // Coupon data can override the gifts amount. Type 6 shows the order's
                // couponAmount, and types 3 and 5 with costDeduction 1 show it negated, so 5
                // becomes "-5.0". A missing key or a bad number is caught and keeps the earlier
                // value.
                com.alibaba.fastjson.JSONObject couponVo = (com.alibaba.fastjson.JSONObject) bet.getCouponVo();
                if(couponVo!=null){
                    int couponType = Integer.parseInt(couponVo.get("type").toString());
                    int costDeduction = Integer.parseInt(couponVo.get("costDeduction").toString());
                    float couponAmount = Float.parseFloat(((com.alibaba.fastjson.JSONObject)bet.getOrder()).get("couponAmount").toString());
                    if(couponType==6){
                        giftsAmount = couponAmount+"";
                    }else if((couponType==3 || couponType==5) && costDeduction==1){
                        giftsAmount = "-"+couponAmount+"";
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // The popup gets four strings in order: reward without coupon, tax, gifts and bonus.
            // Every one except gifts becomes "0" when its text contains a minus sign.
            OddsData oddsData = new OddsData(
                    String.valueOf(bet.getExcludeCouponRewardAmount()).contains("-")?"0":String.valueOf(bet.getExcludeCouponRewardAmount()),
                    String.valueOf(bet.getTaxAmount()).contains("-")?"0":String.valueOf(bet.getTaxAmount()),
                    giftsAmount,
                    String.valueOf(bet.getBonusAmount()).contains("-")?"0":String.valueOf(bet.getBonusAmount()));
            oddsPopupWindow.bindOdds(oddsData);
            // Offsets of -240 dp and -45 dp move the popup left and up from its default drop-down
            // position under the icon.
            oddsPopupWindow.showAsDropDown(couponIcon, CommonUtils.dpToPx(context, -240), CommonUtils.dpToPx(context, -45));
            oddsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }else if(v.equals(bonusIcon)){
            View popupView = LayoutInflater.from(context).inflate(R.layout.odds_pop_up_view2, null);
            OddsPopupWindow oddsPopupWindow = new OddsPopupWindow(popupView);
            // The second popup shows excise tax and amount under the same minus-sign rule, with
            // "0" for the last two fields.
            OddsData oddsData = new OddsData(
                    String.valueOf(bet.getExciseTax()).contains("-") ? "0" : String.valueOf(bet.getExciseTax()),
                    String.valueOf(bet.getAmount()).contains("-") ? "0" : String.valueOf(bet.getAmount()),
                    "0",
                    "0");
            oddsPopupWindow.bindOdds(oddsData);
            oddsPopupWindow.showAsDropDown(couponIcon, CommonUtils.dpToPx(context, -240), CommonUtils.dpToPx(context, -45));
            oddsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    /**
     * Returns true as soon as one item's status name is Ongoing; an empty list gives false.
     */
    private boolean hasOngoingOutcome() {
        List<BetOrder.BetOrderItem> outcomes = bet.getOrderItem();
        for(BetOrder.BetOrderItem outcome : outcomes){
            if("Ongoing".equals(outcome.getStatusName())){
                return true;
            }
        }
        return false;
    }

    private void showConfirmDialog(boolean hasOngoing) {
        // A new dialog is made on each call and stored, so the calendar listener can dismiss it.
        betDialog = new MessageConfirmDialog(context, actionClickListener);
        if (hasOngoing) {
            betDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.details_activity_message_text_2));
        } else {
            betDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.details_activity_message_text));
        }

        betDialog.show();
    }

    /**
     * A Handler created without a Looper argument uses the looper of the thread that creates this
     * view, so the delayed refresh clear runs on that thread.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The bet comes from the message rather than the field, so the bet that was tapped is
            // cleared even if this view has since been bound to another.
            BetOrder bet = (BetOrder) msg.obj;
            bet.setRefresh(false);
            adapter.notifyDataSetChanged();
        }
    };
}
