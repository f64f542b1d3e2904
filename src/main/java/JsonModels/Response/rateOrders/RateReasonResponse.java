/*
 * Read-only nesting: getResult, then getRatingReasons, then the vendor or delivery list. All
 * fields are private and have only getters, so any level can be null and must be checked before
 * going further down.
 */
package JsonModels.Response.rateOrders;

import java.util.ArrayList;

// The reasons offered with a rating: about the restaurant and about the delivery.
public class RateReasonResponse {
    /**
     * hasError is false by default; isHasError only reports it, and nothing here sets it.
     */
    private boolean hasError;
    private Result result;

    public boolean isHasError() {
        return hasError;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private RatingReasons ratingReasons;

        public RatingReasons getRatingReasons() {
            return ratingReasons;
        }
    }

    public static class RatingReasons {
        private ArrayList<RateReason> vendorReasons;
        private ArrayList<RateReason> deliveryReasons;

        public ArrayList<RateReason> getVendorReasons() {
            return vendorReasons;
        }

        public ArrayList<RateReason> getDeliveryReasons() {
            return deliveryReasons;
        }
    }
}
