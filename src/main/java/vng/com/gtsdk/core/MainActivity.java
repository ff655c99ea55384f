/*
 * The single SDK activity that the login and payment calls share. show either runs the callback on
 * the live screen's UI thread, or stores it in pendingStatus and starts a new MainActivity whose
 * onCreate takes it and posts it. currentActivity tracks the live instance for present,
 * Utils.getActivity and GTSDK.close.
 */
package vng.com.gtsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * The SDK's screen host. show() starts it (or reuses the one that is up) and calls onReady once it
 * is current; it forwards activity results to the social modules and the payment adapter.
 */
public class MainActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only by the same instance.
     */
    public static Activity currentActivity;
    /**
     * Handed from show to the next onCreate; a second show before that onCreate replaces it, so
     * only the latest onReady runs.
     */
    private static MainActivityStatus pendingStatus;

    public interface MainActivityStatus {
        void onReady();
    }

    public static void show(Activity from, final MainActivityStatus status) {
        // A finishing screen is not reused; a new activity is started instead.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    status.onReady();
                }
            });
            return;
        }
        pendingStatus = status;
        from.startActivity(new Intent(from, MainActivity.class));
    }

    public static void present(ViewController controller) {
        currentActivity.setContentView(controller.view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        final MainActivityStatus status = pendingStatus;
        // Cleared so that a recreated activity, for example after rotation, does not run onReady
        // again.
        pendingStatus = null;
        if (status != null) {
            // Posted so that onReady runs after onCreate returns, with currentActivity already
            // set.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    status.onReady();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every social module receives every result, and the payment adapter receives it last.
        for (SocialModule module : GTSocialManager.shared.getModules())
            module.onActivityResult(requestCode, resultCode, data);
        if (GTPaymentManager.adapter != null)
            GTPaymentManager.adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have taken the field, so only its owner clears it.
        if (currentActivity == this)
            currentActivity = null;
        super.onDestroy();
    }
}
