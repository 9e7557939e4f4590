/*
 * Lists the user's open bet orders in a load-more list with a header, filled through appendOrders.
 * A countdown timer ticks every second for up to a day, advances the clock text of each order item
 * in place and refreshes the adapter. Tapping an order opens PD_CreateActivity with that order and
 * finishes the current activity.
 */
package com.melnofen.android.prediction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.BetOrder.BetOrderItem;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.prediction.adapter.OpenBetAdapter;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.dialog.CashOutDialog;

import java.util.ArrayList;
import java.util.List;

public class PD_CreatePredictionHasBetOrderFragment extends BaseFragment implements LoadListView.LoadMoreListener, View.OnClickListener  {

    private TextView titleView;
    private TextView subtitleView;

    private LoadListView listView;
    private OpenBetAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so appending here or editing items in the
     * timer shows up after notifyDataSetChanged.
     */
    private ArrayList<BetOrder> orderList = new ArrayList<BetOrder>();
    private View headerView;
    private String  pendingKey;
    private CashOutDialog loadingDialog = null;

    /**
     * Runs for 24 hours with one-second ticks. onCreateView restarts it, and onDestroy cancels it
     * and drops the reference.
     */
    private CountdownTimer countdownTimer = new CountdownTimer(24 * 60 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (PD_CreatePredictionHasBetOrderFragment.this.getActivity() == null) {
                PD_CreatePredictionHasBetOrderFragment.this.countdownTimer.cancel();

            }
            // Clocks are parsed as minutes:seconds. Items with sport id "sr:sport:2" take
            // remainingTimeInPeriod and count down; all others take eventTime and count up. Items
            // without an eventTime are skipped, even those using the remaining time. Text without
            // exactly one colon is left as is.
            for(int i=0;i<orderList.size();i++){
                BetOrder betorderItem=orderList.get(i);
                List<BetOrderItem> listItem=betorderItem.getOrderItem();
                for(int j=0;j<listItem.size();j++){
                    BetOrderItem orderItem=listItem.get(j);
                    if(orderItem.getEventClock()!=null&& orderItem.getEventClock().eventTime!=null) {
                        String timeString = orderItem.getEventClock().eventTime;
                        if ("sr:sport:2".equals(orderItem.getSportId()))
                            timeString = orderItem.getEventClock().remainingTimeInPeriod;
                        String[] times = timeString == null ? new String[0] : timeString.split(":");
                        if (times.length==2) {
                            int totalTime;
                            if ("sr:sport:2".equals(orderItem.getSportId())) {
                                // Example: "0:05" becomes 4 and is written as "0:04"; "0:00" gives
                                // -1, which is not written, so the clock stays at 0:00.
                                totalTime = Integer.parseInt(times[0])*60+ Integer.parseInt(times[1]) - 1;
                            } else {
                                // Example: "12:59" becomes 12*60+59+1 = 780 and is written back as
                                // "13:00".
                                totalTime = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]) + 1;
                            }
                            if (totalTime >= 0) {
                                int minute = totalTime / 60;
                                int second = totalTime - minute * 60;
                                String timeStr = minute + ":" + second;
                                // Only the seconds are zero-padded; minutes keep their natural
                                // width, so 65 seconds is "1:05".
                                if (second < 10) {
                                    timeStr = minute + ":0" + second;
                                }
                                if ("sr:sport:2".equals(orderItem.getSportId())) {
                                    orderItem.getEventClock().remainingTimeInPeriod = timeStr;
                                } else {
                                    orderItem.getEventClock().eventTime = timeStr;
                                }
                            }
                        }
                    }
                }
            }
            // One refresh per tick, after every item has been updated.
            if(adapter!=null){
                if(PD_CreatePredictionHasBetOrderFragment.this.getActivity()!=null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFinish() {

        }
    };


    /**
     * Expects the clicked view's tag to hold the BetOrder; the order goes to PD_CreateActivity as
     * an extra under its openBetKey, and the host activity is then finished.
     */
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                BetOrder order= (BetOrder) v.getTag();
                Intent intent = new Intent(PD_CreatePredictionHasBetOrderFragment.this.getActivity(),PD_CreateActivity.class);

                intent.putExtra(PD_CreateActivity.openBetKey, order);
                startActivity(intent);
                if(PD_CreatePredictionHasBetOrderFragment.this.getActivity()!=null) {
                    PD_CreatePredictionHasBetOrderFragment.this.getActivity().finish();
                }

        }
    };

    /**
     * The header view is inflated once and reused, but it is added to the list on each call;
     * onCreateView calls it after setAdapter.
     */
    private View addHeader() {

        if (headerView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            headerView = inflater.inflate(R.layout.pd_header_bet_order, null);
            titleView = headerView.findViewById(R.id.title_view);
            subtitleView = headerView.findViewById(R.id.subtitle_view);


        }

        listView.addHeaderView(headerView);
        return headerView;
    }



    @Override
    public void onLoadMore() {
    }

    /**
     * Needs the list and adapter from onCreateView; finishLoading clears the footer's loading
     * state before the refresh.
     */
    public void appendOrders(ArrayList<BetOrder> orders) {

        orderList.addAll(orders);
        listView.finishLoading();
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.pd_layout_list,null);
        listView = contentView.findViewById(R.id.listview);

        // The load-more footer and its listener are set up only when pendingKey is empty.
        if (TextUtils.isEmpty(pendingKey)) {
            listView.addFooter(R.layout.pd_item_more);
            listView.setLoadListener(this);
        }

        adapter=new OpenBetAdapter(getActivity());
        adapter.setData(orderList, false);
        adapter.setClickListener(itemClickListener);


        listView.setAdapter(adapter);
        // Cancel followed by start restarts the full 24-hour run each time the view is created;
        // after onDestroy the null check stops a restart.
        if(this.countdownTimer!=null){
            this.countdownTimer.cancel();
            this.countdownTimer.start();
        }
        addHeader();

        return  contentView;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.countdownTimer!=null){
            this.countdownTimer.cancel();
            this.countdownTimer=null;
        }
    }
}
