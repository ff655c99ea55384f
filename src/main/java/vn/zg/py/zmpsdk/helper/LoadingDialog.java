/*
 * Borderless loading dialog with a transparent window background. Its cancel behavior and layout
 * are fixed in onCreate from the flags and layout id given to the constructors.
 */
package vn.zg.py.zmpsdk.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import vn.zg.py.zmpsdk.R;

public class LoadingDialog extends Dialog {

    private boolean isBackEnable, isTouchOutSide;
    /**
     * 0 picks the payment loading layout; any other value picks the authentication layout rather
     * than being used as a resource id.
     */
    private int layoutId = 0;

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The first two constructors leave both flags false and layoutId 0, so the dialog is not
     * cancelable and shows the payment layout.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, boolean isBackEnable, boolean isTouchOutSide) {
        super(context);
        this.isBackEnable = isBackEnable;
        this.isTouchOutSide = isTouchOutSide;
        layoutId = 0;
    }

    public LoadingDialog(Context context, boolean isBackEnable, boolean isTouchOutSide, int layoutId) {
        super(context);
        this.isBackEnable = isBackEnable;
        this.isTouchOutSide = isTouchOutSide;
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(isBackEnable);
        setCanceledOnTouchOutside(isTouchOutSide);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (layoutId == 0)
            setContentView(R.layout.mto_payment_loading);
        else
            setContentView(R.layout.mto_authentication_loading);
        // Runs after the earlier setCanceledOnTouchOutside call, so touches outside never dismiss
        // the dialog whatever isTouchOutSide holds.
        setCanceledOnTouchOutside(false);
    }


}
