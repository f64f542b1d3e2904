/*
 * Sits between the country list and ChooseCountryInteractor, which takes this presenter as its
 * listener; its answers arrive through the callbacks below. The choice is stored in the app's
 * private SharedPreferences under COUNTRY and COUNTRY_NAME, next to the GlobalDataModel statics.
 * Once onDestroy has nulled the view, every callback returns without acting.
 */
package library.talabat.mvp.choosecountry;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Country;
import library.welnobex.mvp.choosecountry.ChooseCountryInteractor;
import library.welnobex.mvp.choosecountry.ChooseCountryListener;
import library.welnobex.mvp.choosecountry.IChooseCountryInteractor;
import tracking.AppTracker;

/**
 * The country list: ticks the saved country; a picked country is looked up in the served countries, kept, and its app
 * info loaded before the screen goes on.
 */
public class ChooseCountryPresenter implements IChooseCountryPresenter, ChooseCountryListener {
    private ChooseCountryView view;
    private IChooseCountryInteractor interactor;

    public ChooseCountryPresenter(ChooseCountryView view) {
        this.view = view;
        interactor = new ChooseCountryInteractor(this, view.getContext());
    }

    public void setupViews() {
        // The screen ticks the country already held in GlobalDataModel before initFWFSDK runs.
        view.setSelectedCountry(GlobalDataModel.SelectedCountryId);
        view.initFWFSDK();
    }

    @Override
    public void countrySelected(int countryId) {
        view.onCountySelectionCompleted();
        // The picked id goes to the interactor only after the view has been told the selection is
        // done.
        interactor.getCountries(countryId);
    }

    // Keeps the picked country; another country than the saved one starts without a city or area.
    @Override
    public void saveSelectedCountry(Country country, int countryId, String countryName) {
        if (view == null) {
            return;
        }
        SharedPreferences prefs = view.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored COUNTRY is compared with a default of 0, so when nothing is stored yet, any
        // nonzero pick also clears the city and area. Example: stored 2, picked 4 resets the city,
        // area, areas, cuisines and filter engine; picked 2 rewrites only the country and its
        // name.
        if (prefs.getInt("COUNTRY", 0) != countryId) {
            GlobalDataModel.SelectedCityId = 0;
            GlobalDataModel.SelectedCityName = "";
            GlobalDataModel.SelectedAreaId = 0;
            GlobalDataModel.SelectedAreaName = "";
            GlobalDataModel.areas = null;
            GlobalDataModel.cuisines = null;
            GlobalDataModel.filterEngine = null;
            // The city and area keys are cleared in the same editor as the new country, so a
            // single apply writes them together.
            editor.putInt("CITY", 0).putString("CITY_NAME", "").putInt("AREA", 0).putString("AREA_NAME", "");
        }
        editor.putInt("COUNTRY", countryId).putString("COUNTRY_NAME", countryName).apply();
    }

    @Override
    public void onCountrySpecificDataLoaded() {
        if (view != null) {
            view.onCountryDataLoaded(GlobalDataModel.SelectedCountryId);
        }
    }

    @Override
    public void saveCountryInPrefs(int countryId, String countryName) {
        if (view == null) {
            return;
        }
        // Unlike saveSelectedCountry, this writes the country without clearing the city or area,
        // then reports the pick to AppTracker.
        view.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putInt("COUNTRY", countryId).putString("COUNTRY_NAME", countryName).apply();
        AppTracker.onCountrySelected(view.getContext());
    }

    @Override
    public void onServerError(VolleyError error) {
        if (view != null) {
            view.onServerError(error);
        }
    }

    @Override
    public void onNetworkError() {
        if (view != null) {
            view.onNetworkError();
        }
    }

    @Override
    public void onDataError() {
        if (view != null) {
            view.onDataError();
        }
    }

    @Override
    public void onDestroy() {
        // The view is nulled first so a callback still in flight returns early; the interactor is
        // then unregistered and released.
        view = null;
        if (interactor != null) {
            interactor.unregister();
        }
        interactor = null;
    }
}
