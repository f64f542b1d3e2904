/*
 * Shows a RecyclerView of restaurant rows mixed with section headers and inline ad cards, and lets
 * the user narrow it with a text query. Rows arrive either through setRestaurantsList or from the
 * Filter. The Filter reads the full restaurant set from DeliveryLogic and keeps the names or
 * initials that match the query. It then has a RestaurantListModel rebuild the row list, swaps
 * that list in and tells the Tgo listener whether there are results. getItemViewType passes each
 * row's type to onCreateViewHolder, which picks one of three holders, and onBindViewHolder fills
 * that holder from the row's data object. Rebuilding and binding both read static state in
 * GlobalDataModel (ads flag, country id, open recommendations, filter engine), so the same
 * restaurants can be laid out differently when that state changes.
 */
package com.welnobex.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Customer;
import buisnessmodels.DeliveryLogic;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.R;
import com.welnobex.WelnobexTextView;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Restaurant;
import datamodels.RestaurantListItemModel;
import datamodels.RestaurantListModel;

import java.util.ArrayList;

import library.welnobex.inlineadsengine.AdsWrapper;

/**
 * Each row is a RestaurantListItemModel. Its type picks the view holder, and its data field holds
 * what gets bound: a String title for headers, an AdsWrapper for ad cards, or a Restaurant for
 * restaurant rows.
 */
public class TgoRestaurantNormalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Used for string, color and dimension lookups and as the Glide context. Image loads are
     * skipped whenever GlideActivityExceptionHandler reports that this context is not valid for
     * Glide.
     */
    private Context mContext;
    /**
     * The rows currently shown. getItemCount reads it directly, so it must never be null. It is
     * replaced whole by setRestaurantsList or by the filter's publish step, never edited in place.
     */
    private ArrayList<RestaurantListItemModel> mRestaurantsList;
    private RestauarntsCollectionsAdapter.OnRestaurantCLickListener mClickListener;
    /**
     * Receives taps on inline ad cards.
     */
    private OnInlineAdsClick mOnInlineAdsClickListener;
    /**
     * When true, the cuisine line is hidden on every restaurant row. When false, it shows the
     * restaurant's cuisine string.
     */
    private boolean mApptimizeCuisineBoolean;
    /**
     * Fixed at construction. It decides which list type the filter passes to RestaurantListModel
     * when rebuilding rows. For RECOMMENDATION lists it also changes how row backgrounds are
     * chosen.
     */
    private RestaurantListModel.LIST_TYPE mListType;
    /**
     * Receives restaurant taps plus the filter's results / no-results signals. It is called
     * without a null check, so it must be supplied whenever the filter or row clicks can run.
     */
    private OnTgoRestaurantCLickListener mTgoClickListener;

    public TgoRestaurantNormalListAdapter(Context context, RestauarntsCollectionsAdapter.OnRestaurantCLickListener clickListener,
                                          OnTgoRestaurantCLickListener tgoClickListener,
                                          OnInlineAdsClick inlineAdsClickListener, boolean shouldOptimizeCuisine,
                                          RestaurantListModel.LIST_TYPE listType) {
        this.mContext = context;
        this.mClickListener = clickListener;
        this.mOnInlineAdsClickListener = inlineAdsClickListener;
        // Starts empty, so getItemCount returns 0 until rows are set or a filter publishes.
        this.mRestaurantsList = new ArrayList<>();
        this.mApptimizeCuisineBoolean = shouldOptimizeCuisine;
        this.mListType = listType;
        this.mTgoClickListener = tgoClickListener;
    }

    /**
     * Fills the given model with inline ads mixed in unless the global flag disables them, in
     * which case it builds the plain NORMAL layout. The filter calls this only for an empty query;
     * any typed query always builds without ads.
     */
    private void createRestaurantsWithAds(RestaurantListModel restaurantListModel,
                                                        ArrayList<Restaurant> restaurants, RestaurantListModel.LIST_TYPE listType) {
        if (!GlobalDataModel.FunWithFlag.FunWithFlagDisableInlineAds) {
            restaurantListModel.createWelnobexGoRestautantList(restaurants, listType,
                    RestaurantListModel.INLINE_TYPE.ADS);
        } else {
            restaurantListModel.createWelnobexGoRestautantList(restaurants, listType,
                    RestaurantListModel.INLINE_TYPE.NORMAL);
        }
    }

    /**
     * Returns the first letter of each space-separated word of the restaurant name. For example,
     * "Burger King Express" gives "BKE". The filter uses this so typing initials can find a
     * restaurant.
     */
    private String getRestaurantShortName(Restaurant restaurant) {
        String restName = "";
        String[] strName = restaurant.name.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strName.length; i++)
            stringBuilder.append(strName[i].length() > 0 ? strName[i].charAt(0) : "");
        restName = stringBuilder.toString();
        return restName;
    }

    /**
     * Builds the payment line as the pay-by prefix, a space, then the accepted methods joined with
     * ", ". For example, cash plus credit gives prefix + " " + cash + ", " + credit card.
     */
    private String listPaymentTxtConstructor(Restaurant restaurant) {
        String listPaymentTxt = mContext.getResources().getString(R.string.pay_by_place_order) + " ";
        String cashCreditCard = "";
        if (restaurant.acceptsCash) {
            cashCreditCard += mContext.getResources().getString(R.string.cash);
        }
        // Credit and debit are always appended with a leading ", ", even when cash is absent. The
        // resulting leading separator is stripped further down.
        if (restaurant.acceptsCredit) {
            cashCreditCard = cashCreditCard + ", " + mContext.getResources().getString(R.string.list_credit_card);
        }
        if (restaurant.acceptsDebit) {
            // The debit label depends on the selected country id: 3 uses the benefit string, 1 the
            // knet string and 2 the sadad string. Any other id adds no debit label even when debit
            // is accepted.
            if (GlobalDataModel.SelectedCountryId == 3) {
                cashCreditCard = cashCreditCard + ", " + mContext.getResources().getString(R.string.benefit);
            } else if (GlobalDataModel.SelectedCountryId == 1) {
                cashCreditCard = cashCreditCard + ", " + mContext.getResources().getString(R.string.list_knet);
            } else if (GlobalDataModel.SelectedCountryId == 2) {
                cashCreditCard = cashCreditCard + ", " + mContext.getResources().getString(R.string.sadad);
            }
        }
        // Removes one trailing comma if the joined text ends with one.
        if (cashCreditCard.endsWith(",")) {
            cashCreditCard = cashCreditCard.substring(0, cashCreditCard.length() - 1);
        }
        // Drop the leading separator when cash is not accepted
        if (cashCreditCard.startsWith(",")) {
            // For example, credit only builds ", " + credit card. Dropping the first character and
            // trimming leaves just the credit card text.
            cashCreditCard = cashCreditCard.substring(1, cashCreditCard.length()).trim();
        }
        // If no method is accepted, the result is the prefix followed by a single space.
        return listPaymentTxt + cashCreditCard;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on every call. No query state is kept between filters; each run
        // depends only on its constraint and the shared global data.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Restaurant> filteredRestaurants = new ArrayList<>();
                ArrayList<Restaurant> allRestaurant = DeliveryLogic.getInstance().getTGoRestaurants();
                if (allRestaurant != null) {
                    int size = allRestaurant.size();
                    for (int k = 0; k < size; k++) {
                        Restaurant restaurant = allRestaurant.get(k);
                        // Case-insensitive substring match on the full name, falling back to the
                        // initials. For example, "bk" matches "Burger King" through "BK". An empty
                        // query matches every restaurant. The else-if adds a restaurant at most
                        // once even when both tests match.
                        if (restaurant.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredRestaurants.add(restaurant);
                        } else if (getRestaurantShortName(restaurant).toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredRestaurants.add(restaurant);
                        }
                    }
                }
                // The values always hold an ArrayList of Restaurant, possibly empty, which
                // publishResults casts back.
                filterResults.values = filteredRestaurants;
                filterResults.count = filteredRestaurants.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                ArrayList<Restaurant> tgoRestaurants = (ArrayList<Restaurant>) filterResults.values;
                RestaurantListModel restaurantListModel = new RestaurantListModel();
                // RECOMMENDATION lists are always rebuilt with the NORMAL list type, both with and
                // without a query.
                if (mListType == RestaurantListModel.LIST_TYPE.RECOMMENDATION) {
                    if (charSequence.equals("")) {
                        createRestaurantsWithAds(restaurantListModel, tgoRestaurants,
                                RestaurantListModel.LIST_TYPE.NORMAL);
                    } else {
                        restaurantListModel.createWelnobexGoRestautantList(tgoRestaurants,
                                RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                    }
                } else if (mListType == RestaurantListModel.LIST_TYPE.HERO && GlobalDataModel.recommendationOpenRestaurants != null &&
                        GlobalDataModel.recommendationOpenRestaurants.size() > 0) {
                    // A HERO list with open recommendations falls back to the NORMAL layout when
                    // the filter engine reports any applied filter, a non-default sort or a
                    // cuisine sort.
                    if (GlobalDataModel.filterEngine != null && (GlobalDataModel.filterEngine.isAnyFilterApplied() || !GlobalDataModel.filterEngine.isAnySortDefault()
                            || GlobalDataModel.filterEngine.getIsCusinesSortApplied())) {
                        if (charSequence.equals("")) {
                            createRestaurantsWithAds(restaurantListModel, tgoRestaurants, RestaurantListModel.LIST_TYPE.NORMAL);
                        } else {
                            restaurantListModel.createWelnobexGoRestautantList(tgoRestaurants,
                                    RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                        }
                    } else {
                        // Otherwise the HERO layout is kept, with ads only when the query is
                        // empty.
                        if (charSequence.equals("")) {
                            createRestaurantsWithAds(restaurantListModel, tgoRestaurants, mListType);
                        } else {
                            restaurantListModel.createWelnobexGoRestautantList(tgoRestaurants,
                                    mListType, RestaurantListModel.INLINE_TYPE.NORMAL);
                        }
                    }
                } else {
                    // Any other list type, and HERO without open recommendations, keeps its own
                    // type.
                    if (charSequence.equals("")) {
                        createRestaurantsWithAds(restaurantListModel, tgoRestaurants, mListType);
                    } else {
                        restaurantListModel.createWelnobexGoRestautantList(tgoRestaurants, mListType, RestaurantListModel.INLINE_TYPE.NORMAL);
                    }
                }

                // An empty result reports "no results" and returns before the swap below, so the
                // previous rows stay in the adapter. The only exception is a HERO list with open
                // recommendations whose filter engine is null, or has no filter applied, the
                // default sort and no cuisine sort. That case falls through and shows the rebuilt
                // list.
                if (tgoRestaurants.size() <= 0) {
                    if (mListType != RestaurantListModel.LIST_TYPE.HERO) {
                        mTgoClickListener.showNoTgoResult();
                        return;
                    }
                    if (GlobalDataModel.recommendationOpenRestaurants == null || GlobalDataModel.recommendationOpenRestaurants.size() <= 0) {
                        mTgoClickListener.showNoTgoResult();
                        return;
                    }
                    if (GlobalDataModel.filterEngine != null && (GlobalDataModel.filterEngine.isAnyFilterApplied()
                            || !GlobalDataModel.filterEngine.isAnySortDefault()
                            || GlobalDataModel.filterEngine.getIsCusinesSortApplied())) {
                        if (mListType != RestaurantListModel.LIST_TYPE.HERO) {
                            mTgoClickListener.showNoTgoResult();
                            return;
                        }
                        if (GlobalDataModel.recommendationOpenRestaurants == null || GlobalDataModel.recommendationOpenRestaurants.size() <= 0
                                || GlobalDataModel.filterEngine != null) {
                            mTgoClickListener.showNoTgoResult();
                            return;
                        }
                    }
                }
                // The adapter's rows are replaced and fully redrawn, and only then is the listener
                // told that results are showing.
                mRestaurantsList = restaurantListModel.getWelnobexGoRestaurantListItems();
                notifyDataSetChanged();
                mTgoClickListener.showTgoResults();
            }
        };
    }

    @Override
    public int getItemCount() {
        return mRestaurantsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be one that onCreateViewHolder understands: 1 for a header, 7 for an ad
        // card, and anything else is treated as a restaurant row.
        return mRestaurantsList.get(position).type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class that onCreateViewHolder chose for this row's type. Each
        // branch casts the row's data to the matching object.
        if (holder instanceof RestaurantListHeaderViewHolder) {
            RestaurantListHeaderViewHolder headerItemHolder = (RestaurantListHeaderViewHolder) holder;
            headerItemHolder.titleText.setText((String) mRestaurantsList.get(position).data);

        } else if (holder instanceof RestaurantInlineAdsViewHolder) {
            final RestaurantInlineAdsViewHolder adsHolder = (RestaurantInlineAdsViewHolder) holder;
            final AdsWrapper adsWrapper = (AdsWrapper) mRestaurantsList.get(position).data;
            // An impression is recorded on every bind. If the same ad row is bound again, for
            // example after scrolling away and back, another impression is recorded.
            adsWrapper.getNativeCustomTemplateAd().recordImpression();
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)) {
                // Clearing first cancels any request still attached to this recycled view, so an
                // older image cannot land on the new ad.
                GlideApp.with(mContext).clear(adsHolder.adsImage);
                GlideApp.with(mContext).
                        load(adsWrapper.getAdsImage())
                        .centerInside()
                        .into(adsHolder.adsImage);

            }
            // The listener is replaced on every bind and captures the position at bind time, which
            // is then passed to the ad click callback.
            adsHolder.adsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnInlineAdsClickListener.onInlineAdsClicked(adsWrapper, position);
                }
            });

        } else if (holder instanceof WelnobexGoRestaurantListViewHolder) {
            final WelnobexGoRestaurantListViewHolder restaurantHolder = (WelnobexGoRestaurantListViewHolder) holder;
            final Restaurant restaurant = (Restaurant) mRestaurantsList.get(position).data;
            restaurantHolder.restaurantName.setText(restaurant.name);
            restaurantHolder.restaurantName.setMaxLines(1);
            restaurantHolder.restaurantName.setLines(1);
            restaurantHolder.restaurantName.setSingleLine(true);
            restaurantHolder.restaurantName.setEllipsize(TextUtils.TruncateAt.END);
            restaurantHolder.minOrderText.setText(mContext.getResources().getString(R.string.min_order_place_order) + " " +
                    restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));
            restaurantHolder.deliveryTimeText.setText(mContext.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());
            restaurantHolder.paymentTypeText.setText(listPaymentTxtConstructor(restaurant));
            // The holder may be recycled from another restaurant, so the old logo is cleared and
            // the spinner shown before the new load starts.
            restaurantHolder.restaurantLogo.setImageDrawable(null);
            restaurantHolder.progressBar.setVisibility(View.VISIBLE);

            if (restaurant.getLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)) {
                    GlideApp.with(mContext).clear(restaurantHolder.restaurantLogo);
                    // The request listener hides the spinner when loading ends. Both callbacks
                    // return false, so Glide still places the loaded image, or its error handling,
                    // into the view.
                    GlideApp.with(mContext)
                            .load(restaurant.getLogo())
                            .centerInside()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Takes the part of the logo path after the last "/". For
                                    // ".../logos/abc.png" that is "abc.png" and only the spinner
                                    // is hidden. For a path ending in "/" it is empty, so the
                                    // spinner is hidden and the logo cleared.
                                    String restaurantName = restaurant.getLogo().toString().trim();
                                    String substring = restaurantName.substring(restaurantName.lastIndexOf("/") + 1, restaurantName.length());
                                    if (!WelnobexUtils.isNullOrEmpty(substring)) {
                                        restaurantHolder.progressBar.setVisibility(View.GONE);
                                    } else {
                                        restaurantHolder.progressBar.setVisibility(View.GONE);
                                        restaurantHolder.restaurantLogo.setImageResource(0);
                                        restaurantHolder.restaurantLogo.setVisibility(View.VISIBLE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // A successful load only needs the spinner hidden; the image
                                    // itself is set by Glide.
                                    restaurantHolder.progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(restaurantHolder.restaurantLogo);
                }
            } else {
                // With no logo there is nothing to load, so the spinner is hidden and the image
                // cleared right away.
                restaurantHolder.progressBar.setVisibility(View.GONE);
                restaurantHolder.restaurantLogo.setImageResource(0);
                restaurantHolder.restaurantLogo.setVisibility(View.VISIBLE);
            }

            // Both the logo and the whole card report the same restaurant and bind-time position
            // to the Tgo listener.
            restaurantHolder.restaurantLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTgoClickListener.onTgoRestaurantClick(restaurant, position);
                }
            });
            // statusType 0 means open, 1 means closed, and any other value is treated as busy.
            // Open rows hide the status tag; closed and busy rows show their matching tag image.
            if (restaurant.statusType == 0) {
                restaurantHolder.statusText.setText(mContext.getResources().getText(R.string.open));
                restaurantHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.status_open));
                restaurantHolder.statusText.setVisibility(View.INVISIBLE);
                restaurantHolder.statusTag.setVisibility(View.INVISIBLE);

            } else if (restaurant.statusType == 1) {
                restaurantHolder.statusText.setText(mContext.getResources().getText(R.string.closed));
                restaurantHolder.statusText.setVisibility(View.INVISIBLE);
                restaurantHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.status_close));
                restaurantHolder.statusText.setVisibility(View.INVISIBLE);
                restaurantHolder.statusTag.setImageResource(R.drawable.tag_closed);
                restaurantHolder.statusTag.setVisibility(View.VISIBLE);

            } else {
                restaurantHolder.statusText.setText(mContext.getResources().getText(R.string.busy));
                restaurantHolder.statusText.setVisibility(View.INVISIBLE);
                restaurantHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.status_busy));
                restaurantHolder.statusText.setVisibility(View.INVISIBLE);
                restaurantHolder.statusTag.setImageResource(R.drawable.tag_busy);
                restaurantHolder.statusTag.setVisibility(View.VISIBLE);
            }
            // A zero charge shows the free text, labelled as a service for WelnobexGo restaurants
            // and as delivery otherwise. A non-zero charge also sets the fee label and shows the
            // formatted list amount with the same choice of label.
            if (restaurant.getDeliveryCharges() == 0) {
                String deliverytext = mContext.getResources().getString(R.string.delivery_amount_place_order) + " " +
                        mContext.getResources().getString(R.string.free_caps);
                if (restaurant.isWelnobexGo) {
                    deliverytext = mContext.getResources().getString(R.string.service) + " " +
                            mContext.getResources().getString(R.string.free_caps);
                }
                restaurantHolder.deliveryFeeText.setText(deliverytext);
            } else {
                restaurantHolder.deliveryFeeLabel.setText(R.string.deliveryfee);
                if (restaurant.isWelnobexGo) {
                    restaurantHolder.deliveryFeeText.setText(mContext.getResources().getString(R.string.service) + " " + restaurant.getDisplayDeliveryChargesForList());
                } else {
                    restaurantHolder.deliveryFeeText.setText(mContext.getResources().getString(R.string.delivery_amount_place_order) + " " + restaurant.getDisplayDeliveryChargesForList());
                }
            }
            // For example, a total of 120 ratings shows "(120)" next to the stars.
            restaurantHolder.ratingCountText.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
            restaurantHolder.ratingBar.setRating(restaurant.getRating());
            restaurantHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTgoClickListener.onTgoRestaurantClick(restaurant, position);
                }
            });
            // A RECOMMENDATION list with open recommendations gives every row a white background,
            // sponsored or not. In all other cases sponsored rows get light yellow and the rest
            // white.
            if (mListType == RestaurantListModel.LIST_TYPE.RECOMMENDATION) {
                if (GlobalDataModel.recommendationOpenRestaurants != null && GlobalDataModel.recommendationOpenRestaurants.size() > 0) {
                    restaurantHolder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_white));
                    restaurantHolder.sponsoredText.setVisibility(View.GONE);
                } else {
                    if (restaurant.isSponsered) {
                        restaurantHolder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_light_yellow));
                        restaurantHolder.sponsoredText.setVisibility(View.GONE);
                    } else {
                        restaurantHolder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_white));
                        restaurantHolder.sponsoredText.setVisibility(View.GONE);
                    }
                }
            } else if (restaurant.isSponsered) {
                restaurantHolder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_light_yellow));
                restaurantHolder.sponsoredText.setVisibility(View.GONE);
            } else {
                restaurantHolder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_white));
                restaurantHolder.sponsoredText.setVisibility(View.GONE);

            }
            // The cuisine string is read on every bind but used only when the cuisine flag is
            // false.
            String cuisinesString = restaurant.getCuisineString();

            if (!mApptimizeCuisineBoolean) {
                restaurantHolder.cuisinesText.setText(cuisinesString);
                restaurantHolder.cuisinesText.setVisibility(View.VISIBLE);
            } else {
                restaurantHolder.cuisinesText.setVisibility(View.GONE);
            }

            // Using 0 for non-new restaurants clears the tag image, so a recycled row never keeps
            // the tag of the restaurant it showed before.
            int imageRid = 0;
            if (restaurant.isNewRestaurant == true) {
                imageRid = R.drawable.tag_la_new;
                restaurantHolder.newOffersImage.setVisibility(View.VISIBLE);
            } else {
                restaurantHolder.newOffersImage.setVisibility(View.INVISIBLE);
            }
            restaurantHolder.newOffersImage.setImageResource(imageRid);
            // Only one status icon is shown, in this priority: WelnobexGo first, then order
            // tracking, then order status notifications. With none of these, the icon is removed
            // from layout.
            if (restaurant.isWelnobexGo) {
                restaurantHolder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                restaurantHolder.restaurantStatusIcon.setImageResource(R.drawable.tag_talabatgo);
            } else if (restaurant.providesTrackorder) {
                restaurantHolder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                restaurantHolder.restaurantStatusIcon.setImageResource(R.drawable.tag_trackorder);
            } else if (restaurant.provideOrderSatus) {
                restaurantHolder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                restaurantHolder.restaurantStatusIcon.setImageResource(R.drawable.tag_notifications);
            } else {
                restaurantHolder.restaurantStatusIcon.setVisibility(View.GONE);
            }
            // The upsell image shows only when both flags are true.
            if (restaurant.isCokeRestaurant && restaurant.showUpsellHighLight) {
                restaurantHolder.upSellingImage.setVisibility(View.VISIBLE);
            } else {
                restaurantHolder.upSellingImage.setVisibility(View.GONE);
            }
            // With both a discount and a promotion, both containers are shown. A zero count is
            // made INVISIBLE so it keeps its space, and a count of 3 reads "3 " + the or-more
            // text. The items container gets a top margin of margin_10dp so it sits below the
            // coupon line.
            if (restaurant.isDiscountAvaialble() && restaurant.isPromotionAvailable()) {
                if (restaurant.getDiscountCount() > 0) {
                    restaurantHolder.couponCountText.setText(restaurant.getDiscountCount() + " " + mContext.getResources().getString(R.string.or_more));
                    restaurantHolder.couponCountText.setVisibility(View.VISIBLE);
                } else {
                    restaurantHolder.couponCountText.setVisibility(View.INVISIBLE);
                }
                if (restaurant.getPromotionCount() > 0) {
                    restaurantHolder.itemsCountText.setText(restaurant.getPromotionCount() + " " + mContext.getResources().getString(R.string.or_more));
                    restaurantHolder.itemsCountText.setVisibility(View.VISIBLE);
                } else {
                    restaurantHolder.itemsCountText.setVisibility(View.INVISIBLE);
                }
                restaurantHolder.couponText.setText(restaurant.getDiscountDiscription());
                restaurantHolder.itemsText.setText(restaurant.getPromotionDiscription());
                restaurantHolder.offersContainer.setVisibility(View.VISIBLE);
                restaurantHolder.itemsContainer.setVisibility(View.VISIBLE);
                restaurantHolder.couponContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linearLayout_itemsContainerParams =
                        (LinearLayout.LayoutParams) restaurantHolder.itemsContainer.getLayoutParams();
                linearLayout_itemsContainerParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.margin_10dp), 0, 0);
            } else if (restaurant.isDiscountAvaialble()) {
                // Discount only: the items container is hidden, and a zero coupon count is removed
                // from layout rather than left as blank space.
                if (restaurant.getDiscountCount() > 0) {
                    restaurantHolder.couponCountText.setText(restaurant.getDiscountCount() + " " + mContext.getString(R.string.or_more));
                    restaurantHolder.couponCountText.setVisibility(View.VISIBLE);
                } else {
                    restaurantHolder.couponCountText.setVisibility(View.GONE);
                }
                restaurantHolder.couponText.setText(restaurant.getDiscountDiscription());
                restaurantHolder.offersContainer.setVisibility(View.VISIBLE);
                restaurantHolder.itemsContainer.setVisibility(View.GONE);
                restaurantHolder.couponContainer.setVisibility(View.VISIBLE);
            } else if (restaurant.isPromotionAvailable()) {
                // Promotion only: the coupon container is hidden, and the items container's top
                // margin comes from the MarginLeft dimension instead.
                if (restaurant.getPromotionCount() > 0) {
                    restaurantHolder.itemsCountText.setText(restaurant.getPromotionCount() + " " + mContext.getString(R.string.or_more));
                    restaurantHolder.itemsCountText.setVisibility(View.VISIBLE);
                } else {
                    restaurantHolder.itemsCountText.setVisibility(View.GONE);
                }
                restaurantHolder.itemsText.setText(restaurant.getPromotionDiscription());
                restaurantHolder.offersContainer.setVisibility(View.VISIBLE);
                restaurantHolder.itemsContainer.setVisibility(View.VISIBLE);
                restaurantHolder.couponContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams linearLayout_itemsContainerParams =
                        (LinearLayout.LayoutParams) restaurantHolder.itemsContainer.getLayoutParams();
                linearLayout_itemsContainerParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.MarginLeft), 0, 0);
            } else {
                // With neither offer, the whole offers block is removed from the row.
                restaurantHolder.offersContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates a header and type 7 an inline ad card. Every other value inflates a
        // restaurant row, so the types produced by RestaurantListModel must follow this mapping.
        if (viewType == 1) {
            View headerItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurantlistheader, parent, false);
            return new RestaurantListHeaderViewHolder(headerItemLayoutView);

        } else if (viewType == 7) {
            View restaurantItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inlineads, parent, false);
            return new RestaurantInlineAdsViewHolder(restaurantItemLayoutView);
        } else {
            View restaurantItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_restaurant_list_item, parent, false);
            return new WelnobexGoRestaurantListViewHolder(restaurantItemLayoutView);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy and redraws everything. The list must not
     * be null, because getItemCount reads it directly. A later filter publish replaces it again.
     */
    public void setRestaurantsList(ArrayList<RestaurantListItemModel> restaurantsList) {
        this.mRestaurantsList = restaurantsList;
        notifyDataSetChanged();
    }

    /**
     * Looks up all the views of a restaurant row once, when the row is inflated, so binding only
     * sets values.
     */
    static class WelnobexGoRestaurantListViewHolder extends RecyclerView.ViewHolder {
        WelnobexTextView minOrderText;
        WelnobexTextView deliveryTimeText;
        WelnobexTextView deliveryFeeText;
        WelnobexTextView deliveryFeeLabel;
        WelnobexTextView ratingCountText;
        RatingBar ratingBar;
        ProgressBar progressBar;
        WelnobexTextView paymentTypeText;
        WelnobexTextView couponText;
        WelnobexTextView itemsText;
        WelnobexTextView couponCountText;
        WelnobexTextView itemsCountText;
        RelativeLayout couponContainer;
        RelativeLayout itemsContainer;
        LinearLayout offersContainer;
        ImageView restaurantLogo;
        WelnobexTextView statusText;
        ImageView statusTag;
        WelnobexTextView sponsoredText;
        ImageView upSellingImage;
        WelnobexTextView restaurantName;
        ImageView restaurantStatusIcon;
        WelnobexTextView cuisinesText;
        ImageView newOffersImage;
        RelativeLayout backgroundLayout;
        CardView card;

        WelnobexGoRestaurantListViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            progressBar = itemLayoutView.findViewById(otlob.UI.R.id.progressBar);
            restaurantLogo = itemLayoutView.findViewById(R.id.rest_logo);
            statusTag = itemLayoutView.findViewById(R.id.bsy_close_overlay);
            statusText = itemLayoutView.findViewById(R.id.status_text);
            sponsoredText = itemLayoutView.findViewById(R.id.restaurant_sponsered);
            upSellingImage = itemLayoutView.findViewById(R.id.up_selling_img);
            LinearLayout ratingNoLikeContainer = itemLayoutView.findViewById(R.id.rest_logo_view);
            restaurantName = itemLayoutView.findViewById(R.id.rest_name);
            restaurantStatusIcon = itemLayoutView.findViewById(R.id.rest_status_text);
            cuisinesText = itemLayoutView.findViewById(R.id.textView_cuisines);
            ratingBar = itemLayoutView.findViewById(R.id.ratingbar);
            ratingCountText = itemLayoutView.findViewById(R.id.rating_count);
            newOffersImage = itemLayoutView.findViewById(R.id.new_and_offers);
            paymentTypeText = itemLayoutView.findViewById(R.id.payment_type_txt);
            LinearLayout paymentTypeContainer = itemLayoutView.findViewById(R.id.payment_type_container);
            deliveryTimeText = itemLayoutView.findViewById(R.id.del_time);
            minOrderText = itemLayoutView.findViewById(R.id.min_orderamt);
            deliveryFeeLabel = itemLayoutView.findViewById(R.id.del_fees_property);
            deliveryFeeText = itemLayoutView.findViewById(R.id.del_fees);
            RelativeLayout contentContainer = itemLayoutView.findViewById(R.id.relativeLayout_content);
            ImageView couponIcon = (ImageView) itemLayoutView.findViewById(R.id.imageView_couponIc);
            couponText = (WelnobexTextView) itemLayoutView.findViewById(R.id.textView_coupon);
            couponCountText = (WelnobexTextView) itemLayoutView.findViewById(R.id.textView_couponCount);
            couponContainer = itemLayoutView.findViewById(R.id.relativeLayout_couponContainer);
            ImageView dropDownIcon = (ImageView) itemLayoutView.findViewById(R.id.imageView_discountIc);
            itemsText = (WelnobexTextView) itemLayoutView.findViewById(R.id.textView_items);
            itemsCountText = (WelnobexTextView) itemLayoutView.findViewById(R.id.textView_itemsCount);
            itemsContainer = itemLayoutView.findViewById(R.id.relativeLayout_itemsContainer);
            offersContainer = itemLayoutView.findViewById(R.id.linearLayout_offersContainer);
            backgroundLayout = itemLayoutView.findViewById(R.id.rest_list_bg_layout);
            card = itemLayoutView.findViewById(R.id.convertView);
        }
    }

    /**
     * Holds the single title view of a header row. Its text is the String stored in the row's
     * data.
     */
    static class RestaurantListHeaderViewHolder extends RecyclerView.ViewHolder {
        WelnobexTextView titleText;

        RestaurantListHeaderViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleText = (WelnobexTextView) itemLayoutView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the ad image and the container that receives ad taps.
     */
    static class RestaurantInlineAdsViewHolder extends RecyclerView.ViewHolder {
        ImageView adsImage;
        LinearLayout adsContainer;

        RestaurantInlineAdsViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            adsImage = itemLayoutView.findViewById(R.id.imageView_ads);
            adsContainer = itemLayoutView.findViewById(R.id.linearLayout_container);

        }
    }

    /**
     * Implemented by the host screen; it gets the tapped ad's wrapper and the row position
     * captured at bind time.
     */
    public interface OnInlineAdsClick {
        void onInlineAdsClicked(AdsWrapper adsWrapper, int position);
    }

    /**
     * showNoTgoResult is called when a filter publish ends early without swapping rows.
     * showTgoResults is called after the new rows have been swapped in and redrawn.
     */
    public interface OnTgoRestaurantCLickListener {
        void onTgoRestaurantClick(Restaurant restaurant, int position);

        void showNoTgoResult();

        void showTgoResults();
    }
}
