/*
 * Shows one user's prediction profile: a title bar with login or balance state, a header with
 * avatar, nickname, fans, follow button, recent result marks and stats, and a sectioned list of
 * that user's recommendations. initContentView reads the user id, avatar and nickname from the
 * launching intent, builds the title bar and both menu adapters, inflates the header (which starts
 * the profile and stats requests) and then requests the recommendations. Responses arrive on the
 * main thread, where handleRecommendResponse splits the data into tab, second-section and filter
 * lists that the tab and filter click listeners recombine into displayItems for PDMajorListView.
 * The follow button is driven by followState, which stays -1 until the profile response supplies
 * it. The edit-profile dialog, reachable only on the viewer's own profile, takes an avatar from
 * the gallery or camera after a storage permission check.
 */
package com.melnofen.android.prediction.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.R;
import com.melnofen.android.MyApp;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.prediction.adapter.PD_MenuListAdapter;
import com.melnofen.android.prediction.dialogfragment.PD_EditProfileDialogFragment;
import com.melnofen.android.prediction.widget.ImageLoaderProvider;
import com.melnofen.android.prediction.widget.PDMajorListView;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.model.MenuItem2;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for the login, register and deposit buttons of the title
 * bar, and receives Message events through onEvent to keep that title bar in step with the login
 * state.
 */
@AutoRegister
public class PD_UserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "iUserID" extra with -1 when missing; every request sends it, and
     * isSelfProfile compares it with the logged-in user's id.
     */
    private int userId;
    /**
     * Both start from the intent extras and are replaced by the profile response and by the edit
     * dialog's submit; a null avatarUrl keeps the edit entry disabled until the profile response
     * arrives.
     */
    private String avatarUrl, nickname;
    /**
     * Set from "booleanRecommendUser" in the profile response; updateEmptyViewVisibility uses it
     * to show or hide the recommend container and both stats layouts.
     */
    private Boolean recommendUserFlag = false;

    private PDMajorListView majorListView;
    /**
     * Created on the first edit click and reused afterwards; the gallery and camera pickers pass
     * their cropped image to it, and they are started only from its listener or from the
     * permission result that follows it.
     */
    PD_EditProfileDialogFragment editProfileDialog = null;

    private FrameLayout contentFrame;

    /**
     * Title bar views, found in buildTitleBar; updateLoginTitle switches between the logged-in
     * layout (balance and deposit) and the logged-out layout (login and register).
     */
    private LinearLayout loggedInLayout;
    private LinearLayout loggedOutLayout;
    private TextView registerButton;
    private TextView loginButton;
    private TextView depositButton;
    private TextView balanceText;


    /**
     * Header views, found once in getListHeaderView and filled by handleUserInfoResponse and
     * updateFollowButton.
     */
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView fansText;
    private LinearLayout followButton;
    private ProgressBar loadingBar;
    private TextView followButtonText;
    private LinearLayout editProfileLayout;
    private LinearLayout createPredictionLayout;
    private LinearLayout homeEntryLayout;
    private RelativeLayout recommendContainer;
    private LinearLayout profileStatsLayout;
    private LinearLayout followerStatsLayout;
    private LinearLayout emptyStateLayout;

    /**
     * Filled by handleWinRecordResponse from the stats request.
     */
    private TextView winsText;
    private TextView winRateText;
    private TextView profitText;

    /**
     * Shows one of two title strings, chosen once by whether the profile belongs to the logged-in
     * user.
     */
    private TextView editTitleText;

    /**
     * The flat list handed to majorListView; list positions from its callbacks index into it. It
     * is rebuilt as the selected tab list, then sectionTwoItems, then the selected filter list.
     */
    private ArrayList<RecommendItem> displayItems = new ArrayList<RecommendItem>();
    /**
     * Title row plus the parsed rows of "recommendDetailVo1"; stays null until the first
     * successful recommendation response.
     */
    private ArrayList<RecommendItem> sectionTwoItems;
    /**
     * Title row plus the parsed rows of "recommendDetailVo2"; only hasNoRecommendations reads it.
     */
    private ArrayList<RecommendItem> sectionThreeItems;
    /**
     * The same title object as sectionThreeItems plus the parsed rows of "recommendDetailVo3"; its
     * contents are copied into filter2Items.
     */
    private ArrayList<RecommendItem> sectionFourItems;
    private View emptyView;
    /**
     * Every parsed row of "recommendDetailVo0"; staying null until the first successful response
     * lets hasNoRecommendations tell that case apart and fall back to displayItems.
     */
    private ArrayList<RecommendItem> allRecommends;

    /**
     * Both lists start with one shared title object, followed by the "recommendDetailVo0" rows
     * split by their type field: 0 goes to tab0Items, anything else to tab1Items. Because the
     * title is shared, the iType that getTabItems writes to it is seen through both lists.
     */
    private ArrayList<RecommendItem> tab0Items = new ArrayList<RecommendItem>();
    private ArrayList<RecommendItem> tab1Items = new ArrayList<RecommendItem>();

    /**
     * filter0Items and filter1Items hold the "recommendDetailVo2" rows split by type; filter2Items
     * is a copy of sectionFourItems. All three begin with the same titleItem3 object.
     */
    private ArrayList<RecommendItem> filter0Items = new ArrayList<RecommendItem>();
    private ArrayList<RecommendItem> filter1Items = new ArrayList<RecommendItem>();
    private ArrayList<RecommendItem> filter2Items = new ArrayList<RecommendItem>();


    /**
     * Two tab entries created by initTabs; after each recommendation response their iNumCount is
     * set to the row count of the matching tab list minus its title.
     */
    private ArrayList<MenuItem2> tabItems = new ArrayList<MenuItem2>();
    private PD_MenuListAdapter tabAdapter;
    /**
     * Inflated once by getListHeaderView and reused on later calls.
     */
    private View headerView;

    /**
     * Index into tabItems and the case used by getTabItems; the entry at this index is the only
     * one whose isSelected is true.
     */
    private int selectedTabIndex = 0;
    /**
     * Tapping the selected tab does nothing. For a new tab, the selection flag moves, the adapter
     * redraws, and displayItems is rebuilt from the newly selected tab list. Example: tab 0
     * selected and tab 1 tapped gives displayItems = tab1Items + sectionTwoItems + the current
     * filter list, then the list is re-handed with both menu adapters.
     */
    PD_MenuListAdapter.OnMenuItemClickListener tabClickListener = new PD_MenuListAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position != selectedTabIndex) {
                // The new entry is flagged before the old one is cleared and the index is updated
                // last, because clearing uses the old index.
                tabItems.get(position).isSelected = true;
                tabItems.get(selectedTabIndex).isSelected = false;
                selectedTabIndex = position;

                tabAdapter.notifyDataSetChanged();

                // The rebuild adds whole lists whatever their bIsTitleOpen state, whereas
                // refreshMajorList shrinks closed sections to their title.
                displayItems.clear();
                displayItems.addAll(getTabItems());
                displayItems.addAll(sectionTwoItems);
                displayItems.addAll(getFilterItems());

                majorListView.setItemsWithMenus(displayItems, majorListListener, null, filterAdapter, tabAdapter);

            }
        }
    };


    /**
     * Three filter entries created by initFilterTabs, the first selected at start.
     */
    private ArrayList<MenuItem2> filterItems = new ArrayList<MenuItem2>();
    /**
     * Same steps as tabClickListener for the filter menu: a repeated tap is ignored, otherwise the
     * flag moves, the index updates and displayItems is rebuilt with the newly selected filter
     * list.
     */
    PD_MenuListAdapter.OnMenuItemClickListener filterClickListener = new PD_MenuListAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position != selectedFilterIndex) {
                filterItems.get(position).isSelected = true;
                filterItems.get(selectedFilterIndex).isSelected = false;
                selectedFilterIndex = position;

                filterAdapter.notifyDataSetChanged();

                //刷新列表
                displayItems.clear();
                displayItems.addAll(getTabItems());
                displayItems.addAll(sectionTwoItems);
                displayItems.addAll(getFilterItems());
                majorListView.setItemsWithMenus(displayItems, majorListListener, null, filterAdapter, tabAdapter);
            }
        }
    };
    private PD_MenuListAdapter filterAdapter;

    /**
     * Index into filterItems and the case used by getFilterItems.
     */
    private int selectedFilterIndex = 0;

    /**
     * Returns the live list for the selected tab, not a copy, after setting its first element's
     * iType: 8 when the list holds only its title, 7 when rows follow. Example: tab1Items =
     * [title] gives the title iType 8; [title, row, row] gives 7. Element 0 is read, so the
     * selected list must already hold the title row that handleRecommendResponse adds. An index
     * outside 0 and 1 yields a new empty list.
     */
    private ArrayList<RecommendItem> getTabItems() {
        switch (selectedTabIndex) {
            case 0:
                if (tab0Items.size() == 1) {
                    tab0Items.get(0).iType = 8;
                } else {
                    tab0Items.get(0).iType = 7;
                }
                return tab0Items;
            case 1:
                if (tab1Items.size() == 1) {
                    tab1Items.get(0).iType = 8;
                } else {
                    tab1Items.get(0).iType = 7;
                }
                return tab1Items;
            default:
                return new ArrayList<RecommendItem>();
        }
    }

    /**
     * Same pattern for the three filter lists, with 6 for a title alone and 5 when rows follow.
     * All three lists start with the one titleItem3 object, so the value written here is also seen
     * through the other filter lists and both later sections. Example: filter2Items = [titleItem3]
     * gives 6. An index outside 0 to 2 yields a new empty list.
     */
    private ArrayList<RecommendItem> getFilterItems() {
        switch (selectedFilterIndex) {
            case 0:
                if (filter0Items.size() == 1) {
                    filter0Items.get(0).iType = 6;
                } else {
                    filter0Items.get(0).iType = 5;
                }
                return filter0Items;
            case 1:
                if (filter1Items.size() == 1) {
                    filter1Items.get(0).iType = 6;
                } else {
                    filter1Items.get(0).iType = 5;
                }
                return filter1Items;
            case 2:
                if (filter2Items.size() == 1) {
                    filter2Items.get(0).iType = 6;
                } else {
                    filter2Items.get(0).iType = 5;
                }
                return filter2Items;
            default:
                return new ArrayList<RecommendItem>();
        }
    }

    /**
     * Opens the gallery for a single image, crops it to 200x200 px under a circular dimmed mask at
     * output quality 90, and gives the cropped file path to the edit dialog; cancelling does
     * nothing.
     */
    private void pickAvatarFromGallery() {
        PictureSelector.create(PD_UserDetailActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoaderProvider.getInstance())
                .isEnableCrop(true) // 是否裁剪 true or false
                .cropImageWideHigh(200, 200) // 裁剪宽、高 单位为px
                .cutOutQuality(90) // 裁剪输出质量
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .setCircleDimmedColor(0x77000000) //设置圆形 背景色（裁剪框以外部分颜色设置）
                .setCircleDimmedBorderColor(0x77000000) //设置圆形 边框颜色
                .setCircleStrokeWidth(1) //设置圆形 边框粗细
                .selectionMode(1)// 单选 or 多选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
                .isCamera(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result leaves the dialog's avatar unchanged; only the
                        // first entry's crop path is used.
                        if (result != null && result.size() > 0) {
                            String imgPath = result.get(0).getCutPath();
                            editProfileDialog.showAvatar(imgPath);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same circular 200x200 crop as the gallery path, but the image comes from the camera and
     * preview is turned off; the dialog receives the crop path, not the original.
     */
    private void takePhotoForAvatar() {
        PictureSelector.create(PD_UserDetailActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(ImageLoaderProvider.getInstance())
                .isEnableCrop(true) // 是否裁剪 true or false
                .isPreviewImage(false) // 是否可预览图片 true or false
                .cropImageWideHigh(200, 200) // 裁剪宽、高 单位为px
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .setCircleDimmedColor(0x77000000) //设置圆形 背景色（裁剪框以外部分颜色设置）
                .setCircleDimmedBorderColor(0x77000000) //设置圆形 边框颜色
                .setCircleStrokeWidth(1) //设置圆形 边框粗细
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            String ccPath = result.get(0).getCutPath(); // 裁剪后路径
                            String originalPath = result.get(0).getRealPath(); // 原始路径
                            editProfileDialog.showAvatar(result.get(0).getCutPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Rebuilds displayItems section by section, keeping each section whole when its first element
     * (the title) is open and only that title when closed. Example: tab open, section two closed,
     * filter open gives the tab list, the section-two title alone, then the filter list. It calls
     * updateItems, so the menu adapters are not handed again.
     */
    private void refreshMajorList() {

        displayItems.clear();

        // getTabItems also rewrites the title's iType before the open check reads it.
        ArrayList<RecommendItem> tabItems = getTabItems();
        if (tabItems.size() > 0) {
            RecommendItem item = tabItems.get(0);
            if (item.bIsTitleOpen) {
                displayItems.addAll(tabItems);
            } else {
                displayItems.add(item);
            }
        }

        //粘性标题section
        if (sectionTwoItems.size() > 0) {
            // Element 0 of the section is its title row, whose bIsTitleOpen decides the section's
            // state.
            RecommendItem item = sectionTwoItems.get(0);
            if (item.bIsTitleOpen) {
                displayItems.addAll(sectionTwoItems);
            } else {
                displayItems.add(item);
            }
        }

        // This local list hides the filterItems field: it holds the filter rows, not the menu
        // entries.
        ArrayList<RecommendItem> filterItems = getFilterItems();
        if (filterItems.size() > 0) {
            RecommendItem item = filterItems.get(0);
            if (item.bIsTitleOpen) {
                displayItems.addAll(filterItems);
            } else {
                displayItems.add(item);
            }
        }

        majorListView.updateItems(displayItems);
    }

    /**
     * Handles row taps, open/close taps and pull-to-refresh from the list; each position argument
     * is an index into displayItems.
     */
    private PDMajorListView.ItemActionListener majorListListener = new PDMajorListView.ItemActionListener() {
        @Override
        public void onItemPrimaryClick(int position) {
            clickEvent("pd_user_detail_activity_major_list_item");

            // A position past the end of displayItems is ignored.
            if (position < displayItems.size()) {
                RecommendItem item = displayItems.get(position);
                // Opens the recommendation detail with its id and the author's id, the latter
                // passed as a String.
                Intent intent = new Intent(PD_UserDetailActivity.this, PD_DetailActivity.class);
                intent.putExtra(PD_DetailActivity.RECOMMEND_ID, item.recommendId);
                intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, "" + item.iUserID);
                startActivity(intent);
            }
        }

        @Override
        public void onItemSecondaryClick(int position) {
        }

        @Override
        public void onItemTertiaryClick(int position) {
            clickEvent("pd_user_detail_activity_major_list_item_open_close");
            if (position < displayItems.size()) {
                // Flips the flag on whichever row was tapped; for a title row this collapses or
                // expands its whole section, because refreshMajorList reads only element 0 of each
                // section.
                displayItems.get(position).bIsTitleOpen = !displayItems.get(position).bIsTitleOpen;
                refreshMajorList();
            }
        }

        @Override
        public void onRefresh() {
            clickEvent("pd_user_detail_activity_on_refresh");
            // Clearing the flag lets a 1007 result after this refresh show its message and the
            // login screen again.
            loginScreenShown = false;

            // Refresh repeats all three requests: stats and profile through loadUserInfo, then the
            // recommendations.
            loadUserInfo();
            loadRecommendations();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * Seven slots per list, added in order 0 to 6 by getListHeaderView; slot i shows the mark for
     * the i-th entry of "recommendWinOrFail".
     */
    ArrayList<LinearLayout> winLayouts = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> lossLayouts = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> drawLayouts = new ArrayList<LinearLayout>();

    /**
     * Inflates the title bar, binds login and register to onClick, applies the login state, picks
     * the edit title by ownership and makes the back arrow finish the activity. The deposit button
     * gets its listener only in updateLoginTitle, once a user is logged in.
     */
    private View buildTitleBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.pd_user_detail_activity_layout, null, false);

        loggedInLayout = view.findViewById(R.id.logged_in_layout_view);
        loggedOutLayout = view.findViewById(R.id.logged_out_layout_view);
        balanceText = view.findViewById(R.id.balance_text_view);
        depositButton = view.findViewById(R.id.deposit_button);
        loginButton = view.findViewById(R.id.login_button_view);
        loginButton.setOnClickListener(this);
        registerButton = view.findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        // Must run after the four title views above are found, since updateLoginTitle writes to
        // them.
        updateLoginTitle();

        editTitleText = view.findViewById(R.id.edit_title_text);
        // userId must already be read from the intent here, which initContentView does before
        // building the title bar.
        if (isSelfProfile()) {
            editTitleText.setText(getResources().getString(R.string.edit_title_text));
        } else {
            editTitleText.setText(getResources().getString(R.string.edit_title_text_2));
        }

        backButton = view.findViewById(R.id.iv_activity_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PD_UserDetailActivity.this.finish();
            }
        });
        return view;
    }

    private ImageView backButton;

    /**
     * Hands displayItems to the list without menus and removes the empty view;
     * handleRecommendResponse then calls setItemsWithMenus to attach the menus again.
     */
    private void refreshMajorListView() {
        majorListView.setItems(displayItems, majorListListener);
        majorListView.clearEmptyView();
    }

    /**
     * Inflates and binds the header only on the first call; every call still attaches it to the
     * list, hands the list its items with both menu adapters, binds the header clicks and starts
     * the profile and stats requests. The adapters must exist, so initTabs and initFilterTabs run
     * first.
     */
    private View getListHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.pd_user_detail_activity_header_view_layout, null);

            avatarImage = headerView.findViewById(R.id.iv_pd_ud_user_avatar);
            nicknameText = headerView.findViewById(R.id.nickname_text);
            fansText = headerView.findViewById(R.id.fans_text);

            followButton = headerView.findViewById(R.id.follow_button);
            loadingBar = headerView.findViewById(R.id.loading_bar);
            followButtonText = headerView.findViewById(R.id.follow_button_text);

            editProfileLayout = headerView.findViewById(R.id.edit_profile_layout);

            // On the viewer's own profile the edit entry replaces the follow button; without an
            // avatar extra it stays disabled until handleUserInfoResponse enables it.
            if (isSelfProfile()) {
                editProfileLayout.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);

                if (avatarUrl == null) {
                    editProfileLayout.setEnabled(false);
                }
            } else {
                editProfileLayout.setVisibility(View.GONE);

                followButton.setVisibility(View.VISIBLE);
            }

            emptyStateLayout = headerView.findViewById(R.id.empty_state_layout);

            recommendContainer = headerView.findViewById(R.id.recommend_container);
            createPredictionLayout = headerView.findViewById(R.id.create_prediction_layout);

            homeEntryLayout = headerView.findViewById(R.id.home_entry_layout);
            followerStatsLayout = headerView.findViewById(R.id.follower_stats_layout);
            profileStatsLayout = headerView.findViewById(R.id.profile_stats_layout);

            // 每天一组：赢、输、平
            LinearLayout winLayout0 = headerView.findViewById(R.id.win_layout0);
            LinearLayout lossLayout0 = headerView.findViewById(R.id.loss_layout0);
            LinearLayout drawLayout0 = headerView.findViewById(R.id.draw_layout0);
            winLayouts.add(winLayout0);
            lossLayouts.add(lossLayout0);
            drawLayouts.add(drawLayout0);


            // Each index of the three lists must refer to the same slot so one result can show
            // exactly one of its three marks.
            LinearLayout winLayout1 = headerView.findViewById(R.id.win_layout1);
            LinearLayout lossLayout1 = headerView.findViewById(R.id.loss_layout1);
            LinearLayout drawLayout1 = headerView.findViewById(R.id.draw_layout1);
            winLayouts.add(winLayout1);
            lossLayouts.add(lossLayout1);
            drawLayouts.add(drawLayout1);


            LinearLayout winLayout2 = headerView.findViewById(R.id.win_layout2);
            LinearLayout lossLayout2 = headerView.findViewById(R.id.loss_layout2);
            LinearLayout drawLayout2 = headerView.findViewById(R.id.draw_layout2);
            winLayouts.add(winLayout2);
            lossLayouts.add(lossLayout2);
            drawLayouts.add(drawLayout2);

            LinearLayout winLayout3 = headerView.findViewById(R.id.win_layout3);
            LinearLayout lossLayout3 = headerView.findViewById(R.id.loss_layout3);
            LinearLayout drawLayout3 = headerView.findViewById(R.id.draw_layout3);
            winLayouts.add(winLayout3);
            lossLayouts.add(lossLayout3);
            drawLayouts.add(drawLayout3);

            LinearLayout winLayout4 = headerView.findViewById(R.id.win_layout4);
            LinearLayout lossLayout4 = headerView.findViewById(R.id.loss_layout4);
            LinearLayout drawLayout4 = headerView.findViewById(R.id.draw_layout4);
            winLayouts.add(winLayout4);
            lossLayouts.add(lossLayout4);
            drawLayouts.add(drawLayout4);

            LinearLayout winLayout5 = headerView.findViewById(R.id.win_layout5);
            LinearLayout lossLayout5 = headerView.findViewById(R.id.loss_layout5);
            LinearLayout drawLayout5 = headerView.findViewById(R.id.draw_layout5);
            winLayouts.add(winLayout5);
            lossLayouts.add(lossLayout5);
            drawLayouts.add(drawLayout5);

            LinearLayout winLayout6 = headerView.findViewById(R.id.win_layout6);
            LinearLayout lossLayout6 = headerView.findViewById(R.id.loss_layout6);
            LinearLayout drawLayout6 = headerView.findViewById(R.id.draw_layout6);
            winLayouts.add(winLayout6);
            lossLayouts.add(lossLayout6);
            drawLayouts.add(drawLayout6);

            // These three texts are filled only by handleWinRecordResponse.
            winsText = headerView.findViewById(R.id.wins_text);
            winRateText = headerView.findViewById(R.id.win_rate_text);
            profitText = headerView.findViewById(R.id.profit_text);
        }

        // The header is set before the items so it appears above the first row.
        majorListView.setListViewHeader(headerView);
        majorListView.setItemsWithMenus(displayItems, majorListListener, null, filterAdapter, tabAdapter);

        bindHeaderClicks();

        loadUserInfo();

        return headerView;
    }

    /**
     * Binds the four header actions: the home entry follows the "pd_home" deep link, the create
     * entry opens PD_TransparentCreatePredictionActivity, the edit entry opens the edit dialog and
     * the follow button goes to onFollowClick. The views must already be found by
     * getListHeaderView.
     */
    private void bindHeaderClicks() {

        homeEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkHandler.handleMelnofenUri(PD_UserDetailActivity.this, Uri.parse("melnofen://pd_home"));
            }
        });
        createPredictionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PD_UserDetailActivity.this, PD_TransparentCreatePredictionActivity.class);
                startActivity(intent);
            }
        });

        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditProfileDialog();
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClick();
            }
        });

    }

    /**
     * Adds the three entries only while the list is empty and creates the adapter only once, so
     * repeated calls neither duplicate entries nor replace the click listener.
     */
    private void initFilterTabs() {
        if (filterItems.size() == 0) {
            // The first filter entry uses the same label string as the first tab.
            filterItems.add(new MenuItem2(getResources().getString(R.string.pd_user_detail_activity_text_2), true));
            filterItems.add(new MenuItem2(getResources().getString(R.string.pd_user_detail_activity_text), false));
            filterItems.add(new MenuItem2(getResources().getString(R.string.pd_user_detail_activity_text_4), false));
        }
        if (filterAdapter == null) {
            filterAdapter = new PD_MenuListAdapter(this, filterClickListener);
        }
        filterAdapter.setItems(filterItems);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Two tabs, the first selected; like initFilterTabs it fills and creates only once, but reads
     * its labels through the application's resources.
     */
    private void initTabs() {
        if (tabItems.size() == 0) {
            tabItems.add(new MenuItem2(MyApp.appInstance.getResources().getString(R.string.pd_user_detail_activity_text_2), true));
            tabItems.add(new MenuItem2(MyApp.appInstance.getResources().getString(R.string.pd_user_detail_activity_text_3), false));
        }
        if (tabAdapter == null) {
            tabAdapter = new PD_MenuListAdapter(this, tabClickListener);
        }
        tabAdapter.setItems(tabItems);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Matches the tapped view against the three title-bar buttons by equality; any other view is
     * ignored. Deposit opens the "/deposit.html" page through WebNavigator.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(this.loginButton)) {
            clickEvent("Home_Login");
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
        } else if (v.equals(this.registerButton)) {
            clickEvent("Home_Register");
            Intent intent = new Intent(this, RegisterActivity.class);
            this.startActivity(intent);
        } else if (v.equals(this.depositButton)) {
            clickEvent("Home_CloseHint_Deposit");

            WebNavigator.openPageByPath(this, "/deposit.html");
        }
    }

    /**
     * False when no user info is stored; otherwise true only when the profile's id equals the
     * logged-in user's id. The result decides edit versus follow, the title text, the empty-state
     * action and the follow type field in parseRecommend.
     */
    private Boolean isSelfProfile() {
        if (UserUtils.getUserInfo() == null) {
            return false;
        }
        return userId == UserUtils.getUserInfo().userId;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clickEvent("pd_user_detail_activity");
    }

    /**
     * Disposes the stats, profile and recommendation subscriptions added in their onSubscribe,
     * before the base class tears down the activity and its views.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Only the first grant result is checked, which is the storage permission listed first in
     * checkPermissionAndPick; a denial or an empty result ends silently without opening a picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            switch (requestCode) {
                // Request code 1 continues with the camera, 2 with the gallery.
                case 1:
                    takePhotoForAvatar();
                    break;
                case 2:
                    pickAvatarFromGallery();
                    break;
            }
        }
    }

    // 获取事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Treats every posted event as a Message; what values 1 and 2 refresh the title bar's
        // login state and any other value is ignored.
        int what = ((Message) object).what;
        switch (what) {

            case 1:
            case 2:
                this.updateLoginTitle();
                break;

        }
    }

    /**
     * index 0 means camera and any other value gallery; the dialog listener passes 0 for the
     * camera and 1 for the album. With storage already granted the picker opens at once; otherwise
     * it opens from onRequestPermissionsResult after the user grants storage.
     */
    private void checkPermissionAndPick(int index) {
        // Only storage is checked, but storage and camera are requested together, under request
        // code 1 for the camera and 2 for the gallery.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, index == 0 ? 1 : 2);
        } else {
            if (index == 0) {
                takePhotoForAvatar();
            } else {
                pickAvatarFromGallery();
            }
        }
    }

    /**
     * Sends the wanted follow state for userId. On result 1 it flips followState and posts a
     * Message with what 76 through EventBusHelper; any other result shows the server's message,
     * and 1007 also opens the login screen. Both onError and onComplete redraw the button in its
     * idle form from the current followState, so the loading spinner ends however the request
     * ends.
     */
    private void requestFollow(int userId, Boolean isFollowing) {
        RecommendApi.updateFollow(UserUtils.getToken(), userId, isFollowing)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse response) {

                        if (response != null) {
                            if (response.result == 1) {
                                // Example: followState 0 and a successful follow gives 1, and
                                // onComplete then draws the followed style.
                                if (followState == 0) {
                                    followState = 1;

                                    Message message = new Message();
                                    message.what = 76;
                                    EventBusHelper.sendEvent(message);
                                } else if (followState == 1) {
                                    // Only an unfollow shows a confirmation message.
                                    ToastUtil.showToast(getString(R.string.pd_user_detail_activity_toast_text));
                                    followState = 0;

                                    Message message = new Message();
                                    message.what = 76;
                                    EventBusHelper.sendEvent(message);
                                }

                            } else {
                                ToastUtil.showToast(response.info);
                                if (response.result == 1007) {
                                    Intent intent = new Intent(PD_UserDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateFollowButton(0, followState);
                    }

                    @Override
                    public void onComplete() {
                        updateFollowButton(0, followState);
                    }

                });
    }


    /**
     * -1 while unknown (before the profile response or when "isFocus" is missing), then 0 for not
     * followed and 1 for followed; updateFollowButton and onFollowClick both do nothing while it
     * is negative.
     */
    private int followState = -1;

    /**
     * Set when a 1007 result first opens the login screen; while set, further 1007 results from
     * any of the three handlers neither show a message nor open login again. Pull-to-refresh
     * clears it.
     */
    private boolean loginScreenShown = false;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A logged-out user is sent to login; an unknown state ignores the tap. Otherwise the button
     * shows its loading form and the opposite of the current state is requested. Example:
     * followState 1 gives isFollowing true, so false (unfollow) is sent.
     */
    private void onFollowClick() {
        if (!UserUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        if (followState < 0) {
            return;
        }

        updateFollowButton(1, followState);

        Boolean isFollowing = true;
        // isFollowing is the current state; updateFollow takes the state wanted (true follows).
        if (followState == 0) {
            isFollowing = false;

        } else {
            isFollowing = true;
        }
        requestFollow(userId, !isFollowing);
    }

    /**
     * Starts two requests that run in parallel and may finish in either order: recent results and
     * stats go to handleWinRecordResponse, profile details to handleUserInfoResponse. Network
     * errors from either are ignored.
     */
    private void loadUserInfo() {
        {
            RecommendApi.getRecentSituation(UserUtils.getToken(), userId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(ApiResponse response) {

                            PD_UserDetailActivity.this.handleWinRecordResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
        {
            RecommendApi.getRecommendUserDetails(UserUtils.getToken(), userId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(ApiResponse response) {

                            PD_UserDetailActivity.this.handleUserInfoResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }

    /**
     * Chooses the deposit button background from a per-country balance threshold: below the
     * threshold uses deposit_view_bg_2, at or above it deposit_view_bg. Example: country "ug" with
     * balance "300" gives 300 < 500, so deposit_view_bg_2. A country code outside the four listed
     * leaves the background unchanged. The balance string is parsed as a float for each
     * comparison.
     */
    private void updateDepositBackground(UserInfo userInfo) {
        // ke 最低份需要 20
        if (userInfo.country.equalsIgnoreCase("ke")) {
            if (Float.parseFloat(userInfo.balance) < 20) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }

        // ug 最低份需要 500
        if (userInfo.country.equalsIgnoreCase("ug")) {
            if (Float.parseFloat(userInfo.balance) < 500) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }

        // ng 最低份需要 50
        if (userInfo.country.equalsIgnoreCase("ng")) {
            if (Float.parseFloat(userInfo.balance) < 50) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }

        // gh 最低份需要 1
        if (userInfo.country.equalsIgnoreCase("gh")) {
            if (Float.parseFloat(userInfo.balance) < 1) {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
    }

    /**
     * Shows the empty view with no items first, so the list looks empty until the response
     * arrives. A response is parsed and load-more is turned off, since all rows come in one
     * response; an error only stops the refresh spinner, while a response stops it inside
     * handleRecommendResponse.
     */
    private void loadRecommendations() {
        setupEmptyView();
        RecommendApi.getRecommendDetails(UserUtils.getToken(), userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        PD_UserDetailActivity.this.handleRecommendResponse(response);
                        majorListView.setAutoLoadMore(false);
                        majorListView.setLoadMoreDataEnable(false);
                        majorListView.endLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        majorListView.stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * loadingState 0 draws the idle button and 1 the loading form; a negative followState leaves
     * it untouched. Idle with followState 0 shows follow_button_text_2 in white on the green
     * background; idle with 1 shows follow_button_text in green on the framed background. Loading
     * disables the button, hides the text and tints the spinner white or green to match that
     * background.
     */
    private void updateFollowButton(int loadingState, int followState) {
        if (followState < 0) {
            return;
        }
        if (followState == 0) {
            if (loadingState == 0) {
                followButton.setEnabled(true);
                loadingBar.setVisibility(View.GONE);
                followButtonText.setVisibility(View.VISIBLE);
                followButtonText.setText(getResources().getString(R.string.follow_button_text_2));
                followButtonText.setTextColor(0xFFFFFFFF);
                followButton.setBackground(getResources().getDrawable(com.melnofen.android.R.drawable.green_round_btn_bg));

            } else if (loadingState == 1) {
                followButton.setEnabled(false);
                loadingBar.setVisibility(View.VISIBLE);
                followButtonText.setVisibility(View.GONE);

                // Both listed states map to one colour, so the spinner looks the same pressed or
                // not.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_pressed}
                        },
                        new int[]{Color.WHITE, Color.WHITE}
                );

                loadingBar.setIndeterminateTintList(colorStateList);
            }
        } else {
            if (loadingState == 0) {
                followButton.setEnabled(true);
                loadingBar.setVisibility(View.GONE);
                followButtonText.setVisibility(View.VISIBLE);
                followButtonText.setText(getResources().getString(R.string.follow_button_text));
                followButtonText.setTextColor(0xFF10A310);
                followButton.setBackground(getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg_4));

            } else if (loadingState == 1) {
                followButton.setEnabled(false);
                loadingBar.setVisibility(View.VISIBLE);
                followButtonText.setVisibility(View.GONE);

                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_pressed}
                        },
                        new int[]{0xFF10A310, 0xFF10A310}
                );

                loadingBar.setIndeterminateTintList(colorStateList);
            }
        }
    }

    /**
     * The dialog is built once with the avatar and nickname held at the first open; later opens
     * reuse it. Submitting stores the returned nickname and photo path, updates the header text,
     * loads the avatar only when the path is non-null, then dismisses the dialog. Removing the
     * avatar does nothing here.
     */
    private void showEditProfileDialog() {
        clickEvent("pd_user_detail_activity_edit_profile");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (editProfileDialog == null) {
            editProfileDialog = PD_EditProfileDialogFragment.newInstance(avatarUrl, nickname);
            editProfileDialog.setListener(new PD_EditProfileDialogFragment.EditProfileListener() {
                @Override
                public void onAlbum() {
                    // Album maps to index 1, the gallery branch of checkPermissionAndPick; camera
                    // maps to 0.
                    checkPermissionAndPick(1);
                }

                @Override
                public void onRemoveAvatar() {
                }

                @Override
                public void onCamera() {
                    checkPermissionAndPick(0);
                }

                @Override
                public void onSubmit(String nickName, String photoPath, Boolean hasChange) {

                    avatarUrl = photoPath;
                    nickname = nickName;

                    nicknameText.setText(nickname);

                    if (avatarUrl != null) {
                        Glide.with(PD_UserDetailActivity.this)
                                .load(avatarUrl)
                                .circleCrop().placeholder(R.mipmap.pd_detail_activity_icon).into(avatarImage);
                    }
                    editProfileDialog.dismiss();

                }
            });
        }
        editProfileDialog.show(ft, "PD_EditProfileDialogFragment");
    }


    /**
     * The order is needed: extras are read before the title bar (isSelfProfile uses userId), both
     * menu adapters exist before the header hands them to the list, and the recommendations are
     * requested last. The returned view holds majorListView.
     */
    @Override
    protected View initContentView() {

        View view = LayoutInflater.from(this).inflate(R.layout.pd_user_detail_activity_layout_2, null);
        majorListView = view.findViewById(R.id.major_list_view);

        contentFrame = view.findViewById(R.id.content_frame);

        Intent intent = getIntent();
        // -1 when the extra is missing.
        userId = intent.getIntExtra("iUserID", -1);
        avatarUrl = intent.getStringExtra("sAvatar");
        nickname = intent.getStringExtra("sNickname");

        setCoustomTitle(buildTitleBar());

        initTabs();

        initFilterTabs();

        getListHeaderView();

        loadRecommendations();

        return view;
    }

    /**
     * Inflates the empty view once and sets it with null items, so the list shows it until
     * refreshMajorListView clears it.
     */
    private void setupEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.pd_user_detail_activity_empty_view_layout, null);
        }

        majorListView.setEmptyView(emptyView);
        majorListView.setItems(null, majorListListener);
    }

    /**
     * Builds one list row from a recommendation map by dotted paths, each with a default when
     * missing. Bet title, sport id, match name, event time and status come from the first match
     * only. The profit source depends on the follow type: type 0 reads "totalRewardAmount", any
     * other reads "winFollowAmount". category marks the section the row belongs to.
     */
    private RecommendItem parseRecommend(LinkedTreeMap recommendVoJsonMap, int category) {
        RecommendItem item = new RecommendItem();

        item.bIsSelfDetail = isSelfProfile();

        item.iUserID = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommendUser.id", 0);
        item.iMenuType = JsonMapUtils.getInteger(recommendVoJsonMap, "type", 0);
        item.strAvatar = JsonMapUtils.getStringOrDefault(recommendVoJsonMap, "recommendVo.recommendUser.headPortrait", "");
        item.strNickName = JsonMapUtils.getStringOrDefault(recommendVoJsonMap, "recommendVo.recommendUser.userAlias", "");
        item.iWinsInARow = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommendUser.winStreakAmount", 0);
        item.strWinningRate = JsonMapUtils.getStringOrDefault(recommendVoJsonMap, "recommendVo.recommendUser.winProbability", "");
        item.strAmount = JsonMapUtils.getStringKeepDecimals(recommendVoJsonMap, "recommendVo.recommend.amount", "");
        item.iWeight = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommend.weight", 0);
        item.strDescrption = JsonMapUtils.getStringOrDefault(recommendVoJsonMap, "recommendVo.recommend.describe", "");
        item.recommendId = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommend.id", 0);
        int iBetType = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommend.betType", 0);
        item.dTotalOdds = JsonMapUtils.getDouble(recommendVoJsonMap, "recommendVo.recommend.odds", 0.0);
        item.iIssueStatus = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommend.issueStatus", 0);

        // On one's own profile the follow type comes from "type", the same field as iMenuType;
        // otherwise from "followTypeOne".
        if (isSelfProfile()) {
            item.iFollowType = JsonMapUtils.getInteger(recommendVoJsonMap, "type", 0);
        } else {
            item.iFollowType = JsonMapUtils.getInteger(recommendVoJsonMap, "followTypeOne", 0);
        }

        if (item.iFollowType == 0) {
            item.dTotalProfile = JsonMapUtils.getDouble(recommendVoJsonMap, "recommendVo.recommend.totalRewardAmount", 0.0);
        } else {
            item.dTotalProfile = JsonMapUtils.getDouble(recommendVoJsonMap, "winFollowAmount", 0.0);
        }

        int isCommission = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.recommend.isCommission", 0);

        ArrayList matchVoList = (ArrayList) JsonMapUtils.getValueByPath(recommendVoJsonMap, "recommendVo.matchVoList");

        if (matchVoList != null && matchVoList.size() > 0) {

            // betType 0 uses a fixed title; any other value formats the match count into
            // item_text. Example: three matches give item_text formatted with 3.
            if (iBetType == 0) {
                item.strBetTitle = getResources().getString(R.string.item_text_2);
            } else {
                item.strBetTitle = String.format(getResources().getString(R.string.item_text), matchVoList.size());
            }

            item.strSportID = JsonMapUtils.getStringOrDefault((LinkedTreeMap) matchVoList.get(0), "sportId", "");

            String homeTeamName = JsonMapUtils.getString((LinkedTreeMap) matchVoList.get(0), "homeTeamName");
            String awayTeamName = JsonMapUtils.getString((LinkedTreeMap) matchVoList.get(0), "awayTeamName");
            // Example: home "A" and away "B" give "A vs B"; if either is empty the match's "name"
            // is used.
            if (homeTeamName.length() > 0 && awayTeamName.length() > 0) {
                item.strSportName = homeTeamName + " vs " + awayTeamName;
            } else {
                item.strSportName = JsonMapUtils.getStringOrDefault((LinkedTreeMap) matchVoList.get(0), "name", "");
            }

            item.strEventTime = JsonMapUtils.getStringOrDefault((LinkedTreeMap) matchVoList.get(0), "eventClock.eventTime", "");
            item.strRemainingTimeInPeriod = JsonMapUtils.getStringOrDefault((LinkedTreeMap) matchVoList.get(0), "eventClock.remainingTimeInPeriod", "");
            item.strMatchStatusDescription = JsonMapUtils.getStringOrDefault((LinkedTreeMap) matchVoList.get(0), "matchStatusDescription", "");
        }

        item.iHotNum = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.fireNum", 0);
        int isFocus = JsonMapUtils.getInteger(recommendVoJsonMap, "recommendVo.isFocus", 0);

        // isCommission 0, or a missing field, sets the "Commission Free" tag; any other value
        // leaves none.
        if (isCommission == 0) {
            item.strNoCommissionTag = "Commission Free";
        } else {
            item.strNoCommissionTag = null;
        }

        if (isFocus == 1) {
            item.isFollowBet = true;
        } else {
            item.isFollowBet = false;
        }
        item.bIsUserDetails = true;
        item.category = category;
        return item;
    }


    /**
     * On result 1 with a map, reads fans, avatar, nickname and the recommend-user flag, then
     * returns early if the activity is finishing, so no view is touched then. Otherwise it loads
     * the round avatar, sets and draws followState, enables editing, fills the texts and
     * recomputes the empty state. Fans are formatted with "#,##0": 12345 gives "12,345 Fans".
     */
    private void handleUserInfoResponse(ApiResponse response) {

        if (response != null) {
            if (response.result == 1) {
                if (response.data != null) {
                    if (response.data instanceof LinkedTreeMap) {


                        LinkedTreeMap mobileDetailVoJsonMap = (LinkedTreeMap) response.data;
                        int nFans = JsonMapUtils.getInteger(mobileDetailVoJsonMap, "recommendUser.fansAmount", 0);
                        String sAvatar = JsonMapUtils.getStringOrDefault(mobileDetailVoJsonMap, "recommendUser.headPortrait", "");
                        String sNickName = JsonMapUtils.getStringOrDefault(mobileDetailVoJsonMap, "recommendUser.userAlias", "");
                        recommendUserFlag = JsonMapUtils.getBoolean(mobileDetailVoJsonMap, "booleanRecommendUser", false);

                        if (isFinishing()) {
                            return;
                        }

                        Glide.with(PD_UserDetailActivity.this)
                                .load(sAvatar)
                                .circleCrop().placeholder(R.mipmap.pd_detail_activity_icon)
                                .into(avatarImage);

                        // A missing "isFocus" gives -1, which leaves the button as it is and makes
                        // follow taps do nothing.
                        followState = JsonMapUtils.getInteger(mobileDetailVoJsonMap, "isFocus", -1);
                        updateFollowButton(0, followState);

                        avatarUrl = sAvatar;
                        nickname = sNickName;
                        editProfileLayout.setEnabled(true);//头像得到了才可以编辑

                        nicknameText.setText(nickname);
                        fansText.setText(CommonUtils.formatFloatWithPattern(nFans, "#,##0") + " Fans");

                        updateEmptyViewVisibility();
                    }
                }
            } else {
                // On any result other than 1, the list is reset and the server message is shown,
                // once for repeated 1007 results.
                refreshMajorListView();
                // The message shows for any failure except a repeated 1007; the login screen opens
                // only for the first 1007.
                if (response.result != 1007 || !loginScreenShown) {
                    ToastUtil.showToast(response.info);
                }
                if (response.result == 1007 && !loginScreenShown) {
                    loginScreenShown = true;
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * The two branches differ only in the recommend container and the two stats layouts. In both,
     * an empty profile shows the empty-state layout with "create prediction" for the owner and the
     * home entry for anyone else; otherwise the empty-state layout is hidden.
     */
    private void updateEmptyViewVisibility() {
        if (recommendUserFlag) {
            recommendContainer.setVisibility(View.VISIBLE);
            profileStatsLayout.setVisibility(View.VISIBLE);
            followerStatsLayout.setVisibility(View.VISIBLE);

            if (hasNoRecommendations()) {
                emptyStateLayout.setVisibility(View.VISIBLE);

                if (isSelfProfile()) {
                    createPredictionLayout.setVisibility(View.VISIBLE);
                    homeEntryLayout.setVisibility(View.GONE);
                } else {
                    homeEntryLayout.setVisibility(View.VISIBLE);
                    createPredictionLayout.setVisibility(View.GONE);
                }
            } else {
                emptyStateLayout.setVisibility(View.GONE);
            }
        } else {
            recommendContainer.setVisibility(View.GONE);
            profileStatsLayout.setVisibility(View.GONE);
            followerStatsLayout.setVisibility(View.GONE);

            if (hasNoRecommendations()) {
                emptyStateLayout.setVisibility(View.VISIBLE);

                if (isSelfProfile()) {
                    createPredictionLayout.setVisibility(View.VISIBLE);
                    homeEntryLayout.setVisibility(View.GONE);
                } else {
                    homeEntryLayout.setVisibility(View.VISIBLE);
                    createPredictionLayout.setVisibility(View.GONE);
                }
            } else {
                emptyStateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Before any recommendation response it only checks whether displayItems is empty, which
     * matters when the profile response arrives first. Afterwards it is true only when
     * "recommendDetailVo0" gave no rows and sections two, three and four hold just their titles.
     * Example: no vo0 or vo1 rows but one vo2 row gives sectionThreeItems size 2, so false.
     */
    private boolean hasNoRecommendations() {
        if (allRecommends == null) {
            return displayItems.size() == 0;
        }
        return allRecommends.isEmpty() && sectionTwoItems.size() <= 1
                && sectionThreeItems.size() <= 1 && sectionFourItems.size() <= 1;
    }

    /**
     * Stops the refresh spinner first, whatever the result. On result 1 with a map it clears and
     * refills every list from the four "recommendDetailVo" arrays, rebuilds displayItems for the
     * current tab and filter, re-hands the list and recomputes the empty state. Failures follow
     * the same message and login rule as the profile handler.
     */
    private void handleRecommendResponse(ApiResponse response) {
        majorListView.stopRefresh();

        if (response != null) {
            if (response.result == 1) {
                if (response.data != null) {
                    if (response.data instanceof LinkedTreeMap) {
                        // reset
                        tab0Items.clear();
                        // The menu row lists are cleared first so a refresh does not append to
                        // earlier rows.
                        tab1Items.clear();

                        filter0Items.clear();
                        filter1Items.clear();
                        filter2Items.clear();

                        ArrayList recommendList0 = null;
                        ArrayList recommendList1 = null;
                        ArrayList recommendList2 = null;
                        ArrayList recommendList3 = null;
                        int allCount = 0;
                        int allCount0 = 0;
                        int allCount1 = 0;
                        int allCount2 = 0;
                        int allCount3 = 0;

                        Object recommendDetailVo0 = ((LinkedTreeMap) response.data).get("recommendDetailVo0");
                        Object recommendDetailVo1 = ((LinkedTreeMap) response.data).get("recommendDetailVo1");
                        Object recommendDetailVo2 = ((LinkedTreeMap) response.data).get("recommendDetailVo2");
                        Object recommendDetailVo3 = ((LinkedTreeMap) response.data).get("recommendDetailVo3");

                        // Counts stay 0, leaving every section with just its title, unless the
                        // first three arrays are all lists; the fourth may be absent.
                        if (recommendDetailVo0 instanceof ArrayList && recommendDetailVo1 instanceof ArrayList && recommendDetailVo2 instanceof ArrayList) {
                            recommendList0 = (ArrayList) recommendDetailVo0;
                            recommendList1 = (ArrayList) recommendDetailVo1;
                            recommendList2 = (ArrayList) recommendDetailVo2;
                            recommendList3 = (ArrayList) recommendDetailVo3;
                            allCount0 = recommendList0.size();
                            allCount1 = recommendList1.size();
                            allCount2 = recommendList2.size();
                            // A missing fourth array keeps allCount3 at 0, so its loop is skipped.
                            if (recommendList3 != null)
                                allCount3 = recommendList3.size();
                            // The tab title's count is the total of the first array, not of either
                            // tab.
                            allCount = allCount0;

                        }

                        // Created on the first response and cleared on each one after, so the same
                        // list objects persist across refreshes.
                        if (allRecommends == null) {
                            allRecommends = new ArrayList<>();
                        }

                        if (sectionTwoItems == null) {
                            sectionTwoItems = new ArrayList<>();
                        }

                        if (sectionThreeItems == null) {
                            sectionThreeItems = new ArrayList<>();
                        }

                        if (sectionFourItems == null) {
                            sectionFourItems = new ArrayList<>();
                        }

                        allRecommends.clear();
                        sectionTwoItems.clear();
                        sectionThreeItems.clear();
                        sectionFourItems.clear();

                        Gson gson = new Gson();

                        //Tab sticky title and number of recommends
                        RecommendItem tabTitleItem = new RecommendItem();
                        tabTitleItem.bIsUserDetails = true;
                        tabTitleItem.strStartTitleString = getResources().getString(R.string.tab_title_item_text);
                        tabTitleItem.bIsTitleOpen = true;
                        tabTitleItem.iNumOfCount = allCount;
                        tabTitleItem.iType = 7;

                        // The same title object heads both tab lists.
                        tab0Items.add(tabTitleItem);
                        tab1Items.add(tabTitleItem);

                        for (int index = 0; index < allCount; index++) {
                            LinkedTreeMap recommendVoJsonMap = (LinkedTreeMap) recommendList0.get(index);
                            RecommendItem item = parseRecommend(recommendVoJsonMap, 0);
                            // The last row of the whole first array gets iType 2 and the rest 0,
                            // whichever tab the row lands in. Example: three rows give 0, 0, 2.
                            if (index == allCount - 1) {
                                item.iType = 2;
                            } else {
                                item.iType = 0;
                            }
                            allRecommends.add(item);

                            if (item.iMenuType == 0) {
                                tab0Items.add(item);
                            } else {
                                tab1Items.add(item);
                            }
                        }
                        // Example: five rows with three of type 0 give tab0Items size 4 and
                        // tab1Items size 3, so the counts are 3 and 2.
                        tabItems.get(0).iNumCount = tab0Items.size() - 1;
                        tabItems.get(1).iNumCount = tab1Items.size() - 1;

                        // Section two's title uses iType 1 and category 1 and is counted from the
                        // second array.
                        RecommendItem titleItem2 = new RecommendItem();
                        titleItem2.bIsUserDetails = true;
                        titleItem2.strStartTitleString = getResources().getString(R.string.title_item2_text);
                        titleItem2.bIsTitleOpen = true;
                        titleItem2.category = 1;
                        titleItem2.iNumOfCount = allCount1;
                        titleItem2.iType = 1;

                        sectionTwoItems.add(titleItem2);

                        for (int index = 0; index < allCount1; index++) {
                            LinkedTreeMap recommendVoJsonMap1 = (LinkedTreeMap) recommendList1.get(index);
                            RecommendItem item = parseRecommend(recommendVoJsonMap1, 1);
                            if (index == allCount1 - 1) {
                                item.iType = 2;
                            } else {
                                item.iType = 0;
                            }
                            sectionTwoItems.add(item);
                        }

                        // This one object heads sectionThreeItems, filter0Items, filter1Items and
                        // sectionFourItems, and so filter2Items too.
                        RecommendItem titleItem3 = new RecommendItem();
                        titleItem3.bIsUserDetails = true;
                        titleItem3.category = 3;
                        titleItem3.strStartTitleString = getResources().getString(R.string.title_item3_text);
                        titleItem3.iNumOfCount = allCount2;
                        titleItem3.bIsTitleOpen = true;
                        titleItem3.iType = 5;

                        sectionThreeItems.add(titleItem3);
                        filter0Items.add(titleItem3);
                        filter1Items.add(titleItem3);
                        // Rows from the third array go into sectionThreeItems and into
                        // filter0Items (type 0) or filter1Items (any other type), as the same
                        // objects; the last row gets iType 2.
                        for (int index = 0; index < allCount2; index++) {
                            LinkedTreeMap recommendVoJsonMap2 = (LinkedTreeMap) recommendList2.get(index);
                            RecommendItem item = parseRecommend(recommendVoJsonMap2, 3);
                            if (index == allCount2 - 1) {
                                item.iType = 2;
                            } else {
                                item.iType = 0;
                            }
                            if (item.iMenuType == 0) {
                                filter0Items.add(item);
                            } else {
                                filter1Items.add(item);
                            }
                            sectionThreeItems.add(item);
                        }

                        // Rows from the fourth array follow the shared title. The first row also
                        // gets the section count and an open flag, and gets iType 2 only when it
                        // is the single row; otherwise its iType is not set here. Example: three
                        // rows give the first row count 3, the second 0, the third 2.
                        sectionFourItems.add(titleItem3);
                        for (int index = 0; index < allCount3; index++) {
                            LinkedTreeMap recommendVoJsonMap3 = (LinkedTreeMap) recommendList3.get(index);
                            RecommendItem item = parseRecommend(recommendVoJsonMap3, 3);
                            if (index == 0) {
                                if (allCount3 == 1) {
                                    item.iType = 2;
                                }
                                item.iNumOfCount = allCount3;
                                item.bIsTitleOpen = true;
                            } else if (index == allCount3 - 1) {
                                item.iType = 2;
                            } else {
                                item.iType = 0;
                            }

                            sectionFourItems.add(item);
                        }
                        // filter2Items receives the same objects as sectionFourItems, title
                        // included.
                        filter2Items.addAll(sectionFourItems);

                        if (displayItems == null) {
                            displayItems = new ArrayList<RecommendItem>();
                        }
                        displayItems.clear();

                        //刷新列表
                        displayItems.addAll(getTabItems());
                        displayItems.addAll(sectionTwoItems);
                        displayItems.addAll(getFilterItems());

                        // The plain hand-over also removes the empty view; the call after it
                        // restores the menus.
                        refreshMajorListView();
                        majorListView.setItemsWithMenus(displayItems, majorListListener, null, filterAdapter, tabAdapter);

                        // Runs after all lists are refilled so hasNoRecommendations sees the new
                        // counts.
                        updateEmptyViewVisibility();
                    }
                }
            } else {
                // Same failure handling as the profile response, sharing loginScreenShown.
                refreshMajorListView();
                if (response.result != 1007 || !loginScreenShown) {
                    ToastUtil.showToast(response.info);
                }
                if (response.result == 1007 && !loginScreenShown) {
                    loginScreenShown = true;
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * On result 1 with a map it shows the leading results as marks and fills the streak, seven-day
     * rate and profit texts. Other results follow the same message and login rule as the other
     * handlers.
     */
    private void handleWinRecordResponse(ApiResponse response) {

        if (response != null) {
            if (response.result == 1) {
                if (response.data != null) {
                    if (response.data instanceof LinkedTreeMap) {
                        LinkedTreeMap jsonMap = (LinkedTreeMap) response.data;

                        Gson gson = new Gson();
                        // "index" is how many leading entries of "recommendWinOrFail" get a mark;
                        // a missing field gives 0, which hides every mark.
                        int shownCount = JsonMapUtils.getInteger(jsonMap, "index", 0);
                        Object recommendWinOrFailValue = JsonMapUtils.getValueByPath(jsonMap, "recommendWinOrFail");

                        if (recommendWinOrFailValue instanceof ArrayList) {
                            ArrayList recommendWinOrFail = (ArrayList) recommendWinOrFailValue;

                            // shownCount is the number of leading results to show. The guard keeps
                            // every loop index inside the result list and the seven-slot win and
                            // loss layout lists. The draw list is filled to the same size in
                            // getListHeaderView.
                            if (shownCount <= recommendWinOrFail.size() && shownCount <= winLayouts.size() && shownCount <= lossLayouts.size()) {
                                // All 21 marks are hidden first so slots left from an earlier
                                // response do not stay visible.
                                for (int i = 0; i < winLayouts.size(); i++) {
                                    winLayouts.get(i).setVisibility(View.GONE);
                                    lossLayouts.get(i).setVisibility(View.GONE);
                                    drawLayouts.get(i).setVisibility(View.GONE);
                                }
                                for (int i = 0; i < shownCount; i++) {
                                    // Each entry is read as a Double and rounded: 1 shows the win
                                    // mark, 2 the draw mark and any other value the loss mark.
                                    // Example: index 3 with [1.0, 0.0, 2.0, ...] gives win, loss,
                                    // draw in slots 0 to 2 and nothing in slots 3 to 6.
                                    int item = (int) Math.round((double) recommendWinOrFail.get(i));
                                    if (item == 1) {
                                        winLayouts.get(i).setVisibility(View.VISIBLE);
                                    } else if (item == 2) {
                                        drawLayouts.get(i).setVisibility(View.VISIBLE);
                                    } else {
                                        lossLayouts.get(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        // These texts are filled even when the result list is missing or fails the
                        // size check.
                        int winsCount = JsonMapUtils.getInteger(jsonMap, "continuityMatchAmount", 0);
                        String winRate = JsonMapUtils.getStringOrDefault(jsonMap, "winProbabilitySevenDay", "");
                        double dProfit = JsonMapUtils.getDouble(jsonMap, "recentTotalProfile", 0.0);

                        // wins
                        winsText.setText("x" + winsCount + " wins");
                        // win rate
                        winRateText.setText(winRate);//7 days win rate
                        // Profit
                        String sCurrency = CountryManager.getCurrencyUnit() != null ? CountryManager.getCurrencyUnit() : "";
                        // Example: unit "KES" and profit 1500.0 give "KES " plus the formatMoney
                        // text; with no unit the text starts with a space.
                        String sProfit = CommonUtils.formatMoney((float) dProfit);

                        profitText.setText(sCurrency + " " + sProfit);

                    }
                }
            } else {
                refreshMajorListView();
                if (response.result != 1007 || !loginScreenShown) {
                    ToastUtil.showToast(response.info);
                }
                if (response.result == 1007 && !loginScreenShown) {
                    loginScreenShown = true;
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    // 登录算提示处理
    public void updateLoginTitle() {
        // Called from buildTitleBar and from onEvent, so the title views must already be found.
        // When logged in it shows the balance layout, binds the deposit button, sets its
        // background and then, when the "show_count" plus user id preference equals "hide", shows
        // a fixed text and hides the deposit button; otherwise it shows the formatted balance with
        // a trailing space. When logged out it only swaps the two layouts.
        if (UserUtils.isLogin()) {
            this.loggedInLayout.setVisibility(View.VISIBLE);
            this.loggedOutLayout.setVisibility(View.GONE);

            depositButton.setOnClickListener(this);

            UserInfo userInfo = UserUtils.getUserInfo();

            this.updateDepositBackground(userInfo);

            // user define -- deposit button text or balance
            String userDefineString = PrefsUtil.getString2("show_count" + userInfo.userId, null);
            // A missing preference counts as not hidden, so the balance and deposit button show.
            if (!CommonUtils.isNullOrEmpty(userDefineString) && userDefineString.equalsIgnoreCase("hide")) {
                balanceText.setText(getResources().getString(R.string.balance_view_text));
                depositButton.setVisibility(View.GONE);
            } else {
                balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) + " ");
                depositButton.setVisibility(View.VISIBLE);
            }

        } else {
            this.loggedInLayout.setVisibility(View.GONE);
            this.loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }
}
