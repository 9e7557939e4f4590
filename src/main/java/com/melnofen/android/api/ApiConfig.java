package com.melnofen.android.api;

/**
 * Base addresses of the app's own server. Every one is derived from a single setting that points at this
 * machine: the system property {@code melnofen.server} (default http://127.0.0.1:8089), so no outside
 * address is ever called.
 */
public class ApiConfig {

    public static final String server = System.getProperty("melnofen.server", "http://127.0.0.1:8089");

    // API roots end with "/" (Retrofit base URLs); page hosts do not.
    public static String apiBaseUrl = server + "/";
    public static String casinoApiUrl = server + "/";
    public static String webHostUrl = server;
    public static String websiteUrl = server;
    public static String ugWebsiteUrl = server + "/ug";
    public static String SOCKET_URL = System.getProperty("melnofen.socket", server.replaceFirst(":\\d+$", ":" + (java.net.URI.create(server).getPort() + 1000)));

    public static String giftIconUrl = server + "/static/gift.png";
    public static String depositIconUrl = server + "/static/deposit.png";
    public static String withdrawIconUrl = server + "/static/withdraw.png";
    public static String messageIconUrl = server + "/static/message.png";
}
