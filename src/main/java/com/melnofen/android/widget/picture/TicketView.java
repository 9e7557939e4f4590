/*
 * Fills the inflated ticket_view layout from a BetRecord and a separate status string, then adds
 * one row per MatchRecordEntry to matchContainer. setData only stores the two values. populate
 * reads them and writes the summary fields: date, bet type, status, amounts, odds and optional
 * rows. It then calls addMatchRows. Display choices hinge on exact strings: "Unsettled" and "Won"
 * for the ticket, and "Ongoing", "Not Started", "Won", "Lost" and "Void" for each match.
 */
package com.melnofen.android.widget.picture;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.BetRecord;
import com.melnofen.android.ui.activity.bets.TicketActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Renders one bet record into the fixed ticket layout. Call setData before populate; populate does
 * nothing while order is null.
 */
public class TicketView extends ViewPicture{

    private BetRecord order;
    /**
     * Ticket status passed separately to setData. populate chooses colors and texts from it rather
     * than from any field of order.
     */
    private String status;
    private TextView dateView;
    private TextView betTypeView;
    private TextView statusView;
    private TextView amountView;
    private TextView stakeView;
    private TextView balanceView;
    private TextView oddsView;
    private TextView maxBonusView;
    private TextView couponView;
    private TextView cashoutView;
    /**
     * populate shows this only for status "Won" and hides it otherwise.
     */
    private View winView;
    /**
     * Parent of the per-match rows. addMatchRows appends to it without removing existing children,
     * so each populate call adds another set of rows.
     */
    private LinearLayout matchContainer;
    private TextView amountLabel;
    /**
     * populate hides these rows when the matching amount is 0 and never sets them visible.
     */
    private RelativeLayout maxBonusRow;
    private RelativeLayout cashoutRow;
    private RelativeLayout couponRow;

    public TicketView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as root and attaches the result, so the layout's views become
        // children here and the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ticket_view, this);
        amountLabel = findViewById(R.id.tv_amount_label);
        dateView = findViewById(R.id.tv_date);
        betTypeView = findViewById(R.id.item_tickets_name);
        statusView = findViewById(R.id.tv_status);
        amountView = findViewById(R.id.tv_price);
        stakeView = findViewById(R.id.tv_stake_price);
        balanceView = findViewById(R.id.tv_balance);
        oddsView = findViewById(R.id.tv_odds);
        maxBonusView = findViewById(R.id.tv_max_bonus);
        couponView = findViewById(R.id.tv_coupon);
        cashoutView = findViewById(R.id.tv_cashout_price);
        winView = findViewById(R.id.icon_win);
        matchContainer = findViewById(R.id.matches_container);
        maxBonusRow = findViewById(R.id.row_max_bonus);
        cashoutRow = findViewById(R.id.ticket_cashout);
        couponRow = findViewById(R.id.ticket_coupon);
    }

    /**
     * Builds one new TicketActivity.MatchRowHolder per entry, fills it and appends its rootView,
     * so rows follow the list order.
     */
    private void addMatchRows() {
        for (BetRecord.MatchRecordEntry entry : order.matchRecordVos) {
            TicketActivity.MatchRowHolder holder = new TicketActivity.MatchRowHolder(getContext());
            holder.orderIdText.setText(
                    getResources().getString(R.string.order_id, entry.orderItemDetail.id));
            // Clock info shows only for ongoing matches that have an eventClock. sportId
            // "sr:sport:2" shows the remaining time in the period and any other sport shows the
            // event time. Every other case hides infoLayout.
            if ("Ongoing".equals(entry.orderItemDetail.statusName)) {
                if (entry.matchMap.eventClock != null) {
                    if ("sr:sport:2".equals(entry.matchMap.sportId)) {
                        holder.eventClockText.setText(entry.matchMap.eventClock.remainingTimeInPeriod);
                    } else {
                        holder.eventClockText.setText(entry.matchMap.eventClock.eventTime);
                    }
                } else {
                    holder.infoLayout.setVisibility(View.GONE);
                }
            } else {
                holder.infoLayout.setVisibility(View.GONE);
            }

            // Each holder is newly created, so only non-default colors are set here. Any status
            // other than Won, Lost or Void keeps the layout's text colors and only gets the light
            // divider.
            if ("Won".equals(entry.orderItemDetail.statusName)) {
                holder.statusText.setTextColor(getResources().getColor(R.color.color_FEB63C));
                holder.rowOddsText.setTextColor(getResources().getColor(R.color.color_FEB63C));
                holder.divider.setBackgroundColor(getResources().getColor(R.color.color_FEB63C));
                holder.pickText.setTextColor(getResources().getColor(R.color.color_FEB63C));
                holder.hintText.setVisibility(View.VISIBLE);
            } else if ("Lost".equals(entry.orderItemDetail.statusName) || "Void"
                    .equals(entry.orderItemDetail.statusName)) {
                holder.statusText.setTextColor(getResources().getColor(R.color.color_6A7086));
                holder.divider.setBackgroundColor(getResources().getColor(R.color.color_6A7086));
            } else {
                holder.divider.setBackgroundColor(getResources().getColor(R.color.color_EDEDED));
            }
            holder.statusText.setText(entry.orderItemDetail.statusName);

            // When matchName lacks " vs. ", index is -1 and no span is set. The span runs from
            // index to index+4: "A vs. B"
            // gives 1 to 5, which grays " vs." but not the trailing space.
            int index = entry.matchMap.matchName.indexOf(" vs. ");
            SpannableString spannableString = new SpannableString(entry.matchMap.matchName);
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9CA0AB")), index,
                        index + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.matchNameText.setText(spannableString);
            // The score source depends on the status. Ongoing uses formatPeriodScores and shows
            // liveLayout tagged with matchMap; Not Started shows "N/A"; any other status uses
            // formatScore. An empty formatted score shows empty_score in gray.
            if ("Ongoing".equals(entry.orderItemDetail.statusName)) {
                holder.marketLabel.setText(getResources().getString(R.string.live));
                String scoreText = holder.formatPeriodScores(entry.matchMap.periodScoreList);
                if (TextUtils.isEmpty(scoreText)) {
                    holder.scoreText.setTextColor(getResources().getColor(R.color.color_6A7086));
                    holder.scoreText.setText(getResources().getString(R.string.empty_score));
                } else {
                    holder.scoreText.setText(scoreText);
                }
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.liveLayout.setTag(entry.matchMap);
            } else if ("Not Started".equals(entry.orderItemDetail.statusName)) {
                // sportId "sr:sport:1" gets the full_time label and any other sport gets
                // regular_time. The last branch repeats the same choice.
                if ("sr:sport:1".equals(entry.matchMap.sportId)) {
                    holder.marketLabel.setText(getResources().getString(R.string.full_time));
                } else {
                    holder.marketLabel.setText(getResources().getString(R.string.regular_time));
                }
                holder.scoreText.setText("N/A");
                holder.liveLayout.setVisibility(View.GONE);
            } else {
                if ("sr:sport:1".equals(entry.matchMap.sportId)) {
                    holder.marketLabel.setText(getResources().getString(R.string.full_time));
                } else {
                    holder.marketLabel.setText(getResources().getString(R.string.regular_time));
                }
                String scoreText = holder.formatScore(entry.matchMap);
                if (TextUtils.isEmpty(scoreText)) {
                    holder.scoreText.setTextColor(getResources().getColor(R.color.color_6A7086));
                    holder.scoreText.setText(getResources().getString(R.string.empty_score));
                } else {
                    holder.scoreText.setText(scoreText);
                }
                holder.liveLayout.setVisibility(View.GONE);
            }
            // The odds row is the pick with team names substituted by replaceTeamNames, then "@"
            // and the price from formatPrice. odds is narrowed to float first.
            String outcomeDesc = holder.replaceTeamNames(entry.matchMap.matchName, entry.orderItemDetail.pick);
            String oddsRowStr = outcomeDesc + "@" + CommonUtils.formatPrice((float) entry.orderItemDetail.odds);
            holder.rowOddsText.setText(oddsRowStr);
            holder.marketText.setText(entry.orderItemDetail.marketDesc);
            // Without an outcome description the whole bottom row is hidden and pickText is left
            // unset.
            if (TextUtils.isEmpty(entry.orderItemDetail.outcomeDesc)) {
                holder.bottomRow.setVisibility(View.GONE);
            } else {
                holder.pickText.setText(
                        holder.replaceTeamNames(entry.matchMap.matchName, entry.orderItemDetail.outcomeDesc));
            }
            matchContainer.addView(holder.rootView);
        }
    }

    @Override
    public void populate() {
        // Any exception stops population where it happens and is dropped. Views already set keep
        // their new values, and the rest keep their layout contents.
        try {
            if (order == null) {
                return;
            }
            // The date shown is the device's current time when populate runs, not a time from the
            // record. It uses the dd/MM/yyyy HH:mm pattern in the default time zone.
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String dateString = simpleDateFormat.format(date);
            dateView.setText(dateString);

            // betType 0 is a single bet. Any other value uses the combo_num format string filled
            // with betsNum.
            if (order.betType == 0) {
                betTypeView.setText(MyApp.appInstance.getResources().getString(R.string.single_bet));
            } else {
                betTypeView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.combo_num), order.betsNum));
            }

            // "Unsettled" shows "--" and the in-progress texts, and "Won" shows winAmount and the
            // win icon. Any other status, null included, is drawn as a loss with amount "0.00" and
            // the raw status as the status text.
            if ("Unsettled".equals(status)) {
                statusView.setTextColor(getResources().getColor(R.color.color_7E849A));
                amountView.setTextColor(getResources().getColor(R.color.color_7E849A));
                amountView.setText("--");
                winView.setVisibility(View.GONE);
                amountLabel.setText(MyApp.appInstance.getResources().getString(R.string.in_progress));
                statusView.setText(MyApp.appInstance.getResources().getText(R.string.status_in_progress));
            } else if ("Won".equals(status)) {
                winView.setVisibility(View.VISIBLE);
                statusView.setTextColor(getResources().getColor(R.color.ticket_status_won));
                amountView.setTextColor(getResources().getColor(R.color.ticket_status_won));
                amountView.setText(CommonUtils.formatMoney(order.winAmount));
                amountLabel.setText(MyApp.appInstance.getResources().getString(R.string.winnings));
                statusView.setText(status);
            } else {
                winView.setVisibility(View.GONE);
                statusView.setTextColor(getResources().getColor(R.color.ticket_status_lost));
                amountView.setTextColor(getResources().getColor(R.color.ticket_status_lost));
                amountView.setText("0.00");
                amountLabel.setText(MyApp.appInstance.getResources().getString(R.string.winnings));
                statusView.setText(status);
            }

            stakeView.setText(CommonUtils.formatMoney(order.baseAmount));
            // The balance is the logged-in user's at render time, not from the record.
            balanceView.setText(String.format(
                    MyApp.appInstance.getResources().getString(R.string.balance),
                    UserUtils.getUserInfo() == null ? "" : UserUtils.getUserInfo().balance));

            String oddsString = CommonUtils.formatPrice(order.totalOdds);
            oddsView.setText(oddsString);

            // Only a maxBonus of exactly 0 hides its row; any other value, negatives included, is
            // formatted with formatPrice.
            float maxBonus = order.maxBonus;
            if (maxBonus == 0) {
                maxBonusRow.setVisibility(View.GONE);
            } else {
                String maxBonusStr = CommonUtils.formatPrice(maxBonus);
                maxBonusView.setText(maxBonusStr);
            }

            float cashOut = order.cashoutAmount;
            if (cashOut == 0) {
                cashoutRow.setVisibility(View.GONE);
            } else {
                cashoutView.setText(CommonUtils.formatPrice(cashOut));
            }

            // With no coupon the row is hidden and its text set to "0". Otherwise the amount is
            // shown with a minus sign, so 5 gives "-" followed by formatMoney(5).
            if (order.couponAmount == 0) {
                couponRow.setVisibility(View.GONE);
                couponView.setText("0");
            } else {
                couponView.setText("-" + CommonUtils.formatMoney(order.couponAmount));
            }

            // matchRecordVos must not be null. A null list throws here, the catch swallows it, and
            // the match area stays empty.
            if (order.matchRecordVos.size() > 0) {
                addMatchRows();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the values; the views change on the next populate call. statusStr is matched
     * against exact, case-sensitive strings.
     */
    public void setData(BetRecord betRecord, String statusStr) {
        order = betRecord;
        status = statusStr;
    }
}
