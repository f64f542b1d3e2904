/*
 * Declares what a help-centre presenter can tell its screen: a loading state, a guest or
 * named-user state, the call-centre number, FAQ sections, recent orders with their refreshed
 * statuses or the lack of any, one order's details, and moves to the home, saved-address or
 * home-map screens.
 */
package library.talabat.mvp.helpcenter;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

import java.util.ArrayList;

import datamodels.Address;
import datamodels.FaqSectionList;
import datamodels.MostRecentOrderList;
import datamodels.OrderDetails;

// The help centre screen as its presenter sees it.
public interface HelpCenterView extends Welnobex {
    Context getContext();

    void showloadingView();

    void showGuestUserSession();

    void setUserNameAvail(String userName);

    void callCenterNumber(String contactNo);

    void loadQuickHelpSection(ArrayList<FaqSectionList> faqList);

    void showRecentOrderStatusList(ArrayList<MostRecentOrderList> orders, MostRecentOrderList mostRecentOrder);

    void noOrderRecived();

    void onRefreshStatusLoaded(ArrayList<MostRecentOrderList> orders);

    void orderDetailsReceived(OrderDetails result);

    void onRestaurantListLoaded(boolean isAreaSplitted);

    void onRedirectToHomeScreen(int reason);

    void redirectHomeScreen();

    void redirectoChooseSavedAddressScreen(Address selectedCustomerAddress);

    void redirectoHomeMapScreen(boolean isIgnoreLocation, String userSelectedAddress);
}
