/*
 * Lists the names of the banners held in GlobalDataModel.homePageBanners as untappable rows under
 * the offers title. With no banners loaded, only the title shows.
 */
package com.welnobex;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.Page;

// The country's offers: the home page banners, one row each.
public class OffersListScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.side_menu_offers);
        if (GlobalDataModel.homePageBanners != null) {
            for (Page page : GlobalDataModel.homePageBanners) {
                PlainRows.add(rows, page.bannerName, null);
            }
        }
    }
}
