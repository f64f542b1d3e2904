/*
 * Wraps a lambda as a LiveData Observer tied to the owner's lifecycle.
 */
package com.welnobex.talabatcore.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, body: (T?) -> Unit) =
    liveData.observe(owner, Observer(body))
