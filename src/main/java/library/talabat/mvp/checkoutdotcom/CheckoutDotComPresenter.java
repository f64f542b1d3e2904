/*
 * Builds on the shared order-placing presenter. Once an order is placed, the view gets the
 * transaction id and is asked for a new card; the view's purchase request then goes to the
 * interactor, whose answer comes back through the listener methods here. The handlers for an
 * invalid order change the shared Cart and the GlobalDataModel.PLACEORDER flags before telling the
 * view. onDestroy nulls the view, and the callbacks below check for that.
 */
package library.talabat.mvp.checkoutdotcom;

import android.content.Context;

import com.welnobex.R;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import java.util.HashSet;
import java.util.Set;

import JsonModels.PlaceOrderResponse;
import JsonModels.Request.CheckoutDotComRequest.PurchaseRequest;
import JsonModels.Response.BIN.BinResponse;
import JsonModels.Response.CheckoutDotComResponse.PurchaseResponse;
import buisnessmodels.Cart;
import datamodels.InvalidItem;
import library.talabat.mvp.placeorder.PlaceOrderPresenter;

/**
 * The card screen's presenter: it places the order, then the screen turns the card into a token and the
 * presenter pays the order with it. The payment is done, needs the bank's 3-D Secure page, or is declined.
 */
public class CheckoutDotComPresenter extends PlaceOrderPresenter implements ICheckoutDotComPresenter, CheckoutDotComListener {
    private CheckoutDotComView view;
    private final Context context;
    private CheckoutDotComInteractor checkoutDotComInteractor;

    public CheckoutDotComPresenter(CheckoutDotComView view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
        checkoutDotComInteractor = new CheckoutDotComInteractor(this);
    }

    @Override
    public void setUpViews() {
        view.fillViews();
        view.enablePayButton();
    }

    @Override
    public void applyAvailableBinResponse() {
        // getBinResponse is inherited from the parent presenter; when no BIN answer is stored, the
        // view is not touched.
        if (getBinResponse() != null) {
            view.onBinVoucherAvailable(getBinResponse());
        }
    }

    // The order is taken: the card pays for it.
    @Override
    protected void onOrderPlaced(PlaceOrderResponse response) {
        view.setTransactionId(response.transactionId);
        view.addNewCard();
    }

    @Override
    protected void onMinimumOrderConditionForBINFailed(BinResponse response) {
        view.onMinimumOrderConditionForBINFailed(response.message, response.binNum);
    }

    @Override
    public void proceedPayment(PurchaseRequest purchaseRequest) {
        checkoutDotComInteractor.proceedPayment(purchaseRequest);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // The view is null after onDestroy, so a late answer is dropped here.
        if (view == null) {
            return;
        }
        // The order of checks decides the outcome. A redirect URL sends the customer to the 3-D
        // Secure page even if isPaid is set, isPaid counts only without a URL, and otherwise the
        // server's errorMessage is shown.
        if (response == null) {
            onPurchaseFailed();
        } else if (!WelnobexUtils.isNullOrEmpty(response.redirectUrl)) {
            view.onRedirectToPaymentWebViewWithCheckoutDotCom(response);
        } else if (response.isPaid) {
            view.onSuccessfulCheckoutDotCom();
        } else {
            view.onCheckoutDotComFailed(response.errorMessage);
        }
    }

    @Override
    public void onPurchaseFailed() {
        if (view != null) {
            // Any transport failure shows the generic server error text, because the interactor
            // reports no detail.
            view.onCheckoutDotComFailed(context.getString(R.string.server_error_msg));
        }
    }

    @Override
    public void removeInvalidCoupon(boolean canChange) {
        // The restaurant is null-checked, but the global invalid-coupon flag is set either way.
        if (Cart.getInstance().getRestaurant() != null) {
            Cart.getInstance().getRestaurant().isCouponAvailable = false;
        }
        GlobalDataModel.PLACEORDER.foundInvalidCoupon = true;
        view.onInvalidConditionHandled();
    }

    // The items the restaurant no longer serves leave the cart, and the customer sees the cart again.
    @Override
    public void removeInvalidItems(boolean canRemove, InvalidItem[] invalidItems) {
        // The ids go into a set so each cart item is checked once against it. A null array leaves
        // the set empty, and then nothing is removed, but the total is still recalculated and the
        // cart page opened. Example: invalid ids 5 and 9 remove every cart line whose id is 5 or
        // 9, repeats included.
        Set<Integer> invalidIds = new HashSet<>();
        if (invalidItems != null) {
            for (InvalidItem item : invalidItems) {
                invalidIds.add(item.id);
            }
        }
        Cart.getInstance().getCartItems().removeIf(item -> invalidIds.contains(item.id));
        // The total is recalculated after removal, so the cart page shows sums without the removed
        // lines.
        Cart.getInstance().recalcualteTotal();
        view.onRedirectToCartPage();
    }

    // The promotion has ended: its items leave the cart.
    @Override
    public void removeInvalidPromotion(boolean canChange) {
        // Every promotional line is removed, whatever promotion it belongs to.
        Cart.getInstance().getCartItems().removeIf(item -> item.isPromotional);
        Cart.getInstance().recalcualteTotal();
        GlobalDataModel.PLACEORDER.foundInvalidPromotion = true;
        view.onInvalidConditionHandled();
    }

    @Override
    public void removeInvalidVoucher(boolean canChange) {
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().recalcualteTotal();
        GlobalDataModel.PLACEORDER.foundInvalidVoucher = true;
        view.onInvalidConditionHandled();
    }

    @Override
    public void onDestroy() {
        // The parent is torn down first. The view is then nulled so late answers return early, and
        // the interactor cancels its tagged requests.
        super.onDestroy();
        view = null;
        if (checkoutDotComInteractor != null) {
            checkoutDotComInteractor.unregister();
        }
        checkoutDotComInteractor = null;
    }
}
