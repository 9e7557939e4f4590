package com.melnofen.android.core.model;

/**
 * The launch picture the server offers: its id (a new id means a new picture to fetch) and its address.
 */
public class BannerImage {

    private int id;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
