/*
 * Parses the store's purchase JSON once in the constructor and keeps the raw text and signature
 * exactly as received, beside the fields read from it. Text that is not a JSON object throws
 * JSONException.
 */
package vn.zg.py.zmpsdk.Model.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase: the raw purchase data as the store sent it, and its signature.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // optString yields an empty string, never null, for a missing key.
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        // Reads "token" first and falls back to "purchaseToken"; if neither is present, the token
        // is empty.
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }
}
