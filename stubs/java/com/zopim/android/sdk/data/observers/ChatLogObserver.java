/* Stand-in for the Zopim chat SDK's chat log observer: told the whole log on every change. */
package com.zopim.android.sdk.data.observers;

import com.zopim.android.sdk.model.ChatLog;

import java.util.LinkedHashMap;

public abstract class ChatLogObserver {
    public abstract void update(LinkedHashMap<String, ChatLog> chatLog);
}
