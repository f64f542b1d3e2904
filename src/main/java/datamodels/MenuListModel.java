package datamodels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows of a menu page: its items (type 1), then an offers card (type 2) when the restaurant has
 * offers and a reviews card (type 3) when it has reviews.
 */
public class MenuListModel {
    protected final ArrayList<MenuListItem> rows = new ArrayList<>();
    private int offersCount;
    private RestaurantReview reviews;

    // one row: its type and what it shows (a MenuItem, a MenuSection, ...)
    public static class MenuListItem {
        public final int type;
        public final Object data;

        public MenuListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public void createMenuListModel(List<MenuItem> items, int offersCount, RestaurantReview reviews) {
        rows.clear();
        this.offersCount = offersCount;
        this.reviews = reviews;
        for (MenuItem item : items) {
            rows.add(new MenuListItem(1, item));
        }
        if (hasOfferes()) {
            rows.add(new MenuListItem(2, null));
        }
        if (hasReviews()) {
            rows.add(new MenuListItem(3, reviews));
        }
    }

    public int getMenuListItemCount() {
        return rows.size();
    }

    public MenuListItem getMenuItemModelItemAtIndex(int index) {
        return rows.get(index);
    }

    public boolean hasOfferes() {
        return offersCount > 0;
    }

    public boolean hasReviews() {
        return reviews != null && reviews.rev != null && reviews.rev.length > 0;
    }

    public int getoffersCount() {
        return offersCount;
    }

    public List<RestaurantReviewPaging> getRestReviewList() {
        return reviews == null || reviews.rev == null ? null : Arrays.asList(reviews.rev);
    }

    public int getReviewsCount() {
        return reviews == null ? 0 : reviews.totalReviews;
    }
}
