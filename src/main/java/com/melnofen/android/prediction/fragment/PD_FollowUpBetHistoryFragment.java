/*
 * Shows bet history entries in a ListView backed by FUBetHistoryAdapter. onCreateView inflates the
 * layout and creates the adapter. After that, callers push data through setHistory and may attach
 * header or footer views.
 */
package com.melnofen.android.prediction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.prediction.adapter.FUBetHistoryAdapter;
import com.melnofen.android.bet.model.BetDataModels;
import com.melnofen.android.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PD_FollowUpBetHistoryFragment extends BaseFragment implements View.OnClickListener {
    private ListView listView;
    private FUBetHistoryAdapter adapter = null;
    /**
     * The fragment's own copy of the last history passed to setHistory. The adapter is handed this
     * list rather than the caller's.
     */
    private List<BetDataModels.BetHistoryItem> items = new ArrayList<>();

    private boolean showFollowing;
    /**
     * The items are copied into the fragment's own list, so later changes to historyItems do not reach
     * the adapter. The adapter only exists after onCreateView, so this must be called after the
     * view is created.
     */
    public void setHistory(List<BetDataModels.BetHistoryItem> historyItems, boolean showFollowing) {
        items.clear();
        items.addAll(historyItems);
        adapter.setData(this.items, showFollowing);
        adapter.notifyDataSetChanged();

        this.showFollowing = showFollowing;
    }

    /**
     * Does nothing until onCreateView has set listView, so a footer passed earlier is dropped.
     * addListHeader behaves the same way.
     */
    public void addListFooter(View footerView) {
        if (null != listView) {
            listView.addFooterView(footerView);
        }
    }

    public void addListHeader(View headerView) {
        if (null != listView) {
            listView.addHeaderView(headerView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent view, so the container argument is not used.
        View rootView = inflater.inflate(R.layout.activity_follow_up_bet_history, null);
        listView = rootView.findViewById(R.id.list);
        // A new adapter is created on each view creation and replaces any earlier one. setHistory
        // writes to whichever adapter is current.
        adapter = new FUBetHistoryAdapter(this.getActivity());
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
