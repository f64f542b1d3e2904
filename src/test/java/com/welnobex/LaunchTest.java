/*
 * Checks where the app's start leads: from the launcher or a link, through the landing and splash
 * screens, to Home, the country list, a shop's menu, the no-network screen or the store. Each test
 * starts the local API server on a fresh device and then writes only the preferences it needs,
 * such as a country id, a token or an area. StartFlow launches the screens and reads which screen
 * each one started. Sign-in, update flags and the white-header experiment live in static fields,
 * so tearDown puts them back for the next test.
 */
package com.welnobex;

import static com.welnobex.StartFlow.context;
import static com.welnobex.StartFlow.launchApp;
import static com.welnobex.StartFlow.nextScreen;
import static com.welnobex.StartFlow.saveCountry;
import static com.welnobex.StartFlow.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.apptimize.Apptimize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.NoNetworkActivity;
import com.welnobex.helpers.SFUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Runs after the server starts, so each test begins from a device with no saved country,
        // token or area.
        StartFlow.freshDevice();
    }

    @After
    public void tearDown() {
        Apptimize.setVariableValue("canShowWhiteHeader", false);
        Customer.getInstance().setCustomerInfo(null);
        GlobalDataModel.token = null;
        GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE = false;
        GlobalConstants.NormalUpdate.NORMAL_UPDATE_MSG = null;
    }

    private static void saveToken(String accessToken, boolean migrated) {
        // Writes the token in the JSON shape the app stores. The boolean decides the start's
        // handling: with true the token is kept as it is, and with false it is sent to be
        // exchanged or dropped, as the last two tests show.
        context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("token", "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"bearer\"}")
                .putBoolean("isOtlobTokenMigratedtoWelnobex", migrated).commit();
    }

    @Test
    public void savedCountryAndSignInOpenHome() throws Exception {
        saveCountry(1);
        saveToken("token-sara", true);
        // The experiment's variable is set before launch so the splash copies it into
        // GlobalDataModel.Apptimize, which is checked below.
        Apptimize.setVariableValue("canShowWhiteHeader", true);

        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));
        Intent home = nextScreen(splash);

        assertEquals(HomeScreen.class.getName(), screenOf(home));
        assertTrue(home.getBooleanExtra("fromSplash", false));
        // The App and Brand values, the five countries and the customer's first name all come from
        // the server's answers during the splash, so seeing them proves those calls completed
        // before Home was started.
        assertEquals(4, GlobalDataModel.App);
        assertEquals(5, GlobalDataModel.Brand);
        assertEquals("token-sara", GlobalDataModel.token.access_token);
        assertTrue(GlobalDataModel.Apptimize.CAN_SHOW_WHITE_HEADER);
        assertEquals("Kuwait", GlobalDataModel.SelectedCountryName);
        assertEquals(5, GlobalDataModel.countries.length);
        assertEquals("Sara", Customer.getInstance().getCustomerInfo().firstName);
        // Picks the first "app_opened" event; get() fails the test if the splash logged none.
        FirebaseAnalytics.Event launched = FirebaseAnalytics.getInstance(splash).getLoggedEvents().stream()
                .filter(e -> e.name.equals("app_opened")).findFirst().get();
        assertEquals("Splash Screen", launched.params.getString("screenName"));
    }

    @Test
    public void aPauseWhileTheSplashLoadsStillOpensOneHome() throws Exception {
        saveCountry(1);
        Intent splashIntent = nextScreen(StartFlow.launch(LandingScreen.class, new Intent(Intent.ACTION_MAIN)));
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup();
        // a system dialog comes over the splash and goes
        splash.pause().resume();

        // nextScreen consumes the first started Home, so any later start would show up as a
        // non-null intent in the check below.
        assertEquals(HomeScreen.class.getName(), screenOf(nextScreen(splash.get())));
        // a second load would open a second Home within this
        long until = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < until) {
            // Moves looper time ahead in 50 ms steps while real time passes, so answers that
            // arrive on other threads get their callbacks run inside the two-second window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunStartsInTheBrandsCountry() throws Exception {
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));

        // No saved country, so the start picks the brand's country, which here is Egypt.
        assertEquals(HomeScreen.class.getName(), screenOf(nextScreen(splash)));
        assertEquals("Egypt", GlobalDataModel.SelectedCountryName);
        // The splash clears the first-install flag. The default of true makes the check fail if
        // the flag was never written.
        assertFalse(context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
                .getBoolean("is_first_install", true));
    }

    @Test
    public void firstRunWithTheLocationWelcomeExperimentOpensTheWelcome() throws Exception {
        Apptimize.setVariableValue("canShowLocationWelcome", true);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));

        // Same first run as the test above, but with the experiment on, the welcome screen
        // replaces Home.
        assertEquals(LocationWelcomeActivity.class.getName(), screenOf(nextScreen(splash)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countryTheBackEndDoesNotServeOpensTheCountryList() throws Exception {
        // Country 7 is one the server's list does not include, so the splash opens the country
        // list as the first selection instead of Home.
        saveCountry(7);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));

        Intent countries = nextScreen(splash);
        assertEquals(ChooseCountryScreen.class.getName(), screenOf(countries));
        assertTrue(countries.getBooleanExtra("isInitialSelection", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSecondLaunchInTheSameProcessOpensOneSplash() throws Exception {
        // a first install: the landing waits for the A/B test service's set-up
        LandingScreen first = StartFlow.launch(LandingScreen.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(SplashScreen.class.getName(), screenOf(nextScreen(first)));

        LandingScreen again = StartFlow.launch(LandingScreen.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(SplashScreen.class.getName(), screenOf(nextScreen(again)));
        // Two seconds of looper time covers any delayed start. Neither landing screen may start a
        // second splash after the one already read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensItsScreen() throws Exception {
        saveCountry(1);
        Uri link = Uri.parse("welnobex://open?s=chat&c=kw");
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_VIEW, link));

        Intent home = nextScreen(splash);
        assertEquals(HomeScreen.class.getName(), screenOf(home));
        assertEquals("Chat", home.getStringExtra("From"));
        // The link is also passed to Adjust, which keeps every URL it was given.
        assertTrue(Adjust.getOpenedUrls().contains(link));

        // Home starts the live chat on the chat button and organisation of the country's app info
        StartFlow.launch(HomeScreen.class, home);
        // The chat client is set up asynchronously after Home starts, so the test polls for it.
        // Ending the session keeps it from running into later tests.
        StartFlow.waitFor(() -> SFUtils.chatUIClient != null);
        assertTrue(SFUtils.chatUIClient.isSessionActive());
        SFUtils.chatUIClient.endChatSession();
    }

    @Test
    public void theCartIsBackOnTheNextStart() throws Exception {
        try {
            RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");
            // Tapping a row's price adds that item to the cart, which also saves it in
            // preferences.
            MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "KD 2.500").performClick();
            // the app's process ends: the cart it held in memory is gone, its preferences stay
            Cart.getInstance().getCartItems().clear();

            // A normal launch; the Home it leads to is built so it can rebuild the cart from
            // preferences.
            HomeScreen home = StartFlow.launch(HomeScreen.class, nextScreen(launchApp(new Intent(Intent.ACTION_MAIN))));

            // The badge reads 1 and the item's name is back, so the cart was rebuilt from
            // preferences rather than kept in memory.
            assertEquals("1", ((TextView) home.findViewById(R.id.cart_count)).getText().toString());
            assertEquals("Double Burger", Cart.getInstance().getCartItems().get(0).name);
        } finally {
            // The menu flow left the area, restaurants and menu in static fields. They are cleared
            // even when an assertion fails, because the next test would otherwise start in
            // Salmiya.
            Cart.getInstance().clearCart(context());
            GlobalDataModel.SelectedAreaId = 0;
            GlobalDataModel.SelectedAreaName = null;
            GlobalDataModel.SelectedCityId = 0;
            GlobalDataModel.restaurants = null;
            GlobalDataModel.SELECTED.restaurant = null;
            GlobalDataModel.JSON.menuItemsResponseModel = null;
        }
    }

    // the area chosen on an earlier run; a fresh start has not loaded its restaurants yet
    private static void saveArea(int cityId, int areaId, String areaName) {
        // Clearing the restaurant list makes the deep link load the area's restaurants from the
        // server, as on a real cold start.
        GlobalDataModel.restaurants = null;
        context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putInt("CITY", cityId).putInt("AREA", areaId).putString("AREA_NAME", areaName).commit();
    }

    @Test
    public void shopDeepLinkOpensTheMenuOfItsBranchInTheSavedArea() throws Exception {
        saveCountry(1);
        saveArea(1, 11, "Salmiya");
        try {
            // A shop link with v=1 opens that shop's Salmiya branch and its menu straight after
            // the splash, with Home skipped.
            SplashScreen splash = launchApp(new Intent(Intent.ACTION_VIEW, Uri.parse("welnobex://open?s=s&v=1&c=kw")));

            Intent menu = nextScreen(splash);
            assertEquals(RestaurantMenuScreenR.class.getName(), screenOf(menu));
            assertTrue(menu.getBooleanExtra("isFromDeeplink", false));
            assertEquals("Burger Town Salmiya", GlobalDataModel.SELECTED.restaurant.branchName);
            assertEquals("Burgers", GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[0].name);
        } finally {
            GlobalDataModel.SELECTED.restaurant = null;
            GlobalDataModel.JSON.menuItemsResponseModel = null;
        }
    }

    @Test
    public void shopDeepLinkForAShopThatDoesNotDeliverToTheSavedAreaOpensHome() throws Exception {
        saveCountry(1);
        saveArea(1, 11, "Salmiya");
        // v=4 names a shop that does not deliver to Salmiya, so the splash falls back to Home.
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_VIEW, Uri.parse("welnobex://open?s=s&v=4&c=kw")));

        assertEquals(HomeScreen.class.getName(), screenOf(nextScreen(splash)));
    }

    @Test
    public void forcedUpdateAsksToUpdateTheApp() throws Exception {
        saveCountry(6);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));
        // The update dialog appears only after the server's answer, so the test polls until a
        // dialog exists.
        StartFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(android.R.id.message)).getText().toString().contains("Version 2.0"));
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, which starts the store intent and finishes the splash.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.welnobex", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offeredUpdateIsKeptForHome() throws Exception {
        // Country 2 gets an optional update: the splash continues to Home and leaves the message
        // in NormalUpdate for Home to show.
        saveCountry(2);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));

        assertEquals(HomeScreen.class.getName(), screenOf(nextScreen(splash)));
        assertTrue(GlobalConstants.NormalUpdate.IS_NORMAL_UPDATE);
        assertTrue(GlobalConstants.NormalUpdate.NORMAL_UPDATE_MSG.contains("Version 1.1"));
    }

    @Test
    public void noNetworkOpensTheNoNetworkScreen() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device reports itself offline before any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));

        // Takes the first started screen: the no-network screen must come before anything else,
        // and its error code says why it was opened.
        Intent noNetwork = StartFlow.startedScreens(splash).get(0);
        assertEquals(NoNetworkActivity.class.getName(), screenOf(noNetwork));
        assertEquals(GlobalConstants.serverErrorCode.NO_INTERNET_CONNECTION_CODE, noNetwork.getIntExtra("errorCode", 0));
    }

    @Test
    public void sisterBrandSignInIsSwappedOnce() throws Exception {
        saveCountry(1);
        saveToken("old-brand-token-sara", false);
        nextScreen(launchApp(new Intent(Intent.ACTION_MAIN)));

        // An unmigrated token is exchanged for this app's token, and the flag is saved as true so
        // later starts keep the new token.
        assertEquals("token-sara", GlobalDataModel.token.access_token);
        assertTrue(context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
                .getBoolean("isOtlobTokenMigratedtoWelnobex", false));
    }

    @Test
    public void unknownSignInIsDroppedAtStart() throws Exception {
        saveCountry(1);
        saveToken("revoked-token", false);
        nextScreen(launchApp(new Intent(Intent.ACTION_MAIN)));

        // A token the server does not accept is dropped: there is no token and no signed-in
        // customer when Home opens.
        assertNull(GlobalDataModel.token);
        assertFalse(Customer.getInstance().isLoggedIn());
    }
}
