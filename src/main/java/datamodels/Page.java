/*
 * Plain fields of a banner: its orders, name, image, restaurant and deep link, with a getter only
 * for pageOrder.
 */
package datamodels;

// A home page banner.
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
