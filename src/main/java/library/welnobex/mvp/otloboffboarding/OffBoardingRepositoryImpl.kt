/*
 * Offboarding repository that makes blocking Retrofit calls through ApiHandler and turns each
 * outcome into an Either. Display content is cached in GlobalDataModel after the first successful
 * fetch, so later calls skip the network. Both calls go through request, which maps success, HTTP
 * error and thrown exceptions to Right or Left.
 */
package library.welnobex.mvp.otloboffboarding

import com.welnobex.helpers.GlobalDataModel
import com.welnobex.talabatcore.exception.Failure
import com.welnobex.talabatcore.exception.ServerError
import com.welnobex.talabatcore.functional.Either

import datamodels.offboarding.MaskTokenRequest
import datamodels.offboarding.MaskTokenResponse

import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffboardingContentResponse

import retrofit2.Call

import service.ApiHandler

class OffBoardingRepositoryImpl : OffBoardingRepository {

    override fun getOffBoardingDisplayContent(): Either<Failure, OffboardingContentResponse> {
        // A cached value short-circuits the fetch; the getter is called a second time to build the
        // result.
        if (GlobalDataModel.getOffboardingContent() != null)
            return Either.Right(GlobalDataModel.getOffboardingContent())
        val offboardingContentRequest =
            ApiHandler.getInstance().services.getOffBoardingContent(com.welnobex.helpers.AppUrls.GETOFFBOARDINGCONTENT)
        return request<OffboardingContentResponse, OffboardingContentResponse>(
            offboardingContentRequest,
            { it },
            OffboardingContentResponse()
        ).apply {
            // Only a Right result is cached, so after a failure the next call tries the network
            // again. An empty successful body has already become the default
            // OffboardingContentResponse, and that default is cached too.
            this.either(
                fnL = {}, fnR = { offboardingContentModel ->
                    GlobalDataModel.setOffBoardingContent(offboardingContentModel)
                }
            )

        }


    }

    override fun maskAuthorisationToken(authtoken: String): Either<Failure, MaskTokenResponse> {
        val maskTokenRequest = MaskTokenRequest()
        // The string passed in goes into the request's DeviceUDID field before the POST.
        maskTokenRequest.DeviceUDID = authtoken
        val maskTokenRequestResponse = ApiHandler.getInstance().services.getMaskedToken(
            com.welnobex.helpers.AppUrls.MASKTOKEN,
            maskTokenRequest
        )
        return request(maskTokenRequestResponse, { it }, MaskTokenResponse())
    }

    // Executes the call synchronously; an empty body is replaced by defaultValue before transforming.
    fun <T, R> request(call: Call<T>, transform: (T) -> R, defaultValue: T): Either<Failure, R> {
        return try {
            val response = call.execute()
            when (response.isSuccessful) {
                // A successful response with no body yields Right(transform(defaultValue)) instead
                // of failing.
                true -> Either.Right(transform(response.body() ?: defaultValue))
                // For example, an HTTP 404 becomes Left(ServerError(404, message, ...)), built
                // from the response's code and message.
                false -> Either.Left(ServerError(response.code(), response.message(), response.body().toString()))
            }
        } catch (exception: Throwable) {
            // Any thrown error, such as a network failure, becomes a ServerError carrying no code
            // or message.
            Either.Left(ServerError())
        }
    }
}
