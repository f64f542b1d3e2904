/* Stand-in for the FunWithFlags SDK's fallback: the value a flag takes when the service has none. */
package fwfd.com.fwfsdk.model.db;

public class FWFFallback {
    public enum FallbackTypes {
        FROM_VALUE
    }

    private final Object value;

    public FWFFallback(Object value, FallbackTypes type) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
