/*
 * Boolean helpers that turn null, or no value, into false.
 */
@file:JvmName("BooleanKt")

package com.welnobex.talabatcommon.extentions

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean.Companion.orFalse(): Boolean = false
