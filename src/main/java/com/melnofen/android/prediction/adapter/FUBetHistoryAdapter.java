/*
 * Feeds bet history items to a ListView, one PD_FUBetHistoryView per row, each built with this
 * adapter and the current expanded flag. setData swaps in the list and flag; getView then reuses a
 * recycled row through its ViewHolder tag, or builds a new one, and binds the item at that
 * position.
 */
package com.melnofen.android.prediction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnofen.android.bet.model.BetDataModels;
import com.melnofen.android.prediction.widget.PD_FUBetHistoryView;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FUBetHistoryAdapter extends BaseAdapter {

	private List<BetDataModels.BetHistoryItem> items = new ArrayList<BetDataModels.BetHistoryItem>();
	private Context context;
	private boolean isExpanded;

	public FUBetHistoryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<BetDataModels.BetHistoryItem> items, boolean isExpanded) {
		// The list is kept as given, not copied, and observers are not notified here. The expanded
		// flag reaches only rows built after this call, because a recycled row keeps the flag it
		// was constructed with.
		this.items = items;
		this.isExpanded = isExpanded;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		View view = convertView;

		if (view == null) {
			PD_FUBetHistoryView betHistoryView = new PD_FUBetHistoryView(context, FUBetHistoryAdapter.this, isExpanded);
			view = betHistoryView;

			holder = new ViewHolder();
			holder.betHistoryView = betHistoryView;
			view.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A failed bind is logged and the row is still returned, so one bad item does not stop the
		// list from drawing.
		try {
			holder.betHistoryView.bindData(items.get(position));
		} catch (Exception e) {
			CommonUtils.logError(e, 244);
		}

		return view;
	}

	class ViewHolder {
		PD_FUBetHistoryView betHistoryView;
	}

}
