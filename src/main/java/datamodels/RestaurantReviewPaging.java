/*
 * Holds one review, read only through getters; nothing in the class assigns its private fields.
 * The restaurant's answer nests as a Reply.
 */
package datamodels;

// One customer review.
public class RestaurantReviewPaging {
    private String name;
    private String date;
    private String review;
    private float rating;
    // the restaurant's reply, if it gave one
    public Reply res;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getReview() {
        return review;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Wraps the reply's text alone.
     */
    public static class Reply {
        public String restaurantResponse;
    }
}
