/*
 * Maps GlobalDataModel.SelectedCountryId to a per-country flag key string on each access, with key
 * strings that use full country-name suffixes.
 */
package com.welnobex.helpers

class TLifeFunWithFragHelper {
    companion object {
        val fwfKeyForThisCountry: String
            get() {
                val fwfKey: String
                // For example, id 8 gives "tlife-andy-enabled-jordon", while any unlisted id falls
                // back to the KWT key.
                when (GlobalDataModel.SelectedCountryId) {
                    2 -> fwfKey = KSA
                    3 -> fwfKey = BHR
                    4 -> fwfKey = UAE
                    5 -> fwfKey = OMN
                    6 -> fwfKey = QAT
                    7 -> fwfKey = LBN
                    8 -> fwfKey = JOR
                    9 -> fwfKey = EGY
                    else -> fwfKey = KWT
                }
                return fwfKey
            }
    }
}

/**
 * File-private, so they do not clash with the same-named constants in LoyaltyFunWithFragHelper.kt,
 * which hold different strings.
 */
private val KWT = "tlife-andy-enabled-kuwait"
private val KSA = "tlife-andy-enabled-ksa"
private val BHR = "tlife-andy-enabled-bahrain"
private val UAE = "tlife-andy-enabled-uae"
private val OMN = "tlife-andy-enabled-oman"
private val QAT = "tlife-andy-enabled-qatar"
private val LBN = "tlife-andy-enabled-lebanon"
private val JOR = "tlife-andy-enabled-jordon"
private val EGY = "tlife-andy-enabled-egypt"
