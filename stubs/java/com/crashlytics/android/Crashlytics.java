/* Stand-in for Crashlytics (Fabric) (not served by any registry): crash reporting is not rebuilt,
 * so the app's logs and caught exceptions go to android.util.Log under the tag "Crashlytics". */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    private Crashlytics() {
    }
}
