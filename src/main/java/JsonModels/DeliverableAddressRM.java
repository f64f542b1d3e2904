package JsonModels;

import datamodels.Address;

// The customer's saved addresses that a restaurant delivers to.
public class DeliverableAddressRM {
    public Result result;

    public static class Result {
        public Address[] addresses;
    }
}
