package com.welnobex;

import static com.welnobex.HomeTestSupport.launch;
import static com.welnobex.HomeTestSupport.nextStarted;
import static com.welnobex.HomeTestSupport.viewWithText;
import static com.welnobex.HomeTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import buisnessmodels.Cart;
import stubs.server.ApiServer;

// Prices read in the currency of the country the app started in, with its number of decimals.
@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    @After
    public void tearDown() {
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = null;
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.restaurants = null;
        GlobalDataModel.SELECTED.restaurant = null;
        GlobalDataModel.JSON.menuItemsResponseModel = null;
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
    }

    // From the launcher to the menu of a restaurant of the area, as a customer goes: Home, the area, "Find restaurants", its row.
    static RestaurantMenuScreenR menuFromTheStart(int countryId, String area, String restaurant) throws Exception {
        ApiServer.start();
        HomeScreen home = launch(HomeScreen.class, StartFlow.startIn(countryId));
        home.findViewById(R.id.area_selection_layout).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent request = nextStarted(home);
        Activity areas = launch(ChooseAreaScreen.class, request);
        viewWithText(areas, area).performClick();
        shadowOf(home).receiveResult(request, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        home.findViewById(R.id.btnFindRestaurants).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        RestaurantsListScreenRefactor list = launch(RestaurantsListScreenRefactor.class, nextStarted(home));
        RestaurantsListScreenRefactorTest.row(list, restaurant).findViewById(R.id.convertView).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return launch(RestaurantMenuScreenR.class, nextStarted(list));
    }

    @Test
    public void menuPricesReadInTheCountrysSymbolAndDecimals() throws Exception {
        assertNotNull(MenuTestSupport.findText(menuFromTheStart(1, "Salmiya", "Burger Town").findViewById(R.id.menu_list), "KD 1.750"));
        assertNotNull(MenuTestSupport.findText(menuFromTheStart(2, "Olaya", "Riyadh Grill").findViewById(R.id.menu_list), "SR 45.00"));
    }
}
