package com.welnobex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;

import JsonModels.MenuItemsResponseModel;
import datamodels.MenuItem;
import datamodels.MenuSection;

// A grocery's menu, as the list loaded it (GlobalDataModel.JSON.menuItemsResponseModel): its sections and their items.
public class GroceryMenuScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_menu);
        MenuItemsResponseModel model = GlobalDataModel.JSON.menuItemsResponseModel;
        ((TextView) findViewById(R.id.grocery_menu_title)).setText(model.restaurant.name);
        LinearLayout sections = findViewById(R.id.grocery_menu_sections);
        for (MenuSection section : model.menu.menuSection) {
            TextView sectionName = new TextView(this);
            sectionName.setText(section.name);
            sectionName.setTypeface(Typeface.DEFAULT_BOLD);
            sections.addView(sectionName);
            for (MenuItem item : section.items) {
                TextView itemName = new TextView(this);
                itemName.setText(item.name);
                sections.addView(itemName);
            }
        }
    }
}
