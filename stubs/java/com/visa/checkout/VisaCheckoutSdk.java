/*
 * Stand-in for the Visa Checkout SDK (a card wallet; not served here). No wallet is signed in on this
 * device, so a launched checkout ends as cancelled (see CheckoutButton).
 */
package com.visa.checkout;

public class VisaCheckoutSdk {
    public interface VisaCheckoutResultListener {
        void onButtonClick(LaunchReadyHandler readyToLaunchHandler);

        void onResult(VisaPaymentSummary visaPaymentSummary);

        interface LaunchReadyHandler {
            void launch();
        }
    }
}
