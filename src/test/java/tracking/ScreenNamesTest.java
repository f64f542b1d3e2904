/*
 * Checks ScreenNames.getScreenType with one sample constant for each expected type, from "home" to
 * "payment", and the fallback "other", which GROCERY_LIST_SCREEN is expected to get.
 */
package tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScreenNamesTest {

    @Test
    public void screenNamesMapToTheirTypes() {
        assertEquals("home", ScreenNames.getScreenType(ScreenNames.HOME));
        assertEquals("landing", ScreenNames.getScreenType(ScreenNames.SPLASHSCREEN));
        assertEquals("shop_list", ScreenNames.getScreenType(ScreenNames.FILTER_SCREEN));
        assertEquals("shop_details", ScreenNames.getScreenType(ScreenNames.GROCERYMENU_SEARCH));
        assertEquals("user_account", ScreenNames.getScreenType(ScreenNames.FORGOT_PASSWORD_SCREEN));
        assertEquals("payment", ScreenNames.getScreenType(ScreenNames.CHECKOUT_DOT_COM_SCREEN));
        assertEquals("other", ScreenNames.getScreenType(ScreenNames.GROCERY_LIST_SCREEN));
    }
}
