/*
 * Stand-in for the Salesforce Chat SDK's UI: no chat window is drawn. The client keeps the session it was
 * asked to start (with its configuration and listeners) so that it can be read back and ended.
 */
package com.salesforce.android.chat.ui;

import android.app.Activity;
import android.content.Context;

import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.service.common.utilities.control.Async;

import java.util.ArrayList;
import java.util.List;

public class ChatUI {
    private final ChatUIConfiguration configuration;

    private ChatUI(ChatUIConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ChatUI configure(ChatUIConfiguration configuration) {
        return new ChatUI(configuration);
    }

    public Async<ChatUIClient> createClient(Context context) {
        return Async.of(new ChatUIClient(configuration));
    }

    public static class ChatUIClient {
        private final ChatUIConfiguration configuration;
        private final List<SessionStateListener> sessionListeners = new ArrayList<>();
        private final List<PreChatUIListener> preChatListeners = new ArrayList<>();
        private boolean sessionActive;

        ChatUIClient(ChatUIConfiguration configuration) {
            this.configuration = configuration;
        }

        public void addSessionStateListener(SessionStateListener listener) {
            if (listener != null) {
                sessionListeners.add(listener);
            }
        }

        /**
         * Listeners added here are never called in this stub, unlike the SDK, which calls them
         * when the visitor submits the pre-chat form.
         */
        public void addPreChatUIListener(PreChatUIListener listener) {
            preChatListeners.add(listener);
        }

        public void startChatSession(Activity activity) {
            sessionActive = true;
        }

        public boolean isSessionActive() {
            return sessionActive;
        }

        public boolean isPreChatViewShown() {
            return sessionActive && !configuration.disablePreChatView;
        }

        public com.salesforce.android.chat.core.ChatConfiguration getChatConfiguration() {
            return configuration.chatConfiguration;
        }

        public void endChatSession() {
            if (sessionActive) {
                sessionActive = false;
                for (SessionStateListener listener : sessionListeners) {
                    listener.onSessionEnded("EndedByClient");
                }
            }
        }
    }
}
