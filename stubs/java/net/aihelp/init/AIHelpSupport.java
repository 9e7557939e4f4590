// Stand-in for the support-chat SDK (AIHelpSupport): no chat service here; keeps the user details, logs each conversation.
package net.aihelp.init;

import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;

public final class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";
    private static UserConfig userConfig;
    private static ConversationConfig lastConversation;

    private AIHelpSupport() {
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
