// Stand-in for the support-chat SDK (net.garrimex.common.UserProfile): the chat user's id.
package net.garrimex.common;

public class UserProfile {
    public static String USER_ID = "";
}
