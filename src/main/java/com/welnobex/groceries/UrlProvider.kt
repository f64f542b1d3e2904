package com.welnobex.groceries

import com.welnobex.helpers.AppUrls

/**
 * The back end's vendor calls: the vendors around a map point, and the list's info (its filters).
 */
class UrlProvider : IUrlProvider {
    override fun getVendorsUrl(latitude: String, longitude: String): String =
        AppUrls.VENDORS_URL + latitude + "/" + longitude

    override fun getVendorsInfoUrl(): String = AppUrls.GETRESTANTS_INFO
}
