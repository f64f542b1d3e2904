/*
 * Shared fixture and helpers for the Home tests: before each test, shared singletons and static
 * fields are cleared, ApiServer is started and the start flow is run for country 1, and after each
 * test they are cleared again. The helpers build activities with Robolectric, run the main looper,
 * poll for results that arrive asynchronously, pop started intents and find views by their text.
 */
package com.welnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import stubs.server.ApiServer;

// Home as the splash leaves it for a returning customer of Kuwait (the app started from the launcher), no area picked yet.
public abstract class HomeTestSupport {

    @Before
    public void splashState() throws Exception {
        // other screens' tests may leave an area or a cart's area behind
        resetState();
        // The cart's area is cleared apart from its items, since resetState only empties the cart.
        Cart.getInstance().updateCartAreaInfo(0, null);
        // State is cleared first, so the data ApiServer and the start flow set up is not wiped by
        // resetState.
        ApiServer.start();
        StartFlow.startIn(1);
        ApptimizeHelper.canShowTLifeWidget();
    }

    @After
    public void resetState() {
        // Runs after each test and again first in splashState; each field here is one that tests
        // or screens change.
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = null;
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = null;
        GlobalDataModel.areas = null;
        GlobalDataModel.homeCuisines = null;
        GlobalDataModel.homePageBanners = null;
        GlobalDataModel.restaurants = null;
        GlobalDataModel.filterEngine = null;
        GlobalDataModel.hasGps = false;
        GlobalDataModel.token = null;
        GlobalDataModel.DASHBOARDDATA.orderInfo = null;
        GlobalDataModel.DASHBOARDDATA.orderListReceived = false;
        GlobalDataModel.FunWithFlag.FunWithFlagShowOtlobOffBoarding = false;
        GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletTopup = false;
        Customer.getInstance().setCustomerInfo(null);
        Customer.getInstance().setCustomerAddress(new java.util.ArrayList<>());
        Customer.getInstance().deselectCustomerAddress();
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        Apptimize.setVariant("ShowWelnobexWallet", 0);
        Apptimize.setVariant("show wallet home widget", 0);
        Apptimize.setVariableValue("canShowGroceryListing", false);
    }

    // Sara logs in on the log-in screen as Home opens it; the app then loads her (profile, credit) as the start does.
    static void signIn() throws InterruptedException {
        // The extra matches the intent Home's own log-in button sends.
        LoginScreen login = launch(LoginScreen.class, new Intent(RuntimeEnvironment.getApplication(), LoginScreen.class)
                .putExtra("is_from_home", true));
        logIn(login, "sara@mail.com", "sara-pass-1");
        // The wait ends when the log-in screen finishes or after 10 seconds; a failed log-in does
        // not throw here, the test just continues signed out.
        waitFor(login::isFinishing);
    }

    static void logIn(LoginScreen login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    // HomeScreen as the splash starts it
    static HomeScreen launchHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("fromSplash", true);
        // setup() takes the activity through create, start and resume, and idle then runs what it
        // posted to the main looper.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        idle();
        return home;
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // idles the main looper until the stand-in has answered and the screen shows it
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polling stops after 10 seconds of wall time without throwing, so a condition that never
        // holds is reported by the caller's next assertion.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            // The sleep lets work on other threads answer between looper runs.
            Thread.sleep(20);
        }
        // One more run handles work posted after the condition became true.
        idle();
    }

    static Intent nextStarted(Activity activity) {
        // Removes the next started intent from the queue and returns null when none is queued;
        // peekNextStartedActivity looks without removing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing or not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the view in the screen that shows exactly this text, or null
    static View viewWithText(View root, String text) {
        // Matches the whole text exactly and searches depth-first, returning the first match in
        // child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View viewWithText(Activity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }
}
