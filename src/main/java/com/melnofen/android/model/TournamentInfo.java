/*
 * Describes one tournament with its ids, names, category link, counts, status, user id and
 * favorite flag, each private field reached through a getter and a setter.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class TournamentInfo implements Serializable {
    private String aliasName;
    /**
     * cts and uts are kept as raw Strings, and nothing here parses them.
     */
    private String cts;
    private boolean favorite;
    /**
     * Two identifiers coexist: id is an int and tournamentId is a String, so the two cannot be
     * swapped for each other without a conversion.
     */
    private int id;
    private int num;
    /**
     * seq is stored, but unlike GameInfo2 this class has no compareTo, so sorting by it needs an
     * explicit Comparator.
     */
    private int seq;
    /**
     * sportCategoryId is a String, the same type as the field of that name in SportCategory.
     */
    private String sportCategoryId;
    private int status;
    private String tournamentId;
    private String tournamentName;
    private int userId;
    private String uts;

    public String getAliasName() {
        return this.aliasName;
    }

    public String getCts() {
        return this.cts;
    }

    public int getId() {
        return this.id;
    }

    public int getNum() {
        return this.num;
    }

    public int getSeq() {
        return this.seq;
    }

    public String getSportCategoryId() {
        return this.sportCategoryId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTournamentId() {
        return this.tournamentId;
    }

    public String getTournamentName() {
        return this.tournamentName;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUts() {
        return this.uts;
    }

    /**
     * The boolean getter uses the is prefix, and favorite stays false until setFavorite is called.
     */
    public boolean isFavorite() {
        return this.favorite;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setCts(String cts) {
        this.cts = cts;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSportCategoryId(String sportCategoryId) {
        this.sportCategoryId = sportCategoryId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUts(String uts) {
        this.uts = uts;
    }
}
