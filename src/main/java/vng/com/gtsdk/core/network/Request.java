/*
 * Both public methods build a request body and hand it to send. send starts a new thread per call,
 * writes the body, reads the whole reply and posts either success or fail to the main looper.
 * Exactly one of the two listener methods runs per request.
 */
package vng.com.gtsdk.core.network;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * POSTs on a background thread; the answer, parsed as JSON, reaches the listener on the main thread.
 */
public class Request {
    public static void post(String url, Map<String, String> params, RequestListener listener) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are left out entirely, so {a=1, b=null} encodes as
                // "a=1".
                if (e.getValue() == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // Java always supports UTF-8, so this only satisfies the checked exception that
            // URLEncoder declares.
            throw new RuntimeException(e);
        }
        send(url, "application/x-www-form-urlencoded", body.toString(), listener);
    }

    public static void postRawJSON(String url, Map<String, String> params, RequestListener listener) {
        // The map becomes one JSON object sent as the body instead of form fields.
        send(url, "application/json", new JSONObject(params).toString(), listener);
    }

    private static void send(final String url, final String contentType, final String body, final RequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter makes next() return the whole stream as one token. An empty
                    // body throws NoSuchElementException, and a body that is not a JSON object
                    // throws JSONException; both end in fail.
                    final JSONObject response = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(response);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure, from opening the connection through parsing, reaches the
                    // listener as an Error whose message is the exception's toString().
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.fail(new Error(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }
}
