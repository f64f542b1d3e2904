/* Stand-in for the Salesforce Chat SDK's UI configuration. */
package com.salesforce.android.chat.ui;

import com.salesforce.android.chat.core.ChatConfiguration;

public class ChatUIConfiguration {
    final ChatConfiguration chatConfiguration;
    final boolean disablePreChatView;

    private ChatUIConfiguration(Builder builder) {
        chatConfiguration = builder.chatConfiguration;
        disablePreChatView = builder.disablePreChatView;
    }

    public static class Builder {
        private ChatConfiguration chatConfiguration;
        private boolean disablePreChatView;

        public Builder chatConfiguration(ChatConfiguration configuration) {
            chatConfiguration = configuration;
            return this;
        }

        public Builder disablePreChatView(boolean disable) {
            disablePreChatView = disable;
            return this;
        }

        /**
         * Ignored in this stub, as is hideQueuePosition below; in the Salesforce Chat SDK these
         * flags change how the chat window is shown.
         */
        public Builder defaultToMinimized(boolean minimized) {
            return this;
        }

        public Builder hideQueuePosition(boolean hide) {
            return this;
        }

        public ChatUIConfiguration build() {
            return new ChatUIConfiguration(this);
        }
    }
}
