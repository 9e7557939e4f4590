package com.melnofen.android.api.group;

import android.os.Message;

import java.util.Map;

/**
 * A message from one fragment of a group to another. setTag(name) delivers it to the fragment
 * registered under that name, which receives the sender's name with it.
 */
public class GroupMessage {

    public interface GroupMessageCallback {
        void onGroupMessage(String group, Message msg);
    }

    private final String sender;
    private final Message message;
    private final Map<String, ? extends Map<String, ? extends GroupMessageCallback>> groups;

    public GroupMessage(String sender, Message message,
                        Map<String, ? extends Map<String, ? extends GroupMessageCallback>> groups) {
        this.sender = sender;
        this.message = message;
        this.groups = groups;
    }

    /** Sends the message to every fragment registered under the name; an unknown name is ignored. */
    public void setTag(String receiver) {
        if (groups == null) {
            return;
        }
        for (Map<String, ? extends GroupMessageCallback> group : groups.values()) {
            GroupMessageCallback target = group.get(receiver);
            if (target != null) {
                target.onGroupMessage(sender, message);
            }
        }
    }
}
