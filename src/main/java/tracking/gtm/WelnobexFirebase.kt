package tracking.gtm

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase

import tracking.perseus.TalabatPerseus

/* Tracking helper. Use this class and its method "dispatchEvent" to track an
* event. It adds the hit match id, session id and client id to the event bundle,
* sets the user id and logs the event to Firebase Analytics.
*/
class WelnobexFirebase {
    companion object {
        private var TAG: String = "TALABATGTM"
        const val isFirebaseLogginEnabled = false
        fun getTAG(): String {
            return TAG
        }

        /**
         * With a null bundle the three ids are skipped and the event is logged with no parameters.
         * The user id is still set on every call.
         */
        fun dispatchEvent(context: Context, eventName: String, bundle: Bundle?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            bundle?.putString("hitMatchId", TalabatPerseus.generateSessionId())
            bundle?.putString("sessionId", TalabatPerseus.getMySessionId())
            bundle?.putString("clientId", TalabatPerseus.getMyClientId(context))
            mFirebaseAnalytics.setUserId(WelnobexGTM.getUserId())
            mFirebaseAnalytics.logEvent(eventName, bundle)
        }

        fun sendToFirebase(eventName: String, bundle: Bundle?) {
            val mFirebaseDatabase = FirebaseDatabase.getInstance()
            val mDataBaseRef = mFirebaseDatabase.getReference("offboarding_otlob")
            val map = HashMap<String, Any>()

            // one single-entry map per bundle key, stored under the event name
            var arrayList = java.util.ArrayList<HashMap<String, String?>>()
            // A null bundle stores the event with no parameters, as in dispatchEvent.
            for (key in bundle?.keySet() ?: emptySet<String>()) {
                val obj = bundle?.get(key)
                val hashMap = HashMap<String, String?>()
                // Values are stored as their toString() text, and a null value stays null.
                hashMap[key] = obj?.toString()
                arrayList.add(hashMap)
            }
            map[eventName] = arrayList
            // push() creates a child with a generated key under "offboarding_otlob", so each call
            // adds an entry rather than replacing earlier ones.
            mDataBaseRef.push().setValue(map)
        }
    }
}
