package com.welnobex.designhelpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Glide may not load into a destroyed or finishing activity: such a context is refused.
 */
object GlideActivityExceptionHandler {
    @JvmStatic
    fun isValidContextForGlide(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity && current is ContextWrapper && current.baseContext != null) {
            current = current.baseContext
        }
        return current !is Activity || !(current.isDestroyed || current.isFinishing)
    }
}
