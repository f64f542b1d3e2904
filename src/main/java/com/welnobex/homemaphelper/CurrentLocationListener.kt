/*
 * CurrentLocationFetch calls onCurrentLocationReceived when no provider exists or a fix is
 * accurate, and onCurrentLocationReceivedWithLowAccuracy above 100 m. For an accurate fix it then
 * calls mapCurrentLocReceived or deliverToCLRecived, depending on the request's purpose.
 */
package com.welnobex.homemaphelper

import com.google.android.gms.maps.model.LatLng
import com.karumi.dexter.listener.PermissionDeniedResponse

// What a CurrentLocationFetch reports to its screen.
interface CurrentLocationListener {
    fun OnCurrentLocationPermissionStatus(permissionDeniedResponse: PermissionDeniedResponse)

    fun onCurrentLocationReceived(latLng: LatLng?, isAccurate: Boolean, accuracy: Float)

    fun onCurrentLocationReceivedWithLowAccuracy(latlang: LatLng, accuracy: Float)

    fun mapCurrentLocReceived(latLng: LatLng)

    fun isRefreshMap(isRefresh: Boolean, latLng: LatLng)

    fun onGeoLocationDialogAccepted(isAppSettingOpen: Boolean)

    fun deliverToCLRecived(latLng: LatLng)
}
