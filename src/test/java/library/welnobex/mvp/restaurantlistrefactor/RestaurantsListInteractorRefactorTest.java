/*
 * Robolectric tests drive RestaurantsListInteractorRefactor against the local ApiServer and check
 * which listener callbacks fire and what global state is left behind. The anonymous screen
 * listener adds a name to calls for each callback it records, and the grocery callback also keeps
 * its model in loadedMenu. Each test starts one request and polls with waitFor until a first
 * callback arrives. It then asserts on calls and on static GlobalDataModel fields.
 */
package library.welnobex.mvp.restaurantlistrefactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Response.InforMapAddressResponse;
import JsonModels.Response.McdStoresResponse;
import datamodels.Restaurant;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsListInteractorRefactorTest {
    /**
     * Callback names in arrival order. Both onServerError overloads add the same "serverError", so
     * the tests cannot tell them apart.
     */
    private final List<String> calls = new ArrayList<>();
    private MenuItemsResponseModel loadedMenu;

    /**
     * Callbacks with empty bodies add nothing to calls, so waitFor keeps waiting if only those
     * fire.
     */
    private final RestaurantListListenerRefactor screen = new RestaurantListListenerRefactor() {
        public void onNetworkError() { calls.add("networkError"); }
        public void onServerError() { calls.add("serverError"); }
        public void onServerError(VolleyError volleyError) { calls.add("serverError"); }
        public void onDataError() { calls.add("dataError"); }
        public void onRestaurantListLoaded(boolean isAreaSplitted, PolygonEvents polygonEvents) { calls.add("listLoaded"); }
        public void onRefreshRestaurantListLoaded() { }
        public void onRecommendationListLoaded() { }
        public void onMenuLoadingCompleted(MenuItemsResponseModel model) { calls.add("menuLoaded"); }
        public void onGroceryMenuLoadingCompleted(MenuItemsResponseModel model) { loadedMenu = model; calls.add("groceryMenuLoaded"); }
        public void grlBranchIdReceived(InforMapAddressResponse result) { }
        public void grlBranchIdFailed() { }
        public void mcdBranchReceived(McdStoresResponse result) { }
        public void mcdBranchFailed() { }
    };

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        GlobalDataModel.SelectedCountryId = 1;
        GlobalDataModel.SelectedCityId = 1;
        GlobalDataModel.SelectedAreaId = 11;
    }

    /**
     * Runs pending main-looper tasks and sleeps 20 ms, until done holds or 10 seconds pass. On
     * timeout it returns without failing, so the assertions that follow report the failure.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void areaListHasOpenShopsFirstTheDarkStoreCardAndTheFiltersInUse() throws Exception {
        // Enabled only for this test and set back to false at its end.
        GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature = true;
        new RestaurantsListInteractorRefactor(screen).getRestaurants(false, 11, 1, 1, "29.334", "48.076");
        waitFor(() -> !calls.isEmpty());

        // waitFor stops at the first callback, so this checks that the list load came first and
        // nothing else had been recorded by then.
        assertEquals(List.of("listLoaded"), calls);
        List<String> names = new ArrayList<>();
        for (Restaurant restaurant : GlobalDataModel.restaurants) {
            names.add(restaurant.name);
        }
        assertEquals(List.of("Fresh Market", "Burger Town", "Pizza Corner", "Sushi Bar", "Green Grocer", "Welnobex Mart"), names);
        // Besides the ordered shops, the same request is expected to fill three filters and two
        // collections.
        assertEquals(3, GlobalDataModel.filters.size());
        assertEquals(2, GlobalDataModel.collections.size());
        GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature = false;
    }

    @Test
    public void groceryMenuLoadsWithTheShopsDetails() throws Exception {
        new RestaurantsListInteractorRefactor(screen).getGroceryMenu(105);
        waitFor(() -> !calls.isEmpty());

        assertEquals(List.of("groceryMenuLoaded"), calls);
        // Loading shop 105's grocery menu is expected to also set
        // GlobalDataModel.SELECTED.restaurant to that shop.
        assertEquals("Fresh Market", GlobalDataModel.SELECTED.restaurant.name);
        assertEquals("Fruits", loadedMenu.menu.menuSection[0].name);
        assertEquals(2, loadedMenu.menu.menuSection.length);
    }

    @Test
    public void unknownShopIsAServerError() throws Exception {
        new RestaurantsListInteractorRefactor(screen).getGroceryMenu(999);
        waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("serverError"), calls);
    }
}
