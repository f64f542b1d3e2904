/*
 * Lists each saved address as its profile name with its area in brackets. The rows have no click
 * action (null listener), and with no addresses no rows are added.
 */
package com.welnobex;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import buisnessmodels.Customer;
import datamodels.Address;

// The customer's saved addresses.
public class AddressList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.side_menu_addresses);
        if (Customer.getInstance().hasAddresses()) {
            for (Address address : Customer.getInstance().getCustomerAddresses()) {
                PlainRows.add(rows, address.profileName + " (" + address.areaName + ")", null);
            }
        }
    }
}
