package com.welnobex.talabatcommon.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * An image view that loads its picture from a URL.
 */
class WelnobexImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    fun setImageUrl(url: String?) {
        Glide.with(context).load(url).into(this)
    }
}
