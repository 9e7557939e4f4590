/*
 * Runs the sports home tab. It loads the country menu configuration, builds the sport icon strip,
 * the category tab strips and the filter popups, and turns every selection into a match query for
 * an embedded MatchFragment. Requests pass messageHandler plus the name of a public method here,
 * such as ApiHandleGetCountryList, and replies arrive in that method. Once the country reply is
 * in, selectMenu fixes the sport (selectedIndex into homeMenus) and selectTab fixes the category
 * tab (currentTabIndex into tabTitles). loadMatches then builds the query from shared fields such
 * as filterType, filterTime, the odds bounds, sortType, sportCategoryId and tournamentId. Two tab
 * strips built from the same tabTitles, menuTabs and menuTabsTwo, are indexed side by side and
 * must stay the same length. pageMode records which section was opened last (0 sports, 1 or 11
 * casino, 3 promotions, 5 gifts, 12 prediction), and child fragments for casino, prediction and
 * the match list share one FragmentNavigator group.
 */
package com.melnofen.android.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.imagesAdapter;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ActivityConfig;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.ImageLoadItem;
import com.melnofen.android.model.LuckyDraw;
import com.melnofen.android.model.MatchDataResult;
import com.melnofen.android.model.OutcomeGroup;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.event.BusConfig;
import com.melnofen.android.prediction.fragment.FragmentNavigator;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.prediction.fragment.PD_HomeFragment;
import com.melnofen.android.prediction.widget.MatchListView2021;
import com.melnofen.android.prediction.widget.XLinearLayoutManager;
import com.melnofen.android.ui.activity.GHCompliancePolicyRequirementsDialogActivity;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.GlobalDialogActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.BonusConfig;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.PopularTimeFilter;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.CustomHorizontalScrollView;
import com.melnofen.android.widget.CustomView;
import com.melnofen.android.widget.MenuTab;
import com.melnofen.android.widget.OddsFilterPopup;
import com.melnofen.android.widget.OddsSelectPopup;
import com.melnofen.android.widget.SportMenu;
import com.melnofen.android.widget.SportMenuPopup;
import com.melnofen.android.widget.TournamentFilterPopup;
import com.melnofen.android.widget.bottomview.MFTDialogFragment;
import com.melnofen.android.widget.dialog.AvatarDialog;
import com.melnofen.android.widget.dialog.DownloadPdfDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;



import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页——体育主页
 */
@AutoRegister
public class HomeFragment extends BaseFragment implements View.OnClickListener, QuickBetWindow.DismissCallback {
    /**
     * Maps a tab index to the right edge of that tab in px, measured from the start of the strip.
     * The map is static, so it is shared by every instance. buildTabs clears and refills it each
     * time the strip is rebuilt, and the scroll listeners read it to work out scrollTarget.
     */
    private static HashMap<Integer, Integer> tabOffsetCache = new HashMap<>();// 图标列表缓存
    /**
     * Filled lazily by computeTabOffset with the same running sums as tabOffsetCache. buildTabs
     * clears it whenever tabs are rebuilt, so offsets from an older set of titles are not reused.
     */
    private static HashMap<Integer, Integer> menuOffsetCache = new HashMap<>(); // 菜单列表缓存
    private ImageView arrowIconTwo;
    private Switch switchTwo;
    private View anchorViewTwo;
    private DialogInterface.OnDismissListener dismissListener;
    private TournamentFilterPopup quickFilterPopup;
    private ArrayList<ActivityItem> bannerList;// banner 列表
    private int bannerIndex;// banner列表index
    /**
     * Sum of every tab width from the last buildTabs. The scroll listeners stop moving
     * scrollTarget once the visible right edge comes within scrollMarginPx of this total.
     */
    private int tabTotalWidth;
    /**
     * Set to 10dp in onCreateView. It is the slack subtracted from tabTotalWidth before the scroll
     * listeners give up searching for a next tab edge.
     */
    private int scrollMarginPx; // 滚动边界
    private LinearLayout sportHintContainer;
    private View headerView;
    private boolean filterApplied;
    /**
     * Set to 64dp in onCreateView. getTabScrollOffset multiplies it by how far an index lies past
     * 2 to scroll the sport icon strip.
     */
    private int itemWidthPx;    // 第3~n个赛事类tab尺寸宽度
    /**
     * Set by bindBannerViews, which runs inside the delayed loadHomeMenus. Most public entry
     * points (showCasino, showSports, showPrediction, openSportById, resetHomeSelection) return
     * early until it is true, because the views they touch are bound only then.
     */
    private boolean initialized;
    private MatchFragment matchFragment;// 赛事列表
    private RelativeLayout emptyStateView;
    private SportMenuPopup menuPopup;
    /**
     * resetState clears it, and nextTab advances from tab 0 to tab 1 only while it is still false.
     */
    private boolean manualTabSelected;    // 用户是否手动点过 tab
    private ArrayList<String> tabTitles;
    /**
     * Screen width minus 36dp, set in onCreateView. A tab whose right edge in tabOffsetCache
     * exceeds this value is not fully visible at scroll position 0.
     */
    private int screenOffset;
    private LinearLayout tabRowLeft;
    /**
     * Horizontal position that the tabRowLeft and tabRowRight arrows scroll both tab strips to.
     * bindTopBar seeds it, and the scroll-state listeners replace it after each scroll.
     */
    private int scrollTarget; // 目标滑动距离
    private AppConfig2.SuperLeagueConfig superLeagueInfo;// 顶级联赛标签信息
    private JSONArray followList;
    /**
     * Date filter code passed to PopularTimeFilter.applyFilterCode. The odds filter popup sets it,
     * showSports forces 2, and openSportById forces 0 whenever a category or tournament is given.
     */
    private int filterType;
    private RelativeLayout sportBarLayout;
    /**
     * Market group chosen in the odds filter popup. loadMatches sends it as groupIndex on every
     * tab except my-team, and selectMenu resets it to 0.
     */
    private int filterGroupIndex;
    private int totalMatches;
    /**
     * Market picked in the sportDropdown list. loadMatches sends it as groupIndex only on the
     * my-team tab, and selectMenu resets it to 0 so a new sport starts on its first market.
     */
    private int marketIndex;
    private RelativeLayout stickyHeader;
    /**
     * 0 while the left sort toggle is active (sortType 2), 1 for the right toggle (sortType 3). It
     * starts at 0, so a first tap on the left toggle changes nothing.
     */
    private int sortTypeSelector;
    private LinearLayout tabRowRight;
    private long filterTime;// 自定义筛选时间
    private String searchText;
    private OddsSelectPopup sportDropdown;
    private CasinoFragment casinoFragment;
    private OddsFilterPopup filterPopup;
    private PD_HomeFragment predictionFragment;
    private boolean eFootballSelected;
    private TextView bonusValueThree;
    private TextView bonusValueFour;
    /**
     * Built once in onCreateView with callback TopShowCountDownTime. The list scroll listener
     * attaches it to a delayed message so that method runs a second after scrolling stops.
     */
    private Bundle callbackBundle;
    private TextView bonusHintThree;
    private long lastScrollTime;// 滚动时间
    private TextView bonusHintFour;
    private LinearLayout countdownLayout;
    private View sportMapAnchor;
    private Banner bannerView;
    private AlphaAnimation fadeAnimation;
    private LinearLayout filterToggleLeft;
    private CustomView tipButton;
    private TextView filterTextLeft;
    private HorizontalScrollView menuScrollView;
    private ImageView filterIconLeft;
    private LinearLayout sportMenuContainer;
    private String tournamentId;
    private ImageView filterArrowLeft;
    private ImageView menuIcon;
    private String sportCategoryId;
    private LinearLayout filterToggleRight;
    private CustomHorizontalScrollView groupScrollView;
    private ArrayList<Integer> levelBreaks;
    private ImageView filterArrowRight;
    private LinearLayout tabContainer;
    private DownloadPdfDialog pdfDialog;
    private TextView filterTextRight;
    private RelativeLayout sportMenuAnchor;
    private HomeWebFragment webFragment;
    private ImageView filterIconRight;
    private LinearLayout categoryRow;
    private LinearLayout sportMenuRowTwo;
    private LinearLayout leftCategoryRow;
    private TextView sportLabelTwo;
    /**
     * switchTwo's listener acts only while this is false. switchOne's listener writes it back to
     * false after every change.
     */
    private boolean suppressSwitchEvent;
    private TextView tabLeftText;
    private ImageView sportArrowIcon;
    private TextView tabRightText;
    private LinearLayout sportMenuRow;
    private LinearLayout bonusLayout;
    private LinearLayout rightCategoryRow;
    private Switch switchOne;
    private LinearLayout bonusRowOne;
    private TextView tabLeftTextTwo;
    private View anchorView;
    private LinearLayout bonusRowTwo;
    private TextView tabRightTextTwo;
    private CustomHorizontalScrollView topScrollView;
    private LinearLayout bonusRowThree;
    private TextView bonusHintTwo;
    private AvatarDialog avatarDialog;
    private LinearLayout filterRow;
    private TextView bonusHintOne;
    private String confId;
    private RelativeLayout overlayLayout;
    private TextView bonusValueOne;
    private LinearLayout secondPanel;
    private TextView bonusValueTwo;
    private TextView sportLabel;
    private TextView bonusLabelA;
    private TextView bonusLabelB;
    private View dropdownView;
    private View tabBarView;
    private View topBarView;
    private TextView sportHintText;
    /**
     * ApiHandleBonus refreshes the bonus bar only in mode 0. resetState moves a logged-out user
     * from mode 5 back to 0 and the match list.
     */
    private int pageMode = 0;// 页面状态
    private boolean menuVisible = false;
    /**
     * Holds one icon view per homeMenus entry, in the same order, so the index of an icon equals
     * its index in homeMenus and selectedIndex addresses both.
     */
    private ArrayList<SportMenu> sportMenus = new ArrayList<>();// 体育首行赛程图标持有队列
    /**
     * Index into homeMenus, not homeMenuList. ApiHandleGetCountryList moves it to the sr:sport:1
     * entry, and every query reads homeMenus.get(selectedIndex).getSid() to pick the sport.
     */
    private int selectedIndex = 1;
    /**
     * Copy of the country's menu with QuickBet entries removed. It drives the icon strip and
     * loadMatches, while homeMenuList (with spacer entries) drives the popup, so handlers map
     * between the two by sid, not by index.
     */
    private ArrayList<AppConfig2.MenuItem2> homeMenus = new ArrayList<>();// 首页导航菜单
    private ArrayList<MenuTab> menuTabs = new ArrayList<>();
    private ArrayList<MenuTab> menuTabsTwo = new ArrayList<>();
    private int currentTabIndex = 0;
    /**
     * Tab index to estimated width in px for menuTabs. computeTabOffset and the scroll logic sum
     * these values, so they must match the current tabTitles.
     */
    private HashMap<Integer, Integer> menuWidths = new HashMap<>();
    private HashMap<Integer, Integer> menuWidthsTwo = new HashMap<>();
    /**
     * Shared by sportDropdown and filterPopup. onDataLoaded refills it from the market groups of
     * the first load after a sport change.
     */
    private ArrayList<String> dropdownItems = new ArrayList<>();// 赛制筛选列表
    private float maxOdds = 1000.0F;// 赔率上限
    private float minOdds = 1.0F;//   赔率下限
    /**
     * Sent as sortType in every query. The sort toggles switch it between 2 and 3.
     */
    private int sortType = 2;
    private int myTeamsSortType = 1;
    private LuckyDraw luckyDraw = null;
    /**
     * onDataLoaded refills the market lists only when selectedIndex differs from this value.
     * Starting at -1 makes the first successful load fill them.
     */
    private int loadedSelectedIndex = -1;    // 最后一次成功加载的体育 tab 索引
    /**
     * The country's menu list itself, with a spacer entry inserted at each level change by
     * loadHomeMenus. SportMenuPopup shows it, and the view tags of popup taps index into it.
     */
    private ArrayList<AppConfig2.MenuItem2> homeMenuList = new ArrayList<>();

    /**
     * Click handler for AvatarDialog, which ApiHandleConfigUtils shows when the deposit bonus
     * status is 1. The picture opens the first-bonus page with confId; the close image only
     * dismisses.
     */
    OnClickListener bonusDialogClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar_view: // the dialog's picture: its Yes
                    // confId comes from the last ApiHandleConfigUtils reply, so this link needs
                    // that reply to have arrived.
                    WebNavigator.openPageByPath(getActivity(), String.format(MelnofenApi.webHostUrl + "/activity/firstBonus.html?confId=%s", confId));
                    if (avatarDialog != null) {
                        avatarDialog.dismiss();
                    }
                    break;
                case R.id.image_view:
                    if (avatarDialog != null) {
                        avatarDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tag of the FragmentNavigator group that onCreateView creates under R.id.hoster. The casino,
     * prediction and match fragments join this group through webFragment's group info.
     */
    private final String groupTag = "HomeFragment_Group1";
    /**
     * Uptime of the last accepted tap on sportHintText; taps less than 1000 ms later are ignored.
     */
    private long lastMftClickTime = 0L;

    /**
     * Buttons of DownloadPdfDialog. Close and the left button dismiss it; the right button
     * validates the choices and requests the PDF, and the dialog stays open until
     * DownloadSuccessTip dismisses it.
     */
    private OnClickListener downloadPdfClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_close) {
                pdfDialog.dismiss();
            } else if (v.getId() == R.id.download_act_left) {
                pdfDialog.dismiss();
            } else if (v.getId() == R.id.download_act_right) {
                org.json.JSONObject params = new org.json.JSONObject();
                // applyFilterCode fills beginTime, endTime and popular from the chosen period and
                // filterTime. Keys it leaves out fall back to empty strings and false.
                PopularTimeFilter.applyFilterCode(params, pdfDialog.getPeriodIndex(), filterTime);
                String start = params.has("beginTime") ? params.optString("beginTime") : "";
                String end = params.has("endTime") ? params.optString("endTime") : "";
                boolean isPopular = params.has("popular") ? params.optBoolean("popular") : false;
                // Both a sport and a tournament must be chosen; otherwise only a toast is shown
                // and nothing is requested.
                if (CommonUtils.isNullOrEmpty(pdfDialog.getSelectedSportId()) || CommonUtils.isNullOrEmpty(pdfDialog.getSelectedTournamentId())) {
                    ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.please_select_sport_and_tournment));
                } else {
                    // The reply, with the PDF bytes, arrives in ApiDownloadPdfFile.
                    MelnofenApi.downloadPrintList(messageHandler, pdfDialog.getSelectedSportId(), pdfDialog.getSelectedTournamentId(), start, end, isPopular, pdfDialog.getSelectedMatchCount(), "ApiDownloadPdfFile");
                }
            }
        }
    };

    /**
     * Callback from MatchFragment after each query. Both outcomes re-enable the tabs that
     * selectTab disabled while loading; on success it also refreshes market lists and the my-team
     * hint.
     */
    private MatchFragment.MatchDataCallback matchDataCallback = new MatchFragment.MatchDataCallback() {
        @Override
        public void onLoadFailed() {
            // Both strips are walked with menuTabs' size, which is why menuTabsTwo must hold at
            // least as many tabs.
            for (int index = 0; index < menuTabs.size(); index++) {
                menuTabs.get(index).setEnabled(true);
                menuTabsTwo.get(index).setEnabled(true);
            }
        }

        @Override
        public void onDataLoaded(MatchDataResult result) {
            if (result == null) return;

            for (int index = 0; index < menuTabs.size(); index++) {
                menuTabs.get(index).setEnabled(true);
                menuTabsTwo.get(index).setEnabled(true);
            }
            // totalMatches keeps the count from the most recent reply.
            totalMatches = result.total;
            // Lists of 3 matches or fewer always jump to the top. Longer lists jump only when the
            // request came from the sticky header (filterApplied) and MatchFragment has finished
            // loading, and that path also clears isRefreshing.
            if (result.total <= 3) {
                matchFragment.matchListView.setSelection(0);
            } else {
                if (filterApplied && !matchFragment.isLoading) {
                    matchFragment.matchListView.setSelection(0);
                    matchFragment.isRefreshing = false;
                }
            }

            // 提取返回的赛制列表并更新下拉框
            ArrayList<OutcomeGroup> categoryGroups = result.marketGroupMenus;
            // Market names are refilled only when the reply has groups and the sport changed since
            // the last fill, so picking a market or a tab on the same sport keeps the user's
            // dropdown choice.
            if (categoryGroups != null && categoryGroups.size() > 0 && loadedSelectedIndex != selectedIndex) {
                dropdownItems.clear();
                for (OutcomeGroup group : result.marketGroupMenus) {
                    dropdownItems.add(group.name);
                }
                sportDropdown.setItems(dropdownItems);

                // Both labels go back to the first market in plain type, matching the position-0
                // styling in itemClickListener.
                sportLabelTwo.setText(dropdownItems.get(0));
                sportLabel.setText(dropdownItems.get(0));
                sportLabelTwo.setTypeface(Typeface.DEFAULT);
                sportLabel.setTypeface(Typeface.DEFAULT);
                filterPopup.setItems(dropdownItems);
                loadedSelectedIndex = selectedIndex;
            }

            // On the my-team tab an empty reply shows sportHintContainer, and for the sr:sport:1
            // sport it also opens the MFT dialog. Any results hide the hint.
            if (tabTitles.get(currentTabIndex).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team))) {
                if (result.total <= 0) {
                    if (homeMenus.get(selectedIndex).getSid().equals("sr:sport:1")) {
                        showMftDialog();
                    }
                    sportHintContainer.setVisibility(View.VISIBLE);
                } else {
                    sportHintContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Dismiss listener for the MFT dialog. When the dialog reports a change it reloads the current
     * tab with loading enabled.
     */
    QuickBetWindow.DismissCallback quickBetCallback = new QuickBetWindow.DismissCallback() {
        @Override
        public void onDismissed(boolean refreshNeeded) {
            if (refreshNeeded) {
                selectTab(currentTabIndex, true);
            }
        }
    };

    // 赛制筛选弹窗确认
    OddsFilterPopup.OnFilterConfirmListener filterCallback = new OddsFilterPopup.OnFilterConfirmListener() {
        // Stores the popup's choices, turns the odds text into bounds and a MatchFragment filter
        // mode, builds one summary label for both filter buttons, then reloads the current tab.
        @Override
        public void onConfirm(int dateType, long customDate, String oddsRange, int marketIndex) {
            filterType = dateType;
            filterTime = customDate;
            filterGroupIndex = marketIndex;
            // "<x" means at most x: for "<1.5", minOdds 1.0, maxOdds 1.5 and mode 1. ">x" gives x
            // up to 1000 in the same mode.
            if (oddsRange.startsWith("<")) {
                minOdds = 1.0F;
                maxOdds = Float.parseFloat(oddsRange.substring(1));
                matchFragment.setFilterParams(1, minOdds, maxOdds, 0.0F);
            } else if (oddsRange.startsWith(">")) {
                minOdds = Float.parseFloat(oddsRange.substring(1));
                maxOdds = 1000.0F;
                matchFragment.setFilterParams(1, minOdds, maxOdds, 0.0F);
            } else if (oddsRange.equals(MyApp.appInstance.getResources().getString(R.string.all_ods))) {
                minOdds = 0.0F;
                maxOdds = 1000.0F;
                matchFragment.setFilterParams(0, 0.0F, 0.0F, 0.0F);
            } else {
                minOdds = 0.0F;
                maxOdds = 1000.0F;
                matchFragment.setFilterParams(2, minOdds, maxOdds, maxOdds);
            }

            // The label starts as the follow_rule text and stays there when nothing is chosen.
            // That lets the check further down decide between the default and active tint.
            String label = MyApp.appInstance.getResources().getString(R.string.follow_rule);
            switch (dateType) {
                case 0:
                    break;
                case 1:
                    label = MyApp.appInstance.getResources().getString(R.string.tomorrow);
                    break;
                case 2:
                    label = MyApp.appInstance.getResources().getString(R.string.all_factres);
                    break;
                default:
                    // A custom date shows as day and month with a trailing comma, for example
                    // 05/03, for a date on the fifth of March.
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM,");
                    Calendar.getInstance();
                    label = df.format(new Date(customDate));
                    break;
            }
            // A specific odds choice is appended with a comma. With dateType 1 and "<1.5" the
            // label becomes the tomorrow text followed directly by "<1.5,".
            if (!oddsRange.equals(MyApp.appInstance.getResources().getString(R.string.all_ods))) {
                if (label.equals(MyApp.appInstance.getResources().getString(R.string.follow_rule)))
                    label = oddsRange + ",";
                else
                    label = label + oddsRange + ",";
            }
            // Market index 0 counts as no market choice. Only indexes 1 up to size-1 add the
            // market name, either alone or after the date and odds parts.
            if (marketIndex > 0 && marketIndex < dropdownItems.size()) {
                if (label.equals(MyApp.appInstance.getResources().getString(R.string.follow_rule)))
                    label = dropdownItems.get(marketIndex);
                else
                    label = label + dropdownItems.get(marketIndex);
            }
            // A label still equal to follow_rule means no filter is active, so the plain tint is
            // applied; anything else gets the active tint.
            if (label.equals(MyApp.appInstance.getResources().getString(R.string.follow_rule))) {
                setFilterTintDefault(false);
            } else {
                setFilterTintActive(false);
            }
            filterTextLeft.setText(label);
            filterTextRight.setText(label);
            loadMatches(currentTabIndex);
        }
    };

    /**
     * Handles a pick in sportDropdown: styles both labels, stores the market as marketIndex,
     * closes the list and reloads the current tab.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first market is shown in plain type and any other in bold, so a non-default
            // market stands out.
            if (position == 0) {
                sportLabelTwo.setTypeface(Typeface.DEFAULT);
                sportLabel.setTypeface(Typeface.DEFAULT);
            } else {
                sportLabelTwo.setTypeface(Typeface.DEFAULT_BOLD);
                sportLabel.setTypeface(Typeface.DEFAULT_BOLD);
            }

            marketIndex = position;
            sportLabelTwo.setText(dropdownItems.get(position));
            sportLabel.setText(dropdownItems.get(position));
            sportDropdown.setSelectedIndex(position);
            if (sportDropdown != null) {
                sportDropdown.dismiss();
            }
            // When the sticky header is showing, filterApplied makes onDataLoaded scroll the new
            // list back to the top.
            if (stickyHeader.getVisibility() == View.VISIBLE) {
                filterApplied = true;
            }
            loadMatches(currentTabIndex);
        }
    };

    /**
     * Shared by the SportMenuPopup entries, its close control, the menu icon and the casino
     * section's popup. For entries, the view tag is an index into homeMenuList.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first tap creates the popup here; once it exists, any tap dismisses it before
            // the branches below run.
            if (menuPopup != null) {
                menuPopup.dismiss();
            } else {
                menuPopup = new SportMenuPopup(getActivity(), homeMenuList, tabClickListener);
            }
            // menuIcon and iv_close_menu skip the entry handling and only re-scroll the icon strip
            // at the end of this method.
            if (v.getId() != R.id.menuIcon && v.getId() != R.id.iv_close_menu) {
                eFootballSelected = false;
                int index = (int) v.getTag();
                // Taps on an out-of-range index or on an entry with an empty sid do nothing.
                if (homeMenuList == null || homeMenuList.size() <= index || CommonUtils.isNullOrEmpty(homeMenuList.get(index).getSid()))
                    return;
                String sportId = homeMenuList.get(index).getSid();
                // Each tap is logged as homeClickTop with the sid, when buildLogParams returns
                // parameters.
                org.json.JSONObject params = CommonUtils.buildLogParams(sportId, "homeClickTop");
                if (params != null) recordAction(params);
                // BYML needs a logged-in user and hides the sport bar and category anchor. The
                // popup index is mapped to homeMenus by sid, and selection changes only if the
                // entry was not already selected.
                if (sportId.equals("BYML")) {
                    if (!UserUtils.isLogin()) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    sportBarLayout.setVisibility(View.GONE);
                    sportMenuAnchor.setVisibility(View.GONE);
                    for (int idx = 0; idx < homeMenus.size(); idx++) {
                        if (homeMenus.get(idx).getSid().equals(sportId)) {
                            // Only one popup entry is marked selected: all flags are cleared, then
                            // the tapped one is set.
                            boolean selected = homeMenuList.get(index).isSelect();
                            if (!selected) {
                                for (AppConfig2.MenuItem2 item : homeMenuList) {
                                    item.setSelect(false);
                                }
                                homeMenuList.get(index).setSelect(!selected);
                                menuPopup.refresh();
                                menuVisible = false;
                                selectedIndex = idx;
                                selectMenu(selectedIndex, true);
                            }
                            return;
                        }
                    }
                    return;
                }
                // E-Football hides the sport bar but keeps the category anchor. It rebuilds both
                // strips without the league tabs, selects the sport without loading, and then
                // loads tab 1.
                if (sportId.equals("E-Football")) {
                    eFootballSelected = true;
                    sportBarLayout.setVisibility(View.GONE);
                    sportMenuAnchor.setVisibility(View.VISIBLE);
                    menuIcon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.popup_arrow));
                    menuVisible = false;
                    boolean selected = homeMenuList.get(index).isSelect();
                    if (!selected) {
                        for (AppConfig2.MenuItem2 item : homeMenuList) {
                            item.setSelect(false);
                        }
                        homeMenuList.get(index).setSelect(!selected);
                        menuPopup.refresh();
                        // Tapping the E-Football entry while it is already selected changes
                        // nothing and leaves through the final return.
                        for (int idx = 0; idx < homeMenus.size(); idx++) {
                            if (homeMenus.get(idx).getSid().equals(sportId)) {
                                selectedIndex = idx;
                                menuVisible = false;
                                currentTabIndex = 1;
                                buildCategoryTabs(false);
                                refreshMenuTabs(false, false);
                                if (currentTabIndex == 0) {
                                    currentTabIndex = 1;
                                }
                                selectMenu(selectedIndex, false);
                                selectTab(currentTabIndex, true);
                                return;
                            }
                        }
                        return;
                    }
                } else if (!sportId.startsWith("sr:sport")) {
                    menuIcon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.popup_arrow));
                    menuVisible = false;
                    // FreeBet goes by sid; most later branches go by substrings of the target URL,
                    // and some of those tests are case-sensitive while others lowercase the URL
                    // first.
                    if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getSid()) && homeMenuList.get(index).getSid().equals("FreeBet")) {
                        WebNavigator.openPageByPath(getActivity(), "/activity/FreeBet.html");
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getSid()) && homeMenuList.get(index).getSid().equals("CrazySaturday")) {

                        // A logged-out tap stores the time and a logged-in tap stores a per-user
                        // flag. rebuildSportMenus reads both to decide between a badge and a dot,
                        // hence the rebuild right after.
                        if (!UserUtils.isLogin()) {
                            PrefsUtil.putLong("CrazySaturdayUnLoginClick", System.currentTimeMillis());
                        } else if (UserUtils.getUserInfo() != null) {
                            PrefsUtil.putBoolean("CrazySaturdayLoginClick" + UserUtils.getUserInfo().userId, true);
                        }

                        // A configured target URL wins; otherwise the lucky wheel page opens.
                        if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl())) {
                            DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenuList.get(index).getTargetUrl(), homeMenuList.get(index).getName(), homeMenuList.get(index).isCheckLogin());
                        } else
                            WebNavigator.openPageByPath(getActivity(), "/activity/luckyWheel.html");

                        rebuildSportMenus();
                        menuPopup.refresh();
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().contains("promotions")) {
                        pageMode = 3;
                        DeepLinkHandler.openTitledUrl(getActivity(), "/promotions.html", "Promotions");
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().contains("casino")) {
                        pageMode = 11;
                        casinoFragment.showCurrentFragment();
                        casinoFragment.reloadCasino();
                        bonusLayout.setVisibility(View.GONE);
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().contains("gift")) {
                        if (!UserUtils.isLogin()) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            return;
                        }
                        startActivity(new Intent(getActivity(), GiftsActivityNew.class));
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().toLowerCase().contains("melnofen://pcode")) {
                        if (!UserUtils.isLogin()) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        Intent intent = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                        intent.putExtra("from", "DIALOG_FROM_PROMOCODE");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.appInstance.startActivity(intent);
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().toLowerCase().contains("melnofen://print")) {
                        if (pdfDialog == null) {
                            pdfDialog = DownloadPdfDialog.newInstance();
                        }
                        pdfDialog.setExternalClickListener(downloadPdfClickListener);
                        if (getActivity() != null) {
                            pdfDialog.show(getActivity().getSupportFragmentManager(), pdfDialog.getClass().getName());
                        }
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().toLowerCase().contains("prediction")) {
                        pageMode = 12;
                        predictionFragment.showCurrentFragment();
                        bonusLayout.setVisibility(View.GONE);
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getTargetUrl()) && homeMenuList.get(index).getTargetUrl().contains("results")) {
                        DeepLinkHandler.openTitledUrl(getActivity(), "/resultSearch.html", "Results");
                    } else if (!CommonUtils.isNullOrEmpty(homeMenuList.get(index).getSid()) && homeMenuList.get(index).getSid().equals("Lucky Refund")) {
                        DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenuList.get(index).getTargetUrl(), homeMenuList.get(index).getName(), true);
                    } else {
                        DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenuList.get(index).getTargetUrl(), homeMenuList.get(index).getName(), homeMenuList.get(index).isCheckLogin());
                    }
                    // After any non-sport entry the current tab is redrawn without a new query,
                    // restoring its highlight and the filter rows.
                    selectTab(currentTabIndex, false);
                } else {
                    // Real sport entries show the sport bar and, if not already selected, switch
                    // sport, rebuild the strips and load tab 1. The sr:sport:1 sport also gets the
                    // league tabs.
                    sportBarLayout.setVisibility(View.VISIBLE);
                    sportMenuAnchor.setVisibility(View.VISIBLE);
                    boolean selected = homeMenuList.get(index).isSelect();
                    if (!selected) {
                        for (AppConfig2.MenuItem2 item : homeMenuList) {
                            item.setSelect(false);
                        }
                        homeMenuList.get(index).setSelect(!selected);
                        if (menuPopup != null)
                            menuPopup.refresh();
                        for (int idx = 0; idx < homeMenus.size(); idx++) {
                            if (homeMenus.get(idx).getSid().equals(sportId)) {
                                selectedIndex = idx;
                                currentTabIndex = 1;
                                menuVisible = false;
                                // buildTabs returns true only when the top bar is not yet
                                // inflated, so selection stops there.
                                if (sportId.equals("sr:sport:1")) {
                                    buildCategoryTabs(true);
                                    if (buildTabs(true)) return;
                                } else {
                                    buildCategoryTabs(false);
                                    if (buildTabs(false)) return;
                                }
                                selectMenu(selectedIndex, false);
                                selectTab(currentTabIndex, true);
                                return;
                            }
                        }
                    }
                }
                return;
            }
            // The close and menu-icon path scrolls the icon strip back to the selected sport.
            menuVisible = false;
            if (getTabScrollOffset(selectedIndex) >= 0)
                menuScrollView.smoothScrollTo(getTabScrollOffset(selectedIndex), menuScrollView.getScrollY());
        }
    };

    /**
     * A third of the screen width. computeTabOffset leaves the tab strip at 0 for the first two
     * tabs while their left edge is below this width.
     */
    private final int thirdScreenWidth = DeviceUtils.getScreenWidth() / 3;
    /**
     * computeTabOffset decrements it on each failure and logs once it reaches 0, so the first four
     * failures are silent and the fifth and every later one are logged.
     */
    private int logRetryCount = 5;// 记录重试次数

    // 列表滚动监听
    MatchListView2021.MatchScrollListener matchListListener = new MatchListView2021.MatchScrollListener() {

        @Override
        public void onScrollStateChanged2(RecyclerView view, int state) {
            switch (state) {
                case RecyclerView.SCROLL_STATE_SETTLING:
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // TopShowCountDownTime fades countdownLayout only if more than 1000 ms have
                    // passed since this timestamp.
                    lastScrollTime = System.currentTimeMillis();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    try {
                        // Past the 30th item countdownLayout appears; its click jumps the list
                        // back to the top.
                        if (((XLinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition() > 30) {
                            countdownLayout.setVisibility(View.VISIBLE);
                        }
                        // A second after the list settles, the message runs TopShowCountDownTime,
                        // which starts the fade unless scrolling resumed.
                        Message msg = new Message();
                        msg.setData(callbackBundle);
                        messageHandler.sendMessageDelayed(msg, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled2(MatchListView2021 view, int dx, int dy, int scrollX, int scrollY) {

            // Position -1 means no item is laid out yet, so nothing is adjusted.
            int firstVisibleItem = view.getFirstVisiblePosition();
            if (firstVisibleItem == -1) return;
            int topY = view.getAdapter().getHeaderLayout().getTop();
            ViewGroup recyclerView = view.getRecyclerView();
            // Pull-to-refresh is enabled only while the list cannot scroll further up, so it does
            // not fire in mid-list.
            if (recyclerView != null) {
                if (!recyclerView.canScrollVertically(-1)) {
                    matchFragment.getRefreshLayout().setEnabled(true);
                } else {
                    matchFragment.getRefreshLayout().setEnabled(false);
                }
            }
            // Once the header has moved more than 144dp above the top while the first item is
            // still 0, the overlay appears. The sticky header appears too unless E-Football is
            // selected, and neither appears for BYML.
            if (topY < -CommonUtils.dpToPx(MyApp.appInstance, 144)) {
                if (firstVisibleItem == 0 && selectedIndex < homeMenus.size() && homeMenus.get(selectedIndex) != null
                        && !homeMenus.get(selectedIndex).getSid().equals("BYML")) {
                    if (!eFootballSelected)
                        stickyHeader.setVisibility(View.VISIBLE);
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            } else if (firstVisibleItem == 0) {
                filterApplied = false;
                stickyHeader.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Rebuilds menuTabs from tabTitles, then highlights currentTabIndex and loads it when asked.
     * Nothing happens while the top bar is not inflated.
     */
    private void refreshMenuTabs(boolean showing, boolean selected) {
        if (buildTabs(showing)) return;
        selectTab(currentTabIndex, selected);
    }

    /**
     * Rebuilds menuTabs in the top bar from tabTitles, with estimated widths. It returns true only
     * when tabContainer is missing, and callers treat true as "stop". With init false it clamps
     * currentTabIndex to the last tab.
     */
    private boolean buildTabs(boolean init) {
        menuTabs.clear();
        // menuTabs is already empty when this returns early; callers stop, so selectTab never runs
        // on the empty strip.
        if (tabContainer == null) return true;
        tabContainer.removeAllViews();
        menuWidths.clear();
        menuOffsetCache.clear();
        tabOffsetCache.clear();

        int totalWidth = 0;
        // Widths and tabOffsetCache are filled in title order, so the keys of tabOffsetCache run 0
        // to size-1 like the tab indexes.
        for (int index = 0; index < tabTitles.size(); index++) {
            MenuTab tab = new MenuTab(getContext());
            tab.setName(tabTitles.get(index));
            if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.epl32))) {
                tab.loadIcon(MelnofenApi.epl32IconUrl, true, CommonUtils.dpToPx(MyApp.appInstance, 16), CommonUtils.dpToPx(MyApp.appInstance, 16));
            }
            tab.setTag(index);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    manualTabSelected = true;
                    int clickedIndex = (int) v.getTag();
                    logEvent(String.format("Home_%s", tabTitles.get(clickedIndex)));
                    selectTab(clickedIndex, true);
                }
            });
            if (index == 0)
                tab.showBadge();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Width estimate in dp: 7 per character plus 34 for tab 0 or 23 for the rest. Titles
            // of 3 and 5 characters give 55dp and 58dp, so tabOffsetCache holds the px values of
            // 55dp and 113dp.
            int tabWidth = CommonUtils.dpToPx(MyApp.appInstance, tabTitles.get(index).length() * 7 + (index == 0 ? 34 : 23));
            totalWidth += tabWidth;
            tabOffsetCache.put(index, totalWidth);
            menuWidths.put((Integer) tab.getTag(), tabWidth);
            tabContainer.addView(tab, params);
            menuTabs.add(tab);
        }
        tabTotalWidth = totalWidth;
        // Logs the current tab name, or Home_Highlights when the index is past the end, before any
        // clamping.
        if (currentTabIndex < tabTitles.size())
            logEvent(String.format("Home_%s", tabTitles.get(currentTabIndex)));
        else logEvent("Home_Highlights");
        // A shorter title list, for example after the league tabs are dropped, pulls
        // currentTabIndex back to the last tab.
        if (!init && currentTabIndex > tabTitles.size() - 1)
            currentTabIndex = tabTitles.size() - 1;
        return false;
    }

    /**
     * Inflated once and reused, so bindBannerViews and MatchFragment's bottom view refer to the
     * same instance.
     */
    private View getHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_header_top_bar, null);
        }
        return headerView;
    }

    /**
     * Inflated once; its views are bound here, and bindTopBar reads more of them later.
     * ApiHandleGetCountryList calls this before loadHomeMenus runs, so topBarView is set when
     * bindTopBar needs it.
     */
    private View getTopBarView() {
        if (topBarView == null) {
            topBarView = LayoutInflater.from(getContext()).inflate(R.layout.topbar, null);
            sportMenuAnchor = topBarView.findViewById(R.id.layoutLeftTop);
            groupScrollView = topBarView.findViewById(R.id.groupScrollView);
            groupScrollView.setHandler(messageHandler);
            tabContainer = topBarView.findViewById(R.id.tabContainer);
            filterToggleLeft = topBarView.findViewById(R.id.filterToggleLeft);
            filterToggleLeft.setOnClickListener(this);
            filterArrowLeft = topBarView.findViewById(R.id.filterArrowLeft);
            filterTextLeft = topBarView.findViewById(R.id.filterTextLeft);
            filterIconLeft = topBarView.findViewById(R.id.filterIconLeft);
            leftCategoryRow = topBarView.findViewById(R.id.leftCategoryRow);
            tabLeftText = topBarView.findViewById(R.id.tabLeftText);
            tabLeftText.setOnClickListener(this);
            tabRightText = topBarView.findViewById(R.id.tabRightText);
            tabRightText.setOnClickListener(this);
            sportMenuRow = topBarView.findViewById(R.id.sportMenuRow);
            sportLabelTwo = topBarView.findViewById(R.id.sportLabelTwo);
        }

        return topBarView;
    }

    /**
     * Called from onCreate before any view exists. The replies go to ApiHandleConfigUtils,
     * ApiHandleConfigUtilsNewBonusExist and ApiHandlegetGetBetslipBonus.
     */
    private void registerApiHandlers() {
        MelnofenApi.getCollectRegisterStatus(messageHandler, "ApiHandleConfigUtils");
        MelnofenApi.getBonusNewStatus(messageHandler, "ApiHandleConfigUtilsNewBonusExist");
        MelnofenApi.getBetslipBonus(messageHandler, "ApiHandlegetGetBetslipBonus");
    }

    /**
     * The width and height query parameters size the dialog; a missing value is passed as an empty
     * string.
     */
    private void showWebDialog(String url, Map<String, String> paramsMap) {
        if (getActivity() != null) {
            String width = paramsMap.get("width");
            String height = paramsMap.get("height");
            WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(url, CommonUtils.isNullOrEmpty(width) ? "" : width, CommonUtils.isNullOrEmpty(height) ? "" : height);
            fragment.showIfNotAdded(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * The first three icons need no scroll; from index 3 on, the strip scrolls one icon width per
     * extra index, for example index 5 gives 3 * itemWidthPx.
     */
    private int getTabScrollOffset(int index) {
        return (index > 2) ? (itemWidthPx * (index - 2)) : 0;
    }

    /**
     * Returns half the left edge of tab index, which both tab strips scroll to. Widths 150, 174
     * and 200 px with index 2 give a left edge of 324 and a result of 162.
     */
    private int computeTabOffset(int index) {
        if (menuWidths == null || menuWidths.size() <= 0) return 0;
        try {
            int offset;
            // The cached right edge of tab index-1 is the left edge of tab index. On a miss the
            // loop computes the same value and caches every running sum.
            Integer cachedValue = menuOffsetCache.get(index - 1);
            if (cachedValue != null) {
                offset = cachedValue;
            } else {
                offset = 0;
                int currentOffset = 0;
                for (int idx = 0; idx < menuWidths.size(); idx++) {
                    currentOffset += menuWidths.get(idx);
                    if (idx < index) offset = currentOffset;
                    menuOffsetCache.put(idx, currentOffset);
                }
            }
            // For tab 0 or 1, a left edge under a third of the screen snaps to 0. With widths 150
            // and 174 on a 1080 px screen, tab 1's edge of 150 is below 360 and gives 0.
            if (index < 2 && offset < thirdScreenWidth) offset = 0;
            return offset / 2;
        } catch (Exception exception) {
            // Failures return offset 0, so the strips stay put.
            if (--logRetryCount <= 0) {
                logRetryCount = 0;
                CommonUtils.logError(exception, 209);
            }
            return 0;
        }
    }

    /**
     * Inflated once. MatchFragment uses it as the empty view, and as the header on tab 0 of
     * sr:sport:1. Its dropdownLayout opens the PDF dialog and filterToggleOne selects tab 1.
     */
    private View getDropdownView() {
        if (dropdownView == null) {
            dropdownView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_view, null);
            LinearLayout dropdownLayout = dropdownView.findViewById(R.id.dropdownLayout);
            dropdownLayout.setOnClickListener(this);
            LinearLayout filterToggleOne = dropdownView.findViewById(R.id.filterToggleOne);
            filterToggleOne.setOnClickListener(this);
        }
        return dropdownView;
    }

    // 赛事分类 tab 标题
    private void buildCategoryTabs(boolean preOnly) {
        // Rebuilds tabTitles and the sticky strip menuTabsTwo. The first three titles are fixed,
        // so index 2 is always the tournaments tab that selectTab treats specially. Callers follow
        // with buildTabs so menuTabs matches the new titles.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.clear();
        tabTitles.add(MyApp.appInstance.getResources().getString(R.string.home_top));
        tabTitles.add(MyApp.appInstance.getResources().getString(R.string.can_bet_today));
        tabTitles.add(MyApp.appInstance.getResources().getString(R.string.home_tournaments));

        // League tabs are added only when preOnly is true. Server flags in superLeagueInfo
        // override the CountryManager defaults once HandleUpdateSuperPremier has run.
        if (preOnly) {
            if (superLeagueInfo == null) {
                if (CountryManager.hasPremierLeague()) {
                    logEvent("England_Premier_League_Show");
                    tabTitles.add(MyApp.appInstance.getResources().getString(R.string.epl32));
                }
                if (CountryManager.hasSuperLeague()) {
                    logEvent("Top_Super_League_Show");
                    tabTitles.add(MyApp.appInstance.getResources().getString(R.string.super_cup));
                }
            } else {
                if (superLeagueInfo.isExistPremierLeague()) {
                    logEvent("England_Premier_League_Show");
                    tabTitles.add(MyApp.appInstance.getResources().getString(R.string.epl32));
                }
                if (superLeagueInfo.isExistSuperLeague()) {
                    logEvent("Top_Super_League_Show");
                    tabTitles.add(MyApp.appInstance.getResources().getString(R.string.super_cup));
                }
            }
        }

        // A logged-in user with followed teams gets my-team at index 3, before any league tabs;
        // otherwise it is last. Logged out with no leagues the order is top, today, tournaments,
        // my-team.
        if (UserUtils.isLogin() && followList != null && followList.size() > 0) {
            tabTitles.add(3, MyApp.appInstance.getResources().getString(R.string.home_my_team));
        } else {
            tabTitles.add(tabTitles.size(), MyApp.appInstance.getResources().getString(R.string.home_my_team));
        }
        // menuWidthsTwo is overwritten per index but not cleared, so keys from a longer earlier
        // list can remain.
        menuTabsTwo.clear();
        filterRow.removeAllViews();
        for (int index = 0; index < tabTitles.size(); index++) {
            MenuTab tab = new MenuTab(getContext());
            tab.setName(tabTitles.get(index));
            if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.epl32))) {
                tab.loadIcon(MelnofenApi.epl32IconUrl, true, CommonUtils.dpToPx(MyApp.appInstance, 16), CommonUtils.dpToPx(MyApp.appInstance, 16));
            }
            tab.setTag(index);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    manualTabSelected = true;
                    int clickedIndex = (int) v.getTag();
                    selectTab(clickedIndex, true);
                }
            });
            if (index == 0)
                tab.showBadge();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Same estimate as buildTabs but with 36dp and 26dp padding. A 5-character title at
            // index 1 is 61dp here against 58dp in the top bar.
            int tabWidth = CommonUtils.dpToPx(MyApp.appInstance, tabTitles.get(index).length() * 7 + (index == 0 ? 36 : 26));
            menuWidthsTwo.put((Integer) tab.getTag(), tabWidth);
            filterRow.addView(tab, params);
            menuTabsTwo.add(tab);
        }
    }

    /**
     * Reads views from headerView, so getHeaderView must have run first. It binds the icon strip
     * container that rebuildSportMenus needs.
     */
    private void bindBannerViews() {
        bannerView = headerView.findViewById(R.id.banner);
        headerView.findViewById(R.id.iv_back_banner).setOnClickListener(this);
        headerView.findViewById(R.id.iv_forward_banner).setOnClickListener(this);
        sportMapAnchor = headerView.findViewById(R.id.placeholderView);
        menuScrollView = headerView.findViewById(R.id.menuScrollView);
        sportMenuContainer = headerView.findViewById(R.id.sportMenuContainer);
        menuIcon = headerView.findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(this);
        // From here on the public show and open methods stop returning early.
        initialized = true;
    }

    /**
     * Binds the rest of the top bar and seeds scrollTarget. It reads menuWidths, so it must run
     * after buildTabs, which is one reason loadHomeMenus is posted with a delay.
     */
    private void bindTopBar() {
        sportBarLayout = topBarView.findViewById(R.id.sportBarLayout);
        tabRowLeft = topBarView.findViewById(R.id.tabRowLeft);
        tabRowLeft.setOnClickListener(this);
        categoryRow = topBarView.findViewById(R.id.bar);
        categoryRow.setOnClickListener(this);
        sportArrowIcon = topBarView.findViewById(R.id.sportArrowIcon);
        switchOne = topBarView.findViewById(R.id.switchOne);
        // Both collapse switches start checked to match MatchFragment's default collapse state.
        switchOne.setChecked(true);
        switchOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // switchOne.setChecked called from switchTwo lands here and leaves
                // suppressSwitchEvent clear, so switchTwo's listener keeps acting on later
                // toggles.
                matchFragment.setAllGroupsCollapsed(isChecked);
                suppressSwitchEvent = false;
            }
        });
        anchorView = topBarView.findViewById(R.id.item_container);
        int i = 0;
        // tabOffsetCache is static; buildTabs refills it, and here it is filled only while key 0
        // is absent. Entry i is the right edge of tab i, measured from the start of the strip.
        // Example: widths 300, 350 and 350 give 300, 650 and 1000.
        if (tabOffsetCache.get(0) == null) {
            int cumulativeWidth = 0;
            for (int idx = 0; idx < menuWidths.size(); idx++) {
                cumulativeWidth += menuWidths.get(idx);
                tabOffsetCache.put(idx, cumulativeWidth);
            }
        }

        // Finds the first tab edge past the screen: edges 300, 650, 1100 with screenOffset 1000
        // give 100. An edge exactly at 1000 instead targets the next tab's width.
        while (i < menuWidths.size()) {
            if (tabOffsetCache.get(i) > screenOffset) {
                scrollTarget = tabOffsetCache.get(i) - screenOffset;
                break;
            }
            if (tabOffsetCache.get(i) != screenOffset) {
                i++;
                continue;
            }
            if (i < menuWidths.size() - 1)
                scrollTarget = menuWidths.get(i + 1);
            break;
        }
        // Receives the strip's x after a scroll started by the arrow buttons and picks the next
        // tab edge as the new scrollTarget, using the same rule as the seed loop.
        groupScrollView.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(int currentX) {
                // 计算下一个 tab 的滚动位置
                if (screenOffset + currentX <= tabTotalWidth - scrollMarginPx) {
                    for (int idx = 0; idx < menuWidths.size(); idx++) {
                        if (tabOffsetCache.get(idx) > screenOffset + currentX) {
                            scrollTarget = tabOffsetCache.get(idx) - screenOffset;
                            return;
                        }
                        // An edge exactly at the visible right edge moves on by the next tab's
                        // width. Near the last tab the target becomes tabTotalWidth, the end of
                        // the strip.
                        if (tabOffsetCache.get(idx) == screenOffset + currentX) {
                            idx++;
                            if (idx < menuWidths.size() - 1)
                                scrollTarget = menuWidths.get(idx) + currentX;
                            else
                                scrollTarget = tabTotalWidth;
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Used as the my-team list header. The hint's visibility is recomputed on every call, because
     * the sport may have changed since inflation.
     */
    private View getTabBarView() {
        if (tabBarView == null) {
            tabBarView = LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view, null);
            sportHintText = tabBarView.findViewById(R.id.sportHintText);
            sportHintContainer = tabBarView.findViewById(R.id.sportHintContainer);
            sportHintText.setOnClickListener(this);
        }
        // The hint shows only for the sr:sport:1 sport; INVISIBLE keeps its space in the layout.
        if (homeMenus != null && selectedIndex < homeMenus.size() && homeMenus.get(selectedIndex).getSid().equals("sr:sport:1")) {
            sportHintText.setVisibility(View.VISIBLE);
        } else {
            sportHintText.setVisibility(View.INVISIBLE);
        }

        return tabBarView;
    }

    /**
     * Toggles the tournament popup for the current sport. Confirming a tournament stores the ids
     * and loads tab 1.
     */
    private void showTournamentFilter() {
        if (quickFilterPopup == null) {
            quickFilterPopup = new TournamentFilterPopup(getActivity());
            // Tapping tab 2 highlights it without changing currentTabIndex, so dismissing redraws
            // the previous tab's highlight without a reload.
            quickFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectTab(currentTabIndex, false);
                }
            });
            quickFilterPopup.setFilterListener(new TournamentFilterPopup.OnFilterConfirmListener() {
                @Override
                public void onConfirm(String sportId, String tournamentId, String displayName) {
                    HomeFragment.this.tournamentId = tournamentId;
                    sportCategoryId = sportId;
                    HomeFragment.this.currentTabIndex = 1;
                    selectTab(HomeFragment.this.currentTabIndex, true);
                }
            });
        }

        // Previous ids are preselected, and the list is reloaded for the current sport on every
        // open.
        quickFilterPopup.setSelectedIds(sportCategoryId, tournamentId);
        quickFilterPopup.load(homeMenus.get(selectedIndex).getSid());
        if (quickFilterPopup.isShowing()) {
            quickFilterPopup.dismiss();
        } else if (getActivity() != null) {
            quickFilterPopup.showAt(getActivity(), anchorViewTwo);
        }
    }

    /**
     * The reply goes to the static ApiHandleActionRecord.
     */
    private void recordAction(org.json.JSONObject params) {
        MelnofenApi.getActionRecord(params, messageHandler, "ApiHandleActionRecord");
    }

    private void loadHomeMenus() {
        // Without a country menu, homeMenuList keeps its previous contents; the QuickBet filter
        // below runs either way.
        if (CountryManager.getCurrentCountry() != null && CountryManager.getCurrentCountry().getHomeMenuList() != null && CountryManager.getCurrentCountry().getHomeMenuList().size() > 0) {
            homeMenuList = CountryManager.getCurrentCountry().getHomeMenuList();
            // levelBreaks records where the level changes. previousLevel starts at 1, so a list
            // that starts at another level gets a spacer at position 0.
            levelBreaks = new ArrayList<>();
            int previousLevel = 1;
            for (int idx = 0; idx < homeMenuList.size(); idx++) {
                if (previousLevel != homeMenuList.get(idx).getLevel()) {
                    levelBreaks.add(idx);
                    previousLevel = homeMenuList.get(idx).getLevel();
                }
                homeMenuList.get(idx).setRowColumns(5);
            }
            // 不同 level 之间插入分隔项
            for (int idx = 0; idx < levelBreaks.size(); idx++) {
                // Each insertion shifts later positions by one, hence the + idx: levels 1,1,2,2,3
                // give breaks 2 and 4, and spacers land at 2 and 5.
                AppConfig2.MenuItem2 spacingItem = new AppConfig2.MenuItem2();
                spacingItem.setRowColumns(1);
                homeMenuList.add(levelBreaks.get(idx) + idx, spacingItem);
            }
        }
        // 去掉 QuickBet
        for (Iterator<AppConfig2.MenuItem2> iterator = homeMenuList.iterator(); iterator.hasNext(); ) {
            // QuickBet entries are removed here as well, so neither the popup nor the icon strip
            // shows them.
            AppConfig2.MenuItem2 item = iterator.next();
            if (!CommonUtils.isNullOrEmpty(item.getSid()) && item.getSid().equals("QuickBet")) {
                iterator.remove();
            }
        }
        // 计算直播总场数并显示
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class);
        // Sums the live counts, which arrive as numeric strings: {"a":"3","b":"4"} gives 7. The
        // total is saved as CurrentLiveNum and shown on MainActivity's header text.
        if (CountryManager.getSportLiveMatchNum2() != null) {
            int totalLive = 0;
            JSONObject responseData = (JSONObject) CountryManager.getSportLiveMatchNum2();
            for (String key : responseData.keySet()) {
                totalLive += Integer.valueOf(responseData.getString(key));
            }
            PrefsUtil.putInt("CurrentLiveNum", totalLive);
            mainActivity.getHeaderText().setVisibility(View.VISIBLE);
            mainActivity.getHeaderText().setText("" + totalLive);
        }
        // Binding must come before rebuildSportMenus, which returns without building anything
        // while sportMenuContainer is unbound.
        bindTopBar();
        bindBannerViews();

        // Banners and tips come back to ApiHandleTipGroup.
        MelnofenApi.getActivityGroupByPosition("banner,tips", messageHandler, "ApiHandleTipGroup");
        rebuildSportMenus();
        // The first listener handles icon taps in the casino section: the tag is a homeMenus
        // index, and a tap on the Casino icon is ignored.
        casinoFragment.setSportMenus(homeMenus, homeMenuList, new OnClickListener() {
            @Override
            public void onClick(View v) {
                int sportMenuItemIndex = (int) v.getTag();
                if (homeMenus.get(sportMenuItemIndex).getName().equalsIgnoreCase("Casino")) return;
                matchFragment.showCurrentFragment();
                selectMenu(sportMenuItemIndex, true);
            }
        }, new OnClickListener() {
            // Popup taps from the casino section move the icon highlight from casino to the
            // Football icon by name, show the match list and then run tabClickListener.
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.menuIcon) {
                    if (menuPopup != null) {
                        menuPopup.dismiss();
                    }
                } else {
                    for (int idx = 0; idx < sportMenus.size(); idx++) {
                        if (sportMenus.get(idx).getMenuName().equalsIgnoreCase("casino"))
                            sportMenus.get(idx).unselect();
                        else if (sportMenus.get(idx).getMenuName().equalsIgnoreCase("Football"))
                            sportMenus.get(idx).select();
                    }
                    matchFragment.showCurrentFragment();
                    tabClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Green text and active arrows on both filter buttons; showImg picks which of the two active
     * icon sets is used.
     */
    private void setFilterTintActive(Boolean showImg) {
        filterTextLeft.setTextColor(0xFF10A310);
        filterArrowLeft.setImageDrawable(getResources().getDrawable(R.mipmap.bg_dropdown_activity_inactive));
        filterTextRight.setTextColor(0xFF10A310);
        filterArrowRight.setImageDrawable(getResources().getDrawable(R.mipmap.bg_dropdown_activity_inactive));
        if (showImg) {
            filterIconLeft.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_active));
            filterIconRight.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_active));
        } else {
            filterIconLeft.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_active));
            filterIconRight.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_active));
        }
    }

    /**
     * Undoes setFilterTintActive with the same showImg choice between icon sets.
     */
    private void setFilterTintDefault(Boolean showImg) {
        filterTextLeft.setTextColor(0xFF292A33);
        filterArrowLeft.setImageDrawable(getResources().getDrawable(R.mipmap.bg_dropdown_activity));
        filterTextRight.setTextColor(0xFF292A33);
        filterArrowRight.setImageDrawable(getResources().getDrawable(R.mipmap.bg_dropdown_activity));
        if (showImg) {
            filterIconLeft.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_default));
            filterIconRight.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_default));
        } else {
            filterIconLeft.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_default));
            filterIconRight.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_default));
        }
    }

    /**
     * Selects homeMenus[index]. Non-sport entries open their page and return without changing
     * selectedIndex; sport entries are committed and highlighted, and the current tab is reloaded
     * when load is true.
     */
    private void selectMenu(int index, boolean load) {
        eFootballSelected = false;
        // BYML without login opens the login screen and stops before anything changes.
        if (homeMenus.get(index).getSid().equals("BYML")) {
            if (!UserUtils.isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            sportBarLayout.setVisibility(View.GONE);
            sportMenuAnchor.setVisibility(View.GONE);
        } else if (homeMenus.get(index).getSid().equals("E-Football")) {
            eFootballSelected = true;
            sportBarLayout.setVisibility(View.GONE);
            sportMenuAnchor.setVisibility(View.VISIBLE);
        } else {
            org.json.JSONObject params = CommonUtils.buildLogParams(homeMenus.get(index).getSid(), "homeClickTop");
            if (params != null) recordAction(params);
            // Same dispatch as the popup path in tabClickListener, but every URL test here
            // lowercases the URL and the gift test comes after prediction.
            if (!homeMenus.get(index).getSid().startsWith("sr:sport")) {
                if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getSid()) && homeMenus.get(index).getSid().equals("FreeBet")) {
                    if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl())) {
                        DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenus.get(index).getTargetUrl(), homeMenus.get(index).getName(), homeMenus.get(index).isCheckLogin());
                    } else
                        WebNavigator.openPageByPath(getActivity(), "/activity/FreeBet.html");
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getSid()) && homeMenus.get(index).getSid().equals("CrazySaturday")) {

                    if (!UserUtils.isLogin()) {
                        PrefsUtil.putLong("CrazySaturdayUnLoginClick", System.currentTimeMillis());
                    } else if (UserUtils.getUserInfo() != null) {
                        PrefsUtil.putBoolean("CrazySaturdayLoginClick" + UserUtils.getUserInfo().userId, true);
                    }

                    if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl())) {
                        DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenus.get(index).getTargetUrl(), homeMenus.get(index).getName(), homeMenus.get(index).isCheckLogin());
                    } else
                        WebNavigator.openPageByPath(getActivity(), "/activity/luckyWheel.html");

                    rebuildSportMenus();
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("promotions")) {
                    pageMode = 3;
                    DeepLinkHandler.openTitledUrl(getActivity(), "/promotions.html", "Promotions");
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("casino")) {
                    pageMode = 11;
                    casinoFragment.showCurrentFragment();
                    casinoFragment.reloadCasino();
                    bonusLayout.setVisibility(View.GONE);
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("melnofen://pcode")) {
                    if (!UserUtils.isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                    intent.putExtra("from", "DIALOG_FROM_PROMOCODE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.appInstance.startActivity(intent);
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("melnofen://print")) {
                    if (pdfDialog == null) {
                        pdfDialog = DownloadPdfDialog.newInstance();
                    }
                    pdfDialog.setExternalClickListener(downloadPdfClickListener);
                    if (getActivity() != null) {
                        pdfDialog.show(getActivity().getSupportFragmentManager(), pdfDialog.getClass().getName());
                    }
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("prediction")) {
                    pageMode = 12;
                    predictionFragment.showCurrentFragment();
                    bonusLayout.setVisibility(View.GONE);
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("gift")) {
                    if (!UserUtils.isLogin()) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(getActivity(), GiftsActivityNew.class));
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getTargetUrl()) && homeMenus.get(index).getTargetUrl().toLowerCase().contains("results")) {
                    DeepLinkHandler.openTitledUrl(getActivity(), "/resultSearch.html", "Results");
                } else if (!CommonUtils.isNullOrEmpty(homeMenus.get(index).getSid()) && homeMenus.get(index).getSid().equals("Lucky Refund")) {
                    DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenus.get(index).getTargetUrl(), homeMenus.get(index).getName(), true);
                } else {
                    DeepLinkHandler.openUrlWithLoginCheck(getActivity(), homeMenus.get(index).getTargetUrl(), homeMenus.get(index).getName(), homeMenus.get(index).isCheckLogin());
                }
                return;
            }
            sportBarLayout.setVisibility(View.VISIBLE);
            sportMenuAnchor.setVisibility(View.VISIBLE);
        }

        // Only BYML, E-Football and sr:sport entries reach this point.
        selectedIndex = index;
        // Popup flags are synced by sid because homeMenuList indexes differ from homeMenus
        // indexes.
        for (AppConfig2.MenuItem2 item : homeMenuList) {
            if (!CommonUtils.isNullOrEmpty(item.getSid()) && item.getSid().equals(homeMenus.get(selectedIndex).getSid())) {
                item.setSelect(true);
                continue;
            }
            item.setSelect(false);
        }
        // The index goes straight into sportMenus, which is built in homeMenus order.
        for (int idx = 0; idx < sportMenus.size(); idx++) {
            if (index != idx)
                sportMenus.get(idx).unselect();
        }
        if (index < sportMenus.size())
            sportMenus.get(index).select();
        if (getTabScrollOffset(index) >= 0)
            menuScrollView.smoothScrollTo(getTabScrollOffset(index), menuScrollView.getScrollY());
        // Markets differ per sport, so both market choices start again at the first one.
        filterGroupIndex = 0;
        marketIndex = 0;
        if (load)
            loadMatches(currentTabIndex);
    }

    // 点击赛事分类 tab
    private void selectTab(int index, boolean load) {
        // Highlights tab index in both strips, adjusts the row layout, scrolls the strips and
        // loads when asked. When another tab is picked, the league tab goes back to its small
        // icon; the selected league tab gets the larger 20dp icon further down.
        if (!tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.epl32))) {
            for (int idx = 0; idx < tabTitles.size(); idx++) {
                if (tabTitles.get(idx).equals(MyApp.appInstance.getResources().getString(R.string.epl32))) {
                    menuTabsTwo.get(idx).loadIcon(MelnofenApi.epl32IconUrl, true, CommonUtils.dpToPx(MyApp.appInstance, 16), CommonUtils.dpToPx(MyApp.appInstance, 16));
                    menuTabs.get(idx).loadIcon(MelnofenApi.epl32IconUrl, true, CommonUtils.dpToPx(MyApp.appInstance, 16), CommonUtils.dpToPx(MyApp.appInstance, 16));
                }
            }
        }
        org.json.JSONObject params = CommonUtils.buildLogParams(tabTitles.get(index), "homeClickMiddle");
        if (params != null) recordAction(params);

        // Index 2 is the tournaments tab; it opens the tournament popup and returns without
        // changing currentTabIndex or loading.
        if (index == 2) {
            overlayLayout.setVisibility(View.GONE);
            for (int idx = 0; idx < menuTabs.size(); idx++) {
                if (index == idx) {
                    menuTabsTwo.get(idx).setActive(true);
                } else menuTabsTwo.get(idx).setActive(false);
            }
            showTournamentFilter();
            return;
        } else if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team))) {
            if (!UserUtils.isLogin()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
        } else if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.epl32))) {
            logEvent("England_Premier_League_Click");
            menuTabsTwo.get(index).loadIcon(MelnofenApi.epl40IconUrl, false, CommonUtils.dpToPx(MyApp.appInstance, 20), CommonUtils.dpToPx(MyApp.appInstance, 20));
            menuTabs.get(index).loadIcon(MelnofenApi.epl40IconUrl, false, CommonUtils.dpToPx(MyApp.appInstance, 20), CommonUtils.dpToPx(MyApp.appInstance, 20));
        } else if (tabTitles.get(index).startsWith("Top")) {
            logEvent("Top_Super_League_Click");
        }

        // currentTabIndex changes only after the tournaments check and the login check have
        // passed.
        currentTabIndex = index;
        // With the sticky header showing, a load clears the list and shows loading at once;
        // otherwise the list is cleared when the next refresh arrives.
        if (stickyHeader.getVisibility() == View.VISIBLE) {
            filterApplied = true;
            if (load) {
                matchFragment.clearAndShowLoading();
            } else {
                matchFragment.setClearOnRefresh(true);
            }
        } else {
            filterApplied = false;
            matchFragment.enableClearOnRefresh();
        }
        // Tabs are disabled during a load and re-enabled by matchDataCallback, which blocks
        // repeated taps while a query is running.
        for (int idx = 0; idx < menuTabs.size(); idx++) {
            if (load) {
                menuTabs.get(idx).setEnabled(false);
                menuTabsTwo.get(idx).setEnabled(false);
            }
            if (index == idx) {
                menuTabs.get(idx).setActive(true);
                menuTabsTwo.get(idx).setActive(true);
            } else {
                menuTabs.get(idx).setActive(false);
                menuTabsTwo.get(idx).setActive(false);
            }
        }
        // The top strip jumps and the sticky strip animates to the same offset, so both stay
        // aligned.
        int targetOffset = computeTabOffset(index);

        topScrollView.scrollTo(targetOffset, topScrollView.getScrollY());
        groupScrollView.smoothScrollTo(targetOffset, groupScrollView.getScrollY());
        // My-team shows the sort and collapse rows and hides the filter buttons; other tabs do the
        // reverse. categoryRow is bound only in bindTopBar, which runs after the first selectTab,
        // hence its null checks.
        if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team))) {
            leftCategoryRow.setVisibility(View.GONE);
            rightCategoryRow.setVisibility(View.GONE);
            sportMenuRowTwo.setVisibility(View.VISIBLE);
            sportMenuRow.setVisibility(View.VISIBLE);
            filterToggleLeft.setVisibility(View.GONE);
            filterToggleRight.setVisibility(View.GONE);
            secondPanel.setVisibility(View.VISIBLE);
            if (categoryRow != null)
                categoryRow.setVisibility(View.VISIBLE);
        } else {
            sportMenuRow.setVisibility(View.GONE);
            sportMenuRowTwo.setVisibility(View.GONE);
            leftCategoryRow.setVisibility(View.VISIBLE);
            rightCategoryRow.setVisibility(View.VISIBLE);
            sportMenuRowTwo.setVisibility(View.GONE);
            sportMenuRow.setVisibility(View.GONE);
            filterToggleLeft.setVisibility(View.VISIBLE);
            filterToggleRight.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.GONE);
            if (categoryRow != null)
                categoryRow.setVisibility(View.GONE);
        }

        if (load) {
            loadMatches(index);
        }
    }

    // 展示 MFT 对话框
    private void showMftDialog() {
        // Opens the MFT dialog; quickBetCallback reloads the tab if the dialog reports a change.
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        MFTDialogFragment dialogFragment = MFTDialogFragment.newInstance();
        dialogFragment.setDismissListener(quickBetCallback);
        dialogFragment.show(fragmentTransaction, "MFTDialogFragment");
    }

    // 组装参数并请求比赛列表
    private void loadMatches(int index) {
        // Chooses the list header before querying: the dropdown view on tab 0 of sr:sport:1, the
        // my-team bar on the my-team tab outside BYML, and no header otherwise.
        if (homeMenus.get(selectedIndex).getSid().equals("sr:sport:1") && currentTabIndex == 0) {
            matchFragment.removeFooterView();
            matchFragment.removeBottomView();
            matchFragment.setHeaderView(getDropdownView(), true, manualTabSelected);
        } else if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team)) && !homeMenus.get(selectedIndex).getSid().equals("BYML")) {
            matchFragment.removeFooterView();
            matchFragment.removeBottomView();
            matchFragment.setMyTeamsHeader(getTabBarView());
            matchFragment.setFilterParams(0, minOdds, maxOdds, maxOdds);
        } else {
            matchFragment.removeFooterView();
            matchFragment.removeBottomView();
            matchFragment.setHeaderView(null, false, manualTabSelected);
        }
        // Defaults first, then tab overrides, then sport overrides; later puts replace earlier
        // ones. If a put fails, the keys added so far are still sent.
        org.json.JSONObject iniParams = new org.json.JSONObject();
        try {
            iniParams.put("highLight", false);
            iniParams.put("myTeams", false);
            iniParams.put("isBetsMayLike", false);

            // The my-team tab uses the dropdown market; other tabs use the filter popup's group.
            if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team))) {
                iniParams.put("groupIndex", marketIndex);
            } else {
                iniParams.put("groupIndex", filterGroupIndex);
            }
            iniParams.put("timeZone", CommonUtils.getTimeZoneOffset());
            iniParams.put("page", 1);
            iniParams.put("pageSize", 20);
            iniParams.put("sortType", sortType);
            iniParams.put("minOdds", minOdds);
            iniParams.put("maxOdds", maxOdds);
            iniParams.put("sportCategoryId", sportCategoryId);
            iniParams.put("tournamentId", tournamentId);
            // Fixed request constants for the match list: producer 3, position 17, page 1 of 20.
            iniParams.put("producer", 3);
            iniParams.put("position", 17);
            iniParams.put("searchCount", true);
            iniParams.put("showMarket", true);

            // Index 2 gets no time window from the filter.
            if (index != 2) {
                PopularTimeFilter.applyFilterCode(iniParams, filterType, filterTime);
            }

            // Tab overrides run after the defaults. My-team clears the time window and keeps the
            // sortType of its sort toggles (2 by tournament, 3 by time).
            if (index == 0) {
                iniParams.put("highLight", true);
            } else if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team))) {
                iniParams.put("myTeams", true);
                iniParams.put("beginTime", "");
                iniParams.put("endTime", "");
            } else if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.epl32))) {
                iniParams.put("tournamentId", CountryManager.getPremierLeagueId2());
            } else if (tabTitles.get(index).equals(MyApp.appInstance.getResources().getString(R.string.super_cup))) {
                iniParams.put("tournamentId", CountryManager.getSuperLeagueIds2());
            }

            // BYML and E-Football come last, so their cleared time window and flags win over the
            // tab settings; E-Football also replaces the category filter and queries the
            // sr:sport:1 sport.
            if (homeMenus.get(selectedIndex).getSid().equals("BYML")) {
                iniParams.put("isBetsMayLike", true);
                iniParams.put("highLight", false);
                iniParams.put("myTeams", false);
                iniParams.put("beginTime", "");
                iniParams.put("endTime", "");
            } else if (homeMenus.get(selectedIndex).getSid().equals("E-Football")) {
                iniParams.put("excludedCategoryIds", (Object) new ArrayList());
                iniParams.put("sportCategoryId", "sr:category:1033,sr:category:2246,sr:category:2123");
                iniParams.put("beginTime", "");
                iniParams.put("endTime", "");
                iniParams.put("sportId", "sr:sport:1");
            } else
                iniParams.put("sportId", homeMenus.get(selectedIndex).getSid());
        } catch (Exception ignored) {
        }
        // MatchFragment runs the query and reports back through matchDataCallback.
        matchFragment.applyQuery(iniParams);
    }

    /**
     * On a reply with arg1 1 the bytes are kept, and storage write permission is requested with
     * code 8.
     */
    public void ApiDownloadPdfFile(Message msg) {
        if (msg.arg1 == 1) {
            byte[] pdfData = (byte[]) msg.obj;
            PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, int resultCode, String permission) {
                    // Once granted, the bytes are posted through messageHandler to
                    // DownloadSavePDF.
                    if (requestCode == 8 && resultCode == 1) {
                        Message saveMsg = new Message();
                        saveMsg.obj = pdfData;
                        Bundle bundle = new Bundle();
                        bundle.putString("callback", "DownloadSavePDF");
                        saveMsg.setData(bundle);
                        messageHandler.sendMessage(saveMsg);
                    }
                }
            });
        }
    }

    /**
     * Stores the lucky draw and prepares its rules. The bonus bar is redrawn only on the sports
     * page; onDismissed and applyDialogListener reuse the stored luckyDraw.
     */
    public void ApiHandleBonus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.data instanceof LuckyDraw) {
                luckyDraw = (LuckyDraw) response.data;
                luckyDraw.initRules();
                if (pageMode == 0) {
                    CommonUtils.updateBetSlipView(bonusLayout, bonusRowOne, bonusRowTwo, bonusRowThree, bonusValueOne, bonusValueTwo, bonusHintOne, bonusHintTwo, bonusLabelA, bonusLabelB, bonusValueThree, bonusValueFour, bonusHintThree, bonusHintFour, luckyDraw);
                }
            }
        }
    }

    /**
     * Stores the deposit bonus settings, posts event 77 and, when status is 1, shows AvatarDialog.
     * The dialog is created once, so a later reply keeps the first image.
     */
    public void ApiHandleConfigUtils(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.data instanceof JSONObject) {
                JSONObject responseData = (JSONObject) response.data;
                int rate = responseData.getInteger("rate");
                int status = responseData.getInteger("status");
                int min = responseData.getInteger("min");
                int max = responseData.getInteger("max");
                String imgUrl = responseData.getString("img");
                confId = responseData.getString("confId");
                BonusConfig.setShowDepositBonusAdd(status == 1);
                BonusConfig.setDepositBonusAddValue(rate);
                BonusConfig.setDepositMinBonus(min);
                BonusConfig.setDepositMaxBonus(max);
                // Posted after BonusConfig is updated, so receivers read the new values.
                Message event = new Message();
                event.what = 77;
                EventBusHelper.sendEvent(event);

                if (status == 1 && getActivity() != null) {
                    if (avatarDialog == null) {
                        avatarDialog = new AvatarDialog(getActivity(), bonusDialogClickListener, imgUrl);
                    }
                    if (!avatarDialog.isShowing())
                        avatarDialog.show();
                }
            }
        }
    }

    /**
     * The reply is a list of two entries, each with type 0 for sport or another value for casino,
     * plus isExist. Event 79 is posted only if either flag changed; with both false before, a
     * sport entry with isExist 1 flips one flag and posts it.
     */
    public void ApiHandleConfigUtilsNewBonusExist(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.data instanceof ArrayList) {
                JSONObject responseData = (JSONObject) ((ArrayList) response.data).get(0);

                boolean oldSport = BonusConfig.isNewSportBonusExisted();
                boolean oldCasino = BonusConfig.isNewCasinoBonusExisted();

                int type = responseData.getInteger("type");
                int isExist = responseData.getInteger("isExist");
                if (type == 0) {
                    BonusConfig.setNewSportBonusExisted(isExist == 1);
                } else {
                    BonusConfig.setNewCasinoBonusExisted(isExist == 1);
                }

                JSONObject responseData2 = (JSONObject) ((ArrayList) response.data).get(1);

                int type2 = responseData2.getInteger("type");
                int isExist2 = responseData2.getInteger("isExist");
                if (type2 == 0) {
                    BonusConfig.setNewSportBonusExisted(isExist2 == 1);
                } else {
                    BonusConfig.setNewCasinoBonusExisted(isExist2 == 1);
                }

                boolean newSport = BonusConfig.isNewSportBonusExisted();
                boolean newCasino = BonusConfig.isNewCasinoBonusExisted();

                if (newSport != oldSport || newCasino != oldCasino) {
                    Message message = new Message();
                    message.what = 79;
                    EventBusHelper.sendEvent(message);
                }
            }
        }
    }

    // 获取主页导航
    public void ApiHandleGetCountryList(Message msg) {
        // Handles the system info reply that starts everything. On failure emptyStateView is
        // shown, and tv_server_status retries. On success the views are wired into MatchFragment,
        // homeMenus is rebuilt, the popups are made and tab 1 is loaded.
        if (msg.arg1 == 1) {
            emptyStateView.setVisibility(View.GONE);
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof AppConfig2) {
                    CountryManager.saveCountryList((AppConfig2) response.data);
                    // The header is set as MatchFragment's bottom view; the top bar is attached as
                    // its footer and removed again.
                    matchFragment.resetViews();
                    matchFragment.setBottomView(getHeaderView());
                    matchFragment.setFooterView(getTopBarView());
                    matchFragment.removeFooterView();
                    matchFragment.setEmptyView(getDropdownView());
                    matchFragment.setMatchListListener(matchListListener);

                    // Cleared first, so a retry does not duplicate entries.
                    homeMenus.clear();
                    homeMenus.addAll(CountryManager.getCurrentCountry().getHomeMenuList());

                    // 去掉 QuickBet
                    for (Iterator<AppConfig2.MenuItem2> it = homeMenus.iterator(); it.hasNext(); ) {
                        AppConfig2.MenuItem2 menuItem = it.next();
                        if (!CommonUtils.isNullOrEmpty(menuItem.getSid()) && menuItem.getSid().equals("QuickBet")) {
                            it.remove();
                        }
                    }

                    // 默认选中 sr:sport:1
                    for (int i = 0; i < homeMenus.size(); i++) {
                        // If several entries carry sr:sport:1, the last one is selected.
                        String sportId = homeMenus.get(i).getSid();
                        if (!CommonUtils.isNullOrEmpty(sportId) && sportId.equals("sr:sport:1")) {
                            selectedIndex = i;
                        }
                    }

                    // Runs after the synchronous steps below, so buildTabs has filled menuWidths
                    // before bindTopBar reads them.
                    new Handler().postDelayed(() -> loadHomeMenus(), 200);

                    // A new dropdown is made on every reply; filterPopup below is made only once.
                    sportDropdown = new OddsSelectPopup(getContext(), dropdownItems, 0);
                    sportDropdown.setSelectedIndex(0);
                    sportDropdown.setItemClickListener(itemClickListener);
                    sportDropdown.setActionListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sportDropdown.dismiss();
                        }
                    });
                    sportDropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            categoryRow.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_bg_day));
                            secondPanel.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_bg_day));
                            sportArrowIcon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_default));
                            arrowIconTwo.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_default));
                        }
                    });
                    // Both popups share dropdownItems, which onDataLoaded fills later.
                    if (filterPopup == null) {
                        filterPopup = new OddsFilterPopup(getContext(), dropdownItems);
                        filterPopup.setSelectedIndex(0);
                        filterPopup.setActionListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterPopup.dismiss();
                            }
                        });
                        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // On dismiss the tint follows the label: the text "Filters" means
                                // no filter is active.
                                if (filterTextLeft.getText().toString().equalsIgnoreCase("Filters")) {
                                    setFilterTintDefault(false);
                                } else {
                                    setFilterTintActive(false);
                                }
                            }
                        });
                        filterPopup.setFilterListener(filterCallback);
                    }
                    // preOnly true adds the league tabs; refreshMenuTabs(true, true) selects the
                    // current tab and runs the first query.
                    buildCategoryTabs(true);
                    refreshMenuTabs(true, true);
                }
            }
        } else {
            // Any reply whose arg1 is not 1 shows the empty state.
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    public void ApiHandleGetRedPacketBaseInfo(Message msg) {
        // Answers a cash bag tap. dbstatus "0" opens the saved cashBag URL in a web dialog, or
        // posts event 20 when none is saved. Another dbstatus opens the target of the banner at
        // bannerIndex.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    String dbStatus = ((JSONObject) response.data).getString("dbstatus");
                    if (!CommonUtils.isNullOrEmpty(dbStatus) && dbStatus.equals("0")) {
                        String url = PrefsUtil.getString2("cashBag", "");
                        if (!CommonUtils.isNullOrEmpty(url)) {
                            showWebDialog(url, CommonUtils.parseQueryParams(url));
                        } else {
                            Message event = new Message();
                            event.what = 20;
                            EventBusHelper.sendEvent(event);
                        }
                    } else if (bannerList != null && bannerList.size() > bannerIndex && !TextUtils.isEmpty(bannerList.get(bannerIndex).getAppTargetUrl())) {
                        DeepLinkHandler.openTitledUrl(getActivity(), bannerList.get(bannerIndex).getAppTargetUrl(), !CommonUtils.isNullOrEmpty(bannerList.get(bannerIndex).getSubject()) ? bannerList.get(bannerIndex).getSubject() : "");
                    }
                }
            } else if (response.result == 30004) {
                // Result 30004 takes the same cash bag path as dbstatus "0".
                String url = PrefsUtil.getString2("cashBag", "");
                if (!CommonUtils.isNullOrEmpty(url)) {
                    showWebDialog(url, CommonUtils.parseQueryParams(url));
                } else {
                    Message event = new Message();
                    event.what = 20;
                    EventBusHelper.sendEvent(event);
                }
            } else if (!CommonUtils.isNullOrEmpty(response.info)) {
                // Other failures show the server's info text in a dialog, or as a toast without an
                // activity.
                if (getActivity() != null) {
                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setMessage(response.info);
                    dialog.show();
                } else {
                    ToastUtil.showMessage(response.info);
                }
            }
        }
    }

    public void ApiHandleTeamList(Message msg) {
        // Followed teams decide where the my-team tab sits, so both strips are rebuilt and the
        // current tab is redrawn without a query.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    followList = ((JSONObject) response.data).getJSONArray("followList");
                    buildCategoryTabs(true);
                    refreshMenuTabs(true, false);
                }
            }
        }
    }

    // 获取 banner 和 tips
    public void ApiHandleTipGroup(Message msg) {
        // Sets up the banner carousel and picks one tip for tipButton. With no banners the
        // carousel is left as it was; with no tips the button is hidden.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof ActivityConfig) {
                    ActivityConfig model = (ActivityConfig) response.data;
                    if (model.getActivitys().getBanner() != null && model.getActivitys().getBanner().size() > 0) {
                        bannerList = model.getActivitys().getBanner();
                        ArrayList<ImageLoadItem> imgList = new ArrayList<>();
                        for (int idx = 0; idx < bannerList.size(); idx++) {
                            ImageLoadItem imageLoadItem = new ImageLoadItem();
                            imageLoadItem.strImgUrl = bannerList.get(idx).getShowUrl();
                            imageLoadItem.isLoadFailed = false;
                            imgList.add(imageLoadItem);
                        }
                        // Rounded 12dp corners, brand-coloured rectangle indicator, and an
                        // automatic loop every 3500 ms.
                        if (imgList.size() > 0) {
                            bannerView.setBannerRound(CommonUtils.dpToPx(MyApp.appInstance, 12));
                            bannerView.setAdapter(new imagesAdapter(imgList, getActivity()));
                            bannerView.setIndicator(new RectangleIndicator(getActivity()));
                            bannerView.setIndicatorSelectedColorRes(R.color.app_color_brand);
                            bannerView.setIndicatorNormalColorRes(R.color.app_color_white_3);
                            bannerView.setIndicatorHeight(CommonUtils.dpToPx(MyApp.appInstance, 2));
                            bannerView.setIndicatorWidth(CommonUtils.dpToPx(MyApp.appInstance, 3), CommonUtils.dpToPx(getActivity(), 12));
                            bannerView.setIndicatorRadius(CommonUtils.dpToPx(MyApp.appInstance, 2));
                            bannerView.setLoopTime(3500);
                            bannerView.isAutoLoop(true);
                            bannerView.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    // A tap on a slide whose image failed to load redraws the
                                    // adapter instead of navigating.
                                    if (data instanceof ImageLoadItem && ((ImageLoadItem) data).isLoadFailed) {
                                        bannerView.getAdapter().notifyDataSetChanged();
                                        return;
                                    }
                                    // bannerIndex is set on accepted taps and follows the shown
                                    // slide. The cash bag response handler reads it to know which
                                    // banner to open.
                                    if (!ClickUtils.isDoubleClick()) {
                                        bannerIndex = position;
                                        logEventWithValue("Home_Banner", "" + position);
                                        // The subject text chooses the action: cash bag asks the
                                        // server when logged in, otherwise it uses the saved
                                        // cashBag URL or event 20; lucky refund needs login;
                                        // anything else opens its target URL.
                                        if (!CommonUtils.isNullOrEmpty(bannerList.get(position).getSubject()) && bannerList.get(position).getSubject().toLowerCase().contains("cash bag")) {
                                            if (UserUtils.isLogin()) {
                                                logEvent("banner_jump_cash_bag");
                                                MelnofenApi.getRedPacketBaseInfo(messageHandler, "ApiHandleGetRedPacketBaseInfo");
                                            } else {
                                                String url = PrefsUtil.getString2("cashBag", "");
                                                if (!CommonUtils.isNullOrEmpty(url)) {
                                                    showWebDialog(url, CommonUtils.parseQueryParams(url));
                                                } else {
                                                    Message eventMsg = new Message();
                                                    eventMsg.what = 20;
                                                    EventBusHelper.sendEvent(eventMsg);
                                                }
                                            }
                                        } else if (!CommonUtils.isNullOrEmpty(bannerList.get(position).getSubject()) && bannerList.get(position).getSubject().toLowerCase().contains("lucky refund")) {
                                            if (UserUtils.isLogin()) {
                                                if (!TextUtils.isEmpty(bannerList.get(position).getAppTargetUrl())) {
                                                    DeepLinkHandler.openTitledUrl(getActivity(), bannerList.get(position).getAppTargetUrl(), !CommonUtils.isNullOrEmpty(bannerList.get(position).getSubject()) ? bannerList.get(position).getSubject() : "");
                                                }
                                            } else {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                            }
                                        } else if (!TextUtils.isEmpty(bannerList.get(position).getAppTargetUrl())) {
                                            DeepLinkHandler.openTitledUrl(getActivity(), bannerList.get(position).getAppTargetUrl(), !CommonUtils.isNullOrEmpty(bannerList.get(position).getSubject()) ? bannerList.get(position).getSubject() : "");
                                        }
                                    }
                                }
                            });
                            // Keeps bannerIndex on the visible slide so the arrows and the cash
                            // bag reply use the current banner.
                            bannerView.addOnPageChangeListener(new OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    bannerIndex = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            bannerView.setDatas(imgList);
                            bannerView.start();
                        }
                    }
                    // pollBuoyActiveList is a stored string of activity ids already used. With
                    // nothing stored the first tip is used.
                    if (model.getActivitys() != null && model.getActivitys().getTips() != null && model.getActivitys().getTips().size() > 0) {
                        ActivityItem selectedItem = null;
                        String activeList = PrefsUtil.getString2("pollBuoyActiveList", "");
                        if (TextUtils.isEmpty(activeList)) {
                            if (model.getActivitys().getTips().size() > 0) {
                                selectedItem = model.getActivitys().getTips().get(0);
                            }
                        } else if (model.getActivitys().getTips().get(0).getActivityId() != 0
                                && (model.getActivitys().getCapsule() == null
                                || model.getActivitys().getCapsule().size() <= 0
                                || model.getActivitys().getCapsule().get(0).getActivityId() != -1)) {
                            // Picks the first tip whose id text does not appear in the stored
                            // string. This applies when the first tip's id is non-zero and there
                            // is no capsule with id -1 first.
                            for (ActivityItem item : model.getActivitys().getTips()) {
                                if (!activeList.contains("" + item.getActivityId())) {
                                    selectedItem = item;
                                    break;
                                }
                            }
                            // When every tip is listed, the stored list is cleared and the
                            // rotation starts again at the first tip.
                            if (selectedItem == null) {
                                PrefsUtil.putString("pollBuoyActiveList", "");
                                selectedItem = model.getActivitys().getTips().get(0);
                            }
                        } else {
                            selectedItem = model.getActivitys().getTips().get(0);
                        }
                        // The tip is kept in the view tag for the tip_button click handler;
                        // without an activity or a tip the button is hidden.
                        tipButton.setVisibility(View.VISIBLE);
                        tipButton.setTag(selectedItem);
                        if (getActivity() != null && selectedItem != null) {
                            Glide.with(getActivity()).load(selectedItem.getShowUrl()).into(tipButton);
                        } else {
                            tipButton.setVisibility(View.GONE);
                        }
                    } else {
                        tipButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void ApiHandlegetGetBetslipBonus(Message msg) {
        // Keys "0" and "1" hold the sport and casino bonus balances. Event 79 is posted only if
        // either changed.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data instanceof JSONObject) {
                    JSONObject responseData = (JSONObject) response.data;
                    double oldSport = BonusConfig.getSportBonusBalance();
                    double oldCasino = BonusConfig.getCasinoBonusBalance();
                    double newSport = responseData.getDouble("0");
                    double newCasino = responseData.getDouble("1");
                    BonusConfig.setSportBonusBalance(newSport);
                    BonusConfig.setCasinoBonusBalance(newCasino);
                    if (oldSport != newSport || oldCasino != newCasino) {
                        Message message = new Message();
                        message.what = 79;
                        EventBusHelper.sendEvent(message);
                    }
                }
            }
        }
    }

    /**
     * Writes the bytes to a new file in the public DCIM directory, named by the current
     * milliseconds plus .pdf. The write runs on a background thread.
     */
    public void DownloadSavePDF(Message msg) {
        byte[] pdfData = (byte[]) msg.obj;
        if (pdfData != null && pdfData.length > 0) {
            File cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".pdf";
            File pdfFile = new File(cacheDir, fileName);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fileOutput = null;
                    BufferedOutputStream bufferedOutput = null;
                    try {
                        fileOutput = new FileOutputStream(pdfFile);
                        bufferedOutput = new BufferedOutputStream(fileOutput);
                        bufferedOutput.write(pdfData);
                        bufferedOutput.flush();
                        // The tip is shown only once the file is written.
                        Message tipMsg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("callback", "DownloadSuccessTip");
                        tipMsg.setData(bundle);
                        messageHandler.sendMessage(tipMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Each stream is closed on its own, so a failure closing one does not skip
                        // the other.
                        try {
                            if (bufferedOutput != null) {
                                bufferedOutput.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (fileOutput != null) {
                                fileOutput.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Runs from messageHandler after the write; it also closes the PDF dialog.
     */
    public void DownloadSuccessTip(Message msg) {
        ToastUtil.showMessage("Download Success!");
        if (pdfDialog != null) {
            pdfDialog.dismiss();
        }
    }

    /**
     * Server league flags replace the CountryManager defaults in buildCategoryTabs, so the league
     * tabs are rebuilt without a new query.
     */
    public void HandleUpdateSuperPremier(Message msg) {
        if (msg.arg1 == 1) {
            superLeagueInfo = (AppConfig2.SuperLeagueConfig) msg.obj;
            buildCategoryTabs(true);
            refreshMenuTabs(true, false);
        }
    }

    /**
     * Called when the quick bet window closes: odds change is broadcast, the stored dialog
     * listener is called with a null dialog, and the bonus bar is redrawn.
     */
    @Override
    public void onDismissed(boolean refreshNeeded) {
        BetSlipManager.broadcastOddsChanged();
        DialogInterface.OnDismissListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss(null);
        }
        CommonUtils.updateBetSlipView(bonusLayout, bonusRowOne, bonusRowTwo, bonusRowThree, bonusValueOne, bonusValueTwo, bonusHintOne, bonusHintTwo, bonusLabelA, bonusLabelB, bonusValueThree, bonusValueFour, bonusHintThree, bonusHintFour, luckyDraw);
    }

    /**
     * The value is kept in searchText, which rebuildSportMenus parses as the CrazySaturday badge
     * count for a logged-in user who has not tapped it yet.
     */
    public void updateLotteryChance(String chance) {
        searchText = chance;
        if (menuPopup != null) {
            menuPopup.highlightSport(chance);
        }
    }

    /**
     * Fires a second after the list settles. It starts the 800 ms fade only if no scroll happened
     * in the last 1000 ms; the fade's end listener hides countdownLayout.
     */
    public void TopShowCountDownTime(Message msg) {
        if (System.currentTimeMillis() - lastScrollTime > 1000) {
            countdownLayout.clearAnimation();
            countdownLayout.setAnimation(fadeAnimation);
            fadeAnimation.reset();
            fadeAnimation.start();
        }
    }

    /**
     * Resets the tab after a user change. It refetches followed teams, leaves the gifts mode when
     * logged out, falls back to the first menu entry or the one after a leading BYML, moves off
     * my-team when logged out, and reloads.
     */
    public void resetState() {
        manualTabSelected = false;
        MelnofenApi.getFollowTeamList(messageHandler, "ApiHandleTeamList");
        if (!UserUtils.isLogin() && pageMode == 5) {
            pageMode = 0;
            matchFragment.showCurrentFragment();
        }
        selectedIndex = 0;
        if (homeMenus.size() > selectedIndex && homeMenus.get(selectedIndex).getSid().equals("BYML"))
            selectedIndex++;
        if (!UserUtils.isLogin() && tabTitles.get(currentTabIndex).equals(MyApp.appInstance.getResources().getString(R.string.home_my_team))) {
            currentTabIndex = 1;
        }
        searchText = "";
        rebuildSportMenus();
        buildCategoryTabs(true);
        refreshMenuTabs(true, true);
    }

    /**
     * Stores the listener that onDismissed calls; failures redrawing the bonus bar are logged with
     * code 203.
     */
    public void applyDialogListener(boolean isExpand, DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        try {
            CommonUtils.updateBetSlipView(bonusLayout, bonusRowOne, bonusRowTwo, bonusRowThree, bonusValueOne, bonusValueTwo, bonusHintOne, bonusHintTwo, bonusLabelA, bonusLabelB, bonusValueThree, bonusValueFour, bonusHintThree, bonusHintFour, luckyDraw);
        } catch (Exception e) {
            CommonUtils.logError(e, 203);
        }
    }

    /**
     * Scrolls the match list to the top, then shows the casino section and reloads it.
     */
    public void showCasino() {
        if (!initialized)
            return;

        matchFragment.matchListView.setSelection(0);
        pageMode = 1;
        casinoFragment.showCurrentFragment();
        if (casinoFragment != null)
            casinoFragment.reloadCasino();
        if (bonusLayout != null)
            bonusLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the sr:sport:1 sport on tab 1 with filterType 2.
     */
    public void showSports() {
        if (!initialized)
            return;

        matchFragment.matchListView.setSelection(0);
        resetHomeSelection();
        filterType = 2;
        for (int idx = 0; idx < homeMenus.size(); idx++) {
            if (homeMenus.get(idx).getSid().equals("sr:sport:1")) {
                selectMenu(idx, false);
                selectTab(1, true);
                break;
            }
        }
    }

    /**
     * Same as showSports but keeps filterType, and it only needs matchFragment to exist.
     */
    public void showSportsTab() {
        if (matchFragment == null)
            return;

        matchFragment.matchListView.setSelection(0);
        resetHomeSelection();
        for (int idx = 0; idx < homeMenus.size(); idx++) {
            if (homeMenus.get(idx).getSid().equals("sr:sport:1")) {
                selectMenu(idx, false);
                selectTab(1, true);
                return;
            }
        }
    }

    /**
     * A positive value limits odds to minOdds up to 100 in mode 1, so 1.5 gives 1.5 to 100. Zero
     * or less keeps the current bounds; either way the sr:sport:1 sport opens.
     */
    public void setOddsFilter(float minOdds) {
        if (!initialized)
            return;

        if (minOdds > 0) {
            this.minOdds = minOdds;
            maxOdds = 100.0F;
            matchFragment.setFilterParams(1, minOdds, 100.0F, 0.0F);
        }
        showSportsTab();
    }

    /**
     * Mode 5 lets resetState send a logged-out user back to the match list.
     */
    public void showGifts() {
        if (!initialized && getActivity() == null)
            return;

        matchFragment.matchListView.setSelection(0);
        pageMode = 5;
        startActivity(new Intent(getActivity(), GiftsActivityNew.class));
    }

    /**
     * Shows the prediction section without reloading it.
     */
    public void showPrediction() {
        if (!initialized)
            return;

        matchFragment.matchListView.setSelection(0);
        pageMode = 12;
        predictionFragment.showCurrentFragment();
    }

    public void showPromotions() {
        pageMode = 3;
        DeepLinkHandler.openTitledUrl(getActivity(), "/promotions.html", "Promotions");
    }

    public void showResults() {
        DeepLinkHandler.openTitledUrl(getActivity(), "/resultSearch.html", "Results");
    }

    /**
     * Opens a sport by sid on tab 1. A category or tournament forces filterType 0, and empty ids
     * keep the previous ones: (sid, 2, "c", null) ends with filterType 0 and the old tournamentId.
     */
    public void openSportById(String sportId, int filterType, String sportCategoryId, String tournamentId) {
        if (matchFragment == null || !initialized)
            return;

        if (!CommonUtils.isNullOrEmpty(sportCategoryId) || !CommonUtils.isNullOrEmpty(tournamentId))
            filterType = 0;

        if (!CommonUtils.isNullOrEmpty(sportCategoryId))
            this.sportCategoryId = sportCategoryId;

        if (!CommonUtils.isNullOrEmpty(tournamentId))
            this.tournamentId = tournamentId;

        this.filterType = filterType;
        matchFragment.matchListView.setSelection(0);
        resetHomeSelection();
        for (int idx = 0; idx < homeMenus.size(); idx++) {
            if (homeMenus.get(idx).getSid().equals(sportId)) {
                selectMenu(idx, false);
                selectTab(1, true);
                return;
            }
        }
    }

    public void openSport(String sportCode) {
        // A null code falls back to the sr:sport:1 sport on tab 1.
        if (sportCode == null) {
            showSportsTab();
            return;
        }

        if (matchFragment == null)
            return;

        matchFragment.matchListView.setSelection(0);
        resetHomeSelection();
        // sr:sport:1 keeps the league tabs and redraws the current tab; other codes drop them.
        if (sportCode.equals("sr:sport:1")) {
            buildCategoryTabs(true);
            refreshMenuTabs(true, false);
        } else {
            if (sportCode.equals("E-Football"))
                eFootballSelected = true;
            buildCategoryTabs(false);
            if (buildTabs(false)) return;
        }

        // An unknown code leaves the rebuilt tabs and selection untouched.
        for (int idx = 0; idx < homeMenus.size(); idx++) {
            if (homeMenus.get(idx).getSid().equals(sportCode)) {
                selectMenu(idx, false);
                selectTab(1, true);
                return;
            }
        }
    }

    // 重置主页选择
    public void resetHomeSelection() {
        // Returns to the match list and highlights the selected sport's icon, without a query.
        if (!initialized)
            return;

        matchFragment.matchListView.setSelection(0);
        pageMode = 0;
        matchFragment.showCurrentFragment();
        for (int idx = 0; idx < sportMenus.size(); idx++) {
            if (idx != selectedIndex)
                sportMenus.get(idx).unselect();
        }
        if (selectedIndex < sportMenus.size())
            sportMenus.get(selectedIndex).select();
    }

    /**
     * Marks MatchFragment for refresh, selects the last sr:sport:1 entry and loads tab 1. Errors
     * are logged with code 431.
     */
    public void resetToSports() {
        try {
            if (matchFragment != null) {
                matchFragment.markRefreshPending();
            }
            for (int index = 0; index < homeMenus.size(); index++) {
                String sportId = homeMenus.get(index).getSid();
                if (!CommonUtils.isNullOrEmpty(sportId) && sportId.equals("sr:sport:1")) {
                    selectedIndex = index;
                }
            }
            currentTabIndex = 1;
            selectMenu(selectedIndex, false);
            selectTab(currentTabIndex, true);
        } catch (Exception e) {
            CommonUtils.logError(e, 431);
        }
    }

    // 用户未手动点击时自动切换到下一个 tab
    public void nextTab() {
        // Moves only from tab 0 to tab 1, and only while the user has not tapped a tab.
        if (manualTabSelected) return;
        if (currentTabIndex < 1) {
            selectTab(++currentTabIndex, true);
        }
    }

    /**
     * Click handler for the views this fragment owns, in the layout, header, top bar and dropdown
     * view.
     */
    @Override
    public void onClick(View view) {
        boolean showBackground = false;
        switch (view.getId()) {
            case R.id.countdownLayout:
                filterApplied = false;
                matchFragment.matchListView.setSelection(0);
                break;
            case R.id.tip_button: {
                ActivityItem item = (ActivityItem) view.getTag();
                // Same cash bag handling as a banner tap, including the server check when logged
                // in.
                if (!CommonUtils.isNullOrEmpty(item.getSubject()) && item.getSubject().toLowerCase().contains("cash bag")) {
                    if (UserUtils.isLogin()) {
                        logEvent("banner_jump_cash_bag");
                        MelnofenApi.getRedPacketBaseInfo(messageHandler, "ApiHandleGetRedPacketBaseInfo");
                        break;
                    }
                    String url = PrefsUtil.getString2("cashBag", "");
                    if (!CommonUtils.isNullOrEmpty(url)) {
                        showWebDialog(url, CommonUtils.parseQueryParams(url));
                        break;
                    }
                    Message msg = new Message();
                    msg.what = 20;
                    EventBusHelper.sendEvent(msg);
                    break;
                }
                if (!TextUtils.isEmpty(item.getAppTargetUrl())) {
                    DeepLinkHandler.openTitledUrl(getActivity(), item.getAppTargetUrl(), !CommonUtils.isNullOrEmpty(item.getSubject()) ? item.getSubject() : "");
                }
                break;
            }
            // menuVisible tracks the popup; tapping the icon again closes it.
            case R.id.menuIcon:
                if (menuPopup == null) {
                    menuPopup = new SportMenuPopup(getActivity(), homeMenuList, tabClickListener);
                }
                if (menuVisible) {
                    menuVisible = false;
                    menuPopup.dismiss();
                    break;
                }
                menuVisible = true;
                menuPopup.refresh();
                if (getActivity() != null)
                    menuPopup.showAt(getActivity(), sportMapAnchor);
                break;
            // Steps back with wrap-around: with 4 banners, index 0 becomes 3, shown as pager item
            // 4. The loop stops while the item changes and then restarts.
            case R.id.iv_back_banner:
                if (bannerList != null) {
                    bannerView.stop();
                    if (bannerList != null && bannerIndex == 0) {
                        bannerIndex = bannerList.size() - 1;
                    } else {
                        bannerIndex--;
                    }
                    // The looping banner's pager position is the slide index + 1.
                    bannerView.setCurrentItem(bannerIndex + 1);
                    bannerView.start();
                }
                break;
            // Steps forward, wrapping from the last banner to 0.
            case R.id.iv_forward_banner:
                if (bannerList != null) {
                    bannerView.stop();
                    if (bannerIndex == bannerList.size() - 1) {
                        bannerIndex = 0;
                    } else {
                        bannerIndex++;
                    }
                    bannerView.setCurrentItem(bannerIndex + 1);
                    bannerView.start();
                }
                break;
            case R.id.filterToggleOne:
                selectTab(1, true);
                break;
            // A second tap closes the popup. The popup's dimmed background is used unless a
            // logged-in user is on a tab titled highlights in any letter case.
            case R.id.filterToggleLeft:
                if (filterPopup.isShowing()) {
                    filterIconLeft.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_default));
                    filterPopup.dismiss();
                    break;
                }
                filterIconLeft.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_default));
                if (!UserUtils.isLogin() || !tabTitles.get(currentTabIndex).toLowerCase().equals("highlights")) {
                    showBackground = true;
                }
                if (getActivity() != null)
                    filterPopup.showAt(getActivity(), anchorView, showBackground);
                setFilterTintActive(true);
                break;
            case R.id.filterToggleRight:
                if (filterPopup.isShowing()) {
                    filterIconRight.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.icon_filter_default));
                    filterPopup.dismiss();
                    break;
                }
                if (!UserUtils.isLogin() || !tabTitles.get(currentTabIndex).toLowerCase().equals("highlights")) {
                    showBackground = true;
                }
                if (getActivity() != null)
                    filterPopup.showAt(getActivity(), anchorViewTwo, showBackground);
                setFilterTintActive(true);
                break;
            // The dropdown view's button opens the PDF dialog.
            case R.id.dropdownLayout:
                if (pdfDialog == null) {
                    pdfDialog = DownloadPdfDialog.newInstance();
                }
                pdfDialog.setExternalClickListener(downloadPdfClickListener);
                if (getActivity() != null) {
                    pdfDialog.show(getActivity().getSupportFragmentManager(), pdfDialog.getClass().getName());
                }
                break;
            // Both arrows scroll both strips to scrollTarget. startScrollCheck pairs with each
            // scroll so the strips' listeners can set the next target from the resulting x.
            case R.id.tabRowRight:
                topScrollView.smoothScrollTo(scrollTarget, topScrollView.getScrollY());
                topScrollView.startScrollCheck();
                groupScrollView.smoothScrollTo(scrollTarget, groupScrollView.getScrollY());
                groupScrollView.startScrollCheck();
                break;
            case R.id.tabRowLeft:
                groupScrollView.smoothScrollTo(scrollTarget, groupScrollView.getScrollY());
                groupScrollView.startScrollCheck();
                topScrollView.smoothScrollTo(scrollTarget, topScrollView.getScrollY());
                topScrollView.startScrollCheck();
                break;
            // Does nothing until ApiHandleGetCountryList has created sportDropdown.
            case R.id.bar:
                if (sportDropdown == null)
                    return;
                sportArrowIcon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_default));
                categoryRow.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_bg_night));
                if (getActivity() != null)
                    sportDropdown.showAt(getActivity(), anchorView);
                break;
            case R.id.secondPanel:
                secondPanel.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_bg_night));
                arrowIconTwo.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.filter_icon_default));
                if (getActivity() != null)
                    sportDropdown.showAt(getActivity(), anchorViewTwo);
                break;
            // Retries the system info request after a failure.
            case R.id.tv_server_status:
                DataCache.loadSystemInfo(messageHandler, "ApiHandleGetCountryList");
                break;
            // Uses uptime so clock changes do not affect the 1000 ms guard.
            case R.id.sportHintText: {
                long currentClickTime = SystemClock.uptimeMillis();
                // 防抖动
                if (currentClickTime - lastMftClickTime > 1000) {
                    lastMftClickTime = currentClickTime;
                    FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                    MFTDialogFragment dialogFragment = MFTDialogFragment.newInstance();
                    dialogFragment.setDismissListener(quickBetCallback);
                    dialogFragment.show(fragmentTransaction, "MFTDialogFragment");
                }
                break;
            }
            case R.id.tabRightText:
            case R.id.tabRightTextTwo:
                // The right toggle sends sortType 3 and the left one sortType 2; tapping the
                // active one does nothing.
                if (sortTypeSelector != 1) {
                    tabLeftText.setBackground(null);
                    tabLeftTextTwo.setBackground(null);
                    tabRightText.setBackground(getResources().getDrawable(R.drawable.toggle_right_bg));
                    tabRightTextTwo.setBackground(getResources().getDrawable(R.drawable.toggle_right_bg));
                    sortType = 3;
                    sortTypeSelector = 1;
                    loadMatches(currentTabIndex);
                }
                break;
            case R.id.tabLeftText:
            case R.id.tabLeftTextTwo:
                if (sortTypeSelector != 0) {
                    tabRightText.setBackground(null);
                    tabRightTextTwo.setBackground(null);
                    tabLeftText.setBackground(getResources().getDrawable(R.drawable.toggle_right_bg));
                    tabLeftTextTwo.setBackground(getResources().getDrawable(R.drawable.toggle_right_bg));
                    sortType = 2;
                    sortTypeSelector = 0;
                    // Only the switch to sortType 2 removes MatchFragment's footer before the
                    // query.
                    matchFragment.removeFooterView();
                    loadMatches(currentTabIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests bonus settings and balances as soon as the fragment is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerApiHandlers();
    }

    /**
     * Binds this fragment's own views, creates the child fragments, and starts the system info and
     * followed team requests. Their replies build the rest of the page.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Tags the handler with this class's name.
        messageHandler.setTag(getClass().getName());
        scrollMarginPx = CommonUtils.dpToPx(MyApp.appInstance, 10);

        tipButton = view.findViewById(R.id.tip_button);
        tipButton.setOnClickListener(this);
        stickyHeader = view.findViewById(R.id.stickyHeader);
        tabRowRight = view.findViewById(R.id.tabRowRight);
        tabRowRight.setOnClickListener(this);
        topScrollView = view.findViewById(R.id.topScrollView);
        topScrollView.setHandler(messageHandler);
        filterRow = view.findViewById(R.id.filterRow);
        overlayLayout = view.findViewById(R.id.overlayLayout);
        secondPanel = view.findViewById(R.id.secondPanel);
        secondPanel.setOnClickListener(this);
        sportLabel = view.findViewById(R.id.sportLabel);
        arrowIconTwo = view.findViewById(R.id.arrowIconTwo);
        filterToggleRight = view.findViewById(R.id.filterToggleRight);
        filterToggleRight.setOnClickListener(this);
        filterArrowRight = view.findViewById(R.id.filterArrowRight);
        filterTextRight = view.findViewById(R.id.filterTextRight);
        filterIconRight = view.findViewById(R.id.filterIconRight);
        anchorViewTwo = view.findViewById(R.id.anchorView1);
        rightCategoryRow = view.findViewById(R.id.rightCategoryRow);
        tabLeftTextTwo = view.findViewById(R.id.tabLeftTextTwo);
        tabLeftTextTwo.setOnClickListener(this);
        tabRightTextTwo = view.findViewById(R.id.tabRightTextTwo);
        tabRightTextTwo.setOnClickListener(this);
        sportMenuRowTwo = view.findViewById(R.id.sportMenuRowTwo);
        switchTwo = view.findViewById(R.id.switchTwo);
        switchTwo.setChecked(true);
        // switchTwo mirrors into switchOne, whose listener collapses again and resets
        // suppressSwitchEvent.
        switchTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressSwitchEvent) {
                    matchFragment.setAllGroupsCollapsed(isChecked);
                    switchOne.setChecked(isChecked);
                }
            }
        });
        topScrollView.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(int currentX) {
                // 计算下一个 tab 的滚动位置
                if (screenOffset + currentX <= tabTotalWidth - scrollMarginPx) {
                    for (int idx = 0; idx < menuWidths.size(); idx++) {
                        if (tabOffsetCache.get(idx) > screenOffset + currentX) {
                            scrollTarget = tabOffsetCache.get(idx) - screenOffset;
                            return;
                        }
                        if (tabOffsetCache.get(idx) == screenOffset + currentX) {
                            idx++;
                            if (idx < menuWidths.size() - 1)
                                scrollTarget = menuWidths.get(idx) + currentX;
                            else
                                scrollTarget = tabTotalWidth;
                            return;
                        }
                    }
                }
            }
        });
        countdownLayout = view.findViewById(R.id.countdownLayout);
        emptyStateView = view.findViewById(R.id.emptyStateView);
        view.findViewById(R.id.tv_server_status).setOnClickListener(this);
        countdownLayout = view.findViewById(R.id.countdownLayout);
        countdownLayout.setOnClickListener(this);
        // For example, a 1080 px screen at 3 px per dp gives 1080 - 108 = 972.
        screenOffset = AppUtils.getScreenWidth() - CommonUtils.dpToPx(getActivity(), 36);
        callbackBundle = new Bundle();
        callbackBundle.putString("callback", "TopShowCountDownTime");

        // Fades countdownLayout from full to zero alpha over 800 ms.
        fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setRepeatMode(-1);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setDuration(800);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (countdownLayout != null)
                    countdownLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bonusRowOne = view.findViewById(R.id.bonusRowOne);
        bonusValueOne = view.findViewById(R.id.bonusValueOne);
        bonusValueTwo = view.findViewById(R.id.bonusValueTwo);
        bonusRowTwo = view.findViewById(R.id.bonusRowTwo);
        bonusHintOne = view.findViewById(R.id.bonusHintOne);
        bonusHintTwo = view.findViewById(R.id.bonusHintTwo);
        bonusHintTwo.setVisibility(View.GONE);
        bonusRowThree = view.findViewById(R.id.bonusRowThree);
        bonusLabelA = view.findViewById(R.id.bonusLabelA);
        bonusLabelB = view.findViewById(R.id.bonusLabelB);
        bonusValueThree = view.findViewById(R.id.bonusValueThree);
        bonusValueFour = view.findViewById(R.id.bonusValueFour);
        bonusHintThree = view.findViewById(R.id.bonusHintThree);
        bonusHintFour = view.findViewById(R.id.bonusHintFour);
        bonusLayout = view.findViewById(R.id.rl_bonus_days_421);
        bonusLayout.setOnClickListener(null);

        // webFragment is created first, and the other three fragments join its group, so
        // showCurrentFragment switches among them in the same container.
        webFragment = (HomeWebFragment) new FragmentNavigator(this, true).setContainerId(R.id.hoster).setTag(groupTag).setName("webFragment").create(HomeWebFragment.class);
        casinoFragment = (CasinoFragment) new FragmentNavigator(webFragment.getGroupInfo()).setName("casinoFragment").create(CasinoFragment.class);
        predictionFragment = (PD_HomeFragment) new FragmentNavigator(webFragment.getGroupInfo()).setName("PD_HomeFragment").create(PD_HomeFragment.class);
        matchFragment = (MatchFragment) new FragmentNavigator(webFragment.getGroupInfo()).setName("MatchFragment_In_HomeFragment").create(MatchFragment.class);
        matchFragment.setListener(matchDataCallback);
        // MatchFragment's extra button opens the MFT dialog.
        matchFragment.setExtraClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMftDialog();
            }
        });
        // The match list starts as tab 1 with the type TODAY_PRE_BET.
        matchFragment.setTabIndex(1);
        matchFragment.setSourceType(0);
        matchFragment.setTabType("TODAY_PRE_BET");
        matchFragment.showCurrentFragment();
        itemWidthPx = CommonUtils.dpToPx(MyApp.appInstance, 64);

        // If the followed team reply arrives first, buildTabs finds no top bar and stops; the
        // country reply later rebuilds with followList already set.
        DataCache.loadSystemInfo(messageHandler, "ApiHandleGetCountryList");
        MelnofenApi.getFollowTeamList(messageHandler, "ApiHandleTeamList");
        return view;
    }

    /**
     * Stops the banner's loop with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object msgObj) {
        int what = ((Message) msgObj).what;
        // Events 1 and 2 reload banners and tips and, for a logged-in user, the payment toggle
        // status.
        if (what == 1 || what == 2) {
            MelnofenApi.getActivityGroupByPosition("banner,tips", messageHandler, "ApiHandleTipGroup");
            if (UserUtils.isLogin()) {
                PaymentService.updateToggleStatus(UserUtils.getToken());
            }
        }
        // Deep links casinobet (arg1 11) and pd_home (arg1 12) open a section of this tab.
        if (what == BusConfig.TO_HOME_FOOTBALL) {
            if (((Message) msgObj).arg1 == 11) {
                showCasino();
            } else if (((Message) msgObj).arg1 == 12) {
                showPrediction();
            }
        }
    }

    /**
     * Each time the tab is shown to a user whose country is gh, kycPassV1 0 always opens the
     * compliance screen; kycPassV1 2 opens it at most once per 24 hours.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && UserUtils.getUserInfo() != null && UserUtils.getCountry().equalsIgnoreCase("gh")) {
            if (UserUtils.getUserInfo().kycPassV1 == 0) {
                startActivity(new Intent(getActivity(), GHCompliancePolicyRequirementsDialogActivity.class));
            } else if (UserUtils.getUserInfo().kycPassV1 == 2) {
                // Hours are whole by integer division: 23 hours 59 minutes gives 23, so nothing is
                // shown yet.
                long sbKycPopTime = PrefsUtil.getLong2("SB_KYC_POP_TIME", 0);
                long currentTimeStamp = System.currentTimeMillis();
                // 距上次弹窗超过 24 小时再弹
                if ((currentTimeStamp - sbKycPopTime) / 3600000L >= 24L) {
                    PrefsUtil.putLong("SB_KYC_POP_TIME", currentTimeStamp);
                    startActivity(new Intent(getActivity(), GHCompliancePolicyRequirementsDialogActivity.class));
                }
            }
        }
    }

    /**
     * Reloads the lucky draw on every resume so the bonus bar stays current.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataCache.loadBonus(messageHandler, "ApiHandleBonus");
    }

    // 重建首页体育图标栏
    public void rebuildSportMenus() {
        // Rebuilds one icon per homeMenus entry, with the index as its tag, then reselects
        // selectedIndex without a query. It returns early until bindBannerViews has bound the
        // container.
        if (sportMenus == null || sportMenuContainer == null || homeMenus == null)
            return;

        sportMenus.clear();
        sportMenuContainer.removeAllViews();
        for (int idx = 0; idx < homeMenus.size(); idx++) {
            SportMenu sportMenu = new SportMenu(getContext());
            if (!CommonUtils.isNullOrEmpty(homeMenus.get(idx).getSid())) {
                sportMenu.bindMenu(homeMenus.get(idx).getIcon(), homeMenus.get(idx).getName());
            }
            // A logged-in CrazySaturday icon shows 0 once tapped; otherwise it shows the number in
            // searchText, or else the user's lotteryChance. Logged out, a dot shows unless it was
            // tapped today.
            if (homeMenus.get(idx).getSid().equals("CrazySaturday")) {
                if (UserUtils.isLogin()) {
                    int count = 0;
                    if (UserUtils.getUserInfo() != null && PrefsUtil.getBoolean2("CrazySaturdayLoginClick" + UserUtils.getUserInfo().userId, false)) {
                        count = 0;
                    } else if (!CommonUtils.isNullOrEmpty(searchText)) {
                        count = Integer.parseInt(searchText);
                    } else if (UserUtils.getUserInfo() != null) {
                        count = UserUtils.getUserInfo().lotteryChance;
                    }
                    sportMenu.setBadgeCount(count);
                } else {
                    String currentTime = "" + System.currentTimeMillis();
                    String unLoginClickTime = "" + PrefsUtil.getLong2("CrazySaturdayUnLoginClick", 0);
                    if (!CommonUtils.isSameDayTimestamp(currentTime, unLoginClickTime)) {
                        sportMenu.showDot();
                    }
                }
            }

            sportMenuContainer.addView(sportMenu);
            sportMenus.add(sportMenu);
            sportMenu.setTag(idx);
            sportMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickedIndex = (int) v.getTag();
                    eFootballSelected = false;
                    // Entries that are not sports and not E-Football open their page through
                    // selectMenu with a load.
                    if (!homeMenus.get(clickedIndex).getSid().startsWith("sr:sport") && !homeMenus.get(clickedIndex).getSid().equals("E-Football")) {
                        selectMenu(clickedIndex, true);
                    } else {
                        if (homeMenus.get(clickedIndex).getSid().equals("sr:sport:1")) {
                            buildCategoryTabs(true);
                            if (buildTabs(true)) return;
                        } else {
                            if (homeMenus.get(clickedIndex).getSid().equals("E-Football"))
                                eFootballSelected = true;
                            buildCategoryTabs(false);
                            if (buildTabs(false)) return;
                        }
                        if (!homeMenus.get(selectedIndex).getSid().equals("sr:sport:1") && currentTabIndex == 0) {
                            currentTabIndex = 1;
                        }
                        selectMenu(clickedIndex, false);
                        // Changing sport drops the tournament and category filters and always
                        // loads tab 1.
                        tournamentId = null;
                        sportCategoryId = null;
                        currentTabIndex = 1;
                        selectTab(currentTabIndex, true);
                    }
                }
            });
        }

        selectMenu(selectedIndex, false);
    }

    /**
     * Receives the replies to recordAction and does nothing with them.
     */
    public static void ApiHandleActionRecord(Message msg) {
    }
}
