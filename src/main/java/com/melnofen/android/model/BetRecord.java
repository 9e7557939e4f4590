/*
 * Holds one bet record: totals, tax, coupon, cashout state and a list of MatchRecordEntry, each
 * pairing a MatchResult with an OrderItemDetail. Cashout history sits in BetCashoutLog, whose
 * CashoutLog list starts empty. All nested types are static and Serializable, and BetCombination
 * and BetOrder reuse BetCashoutLog, MatchResult and PeriodScore from here.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BetRecord implements Serializable {

    public int id;
    /**
     * Starts empty rather than null, so a record with no match data can still be iterated safely.
     */
    public ArrayList<MatchRecordEntry> matchRecordVos = new ArrayList<>();
    public int status, type, betsNum, betType;
    public String bookingCode;
    public float amount, rewardAmount, winAmount;
    public BetCashoutLog betCashoutLogObjVo;
    public float refundAmount;
    public float possibleWinAmount;
    public long time;
    /**
     * An int rate kept apart from the float exciseTax and possibleTax amounts; nothing here
     * derives one from the other.
     */
    public int taxRate;// 税比率
    public float exciseTax, possibleTax;
    public Coupon couponVo;
    public float couponAmount, originalAmount, cashoutAmount, payAmount, bonusAmount;
    public int cashStatus;
    public float maxBonus, totalOdds, baseAmount;
    public boolean hidden;


    public static class BetCashoutLog implements Serializable {
        public float totalStakeUsed, totalRemainingStake, possibleWinAmount;
        public float totalCashOutAmount;
        public ArrayList<CashoutLog> betCashoutLogVoList = new ArrayList<>();
    }


    public static class CashoutLog implements Serializable {
        public float cashOutAmount, stakeUsed;
        public int orderItemId, orderBetId, id;
        public long cts;
    }

    public static class MatchRecordEntry implements Serializable {
        public MatchResult matchMap;
        public OrderItemDetail orderItemDetail;
    }

    public static class OrderItemDetail implements Serializable {
        public int id, rollbacked;
        public String outcomeDesc, marketDesc;
        public double odds;
        public String pick, result, statusName;
        public boolean hidden;
    }


    public static class MatchResult implements Serializable {
        public EventClock eventClock;
        public String homeTeamName, awayTeamName, tournamentName, sportCategoryName;
        public String matchName;
        /**
         * periodScores is a raw String, while periodScoreList holds PeriodScore objects; this
         * class never fills one from the other.
         */
        public String periodScores, sportId, matchId, matchStatusDescription, tournamentId, sportCategoryId;
        public int homeScore, awayScore;
        public long scheduleTime;
        public ArrayList<PeriodScore> periodScoreList = new ArrayList<>();
        public int producer;
    }

    public static class PeriodScore implements Serializable {
        public String period;
        /**
         * Scores are Strings here but ints in MatchResult's homeScore and awayScore.
         */
        public String homeScore, awayScore;
    }

}
