package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a match list: the tournament groups with their matches, the market menus of the
 * sport, and the counts. sportMatchNum is a JSON object of live counts per sport.
 */
public class MatchDataResult implements Serializable {

    public int total;
    public int viewMoreNum;
    public Object sportMatchNum;
    public ArrayList<TournamentGroup> data = new ArrayList<>();
    public ArrayList<MarketGroup2> matchDataGroupList = new ArrayList<>();
    public ArrayList<OutcomeGroup> marketMenus = new ArrayList<>();
    public ArrayList<OutcomeGroup> marketGroupMenus = new ArrayList<>();
}
