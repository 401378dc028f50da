/*
 * Receives the certification page's status and message from MasterAPI's receiver.
 */
package com.sp.sdk.core.callback;

public interface CertificationCallback {
    void onResult(int status, String msg);
}
