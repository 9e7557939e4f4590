package com.melnofen.android.ui.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.melnofen.android.MyApp;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.animated.AnimatedStatDialog;
import com.melnofen.android.widget.dialog.confirm.MessageConfirmDialog;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;
import com.google.gson.internal.LinkedTreeMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Match detail screen with live/upcoming menu strips, a prematch tracker page, paged tipster
 * recommendations and follow/reminder dialogs.
 */
public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {

	private ArrayList<LiveBettingMenu> liveMenus =new ArrayList<LiveBettingMenu>();
	private ArrayList<LiveBettingMenu> liveBettingMenus =new ArrayList<LiveBettingMenu>();
	private LinearLayout loadingLayout;

	private ArrayList<UpComingMenu> upComingMenus =new ArrayList<UpComingMenu>();
	private ArrayList<UpComingMenu> upComingMenuList =new ArrayList<UpComingMenu>();
	private HorizontalScrollView bottomScrollView;

	private int subTabIndex =1;
	private int selectedTab =1;
	private int tabType = 1;
	private int recommendIndex;


	private WebView liveWebView;
	private WebView detailWebView;
	private WebView bottomWebView;
	private boolean isLoadingOdds;
	private LoadListView listView = null;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
	private boolean isLiveMode;
	private LinearLayout bottomPanel,bottomBar2,bottomBar,backTopButton;
	private LinearLayout liveHeaderLayout;
	private LinearLayout emptyView = null;
	private RelativeLayout liveTabLayout;
	private FrameLayout liveFrame;
	private LoadingView loadingView = null;
	private View backgroundView;
	private TextView countLabel,dateLabel,infoText,liveTabText,footerText,infoLabel,switchTitle;
	private TextView headerTitle,noticeText,matchTitleText,headerStatusText,scheduledDateText,secondaryText;
	private int detailState = 0;
	private boolean hasLoadedPrematch = false;
	private LinearLayout prematchLayout;
	private HorizontalScrollView marketsScrollView;
	private LinearLayout headerBar;
	private RelativeLayout headerLayout;
	private HorizontalScrollView liveMenuScroll;
	private Boolean isBlinkOn = false;
	private TextView balanceText2;
	private ArrayList<MarketGroup> betItems = new ArrayList<MarketGroup>();
	private ArrayList<BetOrder> liveEvents = new ArrayList<BetOrder>();
	private boolean isFollowing;
	private int eventFilterPosition = -1;
	private boolean autoRefresh = true;


	private boolean hasData;

	private ImageView arrowLeft;
	private ImageView arrowImage,downArrowImage;
	private int loadMoreCount = 1;
	private MatchEvent matchInfo;
	private String matchId;
	private long lastUpdateTime;
	private String cachedText;
	private TipsterListAdapter tipsterAdapter;
	ArrayList<RecommendItem> eventItems = new ArrayList<RecommendItem>();


	/**
	 * Marks the menu at selectedTab active, sums the widths of the menus before it, reloads
	 * markets and scrolls the strip. Widths are 0 until the views are laid out.
	 */
	private void updateLiveSubMenuSelection() {
		int p = 0;
		int offset = 0;
		for (int i = 0; i < liveBettingMenus.size(); i++) {
			if (selectedTab == i) {
				liveBettingMenus.get(i).setActive(true);
			} else {
				liveBettingMenus.get(i).setActive(false);
			}
			if (i < selectedTab) {
				p = p + liveBettingMenus.get(i).getWidth();
			}

		}

		loadMarketsAsync();
		if (selectedTab < 2) {
			offset = p >= (DeviceUtils.getScreenWidth()/3)? p: offset;
		}else{
			offset = p;
		}
		// Scroll to half the total width of the tabs left of the selected one. For the first two
		// tabs it only scrolls once that width reaches a third of the screen. With a 1080 px
		// screen and tab 1 preceded by a 300 px tab, 300 < 360 so it stays at 0, while a 400 px
		// tab scrolls to 200. From tab 2 on it always scrolls, so 900 px gives 450.
		marketsScrollView.smoothScrollTo((int)(offset /2), marketsScrollView.getScrollY());
	}

	private void updateLiveMenuSelection() {
		int p = 0;
		int offset = 0;
		for (int i = 0; i < liveMenus.size(); i++) {
			if (selectedTab == i) {
				liveMenus.get(i).setActive(true);
			} else {
				liveMenus.get(i).setActive(false);
			}
			if (i < selectedTab) {
				p = p + liveMenus.get(i).getWidth();
			}

		}

		loadMarketsAsync();
		if (selectedTab < 2) {
			offset = p >= (DeviceUtils.getScreenWidth()/3)? p: offset;
		}else{
			offset = p;
		}
		liveMenuScroll.smoothScrollTo((int)(offset /2), liveMenuScroll.getScrollY());
	}

	private void updateUpComingMenuSelection() {
		int p = 0;
		int offset = 0;
		for (int i = 0; i < upComingMenus.size(); i++) {
			if (selectedTab == i) {
				upComingMenus.get(i).setActive(true);
			} else {
				upComingMenus.get(i).setActive(false);
			}
			if (i < selectedTab) {
				p = p + upComingMenus.get(i).getWidth();
			}
		}
		loadMarketsAsync();
		if (selectedTab < 2) {
			offset = p >= (DeviceUtils.getScreenWidth()/3)? p: offset;
		}else{
			offset = p;
		}
		liveMenuScroll.smoothScrollTo((int)(offset /2), liveMenuScroll.getScrollY());
	}

	/**
	 * Unlike the other three selection methods, this one does not reload markets. Only the
	 * highlight and the scroll position change.
	 */
	private void updateUpComingSubMenuSelection() {
		int p = 0;
		int offset = 0;
		for (int i = 0; i < upComingMenuList.size(); i++) {
			if (selectedTab == i) {
				upComingMenuList.get(i).setActive(true);
			} else {
				upComingMenuList.get(i).setActive(false);
			}
			if (i < selectedTab) {
				p = p + upComingMenuList.get(i).getWidth();
			}
		}

		if (selectedTab < 2) {
			offset = p >= (DeviceUtils.getScreenWidth()/3)? p: offset;
		}else{
			offset = p;
		}

		bottomScrollView.smoothScrollTo((int)(offset /2), bottomScrollView.getScrollY());
	}

	/**
	 * Only acts on result 1 with a list payload. Anything else leaves items and paging untouched.
	 * Page 1 replaces eventItems and later pages append.
	 */
	private void handleRecommendResponse(ApiResponse response, int type) {
		if (response != null && response.result == 1 && response.data instanceof ArrayList) {
			if (loadMoreCount == 1) {
				eventItems.clear();
			}

			ArrayList<LinkedTreeMap<String, Object>> events = (ArrayList<LinkedTreeMap<String, Object>>) response.data;
			for (int i = 0; i < events.size(); i++) {
				LinkedTreeMap<String, Object> obj = events.get(i);
				RecommendItem item = new RecommendItem();
				item.iUserID = JsonMapUtils.getInteger(
						obj, "recommendUser.id", 0);
				item.strAvatar = JsonMapUtils.getStringOrDefault(
						obj, "recommendUser.headPortrait", "");
				item.strNickName = JsonMapUtils.getStringOrDefault(
						obj, "recommendUser.userAlias", "");
				item.iWinsInARow = JsonMapUtils.getInteger(
						obj, "recommendUser.winStreakAmount", 0);
				item.strWinningRate = JsonMapUtils.getStringOrDefault(
						obj, "recommendUser.winProbability", "");

				item.iFollowType = JsonMapUtils.getInteger(
						obj, "followTypeOne", 0);


				// Without a "recommend" object, betType stays 0 (single-bet title) and
				// isCommission stays -1, so no commission tag is set.
				int betType = 0, isCommission = -1;
				if(obj.get("recommend")!= null){
					item.strAmount = JsonMapUtils.getStringKeepDecimals(
							obj, "recommend.amount", "");
					item.strDescrption = JsonMapUtils.getStringOrDefault(
							obj, "recommend.describe", "");
					item.recommendId = JsonMapUtils.getInteger(
							obj, "recommend.id", 0);
					// type picks the weight field: 1 uses weight, 2 uses weightTwo, 3 uses
					// weightThree, and any other value gives 0.
					item.iWeight
							= type == 1 ? JsonMapUtils.getInteger(obj,
							"recommend.weight", 0) : (type == 2 ?
							JsonMapUtils.getInteger(obj,
									"recommend.weightTwo", 0) : (type == 3 ? JsonMapUtils.getInteger(obj,
									"recommend.weightThree", 0) : 0));

					betType = JsonMapUtils.getInteger(obj,
							"recommend.betType", 0);
					item.dTotalOdds = JsonMapUtils.getDouble(
							obj, "recommend.odds", 0.0);
					isCommission = JsonMapUtils.getInteger(
							obj, "recommend.isCommission", 0);
				}



				ArrayList<LinkedTreeMap<String, Object>> matchList
						= (ArrayList<LinkedTreeMap<String, Object>>) obj
						.get("matchResultVos");
				if (matchList != null && matchList.size() > 0) {
					// With betType 0 the title is a fixed string. Otherwise it is formatted with
					// the number of matches.
					item.strBetTitle = betType == 0 ? MyApp.appInstance
							.getResources().getString(
									2131756115) : String
							.format(MyApp.appInstance.getResources()
											.getString(
													2131755657),
									matchList.size());
					// Sport and names come from the first match only.
					item.strSportID = JsonMapUtils.getString(
							matchList.get(0), "sportId");
					String home = JsonMapUtils.getString(
							matchList.get(0), "homeTeamName");
					String away = JsonMapUtils.getString(
							matchList.get(0), "awayTeamName");
					// Gives "A vs B" only when both names are non-empty, otherwise matchName.
					if (home.length() > 0 && away.length() > 0) {
						item.strSportName = home + " vs "
								+ away;
					} else {
						item.strSportName = JsonMapUtils
								.getString(matchList.get(0),
										"matchName");
					}
				}
				// fireNum must be present. The cast unboxes a Gson number (a Double), so a missing
				// key throws before the item is added. Rounding turns 12.6 into 13.
				item.iHotNum = (int) Math.round((double) obj
						.get("fireNum"));
				// Tagged only when isCommission is exactly 0.
				item.strNoCommissionTag = isCommission == 0 ? "Commission Free"
						: null;
				item.isFollowBet
						= JsonMapUtils.getInteger(obj,
						"isFocus", 0) == 1;
				eventItems.add(item);
			}


			// Tab 0 is never moved. A pending follow shifts the tab by one only on the first
			// change from no data to data. Otherwise it jumps to 3 in live mode or 2 before the
			// match, keeping subTabIndex in step.
			if(eventItems.size() > 0){
				if(selectedTab != 0 ){
					if(isFollowing){
						isFollowing = false;
						if(!hasData) {
							selectedTab = selectedTab + 1;
						}
					}else if(isLiveMode){
						subTabIndex = 3;
						selectedTab =3;
					}else{
						subTabIndex = 2;
						selectedTab =2;
					}
				}

				hasData = true;

				// The first page rebuilds both menu strips, since their entries depend on hasData.
				// Later pages only refresh the adapter.
				if(loadMoreCount == 1) {

					buildLiveMenus(isLiveMode, hasData);
					buildUpComingMenus(isLiveMode, hasData);
				}else{
					tipsterAdapter.notifyDataSetChanged();
				}
			}else{
				hasData = false;
			}

			// With live and tipster data, slot 0 counts live events and slot 1 tipsters. Missing
			// slots throw and are caught here.
			try{
				if(tabType==3){
					if(hasData || isLiveMode){

						if(hasData && isLiveMode){
							upComingMenus.get(0).setEventNum(liveEvents.size());
							upComingMenuList.get(0).setEventNum(liveEvents.size());

							upComingMenus.get(1).setEventNum(eventItems.size());
							upComingMenuList.get(1).setEventNum(eventItems.size());
						}else if(hasData){
							upComingMenus.get(0).setEventNum(eventItems.size());
							upComingMenuList.get(0).setEventNum(eventItems.size());
						}else{
							upComingMenus.get(0).setEventNum(liveEvents.size());
							upComingMenuList.get(0).setEventNum(liveEvents.size());
						}
					}
				}
			}catch (Exception exception){
				exception.printStackTrace();
			}

			// a page with fewer than 36 entries is the last one
			if (loadMoreCount != 1) {
				// Later full pages reset the footer for the next load. A full first page leaves it
				// as it is.
				if (events.size() < 36) {
					listView.finishLoading();
				} else {
					listView.resetFooter();
				}
			} else {
				if (events.size() < 36) {
					listView.finishLoading();
				}
			}


		}
	}

	/**
	 * tabType 3 shows the bottom panel, forces tab state 0 and sets up the detail web view. Other
	 * types set up the live and bottom web views instead.
	 */
	private void applyLiveTheme() {

		if(tabType==3) {
			headerTitle.setTextColor(getResources().getColor(2131099692));
			loadingView.setRingColor(getResources().getColor(2131099823));

			backgroundView.setBackground(getResources().getDrawable(2131624157));
			noticeText.setTextColor(getResources().getColor(2131099692));

			bottomPanel.setVisibility(View.VISIBLE);

			setTabState(0);
			configureWebView(detailWebView);
			liveTabText.setTextColor(getResources().getColor(2131099700));

			liveHeaderLayout.setBackgroundColor(getResources().getColor(2131099822));
			headerLayout.setBackgroundColor(Color.WHITE);

		}else{
			loadingView.setRingColor(getResources().getColor(2131099823));
			backgroundView.setBackground(getResources().getDrawable(2131624157));
			noticeText.setTextColor(getResources().getColor(2131099692));
			configureWebView(liveWebView);
			configureWebView(bottomWebView);
			liveTabText.setTextColor(getResources().getColor(2131099700));
			liveHeaderLayout.setBackgroundColor(getResources().getColor(2131099822));
			headerLayout.setBackgroundColor(Color.WHITE);


		}
	}


	private RefreshReceiver refreshReceiver;
	private void registerOddsReceiver() {
		IntentFilter filter = new IntentFilter("INTENT_ODDS_CHANGED");
		LocalBroadcastManager.getInstance( MyApp.appInstance).registerReceiver(refreshReceiver,
				filter);
	}


	private void loadRecommendations(){
		if (tabType == 3) {
			// Page size 36 must match the last-page check in handleRecommendResponse. A null
			// matchInfo sends an empty id.
			RecommendApi.fetchPredictions(UserUtils.getToken(), 3, loadMoreCount, 36, matchInfo != null ? matchInfo.id : "")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(ApiResponse response) {
						handleRecommendResponse(response, 3);
					}

					@Override
					public void onError(Throwable e) {
						// Steps the page counter back so the same page is requested again. It
						// never drops below 1.
						if (loadMoreCount > 1) {
							loadMoreCount--;
						}
					}

					@Override
					public void onComplete() {
					}
				});
		}
	}

	/**
	 * State 1 shows the tracker/prematch area and hides the bottom strip. Any other value does the
	 * reverse. The value is kept in detailState.
	 */
	private void setTabState(final int stateMode) {
		detailState = stateMode;

		liveFrame.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
		liveTabLayout.setSelected(stateMode == 1);

		arrowLeft.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
		detailWebView.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
		prematchLayout.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);

		bottomScrollView.setVisibility(stateMode == 1 ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(stateMode == 1 ? View.GONE : View.VISIBLE);
		matchTitleText.getPaint().setFakeBoldText(stateMode == 1 ? true :false);


		if(stateMode == 1 && !hasLoadedPrematch) {
			if(!("off".equals(CountryManager.getCurrentCountry().getMatchTrackerSwitch().status))) {
				loadingLayout.setVisibility(View.VISIBLE);
				detailWebView.setVisibility(View.GONE);
				prematchLayout.setVisibility(View.GONE);
				// matchId needs at least three colon-separated parts, and the third is passed on,
				// e.g. "x:y:123" gives "123". Fewer parts throw.
				detailWebView.loadUrl("file:///android_asset/prematch.html" +"?matchId=" +matchId.split(":")[2]);
			}
			// Set even when the tracker switch is "off", so the page is loaded at most once per
			// activity.
			hasLoadedPrematch = true;
		}
		// After the first visit, state 0 restores the menu strip. State 1 either shows the switch
		// message and scrolls the list to the top, or keeps the loading view up while the web view
		// is still hidden.
		if(hasLoadedPrematch) {
			if (stateMode == 0) {
				liveMenuScroll.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				headerBar.setVisibility(View.GONE);
			} else {
				if("off".equals(CountryManager.getCurrentCountry().getMatchTrackerSwitch().status)){
					detailWebView.setVisibility(View.GONE);
					prematchLayout.setVisibility(View.GONE);
					headerBar.setVisibility(View.VISIBLE);
					switchTitle.setText(CountryManager.getCurrentCountry().getMatchTrackerSwitch().getMsg());
					listView.scrollTo(listView.getScrollX(), 0);
				}else{
					if(detailWebView.getVisibility()==View.GONE){
						loadingLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			loadMarketsAsync();
		}
	}

	private MessageConfirmDialog quickDialog;
	private void showFollowDialog() {
		try {
			followDialog = new AnimatedStatDialog(this,followClickListener);
			// The away alias is used unchecked whenever the home alias is present.
			if(CommonUtils.getTrueValue()&&!CommonUtils.isNullOrEmpty(matchInfo.homeTeamNameAlias)) {
				followDialog.setTitle(matchInfo.homeTeamNameAlias);
				followDialog.setSubtitle(matchInfo.awayTeamNameAlias);
			} else {
				followDialog.setTitle(matchInfo.homeTeamName);
				followDialog.setSubtitle(matchInfo.awayTeamName);
			}
			// The flag is true only when both counts are 0.
			if (matchInfo.homeFollowCount == matchInfo.awayFollowCount && matchInfo.homeFollowCount == 0) {
				followDialog.setFirstValue(matchInfo.homeFollowCount,true);
				followDialog.setSecondValue(matchInfo.awayFollowCount,true);
			}else {
				followDialog.setFirstValue(matchInfo.homeFollowCount,false);
				followDialog.setSecondValue(matchInfo.awayFollowCount,false);
			}


			followDialog.setFirstIconSelected(matchInfo.homeFollow);
			followDialog.setSecondIconSelected(matchInfo.awayFollow);
			followDialog.show();
		}catch (Exception e){
			// Any failure while building the dialog, including a null matchInfo, is logged instead
			// of propagated.
			CommonUtils.logError(e,431);
		}
	}

	private SideListDialog dialog;
	private void showOddsDialog() {
		dialog = new SideListDialog(this,followClickListener2, matchInfo, betItems);

		dialog.show();
	}

	private void showReminderDialog(boolean fromLive) {
		boolean isFollowedMatch = false;
		UserInfo user = UserUtils.getUserInfo();
		if(user!=null){
			ArrayList<String> mList = user.eventIds;
			if(mList!=null&&mList.size() > 0){
				for(String item : mList){
					// A null betradarId never matches.
					if(matchInfo.betradarId!=null&&item.equals(matchInfo.betradarId)){
						isFollowedMatch = true;
					}
				}
			}
		}

		// A reminder is allowed when the user's eventIds contain this match's betradarId, or there
		// are live events, or tabType is 3.
		if(!isFollowedMatch && !(liveEvents.size() > 0 || tabType==3)){
			ToastUtil.showMessage( "The bet should be completed first before the live match reminder function can be activated.");
			return;
		}

		quickDialog = new MessageConfirmDialog(this, shareClickListener);
		if(fromLive){
			quickDialog.setMessage(MyApp.appInstance.getResources().getString(2131756057));
		}else{
			quickDialog.setMessage(MyApp.appInstance.getResources().getString(2131756056));
		}
		quickDialog.show();
	}


	private void unregisterOddsReceiver() {
		// LocalBroadcastManager.getInstance resolves to the application context, so this reaches
		// the same instance the receiver was registered on.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}

	private AnimatedStatDialog followDialog;

	private void updateBalance(){
		// Shows the number of entries in the bet slip.
		balanceText2.setText("" + BetSlipManager.size());
	}

	/**
	 * tabType 1 shows the live clock. Other types show the scheduled time.
	 */
	private void updateMatchClock() {
		if (tabType == 1) {
			if("sr:sport:2".equals(matchInfo.sportId) ){//篮球
				if(matchInfo.eventClock!=null && !CommonUtils.isNullOrEmpty(matchInfo.eventClock.remainingTimeInPeriod)){
					dateLabel.setText(((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription))? matchInfo.matchStatusDescription:"")+"  "+ matchInfo.eventClock.remainingTimeInPeriod);
					headerStatusText.setText(((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription))? matchInfo.matchStatusDescription:"")+"  "+ matchInfo.eventClock.remainingTimeInPeriod);
				}
			}else if("sr:sport:1".equals(matchInfo.sportId) ) {//足球
				if(matchInfo.eventClock!=null && !CommonUtils.isNullOrEmpty(matchInfo.eventClock.eventTime)){

					// The minute is the part before the first colon. matchStatusDescription is
					// used without a null check here.
					String[] time = matchInfo.eventClock.eventTime.split(":");
					String timeStr = matchInfo.matchStatusDescription+" "+time[0]+"\'";
					SpannableStringBuilder dateString = new SpannableStringBuilder(timeStr);
					ForegroundColorSpan statusSpan = isBlinkOn?new ForegroundColorSpan(headerStatusText.getCurrentTextColor()):new ForegroundColorSpan(dateLabel.getCurrentTextColor());

					// The span covers only the apostrophe after the minute. For status "1H" and
					// eventTime "34:12" the text is "1H 34'" and the span runs from 5 to 6. It is
					// red when isBlinkOn is false and otherwise takes the header text colour.
					dateString.setSpan(isBlinkOn?statusSpan:new ForegroundColorSpan(Color.rgb(255,0,0)), (matchInfo.matchStatusDescription.length() + 1+time[0].length()), (matchInfo.matchStatusDescription.length() + 1+time[0].length() + 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

					dateLabel.setText(dateString);
					headerStatusText.setText(dateString);

				}else{
					dateLabel.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
					headerStatusText.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
				}
				// Flips on every call in this branch, even when no clock is shown, so repeated
				// calls alternate the apostrophe colour.
				isBlinkOn = !isBlinkOn;
			}else{//其他匹配方式
				if(matchInfo.eventClock!=null && !CommonUtils.isNullOrEmpty(matchInfo.eventClock.eventTime)){
					dateLabel.setText((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription: "") + "  " + matchInfo.eventClock.eventTime);
					headerStatusText.setText((!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription: "") + "  " + matchInfo.eventClock.eventTime);
				} else {
					dateLabel.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
					headerStatusText.setText(!CommonUtils.isNullOrEmpty(matchInfo.matchStatusDescription)? matchInfo.matchStatusDescription : "");
				}
			}
		} else {
			// scheduledTime is read as epoch milliseconds, formatted like "05/03 19:30" in the
			// default time zone.
			Date eventTime = new Date(matchInfo.scheduledTime);
			infoLabel.setText(dateFormat.format(eventTime));

			scheduledDateText.setText(dateFormat.format(eventTime));
		}
	}


}
