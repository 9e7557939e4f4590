/*
 * Serializable holder of a country code, an amount and a discount value.
 */
package com.melnofen.android.payment.deposit;

import java.io.Serializable;

public class DiscountInfo implements Serializable{
    public String country;
    public double amount;
    public double discount;

}
