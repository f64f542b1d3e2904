/*
 * A wrapper whose nested Result carries addresses, customer and tokens with the same names and
 * types as AppInitResponse; each is null until set.
 */
package JsonModels.Response;

import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Address;
import datamodels.CustomerInfo;

// The signed-in customer's addresses, profile and saved cards.
public class CustomerAddressInfoJsonResult {
    public Result result;

    public static class Result {
        public Address[] addresses;
        public CustomerInfo customer;
        public TokenisationCreditCard[] tokens;
    }
}
