// Stand-in for the support-chat SDK (net.aihelp.common.UserProfile): the chat user's id.
package net.aihelp.common;

public class UserProfile {
    public static String USER_ID = "";
}
