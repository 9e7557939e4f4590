package com.melnofen.android.model;

/**
 * The four amounts an open bet's breakdown popup shows, each as text.
 */
public class OddsData {

    private String inHouseValue;
    private String ongoingValue;
    private String hereValue;
    private String otherValue;

    public OddsData(String inHouseValue, String ongoingValue, String hereValue, String otherValue) {
        this.inHouseValue = inHouseValue;
        this.ongoingValue = ongoingValue;
        this.hereValue = hereValue;
        this.otherValue = otherValue;
    }

    public String getInHouseValue() {
        return inHouseValue;
    }

    public String getOngoingValue() {
        return ongoingValue;
    }

    public String getHereValue() {
        return hereValue;
    }

    public String getOtherValue() {
        return otherValue;
    }
}
