/*
 * Holds a key and value pair of public Strings, both null until assigned.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class KeyValueItem implements Serializable {
    public String itemKey;
    public String itemValue;
}
