/*
 * Serializable bean holding one menu entry's icon, name and link as strings. Each is exposed
 * through a getter and setter that store or return the value as given, with no checks.
 */
package com.melnofen.android.adapter.me;

import java.io.Serializable;

public class MenuItem2 implements Serializable {

    private String menu_icon;
    private String menu_name;
    private String menu_link;

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_link() {
        return menu_link;
    }

    public void setMenu_link(String menu_link) {
        this.menu_link = menu_link;
    }
}
