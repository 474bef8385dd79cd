// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: the answer callback of
// HttpUtils' requests. The answer type is read from the anonymous subclass's type argument.
package com.gtdev5.geetolsdk.mylibrary.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback<T> {
    public final Type mType;

    public BaseCallback() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** Runs on the caller's thread before the request is sent. */
    public abstract void onRequestBefore();

    /** No connection to the server. */
    public abstract void onFailure(Request request, Exception e);

    public abstract void onSuccess(Response response, T t);

    /** The server answered with an HTTP error, or with a body that does not parse. */
    public abstract void onError(Response response, int errorCode, Exception e);
}
