/*
 * Shared opacity for the icon and texts of disabled offer rows.
 */
@file:JvmName("VendorOfferViewHolderKt")

package com.welnobex.talabatlife.ui.vendorOffers.views.offers

const val DISABLED_ALPHA = 0.4f
