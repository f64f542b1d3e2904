/*
 * initLocationRequest must run first to set the LocationManager; without it, startLocationUpdates
 * reports failure at once. fetchCurrentGpsLocation runs the permission check through Dexter. With
 * both permissions granted and a provider on, it calls startLocationUpdates, which registers for
 * continuous updates and arms a timeout on a main-thread Handler. The first fix or the timeout,
 * whichever comes first, calls stopLocationUpdates, which cancels the other, so the listener hears
 * one outcome per start. Each failure inside startLocationUpdates is reported as (false, null,
 * -1f).
 */
package com.welnobex.homemaphelper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import tracking.gtm.TrackingUtils

/**
 * The device's current location: asks for the location permissions, has the user switch location on in the system
 * settings (request code 100) when it is off, then takes the first fix of the device's location service. A refused
 * permission and the fix (or none within 20 s) go to the listener.
 */
class CurrentLocationFetchRefactor(private val activity: Activity, private val listener: onLocationListener) {

    /**
     * Set by initLocationRequest and never cleared here, so it says only that a manager was
     * obtained, not that a fetch is running.
     */
    var isLoactionReequestInitied = false
        private set
    private var locationManager: LocationManager? = null
    /**
     * Guards removeUpdates, so stopping when nothing is registered only clears the timeout.
     */
    private var updatesRunning = false
    private val timeout = Handler(Looper.getMainLooper())
    /**
     * One listener object for the instance's whole life, so removeUpdates unregisters exactly what
     * requestLocationUpdates registered.
     */
    private val locationListener = LocationListener { location -> onLocationFound(location) }

    fun userAllowedAllLocationPermissions(context: Context): Boolean =
        PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun initLocationRequest(context: Context) {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isLoactionReequestInitied = true
    }

    fun fetchCurrentGpsLocation() {
        Dexter.withContext(activity).withPermissions(*PERMISSIONS).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (!report.areAllPermissionsGranted()) {
                    // Only the first denied permission is passed on, even when both were refused.
                    listener.OnCurrentLocationPermissionStatus(report.deniedPermissionResponses[0])
                } else if (enabledProvider() == null) {
                    // The user's return reaches the activity's result handler; the fetch goes on
                    // only when startLocationUpdates is called again.
                    activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS)
                } else {
                    startLocationUpdates(activity)
                }
            }

            override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
                // Goes straight on to the system dialog without showing a rationale first.
                token.continuePermissionRequest()
            }
        }).check()
    }

    fun startLocationUpdates(activity: Activity) {
        val manager = locationManager
        val provider = enabledProvider()
        // A missing manager, no enabled provider or a withdrawn permission all end here, before
        // anything is registered.
        if (manager == null || provider == null || !userAllowedAllLocationPermissions(activity)) {
            listener.onCurrentLocationReceived(false, null, -1f)
            return
        }
        // Clears any earlier registration and timeout so only one request and one timer exist.
        stopLocationUpdates()
        try {
            // Zero minimum time and distance ask for fixes as fast as the provider gives them; the
            // first fix ends the request.
            manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper())
            updatesRunning = true
            // Removed by stopLocationUpdates when a fix comes first, so it fires only after
            // FIX_TIMEOUT_MS without one.
            timeout.postDelayed({
                stopLocationUpdates()
                listener.onCurrentLocationReceived(false, null, -1f)
            }, FIX_TIMEOUT_MS)
        } catch (e: SecurityException) {
            listener.onCurrentLocationReceived(false, null, -1f)
        }
    }

    fun stopLocationUpdates() {
        // Clears every pending message on this Handler, and the timeout is the only thing posted
        // to it.
        timeout.removeCallbacksAndMessages(null)
        if (updatesRunning) {
            locationManager?.removeUpdates(locationListener)
            updatesRunning = false
        }
    }

    fun getTrackingGpsStatus(context: Context): String = when {
        // Permission is checked first, so a denied permission reads PermissionDenied even with
        // location switched on.
        !userAllowedAllLocationPermissions(context) -> TrackingUtils.TrackingGpsStatus.PermissionDenied.value
        enabledProvider() != null -> TrackingUtils.TrackingGpsStatus.Enabled.value
        else -> TrackingUtils.TrackingGpsStatus.Disabled.value
    }

    private fun onLocationFound(location: Location) {
        stopLocationUpdates()
        listener.onCurrentLocationReceived(true, location, location.accuracy)
    }

    private fun enabledProvider(): String? {
        // GPS wins over network when both are on; null means location is off. Without a manager
        // yet, it falls back to the activity's service so the settings check works before
        // initLocationRequest.
        val manager = locationManager
            ?: activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) }
    }

    interface onLocationListener {
        fun OnCurrentLocationPermissionStatus(response: PermissionDeniedResponse)

        /**
         * accuracy is the fix's radius in metres on success and -1 on failure.
         */
        fun onCurrentLocationReceived(isLocationFetchSuccess: Boolean, mCurrentLocation: Location?, accuracy: Float)
    }

    companion object {
        private const val REQUEST_CHECK_SETTINGS = 100
        private const val FIX_TIMEOUT_MS = 20_000L
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
