/*
 * Copies app-wide values from SharedPreferences into GlobalDataModel: an integer brand under
 * "APP_BRAND" in "AppNamePref", and a Gson-serialized Token. Each loader reads storage only while
 * its global is still unset (0 or null).
 */
package com.welnobex.helpers

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import datamodels.Token

object setAppBrandPrefValues {

    fun getAppBrandName(context: Context?) {
        if (GlobalDataModel.App == 0) {
            val APP_NAME_PREFS = "AppNamePref"

            // A null context throws here, while the other two functions quietly do nothing.
            val sharedPreferences = context?.getSharedPreferences(APP_NAME_PREFS, Context.MODE_PRIVATE)
                    ?: throw NullPointerException()
            val homeAreaJson = sharedPreferences.getInt(
                    "APP_BRAND",
                    0
            )
            GlobalDataModel.App = homeAreaJson
        }
    }

    fun saveAppName(context: Context?, appBrand: Int) {

        val sharedPreferences = context?.getSharedPreferences("AppNamePref",  Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putInt("APP_BRAND", appBrand)
        // apply writes in the background, and GlobalDataModel.App is not updated here.
        editor?.apply()
    }

    fun setUserTokenIfLoggedIn(context: Context?) {
        if (GlobalDataModel.token == null) {
            val gson = Gson()
            val preferences: SharedPreferences? = context?.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
            val tokenJsonString = preferences?.getString("token", "")
            // A missing key or null context leaves the token null.
            if (!tokenJsonString.isNullOrEmpty())
                GlobalDataModel.token = gson.fromJson(tokenJsonString, Token::class.java)
        }
    }
}
