/* Stand-in for the Salesforce Chat SDK's configuration: the org, button, deployment, pod, visitor and pre-chat data. */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatUserData;

import java.util.ArrayList;
import java.util.List;

public class ChatConfiguration {
    private final Builder builder;

    private ChatConfiguration(Builder builder) {
        this.builder = builder;
    }

    public String getVisitorName() {
        return builder.visitorName;
    }

    public List<ChatUserData> getChatUserData() {
        return builder.chatUserData;
    }

    public static class Builder {
        private final String organizationId;
        private final String buttonId;
        private final String deploymentId;
        private final String liveAgentPod;
        private String visitorName;
        private List<ChatUserData> chatUserData = new ArrayList<>();

        public Builder(String organizationId, String buttonId, String deploymentId, String liveAgentPod) {
            this.organizationId = organizationId;
            this.buttonId = buttonId;
            this.deploymentId = deploymentId;
            this.liveAgentPod = liveAgentPod;
        }

        public Builder chatUserData(List<? extends ChatUserData> userData) {
            chatUserData = new ArrayList<>(userData);
            return this;
        }

        public Builder visitorName(String name) {
            visitorName = name;
            return this;
        }

        public ChatConfiguration build() {
            if (organizationId == null || organizationId.isEmpty() || buttonId == null || buttonId.isEmpty()) {
                throw new IllegalArgumentException("Organization and button ids are required");
            }
            return new ChatConfiguration(this);
        }
    }
}
