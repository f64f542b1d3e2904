package com.welnobex.splash.domain.model

/**
 * The splash's shared data helpers (the splash screen holds it while it starts).
 */
object SplashDataUtils
