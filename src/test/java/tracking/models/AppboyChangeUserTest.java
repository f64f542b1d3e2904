/*
 * Robolectric tests of AppboyChangeUser.changeUserForLogin, using the Appboy stub, the local
 * ApiServer and the app's shared preferences. When an older id is stored, the test expects the
 * Appboy user switched at once and the server to receive a mapping from the old id to the new one
 * later. The stored ids and the migrated flag are updated after that. Without a stored id, the new
 * id is saved and flagged right away and no mapping is sent.
 */
package tracking.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.appboy.Appboy;
import com.welnobex.helpers.GlobalConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppboyChangeUserTest {
    private Context context;
    private SharedPreferences prefs;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        // The same preferences file the code under test is expected to read and write.
        prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 10 seconds, idling the main looper between checks. It returns on timeout without
     * failing.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loginMapsTheStoredIdToTheNewUserOnTheServer() throws Exception {
        // commit() writes synchronously, so the stored id is in place before changeUserForLogin
        // reads it.
        prefs.edit().putString("AppBoyUserId", "96550001234@talabatguest.com").putInt("app_orders", 3).commit();

        new AppboyChangeUser().changeUserForLogin(context, "Sara@Mail.com");

        assertEquals("sara@mail.com", Appboy.getInstance(context).getCurrentUser().getUserId());
        assertFalse(prefs.contains("app_orders"));
        // The flag is expected only once the server call completes, so the checks below wait for
        // it.
        waitFor(() -> prefs.getBoolean("appboyuseridismigrated", false));
        assertEquals("sara@mail.com", server.getUserIdMappings().get("96550001234@talabatguest.com"));
        assertEquals("sara@mail.com", prefs.getString("AppBoyUserId", null));
        assertEquals("96550001234@talabatguest.com", prefs.getString("appboyolduserid", null));
    }

    @Test
    public void loginWithoutAStoredIdSavesItWithoutMapping() {
        new AppboyChangeUser().changeUserForLogin(context, "first@mail.com");

        // No waiting here: the flag must already be set when changeUserForLogin returns.
        assertTrue(prefs.getBoolean("appboyuseridismigrated", false));
        assertEquals("first@mail.com", prefs.getString("AppBoyUserId", null));
        // containsValue is used because no old id exists to look up as a key.
        assertFalse(server.getUserIdMappings().containsValue("first@mail.com"));
    }
}
