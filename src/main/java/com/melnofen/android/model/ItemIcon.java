/*
 * Holds icon, name, num and type as public Strings; num is text, not a number.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class ItemIcon implements Serializable {
    public String icon;
    public String name;
    public String num;
    public String type;
}
