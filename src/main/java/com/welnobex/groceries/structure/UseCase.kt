/*
 * Stores request values set beforehand and passes them to the subclass computation when run is
 * called.
 */
package com.welnobex.groceries.structure

abstract class UseCase<Q : UseCase.RequestValues, P> {
    private var mRequestValues: Q? = null

    fun getRequestValues(): Q? = mRequestValues

    fun setRequestValues(requestValues: Q) {
        mRequestValues = requestValues
    }

    /**
     * The value is null if setRequestValues was never called.
     */
    internal fun run(): P = executeUseCase(mRequestValues)

    protected abstract fun executeUseCase(requestValues: Q?): P

    interface RequestValues

    interface ResponseValue
}
