/*
 * Whole bet slip: items, bet and coupon totals, bonus wallet, coupon, stake per bet and a
 * BonusCalculator. betSlipItems starts null, not empty.
 */
package com.melnofen.android.model;

import com.melnofen.android.bet.BonusCalculator;

import java.io.Serializable;
import java.util.ArrayList;

public class BetSlip implements Serializable {

    public ArrayList<BetSlipItem> betSlipItems;
    public float betTotal, couponTotal;
    public BonusWallet sportBonus;
    public int betType;
    public BonusCalculator country;
    public Coupon coupon;
    public String stakePerBet;

}
