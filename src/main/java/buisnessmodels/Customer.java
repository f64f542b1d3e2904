package buisnessmodels;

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

    public Address getSelectedCustomerAddress() {
        return selectedCustomerAddress;
    }

    public boolean isLoggedIn() {
        return GlobalDataModel.token != null && !GlobalDataModel.token.isEmpty();
    }
}
