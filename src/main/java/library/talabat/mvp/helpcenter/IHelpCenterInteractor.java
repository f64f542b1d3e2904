/*
 * Declares the help-centre requests: FAQs and recent orders by country id, statuses for several
 * encrypted order ids, and one order's details.
 */
package library.talabat.mvp.helpcenter;

import java.util.List;

import library.talabat.mvp.IGlobalInteractor;

public interface IHelpCenterInteractor extends IGlobalInteractor {
    void getFaq(int countryId);

    void getRecentOrders(int countryId);

    void getOrderStatus(List<String> encryptedOrderIds);

    void getOrderDetails(String encryptedOrderId);
}
