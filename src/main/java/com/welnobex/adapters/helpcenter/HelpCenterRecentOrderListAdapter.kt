/*
 * Fills a RecyclerView with one card per recent order, followed by one trailing see-all cell, with
 * widths worked out from the screen width passed in. onCreateViewHolder picks a layout and a width
 * by view type. onBindViewHolder fills each order card: first-item labels, item count, total,
 * track and receipt buttons, and a status chip. The status text, chip background and
 * estimated-delivery block are chosen from newOrderStatus and passed through setOrderStatus into
 * estimatedDeliveryTime. Track-button visibility also depends on shouldShowTrackOrder, which
 * compares the order time with the server time held in GlobalDataModel, and button taps go to the
 * onItemClickListener.
 */
package com.welnobex.adapters.helpcenter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import buisnessmodels.WelnobexFormatter

import com.welnobex.R
import com.welnobex.designhelpers.GlideApp
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.OrderStatusConstants
import com.welnobex.helpers.WelnobexUtils

import datamodels.MostRecentOrderList

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * The list is held by reference and indexed directly, so counts and bound rows follow whatever it
 * holds at bind time. screenWidth is combined with pixel sizes from getDimension, so it is taken
 * in pixels.
 */
class HelpCenterRecentOrderListAdapter(
    val context: Context,
    val orderArrayList: ArrayList<MostRecentOrderList>,
    val listener: onItemClickListener,
    val screenWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Opacity strings picked per status in onBindViewHolder and handed to setOrderStatus as Alpha:
     * full for delivered or successful orders, low for the rest.
     */
    var OPACITY_FULL = "1"
    var OPACITY_LOW = "0.25"

    /**
     * Shows either the estimated-time block or the separator for a card, never both, so a recycled
     * row cannot keep a stale combination.
     */
    private fun estimatedDeliveryTime(
        estimatedDeliveryTime: String,
        estExtraDelTime: String,
        isShowEstContainer: Boolean,
        holder: OrderListViewHolder
    ) {

        // If the first time is missing, the block stays hidden even when the flag is on; the
        // second part is never shown on its own.
        if (isShowEstContainer) {

            if (!WelnobexUtils.isNullOrEmpty(estimatedDeliveryTime as String?)) {
                // With both parts present the label reads as a range, e.g. "12:30" and "12:45"
                // give "12:30 - 12:45"; with only the first part it shows that alone.
                if (!WelnobexUtils.isNullOrEmpty(estExtraDelTime as String?)) {
                    holder.estTime?.setText(estimatedDeliveryTime + " - " + estExtraDelTime)
                } else {
                    holder.estTime?.setText(estimatedDeliveryTime)
                }
                holder.estContainer?.visibility = View.VISIBLE
                holder.SeperatorView?.visibility = View.GONE
            } else {
                // show separator
                holder.SeperatorView?.visibility = View.VISIBLE
                holder.estContainer?.visibility = View.GONE
            }
        } else {
            // show separator
            holder.SeperatorView?.visibility = View.VISIBLE
            holder.estContainer?.visibility = View.GONE
        }
    }


    // An order can be tracked for up to two hours after it was received
    private fun shouldShowTrackOrder(orderReceivedTime: String): Boolean {
        // The outer catch swallows anything thrown while reading the server time, and the method
        // then falls through to false.
        try {
            if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.DASHBOARDDATA.serverTime) && !WelnobexUtils.isNullOrEmpty(
                    orderReceivedTime
                )
            ) {
                // the server time's seven fraction digits are cut to milliseconds, a part of a second
                val format =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
                // The order time has no zone designator, so SimpleDateFormat parses it in the
                // device's default zone, while the server time carries its own offset.
                val joinedDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val currentDate = Date()
                val orderDate = Date()
                val currentDate1: Date?
                val orderDate1: Date?
                try {
                    // The regex keeps the first three fraction digits and drops the rest, e.g.
                    // ".1234567+02:00" becomes ".123+02:00", which the SSS pattern can parse.
                    currentDate1 = format.parse(GlobalDataModel.DASHBOARDDATA.serverTime.replaceFirst("(\\.\\d{3})\\d+".toRegex(), "$1"))
                    orderDate1 = joinedDateFormat.parse(orderReceivedTime)
                    val differenceInOrderTime = (currentDate1!!.time - orderDate1!!.time).toString()
                    // Two hours is 7,200,000 ms. An order received 1 h 30 min before the server
                    // time gives 5,400,000 and returns true. An order time later than the server
                    // time gives a negative gap, which also returns true.
                    return currentDate1.time - orderDate1.time <= 2 * 60 * 60 * 1000;
                } catch (parseException: Exception) {
                    // A parse failure logs the stack trace and the method returns false, hiding
                    // tracking by that rule.
                    parseException.printStackTrace()
                }
            }
        } catch (exception: Exception) {
        }

        return false
    }

    override fun getItemCount(): Int {
        // The extra slot is the see-all cell, so an empty list still yields one item.
        return orderArrayList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Positions inside the list are order cards (type 0). With three orders, position 3 is
        // past the list and is not equal to 2, so it gets type 2, the see-all cell.
        return if (position < orderArrayList.size) 0 else if (position == orderArrayList.size - 1) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderListViewHolder) {
            // Indexes by the holder's adapter position rather than the position argument.
            val orderInfo = orderArrayList[holder.getAdapterPosition()]
            holder.itemView.setTag(holder)
            holder.restaurant_name.setText(orderInfo.restaurantName)
            GlideApp.with(context).load(orderInfo.getLogo()).into(holder.restaurant_logo)
            var fq = "";
            // Empty quantity or name fields fall back to empty strings, so the visibility check
            // below sees them as absent.
            if (!WelnobexUtils.isNullOrEmpty(orderInfo.firstItemQuantity)) {
                fq = orderInfo.firstItemQuantity;
            }
            var firstItem = ""
            if (!WelnobexUtils.isNullOrEmpty(orderInfo.firstItemName)) {
                firstItem = orderInfo.firstItemName
            }
            var on = 0
            if (!WelnobexUtils.isNullOrEmpty(orderInfo.totalItems)) {
                // toInt throws NumberFormatException for a non-numeric count such as "3 items",
                // which aborts the bind.
                on = orderInfo.totalItems.toInt()
            }

            // The first-item labels show only when both quantity and name are present; otherwise
            // all three are hidden but keep their space (INVISIBLE).
            if (!WelnobexUtils.isNullOrEmpty(fq!!) && !WelnobexUtils.isNullOrEmpty(firstItem!!)) {
                holder.itemCountLabel.setVisibility(View.VISIBLE)
                holder.itemCountXlabel.setVisibility(View.VISIBLE)
                holder.itemNameLabel.setVisibility(View.VISIBLE)
                holder.itemNameLabel.setText(orderInfo.firstItemName)
                holder.itemCountLabel.setText(orderInfo.firstItemQuantity)
            } else {
                holder.itemCountLabel.setVisibility(View.INVISIBLE)
                holder.itemCountXlabel.setVisibility(View.INVISIBLE)
                holder.itemNameLabel.setVisibility(View.INVISIBLE)
            }
            var otherItems = ""
            // A count of 1 picks the singular string and anything above 1 the plural; zero or an
            // empty count hides the label.
            if (on > 0) {
                holder.itemMore.setVisibility(View.VISIBLE)
                if (on == 1) {
                    otherItems = context.getString(R.string.other_item)
                } else if (on > 1) {
                    otherItems = context.getString(R.string.other_items)
                }
            } else {
                holder.itemMore.setVisibility(View.INVISIBLE)
            }

            // The text is set even when the label is hidden, e.g. totalItems "2" gives "2 "
            // followed by the plural string.
            holder.itemMore.text = orderInfo.totalItems + " " + otherItems

            // A zero or negative total hides the cost but keeps its space; the formatted text is
            // still written.
            if (orderInfo.totalOrderCost > 0) {
                holder.total.visibility = View.VISIBLE
            } else {
                holder.total.visibility = View.INVISIBLE
            }

            holder.total.text = WelnobexFormatter.getInstance().getFormattedCurrency(
                orderInfo.totalOrderCost,
                true
            )

            // Listeners are set on every bind so a recycled holder reports the order now shown in
            // that row.
            holder.liveTrackView.setOnClickListener {
                listener.onTrackOrderClicked(
                    orderInfo
                )
            }
            // The receipt callback receives only the encrypted order id, not the whole order.
            holder.receptBtn.setOnClickListener {
                listener.onReceiptClicked(
                    orderInfo.encryptedOrderId
                )
            }

            holder.liveTrackView.setOnClickListener {
                listener.onTrackOrderClicked(
                    orderInfo
                )
            }
            var orderStatus: String
            var isRateOrderEnabled: Boolean
            var orderStatusOpacity = OPACITY_LOW
            var isOrderCancelled = false
            var isEstAvail = false
            var estimatedDeliveryTime = ""
            var estDelExTime = ""
            // Reset to GONE first so a recycled row never keeps the previous order's button state.
            holder.liveTrackView.setVisibility(View.GONE);
            // Both branches here show the button, so a tracked, successful order hides it only for
            // status 4.
            if (orderInfo.isTracking && orderInfo.orderStatus) {
                if (orderInfo.newOrderStatus == -5 && !OrderStatusConstants.isNewStatusOrNot(
                        orderInfo.newOrderStatus
                    )
                ) {
                    holder.liveTrackView.setVisibility(View.VISIBLE);
                } else if (orderInfo.newOrderStatus != 4) {
                    holder.liveTrackView.setVisibility(View.VISIBLE);
                }
            } else if ((orderInfo.isTracking || !orderInfo.isPreOrder && shouldShowTrackOrder(orderInfo.orderReceivedTime)) && orderInfo.orderStatus) {
                holder.liveTrackView.setVisibility(View.VISIBLE);
            } else {
                // In every remaining case the button shows only for a non-pre-order within the
                // two-hour window whose status is -5.
                if (orderInfo.isPreOrder || !shouldShowTrackOrder(orderInfo.orderReceivedTime) || orderInfo.newOrderStatus != -5) {
                    holder.liveTrackView.setVisibility(View.GONE);
                } else {
                    holder.liveTrackView.setVisibility(View.VISIBLE);
                }
            }
            // Unsuccessful orders skip the status codes entirely and go to the cancelled branch
            // below.
            if (orderInfo.orderStatus) {
                when (orderInfo.newOrderStatus) {
                    // Statuses 1, 2 and 3 share the same settings: low opacity, rating off, and
                    // the time block shown when a time is present.
                    1 -> {
                        orderStatus = context.getString(R.string.ordered)
                        orderStatusOpacity = OPACITY_LOW
                        isEstAvail = true
                        isRateOrderEnabled = false
                        isOrderCancelled = false
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                        }
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estDelExTime = orderInfo.estimatedDeliveryExTime
                        }
                        setOrderStatus(
                            holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                            isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                        )

                    }
                    2 -> {
                        orderStatus = context.getString(R.string.preparing)
                        orderStatusOpacity = OPACITY_LOW
                        isEstAvail = true
                        isRateOrderEnabled = false
                        isOrderCancelled = false
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                        }
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estDelExTime = orderInfo.estimatedDeliveryExTime
                        }
                        setOrderStatus(
                            holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                            isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                        )
                    }
                    3 -> {
                        orderStatus = context.getString(R.string.delivering)
                        orderStatusOpacity = OPACITY_LOW
                        isEstAvail = true
                        isRateOrderEnabled = false
                        isOrderCancelled = false
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                        }
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estDelExTime = orderInfo.estimatedDeliveryExTime
                        }
                        setOrderStatus(
                            holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                            isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                        )
                    }
                    4 -> {
                        // Delivered orders get full opacity and rating on, with the time block
                        // off, so the separator shows instead.
                        orderStatus = context.getString(R.string.delivered)
                        orderStatusOpacity = OPACITY_FULL
                        isEstAvail = false
                        isRateOrderEnabled = true
                        isOrderCancelled = false
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                        }
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estDelExTime = orderInfo.estimatedDeliveryExTime
                        }
                        setOrderStatus(
                            holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                            isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                        )
                    }
                    else -> if (orderInfo.orderStatus) {
                        // Any other status code on a successful order is shown as successful, with
                        // full opacity and the time block allowed.
                        orderStatus = context.getString(R.string.successful)
                        orderStatusOpacity = OPACITY_FULL
                        isEstAvail = true
                        isRateOrderEnabled = true
                        isOrderCancelled = false
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                        }
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estDelExTime = orderInfo.estimatedDeliveryExTime
                        }

                        setOrderStatus(
                            holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                            isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                        )
                    } else {
                        orderStatus = context.getString(R.string.cancelled)
                        orderStatusOpacity = OPACITY_LOW
                        isEstAvail = false
                        isRateOrderEnabled = false
                        isOrderCancelled = true
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                        }
                        if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                            estDelExTime = orderInfo.estimatedDeliveryExTime
                        }
                        setOrderStatus(
                            holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                            isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                        )
                    }
                }
            } else {
                // Unsuccessful orders always show as cancelled, with the cancelled chip background
                // and no time block.
                orderStatus = context.getString(R.string.cancelled)
                orderStatusOpacity = OPACITY_LOW
                isEstAvail = false
                isRateOrderEnabled = false
                isOrderCancelled = true
                if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                    estimatedDeliveryTime = orderInfo.estimatedDeliveryTime
                }
                if (!WelnobexUtils.isNullOrEmpty(orderInfo.estimatedDeliveryTime)) {
                    estDelExTime = orderInfo.estimatedDeliveryExTime
                }
                setOrderStatus(
                    holder, orderStatus, isRateOrderEnabled, orderStatusOpacity,
                    isOrderCancelled, isEstAvail, estimatedDeliveryTime, estDelExTime
                )
            }
        }
    }

    /**
     * Builds an order card for type 0 and a see-all cell for type 2, setting a fixed pixel width
     * on each according to how many orders the list holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.help_dashboard_order_item, parent, false)

            if (orderArrayList.size > 1) {

                // With several orders, a card is the screen width minus both side margins plus
                // margin_8. E.g. 1080 − 2×48 + 24 = 1008 px; getDimension values are truncated by
                // toInt.
                val param = RelativeLayout.LayoutParams(
                    (screenWidth - (context.resources.getDimension(R.dimen.dashboardMarginRight_Left)
                        .toInt() * 2)
                            + context.resources.getDimension(R.dimen.margin_8).toInt())
                    , RelativeLayout.LayoutParams.WRAP_CONTENT
                )

                // rootView of a view inflated without attaching to its parent is that view itself,
                // so the background and params land on the card.
                view.rootView.setBackgroundColor(Color.TRANSPARENT)
                view.rootView.layoutParams = param
            } else if (orderArrayList.size <= 1) {
                // A single order takes the screen width minus twice the margin dimension.
                val param = RelativeLayout.LayoutParams(
                    (screenWidth - (context.resources.getDimension(R.dimen.margin)
                        .toInt() * 2))
                    , RelativeLayout.LayoutParams.WRAP_CONTENT
                )

                view.rootView.setBackgroundColor(Color.TRANSPARENT)
                view.rootView.layoutParams = param
            }

            return OrderListViewHolder(view)
        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.see_all_layout, parent, false)
            val param: RelativeLayout.LayoutParams
            // The see-all cell is helpDashBroadItem wide next to a single order, and margin_8
            // narrower otherwise.
            if (orderArrayList.size == 1) {
                val width =
                    context.resources.getDimension(R.dimen.helpDashBroadItem).toInt()
                param = RelativeLayout.LayoutParams(
                    width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            } else {
                param = RelativeLayout.LayoutParams(
                    (context.resources.getDimension(R.dimen.helpDashBroadItem)
                        .toInt() - context.resources.getDimension(R.dimen.margin_8).toInt())
                    , RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            }

            view.rootView.setBackgroundColor(Color.TRANSPARENT)
            view.rootView.layoutParams = param
            return SeeAllView(view)
        } else {
            // Any view type other than 0 or 2 makes creation throw.
            throw NullPointerException()
        }
    }

    /**
     * Sets the chip text, picks the cancelled or normal chip background, and passes the time
     * strings and flag on to estimatedDeliveryTime.
     */
    fun setOrderStatus(
        holder: OrderListViewHolder,
        oStatus: String,
        isRateOrderEnabled: Boolean?,
        Alpha: String,
        isOrderCancelled: Boolean,
        isEstAvail: Boolean,
        estDelTime: String,
        estExtraDelTime: String
    ) {
        holder.result.text = oStatus
        if (isOrderCancelled) {
            holder.result.setBackgroundResource(R.drawable.help_center_status_cancelled_bg)
        } else {
            holder.result.setBackgroundResource(R.drawable.help_center_status_bg)
        }
        estimatedDeliveryTime(estDelTime, estExtraDelTime, isEstAvail, holder)
    }

    /**
     * Looks each child up once per holder. A missing id makes findViewById return null and the
     * cast throw while the holder is being created.
     */
    class OrderListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var restaurant_name: TextView = itemView.findViewById<View>(otlob.UI.R.id.restaurant_name) as TextView
        var restaurant_logo: ImageView = itemView.findViewById<View>(R.id.dashboard_rest_image) as ImageView
        var result: TextView = itemView.findViewById<View>(R.id.order_status) as TextView
        var itemNameLabel: TextView = itemView.findViewById<View>(R.id.item_name_label) as TextView
        var itemCountLabel: TextView = itemView.findViewById<View>(R.id.item_count) as TextView
        var itemCountXlabel: TextView = itemView.findViewById<View>(R.id.dashboard_item_x) as TextView
        var itemMore: TextView = itemView.findViewById<View>(R.id.item_more) as TextView
        var liveTrackView: Button = itemView.findViewById<View>(R.id.track_view) as Button
        var receptBtn: Button = itemView.findViewById<View>(R.id.report_view) as Button

        var total: TextView = itemView.findViewById<View>(R.id.total_cost) as TextView
        var estContainer: RelativeLayout? =
            itemView.findViewById<View>(R.id.ll_est_container) as RelativeLayout
        var estTime: TextView? =
            itemView.findViewById<View>(R.id.tv_est_time) as TextView
        var SeperatorView: FrameLayout? = itemView.findViewById<View>(otlob.UI.R.id.seperator) as FrameLayout

    }

    /**
     * Callbacks for the two card buttons: tracking gets the whole order, the receipt only its
     * encrypted id.
     */
    interface onItemClickListener{
        fun onTrackOrderClicked(orderInfo: MostRecentOrderList)
        fun onReceiptClicked(encryptedOrderId: String)
    }

    /**
     * Registers itself as the click listener for the see-all text when created. onBindViewHolder
     * does nothing for this holder, so its content comes only from the layout.
     */
    private inner class SeeAllView(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        internal var seeAllView: TextView

        init {
            seeAllView = itemView.findViewById<View>(R.id.see_all_text) as TextView
            seeAllView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            TODO("not implemented")
        }


    }

}
