package com.melnofen.android.model;

/**
 * A pushed coupon notice: type 1 is a coupon received (amount, id, date in ms), others a page to open (url).
 */
public class BenefitCouponInfo {

    public int type;
    public float amount;
    public int couponId;
    public long date;
    public String url;
}
