package datamodels;

import java.util.ArrayList;

import buisnessmodels.Customer;
import buisnessmodels.WelnobexFormatter;

public class Restaurant {
    public int id;
    public int branchId;
    public String name;
    public String branchName;
    public String areaName;
    public int statusType;
    public int shopType;
    public String deliveryTime;
    public int deliveryTimeInteger;
    public float rating;
    public String totalRating;
    public float deliveryCharges;
    public float minimumAmount;
    public String cuisineString;
    public String logo;
    public String welnobexCoverLogo;
    public RestaurantLocation restaurantLocation;
    public int upsellId;
    public String upsellName;
    public int itemPosition;
    public int swimlanePosition;
    // the filters and collections this shop belongs to
    public ArrayList<Integer> filtersId = new ArrayList<>();
    public int itemDisplayed;
    public boolean isDiscountAvaialble;
    public boolean isMealDealAvailable;
    public boolean isCouponAvailable;
    public boolean isPromotionAvailable;
    public boolean isSponsered;
    public boolean isUpSelling;
    public boolean isWelnobexGo;
    public boolean providesTrackorder;
    public boolean provideOrderSatus;
    public boolean acceptsCash;
    public boolean acceptsDebit;
    public boolean acceptsCredit;
    public boolean isSubscriptionAvailable;
    // the restaurant's note to its customers (closing days, delays), shown above its menu
    public String restSummary;
    private boolean isRecommendation;
    // list badges and offers
    public boolean isNewRestaurant;
    public boolean isCokeRestaurant;
    public boolean showUpsellHighLight;
    public String upsellImage;
    public int priceTag;
    public int discountCount;
    public String discountDiscription;
    public int promotionCount;
    public String promotionDiscription;
    // the branch is looked up from the customer's address (address code or McDonald's block/point)
    public boolean isGlrEnabled;
    public boolean isDarkStore;

    public int getId() {
        return id;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getLogo() {
        return logo;
    }

    public String getWelnobexCoverLogo() {
        return welnobexCoverLogo;
    }

    // the cover picture at the given size in pixels
    public String getWelnobexCoverLogo(int heightPx, int widthPx) {
        return welnobexCoverLogo + "?height=" + heightPx + "&width=" + widthPx;
    }

    // the number of ratings as given, without the formatting the list shows
    public String getTotalRatingNonformatted() {
        return totalRating;
    }

    public String getDisplayDeliveryCharges() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(deliveryCharges);
    }

    public String getDisplayMinimumAmount(Customer customer) {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getMinimumAmount(customer));
    }

    public int getDeliveryTimeInteger() {
        return deliveryTimeInteger;
    }

    public float getRating() {
        return rating;
    }

    public String getTotalRating() {
        return totalRating;
    }

    public float getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getCuisineString() {
        return cuisineString;
    }

    public RestaurantLocation getRestaurantLocation() {
        return restaurantLocation;
    }

    public int getUpsellId() {
        return upsellId;
    }

    public String getUpsellName() {
        return upsellName;
    }

    public boolean isSubscriptionAvailable() {
        return isSubscriptionAvailable;
    }

    public ArrayList<Integer> getFiltersId() {
        return filtersId;
    }

    public void setRecommendation(boolean recommendation) {
        isRecommendation = recommendation;
    }

    public boolean isRecommendation() {
        return isRecommendation;
    }

    // The customer is part of the signature; the shop's own minimum applies to every customer.
    public float getMinimumAmount(Customer customer) {
        return minimumAmount;
    }

    public boolean hasCusine() {
        return cuisineString != null && !cuisineString.trim().isEmpty();
    }

    // The main cuisine: the first of the comma-separated cuisines.
    public String GACuisineString() {
        return hasCusine() ? cuisineString.split(",")[0].trim() : "";
    }

    public String getName() {
        return name;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    // the first, second and third of the comma-separated cuisines, "" when there are fewer
    public String getCuisine1() {
        return cuisine(0);
    }

    public String getCusine2() {
        return cuisine(1);
    }

    public String getCuisine3() {
        return cuisine(2);
    }

    private String cuisine(int index) {
        if (!hasCusine()) return "";
        String[] cuisines = cuisineString.split(",");
        return index < cuisines.length ? cuisines[index].trim() : "";
    }

    public String getDisplayDeliveryChargesForList() {
        return getDisplayDeliveryCharges();
    }

    public String getDisplayMinimumAmountWithoutCurrency(Customer customer) {
        String amount = getDisplayMinimumAmount(customer);
        return amount.substring(amount.indexOf(' ') + 1);
    }

    public String getUpsellImage() {
        return upsellImage == null ? "" : upsellImage;
    }

    public boolean isDiscountAvaialble() {
        return isDiscountAvaialble;
    }

    public boolean isPromotionAvailable() {
        return isPromotionAvailable;
    }

    public int getDiscountCount() {
        return discountCount;
    }

    public String getDiscountDiscription() {
        return discountDiscription;
    }

    public int getPromotionCount() {
        return promotionCount;
    }

    public String getPromotionDiscription() {
        return promotionDiscription;
    }

    public boolean isAcceptsCredit() {
        return acceptsCredit;
    }

    public boolean isAcceptsDebit() {
        return acceptsDebit;
    }

    // the platform's charge, shown instead of the restaurant's delivery charge when it is above 0
    public float welnobexCharges;
    // the labels the restaurant gives its delivery charge, platform charge and taxes ("" for the default ones)
    public String altDelChargetxt;
    public String altWelnobexText;
    public String altMunicipalityText;
    public String altTouristTaxText;
    // municipality and tourist tax, in percent of what the items cost after discounts
    public float municipalityTax;
    public float touristTax;
    // the restaurant's coupon: a discount in percent on the items, while isCouponAvailable
    public float couponPercentage;

    public float getWelnobexCharges() {
        return welnobexCharges;
    }

    public String getDisplayWelnobexCharge() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(welnobexCharges);
    }

    public float getMunicipalityTax() {
        return municipalityTax;
    }

    public float getTouristTax() {
        return touristTax;
    }

    public static class RestaurantLocation {
        public double latitude;
        public double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public Cuisine[] cuisines;

    public String upsellingIcon;

    // when the shop joined, "dd/MM/yyyy HH:mm:ss"
    public String activatedon;


    public Cuisine[] getCuisines() {
        return cuisines;
    }
}
