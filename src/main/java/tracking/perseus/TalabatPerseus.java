/*
 * Supplies three kinds of UUID strings: a new one on each generateSessionId call, one fixed for
 * the life of the process, and one stored in shared preferences so that it lasts across app
 * restarts.
 */
package tracking.perseus;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnobex.helpers.GlobalConstants;

import java.util.UUID;

// Ids that tie analytics hits together: one per hit, one per app session, one per installation.
public class TalabatPerseus {
    private static final String CLIENT_ID_KEY = "perseus_client_id";
    /**
     * Created once when the class loads, so every getMySessionId call in the same process returns
     * the same value.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    public static String getMySessionId() {
        return sessionId;
    }

    public static String getMyClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        // On the first call nothing is stored yet, so a new id is created and saved; later calls
        // read it back.
        String clientId = prefs.getString(CLIENT_ID_KEY, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            // apply() writes in the background, but the new id is returned at once, so this first
            // call and later calls agree.
            prefs.edit().putString(CLIENT_ID_KEY, clientId).apply();
        }
        return clientId;
    }
}
