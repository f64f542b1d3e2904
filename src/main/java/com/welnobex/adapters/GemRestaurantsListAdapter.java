/*
 * Binds a list of restaurant entries to cards in a RecyclerView, showing each restaurant's name,
 * logo, cuisines, star rating and, optionally, its rating count. setRestaurants supplies the list
 * and redraws everything. onCreateViewHolder inflates one card and caches its views in a
 * ViewHolder. onBindViewHolder fills that card for a position, loads the logo with Glide, and
 * greys out entries whose status is 0 when the GEM engine reports accepted availability. Taps on a
 * card go to the listener given by setClickListener.
 */
package com.welnobex.adapters;

import JsonModels.Response.GEMResponse.GemAdapterRestaurant;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.GEMEngine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.R;
import com.welnobex.WelnobexTextView;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.BaseRatingBar;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Restaurant;

import java.util.List;

public class GemRestaurantsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private OnGemAlertDialogClickListener mListener;
    /**
     * Stays null until setRestaurants is called. Each entry pairs a Restaurant with an int status
     * read during binding.
     */
    List<GemAdapterRestaurant> restaurants;
    /**
     * Fixed at construction; decides on every bind whether the rating count text is shown.
     */
    private boolean mCanShowGemTotalRating;

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public GemRestaurantsListAdapter(Context context, Boolean canShowGemTotalRating) {
        this.context = context;
        mCanShowGemTotalRating = canShowGemTotalRating;
    }

    @Override
    public int getItemCount() {
        // Dereferences the list directly, so setRestaurants must run before the RecyclerView asks
        // for the item count.
        return restaurants.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        final Restaurant restaurant = restaurants.get(position).restaurant;
        holder.restaurantNameText.setText(restaurant.getName());
        if (restaurant.getLogo() != null) {
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                // Cancels any Glide request still bound to this recycled ImageView, so a slow load
                // for an earlier position cannot land on this card.
                GlideApp.with(context).clear(holder.restaurantLogo);
                GlideApp.with(context)
                        .load(restaurant.getLogo())
                        .centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                String s = restaurant.getLogo().toString().trim();
                                // Takes the text after the last slash as a file name. For example,
                                // "img/a.png" gives "a.png", while "img/" gives an empty string.
                                String temp = s.substring(s.lastIndexOf("/") + 1, s.length());
                                // A non-empty file name hides the spinner. An empty one also
                                // clears the image.
                                if (!WelnobexUtils.isNullOrEmpty(temp)) {
                                    holder.progressBar.setVisibility(View.GONE);
                                } else {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.restaurantLogo.setImageResource(0);
                                    holder.restaurantLogo.setVisibility(View.VISIBLE);

                                }
                                // Returning false lets Glide continue its own failure handling on
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(holder.restaurantLogo);
            }
        } else {
            // With no logo, the image is cleared and the spinner hidden straight away, so a
            // recycled card shows no stale logo.
            holder.restaurantLogo.setImageResource(0);
            holder.restaurantLogo.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }


        holder.cuisinesText.setText(restaurant.getCuisineString());
        holder.ratingBar.setRating(restaurant.getRating());
        // A new listener is set on each bind so it captures this position's restaurant. mListener
        // must be set before a card is tapped.
        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onInterestClicked(restaurant);
            }
        });
        try {
            // Entries are greyed out only when an engine instance exists and isAcceptedAvailable
            // is true. Otherwise every card is drawn fully opaque and enabled.
            if (GEMEngine.getInstance() == null || !GEMEngine.getInstance().isAcceptedAvailable()) {
                holder.disableContainer.setVisibility(View.GONE);
                holder.container.setAlpha(1f);
                holder.cardContainer.setEnabled(true);
            } else if (restaurants.get(position).status == 0) {
                // status 0: restaurant is shown greyed out and can't be picked
                holder.disableContainer.setVisibility(View.VISIBLE);
                holder.container.setAlpha(0.5f);
                holder.cardContainer.setClickable(false);
            } else {
                holder.disableContainer.setVisibility(View.GONE);
                holder.container.setAlpha(1f);
                holder.cardContainer.setEnabled(true);
            }
        } catch (Exception ex) {
            // Any exception while asking the engine falls back to the same enabled, opaque state
            // as the no-engine case.
            holder.disableContainer.setVisibility(View.GONE);
            holder.container.setAlpha(1f);
            holder.cardContainer.setEnabled(true);
        }
        if (mCanShowGemTotalRating) {
            // Wraps the raw total in parentheses, so a total of 42 is shown as "(42)".
            holder.ratingCountText.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
            holder.ratingCountText.setVisibility(View.VISIBLE);
        } else {
            holder.ratingCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the card to the RecyclerView, while the parent's layout
        // params still apply to the inflated root.
        View view = layoutInflater.inflate(R.layout.item_gem_restaurants, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(OnGemAlertDialogClickListener listener) {
        this.mListener = listener;
    }

    public void setRestaurants(List<GemAdapterRestaurant> restaurants) {
        this.restaurants = restaurants;
        // Redraws every row because the whole list reference is replaced. The list is held as
        // given and not copied here.
        notifyDataSetChanged();
    }

    /**
     * Looks each child view up once per inflated card, so binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView restaurantLogo;
        BaseRatingBar ratingBar;
        WelnobexTextView cuisinesText;
        WelnobexTextView restaurantNameText;
        FrameLayout cardContainer;
        FrameLayout disableContainer;
        LinearLayout container;
        TextView ratingCountText;

        ViewHolder(View itemView) {
            super(itemView);
            // This id comes from otlob.UI.R; the other ids come from com.welnobex.R.
            progressBar = (ProgressBar) itemView.findViewById(otlob.UI.R.id.progressBar);
            restaurantLogo = (ImageView) itemView.findViewById(R.id.rest_logo);
            RelativeLayout restLogoContainer = itemView.findViewById(R.id.rest_logo_container);
            ratingBar = (BaseRatingBar) itemView.findViewById(R.id.ratingBar);
            cuisinesText = (WelnobexTextView) itemView.findViewById(R.id.textView_cuisines);
            restaurantNameText = (WelnobexTextView) itemView.findViewById(R.id.textView_restaurantName);
            cardContainer = itemView.findViewById(R.id.cardView_container);
            disableContainer = itemView.findViewById(R.id.frameLayout_disableContainer);
            container = itemView.findViewById(R.id.linearLayout_container);
            ratingCountText = itemView.findViewById(R.id.textView_ratingCount);
        }
    }
}
