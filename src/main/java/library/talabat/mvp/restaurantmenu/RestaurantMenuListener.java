package library.talabat.mvp.restaurantmenu;

import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import library.talabat.mvp.IGlobalListener;

public interface RestaurantMenuListener extends IGlobalListener {
    // the item's choices, now on the menu's item too; null when the back end has none for it
    void onChoiceSectionReceived(SplitChoiceItemModel choiceItem);

    void onChoicesReceived(SplitChoiceItemModel[] choiceItems);
}
