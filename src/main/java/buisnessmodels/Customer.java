package buisnessmodels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Address;
import datamodels.CustomerInfo;
import datamodels.LoginRM;
import datamodels.Token;

// The signed-in (or guest) customer: profile and chosen delivery address.
public class Customer implements ICustomer {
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

    // the customer's saved addresses and cards, from the app info
    private ArrayList<Address> customerAddresses = new ArrayList<>();
    private TokenisationCreditCard[] savedCreditCards;
    // the address a brand's own cart (McDonald's) delivers to
    private Address brandLocalAddress;

    public void setCustomerAddress(ArrayList<Address> addresses) {
        customerAddresses = addresses;
    }

    // Keeps the addresses, and remembers them for the next start.
    public void setCustomerAddress(Context context, ArrayList<Address> addresses) {
        customerAddresses = addresses;
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("customerAddresses", new Gson().toJson(addresses)).apply();
    }

    public void setSavedCreditCards(TokenisationCreditCard[] cards) {
        savedCreditCards = cards;
    }

    public void deselectCustomerAddress() {
        selectedCustomerAddress = null;
    }

    public void resetBrandLocalAddress() {
        brandLocalAddress = null;
    }

    // Restores the saved token (and the addresses kept with it); true when the customer is signed in.
    public static boolean retriveToken(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE);
        String json = prefs.getString("token", "");
        if (json == null || json.isEmpty()) {
            return false;
        }
        GlobalDataModel.token = new Gson().fromJson(json, Token.class);
        String addresses = prefs.getString("customerAddresses", "");
        if (addresses != null && !addresses.isEmpty()) {
            getInstance().customerAddresses = new Gson().fromJson(addresses, new TypeToken<ArrayList<Address>>() { }.getType());
        }
        return true;
    }

    // The device guid an older version of the app signed in with, as a password-grant request; null if none.
    public static LoginRM isMigratableGUIDPresent(Context context) {
        String guid = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getString("guid", "");
        if (guid == null || guid.isEmpty()) {
            return null;
        }
        LoginRM loginRM = new LoginRM();
        loginRM.GrantType = "password";
        loginRM.UserName = GlobalConstants.Version;
        loginRM.Password = guid;
        return loginRM;
    }

    // The guid has been swapped for the current token: keep the token, forget the guid.
    public static void saveTokenWithGuid(Context context, String guid) {
        saveToken(context);
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().remove("guid").apply();
    }

    // Same for the sister brand's guid.
    public static void OtlobSaveTokenWithGuid(Context context, String guid) {
        saveToken(context);
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().remove("otlob_guid").apply();
    }

    public static void setSavedLanguage(Context context, String language) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("LOCALE", language).apply();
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

    // the saved cards (a copy), none while they are not known
    public ArrayList<TokenisationCreditCard> getSavedCards() {
        return savedCreditCards == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(savedCreditCards));
    }

    public boolean hasSavedCards() {
        return savedCreditCards != null && savedCreditCards.length > 0;
    }

    // Keeps the customer's profile (its credit, ...) for the next start.
    public static void saveCustomerInfo(Context context) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("customerInfo", new Gson().toJson(getInstance().customerInfo)).apply();
    }

    // the saved card checkout pays with, and the card (BIN, last digits) the order is checked against
    private TokenisationCreditCard selectedCreditCard;

    public TokenisationCreditCard getSelectedCreditCard() {
        return selectedCreditCard;
    }

    public void setSelectedCreditCard(TokenisationCreditCard card) {
        selectedCreditCard = card;
    }

    public void clearSelectedCard() {
        selectedCreditCard = null;
    }

    // A card no longer picked is not checked against the order.
    public void clearSelectedCardValidate() {
        Cart.getInstance().setBinAndLatDigitForValidate(null, null);
    }

    // the saved addresses in an area
    public ArrayList<Address> getCustomerAddress(int areaId) {
        ArrayList<Address> inArea = new ArrayList<>();
        if (getCustomerAddresses() != null) {
            for (Address address : getCustomerAddresses()) {
                if (address.areaId == areaId) {
                    inArea.add(address);
                }
            }
        }
        return inArea;
    }
}
