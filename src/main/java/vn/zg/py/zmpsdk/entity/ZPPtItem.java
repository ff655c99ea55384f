/*
 * One item of a payment with id, name, price and quantity, parsed from a JSON string by Gson
 * matching field names.
 */
package vn.zg.py.zmpsdk.entity;

import com.google.gson.Gson;

import vn.zg.py.zmpsdk.pycommon.DBaseEntity;

public class ZPPtItem extends DBaseEntity<ZPPtItem> {
    public String itemID;
    public String itemName;
    public long itemPrice;
    public long itemQuantity;

    public static ZPPtItem fromJson(String pJson) {
        Gson gson = new Gson();
        return gson.fromJson(pJson, ZPPtItem.class);
    }
}
