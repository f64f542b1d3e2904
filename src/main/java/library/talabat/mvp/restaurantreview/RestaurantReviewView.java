package library.talabat.mvp.restaurantreview;

import JsonModels.ReviewWithRatingModel;
import datamodels.RatingSection;
import datamodels.RestaurantReviewPaging;

public interface RestaurantReviewView {
    void onReviewLoadingCompleted(RestaurantReviewPaging[] reviews, int totalPages, int totalReviews,
                                  RatingSection ratingSection, ReviewWithRatingModel reviewWithRatingModel);

    // after each page has been handed over; a view that pages by itself needs nothing more
    default void onReviewPageLoaded() {
    }
}
