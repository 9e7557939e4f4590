/*
 * Runs a match-search screen: the user's query is sent to a hosted MatchFragment, and while no
 * search is active the screen shows hot teams, recent searches and a polled list of top matches.
 * Typing is debounced through messageHandler, where message 1 runs a search 2.5 s after the last
 * edit and message 2 fetches suggestions into a popup after 1 s. performSearch builds a JSON query
 * from the input text, the selected sport tab and any odds-like number in the text, then hands it
 * to the fragment. The fragment's callback decides which panel showState reveals. Replies to
 * MelnofenApi requests arrive on apiHandler and are dispatched by reflection to the public method
 * named in each reply.
 */
package com.melnofen.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.HotMatchesRvAdapter;
import com.melnofen.android.adapter.PlainTagAdapter;
import com.melnofen.android.adapter.TagFlowAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.HotMatch;
import com.melnofen.android.model.MatchDataResult;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.prediction.widget.MatchListView2021;
import com.melnofen.android.ui.fragment.MatchFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.SearchHistory;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.AssociationSearchPopup;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.UpComingMenu;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.SingleButtonDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

    //关键词,历史纪录
    private ArrayList<String> recentKeywords = new ArrayList<>();
    //热门搜索队伍
    private ArrayList<String> hotTeams = new ArrayList<>();

    //头布局
    private RelativeLayout titleBar;
    //投注单数量
    private TextView balanceText;
    /**
     * Every search path reads its text, and searchTextWatcher on it schedules the debounced search
     * and suggestion messages.
     */
    private EditText searchInput;
    //清除按钮
    private View clearButton;
    //搜索按钮
    private AlphaTextView searchButton;
    //搜索关键联想
    private AssociationSearchPopup suggestionPopup;
    /**
     * A new Timer is built on each onStart and cancelled in onStop, so polling runs only while the
     * activity is started.
     */
    private Timer pollTimer;//轮询热门比赛
    /**
     * 10 × 60 × 1000 = 600000 ms between top-match requests.
     */
    private static long refreshInterval = 10 * 60 * 1000L;//轮询间隔 10 分钟
    /**
     * HotMatchesRvAdapter is created on this list the first time, so replies clear and refill it
     * in place instead of replacing it.
     */
    private ArrayList<HotMatch> topMatches = new ArrayList<>();//推荐比赛
    private TextView[] hotKeywordViews = new TextView[4];//热门关键词
    /**
     * Holds the odds number last found in the input, formatted to two decimals (typed "1.5" is
     * stored as "1.50"). It feeds both the "odds" query value and the three tab labels.
     */
    private String oddsValue = "";//保存下赔率
    /**
     * Parallel with sportIds and sportMenus: index i pairs a tab label with the id sent for it.
     */
    private String[] sportNames = new String[14];
    /**
     * Index 0 ("All") holds an empty id, so buildSearchParams sends no sportId for it.
     */
    private String[] sportIds = new String[14];
    /**
     * Row that receives the 14 UpComingMenu tabs built in setupSportTabs.
     */
    private LinearLayout sportTabB = null;
    private HorizontalScrollView sportScroll;
    /**
     * Container shown with result states 2, 4 and 5 and hidden on the start screen (state 1).
     */
    private LinearLayout sportTabA = null;
    private ArrayList<UpComingMenu> sportMenus = new ArrayList<>();
    private RelativeLayout oddsTabLayout = null;
    /**
     * Index matches selectedOddsType: 0 equal, 1 greater than, 2 less than.
     */
    private TextView[] oddsTabs = new TextView[3];
    /**
     * Index into sportNames, sportIds and sportMenus. showState(1) resets it to 0.
     */
    private int selectedSport = 0;
    /**
     * Kept across searches, so a later query with a new odds number reuses the last chosen
     * comparison.
     */
    private int selectedOddsType = 0;
    /**
     * True only while the current input holds an odds-like number, as decided by updateOddsFilter;
     * buildSearchParams adds "odds" only when it is set.
     */
    private boolean oddsFilterActive = false;

    /**
     * Listens for the local "INTENT_ODDS_CHANGED" broadcast registered in onCreate.
     */
    private class OddsChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posting to apiHandler makes the count update run on the thread apiHandler was
            // created on, the main thread that built the activity's fields.
            apiHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshBalance();
                }
            });
        }
    }


    /**
     * JSONObject.put declares JSONException, hence the try; on failure the parameters put so far
     * are still returned. The odds part reads oddsValue and oddsFilterActive as updateOddsFilter
     * last left them. performSearch runs that first, but requestSearch does not, so a refresh
     * reuses the previous odds settings.
     */
    private JSONObject buildSearchParams() {

        JSONObject param = new JSONObject();

        try {
            //记录历史搜索关键词
            searchHistory.addSearchHistory(searchInput.getText().toString());

            // Example: input "arsenal 1.5", sport tab 1, odds type 1 gives q "arsenal 1.5",
            // pageSize 20, pageNo 1, timeZone, sportId "sr:sport:1", odds "gt-1.50".
            param.put("q", searchInput.getText().toString());
            param.put("pageSize", 20);
            param.put("pageNo", 1);
            param.put("timeZone", CommonUtils.getTimeZoneOffset());


            if (!TextUtils.isEmpty(sportIds[this.selectedSport])) {
                param.put("sportId", sportIds[this.selectedSport]);
            }

            // With no odds-like number in the text, the query carries no "odds" key at all.
            if (this.oddsFilterActive) {

                String oddsQuery = "";
                //等于
                if (this.selectedOddsType == 0) {
                    // The query value is the comparison prefix joined by a dash to the two-decimal
                    // value, e.g. "eq-2.50".
                    oddsQuery = "eq-" + oddsValue;
                    //大于
                } else if (this.selectedOddsType == 1) {
                    oddsQuery = "gt-" + oddsValue;
                    //小于
                } else if (this.selectedOddsType == 2) {
                    oddsQuery = "lt-" + oddsValue;
                }
                param.put("odds", oddsQuery);
            }

        } catch (Exception e) {

        }
        return param;
    }

    /**
     * 热门搜索
     */
    private void refreshHotTeamTags() {

        // hotTeamTags is only assigned in initContentView; this returns early if a hot-team reply
        // arrives before that.
        if (this.hotTeams == null) {
            return;
        }
        if (this.hotTeamTags == null) {
            return;
        }
        if (this.hotTeamAdapter == null) {
            // The adapter is built once on the hotTeams list itself, so later calls rebind the
            // same adapter over the grown list.
            this.hotTeamAdapter = new PlainTagAdapter(this, this.hotTeams);
        }
        hotTeamTags.setAdapter(this.hotTeamAdapter);
        hotTeamTags.setOnTagClickListener(this.hotTeamClickListener);

    }

    //按 callback 名反射调用对应的接口回调方法
    private void handleApiMessage(Message message) {
        // The callback name is the string passed to the MelnofenApi call. For example,
        // getBangTopMatches(apiHandler, "ApiHandlerGetTopMatches") leads to
        // ApiHandlerGetTopMatches(message).
        String callback = message.getData().getString("callback");
        try {
            // getMethod finds only public methods, so every callback name passed to MelnofenApi
            // must name a public method of this class that takes exactly one Message. A misspelt
            // name or a private method ends in NoSuchMethodException, and the response is dropped
            // after logging.
            Method method = getClass().getMethod(callback, Message.class);
            // An exception thrown inside the callback arrives wrapped in InvocationTargetException
            // and is only logged, so it never reaches the Handler.
            method.invoke(this, message);
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 195);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 196);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 197);
        } catch (Exception e) {
            CommonUtils.logError(e, 198);
        }
    }

    //从输入内容中取出赔率并设置赔率筛选
    private void updateOddsFilter() {
        // Must run before buildSearchParams, because it sets the oddsValue and oddsFilterActive
        // that the query reads.
        String content = this.searchInput.getText().toString().trim();
        // A match needs a dot: 1–3 digits, a dot, then 1–2 digits. "2.5" and "105.25" match; "3"
        // and "1,5" do not. find takes the first match, so "12.345" yields "12.34".
        Matcher matcher = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,2}").matcher(content);
        if (matcher.find()) {
            String group = matcher.group();
            if (!TextUtils.isEmpty(group)) {
                this.oddsFilterActive = true;
                // The raw match is compared with the stored formatted value. "2.50" typed twice
                // skips the rebuild, while "2.5" never equals the stored "2.50", so the tabs are
                // relabelled on each call.
                if (!group.equals(this.oddsValue)) {
                    this.oddsValue = group;
                    this.oddsTabLayout.setVisibility(View.VISIBLE);
                    // Example: "2.5" is parsed to 2.5f and formatted to "2.50", giving tab labels
                    // "2.50", ">2.50" and "<2.50".
                    this.oddsValue = this.oddsFormat.format(Float.parseFloat(group));
                    this.oddsTabs[0].setText(this.oddsValue);
                    this.oddsTabs[1].setText(">" + this.oddsValue);
                    this.oddsTabs[2].setText("<" + this.oddsValue);
                    this.oddsTabs[0].setTag(0);
                    this.oddsTabs[1].setTag(1);
                    this.oddsTabs[2].setTag(2);
                    this.oddsTabs[0].setOnClickListener(oddsTabClickListener);
                    this.oddsTabs[1].setOnClickListener(oddsTabClickListener);
                    this.oddsTabs[2].setOnClickListener(oddsTabClickListener);
                    // Re-applies the bold and selected state to the remembered comparison after
                    // the labels change.
                    selectOddsTab(this.selectedOddsType);
                }

                // Passes mode 2 with the value three times for "equal". The greater-than case
                // passes mode 1 with the range value to 1000; the less-than case passes mode 1
                // with 0 to value.
                if (this.selectedOddsType == 0) {
                    this.matchFragment.setFilterParams(2, Float.valueOf(this.oddsValue), Float.valueOf(this.oddsValue), Float.valueOf(this.oddsValue));
                }
                if (this.selectedOddsType == 1) {
                    this.matchFragment.setFilterParams(1, Float.valueOf(this.oddsValue), 1000.0F, 0.0F);//大于赔率
                }
                if (this.selectedOddsType == 2) {
                    this.matchFragment.setFilterParams(1, 0.0F, Float.valueOf(this.oddsValue), 0.0F);//小于赔率
                }
                return;
            }
            this.oddsFilterActive = false;
            this.oddsTabLayout.setVisibility(View.GONE);
            return;
        }
        // No odds number in the text: the fragment filter is reset to mode 0 with zeros and the
        // tabs are hidden. selectedOddsType is left as it was.
        this.oddsFilterActive = false;
        this.matchFragment.setFilterParams(0, 0.0F, 0.0F, 0.0F);
        this.oddsTabLayout.setVisibility(View.GONE);
    }

    /**
     * Set in setupSportTabs to a quarter of the display width, so four tabs fill the visible row.
     */
    private int tabWidth = 0;
    /**
     * Example: with tabWidth 270, index 5 scrolls to 270 × 3 = 810, which leaves tab 3 at the left
     * edge and tab 5 as the third visible tab. Indexes 0–2 give 0.
     */
    private int tabScrollOffset(int index) {
        if (index > 2) {
            return this.tabWidth * (index - 2);
        }
        return 0;
    }
    private RelativeLayout searchBar;
    private TagFlowLayout hotTeamTags;
    /**
     * Starts at -1, so the first tap makes it 0 (even) and expands the tags. Odd counts collapse
     * them to 40 dp.
     */
    private int expandToggleCount = -1;
    /**
     * The same LayoutParams object is changed and set back on each toggle.
     */
    private ViewGroup.LayoutParams tagsParams;

    private LinearLayout expandLayout;
    private ImageView expandArrow;
    private SingleButtonDialog filterDialog;
    private RecyclerView matchesRecycler;
    private HotMatchesRvAdapter hotMatchesAdapter;
    private LinearLayout hotTeamLayout;
    private TagFlowLayout recentTags;
    private RelativeLayout emptyLayout;
    private RelativeLayout noResultLayout;
    private RelativeLayout loadingLayout;
    private TagFlowAdapter recentTagAdapter;
    private PlainTagAdapter hotTeamAdapter;
    /**
     * "#0.00" always gives two decimals and at least one integer digit; 0.5 becomes "0.50".
     */
    private DecimalFormat oddsFormat = new DecimalFormat("#0.00");

    /**
     * onCreate calls this first, so searchInput, clearButton and suggestionPopup exist before
     * setupSportTabs runs its first search.
     */
    private View createTitleView() {

        //头布局
        View view = LayoutInflater.from(this).inflate(R.layout.activity_search_header, null);

        //返回键
        view.findViewById(R.id.toolbar_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        //输入框
        this.searchInput = view.findViewById(R.id.search_input_edittext);
        // The watcher is attached before any text is set, so the intent keywords set in onCreate
        // also start the debounced search.
        this.searchInput.addTextChangedListener(this.searchTextWatcher);

        this.searchInput.setOnEditorActionListener(this.searchEditorListener);
        this.clearButton = view.findViewById(R.id.clear_imagebtn);
        this.clearButton.setVisibility(View.GONE);
        //清空搜索框
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text passes through the watcher, where beforeTextChanged drops any
                // pending search. isValidKeyword("") is false but the length is 0, so nothing else
                // happens before the start screen is shown.
                SearchActivity.this.searchInput.setText("");
                SearchActivity.this.showState(1);
            }
        });

        //搜索联想
        this.suggestionPopup = new AssociationSearchPopup(this);
        // Picking a suggestion runs the search at once. setText makes the watcher queue messages 1
        // and 2; performSearch removes message 1, and removeMessages(2) after the dismiss drops
        // the queued suggestion lookup.
        this.suggestionPopup.setOnSearchItemListener(new AssociationSearchPopup.OnSearchItemListener() {

            //来自于选中联想关键词
            @Override
            public void onItemSelected(int type, String keywords) {
                SearchActivity.this.searchInput.setText(keywords);
                SearchActivity.this.autoSearchEnabled = true;
                SearchActivity.this.performSearch();
                SearchActivity.this.suggestionPopup.dismiss();
                SearchActivity.this.messageHandler.removeMessages(2);
            }
        });
        return view;
    }


    /**
     * Accepts one or more ASCII letters, digits, '&', '.', space, '-' or '_'. "Man Utd" and
     * "Inter-Milan" pass; "" and any accented letter fail.
     */
    public static boolean isValidKeyword(String keywords) {
        return Pattern.compile("^[A-Za-z0-9&. \\-_]+$").matcher(keywords).matches();
    }

    /**
     * A reply counts only when arg1 is 1 and result is 1. Teams are appended to hotTeams without
     * clearing it first.
     */
    public void ApiHandlerGetHotSearchTeam(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1 && (response.data instanceof ArrayList)) {
                ArrayList<String> teamData = (ArrayList) response.data;
                if (teamData != null && teamData.size() > 0) {
                    this.hotTeams.addAll(teamData);
                    refreshHotTeamTags();
                }
            }
            // Whichever of the two startup replies arrives first hooks the scroll listener to the
            // fragment; the flag keeps it from being set twice.
            if (!this.listenerRegistered) {
                this.matchFragment.setMatchListListener(this.matchListScrollListener);
                this.listenerRegistered = true;
            }
        }
    }

    private boolean listenerRegistered;
    /**
     * 热门比赛返回后加载列表
     * @param message 返回的数据
     */
    public void ApiHandlerGetTopMatches(Message message) {
        // The list is cleared and the adapter notified before the reply is checked, so a failed
        // reply leaves the list empty.
        if (message.arg1 == 1) {
            this.topMatches.clear();
            if (this.hotMatchesAdapter != null) {
                this.hotMatchesAdapter.notifyDataSetChanged();
            }
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                //结束数据加载动画
                this.refreshLayout.setRefreshing(false);

                if (response.data instanceof ArrayList) {
                    // The reply list is turned back into text with toString and parsed with
                    // fastjson into HotMatch objects.
                    ArrayList<HotMatch> data = (ArrayList<HotMatch>) JSON.parseArray(((ArrayList) response.data).toString(), HotMatch.class);
                    if (data != null && data.size() > 0) {
                        this.topMatches.addAll(data);
                        showTopMatches(this.topMatches);
                    }
                }
            }
            // Hooks up the scroll listener once, as in ApiHandlerGetHotSearchTeam.
            if (!this.listenerRegistered) {
                this.matchFragment.setMatchListListener(this.matchListScrollListener);
                this.listenerRegistered = true;
            }
        }
    }

    /**
     * The first run has zero delay, so each onStart requests top matches at once and then every
     * refreshInterval. The TimerTask runs on the Timer's thread, and the reply comes back through
     * apiHandler.
     */
    public void startPolling() {
        this.pollTimer = new Timer();
        this.pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println("abc");
                MelnofenApi.getBangTopMatches(SearchActivity.this.apiHandler, "ApiHandlerGetTopMatches");
            }
        }, 0, refreshInterval);
    }

    /**
     * Finds and wires the screen's views. It ends by requesting the hot teams and the top matches,
     * whose replies fill the start screen.
     */
    @Override
    protected View initContentView() {

        View view = LayoutInflater.from(this).inflate(R.layout.activity_search_v2021, null);
        //头部
        titleBar = view.findViewById(R.id.title_bar);
        //热门搜索
        hotTeamLayout = view.findViewById(R.id.hot_searched_team_layout);
        recentTags = view.findViewById(R.id.recent_searched_team_tags);
        emptyLayout = view.findViewById(R.id.empty_list_layout);
        noResultLayout = view.findViewById(R.id.no_result_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);
        sportTabB = view.findViewById(R.id.sport_list2);
        sportTabA = view.findViewById(R.id.tab_groups_container);
        sportScroll = view.findViewById(R.id.sport_scroll);
        searchButton = view.findViewById(R.id.left_search_icon);
        //热门搜索内容
        hotTeamTags = view.findViewById(R.id.hot_searched_team_tags);
        //更多团队
        expandLayout = view.findViewById(R.id.show_more_team_layout);
        //箭头向下
        expandArrow = view.findViewById(R.id.show_more_team_icon);

        this.matchesRecycler = view.findViewById(R.id.hot_match_recyclerview);
        //允许父布局拦截触摸事件

        this.matchesRecycler.requestDisallowInterceptTouchEvent(false);
        hotSearchScrollView = view.findViewById(R.id.hot_search_scrollview);
        searchBar = view.findViewById(R.id.title_bar);
        //历史布局
        historyLayout = view.findViewById(R.id.search_history_layout);
        //热门搜索Layout
        hotLayout = view.findViewById(R.id.hot_search_layout);
        //最近搜索Layout
        recentLayout = view.findViewById(R.id.recent_search_layout);
        //过滤按钮
        filterButton = view.findViewById(R.id.filter_button_layout);
        hotKeywordViews[0] = view.findViewById(R.id.hot_key_word1);
        hotKeywordViews[1] = view.findViewById(R.id.hot_key_word2);
        hotKeywordViews[2] = view.findViewById(R.id.hot_key_word3);
        hotKeywordViews[3] = view.findViewById(R.id.hot_key_word4);
        hotKeywordViews[0].setTag(0);
        hotKeywordViews[1].setTag(1);
        hotKeywordViews[2].setTag(2);
        hotKeywordViews[3].setTag(3);
        hotKeywordViews[0].setOnClickListener(this.hotKeywordClickListener);
        hotKeywordViews[1].setOnClickListener(this.hotKeywordClickListener);
        hotKeywordViews[2].setOnClickListener(this.hotKeywordClickListener);
        hotKeywordViews[3].setOnClickListener(this.hotKeywordClickListener);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchActivity.this.filterDialog == null) {
                    SearchActivity.this.filterDialog = new SingleButtonDialog(SearchActivity.this, SearchActivity.this.filterDismissListener);
                }
                SearchActivity.this.filterDialog.show();
            }
        });
        // The params object is read once and reused by the expand toggle.
        tagsParams = hotTeamTags.getLayoutParams();
        expandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                expandToggleCount++;
                if (expandToggleCount % 2 == 0) {
                    expandArrow.setBackground(getResources().getDrawable(R.drawable.show_more_up_arrow));
                    if (tagsParams != null) {
                        tagsParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        hotTeamTags.setLayoutParams(tagsParams);
                    }
                } else {
                    expandArrow.setBackground(getResources().getDrawable(R.drawable.show_more_down_arrow));
                    if (tagsParams != null) {
                        tagsParams.height = CommonUtils.dpToPx(SearchActivity.this, 40.0f);
                        hotTeamTags.setLayoutParams(tagsParams);
                    }
                }
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.performSearch();
            }
        });
        this.refreshLayout = view.findViewById(R.id.pull_refresh_layout);
        this.refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        this.refreshLayout.setOnRefreshListener(this.refreshListener);

        view.findViewById(R.id.clear_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchActivity.this.clearHistoryDialog == null) {
                    SearchActivity.this.clearHistoryDialog = new MessageDialog2(SearchActivity.this, SearchActivity.this.dialogClickListener);
                    // The dialog is built and styled only on the first tap and then reused.
                    SearchActivity.this.clearHistoryDialog.leftButton.setBackgroundColor(Color.WHITE);
                    SearchActivity.this.clearHistoryDialog.setLeftButtonText(SearchActivity.this.getResources().getString(R.string.dialog_cancel));
                    SearchActivity.this.clearHistoryDialog.leftButton.setTextColor(SearchActivity.this.getResources().getColor(R.color.brand_color));
                    SearchActivity.this.clearHistoryDialog.rightButton.setBackgroundColor(Color.WHITE);
                    SearchActivity.this.clearHistoryDialog.rightButton.setTextColor(SearchActivity.this.getResources().getColor(R.color.confirm_btn_color));
                    SearchActivity.this.clearHistoryDialog.setRightButtonText(SearchActivity.this.getResources().getString(R.string.msg_confirm));
                    SearchActivity.this.clearHistoryDialog.footerDivider.setVisibility(View.VISIBLE);
                    SearchActivity.this.clearHistoryDialog.setTitleText(SearchActivity.this.getResources().getString(R.string.dialog_title));
                }
                SearchActivity.this.clearHistoryDialog.show();
            }
        });
        this.oddsTabLayout = view.findViewById(R.id.odds_tab_layout);
        this.oddsTabs[0] = view.findViewById(R.id.odds_tab1);
        this.oddsTabs[1] = view.findViewById(R.id.odds_tab2);
        this.oddsTabs[2] = view.findViewById(R.id.odds_tab3);
        resultPanel = view.findViewById(R.id.resultPanel);
        this.balanceText = view.findViewById(R.id.balance_text);
        this.balanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If BetSlipActivity is already in the task, it comes forward and the activities
                // above it are closed.
                startActivity(new Intent(SearchActivity.this, BetSlipActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // Both replies are routed by callback name through handleApiMessage to the public methods
        // of the same name.
        MelnofenApi.getHighFrequencyLog(this.apiHandler, "ApiHandlerGetHotSearchTeam");
        MelnofenApi.getBangTopMatches(this.apiHandler, "ApiHandlerGetTopMatches");
        return view;
    }

    /**
     * 初始化 热门
     *
     * @param hotMatches 数据
     */
    public void showTopMatches(ArrayList<HotMatch> hotMatches) {
        // The adapter is built on the list passed the first time; later calls pass the same
        // topMatches list and only rebind and notify.
        if (this.hotMatchesAdapter == null) {
            this.hotMatchesAdapter = new HotMatchesRvAdapter(this, hotMatches);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.matchesRecycler.setLayoutManager(linearLayoutManager);
        this.matchesRecycler.setAdapter(this.hotMatchesAdapter);
        this.hotMatchesAdapter.notifyDataSetChanged();
    }

    MatchListView2021.MatchScrollListener matchListScrollListener = new MatchListView2021.MatchScrollListener() {
        @Override
        public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {

        }

        //列表滚到顶部时才允许下拉刷新
        @Override
        public void onScrolled2(MatchListView2021 matchListView, int dx, int dy, int oldX, int oldY) {
            // canScrollVertically(-1) is false only when the list cannot scroll further up, so
            // pull-to-refresh is enabled just at the top.
            ViewGroup recyclerView = matchListView.getRecyclerView();
            if (recyclerView != null) {
                if (!recyclerView.canScrollVertically(-1)) {
                    SearchActivity.this.refreshLayout.setEnabled(true);
                } else {
                    SearchActivity.this.refreshLayout.setEnabled(false);
                }
            }
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit, so each keystroke cancels the pending search and restarts
            // its 2.5 s wait. Typing "ars" with the last key at time t searches at t + 2500 ms.
            SearchActivity.this.messageHandler.removeMessages(1);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        //延时发送消息
        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the field has text.
            if (s.toString().length() == 0) {
                SearchActivity.this.clearButton.setVisibility(View.GONE);
            } else {
                SearchActivity.this.clearButton.setVisibility(View.VISIBLE);
            }
            if (SearchActivity.isValidKeyword(s.toString())) {
                // Valid text queues the debounced search; message 2 is not cancelled per
                // keystroke, so several suggestion lookups can queue, each using the text current
                // when it runs.
                SearchActivity.this.messageHandler.sendEmptyMessageDelayed(1, 2500);

                //搜索联想
                if (SearchActivity.this.autoSearchEnabled) {
                    SearchActivity.this.messageHandler.sendEmptyMessageDelayed(2, 1000);
                    return;
                }
                return;
            }
            //含非法字符时清空输入框
            try {
                // An invalid character empties the whole field, not just the bad character. The
                // watcher is detached around setText so the emptying does not re-enter it, and the
                // pending search was already dropped in beforeTextChanged.
                if (s.length() > 0) {
                    SearchActivity.this.searchInput.removeTextChangedListener(SearchActivity.this.searchTextWatcher);
                    SearchActivity.this.searchInput.setText("");
                    SearchActivity.this.searchInput.addTextChangedListener(SearchActivity.this.searchTextWatcher);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TextView.OnEditorActionListener searchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the keyboard search action whether or not a search runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field only shows a toast; non-empty text goes to performSearch, which
                // applies the two-character minimum.
                if (SearchActivity.this.searchInput.getText().toString().length() == 0) {
                    ToastUtil.showMessage(SearchActivity.this.getString(R.string.search_request_input_message));
                } else {
                    SearchActivity.this.performSearch();
                }
                return true;
            }
            return false;
        }
    };

    //热门关键词点击
    private View.OnClickListener hotKeywordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label's first character is dropped before the label becomes the query, which is
            // searched at once. The view's tag (0–3) is the keyword's place, not an odds type, so
            // the odds filter is left as it is.
            switch (v.getId()) {
                // Each case reads its own label, e.g. hot_key_word3 reads hotKeywordViews[2].
                case R.id.hot_key_word1:
                    String key3 = (String) SearchActivity.this.hotKeywordViews[0].getText();
                    SearchActivity.this.searchInput.setText(key3.substring(1));
                    SearchActivity.this.performSearch();
                    return;
                case R.id.hot_key_word2:
                    String key2 = (String) SearchActivity.this.hotKeywordViews[1].getText();
                    SearchActivity.this.searchInput.setText(key2.substring(1));
                    SearchActivity.this.performSearch();
                    return;
                case R.id.hot_key_word3:
                    String key1 = (String) SearchActivity.this.hotKeywordViews[2].getText();
                    SearchActivity.this.searchInput.setText(key1.substring(1));
                    SearchActivity.this.performSearch();
                    return;
                case R.id.hot_key_word4:
                    String key0 = (String) SearchActivity.this.hotKeywordViews[3].getText();
                    SearchActivity.this.searchInput.setText(key0.substring(1));
                    SearchActivity.this.performSearch();
                    return;
                default:
                    return;
            }
        }
    };

    private PullRefreshLayout refreshLayout = null;
    /**
     * 下拉刷新
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull refresh re-runs the query through requestSearch and reloads the top
            // matches. The spinner is stopped by the fragment callback, the top-match reply or a
            // too-short query.
            SearchActivity.this.refreshLayout.setRefreshing(true);
            SearchActivity.this.requestSearch();
            MelnofenApi.getBangTopMatches(SearchActivity.this.apiHandler, "ApiHandlerGetTopMatches");
        }
    };
    private LinearLayout historyLayout;
    private LinearLayout hotLayout;
    private LinearLayout recentLayout;
    /**
     * Closes the filter dialog only when its button with id "button" is tapped.
     */
    private View.OnClickListener filterDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button) {
                SearchActivity.this.filterDialog.dismiss();
            }
        }
    };

    private ScrollView hotSearchScrollView;
    private MessageDialog2 clearHistoryDialog = null;

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirming clears the stored history; showState(1) then finds it empty and hides the
            // history section.
            if (v.getId() == R.id.dialog_bt_cancel) {
                SearchActivity.this.clearHistoryDialog.dismiss();
            } else if (v.getId() == R.id.dialog_bt_confirm) {
                SearchActivity.this.searchHistory.clearSearchHistory();
                SearchActivity.this.clearHistoryDialog.dismiss();
                SearchActivity.this.showState(1);
            }
        }
    };

    //接口回调
    public Handler apiHandler = new Handler() {
        // Every API reply for this screen passes through here and is routed by its callback name.
        @Override
        public void handleMessage(Message message) {
            SearchActivity.this.handleApiMessage(message);
        }
    };

    //赔率筛选tab点击
    private View.OnClickListener oddsTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the tab index 0–2 set in updateOddsFilter. Tapping the current tab does
            // nothing; another tab re-runs performSearch, which re-applies the filter with the new
            // comparison.
            int tag = (Integer) v.getTag();
            if (tag != SearchActivity.this.selectedOddsType) {
                SearchActivity.this.selectedOddsType = tag;
                SearchActivity.this.selectOddsTab(SearchActivity.this.selectedOddsType);
                SearchActivity.this.performSearch();
            }
        }
    };

    //搜索历史
    private SearchHistory searchHistory;

    private int currentPage = 1;

    /**
     * LocalBroadcastManager.getInstance returns one process-wide manager whichever context is
     * passed. Registering with the app instance and unregistering with the activity therefore use
     * the same manager.
     */
    private void registerOddsReceiver() {
        IntentFilter filter = new IntentFilter("INTENT_ODDS_CHANGED");
        LocalBroadcastManager.getInstance(MyApp.appInstance).registerReceiver(this.oddsReceiver, filter);
    }

    private void unregisterOddsReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.oddsReceiver);
    }

    /**
     * Shows the number of entries BetSlipManager holds, e.g. "3".
     */
    private void refreshBalance() {
        this.balanceText.setText("" + BetSlipManager.size());
    }

    /**
     * recentKeywords is cleared and refilled in place because the adapter, made on first use,
     * holds that list.
     */
    private void refreshSearchHistory() {
        this.recentKeywords.clear();
        if (this.recentTagAdapter == null) {
            this.recentTagAdapter = new TagFlowAdapter(this, this.recentKeywords);
            this.recentTags.setAdapter(this.recentTagAdapter);
            this.recentTags.setOnTagClickListener(this.recentClickListener);
        }
        this.recentKeywords.addAll(this.searchHistory.getSearchHistory());
        this.recentTagAdapter.notifyDataChanged();
    }

    /**
     * States used: 1 start screen, 0 search sent, 2 results, 4 no results, 5 load failed (shows
     * loadingLayout). Each state sets only some views and leaves the rest as they were. Every
     * state commits the fragment show or hide with commitAllowingStateLoss, so it does not throw
     * after the state is saved.
     */
    private void showState(int state) {
        if (state == 1) {
            this.hotSearchScrollView.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().hide(this.matchFragment).commitAllowingStateLoss();
            // Hot teams are shown only when search history exists; with no history, hotTeamLayout
            // and the history section are hidden.
            if (this.searchHistory.getSearchHistory().size() != 0) {
                this.hotTeamLayout.setVisibility(View.VISIBLE);
                this.historyLayout.setVisibility(View.VISIBLE);
                this.recentLayout.setVisibility(View.VISIBLE);
                this.hotLayout.setVisibility(View.VISIBLE);
                refreshSearchHistory();
            } else {
                this.hotTeamLayout.setVisibility(View.GONE);
                this.historyLayout.setVisibility(View.GONE);
                this.recentLayout.setVisibility(View.GONE);
                refreshSearchHistory();
            }
            // The start screen hides all result panels and the sport tabs.
            this.resultPanel.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.GONE);
            this.sportTabA.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.GONE);
            // Returning to the start screen resets the sport tab to "All".
            this.selectedSport = 0;
            selectSport(this.selectedSport);
        } else if (state == 0) {
            // Hides the start-screen panels and the fragment while the query loads; sportTabA and
            // resultPanel keep their previous visibility.
            this.hotSearchScrollView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
            this.hotTeamLayout.setVisibility(View.GONE);
            this.recentLayout.setVisibility(View.GONE);
            this.hotLayout.setVisibility(View.GONE);
            this.historyLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().hide(this.matchFragment).commitAllowingStateLoss();
        } else if (state == 2) {
            // Results found: sport tabs, result panel and fragment are shown.
            this.hotSearchScrollView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
            this.hotTeamLayout.setVisibility(View.GONE);
            this.recentLayout.setVisibility(View.GONE);
            this.hotLayout.setVisibility(View.GONE);
            this.historyLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.GONE);
            this.sportTabA.setVisibility(View.VISIBLE);
            this.resultPanel.setVisibility(View.VISIBLE);
            this.loadingLayout.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().show(this.matchFragment).commitAllowingStateLoss();
        } else if (state == 4) {
            // An empty result hides the fragment and shows noResultLayout with the sport tabs
            // still visible.
            this.hotSearchScrollView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.VISIBLE);
            this.sportTabA.setVisibility(View.VISIBLE);
            this.resultPanel.setVisibility(View.VISIBLE);
            this.loadingLayout.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().hide(this.matchFragment).commitAllowingStateLoss();
        } else if (state == 5) {
            // A failed load shows loadingLayout in place of the fragment.
            this.hotSearchScrollView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.GONE);
            this.sportTabA.setVisibility(View.VISIBLE);
            this.resultPanel.setVisibility(View.VISIBLE);
            this.loadingLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().hide(this.matchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Gates message 2, so suggestion lookups run only while it is true.
     */
    private boolean autoSearchEnabled = true;
    /**
     * Builds the 14 sport tabs from the two parallel arrays, then highlights the selected one and
     * runs a search. In onCreate this runs before the intent text is set, so the field is empty
     * and performSearch just shows the start screen without a toast.
     */
    private void setupSportTabs() {
        this.sportNames[0] = "All";
        this.sportNames[1] = getString(R.string.sport_soccer);
        this.sportNames[2] = getString(R.string.sport_basketball);
        this.sportNames[3] = getString(R.string.sport_table_tennis);
        this.sportNames[4] = getString(R.string.sport_tennis);
        this.sportNames[5] = getString(R.string.sport_rugby);
        this.sportNames[6] = getString(R.string.sport_cricket);
        this.sportNames[7] = getString(R.string.sport_ice_hockey);
        this.sportNames[8] = getString(R.string.sport_squash);
        this.sportNames[9] = getString(R.string.sport_volleyball);
        this.sportNames[10] = getString(R.string.sport_darts);
        this.sportNames[11] = getString(R.string.sport_vr);
        this.sportNames[12] = getString(R.string.sport_handball);
        this.sportNames[13] = getString(R.string.sport_baseball);
        this.sportIds[0] = "";
        this.sportIds[1] = "sr:sport:1";
        this.sportIds[2] = "sr:sport:2";
        this.sportIds[3] = "sr:sport:20";
        this.sportIds[4] = "sr:sport:5";
        this.sportIds[5] = "sr:sport:12";
        this.sportIds[6] = "sr:sport:21";
        this.sportIds[7] = "sr:sport:4";
        this.sportIds[8] = "sr:sport:19";
        this.sportIds[9] = "sr:sport:23";
        this.sportIds[10] = "sr:sport:22";
        this.sportIds[11] = "sr:sport:24";
        this.sportIds[12] = "sr:sport:6";
        this.sportIds[13] = "sr:sport:16";
        // The loop index becomes each tab's tag, so a tap maps straight to sportIds[index].
        for (int i = 0; i < this.sportNames.length; i++) {
            UpComingMenu menu = new UpComingMenu(this);
            menu.setName(this.sportNames[i]);
            menu.setTag(i);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = (Integer) v.getTag();
                    // Tapping the current tab does nothing; another tab re-runs the search with
                    // the new sportId.
                    if (SearchActivity.this.selectedSport != idx) {
                        SearchActivity.this.selectSport(idx);
                        SearchActivity.this.performSearch();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // A quarter of the display width, e.g. 1080 px gives tabs 270 px wide.
            this.tabWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() / 4.0f);
            layoutParams.width = this.tabWidth;
            this.sportTabB.addView(menu, layoutParams);
            this.sportMenus.add(menu);
        }
        selectSport(this.selectedSport);
        performSearch();
    }

    //选中赔率筛选tab并加粗
    private void selectOddsTab(int index) {
        // Exactly one tab ends up selected and bold; an index outside 0–2 leaves all three plain.
        for (int i = 0; i < this.oddsTabs.length; i++) {
            this.oddsTabs[i].setSelected(index == i);
            this.oddsTabs[i].setTypeface(index == i ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Sets the index, marks only that menu active, and scrolls the row so the tab is reachable.
     */
    private void selectSport(int idx) {
        this.selectedSport = idx;
        int i = 0;
        while (i < this.sportMenus.size()) {
            if (idx == i) {
                this.sportMenus.get(i).setActive(true);
            } else {
                this.sportMenus.get(i).setActive(false);
            }
            i++;
        }
        // Scrolls only when the row is not already at the tab's offset, so tabs 0–2 scroll the
        // row back to the start.
        if (tabScrollOffset(idx) != this.sportScroll.getScrollX()) {
            this.sportScroll.smoothScrollTo(tabScrollOffset(idx), this.sportScroll.getScrollY());
        }
    }

    private String searchKeywords;
    /**
     * Fills the field with the tapped history entry, puts the cursor at its end and searches at
     * once. A failure while doing this is printed and the tap is still consumed.
     */
    private TagFlowLayout.OnTagClickListener recentClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int idx, FlowLayout flowLayout) {
            try {
                SearchActivity.this.clickEvent("Search_History");
                SearchActivity.this.searchInput.setText(SearchActivity.this.recentKeywords.get(idx));
                Selection.setSelection(SearchActivity.this.searchInput.getText(), SearchActivity.this.recentKeywords.get(idx).length());
                SearchActivity.this.performSearch();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    //1: 延时搜索  2: 搜索联想
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message 1 is the debounced search; message 2 is the suggestion lookup.
            int what = message.what;
            if (what == 1) {
                SearchActivity.this.performSearch();
                // searchKeywords comes from the launching intent, whose sport index is stored
                // after the tabs were built. This re-highlights and scrolls to that tab once the
                // first search runs.
                if (!TextUtils.isEmpty(SearchActivity.this.searchKeywords)) {
                    SearchActivity.this.selectSport(SearchActivity.this.selectedSport);
                }
            } else if (what == 2 && SearchActivity.this.autoSearchEnabled) {
                // The popup is opened only for more than two characters, but the lookup runs for
                // any length.
                if (SearchActivity.this.searchInput.getText().toString().length() > 2 && !SearchActivity.this.suggestionPopup.isShowing()) {
                    SearchActivity.this.suggestionPopup.showBelow(SearchActivity.this, SearchActivity.this.searchInput);
                }
                SearchActivity.this.suggestionPopup.search(SearchActivity.this.searchInput.getText().toString());
            }
        }
    };

    /**
     * Called by MatchFragment when a query finishes. Each branch stops the pull-refresh spinner.
     */
    private MatchFragment.MatchDataCallback matchFragmentListener = new MatchFragment.MatchDataCallback() {

        //加载失败
        @Override
        public void onLoadFailed() {
            SearchActivity.this.showState(5);
            SearchActivity.this.refreshLayout.setRefreshing(false);
        }

        //数据返回
        @Override
        public void onDataLoaded(MatchDataResult result) {
            // An empty data list picks the no-results state, otherwise the results state.
            if (result.data.size() == 0) {
                SearchActivity.this.showState(4);
            } else {
                SearchActivity.this.showState(2);
            }
            SearchActivity.this.refreshLayout.setRefreshing(false);
        }
    };

    private TagFlowLayout.OnTagClickListener hotTeamClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View v, int idx, FlowLayout flowLayout) {
            // Same flow as a history tag, using the hot team name at the tapped index.
            SearchActivity.this.clickEvent("Search_History");
            SearchActivity.this.searchInput.setText(SearchActivity.this.hotTeams.get(idx));
            Selection.setSelection(SearchActivity.this.searchInput.getText(), SearchActivity.this.hotTeams.get(idx).length());
            SearchActivity.this.performSearch();
            return true;
        }
    };


    /**
     * Used by pull-to-refresh. It applies the two-character minimum and stops the spinner when
     * rejecting. It does not update the odds filter, header title, group index or click event,
     * unlike performSearch.
     */
    private void requestSearch() {
        //文字小于2弹出文字
        if (this.searchInput.getText().toString().length() < 2) {
            // One character shows a toast; an empty field silently returns to the start screen.
            if (this.searchInput.getText().toString().length() != 0) {
                ToastUtil.showMessage(getString(R.string.search_request_input_message));
            }
            showState(1);
            this.refreshLayout.setRefreshing(false);
            return;
        }

        //init load state
        showState(0);
        // buildSearchParams also adds the query to the search history.
        this.matchFragment.applyQuery(buildSearchParams());
    }

    /**
     * Example: "a" shows a toast and the start screen; "ab" passes the minimum and is searched.
     */
    private void performSearch() {
        //文字小于2弹出文字
        if (this.searchInput.getText().toString().length() < 2) {
            if (this.searchInput.getText().toString().length() != 0) {
                ToastUtil.showMessage(getString(R.string.search_request_input_message));
            }
            showState(1);
            return;
        }
        // The start panels are hidden first; the fragment's callback later picks state 2, 4 or 5.
        showState(0);
        // Must come before buildSearchParams, which reads the odds value and flag this sets.
        updateOddsFilter();
        this.searchInput.clearFocus();//清空焦点
        // Drops a queued debounced search so the same text is not searched again 2.5 s later.
        this.messageHandler.removeMessages(1);//清空Message
        this.matchFragment.setHeaderTitle(this.searchInput.getText().toString());//设置文字为头部
        this.matchFragment.setGroupIndex(this.selectedSport);
        this.matchFragment.applyQuery(buildSearchParams());
        clickEvent("Search_Search");
    }

    private OddsChangedReceiver oddsReceiver;
    private ShadowLinearLayout resultPanel;
    private LinearLayout filterButton;
    private MatchFragment matchFragment;

    /**
     * Order matters: the header (with searchInput) and history come first, then the fragment, then
     * the sport tabs, whose setup runs the first search.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());// 初始化头布局
        this.searchHistory = new SearchHistory();
        // A fragment restored with the activity is reused rather than added again.
        this.matchFragment = (MatchFragment) getSupportFragmentManager().findFragmentByTag(MatchFragment.class.getName());
        // A fragment restored with the activity is found by its class name tag.
        boolean restored = this.matchFragment != null;
        if (!restored) {
            this.matchFragment = new MatchFragment();
        }

        // Configuration and listener are set on both new and restored fragments, so callbacks
        // always reach this activity instance.
        this.matchFragment.setMatchMode(1);
        this.matchFragment.setLiveUpdateEnabled(true);
        this.matchFragment.setListener(this.matchFragmentListener);
        this.matchFragment.setTabType("SEARCH_BET");
        this.matchFragment.setTabIndex(4);

        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.matchFragment, this.matchFragment.getClass().getName()).commitAllowingStateLoss();
        }

        // Needs matchFragment and searchInput, both set above.
        setupSportTabs();
        showState(1);
        // Intent text set here goes through the watcher, so the search starts 2.5 s later if the
        // text passes isValidKeyword; otherwise the field is emptied.
        if (getIntent() != null) {
            String keywords = getIntent().getStringExtra("keywords");
            if (!TextUtils.isEmpty(keywords)) {
                this.searchInput.setText(keywords);
                Selection.setSelection(this.searchInput.getText(), keywords.length());
            }
            // Stored after the tabs were built, so the tab highlight catches up in messageHandler
            // when searchKeywords is non-empty.
            this.selectedSport = getIntent().getIntExtra("sportSelectIndex", 0);
            this.searchKeywords = getIntent().getStringExtra("searchKeywords");
            if (!TextUtils.isEmpty(this.searchKeywords)) {
                this.searchInput.setText(this.searchKeywords);
            }
        }
        refreshBalance();
        // Receiver must exist before registration; it is unregistered in onDestroy.
        this.oddsReceiver = new OddsChangedReceiver();
        registerOddsReceiver();
    }
    /**
     * Removes pending debounced searches and suggestion lookups so none run against the destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        unregisterOddsReceiver();
        this.messageHandler.removeCallbacksAndMessages(null);
        if (this.filterDialog != null && this.filterDialog.isShowing()) {
            this.filterDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBalance();
    }

    /**
     * Starts polling each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        startPolling();
        super.onStart();
    }
    /**
     * purge then cancel discards the scheduled poll; the next onStart builds a fresh Timer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.pollTimer != null) {
            this.pollTimer.purge();
            this.pollTimer.cancel();
        }
    }
}
