/* Stand-in for the FunWithFlags SDK's answer: one flag's variation. */
package fwfd.com.fwfsdk.model.db;

public class FWFResult {
    private final Object variation;

    public FWFResult(Object variation) {
        this.variation = variation;
    }

    // the variation as a Boolean, or null when it is not one
    public Boolean loadBoolVariation() {
        return variation instanceof Boolean ? (Boolean) variation : null;
    }

    public Boolean getBoolVariation() {
        return Boolean.TRUE.equals(variation);
    }

    public Float loadFloatVariation() {
        return variation instanceof Number ? ((Number) variation).floatValue() : null;
    }
}
