package com.welnobex;

// The item details the menu screen opens: the details screen for GlobalDataModel.SELECTED.cartMenuItem.
public class ItemDetailsActivity extends ItemDetailsScreen {
}
