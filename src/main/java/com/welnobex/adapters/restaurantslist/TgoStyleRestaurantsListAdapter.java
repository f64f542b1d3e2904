/*
 * Feeds a RecyclerView with a mixed list of restaurant cards, section headers, recommendation rows
 * and inline ads, and narrows it by a search query. setRestaurantsListModels stores the list that
 * is shown plus a copy that the filter searches. The Filter matches restaurant names or initials
 * in that copy, rebuilds the shown list through AllRestaurantsListModel, and tells the click
 * listener whether anything matched. onCreateViewHolder picks a layout from each item's type, and
 * onBindViewHolder fills it, loads images with Glide and routes taps to the listener after
 * recording the tap's origin in GlobalDataModel. setClickListener has to be called before
 * filtering, creating or binding, because all of them call the listener directly.
 */
package com.welnobex.adapters.restaurantslist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Customer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.R;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.AllRestaurantsListModel;
import datamodels.Restaurant;
import datamodels.RestaurantListItemModel;
import datamodels.RestaurantListModel;

import java.util.ArrayList;

import library.welnobex.inlineadsengine.AdsWrapper;

public class TgoStyleRestaurantsListAdapter extends BaseRestaurantsListAdapter implements Filterable {

    /**
     * Used for every resource lookup and as the Glide request context, so it must stay valid while
     * the adapter is bound.
     */
    Context context;
    /**
     * displayedItems is what getItemCount, getItemViewType and binding read. allItems is the
     * unfiltered copy made in setRestaurantsListModels and is the only input to the filter. A
     * published filter result replaces displayedItems with a new list and leaves allItems
     * unchanged.
     */
    ArrayList<RestaurantListItemModel> displayedItems, allItems;
    OnRestaurantClick clickListener;
    /**
     * Set once by the constructor: hideCuisine hides the cuisine line, showRecommendations is
     * passed to the list builder only for an empty query, and hideSponsoredHighlight keeps
     * sponsored cards on the white background.
     */
    boolean hideCuisine, showRecommendations, hideSponsoredHighlight;
    /**
     * Holds the last constraint seen by performFiltering. It starts empty, and the card click
     * handler reads it when the tap happens to label the origin as "search" whenever it is
     * non-empty.
     */
    String searchQuery = "";
    /**
     * Chooses between the plain delivery time text and a computed "low - high" range in
     * onBindViewHolder.
     */
    ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeFilter;


    /**
     * hideSponsoredHighlight is a Boolean that is unboxed into the boolean field, so passing null
     * throws a NullPointerException here. Both lists start empty, so getItemCount returns 0 until
     * setRestaurantsListModels is called.
     */
    public TgoStyleRestaurantsListAdapter(Context context, boolean hideCuisine, boolean showRecommendations, ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeFilter, Boolean hideSponsoredHighlight) {
        this.context = context;
        this.displayedItems = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.hideCuisine = hideCuisine;
        this.showRecommendations = showRecommendations;
        this.deliveryTimeFilter = deliveryTimeFilter;
        this.hideSponsoredHighlight = hideSponsoredHighlight;
    }

    /**
     * Builds the restaurant's initials from the first character of each space-separated word, for
     * example "Pizza Hut Express" gives "PHE". The filter uses these initials as a second way to
     * match a query.
     */
    private String getRestaurantShortName(Restaurant restaurant) {
        String[] wordsName = restaurant.name.split(" ");
        StringBuilder ShortName = new StringBuilder();
        for (int i = 0; i < wordsName.length; i++) {
            ShortName.append((wordsName[i].length() > 0) ? (wordsName[i].charAt(0)) : ("")); //By adding the condition , we handle if two spaces exists between words ,.
        }
        return ShortName.toString();
    }


    @Override
    public Filter getFilter() {
        // A new Filter is created on every call. Per android.widget.Filter, performFiltering runs
        // on a worker thread and publishResults runs on the UI thread, so displayedItems is only
        // replaced on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Stored before matching so the click handler knows a search is active even when
                // nothing matched.
                searchQuery = constraint.toString();
                FilterResults filterResults = new FilterResults();
                ArrayList<Restaurant> filteredArrayNames = new ArrayList<>();
                // Reads allItems, not displayedItems, so each query searches the full list instead
                // of narrowing the previous result.
                final ArrayList<RestaurantListItemModel> items = allItems;
                if (items != null) {
                    // Matching is a case-insensitive substring test on the full name, then on the
                    // initials. For example, "ph" matches "Pizza Hut" only through its initials
                    // "PH". Items without a restaurant, such as headers and ads, never reach the
                    // result. An empty query matches every restaurant because every string
                    // contains "".
                    for (int i = 0, limit = items.size(); i < limit; i++) {
                        Restaurant restaurant = items.get(i).restaurant;
                        if (restaurant != null) {
                            String name = restaurant.getName().toUpperCase();
                            if (name.contains(constraint.toString().toUpperCase())) {
                                filteredArrayNames.add(restaurant);
                            } else {
                                if (getRestaurantShortName(restaurant).toUpperCase().contains(constraint.toString().toUpperCase())) {
                                    filteredArrayNames.add(restaurant);
                                }
                            }
                        }
                    }

                    // With no match, count is 0. If allItems were null, the result would keep its
                    // default count of 0 and publishResults would take the no-result branch.
                    filterResults.values = filteredArrayNames;
                    filterResults.count = filteredArrayNames.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // A zero count only calls showNoResult. displayedItems is not replaced and the
                // adapter is not notified, so the previous rows stay in the adapter.
                if (results.count > 0) {
                    AllRestaurantsListModel allRestaurantsListModel = new AllRestaurantsListModel();
                    // For an empty query, the list type is NORMAL when the global filter engine
                    // reports any applied filter, and otherwise it is the Apptimize recommendation
                    // list type, with recommendations controlled by showRecommendations.
                    if (constraint.equals("")) {
                        if (GlobalDataModel.filterEngine != null && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied())
                            displayedItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, RestaurantListModel.LIST_TYPE.NORMAL, showRecommendations);
                        else
                            displayedItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE, showRecommendations);
                    } else {
                        // Any non-empty query rebuilds a NORMAL list with recommendations switched
                        // off.
                        displayedItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, RestaurantListModel.LIST_TYPE.NORMAL, false);
                    }

                    // The listener is told results exist before the adapter redraws from the new
                    // displayedItems.
                    clickListener.showResults();
                    notifyDataSetChanged();
                } else {
                    clickListener.showNoResult();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * The model's type value decides which holder onCreateViewHolder builds for this position.
     */
    @Override
    public int getItemViewType(int position) {
        return displayedItems.get(position).type;
    }

    /**
     * Returns the live list the adapter draws from, not a copy.
     */
    @Override
    public ArrayList<RestaurantListItemModel> getRestaurantsListModels() {
        return this.displayedItems;
    }

    /**
     * Builds "<pay by> <methods>", with the methods joined by ", " in the order cash, credit,
     * debit. Example: if cash is not accepted but credit is, paymentMethods is first ", <credit>",
     * and the leading comma is then cut, leaving " <credit>".
     */
    public String listPaymentTxtConstructor(Restaurant restaurant) {
        String paymentTxt = context.getResources().getString(R.string.pay_by_place_order) + " ";
        String paymentMethods = restaurant.acceptsCash ? context.getResources().getString(R.string.cash) : "";

        if (restaurant.acceptsCredit)
            paymentMethods = paymentMethods + ", " + context.getResources().getString(R.string.list_credit_card);

        // The debit label depends on GlobalDataModel.SelectedCountryId: ids 3, 1 and 2 each append
        // their own string, and any other id appends nothing for debit.
        if (restaurant.acceptsDebit)
            if (GlobalDataModel.SelectedCountryId == 3)
                paymentMethods = paymentMethods + ", " + context.getResources().getString(R.string.benefit);
            else if (GlobalDataModel.SelectedCountryId == 1)
                paymentMethods = paymentMethods + ", " + context.getResources().getString(R.string.list_knet);
            else if (GlobalDataModel.SelectedCountryId == 2)
                paymentMethods = paymentMethods + ", " + context.getResources().getString(R.string.sadad);

        if (paymentMethods.endsWith(",")) paymentMethods = paymentMethods.substring(0, paymentMethods.length() - 1);
        // Removes only the single leading comma that appears when cash is not accepted. The space
        // after it is kept.
        if (paymentMethods.startsWith(","))
            paymentMethods = paymentMethods.substring(1, paymentMethods.length());
        return paymentTxt + paymentMethods;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // An impression is recorded on every bind of this ad row, including rebinds of the same
        // position.
        if (holder instanceof RestaurantInlineAdsViewHolder) {
            RestaurantInlineAdsViewHolder vh = (RestaurantInlineAdsViewHolder) holder;
            final AdsWrapper adsWrapper = displayedItems.get(position).adsWrapper;
            adsWrapper.getNativeCustomTemplateAd().recordImpression();
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                // Clearing first cancels any load still pending on a recycled view. When the
                // context check fails, no image request is made and the view keeps whatever it
                // showed before.
                GlideApp.with(context).clear(vh.adsImageView);
                GlideApp.with(context).load(adsWrapper.getAdsImage()).centerInside().into(vh.adsImageView);
            }
            vh.containerLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The origin is set before the ad click is reported and before the listener
                    // runs, so the listener can read it.
                    GlobalDataModel.ShopClickOrigin = "inlineAds";
                    adsWrapper.getNativeCustomTemplateAd().performClick("ss");
                    clickListener.onInlineAdsClick(adsWrapper.getAdsLink(), adsWrapper.getAdsPosition());
                }
            });
        } else if (holder instanceof RecommendationRestaurantViewHolder) {
            //DO Nothing
            RecommendationRestaurantViewHolder vh = (RecommendationRestaurantViewHolder) holder;
        } else if (holder instanceof WelnobexGoRestaurantListViewHolder) {
            WelnobexGoRestaurantListViewHolder vh = (WelnobexGoRestaurantListViewHolder) holder;
            // The item at this position must carry a non-null restaurant, because its fields are
            // read without a check.
            final Restaurant restaurant = displayedItems.get(position).restaurant;
            vh.restaurantNameTextView.setText(restaurant.name);
            // Keeps long names on one line, cut with an ellipsis at the end.
            vh.restaurantNameTextView.setMaxLines(1);
            vh.restaurantNameTextView.setLines(1);
            vh.restaurantNameTextView.setSingleLine(true);
            vh.restaurantNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            vh.minOrderTextView.setText(context.getResources().getString(R.string.min_order_place_order) + " " + restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));

            // The plain text is used when the filter is ORIGINAL or the delivery time is 120 or
            // more. Under MIN_TEN, a time of 45 shows "35 - 45" for en-US and "45 - 35" for every
            // other language, followed by the mins string.
            if (deliveryTimeFilter == ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL || restaurant.getDeliveryTimeInteger() >= 120) {
                vh.deliveryTimeTextView.setText(context.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());
            } else {
                if (deliveryTimeFilter == ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN) {
                    if (GlobalDataModel.SelectedLanguage.equals("en-US")) {
                        vh.deliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger() - 10) + " - " + restaurant.getDeliveryTimeInteger() + " " + context.getResources().getString(R.string.mins_));
                    } else {
                        vh.deliveryTimeTextView.setText(restaurant.getDeliveryTimeInteger() + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " " + context.getResources().getString(R.string.mins_));
                    }
                }
            }
            vh.paymentTextView.setText(listPaymentTxtConstructor(restaurant));
            // Clears the old logo and shows the spinner before the asynchronous load. The Glide
            // listeners below hide the spinner again.
            vh.restaurantLogo.setImageDrawable(null);
            vh.loadingProgressBar.setVisibility(View.VISIBLE);

            // Cuisine text must fit inside the height_24dp height and inside width_195dp minus two
            // padding_8dp. At a density of 1, for example, that allows 24 px of height and 195 -
            // 16 = 179 px of width.
            if (!hideCuisine) {
                // With no third and no second cuisine, the first cuisine is shown as is, without
                // being measured.
                if (TextUtils.isEmpty(restaurant.getCuisine3())) {
                    if (TextUtils.isEmpty(restaurant.getCusine2())) {
                        vh.cuisineTextView.setText(restaurant.getCuisine1());
                    } else {
                        // measure the text to check whether both cuisines fit
                        TextPaint textPaint = vh.cuisineTextView.getPaint();
                        Rect boundsTitle = new Rect();
                        String cuisineTxt = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        textPaint.getTextBounds(cuisineTxt, 0, cuisineTxt.length(), boundsTitle);

                        // If "first, second" would exceed either limit, the text falls back to the
                        // first cuisine alone.
                        if (boundsTitle.height() > context.getResources().getDimensionPixelSize(R.dimen.height_24dp) || boundsTitle.width() > (context.getResources().getDimensionPixelSize(R.dimen.width_195dp) - context.getResources().getDimensionPixelSize(R.dimen.padding_8dp) * 2)) {
                            cuisineTxt = restaurant.getCuisine1();
                        } else {
                            cuisineTxt = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        }
                        vh.cuisineTextView.setText(cuisineTxt);
                    }
                } else {

                    // With a third cuisine, the full cuisine string is tried first, then "first,
                    // second", then the first cuisine alone, each measured with the view's own
                    // paint.
                    TextPaint textPaint = vh.cuisineTextView.getPaint();
                    Rect boundsTitle = new Rect();
                    String cuisineTxt = String.valueOf(restaurant.getCuisineString());
                    textPaint.getTextBounds(cuisineTxt, 0, cuisineTxt.length(), boundsTitle);
                    if (boundsTitle.height() > context.getResources().getDimensionPixelSize(R.dimen.height_24dp) || boundsTitle.width() > (context.getResources().getDimensionPixelSize(R.dimen.width_195dp) - (context.getResources().getDimensionPixelSize(R.dimen.padding_8dp) * 2))) {
                        Rect boundsTwoLines = new Rect();
                        String cuisineTwoLines = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        textPaint.getTextBounds(cuisineTwoLines, 0, cuisineTwoLines.length(), boundsTwoLines);

                        if (boundsTitle.height() > context.getResources().getDimensionPixelSize(R.dimen.height_24dp) || boundsTwoLines.width() > (context.getResources().getDimensionPixelSize(R.dimen.width_195dp) - context.getResources().getDimensionPixelSize(R.dimen.padding_8dp) * 2)) {
                            cuisineTxt = restaurant.getCuisine1();
                        } else {
                            cuisineTxt = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        }
                        vh.cuisineTextView.setText(cuisineTxt);
                    } else {
                        vh.cuisineTextView.setText(restaurant.getCuisineString());
                    }
                }
                // The visibility is set on every bind, because a recycled holder may have been
                // hidden by an earlier bind.
                vh.cuisineTextView.setVisibility(View.VISIBLE);
            } else {
                vh.cuisineTextView.setVisibility(View.GONE);
            }

            // A null logo shows an empty image, and the spinner made visible above is not hidden
            // in this branch.
            if (restaurant.getLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                    GlideApp.with(context).clear(vh.restaurantLogo);
                    GlideApp.with(context).load(restaurant.getLogo()).centerInside().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            String restaurantLogo = restaurant.getLogo().toString().trim();
                            // The last path segment of the logo URL decides the failure state. A
                            // non-empty segment hides the spinner. An empty one, for a URL ending
                            // in "/", hides the spinner and clears the image. Returning
                            // false lets Glide finish its own failure handling on the target.
                            restaurantLogo = restaurantLogo.substring(restaurantLogo.lastIndexOf("/") + 1, restaurantLogo.length());
                            if (!WelnobexUtils.isNullOrEmpty(restaurantLogo)) {
                                vh.loadingProgressBar.setVisibility(View.GONE);
                            } else {
                                vh.loadingProgressBar.setVisibility(View.GONE);
                                vh.restaurantLogo.setImageResource(0);
                                vh.restaurantLogo.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into the target itself.
                            // The listener only hides the spinner.
                            vh.loadingProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(vh.restaurantLogo);
                }
            } else {
                vh.restaurantLogo.setImageResource(0);
                vh.restaurantLogo.setVisibility(View.VISIBLE);
            }

            // The cover shows the placeholder color when the cover value is null, or when loading
            // fails and the URL ends in "/". A failed load with a non-empty last segment leaves
            // the view to Glide's own failure handling.
            if (restaurant.getWelnobexCoverLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                    GlideApp.with(context).clear(vh.coverLogoImageView);
                    GlideApp.with(context).load(restaurant.getWelnobexCoverLogo()).centerInside().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            String restaurantCoverLogo = restaurant.getWelnobexCoverLogo().toString().trim();
                            restaurantCoverLogo = restaurantCoverLogo.substring(restaurantCoverLogo.lastIndexOf("/") + 1, restaurantCoverLogo.length());
                            if (WelnobexUtils.isNullOrEmpty(restaurantCoverLogo)) {
                                vh.coverLogoImageView.setBackgroundColor(context.getResources().getColor(R.color.tgo_list_place_holder_color));
                                vh.coverLogoImageView.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(vh.coverLogoImageView);
                }
            } else {
                vh.coverLogoImageView.setBackgroundColor(context.getResources().getColor(R.color.tgo_list_place_holder_color));
                vh.coverLogoImageView.setVisibility(View.VISIBLE);
            }


            // A tap on the logo goes straight to the listener without updating ShopClickOrigin,
            // unlike a tap on the whole card. The position passed is the one captured at bind
            // time.
            vh.restaurantLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onRestaurantClick(restaurant, position);
                }
            });
            // statusType 0 means open, 1 means closed, and any other value is treated as busy.
            // statusText is kept INVISIBLE in every branch but still gets its text and color. Only
            // the closed and busy branches show the overlay and closedTextView.
            if (restaurant.statusType == 0){
                vh.statusText.setVisibility(View.INVISIBLE);
                vh.statusText.setText(context.getResources().getText(R.string.open));
                vh.statusText.setTextColor(context.getResources().getColor(R.color.status_open));
                vh.closeOverlay.setVisibility(View.INVISIBLE);
                vh.statusOverlayView.setBackgroundColor(Color.TRANSPARENT);
                vh.closedTextView.setVisibility(View.GONE);

            }else if (restaurant.statusType == 1) {
                vh.statusText.setVisibility(View.INVISIBLE);
                vh.statusText.setText(context.getResources().getText(R.string.closed));
                vh.statusText.setTextColor(context.getResources().getColor(R.color.status_close));
                vh.closeOverlay.setVisibility(View.VISIBLE);
                vh.statusOverlayView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_go_overlay));
                vh.closedTextView.setVisibility(View.VISIBLE);
                vh.closedTextView.setText(context.getResources().getText(R.string.closed));

            }else {
                vh.statusText.setVisibility(View.INVISIBLE);
                vh.statusText.setText(context.getResources().getText(R.string.busy));
                vh.statusText.setTextColor(context.getResources().getColor(R.color.status_busy));
                vh.closeOverlay.setVisibility(View.VISIBLE);
                vh.statusOverlayView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_go_overlay));
                vh.closedTextView.setVisibility(View.VISIBLE);
                vh.closedTextView.setText(context.getResources().getText(R.string.busy));
            }

            // A charge of exactly 0 shows the service label followed by "free". Any other value
            // shows the formatted charge from the restaurant.
            if (restaurant.getDeliveryCharges() == 0) {

                String freeText=context.getResources().getString(R.string.service)+ " " + context.getResources().getString(R.string.free) ;
                vh.deliveryFeeTextView.setText(freeText);
            } else {
                vh.deliveryFeeLabelTextView.setText(R.string.deliveryfee);
                vh.deliveryFeeTextView.setText( context.getResources().getString(R.string.service) + " " +restaurant.getDisplayDeliveryChargesForList());
            }

            // The badge is set in both branches so a recycled card never keeps a badge from a
            // previous restaurant.
            if (restaurant.isWelnobexGo) {
                vh.welnobexGoBadge.setVisibility(View.VISIBLE);
            } else {
                vh.welnobexGoBadge.setVisibility(View.GONE);
            }

            // handle coke upsell here
            if (restaurant.isCokeRestaurant && restaurant.showUpsellHighLight) {
                // The upsell view needs both the coke flag and showUpsellHighLight to be true.
                vh.cokeUpsellView.setVisibility(View.VISIBLE);
            } else {
                vh.cokeUpsellView.setVisibility(View.GONE);
            }


            // Shows the unformatted rating total in parentheses, for example 128 gives "(128)".
            vh.ratingCountTextView.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
            vh.ratingBar.setRating(restaurant.getRating());


            // The origin has a fixed precedence: an active search wins, then a recommended
            // restaurant, and otherwise the tap counts as "list". searchQuery is read when the tap
            // happens, not when the row was bound.
            vh.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!searchQuery.equals("")) {
                        GlobalDataModel.ShopClickOrigin = "search";
                    } else if (restaurant.isRecommendation()) {
                        GlobalDataModel.ShopClickOrigin = "recommended";
                    } else {
                        GlobalDataModel.ShopClickOrigin = "list";
                    }

                    clickListener.onRestaurantClick(restaurant, position);
                }
            });


            // While the recommendation list type is active and GlobalDataModel holds at least one
            // open recommended restaurant, every card uses the white background. Otherwise only a
            // sponsored card without hideSponsoredHighlight gets the light yellow background.
            // sponsoredText is hidden in every branch.
            if (GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE == RestaurantListModel.LIST_TYPE.RECOMMENDATION && GlobalDataModel.recommendationOpenRestaurants != null && GlobalDataModel.recommendationOpenRestaurants.size() > 0) {
                vh.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.welnobex_white));
                vh.sponsoredText.setVisibility(View.GONE);
            } else {
                if (restaurant.isSponsered && !hideSponsoredHighlight) {
                    vh.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.welnobex_light_yellow));
                    vh.sponsoredText.setVisibility(View.GONE);
                } else {
                    vh.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.welnobex_white));
                    vh.sponsoredText.setVisibility(View.GONE);
                }
            }

            // A resource id of 0 clears the tag image for restaurants that are not new, so a
            // recycled holder does not keep the tag.
            int background = 0;
            if (restaurant.isNewRestaurant) {
                vh.newTagImageView.setVisibility(View.VISIBLE);
                background = R.drawable.tag_la_new;

            } else {
                background = 0;
                vh.newTagImageView.setVisibility(View.INVISIBLE);
            }
            vh.newTagImageView.setImageResource(background);

            // With both a discount and a promotion, both containers and the divider are shown.
            // Each count shows as "<n> <or more>" only when it is above 0, and the promotion
            // container gets a margin_10dp top margin.
            if (restaurant.isDiscountAvaialble() && restaurant.isPromotionAvailable()) {
                if (restaurant.getDiscountCount() > 0) {
                    vh.discountCountTextView.setText(restaurant.getDiscountCount() + " " + context.getResources().getString(R.string.or_more));
                    vh.discountCountTextView.setVisibility(View.VISIBLE);
                } else {
                    vh.discountCountTextView.setVisibility(View.INVISIBLE);
                }

                if (restaurant.getPromotionCount() > 0) {
                    vh.promotionCountTextView.setText(restaurant.getPromotionCount() + " " + context.getResources().getString(R.string.or_more));
                    vh.promotionCountTextView.setVisibility(View.VISIBLE);
                } else {
                    vh.promotionCountTextView.setVisibility(View.INVISIBLE);
                }
                vh.discountDescriptionTextView.setText(restaurant.getDiscountDiscription());
                vh.promotionDescriptionTextView.setText(restaurant.getPromotionDiscription());

                vh.discountContainer.setVisibility(View.VISIBLE);
                vh.promotionContainer.setVisibility(View.VISIBLE);
                vh.offerDivider.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.promotionContainer.getLayoutParams();
                lp.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.margin_10dp), 0, 0);

            } else if (restaurant.isDiscountAvaialble()) {
                if (restaurant.getDiscountCount() > 0) {
                    vh.discountCountTextView.setText(restaurant.getDiscountCount() + " " + context.getString(R.string.or_more));
                    vh.discountCountTextView.setVisibility(View.VISIBLE);
                } else {
                    vh.discountCountTextView.setVisibility(View.GONE);
                }

                vh.discountDescriptionTextView.setText(restaurant.getDiscountDiscription());
                vh.discountContainer.setVisibility(View.VISIBLE);
                vh.promotionContainer.setVisibility(View.GONE);
                vh.offerDivider.setVisibility(View.VISIBLE);
            } else if (restaurant.isPromotionAvailable()) {
                if (restaurant.getPromotionCount() > 0) {
                    vh.promotionCountTextView.setText(restaurant.getPromotionCount() + " " + context.getString(R.string.or_more));
                    vh.promotionCountTextView.setVisibility(View.VISIBLE);
                } else {
                    vh.promotionCountTextView.setVisibility(View.GONE);
                }

                vh.promotionDescriptionTextView.setText(restaurant.getPromotionDiscription());
                vh.discountContainer.setVisibility(View.VISIBLE);
                vh.promotionContainer.setVisibility(View.VISIBLE);
                vh.offerDivider.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.promotionContainer.getLayoutParams();
                lp.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.MarginLeft), 0, 0);
            } else {
                // With no offer at all, only discountContainer is hidden here.
                vh.discountContainer.setVisibility(View.GONE);
            }


        } else {
            // Any holder not matched above is cast to the header holder, so item types that reach
            // this branch must have been given a header view by onCreateViewHolder.
            RestaurantListHeaderViewHolder vh = (RestaurantListHeaderViewHolder) holder;
            vh.headerTitleTextView.setText(displayedItems.get(position).title);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Item types 4 and 5 share the recommendation row layout, 1 is a header, 7 is an inline
        // ad, and every other value gets the restaurant card layout. The recommendation holder
        // takes clickListener when it is built, so the listener must be set before the first
        // layout pass.
        if (viewType == 4 || viewType == 5) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendation_horizntal_list, parent, false);
            vh = new RecommendationRestaurantViewHolder(v, context, clickListener, viewType);

        } else if (viewType == 1) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurantlistheader, parent, false);
            vh = new RestaurantListHeaderViewHolder(v);

        } else if(viewType==7){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inlineads, parent, false);
            vh = new RestaurantInlineAdsViewHolder(v);
        }

         else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.welnobex_go_restaurant_list_item, parent, false);
            vh = new WelnobexGoRestaurantListViewHolder(v);
        }

        return vh;
    }



    public void setClickListener(OnRestaurantClick onRestaurantClick) {
        this.clickListener = onRestaurantClick;
    }

    /**
     * The caller's list becomes the displayed list itself, while allItems is a new ArrayList
     * holding the same item references. Filtering reads that copy and later replaces
     * displayedItems with a newly built list, so the caller's list is never modified by filtering.
     */
    public void setRestaurantsListModels(ArrayList<RestaurantListItemModel> restaurantsListModels) {
        this.displayedItems = restaurantsListModels;
        allItems = new ArrayList<>(restaurantsListModels);
        notifyDataSetChanged();
    }


}
