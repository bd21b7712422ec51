/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves:
 * only the members the app calls. Requests are real HTTP POSTs, made off the main thread and
 * answered on it (see ANRequest).
 */
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /**
     * Answers are handed to the listeners through the main looper of the initialised context.
     */
    public static void initialize(Context context) {
        ANRequest.setMainHandler(new Handler(context.getMainLooper()));
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
