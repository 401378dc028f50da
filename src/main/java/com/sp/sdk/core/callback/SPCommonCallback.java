/*
 * Two-method callback that passes a message on success or on error.
 */
package com.sp.sdk.core.callback;

public interface SPCommonCallback {
    void onSuccess(String msg);

    void onError(String msg);
}
