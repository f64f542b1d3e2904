/*
 * Shows the saved addresses as tappable rows, headed by the restaurant name when opened for a
 * reorder. A tap copies the address's area, its city and its coordinates into GlobalDataModel,
 * selects the address on Customer and returns the incoming "re_order_id".
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import buisnessmodels.Customer;
import datamodels.Address;
import datamodels.Area;

/**
 * Picks one of the customer's saved addresses as the delivery location. Its area becomes the selected
 * area; the caller gets RESULT_OK (with "re_order_id" when it picks the address of a reorder).
 */
public class ChooseSavedAddressScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.side_menu_addresses);
        if (getIntent().getBooleanExtra("is_from_re_order", false)) {
            PlainRows.addHeader(rows, getIntent().getStringExtra("re_order_res_name"));
        }
        if (Customer.getInstance().hasAddresses()) {
            for (Address address : Customer.getInstance().getCustomerAddresses()) {
                PlainRows.add(rows, address.profileName + " (" + address.areaName + ")", v -> select(address));
            }
        }
    }

    private void select(Address address) {
        GlobalDataModel.SelectedAreaId = address.areaId;
        GlobalDataModel.SelectedAreaName = address.areaName;
        // The city only changes when the address's area is in the loaded list; otherwise the city
        // selected before stays.
        if (GlobalDataModel.areas != null) {
            for (Area area : GlobalDataModel.areas) {
                if (area.id == address.areaId) {
                    GlobalDataModel.SelectedCityId = area.cityId;
                    GlobalDataModel.SelectedCityName = WelnobexUtils.getCityName(area.cityId);
                }
            }
        }
        // Coordinates are kept as text via String.valueOf, taken from the address's lattitude and
        // longitude fields.
        GlobalDataModel.LATLONGFORAPI.latitude = String.valueOf(address.lattitude);
        GlobalDataModel.LATLONGFORAPI.longitude = String.valueOf(address.longitude);
        Customer.getInstance().setSelectedCustomerAddress(this, address.id, address.areaId);
        Intent result = new Intent();
        // The reorder id goes back exactly as received; when the screen was not opened for a
        // reorder the extra is null.
        result.putExtra("re_order_id", getIntent().getStringExtra("re_order_id"));
        setResult(RESULT_OK, result);
        finish();
    }
}
