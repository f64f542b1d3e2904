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

    // Kuwait's dinar, three decimals, is read on the menu in RestaurantMenuScreenRTest; Saudi Arabia's riyal has two
    @Test
    public void menuPricesReadInTheCountrysSymbolAndDecimals() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu(MenuTestSupport.listFromHome(2, "Olaya"), "Riyadh Grill");
        assertNotNull(MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "SR 45.00"));
    }
}
