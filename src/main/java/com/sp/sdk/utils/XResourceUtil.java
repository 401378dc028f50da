/*
 * Resolves a string resource name to its id in the app package, or 0 if none exists.
 */
package com.sp.sdk.utils;

import android.content.Context;

public class XResourceUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
