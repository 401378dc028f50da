/*
 * MasterAPI.exit calls it with 1 for exit and 0 for cancel.
 */
package com.sp.sdk.core.callback;

public interface ExitListener {
    void onExit(int what, String message);
}
