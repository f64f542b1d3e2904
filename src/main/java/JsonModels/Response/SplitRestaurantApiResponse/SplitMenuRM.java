package JsonModels.Response.SplitRestaurantApiResponse;

import JsonModels.MenuItemsResponseModel;

// A shop's menu as the menu call answers.
public class SplitMenuRM {
    public Result result;

    public static class Result {
        public MenuItemsResponseModel.Menu menu;
    }
}
