/*
 * Retrofit turns each method into an HTTP request sent to the full address passed with @Url, which
 * replaces the base URL, and any @Body object goes as the request body. The first two methods
 * return Call, which sends nothing until it is executed or enqueued and can run only once. The
 * rest return RxJava Observables, and each subscription sends its own request.
 */
package service;

import JsonModels.DeliverableAddressRM;
import JsonModels.Request.DeliverAddressRequest;
import JsonModels.Request.RestaurantInfoRequest.RestaurantInfoRequestModel;
import JsonModels.Request.RestaurantReq;
import JsonModels.Request.otlobmigration.OtlobSwapTokenRequest;
import JsonModels.Response.Darkstores.DarkStoresEntryPointResponse;
import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.SplitRestaurantApiResponse.SplitMenuRM;
import JsonModels.Response.rateOrders.RateReasonResponse;
import datamodels.offboarding.MaskTokenRequest;
import datamodels.Token;
import datamodels.offboarding.MaskTokenResponse;
import io.reactivex.Observable;
import library.welnobex.com.talabatlib.RestuarntListResponse;
import library.welnobex.com.talabatlib.SwimlaneResponse;
import library.welnobex.mvp.otloboffboarding.offboardingdatamodel.OffboardingContentResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

// The back end's calls made through Retrofit; each takes its AppUrls address.
public interface ApiServices {

    @GET
    Call<OffboardingContentResponse> getOffBoardingContent(@Url String url);

    @POST
    Call<MaskTokenResponse> getMaskedToken(@Url String url, @Body MaskTokenRequest request);

    @GET
    Observable<RestuarntListResponse> getPolygonRestaurants(@Url String url);

    /**
     * Both post the same RestaurantReq and read the same RestuarntListResponse; only the address a
     * caller passes tells them apart.
     */
    @POST
    Observable<RestuarntListResponse> getNewRestaurantsApi(@Url String url, @Body RestaurantReq request);

    @POST
    Observable<RestuarntListResponse> getRestaurantsInfo(@Url String url, @Body RestaurantReq request);

    /**
     * Posts the same RestaurantReq as the list calls but is answered as a SwimlaneResponse.
     */
    @POST
    Observable<SwimlaneResponse> getRecommendationRestaurants(@Url String url, @Body RestaurantReq request);

    @GET
    Observable<DarkStoresEntryPointResponse> getDarkStoresInfo(@Url String url);

    /**
     * Two routes to a grocery menu: a GET answered as SplitMenuRM, or a POST with a
     * RestaurantInfoRequestModel answered as a MenuItemResponse.
     */
    @GET
    Observable<SplitMenuRM> getGroceryMenu(@Url String url);

    @POST
    Observable<MenuItemResponse> getGroceryInfoWithLocation(@Url String url, @Body RestaurantInfoRequestModel request);

    @POST
    Observable<Token> migrateOtlobExistingToken(@Url String url, @Body OtlobSwapTokenRequest request);

    @POST
    Observable<DeliverableAddressRM> getResDeliverableAddress(@Url String url, @Body DeliverAddressRequest request);

    @GET
    Observable<RateReasonResponse> getRatingReason(@Url String url);
}
