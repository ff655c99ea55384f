// Stand-in for the Facebook Graph API "me" request: answers the requested fields of the user in /facebook_account.json.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Reads the local file on the calling thread and posts only the callback, whereas the SDK
        // fetches in the background; a failed SDK request carries an error, which this
        // GraphResponse never does.
        final JSONObject answer = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(answer, new GraphResponse());
            }
        });
    }

    /** The signed-in user's requested fields (default id,name); null without a token of that user. */
    private JSONObject me() {
        try (InputStream in = GraphRequest.class.getResourceAsStream("/facebook_account.json")) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (accessToken == null || !user.getString("id").equals(accessToken.getUserId())) {
                return null;
            }
            JSONObject answer = new JSONObject();
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (user.has(field.trim())) {
                    answer.put(field.trim(), user.get(field.trim()));
                }
            }
            return answer;
        } catch (java.io.IOException | JSONException e) {
            throw new IllegalStateException("facebook_account.json", e);
        }
    }
}
