/*
 * Holds one game's listing data, such as id, name, image, country, platform, jackpot, player
 * count, sort key, status, type and config, in private fields behind plain getters and setters
 * with no other logic. It is Serializable, and because every field is a String or an int, each one
 * can be written by Java serialization.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class GameInfo3 implements Serializable {
    private String config;
    private String country;
    private String cts;
    private String describtion;
    /**
     * id, status and type are ints that default to 0; every other field is a String that stays
     * null until set.
     */
    private int id;
    private String img;
    private String jackpot;
    private String name;
    private String platform;
    private String playerNum;
    /**
     * sort, jackpot and playerNum are Strings, so comparing them directly is textual and puts "10"
     * before "9"; parse them first if numeric order is needed.
     */
    private String sort;
    private int status;
    private int type;
    private String uts;

    public String getConfig() {
        return config;
    }

    public String getCountry() {
        return country;
    }

    public String getCts() {
        return cts;
    }

    public String getDescribtion() {
        return describtion;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJackpot() {
        return jackpot;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlayerNum() {
        return playerNum;
    }

    public String getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUts() {
        return uts;
    }

    /**
     * Setters store whatever they receive, null included, with no trimming or checks.
     */
    public void setConfig(String config) {
        this.config = config;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCts(String cts) {
        this.cts = cts;
    }

    public void setDescribtion(String describtion) {
        this.describtion = describtion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJackpot(String jackpot) {
        this.jackpot = jackpot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlayerNum(String playerNum) {
        this.playerNum = playerNum;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUts(String uts) {
        this.uts = uts;
    }
}
