/*
 * Serializable message carrying an int code, a string, an arbitrary object and billing info.
 */
package com.melnofen.android.payment.deposit;

import java.io.Serializable;

public class PaymentMessage implements Serializable {

    public int msgWhat;
    public String param1;
    public Object object1;
    public BillingInfo m_customInfo;
}
