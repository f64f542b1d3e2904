package com.welnobex;

import android.os.Bundle;
import android.widget.EditText;

import com.welnobex.helpers.WelnobexUtils;

// The menu search the menu screen opens; extra "searchTerm" (a deep link) is searched at once.
public class MenuSearchActivity extends RestaurantMenuSearch {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String searchTerm = getIntent().getStringExtra("searchTerm");
        if (!WelnobexUtils.isNullOrEmpty(searchTerm)) {
            ((EditText) findViewById(R.id.search_edittext)).setText(searchTerm);
        }
    }
}
