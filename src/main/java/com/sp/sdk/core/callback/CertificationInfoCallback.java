/*
 * Receives status, age and message from the anti-addiction query.
 */
package com.sp.sdk.core.callback;

public interface CertificationInfoCallback {
    void onResult(int status, int age, String msg);
}
