/*
 * Groups the slide-menu entries of a market with its current and parent group names and the index
 * of the parent group.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketGroup implements Serializable {
    public String marketName;
    public boolean isUp;                                            // 滑动菜单是否展开更多状态
    public String[] currentGroup;                                   // 玩法分组
    public String[] parentGroup;
    public int parentIndex;                                         // 父分组的索引

    /**
     * Starts as an empty list, so callers can add items without a null check.
     */
    public ArrayList<MarketSlidbarItem> MarketSlidbarItems = new ArrayList<>();    // 滑动菜单显示的菜单内容
}
