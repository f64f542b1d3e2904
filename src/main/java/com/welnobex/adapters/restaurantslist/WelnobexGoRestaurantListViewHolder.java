/*
 * Caches the logo, close overlay, status and sponsored texts and progress bar of a restaurant row
 * whose holder extends ParentTgoViewHolder. These lookups are added after the parent constructor
 * has run.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welnobex.R;
import com.welnobex.WelnobexTextView;

public class WelnobexGoRestaurantListViewHolder extends ParentTgoViewHolder {

    ImageView restaurantLogo,closeOverlay;
    WelnobexTextView statusText, sponsoredText;
     ProgressBar loadingProgressBar;

    /**
     * super(itemView) must come first, so the parent constructor finishes before these fields are
     * filled.
     */
    WelnobexGoRestaurantListViewHolder(View itemView) {
        super(itemView);
        restaurantLogo = (ImageView) itemView.findViewById(R.id.rest_logo);
        statusText = (WelnobexTextView) itemView.findViewById(R.id.status_text);
        sponsoredText = (WelnobexTextView) itemView.findViewById(R.id.restaurant_sponsered);
        // Only the progress bar id is read from otlob.UI.R; the other ids use com.welnobex.R,
        // imported here as R.
        loadingProgressBar = (ProgressBar) itemView.findViewById(otlob.UI.R.id.progressBar);
        closeOverlay = (ImageView) itemView.findViewById(R.id.bsy_close_overlay);
    }
}
