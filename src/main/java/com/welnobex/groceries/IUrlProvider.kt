/*
 * Gives the vendors address for a latitude and longitude, and the vendors info address.
 */
package com.welnobex.groceries

interface IUrlProvider {
    fun getVendorsUrl(latitude: String, longitude: String): String

    fun getVendorsInfoUrl(): String
}
