/*
 * Serializable promotion entry with title, country and content text, plus two boxed flags that
 * start false; getSpread and setSpread read and write isSpread.
 */
package com.melnofen.android.payment.deposit;

import java.io.Serializable;

public class PromoItem implements Serializable{

    public String title;
    public String country;
    public String content;
    public Boolean isSpread = false;
    public Boolean isShowAnimation = false;

    public Boolean getSpread() {
        return isSpread;
    }

    public void setSpread(Boolean spread) {
        isSpread = spread;
    }

}
