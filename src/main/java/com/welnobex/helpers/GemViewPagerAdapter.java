/*
 * Builds one swipeable card page per restaurant in a ViewPager and reports which restaurant the
 * user picked. instantiateItem inflates a card, sets the button label from mCtaButton, shows one
 * extra detail line chosen by mGemAddition, and loads the logo and cover images through both
 * Volley NetworkImageView URLs and Glide requests. The button is enabled or disabled from the
 * restaurant's status when GEMEngine reports accepted availability. A click stores the page
 * position and restaurant in the GEMEngine singleton and then calls the listener. destroyItem and
 * isViewFromObject treat each page object as the CardView that instantiateItem returned.
 */
package com.welnobex.helpers;

import JsonModels.Response.GEMResponse.GemAdapterRestaurant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.R;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;

import datamodels.Restaurant;

import java.util.ArrayList;

public class GemViewPagerAdapter extends PagerAdapter {
    /**
     * Starts at -1 so getRestaurant returns null until at least one page has been instantiated.
     */
    int currentPosition = -1;
    private Context mContext;
    /**
     * getCount calls size() on this list directly, so a null list passed to the constructor throws
     * NullPointerException as soon as the pager asks for the count.
     */
    private ArrayList<GemAdapterRestaurant> mRestaurants;
    private OnGemAlertDialogClickListener mListener;
    private ApptimizeHelper.CTA_BUTTON mCtaButton;
    private ApptimizeHelper.GEM_ADDITION mGemAddition;
    /**
     * Created once per adapter and shared by the Volley image loaders of every page it builds.
     */
    private RequestQueue mRequestQueue;


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
     * by getCount and instantiateItem.
     */
    public GemViewPagerAdapter(Context context, ArrayList<GemAdapterRestaurant> restaurants,
                               OnGemAlertDialogClickListener listener, ApptimizeHelper.CTA_BUTTON ctaButton, ApptimizeHelper.GEM_ADDITION gemAddition) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
        mRestaurants = new ArrayList<>();
        mRestaurants = restaurants;
        mListener = listener;
        mCtaButton = ctaButton;
        mGemAddition = gemAddition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of gem_pager_item to be a CardView, since instantiateItem
        // returns that inflated root; any other root type throws ClassCastException here and in
        // isViewFromObject.
        container.removeView((CardView) object);
    }

    @Override
    public int getCount() {
        return mRestaurants.size();
    }

    public Restaurant getRestaurant() {
        // The checks run left to right, so -1 is rejected before get is called, but a position
        // past the end of a shrunk list still throws IndexOutOfBoundsException. For example, if
        // the pager has built pages 0, 1 and 2 while the user views page 1, this returns the
        // restaurant at index 2.
        if (currentPosition > -1 && mRestaurants != null && mRestaurants.get(currentPosition) != null) {
            return mRestaurants.get(currentPosition).restaurant;
        } else {
            return null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Overwritten every time a page is built, so it holds the position of the most recently
        // instantiated page. It does not follow the page being viewed. getRestaurant reads it when
        // it runs.
        currentPosition = position;
        Restaurant restaurant = mRestaurants.get(position).restaurant;
        String imagePath = mRestaurants.get(position).imagePath;
        int status = mRestaurants.get(position).status;

        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down, after the image and button setup.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gem_pager_item, container, false);
        View disabledScrim = view.findViewById(R.id.disabled_overlay);
        NetworkImageView restImageView = (NetworkImageView) view.findViewById(R.id.rest_cover_image);
        NetworkImageView logo = (NetworkImageView) view.findViewById(R.id.restaurant_logo);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        TextView tvRestName = (TextView) view.findViewById(R.id.rest_name);
        TextView tvCuisineName = (TextView) view.findViewById(R.id.cuisine_type_txt);
        final Button btnInterested = (Button) view.findViewById(R.id.interested);
        TextView textView_ratingCount = (TextView) view.findViewById(R.id.textView_ratingCount);
        TextView textView_deliveryCost = (TextView) view.findViewById(R.id.textView_deliveryCost);
        TextView textView_minOrder = (TextView) view.findViewById(R.id.textView_minOrder);

        // Switching on a null mCtaButton throws NullPointerException; a value outside the three
        // cases leaves the label from the layout.
        switch (mCtaButton) {
            case INTERESTING:
                btnInterested.setText(mContext.getText(R.string.iam_interested));
                break;
            case DISCOUNT:
                btnInterested.setText(R.string.pick_discount);
                break;
            case ORDER:
                btnInterested.setText(R.string.start_order);
                break;
        }

        // Each case leaves exactly one of the three detail views visible; the default keeps the
        // visibility defined in the layout.
        switch (mGemAddition) {
            case TOTAL_RATING:
                textView_deliveryCost.setVisibility(View.GONE);
                textView_minOrder.setVisibility(View.GONE);
                textView_ratingCount.setVisibility(View.VISIBLE);
                break;
            case DELIVERY_FEE:
                textView_deliveryCost.setVisibility(View.VISIBLE);
                textView_minOrder.setVisibility(View.GONE);
                textView_ratingCount.setVisibility(View.GONE);
                break;
            case MIN_ORDER:
                textView_deliveryCost.setVisibility(View.GONE);
                textView_minOrder.setVisibility(View.VISIBLE);
                textView_ratingCount.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        ProgressBar pb_logo = (ProgressBar) view.findViewById(R.id.logo_progressBar);
        // These locals are captured by the Glide listeners below, which hide the spinners when a
        // load finishes.
        ProgressBar logoProgress = pb_logo;
        ProgressBar pb_coverPhoto = (ProgressBar) view.findViewById(R.id.cover_progressBar);
        ProgressBar coverProgress = pb_coverPhoto;

        tvRestName.setText(restaurant.name);
        String resDetails = "restaurant name " + restaurant.name + " branch id " + restaurant.getBranchId();

        // One bitmap cache shared by the logo and cover loaders of this page only. Each page gets
        // its own cache; the request queue is shared by all pages of this adapter.
        BitmapLruCache mLruBitmapCache = new BitmapLruCache();

        // Volley starts fetching both URLs into the same views that the Glide requests below also
        // target.
        logo.setImageUrl(restaurant.getLogo(), new ImageLoader(mRequestQueue, mLruBitmapCache));
        restImageView.setImageUrl(imagePath, new ImageLoader(mRequestQueue, mLruBitmapCache));

        // status is only consulted when accepted availability is on. For example, status 0 with
        // availability off still leaves the button enabled and the scrim hidden.
        if (GEMEngine.getInstance().isAcceptedAvailable()) {
            if (status == 0) { //if this shop's interest cta status is not available so disable the interest button
                disabledScrim.setVisibility(View.VISIBLE);
                btnInterested.setEnabled(false);
            } else {
                disabledScrim.setVisibility(View.GONE);
                btnInterested.setEnabled(true);
            }
        } else {
            disabledScrim.setVisibility(View.GONE);
            btnInterested.setEnabled(true);
        }

        // A null logo URL skips Glide entirely and clears the logo image instead.
        if (restaurant.getLogo() != null) {
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(logo.getContext())) {
                // Clearing first cancels any earlier Glide request on this view before the new one
                // starts.
                GlideApp.with(logo.getContext()).clear(logo);
                GlideApp.with(logo.getContext()).load(restaurant.getLogo()).centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                String logoUrl = restaurant.getLogo().toString().trim();
                                // Takes the file name after the last "/". For example,
                                // ".../logos/abc.png" gives "abc.png". With no "/", lastIndexOf
                                // returns -1, so the whole URL is kept. A URL ending in "/" gives
                                // "", which clears the logo and hides the spinner. A non-empty
                                // name only hides the spinner.
                                String logoUrlSplit = logoUrl.substring(logoUrl.lastIndexOf("/") + 1, logoUrl.length());
                                if (!WelnobexUtils.isNullOrEmpty(logoUrlSplit)) {
                                    logoProgress.setVisibility(View.GONE);
                                } else {
                                    logoProgress.setVisibility(View.GONE);
                                    logo.setImageResource(0);
                                    logo.setVisibility(View.VISIBLE);
                                }
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target after this listener runs.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // On success only the spinner is hidden; the drawable is still set
                                // on the view by Glide, since false is returned.
                                logoProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(logo);
            }
        } else {
            logo.setImageResource(0);
            logo.setVisibility(View.VISIBLE);
        }

        // An empty or null cover path shows the gem_default drawable as the background and starts
        // no Glide request.
        if (WelnobexUtils.isNullOrEmpty(imagePath)) {
            restImageView.setBackground(mContext.getResources().getDrawable(R.drawable.gem_default));
            restImageView.setVisibility(View.VISIBLE);
        } else {
            if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(restImageView.getContext())) {
                GlideApp.with(restImageView.getContext()).clear(restImageView);
                // The request loads getWelnobexCoverLogo(). imagePath only decides whether a load
                // starts and, on failure, which fallback applies.
                GlideApp.with(logo.getContext()).load(restaurant.getWelnobexCoverLogo()).centerInside()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                String coverPhotoUrl = imagePath;
                                // Same file-name rule as the logo. For example, ".../covers/"
                                // gives "", so the default drawable is shown, while
                                // ".../covers/x.jpg" only hides the spinner.
                                String coverPhotoNameSubstring = coverPhotoUrl.substring(coverPhotoUrl.lastIndexOf("/") + 1, imagePath.length());
                                if (!WelnobexUtils.isNullOrEmpty(coverPhotoNameSubstring)) {
                                    coverProgress.setVisibility(View.GONE);
                                } else {
                                    coverProgress.setVisibility(View.GONE);
                                    restImageView.setBackground(mContext.getResources().getDrawable(R.drawable.gem_default));
                                    restImageView.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(restImageView);
            }
        }

        ratingBar.setRating(restaurant.getRating());
        btnInterested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click origin is recorded before the listener runs, so code reached from the
                // listener can read it.
                GlobalDataModel.ShopClickOrigin = "GEM";
                if (GEMEngine.getInstance() != null) {
                    // Stores a 1-based position: the first page (position 0) is saved as 1. The
                    // position is the one captured when this page was built, not currentPosition.
                    GEMEngine.getInstance().setRestaurantPosition((position + 1));
                    GEMEngine.getInstance().setSelectedGemRestaurant(restaurant);
                }

                // Called whether or not GEMEngine has an instance; a null listener throws
                // NullPointerException here.
                mListener.onInterestClicked(restaurant);
            }
        });
        tvCuisineName.setText(restaurant.getCuisineString());
        container.addView(view);

        // All three detail texts are filled in regardless of which one the mGemAddition switch
        // made visible.
        textView_ratingCount.setText("(" + restaurant.getTotalRatingNonformatted() + ")");
        textView_deliveryCost.setText(mContext.getString(R.string.delivery_amount_place_order) + " " + restaurant.getDisplayDeliveryCharges());
        textView_minOrder.setText(mContext.getString(R.string.min_order_without) + " " + ":" + " " + restaurant.getDisplayMinimumAmount(Customer.getInstance()));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison: a page matches only the exact CardView object returned for it by
        // instantiateItem.
        return view == (CardView) object;
    }
}
