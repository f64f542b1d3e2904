/*
 * Runs the credit screen: it shows the available balance, a list of expiring credit and a terms
 * tip, and has buttons that open the purchase, gift, statement and redeem screens. The activity is
 * the view half of a presenter pair. onCreate builds WelnobexCreditSelectionPresenterR and
 * initInitialView asks it to setupViews, and the presenter then drives the screen by calling back
 * overrides such as initialBalAmount, showCreditBalance, loadExpCreditExptList,
 * redirectTologinScreen and initTermsView. The presenter reference is nullable, so every call to
 * it is skipped once destroyPresenter has cleared it. An OK result from the login or redeem
 * screens runs setupViews again to refresh the shown data.
 */
package com.welnobex

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import buisnessmodels.WelnobexFormatter

import com.welnobex.adapters.talabatcredit.WelnobexCreditExpListAdapter
import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.WelnobexBase
import com.welnobex.helpers.WelnobexUtils
import com.welnobex.sidemenu.SideMenuPresenter

import datamodels.TalabatCreditExpListBal

import kotlinx.android.synthetic.main.activity_welnobex_credit_selection_screen_r.*

import library.welnobex.mvp.talabatcreditselectionrefactor.IWelnobexCreditSelectionPresenterR
import library.welnobex.mvp.talabatcreditselectionrefactor.WelnobexCreditSelectionPresenterR
import library.welnobex.mvp.talabatcreditselectionrefactor.WelnobexCreditSelectionViewR

import tracking.AppTracker

class WelnobexCreditSelectionScreenRefactor : WelnobexBase(), WelnobexCreditSelectionViewR {

    /**
     * Request codes matched in onActivityResult. BUYCREDIT is also the code used when the login
     * screen is opened.
     */
    private val BUYCREDIT = 50
    private val CREDITSTATEMENT = 51
    private val REDEEMVOUCHER = 52

    private var mWelnobexCreditPresenterR: WelnobexCreditSelectionPresenterR? = null

    /**
     * Animates the top margin of tal_container from 50dp to 0 over 300 ms, so the content moves up
     * while the terms tip slides away. At density 3.0 that is 150px down to 0. Any exception
     * thrown while setting up the animation is swallowed, and the slide in animateSlideTo still
     * runs.
     */
    private fun animtLocationBtn() {
        try {
            var animator: ValueAnimator? = null
            animator = ValueAnimator.ofInt(getPixelFromDp(50), getPixelFromDp(0))
            animator?.duration = 300
            animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // On each frame the current animated Int is read and set as the top margin.
                    // Left, right and bottom margins are set to 0.
                    val layoutParams = tal_container.layoutParams as RelativeLayout.LayoutParams
                    tal_container.requestLayout()
                    layoutParams.setMargins(0, animator!!.animatedValue.toString().toInt(), 0, 0)
                }
            })
            animator?.start()
        } catch (e: Exception) {
        }

    }

    /**
     * Converts dp to pixels using the display density, and toInt truncates the result. At density
     * 2.625, 50dp gives 131.25, which becomes 131px.
     */
    private fun getPixelFromDp(dpValue: Int): Int {
        val metrics = resources.displayMetrics
        val fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), metrics)
        return fpixels.toInt()
    }

    private fun initInitialView() {

        // Runs before the listeners are attached, and only if onCreate has already created the
        // presenter.
        mWelnobexCreditPresenterR?.setupViews()

        buy_credit_btn.setOnClickListener { startActivity(Intent(this@WelnobexCreditSelectionScreenRefactor, PurchaseWelnobexCredit::class.java)) }
        send_gift_btn.setOnClickListener {
            val intent = Intent(this@WelnobexCreditSelectionScreenRefactor, GiftVoucherList::class.java)
            startActivity(intent)
        }
        view_statement_txt.setOnClickListener { startActivity(Intent(this@WelnobexCreditSelectionScreenRefactor, WelnobexCreditStatementListScreenRefactor::class.java)) }

        redeem_voucher_container.setOnClickListener {
            val intent = Intent(this@WelnobexCreditSelectionScreenRefactor, RedeemWelnobexVoucher::class.java)
            AppTracker.onCreditRedeemClicked(this@WelnobexCreditSelectionScreenRefactor, screenName, "user_account")
            intent.putExtra("from", "Welnobex_Credit_Selection_Screen_R")
            // Started for a result so that an OK return from redeeming reloads the screen and the
            // side menu in onActivityResult.
            startActivityForResult(intent, REDEEMVOUCHER)
        }

        // Tapping the balance area behaves exactly like tapping the statement link.
        bal_container.setOnClickListener { view_statement_txt.performClick() }



        tal_credit_terms.setOnClickListener { mWelnobexCreditPresenterR?.loadTermsAndCondition() }



        showRedeemCredit()


    }

    /**
     * Returns the smallest expiryDays in the list. For days [12, 3, 7] it returns 3. The list must
     * be non-empty and every expiryDays non-null, because an empty list makes minWith yield null
     * and the !! then throws.
     */
    private fun nearestExp(lstBalance: ArrayList<TalabatCreditExpListBal>): Int {
        val nearestExpDay = lstBalance.minWith(Comparator<TalabatCreditExpListBal> { x, y ->
            if (x.expiryDays!! < y.expiryDays!!) -1 else if (x.expiryDays == y.expiryDays) 0 else 1
        })
        return nearestExpDay?.expiryDays!!
    }

    private fun showRedeemCredit() {
        // The redeem container is made visible only when the flag is set. Otherwise it keeps
        // whatever visibility the layout gives it.
        if(GlobalDataModel.FunWithFlag.FunWithFlagEnableRedeemCredit)
            redeem_voucher_container.visibility = View.VISIBLE
    }

    override fun onError() {

    }

    override fun onAuthError() {

    }

    /**
     * Loading state for the balance. The spinner is shown, the amount is hidden but still takes
     * its space, and the logged-out panel is removed.
     */
    override fun initialBalAmount() {
        avi_loading.visibility = View.VISIBLE
        avail_bal_amount_txt.visibility = View.INVISIBLE
        credit_statment_container.visibility = View.VISIBLE
        not_logged_in_view.visibility = View.GONE
    }

    override fun showAvailBalLoading() {

    }

    override fun purchaseContainerViews(isBtnContainerVisible: Boolean) {

        if (isBtnContainerVisible) {
            btn_container.visibility = View.VISIBLE
        } else {
            btn_container.visibility = View.GONE
        }

    }

    /**
     * Swaps the statement area for the logged-out panel. Its login button opens LoginScreen with
     * the BUYCREDIT request code, so a successful login reruns setupViews.
     */
    override fun redirectTologinScreen() {

        credit_statment_container.visibility = View.GONE
        not_logged_in_view.visibility = View.VISIBLE
        welnobex_credit_screen_login.setOnClickListener {
            val intent = Intent(this@WelnobexCreditSelectionScreenRefactor, LoginScreen::class.java)
            intent.putExtra("from", "Welnobex Credit Options Screen")
            startActivityForResult(intent, BUYCREDIT)

        }

    }

    override fun getScreenName(): String {
        return "Welnobex Credit Options Screen"
    }

    override fun loadExpCreditExptList(lstBalance: ArrayList<TalabatCreditExpListBal>) {
        // Hides the spinner and the empty state before the list is shown. A new layout manager and
        // adapter are attached on every call.
        exp_list_loading.visibility = View.GONE
        no_exp_tal_credit_container.visibility = View.GONE
        exp_list_container.visibility = View.VISIBLE
        tal_credit_exp_list.layoutManager = LinearLayoutManager(this)
        // The adapter receives the whole list together with the nearest expiry day count taken
        // from it.
        val adapter = WelnobexCreditExpListAdapter(lstBalance, nearestExp(lstBalance), this)
        tal_credit_exp_list.adapter = adapter


    }

    /**
     * Empty state: only the "no expiring credit" container is shown, and its image gets a shake.
     */
    override fun noExpCreditStatmentAvail() {
        exp_list_loading.visibility = View.GONE
        no_exp_tal_credit_container.visibility = View.VISIBLE
        exp_list_container.visibility = View.GONE
        onShakeImage(R.id.no_exp_found_img)
    }

    override fun showExpStatmentLoading() {
        no_exp_tal_credit_container.visibility = View.GONE
        exp_list_loading?.visibility = View.VISIBLE
    }

    override fun refreshSidemenu() {
        setSideMenu()
    }

    /**
     * Builds a dialog that cannot be cancelled and loads the terms URL in a WebView. The progress
     * bar is hidden once the page finishes loading or any load or SSL error is reported.
     */
    override fun loadTermsAndConditionPopup(url: String) {

       val termsAndConditionDialog = Dialog(this)
        termsAndConditionDialog.setContentView(R.layout.dialog_terms_and_conditions_loading_web)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The dialog takes 85% of the screen height and 98% of its width. On a 1080x1920 display
        // that is 1058 by 1632 pixels.
        val height = (displayMetrics.heightPixels * 0.85).toInt()
        val width = (displayMetrics.widthPixels * 0.98).toInt()
        termsAndConditionDialog.window!!.setLayout(width, height) // or set to any desired height
        termsAndConditionDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        termsAndConditionDialog.setCancelable(false)
        termsAndConditionDialog.setCanceledOnTouchOutside(false)


        val loadWebview = termsAndConditionDialog.findViewById<WebView>(R.id.webview_terms)
        val progressbar = termsAndConditionDialog.findViewById<ProgressBar>(R.id.progress)
        progressbar?.visibility = View.VISIBLE

        loadWebview?.loadUrl(url)

        loadWebview.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                progressbar?.visibility = View.GONE
                // Cancelling stops the load of a page whose certificate failed.
                handler.cancel()
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressbar?.visibility = View.GONE

            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                progressbar?.visibility = View.GONE

            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                progressbar?.visibility = View.GONE
            }

        }
        termsAndConditionDialog.show()

        val transparentLayoutBtnShowTncDismiss = termsAndConditionDialog.findViewById<ImageButton>(R.id.imageButton_close)
        // Because back presses and outside touches are ignored, this button is the only way the
        // dialog closes. Closing it tells the presenter the terms were seen, slides the tip up by
        // its own height and dismisses the dialog.
        transparentLayoutBtnShowTncDismiss.setOnClickListener({


            mWelnobexCreditPresenterR?.setTermsAndConditions()
            animateSlideTo(0, -terms_condition_tip_container.height, terms_condition_tip_container)

            termsAndConditionDialog.dismiss()

        })

    }

    override fun initTermsView(termsAvail: Boolean) {
        if (termsAvail) {
            tal_credit_terms.text = WelnobexUtils.fromHtml("<b>" + resources.getString(R.string.terms_amp_conditions) + "</b>")
            terms_condition_tip_container.visibility = View.VISIBLE
        } else {
            // When there are no terms, the margin is set straight to 0, which is the same end
            // state the animation reaches.
            val layoutParams = tal_container.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, getPixelFromDp(0), 0, 0)
            terms_condition_tip_container.visibility = View.GONE

        }

    }

    override fun showCreditBalance(totBalance: Float?) {

        avi_loading.visibility = View.GONE
        avail_bal_amount_txt.visibility = View.VISIBLE


        try {
            // The part of the formatted amount before its first digit is kept as plain text and
            // the second formatter call is wrapped in bold. For "$12.50" the prefix is "$".
            val display_currency = getSubstringUntilFirstNumber("" + WelnobexFormatter.getInstance().getFormattedCurrency(totBalance!!))
            val sBalanceText = display_currency + "<b>" + WelnobexFormatter.getInstance().getFormattedCurrency(totBalance, false) + "</b>"
            avail_bal_amount_txt.text = WelnobexUtils.fromHtml(sBalanceText)

        } catch (e: Exception) {
            // Fallback used if building the split text throws, for example when the prefix lookup
            // meets an empty string. It shows the full formatted amount without bold. A null
            // totBalance still throws here.
            avail_bal_amount_txt.text = "" + WelnobexFormatter.getInstance().getFormattedCurrency(totBalance!!)
        }


    }

    /**
     * Splits on every digit, drops trailing empty pieces and takes the first piece. "$12.50"
     * splits into "$", "", ".", "", "", and trimming leaves "$". Text with no digit is returned
     * whole, text starting with a digit gives "". Empty input leaves no pieces, so indexing
     * throws.
     */
    fun getSubstringUntilFirstNumber(source: String) =
            source.split(Regex("[0-9]")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]

    override fun destroyPresenter() {
        // After this, every ?. call on the presenter in this class does nothing.
        mWelnobexCreditPresenterR = null
    }

    override fun getContext(): Context = this

    override fun getPresenter(): IWelnobexCreditSelectionPresenterR? = mWelnobexCreditPresenterR

    /**
     * init Terms animation
     */

    fun animateSlideTo(start: Int, end: Int, contentView: View) {

        animtLocationBtn()

        // Moves the view along translationY. With start 0 and end equal to minus its height, the
        // view moves up exactly out of its own area.
        val slider = ObjectAnimator.ofFloat(contentView, "translationY", start.toFloat(), end.toFloat())
        slider.duration = 300

        slider.interpolator = LinearInterpolator()

        slider.interpolator = LinearInterpolator()

        slider.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // The view is removed once the slide ends or is cancelled, so the space it leaves
                // is not left blank.
                contentView.visibility = View.GONE

            }

            override fun onAnimationCancel(animation: Animator?) {
                contentView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        slider.addUpdateListener { animation ->
        }

        slider.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view property such as toolbar is accessed.
        setContentView(R.layout.activity_welnobex_credit_selection_screen_r)
        // Set up the toolbar.
        setSupportActionBar(toolbar)
        setToolbarPadding(toolbar)
        setMenu(R.id.sidemenu_button, SideMenuPresenter(this), false, null)
        // The presenter has to exist before initInitialView, because its setupViews call would
        // otherwise be skipped.
        mWelnobexCreditPresenterR = WelnobexCreditSelectionPresenterR(this)
        initInitialView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only OK results act, and the request code decides the follow-up. Login and redeem
            // rerun setupViews, and redeem also rebuilds the side menu. A NullPointerException
            // raised by any of these steps is printed rather than thrown.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == BUYCREDIT) {
                    mWelnobexCreditPresenterR?.setupViews()
                }
                if (requestCode == CREDITSTATEMENT) {
                    startActivity(Intent(this@WelnobexCreditSelectionScreenRefactor, WelnobexCreditStatementListScreenRefactor::class.java))
                }
                if (requestCode == REDEEMVOUCHER) {
                    mWelnobexCreditPresenterR?.setupViews()
                    setSideMenu()
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
}
