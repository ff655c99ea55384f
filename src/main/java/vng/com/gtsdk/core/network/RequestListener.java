/*
 * Result pair for Request; one of the two runs per request, on the main thread.
 */
package vng.com.gtsdk.core.network;

import org.json.JSONObject;

public interface RequestListener {
    void success(JSONObject response);

    void fail(Error error);
}
