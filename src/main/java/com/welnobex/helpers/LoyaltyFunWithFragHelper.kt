/*
 * Maps GlobalDataModel.SelectedCountryId to a per-country flag key string, reading the id again on
 * every access of fwfKeyForThisCountry.
 */
package com.welnobex.helpers

class LoyaltyFunWithFragHelper {
    companion object {
        val fwfKeyForThisCountry: String
            get() {
                val fwfKey: String
                // Ids 2 to 9 each have their own key, e.g. id 4 gives "tlife-andy-enabled-uae";
                // any other id, including 0 or 1, falls back to the KWT key.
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
 * File-private, so they do not clash with the same-named constants in TLifeFunWithFragHelper.kt,
 * whose strings differ; the two helpers return different keys for the same id.
 */
private val KWT = "tlife-andy-enabled-kwt"
private val KSA = "tlife-andy-enabled-ksa"
private val BHR = "tlife-andy-enabled-bhr"
private val UAE = "tlife-andy-enabled-uae"
private val OMN = "tlife-andy-enabled-omn"
private val QAT = "tlife-andy-enabled-qat"
private val LBN = "tlife-andy-enabled-lbn"
private val JOR = "tlife-andy-enabled-jor"
private val EGY = "tlife-andy-enabled-egy"
