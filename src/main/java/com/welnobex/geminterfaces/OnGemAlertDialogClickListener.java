package com.welnobex.geminterfaces;

import android.app.Dialog;

import datamodels.Restaurant;

/**
 * Taps in the GEM offer's pages and dialogs. A shop page only reports the shop picked, so the
 * dialogs' answers have empty defaults for hosts that show no dialog.
 */
public interface OnGemAlertDialogClickListener {
    void onInterestClicked(Restaurant restaurant);

    default void onGoToRestaurantClicked(Restaurant restaurant) {
    }

    default void onCloseButtonClicked(Dialog dialog) {
    }

    default void onBackToRestaurantPage(Dialog dialog) {
    }

    default void onBackToRestaurantMenuPage(Dialog dialog) {
    }

    default void onBackToCheckoutPage(Dialog dialog) {
    }

    default void onLeaveOfferClicked(boolean isGemForthankyou) {
    }

    default void onTakeMeToOfferClicked() {
    }

    default void onStayInPageClicked() {
    }

    default void onAddMoreItemClicked() {
    }

    default void onContinueToCheckout() {
    }
}
