/*
 * Stand-in for Fast Android Networking's request: POSTs its JSON body over HTTP on a background
 * thread and hands the body of the answer, or an ANError, to the listener on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ANRequest {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    private final String url;
    private final JSONObject body;

    private ANRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    public static void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler handler = mainHandler;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                ANError error = null;
                try {
                    response = post();
                } catch (IOException e) {
                    // An HTTP error status arrives here as an IOException, so the listener gets
                    // the code only inside the message text.
                    error = new ANError("POST " + url + " failed: " + e, e);
                }
                final String answer = response;
                final ANError failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onResponse(answer);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        });
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(this.body).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP status " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private JSONObject body;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            this.body = body;
            return this;
        }

        /**
         * Nothing here cancels requests, so the tag is not kept.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * The priority is dropped, unlike in the library, which orders waiting requests by it.
         * Here every request goes straight to the cached pool.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this.url, this.body);
        }
    }
}
