/*
 * Callback interface with one method that takes no arguments.
 */
package com.sp.sdk.core.callback;

public interface LogoutCallback {
    void onResult();
}
