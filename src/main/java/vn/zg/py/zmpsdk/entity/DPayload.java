/*
 * Mutable public fields of the purchase payload; anything beyond them is inherited from
 * DBaseEntity, parameterised with this class.
 */
package vn.zg.py.zmpsdk.entity;

import vn.zg.py.zmpsdk.pycommon.DBaseEntity;

/**
 * The developer payload given to the store with a purchase and returned inside it.
 */
public class DPayload extends DBaseEntity<DPayload> {
    public String amount;
    public long amountMicro;
    public String currency;
    public String orgAmount;
    public String mtoTransID;
}
