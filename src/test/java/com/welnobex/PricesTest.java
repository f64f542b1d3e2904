package com.welnobex;

import static org.junit.Assert.assertNotNull;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import buisnessmodels.Cart;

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

    @Test
    public void menuPricesReadInTheCountrysSymbolAndDecimals() throws Exception {
        assertNotNull(MenuTestSupport.findText(menu(1, "Salmiya", "Burger Town").findViewById(R.id.menu_list), "KD 1.750"));
        assertNotNull(MenuTestSupport.findText(menu(2, "Olaya", "Riyadh Grill").findViewById(R.id.menu_list), "SR 45.00"));
    }

    // From the launcher to the menu of a restaurant of the area, as a customer goes: Home, the area, "Find restaurants", its row.
    private static RestaurantMenuScreenR menu(int countryId, String area, String restaurant) throws Exception {
        return MenuTestSupport.openMenu(MenuTestSupport.listFromHome(countryId, area), restaurant);
    }
}
