/*
 * Callbacks a payment flow uses to report completion, cancellation, an SMS message or failure to
 * the game.
 */
package vn.zg.py.zmpsdk.listener;

import vn.zg.py.zmpsdk.entity.ZPPtResult;

public interface ZPPaymentListener {
    void onComplete(ZPPtResult result);

    void onCancel();

    void onSMSCallBack(String message);

    void onFail(String message);
}
