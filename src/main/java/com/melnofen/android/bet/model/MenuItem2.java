package com.melnofen.android.bet.model;

/**
 * A filter tab of the predictions pages: its title, whether it is picked and the count it shows.
 */
public class MenuItem2 {

    public String strMenuTitle;
    public boolean isSelected;
    public int iNumCount;

    public MenuItem2(String strMenuTitle, Boolean isSelected) {
        this.strMenuTitle = strMenuTitle;
        this.isSelected = isSelected;
    }
}
