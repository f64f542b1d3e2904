package library.talabat.mvp.itemdetails;

import android.content.Context;

import datamodels.CartMenuItem;
import datamodels.ChoiceSection;
import library.talabat.mvp.IGlobalPresenter;

public interface IItemDetailsPresenter extends IGlobalPresenter {
    void setCartMenuItem(CartMenuItem cartMenuItem);

    void setItemDetails();

    void increaseQuantity();

    void decreaseQuantity();

    // the picks of one section (only the picked choices in it), replacing its earlier picks
    void addSelectedChoiceSection(ChoiceSection choiceSection);

    void addToCart(Context context);

    void changeRestaurantAndAddItemToCart(Context context, CartMenuItem cartMenuItem);
}
