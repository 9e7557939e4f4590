/*
 * Feeds BetOrder items to a ListView, one PD_OpenBetView per row, each built with this adapter and
 * the isOpen flag. Rows are recycled through a ViewHolder tag and rebound on every getView call.
 * The click listener is only stored here, for rows to read through getClickListener.
 */
package com.melnofen.android.prediction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnofen.android.model.BetOrder;
import com.melnofen.android.prediction.widget.PD_OpenBetView;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;

public class OpenBetAdapter extends BaseAdapter {

	private ArrayList<BetOrder>		items			= new ArrayList<BetOrder>();
	private Context 				context;
	/**
	 * Stays null until setData is called, and is handed only to row views created after that.
	 */
	private Boolean					isOpen;

	private View.OnClickListener	clickListener	= null;

	public OpenBetAdapter(Context context) {
		this.context = context;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setData(ArrayList<BetOrder> items, Boolean isOpen) {
		// The list is kept as given and observers are not notified; rows that already exist keep
		// the isOpen value they were built with.
		this.items = items;
		this.isOpen = isOpen;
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
			PD_OpenBetView openBetView = new PD_OpenBetView(context, OpenBetAdapter.this, isOpen);
			view = openBetView;

			holder = new ViewHolder();
			holder.openBetView = openBetView;
			view.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.openBetView.bindData(items.get(position));
		} catch (Exception e) {
			// A bind failure is logged rather than thrown, so the recycled or new row is still
			// returned.
			CommonUtils.logError(e, 244);
		}
		return view;
	}

	class ViewHolder {
		PD_OpenBetView openBetView;
	}

}
