/*
 * Checks a set of runtime permissions and requests only the missing ones. The result callback then
 * tests whether the first result was granted for the expected request code.
 */
package com.garrerex.jumkey.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Permission {
    /**
     * Returns true without any request when all are granted, and an empty list also counts as
     * granted. Otherwise it asks only for the denied ones and returns false, and the answer
     * arrives later in the activity's result callback.
     */
    public static boolean requestPermission(Activity activity, int requestCode, String... permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        boolean permissionGranted = true;
        for (String permission : permissions) {
            boolean result = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            permissionGranted &= result;

            if (!result) {
                deniedPermissions.add(permission);
            }
        }

        if (permissionGranted) {
            return true;
        }

        ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);

        return false;
    }

    /**
     * Only grantResults[0] is checked, so an empty array, as from a cancelled request, gives
     * false.
     */
    public static boolean permissionGranted(int requestCode, int requiredCode, int[] grantResults) {
        return requestCode == requiredCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
