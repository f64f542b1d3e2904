package JsonModels;

import datamodels.MenuSection;
import datamodels.Restaurant;

public class MenuItemsResponseModel {
    public Menu menu;
    public Restaurant restaurant;
    public String[] warnings;
    public Object[] deliveryAreas;
    public Object[] promotions;
    public Object[] upsellingItems;
    public String heroImage;
    public Object tgoFreeDeliveryResponse;

    public static class Menu {
        public MenuSection[] menuSection;
    }
}
