package buisnessmodels.tokenisation;

// A card the customer saved for later payments.
public class TokenisationCreditCard {
    // the card's token at the payment gateway, and what the customer sees of it
    public String token;
    public String cardnumber;
    public String cardtype;
    public int expiremonth;
    public int expireyear;
    public String binNumber;
    // a card that has not expired
    public boolean isValidCard;
    // whether the card's BIN earns a discount at this restaurant, and the offer's text
    public boolean isBinDiscountValid;
    public String message;
}
