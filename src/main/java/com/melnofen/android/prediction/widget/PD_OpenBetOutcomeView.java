/*
 * Draws one match of an open bet as a card: tournament and team names, the first outcome with its
 * odds, and either a countdown layout or a live layout with clock, score and status label. bind
 * stores the current time and a time offset, then picks the layout. It uses the not-started layout
 * when the status is "not_started" or unrecognised, or when the scheduled time plus the offset is
 * still ahead. For a recognised status whose time has passed it uses the live layout. Afterwards
 * the issue status can override the card with a won or lost bar, icon and fixed date. The live
 * content area carries the match as its tag, and a click on it opens DetailsActivity for that
 * match.
 */
package com.melnofen.android.prediction.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.model.BetDataModels;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.common.util.TimestampUtils;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.uitls.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PD_OpenBetOutcomeView extends RelativeLayout implements View.OnClickListener {

    private View statusBar;
    private TextView clockText;
    private LinearLayout contentLayout;
    private TextView tournamentText;
    private TextView oddsText;
    private TextView outcomeDescText;
    private TextView statusText;
    private TextView marketNameText;
    private TextView awayTeamText;
    private TextView homeTeamText;
    private TextView periodText;
    private ImageView sportIcon;
    private TextView scoreText;
    private ImageView statusIcon;

    private LinearLayout liveLayout;
    private LinearLayout teamsLayout;
    private TextView homeNameText;
    private TextView subtitleText;
    private TextView awayNameText;
    private TextView leagueText;
    private TextView timeText;

    /**
     * Holds the last bound match; bind replaces it on every call.
     */
    private BetDataModels.MatchDataModels.MatchItem match = null;

    /**
     * Both values are written by bind before bindNotStarted runs, because the countdown there
     * reads them instead of taking parameters.
     */
    private long currentTime;
    private long timeOffset;
    /**
     * This flag lives with the view rather than the match, so it keeps toggling across binds of
     * whatever match this card shows next.
     */
    private boolean flashMarkOn;

    private Context context;

    public PD_OpenBetOutcomeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PD_OpenBetOutcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Every lookup assumes the ids exist in pd_openbet_outcome_view. The content layout's click
     * listener is attached once here, and bind later supplies the match through its tag.
     */
    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.pd_openbet_outcome_view, this);
        this.statusBar = findViewById(R.id.betStatusBar);
        this.clockText = findViewById(R.id.bg_match_time);
        this.contentLayout = findViewById(R.id.pd_content_live_bet_layout);
        this.contentLayout.setOnClickListener(this.detailsClickListener);
        this.tournamentText = findViewById(R.id.pd_bg_leagueName);
        this.oddsText = findViewById(R.id.pd_bg_marketOdds);
        this.outcomeDescText = findViewById(R.id.pd_bg_outcomeDesc);
        this.statusText = findViewById(R.id.pd_live_match_status);
        this.marketNameText = findViewById(R.id.pd_bg_marketName);
        this.awayTeamText = findViewById(R.id.pd_bg_visitingTeam);
        this.homeTeamText = findViewById(R.id.pd_bg_homeTeam);
        this.statusIcon = findViewById(R.id.pd_bet_matchStartIcon);
        this.scoreText = findViewById(R.id.pd_score_txt);
        this.periodText = findViewById(R.id.pd_period_textView);
        this.sportIcon = findViewById(R.id.pd_match_sport_icon_ImageView);
        this.liveLayout = findViewById(R.id.pd_live_time_center_layout);
        this.teamsLayout = findViewById(R.id.pd_bt_team_relativeLyout);
        this.homeNameText = findViewById(R.id.pd_bt_home_team);
        this.subtitleText = findViewById(R.id.pd_bt_match_brief_textview);
        this.awayNameText = findViewById(R.id.pd_bt_away_team);
        this.leagueText = findViewById(R.id.pd_bt_league_txt);
        this.timeText = findViewById(R.id.pd_bt_match_time_txt);

    }

    /**
     * 把比赛显示成未开赛
     *
     * @param matchItem
     * @param showMode
     */
    @SuppressLint("SetTextI18n")
    private void bindNotStarted(BetDataModels.MatchDataModels.MatchItem matchItem, boolean showMode, BetDataModels.MatchDataModels.IssueInfo issueInfo) {
        // Hiding the content layout also hides its click target, so a not-started card never opens
        // the details screen.
        this.contentLayout.setVisibility(GONE);
        this.statusBar.setVisibility(View.INVISIBLE);
        this.scoreText.setVisibility(GONE);

        this.liveLayout.setVisibility(VISIBLE);
        this.contentLayout.setTag(matchItem);
        this.statusText.setVisibility(GONE);

        // The countdown compares the scheduled time shifted by timeOffset with currentTime. For
        // example, a scheduled time of 1,000,000 ms with an offset of 5,000 ms and a current time
        // of 400,000 ms compares 1,005,000 against 400,000.
        String timeDiff = CommonUtils.getTimeDiffText(TimestampUtils.toMillis(matchItem.getScheduledTime()) + timeOffset, currentTime);

        // When true, the card shows the teams layout, the sport-specific icon and the tournament
        // at 11sp. When false, it shows a generic sports icon and the "next to go" label at 13sp.
        // Both show the same countdown text.
        if (showMode) {
            this.teamsLayout.setVisibility(VISIBLE);
            this.sportIcon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(JsonMapUtils.getSportIconRes(matchItem.getSportId())));
            this.leagueText.setText(matchItem.getTournamentName());
            this.homeNameText.setText(matchItem.getHomeTeamName());
            this.awayNameText.setText(matchItem.getAwayTeamName());

            this.leagueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            this.timeText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.pd_game_starts_in), timeDiff));   // 显示比赛还有多久开始
        } else {
            this.teamsLayout.setVisibility(GONE);
            this.sportIcon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(R.drawable.sports));
            this.homeNameText.setText(matchItem.getHomeTeamName());
            this.awayNameText.setText(matchItem.getAwayTeamName());
            this.leagueText.setText(MyApp.appInstance.getResources().getString(R.string.pd_next_to_go));
            this.leagueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            this.timeText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.pd_game_starts_in), timeDiff));
        }
    }


    /**
     * 把一个比赛绑在UI上显示
     *
     * @param match
     */
    public void bind(long currentTime, BetDataModels.MatchDataModels.MatchItem match, BetDataModels.MatchDataModels.IssueInfo issueInfo, boolean statusFlag, long timeDiff) {
        // Fields are stored first because bindNotStarted, which may be called below, reads
        // currentTime and timeOffset.
        try {
            this.match = match;
            this.currentTime = currentTime;
            this.timeOffset = timeDiff;
            this.tournamentText.setText(match.getTournamentName());
            this.homeTeamText.setText(match.getHomeTeamName());
            this.awayTeamText.setText(match.getAwayTeamName());

            // Only the first outcome of the first market of the first group is shown. If any level
            // is null or empty, the odds, market and outcome texts are left empty.
            this.oddsText.setText("");
            this.marketNameText.setText("");
            this.outcomeDescText.setText("");
            List<BetDataModels.MatchDataModels.MatchItem.MarketOutcomes> marketList = match.getMarketList();
            if (null != marketList && marketList.size() > 0) {
                List<BetDataModels.MatchDataModels.MatchItem.MarketOutcomes.Market> allMarkets = marketList.get(0).getMarkets();
                if (null != allMarkets && allMarkets.size() > 0 ){
                    List<BetDataModels.MatchDataModels.MatchItem.MarketOutcomes.Market.Outcome> outcomeList = allMarkets.get(0).getOutcomes();
                    if (null != outcomeList && outcomeList.size() > 0){
                        double odds = outcomeList.get(0).getOdds();
                        // The odds are cast to float and prefixed with "@", so 2.5 becomes "@"
                        // followed by formatPrice(2.5f).
                        this.oddsText.setText("@" + CommonUtils.formatPrice((float) odds));
                        this.marketNameText.setText(outcomeList.get(0).getMarketName());
                        this.outcomeDescText.setText(outcomeList.get(0).getDesc());
                    }
                }
            }

            // Nine status strings count as possibly started, and the scheduled time then decides
            // the layout. "not_started" and any other value, including null or empty, take the
            // not-started layout.
            if (!CommonUtils.isNullOrEmpty(match.getMatchStatus()) && ("live".equals(match.getMatchStatus()) || "suspended".equals(match.getMatchStatus()) || "ended".equals(match.getMatchStatus())
                    || "closed".equals(match.getMatchStatus()) || "cancelled".equals(match.getMatchStatus()) || "abandoned".equals(match.getMatchStatus()) || "unknown".equals(match.getMatchStatus()) || "postponed".equals(match.getMatchStatus()) || "interrupted".equals(match.getMatchStatus()))) {        //  可能开赛了
                // Example: with a schedule of 10,000 ms, an offset of 2,000 ms and a current time
                // of 11,000 ms, 12,000 is later than 11,000. A match reported "live" is then still
                // drawn as not started.
                if (TimestampUtils.toMillis(match.getScheduledTime()) + timeDiff > currentTime) {    // 没有开赛，就按未开赛的样子显示
                    bindNotStarted(match, statusFlag, issueInfo);
                } else {     // 开赛，把比赛时间显示出来
                    // Started layout: the content area becomes visible and clickable, with the
                    // match as its tag for the details listener.
                    this.contentLayout.setVisibility(VISIBLE);
                    this.statusBar.setVisibility(View.INVISIBLE);
                    this.liveLayout.setVisibility(GONE);
                    this.statusText.setVisibility(VISIBLE);
                    this.contentLayout.setTag(match);

                    if (match.getEventClock() != null) {
                        // For this sport id the clock shows the remaining time in the period when
                        // present and is hidden otherwise; the score is shown as "home:away".
                        if ("sr:sport:2".equals(match.getSportId())) {
                            String gameTime = null;
                            if (!TextUtils.isEmpty(gameTime)) {
                                this.periodText.setVisibility(VISIBLE);
                                this.periodText.setText(gameTime);
                            }
                            if (!TextUtils.isEmpty(match.getEventClock().getRemainingTimeInPeriod())) {
                                String clockTime = String.format("%s", match.getEventClock().getRemainingTimeInPeriod());
                                this.clockText.setVisibility(VISIBLE);
                                this.clockText.setText(clockTime);
                            } else {
                                this.clockText.setVisibility(GONE);
                            }
                            if (null != this.scoreText) {
                                this.scoreText.setVisibility(VISIBLE);
                                this.scoreText.setText(match.getHomeScore() + ":" + match.getAwayScore());
                            }

                        } else if ("sr:sport:1".equals(match.getSportId())) {
                            // The event time's minutes before the first colon become " 45'" for
                            // "45:12". The span covers index arr[0].length()+1 up to
                            // arr[0].length()+2, which is index 3 to 4 here: just the apostrophe.
                            String eventTime = !TextUtils.isEmpty(match.getEventClock().getEventTime()) ? match.getEventClock().getEventTime() : null;
                            if (null != eventTime) {
                                // This card's flag is flipped on every bind. On alternate
                                // refreshes the mark is drawn in the clock's own colour or in
                                // white, which makes it blink.
                                this.flashMarkOn = !this.flashMarkOn;
                                if (null != match.getEventClock() && !CommonUtils.isNullOrEmpty(match.getEventClock().getEventTime())) {
                                    String time = match.getEventClock().getEventTime();
                                    String[] arr = time.split(":");
                                    String durationMatch = ' ' + arr[0] + '\'';
                                    SpannableStringBuilder builder = new SpannableStringBuilder(durationMatch);
                                    ForegroundColorSpan span = null;
                                    // When the flag is on, the mark takes the clock's current text
                                    // colour; when it is off, it is white.
                                    if (flashMarkOn) {
                                        span = new ForegroundColorSpan(clockText.getCurrentTextColor());
                                    } else {
                                        span = new ForegroundColorSpan(Color.rgb(255, 255, 255));
                                    }
                                    builder.setSpan(span, arr[0].length() + 1, arr[0].length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    this.clockText.setVisibility(VISIBLE);
                                    this.clockText.setText(builder);
                                }
                            } else if (null != this.clockText) {
                                this.clockText.setVisibility(GONE);
                            }

                            if (null != this.scoreText) {
                                this.scoreText.setVisibility(VISIBLE);
                                this.scoreText.setText(match.getHomeScore() + ":" + match.getAwayScore());
                            }
                        }
                    }
                    this.leagueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }

                // These labels run after either layout choice, so a recognised status can make
                // statusText visible again even when bindNotStarted hid it. "live" has no branch
                // here.
                if ("suspended".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_pregame_status_suspended));
                } else if ("ended".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_pregame_status_ended));
                } else if ("closed".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_over_status_closed));
                } else if ("cancelled".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_now_status_cancelled));
                } else if ("abandoned".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_now_status_abandoned));
                } else if ("unknown".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_pregame_status_unknown));
                } else if ("postponed".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_now_status_postponed));
                } else if ("interrupted".equals(match.getMatchStatus())) {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText(context.getResources().getString(R.string.bg_over_status_interrupted));
                }

            } else if ("not_started".equals(match.getMatchStatus())) {    // 显示为未开赛
                bindNotStarted(match, statusFlag, issueInfo);
            } else {    // 其它不我们不认识的比赛状态，都显示为未开赛
                bindNotStarted(match, statusFlag, issueInfo);
            }

            // This block runs last, so for status 1 or 2 it overrides the bar, icon, period,
            // status label and clock set above. A null issueInfo throws here; the catch logs it
            // after the match views are already filled.
            if (1 == issueInfo.getIssueStatus()) {
                statusBar.setVisibility(VISIBLE);
                statusBar.setBackgroundColor(context.getResources().getColor(R.color.green));
                statusIcon.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bett_status_won_icon));
                statusIcon.setVisibility(VISIBLE);
                periodText.setVisibility(GONE);
                statusText.setVisibility(GONE);

                Date date = new Date(TimestampUtils.toMillis(match.getScheduledTime()));
                // SimpleDateFormat uses the default locale and time zone. The date is built from
                // the raw scheduled time without timeOffset, so 5 March 14:30 shows as "05/03
                // 14:30".
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM HH:mm");
                String output = outputFormat.format(date);
                String matchTime = String.format("%s", output);
                clockText.setVisibility(VISIBLE);
                clockText.setText(matchTime);
            } else if (2 == issueInfo.getIssueStatus()) {
                statusBar.setVisibility(VISIBLE);
                statusBar.setBackgroundColor(context.getResources().getColor(R.color.red));
                statusIcon.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bett_status_lost_icon));
                statusIcon.setVisibility(VISIBLE);
                periodText.setVisibility(GONE);
                statusText.setVisibility(GONE);

                Date date = new Date(TimestampUtils.toMillis(match.getScheduledTime()));
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM HH:mm");
                String output = outputFormat.format(date);
                String matchTime = String.format("%s", output);
                clockText.setVisibility(VISIBLE);
                clockText.setText(matchTime);
            } else {
                statusBar.setVisibility(GONE);
                statusIcon.setVisibility(GONE);
            }

        } catch (Exception e) {
            // Any exception stops the bind where it occurred, leaving the card partly updated, and
            // is logged with code 421.
            CommonUtils.logError(e, 421);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens DetailsActivity with the sport id and event id of the match in the clicked view's tag,
     * as live (producer 1): the area shows only once the match has started. Any exception is only
     * printed, and the click then does nothing.
     */
    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag is set in bind and in bindNotStarted. Only the started layout leaves
                // this area visible, so a click normally carries a started match.
                BetDataModels.MatchDataModels.MatchItem item = (BetDataModels.MatchDataModels.MatchItem) v.getTag();
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("producer", 1);
                intent.putExtra("sportId", item.getSportId());
                intent.putExtra("matchId", item.getBetradarId());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
