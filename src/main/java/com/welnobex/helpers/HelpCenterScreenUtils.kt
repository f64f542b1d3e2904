/*
 * Shows a dialog titled from string resources with the contact number as its message, and only the
 * call button acts, opening the dialer prefilled through a tel: URI rather than placing the call.
 */
package com.welnobex.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.welnobex.R

object HelpCenterScreenUtils {

    fun startCall(context: Context,
                 contactNo: String) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setTitle(R.string.call_us_dialog_title)
        alertBuilder.setMessage(contactNo)
        alertBuilder.setPositiveButton(R.string.call_us_dialog_call) { _, _ ->
            // Open the dialer with the contact number
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNo")))
        }
        // A null listener means cancel only dismisses the dialog.
        alertBuilder.setNegativeButton(R.string.cancel, null)
        alertBuilder.show()
    }
}
