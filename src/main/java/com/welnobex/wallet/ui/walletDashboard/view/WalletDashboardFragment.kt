/*
 * Drives a wallet balance screen through its view model. On every resume it shows a progress
 * indicator and asks the view model to load the balance. The result arrives through
 * walletBalanceDisplayModelData, which observatory binds to updateWalletBalance, or as a failure
 * through failureHere. Both paths hide the progress indicator, so each load ends with it hidden.
 * setupUI runs once per view creation and adds the payment method view.
 */
package com.welnobex.wallet.ui.walletDashboard.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welnobex.talabatcommon.model.WalletBalanceDisplayModel
import com.welnobex.talabatcommon.ui.walletPaymentOption.view.WalletPaymentOptionView
import com.welnobex.talabatcommon.views.errorViews.ErrorNotify
import com.welnobex.talabatcore.BaseFragment
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.extensions.observe
import com.welnobex.wallet.R
import com.welnobex.wallet.ui.walletDashboard.viewModel.WalletDashboardViewModel
import com.welnobex.wallet.ui.walletDashboard.viewModel.WalletDashboardViewModelBuilder

class WalletDashboardFragment: BaseFragment<WalletDashboardViewModel>(){
    override fun getViewModelClass(): Class<WalletDashboardViewModel> {
        return WalletDashboardViewModel::class.java
    }

    override fun layoutId(): Int {
        return R.layout.fragment_wallet_dashboard
    }

    /**
     * Uses the fragment's context and coroutineScope. requireContext throws if the fragment is not
     * attached.
     */
    override fun viewModelBuilder(): WalletDashboardViewModel {
        return WalletDashboardViewModelBuilder.getWalletDashboardViewModel( requireContext(), this.coroutineScope)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        setupUI()
    }

    override fun observatory() {
        observe(this, viewModel.walletBalanceDisplayModelData, ::updateWalletBalance)
    }

    override fun failureHere(failure: Failure?) {
        hideProgress()
        ErrorNotify.notify(activity = activity, message = resources.getString(R.string.could_not_load_try_again), title = resources.getString(R.string.something_went_wrong))
    }

    private fun setupUI() {
        // Runs after super.onViewCreated, so requireView has a view to return; before that it
        // would throw IllegalStateException.
        val wPOView = requireView().findViewById<WalletPaymentOptionView>(R.id.wallet_payment_option)
        wPOView.addPaymentMethodView(200f)
    }
    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the balance is fetched again each time the screen comes
        // back to the foreground, not only the first time.
        showProgress()
        viewModel.getWalletBalance()
    }

    private fun updateWalletBalance(wallet_bal : WalletBalanceDisplayModel?) {
        // Progress is hidden before the null check, so a null result still clears the indicator
        // and leaves the previous texts in place.
        hideProgress()
        if(wallet_bal != null) {
            try {
                val wallet_balance_textview:TextView = requireView().findViewById(R.id.wallet_balance_text_view)
                // Strings are shown exactly as the display model provides them; no formatting is
                // applied here.
                wallet_balance_textview.text = wallet_bal.walletBalance
                val available_credit_textview:TextView = requireView().findViewById(R.id.available_credit_currency_textview)
                available_credit_textview.text = wallet_bal.amountCurrency
            } catch (e: Exception) {
                // Errors while updating the views are ignored.
            }
        }
    }
}
