/*
 * Runs the help center screen as the view half of a presenter pair: the HelpCenterPresenter
 * created in onCreate calls back into the show and load methods here to switch between the
 * loading, guest, recent-order and no-order sections, and to fill in the FAQ list, call number and
 * greeting. The activity keeps the latest order list, the most recent order, the contact number
 * and the entry-point journey type, and passes them on to the FAQ, chat, call, tracking and
 * receipt screens it opens. While a global flag enables order refresh, a Handler loop polls order
 * statuses until checkStatus accepts every order. onPause and the no-order view stop that loop,
 * and onResume can restart it.
 */
package com.welnobex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper

import buisnessmodels.Customer
import buisnessmodels.OrderStatusLoaderEngine

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.welnobex.adapters.helpcenter.HelpCenterFaqSessionListAdapter
import com.welnobex.adapters.helpcenter.HelpCenterRecentOrderListAdapter
import com.welnobex.designhelpers.TextViewClickMovement
import com.welnobex.helpers.DividerItemDecoration
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.HelpCenterScreenUtils
import com.welnobex.helpers.OrderStatusConstants
import com.welnobex.helpers.SFUtils
import com.welnobex.helpers.ServiceSDKUtils
import com.welnobex.helpers.SnappyLinearLayoutManager
import com.welnobex.helpers.WelnobexApplication
import com.welnobex.helpers.WelnobexBase
import com.welnobex.helpers.WelnobexUtils
import com.welnobex.homemaphelper.CurrentLocationFetch
import com.welnobex.homemaphelper.CurrentLocationListener
import com.welnobex.homemaphelper.HomeMapUtils
import com.welnobex.maputils.CurrentLocHelper
import com.welnobex.zopim.SampleChatActivity

import datamodels.Address
import datamodels.FaqSectionList
import datamodels.MostRecentOrderList
import datamodels.OrderDetails

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_help_center_new.*

import library.talabat.mvp.helpcenter.HelpCenterPresenter
import library.talabat.mvp.helpcenter.HelpCenterUtils
import library.talabat.mvp.helpcenter.HelpCenterView
import library.talabat.mvp.helpcenter.IHelpCenterPresenter

import org.json.JSONException

import tracking.AppTracker

/**
 * Acts as the presenter's view, as the click listener for both the recent-order rail and the FAQ
 * list adapters, and as a location listener whose callbacks are left empty at the bottom of the
 * class.
 */
class HelpCenterScreen : WelnobexBase(), HelpCenterView,
        TextViewClickMovement.OnTextViewClickMovementListener,
        HelpCenterRecentOrderListAdapter.onItemClickListener,
        HelpCenterFaqSessionListAdapter.onItemClickListener, CurrentLocationListener {

    /**
     * Set in onCreate and cleared by destroyPresenter. Every call goes through ?., so a call made
     * after destroyPresenter does nothing instead of throwing.
     */
    private var mHelpCenterPresenter: IHelpCenterPresenter? = null
    private var userName: String = ""
    /**
     * Request code for LoginScreen. onActivityResult reloads the view only when this code comes
     * back with RESULT_OK.
     */
    private val LOGIN = 50
    /**
     * Filled in by the presenter through callCenterNumber. onPreferCallClicked reads it and
     * forwards it to the FAQ sub-screen, so it may still be empty or null when those run.
     */
    private var contactNo: String? = ""
    private var userRecentOrderListAdapter: HelpCenterRecentOrderListAdapter? = null
    /**
     * Order list that the status polling works on. It is replaced both by
     * showRecentOrderStatusList and by each refreshed list in onRefreshStatusLoaded, and the timer
     * does nothing while it is null.
     */
    private var orderInfo: ArrayList<MostRecentOrderList>? = null
    /**
     * Keeps the guest-view tracking event to one per activity instance, because
     * showGuestUserSession can run again on every reload.
     */
    private var isTarckerinitiated: Boolean = false
    /**
     * Entry point taken from the starting intent. It stays empty when the extra is missing and is
     * forwarded to every tracking call and to the FAQ sub-screen.
     */
    private var journeyType:String = ""
    private var llm: SnappyLinearLayoutManager? = null

    /**
     * Replaces each URLSpan in the text with HelpCenterUtils.URLSpanNoUnderline at the same start
     * and end, keeping the URL. The spans are collected first so that removing them inside the
     * loop does not disturb the iteration.
     */
    private fun stripUnderlines(textView: TextView) {
        val s = SpannableString(textView.text)
        val spans = s.getSpans(0, s.length, URLSpan::class.java)
        for (span in spans) {
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            s.removeSpan(span)
            val url = span.url
            s.setSpan(HelpCenterUtils.URLSpanNoUnderline(url), start, end, 0)
        }
        textView.text = s
    }

    override fun callCenterNumber(contactNo: String?) {
        this.contactNo = contactNo
    }

    /**
     * Returns true only when every order passes: its newOrderStatus is 4, or it is -5 and
     * OrderStatusConstants.isNewStatusOrNot rejects it. The loop stops at the first order that
     * fails. An empty list returns true. For statuses [4, 4] the result is true, and for [4, 2] it
     * is false after the second element. A true result stops polling and a false one starts it.
     */
    fun checkStatus(response: ArrayList<MostRecentOrderList>): Boolean {
        var statusCheck = true
        for (i in 0 until response.size) {
            if ((response[i].newOrderStatus == -5
                    && !OrderStatusConstants.isNewStatusOrNot(response[i].newOrderStatus)) || response[i].newOrderStatus == 4) {

            } else {
                statusCheck = false
                break
            }
        }
        return statusCheck
    }

    override fun destroyPresenter() {
        mHelpCenterPresenter = null
    }

    /**
     * Shows the FAQ block and binds a fresh adapter on every load. The adapter receives the full
     * display width in pixels from system resources, not this window's width.
     */
    override fun loadQuickHelpSection(faqList: ArrayList<FaqSectionList>?) {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        faq_section_title.visibility = View.VISIBLE
        faq_loading_view.visibility = View.GONE
        faq_section_list.visibility = View.VISIBLE
        faq_section_list.layoutManager = LinearLayoutManager(this)
        // Swipe-to-refresh reloads the view, so without this check every reload would stack one
        // more divider decoration on the list.
        if (faq_section_list.itemDecorationCount == 0) {
            faq_section_list.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        }
        val orderSessionAdapter = HelpCenterFaqSessionListAdapter(this, faqList, this, screenWidth)
        faq_section_list.adapter = orderSessionAdapter
    }


    /**
     * Shows only the no-order section, logs a contact-option event with no order, and stops any
     * running status poll, since there is nothing left to refresh.
     */
    override fun noOrderRecived() {
        AppTracker.onContactOptionClicked(context, null, "help_center", screenName, journeyType, "notset")
        title_container.visibility = View.GONE
        guest_user_section.visibility = View.GONE
        user_order_session_container.visibility = View.GONE
        no_order_session_container.visibility = View.VISIBLE
        user_order_loading.visibility = View.GONE
        val textMessage1 = getString(R.string.no_recent_order_text1)
        val textMessage2text1 = getString(R.string.no_recent_order_text2)
        val textMessage2text2 = getString(R.string.no_recent_order_text3)
        var nameSpannblestring: SpannableString = SpannableString(textMessage2text1 + " " + textMessage2text2)
        // The clickable range runs from 0 to total length minus the second text's length, so it
        // covers the first text plus the joining space. For example, with texts of 10 and 8
        // characters the combined string has 19 characters and the span covers indexes 0 to 11.
        nameSpannblestring.setSpan(resources.getColor(R.color.welnobex_rebrand_green), 0, nameSpannblestring.length - textMessage2text2.length, 0)
        nameSpannblestring.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mHelpCenterPresenter?.redirectToRestaurantScreen()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.welnobex_rebrand_green)
            }
        }, 0, nameSpannblestring.length - textMessage2text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        no_orders_text2.text = textMessage1
        no_orders_text3.text = nameSpannblestring
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod. Without
        // this line the link text would render but do nothing.
        no_orders_text3.movementMethod = LinkMovementMethod.getInstance()
        stopOrderStatusTimer()
    }

    /**
     * A successful return from LoginScreen reloads the view with refresh off. Every result scrolls
     * back to the top, and a NullPointerException thrown while doing so is only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == LOGIN) {
                    mHelpCenterPresenter?.setUpView(false)
                }
            }
            nested_scrollview.scrollTo(0, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center_new)
        setSupportActionBar(toolbar)
        setToolbarPadding(toolbar)
        // journeyType keeps its empty default unless the extra is present.
        if (intent != null) {
                if(intent.getStringExtra("help_center_entryPoint") != null){
                    journeyType = intent.getStringExtra("help_center_entryPoint")
                }
        }
        // The presenter must exist before setUpView. The first load passes false, while a user
        // pull passes true.
        mHelpCenterPresenter = HelpCenterPresenter(this)
        mHelpCenterPresenter?.setUpView(false)
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        swipe_container.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_1,
                R.color.refresh_progress_1)

        // The spinner is cleared right after asking for a refresh, so it does not wait for the
        // reload. The show methods reset it again themselves.
        swipe_container.setOnRefreshListener {
            mHelpCenterPresenter?.setUpView(true)
            swipe_container.isRefreshing = false
        }
        val mLinearSnapHelper = LinearSnapHelper()
        mLinearSnapHelper.attachToRecyclerView(recent_order_list_rail)
        recent_order_list_rail.isNestedScrollingEnabled = false
        recent_order_list_rail.startNestedScroll(View.SCROLL_AXIS_NONE)
        // This horizontal manager is only the starting one. showRecentOrderStatusList swaps in a
        // SnappyLinearLayoutManager each time orders arrive.
        recent_order_list_rail.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Serializes the tapped FAQ section to JSON with Gson for the sub-screen. The most recent
     * order is added only if showRecentOrderStatusList has stored one, and the journey type and
     * call number are passed along so the sub-screen can track and call in the same way.
     */
    override fun onItemClicked(cstFaqSection: FaqSectionList) {
        nested_scrollview.scrollTo(0, 0)
        val gson = Gson()
        val value = gson.toJson(cstFaqSection)
        val intent = Intent(this, HelpCenterFaqSubActivity::class.java)
        intent.putExtra("value", value)
        if (mostRecentOrderList != null) {
            intent.putExtra("most_recent_order_detail", gson.toJson(mostRecentOrderList as MostRecentOrderList))
        }
        intent.putExtra("help_center_entryPoint", journeyType)
        intent.putExtra("help_center_contact_no", contactNo)
        startActivity(intent)
    }

    /**
     * Set by showRecentOrderStatusList. Read by the FAQ click and the live-chat tracking, and it
     * stays null for guest and no-order sessions.
     */
    var mostRecentOrderList: MostRecentOrderList? = null
    override fun onLinkClicked(linkText: String?, linkType: TextViewClickMovement.LinkType?, link: String?) {
        if (linkText.equals("Findrestaurants")) {
        }
    }

    /**
     * The tracking value passed to onSfLiveChatStarted tells the two chat paths apart: 2 for the
     * SF chat flag path and 1 for SampleChatActivity.
     */
    override fun onLiveChatClicked() {
        AppTracker.onContactOptionClicked(context, mostRecentOrderList, "Help Center Screen", screenName, journeyType, "chat_with_us")
        val enableSfChat = GlobalDataModel.isEnableSfChat()
        if (enableSfChat) {
            AppTracker.onSfLiveChatStarted(this, resources.getString(R.string.live_chat_tracker_journey_side_menu),
                    2)
            // On API 21 and above, chat opens through ServiceSDKUtils. Older devices get
            // SfLiveChatWebView with empty pre-filled title and message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ServiceSDKUtils.launchChat(this@HelpCenterScreen, SFUtils.CHAT_TYPE_DEFAULT)
            } else {
                val it = Intent(this, SfLiveChatWebView::class.java)
                it.putExtra("preTitle", "")
                it.putExtra("preMsg", "")
                startActivity(it)
            }

        } else {
            AppTracker.onSfLiveChatStarted(this, resources.getString(R.string.live_chat_tracker_journey_side_menu), 1)

            val intent = Intent(this, SampleChatActivity::class.java)
            startActivity(intent)

        }
    }

    /**
     * Stops the polling loop whenever the screen leaves the foreground. onResume decides whether
     * to start it again.
     */
    override fun onPause() {
        super.onPause()
        stopOrderStatusTimer()
    }

    /**
     * Does nothing until callCenterNumber has supplied a non-empty number, which makes the !!
     * below hold.
     */
    override fun onPreferCallClicked() {
        if (!WelnobexUtils.isNullOrEmpty(contactNo)) {
            (application as WelnobexApplication).pauseBannerForNextScreen()
            HelpCenterScreenUtils.startCall(this, contactNo!!)
        }
    }

    /**
     * Only forwards the id. The presenter later answers through orderDetailsReceived.
     */
    override fun onReceiptClicked(encryptedOrderId: String) {
        mHelpCenterPresenter?.showOrderDetails(encryptedOrderId)
    }

    override fun onRedirectToHomeScreen(areA_NOT_SELECTED: Int) {
        val intent = Intent(this@HelpCenterScreen, HomeScreen::class.java)
        startActivity(intent)
        this@HelpCenterScreen.finish()
    }

    /**
     * Always stores the new list. A non-empty list either notifies the adapter held in the field
     * or binds a new adapter to the list. An empty list leaves the rail showing what it had.
     */
    override fun onRefreshStatusLoaded(orderinfoList: ArrayList<MostRecentOrderList>) {
        orderInfo = orderinfoList
        if (orderInfo != null) {
                if (orderInfo!!.size > 0) {
                        if (userRecentOrderListAdapter != null) {
                            if (userRecentOrderListAdapter != null) {
                                userRecentOrderListAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                            val adapter = HelpCenterRecentOrderListAdapter(this@HelpCenterScreen, orderInfo as ArrayList<MostRecentOrderList>, this@HelpCenterScreen, screenWidth)
                            recent_order_list_rail.adapter = adapter
                        }
                }
        }
    }

    override fun onRestaurantListLoaded(isAreaSplitted:Boolean) {
        val intent = Intent(this@HelpCenterScreen, RestaurantsListScreenRefactor::class.java)
        startActivity(intent)
    }

    /**
     * Runs only while the refresh flag is on and the shared global order list is non-empty. If any
     * order fails checkStatus, the timer restarts. Otherwise one refresh of orderInfo is
     * requested, and any exception from it, including the cast failing while orderInfo is still
     * null, is printed.
     */
    override fun onResume() {
        super.onResume()
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCentreOrderRefresh) {
                if (GlobalDataModel.HELP_CENTER_ORDER_DATA.mostRecentOrderLists != null) {
                        if (GlobalDataModel.HELP_CENTER_ORDER_DATA.mostRecentOrderLists.size > 0) {
                                if (!checkStatus(GlobalDataModel.HELP_CENTER_ORDER_DATA.mostRecentOrderLists)) {
                                    startOrderStatusTimer()
                                } else {
                                    try {
                                        mHelpCenterPresenter?.refreshOrderStatus(orderInfo as ArrayList<MostRecentOrderList>)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                        }
                }
        }
    }

    private var encOrderId = ""
    private var reName = ""
    /**
     * Only acts on a non-empty encrypted id. It clears the cached status response and requests a
     * fresh one before OrderConfirmation opens, so the next screen does not read the previous
     * order's status.
     */
    override fun onTrackOrderClicked(orderInfo: MostRecentOrderList) {
        encOrderId = orderInfo.encryptedOrderId
        reName = orderInfo.restaurantName
        if (!WelnobexUtils.isNullOrEmpty(encOrderId)) {
            OrderStatusLoaderEngine.setOrderStatusResponse(null)
            OrderStatusLoaderEngine.getStatus("", encOrderId, Customer.getInstance().isLoggedIn)
            val intent = Intent(this@HelpCenterScreen, OrderConfirmation::class.java)
            intent.putExtra("isIndirectFlow", true)
            intent.putExtra("restaurantName", reName)
            startActivity(intent)
            stopLodingPopup()
        }
    }


    /**
     * Hands the presenter's order details to OrderDetailsScreen as Gson JSON, along with the
     * status flag as a separate extra.
     */
    override fun orderDetailsReceived(result: OrderDetails) {
        val gson = Gson()
        val value = gson.toJson(result)
        val intent = Intent(this, OrderDetailsScreen::class.java)
        intent.putExtra("value", value)
        intent.putExtra("statusBoolean", result.status)
        startActivity(intent)
    }

    override fun otherFaqClicked() {
        val intent = Intent(this, TExtaWebViewScreen::class.java)
        intent.putExtra("url", GlobalDataModel.USERINFO.faqlink)
        intent.putExtra("pageTitle", getResources().getString(R.string.faq))
        startActivity(intent)
    }

    override fun redirectHomeScreen() {
        val intent = Intent(this, HomeScreen::class.java)
        intent.putExtra("From", "Help Center Screen")
        startActivity(intent)
        this.finish()
    }

    /**
     * Started for a result so that onActivityResult can reload the help center after a login.
     */
    fun redirectTologinScreen() {
        val intent = Intent(this, LoginScreen::class.java)
        intent.putExtra("from", "Help Center Screen")
        startActivityForResult(intent, LOGIN)
    }

    override fun redirectoChooseSavedAddressScreen(selectedCustomerAddress: Address?) {
        val intent = Intent(this, ChooseSavedAddressScreen::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.nothing)
        finish()
    }

    /**
     * Starts a location fetch only if every location permission is granted. Otherwise it clears
     * the shared fused-location values. When isIgnoreLocation is true, the selected area's center
     * is sent as a "lat,lng" string, for example "12.5,34.25". In every other case, including an
     * unknown area, an empty string is sent.
     */
    override fun redirectoHomeMapScreen(isIgnoreLocation: Boolean, userSelectedAddress: String) {
        var fusedLatLngFromHc = ""
        var currentLocationFetch = CurrentLocationFetch(this, this)
        if (currentLocationFetch.userAllowedAllLocationPermissions(this)) {
            currentLocationFetch.initLocationRequest(this, CurrentLocHelper.IS_FROM_SAVED_LOC)
            currentLocationFetch.fetchCurrentLocation()
        } else {
            GlobalDataModel.HOME_SCREEN_MAP.FUSED_LOCATION_FROM_HOME = null
            GlobalDataModel.HOME_SCREEN_MAP.ADDRESS_FUSED_LOCATON = null
        }

        if (isIgnoreLocation) {
            var userTappedAreaLatLng = HomeMapUtils.areaCenterLatLg(GlobalDataModel.SelectedAreaId)
            if (userTappedAreaLatLng != null) {
                fusedLatLngFromHc = "${userTappedAreaLatLng.latitude},${userTappedAreaLatLng.longitude}"
            }
        }

        val intent = Intent(this, HomeScreenMap::class.java)
        intent.putExtra("areaLatLng", fusedLatLngFromHc)
        intent.putExtra("isIgnoreCurrentLocation", isIgnoreLocation)
        intent.putExtra("UserSelectedAddress", userSelectedAddress)
        startActivity(intent)
    }

    /**
     * Fills the name into the title resource by replacing each "##" with it. An empty name falls
     * back to the title without a name.
     */
    override fun setUserNameAvail(userName: String) {
        this.userName = userName
        if (!WelnobexUtils.isNullOrEmpty(this.userName)) {
            val title: String = resources.getString(R.string.help_center_title_name)
            val updatedTitle: String = title.replace("##", userName)
            faq_section_title.text = updatedTitle
        } else {
            faq_section_title.text = getString(R.string.help_center_title_without_name)
        }
    }

    /**
     * Turns swipe refresh off for guests, who have no orders to reload. Only this view disables
     * it, and showloadingView turns it back on.
     */
    override fun showGuestUserSession() {
        swipe_container.isRefreshing = false
        swipe_container.isEnabled = false
        title_container.visibility = View.GONE
        guest_user_section.visibility = View.VISIBLE
        user_order_session_container.visibility = View.GONE
        no_order_session_container.visibility = View.GONE
        user_order_loading.visibility = View.GONE
        if (!isTarckerinitiated) {
            AppTracker.onContactOptionClicked(context, null, "help_center", screenName, journeyType, "notset")
        }
        isTarckerinitiated = true
        btnLogin?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                redirectTologinScreen()
            }
        })
    }

    /**
     * Assumes a non-null list: the !! throws before any view state is stored. The checkStatus
     * result, taken before the list is stored, decides whether polling stops or starts when the
     * refresh flag is on. Exceptions from the adapter setup are swallowed.
     */
    override fun showRecentOrderStatusList(orderInfoArrayList: ArrayList<MostRecentOrderList>?, mostRecentOrderListobj: MostRecentOrderList) {
        swipe_container.isRefreshing = false
        title_container.visibility = View.GONE
        guest_user_section.visibility = View.GONE
        user_order_session_container.visibility = View.VISIBLE
        no_order_session_container.visibility = View.GONE
        user_order_loading.visibility = View.GONE
        llm = SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recent_order_list_rail.layoutManager = llm
        val status = checkStatus(orderInfoArrayList!!)
        try {
            if (userRecentOrderListAdapter == null) {
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                val adapter = HelpCenterRecentOrderListAdapter(this@HelpCenterScreen, orderInfoArrayList, this@HelpCenterScreen, screenWidth)
                recent_order_list_rail.adapter = adapter
            } else {
                if (userRecentOrderListAdapter != null) {
                    userRecentOrderListAdapter!!.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {}
        // These two fields feed the FAQ screen extras and the polling timer respectively.
        this.mostRecentOrderList = mostRecentOrderListobj
        this.orderInfo = orderInfoArrayList
        AppTracker.onContactOptionClicked(context, mostRecentOrderListobj, "help_center", screenName, journeyType, "notset")
        isTarckerinitiated = true
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCentreOrderRefresh){
            if (status)
                stopOrderStatusTimer()
            else
                startOrderStatusTimer()
        }
    }

    /**
     * Shows only the order loading view while keeping the FAQ title visible, and turns swipe
     * refresh back on.
     */
    override fun showloadingView() {
        title_container.visibility = View.GONE
        faq_section_title.visibility = View.VISIBLE
        guest_user_section.visibility = View.GONE
        user_order_session_container.visibility = View.GONE
        no_order_session_container.visibility = View.GONE
        user_order_loading.visibility = View.VISIBLE
        swipe_container.isRefreshing = false
        swipe_container.isEnabled = true
    }

    /**
     * The handler and runnable are kept in fields so that a restart and stopOrderStatusTimer can
     * remove the pending callbacks of the current loop.
     */
    var newStatusHandler: Handler? = null
    var mIntervalStatusChecker: Runnable? = null
    /**
     * Countdown in one-second ticks. It is reset to 30 on each start and after each refresh check.
     */
    internal var statusTimeleft: Int = 0
    /**
     * Does nothing while orderInfo is null. It refreshes immediately if any order fails
     * checkStatus, then removes the previous loop's callbacks so only one chain posts at a time.
     * It then runs the new runnable at once, and that runnable keeps reposting itself.
     */
    fun startOrderStatusTimer() {
        if (orderInfo != null) {
            if (!checkStatus(orderInfo as ArrayList<MostRecentOrderList>)) {
                try {
                    mHelpCenterPresenter?.refreshOrderStatus(orderInfo as ArrayList<MostRecentOrderList>)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            statusTimeleft = 30
            newStatusHandler?.removeCallbacks(mIntervalStatusChecker)
            newStatusHandler = Handler()
            // Ticks every second; once the countdown runs out the order statuses are refreshed
            mIntervalStatusChecker = object : Runnable {
                override fun run() {
                    // Counting from 30, ticks at 0 s to 30 s decrement down to -1, so the check
                    // runs at 31 s and then every 32 s. The loop keeps posting even after every
                    // order passes checkStatus, and in that case only skips the refresh.
                    if (statusTimeleft >= 0) {
                        statusTimeleft--
                    } else {
                        if (!checkStatus(orderInfo as ArrayList<MostRecentOrderList>)) {
                            try {
                                mHelpCenterPresenter?.refreshOrderStatus(orderInfo as ArrayList<MostRecentOrderList>)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                statusTimeleft = 30
                            }
                        }
                        statusTimeleft = 30
                    }
                    newStatusHandler?.postDelayed(this, 1000)
                }
            }
            mIntervalStatusChecker?.run()
        }
    }

    /**
     * Acts only when the refresh flag is on, so with the flag off an already running loop is not
     * removed here. It removes the pending ticks, and startOrderStatusTimer can begin a new loop
     * later.
     */
    fun stopOrderStatusTimer() {
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableHelpCentreOrderRefresh) {
            if (mIntervalStatusChecker != null && newStatusHandler != null) {
                newStatusHandler!!.removeCallbacks(mIntervalStatusChecker)
            }
        }
    }

    override fun onLongClick(text: String?) {

    }

    override fun onAuthError() {

    }

    override fun onError() {

    }

    override fun getPresenter(): IHelpCenterPresenter? {
      return mHelpCenterPresenter
    }

    /**
     * Returns the activity itself, and it is the context used by the tracking calls and list setup
     * above.
     */
    override fun getContext(): Context {
        return this
    }

    /**
     * Constant read as screenName by every AppTracker call in this class.
     */
    override fun getScreenName(): String {
        return "Help Center Screen"
    }

    /**
     * These location listener callbacks have empty bodies, so nothing on this screen reacts to
     * location results.
     */
    override fun deliverToCLRecived(currentLatLng: LatLng) {

    }

    override fun mapCurrentLocReceived(currentLatLng: LatLng) {

    }

    override fun onCurrentLocationReceived(location: LatLng?, isShowLocationInAccurateAlert: Boolean, lococaccuracy: Float) {

    }

    override fun onCurrentLocationReceivedWithLowAccuracy(currentLatLng: LatLng, lococaccuracy: Float) {

    }

    override fun isRefreshMap(isRefreshMap: Boolean,currentLatLng: LatLng) {

    }

    override fun OnCurrentLocationPermissionStatus(response: PermissionDeniedResponse) {

    }

    override fun onGeoLocationDialogAccepted(locationRequestStatus: Boolean) {

    }
}
