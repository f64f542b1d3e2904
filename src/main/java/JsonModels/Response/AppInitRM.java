/*
 * A wrapper that pairs a baseUrl with the AppInitResponse under result.
 */
package JsonModels.Response;

import JsonModels.AppInitResponse;

public class AppInitRM {
    public String baseUrl;
    public AppInitResponse result;
}
