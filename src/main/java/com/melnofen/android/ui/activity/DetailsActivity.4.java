package com.melnofen.android.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DensityUtils;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.dialog.drawer.SideListDialog;
import java.util.ArrayList;

import static com.melnofen.android.uitls.CommonUtils.isNullOrEmpty;

/**
 * 赛事详情页
 */
public class DetailsActivity extends BaseActivityOptimization implements
		QuickBetWindow.DismissCallback, LoadListView.LoadMoreListener {

	private TextView errorText,
			firstSummaryText, emptyText,
			awayScoreText, homeTotalText,
			awayTotalText, headerStatusText;

	private RelativeLayout backTopLayout;

	/**赛事数据*/
	private MatchEvent matchInfo;
	/**分节比分布局*/
	private LinearLayout homePeriodContainer, awayPeriodContainer;

	private long lastUpdateTime;

	private TextView dateLabel;

	private SideListDialog dialog;

	private ShadowLinearLayout shadowLayout;

	ArrayList<RecommendItem> eventItems = new ArrayList<>();

	/**按赛事类型填充分节比分
	 * @param isChoose 为 true 时最后一节也计入胜局统计*/
	private void setPeriodScores(boolean isChoose) {
		// Header defaults from the match-level score, with 0 when empty. emptyText and
		// homeTotalText both get the home value, and awayScoreText and awayTotalText the away
		// value. Several branches below overwrite these, so this is the final value only for
		// branches that don't.
		emptyText.setText(!isNullOrEmpty(matchInfo.homeScore)?matchInfo.homeScore:"0");
		awayScoreText.setText(!isNullOrEmpty(matchInfo.awayScore)?matchInfo.awayScore:"0");
		homeTotalText.setText(!isNullOrEmpty(matchInfo.homeScore)?matchInfo.homeScore:"0");
		awayTotalText.setText(!isNullOrEmpty(matchInfo.awayScore)?matchInfo.awayScore:"0");

		// An empty periodScores skips every period row and visibility change; only the four header
		// texts above are updated.
		if (!isNullOrEmpty(this.matchInfo.periodScores)) {
			try {
				// Clears rows from an earlier call so repeated updates don't stack duplicates.
				// This only happens when periodScores is non-empty. With an empty value the
				// containers keep whatever rows they showed before.
				homePeriodContainer.removeAllViews();
				awayPeriodContainer.removeAllViews();
				// Building rows can throw g.a.b_2. The catch below then stops the rest of the
				// branch, and any rows, texts and visibility set before the throw stay as they
				// are.
				g.a.a_2 score = new g.a.a_2(this.matchInfo.periodScores);
				// Picks a layout by sportId. sr:sport:5 gets won-period tallies with game-score
				// headers. sr:sport:20 and sr:sport:23 fall to the last else. Every other id goes
				// through the chain below.
				if ("sr:sport:5".equals(this.matchInfo.sportId)) {

					dateLabel.setVisibility(View.VISIBLE);
					headerStatusText.setVisibility(View.VISIBLE);
					int homeSubTotal = 0,awaySubTotal = 0;

					for (int i = 0; i < score.j(); i++) {
						// Inflated with a null parent, so the root's layout attributes from the
						// XML are not applied. The container gives the row default params when it
						// is added.
						View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						// period takes precedence over periodDescription. The description is cut
						// at its first space, so "1st set" shows as "1st". If both are empty the
						// label is left unset.
						if (!isNullOrEmpty(score.n(i).optString("period"))) {
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
						} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
						((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
						// Only the last entry is drawn in orange on both scores and the indicator.
						// Placeholder rows hide the indicator and never get this colour.
						if (i == score.j() - 1) {
							((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						}

						// This is the won-period tally for the home container. With isChoose false
						// the last entry is skipped, so the entry still highlighted in orange does
						// not count. Ties go to away, because home needs a strictly higher score.
						// Example with entries 25-20, 18-25, 25-25 and 10-8: isChoose false gives
						// home 1, away 2; isChoose true gives home 2, away 2.
						if(!isChoose) {
							if(i != score.j()-1 ) {
								if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
									awaySubTotal++;
								} else {
									homeSubTotal++;
								}
							}
						} else {
							// With isChoose true every entry counts. The strict > here sends a tie
							// to away, matching the <= test in the other branch, so both settings
							// treat draws the same way.
							if (score.n(i).optInt("homeScore") > score.n(i).optInt("awayScore")) {
								homeSubTotal++;
							} else {
								awaySubTotal++;
							}
						}

						homePeriodContainer.addView(view);
					}
					// The home tally row. The away loop below counts the same entries by the same
					// rule, so both tally rows carry the same numbers.
					View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) view.findViewById(R.id.basketball_homescore)).setText(""+homeSubTotal);
					((TextView) view.findViewById(R.id.basketball_awayscore)).setText(""+awaySubTotal);
					// Index 0 puts the tally row above the entry rows even though it is built
					// after them. It has to be built after, because the counts only exist once the
					// loop has run.
					homePeriodContainer.addView(view, 0);

					int homeScore=0,awayScore = 0;
					for (int i = 0; i < score.j(); i++) {
						View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

						if (!isNullOrEmpty(score.n(i).optString("period"))) {
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
						} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
						((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
						if (i == score.j() - 1) {
							((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						}
						// Uses <= in both cases, so a tie adds to away. The counts therefore match
						// the home loop's for either isChoose value.
						if (isChoose) {
							if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
								awayScore++;
							} else {
								homeScore++;
							}
						} else {
							if(i != score.j()-1 ) {
								if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
									awayScore++;
								} else {
									homeScore++;
								}
							}
						}

						awayPeriodContainer.addView(view1);
					}
					View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) view1.findViewById(R.id.basketball_homescore)).setText(""+homeScore);
					((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(""+awayScore);
					// Index 0 keeps the away column's tally row on top, level with the home
					// column's.
					awayPeriodContainer.addView(view1, 0);

					// Runs only after both containers are filled. It replaces the match-level
					// header values set at the top with homeGameScore and awayGameScore for this
					// sportId. An empty value shows as 0.
					emptyText.setText(!isNullOrEmpty(matchInfo.homeGameScore) ? matchInfo.homeGameScore : "0");
					// The away headers switch to awayGameScore too, so both sides show the same
					// kind of value.
					awayScoreText.setText(!isNullOrEmpty(matchInfo.awayGameScore) ? matchInfo.awayGameScore : "0");
					homeTotalText.setText(!isNullOrEmpty(matchInfo.homeGameScore) ? matchInfo.homeGameScore : "0");
					awayTotalText.setText(!isNullOrEmpty(matchInfo.awayGameScore) ? matchInfo.awayGameScore : "0");
				} else if (!"sr:sport:20".equals(this.matchInfo.sportId) && !"sr:sport:23".equals(this.matchInfo.sportId)) {
					if ("sr:sport:2".equals(this.matchInfo.sportId)) {
						dateLabel.setVisibility(View.VISIBLE);
						headerStatusText.setVisibility(View.VISIBLE);

						// With totalPeriodNumber 2 there is no tally or first-half row, only entry
						// rows. Any other value takes the padded layout with a first-half row in
						// the else below.
						if(this.matchInfo.totalPeriodNumber == 2) {
							for (int i = 0 ; i < score.j(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.n(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
								} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
								if ( i == score.j() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}
								score.n(i).optInt("homeScore");
								score.n(i).optInt("awayScore");
								homePeriodContainer.addView(view);
							}
							// A single entry gets one second_half placeholder row, with the
							// indicator hidden and market_no_data for both scores, so the column
							// still shows two rows.
							if(score.j() == 1) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.second_half));
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(view);
							}

							for (int i = 0 ; i < score.j(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.n(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
								} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
								if ( i == score.j() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}
								score.n(i).optInt("homeScore");
								score.n(i).optInt("awayScore");
								awayPeriodContainer.addView(view);
							}
							// Same second_half placeholder as the home column, keeping both
							// columns at the same row count.
							if(score.j() == 1) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.second_half));
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(view);
							}
						}else {
							// For any totalPeriodNumber other than 2, the sr:sport:2 layout pads
							// to four rows and adds a gold first-half row built from entries 0 and
							// 1.
							int homeTotal = 0;
							int awayTotal = 0;
							for (int i = 0 ; i < score.j(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.n(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
								} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
								if ( i == score.j() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								// Only the first two entries feed the first-half row; later
								// entries are shown but not summed. Example: 20-18 and 22-25 give
								// 42-43. With a single entry the row shows that entry's score
								// alone.
								if ( i == 0 || i == 1) {
									homeTotal += score.n(i).optInt("homeScore");
									awayTotal += score.n(i).optInt("awayScore");
								}
								homePeriodContainer.addView(view);
							}

							// Pads the home column to four rows. One entry gets volleyball_set 2
							// to 4, two entries get 3 and 4, three entries get 4. Placeholder rows
							// hide the indicator and show market_no_data for both scores. Four or
							// more entries get no padding.
							if(score.j() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							// Two entries get placeholders for volleyball_set 3 and 4, bringing
							// the column to four rows before the first-half insert.
							if(score.j() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							// Three entries get one placeholder for volleyball_set 4, which still
							// leaves four rows.
							if(score.j() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}

							// 前两节合计
							View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view.findViewById(R.id.basketball_homescore)).setText(""+homeTotal);
							((TextView) view.findViewById(R.id.basketball_awayscore)).setText(""+awayTotal);
							// Inserts the first-half row at index 2, after the first two entries
							// and before any later or placeholder rows. Index 2 needs at least two
							// rows already in homePeriodContainer. The padding above brings one to
							// three entries up to four rows, and four or more entries supply them
							// directly. Example with score.j() of 2: the order becomes entry 0,
							// entry 1, first half, volleyball_set 3, volleyball_set 4.
							homePeriodContainer.addView(view, 2);
							int homeScore=0,awayScore = 0;
							for (int i = 0; i < score.j(); i++) {
								View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

								if (!isNullOrEmpty(score.n(i).optString("period"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
								} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
								((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
								if (i == score.j() - 1) {
									((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								if (i == 0 || i == 1) {
									homeScore += score.n(i).optInt("homeScore");
									awayScore += score.n(i).optInt("awayScore");
								}

								awayPeriodContainer.addView(view1);
							}

							// The away column gets the same padding as the home column, so both
							// columns have the same row count and the same index 2 position.
							if(score.j() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.j() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.j() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							// 前两节合计
							View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view1.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setText(""+homeScore);
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(""+awayScore);
							// Same index 2 rule as the home column. With one to three entries the
							// padding above guarantees the index is in range.
							awayPeriodContainer.addView(view1, 2);
						}
					} else if (!"sr:sport:16".equals(this.matchInfo.sportId) && !"sr:sport:4".equals(this.matchInfo.sportId)) {
						// 与外层条件相同，此处恒成立
						if (!"sr:sport:16".equals(this.matchInfo.sportId) && !"sr:sport:4".equals(this.matchInfo.sportId)) {
							// sportId sr:sport:22 builds rows and tallies like sr:sport:5. Its
							// header, though, is driven by the entries' own scores, ending on the
							// last one.
							if ("sr:sport:22".equals(this.matchInfo.sportId)) {
								dateLabel.setVisibility(View.VISIBLE);
								headerStatusText.setVisibility(View.VISIBLE);
								int total1 = 0;
								int total2= 0;

								for (int i = 0; i < score.j(); i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									if (!isNullOrEmpty(score.n(i).optString("period"))) {
										((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
									} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
										((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
									}
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
									if (i == score.j() - 1) {
										((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									}

									if(isChoose) {
										if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
											total2++;
										} else {
											total1++;
										}
									} else {
										if(i != score.j()-1 ) {
											if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										}
									}

									// These are overwritten on every pass. After the loop the
									// header texts hold the last entry's scores, not the
									// matchInfo.homeScore and awayScore set at the top. An empty
									// entry score shows as 0.
									emptyText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
									awayScoreText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
									homeTotalText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
									awayTotalText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
									homePeriodContainer.addView(view);
								}

								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
								((TextView) view.findViewById(R.id.basketball_homescore)).setText("" + total1);
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText("" + total2);
								// Placed first, as in the sr:sport:5 branch, after the loop has
								// produced the counts.
								homePeriodContainer.addView(view, 0);

								// Resets the counts before the away loop. That loop recounts the
								// same entries by the same rule, so both tally rows show the same
								// numbers.
								total1 = 0;
								total2 = 0;
								for (int i = 0; i < score.j(); i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

									if (!isNullOrEmpty(score.n(i).optString("period"))) {
										((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
									} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
										((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
									}
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
									if (i == score.j() - 1) {
										((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									}

									if(isChoose) {
										if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
											total2++;
										} else {
											total1++;
										}
									} else {
										if(i != score.j()-1 ) {
											if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										}
									}

									emptyText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
									awayScoreText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
									homeTotalText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
									awayTotalText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");

									awayPeriodContainer.addView(view1);
								}
								View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
								((TextView) view1.findViewById(R.id.basketball_homescore)).setText("" + total1);
								((TextView) view1.findViewById(R.id.basketball_awayscore)).setText("" + total2);
								// Mirrors the home tally row at index 0 so both columns line up.
								awayPeriodContainer.addView(view1, 0);

							} else if (!"sr:sport:12".equals(this.matchInfo.sportId) && !"sr:sport:1".equals(this.matchInfo.sportId) && !"sr:sport:6".equals(this.matchInfo.sportId)) {
								if ("sr:sport:21".equals(this.matchInfo.sportId)) {
									// sportId sr:sport:21 builds no period rows and only shows the
									// two header labels. The containers are set GONE here, and
									// nothing in this method sets them VISIBLE again. A later call
									// for another sportId adds rows to containers that stay
									// hidden.
									homePeriodContainer.setVisibility(View.GONE);
									awayPeriodContainer.setVisibility(View.GONE);

									dateLabel.setVisibility(View.VISIBLE);
									headerStatusText.setVisibility(View.VISIBLE);
								} else {
									dateLabel.setVisibility(View.VISIBLE);
									headerStatusText.setVisibility(View.VISIBLE);
									int total1 = 0;
									int total2 = 0;
									for (int i = 0; i < score.j(); i++) {
										View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
										if (!isNullOrEmpty(score.n(i).optString("period"))) {
											((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
										} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
											((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
										}
										((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
										((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
										if (i == score.j() - 1) {
											((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										}

										if (isChoose) {
											if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										} else {
											if(i != score.j()-1 ) {
												if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
													total2++;
												} else {
													total1++;
												}
											}
										}

										homePeriodContainer.addView(view);
									}
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText("" + total1);
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText("" + total2);
									// The tally row goes on top, after the home loop has finished
									// counting.
									homePeriodContainer.addView(view, 0);

									dateLabel.setVisibility(View.VISIBLE);
									headerStatusText.setVisibility(View.VISIBLE);
									// Reset so the away tally starts from zero; the same entries
									// give the same counts as the home column.
									total1 = 0;
									total2 = 0;
									for (int i = 0; i < score.j(); i++) {
										View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

										if (!isNullOrEmpty(score.n(i).optString("period"))) {
											((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
										} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
											((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
										}
										((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
										((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
										if (i == score.j() - 1) {
											((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
											((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
										}

										if (isChoose) {
											if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
												total2++;
											} else {
												total1++;
											}
										} else {
											if(i != score.j()-1 ) {
												if (score.n(i).optInt("homeScore") <= score.n(i).optInt("awayScore")) {
													total2++;
												} else {
													total1++;
												}
											}
										}

										awayPeriodContainer.addView(view1);
									}
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText("" + total1);
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText("" + total2);
									// Index 0 keeps the away column's tally row level with the
									// home column's.
									awayPeriodContainer.addView(view1, 0);
								}
							} else {
								// For sportId sr:sport:12, sr:sport:1 and sr:sport:6 the period
								// rows are hidden. The only summary left is firstSummaryText and
								// errorText below. As with sr:sport:21, this method never makes
								// the containers visible again.
								homePeriodContainer.setVisibility(View.GONE);
								awayPeriodContainer.setVisibility(View.GONE);

								// Stoppage time is added only for sportId sr:sport:1. Because of
								// the && order, eventClock is read only when that id matches. An
								// empty stoppageTimeAnnounced leaves dateLabel unchanged.
								if("sr:sport:1".equals(this.matchInfo.sportId) && !isNullOrEmpty(matchInfo.eventClock.stoppageTimeAnnounced)) { //设置补时
									// Formats onto whatever dateLabel shows at this moment, so the
									// clock text must already be set before this runs.
									String stoppage = dateLabel.getText().toString();
									// Keeps only the part before the first colon, so 5:00 becomes
									// 5. A value with no colon is used as it is.
									String add = matchInfo.eventClock.stoppageTimeAnnounced.contains(":")?matchInfo.eventClock.stoppageTimeAnnounced.split(":")[0]:matchInfo.eventClock.stoppageTimeAnnounced;
									dateLabel.setText(String.format(MyApp.appInstance.getResources().getString(R.string.topsport_event_stoppage),stoppage,add));

								}
								dateLabel.setVisibility(View.VISIBLE);
								headerStatusText.setVisibility(View.VISIBLE);
								// A single entry hides both first-period summaries. Otherwise both
								// show firstSummary filled with entry 0's home and away scores.
								// The loop acts only at index 0.
								if(score.j() == 1) {
									firstSummaryText.setVisibility(View.GONE);
									errorText.setVisibility(View.GONE);
								} else {
									firstSummaryText.setVisibility(View.VISIBLE);
									errorText.setVisibility(View.VISIBLE);
									for (int i = 0 ; i < score.j(); i++) {
										if (i == 0) {
											this.firstSummaryText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.n(i).optString("homeScore"), score.n(i).optString("awayScore")));
											this.errorText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.n(i).optString("homeScore"), score.n(i).optString("awayScore")));
										}
									}
								}

								// A single entry keeps both summaries hidden; otherwise they show
								// entry 0's score again.
								if(score.j() == 1) {
									firstSummaryText.setVisibility(View.GONE);
									errorText.setVisibility(View.GONE);
								} else {
									firstSummaryText.setVisibility(View.VISIBLE);
									errorText.setVisibility(View.VISIBLE);
									for (int i = 0; i < score.j(); i++) {
										if (i == 0) {
											this.firstSummaryText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.n(i).optString("homeScore"), score.n(i).optString("awayScore")));
											this.errorText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.firstSummary), score.n(i).optString("homeScore"), score.n(i).optString("awayScore")));
										}
									}
								}
							}
						} else {
							dateLabel.setVisibility(View.VISIBLE);
							headerStatusText.setVisibility(View.VISIBLE);
							int homeTotal = 0;
							int awayTotal = 0;
							for (int i = 0 ; i < score.j(); i++) {
								View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								if (!isNullOrEmpty(score.n(i).optString("period"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
								} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
								((TextView) view.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
								if ( i == score.j() - 1) {
									((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								if ( i == 0 || i == 1) {
									homeTotal += score.n(i).optInt("homeScore");
									awayTotal += score.n(i).optInt("awayScore");
								}
								homePeriodContainer.addView(view);
							}

							// The same padding as the sr:sport:2 branch: one to three entries are
							// filled up to four rows with volleyball_set placeholders numbered
							// from the first missing position.
							if(score.j() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							if(score.j() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}
							if(score.j() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									homePeriodContainer.addView(view);
								}
							}

							// 前两节合计
							View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view.findViewById(R.id.basketball_homescore)).setText(""+homeTotal);
							((TextView) view.findViewById(R.id.basketball_awayscore)).setText(""+awayTotal);
							// Index 2 follows the same rule as in the sr:sport:2 padded branch:
							// after entries 0 and 1, before later or placeholder rows.
							homePeriodContainer.addView(view, 2);
							int homeScore=0,awayScore = 0;
							for (int i = 0; i < score.j(); i++) {
								View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);

								if (!isNullOrEmpty(score.n(i).optString("period"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
								} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
								}
								((TextView) view1.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
								((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
								if (i == score.j() - 1) {
									((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								}

								if (i == 0 || i == 1) {
									homeScore += score.n(i).optInt("homeScore");
									awayScore += score.n(i).optInt("awayScore");
								}

								awayPeriodContainer.addView(view1);
							}

							if(score.j() == 1) {
								for(int i = 0 ; i < 3; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+2)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.j() == 2) {
								for(int i = 0 ; i < 2; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+3)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							if(score.j() == 3) {
								for(int i = 0 ; i < 1; i++) {
									View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
									((TextView) view1.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
									((TextView) view1.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.volleyball_set),String.valueOf(i+4)));
									((TextView) view1.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
									awayPeriodContainer.addView(view1);
								}
							}
							// 前两节合计
							View view1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							((TextView) view1.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
							((TextView) view1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
							((TextView) view1.findViewById(R.id.basketball_homescore)).setText(""+homeScore);
							((TextView) view1.findViewById(R.id.basketball_awayscore)).setText(""+awayScore);
							// Mirrors the home column's first-half insert, so both columns keep
							// matching row positions.
							awayPeriodContainer.addView(view1, 2);
						}
					} else {
						dateLabel.setVisibility(View.VISIBLE);
						headerStatusText.setVisibility(View.VISIBLE);

						int homeTotalScore = 0;
						int awayTotalScore = 0;
						for (int i = 0 ; i < score.j(); i++) {
							View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							if (!isNullOrEmpty(score.n(i).optString("period"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
							} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
							}
							((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
							if ( i == score.j() - 1) {
								((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							}

							if (i == 0 || i == 1) {
								homeTotalScore += score.n(i).optInt("homeScore");
								awayTotalScore += score.n(i).optInt("awayScore");
							}
							homePeriodContainer.addView(layout);
						}

						if(score.j() == 1) {
							for(int i = 0 ; i < 3; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								// With one entry the three placeholder labels come from fixed
								// string resources, not from a formatted number as in the other
								// padded branches.
								if(i == 0) {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit1);
								} else if (i == 1){
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit2);
								} else {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit3);
								}
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(layout);
							}
						}
						// Two entries get period_ordinal placeholders for 3rd and 4th, so the
						// column still reaches four rows before the first-half insert.
						if(score.j() == 2) {
							for(int i = 0 ; i < 2; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal), i == 0 ? "3rd" : "4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(layout);
							}
						}
						if(score.j() == 3) {
							for(int i = 0 ; i < 1; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal),"4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								homePeriodContainer.addView(layout);
							}
						}

						// 前两节合计
						View homeTotalLayout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						((TextView) homeTotalLayout.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
						((TextView) homeTotalLayout.findViewById(R.id.basketball_homescore)).setText("" + homeTotalScore);
						((TextView) homeTotalLayout.findViewById(R.id.basketball_awayscore)).setText("" + awayTotalScore);
						// Same index 2 rule as in the other padded branches. Padding keeps at
						// least four rows for one to three entries, so the first-half row lands
						// after entries 0 and 1.
						homePeriodContainer.addView(homeTotalLayout, 2);

						// Reset so the away column's first-half row is summed again from entries 0
						// and 1. The result matches the home column.
						homeTotalScore = 0;
						awayTotalScore = 0;

						for (int i = 0 ; i < score.j(); i++) {
							View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
							if (!isNullOrEmpty(score.n(i).optString("period"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
							} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
							}
							((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
							if ( i == score.j() - 1) {
								((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							}

							if (i == 0 || i == 1) {
								homeTotalScore += score.n(i).optInt("homeScore");
								awayTotalScore += score.n(i).optInt("awayScore");
							}
							awayPeriodContainer.addView(layout);
						}
						// The same fixed-label padding as the home column, keeping both columns
						// the same length.
						if(score.j() == 1) {
							for(int i = 0 ; i < 3; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								if(i == 0) {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit1);
								} else if (i == 1){
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit2);
								} else {
									((TextView) layout.findViewById(R.id.basketball_score_period)).setText(R.string.volleyball_sit3);
								}
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(layout);
							}
						}
						if(score.j() == 2) {
							for(int i = 0 ; i < 2; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal), i == 0 ? "3rd" : "4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(layout);
							}
						}
						if(score.j() == 3) {
							for(int i = 0 ; i < 1; i++) {
								View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
								((TextView) layout.findViewById(R.id.basketball_score_indicator)).setVisibility(View.INVISIBLE);
								((TextView) layout.findViewById(R.id.basketball_score_period)).setText(String.format(MyApp.appInstance.getResources().getString(R.string.period_ordinal),"4th"));
								((TextView) layout.findViewById(R.id.basketball_homescore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(MyApp.appInstance.getResources().getString(R.string.market_no_data));
								awayPeriodContainer.addView(layout);
							}
						}

						// 前两节合计
						View awayTotalLayout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						((TextView) awayTotalLayout.findViewById(R.id.basketball_score_period)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_homescore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_awayscore)).setTextColor(this.getResources().getColor(R.color.gold));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.firstHalfScore));
						((TextView) awayTotalLayout.findViewById(R.id.basketball_homescore)).setText("" + homeTotalScore);
						((TextView) awayTotalLayout.findViewById(R.id.basketball_awayscore)).setText("" + awayTotalScore);
						// Same index 2 insertion as the home column; both columns keep the same
						// row order.
						awayPeriodContainer.addView(awayTotalLayout, 2);
					}
				} else {
					dateLabel.setVisibility(View.VISIBLE);
					headerStatusText.setVisibility(View.VISIBLE);
					// Each entry row here gets the 41 dp icon width before its labels are filled,
					// so every row in this branch has the same width.
					for (int i = 0 ; i < score.j(); i++) {
						View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						LinearLayout iconScoreLayout = (LinearLayout) layout.findViewById(R.id.icon_score_layout);
						ViewGroup.LayoutParams lp = iconScoreLayout.getLayoutParams();
						// Only sportId sr:sport:20 and sr:sport:23 reach this branch, and only
						// here is icon_score_layout widened to 41 dp. Every row in these
						// containers, including both total rows, gets the same width.
						lp.width =  DensityUtils.dpToPx(DetailsActivity.this, 41.0F);
						iconScoreLayout.setLayoutParams(lp);

						if (!isNullOrEmpty(score.n(i).optString("period"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
						} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
						((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
						if (i == score.j() - 1) {
							((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						} else {
							score.n(i).optInt("homeScore");
							score.n(i).optInt("awayScore");
						}

						// Overwritten on every pass, so the header ends on the last entry's
						// scores. This replaces the matchInfo.homeScore and awayScore values
						// written at the top.
						emptyText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
						awayScoreText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
						homeTotalText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
						awayTotalText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
						homePeriodContainer.addView(layout);
					}

					// The total row in this branch shows matchInfo.homeScore and awayScore as they
					// are, without the 0 fallback used for the header texts. Index 0 places it
					// above the entry rows.
					View layout1 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					LinearLayout iconScoreLayout1 = (LinearLayout) layout1.findViewById(R.id.icon_score_layout);
					ViewGroup.LayoutParams lp = iconScoreLayout1.getLayoutParams();
					lp.width =  DensityUtils.dpToPx(DetailsActivity.this, 41.0F);
					iconScoreLayout1.setLayoutParams(lp);
					((TextView) layout1.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) layout1.findViewById(R.id.basketball_homescore)).setText(matchInfo.homeScore);
					((TextView) layout1.findViewById(R.id.basketball_awayscore)).setText(matchInfo.awayScore);
					// Index 0 keeps the total row above the entry rows, matching the away column
					// below.
					homePeriodContainer.addView(layout1, 0);

					for (int i =0 ; i < score.j(); i++) {
						View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
						LinearLayout iconScoreLayout = (LinearLayout) layout.findViewById(R.id.icon_score_layout);
						ViewGroup.LayoutParams lp1 = iconScoreLayout.getLayoutParams();
						lp1.width =  DensityUtils.dpToPx(DetailsActivity.this, 41.0F);
						iconScoreLayout.setLayoutParams(lp1);

						if (!isNullOrEmpty(score.n(i).optString("period"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("period"));
						} else if (!isNullOrEmpty(score.n(i).optString("periodDescription"))) {
							((TextView) layout.findViewById(R.id.basketball_score_period)).setText(score.n(i).optString("periodDescription").split(" ")[0]);
						}
						((TextView) layout.findViewById(R.id.basketball_homescore)).setText(score.n(i).optString("homeScore"));
						((TextView) layout.findViewById(R.id.basketball_awayscore)).setText(score.n(i).optString("awayScore"));
						if ( i == score.j() - 1) {
							((TextView) layout.findViewById(R.id.basketball_homescore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_awayscore)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
							((TextView) layout.findViewById(R.id.basketball_score_indicator)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.orange));
						} else {
							score.n(i).optInt("homeScore");
							score.n(i).optInt("awayScore");
						}

						// Writes the same values as the home loop, so the header result does not
						// change here.
						emptyText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
						awayScoreText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
						homeTotalText.setText(!isNullOrEmpty(score.n(i).optString("homeScore")) ? score.n(i).optString("homeScore") : "0");
						awayTotalText.setText(!isNullOrEmpty(score.n(i).optString("awayScore")) ? score.n(i).optString("awayScore") : "0");
						awayPeriodContainer.addView(layout);
					}
					// The away total row gets the same 41 dp width as every other row in this
					// branch.
					View layout2 = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.item_basketball_score, null);
					LinearLayout iconScoreLayout2 = (LinearLayout) layout2.findViewById(R.id.icon_score_layout);
					ViewGroup.LayoutParams lp2 = iconScoreLayout2.getLayoutParams();
					lp2.width =  DensityUtils.dpToPx(DetailsActivity.this, 41.0F);
					iconScoreLayout2.setLayoutParams(lp2);
					((TextView) layout2.findViewById(R.id.basketball_score_period)).setText(MyApp.appInstance.getResources().getString(R.string.totalScore));
					((TextView) layout2.findViewById(R.id.basketball_homescore)).setText(matchInfo.homeScore);
					((TextView) layout2.findViewById(R.id.basketball_awayscore)).setText(matchInfo.awayScore);
					// The away total row is placed on top, level with the home column's, with the
					// same unchecked matchInfo scores.
					awayPeriodContainer.addView(layout2, 0);
				}
			} catch (g.a.b_2 e) {
				// Logs and leaves the method. Partly built containers are not cleared, so a throw
				// in the away loop leaves the home column complete and the away column short.
				CommonUtils.logError(e, 238);
			}
		}
	}
}
