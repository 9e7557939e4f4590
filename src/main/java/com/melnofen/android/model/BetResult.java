/*
 * Serializable bet placement result: amounts, order id and bet type as public fields.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class BetResult implements Serializable {

    public double rewardAmount, baseAmount, amount, winAmount;
    public int orderId, betType;

}
