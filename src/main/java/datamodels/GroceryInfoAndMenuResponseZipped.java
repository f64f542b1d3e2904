/*
 * Holds the menu item response and the split menu response as one pair. The constructor sets both
 * final fields, and the getters return the same references, with no copying and no null checks.
 */
package datamodels;

import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.SplitRestaurantApiResponse.SplitMenuRM;

// A grocery shop's details and its menu, loaded together.
public class GroceryInfoAndMenuResponseZipped {
    private final MenuItemResponse menuItemResponse;
    private final SplitMenuRM splitMenuRM;

    public GroceryInfoAndMenuResponseZipped(MenuItemResponse menuItemResponse, SplitMenuRM splitMenuRM) {
        this.menuItemResponse = menuItemResponse;
        this.splitMenuRM = splitMenuRM;
    }

    public MenuItemResponse getMenuItemResponse() {
        return menuItemResponse;
    }

    public SplitMenuRM getSplitMenuRM() {
        return splitMenuRM;
    }
}
