/*
 * Supplies the rows of a list of bet history entries. A caller hands in the data with setItems,
 * and the list widget then asks for counts and rows. getView inflates a row or reuses a recycled
 * one, keeping its subviews in a ViewHolder stored as the view's tag. It then fills in the date,
 * time, selection label, status styling, stake and stake-type label from the BetHistoryItem at
 * that position. Because rows are recycled, a status branch changes colours, sizes and
 * visibilities that a later row may need set again.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.model.BetHistoryItem;
import com.melnofen.android.uitls.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BetHistoryAdapter extends BaseAdapter {

    /**
     * Indexed directly by list position, and replaced as a whole by setItems.
     */
    private ArrayList<BetHistoryItem> items = new ArrayList<BetHistoryItem>();
    private Context context;
    /**
     * Both formatters are reused for every row; the month name is forced to English, while the day
     * number uses the default locale, and both use the default time zone.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd"), monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);

    public BetHistoryAdapter(Context context) {
        this.context = context;
    }

    // utcTime is in seconds
    private String formatDay(long utcTime) {
        // Multiplying by 1000 turns seconds into the milliseconds Date expects, e.g. 1,500,000 s
        // becomes 1,500,000,000 ms; the product is computed as a long.
        Date d = new Date(utcTime * 1000);
        return dayFormat.format(d);
    }

    private String formatMonth(long utcTime) {
        Date d = new Date(utcTime * 1000);
        return monthFormat.format(d);
    }

    /**
     * Keeps the caller's list reference rather than a copy and does not notify the list, so the
     * caller must call notifyDataSetChanged for new data to show.
     */
    public void setItems(ArrayList<BetHistoryItem> listData) {
        items = listData;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list contents change.
        return position;
    }

    /**
     * Caches the row's subviews so a recycled row skips repeated findViewById lookups.
     */
    class ViewHolder {
        public View container;
        public View stripe;
        public View cashoutIcon;
        private TextView dayText;
        private TextView monthText;
        private TextView selectionText;
        private TextView statusText;
        private TextView stakeText;
        private TextView typeText;
        private TextView resultLetter;
        private TextView timeText;
        private TextView rewardText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView != null) {
            view = convertView;
        }

        if (view == null) {
            // A new row is inflated only when the list offers no view to reuse.
            view = LayoutInflater.from(this.context).inflate(R.layout.slip_history_item, null);

            // ListView Item Setup
            ViewHolder holder = new ViewHolder();

            holder.container = view.findViewById(R.id.slip_item_container);

            holder.stripe = view.findViewById(R.id.item_selection_stripe);
            holder.resultLetter = view.findViewById(R.id.letter_result);

            holder.cashoutIcon = view.findViewById(R.id.cashout_result);

            holder.dayText = view.findViewById(R.id.date_day);
            holder.monthText = view.findViewById(R.id.date_month);

            holder.selectionText = view.findViewById(R.id.item_selection);
            holder.statusText = view.findViewById(R.id.item_result);
            holder.stakeText = view.findViewById(R.id.item_stake_amount);
            holder.typeText = view.findViewById(R.id.item_bet_type);
            holder.timeText = view.findViewById(R.id.item_time);

            holder.rewardText = view.findViewById(R.id.item_reward_amount);

            // The holder is read back below through getTag, so any reused convertView must have
            // been built here.
            view.setTag(holder);

            // End UI setup
        }

        BetHistoryItem item = items.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();

        // The day and month are filled only when the day text is visible, so a layout that hides
        // it skips both.
        if (holder.dayText.getVisibility() == View.VISIBLE) {
            holder.dayText.setText(formatDay(item.cts));
            holder.monthText.setText(formatMonth(item.cts));
        }

        // createTime is expected as year/month/day hour:minute and is rewritten as month/day
        // hour:minute, dropping the year; on a parse failure the time text keeps whatever a
        // recycled row last showed.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date date = sdf.parse(item.createTime);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
            String time = sdf2.format(date);
            holder.timeText.setText(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // singles of 0 picks the multiples label formatted with multipleNum when that is above 1,
        // else the single label; singles above 1 gives the combination label with the count, and 1
        // or less the single-bet label.
        if (item.singles == 0) {
            if (item.multipleNum > 1) {
                holder.selectionText.setText(String.format(context.getResources().getString(R.string.bet_slip_multiples), item.multipleNum));
            } else {
                holder.selectionText.setText(context.getResources().getString(R.string.bet_slip_single));
            }
        } else {
            if (item.singles > 1) {
                holder.selectionText.setText(String.format(context.getResources().getString(R.string.my_bet_combination_bet), item.singles));
            } else {
                holder.selectionText.setText(context.getResources().getString(R.string.single_bet));
            }
        }

        // Reset first because the Unsettled, Lost and BetCancel branches hide the reward, and a
        // recycled row could otherwise stay hidden for a Won or Void item.
        holder.rewardText.setVisibility(View.VISIBLE);

        // Statuses are matched by exact, case-sensitive string equality; an unknown status only
        // sets the status text and keeps all other styling from the row's previous use.
        if ("Unsettled".equals(item.statusName)) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.unsetteled_txt_color));
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.cashoutIcon.setVisibility(View.INVISIBLE);
            holder.stripe.setVisibility(View.VISIBLE);
            holder.stripe.setBackgroundColor(0xFFF2F3F5);
            holder.resultLetter.setText("U");
            holder.resultLetter.setTextColor(0xFF000000);
            holder.rewardText.setText("");
            holder.rewardText.setVisibility(View.INVISIBLE);
            holder.statusText.setText(MyApp.appInstance.getResources().getText(R.string.bet_status_4));
        } else if ("Won".equals(item.statusName)) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.won_txt_color));
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.cashoutIcon.setVisibility(View.VISIBLE);
            holder.stripe.setBackgroundColor(context.getResources().getColor(R.color.won_txt_color));
            holder.stripe.setVisibility(View.VISIBLE);
            holder.statusText.setText(item.statusName);

            // A nonzero cashoutAmount marks a cashed-out win, so the letter shows the unit string
            // and the status the cashout label; otherwise the letter shows the won string, and
            // type 4 relabels the status as a half win.
            if (item.cashoutAmount != 0.0f && "Won".equals(item.statusName)) {
                holder.resultLetter.setText(context.getResources().getString(R.string.unit));
                holder.statusText.setText(context.getResources().getString(R.string.cashout_status));
            } else {
                holder.resultLetter.setText(context.getResources().getString(R.string.won));

                if (item.type == 4) {
                    holder.statusText.setText(context.getResources().getString(R.string.half_won));
                }
            }

            holder.resultLetter.setTextColor(0xFFFFFFFF);
            holder.rewardText.setTextColor(context.getResources().getColor(R.color.won_txt_color));
            // The reward is shown in the won colour as money formatted by CommonUtils.
            holder.rewardText.setText(CommonUtils.formatMoney(item.rewardAmount));
        } else if ("Lost".equals(item.statusName)) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.lost_txt_color));
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.cashoutIcon.setVisibility(View.INVISIBLE);
            holder.stripe.setBackgroundColor(context.getResources().getColor(R.color.lost_txt_color));
            holder.stripe.setVisibility(View.VISIBLE);
            holder.stripe.setBackgroundColor(0xFFBDC0C7);
            holder.resultLetter.setText("L");
            holder.resultLetter.setTextColor(0xFFFFFFFF);
            holder.rewardText.setText("");
            holder.rewardText.setVisibility(View.INVISIBLE);
            holder.statusText.setText(item.statusName);
        } else if ("Void".equals(item.statusName)) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.void_txt_color));
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.cashoutIcon.setVisibility(View.INVISIBLE);
            holder.stripe.setVisibility(View.VISIBLE);
            holder.stripe.setBackgroundColor(0xFFF2F3F5);
            holder.resultLetter.setText("V");
            holder.resultLetter.setTextColor(0xFF000000);
            holder.rewardText.setTextColor(context.getResources().getColor(R.color.home_white));
            holder.rewardText.setTextColor(context.getResources().getColor(R.color.lost_txt_color));
            holder.rewardText.setText(CommonUtils.formatMoney(item.rewardAmount));
            holder.statusText.setText(context.getResources().getString(R.string.returned));
        } else if ("BetCancel".equals(item.statusName)) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.unsetteled_txt_color));
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.cashoutIcon.setVisibility(View.INVISIBLE);
            holder.stripe.setVisibility(View.VISIBLE);
            holder.stripe.setBackgroundColor(0xFFF2F3F5);
            holder.resultLetter.setText(context.getResources().getString(R.string.cancel));
            holder.resultLetter.setTextColor(0xFF000000);
            holder.statusText.setText(context.getResources().getString(R.string.order_cancel_cancelled));
            holder.rewardText.setText("");
            holder.rewardText.setVisibility(View.INVISIBLE);
            holder.statusText.setText(item.statusName);
        } else {
            holder.statusText.setText(item.statusName);
        }

        // Every row shows the stake taken from baseAmount, whatever its status.
        holder.stakeText.setText(CommonUtils.formatMoney(item.baseAmount));

        // Type 4 selects the Asian stake label; both labels are formatted with the currency unit
        // from the BetSlipHolder singleton.
        if (item.type == 4) {
            holder.typeText.setText(String.format(context.getResources().getString(R.string.place_stake_asian), BetSlipHolder.getInstance().getCurrencyUnit()));
        } else {
            holder.typeText.setText(String.format(context.getResources().getString(R.string.place_stake), BetSlipHolder.getInstance().getCurrencyUnit()));
        }

        return view;

    }
}
