package com.welnobex.groceries.structure

/**
 * A loading result for the screen: what happened, the data it brought and the error it met.
 */
class Response<T>(val status: Status, var data: T?, val error: Throwable?)
