/*
 * Fetches one page of a country's brands and turns the response into display models. run checks
 * the connection first. Then request executes the vendors call and passes the body to map, or an
 * empty VendorListResponse when the body is null.
 */
package com.welnobex.talabatlife.features.vendors

import com.welnobex.helpers.AppUrls
import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcommon.extentions.orZero
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.vendors.network.VendorsService
import com.welnobex.talabatlife.features.vendors.vendorList.models.request.VendorListRequestModel
import com.welnobex.talabatlife.features.vendors.vendorList.models.response.VendorListResponse
import com.welnobex.talabatlife.ui.vendorList.model.VendorDisplayModel
import com.welnobex.talabatlife.ui.vendorList.model.VendorListDisplayModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * One page of the brands of a country; logos are paths under the API's images.
 */
class GetVendorsList(
    private val networkHandler: NetworkHandler,
    private val service: VendorsService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<VendorListDisplayModel, VendorListRequestModel>(scope, dispatcher) {

    /**
     * A null result or brand list gives no vendors; each brand's id, name and cuisines are copied
     * as they are.
     */
    private fun map(response: VendorListResponse): VendorListDisplayModel {
        return VendorListDisplayModel().apply {
            vendors = response.result?.brands.orEmpty().map {
                VendorDisplayModel().apply {
                    id = it.id
                    name = it.name
                    cuisines = it.cuisines
                    // Only a present logo makes a URL: logo "a.png" becomes BASE_URL +
                    // "images/a.png", and a null logo leaves imageUrl null.
                    imageUrl = it.logo?.let { logo -> AppUrls.BASE_URL + "images/" + logo }
                }
            }
            // totalCount comes from the result, not from the size of this page.
            totalCount = response.result?.totalCount.orZero()
        }
    }

    override suspend fun run(params: VendorListRequestModel): Either<Failure, VendorListDisplayModel> {
        return when (networkHandler.isConnected) {
            true -> request(
                service.getVendors(params.countryCode, params.pageNumber, params.pageSize, params.language),
                { map(it) },
                VendorListResponse()
            )
            // Offline gives NetworkConnection without building the call.
            false -> Either.Left(Failure.NetworkConnection)
        }
    }
}
