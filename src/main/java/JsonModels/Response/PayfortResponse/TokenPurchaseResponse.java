package JsonModels.Response.PayfortResponse;

// A payment with a saved card's token: whether it went through, and the bank's message when it did not.
public class TokenPurchaseResponse {
    public boolean isValid;
    public String displayMessage;
}
