/*
 * Exercises the grocery list screen end to end under Robolectric. setUp starts ApiServer and
 * StartFlow for id 1 with city 1. openList then sets the area globals and Home's map point, builds
 * the screen, and waits until either the list or the no-result view shows. Tests read the rows on
 * screen, then follow taps into the filter screen's result, the search screen, shop alerts and the
 * grocery menu with its cart. Several steps answer from other threads, so waitFor polls the main
 * looper until a condition holds.
 */
package com.welnobex.groceries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.CartScreen;
import com.welnobex.GroceryMenuScreen;
import com.welnobex.R;
import com.welnobex.RestaurantsSearchActivity;
import com.welnobex.StartFlow;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import buisnessmodels.Cart;
import library.talabat.mvp.homemap.HomeMapTemp;
import stubs.server.ApiServer;

// The grocery list as Home opens it, against the API stand-in. A tall screen shows every row.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class GroceryListTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        StartFlow.startIn(1);
        GlobalDataModel.SelectedCityId = 1;
    }

    @After
    public void tearDown() {
        // openList sets this static point, so clearing it keeps one test's point out of the next;
        // this matters for the case that opens the list with no point.
        HomeMapTemp.homeMapSavedLatLng = null;
    }

    // Home's map point of the area, then the list screen, until the list or "no result" is shown
    private static GroceryListActivity openList(int areaId, String areaName, LatLng point) throws Exception {
        // The area globals and the map point are set before the screen is built, so the screen has
        // them when it starts loading.
        GlobalDataModel.SelectedAreaId = areaId;
        GlobalDataModel.SelectedAreaName = areaName;
        HomeMapTemp.homeMapSavedLatLng = point;
        GroceryListActivity activity = Robolectric.buildActivity(GroceryListActivity.class).setup().get();
        // The load answers later, so this waits until either outcome is visible. Because either
        // one ends the wait, the empty-area and failed-load cases use the same helper.
        waitFor(() -> activity.findViewById(R.id.groceryRecyclerView).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.noResultContainer).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Unlike the card screen's waitFor, each round only runs work that is already due and
            // never moves the looper's clock forward. After 10 s of real time it gives up without
            // failing.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the rows on screen: a header's title, or a shop's name
    private static List<String> rows(Activity activity) {
        // getChildCount counts only rows that are laid out. The tall screen qualifier on this
        // class lets every row fit, so each one is a child here.
        RecyclerView list = activity.findViewById(R.id.groceryRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.textView_restaurantName);
            // Header rows have no restaurant name view, so their title view is read instead; a row
            // with neither view would throw a NullPointerException.
            rows.add((name != null ? name : (TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    private static View row(Activity activity, String shop) {
        RecyclerView list = activity.findViewById(R.id.groceryRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textView_restaurantName);
            // Only shop rows have the name view; the first child whose name matches exactly is
            // returned.
            if (name != null && name.getText().toString().equals(shop)) return list.getChildAt(i);
        }
        // Failing with the shop's name makes a missing row show up as an assertion failure, rather
        // than as a null view further on.
        throw new AssertionError(shop + " is not shown");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void areaListShowsOpenThenClosedShops() throws Exception {
        GroceryListActivity activity = openList(11, "Salmiya", new LatLng(29.3339, 48.0761));

        // Open shops come under their count header, then closed ones under theirs; the header says
        // grocery for one shop and groceries for more.
        assertEquals(List.of("1 open grocery", "Fresh Market", "1 closed grocery", "Green Grocer"), rows(activity));
        View freshMarket = row(activity, "Fresh Market");
        assertEquals("Grocery", text(freshMarket, R.id.textView_cuisines));
        assertEquals("25 - 35 mins", text(freshMarket, R.id.textView_averageDeliveryTime));
        assertEquals("Min. order: 5.000", text(freshMarket, R.id.textView_minimumCost));
        assertEquals("Closed", text(row(activity, "Green Grocer"), R.id.textView_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customizeContainerLinearLayout).getVisibility());
        assertEquals("Delivering to Salmiya", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void areaWithoutShopsShowsNoResult() throws Exception {
        GroceryListActivity activity = openList(21, "Olaya", new LatLng(24.6949, 46.685));

        // With no shops in area 21, the no-result view replaces both the list and the customize
        // bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.groceryRecyclerView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.customizeContainerLinearLayout).getVisibility());
    }

    // a guest with no map point: the vendors call cannot be answered and the list shows no result
    @Test
    public void failedLoadShowsNoResult() throws Exception {
        GroceryListActivity activity = openList(11, "Salmiya", null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.customizeContainerLinearLayout).getVisibility());
    }

    private static void tapRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The filter list and the sort list use different label views, chosen by the list's
            // id; any other list is read as a sort list.
            if (((TextView) row.findViewById(list.getId() == R.id.filterRecyclerView ? R.id.textView_filterName : R.id.textView_sortName))
                    .getText().toString().equals(name)) {
                row.performClick();
                // The idle runs the row's click handling before the next tap or back press.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void filterAndSortShowOnlyMatchingShopsInOrder() throws Exception {
        GroceryListActivity activity = openList(13, "Salwa", new LatLng(29.2958, 48.0786));
        assertEquals(List.of("4 open groceries", "Organic Hub", "Salwa Bakery", "Night Mart", "Daily Greens",
                "1 closed grocery", "Corner Store"), rows(activity));

        activity.findViewById(R.id.filterButton).performClick();
        // Filter starts for a result. The test builds FilterActivity from that same request intent
        // and later passes its result intent back, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        FilterActivity filterScreen = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(filterScreen.findViewById(R.id.filterRecyclerView), "Organic");
        tapRow(filterScreen.findViewById(R.id.sortRecyclerView), "rating");
        // Back on the filter screen sets RESULT_OK with the chosen filter and sort, which the list
        // screen reads below.
        filterScreen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(filterScreen).getResultCode());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        // The reload is asynchronous. Salwa Bakery as the first shop row shows that the filtered,
        // rating-sorted list has arrived, since Organic Hub was first before.
        waitFor(() -> rows(activity).get(1).equals("Salwa Bakery"));

        // shops that carry the filter, best weighted rating first: many good ratings beat a few excellent ones
        assertEquals(List.of("3 open groceries", "Salwa Bakery", "Daily Greens", "Organic Hub",
                "1 closed grocery", "Corner Store"), rows(activity));
        // The filter bubble marks an active filter; the reset test checks that it is gone again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterBubble).getVisibility());
    }

    @Test
    public void searchOpensTheSearchScreenForGroceries() throws Exception {
        GroceryListActivity activity = openList(13, "Salwa", new LatLng(29.2958, 48.0786));

        activity.findViewById(R.id.searchButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantsSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("grocery", intent.getStringExtra("ARG_FROM_ACTIVITY"));

        RestaurantsSearchActivity search = Robolectric.buildActivity(RestaurantsSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_text)).setText("mart");
        ListView results = search.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Night Mart", results.getAdapter().getItem(0));

        shadowOf(results).performItemClick(0);
        // Clicking a result loads the shop's menu before GroceryMenuScreen is started. The test
        // waits for that start, then checks the menu response kept in GlobalDataModel.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(GroceryMenuScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("Night Mart", GlobalDataModel.JSON.menuItemsResponseModel.restaurant.name);
    }

    @Test
    public void closedShopAlertsAndOpenShopOpensItsMenu() throws Exception {
        GroceryListActivity activity = openList(11, "Salmiya", new LatLng(29.3339, 48.0761));

        // Tapping a closed shop shows an alert and starts nothing; once the alert is dismissed,
        // the null check confirms that no activity was started.
        row(activity, "Green Grocer").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("We are sorry, Green Grocer is closed right now. You can still look at its menu.",
                text(alert.getWindow().getDecorView(), android.R.id.message));
        alert.dismiss();
        assertNull(shadowOf(activity).peekNextStartedActivity());

        row(activity, "Fresh Market").performClick();
        // An open shop starts its menu only after the menu has loaded, and the list records in
        // ShopClickOrigin where the shop was opened from.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroceryMenuScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("Grocery List", GlobalDataModel.ShopClickOrigin);

        GroceryMenuScreen menu = Robolectric.buildActivity(GroceryMenuScreen.class, intent).setup().get();
        assertEquals("Fresh Market", text(menu.getWindow().getDecorView(), R.id.grocery_menu_title));
        assertNotNull(GlobalDataModel.SELECTED.restaurant);

        // the menu's sections open to their items and prices; an item goes into the cart, which the cart bar opens
        RecyclerView items = laidOut(menu.findViewById(R.id.menu_list));
        assertEquals("Fruits", text(items.getChildAt(0), R.id.section_name));
        // Clicking the section header expands it, so the list is laid out again and the first item
        // appears as the second child.
        items.getChildAt(0).findViewById(R.id.convertView).performClick();
        View bananas = laidOut(items).getChildAt(1);
        assertEquals("Bananas 1kg", text(bananas, R.id.title));
        assertEquals("0.600", text(bananas, R.id.price));
        bananas.findViewById(R.id.restaurant_menu_cart).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.miniCart).getVisibility());
        // A single add shows the mini cart with a count of 1.
        assertEquals("1", text(menu.findViewById(R.id.miniCart), R.id.mini_cart_count));
        // a full cart takes no more
        for (int count = 1; count <= 99; count++) {
            bananas.findViewById(R.id.restaurant_menu_cart).performClick();
        }
        assertEquals(99, Cart.getInstance().getCartCount());
        assertEquals("Your cart is full", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.miniCart).performClick();
        assertEquals(CartScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The cart singleton is cleared here because this class's tearDown does not clear it.
        Cart.getInstance().clearCart(menu);
    }

    // Reset on the filter screen turns every filter off and goes back to the recommended order
    @Test
    public void resetFiltersBringsBackTheWholeList() throws Exception {
        GroceryListActivity activity = openList(13, "Salwa", new LatLng(29.2958, 48.0786));
        List<String> loaded = rows(activity);
        activity.findViewById(R.id.filterButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FilterActivity filterScreen = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(filterScreen.findViewById(R.id.filterRecyclerView), "Open 24 hours");
        tapRow(filterScreen.findViewById(R.id.sortRecyclerView), "alphabet");

        Toolbar toolbar = filterScreen.findViewById(R.id.toolbar);
        // Reset runs through the toolbar's menu item; performIdentifierAction returns true when
        // that item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_reset, 0));
        filterScreen.onBackPressed();
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // Events logged before the result are cleared, so the first event afterwards is the list
        // update; waitFor polls until it has been logged.
        events.clear();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        waitFor(() -> !events.isEmpty());

        assertEquals("shop_list_updated", events.get(0).name);
        assertEquals("recommendation", events.get(0).params.getString("shopSortingSelected"));
        // After a reset the list is back in the recommended order with no filter, giving the same
        // rows as when it first loaded.
        assertEquals(loaded, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.filterBubble).getVisibility());
    }

    @Test
    public void busyShopAlertLeadsOnToItsMenu() throws Exception {
        GroceryListActivity activity = openList(13, "Salwa", new LatLng(29.2958, 48.0786));

        // Corner Store is listed as closed in Salwa, yet its alert says busy. Unlike Green
        // Grocer's alert, the positive button here leads on to the menu.
        row(activity, "Corner Store").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We are sorry, Corner Store is busy right now. You can still look at its menu.",
                text(alert.getWindow().getDecorView(), android.R.id.message));
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(GroceryMenuScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Corner Store", GlobalDataModel.JSON.menuItemsResponseModel.restaurant.name);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The size is exactly 1080 by 3000 pixels whatever the screen qualifier, so enough rows
        // become children. The same list is returned so that calls can be chained.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }
}
