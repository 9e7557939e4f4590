/*
 * Runs a casino lobby screen: a two-column game grid whose adapter supplies header and footer
 * views carrying a banner carousel, a notice ticker, a sport menu strip and a category tab row,
 * with a second tab row and a side drawer listing the same categories. Each network request hands
 * messageHandler a tag string that matches the name of one of the ApiHandle methods below, and
 * those methods parse the ApiResponse and update fields and views. Starting from reloadCasino, the
 * paged game-list reply requests online info; while categoryList is empty that reply requests hot
 * events, then categories, then lobby broadcasts. Selection is mirrored across categoryList,
 * menuCategories, both tab rows and the sport menus, and the static game lists are shared by every
 * instance. gameAdapter is created in onCreateView and must exist before requests or menu
 * refreshes run.
 */
package com.melnofen.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.CasinoBannerImagesAdapter;
import com.melnofen.android.adapter.CasinoGameListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.ActivityReward;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.BannerItem;
import com.melnofen.android.model.CasinoCategory;
import com.melnofen.android.model.CasinoListItem;
import com.melnofen.android.model.GameBanner;
import com.melnofen.android.model.GameInfo2;
import com.melnofen.android.model.GameOnlineInfoItemResponse;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.prediction.fragment.PD_BaseGroupFragment;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.widget.BCDrawerList;
import com.melnofen.android.widget.CasinoNoticeView;
import com.melnofen.android.widget.CustomHorizontalScrollView;
import com.melnofen.android.widget.MenuTab;
import com.melnofen.android.widget.SportMenu;
import com.melnofen.android.widget.SportMenuPopup;
import com.melnofen.android.widget.dialog.BpsAndCoinDetailsDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab clicks, drawer picks and the first category load request games through requestGameList,
 * which records the category, id and page that load-more and reloadCasino reuse.
 */
@AutoRegister
public class CasinoFragment extends PD_BaseGroupFragment implements View.OnClickListener {

    private Banner bannerView;
    private LinearLayout bannerControlsLayout, noticeLayout,prevBannerButton, nextBannerButton;
    private CustomHorizontalScrollView topMenuScroll, bottomMenuScroll;
    private LinearLayout topMenuContainer, topMoreButton;
    private LinearLayout bottomMenuContainer, bottomMoreButton;
    private CasinoNoticeView noticeView;
    private ImageView casinoMenuIcon;
    private View headerView, menuHeaderView;
    private View filterAnchor;
    /**
     * Flips on each filter-icon click, so clicks alternate between showing and dismissing
     * categoryPopup.
     */
    private boolean isPopupShowing = false;
    private RecyclerView gameRecyclerView;
    private HorizontalScrollView sportMenuScroll, categoryScroll;
    private LinearLayout sportMenuContainer;
    private ImageView filterIcon;
    private SportMenuPopup categoryPopup;
    /**
     * Starts at 1 to match the tab that ApiHandleGetCasinoCategory marks active; onResume scrolls
     * the category strip and restyles the sport menus around this index.
     */
    private int selectedCategoryIndex = 1;
    /**
     * Static, so chipGames, coinGames, bigWinGames, cachedGames and recentGames are shared by
     * every instance of this fragment; the game-list handlers clear chipGames and coinGames before
     * classifyGames refills them.
     */
    private static List<GameInfo2> chipGames = new ArrayList<>();
    private static List<GameInfo2> coinGames = new ArrayList<>();
    private View titleBar;
    /**
     * Counts failed one-touch URL replies; guest-user requests stop once it reaches 3, and
     * onDestroy sets it back to 0.
     */
    private int retryCount = 0;
    private AppConfig2.CountryConfig casinoConfig;
    private RelativeLayout backToTopLayout;
    private boolean isScrolling;
    /**
     * Recorded on each scroll from the grid's first visible position.
     */
    private int firstVisiblePosition;
    /**
     * Replaced by each big-win reply and used to pad the recently played list to at most eight
     * games.
     */
    private static List<GameInfo2> bigWinGames = new ArrayList<>();
    private static List<GameInfo2> cachedGames = new ArrayList<>();
    private static List<GameInfo2> recentGames = new ArrayList<>();

    /**
     * While recent plays are scanned, it ends as 0 for a big-win game after a gameId match and 1
     * otherwise; the starting 2 is overwritten by the first comparison.
     */
    private int duplicateFlag = 2;
    /**
     * Pixel width of 64 dp, set in initHeaderViews; getScrollOffset multiplies by it, so every
     * offset is 0 until the header has been initialised.
     */
    private int itemWidth;
    /**
     * Latest online info per game (jackpot and player count), matched to games by gameId in
     * attachJackpots.
     */
    private List<GameOnlineInfoItemResponse> gameJackpots;
    private ArrayList<GameInfo2> allGames = new ArrayList<>();
    private ArrayList<String> gameNames = new ArrayList<>();
    /**
     * Games of the current category: a page-1 reply replaces the contents and later pages append,
     * so load-more grows this list.
     */
    private List<GameInfo2> gameList = new ArrayList<>();
    /**
     * Server categories with a local Events entry inserted at index 0 and Message, Gifts, Deposit
     * and Withdraw appended; the tags on both tab rows index into this list.
     */
    private ArrayList<CasinoCategory> categoryList = new ArrayList<>();
    /**
     * Copy of categoryList that categoryClickListener indexes by view tag.
     */
    private ArrayList<CasinoCategory> menuCategories = new ArrayList<>();
    private ArrayList<Integer> categoryIds = new ArrayList<>();
    private ArrayList<SportMenu> sportMenus = new ArrayList<>();
    private List<GameBanner> bannerAds = new ArrayList<>();
    private List<String> bannerTexts = new ArrayList<>();
    private ArrayList<String> bannerIcons = new ArrayList<>();
    /**
     * Zero-based slide index of the banner, updated by page changes and banner clicks and stepped
     * by the prev and next buttons.
     */
    private int bannerIndex;
    private int lastSelectedIndex = -1;
    private ArrayList<ActivityReward> noticeItems = new ArrayList<>();
    private ArrayList<AppConfig2.MenuItem2> sportMenuItems = new ArrayList<>();
    private View.OnClickListener sportMenuClickListener = null;
    private View.OnClickListener filterClickListener = null;
    private ArrayList<AppConfig2.MenuItem2> filterItems = new ArrayList<>();
    private ArrayList<MenuTab> topMenuTabs = new ArrayList<>();
    private ArrayList<MenuTab> bottomMenuTabs = new ArrayList<>();
    /**
     * Drawer contents in section order: game categories, then hot events, then the Message, Gifts,
     * Deposit and Withdraw entries; both drawer callbacks index into it.
     */
    private ArrayList<CasinoListItem> menuItems = new ArrayList<>();
    private ArrayList<CasinoListItem> gameSectionItems = new ArrayList<>();
    private ArrayList<CasinoListItem> hotEventItems = new ArrayList<>();
    private ArrayList<CasinoListItem> otherItems = new ArrayList<>();
    /**
     * Hot event banners from the last hot-events reply; ApiHandleGetCasinoCategory turns each into
     * a drawer item in section 1.
     */
    private List<BannerItem> hotEvents;
    private CasinoGameListAdapter gameAdapter;
    /**
     * Handles picks whose tag indexes menuCategories: it loads or acts on the category, stops
     * early for the listed pairs, then syncs scroll position and selection across menuCategories,
     * categoryList and sportMenus.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            categoryPopup.dismiss();
            // Clicks on the filter icon or view_0903 only close the popup and go no further.
            if (v.getId() == R.id.sport_menu_filter || v.getId() == R.id.view_0903) {
                return;
            }
            // The tag is cast to int and used as the position in menuCategories.
            int index = (int) v.getTag();
            String title = menuCategories.get(index).getDes();
            int categoryId = menuCategories.get(index).categoryId;
            int category = menuCategories.get(index).getCategory();
            //category=0,categoryId=0  event
            //category=1,categoryId=0  Message
            //category=1,categoryId=1  Gifts
            //category=1,categoryId=2  Deposit
            //category=1,categoryId=3  Withdraw
            //category=2,categoryId=1  Recently Played

            if (category == 0) {
                // Category 0, as on the local Events entry, opens the newSign web dialog (or the
                // login screen when logged out) instead of a game list.
                showNewSignDialog();
            } else {
                requestGameList(category, categoryId, 1);
            }

            // For the pairs listed here the method returns before moving the highlight or scroll;
            // logged out, the list also covers (2,1), (2,7) and category 3 ids 1 to 6, while
            // logged in only (0,0), (1,0) to (1,3) and (2,7) return.
            if (!UserUtils.isLogin()) {
                if (((category == 0 && categoryId == 0) || (category == 1 && categoryId == 0)
                        || (category == 1 && categoryId == 1) || (category == 1 && categoryId == 2) || (category == 1 && categoryId == 3) || (category == 2 && categoryId == 1) || (category == 2 && categoryId == 7)
                        || (category == 3 && categoryId == 1) || (category == 3 && categoryId == 2) || (category == 3 && categoryId == 3)
                        || (category == 3 && categoryId == 4) || (category == 3 && categoryId == 5) || (category == 3 && categoryId == 6))) {
                    return;
                }
            } else {
                if (((category == 0 && categoryId == 0) || (category == 1 && categoryId == 0)
                        || (category == 1 && categoryId == 1) || (category == 1 && categoryId == 2) || (category == 1 && categoryId == 3) || (category == 2 && categoryId == 7))) {
                    return;
                }
            }


            // Indexes above 2 scroll by (index - 2) item widths; for index 5 with an itemWidth of
            // 192 px the target x is (5 - 2) * 192 = 576.
            if (getScrollOffset(index) >= 0) {
                categoryScroll.smoothScrollTo(getScrollOffset(index), categoryScroll.getScrollY());
            }


            // Only the picked entry in menuCategories is flagged selected.
            for (int i = 0; i < menuCategories.size(); i++) {
                if (i == index) {
                    menuCategories.get(i).setSelect(true);
                } else {
                    menuCategories.get(i).setSelect(false);
                }
            }
            // Maps the pick into categoryList by matching titles; if several share a title the
            // last one wins, and index now refers to categoryList for the sport-menu loop below.
            for (int i = 0; i < categoryList.size(); i++) {
                if (title.equals(categoryList.get(i).getDes())) {
                    selectedCategoryIndex = i;
                    index = i;
                }
            }
            // Styles sport menus relative to the chosen index: the one after gets clearSelected,
            // the one before deselectIcon, the chosen one select plus setSelected(true), and the
            // rest unselect plus setSelected(false).
            for (int i = 0; i < sportMenus.size(); i++) {
                if (index + 1 == i) {
                    sportMenus.get(i).clearSelected();
                } else if (index - 1 == i) {
                    sportMenus.get(i).deselectIcon();
                } else if (index == i) {
                    sportMenus.get(i).select();
                    sportMenus.get(i).setSelected(true);
                } else {
                    sportMenus.get(i).unselect();
                    sportMenus.get(i).setSelected(false);
                }
            }
        }
    };

    /**
     * The category and id of the last request other than recently played; load-more asks for
     * currentPage + 1 of this pair and reloadCasino for page 1, and 1000 is only the initial id.
     */
    private int currentCategory = 1;
    private int currentCategoryId = 1000;
    private int currentPage = 1;
    /**
     * Set when a page brings fewer than 20 records; ApiHandleGetGameOnlineInfo turns it into
     * load-more state 2 instead of 0.
     */
    private boolean noMoreData = false;

    /**
     * Given to SportMenuPopup; it closes the popup and then forwards the click to the listener
     * passed as the fourth argument of setSportMenus, if any.
     */
    private View.OnClickListener popupDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            categoryPopup.dismiss();
            if (filterClickListener != null) {
                filterClickListener.onClick(v);
            }
        }
    };

    /**
     * Given to CasinoGameListAdapter in setupGameAdapter; handleViewClick dispatches on the
     * clicked view's id.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleViewClick(view);
        }
    };

    /**
     * Places an item into one of three drawer sections by number: 0 games, 1 hot events, 2 others;
     * the first item in each section carries the section heading, and any other section number
     * adds nothing.
     */
    private void addSectionItem(int section, CasinoListItem item) {

        if (section == 0) {
            if (gameSectionItems.size() == 0) {
                // isFirstItem is set only for the games section's first item.
                item.strSectionName = "Games List";
                item.isFirstItem = true;
            }
            item.section = 0;
            gameSectionItems.add(item);
        } else if (section == 1) {
            if (hotEventItems.size() == 0)
                item.strSectionName = "Hot Events";
            item.section = 1;
            hotEventItems.add(item);
        } else if (section == 2) {
            if (otherItems.size() == 0) {
                // The others section gets the literal heading "NULL".
                item.strSectionName = "NULL";
            }
            item.section = 2;
            otherItems.add(item);
        }
    }

    /**
     * Opens the newSign web page in a 310 x 400 dp dialog for a logged-in user, passing token and
     * secret key as query values after the URL fragment; logged-out users get the login screen
     * instead.
     */
    private void showNewSignDialog() {

        if (UserUtils.isLogin()) {
            // Encoding keeps characters such as & or = inside the token or key from splitting the
            // query.
            String encryptedToken = Uri.encode(UserUtils.getToken());//token转URL编码
            String encryptedSecretKey = Uri.encode(UserUtils.getSecretKey());//secretKey转URL编码
            String url = MelnofenApi.webHostUrl + "/casino/newSign.html#/newSign"
                    + "?token=" + encryptedToken
                    + "&secretKey=" + encryptedSecretKey;
            // The dialog size is passed as pixel strings from dpToPx, and showIfNotAdded is given
            // an empty tag.
            WebViewDialogFragment.newInstance(url, String.valueOf(CommonUtils.dpToPx(getActivity(), 310)), String.valueOf(CommonUtils.dpToPx(getActivity(), 400)))
                    .showIfNotAdded(getActivity().getSupportFragmentManager(), "");
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Handles grid clicks by view id: a game cell opens its game, the load-more row fetches the
     * next page and the right_layout view opens a country-specific cash box page.
     */
    private void handleViewClick(View view) {

        switch (view.getId()) {
            case R.id.handicap_item_root2:
                int position = 0;
                try {
                    if (gameRecyclerView != null) {
                        // The adapter position comes from the clicked child view, so no index
                        // needs to be stored on the cell.
                        position = gameRecyclerView.getChildAdapterPosition(view);
                        if (ClickUtils.isDoubleClick()) return;
                        // Positions 0 and 1 are the full-width rows from setupGameAdapter, so
                        // adapter position 2 is games index 0; an out-of-range position throws and
                        // is only logged by the catch.
                        openGame(gameAdapter.getGames().get(position - 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.loadMoreRl:
                // Sets the load-more state to 1 before asking for currentPage + 1 of the current
                // category; the reply appends to gameList.
                gameAdapter.setLoadMoreState(1);
                requestGameList(currentCategory, currentCategoryId, currentPage + 1);
                break;

            // Each of ke, ug, in and gh calls openCashBoxPage with its own fixed activity id; ng
            // opens a reward widget page instead, and any other country does nothing.
            case R.id.right_layout://cashBox
                if (UserUtils.getCountry().equalsIgnoreCase("ke")) {
                    openCashBoxPage(1702);
                }
                if (UserUtils.getCountry().equalsIgnoreCase("ug")) {
                    openCashBoxPage(1701);
                }
                if (UserUtils.getCountry().equalsIgnoreCase("in")) {
                    openCashBoxPage(1704);
                }
                if (UserUtils.getCountry().equalsIgnoreCase("gh")) {
                    openCashBoxPage(1705);
                }
                if (UserUtils.getCountry().equalsIgnoreCase("ng")) {
                    String url = MelnofenApi.webHostUrl + "/casino/widget.html#/red/reward?actid=403";
                    // A new random wver value makes each opened URL differ from the last.
                    String wver = "&wver=" + Math.random();
                    String country = "&country=" + UserUtils.getCountry();
                    // isApp, isInner, platform and iframeType are appended exactly as
                    // openCashBoxPage appends them, with wver and country last.
                    url += "&isApp=1" + "&isInner=1" + "&platform=7" + "&iframeType=inner" + wver + country;
                    DeepLinkHandler.openTitledUrl(getActivity(), url, "Back");
                }

                break;
        }
    }

    /**
     * Joins game ids with commas for the online-info request; e.g. ids "11", "12" and "15" give
     * "11,12,15", and a null or empty list gives "".
     */
    private String joinGameIds(List<GameInfo2> gameInfos) {
        StringBuilder builder = new StringBuilder();
        if (gameInfos != null && gameInfos.size() > 0) {
            for (int i = 0; i < gameInfos.size(); i++) {
                builder.append(gameInfos.get(i).getGameId());
                builder.append(",");
            }
            // The loop leaves a trailing comma, which the substring drops by cutting one
            // character.
            return builder.toString().substring(0, builder.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the last path segment of a resource URL, or "" for null or empty input or a value
     * with no slash.
     */
    private String getResourceName(String resourceUrl) {
        if (CommonUtils.isNullOrEmpty(resourceUrl)) {
            return "";
        }

        // With the appended slash, and String.split dropping trailing empty strings,
        // "x/slots/lucky" and "x/slots/lucky/" both give "lucky", while "lucky" alone splits into
        // one element and returns "".
        resourceUrl += "/";
        String[] temp = resourceUrl.split("/");
        return temp.length >= 2 ? temp[temp.length - 1] : "";
    }

    /**
     * Indexes 0 to 2 give 0 and larger ones (index - 2) * itemWidth, e.g. index 4 with itemWidth
     * 192 px gives 384; the result is never negative while itemWidth is not.
     */
    private int getScrollOffset(int index) {
        return index > 2 ? (index - 2) * itemWidth : 0;
    }

    //Obtain the game link by the gameId of the game
    private void requestOneTouchUrl(String gameId) {
        // Requests the launch URL of a third-party game with the tag ApiHandleGetOneTouchGameUrl;
        // a null or empty id sends nothing.
        if (!CommonUtils.isNullOrEmpty(gameId)) {
            MelnofenApi.getOneTouchGameUrl(messageHandler, "ApiHandleGetOneTouchGameUrl", gameId);
        }
    }

    private void requestHotEvents() {
        // The reply goes to ApiHandleGetXHotEvents, which then asks for the categories.
        MelnofenApi.getHamburgerActive(messageHandler, "ApiHandleGetXHotEvents");
    }

    /**
     * Converts a category into a drawer item: category 1 ids 0 to 3 go to the others section,
     * every other category except category 3 goes to the games section, and category 3 entries are
     * left out of the drawer.
     */
    private void addCategoryItem(CasinoCategory casinoCategory) {

        CasinoListItem item = new CasinoListItem();
        item.strID = "" + casinoCategory.getId();
        item.strTitle = casinoCategory.getDes();
        item.strImgUrl = casinoCategory.hamburgerImg;
        item.status = casinoCategory.getStatus();
        item.cagegory = casinoCategory.getCategory();
        item.iCount = casinoCategory.count;
        try {
            item.nextCategory = casinoCategory.categoryId;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (casinoCategory.getCategory() == 1) {
            if (casinoCategory.categoryId == 0 || casinoCategory.categoryId == 1 || casinoCategory.categoryId == 2 || casinoCategory.categoryId == 3) {
                addSectionItem(2, item);
            } else
                addSectionItem(0, item);
        } else if (casinoCategory.getCategory() != 3) {
            // The Events pair (0,0) is flagged isHotEvents before joining the games section.
            if ((casinoCategory.getCategory() == 0) && (0 == casinoCategory.categoryId))
                item.isHotEvents = true;
            addSectionItem(0, item);
        }
    }


    /**
     * Binds the adapter's header view once: the guard skips later calls, so the views found here
     * stay bound to the first header passed in.
     */
    private void initHeaderViews(View headerView) {
        if (this.headerView == null && headerView != null) {
            this.headerView = headerView;
            titleBar = this.headerView.findViewById(R.id.tl_sporttitle);

            filterAnchor = this.headerView.findViewById(R.id.sport_menu_row_csn);
            sportMenuScroll = this.headerView.findViewById(R.id.sport_menu_scroll_csn);
            sportMenuContainer = this.headerView.findViewById(R.id.sport_menu_container_csn);
            filterIcon = this.headerView.findViewById(R.id.sport_menu_filter);
            filterIcon.setOnClickListener(this);
            noticeView = headerView.findViewById(R.id.ticker);//跑马灯
            noticeLayout = headerView.findViewById(R.id.noticeLayout_home);//可隐藏布局

            // Notices loaded before the header existed are shown now; otherwise
            // ApiHandleGetLobbyInfo shows them when they arrive.
            if (noticeItems.size() == 0) {
                noticeLayout.setVisibility(View.GONE);//隐藏
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeView.setDataSource(noticeItems);
                noticeView.startLoop();
            }

            prevBannerButton = headerView.findViewById(R.id.banner_button_prev_csn);
            nextBannerButton = headerView.findViewById(R.id.banner_button_next_csn);
            casinoMenuIcon = headerView.findViewById(R.id.sport_menu_icon_csn);
            categoryScroll = headerView.findViewById(R.id.category_scroll);

            bannerControlsLayout = headerView.findViewById(R.id.banner_buttons_csn);
            bannerView = headerView.findViewById(R.id.bannerView);
            // The banner request is made only while no ads are stored; reloadCasino asks again
            // later once bannerView is bound.
            if (bannerAds.size() == 0) {
                MelnofenApi.getMiniAd(messageHandler, "ApiHandleGetCasioBannerList");
            }
            // Set here once and used by getScrollOffset, so scroll offsets stay 0 until this
            // header is bound.
            itemWidth = CommonUtils.dpToPx(MyApp.appInstance, 64);
            bannerControlsLayout.setOnClickListener(this);
            casinoMenuIcon.setOnClickListener(this);
            prevBannerButton.setOnClickListener(this);
            nextBannerButton.setOnClickListener(this);
        }
    }

    /**
     * Binds the top tab row from the adapter's footer view once and wires its more button to open
     * the drawer with menuItems.
     */
    private void initTopMenu(View topMenuHeaderView) {
        if (menuHeaderView == null && topMenuHeaderView != null) {
            menuHeaderView = topMenuHeaderView;
            topMenuScroll = this.menuHeaderView.findViewById(R.id.menuPanelHeader);
            topMenuContainer = this.menuHeaderView.findViewById(R.id.menuPanelContainer);
            topMenuScroll.setHandler(messageHandler);

            topMoreButton = this.menuHeaderView.findViewById(R.id.moreMenuButton);

            topMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens while menuItems is empty, that is, before
                    // ApiHandleGetCasinoCategory has built it.
                    if (menuItems.size() > 0) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        BCDrawerList drawerList = mainActivity.getDrawerList();
                        drawerList.setData(menuItems, new BCDrawerList.DrawerListener() {
                            @Override
                            public void onItemChecked(int index) {
                                try {
                                    // index is a drawer position in menuItems; an out-of-range
                                    // index skips the action but still closes the drawer and moves
                                    // the tabs.
                                    if (index < menuItems.size()) {
                                        CasinoListItem item = menuItems.get(index);
                                        int category = item.cagegory;
                                        int categoryId = item.nextCategory;

                                        // Category 0 items with no hotEventBean, like the Events
                                        // entry, open the newSign dialog; items with one open its
                                        // backImage as a titled URL when that is not empty.
                                        if (category == 0) {
                                            BannerItem hotEventBean = item.hotEventBean;
                                            if (hotEventBean == null) {
                                                //针对0，0
                                                showNewSignDialog();
                                            } else {
                                                String bannerJumpUrl = item.hotEventBean.backImage;
                                                if (!CommonUtils.isNullOrEmpty(bannerJumpUrl)) {
                                                    DeepLinkHandler.openTitledUrl(getActivity(), bannerJumpUrl, "Back");
                                                }
                                            }
                                        } else {
                                            // Every other category loads page 1 of its games.
                                            requestGameList(category, categoryId, 1);
                                        }
                                    }

                                    // The drawer closes whether or not an action ran.
                                    MainActivity mainActivity1 = (MainActivity) getActivity();
                                    mainActivity1.closeDrawerLayout(null);

                                    // The same drawer index sets the scroll and the active tab in
                                    // both tab rows.
                                    if (getScrollOffset(index) >= 0) {
                                        topMenuScroll.smoothScrollTo(getScrollOffset(index), 0);
                                        bottomMenuScroll.smoothScrollTo(getScrollOffset(index), 0);
                                    }

                                    for (int i = 0; i < topMenuTabs.size(); i++) {
                                        if (index == i) {
                                            topMenuTabs.get(i).setActive(true);
                                        } else {
                                            topMenuTabs.get(i).setActive(false);
                                        }
                                    }

                                    for (int i = 0; i < bottomMenuTabs.size(); i++) {
                                        if (index == i) {
                                            bottomMenuTabs.get(i).setActive(true);
                                        } else {
                                            bottomMenuTabs.get(i).setActive(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onHeaderClick() {
                                MainActivity mainActivity1 = (MainActivity) getActivity();
                                mainActivity1.closeDrawerLayout(null);
                            }
                        });

                        mainActivity.openDrawerLayout(drawerList);
                    }
                }
            });
        }
    }

    /**
     * Binds the game grid, shows backToTopLayout once the grid is scrolled past its first
     * position, and sets up the adapter.
     */
    private void initGameRecycler(View view) {
        gameRecyclerView = view.findViewById(R.id.chipGameRecyclerView);
        gameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isScrolling is true while dragging or settling and false when idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {

                    // The cast holds because setupGameAdapter installs a GridLayoutManager; any
                    // exception here is only logged.
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int currentFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // A first visible position of 1 or more, i.e. the first full-width row
                    // scrolled out of view, shows the back-to-top layout; at 0 it is hidden.
                    if (currentFirstVisiblePosition >= 1) { // 向下滚动至第二行显示回顶部按钮
                        backToTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        backToTopLayout.setVisibility(View.GONE);
                    }
                    firstVisiblePosition = currentFirstVisiblePosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setupGameAdapter();
    }

    /**
     * Rebuilds the sport menu strip and returns true when the adapter's header and footer exist
     * and setSportMenus has supplied items and a listener; while either view is missing it returns
     * false with no other effect.
     */
    private boolean refreshSportMenu() {
        View header = gameAdapter.getHeaderView();
        View footer = gameAdapter.getFooterView();
        // While the adapter has no header or footer nothing is built; the game-list and
        // online-info handlers call this method again, so the strip can be built on a later pass.
        if (header == null || footer == null) {
            return false;
        } else {
            // Both init methods guard themselves, so repeated refreshes bind these views only
            // once.
            initHeaderViews(header);
            initTopMenu(footer);
        }

        // Without non-empty sportMenuItems and a listener, the header and top menu are hidden
        // below.
        if (sportMenuItems != null && sportMenuItems.size() != 0 && 0 != sportMenuItems.size() && sportMenuClickListener != null && allGames != null) {
            // Old menus are removed so each refresh replaces the strip instead of appending to it.
            sportMenuContainer.removeAllViews();

            for (int i = 0; i < sportMenuItems.size(); i++) {
                SportMenu sportMenu = new SportMenu(getContext());
                // Items with an empty sid still get a SportMenu slot, tag and listener, but no
                // icon or name bound.
                if (!CommonUtils.isNullOrEmpty(sportMenuItems.get(i).getSid())) {
                    sportMenu.bindMenu(sportMenuItems.get(i).getIcon(), sportMenuItems.get(i).getName());
                }
                // The item named Casino, compared ignoring case, is shown selected and all others
                // unselected.
                if (sportMenuItems.get(i).getName().equalsIgnoreCase("Casino")) {
                    sportMenu.select();
                } else {
                    sportMenu.unselect();
                }
                sportMenuContainer.addView(sportMenu);
                // The tag is the position in sportMenuItems, for the listener given to
                // setSportMenus.
                sportMenu.setTag(i);
                sportMenu.setOnClickListener(sportMenuClickListener);
            }
            return true;
        }
        // Without menu items or a click listener from setSportMenus, the header and top menu are
        // hidden.
        headerView.setVisibility(View.GONE);
        menuHeaderView.setVisibility(View.GONE);
        return false;
    }


    /**
     * Binds the bottom tab row and back-to-top layout from the fragment's own layout, with a more
     * button that runs the same drawer logic as the top row.
     */
    private void initBottomMenu(View bottomMenuView) {
        backToTopLayout = bottomMenuView.findViewById(R.id.casinoBackToTopLayout);
        bottomMenuScroll = bottomMenuView.findViewById(R.id.menuPanelFooter);
        bottomMenuContainer = bottomMenuView.findViewById(R.id.menuPanelFooterContent);
        bottomMenuScroll.setHandler(messageHandler);

        bottomMoreButton = bottomMenuView.findViewById(R.id.moreMenuBottomButton);
        bottomMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the top more button, nothing opens before menuItems is built.
                if (menuItems.size() > 0) {

                    MainActivity mainActivity = (MainActivity) getActivity();
                    BCDrawerList drawerList = mainActivity.getDrawerList();
                    drawerList.setData(menuItems, new BCDrawerList.DrawerListener() {
                        @Override
                        public void onItemChecked(int index) {
                            try {
                                if (index < menuItems.size()) {
                                    CasinoListItem item = menuItems.get(index);
                                    int category = item.cagegory;
                                    int categoryId = item.nextCategory;

                                    if (category == 0) {
                                        BannerItem hotEventBean = item.hotEventBean;
                                        if (hotEventBean == null) {
                                            //针对0，0
                                            showNewSignDialog();
                                        } else {
                                            String bannerJumpUrl = item.hotEventBean.backImage;
                                            if (!CommonUtils.isNullOrEmpty(bannerJumpUrl)) {
                                                DeepLinkHandler.openTitledUrl(getActivity(), bannerJumpUrl, "Back");
                                            }
                                        }
                                    } else {
                                        requestGameList(category, categoryId, 1);
                                    }
                                }

                                MainActivity mainActivity1 = (MainActivity) getActivity();
                                mainActivity1.closeDrawerLayout(null);

                                if (getScrollOffset(index) >= 0) {
                                    topMenuScroll.smoothScrollTo(getScrollOffset(index), 0);
                                    bottomMenuScroll.smoothScrollTo(getScrollOffset(index), 0);
                                }

                                for (int i = 0; i < topMenuTabs.size(); i++) {
                                    if (index == i) {
                                        topMenuTabs.get(i).setActive(true);
                                    } else {
                                        topMenuTabs.get(i).setActive(false);
                                    }
                                }

                                for (int i = 0; i < bottomMenuTabs.size(); i++) {
                                    if (index == i) {
                                        bottomMenuTabs.get(i).setActive(true);
                                    } else {
                                        bottomMenuTabs.get(i).setActive(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onHeaderClick() {
                            MainActivity mainActivity1 = (MainActivity) getActivity();
                            mainActivity1.closeDrawerLayout(null);
                        }
                    });

                    mainActivity.openDrawerLayout(drawerList);
                }
            }
        });
    }

    /**
     * Installs a 2-column grid: the footer and adapter positions 0 and 1 span both columns and
     * every other position takes one column, so games sit two per row.
     */
    private void setupGameAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        gameRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created only once, so a recreated view reuses it with its games.
        if (gameAdapter == null) {
            gameAdapter = new CasinoGameListAdapter(getActivity(), itemClickListener);
        }

        // Seeds the adapter with allGames and chipGames; the cast holds because chipGames is
        // created as an ArrayList and never reassigned.
        if (allGames != null && chipGames != null) {
            gameAdapter.setGamesAndExtras(allGames, (ArrayList<GameInfo2>) chipGames);
        }
        gameRecyclerView.setAdapter(gameAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For the footer or positions 0 and 1 the span is 2; e.g. position 5 gets 1.
                return gameAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : position == 0 || position == 1 ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Handles clicks on either tab row; the tag is the position in categoryList, so both rows map
     * to the same category.
     */
    private void onCategoryTabClick(View view) {

        int index = (int) view.getTag();
        categoryList.get(index).getDes();
        int categoryId = categoryList.get(index).categoryId;
        int category = categoryList.get(index).getCategory();

        // Category 0 opens the newSign dialog; for the Events pair (0,0) the check below then
        // returns without moving the highlight.
        if (category == 0) {
            showNewSignDialog();
        } else if (category == 1 && categoryId >= 0 && categoryId <= 3) {
            if (categoryId == 0) {
                if (UserUtils.isLogin()) {
                    casinoConfig = CountryManager.getCurrentCountry();
                    if (casinoConfig != null) {
                        // "notice" is appended directly to the country's casino target URL.
                        String noticeUrl = casinoConfig.getCasinoTargetUrl() + "notice";
                        DeepLinkHandler.openTitledUrl(getActivity(), noticeUrl, "Bangcasino");
                    }

                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            } else if (categoryId == 1) {
                if (UserUtils.isLogin()) {
                    startActivity(new Intent(getActivity(), GiftsActivityNew.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            } else if (categoryId == 2) {
                // The event is logged before the login check, so it runs for logged-out taps too.
                logEvent("Me_Deposit");
                if (UserUtils.isLogin()) {
                    WebNavigator.openPageByPath(getActivity(), "/deposit.html");
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } else if (categoryId == 3) {
                logEvent("Me_Withdraw");
                if (UserUtils.isLogin()) {
                    WebNavigator.openPageByPath(getActivity(), "/withdraw.html");
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
            return;
        } else {
            // Any other category loads page 1 of its games.
            requestGameList(category, categoryId, 1);
        }

        // Logged out, (2,1), (2,7) and category 3 ids 1 to 6 also return before selection moves;
        // logged in, only (2,7) of these does.
        if (!UserUtils.isLogin()) {
            if (((category == 0 && categoryId == 0) || (category == 1 && categoryId == 0)
                    || (category == 1 && categoryId == 1) || (category == 1 && categoryId == 2) || (category == 1 && categoryId == 3) || (category == 2 && categoryId == 1) || (category == 2 && categoryId == 7)
                    || (category == 3 && categoryId == 1) || (category == 3 && categoryId == 2) || (category == 3 && categoryId == 3)
                    || (category == 3 && categoryId == 4) || (category == 3 && categoryId == 5) || (category == 3 && categoryId == 6))) {
                return;
            }
        } else {
            if (((category == 0 && categoryId == 0) || (category == 1 && categoryId == 0)
                    || (category == 1 && categoryId == 1) || (category == 1 && categoryId == 2) || (category == 1 && categoryId == 3) || (category == 2 && categoryId == 7))) {
                return;
            }
        }

        // Saved so onResume can restore the strip scroll and sport-menu styling.
        this.selectedCategoryIndex = index;

        // All three strips scroll by the same offset and keep their vertical scroll.
        if (getScrollOffset(index) >= 0) {
            categoryScroll.smoothScrollTo(getScrollOffset(index), categoryScroll.getScrollY());
            topMenuScroll.smoothScrollTo(getScrollOffset(index), topMenuScroll.getScrollY());
            bottomMenuScroll.smoothScrollTo(getScrollOffset(index), bottomMenuScroll.getScrollY());
        }

        // The tab at index becomes active in both rows and every other tab inactive.
        for (int i = 0; i < topMenuTabs.size(); i++) {
            if (index == i) {
                topMenuTabs.get(i).setActive(true);
            } else {
                topMenuTabs.get(i).setActive(false);
            }
        }

        for (int i = 0; i < bottomMenuTabs.size(); i++) {
            if (index == i) {
                bottomMenuTabs.get(i).setActive(true);
            } else {
                bottomMenuTabs.get(i).setActive(false);
            }
        }
    }

    /**
     * Starts a game-list request for a category and page, setting the adapter's load-more state to
     * 2 for page 1 and 1 for later pages before anything is sent.
     */
    private void requestGameList(int category, int categoryId, int page) {
        if (page == 1) {
            gameAdapter.setLoadMoreState(2);
        } else {
            gameAdapter.setLoadMoreState(1);
        }

        // Recently played (2,1) uses its own request for logged-in users and opens login
        // otherwise; it leaves currentCategory, currentCategoryId and currentPage unchanged, so
        // load-more keeps paging the previous category.
        if (category == 2 && categoryId == 1) {//recently played
            if (UserUtils.isLogin()) {
                MelnofenApi.getRecentPlayed(messageHandler, "ApiHandleRecentPlayedMiniGameList");
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else {
            // The page is stored before the reply arrives because ApiHandleGetGameListEx reads
            // currentPage to decide whether to clear gameList.
            currentCategory = category;
            currentCategoryId = categoryId;
            currentPage = page;
            MelnofenApi.getGameList(messageHandler, category, categoryId, page, "ApiHandleGetGameListEx");
        }
    }

    /**
     * Appends games to the static chipGames and coinGames by game mode; both callers clear those
     * lists first, so each call rebuilds them from the given list.
     */
    private void classifyGames(List<GameInfo2> gameList) {
        if (gameList == null || gameList.size() <= 0)
            return;

        for (int i = 0; i < gameList.size(); i++) {
            String gameMode = gameList.get(i).getGameMode();
            String gameName = gameList.get(i).getName();

            // Modes are compared ignoring case, and a game with any other mode goes into neither
            // list.
            if (gameMode.equalsIgnoreCase("chip")) {
                chipGames.add(gameList.get(i));
            }//针对coinGames，去掉fish2和demo_luckyPlane这两款游戏
            if (gameMode.equalsIgnoreCase("coin")) {
                if (!gameName.contains("fish2") && !gameName.contains("demo_luckyPlane"))
                    coinGames.add(gameList.get(i));
            }
        }
    }

    /**
     * Stores a guest token and secret key from a successful reply under keys suffixed with the
     * country code, e.g. touristsTokenke for ke; ensureTouristToken reads the same key.
     */
    public void ApiHandleCreatTouristsUser(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = JSON.parseObject(response.data.toString());
                String token = data.getString("token");
                String secretKey = data.getString("secretKey");
                PrefsUtil.putString("touristsToken" + UserUtils.getCountry(), token);
                PrefsUtil.putString("touristsSecretKey" + UserUtils.getCountry(), secretKey);
            }
        }
    }

    /**
     * Replaces the static bigWinGames with the reply; jackpots are attached only when gameJackpots
     * is already non-empty.
     */
    public void ApiHandleGetBigWinsMiniGameList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                bigWinGames = JSON.parseArray(((ArrayList<?>) response.data).toString(), GameInfo2.class);
                if (bigWinGames != null && bigWinGames.size() > 0 && gameJackpots != null && gameJackpots.size() > 0) {
                    attachJackpots(bigWinGames, gameJackpots);
                }
            }
        }
    }

    /**
     * Rebuilds the category list, tabs and drawer items from a successful reply, selects and loads
     * the tab at index 1, and in every case then requests lobby broadcasts.
     */
    public void ApiHandleGetCasinoCategory(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).result == 1) {
            menuCategories.clear();
            categoryList.clear();
            ApiResponse response = (ApiResponse) msg.obj;
            // The server list becomes categoryList; the local entries below are added to this same
            // list.
            categoryList = (ArrayList<CasinoCategory>) response.data;
            CasinoCategory item0 = new CasinoCategory();
            item0.setId(0);
            item0.setCategory(0);
            item0.setNextCategory("0");
            item0.categoryId = 0;
            item0.setDes("Events");
            item0.hamburgerImg = MelnofenApi.eventsIconUrl;
            // Events goes first, so tab index 0 is Events and the server categories start at index
            // 1.
            categoryList.add(0, item0);

            CasinoCategory item = new CasinoCategory();
            item.setId(0);
            item.setCategory(1);
            item.setNextCategory("0");
            item.categoryId = 0;
            item.setDes("Message");
            item.hamburgerImg = MelnofenApi.messageIconUrl;
            // Message, Gifts, Deposit and Withdraw are appended after the server categories as
            // category 1 ids 0 to 3, the pairs onCategoryTabClick treats as actions.
            categoryList.add(item);

            CasinoCategory item1 = new CasinoCategory();
            item1.setId(0);
            item1.setCategory(1);
            item1.setNextCategory("1");
            item1.categoryId = 1;
            item1.setDes("Gifts");
            item1.hamburgerImg = MelnofenApi.giftIconUrl;
            categoryList.add(item1);

            CasinoCategory item2 = new CasinoCategory();
            item2.setId(0);
            item2.setCategory(1);
            item2.setNextCategory("2");
            item2.categoryId = 2;
            item2.setDes("Deposit");
            item2.hamburgerImg = MelnofenApi.depositIconUrl;
            categoryList.add(item2);

            CasinoCategory item3 = new CasinoCategory();
            item3.setId(0);
            item3.setCategory(1);
            item3.setNextCategory("3");
            item3.categoryId = 3;
            item3.setDes("Withdraw");
            item3.hamburgerImg = MelnofenApi.withdrawIconUrl;
            categoryList.add(item3);
            // menuCategories takes the combined order, which categoryClickListener indexes.
            menuCategories.addAll(categoryList);

            // Tabs and drawer items are built only once the top tab row is bound; before that only
            // the lists are updated.
            if (topMenuContainer != null) {

                topMenuContainer.removeAllViews();
                bottomMenuContainer.removeAllViews();

                // Clearing these first makes a repeated reply replace the tabs and drawer rather
                // than add to them.
                topMenuTabs.clear();
                bottomMenuTabs.clear();

                menuItems.clear();
                gameSectionItems.clear();
                hotEventItems.clear();
                otherItems.clear();

                // Each category gets a tab in both rows with the same title, logo and tag, plus a
                // drawer item via addCategoryItem.
                for (int i = 0; i < categoryList.size(); i++) {
                    MenuTab menuTab = new MenuTab(getContext());
                    MenuTab menuTabBottom = new MenuTab(getContext());
                    addCategoryItem(categoryList.get(i));
                    menuTab.setTitleAndLogo(categoryList.get(i).getDes(), categoryList.get(i).hamburgerImg);
                    menuTabBottom.setTitleAndLogo(categoryList.get(i).getDes(), categoryList.get(i).hamburgerImg);
                    menuTab.setTag(i);
                    menuTabBottom.setTag(i);
                    // Index 1, the first server category (or Message when the server sends none),
                    // starts active and its page 1 is requested at once.
                    if (i == 1) {
                        menuTab.setActive(true);
                        menuTabBottom.setActive(true);
                        currentCategory = categoryList.get(i).getCategory();
                        currentCategoryId = categoryList.get(i).categoryId;
                        requestGameList(currentCategory, currentCategoryId, 1);
                    } else {
                        menuTab.setActive(false);
                        menuTabBottom.setActive(false);
                    }
                    menuTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCategoryTabClick(view);
                        }
                    });

                    menuTabBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCategoryTabClick(view);
                        }
                    });
                    // The Events tab at index 0 shows a badge in both rows.
                    if (i == 0) {
                        menuTab.showBadge();
                        menuTabBottom.showBadge();
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    int len = categoryList.get(i).getDes().length();
                    CommonUtils.dpToPx(MyApp.appInstance, len * 7 + (i == 0 ? 34 : 23));
                    topMenuContainer.addView(menuTab, layoutParams);
                    bottomMenuContainer.addView(menuTabBottom, layoutParams);
                    topMenuTabs.add(menuTab);
                    bottomMenuTabs.add(menuTabBottom);
                }

                // Hot events from the earlier hot-events reply go into the drawer's section 1.
                if (hotEvents != null) {
                    for (BannerItem hotEvent : hotEvents) {
                        CasinoListItem listItem = new CasinoListItem();
                        listItem.hotEventBean = hotEvent;
                        addSectionItem(1, listItem);//Hot Events
                    }
                }

                // The drawer order is games section, hot events, then others, whatever the order
                // in categoryList.
                menuItems.addAll(gameSectionItems);//DefaultCategory
                menuItems.addAll(hotEventItems);//hotEvents
                menuItems.addAll(otherItems);//TheLastSection
            }
        }
        // This request runs even when the reply failed; its reply goes to ApiHandleGetLobbyInfo.
        MelnofenApi.getBroadcastLobby(messageHandler, "ApiHandleGetLobbyInfo");
    }

    /**
     * Shows the banner carousel from a successful ad reply: ads with urlType 3 are dropped, each
     * remaining ad's icon becomes a slide, and the banner is styled and started with a click
     * handler that routes by urlType and login state.
     */
    public void ApiHandleGetCasioBannerList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    List<GameBanner> gameBanner = JSON.parseArray(data.getString("adItemDataList"), GameBanner.class);
                    if (gameBanner != null && gameBanner.size() > 0) {

                        // bannerAds is cleared only once the reply has at least one ad, so an
                        // empty reply keeps the old ads.
                        bannerAds.clear();
                        for (int i = 0; i < gameBanner.size(); i++) {
                            if (gameBanner.get(i).getUrlType() != 3) {
                                bannerAds.add(gameBanner.get(i));
                            }
                        }
                        if (bannerAds != null && bannerAds.size() > 0) {
                            // bannerIcons is rebuilt in ad order, so slide position i matches
                            // bannerAds.get(i).
                            bannerIcons = new ArrayList<String>();
                            for (int i = 0; i < bannerAds.size(); i++) {
                                bannerIcons.add(bannerAds.get(i).getIcon());
                            }

                            if (bannerAds.size() > 0) {
                                bannerView.setBannerRound(CommonUtils.dpToPx(getActivity(), 12));//Rounded corners
                                bannerView.setAdapter(new CasinoBannerImagesAdapter(bannerIcons, getActivity()));
                                bannerView.setIndicator(new RectangleIndicator(getActivity()));//RectangleIndicator
                                bannerView.setIndicatorSelectedColorRes(R.color.bg_sport_menu_item);
                                bannerView.setIndicatorNormalColorRes(R.color.bg_color);
                                bannerView.setIndicatorHeight(CommonUtils.dpToPx(getActivity(), 2));
                                bannerView.setIndicatorWidth(CommonUtils.dpToPx(getActivity(), 3), CommonUtils.dpToPx(getActivity(), 12));
                                bannerView.setIndicatorRadius(CommonUtils.dpToPx(getActivity(), 2));
                                // Slides advance every 3500 ms while auto loop is on.
                                bannerView.setLoopTime(3500);
                                bannerView.isAutoLoop(true);
                                bannerView.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(Object data, int position) {
                                        try {
                                            if (ClickUtils.isDoubleClick()) return;

                                            // bannerIndex follows clicks and the shown slide, so
                                            // the prev and next buttons continue from it.
                                            bannerIndex = position;
                                            // For logged-out users, urlType 1 opens the ad URL
                                            // with ACTION_VIEW; the following chain then shows
                                            // BpsAndCoinDetailsDialog for type 4 and opens login
                                            // for every other type.
                                            if (!UserUtils.isLogin()) {
                                                if (bannerAds == null || bannerAds.size() <= 0)
                                                    return;

                                                GameBanner bannerData = bannerAds.get(position);
                                                int type = bannerData.getUrlType();
                                                if (type == 1) {
                                                    String link = bannerData.getUrl();
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse(link);
                                                    intent.setData(content_url);
                                                    startActivity(intent);
                                                }
                                                if (type == 2) {
                                                    startActivity(new Intent(getActivity(), LoginActivity.class));

                                                } else if (type == 4) {
                                                    showBpsDialog();
                                                } else {
                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                }
                                                return;
                                            }

                                            // For logged-in users the type checks below are
                                            // separate ifs, and the else of the type 4 check is
                                            // reached by every type other than 4, after any type 1
                                            // or type 2 branch has run.
                                            if (bannerAds == null || bannerAds.size() <= 0)
                                                return;
                                            GameBanner bannerData = bannerAds.get(position);
                                            int type = bannerData.getUrlType();

                                            if (type == 1) {
                                                //web
                                                String link = bannerData.getUrl();
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(link);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            }

                                            // A type 2 url holds JSON whose appUrl is handed to
                                            // DeepLinkHandler as a Uri; parse errors are only
                                            // logged.
                                            if (type == 2) {
                                                try {
                                                    JSONObject originalResponse = (JSONObject) JSON.parse(bannerData.getUrl());
                                                    String secondJsonString = originalResponse.getString("appUrl");
                                                    Uri uri = Uri.parse(secondJsonString);
                                                    DeepLinkHandler.handleMelnofenUri(getActivity(), uri);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // A type 4 url holds JSON with viewType and url:
                                            // viewType 1 opens a titled page, any other value
                                            // opens the 310 x 400 dp web dialog.
                                            if (type == 4) {
                                                JSONObject viewData = (JSONObject) JSON.parse(bannerData.getUrl());
                                                int viewType = (Integer) viewData.get("viewType");
                                                String url = viewData.getString("url");
                                                if (viewType == 1) {
                                                    if (!CommonUtils.isNullOrEmpty(url)) {
                                                        DeepLinkHandler.openTitledUrl(getActivity(), url, "Back");
                                                    }
                                                } else {
                                                    WebViewDialogFragment.newInstance(url, String.valueOf(CommonUtils.dpToPx(getActivity(), 310)), String.valueOf(CommonUtils.dpToPx(getActivity(), 400)))
                                                            .showIfNotAdded(getActivity().getSupportFragmentManager(), "");
                                                }
                                            } else {
                                                // The game branch parses url as JSON with id,
                                                // resource and is_third, and returns without opening
                                                // anything when resource or is_third is missing.
                                                JSONObject originalData = (JSONObject) JSON.parse(bannerData.getUrl());
                                                String gameId = originalData.getString("id");
                                                String resource = originalData.getString("resource");
                                                Integer isThird = originalData.getInteger("is_third");
                                                if (resource == null || isThird == null)
                                                    return;

                                                // is_third 1 asks for a one-touch URL; other values
                                                // build a local game URL from the resource's last
                                                // segment and the country's casino base URL.
                                                if (isThird == 1) {//Obtain the game link by the gameId of the game
                                                    requestOneTouchUrl(String.valueOf(gameId));//第三方游戏
                                                } else {
                                                    StringBuilder gameUrlBuilder = new StringBuilder();
                                                    String resourceName = getResourceName(resource);
                                                    String baseUrl = getCasinoBaseUrl();
                                                    appendGameBaseUrl(resourceName, gameUrlBuilder, baseUrl);//本地游戏
                                                    // Unlike openGame, this URL also carries ost, set to
                                                    // the casino base URL, and no isDemo value.
                                                    gameUrlBuilder.append("?gameId=" + gameId)
                                                            .append("&country=" + UserUtils.getCountry())
                                                            .append("&ost=" + getCasinoBaseUrl())
                                                            .append("&isApp=1")
                                                            .append("&httpUrl=" + MelnofenApi.minigameApiUrlAlt)
                                                            .append("&platform=7")
                                                            .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                                                            .append("&rd=" + Math.random());

                                                    DeepLinkHandler.openTitledUrl(getActivity(), gameUrlBuilder.toString(), "Bangcasino");
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).addOnPageChangeListener(new OnPageChangeListener() {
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
                                }).setDatas(bannerIcons);
                                bannerView.start();
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles a full game-list reply: clears allGames and the static mode lists, sorts the games
     * by seq, classifies them, caches the raw array in preferences under mGameList and requests
     * online info for the chip games.
     */
    public void ApiHandleGetGameList(Message msg) {
        if (msg.arg1 == 1) {
            allGames.clear();
            chipGames.clear();
            coinGames.clear();
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList<?> arrayList = (ArrayList<?>) response.data;
                gameList = JSON.parseArray(arrayList.toString(), GameInfo2.class);

                // Sorts ascending by seq, e.g. seqs 3, 1, 2 come out 1, 2, 3; Collections.sort is
                // stable, so equal seqs keep reply order.
                Collections.sort(gameList, new Comparator<GameInfo2>() {
                    @Override
                    public int compare(GameInfo2 first, GameInfo2 second) {
                        return Integer.valueOf(first.getSeq()).compareTo(Integer.valueOf(second.getSeq()));
                    }
                });

                classifyGames(gameList);//Classification of each game
                // The raw reply array is cached, not the sorted list.
                PrefsUtil.putString("mGameList", JSON.toJSONString(arrayList));

                // Only chip game ids are sent, so online info covers chip games only.
                MelnofenApi.getMiniGameOnlineInfo(messageHandler, "ApiHandleGetGameOnlineInfo", joinGameIds(chipGames));
                refreshSportMenu();
            }
        }
    }

    /**
     * Handles a paged game-list reply: page 1 replaces gameList, later pages append their records,
     * then the mode lists are rebuilt from the whole accumulated list and online info is
     * requested.
     */
    public void ApiHandleGetGameListEx(Message msg) {
        if (msg.arg1 == 1) {
            if (currentPage == 1) {
                gameList.clear();
            }
            // Cleared on every reply, later pages included, since classifyGames below re-adds from
            // the full gameList.
            chipGames.clear();
            coinGames.clear();
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                Object object = responseData.get("records");
                List<GameInfo2> list = JSON.parseArray(object.toString(), GameInfo2.class);
                gameList.addAll(list);
                classifyGames(gameList);//Classification of each game
                // A page of fewer than 20 records is taken as the last: 20 records leave
                // noMoreData false, 13 set it true.
                if (list.size() < 20) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
                MelnofenApi.getMiniGameOnlineInfo(messageHandler, "ApiHandleGetGameOnlineInfo", joinGameIds(chipGames));
                refreshSportMenu();
            }
        } else {
            // A failed request resets the load-more state to 0 without touching gameList.
            gameAdapter.setLoadMoreState(0);
        }

    }


    /**
     * get the online data of game
     *
     * @param msg
     */
    public void ApiHandleGetGameOnlineInfo(Message msg) {
        // The load-more state is set before the reply is checked, so it updates even when the
        // online-info request failed: 2 after a short last page, 0 otherwise.
        if (noMoreData) {
            gameAdapter.setLoadMoreState(2);
        } else {
            gameAdapter.setLoadMoreState(0);
        }
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList<GameOnlineInfoItemResponse> gameJackPots = (ArrayList<GameOnlineInfoItemResponse>) response.data;
                // Reparsed through JSON so each entry becomes a GameOnlineInfoItemResponse,
                // whatever element type response.data held.
                gameJackpots = JSON.parseArray(gameJackPots.toString(), GameOnlineInfoItemResponse.class);

                // Jackpots and player counts are copied onto gameList before it is handed to the
                // adapter.
                if (gameList != null && gameList.size() > 0 && gameJackpots != null && gameJackpots.size() > 0) {
                    attachJackpots(gameList, gameJackpots);
                }
                if (gameList != null) {
                    // The adapter gets the gameList reference itself; refreshSportMenu then builds
                    // the strip if the adapter's header and footer now exist.
                    gameAdapter.setGames((ArrayList<GameInfo2>) gameList);
                    gameAdapter.notifyDataSetChanged();
                    refreshSportMenu();
                }
            }
            // While categoryList is empty the hot-events, categories and lobby chain starts here;
            // once categories exist, later replies skip it.
            if (categoryList == null || (null != categoryList && 0 == categoryList.size())) {
                requestHotEvents();
            }
        }
    }


    /**
     * Rebuilds the notice ticker from a successful lobby reply: each reward becomes a formatted,
     * partly coloured line, and the ticker is shown when the notice layout is bound.
     */
    public void ApiHandleGetLobbyInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                List<ActivityReward> rewards = (List<ActivityReward>) response.data;
                if (rewards != null && rewards.size() > 0) {
                    noticeItems.clear();

                    for (int i = 0; i < rewards.size(); i++) {
                        String userName = rewards.get(i).getPhone();
                        String currency = rewards.get(i).getReward();
                        String curUnit = rewards.get(i).getRewardType();
                        String gameName = rewards.get(i).getGameName();

                        String empStr = MyApp.appInstance.getResources().getString(R.string.reward_congratulations);
                        // The reward_congratulations resource is filled with phone, rewardType,
                        // reward and gameName in that order.
                        String strContent = String.format(empStr, userName, curUnit, currency, gameName);

                        // Colour ranges come from first occurrences in the formatted text: yellow2
                        // covers from just after the first "!" up to the first "w", and
                        // text_countdown from the space of the first "n " up to the first "i".
                        int spaceIndex = strContent.indexOf("n ");
                        int bracketIndex = strContent.indexOf("i");
                        int maohoIndex1 = strContent.indexOf("!");
                        int maohoIndex2 = strContent.indexOf("w");

                        SpannableStringBuilder span = new SpannableStringBuilder(strContent);
                        // E.g. with "!" at 12 and "w" at 30, characters 13 to 29 turn yellow2.
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow2)), maohoIndex1 + 1, maohoIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_countdown)), spaceIndex + 1, bracketIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        ActivityReward item = new ActivityReward();
                        item.strContent = span;
                        noticeItems.add(item);
                    }
                    // When the header is not bound yet, the notices stay in noticeItems and
                    // initHeaderViews shows them later.
                    if (noticeLayout != null) {
                        if (noticeItems.size() == 0) {
                            noticeLayout.setVisibility(View.GONE);//隐藏
                        } else {
                            noticeLayout.setVisibility(View.VISIBLE);
                            noticeView.setDataSource(noticeItems);
                            noticeView.startLoop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a third-party game from a successful reply by appending isDemo=false and a random rd
     * to its url; on failure it requests a guest user, at most three times in all.
     */
    public void ApiHandleGetOneTouchGameUrl(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                String responseData = (String) response.data;
                JSONObject urlData = JSON.parseObject(responseData);
                String thirdUrl = urlData.getString("url");
                String wver = "&rd=" + Math.random();
                String loginUrl = thirdUrl + "&isDemo=false" + wver;

                DeepLinkHandler.openTitledUrl(getActivity(), loginUrl, "Bangcasino");
            }
        } else {
            // retryCount counts every failure: the first three send a guest request, and the
            // fourth finds retryCount at 3 and sends none.
            if (retryCount < 3) {
                MelnofenApi.getGuestJson(messageHandler, "ApiHandleCreatTouristsUser");
            }
            retryCount++;
        }
    }

    /**
     * Stores hot events from a successful reply and asks for categories whenever the request went
     * through, even if result is not 1; a failed request ends the chain here.
     */
    public void ApiHandleGetXHotEvents(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;

            if (response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                Object object = responseData.get("actList");
                hotEvents = JSON.parseArray(object.toString(), BannerItem.class);
            }
            MelnofenApi.getGameCategories(messageHandler, "ApiHandleGetCasinoCategory");
        }
    }

    /**
     * Shows recently played games for a logged-in user, padded with big-win games not already in
     * the list, and hands the result to the adapter as both games and extras.
     */
    public void ApiHandleRecentPlayedMiniGameList(Message msg) {
        if (msg.arg1 == 1) {
            recentGames.clear();
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList<?> arrayList = (ArrayList<?>) response.data;
                List<GameInfo2> recentPlayedList = JSON.parseArray(arrayList.toString(), GameInfo2.class);
                int recentlyPlayedLen = recentPlayedList.size();
                if (recentlyPlayedLen != 0) {
                    // Big-win games are added in order only while the recent count plus padding is
                    // below eight before each add, so the total reaches at most eight.
                    if (bigWinGames != null && bigWinGames.size() > 0) {
                        for (int i = 0; i < bigWinGames.size(); i++) {
                            GameInfo2 bigWinGamesInfo = bigWinGames.get(i);
                            for (int j = 0; j < recentlyPlayedLen; j++) {
                                // Compares by gameId; a match sets duplicateFlag to 0 and leaves
                                // the scan.
                                if (bigWinGamesInfo.getGameId().equals(recentPlayedList.get(j).getGameId())) {
                                    duplicateFlag = 0;
                                    break;
                                } else duplicateFlag = 1;
                            }
                            if (duplicateFlag != 0) {//If there is no duplication, add up to eight recently played games.
                                // E.g. 5 recent plays and big wins A, B, C, D with no overlap: A,
                                // B and C are added (5+0, 5+1, 5+2 below 8), D is not (5+3 = 8),
                                // giving 8 games.
                                if (recentlyPlayedLen + recentGames.size() < 8)
                                    recentGames.add(bigWinGamesInfo);

                            }
                        }
                    }

                    // Padding goes after the real recent plays.
                    recentPlayedList.addAll(recentGames);
                    if (gameJackpots != null && gameJackpots.size() > 0) {
                        attachJackpots(recentPlayedList, gameJackpots);
                    }
                    gameAdapter.setGamesAndExtras((ArrayList<GameInfo2>) recentPlayedList, (ArrayList<GameInfo2>) recentPlayedList);
                    gameAdapter.notifyDataSetChanged();
                } else {
                    // With no recent plays the first eight big-win games, or all of them when
                    // fewer, are shown instead; with no big wins either, the adapter keeps its
                    // previous games.
                    if (bigWinGames != null && bigWinGames.size() > 0) {
                        if (bigWinGames.size() >= 8) {
                            for (int i = 0; i < 8; i++) {
                                GameInfo2 bigWinGamesInfo = bigWinGames.get(i);
                                recentGames.add(bigWinGamesInfo);
                            }
                        } else {
                            recentGames.addAll(bigWinGames);
                        }
                        recentPlayedList.addAll(recentGames);
                        if (gameJackpots != null && gameJackpots.size() > 0) {
                            attachJackpots(recentPlayedList, gameJackpots);
                        }
                        gameAdapter.setGamesAndExtras((ArrayList<GameInfo2>) recentPlayedList, (ArrayList<GameInfo2>) recentPlayedList);
                        gameAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Stores the sport menu items and listener for the strip and the filter items and listener for
     * the popup, then tries to build the strip; gameAdapter must already exist, so it must be
     * called after onCreateView.
     */
    public void setSportMenus(ArrayList<AppConfig2.MenuItem2> menus, ArrayList<AppConfig2.MenuItem2> menus2, View.OnClickListener listener, View.OnClickListener listener2) {
        this.sportMenuItems = menus;
        this.sportMenuClickListener = listener;
        this.filterItems = menus2;
        this.filterClickListener = listener2;
        refreshSportMenu();
    }

    /**
     * Requests a guest user when no guest token is stored for the current country; the reply goes
     * to ApiHandleCreatTouristsUser.
     */
    public void ensureTouristToken() {
        String token = PrefsUtil.getString2("touristsToken" + UserUtils.getCountry(), "");
        if (CommonUtils.isNullOrEmpty(token)) {
            MelnofenApi.getGuestJson(messageHandler, "ApiHandleCreatTouristsUser");
        }
    }

    /**
     * Returns the country's casino target URL minus its last two characters, e.g. "base/#/"
     * becomes "base/"; a null or empty target gives null.
     */
    public String getCasinoBaseUrl() {
        String targetUrl = CountryManager.getCurrentCountry().getCasinoTargetUrl();
        if (!CommonUtils.isNullOrEmpty(targetUrl)) {
            return targetUrl.substring(0, targetUrl.length() - 2);
        }
        return null;
    }

    /**
     * Opens a game from the grid: logged-in users get the third-party launch URL or a local game
     * URL with isDemo=false; logged-out users get the demo version when the game has a demo id and
     * resource, and the login screen otherwise.
     */
    public void openGame(GameInfo2 gameInfo) {
        if (UserUtils.isLogin()) {
            if (gameInfo.getIsThird() == 1) {
                requestOneTouchUrl(gameInfo.getGameId());

            } else {
                // E.g. resource "x/games/lucky" with base "B" builds
                // "B/game/lucky/index.html?gameId=..." followed by the country, app and server
                // parameters.
                String resourceName = getResourceName(gameInfo.getResource());
                String gameId = gameInfo.getGameId();
                StringBuilder gameUrlBuilder = new StringBuilder();
                String baseUrl = getCasinoBaseUrl();//baseUrl
                appendGameBaseUrl(resourceName, gameUrlBuilder, baseUrl);//本地游戏
                gameUrlBuilder.append("?gameId=" + gameId)
                        .append("&country=" + UserUtils.getCountry())
                        .append("&isApp=1")
                        .append("&platform=7")
                        .append("&httpUrl=" + MelnofenApi.minigameApiUrlAlt)
                        .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                        .append("&isDemo=false")
                        .append("&rd=" + Math.random());
                DeepLinkHandler.openTitledUrl(getActivity(), gameUrlBuilder.toString(), "Bangcasino");
            }
        } else {
            try {
                String name = gameInfo.getName();
                String thirdChannel = String.valueOf(gameInfo.getThirdChannel());
                String demoGameId = gameInfo.getDemoId();
                String gameResource = gameInfo.getResource();

                if (CommonUtils.isNullOrEmpty(demoGameId) || CommonUtils.isNullOrEmpty(gameResource)) {
                    // 不支持游客模式的游戏，导向登录页面
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // The guest token request is only sent, not awaited; the demo page opens right
                    // after.
                    ensureTouristToken();
                    String resourceName = getResourceName(gameResource);
                    StringBuilder gameUrlBuilder = new StringBuilder();
                    String baseUrl = getCasinoBaseUrl();//baseUrl
                    appendGameBaseUrl(resourceName, gameUrlBuilder, baseUrl);// 本地游戏
                    gameUrlBuilder.append("?gameId=" + demoGameId)
                            .append("&country=" + UserUtils.getCountry())
                            .append("&isApp=1")
                            .append("&platform=7")
                            .append("&httpUrl=" + MelnofenApi.minigameApiUrlAlt)
                            .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                            .append("&isDemo=true")
                            .append("&rd=" + Math.random());
                    DeepLinkHandler.openTitledUrl(getActivity(), gameUrlBuilder.toString(), "Bangcasino");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the cash box page URL for an activity id with app, platform, random wver and country
     * parameters and opens it as a titled page.
     */
    public void openCashBoxPage(int actId) {

        String url = MelnofenApi.webHostUrl + "/casino/cashBox.html#/detail?actid=" + actId;
        String wver = "&wver=" + Math.random();
        String country = "&country=" + UserUtils.getCountry();
        url += "&isApp=1" + "&isInner=1" + "&platform=7" + "&iframeType=inner" + wver + country;
        DeepLinkHandler.openTitledUrl(getActivity(), url, "Back");
    }


    /**
     * Appends the base of a local game URL: virtualFootball has its own page, other resources use
     * base/game/name/index.html; when either input is null or empty nothing is appended and the
     * caller's query begins the URL.
     */
    public void appendGameBaseUrl(String resourceName, StringBuilder gameUrlBuilder, String baseUrl) {
        if (CommonUtils.isNullOrEmpty(resourceName) || CommonUtils.isNullOrEmpty(baseUrl)) {
            return;
        }
        //本地游戏
        if (resourceName.equals("virtualFootball")) {
            if (!CommonUtils.isNullOrEmpty(baseUrl)) {
                gameUrlBuilder.append(baseUrl + "/virtualFootball.html#/virtualFootball");
            }
        } else {
            if (!CommonUtils.isNullOrEmpty(baseUrl)) {
                gameUrlBuilder.append(baseUrl + "/game/" + resourceName + "/index.html");
            }
        }
    }


    /**
     * EventBus calls this on the main thread for posted events; the cast expects each event to be
     * a Message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object objectEvent) {
        Message msg = (Message) objectEvent;
    }

    /**
     * Reloads page 1 of the current category, the banner ads once bannerView is bound, and the
     * big-win list; gameAdapter must already exist.
     */
    public void reloadCasino() {
        requestGameList(currentCategory, currentCategoryId, 1);
        if (bannerView != null) {
            MelnofenApi.getMiniAd(messageHandler, "ApiHandleGetCasioBannerList");
        }
        MelnofenApi.getBigWinsMiniGames(messageHandler, "ApiHandleGetBigWinsMiniGameList");
    }

    /**
     * Copies jackpot and player count onto each game whose gameId equals an online-info entry's,
     * scanning every pair; if several entries share an id, the last one wins.
     */
    public void attachJackpots(List<GameInfo2> gameList, List<GameOnlineInfoItemResponse> jackpots) {
        for (int i = 0; i < gameList.size(); i++) {
            String gameId1 = gameList.get(i).getGameId();
            for (int j = 0; j < jackpots.size(); j++) {
                String gameId2 = jackpots.get(j).getGameId();
                if (gameId1.equals(gameId2)) {
                    gameList.get(i).setJackpot(jackpots.get(j).getJackpot());
                    gameList.get(i).setPlayerNum(jackpots.get(j).getPlayerNum());
                }
            }
        }
    }

    /**
     * Shows BpsAndCoinDetailsDialog with a currency label from the country's unit: ghs, ksh, ush
     * and ngn map to Ghs, Ksh, Ush and Ngn, and any other unit passes null.
     */
    public void showBpsDialog() {
        String curUnit = null;
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ghs")) {
            curUnit = "Ghs";
        }
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ksh")) {
            curUnit = "Ksh";
        }
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ush")) {
            curUnit = "Ush";
        }
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ngn")) {
            curUnit = "Ngn";
        }
        BpsAndCoinDetailsDialog dialog = new BpsAndCoinDetailsDialog(getActivity(), curUnit);
        dialog.show(getFragmentManager(), "bps");
    }

    /**
     * Handles banner prev and next and the filter icon; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_button_next_csn:
                // Auto loop is stopped while the slide is changed by hand and restarted after.
                bannerView.stop();
                // Next wraps: with 4 slides, index 3 goes to 0 and pager item 1; otherwise the
                // index grows by one.
                if (bannerIndex == bannerIcons.size() - 1) {
                    bannerIndex = 0;
                } else {
                    bannerIndex = bannerIndex + 1;
                }
                // The looping banner's pager position is the slide index + 1.
                bannerView.setCurrentItem(bannerIndex + 1);
                bannerView.start();
                break;

            case R.id.banner_button_prev_csn:
                bannerView.stop();
                // Prev wraps: with 4 slides, index 0 goes to 3 and pager item 4.
                if (bannerIcons != null && bannerIndex == 0) {
                    bannerIndex = bannerIcons.size() - 1;
                } else {
                    bannerIndex = bannerIndex - 1;
                }
                bannerView.setCurrentItem(bannerIndex + 1);
                bannerView.start();
                break;

            // Marks only the Casino filter item as selected, ignoring case, then toggles the
            // popup, which is created once with filterItems and popupDismissListener.
            case R.id.sport_menu_filter:
                for (AppConfig2.MenuItem2 menuItem : filterItems) {
                    String menuName = menuItem.getName();
                    if (menuName != null && menuName.equalsIgnoreCase("Casino")) {
                        menuItem.setSelect(true);
                    } else {
                        menuItem.setSelect(false);
                    }

                }

                if (categoryPopup == null) {
                    categoryPopup = new SportMenuPopup(getActivity(), filterItems, popupDismissListener);
                }

                // refresh runs before each show, after the selection flags above are set.
                if (isPopupShowing) {
                    isPopupShowing = false;
                    categoryPopup.dismiss();
                } else {
                    isPopupShowing = true;
                    categoryPopup.refresh();
                    categoryPopup.showAt(getActivity(), filterAnchor);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is tagged with this class's name before any request uses it.
        messageHandler.setTag(getClass().getName());
        // Inflated with no parent, so the container's layout params are not applied.
        View contentView = inflater.inflate(R.layout.casino_main_test, null);
        // initBottomMenu runs before initGameRecycler so backToTopLayout is bound before the
        // scroll listener can use it.
        initBottomMenu(contentView);
        initGameRecycler(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three-retry limit in ApiHandleGetOneTouchGameUrl starts over if this instance is
        // used again.
        retryCount = 0;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again scrolls the sport menu strip back to its start.
        if (!hidden) {
            if (sportMenuScroll != null) {
                sportMenuScroll.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the category strip to selectedCategoryIndex; categoryScroll stays null until
        // the header is bound.
        if (getScrollOffset(selectedCategoryIndex) >= 0) {
            if (categoryScroll != null) {
                categoryScroll.smoothScrollTo(getScrollOffset(selectedCategoryIndex), categoryScroll.getScrollY());
            }
        }

        // Each sport menu is first unselected, then styled by its place around
        // selectedCategoryIndex: the next one clearSelected, the previous one deselectIcon, the
        // selected one setSelected(true) and select, and the rest setSelected(false).
        for (int i = 0; i < sportMenus.size(); i++) {
            sportMenus.get(i).unselect();
            if (selectedCategoryIndex + 1 == i) {
                sportMenus.get(i).clearSelected();
            } else if (selectedCategoryIndex - 1 == i) {
                sportMenus.get(i).deselectIcon();
            } else if (selectedCategoryIndex == i) {
                sportMenus.get(i).setSelected(true);
                sportMenus.get(i).select();
            } else {
                sportMenus.get(i).setSelected(false);
            }
        }


    }
}
