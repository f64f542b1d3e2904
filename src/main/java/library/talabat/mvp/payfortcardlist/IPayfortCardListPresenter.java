/*
 * Presenter contract for the saved-card list: starts loading the cards.
 */
package library.talabat.mvp.payfortcardlist;

import library.talabat.mvp.IGlobalPresenter;

public interface IPayfortCardListPresenter extends IGlobalPresenter {
    void setUpViews();
}
