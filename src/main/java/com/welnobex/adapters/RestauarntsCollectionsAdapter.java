/*
 * Shows a list of restaurant rows in a RecyclerView and filters it by a typed search string. Each
 * row's item type and the layout flags picked the row style: a header, a card (TgoCardViewHolder),
 * a row without a logo, or the default row with a logo. getItemViewType picks the style,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the
 * Restaurant, Customer and GlobalDataModel state. The adapter keeps two models: the displayed one
 * and the full one that searches run over. Clicks and search outcomes go to the registered
 * OnRestaurantCLickListener, which must be set before binding or filtering.
 */
package com.welnobex.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.TextPaint;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Customer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.R;
import com.welnobex.WelnobexTextView;
import com.welnobex.adapters.restaurantslist.TgoCardViewHolder;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.HorizontalSpacesItemDecoration;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Restaurant;
import datamodels.RestaurantListModel;

import java.util.ArrayList;

/**
 * Type-based adapter: the same model can be drawn in several row styles, chosen per position by
 * getItemViewType. Filterable lets a search box narrow the rows without losing the full list.
 */
public class RestauarntsCollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type used when the logo is hidden; it maps to
     * WelnobexGoRestaurantWithoutLogoListViewHolder in onCreateViewHolder.
     */
    private static final int CUSTOM_LIST_TYPE = 8;
    /**
     * View type for the card style, used for every non-header row once canShowNewTgoStyle is true.
     */
    private static final int TGO_LIST_TYPE = 9;
    /**
     * Equals the model's header item type 1, so a header row's raw type and this constant match,
     * and onCreateViewHolder gives it a RestaurantListHeaderViewHolder.
     */
    private static final int GO_VERTICAL_ITEM = 1;

    private Context mContext;

    /**
     * The list that is drawn; getItemCount, getItemViewType and every bind read from it, and a
     * successful search replaces it.
     */
    private RestaurantListModel mRestaurantListModel;
    /**
     * The unfiltered list that performFiltering searches; only setRestaurantListModel changes it,
     * so each new query starts again from all restaurants and not from the last result.
     */
    private RestaurantListModel mTempRestaurantListModel;
    /**
     * Gets row clicks and the result or no-result callbacks from publishResults; calls through it
     * fail if it was never set.
     */
    private OnRestaurantCLickListener mListiner;
    /**
     * The cuisine line is filled and shown only when this is false; when true it is hidden.
     */
    private boolean mCanShowCuisine;
    private RestaurantListModel.LIST_TYPE mListType;
    /**
     * When true and the row is neither a header nor card-styled, the row uses CUSTOM_LIST_TYPE and
     * its layout without a logo.
     */
    private boolean mCanHideLogo;
    /**
     * When true, sponsored restaurants keep the plain white background instead of the highlight
     * color.
     */
    boolean hideSponsoredHighlight;
    /**
     * Set through setCanShowNewTgoStyle; it must be set before rows are laid out, because
     * getItemViewType reads it for every non-header position.
     */
    boolean canShowNewTgoStyle;
    /**
     * Card rows only: when true the discount and offer text lines are hidden and small tags show
     * in the bottom strip instead.
     */
    boolean canShowFreshUIWithoutOfferSnippet=false;
    /**
     * Card rows only, and only with canShowFreshUIWithoutOfferSnippet: shows the discount as a
     * percentage tag taken from the discount description.
     */
    boolean canShowDiscountPercentage=false;
    /**
     * Picks how delivery time is written: ORIGINAL shows the raw delivery time, MIN_TEN shows a
     * ten-minute range for times under 120.
     */
    ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariation;
    /**
     * Upsell badge sizes in pixels, worked out once from dp in the constructor and sent as a query
     * parameter on the badge image URL.
     */
    int upsellImageHeight;
    int upsellImageWidth;
    /**
     * Width in pixels passed to the cover-logo lookup, together with the hero_image_height
     * dimension, when card rows load their hero image.
     */
    int heroImageWidth;

    /**
     * hideSponsoredHighlight is a boxed Boolean that is unboxed into the field, so it must not be
     * null. Both models start empty, so getItemCount is 0 until setRestaurantListModel is called.
     */
    public RestauarntsCollectionsAdapter(Context context, boolean canShowCuisines
            , RestaurantListModel.LIST_TYPE listType, ApptimizeHelper.AVR_DELIVERY_TIME deliveryTimeVariation, boolean hideLogo, Boolean hideSponsoredHighlight, int heroImageWidth) {
        mContext = context;
        mRestaurantListModel= new RestaurantListModel();
        mTempRestaurantListModel = new RestaurantListModel();
        this.mCanShowCuisine = canShowCuisines;
        this.mListType = listType;
        HorizontalSpacesItemDecoration mDecoration = new HorizontalSpacesItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.horizontal_space));
        this.deliveryTimeVariation = deliveryTimeVariation;
        this.mCanHideLogo = hideLogo;
        this.hideSponsoredHighlight=hideSponsoredHighlight;
        Resources r = context.getResources();
        // Converts dp to pixels for the screen density and truncates by the int cast: at density
        // 2.0 this gives 36 px high and 60 px wide; at 1.5 it gives 27 and 45.
        upsellImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics());
        upsellImageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
        this.heroImageWidth = heroImageWidth;
    }

    /**
     * Builds initials from the name for searching: tokens are split on single spaces and each
     * gives its first character, so "Green Leaf Cafe" becomes "GLC". A double space makes an empty
     * token, which adds nothing.
     */
    private String getRestaurantShortName(Restaurant restaurant) {
        String[] tokens = restaurant.name.split(" ");
        StringBuilder shortNameBuilder = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            // Empty tokens, from leading or repeated spaces, are skipped here, because charAt(0)
            // on them would throw.
            shortNameBuilder.append(tokens[i].length() > 0 ? tokens[i].charAt(0) : "");
        }
        return shortNameBuilder.toString();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android's Filter runs performFiltering off the main
        // thread and then publishResults on it, so only publishResults touches the adapter's
        // displayed state.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // If the full list is null, results keep count 0 and values null, and
                // publishResults reports no result.
                FilterResults results = new FilterResults();
                ArrayList<Restaurant> filteredArrayList = new ArrayList<Restaurant>();
                // Always searches the full list, never the displayed one, so typing a shorter
                // query after a longer one brings rows back.
                ArrayList<Restaurant> allRestList = mTempRestaurantListModel.getAllRestaurants();
                if (allRestList != null) {
                    int count = allRestList.size();

                    for (int i = 0; i < count; i++) {
                        Restaurant restaurant = allRestList.get(i);

                        // Case-insensitive substring match, first on the full name and then on the
                        // initials. With query "glc", "Green Leaf Cafe" fails the name test,
                        // matches on its initials "GLC" and is added once.
                        if (restaurant.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredArrayList.add(restaurant);
                        } else if (getRestaurantShortName(restaurant).toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredArrayList.add(restaurant);
                        }
                    }
                    // Both fields are set only when a list exists; a list with no matches still
                    // gives count 0.
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // An empty result leaves the displayed list as it was and only calls showNoResult,
                // so the last good result stays on screen.
                if (results.count > 0) {
                    RestaurantListModel restaurantListModel = new RestaurantListModel();
                    // Filtered recommendation results are rebuilt as a NORMAL list, with NORMAL
                    // inline type, instead of keeping the recommendation layout.
                    if (mListType == RestaurantListModel.LIST_TYPE.RECOMMENDATION) {
                        restaurantListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                    }
                    else if(mListType== RestaurantListModel.LIST_TYPE.HERO){

                        // A HERO list also becomes NORMAL only when global recommendation data
                        // exists, a filter engine exists, and a filter, a non-default sort or a
                        // cuisine sort is in force; otherwise it keeps its HERO type.
                        if(GlobalDataModel.recommendationOpenRestaurants!=null && GlobalDataModel.recommendationOpenRestaurants.size()>0 &&GlobalDataModel.filterEngine!=null && (GlobalDataModel.filterEngine.isAnyFilterApplied()
                                || !GlobalDataModel.filterEngine.isAnySortDefault() || GlobalDataModel.filterEngine.getIsCusinesSortApplied()))
                        {
                            restaurantListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                        }
                        else
                            restaurantListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, mListType, RestaurantListModel.INLINE_TYPE.NORMAL);
                    }
                    else {
                        restaurantListModel.createNewRestautantList((ArrayList<Restaurant>) results.values, mListType, RestaurantListModel.INLINE_TYPE.NORMAL);
                    }
                    // Only the displayed model is replaced; mTempRestaurantListModel still holds
                    // the full list for the next query.
                    mRestaurantListModel = restaurantListModel;
                    mListiner.showResults();
                    notifyDataSetChanged();
                } else {
                    // With zero matches the adapter is not notified, because its data did not
                    // change.
                    mListiner.showNoResult();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the model's list items, headers included, so positions here match
        // getRestaurantListItemAtIndex.
        return this.mRestaurantListModel.getRestaurantListCount();
    }

    @Override
    public int getItemViewType(int position) {

        // The header check comes first, so headers keep their own layout even when the card style
        // or the hidden logo is switched on.
        if(this.mRestaurantListModel.getRestaurantListItemAtIndex(position).type==1)
        {
            return RestauarntsCollectionsAdapter.GO_VERTICAL_ITEM;
        }

        // The card style wins over the hidden-logo option for every row that is not a header.
        if(canShowNewTgoStyle)
        {
            return TGO_LIST_TYPE;
        }

        // Otherwise the model's own type is returned; any value other than 1, 8 or 9 falls to the
        // default logo row in onCreateViewHolder.
        return mCanHideLogo ? CUSTOM_LIST_TYPE: this.mRestaurantListModel.getRestaurantListItemAtIndex(position).type;
    }

    /**
     * Returns the displayed model, which after a search is the filtered one and not the full list.
     */
    public RestaurantListModel getRestaurantListModel() {
        return mRestaurantListModel;
    }

    /**
     * Builds the payment line as the pay_by_place_order prefix plus a space and the accepted
     * methods. Cash comes first, then credit, then a debit label chosen by
     * GlobalDataModel.SelectedCountryId. Each later method is added as ", name", and a leading
     * comma is stripped at the end.
     */
    public String listPaymentTxtConstructor(Restaurant restaurant) {
        String paymentPrefix = mContext.getResources().getString(R.string.pay_by_place_order) + " ";
        String paymentTxt;

        if (restaurant.acceptsCash) {
            paymentTxt = mContext.getResources().getString(R.string.cash);
        } else {
            paymentTxt = "";
        }

        // Credit is added after a comma even when cash is absent, so credit-only text begins with
        // ", " until the final step strips the comma.
        if (restaurant.acceptsCredit) {
            paymentTxt += ", " + mContext.getResources().getString(R.string.list_credit_card);
        }

        // The debit label depends on the selected country id: 3, 1 and 2 each pick their own
        // string, and any other id adds nothing even though debit is accepted.
        if (restaurant.acceptsDebit) {
            int countryId = GlobalDataModel.SelectedCountryId;
            if(countryId == 3) {
                paymentTxt += ", " + mContext.getResources().getString(R.string.benefit);
            }
            else if(countryId == 1)
                paymentTxt += ", " + mContext.getResources().getString(R.string.list_knet);
            else if(countryId == 2)
                paymentTxt += ", "+ mContext.getResources().getString(R.string.sadad);
        }


        // Removes a single trailing comma if present, which can only come from the text of a
        // string resource, since every appended part ends with a method name.
        if (paymentTxt.endsWith(",")) {
            paymentTxt = paymentTxt.substring(0, paymentTxt.length() - 1);
        }

        // Strips only the comma when the text starts with one; the space after it is kept. For
        // credit only, ", Card" becomes " Card" before the prefix is joined on.
        return paymentPrefix + (paymentTxt.startsWith(",") ? paymentTxt.substring(1, paymentTxt.length()) : paymentTxt);
    }

    /**
     * Binds in up to three separate checks on the holder's class, so one holder can be filled by
     * more than one block. Every non-header block reads the Restaurant at this position and
     * captures it, with the position, for its click listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if(viewHolder instanceof ParentTgoViewHolder ) {

            final ParentTgoViewHolder tgoVh = (ParentTgoViewHolder)viewHolder;
            // Non-header items are expected to carry a Restaurant in data; the cast throws if a
            // header item reaches this branch.
            final Restaurant restaurant = (Restaurant) this.mRestaurantListModel.getRestaurantListItemAtIndex(position).data;

            String restaurantName = restaurant.name;
            if (restaurantName != null) {
                tgoVh.restaurantName.setText(restaurantName);
            } else {
                tgoVh.restaurantName.setText("");
            }
            // Forces a single line ending in an ellipsis, so long names cannot change row height
            // across recycled views.
            tgoVh.restaurantName.setMaxLines(1);
            tgoVh.restaurantName.setLines(1);
            tgoVh.restaurantName.setSingleLine(true);
            tgoVh.restaurantName.setEllipsize(TextUtils.TruncateAt.END);
          
            tgoVh.minimumOrderAmountText.setText(mContext.getResources().getString(R.string.min_order_place_order)+" "+restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance()));
            // Delivery time variation
            if(deliveryTimeVariation!= ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL && restaurant.getDeliveryTimeInteger()<120) {
                // Only MIN_TEN writes a range under 120 minutes. With 45 minutes, en-US shows "35
                // - 45" and other languages "45 - 35", each followed by the mins_ string.
                if(deliveryTimeVariation== ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN) {
                    if (GlobalDataModel.SelectedLanguage.equals("en-US")) {
                        tgoVh.deliveryTimeText.setText((restaurant.getDeliveryTimeInteger() - 10) + " - "+restaurant.getDeliveryTimeInteger()+" "+mContext.getResources().getString(R.string.mins_ ));
                    } else {
                        tgoVh.deliveryTimeText.setText(restaurant.getDeliveryTimeInteger() + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " "+mContext.getResources().getString(R.string.mins_ ));
                    }
                }
            }
            else {
                tgoVh.deliveryTimeText.setText(mContext.getResources().getString(R.string.delivery_time_place_order)+" "+restaurant.getDeliveryTime());
            }

            tgoVh.paymentTypeText.setText(listPaymentTxtConstructor(restaurant));

            // Cuisine text is chosen by how much fits. With one cuisine, only the first is shown.
            // With two, both are shown if their measured bounds fit. With three or more, the full
            // cuisine string is tried first, then the first two, then the first alone.
            if(!mCanShowCuisine) {
                if (TextUtils.isEmpty(restaurant.getCuisine3())) {
                    if (TextUtils.isEmpty(restaurant.getCusine2())) {
                        tgoVh.cuisinesText.setText(restaurant.getCuisine1());
                    } else {

                        TextPaint textPaint = tgoVh.cuisinesText.getPaint();
                        Rect bounds = new Rect();
                        String text = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        textPaint.getTextBounds(text, 0, text.length(), bounds);

                        // The room counted is width_195dp minus two padding_8dp for width, and
                        // height_24dp for height. When the pair goes over either limit, the line
                        // falls back to the first cuisine alone.
                        String cuisineName= bounds.height()<=mContext.getResources().getDimensionPixelSize(R.dimen.height_24dp) && bounds.width()<=(mContext.getResources().getDimensionPixelSize(R.dimen.width_195dp)-(2*mContext.getResources().getDimensionPixelSize(R.dimen.padding_8dp)))? String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2()):restaurant.getCuisine1();
                        tgoVh.cuisinesText.setText(cuisineName);
                    }
                } else {

                      /* Check if the entire cuisine text fits in the given view size, if it does  then use the restaurants cuisine string
                        or else check for non trimmed cusine1 and cusine2. The same is repeated for trimmed string(3rd cuisine onwards) */

                    TextPaint textPaint = tgoVh.cuisinesText.getPaint();
                    Rect bounds = new Rect();
                    String text = String.valueOf(restaurant.getCuisineString());
                    textPaint.getTextBounds(text,0,text.length(),bounds);
                    // Measures the full cuisine string with the view's own paint, so font and size
                    // match what will actually be drawn.
                    if(bounds.height()<=mContext.getResources().getDimensionPixelSize(R.dimen.height_24dp) && bounds.width()<=(mContext.getResources().getDimensionPixelSize(R.dimen.width_195dp)-(2*mContext.getResources().getDimensionPixelSize(R.dimen.padding_8dp))))
                         tgoVh.cuisinesText.setText(restaurant.getCuisineString());
                    else {
                        TextPaint textPaintForNonTrimmedCusines = tgoVh.cuisinesText.getPaint();
                        Rect rectBoundsForNonTrimmedCusines = new Rect();
                        String textForNonTrimmeCuisines = String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2());
                        textPaintForNonTrimmedCusines.getTextBounds(textForNonTrimmeCuisines, 0, textForNonTrimmeCuisines.length(), rectBoundsForNonTrimmedCusines);

                        // Fallback for a long list: the first two cuisines are used when their
                        // measured width fits the same room; otherwise only the first cuisine is
                        // shown.
                        String cuisineName= bounds.height()<=mContext.getResources().getDimensionPixelSize(R.dimen.height_24dp) && rectBoundsForNonTrimmedCusines.width()<=(mContext.getResources().getDimensionPixelSize(R.dimen.width_195dp)-(2*mContext.getResources().getDimensionPixelSize(R.dimen.padding_8dp)))? String.valueOf(restaurant.getCuisine1() + ", " + restaurant.getCusine2()):restaurant.getCuisine1();
                        tgoVh.cuisinesText.setText(cuisineName);
                    }
                }
                // Visibility is set on every bind because the hide branch below may have hidden
                // this recycled view before.
                tgoVh.cuisinesText.setVisibility(View.VISIBLE);

            }
            else {
                tgoVh.cuisinesText.setVisibility(View.GONE);
            }

            // A null cover logo, or no load, gives a plain placeholder color; a non-null logo is
            // loaded only when the context is still valid for Glide.
            if (restaurant.getWelnobexCoverLogo() != null) {
                if(GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)){
                // Clearing first cancels any earlier request on this recycled view, so an old
                // restaurant's image cannot arrive late over the new one.
                GlideApp.with(mContext).clear(tgoVh.coverImage);
                GlideApp.with(mContext)
                        .load(restaurant.getWelnobexCoverLogo())
                        .centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                // On failure it looks at the text after the last "/": if that is
                                // empty, meaning the URL ends in a slash, the view gets the
                                // placeholder color.
                                String logo=restaurant.getWelnobexCoverLogo().toString().trim();
                               if(WelnobexUtils.isNullOrEmpty(logo.substring(logo.lastIndexOf("/")+1, logo.length())))
                               {
                                   tgoVh.coverImage.setBackgroundColor(mContext.getResources().getColor(R.color.tgo_list_place_holder_color));
                                   tgoVh.coverImage.setVisibility(View.VISIBLE);
                               }
                               // Returning false lets Glide go on with its normal failure handling
                               // on the target.
                               return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(tgoVh.coverImage);
            }
            }
            else{
                tgoVh.coverImage.setBackgroundColor(mContext.getResources().getColor(R.color.tgo_list_place_holder_color));
                tgoVh.coverImage.setVisibility(View.VISIBLE);
            }

            // statusType 0 means open, with a clear overlay and no label; 1 shows the closed
            // label; any other value shows busy. Both non-zero cases use the same overlay color.
            if (restaurant.statusType == 0) {
                tgoVh.statusOverlay.setBackgroundColor(0);
                tgoVh.statusText.setVisibility(View.GONE);
            } else if (restaurant.statusType == 1) {
                tgoVh.statusOverlay.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_go_overlay));
                tgoVh.statusText.setVisibility(View.VISIBLE);
                tgoVh.statusText.setText(mContext.getResources().getText(R.string.closed));
            } else {
                tgoVh.statusOverlay.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_go_overlay));
                tgoVh.statusText.setVisibility(View.VISIBLE);
                tgoVh.statusText.setText(mContext.getText(R.string.busy));
            }

            // A zero charge shows the service label with the free string. deliveryFeesLabel is set
            // only for non-zero charges, so a recycled row keeps its label text.
            if (restaurant.getDeliveryCharges() == 0) {
                String deliveryFees = mContext.getResources().getString(R.string.service) + " " + mContext.getResources().getString(R.string.free);
                tgoVh.deliveryFeesText.setText(deliveryFees);
            } else {
                  tgoVh.deliveryFeesLabel.setText(R.string.deliveryfee);
                tgoVh.deliveryFeesText.setText(mContext.getResources().getString(R.string.service) + " " + restaurant.getDisplayDeliveryChargesForList());
            }

            if (restaurant.isWelnobexGo) {
                tgoVh.welnobexGoImage.setVisibility(View.VISIBLE);
            } else {
                tgoVh.welnobexGoImage.setVisibility(View.GONE);
            }

            // The upsell badge needs a non-zero id, a non-empty image URL, a valid Glide context
            // and the highlight flag; the width in pixels is added as "?width=" on the URL.
            if (restaurant.getUpsellId() != 0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext) && restaurant.showUpsellHighLight) {
                GlideApp.with(mContext).load(restaurant.getUpsellImage() + "?width=" + upsellImageWidth)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                tgoVh.upsellImage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(tgoVh.upsellImage);
                // Shown at once while loading; the failure callback hides it again if the load
                // fails.
                tgoVh.upsellImage.setVisibility(View.VISIBLE);
            } else {
                tgoVh.upsellImage.setVisibility(View.GONE);
            }

            // Wraps the unformatted total rating count in brackets, for example "(120)".
            tgoVh.ratingCountText.setText("("+restaurant.getTotalRatingNonformatted()+")");

            tgoVh.ratingBar.setRating(restaurant.getRating());

            // The listener is set again on each bind so it captures this row's restaurant and the
            // position from this bind.
            tgoVh.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListiner.onRestaurantClick(restaurant, position);
                }
            });

            if (restaurant.isSponsered && !hideSponsoredHighlight) {
                tgoVh.listBackground.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_light_yellow));
            } else {
                tgoVh.listBackground.setBackgroundColor(mContext.getResources().getColor(R.color.welnobex_white));
            }

            // Resource id 0 clears the image, so a recycled row that is not new shows nothing,
            // while INVISIBLE keeps its space in the layout.
            int resImage = 0;
            if (restaurant.isNewRestaurant) {
                resImage = R.drawable.tag_la_new;
                tgoVh.newTagImage.setVisibility(View.VISIBLE);
            } else {
                tgoVh.newTagImage.setVisibility(View.INVISIBLE);
            }
            tgoVh.newTagImage.setImageResource(resImage);


            // With both a discount and a promotion, both containers show, counts hide as INVISIBLE
            // to keep alignment, and the items container gets a margin_10dp top margin to sit
            // below the coupon.
            if(restaurant.isDiscountAvaialble() && restaurant.isPromotionAvailable()) {

                if(restaurant.getDiscountCount()>0) {
                    tgoVh.couponCountText.setText(restaurant.getDiscountCount() + " " + mContext.getString(R.string.or_more));
                    tgoVh.couponCountText.setVisibility(View.VISIBLE);
                }
                else {
                    tgoVh.couponCountText.setVisibility(View.INVISIBLE);
                }
                if(restaurant.getPromotionCount()>0)
                {
                    tgoVh.itemsCountText.setText(restaurant.getPromotionCount() + " " + mContext.getString(R.string.or_more));
                    tgoVh.itemsCountText.setVisibility(View.VISIBLE);
                }
                else {
                    tgoVh.itemsCountText.setVisibility(View.INVISIBLE);
                }
                tgoVh.couponText.setText(restaurant.getDiscountDiscription());
                tgoVh.itemsText.setText(restaurant.getPromotionDiscription());
                tgoVh.offersContainer.setVisibility(View.VISIBLE);
                tgoVh.itemsContainer.setVisibility(View.VISIBLE);
                tgoVh.couponContainer.setVisibility(View.VISIBLE);
                // The layout params are changed in place; the same container gets a different top
                // margin in the promotion-only branch, so each branch sets its own.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tgoVh.itemsContainer.getLayoutParams();
                layoutParams.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.margin_10dp),0,0);
            }
            else if(restaurant.isDiscountAvaialble()){
                if(restaurant.getDiscountCount()>0) {
                    tgoVh.couponCountText.setText(restaurant.getDiscountCount() + " " + mContext.getString(R.string.or_more));
                    tgoVh.couponCountText.setVisibility(View.VISIBLE);
                }
                else {
                    tgoVh.couponCountText.setVisibility(View.GONE);
                }
                tgoVh.couponText.setText(restaurant.getDiscountDiscription());
                tgoVh.offersContainer.setVisibility(View.VISIBLE);
                tgoVh.itemsContainer.setVisibility(View.GONE);
                tgoVh.couponContainer.setVisibility(View.VISIBLE);
            }
            else if(restaurant.isPromotionAvailable()){
                if(restaurant.getPromotionCount()>0) {
                    tgoVh.itemsCountText.setText(restaurant.getPromotionCount() + " " + mContext.getString(R.string.or_more));
                    tgoVh.itemsCountText.setVisibility(View.VISIBLE);
                }else {
                    tgoVh.itemsCountText.setVisibility(View.GONE);
                }
                tgoVh.itemsText.setText(restaurant.getPromotionDiscription());
                tgoVh.offersContainer.setVisibility(View.VISIBLE);
                tgoVh.itemsContainer.setVisibility(View.VISIBLE);
                tgoVh.couponContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tgoVh.itemsContainer.getLayoutParams();
                layoutParams.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.MarginLeft),0,0);
            }
            else{
                // With neither offer, only the outer container is hidden; the inner containers
                // keep their last state, which the branches above set again when needed.
                tgoVh.offersContainer.setVisibility(View.GONE);
            }

        }
        else if(viewHolder instanceof RestaurantListHeaderViewHolder)
        {
            ((RestaurantListHeaderViewHolder)viewHolder).titleText.setText((String)this.mRestaurantListModel.getRestaurantListItemAtIndex(position).data);
        }

        // This is a separate if, not an else-if. WelnobexGoRestaurantListViewHolder extends
        // ParentTgoViewHolder, so such a holder has already been bound by the first branch. This
        // block only adds the logo, the progress bar and the status overlay on top of that.
        if (viewHolder instanceof WelnobexGoRestaurantListViewHolder) {

            // This holder was already filled by the ParentTgoViewHolder branch; this block adds
            // the logo, its progress bar and the status overlay image.
            final WelnobexGoRestaurantListViewHolder tgVH = (WelnobexGoRestaurantListViewHolder) viewHolder;
            final Restaurant restaurant = (Restaurant) this.mRestaurantListModel.getRestaurantListItemAtIndex(position).data;

            // clear old image to hide it in case of loading
            tgVH.restaurantLogo.setImageDrawable(null);
            // The progress bar shows until Glide reports success, or until a failure finds no file
            // name in the URL.
            tgVH.logoProgressBar.setVisibility(View.VISIBLE);

            // A null logo skips Glide and clears the image; the progress bar set visible above
            // stays visible in that case.
            if (restaurant.getLogo() != null) {
                if(GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)){
                GlideApp.with(mContext).clear(tgVH.restaurantLogo);
                GlideApp.with(mContext)
                        .load(restaurant.getLogo())
                        .centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Takes the text after the last "/" of the logo URL: if it has a
                                // file name, the progress bar stays visible after the failure; if
                                // empty, the bar hides and the image is cleared.
                                String logo=restaurant.getLogo().toString().trim();
                                if(!WelnobexUtils.isNullOrEmpty(logo.substring(logo.lastIndexOf("/")+1, logo.length()))) {
                                    tgVH.logoProgressBar.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    tgVH.logoProgressBar.setVisibility(View.GONE);
                                    tgVH.restaurantLogo.setImageResource(0);
                                    tgVH.restaurantLogo.setVisibility(View.VISIBLE);
                            }
                                return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Hides the progress bar once a logo is ready; returning false lets
                            // Glide put the image into the view.
                            tgVH.logoProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                        .into(tgVH.restaurantLogo);
            }
            }
            else{
                tgVH.restaurantLogo.setImageResource(0);
                tgVH.restaurantLogo.setVisibility(View.VISIBLE);
            }



            // Open rows hide the overlay with INVISIBLE, keeping its space; closed and busy both
            // show the same overlay image.
            if (restaurant.statusType == 0) {
                tgVH.statusOverlayImage.setVisibility(View.INVISIBLE);
            } else if (restaurant.statusType == 1) {
                tgVH.statusOverlayImage.setVisibility(View.VISIBLE);
            } else {
                tgVH.statusOverlayImage.setVisibility(View.VISIBLE);
            }
        }

        // Card-style rows. Besides the fields, this block builds isExtraInfoAvailable from
        // subscription, price tag, cash-only, tracking icons and upsell. That flag, with the
        // offers, decides whether the bottom strip shows.
        if (viewHolder instanceof TgoCardViewHolder) {
            final TgoCardViewHolder tgoCardViewHolder = (TgoCardViewHolder) viewHolder;
            final Restaurant restaurant = (Restaurant) this.mRestaurantListModel.getRestaurantListItemAtIndex(position).data;

            // set restaurant title
            tgoCardViewHolder.mRestaurantTitleTextView.setText(restaurant.getName());

            // setElevation exists only from API 21, hence the version check; elevation 0 removes
            // the card's shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tgoCardViewHolder.mContainerCardView.setElevation(0);
            }

            // Delivery time variation
            if(deliveryTimeVariation!= ApptimizeHelper.AVR_DELIVERY_TIME.ORIGINAL && restaurant.getDeliveryTimeInteger()<120) {
                // Same ten-minute range as the other row style: 30 minutes shows "20 - 30" in
                // en-US and "30 - 20" otherwise.
                if(deliveryTimeVariation== ApptimizeHelper.AVR_DELIVERY_TIME.MIN_TEN) {
                    // set restaurant delivery time
                    if (GlobalDataModel.SelectedLanguage.equals("en-US")) {
                        tgoCardViewHolder.mAvarageDeliveryTimeTextView.setText(
                                (restaurant.getDeliveryTimeInteger() - 10) + " - " + restaurant.getDeliveryTimeInteger() + " " + mContext.getResources().getString(R.string.mins_));
                    } else {
                        tgoCardViewHolder.mAvarageDeliveryTimeTextView.setText(
                                restaurant.getDeliveryTimeInteger() + " - " + (restaurant.getDeliveryTimeInteger() - 10) + " " + mContext.getResources().getString(R.string.mins_));
                    }
                }
            }
            else {
                tgoCardViewHolder.mAvarageDeliveryTimeTextView.setText(
                        mContext.getResources().getString(R.string.delivery_time_place_order) + " " + restaurant.getDeliveryTime());
            }

            // set restaurant cuisine types
            tgoCardViewHolder.mRestaurantCuisineTextView.setText(restaurant.getCuisineString());


            // Free delivery normally reads as delivery_amount_place_order plus free_caps;
            // restaurants with isWelnobexGo use the service label instead.
            if(restaurant.getDeliveryCharges()==0.0){
                String priceSpannable = mContext.getResources().getString(R.string.delivery_amount_place_order);
                String restaurantCharge=mContext.getResources().getString(R.string.free_caps);
                priceSpannable+=" "+restaurantCharge;

                if(restaurant.isWelnobexGo)
                {
                    priceSpannable=mContext.getResources().getString(R.string.service) +" "+ mContext.getResources().getString(R.string.free_caps);
                }

                tgoCardViewHolder.mDeliveryCostTextView.setText(priceSpannable);
            }
            else{

                if (restaurant.isWelnobexGo) {
                    // The SPANNABLE buffer type makes the TextView keep a Spannable, which the
                    // cast below relies on to add a span later.
                    tgoCardViewHolder.mDeliveryCostTextView.setText(String.format("%s %s", mContext.getResources().getString(R.string.service), restaurant.getDisplayDeliveryChargesForList()), TextView.BufferType.SPANNABLE);
                    if (restaurant.isSubscriptionAvailable() && Customer.getInstance().getCustomerInfo().hasDeliverySubscription
                            && !Customer.getInstance().getCustomerInfo().subscriptionInfo.isReachedSubscriptionOrderLimit) {
                        Spannable spannable = (Spannable) tgoCardViewHolder.mDeliveryCostTextView.getText();
                        // Strikes through only the charge, from just past the label and its space
                        // to the end. If the service label is 7 characters, the span starts at
                        // index 8.
                        spannable.setSpan(new StrikethroughSpan(), mContext.getResources().getString(R.string.service).length()+1, tgoCardViewHolder.mDeliveryCostTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else {
                    tgoCardViewHolder.mDeliveryCostTextView.setText(String.format("%s %s", mContext.getResources().getString(R.string.delivery_amount_place_order), restaurant.getDisplayDeliveryChargesForList()));
                }

            }

            // set minimum amount order fees
            String minAmount = restaurant.getDisplayMinimumAmountWithoutCurrency(Customer.getInstance());
            // Writes the min_order_place_order label, a space, and the minimum amount for the
            // current Customer without currency.
            tgoCardViewHolder.mMinimumCostTextView.setText(String.format("%s %s", mContext.getResources().getString(R.string.min_order_place_order), minAmount));

            // 0 hides the status strip; 1 shows the closed icon and text; any other value shows
            // busy.
            if (restaurant.statusType == 0) {
                tgoCardViewHolder.mStatusContainerFrameLayout.setVisibility(View.GONE);
            } else if (restaurant.statusType == 1) {// CLOSED
                tgoCardViewHolder.mStatusContainerFrameLayout.setVisibility(View.VISIBLE);
                tgoCardViewHolder.mStatusIconImageView.setImageResource(R.drawable.ic_closed_red);
                tgoCardViewHolder.mStatusTextView.setText(mContext.getResources().getText(R.string.closed));

            } else {// BUSY
                tgoCardViewHolder.mStatusContainerFrameLayout.setVisibility(View.VISIBLE);
                tgoCardViewHolder.mStatusIconImageView.setImageResource(R.drawable.ic_busy_orange);
                tgoCardViewHolder.mStatusTextView.setText(mContext.getResources().getText(R.string.busy));
            }

            // Logo load with the same clear-before-load step; a failed load or a null logo clears
            // the image with resource id 0.
            if (restaurant.getLogo() != null) {
                if(GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)){
                GlideApp.with(mContext).clear(tgoCardViewHolder.mLogoImageView);
                GlideApp.with(mContext)
                        .load(restaurant.getLogo())
                        .centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                tgoCardViewHolder.mLogoImageView.setImageResource(0);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(tgoCardViewHolder.mLogoImageView);
            }
            }
            else{
                tgoCardViewHolder.mLogoImageView.setImageResource(0);
            }

            // Each extra badge shown below sets this flag to true; together with the offers it
            // decides whether the bottom strip shows.
            boolean isExtraInfoAvailable= false;

            //Check if Subscription is available
            if (restaurant.isSubscriptionAvailable() && Customer.getInstance().getCustomerInfo().hasDeliverySubscription && !Customer.getInstance().getCustomerInfo().subscriptionInfo.isReachedSubscriptionOrderLimit ){
                tgoCardViewHolder.mExtraImageView.setVisibility(View.VISIBLE);
                isExtraInfoAvailable=true;
            }else{
                tgoCardViewHolder.mExtraImageView.setVisibility(View.GONE);
            }

            // Price Tag variation
            if(ApptimizeHelper.PRICE_TAG_VARIATION.TAG== ApptimizeHelper.priceTag){
                // Order matters: in the TAG variation a priceTag other than 1 sets the flag to
                // false, undoing an earlier subscription match; later checks can set it to true
                // again.
                if(restaurant.priceTag==1){
                    tgoCardViewHolder.priceTagTextView.setVisibility(View.VISIBLE);
                    tgoCardViewHolder.priceTagBar.setVisibility(View.GONE);
                    isExtraInfoAvailable=true;
                }
                else{
                    tgoCardViewHolder.priceTagTextView.setVisibility(View.GONE);
                    tgoCardViewHolder.priceTagBar.setVisibility(View.GONE);
                    isExtraInfoAvailable=false;
                }
            }
            else if(ApptimizeHelper.PRICE_TAG_VARIATION.DOLLAR== ApptimizeHelper.priceTag){
                // In the DOLLAR variation a positive priceTag shows a rating bar whose star count
                // comes from GlobalDataModel.priceTagCount; this branch leaves the flag unchanged.
                if(restaurant.priceTag>0){
                    tgoCardViewHolder.priceTagTextView.setVisibility(View.GONE);
                    tgoCardViewHolder.priceTagBar.setVisibility(View.VISIBLE);
                    tgoCardViewHolder.priceTagBar.setRating(restaurant.priceTag);
                    // setNumStars is called after setRating, so the bar shows priceTag filled out
                    // of priceTagCount stars, for example 2 of 4.
                    tgoCardViewHolder.priceTagBar.setNumStars(GlobalDataModel.priceTagCount);
                }
                else{
                    tgoCardViewHolder.priceTagTextView.setVisibility(View.GONE);
                    tgoCardViewHolder.priceTagBar.setVisibility(View.GONE);
                }
            }
            else{
                tgoCardViewHolder.priceTagTextView.setVisibility(View.GONE);
                tgoCardViewHolder.priceTagBar.setVisibility(View.GONE);
            }

            // check payment types
            if (restaurant.acceptsCash && !restaurant.isAcceptsCredit() && !restaurant.isAcceptsDebit() ) {
                // The cash-only icon shows only when cash is accepted and neither credit nor debit
                // is.
                tgoCardViewHolder.mCashOnlyImageView.setVisibility(View.VISIBLE);
                isExtraInfoAvailable=true;
            } else {
                tgoCardViewHolder.mCashOnlyImageView.setVisibility(View.GONE);
            }

            // check tgo icons
            if (restaurant.isWelnobexGo) {
                // The service icon has priority; the tracking icon shows only for restaurants with
                // isWelnobexGo false that provide order tracking.
                tgoCardViewHolder.mTgoImageView.setImageResource(R.drawable.ic_new_tgo);
                tgoCardViewHolder.mTgoImageView.setVisibility(View.VISIBLE);
                isExtraInfoAvailable=true;
            } else {
                if (!restaurant.providesTrackorder) {
                    tgoCardViewHolder.mTgoImageView.setVisibility(View.GONE);
                } else {
                    tgoCardViewHolder.mTgoImageView.setImageResource(R.drawable.ic_new_track);
                    tgoCardViewHolder.mTgoImageView.setVisibility(View.VISIBLE);
                    isExtraInfoAvailable=true;
                }
            }

            // set click listener
            tgoCardViewHolder.mContainerFrameLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListiner.onRestaurantClick(restaurant, position);
                        }
                    });

            // Same upsell conditions as the other row style, but the badge is sized by height,
            // using "?height=" with the pixel height.
            if (restaurant.getUpsellId() != 0 && !restaurant.getUpsellImage().equals("") && GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext) && restaurant.showUpsellHighLight) {
                GlideApp.with(mContext).load(restaurant.getUpsellImage() + "?height=" + upsellImageHeight)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                tgoCardViewHolder.mCocaColaImageView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(tgoCardViewHolder.mCocaColaImageView);
                // Shown before the load finishes; the failure callback hides it. It also counts as
                // extra info.
                tgoCardViewHolder.mCocaColaImageView.setVisibility(View.VISIBLE);
                isExtraInfoAvailable=true;
            } else {
                tgoCardViewHolder.mCocaColaImageView.setVisibility(View.GONE);
            }

             // A positive rating shows the rating bar. Ratings above 1 show the real count;
             // ratings in (0, 1] show "(1)". The new tag can show next to the bar.
             if(restaurant.getRating() > 0.0){
                tgoCardViewHolder.mRatebarContainer.setVisibility(View.VISIBLE);
                if (restaurant.isNewRestaurant) {
                    tgoCardViewHolder.mNewTagTextView.setVisibility(View.VISIBLE);
                } else {
                    tgoCardViewHolder.mNewTagTextView.setVisibility(View.GONE);
                }
                if (restaurant.getRating() > 1) {
                    tgoCardViewHolder.mRateNumbersTextView.setText(String.format("(%s)", restaurant.getTotalRatingNonformatted()));
                } else {
                    tgoCardViewHolder.mRateNumbersTextView.setText(String.format("(%s)", 1));
                }
            }

           else if(restaurant.isNewRestaurant) {
                // An unrated new restaurant shows only the new tag and hides the rating bar.
                tgoCardViewHolder.mNewTagTextView.setVisibility(View.VISIBLE);
                tgoCardViewHolder.mRatebarContainer.setVisibility(View.GONE);
            }

            else {
                // Unrated and not new: the bar stays visible with "(0)".
                tgoCardViewHolder.mRatebarContainer.setVisibility(View.VISIBLE);
                tgoCardViewHolder.mNewTagTextView.setVisibility(View.GONE);
                tgoCardViewHolder.mRateNumbersTextView.setText(String.format("(%s)", 0));
            }

            tgoCardViewHolder.mRateBar.setRating(restaurant.getRating());

            // Fresh style hides both text lines and uses tags; the strip shows if there is a
            // discount, a promotion or any extra info.
            if(canShowFreshUIWithoutOfferSnippet) {
                tgoCardViewHolder.mDiscountTextView.setVisibility(View.GONE);
                tgoCardViewHolder.mOfferTextView.setVisibility(View.GONE);

                if(restaurant.isDiscountAvaialble() || restaurant.isPromotionAvailable()|| isExtraInfoAvailable) {

                    if(restaurant.isDiscountAvaialble()){


                        // With percentage display the text tag replaces the icon tag; without it,
                        // the icon tag shows instead.
                        if(canShowDiscountPercentage) {
                            if (restaurant.getDiscountDiscription().contains("%")) {
                                // Splits the description on "%" and keeps the part before the
                                // first one: "20% off" gives "20", shown as "20% " plus
                                // discount_tag in en-US, or as "20%" otherwise.
                                String[] parts = restaurant.getDiscountDiscription().split("%");

                                if (GlobalDataModel.SelectedLanguage.equalsIgnoreCase("en-US")) {
                                    tgoCardViewHolder.mDiscountTextViewTag.setText
                                            (String.format("%s%% %s", parts[0], mContext.getString(R.string.discount_tag)));
                                } else {
                                    tgoCardViewHolder.mDiscountTextViewTag.setText(String.format("%s%%", parts[0]));
                                }
                            } else {
                                tgoCardViewHolder.mDiscountTextViewTag.setText(String.format("%s", mContext.getString(R.string.discount_tag)));
                            }

                            tgoCardViewHolder.mDiscountTag.setVisibility(View.GONE);
                            tgoCardViewHolder.mDiscountTextViewTag.setVisibility(View.VISIBLE);
                        }
                        else{
                            tgoCardViewHolder.mDiscountTextViewTag.setVisibility(View.GONE);
                            tgoCardViewHolder.mDiscountTag.setVisibility(View.VISIBLE);
                        }

                    }
                    else{
                        tgoCardViewHolder.mDiscountTag.setVisibility(View.GONE);
                        tgoCardViewHolder.mDiscountTextViewTag.setVisibility(View.GONE);
                    }

                    if(restaurant.isPromotionAvailable()){
                        tgoCardViewHolder.mOfferTag.setVisibility(View.VISIBLE);
                    }
                    else {
                        tgoCardViewHolder.mOfferTag.setVisibility(View.GONE);
                    }

                    tgoCardViewHolder.mBottomContainerLinearLayout.setVisibility(View.VISIBLE);
                }
                else {
                    tgoCardViewHolder.mBottomContainerLinearLayout.setVisibility(View.GONE);
                }
            }
            else {
                // Classic style: the strip hides only when there is no discount, no promotion and
                // no extra info; otherwise each text line shows by its own availability.
                if (!(restaurant.isDiscountAvaialble() || restaurant.isPromotionAvailable()) && !isExtraInfoAvailable) {
                    tgoCardViewHolder.mBottomContainerLinearLayout.setVisibility(View.GONE);
                } else {

                    if (restaurant.isDiscountAvaialble()) {
                        tgoCardViewHolder.mDiscountTextView.setText(restaurant.getDiscountDiscription());
                        tgoCardViewHolder.mDiscountTextView.setVisibility(View.VISIBLE);
                    } else {
                        tgoCardViewHolder.mDiscountTextView.setVisibility(View.GONE);
                    }

                    if (restaurant.isPromotionAvailable()) {
                        tgoCardViewHolder.mOfferTextView.setText(restaurant.getPromotionDiscription());
                        tgoCardViewHolder.mOfferTextView.setVisibility(View.VISIBLE);
                    } else {
                        tgoCardViewHolder.mOfferTextView.setVisibility(View.GONE);
                    }

                    tgoCardViewHolder.mBottomContainerLinearLayout.setVisibility(View.VISIBLE);
                }
            }

            // The hero image asks for a URL sized to hero_image_height and heroImageWidth; a null
            // cover logo paints the placeholder color instead.
            if (restaurant.getWelnobexCoverLogo() != null) {
                if(GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(mContext)){
                GlideApp.with(mContext).clear(tgoCardViewHolder.mHeroImageImageView);
                GlideApp.with(mContext)
                        .load(restaurant.getWelnobexCoverLogo(mContext.getResources().getDimensionPixelSize(R.dimen.hero_image_height), heroImageWidth))
                        .centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                // The failure check uses the unsized cover logo URL, not the sized
                                // one that was requested, and paints the placeholder when its last
                                // path part is empty.
                                String logo = restaurant.getWelnobexCoverLogo().toString().trim();
                                if (WelnobexUtils.isNullOrEmpty(logo.substring(logo.lastIndexOf("/") + 1, logo.length()))) {
                                    tgoCardViewHolder.mHeroImageImageView.setBackgroundColor(mContext.getResources().getColor(R.color.tgo_list_place_holder_color));
                                    tgoCardViewHolder.mHeroImageImageView.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(tgoCardViewHolder.mHeroImageImageView);
            }
            }
            else{
                tgoCardViewHolder.mHeroImageImageView.setBackgroundColor(mContext.getResources().getColor(R.color.tgo_list_place_holder_color));
                tgoCardViewHolder.mHeroImageImageView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Maps each view type from getItemViewType to a layout and holder; any type not matched falls
     * through to the default logo row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int iType) {

        // Header rows use the restaurantlistheader layout; only its title is bound.
        if(iType== RestauarntsCollectionsAdapter.GO_VERTICAL_ITEM) {
            View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurantlistheader, viewGroup, false);
            return new RestaurantListHeaderViewHolder(myView);
        }

        if(iType==CUSTOM_LIST_TYPE){
            View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.welnobex_go_restaurant_list_item_without_logo, viewGroup, false);
            return new WelnobexGoRestaurantWithoutLogoListViewHolder(myView);
        }

        if(iType== TGO_LIST_TYPE) {
            View tgoCardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tgo_card_view, viewGroup, false);
            return new TgoCardViewHolder(tgoCardView);
        }

        // Default: the full row with a logo, bound by both the parent block and the logo block in
        // onBindViewHolder.
        View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.welnobex_go_restaurant_list_item, viewGroup, false);
        return new WelnobexGoRestaurantListViewHolder(myView);
    }

    /**
     * Changes the view type of every non-header row; existing rows change only after the adapter
     * is notified.
     */
    public void setCanShowNewTgoStyle(boolean canShowNewTgoStyle) {
        this.canShowNewTgoStyle = canShowNewTgoStyle;
    }

    /**
     * Read during card binding; it takes effect only on rows bound after the call.
     */
    public void setCanShowFreshUIWithoutOfferSnippet(boolean canShowFreshUIWithoutOfferSnippet){
        this.canShowFreshUIWithoutOfferSnippet= canShowFreshUIWithoutOfferSnippet;
    }

    /**
     * Takes effect only on card rows bound after the call, and only when the fresh style is also
     * on.
     */
    public void setCanShowDiscountPercentage(boolean canShowDiscountPercentage){
        this.canShowDiscountPercentage= canShowDiscountPercentage;
    }

    /**
     * Adds the logo, its progress bar, a status label and the status overlay to the shared row
     * views; onBindViewHolder binds it in both the parent and logo blocks.
     */
    private class WelnobexGoRestaurantListViewHolder extends ParentTgoViewHolder{
        ImageView restaurantLogo;
        ProgressBar logoProgressBar;
        TextView tgoStatusText;
        ImageView statusOverlayImage;

        /**
         * The progress bar id comes from a different R class than the other ids, so it must exist
         * in that module's resources.
         */
        public WelnobexGoRestaurantListViewHolder(View v) {
            super(v);
            this.restaurantLogo = (ImageView) v.findViewById(R.id.rest_logo);
            this.logoProgressBar= (ProgressBar) v.findViewById(otlob.UI.R.id.progressBar);
            this.tgoStatusText = (TextView) v.findViewById(R.id.status_text);
            this.statusOverlayImage= (ImageView) v.findViewById(R.id.bsy_close_overlay);
           
            // Transition names exist only from API 21. "title" is set again on the same name view
            // as in the parent constructor, and "status_text" marks the status label for
            // shared-element transitions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.restaurantName.setTransitionName("title");
                this.tgoStatusText.setTransitionName("status_text");
            }

            TextView restaurantSponsered = (TextView)v.findViewById(R.id.restaurant_sponsered);
            
        }
    }

    /**
     * Adds nothing to the parent; it exists as its own class for the layout without a logo, and is
     * bound only by the ParentTgoViewHolder block.
     */
    private class WelnobexGoRestaurantWithoutLogoListViewHolder extends ParentTgoViewHolder{
        public WelnobexGoRestaurantWithoutLogoListViewHolder(View v) {
            super(v);
        }
    }


    /**
     * Holds the views shared by both list-row layouts. findViewById gives null for any id missing
     * from the inflated layout, so both layouts must contain every id used here.
     */
    private class ParentTgoViewHolder extends RecyclerView.ViewHolder{
        TextView restaurantName;
        RatingBar ratingBar;
        TextView minimumOrderAmountText;
        TextView deliveryTimeText;
        TextView deliveryFeesText;
        TextView deliveryFeesLabel;
        TextView ratingCountText;
        View cardContainer;
        TextView paymentTypeText;
        ImageView coverImage;
        ImageView newTagImage;
        ImageView welnobexGoImage;
        RelativeLayout statusOverlay;
        TextView statusText;
        ImageView upsellImage;
        View listBackground;
        WelnobexTextView cuisinesText;
        LinearLayout offersContainer;
        RelativeLayout couponContainer;
        RelativeLayout itemsContainer;
        WelnobexTextView couponText;
        WelnobexTextView couponCountText;
        WelnobexTextView itemsText;
        WelnobexTextView itemsCountText;

        /**
         * Looks up every shared view once when the holder is made, so binding never searches the
         * view tree again.
         */
        public ParentTgoViewHolder(View v) {
            super(v);
            this.restaurantName = (TextView) v.findViewById(R.id.rest_name);
            this.ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            this.minimumOrderAmountText = (TextView) v.findViewById(R.id.min_orderamt);
            this.deliveryTimeText = (TextView) v.findViewById(R.id.del_time);
            this.deliveryFeesText = (TextView) v.findViewById(R.id.del_fees);
            this.deliveryFeesLabel = (TextView) v.findViewById(R.id.del_fees_property);
            this.ratingCountText = (TextView) v.findViewById(R.id.rating_count);
            this.cardContainer = v.findViewById(R.id.convertView);
            this.paymentTypeText=(TextView)v.findViewById(R.id.payment_type_txt);
            this.coverImage=(ImageView)v.findViewById(R.id.rest_cover_image);
            this.newTagImage=(ImageView)v.findViewById(R.id.new_and_offers);
            this.welnobexGoImage=(ImageView)v.findViewById(R.id.rest_status_text);
            this.statusOverlay=(RelativeLayout)v.findViewById(R.id.bsy_close_cover_overlay);
            this.statusText=(TextView)v.findViewById(R.id.bsy_close_status_txt);
            this.upsellImage=(ImageView)v.findViewById(R.id.up_selling_img);
            // Marks the name view as "title" for shared-element transitions on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.restaurantName.setTransitionName("title");
            }
            listBackground=v.findViewById(R.id.rest_list_bg_layout);
            cuisinesText=(WelnobexTextView) v.findViewById(R.id.textView_cuisines);
            offersContainer= (LinearLayout) v.findViewById(R.id.linearLayout_offersContainer);
            couponContainer= (RelativeLayout) v.findViewById(R.id.relativeLayout_couponContainer);
            itemsContainer= (RelativeLayout) v.findViewById(R.id.relativeLayout_itemsContainer);
            couponText= (WelnobexTextView) v.findViewById(R.id.textView_coupon);
            couponCountText= (WelnobexTextView) v.findViewById(R.id.textView_couponCount);
            itemsText= (WelnobexTextView) v.findViewById(R.id.textView_items);
            itemsCountText= (WelnobexTextView) v.findViewById(R.id.textView_itemsCount);
            ImageView couponIc = (ImageView) v.findViewById(R.id.imageView_couponIc);
            ImageView itemIc = (ImageView) v.findViewById(R.id.imageView_discountIc);

        }
    }

    /**
     * Holder for header rows; the item's data is cast to String and written into titleText.
     */
    private class RestaurantListHeaderViewHolder extends RecyclerView.ViewHolder{

        TextView titleText;

        public RestaurantListHeaderViewHolder(View v) {
            super(v);
            this.titleText=(TextView) v.findViewById(R.id.title);
        }
    }

    /**
     * Must be called before any bind or filter result, since click listeners and publishResults
     * call the listener directly.
     */
    public void setOnRestaurantClickListener(OnRestaurantCLickListener listener) {
        this.mListiner = listener;
    }


    /**
     * Sets both the displayed and the full model to the same object, so any earlier search result
     * is dropped and later searches run over this list.
     */
    public void setRestaurantListModel(RestaurantListModel restaurantListModel) {
        this.mRestaurantListModel = restaurantListModel;
        this.mTempRestaurantListModel = restaurantListModel;
        notifyDataSetChanged();
    }

    /**
     * Callback from the adapter: row clicks come from the bound click listeners, and the result
     * callbacks come from publishResults.
     */
    public interface OnRestaurantCLickListener {
        /**
         * Gets the restaurant and the adapter position it had when its row was last bound.
         */
        public void onRestaurantClick(Restaurant restaurant, int position);
        /**
         * Called when a search matches nothing; the list keeps the rows it showed before.
         */
        public void showNoResult();
        /**
         * Called before notifyDataSetChanged when a search finds at least one restaurant.
         */
        public void showResults();
    }
}
