/*
 * Serializable bet history row: amounts, tax, counts, status codes, display strings and event
 * names, held in public fields.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class BetHistoryItem implements Serializable {

    public float amount, cashoutAmount, exciseTax, rewardAmount, baseAmount;
    public long cts;
    public int id, multi, multipleNum, singles, status, type;
    public String createTime, tip, bookingCode, statusName;
    public String[] eventNameArr;

}
