package JsonModels;

import datamodels.InvalidItem;

/**
 * The answer to placing an order: its ids when it was taken, or why it was not (errorCode, errorMessage
 * and what the error carries).
 */
public class PlaceOrderResponse {
    // the order's encrypted id and its reference (order number)
    public String transactionId;
    public String refId;
    public boolean isOrderSuccess;
    // the page where the order is paid online (debit cards), and what is left to pay after credit
    public String paymentUrl;
    public float remainingAmount;

    public int errorCode;
    public String errorMessage;
    // whether the customer may change the order (time, items) instead of removing what is invalid
    public boolean canChange;
    public InvalidItem[] invalidItems;
    public boolean isTgo;
    // a duplicate order: the earlier order of the same restaurant
    public String duplicateOrderId;
    public String duplicateOrderTime;
    public int preorderCount;
    // the mobile number to verify, with the code sent to it
    public String mobileNumber;
    public String countryCode;
    public String smsToken;
    public String encryptedMobileNumber;
}
