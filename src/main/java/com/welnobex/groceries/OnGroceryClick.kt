/*
 * Receives the grocery row that the user tapped.
 */
package com.welnobex.groceries

interface OnGroceryClick {
    fun onGroceryClick(grocery: VendorListDisplayModel)
}
