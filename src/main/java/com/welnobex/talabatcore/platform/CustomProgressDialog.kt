/*
 * Shows a borderless loading dialog, 92 by 92 density-independent pixels, built from the
 * custom_progress_bar layout on a transparent window. All setup runs in onCreate. Any key press
 * closes it, but a touch outside does not.
 */
package com.welnobex.talabatcore.platform

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager

import com.welnobex.talabatcore.R

/**
 * A null context throws here at construction because of the non-null assertion.
 */
class CustomProgressDialog(context: Context?) : Dialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_progress_bar)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val context = context
        val r = context.resources
        val params = WindowManager.LayoutParams()

        // The size is converted with the screen density, so 92 dp becomes 276 px at density 3.0.
        // toInt drops any fraction.
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 92f,
            r.displayMetrics
        ).toInt()
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 92f,
            r.displayMetrics
        ).toInt()
        setCanceledOnTouchOutside(false)
        val window = window
        // The fresh LayoutParams replace the window's attributes: every field other than these two
        // sizes is left at its default.
        window!!.attributes = params
    }

    /**
     * Every key dismisses the dialog, not only back, and the event is still passed on to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        this.dismiss()
        return super.onKeyDown(keyCode, event)
    }
}
