/*
 * Assembles a SubscriptionPaymentViewModelImpl by hand. It wires a card-list use case and a
 * subscription payment use case, each over its own repository, NetworkHandler and service, and
 * each service gets a fresh WelnobexAPIBuilder. Both use cases get the caller's scope and
 * Dispatchers.Main. The view model's handlers set LiveData.value, which must happen on the main
 * thread.
 */
package com.welnobex.talabatlife.ui.subscription.viewModel

import android.content.Context

import com.welnobex.talabatcommon.feature.walletCardList.GetCardListUseCase
import com.welnobex.talabatcommon.feature.walletCardList.network.WalletCardListService
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.subscription.GetSubscriptionPaymentUseCase
import com.welnobex.talabatlife.features.subscription.network.SubscriptionService
import com.welnobex.talabatlife.features.subscription.repository.SubscriptionRepositoryImpl
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder
import com.welnobex.wallet.features.walletCardList.repository.WalletCardListRepositoryImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SubscriptionPaymentViewModelBuilder {
    companion object {
        /**
         * Nothing is cached, so each call builds a new view model with new repositories and
         * network handlers. The given scope is passed unchanged to both use cases.
         */
        fun getSubscriptionPaymentViewModel(context: Context, coroutineScope: CoroutineScope): SubscriptionPaymentViewModelImpl {
            // The two use cases name the same inputs differently: coroutineScope and
            // coroutineContext for one, scope and dispatcher for the other.
            return SubscriptionPaymentViewModelImpl(
                walletCardListUseCase = GetCardListUseCase(
                    walletCardListRepository = WalletCardListRepositoryImpl(
                        NetworkHandler(
                            context
                        ),
                        WalletCardListService(WelnobexAPIBuilder())
                    ),
                    coroutineScope = coroutineScope,
                    coroutineContext = Dispatchers.Main
                ),
                subscriptionPaymentUseCase = GetSubscriptionPaymentUseCase(
                    subscriptionRepository = SubscriptionRepositoryImpl(
                        NetworkHandler(
                            context
                        ),
                        SubscriptionService(WelnobexAPIBuilder())
                    ),
                    scope = coroutineScope,
                    dispatcher = Dispatchers.Main
                )
            )
        }
    }
}
