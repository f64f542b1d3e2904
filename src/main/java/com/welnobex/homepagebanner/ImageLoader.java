package com.welnobex.homepagebanner;

import android.content.Context;
import android.widget.ImageView;

// How the banner carousel loads a banner's picture.
public interface ImageLoader {
    void load(Context context, ImageView imageView, String url);
}
