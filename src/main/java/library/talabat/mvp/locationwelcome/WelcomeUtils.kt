package library.talabat.mvp.locationwelcome

import android.content.Context
import com.welnobex.helpers.GlobalConstants

/**
 * Whether the app runs for the first time since it was installed (the location welcome's onboarding is then due).
 */
object WelcomeUtils {
    private const val FIRST_INSTALL = "is_first_install"

    fun isFirstInstall(context: Context): Boolean =
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
            .getBoolean(FIRST_INSTALL, true)

    fun updateFirstInstall(context: Context) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(FIRST_INSTALL, false).apply()
    }
}
