package tracking;

import android.content.Context;

import com.appboy.AppboyUser;
import com.appboy.Appboy;

import datamodels.CustomerInfo;

public class WelnobexAppBoy {

    // A guest's quick-order contact details go on the current Braze profile.
    public static void saveQuickOrderData(Context context, String firstName, String lastName, String mobileNumber) {
        AppboyUser user = Appboy.getInstance(context).getCurrentUser();
        if (user != null) {
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setPhoneNumber(mobileNumber);
        }
    }

    // A subscribed customer's delivery subscription of the selected country goes on the Braze profile.
    public static void subscriptionDetails(Context context, CustomerInfo customer) {
        AppboyUser user = Appboy.getInstance(context).getCurrentUser();
        if (user != null && customer != null && customer.hasDeliverySubscription) {
            user.addToCustomAttributeArray("subscriptions", "free_delivery:" + WelnobexAdjust.getSelectedCountryIso());
        }
    }
}
