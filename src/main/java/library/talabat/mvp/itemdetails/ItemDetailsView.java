package library.talabat.mvp.itemdetails;

import android.content.Context;

import datamodels.CartMenuItem;
import datamodels.ChoiceSection;

public interface ItemDetailsView {
    Context getContext();

    void setTitle(String title);

    void setDescription(String desc);

    void setPrice(String price);

    // the price before the item's discount
    void setStrikeoutPrice(String price);

    void setQuantity(String quantity);

    void setImage(boolean exists, String filename);

    void setChoiceLayout(ChoiceSection[] choiceSections);

    String getSpecialRequest();

    // rows (indexes into the choice layout) of the required sections still without a pick
    void showChoiceNotSelectedPopup(int[] choiceIDs);

    // the cart holds another restaurant's items
    void showRestaurantChangePopup(CartMenuItem cartMenuItem);

    void itemAdded(CartMenuItem cartMenuItem);
}
