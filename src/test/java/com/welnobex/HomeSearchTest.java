/*
 * Robolectric tests for Home's search funnel: choosing an area from the list, a saved address or
 * the device location, choosing a cuisine, and going on to the restaurant list, the grocery list,
 * quick search and a restaurant menu. Screens Home starts for a result are run by answer, which
 * launches the queued intent's screen, lets the test tap in it and hands its result code and
 * intent back to Home. Tests then check Home's labels and the GlobalDataModel fields and
 * preferences Home fills from that result. Location comes from granting the permission and
 * simulating a fix on the shadow LocationManager, after the tap that asks for it. Tests that turn
 * on experiments or flags that resetState does not clear turn them off again in finally blocks.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.apptimize.Apptimize;
import com.welnobex.groceries.GroceryListActivity;
import com.welnobex.helpers.FunWithFlagHelper;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import buisnessmodels.Customer;
import fwfd.com.fwfsdk.FunWithFlags;
import library.talabat.mvp.homemap.HomeMapTemp;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends HomeTestSupport {

    // opens the screen home started for a result, lets the test pick in it, and hands its result back to home
    private static void answer(HomeScreen home, Intent request, Class<? extends Activity> screen, java.util.function.Consumer<Activity> pick) {
        // The request is checked before the screen is built, so a wrong intent fails here and not
        // inside the test's lambda.
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity opened = launch(screen, request);
        pick.accept(opened);
        // The pick must finish the opened screen; its result code and intent are only read from
        // the shadow after that.
        assertTrue(opened.isFinishing());
        // Home's onActivityResult gets exactly what the opened screen set, and idle then runs any
        // work Home posted in reply.
        shadowOf(home).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
    }

    private static void tap(Activity activity, String text) {
        View row = viewWithText(activity, text);
        // The missing text is the assertion's message, so a failure names the label that was not
        // found.
        assertNotNull(text, row);
        row.performClick();
    }

    @Test
    public void areaIsChosenFromTheCountrysAreas() throws Exception {
        HomeScreen home = launchHome();

        home.findViewById(R.id.area_selection_layout).performClick();
        // Home may start the chooser only after its data arrives; peek waits for the intent
        // without removing it from the queue.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent request = nextStarted(home);
        answer(home, request, ChooseAreaScreen.class, screen -> {
            assertNotNull(viewWithText(screen, "Kuwait City"));
            tap(screen, "Hawally");
        });

        assertEquals("Hawally", text(home, R.id.choose_area));
        assertEquals(12, GlobalDataModel.SelectedAreaId);
        assertEquals("Kuwait City", GlobalDataModel.SelectedCityName);
        // The chosen area is also saved in the app's preferences under "AREA"; 0 is read when
        // nothing was saved.
        assertEquals(12, home.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getInt("AREA", 0));
    }

    @Test
    public void savedAddressIsOfferedToASignedInCustomer() throws Exception {
        signIn();
        HomeScreen home = launchHome();

        home.findViewById(R.id.area_selection_layout).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // A signed-in customer's saved address is offered in the area chooser; picking it selects
        // address a1 as well as the area.
        answer(home, nextStarted(home), ChooseAreaScreen.class, screen -> tap(screen, "Home (Salmiya)"));

        assertEquals("Home (Salmiya)", text(home, R.id.choose_area));
        assertEquals("a1", Customer.getInstance().getSelectedCustomerAddress().id);
    }

    private static HomeScreen locate(double latitude, double longitude) throws Exception {
        // Permission and an enabled GPS provider must be set before launch, since Home shows the
        // my-location button only then, as the assertion below requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeScreen home = launchHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mapbutton_area).getVisibility());

        home.findViewById(R.id.mapbutton_area).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated after the click, once Home is listening for location updates.
        shadowOf(locationManager).simulateLocation(fix);
        return home;
    }

    @Test
    public void myLocationPicksTheAreaAtTheCoordinates() throws Exception {
        HomeScreen home = locate(29.3345, 48.0770);
        // The area is set once the fix has been turned into an area; 0 means none picked yet.
        waitFor(() -> GlobalDataModel.SelectedAreaId != 0);

        // These coordinates must resolve to area 11, Salmiya, and the area label follows.
        assertEquals(11, GlobalDataModel.SelectedAreaId);
        assertEquals("Salmiya", text(home, R.id.choose_area));
    }

    @Test
    public void myLocationOutsideTheAreasSaysSo() throws Exception {
        locate(28.5, 47.2);
        // For coordinates outside every area, Home shows an AlertDialog and leaves the area unset.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, GlobalDataModel.SelectedAreaId);
        assertNotNull(viewWithText(dialog.getWindow().getDecorView(), "We do not deliver to your location yet."));
    }

    @Test
    public void cuisineThenFindRestaurantsOpensTheList() throws Exception {
        signIn();
        // The area is set before launch so Find restaurants goes ahead; without one Home only
        // shows a toast, as findRestaurantsWithoutAnAreaAsksForOne checks.
        GlobalDataModel.SelectedAreaId = 11;
        GlobalDataModel.SelectedAreaName = "Salmiya";
        GlobalDataModel.SelectedCityId = 1;
        HomeScreen home = launchHome();

        home.findViewById(R.id.cuisine_selection_layout).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        answer(home, nextStarted(home), HomeCuisineScreen.class, screen -> {
            // Sushi Bar's Japanese is served in Salmiya; no restaurant of Kuwait cooks anything else of the list
            assertNotNull(viewWithText(screen, "Japanese"));
            tap(screen, "Burgers");
        });
        assertEquals("Burgers", text(home, R.id.cuisine_type));
        // The cuisine chosen is kept in the shared filter engine, which the restaurant list reads.
        assertEquals("Burgers", GlobalDataModel.filterEngine.getSelectedCuisineNames());

        home.findViewById(R.id.btnFindRestaurants).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(RestaurantsListScreenRefactor.class.getName(), nextStarted(home).getComponent().getClassName());
        // Salmiya's restaurants (not its dark store)
        assertEquals(5, GlobalDataModel.restaurants.length);
        assertTrue(Arrays.stream(GlobalDataModel.restaurants).anyMatch(r -> r.name.equals("Burger Town")));
    }

    // Egypt's Home is map-first: a guest sets the delivery point on Home's map, and the next start's Home has its area
    private static HomeScreen mapFirstHomeWithADeliveryPoint() throws Exception {
        // Both location permissions, location itself and the GPS provider are enabled, because the
        // map-first Home needs a location before it can open its map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // startIn(9) gives the intent the start flow opens for the map-first country, and Home is
        // built from it.
        HomeScreen first = launch(HomeScreen.class, StartFlow.startIn(9));
        first.findViewById(R.id.area_selection_layout).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0609);
        fix.setLongitude(31.2197);
        fix.setAccuracy(12f);
        shadowOf(locationManager).simulateLocation(fix);
        // The fix is delivered and the looper run, so Home queues the map screen with that point.
        idle();
        HomeScreenMap map = launch(HomeScreenMap.class, nextStarted(first));
        // Confirming on the map saves the delivery point and finishes the map; the wait makes sure
        // it has finished.
        map.findViewById(R.id.plain_screen_action).performClick();
        waitFor(map::isFinishing);
        // A fresh start from a launcher intent: StartFlow gives the screen after launch, and it is
        // built as HomeScreen, which now has the saved area.
        return launch(HomeScreen.class, StartFlow.nextScreen(StartFlow.launchApp(new Intent(Intent.ACTION_MAIN))));
    }

    @Test
    public void groceriesOpenTheGroceryList() throws Exception {
        // Both experiments are set before Home is built; canShowVerticalLuncher is turned off
        // again in finally, while canShowGroceryListing is left to resetState.
        Apptimize.setVariableValue("canShowGroceryListing", true);
        Apptimize.setVariableValue("canShowVerticalLuncher", true);
        try {
            HomeScreen home = mapFirstHomeWithADeliveryPoint();

            // The grocery button switches Home to groceries, which relabels the find button.
            home.findViewById(R.id.button_grocery).performClick();
            assertEquals("Find groceries", text(home, R.id.btnFindRestaurants));
            home.findViewById(R.id.btnFindRestaurants).performClick();
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

            GroceryListActivity groceries = launch(GroceryListActivity.class, nextStarted(home));
            waitFor(() -> viewWithText(groceries, "Nile Grocer") != null);
            assertNotNull(viewWithText(groceries, "Nile Grocer"));
        } finally {
            // The saved map point and the map-in-funnel switch left by the map-first start are
            // cleared here, since resetState does not touch them.
            HomeMapTemp.homeMapSavedLatLng = null;
            GlobalDataModel.Apptimize.MapInFunnelEnabled = false;
            Apptimize.setVariableValue("canShowVerticalLuncher", false);
        }
    }

    @Test
    public void verticalsLauncherOffersGroceriesWhereADarkStoreDelivers() throws Exception {
        Apptimize.setVariableValue("canShowGroceryListing", true);
        Apptimize.setVariableValue("canShowDynamicVerticalLauncher", true);
        // The dynamic launcher needs both the experiment value and the feature flag; both are
        // turned off in finally.
        FunWithFlags.setFlag(FunWithFlagHelper.INSTANCE.getENABLE_DYNAMIC_VERTICALS_LAUNCHER_OTLOB(), true);
        try {
            HomeScreen home = mapFirstHomeWithADeliveryPoint();
            View launcher = home.findViewById(R.id.dynamic_verticals_launcher);
            // The launcher's items arrive asynchronously; the test waits until Groceries is shown
            // before tapping it.
            waitFor(() -> viewWithText(launcher, "Groceries") != null);

            viewWithText(launcher, "Groceries").performClick();
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

            assertEquals(GroceryListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        } finally {
            HomeMapTemp.homeMapSavedLatLng = null;
            GlobalDataModel.Apptimize.MapInFunnelEnabled = false;
            // Home copies the flag into GlobalDataModel, so that copy is also cleared.
            GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicLauncher = false;
            FunWithFlags.setFlag(FunWithFlagHelper.INSTANCE.getENABLE_DYNAMIC_VERTICALS_LAUNCHER_OTLOB(), false);
            Apptimize.setVariableValue("canShowDynamicVerticalLauncher", false);
        }
    }

    @Test
    public void findRestaurantsWithoutAnAreaAsksForOne() {
        HomeScreen home = launchHome();

        home.findViewById(R.id.btnFindRestaurants).performClick();

        // With no area picked, Home only shows a toast and starts nothing.
        assertEquals("Please select your area", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void searchFindsARestaurantOfTheAreaAndOpensItsMenu() throws Exception {
        // Home is built through MenuTestSupport's start flow for country 1 and an area is picked
        // there, as a user would.
        HomeScreen home = MenuTestSupport.homeFromStart(1);
        MenuTestSupport.pickArea(home, "Salmiya");

        // the area's list has not been opened: the search loads it
        home.findViewById(R.id.home_toolbar_search).performClick();
        QuickFindRestaurantScreen search = launch(QuickFindRestaurantScreen.class, nextStarted(home));
        ((android.widget.EditText) search.findViewById(R.id.quick_find_query)).setText("pizza");
        waitFor(() -> viewWithText(search, "Pizza Corner") != null);
        // Only restaurants matching the query are listed, so Burger Town must be absent.
        assertEquals(null, viewWithText(search, "Burger Town"));
        tap(search, "Pizza Corner");
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);

        RestaurantMenuScreenR menu = launch(RestaurantMenuScreenR.class, nextStarted(search));
        assertEquals("Pizza Corner", text(menu, R.id.restaurant_name));
    }

    @Test
    public void searchWithoutAnAreaAsksForOne() {
        HomeScreen home = launchHome();

        home.findViewById(R.id.home_toolbar_search).performClick();
        QuickFindRestaurantScreen search = launch(QuickFindRestaurantScreen.class, nextStarted(home));

        // Without an area the search screen shows a prompt instead of searching.
        assertNotNull(viewWithText(search, "Pick your area first"));
    }
}
