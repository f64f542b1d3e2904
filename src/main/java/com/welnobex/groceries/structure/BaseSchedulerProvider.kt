/*
 * Supplies one scheduler for background work and one for delivering results.
 */
package com.welnobex.groceries.structure

import io.reactivex.Scheduler

interface BaseSchedulerProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}
