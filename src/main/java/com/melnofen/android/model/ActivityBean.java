package com.melnofen.android.model;

/**
 * A promotion page, as the account screens open it.
 */
public class ActivityBean {

    private String activityUrl;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
