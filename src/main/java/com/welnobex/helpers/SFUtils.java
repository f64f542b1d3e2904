package com.welnobex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.salesforce.android.chat.ui.ChatUI;

// Salesforce live chat: the chat types and what the visitor gave in an earlier pre-chat form.
public class SFUtils {
    public static final int CHAT_TYPE_DEFAULT = 0;
    public static final int CHAT_TYPE_DUPLICATE_ORDER = 1;
    private static final String PRE_CHAT_EMAIL = "sf_pre_chat_email";
    private static final String PRE_CHAT_MOBILE = "sf_pre_chat_mobile";

    // the running chat's client, while a chat is open
    public static ChatUI.ChatUIClient chatUIClient;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE);
    }

    public static String getPreEmail(Context context) {
        return prefs(context).getString(PRE_CHAT_EMAIL, "");
    }

    public static void savePreEmail(Context context, String email) {
        prefs(context).edit().putString(PRE_CHAT_EMAIL, email).apply();
    }

    public static String getsaveDefaultchatNo(Context context) {
        return prefs(context).getString(PRE_CHAT_MOBILE, "");
    }

    public static void saveDefaultchatNo(Context context, String mobileNumber) {
        prefs(context).edit().putString(PRE_CHAT_MOBILE, mobileNumber).apply();
    }
}
