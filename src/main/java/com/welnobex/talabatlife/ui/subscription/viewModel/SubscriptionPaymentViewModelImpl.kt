/*
 * Implements the subscription payment view model by passing requests to two use cases and routing
 * each callback result. Failures go to the inherited handleFailure, and successes update LiveData.
 * A card-list result also picks a default card and, when at least one card exists, switches the
 * button from ADDCARD to SUBSCRIBE. Payment results are published to subscriptionPaymentData as
 * they are.
 */
package com.welnobex.talabatlife.ui.subscription.viewModel

import com.welnobex.talabatcommon.feature.walletCardList.GetCardListUseCase
import com.welnobex.talabatcommon.feature.walletCardList.model.request.WalletCardListParamModel
import com.welnobex.talabatcommon.model.WalletCardListDisplayModel
import com.welnobex.talabatlife.features.subscription.GetSubscriptionPaymentUseCase
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel

class SubscriptionPaymentViewModelImpl(
    private val walletCardListUseCase: GetCardListUseCase,
    private val subscriptionPaymentUseCase: GetSubscriptionPaymentUseCase
) : SubscriptionPaymentViewModel() {

    /**
     * These start as no card and add-card mode. Only setDefaultCard changes them, and it never
     * sets them back.
     */
    override var isCardAvailable: Boolean = false
    override var buttonAction: ButtonActionViewType = ButtonActionViewType.ADDCARD

    private fun handleSuccessSubscriptionService(subscriptionPaymentDisplayModel: SubscriptionPaymentDisplayModel) {
        subscriptionPaymentData.value = subscriptionPaymentDisplayModel
    }

    private fun handleWalletCardListServiceSuccess(walletCardList: WalletCardListDisplayModel) {
        // This runs before walletCardListData is set, so list observers already see the updated
        // flags and selectedCard.
        setDefaultCard(walletCardList)
        walletCardListData.value = walletCardList
    }

    private fun setDefaultCard(walletCardList: WalletCardListDisplayModel?) {
        walletCardList ?: return
        val cardList = walletCardList.cardList
        // An empty list leaves earlier values untouched: a later empty fetch keeps a card chosen
        // before.
        if (cardList.isNotEmpty()) {
            this.isCardAvailable = true
            this.buttonAction = ButtonActionViewType.SUBSCRIBE
            selectedCard.value = cardList[0]
        }
    }

    override fun getCardList(paymentProvider: Int, country: Int) {
        val paramModel = WalletCardListParamModel(paymentProvider, country)
        walletCardListUseCase.invoke(paramModel) {
            it.either(::handleFailure, ::handleWalletCardListServiceSuccess)
        }
    }

    override fun payForSubscription(requestModel: SubscriptionPaymentRequestModel) {
        subscriptionPaymentUseCase.invoke(requestModel) {
            it.either(::handleFailure, ::handleSuccessSubscriptionService)
        }
    }

}
