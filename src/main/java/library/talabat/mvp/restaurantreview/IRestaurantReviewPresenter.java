package library.talabat.mvp.restaurantreview;

public interface IRestaurantReviewPresenter {
    // page 1 is the first
    void loadRestaurantReview(int branchId, int page);
}
