/*
 * Builds a share template that lists the current bet slip entries under a timestamp and title,
 * drawn to an image by PictureDrawer. setData stores the title and slip items, and populate adds
 * one row per item. Each row looks up its event, market and chosen outcome in BetSlipManager by
 * the item's betId. It shows badges for best odds and for producer 1, replaces team names in the
 * outcome text with Home and Away, and picks a sport icon from the event's sport id.
 */
package com.melnofen.android.widget.picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.uitls.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShareView extends ViewPicture {

    private TextView dateView;

    private TextView titleView;

    private LinearLayout itemsContainer;

    private String title;

    private ArrayList<BetSlipItem> items;

    public ShareView(Context context) {
        super(context);
        initViews();
    }

    public void setData(String title, ArrayList<BetSlipItem> items) {
        this.title = title;
        this.items = items;
    }

    @Override
    public void populate() {
        Date date = new Date();
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String time = sdf.format(date);
        dateView.setText(time);
        titleView.setText(title);
        // Rows are appended without clearing, so a repeated populate duplicates them. items must
        // be set beforehand.
        for (int i = 0; i < items.size(); i++) {
            boolean showDivider = true;
            if (i == items.size() - 1) {
                showDivider = false;
            }
            View v = createBetItemView(items.get(i), showDivider);
            itemsContainer.addView(v);
        }
    }

    /**
     * Replaces every occurrence of each team name, home first and then away. For example, with
     * home Lions and away Tigers, "Lions -1.5" becomes "Home -1.5". Empty names are skipped,
     * because replacing an empty target would insert the word between every character.
     */
    private String replaceTeamNames(MatchEvent event, String desc) {
        if (event != null) {
            if(!TextUtils.isEmpty(event.homeTeamName)) {
                desc = desc.replace(event.homeTeamName, "Home");
            }
            if(!TextUtils.isEmpty(event.awayTeamName)) {
                desc = desc.replace(event.awayTeamName, "Away");
            }
        }
        return desc;
    }

    private View createBetItemView(BetSlipItem betItem, boolean showDivider) {
        // All three lookups use the same betId. event and market are used without null checks, so
        // both must be found; only outcome may be missing.
        MatchEvent event = (MatchEvent) BetSlipManager.getBets().get(betItem.betId);
        BetSelection outcome = BetSlipManager.findOutcome(betItem.betId);
        Market market = BetSlipManager.findMarket(betItem.betId);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bet_orders, null);

        TextView matchView = view.findViewById(R.id.tv_match);

        TextView bestOddsView = view.findViewById(R.id.tv_win);
        TextView ongoingView = view.findViewById(R.id.view_ongoing);

        // In this row, the tv_win view serves as the best-odds badge.
        if (market.bestOdds == true) {
            bestOddsView.setVisibility(View.VISIBLE);
        } else {
            bestOddsView.setVisibility(View.GONE);
        }

        // The ongoing badge depends on the event's producer being 1, unlike OpenBetShareView,
        // which uses the item's status name.
        if (event.producer == 1) {
            ongoingView.setVisibility(View.VISIBLE);
        } else {
            ongoingView.setVisibility(View.GONE);
        }

        TextView typeView = view.findViewById(R.id.tv_type);
        TextView teamView = view.findViewById(R.id.tv_team);
        TextView priceView = view.findViewById(R.id.tv_price);
        View dividerView = view.findViewById(R.id.divider);

        // Without an outcome, match, team and price keep the layout's default text, and only the
        // market name is set.
        if (outcome != null) {
            matchView.setText(event.name);
            teamView.setText(replaceTeamNames(event, outcome.desc));
            // The sport icon is placed left of the team text at its intrinsic size.
            teamView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(sportIconRes(event.sportId)), null, null, null);

            // The price goes through CommonUtils.formatPrice, unlike the plain string form used in
            // OpenBetShareView.
            priceView.setText(CommonUtils.formatPrice(outcome.odds));
        }

        typeView.setText(market.name);

        if (!showDivider) {
            dividerView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Unlisted ids fall back to the football icon, the same as sr:sport:1. A null sportId throws
     * NullPointerException, since equals is called on it.
     */
    private int sportIconRes(String sportId) {
        if (sportId.equals("sr:sport:1")) {
            return R.mipmap.icon_sport_football;
        } else if (sportId.equals("sr:sport:2")) {
            return R.mipmap.icon_sport_tennis;
        } else if (sportId.equals("sr:sport:21")) {
            return R.mipmap.icon_sport_teennis_table;
        } else if (sportId.equals("sr:sport:12")) {
            return R.mipmap.icon_sport_esports;
        } else if (sportId.equals("sr:sport:5")) {
            return R.mipmap.icon_sport_volleyball;
        } else if (sportId.equals("sr:sport:20")) {
            return R.mipmap.icon_sport_basketball;
        } else if (sportId.equals("sr:sport:4")) {
            return R.mipmap.icon_sport_ice_hockey;
        } else if (sportId.equals("sr:sport:23")) {
            return R.mipmap.icon_sport_esports_dota2;
        } else if (sportId.equals("sr:sport:22")) {
            return R.mipmap.icon_sport_badminton;
        } else {
            return R.mipmap.icon_sport_football;
        }
    }

    /**
     * Runs from the constructor, so the views exist before populate.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_template, this);
        dateView = findViewById(R.id.tv_date);
        titleView = findViewById(R.id.tv_tilte);
        itemsContainer = findViewById(R.id.ll_bet_items_container);
    }


}
