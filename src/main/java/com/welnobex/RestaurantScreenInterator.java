package com.welnobex;

/**
 * The host of a restaurant menu fragment: whether an area is chosen, the cart bar and the GEM
 * footers.
 */
public interface RestaurantScreenInterator {
    boolean isAreaChoosen();

    void onAreaChoosed();

    void cartCountChanged();

    void showSnackBar(int operationType, boolean isMinimumOrderAmountPassed, String qualifyAmount, int cartCount,
                      String strMinimumAmount, String CartSubTotal);

    void hideSnackBar();

    void showGemLandingPage();

    void hideGemLandingPageFooter();
}
