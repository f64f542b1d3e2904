package datamodels;

import android.content.Context;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

// A guest's contact details from the last quick (guest) order in the selected country.
public class QuickOrderUserInfo {
    public String firstName;
    public String lastName;
    public String mobileNumber;
    public String mobileNumberCountryCode;
    public String phoneNumber;

    public static QuickOrderUserInfo getSavedQuickOrderUserDataCountry(Context context) {
        String json = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
                .getString("quick_order_user_" + GlobalDataModel.SelectedCountryId, null);
        return json == null ? null : new Gson().fromJson(json, QuickOrderUserInfo.class);
    }

    // the guest's details from the last quick order in any country
    public static QuickOrderUserInfo getSavedQuickOrderUserData(Context context) {
        String json = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
                .getString("quick_order_user", null);
        return json == null ? null : new Gson().fromJson(json, QuickOrderUserInfo.class);
    }
}
