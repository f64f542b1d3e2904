/* Stand-in for the Zopim chat SDK's pre-chat form: which fields the visitor fills in; a field not set is not shown. */
package com.zopim.android.sdk.prechat;

public class PreChatForm {
    public enum Field { OPTIONAL_EDITABLE, REQUIRED_EDITABLE }

    private final Field name;
    private final Field phoneNumber;
    private final Field message;

    private PreChatForm(Builder builder) {
        name = builder.name;
        phoneNumber = builder.phoneNumber;
        message = builder.message;
    }

    public Field getName() {
        return name;
    }

    public Field getPhoneNumber() {
        return phoneNumber;
    }

    public Field getMessage() {
        return message;
    }

    /**
     * Unlike the Zopim SDK's builder, this stub's builder has no email or department setters.
     */
    public static class Builder {
        private Field name;
        private Field phoneNumber;
        private Field message;

        public Builder name(Field field) {
            name = field;
            return this;
        }

        public Builder phoneNumber(Field field) {
            phoneNumber = field;
            return this;
        }

        public Builder message(Field field) {
            message = field;
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(this);
        }
    }
}
