/*
 * Defines the base addresses, query names and path templates for the subscription, brand and offer
 * endpoints. Each template writes its placeholder names through the PATH_ constants. So
 * URL_GET_PLANS holds the text /api/v{version}/plans/country/{countryId}/available-for-me, with
 * slots for a client to fill.
 */
package com.welnobex.talabatlife.features

import com.welnobex.helpers.AppUrls

// Both bases are the setting api_base_url (AppUrls.BASE_URL).
val URL_T_LIFE_BASE_QA: String get() = AppUrls.BASE_URL
/**
 * Both getters read AppUrls.BASE_URL again on each access. This one drops a trailing slash, so
 * joining it with a template that starts with / gives no double slash.
 */
val URL_T_LIFE_BASE_PRODUCTION: String get() = AppUrls.BASE_URL.removeSuffix("/")

const val API_VERSION = 1

const val QUERY_PAGE = "Page"
const val QUERY_SIZE = "Size"
const val QUERY_LATITUDE = "latitude"
const val QUERY_LONGITUDE = "longitude"

const val PATH_VERSION = "version"
const val PATH_COUNTRY_ID = "countryId"
const val PATH_COUNTRY = "country"
/**
 * PATH_VENDOR_ID and PATH_OFFER_ID are both "id", so vendor and offer templates share one
 * placeholder name.
 */
const val PATH_VENDOR_ID = "id"
const val PATH_OFFER_ID = "id"
const val PATH_MERCHANT_TRANSACTION_ID = "merchantTransactionId"

const val URL_GET_PLANS = "/api/v{$PATH_VERSION}/plans/country/{$PATH_COUNTRY_ID}/available-for-me"

const val URL_GET_SUBSCRIPTION_STATUS = "/api/v{$PATH_VERSION}/subscriptions/country/{$PATH_COUNTRY_ID}/is-subscribed"

const val URL_POST_SUBSCRIPTION_PAYMENT = "/api/v{$PATH_VERSION}/subscriptions/subscribe"

const val URL_GET_VENDOR = "/api/v{$PATH_VERSION}/brands/country/{$PATH_COUNTRY}"

const val URL_GET_VENDOR_BRANCHES = "/api/v{$PATH_VERSION}/brands/{$PATH_VENDOR_ID}/vendors"

const val URL_GET_VENDOR_INFO = "/api/v{$PATH_VERSION}/brands/{$PATH_VENDOR_ID}"

/**
 * Needs two values: the brand id in {id} and the country in {country}.
 */
const val URL_GET_VENDOR_OFFERS =
    "/api/v{$PATH_VERSION}/brands/{$PATH_VENDOR_ID}/country/{$PATH_COUNTRY}/offers/customer/me"

const val URL_GET_OFFER_TRANSACTION =
    "/api/v{$PATH_VERSION}/offers/{$PATH_OFFER_ID}/transaction/{$PATH_MERCHANT_TRANSACTION_ID}"

const val URL_POST_OFFER_REDEEM = "/api/v{$PATH_VERSION}/offers/{$PATH_OFFER_ID}/redeem"
