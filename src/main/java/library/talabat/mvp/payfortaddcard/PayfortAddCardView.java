package library.talabat.mvp.payfortaddcard;

import com.welnobex.helpers.Welnobex;

/**
 * The add-card form: what the customer entered, and which field is wrong (0: it is empty, 1: it is not valid).
 */
public interface PayfortAddCardView extends Welnobex {
    String getCardNumber();

    String getCardExpMonth();

    String getCardExpYear();

    String getCardCvv();

    String getCardHolderName();

    void inValidCardNumberError(int msgIndex);

    void invalidExpMonthError(int msgIndex);

    void invalidExpYearError(int msgIndex);

    void invalidCvvError(int msgIndex);

    void invalidcardHolderName(int msgIndex);

    void creditCardSaved();
}
