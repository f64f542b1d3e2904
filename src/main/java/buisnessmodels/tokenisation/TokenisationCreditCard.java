package buisnessmodels.tokenisation;

// A card the customer saved for later payments.
public class TokenisationCreditCard {
}
