/*
 * Serializable betting outcome with public odds, stake, tax rate, names and ids of event, market,
 * sport and tournament; no logic.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class BetOutcome implements Serializable {

    public boolean active, bestOdds;
    public float odds, amount, exciseTaxRate;
    public String outcomeName, specifiers, homeTeamName, awayTeamName, categoryId, couponAmount, specifierKeys;
    public String eventId, outcomeId, eventName, marketId, marketName, sportId, tournamentId;
    public int producer;

}
