/*
 * A wrapper that uses this package's PurchaseResponse, not the VisaCheckoutResponse class of the
 * same name.
 */
package JsonModels.Response.CheckoutDotComResponse;

public class PurchaseRM {
    public PurchaseResponse result;
}
