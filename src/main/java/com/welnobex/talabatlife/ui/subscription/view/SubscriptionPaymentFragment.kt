/*
 * Runs the payment step for a subscription plan: on view creation it shows progress, strikes
 * through the old amount, wires the action and cancel buttons, and fills in the plan title and
 * next charge date from the arguments. Each resume asks the view model for the card list. The
 * observed list hides the spinners and shows either the selected card or an empty-card state. The
 * action button then opens the wallet add-card screen or sends a card payment request, and the
 * observed payment result either hands control to the host's success screen or shows the error.
 */
package com.welnobex.talabatlife.ui.subscription.view

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.welnobex.talabatcommon.model.WalletCardListDisplayModel
import com.welnobex.talabatcommon.ui.walletPaymentOption.model.PaymentMethod
import com.welnobex.talabatcommon.utils.CreditCardHelperInterface
import com.welnobex.talabatcommon.utils.DateUtils
import com.welnobex.talabatcommon.views.errorViews.ErrorNotify
import com.welnobex.talabatcore.BaseFragment
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.extensions.observe
import com.welnobex.talabatlife.R
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel
import com.welnobex.talabatlife.ui.subscription.viewModel.SubscriptionPaymentViewModel
import com.welnobex.talabatlife.ui.subscription.viewModel.SubscriptionPaymentViewModelBuilder
import com.welnobex.talabatnavigation.Navigator
import com.welnobex.talabatnavigation.tLife.TLifeNavigationActions

/**
 * Payment step for a subscription plan. It reads the plan title, "planId", "free_trial_title" and
 * "subscription_payment_date" from its arguments, and reports back to its host through the
 * interface passed in, or, when the system re-creates it, through its parent fragment.
 */
class SubscriptionPaymentFragment(
    private val hostInterface: SubscriptionPaymentFragmentInterface? = null
) : BaseFragment<SubscriptionPaymentViewModel>(),
    CreditCardHelperInterface {

    /**
     * Resolved on every access. The constructor argument wins; otherwise the parent fragment must
     * implement the interface or the cast throws, which matters after the system re-creates the
     * fragment without constructor arguments.
     */
    private val mSubscriptionPaymentFragmentInterface
        get() = hostInterface ?: parentFragment as SubscriptionPaymentFragmentInterface

    /**
     * Callbacks the host implements so this fragment can close itself or move on to the success
     * screen.
     */
    interface SubscriptionPaymentFragmentInterface {
        fun closeBottomSheet()
        fun attachSuccessScreen()
        fun networkFailure()
    }

    override fun layoutId(): Int = R.layout.frag_subscription

    override fun getViewModelClass(): Class<SubscriptionPaymentViewModel> =
        SubscriptionPaymentViewModel::class.java

    /**
     * The card list drives the card or empty-card layout, and the payment result drives navigation
     * or the error message.
     */
    override fun observatory() {
        observe(this, viewModel.walletCardListData, ::updateCardDetails)
        observe(this, viewModel.subscriptionPaymentData, ::updateNavigationAction)
    }

    /**
     * Needs an attached context, so it can only run once the fragment is attached.
     */
    override fun viewModelBuilder(): SubscriptionPaymentViewModel =
        SubscriptionPaymentViewModelBuilder.getSubscriptionPaymentViewModel(
            requireContext(), coroutineScope
        )

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets a card saved elsewhere, such as on the add-card screen,
        // appear when this screen returns to the foreground.
        viewModel.getCardList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays visible until updateCardDetails or failureHere calls hideProgress.
        showProgress()

        val strikedAmount = view.findViewById<TextView>(R.id.striked_amount)
        // OR-ing keeps the paint flags already set and only adds the strike-through.
        strikedAmount.paintFlags = strikedAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        view.findViewById<LinearLayout>(R.id.action_button).setOnClickListener {
            // Read at click time, so the branch follows whatever action the view model holds after
            // the latest card list.
            when (viewModel.buttonAction) {
                SubscriptionPaymentViewModel.ButtonActionViewType.ADDCARD -> {
                    navigateToAddCard()
                }
                SubscriptionPaymentViewModel.ButtonActionViewType.SUBSCRIBE -> {
                    subscribeForTLife()
                }
            }
        }
        view.findViewById<ImageButton>(R.id.cancel_subscription_button).setOnClickListener {
            mSubscriptionPaymentFragmentInterface.closeBottomSheet()
        }
        populateSubscriptionInfo()
    }

    private fun navigateToAddCard() {
        context?.let {
            Navigator.navigate(
                it, TLifeNavigationActions.createNavigationToWalletAddCard()
            )
        }
    }

    private fun navigateToSuccessScreen() {
        mSubscriptionPaymentFragmentInterface.attachSuccessScreen()
    }

    private fun populateSubscriptionInfo() {
        // With no arguments both texts keep their layout values. The date is shown as full month
        // name, two-digit day and four-digit year.
        if (arguments != null) {
            requireView().findViewById<TextView>(R.id.subscription_amount_text)
                .text = arguments?.getString("plan_title") ?: ""

            requireView().findViewById<TextView>(R.id.next_charge_date).text =
                DateUtils.getFormattedDateString(
                    arguments?.getString("subscription_payment_date") ?: "",
                    "LLLL dd, yyyy"
                )
        }
    }

    private fun setUpCardData() {
        // With no selected card nothing here changes, so neither the card views nor the empty-card
        // views are switched.
        viewModel.selectedCard.value?.let {
            requireView().findViewById<TextView>(R.id.empty_credit_card_name).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.empty_credit_card_logo).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.card_name).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.credit_card_logo).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.card_name).text =
                "${it.cardType} / ${it.cardNumber}"

            setCardTypeIcon(
                it.cardType, requireView().findViewById(R.id.credit_card_logo)
            )
            // Both the card and empty-card branches give the action button the same free-trial
            // label.
            requireView().findViewById<TextView>(R.id.action_button_text).text =
                arguments?.getString("free_trial_title") ?: ""
        }
    }

    private fun setUpEmptyCardData() {
        requireView().findViewById<TextView>(R.id.card_name).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.credit_card_logo).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.empty_credit_card_name).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.empty_credit_card_logo).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.empty_credit_card_name).text =
            getString(R.string.no_cards_saved)
        requireView().findViewById<ImageView>(R.id.empty_credit_card_logo)
            .setImageResource(R.drawable.ic_empty_credit_card)

        requireView().findViewById<TextView>(R.id.action_button_text).text =
            arguments?.getString("free_trial_title") ?: ""
    }

    private fun showSubscriptionFailed(error: String) {
        ErrorNotify.notify(
            activity, requireView().findViewById(R.id.errorNotifyLinearLayout), error
        )
    }

    private fun subscribeForTLife() {
        requireView().findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
        viewModel.selectedCard.value?.let {
            // The request carries the plan id, or an empty string, the CARD method value, the card
            // token, the last four characters of the card number and the card type. For a number
            // ending in 4242, "4242" is sent; a number shorter than four characters is sent whole.
            viewModel.payForSubscription(
                SubscriptionPaymentRequestModel(
                    arguments?.getString("planId") ?: "",
                    PaymentMethod.CARD.value,
                    it.tokenId,
                    it.cardNumber.takeLast(4),
                    it.cardType
                )
            )
        }
    }

    /**
     * The parameter is not read. The branch comes from the view model's isCardAvailable, and both
     * spinners are cleared before the container is revealed.
     */
    private fun updateCardDetails(it: WalletCardListDisplayModel?) {
        requireView().findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.subscription_view_container).visibility =
            View.VISIBLE
        hideProgress()
        if (viewModel.isCardAvailable) {
            setUpCardData()
        } else {
            setUpEmptyCardData()
        }
    }

    /**
     * Shows the success screen or the error once the subscription payment call returns.
     */
    private fun updateNavigationAction(
        it: SubscriptionPaymentDisplayModel?
    ) {
        // Hidden first so the spinner clears even when the model is null.
        requireView().findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE

        // A null model changes nothing beyond the spinner.
        it?.run {
            // On success the host attaches the success screen; otherwise the model's own error
            // text is shown.
            if (result) {
                navigateToSuccessScreen()
            } else if (!result) {
                showSubscriptionFailed(it.error)
            }
        }
    }

    /**
     * The failure's details are not read: every failure shows the same generic server error string
     * from the network module, after both progress indicators are hidden.
     */
    override fun failureHere(failure: Failure?) {
        hideProgress()
        requireView().findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
        ErrorNotify.notify(
            activity, requireView().findViewById(R.id.errorNotifyLinearLayout),
            getString(com.welnobex.talabatnetwork.R.string.failure_server_error)
        )
    }

    /**
     * Defers to the CreditCardHelperInterface implementation, which picks the logo for the card
     * type.
     */
    override fun setCardTypeIcon(cardType: String?, imageView: ImageView) {
        super.setCardTypeIcon(cardType, imageView)
    }
}
