/*
 * Stand-in for the Zopim chat SDK's entry point. One chat session at a time, in memory: the visitor's messages
 * and the agent's replies (handed in with agentReply, the support desk's part) go into the chat log that the
 * data source's observers and the chat window see. It keeps the account settings, the visitor and the
 * session's department and tags it was given, so that they can be read back.
 */
package com.zopim.android.sdk.api;

import android.content.Context;

import com.zopim.android.sdk.model.ChatLog;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ChatListener;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.prechat.PreChatForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZopimChat implements Chat, ChatApiCommands {
    private static ZopimChat session;
    private static VisitorInfo visitorInfo;
    private static DefaultConfig defaultConfig;
    private static final List<String> events = new ArrayList<>();

    private final SessionConfig config;
    private final ChatListener listener;
    private boolean ended;

    private ZopimChat(SessionConfig config, ChatListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public static DefaultConfig init(String accountKey) {
        defaultConfig = new DefaultConfig(accountKey);
        return defaultConfig;
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static void trackEvent(String event) {
        events.add(event);
    }

    // The running session's commands; ending a session that is not running does nothing.
    public static ChatApiCommands resume(Context context) {
        return session != null ? session : new ZopimChat(new SessionConfig(), null);
    }

    // Starts a session for the chat window (the SDK's part when the window opens) and tells its listener.
    public static Chat start(SessionConfig config, ChatListener listener) {
        if (session == null || session.ended) {
            ZopimChatApi.getDataSource().clear();
            session = new ZopimChat(config, listener);
            if (listener != null) {
                listener.onChatInitialized();
                listener.onChatLoaded(session);
            }
        }
        return session;
    }

    public static ZopimChat getSession() {
        return session;
    }

    public static boolean isChatting() {
        return session != null && !session.ended;
    }

    // The support desk's agent writes into the running chat.
    public static void agentReply(String message) {
        if (isChatting()) {
            ZopimChatApi.getDataSource().add(new ChatLog(ChatLog.Type.CHAT_MSG_AGENT, message));
        }
    }

    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    // Forgets the session, the visitor and the log (a fresh app start).
    public static void reset() {
        session = null;
        visitorInfo = null;
        defaultConfig = null;
        events.clear();
        ZopimChatApi.getDataSource().clear();
    }

    public SessionConfig getConfig() {
        return config;
    }

    public boolean isEnded() {
        return ended;
    }

    @Override
    public void send(String message) {
        if (!ended && message != null && !message.trim().isEmpty()) {
            ZopimChatApi.getDataSource().add(new ChatLog(ChatLog.Type.CHAT_MSG_VISITOR, message));
        }
    }

    @Override
    public void endChat() {
        if (this != session || ended) {
            return;
        }
        ended = true;
        ZopimChatApi.getDataSource().add(new ChatLog(ChatLog.Type.MEMBER_LEAVE, null));
        if (listener != null) {
            listener.onChatEnded();
        }
    }

    public static class SessionConfig {
        private PreChatForm preChatForm;
        private String department;
        private List<String> tags = new ArrayList<>();

        public SessionConfig preChatForm(PreChatForm form) {
            preChatForm = form;
            return this;
        }

        public SessionConfig department(String name) {
            department = name;
            return this;
        }

        public SessionConfig tags(String... tags) {
            this.tags = new ArrayList<>(Arrays.asList(tags));
            return this;
        }

        public PreChatForm getPreChatForm() {
            return preChatForm;
        }

        public String getDepartment() {
            return department;
        }
    }

    public static class DefaultConfig {
        private final String accountKey;
        private String department;
        private EmailTranscript emailTranscript = EmailTranscript.DISABLED;

        DefaultConfig(String accountKey) {
            this.accountKey = accountKey;
        }

        public DefaultConfig department(String name) {
            department = name;
            return this;
        }

        public DefaultConfig emailTranscript(EmailTranscript transcript) {
            emailTranscript = transcript;
            return this;
        }

        public DefaultConfig build() {
            return this;
        }

        public String getDepartment() {
            return department;
        }
    }
}
