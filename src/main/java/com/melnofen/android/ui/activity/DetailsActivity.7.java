package com.melnofen.android.ui.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.cache.PageCacheManager;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LiveBettingMenu;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.dialog.CashOutDialog;
import com.melnofen.android.widget.dialog.follow.TeamFollowDialog;
import java.util.ArrayList;
import java.util.Iterator;

public class DetailsActivity extends BaseActivityOptimization implements QuickBetWindow.QuickBetListener,
		LoadListView.LoadMoreListener {
	private TextView liveAwayTeamText;
	private LinearLayout liveFootballTopLayout;
	private TextView upcomingAwayTeamText;
	private TextView upcomingTournamentText;
	private boolean openBetsShown;
	private boolean hasData;
	private LinearLayout titleLayout;
	private TextView titleText;
	private LinearLayout tabsLayout;
	private ShadowLinearLayout shadowLayout;
	private boolean openBetsLoaded;
	private String specifiers;
	private TextView upcomingShortCodeText;
	private TextView liveShortCodeText;
	private TextView marketsCountText;
	private LinearLayout menuLayout;
	private TextView upcomingTopTournamentText;
	private TextView upcomingTopShortCodeText;
	private TextView countLabel;
	private TextView upcomingTopHomeTeamText;
	private TextView marketsHeaderText;
	private TextView upcomingTopAwayTeamText;
	private LinearLayout bottomLayout;
	private TextView liveTopTournamentText;
	private LinearLayout topBarLayout;
	private TextView liveTopShortCodeText;
	private TextView liveTopHomeTeamText;
	private ImageView closeImage;
	private TextView liveTopAwayTeamText;
	private String currentFilter;
	private TextView timeText;
	private Market selectedOddsItem;
	private ImageView backImage;
	private RelativeLayout headerLayout;
	private LinearLayout backTopLayout;
	private boolean headerExpanded;
	private TextView liveButton;
	private int pendingRefreshCount;
	private TeamFollowDialog followDialog;
	private com.melnofen.android.widget.dialog.drawer.SideListDialog dialog;
	private long lastUpdateTime;
	private HorizontalScrollView tabScrollView;
	private ImageView liveIconLeft;
	private MatchEvent matchInfo;
	private ImageView downArrowImage;
	private TextView liveTournamentText;
	private RelativeLayout liveContainer;
	private LinearLayout upcomingFootballLayout;
	private TextView liveHomeTeamText;
	private LinearLayout upcomingFootballTopLayout;
	private TextView upcomingHomeTeamText;
	private LinearLayout liveFootballLayout;
	private int tabType = 1;
	private ArrayList<LiveBettingMenu> liveMenus = new ArrayList<>();
	private ArrayList<LiveBettingMenu> liveBettingMenus = new ArrayList<>();
	private ArrayList<UpComingMenu> upComingMenus = new ArrayList<>();
	private ArrayList<UpComingMenu> upComingMenuList = new ArrayList<>();
	private com.melnofen.android.widget.MarketListController listAdapter = null;
	private int initialTab = 1;
	private int selectedTab = 1;
	private LoadListView listView = null;
	private LinearLayout emptyView = null;
	private PageCacheManager cacheManager = null;
	private QuickBetWindow quickBetWindow = null;
	private com.melnofen.android.bet.MatchUpdater betSlipHelper = null;
	private ArrayList<BetOrder> openBetOrders = new ArrayList<>();
	private int openBetsPage = 1;
	private CashOutDialog cashOutDialog = null;
	private boolean autoRefresh = true;
	ArrayList<RecommendItem> eventItems = new ArrayList<>();
    /**
     * This listener and onDismissed do the same work, so both dismissal paths refresh the market
     * list and broadcast the odds change.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            DetailsActivity.this.getPanel().refresh();
            com.melnofen.android.bet.BetSlipManager.broadcastOddsChanged();
        }
    };

    /**
     * tabType 1 fills the live header and any other value fills the upcoming one. Each call
     * restarts eventClock and replaces listAdapter, so getPanel returns the new controller
     * afterwards.
     */
    private void updateHeaderViews(boolean hasOpenBets){
        updateMatchClock();
        if (tabType==1) {
            if (eventClock != null) {
                eventClock.cancel();
                eventClock.start();
            }
            liveTournamentText.setText(matchInfo.tournamentName);
            liveTopTournamentText.setText(matchInfo.tournamentName);
            // Both aliases are used whenever the home alias is non-empty. The away alias is not
            // checked on its own.
            if (CommonUtils.getTrueValue() && !CommonUtils.isNullOrEmpty(matchInfo.homeTeamNameAlias)){
                liveHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				liveAwayTeamText.setText(matchInfo.awayTeamNameAlias);
				liveTopHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				liveTopAwayTeamText.setText(matchInfo.awayTeamNameAlias);
			}else{
                liveHomeTeamText.setText(matchInfo.homeTeamName);
				liveAwayTeamText.setText(matchInfo.awayTeamName);
				liveTopHomeTeamText.setText(matchInfo.homeTeamName);
				liveTopAwayTeamText.setText(matchInfo.awayTeamName);
			}
			liveShortCodeText.setText(String.valueOf(matchInfo.shortCode));
            liveTopShortCodeText.setText(String.valueOf(matchInfo.shortCode));
            listAdapter = new com.melnofen.android.widget.MarketListController(this,matchInfo,tabType);
            populatePeriodScores(false);
            buildLiveMenus(hasOpenBets);
            buildLiveTopMenus(hasOpenBets);
        }else{
            if (eventClock != null) {
                eventClock.cancel();
                eventClock.start();
            }
            upcomingTournamentText.setText(matchInfo.tournamentName);
            upcomingTopTournamentText.setText(matchInfo.tournamentName);
            if (CommonUtils.getTrueValue() && !CommonUtils.isNullOrEmpty(matchInfo.homeTeamNameAlias)){
                upcomingHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				upcomingAwayTeamText.setText(matchInfo.awayTeamNameAlias);
				upcomingTopHomeTeamText.setText(matchInfo.homeTeamNameAlias);
				upcomingTopAwayTeamText.setText(matchInfo.awayTeamNameAlias);
			}else{
                upcomingHomeTeamText.setText(matchInfo.homeTeamName);
				upcomingAwayTeamText.setText(matchInfo.awayTeamName);
				upcomingTopHomeTeamText.setText(matchInfo.homeTeamName);
				upcomingTopAwayTeamText.setText(matchInfo.awayTeamName);
			}
			upcomingShortCodeText.setText(String.valueOf(matchInfo.shortCode));
			upcomingTopShortCodeText.setText(String.valueOf(matchInfo.shortCode));
            listAdapter = new com.melnofen.android.widget.MarketListController(this,matchInfo, tabType);
            buildUpComingMenus(hasOpenBets, hasData);
            buildUpComingTopMenus(hasOpenBets, hasData);
        }
    }

    public void ApiHandleFavorite(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // The flag was flipped before the request, so true here means a follow just
                // succeeded.
                if (selectedOddsItem.favorite)
                    ToastUtil.showMessage(getString(R.string.favorites_follow_success));
                else
                    ToastUtil.showMessage(getString(R.string.favorites_unfollow_success));
            } else {
                ToastUtil.showMessage(response.info);
            }
        }
    }
    public void ApiHandleGetUserInfoDetails(Message msg){
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                Object object = response.data;
                if(object instanceof UserInfo){
                    UserInfo info = (UserInfo) object;
                    String userInfo = JSON.toJSONString(info);
                    UserUtils.login(userInfo);
                }
            }
        }
    }
	/**
	 * The name of this method is passed as a string to ApiClient in reloadOpenBets, so renaming it
	 * means changing that string too. Every failed, non-list or empty response falls back to
	 * resetAndReload.
	 */
	public void ApiHandleOpenBets(Message msg){
		if (msg.arg1 == 1) {
			ApiResponse response = (ApiResponse) msg.obj;
			if (response.result == 1) {
				// Any successful response turns off autoRefresh, even when no order for this event
				// survives the filter.
				autoRefresh = false;
				Object data = response.data;
				if (data instanceof ArrayList) {
					ArrayList<BetOrder> orderItems = (ArrayList<BetOrder>) data;
					// Page 1 replaces the list and later pages append to it. reloadOpenBets resets
					// the page to 1 before each request.
					if(openBetsPage == 1){
						openBetOrders.clear();
					}
					if(orderItems.size() > 0){
						openBetOrders.addAll(orderItems);
						// keep only the orders that contain this event
						Iterator<BetOrder> iter = openBetOrders.iterator();
						while (iter.hasNext()){
							BetOrder listItem = iter.next();
							boolean isEvents = false;
							for (int i = 0;i < listItem.getOrderItem().size();i++){
								// With a null betradarId no order matches, so every order is
								// removed and the empty branch calls resetAndReload. An order with
								// items for several events is kept if any one item matches.
								if(matchInfo.betradarId!=null && ((BetOrder.OrderItem) listItem.getOrderItem().get(i)).getEventId().equals(matchInfo.betradarId)){
									isEvents  = true;
								}
							}
							if(!isEvents) {
								iter.remove();
							}
						}
						if(openBetOrders.size() > 0){
							// selectedTab 0 is never changed here. After openBetsLoaded was set,
							// the first result clears it and bumps the tab by one (1 becomes 2)
							// unless open bets were already shown. Otherwise both the initial and
							// selected tab jump to 2.
							if(selectedTab!=0){
								if (openBetsLoaded) {
									openBetsLoaded = false;
									if (!openBetsShown) {
										selectedTab++;
									}
								} else {
									initialTab=2;
									selectedTab = 2;
								}
							}
							openBetsShown = true;
							// This rebuilds listAdapter and all four menu lists, so it must run
							// before buildMarketGroups and before the get(0) calls below, which
							// rely on those lists being filled.
							updateHeaderViews(true);
							buildMarketGroups();
							if (matchInfo.betradarId != null) {
								// The key is tabType, "#" and the event id, so the live and
								// upcoming pages of one event are cached separately. For example
								// tabType 2 gives "2#" followed by the id.
								String key = tabType+"#"+matchInfo.betradarId;
								cacheManager.addPage(key);
							}

							if(tabType==1){
								// Index 0 of each menu list carries the open bets count.
								liveMenus.get(0).setEventNum(openBetOrders.size());
								liveBettingMenus.get(0).setEventNum(openBetOrders.size());
							}else {
								upComingMenus.get(0).setEventNum(openBetOrders.size());
								upComingMenuList.get(0).setEventNum(openBetOrders.size());
							}
							if (emptyView != null) {
								listView.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							}
							loadRecommendations();
						}else{
							resetAndReload();
						}
					}else {
						resetAndReload();
					}
				}
			} else {
				resetAndReload();
			}
		} else {
			resetAndReload();
		}
	}

    /**
     * This is the count-only variant of ApiHandleOpenBets. It runs the same tab and header steps,
     * but the list holds only empty placeholders.
     */
    public void ApiHandleOpenBetsNumByEventId(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                Object data = response.data;
                if (data instanceof JSONObject) {
                    JSONObject result = (JSONObject) data;
                    int orderNum = 0;
                    // A missing orderNum counts as 0, and so does a negative one because the loop
                    // then never runs. Both lead to resetAndReload.
                    if (result.getInteger("orderNum")!=null)
                        orderNum = result.getInteger("orderNum");
                    // The stored orders string becomes the filter that reloadOpenBets sends with
                    // getOpenBetsPaged.
                    if(result.getString("orders")!=null)
                        currentFilter = result.getString("orders");
                    // placeholders so that the open bets count matches the server
                    openBetOrders.clear();
                    for (int i=0;i<orderNum;i++){
                        openBetOrders.add(new BetOrder());
                    }
                    if(openBetOrders.size() > 0){
                        if(selectedTab!=0){
                            if (openBetsLoaded) {
                                openBetsLoaded = false;
                                if (!openBetsShown) {
                                    selectedTab++;
                                }
                            } else {
                                initialTab=2;
                                selectedTab = 2;
                            }
                        }
                        openBetsShown = true;
                        updateHeaderViews(true);
                        buildMarketGroups();
                        if (matchInfo.betradarId != null) {
                            String key = tabType+"#"+matchInfo.betradarId;
                            cacheManager.addPage(key);
                        }

                        if(tabType==1){
                            liveMenus.get(0).setEventNum(openBetOrders.size());
                            liveBettingMenus.get(0).setEventNum(openBetOrders.size());
                        }else {
                            upComingMenus.get(0).setEventNum(openBetOrders.size());
                            upComingMenuList.get(0).setEventNum(openBetOrders.size());
                        }
                        if (emptyView != null) {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        loadRecommendations();
                    }else{
                        resetAndReload();
                    }
                }else{
                    resetAndReload();
                }
            } else {
                resetAndReload();
            }
        } else {
            resetAndReload();
        }
    }

	/**
	 * Each response replaces matchInfo as a whole. Anything set on the previous object, such as
	 * follow counts, is lost.
	 */
	public void ApiHandleQueryOdds(Message msg) {
		if (msg.arg1 == 1) {
			ApiResponse response = (ApiResponse) msg.obj;
			Object data = response.data;
			if (data instanceof MatchEvent) {
				MatchEvent event = (MatchEvent) data;
				matchInfo = event;
				if (matchInfo.groups!=null && matchInfo.groups.length > 0){
					for (int i = 0;i<matchInfo.groups.length;i++){
						// Known group names are swapped in place for localized labels. Any other
						// name is left as the server sent it.
						if (matchInfo.groups[i].equals("Main")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_main);
						} else if (matchInfo.groups[i].equals("Goals")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_goals);
						} else if (matchInfo.groups[i].equals("Combo")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_combo);
						} else if (matchInfo.groups[i].equals("Half")){
							matchInfo.groups[i] = MyApp.appInstance.getResources().getString(R.string.tab_half);
						}
					}
				}
				// The football header layouts, icons and market counters are shown only for
				// sportId "sr:sport:1". For every other sport all four football layouts are
				// hidden.
				if("sr:sport:1".equals(matchInfo.sportId)){
					liveIconLeft.setVisibility(View.VISIBLE);
					downArrowImage.setVisibility(View.VISIBLE);
					if(tabType==1){
						upcomingFootballLayout.setVisibility(View.GONE);
						upcomingFootballTopLayout.setVisibility(View.GONE);
						liveFootballLayout.setVisibility(View.VISIBLE);
						liveFootballTopLayout.setVisibility(View.VISIBLE);
					}else{
						upcomingFootballLayout.setVisibility(View.VISIBLE);
						upcomingFootballTopLayout.setVisibility(View.VISIBLE);
						liveFootballLayout.setVisibility(View.GONE);
						liveFootballTopLayout.setVisibility(View.GONE);
					}

				}else{
					liveIconLeft.setVisibility(View.GONE);
					downArrowImage.setVisibility(View.GONE);
					upcomingFootballLayout.setVisibility(View.GONE);
					upcomingFootballTopLayout.setVisibility(View.GONE);
					liveFootballLayout.setVisibility(View.GONE);
					liveFootballTopLayout.setVisibility(View.GONE);
				}
				matchInfo.genBetId();
				betSlipHelper = new com.melnofen.android.bet.MatchUpdater(refreshListener, matchInfo, tabType==1 );
				// Logged-in users build the header only once the open bets count arrives. Guests
				// build it here right away, with no open bets menu.
				if (UserUtils.isLogin()) {
					MelnofenApi.getBetsNum(matchInfo.betradarId, mainHandler, "ApiHandleOpenBetsNumByEventId");
				} else {
					openBetsShown = false;
					updateHeaderViews(false);
					buildMarketGroups();
                    if (matchInfo.betradarId != null) {
                        String key = tabType+"#"+matchInfo.betradarId;
                        cacheManager.addPage(key);
                    }
                    if (emptyView != null) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    loadRecommendations();
                }
				if(!"sr:sport:1".equals(matchInfo.sportId)){
					countLabel.setVisibility(View.GONE);
					marketsCountText.setVisibility(View.GONE);
					marketsHeaderText.setVisibility(View.GONE);
					liveButton.setVisibility(View.GONE);
				}
			}
		}
	}

    private int pendingOrderCount = 0;

    @Override
    public void onDismissed(boolean tabSwitch) {
        getPanel().refresh();
        com.melnofen.android.bet.BetSlipManager.broadcastOddsChanged();
    }

	/**
	 * Guests are sent to the login deep link and nothing is changed. For logged-in users the flag
	 * is flipped and the row removed before the server replies.
	 */
	public void toggleFavorite(Market oddsGroup) {
		if (!UserUtils.isLogin()) {
            DeepLinkHandler.handleUri(this, Uri.parse("exampleapp://login"));
			return;
		}
        selectedOddsItem = oddsGroup;
        specifiers  = selectedOddsItem.specifiers;
		if (oddsGroup.favorite) {
			oddsGroup.favorite = false;
			listAdapter.removeRow(oddsGroup.id, oddsGroup.specifiers);
			MelnofenApi.favoriteFollow(matchInfo.sportId, oddsGroup.id, oddsGroup.specifiers,
					mainHandler, "ApiHandleFavorite");
		} else {
			oddsGroup.favorite = true;
            // On follow, empty or null ids go out as "". The unfollow call passes the raw values.
            MelnofenApi.favoriteMarketFollow(CommonUtils.isNullOrEmpty(matchInfo.sportId)?"":matchInfo.sportId,
                    CommonUtils.isNullOrEmpty(oddsGroup.id)?"":oddsGroup.id,
                    !CommonUtils.isNullOrEmpty(oddsGroup.specifiers)?oddsGroup.specifiers:"",
                    mainHandler, "ApiHandleFavorite");
        }
        listAdapter.refresh();

	}

	public com.melnofen.android.widget.MarketListController getPanel() {
		return listAdapter;
	}

	/**
	 * This is an estimate that treats every row as the height of child 1. For example, last
	 * visible position 10, height 120 and top -30 give 10*120+30 = 1230. It returns 0 while fewer
	 * than two children are laid out.
	 */
	public int getScrollOffset() {
        if(listView.getChildAt(1) == null){
            return 0;
        }
        View c = listView.getChildAt(1);
        int pos = listView.getLastVisiblePosition();
        return pos * c.getHeight() - c.getTop();
	}

    private AlphaAnimation backTopAnimation;

    public void TopShowCountDownTime(Message msg){
        // The back-to-top fade restarts only when more than 1000 ms have passed since
        // lastUpdateTime.
        if(System.currentTimeMillis() - lastUpdateTime > 1000) {
            Log.e("SportActivity", "scroll end to hide back top ");
            backTopLayout.clearAnimation();
            backTopLayout.setAnimation(backTopAnimation);
            backTopAnimation.reset();
            backTopAnimation.start();
        }
    }


    public boolean isOverlayVisible() {
        return liveContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The quick bet window shows only while the slip holds exactly one selection. Any other count
     * dismisses it if it is showing. The window is created once and reused, and any exception is
     * logged rather than thrown.
     */
    public void showQuickBet(boolean show) {
        try {
            if (show) {
                if (quickBetWindow == null) {
                    quickBetWindow = new QuickBetWindow();
                    quickBetWindow.setActivityAndListener(this,dismissListener);
                    quickBetWindow.setDismissCallback(this);
                }
                if(com.melnofen.android.bet.BetSlipManager.size()==1) {
                    quickBetWindow.showSafely(getSupportFragmentManager(), "quick_window");
                }else {
                    if (quickBetWindow != null && quickBetWindow.getDialog() != null&&quickBetWindow.getDialog().isShowing()) {
                        quickBetWindow.dismiss();
                    }
                }

            } else if(com.melnofen.android.bet.BetSlipManager.size()!=1){
                if (quickBetWindow != null && quickBetWindow != null && quickBetWindow.getDialog() != null&&quickBetWindow.getDialog().isShowing()) {
                    quickBetWindow.dismiss();
                }
            }
        }catch (Exception e){
            CommonUtils.logError(e,239);
        }
    }

	/**
	 * The empty view is shown while loading. Page 1 makes the handler clear the old list, up to
	 * 200 orders are requested, and an empty filter is sent as null.
	 */
	public void reloadOpenBets() {
        if (emptyView != null) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        openBetsPage = 1;
        MelnofenApi.getOpenBetsPaged(CommonUtils.isNullOrEmpty(currentFilter)?null:currentFilter,
                openBetsPage, 200, mainHandler, "ApiHandleOpenBets");
	}

    /**
     * The count is adjusted locally rather than fetched again. The value widgets get true only
     * when both counts are 0.
     */
    public void awayTeamFollow(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.awayFollow = true;
                matchInfo.awayFollowCount++;
                if(followDialog!=null) {
                    followDialog.setSecondIconSelected(true);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setSecondStatus(true);
                }

            }
        }
    }

    /**
     * This mirrors awayTeamFollow, with the count decremented and the icon and status cleared.
     */
    public void awayTeamFollowCancel(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.awayFollow = false;
                matchInfo.awayFollowCount--;
                if(followDialog!=null) {
                    followDialog.setSecondIconSelected(false);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setSecondStatus(false);
                }
            }
        }
    }

    /**
     * The home team uses the first slot of the dialog and the away team the second.
     */
    public void homeTeamFollow(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.homeFollow = true;
                matchInfo.homeFollowCount++;
                if(followDialog!=null) {
                    followDialog.setFirstIconSelected(true);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setFirstStatus(true);
                }
            }
        }
    }

    public void homeTeamFollowCancel(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                matchInfo.homeFollow = false;
                matchInfo.homeFollowCount--;
                if(followDialog!=null) {
                    followDialog.setFirstIconSelected(false);
                    if(matchInfo.homeFollowCount==matchInfo.awayFollowCount&&matchInfo.homeFollowCount==0){
                        followDialog.setFirstValue(matchInfo.homeFollowCount,true);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,true);
                    }else {
                        followDialog.setFirstValue(matchInfo.homeFollowCount,false);
                        followDialog.setSecondValue(matchInfo.awayFollowCount,false);
                    }
                    followDialog.setFirstStatus(false);
                }
            }
        }
    }
}
