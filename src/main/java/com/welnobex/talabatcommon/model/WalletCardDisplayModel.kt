package com.welnobex.talabatcommon.model

/**
 * A saved card: its type, its masked number and the token that pays with it.
 */
class WalletCardDisplayModel {
    var cardType: String = ""
    var cardNumber: String = ""
    var tokenId: String = ""
}
