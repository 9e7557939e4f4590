/*
 * Holds a sport category's ids, name, flag, count and sequence number in public fields; nothing
 * here uses seq for ordering.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class SportCategory implements Serializable {
    public boolean favorite;                // 是否收藏
    public int flag;
    public String id;
    public String name;
    public String sportCategoryId;
    public String betradarId;               // Betradar编号
    public int num;
    public int seq;
}
