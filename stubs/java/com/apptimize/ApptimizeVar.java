/* Stand-in for the Apptimize SDK's dynamic variable: its value is the one set on Apptimize, else its default. */
package com.apptimize;

public class ApptimizeVar<T> {
    private final String name;
    private final T defaultValue;

    private ApptimizeVar(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Double> createDouble(String name, Double defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public T value() {
        // The value comes only from Apptimize.setVariableValue, not from a fetched experiment; a
        // value of another type passes this unchecked cast.
        Object value = Apptimize.variableValues.get(name);
        return value != null ? (T) value : defaultValue;
    }
}
