/*
 * Runs the prediction home screen: a paged list of recommendations under a header that holds two
 * avatar strips, a scrolling notice, a help button and a menu of four tabs. onCreateView finds the
 * views and attaches the header to the list, and each time the fragment is shown, onHiddenChanged
 * builds the menu and reloads the header data and page 1. Every request goes through RecommendApi
 * on the io scheduler and is delivered on the main thread to a bind method, which fills a field
 * list and pushes it to its view. The selected tab picks the request type, and currentPage drives
 * paging. Empty, error, login and popular-user states each replace the list's empty view.
 */
package com.melnofen.android.prediction.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.model.AvatarItem;
import com.melnofen.android.bet.model.MenuItem2;
import com.melnofen.android.bet.model.NoticeItem;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.prediction.activity.PD_DetailActivity;
import com.melnofen.android.prediction.activity.PD_TransparentCreatePredictionActivity;
import com.melnofen.android.prediction.activity.PD_TransparentDialogActivity;
import com.melnofen.android.prediction.activity.PD_UserDetailActivity;
import com.melnofen.android.prediction.activity.PD_WebViewActivity;
import com.melnofen.android.prediction.adapter.PD_MenuListAdapter;
import com.melnofen.android.prediction.widget.PDAnimationNotice;
import com.melnofen.android.prediction.widget.PDAvatarListView;
import com.melnofen.android.prediction.widget.PDMajorListView;
import com.melnofen.android.prediction.widget.PDPopularUserListView;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the prediction home tab; messageHandler, logEvent and onGroupMessage come from
 * PD_BaseGroupFragment, and onEvent receives EventBus posts on the main thread.
 */
@AutoRegister
public class PD_HomeFragment extends PD_BaseGroupFragment implements View.OnClickListener {
    /**
     * Row of majorItems whose detail was last opened through a secondary click; -1 means none.
     * Event 73 in onEvent applies the follow mark to this row and then puts it back to -1.
     */
    private int followPosition = -1;
    private FrameLayout searchContainer;
    private FrameLayout placeholderContainer;
    /**
     * Created lazily by showSearch on the first search tap and reused afterwards; onGroupMessage
     * hides it again.
     */
    private PD_SearchFragment searchFragment;
    private LinearLayout filterLayout;
    private LinearLayout stickyLayout;
    /**
     * Floating copy of the tab menu over the list; updateTabVisibility shows it once the header
     * menu has scrolled near the top of the screen, and onResetTab hides it.
     */
    private LinearLayout floatingTabLayout;
    /**
     * Floating tab RecyclerView; setupMenu gives it the same adapter as the header menu, so both
     * always show the same selection.
     */
    private RecyclerView topMenuRecycler;
    private LinearLayout createButton;
    private LinearLayout helpButton;
    /**
     * Pulse animation on the help button; it stays null when the FAQ was already opened, so every
     * use checks for null first.
     */
    private AnimatorSet helpAnimator;

    // Header controls
    private ImageView headerImage;
    private LinearLayout searchEntry;
    private PDAvatarListView starAvatarList;
    private PDAvatarListView rateAvatarList;
    private PDAnimationNotice animationNotice;
    private RecyclerView menuRecyclerView;
    private PD_MenuListAdapter menuAdapter;

    private LinearLayout tipLayout;

    private PDMajorListView majorList;
    private LinearLayout myPredictionsLayout;

    // Data
    private ArrayList<AvatarItem> starUsers = new ArrayList();
    /**
     * Filled by bindRateUsers, as starUsers is by bindStarUsers. The click listeners index these
     * same lists, so a tapped position maps to the entry last bound.
     */
    private ArrayList<AvatarItem> rateUsers = new ArrayList();
    /**
     * Replaced with a new list by bindNoticeRecommends rather than cleared, so the notice view
     * always gets the most recently parsed list.
     */
    private ArrayList<NoticeItem> noticeRecommends = new ArrayList();
    /**
     * Opens the detail screen for a notice; the user id is passed as a String through the + ""
     * concatenation, while the recommend id keeps its own type.
     */
    private PDAnimationNotice.PDNoticeClickListener noticeListener =
            noticeItem -> {
                Intent intent = new Intent(PD_HomeFragment.this.getActivity(), PD_DetailActivity.class);
                intent.putExtra(PD_DetailActivity.RECOMMEND_ID, noticeItem.recommendId);
                intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, noticeItem.userId + "");
                PD_HomeFragment.this.startActivity(intent);
            };
    /**
     * Index into menuItems of the selected tab; loadMajorList maps it to a request type and
     * bindMajorList uses it to pick the empty view.
     */
    private int selectedMenuIndex = 0;
    /**
     * Four tab entries, filled once by setupMenu; their order must match the index-to-request-type
     * switch in loadMajorList.
     */
    private ArrayList<MenuItem2> menuItems  = new ArrayList<>();


    /**
     * Tab taps from either the header or the floating menu arrive here, since both RecyclerViews
     * share one adapter.
     */
    PD_MenuListAdapter.OnMenuItemClickListener menuListener = position -> {
        selectMenu(position);
    };

    /**
     * Rows accumulated over all loaded pages; bindMajorList clears it only when page 1 arrives,
     * and later pages append.
     */
    ArrayList<RecommendItem> majorItems = new ArrayList();

    /**
     * 1-based page of the major list. onLoadMore increments it, a failed later page decrements it,
     * and refresh, tab change, event 1 and becoming visible reset it to 1.
     */
    private int currentPage = 1;

    /**
     * Rows for the popular-user view shown when the list request answers with a type-0 map;
     * toggleFollow reads and updates these same objects.
     */
    ArrayList<UserProfile2> popularUsers = new ArrayList();
    /**
     * Row callbacks from the major list: header taps open the author's profile, secondary taps
     * open the recommendation, and refresh or load-more drive the paging state.
     */
    private PDMajorListView.ItemActionListener majorListListener = new PDMajorListView.ItemActionListener() {
        @Override
        public void onItemPrimaryClick(int position) {
            // Positions from the view can outlast a list change, so any position past the end of
            // majorItems is ignored.
            if (position < PD_HomeFragment.this.majorItems.size()) {
                PD_HomeFragment.this.logEvent("pd_home_major_list_item_header");
                RecommendItem item = PD_HomeFragment.this.majorItems.get(position);
                // openUserDetail needs only id, nickname and avatar, so a minimal profile is built
                // from the row.
                UserProfile2 profile = new UserProfile2();
                profile.strNickName = item.strNickName;
                profile.iUserID = item.iUserID;
                profile.strAvatarUrl = item.strAvatar;
                PD_HomeFragment.this.openUserDetail(profile);
            }
        }

        @Override
        public void onItemTertiaryClick(int position) {
        }

        @Override
        public void onItemSecondaryClick(int position) {
            if (position < PD_HomeFragment.this.majorItems.size()) {
                // Stored before leaving the screen so that a later event 73 can mark exactly this
                // row as followed.
                PD_HomeFragment.this.followPosition = position;
                PD_HomeFragment.this.logEvent("pd_home_major_list_item");
                RecommendItem item = PD_HomeFragment.this.majorItems.get(position);
                Intent intent = new Intent(PD_HomeFragment.this.getActivity(), PD_DetailActivity.class);
                intent.putExtra(PD_DetailActivity.RECOMMEND_ID, item.recommendId);
                intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, item.iUserID + "");
                PD_HomeFragment.this.startActivity(intent);
            }
        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads the header strips and the notice as well as page 1 of the
            // list.
            currentPage = 1;
            loadAvatarLists();
            loadRecommends();
            loadMajorList();
        }

        @Override
        public void onLoadMore() {
            // Asks for the next page; if the request fails, the onError in loadMajorList undoes
            // this increment.
            PD_HomeFragment.this.currentPage++;
            PD_HomeFragment.this.loadMajorList();
        }
    };
    // Header views
    private View headerView;
    /**
     * Reused output buffer for getLocationOnScreen, filled on each scroll callback; index 1 holds
     * the y coordinate.
     */
    private int[] locationOnScreen = new int[2];

    private float smallTextSize = 13.0f;
    private float largeTextSize = 16.0f;
    private int pendingCount = 0;

    /**
     * Sets iFollowType from 0 to 1 and redraws only that row; any other value is left as it is,
     * and an out-of-range position, including -1, does nothing.
     */
    private void markFollowed(int position) {
        if (position >= 0 && position < majorItems.size()) {
            RecommendItem item = majorItems.get(position);
            if (item.iFollowType == 0) {
                item.iFollowType = 1;
                majorList.refreshItem(position);
            }
        }
    }

    private int lastOffset = 0;

    /**
     * Shows the floating tabs when the header menu's top edge is above y = 168 on screen. For
     * example, a menu at y = 100 shows them and one at y = 240 hides them.
     */
    private void updateTabVisibility(int firstVisibleItem, int dy) {
        // The scroll listener can fire before the header views exist, so it does nothing until
        // stickyLayout and menuRecyclerView are set.
        if (stickyLayout == null || menuRecyclerView == null) return;
        menuRecyclerView.getLocationOnScreen(locationOnScreen);
        if (locationOnScreen[1] < 168) {
            floatingTabLayout.setVisibility(View.VISIBLE);
        } else {
            floatingTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only finds views and builds the header; the menu and all data loads wait until
     * onHiddenChanged reports the fragment as shown.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logEvent("pd_home");
        View rootView = inflater.inflate(R.layout.pd_fragment_home, null);
        messageHandler.setTag("PD_HomeFragment");
        // majorList has to be found before setupHeader runs, because setupHeader attaches the
        // header view to it and sets its first empty item list.
        majorList = rootView.findViewById(R.id.round_receive_view);
        filterLayout = rootView.findViewById(R.id.ll_comment);
        floatingTabLayout = rootView.findViewById(R.id.ll_tab);
        topMenuRecycler = rootView.findViewById(R.id.rv_menu);
        searchContainer = rootView.findViewById(R.id.search_container);
        placeholderContainer = rootView.findViewById(R.id.placeholder_container);

        // "Create prediction" button
        createButton = rootView.findViewById(R.id.ll_logo);
        // This fragment is the click listener; onClick tells the views apart by id, and ll_logo
        // opens the create-prediction screen.
        createButton.setOnClickListener(this);

        // Set up the list header
        setupHeader(rootView);

        return rootView;
    }

    /**
     * Drops queued handler messages and cancels the endless pulse so neither keeps running after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (helpAnimator != null) {
            helpAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Every event received here is cast to Message, so any other event type posted to it throws
     * ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;
        switch (msg.what) {
            // Event 1 reloads everything from page 1, the same as pull-to-refresh.
            case 1:
                this.currentPage = 1;
                loadAvatarLists();
                loadRecommends();
                loadMajorList();
                break;
            // Applies the mark for the row stored by onItemSecondaryClick, then clears it so a
            // repeated event 73 finds -1 and changes nothing.
            case 73:
                markFollowed(this.followPosition);
                this.followPosition = -1;
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Every time the fragment becomes visible, header data and page 1 of the list
        // are reloaded and the floating tab is reset.
        if (!isHidden) {
            loadAvatarLists();
            loadRecommends();
            // setupMenu adds entries only while menuItems is empty, so showing the fragment again
            // keeps the current tab selected.
            setupMenu();
            this.currentPage = 1;
            loadMajorList();
            onResetTab();
            // Visibility of the create button is recomputed from the current user info on every
            // show.
            updateCreateButton();
        }
    }

    /**
     * A what == 0 message from the search fragment closes search: the create button is recomputed,
     * the container and fragment are hidden, and the list is scrolled back to the top.
     */
    @Override
    public void onGroupMessage(String fragmentTag, Message msg) {
        if (fragmentTag.equalsIgnoreCase("PD_SearchFragment") && msg.what == 0) {
            updateCreateButton();
            searchContainer.setVisibility(View.GONE);
            searchFragment.hideCurrentFragment();
            onResetTab();
        }
    }

    private void onResetTab() {
        floatingTabLayout.setVisibility(View.GONE);
        majorList.scrollTo(0, 0);
    }

    /**
     * Handles the create button, the my-predictions entry in the header and tv_coupon by view id;
     * my-predictions opens the user's own detail page only when logged in and otherwise does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_logo) {
                startActivity(new Intent(getActivity(), PD_TransparentCreatePredictionActivity.class));
        } else if (viewId == R.id.tv_bet_strategy) {
            logEvent("pd_home_my_predictions");
            if (UserUtils.isLogin()) {
                Intent intent = new Intent(getActivity(), PD_UserDetailActivity.class);
                intent.putExtra("iUserID", UserUtils.getUserInfo().userId);
                startActivity(intent);
            }
        }
        else if(viewId == R.id.tv_coupon)
        {
            WebNavigator.openPageByPath(getActivity(), "/couponGuide.html");
        }

    }

    // ==================== Data loading ====================

    private void loadAvatarLists() {
        // Two independent requests fill the star strip and the rate strip. Errors are swallowed,
        // so a failed strip keeps its previous content.
        RecommendApi.getDailyStarList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        bindStarUsers(response);
                    }
                });
        // The win-probability list feeds the second strip through bindRateUsers, which tags its
        // avatars with type 2.
        RecommendApi.getWinProbabilityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        bindRateUsers(response);
                    }
                });
    }

    private void loadRecommends() {
        // The lamp request is asynchronous, so the lines after it run first with the current list
        // and bindNoticeRecommends restarts the notice once new data arrives.
        RecommendApi.getLamp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        bindNoticeRecommends(response);
                    }
                });
        // Starts the notice right away with the last known items, which may be empty on the first
        // show.
        animationNotice.setData(noticeRecommends, noticeListener);
        animationNotice.start();
    }

    /**
     * Fills the popular-user view created by showPopularEmpty; bindMajorList calls
     * showPopularEmpty before loadPopularUsers, so popularUserList exists by the time this runs.
     */
    private void showPopularUsers(ArrayList<UserProfile2> users) {
        popularUserList.setUsers(users, new PDPopularUserListView.UserClickListener() {
            @Override
            public void onUserClick(int position) {
                // The listener captures this list, so a tap past its end is ignored.
                if (position < users.size()) {
                    logEvent("pd_home_popular_user_list_item");
                    UserProfile2 profile = users.get(position);
                    openUserDetail(profile);
                }
            }

            @Override
            public void onFollowClick(int position) {
                toggleFollow(position);
            }
        });
        // Resizes the parent to fit the rows. For 4 users the height is 4 * 65 + 280 = 540 dp,
        // converted to pixels; while the container has no parent the size is left unchanged.
        FrameLayout parent = (FrameLayout) popularUserContainer.getParent();
        if (parent != null) {
            int height = CommonUtils.dpToPx(MyApp.appInstance, (users.size() * 65) + 280);
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.height = height;
            parent.setLayoutParams(params);
        }
    }

    /**
     * A tap on the current tab is ignored. Otherwise the selection flags are swapped, paging
     * restarts at 1, both menus redraw and the list reloads for the new tab. The index must be
     * within menuItems.
     */
    private void selectMenu(int index) {
        if (index != selectedMenuIndex) {
            menuItems.get(index).isSelected = true;
            menuItems.get(selectedMenuIndex).isSelected = false;
            selectedMenuIndex = index;
            currentPage = 1;
            menuAdapter.notifyDataSetChanged();
            loadMajorList();
        }
    }

    private void loadPopularUsers() {
        // On page 1 any load-more footer left from the list is removed before the popular users
        // replace it.
        if (this.currentPage == 1) {
            majorList.clearFooterView();
        }
        RecommendApi.getPopularUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        bindPopularUsers(response);
                    }
                });
    }

    /**
     * Sends the opposite of the user's current follow state; the local flag changes only after a
     * successful reply, so a failed request leaves the button as it was.
     */
    private void toggleFollow(final int position) {
        if (position < popularUsers.size()) {
            final UserProfile2 user = popularUsers.get(position);
            RecommendApi.updateFollow(UserUtils.getToken(), user.iUserID, !user.isFollowing)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(ApiResponse response) {
                            if (response != null) {
                                if (response.result == 1) {
                                    // Flips the same object held in popularUsers, and updateUsers
                                    // redraws from that list; a toast appears only when the new
                                    // state is following.
                                    user.isFollowing = !user.isFollowing;
                                    if (user.isFollowing) {
                                        ToastUtil.showToast(PD_HomeFragment.this.getString(R.string.pd_toast_following_greyed));
                                    }
                                    PD_HomeFragment.this.popularUserList.updateUsers(PD_HomeFragment.this.popularUsers);
                                } else {
                                    ToastUtil.showToast(response.info);
                                    // A result of 1007 shows the server message and then opens
                                    // LoginActivity.
                                    if (response.result == 1007) {
                                        PD_HomeFragment.this.getContext().startActivity(new Intent(PD_HomeFragment.this.getContext(), LoginActivity.class));
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Loads one page of the list for the selected tab. Page 1 first shows the loading view and
     * clears the footer, so a refresh never shows stale rows underneath.
     */
    private void loadMajorList() {
        int requestType;
        if (this.currentPage == 1) {
            showLoadingEmpty();
            majorList.clearFooterView();
        }
        // Maps the tab index to the server request type: 0 to 3, 1 to 2, 2 to 1 and 3 to 4; any
        // other index falls back to 3. For example, selecting the third tab (index 2) requests
        // type 1.
        switch (selectedMenuIndex) {
            case 0:
                requestType = 3;
                break;
            case 1:
                requestType = 2;
                break;
            case 2:
                requestType = 1;
                break;
            case 3:
                requestType = 4;
                break;
            default:
                requestType = 3;
                break;
        }
        // Type 4 needs a logged-in user, so without login no request is sent and the login prompt
        // becomes the empty view.
        if (requestType == 4 && !UserUtils.isLogin()) {
            showLoginPrompt();
        } else {
            // The type is captured for this request, so bindMajorList reads the weight field that
            // matches it even if the tab changes before the reply arrives.
            final int finalRequestType = requestType;
            // Pages hold 36 rows; bindMajorList compares the returned count against the same 36 to
            // decide when load-more ends.
            RecommendApi.getHomePageDisplay(UserUtils.getToken(), requestType, this.currentPage, 36)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed later page rolls currentPage back. For example, a failure
                            // on page 3 returns it to 2, so the next load-more asks for page 3
                            // again. A failure on page 1 stops the refresh and shows the error view.
                            if (PD_HomeFragment.this.currentPage > 1) {
                                PD_HomeFragment.this.currentPage--;
                                PD_HomeFragment.this.majorList.completeLoadMore();
                            } else {
                                PD_HomeFragment.this.majorList.stopRefresh();
                                PD_HomeFragment.this.showErrorEmpty();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(ApiResponse response) {
                            bindMajorList(response, finalRequestType);
                        }
                    });
        }
    }

    /**
     * The list is cleared first, so a failed or malformed reply leaves popularUsers empty, and
     * showPopularUsers runs only when a list was parsed.
     */
    private void bindPopularUsers(ApiResponse response) {
        popularUsers.clear();
        if (response != null && response.result == 1) {
            Object data = response.data;
            if (data != null && (data instanceof ArrayList)) {
                ArrayList dataList = (ArrayList) response.data;
                for (int i = 0; i < dataList.size(); i++) {
                    LinkedTreeMap entry = (LinkedTreeMap) dataList.get(i);
                    UserProfile2 user = new UserProfile2();
                    user.iUserID = JsonMapUtils.getInteger(entry, "recommendUser.id", 0).intValue();
                    int recommendNum = JsonMapUtils.getInteger(entry, "recommendNum", 0).intValue();
                    // A count of 3 gives "3 New predictions", and 0 gives an empty subtitle.
                    user.strSubTitle = recommendNum == 0 ? "" : recommendNum + " New predictions";
                    user.strAvatarUrl = JsonMapUtils.getStringOrDefault(entry, "recommendUser.headPortrait", "");
                    user.strNickName = JsonMapUtils.getStringOrDefault(entry, "recommendUser.userAlias", "");
                    boolean isFollowing = JsonMapUtils.getInteger(entry, "isFocus", 0).intValue() == 0;
                    user.isFollowing = isFollowing;
                    // The follow button is hidden only on the logged-in user's own entry; when
                    // logged out every entry shows it.
                    if (!UserUtils.isLogin() || UserUtils.getUserInfo().userId != user.iUserID) {
                        user.isFollowShow = true;
                    } else {
                        user.isFollowShow = false;
                    }
                    popularUsers.add(user);
                }
                showPopularUsers(popularUsers);
            }
        }
    }

    /**
     * Handles three reply shapes. A list becomes rows, a map with type 0 switches to popular
     * users, and any other map shows the login prompt. A failure result sets only the error view
     * for 1007, so other failures keep whatever empty view is already showing.
     */
    private void bindMajorList(ApiResponse response, int requestType) {
        Gson gson;
        if (response != null && response.result == 1) {
            Object data = response.data;
            if (data != null) {
                if (data instanceof ArrayList) {
                    // Page 1 replaces the rows while later pages append, which keeps positions
                    // stable for load-more.
                    if (this.currentPage == 1) {
                        majorItems.clear();
                    }
                    gson = new Gson();
                    ArrayList dataList = (ArrayList) response.data;
                    for (int i = 0; i < dataList.size(); i++) {
                        LinkedTreeMap entry = (LinkedTreeMap) dataList.get(i);
                        RecommendItem item = new RecommendItem();
                        item.iUserID = JsonMapUtils.getInteger(entry, "recommendUser.id", 0).intValue();
                        item.strAvatar = JsonMapUtils.getStringOrDefault(entry, "recommendUser.headPortrait", "");
                        item.strNickName = JsonMapUtils.getStringOrDefault(entry, "recommendUser.userAlias", "");
                        item.iWinsInARow = JsonMapUtils.getInteger(entry, "recommendUser.winStreakAmount", 0).intValue();
                        item.strWinningRate = JsonMapUtils.getStringOrDefault(entry, "recommendUser.winProbability", "");
                        item.iFollowType = JsonMapUtils.getInteger(entry, "followTypeOne", 0);
                        int betType = 0;
                        int isCommission = -1;
                        // Without a "recommend" object the row keeps betType 0 and isCommission
                        // -1, so its title uses the home/away string and it gets no commission
                        // tag.
                        if (entry.get("recommend") != null) {
                            item.strAmount = JsonMapUtils.getStringKeepDecimals(entry, "recommend.amount", "");
                            item.strDescrption = JsonMapUtils.getStringOrDefault(entry, "recommend.describe", "");
                            item.recommendId = JsonMapUtils.getInteger(entry, "recommend.id", 0);

                            // Weight comes from a different field for each request type: 1 reads
                            // weight, 2 reads weightTwo, 3 reads weightThree, and type 4 gets 0.
                            if (requestType == 1) {
                                item.iWeight = JsonMapUtils.getInteger(entry, "recommend.weight", 0);
                            } else if (requestType == 2) {
                                item.iWeight = JsonMapUtils.getInteger(entry, "recommend.weightTwo", 0);
                            } else if (requestType == 3) {
                                item.iWeight = JsonMapUtils.getInteger(entry, "recommend.weightThree", 0).intValue();
                            } else {
                                item.iWeight = 0;
                            }

                            betType = JsonMapUtils.getInteger(entry, "recommend.betType", 0);
                            item.dTotalOdds = JsonMapUtils.getDouble(entry, "recommend.odds", 0.0);
                            isCommission = JsonMapUtils.getInteger(entry, "recommend.isCommission", 0).intValue();
                        }
                        // Only the first match sets sport id and name. The title uses the
                        // home/away string for betType 0, and otherwise the match count; three
                        // matches fill the format string with 3.
                        ArrayList megaVos = (ArrayList) entry.get("matchResultVos");
                        if (megaVos != null && megaVos.size() > 0) {
                            item.strBetTitle = betType == 0 ? MyApp.appInstance.getResources().getString(R.string.pd_match_result_home_away) : String.format(MyApp.appInstance.getResources().getString(R.string.pd_match_x_games), megaVos.size());
                            item.strSportID = JsonMapUtils.getString((LinkedTreeMap) megaVos.get(0), "sportId");
                            String homeName = JsonMapUtils.getString((LinkedTreeMap) megaVos.get(0), "homeTeamName");
                            String awayName = JsonMapUtils.getString((LinkedTreeMap) megaVos.get(0), "awayTeamName");
                            // If either team name is empty the match name is used, otherwise "Home
                            // vs Away" is built from both names.
                            if (homeName.length() <= 0 || awayName.length() <= 0) {
                                item.strSportName = JsonMapUtils.getString((LinkedTreeMap) megaVos.get(0), "matchName");
                            } else {
                                item.strSportName = homeName + " vs " + awayName;
                            }
                        }
                        // The hot count is rounded to the nearest integer, so 12.6 becomes 13.
                        item.iHotNum = (int) Math.round(((Double) entry.get("fireNum")).doubleValue());
                        // Only isCommission 0 adds the tag; 1 and the -1 used when "recommend" is
                        // missing both leave it null.
                        item.strNoCommissionTag = isCommission == 0 ? "Commission Free" : null;
                        // isFocus 1 marks the row as a followed bet; a missing key defaults to 0
                        // and leaves it false.
                        item.isFollowBet = JsonMapUtils.getInteger(entry, "isFocus", 0).intValue() == 1;
                        majorItems.add(item);
                    }
                    // On page 1 an empty reply shows the login prompt on the fourth tab and the
                    // error view on the others, and fewer than 36 rows, such as 20, ends load-more
                    // at once. On later pages an empty reply ends load-more and any other reply
                    // appends.
                    if (this.currentPage == 1) {
                        if (dataList.size() == 0) {
                            if (selectedMenuIndex == 3) showLoginPrompt();
                            else showErrorEmpty();
                        }
                        majorList.stopRefresh();
                        majorList.setItems(majorItems, majorListListener);
                        if (dataList.size() < 36) {
                            majorList.endLoadMore();
                        }
                    } else if (dataList.size() == 0) {
                        majorList.endLoadMore();
                    } else {
                        majorList.completeLoadMore();
                        majorList.updateItems(majorItems);
                    }
                    // The scroll listener is set again after every successful list bind, replacing
                    // the previous one.
                    majorList.setOnScrollListener(new PDMajorListView.ScrollListener() {
                        @Override
                        public void onScroll(PDMajorListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int dy) {
                            updateTabVisibility(visibleItemCount, dy);
                        }
                    });
                    return;
                } else if (data instanceof LinkedTreeMap) {
                    majorList.stopRefresh();
                    LinkedTreeMap map = (LinkedTreeMap) response.data;
                    if (JsonMapUtils.getInteger(map, "type", 0).intValue() == 0) {
                        showPopularEmpty();
                        loadPopularUsers();
                        return;
                    }
                    showLoginPrompt();
                    return;
                } else {
                    return;
                }
            }
        }
        // result != 1 or data is null
        if (response != null && response.result == 1007) {
            showErrorEmpty();
        }
    }

    /**
     * Rebuilds the star strip from the reply. If data is not a list the strip is re-bound with its
     * previous entries. The listener reads starUsers, so taps always match the list last set.
     */
    private void bindStarUsers(ApiResponse response) {
        if (response != null && response.result == 1) {
            Object data = response.data;
            if (data != null) {
                if (data instanceof ArrayList) {
                    if (starUsers == null) {
                        starUsers = new ArrayList();
                    }
                    starUsers.clear();
                    ArrayList dataList = (ArrayList) response.data;
                    for (int i = 0; i < dataList.size(); i++) {
                        LinkedTreeMap entry = (LinkedTreeMap) dataList.get(i);
                        AvatarItem avatar = new AvatarItem();
                        avatar.userAlias = JsonMapUtils.getStringOrDefault(entry, "name", "");
                        avatar.headPortrait = JsonMapUtils.getStringOrDefault(entry, "headUrl", "");
                        avatar.id = JsonMapUtils.getInteger(entry, "userId", 0).intValue();
                        int badgeCount = JsonMapUtils.getInteger(entry, "num", 0).intValue();
                        int streakAmount = JsonMapUtils.getInteger(entry, "streakAmount", 0).intValue();
                        double winAmount = JsonMapUtils.getDouble(entry, "winAmount", 0.0d);
                        // The red point is shown whenever the count is above 0, for example 2
                        // shows it and 0 hides it.
                        boolean showRedPoint = badgeCount > 0;
                        avatar.isShowRedPoint = showRedPoint;
                        avatar.iNum = badgeCount;
                        avatar.streakAmount = streakAmount;
                        avatar.winAmount = winAmount;
                        // Type 1 marks avatars from the star list, and bindRateUsers uses 2 for
                        // the rate list.
                        avatar.type = 1;
                        starUsers.add(avatar);
                    }
                }
                starAvatarList.setAvatars(starUsers, new PDAvatarListView.PDAvatarClickListener() {
                    @Override
                    public void onAvatarClick(int position) {
                        if (position < starUsers.size()) {
                            logEvent("pd_home_avatar_star_list_item");
                            AvatarItem item = starUsers.get(position);
                            UserProfile2 profile = new UserProfile2();
                            profile.strNickName = item.userAlias;
                            profile.iUserID = item.id;
                            profile.strAvatarUrl = item.headPortrait;
                            openUserDetail(profile);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gson has already parsed data into generic maps, so it is written back to JSON and read again
     * as a typed NoticeItem list before the notice restarts.
     */
    private void bindNoticeRecommends(ApiResponse response) {
        if (response != null && response.result == 1) {
            Object data = response.data;
            if (data != null && (data instanceof ArrayList)) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NoticeItem>>() {
                }.getType();
                noticeRecommends = (ArrayList<NoticeItem>) gson.fromJson(gson.toJson(response.data, listType), listType);
                animationNotice.setData(noticeRecommends, noticeListener);
                animationNotice.start();
            }
        }
    }

    /**
     * Works like bindStarUsers but fills rateUsers and the rate strip, tags avatars with type 2
     * and logs a different event on tap.
     */
    private void bindRateUsers(ApiResponse response) {
        if (response != null && response.result == 1) {
            Object data = response.data;
            if (data != null) {
                if (data instanceof ArrayList) {
                    if (rateUsers == null) {
                        rateUsers = new ArrayList();
                    }
                    rateUsers.clear();
                    ArrayList dataList = (ArrayList) response.data;
                    for (int i = 0; i < dataList.size(); i++) {
                        LinkedTreeMap entry = (LinkedTreeMap) dataList.get(i);
                        AvatarItem avatar = new AvatarItem();
                        avatar.userAlias = JsonMapUtils.getStringOrDefault(entry, "name", "");
                        avatar.headPortrait = JsonMapUtils.getStringOrDefault(entry, "headUrl", "");
                        avatar.id = JsonMapUtils.getInteger(entry, "userId", 0).intValue();
                        int badgeCount = JsonMapUtils.getInteger(entry, "num", 0).intValue();
                        int streakAmount = JsonMapUtils.getInteger(entry, "streakAmount", 0).intValue();
                        double winAmount = JsonMapUtils.getDouble(entry, "winAmount", 0.0d);
                        boolean showRedPoint = badgeCount > 0;
                        avatar.isShowRedPoint = showRedPoint;
                        avatar.iNum = badgeCount;
                        avatar.streakAmount = streakAmount;
                        avatar.winAmount = winAmount;
                        avatar.type = 2;
                        rateUsers.add(avatar);
                    }
                }
                rateAvatarList.setAvatars(rateUsers, new PDAvatarListView.PDAvatarClickListener() {
                    @Override
                    public void onAvatarClick(int position) {
                        if (position < rateUsers.size()) {
                            logEvent("pd_home_avatar_rate_list_item");
                            AvatarItem item = rateUsers.get(position);
                            UserProfile2 profile = new UserProfile2();
                            profile.strNickName = item.userAlias;
                            profile.iUserID = item.id;
                            profile.strAvatarUrl = item.headPortrait;
                            openUserDetail(profile);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the create button only for users allowed to recommend.
     */
    private void updateCreateButton() {
        // When there is no user info at all the button is hidden.
        if(UserUtils.getUserInfo() !=null && UserUtils.getUserInfo().booleanRecommend)createButton.setVisibility(View.VISIBLE);
        else createButton.setVisibility(View.GONE);
    }

    // region Header setup

    private View popularUserContainer;
    /**
     * popularUserList, errorEmptyView, loadingEmptyView and emptyRetryView are each inflated once
     * by their show method and reused as the list's empty view.
     */
    private PDPopularUserListView popularUserList;
    private View errorEmptyView;
    private View loadingEmptyView;
    private View emptyRetryView;

    /**
     * The header is inflated and its views found only on the first call; the listener, list
     * header, empty items and click bindings are set again on every call.
     */
    private View setupHeader(View rootView) {
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.pd_header_home, null);

            helpButton = headerView.findViewById(R.id.iv_help);

            // Pulse the help button until the FAQ has been opened once
            if (  !PrefsUtil.getBoolean2("pdFaqIsShow", false)) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(helpButton, "scaleX", 1.0f, 1.1f, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(helpButton, "scaleY", 1.0f, 1.1f, 1.0f);
                // Repeats without end until helpButton's click handler or onDestroy cancels the set.
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleX.setRepeatMode(ObjectAnimator.RESTART);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                scaleY.setRepeatMode(ObjectAnimator.RESTART);
                // Both axes scale together from 1.0 to 1.1 and back, so the button pulses evenly.
                helpAnimator = new AnimatorSet();
                helpAnimator.play(scaleX).with(scaleY).after(5000L);
                helpAnimator.setDuration(1500);
                helpAnimator.setStartDelay(5000);
                helpAnimator.start();
            }


            tipLayout = headerView.findViewById(R.id.iv_homepage_tip);

            headerImage = headerView.findViewById(R.id.iv_banner);
            searchEntry = headerView.findViewById(R.id.ll_search);
            stickyLayout = headerView.findViewById(R.id.ll_main_title);
            starAvatarList = headerView.findViewById(R.id.rv_star_avatar);
            rateAvatarList = headerView.findViewById(R.id.rv_rate_avatar);
            animationNotice = headerView.findViewById(R.id.vo_notice);
            menuRecyclerView = headerView.findViewById(R.id.rv_home_menu);

            myPredictionsLayout = headerView.findViewById(R.id.tv_bet_strategy);
        }
        // This id is also a case in onClick, which opens the logged-in user's own detail page.
        myPredictionsLayout.setOnClickListener(this);
        onHeaderBound(headerView);
        majorList.setListViewHeader(headerView);
        // Starts the list with no items so the header shows before any data arrives.
        majorList.setItems(null, majorListListener);
        bindHeaderClicks();
        return headerView;
    }

    private void onHeaderBound(View header) {
    }


    private void bindHeaderClicks() {
        // The tip opens a transparent dialog activity with "from" set to predictionsTip.
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PD_TransparentDialogActivity.class);
                intent.putExtra("from", "predictionsTip");
                getActivity().startActivity(intent);
            }
        });
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });

        // Help button click → open FAQ page
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides stopping the pulse, the stored flag makes later header setups skip the
                // animation.
                if (helpAnimator != null) {
                    helpAnimator.cancel();
                }
                PrefsUtil.putBoolean("pdFaqIsShow", true);
                PD_HomeFragment.this.logEvent("pd_home_help");
                PD_WebViewActivity.startWebView(PD_HomeFragment.this.getActivity(),
                        "To help illustrate", MelnofenApi.webHostUrl+"/activity/helpIllustrate.html");
            }
        });
    }

    /**
     * The profile screen gets the id, avatar and nickname as separate extras.
     */
    private void openUserDetail(UserProfile2 user) {
        Intent intent = new Intent(getContext(), PD_UserDetailActivity.class);
        intent.putExtra("iUserID", user.iUserID);
        intent.putExtra("sAvatar", user.strAvatarUrl);
        intent.putExtra("sNickname", user.strNickName);
        startActivity(intent);
    }

    /**
     * Shows the search fragment in the search container
     */
    private void showSearch() {
        // Hides the create button, filter row and floating tabs while search is open;
        // onGroupMessage restores the create button and resets the tab when search closes.
        logEvent("pd_home_search");
        createButton.setVisibility(View.GONE);
        // The search fragment is created once in search_container under tag "2" and only shown or
        // hidden afterwards.
        if (searchFragment == null) {
            searchFragment = (PD_SearchFragment) new FragmentNavigator(this, true)
                    .setContainerId(R.id.search_container)
                    .setTag("2")
                    .setName("PD_SearchFragment")
                    .create(PD_SearchFragment.class);
        }
        filterLayout.setVisibility(View.GONE);
        floatingTabLayout.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        searchFragment.showCurrentFragment();
    }

    // endregion

    // region Menu

    private void setupMenu() {
        // Four tabs are added with the first selected, in the order that loadMajorList maps to
        // request types 3, 2, 1 and 4.
        if (menuItems.size() == 0) {
            menuItems.add(new MenuItem2(MyApp.appInstance.getResources().getString(R.string.top_predictions), true));
            menuItems.add(new MenuItem2(MyApp.appInstance.getResources().getString(R.string.hottest), false));
            menuItems.add(new MenuItem2(MyApp.appInstance.getResources().getString(R.string.following_2), false));
            menuItems.add(new MenuItem2(MyApp.appInstance.getResources().getString(R.string.best_winners), false));
        }
        if (menuAdapter == null) {
            menuAdapter = new PD_MenuListAdapter(getContext(), menuListener);
        }
        // Header menu and floating tab menu share one adapter
        menuRecyclerView.setAdapter(menuAdapter);
        topMenuRecycler.setAdapter(menuAdapter);
        // The same menuItems list is handed over on every call, so selection flags changed by
        // selectMenu stay visible in both menus.
        menuAdapter.setItems(menuItems);
        menuAdapter.notifyDataSetChanged();
    }

    // endregion

    // region Helpers

    private void showLoadingEmpty() {
        // Each of the four show methods returns early while the fragment is detached, inflates its
        // view once, sets it as the list's empty view and clears the items so that view shows.
        if(getContext() == null){
            return;
        }
        if (loadingEmptyView == null) {
            loadingEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.pd_layout_loading_empty, null);
        }
        majorList.setEmptyView(loadingEmptyView);
        majorList.updateItems(null);
    }

    private void showLoginPrompt() {
        if(getContext() == null){
            return;
        }
        if (emptyRetryView == null) {
            emptyRetryView = LayoutInflater.from(getContext()).inflate(R.layout.pd_layout_login_retry, null);
            LinearLayout retryBtn = emptyRetryView.findViewById(R.id.ll_retry);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retrying switches to the first tab, which needs no login, and scrolls the
                    // header menu back to its start.
                    selectMenu(0);
                    menuRecyclerView.scrollToPosition(0);
                }
            });
        }
        majorList.setEmptyView(emptyRetryView);
        majorList.updateItems(null);
    }

    private void showPopularEmpty() {
        if(getContext() == null){
            return;
        }
        // popularUserList is created here together with its container, and showPopularUsers relies
        // on it existing.
        if (popularUserContainer == null) {
            popularUserContainer = LayoutInflater.from(getContext()).inflate(R.layout.pd_layout_popular_users, null);
            popularUserList = popularUserContainer.findViewById(R.id.rv_popular);
        }
        majorList.setEmptyView(popularUserContainer);
        majorList.updateItems(null);
    }

    private void showErrorEmpty() {
        if(getContext() == null){
            return;
        }
        if (errorEmptyView == null) {
            // The same error view serves failed first pages, empty first pages on the first three
            // tabs and result 1007.
            errorEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.pd_layout_error_empty, null);
        }
        majorList.setEmptyView(errorEmptyView);
        majorList.updateItems(null);
    }

    // endregion
}
