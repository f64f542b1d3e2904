/*
 * Carries the page number, page size, country code and language of one vendor-list request.
 */
package com.welnobex.talabatlife.features.vendors.vendorList.models.request

class VendorListRequestModel(val pageNumber: Int, val pageSize: Int, val countryCode: Int, val language: String)
