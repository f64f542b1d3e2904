package com.welnobex.darkstores.helper

import android.app.Activity
import android.content.Intent
import com.welnobex.darkstores.feature.home.DarkstoresHomeActivity
import com.welnobex.darkstores.model.Vendor
import com.welnobex.helpers.GlobalDataModel
import datamodels.Restaurant

/**
 * The way from the app's lists into a dark store, which becomes the selected restaurant (its cart's).
 */
class DarkstoresDelegate {
    companion object {
        fun onDarkstoresClicked(activity: Activity, restaurant: Restaurant) {
            GlobalDataModel.SELECTED.restaurant = restaurant
            val intent = Intent(activity, DarkstoresHomeActivity::class.java)
            intent.putExtra(
                DarkstoresHomeActivity.EXTRA_VENDOR,
                Vendor(restaurant.minimumAmount, restaurant.deliveryCharges, restaurant.branchId)
            )
            activity.startActivity(intent)
        }
    }
}
