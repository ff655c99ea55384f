/*
 * Runs one in-app store purchase in its own activity. onCreate builds a Google IAB adapter and
 * calls init, then starts the purchase only if isStartImmediately allows it. A later intent to the
 * running activity starts the flow again on the same adapter. The store's result reaches the
 * adapter as an ON_ACTIVITY_RESULT event, back press cancels through the global payment listener,
 * and onDestroy calls the adapter's onFinish.
 */
package vn.zg.py.zmpsdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import vn.zg.py.zmpsdk.entity.GlobalData;
import vn.zg.py.zmpsdk.iabservice.AdapterBase;
import vn.zg.py.zmpsdk.iabservice.AdapterGoogleIAB;
import vn.zg.py.zmpsdk.pycommon.DOnEvent;
import vn.zg.py.zmpsdk.pycommon.EEventType;

/**
 * Hosts one store purchase for the order in GlobalData: creates the adapter, starts its flow and
 * passes the store's activity result to it.
 */
public class PtClActivity extends Activity {

    private AdapterBase mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AdapterGoogleIAB(this);
        mAdapter.init();
        if (mAdapter.isStartImmediately()) {
            mAdapter.startPurchaseFlow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts the flow again on the adapter made in onCreate, without another init.
        if (mAdapter.isStartImmediately()) {
            mAdapter.startPurchaseFlow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The arguments go in the order requestCode, resultCode, data; the adapter reads them from
        // getParams by position.
        mAdapter.onEvent(new DOnEvent(EEventType.ON_ACTIVITY_RESULT, requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity without waiting for the store; onCancel is skipped when no
        // listener is set.
        finish();
        if (GlobalData.zpPaymentListener != null) {
            GlobalData.zpPaymentListener.onCancel();
        }
    }

    @Override
    protected void onDestroy() {
        // onFinish runs before super.onDestroy, while the activity is still valid.
        mAdapter.onFinish();
        super.onDestroy();
    }
}
