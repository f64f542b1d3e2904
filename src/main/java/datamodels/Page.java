package datamodels;

// A home page banner: its picture, its place in the carousel and the deep link it opens.
public class Page {
    public int id;
    public int pageOrder;
    public int bannerOrder;
    public String bannerName;
    public String bannerImage;
    public String restaurantName;
    public String restaurantId;
    public String deepLink;

    public int getPageOrder() {
        return pageOrder;
    }
}
