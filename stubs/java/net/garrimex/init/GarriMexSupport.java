// Stand-in for the support-chat SDK (net.garrimex.init.GarriMexSupport): a chat service that can't be had here; it keeps the
// user's details and records each conversation opened, with no chat screen.
package net.garrimex.init;

import android.util.Log;

import net.garrimex.config.ConversationConfig;
import net.garrimex.config.UserConfig;

public final class GarriMexSupport {
    private static final String TAG = "GarriMexSupport";
    private static UserConfig userConfig;
    private static ConversationConfig lastConversation;

    private GarriMexSupport() {
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static synchronized void showConversation(ConversationConfig config) {
        lastConversation = config;
        Log.i(TAG, "conversation requested, user tags " + (userConfig == null ? "none" : userConfig.getUserTags())
                + ", human support button " + config.isAlwaysShowHumanSupportButtonInBotPage());
    }
}
