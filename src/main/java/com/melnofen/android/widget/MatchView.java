/*
 * Displays one MatchEvent as a card with the tournament, team names and avatars, either a
 * scheduled hour and day or a live score and status, and up to three tappable outcome slots with
 * odds. setMatch stores the event and draws the base state. updateView redraws the card with
 * active or locked outcomes and odds-change indicators from the MatchUpdater. Both end with
 * updateSelectedState, which copies BetSlipManager membership onto the slots. Tapping a slot adds
 * or removes its bet in BetSlipManager and notifies the home fragment. While the view is attached,
 * a repeating countdown timer advances the event clock stored in the match and rewrites the status
 * text.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.anim.MatchOddsAnimListener;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.SportsConstants;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.fragment.HomeFragment;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MatchView extends LinearLayout {
    private MatchEvent match;
    private TextView bestOddsView;
    private TextView tournamentNameView;
    private TextView dateView;
    private TextView timeView;
    private TextView homeTeamView;
    private TextView awayTeamView;
    private TextView scoreView;
    private TextView statusView;
    private ImageView homeAvatarView;
    private ImageView awayAvatarView;
    /**
     * The slot arrays are indexed 0, 1 and 2 for the h_, d_ and a_ views wired in initViews. Any
     * outcome list drawn here must hold at most three entries, or indexing past slot 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private RelativeLayout[] outcomeLayouts = new RelativeLayout[3];
    private TextView[] outcomeNameViews = new TextView[3];
    private TextView[] outcomeOddsViews = new TextView[3];
    private View[] lockIcons = new View[3];
    private View[] selectionViews = new View[3];
    /**
     * Supplies the per-bet odds-change state read by updateView. It must be set through
     * setFeaturedOddsChangeManager before updateView runs, because it is dereferenced there.
     */
    private MatchUpdater featuredOddsManager;
    /**
     * Set only by the one-argument constructor. updateView loads indicator drawables through it,
     * and the timer's onTick calls cancel when it is null.
     */
    private Context context;
    /**
     * Created on the first max-bets warning and reused afterwards.
     */
    private MessageDialog2 messageDialog;

    /**
     * Shared by all three slots. The slot index is read back from the R.id.tag_outcome tag set in
     * setMatch and updateView, so that tag must be set before a click can arrive.
     */
    private OnClickListener outcomeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag(R.id.tag_outcome);
            onOutcomeClick(index, view);
        }
    };

    /**
     * Toggles the bet for outcome index in the first market of the first market list. If
     * BetSlipManager already holds its betId, the bet is removed. Otherwise it is added, unless
     * the slip already holds SportsConstants.maxItems bets; then the warning dialog shows and
     * nothing changes. After either change the slot highlights are refreshed, broadcastOddsChanged
     * is called, and the HomeFragment from tab 0 of MainActivity gets true for an add or false for
     * a removal. The cast requires MainActivity to be on the ActivityStack.
     */
    private void onOutcomeClick(int index, View view) {
        String betId = match.marketList.get(0).markets.get(0).outcomes.get(index).betId;
        HomeFragment homeFragment = (HomeFragment) ((MainActivity)ActivityStack.getInstance().findActivity(MainActivity.class)).getFragmentForTab(0);

        if (BetSlipManager.containsBet(betId)) {
            BetSlipManager.removeBet(betId);
            updateSelectedState();
            BetSlipManager.broadcastOddsChanged();
            homeFragment.applyDialogListener(false, null);
        } else {
            // Example: with maxItems 20 and 20 bets already held, size() < maxItems is false, so
            // the dialog shows instead of adding the bet.
            if(BetSlipManager.size() < SportsConstants.maxItems) {
                BetSlipManager.addBet(betId, match);
                updateSelectedState();
                BetSlipManager.broadcastOddsChanged();
                homeFragment.applyDialogListener(true, null);
            } else {
                showMaxBetsDialog();
            }
        }
    }

    /**
     * Inflates view_match into this layout and caches every child. Only the one-argument
     * constructor calls it, and all later methods assume these references are set.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_match, this);
        bestOddsView = findViewById(R.id.tv_best_odds);
        tournamentNameView = findViewById(R.id.tv_tournament_name);
        dateView = findViewById(R.id.tv_date);
        timeView = findViewById(R.id.tv_time);
        homeTeamView = findViewById(R.id.tv_home_team_name);
        awayTeamView = findViewById(R.id.tv_away_team_name);
        homeAvatarView = findViewById(R.id.home_avatar);
        awayAvatarView = findViewById(R.id.away_avatar);
        scoreView = findViewById(R.id.tv_score);
        statusView = findViewById(R.id.tv_status);
        outcomeLayouts[0] = findViewById(R.id.h_layout);
        outcomeNameViews[0] = findViewById(R.id.h_name);
        outcomeOddsViews[0] = findViewById(R.id.h_odds);
        selectionViews[0] = findViewById(R.id.h_selection);
        lockIcons[0] = findViewById(R.id.h_lock);
        outcomeLayouts[1] = findViewById(R.id.d_layout);
        outcomeNameViews[1] = findViewById(R.id.d_name);
        outcomeOddsViews[1] = findViewById(R.id.d_odds);
        selectionViews[1] = findViewById(R.id.d_selection);
        lockIcons[1] = findViewById(R.id.d_lock);
        outcomeLayouts[2] = findViewById(R.id.a_layout);
        outcomeNameViews[2] = findViewById(R.id.a_name);
        outcomeOddsViews[2] = findViewById(R.id.a_odds);
        selectionViews[2] = findViewById(R.id.a_selection);
        lockIcons[2] = findViewById(R.id.a_lock);
    }

    /**
     * Builds the dialog once, with a single OK button that dismisses it. The title comes from
     * max_selections_message with maxItems as its string argument. Later calls only show the
     * cached dialog, so the title keeps the maxItems value from the first creation.
     */
    public void showMaxBetsDialog() {
        if(messageDialog == null) {
            messageDialog = new MessageDialog2(getContext(), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.rightButton.setVisibility(View.GONE);
            messageDialog.setLeftButtonText("OK");
            messageDialog.titleText.setGravity(Gravity.LEFT);
            messageDialog.leftButton.setBackgroundColor(Color.WHITE);
            messageDialog.leftButton.setTextColor(getResources().getColor(R.color.menu_item_text_color));
            messageDialog.setTitleText(String.format(getResources().getString(R.string.max_selections_message), "" + SportsConstants.maxItems));
        }
        messageDialog.show();
    }

    public MatchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the selected state on the layout, name and odds text of every slot whose outcome betId
     * is in BetSlipManager, and clears it on the rest. It reads this.match, so setMatch must have
     * run first. Slots beyond the outcome count keep their previous state.
     */
    public void updateSelectedState() {
        for (int i = 0; i < match.marketList.get(0).markets.get(0).outcomes.size(); i++) {
            if (BetSlipManager.containsBet(match.marketList.get(0).markets.get(0).outcomes.get(i).betId)) {
                outcomeLayouts[i].setSelected(true);
                outcomeNameViews[i].setSelected(true);
                outcomeOddsViews[i].setSelected(true);
            } else {
                outcomeLayouts[i].setSelected(false);
                outcomeNameViews[i].setSelected(false);
                outcomeOddsViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    /**
     * Restarts the clock on attach, but only for matches whose producer is not 3 and that carry an
     * event time. Calling cancel before start keeps a single tick sequence running.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (match != null && match.producer != 3 && match.eventClock != null && !TextUtils.isEmpty(match.eventClock.eventTime)) {
            countdownTimer.cancel();
            countdownTimer.start();
        }
    }

    /**
     * Stops ticks while detached so the timer does not keep writing into a view that is off
     * screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        countdownTimer.cancel();
        super.onDetachedFromWindow();
    }

    public void setFeaturedOddsChangeManager(MatchUpdater matchUpdater) {
        this.featuredOddsManager = matchUpdater;
    }

    /**
     * Redraws the whole card from the current match. Unlike setMatch, it locks inactive outcomes,
     * shows odds-change indicators and starts their animation. It requires setMatch,
     * setFeaturedOddsChangeManager and the one-argument constructor (which sets context) to have
     * run.
     */
    public void updateView() {
        if(match.marketList.get(0).markets.get(0).bestOdds) {
            bestOddsView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout while it is hidden.
            bestOddsView.setVisibility(INVISIBLE);
        }
        tournamentNameView.setText(match.tournamentName);
        homeTeamView.setText(match.homeTeamName);
        awayTeamView.setText(match.awayTeamName);
        String homeUrl = match.homeAvatar;
        String awayUrl = match.awayAvatar;
        // Both avatars show bg_stadium while loading and on failure. DiskCacheStrategy.ALL caches
        // both the source and the transformed images on disk.
        Glide.with(getContext()).load(homeUrl).placeholder(R.mipmap.bg_stadium).error(R.mipmap.bg_stadium)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(homeAvatarView);
        Glide.with(getContext()).load(awayUrl).placeholder(R.mipmap.bg_stadium).error(R.mipmap.bg_stadium)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(awayAvatarView);
        // Producer 3 shows the scheduled start instead of a score. Every other producer shows the
        // score and a status line.
        if (match.producer == 3) {
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
            // scheduledTime is in seconds, and multiplying by 1000L gives the milliseconds Date
            // expects, in long arithmetic. dateView receives the HH:mm text and timeView the dd/MM
            // text, both formatted in the device's default time zone.
            Date date = new Date(match.scheduledTime * 1000L);
            dateView.setVisibility(VISIBLE);
            timeView.setVisibility(VISIBLE);
            scoreView.setVisibility(GONE);
            statusView.setVisibility(GONE);
            dateView.setText(hourFormat.format(date));
            timeView.setText(dateFormat.format(date));
        } else {
            dateView.setVisibility(GONE);
            timeView.setVisibility(GONE);
            scoreView.setVisibility(VISIBLE);
            statusView.setVisibility(VISIBLE);
            scoreView.setText(match.homeScore + " - " + match.awayScore);
            // With a running clock, the status text is left to the timer's onTick. Calling cancel
            // before start avoids a second, overlapping tick sequence.
            if(match.eventClock != null && !TextUtils.isEmpty(match.eventClock.eventTime)) {
                countdownTimer.cancel();
                countdownTimer.start();
            } else {
                statusView.setText(match.matchStatusDescription);
            }
        }
        // process outcomes
        for (int i = 0; i < match.marketList.get(0).markets.get(0).outcomes.size(); i++) {
            ArrayList<BetSelection> outcomes = match.marketList.get(0).markets.get(0).outcomes;
            // An outcome is tappable only when both it and the match are active. Otherwise its
            // name is hidden, its odds are cleared, its layout is disabled and the lock icon is
            // shown.
            if (outcomes.get(i).active && match.active) {
                outcomeNameViews[i].setVisibility(VISIBLE);
                outcomeLayouts[i].setEnabled(true);
                outcomeOddsViews[i].setText(CommonUtils.formatPrice(outcomes.get(i).odds));
                lockIcons[i].setVisibility(GONE);
            } else {
                outcomeNameViews[i].setVisibility(GONE);
                outcomeLayouts[i].setEnabled(false);
                outcomeOddsViews[i].setText("");
                lockIcons[i].setVisibility(VISIBLE);
            }
            // The tag and listener are reset on every redraw, so a click always maps to the
            // current slot index.
            outcomeLayouts[i].setTag(R.id.tag_outcome, i);
            outcomeLayouts[i].setOnClickListener(outcomeClickListener);
            // getOddsChangeState returns -1 when there is no change to show; then, or when the
            // outcome is locked, the indicator is hidden. State 0 picks the net drawables and any
            // other value picks the down drawables, each with a selected variant when the bet is
            // on the slip.
            if (featuredOddsManager.getOddsChangeState(outcomes.get(i).betId) != -1) {
                if (outcomes.get(i).active && match.active) {
                    selectionViews[i].setVisibility(VISIBLE);
                    if (!BetSlipManager.containsBet(outcomes.get(i).betId)) {
                        selectionViews[i].setBackground(featuredOddsManager.getOddsChangeState(outcomes.get(i).betId) == 0 ? context.getResources().getDrawable(R.drawable.match_odds_net_btn_bg) : context.getResources().getDrawable(R.drawable.match_odds_down_btn_bg));
                    } else {
                        selectionViews[i].setBackground(featuredOddsManager.getOddsChangeState(outcomes.get(i).betId) == 0 ? context.getResources().getDrawable(R.drawable.match_odds_net_selected_btn_bg) : context.getResources().getDrawable(R.drawable.match_odds_down_selected_btn_bg));
                    }
                    // The flash starts only while isAnimStar is false. MatchOddsAnimListener
                    // receives the odds, the odds text view, the match, the slot index and this
                    // view.
                    if(!outcomes.get(i).isAnimStar) {
                        AnimationSet props = new AnimationSet(false);

                        // Each part runs once for 800 ms. A fade from alpha 0 to 1 is combined
                        // with a slide that starts 40% of the parent height above when the state
                        // is 1, otherwise 20% below, and ends at rest. AnimationSet(false) lets
                        // each child keep its own interpolator.
                        AlphaAnimation anim = new AlphaAnimation(0, 1);
                        anim.setDuration(800);
                        anim.setRepeatMode(-1);
                        anim.setRepeatCount(0);

                        TranslateAnimation translateAnimation;
                        if(featuredOddsManager.getOddsChangeState(outcomes.get(i).betId) == 1) {
                            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0);
                        } else {
                            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_PARENT, 0);
                        }
                        translateAnimation.setDuration(800);
                        translateAnimation.setRepeatMode(-1);
                        translateAnimation.setRepeatCount(0);

                        props.addAnimation(anim);
                        props.addAnimation(translateAnimation);
                        props.setAnimationListener(new MatchOddsAnimListener(outcomes.get(i).odds, outcomeOddsViews[i], match, i, this));
                        // clearAnimation drops any earlier flash. Then setAnimation, reset and
                        // start run the new set from its beginning.
                        selectionViews[i].clearAnimation();
                        selectionViews[i].setAnimation(props);
                        props.reset();
                        props.start();
                    }
                } else {
                    selectionViews[i].setVisibility(View.INVISIBLE);
                }
            } else {
                selectionViews[i].setVisibility(View.INVISIBLE);
            }
        }
        // Applied last so the highlights reflect the slip after the slot states above have been
        // set.
        updateSelectedState();
    }

    /**
     * Binds a new match and draws the header, teams, avatars, time or score, odds text and click
     * tags, then the selection highlights. It does not apply active or locked states or
     * odds-change indicators; updateView handles those. It needs initViews to have run, and the
     * match must have at least one market list containing one market.
     */
    public void setMatch(MatchEvent match) {
        this.match = match;
        if(match.marketList.get(0).markets.get(0).bestOdds) {
            bestOddsView.setVisibility(VISIBLE);
        } else {
            bestOddsView.setVisibility(INVISIBLE);
        }
        tournamentNameView.setText(match.tournamentName);
        homeTeamView.setText(match.homeTeamName);
        awayTeamView.setText(match.awayTeamName);
        String homeUrl = match.homeAvatar;
        String awayUrl = match.awayAvatar;
        Glide.with(getContext()).load(homeUrl).placeholder(R.mipmap.bg_stadium).error(R.mipmap.bg_stadium)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(homeAvatarView);
        Glide.with(getContext()).load(awayUrl).placeholder(R.mipmap.bg_stadium).error(R.mipmap.bg_stadium)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(awayAvatarView);
        if (match.producer == 3) {
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
            Date date = new Date(match.scheduledTime * 1000L);
            dateView.setVisibility(VISIBLE);
            timeView.setVisibility(VISIBLE);
            scoreView.setVisibility(GONE);
            statusView.setVisibility(GONE);
            dateView.setText(hourFormat.format(date));
            timeView.setText(dateFormat.format(date));
        } else {
            dateView.setVisibility(GONE);
            timeView.setVisibility(GONE);
            scoreView.setVisibility(VISIBLE);
            statusView.setVisibility(VISIBLE);
            scoreView.setText(match.homeScore + " - " + match.awayScore);
            // Starts the clock for live matches that have an event time; onTick then writes the
            // status text.
            if(match.eventClock != null && !TextUtils.isEmpty(match.eventClock.eventTime)) {
                countdownTimer.start();
            } else {
                statusView.setText(match.matchStatusDescription);
            }
        }
        // process outcomes
        for (int i = 0; i < match.marketList.get(0).markets.get(0).outcomes.size(); i++) {
            ArrayList<BetSelection> outcomes = match.marketList.get(0).markets.get(0).outcomes;
            // The odds text is set for every outcome, whatever its active flag.
            outcomeOddsViews[i].setText(CommonUtils.formatPrice(outcomes.get(i).odds));
            outcomeLayouts[i].setTag(R.id.tag_outcome, i);
            outcomeLayouts[i].setOnClickListener(outcomeClickListener);
        }
        updateSelectedState();
    }

    /**
     * Constructed with 86,400,000 (24 hours in ms) and 1000. Each onTick moves the stored clock by
     * one second and, for producer 1, writes it to the status line.
     */
    private CountdownTimer countdownTimer = new CountdownTimer(24 * 3600 * 1000, 1000) {
        @Override
        public void onTick(long val) {
            if (context == null) {
                countdownTimer.cancel();
            }
            // Sport id sr:sport:2 counts remainingTimeInPeriod down by one second, and every other
            // sport counts eventTime up by one second. The new value is written back into
            // match.eventClock, so the next tick, and any other holder of this MatchEvent, sees
            // the updated time.
            if(match.eventClock != null && !CommonUtils.isNullOrEmpty(match.eventClock.eventTime)) {
                String[] times;
                if("sr:sport:2".equals(match.sportId)) {
                    times = match.eventClock.remainingTimeInPeriod.split(":");
                } else {
                    times = match.eventClock.eventTime.split(":");
                }
                // Only an mm:ss value with exactly two parts is advanced; other shapes are left
                // unchanged. Counting up, 12:59 gives 12*60+59+1 = 780 seconds, min 13, remainder
                // 0, stored as 13:00. Counting down, 10:05 gives 604 seconds, stored as 10:04.
                if (times.length == 2) {
                    int sec = 0;
                    if ("sr:sport:2".equals(match.sportId)) {
                        sec = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]) - 1;
                    } else {
                        sec = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]) + 1;
                    }
                    // Only the countdown can go negative. For example, 0:00 gives -1, so the
                    // status description replaces the clock and the timer is cancelled.
                    if(sec < 0){
                        statusView.setText(match.matchStatusDescription);
                        countdownTimer.cancel();
                        return;
                    }
                    int min = sec / 60;
                    int remainderSec = sec - min * 60;
                    // Seconds below 10 get a leading zero, so the result is never something like
                    // 13:5. Minutes are not padded, so 5 minutes 3 seconds becomes 5:03.
                    if(remainderSec < 10 ) {
                        if ("sr:sport:2".equals(match.sportId)) {
                            match.eventClock.remainingTimeInPeriod = min + ":0" + remainderSec;
                        } else {
                            match.eventClock.eventTime = min + ":0" + remainderSec;
                        }
                    } else {
                        if ("sr:sport:2".equals(match.sportId)) {
                            match.eventClock.remainingTimeInPeriod = min + ":" + remainderSec;
                        } else {
                            match.eventClock.eventTime = min + ":" + remainderSec;
                        }
                    }
                }
            }
            // Only producer 1 shows the live eventTime in front of the status description. For
            // other producers statusView keeps whatever it already holds.
            if (match.producer == 1) {
                if (match.eventClock != null && !CommonUtils.isNullOrEmpty(match.eventClock.eventTime)) {
                    statusView.setText(match.eventClock.eventTime + " " + match.matchStatusDescription);
                } else {
                    statusView.setText(match.matchStatusDescription);
                }
            }
        }

        @Override
        public void onFinish() {

        }
    };
}
