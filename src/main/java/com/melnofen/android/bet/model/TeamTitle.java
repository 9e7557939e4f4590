/*
 * Serializable holder pairing a team id with two title strings.
 */
package com.melnofen.android.bet.model;

import java.io.Serializable;

public class TeamTitle implements Serializable {
    public String strTeamID;
    public String strTitle;
    public String strRedTitle;
}
