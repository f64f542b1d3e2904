package com.welnobex.darkstores.di

import com.welnobex.darkstores.data.ConfigurationParameters
import tracking.WelnobexAdjust

/**
 * What the dark stores take from the app.
 */
interface DarkstoresComponent {
    val configurationParameters: ConfigurationParameters
}

private val appComponent = object : DarkstoresComponent {
    // read on each use: the customer may change country
    override val configurationParameters: ConfigurationParameters
        get() = ConfigurationParameters(WelnobexAdjust.getSelectedCurrencyCode())
}

fun getAppComponent(): DarkstoresComponent = appComponent
