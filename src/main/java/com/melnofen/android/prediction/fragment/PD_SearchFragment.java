/*
 * Drives the prediction search screen. Each time the fragment is unhidden, it loads popular users
 * into popularUserList. Typing in searchInput is debounced by one second and then either runs a
 * keyword search or, for empty text, returns to the popular-users view. Search results are split
 * into users, shown in a header list above majorList, and recommendations, shown in majorList
 * itself. Two lazily created PD_LoadingFragment children cover the panes until a response arrives.
 * popularUsers is shared by both modes and by follow toggling, and selectedUserPosition remembers
 * the last clicked user so an EventBus message can flip that user's follow state.
 */
package com.melnofen.android.prediction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observer;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.prediction.activity.PD_DetailActivity;
import com.melnofen.android.prediction.activity.PD_UserDetailActivity;
import com.melnofen.android.prediction.widget.PDMajorListView;
import com.melnofen.android.prediction.widget.PDPopularTeamsListView;
import com.melnofen.android.prediction.widget.PDPopularUserListView;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.bet.model.TeamTitle;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class PD_SearchFragment extends PD_BaseGroupFragment {
    private FrameLayout subLoadingContainer;
    private FrameLayout sub2LoadingContainer;
    private PD_LoadingFragment subLoadingFragment;
    private PD_LoadingFragment sub2LoadingFragment;
    private LinearLayout emptyView;
    private ImageView clearButton;
    private LinearLayout resultContainer;
    private LinearLayout secondaryContainer;
    private EditText searchInput;
    private PDMajorListView majorList;
    private PDPopularUserListView popularUserList;
    private TextView titleText;
    private TextView subtitleText;
    private PDPopularTeamsListView popularTeamsList;
    private LinearLayout headerUserTitle;
    private PDPopularUserListView headerPopularUserList;
    private View headerView;
    private LinearLayout headerUserContainer;
    /**
     * Index into popularUsers of the user last opened from either user list. onEvent uses it to
     * pick which user's follow state to flip.
     */
    private int selectedUserPosition;
    /**
     * Recommendations from the last successful search, in the order they are handed to majorList.
     * The click listeners below index into this list by position.
     */
    ArrayList<RecommendItem>recommendList= new ArrayList<>();
    /**
     * Only the primary and secondary clicks do anything here; the refresh, load-more and tertiary
     * callbacks are empty.
     */
    private PDMajorListView.ItemActionListener majorListListener = new PDMajorListView.ItemActionListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onItemSecondaryClick(int position) {
            logEvent("pd_search_major_list_item");
            // Positions at or past recommendList.size() open nothing.
            if(position<recommendList.size()){
                RecommendItem rec=recommendList.get(position);
                final Intent intent = new Intent(getActivity(), PD_DetailActivity.class);
                intent.putExtra(PD_DetailActivity.RECOMMEND_ID,rec.recommendId);
                // The user id is sent as a String built by concatenation, while the user-detail
                // path below sends the id as an int.
                intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, ""+rec.iUserID);
                startActivity(intent);
            }
        }

        @Override
        public void onItemPrimaryClick(int position) {
            logEvent("pd_search_major_list_item_header");

            if(position<recommendList.size()){
                RecommendItem rec=recommendList.get(position);
                Intent intent = new Intent(getContext(), PD_UserDetailActivity.class);
                intent.putExtra("iUserID",rec.iUserID);
                intent.putExtra("sAvatar",rec.strAvatar);
                intent.putExtra("sNickname",rec.strNickName);
                startActivity(intent);
            }
        }

        @Override
        public void onItemTertiaryClick(int position) {

        }
    };
    /**
     * Creates the loading fragment only on the first call, through a navigator on this fragment's
     * child fragment manager that targets subLoadingContainer. Later calls reuse that fragment,
     * make the container visible and call showCurrentFragment on it.
     */
    private void showSubLoading() {
        if(subLoadingFragment==null) {
            subLoadingFragment = (PD_LoadingFragment)new FragmentNavigator(this, true).setContainerId(R.id.subLoadingContainer).setName(PD_LoadingFragment.class.getSimpleName()).setTag("PDSeachSubFragment").create(PD_LoadingFragment.class);
        }
        subLoadingContainer.setVisibility(View.VISIBLE);
        subLoadingFragment.showCurrentFragment();
    }

    /**
     * Works like showSubLoading but for the second pane, with its own container id and tag so the
     * two loading fragments stay separate.
     */
    private void showSub2Loading() {
        if(sub2LoadingFragment==null) {
            sub2LoadingFragment = (PD_LoadingFragment)new FragmentNavigator(this, true).setContainerId(R.id.sub2LoadingContainer).setName(PD_LoadingFragment.class.getSimpleName()).setTag("PDSeachSub2Fragment").create(PD_LoadingFragment.class);
        }
        sub2LoadingContainer.setVisibility(View.VISIBLE);
        sub2LoadingFragment.showCurrentFragment();
    }

    /**
     * Only hides the container; the loading fragment stays created for the next showSubLoading.
     */
    private void hideSubLoading() {
        subLoadingContainer.setVisibility(View.GONE);
    }

    private void hideSub2Loading() {
        sub2LoadingContainer.setVisibility(View.GONE);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logEvent("pd_search");
        // Inflates with no parent view, so the container argument is not used.
        View rootView = inflater.inflate(R.layout.pd_home_d1_search2, null);
        popularUserList = rootView.findViewById(R.id.popular_user_list);
        searchInput = rootView.findViewById(R.id.search_input);
        emptyView = rootView.findViewById(R.id.empty_view);
        titleText = rootView.findViewById(R.id.title_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        majorList = rootView.findViewById(R.id.mtList);
        subLoadingContainer = rootView.findViewById(R.id.subLoadingContainer);
        sub2LoadingContainer = rootView.findViewById(R.id.sub2LoadingContainer);
        resultContainer = rootView.findViewById(R.id.resultContainer);
        secondaryContainer = rootView.findViewById(R.id.secondaryContainer);
        popularTeamsList = rootView.findViewById(R.id.popular_teams_list);
        clearButton = rootView.findViewById(R.id.clear_button);
        // Clearing the text fires both text-change streams bound in bindSearchInput. The clear
        // button hides, and after the debounce performSearch falls back to the default state.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        ImageView closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the input means the debounced stream later resets this screen to
                // popular users. The group message tagged PD_HomeFragment is then sent through the
                // base class.
                searchInput.setText("");
                PD_BaseGroupFragment fragment = PD_SearchFragment.this;
                fragment.newGroupMessage(fragment.obtainMessage(0, 1, null)).setTag("PD_HomeFragment");
            }
        });

        // Must run after searchInput and clearButton are looked up, since both streams use them.
        bindSearchInput();

        // Must run after majorList is looked up, because the header is attached to it.
        ensureHeader();
        return rootView;
    }

    /**
     * headerView is kept across calls, so the header is inflated and attached to majorList only on
     * the first call.
     */
    private void ensureHeader() {
        if(headerView==null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.pd_search_header, null);
            headerUserTitle = headerView.findViewById(R.id.header_user_title);
            headerUserContainer = headerView.findViewById(R.id.header_user_container);
            headerPopularUserList = headerView.findViewById(R.id.header_popular_user_list);

            majorList.setListViewHeader(headerView);
        }
    }

    /**
     * For non-empty text, switches the layout into search mode: both loading panes show, the two
     * result containers become visible, and the three lists are hidden until the response arrives.
     * Empty text goes back to showDefaultState.
     */
    private void performSearch() {
        emptyView.setVisibility(View.GONE);

        String text = searchInput.getText().toString();
        if (text != null && text.length() > 0) {
            showSubLoading();
            showSub2Loading();
            resultContainer.setVisibility(View.VISIBLE);
            secondaryContainer.setVisibility(View.VISIBLE);
            popularUserList.setVisibility(View.GONE);
            popularTeamsList.setVisibility(View.GONE);
            majorList.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.search_result));
            subtitleText.setText(getResources().getString(R.string.when_you));
            requestSearch(text);
        } else {
            showDefaultState();
        }
    }

    /**
     * Runs the search on the IO scheduler and delivers the response on the main thread, where
     * handleSearchResult updates the views. On failure, both loading panes are hidden and the
     * empty view is shown.
     */
    private void requestSearch(String keyword) {
        logEventWithValue("pd_search_action", keyword);
        RecommendApi.searchRecommend(keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {

                    @Override
                    public void onNext(ApiResponse response) {
                        handleSearchResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideSubLoading();
                        hideSub2Loading();
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }


                });

    }

    /**
     * Parses a search response whose data Gson produced as a list of LinkedTreeMap entries. Each
     * entry becomes either a UserProfile2 in popularUsers or a RecommendItem in recommendList.
     * Both lists are cleared first, so they hold only this response. When data is null or not a
     * list, nothing on screen changes.
     */
    private void handleSearchResult(ApiResponse response) {
        if (response != null&&response.result == 1){//接口请求数据成功
            Object data = response.data;
            if (data != null){
                if (data instanceof ArrayList){
                    if (popularUsers == null){
                        popularUsers = new ArrayList<>();
                    }
                    popularUsers.clear();
                    recommendList.clear();
                    Gson gson = new Gson();
                    ArrayList<LinkedTreeMap> dataArray = (ArrayList<LinkedTreeMap>)response.data;
                    for (int i=0;i<dataArray.size();i++){
                        LinkedTreeMap jsonObject = dataArray.get(i);
                        // Entries without "matchResultVos" are users, the others are recommendations
                        if(jsonObject.get("matchResultVos")==null){
                            UserProfile2 user = new UserProfile2();
                            // Gson reads untyped JSON numbers as Double, hence the cast and
                            // rounding. For example, an id of 1234 arrives as 1234.0 and becomes
                            // 1234.
                            Double userdoubleId=(Double) ((LinkedTreeMap) jsonObject.get("recommendUser")).get("id");
                            user.iUserID=(int) Math.round(userdoubleId);
                            Double recommenddouble = (Double) jsonObject.get("recommendNum");
                            int recommendNum=(int) Math.round(recommenddouble);
                            // With recommendNum 3, the subtitle is "3 " followed by the recommends
                            // string; with 0 it is empty.
                            user.strSubTitle =recommendNum==0?"":recommendNum+" "+ MyApp.appInstance.getResources().getString(R.string.recommends);
                            user.strAvatarUrl = asString(((LinkedTreeMap) jsonObject.get("recommendUser")).get("headPortrait"));
                            user.strNickName = asString(((LinkedTreeMap) jsonObject.get("recommendUser")).get("userAlias"));
                            Double isFocusDouble = (Double) jsonObject.get("isFocus");
                            int isFocus=(int) Math.round(isFocusDouble);
                            user.isFollowing = isFocus == 0;
                            // The follow button is hidden only for the entry whose id equals the
                            // logged-in user's id.
                            if (UserUtils.isLogin()&& UserUtils.getUserInfo().userId==user.iUserID){
                                user.isFollowShow = false;
                            }
                            else {
                                user.isFollowShow = true;
                            }
                            popularUsers.add(user);
                        }
                        else{
                            RecommendItem rec=new RecommendItem();
                            rec.iUserID=JsonMapUtils.getInteger(jsonObject,"recommendUser.id",0);
                            rec.strAvatar = asString(((LinkedTreeMap) jsonObject.get("recommendUser")).get("headPortrait"));
                            rec.strNickName = asString(((LinkedTreeMap) jsonObject.get("recommendUser")).get("userAlias"));

                            Double winStreakAmountDouble = (Double)((LinkedTreeMap) jsonObject.get("recommendUser")).get("winStreakAmount");
                            rec.iWinsInARow = (int) Math.round(winStreakAmountDouble);

                            rec.strWinningRate = ((LinkedTreeMap) jsonObject.get("recommendUser")).get("winProbability").toString();
                            rec.iFollowType = JsonMapUtils.getInteger(jsonObject, "followTypeOne", 0);

                            // jsonBetType and jsonIsCommission keep these starting values when the
                            // entry has no recommend object.
                            int jsonBetType=0;
                            int jsonIsCommission=-1;
                            if (jsonObject.get("recommend")!=null){
                                rec.strAmount = JsonMapUtils.getStringKeepDecimals(jsonObject, "recommend.amount", "");
                                rec.strDescrption = JsonMapUtils.getStringOrDefault(jsonObject, "recommend.describe", "");
                                rec.recommendId = JsonMapUtils.getInteger(jsonObject, "recommend.id", 0);
                                jsonBetType=JsonMapUtils.getInteger(jsonObject, "recommend.betType", 0);
                                rec.dTotalOdds = JsonMapUtils.getDouble(jsonObject, "recommend.odds", 0.0);
                                jsonIsCommission=JsonMapUtils.getInteger(jsonObject, "recommend.isCommission", 0);
                            }

                            ArrayList<LinkedTreeMap> matchArray = (ArrayList<LinkedTreeMap>)jsonObject.get("matchResultVos");
                            if (matchArray!=null && matchArray.size()>0){
                                // betType 0 gives the single-bet title. Any other value formats
                                // home_parlay with the match count, so 3 entries in matchResultVos
                                // produce the parlay title for 3.
                                rec.strBetTitle = jsonBetType==0? MyApp.appInstance.getResources().getString(R.string.title_single_bet):String.format(MyApp.appInstance.getResources().getString(R.string.home_parlay),matchArray.size());
                                // Only the first match supplies the sport id and name. The name is
                                // "home vs away" when both team names are non-empty; otherwise it
                                // is that match's matchName.
                                rec.strSportID = asString(matchArray.get(0).get("sportId"));
                                String team1 = JsonMapUtils.getString(matchArray.get(0),"homeTeamName");
                                String team2 = JsonMapUtils.getString(matchArray.get(0),"awayTeamName");
                                if (team1.length()>0&&team2.length()>0){
                                    rec.strSportName = team1+" vs "+team2;
                                }
                                else{
                                    rec.strSportName = JsonMapUtils.getString(matchArray.get(0),"matchName");
                                }
                            }

                            rec.iHotNum = (int)Math.round((Double)jsonObject.get("fireNum"));
                            // The tag is set only when isCommission is exactly 0, so the -1 start
                            // value keeps it null when recommend is absent.
                            rec.strNoCommissionTag = jsonIsCommission==0?"Commission Free": null;
                            rec.iHotNum = (int)Math.round((Double)jsonObject.get("fireNum"));
                            rec.isFollowBet = (int)Math.round(((Double) jsonObject.get("isFocus"))) == 1;
                            recommendList.add(rec);
                        }
                    }

                    // After parsing, both loading panes and the two search containers are hidden,
                    // and majorList with its header takes over the screen.
                    hideSubLoading();
                    hideSub2Loading();

                    resultContainer.setVisibility(View.GONE);
                    secondaryContainer.setVisibility(View.GONE);
                    majorList.setVisibility(View.VISIBLE);

                     // The header title and user list are filled only when the search returned
                     // users. The current search text is passed along with the users.
                     if(popularUsers.size()>0){
                         headerUserTitle.setVisibility(View.VISIBLE);
                         headerPopularUserList.setUsersWithTag(popularUsers, new PDPopularUserListView.UserClickListener() {
                             @Override
                             public void onUserClick(int index) {
                                 // Recorded before the detail screen opens, so onEvent can later
                                 // update this same user.
                                 selectedUserPosition = index;
                                 logEvent("pd_search_popular_user_list_item_in_header");
                                 if (index < popularUsers.size()) {
                                     UserProfile2 user = popularUsers.get(index);
                                     openUserDetail(user);
                                 }
                             }
                             @Override
                             public void onFollowClick(int index) {
                                 toggleFollow(index);
                             }
                         },searchInput.getText().toString());
                     }else{
                         headerUserTitle.setVisibility(View.GONE);
                     }
                    majorList.setItemsWithTag(recommendList, majorListListener, searchInput.getText().toString());
                     // With any recommendations, headerUserContainer shows. With none, it is
                     // hidden, and the empty view shows only when there are no users either. For
                     // example, 2 users and 0 recommendations hide headerUserContainer but show no
                     // empty view.
                     if(recommendList.size()>0) {
                             headerUserContainer.setVisibility(View.VISIBLE);
                     }else{
                             headerUserContainer.setVisibility(View.GONE);
                             if(popularUsers.size()==0) {
                                 emptyView.setVisibility(View.VISIBLE);
                             }
                     }

                    majorList.stopRefresh();
                }
            }
        }
        else if (response!=null && response.result != 1) {//接口请求失败，提示具体错误原因
            // A non-1 result hides both loading panes and shows response.info as a toast, and
            // result 1007 also starts LoginActivity. A null response matches neither branch and
            // changes nothing.
            hideSubLoading();
            hideSub2Loading();
            ToastUtil.showToast(response.info);
            if (response.result ==1007){
                getContext().startActivity(new Intent(getContext(),LoginActivity.class));
            }
        }
    }

    /**
     * Passes id, avatar and nickname under the same extra keys that the major list's primary click
     * uses.
     */
    private void openUserDetail(UserProfile2 user) {
        Intent intent = new Intent(getContext(), PD_UserDetailActivity.class);
        intent.putExtra("iUserID",user.iUserID);
        intent.putExtra("sAvatar",user.strAvatarUrl);
        intent.putExtra("sNickname",user.strNickName);
        startActivity(intent);
    }

    /**
     * Requests the opposite of the user's current follow state and flips isFollowing locally only
     * when the server answers with result 1. The list to refresh is picked from the search text:
     * empty text refreshes popularUserList, otherwise the header list. Out-of-range indexes and
     * transport errors change nothing.
     */
    private void toggleFollow(int index) {
        if (index < popularUsers.size()) {
            final UserProfile2 user = popularUsers.get(index);
            RecommendApi.updateFollow(UserUtils.getToken(), user.iUserID, !user.isFollowing)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {

                        @Override
                        public void onNext(ApiResponse response) {
                            if (response != null) {
                                if (response.result == 1) {
                                    user.isFollowing = !user.isFollowing;
                                    String desc = "";
                                    // Only a new follow gets a success toast; an unfollow updates
                                    // the list without one.
                                    if (user.isFollowing){//关注成功
                                        desc = getString(R.string.follow_success);
                                        ToastUtil.showToast(desc);
                                    }
                                    if(searchInput.getText().toString().length()==0) {
                                        popularUserList.updateUsers(popularUsers);
                                    }else{
                                        headerPopularUserList.updateUsers(popularUsers);
                                    }
                                } else {
                                    ToastUtil.showToast(response.info);
                                    if(response.result ==1007){
                                        getContext().startActivity(new Intent(getContext(),LoginActivity.class));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                    });
        }
    }


    /**
     * Filled by whichever of the popular-users load or the search succeeded last, since both clear
     * and refill it. Follow toggles and onEvent index into its current contents. Stays null until
     * the first successful list response.
     */
    private ArrayList<UserProfile2> popularUsers = null;
    private ArrayList<TeamTitle>popularTeams = null;

    /**
     * The default state shows only the first loading pane, so a failure hides just that pane and
     * shows the empty view.
     */
    private void loadPopularUsers() {
        RecommendApi.getPopularUsers()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        handlePopularResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideSubLoading();
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }
                });
    }

    /**
     * Maps each entry the same way as the user branch of handleSearchResult, but every entry
     * becomes a user and recommendList is left untouched.
     */
    private void handlePopularResult(ApiResponse response) {
        if (response != null&&response.result == 1){//接口请求数据成功
            Object data = response.data;
            if (data != null){
                if (data instanceof ArrayList){
                    if (popularUsers == null){
                        popularUsers = new ArrayList<>();
                    }
                    popularUsers.clear();

                    Gson gson = new Gson();
                    ArrayList<LinkedTreeMap> dataArray = (ArrayList<LinkedTreeMap>)response.data;
                    for (int i=0;i<dataArray.size();i++){
                        LinkedTreeMap jsonObject = dataArray.get(i);

                        UserProfile2 user = new UserProfile2();
                        Double userdoubleId=(Double) ((LinkedTreeMap) jsonObject.get("recommendUser")).get("id");
                        user.iUserID=(int) Math.round(userdoubleId);
                        Double recommenddouble = (Double) jsonObject.get("recommendNum");
                        int recommendNum=(int) Math.round(recommenddouble);
                        user.strSubTitle =recommendNum==0?"":recommendNum+" "+ MyApp.appInstance.getResources().getString(R.string.recommends);
                        user.strAvatarUrl = asString(((LinkedTreeMap) jsonObject.get("recommendUser")).get("headPortrait"));
                        user.strNickName = asString(((LinkedTreeMap) jsonObject.get("recommendUser")).get("userAlias"));
                        Double isFocusDouble = (Double) jsonObject.get("isFocus");
                        int isFocus=(int) Math.round(isFocusDouble);
                        user.isFollowing = isFocus == 0;
                        if (UserUtils.isLogin()&& UserUtils.getUserInfo().userId==user.iUserID){
                            user.isFollowShow = false;
                        }
                        else {
                            user.isFollowShow = true;
                        }
                        popularUsers.add(user);
                    }

                    hideSubLoading();


                    // resultContainer stays visible only when at least one user came back.
                    // popularUserList is shown here because showDefaultState hid it.
                    if(popularUsers.size()>0){
                        popularUserList.setVisibility(View.VISIBLE);
                        resultContainer.setVisibility(View.VISIBLE);
                    }else{
                        resultContainer.setVisibility(View.GONE);
                    }

                    // Unlike the header list's listener, follow clicks here also log
                    // pd_search_follow.
                    popularUserList.setUsers(popularUsers, new PDPopularUserListView.UserClickListener() {
                        @Override
                        public void onUserClick(int index) {
                            selectedUserPosition = index;
                            logEvent("pd_search_popular_user_list_item");
                            if (index < popularUsers.size()) {
                                UserProfile2 user = popularUsers.get(index);
                                openUserDetail(user);
                            }
                        }

                        @Override
                        public void onFollowClick(int index) {
                            logEvent("pd_search_follow");
                            toggleFollow(index);
                        }

                    });
                }
            }
        }
        else if (response!=null && response.result != 1) {//接口请求失败，提示具体错误原因
            // Matches the search path's failure handling, but only the first loading pane is
            // hidden.
            hideSubLoading();
            ToastUtil.showToast(response.info);
            if (response.result ==1007){
                getContext().startActivity(new Intent(getContext(),LoginActivity.class));
            }
        }
    }

   

    /**
     * Each event is cast to Message, and only what 76 is handled; other values fall through the
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object eventMessage) {
        Message msg = (Message)eventMessage;
        switch (msg.what){
            case 76: {
                // Toggle the follow state of the last opened popular user
                if(selectedUserPosition < popularUsers.size())
                {
                    UserProfile2 user = popularUsers.get(selectedUserPosition);
                    user.isFollowing = !user.isFollowing;
                    // Picks the list to refresh from the search text, as toggleFollow does.
                    if(searchInput.getText().toString().length()==0) {
                        popularUserList.updateUsers(popularUsers);
                    }else{
                        headerPopularUserList.updateUsers(popularUsers);
                    }
                }
                break;
            }
        }
    }

    /**
     * Each time the fragment is unhidden, it resets to the popular-users view and reloads them.
     * Hiding it does nothing extra.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden)
            showDefaultState();

    }

    /**
     * Shows the first loading pane and resultContainer, and hides the empty view, the secondary
     * container and all three lists. It sets the popular-user titles and then requests the users;
     * handlePopularResult later reveals popularUserList.
     */
    private void showDefaultState() {
        emptyView.setVisibility(View.GONE);
        showSubLoading();

        resultContainer.setVisibility(View.VISIBLE);
        secondaryContainer.setVisibility(View.GONE);
        popularUserList.setVisibility(View.GONE);
        popularTeamsList.setVisibility(View.GONE);
        majorList.setVisibility(View.GONE);

        titleText.setText(getResources().getString(R.string.popular_user));
        subtitleText.setText(getResources().getString(R.string.select_her));

        loadPopularUsers();
    }

    /**
     * Subscribes two streams to searchInput's text changes. The first shows the clear button only
     * while the text is non-empty. The second waits until the text has been unchanged for one
     * second, because debounce delivers on a background scheduler, observeOn moves the result back
     * to the main thread. It then drops the first value to come out of the debounce and calls
     * performSearch, which reads searchInput itself rather than the emitted value.
     */
    private void bindSearchInput() {
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(searchInput).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onNext(CharSequence string) {
                if(string.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
            @Override public void onSubscribe(io.reactivex.disposables.Disposable d) { }
        });

        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(searchInput)
                .debounce(1, TimeUnit.SECONDS)
                .skip(1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }
                    @Override
                    public void onNext(CharSequence string) {
                        performSearch();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() { }
                });
    }
    /**
     * Returns the value only when it is a String. null, numbers (which Gson delivers as Double)
     * and nested maps all become an empty string.
     */
    private String asString(Object value) {
        if (value!=null && value instanceof String) {
            return value.toString();
        } else {
            return "";
        }
    }

}
