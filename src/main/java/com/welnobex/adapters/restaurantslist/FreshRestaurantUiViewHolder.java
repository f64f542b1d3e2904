/*
 * Caches the views of one restaurant card in a list so binding code can fill them without a tree
 * search on each bind. The constructor runs once per created holder and looks up each view by id
 * in the inflated row. Every field is public and non-final, so an adapter in any package reads and
 * sets them directly. A field stays null when the inflated layout lacks its id, so a layout
 * without one of these views needs a null check wherever that field is used.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.welnobex.helpers.BaseRatingBar;

import otlob.UI.R;

public class FreshRestaurantUiViewHolder extends RecyclerView.ViewHolder{
  public ProgressBar progressBar ;
  public ImageView restaurantLogoImageView ;
  public ImageView overlayImageView ;
  public TextView restaurantNameTextView ;
  public TextView cuisineTextView ;
  public ImageView newTagImageView ;
  public LinearLayout rateBarContainerLinearLayout ;
  /**
   * ratingBar and priceTagBar share the BaseRatingBar type, so a price level is drawn with the
   * same widget class as the star score.
   */
  public BaseRatingBar ratingBar ;
  public TextView ratingCountTextView ;
  public TextView averageDeliveryTimeTextView ;
  public TextView minimumCostTextView ;
  public TextView deliveryCostTextView ;
  public TextView discountTagTextView;
  public TextView discountTextView ;
  public TextView offersTextView ;
  /**
   * Typed as FlexboxLayout despite its name, so code that casts or sizes it must treat it as a
   * flexbox and not as a LinearLayout.
   */
  public FlexboxLayout tagsContainerLinearLayout ;
  public TextView priceTagTextView ;
  public BaseRatingBar priceTagBar;
  public ImageView extraImageView ;
  public ImageView tgoImageView ;
  public ImageView cocacolaImageView ;
  public ImageView cashOnlyImageView ;
  public FrameLayout statusContainerFrameLayout ;
  public ImageView statusIconImageView ;
  public TextView statusTextView ;
  public LinearLayout bottomContainerLinearLayout ;
  public ImageView offersImageView ;
  public ImageView discountImageView ;

  /**
   * view is the inflated row. super stores it as itemView, and RecyclerView recycles it together
   * with these cached references.
   */
  public FreshRestaurantUiViewHolder(View view) {
    super(view);

      // Only progressBar resolves through the imported otlob.UI.R. Every other id below is fully
      // qualified to com.welnobex.R, so keep that prefix when adding views.
      progressBar = view.findViewById(R.id.progressBar);

      // Each lookup is independent of the others and only needs its id to exist in the inflated
      // row, so their order does not matter.
      restaurantLogoImageView=view.findViewById(com.welnobex.R.id.imageView_restaurantLogo);
      overlayImageView=view.findViewById(com.welnobex.R.id.imageView_overlay);
      restaurantNameTextView=view.findViewById(com.welnobex.R.id.textView_restaurantName);
      cuisineTextView=view.findViewById(com.welnobex.R.id.textView_cuisines);
      newTagImageView=view.findViewById(com.welnobex.R.id.imageView_newTag);
      rateBarContainerLinearLayout=view.findViewById(com.welnobex.R.id.linearLayout_rateContainer);
      ratingBar=view.findViewById(com.welnobex.R.id.ratingBar);
      ratingCountTextView=view.findViewById(com.welnobex.R.id.textView_ratingCount);
      averageDeliveryTimeTextView = view.findViewById(com.welnobex.R.id.textView_averageDeliveryTime);
      minimumCostTextView = view.findViewById(com.welnobex.R.id.textView_minimumCost);
      deliveryCostTextView = view.findViewById(com.welnobex.R.id.textView_deliveryCost);
      discountTagTextView =  view.findViewById(com.welnobex.R.id.textView_discountTag);
      discountTextView =  view.findViewById(com.welnobex.R.id.textView_discount);
      offersTextView =  view.findViewById(com.welnobex.R.id.textView_offer);
      tagsContainerLinearLayout = view.findViewById(com.welnobex.R.id.linearLayout_tagsContainer);
      priceTagTextView = view.findViewById(com.welnobex.R.id.textView_priceTag);
      priceTagBar = view.findViewById(com.welnobex.R.id.priceTagBar);
      extraImageView =  view.findViewById(com.welnobex.R.id.imageView_extra);
      tgoImageView =  view.findViewById(com.welnobex.R.id.imageView_tgo);
      cocacolaImageView =  view.findViewById(com.welnobex.R.id.imageView_cocacola);
      cashOnlyImageView =  view.findViewById(com.welnobex.R.id.imageView_cashOnly);
      statusContainerFrameLayout = view.findViewById(com.welnobex.R.id.frameLayout_statusContainer) ;
      statusIconImageView =  view.findViewById(com.welnobex.R.id.imageView_statusIcon);
      statusTextView = view.findViewById(com.welnobex.R.id.textView_status);
      bottomContainerLinearLayout =  view.findViewById(com.welnobex.R.id.linearLayout_bottomContainer);
      offersImageView =  view.findViewById(com.welnobex.R.id.imageView_offers);
      discountImageView =  view.findViewById(com.welnobex.R.id.imageView_discount);
  }
}
