package com.melnofen.android.model;

/**
 * A pushed tip: an amount and its text.
 */
public class PopTipsInfo {

    private String amount;
    private String tips;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
