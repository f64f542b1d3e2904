/*
 * A single flag, false by default, which AppInitResponse carries as featureFlags.
 */
package JsonModels.Response;

public class FeatureFlags {
    public boolean removeSkipFromMap;
}
