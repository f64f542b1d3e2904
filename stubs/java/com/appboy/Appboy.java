/*
 * Stand-in for the Appboy (Braze) Android SDK, which no registry here serves: one in-memory profile
 * per user id, switched by changeUser. Nothing is sent anywhere.
 */
package com.appboy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Appboy {
    private static Appboy instance;
    private final Map<String, AppboyUser> users = new HashMap<>();
    private AppboyUser currentUser;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void changeUser(String userId) {
        currentUser = users.get(userId);
        if (currentUser == null) {
            currentUser = new AppboyUser(userId);
            users.put(userId, currentUser);
        }
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
