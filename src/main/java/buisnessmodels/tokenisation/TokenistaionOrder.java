package buisnessmodels.tokenisation;

// An order as the card gateway is asked to charge it: the amount (in minor units: amount x multiplier), who pays and its reference.
public class TokenistaionOrder {
    public final float amount;
    public final String email;
    public final String customerName;
    public final String merchantReference;
    public final String sdkToken;
    public final int amountMultiplier;

    public TokenistaionOrder(float amount, String email, String customerName, String merchantReference, String sdkToken, int amountMultiplier) {
        this.amount = amount;
        this.email = email;
        this.customerName = customerName;
        this.merchantReference = merchantReference;
        this.sdkToken = sdkToken;
        this.amountMultiplier = amountMultiplier;
    }
}
