/*
 * Lists team titles in a ListView, each row showing a title and an optional red title. Rows are
 * recycled through a ViewHolder tag. Tapping a row's container reports its position to the
 * TeamClickListener.
 */
package com.melnofen.android.prediction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.bet.model.TeamTitle;
import com.melnofen.android.prediction.widget.PDPopularTeamsListView;

import java.util.ArrayList;

public class PopularTeamsListAdapter  extends BaseAdapter {

	private ArrayList<TeamTitle> items;
	private final Context context;
	private final PDPopularTeamsListView.TeamClickListener listener;

	public PopularTeamsListAdapter(Context context, PDPopularTeamsListView.TeamClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(ArrayList<TeamTitle> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Returns 0 until setData is called, so the list stays empty instead of reading a null
		// list.
		return items == null ? 0 : items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pd_popular_teams_list_item, null);
			holder = new ViewHolder();

			holder.container = convertView.findViewById(R.id.container);
			holder.title = convertView.findViewById(R.id.title);
			holder.redTitle = convertView.findViewById(R.id.title_red);

			// This listener is replaced on every bind below, so it only matters until the first
			// bind ends.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTeamClick(position);
					}
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set data
		TeamTitle item = items.get(position);
		// Set on every bind so a recycled row shows the current team's title.
		holder.title.setText(item.strTitle);

		// Red title
		if (item.strRedTitle != null && !item.strRedTitle.equals("0") && item.strRedTitle.length() > 0) {
			// The red title shows only when it is non-null, non-empty and not "0": "3" shows it,
			// while "0" or "" hides it.
			holder.redTitle.setText(item.strRedTitle);
			holder.redTitle.setVisibility(View.VISIBLE);
		} else {
			holder.redTitle.setVisibility(View.GONE);
		}

		// container 클릭 리스너 (ViewHolder 재사용 시 position 동기화)
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener is set again on each bind because a recycled row would
					// otherwise report the position it was first created for.
					listener.onTeamClick(position);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		RelativeLayout container;
		TextView title;
		TextView redTitle;
	}
}
