/*
 * Hosts the offboarding fragment and owns a loading dialog that the fragment shows and hides
 * around the download action, while back presses are ignored.
 */
package com.welnobex.otloboffboarding

import android.os.Build

import com.welnobex.helpers.CustomDialog
import com.welnobex.talabatcore.BaseActivity
import com.welnobex.talabatcore.BaseFragment

internal class OffBoardingActivity : BaseActivity() {

    override fun fragment(): BaseFragment<*> = OffBoardingFragment()
    private var progressDialog : CustomDialog? = null

    /**
     * Left empty so the back key cannot close the screen; it closes when the fragment calls finish
     * on the activity.
     */
    override fun onBackPressed() {
        //do nothing
    }

    /**
     * Creates the dialog once and reuses it on later calls; any error is printed rather than
     * thrown.
     */
    fun startLodingPopup() {
        try {
            if (progressDialog == null && !isFinishing) {
                progressDialog = CustomDialog(this)
            }
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopLodingPopup() {
        try {
            // isDestroyed exists from API 17, so older devices check isFinishing alone before
            // dismissing; errors from dismissing are swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (progressDialog?.isShowing == true && !isFinishing && !isDestroyed) {
                    progressDialog?.dismiss()
                }
            } else {
                if (progressDialog?.isShowing == true && !isFinishing) {
                    progressDialog?.dismiss()
                }
            }
        } catch (ignore: Exception) {
        }
    }
}
