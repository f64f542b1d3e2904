/*
 * Declares the help-centre screen's actions: setting the view up, optionally as a refresh,
 * refreshing given orders' statuses, opening an order's details, and going to restaurants.
 */
package library.talabat.mvp.helpcenter;

import java.util.ArrayList;

import datamodels.MostRecentOrderList;
import library.talabat.mvp.IGlobalPresenter;

public interface IHelpCenterPresenter extends IGlobalPresenter {
    void setUpView(boolean isRefresh);

    void refreshOrderStatus(ArrayList<MostRecentOrderList> orders);

    void showOrderDetails(String encryptedOrderId);

    void redirectToRestaurantScreen();
}
