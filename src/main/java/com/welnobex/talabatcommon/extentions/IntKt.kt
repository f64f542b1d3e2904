/*
 * Int helpers: isZero is false for null, and orZero maps null to 0.
 */
@file:JvmName("IntKt")

package com.welnobex.talabatcommon.extentions

fun Int?.isZero(): Boolean {
    return this?.equals(0) ?: false
}


fun Int?.orZero(): Int = this ?: 0

fun Int.Companion.orZero(): Int = 0
