/*
 * The country screen's single call: a country id was picked.
 */
package library.talabat.mvp.choosecountry;

import library.talabat.mvp.IGlobalPresenter;

public interface IChooseCountryPresenter extends IGlobalPresenter {
    void countrySelected(int countryId);
}
