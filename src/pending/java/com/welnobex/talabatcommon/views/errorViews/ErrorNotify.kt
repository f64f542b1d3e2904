package com.welnobex.talabatcommon.views.errorViews

import android.app.Activity
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.welnobex.talabatcommon.views.talabarSnackBar.WelnobexNotifySnackBar

class ErrorNotify {

    companion object {
        /**
         * The default callback only defers to the base dismissal handling.
         */
        private val errorNotifyCallback =  object : BaseTransientBottomBar.BaseCallback<WelnobexNotifySnackBar>(){
            override fun onDismissed(transientBottomBar: WelnobexNotifySnackBar, event: Int) {
                super.onDismissed(transientBottomBar, event)
            }
        }
        fun notify(activity: Activity?, viewGroup: ViewGroup? = null, message: String, title : String? = null, callback: BaseTransientBottomBar.BaseCallback<WelnobexNotifySnackBar> = errorNotifyCallback){
            // With a null activity nothing is shown and the callback is never called.
            if (activity !=null ){
                // Without a viewGroup the snackbar attaches to the activity's content view.
                val snackBar = WelnobexNotifySnackBar.make(viewGroup?:activity.window.decorView.findViewById(android.R.id.content), ErrorNotifyView(activity).apply {
                    this.message = message
                    if (title != null){
                        this.title = title
                    }

                }).setDuration(BaseTransientBottomBar.LENGTH_LONG).addCallback(callback)

                snackBar.show()
            }
        }
    }
}
