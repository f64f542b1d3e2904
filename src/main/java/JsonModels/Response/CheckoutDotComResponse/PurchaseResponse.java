package JsonModels.Response.CheckoutDotComResponse;

// A card payment's outcome: paid, or the bank's 3-D Secure page to go to (redirectUrl), or declined (errorMessage).
public class PurchaseResponse {
    public String redirectUrl;
    public boolean isPaid;
    public String errorMessage;
}
