/*
 * Robolectric tests that reach the list through Home helpers, and assert through shownRows and
 * row. Those helpers lay out the RecyclerView by hand so its rows exist as children. Loading runs
 * on the main looper, so waitFor polls it until a condition holds, and results are read back from
 * GlobalDataModel statics such as the loaded menu and the selected restaurant. Filter, sort,
 * cuisine, payment and map screens are run for a result: the test builds each from the recorded
 * intent, acts on it, then hands its result back to the list. setUp and tearDown set and undo the
 * static flags and the Customer singleton, which otherwise carry over between tests.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.apptimize.Apptimize;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import JsonModels.MenuItemsResponseModel;
import buisnessmodels.Customer;
import datamodels.Restaurant;
import datamodels.RestaurantListModel;
import datamodels.TrendingItemsWrapper;

// The area's restaurant list as Home opens it from the start: its rows and swimlanes, collections, ads, search, filters
// and payment choice, and the ways it opens a restaurant (menus, chains' branches).
@RunWith(RobolectricTestRunner.class)
public class RestaurantsListScreenRefactorTest {

    @Before
    public void setUp() throws Exception {
        // These statics are set before any screen is built; tearDown returns the list type to
        // RECOMMENDATION, not to HERO.
        GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE = RestaurantListModel.LIST_TYPE.HERO;
        GlobalDataModel.FunWithFlag.FunWithFlagDisableInlineAds = false;
    }

    @After
    public void tearDown() {
        // Each static and singleton changed by any test is put back here, so one test's sign-in,
        // address, loaded menu or swimlane flags cannot leak into the next.
        GlobalDataModel.token = null;
        Customer.getInstance().setCustomerInfo(null);
        GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE = false;
        GlobalDataModel.Apptimize.ReOrderABTestEnabled = false;
        GlobalDataModel.JSON.menuItemsResponseModel = null;
        GlobalDataModel.SELECTED.restaurant = null;
        Customer.getInstance().setCustomerAddress(new ArrayList<>());
        Customer.getInstance().deselectCustomerAddress();
        GlobalDataModel.filterEngine = null;
        GlobalDataModel.trendingItemsWrappers = null;
        GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE = false;
        GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE = RestaurantListModel.LIST_TYPE.RECOMMENDATION;
    }

    /**
     * Polls for up to 10 seconds, running pending main-looper work and sleeping 20 ms each round;
     * the condition is checked first, so nothing runs if it already holds. It returns quietly on
     * timeout and leaves the failure to the assertion that follows.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // Salmiya's list, as Home opens it from the start
    private static RestaurantsListScreenRefactor openList() throws Exception {
        // Country id 1 with the Salmiya area is the list most tests start from.
        return MenuTestSupport.listFromHome(1, "Salmiya");
    }

    // the list of the area of Sara's saved address (an address code, or a map point) that she picks on Home's area page
    private static RestaurantsListScreenRefactor openListAt(int countryId, String address) throws Exception {
        HomeScreen home = MenuTestSupport.homeFromStart(countryId);
        HomeTestSupport.signIn();
        MenuTestSupport.pickArea(home, address);
        return MenuTestSupport.findRestaurants(home);
    }

    // the restaurant names the list shows, top to bottom; a swimlane shows as "[title]"
    static List<String> shownRows(RestaurantsListScreenRefactor screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_restaurantsList);
        // Robolectric does no layout of its own, so the list is measured and laid out at 1080 by
        // 20000 pixels, tall enough that every row becomes a child without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.rest_name);
            TextView swimlane = row.findViewById(R.id.swimlaneTitle);
            // A row is named by its restaurant name, or by its swimlane title in brackets, so
            // "Recommended for you" becomes "[Recommended for you]"; anything else is "?".
            rows.add(name != null ? name.getText().toString() : swimlane != null ? "[" + swimlane.getText() + "]" : "?");
        }
        return rows;
    }

    @Test
    public void areaListShowsTheRecommendedAndReorderSwimlanesThenItsRestaurantsAndCollections() throws Exception {
        HomeScreen home = MenuTestSupport.homeFromStart(1);
        // a signed-in customer who has ordered in the area, with the reorder lane on
        HomeTestSupport.signIn();
        // Both flags are set before findRestaurants builds the list, so its swimlanes include the
        // reorder lane.
        GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE = true;
        GlobalDataModel.Apptimize.ReOrderABTestEnabled = true;
        MenuTestSupport.pickArea(home, "Salmiya");

        RestaurantsListScreenRefactor screen = MenuTestSupport.findRestaurants(home);

        // Two swimlanes come first, then the area's five restaurants.
        assertEquals(List.of("[Recommended for you]", "[Order again]", "Fresh Market", "Burger Town", "Pizza Corner", "Sushi Bar", "Green Grocer"),
                shownRows(screen));
        // The second row is the reorder lane; its inner list holds one restaurant the customer has
        // ordered from.
        RecyclerView reorder = ((RecyclerView) screen.findViewById(R.id.recyclerView_restaurantsList)).getChildAt(1)
                .findViewById(R.id.recyclerView_recommendationRestaurants);
        assertEquals(1, reorder.getAdapter().getItemCount());
        assertEquals(List.of("Family meals", "Groceries"), MenuTestSupport.texts(screen.findViewById(R.id.linearLayout_collections)));
    }

    @Test
    public void trendingDishesShowAsTheSwimlaneAndADishOpensItsRestaurant() throws Exception {
        HomeScreen home = MenuTestSupport.homeFromStart(1);
        MenuTestSupport.pickArea(home, "Salmiya");
        // no loader of the app fills the trending dishes yet; here they are given as it would
        Restaurant pizzaCorner = new Restaurant();
        pizzaCorner.id = 2;
        pizzaCorner.branchId = 102;
        pizzaCorner.name = "Pizza Corner";
        TrendingItemsWrapper dish = new TrendingItemsWrapper();
        dish.itemId = 2001;
        dish.itemName = "Margherita";
        dish.itemPrice = 3f;
        dish.restaurantName = "Pizza Corner";
        dish.deliverTime = 40;
        dish.restaurant = pizzaCorner;
        // List.of is immutable, so the dish is put into an ArrayList for the global field.
        GlobalDataModel.trendingItemsWrappers = new ArrayList<>(List.of(dish));
        GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE = true;
        RestaurantsListScreenRefactor screen = MenuTestSupport.findRestaurants(home);

        // With the top-items flag on, the trending lane takes the first row.
        assertEquals("[Trending items]", shownRows(screen).get(0));
        RecyclerView dishes = ((RecyclerView) screen.findViewById(R.id.recyclerView_restaurantsList)).getChildAt(0)
                .findViewById(R.id.recyclerView_recommendationRestaurants);
        // The inner lane is laid out on its own, so its first dish card exists as a child.
        dishes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        dishes.layout(0, 0, 1080, 600);
        View margherita = dishes.getChildAt(0);
        assertEquals("by Pizza Corner", ((TextView) margherita.findViewById(R.id.restaurantName)).getText().toString());
        // The price 3f is shown with three decimals as "KD 3.000".
        assertEquals("KD 3.000", ((TextView) margherita.findViewById(R.id.itemPrice)).getText().toString());

        margherita.performClick();
        // Clicking a dish loads its restaurant's menu asynchronously, and the click origin is
        // recorded as "swimlane" rather than "list".
        waitFor(() -> menuLoaded());
        assertEquals("Pizza Corner", GlobalDataModel.SELECTED.restaurant.name);
        assertEquals("swimlane", GlobalDataModel.ShopClickOrigin);
    }

    @Test
    public void inlineAdSlotsFromTheBackEndAreAskedOfTheAdServerForTheArea() throws Exception {
        HomeScreen home = MenuTestSupport.homeFromStart(1);
        MenuTestSupport.pickArea(home, "Salmiya");
        // what Home asked of the ad server
        AdLoader.clearRequests();
        RestaurantsListScreenRefactor screen = MenuTestSupport.findRestaurants(home);
        // Each of the two slots yields one request; the wait ends as soon as both are recorded.
        waitFor(() -> AdLoader.getRequests().size() == 2);

        List<String> units = new ArrayList<>();
        for (AdLoader.Request request : AdLoader.getRequests()) {
            // Each request is reduced to its ad unit and the "area" targeting value, so the check
            // covers both the slots and the area sent with them.
            units.add(request.adUnitId + " area " + request.customTargeting.get("area"));
        }
        assertEquals(List.of("/NETWORK_CODE/kw_restaurant_list_top area 11", "/NETWORK_CODE/kw_restaurant_list_middle area 11"), units);
        // the ad server has no ad to give: no ad row
        assertEquals(6, shownRows(screen).size());
    }

    @Test
    public void goStyleListShowsTheSameRowsInGoCards() throws Exception {
        // The variable is set in a try block and reset in finally, so a failing assertion cannot
        // leave the go style on for later tests.
        Apptimize.setVariableValue("canShowTgoStyle", true);
        try {
            RestaurantsListScreenRefactor screen = openList();

            // Signed out and with the lane flags off, only the recommended lane precedes the same
            // five restaurants.
            assertEquals(List.of("[Recommended for you]", "Fresh Market", "Burger Town", "Pizza Corner", "Sushi Bar", "Green Grocer"), shownRows(screen));
            View sushiBar = row(screen, "Sushi Bar");
            // The go-style card shows a closed restaurant through its own status text.
            assertEquals("Closed", ((TextView) sushiBar.findViewById(R.id.bsy_close_status_txt)).getText().toString());
        } finally {
            Apptimize.setVariableValue("canShowTgoStyle", false);
        }
    }

    @Test
    public void searchByNameShowsTheMatchesAndAQueryWithoutMatchShowsTheEmptyState() throws Exception {
        RestaurantsListScreenRefactor screen = openList();
        EditText search = screen.findViewById(R.id.editText_searchRestaurants);

        search.setText("pizza");
        // Search filtering runs asynchronously, so the test waits until a single row remains.
        waitFor(() -> shownRows(screen).size() == 1);
        assertEquals(List.of("Pizza Corner"), shownRows(screen));

        search.setText("kebab");
        waitFor(() -> screen.findViewById(R.id.scrollView_noRestaurantsContainer).getVisibility() == View.VISIBLE);
        // With no match, the empty-state container shows, while both the list and the plain
        // no-restaurants text stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView_restaurantsList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.textView_noRestaurants).getVisibility());
    }

    @Test
    public void openRestaurantLoadsItsMenuAndInfoTogetherThenShowsTheMenu() throws Exception {
        // This class's setUp does not call the menu data helper, so this test calls it itself and
        // resets it in finally.
        MenuTestSupport.inKuwaitSalmiya();
        try {
            RestaurantsListScreenRefactor screen = openList();

            row(screen, "Burger Town").findViewById(R.id.convertView).performClick();
            // peek leaves the recorded intent in place, so getNextStartedActivity below still
            // returns it.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

            MenuItemsResponseModel model = GlobalDataModel.JSON.menuItemsResponseModel;
            // Before the menu opens, both the menu and the restaurant's branch info have been
            // loaded into one model.
            assertEquals("Burger Town Salmiya", model.restaurant.branchName);
            assertEquals("Burgers", model.menu.menuSection[0].name);
            // The selected restaurant equals the one in the loaded model, and the click origin is
            // "list".
            assertEquals(model.restaurant, GlobalDataModel.SELECTED.restaurant);
            assertEquals("list", GlobalDataModel.ShopClickOrigin);
            Intent menuIntent = shadowOf(screen).getNextStartedActivity();
            assertEquals(RestaurantMenuScreenR.class.getName(), menuIntent.getComponent().getClassName());
            RestaurantMenuScreenR menu = Robolectric.buildActivity(RestaurantMenuScreenR.class, menuIntent).setup().get();
            MenuTestSupport.settle();
            assertEquals("Burger Town", ((TextView) menu.findViewById(R.id.restaurant_name)).getText().toString());
        } finally {
            MenuTestSupport.reset();
        }
    }

    @Test
    public void closedRestaurantAsksBeforeLoadingItsMenu() throws Exception {
        RestaurantsListScreenRefactor screen = openList();

        row(screen, "Sushi Bar").findViewById(R.id.convertView).performClick();
        // A single idle is enough for the dialog, since nothing is loaded before the user answers.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We are sorry, Sushi Bar is closed right now. You can still look at its menu.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The menu is not loaded while the question is pending.
        assertFalse(menuLoaded());

        // Only after the positive answer is Sushi Bar's menu loaded; its first section is Rolls.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> menuLoaded());
        assertEquals("Rolls", GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[0].name);
    }

    @Test
    public void chainRestaurantOpensTheBranchThatServesTheCustomersAddressCode() throws Exception {
        // The saved address carries an address code, and the chain opens the branch that serves it
        // without asking anything.
        RestaurantsListScreenRefactor screen = openListAt(1, "Office (Hawally)");

        row(screen, "Grill Chain").findViewById(R.id.convertView).performClick();
        waitFor(() -> menuLoaded());

        assertEquals("Grill Chain Jabriya", GlobalDataModel.SELECTED.restaurant.branchName);
        assertEquals("Grills", GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[0].name);
    }

    @Test
    public void chainRestaurantWithAnAddressCodeNoBranchServesFindsTheBranchOfTheCodeTypedOnTheAddressMap() throws Exception {
        RestaurantsListScreenRefactor screen = openListAt(1, "Parents (Hawally)");

        row(screen, "Grill Chain").findViewById(R.id.convertView).performClick();
        // No branch serves this address's code, so the list opens the address map for a result and
        // holds back loading the menu.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InforMapScreen.class.getName(), request.getComponent().getClassName());
        assertEquals("Grill Chain", request.getStringExtra("isinformapResName"));
        assertFalse(menuLoaded());
        InforMapScreen map = Robolectric.buildActivity(InforMapScreen.class, request).setup().get();
        // the system re-creates the list meanwhile
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, saved);
        RestaurantsListScreenRefactor recreated = Robolectric.buildActivity(RestaurantsListScreenRefactor.class, screen.getIntent()).setup(saved).get();
        ((EditText) map.findViewById(R.id.informap_code)).setText("KW-JAB-0117");
        map.findViewById(R.id.plain_screen_action).performClick();
        // The map finishes once a code is entered and the action is clicked; its result code and
        // intent are then handed to the re-created list.
        waitFor(map::isFinishing);
        shadowOf(recreated).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitFor(() -> menuLoaded());

        assertEquals("Grill Chain Jabriya", GlobalDataModel.SELECTED.restaurant.branchName);
    }

    @Test
    public void mcdonaldsStyleChainOpensItsBranchNearestTheCustomersMapPoint() throws Exception {
        // This country's chain picks its branch nearest the saved address's map point, here Olaya.
        RestaurantsListScreenRefactor screen = openListAt(2, "Riyadh flat (Olaya)");

        row(screen, "Golden Burger").findViewById(R.id.convertView).performClick();
        waitFor(() -> menuLoaded());

        assertEquals("Golden Burger Olaya", GlobalDataModel.SELECTED.restaurant.branchName);
    }

    @Test
    public void mcdonaldsStyleChainWithoutAPointOpensItsBranchNearestThePointTappedOnTheMap() throws Exception {
        RestaurantsListScreenRefactor screen = MenuTestSupport.listFromHome(2, "Olaya");

        row(screen, "Golden Burger").findViewById(R.id.convertView).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map's action stays hidden until a point is tapped.
        assertEquals(View.GONE, map.findViewById(R.id.plain_screen_action).getVisibility());
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.maps_map)).getMap().click(new LatLng(24.662, 46.729));
        map.findViewById(R.id.plain_screen_action).performClick();
        waitFor(map::isFinishing);
        // The result carries the tapped point, from which the list opens the nearest branch,
        // Malaz.
        shadowOf(screen).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitFor(() -> menuLoaded());

        assertEquals("Golden Burger Malaz", GlobalDataModel.SELECTED.restaurant.branchName);
    }

    // the screen the list opened for a result, run until the user has chosen, and its result handed back
    private static <T extends Activity> T openChoice(RestaurantsListScreenRefactor screen, int button, Class<T> choiceScreen) {
        screen.findViewById(button).performClick();
        // peek leaves the request recorded, so returnChoice can take the same one later.
        ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals(choiceScreen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(choiceScreen, started.intent).setup().get();
    }

    private static void returnChoice(RestaurantsListScreenRefactor screen, Activity choice) {
        // This consumes the recorded request and delivers the choice screen's result code and
        // intent to the list; the idle then runs the list's reaction.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterScreenChoiceShowsOnlyTheRestaurantsWithThatFilter() throws Exception {
        RestaurantsListScreenRefactor screen = openList();
        FilterScreen filter = openChoice(screen, R.id.button_filter, FilterScreen.class);

        RecyclerView filters = filter.findViewById(R.id.recyclerView_filters);
        // The filter list is laid out by hand so its rows exist; the second row is Offers.
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1080, 2000);
        assertEquals("Offers", ((TextView) filters.getChildAt(1).findViewById(R.id.textView_filterName)).getText().toString());
        filters.getChildAt(1).performClick();
        filter.findViewById(otlob.UI.R.id.apply).performClick();
        // Applying finishes the filter screen, which is what lets its result be returned.
        assertTrue(filter.isFinishing());
        returnChoice(screen, filter);

        assertEquals(List.of("Pizza Corner"), shownRows(screen));
    }

    @Test
    public void firstSortChoiceReordersTheList() throws Exception {
        RestaurantsListScreenRefactor screen = openList();
        SortScreen sort = openChoice(screen, R.id.button_sort, SortScreen.class);

        // Sorting by restaurant name is the first choice.
        sort.findViewById(otlob.UI.R.id.restaurant_name).performClick();
        returnChoice(screen, sort);

        // by name, open ones first; a sorted list has no swimlane
        assertEquals(List.of("Burger Town", "Fresh Market", "Pizza Corner", "Green Grocer", "Sushi Bar"), shownRows(screen));
    }

    @Test
    public void cuisineChoiceShowsOnlyTheRestaurantsOfThatCuisine() throws Exception {
        RestaurantsListScreenRefactor screen = openList();
        ChooseCuisineScreen cuisines = openChoice(screen, R.id.button_cuisine, ChooseCuisineScreen.class);

        ListView list = cuisines.findViewById(R.id.cuisinelistView);
        // A ListView has no children until Robolectric populates it; the second entry is Pizza.
        shadowOf(list).populateItems();
        View pizza = list.getChildAt(1);
        assertEquals("Pizza", ((TextView) pizza.findViewById(R.id.cuisine_item_text)).getText().toString());
        pizza.performClick();
        // Choosing a cuisine puts its name in the result under "name".
        assertEquals("Pizza", shadowOf(cuisines).getResultIntent().getStringExtra("name"));
        returnChoice(screen, cuisines);

        assertEquals(List.of("Pizza Corner"), shownRows(screen));
    }

    @Test
    public void cuisinesOfferedAreThoseTheAreasRestaurantsServe() throws Exception {
        // Hawally's list gives the cuisine screen only the cuisines its restaurants serve.
        RestaurantsListScreenRefactor screen = MenuTestSupport.listFromHome(1, "Hawally");
        ChooseCuisineScreen cuisines = openChoice(screen, R.id.button_cuisine, ChooseCuisineScreen.class);

        ListView list = cuisines.findViewById(R.id.cuisinelistView);
        shadowOf(list).populateItems();

        // Hawally has no pizza or sushi
        assertEquals(List.of("Burgers", "Grocery"), MenuTestSupport.texts(list));
    }

    @Test
    public void paymentMethodChoiceShowsOnlyTheRestaurantsTakingIt() throws Exception {
        RestaurantsListScreenRefactor screen = openList();
        FilterPayemetSelection payment = openChoice(screen, R.id.button_payment, FilterPayemetSelection.class);
        // All methods start selected, and the debit option is labelled KNET.
        assertTrue(((ToggleButton) payment.findViewById(R.id.all_toggle)).isChecked());
        assertEquals("KNET", ((TextView) payment.findViewById(R.id.debit_card_name)).getText().toString());

        payment.findViewById(R.id.debit_card).performClick();
        // Picking one method finishes the screen at once.
        assertTrue(payment.isFinishing());
        returnChoice(screen, payment);

        // Only Pizza Corner takes KNET; Burger Town's menu also hides its KNET icon.
        assertEquals(List.of("Pizza Corner"), shownRows(screen));
    }

    /**
     * True only when the loaded model has both its menu and its restaurant, the state waitFor
     * polls for after a restaurant is opened.
     */
    private static boolean menuLoaded() {
        MenuItemsResponseModel model = GlobalDataModel.JSON.menuItemsResponseModel;
        return model != null && model.menu != null && model.restaurant != null;
    }

    static View row(RestaurantsListScreenRefactor screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_restaurantsList);
        // shownRows is called for its layout, so the list's rows exist before the search.
        shownRows(screen);
        // Only rows with a restaurant name can match, so swimlanes are skipped; the first match is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowName = list.getChildAt(i).findViewById(R.id.rest_name);
            if (rowName != null && rowName.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " is not shown");
    }
}
