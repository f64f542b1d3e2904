package JsonModels;

import java.util.ArrayList;

import datamodels.RatingSection;
import datamodels.RestaurantReviewPaging;

// The reviews shown so far with the restaurant's rating summary.
public class ReviewWithRatingModel {
    public ArrayList<RestaurantReviewPaging> rev;
    public RatingSection ratingSection;

    public ReviewWithRatingModel(ArrayList<RestaurantReviewPaging> rev, RatingSection ratingSection) {
        this.rev = rev;
        this.ratingSection = ratingSection;
    }
}
