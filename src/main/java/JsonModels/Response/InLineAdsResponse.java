package JsonModels.Response;

public class InLineAdsResponse {
    public static class Ad {
    }
}
