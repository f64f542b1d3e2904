/*
 * Shared string keys whose values must match exactly, casing included (for example "iSLoggedIn"),
 * wherever a value is stored and read back.
 */
package library.welnobex.mvp.otloboffboarding

object OffBoardingConstants{
    const val EXTRA_ADVERTISINGID = "advertisingId"
    const val EXTRA_DEVICEID = "deviceId"
    const val EXTRA_ISLOGGEDIN = "iSLoggedIn"
    const val EXTRA_HIDESKIP = "hideSkipButton"
    const val EXTRA_ISPOSTMIGRATION = "isPostmigration"
    const val EXTRA_SCREENTYPE = "screentype"
    const val EXTRA_ISTALABATINSTALLED = "isWelnobexInstalled"
    const val EXTRA_SCREENNAME = "screenName"




}
