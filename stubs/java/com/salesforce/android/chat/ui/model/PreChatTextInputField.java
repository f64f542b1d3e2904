/* Stand-in for the Salesforce Chat SDK's pre-chat text field: a datum the visitor types, with its checks. */
package com.salesforce.android.chat.ui.model;

import com.salesforce.android.chat.core.model.ChatUserData;

public class PreChatTextInputField extends ChatUserData {
    public interface Validator {
        boolean validate(CharSequence text);
    }

    private PreChatTextInputField(Builder builder, String agentLabel) {
        super(agentLabel, null, true, builder.transcriptField);
    }

    public static class Builder {
        private String transcriptField;

        /**
         * Ignored in this stub, as are maxValueLength, inputType and validator, so nothing the
         * visitor types is checked; the SDK's field enforces them.
         */
        public Builder required(boolean required) {
            return this;
        }

        public Builder maxValueLength(int length) {
            return this;
        }

        public Builder inputType(int inputType) {
            return this;
        }

        public Builder mapToChatTranscriptFieldName(String field) {
            this.transcriptField = field;
            return this;
        }

        public Builder validator(Validator validator) {
            return this;
        }

        public PreChatTextInputField build(String label, String agentLabel) {
            return new PreChatTextInputField(this, agentLabel);
        }
    }
}
