/* Stand-in for the Salesforce Chat SDK's pre-chat text field: a datum the visitor types, with its checks. */
package com.salesforce.android.chat.ui.model;

import com.salesforce.android.chat.core.model.ChatUserData;

public class PreChatTextInputField extends ChatUserData {
    public interface Validator {
        boolean validate(CharSequence text);
    }

    private final String label;
    private final boolean required;
    private final int maxValueLength;
    private final int inputType;
    private final Validator validator;

    private PreChatTextInputField(Builder builder, String label, String agentLabel) {
        super(agentLabel, null, true, builder.transcriptField);
        this.label = label;
        this.required = builder.required;
        this.maxValueLength = builder.maxValueLength;
        this.inputType = builder.inputType;
        this.validator = builder.validator;
    }

    public String getLabel() {
        return label;
    }

    // what the pre-chat form accepts: required text present, within the length, and valid
    public boolean isSatisfied() {
        CharSequence text = getValue() == null ? "" : getValue().toString();
        if (text.length() == 0) {
            return !required;
        }
        return text.length() <= maxValueLength && (validator == null || validator.validate(text));
    }

    public static class Builder {
        private boolean required;
        private int maxValueLength = Integer.MAX_VALUE;
        private int inputType;
        private String transcriptField;
        private Validator validator;

        public Builder required(boolean required) {
            this.required = required;
            return this;
        }

        public Builder maxValueLength(int length) {
            this.maxValueLength = length;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder mapToChatTranscriptFieldName(String field) {
            this.transcriptField = field;
            return this;
        }

        public Builder validator(Validator validator) {
            this.validator = validator;
            return this;
        }

        public PreChatTextInputField build(String label, String agentLabel) {
            return new PreChatTextInputField(this, label, agentLabel);
        }
    }
}
