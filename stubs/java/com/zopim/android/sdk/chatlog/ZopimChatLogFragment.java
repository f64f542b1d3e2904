/*
 * Stand-in for the Zopim chat SDK's chat window: the session's log (visitor and agent lines), an input and a
 * send button (tags chat_log, chat_input, chat_send). Opening it starts a session unless one is running; the
 * host activity, when it is a ChatListener, is told that the chat is initialised, loaded and ended.
 */
package com.zopim.android.sdk.chatlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zopim.android.sdk.api.Chat;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.data.observers.ChatLogObserver;
import com.zopim.android.sdk.model.ChatLog;
import com.zopim.android.sdk.prechat.ChatListener;

import java.util.LinkedHashMap;

public class ZopimChatLogFragment extends Fragment {
    private ZopimChat.SessionConfig config = new ZopimChat.SessionConfig();
    private String firstMessage;
    private LinearLayout log;

    private final ChatLogObserver observer = new ChatLogObserver() {
        @Override
        public void update(LinkedHashMap<String, ChatLog> chatLog) {
            show(chatLog);
        }
    };

    public static ZopimChatLogFragment forSession(ZopimChat.SessionConfig config, String firstMessage) {
        ZopimChatLogFragment fragment = new ZopimChatLogFragment();
        fragment.config = config;
        fragment.firstMessage = firstMessage;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        log = new LinearLayout(inflater.getContext());
        log.setOrientation(LinearLayout.VERTICAL);
        log.setTag("chat_log");
        root.addView(log);
        EditText input = new EditText(inflater.getContext());
        input.setTag("chat_input");
        input.setHint("Type a message");
        root.addView(input);
        Button send = new Button(inflater.getContext());
        send.setTag("chat_send");
        send.setText("Send");
        send.setOnClickListener(v -> {
            ZopimChat session = ZopimChat.getSession();
            if (session != null) {
                session.send(input.getText().toString());
                input.setText("");
            }
        });
        root.addView(send);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ZopimChatApi.getDataSource().addChatLogObserver(observer);
        show(ZopimChatApi.getDataSource().getChatLog());
        if (!ZopimChat.isChatting()) {
            ChatListener listener = getActivity() instanceof ChatListener ? (ChatListener) getActivity() : null;
            Chat chat = ZopimChat.start(config, listener);
            if (firstMessage != null) {
                chat.send(firstMessage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        ZopimChatApi.getDataSource().deleteChatLogObserver(observer);
        super.onDestroyView();
    }

    private void show(LinkedHashMap<String, ChatLog> chatLog) {
        log.removeAllViews();
        for (ChatLog entry : chatLog.values()) {
            TextView line = new TextView(log.getContext());
            switch (entry.getType()) {
                case CHAT_MSG_VISITOR:
                    line.setText("You: " + entry.getMessage());
                    break;
                case CHAT_MSG_AGENT:
                    line.setText("Agent: " + entry.getMessage());
                    break;
                default:
                    line.setText("Chat ended");
            }
            log.addView(line);
        }
    }
}
