package buisnessmodels;

import datamodels.Address;

// What a screen needs to know of the customer: signed in or not, and the address chosen for delivery.
public interface ICustomer {
    boolean isLoggedIn();

    Address getSelectedCustomerAddress();
}
