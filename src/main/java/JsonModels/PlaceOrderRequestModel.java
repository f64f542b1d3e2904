package JsonModels;

import datamodels.Address;

// What an order is placed with: where it goes, its cart, how and when it is paid and delivered.
public class PlaceOrderRequestModel {
    public Address address;
    public TransactionCart cart;
    // 0 cash, 1 debit card, 2 credit card, 3 wallet credit
    public int paymentMethod;
    public boolean isPostDated;
    public String deliveryTime;
    public String generalRequest;
    public String firstName;
    public String lastName;
    public int areaId;
    public int countryId;
    // a saved card's token and the CVV asked for it
    public String cardToken;
    public String cvv;
    // a debit card's PIN where the country's debit network asks for one (SADAD)
    public String sadadPin;
    // no printed receipt and cutlery; credit paid earns the cashback shown
    public boolean goGreen;
    public boolean withCashback;
    public boolean allowDuplicateOrder;
    public boolean isDarkStore;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCart(TransactionCart cart) {
        this.cart = cart;
    }

    public void setAllowDuplicateOrder(boolean allowDuplicateOrder) {
        this.allowDuplicateOrder = allowDuplicateOrder;
    }

    public void setDarkStore(boolean darkStore) {
        isDarkStore = darkStore;
    }
}
