package tracking;

import android.content.Context;

import com.appboy.AppboyUser;
import com.appboy.Appboy;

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
}
