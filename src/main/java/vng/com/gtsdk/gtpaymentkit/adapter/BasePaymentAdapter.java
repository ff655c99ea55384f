/*
 * Payment channels extend this class. start stores the order and the listener, and each outcome
 * helper closes the SDK screen before notifying the listener. start must therefore run before any
 * outcome, or listener is null.
 */
package vng.com.gtsdk.gtpaymentkit.adapter;

import android.content.Intent;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.gtpaymentkit.listener.CheckHasRewardListener;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyRewardListener;

/**
 * A payment channel. Each outcome ends the SDK screen session and then tells the listener.
 */
public abstract class BasePaymentAdapter {
    protected PaymentInfo paymentInfo;
    protected PaymentListener listener;

    /** Wallet server base URL from the settings, without a trailing slash. */
    public static String getWalletRoot() {
        return GTSDK.shared.gameInfo.walletRoot;
    }

    /**
     * Calling start again replaces both the order and the listener.
     */
    public void start(PaymentInfo info, PaymentListener listener) {
        this.paymentInfo = info;
        this.listener = listener;
    }

    protected void onSuccess() {
        // Closing first means the listener always runs with the SDK screen already gone.
        GTSDK.shared.close();
        listener.onSuccess();
    }

    protected void onProcessing() {
        GTSDK.shared.close();
        listener.onProcessing();
    }

    protected void onCancel() {
        GTSDK.shared.close();
        listener.onCancel();
    }

    protected void onFail(String message) {
        GTSDK.shared.close();
        listener.onFail(message);
    }

    /**
     * Reward checks and verification report through their own listeners, not through the stored
     * PaymentListener.
     */
    public abstract void checkItemReward(CheckHasRewardListener listener);

    public abstract void verifyRewared(RewardInfo itemReward, VerifyRewardListener verifyRewardListener);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
