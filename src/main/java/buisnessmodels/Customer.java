package buisnessmodels;

import android.content.Context;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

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

    // the customer's saved addresses and cards, from the app info
    private ArrayList<Address> customerAddresses = new ArrayList<>();

    public void setCustomerAddress(ArrayList<Address> addresses) {
        customerAddresses = addresses;
    }

    // Keeps the addresses, and remembers them for the next start.
    public void setCustomerAddress(Context context, ArrayList<Address> addresses) {
        customerAddresses = addresses;
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("customerAddresses", new Gson().toJson(addresses)).apply();
    }

    public ArrayList<Address> getCustomerAddresses() {
        return customerAddresses;
    }

    public boolean hasAddresses() {
        return customerAddresses != null && !customerAddresses.isEmpty();
    }

    // Selects the saved address (by its id) that was picked for the area; it is remembered for the next start.
    public void setSelectedCustomerAddress(Context context, String profileId, int areaId) {
        selectedCustomerAddress = null;
        if (customerAddresses != null) {
            for (Address address : customerAddresses) {
                if (address.id != null && address.id.equals(profileId) && address.areaId == areaId) {
                    selectedCustomerAddress = address;
                }
            }
        }
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("profileId", selectedCustomerAddress != null ? profileId : "").apply();
    }

    // the saved addresses the restaurant being ordered from delivers to
    private Address[] deliverableAddresses;

    public void setCustomerDeliverableAddressBasedRes(Address[] addresses) {
        deliverableAddresses = addresses;
    }

    public void deselectCustomerAddress() {
        selectedCustomerAddress = null;
    }

    public static void setSavedLanguage(Context context, String language) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("LOCALE", language).apply();
    }
}
