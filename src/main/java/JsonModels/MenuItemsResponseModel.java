package JsonModels;

import datamodels.MenuSection;

public class MenuItemsResponseModel {
    public Menu menu;

    public static class Menu {
        public MenuSection[] menuSection;
    }
}
