/*
 * Holds one match's data as public fields and, through genBetId, stamps every reachable outcome in
 * marketList with a bet key from BetSlipManager.buildKey built from the producer, match id, market
 * id, specifiers and outcome id. It also implements the adapter library's MultiItemEntity, so
 * getItemType chooses one of four view types from matchDataGroup, isRecommend, isMixLiveUpComing
 * and producer. genBetId must run after marketList is filled, or outcomes keep no key.
 */
package com.melnofen.android.model;

import com.melnofen.android.bet.BetSlipManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchEvent implements Serializable, MultiItemEntity {
    public long addTime;
    public int marketNumber;
    public int producer;
    public String id;
    public String tournamentName;
    public String sportId;
    public String tournamentId;
    public String categoryId;
    public String name;
    public String homeTeamName;
    public String homeTeamNameAlias;
    public String awayTeamName;
    public String awayTeamNameAlias;
    public String homeTeamId;
    public String awayTeamId;
    public String awayScore;
    public String homeScore;
    public long isAccordingSecond;
    public EventClock eventClock;
    public String matchStatus;
    public String matchStatusDescription;
    public String[] groups;
    public ArrayList<Market> marketList = new ArrayList<>();
    public String awayGameScore;
    public String homeGameScore;
    public String periodScores;

    public String homeAvatar;
    public String awayAvatar;
    public boolean groupFavorite;
    public long scheduledTime;
    /**
     * Starts true; in this class only genBetId sets it false, when marketList is null.
     */
    public boolean valid = true;
    public boolean active;
    public boolean searchFlag = false;
    public int totalPeriodNumber;
    public boolean highLight;
    public boolean isRecommend = false;
    public boolean isMixDivider = false;
    public boolean isMixLiveUpComing = false;
    public boolean isBetsMayLike;
    public MarketGroup2 matchDataGroup;
    public OutcomeGroup marketMenuVo;
    public boolean supportSubMarket;
    public int predictionCount;

    public String betradarId;
    public int shortCode;

    public boolean homeFollow = false;
    public int homeFollowCount;
    public boolean awayFollow = false;
    public int awayFollowCount;

    public MatchEvent() {
    }

    /**
     * Walks groups, markets and outcomes in order; producer + "" turns the int into its decimal
     * text, so producer 3 is passed to buildKey as "3".
     */
    public void genBetId() {

        // A null list marks the event invalid and stops; an empty list leaves valid untouched and
        // writes no keys.
        if (marketList == null) {
            valid = false;
            return;
        }

        // Stops at the first market group without markets
        for (int i = 0; i < marketList.size() && marketList.get(i).markets != null; i++) {
            for (int j = 0; j < marketList.get(i).markets.size(); j++) {
                for (int k = 0; k < marketList.get(i).markets.get(j).outcomes.size(); k++) {
                    marketList.get(i).markets.get(j).outcomes.get(k).betId =
                            BetSlipManager.buildKey(producer + "", id, marketList.get(i).markets.get(j).id,
                                    marketList.get(i).markets.get(j).specifiers,
                                    marketList.get(i).markets.get(j).outcomes.get(k).id);
                }
            }
        }


    }

    public boolean isOverUnder;


    /**
     * Checks run in order and the first match wins: an event with both matchDataGroup and
     * isRecommend set returns 1, and one with isMixLiveUpComing but producer 1 falls through to 0.
     */
    @Override
    public int getItemType() {
        if (matchDataGroup != null) {
            return 1;
        } else if (isRecommend) {
            return 2;
        } else if (isMixLiveUpComing && producer == 3) {
            return 3;

        } else {


            return 0;
        }
    }

}
