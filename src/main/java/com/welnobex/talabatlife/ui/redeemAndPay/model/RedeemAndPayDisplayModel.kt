package com.welnobex.talabatlife.ui.redeemAndPay.model

/**
 * A bill at a brand's branch: its amount, the offer's discount and what is left to pay.
 */
class RedeemAndPayDisplayModel {
    var discount: Double = 0.0
    var subTotal: Double = 0.0
    var total: Double = 0.0
}
