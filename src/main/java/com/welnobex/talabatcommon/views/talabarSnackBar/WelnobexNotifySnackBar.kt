package com.welnobex.talabatcommon.views.talabarSnackBar

import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.welnobex.talabatcommon.views.errorViews.ErrorNotifyView

/**
 * A bar at the bottom of its parent that shows an ErrorNotifyView for a while.
 */
class WelnobexNotifySnackBar private constructor(parent: ViewGroup, content: ErrorNotifyView) :
    BaseTransientBottomBar<WelnobexNotifySnackBar>(parent, content, content) {

    companion object {
        fun make(parent: ViewGroup, content: ErrorNotifyView): WelnobexNotifySnackBar =
            WelnobexNotifySnackBar(parent, content)
    }
}
