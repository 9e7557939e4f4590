// Stand-in for the support-chat SDK (GarriMexSupport): no chat service here; keeps the user details, logs each conversation.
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
