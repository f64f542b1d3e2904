/*
 * Builds the cart summary as plain rows from the shared Cart. It shows one row per item with
 * quantity, name and line total in the country's currency format, then the subtotal, then a row
 * that opens checkout.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import buisnessmodels.Cart;
import buisnessmodels.WelnobexFormatter;
import datamodels.CartMenuItem;

// The cart: its restaurant, its items and their total.
public class CartScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.home_cart);
        Cart cart = Cart.getInstance();
        // An empty cart shows only a message and returns early, so getRestaurant() below is only
        // reached when the cart has items.
        if (!cart.hasItems()) {
            PlainRows.add(rows, getString(R.string.cart_empty), null);
            return;
        }
        PlainRows.addHeader(rows, cart.getRestaurant().name);
        for (CartMenuItem item : cart.getCartItems()) {
            PlainRows.add(rows, item.getQuantity() + " x " + item.name + "   " + WelnobexFormatter.getInstance().getFormattedCurrency(item.getTotalPrice()), null);
        }
        PlainRows.addHeader(rows, getString(R.string.cart_total) + "   " + WelnobexFormatter.getInstance().getFormattedCurrency(cart.getCartSubTotal()));
        // checkout (pay): the order's address, charges and payment
        PlainRows.add(rows, getString(R.string.checkout), v -> startActivity(new Intent(this, CheckOutScreen.class)));
    }
}
