/*
 * Stand-in for the Apptimize A/B testing SDK (not served here). Variables keep their defaults and every
 * test runs its baseline, unless a value or variant has been set with setVariableValue / setVariant (the
 * dashboard's part). User attributes are kept so that they can be read back. setup() initialises at once (there is
 * no dashboard to fetch from): the initialised listener is called on the main thread, once; a listener set after the
 * set-up is called once when it is set.
 */
package com.apptimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Apptimize {
    static final Map<String, Object> variableValues = new HashMap<>();
    private static final Map<String, Integer> variants = new HashMap<>();
    private static final Map<String, String> userAttributes = new HashMap<>();

    public static void setVariableValue(String name, Object value) {
        variableValues.put(name, value);
    }

    // 0 is the baseline, n > 0 the test's method variation<n>()
    public static void setVariant(String testName, int variant) {
        variants.put(testName, variant);
    }

    public static void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static void runTest(String testName, ApptimizeTest test) {
        Integer variant = variants.get(testName);
        if (variant != null && variant > 0) {
            try {
                Method method = test.getClass().getMethod("variation" + variant);
                method.setAccessible(true);
                method.invoke(test);
                return;
            } catch (ReflectiveOperationException e) {
                // a variant the test does not have: the baseline runs
            }
        }
        test.baseline();
    }

    private static String appKey;
    private static String pilotTargetingId;
    private static OnApptimizeInitializedListener initializedListener;

    public interface OnApptimizeInitializedListener {
        void onApptimizeInitialized();
    }

    // once set up, a later setup() neither initialises again nor calls the listener again
    public static void setup(Context context, String key) {
        if (appKey != null) {
            return;
        }
        appKey = key;
        notifyInitialized();
    }

    public static void setOnApptimizeInitializedListener(OnApptimizeInitializedListener listener) {
        initializedListener = listener;
        notifyInitialized();
    }

    private static void notifyInitialized() {
        final OnApptimizeInitializedListener listener = initializedListener;
        if (appKey != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onApptimizeInitialized);
        }
    }

    public static void setPilotTargetingId(String id) {
        pilotTargetingId = id;
    }
}
