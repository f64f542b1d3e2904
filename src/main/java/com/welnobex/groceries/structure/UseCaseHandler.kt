package com.welnobex.groceries.structure

/**
 * Runs a use case with the given request values and hands back what it returns.
 */
class UseCaseHandler {
    fun <Q : UseCase.RequestValues, P> execute(useCase: UseCase<Q, P>, values: Q): P {
        useCase.setRequestValues(values)
        return useCase.run()
    }
}
