package com.welnobex.designhelpers;

import android.text.method.LinkMovementMethod;

// Link taps in a text view, reported with the kind of link that was tapped.
public class TextViewClickMovement extends LinkMovementMethod {

    public enum LinkType {
        PHONE, WEB_URL, EMAIL_ADDRESS, NONE
    }

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String linkText, LinkType linkType, String link);

        void onLongClick(String text);
    }
}
