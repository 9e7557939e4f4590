/*
 * Describes a market that holds BetSelection outcomes, child markets, grouping keys and display or
 * removal state, plus an inner MarketTable for special layouts. All fields are public and set
 * directly.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Market implements Serializable {
    public boolean active;
    public ArrayList<BetSelection> outcomes;
    public String desc;
    public String id;
    public String name;
    public ArrayList<Market> markets = new ArrayList<>();            // 将一些玩法组合成一个集合
    public String specifiers;
    public boolean favorite;
    public boolean isShuffleMarketData;
    public String[] groups;
    public int defaultIndex;
    public boolean isMarketSlidebarOpenItem;                        // 玩法滑出菜单是否展开
    public String specifiersKeys;

    public String marketSpecifierKeys;
    public boolean bestOdds; // 是否最佳赔率

    /**
     * Only outcomes gets a new list here. markets is created by its field initializer, while
     * groups, specifiers and similar references stay null until assigned.
     */
    public Market() {
        outcomes = new ArrayList<>();
        waitForDeleted = false;
        isShuffleMarketData = false;
        isMarketSlidebarOpenItem = false;
        m_marketForMarkeTabletView = null;
    }

    public long removeMarketTime;
    public boolean isUp;                                            // 是向上还是向下
    public boolean waitForDeleted;                                  // 是否等待删除
    public MarketTable m_marketForMarkeTabletView;


    // 存储特殊玩法的结构
    public class MarketTable implements Serializable {
        public int iMarketType;
        public ArrayList<String> rowList;
        public ArrayList<String> columnList;
        public HashMap<String, BetSelection> outcomeHashMap;
    }
}
