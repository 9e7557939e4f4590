/*
 * Renders one bet selection of an order as a card: outcome, event, formatted odds and market, then
 * a status-dependent area with live score, clock, period, notices or a coloured result bar. bind
 * fills the card from a BetOrder.BetOrderItem and, for live events, picks the score and clock
 * format by sport id. It also tags the clickable container with the bet so that
 * detailsClickListener can open DetailsActivity with the bet's producer, sport id and event id. A
 * stored preference flag, inverted on each live bind, makes the minute mark blink across
 * refreshes.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.BetRecord;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PD_CreatePredictionInterItemView extends RelativeLayout implements View.OnClickListener {

    private TextView scoreText;
    private TextView clockText, eventNameText;
    private TextView marketText, outcomeText, oddsText, extraText, noticeText, statusText;
    private LinearLayout container;
    private View statusBar;

    /**
     * Holds the last bet passed to bind; the click handler reads the container tag instead of this
     * field.
     */
    private BetOrder.BetOrderItem selection = null;
    /**
     * When true, opening the details also finishes the top activity of ActivityStack.
     */
    private boolean trackClicks;
    private Context context;

    private LinearLayout rightBlock, leftBlock;
    private TextView periodText, labelText, periodScoreText;

    /**
     * Copy of the stored blink flag as read during the last live bind.
     */
    private boolean flashing;

    public PD_CreatePredictionInterItemView(Context context, boolean trackClicks) {
        super(context);
        this.context = context;
        this.trackClicks = trackClicks;
        // detailsClickListener is a field initializer, so it is already set when initViews runs
        // here and attaches it to the container.
        initViews();
    }

    /**
     * Builds the total score followed by the last period's score, two spaces apart: home 2, away 1
     * and a last period of 1:0 give "2:1  1:0". A null or empty period list throws inside the try,
     * so the result is then an empty string.
     */
    private String buildScoreSummary(BetOrder.BetOrderItem bet) {
        try {
            BetRecord.PeriodScore ps = bet.getPeriodScores().get(bet.getPeriodScores().size() - 1);
            return bet.getHomeScore() + ":" + bet.getAwayScore()
                    + "  " + ps.homeScore + ":" + ps.awayScore;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Produces the same text as buildScoreSummary; bind uses this one for the third sport group
     * and buildScoreSummary for the single sport id after it.
     */
    private String buildPeriodSummary(BetOrder.BetOrderItem bet) {
        try {
            BetRecord.PeriodScore ps = bet.getPeriodScores().get(bet.getPeriodScores().size() - 1);
            return bet.getHomeScore() + ":" + bet.getAwayScore()
                    + "  " + ps.homeScore + ":" + ps.awayScore;
        } catch (Exception ex) {
            return "";
        }
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.pd_createpredictioninteriem, this);

        statusBar = findViewById(R.id.statusBar);

        clockText = findViewById(R.id.clockText);

        container = findViewById(R.id.betSelectionContainer);
        container.setOnClickListener(this.detailsClickListener);

        outcomeText = findViewById(R.id.outcomeNameText);
        oddsText = findViewById(R.id.oddsText);
        statusText = findViewById(R.id.statusText);
        marketText = findViewById(R.id.marketNameText);
        eventNameText = findViewById(R.id.eventNameText);
        extraText = findViewById(R.id.extraText);
        scoreText = findViewById(R.id.scoreText);
        periodText = findViewById(R.id.periodText);
        leftBlock = findViewById(R.id.LeftBlock);
        rightBlock = findViewById(R.id.RightBlock);

        labelText = findViewById(R.id.labelText);
        periodScoreText = findViewById(R.id.periodScoreText);

        noticeText = findViewById(R.id.noticeText);
    }

    /**
     * Returns the period name of the last entry, which bind treats as the current period, or null
     * for a null or empty list.
     */
    public String getLastPeriod(ArrayList<BetRecord.PeriodScore> periodScores) {
        if(periodScores == null)
            return null;
        if(periodScores.size() == 0)
            return null;

        return periodScores.get(periodScores.size() - 1).period;
    }

    /**
     * Each status check compares the same status name, so at most one status block runs. Views
     * that a block does not touch keep whatever state an earlier bind left. Any exception is
     * caught and logged, which can leave the card partly filled.
     */
    public void bind(BetOrder.BetOrderItem bet) {
        try {
            this.selection = bet;

            outcomeText.setText(bet.getOutcomeName());
            eventNameText.setText(bet.getEventName());
            this.oddsText.setText(CommonUtils.formatPrice((float)bet.getOdds()));
            marketText.setText(bet.getMarketName());

            String period = getLastPeriod(bet.getPeriodScores());

            // Only Ongoing and Not Started tag the container with the bet, and the details click
            // handler reads that tag.
            if ("Ongoing".equals(bet.getStatusName())) {

                this.statusBar.setVisibility(View.INVISIBLE);
                this.noticeText.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);

                container.setTag(bet);

                // All live formatting needs the event clock; without one, only the common fields
                // and status views set above change.
                if(bet.getEventClock() != null) {
                    // First sport group: the period name goes in periodScoreText, the remaining
                    // time in the period becomes the clock, and the plain home:away score is
                    // shown.
                    if("sr:sport:2".equals(bet.getSportId()) || "sr:sport:16".equals(bet.getSportId()) || "sr:sport:4".equals(bet.getSportId())) {
                        if(!TextUtils.isEmpty(period)) {
                            this.periodScoreText.setVisibility(View.VISIBLE);
                            this.periodScoreText.setText(period);
                        }
                        if (!TextUtils.isEmpty(bet.getEventClock().remainingTimeInPeriod)) {
                            String clockTextBuffer = String.format("%s", bet.getEventClock().remainingTimeInPeriod);
                            this.clockText.setVisibility(View.VISIBLE);
                            this.clockText.setText(clockTextBuffer);
                        } else {
                            this.clockText.setVisibility(View.GONE);
                        }

                        if(scoreText != null) {
                            this.scoreText.setVisibility(View.VISIBLE);
                            this.scoreText.setText(bet.getHomeScore() + ":" + bet.getAwayScore());
                        }
                    } else if ("sr:sport:1".equals(bet.getSportId()) || "sr:sport:6".equals(bet.getSportId()) || "sr:sport:12".equals(bet.getSportId())) {
                        // Second sport group: the clock shows the period and the current minute,
                        // and is hidden when either is missing.
                        if(CommonUtils.isNullOrEmpty(period) || TextUtils.isEmpty(bet.getEventClock().eventTime)) {
                            if(clockText != null)
                                clockText.setVisibility(View.GONE);
                        } else {
                            // The flag is read and then inverted in preferences, so consecutive
                            // binds alternate the apostrophe between the clock's own colour and
                            // white.
                            flashing = PrefsUtil.getBoolean2("m_bFlashMark", false);

                            if(bet.getEventClock() != null) {
                                if(!CommonUtils.isNullOrEmpty(bet.getEventClock().eventTime)) {
                                    // Only the minutes part of eventTime is used: for period "2nd"
                                    // and eventTime "45:12", times[0] is "45" and minuteMark is
                                    // "2nd 45'".
                                    String times[] = bet.getEventClock().eventTime.split(":");
                                    String minuteMark = period + " " + times[0] + "'";

                                    SpannableStringBuilder build = new SpannableStringBuilder(minuteMark);

                                    ForegroundColorSpan apostropheColor;

                                    // Alternates the minute mark's colour on each bind to make it blink
                                    if (flashing) {
                                        PrefsUtil.putBoolean("m_bFlashMark", false);
                                        apostropheColor = new ForegroundColorSpan(clockText.getCurrentTextColor());
                                    } else {
                                        PrefsUtil.putBoolean("m_bFlashMark", true);
                                        apostropheColor = new ForegroundColorSpan(Color.rgb(255, 255, 255));
                                    }

                                    // The span covers only the apostrophe, found at period length
                                    // plus minutes length plus one for the space; in the example
                                    // that gives start 3 + 2 + 1 = 6 and end 7.
                                    build.setSpan(apostropheColor, period.length() + times[0].length() + 1,
                                                    period.length() + times[0].length() + 2,
                                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                    clockText.setVisibility(View.VISIBLE);
                                    clockText.setText(build);
                                }
                            }
                        }

                        if(scoreText != null) {
                            this.scoreText.setVisibility(View.VISIBLE);
                            this.scoreText.setText(bet.getHomeScore() + ":" + bet.getAwayScore());
                        }
                    } else if ("sr:sport:23".equals(bet.getSportId()) || "sr:sport:20".equals(bet.getSportId())
                                || "sr:sport:22".equals(bet.getSportId())) {

                        // Third sport group: shows the period name and the total plus last-period
                        // score from buildPeriodSummary.
                        if(!TextUtils.isEmpty(period)) {
                            if(periodScoreText != null) {
                                periodScoreText.setVisibility(View.VISIBLE);
                                periodScoreText.setText(period);
                            }
                        }

                        if(scoreText != null) {
                            this.scoreText.setVisibility(View.VISIBLE);
                            this.scoreText.setText(buildPeriodSummary(bet));
                        }
                    } else if ("sr:sport:5".equals(bet.getSportId())) {
                        // For this sport id the period name and the buildScoreSummary text are
                        // shown; for the sport id after it, only the plain score.
                        if (!TextUtils.isEmpty(period)) {
                            this.periodScoreText.setVisibility(View.VISIBLE);
                            this.periodScoreText.setText(period);
                        }

                        if (scoreText != null) {
                            this.scoreText.setVisibility(View.VISIBLE);
                            this.scoreText.setText(buildScoreSummary(bet));
                        }
                    } else if ("sr:sport:21".equals(bet.getSportId())) {
                        if (scoreText != null) {
                            this.scoreText.setVisibility(View.VISIBLE);
                            this.scoreText.setText(bet.getHomeScore() + ":" + bet.getAwayScore());
                        }
                    }
                }
            }

            // Before the event starts, the score is hidden and the clock shows the scheduled start
            // as day/month and 24-hour time in the device's default time zone.
            if ("Not Started".equals(bet.getStatusName())) {
                this.statusBar.setVisibility(View.INVISIBLE);
                this.scoreText.setVisibility(View.GONE);

                this.noticeText.setVisibility(View.VISIBLE);
                this.noticeText.setText(MyApp.appInstance.getResources().getString(R.string.LABEL_WAITINGEVENT));

                container.setTag(bet);

                statusText.setVisibility(View.GONE);

                // getScheduleTime is taken as milliseconds since the epoch, which is what the Date
                // constructor expects.
                Date scheduleDate = new Date(bet.getScheduleTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
                String ds = dateFormat.format(scheduleDate);

                String s = String.format("%s", ds);
                this.clockText.setVisibility(View.VISIBLE);
                this.clockText.setText(s);
            }

            // Only Won and Lost make the status bar visible, each with a colour from resources.
            if ("Won".equals(bet.getStatusName())) {
                statusBar.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(this.context.getResources().getColor(R.color.xml_color_won));
            }

            if ("Lost".equals(bet.getStatusName())) {
                statusBar.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(this.context.getResources().getColor(R.color.xml_color_lost));
            }

            // Void shows the notice text, while the statuses below only set statusText.
            if ("Void".equals(bet.getStatusName())) {
                statusBar.setVisibility(View.INVISIBLE);

                this.noticeText.setVisibility(View.VISIBLE);
                this.noticeText.setText(this.context.getResources().getString(R.string.LABEL_VOIDBET));
            }

            if ("Delayed".equals(bet.getStatusName())) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.context.getResources().getString(R.string.LABEL_DELAYED));
            }

            if ("Postponed".equals(bet.getStatusName())) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.context.getResources().getString(R.string.LABEL_POSTPONED));
            }

            if ("Interrupted".equals(bet.getStatusName())) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.context.getResources().getString(R.string.LABEL_INTERRUPTED));
            }

            if ("Suspended".equals(bet.getStatusName())) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.context.getResources().getString(R.string.LABEL_SUSPENDED));
            }

            if ("Ended".equals(bet.getStatusName())) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.context.getResources().getString(R.string.LABEL_ENDED));
            }

            if ("Cancelled".equals(bet.getStatusName())) {
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.context.getResources().getString(R.string.LABEL_CANCELLED));
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 421);
        }
    }

    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The bet comes from the container's tag, which bind sets for Ongoing and Not
                // Started selections; any exception here is caught and printed.
                BetOrder.BetOrderItem selection = (BetOrder.BetOrderItem) view.getTag();

                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("producer", selection.getProducer());
                intent.putExtra("sportId", selection.getSportId());
                intent.putExtra("matchId", selection.getEventId());

                // Both branches start the activity; with trackClicks set, the top activity of
                // ActivityStack is finished right after.
                if (trackClicks) {
                    context.startActivity(intent);

                    ActivityStack.getInstance().finishTop();
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {

    }
}
