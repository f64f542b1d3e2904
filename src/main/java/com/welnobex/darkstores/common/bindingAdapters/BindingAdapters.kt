/*
 * Extension functions for views: one loads a remote image sized to the ImageView through Glide,
 * and one turns strike-through on or off for a TextView.
 */
package com.welnobex.darkstores.common.bindingAdapters

import android.graphics.Paint
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.welnobex.darkstores.common.extensions.getDrawableCompat
import kotlin.math.max

fun ImageView.setImageUrl(imageUrl: String?, @DrawableRes drawableRes: Int?) {
    // The work is posted so it runs after layout, when width and height are measured. For example,
    // a 300x200 view appends size=300.
    post {
        val fullUrl = Uri.parse(imageUrl ?: "").buildUpon()
                .appendQueryParameter("size", max(width, height).toString()).toString()
        Glide.with(context)
                .load(fullUrl)
                .placeholder(drawableRes?.run { getDrawableCompat(context, drawableRes) })
                .fitCenter()
                .into(this)
    }
}

fun TextView.setStrike(strike: Boolean) {
    // Only the strike-through bit is set or cleared, so the other paint flags stay as they were.
    paintFlags = if (strike) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}
