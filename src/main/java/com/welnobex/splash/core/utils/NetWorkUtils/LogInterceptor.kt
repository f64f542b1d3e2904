package com.welnobex.splash.core.utils.NetWorkUtils

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs each API call's request and response lines.
 */
class LogInterceptor {
    val defaultLogInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }
}
