/* Stand-in for the Visa Checkout SDK's purchase (see VisaCheckoutSdk): the amount and currency asked for. */
package com.visa.checkout;

import java.math.BigDecimal;

public class PurchaseInfo {
    public final BigDecimal total;
    public final String currency;

    private PurchaseInfo(BigDecimal total, String currency) {
        this.total = total;
        this.currency = currency;
    }

    public static class PurchaseInfoBuilder {
        private final BigDecimal total;
        private final String currency;

        public PurchaseInfoBuilder(BigDecimal total, String currency) {
            this.total = total;
            this.currency = currency;
        }

        /**
         * Ignored in this stub, as are the setters below, since only total and currency are kept;
         * the Visa Checkout SDK's builder records them for the wallet.
         */
        public PurchaseInfoBuilder setUserReviewAction(String action) {
            return this;
        }

        public PurchaseInfoBuilder setShippingAddressRequired(boolean required) {
            return this;
        }

        public PurchaseInfoBuilder setSubTotal(BigDecimal subTotal) {
            return this;
        }

        public PurchaseInfoBuilder setReviewMessage(String message) {
            return this;
        }

        public PurchaseInfo build() {
            return new PurchaseInfo(total, currency);
        }
    }
}
