/*
 * Status values carried by ZPPtResult; success is the only one defined.
 */
package vn.zg.py.zmpsdk.enumeration;

public enum EPaymentStatus {
    ZPC_TRANXSTATUS_SUCCESS
}
