/*
 * Serializable banner entry with public text, image, favorite and integer type fields, and no
 * logic.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public boolean favorite;
    public String type, name, des, bannerUrl, backImage, details;
    public int showType;
    public int bannerType;
    public int templateType;
    public int gameInnerType;
}
