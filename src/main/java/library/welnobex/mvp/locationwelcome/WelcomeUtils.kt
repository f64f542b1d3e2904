package library.welnobex.mvp.locationwelcome

import android.content.Context
import com.welnobex.helpers.GlobalConstants

/**
 * The location welcome's outcomes and whether the app runs for the first time since it was installed.
 */
object WelcomeUtils {
    const val LOCATION_RECEIVED = 1
    const val LOCATION_DENIED = 2
    const val LOCATION_SKIPED = 3

    fun isFirstInstall(context: Context): Boolean =
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
            .getBoolean("is_first_install", true)
}
