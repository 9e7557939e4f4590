/*
 * Shows one betting market as a collapsible card: a header with the name, favorite star, info icon
 * and best-odds badge, above a grid of outcome cells. The owner calls setData to supply the match,
 * parent market and market, then bindMarket to rebuild the grid; the header toggle, the info icon
 * and both click listeners read those fields, so setData must come first. A market without a table
 * layout becomes a flat grid of two or three columns, while a table market becomes a row-by-column
 * matrix with header cells. Tapping an active cell adds or removes its bet through BetSlipManager
 * and refreshes the host DetailsActivity.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.SportsConstants;
import com.melnofen.android.anim.SlidebarAnimListener;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.ui.activity.BaseActivityOptimization;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.StateHolder;
import com.melnofen.android.widget.dialog.MessageDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Inflates R.layout.item_market into itself, so this LinearLayout is the card's root and every
 * view field points inside that inflated tree.
 */
public class MarketView extends LinearLayout {

	static int[] marketIds = new int[] { 13, 20, 24, 28, 32, 34, 49, 51, 54,
			57, 70, 77, 92, 97, 144, 148, 157, 171, 181, 858, 859, 865, 879 };

	private RelativeLayout headerLayout;

	private RelativeLayout starLayout;

	private TextView bestOddsText;

	private ImageView favoriteIcon;

	private ImageView arrowIcon;

	private TextView nameText;

	private ImageView infoIcon;

	private View divider;

	private RelativeLayout slideBarLayout;

	private GridLayout outcomeGrid;

	private Market market;

	/**
	 * Source of the header name for table markets whose type is not 4, and of the description
	 * shown by the info icon.
	 */
	private Market parentMarket;

	/**
	 * Supplies the team names for text substitution, the active flag that gates every outcome
	 * cell, and the sport and match ids recorded when a bet is added.
	 */
	private MatchEvent match;

	/**
	 * Only 1 is tested; any other value is treated as prematch when choosing analytics event
	 * names.
	 */
	private int viewMode = 1;// =1 live,=2 prematch

	/**
	 * Built on first use by showInfoDialog and reused afterwards; the limit dialog below follows
	 * the same pattern.
	 */
	private MessageDialog2 infoDialog;

	private MessageDialog2 limitDialog;

	private String[] alternateMarketIds = { "90", "138", "152", "18", "14",
			"65", "166", "177", "139", "165", "176", "88", "68", "19", "91",
			"92", "20", "223", "225", "227", "238" };
	
	/**
	 * Set by setData and applied only at the end of bindMarket.
	 */
	private boolean showFlag = false;

	private TextView flagText;
	
	/**
	 * Closes only the info dialog; the limit dialog gets its own listener.
	 */
	private OnClickListener dismissListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			infoDialog.dismiss();
		}
	};

	/**
	 * The context is cast to Activity here and to DetailsActivity in the click handlers, so the
	 * view must be created from a DetailsActivity. Views are inflated now, but nothing is bound
	 * until setData and bindMarket run.
	 */
	public MarketView(Context context, int viewMode) {
		super(context);
		this.viewMode = viewMode;
		activity = (Activity) context;
		initViews();
	}

	/**
	 * Swaps the match's home and away team names for the literal words "home" and "away". Any
	 * exception, such as a null name or a null match, is swallowed and the empty string is
	 * returned, so a cell may end up with blank text rather than a crash.
	 */
	private String replaceTeamNames(String name) {
		String outCome = "";
		try {
			outCome = name.replace(match.homeTeamName, "home").replace(
					match.awayTeamName, "away");
		} catch (Exception e) {
		}
		return outCome;
	}

	/**
	 * Returns 2 (table layout) only when the market carries a table whose iMarketType is above 0;
	 * a missing table or a type of 0 or less gives 1 (flat grid).
	 */
	private int getLayoutType(Market market) {
		int layoutType = 1;
		Market.MarketTable marketTable=market.m_marketForMarkeTabletView;
		
		if (marketTable!=null && marketTable.iMarketType>0) {
			layoutType=2;
        }

		return layoutType;
	}

	/**
	 * Wires the listeners once; they read the market fields at click time, so a later setData
	 * takes effect without rewiring.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_market, this);
		headerLayout = findViewById(R.id.rl_market_header);
		slideBarLayout = findViewById(R.id.rl_market_header_slide);
		bestOddsText = findViewById(R.id.best_odds);
		nameText = findViewById(R.id.txt_market_name);
		favoriteIcon = findViewById(R.id.icon_star);
		starLayout = findViewById(R.id.rl_star);
		arrowIcon = findViewById(R.id.arrow);
		infoIcon = findViewById(R.id.icon_info);
		divider = findViewById(R.id.divider);
		flagText = findViewById(R.id.txt_flag);
		starLayout.setOnClickListener(starClickListener);

		outcomeGrid = findViewById(R.id.gl_outcome);
		headerLayout
				.setBackground(getResources().getDrawable(R.drawable.bg_item_market));
		slideBarLayout
				.setBackground(getResources().getDrawable(R.drawable.bg_item_market));
		headerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the grid between shown and gone, then matches the arrow and divider to the
				// new state.
				outcomeGrid.setVisibility(outcomeGrid.getVisibility() == View.GONE ? View.VISIBLE
						: View.GONE);
				if (outcomeGrid.getVisibility() == View.GONE) {
					// isUp true means collapsed; it is stored on the market so the next bindMarket
					// restores the same state.
					market.isUp = true;
					divider.setVisibility(View.VISIBLE);
					arrowIcon.setBackground(getResources().getDrawable(
							R.mipmap.live_marketarrow_up));
				} else {
					market.isUp = false;
					divider.setVisibility(View.GONE);
					arrowIcon.setBackground(getResources().getDrawable(
							R.mipmap.live_marketarrow_down));
				}
			}
		});
		favoriteIcon
				.setBackground(getResources().getDrawable(R.drawable.selector_star));
		nameText.setTextColor(getResources().getColor(R.color.color_white));
		infoIcon.setBackground(getResources().getDrawable(R.mipmap.market_info));
		arrowIcon.setBackground(getResources().getDrawable(R.mipmap.live_marketarrow_down));
		divider.setBackgroundColor(getResources().getColor(R.color.color_blueL));
		
		infoIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses parentMarket, not market, so the description comes from the parent even for
				// a table sub-market.
				showInfoDialog(parentMarket.desc);
			}
		});
	}

	/**
	 * Lets the host activity flip the market's favorite flag, then logs a live or prematch event
	 * depending on viewMode.
	 */
	private View.OnClickListener starClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DetailsActivity detailsActivity = (DetailsActivity) activity;
			detailsActivity.toggleFavorite(market);
			if (viewMode == 1) {
				detailsActivity.clickEvent("LiveDetails_Star");
			} else {
				detailsActivity.clickEvent("PreDetails_Star");
			}
		}
	};
	private Activity activity;

	/**
	 * Sizes header-style cells: the margin grows by 5 dp per extra cell plus 20 dp, the remainder
	 * is split evenly, and 15 dp more is taken off. For cellCount 3 the width is (display width −
	 * 30 dp) / 3 − 15 dp, so these cells are narrower than the ones added by addGridCell.
	 */
	private void addCellView(View view, int cellCount, int column) {
		GridLayout.Spec width = GridLayout.spec(
				GridLayout.UNDEFINED, GridLayout.FILL, 1f);// Cell
		// 的列数
		GridLayout.Spec height = GridLayout.spec(
				GridLayout.UNDEFINED, GridLayout.FILL, 1f);// Cell
		// 的行数
		GridLayout.LayoutParams params = new GridLayout.LayoutParams(height,
				width);
		int margin = CommonUtils.dpToPx(activity, (cellCount - 1) * 5 + 20);
		int w = (activity.getWindowManager().getDefaultDisplay().getWidth()
				- margin)
				/ cellCount
				- CommonUtils.dpToPx(activity, 15);
		params.width = w;
		params.setGravity(Gravity.FILL);
		outcomeGrid.addView(view, params);
	}

	/**
	 * Same split as addCellView without the extra 15 dp; for 3 columns each cell gets (display
	 * width − 30 dp) / 3 pixels.
	 */
	private void addGridCell(View view, int column) {
		GridLayout.Spec width = GridLayout.spec(
				GridLayout.UNDEFINED, GridLayout.FILL, 1f);// Cell
		// 的列数
		GridLayout.Spec height = GridLayout.spec(
				GridLayout.UNDEFINED, GridLayout.FILL, 1f);// Cell
		// 的行数
		GridLayout.LayoutParams params = new GridLayout.LayoutParams(height,
				width);
		int margin = CommonUtils.dpToPx(activity, (column - 1) * 5 + 20);
		int w = (activity.getWindowManager().getDefaultDisplay().getWidth()
				- margin)
				/ column;
		params.width = w;
		params.setGravity(Gravity.FILL);
		outcomeGrid.addView(view, params);
	}

	/**
	 * Fades the slide bar from transparent to opaque over 500 ms; a repeat count of 1 plays the
	 * fade twice. The layout, activity, mode and market are handed to SlidebarAnimListener.
	 */
	private void fadeIn(final RelativeLayout relativeLayout) {
		final AnimationSet alphaAnimation = new AnimationSet(false);

		Animation alpha = new AlphaAnimation(0f, 1.0f);
		alpha.setDuration(500);

		alpha.setRepeatMode(-1);
		alpha.setRepeatCount(1);
		alphaAnimation.addAnimation(alpha);
		alphaAnimation.setAnimationListener(new SlidebarAnimListener(relativeLayout, activity, viewMode, market));
		// Drops any fade left from an earlier bind before the new one starts.
		relativeLayout.clearAnimation();
		relativeLayout.setAnimation(alphaAnimation);
		alphaAnimation.reset();
		alphaAnimation.start();
	}

	/**
	 * The analytics event is logged before the emptiness check, so tapping the icon is recorded
	 * even when no dialog appears.
	 */
	private void showInfoDialog(String description) {
		BaseActivityOptimization activity = (DetailsActivity) this.activity;
		if (viewMode == 1) {
			activity.clickEvent("LiveDetails_MarketInfo");
		} else {
			activity.clickEvent("PreDetails_MarketInfo");
		}
		if (TextUtils.isEmpty(description))
			return;
		if (infoDialog == null) {
			infoDialog = new MessageDialog2(getContext(), dismissListener);
			infoDialog.rightButton.setVisibility(View.GONE);
			infoDialog.setLeftButtonText("OK");
			infoDialog.titleText.setGravity(Gravity.LEFT);
			infoDialog.leftButton.setBackgroundColor(Color.WHITE);
			infoDialog.leftButton.setTextColor(getResources().getColor(
					R.color.color_blueL));
			String text = getResources().getString(R.string.market_info);
			infoDialog.setTitleText(text);
		}
		// Runs on every call, so the dialog always shows the latest description.
		infoDialog.setTitleText(description);
		infoDialog.show();
	}

	/**
	 * Only stores references; nothing is drawn until bindMarket is called.
	 */
	public void setData(MatchEvent match, Market parentMarket, Market market,boolean showFlag) {
		this.match = match;
		this.parentMarket = parentMarket;
		this.market = market;
		this.showFlag = showFlag;
	}

	/**
	 * Shown when the slip is full. The message embeds SportsConstants.maxItems as read when the
	 * dialog is first built.
	 */
	public void showLimitDialog() {
		if (limitDialog == null) {
			limitDialog = new MessageDialog2(activity, new OnClickListener() {
				@Override
				public void onClick(View v) {
					limitDialog.dismiss();
				}
			});
			limitDialog.rightButton.setVisibility(View.GONE);
			limitDialog.setLeftButtonText("OK");
			limitDialog.titleText.setGravity(Gravity.LEFT);
			limitDialog.leftButton.setBackgroundColor(Color.WHITE);
			limitDialog.leftButton.setTextColor(getResources().getColor(
					R.color.color_white));
			String text = String.format(getResources()
					.getString(R.string.bet_limitBet), "" + SportsConstants.maxItems);
			limitDialog.setTitleText(text);
		}
		limitDialog.show();
	}

	/**
	 * Rebuilds the whole card from the current market: header state first, then either the flat
	 * outcome grid or the table matrix, then the flag. moreAvailableData is sorted in place on
	 * each active flat cell, so the caller's array order changes.
	 */
	public void bindMarket(MatchUpdater matchUpdater, String[] moreAvailableData) {
		nameText.setText(market.name);
		favoriteIcon.setSelected(market.favorite);
		// Clears the cells of the previous bind so a rebind does not append to them.
		outcomeGrid.removeAllViews();
		if (market.bestOdds) {
			bestOddsText.setVisibility(View.VISIBLE);
		} else {
			bestOddsText.setVisibility(View.GONE);
		}

		if (market.isMarketSlidebarOpenItem) {
			slideBarLayout.setVisibility(View.VISIBLE);
			fadeIn(slideBarLayout);

		} else {
			slideBarLayout.setVisibility(View.GONE);
		}
		// Reapplies the collapsed or expanded state last toggled by the header.
		if (market.isUp) {
			outcomeGrid.setVisibility(View.GONE);
			arrowIcon.setBackground(getResources().getDrawable(
					R.mipmap.live_marketarrow_up));
			divider.setVisibility(View.VISIBLE);
		} else {
			arrowIcon
					.setBackground(getResources().getDrawable(
							R.mipmap.live_marketarrow_down));
			outcomeGrid.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
		}
		int type = getLayoutType(market);
		int tableMarketType=0;
		if (market.m_marketForMarkeTabletView != null) {
			tableMarketType=market.m_marketForMarkeTabletView.iMarketType;
		}
		// Table markets other than type 4 show the parent's name instead of the market's own name.
		if (type == 2 && tableMarketType != 4) {
			// 父名称
			nameText.setText(parentMarket.name);
		}
		
		
		if (type == 1) {
			// 单名称
			int count = market.outcomes.size();
			int mColumCount = 2;
			// One to three outcomes fill a single row of three columns; exactly four use a 2x2
			// grid, so mColumCount stays 2 and cells take half the width.
			if (count <= 3) {
				outcomeGrid.setRowCount(1);
				outcomeGrid.setColumnCount(3);
				mColumCount = 3;
			} else if (count == 4) {
				outcomeGrid.setRowCount(2);
				outcomeGrid.setColumnCount(2);
			} else {
				// For seven outcomes this gives 7 / 3 + 1 = 3 rows of three columns.
				outcomeGrid.setRowCount(count / 3 + 1);
				outcomeGrid.setColumnCount(3);
				mColumCount = 3;
			}
			for (int i = 0; i < count; i++) {
				View cellView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_outcome_cell, null);
				String text = replaceTeamNames(market.outcomes.get(i).desc);
				TextView cellName = (TextView) cellView
						.findViewById(R.id.txt_cell_name);
				TextView cellOdds = (TextView) cellView
						.findViewById(R.id.txt_cell_odds);
				View mask = cellView.findViewById(R.id.mask);
				View mImg_status = cellView.findViewById(R.id.img_status);
				RelativeLayout cellLayout = cellView
						.findViewById(R.id.rl_container);
				cellLayout
						.setBackground(getResources()
								.getDrawable(R.drawable.bg_item_market_outcome));
				cellName.setTextColor(getResources().getColorStateList(
						R.color.color_text_betselect));
				cellOdds.setTextColor(getResources().getColorStateList(
						R.color.color_text_betselect));
				mask.setBackground(getResources().getDrawable(
						R.mipmap.bg_outcome_mask));
				// Any text containing "or" counts as multi-line without being changed. Otherwise a
				// newline is inserted before each "(", so "A (B)" becomes "A\n(B)"; failing that,
				// ", " becomes ", \n". A bare comma only marks the cell without changing the text.
				boolean newLine = text.contains("or ") || text.contains("or");
				boolean changeLine = false;
				if (newLine) {
					changeLine = true;
				} else {
					if (text.contains("(")) {
						changeLine = true;
						text = text.replace("(", "\n(");
					} else {
						if (text.contains(", ") || text.contains(",")) {
							changeLine = true;
							text = text.replace(", ", ", \n");
						}
					}
				}
				// Both the outcome and the whole match must be active; otherwise the cell is
				// masked and gets no click listener.
				if (market.outcomes.get(i).active == true && match.active) {

					String marketName = nameText.getText().toString();
					// Binary search needs the sorted array, and the market name is lowercased, so
					// entries are expected in lowercase.
					Arrays.sort(moreAvailableData);
					if (Arrays.binarySearch(moreAvailableData,
							marketName.toLowerCase()) >= 0
							&& (!CommonUtils.isNullOrEmpty(marketName))) {
						// Looks up a display name by the edited text; if several entries match,
						// the last one wins, and with no match the raw text is kept.
						BetOutcome[] betOutcomes = BetOutcome.values();
						boolean hasOutcome = false;
						for (BetOutcome betOutcome : betOutcomes) {
							if (betOutcome.getMarketNameKey().equals(text)) {
								cellName.setText(betOutcome.getMarketNameValue());
								hasOutcome = true;
							}
						}
						if (!hasOutcome) {
							cellName.setText(text);
						}
					} else {
						cellName.setText(text);
					}
					// Multi-line names longer than 3 characters get a 54 dp cell, or 64 dp when
					// over 20 characters.
					if (changeLine) {
						String name = cellName.getText().toString();
						if (name.length() > 3) {
							ViewGroup.LayoutParams layoutParams = cellLayout.getLayoutParams();
							int personalHeight = 54;
							if(name.length()>20){
								personalHeight = 64;
							}
							layoutParams.height = (int) CommonUtils.dpToPx(activity, personalHeight);
							cellLayout.setLayoutParams(layoutParams);
						}
					}

					// Odds are formatted by CommonUtils.formatPrice; a cell already in the bet
					// slip is then drawn as selected.
					cellOdds.setText(CommonUtils.formatPrice(market.outcomes
							.get(i).odds));
					// bet selection
					if (BetSlipManager.containsBet(market.outcomes.get(i).betId)) {
						cellLayout.setSelected(true);
						cellName.setSelected(true);
						cellOdds.setSelected(true);
					}
					 // A state of -1 shows no arrow; 0 shows the down arrow and any other value
					 // the up arrow, using the white variants when the cell is selected.
					 if (matchUpdater.getOddsChangeState(market.outcomes.get(i).betId) != -1) {
						if (cellLayout.isSelected()) {
							if ( matchUpdater.getOddsChangeState(market.outcomes
									.get(i).betId) == 0) {

								mImg_status.setBackground(activity.getResources()
										.getDrawable(R.drawable.icon_down_white));

							} else if ( matchUpdater.getOddsChangeState(market.outcomes
									.get(i).betId) != -1) {
								mImg_status.setBackground(mImg_status
										.getResources().getDrawable(
												R.drawable.icon_up_white));
							}
						} else {

							if ( matchUpdater.getOddsChangeState(market.outcomes
									.get(i).betId) == 0) {
								mImg_status.setBackground(activity.getResources()
										.getDrawable(R.drawable.icon_down));

							} else if ( matchUpdater.getOddsChangeState(market.outcomes
									.get(i).betId) != -1) {
								mImg_status.setBackground(mImg_status
										.getResources().getDrawable(
												R.drawable.icon_up));

							}
						}

						mImg_status.setVisibility(View.VISIBLE);
					}

					// betClickListener reads these tags to find the name and odds views and the
					// bet id.
					cellLayout.setTag(R.id.tag_cell_name, cellName);
					cellLayout.setTag(R.id.tag_cell_odds, cellOdds);
					cellLayout.setTag(R.id.tag_bet, market.outcomes.get(i).betId);
					cellLayout.setOnClickListener(betClickListener);
				} else {
					cellLayout.setEnabled(false);
					mask.setVisibility(View.VISIBLE);
				}
				// Flat cells all use the addGridCell width for mColumCount columns.
				addGridCell(cellView,mColumCount);
			}
		} else {
			// 补充数据
			Market.MarketTable marketTable = market.m_marketForMarkeTabletView;
			// Table rows, columns and outcomes start empty and are replaced by the table's own
			// lists and map.
			ArrayList<String> srcRowArrayList = new ArrayList<String>();
			ArrayList<String> srcColumnArrayList = new ArrayList<String>();

			HashMap<String, BetSelection> srcSelectionHashtable = new HashMap<String, BetSelection>();
			if (marketTable != null) {
				srcRowArrayList = marketTable.rowList;
			}
			if (marketTable != null) {
				srcColumnArrayList = marketTable.columnList;
			}
			if (marketTable != null) {
				srcSelectionHashtable = marketTable.outcomeHashMap;
			}

			int mRowCount = srcRowArrayList.size();
			int mColumCount = srcColumnArrayList.size();
			int iRow = 0;
			int iColumn = 0;
			// Type 4 starts each row at column 1, so the row-header column is never built and the
			// grid has one column per table column.
			if (tableMarketType == 4) {
				iColumn = 1;
				// 移除第一列
				outcomeGrid.setRowCount(mRowCount + 1);
				outcomeGrid.setColumnCount(mColumCount);

			}else{
				outcomeGrid.setRowCount(mRowCount + 1);
				outcomeGrid.setColumnCount(mColumCount + 1);
				
				iColumn = 0;
			}
			// cell widths always account for the row-header column
			int cellCount = mColumCount + 1;
			
			// Row 0 holds column headers and column 0 holds row headers, so table entries are read
			// at index i − 1 and j − 1.
			for (int i = iRow; i < mRowCount + 1; i++) {
				for (int j = iColumn; j < cellCount; j++) {
					// An empty TextView fills the top-left corner so the headers line up.
					if (i == 0 && j == 0) {// 左上角一格
						TextView xTextView = new TextView(activity);
						addCellView(xTextView, cellCount, 0);
					} else if (i == 0 && j > 0) {
						// 第一行
						View cellView = LayoutInflater.from(getContext())
								.inflate(R.layout.item_outcome_top_cell, null);
						TextView cellName = (TextView) cellView
								.findViewById(R.id.txt_top_cell_name);
						RelativeLayout top_cell_layout = (RelativeLayout) cellView
								.findViewById(R.id.top_cell_layout);
						cellName.setTextColor(getResources().getColor(
								R.color.color_white));
						top_cell_layout.setBackground(MyApp.appInstance
								.getResources().getDrawable(
										R.drawable.bg_item_market));
						// More than seven columns shrink header text to 11 and odds to 9; six or
						// seven use 12 for both.
						if (mColumCount>7) {
							cellName.setTextSize(11);
						}else if (mColumCount>5) {
							cellName.setTextSize(12);
						}
						cellName.setText(replaceTeamNames(srcColumnArrayList.get(j - 1)));
						 addGridCell(cellView, cellCount);
					} else if (j == 0 && i > 0) {
						// Row headers use addCellView, which is 15 dp narrower than the outcome
						// cells beside them.
						View cellView = LayoutInflater.from(getContext())
								.inflate(R.layout.item_outcome_left_cell, null);
						TextView cellName = (TextView) cellView
								.findViewById(R.id.txt_left_cell_name);
						RelativeLayout top_cell_layout = (RelativeLayout) cellView
								.findViewById(R.id.left_cell_layout);
						cellName.setTextColor(getResources().getColor(
								R.color.color_white));
						top_cell_layout.setBackground(MyApp.appInstance
								.getResources().getDrawable(
										R.drawable.bg_item_market));
						cellName.setText(replaceTeamNames(srcRowArrayList.get(i - 1)));
						 addCellView(cellView, cellCount, 0);
					} else {
						// Inner cell holding one outcome of the table.
						View cellView = LayoutInflater.from(getContext())
								.inflate(R.layout.item_outcome_cell_corner,
										null);
						TextView cellOdds = (TextView) cellView
								.findViewById(R.id.txt_cell_odds);
						if (mColumCount>7) {
							cellOdds.setTextSize(9);
						}else if (mColumCount>5) {
							cellOdds.setTextSize(12);
						}

						RelativeLayout top_cell_layout = (RelativeLayout) cellView
								.findViewById(R.id.rl_container);
						View mask = cellView.findViewById(R.id.mask);
						View mImg_status = cellView.findViewById(R.id.img_status);
						top_cell_layout
								.setBackground(getResources()
										.getDrawable(R.drawable.bg_item_market_outcome));
						cellOdds.setTextColor(getResources().getColorStateList(
								R.color.color_text_betselect));
						mask.setBackground(getResources().getDrawable(
								R.mipmap.bg_outcome_mask));
						// Outcomes are keyed "row&column", such as "2&A" for row "2" and column
						// "A"; type 4 uses the grid position instead, giving "2_1" for i 2 and j
						// 1.
						String outcomeKey = srcRowArrayList.get(i - 1) + "&"
								+ srcColumnArrayList.get(j - 1);
						final  TextView cellName = (TextView) cellView
								.findViewById(R.id.txt_corner_cell_name);
						// Type 4 shows the outcome name with the odds pushed right; other types
						// hide the name and center the odds. Each branch removes the other's rule
						// first.
						if (tableMarketType == 4) {
							outcomeKey = i + "_" + j;
							cellName.setVisibility(View.VISIBLE);
							cellName.setTextColor(cellOdds.getCurrentTextColor());
							RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) cellOdds.getLayoutParams();
							layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
							layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							cellOdds.setLayoutParams(layoutParams2);
						} else {
							cellName.setVisibility(View.GONE);
							RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) cellOdds.getLayoutParams();
							layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
							cellOdds.setLayoutParams(layoutParams2);
						}

						// Keys absent from the map, and inactive outcomes or matches, become
						// masked and disabled cells.
						if (srcSelectionHashtable.containsKey(outcomeKey)) {
							if (srcSelectionHashtable.get(outcomeKey).active == true
									&& match.active) {
								cellName.setText(srcSelectionHashtable.get(outcomeKey).desc);
								cellOdds.setText(CommonUtils
										.formatPrice(srcSelectionHashtable.get(
												outcomeKey).odds));
								// bet selection
								if (BetSlipManager
										.containsBet(srcSelectionHashtable
												.get(outcomeKey).betId)) {
									top_cell_layout.setSelected(true);
									cellOdds.setSelected(true);
                                    cellOdds.setSelected(true);
								}
								 if (matchUpdater.getOddsChangeState(srcSelectionHashtable
										 .get(outcomeKey).betId) != -1) {

									// Same arrow rules as the flat grid: -1 none, 0 down, anything
									// else up, white when selected.
									if (top_cell_layout.isSelected()) {
										if (( matchUpdater.getOddsChangeState(srcSelectionHashtable
												.get(outcomeKey).betId)) == 0) {
											mImg_status.setBackground(activity
													.getResources().getDrawable(
															R.drawable.icon_down_white));

										} else if (( matchUpdater.getOddsChangeState(srcSelectionHashtable
													.get(outcomeKey).betId)) != -1) {
											mImg_status.setBackground(mImg_status
													.getResources().getDrawable(
															R.drawable.icon_up_white));
										}
									} else {

										if (( matchUpdater.getOddsChangeState(srcSelectionHashtable
												.get(outcomeKey).betId)) == 0) {
											mImg_status.setBackground(activity
													.getResources().getDrawable(
															R.drawable.icon_down));

										} else if (( matchUpdater.getOddsChangeState(srcSelectionHashtable
													.get(outcomeKey).betId)) != -1) {
											mImg_status.setBackground(mImg_status
													.getResources().getDrawable(
															R.drawable.icon_up));

										}
									}
									mImg_status.setVisibility(View.VISIBLE);
								}
								
								// No name tag is set here, so the click listener sees a null name
								// view for table cells.
								top_cell_layout.setTag(R.id.tag_cell_odds,cellOdds);
								top_cell_layout.setTag(R.id.tag_bet,srcSelectionHashtable.get(outcomeKey).betId);
								top_cell_layout.setOnClickListener(betClickListener);
							} else {
								mask.setVisibility(View.VISIBLE);
								top_cell_layout.setEnabled(false);
							}
						} else {
							mask.setVisibility(View.VISIBLE);
							top_cell_layout.setEnabled(false);
						}
						addGridCell(cellView,cellCount);
					}
				}
			}
		}
		// Applied after the grid so the flag follows showFlag on every bind.
		if (showFlag) {
			flagText.setVisibility(View.VISIBLE);
		}else{
			flagText.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Toggles the tapped cell's bet in the slip. Removing always succeeds; adding is refused with
	 * the limit dialog once the slip holds SportsConstants.maxItems bets. Each change refreshes
	 * the panel, broadcasts odds and shows or hides the quick bet.
	 */
	private View.OnClickListener betClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DetailsActivity detailsActivity = (DetailsActivity) activity;
			String betId = (String) v.getTag(R.id.tag_bet);
			// Null for table cells, which carry only the odds tag.
			TextView cellName = (TextView) v.getTag(R.id.tag_cell_name);
			TextView cellOdds = (TextView) v.getTag(R.id.tag_cell_odds);
			if (BetSlipManager.containsBet(betId)) {// 如果已经选中
				BetSlipManager.removeBet(betId);
				if (cellName!=null) {
					cellName.setSelected(false);
				}
				cellOdds.setSelected(false);
				v.setSelected(false);
				detailsActivity.getPanel().refresh();
				BetSlipManager.broadcastOddsChanged();
				detailsActivity.showQuickBet(false);
			} else {
				// check if maxItem
				if (BetSlipManager.size() >= SportsConstants.maxItems) {
					// Nothing is added or selected here, but the analytics events below are still
					// logged.
					showLimitDialog();
				} else {
					// bet clicked
					BetSlipManager.addBet(betId, match);
					if (cellName!=null) {
						cellName.setSelected(true);
					}
					// Records the match, sport and view mode for the added bet.
					StateHolder.getInstance().setDetails(
							4, match.sportId,
							match.id, viewMode);
					cellOdds.setSelected(true);
					v.setSelected(true);
					detailsActivity.getPanel().refresh();
					BetSlipManager.broadcastOddsChanged();
					detailsActivity.showQuickBet(true);
				}
			}
			// A favorite market logs its star event in addition to the plain bet event.
			if (viewMode == 1) {
				if (market.favorite) {
					detailsActivity.clickEvent("LiveDetails_StarBet");
				}
				detailsActivity.clickEvent("LiveDetails_Bet");
			} else {
				if (market.favorite) {
					detailsActivity.clickEvent("PreDetails_StarBet");
				}
				detailsActivity.clickEvent("PreDetails_Bet");
			}
		}
	};

}
