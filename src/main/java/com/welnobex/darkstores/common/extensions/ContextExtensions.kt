/*
 * Loads a drawable resource through ContextCompat, so one call works across Android versions.
 */
package com.welnobex.darkstores.common.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun getDrawableCompat(context: Context, @DrawableRes drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(context, drawableRes)
