/*
 * Drives a sports match list with a Live tab and a Pre-Match tab, a sport picker and market-group
 * filters, all feeding one embedded MatchFragment. Startup asks DataCache for country config;
 * ApiHandleGetCountryList builds the sport menu from it and issues the first loadMatches, which
 * packs the current sport, tab, group and sort into a JSON query for the MatchFragment. Each
 * result comes back through matchListener, which updates match counts, re-sorts sports and
 * rebuilds the market-group label rows when refreshState is above zero. Selection state lives in
 * shared fields (selectedSport, tabIndex, liveGroupIndex, preGroupIndex, sortType), which the
 * selection handlers edit before calling loadMatches. A scroll listener shows floating tab panels
 * and a back-to-top button that fades out after a delayed message.
 */
package com.melnofen.android.ui.fragment;

import com.alibaba.fastjson.JSONObject;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.SportMenuAdapter;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.LuckyDraw;
import com.melnofen.android.model.MatchDataResult;
import com.melnofen.android.prediction.widget.MatchListView2021;
import com.melnofen.android.prediction.widget.XLinearLayoutManager;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.widget.SportMenu;

import java.util.ArrayList;
import java.util.Iterator;

public class LiveFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SportActivity";

    private LinearLayout floatingPanelLeft;          // 滚动后显示的悬浮标签栏
    private LinearLayout backTopLayout;              // “Back to top” 按钮容器
    private RelativeLayout liveTab;                  // Live 标签
    private TextView liveTabTitle;                   // Live 标签标题
    private View liveIndicator;                      // Live 下划线指示
    /**
     * Tab views come in two copies, one in the header view from buildSportMenuHeader and one in
     * the root layout from onCreateView. onClick restyles both copies on every tab switch so they
     * look the same. Which copy a field holds is set by its findViewById call, not by the Alt
     * suffix: preTabTitleRight comes from the header and preTabTitleRightAlt from the root.
     */
    private RelativeLayout preTab;
    private TextView preTabTitle;
    private View preIndicator;
    private RelativeLayout liveTabAlt;
    private TextView liveTabTitleAlt;
    private View liveIndicatorAlt;
    private RelativeLayout preTabAlt;
    private TextView preTabTitleAlt;
    private TextView preTabTitleRight;
    private TextView preTabTitleRightAlt;
    private View preIndicatorAlt;           // Pre-Match 下划线指示
    private LinearLayout floatingPanelRight;
    /**
     * sortAltLabel and sortDefaultLabel come from the header view, while sortAltHint and
     * sortDefaultHint come from the root layout. Each label and its hint share one onClick case
     * and are highlighted together.
     */
    private TextView sortAltLabel;
    private TextView sortAltHint;
    private TextView sortDefaultHint;
    private TextView sortDefaultLabel;

    private LinearLayout sportMenuContainer;  // 运动菜单容器
    private HorizontalScrollView sportMenuScroll; // 水平滚动容器
    private RecyclerView sportGrid;           // 运动网格菜单（展开时）

    private LinearLayout liveMarketContainer; // 列表头部的市场分组容器
    private LinearLayout preMarketContainer;  // 悬浮栏中的市场分组容器

    /**
     * sortOrderIndex and sortType must change together; onClick keeps them paired as 0 with 2 and
     * 1 with 3, and uses sortOrderIndex only to skip a reload when the active button is tapped
     * again.
     */
    private int sortOrderIndex = 1; // 当前选中的排序按钮：1 -> sortType 3, 0 -> sortType 2
    private int sortType = 3; // 请求中的排序类型
    private int tabIndex = 0;   // 标签索引：0 -> Live 标签, 1 -> Pre-Match 标签
    /**
     * Each tab keeps its own group index, so switching tabs brings back that tab's last group.
     * selectSport with reload and resetToFirstSport set both back to 0.
     */
    private int liveGroupIndex = 0; // Live 标签下的市场分组索引
    private int preGroupIndex = 0;  // Pre-Match 标签下的市场分组索引

    private ImageView expandToggle;          // 展开/收起图标
    private boolean isListExpanded = false;  // 是否展开网格菜单

    private boolean backTopAnimating = false; // 返回顶部动画状态
    /**
     * Restamped on every dragging or settling state; TopShowCountDownTime compares the current
     * time against it to decide whether scrolling has been quiet for over a second.
     */
    private long lastScrollTime = 0;          // 上次滚动时间（毫秒）

    private AlphaAnimation fadeAnimation;     // 淡出动画
    /**
     * Built once in onCreateView and attached to every delayed message posted when the list goes
     * idle.
     */
    private Bundle callbackBundle;            // 延时消息携带的回调方法名

    /**
     * An index into sportItems, not an id. It has to be remapped whenever sportItems is re-sorted,
     * as matchListener does. loadMatches, the action listener and onClick read sportItems at this
     * index.
     */
    private int selectedSport = 0;            // 选中运动索引

    /**
     * Holds one SportMenu per sportItems entry in the same order, so index i in either list means
     * the same sport; refreshSportMenus rebuilds this list together with the container's children.
     */
    private ArrayList<SportMenu> sportMenuViews = new ArrayList<>();     // 运动菜单视图列表
    private ArrayList<AppConfig2.MenuItem2> sportItems;            // 菜单项数据列表
    private SportMenuAdapter sportAdapter;   // RecyclerView 适配器

    private ArrayList<TextView> liveMarketLabels = new ArrayList<>();           // 列表头部的市场分组标签
    private ArrayList<TextView> preMarketLabels = new ArrayList<>();            // 悬浮栏中的市场分组标签

    /**
     * A single LayoutParams instance shared by every market-group label in both rows; onCreateView
     * gives it a 6dp right margin before any label exists.
     */
    LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * Set to 64dp converted to pixels in onCreateView; computeScrollOffset multiplies it by the
     * item position.
     */
    private int itemWidth; // 每个运动菜单项宽度（像素）

    /**
     * Scratch list refilled by sortSportsByMatchCount and cleared at the start of each call.
     */
    private ArrayList<AppConfig2.MenuItem2> zeroCountSports = new ArrayList<>(); // 没有比赛的运动项

    /**
     * Handles taps on the expanded grid. The tag is read as the item index, and a missing list or
     * an index past its end returns early. Every item flag is cleared before the tapped one is
     * set. The grid then collapses back to the horizontal strip, and selectSport reloads matches
     * with refreshState set to 1, so the next result rebuilds the market groups.
     */
    private View.OnClickListener sportClickListener = new View.OnClickListener() { // 运动菜单点击监听器
            @Override
            public void onClick(View v) {
                selectedSport = (Integer) v.getTag();
                if (sportItems == null || sportItems.size() <= selectedSport) {
                    return;
                }
                // Read before the loop below clears every flag, because the new flag is computed
                // from it.
                boolean isSelected = sportItems.get(selectedSport).isSelect();
                for (AppConfig2.MenuItem2 item : sportItems) {
                    item.setSelect(false);
                }

                // 刷新数据源
                refreshState = 1;
                sportItems.get(selectedSport).setSelect(!isSelected);
                sportAdapter.notifyDataSetChanged();
                isListExpanded = false;
                sportMenuScroll.setVisibility(View.VISIBLE);
                sportGrid.setVisibility(View.GONE);
                expandToggle.setImageResource(R.drawable.icon_live_expand);
                selectSport(selectedSport, true);
            }

        };

    /**
     * Last rules received by ApiHandleBonus; null until the first bonus response, and
     * refreshBonusPanels redraws from whatever is stored here.
     */
    private LuckyDraw bonusRules = null;

    private LinearLayout bonusRowOne; // 注单区第一个奖励行容器
    private LinearLayout bonusRowTwo; // 注单区第二个奖励行容器
    private LinearLayout bonusRowThree; // 注单区第三个奖励行容器
    private LinearLayout bonusRowFour; // 注单区第四个奖励行容器

    private TextView bonusValueTwo;  // 注单区第二个奖励值文本
    private TextView bonusLabelTwo;  // 注单区第二个奖励描述文本
    private TextView bonusLabelOne; // 注单区第一个奖励描述文本
    private TextView bonusValueOne; // 注单区第一个奖励值文本
    private TextView bonusLabelThree; // 注单区第三个奖励描述文本
    private TextView bonusValueThree; // 注单区第三个奖励值文本
    private TextView bonusLabelFour; // 注单区第四个奖励描述文本
    private TextView bonusValueFour; // 注单区第四个奖励值文本
    private TextView bonusLabelFive; // 注单区第五个奖励描述文本
    private TextView bonusValueFive; // 注单区第五个奖励值文本
    /**
     * Receives each MatchFragment result. Live-count handling, badges and sport order change only
     * while the Live tab is active. The market-group rows are rebuilt on either tab whenever
     * refreshState is above zero.
     */
    private MatchFragment.MatchDataCallback matchListener = new MatchFragment.MatchDataCallback() {
                @Override
                public void onDataLoaded(MatchDataResult result) {
                    if (result == null) return;
                    if(tabIndex==0) {
                        // live数据才去获取
                        MainActivity mainActivity= (MainActivity)ActivityStack.getInstance().findActivity(MainActivity.class);
                        PrefsUtil.putInt("CurrentLiveNum",result.viewMoreNum);
                        mainActivity.getHeaderText().setVisibility(View.VISIBLE);
                        mainActivity.getHeaderText().setText(result.viewMoreNum+"");
                        //根据如赛事数量来处理每一个菜单的比赛场数
                            try {
                                // The cast relies on sportMatchNum being a fastjson JSONObject.
                                // The block runs only if at least one of the listed sport keys is
                                // present; otherwise badges and sport order stay as they were.
                                if(result.sportMatchNum!=null){
                                    JSONObject sportLiveMatchNum=(JSONObject)result.sportMatchNum;
                                    if(sportLiveMatchNum.containsKey("sr:sport:1")
                                            ||sportLiveMatchNum.containsKey("sr:sport:2")
                                            ||sportLiveMatchNum.containsKey("sr:sport:20")
                                            ||sportLiveMatchNum.containsKey("sr:sport:5")
                                            ||sportLiveMatchNum.containsKey("sr:sport:12")
                                            ||sportLiveMatchNum.containsKey("sr:sport:21")
                                            ||sportLiveMatchNum.containsKey("sr:sport:4")
                                            ||sportLiveMatchNum.containsKey("sr:sport:19")
                                            ||sportLiveMatchNum.containsKey("sr:sport:23")
                                            ||sportLiveMatchNum.containsKey("sr:sport:22")
                                            ||sportLiveMatchNum.containsKey("sr:sport:6")
                                            ||sportLiveMatchNum.containsKey("sr:sport:16")){

                                        // Badges are written on the current views first.
                                        // refreshSportMenus below then replaces those views and
                                        // sets badges from the num values that
                                        // sortSportsByMatchCount writes.
                                        applySportMatchCounts(sportLiveMatchNum);
                                        // selectedSport is an index, so after reordering it is moved
                                        // to the position the selected sport now sits at.
                                        String selectedSid = selectedSport < sportItems.size() ? sportItems.get(selectedSport).getSid() : null;
                                        // Example: order [A, B, C] with selectedSport 2 (C) and
                                        // counts giving only C a match yields [C, A, B], so the
                                        // loop moves selectedSport to 0. If selectedSid is null,
                                        // no item matches and selectedSport keeps its old value.
                                        sportItems = sortSportsByMatchCount(sportItems, sportLiveMatchNum);
                                        for (int i = 0; i < sportItems.size(); i++) {
                                            if (sportItems.get(i).getSid().equals(selectedSid)) {
                                                selectedSport = i;
                                                break;
                                            }
                                        }
                                        // Rebuilding replaces every SportMenu and ends with
                                        // selectSport without reload, which highlights and scrolls
                                        // to the remapped index.
                                        refreshSportMenus();
                                        // 刷新适配器数据
                                        sportAdapter.setItems(sportItems);
                                        sportAdapter.notifyDataSetChanged();


                                    }
                                }
                            } catch (NumberFormatException e) {
                                // A non-numeric count makes Integer.parseInt in
                                // sortSportsByMatchCount throw. It is caught here, and sportItems
                                // keeps its previous list because the assignment never completes.
                                CommonUtils.logError(e,547);
                            }
                        }
                        // Runs on both tabs. refreshState is raised by sport taps (1) and header
                        // tab taps (2, 3). Resetting it first means later results for the same
                        // selection leave the label rows alone.
                        if (refreshState > 0) {
                            refreshState = 0;

                            // 重建市场分组标签
                            liveMarketContainer.removeAllViews();
                            preMarketContainer.removeAllViews();

                            liveMarketLabels.clear();
                            preMarketLabels.clear();

                            for (int i = 0; i < result.marketGroupMenus.size(); i++) {
                                TextView liveLabel = new TextView(LiveFragment.this.getContext());
                                liveLabel.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                                liveLabel.setBackground(getResources().getDrawable(R.drawable.shape_round_white_selector));
                                liveLabel.setPadding(CommonUtils.dpToPx(getContext(), 10), 0, CommonUtils.dpToPx(getContext(), 10), 0);
                                liveLabel.setLayoutParams(tabLayoutParams);
                                liveLabel.setTextSize(12);
                                liveLabel.setGravity(Gravity.CENTER_VERTICAL);
                                liveMarketContainer.addView(liveLabel);
                                liveLabel.setText(result.marketGroupMenus.get(i).name);
                                // The tag carries the group position, so labels with the same tag
                                // in either row select the same group.
                                liveLabel.setTag(i);
                                liveLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int pos = (int) v.getTag();
                                        selectMarketGroup(pos, true);
                                    }
                                });
                                TextView preLabel = new TextView(LiveFragment.this.getContext());
                                preLabel.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                                preLabel.setBackground(getResources().getDrawable(R.drawable.shape_round_white_selector));
                                preLabel.setPadding(CommonUtils.dpToPx(getContext(), 10), 0, CommonUtils.dpToPx(getContext(), 10), 0);
                                preLabel.setLayoutParams(tabLayoutParams);
                                preLabel.setTextSize(12);
                                preLabel.setGravity(Gravity.CENTER_VERTICAL);
                                preMarketContainer.addView(preLabel);
                                preLabel.setText(result.marketGroupMenus.get(i).name);
                                preLabel.setTag(i);
                                preLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int pos = (int) v.getTag();
                                        selectMarketGroup(pos, true);
                                    }
                                });
                                liveMarketLabels.add(liveLabel);
                                preMarketLabels.add(preLabel);
                            }

                            // Restores the highlight for the current tab's saved group without
                            // calling loadMatches.
                            selectMarketGroup(tabIndex == 0 ? liveGroupIndex : preGroupIndex, false);
                        }

                }

                @Override
                public void onLoadFailed() {

                }
            };

    /**
     * Starts at 1 so the first result after startup builds the label rows.
     */
    private int refreshState = 1; // 大于 0 时下次数据返回会重建市场分组（1 -> 运动切换, 2 -> Live 标签点击, 3 -> Pre-Match 标签点击）

    /**
     * Stores the index for the active tab only, then highlights that index in both label rows
     * (selected and bold) and clears the rest. An index outside the lists leaves every label
     * unselected. With reload true it refetches through loadMatches using the new group.
     */
    private void selectMarketGroup(int groupIndex, boolean reload) {
        if (tabIndex == 0) {
            liveGroupIndex = groupIndex;
        } else {
            preGroupIndex = groupIndex;
        }

        for (int i = 0; i < liveMarketLabels.size(); i++) {
            liveMarketLabels.get(i).setSelected(false);
            preMarketLabels.get(i).setSelected(false);
            liveMarketLabels.get(i).setTypeface(Typeface.DEFAULT);
            preMarketLabels.get(i).setTypeface(Typeface.DEFAULT);
            if (groupIndex == i) {
                liveMarketLabels.get(groupIndex).setSelected(true);
                preMarketLabels.get(groupIndex).setSelected(true);
                liveMarketLabels.get(groupIndex).setTypeface(Typeface.DEFAULT_BOLD);
                preMarketLabels.get(groupIndex).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        if (reload) {
            loadMatches(tabIndex);
        }
    }

    /**
     * Marks index as current in both the item flags and the menu views, then scrolls the strip
     * toward it. It loops over sportMenuViews and indexes sportItems with the same i, so
     * sportItems must be at least as long as the view list.
     */
    private void selectSport(int index, boolean reload) {
        selectedSport = index;
        for (int i = 0; i < sportMenuViews.size(); i++) {
            sportMenuViews.get(i).unselect();
            sportItems.get(i).setSelect(false);
            // The views just after and just before the selected one get their own calls,
            // clearSelected and deselectIcon; what those change is decided inside SportMenu.
            if (index + 1 == i) {
                sportMenuViews.get(i).clearSelected();
            } else if (index - 1 == i) {
                sportMenuViews.get(i).deselectIcon();
            } else if (index == i) {
                sportItems.get(index).setSelect(true);
                sportMenuViews.get(i).select();
            }
        }
        if(computeScrollOffset(index)>=0){
        if(sportMenuScroll!=null) {
            sportMenuScroll.smoothScrollTo(computeScrollOffset(index), sportMenuScroll.getScrollY());
        }}
        // A reload resets both group indexes to 0 and sets clear-on-refresh on the fragment before
        // loading.
        if (reload) {
            liveGroupIndex = 0;
            preGroupIndex = 0;
            matchFragment.setClearOnRefresh(true);
            loadMatches(tabIndex);
        }
    }


    /**
     * Reads a count string for each of twelve fixed sport keys and writes it as the badge of the
     * view with that sport id. A key missing from the JSON gives getString a null, which is passed
     * to setBadgeText. Views whose sport id is not among the twelve are left as they are. The
     * getChildAt(i) lookup relies on the container's child order matching sportMenuViews, which
     * refreshSportMenus keeps by adding to both in one loop.
     */
    private void applySportMatchCounts(JSONObject sportMatchCountResult) {
        try {
            String sport1Count = sportMatchCountResult.getString("sr:sport:1");
            String sport2Count = sportMatchCountResult.getString("sr:sport:2");
            String sport20Count = sportMatchCountResult.getString("sr:sport:20");
            String sport5Count = sportMatchCountResult.getString("sr:sport:5");
            String sport12Count = sportMatchCountResult.getString("sr:sport:12");
            String sport21Count = sportMatchCountResult.getString("sr:sport:21");
            String sport4Count = sportMatchCountResult.getString("sr:sport:4");
            String sport19Count = sportMatchCountResult.getString("sr:sport:19");
            String sport23Count = sportMatchCountResult.getString("sr:sport:23");
            String sport22Count = sportMatchCountResult.getString("sr:sport:22");
            String sport6Count = sportMatchCountResult.getString("sr:sport:6");
            String sport16Count = sportMatchCountResult.getString("sr:sport:16");
            for (int i = 0; i < sportMenuViews.size(); i++) {
                String sportId = sportMenuViews.get(i).getSportId();
                if (sportId.equals("sr:sport:1")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport1Count);
                } else if (sportId.equals("sr:sport:2")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport2Count);
                } else if (sportId.equals("sr:sport:20")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport20Count);
                } else if (sportId.equals("sr:sport:5")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport5Count);
                } else if (sportId.equals("sr:sport:12")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport12Count);
                } else if (sportId.equals("sr:sport:21")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport21Count);
                } else if (sportId.equals("sr:sport:4")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport4Count);
                } else if (sportId.equals("sr:sport:19")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport19Count);
                } else if (sportId.equals("sr:sport:23")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport23Count);
                } else if (sportId.equals("sr:sport:22")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport22Count);
                } else if (sportId.equals("sr:sport:6")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport6Count);
                } else if (sportId.equals("sr:sport:16")) {
                    SportMenu sportMenu = (SportMenu) sportMenuContainer.getChildAt(i);
                    sportMenu.setBadgeText(sport16Count);
                }
            }
        } catch (NumberFormatException e) {
            CommonUtils.logError(e,546);
        }
    }

      /**
       * Created and added in onCreateView; every query, header, footer and list call goes through
       * it, so the methods that use it need onCreateView to have run.
       */
      private MatchFragment matchFragment;

    /**
     * Refreshes the list chrome (footer removed, a fresh match header as the empty view, the tab
     * type string, and the sport action button), then builds the query. The parameter picks the
     * tab type, producer, position and time window, while groupIndex is read from the field
     * tabIndex; every caller passes a value equal to that field.
     */
    private void loadMatches(int tabIndex) {
        matchFragment.removeFooterView();
        matchFragment.setEmptyView(buildMatchHeaderView());
        matchFragment.setTabType(tabIndex==0 ? "LIVE_LIVE_BET" : "LIVE_PRE_BET");
        if (selectedSport < sportItems.size()) {
            matchFragment.setActionVisible(true);
            matchFragment.setActionText(sportItems.get(selectedSport).getName());
            // The listener reads selectedSport when tapped, not when installed, so it posts the
            // sport that is current at tap time.
            matchFragment.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted through EventBusHelper with what 6, obj 107 and the sport id under
                    // the key SportID.
                    Message message = new Message();
                    message.what = 6;
                    Bundle bundle = new Bundle();
                    bundle.putString("SportID", sportItems.get(selectedSport).getSid());
                    message.obj = 107;
                    message.setData(bundle);
                    EventBusHelper.sendEvent(message);
                }
            });
        } else {
            matchFragment.setActionVisible(false);
        }

        // Values are put one by one. An exception from any put, including one from an out-of-range
        // sport index, is caught, and the params filled so far still go to applyQuery.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("sportId", sportItems.get(selectedSport).getSid());//体育id
            params.put("groupIndex", this.tabIndex == 0 ? liveGroupIndex : preGroupIndex);//marketGroupMenus的index索引
            params.put("sportCategoryId", "");
            params.put("tournamentId", "");
            params.put("timeZone", CommonUtils.getTimeZoneOffset());
            params.put("showMarket",true);
            // Live queries send empty begin and end times with producer 1 and position 13.
            if(tabIndex==0){
                //滚球
                    params.put("sortType",sortType); // 排序类型
                    params.put("producer",1);
                    params.put("position",13);

                //滚球
                params.put("beginTime", "");
                params.put("endTime", "");


            }else {
                // 查询时间当前的6小时
                long currentTimestamp=System.currentTimeMillis();

                params.put("beginTime", currentTimestamp);
                params.put("endTime", currentTimestamp+6 * 60 * 60 * 1000);
                params.put("sortType",sortType); // 排序类型
                params.put("producer",3);
                params.put("position",17);
            }
            // Every call restarts at page 1 with a page size of 20.
            params.put("page", 1);
            params.put("pageSize", 20);

        } catch (Exception e) {
        }
        matchFragment.applyQuery(params);
    }


    //获取偏移量
    private int computeScrollOffset(int position) {
        // Keeps two items to the left of the chosen one. Example: with itemWidth 128 px and
        // position 5, the offset is 128 * 3 = 384 px, so item 3 sits at the left edge and item 5
        // is third from the left. Positions 0 to 2 give 0.
        int offset = 0;
        if (position > 2) {
            offset = itemWidth * (position - 2);
        }
        return offset;
    }

    /**
     * Inflates a new header on each call. It hides the no-match block and the quick-bet list and
     * shows only the more-live row, whose click reaches onClick under layout_more_live.
     * loadMatches and ApiHandleGetCountryList install it with setEmptyView.
     */
    private View buildMatchHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_china_header, null);
        LinearLayout noMatchLayout = headerView.findViewById(R.id.layout_string_no_match);
        noMatchLayout.setVisibility(View.GONE);
        LinearLayout moreLiveMatchLayout = headerView.findViewById(R.id.layout_more_live);
        moreLiveMatchLayout.setVisibility(View.VISIBLE);


        TextView moreLiveTxt = headerView.findViewById(R.id.tv_more_live);
        moreLiveMatchLayout.setOnClickListener(this);
        moreLiveTxt.setVisibility(View.GONE);

        RecyclerView quickBetRecyclerView = headerView.findViewById(R.id.card_market_quickbet);
        quickBetRecyclerView.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * Inflates the sport strip, grid, expand toggle, the header copies of the tabs and sort
     * labels, and the live market row, stores each in a field and routes clicks to onClick. Each
     * call replaces those fields, so views from an earlier header stop receiving updates;
     * ApiHandleGetCountryList calls it before any sport menu is built.
     */
    private View buildSportMenuHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sport_menu_header, null);
        sportMenuScroll = view.findViewById(R.id.sportMenuScroll);
        sportMenuContainer =  view.findViewById(R.id.sportMenuContainer);
        sportGrid =  view.findViewById(R.id.sportGrid);
        expandToggle =  view.findViewById(R.id.expandToggle);
        liveTabAlt =  view.findViewById(R.id.hotTab);
        liveTabTitleAlt =  view.findViewById(R.id.hotTitle);
        liveIndicatorAlt =  view.findViewById(R.id.hotIndicator);
        preTabAlt =  view.findViewById(R.id.dateTab);
        preTabTitleAlt =  view.findViewById(R.id.dateTitle);
        preTabTitleRight=  view.findViewById(R.id.dateTitleRight);
        preIndicatorAlt =  view.findViewById(R.id.dateIndicator);
        sortAltLabel =  view.findViewById(R.id.sortAltLabel);
        sortDefaultLabel = view.findViewById(R.id.sortDefaultLabel);

        sortAltLabel.setOnClickListener(this);
        sortDefaultLabel.setOnClickListener(this);

        liveMarketContainer = view.findViewById(R.id.marketListContainer);

        expandToggle.setOnClickListener(this);
        liveTabAlt.setOnClickListener(this);
        preTabAlt.setOnClickListener(this);

        return view;
    }

    /**
     * Discards all menu views and creates one SportMenu per sportItems entry, in order, so
     * sportMenuViews and the container's children stay aligned with sportItems. An item with an
     * empty sid still gets a view, sized 0 by 0, so the indexes do not shift. Badges appear only
     * for num above 0. The method ends by reselecting selectedSport without reload.
     */
    private void refreshSportMenus() {
        sportMenuViews.clear();
        sportMenuContainer.removeAllViews();
        // 添加运动菜单项
        for (int i = 0; i < sportItems.size(); i++) {
            SportMenu sportMenu = new SportMenu(getContext());
            sportMenu.setImageBackground(getResources().getDrawable(R.drawable.shape_sport_background));

            if (!CommonUtils.isNullOrEmpty(sportItems.get(i).getSid())) {
                sportMenu.setSportId(sportItems.get(i).getSid());
                sportMenu.bindMenu(sportItems.get(i).getIcon(), sportItems.get(i).getName());
            }else {
                // Reset width and height to 0
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                sportMenu.setLayoutParams(params);
            }
            sportMenuContainer.addView(sportMenu);
            sportMenuViews.add(sportMenu);
            if(sportItems.get(i).getNum() > 0){
                sportMenu.setBadgeText("" + sportItems.get(i).getNum());
            }
            // The tap handler below reads this tag back as the sport index.
            sportMenu.setTag(i);

            sportMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting refreshState to 1 makes the result of this load rebuild the
                    // market-group rows.
                    refreshState = 1;
                    int index = (int) v.getTag();
                    selectSport(index, true);

                }
            });
        }
        selectSport(selectedSport, false);
    }

    // 高亮显示指定索引的运动菜单项
    public void highlightSelectedSport() {
        for (int i = 0; i < sportMenuViews.size(); i++) {
            if (i == selectedSport) {
                sportMenuViews.get(i).select();
            } else {
                sportMenuViews.get(i).unselect();
            }
        }
    }

    // 奖金规则返回
    public void ApiHandleBonus(Message msg){
        // An arg1 of 1 is read as a response carried in obj. Data of any other type is ignored and
        // bonusRules keeps its last value. initRules runs before the views are redrawn from the
        // rules.
        if(msg.arg1== 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.data instanceof LuckyDraw){
                bonusRules = (LuckyDraw) response.data;
                bonusRules.initRules();
                CommonUtils.updateBetSlipView(bonusRowOne,bonusRowTwo,bonusRowThree,bonusRowFour,bonusLabelOne,bonusValueOne,bonusLabelTwo, bonusValueTwo,bonusLabelThree, bonusValueThree,bonusLabelFour, bonusValueFour, bonusLabelFive, bonusValueFive, bonusRules);
            }
        }
    }
    /**
     * Redraws the bonus rows from the stored rules, which are still null if no bonus response has
     * arrived; any exception is logged instead of thrown.
     */
    public void refreshBonusPanels(boolean isFirst, DialogInterface.OnDismissListener listener) {
        try {
            CommonUtils.updateBetSlipView(bonusRowOne,bonusRowTwo,bonusRowThree,bonusRowFour,bonusLabelOne,bonusValueOne,bonusLabelTwo, bonusValueTwo,bonusLabelThree, bonusValueThree,bonusLabelFour, bonusValueFour, bonusLabelFive, bonusValueFive, bonusRules);
        } catch (Exception e) {
           CommonUtils.logError(e,203);
        }
    }


    /**
     * Handles the config response requested in onCreateView. On success it resets the match list
     * and installs the sport menu header through setFooterView and the match header through
     * setEmptyView. It attaches the scroll listener, saves the country list, and builds the sport
     * menu from the current country's home menu. It ends with loadMatches, which needs sportItems
     * to be non-null.
     */
    public void ApiHandleGetCountryList(Message msg) {
        if(msg.arg1==1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result==1&&response.data instanceof AppConfig2){
                AppConfig2 appConfig = (AppConfig2)response.data;

                matchFragment.resetViews();
                matchFragment.removeFooterView();
                matchFragment.setFooterView(buildSportMenuHeader());
                matchFragment.setEmptyView(buildMatchHeaderView());
                matchFragment.setMatchListListener(matchScrollListener);
                CountryManager.saveCountryList(appConfig);
                JSONObject sportLiveMatchNum =(JSONObject)appConfig.getSportLiveMatchNum();
                if( CountryManager.getCurrentCountry()!=null && CountryManager.getCurrentCountry().getHomeMenuList() != null && CountryManager.getCurrentCountry().getHomeMenuList().size() > 0){
                    sportItems = CountryManager.getCurrentCountry().getHomeMenuList();
                    // Every item gets five columns, matching the five-column GridLayoutManager
                    // created below.
                    for (int i = 0; i < sportItems.size(); i++) {
                        sportItems.get(i).setRowColumns(5);
                    }
                    // 删除空白项
                    Iterator<AppConfig2.MenuItem2> iterator = sportItems.iterator();
                    while (iterator.hasNext()) {
                        AppConfig2.MenuItem2 item = iterator.next();
                        if (CommonUtils.isNullOrEmpty(item.getSid())) {
                            iterator.remove();
                        }else{
                            if(!(item.getSid().startsWith("sr:sport:"))){
                                iterator.remove();// 删除非体育项
                            }
                        }
                    }

                    // Counts from the config response put sports with matches first before any
                    // menu view exists.
                    sportItems = sortSportsByMatchCount(sportItems, sportLiveMatchNum);
                    refreshSportMenus();
                    selectSport(selectedSport, false);
                    // 初始化适配器
                    sportAdapter = new SportMenuAdapter(getActivity(), sportItems, sportClickListener, true, true);
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
                    sportGrid.setLayoutManager(manager);
                    sportGrid.setAdapter(sportAdapter);
                }

                // Sends the first match query; it runs whether or not the menu block above ran.
                loadMatches(tabIndex);
            }
        }
    }

    /**
     * Returns to the first sport and to group 0 on both tabs with a single load. selectSport is
     * called without reload, and the final selectMarketGroup call does the loading. Any exception,
     * such as one from views that do not exist yet, is logged instead of thrown.
     */
    public void resetToFirstSport() {
        try {
            if (matchFragment != null) {
                matchFragment.markRefreshPending();
            }
            // 恢复到第一个运动
            selectedSport = 0;
            selectSport(0, false);
            liveGroupIndex = 0;
            preGroupIndex = 0;
            // 恢复到主赛事
            int marketGroup = tabIndex == 0 ? liveGroupIndex : preGroupIndex;
            selectMarketGroup(marketGroup, true);

        } catch (Exception e) {
            CommonUtils.logError(e,432);
        }
    }

    //根据如赛事数量排序
    public ArrayList<AppConfig2.MenuItem2> sortSportsByMatchCount(ArrayList<AppConfig2.MenuItem2> sportItems, JSONObject sportMatchCount) {
        ArrayList<AppConfig2.MenuItem2> sortedList = new ArrayList<>();
        if (sportMatchCount == null) return new ArrayList<>(sportItems);
        for (int i = 0; i < sportItems.size(); i++) {
            sportItems.get(i).setNum(0);
            // A linear key scan for each item; the break stops at the first equal key.
            for (String key : sportMatchCount.keySet()) {
                if (sportItems.get(i).getSid().equals(key)) {
                    sportItems.get(i).setNum(Integer.parseInt(sportMatchCount.getString(key)));
                    break;
                }
            }
        }

        // 分离有比赛和无比赛的项目
        zeroCountSports.clear();
        for (int i = 0; i < sportItems.size(); i++) {
            if (sportItems.get(i).getNum() > 0) {
                sortedList.add(sportItems.get(i));
            } else {
                zeroCountSports.add(sportItems.get(i));
            }
        }
        // 将无比赛的项目添加到末尾
        sortedList.addAll(zeroCountSports);
        return sortedList;
    }


    //计时事件（滚动停止超过一秒后淡出回到顶部按钮）
    public void TopShowCountDownTime(Message msg) {
        if ((System.currentTimeMillis() - lastScrollTime) > 1000) {
            Log.e(TAG, "scroll end to hide back top ");
            // clearAnimation and reset let the same AlphaAnimation restart from full opacity even
            // if a fade is already running.
            backTopLayout.clearAnimation();
            backTopLayout.setAnimation(fadeAnimation);
            fadeAnimation.reset();
            fadeAnimation.start();
        }
    }


    // 处理点击事件
    @Override
    public void onClick(View v) {
        // Shared click handler for the header, root, floating-panel, sort and toggle views,
        // dispatched on view id. Switching on R.id values needs them to be compile-time constants.
        switch (v.getId()) {
            case R.id.layout_more_live:     // 更多赛事入口
                // Posted with what 6, obj 105 and the current sport id under the key sportId.
                Message moreMsg = new Message();
                Bundle bundleMore = new Bundle();
                bundleMore.putString("sportId", sportItems.get(selectedSport).getSid());
                moreMsg.what = 6;
                moreMsg.obj = 105;
                moreMsg.setData(bundleMore);
                EventBusHelper.sendEvent(moreMsg);
                break;

            case R.id.iv_back_to_top:       // 回到顶部 -> 列表滚动到顶部
                // Moves the list back to position 0; the button hides later through the fade.
                matchFragment.matchListView.setSelection(0);
                break;

            case R.id.hotTab:        // 列表头部的 Live 标签点击
                // Header Live tab: refreshState 2 makes the result rebuild the market groups, and
                // both tab copies are restyled. The floating-panel tab cases below leave
                // refreshState alone, so their result rebuilds the rows only if refreshState is
                // already above zero.
                refreshState=2;
                liveTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                liveTabTitleAlt.setTextSize(16);
                liveTabTitle.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                liveTabTitle.setTextSize(16);

                preTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                preTabTitleAlt.setTextSize(14);
                preTabTitle.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                preTabTitle.setTextSize(14);
                preTabTitleRight.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                preTabTitleRightAlt.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                liveIndicatorAlt.setVisibility(View.VISIBLE);
                preIndicatorAlt.setVisibility(View.GONE);
                liveIndicator.setVisibility(View.VISIBLE);
                preIndicator.setVisibility(View.GONE);
                tabIndex=0;
                loadMatches(0);

                break;
            case R.id.float_hot_txt: // 悬浮栏的 Live 标签点击
                liveTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                liveTabTitle.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                liveTabTitleAlt.setTextSize(16);
                liveTabTitle.setTextSize(16);
                preTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                preTabTitle.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                preTabTitleAlt.setTextSize(14);
                preTabTitle.setTextSize(14);
                preTabTitleRightAlt.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                preTabTitleRight.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                liveIndicatorAlt.setVisibility(View.VISIBLE);
                preIndicatorAlt.setVisibility(View.GONE);
                liveIndicator.setVisibility(View.VISIBLE);
                preIndicator.setVisibility(View.GONE);
                tabIndex=0;
                loadMatches(0);
                break;
            case R.id.float_first_txt: // 悬浮栏的 Pre-Match 标签点击
                    liveTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                    liveTabTitle.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                    liveTabTitleAlt.setTextSize(14);
                    liveTabTitle.setTextSize(14);
                preTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                preTabTitle.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                preTabTitleAlt.setTextSize(16);
                preTabTitle.setTextSize(16);
                preTabTitleRight.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                preTabTitleRightAlt.setTextColor(getResources().getColor(R.color.txt_2C2C2C));

                liveIndicator.setVisibility(View.GONE);
                liveIndicatorAlt.setVisibility(View.GONE);
                preIndicator.setVisibility(View.VISIBLE);
                preIndicatorAlt.setVisibility(View.VISIBLE);
                tabIndex=1;
                loadMatches(1);


                break;
            case R.id.dateTab: // 列表头部的 Pre-Match 标签点击
                // Header Pre-Match tab with refreshState 3; the styling matches the floating
                // Pre-Match case.
                refreshState=3;
                liveTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                liveTabTitle.setTextColor(getResources().getColor(R.color.txt_A0A0A0));
                liveTabTitleAlt.setTextSize(14);
                liveTabTitle.setTextSize(14);
                preTabTitleRight.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                preTabTitleRightAlt.setTextColor(getResources().getColor(R.color.txt_2C2C2C));


                preTabTitleAlt.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                preTabTitle.setTextColor(getResources().getColor(R.color.txt_2C2C2C));
                preTabTitleAlt.setTextSize(16);
                preTabTitle.setTextSize(16);
                liveIndicator.setVisibility(View.GONE);
                liveIndicatorAlt.setVisibility(View.GONE);
                preIndicator.setVisibility(View.VISIBLE);
                preIndicatorAlt.setVisibility(View.VISIBLE);
                tabIndex=1;
                loadMatches(1);

                break;

            case R.id.sortAltLabel:     // 切换到排序类型 2
            case R.id.sortAltHint:
                // Tapping the sort that is already active does nothing, so no duplicate load is
                // sent.
                if (sortOrderIndex != 0) {
                    sortDefaultLabel.setBackground(null);
                    sortDefaultHint.setBackground(null);
                    sortAltLabel.setBackground(getResources().getDrawable(R.drawable.shape_sort_selected));
                    sortAltHint.setBackground(getResources().getDrawable(R.drawable.shape_sort_selected));
                    sortType=2;
                    sortOrderIndex = 0;
                    loadMatches(tabIndex);
                }
                break;

            case R.id.sortDefaultLabel: // 恢复初始排序类型 3
            case R.id.sortDefaultHint:
                if (sortOrderIndex != 1) {
                    sortAltLabel.setBackground(null);
                    sortAltHint.setBackground(null);
                    sortDefaultLabel.setBackground(getResources().getDrawable(R.drawable.shape_sort_selected));
                    sortDefaultHint.setBackground(getResources().getDrawable(R.drawable.shape_sort_selected));
                    sortType=3;
                    sortOrderIndex = 1;
                    loadMatches(tabIndex);
                }
                break;
            // 展开/收起运动菜单
            case R.id.expandToggle:
                // Switches between the horizontal strip and the five-column grid. selectSport
                // without reload afterwards restores the highlight and the strip scroll for the
                // current sport.
                if (isListExpanded) {
                    expandToggle.setImageResource(R.drawable.icon_live_expand);
                    isListExpanded = false;
                    sportMenuScroll.setVisibility(View.VISIBLE);
                    sportGrid.setVisibility(View.GONE);
                } else {
                    isListExpanded = true;
                    sportMenuScroll.setVisibility(View.GONE); // 收起顶部横向菜单
                    sportGrid.setVisibility(View.VISIBLE); // 展开网格菜单
                    expandToggle.setImageResource(R.drawable.icon_live_collapse); // 切换图标
                }
                sportAdapter.notifyDataSetChanged(); // 通知适配器刷新
                selectSport(selectedSport,false);
                break;
        }
    }

    /**
     * Attached in ApiHandleGetCountryList. Scroll state drives the back-to-top button and the
     * fragment's auto-refresh flag, while scroll position drives pull-to-refresh and the floating
     * panels.
     */
    MatchListView2021.MatchScrollListener matchScrollListener = new MatchListView2021.MatchScrollListener() {
        @Override
        public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
            XLinearLayoutManager layoutManager;
            switch (newState) {
                // On idle, the button appears once the first visible position passes 20, a fade
                // check is queued one second later, and auto-refresh is set to false.
                case RecyclerView.SCROLL_STATE_IDLE:
                    try {
                        // The cast assumes the list uses XLinearLayoutManager. A failure here is
                        // printed and skips queuing the fade check, while the auto-refresh change
                        // below still runs.
                        layoutManager = (XLinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); // 第一个显示的item的位置
                        if (firstVisibleItemPosition > 20) {
                            backTopLayout.setVisibility(View.VISIBLE);
                        }
                        Message message = new Message();
                        message.setData(callbackBundle);
                        messageHandler.sendMessageDelayed(message, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (matchFragment != null) {
                        matchFragment.setAutoRefresh(false);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // Each drag or settle restamps lastScrollTime, which holds off any fade check
                    // queued earlier.
                    lastScrollTime = System.currentTimeMillis();
                    if (matchFragment != null) {
                        matchFragment.setAutoRefresh(true);
                    }
                    break;
            }
        }

        @Override
        public void onScrolled2(MatchListView2021 view, int dx, int dy, int scrollX, int scrollY) {
            int headerTop = view.getAdapter().getHeaderLayout().getTop();
            ViewGroup recyclerView = view.getRecyclerView();
            if (recyclerView != null) {
                // Pull-to-refresh is enabled only while the list cannot scroll further up, so the
                // gesture starts only from the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    matchFragment.getRefreshLayout().setEnabled(true);
                } else {
                    matchFragment.getRefreshLayout().setEnabled(false);
                }
            }

            // Floating panels appear once the header's top has moved more than 80dp above the
            // list's top. Example: if 80dp converts to 240 px, a headerTop of -250 shows them and
            // -200 hides them.
            if (headerTop < -CommonUtils.dpToPx(MyApp.appInstance.getApplicationContext(), 80)) {
                floatingPanelLeft.setVisibility(View.VISIBLE);
                floatingPanelRight.setVisibility(View.VISIBLE);
            } else {
                floatingPanelLeft.setVisibility(View.GONE);
                floatingPanelRight.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 生命周期：创建 Fragment 视图
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds the root views, builds the fade animation and bonus views, creates and attaches
        // MatchFragment, then requests the country config. The request comes last so matchFragment
        // and the root fields are set before ApiHandleGetCountryList can use them.
        View rootView = inflater.inflate(R.layout.fragment_sport,null);
        messageHandler.setTag(getClass().getName());
        backTopLayout = rootView.findViewById(R.id.iv_back_to_top);
        floatingPanelLeft = rootView.findViewById(R.id.hotTabContainer);
        liveTab = rootView.findViewById(R.id.float_hot_txt);
        liveTabTitle = rootView.findViewById(R.id.floatHotTitle);
        liveIndicator = rootView.findViewById(R.id.floatHotIndicator);
        preTab = rootView.findViewById(R.id.float_first_txt);
        preTabTitle = rootView.findViewById(R.id.floatDateTitle);
        preTabTitleRightAlt= rootView.findViewById(R.id.dateTitleRightAlt);
        preIndicator = rootView.findViewById(R.id.floatDateIndicator);
        sortAltHint =  rootView.findViewById(R.id.sortAltHint);
        sortDefaultHint = rootView.findViewById(R.id.sortDefaultHint);
        floatingPanelRight = rootView.findViewById(R.id.collapseContainer);
        sortAltHint.setOnClickListener(this);
        sortDefaultHint.setOnClickListener(this);

        preMarketContainer = rootView.findViewById(R.id.preMarketListContainer);

        backTopLayout.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        preTab.setOnClickListener(this);

        // 回调传递的 Bundle，包含回调函数名称
        callbackBundle = new Bundle();
        callbackBundle.putString("callback", "TopShowCountDownTime");

        // Fades from opaque to transparent over 800 ms with no repeats; onAnimationEnd hides the
        // button so it stays gone after the alpha finishes.
        fadeAnimation = new AlphaAnimation(1.0f, 0.f);
        fadeAnimation.setRepeatMode(-1);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setDuration(800);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                backTopAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (backTopLayout != null) {
                    backTopLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Field names and layout ids do not line up one to one; for example, bonusRowTwo holds the
        // view with id bonusRowOne. updateBetSlipView receives the fields in a fixed order, so
        // edit by id, not by field name.
        bonusRowOne = rootView.findViewById(R.id.bonusLayoutAlt);
        bonusRowTwo = rootView.findViewById(R.id.bonusRowOne);
        bonusLabelOne= rootView.findViewById(R.id.bonusLabelTwo);
        bonusValueOne= rootView.findViewById(R.id.bonusValueTwo);
        bonusRowThree = rootView.findViewById(R.id.bonusRowTwo);
        bonusLabelTwo= rootView.findViewById(R.id.bonusLabelFour);
        bonusValueTwo= rootView.findViewById(R.id.bonusValueFour);
        bonusValueTwo.setVisibility(View.GONE);
        bonusRowFour = rootView.findViewById(R.id.bonusRowThree);
        bonusLabelThree= rootView.findViewById(R.id.bonusLabelOne);
        bonusValueThree= rootView.findViewById(R.id.bonusValueOne);
        bonusLabelFour= rootView.findViewById(R.id.bonusLabelThree);
        bonusValueFour= rootView.findViewById(R.id.bonusValueThree);
        bonusLabelFive= rootView.findViewById(R.id.bonusLabelFive);
        bonusValueFive= rootView.findViewById(R.id.bonusValueFive);
        bonusRowOne = rootView.findViewById(R.id.bonusLayoutAlt);
        bonusRowOne.setOnClickListener(null);
        // Width of one strip item in pixels, used by computeScrollOffset.
        itemWidth = CommonUtils.dpToPx(MyApp.appInstance.getApplicationContext(), 64);
        // The 6dp right margin is set once on the shared params used by every market label.
        tabLayoutParams.setMargins(0,0, CommonUtils.dpToPx(MyApp.appInstance.getApplicationContext(), 6),0);

        // 创建并添加赛事列表 Fragment
        matchFragment=new MatchFragment();
        matchFragment.setListener(matchListener);
        matchFragment.setLiveUpdateEnabled(true);
        matchFragment.setTabIndex(2);
        // With no fragment manager the fragment is never added, although matchFragment is still
        // set and used by later calls.
        if(getFragmentManager()!=null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of losing it if that state is restored.
            fragmentTransaction.add(R.id.context, matchFragment, matchFragment.getClass().getName()).commitAllowingStateLoss();
        }


        // 加载国家数据
        DataCache.loadSystemInfo(messageHandler,"ApiHandleGetCountryList");
        return rootView;
    }


    // 每次可见时请求奖金规则
    @Override
    public void onResume() {
        super.onResume();
            // The bonus rules are requested again on every resume; the string must match the name
            // ApiHandleBonus.
            DataCache.loadBonus(messageHandler,"ApiHandleBonus");
    }
}
