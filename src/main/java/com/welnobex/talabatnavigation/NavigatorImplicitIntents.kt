package com.welnobex.talabatnavigation

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Screens of other apps, reached by implicit intents.
 */
object NavigatorImplicitIntents {
    fun loadMaps(context: Context, latitude: Double, longitude: Double) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")))
    }
}
