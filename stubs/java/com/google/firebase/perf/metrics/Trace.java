/* Stand-in for Firebase Performance Monitoring's trace (not served here): keeps its start and stop time. */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String name;
    private long startMs;
    private long durationMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMs = SystemClock.elapsedRealtime();
    }

    public void stop() {
        durationMs = SystemClock.elapsedRealtime() - startMs;
    }
}
