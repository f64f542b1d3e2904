/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served by the registry):
 * keeps the actions that are running (started and not yet ended).
 */
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static FirebaseUserActions instance;
    private final List<Action> running = new ArrayList<>();

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public synchronized Task<Void> start(Action action) {
        running.add(action);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        running.remove(action);
        return Tasks.forResult(null);
    }
}
