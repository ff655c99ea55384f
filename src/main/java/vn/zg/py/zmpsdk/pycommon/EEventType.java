/*
 * Kinds of events a payment adapter receives through DOnEvent.
 */
package vn.zg.py.zmpsdk.pycommon;

public enum EEventType {
    ON_SEPTUP_FAIL,
    ON_CONSUMPTION,
    ON_CREATE_ORDER_COMPLETED,
    ON_ACTIVITY_RESULT,
    ON_PURCHASED,
    ON_VERIFY_RECEIPT_FAIL,
    ON_VERIFY_COMPLETED
}
