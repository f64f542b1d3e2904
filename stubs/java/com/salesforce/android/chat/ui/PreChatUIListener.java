/* Stand-in for the Salesforce Chat SDK's pre-chat listener: told what the visitor submitted. */
package com.salesforce.android.chat.ui;

import com.salesforce.android.chat.core.model.ChatUserData;

import java.util.List;

public interface PreChatUIListener {
    void onPreChatSubmitted(List<ChatUserData> userData);
}
