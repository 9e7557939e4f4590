/*
 * Links a parent Market with one Market taken from its markets collection.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class MarketPair implements Serializable {
    public Market parentMarket;         // 大玩法对象
    public Market currentMarket;        // 集合内的小玩法对象
}
