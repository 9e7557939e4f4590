/*
 * Bundles one group's menus and match data. The four lists start empty, not null, and
 * sportMatchNum is an untyped Object that callers must cast.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketMenuGroup implements Serializable {
    public int groupIndex;
    public int groupId;
    public Object sportMatchNum;
    public int viewMoreNum;

    public ArrayList<OutcomeGroup> marketMenus = new ArrayList<>();
    public ArrayList<OutcomeGroup> marketGroupMenus = new ArrayList<>();
    public ArrayList<MatchEvent> data = new ArrayList<>();
    public ArrayList<MarketGroup2> matchDataGroupList = new ArrayList<>();
}
