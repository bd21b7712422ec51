/*
 * Stand-in for Flurry analytics: the served versions lack init(Context, String) and onPageView().
 * It sends nothing anywhere; each call is recorded, oldest first, and written to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    public static final List<String> recorded = new ArrayList<>();

    private static void record(String call) {
        recorded.add(call);
        Log.i("FlurryAgent", call);
    }

    public static void init(Context context, String apiKey) {
        record("init " + apiKey);
    }

    public static void onStartSession(Context context) {
        record("session start");
    }

    public static void onEndSession(Context context) {
        record("session end");
    }

    public static void onPageView() {
        record("page view");
    }

    /**
     * Returns nothing, while the library's logEvent returns a FlurryEventRecordStatus.
     */
    public static void logEvent(String event) {
        record("event " + event);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        record("event " + event + " " + parameters);
    }

    public static void logEvent(String event, boolean timed) {
        record((timed ? "timed event " : "event ") + event);
    }

    public static void endTimedEvent(String event) {
        record("end of timed event " + event);
    }
}
