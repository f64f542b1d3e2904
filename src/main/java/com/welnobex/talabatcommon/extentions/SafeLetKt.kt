@file:JvmName("SafeLetKt")

package com.welnobex.talabatcommon.extentions

/**
 * Runs the block with the receiver and the argument when neither is null; null otherwise.
 */
inline fun <T1 : Any, T2 : Any, R> T1?.safeLet(p2: T2?, block: (T1, T2) -> R): R? =
    if (this != null && p2 != null) block(this, p2) else null
