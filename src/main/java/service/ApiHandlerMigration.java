package service;

import com.welnobex.helpers.AppUrls;
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder;

// The Retrofit services that swap a sister brand's sign-in for one of this app.
public class ApiHandlerMigration {
    private static ApiServices services;

    public static synchronized ApiServices callApi() {
        if (services == null) {
            services = new WelnobexAPIBuilder(AppUrls.BASE_URL).create(ApiServices.class);
        }
        return services;
    }
}
