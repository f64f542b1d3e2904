/*
 * Looks up the views of a Go restaurant row once, when the holder is created, so the Go adapters
 * can fill them on each bind without searching again. Fields assigned together in one chained line
 * hold the very same view. Setting text or visibility through either name therefore changes the
 * other. Any id missing from the inflated layout leaves its field null, so an adapter must check
 * such fields before use.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

/**
 * The views of a Go restaurant row (welnobex_go_restaurant_list_item, with or without its logo). The
 * Go adapters name some of them differently; both names refer to the same view.
 */
public class ParentTgoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Paired names share a view: minOrder and minimumOrder, closed and status, discountDescription
     * and discount, promotionDescription and promotion.
     */
    TextView restaurantNameTextView, minOrderTextView, minimumOrderTextView, deliveryTimeTextView, paymentTextView,
            cuisineTextView, closedTextView, statusTextView, deliveryFeeTextView, deliveryFeeLabelTextView,
            ratingCountTextView, discountCountTextView, promotionCountTextView, discountDescriptionTextView,
            discountTextView, promotionDescriptionTextView, promotionTextView;
    /**
     * coverLogoImageView and coverImageView are one view, as are cokeUpsellView and
     * upsellImageView.
     */
    ImageView coverLogoImageView, coverImageView, newTagImageView, cokeUpsellView, upsellImageView;
    /**
     * welnobexGoBadge and hiddenView are both the status text view; itemContainer and
     * containerView are one view, as are itemBackground and itemBackgroundView.
     */
    View statusOverlayView, welnobexGoBadge, hiddenView, itemContainer, containerView, itemBackground, itemBackgroundView;
    // the offers block; in it the discount (coupon) part and the promotion (items) part
    View discountContainer, offersContainer, offerDivider, promotionContainer;
    RatingBar ratingBar;

    /**
     * Package-private, so only adapters and subclasses in this package create these holders.
     */
    ParentTgoViewHolder(View itemView) {
        super(itemView);
        restaurantNameTextView = itemView.findViewById(R.id.rest_name);
        // The chained assignment gives both fields the one view that was found.
        minOrderTextView = minimumOrderTextView = itemView.findViewById(R.id.min_orderamt);
        deliveryTimeTextView = itemView.findViewById(R.id.del_time);
        paymentTextView = itemView.findViewById(R.id.payment_type_txt);
        cuisineTextView = itemView.findViewById(R.id.textView_cuisines);
        closedTextView = statusTextView = itemView.findViewById(R.id.bsy_close_status_txt);
        deliveryFeeTextView = itemView.findViewById(R.id.del_fees);
        deliveryFeeLabelTextView = itemView.findViewById(R.id.del_fees_property);
        ratingCountTextView = itemView.findViewById(R.id.rating_count);
        discountCountTextView = itemView.findViewById(R.id.textView_couponCount);
        promotionCountTextView = itemView.findViewById(R.id.textView_itemsCount);
        discountDescriptionTextView = discountTextView = itemView.findViewById(R.id.textView_coupon);
        promotionDescriptionTextView = promotionTextView = itemView.findViewById(R.id.textView_items);
        coverLogoImageView = coverImageView = itemView.findViewById(R.id.rest_cover_image);
        newTagImageView = itemView.findViewById(R.id.new_and_offers);
        cokeUpsellView = upsellImageView = itemView.findViewById(R.id.up_selling_img);
        statusOverlayView = itemView.findViewById(R.id.bsy_close_cover_overlay);
        welnobexGoBadge = hiddenView = itemView.findViewById(R.id.rest_status_text);
        itemContainer = containerView = itemView.findViewById(R.id.convertView);
        itemBackground = itemBackgroundView = itemView.findViewById(R.id.rest_list_bg_layout);
        // Here discountContainer holds the whole offers block, the same view as offersContainer.
        // The coupon part's layout is held by offerDivider.
        discountContainer = offersContainer = itemView.findViewById(R.id.linearLayout_offersContainer);
        offerDivider = itemView.findViewById(R.id.relativeLayout_couponContainer);
        promotionContainer = itemView.findViewById(R.id.relativeLayout_itemsContainer);
        ratingBar = itemView.findViewById(R.id.ratingbar);
    }
}
