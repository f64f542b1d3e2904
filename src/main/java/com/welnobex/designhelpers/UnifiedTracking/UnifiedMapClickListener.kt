package com.welnobex.designhelpers.UnifiedTracking

// The screen that shows an order's tracking map.
interface UnifiedMapClickListener {
    // the small map was tapped
    fun onMapViewClicked()

    // the map container's height and width in pixels
    fun getContainerArea(): Pair<Int, Int>
}
