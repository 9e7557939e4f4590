/*
 * Carries the app settings sent by the server: update policy and download details, service notice
 * and status, host lists, server time and token validity, each behind a getter and a setter.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class AppConfig implements Serializable {
    private boolean forceUpdate;                 // 是否强制更新
    /**
     * The HTTP and socket hosts are each kept as one String, and nothing in this class parses
     * them.
     */
    private String httpHosts;
    private String newVersion;                   // 最新的版本号
    private String newVersionDownloadUrl;        // 最新版本下载地址
    private String newVersionNotice;             // 最新版本更新信息
    private String serviceNotice;                // 服务公告
    /**
     * Defaults to 0 when unset, and this class gives no meaning to any particular code.
     */
    private int serviceStatus;                   // 服务器状态码
    private String socketHosts;                  // socket 地址
    /**
     * Stored as an int, so the largest value it can hold is 2147483647, and no unit conversion
     * happens in this class.
     */
    private int timestamp;                       // 服务器时间
    private boolean validToken;                  // token 是否有效

    public String getHttpHosts() {
        return this.httpHosts;
    }

    public String getNewVersion() {
        return this.newVersion;
    }

    public String getNewVersionDownloadUrl() {
        return this.newVersionDownloadUrl;
    }

    public String getNewVersionNotice() {
        return this.newVersionNotice;
    }

    public String getServiceNotice() {
        return this.serviceNotice;
    }

    public int getServiceStatus() {
        return this.serviceStatus;
    }

    public String getSocketHosts() {
        return this.socketHosts;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    /**
     * Booleans default to false, so an instance whose setters were never called reports no forced
     * update and, through isValidToken, an invalid token.
     */
    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public boolean isValidToken() {
        return this.validToken;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHttpHosts(String httpHosts) {
        this.httpHosts = httpHosts;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setNewVersionDownloadUrl(String newVersionDownloadUrl) {
        this.newVersionDownloadUrl = newVersionDownloadUrl;
    }

    public void setNewVersionNotice(String newVersionNotice) {
        this.newVersionNotice = newVersionNotice;
    }

    public void setServiceNotice(String serviceNotice) {
        this.serviceNotice = serviceNotice;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setSocketHosts(String socketHosts) {
        this.socketHosts = socketHosts;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setValidToken(boolean validToken) {
        this.validToken = validToken;
    }
}
