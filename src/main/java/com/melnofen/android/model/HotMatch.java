package com.melnofen.android.model;

/**
 * A top match of the search page: rank level, live producer, whether it takes bets, live status and heat.
 */
public class HotMatch {

    private int level;
    private int producer;
    private int bet;
    private int status;
    private int heat;
    private String tournamentName;
    private String name;
    private String sportId;
    private String betradarId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProducer() {
        return producer;
    }

    public void setProducer(int producer) {
        this.producer = producer;
    }

    public int getBet() {
        return bet;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getBetradarId() {
        return betradarId;
    }

    public void setBetradarId(String betradarId) {
        this.betradarId = betradarId;
    }
}
