package com.melnofen.android.model;

import java.io.Serializable;

/**
 * A live match clock as the server and the push messages give it: times are "mm:ss" text.
 */
public class EventClock implements Serializable {

    public String eventTime;
    public String remainingTimeInPeriod;
    public String stoppageTimeAnnounced;
    public boolean stopped;

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getRemainingTimeInPeriod() {
        return remainingTimeInPeriod;
    }

    public void setRemainingTimeInPeriod(String remainingTimeInPeriod) {
        this.remainingTimeInPeriod = remainingTimeInPeriod;
    }
}
