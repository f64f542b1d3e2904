package service;

import datamodels.offboarding.MaskTokenRequest;
import datamodels.offboarding.MaskTokenResponse;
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
}
