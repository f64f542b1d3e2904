/*
 * Covers the migration pop-up flow. Home asks the off-boarding manager to start the pop-up, and
 * the pop-up screen fetches its content from the stub server. It shows that content as a header, a
 * skip button and a web view, and tracks each choice in analytics. setUp resets the cached content
 * and the once-per-session shown flag, builds a plain activity to act as Home and clears logged
 * events, so every test gets a first showing. Signed-in users and guests are served different
 * content.
 */
package com.welnobex.otloboffboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import buisnessmodels.Customer;
import datamodels.CustomerInfo;
import datamodels.Token;
import library.welnobex.mvp.otloboffboarding.OffBoardingData;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OffBoardingTest {
    private ApiServer server;
    private AppCompatActivity home;
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        StartFlow.startIn(1);
        // The content cache and the shown flag are static; left set, they would stop the pop-up
        // from opening after the first test.
        GlobalDataModel.setOffBoardingContent(null);
        OffBoardingData.Companion.setOffBoardingPopupShown(false);
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        analytics = FirebaseAnalytics.getInstance(home);
        analytics.getLoggedEvents().clear();
    }

    @After
    public void signOut() {
        GlobalDataModel.token = null;
        Customer.getInstance().setCustomerInfo(null);
    }

    /**
     * A token plus customer info stands for a signed-in user.
     */
    private static void signIn() {
        GlobalDataModel.token = new Token();
        Customer.getInstance().setCustomerInfo(new CustomerInfo());
    }

    /**
     * Bounded polling: up to 10 seconds in 20 ms steps, idling the main looper each round. It does
     * not fail on timeout; the caller's assert reports it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // Home starts the pop-up; the pop-up screen runs until its content has come.
    private OffBoardingActivity openPopup() throws InterruptedException {
        // The last argument comes back as the screenType parameter of the shown event.
        new OffBoardingManagerImpl().startOffBoarding(home, false, "Home Page", "home");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OffBoardingActivity.class.getName(), intent.getComponent().getClassName());
        OffBoardingActivity popup = Robolectric.buildActivity(OffBoardingActivity.class, intent).setup().get();
        // The main content is expected to turn visible once the content call returns, so this wait
        // covers the network round trip.
        waitFor(() -> popup.findViewById(R.id.offboarding_main_content).getVisibility() == View.VISIBLE);
        return popup;
    }

    private static String text(OffBoardingActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private String lastEvent() {
        List<FirebaseAnalytics.Event> events = analytics.getLoggedEvents();
        // Takes the last entry, because later actions append after the shown event.
        return events.get(events.size() - 1).name;
    }

    @Test
    public void popupShowsTheServedContentOncePerSession() throws Exception {
        signIn();
        OffBoardingActivity popup = openPopup();

        assertEquals("Otlob is now Welnobex", text(popup, R.id.offboarding_header));
        assertEquals("Not now", text(popup, R.id.otlob_offboarding_use_otlob));
        WebView content = popup.findViewById(R.id.wv);
        // The web view's HTML is checked for a phrase from the signed-in content.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("sign in with your Otlob account"));
        assertNotNull(GlobalDataModel.getOffboardingContent());
        assertEquals("migration_popup_shown", analytics.getLoggedEvents().get(0).name);
        assertEquals("home", analytics.getLoggedEvents().get(0).params.getString("screenType"));

        // A second start in the same session is expected to open nothing, because the shown flag
        // is now set.
        new OffBoardingManagerImpl().startOffBoarding(home, false, "Home Page", "home");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void continueOpensTheAppWithTheMaskedDeviceId() throws Exception {
        // Set before the pop-up opens so that continue masks this value.
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "device-123");
        signIn();
        OffBoardingActivity popup = openPopup();

        popup.findViewById(R.id.otlob_offboarding_update_btn).performClick();
        waitFor(() -> shadowOf(popup).peekNextStartedActivity() != null);

        Intent open = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The stub maps each masked token to its raw id, so looking up the key for this value
        // gives the masked form expected in the link.
        String masked = server.getMaskedTokens().entrySet().stream()
                .filter(e -> e.getValue().equals("device-123")).findFirst().get().getKey();
        // More characters follow the masked id and the underscore, so only the prefix is compared.
        assertTrue(open.getDataString().startsWith("welnobex://?s=om&omt=" + masked + "_"));
        assertEquals("migration_popup_accepted", lastEvent());
    }

    @Test
    public void aGuestGetsTheForcedContentWithNoSkip() throws Exception {
        OffBoardingActivity popup = openPopup();

        assertEquals("Otlob will be Welnobex", text(popup, R.id.offboarding_header));
        // isShown is false when the view or any ancestor is not visible, so the skip button must
        // be hidden for guests.
        assertFalse(popup.findViewById(R.id.otlob_offboarding_use_otlob).isShown());
    }

    @Test
    public void skipTracksTheRejectionAndCloses() throws Exception {
        signIn();
        OffBoardingActivity popup = openPopup();

        popup.findViewById(R.id.otlob_offboarding_use_otlob).performClick();

        assertEquals("migration_popup_rejected", lastEvent());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void failedContentCallLeavesThePopupEmpty() throws Exception {
        // The URL is a static field. Pointing it at an unknown path makes the content call fail,
        // and finally restores it even if an assert throws.
        String contentUrl = AppUrls.GETOFFBOARDINGCONTENT;
        AppUrls.GETOFFBOARDINGCONTENT = AppUrls.BASE_URL + "api/v1/offboarding/unknown";
        try {
            OffBoardingActivity popup = openPopup();
            assertEquals("", text(popup, R.id.offboarding_header));
            assertNull(GlobalDataModel.getOffboardingContent());
        } finally {
            AppUrls.GETOFFBOARDINGCONTENT = contentUrl;
        }
    }
}
