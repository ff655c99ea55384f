/*
 * ptInfo and status are fixed by the constructor, while channelID and purchase are plain fields
 * that stay null until they are assigned afterwards.
 */
package vn.zg.py.zmpsdk.entity;

import vn.zg.py.zmpsdk.Model.google.Purchase;
import vn.zg.py.zmpsdk.enumeration.EPaymentStatus;

/**
 * Result of a completed payment: the order, its status, the channel and the store purchase.
 */
public class ZPPtResult {
    public final ZPPtInfo ptInfo;
    public final EPaymentStatus status;
    public String channelID;
    public Purchase purchase;

    public ZPPtResult(ZPPtInfo ptInfo, EPaymentStatus status) {
        this.ptInfo = ptInfo;
        this.status = status;
    }
}
