/*
 * Drives a RecyclerView list of restaurants that mixes several row kinds: section headers, inline
 * ads in an old or new layout, recommendation and swimlane strips, classic restaurant rows and
 * "fresh UI" restaurant rows. setRestaurantsListModels stores the rows to show and keeps a
 * separate copy that the search filter reads. The filter matches restaurant names or their
 * initials against that copy, rebuilds the shown rows through AllRestaurantsListModel, and reports
 * the outcome to the click listener. onCreateViewHolder picks a layout from each row's view type
 * and the feature flags, and onBindViewHolder fills each holder by its class. The flags and the
 * click listener must be set before rows are created or bound, because both methods read them
 * then.
 */
package com.welnobex.adapters.restaurantslist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Customer;

import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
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
import datamodels.Swimlane;

import java.util.ArrayList;

import library.welnobex.inlineadsengine.AdsWrapper;

/**
 * Acts as the adapter and as a Filterable, so one object owns both the rows on screen and the
 * search over them; BaseRestaurantsListAdapter requires getRestaurantsListModels.
 */
public class RestaurantsListAdapterRefactor extends BaseRestaurantsListAdapter implements Filterable {

    /**
     * Rows currently on screen; item count and view types come from this list, and both the filter
     * and the setter replace it as a whole rather than editing it.
     */
    ArrayList<RestaurantListItemModel> listItems;
    /**
     * Used for resources, Glide requests and holder construction; the constructor reads its
     * resources at once, so it must not be null.
     */
    Context context;
    /**
     * Any value other than ORIGINAL turns the delivery time into a ten-minute range, but only for
     * times under 120.
     */
    ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariation;
    /**
     * Only classic rows consult this; fresh rows show the cuisine string regardless.
     */
    boolean hideCuisine;
    /**
     * Passed to the list builder only when the search text is empty; a non-empty search always
     * builds with false.
     */
    boolean isNearbyList;
    /**
     * When true, sponsored restaurants get the same white background as the rest.
     */
    boolean hideSponsored;
    /**
     * Pixel sizes computed once in the constructor; classic rows send the width and fresh rows
     * send the height as a query parameter on the upsell image URL.
     */
    int upsellImageHeight, upsellImageWidth;
    /**
     * Selects the hero layout in onCreateViewHolder and, in classic rows, the cover logo with
     * rounded corners instead of the plain logo.
     */
    boolean isHeroList;
    /**
     * Last filter query; any non-empty value makes restaurant clicks record "search" as the click
     * origin, even after the query produced no matches.
     */
    String searchText = "";
    /**
     * Source list for filtering; it is volatile because performFiltering reads it on a worker
     * thread while setRestaurantsListModels replaces it on the caller's thread.
     */
    volatile ArrayList<RestaurantListItemModel> allItems;
    /**
     * Read in onCreateViewHolder: when true, plain restaurant rows use the fresh layout instead of
     * the classic or hero one.
     */
    boolean canShowFreshUI = false;
    /**
     * Read in fresh-row binding: when true, discounts and offers appear as icons or a percentage
     * tag instead of their description text.
     */
    boolean canShowFreshUIWithoutOfferSnippet = false;
    /**
     * Only matters together with canShowFreshUIWithoutOfferSnippet; it swaps the discount icon for
     * a text tag built from the discount description.
     */
    boolean canShowDiscountPercentage = false;
    /**
     * Read when an inline-ad holder is created, so it picks between the new and old ad layouts.
     */
    boolean canShowNewInlineAds;
    /**
     * Receives clicks, ad events and filter outcomes; the filter and both ad branches call it
     * without a null check, so it must be set before those run.
     */
    OnRestaurantClick clickListener;

    /**
     * hideSponsored is a boxed Boolean that is unboxed on assignment, so a null value throws here.
     */
    public RestaurantsListAdapterRefactor(Context context, boolean hideCuisine, boolean isNearbyList, ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariation, boolean isHeroList, Boolean hideSponsored) {
        super();
        this.context = context;
        this.listItems = new ArrayList<>();
        allItems = new ArrayList<>();
        this.hideCuisine = hideCuisine;
        this.isNearbyList = isNearbyList;
        this.deliveryTimeVariation = deliveryTimeVariation;
        this.isHeroList = isHeroList;
        this.hideSponsored = hideSponsored;
        // applyDimension scales by screen density and the cast truncates: at density 2.0, 18dp
        // becomes 36 px and 30dp becomes 60 px.
        Resources r = this.context.getResources();
        upsellImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                r.getDisplayMetrics());
        upsellImageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                r.getDisplayMetrics());
    }

    /**
     * Builds the initials of a restaurant name for search. Splitting on single spaces yields empty
     * pieces for repeated spaces, and those are skipped: "Pizza  Hut Express" splits to "Pizza",
     * "", "Hut", "Express" and gives "PHE". The name must not be null.
     */
    private String getRestaurantShortName(Restaurant dataObject) {
        String[] shortnames = dataObject.name.split(" ");
        StringBuilder shortName = new StringBuilder();
        for (int item = 0; item < shortnames.length; item++) {
            shortName.append(shortnames[item].length() > 0 ? shortnames[item].charAt(0) : "" );
        }
        return  shortName.toString();
    }

    /**
     * Builds request options whose cache signature changes once per day. Because the disk cache
     * stores the transformed resource, the rounded, center-cropped PNG is reused all day and
     * decoded again once the day number moves on. The day number is whole days since the epoch:
     * 172,800,000 ms gives key 2 and one millisecond earlier gives key 1.
     */
    @NonNull
    @GlideOption
    private static RequestOptions roundedCornersRequestOptions(@NonNull Context mContext, int roundingPx) {
        // roundingPx is already in pixels, so it is used as the corner radius as it is.
        int logicalRoundingPx = roundingPx;
        return new RequestOptions()
                .signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000))) // Tomorrow I will be invalid
                .centerCrop()
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(100)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(false)
                .transforms(new RoundedCorners(logicalRoundingPx));
    }


    /**
     * Returns a new Filter on each call. Matching is a case-insensitive substring test on the full
     * name, with the initials tried only when the name fails. Rows without a restaurant, such as
     * headers, ads and swimlanes, never reach the result.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Stored before any matching is done, so click-origin tagging follows the latest
                // query whether or not anything matched.
                searchText = charSequence.toString();
                FilterResults results = new FilterResults();
                ArrayList<Restaurant> suggestedRestaurantFiltered = new ArrayList<>();
                // Reading the volatile field once pins one list for the whole loop, so a
                // concurrent setRestaurantsListModels cannot swap the list mid-iteration.
                final ArrayList<RestaurantListItemModel> items = allItems;
                // If the list is missing, the results keep count 0, and publishResults then
                // reports no result.
                if (items != null) {
                    int restaurantslistSize = items.size();
                    for (int i = 0; i < restaurantslistSize; i++) {
                        Restaurant restaurant = items.get(i).restaurant;
                        if (restaurant != null) {
                            // Example: "hut" matches "Pizza Hut" by name; "ph" does not match
                            // "PIZZA HUT" but matches the initials "PH", so the else branch adds
                            // it. The else-if ensures a restaurant is added at most once.
                            if (restaurant.getName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                suggestedRestaurantFiltered.add(restaurant);
                            }else if(getRestaurantShortName(restaurant).toUpperCase().contains(charSequence.toString().toUpperCase())){
                                suggestedRestaurantFiltered.add(restaurant);
                            }
                        }
                    }
                    results.values = suggestedRestaurantFiltered;
                    results.count = suggestedRestaurantFiltered.size();
                }
                return results;
            }

            // Runs on the UI thread with the worker's results. A count of 0 leaves listItems
            // untouched, so the previous rows stay in the adapter and only showNoResult is
            // signalled.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                if (filterResults.count > 0) {
                    final AllRestaurantsListModel allRestaurantsListModel = new AllRestaurantsListModel();

                    // An empty query rebuilds the full list in one of three ways: NORMAL when any
                    // filter-engine filter is active, otherwise the experiment's list type if it
                    // is neither NORMAL nor RECOMMENDATION, and NORMAL in every remaining case.
                    if (charSequence.equals("")) {
                        if (GlobalDataModel.filterEngine != null && GlobalDataModel.filterEngine.isAnyKindOfFilterApplied()) {
                            listItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) filterResults.values,  RestaurantListModel.LIST_TYPE.NORMAL, isNearbyList);

                        } else if (GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE != RestaurantListModel.LIST_TYPE.NORMAL && GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE != RestaurantListModel.LIST_TYPE.RECOMMENDATION) {
                            listItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) filterResults.values, GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE, isNearbyList);
                        } else {
                            listItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) filterResults.values, RestaurantListModel.LIST_TYPE.NORMAL, isNearbyList);
                        }
                    } else {
                        // A non-empty query always builds a NORMAL list with the nearby flag
                        // forced off.
                        listItems = allRestaurantsListModel.createNewRestautantList((ArrayList<Restaurant>) filterResults.values, RestaurantListModel.LIST_TYPE.NORMAL, false);
                    }
                    // The listener is told results exist before the adapter redraws with the new
                    // rows.
                    clickListener.showResults();
                    RestaurantsListAdapterRefactor.this.notifyDataSetChanged();

                } else {
                    clickListener.showNoResult();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // listItems must not be null; both the constructor and the filter assign a list here,
        // while setRestaurantsListModels stores whatever list it is given.
        return listItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The row's type field drives onCreateViewHolder's layout choice; see the number mapping
        // there.
        return listItems.get(position).type;
    }


    @Override
    public ArrayList<RestaurantListItemModel> getRestaurantsListModels() {
        // Returns the live list rather than a copy, so changes the caller makes appear in the
        // adapter without notification.
        return listItems;
    }

    /**
     * Joins the accepted payment labels behind the localized prefix. Example: cash and credit give
     * the prefix, then the cash label, ", ", and the credit label. Credit alone first builds ", "
     * plus the credit label, and the leading comma is then stripped. A restaurant with no payment
     * flags yields the prefix alone.
     */
    public String listPaymentTxtConstructor(Restaurant restaurant) {
        String paymentTypes = "";
        String prefix = context.getResources().getString(R.string.pay_by_place_order) + " ";
        if (restaurant.acceptsCash)
            paymentTypes = context.getResources().getString(R.string.cash);
        if (restaurant.acceptsCredit) {
            paymentTypes = paymentTypes + ", " + context.getResources().getString(R.string.list_credit_card);
        }
        if (restaurant.acceptsDebit) {
            // The debit label depends on the selected country id; ids other than 1, 2 or 3 add no
            // debit label at all.
            switch (GlobalDataModel.SelectedCountryId) {
                case 1:
                    paymentTypes = paymentTypes + ", " + context.getResources().getString(R.string.list_knet);
                    break;
                case 2:
                    paymentTypes = paymentTypes + ", " + context.getResources().getString(R.string.sadad);
                    break;
                case 3:
                    paymentTypes = paymentTypes + ", " + context.getResources().getString(R.string.benefit);
                    break;
            }
        }
        if (paymentTypes.endsWith(","))
            paymentTypes = paymentTypes.substring(0, paymentTypes.length() - 1);

        // Removes one leading comma, which appears whenever cash is not accepted but a later label
        // was appended.
        return prefix + ((paymentTypes.startsWith(",")) ? (paymentTypes.substring(1, paymentTypes.length())) : paymentTypes);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof chain decides how each holder is filled; any holder class not tested here
        // reaches the final branch and must be a RestaurantListHeaderViewHolder, or the cast there
        // throws.
        if (holder instanceof RestaurantInlineAdsViewHolder) {

            final RestaurantInlineAdsViewHolder adsHolder = (RestaurantInlineAdsViewHolder) holder;
            final AdsWrapper adsWrapper = listItems.get(position).adsWrapper;
            // The impression is recorded on every bind, so a row scrolled away and back records it
            // again.
            adsWrapper.getNativeCustomTemplateAd().recordImpression();
            // Glide runs only when the context is still usable; otherwise the image view keeps
            // whatever it showed before.
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                // Clearing first cancels any load still running for this recycled view, so a
                // previous ad's image cannot land in it later.
                GlideApp.with(context).clear(adsHolder.adsImageView);
                GlideApp.with(context).load(adsWrapper.getAdsImage()).centerInside().into(adsHolder.adsImageView);
            }

            // The listener hears about the ad on every bind, with the ad's link and its list
            // position.
            clickListener.onInlineAdsAppeared(adsWrapper.getAdsLink(), adsWrapper.getAdsPosition());
            adsHolder.containerLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The origin is set before the listener runs, so the listener can read
                    // "inlineAds".
                    GlobalDataModel.ShopClickOrigin = "inlineAds";
                    clickListener.onInlineAdsClick(adsWrapper.getAdsLink(), adsWrapper.getAdsPosition());
                    final String assetName = "ss";
                    // Forwards the click to the ad object under the fixed asset name given just
                    // above.
                    adsWrapper.getNativeCustomTemplateAd().performClick(assetName);
                }
            });
        } else if (holder instanceof RestaurantNewInlineAdsViewHolder) {
            // New-layout ad rows carry a restaurant name, cuisine and logo in addition to the ad
            // image.
            RestaurantNewInlineAdsViewHolder adsHolder = (RestaurantNewInlineAdsViewHolder) holder;
            final AdsWrapper adsWrapper = listItems.get(position).adsWrapper;
            adsWrapper.getNativeCustomTemplateAd().recordImpression();
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                // Clearing cancels a pending load for the recycled view before the rounded,
                // fit-centered ad image is requested.
                GlideApp.with(context).clear(adsHolder.adImage);
                GlideApp.with(context).load(adsWrapper.getAdsImage())
                        .fitCenter()
                        .transform(new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.margin_4dp)))
                        .into(adsHolder.adImage);
            }
            clickListener.onInlineAdsAppeared(adsWrapper.getAdsLink(), adsWrapper.getAdsPosition());
            // Same click handling as the old ad layout, bound to the whole row instead of an inner
            // container.
            adsHolder.itemView.setOnClickListener((temp) -> {
                GlobalDataModel.ShopClickOrigin = "inlineAds";
                clickListener.onInlineAdsClick(adsWrapper.getAdsLink(), adsWrapper.getAdsPosition());
                final String assetName = "ss";
                adsWrapper.getNativeCustomTemplateAd().performClick(assetName);
            });
            // Missing texts are set to empty so a recycled holder never keeps the previous ad's
            // values.
            if (adsWrapper.getRestaurantCiuisine() != null) {
                adsHolder.cuisinesText.setText(adsWrapper.getRestaurantCiuisine());
            } else {
                adsHolder.cuisinesText.setText("");
            }
            if (adsWrapper.getRestaurantName() != null) {
                adsHolder.restaurantNameText.setText(adsWrapper.getRestaurantName());
            } else {
                adsHolder.restaurantNameText.setText("");
            }
            // With a logo, the spinner is hidden by whichever Glide callback fires; without one,
            // it is hidden at once and the image blanked.
            if (adsWrapper.getRestaurantLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                    GlideApp.with(context).clear(adsHolder.restaurantLogo);
                    GlideApp.with(context).load(adsWrapper.getRestaurantLogo())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure, the last path segment decides the outcome. For
                                    // example, ".../logos/a.png" gives "a.png", which hides the
                                    // spinner. A path ending in "/" gives an empty name, which
                                    // hides the spinner and blanks the logo.
                                    String path = adsWrapper.getRestaurantLogo().toString().trim();
                                    if (!WelnobexUtils.isNullOrEmpty(path.substring(path.lastIndexOf("/") + 1, path.length()))) {
                                        adsHolder.loadingProgressBar.setVisibility(View.GONE);
                                    } else {
                                        adsHolder.loadingProgressBar.setVisibility(View.GONE);
                                        adsHolder.restaurantLogo.setImageResource(0);
                                        adsHolder.restaurantLogo.setVisibility(View.VISIBLE);
                                    }
                                    // Returning false lets Glide continue its normal handling of
                                    // the failure on the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    adsHolder.loadingProgressBar.setVisibility(View.GONE);
                                    // Returning false lets Glide place the loaded drawable into
                                    // the view as usual.
                                    return false;
                                }
                            })
                            .into(adsHolder.restaurantLogo);
                }
            } else {
                adsHolder.loadingProgressBar.setVisibility(View.GONE);
                adsHolder.restaurantLogo.setImageResource(0);
                adsHolder.restaurantLogo.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof RecommendationRestaurantViewHolder) {
            // Nothing is bound here; such holders receive only what onCreateViewHolder passes to
            // their constructor.
            RecommendationRestaurantViewHolder itemViewHolder = (RecommendationRestaurantViewHolder) holder;

        } else if (holder instanceof SwimlaneRestaurantViewHolder) {
            // A swimlane row's data must be a Swimlane, or this cast throws.
            Swimlane swimlane = (Swimlane) listItems.get(position).data;
            ((SwimlaneRestaurantViewHolder) holder).setSwimlane(context, swimlane, clickListener);
        } else if (holder instanceof RestaurantListViewHolder) {
            // Classic row, in either the hero or the normal layout chosen in onCreateViewHolder.
            final RestaurantListViewHolder itemViewHolder = (RestaurantListViewHolder) holder;
            final Restaurant restaurant = listItems.get(position).restaurant;
            itemViewHolder.restaurantName.setText(restaurant.name);
            // Forces a single ellipsized line so long names cannot change the row height.
            itemViewHolder.restaurantName.setMaxLines(1);
            itemViewHolder.restaurantName.setLines(1);
            itemViewHolder.restaurantName.setSingleLine(true);
            itemViewHolder.restaurantName.setEllipsize(TextUtils.TruncateAt.END);
            itemViewHolder.minOrderAmountText.setText(context.getResources().getString(R.string.min_order_place_order) + " " + restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));


            // Example with MIN_TEN and 45 minutes: en-US shows "35 - 45", other languages show "45
            // - 35". Any other non-ORIGINAL variation under 120 leaves this text unchanged, and
            // times of 120 or more fall back to the labelled plain time.
            if (deliveryTimeVariation != ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL && restaurant.getDeliveryTimeInteger() < 120) {
                if (deliveryTimeVariation == ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN) {
                    if (GlobalDataModel.SelectedLanguage.equals("en-US"))
                        itemViewHolder.deliveryTimeText.setText((restaurant.getDeliveryTimeInteger() - 10) + " - " + (restaurant.getDeliveryTimeInteger()) + " " + context.getResources().getString(R.string.mins_));
                    else
                        itemViewHolder.deliveryTimeText.setText((restaurant.getDeliveryTimeInteger()) + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " " + context.getResources().getString(R.string.mins_));
                }
            } else
                itemViewHolder.deliveryTimeText.setText(context.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());

            itemViewHolder.paymentTypeText.setText(listPaymentTxtConstructor(restaurant));
            // The logo is blanked and the spinner shown before loading, so a recycled row never
            // shows the previous restaurant's logo while loading.
            itemViewHolder.restaurantLogo.setImageDrawable(null);
            itemViewHolder.loadingProgressBar.setVisibility(View.VISIBLE);

            // Hero rows load the cover logo with the rounded options; other rows load the plain
            // logo centered inside.
            if (isHeroList) {
                if (restaurant.getWelnobexCoverLogo() != null) {
                    if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                        // Clearing first cancels a pending load for this recycled view.
                        GlideApp.with(context).clear(itemViewHolder.restaurantLogo);
                        // Hero rows apply the day-keyed rounded options to this request only.
                        GlideApp.with(context).load(restaurant.getWelnobexCoverLogo()).apply(roundedCornersRequestOptions(context,
                                context.getResources().getDimensionPixelOffset(R.dimen.hero_image_corner))).fitCenter().centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Same failure rule as above: a non-empty last path
                                        // segment hides the spinner, while an empty one also
                                        // blanks the logo.
                                        String path = restaurant.getWelnobexCoverLogo().toString().trim();
                                        if (!WelnobexUtils.isNullOrEmpty(path.substring(path.lastIndexOf("/") + 1, path.length()))) {
                                            itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                                        } else {
                                            itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                                            itemViewHolder.restaurantLogo.setImageResource(0);
                                            itemViewHolder.restaurantLogo.setVisibility(View.VISIBLE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(itemViewHolder.restaurantLogo);
                    }
                } else {
                    // Without a cover logo the spinner stops at once and the image is blanked but
                    // kept visible.
                    itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                    itemViewHolder.restaurantLogo.setImageResource(0);
                    itemViewHolder.restaurantLogo.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-hero rows load the plain logo, centered inside the view, with the same
                // spinner handling.
                if (restaurant.getLogo() != null) {

                    if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                        GlideApp.with(context).clear(itemViewHolder.restaurantLogo);
                        GlideApp.with(context)
                                .load(restaurant.getLogo())
                                .centerInside()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Same failure rule as above: a non-empty last path
                                        // segment hides the spinner, while an empty one also
                                        // blanks the logo.
                                        String path = restaurant.getLogo().toString().trim();
                                        if (!WelnobexUtils.isNullOrEmpty(path.substring(path.lastIndexOf("/") + 1, path.length()))) {
                                            itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                                        } else {
                                            itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                                            itemViewHolder.restaurantLogo.setImageResource(0);
                                            itemViewHolder.restaurantLogo.setVisibility(View.VISIBLE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(itemViewHolder.restaurantLogo);
                    }


                } else {
                    // Without a logo the spinner stops at once and the image is blanked but kept
                    // visible.
                    itemViewHolder.loadingProgressBar.setVisibility(View.GONE);
                    itemViewHolder.restaurantLogo.setImageResource(0);
                    itemViewHolder.restaurantLogo.setVisibility(View.VISIBLE);
                }
            }
            // A logo tap reports the restaurant without touching the click origin, so the origin
            // keeps whatever value was set last.
            itemViewHolder.restaurantLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onRestaurantClick(restaurant, position);
                }
            });
            // statusType 0 is open, 1 is closed and any other value is busy. The status text is
            // set invisible in every case, so only the overlay shows state, and an open restaurant
            // hides it.
            switch (restaurant.statusType) {
                case 0:
                    itemViewHolder.statusText.setText(context.getResources().getText(R.string.open));
                    itemViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.status_open));
                    itemViewHolder.statusText.setVisibility(View.INVISIBLE);
                    itemViewHolder.closeOverlay.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    itemViewHolder.statusText.setText(context.getResources().getText(R.string.closed));
                    itemViewHolder.statusText.setVisibility(View.INVISIBLE);
                    itemViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.status_close));
                    itemViewHolder.statusText.setVisibility(View.INVISIBLE);
                    itemViewHolder.closeOverlay.setImageResource(R.drawable.tag_closed);
                    itemViewHolder.closeOverlay.setVisibility(View.VISIBLE);
                    break;
                default:
                    itemViewHolder.statusText.setText(context.getResources().getText(R.string.busy));
                    itemViewHolder.statusText.setVisibility(View.INVISIBLE);
                    itemViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.status_busy));
                    itemViewHolder.statusText.setVisibility(View.INVISIBLE);
                    itemViewHolder.closeOverlay.setImageResource(R.drawable.tag_busy);
                    itemViewHolder.closeOverlay.setVisibility(View.VISIBLE);
                    break;

            }
            // A charge of exactly 0 shows the free text. WelnobexGo rows use the service label
            // instead of the delivery label.
            if (restaurant.getDeliveryCharges() == 0) {
                String deliveryAmount = context.getResources().getString(R.string.delivery_amount_place_order) + " " + context.getResources().getString(R.string.free_caps);
                if (restaurant.isWelnobexGo) {
                    deliveryAmount = context.getResources().getString(R.string.service) + " " + context.getResources().getString(R.string.free_caps);
                }
                itemViewHolder.deliveryFeesText.setText(deliveryAmount);
            } else {
                // The fee label is set only when there is a charge; a free row leaves the label as
                // it was.
                itemViewHolder.deliveryFeesPropertyText.setText(R.string.deliveryfee);
                if (restaurant.isWelnobexGo) {
                    itemViewHolder.deliveryFeesText.setText(context.getResources().getString(R.string.service) + " " + restaurant.getDisplayDeliveryChargesForList());
                } else {
                    itemViewHolder.deliveryFeesText.setText(context.getResources().getString(R.string.delivery_amount_place_order) + " " + restaurant.getDisplayDeliveryChargesForList());
                }
            }

            // Shows the raw rating count in parentheses, for example "(120)".
            itemViewHolder.ratingCountText.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
            itemViewHolder.ratingBar.setRating(restaurant.getRating());
            // The origin is "search" for any non-empty query, otherwise "recommended" or "list"
            // from the restaurant; nothing happens if no listener is set.
            itemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        if (!searchText.equals("")) {
                            GlobalDataModel.ShopClickOrigin = "search";
                        } else {
                            if (restaurant.isRecommendation())
                                GlobalDataModel.ShopClickOrigin = "recommended";
                            else
                                GlobalDataModel.ShopClickOrigin = "list";
                        }
                        clickListener.onRestaurantClick(restaurant, position);
                    }
                }
            });
            // Both branches hide the sponsored text; only the background colour tells sponsored
            // rows apart.
            if (restaurant.isSponsered && !hideSponsored) {
                itemViewHolder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.welnobex_light_yellow));
                itemViewHolder.sponsoredText.setVisibility(View.GONE);
            } else {
                itemViewHolder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.welnobex_white));
                itemViewHolder.sponsoredText.setVisibility(View.GONE);
            }
            final String strCuisine = restaurant.getCuisineString();
            if (!hideCuisine) {
                itemViewHolder.cuisinesText.setText(strCuisine);
                itemViewHolder.cuisinesText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.cuisinesText.setVisibility(View.GONE);
            }

            // Resource 0 clears the icon for restaurants that are not new, so a recycled row never
            // keeps a new tag.
            int drawable = restaurant.isNewRestaurant ? R.drawable.tag_la_new : 0;
            if (restaurant.isNewRestaurant)
                itemViewHolder.newAndOffersIcon.setVisibility(View.VISIBLE);
            else
                itemViewHolder.newAndOffersIcon.setVisibility(View.INVISIBLE);
            itemViewHolder.newAndOffersIcon.setImageResource(drawable);

            // Only one status icon is shown, in priority order: WelnobexGo, then track order, then
            // order-status notifications; with none of these the icon is gone.
            if (restaurant.isWelnobexGo) {
                itemViewHolder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                itemViewHolder.restaurantStatusIcon.setImageResource(R.drawable.tag_talabatgo);
            } else if (restaurant.providesTrackorder) {
                itemViewHolder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                itemViewHolder.restaurantStatusIcon.setImageResource(R.drawable.tag_trackorder);
            } else if (restaurant.provideOrderSatus) {
                itemViewHolder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                itemViewHolder.restaurantStatusIcon.setImageResource(R.drawable.tag_notifications);
            } else {
                itemViewHolder.restaurantStatusIcon.setVisibility(View.GONE);
            }


            // The conditions short-circuit in order, so the upsell image is read only for a
            // non-zero upsell id and must then be non-null. Example at density 2.0: "x.png" is
            // requested as "x.png?width=60".
            if (restaurant.getUpsellId() != 0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context) && restaurant.showUpsellHighLight) {
                GlideApp.with(context)
                        .load(restaurant.getUpsellImage() + "?width=" + upsellImageWidth)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                // A failed load hides the image that was made visible right after
                                // the request was started.
                                itemViewHolder.upSellingImage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                        })
                        .into(itemViewHolder.upSellingImage);

                // Made visible as soon as the request starts; the failure callback may hide it
                // again later.
                itemViewHolder.upSellingImage.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.upSellingImage.setVisibility(View.GONE);
            }

            // With both discount and promotion, both containers show and the item container gets a
            // 10dp top margin. Zero counts use INVISIBLE here but GONE in the single-offer
            // branches, so only this branch keeps their space.
            if (restaurant.isDiscountAvaialble() && restaurant.isPromotionAvailable()) {

                if (restaurant.getDiscountCount() > 0) {
                    String text = restaurant.getDiscountCount() + " " + context.getResources().getString(R.string.or_more);
                    itemViewHolder.couponCountText.setText(text);
                    itemViewHolder.couponCountText.setVisibility(View.VISIBLE);
                } else itemViewHolder.couponCountText.setVisibility(View.INVISIBLE);
                if (restaurant.getPromotionCount() > 0) {
                    String text = restaurant.getPromotionCount() + " " + context.getResources().getString(R.string.or_more);
                    itemViewHolder.itemsCountText.setText(text);
                    itemViewHolder.itemsCountText.setVisibility(View.VISIBLE);
                } else itemViewHolder.itemsCountText.setVisibility(View.INVISIBLE);


                itemViewHolder.couponText.setText(restaurant.getDiscountDiscription());
                itemViewHolder.itemsText.setText(restaurant.getPromotionDiscription());

                itemViewHolder.offersContainer.setVisibility(View.VISIBLE);
                itemViewHolder.itemsContainer.setVisibility(View.VISIBLE);
                itemViewHolder.couponContainer.setVisibility(View.VISIBLE);
                // Edits the container's existing layout params object in place to set its top
                // margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemViewHolder.itemsContainer.getLayoutParams();
                params.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.margin_10dp), 0, 0);
            } else if (restaurant.isDiscountAvaialble()) {
                if (restaurant.getDiscountCount() > 0) {
                    String text = "" + restaurant.getDiscountCount() + " " + context.getResources().getString(R.string.or_more);
                    itemViewHolder.couponCountText.setText(text);
                    itemViewHolder.couponCountText.setVisibility(View.VISIBLE);
                } else itemViewHolder.couponCountText.setVisibility(View.GONE);

                itemViewHolder.couponText.setText(restaurant.getDiscountDiscription());

                itemViewHolder.offersContainer.setVisibility(View.VISIBLE);
                itemViewHolder.itemsContainer.setVisibility(View.GONE);
                itemViewHolder.couponContainer.setVisibility(View.VISIBLE);

            } else if (restaurant.isPromotionAvailable()) {
                if (restaurant.getPromotionCount() > 0) {
                    String text = "" + restaurant.getPromotionCount() + " " + context.getResources().getString(R.string.or_more);
                    itemViewHolder.itemsCountText.setText(text);
                    itemViewHolder.itemsCountText.setVisibility(View.VISIBLE);
                } else itemViewHolder.itemsCountText.setVisibility(View.GONE);

                itemViewHolder.itemsText.setText(restaurant.getPromotionDiscription());
                itemViewHolder.offersContainer.setVisibility(View.VISIBLE);
                itemViewHolder.itemsContainer.setVisibility(View.VISIBLE);
                itemViewHolder.couponContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemViewHolder.itemsContainer.getLayoutParams();
                // The MarginLeft dimension is used as the top margin when only the promotion
                // shows.
                params.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.MarginLeft), 0, 0);
            } else itemViewHolder.offersContainer.setVisibility(View.GONE);

        } else if (holder instanceof FreshRestaurantUiViewHolder) {

            // Fresh-layout row; bound with the same data as classic rows but its own views and tag
            // rules.
            FreshRestaurantUiViewHolder freshRestaurantUiViewHolder = (FreshRestaurantUiViewHolder) holder;
            Restaurant restaurant = listItems.get(position).restaurant;

            freshRestaurantUiViewHolder.restaurantNameTextView.setText(restaurant.name);
            freshRestaurantUiViewHolder.restaurantNameTextView.setMaxLines(1);
            freshRestaurantUiViewHolder.restaurantNameTextView.setLines(1);
            freshRestaurantUiViewHolder.restaurantNameTextView.setSingleLine(true);
            freshRestaurantUiViewHolder.restaurantNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Formats the minimum order as the label, a space and the amount, as classic rows do.
            freshRestaurantUiViewHolder.minimumCostTextView.setText(String.format("%s %s", context.getResources().getString(R.string.min_order_place_order), restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance())));

            // Unlike classic rows, any non-ORIGINAL variation under 120 gets a range, not only
            // MIN_TEN: 45 becomes "35 - 45" in en-US and "45 - 35" otherwise.
            if (deliveryTimeVariation != ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL && restaurant.getDeliveryTimeInteger() < 120) {
                if (GlobalDataModel.SelectedLanguage.equals("en-US"))
                    freshRestaurantUiViewHolder.averageDeliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger() - 10) + " - " + (restaurant.getDeliveryTimeInteger()) + " " + context.getResources().getString(R.string.mins_));
                else
                    freshRestaurantUiViewHolder.averageDeliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger()) + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " " + context.getResources().getString(R.string.mins_));
            } else {
                freshRestaurantUiViewHolder.averageDeliveryTimeTextView.setText(context.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());
            }
            // Cuisine is shown here regardless of hideCuisine.
            freshRestaurantUiViewHolder.cuisineTextView.setText(restaurant.getCuisineString());

            // The logo is blanked and the spinner shown before loading, so a recycled row never
            // shows an old logo.
            freshRestaurantUiViewHolder.restaurantLogoImageView.setImageDrawable(null);
            freshRestaurantUiViewHolder.progressBar.setVisibility(View.VISIBLE);

            if (restaurant.getLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                    // Clearing first cancels a pending load for this recycled view.
                    GlideApp.with(context).clear(freshRestaurantUiViewHolder.restaurantLogoImageView);
                    GlideApp.with(context)
                            .load(restaurant.getLogo())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Same failure rule as above: a non-empty last path segment
                                    // hides the spinner, while an empty one also blanks the logo.
                                    String path = restaurant.getLogo().toString().trim();
                                    if (!WelnobexUtils.isNullOrEmpty(path.substring(path.lastIndexOf("/") + 1, path.length()))) {
                                        freshRestaurantUiViewHolder.progressBar.setVisibility(View.GONE);
                                    } else {
                                        freshRestaurantUiViewHolder.progressBar.setVisibility(View.GONE);
                                        freshRestaurantUiViewHolder.restaurantLogoImageView.setImageResource(0);
                                        freshRestaurantUiViewHolder.restaurantLogoImageView.setVisibility(View.VISIBLE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    freshRestaurantUiViewHolder.progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(freshRestaurantUiViewHolder.restaurantLogoImageView);
                }
            } else {
                freshRestaurantUiViewHolder.restaurantLogoImageView.setImageResource(0);
                freshRestaurantUiViewHolder.restaurantLogoImageView.setVisibility(View.VISIBLE);
            }

            // 0 hides the status badge; 1 shows the closed text with the red icon; any other value
            // shows busy with the orange icon.
            switch (restaurant.statusType) {
                case 0: {
                    freshRestaurantUiViewHolder.statusContainerFrameLayout.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    freshRestaurantUiViewHolder.statusTextView.setText(context.getResources().getText(R.string.closed));
                    freshRestaurantUiViewHolder.statusIconImageView.setImageResource(R.drawable.ic_closed_red);
                    freshRestaurantUiViewHolder.statusContainerFrameLayout.setVisibility(View.VISIBLE);
                }
                break;
                default: {
                    freshRestaurantUiViewHolder.statusTextView.setText(context.getResources().getText(R.string.busy));
                    freshRestaurantUiViewHolder.statusIconImageView.setImageResource(R.drawable.ic_busy_orange);
                    freshRestaurantUiViewHolder.statusContainerFrameLayout.setVisibility(View.VISIBLE);
                }

            }

            // A charge of exactly 0 shows the free text, with the service label for WelnobexGo
            // rows.
            if (restaurant.getDeliveryCharges() == 0) {
                String deliveryAmount = context.getResources().getString(R.string.delivery_amount_place_order) + " " + context.getResources().getString(R.string.free_caps);
                if (restaurant.isWelnobexGo) {
                    deliveryAmount = context.getResources().getString(R.string.service) + " " + context.getResources().getString(R.string.free_caps);
                }
                freshRestaurantUiViewHolder.deliveryCostTextView.setText(deliveryAmount);
            } else {

                if (restaurant.isWelnobexGo) {
                    // SPANNABLE makes getText return a Spannable, which the cast below relies on.
                    freshRestaurantUiViewHolder.deliveryCostTextView.setText(String.format("%s %s", context.getResources().getString(R.string.service), restaurant.getDisplayDeliveryChargesForList()), TextView.BufferType.SPANNABLE);
                    if (restaurant.isSubscriptionAvailable() && Customer.getInstance() != null && Customer.getInstance().getCustomerInfo() != null && Customer.getInstance().getCustomerInfo().hasDeliverySubscription && Customer.getInstance().getCustomerInfo().subscriptionInfo != null && !Customer.getInstance().getCustomerInfo().subscriptionInfo.isReachedSubscriptionOrderLimit) {
                        Spannable spannable = (Spannable) freshRestaurantUiViewHolder.deliveryCostTextView.getText();
                        // The span starts one past the service label to skip the joining space and
                        // runs to the end, so only the charge is struck through. Example: a
                        // 7-letter label and "Service 0.500" give span 8 to 13.
                        spannable.setSpan(new StrikethroughSpan(), context.getResources().getString(R.string.service).length()+1, freshRestaurantUiViewHolder.deliveryCostTextView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    freshRestaurantUiViewHolder.deliveryCostTextView.setText(String.format("%s %s", context.getResources().getString(R.string.delivery_amount_place_order), restaurant.getDisplayDeliveryChargesForList()));
                }
            }
            // A positive rating shows the bar. A rating above 1 shows the total count, while a
            // rating of 1 or less always shows "(1)", whatever the total.
            if (restaurant.getRating() > 0) {
                freshRestaurantUiViewHolder.rateBarContainerLinearLayout.setVisibility(View.VISIBLE);
                if (restaurant.isNewRestaurant) {
                    freshRestaurantUiViewHolder.newTagImageView.setVisibility(View.VISIBLE);
                } else {
                    freshRestaurantUiViewHolder.newTagImageView.setVisibility(View.GONE);
                }
                if (restaurant.getRating() > 1)
                    freshRestaurantUiViewHolder.ratingCountTextView.setText(String.format("(%s)", restaurant.getTotalRatingNonformatted()));
                else
                    freshRestaurantUiViewHolder.ratingCountTextView.setText("(1)");
            } else if (restaurant.isNewRestaurant) {
                    freshRestaurantUiViewHolder.newTagImageView.setVisibility(View.VISIBLE);
                freshRestaurantUiViewHolder.rateBarContainerLinearLayout.setVisibility(View.GONE);
            } else {
                // An unrated restaurant that is not new still shows the bar, with "(0)".
                freshRestaurantUiViewHolder.rateBarContainerLinearLayout.setVisibility(View.VISIBLE);
                freshRestaurantUiViewHolder.newTagImageView.setVisibility(View.GONE);
                freshRestaurantUiViewHolder.ratingCountTextView.setText("(0)");
            }
            freshRestaurantUiViewHolder.ratingBar.setRating(restaurant.getRating());
            // Sponsored rows use the light yellow background unless hideSponsored is set.
            if (restaurant.isSponsered && !hideSponsored) {
                freshRestaurantUiViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_tgo_light_yellow));
            } else {
                freshRestaurantUiViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_white));
            }

            // Same origin rules as the classic card: "search" for a non-empty query, otherwise
            // "recommended" or "list".
            freshRestaurantUiViewHolder.itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    if (!searchText.equals("")) {
                        GlobalDataModel.ShopClickOrigin = "search";
                    } else {
                        if (restaurant.isRecommendation())
                            GlobalDataModel.ShopClickOrigin = "recommended";
                        else
                            GlobalDataModel.ShopClickOrigin = "list";
                    }
                    clickListener.onRestaurantClick(restaurant, position);
                }
            });

            // Records whether any tag is shown; together with the offers it decides whether the
            // bottom container can be hidden.
            boolean showTags = false;
            if (restaurant.getUpsellId() != 0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context) && restaurant.showUpsellHighLight) {
                // Fresh rows size the upsell image by height rather than width.
                GlideApp.with(context)
                        .load(restaurant.getUpsellImage() + "?height=" + upsellImageHeight)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                freshRestaurantUiViewHolder.cocacolaImageView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                        })
                        .into(freshRestaurantUiViewHolder.cocacolaImageView);

                // Made visible as soon as the request starts; the failure callback may hide it
                // again later.
                freshRestaurantUiViewHolder.cocacolaImageView.setVisibility(View.VISIBLE);
                showTags = true;
            } else {
                freshRestaurantUiViewHolder.cocacolaImageView.setVisibility(View.GONE);
            }


            // The subscription tag needs every link of the customer chain to be present and the
            // order limit not yet reached; this is the same test that strikes through the
            // WelnobexGo fee above.
            if (restaurant.isSubscriptionAvailable() && Customer.getInstance() != null && Customer.getInstance().getCustomerInfo() != null && Customer.getInstance().getCustomerInfo().hasDeliverySubscription && Customer.getInstance().getCustomerInfo().subscriptionInfo != null && !Customer.getInstance().getCustomerInfo().subscriptionInfo.isReachedSubscriptionOrderLimit) {
                freshRestaurantUiViewHolder.extraImageView.setVisibility(View.VISIBLE);
                showTags = true;
            } else {
                freshRestaurantUiViewHolder.extraImageView.setVisibility(View.GONE);
            }



            // The cash-only tag shows only when cash is accepted and neither credit nor debit is.
            if (restaurant.acceptsCash && !restaurant.isAcceptsCredit() && !restaurant.isAcceptsDebit()) {
                freshRestaurantUiViewHolder.cashOnlyImageView.setVisibility(View.VISIBLE);
                showTags = true;
            } else {
                freshRestaurantUiViewHolder.cashOnlyImageView.setVisibility(View.GONE);
            }


            // WelnobexGo takes priority over track order. Only one icon is shown.
            if (restaurant.isWelnobexGo) {
                freshRestaurantUiViewHolder.tgoImageView.setVisibility(View.VISIBLE);
                freshRestaurantUiViewHolder.tgoImageView.setImageResource(R.drawable.ic_new_tgo);
                showTags = true;
            } else if (restaurant.providesTrackorder) {
                freshRestaurantUiViewHolder.tgoImageView.setVisibility(View.VISIBLE);
                freshRestaurantUiViewHolder.tgoImageView.setImageResource(R.drawable.ic_new_track);
                showTags = true;
            } else {
                freshRestaurantUiViewHolder.tgoImageView.setVisibility(View.GONE);
            }


            // Under the TAG variation, only a price tag of exactly 1 shows the text tag. Under
            // DOLLAR, a positive price tag fills the bar, for example 2 of 4 stars when the shared
            // count is 4, but does not count toward showTags. Any other variation hides both.
            if (ApptimizeHelper.PRICE_TAG_VARIATION.TAG == ApptimizeHelper.priceTag) {
                if (restaurant.priceTag == 1) {
                    freshRestaurantUiViewHolder.priceTagTextView.setVisibility(View.VISIBLE);
                    freshRestaurantUiViewHolder.priceTagBar.setVisibility(View.GONE);
                    showTags = true;
                } else {
                    freshRestaurantUiViewHolder.priceTagTextView.setVisibility(View.GONE);
                    freshRestaurantUiViewHolder.priceTagBar.setVisibility(View.GONE);
                    // Any price tag other than 1 under the TAG variation adds no tag. Tags set
                    // earlier by upsell, subscription, cash-only or the status icon still count.
                }
            } else if (ApptimizeHelper.PRICE_TAG_VARIATION.DOLLAR == ApptimizeHelper.priceTag) {
                if (restaurant.priceTag > 0) {
                    freshRestaurantUiViewHolder.priceTagTextView.setVisibility(View.GONE);
                    freshRestaurantUiViewHolder.priceTagBar.setVisibility(View.VISIBLE);
                    freshRestaurantUiViewHolder.priceTagBar.setRating(restaurant.priceTag);
                    freshRestaurantUiViewHolder.priceTagBar.setNumStars(GlobalDataModel.priceTagCount);
                } else {
                    freshRestaurantUiViewHolder.priceTagTextView.setVisibility(View.GONE);
                    freshRestaurantUiViewHolder.priceTagBar.setVisibility(View.GONE);
                }
            } else {
                freshRestaurantUiViewHolder.priceTagTextView.setVisibility(View.GONE);
                freshRestaurantUiViewHolder.priceTagBar.setVisibility(View.GONE);
            }

            // This mode hides both description texts and marks offers with icons or a percentage
            // tag.
            if (canShowFreshUIWithoutOfferSnippet) {
                freshRestaurantUiViewHolder.discountTextView.setVisibility(View.GONE);
                freshRestaurantUiViewHolder.offersTextView.setVisibility(View.GONE);

                // With no offers and no tags the container is hidden and binding ends; nothing
                // below this point needs resetting.
                if (!restaurant.isDiscountAvaialble() && !restaurant.isPromotionAvailable() && !showTags) {
                    freshRestaurantUiViewHolder.bottomContainerLinearLayout.setVisibility(View.GONE);
                    return;
                }
                // A percentage tag replaces the discount icon only when canShowDiscountPercentage
                // is on.
                if (restaurant.isDiscountAvaialble()) {
                    if (canShowDiscountPercentage) {

                        // The part before the first "%" becomes the number: "20% off" gives "20",
                        // shown as "20% " plus the tag text in en-US, or "20%" elsewhere. The
                        // doubled %% in the format prints one literal percent sign.
                        if (restaurant.getDiscountDiscription().contains("%")) {
                            String[] discountText = restaurant.getDiscountDiscription().split("%");
                            if (GlobalDataModel.SelectedLanguage.equalsIgnoreCase("en-US")) {
                                freshRestaurantUiViewHolder.discountTagTextView.setText(String.format("%s%% %s", discountText[0], context.getString(R.string.discount_tag)));
                            } else {
                                freshRestaurantUiViewHolder.discountTagTextView.setText(String.format("%s%%", discountText[0]));
                            }
                        } else {
                            // A description without "%" gets the plain tag text with no number.
                            freshRestaurantUiViewHolder.discountTagTextView.setText(String.format("%s", context.getString(R.string.discount_tag)));
                        }
                        freshRestaurantUiViewHolder.discountImageView.setVisibility(View.GONE);
                        freshRestaurantUiViewHolder.discountTagTextView.setVisibility(View.VISIBLE);
                    } else {
                        freshRestaurantUiViewHolder.discountTagTextView.setVisibility(View.GONE);
                        freshRestaurantUiViewHolder.discountImageView.setVisibility(View.VISIBLE);
                    }

                } else {
                    freshRestaurantUiViewHolder.discountImageView.setVisibility(View.GONE);
                    freshRestaurantUiViewHolder.discountTagTextView.setVisibility(View.GONE);
                }


                if (restaurant.isPromotionAvailable()) {
                    freshRestaurantUiViewHolder.offersImageView.setVisibility(View.VISIBLE);
                } else {
                    freshRestaurantUiViewHolder.offersImageView.setVisibility(View.GONE);
                }
                freshRestaurantUiViewHolder.bottomContainerLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // Same early exit as the other mode: no offers and no tags hide the bottom
                // container.
                if (!restaurant.isDiscountAvaialble() && !restaurant.isPromotionAvailable() && !showTags) {
                    freshRestaurantUiViewHolder.bottomContainerLinearLayout.setVisibility(View.GONE);
                    return;
                }

                // This mode shows the discount and promotion descriptions as text instead of
                // icons.
                if (restaurant.isDiscountAvaialble()) {
                    freshRestaurantUiViewHolder.discountTextView.setText(restaurant.getDiscountDiscription());
                    freshRestaurantUiViewHolder.discountTextView.setVisibility(View.VISIBLE);
                } else {
                    freshRestaurantUiViewHolder.discountTextView.setVisibility(View.GONE);
                }


                if (restaurant.isPromotionAvailable()) {
                    freshRestaurantUiViewHolder.offersTextView.setText(restaurant.getPromotionDiscription());
                    freshRestaurantUiViewHolder.offersTextView.setVisibility(View.VISIBLE);
                } else {
                    freshRestaurantUiViewHolder.offersTextView.setVisibility(View.GONE);
                }
                freshRestaurantUiViewHolder.bottomContainerLinearLayout.setVisibility(View.VISIBLE);
            }


        } else {
            RestaurantListHeaderViewHolder headerItemViewHolder = (RestaurantListHeaderViewHolder) holder;
            // The header shows the row model's title.
            headerItemViewHolder.titleText.setText(listItems.get(position).title);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types map as follows: 12 is a swimlane; 4, 5, 6 and 10 are recommendation strips
        // sharing one layout, with the type passed on; 1 is a header; 7 is an inline ad. Every
        // other type is a restaurant row. The flags are read only here, so a holder keeps the
        // layout it was created with even if a flag changes later.
        if (viewType == 12) {
            View swimView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommendation_horizntal_list, viewGroup, false);
            return new SwimlaneRestaurantViewHolder(swimView, context);
        } else if (viewType == 4 || viewType == 6 || viewType == 5) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommendation_horizntal_list, viewGroup, false);
            RecommendationRestaurantViewHolder viewHolder = new RecommendationRestaurantViewHolder(view, context, clickListener, viewType);
            return viewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurantlistheader, viewGroup, false);
            return new RestaurantListHeaderViewHolder(view);
        } else if (viewType == 7) {
            // The ad layout follows the flag at creation time; binding tells the two holder
            // classes apart by instanceof.
            if (canShowNewInlineAds) {

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inline_ad_new, viewGroup, false);
                return new RestaurantNewInlineAdsViewHolder(view);

            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inlineads, viewGroup, false);
                RestaurantInlineAdsViewHolder viewHolder = new RestaurantInlineAdsViewHolder(view);
                return viewHolder;
            }

        } else if (viewType == 10) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommendation_horizntal_list, viewGroup, false);
            RecommendationRestaurantViewHolder viewHolder = new RecommendationRestaurantViewHolder(view, context, clickListener, viewType);
            return viewHolder;
        } else if (canShowFreshUI) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fresh_restaurant_ui, viewGroup, false);
            return new FreshRestaurantUiViewHolder(view);
        } else {
            // The hero flag picks the hero or normal classic layout; both are bound through
            // RestaurantListViewHolder.
            View view = isHeroList ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_restaurant_hero_list_item, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_restaurant_list_item, viewGroup, false);
            RestaurantListViewHolder viewHolder = new RestaurantListViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Read during fresh-row binding only; no refresh is triggered, so the caller must rebind rows
     * for the change to appear.
     */
    public void setCanShowDiscountPercentage(boolean isDiscountPercentageShowingIsOn) {
        this.canShowDiscountPercentage = isDiscountPercentageShowingIsOn;
    }

    /**
     * Read only when holders are created, so it affects rows created after the call.
     */
    public void setCanShowFreshUI(boolean isNewRestaurantUIOn) {
        this.canShowFreshUI = isNewRestaurantUIOn;
    }


    /**
     * Read during fresh-row binding only; no refresh is triggered here.
     */
    public void setCanShowFreshUIWithoutOfferSnippet(boolean canShowFreshUIWithoutOfferSnippet) {
        this.canShowFreshUIWithoutOfferSnippet = canShowFreshUIWithoutOfferSnippet;
    }


    /**
     * Read only when ad holders are created.
     */
    public void setCanShowNewInlineAds(boolean newInlineAdsStatus) {
        this.canShowNewInlineAds = newInlineAdsStatus;
    }

    /**
     * Must be set before filtering or binding ads, since those paths call it without a null check.
     */
    public void setClickListener(OnRestaurantClick listener) {
        this.clickListener = listener;
    }

    /**
     * The shown list is the caller's own object, while the filter source is a fresh copy: later
     * edits to the caller's list change what is displayed but not what search sees. A null
     * argument throws in the ArrayList constructor after listItems has already been replaced.
     */
    public void setRestaurantsListModels(ArrayList<RestaurantListItemModel> restaurantModels) {
        this.listItems = restaurantModels;
        allItems = new ArrayList<>(restaurantModels);
        RestaurantsListAdapterRefactor.this.notifyDataSetChanged();
    }
}
