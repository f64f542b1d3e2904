/*
 * Shows the reviews of the restaurant in GlobalDataModel.SELECTED inside a
 * RestaurantReviewFragment, titled with the restaurant's name.
 */
package com.welnobex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;

// The selected restaurant's reviews (RestaurantReviewFragment).
public class RestaurantReviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restaurant_review_activity);
        setTitle(GlobalDataModel.SELECTED.restaurant.name);
        // On re-creation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.review_fragment_container, new RestaurantReviewFragment())
                    .commit();
        }
    }
}
