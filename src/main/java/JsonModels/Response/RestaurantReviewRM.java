package JsonModels.Response;

import datamodels.RatingSection;
import datamodels.RestaurantReviewPaging;

// One page of a restaurant's reviews with its rating summary.
public class RestaurantReviewRM {
    public Result result;

    public static class Result {
        public RestaurantReviewPaging[] reviews;
        public int totalPages;
        public int totalReviews;
        public RatingSection ratingSection;
    }
}
