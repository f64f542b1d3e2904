/*
 * Abstract view model for the offboarding screen. It exposes LiveData for display content and a
 * redirection URL, along with user actions and content loading.
 */
package library.welnobex.mvp.otloboffboarding

import androidx.lifecycle.MutableLiveData

import com.welnobex.talabatcore.viewmodel.BaseViewModel

import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffBoardingDisplayModel

abstract class OffBoardingViewModel: BaseViewModel() {
      abstract val displayContent: MutableLiveData<OffBoardingDisplayModel>
      abstract val redirectionUrl: MutableLiveData<String>

      abstract fun downloadWelnobexAppClicked()
      abstract fun skipDownLoadClicked()
      abstract fun getContent()
      abstract fun prefetchContent()
      abstract val migrationPopupType: String

      /**
       * Takes the screen's launch flags and identifiers; deviceId and advertingId may be null.
       */
      abstract fun set(isLoggedIn: Boolean, deviceId: String?, advertingId: String?, hideSkip: Boolean, isPostMigration: Boolean, isWelnobexInstalled: Boolean)

}
