// Stand-in for the unavailable Firebase SDK (crashlytics): only the members the app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Crash reports are not sent anywhere: custom keys only go to the log.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        Log.d("Crashlytics", key + " = " + value);
    }
}
