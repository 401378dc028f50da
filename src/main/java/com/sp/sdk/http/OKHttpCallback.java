/*
 * Callback for OkHttp.get. onSuccess receives the response body as both arguments and onFailure
 * receives any error; both run on the main thread.
 */
package com.sp.sdk.http;

public interface OKHttpCallback<T> {
    void onSuccess(String result, T tag);

    void onFailure(Exception e);
}
