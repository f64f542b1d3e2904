/*
 * Wraps the card details of a wallet payment in its result field.
 */
package JsonModels.Response.VisaCheckoutResponse;

public class DecryptionRM {
    public DecryptionResponse result;
}
