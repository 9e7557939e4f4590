package com.melnofen.android.uitls;

import com.melnofen.android.MyApp;

import java.io.Serializable;

/**
 * Serializable snapshot of device and app details. The field initializers call DeviceUtils,
 * DeviceIdUtils and UserUtils when the object is created, so the values reflect that moment and
 * change only through the setters. The two token fields start unset (null and 0) until their
 * setters are called.
 */
public class DeviceInfo implements Serializable {
    private String deviceModel = DeviceUtils.getDeviceModel();
    private Integer deviceHeight = DeviceUtils.getScreenHeight();
    private Integer deviceWidth = DeviceUtils.getScreenWidth();
    private String osName = DeviceUtils.getOsName();
    /**
     * Joins the device id with the country code; e.g. id "abc" and country "ke" give "abcke", so
     * the same device has a different udid for each country.
     */
    private String udid = DeviceIdUtils.getInstance(MyApp.appInstance).getDeviceId() + UserUtils.getCountry();
    private String platver = DeviceUtils.getAppVersionName();
    /**
     * No initializer, so it stays null until setFireBaseToken is called.
     */
    private String fireBaseToken;
    private long fireBaseTime;

    public Integer getDeviceHeight() {
        return deviceHeight;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public Integer getDeviceWidth() {
        return deviceWidth;
    }

    public long getFireBaseTime() {
        return fireBaseTime;
    }

    public String getFireBaseToken() {
        return fireBaseToken;
    }

    public String getOsName() {
        return osName;
    }

    public String getPlatver() {
        return platver;
    }

    public String getUdid() {
        return udid;
    }

    public void setDeviceHeight(Integer deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceWidth(Integer deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setFireBaseTime(long fireBaseTime) {
        this.fireBaseTime = fireBaseTime;
    }

    public void setFireBaseToken(String fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setPlatver(String platver) {
        this.platver = platver;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    @Override
    public String toString() {
        // Leaves out the token and its time, and prints only the six values captured at
        // construction or set later.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("deviceModel='").append(deviceModel).append('\'');
        sb.append(", deviceHeight=").append(deviceHeight);
        sb.append(", deviceWidth=").append(deviceWidth);
        sb.append(", osName='").append(osName).append('\'');
        sb.append(", udid='").append(udid).append('\'');
        sb.append(", platver='").append(platver).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
