/*
 * Displays a list of restaurants as hero cards, each with a cover image, logo, name, rating and
 * cuisines, using the list reference passed to the constructor. onCreateViewHolder inflates a card
 * and wraps it in the nested holder. onBindViewHolder stamps a running display count on the
 * restaurant, starts Glide loads for the cover and the logo, fills the text views, and sets a tap
 * handler that records positions and origin before calling the OnRestaurantClick listener. Because
 * the list is held by reference, changes made to it elsewhere show up here only after this adapter
 * is notified.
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

import java.util.ArrayList;

/**
 * Provides a recommendation restaurants adapter to display the list of the recommendation restaurants.
 */
public class RecommendationRestaurantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private OnRestaurantClick mListiner;
  Context context;
  ArrayList<Restaurant> restaurants;
  int swimlaneType;

  /**
   * Counts every bind for the life of the adapter, not distinct restaurants, so rebinding after a
   * scroll raises it again.
   */
  int itemDisplayCount=0;
  public RecommendationRestaurantsAdapter(Context context, ArrayList<Restaurant> restaurants, int swimlaneType) {
    this.context = context;
    this.restaurants = restaurants;
    this.swimlaneType = swimlaneType;
  }

  @Override
  public int getItemCount() {
return restaurants.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    itemDisplayCount +=1;
    final RecommendationRestaurantViewHolder recommendationRestaurantViewHolder = (RecommendationRestaurantViewHolder) holder;
    final Restaurant restaurant = this.restaurants.get(position);
    // Each restaurant keeps the count from its latest bind. Binding positions 0, 1 and 2 gives 1,
    // 2 and 3, and scrolling back to position 0 stamps 4 on that first restaurant.
    restaurant.itemDisplayed=itemDisplayCount;
    // trim() strips surrounding spaces and needs a non-null name.
    recommendationRestaurantViewHolder.mTextViewRestaurantName.setText(restaurant.getName().trim());
    if (restaurant.getWelnobexCoverLogo() != null) {
        if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(recommendationRestaurantViewHolder.mImageViewRestaurantImage.getContext())) {
            // Clearing cancels any load still running for a recycled holder, so a previous
            // restaurant's cover cannot arrive after this one is bound.
            GlideApp.with(recommendationRestaurantViewHolder.mImageViewRestaurantImage.getContext()).clear(recommendationRestaurantViewHolder.mImageViewRestaurantImage);
            GlideApp.with(recommendationRestaurantViewHolder.mImageViewRestaurantImage.getContext())
                    .load(restaurant.getWelnobexCoverLogo())
                    .centerInside()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            String url = restaurant.getWelnobexCoverLogo().toString().trim();
                            // Takes the text after the last slash. "a/b/cover.jpg" gives
                            // "cover.jpg" and nothing more happens here, while "a/b/" gives an
                            // empty name and the placeholder color is painted behind the image.
                            if (WelnobexUtils.isNullOrEmpty(url.substring(url.lastIndexOf("/") + 1, url.length()))) {
                                recommendationRestaurantViewHolder.mImageViewRestaurantImage.setBackgroundColor(context.getResources().getColor(com.welnobex.R.color.tgo_list_place_holder_color));
                                recommendationRestaurantViewHolder.mImageViewRestaurantImage.setVisibility(View.VISIBLE);
                            }
                            // Returning false leaves the rest of the failure handling to Glide.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // No spinner is tied to the cover, so success needs no extra step.
                            // Returning false lets Glide set the drawable.
                            return false;
                        }
                    })
                    .into(recommendationRestaurantViewHolder.mImageViewRestaurantImage);
        }
    } else {
      // Even with no cover, any pending load is cleared first, so a late response for an earlier
      // restaurant cannot replace the placeholder.
      if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(recommendationRestaurantViewHolder.mImageViewRestaurantImage.getContext())) {
        GlideApp.with(recommendationRestaurantViewHolder.mImageViewRestaurantImage.getContext()).clear(recommendationRestaurantViewHolder.mImageViewRestaurantImage);
      }
      recommendationRestaurantViewHolder.mImageViewRestaurantImage.setBackgroundColor(this.context.getResources().getColor(com.welnobex.R.color.tgo_list_place_holder_color));
      recommendationRestaurantViewHolder.mImageViewRestaurantImage.setVisibility(View.VISIBLE);
    }


    // The logo follows the same pattern, but unlike the cover it also drives the spinner, which is
    // hidden on success, on failure and when there is no logo.
    if (restaurant.getLogo() != null) {
        if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(recommendationRestaurantViewHolder.mImageViewRestaurantLogo.getContext())) {
            GlideApp.with(recommendationRestaurantViewHolder.mImageViewRestaurantLogo.getContext()).clear(recommendationRestaurantViewHolder.mImageViewRestaurantLogo);
            GlideApp.with(recommendationRestaurantViewHolder.mImageViewRestaurantLogo.getContext())
                    .load(restaurant.getLogo())
                    .centerInside()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            String url = restaurant.getLogo().toString().trim();
                            // This is the same file-name check as for the cover, with the opposite
                            // outcome. A non-empty name such as "logo.png" hides the spinner,
                            // while an empty one hides the spinner and blanks the logo.
                            if (!WelnobexUtils.isNullOrEmpty(url.substring(url.lastIndexOf("/") + 1, url.length()))) {
                                recommendationRestaurantViewHolder.progressBar.setVisibility(View.GONE);
                            } else {
                                recommendationRestaurantViewHolder.progressBar.setVisibility(View.GONE);
                                recommendationRestaurantViewHolder.mImageViewRestaurantLogo.setImageResource(0);
                                recommendationRestaurantViewHolder.mImageViewRestaurantLogo.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            recommendationRestaurantViewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(recommendationRestaurantViewHolder.mImageViewRestaurantLogo);
        }
    } else {
      if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(recommendationRestaurantViewHolder.mImageViewRestaurantLogo.getContext())) {
        GlideApp.with(recommendationRestaurantViewHolder.mImageViewRestaurantLogo.getContext()).clear(recommendationRestaurantViewHolder.mImageViewRestaurantLogo);
      }
      recommendationRestaurantViewHolder.progressBar.setVisibility(View.GONE);
      recommendationRestaurantViewHolder.mImageViewRestaurantLogo.setImageResource(0);
      recommendationRestaurantViewHolder.mImageViewRestaurantLogo.setVisibility(View.VISIBLE);
    }
    // A total of 120 appears as "(120)".
    recommendationRestaurantViewHolder.mTextViewRestaurantRatingCount.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
    recommendationRestaurantViewHolder.mRatingBar.setRating(restaurant.getRating());
    recommendationRestaurantViewHolder.mTextViewRestaurantCuisines.setText(restaurant.getCuisineString());
    recommendationRestaurantViewHolder.mLinearLayoutContainer.setOnClickListener(new View.OnClickListener() {
      @Override

      public void onClick(View v) {
          if(swimlaneType == 6) {
              GlobalDataModel.ShopClickOrigin = "swimlane";
          }
          else {
              GlobalDataModel.ShopClickOrigin = "swimlane";
          }
          // Both positions are stored one-based, so the card at adapter position 0 records 1.
          // position is the value captured when this card was bound.
          restaurant.swimlanePosition = position+1;
        restaurant.itemPosition = position+1;
        // mListiner is read at tap time, so it must have been set by then. A listener set after
        // binding still takes effect.
        mListiner.onRestaurantClick(restaurant, position);
      }
    });

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflates the hero card with attachToRoot false, since RecyclerView attaches the view itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(com.welnobex.R.layout.item_hero_recommendation_restaurant, parent, false);
    return new RecommendationRestaurantViewHolder(view);
  }

  /**
   * Provides a class to hold instances of the recommendation restaurants list items views.
   */
  private class RecommendationRestaurantViewHolder extends RecyclerView.ViewHolder {

    /**
     * mImageViewRestaurantImage shows the cover and mImageViewRestaurantLogo the logo. Only the
     * logo has a spinner.
     */
    private ImageView mImageViewRestaurantImage, mImageViewRestaurantLogo;
    private TextView mTextViewRestaurantName, mTextViewRestaurantCuisines, mTextViewRestaurantRatingCount;
    private BaseRatingBar mRatingBar;
    private ProgressBar progressBar ;
    /**
     * Typed as CardView despite its name. The whole card is the tap target.
     */
    private CardView mLinearLayoutContainer;

    public RecommendationRestaurantViewHolder(View view) {
      super(view);
      mImageViewRestaurantImage = view.findViewById(com.welnobex.R.id.imageView_restaurantImage);
      mImageViewRestaurantLogo = view.findViewById(com.welnobex.R.id.imageView_restaurantLogo);
      mTextViewRestaurantName = view.findViewById(com.welnobex.R.id.textView_restaurantName);
      mTextViewRestaurantCuisines = view.findViewById(com.welnobex.R.id.textView_restaurantCuisine);
      mTextViewRestaurantRatingCount = view.findViewById(com.welnobex.R.id.textView_rateCount);
      mRatingBar = view.findViewById(com.welnobex.R.id.ratingBar);
      // The spinner id comes from otlob.UI.R, and all other ids from com.welnobex.R.
      progressBar = view.findViewById(otlob.UI.R.id.progressBar);
      mLinearLayoutContainer = view.findViewById(com.welnobex.R.id.linearLayout_container);
    }
  }

  /**
   * Configure the recommendation restaurants Adapter with interfaces.
   *
   * @param listener - OnRestaurantClick listener
   */
  public void setOnRestaurantClickListener(OnRestaurantClick listener) {
    this.mListiner = listener;
  }
}
