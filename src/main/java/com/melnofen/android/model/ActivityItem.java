package com.melnofen.android.model;

import java.io.Serializable;

/**
 * One promotion placed on a screen (banner, capsule, tip): its picture, its title and the page it opens.
 */
public class ActivityItem implements Serializable {

    private int activityId;
    private String subject;
    private String showUrl;
    private String appTargetUrl;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getAppTargetUrl() {
        return appTargetUrl;
    }

    public void setAppTargetUrl(String appTargetUrl) {
        this.appTargetUrl = appTargetUrl;
    }
}
