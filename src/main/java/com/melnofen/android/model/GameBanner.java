/*
 * Describes one game banner: a game id, an icon, a link with its type, a display window given as
 * start and end strings, and a top-pick value, all exposed through accessors.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class GameBanner implements Serializable {
    /**
     * Start and end times stay as raw Strings; nothing here parses or compares them, so any format
     * check falls to the caller.
     */
    private String endTime;
    private int gameId;
    private String icon;
    private String startTime;
    /**
     * topPick, type and urlType are plain ints that default to 0 when not set.
     */
    private int topPick;
    private int type;
    private String url;
    private int urlType;

    public String getEndTime() {
        return this.endTime;
    }

    public int getGameId() {
        return this.gameId;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getTopPick() {
        return this.topPick;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getUrlType() {
        return this.urlType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTopPick(int topPick) {
        this.topPick = topPick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
