/*
 * The states a loading result can report: success, update or error.
 */
package com.welnobex.groceries.structure

enum class Status {
    SUCCESS,
    UPDATE,
    ERROR
}
