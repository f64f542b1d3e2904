/*
 * Caches every child view of one restaurant card in public fields, so any class holding the holder
 * can set images, text, ratings and tags on each bind. The lookups run once in the constructor and
 * use the generic findViewById, which infers the target type from the field instead of needing an
 * explicit cast. The holder stores no item data. A RecyclerView reuses it across items, so a value
 * set on one bind stays until a later bind overwrites it.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.welnobex.R;
import com.welnobex.helpers.BaseRatingBar;

/**
 * Unlike the package-private holders beside it, this class and its fields are public, so code
 * outside this package can read and change the views.
 */
public class TgoCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * The field type, not its name, is what must match the layout: this one is a LinearLayout
     * found under a frameLayout id.
     */
    public LinearLayout mContainerFrameLayout;
    public ImageView mHeroImageImageView;
    public TextView mRestaurantTitleTextView;
    public TextView mRestaurantCuisineTextView;
    public ImageView mNewTagTextView;
    public BaseRatingBar mRateBar;
    public TextView mRateNumbersTextView;
    public TextView mAvarageDeliveryTimeTextView;
    public TextView mDeliveryCostTextView;
    public TextView mMinimumCostTextView;
    public FrameLayout mStatusContainerFrameLayout;
    public ImageView mStatusIconImageView;
    public TextView mStatusTextView;
    public LinearLayout mBottomContainerLinearLayout;
    /**
     * mTagsCountainerLinearLayout is a FlexboxLayout, so the view at linearLayout_tagsContainer
     * must be one, whatever its id says.
     */
    public FlexboxLayout mTagsCountainerLinearLayout;
    public TextView mDiscountTextView;
    public TextView mOfferTextView;
    public ImageView mTgoImageView;
    public ImageView mExtraImageView;
    public ImageView mCocaColaImageView;
    public CardView mContainerCardView;
    public ImageView mLogoImageView;
    public ImageView mCashOnlyImageView;
    public LinearLayout mRatebarContainer;
    public ImageView mOfferTag;
    public ImageView mDiscountTag;
    public TextView mDiscountTextViewTag;
    public TextView priceTagTextView;
    public BaseRatingBar priceTagBar;


    public TgoCardViewHolder(View itemView) {
        super(itemView);

        // Each assignment infers its type from the field. If the view at that id is of another
        // class, the constructor throws ClassCastException, and a missing id leaves the field
        // null.
        mContainerFrameLayout = itemView.findViewById(R.id.frameLayout_container);
        mHeroImageImageView = itemView.findViewById(R.id.imageView_heroImage);
        mRestaurantTitleTextView = itemView.findViewById(R.id.textView_restaurantTitle);
        mRestaurantCuisineTextView = itemView.findViewById(R.id.textView_restaurantCuisines);
        // mNewTagTextView holds an ImageView, so the layout's imageView_newTag must be an image
        // view.
        mNewTagTextView = itemView.findViewById(R.id.imageView_newTag);
        mRateBar = itemView.findViewById(R.id.rateBar);
        mRateNumbersTextView = itemView.findViewById(R.id.textView_ratingNumbers);
        mAvarageDeliveryTimeTextView = itemView.findViewById(R.id.textView_averageDeliveryTime);
        mDeliveryCostTextView = itemView.findViewById(R.id.textView_deliveryCost);
        mMinimumCostTextView = itemView.findViewById(R.id.textView_minimumCost);
        mStatusContainerFrameLayout = itemView.findViewById(R.id.frameLayout_statusContainer);
        mStatusIconImageView = itemView.findViewById(R.id.imageView_statusIcon);
        mStatusTextView = itemView.findViewById(R.id.textView_status);
        mBottomContainerLinearLayout = itemView.findViewById(R.id.linearLayout_bottomContainer);
        mTagsCountainerLinearLayout = itemView.findViewById(R.id.linearLayout_tagsContainer);
        mDiscountTextView = itemView.findViewById(R.id.textView_discount);
        mOfferTextView = itemView.findViewById(R.id.textView_offer);
        mTgoImageView = itemView.findViewById(R.id.imageView_tgo);
        mExtraImageView = itemView.findViewById(R.id.imageView_extra);
        mCocaColaImageView = itemView.findViewById(R.id.imageView_cocacola);
        mContainerCardView=itemView.findViewById(R.id.cardView_container);
        mLogoImageView=itemView.findViewById(R.id.imageView_restaurantLogo);
        mCashOnlyImageView=itemView.findViewById(R.id.imageView_cashOnly);
        mRatebarContainer=itemView.findViewById(R.id.linearLayout_rateBarContainer);
        mOfferTag=itemView.findViewById(R.id.imageView_offers);
        mDiscountTag=itemView.findViewById(R.id.imageView_discount);
        mDiscountTextViewTag=itemView.findViewById(R.id.textView_discountTag);
        priceTagTextView=itemView.findViewById(R.id.textView_priceTag);
        priceTagBar=itemView.findViewById(R.id.priceTagBar);
    }
}
