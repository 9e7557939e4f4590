/*
 * Lists the bet outcomes a market offers, pairing a readable name key with a short code built from
 * 1 (home), X (draw) and 2 (away).
 */
package com.melnofen.android.widget;

public enum BetOutcome {
    HOME("home", "1"),
    DRAW("draw","X"),
    AWAY("away","2"),
    HOME_OR_DRAW("home or draw","1X"),
    HOME_OR_AWAY("home or away","12"),
    DRAW_OR_AWAY("draw or away","X2"),
    HOME_HOME("home/home", "11"),
    HOME_draw("home/draw", "1X"),
    HOME_away("home/away", "12"),
    DRAW_HOME("draw/home","X1"),
    DRAW_DRAW("draw/draw", "XX"),
    DRAW_AWAY("draw/away", "X2"),
    AWAY_HOME("away/home", "21"),
    AWAY_DRAW("away/draw", "2X"),
    AWAY_AWAY("away/away", "22")
    ;

    private final String key;
    private final String value;

    BetOutcome(String key, String value){
        this.key = key;
        this.value = value;
    }

    public String getMarketNameKey() {
        return key;
    }
    /**
     * Codes are not unique: 1X, 12 and X2 each belong to two constants, so a code alone cannot
     * pick one constant.
     */
    public String getMarketNameValue() {
        return value;
    }
}
