/*
 * Extends Welnobex with the credit screen's hooks: loading states for the balance and the expiry
 * statement, the total balance as a nullable Float, the list of expiring credit or an empty
 * statement, a terms popup opened from a URL, and a redirect to sign-in.
 */
package library.welnobex.mvp.talabatcreditselectionrefactor;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

import java.util.ArrayList;

import datamodels.TalabatCreditExpListBal;

/**
 * The credit screen: the balance, the credit that expires, the terms and the sign-in prompt.
 */
public interface WelnobexCreditSelectionViewR extends Welnobex {
    Context getContext();

    void initialBalAmount();

    void showAvailBalLoading();

    void showExpStatmentLoading();

    void purchaseContainerViews(boolean isBtnContainerVisible);

    void redirectTologinScreen();

    void showCreditBalance(Float totBalance);

    void loadExpCreditExptList(ArrayList<TalabatCreditExpListBal> lstBalance);

    void noExpCreditStatmentAvail();

    void refreshSidemenu();

    void loadTermsAndConditionPopup(String url);

    void initTermsView(boolean termsAvail);
}
