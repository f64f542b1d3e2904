/*
 * A lazily created singleton builds the Retrofit ApiServices once, on the first getInstance and
 * under the class lock. After that, every caller of callApi shares that one service object.
 */
package service;

import com.welnobex.helpers.AppUrls;
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder;

// The Retrofit services on the app's base URL.
public class ApiHandler {
    private static ApiHandler instance;
    private final ApiServices services;

    private ApiHandler() {
        services = new WelnobexAPIBuilder(AppUrls.BASE_URL).create(ApiServices.class);
    }

    public static synchronized ApiHandler getInstance() {
        if (instance == null) {
            instance = new ApiHandler();
        }
        return instance;
    }

    public static ApiServices callApi() {
        return getInstance().getServices();
    }

    public ApiServices getServices() {
        return services;
    }
}
