/*
 * Shows a list of vendor models in a RecyclerView, where each row is either a count header or a
 * vendor card, picked by the model's type. onCreateViewHolder inflates the card layout for type 3
 * and the header layout for any other type. onBindViewHolder casts the holder back by its view
 * type and fills it from the model at that position. For a card it sets the status, delivery time,
 * delivery cost, tags and background, and loads the logo and the upselling image through Glide
 * only when the context is valid for Glide. mListener is read when a card is tapped, so it may be
 * set before or after binding.
 */
package com.welnobex.groceries

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welnobex.R
import com.welnobex.designhelpers.GlideActivityExceptionHandler
import com.welnobex.designhelpers.GlideApp
import com.welnobex.groceries.structure.visibility
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexUtils

/**
 * The list is kept by reference, so any change made to it from outside must be followed by an
 * adapter notify call for the rows to match.
 */
class GroceryListAdapter(
    private val mContext: Context,
    private val mGroceriesList: ArrayList<VendorListDisplayModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives taps on vendor cards; while it is null, taps do nothing.
     */
    private var mListener: OnGroceryClick? = null

    fun setClickListener(listener: OnGroceryClick) {
        mListener = listener
    }


    /**
     * Clears the view first so that a recycled row cancels any request still running from its
     * previous bind and does not show a stale logo. On success only the spinner is hidden; on
     * failure the result depends on the URL's last path segment.
     */
    private fun setLogo(url: String?, imageView: ImageView, progressBar: ProgressBar) {
        if (url != null && GlideActivityExceptionHandler.isValidContextForGlide(mContext)) {
            GlideApp.with(mContext).clear(imageView)
            GlideApp.with(mContext).load(url)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        val logoUrl = url.toString().trim { it <= ' ' }
                        // the file name part after the last '/' of the logo url
                        val isNullOrEmpty = WelnobexUtils.isNullOrEmpty(
                            logoUrl.substring(logoUrl.lastIndexOf("/") + 1, logoUrl.length)
                        )
                        // If a file name is present, the failure leaves the progress bar showing.
                        // Only an empty file name hides it, blanks the image and keeps the view
                        // visible.
                        if (!isNullOrEmpty) progressBar.visibility =
                            View.VISIBLE else {
                            progressBar.visibility = View.GONE
                            imageView.setImageResource(0)
                            imageView.visibility = View.VISIBLE
                        }
                        // Returning false lets Glide go on with its own failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide place the drawable into the image view.
                        progressBar.visibility = View.GONE
                        return false
                    }
                })
                .into(imageView)
        } else {
            // A null URL still clears the view and blanks the image, so a recycled row never keeps
            // another vendor's logo.
            if (GlideActivityExceptionHandler.isValidContextForGlide(mContext)) GlideApp.with(mContext).clear(imageView)
            imageView.setImageResource(0)
            imageView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mGroceriesList.size
    }

    /**
     * The model's type is passed through unchanged. onBindViewHolder fills type 3 as a card, type
     * 1 as an open header and type 2 as a closed header; any other value gets a header layout that
     * is never filled.
     */
    override fun getItemViewType(position: Int): Int {
        return mGroceriesList[position].type
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        val vendor: VendorListDisplayModel = mGroceriesList[i]
        if (holder.itemViewType == 3) {
            val model: GroceryListViewModel = holder as GroceryListViewModel
            // The listener captures this position's vendor, and each rebind replaces it with the
            // vendor that now owns the row.
            model.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mListener != null) mListener!!.onGroceryClick(vendor)
                }
            })
            setLogo(
                vendor.retaurantLogoImageView,
                model.restaurantLogoImageView,
                model.progressBar
            )

            // isOpen wins over isClosed. When neither flag is set, the row shows the busy status.
            if (vendor.isOpen) {
                model.statusContainer.visibility = View.GONE

            } else if (vendor.isClosed) {
                model.statusText.text = mContext.getResources()
                    .getText(R.string.closed)
                model.statusIcon.setImageResource(R.drawable.ic_closed_red)
                model.statusContainer.visibility = View.VISIBLE
            } else {
                model.statusText.text = mContext.getResources()
                    .getText(R.string.busy)
                model.statusIcon.setImageResource(R.drawable.ic_busy_orange)
                model.statusContainer.visibility = View.VISIBLE
            }
            model.cuisineText.text = vendor.cuisines
            model.ratingBar.rating = vendor.rating
            model.restaurantNameText.text = vendor.vendorName
            // At 120 or more, the label and the ready-made averageDeliveryString are shown. Below
            // that, a ten-minute range is built from the integer.
            if (vendor.averageDeliveryInteger >= 120) {
                model.averageDeliveryTimeText.text =
                    String.format(
                        "%s %s",
                        mContext.getResources()
                            .getString(R.string.delivery_time_place_order),
                        vendor.averageDeliveryString
                    )
            } else {
                // The comparison needs an exact match with "en-US". For 45 it gives "35 - 45" plus
                // the minutes suffix, and every other language gets "45 - 35".
                if (GlobalDataModel.SelectedLanguage == "en-US") {
                    model.averageDeliveryTimeText.text = String.format(
                        "%d - %d %s",
                        vendor.averageDeliveryInteger - 10,
                        vendor.averageDeliveryInteger,
                        mContext.getResources().getString(R.string.mins_)
                    )
                } else {
                    model.averageDeliveryTimeText.text = String.format(
                        "%d - %d %s",
                        vendor.averageDeliveryInteger,
                        vendor.averageDeliveryInteger - 10,
                        mContext.getResources().getString(R.string.mins_)
                    )
                }
            }
            model.ratingCountTextView.text = vendor.ratingCount
            // Free delivery needs an exact float zero. Any other cost, however small, goes to the
            // formatted cost string.
            if (vendor.deliveryCost == 0f) {
                // When tgoTagVisibility is set, the service label replaces the delivery amount
                // label, both for free and for paid delivery.
                val text = if (vendor.tgoTagVisibility) {
                    mContext.getResources().getString(R.string.service) +
                            " " + mContext.getResources().getString(R.string.free_caps)


                } else {
                    mContext.getResources()
                        .getString(R.string.delivery_amount_place_order) +
                            " " + mContext.getResources().getString(R.string.free_caps)
                }
                model.deliveryCost.text = text
            } else {
                if (vendor.tgoTagVisibility) {
                    model.deliveryCost.text = String.format(
                        "%s %s",
                        mContext.getResources().getString(
                            R.string.service
                        ),
                        vendor.deliveryCostString
                    )
                    // The strike starts after the label and its single separating space, so only
                    // the cost is struck. With a 7-character label, the span runs from index 8 to
                    // the end.
                    if (vendor.extraTagVisibility) {
                        val struckText = SpannableString(model.deliveryCost.text)
                        struckText.setSpan(
                            StrikethroughSpan(),
                            mContext.getResources()
                                .getString(R.string.service).length + 1,
                            struckText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        model.deliveryCost.text = struckText
                    }
                } else {
                    model.deliveryCost.text = String.format(
                        "%s %s",
                        mContext.getResources().getString(
                            R.string.delivery_amount_place_order
                        ),
                        vendor.deliveryCostString
                    )
                }
            }
            // The minimum cost is always shown, with no free or zero special case.
            model.minimumCostText.text = String.format(
                "%s %s",
                mContext.getResources().getString(
                    R.string.min_order_place_order
                ),
                vendor.minimumCost
            )
            // The tgo icon takes precedence over the track icon; with neither flag set, the tag is
            // hidden.
            if (vendor.tgoTagVisibility) {
                model.tgoTag.setImageResource(R.drawable.ic_new_tgo)
                model.tgoTag.visibility = View.VISIBLE
            } else if (vendor.trackOrderAvailable) {
                model.tgoTag.setImageResource(R.drawable.ic_new_track)
                model.tgoTag.visibility = View.VISIBLE
            } else model.tgoTag.visibility = View.GONE
            // The tag is made visible before the image loads and is hidden again only if the load
            // fails. When the context is invalid, the tag stays hidden even if it is requested.
            if (vendor.showUpsellingTag && GlideActivityExceptionHandler.isValidContextForGlide(
                    mContext
                )
            ) {
                model.upsellingTag.visibility = View.VISIBLE
                GlideApp.with(mContext)
                    .load(vendor.upsellingTag)
                    .fitCenter()
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            resourceModel: Any,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            model.upsellingTag.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            resourceModel: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide set the drawable into upsellingTag.
                            return false
                        }
                    })
                    .into(model.upsellingTag)
            } else {
                model.upsellingTag.visibility = View.GONE
            }
            // Both branches set the colour, so a recycled row never keeps a sponsored background.
            if (vendor.sponsorVisibility) {
                holder.itemView.setBackgroundColor(
                    mContext.getResources()
                        .getColor(R.color.welnobex_tgo_light_yellow)
                )
            } else {
                holder.itemView.setBackgroundColor(
                    mContext.getResources()
                        .getColor(R.color.welnobex_white)
                )
            }
            // The rating container gets the negation of hideRating, while the flags below are
            // passed as they are.
            visibility(
                model.ratingContainer,
                !vendor.hideRating
            )
            visibility(
                model.newTagImageView,
                vendor.newTag
            )
            visibility(
                model.onlinePaymentTag,
                vendor.cashOnlyTagVisibility
            )
            visibility(
                model.extraTag,
                vendor.extraTagVisibility
            )
            visibility(
                model.discountTag,
                vendor.discountTagVisibility
            )
            visibility(
                model.offersTag,
                vendor.offersTagVisibility
            )
            visibility(
                model.tagsContainer,
                vendor.tagContainerVisibility
            )
        }

        // The header text is singular for counts of 0 and 1 and plural only above 1. For example,
        // 1 gives "1 " followed by the open_grocery string.
        if (holder.itemViewType == 1) {
            val headerViewHolder = holder as GroceryListHeaderViewHolder
            if (vendor.headerCount > 1) {
                headerViewHolder.title.text = String.format(
                    "%d %s", vendor.headerCount, mContext.getResources()
                        .getString(R.string.open_groceries)
                )
            } else {
                headerViewHolder.title.text = String.format(
                    "%d %s", vendor.headerCount, mContext.getResources()
                        .getString(R.string.open_grocery)
                )
            }
        }
        // Closed headers use the same count rule as open headers, with the closed plural and
        // singular strings.
        if (holder.itemViewType == 2) {
            val headerViewHolder = holder as GroceryListHeaderViewHolder
            if (vendor.headerCount > 1) {
                headerViewHolder.title.text = String.format(
                    "%d %s", vendor.headerCount, mContext.getResources()
                        .getString(R.string.closed_groceries)
                )
            } else {
                headerViewHolder.title.text = String.format(
                    "%d %s", vendor.headerCount, mContext.getResources()
                        .getString(R.string.closed_grocery)
                )
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Only type 3 gets the card layout. Types 1, 2 and any other value share the header layout
        // and its GroceryListHeaderViewHolder, which onBindViewHolder's casts rely on.
        if (viewType == 3) {
            val listItem: View =
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_grocery_list,
                    viewGroup,
                    false
                )
            viewHolder = GroceryListViewModel(listItem)
        } else {
            val listItem: View =
                LayoutInflater.from(mContext).inflate(
                    R.layout.restaurantlistheader,
                    viewGroup,
                    false
                )
            viewHolder = GroceryListHeaderViewHolder(listItem)
        }
        return viewHolder
    }
}
