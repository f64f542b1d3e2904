/*
 * Records in private shared preferences that a permission request was refused, and compares that
 * flag with the platform's current rationale state to tell a permanent refusal apart; the flag
 * must be written after each denial for the comparison to hold.
 */
package com.welnobex.wallet.ui.qrCodeScanner.view

import android.app.Activity
import android.content.Context

import androidx.core.app.ActivityCompat

class PermissionUtils {
    companion object {
        fun getRationaleDisplayStatus(
            context: Context,
            permission: String
        ): Boolean {
            // An unwritten flag reads as false, so before any denial both states start out false.
            return context.getSharedPreferences("CAMERA_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean(permission, false)
        }

        // The stored flag differs from the current rationale state once the user chose "never ask again".
        fun neverAskAgainSelected(
            activity: Activity?,
            permission: String
        ): Boolean {
            if (activity == null) return false
            val prevShouldShowStatus =
                getRationaleDisplayStatus(activity, permission)
            val currShouldShowStatus: Boolean =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            // After one plain denial both are true, giving false; after never ask again the
            // rationale turns false while the flag stays true, giving true.
            return prevShouldShowStatus != currShouldShowStatus
        }

        fun setShouldShowStatus(
            context: Context,
            permission: String
        ) {
            val genPrefs = context.getSharedPreferences("CAMERA_PREFERENCES", Context.MODE_PRIVATE)
            val editor = genPrefs.edit()
            editor.putBoolean(permission, true)
            editor.apply()
        }
    }
}
