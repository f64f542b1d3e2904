/*
 * Binds a mixed RecyclerView list of restaurant rows, section headers, inline ads and
 * recommendation rows, and filters it by restaurant name. The host first calls setClickListener
 * and setCanShowNewTgoStyle, then hands the rows to setRestaurantsListModels. That method fills
 * both displayedModels, which drives the RecyclerView, and allModels, which the filter reads.
 * getItemViewType maps each row's model type to a layout, onCreateViewHolder inflates it, and
 * onBindViewHolder fills the resulting holder from the row's Restaurant. The filter rebuilds
 * displayedModels from the matching restaurants and reports back through the click listener, which
 * bound rows also use for taps.
 */
package com.welnobex.adapters.restaurantslist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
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

import datamodels.Restaurant;
import datamodels.RestaurantListItemModel;
import datamodels.TgoRestaurantsListModel;

import java.util.ArrayList;

import library.welnobex.inlineadsengine.AdsWrapper;

public class TgoRestaurantsListAdapterRefactor extends BaseRestaurantsListAdapter implements Filterable {
    /**
     * Supplies every string, colour and dimension lookup and is the Glide request owner. Binding
     * is skipped for Glide when GlideActivityExceptionHandler rejects this context.
     */
    Context context;
    /**
     * Pixel sizes computed once in the constructor and appended as query parameters to upsell
     * image URLs: height for card rows and width for the older rows.
     */
    int upsellImageHeightPx;
    int upsellImageWidthPx;

    OnRestaurantClick clickListener;

    /**
     * Rows currently shown; item count, view types and binding all read from this list. After a
     * filter it holds the rebuilt list rather than the one passed in.
     */
    ArrayList<RestaurantListItemModel> displayedModels;
    /**
     * Unfiltered copy used as the source for every filter pass, so narrowing the search and then
     * widening it again can still find every restaurant.
     */
    ArrayList<RestaurantListItemModel> allModels;
    /**
     * Last filter constraint, written on the filter's worker thread. A non-empty value makes row
     * taps report the "search" origin.
     */
    private String mSearchString = "";
    boolean hideCuisine ;
    Boolean defaultSortFlag;
    /**
     * Chooses how average delivery time is worded. Only ORIGINAL and MIN_TEN are handled when
     * binding.
     */
    ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariation;
    boolean useLogolessLayout;
    boolean hideSponsoredHighlight;
    /**
     * When true, restaurant rows (model type 2) use the card layout, ahead of useLogolessLayout.
     * It must be set before holders are created, because view types are read at that time.
     */
    boolean canShowNewTgoStyle;

    /**
     * hideSponsoredHighlight is unboxed into a primitive field, so passing null throws a
     * NullPointerException here. defaultSortFlag stays boxed and is passed on to the list builder
     * unchanged.
     */
    public TgoRestaurantsListAdapterRefactor(Context context, boolean hideCuisine, Boolean defaultSortFlag, ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariation, boolean useLogolessLayout,Boolean hideSponsoredHighlight) {
        this.context = context;
        displayedModels = new ArrayList<>();
        allModels = new ArrayList<>();
        this.hideCuisine = hideCuisine;
        this.defaultSortFlag = defaultSortFlag;
        this.deliveryTimeVariation = deliveryTimeVariation;
        this.useLogolessLayout = useLogolessLayout;
        this.hideSponsoredHighlight = hideSponsoredHighlight;
        Resources r = this.context.getResources();
        // applyDimension scales dp by screen density and the cast truncates. At density 2.0, 12dp
        // gives a height of 24px and 30dp gives a width of 60px; at 1.5, 12dp gives 18px.
        upsellImageHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 12, r.getDisplayMetrics());
        upsellImageWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 30, r.getDisplayMetrics());
    }

    /**
     * Builds the initials of the restaurant name from the first character of each space-separated
     * word. For example, "Blue Olive Grill" gives "BOG". The filter uses it so typed initials also
     * match.
     */
    private String getRestaurantShortName(Restaurant restaurantName) {
        String[] split = restaurantName.name.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            // A double space yields an empty token from split, which adds nothing instead of
            // throwing on charAt(0). For example, "Blue  Olive" still gives "BO".
            stringBuilder.append(split[i].length() > 0 ? Character.valueOf(split[i].charAt(0)) : "");
        }
        return stringBuilder.toString();
    }

    @Override
    public int getItemCount() {
        return displayedModels.size();
    }

    /**
     * Only type 2 (restaurant) rows are remapped. The card style wins as 9, then the logoless
     * layout as 8, otherwise 2, which onCreateViewHolder treats as the default list item. Every
     * other model type passes through unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        if (displayedModels.get(position).type == 2) {
            if (canShowNewTgoStyle) {
                return 9;
            } else if (useLogolessLayout) {
                return 8;
            } else return 2;
        } else return displayedModels.get(position).type;
    }

    /**
     * Returns the live displayed list, not a copy, so after filtering the caller sees the filtered
     * rows.
     */
    @Override
    public ArrayList<RestaurantListItemModel> getRestaurantsListModels() {
        return displayedModels;
    }

    /**
     * Joins the accepted payment methods behind the localized "pay by" prefix. Cash goes first;
     * credit and the country's debit method are each appended with a leading ", ". For example,
     * cash plus credit gives "<prefix> <cash>, <credit>". With nothing accepted, only the prefix
     * and its trailing space are returned.
     */
    public String listPaymentTxtConstructor(Restaurant r) {
        String paymentPrefix = context.getResources().getString(R.string.pay_by_place_order) + " ";
        String paymenttxt = "";
        if (r.acceptsCash) {
            paymenttxt += context.getResources().getString(R.string.cash);
        }
        if (r.acceptsCredit) {
            paymenttxt += ", " + context.getResources().getString(R.string.list_credit_card);
        }
        if (r.acceptsDebit) {
            // debit option depends on the selected country
            if (GlobalDataModel.SelectedCountryId == 3) {
                // Each handled country id selects its own debit label. For any other id, debit
                // adds nothing.
                paymenttxt += ", " + context.getResources().getString(R.string.benefit);
            } else if (GlobalDataModel.SelectedCountryId == 1) {
                paymenttxt += ", " + context.getResources().getString(R.string.list_knet);
            } else if (GlobalDataModel.SelectedCountryId == 2) {
                paymenttxt += ", " + context.getResources().getString(R.string.sadad);
            }
        }
        // Trims a stray comma at either end. A leading one appears when cash is not accepted but a
        // later method is; only the comma itself is cut.
        if (paymenttxt.endsWith(","))
            paymenttxt = paymenttxt.substring(0, paymenttxt.length() - 1);

        if (paymenttxt.startsWith(","))
            paymenttxt = paymenttxt.substring(1, paymenttxt.length());
        return paymentPrefix + paymenttxt;

    }

    /**
     * Fills a holder by its runtime class. Ads, recommendation, restaurant and header holders are
     * tested as one if/else chain. The default list item and the card holders are then tested by
     * two separate checks, so each bind may run more than one block. The position captured here is
     * the one later passed to click callbacks.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RestaurantInlineAdsViewHolder) {
            RestaurantInlineAdsViewHolder inlineAdsViewHolder = (RestaurantInlineAdsViewHolder) holder;

            // Inline ad rows carry an AdsWrapper instead of a Restaurant; the ad image and link
            // come from it.
            final AdsWrapper adsWrapper = displayedModels.get(position).adsWrapper;
            // The impression is recorded on every bind, so scrolling an ad row back into view
            // records it again.
            adsWrapper.getNativeCustomTemplateAd().recordImpression();
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                // Clearing first cancels any load still pending for a recycled ImageView, so an
                // older ad image cannot land on this row.
                GlideApp.with(context).clear(inlineAdsViewHolder.adsImageView);
                GlideApp.with(context)
                        .load(adsWrapper.getAdsImage())
                        .centerInside()
                        .into(inlineAdsViewHolder.adsImageView);

                // The tap handler is attached only when Glide may use the context. It sets the
                // global click origin before forwarding the ad link and ad position to the
                // listener.
                inlineAdsViewHolder.containerLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalDataModel.ShopClickOrigin = "inlineAds";
                        adsWrapper.getNativeCustomTemplateAd().performClick("ss");
                        clickListener.onInlineAdsClick(adsWrapper.getAdsLink(), adsWrapper.getAdsPosition());
                    }
                });
            }

        } else if (holder instanceof RecommendationRestaurantViewHolder) {
            // Recommendation rows need nothing here. Their holder was built in onCreateViewHolder
            // with the context, listener and view type.
            final RecommendationRestaurantViewHolder recommendationRestaurantViewHolder = (RecommendationRestaurantViewHolder) holder;
        } else if (holder instanceof ParentTgoViewHolder) {
            final ParentTgoViewHolder viewHolder = (ParentTgoViewHolder) holder;
            // Restaurant rows always carry a non-null restaurant; a row of another type reaching
            // this branch would throw here.
            final Restaurant restaurant = displayedModels.get(position).restaurant;
            viewHolder.restaurantNameTextView.setText(restaurant.name); //name
            viewHolder.restaurantNameTextView.setMaxLines(1);
            viewHolder.restaurantNameTextView.setLines(1);
            viewHolder.restaurantNameTextView.setSingleLine(true);
            viewHolder.restaurantNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Minimum order is formatted against the current Customer singleton, after the
            // localized label.
            viewHolder.minimumOrderTextView.setText(context.getResources().getString(R.string.min_order_place_order) + " " + restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));    //min order
            // ORIGINAL, or any time of 120 or more, shows the label with the restaurant's own
            // delivery-time text. Any other variation that is not MIN_TEN leaves the text from the
            // previous bind.
            if (deliveryTimeVariation == ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL || restaurant.getDeliveryTimeInteger() >= 120) {
                viewHolder.deliveryTimeTextView.setText(context.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());    //avg delivery time
            } else if (deliveryTimeVariation == ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN) {

                // MIN_TEN shows a ten-minute range. For 40, en-US reads "30 - 40 <mins>"; other
                // languages get "40 - 30", with the larger number placed first.
                if (GlobalDataModel.SelectedLanguage.equals("en-US")) {
                    viewHolder.deliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger() - 10) + " - " + restaurant.getDeliveryTimeInteger() + " " + context.getResources().getString(R.string.mins_));    //avg delivery time

                } else {
                    viewHolder.deliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger()) + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " " + context.getResources().getString(R.string.mins_));    //avg delivery time

                }

            }
            viewHolder.paymentTextView.setText(listPaymentTxtConstructor(restaurant));    // Payment options
            // Picks the longest cuisine text that fits the label: all cuisines, then the first
            // two, then the first alone. Fit is measured with the label's own paint.
            if (!hideCuisine) {
                if (TextUtils.isEmpty(restaurant.getCuisine3())) {
                    if (TextUtils.isEmpty(restaurant.getCusine2())) {
                        viewHolder.cuisineTextView.setText(restaurant.getCuisine1());
                    } else {
                        // Only two cuisines are present, so the choice is between "first, second"
                        // and the first alone.
                        TextPaint textPaint = viewHolder.cuisineTextView.getPaint();
                        Rect boundsCheck = new Rect();
                        String text = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        textPaint.getTextBounds(text, 0, text.length(), boundsCheck);
                        // The limit is height_24dp tall and width_195dp minus two padding_8dp
                        // wide. At density 2 with those exact dp values, that is 48px high and 390
                        // − 32 = 358px wide.
                        if ((boundsCheck.height() > context.getResources().getDimensionPixelSize(R.dimen.height_24dp))
                                || (boundsCheck.width() > context.getResources().getDimensionPixelSize(R.dimen.width_195dp) - (context.getResources().getDimensionPixelSize(R.dimen.padding_8dp) * 2))) {
                            text = restaurant.getCuisine1();
                        }
                        viewHolder.cuisineTextView.setText(text);
                    }
                } else {
                    // A third cuisine exists, so the full cuisine string is measured first.
                    TextPaint textPaint = viewHolder.cuisineTextView.getPaint();
                    Rect boundsCheck = new Rect();
                    String text = String.valueOf(restaurant.getCuisineString());
                    textPaint.getTextBounds(text, 0, text.length(), boundsCheck);
                    if ((boundsCheck.height() > context.getResources().getDimensionPixelSize(R.dimen.height_24dp))
                            || (boundsCheck.width() > context.getResources().getDimensionPixelSize(R.dimen.width_195dp) - (context.getResources().getDimensionPixelSize(R.dimen.padding_8dp) * 2))) {
                        // The full string overflows, so the same test is repeated with the first
                        // two cuisines before falling back to the first alone.
                        TextPaint textPaintTest = viewHolder.cuisineTextView.getPaint();
                        Rect boundsCheckTest = new Rect();
                        String textTest = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        textPaintTest.getTextBounds(textTest, 0, textTest.length(), boundsCheckTest);
                        if ((boundsCheckTest.height() > context.getResources().getDimensionPixelSize(R.dimen.height_24dp))
                                || (boundsCheckTest.width() > context.getResources().getDimensionPixelSize(R.dimen.width_195dp) - (context.getResources().getDimensionPixelSize(R.dimen.padding_8dp) * 2))) {
                            textTest = restaurant.getCuisine1();
                        }
                        viewHolder.cuisineTextView.setText(textTest);
                    } else {
                        viewHolder.cuisineTextView.setText(restaurant.getCuisineString());
                    }
                }

                viewHolder.cuisineTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cuisineTextView.setVisibility(View.GONE);
            }

            // A null cover URL paints the placeholder colour directly. A non-null one is loaded
            // through Glide, and the placeholder is painted only if the load fails.
            if (restaurant.getWelnobexCoverLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {

                    GlideApp.with(context).clear(viewHolder.coverImageView);
                    GlideApp.with(context).load(restaurant.getWelnobexCoverLogo()).centerInside().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // The segment after the last "/" is tested. A URL ending in "/" (for
                            // example ".../covers/") leaves it empty and gets the placeholder
                            // colour; ".../covers/a.jpg" leaves "a.jpg" and gets no colour.
                            String logoUrl = restaurant.getWelnobexCoverLogo().toString().trim();
                            int lastIndex = logoUrl.lastIndexOf("/");

                            String tgoCheck = logoUrl.substring(lastIndex + 1, logoUrl.length());
                            if (WelnobexUtils.isNullOrEmpty(tgoCheck)) {
                                viewHolder.coverImageView.setBackgroundColor(context.getResources().getColor(R.color.tgo_list_place_holder_color));
                                viewHolder.coverImageView.setVisibility(View.VISIBLE);
                            }
                            // Returning false leaves failure handling to Glide as well, so the
                            // target still receives its own error callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(viewHolder.coverImageView);
                }
            } else {
                viewHolder.coverImageView.setBackgroundColor(context.getResources().getColor(R.color.tgo_list_place_holder_color));
                viewHolder.coverImageView.setVisibility(View.VISIBLE);
            }

            // statusType 0 is open and clears the overlay, 1 is closed, and any other value is
            // treated as busy. Closed and busy share the overlay colour and differ only in the
            // label.
            if (restaurant.statusType == 0) // open
            {
                viewHolder.statusOverlayView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.statusTextView.setVisibility(View.GONE);
            } else if (restaurant.statusType == 1) // close
            {

                viewHolder.statusOverlayView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_go_overlay));
                viewHolder.statusTextView.setVisibility(View.VISIBLE);
                viewHolder.statusTextView.setText(context.getResources().getText(R.string.closed));
            } else // busy 2
            {

                viewHolder.statusOverlayView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_go_overlay));
                viewHolder.statusTextView.setVisibility(View.VISIBLE);
                viewHolder.statusTextView.setText(context.getResources().getText(R.string.busy));
            }

            // A zero delivery charge shows the "service free" text. Only the charged branch sets
            // the delivery-fee label.
            if (restaurant.getDeliveryCharges() == 0) {

                String free = context.getResources().getString(R.string.service) + " " + context.getResources().getString(R.string.free);
                viewHolder.deliveryFeeTextView.setText(free);
            } else {
                viewHolder.deliveryFeeLabelTextView.setText(R.string.deliveryfee);    // text delivery fee

                String deliveryFee = context.getResources().getString(R.string.service) + " " + restaurant.getDisplayDeliveryChargesForList();
                viewHolder.deliveryFeeTextView.setText(deliveryFee);    // delivery charges value
            }

            viewHolder.hiddenView.setVisibility(View.GONE);

            // An upsell badge needs a non-zero id, a non-empty image URL, a usable context and the
            // highlight flag. getUpsellImage() must not be null, since equals is called on it.
            if (restaurant.getUpsellId() != 0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context) && restaurant.showUpsellHighLight) {
                GlideApp.with(context)
                        .load(restaurant.getUpsellImage() + "?width=" + upsellImageWidthPx)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewHolder.upsellImageView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(viewHolder.upsellImageView);
                // Shown at once; the failure callback hides it again if the load fails.
                viewHolder.upsellImageView.setVisibility(View.VISIBLE);

            } else viewHolder.upsellImageView.setVisibility(View.GONE);    //cocacola logo

            // Shows the raw total rating count in brackets, for example "(57)".
            viewHolder.ratingCountTextView.setText("(" + restaurant.getTotalRatingNonformatted() + ")");    //no of ratings
            // if sponsored change background
            if (restaurant.isSponsered && !hideSponsoredHighlight)
                viewHolder.itemBackgroundView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_light_yellow)); // item background
            else viewHolder.itemBackgroundView.setBackgroundColor(context.getResources().getColor(R.color.welnobex_white));
            viewHolder.ratingBar.setRating(restaurant.getRating());    //ratings
            // The tap sets the shop-click origin and then forwards the restaurant with the
            // position captured at bind time.
            viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any active search text takes precedence, then recommendation, otherwise the
                    // "TGO" origin.
                    if (!mSearchString.equals("")) {
                        GlobalDataModel.ShopClickOrigin = "search";
                    } else if (restaurant.isRecommendation()) {
                        GlobalDataModel.ShopClickOrigin = "recommended";
                    } else {
                        GlobalDataModel.ShopClickOrigin = "TGO";
                    }
                    clickListener.onRestaurantClick(restaurant, position);
                }
            });
            // Resource id 0 clears the image, so a recycled row of a restaurant that is not new
            // shows no stale tag. INVISIBLE keeps its space in the layout.
            int new_tag = 0;    //new tag image
            if (restaurant.isNewRestaurant) {
                viewHolder.newTagImageView.setVisibility(View.VISIBLE);
                new_tag = R.drawable.tag_la_new;
            } else {
                viewHolder.newTagImageView.setVisibility(View.INVISIBLE);
            }
            viewHolder.newTagImageView.setImageResource(new_tag);

            // Both offer types show both containers with the divider, plus a margin_10dp top
            // margin on the promotion container. A count of 0 only hides that count label.
            if (restaurant.isDiscountAvaialble() && restaurant.isPromotionAvailable()) {
                if (restaurant.getDiscountCount() > 0) {
                    viewHolder.discountCountTextView.setText(restaurant.getDiscountCount() + " " + context.getResources().getString(R.string.or_more));   // no of  offers
                    viewHolder.discountCountTextView.setVisibility(View.VISIBLE);
                } else viewHolder.discountCountTextView.setVisibility(View.INVISIBLE);

                if (restaurant.getPromotionCount() > 0) {
                    viewHolder.promotionCountTextView.setText(restaurant.getPromotionCount() + " " + context.getResources().getString(R.string.or_more));   // no of  items
                    viewHolder.promotionCountTextView.setVisibility(View.VISIBLE);
                } else viewHolder.promotionCountTextView.setVisibility(View.INVISIBLE);
                viewHolder.discountTextView.setText(restaurant.getDiscountDiscription());  // Discount text
                viewHolder.promotionTextView.setText(restaurant.getPromotionDiscription()); // promotion Text
                viewHolder.offersContainer.setVisibility(View.VISIBLE);
                viewHolder.promotionContainer.setVisibility(View.VISIBLE);
                viewHolder.offerDivider.setVisibility(View.VISIBLE);
                // The margin is written into the existing layout params object in place, not set
                // through a new params object.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.promotionContainer.getLayoutParams();
                params.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.margin_10dp), 0, 0);
            } else if (restaurant.isDiscountAvaialble()) {
                if (restaurant.getDiscountCount() > 0) {

                    viewHolder.discountCountTextView.setText(String.valueOf(restaurant.getDiscountCount() + " " + context.getString(R.string.or_more)));   // no of  offers
                    viewHolder.discountCountTextView.setVisibility(View.VISIBLE);
                } else viewHolder.discountCountTextView.setVisibility(View.GONE);

                viewHolder.discountTextView.setText(restaurant.getDiscountDiscription());  // Discount text
                viewHolder.offersContainer.setVisibility(View.VISIBLE);
                viewHolder.promotionContainer.setVisibility(View.GONE);
                viewHolder.offerDivider.setVisibility(View.VISIBLE);
            } else if (restaurant.isPromotionAvailable()) {
                if (restaurant.getPromotionCount() > 0) {
                    viewHolder.promotionCountTextView.setText(String.valueOf(restaurant.getPromotionCount() + " " + context.getString(R.string.or_more)));   // no of  items
                    viewHolder.promotionCountTextView.setVisibility(View.VISIBLE);

                } else viewHolder.promotionCountTextView.setVisibility(View.GONE);

                viewHolder.promotionTextView.setText(restaurant.getPromotionDiscription()); // promotion Text
                viewHolder.offersContainer.setVisibility(View.VISIBLE);
                viewHolder.promotionContainer.setVisibility(View.VISIBLE);
                viewHolder.offerDivider.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.promotionContainer.getLayoutParams();
                params.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.MarginLeft), 0, 0);
            } else {
                viewHolder.offersContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof RestaurantListHeaderViewHolder) {
            // Header rows carry only a title string in their model.
            final RestaurantListHeaderViewHolder headerViewHolder = (RestaurantListHeaderViewHolder) holder;
            headerViewHolder.titleTextView.setText(displayedModels.get(position).title);
        }

        // Default list item: logo with a loading spinner and a closed/busy overlay, bound in
        // addition to any chain branch above.
        if (holder instanceof WelnobexGoRestaurantListViewHolder) {
            final WelnobexGoRestaurantListViewHolder tgoViewHolder = (WelnobexGoRestaurantListViewHolder) holder;
            final Restaurant restaurant = displayedModels.get(position).restaurant;

            // Resetting the logo and showing the spinner first keeps a recycled row from showing
            // the previous restaurant's logo while the new one loads.
            tgoViewHolder.restaurantLogo.setImageDrawable(null);
            tgoViewHolder.loadingProgressBar.setVisibility(View.VISIBLE);

            if (restaurant.getLogo() != null) {
                GlideApp.with(context).clear(tgoViewHolder.restaurantLogo);
                GlideApp.with(context).load(restaurant.getLogo()).centerInside().listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        String logoUrl = restaurant.getLogo().toString().trim();
                        int lastIndex = logoUrl.lastIndexOf("/");

                        String tgoCheck = logoUrl.substring(lastIndex + 1, logoUrl.length());
                        // The spinner is hidden either way. Only a logo URL ending in "/" also
                        // clears the image and forces the logo visible.
                        if (!WelnobexUtils.isNullOrEmpty(tgoCheck)) {
                            tgoViewHolder.loadingProgressBar.setVisibility(View.GONE);
                        } else {
                            tgoViewHolder.loadingProgressBar.setVisibility(View.GONE);
                            tgoViewHolder.restaurantLogo.setImageResource(0);
                            tgoViewHolder.restaurantLogo.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        tgoViewHolder.loadingProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(tgoViewHolder.restaurantLogo);
            } else {
                // With no logo URL there is nothing to load, so the spinner is dropped and the
                // image cleared right away.
                tgoViewHolder.loadingProgressBar.setVisibility(View.GONE);
                tgoViewHolder.restaurantLogo.setImageResource(0);
                tgoViewHolder.restaurantLogo.setVisibility(View.VISIBLE);
            }

            // Open hides the overlay with INVISIBLE so it keeps its space; closed and busy both
            // show it.
            if (restaurant.statusType == 0) // open
            {
                tgoViewHolder.closeOverlay.setVisibility(View.INVISIBLE);

            } else if (restaurant.statusType == 1) // close
            {
                tgoViewHolder.closeOverlay.setVisibility(View.VISIBLE);
            } else // busy 2
            {
                tgoViewHolder.closeOverlay.setVisibility(View.VISIBLE);
            }
        }
        // Card layout, chosen through view type 9. bottomContainerIsVisible collects the badges
        // that require the bottom strip.
        if (holder instanceof TgoCardViewHolder) {
            final TgoCardViewHolder viewHolder = (TgoCardViewHolder) holder;
            final Restaurant restaurant = displayedModels.get(position).restaurant;

            viewHolder.mRestaurantTitleTextView.setText(restaurant.getName());
            viewHolder.mRateBar.setRating(restaurant.getRating());
            // Set again by the rating block below, which can replace it with "(1)" or "(0)".
            viewHolder.mRateNumbersTextView.setText(String.format("(%s)", restaurant.getTotalRatingNonformatted()));

            // Same delivery-time wording rules as the list rows: ORIGINAL or 120+ shows plain
            // text, MIN_TEN shows a ten-minute range in language order.
            if (deliveryTimeVariation == ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL || restaurant.getDeliveryTimeInteger() >= 120) {
                viewHolder.mAvarageDeliveryTimeTextView.setText(context.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());    //avg delivery time
            } else if (deliveryTimeVariation == ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN) {

                if (GlobalDataModel.SelectedLanguage.equals("en-US")) {
                    viewHolder.mAvarageDeliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger() - 10) + " - " + restaurant.getDeliveryTimeInteger() + " " + context.getResources().getString(R.string.mins_));    //avg delivery time

                } else {
                    viewHolder.mAvarageDeliveryTimeTextView.setText((restaurant.getDeliveryTimeInteger()) + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " " + context.getResources().getString(R.string.mins_));    //avg delivery time

                }

            }

            // Cards always show the full cuisine string, without the fit checks used by the list
            // rows.
            viewHolder.mRestaurantCuisineTextView.setText(restaurant.getCuisineString());

            if (restaurant.getDeliveryCharges() == 0) {
                viewHolder.mDeliveryCostTextView.setText(String.format("%s %s", context.getResources().getString(R.string.service), context.getResources().getString(R.string.free)));
            } else {
                viewHolder.mDeliveryCostTextView.setText(String.format("%s %s", context.getResources().getString(R.string.service), restaurant.getDisplayDeliveryChargesForList()));
            }

            viewHolder.mMinimumCostTextView.setText(String.format("%s %s", context.getResources().getString(R.string.min_order_place_order), restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance())));

            // Open hides the status strip; closed and busy show it with their own icon and label.
            if (restaurant.statusType == 0) {
                viewHolder.mStatusContainerFrameLayout.setVisibility(View.GONE);
            } else if (restaurant.statusType == 1) {
                viewHolder.mStatusContainerFrameLayout.setVisibility(View.VISIBLE);
                viewHolder.mStatusIconImageView.setImageResource(R.drawable.ic_closed_red);
                viewHolder.mStatusTextView.setText(context.getResources().getText(R.string.closed));
            } else {
                viewHolder.mStatusContainerFrameLayout.setVisibility(View.VISIBLE);
                viewHolder.mStatusIconImageView.setImageResource(R.drawable.ic_busy_orange);
                viewHolder.mStatusTextView.setText(context.getResources().getText(R.string.busy));
            }

            // A failed or missing logo clears the image with resource 0 and no placeholder colour.
            if (restaurant.getLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                    GlideApp.with(context).clear(viewHolder.mLogoImageView);
                    GlideApp.with(context).load(restaurant.getLogo()).centerInside().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            viewHolder.mLogoImageView.setImageResource(0);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(viewHolder.mLogoImageView);
                }
            } else viewHolder.mLogoImageView.setImageResource(0);

            // Becomes true if a cash-only, price-tag, go/track-order or upsell badge is shown.
            // Together with discounts and promotions, it decides whether the bottom strip is
            // visible.
            boolean bottomContainerIsVisible = false;

            // The cash-only icon appears only when cash is the single accepted method.
            if (restaurant.acceptsCash && !restaurant.isAcceptsCredit() && !restaurant.isAcceptsDebit()) {
                viewHolder.mCashOnlyImageView.setVisibility(View.VISIBLE);
                bottomContainerIsVisible = true;
            } else {
                viewHolder.mCashOnlyImageView.setVisibility(View.GONE);
            }

            // TAG variation shows a text badge only when priceTag is exactly 1. DOLLAR shows a
            // rating bar when priceTag > 0, with GlobalDataModel.priceTagCount stars. The DOLLAR
            // bar does not set bottomContainerIsVisible.
            if (ApptimizeHelper.PRICE_TAG_VARIATION.TAG == ApptimizeHelper.priceTag) {
                if (restaurant.priceTag == 1) {
                    viewHolder.priceTagTextView.setVisibility(View.VISIBLE);
                    viewHolder.priceTagBar.setVisibility(View.GONE);
                    bottomContainerIsVisible = true;
                } else {
                    viewHolder.priceTagTextView.setVisibility(View.GONE);
                    viewHolder.priceTagBar.setVisibility(View.GONE);
                }
            } else if (ApptimizeHelper.PRICE_TAG_VARIATION.DOLLAR == ApptimizeHelper.priceTag) {
                if (restaurant.priceTag > 0) {
                    viewHolder.priceTagTextView.setVisibility(View.GONE);
                    viewHolder.priceTagBar.setVisibility(View.VISIBLE);
                    viewHolder.priceTagBar.setRating(restaurant.priceTag);
                    viewHolder.priceTagBar.setNumStars(GlobalDataModel.priceTagCount);
                } else {
                    viewHolder.priceTagTextView.setVisibility(View.GONE);
                    viewHolder.priceTagBar.setVisibility(View.GONE);
                }
            } else {
                viewHolder.priceTagTextView.setVisibility(View.GONE);
                viewHolder.priceTagBar.setVisibility(View.GONE);
            }

            // The go icon takes precedence over the track-order icon; without either flag, the
            // icon is hidden and adds nothing to the bottom strip.
            if (restaurant.isWelnobexGo) {
                viewHolder.mTgoImageView.setImageResource(R.drawable.ic_list_tgo);
                viewHolder.mTgoImageView.setVisibility(View.VISIBLE);

                bottomContainerIsVisible = true;
            } else if (!restaurant.providesTrackorder) {

                viewHolder.mTgoImageView.setVisibility(View.GONE);

            } else {

                viewHolder.mTgoImageView.setImageResource(R.drawable.ic_list_track_order);
                viewHolder.mTgoImageView.setVisibility(View.VISIBLE);
                bottomContainerIsVisible = true;

            }

            // Card taps report the restaurant and bound position without changing the global click
            // origin.
            viewHolder.mContainerFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRestaurantClick(restaurant, position);
                }
            });


            // Same upsell conditions as the list rows, but sized by height (for example
            // "?height=24" at density 2), and the badge counts towards the bottom strip.
            if (restaurant.getUpsellId() != 0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context) && restaurant.showUpsellHighLight) {
                GlideApp.with(context)
                        .load(restaurant.getUpsellImage() + "?height=" + upsellImageHeightPx)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewHolder.mCocaColaImageView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(viewHolder.mCocaColaImageView);
                viewHolder.mCocaColaImageView.setVisibility(View.VISIBLE);

                bottomContainerIsVisible = true;
            } else viewHolder.mCocaColaImageView.setVisibility(View.GONE);    //cocacola logo

            // A positive rating shows the rating bar. The new tag appears alongside it when the
            // restaurant is new.
            if (restaurant.getRating() > 0) {
                viewHolder.mRatebarContainer.setVisibility(View.VISIBLE);
                if (restaurant.isNewRestaurant) {
                    viewHolder.mNewTagTextView.setVisibility(View.VISIBLE);
                } else viewHolder.mNewTagTextView.setVisibility(View.GONE);

                // Ratings above 1 show the real count. Ratings above 0 and up to 1 always show
                // "(1)", whatever the stored total is.
                if (restaurant.getRating() > 1) {
                    viewHolder.mRateNumbersTextView.setText(String.format("(%s)", restaurant.getTotalRatingNonformatted()));
                } else viewHolder.mRateNumbersTextView.setText("(1)");

            } else {
                // A zero rating on a new restaurant replaces the rating bar with the new tag;
                // otherwise the bar is kept with "(0)".
                if (restaurant.isNewRestaurant) {
                    viewHolder.mNewTagTextView.setVisibility(View.VISIBLE);
                    viewHolder.mRatebarContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.mRatebarContainer.setVisibility(View.VISIBLE);
                    viewHolder.mNewTagTextView.setVisibility(View.GONE);
                    viewHolder.mRateNumbersTextView.setText("(0)");    //no of ratings
                }
            }

            viewHolder.mRateBar.setRating(restaurant.getRating());

            // The strip shows if either offer type exists or any badge set the flag above. Each
            // offer line inside it is shown or hidden on its own.
            if (restaurant.isDiscountAvaialble() || restaurant.isPromotionAvailable() || bottomContainerIsVisible) {
                if (restaurant.isDiscountAvaialble()) {
                    viewHolder.mDiscountTextView.setText(restaurant.getDiscountDiscription());  // Discount text
                    viewHolder.mDiscountTextView.setVisibility(View.VISIBLE);
                } else viewHolder.mDiscountTextView.setVisibility(View.GONE);

                if (restaurant.isPromotionAvailable()) {
                    viewHolder.mOfferTextView.setText(restaurant.getPromotionDiscription()); // promotion Text
                    viewHolder.mOfferTextView.setVisibility(View.VISIBLE);
                } else viewHolder.mOfferTextView.setVisibility(View.GONE);

                viewHolder.mBottomContainerLinearLayout.setVisibility(View.VISIBLE);
            } else viewHolder.mBottomContainerLinearLayout.setVisibility(View.GONE);

            // Hero image follows the same rule as the list cover: a null URL, or a failed URL
            // ending in "/", gets the placeholder colour.
            if (restaurant.getWelnobexCoverLogo() != null) {
                if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                    GlideApp.with(context).clear(viewHolder.mHeroImageImageView);
                    GlideApp.with(context).load(restaurant.getWelnobexCoverLogo()).centerInside().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            String logoUrl = restaurant.getWelnobexCoverLogo().toString().trim();
                            int lastIndex = logoUrl.lastIndexOf("/");

                            String tgoCheck = logoUrl.substring(lastIndex + 1, logoUrl.length());
                            if (WelnobexUtils.isNullOrEmpty(tgoCheck)) {
                                viewHolder.mHeroImageImageView.setBackgroundColor(context.getResources().getColor(R.color.tgo_list_place_holder_color));
                                viewHolder.mHeroImageImageView.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(viewHolder.mHeroImageImageView);
                }
            } else {
                viewHolder.mHeroImageImageView.setBackgroundColor(context.getResources().getColor(R.color.tgo_list_place_holder_color));
                viewHolder.mHeroImageImageView.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Inflates the layout for each view type from getItemViewType. Any type not matched here,
     * including 2, falls through to the default list item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 4 and 5 share one layout; the holder gets the view type and the current click
        // listener, so the listener must be set before these rows are created.
        if (viewType == 4 || viewType == 5) {//recomended
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recommendation_horizntal_list, parent, false);
            return new RecommendationRestaurantViewHolder(view, context, clickListener, viewType);
        } else if (viewType == 1) {//header
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.restaurantlistheader, parent, false);
            return new RestaurantListHeaderViewHolder(view);

        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_inlineads, parent, false);
            return new RestaurantInlineAdsViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.welnobex_go_restaurant_list_item_without_logo, parent, false);
            return new TgoRestaurantsWithoutLogoViewHolder(view);
        } else if (viewType == 9){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tgo_card_view, parent, false);
            return new TgoCardViewHolder(view);
        }else {
            // The default layout also backs any unexpected model type, which then gets a
            // WelnobexGoRestaurantListViewHolder and is bound as a restaurant row.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.welnobex_go_restaurant_list_item, parent, false);
            return new WelnobexGoRestaurantListViewHolder(view);
        }
    }

    /**
     * Returns a new Filter on each call. performFiltering runs on a worker thread and
     * publishResults on the main thread, in line with android.widget.Filter.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                //check for empty search bar so that mSearchString == "" to prevent search origin change to search if search not clicked
                mSearchString = constraint.toString();
                // Only Restaurant objects are collected, so headers, ads and recommendation rows
                // are dropped and the list builder lays the matches out again.
                FilterResults results = new FilterResults();
                ArrayList<Restaurant> output = new ArrayList<Restaurant>();
                // Filtering always starts from the full list, never from the rows now shown.
                ArrayList<RestaurantListItemModel> models = allModels;
                int count = models == null ? 0 : models.size();
                if (models != null) {
                    for (int i = 0; i < count; i++) {
                        Restaurant rest = models.get(i).restaurant;
                        // Rows without a restaurant, such as headers and ads, are skipped.
                        if (rest != null) {
                            // Case-insensitive substring match on the name first, then on its
                            // initials. For example, "olive" and "bog" both match "Blue Olive
                            // Grill". An empty constraint matches every restaurant.
                            if (rest.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                output.add(rest);
                            } else {
                                String shortName = getRestaurantShortName(rest);
                                if (shortName.toUpperCase().contains(constraint.toString().toUpperCase()))
                                    output.add(rest);
                            }
                        }
                    }
                    // When allModels is null, values stays unset and count stays 0, which
                    // publishResults treats as no result.
                    results.values = output;
                    results.count = output.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With zero matches, the shown rows are left unchanged and the listener only shows
                // the empty state.
                if (results.count > 0) {
                    TgoRestaurantsListModel createRestautantList = new TgoRestaurantsListModel();
                    // Only an empty constraint keeps the default sort flag; any search text
                    // rebuilds the list with false.
                    if (constraint.equals("")) {
                        displayedModels = createRestautantList.createNewRestautantList((ArrayList<Restaurant>) results.values, defaultSortFlag);
                    } else {
                        displayedModels = createRestautantList.createNewRestautantList((ArrayList<Restaurant>) results.values, false);
                    }

                    // The listener is notified before the RecyclerView redraws with the new
                    // displayedModels.
                    clickListener.showResults();
                    notifyDataSetChanged();
                } else clickListener.showNoResult();
            }
        };
    }

    /**
     * Used in getItemViewType; call before the list binds so rows pick the card layout.
     */
    public void setCanShowNewTgoStyle(boolean canShowNewTgoStyle) {
        this.canShowNewTgoStyle = canShowNewTgoStyle;
    }

    /**
     * Must be set before rows are tapped or filter results published, since both call it without a
     * null check; recommendation holders also copy it when created.
     */
    public void setClickListener(OnRestaurantClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The caller's list becomes displayedModels itself, while allModels gets a shallow copy of the
     * same row objects. Later filtering replaces displayedModels and leaves the caller's list
     * untouched.
     */
    public void setRestaurantsListModels(ArrayList<RestaurantListItemModel> restaurants)   //for filteration
    {
        this.displayedModels = restaurants;

        allModels = new ArrayList<>(restaurants);

        notifyDataSetChanged();
    }


}
