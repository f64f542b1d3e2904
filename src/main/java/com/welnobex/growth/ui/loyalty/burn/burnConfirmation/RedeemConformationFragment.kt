/*
 * Confirmation screen for a loyalty redemption, filled from the fragment's arguments.
 * onViewCreated first wires the back-to-rewards button. Then, only if arguments are present, it
 * reads the title and type into fields and populates the text views. A charity type swaps in the
 * charity congratulation strings and hides the title, while any other type shows the passed title.
 * The button opens the loyalty dashboard through Navigator using an action string.
 */
package com.welnobex.growth.ui.loyalty.burn.burnConfirmation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.welnobex.growth.R
import com.welnobex.growth.ui.loyalty.burn.burnConfirmation.viewModel.RedeemConformationViewModel
import com.welnobex.growth.ui.loyalty.burn.burnConfirmation.viewModel.RedeemConformationViewModelImpl
import com.welnobex.talabatcommon.extentions.orZero
import com.welnobex.talabatcore.BaseFragment
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatnavigation.Navigator
import com.welnobex.talabatnavigation.base.NavigatorModel

class RedeemConformationFragment : BaseFragment<RedeemConformationViewModel>() {

    /**
     * Filled from the RedeemType argument and compared against CHARIITY in populateUi.
     */
    var type: Int = 0
    var title: String = ""

    override fun getViewModelClass() = RedeemConformationViewModel::class.java

    override fun viewModelBuilder(): RedeemConformationViewModel = RedeemConformationViewModelImpl()

    override fun layoutId() = R.layout.frag_redeem_confirmation

    override fun observatory() {
        //nothing yet
    }

    override fun failureHere(failure: Failure?) {
        //nothing yet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
        // Without arguments, the layout keeps its default texts.
        arguments?.let {
            // A missing title becomes an empty string.
            title = it.getString("RedeemTitle").orEmpty()
            // Bundle.getInt returns 0 for an absent key, so a missing type leaves type at 0.
            type = it.getInt("RedeemType").orZero()
            populateUi()
        }
    }

    private fun populateUi() {
        if (type == CHARIITY) {
            requireView().findViewById<TextView>(R.id.redeemOptionCongrats).apply {
                text = resources.getString(R.string.loyalty_redeem_congratulation_charity)
            }

            requireView().findViewById<TextView>(R.id.redeemOptionCongratsMessage).apply {
                text = resources.getString(R.string.loyalty_redeem_congratulation_charity_msg)
            }

            // Charity redemptions show no title, so the view is hidden instead of being given
            // text.
            requireView().findViewById<TextView>(R.id.redeemOptionTitle).apply {
                visibility = View.GONE
            }

        } else {
            requireView().findViewById<TextView>(R.id.redeemOptionTitle).apply {
                text = title
            }
        }
    }

    private fun setupUi() {
        //Button listener
        requireView().findViewById<Button>(R.id.redeemBackToRewardsButton).apply {
            setOnClickListener {
                // Navigation is skipped when the fragment is no longer attached to an activity.
                activity?.let {
                    navigateToDashboard(it)
                }
            }
        }
    }

    private fun navigateToDashboard(activity: FragmentActivity) {
        val model = NavigatorModel()
        model.action = "welnobex.action.Growth.loyalty.dashboard"
        // init is an empty lambda, so only the action selects the target screen.
        model.init = { }
        Navigator.navigate(activity, model)
    }
}
