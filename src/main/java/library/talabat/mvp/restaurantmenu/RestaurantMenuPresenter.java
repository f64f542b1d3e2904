package library.talabat.mvp.restaurantmenu;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;

import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import buisnessmodels.Cart;
import datamodels.CartMenuItem;
import datamodels.Restaurant;

/**
 * The presenter of a menu list (the menu fragment, the menu search): the items' choices, adding to
 * the cart and the cart's state for the selected restaurant.
 */
public class RestaurantMenuPresenter implements IRestaurantMenuPresenter, RestaurantMenuListener {
    private RestaurantMenuView view;
    private final RestaurantMenuInteractor interactor;

    public RestaurantMenuPresenter(RestaurantMenuView view) {
        this.view = view;
        interactor = new RestaurantMenuInteractor(this);
    }

    @Override
    public void setUpViews(boolean reload) {
        view.setRestaurantMenu(reload);
    }

    @Override
    public void getChoiceSection(int itemId) {
        interactor.getChoiceSection(GlobalDataModel.SELECTED.restaurant.getBranchId(), itemId);
    }

    @Override
    public void getAllChoicesForVisibleMenuSection(int branchId, String itemIds) {
        interactor.getChoicesForItems(branchId, itemIds);
    }

    // An item from another restaurant than the cart's waits for the customer to start a new cart; a full
    // cart takes no more.
    @Override
    public void addItem(Restaurant restaurant, CartMenuItem cartMenuItem) {
        Cart cart = Cart.getInstance();
        if (cart.hasItems() && !cart.isRestaurantCart(restaurant)) {
            view.showRestaurantChangePopup(restaurant, cartMenuItem);
        } else if (cart.getCartCount() + cartMenuItem.getQuantity() > RestaurantMeuScreenPresenterR.MAX_CART_ITEMS) {
            view.onMaxCartItemsReached();
        } else {
            if (!cart.hasItems()) {
                cart.updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
            }
            cart.addItem(restaurant, cartMenuItem);
            view.onItemAdded(cartMenuItem);
        }
    }

    @Override
    public void changeRestaurantAndAddItem(Context context, Restaurant restaurant, CartMenuItem cartMenuItem) {
        Cart.getInstance().clearCart(context);
        addItem(restaurant, cartMenuItem);
    }

    // The cart bar shows the cart of the selected restaurant only.
    @Override
    public void onResume() {
        Cart cart = Cart.getInstance();
        if (view == null) return;
        if (cart.hasItems() && cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) {
            view.setCartPreviewPaddingVisibility(true);
            view.showBottomLayout(cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartSubTotalDisplayPrice());
        } else {
            view.setCartPreviewPaddingVisibility(false);
            view.hideCartPreview();
        }
    }

    @Override
    public void onChoiceSectionReceived(SplitChoiceItemModel choiceItem) {
        if (view == null) return;
        if (choiceItem != null) {
            view.onChoiceReceived(choiceItem);
        } else {
            view.noChoicesAvailable();
        }
    }

    // the choices are kept on the menu's items; the rows read them when bound
    @Override
    public void onChoicesReceived(SplitChoiceItemModel[] choiceItems) {
    }

    // the menu lists show no error; a tapped item waits for its choices until they come
    @Override
    public void onServerError(VolleyError error) {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onAuthFailure() {
    }

    @Override
    public void onDataError() {
    }

    @Override
    public void onDestroy() {
        interactor.unregister();
        view = null;
    }
}
