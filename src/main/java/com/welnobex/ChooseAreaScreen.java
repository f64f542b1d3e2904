/*
 * Fills one list of rows in one of two modes. On a tap, it writes the chosen area, its city and
 * the area's polygon flag into GlobalDataModel, and sets or clears the selected customer address
 * before closing. The row whose area id equals the "highlightAreaId" extra is bold; the default 0
 * highlights a row only if some area has id 0.
 */
package com.welnobex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import buisnessmodels.Customer;
import datamodels.Address;
import datamodels.Area;
import datamodels.City;
import datamodels.Country;
import datamodels.DeliveryArea;

/**
 * Picks the delivery area: the customer's saved addresses (showUserAreas) and the selected country's
 * areas by city, or only the areas a restaurant delivers to (deliveryAreas, the areas as JSON). The
 * pick becomes the selected area; the caller gets RESULT_OK.
 */
public class ChooseAreaScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.select_your_area);
        int highlightAreaId = getIntent().getIntExtra("highlightAreaId", 0);

        // Delivery-area mode lists only the areas from the JSON extra and returns, so neither
        // saved addresses nor the city sections appear.
        if (getIntent().getBooleanExtra("deliveryAreas", false)) {
            DeliveryArea[] areas = new Gson().fromJson(getIntent().getStringExtra("areas"), DeliveryArea[].class);
            for (DeliveryArea area : areas) {
                mark(PlainRows.add(rows, area.areaName, v -> select(area.id, area.areaName, area.cityId, null)), area.id == highlightAreaId);
            }
            return;
        }
        Customer customer = Customer.getInstance();
        // Saved addresses are only offered to a signed-in customer who has some; picking one also
        // makes that address the selected one.
        if (getIntent().getBooleanExtra("showUserAreas", false) && customer.isLoggedIn() && customer.hasAddresses()) {
            PlainRows.addHeader(rows, getString(R.string.side_menu_addresses));
            for (Address address : customer.getCustomerAddresses()) {
                PlainRows.add(rows, address.profileName + " (" + address.areaName + ")",
                        v -> select(address.areaId, address.areaName, cityOf(address.areaId), address));
            }
        }
        // Without a loaded area list no city sections are built, though the saved-address rows
        // above still show.
        if (GlobalDataModel.areas == null) {
            return;
        }
        Country country = WelnobexUtils.getSelectedCountry();
        // A missing country or a null city array gives no sections instead of a null dereference.
        City[] cities = country != null && country.cities != null ? country.cities : new City[0];
        for (City city : cities) {
            PlainRows.addHeader(rows, city.name);
            // Each city's section scans the whole area list for areas whose cityId matches, so
            // areas of cities the country does not list never show.
            for (Area area : GlobalDataModel.areas) {
                if (area.cityId == city.id) {
                    mark(PlainRows.add(rows, area.areaName, v -> select(area.id, area.areaName, area.cityId, null)), area.id == highlightAreaId);
                }
            }
        }
    }

    private static void mark(TextView row, boolean highlighted) {
        if (highlighted) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Looks up the area's city in the loaded areas. When the area is not found or the list is not
     * loaded, it falls back to the city already selected.
     */
    private static int cityOf(int areaId) {
        if (GlobalDataModel.areas != null) {
            for (Area area : GlobalDataModel.areas) {
                if (area.id == areaId) {
                    return area.cityId;
                }
            }
        }
        return GlobalDataModel.SelectedCityId;
    }

    private void select(int areaId, String areaName, int cityId, Address address) {
        GlobalDataModel.SelectedAreaId = areaId;
        GlobalDataModel.SelectedAreaName = areaName;
        GlobalDataModel.SelectedCityId = cityId;
        GlobalDataModel.SelectedCityName = WelnobexUtils.getCityName(cityId);
        // The polygon flag is reset first, so an area missing from the loaded list leaves it false
        // instead of the previous area's value.
        GlobalDataModel.shouldUsePlygonApi = false;
        if (GlobalDataModel.areas != null) {
            for (Area area : GlobalDataModel.areas) {
                if (area.id == areaId) {
                    GlobalDataModel.shouldUsePlygonApi = area.isPolygonServiseEnabled;
                }
            }
        }
        // A pick from the area lists clears any selected address, so the selection then holds only
        // an area.
        if (address != null) {
            Customer.getInstance().setSelectedCustomerAddress(this, address.id, areaId);
        } else {
            Customer.getInstance().deselectCustomerAddress();
        }
        setResult(RESULT_OK);
        finish();
    }
}
