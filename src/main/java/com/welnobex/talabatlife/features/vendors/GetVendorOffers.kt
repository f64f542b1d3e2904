/*
 * Builds a brand page from three blocking calls made one after another: info, then offers, then
 * branches. Each transform writes its part into one shared VendorOffersDisplayModel instead of
 * returning a value, so the results are only checked for failure. A missing connection stops
 * before any call is made.
 */
package com.welnobex.talabatlife.features.vendors

import com.welnobex.talabatcommon.extentions.network.request
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.functional.Either
import com.welnobex.talabatcore.interactor.UseCase
import com.welnobex.talabatcore.platform.NetworkHandler
import com.welnobex.talabatlife.features.vendors.network.VendorsService
import com.welnobex.talabatlife.features.vendors.vendorOffers.models.response.VendorBranchesResponse
import com.welnobex.talabatlife.features.vendors.vendorOffers.models.response.VendorInfoResponse
import com.welnobex.talabatlife.features.vendors.vendorOffers.models.response.VendorOffersResponse
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorBranchDisplayModel
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOfferDisplayModel
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOffersDisplayModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * A brand's page: its info, its offers in the country as the signed-in customer may take them, and its branches.
 */
class GetVendorOffers(
    private val networkHandler: NetworkHandler,
    private val service: VendorsService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) : UseCase<VendorOffersDisplayModel, GetVendorOffers.Params>(scope, dispatcher) {

    /**
     * brandId goes to all three calls; countryCode goes only to the offers call.
     */
    class Params(val brandId: Int, val countryCode: Int)

    override suspend fun run(params: Params): Either<Failure, VendorOffersDisplayModel> {
        if (!networkHandler.isConnected) return Either.Left(Failure.NetworkConnection)
        /**
         * Filled in place by the transforms below; an empty body gives a null name or an empty
         * list for that part.
         */
        val page = VendorOffersDisplayModel()
        /**
         * listOf evaluates every request before the check below, so a failed info call does not
         * stop the offers and branches calls.
         */
        val results = listOf(
            request(service.getVendorInfo(params.brandId), { page.name = it.result?.name }, VendorInfoResponse()),
            request(service.getVendorOffers(params.brandId, params.countryCode), { response ->
                page.offers = response.result.orEmpty().map { VendorOfferDisplayModel(it.description, it.subText, it.isEnabled) }
            }, VendorOffersResponse()),
            request(service.getVendorBranches(params.brandId), { response ->
                page.branches = response.result.orEmpty().map { VendorBranchDisplayModel(it.name, it.address, it.latitude, it.longitude) }
            }, VendorBranchesResponse())
        )
        /**
         * The first Left in call order wins. If offers and branches both fail, the offers failure
         * is returned and the partly filled page is dropped; otherwise the page is returned.
         */
        return results.firstOrNull { it is Either.Left } as Either.Left<Failure>? ?: Either.Right(page)
    }
}
