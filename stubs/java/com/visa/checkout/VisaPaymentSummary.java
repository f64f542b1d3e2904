/* Stand-in for the Visa Checkout SDK's result (see VisaCheckoutSdk): how the checkout ended. */
package com.visa.checkout;

public class VisaPaymentSummary {
    private final String statusName;

    public VisaPaymentSummary(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    // a cancelled checkout has no call, card or payment data
    public String getCallId() {
        return null;
    }

    public String getLastFourDigits() {
        return null;
    }

    public String getEncKey() {
        return null;
    }

    public String getEncPaymentData() {
        return null;
    }
}
