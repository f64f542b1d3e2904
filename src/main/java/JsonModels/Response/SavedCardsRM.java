package JsonModels.Response;

import buisnessmodels.tokenisation.TokenisationCreditCard;

// The customer's saved cards.
public class SavedCardsRM {
    public TokenisationCreditCard[] result;
}
