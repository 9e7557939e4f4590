// Stand-in for the support-chat SDK (net.aihelp.common.API): the chat server's address; none is set here.
package net.aihelp.common;

public class API {
    public static String HOST_URL = "";
}
