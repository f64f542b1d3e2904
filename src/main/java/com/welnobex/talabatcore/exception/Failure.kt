package com.welnobex.talabatcore.exception

/**
 * Why a use case could not give its result: no network, or what the server answered.
 */
sealed class Failure {
    object NetworkConnection : Failure()
}
