/*
 * Stand-in for the Visa Checkout SDK's result (see VisaCheckoutSdk): how the checkout ended and, when it was paid, the
 * call, the card's last four digits and the card's data with its key. A cancelled checkout has none of them.
 */
package com.visa.checkout;

public class VisaPaymentSummary {
    private final String statusName;
    private final String callId;
    private final String lastFourDigits;
    private final String encKey;
    private final String encPaymentData;

    VisaPaymentSummary(String statusName, String callId, String lastFourDigits, String encKey, String encPaymentData) {
        this.statusName = statusName;
        this.callId = callId;
        this.lastFourDigits = lastFourDigits;
        this.encKey = encKey;
        this.encPaymentData = encPaymentData;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCallId() {
        return callId;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getEncPaymentData() {
        return encPaymentData;
    }
}
