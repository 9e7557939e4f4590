// Stand-in for the support-chat SDK (net.garrimex.common.API): the chat server's address; none is set here.
package net.garrimex.common;

public class API {
    public static String HOST_URL = "";
}
