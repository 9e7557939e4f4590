/*
 * Binds a mixed list of match rows and league or group header rows for a quick-adapter list, with
 * load-more support. convert first resets the colours and backgrounds shared by the match layouts,
 * then hands the row to bindMatch or bindGroupHeader. Each of those runs inside its own try/catch.
 * Both look at neighbouring entries of matchItems to decide whether headers, spacers and outcome
 * labels appear. Odds mode, selection, listeners, bet count and the odds-change source are stored
 * by the setters and only read when rows are next bound. setBetSlip must run before any match row
 * with outcomes is bound, because bindMatch asks it for each outcome's odds-change state.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.SportsConstants;
import com.melnofen.android.anim.MatchOddsAnimListener;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.MatchUpdater;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.IdNameItem;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.uitls.CommonUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Item types 0, 2 and 3 all inflate item_match, and type 1 inflates item_league. Because
 * RecyclerView pools holders by view type, a type-3 holder is only ever rebound as type 3, so the
 * dark background convert gives it never reaches a type 0 or 2 row.
 */
public class MatchAdapter2021 extends BaseMultiItemQuickAdapter<MatchEvent, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read only in bindMatch, and only for the selected row when its sub index is 0. A value of 1
     * picks the prev_mode3 selector background; any other value leaves the plain background that
     * convert set.
     */
    private int   displayMode;
    private int   viewMode = 0;
    private Context context;
    /**
     * Attached to a header's item_layout, which also carries that row's adapter position as its
     * tag, so the listener can tell which group was tapped.
     */
    private View.OnClickListener groupClickListener;
    private View.OnClickListener favoriteClickListener;
    /**
     * Lower-cased at bind time and matched anywhere in the team names of rows that have searchFlag
     * set; null or empty turns highlighting off.
     */
    private String searchKeyword;
    /**
     * Formats a pre-match row's scheduled time as day/month hour:minute, using the device's
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");

    /**
     * Selects how odds are highlighted for outcomes not yet in the bet slip: 1 is an open range
     * between minOdds and maxOdds, 2 is equality with exactOdds, and any other value turns
     * highlighting off.
     */
    private int oddsMode;
    private float minOdds;
    private float maxOdds;
    private float exactOdds;

    /**
     * While null, odds slots get no click listener or position tags. Once it is set, each bound
     * slot is tagged with its row position and outcome index.
     */
    private View.OnClickListener outcomeClickListener = null;
    /**
     * Set on the market selector of every sub-market row even while null, so clearing it also
     * clears the selector's click handling on rows bound afterwards.
     */
    private View.OnClickListener marketClickListener = null;
    /**
     * Starts at -1 so that no row shows the open sub-market selector until setSelection is called.
     */
    private int selectedPosition = -1;
    private int selectedSubIndex = 0;
    /**
     * Supplies a per-bet odds-change state: -1 means no change to show, 0 picks the rise arrow,
     * and any other value picks the drop arrow.
     */
    private MatchUpdater betSlip = null;
    /**
     * Shown in header rows through the cart_tip format string. updateData replaces it together
     * with the list.
     */
    private int betCount = 0;

    /**
     * The list that neighbour lookups index by adapter position. convert reloads it from getData()
     * on every bind, so it follows whatever list the base class currently holds.
     */
    private List<MatchEvent> matchItems;
    /**
     * Registers the four item types against their layouts. The listener passed in here becomes the
     * group click listener; every other listener is supplied by a setter.
     */
    public MatchAdapter2021(Context context, @Nullable ArrayList<MatchEvent> data,  int displayMode, int viewMode, View.OnClickListener listener) {
        super(data);
        this.matchItems = data;
        this.addItemType(0, R.layout.item_match);
        this.addItemType(1, R.layout.item_league);
        this.addItemType(2, R.layout.item_match);
        this.addItemType(3, R.layout.item_match);
        this.context = context;
        this.displayMode = displayMode;
        this.viewMode = viewMode;
        this.groupClickListener = listener;
    }

    /**
     * Maps a sport id string to a header icon. TextUtils.isEmpty also accepts null, so null, empty
     * and any id not listed all fall back to the first icon.
     */
    private int sportIconRes(String sportId)
    {
        if (TextUtils.isEmpty(sportId)) {
            return R.mipmap.ic_d_bo_da;
        }
        if (sportId.equals("sr:sport:1")) {
            return R.mipmap.ic_d_bo_da;
        }
        if (sportId.equals("sr:sport:2")) {
            return R.mipmap.ic_d_bong_ro;
        }
        if (sportId.equals("sr:sport:21")) {
            return R.mipmap.ic_cricket;
        }
        if (sportId.equals("sr:sport:12")) {
            return R.mipmap.ic_boxing;
        }
        if (sportId.equals("sr:sport:5")) {
            return R.mipmap.ic_tennis;
        }
        if (sportId.equals("sr:sport:20")) {
            return R.mipmap.ic_table_tennis;
        }
        if (sportId.equals("sr:sport:22")) {
            return R.mipmap.ic_darts;
        }
        if (sportId.equals("sr:sport:4")) {
            return R.mipmap.ic_hockey;
        }
        if (sportId.equals("sr:sport:23")) {
            return R.mipmap.ic_volleyball;
        }
        if (sportId.equals("sr:sport:6")) {
            return R.mipmap.ic_handball;
        }
        if (sportId.equals("sr:sport:16")) {
            return R.mipmap.ic_baseball;
        }
        return R.mipmap.ic_d_bo_da;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchEvent item) {
        // Refreshed on every bind because updateData and the base class can swap the list; the
        // position arithmetic below must use the same list the positions come from.
        matchItems = getData();
        int itemType = item.getItemType();
        if(itemType == 0 ||
                itemType == 2  ||
                itemType == 3) {

            // Only hot rows (type 3) get the dark layout_hot background; types 0 and 2 keep the
            // colour from their layout.
            if(itemType == 3) {
                ((LinearLayout)helper.getView(R.id.layout_hot)).setBackgroundColor(context.getResources().getColor(R.color.color_bl_1c1c38));
            }

            ((TextView)helper.getView(R.id.home_team)).setTextColor(context.getResources().getColor(R.color.darkGrey));
            ((TextView)helper.getView(R.id.away_team)).setTextColor(context.getResources().getColor(R.color.darkGrey));
            ((RelativeLayout)helper.getView(R.id.item_layout1)).setBackground(context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
            ((RelativeLayout)helper.getView(R.id.item_layout2)).setBackground(context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
            ((RelativeLayout)helper.getView(R.id.item_layout3)).setBackground(context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
            ((TextView)helper.getView(R.id.txt1)).setTextColor(context.getResources().getColorStateList(R.color.selector_item_bet_txt));
            ((TextView)helper.getView(R.id.txt2)).setTextColor(context.getResources().getColorStateList(R.color.selector_item_bet_txt));
            ((TextView)helper.getView(R.id.txt3)).setTextColor(context.getResources().getColorStateList(R.color.selector_item_bet_txt));

            ((RelativeLayout)helper.getView(R.id.market_select_layout_lay)).setBackground(context.getResources().getDrawable(R.drawable.bg_market_select));
            ((TextView)helper.getView(R.id.market_specifier)).setTextColor(MyApp.appInstance.getResources().getColor(R.color.matchTimeColor));
        }

        // A type other than 0 to 3 gets only the reset above, or nothing at all, and is otherwise
        // left as it was.
        if (itemType == 0 ||
                itemType == 2 ||
                itemType == 3) {

            // Any exception while binding is logged with a code, 226 for match rows and 227 for
            // headers. A match row's odds slots are then blanked and disabled, so a recycled row
            // shows no odds of the item bound before and takes no tap meant for that item.
            try {
                bindMatch(helper, item);
            } catch (Exception e) {
                CommonUtils.logError(e,226);
                for (int id : new int[]{R.id.item_layout1, R.id.item_layout2, R.id.item_layout3, R.id.txt1, R.id.txt2, R.id.txt3}) {
                    helper.getView(id).setEnabled(false);
                }
                helper.setText(R.id.txt1, "").setText(R.id.txt2, "").setText(R.id.txt3, "");
            }
        } else if (itemType == 1) {
            try {
                bindGroupHeader(helper, item);
            } catch (Exception e) {
                CommonUtils.logError(e,227);
            }
        }
    }

    /**
     * Fills a header row. Group types 1 and 4 carry a per-market outcome label bar. Any other type
     * shows its labels only as the first row of the list. Group type 4 also shows a sport icon,
     * and as the first row a trailing spacer.
     */
    private void bindGroupHeader(BaseViewHolder helper, MatchEvent item) {
        // Positions from getItemPosition index matchItems directly. convert reads the base class's
        // current list into matchItems before binding, so the two stay aligned.
        int position = getItemPosition(item);
        // Only group type 4 shows a sport icon; its drawable comes from sportIconRes, so an
        // unknown sport id still gets the default icon.
        if(item.matchDataGroup.groupType == 4) {
            ((ImageView) helper.getView(R.id.organ_icon)).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.organ_icon)).setBackground(context.getResources().getDrawable(sportIconRes(item.matchDataGroup.sportId)));
        } else {
            ((ImageView) helper.getView(R.id.organ_icon)).setVisibility(View.GONE);
        }
        ((TextView)helper.getView(R.id.name)).setText(item.matchDataGroup.name);
        ((TextView)helper.getView(R.id.num)).setText("(" + item.matchDataGroup.num + ")");
       ((RelativeLayout)helper.getView(R.id.item_layout)).setTag(position);
        // The tag is set even when no listener is present, so a listener added later through a
        // rebind finds the position already in place.
        if(groupClickListener != null) {
            ((RelativeLayout)helper.getView(R.id.item_layout)).setOnClickListener(groupClickListener);
        }
        ((ImageView) helper.getView(R.id.favorite)).setTag(position);
        if(favoriteClickListener != null) {
            ((ImageView) helper.getView(R.id.favorite)).setOnClickListener(favoriteClickListener);
        }
        // Group types 2 and 4 never show the favourite star; every other type does, filled or
        // hollow according to matchDataGroup.favorite.
        if(item.matchDataGroup.groupType == 2 || item.matchDataGroup.groupType == 4) {
            ((ImageView) helper.getView(R.id.favorite)).setVisibility(View.GONE);
        } else {
            ((ImageView) helper.getView(R.id.favorite)).setVisibility(View.VISIBLE);
        }
        if(item.matchDataGroup.favorite) {
            ((ImageView) helper.getView(R.id.favorite)).setImageResource(R.mipmap.ic_star_selected);
        } else {
            ((ImageView) helper.getView(R.id.favorite)).setImageResource(R.drawable.ic_star_normal);
        }

        // A collapsed group shows the ic_next arrow, and an expanded one shows ic_down.
        if(item.matchDataGroup.collapsed) {
            helper.getView(R.id.arrow).setBackground(context.getResources().getDrawable(R.drawable.ic_next));
        } else {
            helper.getView(R.id.arrow).setBackground(context.getResources().getDrawable(R.drawable.ic_down));
        }

        if (item.matchDataGroup.groupType == 1 || item.matchDataGroup.groupType == 4) {
            // the outcome header is shown only where the market differs from the previous row
            if (item.marketMenuVo != null) {
                ArrayList<IdNameItem> outcomeMenus = item.marketMenuVo.outcomeMenus;
                if (outcomeMenus != null && outcomeMenus.size() > 0) {
                    // The bar is hidden when the previous row's market has the same name and the
                    // same number of outcomes. For example, a previous row with market "Total" and
                    // 3 outcomes hides this row's "Total" bar with 3 outcomes, but a previous
                    // "Total" with 2 outcomes shows it. The previous row must have a marketMenuVo;
                    // if it has none, the exception ends the bind and convert logs it.
                    if (position != 0
                            && (position <= 0 || item.marketMenuVo.name.equals(matchItems.get(position - 1).marketMenuVo.name))
                            && (position <= 0 || matchItems.get(position - 1).marketMenuVo.outcomeMenus.size() == item.marketMenuVo.outcomeMenus.size())) {
                        ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.GONE);
                    } else {
                        ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.group_center_txt)).setVisibility(View.GONE);
                        ((TextView) helper.getView(R.id.group_left_txt)).setText(item.marketMenuVo.outcomeMenus.get(0).name);
                        // With 3 labels the centre and right texts are filled and the centre is
                        // shown. With 2, only the right text is filled and the centre stays
                        // hidden. With any other count only the left text changes, and the right
                        // keeps its earlier text.
                        if (item.marketMenuVo.outcomeMenus.size() == 3) {
                            ((TextView) helper.getView(R.id.group_center_txt)).setText(item.marketMenuVo.outcomeMenus.get(1).name);
                            ((TextView) helper.getView(R.id.group_right_txt)).setText(item.marketMenuVo.outcomeMenus.get(2).name);
                            ((TextView) helper.getView(R.id.group_center_txt)).setVisibility(View.VISIBLE);
                        } else if (item.marketMenuVo.outcomeMenus.size() == 2) {
                            ((TextView) helper.getView(R.id.group_right_txt)).setText(item.marketMenuVo.outcomeMenus.get(1).name);
                        }
                    }
                } else {
                    ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.GONE);
                }
            } else {
                ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.GONE);
            }

            // With a positive count, every row but an isBetsMayLike one shows the cart_tip text.
            // With a count of 0 the view is still made visible, but its text is not updated.
            if(betCount > 0) {
                if (item.isBetsMayLike) {
                    helper.setVisible(R.id.bet_count, false);
                } else {
                    helper.setVisible(R.id.bet_count, true);
                }
                helper.setText(R.id.bet_count, String.format(context.getResources().getString(R.string.cart_tip), betCount));
            } else {
                helper.setVisible(R.id.bet_count, true);
            }
        } else {

            // For the other group types only the first row of the list shows the label bar, built
            // from matchDataGroup.outcomeMenus. Any count other than 2 reads indices 1 and 2, so a
            // one-entry list throws and the bind ends in convert's catch.
            if(position == 0) {
                ArrayList<IdNameItem> outcomeMenus = item.matchDataGroup.outcomeMenus;
                ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.VISIBLE);
                if(outcomeMenus != null && outcomeMenus.size() > 0) {
                    ((TextView) helper.getView(R.id.group_left_txt)).setText(item.matchDataGroup.outcomeMenus.get(0).name);
                    if (item.matchDataGroup.outcomeMenus.size() == 2) {
                        ((TextView) helper.getView(R.id.group_center_txt)).setVisibility(View.GONE);
                        ((TextView) helper.getView(R.id.group_right_txt)).setText(item.matchDataGroup.outcomeMenus.get(1).name);
                    } else {
                        ((TextView) helper.getView(R.id.group_center_txt)).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.group_center_txt)).setText(item.matchDataGroup.outcomeMenus.get(1).name);
                        ((TextView) helper.getView(R.id.group_right_txt)).setText(item.matchDataGroup.outcomeMenus.get(2).name);
                    }

                    if(betCount > 0) {
                        helper.setVisible(R.id.bet_count, true);
                        helper.setText(R.id.bet_count, String.format(context.getResources().getString(R.string.cart_tip), betCount));
                    } else {
                        helper.setVisible(R.id.bet_count, true);
                    }
                }else{
                    ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.GONE);
                }
            }else{
                ((LinearLayout) helper.getView(R.id.market_outcome_group)).setVisibility(View.GONE);
            }
        }

        // The trailing spacer appears only when a type-4 group is the first row of the list.
        if(position == 0  && item.matchDataGroup.groupType == 4) {
            helper.getView(R.id.last_item_space).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.last_item_space).setVisibility(View.GONE);
        }
    }

    /**
     * Fills a match row in a fixed order. It sets the prediction badge, picks the outcomes to
     * show, then the spacer, the sub-market selector and the outcome label bar. After those come
     * the best-odds badge, market count, clock, live status and scores, and the team names with
     * search highlighting. Last, each odds slot gets its value, its odds-filter background,
     * bet-slip selection, click tags and odds-change animation.
     */
    private void bindMatch(BaseViewHolder helper, MatchEvent item) {
        // setGone(id, false) shows the badge and fills predicted_count from the format string; a
        // count of 0 or less hides it.
        if(item.predictionCount > 0){
            helper.setGone(R.id.predict_layout,false);
            helper.setText(R.id.predict_count,String.format(this.context.getResources().getString(R.string.predicted_count),item.predictionCount));
        } else {
            helper.setGone(R.id.predict_layout,true);
        }

        // Positions here index matchItems, which convert has just reloaded from the base class, so
        // neighbour lookups below see the same order as the screen.
        int position = getItemPosition(item);
        ArrayList<BetSelection> outcomes = new ArrayList();
        // Only the first market group is used. When it or its market list is missing or empty,
        // outcomes stays empty and the placeholder branch further down decides the slots.
        if (item.marketList != null && item.marketList.size() > 0 && item.marketList.get(0).markets != null && item.marketList.get(0).markets.size() > 0) {
            int marketIndex = 0;
            if(item.supportSubMarket) { // get display index
                // A negative defaultIndex is clamped to 0 and written back to the item, so the
                // specifier lookup below, which reads defaultIndex again, uses the same market.
                if(item.marketList.get(0).defaultIndex < 0) {
                    item.marketList.get(0).defaultIndex = 0;
                }
                marketIndex = item.marketList.get(0).defaultIndex;
            }
            // A null market at the chosen index returns before any other view is touched, so the
            // row keeps whatever else its holder showed before, apart from what convert reset.
            if(item.marketList.get(0).markets.get(marketIndex) == null) {
                return;
            }
            outcomes.addAll(item.marketList.get(0).markets.get(marketIndex).outcomes);
        }

        // The last row never shows the bottom spacer. Otherwise the spacer is hidden when this row
        // has no group and the next row is a header whose name differs from this match's
        // tournament. For example, a match in "Cup A" followed by a header "Cup B" hides it, and
        // one followed by a header "Cup A" keeps it.
        if(position == getDefItemCount() - 1) {
            ((LinearLayout) helper.getView(R.id.layout_space_match)).setVisibility(View.GONE);
        } else {
            if(position < (getDefItemCount()-1)) {
                if(matchItems.get(position+1).matchDataGroup != null &&
                        matchItems.get(position).matchDataGroup == null &&
                        !item.tournamentName.equals(matchItems.get(position+1).matchDataGroup.name)) {
                    ((LinearLayout) helper.getView(R.id.layout_space_match)).setVisibility(View.GONE);
                } else {
                    ((LinearLayout) helper.getView(R.id.layout_space_match)).setVisibility(View.VISIBLE);
                }
            }else {
                ((LinearLayout) helper.getView(R.id.layout_space_match)).setVisibility(View.VISIBLE);
            }
        }

        // The selector appears only for sub-market rows. The selected row gets the ic_down arrow
        // and the selected state, and every other row gets ic_next.
        if(item.supportSubMarket && item.marketList != null && item.marketList.get(0).markets != null) {
            if(position == selectedPosition) {
                // Sub index 0 changes the background only when displayMode is 1; any other sub
                // index always uses prev_mode2.
                if(selectedSubIndex == 0) {
                    if(displayMode == 1) {
                        ((RelativeLayout) helper.getView(R.id.market_select_layout_lay)).setBackground(context.getResources().getDrawable(R.drawable.shape_market_select_prev_mode3));
                    }
                }else {
                    ((RelativeLayout) helper.getView(R.id.market_select_layout_lay)).setBackground(context.getResources().getDrawable(R.drawable.shape_market_select_prev_mode2));
                }
                ((RelativeLayout) helper.getView(R.id.market_select_layout_lay)).setSelected(true);
                helper.getView(R.id.arrow_lay).setBackground(context.getResources().getDrawable(R.drawable.ic_down));
            } else {
                helper.getView(R.id.arrow_lay).setBackground(context.getResources().getDrawable(R.drawable.ic_next));
                ((RelativeLayout) helper.getView(R.id.market_select_layout_lay)).setSelected(false);
            }

            ((RelativeLayout)helper.getView(R.id.market_select_layout_lay)).setVisibility(View.VISIBLE);
            ((RelativeLayout)helper.getView(R.id.market_select_layout_lay)).setTag(position);
            ((RelativeLayout)helper.getView(R.id.market_select_layout_lay)).setOnClickListener(marketClickListener);
            // keep only the value after "=" and drop a trailing "&"
            String specifier = item.marketList.get(0).markets.get(item.marketList.get(0).defaultIndex).specifiers;
            if(specifier.contains("=")) {
                specifier = specifier.substring(specifier.indexOf("=") + 1);
                if(specifier.endsWith("&")) {
                    specifier = specifier.substring(0, specifier.length() - 1);
                }
            }

            if(item.marketMenuVo != null) {
                // A market id in excludedMarketIds shows the raw specifier. Any other id shows it
                // parsed as a float, and text that does not parse throws, leaving the rest of the
                // row unbound.
                boolean excludedMarket = false;
                for (String marketId:SportsConstants.excludedMarketIds) {
                    if(marketId.equals(item.marketMenuVo.id)) {
                        excludedMarket = true;
                        break;
                    }
                }
                if(excludedMarket) {
                    ((TextView)helper.getView(R.id.market_specifier)).setText(specifier);
                } else {
                    ((TextView)helper.getView(R.id.market_specifier)).setText(CommonUtils.formatPrice(Float.parseFloat(specifier)));
                }
            } else {
                ((TextView)helper.getView(R.id.market_specifier)).setText(CommonUtils.formatPrice(Float.parseFloat(specifier)));
            }
        } else {
            ((RelativeLayout)helper.getView(R.id.market_select_layout_lay)).setVisibility(View.GONE);
        }

        // The condition already requires searchFlag, so the inner check always passes. Search rows
        // show the label bar when they are first in the list, follow a type-1 header, or have a
        // non-empty group name that differs from the previous row's. Any other search row hides
        // the bar.
        if(item.marketMenuVo != null && getItemViewType(position) != 2 && item.searchFlag){
            if(item.searchFlag) {
                if(position != 0  && getItemViewType(position-1) != 1 && !(position > 0 && !CommonUtils.isNullOrEmpty(item.marketMenuVo.groupName) && !matchItems.get(position - 1).marketMenuVo.groupName.equals(item.marketMenuVo.groupName))) {
                    ((RelativeLayout)helper.getView(R.id.market_outcome_group1)).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout)helper.getView(R.id.market_outcome_group1)).setVisibility(View.VISIBLE);

                    // For a market id listed in marketNames with exactly 2 outcome labels, a label
                    // named from that map is put in front, making 3. The item's own list is
                    // changed, so a later bind sees 3 labels and adds nothing, and the insertion
                    // happens at most once per list.
                    for (String key : SportsConstants.marketNames.keySet()) {
                        if (item.marketMenuVo.id.equals(key) && item.marketMenuVo.outcomeMenus.size() == 2) {
                            // some markets have 3 items, some have 2
                            IdNameItem itemId = new IdNameItem();
                            itemId.id = key;
                            itemId.name = SportsConstants.marketNames.get(key);
                            item.marketMenuVo.outcomeMenus.add(0, itemId);
                        }
                    }

                    // With 2 labels only left and right are shown. With 3, all three are set.
                    // Other counts leave the texts as they were.
                    if(item.marketMenuVo.outcomeMenus.size() == 2) {
                        ((TextView)helper.getView(R.id.center_txt)).setVisibility(View.GONE);
                        ((TextView)helper.getView(R.id.left_txt)).setText(item.marketMenuVo.outcomeMenus.get(0).name);
                        ((TextView)helper.getView(R.id.right_txt)).setText(item.marketMenuVo.outcomeMenus.get(1).name);
                    } else if(item.marketMenuVo.outcomeMenus.size() == 3) {
                        ((TextView)helper.getView(R.id.center_txt)).setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.center_txt)).setText(item.marketMenuVo.outcomeMenus.get(1).name);
                        ((TextView)helper.getView(R.id.left_txt)).setText(item.marketMenuVo.outcomeMenus.get(0).name);
                        ((TextView)helper.getView(R.id.right_txt)).setText(item.marketMenuVo.outcomeMenus.get(2).name);
                    }
                }
            }
        }else if(item.marketMenuVo != null && getItemViewType(position) != 2 && !item.searchFlag){
            // Rows that are not search results show the label bar only when they are first in the
            // list, and there they also show the bet-count line.
            if(position == 0) {
                if(betCount > 0) {
                    helper.setVisible(R.id.bet_count, true);
                    helper.setText(R.id.bet_count, String.format(this.context.getResources().getString(R.string.cart_tip), betCount));
                } else {
                    helper.setVisible(R.id.bet_count, true);
                }
                ((RelativeLayout)helper.getView(R.id.market_outcome_group1)).setVisibility(View.VISIBLE);
                for (String key : SportsConstants.marketNames.keySet()) {
                    if (item.marketMenuVo.id.equals(key) && item.marketMenuVo.outcomeMenus.size() == 2) {
                        // some markets have 3 items, some have 2
                        IdNameItem itemId = new IdNameItem();
                        itemId.id = key;
                        itemId.name = SportsConstants.marketNames.get(key);
                        item.marketMenuVo.outcomeMenus.add(0, itemId);
                    }
                }

                if(item.marketMenuVo.outcomeMenus.size() == 2) {
                    ((TextView)helper.getView(R.id.center_txt)).setVisibility(View.GONE);
                    ((TextView)helper.getView(R.id.left_txt)).setText(item.marketMenuVo.outcomeMenus.get(0).name);
                    ((TextView)helper.getView(R.id.right_txt)).setText(item.marketMenuVo.outcomeMenus.get(1).name);
                } else if(item.marketMenuVo.outcomeMenus.size() == 3) {
                    ((TextView)helper.getView(R.id.center_txt)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.center_txt)).setText(item.marketMenuVo.outcomeMenus.get(1).name);
                    ((TextView)helper.getView(R.id.left_txt)).setText(item.marketMenuVo.outcomeMenus.get(0).name);
                    ((TextView)helper.getView(R.id.right_txt)).setText(item.marketMenuVo.outcomeMenus.get(2).name);
                }

            } else {
                ((RelativeLayout)helper.getView(R.id.market_outcome_group1)).setVisibility(View.GONE);
            }
        } else {
            ((RelativeLayout)helper.getView(R.id.market_outcome_group1)).setVisibility(View.GONE);
        }

        // An empty markets list makes get(0) throw; the catch hides the badge in that case, just
        // as a missing or false bestOdds flag does.
        try {
            // best odds
            if (item.marketList == null || item.marketList.size() <= 0 || item.marketList.get(0).markets == null || !item.marketList.get(0).markets.get(0).bestOdds) {
                ((TextView) helper.getView(R.id.best_odds)).setVisibility(View.GONE);
            } else {
                ((TextView) helper.getView(R.id.best_odds)).setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ((TextView) helper.getView(R.id.best_odds)).setVisibility(View.GONE);
        }

        // Fills the market_count_tip format string with the item's market count.
        helper.setText(R.id.market_count, String.format(this.context.getResources().getString(R.string.market_count_tip),item.marketNumber));
        // For sport "sr:sport:2" the clock shows remainingTimeInPeriod. The && binds tighter than
        // ||, so the clock is hidden either for a search row with a market menu, or for any
        // recommended row. A value of "0:00" also hides it.
        if ("sr:sport:2".equals(item.sportId)) {
            if(item.eventClock != null && !CommonUtils.isNullOrEmpty(item.eventClock.remainingTimeInPeriod)) {
                if(item.marketMenuVo != null && item.searchFlag || item.isRecommend) {
                    ((TextView) helper.getView(R.id.event_time)).setVisibility(View.GONE);
                } else if(item.eventClock.remainingTimeInPeriod.equals("0:00")) {
                    ((TextView) helper.getView(R.id.event_time)).setVisibility(View.GONE);
                } else {
                    ((TextView) helper.getView(R.id.event_time)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.event_time)).setText(item.eventClock.remainingTimeInPeriod);
                }
            } else {
                ((TextView) helper.getView(R.id.event_time)).setVisibility(View.GONE);
            }
        } else {
            // Every other sport uses eventTime, under the same search and recommended hiding rule
            // as above.
            if (item.eventClock != null && !CommonUtils.isNullOrEmpty(item.eventClock.eventTime)) {

                if(item.marketMenuVo != null && item.searchFlag || item.isRecommend) {
                    ((TextView) helper.getView(R.id.event_time)).setVisibility(View.GONE);
                } else {
                    ((TextView) helper.getView(R.id.event_time)).setVisibility(View.VISIBLE);
                    if ("sr:sport:1".equals(item.sportId)) { // foot ball
                        // Only the part before the first ":" is kept and a minute mark is
                        // appended, so "45:12" becomes "45'".
                        String[] clockMinutes = item.eventClock.eventTime.split(":");
                        String timeText = clockMinutes[0] + "'";
                        SpannableStringBuilder style = new SpannableStringBuilder(timeText);

                        // the minute mark blinks on alternate seconds
                        if (item.isAccordingSecond % 2 == 0) {
                            // The span covers only the appended mark: for "45'" it runs from index
                            // 2 to 3. An even isAccordingSecond keeps the view's colour and an odd
                            // one paints the mark white, so the mark blinks as the value
                            // alternates between binds.
                            style.setSpan(new ForegroundColorSpan(((TextView) helper.getView(R.id.event_time)).getCurrentTextColor()), clockMinutes[0].length(), clockMinutes[0].length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            style.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), clockMinutes[0].length(), clockMinutes[0].length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        if (!CommonUtils.isNullOrEmpty(item.eventClock.stoppageTimeAnnounced)) {
                            // Announced stoppage time is cut at its first ":", so "3:00" becomes
                            // "3" before it fills the running_time format with the minute text.
                            String tmpTime = item.eventClock.stoppageTimeAnnounced;
                            if (tmpTime.contains(":")) {
                                tmpTime = tmpTime.split(":")[0];
                            }
                            String runningTime = String.format(MyApp.appInstance.getResources().getString(R.string.running_time), timeText, tmpTime);
                            SpannableStringBuilder runningStyle = new SpannableStringBuilder(runningTime);
                            // The minute's spans are copied into the longer text, shifted by where
                            // the minute text starts in it. If the format output does not contain
                            // that text, the time is shown without the blinking colour.
                            int timeStart = runningTime.indexOf(timeText);
                            if (timeStart >= 0) {
                                for (ForegroundColorSpan span : style.getSpans(0, style.length(), ForegroundColorSpan.class)) {
                                    runningStyle.setSpan(new ForegroundColorSpan(span.getForegroundColor()), timeStart + style.getSpanStart(span), timeStart + style.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                            ((TextView) helper.getView(R.id.event_time)).setText(runningStyle);
                        } else {
                            ((TextView) helper.getView(R.id.event_time)).setText(style);
                        }
                    } else { // other sport
                        ((TextView) helper.getView(R.id.event_time)).setText(item.eventClock.eventTime);
                    }
                }

            } else {
                ((TextView) helper.getView(R.id.event_time)).setText("");
                ((TextView) helper.getView(R.id.event_time)).setVisibility(View.GONE);
            }
        }

        ((LinearLayout) helper.getView(R.id.layout_inplay)).setVisibility(View.GONE);
        ((LinearLayout) helper.getView(R.id.layout_score1)).setVisibility(View.GONE);

        // Live rows swap the date for the status and score views. Recommended rows show the
        // navigation_match label, search rows with a market menu hide the status, and the rest
        // show matchStatusDescription.
        if ("live".equals(item.matchStatus)) {
            ((ImageView) helper.getView(R.id.match_status_icon)).setImageResource(R.drawable.in_play);
            ((TextView) helper.getView(R.id.event_type)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.date_time)).setVisibility(View.GONE);
            if(item.isRecommend) {
                ((TextView) helper.getView(R.id.event_type)).setText(this.context.getResources().getString(R.string.navigation_match));
            } else if(item.marketMenuVo != null && item.searchFlag) {
                ((TextView) helper.getView(R.id.event_type)).setVisibility(View.GONE);
            } else{
                ((TextView) helper.getView(R.id.event_type)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.event_type)).setText(item.matchStatusDescription);
            }
            ((TextView) helper.getView(R.id.event_time)).setVisibility(View.VISIBLE);
            ((LinearLayout) helper.getView(R.id.layout_score0)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.home_score)).setText(item.homeScore);
            ((TextView) helper.getView(R.id.away_score)).setText(item.awayScore);

            //  detect if sport is tennis
            if (item.sportId.equals("sr:sport:5")) {
                ((LinearLayout) helper.getView(R.id.layout_score1)).setVisibility(View.VISIBLE);
                ((LinearLayout) helper.getView(R.id.layout_inplay)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.home_inplay)).setText(item.homeGameScore);
                ((TextView) helper.getView(R.id.away_inplay)).setText(item.awayGameScore);

                try {
                    // scores of the last period
                    JSONArray scoreDataArr = new JSONArray(item.periodScores);
                    // Only when length() is above 0 is the entry at length() - 1 read. A JSONException
                    // thrown here is logged with code 228, and the score row keeps its previous text.
                    if (scoreDataArr.length() > 0) {
                        ((TextView) helper.getView(R.id.home_score_score1)).setText(scoreDataArr.optJSONObject(scoreDataArr.length() - 1).optString("homeScore"));
                        ((TextView) helper.getView(R.id.away_score_score1)).setText(scoreDataArr.optJSONObject(scoreDataArr.length() - 1).optString("awayScore"));
                    }
                } catch (JSONException e) {
                    CommonUtils.logError(e,228);
                }
            }
        } else {
            ((ImageView) helper.getView(R.id.match_status_icon)).setImageResource(R.drawable.flag_pre_match);
            ((TextView) helper.getView(R.id.date_time)).setVisibility(View.VISIBLE);
            // Non-live rows read scheduledTime as milliseconds since the epoch and hide the
            // status, clock and score views.
            Date matchDate = new Date(item.scheduledTime);
            ((TextView) helper.getView(R.id.date_time)).setText(dateFormat.format(matchDate));
            ((LinearLayout) helper.getView(R.id.layout_score0)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.event_type)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.event_time)).setVisibility(View.GONE);
        }

        ((TextView) helper.getView(R.id.event_name)).setVisibility(View.VISIBLE);
        ((TextView) helper.getView(R.id.event_name)).setText(item.tournamentName);

        // The alias replaces the team name only when CommonUtils.getTrueValue() returns true and
        // the alias is not empty; otherwise the plain name is shown.
        if(CommonUtils.getTrueValue() && !CommonUtils.isNullOrEmpty(item.homeTeamNameAlias)) {
            ((TextView) helper.getView(R.id.home_team)).setText(item.homeTeamNameAlias);
        } else {
            ((TextView) helper.getView(R.id.home_team)).setText(item.homeTeamName);
        }

        if(CommonUtils.getTrueValue() && !CommonUtils.isNullOrEmpty(item.awayTeamNameAlias)) {
            ((TextView) helper.getView(R.id.away_team)).setText(item.awayTeamNameAlias);
        } else {
            ((TextView) helper.getView(R.id.away_team)).setText(item.awayTeamName);
        }

        // highlight the search keyword in the team names
        if (item.searchFlag && !CommonUtils.isNullOrEmpty(searchKeyword)) {
            // Matching ignores case by lower-casing both sides, and only the first occurrence in
            // each name is coloured. The new text is built from the plain string, so any earlier
            // spans on the name are dropped.
            String keyword = searchKeyword.toLowerCase();

            int matchStart = ((TextView) helper.getView(R.id.home_team)).getText().toString().toLowerCase().indexOf(keyword);
            if (matchStart >= 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(((TextView) helper.getView(R.id.home_team)).getText().toString());
                style.setSpan(new ForegroundColorSpan(Color.rgb(16, 163, 16)), matchStart, matchStart + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) helper.getView(R.id.home_team)).setText(style);
            }

            matchStart = ((TextView) helper.getView(R.id.away_team)).getText().toString().toLowerCase().indexOf(keyword);
            if (matchStart >= 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(((TextView) helper.getView(R.id.away_team)).getText().toString());
                style.setSpan(new ForegroundColorSpan(Color.rgb(16, 163, 16)), matchStart, matchStart + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) helper.getView(R.id.away_team)).setText(style);
            }
        }

        // Slot index 0, 1 and 2 stands for left, middle and right. Each slot has a tappable
        // layout, an odds text, an indicator that is shown while the slot has no price, and an
        // arrow view for odds changes.
        RelativeLayout[] itemLayout = new RelativeLayout[3];
        itemLayout[0] = helper.getView(R.id.item_layout1);
        itemLayout[1] = helper.getView(R.id.item_layout2);
        itemLayout[2] = helper.getView(R.id.item_layout3);

        TextView[] txt = new TextView[3];
        txt[0] = helper.getView(R.id.txt1);
        txt[1] = helper.getView(R.id.txt2);
        txt[2] = helper.getView(R.id.txt3);

        View[]  rise = new View[3];
        rise[0] = helper.getView(R.id.middle_view);
        rise[1] = helper.getView(R.id.bottom_view);
        rise[2] = helper.getView(R.id.center_view);
        View[]  drop = new View[3];
        drop[0] = helper.getView(R.id.top_view);
        drop[1] = helper.getView(R.id.right_view);
        drop[2] = helper.getView(R.id.middleTop_view);

        // Three outcomes fill all three slots. The middle text is cleared here so that a recycled
        // holder shows no stale middle price before the loop below fills it.
        int itemCount = outcomes.size();
        if(itemCount == 3) {
            itemLayout[1].setVisibility(View.VISIBLE);
            txt[1].setText("");
            rise[1].setVisibility(View.VISIBLE);

            // an outcome whose odds cannot be formatted deactivates the match
            for (BetSelection out : outcomes) {
                try {
                    new DecimalFormat("#0.00").format(out.odds);
                } catch (Exception e) {
                    item.active = false;
                }
            }

        } else if(itemCount == 2) {
            // Two outcomes use only the left and right slots; the middle slot and its indicator
            // are hidden.
            itemLayout[1].setVisibility(View.GONE);
            rise[1].setVisibility(View.GONE);

            for (BetSelection out : outcomes) {
                try {
                    new DecimalFormat("#0.00").format(out.odds);
                } catch (Exception e) {
                    item.active = false;
                }
            }
        } else {
            // With no usable outcomes, 1 or more than 3, placeholders come from the market's label
            // count. Each placeholder is disabled, blank, shows its no-price indicator and hides
            // its change arrow. A count above 3 runs past the three slots and ends the bind in
            // convert's catch.
            if (item.marketMenuVo != null && item.marketMenuVo.outcomeMenus != null) {
                if (item.marketMenuVo.outcomeMenus.size() == 2) {
                    itemLayout[1].setVisibility(View.GONE);
                    for (int i = 0; i < 3; i++) {
                        txt[i].setEnabled(false);
                        itemLayout[i].setEnabled(false);
                        txt[i].setText("");
                        rise[i].setVisibility(View.VISIBLE);
                        drop[i].setVisibility(View.INVISIBLE);
                    }
                } else if (item.marketMenuVo.outcomeMenus.size() == 3) {
                    itemLayout[1].setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.marketMenuVo.outcomeMenus.size(); i++) {
                        String id = item.marketMenuVo.outcomeMenus.get(i).id;
                        // A label whose id has an entry in marketNames is the one added above, so
                        // a 3-label list built that way still hides the middle slot.
                        if (!CommonUtils.isNullOrEmpty(SportsConstants.marketNames.get(id))) {
                            itemLayout[1].setVisibility(View.GONE);
                        }
                        txt[i].setEnabled(false);
                        itemLayout[i].setEnabled(false);
                        txt[i].setText("");
                        rise[i].setVisibility(View.VISIBLE);
                        drop[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    for (int i = 0; i < item.marketMenuVo.outcomeMenus.size(); i++) {
                        txt[i].setEnabled(false);
                        itemLayout[i].setEnabled(false);
                        txt[i].setText("");
                        rise[i].setVisibility(View.VISIBLE);
                        drop[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // Each outcome is placed in a slot. With 2 outcomes the second goes to the right slot, so
        // outcome index 1 maps to slot 2; otherwise outcome index i uses slot i.
        for (int i = 0; i < outcomes.size(); i++) {
            // with two outcomes the second one goes into the third slot
            int k = i;
            if(itemCount == 2 && k == 1) {
                k = k+1;
            }
            // A slot shows a price only when both the outcome and the whole match are active; the
            // odds-format check above can switch the match off.
            if (outcomes.get(i).active && item.active) {
                itemLayout[k].setEnabled(true);
                txt[k].setEnabled(true);
                txt[k].setText(CommonUtils.formatPrice(outcomes.get(i).odds));
                rise[k].setVisibility(View.INVISIBLE);
            } else {
                itemLayout[k].setEnabled(false);
                txt[k].setEnabled(false);
                txt[k].setText("");
                drop[k].setVisibility(View.INVISIBLE);
                // When the second of two outcomes has no price, its indicator is shown in the
                // right slot and the middle one is hidden, because that outcome sits in slot 2.
                if(itemCount == 2 && i == 1) {
                    rise[1].setVisibility(View.GONE);
                    rise[2].setVisibility(View.VISIBLE);
                } else {
                    rise[k].setVisibility(View.VISIBLE);
                }
            }

            // Odds-filter highlighting applies only to outcomes that are not in the bet slip. For
            // example, with mode 1, min 1.5 and max 2.0, odds of 1.8 get the del background, while
            // 2.0 or 1.5 get the normal one because both bounds are excluded. Outcomes in the slip
            // always keep the normal background in the selected state.
            if(!BetSlipManager.containsBet(outcomes.get(i).betId)) {
                if (oddsMode == 1) {
                    if (outcomes.get(i).odds < maxOdds && outcomes.get(i).odds > minOdds) {
                        itemLayout[k].setBackground(this.context.getResources().getDrawable(R.drawable.shape_bet_item_selected_del));
                    } else {
                        itemLayout[k].setBackground(this.context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
                        itemLayout[k].setSelected(BetSlipManager.containsBet(outcomes.get(i).betId));
                    }
                } else if (oddsMode == 2) {
                    if (outcomes.get(i).odds == exactOdds) {
                        itemLayout[k].setBackground(this.context.getResources().getDrawable(R.drawable.shape_bet_item_selected_del));
                    } else {
                        itemLayout[k].setBackground(this.context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
                        itemLayout[k].setSelected(BetSlipManager.containsBet(outcomes.get(i).betId));
                    }
                } else {
                    itemLayout[k].setBackground(this.context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
                    itemLayout[k].setSelected(BetSlipManager.containsBet(outcomes.get(i).betId));
                }
                txt[k].setSelected(BetSlipManager.containsBet(outcomes.get(i).betId));
            } else {
                txt[k].setSelected(BetSlipManager.containsBet(outcomes.get(i).betId));
                itemLayout[k].setBackground(this.context.getResources().getDrawable(R.drawable.shape_bet_item_normal));
                itemLayout[k].setSelected(BetSlipManager.containsBet(outcomes.get(i).betId));
            }

            // Tag 0 holds the row position and tag 1 the outcome index, not the slot index. So
            // with two outcomes, the right slot carries outcome index 1.
            if (outcomeClickListener != null) {
                itemLayout[k].setTag(R.id.itemL_tag_0, position);
                itemLayout[k].setTag(R.id.itemL_tag_1, i);
                itemLayout[k].setOnClickListener(outcomeClickListener);
            }

            // show and animate the odds change indicator
            if (betSlip.getOddsChangeState(outcomes.get(i).betId) != -1) {
                if (outcomes.get(i).active && item.active) {
                    drop[k].setVisibility(View.VISIBLE);

                    if (!BetSlipManager.containsBet(outcomes.get(i).betId)) {
                        drop[k].setBackground(betSlip.getOddsChangeState(outcomes.get(i).betId) == 0 ?
                                this.context.getResources().getDrawable(R.drawable.ic_update_rise) :
                                this.context.getResources().getDrawable(R.drawable.ic_update_drop));
                    } else {
                        drop[k].setBackground(betSlip.getOddsChangeState(outcomes.get(i).betId) == 0 ?
                                this.context.getResources().getDrawable(R.drawable.ic_update_selected_rise) :
                                this.context.getResources().getDrawable(R.drawable.ic_update_selected_drop));
                    }

                    // The animation runs only while the outcome's isAnimStar is false. The
                    // listener is given the odds, the slot's text view, the item, the slot index
                    // and this adapter.
                    if (!outcomes.get(i).isAnimStar) {
                        // The false argument makes each child animation keep its own interpolator.
                        AnimationSet animSet = new AnimationSet(false);
                        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
                        alphaAnim.setDuration(800);
                        alphaAnim.setRepeatMode(-1);
                        alphaAnim.setRepeatCount(0);

                        // State 1 starts the arrow 40% of the parent's height above its place, and
                        // any other state starts it 20% below. Either way it slides home over 800
                        // ms while fading in.
                        final TranslateAnimation translateAnim = betSlip.getOddsChangeState(outcomes.get(i).betId) == 1 ?
                                new TranslateAnimation(
                                        Animation.RELATIVE_TO_PARENT, 0f,
                                        Animation.RELATIVE_TO_PARENT, 0f,
                                        Animation.RELATIVE_TO_PARENT, -0.4f,
                                        Animation.RELATIVE_TO_PARENT, 0f)
                                : new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0f,
                                Animation.RELATIVE_TO_PARENT, 0f,
                                Animation.RELATIVE_TO_PARENT, 0.2f,
                                Animation.RELATIVE_TO_PARENT, 0f);
                        translateAnim.setDuration(800);
                        translateAnim.setRepeatMode(-1);
                        translateAnim.setRepeatCount(0);

                        animSet.addAnimation(alphaAnim);
                        animSet.addAnimation(translateAnim);

                        animSet.setAnimationListener(new MatchOddsAnimListener(outcomes.get(i).odds, txt[k], item, k, this));
                        // Clearing first stops any animation left on a recycled arrow view.
                        // Resetting before starting makes the set run again from its beginning.
                        drop[k].clearAnimation();
                        drop[k].setAnimation(animSet);
                        animSet.reset();
                        animSet.start();
                    }
                } else {
                    drop[k].setVisibility(View.INVISIBLE);
                }
            } else {
                drop[k].setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * None of these setters refresh the list. A new value only shows on rows bound after the call,
     * so callers must trigger a rebind for visible rows to change.
     */
    public void setFavoriteClickListener(View.OnClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /**
     * minOdds and maxOdds matter only in mode 1, and exactOdds only in mode 2.
     */
    public void setOddsMode(int oddsMode, float minOdds, float maxOdds, float exactOdds) {
        this.oddsMode = oddsMode;
        this.minOdds = minOdds;
        this.maxOdds = maxOdds;
        this.exactOdds = exactOdds;
    }

    public void setBetSlip(MatchUpdater betSlip) {
        this.betSlip = betSlip;
    }

    public void setOutcomeClickListener(View.OnClickListener outcomeClickListener) {
        this.outcomeClickListener = outcomeClickListener;
    }

    public void setMarketClickListener(View.OnClickListener marketClickListener) {
        this.marketClickListener = marketClickListener;
    }

    /**
     * The position is compared with each row's adapter position during the next bind; the sub
     * index picks the selector background of the selected row.
     */
    public void setSelection(int selected, int selectedSubIndex) {
        selectedPosition = selected;
        this.selectedSubIndex = selectedSubIndex;

    }

    /**
     * The list and bet count are stored before the diff starts, so rows rebound by the diff
     * already see the new count in their headers.
     */
    public void updateData(ArrayList<MatchEvent>  data, int betCount) {
        matchItems = data;
        this.betCount = betCount;
        setDiffNewData(matchItems);
    }
}
