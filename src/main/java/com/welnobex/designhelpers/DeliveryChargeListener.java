package com.welnobex.designhelpers;

// Told when the cart's delivery charges may have changed (an item was added).
public interface DeliveryChargeListener {
    void onDeliveryChargesChanged();
}
