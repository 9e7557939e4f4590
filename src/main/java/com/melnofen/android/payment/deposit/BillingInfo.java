/*
 * Serializable holder of a payer's billing and contact details as strings, plus an integer
 * realPrice and the button text; every field is public and starts null or zero.
 */
package com.melnofen.android.payment.deposit;

import java.io.Serializable;

public class BillingInfo implements Serializable{
    public String amount;
    public String country;
    public String phone;
    public String postalcode;
    public String email;
    public String userID;
    public String platform;
    public String firstname;
    public String lastname;
    public String street;
    public String city;
    public String state;
    public int realPrice;
    public String btnText;

}
