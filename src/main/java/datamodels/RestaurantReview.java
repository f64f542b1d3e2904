package datamodels;

// The first page of a restaurant's reviews, kept while its menu is open.
public class RestaurantReview {
    public RestaurantReviewPaging[] rev;
    public RatingSection ratingSection;
    public int totalPages;
    public int totalReviews;
}
