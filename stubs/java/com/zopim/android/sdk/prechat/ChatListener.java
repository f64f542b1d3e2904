/* Stand-in for the Zopim chat SDK's listener of the chat window's host. */
package com.zopim.android.sdk.prechat;

import com.zopim.android.sdk.api.Chat;

public interface ChatListener {
    void onChatInitialized();

    void onChatLoaded(Chat chat);

    void onChatEnded();
}
