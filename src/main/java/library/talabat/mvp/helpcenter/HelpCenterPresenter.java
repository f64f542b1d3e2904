/*
 * Runs the help centre through HelpCenterInteractor and owns the list of recent orders. A load
 * replaces that list, a status refresh copies new fields onto the same objects, matched by
 * encrypted id, and every change is also published to GlobalDataModel.HELP_CENTER_ORDER_DATA. The
 * country always comes from GlobalDataModel.SelectedCountryId. Every interactor answer returns
 * early once onDestroy has nulled the view.
 */
package library.talabat.mvp.helpcenter;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import JsonModels.Response.helpcenter.HelpCenterFaqRM;
import buisnessmodels.Customer;
import datamodels.CustomerInfo;
import datamodels.MostRecentOrderList;
import datamodels.OrderDetails;

/**
 * The help centre: its topics for everyone; for a signed-in customer the recent orders with their
 * live status, each order's receipt, and the way to restaurants when there is no order yet.
 */
public class HelpCenterPresenter implements IHelpCenterPresenter, HelpCenterListener {
    // why the customer is sent to the home screen: no area is chosen to list restaurants for
    public static final int AREA_NOT_SELECTED = 1;

    private HelpCenterView view;
    private IHelpCenterInteractor interactor;
    /**
     * The list starts empty, so a status answer that comes before any load matches nothing.
     */
    private ArrayList<MostRecentOrderList> orders = new ArrayList<>();

    public HelpCenterPresenter(HelpCenterView view) {
        this.view = view;
        interactor = new HelpCenterInteractor(this);
    }

    // A refresh reloads the orders only; the topics stay as loaded.
    @Override
    public void setUpView(boolean isRefresh) {
        Customer customer = Customer.getInstance();
        CustomerInfo info = customer.getCustomerInfo();
        boolean loggedIn = customer.isLoggedIn();
        // A guest, or a customer without info or a first name, gets an empty string rather than
        // null.
        view.setUserNameAvail(loggedIn && info != null && info.firstName != null ? info.firstName : "");
        if (!isRefresh) {
            interactor.getFaq(GlobalDataModel.SelectedCountryId);
        }
        if (loggedIn) {
            view.showloadingView();
            interactor.getRecentOrders(GlobalDataModel.SelectedCountryId);
        } else {
            view.showGuestUserSession();
        }
    }

    @Override
    public void refreshOrderStatus(ArrayList<MostRecentOrderList> orders) {
        // The caller's list becomes the presenter's own, so status updates later land on the
        // caller's objects. Ids are sent in list order, and an order whose id is null adds null to
        // the request.
        this.orders = orders;
        List<String> ids = new ArrayList<>();
        for (MostRecentOrderList order : orders) {
            ids.add(order.encryptedOrderId);
        }
        interactor.getOrderStatus(ids);
    }

    @Override
    public void showOrderDetails(String encryptedOrderId) {
        interactor.getOrderDetails(encryptedOrderId);
    }

    @Override
    public void redirectToRestaurantScreen() {
        // Any positive area id counts as chosen; 0 or below sends the customer home with
        // AREA_NOT_SELECTED.
        if (GlobalDataModel.SelectedAreaId > 0) {
            view.onRestaurantListLoaded(false);
        } else {
            view.onRedirectToHomeScreen(AREA_NOT_SELECTED);
        }
    }

    @Override
    public void onFaqLoaded(HelpCenterFaqRM.Result result) {
        if (view == null) {
            return;
        }
        GlobalDataModel.USERINFO.faqlink = result.faqLink;
        view.callCenterNumber(result.callCenterNumber);
        // A null faqSections array shows an empty topic list instead of failing.
        view.loadQuickHelpSection(result.faqSections != null
                ? new ArrayList<>(Arrays.asList(result.faqSections)) : new ArrayList<>());
    }

    @Override
    public void onRecentOrdersLoaded(MostRecentOrderList[] recentOrders, String serverTime) {
        if (view == null) {
            return;
        }
        GlobalDataModel.DASHBOARDDATA.serverTime = serverTime;
        // A null array becomes an empty list, which shows the no-orders view. Otherwise the first
        // order is also passed on by itself, and the global holds this same list.
        orders = recentOrders != null ? new ArrayList<>(Arrays.asList(recentOrders)) : new ArrayList<>();
        GlobalDataModel.HELP_CENTER_ORDER_DATA.mostRecentOrderLists = orders;
        if (orders.isEmpty()) {
            view.noOrderRecived();
        } else {
            view.showRecentOrderStatusList(orders, orders.get(0));
        }
    }

    // The shown orders take the status the service reports for them.
    @Override
    public void onOrderStatusLoaded(MostRecentOrderList[] statuses) {
        // Each held order is compared with every reported status: 3 orders and 3 statuses make 9
        // comparisons. An order with a null id never matches, and when two statuses share an id,
        // the later one wins.
        if (view == null || statuses == null) {
            return;
        }
        for (MostRecentOrderList order : orders) {
            for (MostRecentOrderList status : statuses) {
                if (order.encryptedOrderId != null && order.encryptedOrderId.equals(status.encryptedOrderId)) {
                    // Only these five fields change; every other field keeps its loaded value.
                    order.newOrderStatus = status.newOrderStatus;
                    order.orderStatus = status.orderStatus;
                    order.isTracking = status.isTracking;
                    order.estimatedDeliveryTime = status.estimatedDeliveryTime;
                    order.estimatedDeliveryExTime = status.estimatedDeliveryExTime;
                }
            }
        }
        // The global is set to the same list again, since the updates were made in place.
        GlobalDataModel.HELP_CENTER_ORDER_DATA.mostRecentOrderLists = orders;
        view.onRefreshStatusLoaded(orders);
    }

    @Override
    public void onOrderDetailsLoaded(OrderDetails orderDetails) {
        if (view != null) {
            view.orderDetailsReceived(orderDetails);
        }
    }

    @Override
    public void onServerError(VolleyError error) {
        if (view != null) {
            view.onServerError(error);
        }
    }

    @Override
    public void onNetworkError() {
        if (view != null) {
            view.onNetworkError();
        }
    }

    @Override
    public void onAuthFailure() {
        if (view != null) {
            view.onAuthError();
        }
    }

    @Override
    public void onDataError() {
        if (view != null) {
            view.onDataError();
        }
    }

    @Override
    public void onDestroy() {
        // The interactor forgets its listener before the view is dropped; requests already queued
        // still finish but reach no one.
        interactor.unregister();
        view = null;
    }
}
