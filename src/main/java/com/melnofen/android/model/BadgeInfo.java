/*
 * Badge data filled by Gson: JSON key "a" sets label and "new" sets newFlag; there are no setters.
 */
package com.melnofen.android.model;

import com.google.gson.annotations.SerializedName;

public class BadgeInfo {

    @SerializedName("a")
    private String label;
    @SerializedName("new")
    private boolean newFlag;

    public String getLabel() {
        return label;
    }

    public boolean isNewFlag() {
        return newFlag;
    }
}
