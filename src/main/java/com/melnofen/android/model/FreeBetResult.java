package com.melnofen.android.model;

/**
 * The reply to sharing for a free bet: whether it was granted, its amount and its time.
 */
public class FreeBetResult {

    private boolean result;
    private String couponAmount;
    private long time;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
