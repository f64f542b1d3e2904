/*
 * Reads the address from the intent extras into a form of four text fields. On save, it writes the
 * trimmed field values back into that same Address and merges it into a fresh copy of the
 * customer's address list. It then hands both the list and the selection to Customer before
 * closing.
 */
package com.welnobex;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import buisnessmodels.Customer;
import datamodels.Address;

/**
 * A delivery address to add or change ("address" or "value": the address as JSON, "" for a new one). Saving
 * keeps it with the customer's addresses and makes it the one orders go to; the caller gets RESULT_OK.
 */
public class AddAddressScreen2 extends AppCompatActivity {
    /**
     * The form's values are written into this object on save, so fields the form does not show
     * (id, area, location) keep what the JSON gave them.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_screen);
        String json = getIntent().getStringExtra("address");
        // The "address" extra wins; "value" is only read when "address" is missing or empty.
        if (json == null || json.isEmpty()) {
            json = getIntent().getStringExtra("value");
        }
        // Without JSON a blank Address is edited; with JSON the edit starts from the stored one.
        address = json == null || json.isEmpty() ? new Address() : new Gson().fromJson(json, Address.class);
        field(R.id.address_block).setText(address.block);
        field(R.id.address_street).setText(address.street);
        field(R.id.address_building).setText(address.buildingNo);
        field(R.id.address_mobile).setText(address.mobileNumber);
        findViewById(R.id.address_save).setOnClickListener(v -> save());
    }

    private EditText field(int id) {
        return findViewById(id);
    }

    private void save() {
        address.block = field(R.id.address_block).getText().toString().trim();
        address.street = field(R.id.address_street).getText().toString().trim();
        address.buildingNo = field(R.id.address_building).getText().toString().trim();
        address.mobileNumber = field(R.id.address_mobile).getText().toString().trim();
        // The list is built anew, not edited in place. It keeps every saved address except one
        // with this address's id, so an edit replaces its old entry and moves it to the end; saved
        // addresses with a null id are always kept.
        ArrayList<Address> addresses = new ArrayList<>();
        if (Customer.getInstance().getCustomerAddresses() != null) {
            for (Address saved : Customer.getInstance().getCustomerAddresses()) {
                if (saved.id == null || !saved.id.equals(address.id)) {
                    addresses.add(saved);
                }
            }
        }
        // A new address gets a local id from the list size, e.g. three other saved addresses give
        // "new-4"; the selection below refers to this id.
        if (address.id == null) {
            address.id = "new-" + (addresses.size() + 1);
        }
        addresses.add(address);
        // The list is stored first, then this address, with its area, becomes the selected one.
        Customer.getInstance().setCustomerAddress(this, addresses);
        Customer.getInstance().setSelectedCustomerAddress(this, address.id, address.areaId);
        setResult(RESULT_OK);
        finish();
    }
}
