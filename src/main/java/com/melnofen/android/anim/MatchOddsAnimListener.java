/*
 * Handles a price-change animation on one outcome cell of a match row. When the animation starts
 * it is cancelled at once, the targeted outcome of the event's first market group is flagged with
 * isAnimStar, and the new price is written into the given TextView if the event is active. When it
 * ends, the MatchView is refreshed, but only if the MatchView constructor was used. The adapter
 * constructor stores the adapter and leaves matchView null, so no refresh happens at the end.
 */
package com.melnofen.android.anim;

import android.view.animation.Animation;
import android.widget.TextView;

import com.melnofen.android.adapter.MatchAdapter2021;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.MatchView;

public class MatchOddsAnimListener implements Animation.AnimationListener
{
    /**
     * The new price. It is formatted by CommonUtils.formatPrice and shown only while the event is
     * active.
     */
    private float odds;
    private TextView textView;
    private MatchEvent matchData;
    /**
     * The outcome position as the caller counts it. It is remapped below when the market has only
     * two outcomes.
     */
    private int outcomeIndex;

    private MatchAdapter2021 adapter;

    private MatchView matchView;


    public MatchOddsAnimListener(float odds, TextView cornerView, MatchEvent matchData, int outcomeIndex, MatchAdapter2021 adapter)
    {
        this.textView = cornerView;
        this.matchData = matchData;
        this.adapter = adapter;
        this.odds = odds;
        this.outcomeIndex = outcomeIndex;
    }

    public MatchOddsAnimListener(float odds, TextView cornerView, MatchEvent matchData, int outcomeIndex, MatchView matchView)
    {
        this.textView = cornerView;
        this.matchData = matchData;
        this.matchView = matchView;
        this.odds = odds;
        this.outcomeIndex = outcomeIndex;
    }


    @Override
    public void onAnimationStart(Animation animation)
    {
        // Cancelling here stops the animation at its start; the flag and the text below are still
        // set in this same call.
        animation.cancel();
        
        // Markets that support sub-markets use the market at the group's defaultIndex. All others
        // use the market at index 0. In both cases only the first entry of marketList is searched.
        if(matchData.supportSubMarket) {
            if (matchData.marketList.get(0).markets.get(matchData.marketList.get(0).defaultIndex).outcomes.size() == 2) {
                // With only two outcomes, index 2 is mapped to list position 1. For example, a
                // caller passing 0 and 2 for the two sides reaches positions 0 and 1. Any other
                // index is used as it is.
                if (outcomeIndex == 2) {
                    matchData.marketList.get(0).markets.get(matchData.marketList.get(0).defaultIndex).outcomes.get(1).isAnimStar = true;
                }else {
                    matchData.marketList.get(0).markets.get(matchData.marketList.get(0).defaultIndex).outcomes.get(outcomeIndex).isAnimStar = true;
                }
            }else {
                matchData.marketList.get(0).markets.get(matchData.marketList.get(0).defaultIndex).outcomes.get(outcomeIndex).isAnimStar = true;
            }
        }else {
            if (matchData.marketList.get(0).markets.get(0).outcomes.size() == 2) {
                if (outcomeIndex == 2) {
                    matchData.marketList.get(0).markets.get(0).outcomes.get(1).isAnimStar = true;
                } else {
                    matchData.marketList.get(0).markets.get(0).outcomes.get(outcomeIndex).isAnimStar = true;
                }
            } else {
                matchData.marketList.get(0).markets.get(0).outcomes.get(outcomeIndex).isAnimStar = true;
            }
        }

        // An inactive event still gets its star flag, but the old text is kept.
        if(matchData.active){
            textView.setText(CommonUtils.formatPrice(odds));
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Only set by the second constructor, so rows built with the adapter constructor are not
        // refreshed here.
        if(matchView != null) matchView.updateView();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
