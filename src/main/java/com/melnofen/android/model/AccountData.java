package com.melnofen.android.model;

import java.io.Serializable;

/**
 * Money a gift turned into account balance, as the push message gives it.
 */
public class AccountData implements Serializable {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
