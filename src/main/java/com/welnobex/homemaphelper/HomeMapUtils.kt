package com.welnobex.homemaphelper

import com.google.android.gms.maps.model.LatLng
import com.welnobex.helpers.GlobalDataModel

object HomeMapUtils {
    // the centre of one of the selected country's areas, or null when the area is unknown
    fun areaCenterLatLg(areaId: Int): LatLng? {
        val area = GlobalDataModel.areas?.firstOrNull { it.id == areaId } ?: return null
        return LatLng(area.latitude, area.longitude)
    }
}
