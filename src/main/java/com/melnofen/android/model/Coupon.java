/*
 * Carries one coupon: its amounts, discount, timings, type and status, the conditions for getting
 * and using it, and two boolean selection and detail flags. The state sits in private fields
 * behind plain getters and setters. applyAmount is the one method with logic: it copies amount
 * into the two reduce fields for type 5. Nested static classes hold the get condition, two shapes
 * of use condition, and the single and muti range objects the newer shape points to. Every nested
 * class is Serializable, so a whole Coupon graph can be written by Java serialization.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class Coupon implements Serializable {
    /**
     * Stored as float, which holds about seven significant digits, so a value such as 0.1 is kept
     * only approximately. applyAmount copies it unchanged into the two reduce fields when type is
     * 5.
     */
    private float amount;
    /**
     * activeTime and getTime are long while expireTime is int, so a value passed to setExpireTime
     * has to fit the signed 32-bit range of about plus or minus 2.1 billion.
     */
    private long activeTime;
    private int couponId;
    /**
     * Kept apart from amount; nothing in this class combines discount with amount or with the
     * reduce fields.
     */
    private float discount;
    /**
     * Only the value 5 triggers logic here, in applyAmount; every other value is carried through
     * untouched.
     */
    private int type;
    private int couponBatchId;
    private String description;
    /**
     * An int code with no range check; the class only stores and returns it.
     */
    private int status;
    private String country;
    private String avatar;
    private long getTime;
    private int expireTime;
    private int exciseDeduction;
    private int costDeduction;
    /**
     * Stored as a float and checked nowhere in this class against any bet amount.
     */
    private float limitMinBetAmount;
    private boolean enableWholeOrder;
    /**
     * useCondition and its description are plain strings, separate from the structured
     * couponUseCondition objects; nothing here derives one from the other.
     */
    private String useCondition;
    private String useConditionDescription;
    /**
     * Read by two accessors, getUnavailableCoupons and isUnavailableCoupons, which return this
     * same field, so both always agree after setUnavailableCoupons runs.
     */
    private boolean unavailableCoupons;
    private boolean unavailableCouponsMoreBets;
    private String getCondition;
    private String getConditionDescription;
    /**
     * maxReduceAmount and reduceAmount are written either by their own setters or, for type 5, by
     * applyAmount; whichever runs last decides the value.
     */
    private float maxReduceAmount;
    private float reduceAmount;
    /**
     * A String, unlike the numeric time fields above, so it keeps whatever text form it was set
     * with.
     */
    private String usedTime;
    private String orderId;
    private int platform;
    private String limitBetType;
    private CouponGetCondition couponGetCondition; //优惠券获取条件
    private CouponUseCondition couponUseCondition; //优惠券使用条件

    /**
     * Held beside couponUseCondition, not in place of it. The two objects are set separately, and
     * nothing here keeps their shared fields, such as odds and sport ids, in agreement.
     */
    private CouponUseConditionNew couponUseConditionNew;

    private float baseAmount;
    private float bonusAmount;
    /**
     * couponMaxRewardAmount, like baseAmount and bonusAmount, is only stored and returned; no
     * method here computes it.
     */
    private float couponMaxRewardAmount;
    /**
     * isSelect and isDetail start false on any instance made with new, and in this class they
     * change only through setSelect and setDetail.
     */
    private boolean isSelect;
    private boolean isDetail;

    /**
     * Call this after amount and type are set. It reads both at that moment and registers nothing
     * for later, so a following setAmount leaves the reduce fields holding the old amount.
     */
    public void applyAmount() {
        // Example: type 5 with amount 20.0 sets maxReduceAmount and reduceAmount to 20.0. Type 1
        // with the same amount keeps whatever the two fields held, which is 0.0 on a fresh object.
        if (type == 5) {
            maxReduceAmount = amount;
            reduceAmount = amount;
        }
    }

    public long getActiveTime() {
        return activeTime;
    }

    public float getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public float getBaseAmount() {
        return baseAmount;
    }


    public float getBonusAmount() {
        return bonusAmount;
    }

    public int getCostDeduction() {
        return costDeduction;
    }

    public String getCountry() {
        return country;
    }

    public int getCouponBatchId() {
        return couponBatchId;
    }

    /**
     * Returns the stored object itself, so changes made on the result show up in this coupon. On a
     * new object it is null until a condition is set.
     */
    public CouponGetCondition getCouponGetCondition() {
        return couponGetCondition;
    }

    public int getCouponId() {
        return couponId;
    }

    public float getCouponMaxRewardAmount() {
        return couponMaxRewardAmount;
    }

    public CouponUseCondition getCouponUseCondition() {
        return couponUseCondition;
    }

    /**
     * Like the other condition getter, this hands out the stored reference and may be null; check
     * it before reading single or muti through it.
     */
    public CouponUseConditionNew getCouponUseConditionNew() {
        return couponUseConditionNew;
    }

    public String getDescription() {
        return description;
    }

    public float getDiscount() {
        return discount;
    }

    public int getExciseDeduction() {
        return exciseDeduction;
    }

    /**
     * Returned as int, matching the field. When callers compare it with the long values from
     * getActiveTime or getGetTime, Java widens it to long.
     */
    public int getExpireTime() {
        return expireTime;
    }

    public String getGetCondition() {
        return getCondition;
    }

    public String getGetConditionDescription() {
        return getConditionDescription;
    }

    public long getGetTime() {
        return getTime;
    }

    public String getLimitBetType() {
        return limitBetType;
    }

    public float getLimitMinBetAmount() {
        return limitMinBetAmount;
    }

    public float getMaxReduceAmount() {
        return maxReduceAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPlatform() {
        return platform;
    }

    public float getReduceAmount() {
        return reduceAmount;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean getUnavailableCoupons() {
        return unavailableCoupons;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public String getUseConditionDescription() {
        return useConditionDescription;
    }

    public String getUsedTime() {
        return usedTime;
    }

    /**
     * Reads the isDetail flag. Because the field already starts with "is", the matching setter is
     * setDetail, not setIsDetail.
     */
    public boolean isDetail() {
        return isDetail;
    }

    public boolean isEnableWholeOrder() {
        return enableWholeOrder;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isUnavailableCoupons() {
        return unavailableCoupons;
    }

    public boolean isUnavailableCouponsMoreBets() {
        return unavailableCouponsMoreBets;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    /**
     * Changes only amount. For a type 5 coupon, run applyAmount again afterwards if the reduce
     * fields should follow the new value.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBaseAmount(float baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setBonusAmount(float bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public void setCostDeduction(int costDeduction) {
        this.costDeduction = costDeduction;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCouponBatchId(int couponBatchId) {
        this.couponBatchId = couponBatchId;
    }

    public void setCouponGetCondition(CouponGetCondition couponGetCondition) {
        this.couponGetCondition = couponGetCondition;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponMaxRewardAmount(float couponMaxRewardAmount) {
        this.couponMaxRewardAmount = couponMaxRewardAmount;
    }

    public void setCouponUseCondition(CouponUseCondition couponUseCondition) {
        this.couponUseCondition = couponUseCondition;
    }

    public void setCouponUseConditionNew(CouponUseConditionNew couponUseConditionNew) {
        this.couponUseConditionNew = couponUseConditionNew;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The parameter is named detail, so plain assignment reaches the isDetail field without
     * needing this.
     */
    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setEnableWholeOrder(boolean enableWholeOrder) {
        this.enableWholeOrder = enableWholeOrder;
    }

    public void setExciseDeduction(int exciseDeduction) {
        this.exciseDeduction = exciseDeduction;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setGetCondition(String getCondition) {
        this.getCondition = getCondition;
    }

    public void setGetConditionDescription(String getConditionDescription) {
        this.getConditionDescription = getConditionDescription;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public void setLimitBetType(String limitBetType) {
        this.limitBetType = limitBetType;
    }

    public void setLimitMinBetAmount(float limitMinBetAmount) {
        this.limitMinBetAmount = limitMinBetAmount;
    }

    /**
     * A direct write here is overwritten if applyAmount is later called on a type 5 coupon.
     */
    public void setMaxReduceAmount(float maxReduceAmount) {
        this.maxReduceAmount = maxReduceAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setReduceAmount(float reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    /**
     * Same pattern as setDetail: it writes the isSelect field, which is read back through
     * isSelect().
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Changing type does not rerun applyAmount. Setting type to 5 after amount still needs an
     * explicit applyAmount call to fill the reduce fields.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUnavailableCoupons(boolean unavailableCoupons) {
        this.unavailableCoupons = unavailableCoupons;
    }

    public void setUnavailableCouponsMoreBets(boolean unavailableCouponsMoreBets) {
        this.unavailableCouponsMoreBets = unavailableCouponsMoreBets;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public void setUseConditionDescription(String useConditionDescription) {
        this.useConditionDescription = useConditionDescription;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * Conditions for obtaining a coupon: three boolean flags, all false by default, plus an int
     * payAmount that defaults to 0. Like every nested class here it is Serializable, which Java
     * requires for it to be written as part of a Coupon.
     */
    public static class CouponGetCondition implements Serializable{

        private boolean firstPay;
        private boolean inviteFriend;
        private boolean newUser;
        /**
         * An int, unlike the float amounts on Coupon, so fractional values cannot be held here.
         */
        private int payAmount;

        public int getPayAmount() {
            return payAmount;
        }

        public boolean isFirstPay() {
            return firstPay;
        }

        public boolean isInviteFriend() {
            return inviteFriend;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public void setFirstPay(boolean firstPay) {
            this.firstPay = firstPay;
        }

        public void setInviteFriend(boolean inviteFriend) {
            this.inviteFriend = inviteFriend;
        }

        public void setNewUser(boolean newUser) {
            this.newUser = newUser;
        }

        public void setPayAmount(int payAmount) {
            this.payAmount = payAmount;
        }
    }

    /**
     * Older use-condition shape. It limits use by time window, event, market, tournament, sport
     * and category, odds range and a minimum outcome count, and stores each value as given with no
     * validation.
     */
    public static class CouponUseCondition implements Serializable{

        private long endTime;
        private String eventId;
        private String eventName;
        private String marketId;
        private String marketName;
        /**
         * maxOdds and minOdds are independent floats. The setters accept any pair, so code reading
         * them must not assume minOdds is at most maxOdds.
         */
        private float maxOdds;
        private int minMultiOutcomeNum;
        private float minOdds;
        private int producer;
        private String sportCategoryId;
        private String sportCategoryName;
        private String sportId;
        private String sportName;
        /**
         * startTime is int while endTime is long, so only values in the 32-bit range fit here,
         * even though the end bound can hold wider values.
         */
        private int startTime;
        private String tournamentId;
        private String tournamentName;

        public long getEndTime() {
            return endTime;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }

        public String getMarketId() {
            return marketId;
        }

        public String getMarketName() {
            return marketName;
        }

        public float getMaxOdds() {
            return maxOdds;
        }

        public int getMinMultiOutcomeNum() {
            return minMultiOutcomeNum;
        }

        public float getMinOdds() {
            return minOdds;
        }

        public int getProducer() {
            return producer;
        }

        public String getSportCategoryId() {
            return sportCategoryId;
        }

        public String getSportCategoryName() {
            return sportCategoryName;
        }

        public String getSportId() {
            return sportId;
        }

        public String getSportName() {
            return sportName;
        }

        public int getStartTime() {
            return startTime;
        }

        public String getTournamentId() {
            return tournamentId;
        }

        public String getTournamentName() {
            return tournamentName;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setMaxOdds(float maxOdds) {
            this.maxOdds = maxOdds;
        }

        public void setMinMultiOutcomeNum(int minMultiOutcomeNum) {
            this.minMultiOutcomeNum = minMultiOutcomeNum;
        }

        public void setMinOdds(float minOdds) {
            this.minOdds = minOdds;
        }

        public void setProducer(int producer) {
            this.producer = producer;
        }

        public void setSportCategoryId(String sportCategoryId) {
            this.sportCategoryId = sportCategoryId;
        }

        public void setSportCategoryName(String sportCategoryName) {
            this.sportCategoryName = sportCategoryName;
        }

        public void setSportId(String sportId) {
            this.sportId = sportId;
        }

        public void setSportName(String sportName) {
            this.sportName = sportName;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setTournamentId(String tournamentId) {
            this.tournamentId = tournamentId;
        }

        public void setTournamentName(String tournamentName) {
            this.tournamentName = tournamentName;
        }
    }

    /**
     * Newer use-condition shape with every field of CouponUseCondition plus muti and single range
     * objects. It is a separate class, not a subclass, so the two cannot be handled through one
     * type.
     */
    public static class CouponUseConditionNew implements Serializable{

        private long endTime;
        private String eventId;
        private String eventName;
        private String marketId;
        private String marketName;
        private float maxOdds;
        private int minMultiOutcomeNum;
        private float minOdds;
        /**
         * muti and single are null until set, and a coupon can hold this object with either, both
         * or neither of them present.
         */
        private MutiCondition muti;
        private int producer;
        private SingleCondition single;
        private String sportCategoryId;
        private String sportCategoryName;
        private String sportId;
        private String sportName;
        private int startTime;
        private String tournamentId;
        private String tournamentName;


        public long getEndTime() {
            return endTime;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }

        public String getMarketId() {
            return marketId;
        }

        public String getMarketName() {
            return marketName;
        }

        public float getMaxOdds() {
            return maxOdds;
        }

        public int getMinMultiOutcomeNum() {
            return minMultiOutcomeNum;
        }

        public float getMinOdds() {
            return minOdds;
        }

        public MutiCondition getMuti() {
            return muti;
        }

        public int getProducer() {
            return producer;
        }

        public SingleCondition getSingle() {
            return single;
        }

        public String getSportCategoryId() {
            return sportCategoryId;
        }

        public String getSportCategoryName() {
            return sportCategoryName;
        }

        public String getSportId() {
            return sportId;
        }

        public String getSportName() {
            return sportName;
        }

        public int getStartTime() {
            return startTime;
        }

        public String getTournamentId() {
            return tournamentId;
        }

        public String getTournamentName() {
            return tournamentName;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setMaxOdds(float maxOdds) {
            this.maxOdds = maxOdds;
        }

        public void setMinMultiOutcomeNum(int minMultiOutcomeNum) {
            this.minMultiOutcomeNum = minMultiOutcomeNum;
        }

        public void setMinOdds(float minOdds) {
            this.minOdds = minOdds;
        }

        public void setMuti(MutiCondition muti) {
            this.muti = muti;
        }

        public void setProducer(int producer) {
            this.producer = producer;
        }

        public void setSingle(SingleCondition single) {
            this.single = single;
        }

        public void setSportCategoryId(String sportCategoryId) {
            this.sportCategoryId = sportCategoryId;
        }

        public void setSportCategoryName(String sportCategoryName) {
            this.sportCategoryName = sportCategoryName;
        }

        public void setSportId(String sportId) {
            this.sportId = sportId;
        }

        public void setSportName(String sportName) {
            this.sportName = sportName;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setTournamentId(String tournamentId) {
            this.tournamentId = tournamentId;
        }

        public void setTournamentName(String tournamentName) {
            this.tournamentName = tournamentName;
        }
    }

    /**
     * A min, max and type triple held in the single field of CouponUseConditionNew. Values are
     * stored as given, so min may exceed max if they are set that way.
     */
    public static class SingleCondition implements Serializable{
        private float max;
        private float min;
        private int type;

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public int getType() {
            return type;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Has the same three fields as SingleCondition but is a distinct class, so a SingleCondition
     * cannot be assigned where a MutiCondition is expected.
     */
    public static class MutiCondition implements Serializable{
        private float max;
        private float min;
        private int type;

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public int getType() {
            return type;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
