/* Stand-in for the Zopim chat SDK's data source: the session's chat log and its observers. */
package com.zopim.android.sdk.data;

import com.zopim.android.sdk.data.observers.ChatLogObserver;
import com.zopim.android.sdk.model.ChatLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DataSource {
    private final LinkedHashMap<String, ChatLog> chatLog = new LinkedHashMap<>();
    private final List<ChatLogObserver> observers = new ArrayList<>();
    private int nextId;

    public void addChatLogObserver(ChatLogObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteChatLogObserver(ChatLogObserver observer) {
        observers.remove(observer);
    }

    public LinkedHashMap<String, ChatLog> getChatLog() {
        return new LinkedHashMap<>(chatLog);
    }

    // A new entry; every observer then sees the whole log.
    public void add(ChatLog entry) {
        chatLog.put("log-" + nextId++, entry);
        for (ChatLogObserver observer : new ArrayList<>(observers)) {
            observer.update(getChatLog());
        }
    }

    public void clear() {
        chatLog.clear();
    }
}
