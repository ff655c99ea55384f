/*
 * Starts a payment for the game. pay opens or reuses the SDK screen, and once the screen is ready
 * it builds a new PaymentAdapter and starts it with the order and the listener.
 */
package vng.com.gtsdk;

import android.app.Activity;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtpaymentkit.adapter.BasePaymentAdapter;
import vng.com.gtsdk.gtpaymentkit.adapter.PaymentAdapter;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

/**
 * Payment entry point: opens the SDK screen host and runs the payment adapter on it. The adapter is
 * kept so that MainActivity can pass activity results to it.
 */
public class GTPaymentManager {
    public static BasePaymentAdapter adapter;

    public static void pay(Activity activity, final PaymentInfo info, final PaymentListener listener) {
        MainActivity.show(activity, new MainActivity.MainActivityStatus() {
            @Override
            public void onReady() {
                // Runs on the UI thread once the screen is ready and replaces any earlier adapter,
                // so activity results go only to the latest payment.
                adapter = new PaymentAdapter();
                adapter.start(info, listener);
            }
        });
    }
}
