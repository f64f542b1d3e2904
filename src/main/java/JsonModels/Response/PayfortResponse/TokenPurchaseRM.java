/*
 * A wrapper whose result holds the TokenPurchaseResponse outcome.
 */
package JsonModels.Response.PayfortResponse;

public class TokenPurchaseRM {
    public TokenPurchaseResponse result;
}
