/*
 * Shows the offboarding screen: onViewCreated reads the launch arguments, hands them to the view
 * model, asks it for content and then wires the buttons. The view model answers through two
 * observed streams: one carries the display model that fills the header, web view and buttons, the
 * other a redirection URL that is opened in another app. A progress bar hides the main layout
 * until content or a failure arrives. The host activity's loading dialog covers the wait between
 * the download click and the URL.
 */
package com.welnobex.otloboffboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.welnobex.R
import com.welnobex.WelnobexButton
import com.welnobex.WelnobexTextView
import com.welnobex.talabatcore.BaseFragment
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.extensions.observe

import library.welnobex.mvp.otloboffboarding.OffBoardingViewModel
import library.welnobex.mvp.otloboffboarding.OffBoardingViewModelBuilder
import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffBoardingDisplayModel

import tracking.AppTracker

internal class OffBoardingFragment : BaseFragment<OffBoardingViewModel>() {

    var deviceId: String? = ""
    var advertisingId: String? = ""
    var hideSkip: Boolean = false
    var isPostMigration: Boolean = false
    var screenType: String = ""
    var screenName: String = ""
    var isWelnobexInstalled = false

    override fun getViewModelClass(): Class<OffBoardingViewModel> =
            OffBoardingViewModel::class.java

    /**
     * Both observers are bound to this fragment through the observe helper; each emission calls
     * the matching handler below.
     */
    override fun observatory() {
        observe(this, viewModel.displayContent, ::onContentRecieved)
        observe(this, viewModel.redirectionUrl, ::onRedirectionURLRecieved)
    }

    override fun viewModelBuilder(): OffBoardingViewModel {
        val context: Context = this.requireContext()
        return OffBoardingViewModelBuilder.getOffBoardingViewModel(context, this.coroutineScope)
    }

    /**
     * On a failure, both the host's loading dialog and the in-layout progress bar are cleared so
     * the screen is not left blocked.
     */
    override fun failureHere(failure: Failure?) {
        (activity as OffBoardingActivity?)?.stopLodingPopup()
        hideProgress()
    }

    override fun layoutId(): Int = R.layout.fragment_otlob_offboarding

    /**
     * Runs after getContent, and showProgress hides the main layout until onContentRecieved or
     * failureHere calls hideProgress.
     */
    fun initiateViews() {
        showProgress()
        view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_update_btn)
                .setOnClickListener {
                    // The dialog stays up until onRedirectionURLRecieved or failureHere dismisses
                    // it.
                    viewModel.downloadWelnobexAppClicked()
                    (activity as OffBoardingActivity?)?.startLodingPopup()

                }
        view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_use_otlob)
                .setOnClickListener {
                    AppTracker.onMigrationPopupRejected(context, screenName, screenType, viewModel.migrationPopupType)
                    viewModel.skipDownLoadClicked()
                    activity?.finish()
                }
        // Applies the launch argument at once; onContentRecieved later sets visibility again from
        // the display model's own hideSkip, and that later value wins.
        if (hideSkip) {
            view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_use_otlob).visibility = View.GONE
        }
    }

    fun onRedirectionURLRecieved(redirectionURL: String?) {
        (activity as OffBoardingActivity?)?.stopLodingPopup()
        try {
            AppTracker.onMigrationPopupAccepted(context, screenName, screenType, viewModel.migrationPopupType)
            // ACTION_VIEW hands the URL to whatever app can handle it; if none can, the exception
            // is swallowed and the screen stays open.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirectionURL)))
        } catch (ignore: ActivityNotFoundException) {
        }
    }

    fun onContentRecieved(offBoardingDisplayModel: OffBoardingDisplayModel?) {
        // A null display model yields an empty title and body, and the button labels then become
        // null.
        val title = offBoardingDisplayModel?.title ?: ""
        val content = offBoardingDisplayModel?.content ?: ""
        view!!.findViewById<WelnobexTextView>(R.id.offboarding_header).text = title
        // With a null base URL, the HTML is rendered as UTF-8 text with no base for relative
        // references.
        view!!.findViewById<WebView>(R.id.wv).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_update_btn).text =
                offBoardingDisplayModel?.cta1Title
        view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_use_otlob).text =
                offBoardingDisplayModel?.cta2Title
        if (offBoardingDisplayModel?.hideSkip == true) {
            view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_use_otlob).visibility =
                View.GONE
        } else {
            view!!.findViewById<WelnobexButton>(R.id.otlob_offboarding_use_otlob).visibility =
                View.VISIBLE
        }
        val debugMessage = "onContentRecieved: $content"
        hideProgress()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys must match the extras written by OffBoardingManagerImpl, including the casing of
        // iSLoggedIn, screentype and isPostmigration. A missing boolean key falls back to false
        // and a missing screen name or type to an empty string.
        val isLoggedIn: Boolean = arguments?.getBoolean("iSLoggedIn") ?: false
        deviceId = arguments?.getString("deviceId")
        advertisingId = arguments?.getString("advertisingId")
        screenName = arguments?.getString("screenName") ?: ""
        screenType = arguments?.getString("screentype") ?: ""
        hideSkip = arguments?.getBoolean("hideSkipButton") ?: false
        isPostMigration = arguments?.getBoolean("isPostmigration") ?: false
        isWelnobexInstalled = arguments?.getBoolean("isWelnobexInstalled") ?: false

        // The flags and ids are handed over before getContent, so they are in place when the
        // content request starts.
        viewModel.set(isLoggedIn, deviceId, advertisingId, hideSkip, isPostMigration, isWelnobexInstalled)

        viewModel.getContent()
        initiateViews()
        // Counted as shown once the views are wired, even though content may still be loading.
        AppTracker.onMigrationPopupShown(context, screenName, screenType, viewModel.migrationPopupType)
    }

    override fun showProgress() {
        view!!.findViewById<ProgressBar>(R.id.offboarding_progress).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.offboarding_main_content).visibility = View.GONE
    }

    override fun hideProgress() {
        view!!.findViewById<ProgressBar>(R.id.offboarding_progress).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.offboarding_main_content).visibility = View.VISIBLE
    }
}
