/*
 * Declares the subscription payment screen's state: LiveData for the card list, the chosen card
 * and the payment result, plus card and button flags that implementations set as card data
 * arrives. Cards are fetched with getCardList, and a payment is sent with payForSubscription.
 */
package com.welnobex.talabatlife.ui.subscription.viewModel

import androidx.lifecycle.MutableLiveData

import com.integration.IntegrationGlobalDataModel
import com.welnobex.talabatcommon.model.WalletCardDisplayModel
import com.welnobex.talabatcommon.model.WalletCardListDisplayModel
import com.welnobex.talabatcore.viewmodel.BaseViewModel
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel

abstract class SubscriptionPaymentViewModel : BaseViewModel() {
    var walletCardListData = MutableLiveData<WalletCardListDisplayModel>()
    var selectedCard = MutableLiveData<WalletCardDisplayModel>()
    var subscriptionPaymentData = MutableLiveData<SubscriptionPaymentDisplayModel>()
    abstract var isCardAvailable: Boolean
    abstract var buttonAction: ButtonActionViewType
    /**
     * Overrides inherit these default arguments, so callers may omit both, and an override cannot
     * restate them.
     */
    abstract fun getCardList(
        paymentProvider: Int = 2,
        country: Int = IntegrationGlobalDataModel.selectedCountryCode()
    )

    abstract fun payForSubscription(requestModel: SubscriptionPaymentRequestModel)



    enum class ButtonActionViewType(val value: Int) {
        ADDCARD(0),
        SUBSCRIBE(1),
    }
}
