/*
 * Describes one banner: an image URL, separate link targets for the app and the PWA, and an int
 * code, all read and written through accessors.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    private String bannerUrlApp;
    private String bannerUrlPWA;
    /**
     * Defaults to 0 until setCode is called, which is also the value it keeps if nothing ever sets
     * it.
     */
    private int code;
    private String imageUrl;

    public String getBannerUrlApp() {
        return this.bannerUrlApp;
    }

    public String getBannerUrlPWA() {
        return this.bannerUrlPWA;
    }

    public int getCode() {
        return this.code;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setBannerUrlApp(String bannerUrlApp) {
        this.bannerUrlApp = bannerUrlApp;
    }

    public void setBannerUrlPWA(String bannerUrlPWA) {
        this.bannerUrlPWA = bannerUrlPWA;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
