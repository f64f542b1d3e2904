/*
 * Feeds a RecyclerView from a MenuListModel whose rows each carry a type and a data object: type 1
 * rows show a MenuItem, type 2 an offers banner, type 3 up to two reviews. getItemViewType reads
 * the row type, onCreateViewHolder inflates the matching layout into one of three nested holders,
 * and onBindViewHolder fills each holder, choosing its branch by holder class. The model and
 * context are shared by every bind and are replaced together through setMenu, which redraws all
 * rows. Taps are not handled here but forwarded to one OnClickedListener set through
 * setClickListener; the offers and reviews buttons call it with no null check, so it must be set
 * before those rows can be tapped.
 */
package com.welnobex.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.WelnobexFormatter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnobex.R;
import com.welnobex.designhelpers.GlideActivityExceptionHandler;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.designhelpers.LoadingHelper.BallPulseIndicator;
import com.welnobex.designhelpers.LoadingHelper.LoadingIndicatorView;
import com.welnobex.helpers.BaseRatingBar;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.MenuItem;
import datamodels.MenuListModel;

import java.util.Locale;

/**
 * com.welnobex.adapters.MenuAdapterRevamp is the container for RestMenu Items
 */

public class MenuAdapterRevamp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single source for the row count, each row's type and each row's data; it is read again on
     * every bind, so changes show only after a notify call such as the one in setMenu.
     */
    MenuListModel menuListModel;
    private OnClickedListener mClickListener;
    /**
     * Used for string resources and as the Glide context; it can change when setMenu is called.
     */
    Context context;

    /**
     * com.welnobex.adapters.MenuAdapterRevamp is the Container Class Adapter for Recyler View
     * @param context Activity Context
     * @param list Carries the Menu Items List
     */
    //region Constructor
    public MenuAdapterRevamp(Context context, MenuListModel list)
    {
        // Nothing is bound here; rows are built lazily as the RecyclerView asks for them.
        this.context = context;
        this.menuListModel = list;
    }
    //endregion

    //region RecyclerView Adapter Implemetations

    //region getItemCount
    @Override
    public int getItemCount() {
        // The adapter's size is taken from the model on each call, so it always agrees with
        // getMenuItemModelItemAtIndex as long as the model is not changed without a notify.
        return  menuListModel.getMenuListItemCount();
    }
    //endregion

    //region getItemViewType
    @Override
    public int getItemViewType(int position) {
        // The model's own type value is handed straight to RecyclerView, which passes it back as
        // viewType in onCreateViewHolder; only 1, 2 and 3 map to a layout there.
        return menuListModel.getMenuItemModelItemAtIndex(position).type;
    }
    //endregion

    //region CreateViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 = menu item, 2 = offers, 3 = reviews
        if(viewType == 1) {
            // attachToRoot is false because RecyclerView attaches the row itself, while passing
            // parent still applies the parent's layout params to the inflated root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
            return new MenuViewHolder(view);
        }else if(viewType == 2){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_redesign_offers,parent,false);
            return new OffersViewHolder(view);
        }else if(viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_redesign_reviews,parent,false);
            return new ReviewsViewHolder(view);
        }else{
            return null;
        }

    }
    //endregion

    //region OnBindView
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The branch is chosen by holder class rather than by view type, which works because
            // each type from onCreateViewHolder gets its own holder class.
            if (holder instanceof MenuViewHolder) {
                final MenuViewHolder menuHolder = (MenuViewHolder) holder;
                // Rows bound to a MenuViewHolder are type 1, so their data is expected to be a
                // MenuItem; any other object here would fail the cast.
                final MenuItem menuItem = (MenuItem) menuListModel.getMenuItemModelItemAtIndex(position).data;

                // The pulse indicator is shown first on every bind, and the price branches below
                // hide it once a price can be displayed.
                menuHolder.priceLoadingIndicator.setIndicator(new BallPulseIndicator());
                menuHolder.priceLoadingIndicator.show();

                menuHolder.nameText.setText(menuItem.name);

                // An empty description collapses the view with GONE so it takes no space; a
                // recycled holder needs the VISIBLE reset in the other branch.
                if (menuItem.desc.equals("")) {
                    menuHolder.descriptionText.setVisibility(View.GONE);
                } else {
                    menuHolder.descriptionText.setText(menuItem.desc);
                    menuHolder.descriptionText.setVisibility(View.VISIBLE);
                }

                if (menuItem.isPromotional) {
                    menuHolder.discountIcon.setVisibility(View.VISIBLE);
                } else {
                    menuHolder.discountIcon.setVisibility(View.GONE);
                }

                // A display price of "0" means no fixed price is shown: if a positive starting
                // price exists and choices have loaded, the row shows the from label plus that
                // price, otherwise the price text is blanked and the loading indicator stays up.
                // For example, a starting price of 0 keeps the indicator even after choices load.
                if (menuItem.getDisplayPrice().equals("0")) {
                    menuHolder.oldPriceText.setVisibility(View.GONE);
                    if (!(menuItem.getStartsWithPrice() > 0) || !menuItem.isChoicesLoaded()) {
                        menuHolder.priceExtraText.setVisibility(View.GONE);
                        menuHolder.priceText.setText("");
                        menuHolder.priceLoadingIndicator.setVisibility(View.VISIBLE);
                        menuHolder.priceLoadingIndicator.show();
                    } else {
                        menuHolder.priceExtraText.setVisibility(View.VISIBLE);
                        menuHolder.priceExtraText.setText(context.getString(R.string.from_menu));
                        menuHolder.priceText.setText(menuItem.getDisplayStartsWithPrice(true));
                        menuHolder.priceLoadingIndicator.setVisibility(View.GONE);
                        menuHolder.priceLoadingIndicator.hide();
                    }
                } else {
                    // With a fixed price, every "from" and loading view is cleared and the
                    // formatted current price is shown; the discount branch may then change it.
                    menuHolder.oldPriceText.setVisibility(View.GONE);
                    menuHolder.priceExtraText.setVisibility(View.GONE);
                    menuHolder.priceLoadingIndicator.setVisibility(View.GONE);
                    menuHolder.priceLoadingIndicator.hide();
                    menuHolder.priceText.setText(WelnobexFormatter.getInstance().getFormattedCurrency(menuItem.price, true));
                    if (menuItem.isDiscounted()) {
                        // When isGemFlow is set, a discounted item shows its old price in the main
                        // price text and no struck-through value; otherwise the old price is shown
                        // separately with a strike-through paint flag added to the existing flags.
                        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
                            menuHolder.oldPriceText.setVisibility(View.GONE);
                            menuHolder.priceText.setText(WelnobexFormatter.getInstance().getFormattedCurrency(menuItem.oldPrice, true));
                        } else {
                            menuHolder.oldPriceText.setVisibility(View.VISIBLE);
                            menuHolder.oldPriceText.setText(menuItem.getDisplayOldPriceNonFormatted());
                            menuHolder.oldPriceText.setPaintFlags(menuHolder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }

                // Each clickable view stores the bind position as its tag, and the click handlers
                // read it back with an int cast.
                menuHolder.itemImage.setTag(position);

                // The three branches pick positions from the list size and the offers and reviews
                // flags. With 10 rows and both flags set, position 7 matches; with exactly one
                // flag set, position 8 matches; with no reviews, position 9 also matches the third
                // branch.
                if(menuListModel.hasOfferes() && menuListModel.hasReviews() && position == (menuListModel.getMenuListItemCount()-3)){
                    showBottomSeparator(menuHolder);
                }else if((menuListModel.hasOfferes() || menuListModel.hasReviews()) && position == menuListModel.getMenuListItemCount()-2){
                    showBottomSeparator(menuHolder);
                }else if(!menuListModel.hasReviews() && position == menuListModel.getMenuListItemCount()-1){
                    showBottomSeparator(menuHolder);
                }

                // The border and the image click handler are set only for items with a thumbnail;
                // otherwise the border is hidden.
                if (menuItem.hasThumbnail) {
                    menuHolder.imageBorder.setVisibility(View.VISIBLE);
                    menuHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Get the associated position
                            int position = (int) v.getTag();
                            // The image tap is forwarded only when a listener exists and
                            // GlobalDataModel.App equals 1.
                            if (mClickListener != null && GlobalDataModel.App == 1) {
                                mClickListener.onMenuImageClicked(menuItem, menuHolder.itemImage);
                            }
                        }
                    });

                    // Glide is used only when the helper accepts the context; otherwise the image
                    // view is left as it is.
                    if (GlideActivityExceptionHandler.INSTANCE.isValidContextForGlide(context)) {
                        // Clearing cancels any request still pending for this recycled view, so an
                        // image for an earlier row cannot arrive after the new one and overwrite
                        // it.
                        GlideApp.with(context).clear(menuHolder.itemImage);
                        GlideApp.with(context).load(menuItem.getThumbnail()).circleCrop().listener(new RequestListener<Drawable>() {
                            // On failure the border is hidden; returning false lets Glide go on
                            // with its normal failure handling on the target.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                menuHolder.imageBorder.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                menuHolder.progressBar.setVisibility(View.GONE);
                                menuHolder.itemImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(menuHolder.itemImage);
                    }
                } else {
                    menuHolder.imageBorder.setVisibility(View.GONE);
                }

                menuHolder.priceText.setTag(position);
                // Tapping the price reports a cart action for this item, then asks the listener to
                // animate adding it at the tagged position; nothing happens if no listener is set.
                menuHolder.priceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Get the associated position
                        int position = (int) v.getTag();
                        if (mClickListener != null) {
                            mClickListener.onCartIconClicked(menuItem, menuHolder.itemImage);
                            mClickListener.animateItemAdding(position);
                        }

                    }
                });

                menuHolder.rootLayout.setTag(position);
                // Tapping anywhere on the row opens the item through onMenuItemClicked.
                menuHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Get the associated position
                        int position = (int) v.getTag();
                        if (mClickListener != null) {
                            // The flag is set only when the shown price text equals the formatted
                            // current price, that is when a fixed price is displayed rather than a
                            // from price, a blank or an old price; this handler never sets it back
                            // to false.
                            if (menuHolder.priceText.getText().toString().equals(WelnobexFormatter.getInstance().getFormattedCurrency(menuItem.price, true))) {
                                GlobalDataModel.MENU.priceOnSelectionItemAvailable = true;
                            }
                            mClickListener.onMenuItemClicked(menuItem, menuHolder.itemImage);
                        }
                    }
                });

            }else if (holder instanceof OffersViewHolder) {
                OffersViewHolder offerHodler = (OffersViewHolder) holder;

                // A count of zero hides the whole offer card; the count is read from the model on
                // every bind.
                if (menuListModel.getoffersCount() > 0)
                {
                    String offersCountText;
                    // Exactly one offer uses its own string; any other positive count is put into
                    // the offers_available format string with the default locale, so 3 offers
                    // fills that string with 3.
                    if (menuListModel.getoffersCount() == 1)
                        offersCountText = context.getResources().getString(R.string.one_offer_available);
                    else
                        offersCountText = String.format(Locale.getDefault(),
                                context.getResources().getString(R.string.offers_available), menuListModel.getoffersCount());
                    Spanned offersCount;
                    // From API 24 the two-argument fromHtml is used with flags 0, the legacy mode;
                    // older releases only have the one-argument form, which gives the same result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        offersCount = Html.fromHtml(offersCountText, 0);
                    else
                        offersCount = Html.fromHtml(offersCountText);

                    offerHodler.mTextViewOffersCount.setText(offersCount);
                    offerHodler.mCardViewOfferContainer.setVisibility(View.VISIBLE);
                }else {
                    offerHodler.mCardViewOfferContainer.setVisibility(View.GONE);
                }

                // Forwards to seeOfferClickListener on the shared listener.
                offerHodler.mTextViewSeeAllOffers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.seeOfferClickListener();

                    }
                });

            }else if(holder instanceof ReviewsViewHolder){
                ReviewsViewHolder reviewHodler = (ReviewsViewHolder) holder;

                // A null review list or a zero review count hides the entire reviews block.
                if(menuListModel.getRestReviewList() != null){
                    // Entry 0 is read whenever getReviewsCount is positive, so the list must then
                    // hold at least one review.
                    if(menuListModel.getReviewsCount() > 0 ){
                        reviewHodler.mReviewsContainer.setVisibility(View.VISIBLE);

                        reviewHodler.mReviewOneContiner.setVisibility(View.VISIBLE);

                        // A null name, review text or date becomes an empty string so old text
                        // from a recycled row is replaced.
                        reviewHodler.mReviewOneTitleTxt.setText(menuListModel.getRestReviewList().get(0).getName() != null?
                                menuListModel.getRestReviewList().get(0).getName():"");
                        reviewHodler.mReviewOneDescTxt.setText(menuListModel.getRestReviewList().get(0).getReview() != null?
                                menuListModel.getRestReviewList().get(0).getReview():"");
                        reviewHodler.mReviewOneRating.setRating(menuListModel.getRestReviewList().get(0).getRating());
                        reviewHodler.mReviewOneTimeTxt.setText(menuListModel.getRestReviewList().get(0).getDate() != null?
                                menuListModel.getRestReviewList().get(0).getDate():"");

                        // The second slot is filled only when the list has more than one entry and
                        // is hidden otherwise; any further reviews are not shown in this row.
                        if(menuListModel.getRestReviewList().size() > 1 ){

                            reviewHodler.mReviewTwoContiner.setVisibility(View.VISIBLE);

                            reviewHodler.mReviewTwoTitleTxt.setText(menuListModel.getRestReviewList().get(1).getName() != null?
                                    menuListModel.getRestReviewList().get(1).getName() : "");
                            reviewHodler.mReviewTwoDescTxt.setText(menuListModel.getRestReviewList().get(1).getReview() != null?
                                    menuListModel.getRestReviewList().get(1).getReview() :"");
                            reviewHodler.mReviewTwoRating.setRating(menuListModel.getRestReviewList().get(1).getRating());
                            reviewHodler.mReviewTwoTimeTxt.setText(menuListModel.getRestReviewList().get(1).getDate() != null?
                                    menuListModel.getRestReviewList().get(1).getDate() : "");

                        }else{
                            reviewHodler.mReviewTwoContiner.setVisibility(View.GONE);
                        }

                    }else{
                        reviewHodler.mReviewsContainer.setVisibility(View.GONE);
                    }

                }else{
                    reviewHodler.mReviewsContainer.setVisibility(View.GONE);
                }

                // Forwards to seeAllreviewClickListener on the shared listener.
                reviewHodler.mSeeAllReviewsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.seeAllreviewClickListener();
                    }
                });
            }
    }
    //endregion

    //endregion

    //region Class ViewHolders
    //region MenuViewHolder
    class MenuViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once in the constructor and reused on every bind of a recycled row.
         */
        TextView nameText;
        TextView descriptionText;
        TextView priceText;
        TextView oldPriceText;
        TextView priceExtraText;
        LoadingIndicatorView priceLoadingIndicator;
        View imageBorder;
        ImageView itemImage;
        ProgressBar progressBar;
        LinearLayout rootLayout;
        ImageView discountIcon;

        /**
         * Views are found by id in the item_menu layout; a missing id would leave the field null
         * and fail later during bind.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            View separator = itemView.findViewById(R.id.view_separator);
            View separatorShadowed = itemView.findViewById(R.id.view_separator_shadowed);
            nameText = (TextView)itemView.findViewById(R.id.itemName);
            descriptionText = (TextView)itemView.findViewById(R.id.itemDescription);
            priceText = (TextView)itemView.findViewById(R.id.itemPrice);

            itemImage = (ImageView)itemView.findViewById(R.id.itemImg);
            imageBorder = itemView.findViewById(R.id.img_border);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress);
            discountIcon = itemView.findViewById(R.id.discountIc);
            priceExtraText = itemView.findViewById(R.id.priceExtraInfo);
            oldPriceText = itemView.findViewById(R.id.priceBefore);

            rootLayout = itemView.findViewById(R.id.rootView);

            priceLoadingIndicator = itemView.findViewById(R.id.loading_price);
        }
    }
    //endregion

    //region OffersViewHolder
     class OffersViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinearLayoutRootView;
        /**
         * Made visible or GONE on bind depending on whether the model has any offers.
         */
        private View mCardViewOfferContainer;
        private TextView mTextViewOffersCount;
        private TextView mTextViewSeeAllOffers;

        public OffersViewHolder(View view) {
            super(view);
            mLinearLayoutRootView = view.findViewById(otlob.UI.R.id.root_view);
            mCardViewOfferContainer = view.findViewById(R.id.cardView_offersContainer);
            mTextViewOffersCount = view.findViewById(R.id.textView_offersCount);
            mTextViewSeeAllOffers = view.findViewById(R.id.tv_see_all_offers);
        }
    }
    //endregion

    //region ReviewsViewHolder
     class ReviewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Outer block hidden when there are no reviews; the One and Two groups hold the first and
         * second review of the list.
         */
        private View mReviewsContainer;
        private View mReviewOneContiner;
        private TextView mReviewOneTitleTxt;
        private TextView mReviewOneDescTxt;
        private TextView mReviewOneTimeTxt;
        private BaseRatingBar mReviewOneRating;
        private View mReviewTwoContiner;
        private TextView mReviewTwoTitleTxt;
        private TextView mReviewTwoDescTxt;
        private TextView mReviewTwoTimeTxt;
        private BaseRatingBar mReviewTwoRating;
        private Button mSeeAllReviewsBtn;

        public ReviewsViewHolder(View view) {
            super(view);
            mReviewsContainer = view.findViewById(R.id.reviewsContainer);
            mReviewOneContiner = view.findViewById(R.id.reviewOne);
            mReviewOneTitleTxt = view.findViewById(R.id.reviewTitle1);
            mReviewOneDescTxt = view.findViewById(R.id.reviewDesc1);
            mReviewOneTimeTxt = view.findViewById(R.id.reviewTime1);
            mReviewOneRating = view.findViewById(R.id.reviewRating1);
            mReviewTwoContiner = view.findViewById(R.id.reviewTwo);
            mReviewTwoTitleTxt = view.findViewById(R.id.reviewTitle2);
            mReviewTwoDescTxt = view.findViewById(R.id.reviewDesc2);
            mReviewTwoTimeTxt = view.findViewById(R.id.reviewTime2);
            mReviewTwoRating = view.findViewById(R.id.reviewRating2);
            mSeeAllReviewsBtn = view.findViewById(R.id.allReviewsBtn);
        }
    }
    //endregion

    //endregion

    //region Click Handling
    //region public interface com.welnobex.adapters.MenuAdapterRevamp.OnClickedListener
    public interface OnClickedListener {
        /**
         * Callbacks for the hosting screen; menu row callbacks receive the tapped MenuItem and
         * that row's image view.
         */
        void onMenuImageClicked(MenuItem itemClicked, ImageView imageView);
        void onMenuItemClicked(MenuItem itemClicked, ImageView imageView);
        void onCartIconClicked(MenuItem itemClicked, ImageView imageView);
        /**
         * Receives the adapter position stored in the price view's tag when the price was tapped.
         */
        void animateItemAdding(int position);
        void showEmptyScreen(boolean show);
        void seeOfferClickListener();
        void seeAllreviewClickListener();
    }
    //endregion

    //region setClickListener
    public void setClickListener(OnClickedListener listener) {
        // A null listener is accepted; the menu row handlers then do nothing, while the offers and
        // reviews buttons still call it.
        this.mClickListener = listener;
    }
    //endregion

    //region enableClick
    public void enableClick(final int itemPosition){
    }
    //endregion
    //endregion

    //region NotifyDataSetChanged
    public void setMenu(Context context, MenuListModel menuList){
        // The context and model are replaced together, and notifyDataSetChanged rebinds every row
        // because no finer change information is given.
        this.context = context;
        this.menuListModel = menuList;
        notifyDataSetChanged();
    }
    //endregion

    //region show separator views
    private void showBottomSeparator(MenuViewHolder menuHolder){
    }
    //endregion
}
