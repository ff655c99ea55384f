/*
 * Process-wide static store for the current payment's activity, listener and info. Each
 * setApplication call replaces all three, so only one payment's state is held at a time.
 */
package vn.zg.py.zmpsdk.entity;

import android.app.Activity;
import android.content.Context;

import vn.zg.py.zmpsdk.listener.ZPPaymentListener;

public class GlobalData {

    private static Activity mApplication;
    public static ZPPaymentListener zpPaymentListener;
    private static ZPPtInfo mPtInfo;

    public static void setApplication(Activity context, ZPPaymentListener listener, ZPPtInfo mPtInfo) {
        zpPaymentListener = listener;
        mApplication = context;
        GlobalData.mPtInfo = mPtInfo;
    }

    public static Context getApplication() {
        // Returns the activity's base context, or null before setApplication has stored an
        // activity.
        return mApplication == null ? null : mApplication.getBaseContext();
    }

    public static Activity getOwnerActivity() {
        return mApplication;
    }

    public static ZPPtInfo getPtInfo() {
        return mPtInfo;
    }

}
