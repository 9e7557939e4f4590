/*
 * Holds a named outcome group with week text, a sort value, a favorite flag and a menu list of
 * IdNameItem entries that starts empty.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OutcomeGroup implements Serializable {
    public String id;
    public String name;
    public String week;
    public String groupName;
    public int sort;

    public ArrayList<IdNameItem> outcomeMenus = new ArrayList<>();
    public boolean favorite;
}
