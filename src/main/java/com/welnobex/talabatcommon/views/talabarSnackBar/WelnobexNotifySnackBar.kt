package com.welnobex.talabatcommon.views.talabarSnackBar

import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.welnobex.talabatcommon.views.errorViews.ErrorNotifyView

/**
 * A bar at the bottom of the screen that shows an error notice.
 */
class WelnobexNotifySnackBar private constructor(
    parent: ViewGroup,
    content: ErrorNotifyView,
    contentViewCallback: ContentViewCallback
) : BaseTransientBottomBar<WelnobexNotifySnackBar>(parent, content, contentViewCallback) {

    companion object {
        fun make(parent: ViewGroup, content: ErrorNotifyView): WelnobexNotifySnackBar =
            WelnobexNotifySnackBar(parent, content, object : ContentViewCallback {
                // the bar's own slide in and out is all the motion the notice has
                override fun animateContentIn(delay: Int, duration: Int) {}

                override fun animateContentOut(delay: Int, duration: Int) {}
            })
    }
}
