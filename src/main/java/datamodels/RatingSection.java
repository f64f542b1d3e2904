package datamodels;

// A restaurant's average ratings, each out of 5.
public class RatingSection {
    public float deliveryRating;
    public float valueRating;
    public float packageRating;
    public float qualityRating;
}
