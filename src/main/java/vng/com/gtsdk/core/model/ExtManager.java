/*
 * Holds one shared JSON object; each setInfo replaces it, null included.
 */
package vng.com.gtsdk.core.model;

import org.json.JSONObject;

/**
 * Keeps the extInfo the server sent with the last login.
 */
public class ExtManager {
    public static ExtManager shared = new ExtManager();
    public JSONObject info;

    public void setInfo(JSONObject extInfo) {
        info = extInfo;
    }
}
