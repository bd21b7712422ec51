/*
 * Stand-in for Firebase Crashlytics, whose dependencies no registry here serves. It sends nothing
 * anywhere: custom keys and recorded exceptions are kept in memory and written to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    /**
     * Made at class load with no Firebase app behind it, whereas the library's getInstance needs
     * the default FirebaseApp to be initialised first.
     */
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final Map<String, Object> customKeys = new HashMap<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, int value) {
        this.customKeys.put(key, value);
        Log.i("FirebaseCrashlytics", key + " = " + value);
    }

    public void setCustomKey(String key, String value) {
        this.customKeys.put(key, value);
        Log.i("FirebaseCrashlytics", key + " = " + value);
    }

    public void recordException(Throwable throwable) {
        this.exceptions.add(throwable);
        Log.i("FirebaseCrashlytics", "non-fatal", throwable);
    }
}
