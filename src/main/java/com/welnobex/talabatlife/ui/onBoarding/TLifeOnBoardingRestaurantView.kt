/*
 * Builds one restaurant row for the on-boarding screen. Every constructor inflates the same item
 * layout into this FrameLayout, and populate then copies a vendor model's name, cuisines and image
 * URL into the title, cuisines and image views.
 */
package com.welnobex.talabatlife.ui.onBoarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.welnobex.talabatcommon.views.WelnobexImageView
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.ui.vendorList.model.VendorDisplayModel

class TLifeOnBoardingRestaurantView : FrameLayout {

  constructor(context: Context) : super(context) {
    // Passing true attaches the inflated views as children of this view, which is what lets
    // populate find them by id.
    LayoutInflater.from(context).inflate(R.layout.view_on_boarding_restaurant_item, this, true)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.view_on_boarding_restaurant_item, this, true)
  }

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.view_on_boarding_restaurant_item, this, true)
  }

  /**
   * The views are looked up on each call, so calling it again rebinds the same row to another
   * vendor.
   */
  fun populate(model: VendorDisplayModel) {
    val titleTextView = findViewById<TextView>(R.id.onBoardingTitleTextView)
    titleTextView.text = model.name
    val cuisinesTextView = findViewById<TextView>(R.id.onBoardingCuisinesTextView)
    cuisinesTextView.text = model.cuisines
    val imageView = findViewById<WelnobexImageView>(R.id.onBoardingImageView)
    imageView.setImageUrl(model.imageUrl)
  }
}
