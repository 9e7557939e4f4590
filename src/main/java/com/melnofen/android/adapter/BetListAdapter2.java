/*
 * Binds bet-slip items to a ListView and can insert a numeric keypad row directly below the item
 * whose stake is being edited. selectedPosition is the list position of that keypad row, or -1
 * when there is none. getCount, getItem, getItemViewType and getView all use it to shift
 * positions, so every list row after the keypad maps back to item index minus one. Item rows are
 * built from one of two layouts, a full row or a summary row when betSlipMode is set. Each row
 * looks up its live event, market and outcome through BetSlipManager by the item's betId. After
 * changing the selection, the adapter refreshes first and then asks CommonUtils to resize the
 * ListView.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.InputMethodView;
import com.melnofen.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BetListAdapter2 extends BaseAdapter {
    /**
     * Backing list, kept by reference from setItems, so changes the caller makes to it show up on
     * the next refresh.
     */
    private ArrayList<BetSlipItem> items = new ArrayList<BetSlipItem>();
    private Context context;
    /**
     * Maps a match id to a colour string that Color.parseColor reads for the row's highlight
     * strip; while null, highlight strips are not painted.
     */
    private HashMap<String, String> colorsById = null;

    private final AbsoluteSizeSpan smallSizeSpan;
    /**
     * Shared span that greys the "VS" in match names on full rows; it is created once in the
     * constructor rather than on every bind.
     */
    private final ForegroundColorSpan greySpan;

    private View.OnClickListener itemClickListener = null;
    private View.OnClickListener stakeClickListener = null;

    /**
     * -1 means no keypad row; otherwise it is the list position of the keypad, one past the item
     * it edits. For example, 3 means item 2 is being edited.
     */
    private int selectedPosition = -1;
    private ListView listView;
    /**
     * Mode 1 hides the stake text and the stake error on every item row; any other value shows
     * them.
     */
    private int displayMode;
    private ClickHandler inputListener = null;
    /**
     * Shared span that colours the "VS" in match names on summary rows.
     */
    private final ForegroundColorSpan whiteSpan;
    /**
     * When true, item rows use the summary layout (type 2); keypad views built while it holds get
     * !betSlipMode passed at creation.
     */
    private boolean betSlipMode;
    /**
     * When true, the summary header shows a fixed resource string instead of BetSlipHolder's
     * summary text.
     */
    private boolean emptyState;

    /**
     * Needs the ListView it serves because selection changes resize that list through
     * CommonUtils.setListViewHeight.
     */
    public BetListAdapter2(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;

        smallSizeSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 15.0f));
        greySpan = new ForegroundColorSpan(Color.parseColor("#9CA0AB"));
        whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffffff"));
    }

    /**
     * Swaps the event's home and away team names in the text for "Home" and "Away". For example,
     * "Arsenal or draw" with home team "Arsenal" becomes "Home or draw". If either replace throws,
     * for example on a null name or event, the result is an empty string.
     */
    private String replaceTeamNames(MatchEvent event, String marketName) {
        String s = "";

        try {
            s = marketName
                    .replace(event.homeTeamName, "Home")
                    .replace(event.awayTeamName, "Away");
        } catch (Exception ex) {
        }

        return s;
    }

    /**
     * Picks a row background drawable from a sport id string by exact match. A null, empty or
     * unlisted id gets the same drawable as "sr:sport:1".
     */
    private int sportIconRes(String id) {
        if (TextUtils.isEmpty(id))
            return R.mipmap.bet_list_adapter2_icon_4;

        if (id.equals("sr:sport:1"))
            return R.mipmap.bet_list_adapter2_icon_4;
        else if (id.equals("sr:sport:2"))
            return R.mipmap.bet_list_adapter2_icon;
        else if (id.equals("sr:sport:21"))
            return R.mipmap.bet_list_adapter2_icon_2;
        else if (id.equals("sr:sport:12"))
            return R.mipmap.bet_list_adapter2_icon_6;
        else if (id.equals("sr:sport:5"))
            return R.mipmap.bet_list_adapter2_icon_8;
        else if (id.equals("sr:sport:20"))
            return R.mipmap.bet_list_adapter2_icon_7;
        else if (id.equals("sr:sport:23"))
            return R.mipmap.bet_list_adapter2_icon_9;
        else if (id.equals("sr:sport:22"))
            return R.mipmap.bet_list_adapter2_icon_3;
        else if (id.equals("sr:sport:4"))
            return R.mipmap.bet_list_adapter2_icon_5;
        else
            return R.mipmap.bet_list_adapter2_icon_4;
    }


    /**
     * Drops the keypad row. The adapter is refreshed before the height call, so the height is
     * measured with the reduced row count.
     */
    public void resetSelection(boolean needSmooth) {
        selectedPosition = -1;
        notifyDataSetChanged();
        CommonUtils.setListViewHeight(listView, needSmooth);
    }

    /**
     * Does not refresh the list on its own; a later notifyDataSetChanged, resetSelection or
     * setSelectedPosition is needed to show the new items.
     */
    public void setItems(ArrayList<BetSlipItem> items) {
        this.items = items;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setInputListener(ClickHandler inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Position must be the edited item's index plus one, because the keypad row binds
     * items.get(position - 1). With position 3, rows 0–2 show items 0–2, row 3 is the keypad, and
     * row 4 shows item 3.
     */
    public void setSelectedPosition(int position, boolean needSmooth) {
        selectedPosition = position;
        notifyDataSetChanged();
        CommonUtils.setListViewHeight(listView, needSmooth);
    }

    /**
     * Works in three passes: build a view and its holder when there is nothing to recycle, read
     * the holder back from the view's tag, then bind by view type. A recycled convertView always
     * carries the holder class that matches its type, because getViewTypeCount and getItemViewType
     * separate the three kinds.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        RowHolder holder = null;
        InputHolder inputHolder = null;
        int viewType = getItemViewType(position);

        // A recycled view already has its holder in its tag; the switch below reads it.
        if (convertView != null)
            view = convertView;
        else {
            switch (viewType) {
                case 0:
                    // 投注条目
                    view = LayoutInflater.from(context).inflate(R.layout.bet_list_adapter2_layout_2, null);
                    holder = new RowHolder();
                    holder.highlightView = view.findViewById(R.id.highlight);
                    holder.backgroundView = view.findViewById(R.id.player_background);
                    holder.clickArea = view.findViewById(R.id.click_area);
                    holder.oddsIndicator = view.findViewById(R.id.odds_indicator);
                    holder.bestOddsBadge = view.findViewById(R.id.best_odds_badge);
                    holder.marketNameText = view.findViewById(R.id.marketName);
                    holder.liveBadge = view.findViewById(R.id.live_badge);
                    holder.matchNameText = view.findViewById(R.id.match_name);
                    holder.marketNameLabel = view.findViewById(R.id.market_name_label);
                    holder.oddsText = view.findViewById(R.id.odds_text);
                    holder.stakeText = view.findViewById(R.id.summary_text);
                    holder.oddsDescriptionText = view.findViewById(R.id.selection_name);
                    holder.oddsBackgroundLayout = view.findViewById(R.id.odds_layout);
                    holder.placeholderView = view.findViewById(R.id.placeholder_layout);
                    holder.removedMarketView = view.findViewById(R.id.removed_market_layout);
                    holder.statusText = view.findViewById(R.id.status_text);
                    holder.stakeLayout = view.findViewById(R.id.stake_input);
                    holder.stakeErrorText = view.findViewById(R.id.stake_error_text);
                    holder.bottomLine = view.findViewById(R.id.bottom_line);
                    view.setTag(holder);
                    break;
                case 1:
                    // 数字键盘
                    inputHolder = new InputHolder();
                    // The keypad is built in code, not inflated. Its bet-slip flag is fixed here
                    // from !betSlipMode, so a recycled keypad view keeps the mode it was created
                    // under.
                    inputHolder.inputView = new InputMethodView(context);
                    view = inputHolder.inputView;

                    inputHolder.inputView.setBetSlipAdapter(!betSlipMode);
                    view.setTag(inputHolder);
                    break;
                case 2:
                    // summary
                    view = LayoutInflater.from(context).inflate(R.layout.bet_list_adapter2_layout, null);
                    // Summary row: backgroundView, bestOddsBadge, removedMarketView, stakeLayout
                    // and oddsDescriptionText stay null. Later binding touches them only when
                    // viewType is 0 or after a null check.
                    holder = new RowHolder();
                    holder.highlightView = view.findViewById(R.id.highlight);

                    holder.clickArea = view.findViewById(R.id.click_area);
                    holder.liveBadge = view.findViewById(R.id.live_badge);
                    holder.matchNameText = view.findViewById(R.id.match_name);
                    holder.shortMarketNameText = view.findViewById(R.id.shortMarketName);
                    holder.marketNameLabel = view.findViewById(R.id.market_name_label);
                    holder.marketNameText = view.findViewById(R.id.marketName);
                    holder.oddsText = view.findViewById(R.id.odds_text);
                    holder.oddsIndicator = view.findViewById(R.id.odds_indicator);
                    holder.statusText = view.findViewById(R.id.status_text);
                    holder.stakeText = view.findViewById(R.id.summary_text);
                    holder.oddsBackgroundLayout = view.findViewById(R.id.odds_layout);
                    holder.placeholderView = view.findViewById(R.id.placeholder_layout);
                    holder.stakeErrorText = view.findViewById(R.id.stake_error_text);
                    holder.bottomLine = view.findViewById(R.id.bottom_line);
                    holder.headerText = view.findViewById(R.id.text_product_tab_header_summary);
                    view.setTag(holder);
                    break;
            }
        }

        switch (viewType) {
            case 0:
                holder = (RowHolder) view.getTag();
                break;
            case 1:
                inputHolder = (InputHolder) view.getTag();
                break;
            case 2:
                holder = (RowHolder) view.getTag();
                break;

        }

        switch (viewType) {
            case 0:
            case 2:
                // Only summary rows carry the header text view.
                if (viewType == 2) {
                    if (emptyState) {
                        holder.headerText.setText(MyApp.appInstance.getResources().getString(R.string.header_text));
                    } else {
                        holder.headerText.setText(BetSlipHolder.getInstance().getSummaryText());
                    }
                }
                // Marks the item row sitting directly above the keypad. With selectedPosition 3,
                // row 2 gets the selected look on its stake text.
                boolean showInputMethod = (selectedPosition != -1) && position + 1 == selectedPosition;

                // rows after the input row map back to the item before it
                if (selectedPosition != -1 && position > selectedPosition)
                    position -= 1;

                // Guards against a position past the end of items; the row is returned without
                // being rebound.
                if (position >= items.size())
                    return view;

                BetSlipItem item = items.get(position);
                String betId = item.betId;

                // The item only holds a betId; current event, market and outcome state come from
                // BetSlipManager on every bind. Without an outcome the view is returned unchanged.
                MatchEvent matchEvent = BetSlipManager.getBets().get(betId);
                Market market = BetSlipManager.findMarket(betId);
                BetSelection outcome = BetSlipManager.findOutcomeIn(market, betId);

                if (outcome == null)
                    return view;

                if (displayMode == 1) {
                    holder.stakeText.setVisibility(View.GONE);
                    holder.stakeErrorText.setVisibility(View.GONE);
                } else {
                    holder.stakeText.setVisibility(View.VISIBLE);
                    // The default tag carries the shifted item index and R.id.input_index carries
                    // the raw stake string, so a handler given this view can recover both.
                    holder.stakeText.setTag(position);
                    holder.stakeText.setSelected(showInputMethod);
                    holder.stakeText.setTag(R.id.input_index, item.stake);
                    // With no stake entered, the text shows "min." followed by the first bet limit
                    // in the placeholder colour, and the error stays hidden.
                    if (CommonUtils.isNullOrEmpty(item.stake)) {
                        holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color_2));
                        holder.stakeText.setText("min." + item.countryInstance.getBetLimits()[0]);
                        holder.stakeErrorText.setVisibility(View.GONE);
                    } else if (!item.stake.equals(".")) {
                        // Comma decimals are rewritten to dots on the item itself, so "2,5" is
                        // stored back as "2.5" before Float.parseFloat reads it.
                        if (item.stake.contains(",")) {
                            item.stake = item.stake.replace(",", ".");
                        }

                        // Non-negative stakes are shown as typed, in a colour that depends on
                        // whether the row is full or summary.
                        if (Float.parseFloat(item.stake) >= 0) {
                            if (viewType == 2)
                                holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color_3));
                            else
                                holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color));
                            holder.stakeText.setText("" + item.stake);
                        } else {
                            holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color_2));
                            holder.stakeText.setText(context.getResources().getString(R.string.stake_text) + item.countryInstance.getBetLimits()[0]);
                        }
                        if (item.stake.equals("0.")) {
                            if (viewType == 2)
                                holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color_3));
                            else
                                holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color));
                            holder.stakeText.setText("" + item.stake);
                        }
                        // On full rows only, a stake below the first bet limit fills the error
                        // text; with limit 1, the stake "0.5" triggers it. Visibility changes only
                        // when item.isUpdateErrorTips is set; otherwise the error keeps whatever
                        // visibility it had.
                        if (Float.parseFloat(item.stake) < item.countryInstance.getBetLimits()[0] && viewType == 0) {
                            if (item.isUpdateErrorTips) {
                                holder.stakeErrorText.setVisibility(View.VISIBLE);
                            }
                            holder.stakeErrorText.setText(String.format(context.getResources().getString(R.string.stake_error_text), String.valueOf(item.countryInstance.getBetLimits()[0])));
                        } else {
                            if (item.isUpdateErrorTips) {
                                holder.stakeErrorText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The "." case shows the limit prompt and, on full rows, the same error
                        // text under the same isUpdateErrorTips rule.
                        holder.stakeText.setTextColor(context.getResources().getColor(R.color.stake_text_color_2));
                        holder.stakeText.setText(context.getResources().getString(R.string.stake_text) + item.countryInstance.getBetLimits()[0]);
                        if (viewType == 0) {
                            if (item.isUpdateErrorTips) {
                                holder.stakeErrorText.setVisibility(View.VISIBLE);
                            }
                            holder.stakeErrorText.setText(String.format(context.getResources().getString(R.string.stake_error_text), String.valueOf(item.countryInstance.getBetLimits()[0])));
                        }
                    }
                    // Set on every bind so a recycled view always holds the adapter's current
                    // stake listener.
                    holder.stakeText.setOnClickListener(stakeClickListener);
                }

                final String outcomeDesc = replaceTeamNames(matchEvent, outcome.desc);
                if (viewType == 0) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    // Full-row background chosen from the event's sport id.
                    holder.backgroundView.setBackground(context.getResources().getDrawable(sportIconRes(matchEvent.sportId)));
                    // best odds显示
                    if (market.bestOdds) {
                        holder.bestOddsBadge.setVisibility(View.VISIBLE);
                    } else {
                        holder.bestOddsBadge.setVisibility(View.GONE);
                    }
                    // Rewrites "vs." to "VS " in the shared MatchEvent itself, so "A vs. B"
                    // becomes "A VS  B" for every later reader. The span then covers the first
                    // "VS", here characters 2 to 4.
                    if (matchEvent.name.contains("vs.")) {
                        matchEvent.name = matchEvent.name.replace("vs.", "VS ");
                    }
                    SpannableString spannableString = new SpannableString(matchEvent.name);
                    if (matchEvent.name.contains("VS"))
                        spannableString.setSpan(greySpan, matchEvent.name.indexOf("VS"), matchEvent.name.indexOf("VS") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.matchNameText.setText(spannableString);
                } else {
                    holder.bottomLine.setVisibility(View.GONE);
                    // Same rewrite as on full rows, but the "VS" gets the white span.
                    if (matchEvent.name.contains("vs.")) {
                        matchEvent.name = matchEvent.name.replace("vs.", "VS ");
                    }
                    SpannableString spannableString = new SpannableString(matchEvent.name);
                    if (matchEvent.name.contains("VS"))
                        spannableString.setSpan(whiteSpan, matchEvent.name.indexOf("VS"), matchEvent.name.indexOf("VS") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.matchNameText.setText(spannableString);
                    // use the separate market label when the line gets too long
                    int oddsChars = 3;
                    if (outcome.odds > 9.0f) {
                        oddsChars = 4;
                    }
                    if ((outcomeDesc.length() + market.name.length() + oddsChars) <= 18) {
                        holder.shortMarketNameText.setVisibility(View.GONE);
                        holder.marketNameLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.marketNameLabel.setVisibility(View.GONE);
                        holder.shortMarketNameText.setVisibility(View.VISIBLE);
                        holder.shortMarketNameText.setText(market.name);
                    }
                }
                // Holds the outcome text with team names replaced.
                holder.marketNameText.setText(outcomeDesc);
                if (market != null) {
                    holder.marketNameLabel.setText(market.name);
                }

                //更新odds跳动
                if (outcome.odds != item.odds) {
                    holder.oddsIndicator.setVisibility(View.VISIBLE);
                    String oddsText = holder.oddsText.getText().toString();
                    if (!CommonUtils.isNullOrEmpty(oddsText)) {
                        if (oddsText.contains("@")) {
                            // Only the part after the first "@" is compared; a comma decimal in it
                            // is turned into a dot first.
                            String[] oddsParts = oddsText.split("@");
                            if (!CommonUtils.isNullOrEmpty(oddsParts[1]) && (oddsParts[1].contains(","))) {
                                oddsParts[1] = oddsParts[1].replace(",", ".");
                            }
                            // Higher live odds get one indicator image and, on full rows, one
                            // background colour; lower odds get the other pair. If the odds equal
                            // the shown text, the indicator stays visible with its previous image.
                            if (outcome.odds != Float.parseFloat(oddsParts[1])) {
                                if (outcome.odds > Float.parseFloat(oddsParts[1])) {
                                    holder.oddsIndicator.setBackground(context.getResources().getDrawable(R.mipmap.odds_indicator_icon_2));
                                    if (viewType == 0) {
                                        holder.oddsBackgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.odds_background_layout_color));
                                    }
                                } else {
                                    holder.oddsIndicator.setBackground(context.getResources().getDrawable(R.mipmap.odds_indicator_icon));
                                    if (viewType == 0) {
                                        holder.oddsBackgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.odds_background_layout_color_2));
                                    }
                                }
                            }
                        } else {
                            if (!CommonUtils.isNullOrEmpty(oddsText) && (oddsText.contains(","))) {
                                oddsText = oddsText.replace(",", ".");
                            }
                            if (outcome.odds != Float.parseFloat(oddsText)) {
                                if (outcome.odds > Float.parseFloat(oddsText)) {
                                    holder.oddsIndicator.setBackground(context.getResources().getDrawable(R.mipmap.odds_indicator_icon_2));
                                    if (viewType == 0) {
                                        holder.oddsBackgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.odds_background_layout_color));
                                    }
                                } else {
                                    holder.oddsIndicator.setBackground(context.getResources().getDrawable(R.mipmap.odds_indicator_icon));
                                    if (viewType == 0) {
                                        holder.oddsBackgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.odds_background_layout_color_2));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Unchanged odds: full rows get a white background when both event and outcome
                    // are active, otherwise a muted colour; the indicator is hidden.
                    if (viewType == 0) {
                        if (matchEvent.active && outcome.active)
                            holder.oddsBackgroundLayout.setBackgroundColor(Color.WHITE);
                        else
                            holder.oddsBackgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.odds_background_layout_color_3));
                    }

                    holder.oddsIndicator.setVisibility(View.GONE);
                }

                // Overwrites the odds text only after the comparison above has read the old value.
                holder.oddsText.setText(CommonUtils.formatPrice(outcome.odds));

                // Producer 1 shows the live badge; any other value hides it.
                if (matchEvent.producer == 1)
                    holder.liveBadge.setVisibility(View.VISIBLE);
                else
                    holder.liveBadge.setVisibility(View.GONE);

                // Needs a map entry for the match id that parses as a colour.
                if (colorsById != null && !CommonUtils.isNullOrEmpty(matchEvent.id))
                    holder.highlightView.setBackgroundColor(Color.parseColor(colorsById.get(matchEvent.id)));

                // The click area carries the shifted item index, not the list position, so a click
                // handler can index items directly.
                holder.clickArea.setTag(Integer.valueOf(position));
                if (itemClickListener != null)
                    holder.clickArea.setOnClickListener(itemClickListener);
                // An active event and outcome show the stake input and odds and hide the
                // placeholder. Otherwise those are hidden, animation on the highlight is cleared,
                // and the placeholder shows a status string.
                if (matchEvent.active && outcome.active) {
                    if (viewType == 0) {
                        holder.stakeLayout.setVisibility(View.VISIBLE);
                    }
                    holder.oddsText.setVisibility(View.VISIBLE);

                    if (displayMode == 1) {
                        holder.stakeText.setVisibility(View.GONE);
                    } else {
                        holder.stakeText.setVisibility(View.VISIBLE);
                    }

                    holder.placeholderView.setVisibility(View.GONE);
                } else {
                    if (viewType == 0) {
                        holder.stakeLayout.setVisibility(View.GONE);
                    } else {
                        holder.oddsText.setVisibility(View.GONE);
                    }
                    holder.oddsIndicator.setVisibility(View.GONE);
                    holder.stakeErrorText.setVisibility(View.GONE);
                    holder.highlightView.clearAnimation();

                    holder.stakeText.setVisibility(View.INVISIBLE);
                    holder.placeholderView.setVisibility(View.VISIBLE);
                    holder.statusText.setText(context.getResources().getString(R.string.status_text_4));
                }

                // Runs after the active check, so a market with a positive removeMarketTime
                // overrides the visibility set there and shows the removed status instead.
                if (market.removeMarketTime > 0) {
                    if (viewType == 0) {
                        holder.stakeLayout.setVisibility(View.GONE);
                    } else {
                        holder.oddsText.setVisibility(View.GONE);
                    }

                    holder.oddsIndicator.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.stakeErrorText.setVisibility(View.GONE);
                    holder.highlightView.clearAnimation();

                    holder.stakeText.setVisibility(View.INVISIBLE);
                    // summary rows have no removed-market view
                    if (holder.removedMarketView != null)
                        holder.removedMarketView.setVisibility(View.VISIBLE);
                    holder.placeholderView.setVisibility(View.GONE);
                    holder.statusText.setText(context.getResources().getString(R.string.status_text_5));
                } else {
                    if (holder.removedMarketView != null)
                        holder.removedMarketView.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }

                break;

            case 1:
                // Country "gh" gives the keypad source value 5; every other country gives 0.
                if ("gh".equals(UserUtils.getCountry())) {
                    inputHolder.inputView.setFrom(5);
                } else {
                    inputHolder.inputView.setFrom(0);
                }
                inputHolder.inputView.setiInputEvent(inputListener);
                // The keypad always edits the item one row above it, passing that item's index.
                inputHolder.inputView.setBetSlipItem(items.get(position - 1), position - 1);
                break;
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        // Mirrors getView's mapping. The keypad row has no item, so its position Integer is
        // returned instead.
        if (selectedPosition == -1)
            return items.get(position);

        if (position < selectedPosition)
            return items.get(position);
        else if (position == selectedPosition)
            return position; // editor view is modeled by position
        else // position > selectedPosition
            return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getCount() {
        // One extra row while the keypad is shown.
        if (selectedPosition == -1)
            return items.size();
        else
            return items.size() + 1;
    }

    public void setStakeClickListener(View.OnClickListener stakeClickListener) {
        this.stakeClickListener = stakeClickListener;
    }

    /**
     * Shared by both row layouts; any view a layout lacks stays null.
     */
    class RowHolder {
        public TextView bestOddsBadge;
        public TextView marketNameText;
        public TextView liveBadge;
        public TextView matchNameText;
        public TextView oddsText;
        public TextView statusText;
        public TextView stakeText;
        public TextView stakeErrorText;
        public TextView shortMarketNameText;
        public TextView headerText;
        public TextView marketNameLabel;
        public TextView oddsDescriptionText;

        public View backgroundView;
        public View highlightView;
        public View clickArea;
        public View oddsIndicator;
        public View placeholderView;
        public View removedMarketView;

        public LinearLayout oddsBackgroundLayout;
        public LinearLayout stakeLayout;

        public View bottomLine;
    }

    public void setBetSlipMode(boolean betSlipMode) {
        this.betSlipMode = betSlipMode;
    }

    public void setColorMap(HashMap<String, String> colorsById) {
        this.colorsById = colorsById;
    }

    @Override
    public int getViewTypeCount() {
        // Item row, keypad row and summary row.
        return 3;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setEmptyState(boolean isEmptyBetSlip) {
        this.emptyState = isEmptyBetSlip;
    }

    /**
     * Call with the removed item's index so the keypad stays under the item it edits; the list is
     * not refreshed here. If the edited item itself is removed, the keypad goes away. Removing an
     * earlier item shifts the keypad up one: with selectedPosition 3 and item 0 deleted, it
     * becomes 2. Later items leave it unchanged.
     */
    public void adjustSelectionForRemoval(int deletedPosition) {
        if (selectedPosition == -1)
            return;

        if (deletedPosition == selectedPosition - 1)
            selectedPosition = -1;
        else if (deletedPosition < selectedPosition - 1)
            selectedPosition--;
    }

    /**
     * With no selection, -1 never equals a row position, so only item types are returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == selectedPosition) // input mode
            return 1;
        else if (betSlipMode) // summary mode
            return 2;
        else // normal mode
            return 0;
    }


    class InputHolder {
        public InputMethodView inputView;
    }
}
