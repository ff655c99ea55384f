/*
 * Abstract base for payment channel adapters bound to a PtClActivity. Subclasses give a channel id
 * and name and implement init, startPurchaseFlow, event handling and onFinish. It keeps the owner
 * activity and a success flag for subclasses, and terminateAndShowDialog is a shared failure path
 * that shows a notice and, on OK, closes both activities and reports the message to the global
 * payment listener.
 */
package vn.zg.py.zmpsdk.iabservice;

import android.app.Activity;

import vn.zg.py.zmpsdk.R;
import vn.zg.py.zmpsdk.entity.GlobalData;
import vn.zg.py.zmpsdk.pycommon.DOnEvent;
import vn.zg.py.zmpsdk.view.PtClActivity;

import vng.com.gtsdk.core.view.GTDialog;

/**
 * IAB Service
 *
 */
public abstract class AdapterBase {

    protected Activity mOwnerActivity = null;

    private int mRetryGetStatusCount = 0;

    protected boolean mIsSuccess = false;


    public AdapterBase(PtClActivity pActivity) {

        // A null activity leaves mOwnerActivity null, so getOwnerActivity then returns null.
        if (pActivity != null) {
            mOwnerActivity = pActivity;
        }
    }

    private String getSimpleName() {
        // For example, a class named CardAdapter yields Card.
        return this.getClass().getSimpleName().replace("Adapter", "");
    }

    public Activity getOwnerActivity() {
        return mOwnerActivity;
    }

    public abstract String getChannelID();

    public abstract String getChannelName();

    public abstract void init();

    public abstract void startPurchaseFlow();

    public abstract Object onEvent(DOnEvent e);

    public abstract void onFinish();


    protected void terminateAndShowDialog(final String pMessage) {

        GTDialog.Builder alertDialog = new GTDialog.Builder(getOwnerActivity());
        alertDialog.setTitle(getOwnerActivity().getString(R.string.mto_txt_notification));
        alertDialog.setMessage(pMessage);
        alertDialog.setPositiveButton("OK", new GTDialog.GTDialogAction() {

            @Override
            public void handle() {
                // Closes the activity that started the payment, then the adapter's own activity,
                // then passes the shown message to onFail.
                GlobalData.getOwnerActivity().finish();
                mOwnerActivity.finish();
                GlobalData.zpPaymentListener.onFail(pMessage);
            }
        });

        GTDialog signalAlert = new GTDialog(getOwnerActivity());
        signalAlert.setBuilder(alertDialog);
        signalAlert.show();
    }

    /**
     * Subclasses override this to return true when their flow should start immediately.
     */
    public boolean isStartImmediately() {
        return false;
    }

    private AdapterBase getAdapter() {
        return this;
    }


}
