package JsonModels.Response;

import JsonModels.MenuItemsResponseModel;

// A shop's details (without its menu) as the info call answers.
public class MenuItemResponse {
    public MenuItemsResponseModel result;
}
