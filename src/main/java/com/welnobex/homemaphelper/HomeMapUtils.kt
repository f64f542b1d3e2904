package com.welnobex.homemaphelper

import com.google.android.gms.maps.model.LatLng

// TEMP placeholder: the home helper's HomeMapUtils.
object HomeMapUtils {
    fun areaCenterLatLg(areaId: Int): LatLng? = null
}
