/*
 * Loads the countries for a requested id, and a country's specific data in an app-init and a plain
 * variant.
 */
package library.welnobex.mvp.choosecountry;

import datamodels.Country;
import library.talabat.mvp.IGlobalInteractor;

public interface IChooseCountryInteractor extends IGlobalInteractor {
    void getCountries(int requestedCountryId);

    void loadAppinitCountrySpecficData(Country country);

    void loadCountrySpecificData(Country country);
}
