/* Stand-in for the Zopim chat SDK's chat log entry. */
package com.zopim.android.sdk.model;

public class ChatLog {
    public enum Type { CHAT_MSG_VISITOR, CHAT_MSG_AGENT, MEMBER_LEAVE }

    private final Type type;
    private final String message;

    public ChatLog(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }
}
