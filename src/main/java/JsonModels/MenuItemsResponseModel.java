/*
 * Holds a restaurant's menu and its details; MenuItemResponse wraps all of it, while SplitMenuRM
 * reuses only the nested Menu.
 */
package JsonModels;

import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.PromotionDisplay;
import datamodels.Restaurant;

public class MenuItemsResponseModel {
    public Menu menu;
    public Restaurant restaurant;
    public String[] warnings;
    public Object[] deliveryAreas;
    public PromotionDisplay[] promotions;
    public Object[] upsellingItems;
    public String heroImage;
    public Object tgoFreeDeliveryResponse;

    /**
     * Holds the menu sections and, separately, the most-ordered items; each array is null until
     * set.
     */
    public static class Menu {
        public MenuSection[] menuSection;
        // the restaurant's most ordered items
        public MenuItem[] mostItems;
    }
}
