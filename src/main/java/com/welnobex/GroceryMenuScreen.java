/*
 * Hosts RestaurantMenuFragment and answers its RestaurantScreenInterator calls: snack-bar calls
 * show or hide the mini cart, and the other calls are left empty. The title comes from the loaded
 * menu response, while the mini cart reads GlobalDataModel.SELECTED.restaurant, so both globals
 * must be set before the screen starts.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.MiniCartLayout;

import buisnessmodels.Customer;
import datamodels.Restaurant;

// A grocery's menu, as the list loaded it (GlobalDataModel.JSON.menuItemsResponseModel): the menu fragment
// shows its sections, their items and prices and puts items in the cart; the cart bar opens the cart.
public class GroceryMenuScreen extends AppCompatActivity implements RestaurantScreenInterator {
    private MiniCartLayout miniCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_menu);
        ((TextView) findViewById(R.id.grocery_menu_title)).setText(GlobalDataModel.JSON.menuItemsResponseModel.restaurant.name);
        miniCart = findViewById(R.id.miniCart);
        miniCart.setClickListener(() -> startActivity(new Intent(this, CartScreen.class)));
        // commitNow attaches the fragment before onCreate returns, so miniCart is already found
        // when the fragment calls back.
        getSupportFragmentManager().beginTransaction().replace(R.id.grocery_menu_sections, new RestaurantMenuFragment()).commitNow();
    }

    @Override
    public boolean isAreaChoosen() {
        // Always true, so the fragment goes on as if an area is set.
        return true;
    }

    @Override
    public void onAreaChoosed() {
    }

    @Override
    public void cartCountChanged() {
    }

    @Override
    public void showSnackBar(int operationType, boolean isMinimumOrderAmountPassed, String qualifyAmount, int cartCount,
                             String strMinimumAmount, String cartSubTotal) {
        // Of the arguments, only cartCount and cartSubTotal are used; delivery charges, minimum
        // and subscription come from the selected shop.
        Restaurant shop = GlobalDataModel.SELECTED.restaurant;
        miniCart.showMiniCart(cartCount, shop.getDisplayDeliveryCharges(), shop.getDisplayMinimumAmount(Customer.getInstance()),
                cartSubTotal, shop.isSubscriptionAvailable());
        miniCart.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSnackBar() {
        miniCart.setVisibility(View.GONE);
    }

    // no GEM offers on a grocery's menu
    @Override
    public void showGemLandingPage() {
    }

    @Override
    public void hideGemLandingPageFooter() {
    }
}
