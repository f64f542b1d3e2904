/*
 * Stand-in for the Salesforce Service SDK's async result: the value (or error) is handed to the handler on
 * the main thread after the call returns.
 */
package com.salesforce.android.service.common.utilities.control;

import android.os.Handler;
import android.os.Looper;

public class Async<T> {
    private final T result;
    private final Throwable error;

    private Async(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Async<T> of(T result) {
        return new Async<>(result, null);
    }

    public static <T> Async<T> failed(Throwable error) {
        return new Async<>(null, error);
    }

    public interface ResultHandler<T> {
        void handleResult(Async<?> async, T result);
    }

    public interface Handler<T> extends ResultHandler<T> {
        void handleError(Async<?> async, Throwable error);

        void handleComplete(Async<?> async);
    }

    @SuppressWarnings("unchecked")
    public Async<T> onResult(ResultHandler<? super T> handler) {
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                handler.handleResult(this, result);
            } else if (handler instanceof Handler) {
                ((Handler<? super T>) handler).handleError(this, error);
            }
            if (handler instanceof Handler) {
                ((Handler<? super T>) handler).handleComplete(this);
            }
        });
        return this;
    }
}
