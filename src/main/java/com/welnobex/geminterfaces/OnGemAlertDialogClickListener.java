package com.welnobex.geminterfaces;

import datamodels.Restaurant;

public interface OnGemAlertDialogClickListener {
    void onInterestClicked(Restaurant restaurant);
}
