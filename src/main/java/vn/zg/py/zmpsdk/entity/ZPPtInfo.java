/*
 * Mutable fields of one payment order. GoogleIABService reads skuID through GlobalData.getPtInfo()
 * to pick the product it consumes, queries and buys.
 */
package vn.zg.py.zmpsdk.entity;

import java.util.List;

import vn.zg.py.zmpsdk.pycommon.DBaseEntity;

/**
 * One payment order as handed to ZmpService.pay.
 */
public class ZPPtInfo extends DBaseEntity<ZPPtInfo> {
    public String accountID;
    public long appTime;
    public String appTransID;
    public String txnid;
    public long appID;
    public String amount;
    public String description;
    public String embedData;
    public String skuID;
    public String appUser;
    public String serverID;
    public String displayName;
    public String addInfo;
    public List<ZPPtItem> items;
}
