/*
 * Serializable market-group record with public fields and no methods; collapsed starts false and
 * outcomeMenus starts as an empty list.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketGroup2 implements Serializable {

    public String sportCategoryId;
    public Object indexes;
    public OutcomeGroup marketMenuVo;
    public boolean favorite;
    public int num;
    public int groupType;
    public String name;
    public String sportId;
    public String id;
    public boolean isBetsMayLike;
    public boolean collapsed = false;
    public ArrayList<IdNameItem> outcomeMenus = new ArrayList<>();

}
