/*
 * Holds a refund count, a list of spin strings and a lottery amount behind accessors.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.List;

public class LuckySpinInfo implements Serializable {
    private int luckyRefund;
    private List<String> luckySpins;
    /**
     * A boxed Double, so it can be null, and unboxing a null into a double throws
     * NullPointerException. This differs from luckyRefund, which defaults to 0.
     */
    private Double moneyLottery;

    public int getLuckyRefund() {
        return this.luckyRefund;
    }

    public List<String> getLuckySpins() {
        return this.luckySpins;
    }

    public Double getMoneyLottery() {
        return this.moneyLottery;
    }

    public void setLuckyRefund(int luckyRefund) {
        this.luckyRefund = luckyRefund;
    }

    public void setLuckySpins(List<String> luckySpins) {
        this.luckySpins = luckySpins;
    }

    public void setMoneyLottery(Double moneyLottery) {
        this.moneyLottery = moneyLottery;
    }
}
