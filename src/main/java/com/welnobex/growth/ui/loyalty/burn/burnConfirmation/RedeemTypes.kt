package com.welnobex.growth.ui.loyalty.burn.burnConfirmation

/**
 * The kind of reward redeemed ("RedeemType"): points given to charity.
 */
const val CHARIITY = 2
