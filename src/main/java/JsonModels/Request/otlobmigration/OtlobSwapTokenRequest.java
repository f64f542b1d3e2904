package JsonModels.Request.otlobmigration;

// Body of the request that swaps a sister brand's token for one of this app.
public class OtlobSwapTokenRequest {
    public String accessToken;
    public String deviceId;

    public OtlobSwapTokenRequest(String accessToken, String deviceId) {
        this.accessToken = accessToken;
        this.deviceId = deviceId;
    }
}
