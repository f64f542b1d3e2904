package JsonModels.Response.VisaCheckoutResponse;

// A wallet payment: the bank's page where it is confirmed.
public class PurchaseResponse {
    public String redirectUrl;
}
