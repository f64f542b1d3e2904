/* Stand-in for CheckoutKit's gateway answer (see com.checkout.CheckoutKit): the model, or the error. */
package com.checkout.httpconnector;

import com.checkout.models.ResponseError;

public class Response<T> {
    public boolean hasError;
    public ResponseError error;
    public T model;

    public Response(T model) {
        this.model = model;
    }
}
