package buisnessmodels;

import android.content.Context;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Address;
import datamodels.CustomerInfo;

// The signed-in (or guest) customer: profile and chosen delivery address.
public class Customer {
    private static Customer instance;

    private CustomerInfo customerInfo;
    private Address selectedCustomerAddress;

    public static Customer getInstance() {
        if (instance == null) {
            instance = new Customer();
        }
        return instance;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public Address getSelectedCustomerAddress() {
        return selectedCustomerAddress;
    }

    // the mobile number the live chat shows the agent
    public String getMobileForZopium() {
        return customerInfo != null && customerInfo.mobile != null ? customerInfo.mobile : "";
    }

    public boolean isLoggedIn() {
        return GlobalDataModel.token != null;
    }

    // Keeps the current token, as JSON, where setAppBrandPrefValues.setUserTokenIfLoggedIn reads it at start.
    public static void saveToken(Context context) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("token", new Gson().toJson(GlobalDataModel.token)).apply();
    }

    public static void clearToken(Context context) {
        GlobalDataModel.token = null;
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .remove("token").apply();
    }
}
