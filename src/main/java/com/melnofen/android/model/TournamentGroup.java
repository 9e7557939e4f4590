/*
 * Groups one tournament's match events: names, ids, week, collapse and favorite flags, event
 * count, market menu, and a MatchEvent list that starts empty.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TournamentGroup implements Serializable {

    public String groupName, sportId, tournamentId, tournamentName, week;
    public boolean isUp, favorite;//是否收起
    public int eventSize;

    public OutcomeGroup marketMenuVo;
    public ArrayList<MatchEvent> matchVoList = new ArrayList<>();

}
