package library.talabat.mvp.restaurantmenu;

import android.content.Context;

import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import datamodels.CartMenuItem;
import datamodels.Restaurant;

public interface RestaurantMenuView {
    Context getContext();

    String getScreenName();

    // shows the menu of GlobalDataModel; reload: again after a GEM offer ended
    void setRestaurantMenu(boolean reload);

    void onChoiceReceived(SplitChoiceItemModel splitChoiceItemModel);

    void noChoicesAvailable();

    void onItemAdded(CartMenuItem cartMenuItem);

    // the cart holds another restaurant's items
    void showRestaurantChangePopup(Restaurant restaurant, CartMenuItem cartMenuItem);

    void onNavigateToItemDetails(CartMenuItem cartMenuItem);

    void onMaxCartItemsReached();

    // the cart of this restaurant: its minimum order state and its subtotal
    void showBottomLayout(boolean isMinimumOrderAmountPassed, String qualifyAmount, String displaySubTotal);

    void hideCartPreview();

    void setCartPreviewPaddingVisibility(boolean visible);

    void setCartItemQuantity(int quantity);

    void hideGemLandingPageFooter();

    void showGemLandingPage();
}
