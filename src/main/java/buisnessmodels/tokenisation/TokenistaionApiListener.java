package buisnessmodels.tokenisation;

import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;

// What the card gateway's tokenisation reports back to checkout.
public interface TokenistaionApiListener {
    void onSdkInitailisationCompleted(String sdkToken);

    void onSdkInitialisationFailed();

    // the device id is to be read (again) before the gateway's token can be asked for
    void onCheckDeviceIdForInitialiseTokenRequest();

    void onPaymentInfoUpdationCompleted();

    void onPaymentInfoUpdationCompletedFail(String payfortErrorMessage, String errorStatus);

    void onPaymentInfoUpdationFailed();

    void onPaymentCompletedWithExistingToken(TokenPurchaseResponse tokenPurchaseResponse);

    void onRecurringTransactionFailed(TokenPurchaseResponse response);
}
