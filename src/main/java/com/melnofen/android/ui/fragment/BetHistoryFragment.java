/*
 * Lists the user's bet tickets under four date tabs and a settled switch, fetching them page by
 * page. The tab index maps to a day count for getBetRecords: tab 0 sends -1, and tabs 1 to 3 send
 * 0, 6 and 29. selectTab uses the same tab to set the date label. loadTickets and onLoadMore both
 * name ApiHandleBetHistory as the callback, and BaseFragment calls it by reflection, so it must
 * stay public under that name. Page 1 replaces the list and later pages append to it.
 */
package com.melnofen.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.adapter.BetHistoryAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetHistoryItem;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.bets.TicketActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BetHistoryFragment extends BaseFragment implements LoadListView.LoadMoreListener, View.OnClickListener {

	/**
	 * The list handed to the adapter; ApiHandleBetHistory edits it in place and then notifies the
	 * adapter.
	 */
	private ArrayList<BetHistoryItem> tickets = new ArrayList<BetHistoryItem>();
	/**
	 * Four tab slots: the tab-name array must hold exactly four names, since onCreateView indexes
	 * this array by name and selectTab touches every slot.
	 */
	private UpComingMenu[] menus = new UpComingMenu[4];
	private int selectedTab = 0;
	/**
	 * One-based page of the latest request; loadTickets resets it to 1 and onLoadMore raises it
	 * before asking.
	 */
	private int page = 1;
	private BetHistoryAdapter adapter = null;
	private ArrayList<BetHistoryItem> ticketBuffer = new ArrayList<BetHistoryItem>();
	private Switch settledSwitch;
	private TextView dateRangeText; 

	private LoadListView ticketList;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private LinearLayout emptyLayout;
	private AlphaTextView refreshButton;
	private RelativeLayout filterLayout;
	private LinearLayout upcomingLiveLayout;
	private LinearLayout liveLayout;
	private LinearLayout giftsLayout;
	private LinearLayout betslipLayout;
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the Integer tab index set in onCreateView; tapping the current tab sends
			// no request.
			int tab = (Integer) v.getTag();
			if (tab != selectedTab) {
				selectTab(tab);
				loadTickets();
			}
		}
	};

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_bet_record, null);

		filterLayout = root.findViewById(R.id.filterLayout);
		settledSwitch = root.findViewById(R.id.settled_switch);
		dateRangeText = root.findViewById(R.id.date_range_text);
		
		settledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a user touch reloads; the setChecked(false) in selectTab leaves isPressed
				// false, so it triggers no request.
				if (!buttonView.isPressed()) {
					return;
				}
				loadTickets();
			}
		});

		// ticket list
		ticketList = root.findViewById(R.id.ticket_list);
		
		
		// menu layout
		String[] menuNames = getContext().getResources().getStringArray(R.array.bet_records_tab_names);
		LinearLayout menuLayout = root.findViewById(R.id.menu_layout);

		for (int i = 0; i < menuNames.length; i++) {
			menus[i] = new UpComingMenu(getContext(), true);
			menus[i].setName(menuNames[i]);
			menus[i].setTag(i);
			menus[i].setOnClickListener(tabClickListener);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			// Each tab takes a quarter of the display width, e.g. 270 px each on a 1080 px screen;
			// this replaces the 0 width given to the constructor.
			param.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4;
			menuLayout.addView(menus[i], param);
		}

		// init list adapter
		adapter = new BetHistoryAdapter(getContext());
		adapter.setItems(tickets);
		ticketList.setAdapter(adapter);
		ticketList.setFinishText("No more tickets.");
		ticketList.addFooter(R.layout.layout_load_list_footer);
		ticketList.setLoadListener(this);
		ticketList.setOnItemClickListener(ticketClickListener);
		

		
		loadingLayout = root.findViewById(R.id.loadingLayout);
		errorLayout = root.findViewById(R.id.errorLayout);
		emptyLayout = root.findViewById(R.id.emptyLayout);
		
		refreshButton = root.findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(this);

		upcomingLiveLayout = root.findViewById(R.id.upcoming_live_layout);
		upcomingLiveLayout.setOnClickListener(this);
		liveLayout = root.findViewById(R.id.live_layout);
		liveLayout.setOnClickListener(this);
		giftsLayout = root.findViewById(R.id.gifts_layout);
		giftsLayout.setOnClickListener(this);
		betslipLayout = root.findViewById(R.id.betslip_layout);
		betslipLayout.setOnClickListener(this);
		
		messageHandler.onStatus(getClass().getName());

		// Must follow the lookups of settledSwitch, filterLayout and dateRangeText, which
		// selectTab writes to; it sends no request, onResume does.
		selectTab(0);

		return root;
	}
	
	private AdapterView.OnItemClickListener ticketClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions past the last ticket, such as a footer row, open nothing.
			if (position < tickets.size()) {
				Intent intent = new Intent(getActivity(), TicketActivity.class);
				intent.putExtra("orderId", tickets.get(position).id);
				intent.putExtra("statusName", tickets.get(position).statusName);
				startActivity(intent);
			}

		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after the base onResume, so each return to this page requests page 1 again for the
		// current tab and switch.
		loadTickets();
	}

	private void selectTab(int tab) {
		selectedTab = tab;
		for (int i = 0; i < menus.length; i++) {
			if (i == tab) {
				menus[i].setActive(true);
			} else {
				menus[i].setActive(false);
			}
		}
		// Changing tabs always turns the settled filter off.
		settledSwitch.setChecked(false);
		filterLayout.setVisibility(View.VISIBLE);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		if(selectedTab == 0) {
			dateRangeText.setVisibility(View.GONE);
		}
		else if(selectedTab == 1) {
			dateRangeText.setVisibility(View.VISIBLE);
			dateRangeText.setText(sdf.format(System.currentTimeMillis()));
		}
		else if(selectedTab == 2) {
			dateRangeText.setVisibility(View.VISIBLE);
			Calendar calendar = Calendar.getInstance();
			String endDate = sdf.format(calendar.getTime());
			// Going back six days gives a seven-day span that includes today, e.g. if today is the
			// 10th the label runs from the 4th; tab 3 goes back 29 days for thirty.
			calendar.add(Calendar.DATE, -6);
			String startDate = sdf.format(calendar.getTime());
			dateRangeText.setText(startDate+" - "+endDate);
		}
		else if(selectedTab == 3) {
			dateRangeText.setVisibility(View.VISIBLE);
			Calendar calendar = Calendar.getInstance();
			String endDate = sdf.format(calendar.getTime());
			calendar.add(Calendar.DATE, -29);
			String startDate = sdf.format(calendar.getTime());
			dateRangeText.setText(startDate+" - "+endDate);
		}
	}
	
	public void ApiHandleBetHistory(Message msg) {
		if (msg.arg1 == 1) {
			ApiResponse response = (ApiResponse) msg.obj;
			// Any other data type leaves the list untouched and the loading view still showing.
			if (response.data instanceof ArrayList<?>) {

				ArrayList<BetHistoryItem> raw = (ArrayList<BetHistoryItem>) response.data;
				if (page == 1) {
					tickets.clear();
				}
				if (raw.size() > 0) {
					tickets.addAll(raw);
					// A page of 20 or more rows keeps the footer ready to load more; fewer, e.g. 7
					// or none, marks the end.
					if (20 <= raw.size()) {
						ticketList.resetFooter();
					} else {
						ticketList.finishLoading();
					}
				} else {
					ticketList.finishLoading();
				}
				adapter.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				// The empty view depends on the whole list, so an empty later page after earlier
				// results still shows those tickets.
				if(tickets.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				else {
					emptyLayout.setVisibility(View.GONE);
				}
			}
		}
		else {
			// Any arg1 other than 1 shows the error view, from which refreshButton reloads page 1.
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onLoadMore() {
		// Raised before the request, so the reply handler sees a page above 1 and appends.
		page++;
		int date = -1;
		if(selectedTab == 1)
			date = 0;
		else if(selectedTab == 2)
			date = 6;
		else if(selectedTab == 3)
			date = 29;
		// Reads settledSwitch without the null check loadTickets has, so this assumes the view
		// exists.
		MelnofenApi.getBetRecords(settledSwitch.isChecked(), date, page, messageHandler, "ApiHandleBetHistory");
	}
	
	public void loadTickets() {
		// The null checks let loadTickets be called before onCreateView; it then only sends the
		// request, with the switch counted as off.
		if (null != loadingLayout) {
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		}
		page = 1;
		int date = -1;
		if(selectedTab == 1)
			date = 0;
		else if(selectedTab == 2)
			date = 6;
		else if(selectedTab == 3)
			date = 29;
		MelnofenApi.getBetRecords(settledSwitch!=null ? settledSwitch.isChecked() : false, date, page, messageHandler, "ApiHandleBetHistory");
	}

	@Override
	public void onClick(View v) {
		if(v.equals(refreshButton)){
			loadTickets();
		}
		else if(v.equals(betslipLayout)) {
			logEventWithValue("Betslip_NullLead", "betslip");
			DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://betslip"));
		}
		else if(v.equals(giftsLayout)) {
			logEventWithValue("Betslip_NullLead","Gifts");
			// Gifts need a signed-in user; otherwise the login screen opens instead.
			if (!UserUtils.isLogin()) {
				startActivity(new Intent(getContext(), LoginActivity.class));
				return;
			}
			startActivity(new Intent(getActivity(), GiftsActivityNew.class));
			
		}
		else if(v.equals(liveLayout)) {
			logEventWithValue("Betslip_NullLead", "Live");
			DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://live"));
		}
		else if(v.equals(upcomingLiveLayout)) {
			logEventWithValue("Betslip_NullLead", "Upcoming Live");
			DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://home_football_upcoming"));
		}
	}
}
