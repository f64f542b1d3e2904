/*
 * The answers HelpCenterInteractor gives, one for each kind of request; its error reports use
 * methods inherited from IGlobalListener.
 */
package library.talabat.mvp.helpcenter;

import JsonModels.Response.helpcenter.HelpCenterFaqRM;
import datamodels.MostRecentOrderList;
import datamodels.OrderDetails;
import library.talabat.mvp.IGlobalListener;

// What the help centre's interactor answers.
public interface HelpCenterListener extends IGlobalListener {
    void onFaqLoaded(HelpCenterFaqRM.Result result);

    void onRecentOrdersLoaded(MostRecentOrderList[] orders, String serverTime);

    void onOrderStatusLoaded(MostRecentOrderList[] orders);

    void onOrderDetailsLoaded(OrderDetails orderDetails);
}
