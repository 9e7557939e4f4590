package com.melnofen.android.model;

import java.io.Serializable;

/**
 * A bonus the user has not yet unlocked: the bonus, and the amount bet so far (startAmount) toward the amount needed (totalAmount), all as text.
 */
public class NonActivatedCoupon implements Serializable {

    private int couponId;
    private String bonusAmount;
    private String startAmount;
    private String totalAmount;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(String bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
