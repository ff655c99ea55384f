/*
 * Holds the details of one payment result: error code, item type, price with its currency code,
 * item name, description and a JSON string. Values are set in the constructor and exposed only
 * through getters.
 */
package vn.zg.py.zmpsdk.Model;

public class PaymentData {
    String mErrorCode;
    String mItemType;
    String mPrice;
    String mItemName;
    String mDescription;
    String mPriceCurrencyCode;
    String mJson;

    /**
     * Item type comes before error code here, unlike the field order, so positional callers must
     * pass them in that sequence.
     */
    public PaymentData(String mItemType, String mErrorCode, String mPrice, String mItemName, String mDescription, String mPriceCurrencyCode, String mJson) {
        this.mErrorCode = mErrorCode;
        this.mItemType = mItemType;
        this.mPrice = mPrice;
        this.mItemName = mItemName;
        this.mDescription = mDescription;
        this.mPriceCurrencyCode = mPriceCurrencyCode;
        this.mJson = mJson;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getJson() {
        return mJson;
    }
}
