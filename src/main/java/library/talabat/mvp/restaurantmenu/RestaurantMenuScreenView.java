package library.talabat.mvp.restaurantmenu;

import com.welnobex.helpers.Welnobex;

import JsonModels.Response.BinTokenRM;
import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import datamodels.CartMenuItem;
import datamodels.Restaurant;

public interface RestaurantMenuScreenView extends Welnobex {
    void onChoiceReceived(SplitChoiceItemModel splitChoiceItemModel);

    void onNoChoiceAvailable();

    // choices of the shown section's items have arrived (they are on the items)
    void onChoicesReceived();

    void onItemAdded(CartMenuItem cartMenuItem);

    void onMaxCartItemsReached();

    // the item offers choices: it is added from its details screen
    void onNavigateToItemDetails(CartMenuItem cartMenuItem);

    // the cart holds another restaurant's items
    void showRestaurantChangePopup(Restaurant restaurant, CartMenuItem cartMenuItem);

    void onBinResponseReceived(BinTokenRM values, String campaignId);

    // the campaigns are in GlobalDataModel.PARALLELBIN
    void onParallelBinAvailable();

    void showShowCaseView(int layoutId);

    int getStatusBarHeight();
}
