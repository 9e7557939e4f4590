/*
 * Shows one bet recommendation and lets the viewer follow its author, pick a stake and open a bet
 * or share dialog. onCreate reads the recommendation and author ids from the intent, then starts
 * two RecommendApi loads and a one-second countdown. bindRecommendDetail fills the header, match
 * rows, stake chips and bottom buttons, and passes the follow history to
 * PD_FollowUpBetHistoryFragment together with the header and footer views built in
 * initContentView. bindRecommendUser fills the author block and sets isFocus, which the follow
 * button later sends. The timer ticks and the click handlers read the shared mMatchVoList,
 * mRecommend, mCurrentTime and payAmount, so they do nothing useful until a detail load has
 * succeeded. EventBus messages trigger reloads, and onDestroy disposes the subscriptions and
 * cancels the timer.
 */
package com.melnofen.android.prediction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.model.BetDataModels;
import com.melnofen.android.bet.model.BetInfo;
import com.melnofen.android.bet.model.Recommendation;
import com.melnofen.android.common.util.TimestampUtils;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.prediction.fragment.PD_FollowUpBetHistoryFragment;
import com.melnofen.android.prediction.widget.PD_OpenBetOutcomeView;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.alphaview.AlphaLinearLayout;
import com.melnofen.android.widget.keyboard.KeyboardHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PD_DetailActivity extends BaseActivity implements View.OnClickListener, Serializable, KeyboardHelper.KeyboardListener {

    /**
     * Request code for the login and register screens opened from the title bar. onActivityResult
     * acts only on request code 99, so results for this code reach only the superclass.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Intent extra key for the author's id, read as a String in onCreate. It is sent with follow
     * requests and compared with the signed-in user's id to detect the viewer's own
     * recommendation.
     */
    public static String FOCUS_USER_ID = "focusUserId";
    public static String USER_ID = "userId";
    /**
     * Read with getIntExtra and a default of -1, so a missing extra becomes the string "-1" rather
     * than an empty id.
     */
    public static String RECOMMEND_ID = "recommendId";
    /**
     * Lifetime of the clock timer: 24 * 3600 * 1000 = 86,400,000 ms, one day. The long literal
     * keeps the product in long arithmetic.
     */
    public static final long millisInFuture = 24l * 3600 * 1000;
    private LinearLayout mLlFollowUpBetHistory;
    /**
     * Id of the signed-in user, or -1 when UserUtils has no user info. It is refreshed in onCreate
     * and onEvent.
     */
    private int mUserId;
    private LinearLayout hasLoginContainer;
    private Intent mIntent;
    private String mRecommendId;
    private String mFocusUserId;
    private RelativeLayout mLoadingContainer;
    private ShadowLinearLayout mSlPdBottomLayout;

    //    top UI
    private TextView mTvPdDetailsUserName;
    private ImageView mIvPdDetailsUserAvatar;
    private TextView mTvPdDetailsUserFans;
    private TextView mTvPdDetailsWins_in_a_row;
    private TextView mTvPdDetailsWinning_rate;
    private AlphaLinearLayout mLPdDetailsFollow_btn_frame;
    private LoadingView mIvPdDetailsBtn_loading;
    private TextView mTvPdDetailsFollow_btn1;
    //    center UI


    private TextView mTvPdDetailsComments;
    private TextView mTvPdDetailsIissuance_time;
    private TextView mTvPdDetailsBet_type;
    private TextView mTvPdDetailsBet_no_commission;
    private LinearLayout mLlPdDetailsBetHot;
    /**
     * Fixed at five slots to match the five hot icons found in initHeaderView; bindRecommendDetail
     * never indexes past 4.
     */
    private ImageView mIvPdDetailsBetHot[] = new ImageView[5];
    private LinearLayout mLlPdDetailsBetMatch_expand_container;
    private LinearLayout mLlPdDetailsBetMatch_list_container;
    private RelativeLayout mRlPdDetailsMore_matches;
    private RelativeLayout mRlPdDetailsShow_hint_bet_match_rl;
    private TextView mTvPdDetailsBet_match_more;
    private ImageView mIvPdDetailsBet_hide;
    //    创建者下注金额
    private TextView mTvPdDetailsCreator_stake;
    //    最小下注金额
    private TextView mTvPdDetailsMinimum_stake;
    //    总赔率
    private TextView mTvPdDetailsTotal_odds;
    //    提成比例
    private TextView mTvPdDetailsCommission;
    //    最迟下注时间
    private TextView mTvPdDetailsStaking_deadline;

    //    bottom UI
    private LinearLayout mLlPdCanPlaceBet;
    private TextView mPdPopupInputTip;
    private EditText mEtPdStakeInput;
    private LinearLayout mLlPdCanNotPlaceBet;
    private AlphaLinearLayout mLPdDetailsPlaceBetFrame;
    private LoadingView mIvPdDetailsPlaceBetBtn_loading;
    private TextView mTvPdDetailsPlaceBet_btn1;
    private AlphaLinearLayout mLPdDetailsMorePdframe;
    private LoadingView mIvPdDetailsMorePdBtn_loading;
    private TextView mTvPdDetailsMorePd_btn1;
    private AlphaLinearLayout mLPdDetailsOpenBets_btn_frame;
    private LoadingView mIvPdDetailsOpenBetsBtn_loading;
    private TextView mTvPdDetailsOpenBets_btn1;

    private View mHeaderView;

    // data
    private BetDataModels.MatchDataModels.IssueInfo mRecommend;
    /**
     * Set together by bindRecommendDetail only when the reply holds both a recommendation and a
     * match list. Until then both are null, and the timer and the more-matches click rely on them.
     */
    private List<BetDataModels.MatchDataModels.MatchItem> mMatchVoList;

    /**
     * Either restored by the fragment manager or created in initContentView. It hosts the follow
     * history list that receives mHeaderView and m_pd_list_footer.
     */
    private PD_FollowUpBetHistoryFragment mPD_followUpBetHistoryFragment;


    private LinearLayout mPdLlBetWinAmount;
    private LinearLayout mPdLlBetLostAmount;
    private TextView mPdTvBetWinAmount;
    private TextView mTvPdStake;
    private TextView mTvPdBonus;
    private TextView mTvTotalCommissionValue;
    private TextView mTvPdCommission;
    private LinearLayout mLlTotalCommissionValue;

    /**
     * mDisposable1 holds the detail load. mDisposable2 is overwritten by both the user load and
     * the follow request, so only the latest of those two is disposed in onDestroy.
     */
    private Disposable mDisposable1;
    private Disposable mDisposable2;
    private Disposable mDisposable3;
    /**
     * Starts as the seven preset amounts for the currency. bindRecommendDetail then replaces it
     * with at most four entries starting at the minimum stake. The chip listener indexes this
     * array by chip position.
     */
    private String[] mStakeList;
    /**
     * Server time in milliseconds from the last detail load. The countdown advances it by 1000
     * each tick and passes it to every match row's bind.
     */
    private long mCurrentTime = 0;
    /**
     * Taken from the detail reply and passed unchanged to each PD_OpenBetOutcomeView.bind.
     */
    private long mVisibleTime = 0;
    private ImageView m_iv_activity_title_back;
    private View m_pd_list_footer;
    private TextView loginView;
    private TextView registerView;
    private TextView balanceView;
    private TextView depositView;
    /**
     * Set to true when the server reports isFocus 0 and to false otherwise. A follow tap sends "1"
     * when true and "0" when false, and a confirmed reply flips it.
     */
    private boolean isFocus;
    private String mCurrencyUnit;
    private LinearLayout mPdStakeBlockContainer;
    /**
     * Filled once in initContentView with the TextView children of the stake block container, in
     * layout order. Position i shows mStakeList[i].
     */
    private ArrayList<TextView> stakeBlockViews = new ArrayList<>();
    /**
     * Written only by updatePlaceBetButton. The place-bet click and openBetDialog read it, so it
     * always holds the last amount passed to that method.
     */
    private String payAmount; //下注金额
    /**
     * True for the first load so the fragment gets the header and footer once. onEvent clears it
     * before reloading so they are not added a second time.
     */
    private boolean isAddHeaderAndFooter = true;
    private LinearLayout mFollowUpHisHeader;
    private KeyboardHelper mKeyboardChangeListener;
    /**
     * Inflates the main layout and looks up the bottom bar views. It must find them before
     * initHeaderView runs, because that method attaches click listeners to the place-bet,
     * more-predictions and open-bets frames. mCurrencyUnit is also read first, since the header
     * labels are formatted with it.
     */
    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pd_detail_activity_layout_2, null);
        mCurrencyUnit = CountryManager.getCurrencyUnit();
        mLlFollowUpBetHistory = view.findViewById(R.id.ll_follow_up_bet_history);
        mLoadingContainer = view.findViewById(R.id.loading_container);
        mLlPdCanPlaceBet = view.findViewById(R.id.ll_pd_can_place_bet);
        mLlPdCanNotPlaceBet = view.findViewById(R.id.ll_pd_can_not_place_bet);
        mPdPopupInputTip = view.findViewById(R.id.pd_popup_input_tip);
        mPdStakeBlockContainer = view.findViewById(R.id.pd_stake_block_container);
        mEtPdStakeInput = view.findViewById(R.id.et_pd_stake_input);
        mSlPdBottomLayout = view.findViewById(R.id.sl_pd_bottom_layout);
        // init bottom UI
        mLPdDetailsPlaceBetFrame = view.findViewById(R.id.l_pd_details_place_bet_frame);
        mIvPdDetailsPlaceBetBtn_loading = view.findViewById(R.id.iv_pd_details_place_bet_btn_loading);
        mTvPdDetailsPlaceBet_btn1 = view.findViewById(R.id.tv_pd_details_place_bet_btn1);
        mLPdDetailsMorePdframe = view.findViewById(R.id.l_pd_details_more_pd_frame);
        mIvPdDetailsMorePdBtn_loading = view.findViewById(R.id.iv_pd_details_more_pd_btn_loading);
        mTvPdDetailsMorePd_btn1 = view.findViewById(R.id.tv_pd_details_more_pd_btn1);
        mLPdDetailsOpenBets_btn_frame = view.findViewById(R.id.l_pd_details_Open_bets_frame);
        mIvPdDetailsOpenBetsBtn_loading = view.findViewById(R.id.iv_pd_details_Open_bets_btn_loading);
        mTvPdDetailsOpenBets_btn1 = view.findViewById(R.id.tv_pd_details_Open_bets_btn1);

        // Only TextView children become chips, so other views in the container don't shift the
        // chip indexes.
        for (int i = 0; i < mPdStakeBlockContainer.getChildCount(); i++) {
            if (mPdStakeBlockContainer.getChildAt(i) instanceof TextView) {
                stakeBlockViews.add((TextView) mPdStakeBlockContainer.getChildAt(i));
            }
        }
        // A fragment restored with the activity's state is reused, so the container never holds two.
        mPD_followUpBetHistoryFragment = (PD_FollowUpBetHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.ll_follow_up_bet_history);

        // The header and footer are built before the fragment is added. bindRecommendDetail later
        // hands both to the fragment.
        mHeaderView = initHeaderView();
        m_pd_list_footer = initListHeaderFooter();

        // Only when no restored fragment exists is a new one added. commitAllowingStateLoss lets
        // the commit go through even if state has already been saved.
        if (mPD_followUpBetHistoryFragment == null) {
            mPD_followUpBetHistoryFragment = new PD_FollowUpBetHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_follow_up_bet_history, mPD_followUpBetHistoryFragment).commitAllowingStateLoss();
        }
        return view;
    }
    /**
     * Selects the tapped chip and deselects all others, then makes that chip's amount the stake.
     * Each chip's tag is its index, set in bindRecommendDetail.
     */
    private View.OnClickListener onStakeBlockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set to the chip's index in bindRecommendDetail, together with this
            // listener.
            int index = (int) v.getTag();
            if (index < stakeBlockViews.size()) {
                for (int i = 0; i < stakeBlockViews.size(); i++) {
                    if (i == index) {
                        stakeBlockViews.get(i).setSelected(true);
                    } else {
                        stakeBlockViews.get(i).setSelected(false);
                    }
                }
            }
            // The button is updated before setText. setText then fires afterTextChanged, which
            // calls updatePlaceBetButton again with the same amount. If the keyboard is showing,
            // that callback also clears the chip selection just made.
            PD_DetailActivity.this.updatePlaceBetButton(false, true, mStakeList[index]);
            mEtPdStakeInput.setText(mStakeList[index]);
        }
    };

    /**
     * Inflates the block that the history list shows above its rows: author info, recommendation
     * details, match rows and column labels. It also wires the click listeners, picks the preset
     * stakes, hooks the stake input, and finally shows the loading cover and hides the bottom bar
     * until the first detail reply is bound.
     */
    protected View initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pd_detail_activity_layout_3, null);
        mFollowUpHisHeader = view.findViewById(R.id.llFollowUpHisHeader);
        mTvPdUser = view.findViewById(R.id.tvUser);
        mTvPdStake = view.findViewById(R.id.tvStake);
        mTvPdBonus = view.findViewById(R.id.tvBonus);
        mTvPdCommission = view.findViewById(R.id.tvCommission);
        mTvTotalCommissionValue= view.findViewById(R.id.tv_total_commission_value);
        mLlTotalCommissionValue = view.findViewById(R.id.ll_total_commission_value);
        // The stake and bonus column labels take the currency unit. An empty string is used when
        // no unit is set.
        mTvPdStake.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_stake_text), !CommonUtils.isNullOrEmpty(mCurrencyUnit) ? mCurrencyUnit : ""));
        mTvPdBonus.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_bonus_text), !CommonUtils.isNullOrEmpty(mCurrencyUnit) ? mCurrencyUnit : ""));
// init top UI
        mIvPdDetailsUserAvatar = view.findViewById(R.id.iv_pd_details_user_avatar);
        mTvPdDetailsUserName = view.findViewById(R.id.tv_pd_details_user_name);
        mTvPdDetailsUserFans = view.findViewById(R.id.tv_pd_details_user_fans);
        mTvPdDetailsWins_in_a_row = view.findViewById(R.id.tv_pd_details_wins_in_a_row);
        mTvPdDetailsWinning_rate = view.findViewById(R.id.tv_pd_details_winning_rate);
        mLPdDetailsFollow_btn_frame = view.findViewById(R.id.l_pd_details_follow_btn_frame);
        mIvPdDetailsBtn_loading = view.findViewById(R.id.iv_pd_details_btn_loading);
        mTvPdDetailsFollow_btn1 = view.findViewById(R.id.tv_pd_details_follow_btn1);


        // init center UI

        mTvPdDetailsComments = view.findViewById(R.id.tv_pd_details_comments);
        mTvPdDetailsIissuance_time = view.findViewById(R.id.tv_pd_details_iissuance_time);
        mTvPdDetailsBet_type = view.findViewById(R.id.tv_pd_details_bet_type);
        mTvPdDetailsBet_no_commission = view.findViewById(R.id.tv_pd_details_bet_no_commission);
        mLlPdDetailsBetHot = view.findViewById(R.id.ll_pd_details_bet_hot);
        mIvPdDetailsBetHot[0] = view.findViewById(R.id.iv_pd_details_bet_hot_1);
        mIvPdDetailsBetHot[1] = view.findViewById(R.id.iv_pd_details_bet_hot_2);
        mIvPdDetailsBetHot[2] = view.findViewById(R.id.iv_pd_details_bet_hot_3);
        mIvPdDetailsBetHot[3] = view.findViewById(R.id.iv_pd_details_bet_hot_4);
        mIvPdDetailsBetHot[4] = view.findViewById(R.id.iv_pd_details_bet_hot_5);
        mPdLlBetWinAmount = view.findViewById(R.id.pd_ll_bet_win_amount);
        mPdLlBetLostAmount = view.findViewById(R.id.pd_ll_bet_lost_amount);
        mPdTvBetWinAmount = view.findViewById(R.id.pd_tv_bet_win_amount);
        mLlPdDetailsBetMatch_expand_container = view.findViewById(R.id.ll_pd_details_bet_match_expand_container);
        mLlPdDetailsBetMatch_list_container = view.findViewById(R.id.ll_pd_details_bet_match_list_container);
        mRlPdDetailsMore_matches = view.findViewById(R.id.rl_pd_details_more_matches);

        mTvPdDetailsBet_match_more = view.findViewById(R.id.tv_pd_details_bet_match_more);
        mRlPdDetailsShow_hint_bet_match_rl = view.findViewById(R.id.rl_pd_details_show_hint_bet_match_rl);
        mIvPdDetailsBet_hide = view.findViewById(R.id.iv_pd_details_bet_hide);
        mTvPdDetailsCreator_stake = view.findViewById(R.id.tv_pd_details_creator_stake);
        mTvPdDetailsMinimum_stake = view.findViewById(R.id.tv_pd_details_minimum_stake);
        mTvPdDetailsTotal_odds = view.findViewById(R.id.tv_pd_details_total_odds);
        mTvPdDetailsCommission = view.findViewById(R.id.tv_pd_details_commission);
        mTvPdDetailsStaking_deadline = view.findViewById(R.id.tv_pd_details_staking_deadline);

        mLPdDetailsFollow_btn_frame.setOnClickListener(this);

        mRlPdDetailsMore_matches.setOnClickListener(this);
        // The Boolean tag records whether the match list is expanded. It starts false (collapsed),
        // and onClick and the countdown both read it.
        mRlPdDetailsMore_matches.setTag(false);
        mLPdDetailsPlaceBetFrame.setOnClickListener(this);
        mLPdDetailsMorePdframe.setOnClickListener(this);
        mLPdDetailsOpenBets_btn_frame.setOnClickListener(this);

//        注额
        String currencyUnit = CountryManager.getCurrencyUnit();
        // The index into this four-entry array selects the preset list. "KSH" sits at index 0,
        // which has no case, so it shares the default list with any unknown unit (-1). "USH"
        // selects case 1, "NGN" case 2 and "GHS" case 3.
        switch (findStakeIndex(new String[]{"KSH", "USH","NGN","GHS"}, currencyUnit)) {
            case 1:
                mStakeList = new String[]{"500", "2000", "5000", "10000", "20000", "50000", "100000"};
                break;
            case 2:
                mStakeList = new String[]{"50", "500", "1000", "2000", "5000", "10000", "30000"};
                break;
            case 3:
                mStakeList = new String[]{"1", "5", "10", "50", "100", "200", "400"};
                break;
            default:
                mStakeList = new String[]{"20", "200", "500", "1000", "5000", "10000", "20000"};
                break;
        }

        // Keyboard changes arrive in onKeyboardChange, which stores the visible state in isShow
        // for the text watcher below.
        mKeyboardChangeListener = KeyboardHelper.create(this);
        mKeyboardChangeListener.setKeyboardListener(this);

        mEtPdStakeInput.setOnClickListener(this);
        mEtPdStakeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text enables the place-bet button with that amount. Empty text
                // disables it and shows "0.00".
                if (!CommonUtils.isNullOrEmpty(s.toString())) {
                    updatePlaceBetButton(false, true, s.toString());
                } else {
                    updatePlaceBetButton(false, false, "0.00");
                }
                // While the keyboard is up, the edit is treated as manual typing, so no preset
                // chip stays selected. A chip tap with the keyboard hidden keeps its selection.
                if(isShow){
                    for (int i = 0; i < stakeBlockViews.size(); i++) {
                            stakeBlockViews.get(i).setSelected(false);
                    }
                }
            }
        });
        // The cover stays up and the bottom bar stays hidden until bindRecommendDetail finishes,
        // whether the load succeeded or failed.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mSlPdBottomLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * Linear search with equals, returning the first matching index or -1. A null type matches
     * nothing, and an empty array gives -1.
     */
    private int findStakeIndex(String[] stakes, String type) {
        for (int i = 0; i < stakes.length; i++) {
            if (stakes[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inflates the list footer. bindRecommendDetail sets its unlock text and visibility.
     */
    protected View initListHeaderFooter() {
        View view = LayoutInflater.from(this).inflate(R.layout.pd_detail_activity_layout_4, null);

        return view;
    }

    /**
     * Request code 99 comes from PD_TransparentDialogActivity, opened both for sharing and for
     * betting. The result's "jump" and "isFinish" extras decide where to go next.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled. A cancelled dialog or missing data leaves this
        // screen as it is.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            String jump = data.getStringExtra("jump");
            if (!CommonUtils.isNullOrEmpty(jump) && jump.equals("pd_home")) {
                clickEvent("pd_details_bet_dialog_more_matches");
                PD_DetailActivity.this.finish();
            } else if (!CommonUtils.isNullOrEmpty(jump) && jump.equals("openbets")) {
                DeepLinkHandler.handleMelnofenUri(PD_DetailActivity.this, Uri.parse("melnofen://openbets"));
                clickEvent("pd_details_bet_dialog_open_bets");
            }
            // Checked after the jump handling, so a "pd_home" result that already called finish
            // still reaches this check harmlessly.
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if(isFinish){
                PD_DetailActivity.this.finish();
            }
        }
    }
    private TextView mTvPdUser;

    /**
     * One listener serves the stake input, the match expander, the follow button and the three
     * bottom buttons, dispatching on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_pd_stake_input:
                clickEvent("pd_details_bet_edittext");
                break;
//                查看更多比赛
            case R.id.rl_pd_details_more_matches:
                // The tag holds the current expanded state. The new state is passed to
                // showMatchList, and the label and icon are then chosen from the old value before
                // the tag is flipped. For example, with 5 matches and the list expanded, a tap
                // collapses it and the label shows 5 - 3 = 2 hidden matches.
                boolean tag = (boolean) mRlPdDetailsMore_matches.getTag();
                showMatchList(mCurrentTime, !tag, mMatchVoList, mRecommend);
                mTvPdDetailsBet_match_more.setText(tag ? String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_match_more_text), mMatchVoList.size() - 3) : MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_match_more_text_2));
                mIvPdDetailsBet_hide.setImageDrawable(tag ? MyApp.appInstance.getResources().getDrawable(R.mipmap.m_iv_pd_details_bet_hide_icon) : MyApp.appInstance.getResources().getDrawable(R.mipmap.m_iv_pd_details_bet_hide_icon_2));
                mRlPdDetailsMore_matches.setTag(!tag);
                break;
            case R.id.l_pd_details_follow_btn_frame:
                // A signed-out user is sent to login and no request is made. Nothing here retries
                // the follow after login.
                if (!UserUtils.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Shows the spinner for the current state, then sends "1" when isFocus is true and
                // "0" otherwise. onFocusResult or onError restores the button.
                updateFollowButton(true, isFocus);
                sendFocusRequest(isFocus ? "1" : "0");
                break;
            case R.id.l_pd_details_place_bet_frame:
                // payAmount is the last amount given to updatePlaceBetButton, from the chip or
                // from typed text.
                if (UserUtils.isLogin()) {
                    placeBet(payAmount);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.l_pd_details_more_pd_frame:

                // The action follows the button's current label, which bindRecommendDetail sets
                // from string resources. Changing those strings or the label logic changes what
                // the button does. A label that matches neither resource makes the tap do nothing.
                String morePdLabel = mTvPdDetailsMorePd_btn1.getText().toString();
                if (morePdLabel.equals(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_2))) {
                    //查看更多预测
                    DeepLinkHandler.handleMelnofenUri(PD_DetailActivity.this, Uri.parse("melnofen://home_football_today"));
                } else if (morePdLabel.equals(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_4))) {
                    // 分享
                    Intent intent = new Intent(this, PD_TransparentDialogActivity.class);
                    intent.putExtra("from","share");
                    // mRecommend is set whenever this label is shown, because only
                    // bindRecommendDetail assigns the share label, and only after setting
                    // mRecommend.
                    int recommendId = mRecommend.getId();

                    int userId = mRecommend.getUserId();
                    intent.putExtra("Id", recommendId);
                    intent.putExtra("userId", userId);
                    startActivityForResult(intent, 99);

                }
                break;
            case R.id.l_pd_details_Open_bets_frame:

                // Dispatches by label, like the button above. bindRecommendDetail sets this label
                // to either the more-matches text or the open-bets text.
                String openBetsLabel = mTvPdDetailsOpenBets_btn1.getText().toString();
                if (openBetsLabel.equals(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_3))) {
                    // more matches
                    DeepLinkHandler.handleMelnofenUri(PD_DetailActivity.this, Uri.parse("melnofen://pd_home"));
                    clickEvent("pd_details_bet_more_matches");
                } else if (openBetsLabel.equals(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text))) {
                    //open bets
                    DeepLinkHandler.handleMelnofenUri(PD_DetailActivity.this, Uri.parse("melnofen://openbets"));
                    clickEvent("pd_details_bet_open_bets");
                }
                break;
        }
    }

    /**
     * Opens the bet dialog for result code 99. It passes the recommendation id and stake as
     * strings, plus a BetInfo summary built from the first match.
     */
    private void openBetDialog(String recommendId, String stake) {
        Intent intent=new Intent(this, PD_TransparentDialogActivity.class);

        intent.putExtra("from","bet");

        intent.putExtra("betRecommendId",recommendId);
        intent.putExtra("betAmount",stake);
        BetInfo betModel = new BetInfo();

        // With no matches or no recommendation loaded, the BetInfo is sent with its default field
        // values.
        if(mMatchVoList != null && mRecommend != null && mMatchVoList.size() > 0){
            BetDataModels.MatchDataModels.MatchItem item = mMatchVoList.get(0);
            betModel.betHomeName = item.getHomeTeamName();
            betModel.betAwayName = item.getAwayTeamName();
            betModel.tournamentName = item.getTournamentName();
            // TimestampUtils converts the match's scheduled time to milliseconds for the dialog.
            betModel.scheduledTime = TimestampUtils.toMillis(item.getScheduledTime());
            betModel.betType = mRecommend.getBetType();
            betModel.betNumber = mMatchVoList.size();
            // Uses the payAmount field rather than the stake argument. placeBet makes them equal
            // by calling updatePlaceBetButton(…, stake) first.
            betModel.betStake = payAmount;
            betModel.betCommission = mRecommend.getCommissionProportion();
        }
        intent.putExtra("betModel", betModel);

        startActivityForResult(intent,99);
    }

    /**
     * Sets the follow button for each combination of loading and follow state. Loading hides the
     * label and shows the spinner; otherwise the label shows and the spinner hides. The ring
     * colour, label text and colour are set in both cases so the button is ready when loading
     * ends.
     */
    private void updateFollowButton(boolean isLoading, boolean isAlreadyFollow) {
        if (isLoading) {
            // Both loading variants set the label text too, so the right text is already there
            // when the spinner is replaced.
            if (isAlreadyFollow) {

                mTvPdDetailsFollow_btn1.setVisibility(View.GONE);
                mIvPdDetailsBtn_loading.setVisibility(View.VISIBLE);
                mIvPdDetailsBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mTvPdDetailsFollow_btn1.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_follow_btn1_text_2));
                mTvPdDetailsFollow_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mLPdDetailsFollow_btn_frame.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg));
            } else {
                mTvPdDetailsFollow_btn1.setVisibility(View.GONE);
                mIvPdDetailsBtn_loading.setVisibility(View.VISIBLE);
                mIvPdDetailsBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                mTvPdDetailsFollow_btn1.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_follow_btn1_text));
                mTvPdDetailsFollow_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                mLPdDetailsFollow_btn_frame.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg_3));
            }
        } else {
            // The settled states use different background drawables from the loading ones: bg_2
            // for the true case and bg_4 for the false case.
            if (isAlreadyFollow) {
                mTvPdDetailsFollow_btn1.setVisibility(View.VISIBLE);
                mIvPdDetailsBtn_loading.setVisibility(View.GONE);
                mIvPdDetailsBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mTvPdDetailsFollow_btn1.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_follow_btn1_text_2));
                mTvPdDetailsFollow_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mLPdDetailsFollow_btn_frame.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg_2));
            } else {
                mTvPdDetailsFollow_btn1.setVisibility(View.VISIBLE);
                mIvPdDetailsBtn_loading.setVisibility(View.GONE);
                mIvPdDetailsBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                mTvPdDetailsFollow_btn1.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_follow_btn1_text));
                mTvPdDetailsFollow_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                mLPdDetailsFollow_btn_frame.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg_4));
            }
        }
    }

    /**
     * Stores the amount in payAmount, then styles the button. isInput false disables the frame
     * with the grey colour set. Otherwise the frame is enabled, with either the spinner (loading)
     * or the label on the price colour. The amount is parsed with Float.parseFloat, so the caller
     * must pass numeric text, such as "0.00" for the empty case.
     */
    private void updatePlaceBetButton(boolean isLoading, boolean isInput, String payAmount) {
        // Stored first, so every path, even the disabled one, updates what the place-bet click
        // will send.
        this.payAmount = payAmount;
        if (!isInput) {
            mTvPdDetailsPlaceBet_btn1.setVisibility(View.VISIBLE);
            mIvPdDetailsPlaceBetBtn_loading.setVisibility(View.GONE);
            mIvPdDetailsPlaceBetBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
            mTvPdDetailsPlaceBet_btn1.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_place_bet_btn1_text), CommonUtils.formatMoney(Float.parseFloat(payAmount))));
            mTvPdDetailsPlaceBet_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.m_tv_pd_details_place_bet_btn1_color));
            mLPdDetailsPlaceBetFrame.setBackgroundColor(MyApp.appInstance.getResources().getColor(R.color.m_l_pd_details_place_bet_frame_color_2));
            // A disabled frame ignores taps, so onClick never places a bet while the input is
            // empty.
            mLPdDetailsPlaceBetFrame.setEnabled(false);
            mPdPopupInputTip.setVisibility(View.GONE);
        } else {
            mLPdDetailsPlaceBetFrame.setEnabled(true);
            mPdPopupInputTip.setVisibility(View.GONE);

            // The label text is still set while loading, so it is already correct when the spinner
            // is hidden again.
            if (isLoading) {
                mTvPdDetailsPlaceBet_btn1.setVisibility(View.GONE);
                mIvPdDetailsPlaceBetBtn_loading.setVisibility(View.VISIBLE);
                mIvPdDetailsPlaceBetBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mTvPdDetailsPlaceBet_btn1.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_place_bet_btn1_text), CommonUtils.formatMoney(Float.parseFloat(payAmount))));
                mTvPdDetailsPlaceBet_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mLPdDetailsPlaceBetFrame.setBackgroundColor(MyApp.appInstance.getResources().getColor(R.color.m_l_pd_details_place_bet_frame_color));
            } else {
                mTvPdDetailsPlaceBet_btn1.setVisibility(View.VISIBLE);
                mIvPdDetailsPlaceBetBtn_loading.setVisibility(View.GONE);
                mIvPdDetailsPlaceBetBtn_loading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mTvPdDetailsPlaceBet_btn1.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_place_bet_btn1_text), CommonUtils.formatMoney(Float.parseFloat(payAmount))));
                mTvPdDetailsPlaceBet_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mLPdDetailsPlaceBetFrame.setBackgroundColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
            }
        }
    }


    /**
     * Runs every second for one day. Each tick moves each match's clock by one second and rebinds
     * the visible match rows with the advanced mCurrentTime. It does nothing until a detail load
     * has set mMatchVoList.
     */
    private CountdownTimer countDownTimer = new CountdownTimer(millisInFuture, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mMatchVoList != null) {
                for (int j = 0; j < mMatchVoList.size(); j++) {
                    BetDataModels.MatchDataModels.MatchItem matchItem = mMatchVoList.get(j);
                    // A match is updated only if it has an event clock with an event time. Matches
                    // with sport id "sr:sport:2" also need a remaining-time value, which is the
                    // field counted for them.
                    if (matchItem.getEventClock() != null && matchItem.getEventClock().getEventTime() != null && (!"sr:sport:2".equals(matchItem.getSportId()) || matchItem.getEventClock().getRemainingTimeInPeriod() != null)) {

                        // Clocks are "minutes:seconds" strings. Any other shape, such as "1:02:03"
                        // with three parts, is left as it is.
                        String[] timeSplit = "sr:sport:2".equals(matchItem.getSportId()) ? matchItem.getEventClock().getRemainingTimeInPeriod().split(":") : matchItem.getEventClock().getEventTime().split(":");
                        if (timeSplit.length == 2) {
                            int realTime = 0;
                            if ("sr:sport:2".equals(matchItem.getSportId())) {
                                // Matches with sport id "sr:sport:2" count down. For example,
                                // "0:09" gives 0*60 + 9 - 1 = 8, which is stored as "0:08".
                                realTime = Integer.parseInt(timeSplit[0]) * 60 + Integer.parseInt(timeSplit[1]) - 1;
                            } else {
                                // Other sports count up. For example, "12:59" gives 12*60 + 59 + 1
                                // = 780, which becomes minute 13, second 0 and is stored as
                                // "13:00".
                                realTime = Integer.parseInt(timeSplit[0]) * 60 + Integer.parseInt(timeSplit[1]) + 1;
                            }
                            // A countdown already at "0:00" gives -1 and is not written, so it
                            // stays at zero.
                            if (realTime >= 0) {
                                int minute = realTime / 60;
                                int second = realTime - minute * 60;

                                // Seconds below 10 get a leading zero, so 8 becomes "08".
                                if (second < 10) {
                                    if ("sr:sport:2".equals(matchItem.getSportId())) {
                                        matchItem.getEventClock().setRemainingTimeInPeriod(minute + ":" + 0 + second);
                                    } else {
                                        matchItem.getEventClock().setEventTime(minute + ":" + 0 + second);
                                    }

                                } else {
                                    if ("sr:sport:2".equals(matchItem.getSportId())) {
                                        matchItem.getEventClock().setRemainingTimeInPeriod(minute + ":" + second);
                                    } else {
                                        matchItem.getEventClock().setEventTime(minute + ":" + second);
                                    }

                                }
                            }

                        }
                    }
                }
                // The expanded state decides how many rows exist, since showMatchList builds
                // either every match or at most three.
                boolean tag = (boolean) mRlPdDetailsMore_matches.getTag();
                // The server clock moves forward by one second per tick, whether or not any match
                // clock changed.
                mCurrentTime += 1000;
                // Binds up to the smaller of the match count and the row count, so a row is never
                // looked up past the container's children.
                if (tag) {
                    for (int i = 0; i < mMatchVoList.size() && i < mLlPdDetailsBetMatch_list_container.getChildCount(); i++) {
                        PD_OpenBetOutcomeView pdOpenBetOutcomeView = (PD_OpenBetOutcomeView) mLlPdDetailsBetMatch_list_container.getChildAt(i);
                        pdOpenBetOutcomeView.bind(mCurrentTime, mMatchVoList.get(i), mRecommend, i == 0, mVisibleTime);
                    }
                } else {
                    // The collapsed list holds at most the first three matches, so only those rows
                    // are rebound.
                    for (int i = 0; i < mMatchVoList.size(); i++) {
                        if (i < 3) {
                            PD_OpenBetOutcomeView pdOpenBetOutcomeView = (PD_OpenBetOutcomeView) mLlPdDetailsBetMatch_list_container.getChildAt(i);
                            pdOpenBetOutcomeView.bind(mCurrentTime, mMatchVoList.get(i), mRecommend, i == 0, mVisibleTime);
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * For users whose country is ke, ug, ng or gh, and whose cts timestamp is at least
     * ONE_DAY_MILLIS old, the deposit button gets bg_2 when the balance is below that country's
     * limit and the normal background otherwise. The limits are 20 for ke, 500 for ug, 50 for ng
     * and 1 for gh. Any other country, or an empty cts, leaves the background unchanged.
     */
    private void updateDepositBackground(UserInfo userInfo) {
        if (userInfo.country.equalsIgnoreCase("ke") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + ONE_DAY_MILLIS <= System.currentTimeMillis()) {
            // For example, a ke user with balance "15.5" gets deposit_view_bg_2, and a user with
            // balance "25" gets deposit_view_bg.
            if (Float.parseFloat(userInfo.balance) < 20) {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
        if (userInfo.country.equalsIgnoreCase("ug") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + ONE_DAY_MILLIS <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 500) {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
        if (userInfo.country.equalsIgnoreCase("ng") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + ONE_DAY_MILLIS <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 50) {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
        if (userInfo.country.equalsIgnoreCase("gh") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + ONE_DAY_MILLIS <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 1) {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
    }
    /**
     * Rebuilds the match rows from scratch: all matches when isAllList is true, otherwise at most
     * the first three. Each row is bound with the given time and mVisibleTime, and the first row
     * gets the first-item flag. Any exception is logged with code 246, leaving whatever rows were
     * already added.
     */
    private void showMatchList(long currentTime, boolean isAllList, final List<BetDataModels.MatchDataModels.MatchItem> matchVoList, final BetDataModels.MatchDataModels.IssueInfo match) {
        try {
            // Clearing first keeps the row count equal to the number added below, which the
            // countdown relies on when it rebinds children by index.
            mLlPdDetailsBetMatch_list_container.removeAllViews();
            if (isAllList) {
                for (int i = 0; i < matchVoList.size(); i++) {
                    PD_OpenBetOutcomeView pdOpenBetOutcomeView = new PD_OpenBetOutcomeView(this);
                    LinearLayout ll_pd_details_bet_match_bg = pdOpenBetOutcomeView.findViewById(R.id.ll_pd_details_bet_match_bg);
                    // Each row stores its own index under the row view's id as the tag key, so the
                    // shared listener can find its match.
                    ll_pd_details_bet_match_bg.setTag(R.id.ll_pd_details_bet_match_bg, i);
                    ll_pd_details_bet_match_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens match details only when the recommendation's
                            // isCloseDocumentary is 1. The intent always carries producer "1", and
                            // sportId and matchId are added only when non-empty. Only the expanded
                            // list's listener also logs a click event.
                            if (match.getIsCloseDocumentary() == 1) {
                                PD_DetailActivity.this.clickEvent("pd_details_bet_jump_live_page");
                                int position = (int) v.getTag(R.id.ll_pd_details_bet_match_bg);
                                String sportId = matchVoList.get(position).getSportId();
                                String betradarId = matchVoList.get(position).getBetradarId();
                                Intent intent = new Intent(PD_DetailActivity.this, DetailsActivity.class);
                                intent.putExtra("producer", "1");
                                if (!TextUtils.isEmpty(sportId)) {
                                    intent.putExtra("sportId", sportId);
                                }
                                if (!TextUtils.isEmpty(betradarId)) {
                                    intent.putExtra("matchId", betradarId);
                                }
                                PD_DetailActivity.this.startActivity(intent);
                            }
                        }
                    });
                    pdOpenBetOutcomeView.bind(currentTime, matchVoList.get(i), match, i == 0, mVisibleTime);
                    mLlPdDetailsBetMatch_list_container.addView(pdOpenBetOutcomeView);
                }
            } else {
                // The collapsed list builds rows only for indexes 0 to 2, so a list of two matches
                // gets two rows.
                for (int i = 0; i < matchVoList.size(); i++) {
                    if (i < 3) {
                        PD_OpenBetOutcomeView pdOpenBetOutcomeView = new PD_OpenBetOutcomeView(this);
                        LinearLayout ll_pd_details_bet_match_bg = pdOpenBetOutcomeView.findViewById(R.id.ll_pd_details_bet_match_bg);
                        ll_pd_details_bet_match_bg.setTag(R.id.ll_pd_details_bet_match_bg, i);
                        pdOpenBetOutcomeView.findViewById(R.id.ll_pd_details_bet_match_bg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (match.getIsCloseDocumentary() == 1) {
                                    int position = (int) v.getTag(R.id.ll_pd_details_bet_match_bg);
                                    String sportId = matchVoList.get(position).getSportId();
                                    String betradarId = matchVoList.get(position).getBetradarId();
                                    Intent intent = new Intent(PD_DetailActivity.this, DetailsActivity.class);
                                    intent.putExtra("producer", "1");
                                    if (!TextUtils.isEmpty(sportId)) {
                                        intent.putExtra("sportId", sportId);
                                    }
                                    if (!TextUtils.isEmpty(betradarId)) {
                                        intent.putExtra("matchId", betradarId);
                                    }
                                    PD_DetailActivity.this.startActivity(intent);
                                }
                            }
                        });
                        pdOpenBetOutcomeView.bind(currentTime, matchVoList.get(i), match, i == 0, mVisibleTime);
                        mLlPdDetailsBetMatch_list_container.addView(pdOpenBetOutcomeView);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 246);
        }
    }

    private String isShowMoney;
    private boolean isShow;

    /**
     * Inflates the custom title bar and wires its back, login, register and deposit buttons. It
     * then fills it by login state through updateLoginTitle, which needs the views found here.
     */
    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pd_detail_activity_layout, null, false);
        m_iv_activity_title_back = view.findViewById(R.id.m_iv_activity_title_back);
        loginView = view.findViewById(R.id.m_login);
        registerView = view.findViewById(R.id.m_register);
        mAppTitle_no_login_container = view.findViewById(R.id.app_title_no_login_container);
        balanceView = view.findViewById(R.id.m_frame_3_title);
        depositView = view.findViewById(R.id.m_frame_3_deposit);
        hasLoginContainer = view.findViewById(R.id.app_title_has_loging_container);
        m_iv_activity_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickEvent("Betslip_Login");
                Intent loginIntent = new Intent(PD_DetailActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickEvent("Betslip_Register");
                Intent registerIntent = new Intent(PD_DetailActivity.this, RegisterActivity.class);
                startActivityForResult(registerIntent, REQUEST_CODE_LOGIN);
            }
        });
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickEvent("Betslip_Deposit");
                WebNavigator.openPageByPath(PD_DetailActivity.this, "/deposit.html");
            }
        });
        // Must run after all title views are found, because updateLoginTitle sets their text and
        // visibility.
        updateLoginTitle();
        return view;
    }

    /**
     * Installs the title bar, reads the ids from the intent and returns early if either id is
     * empty. Otherwise it sets mUserId, registers for events, starts both loads and restarts the
     * countdown.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
       setCoustomTitle(createTitleView());

        mIntent = getIntent();
        if (mIntent != null) {
            // The int extra is turned into a string, so it is never empty. A missing extra gives
            // "-1", and the early return below then depends only on FOCUS_USER_ID.
            mRecommendId = String.valueOf(mIntent.getIntExtra(RECOMMEND_ID, -1));
            mFocusUserId = mIntent.getStringExtra(FOCUS_USER_ID);
        }
        // On an early return, nothing is loaded or registered, and the loading cover set in
        // initHeaderView stays visible.
        if (CommonUtils.isNullOrEmpty(mRecommendId) || CommonUtils.isNullOrEmpty(mFocusUserId)) {
            return;
        }

        if(UserUtils.getUserInfo() != null){
            mUserId = UserUtils.getUserInfo().userId;
        }else {
            mUserId = -1;
        }
        EventBusHelper.register(this);
        loadRecommendDetail();
        loadRecommendUser();
        // Cancel before start, so calling this again never leaves two countdowns running on the
        // same timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Sends the follow change on the io scheduler and handles the reply on the main thread.
     * Success is judged in onFocusResult; on failure the button only leaves its loading state.
     */
    private void sendFocusRequest(String isFocus) {
        RecommendApi.updateFocusByUser(UserUtils.getToken(), String.valueOf(mUserId), mFocusUserId, isFocus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shares mDisposable2 with loadRecommendUser, so this subscription
                        // replaces whichever one was stored there.
                        mDisposable2 = d;
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        onFocusResult(apiResponse);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // isFocus was not flipped, so the button returns to the state it had
                        // before the tap.
                        updateFollowButton(false, PD_DetailActivity.this.isFocus);
                    }
                });
    }

    /**
     * Shows the spinner, starts the dialog, then clears the spinner straight away.
     * startActivityForResult returns at once, so the loading state lasts only within this call.
     * The outcome arrives later in onActivityResult with code 99.
     */
    private void placeBet(String stake) {
        updatePlaceBetButton(true, true, stake);
        openBetDialog(mRecommendId,stake);
        updatePlaceBetButton(false, true, stake);
        clickEvent("pd_details_bet_place_bet");
    }

    /**
     * A failure is bound as a refused reply, so the loading cover goes and the bottom bar shows.
     */
    private void loadRecommendDetail() {
        RecommendApi.getRecommendById(UserUtils.getToken(), mRecommendId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the request if the activity closes before
                        // the reply arrives.
                        mDisposable1 = d;
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        bindRecommendDetail(apiResponse);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        bindRecommendDetail(null);
                    }
                });
    }

    /**
     * Loads the author's profile and follow state on the io scheduler and binds it on the main
     * thread with bindRecommendUser.
     */
    private void loadRecommendUser() {
        RecommendApi.getUserDetails(UserUtils.getToken(), mFocusUserId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable2 = d;
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        bindRecommendUser(apiResponse);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Failures are ignored, so the author block keeps whatever it last showed.
                    @Override
                    public void onError(Throwable ex) {

                    }
                });
    }

    /**
     * Flips isFocus only when the reply has result 1 and its data serializes to the string "true".
     * Every reply, successful or not, ends with the button leaving its loading state in the
     * current isFocus.
     */
    private void onFocusResult(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1 && new Gson().toJsonTree(apiResponse.data).getAsString().equals("true")) {
            isFocus = !isFocus;
        }
        updateFollowButton(false, isFocus);
    }

    /**
     * Binds a detail reply. It shows the recommendation fields and match rows, trims and shows the
     * stake chips, and chooses the bottom panel by whether the viewer is the author and by
     * isCloseDocumentary. It then shows the follow history in the fragment. Whatever the reply, it
     * ends by hiding the loading cover and showing the bottom bar.
     */
    private void bindRecommendDetail(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            // The untyped data is turned back into a JSON tree and parsed into BetDataModels, so
            // the reply's data must be a JSON object.
            JsonObject jsonObject = gson.toJsonTree(apiResponse.data).getAsJsonObject();

            BetDataModels betDataModels = gson.fromJson(jsonObject, BetDataModels.class);
            BetDataModels.MatchDataModels mRecommendMatchVo = betDataModels.getRecommendVo();
            if (mRecommendMatchVo != null && mRecommendMatchVo.getRecommend() != null && mRecommendMatchVo.getMatchVoList() != null) {
                mRecommend = mRecommendMatchVo.getRecommend();
                mMatchVoList = mRecommendMatchVo.getMatchVoList();
                // Times at or below AppConfig.TRILLION are read as seconds and multiplied by 1000.
                // Larger ones are already milliseconds. The same rule applies to cts and the
                // deadline below.
                mCurrentTime = mRecommendMatchVo.getCurrentTime() > AppConfig.TRILLION ? mRecommendMatchVo.getCurrentTime() : mRecommendMatchVo.getCurrentTime() * 1000;
                mVisibleTime = mRecommendMatchVo.getVisibleTime();

                String comments = mRecommend.getDescribe();
                long cts = mRecommendMatchVo.getCtsLong() > AppConfig.TRILLION ? mRecommendMatchVo.getCtsLong() : mRecommendMatchVo.getCtsLong() * 1000;
                // Shown as a percentage by multiplying by 100, rounding to two decimals and formatting with String.valueOf.
                // For example 0.5 → "50.0". Zero instead shows the no-commission label.
                double commissionProportion = mRecommend.getCommissionProportion();

                mTvPdDetailsComments.setText(comments);
                Date date = new Date(cts);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM HH:mm");
                String time = simpleDateFormat.format(date);
                mTvPdDetailsIissuance_time.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_iissuance_time_text), CommonUtils.isNullOrEmpty(time) ? "" : time));
                // Shows one hot icon per fireNum, capped at five. For example, 7 shows all five
                // and 2 shows the first two. Icons shown by an earlier load are not hidden again.
                int fireNum = mRecommendMatchVo.getFireNum();
                for (int i = 0; i < fireNum; i++) {
                    if(i<=4){
                        mIvPdDetailsBetHot[i].setVisibility(View.VISIBLE);
                    }
                }
                //                单式或串式
                if (mRecommend.getBetType() == 0) {
                    // betType 0 gets its own label. Any other type shows the match count when
                    // there is more than one match, and the single label otherwise.
                    mTvPdDetailsBet_type.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_type_text_3));
                } else if (mMatchVoList.size() > 1) {
                    mTvPdDetailsBet_type.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_type_text_2), mMatchVoList.size()));
                } else {
                    mTvPdDetailsBet_type.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_type_text));
                }
//               投注总赔率
                if (mRecommend.getOdds() == 0) {
                    // An odds value of 0 is shown as asterisks instead of a number.
                    mTvPdDetailsTotal_odds.setText("******");
                } else {
                    mTvPdDetailsTotal_odds.setText(String.valueOf(mRecommend.getOdds()));
                }
                //              提成比例
                if (commissionProportion == 0) {
                    // The no-commission badge follows the same zero test that the commission label
                    // below formats.
                    mTvPdDetailsBet_no_commission.setVisibility(View.VISIBLE);
                } else {
                    mTvPdDetailsBet_no_commission.setVisibility(View.GONE);
                }

//                创建者下注金额
                mTvPdDetailsCreator_stake.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_creator_stake_text), CountryManager.getCurrencyUnit(), mRecommend.getAmount() + ""));
                //                最小下注金额
                mTvPdDetailsMinimum_stake.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_creator_stake_text), CountryManager.getCurrencyUnit(), mRecommend.getMinBetAmount() + ""));
//                提成比例
                mTvPdDetailsCommission.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_commission_text), "", String.valueOf(Math.round(commissionProportion * 10000) / 100.0)));

                // More than three matches shows the expander, with the hidden count. For example,
                // 5 matches gives 2.
                if (mMatchVoList.size() > 3) {
                    mRlPdDetailsMore_matches.setVisibility(View.VISIBLE);
                    mTvPdDetailsBet_match_more.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_match_more_text), mMatchVoList.size() - 3));
                } else {
                    mRlPdDetailsMore_matches.setVisibility(View.GONE);
                }
                // Every reload starts collapsed. The expander's tag is not reset here, so after a
                // reload it may still say expanded.
                showMatchList(mCurrentTime, false, mMatchVoList, mRecommend);
                // The deadline uses the same seconds-or-milliseconds rule and the "dd/MM HH:mm"
                // format as the issuance time.
                long deadLine = mRecommendMatchVo.getDeadLine() > AppConfig.TRILLION ? mRecommendMatchVo.getDeadLine() : mRecommendMatchVo.getDeadLine() * 1000;
                String deadlineText = simpleDateFormat.format(new Date(deadLine));
//                最迟下注信息
                mTvPdDetailsStaking_deadline.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_staking_deadline_text), deadlineText));

                int minimum_stake = mRecommend.getMinBetAmount();

                // The chip window starts at the minimum stake when it is one of the amounts,
                // otherwise at the first amount. The result replaces mStakeList, so a later reload
                // searches the shortened list.
                int position = findStakeIndex(mStakeList, String.valueOf(minimum_stake));
                if (position >= 0) {
                    // Takes at most four amounts, clipped at the end of the array. For example,
                    // with the default list and minimum 500, position 2 gives 500, 1000, 5000 and
                    // 10000. With minimum 20000, position 6 and 6 + 4 > 7 give just 20000.
                    mStakeList = Arrays.copyOfRange(mStakeList, position, position + 4 > mStakeList.length ? mStakeList.length : position + 4);
                } else {
                    mStakeList = Arrays.copyOfRange(mStakeList, 0, 4 > mStakeList.length ? mStakeList.length : 4);
                }
                // Chips get the window's amounts, indexes as tags and the shared listener. The
                // first chip is selected and its amount fills the input and the button. Chips past
                // the window are left as they were.
                for (int i = 0; i < mStakeList.length; i++) {
                    if (i < stakeBlockViews.size()) {
                        if (i == 0) {
                            stakeBlockViews.get(i).setSelected(true);
                            mEtPdStakeInput.setText(mStakeList[i]);
                            updatePlaceBetButton(false, true, mStakeList[i]);
                        } else {
                            stakeBlockViews.get(i).setSelected(false);
                        }
                        stakeBlockViews.get(i).setVisibility(View.VISIBLE);
                        stakeBlockViews.get(i).setText(mStakeList[i]);
                        stakeBlockViews.get(i).setTag(i);
                        stakeBlockViews.get(i).setOnClickListener(onStakeBlockClickListener);
                    }
                }

                // The ids are compared as strings, so a signed-out viewer (mUserId -1) never
                // matches an author id.
                if (mFocusUserId.equals(String.valueOf(mUserId))) {
                    for (int i = 0; i < mMatchVoList.size(); i++) {
                        String betStatus = mMatchVoList.get(i).getMatchStatus();
                        if (!CommonUtils.isNullOrEmpty(betStatus)) {
                            if ("live".equals(betStatus)) {

                            }
                        }
                    }

                    // Authors never get the stake panel. The two bottom buttons get labels that
                    // onClick maps to actions.
                    mLlPdCanPlaceBet.setVisibility(View.GONE);
                    mLlPdCanNotPlaceBet.setVisibility(View.VISIBLE);

                    // When isCloseDocumentary is 1 or 2, the author gets the more-predictions and
                    // more-matches labels. Otherwise the first button gets the share label, which
                    // onClick handles by opening the share dialog.
                    if (mRecommend.getIsCloseDocumentary() == 1 || mRecommend.getIsCloseDocumentary() == 2) {

                        //                更多预测
                        mTvPdDetailsMorePd_btn1.setText(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_2));
                        mTvPdDetailsOpenBets_btn1.setText(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_3));
                    } else {
//                        分享
                        mTvPdDetailsMorePd_btn1.setText(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_4));
                        mTvPdDetailsOpenBets_btn1.setText(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_3));
                    }
//                    关注
                    mLPdDetailsFollow_btn_frame.setVisibility(View.GONE);
                    //        总提成金额
                    mLlTotalCommissionValue.setVisibility(View.VISIBLE);
                    // The total commission is shown to both authors and other viewers, with the
                    // currency unit when one is set.
                    mTvTotalCommissionValue.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_total_commission_value_text), !CommonUtils.isNullOrEmpty(mCurrencyUnit) ? mCurrencyUnit : "", String.valueOf(mRecommend.getTotalCommission())));
                    if (m_pd_list_footer != null) {
                        TextView unlockMoreBetsInfo = m_pd_list_footer.findViewById(R.id.cl_pd_details_header_footer_unlock_more_bets_info);

                        unlockMoreBetsInfo.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_unlock_more_bets_info_text_2));
                    }
                } else {
                    // When isCloseDocumentary is 1 or 2, other viewers cannot bet and see
                    // more-predictions and open-bets. Otherwise they get the stake panel, with the
                    // follow button shown in both cases.
                    if (mRecommend.getIsCloseDocumentary() == 1 || mRecommend.getIsCloseDocumentary() == 2) {
                        mLlPdCanPlaceBet.setVisibility(View.GONE);
                        mLlPdCanNotPlaceBet.setVisibility(View.VISIBLE);
                        mTvPdDetailsMorePd_btn1.setText(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text_2));
                        mTvPdDetailsOpenBets_btn1.setText(MyApp.appInstance.getResources().getString(R.string.pd_detail_activity_text));
                    } else {
                        mLlPdCanPlaceBet.setVisibility(View.VISIBLE);
                        mLlPdCanNotPlaceBet.setVisibility(View.GONE);
                    }

                    mLPdDetailsFollow_btn_frame.setVisibility(View.VISIBLE);
                    //        总提成金额
                    mLlTotalCommissionValue.setVisibility(View.VISIBLE);

                    mTvTotalCommissionValue.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_total_commission_value_text), !CommonUtils.isNullOrEmpty(mCurrencyUnit) ? mCurrencyUnit : "", String.valueOf(mRecommend.getTotalCommission())));
                    if (m_pd_list_footer != null) {
                        TextView unlockMoreBetsInfo = m_pd_list_footer.findViewById(R.id.cl_pd_details_header_footer_unlock_more_bets_info);
                        unlockMoreBetsInfo.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_unlock_more_bets_info_text));
                    }
                }

                // issueStatus 1 shows the win row with the total reward, 2 shows the loss row, and
                // any other value hides both.
                if (1 == mRecommend.getIssueStatus()) {
//                    中奖
                    mPdLlBetWinAmount.setVisibility(View.VISIBLE);
                    mPdLlBetLostAmount.setVisibility(View.GONE);
                    mPdTvBetWinAmount.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_creator_stake_text), CountryManager.getCurrencyUnit(), String.valueOf(mRecommend.getTotalRewardAmount())));
                } else if (2 == mRecommend.getIssueStatus()) {
                    mPdLlBetWinAmount.setVisibility(View.GONE);
                    mPdLlBetLostAmount.setVisibility(View.VISIBLE);

                } else {
                    mPdLlBetWinAmount.setVisibility(View.GONE);
                    mPdLlBetLostAmount.setVisibility(View.GONE);
                }

            }
            // This runs even when the inner block did not. It reads mRecommend from an earlier or
            // current load; with none yet, the history shows without commission.
            if (betDataModels.getRecommendFollowVoList() != null && betDataModels.getRecommendFollowVoList().size() > 0) {
                mFollowUpHisHeader.setVisibility(View.VISIBLE);
                m_pd_list_footer.setVisibility(View.VISIBLE);
                mPD_followUpBetHistoryFragment.setHistory(betDataModels.getRecommendFollowVoList(), mRecommend != null && mRecommend.getIsCommission() == 1);
            } else {
                mFollowUpHisHeader.setVisibility(View.GONE);
                m_pd_list_footer.setVisibility(View.GONE);
                // An empty list is passed so the fragment replaces any rows from an earlier load.
                ArrayList<BetDataModels.BetHistoryItem> betHistories = new ArrayList<>();
                mPD_followUpBetHistoryFragment.setHistory(betHistories, mRecommend != null && mRecommend.getIsCommission() == 1);
            }

            // Adding happens only on the first bind. Reloads from onEvent clear the flag first, so
            // the header and footer are added at most once.
            if (isAddHeaderAndFooter) {
                mPD_followUpBetHistoryFragment.addListHeader(mHeaderView);
                mPD_followUpBetHistoryFragment.addListFooter(m_pd_list_footer);
            }
            // The fragment is shown on every successful reply. commitAllowingStateLoss lets the
            // commit go through even if state has already been saved.
            getSupportFragmentManager().beginTransaction().show(mPD_followUpBetHistoryFragment).commitAllowingStateLoss();

        }

        // Reached for null, failed and successful replies alike, so the loading cover never stays
        // after a load ends.
        mLoadingContainer.setVisibility(View.GONE);
        mSlPdBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the author's avatar, name, fans, win streak and win rate when the reply has a user,
     * then sets isFocus and the follow button from the reply's isFocus. A null or failed reply
     * changes nothing.
     */
    private void bindRecommendUser(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.toJsonTree(apiResponse.data).getAsJsonObject();
            Recommendation recommendation = gson.fromJson(jsonObject, Recommendation.class);
            Recommendation.RecommendUser recommendUser = recommendation.getRecommendUser();
            if (recommendUser != null) {
                int fansAmount = recommendUser.getFansAmount();


                String headPortrait = recommendUser.getHeadPortrait();
                String userAlias = recommendUser.getUserAlias();
                String winProbability = recommendUser.getWinProbability();
                int winStreakAmount = recommendUser.getWinStreakAmount();
                // Glide loads the avatar with a placeholder and crops it to a circle. An empty or
                // null URL leaves the placeholder.
                Glide.with(this).load(headPortrait).placeholder(R.mipmap.pd_detail_activity_icon).circleCrop().into(mIvPdDetailsUserAvatar);

                mTvPdDetailsUserName.setText(CommonUtils.isNullOrEmpty(userAlias) ? "" : userAlias);
                mTvPdDetailsUserFans.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_user_fans_text), String.valueOf(fansAmount)));

                //连赢 胜率
                if (winStreakAmount > 0) {
                    // The streak line shows only for a streak above zero.
                    mTvPdDetailsWins_in_a_row.setVisibility(View.VISIBLE);
                    mTvPdDetailsWins_in_a_row.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_wins_in_a_row_text), String.valueOf(winStreakAmount)));
                } else {
                    mTvPdDetailsWins_in_a_row.setVisibility(View.GONE);

                }

                // The win-rate line is hidden for an empty value or exactly "0%".
                if (!CommonUtils.isNullOrEmpty(winProbability) && !winProbability.equals("0%")) {
                    mTvPdDetailsWinning_rate.setVisibility(View.VISIBLE);
                    mTvPdDetailsWinning_rate.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_winning_rate_text), CommonUtils.isNullOrEmpty(winProbability) ? "0%" : winProbability));
                } else {
                    mTvPdDetailsWinning_rate.setVisibility(View.GONE);
                }
            }
            // isFocus 0 from the server sets the field to true, and any other value sets it to
            // false. The follow tap then sends "1" or "0" from that field.
            int isFollow = recommendation.getIsFocus();
            if (isFollow == 0) {
                //没有关注
                mTvPdDetailsFollow_btn1.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_follow_btn1_text_2));
                mTvPdDetailsFollow_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                mLPdDetailsFollow_btn_frame.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg_2));
                isFocus = true;
            } else {
                //关注
                mTvPdDetailsFollow_btn1.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_follow_btn1_text));
                mTvPdDetailsFollow_btn1.setTextColor(MyApp.appInstance.getResources().getColor(R.color.price_text_color));
                mLPdDetailsFollow_btn_frame.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.m_l_pd_details_follow_btn_frame_bg_4));
                isFocus = false;
            }

            // Repeats the styling just applied, and also hides the spinner and shows the label, so
            // a follow request in flight is visually ended.
            updateFollowButton(false, isFocus);
        }

    }

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. It is added to the parsed cts in
     * updateDepositBackground.
     */
    private static int ONE_DAY_MILLIS = 24 * 3600 * 1000;
    private LinearLayout mAppTitle_no_login_container;

    /**
     * Unregisters from events and disposes the stored subscriptions so no reply binds to destroyed
     * views. It also releases the keyboard helper and cancels the countdown, then clears the timer
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (mDisposable1 != null) {
            mDisposable1.dispose();
        }
        if (mDisposable2 != null) {
            mDisposable2.dispose();
        }
        if (mDisposable3 != null) {
            mDisposable3.dispose();
        }
        if(mKeyboardChangeListener != null){
            mKeyboardChangeListener.release();
        }

        // Cancelled and nulled, so no further ticks read the views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Every event is cast to Message. Codes 1 and 2 refresh the title and user id and reload both
     * the detail and the author. Code 48 refreshes only the balance text. Code 61 reloads only the
     * detail. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(Object object) {
        Message message = (Message) object;
        if (message.what == 2 || message.what == 1) {
            updateLoginTitle();
            // The header and footer were already given to the fragment on the first bind, so the
            // reload must not add them again.
            isAddHeaderAndFooter = false;
            if(UserUtils.getUserInfo() != null){
                mUserId = UserUtils.getUserInfo().userId;
            }else {
                mUserId = -1;
            }
            loadRecommendDetail();
            loadRecommendUser();
        } else if (message.what == 48) {
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null && balanceView != null) {
                mUserId = UserUtils.getUserInfo().userId;
                // The balance is hidden when the per-user "show_count" preference equals "hide",
                // ignoring case. The deposit button is hidden with it.
                isShowMoney=PrefsUtil.getString2("show_count"+userInfo.userId, "");
                if (!CommonUtils.isNullOrEmpty(isShowMoney) && isShowMoney.equalsIgnoreCase("hide")) {
                    balanceView.setText(getResources().getString(R.string.balance_view_text));
                    depositView.setVisibility(View.GONE);
                } else {
                    balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) + " ");
                    depositView.setVisibility(View.VISIBLE);
                }

            }
        } else if (message.what == 61) {
            // A detail-only reload. The author block and follow state keep their current values.
            isAddHeaderAndFooter = false;
            loadRecommendDetail();
        }
    }
    /**
     * Called by KeyboardHelper. The stored flag lets the stake watcher tell typing from chip taps.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        this.isShow = isShow;
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Fills the title bar by login state. A signed-in user gets the deposit background, the
     * balance or its hidden text, and the logged-in container. A signed-out user gets the login
     * and register buttons.
     */
    public void updateLoginTitle() {
        if (UserUtils.isLogin()) {
            UserInfo userInfo = UserUtils.getUserInfo();
            updateDepositBackground(userInfo);
            // Same preference rule as the code 48 event: the value "hide" replaces the balance
            // with a fixed string and removes the deposit button.
            isShowMoney=PrefsUtil.getString2("show_count"+userInfo.userId, "");
            if (!CommonUtils.isNullOrEmpty(isShowMoney) && isShowMoney.equalsIgnoreCase("hide")) {
                balanceView.setText(getResources().getString(R.string.balance_view_text));
                depositView.setVisibility(View.GONE);
            } else {
                balanceView.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) + " ");
                depositView.setVisibility(View.VISIBLE);
            }
            registerView.setVisibility(View.GONE);
            mAppTitle_no_login_container.setVisibility(View.GONE);
            loginView.setVisibility(View.GONE);
            hasLoginContainer.setVisibility(View.VISIBLE);
        } else {
            registerView.setVisibility(View.VISIBLE);
            mAppTitle_no_login_container.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.VISIBLE);
            hasLoginContainer.setVisibility(View.GONE);
        }
    }
}
