/*
 * Holds one slide-menu entry with group names, default indices and expand state. Each entry can
 * hold child entries of the same type, so the entries form a tree whose child list starts empty.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketSlidbarItem implements Serializable {
    public String currentGroupName;
    public String parentGroup;
    public String marketName;
    public int defaultIndex;
    public int currentGroupDefaultIndex;
    public boolean isUp;                        // 滑动菜单是否展开更多状态

    public ArrayList<MarketSlidbarItem> MarketSlidbarItems = new ArrayList<>();
}
