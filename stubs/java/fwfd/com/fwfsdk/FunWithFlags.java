/*
 * Stand-in for the FunWithFlags feature-flag SDK (not served here). Flags hold the values set with setFlag
 * (the flag service's dashboard); a flag with no value answers with the caller's fallback. Answers arrive
 * on the main thread after the call returns, as the SDK's network answers do. The user's attributes and
 * the subscribed keys are kept so that they can be read back.
 */
package fwfd.com.fwfsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fwfd.com.fwfsdk.manager.callback.FWFFeatureCallback;
import fwfd.com.fwfsdk.model.db.FWFFallback;
import fwfd.com.fwfsdk.model.db.FWFResult;

public class FunWithFlags {
    private static FunWithFlags instance;
    private static final Map<String, Object> flags = new HashMap<>();

    private final FWFUser user = new FWFUser();
    private final FWFConfig fwfConfig = new FWFConfig();
    private final List<String> subscribedFeatures = new ArrayList<>();
    private String apiKey;

    public static synchronized FunWithFlags getInstance() {
        if (instance == null) {
            instance = new FunWithFlags();
        }
        return instance;
    }

    public static void setFlag(String key, Object value) {
        flags.put(key, value);
    }

    public void setContext(Context context) {
    }

    public void configureWith(String region, String apiKey) {
        this.apiKey = apiKey;
    }

    public FWFUser getUser() {
        return user;
    }

    public FWFConfig getFwfConfig() {
        return fwfConfig;
    }

    public void subscribeFeatures(String[] keys, String apiKey) {
        subscribedFeatures.addAll(Arrays.asList(keys));
    }

    public List<String> getSubscribedFeatures() {
        return subscribedFeatures;
    }

    public void getVariation(String key, FWFFallback fallback, boolean trackVariation, FWFFeatureCallback callback) {
        Object value = flags.containsKey(key) ? flags.get(key) : fallback.getValue();
        FWFResult result = new FWFResult(value);
        new Handler(Looper.getMainLooper()).post(() -> callback.onFwfResponse(result));
    }

    public static class FWFUser {
        private final Map<String, Object> attributes = new HashMap<>();
        private String userId;
        private String googleClientId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public String getGoogleClientId() {
            return googleClientId;
        }

        public void setGoogleClientId(String googleClientId) {
            this.googleClientId = googleClientId;
        }

        public void setAttribute(String name, Object value) {
            attributes.put(name, value);
        }

        public Object getAttribute(String name) {
            return attributes.get(name);
        }
    }

    public static class FWFConfig {
        private boolean debugMode;

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }
    }
}
