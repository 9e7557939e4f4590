/*
 * Shows a list of the user's bet combinations, one row per BetCombination passed to setBets.
 * getView inflates or reuses a row and caches its child views in a BetRowHolder stored as the
 * view's tag. It then fills the row's status, payout, stake, balance, odds and cash-out fields.
 * addCashoutRows fills a table of cash-out log entries and totals, and addBetItems appends one
 * freshly built match row per selection. Both containers are emptied before they are refilled, and
 * only rows bound after the two click listeners are set receive them.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.model.BetCombination;
import com.melnofen.android.model.BetRecord;
import com.melnofen.android.ui.activity.bets.TicketActivity;
import com.melnofen.android.uitls.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BetListAdapter extends BaseAdapter{

    /**
     * Starts empty so getCount returns 0 before setBets is called; setBets must not be given null,
     * because getCount and getItem call methods on this list directly.
     */
    private ArrayList<BetCombination> bets = new ArrayList<BetCombination>();
    /**
     * Stays null until setCashoutListener is called, so cash-out values bound earlier get a null
     * listener and ignore taps.
     */
    private View.OnClickListener cashoutListener = null;
    private View.OnClickListener matchClickListener = null;

    private Context context;

    public BetListAdapter(Context context){
        this.context = context;
    }

    private Resources getResources(){
        return context.getResources();
    }

    /**
     * Only swaps the list reference and does not refresh the list; callers need
     * notifyDataSetChanged for visible rows to change.
     */
    public void setBets(ArrayList<BetCombination> bets){
        this.bets = bets;
    }

    public void setCashoutListener(View.OnClickListener listener){
        this.cashoutListener = listener;
    }

    public void setMatchClickListener(View.OnClickListener listener){this.matchClickListener = listener;}

    @Override
    public int getCount() {
        return bets.size();
    }

    @Override
    public Object getItem(int position) {
        return bets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once setBets replaces or reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_bet_record, null);
            BetRowHolder holder = new BetRowHolder();
            holder.titleView = view.findViewById(R.id.titleView);
            holder.statusView = view.findViewById(R.id.statusView);
            holder.payoutView = view.findViewById(R.id.payoutView);
            holder.stakeView = view.findViewById(R.id.stakeView);
            holder.balanceView = view.findViewById(R.id.balanceView);
            holder.oddsView = view.findViewById(R.id.oddsView);
            holder.cashoutValueView = view.findViewById(R.id.cashoutValueView);
            holder.cashoutContainer = view.findViewById(R.id.cashoutContainer);
            holder.betItemsContainer = view.findViewById(R.id.betItemsContainer);
            holder.winIndicator = view.findViewById(R.id.winIndicator);
            holder.cashoutRow = view.findViewById(R.id.cashoutRow);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups above
            // on later binds.
            view.setTag(holder);
        }

        BetRowHolder holder = (BetRowHolder) view.getTag();
        BetCombination bet = bets.get(position);
        // Every row gets the same title string resource; nothing from the bet is put into it.
        holder.titleView.setText(context.getResources().getString(R.string.bet_bet_id));



        // Each branch sets winIndicator, both text colors and both texts, because a recycled row
        // may still show a previous bet's state. "Unsettled" shows the pending text and "--",
        // "Won" shows winAmount in green, and any other status shows "0.00" with the raw status
        // name.
        if ("Unsettled".equals(bet.statusName)){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.text_darkgray));
            holder.payoutView.setTextColor(context.getResources().getColor(R.color.text_darkgray));
            holder.payoutView.setText("--");
            holder.winIndicator.setVisibility(View.GONE);
            holder.statusView.setText(MyApp.appInstance.getResources().getText(R.string.pending));
        }else if ("Won".equals(bet.statusName)){
            holder.winIndicator.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.text_green_styled));
            holder.payoutView.setTextColor(context.getResources().getColor(R.color.text_green_styled));
            holder.payoutView.setText(CommonUtils.formatMoney((float) bet.winAmount));
            holder.statusView.setText(bet.statusName);
        }else {
            holder.winIndicator.setVisibility(View.GONE);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.text_darkgray));
            holder.payoutView.setTextColor(context.getResources().getColor(R.color.text_darkgray));
            holder.payoutView.setText("0.00");
            holder.statusView.setText(bet.statusName);
        }
        holder.stakeView.setText(CommonUtils.formatMoney((float) bet.stakeTotal));
        // The balance comes from the BetSlipHolder singleton rather than from the bet, so all rows
        // bound together show the same value.
        holder.balanceView.setText(String.format(context.getResources().getString(R.string.bet_record_balance), BetSlipHolder.getInstance().getBalance()));
        holder.oddsView.setText(CommonUtils.formatPrice((float) bet.totalOdds));

            // When there is no cash-out log, the value is reset to "0" and both cash-out views are
            // hidden, so a recycled row shows nothing stale.
            if (bet.betCashoutLogObjVo == null){
                holder.cashoutRow.setVisibility(View.GONE);
                holder.cashoutValueView.setText("0");
                holder.cashoutContainer.setVisibility(View.GONE);
            } else {
                holder.cashoutRow.setVisibility(View.VISIBLE);
                holder.cashoutValueView.setText(CommonUtils.formatPrice(bet.betCashoutLogObjVo.totalCashOutAmount));
                // The position tag is what cashoutListener can use with getItem to find which bet
                // was tapped.
                holder.cashoutValueView.setTag(position);
                holder.cashoutValueView.setOnClickListener(cashoutListener);

                // The container is cleared before refilling because recycled rows keep their old
                // children; when openCashout is false, old children are only hidden, not removed.
                if (bet.openCashout){
                    holder.cashoutContainer.removeAllViews();
                    addCashoutRows(bet, holder);
                    holder.cashoutContainer.setVisibility(View.VISIBLE);
                 } else {
                    holder.cashoutContainer.setVisibility(View.GONE);
                 }
            }

        // Match rows are rebuilt on every bind; without the removeAllViews a recycled row would
        // gather one more set of selections each time it is shown.
        holder.betItemsContainer.removeAllViews();
        addBetItems(bet, holder, position);


        return view;
    }

    /**
     * This adds a header row, one row per log entry, a total row, a remaining-stake row and a
     * possible-win row.
     * Nothing is added when the log list is empty. betCashoutLogVoList must be non-null.
     */
    private void addCashoutRows(BetCombination bet, BetRowHolder holder) {
        // Example: a log with 2 entries adds six views: header, 2 entry rows, the bold total row,
        // the remaining-stake row and the possible-win row.
        BetRecord.BetCashoutLog log = bet.betCashoutLogObjVo;
        if (log != null && log.betCashoutLogVoList.size() > 0) {

            TicketActivity.CashoutRowHolder headRow = new TicketActivity.CashoutRowHolder(context);
            holder.cashoutContainer.addView(headRow.rootView);

            for (BetRecord.CashoutLog betCashoutLog : bet.betCashoutLogObjVo.betCashoutLogVoList) {
                TicketActivity.CashoutRowHolder cashoutRow = new TicketActivity.CashoutRowHolder(context);
                // The format uses the default locale and time zone, and cts is used as
                // milliseconds as is, unlike scheduleTime in addBetItems, which is multiplied by
                // 1000.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
                Date date = new Date(betCashoutLog.cts);
                cashoutRow.timeText.setText(sdf.format(date));
                cashoutRow.stakeText.setTextColor(context.getResources().getColor(R.color.text_darkgray));
                cashoutRow.stakeText.setText(CommonUtils.formatMoney(betCashoutLog.stakeUsed));
                cashoutRow.cashOutText.setTextColor(context.getResources().getColor(R.color.text_darkgray));
                cashoutRow.cashOutText.setText(CommonUtils.formatMoney(betCashoutLog.cashOutAmount));
                holder.cashoutContainer.addView(cashoutRow.rootView);
            }

            TicketActivity.CashoutRowHolder totalRow = new TicketActivity.CashoutRowHolder(context);
            totalRow.timeText.setText(context.getResources().getString(R.string.bet_total));
            totalRow.stakeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            totalRow.stakeText.setTextColor(context.getResources().getColor(R.color.text_darkgray));
            totalRow.stakeText.setText(CommonUtils.formatMoney(bet.betCashoutLogObjVo.totalStakeUsed));
            totalRow.cashOutText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            totalRow.cashOutText.setTextColor(context.getResources().getColor(R.color.text_darkgray));
            totalRow.cashOutText.setText(CommonUtils.formatMoney(bet.betCashoutLogObjVo.totalCashOutAmount));
            holder.cashoutContainer.addView(totalRow.rootView);

            // This row keeps the title from its layout and only gets its value; the next row
            // reuses the same layout but replaces the title with the possible-win string.
            View row = LayoutInflater.from(context).inflate(R.layout.item_line_spaced_row, null);
            TextView valueView = row.findViewById(R.id.valueView);
            valueView.setText(CommonUtils.formatMoney(bet.betCashoutLogObjVo.totalRemainingStake));
            holder.cashoutContainer.addView(row);

            View row2 = LayoutInflater.from(context).inflate(R.layout.item_line_spaced_row, null);
            TextView titleView = row2.findViewById(R.id.lineTitleView);
            valueView = row2.findViewById(R.id.valueView);
            titleView.setText(getResources().getString(R.string.bet_possible_win));
            valueView.setText(CommonUtils.formatMoney(bet.betCashoutLogObjVo.possibleWinAmount));
            holder.cashoutContainer.addView(row2);
        }
    }

    /**
     * Builds a new MatchRowHolder per selection, so no state carries over between rows. Each row
     * gets a clock or start time, status colors, the styled match name, a score line, then odds,
     * market and pick, before it is appended in list order. position is used only as a tag on the
     * live layout.
     */
    private void addBetItems(BetCombination bet, BetRowHolder holder, int position) {



        for (BetCombination.BetCombinationItem item : bet.betItems) {
            TicketActivity.MatchRowHolder row = new TicketActivity.MatchRowHolder(context);

            row.orderIdText.setText(getResources().getString(R.string.bet_order_id, item.id));

                // An ongoing item with a clock shows remainingTimeInPeriod when sportId is
                // "sr:sport:2" and eventTime otherwise. Every other case shows the scheduled start
                // and hides infoLayout. In the ongoing case the row keeps its layout's default
                // visibility for those views.
                if ("Ongoing".equals(item.statusName) && item.matchResultVo.eventClock != null) {

                    if ("sr:sport:2".equals(item.matchResultVo.sportId)){
                        row.eventClockText.setText(item.matchResultVo.eventClock.remainingTimeInPeriod);
                    } else {
                        row.eventClockText.setText(item.matchResultVo.eventClock.eventTime);
                    }


                }


                else {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
                    // scheduleTime is treated as seconds. The long literal keeps the product in
                    // long arithmetic, which matters if scheduleTime is an int: in int arithmetic,
                    // any value from 2,147,484 seconds up would overflow.
                    Date date = new Date(item.matchResultVo.scheduleTime * 1000L);

                    row.rowTimeText.setVisibility(View.VISIBLE);
                    row.rowTimeText.setText(sdf.format(date));

                    row.infoLayout.setVisibility(View.GONE);
                }



            // "Won" turns status, odds, divider and pick green. "Lost" grays status and divider.
            // "Void" and "Not Started" use the failed color with a gray divider. Any other status,
            // such as "Ongoing", gets green status text and a purple divider.
            if ("Won".equals(item.statusName)) {

                row.statusText.setTextColor(getResources().getColor(R.color.text_won_green));
                row.rowOddsText.setTextColor(getResources().getColor(R.color.text_won_green));
                row.divider.setBackgroundColor(getResources().getColor(R.color.text_won_green));
                row.pickText.setTextColor(getResources().getColor(R.color.text_won_green));

            } else if ("Lost".equals(item.statusName)) {
                row.statusText.setTextColor(getResources().getColor(R.color.text_lightgray));
                row.divider.setBackgroundColor(getResources().getColor(R.color.text_lightgray));

            } else if ("Void".equals(item.statusName) || "Not Started".equals(item.statusName)) {

                row.statusText.setTextColor(getResources().getColor(R.color.virtual_failed_text));
                row.divider.setBackgroundColor(getResources().getColor(R.color.text_lightgray));

            } else {

                row.statusText.setTextColor(getResources().getColor(R.color.text_green));
                row.divider.setBackgroundColor(getResources().getColor(R.color.btn_purple));
            }

            row.statusText.setText(item.statusName);

            // Example: for "A vs. B" the index is 1, so the span covers characters 1 to 5, which
            // is " vs."; the trailing space stays uncolored. Names without the separator give -1
            // and stay unstyled.
            int separatorIndex = item.matchResultVo.matchName.indexOf(" vs. ");

            SpannableString styledMatchName = new SpannableString(item.matchResultVo.matchName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#9CA0AB"));
            // Only color the separator when the name contains it
            if (separatorIndex >= 0) {
                styledMatchName.setSpan(fcs, separatorIndex, separatorIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            row.matchNameText.setText(styledMatchName);

            // Ongoing items show set scores from formatPeriodScores, with the no-result text in
            // light gray when it returns empty, and only these rows make liveLayout visible and
            // clickable.
            if ("Ongoing".equals(item.statusName)){
                row.marketLabel.setText(getResources().getString(R.string.live_set_scores));
                String scores = row.formatPeriodScores(item.matchResultVo.periodScoreList);
                if (TextUtils.isEmpty(scores)){
                    row.scoreText.setTextColor(getResources().getColor(R.color.text_lightgray));
                    row.scoreText.setText(getResources().getString(R.string.live_result_none));
                } else {
                    row.scoreText.setText(scores);
                }

                row.liveLayout.setVisibility(View.VISIBLE);
                row.liveLayout.setTag(position);
                row.liveLayout.setOnClickListener(matchClickListener);

                // This second setTag replaces the position tag set two lines above, so
                // matchClickListener reads the item's matchResultVo from the view.
                row.liveLayout.setTag(item.matchResultVo);

            } else if ("Not Started".equals(item.statusName)) {
                // The market label depends only on whether sportId is "sr:sport:1"; the same
                // choice is repeated for settled items below.
                if ("sr:sport:1".equals(item.matchResultVo.sportId)){
                    row.marketLabel.setText(getResources().getString(R.string.suspended_card_value_title));
                } else {
                    row.marketLabel.setText(getResources().getString(R.string.suspended_card_value0_title));
                }
                row.scoreText.setText("N/A");
                row.liveLayout.setVisibility(View.GONE);

            }  else {
                if ("sr:sport:1".equals(item.matchResultVo.sportId)){
                    row.marketLabel.setText(getResources().getString(R.string.suspended_card_value_title));
                } else {
                    row.marketLabel.setText(getResources().getString(R.string.suspended_card_value0_title));
                }

                // Items that are neither ongoing nor not started show the single score from
                // formatScore, falling back to the no-result text in light gray.
                String score = row.formatScore(item.matchResultVo);
                if (TextUtils.isEmpty(score)){
                    row.scoreText.setTextColor(getResources().getColor(R.color.text_lightgray));
                    row.scoreText.setText(getResources().getString(R.string.live_result_none));
                } else {
                    row.scoreText.setText(score);
                }
                row.liveLayout.setVisibility(View.GONE);
            }
            row.rowOddsText.setText(CommonUtils.formatPrice(item.odds));
            row.marketText.setText(item.marketName);
            row.pickText.setText(item.outcomeName);

            holder.betItemsContainer.addView(row.rootView);
        }
    }



    /**
     * Caches one row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    class BetRowHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView payoutView;
        public TextView stakeView;
        public TextView balanceView;
        public TextView oddsView;
        public TextView cashoutValueView;
        public LinearLayout cashoutContainer;
        public LinearLayout betItemsContainer;
        public RelativeLayout cashoutRow;
        private View winIndicator;
    }
}
