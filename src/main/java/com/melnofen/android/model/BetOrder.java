/*
 * Holds one bet order: stake amounts, tax, cashout, coupon, reward and odds totals with their min
 * and max bounds, plus a list of BetOrderItem legs, each carrying an event's scores, odds, clock
 * and status. Both classes are plain Serializable holders whose getters and setters pass values
 * straight through with no checks, copies or derived values. Every total must therefore be kept
 * consistent by the code that sets it. Fields start at Java defaults (0, false, null), except each
 * item's periodScores, which starts as an empty list.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个订单对象
 */
public class BetOrder implements Serializable {

    /**
     * amount and originalAmount are separate values; the trailing comment describes
     * originalAmount, the original stake, and nothing here keeps the two in step.
     */
    private float amount, originalAmount;// 原始下注额
    private float bonusAmount;
    private String bookingCode;
    private boolean canCashOut;// 是否可提现
    /**
     * Held as a double while the stake fields are floats, so arithmetic mixing them widens to
     * double.
     */
    private double cashOutAmount;
    /**
     * Typed as Object, so callers cast it themselves. When the order is written with Java
     * serialization, whatever is stored here must also be Serializable, or the write throws
     * NotSerializableException.
     */
    private Object couponVo;
    private long cts;
    private double exciseTax;
    /**
     * Reward total with coupon effects left out, kept next to rewardAmount, the reward actually
     * winnable.
     */
    private float excludeCouponRewardAmount;// 排除优惠券劵的总可赢金额
    private int orderBetId;
    private int multipleNum;
    /**
     * A String, unlike the double totalProbabilities below; the two are set independently.
     */
    private String probabilities;// 可能赢
    private boolean recommend;
    private float rewardAmount;// 实际可赢
    private float taxAmount;
    private int orderId;
    /**
     * Bonus amount kept as text, so callers must parse it before any arithmetic.
     */
    private String giftsAmount;// 彩金
    /**
     * totalBetOdds keeps the odds at bet time and totalCurrentOdds the current ones; neither is
     * recomputed from orderItem here.
     */
    private double totalBetOdds;// 下注时总赔率
    private double totalCurrentOdds;// 当前总赔率
    private double totalProbabilities;
    /**
     * refresh and position are only stored and returned; this class itself reads neither.
     */
    private boolean refresh;
    private int position;
    /**
     * betType is an int code and type a String; they are kept side by side and never converted
     * into each other here.
     */
    private int betType;
    private String type;
    /**
     * The four min and max odds bounds are independent fields. Nothing enforces min <= total <=
     * max, so setter calls can leave them out of order.
     */
    private double minTotalCurrentOdds;
    private double maxTotalCurrentOdds;
    private double maxTotalBetOdds;
    private double minTotalBetOdds;
    /**
     * Null until setOrderItem runs; the getter hands out this same list, so edits made through it
     * change the order.
     */
    private List<BetOrderItem> orderItem;
    /**
     * Same rule as couponVo: an untyped Object that must be Serializable whenever the order is
     * serialized.
     */
    private Object order;
    /**
     * Public field with no getter or setter; it starts false.
     */
    public boolean isDetails = false;


    /**
     * None of these accessors validate input, so a negative or NaN amount is stored and returned
     * as given.
     */
    public float getAmount() {
        return amount;
    }

    public int getBetType() {
        return betType;
    }

    public float getBonusAmount() {
        return bonusAmount;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public double getCashOutAmount() {
        return cashOutAmount;
    }

    public Object getCouponVo() {
        return couponVo;
    }

    public long getCts() {
        return cts;
    }

    public double getExciseTax() {
        return exciseTax;
    }

    public float getExcludeCouponRewardAmount() {
        return excludeCouponRewardAmount;
    }


    public String getGiftsAmount() {
        return giftsAmount;
    }

    public double getMaxTotalBetOdds() {
        return maxTotalBetOdds;
    }

    public double getMaxTotalCurrentOdds() {
        return maxTotalCurrentOdds;
    }

    public double getMinTotalBetOdds() {
        return minTotalBetOdds;
    }

    public double getMinTotalCurrentOdds() {
        return minTotalCurrentOdds;
    }

    public int getMultipleNum() {
        return multipleNum;
    }

    public Object getOrder() {
        return order;
    }

    public int getOrderBetId() {
        return orderBetId;
    }

    public int getOrderId() {
        return orderId;
    }

    public List<BetOrderItem> getOrderItem() {
        return orderItem;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public int getPosition() {
        return position;
    }

    public String getProbabilities() {
        return probabilities;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public float getTaxAmount() {
        return taxAmount;
    }

    public double getTotalBetOdds() {
        return totalBetOdds;
    }

    public double getTotalCurrentOdds() {
        return totalCurrentOdds;
    }

    public double getTotalProbabilities() {
        return totalProbabilities;
    }

    public String getType() {
        return type;
    }

    public boolean isCanCashOut() {
        return canCashOut;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBetType(int betType) {
        this.betType = betType;
    }

    public void setBonusAmount(float bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public void setCanCashOut(boolean canCashOut) {
        this.canCashOut = canCashOut;
    }

    public void setCashOutAmount(double cashOutAmount) {
        this.cashOutAmount = cashOutAmount;
    }

    public void setCouponVo(Object couponVo) {
        this.couponVo = couponVo;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public void setExciseTax(double exciseTax) {
        this.exciseTax = exciseTax;
    }

    public void setExcludeCouponRewardAmount(float excludeCouponRewardAmount) {
        this.excludeCouponRewardAmount = excludeCouponRewardAmount;
    }

    public void setGiftsAmount(String giftsAmount) {
        this.giftsAmount = giftsAmount;
    }

    public void setMaxTotalBetOdds(double maxTotalBetOdds) {
        this.maxTotalBetOdds = maxTotalBetOdds;
    }

    public void setMaxTotalCurrentOdds(double maxTotalCurrentOdds) {
        this.maxTotalCurrentOdds = maxTotalCurrentOdds;
    }

    public void setMinTotalBetOdds(double minTotalBetOdds) {
        this.minTotalBetOdds = minTotalBetOdds;
    }

    public void setMinTotalCurrentOdds(double minTotalCurrentOdds) {
        this.minTotalCurrentOdds = minTotalCurrentOdds;
    }

    public void setMultipleNum(int multipleNum) {
        this.multipleNum = multipleNum;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setOrderBetId(int orderBetId) {
        this.orderBetId = orderBetId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setOrderItem(List<BetOrderItem> orderItem) {
        this.orderItem = orderItem;
    }

    public void setOriginalAmount(float originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProbabilities(String probabilities) {
        this.probabilities = probabilities;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setTaxAmount(float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalBetOdds(double totalBetOdds) {
        this.totalBetOdds = totalBetOdds;
    }

    public void setTotalCurrentOdds(double totalCurrentOdds) {
        this.totalCurrentOdds = totalCurrentOdds;
    }

    public void setTotalProbabilities(double totalProbabilities) {
        this.totalProbabilities = totalProbabilities;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One leg of the order. Being a static nested class, it keeps no reference to a BetOrder and
     * can be built and serialized on its own.
     */
    public static class BetOrderItem implements Serializable {
        private String awayScore;
        private double currentOdds;
        private EventClock eventClock;
        private String eventId;
        private String eventName;
        private boolean hidden;
        /**
         * Public while the other fields are private, so it is read and written both directly and
         * through getStatusName and setStatusName.
         */
        public String statusName;
        private String homeScore;
        /**
         * Starts as an empty list, so getPeriodScores returns a list that is safe to iterate
         * unless setPeriodScores has stored null.
         */
        private ArrayList<BetRecord.PeriodScore> periodScores = new ArrayList<>();
        /**
         * An int rather than a boolean; this class gives its values no meaning.
         */
        private int isWin;
        private String marketName;
        private double odds;
        private int orderItemId;
        private String outcomeName;
        private int producer;
        /**
         * Stored as a long with no unit or time zone applied here.
         */
        private long scheduleTime;
        private String sportId;
        private int tags;

        public String getAwayScore() {
            return awayScore;
        }

        public double getCurrentOdds() {
            return currentOdds;
        }

        public EventClock getEventClock() {
            return eventClock;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }

        public boolean isHidden() {
            return hidden;
        }


        public String getHomeScore() {
            return homeScore;
        }

        public int getIsWin() {
            return isWin;
        }

        public String getMarketName() {
            return marketName;
        }

        public double getOdds() {
            return odds;
        }

        public int getOrderItemId() {
            return orderItemId;
        }

        public String getOutcomeName() {
            return outcomeName;
        }

        /**
         * Returns the live list, so adding entries through it changes this item.
         */
        public ArrayList<BetRecord.PeriodScore> getPeriodScores() {
            return periodScores;
        }

        public int getProducer() {
            return producer;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public String getSportId() {
            return sportId;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getTags() {
            return tags;
        }

        public void setAwayScore(String awayScore) {
            this.awayScore = awayScore;
        }

        public void setCurrentOdds(double currentOdds) {
            this.currentOdds = currentOdds;
        }

        public void setEventClock(EventClock eventClock) {
            this.eventClock = eventClock;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public void setHomeScore(String homeScore) {
            this.homeScore = homeScore;
        }


        public void setIsWin(int isWin) {
            this.isWin = isWin;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setOdds(double odds) {
            this.odds = odds;
        }

        public void setOrderItemId(int orderItemId) {
            this.orderItemId = orderItemId;
        }

        public void setOutcomeName(String outcomeName) {
            this.outcomeName = outcomeName;
        }

        /**
         * Replaces the default empty list; passing null makes getPeriodScores return null.
         */
        public void setPeriodScores(ArrayList<BetRecord.PeriodScore> periodScores) {
            this.periodScores = periodScores;
        }

        public void setProducer(int producer) {
            this.producer = producer;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setSportId(String sportId) {
            this.sportId = sportId;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setTags(int tags) {
            this.tags = tags;
        }
    }
}
