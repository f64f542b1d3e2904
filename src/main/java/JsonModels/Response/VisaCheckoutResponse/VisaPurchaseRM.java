/*
 * Wraps a wallet payment's answer, the bank's confirmation page, in its result field.
 */
package JsonModels.Response.VisaCheckoutResponse;

public class VisaPurchaseRM {
    public PurchaseResponse result;
}
