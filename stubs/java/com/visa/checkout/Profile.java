/* Stand-in for the Visa Checkout SDK's merchant profile (see VisaCheckoutSdk); the wallet stand-in reads none of it. */
package com.visa.checkout;

public class Profile {
    private Profile() {
    }

    public static class ProfileBuilder {
        public ProfileBuilder(String apiKey, String environment) {
        }

        public ProfileBuilder setProfileName(String profileName) {
            return this;
        }

        public ProfileBuilder setDisplayName(String displayName) {
            return this;
        }

        public ProfileBuilder setDataLevel(String dataLevel) {
            return this;
        }

        public ProfileBuilder setCardBrands(String[] cardBrands) {
            return this;
        }

        public Profile build() {
            return new Profile();
        }
    }
}
