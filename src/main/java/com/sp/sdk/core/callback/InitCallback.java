/*
 * Single-method callback that carries an integer status and a message.
 */
package com.sp.sdk.core.callback;

public interface InitCallback {
    void onResult(int status, String msg);
}
