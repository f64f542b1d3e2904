/*
 * Callbacks from the country selection interactor: a picked country to save in memory and in
 * preferences, country data loaded, and three kinds of error.
 */
package library.welnobex.mvp.choosecountry;

import com.android.volley.VolleyError;

import datamodels.Country;

public interface ChooseCountryListener {
    void saveSelectedCountry(Country country, int countryId, String countryName);

    void onCountrySpecificDataLoaded();

    void saveCountryInPrefs(int countryId, String countryName);

    void onServerError(VolleyError error);

    void onNetworkError();

    void onDataError();
}
