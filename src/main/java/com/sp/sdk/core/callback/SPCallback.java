/*
 * Generic result callback; MasterAPI.login calls onSuccess with 1 or onFailure with the page
 * status.
 */
package com.sp.sdk.core.callback;

public interface SPCallback<T> {
    void onSuccess(int requestCode, T data);

    void onFailure(int requestCode);

    void onStartLogin(int requestCode, String msg);
}
