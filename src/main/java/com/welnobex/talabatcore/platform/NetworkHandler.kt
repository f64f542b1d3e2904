/*
 * Reads the active network through the system ConnectivityManager each time isConnected is read.
 */
package com.welnobex.talabatcore.platform

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection.
 */
open class NetworkHandler(private val context: Context) {
    @Suppress("DEPRECATION")
    open val isConnected: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives null, which counts as offline.
            return manager.activeNetworkInfo?.isConnected == true
        }
}
