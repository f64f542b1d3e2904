package JsonModels.Response.VisaCheckoutResponse;

// The card the wallet paid with: its art and last four digits.
public class DecryptionResponse {
    public String baseImageFileName;
    public String lastFourDigits;
}
