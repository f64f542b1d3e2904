/*
 * Query values for the saved-card request: payment provider and country.
 */
package com.welnobex.talabatcommon.feature.walletCardList.model.request

class WalletCardListParamModel(val paymentProvider: Int, val country: Int)
