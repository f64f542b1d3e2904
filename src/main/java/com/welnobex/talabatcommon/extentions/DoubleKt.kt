/*
 * Double helpers that give 0.0 in place of null or as a default.
 */
@file:JvmName("DoubleKt")

package com.welnobex.talabatcommon.extentions

fun Double?.orZero(): Double = this ?: 0.0

fun Double.Companion.orZero(): Double = 0.0
