package com.welnobex.maputils

// Why the current location is fetched, which decides where the fix is kept.
object CurrentLocHelper {
    // in the background while the saved addresses open (to offer delivering to the current location)
    val IS_FROM_INIT_CL_BG = 1
    // before the home map opens (to start the map there)
    val IS_FROM_SAVED_LOC = 2
}
