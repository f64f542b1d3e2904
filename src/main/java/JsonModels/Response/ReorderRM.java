package JsonModels.Response;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

// A past order's items as a new cart of its restaurant, or the message why it cannot be reordered.
public class ReorderRM {
    public Result result;

    public static class Result {
        public Restaurant restaurant;
        public CartMenuItem[] items;
        public String errorMessage;
        public Object tgoFreeDeliveryResponse;
    }
}
