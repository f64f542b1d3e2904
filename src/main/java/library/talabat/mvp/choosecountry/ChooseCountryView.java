/*
 * The country screen as its presenter sees it, including the Context used to reach saved
 * preferences.
 */
package library.talabat.mvp.choosecountry;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

public interface ChooseCountryView extends Welnobex {
    void onCountySelectionCompleted();

    void onCountryDataLoaded(int countryId);

    void setSelectedCountry(int countryCode);

    void initFWFSDK();

    Context getContext();
}
