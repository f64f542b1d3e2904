/*
 * Adds empty() to String's companion, callable as String.empty().
 */
@file:JvmName("StringKt")

package com.welnobex.talabatcommon.extentions

fun String.Companion.empty(): String = ""
