/*
 * Float and Double helpers for zero checks and null-to-zero defaults.
 */
@file:JvmName("FloatKt")

package com.welnobex.talabatcommon.extentions

fun Float.isNotZero(): Boolean = this != 0f

/**
 * Example: 0.005.isZero(0.01) is true. NaN never matches.
 */
fun Double.isZero(threshold: Double = 0.0): Boolean = this in (-threshold..threshold)

fun Float?.orZero(): Float = this ?: 0.0f

fun Float.Companion.orZero(): Float = 0f
