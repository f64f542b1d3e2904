package com.welnobex.helpers;

import android.app.Application;
import android.content.Context;

import com.welnobex.R;

public class WelnobexApplication extends Application {
    private static WelnobexApplication instance;

    public static Context getContext() {
        return instance;
    }

    private ChatSessionListener chatSessionListener;
    private PreChatListener preChatListener;
    private boolean bannerPausedForNextScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUrls.setBaseUrl(getString(R.string.api_base_url));
        WelnobexVolley.getRequestQueue(this);
    }

    public ChatSessionListener getChatSessionListener() {
        if (chatSessionListener == null) {
            chatSessionListener = new ChatSessionListener(this);
        }
        return chatSessionListener;
    }

    public PreChatListener getPreChatListener() {
        if (preChatListener == null) {
            preChatListener = new PreChatListener(this);
        }
        return preChatListener;
    }

    // The chat window is the SDK's own; the app keeps no listener for its minimising.
    public Object getMinimizeListener() {
        return null;
    }

    // The next screen opens without the in-app message banner (a chat or another flow is on top).
    public void pauseBannerForNextScreen() {
        bannerPausedForNextScreen = true;
    }
}
