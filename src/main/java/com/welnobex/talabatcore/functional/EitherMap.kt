package com.welnobex.talabatcore.functional

/**
 * Maps the Right value and keeps a Left as it is.
 */
fun <L, R, T> Either<L, R>.map(fn: (R) -> T): Either<L, T> =
    when (this) {
        is Either.Left -> this
        is Either.Right -> Either.Right(fn(b))
    }
