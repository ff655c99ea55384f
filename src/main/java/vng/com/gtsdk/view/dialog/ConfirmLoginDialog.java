/*
 * Shows a title-less dialog with the full-screen flag that asks the user to confirm a login
 * choice. It is sized as a fraction of the display and forwards button taps to a
 * ConfirmingLoginDialogListener. The host creates it with an Activity, calls setListener, then
 * shows it. onCreate reads the Activity's display metrics and orientation to size the window.
 * Confirm and cancel each notify the listener and then dismiss. Back press only hides the SDK's
 * hud and dismisses, without notifying the listener.
 */
package vng.com.gtsdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.gtloginkit.R;
import vng.com.gtsdk.view.listener.ConfirmingLoginDialogListener;

public class ConfirmLoginDialog extends Dialog {
    private Activity act = null;
    private Button btnConfirm;
    private Button btnCancel;
    private ConfirmingLoginDialogListener mListener = null;

    public ConfirmLoginDialog(Activity a) {
        super(a);
        act = a;
    }

    public ConfirmLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();

        // Portrait size is 92% of the width by 60% of the height; a 1080x1920 screen gives
        // 993x1152 pixels.
        int width = (int)(displayMetrics.widthPixels * 0.92);
        double percent = 0.6;
        int height = (int)(displayMetrics.heightPixels * percent);
        setContentView(R.layout.gt_confirm_guest_dialog);

        int orientation = Utils.getScreenOrientation(act);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            getWindow().setLayout(width, height);
        } else {
            // Every other orientation uses 70% of the width by 90% of the height, so a 1920x1080
            // screen gives 1344x972.
            percent = 0.7;
            int w = (int)(displayMetrics.widthPixels * percent);
            int h = (int)(displayMetrics.heightPixels * 0.9);
            getWindow().setLayout(w, h);
        }

        // setCancelable(false) does not stop onBackPressed below, which dismisses the dialog
        // directly.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setListener to have been called before any tap; the listener runs before
                // the dialog closes.
                mListener.onConfirm();
                dismiss();
            }
        });
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        GTSDK.shared.hideHud();
        dismiss();
    }

    public void setListener(ConfirmingLoginDialogListener listener) {
        mListener = listener;
    }
}
