/*
 * Pairs the restaurant list response and a swimlane response in one object, so both can be passed
 * on as a single value. Each has a plain getter and setter, and a getter returns null until its
 * setter has been called.
 */
package datamodels;

import library.welnobex.com.talabatlib.RestuarntListResponse;
import library.welnobex.com.talabatlib.SwimlaneResponse;

// The restaurant list and its recommendation swimlanes, loaded together.
public class WrapperRestaurantRecommendation {
    private RestuarntListResponse restuarntListResponse;
    private SwimlaneResponse recommendationResponse;

    public RestuarntListResponse getRestuarntListResponse() {
        return restuarntListResponse;
    }

    public void setRestuarntListResponse(RestuarntListResponse restuarntListResponse) {
        this.restuarntListResponse = restuarntListResponse;
    }

    public SwimlaneResponse getRecommendationResponse() {
        return recommendationResponse;
    }

    public void setRecommendationResponse(SwimlaneResponse recommendationResponse) {
        this.recommendationResponse = recommendationResponse;
    }
}
