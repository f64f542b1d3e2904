/*
 * Decides whether to open the offboarding screen and launches it with the extras the fragment
 * reads back. startOffBoarding gathers login and migration state, whether the target package is
 * installed, the device and advertising ids and a skip-button flag. It then records in a data
 * store that the popup was shown this session. Prefetching builds a view model on this class's own
 * IO-backed coroutine scope.
 */
package com.welnobex.otloboffboarding

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import buisnessmodels.Customer

import com.welnobex.helpers.GlobalDataModel
import com.welnobex.helpers.OtlobMigrationHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import library.welnobex.mvp.otloboffboarding.OffBoardingDataStoreImpl
import library.welnobex.mvp.otloboffboarding.OffBoardingViewModelBuilder

import kotlin.coroutines.CoroutineContext

class OffBoardingManagerImpl : OffBoardingManager {

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so reaching the next line
     * means the package is installed.
     */
    private fun isPackageInstalled(packagename: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packagename, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isWelnobexInstalled(context: Context): Boolean {
        val pm = context.packageManager
        return isPackageInstalled("com.welnobex", pm)
    }

    override fun prefectchOffBoardingContent(context: Context) {
        val vm = OffBoardingViewModelBuilder.getOffBoardingViewModel(context, coroutineScope)
        vm.prefetchContent()
    }

    override fun startOffBoarding(context: Context,showSkipButton: Boolean,screenName : String,screenType : String) {
        var isMigrated = false
        // Migration state is read only for logged-in customers; otherwise it stays false.
        if(Customer.getInstance().isLoggedIn()){
            isMigrated = Customer.getInstance().customerInfo.isCustomerMigratedToWelnobex
        }
        val store = OffBoardingDataStoreImpl()
        // The screen opens once per session, except that migrated customers see it on every call.
        // For example, not yet shown gives true, shown but migrated gives true, and shown and not
        // migrated skips the launch.
        if(!store.isOffBoardingPopupShownForCurrentSession() || isMigrated) {
            val isWelnobexInstalled = isWelnobexInstalled(context)
            val deviceId = OtlobMigrationHelper.getDeviceId(context)
            val i = Intent(context, OffBoardingActivity::class.java)
            i.putExtra("advertisingId", GlobalDataModel.googleAdId)
            i.putExtra("deviceId", deviceId)
            i.putExtra("iSLoggedIn", Customer.getInstance().isLoggedIn())
            i.putExtra(
                    "hideSkipButton",
                    GlobalDataModel.FunWithFlag.FunWithFlagHideSkipButton
            )
            i.putExtra(
                    "screentype",
                    screenType
            )
            i.putExtra(
                    "screenName",
                    screenName
            )

            i.putExtra("isWelnobexInstalled", isWelnobexInstalled)
            i.putExtra("isPostmigration", isMigrated)
            context.startActivity(i)
            // The flag is set as soon as startActivity returns, whatever the user then does on the
            // screen.
            store.setOffBoardingPopupShownForCurrentSession(true)
        }
    }

    /**
     * Initialized at construction, so prefectchOffBoardingContent can use it; its coroutines run
     * on Dispatchers.IO under one Job owned by this object.
     */
    var coroutineScope: CoroutineScope=object :
            CoroutineScope {
        private val job: Job = Job()

        override val coroutineContext: CoroutineContext
            get() = job + Dispatchers.IO
    }

}
