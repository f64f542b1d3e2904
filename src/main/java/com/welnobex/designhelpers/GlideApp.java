/*
 * Static entry points that pass straight to Glide. with gives a request manager tied to the
 * context, and get gives the shared Glide instance.
 */
package com.welnobex.designhelpers;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

// The app's entry to Glide image loading.
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }
}
