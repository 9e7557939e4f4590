/*
 * Pairs a Coupon list with one NonActivatedCoupon object; both fields are public and null until
 * assigned.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponList implements Serializable {
    public ArrayList<Coupon> couponVos;
    public NonActivatedCoupon nonActivatedCouponVo; //未激活优惠券数据
}
