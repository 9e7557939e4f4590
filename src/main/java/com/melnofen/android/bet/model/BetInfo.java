package com.melnofen.android.bet.model;

import java.io.Serializable;

/**
 * What a follow bet shows while it is placed: the first match, its start time in ms, the bet kind
 * (0 single), the number of matches, the stake as text and the tipster's commission share.
 */
public class BetInfo implements Serializable {

    public String betHomeName;
    public String betAwayName;
    public String tournamentName;
    public long scheduledTime;
    public int betType;
    public int betNumber;
    public String betStake;
    public double betCommission;
}
