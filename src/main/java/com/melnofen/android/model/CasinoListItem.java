package com.melnofen.android.model;

/**
 * One row of the casino drawer: a category entry, or a hot event (hotEventBean set). The first row of
 * each section carries the section's name.
 */
public class CasinoListItem {

    public String strSectionName;
    public boolean isFirstItem;
    public int section;
    public String strID;
    public String strTitle;
    public String strImgUrl;
    public int status;
    public int cagegory;
    public int nextCategory;
    public int iCount;
    public boolean isHotEvents;
    public BannerItem hotEventBean;
}
