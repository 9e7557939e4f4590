/*
 * One bet slip entry with bet id, stake text, odds, type and BonusCalculator; isUpdateErrorTips
 * starts true, matchStatue false.
 */
package com.melnofen.android.model;

import com.melnofen.android.bet.BonusCalculator;

import java.io.Serializable;

public class BetSlipItem implements Serializable {

    public boolean matchStatue, isUpdateErrorTips = true;

    public BonusCalculator countryInstance;

    public String betId, stake;

    public float odds;

    public int type;

}
