/*
 * Serializable payment method entry; isDefault starts at 0 unless a caller sets it.
 */
package com.melnofen.android.payment.deposit;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

    public int resource;
    public String name;
    public String type;
    public int isDefault = 0;
}
