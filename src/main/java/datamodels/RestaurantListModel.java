package datamodels;

public class RestaurantListModel {
    public enum LIST_TYPE {
        NORMAL,
        HERO,
        RECOMMENDATION
    }
}
