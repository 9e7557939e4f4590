/*
 * Serializable selection with ids, stake text, odds and active and animation flags.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class BetSelection implements Serializable {
    public String id, betId, stake, desc;
    public float odds;
    public boolean active, isAnimStar, outcomeActive;
}
