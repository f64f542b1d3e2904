package JsonModels.Request.CheckoutDotComRequest;

// Pays an order with a card token: whether to keep the card, its BIN and the bank the key is routed to (-1: none).
public class PurchaseRequest {
    public String transactionId;
    public String token;
    public String language;
    public boolean saveCard;
    public String binNumber;
    public int bankId;
}
