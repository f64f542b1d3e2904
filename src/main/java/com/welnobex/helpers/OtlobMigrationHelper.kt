/*
 * Keeps a migrated flag and a backup of the current token in the app's private SharedPreferences,
 * and builds a swap request from the in-memory GlobalDataModel token. The flag gates
 * isOtlobMigrationToWelnobexTokenAvailable: once saveOtlobMigratedtoWelnobex sets it, that method
 * returns null. The backup is stored under "otlob_token" and clearOldToken blanks it.
 */
package com.welnobex.helpers

import JsonModels.Request.otlobmigration.OtlobSwapTokenRequest
import android.content.Context
import android.provider.Settings
import buisnessmodels.Customer
import com.google.gson.Gson
import datamodels.Token

object OtlobMigrationHelper {
    private fun isTokenUserTokenOtlobMigratedToWelnobex(context: Context): Boolean {
        val prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
        // Defaults to false, so a fresh install or cleared prefs counts as not migrated.
        return prefs.getBoolean("isOtlobTokenMigratedtoWelnobex", false)
    }

    /*
    Mark user as Migrated from Otlob To Welnobex Platfrom  true or false
     */
    fun setTokenUserTokenOtlobMigratedToWelnobex(context: Context, isMigratedToWelnobex: Boolean) {
        val prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("isOtlobTokenMigratedtoWelnobex", isMigratedToWelnobex)
        // apply writes to disk asynchronously, but the in-memory prefs change at once, so a
        // following read sees the new flag.
        editor.apply()
    }

    /*
    clearOldToken to Migratate
     */
    fun clearOldToken(context: Context) {
        val prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Blanks the backup with an empty string rather than removing the key.
        editor.putString("otlob_token", "")
        editor.apply()
    }


    fun saveOtlobMigratedtoWelnobex(context: Context, response: Token) {
        // Once this is set, isOtlobMigrationToWelnobexTokenAvailable returns null, so the swap is
        // not offered again.
        setTokenUserTokenOtlobMigratedToWelnobex(context, true)
        Customer.saveToken(context)
    }


    /*
    clearTokenProceed after user migrates
     */
    fun clearTokenProceed(context: Context) {
        Customer.clearToken(context)
    }

    /*
    isOtlobMigrationToWelnobexTokenAvailable getting token if otlob token exists and NOT migrated
     */
    fun isOtlobMigrationToWelnobexTokenAvailable(context: Context): OtlobSwapTokenRequest? {
        // All three conditions must hold (flag false, token present, access token non-empty); e.g.
        // with the flag true, null is returned even for a valid token.
        return if (!isTokenUserTokenOtlobMigratedToWelnobex(context) && GlobalDataModel.token != null && !WelnobexUtils.isNullOrEmpty(GlobalDataModel.token.access_token)) {
            OtlobSwapTokenRequest(GlobalDataModel.token.access_token, getDeviceId(context))
        } else null
    }

    fun getDeviceId(context: Context?): String {
        return try {
            // Any exception from the lookup yields an empty string instead of propagating.
            Settings.Secure.getString(
                context?.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            return ""
        }
    }

    /*
saving Otlob Token
*/
    fun saveOldTokenBeforeMigrateToWelnobex(context: Context) {
        val prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Stores the whole current token object as JSON, so every field, including token_type, is
        // kept.
        editor.putString("otlob_token", Gson().toJson(GlobalDataModel.token))
        editor.apply()
    }
}
