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

    public static QuickOrderUserInfo getSavedQuickOrderUserDataCountry(Context context) {
        String json = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE)
                .getString("quick_order_user_" + GlobalDataModel.SelectedCountryId, null);
        return json == null ? null : new Gson().fromJson(json, QuickOrderUserInfo.class);
    }
}
