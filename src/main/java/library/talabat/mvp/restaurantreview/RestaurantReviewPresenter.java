/*
 * For each loaded page, the screen gets the raw review array with the paging totals, plus a
 * ReviewWithRatingModel built from a list copy of the reviews. A page-loaded signal follows.
 */
package library.talabat.mvp.restaurantreview;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;

import JsonModels.Response.RestaurantReviewRM;
import JsonModels.ReviewWithRatingModel;
import datamodels.RestaurantReviewPaging;

// Loads a restaurant's reviews page by page; a page that fails to load is not reported.
public class RestaurantReviewPresenter implements IRestaurantReviewPresenter, RestaurantReviewListener {
    private final RestaurantReviewView view;
    private final RestaurantReviewInteractor interactor;

    public RestaurantReviewPresenter(RestaurantReviewView view) {
        this.view = view;
        interactor = new RestaurantReviewInteractor(this);
    }

    @Override
    public void loadRestaurantReview(int branchId, int page) {
        interactor.loadReviews(branchId, page);
    }

    @Override
    public void onReviewsLoaded(RestaurantReviewRM.Result reviewPage) {
        ArrayList<RestaurantReviewPaging> reviews = new ArrayList<>();
        // A page without reviews gives the model an empty list, while the raw array, which may be
        // null, still goes to the first parameter.
        if (reviewPage.reviews != null) {
            reviews.addAll(Arrays.asList(reviewPage.reviews));
        }
        view.onReviewLoadingCompleted(reviewPage.reviews, reviewPage.totalPages, reviewPage.totalReviews,
                reviewPage.ratingSection, new ReviewWithRatingModel(reviews, reviewPage.ratingSection));
        // Sent after the data, so the view already has the page when it is told the load finished.
        view.onReviewPageLoaded();
    }

    @Override
    public void onServerError(VolleyError error) {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onAuthFailure() {
    }

    @Override
    public void onDataError() {
    }
}
