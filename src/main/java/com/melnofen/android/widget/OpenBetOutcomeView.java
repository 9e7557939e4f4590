/*
 * A row for one selection of an open bet, inflated from viewitem_openbet_outcome in the
 * constructor and then filled by bindOutcome. A hidden selection shows either a countdown with its
 * schedule time or a separate hidden panel. A visible one shows outcome, odds, market and event,
 * and then, by status name, live clock and score, a start time, a colored won or lost strip or a
 * status word. Tapping the details or hidden panel opens DetailsActivity for the item bindOutcome
 * stored as that panel's tag. bindOutcome changes only the views its branches reach, so views left
 * alone keep the state from an earlier bind.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.BetOrder.BetOrderItem;
import com.melnofen.android.model.BetRecord.PeriodScore;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OpenBetOutcomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept to start DetailsActivity and read color resources.
     */
    private Context context;

    private View statusView;
    private TextView outcomeNameView, oddsView, marketNameView, noticeView, eventNameView;

    private TextView statusTextView, subtitleView, clockView, scoreView, labelView;
    private LinearLayout extraLayout, scoreLayout;
    /**
     * When true, a tap also finishes the top activity of ActivityStack after starting the details
     * screen.
     */
    private boolean closeOnOpen;
    private TextView badgeView, periodScoreView;
    private LinearLayout hiddenLayout;
    private TextView countdownView;
    private TextView countdownTimeView;
    /**
     * Worked out again on each live bind from the last character of the event clock.
     */
    private boolean flashMark;
    private LinearLayout resultLayout;
    private LinearLayout detailsLayout;

    /**
     * initViews runs here so every view field is set before bindOutcome is called.
     */
    public OpenBetOutcomeView(Context context,boolean closeOnOpen) {
        super(context);
        this.context = context;
        this.closeOnOpen=closeOnOpen;
        initViews();
    }

    private BetOrderItem outcome = null;
    /**
     * Reads the item from the tag set by bindOutcome and sends its producer, sport id and event id
     * as extras. If no item has been bound the tag is null, and the exception this causes is
     * caught and printed.
     */
    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                BetOrderItem outcome = (BetOrderItem) view.getTag();
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("producer", outcome.getProducer());
                intent.putExtra("sportId", outcome.getSportId());
                intent.putExtra("matchId", outcome.getEventId());
                if(closeOnOpen){
                    context.startActivity(intent);
                    ActivityStack.getInstance().finishTop();
                }else{
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds full score and last period score, e.g. home "2", away "1" and last period 6:4 give
     * "2:1  6:4". A null or empty period list makes the get throw, and the result is then "". Null
     * score strings are printed as "null" by %s.
     */
    private String getScoreSummary(BetOrderItem outcome) {

        String fullTimeScore;
        String lastPeriodScore;
        try {
            PeriodScore periodScore = outcome.getPeriodScores().get(outcome.getPeriodScores().size() - 1);
            String homeScore = outcome.getHomeScore();
            String awayScore = outcome.getAwayScore();
            String periodHomeScore = periodScore.homeScore;
            String periodAwayScore = periodScore.awayScore;
            fullTimeScore = String.format("%s:%s", homeScore, awayScore);
            lastPeriodScore = String.format("%s:%s", periodHomeScore, periodAwayScore);
            return String.format("%s  %s", fullTimeScore, lastPeriodScore);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Builds the same "home:away  lastHome:lastAway" text by the same steps as getScoreSummary;
     * the sr:sport:20, 22 and 23 branch uses this one.
     */
    private String getScoreDetail(BetOrderItem outcome) {
        String fullTimeScore;
        String lastPeriodScore;
        try {
            PeriodScore periodScore = outcome.getPeriodScores().get(outcome.getPeriodScores().size() - 1);
            String homeScore = outcome.getHomeScore();
            String awayScore = outcome.getAwayScore();
            String periodHomeScore = periodScore.homeScore;
            String periodAwayScore = periodScore.awayScore;
            fullTimeScore = String.format("%s:%s", homeScore, awayScore);
            lastPeriodScore = String.format("%s:%s", periodHomeScore, periodAwayScore);
            return String.format("%s  %s", fullTimeScore, lastPeriodScore);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Inflates with this view as the parent so the layout's views become children, then caches
     * them. Both tap panels get their listeners once here, and bindOutcome only changes their
     * tags.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.viewitem_openbet_outcome, this);
        statusView = findViewById(R.id.statusView);
        clockView = findViewById(R.id.clock);
        detailsLayout = findViewById(R.id.detailsLayout);
        detailsLayout.setOnClickListener(detailsClickListener);
        outcomeNameView = findViewById(R.id.outcomeName);
        oddsView = findViewById(R.id.odds);
        countdownView = findViewById(R.id.countdownView);
        countdownTimeView = findViewById(R.id.countdownTimeView);
        hiddenLayout = findViewById(R.id.hiddenLayout);
        hiddenLayout.setOnClickListener(hiddenClickListener);
        resultLayout = findViewById(R.id.resultLayout);
        statusTextView = findViewById(R.id.statusTextView);
        marketNameView = findViewById(R.id.marketName);
        eventNameView = findViewById(R.id.eventName);
        subtitleView = findViewById(R.id.subtitle);
        scoreView = findViewById(R.id.scoreView);
        labelView = findViewById(R.id.labelView);
        extraLayout = findViewById(R.id.extraLayout);
        scoreLayout = findViewById(R.id.scoreLayout);

        badgeView = findViewById(R.id.badgeView);
        periodScoreView = findViewById(R.id.periodScore);

        noticeView = findViewById(R.id.noticeView);
    }

    /**
     * Same action as detailsClickListener, for the panel shown when the creator's outcome is still
     * hidden.
     */
    private View.OnClickListener hiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                BetOrderItem outcome = (BetOrderItem) view.getTag();
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("producer", outcome.getProducer());
                intent.putExtra("sportId", outcome.getSportId());
                intent.putExtra("matchId", outcome.getEventId());
                if(closeOnOpen){
                    context.startActivity(intent);
                    ActivityStack.getInstance().finishTop();
                }else{
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gives the period label of the last entry, or null when the list is null or empty; for
     * example, entries labelled "P1" and "P2" give "P2".
     */
    public String getLastPeriod(ArrayList<PeriodScore> periodScores) {
        if (periodScores == null) {
            return null;
        }
        if (periodScores.size() == 0) {
            return null;
        }
        return periodScores.get(periodScores.size() - 1).period;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sets both panel tags first, so either tap opens the same item whichever branch follows.
     */
    public void bindOutcome(BetOrderItem outcome) {
        try {
            this.outcome = outcome;
            boolean hidden = outcome.isHidden();
            hiddenLayout.setTag(outcome);
            detailsLayout.setTag(outcome);

            if (hidden) {
                // Tags of 0 turn the details panel into a countdown row with the event name, start
                // date and "not started soon" notice; any other value swaps the whole details
                // panel for the hidden panel.
                if(outcome.getTags()==0){
                    hiddenLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    countdownView.setVisibility(View.VISIBLE);
                    eventNameView.setText(outcome.getEventName());
                    statusTextView.setVisibility(View.GONE);
                    // The schedule time is taken as epoch milliseconds and formatted in the
                    // device's default time zone and locale, e.g. "05/03 18:30".
                    Date date = new Date(outcome.getScheduleTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
                    String formattedDate = String.format("%s", dateFormat.format(date));
                    clockView.setVisibility(View.VISIBLE);
                    clockView.setText(formattedDate);
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setText(   MyApp.appInstance.getResources().getString(R.string.not_started_soon));
                    Date time = new Date(outcome.getScheduleTime());
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    countdownView.setText("Countdown till the creator’s outcome display: "+timeFormat.format(time));
                }else{
                    // Only the hidden panel's countdown text is set here; the details panel's
                    // views keep whatever they showed before.
                    hiddenLayout.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.GONE);
                    Date date = new Date(outcome.getScheduleTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    countdownTimeView.setText("Countdown till the creator’s outcome display: "+dateFormat.format(date));
                }
            } else {
                // Brings back the core views that the hidden branch may have hidden before filling
                // them in.
                detailsLayout.setVisibility(View.VISIBLE);
                hiddenLayout.setVisibility(View.GONE);
                outcomeNameView.setVisibility(VISIBLE);
                oddsView.setVisibility(View.VISIBLE);
                marketNameView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
                outcomeNameView.setText(outcome.getOutcomeName());
                // The odds are narrowed to float before CommonUtils.formatPrice formats them.
                oddsView.setText(CommonUtils.formatPrice((float)outcome.getOdds()));
                marketNameView.setText(outcome.getMarketName());
                eventNameView.setText(outcome.getEventName());
                String lastPeriod = getLastPeriod(outcome.getPeriodScores());

                // INVISIBLE keeps the status strip's space so the row does not shift. Live clock
                // and score are drawn only when an event clock exists, and only for the sport ids
                // listed below.
                if ("Ongoing".equals(outcome.getStatusName())) {
                    statusView.setVisibility(View.INVISIBLE);
                    noticeView.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);
                    if (outcome.getEventClock() != null) {

                        // For these sports the row shows the last period label, the time remaining
                        // in the period and the plain "home:away" score.
                        if ("sr:sport:2".equals(outcome.getSportId()) || "sr:sport:16".equals(outcome.getSportId()) ||
                                "sr:sport:4".equals(outcome.getSportId())) {

                            if (!TextUtils.isEmpty(lastPeriod)) {
                                periodScoreView.setVisibility(View.VISIBLE);
                                periodScoreView.setText(lastPeriod);
                            }

                            String clock;
                            // The clock is hidden when no remaining time is given, instead of
                            // showing an empty text.
                            if (!TextUtils.isEmpty(outcome.getEventClock().remainingTimeInPeriod)) {
                                clock = String.format("%s", outcome.getEventClock().remainingTimeInPeriod);

                                clockView.setVisibility(View.VISIBLE);
                                clockView.setText(clock);

                            } else {
                                clockView.setVisibility(View.GONE);
                            }

                            if (scoreView != null) {
                                scoreView.setVisibility(View.VISIBLE);
                                String homeScore = outcome.getHomeScore();
                                String awayScore = outcome.getAwayScore();
                                scoreView.setText(homeScore + ":" + awayScore);
                            }


                        } else if ("sr:sport:1".equals(outcome.getSportId()) || "sr:sport:6".equals(outcome.getSportId()) ||
                                "sr:sport:12".equals(outcome.getSportId())) {

                            // For these sports the clock reads period and minute with a blinking
                            // apostrophe, and it needs both a period label and a non-empty event
                            // time; otherwise the clock is hidden.
                            if (!CommonUtils.isNullOrEmpty(lastPeriod) && !TextUtils.isEmpty(outcome.getEventClock().eventTime)) {
                                if (outcome.getEventClock() != null && !CommonUtils.isNullOrEmpty(outcome.getEventClock().eventTime)) {

                                    // A digit's character code has the digit's parity, since '0'
                                    // is 48, so "45:12" ending in '2' gives flashMark true.
                                    String eventTime = outcome.getEventClock().eventTime;
                                    // The blink phase is this row's own: it follows the clock's last
                                    // digit, which the open bets timer moves on by one each tick.
                                    flashMark = eventTime.charAt(eventTime.length() - 1) % 2 == 0;
                                    // Only the part before the first colon is kept as minutes:
                                    // lastPeriod "P2" and eventTime "45:12" give "P2 45'".
                                    String[] split = eventTime.split(":");
                                    String minutes = split[0];
                                    String clock = (lastPeriod + " " + minutes + "'");

                                    SpannableStringBuilder spanText = new SpannableStringBuilder(clock);
                                    ForegroundColorSpan foregroundColorSpan = null;
                                    // Alternate the color of the minute mark on each tick so that it blinks
                                    if (flashMark) {
                                        // True uses the clock's own text color, so the apostrophe
                                        // looks normal on that tick.
                                        foregroundColorSpan = new ForegroundColorSpan(clockView.getCurrentTextColor());
                                    } else {
                                        foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0xff, 0xff, 0xff));
                                    }

                                    // Start is period length + minute length + 1, the apostrophe's
                                    // index: for "P2 45'" that is 2 + 2 + 1 = 5, and the span
                                    // covers 5 to 6, the apostrophe only.
                                    spanText.setSpan(foregroundColorSpan, lastPeriod.length() + minutes.length() + 1, lastPeriod.length() + minutes.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    clockView.setVisibility(View.VISIBLE);
                                    clockView.setText(spanText);
                                }
                            } else {
                                if (clockView != null) {
                                    clockView.setVisibility(View.GONE);
                                }
                            }

                            if (scoreView != null) {
                                scoreView.setVisibility(View.VISIBLE);
                                String homeScore = outcome.getHomeScore();
                                String awayScore = outcome.getAwayScore();
                                scoreView.setText(homeScore + ":" + awayScore);
                            }


                        } else if ("sr:sport:5".equals(outcome.getSportId())) {


                            // For sr:sport:5 the period label is shown with the two-part score
                            // from getScoreSummary.
                            if (!TextUtils.isEmpty(lastPeriod)) {
                                periodScoreView.setVisibility(View.VISIBLE);
                                periodScoreView.setText(lastPeriod);
                            }

                            if (scoreView != null) {
                                scoreView.setVisibility(View.VISIBLE);
                                scoreView.setText(getScoreSummary(outcome));
                            }


                        } else if ("sr:sport:23".equals(outcome.getSportId()) || "sr:sport:20".equals(outcome.getSportId()) ||
                                "sr:sport:22".equals(outcome.getSportId())) {

                            // For these sports the period label is shown with the two-part score
                            // from getScoreDetail.
                            if (!TextUtils.isEmpty(lastPeriod) && periodScoreView != null) {
                                periodScoreView.setVisibility(View.VISIBLE);
                                periodScoreView.setText(lastPeriod);
                            }

                            if (scoreView != null) {
                                scoreView.setVisibility(View.VISIBLE);
                                scoreView.setText(getScoreDetail(outcome));
                            }


                        } else if ("sr:sport:21".equals(outcome.getSportId())) {


                            // For sr:sport:21 only the plain "home:away" score is shown.
                            if (scoreView != null) {
                                scoreView.setVisibility(View.VISIBLE);
                                String homeScore = outcome.getHomeScore();
                                String awayScore = outcome.getAwayScore();
                                scoreView.setText(homeScore + ":" + awayScore);
                            }

                        }
                    }
                }
                // The status checks are separate ifs rather than else-if, so each compares the
                // same status name again; a status with none of these names leaves the status
                // views as they were.
                if ("Not Started".equals(outcome.getStatusName())) {
                    statusView.setVisibility(View.INVISIBLE);
                    // Unlike the live branch, scoreView is used here without a null check.
                    scoreView.setVisibility(View.GONE);

                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setText(   MyApp.appInstance.getResources().getString(R.string.not_started_soon));
                    detailsLayout.setTag(outcome);
                    statusTextView.setVisibility(View.GONE);
                    Date date = new Date(outcome.getScheduleTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
                    String formattedDate = String.format("%s", dateFormat.format(date));
                    clockView.setVisibility(View.VISIBLE);
                    clockView.setText(formattedDate);
                }
                // Settled results show the strip in the yellow color for Won and the red color for
                // Lost.
                if ("Won".equals(outcome.getStatusName())) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setBackgroundColor(context.getResources().getColor(R.color.my_yellow_color));
                }
                if ("Lost".equals(outcome.getStatusName())) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setBackgroundColor(context.getResources().getColor(R.color.my_red_color));
                }
                // Void reuses the notice line in place of a colored strip.
                if ("Void".equals(outcome.getStatusName())) {
                    statusView.setVisibility(View.INVISIBLE);
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setText("Void");
                }
                // The remaining statuses only show the status word itself in statusTextView.
                if ("Delayed".equals(outcome.getStatusName())) {
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("Delayed");
                }
                if ("Postponed".equals(outcome.getStatusName())) {
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("Postponed");
                }
                if ("Interrupted".equals(outcome.getStatusName())) {
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText ("Interrupted");
                }
                if ("Suspended".equals(outcome.getStatusName())) {
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText ("Suspended");
                }
                if ("Ended".equals(outcome.getStatusName())) {
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("Ended");
                }
                if ("Cancelled".equals(outcome.getStatusName())) {
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("Cancelled");
                }

            }

        } catch (Exception e) {
            // Any exception stops binding at that step, keeps the view changes already made, and
            // is passed to CommonUtils.logError.
            CommonUtils.logError(e,421);
        }
    }

}
