package com.welnobex.helpers;

import android.content.Context;

import com.salesforce.android.chat.core.SessionStateListener;

import tracking.AppTracker;

// Closes the app's side of a live chat when the session ends.
public class ChatSessionListener implements SessionStateListener {
    private final Context context;

    public ChatSessionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSessionEnded(String endReason) {
        GlobalDataModel.IsChatStarted = false;
        SFUtils.chatUIClient = null;
        AppTracker.onSfLiveChatEndedWithReason(context, endReason, 2);
    }
}
