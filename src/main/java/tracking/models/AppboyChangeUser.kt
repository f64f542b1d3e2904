/*
 * Switches the Appboy SDK's current user to an e-mail-style identifier at login, registration,
 * e-mail change and order placement, and keeps that identifier in shared preferences. Each public
 * entry point calls changeUser, which lowercases the id and clears the stored app order count. It
 * then either posts an old/new token pair to the user-id mapping endpoint through the shared
 * Volley queue, or writes the new id at once. saveMigratedUserIds writes the stored id and its
 * flags. On the mapping path it runs only from the request's success listener, so a failed request
 * leaves the previous id stored and the next call still sees it.
 */
package tracking.models

import android.content.Context
import android.util.Log

import buisnessmodels.Customer

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.appboy.Appboy
import com.welnobex.helpers.AppUrls
import com.welnobex.helpers.GlobalConstants
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexVolley

import org.json.JSONObject

import tracking.WelnobexAppBoy

class AppboyChangeUser {

    val TAG = "ChangeUserMethod"

    /**
     * Preference keys used below, all in the file named by SHAREDPREFSKEY.
     */
    val APPBOYUSERIDKEY = "AppBoyUserId"
    val APPBOYOLDUSERIDKEY = "appboyolduserid"
    val APPBOYUSERIDISEMAILKEY = "appboyuseridisemail"
    val APPBOYUSERIDISMIGRATEDKEY = "appboyuseridismigrated"
    val APPBOYHASCOUNTRYCODE = "appboyhascountrycode"

    /**
     * The user is switched to the new e-mail first. If an id was already stored, the old e-mail
     * (not the stored id) is sent as the old token; otherwise the new e-mail is saved with no old
     * id.
     */
    fun changeEmail(context: Context, oldEmail : String,  newEmail:String){
        changeUser(context, newEmail)
        Customer.getInstance()
        val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)
        val appboyUserId = prefs.getString(APPBOYUSERIDKEY , "")

        if(isNotEmpty(appboyUserId)){
            mapAppboyUserIds(context, oldEmail, newEmail)
        }else{
            saveMigratedUserIds(context, "", newEmail)
        }
    }

     /**
      * A blank e-mail does nothing. In the else branch the stored value is blank, so
      * saveMigratedUserIds skips writing an old id.
      */
     fun changeUserForQuickRegistration(context: Context, email: String){
        if(isNotEmpty(email)){
            changeUser(context, email)
            val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)
            val appboyUserId = prefs.getString(APPBOYUSERIDKEY , "")

            if (isNotEmpty(appboyUserId)) {
                mapAppboyUserIds(context, appboyUserId, email)
            } else {
                saveMigratedUserIds(context, appboyUserId, email)
            }
        }
    }

    private fun isNotEmailString(email: String): Boolean = !email.contains("@")

    /**
     * Every identity switch also clears the app order count through resetAppOrder.
     */
    private fun changeUser(context: Context, email: String) {
        Appboy.getInstance(context).changeUser(email.toLowerCase())

        resetAppOrder(context)
    }

    /**
     * Only newToken is lowercased in the request body; oldToken is sent as given. The error
     * listener is empty, so on failure nothing is saved.
     */
    private fun mapAppboyUserIds(context: Context, oldToken: String, newToken: String) {

        val uri = AppUrls.MAPUSERIDS

        val obj = JSONObject()
        obj.put("oldToken", oldToken)

        val newTokenString = newToken.toLowerCase()

        obj.put("newToken", newTokenString)

        val jsObjRequest = JsonObjectRequest(
                Request.Method.POST,
                uri,
                obj,
                Response.Listener<JSONObject> {
                    // Runs asynchronously after the POST succeeds, so the preference update lands
                    // after the calling method has returned.
                    saveMigratedUserIds(context, oldToken, newToken)

                },
                Response.ErrorListener { })

        WelnobexVolley.getRequestQueue().add(jsObjRequest)
    }

    private fun resetAppOrder(context: Context) {
        val sharedPref = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE)

        sharedPref.getInt("app_orders", 0)

        with (sharedPref.edit()) {
            remove("app_orders")
            apply()
        }
    }

    /**
     * Marks the id as migrated and as an e-mail, stores the lowercased new id, and sets the
     * country-code flag to the inverse of the international verification check. The old-id key is
     * written only for a non-blank oldUserId, so an earlier value under that key survives
     * otherwise. apply() writes asynchronously.
     */
    private fun saveMigratedUserIds(context: Context, oldUserId: String, newUserId: String) {
        val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)

        with (prefs.edit()) {
            putBoolean(APPBOYUSERIDISMIGRATEDKEY, true)
            putBoolean(APPBOYUSERIDISEMAILKEY, true)
            putString(APPBOYUSERIDKEY, newUserId.toLowerCase())
            if (GlobalDataModel.isInterantionalCountryCodeVerificationEnabledCountry() == true) {
                putBoolean(APPBOYHASCOUNTRYCODE, false)
            } else {
                putBoolean(APPBOYHASCOUNTRYCODE, true)
            }
            if (isNotEmpty(oldUserId)) {
                putString(APPBOYOLDUSERIDKEY, oldUserId)
            }
            apply()
        }
    }

    /**
     * Mapping happens only when a non-blank stored id exists, is not marked migrated, and lacks
     * the guest suffix checked by isInNewFormat. Every other case saves directly, passing the
     * stored id as the old id.
     */
    fun changeUserForRegistaration(context: Context, email: String) {
        if(isNotEmpty(email)){
            changeUser(context, email)
            val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)
            val appboyUserId = prefs.getString(APPBOYUSERIDKEY , "")
            val migration = prefs.getBoolean(APPBOYUSERIDISMIGRATEDKEY , false)

            var mappingRequired = false
            if (migration || !isNotEmpty(appboyUserId) || isInNewFormat(appboyUserId)) {
                //Nothing
            } else {
                mappingRequired = true
            }

            if (mappingRequired) {
                mapAppboyUserIds(context, appboyUserId, email)
            } else {
                saveMigratedUserIds(context, appboyUserId, email)
            }
        }
    }

    /**
     * Only a non-migrated, non-blank stored id is mapped; both other branches save the e-mail with
     * no old id.
     */
    fun changeUserForLogin(context: Context, email: String) {
        if(isNotEmpty(email)){
            changeUser(context, email)
            val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)
            val appboyUserId = prefs.getString(APPBOYUSERIDKEY, "")
            val migration = prefs.getBoolean(APPBOYUSERIDISMIGRATEDKEY, false)

            if (migration == false) {
                if (isNotEmpty(appboyUserId)) {
                    mapAppboyUserIds(context, appboyUserId, email)
                } else {
                    saveMigratedUserIds(context, "", email)
                }
            } else {
                saveMigratedUserIds(context, "", email)
            }
        }
    }

    /**
     * A non-blank code wins, with '+' trimmed from both ends, so "+965" becomes "965". Otherwise
     * international verification gives no prefix, else the selected country id picks a fixed
     * prefix. Ids 4 and 7 and unlisted ids give an empty string.
     */
    private fun getCleanedCountryCodeForAppboy(countryCode: String): String {
        val countryID = GlobalDataModel.SelectedCountryId

        if(isNotEmpty(countryCode)){
            return countryCode.trim('+')
        }

        if (GlobalDataModel.isInterantionalCountryCodeVerificationEnabledCountry() == true) {
            return "";
        } else if (countryID == 1) {
            return "965"
        } else if (countryID == 3) {
            return "973"
        } else if (countryID == 2) {
            return "966"
        } else if (countryID == 4) {
            return "";
        } else if (countryID == 5) {
            return "968"
        } else if (countryID == 6) {
            return "974"
        } else if (countryID == 7) {
            return "";
        } else if (countryID == 8) {
            return "962"
        } else if (countryID == 9) {
            return "20"
        } else {
            return ""
        }
    }




    /**
     * Logged-in users switch to their e-mail only when it differs from the stored id. Guests get a
     * synthetic id: cleaned country code, then mobile number, then a domain suffix chosen by
     * GlobalDataModel.App. For example, "+965" and "12345678" give "96512345678" followed by the
     * suffix.
     */
    fun changeUserIdForPlaceOrder(context: Context, mobileNumber: String, email: String, isLoggedIn: Boolean, firstName: String, lastName: String, countryCode: String) {
        val countryCodeForAppboy = getCleanedCountryCodeForAppboy(countryCode)

        var guestEmail = ""

        val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)
        val appboyUserId = prefs.getString(APPBOYUSERIDKEY , "")

        if (isLoggedIn) {
            Log.e("email", "emaiiii" + email)
            if (isNotEmpty(email)) {

                // The e-mail is lowercased before comparing because saveMigratedUserIds stores ids
                // lowercased.
                if (!(isNotEmpty(appboyUserId) && appboyUserId == email.toLowerCase())) {

                    if (isNotEmpty(appboyUserId)) {
                        mapAppboyUserIds(context, appboyUserId, email)
                    } else {
                        // appboyUserId is blank here, so no old id is written.
                        saveMigratedUserIds(context, appboyUserId, email)
                    }
                    // Unlike the other entry points, the switch happens after the mapping request
                    // is queued or the id is saved.
                    changeUser(context, email)



                    // Adds the device advertising id to the new current user's custom attribute
                    // array; this is skipped when there is no current user.
                    setGoogleId(context)

                }
            }
        } else {
            guestEmail = if (isNotEmpty(countryCodeForAppboy)) {
                if (GlobalDataModel.App.equals(4)) {
                    countryCodeForAppboy + mobileNumber + "@talabatguest.com"
                } else {
                    countryCodeForAppboy + mobileNumber + "@otlobguest.com"
                }
            } else {
                if (GlobalDataModel.App.equals(4)) {
                    mobileNumber + "@talabatguest.com"
                } else {
                    mobileNumber + "@otlobguest.com"
                }
            }

            if (!(isNotEmpty(appboyUserId) && appboyUserId == guestEmail)) {
                // A stored id already flagged as an e-mail is only recorded as the old id. A
                // stored id without that flag is mapped on the server. With no stored id, the
                // guest id is saved alone.
                if (prefs.getBoolean(APPBOYUSERIDISEMAILKEY, false)) {
                    //Already an email
                    saveMigratedUserIds(context, appboyUserId, guestEmail)
                } else if (isNotEmpty(appboyUserId)) {
                    //Not an new email
                    mapAppboyUserIds(context, appboyUserId, guestEmail)
                } else {
                    //New user
                    saveMigratedUserIds(context, "", guestEmail)
                }
                changeUser(context, guestEmail)

                // Runs only when the guest id changed, passing the guest's name and mobile number
                // on.
                WelnobexAppBoy.saveQuickOrderData(context, firstName, lastName, mobileNumber)
            }
        }
    }

    /**
     * Acts only while the appboyuseriddummyvaluesaved flag is false. It uses commit(), which
     * writes synchronously, unlike the apply() calls elsewhere.
     */
    private fun setDummyUserId(context: Context) {
        val prefs = context.getSharedPreferences(SHAREDPREFSKEY, Context.MODE_PRIVATE)
        val appboyDummyUserId = prefs.getBoolean("appboyuseriddummyvaluesaved", false)
        if (!appboyDummyUserId) {
            with(prefs.edit()) {
                putString(APPBOYUSERIDKEY, "")
                putBoolean("", true)
                commit()
            }
        }
    }

    private fun setGoogleId(context: Context) {
        val appboyUser = Appboy.getInstance(context).getCurrentUser()
        if (appboyUser != null) {
            appboyUser.addToCustomAttributeArray("gps_adid", GlobalDataModel.googleAdId)
        }
    }

    /**
     * Matches only the suffix used when GlobalDataModel.App is 4.
     */
    private fun isInNewFormat(appboyUserId: String): Boolean = appboyUserId.endsWith("@talabatguest.com")

    /**
     * True only for strings with at least one non-whitespace character.
     */
    private fun isNotEmpty(string: String): Boolean = !(string.isNullOrEmpty() || string.isNullOrBlank())

    /**
     * Resolved on each access; it names the same preference file that resetAppOrder uses.
     */
    val SHAREDPREFSKEY
        get() = GlobalConstants.PrefsConstants.getNAME()
}
