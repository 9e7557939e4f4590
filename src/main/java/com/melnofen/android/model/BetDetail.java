/*
 * Serializable bet detail holding odds, stake limits, ids for event, outcome, market and bet,
 * lottery fields and a BetOrder. That BetOrder is the one in com.melnofen.android.bet.model, not
 * the same-named class in this package.
 */
package com.melnofen.android.model;

import com.melnofen.android.bet.model.BetOrder;

import java.io.Serializable;

public class BetDetail implements Serializable {

    public double odds, realOdds, minAmount, maxAmount;
    public String betMoney;
    public int amount, id, oddsStatus;
    public String eventId, outcomeId, marketId, specifiers, sportId, betId, bookingCode;
    public BetOrder orderVo;
    public String lotteryUrl, lotteryTotal, lotteryAdd, eventName;
    public boolean recommend, lotteryActive, recordFlow;
    public int producer;

}
