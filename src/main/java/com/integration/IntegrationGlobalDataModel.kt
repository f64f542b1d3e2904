package com.integration

import com.welnobex.helpers.GlobalDataModel

/**
 * What the feature modules read of the app's selection: its language and country.
 */
object IntegrationGlobalDataModel {
    fun selectedLanguage(): String = GlobalDataModel.SelectedLanguage

    fun selectedCountryCode(): Int = GlobalDataModel.SelectedCountryId
}
