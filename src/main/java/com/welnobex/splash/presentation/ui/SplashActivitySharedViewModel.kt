package com.welnobex.splash.presentation.ui

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * The view model the refactored splash's screens share.
 */
class SplashActivitySharedViewModel @Inject constructor() : ViewModel()
