package datamodels;

// A dish that sells well in the area, with the restaurant that makes it.
public class TrendingItemsWrapper {
    public int itemId;
    public String itemName;
    public float itemPrice;
    public String thumbnail;
    public String restaurantName;
    public int deliverTime;
    public Restaurant restaurant;

    // the dish's picture at the given size in pixels
    public String getThumbnailWithSize(int size) {
        return thumbnail + "?width=" + size + "&height=" + size;
    }
}
