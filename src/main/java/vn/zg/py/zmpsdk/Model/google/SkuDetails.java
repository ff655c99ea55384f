/*
 * Reads the price text, the micro-unit amount and the currency code from the store's product JSON
 * in the constructor; missing fields become an empty string or 0.
 */
package vn.zg.py.zmpsdk.Model.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product listing: formatted price, price in micro-units and currency code.
 */
public class SkuDetails {
    private final String mPrice;
    private final long mPriceMicros;
    private final String mCurrency;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mPrice = o.optString("price");
        // Micro-units are millionths of the currency unit, so a price of 1.99 arrives as 1990000.
        mPriceMicros = o.optLong("price_amount_micros");
        mCurrency = o.optString("price_currency_code");
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public String getCurrency() {
        return mCurrency;
    }
}
