/*
 * Presenter contract for the add-card form: handles the save button tap.
 */
package library.talabat.mvp.payfortaddcard;

import library.talabat.mvp.IGlobalPresenter;

public interface IPayfortAddCardPresenter extends IGlobalPresenter {
    void saveCreditCardButtonClick();
}
