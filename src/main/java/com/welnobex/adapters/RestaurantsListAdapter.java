/*
 * Binds a mixed list of string section headers and restaurants to a RecyclerView and lets the user
 * narrow it with a text filter. setRestaurantListModel stores one model as both the shown list and
 * the base list. The Filter matches restaurant names and word-initial abbreviations against that
 * base list and, on any hit, swaps in a new model that holds only the matches. onCreateViewHolder
 * picks a header, fresh-style or legacy row holder from the item's view type and from flags set
 * through the setters, and onBindViewHolder dispatches on the holder's class to fill text, status,
 * fee, offer and tag views and to start Glide image loads. Row clicks and filter outcomes are
 * reported through one shared click listener.
 */
package com.welnobex.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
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
import com.welnobex.WelnobexTextView;
import com.welnobex.adapters.restaurantslist.FreshRestaurantUiViewHolder;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Restaurant;
import datamodels.RestaurantListModel;

import java.util.ArrayList;

/**
 * The view type comes from each list item's own type field. Type 1 is treated as a header, and any
 * other value becomes a restaurant row whose holder class depends on the flags at the moment the
 * holder is created.
 */
public class RestaurantsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Base list for filtering. It is assigned together with mRestaurantListModel and is never
     * replaced by the filter, so each query is matched against the full list rather than against
     * the previous result.
     */
    private RestaurantListModel mTempRestaurantListModel;
    /**
     * The list actually shown. getItemCount, getItemViewType and every bind read it, and
     * publishResults replaces it with a model of matches when the filter finds any.
     */
    private RestaurantListModel mRestaurantListModel;
    private Context mContext;
    /**
     * Receives row clicks and the filter's found or none outcome. The legacy row click and
     * publishResults call it without a null check, so it must be set before those paths run; the
     * fresh row click checks for null.
     */
    private RestauarntsCollectionsAdapter.OnRestaurantCLickListener mListiner;
    /**
     * Fixed at construction. For legacy rows it picks the hero layout and the rounded cover image
     * instead of the plain layout and logo; fresh rows ignore it.
     */
    private boolean mCanShowHeroImage;
    /**
     * Read only in onCreateViewHolder, so it affects holders created after it is set; holders
     * already made keep their class and are still bound correctly, because binding checks the
     * holder class.
     */
    boolean freshUiEnabled = false;
    /**
     * In fresh rows, true selects the icon and tag bottom bar and hides the plain discount and
     * promotion texts; false shows those texts instead.
     */
    boolean freshUiWithoutOfferSnippet = false;
    /**
     * Used only with freshUiWithoutOfferSnippet: a discount then appears as a percentage tag text
     * instead of the discount icon.
     */
    boolean discountPercentageEnabled = false;
    /**
     * Upsell image sizes in pixels, computed once from dp in the constructor and then sent as a
     * query parameter on the image URL.
     */
    int upsellImageWidthPx, upsellImageHeightPx;

    /**
     * Only MIN_TEN changes the legacy row's delivery text, and only for times under 120; ORIGINAL,
     * and times of 120 or more, show the label plus the raw delivery time.
     */
    ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariant;
    /**
     * When true, the cuisine label is hidden in both legacy and fresh rows; when false it is
     * filled and shown.
     */
    private boolean mApptimizeCuisineBoolean;

    public RestaurantsListAdapter(Context context, boolean apptimizeCuisineBoolean,boolean showHero,ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariant) {
        mContext = context;
        mApptimizeCuisineBoolean = apptimizeCuisineBoolean;
        mCanShowHeroImage = showHero;
        this.deliveryTimeVariant = deliveryTimeVariant;

        // applyDimension multiplies dp by the display density and the int cast truncates the
        // result. At a density of 2.75, 18dp gives 49.5, so 49 px, and 35dp gives 96.25, so 96 px.
        Resources r = mContext.getResources();
        upsellImageHeightPx = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18,
                r.getDisplayMetrics()
        );
        upsellImageWidthPx = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                35,
                r.getDisplayMetrics()
        );
    }

    /**
     * Builds an abbreviation from the first character of each space-separated word, so "Green Leaf
     * Cafe" gives "GLC". Runs of spaces produce empty tokens, which the length check skips so
     * charAt(0) is never called on an empty string. Case is kept as written; the filter
     * upper-cases the result before it compares.
     */
    private String getRestaurantShortName(Restaurant restaurant) {

            String restaurantAbbreviation = "";
            String[] restaurantNameSplitArray = restaurant.name.split(" ");

            StringBuilder stringBuilder = new StringBuilder();

            for (int index = 0; index < restaurantNameSplitArray.length; index++) {
                stringBuilder.append((restaurantNameSplitArray[index].toString().length() > 0) ? restaurantNameSplitArray[index].toString().charAt(0) : "");
            }
            restaurantAbbreviation = stringBuilder.toString();

        return restaurantAbbreviation;
    }

    /**
     * Builds Glide options for hero covers: center-crop, corners rounded by the given pixel
     * radius, PNG at full quality so the cut-away corners keep their transparency, ARGB_8888
     * decoding so an alpha channel is available, and memory caching left on.
     */
    @NonNull
    @GlideOption
    private RequestOptions roundedCornersRequestOptions(Context context, int borderRadius) {
        // borderRadius is already in pixels and is used as the corner radius as given.
        int radius = borderRadius;

        /** my current date in epoch time **/
        long currentTimeEpoch = System.currentTimeMillis();
        // Integer division by the milliseconds in one day gives whole days since the epoch in UTC,
        // e.g. 200,000,000 ms gives 2. Used as the request signature, this value changes the cache
        // key once a day, so each cover is fetched and transformed again on the next day.
        long daysSinceEpochTime = currentTimeEpoch / 86400000;

     // DiskCacheStrategy.RESOURCE stores the decoded and transformed image rather than the raw
     // download, so the rounded result is reused from disk until the day signature changes.
     return new RequestOptions().signature(new ObjectKey(daysSinceEpochTime)).centerCrop().encodeFormat(Bitmap.CompressFormat.PNG).encodeQuality(100).diskCacheStrategy(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(false).transforms(new RoundedCorners(radius));
    }

    /**
     * A new Filter is returned on each call. Android's Filter runs performFiltering on a worker
     * thread and publishResults on the main thread, so only publishResults replaces the shown
     * model and notifies the adapter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Restaurant> filterList = new ArrayList<Restaurant>();

                // Always reads the base model, so typing more letters and deleting letters both
                // start again from the full list.
                ArrayList<Restaurant> restaurantList = mTempRestaurantListModel.getAllRestaurants();
                // A null list leaves filterResults with a count of 0, which publishResults reports
                // as no result.
                if (restaurantList != null) {
                    int length = restaurantList.size();
                    for (int positon = 0; positon < length; positon++) {
                        Restaurant restaurant = restaurantList.get(positon);
                            // Case-insensitive substring match on the full name first; the
                            // abbreviation is tried only when the name misses, so a restaurant is
                            // added at most once. Example: query "gl" is not found in "GREEN LEAF
                            // CAFE" but is found in the abbreviation "GLC", so the restaurant is
                            // added. An empty query matches every restaurant, since any string
                            // contains the empty string.
                            if (restaurant.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filterList.add(restaurant);
                            } else if (getRestaurantShortName(restaurant).toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filterList.add(restaurant);
                            }
                        }
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no match, the shown model is kept as it was and only showNoResult is
                // called, so the adapter still holds the last non-empty result.
                if (results.count > 0) {
                    RestaurantListModel restaurantlistModel = new RestaurantListModel();
                    // The new model is built only from the matched restaurants, with NORMAL list
                    // and inline types.
                    restaurantlistModel.createNewRestautantList((ArrayList<Restaurant>) results.values, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                    mRestaurantListModel = restaurantlistModel;
                    // The listener hears about the result before the full redraw is requested.
                    mListiner.showResults();
                    notifyDataSetChanged();
                } else {
                    mListiner.showNoResult();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // Reads mRestaurantListModel directly, so a model must be set through
        // setRestaurantListModel before the RecyclerView first queries the adapter.
        return mRestaurantListModel.getRestaurantListCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field is passed through unchanged; onCreateViewHolder treats 1 as a
        // header.
        return mRestaurantListModel.getRestaurantListItemAtIndex(position).type;
    }

    /**
     * After a successful filter this is the filtered model, not the base list.
     */
    public RestaurantListModel getRestaurantListModel() {
        return mRestaurantListModel;
    }

    /**
     * Builds "<pay label> <methods>" by appending ", <name>" for each accepted method after cash.
     * Debit is named by SelectedCountryId: ids 3, 1 and 2 each pick their own label, and any other
     * id adds nothing for debit. Example: cash and credit gives "<pay label> <cash>, <credit>".
     */
    public String listPaymentTxtConstructor(Restaurant restaurantObject){
        String payment = mContext.getResources().getString(R.string.pay_by_place_order) + " ";
        String paymentType = "";
        if (restaurantObject.acceptsCash)
            paymentType = mContext.getResources().getString(R.string.cash);
        if (restaurantObject.acceptsCredit)
            paymentType = paymentType + ", " + mContext.getResources().getString(R.string.list_credit_card);
        if (restaurantObject.acceptsDebit){
            if (GlobalDataModel.SelectedCountryId == 3)
                paymentType = paymentType + ", " + mContext.getResources().getString(R.string.benefit);
            else if( GlobalDataModel.SelectedCountryId == 1)
                paymentType = paymentType + ", " + mContext.getResources().getString(R.string.list_knet);
            else if( GlobalDataModel.SelectedCountryId == 2)
                paymentType = paymentType + ", " + mContext.getResources().getString(R.string.sadad);
        }

        if (paymentType.endsWith(","))
            paymentType = paymentType.substring(0, paymentType.length()-1);

        // When cash is not accepted, the first appended part begins with ", ", and this removes
        // just the comma. For example, credit only turns ", <credit>" into " <credit>".
        if (paymentType.startsWith(","))
            paymentType = paymentType.substring(1, paymentType.length());
        payment = payment + paymentType;

        return payment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RestaurantListViewHolder) {
            final RestaurantListViewHolder viewholder = (RestaurantListViewHolder) holder;
            // For restaurant rows the item's data field is cast to Restaurant, so every non-header
            // item must carry one.
            final Restaurant restaurant = (Restaurant) mRestaurantListModel.getRestaurantListItemAtIndex(position).data;

            viewholder.restaurantName.setText(restaurant.name);
            // The single-line and ellipsis settings are applied on every bind, so long names end
            // in "..." instead of wrapping.
            viewholder.restaurantName.setMaxLines(1);
            viewholder.restaurantName.setLines(1);
            viewholder.restaurantName.setSingleLine(true);
            viewholder.restaurantName.setEllipsize(TextUtils.TruncateAt.END);
            // The minimum amount is formatted for the current Customer singleton and shown without
            // a currency.
            viewholder.minOrderAmount.setText(mContext.getResources().getString(R.string.min_order_place_order) + " " + restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));
            // Example: with MIN_TEN and 45 minutes, en-US shows "35 - 45 <mins>" and other
            // languages show "45 - 35 <mins>".
            if (deliveryTimeVariant != ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL && (restaurant.getDeliveryTimeInteger() < 120)){
                if (deliveryTimeVariant == ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN){
                    if (GlobalDataModel.SelectedLanguage.equals("en-US"))
                        viewholder.deliveryTime.setText((restaurant.getDeliveryTimeInteger()-10) + " - " + restaurant.getDeliveryTimeInteger() + " " +  mContext.getResources().getString(R.string.mins_));
                    else
                        viewholder.deliveryTime.setText(restaurant.getDeliveryTimeInteger() + " - " + (restaurant.getDeliveryTimeInteger()-10) + " " +  mContext.getResources().getString(R.string.mins_));
                }
            }else {
                viewholder.deliveryTime.setText(mContext.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());
            }
            viewholder.paymentType.setText(listPaymentTxtConstructor(restaurant));
            // The image is cleared and the spinner is shown before any load, so a recycled row
            // does not show the previous restaurant's picture while the new one loads.
            viewholder.restaurantLogo.setImageDrawable(null);
            viewholder.progressBar.setVisibility(View.VISIBLE);

            if (mCanShowHeroImage) {
                if (restaurant.getWelnobexCoverLogo() != null) {
                    if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)) {
                        // Clearing first cancels any request still running for this recycled view,
                        // so a late image meant for an earlier row cannot land here.
                        GlideApp.with(mContext).clear(viewholder.restaurantLogo);
                        GlideApp.with(mContext)
                                .load(restaurant.getWelnobexCoverLogo())
                                .apply(roundedCornersRequestOptions(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.hero_image_corner)))
                                .centerInside()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                        // Takes the text after the last "/". The spinner is hidden
                                        // so the row does not spin forever; if the URL ends with
                                        // "/" (empty name), the logo is cleared too.
                                        String logoURLString = restaurant.getWelnobexCoverLogo().toString().trim();
                                        // lastIndexOf returns -1 when there is no "/", and adding
                                        // 1 then takes the whole string. So "a/b/logo.png" yields
                                        // "logo.png", and "a/b/" yields an empty name.
                                        String imageNameSubstring = logoURLString.substring(logoURLString.lastIndexOf("/") + 1, logoURLString.length());
                                        if (!WelnobexUtils.isNullOrEmpty(imageNameSubstring)) {
                                            viewholder.progressBar.setVisibility(View.GONE);
                                        } else {
                                            viewholder.progressBar.setVisibility(View.GONE);
                                            viewholder.restaurantLogo.setImageResource(0);
                                            viewholder.restaurantLogo.setVisibility(View.VISIBLE);
                                        }

                                        return false;//if false, setImageIscalled will be called by Glide
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        viewholder.progressBar.setVisibility(View.GONE);//Hide the progress bar
                                        return false;
                                    }

                                })
                                .into(viewholder.restaurantLogo);
                    }

                } else {
                    // Without a cover URL no request is made, so the spinner is hidden here and
                    // the image is reset to no resource.
                    viewholder.progressBar.setVisibility(View.GONE);
                    viewholder.restaurantLogo.setImageResource(0);
                    viewholder.restaurantLogo.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-hero legacy rows load the plain logo without the rounded-corner options.
                if (restaurant.getLogo() != null) {
                    if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)) {
                        GlideApp.with(mContext).clear(viewholder.restaurantLogo);
                        GlideApp.with(mContext)
                                .load(restaurant.getLogo())
                                .centerInside()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Same file-name check as the hero path: the spinner is
                                        // hidden, and a URL ending in "/" clears the logo.
                                        String logoURLString = restaurant.getLogo().toString().trim();
                                        String imageNameSubstring = logoURLString.substring(logoURLString.lastIndexOf("/") + 1, logoURLString.length());
                                        if (!WelnobexUtils.isNullOrEmpty(imageNameSubstring)) {
                                            viewholder.progressBar.setVisibility(View.GONE);
                                        } else {
                                            viewholder.progressBar.setVisibility(View.GONE);
                                            viewholder.restaurantLogo.setImageResource(0);
                                            viewholder.restaurantLogo.setVisibility(View.VISIBLE);
                                        }
                                        return false;//if false, setImageIscalled will be called by Glide
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        viewholder.progressBar.setVisibility(View.GONE);//Hide the progress bar
                                        return false;
                                    }

                                })
                                .into(viewholder.restaurantLogo);
                    }

                } else {
                    viewholder.progressBar.setVisibility(View.GONE);
                    viewholder.restaurantLogo.setImageResource(0);
                    viewholder.restaurantLogo.setVisibility(View.VISIBLE);
                }
            }

            // statusType 0 means open, 1 closed, and any other value busy. The status text is set
            // but stays INVISIBLE in every case; closed and busy instead show an overlay tag
            // image, and open hides that overlay.
            if (restaurant.statusType == 0) {
                viewholder.statusText.setText(mContext.getResources().getText(R.string.open));
                viewholder.statusText.setTextColor(mContext.getResources().getColor(R.color.status_open));
                viewholder.statusText.setVisibility(View.INVISIBLE);
                viewholder.closedOrBusyOverlay.setVisibility(View.INVISIBLE);

            } else if (restaurant.statusType == 1) {
                viewholder.statusText.setText(mContext.getResources().getText(R.string.closed));
                viewholder.statusText.setVisibility(View.INVISIBLE);
                viewholder.statusText.setTextColor(mContext.getResources().getColor(R.color.status_close));
                viewholder.statusText.setVisibility(View.INVISIBLE);
                viewholder.closedOrBusyOverlay.setImageResource(R.drawable.tag_closed);
                viewholder.closedOrBusyOverlay.setVisibility(View.VISIBLE);
            } else {
                viewholder.statusText.setText(mContext.getResources().getText(R.string.busy));
                viewholder.statusText.setVisibility(View.INVISIBLE);
                viewholder.statusText.setTextColor(mContext.getResources().getColor(R.color.status_busy));
                viewholder.statusText.setVisibility(View.INVISIBLE);
                viewholder.closedOrBusyOverlay.setImageResource(R.drawable.tag_busy);
                viewholder.closedOrBusyOverlay.setVisibility(View.VISIBLE);
            }

            // A zero charge shows the free text, prefixed by the service label for isWelnobexGo
            // restaurants and by the delivery label otherwise.
            if (restaurant.getDeliveryCharges() == 0) {
                String deliveryChargesZero = mContext.getResources().getString(R.string.delivery_amount_place_order) + " " + mContext.getResources().getString(R.string.free_caps);
                String deliveryChargesZeroText =   (restaurant.isWelnobexGo) ? mContext.getResources().getString(R.string.service) + " " + mContext.getResources().getString(R.string.free_caps) : deliveryChargesZero;
                viewholder.deliveryFees.setText(deliveryChargesZeroText);
            } else {
                // Only the non-zero path sets the fee label text; the value text is prefixed by
                // the service label for isWelnobexGo restaurants and by the delivery label
                // otherwise.
                viewholder.deliveryFeesLabel.setText(R.string.deliveryfee);
                if (restaurant.isWelnobexGo)
                    viewholder.deliveryFees.setText(mContext.getResources().getString(R.string.service) + " " + restaurant.getDisplayDeliveryChargesForList());
                else
                    viewholder.deliveryFees.setText(mContext.getResources().getString(R.string.delivery_amount_place_order) + " " + restaurant.getDisplayDeliveryChargesForList());
            }

            // The count shows the unformatted total in parentheses, and the bar shows getRating().
            viewholder.ratingCount.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
            viewholder.ratingBar.setRating(restaurant.getRating());

            // The click captures the position as bound, reports the click to the listener, and
            // then sets ShopClickOrigin to "channels".
            viewholder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListiner.onRestaurantClick(restaurant, position);
                    GlobalDataModel.ShopClickOrigin = "channels";
                }
            });


            // Background colour and sponsored label are reset on every bind, so a recycled row
            // carries no earlier styling.
            viewholder.listBackground.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_white));

            viewholder.sponsoredLabel.setVisibility(View.GONE);

            //set cuisine string
            String cuisineString = restaurant.getCuisineString();

            //Control cuisine label
            if (!mApptimizeCuisineBoolean) {
                viewholder.cuisines.setText(cuisineString);
                viewholder.cuisines.setVisibility(View.VISIBLE);
            } else {
                viewholder.cuisines.setVisibility(View.GONE);
            }

            // resId stays 0 for restaurants that are not new, so setImageResource(0) clears any
            // tag left over from a recycled row.
            int resId = 0;

            if (restaurant.isNewRestaurant) {
                resId = R.drawable.tag_la_new;
                viewholder.newTagImage.setVisibility(View.VISIBLE);
            } else {
                viewholder.newTagImage.setVisibility(View.INVISIBLE);
            }
            viewholder.newTagImage.setImageResource(resId);

            // isWelnobexGo wins over track order, which wins over order status notifications. With
            // none of these the icon is removed from layout.
            if (restaurant.isWelnobexGo) {
                viewholder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                viewholder.restaurantStatusIcon.setImageResource(R.drawable.tag_talabatgo);
            } else {
                if (restaurant.providesTrackorder) {
                    viewholder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                    viewholder.restaurantStatusIcon.setImageResource(R.drawable.tag_trackorder);
                } else if (restaurant.provideOrderSatus) {
                    viewholder.restaurantStatusIcon.setVisibility(View.VISIBLE);
                    viewholder.restaurantStatusIcon.setImageResource(R.drawable.tag_notifications);
                } else {
                    viewholder.restaurantStatusIcon.setVisibility(View.GONE);
                }
            }
            /*UpSelling*/
            if(restaurant.getUpsellId()!=0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext) && restaurant.showUpsellHighLight){
                GlideApp.with(mContext)
                        .load(restaurant.getUpsellImage() + "?width=" + upsellImageWidthPx )
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewholder.upsellImage.setVisibility(View.GONE);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(viewholder.upsellImage);
                // The view is made visible as soon as the request is queued; a failed load hides
                // it again from onLoadFailed.
                viewholder.upsellImage.setVisibility(View.VISIBLE);
            }
            else{
                viewholder.upsellImage.setVisibility(View.GONE);
            }

            //ensure that offer pane is visible
            if (restaurant.isDiscountAvaialble() && restaurant.isPromotionAvailable()) {

                //show coupon count if offer count greater than zero
                if (restaurant.getDiscountCount() > 0) {
                    viewholder.couponCount.setText(restaurant.getDiscountCount() + " " + mContext.getResources().getString(R.string.or_more));
                    viewholder.couponCount.setVisibility(View.VISIBLE);
                } else {
                    viewholder.couponCount.setVisibility(View.INVISIBLE);
                }

                //show items count if item count greater than zero
                if (restaurant.getPromotionCount() > 0) {
                    viewholder.itemsCount.setText(restaurant.getPromotionCount() + " " + mContext.getResources().getString(R.string.or_more));
                    viewholder.itemsCount.setVisibility(View.VISIBLE);
                } else {
                    viewholder.itemsCount.setVisibility(View.INVISIBLE);
                }

                //add discount and promotion desc
                viewholder.couponText.setText(restaurant.getDiscountDiscription());
                viewholder.itemsText.setText(restaurant.getPromotionDiscription());

                viewholder.offersContainer.setVisibility(View.VISIBLE);
                viewholder.itemsContainer.setVisibility(View.VISIBLE);
                viewholder.couponContainer.setVisibility(View.VISIBLE);

                // The existing LayoutParams object is changed in place. Its top margin is
                // margin_10dp when both offers show and MarginLeft when only promotions show.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewholder.itemsContainer.getLayoutParams();
                layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.margin_10dp), 0, 0);
            } else if (restaurant.isDiscountAvaialble()) {

                //show coupon count if offer count greater than zero
                if (restaurant.getDiscountCount() > 0) {
                    viewholder.couponCount.setText(restaurant.getDiscountCount() + " " + mContext.getResources().getString(R.string.or_more));
                    viewholder.couponCount.setVisibility(View.VISIBLE);
                } else {
                    viewholder.couponCount.setVisibility(View.GONE);
                }

                //add discount desc
                viewholder.couponText.setText(restaurant.getDiscountDiscription());

                viewholder.offersContainer.setVisibility(View.VISIBLE);
                viewholder.itemsContainer.setVisibility(View.GONE);
                viewholder.couponContainer.setVisibility(View.VISIBLE);

            } else if (restaurant.isPromotionAvailable()) {

                //show items count if item count greater than zero
                if (restaurant.getPromotionCount() > 0) {
                    viewholder.itemsCount.setText(restaurant.getPromotionCount() + " " + mContext.getResources().getString(R.string.or_more));
                    viewholder.itemsCount.setVisibility(View.VISIBLE);
                } else {
                    viewholder.itemsCount.setVisibility(View.GONE);
                }

                //add promotion desc
                viewholder.itemsText.setText(restaurant.getPromotionDiscription());

                viewholder.offersContainer.setVisibility(View.VISIBLE);
                viewholder.itemsContainer.setVisibility(View.VISIBLE);
                viewholder.couponContainer.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewholder.itemsContainer.getLayoutParams();
                layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.MarginLeft), 0, 0);
            } else {
                // With neither a discount nor a promotion, the whole offers pane is removed from
                // the layout, and the inner views are hidden along with it.
                viewholder.offersContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof FreshRestaurantUiViewHolder) {
            // Fresh rows ignore deliveryTimeVariant and mCanShowHeroImage: delivery time always
            // shows a ten-minute range below 120, and the plain logo is always loaded.
            final FreshRestaurantUiViewHolder viewholder = (FreshRestaurantUiViewHolder) holder;
            final Restaurant restaurant = (Restaurant) mRestaurantListModel.getRestaurantListItemAtIndex(position).data;

            //set cuisine string
            String cuisineString = restaurant.getCuisineString();

            //Control cuisine label
            if (!mApptimizeCuisineBoolean) {
                viewholder.cuisineTextView.setText(cuisineString);
                viewholder.cuisineTextView.setVisibility(View.VISIBLE);
            } else {
                viewholder.cuisineTextView.setVisibility(View.GONE);
            }

            //set restaurant name
            viewholder.restaurantNameTextView.setText(restaurant.name);
            viewholder.restaurantNameTextView.setMaxLines(1);
            viewholder.restaurantNameTextView.setLines(1);
            viewholder.restaurantNameTextView.setSingleLine(true);
            viewholder.restaurantNameTextView.setEllipsize(TextUtils.TruncateAt.END);

            //set min order cost field
            viewholder.minimumCostTextView.setText(String.format("%s %s", mContext.getResources().getString(R.string.min_order_place_order), restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance())));

            //set average delivery time field
            if (restaurant.getDeliveryTimeInteger() < 120) {
                if (GlobalDataModel.SelectedLanguage.equals("en-US"))
                    viewholder.averageDeliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger()-10) + " - " + restaurant.getDeliveryTimeInteger() + " " +  mContext.getResources().getString(R.string.mins_));
                else
                    viewholder.averageDeliveryTimeTextView.setText(restaurant.getDeliveryTimeInteger() + " - " + (restaurant.getDeliveryTimeInteger()-10) + " " +  mContext.getResources().getString(R.string.mins_));
            } else {
                viewholder.averageDeliveryTimeTextView.setText(mContext.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());
            }

            //load restaurant image
            viewholder.restaurantLogoImageView.setImageDrawable(null);
            viewholder.progressBar.setVisibility(View.VISIBLE);

            // A null logo skips Glide, clears the image and hides the spinner set visible above.
            if (restaurant.getLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)) {
                    // Cancels any load still bound to this recycled image view before the new
                    // request starts.
                    GlideApp.with(mContext).clear(viewholder.restaurantLogoImageView);
                    GlideApp.with(mContext)
                            .load(restaurant.getLogo())
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Same file-name check as the legacy rows: the spinner is
                                    // hidden, and a URL ending in "/" clears the logo.
                                    String logoURLString = restaurant.getLogo().toString().trim();
                                    String imageNameSubstring = logoURLString.substring(logoURLString.lastIndexOf("/") + 1, logoURLString.length());
                                    if (!WelnobexUtils.isNullOrEmpty(imageNameSubstring)) {
                                        viewholder.progressBar.setVisibility(View.GONE);
                                    } else {
                                        viewholder.progressBar.setVisibility(View.GONE);
                                        viewholder.restaurantLogoImageView.setImageResource(0);
                                        viewholder.restaurantLogoImageView.setVisibility(View.VISIBLE);
                                    }

                                    return false;//if false, setImageIscalled will be called by Glide
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    viewholder.progressBar.setVisibility(View.GONE);//Hide the progress bar
                                    return false;
                                }

                            })
                            .into(viewholder.restaurantLogoImageView);
                }

            } else {
                viewholder.progressBar.setVisibility(View.GONE);
                viewholder.restaurantLogoImageView.setImageResource(0);
                viewholder.restaurantLogoImageView.setVisibility(View.VISIBLE);
            }

            //set restaurant open state
            if (restaurant.statusType == 0) {
                viewholder.statusContainerFrameLayout.setVisibility(View.GONE);
            }
            else if (restaurant.statusType == 1) {
                viewholder.statusTextView.setText(mContext.getResources().getText(R.string.closed));
                viewholder.statusIconImageView.setImageResource(R.drawable.ic_closed_red);
                viewholder.statusContainerFrameLayout.setVisibility(View.VISIBLE);
            }
            else {
                viewholder.statusTextView.setText(mContext.getResources().getText(R.string.busy));
                viewholder.statusIconImageView.setImageResource(R.drawable.ic_busy_orange);
                viewholder.statusContainerFrameLayout.setVisibility(View.VISIBLE);
            }

            //set delivery cost field
            if (restaurant.getDeliveryCharges() == 0) {
                // Same zero-charge rule as legacy rows: the service label is used for isWelnobexGo
                // restaurants and the delivery label otherwise, each followed by the free text.
                String deliveryChargesZero = mContext.getResources().getString(R.string.delivery_amount_place_order) + " " + mContext.getResources().getString(R.string.free_caps);
                String deliveryChargesZeroText =   (restaurant.isWelnobexGo) ? mContext.getResources().getString(R.string.service) + " " + mContext.getResources().getString(R.string.free_caps) : deliveryChargesZero;
                viewholder.deliveryCostTextView.setText(deliveryChargesZeroText);
            }else if(restaurant.isWelnobexGo){
                // BufferType.SPANNABLE makes getText() return a Spannable, which the cast below
                // needs in order to attach a span.
                viewholder.deliveryCostTextView.setText(String.format("%s %s", mContext.getResources().getString(R.string.service), restaurant.getDisplayDeliveryChargesForList()), TextView.BufferType.SPANNABLE);

                // Strikes through the charge only when the restaurant offers a subscription and
                // the current customer has a delivery subscription whose order limit is not
                // reached. The span starts after the service label and the space from "%s %s": a
                // 7-character label starts it at index 8, and it runs to the end of the text.
                if(restaurant.isSubscriptionAvailable() && Customer.getInstance()!=null && Customer.getInstance().getCustomerInfo()!=null && Customer.getInstance().getCustomerInfo().hasDeliverySubscription
                        && Customer.getInstance().getCustomerInfo().subscriptionInfo!=null && !Customer.getInstance().getCustomerInfo().subscriptionInfo.isReachedSubscriptionOrderLimit){
                    ((Spannable)viewholder.deliveryCostTextView.getText()).setSpan(new StrikethroughSpan(),mContext.getResources().getString(R.string.service).length()+1
                            ,viewholder.deliveryCostTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            else {
                viewholder.deliveryCostTextView.setText(String.format("%s %s", mContext.getResources().getString(R.string.delivery_amount_place_order), restaurant.getDisplayDeliveryChargesForList()));
            }

            //set rating and total rating count
            if (restaurant.getRating() > 0.0f) {
                viewholder.rateBarContainerLinearLayout.setVisibility(View.VISIBLE);


                if (restaurant.isNewRestaurant) {
                    viewholder.newTagImageView.setVisibility(View.VISIBLE);
                } else {
                    viewholder.newTagImageView.setVisibility(View.GONE);
                }

                if (restaurant.getRating() > 1.0f) {
                    viewholder.ratingCountTextView.setText(String.format("(%s)", restaurant.getTotalRatingNonformatted()));
                } else {
                    viewholder.ratingCountTextView.setText("(1)");
                }

            } else if (restaurant.isNewRestaurant) {
                //show new banner and hide rating parent layout
                viewholder.newTagImageView.setVisibility(View.VISIBLE);
                viewholder.rateBarContainerLinearLayout.setVisibility(View.GONE);

            } else {

                viewholder.rateBarContainerLinearLayout.setVisibility(View.VISIBLE);
                viewholder.newTagImageView.setVisibility(View.GONE);
                viewholder.ratingCountTextView.setText("(0)");

            }
            // Set after the branches so the bar always holds the current rating, even when its
            // container is hidden.
            viewholder.ratingBar.setRating(restaurant.getRating());


            //restaurant cell click listener
            viewholder.itemView.setOnClickListener(v -> {
                if (mListiner != null) {
                    GlobalDataModel.ShopClickOrigin = "channels";
                    mListiner.onRestaurantClick(restaurant, position);
                }
            });

            // Records whether any tag is shown: upsell image, text price tag, subscription, cash
            // only, or go/track icon. When true, the bottom container stays visible even with no
            // discount or promotion.
            boolean show_upselling = false;

            /*UpSelling*/
            if(restaurant.getUpsellId()!=0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext) && restaurant.showUpsellHighLight){


                // Fresh rows request the upsell image by height, using the 18dp value, e.g.
                // "<url>?height=49" at a density of 2.75.
                GlideApp.with(mContext).load(restaurant.getUpsellImage() + "?height=" + upsellImageHeightPx )
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewholder.cocacolaImageView.setVisibility(View.GONE);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(viewholder.cocacolaImageView);
                viewholder.cocacolaImageView.setVisibility(View.VISIBLE);
                show_upselling = true;
            }
            else{
                viewholder.cocacolaImageView.setVisibility(View.GONE);
            }

            /* Restaurant Price tag variations */
            if(ApptimizeHelper.PRICE_TAG_VARIATION.TAG == ApptimizeHelper.priceTag){
                if(restaurant.priceTag == 1){
                    viewholder.priceTagTextView.setVisibility(View.VISIBLE);
                    viewholder.priceTagBar.setVisibility(View.GONE);
                    show_upselling = true;
                }
                else {
                    viewholder.priceTagTextView.setVisibility(View.GONE);
                    viewholder.priceTagBar.setVisibility(View.GONE);
                    // The flag is left as set by the upsell image block above; the later tag
                    // blocks can only set it to true.
                }
            } else if(ApptimizeHelper.PRICE_TAG_VARIATION.DOLLAR == ApptimizeHelper.priceTag){
                if(restaurant.priceTag > 0){
                    viewholder.priceTagTextView.setVisibility(View.GONE);
                    viewholder.priceTagBar.setVisibility(View.VISIBLE);
                    viewholder.priceTagBar.setRating(restaurant.priceTag);
                    viewholder.priceTagBar.setNumStars(GlobalDataModel.priceTagCount);
                }
                else {
                    viewholder.priceTagTextView.setVisibility(View.GONE);
                    viewholder.priceTagBar.setVisibility(View.GONE);
                }
            } else{
                viewholder.priceTagTextView.setVisibility(View.GONE);
                viewholder.priceTagBar.setVisibility(View.GONE);
            }
            /* Restaurant Subscription tags */
             if(restaurant.isSubscriptionAvailable() && Customer.getInstance()!=null && Customer.getInstance().getCustomerInfo()!=null && Customer.getInstance().getCustomerInfo().hasDeliverySubscription
                    && Customer.getInstance().getCustomerInfo().subscriptionInfo!=null && !Customer.getInstance().getCustomerInfo().subscriptionInfo.isReachedSubscriptionOrderLimit){
                 viewholder.extraImageView.setVisibility(View.VISIBLE);
                 show_upselling = true;
            }
            else {
                 viewholder.extraImageView.setVisibility(View.GONE);
            }

            /* cash only tag if condition satisfies*/
            if(restaurant.acceptsCash && !restaurant.isAcceptsCredit() && !restaurant.isAcceptsDebit()){
                viewholder.cashOnlyImageView.setVisibility(View.VISIBLE);
                show_upselling = true;
            }
            else {
                viewholder.cashOnlyImageView.setVisibility(View.GONE);
            }

            /* go tracking or track order tags */
            if (restaurant.isWelnobexGo) {
                viewholder.tgoImageView.setVisibility(View.VISIBLE);
                viewholder.tgoImageView.setImageResource(R.drawable.ic_new_tgo);
                show_upselling = true;
            } else {
                if (restaurant.providesTrackorder) {
                    viewholder.tgoImageView.setVisibility(View.VISIBLE);
                    viewholder.tgoImageView.setImageResource(R.drawable.ic_new_track);
                    show_upselling = true;
                } else
                    viewholder.tgoImageView.setVisibility(View.GONE);
            }

            //if fresh UI enabled without offer snippet
            if (freshUiWithoutOfferSnippet) {

                //hide old offers in the old ui
                viewholder.discountTextView.setVisibility(View.GONE);
                // Icon mode: the text offer views are hidden, and the bottom bar shows a discount
                // tag or icon, a promotion icon, and the tags collected above.
                viewholder.offersTextView.setVisibility(View.GONE);

                //if restaurant has no discounts or offers or none of the above tags conditions, hide bottom view
                if (!restaurant.isDiscountAvaialble() && !restaurant.isPromotionAvailable() && !show_upselling) {
                    viewholder.bottomContainerLinearLayout.setVisibility(View.GONE);
                }
                else
                {
                    //if has discounts, check if discount count enabled and subtitle contains percentage
                    if (restaurant.isDiscountAvaialble()) {
                        if (discountPercentageEnabled) {
                            //split discount percentage and display tag instead of badge if tag variation selected
                            if (restaurant.getDiscountDiscription().contains("%")) {
                                // The text before the first "%" is taken as the number: "20% off"
                                // splits to "20", which shows as "20% <discount tag>" in en-US and
                                // "20%" otherwise. "%%" in the format is a literal percent sign.
                                // Without any "%", only the discount tag string is shown.
                                String[] discountStringSplit = restaurant.getDiscountDiscription().split("%");
                                if(GlobalDataModel.SelectedLanguage.equalsIgnoreCase("en-US"))
                                {
                                    viewholder.discountTagTextView.setText(String.format("%s%% %s", discountStringSplit[0], mContext.getString(R.string.discount_tag)));
                                }
                                else {
                                    viewholder.discountTagTextView.setText(String.format("%s%%", discountStringSplit[0]));
                                }
                            }
                            else {
                                viewholder.discountTagTextView.setText(String.format("%s", mContext.getString(R.string.discount_tag)));
                            }

                            viewholder.discountImageView.setVisibility(View.GONE);
                            viewholder.discountTagTextView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            viewholder.discountTagTextView.setVisibility(View.GONE);
                            // With the percentage option off, a discount is shown by the icon
                            // instead of the tag text.
                            viewholder.discountImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewholder.discountImageView.setVisibility(View.GONE);
                        viewholder.discountTagTextView.setVisibility(View.GONE);
                    }

                    //if has offers show icon
                    if (restaurant.isPromotionAvailable()) {
                        viewholder.offersImageView.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.offersImageView.setVisibility(View.GONE);
                    }

                    //show bottom container
                    viewholder.bottomContainerLinearLayout.setVisibility(View.VISIBLE);
                }
            }
            //if fresh UI enabled with offer snippet
            else {
                //if restaurant has no discounts or offers, hide bottom view
                if (!restaurant.isDiscountAvaialble() && !restaurant.isPromotionAvailable() && !show_upselling) {
                    // Snippet mode hides the bar only when there is no discount, no promotion and
                    // no tag. Otherwise it fills the discount and promotion texts that apply and
                    // shows the bar.
                    viewholder.bottomContainerLinearLayout.setVisibility(View.GONE);
                }

                // otherwise show the available discount and promotion texts
                else {
                    //if has discounts show text
                    if (restaurant.isDiscountAvaialble()) {
                        viewholder.discountTextView.setText(restaurant.getDiscountDiscription());
                        viewholder.discountTextView.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.discountTextView.setVisibility(View.GONE);
                    }

                    //if has offers show text
                    if (restaurant.isPromotionAvailable()) {
                        viewholder.offersTextView.setText(restaurant.getPromotionDiscription());
                        viewholder.offersTextView.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.offersTextView.setVisibility(View.GONE);
                    }

                    //show the bottom view
                    viewholder.bottomContainerLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Header rows take their title from the item's data, cast to String.
            RestaurantListHeaderViewHolder headerViewHolder = (RestaurantListHeaderViewHolder) holder;
            String collectionTitle = (String) mRestaurantListModel.getRestaurantListItemAtIndex(position).data;
            headerViewHolder.title.setText(collectionTitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // view type 1 is a section header
        if (type == 1) {
            // Type 1 always inflates a header, whatever the flags say.
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurantlistheader, parent, false);
            return new RestaurantsListAdapter.RestaurantListHeaderViewHolder(headerView);
        }

        // Every other type becomes a fresh holder when freshUiEnabled is set, and otherwise a
        // legacy holder using the hero or plain layout depending on mCanShowHeroImage.
        if (freshUiEnabled) {
            View freshlyRegisteredRestaurantViewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fresh_restaurant_ui, parent, false);
            return new FreshRestaurantUiViewHolder(freshlyRegisteredRestaurantViewLayout);
        }

        View contactView;

        if (mCanShowHeroImage) {
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_restaurant_hero_list_item, parent, false);
        } else {
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_restaurant_list_item, parent, false);
        }

        RestaurantListViewHolder viewHolder = new RestaurantListViewHolder(contactView);
        return viewHolder;
    }

    public void setCanShowDiscountPercentage(boolean canShowDiscountPercentage) {
        // Read during each fresh-row bind, so it takes effect the next time a row is bound.
        discountPercentageEnabled = canShowDiscountPercentage;
    }

    public void setCanShowFreshUI (boolean canShowFreshUI) {
        // Read only when holders are created, so rows that already exist keep their current style.
        this.freshUiEnabled = canShowFreshUI;
    }

    public void setCanShowFreshUIWithoutOfferSnippet (boolean canShowFreshUIWithoutOfferSnippet) {
        // Read during each fresh-row bind, where it selects icon mode or snippet mode.
        this.freshUiWithoutOfferSnippet = canShowFreshUIWithoutOfferSnippet;
    }

    public void setOnRestaurantClickListener(RestauarntsCollectionsAdapter.OnRestaurantCLickListener listiner) {
        // Must be set before any legacy row is clicked or any filter result is published, since
        // those paths call it without a null check.
        mListiner = listiner;
    }

    public void setRestaurantListModel(RestaurantListModel restaurantListModel) {
        // Both fields point to the same model, which drops any earlier filter result, and
        // notifyDataSetChanged then redraws every row.
        mRestaurantListModel = restaurantListModel;
        mTempRestaurantListModel = restaurantListModel;
        notifyDataSetChanged();
    }

    /**
     * Holds the single title view of a section header row.
     */
    public class RestaurantListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public RestaurantListHeaderViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Looks up each view once per holder, so binding only sets content and visibility on the
     * cached views.
     */
    private class RestaurantListViewHolder extends RecyclerView.ViewHolder {
        TextView restaurantName;
        ImageView restaurantLogo;
        RatingBar ratingBar;
        ProgressBar progressBar;
        TextView statusText;
        TextView minOrderAmount;
        TextView deliveryTime;
        TextView paymentType;
        TextView deliveryFees, deliveryFeesLabel;
        TextView ratingCount;
        ImageView newTagImage;
        View itemContainer;
        ImageView restaurantStatusIcon;
        ImageView closedOrBusyOverlay;
        ImageView upsellImage;
        View listBackground;
        TextView sponsoredLabel;

        WelnobexTextView cuisines;
        LinearLayout offersContainer;
        RelativeLayout couponContainer, itemsContainer;
        WelnobexTextView couponText, couponCount;
        WelnobexTextView itemsText, itemsCount;

        public RestaurantListViewHolder(View itemView) {
            super(itemView);

            restaurantName = (TextView) itemView.findViewById(R.id.rest_name);
            restaurantLogo = (ImageView) itemView.findViewById(R.id.rest_logo);
            progressBar = (ProgressBar) itemView.findViewById(otlob.UI.R.id.progressBar);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
            minOrderAmount = (TextView) itemView.findViewById(R.id.min_orderamt);
            deliveryTime = (TextView) itemView.findViewById(R.id.del_time);
            deliveryFees = (TextView) itemView.findViewById(R.id.del_fees);
            deliveryFeesLabel = (TextView) itemView.findViewById(R.id.del_fees_property);
            ratingCount = (TextView) itemView.findViewById(R.id.rating_count);
            itemContainer = itemView.findViewById(R.id.convertView);
            newTagImage = (ImageView) itemView.findViewById(R.id.new_and_offers);
            paymentType = itemView.findViewById(R.id.payment_type_txt);
            restaurantStatusIcon = itemView.findViewById(R.id.rest_status_text);
            closedOrBusyOverlay = itemView.findViewById(R.id.bsy_close_overlay);
            upsellImage = (ImageView) itemView.findViewById(R.id.up_selling_img);

            // setTransitionName exists from API 21, so the version check guards it; the names
            // "title" and "status_text" let a shared-element transition match these views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                restaurantName.setTransitionName("title");
                statusText.setTransitionName("status_text");
            }
            listBackground = (View) itemView.findViewById(R.id.rest_list_bg_layout);
            sponsoredLabel = (TextView) itemView.findViewById(R.id.restaurant_sponsered);
            cuisines = (WelnobexTextView) itemView.findViewById(R.id.textView_cuisines);
            offersContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout_offersContainer);
            couponContainer = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_couponContainer);
            itemsContainer = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_itemsContainer);
            couponText = (WelnobexTextView) itemView.findViewById(R.id.textView_coupon);
            couponCount = (WelnobexTextView) itemView.findViewById(R.id.textView_couponCount);
            itemsText = (WelnobexTextView) itemView.findViewById(R.id.textView_items);
            itemsCount = (WelnobexTextView) itemView.findViewById(R.id.textView_itemsCount);
            ImageView discoutIC = (ImageView) itemView.findViewById(R.id.imageView_discountIc);

        }
    }
}
