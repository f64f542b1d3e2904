/*
 * Reply shape: an optional result whose enabled flag defaults to false.
 */
package com.welnobex.growth.features.isUserEnabled.model

data class LoyaltyIsUserEnabledResponse(val result: Result? = null) {
    data class Result(val isEnabled: Boolean = false)
}
