/*
 * Serializable holder of a start and end amount and the reward amount for that range.
 */
package com.melnofen.android.payment.deposit;

import java.io.Serializable;

public class AmountRange implements Serializable {

    public double startAmount;
    public double endAmount;
    public double rewardAmount;

}
