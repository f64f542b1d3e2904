/*
 * Covers the first-run location welcome that the "canShowLocationWelcome" experiment shows after
 * the splash. Each test turns the experiment on, enables the device's location with GPS and opens
 * the welcome via openWelcome. It then allows the location, refuses the permission or skips, and
 * checks which screen follows, with which extras and logged events. The longest test also picks a
 * point on the map and restarts the app, to show the area is kept across starts.
 */
package com.welnobex;

import static com.welnobex.StartFlow.context;
import static com.welnobex.StartFlow.launch;
import static com.welnobex.StartFlow.launchApp;
import static com.welnobex.StartFlow.nextScreen;
import static com.welnobex.StartFlow.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.DexterActivity;
import com.welnobex.groceries.GroceryListActivity;
import com.welnobex.helpers.GlobalConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import library.talabat.mvp.homemap.HomeMapTemp;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LocationWelcomeTest {
    /**
     * Both location permissions, granted to the application before a test or denied in the
     * permission result.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        StartFlow.freshDevice();
        // Set before launch, so the splash reads it and opens the welcome instead of Home.
        Apptimize.setVariableValue("canShowLocationWelcome", true);
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Location services and the GPS provider are on, so a location request can be answered by
        // a simulated fix.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        Apptimize.setVariableValue("canShowLocationWelcome", false);
        HomeMapTemp.homeMapSavedLatLng = null;
        // Clears the logged events kept by the Firebase analytics object, so a test's event
        // lookups find no event from an earlier test.
        FirebaseAnalytics.getInstance(context()).getLoggedEvents().clear();
    }

    // First run with the experiment on: Landing, splash, then the welcome.
    private static LocationWelcomeActivity openWelcome() throws InterruptedException {
        Intent welcome = nextScreen(launchApp(new Intent(Intent.ACTION_MAIN)));
        assertEquals(LocationWelcomeActivity.class.getName(), screenOf(welcome));
        return launch(LocationWelcomeActivity.class, welcome);
    }

    @Test
    public void allowingTheLocationOpensHomeOnTheMap() throws Exception {
        // Granting ahead means the click goes straight to a location request, with no permission
        // screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        LocationWelcomeActivity welcome = openWelcome();

        welcome.findViewById(R.id.allow_location).performClick();
        assertEquals("Finding your location…", ((TextView) welcome.findViewById(R.id.allow_location)).getText().toString());
        // Lets the location request register before the fix is simulated, so the fix reaches its
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0444);
        here.setLongitude(31.2357);
        here.setAccuracy(12f);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Intent home = nextScreen(welcome);
        assertEquals(HomeScreen.class.getName(), screenOf(home));
        assertTrue(home.getBooleanExtra("is_load_map_welcome", false));
        // With a fix, Home loads the map at that point and skips the map search.
        assertFalse(home.getBooleanExtra("is_show_map_search", false));
        assertTrue(welcome.isFinishing());
        FirebaseAnalytics.Event located = FirebaseAnalytics.getInstance(welcome).getLoggedEvents().stream()
                .filter(e -> e.name.equals("geolocation_clicked")).findFirst().get();
        // The event's latitude is the simulated fix's, written as the string "30.0444".
        assertEquals("30.0444", located.params.getString("locationLat"));
        assertFalse(context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
                .getBoolean("is_first_install", true));
    }

    @Test
    public void skippingWhereTheCountryIsNotServedOpensTheCountryList() throws Exception {
        // An unserved country is saved before launch, so skipping cannot fall back to a country
        // the server lists.
        context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putInt("COUNTRY", 7).commit();
        LocationWelcomeActivity welcome = openWelcome();

        welcome.findViewById(R.id.skip_now).performClick();

        Intent countries = nextScreen(welcome);
        assertEquals(ChooseCountryScreen.class.getName(), screenOf(countries));
        assertTrue(countries.getBooleanExtra("isInitialSelection", false));
        // All three extras are set together: the list is the first selection, it came from the
        // welcome, and it should open the map search afterwards.
        assertTrue(countries.getBooleanExtra("is_from_location_welcome", false));
        assertTrue(countries.getBooleanExtra("is_show_map_search", false));
    }

    @Test
    public void skippingOpensHomeWhoseEventsCarryTheAppInfosCountry() throws Exception {
        LocationWelcomeActivity welcome = openWelcome();

        welcome.findViewById(R.id.skip_now).performClick();

        HomeScreen home = launch(HomeScreen.class, nextScreen(welcome));
        FirebaseAnalytics.Event homeLoaded = FirebaseAnalytics.getInstance(home).getLoggedEvents().stream()
                .filter(e -> e.name.equals("home_screen_loaded")).reduce((a, b) -> b).get();
        // Skipping sets no location, so the event's country comes from the app info of the brand's
        // country, Egypt.
        assertEquals("EG", homeLoaded.params.getString("locationCountry"));
    }

    @Test
    public void refusedPermissionGoesOnWithoutTheLocation() throws Exception {
        LocationWelcomeActivity welcome = openWelcome();

        welcome.findViewById(R.id.allow_location).performClick();
        Intent request = nextScreen(welcome);
        // With no permission granted, the click starts Dexter's activity, which asks the system
        // for the permissions.
        DexterActivity dialog = launch(DexterActivity.class, request);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(dialog).getNextStartedActivity().getAction());
        // Both permissions come back denied, as if the user refused the system dialog.
        dialog.onRequestPermissionsResult(42, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Intent home = nextScreen(welcome);
        assertEquals(HomeScreen.class.getName(), screenOf(home));
        assertTrue(home.getBooleanExtra("is_show_map_search", false));
        // The welcome still goes on to Home, asking it to open the map search, and the button's
        // label returns to its idle text.
        assertEquals("Use my location", ((TextView) welcome.findViewById(R.id.allow_location)).getText().toString());
    }

    @Test
    public void deliveryPointPickedOnTheMapIsKeptForTheNextStart() throws Exception {
        // Country 1, Kuwait, so the fix below falls in Salmiya.
        context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putInt("COUNTRY", 1).commit();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        LocationWelcomeActivity welcome = openWelcome();
        welcome.findViewById(R.id.allow_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.3339);
        here.setLongitude(48.0761);
        here.setAccuracy(12f);
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(here);
        HomeScreen home = launch(HomeScreen.class, nextScreen(welcome));
        // With a fix from the welcome, Home opens the map screen on start.
        Intent mapScreen = nextScreen(home);
        // the device tells Home where it is, as Home opens the map
        shadowOf(locations).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        HomeScreenMap map = launch(HomeScreenMap.class, mapScreen);
        // Confirms the point shown on the map. The map finishes once the point is saved.
        map.findViewById(R.id.plain_screen_action).performClick();
        StartFlow.waitFor(map::isFinishing);

        // the app's process ends; a guest starts it again: Home shows the point's area, and the shops that deliver there open
        HomeMapTemp.homeMapSavedLatLng = null;
        // Drains the earlier Home's started screens so they are not confused with those of the
        // next launch.
        StartFlow.startedScreens(home);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));
        List<Intent> started = new ArrayList<>();
        // Polls until the splash has started Home. Each poll adds what it read to the list, so
        // earlier reads are not lost.
        StartFlow.waitFor(() -> {
            started.addAll(StartFlow.startedScreens(splash));
            return started.stream().anyMatch(screen -> HomeScreen.class.getName().equals(screenOf(screen)));
        });
        HomeScreen homeAgain = launch(HomeScreen.class, started.stream()
                .filter(screen -> HomeScreen.class.getName().equals(screenOf(screen))).findFirst().get());
        shadowOf(Looper.getMainLooper()).idle();
        // Home shows the area of the saved point, so the point outlived the restart.
        assertEquals("Salmiya", ((TextView) homeAgain.findViewById(R.id.choose_area)).getText().toString());
        GroceryListActivity groceries = launch(GroceryListActivity.class, new Intent(context(), GroceryListActivity.class));
        StartFlow.waitFor(() -> groceries.findViewById(R.id.groceryRecyclerView).getVisibility() == View.VISIBLE);
        // The grocery list fills and its no-results view stays hidden, so the shops that deliver
        // to the saved point are the ones loaded.
        assertEquals(View.GONE, groceries.findViewById(R.id.noResultContainer).getVisibility());
    }
}
