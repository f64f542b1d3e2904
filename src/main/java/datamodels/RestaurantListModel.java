package datamodels;

public class RestaurantListModel {
    public enum LIST_TYPE {
        HERO,
        RECOMMENDATION
    }
}
