/*
 * Shows a restaurant's reviews in a RecyclerView and pages more in from a presenter as the user
 * scrolls. onCreateView takes the selected restaurant from GlobalDataModel, asks for page 1 and
 * adds a scroll listener that asks for later pages. The presenter answers through
 * onReviewLoadingCompleted, which appends each page to restaurantReviewPagingsArrayList and
 * rebuilds reviewModel, the only data the inner adapter reads. When page 1 brings a rating
 * section, a blank entry sits at index 0 so that adapter position 0 is the rating header and
 * review positions match list indices.
 */
package com.welnobex;

import JsonModels.ReviewWithRatingModel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.designhelpers.CircularProgressBar;
import com.welnobex.designhelpers.ProgressAnimationListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SimpleDividerItemDecoration;
import com.welnobex.helpers.WelnobexFragment;

import datamodels.RatingSection;
import datamodels.Restaurant;
import datamodels.RestaurantReviewPaging;

import java.util.ArrayList;
import java.util.Arrays;

import library.talabat.mvp.restaurantreview.IRestaurantReviewPresenter;
import library.talabat.mvp.restaurantreview.RestaurantReviewPresenter;
import library.talabat.mvp.restaurantreview.RestaurantReviewView;

public class RestaurantReviewFragment extends WelnobexFragment implements RestaurantReviewView,ProgressAnimationListener
{
    private RecyclerView reviewList;
    private LinearLayoutManager llm;

    private IRestaurantReviewPresenter reviewPresenter;

    private ReviewsAdapter reviewsAdapter;

    private RestaurantReviewPaging[] restaurantReviews;
    /**
     * Every page received so far, in order. Index 0 holds a blank placeholder when page 1 came
     * with a rating section.
     */
    private ArrayList<RestaurantReviewPaging> restaurantReviewPagingsArrayList;
    private Restaurant restaurant;

    private View no_reviews;
    private View content_layout;
    private View loading_reviews;

    private RatingSection ratingSection;

    /**
     * Adapter item count recorded when the last requested page arrived; the scroll listener
     * compares against it to tell that a page has landed.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is out. It starts true because page 1 is requested in
     * onCreateView.
     */
    private boolean loading = true;
    /**
     * Set to the size of the last non-empty page, so the next request fires about one page before
     * the end.
     */
    private int visibleThreshold = 0;

    int totalItemCount,visibleItemCount,firstVisibleItem;
    int totalPages;
    /**
     * Page to request next, once the scroll listener has advanced it; page 1 is requested
     * directly.
     */
    int currentPage=1;

    /**
     * Becomes true once any page has held reviews and never goes back, so later empty pages keep
     * the list on screen.
     */
    private boolean  reviewsPresent;
    private boolean  moreValuesPresent = true;
    ReviewWithRatingModel reviewModel;

    /**
     * Total reviews the presenter reports; it does not count the header placeholder.
     */
    int totalReviewCount;


    /**
     * Animates the bar from currentProgress to finalProgress. On each step it calls setPercentage
     * and then sets the step's value, so the bar tracks the animation.
     */
    private void animateProgressBar(CircularProgressBar bar, int currentProgress,int finalProgress) {
        bar.animateProgressTo(currentProgress, finalProgress, new CircularProgressBar
                .ProgressAnimationListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationProgress(int progress) {
                bar.setPercentage();
                bar.setProgress(progress);

            }

            @Override
            public void onAnimationFinish() {

            }
        });
    }


    /**
     * Maps a 0 to 5 rating to a rounded percent, e.g. 3.7 gives 74 and 4.25 gives 85.
     */
    private int getPercentage(double value){
        long result ;
        try{
            result = Math.round((value/5)*100);
        }catch (Exception e){
            return 0;
        }
        return (int)result;
    }

    /**
     * Hides the whole rating block when model is null. Otherwise each of the four ratings shows
     * its circle only when it is above zero and its percent rounds above zero. A rating above zero
     * that rounds to 0 percent, such as 0.01, leaves that view's visibility as the recycled holder
     * had it.
     */
    private void setRatingSection(RatingSection model , ReviewsAdapter.RatingViewHolder viewHolder){


        if(model != null) {
            viewHolder.overallRatingView.setVisibility(View.VISIBLE);
            restaurant.getRating();
            float deliveryRating = model.deliveryRating;
            float valueRating = model.valueRating;
            float packageRating = model.packageRating;
            float qualityRating = model.qualityRating;

            int  progress;

            if(deliveryRating > 0.0F) {
                progress = getPercentage(deliveryRating);

                if(progress > 0){
                    viewHolder.deliveryView.setVisibility(View.VISIBLE);
                    viewHolder.deliveryCircle.setProgress(progress);
                    // The circle's title is the percent as text, e.g. "74".
                    viewHolder.deliveryCircle.setTitle(""+progress);
                    animateProgressBar(viewHolder.deliveryCircle, 0, progress);
                }

            }else{
                viewHolder.deliveryView.setVisibility(View.GONE);
            }

            if(valueRating  > 0.0F){

                progress = getPercentage(valueRating);

                if(progress > 0){
                    viewHolder.valueView.setVisibility(View.VISIBLE);
                    viewHolder.valueCircle.setProgress(progress);
                    viewHolder.valueCircle.setTitle(""+progress);
                    animateProgressBar(viewHolder.valueCircle,0,progress);
                }
            }else{
                viewHolder.valueView.setVisibility(View.GONE);
            }

            if(packageRating  > 0.0F){

                progress = getPercentage(packageRating);

                if(progress > 0) {
                    viewHolder.packageView.setVisibility(View.VISIBLE);
                    viewHolder.packagingCircle.setProgress(progress);
                    viewHolder.packagingCircle.setTitle(""+progress);
                    animateProgressBar(viewHolder.packagingCircle,0,progress);

                }
            }else{
                viewHolder.packageView.setVisibility(View.GONE);
            }

            if(qualityRating > 0.0F){

                progress = getPercentage(qualityRating);

                if(progress > 0){
                    viewHolder.qualityView.setVisibility(View.VISIBLE);
                    viewHolder.qualityCircle.setProgress(progress);
                    viewHolder.qualityCircle.setTitle(progress+"");
                    // Only the quality branch sets the header label text.
                    viewHolder.restaurantRatingText.setText(R.string.quality);
                    animateProgressBar(viewHolder.qualityCircle,0, progress);
                }


            }else{
                viewHolder.qualityView.setVisibility(View.GONE);
            }

        }else{
            viewHolder.overallRatingView.setVisibility(View.GONE);
        }

    }
    /**
     * Builds the list and starts paging. Any exception thrown during setup is caught below and
     * clears the back stack.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.restaurant_reviews_screen,null);
        try{

            reviewList = view.findViewById(R.id.reviewslist);
            no_reviews = view.findViewById(R.id.no_reviews);
            content_layout = view.findViewById(R.id.review_list_content_view);
            loading_reviews = view.findViewById(R.id.loading_reviews);

            restaurantReviewPagingsArrayList = new ArrayList<RestaurantReviewPaging>();

            llm = new LinearLayoutManager(getContext());
            llm.setOrientation(RecyclerView.VERTICAL);
            reviewList.setLayoutManager(llm);
            reviewList.addItemDecoration(new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider));

            // A selection must already be set. If it is null, reading branchId below throws, and
            // the catch block handles it.
            restaurant = GlobalDataModel.SELECTED.restaurant;

            reviewPresenter = new RestaurantReviewPresenter(this);
            reviewPresenter.loadRestaurantReview(restaurant.branchId,1);
            loading_reviews.setVisibility(View.VISIBLE);

            // The check runs only when the scroll state changes, not on every scrolled pixel.
            reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Counts the header placeholder so that it is compared fairly with
                    // totalReviewCount. Example: 25 reviews, a header and one page of 10 gives 11
                    // < 26, so paging continues.
                    int ratingSectionCount = (restaurantReviewPagingsArrayList.size() > 0 && ratingSection != null) ? 1 : 0;

                    // load the next page only while reviews and pages remain
                    if (restaurantReviewPagingsArrayList.size() < (totalReviewCount + ratingSectionCount ) && currentPage < totalPages) {

                        visibleItemCount = reviewList.getChildCount();
                        totalItemCount = llm.getItemCount();
                        firstVisibleItem = llm.findFirstVisibleItemPosition();

                        // The first time the item count grows past previousTotal, the pending page
                        // has arrived. The count is recorded and currentPage moves to the next
                        // page. Example: header plus 10 reviews plus footer gives 12, so
                        // previousTotal becomes 12 and currentPage becomes 2.
                        if (loading) {
                            if (totalItemCount > previousTotal) {
                                loading = false;
                                previousTotal = totalItemCount;
                                currentPage ++;
                            }
                        }

                        // Near-end test: items below the visible ones are no more than the first
                        // visible position plus the threshold. Example: total 12, visible 5, first
                        // 3, threshold 10 gives 7 <= 13, so the next page is requested.
                        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                            if(currentPage == totalPages){
                                moreValuesPresent = false;
                            }

                            Log.i("Recycler Scroll", "End Reached");
                            // Setting loading blocks further requests until the item count grows
                            // again.
                            if(currentPage <= totalPages){
                                reviewPresenter.loadRestaurantReview(restaurant.branchId,currentPage);
                                loading = true;
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
            FragmentManager manager = getFragmentManager();

            if(manager.getBackStackEntryCount() > 0) //clearing it all
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return view;
    }

    /**
     * Called by the presenter for each page. The totals are overwritten on every call, and both
     * the loading view and the no-reviews view are hidden before the new state is decided.
     */
    @Override
    public void onReviewLoadingCompleted(RestaurantReviewPaging[] restaurantReviewPagings,int totalPages ,int totalReviewCount,RatingSection ratingSection,
                                         ReviewWithRatingModel model){

        this.totalPages = totalPages;
        this.totalReviewCount = totalReviewCount;
        no_reviews.setVisibility(View.GONE);
        loading_reviews.setVisibility(View.GONE);

        // The header placeholder is added only for the first response. currentPage is still 1
        // then, because the scroll listener advances it only after a page has arrived.
        if(currentPage == 1){
            this.ratingSection = ratingSection;

            if(ratingSection != null){
                RestaurantReviewPaging paging = new RestaurantReviewPaging();
                // Position 0 is the header row, so this blank entry shifts reviews to start at
                // index 1. onBindViewHolder can then index the list directly by position.
                restaurantReviewPagingsArrayList.add(0,paging);
            }
        }

        if (restaurantReviewPagings != null && restaurantReviewPagings.length > 0) {
            visibleThreshold = restaurantReviewPagings.length;
            reviewsPresent = true;
            // The first non-empty page creates and attaches the adapter. Later pages rebuild the
            // model and refresh the whole list.
            if (reviewsAdapter == null) {
                restaurantReviewPagingsArrayList.addAll(Arrays.asList(restaurantReviewPagings));
                reviewModel = new ReviewWithRatingModel(restaurantReviewPagingsArrayList, this.ratingSection);
                reviewsAdapter = new ReviewsAdapter();
                reviewList.setAdapter(reviewsAdapter);
            } else {
                restaurantReviewPagingsArrayList.addAll(Arrays.asList(restaurantReviewPagings));
                reviewModel = new ReviewWithRatingModel(restaurantReviewPagingsArrayList, this.ratingSection);
                reviewsAdapter.notifyDataSetChanged();
            }

            content_layout.setVisibility(View.VISIBLE);
        }else {

            // This response has no reviews, but there is a rating section and no earlier page held
            // reviews. The header is shown alone, with the no-reviews message under it.
            if (ratingSection != null && !reviewsPresent) {

                new RestaurantReviewPaging();

                if (reviewsAdapter == null) {
                    reviewModel = new ReviewWithRatingModel(restaurantReviewPagingsArrayList, this.ratingSection);
                    reviewsAdapter = new ReviewsAdapter();
                    reviewList.setAdapter(reviewsAdapter);
                } else {
                    reviewModel = new ReviewWithRatingModel(restaurantReviewPagingsArrayList, this.ratingSection);
                    reviewsAdapter.notifyDataSetChanged();
                }
                // Assumes no_reviews sits in a LinearLayout, otherwise the cast throws. The margin
                // values are pixels.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)no_reviews.getLayoutParams();
                params.setMargins(0,50,0,0);
                no_reviews.setLayoutParams(params);
                no_reviews.requestLayout();
                content_layout.setVisibility(View.VISIBLE);
                no_reviews.setVisibility(View.VISIBLE);

            } else {

              // An empty page after earlier reviews changes nothing. With no reviews and no
              // header, only the no-reviews message is shown.
              if(!reviewsPresent){
                  no_reviews.setVisibility(View.VISIBLE);
                  loading_reviews.setVisibility(View.GONE);
                  content_layout.setVisibility(View.GONE);
              }
            }
        }
    }

    @Override
    public void onReviewPageLoaded() {

    }

    /**
     * Reads only reviewModel, which each branch of onReviewLoadingCompleted sets before attaching
     * the adapter or refreshing it.
     */
    private class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        /**
         * Holds the views of one review row, including the optional restaurant reply block.
         */
        private  class ReviewViewHolder extends RecyclerView.ViewHolder{
            TextView nameText;
            TextView dateText;
            TextView reviewText;
            RatingBar ratingBar;
            View replyView;
            TextView replyText;
            private TextView restaurantName;

            public ReviewViewHolder(View itemView) {

                super(itemView);

                nameText = itemView.findViewById(R.id.name);
                dateText = itemView.findViewById(R.id.date);
                reviewText = itemView.findViewById(R.id.review);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                replyView= itemView.findViewById(R.id.reply_view);
                replyText = itemView.findViewById(R.id.review_reply);
                restaurantName = itemView.findViewById(R.id.review_restaurant_name);
            }
        }

        /**
         * Footer row shown while more reviews remain; it needs no binding.
         */
        private  class LoadingView extends RecyclerView.ViewHolder{

            public LoadingView(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the four rating circles and their containers. setRatingSection fills them in.
         */
        private class RatingViewHolder extends RecyclerView.ViewHolder{

            CircularProgressBar  qualityCircle;
            CircularProgressBar  deliveryCircle;
            CircularProgressBar  valueCircle;
            CircularProgressBar packagingCircle;
            View overallRatingView,qualityView, deliveryView, valueView, packageView;
            TextView restaurantRatingText;

            public RatingViewHolder(View itemView) {
                super(itemView);

                qualityCircle = itemView.findViewById(R.id.ratings_circular);
                deliveryCircle = itemView.findViewById(R.id.delivery_circular);
                valueCircle =   itemView.findViewById(R.id.value_circular);
                packagingCircle = 	itemView.findViewById(R.id.packaging_circular);
                overallRatingView = itemView.findViewById(R.id.overall_rating_view);
                qualityView = itemView.findViewById(R.id.rating_view);
                deliveryView = itemView.findViewById(R.id.delivery_view);
                valueView = itemView.findViewById(R.id.value_view);
                packageView = itemView.findViewById(R.id.package_view);
                restaurantRatingText = itemView.findViewById(R.id.restaurant_rating);
            }
        }

        /**
         * Adds one footer row while fewer reviews than totalReviewCount are held, not counting the
         * header placeholder. For example, 10 loaded of 25 gives 11 rows, and 25 of 25 gives 25.
         */
        private int itemCount(){

            int headerCount = (reviewModel.ratingSection != null) ? 1 : 0;
            int itemCount =  ((reviewModel.rev.size() - headerCount) < totalReviewCount)?(reviewModel.rev.size()+1):reviewModel.rev.size();
            return itemCount;
        }

        @Override
        public int getItemCount() {
            return itemCount();
        }

        /**
         * Returns 0 for the header, 1 for a review and 2 for the loading footer. Example: header
         * plus 10 reviews with 25 in total gives 12 rows: position 0 is 0, positions 1 to 10 are
         * 1, and position 11 is 2.
         */
        @Override
        public int getItemViewType(int position) {

            if(position == 0){
                if(reviewModel.ratingSection != null){
                    return 0;
                }else{
                    if(position < reviewModel.rev.size()){
                        return 1;
                    }else{
                        return 2;
                    }
                }

            }else{
                if(position < reviewModel.rev.size()){
                    return 1;
                }else{
                    return 2;
                }
            }
        }

        /**
         * Footer rows fall through both checks and are left unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if(holder instanceof ReviewsAdapter.ReviewViewHolder){
                ReviewsAdapter.ReviewViewHolder   viewHolder = (ReviewsAdapter.ReviewViewHolder)holder;
                RestaurantReviewPaging  reviewData = reviewModel.rev.get(position);

                if(reviewData != null){

                    viewHolder.nameText.setText(reviewData.getName());
                    viewHolder.dateText.setText(reviewData.getDate());
                    viewHolder.reviewText.setText(reviewData.getReview());
                    viewHolder.ratingBar.setRating(reviewData.getRating());

                    // The reply block is set in both directions because holders are recycled, and
                    // a hidden reply must not keep an older row's text.
                    if(reviewData.res != null){
                        viewHolder.replyView.setVisibility(View.VISIBLE);
                        viewHolder.replyText.setText(reviewData.res.restaurantResponse);
                        viewHolder.restaurantName.setText(restaurant.name);
                    }else{
                        viewHolder.replyView.setVisibility(View.GONE);
                    }

                }

            }else if(holder instanceof  ReviewsAdapter.RatingViewHolder){
                ReviewsAdapter.RatingViewHolder viewHolder = (ReviewsAdapter.RatingViewHolder)holder;
                setRatingSection(reviewModel.ratingSection,viewHolder);
            }

        }

        /**
         * Any type other than 0 or 1 gets the loading layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_item, parent, false);
                return new ReviewViewHolder(view);
            }else if(viewType == 0){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_overall_rating_view, parent, false);
                return new RatingViewHolder(view);
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycularview_loading, parent, false);
                return new LoadingView(view);
            }
        }
    }

}
