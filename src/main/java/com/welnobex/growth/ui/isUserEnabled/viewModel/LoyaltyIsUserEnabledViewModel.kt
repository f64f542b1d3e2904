package com.welnobex.growth.ui.isUserEnabled.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welnobex.growth.features.isUserEnabled.GetLoyaltyIsUserEnabled
import com.welnobex.talabatcore.viewmodel.BaseViewModel

/**
 * Whether the signed-in customer may use loyalty in the selected country, as the back end says.
 */
class LoyaltyIsUserEnabledViewModel(private val getLoyaltyIsUserEnabled: GetLoyaltyIsUserEnabled) : BaseViewModel() {
    private val enabledData = MutableLiveData<Boolean>()

    fun isEnabledData(): LiveData<Boolean> = enabledData

    fun checkIsUserEnabled(countryId: Int) {
        getLoyaltyIsUserEnabled(countryId) {
            it.either(::handleFailure) { isEnabled -> enabledData.value = isEnabled }
        }
    }
}
