/*
 * Shows the open recommendation restaurants as cards, reading each one straight from the shared
 * static list GlobalDataModel.recommendationOpenRestaurants rather than from a list of its own.
 * onCreateViewHolder inflates the card and wraps it in the nested holder. onBindViewHolder fills
 * name, logo, rating, cuisines, minimum order and delivery time, and a card tap records its origin
 * in GlobalDataModel before calling the listener. Because both the count and the items come from
 * that shared list, code that changes the list must notify this adapter, or RecyclerView sees a
 * count that does not match its items.
 */
package com.welnobex.adapters.restaurantslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Customer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.BaseRatingBar;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Restaurant;

public class  NoHeroRecommendationRestaurantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Adapter Variables
    Context context;
    /**
     * Set only through setOnRestaurantClickListener. The click handler calls it without a null
     * check, so it must be set before the first tap.
     */
    private OnRestaurantClick mListiner;

    public NoHeroRecommendationRestaurantsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return GlobalDataModel.recommendationOpenRestaurants.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this nested holder type. A
        // second view type would need a getItemViewType check before this line.
        final RecommendationRestaurantViewHolder holderRecommendationRestaurant = (RecommendationRestaurantViewHolder) holder;
        final Restaurant restaurant = GlobalDataModel.recommendationOpenRestaurants.get(position);

        //mapping name
        holderRecommendationRestaurant.mTextViewRestaurantName.setText(restaurant.getName());

        //mapping restaurant logo
        if (restaurant.getLogo() != null) {
            // When GlideActivityExceptionHandler rejects the view's context, no load starts, and
            // the image and spinner are left as they were.
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(holderRecommendationRestaurant.mImageViewRestaurantLogo.getContext())) {
                // Clearing first cancels any request still running for a recycled holder, so an
                // older restaurant's logo cannot land in this card after the new one is bound.
                GlideApp.with(holderRecommendationRestaurant.mImageViewRestaurantLogo.getContext()).clear(holderRecommendationRestaurant.mImageViewRestaurantLogo);
                GlideApp.with(holderRecommendationRestaurant.mImageViewRestaurantLogo.getContext())
                        .load(restaurant.getLogo())
                        .centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                String url = restaurant.getLogo().toString().trim();
                                // Takes the text after the last slash. For example, "a/b/logo.png"
                                // gives "logo.png" and hides the spinner, while "a/b/" gives an
                                // empty name and the logo is blanked as well. With no
                                // slash, the whole string is checked.
                                if (!WelnobexUtils.isNullOrEmpty(url.substring(url.lastIndexOf("/") + 1, url.length()))) {
                                    holderRecommendationRestaurant.progressBar.setVisibility(View.GONE);
                                } else {
                                    holderRecommendationRestaurant.progressBar.setVisibility(View.GONE);
                                    holderRecommendationRestaurant.mImageViewRestaurantLogo.setImageResource(0);
                                    holderRecommendationRestaurant.mImageViewRestaurantLogo.setVisibility(View.VISIBLE);
                                }
                                // Returning false leaves the normal failure handling to Glide.
                                // This listener only adjusts the spinner and the logo.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holderRecommendationRestaurant.progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide still set the loaded drawable into
                                // the logo view.
                                return false;
                            }
                        })
                        .into(holderRecommendationRestaurant.mImageViewRestaurantLogo);
            }
        } else {
            // With no logo, the drawable is cleared so a recycled card does not keep another
            // restaurant's logo.
            holderRecommendationRestaurant.mImageViewRestaurantLogo.setImageResource(0);
            holderRecommendationRestaurant.mImageViewRestaurantLogo.setVisibility(View.VISIBLE);
        }

        //mapping rating
        holderRecommendationRestaurant.mTextViewRestaurantRatingCount.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
        holderRecommendationRestaurant.mRatingBar.setRating(restaurant.getRating());

        //mapping cuisines
        holderRecommendationRestaurant.mTextViewRestaurantCuisines.setText(restaurant.getCuisineString());

        //mapping click
        holderRecommendationRestaurant.mLinearLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored one-based, so the first card, at position 0, records 1. position is the
                // value captured when this card was bound.
                restaurant.swimlanePosition = position + 1;
                // Written to shared state before the listener runs, so the listener can read where
                // this tap came from.
                GlobalDataModel.ShopClickOrigin = "swimlane";
                mListiner.onRestaurantClick(restaurant, position);
            }
        });

        //mapping minimum amount and delivery time
        holderRecommendationRestaurant.mTextViewMinimumAmount.setText(this.context.getResources().getString(com.welnobex.R.string.min_order_place_order)
                + " " + restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));
        holderRecommendationRestaurant.mTextViewAverageTime.setText(this.context.getResources().getString(com.welnobex.R.string.delivery_time_place_order)
                + " " + restaurant.getDeliveryTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the card's layout parameters are read.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.welnobex.R.layout.item_recommendation_restaurant, parent, false);
        return new RecommendationRestaurantViewHolder(view);
    }

    //mapping viewholder and item view
    private class RecommendationRestaurantViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageViewRestaurantLogo;
        private TextView mTextViewRestaurantName, mTextViewRestaurantCuisines, mTextViewRestaurantRatingCount;
        private BaseRatingBar mRatingBar;
        private ProgressBar progressBar;
        /**
         * Typed as CardView despite its name. The whole card is the tap target set in
         * onBindViewHolder.
         */
        private CardView mLinearLayoutContainer;
        private TextView mTextViewAverageTime, mTextViewMinimumAmount;

        public RecommendationRestaurantViewHolder(View view) {
            super(view);
            mImageViewRestaurantLogo = view.findViewById(com.welnobex.R.id.imageView_restaurantLogo);
            mTextViewRestaurantName = view.findViewById(com.welnobex.R.id.textView_restaurantName);
            mTextViewRestaurantCuisines = view.findViewById(com.welnobex.R.id.textView_restaurantCuisine);
            mTextViewRestaurantRatingCount = view.findViewById(com.welnobex.R.id.textView_rateCount);
            mRatingBar = view.findViewById(com.welnobex.R.id.ratingBar);
            // The spinner id comes from otlob.UI.R, while every other id here comes from
            // com.welnobex.R.
            progressBar = view.findViewById(otlob.UI.R.id.progressBar);
            mLinearLayoutContainer = view.findViewById(com.welnobex.R.id.linearLayout_container);

            mTextViewAverageTime = view.findViewById(com.welnobex.R.id.textView_averageTime);
            mTextViewMinimumAmount = view.findViewById(com.welnobex.R.id.textView_minOrder);
        }
    }

    public void setOnRestaurantClickListener(OnRestaurantClick listiner) {
        // Replaces any earlier listener. Cards that are already bound read this field when tapped,
        // so they use the new one.
        this.mListiner = listiner;
    }
}
