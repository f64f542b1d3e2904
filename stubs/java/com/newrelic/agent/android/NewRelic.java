/* Stand-in for the New Relic agent (not served here): keeps the application token it was started with. */
package com.newrelic.agent.android;

import android.app.Application;

public class NewRelic {
    private static String startedToken;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Application application) {
        startedToken = token;
    }
}
