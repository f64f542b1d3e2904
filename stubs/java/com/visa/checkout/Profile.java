/* Stand-in for the Visa Checkout SDK's merchant profile (see VisaCheckoutSdk). */
package com.visa.checkout;

public class Profile {
    public final String apiKey;
    public final String environment;

    private Profile(String apiKey, String environment) {
        this.apiKey = apiKey;
        this.environment = environment;
    }

    public static class ProfileBuilder {
        private final String apiKey;
        private final String environment;

        public ProfileBuilder(String apiKey, String environment) {
            this.apiKey = apiKey;
            this.environment = environment;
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
            return new Profile(apiKey, environment);
        }
    }
}
