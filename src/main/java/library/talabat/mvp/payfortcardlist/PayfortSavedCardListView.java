/*
 * Callbacks for a saved-card list screen: loaded cards, refreshes, deletions and moves to the add
 * or edit card screens.
 */
package library.talabat.mvp.payfortcardlist;

import com.welnobex.helpers.Welnobex;

import java.util.ArrayList;

import buisnessmodels.tokenisation.TokenisationCreditCard;

// A screen listing the customer's saved cards.
public interface PayfortSavedCardListView extends Welnobex {
    /**
     * The presenter passes null here when loading fails for any reason other than auth.
     */
    void savedCreditCardListLoaded(ArrayList<TokenisationCreditCard> tokenisationCardList);

    void refreshSavedCardList(ArrayList<TokenisationCreditCard> tokenisationCreditCardArrayList, String message);

    void deleteAllSavedCardList();

    void deleteCardFail(String error);

    void redirectAddCreditCardScreen();

    void redirectEditCreditCardScreen();
}
