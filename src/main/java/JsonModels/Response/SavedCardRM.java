package JsonModels.Response;

import buisnessmodels.tokenisation.TokenisationCreditCard;

// A card the gateway saved for the customer.
public class SavedCardRM {
    public TokenisationCreditCard result;
}
