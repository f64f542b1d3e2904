/*
 * Lists an all-cuisines row and one row per loaded cuisine; a tap returns that pick and closes the
 * screen.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.Cuisine;

// Picks a cuisine for the search (or all of them); the caller gets RESULT_OK with "id" and "slug_name".
public class HomeCuisineScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.home_cuisines);
        // The all row returns id 0 and an empty name, which stand for all cuisines.
        PlainRows.add(rows, getString(R.string.home_cuisines), v -> select(0, ""));
        // With no cuisines loaded, only the all row shows.
        if (GlobalDataModel.homeCuisines != null) {
            for (Cuisine cuisine : GlobalDataModel.homeCuisines) {
                PlainRows.add(rows, cuisine.name, v -> select(cuisine.id, cuisine.name));
            }
        }
    }

    private void select(int id, String name) {
        Intent result = new Intent();
        result.putExtra("id", id);
        // "slug_name" carries the cuisine's name as shown in the row.
        result.putExtra("slug_name", name);
        setResult(RESULT_OK, result);
        finish();
    }
}
