/*
 * Checks runtime permissions and requests only the ones still missing.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限,未授予时申请;全部已授予返回true
 */
public class PermissionUtils {

    public static boolean cheackPermissionAndRequest(Activity activity, String permission, int requestCode) {
        return cheackMorePermissionAndRequest(activity, new String[]{permission}, requestCode);
    }

    /**
     * Example: with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is requested and false
     * is returned; the answer arrives later in the Activity's onRequestPermissionsResult with
     * requestCode. An empty array returns true without any request.
     */
    public static boolean cheackMorePermissionAndRequest(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }
}
