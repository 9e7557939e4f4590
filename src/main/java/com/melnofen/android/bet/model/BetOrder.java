/*
 * Plain serializable data model for one bet order: a flat set of amounts, counters and codes, plus
 * a list of MatchRecord entries. Each MatchRecord pairs an OrderItemDetail with a MatchInfo, and
 * each MatchInfo holds an EventClock. Every accessor stores or returns its field directly, with no
 * validation, copying or computed state, so whatever a caller or deserializer sets is exactly what
 * is read back. Several fields are typed Object, so they accept any value but give callers no type
 * checking. Every nested class also implements Serializable, so the whole tree can be written out
 * together with the order.
 */
package com.melnofen.android.bet.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change will no longer read
 * back. Unset fields keep Java defaults: 0 for numbers, false for hidden, and null for the String,
 * Object and List fields.
 */
public class BetOrder implements Serializable {


    private int id;
    /**
     * The amount, tax, odds and bonus fields are binary doubles, so arithmetic on them is inexact:
     * 0.1 + 0.2 gives 0.30000000000000004, and equality checks after summing can fail.
     */
    private double amount;
    private int betsNum;
    /**
     * status, type and betType are bare ints; nothing here assigns them a meaning or range, so any
     * int, including negatives, is accepted.
     */
    private int status;
    private int type;
    private int betType;
    /**
     * time is a long and takes the full 64-bit range, unlike MatchInfo.scheduleTime, which is an
     * int.
     */
    private long time;
    private double exciseTax;
    private double payAmount;
    private double winAmount;
    private double rewardAmount;
    private double possibleWinAmount;
    /**
     * Null until set; nothing here checks its format or length.
     */
    private String bookingCode;
    private double cashoutAmount;
    private double maxBonus;
    private double baseAmount;
    private double taxRate;
    private double bonusAmount;
    private double refundAmount;
    private double totalOdds;
    private double originalAmount;
    private double possibleTax;
    /**
     * couponType is an int, while the other coupon fields below are Object, so the two kinds are
     * read and compared differently.
     */
    private int couponType;
    /**
     * These Object fields accept any value; serializing the order succeeds only if whatever they
     * hold at that moment is itself Serializable, otherwise ObjectOutputStream.writeObject throws
     * NotSerializableException.
     */
    private Object couponAmount;
    private Object betCashoutLogObjVo;
    private Object couponBonusAmount;
    private Object couponMaxRewardAmount;
    private Object couponVo;
    private Object recordRecommendFollowVO;
    private Object recordRecommendVOS;
    /**
     * Held by reference: the setter keeps the caller's list and the getter hands back the same
     * list, so changes made through either side show up in the order. It is null until set, so
     * callers iterating it must check first, and the List implementation must itself be
     * Serializable for the order to serialize.
     */
    private List<MatchRecord> matchRecordVos;
    /**
     * This flag belongs to the order alone; it is independent of each OrderItemDetail.hidden, and
     * setting one never changes the other.
     */
    private boolean hidden;


    public List<MatchRecord> getMatchRecordVos() {
        return matchRecordVos;
    }

    /**
     * Replaces the whole list at once; passing null clears it, and no flag or amount on the order
     * is touched.
     */
    public void setMatchRecordVos(List<MatchRecord> matchRecordVos) {
        this.matchRecordVos = matchRecordVos;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Only the order-level flag changes here; the items in matchRecordVos keep their own hidden
     * values.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getBetsNum() {
        return betsNum;
    }

    public void setBetsNum(int betsNum) {
        this.betsNum = betsNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBetType() {
        return betType;
    }

    public void setBetType(int betType) {
        this.betType = betType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getExciseTax() {
        return exciseTax;
    }

    public void setExciseTax(double exciseTax) {
        this.exciseTax = exciseTax;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getWinAmount() {
        return winAmount;
    }

    public void setWinAmount(double winAmount) {
        this.winAmount = winAmount;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public double getPossibleWinAmount() {
        return possibleWinAmount;
    }

    public void setPossibleWinAmount(double possibleWinAmount) {
        this.possibleWinAmount = possibleWinAmount;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public double getCashoutAmount() {
    return cashoutAmount;
}

    public void setCashoutAmount(double cashoutAmount) {
        this.cashoutAmount = cashoutAmount;
    }

    public double getMaxBonus() {
        return maxBonus;
    }

    public void setMaxBonus(double maxBonus) {
        this.maxBonus = maxBonus;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(double bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public double getTotalOdds() {
        return totalOdds;
    }

    public void setTotalOdds(double totalOdds) {
        this.totalOdds = totalOdds;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public double getPossibleTax() {
        return possibleTax;
    }

    public void setPossibleTax(double possibleTax) {
        this.possibleTax = possibleTax;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * Returns Object, so callers must check the runtime type before casting; a wrong cast throws
     * ClassCastException.
     */
    public Object getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(Object couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * Same as the other Object getters: the stored reference is returned unchanged, and it may be
     * null.
     */
    public Object getBetCashoutLogObjVo() {
        return betCashoutLogObjVo;
    }

    public void setBetCashoutLogObjVo(Object betCashoutLogObjVo) {
        this.betCashoutLogObjVo = betCashoutLogObjVo;
    }

    public Object getCouponBonusAmount() {
        return couponBonusAmount;
    }

    public void setCouponBonusAmount(Object couponBonusAmount) {
        this.couponBonusAmount = couponBonusAmount;
    }

    public Object getCouponMaxRewardAmount() {
        return couponMaxRewardAmount;
    }

    public void setCouponMaxRewardAmount(Object couponMaxRewardAmount) {
        this.couponMaxRewardAmount = couponMaxRewardAmount;
    }

    public Object getCouponVo() {
        return couponVo;
    }

    public void setCouponVo(Object couponVo) {
        this.couponVo = couponVo;
    }

    public Object getRecordRecommendFollowVO() {
        return recordRecommendFollowVO;
    }

    public void setRecordRecommendFollowVO(Object recordRecommendFollowVO) {
        this.recordRecommendFollowVO = recordRecommendFollowVO;
    }

    public Object getRecordRecommendVOS() {
        return recordRecommendVOS;
    }

    public void setRecordRecommendVOS(Object recordRecommendVOS) {
        this.recordRecommendVOS = recordRecommendVOS;
    }

    /**
     * One entry in matchRecordVos, joining a selection's detail with its match data. Both
     * references start null and are set independently, so either one can be missing when the
     * record is read.
     */
    public static class MatchRecord implements Serializable {

        private OrderItemDetail orderItemDetail;
        /**
         * Holds a single MatchInfo object, not a Map.
         */
        private MatchInfo matchMap;

        public OrderItemDetail getOrderItemDetail() {
            return orderItemDetail;
        }

        public void setOrderItemDetail(OrderItemDetail orderItemDetail) {
            this.orderItemDetail = orderItemDetail;
        }

        public MatchInfo getMatchMap() {
            return matchMap;
        }

        public void setMatchMap(MatchInfo matchMap) {
            this.matchMap = matchMap;
        }

        /**
         * Per-selection data within a MatchRecord; all fields are plain values with direct
         * accessors and no cross-checks between them.
         */
        public static class OrderItemDetail implements Serializable {

            private int id;
            /**
             * A double like the order's totalOdds; nothing here multiplies item odds into the
             * order's total, so the two can differ if set separately.
             */
            private double odds;
            private String marketDesc;
            /**
             * outcomeDesc is Object while marketDesc is a String, so this one needs a type check
             * before being used as text.
             */
            private Object outcomeDesc;
            private String pick;
            private String result;
            /**
             * Stored as an int, not a boolean, so values other than 0 and 1 are accepted
             * unchanged; it defaults to 0.
             */
            private int rollbacked;
            private String statusName;
            /**
             * Per-item flag, separate from BetOrder.hidden; changing it does not affect the order
             * or other items.
             */
            private boolean hidden;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getOdds() {
                return odds;
            }

            public void setOdds(double odds) {
                this.odds = odds;
            }

            public String getMarketDesc() {
                return marketDesc;
            }

            public void setMarketDesc(String marketDesc) {
                this.marketDesc = marketDesc;
            }

            public Object getOutcomeDesc() {
                return outcomeDesc;
            }

            public void setOutcomeDesc(Object outcomeDesc) {
                this.outcomeDesc = outcomeDesc;
            }

            public String getPick() {
                return pick;
            }

            public void setPick(String pick) {
                this.pick = pick;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getRollbacked() {
                return rollbacked;
            }

            public void setRollbacked(int rollbacked) {
                this.rollbacked = rollbacked;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public boolean isHidden() {
                return hidden;
            }

            public void setHidden(boolean hidden) {
                this.hidden = hidden;
            }
        }

        /**
         * Match data for one MatchRecord. Names, ids and scores are held as given; nothing here
         * derives matchName from the team names or checks that scores match the period data.
         */
        public static class MatchInfo implements Serializable {

            /**
             * The category and tournament ids and names are Object, so they may hold numbers,
             * strings or null, and each must be type-checked before use.
             */
            private Object sportCategoryId;
            private Object sportCategoryName;
            private Object tournamentId;
            private Object tournamentName;
            /**
             * matchId and sportId are Strings, while ids elsewhere in this file are ints or
             * Objects, so comparing them across classes needs conversion.
             */
            private String matchId;
            /**
             * Bare int with no range checks; it defaults to 0 when never set.
             */
            private int producer;
            private String sportId;
            private String matchName;
            private String homeTeamName;
            private String awayTeamName;
            /**
             * As an int, the largest value this can hold is 2147483647.
             */
            private int scheduleTime;
            /**
             * Scores are doubles, so a whole number reads back with a decimal part, as 2.0 rather
             * than 2.
             */
            private double homeScore;
            private double awayScore;
            /**
             * periodScores is a String and periodScoreList an Object; they are stored separately
             * and never synchronized, so one can be set while the other stays null.
             */
            private String periodScores;
            private String matchStatus;
            private String matchStatusDescription;
            private Object homeTeamNameAlias;
            private Object awayTeamNameAlias;
            private Object shortCode;
            /**
             * Null until set, so callers must check it before reading clock values.
             */
            private EventClock eventClock;
            private Object periodScoreList;

            public Object getSportCategoryId() {
                return sportCategoryId;
            }

            public void setSportCategoryId(Object sportCategoryId) {
                this.sportCategoryId = sportCategoryId;
            }

            public Object getSportCategoryName() {
                return sportCategoryName;
            }

            public void setSportCategoryName(Object sportCategoryName) {
                this.sportCategoryName = sportCategoryName;
            }

            public Object getTournamentId() {
                return tournamentId;
            }

            public void setTournamentId(Object tournamentId) {
                this.tournamentId = tournamentId;
            }

            public Object getTournamentName() {
                return tournamentName;
            }

            public void setTournamentName(Object tournamentName) {
                this.tournamentName = tournamentName;
            }

            public String getMatchId() {
                return matchId;
            }

            public void setMatchId(String matchId) {
                this.matchId = matchId;
            }

            public int getProducer() {
                return producer;
            }

            public void setProducer(int producer) {
                this.producer = producer;
            }

            public String getSportId() {
                return sportId;
            }

            public void setSportId(String sportId) {
                this.sportId = sportId;
            }

            public String getMatchName() {
                return matchName;
            }

            public void setMatchName(String matchName) {
                this.matchName = matchName;
            }

            public String getHomeTeamName() {
                return homeTeamName;
            }

            public void setHomeTeamName(String homeTeamName) {
                this.homeTeamName = homeTeamName;
            }

            public String getAwayTeamName() {
                return awayTeamName;
            }

            public void setAwayTeamName(String awayTeamName) {
                this.awayTeamName = awayTeamName;
            }

            public int getScheduleTime() {
                return scheduleTime;
            }

            public void setScheduleTime(int scheduleTime) {
                this.scheduleTime = scheduleTime;
            }

            public double getHomeScore() {
                return homeScore;
            }

            public void setHomeScore(double homeScore) {
                this.homeScore = homeScore;
            }

            public double getAwayScore() {
                return awayScore;
            }

            public void setAwayScore(double awayScore) {
                this.awayScore = awayScore;
            }

            public String getPeriodScores() {
                return periodScores;
            }

            public void setPeriodScores(String periodScores) {
                this.periodScores = periodScores;
            }

            public String getMatchStatus() {
                return matchStatus;
            }

            public void setMatchStatus(String matchStatus) {
                this.matchStatus = matchStatus;
            }

            public String getMatchStatusDescription() {
                return matchStatusDescription;
            }

            public void setMatchStatusDescription(String matchStatusDescription) {
                this.matchStatusDescription = matchStatusDescription;
            }

            public Object getHomeTeamNameAlias() {
                return homeTeamNameAlias;
            }

            public void setHomeTeamNameAlias(Object homeTeamNameAlias) {
                this.homeTeamNameAlias = homeTeamNameAlias;
            }

            public Object getAwayTeamNameAlias() {
                return awayTeamNameAlias;
            }

            public void setAwayTeamNameAlias(Object awayTeamNameAlias) {
                this.awayTeamNameAlias = awayTeamNameAlias;
            }

            public Object getShortCode() {
                return shortCode;
            }

            public void setShortCode(Object shortCode) {
                this.shortCode = shortCode;
            }

            public EventClock getEventClock() {
                return eventClock;
            }

            public void setEventClock(EventClock eventClock) {
                this.eventClock = eventClock;
            }

            public Object getPeriodScoreList() {
                return periodScoreList;
            }

            public void setPeriodScoreList(Object periodScoreList) {
                this.periodScoreList = periodScoreList;
            }

            /**
             * Every field is an Object, so values such as flags or times are held as whatever the
             * source supplied and must be type-checked; none is computed from another.
             */
            public static class EventClock implements Serializable {

                private Object eventTime;
                private Object remainingTime;
                private Object stoppageTime;
                /**
                 * stopped is an Object, not a boolean, so besides true and false it may be null or
                 * hold a non-Boolean value.
                 */
                private Object stopped;
                private Object stoppageTimeAnnounced;
                private Object remainingTimeInPeriod;

                public Object getEventTime() {
                    return eventTime;
                }

                public void setEventTime(Object eventTime) {
                    this.eventTime = eventTime;
                }

                public Object getRemainingTime() {
                    return remainingTime;
                }

                public void setRemainingTime(Object remainingTime) {
                    this.remainingTime = remainingTime;
                }

                public Object getStoppageTime() {
                    return stoppageTime;
                }

                public void setStoppageTime(Object stoppageTime) {
                    this.stoppageTime = stoppageTime;
                }

                public Object getStopped() {
                    return stopped;
                }

                public void setStopped(Object stopped) {
                    this.stopped = stopped;
                }

                public Object getStoppageTimeAnnounced() {
                    return stoppageTimeAnnounced;
                }

                public void setStoppageTimeAnnounced(Object stoppageTimeAnnounced) {
                    this.stoppageTimeAnnounced = stoppageTimeAnnounced;
                }

                public Object getRemainingTimeInPeriod() {
                    return remainingTimeInPeriod;
                }

                public void setRemainingTimeInPeriod(Object remainingTimeInPeriod) {
                    this.remainingTimeInPeriod = remainingTimeInPeriod;
                }
            }
        }
    }
}
