/* Stand-in for the Salesforce Chat SDK's record mapping (the app builds one and does not hand it on). */
package com.salesforce.android.chat.core.model;

public class ChatEntity {
    public static class Builder {
        public Builder showOnCreate(boolean show) {
            return this;
        }

        public Builder linkToTranscriptField(String field) {
            return this;
        }
    }
}
