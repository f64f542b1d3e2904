package com.welnobex.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// The app's one Volley request queue, made from the application context at start.
public class WelnobexVolley {
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    // Status refreshes go through a queue of their own, so they never wait behind the screen's requests.
    private static RequestQueue refreshQueue;

    public static <T> void addToRequestQueueForRefresh(Request<T> request) {
        if (refreshQueue == null) {
            refreshQueue = Volley.newRequestQueue(WelnobexApplication.getContext());
        }
        refreshQueue.add(request);
    }
}
