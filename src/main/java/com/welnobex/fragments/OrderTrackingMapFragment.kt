/*
 * Shows an order-tracking map with a user pin, a driver pin and a pulsing ripple around the
 * driver, as either a locked small map or a gesture-enabled full map chosen by the "mapType"
 * argument. onCreateView reads that argument and requests the map, and onMapReady then configures
 * the map and registers its listeners. The map-loaded and camera-idle callbacks call updateMarker,
 * which redraws the pins, rebuilds the ripple, centers the camera and then marks the map as
 * loaded. An earlier updateStatusView call is recorded in waitingForMapReady and replayed at that
 * point. Once the map is loaded, moveMarkerLocation moves the driver pin, refits the camera and
 * recenters the ripple.
 */
package com.welnobex.fragments

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import buisnessmodels.OrderStatusLoaderEngine

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.welnobex.R
import com.welnobex.designhelpers.UnifiedTracking.MapRipple
import com.welnobex.designhelpers.UnifiedTracking.UnifiedMapClickListener
import com.welnobex.helpers.WelnobexFragment
import com.welnobex.talabatcommon.extentions.safeLet

import kotlin.math.ln

import tracking.AppTracker

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreateView hands the map to
 * onMapReady.
 */
class OrderTrackingMapFragment : WelnobexFragment(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs; updateMarker, fitbounds and the listeners dereference it with
     * !!, so they must only run after that.
     */
    private var mMap: GoogleMap? = null
    var mapFragment: SupportMapFragment? = null
    private var userLocation: LatLng? = null
    private var driverLocation: LatLng? = null
    private var userLocationMarker: Marker? = null
    private var driverLocationMarker: Marker? = null
    /**
     * Assigned only in updateMarker when a driver location exists, which is why the other methods
     * check isInitialized before touching it.
     */
    lateinit var mapRipple: MapRipple

    /**
     * Set to true only at the end of updateMarker and reset in onCreateView; updateStatusView uses
     * it to decide whether to act now or defer.
     */
    private var mapLoaded = false
    private var waitingForMapReady = false

    /**
     * Taken from the hosting activity in onAttach; if the activity does not implement the
     * interface, the exception is swallowed and the property stays uninitialized.
     */
    private lateinit var unifiedMapClickListener: UnifiedMapClickListener

    /**
     * Subtracted from the computed zoom in getZoomLevel, so the small map sits two levels further
     * out. isSmallMap compares mapAdjustment against this value, so the two adjustments must stay
     * different.
     */
    val smallMapAdjustMent = 2.0f
    val fullMapAdjustMent = 0.65f

    /**
     * Passed to setMax/MinZoomPreference in onMapReady, bounding every camera move made later.
     */
    val smallMapZoomMax = 16F
    val smallMapZoomMin = 12F

    val fullMapZoomMax = 16F
    val fullMapZoomMin = 12F

    /**
     * Serves both as the zoom offset and as the map-type flag read by isSmallMap. It stays on the
     * small value when the fragment has no arguments.
     */
    var mapAdjustment: Float = smallMapAdjustMent

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            unifiedMapClickListener = activity as UnifiedMapClickListener
        } catch (ex: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        arguments?.let {
            val mapType = it.getString("mapType", "")
            // A missing key falls back to "small", but any other value, including an empty string,
            // selects the full map.
            mapAdjustment = if (it.getString("mapType", "small") == "small") {
                smallMapAdjustMent
            } else fullMapAdjustMent
        }
        val view = inflater.inflate(R.layout.track_order_map_fragment, container, false)
        // The non-null cast throws if the layout does not resolve this id to a SupportMapFragment.
        mapFragment = childFragmentManager.findFragmentById(R.id.order_tracking_map) as SupportMapFragment
        // Cleared for each new view, so status updates wait until updateMarker has drawn on the
        // new map.
        mapLoaded = false

        mapFragment?.getMapAsync(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // previousZoom is shared through the companion, so resetting it makes the next map's first
        // draw use the 200 m default ripple.
        previousZoom = 0f
        // Stops the ripple animation, which otherwise keeps running against the map of the
        // destroyed view.
        if (::mapRipple.isInitialized) {
            if (mapRipple.isAnimationRunning)
                mapRipple.stopRippleMapAnimation()
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        mMap = map as GoogleMap
        mMap!!.uiSettings.isMapToolbarEnabled = false
        mMap!!.uiSettings.isZoomControlsEnabled = false
        // The small map disables gestures, so a touch reaches the click listener below instead of
        // panning the map.
        if (isSmallMap()) {
            mMap!!.uiSettings.setAllGesturesEnabled(false)
            mMap!!.setMaxZoomPreference(smallMapZoomMax)
            mMap!!.setMinZoomPreference(smallMapZoomMin)
        } else {
            mMap!!.uiSettings.setAllGesturesEnabled(true)
            mMap!!.setMaxZoomPreference(fullMapZoomMax)
            mMap!!.setMinZoomPreference(fullMapZoomMin)
        }

        // Redraws only when the zoom actually changed, with the ripple rescaled to that zoom. It
        // also needs a ripple to exist, meaning a driver was drawn before.
        mMap!!.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                val s = "zoom = " + mMap!!.getCameraPosition().zoom
                if (previousZoom != mMap!!.cameraPosition.zoom) {
                    previousZoom = mMap!!.cameraPosition.zoom
                    if (this@OrderTrackingMapFragment::mapRipple.isInitialized) {
                        updateMarker(getRippleDistance(previousZoom))
                    }
                }
            }
        })
        // First draw once tiles load; with previousZoom still at 0, the ripple distance is the 200
        // m default.
        mMap!!.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                updateMarker(getRippleDistance(previousZoom))
            }
        })

        mMap!!.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(lng: LatLng) {
                // Only the small map forwards clicks: it reports the remaining time to the tracker
                // and asks the host to open its map view.
                if (isSmallMap()) {
                    AppTracker.onUnifiedOrderTrackOrderClicked(
                        context,
                        OrderStatusLoaderEngine.getOrderStatusResponse()
                            ?.remainingTime.toString()
                    )
                    unifiedMapClickListener.onMapViewClicked()
                }
            }
        })
    }

    /**
     * Status changes arriving before the first updateMarker are deferred, and updateMarker replays
     * them once at its end.
     */
    fun updateStatusView() {
        if (mMap == null || !mapLoaded) {
            waitingForMapReady = true
        } else {
            moveMarkerLocation()
        }
    }

    /**
     * Both pins are removed before being re-added, so repeated calls leave no duplicate markers.
     * The user location must be non-null or the !! throws, while the driver is optional.
     */
    private fun updateMarker(rippleDistance: Double) {

        val latLongList =
            ArrayList<LatLng>()
        val markerList = ArrayList<Marker>()
        userLocation = OrderStatusLoaderEngine.getUserLocation()
        latLongList.add(userLocation!!)
        userLocationMarker?.remove()
        userLocationMarker = mMap!!.addMarker(
            MarkerOptions()
                .position(userLocation!!)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_userlocation))
        )
        markerList.add(userLocationMarker!!)
        driverLocation = OrderStatusLoaderEngine.getDriverLocation()
        driverLocation?.run {
            latLongList.add(this)
            driverLocationMarker?.remove()
            driverLocationMarker = mMap!!.addMarker(
                MarkerOptions()
                    .position(this)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_driver_marker))
            )
            markerList.add(driverLocationMarker!!)


            val s = "rippleDistance = $rippleDistance"
            // The old ripple is stopped before its reference is replaced; otherwise its animation
            // would keep running with no handle left to stop it.
            if (this@OrderTrackingMapFragment::mapRipple.isInitialized) {
                if (mapRipple.isAnimationRunning)
                    mapRipple.stopRippleMapAnimation()
            }
            // Both branches build the same ripple: one ring, transparent fill, 15 px stroke and a
            // 1500 ms cycle at the given distance.
            if (isSmallMap()) {
                mapRipple = MapRipple(
                    mMap,
                    driverLocation,
                    context
                )
                    .withNumberOfRipples(1)
                    .withFillColor(Color.TRANSPARENT)
                    .withStrokeColor(-0x9100)
                    .withDistance(rippleDistance)
                    .withRippleDuration(1500)
                    .withTransparency(0.5f)
                    .withStrokeWidth(15)
                mapRipple.startRippleMapAnimation()

            } else {
                mapRipple = MapRipple(
                    mMap,
                    driverLocation,
                    context
                )
                    .withNumberOfRipples(1)
                    .withFillColor(Color.TRANSPARENT)
                    .withStrokeColor(-0x9100)
                    .withDistance(rippleDistance)
                    .withRippleDuration(1500)
                    .withTransparency(0.5f)
                    .withStrokeWidth(15)
                mapRipple.startRippleMapAnimation()
            }
        }




        // Without a driver, the list holds only the user, so the camera centers on the user alone.
        val result = getCenterWithZoomLevel(latLongList)
        result?.run {

            // The small map animates to a plain camera position with no bearing, unlike fitbounds.
            if (isSmallMap()) {
                val mUserLocation = OrderStatusLoaderEngine.getUserLocation()!!
                val mDriverLocation = OrderStatusLoaderEngine.getDriverLocation()
                val result = floatArrayOf(0f, 0f, 0f)
                mDriverLocation?.run {
                    Location.distanceBetween(
                        mUserLocation.latitude,
                        mUserLocation.longitude,
                        mDriverLocation.latitude,
                        mDriverLocation.longitude,
                        result
                    )
                }

                val cameraPosition =
                    CameraPosition.builder().zoom(second)
                        .target(first).build()
                mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            } else {
                mMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        first,
                        second
                    )
                )
            }

        }
        // Set only after the markers and camera are in place, so moveMarkerLocation never runs
        // before a driver marker could exist.
        mapLoaded = true

        // Replays a single deferred updateStatusView call and clears the flag, so the replay
        // happens only once.
        if (waitingForMapReady) {
            waitingForMapReady = false
            moveMarkerLocation()
        }
    }

    /**
     * Requires both locations to be non-null, because the !! throws otherwise. On the small map,
     * the camera bearing is 90 plus the final bearing from distanceBetween (result[2]); a final
     * bearing of 30° gives a camera bearing of 120°.
     */
    fun fitbounds() {
        val latLongList = ArrayList<LatLng>()
        val mUserLocation = OrderStatusLoaderEngine.getUserLocation()!!
        latLongList.add(mUserLocation)
        val mDriverLocation = OrderStatusLoaderEngine.getDriverLocation()!!
        latLongList.add(mDriverLocation)
        val result = getCenterWithZoomLevel(latLongList)
        result?.run {
            if (isSmallMap()) {
                val mUserLocation = OrderStatusLoaderEngine.getUserLocation()!!
                val mDriverLocation = OrderStatusLoaderEngine.getDriverLocation()
                val result = floatArrayOf(0f, 0f, 0f)
                mDriverLocation?.run {
                    Location.distanceBetween(
                        mUserLocation.latitude,
                        mUserLocation.longitude,
                        mDriverLocation.latitude,
                        mDriverLocation.longitude,
                        result
                    )
                }
                val cameraPosition =
                    CameraPosition.builder().bearing(90 + result[2]).zoom(second)
                        .target(first).build()
                mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            } else {
                mMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        first,
                        second
                    )
                )
            }
        }
    }

    /**
     * Returns null for an empty list, and callers then skip the camera move. The center is the
     * middle of the bounding box, and the radius is the largest distance from it to any point.
     * Example: user and driver about 2000 m apart give a radius of about 1000 m, hence zoom 16 −
     * log2(1000/500) = 15, minus 2 = 13 on the small map or 14.35 on the full map.
     */
    fun getCenterWithZoomLevel(latLongList: ArrayList<LatLng>): Pair<LatLng, Float>? {
        if (latLongList.size == 0) {
            return null
        }
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        for (latLngPoint in latLongList) builder.include(latLngPoint)

        val center = builder.build().center

        // largest distance from the center, then turned into a zoom level
        var zoom = 0f
        for (latLng in latLongList) {
            val distance = distance(center, latLng)
            if (distance > zoom) {
                zoom = distance
            }
        }
        zoom = getZoomLevel(center, zoom.toDouble())

        return Pair(center, zoom)
    }

    /**
     * The host reports height first and width second. If either is non-positive, the screen size
     * is used instead. Padding is 20% of the width, so a width of 1080 px gives 216 px.
     */
    fun getFitBounds(latLongList: ArrayList<LatLng>): CameraUpdate {
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        for (latLngPoint in latLongList) builder.include(latLngPoint)

        val bounds = builder.build()
        val size = unifiedMapClickListener.getContainerArea()
        containerHeight = size.first
        containerWidth = size.second


        if (containerHeight <= 0 || containerWidth <= 0) {
            containerWidth = resources.displayMetrics.widthPixels
            containerHeight = resources.displayMetrics.heightPixels

        }
        val paddingQuotient = 0.2
        val s =
            "height = $containerHeight width = $containerWidth paddingQuotient = $paddingQuotient"
        return CameraUpdateFactory.newLatLngBounds(
            bounds, containerWidth, containerHeight, (containerWidth * paddingQuotient).toInt()
        )
    }

    var containerHeight: Int = 0
    var containerWidth: Int = 0

    /**
     * Exact float equality works here because mapAdjustment is only ever assigned one of the two
     * constants.
     */
    fun isSmallMap(): Boolean {
        return mapAdjustment == smallMapAdjustMent
    }

    //distance in meters
    private fun distance(center: LatLng, latLong: LatLng): Float {
        val centerLoc = Location("")
        centerLoc.latitude = center.latitude
        centerLoc.longitude = center.longitude

        val latLongLoc = Location("")
        latLongLoc.latitude = latLong.latitude
        latLongLoc.longitude = latLong.longitude


        return centerLoc.distanceTo(latLongLoc)
    }

    /**
     * Adds a hidden circle only to read its radius back, then removes it. A 500 m radius maps to
     * zoom 16, and each doubling of the radius lowers the zoom by one level; for example, 250 m
     * gives 17. If the map is null, the result is 0.
     */
    private fun getZoomLevel(center: LatLng, radius: Double): Float {
        var zoomLevel = 0f

        val circle = mMap?.addCircle(
            CircleOptions()
                .center(center)
                .radius(radius)
                .strokeColor(Color.TRANSPARENT)
        )
        if (circle != null) {
            circle.isVisible = false
            val radiusScoopDefault = 500f
            val maxZoomLevel = 16
            zoomLevel =
                (maxZoomLevel - ln(circle.radius / radiusScoopDefault) / ln(2.0)).toFloat() - mapAdjustment
            circle.remove()
        }
        return zoomLevel
    }

    /**
     * The change check must run before driverLocation is reassigned, because it compares the
     * stored value with the engine's current one. The method returns early when there is no status
     * response or the driver has not moved.
     */
    fun moveMarkerLocation() {
        if (OrderStatusLoaderEngine.getOrderStatusResponse() == null || !driverLocationChanged())
            return
        driverLocation = OrderStatusLoaderEngine.getDriverLocation()
        // Moves the existing driver pin, refits the camera with the fresh locations and recenters
        // the ripple on the driver.
        driverLocation?.safeLet(driverLocationMarker) { driverLocation, driverLocationMarker ->
            this@OrderTrackingMapFragment.animateMarker(
                marker = driverLocationMarker,
                toPosition = driverLocation
            )
            this@OrderTrackingMapFragment.fitbounds()
            this@OrderTrackingMapFragment.mapRipple.withLatLng(driverLocation)
        }
    }

    /*
    Checks whether the stored driver location differs from the one last loaded
    */
    private fun driverLocationChanged() = driverLocation != OrderStatusLoaderEngine.getDriverLocation()

    /* Moves the marker to the new position after a short delay */
    private fun animateMarker(marker: Marker, toPosition: LatLng) {
        // The no-argument Handler posts to the calling thread's looper. After 200 ms the marker
        // jumps straight to the new position rather than sliding.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                marker.position = toPosition
            }
        }, 200)
    }

    /**
     * Zoom 0, meaning no camera-idle event yet, gives 200 m. Otherwise the distance scales
     * linearly with zoom: zoom 12 gives 200 × 12 / 16 = 150 m, and zoom 16 gives 200 m.
     */
    private fun getRippleDistance(zoom: Float): Double {
        return if (zoom == 0f) {
            200.0
        } else {
            val meters = 200
            val defaultZoom = 16
            val tmpDistance = (meters * zoom / defaultZoom).toDouble()
            if (tmpDistance != 0.0) {
                tmpDistance
            } else {
                meters.toDouble()
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of the fragment. It holds the last zoom seen by the camera-idle
         * listener and is reset in onDestroyView.
         */
        var previousZoom = 0f
        /**
         * Pass "small" for the locked small map; any other string produces the full map.
         */
        fun newInstance(mapType: String): OrderTrackingMapFragment {
            val args = Bundle()
            val fragment = OrderTrackingMapFragment()
            args.putString("mapType", mapType)
            fragment.arguments = args
            return fragment
        }

    }
}
