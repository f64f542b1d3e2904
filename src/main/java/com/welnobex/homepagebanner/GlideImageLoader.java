/*
 * Loads a banner picture from its URL with Glide, scaled to fit inside the ImageView without
 * cropping.
 */
package com.welnobex.homepagebanner;

import android.content.Context;
import android.widget.ImageView;

import com.welnobex.designhelpers.GlideApp;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void load(Context context, ImageView imageView, String url) {
        GlideApp.with(context).load(url).centerInside().into(imageView);
    }
}
