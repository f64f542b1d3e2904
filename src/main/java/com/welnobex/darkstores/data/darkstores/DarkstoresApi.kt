/*
 * Retrofit endpoints of the dark store back end, each giving an RxJava Single whose items sit in
 * DarkstoresResponse.result. Products are fetched one category at a time, by the vendor id and a
 * category id taken from getCategories.
 */
package com.welnobex.darkstores.data.darkstores

import com.welnobex.darkstores.model.Category
import com.welnobex.darkstores.model.Product
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The dark store's shelves: its categories, and the products of one of them.
 */
interface DarkstoresApi {
    @GET("api/v1/darkstores/{vendorId}/categories")
    fun getCategories(@Path("vendorId") vendorId: Int): Single<DarkstoresResponse<Category>>

    @GET("api/v1/darkstores/{vendorId}/categories/{categoryId}/products")
    fun getProducts(@Path("vendorId") vendorId: Int, @Path("categoryId") categoryId: String): Single<DarkstoresResponse<Product>>
}

class DarkstoresResponse<T>(val result: List<T>)
