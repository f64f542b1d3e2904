/*
 * Saved cards for display; the list starts empty, never null.
 */
package com.welnobex.talabatcommon.model

class WalletCardListDisplayModel {
    var cardList: List<WalletCardDisplayModel> = emptyList()
}
