/*
 * Shows a title-less confirmation dialog with a message and accept/cancel buttons on a transparent
 * background. Callers pass the message to the constructor and may register both click handlers
 * through clickListener. onCreate reads those handlers when it wires the buttons, so they must be
 * set before the dialog is first shown. Without both handlers, each button only dismisses the
 * dialog.
 */
package vng.com.gtsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import vn.example.demo.com.gtlinekit.R;

public class LINEMessageDialogConfirm extends Dialog {
    private String message;
    private View.OnClickListener mCancelListener, mAcceptListener;

    /**
     * Custom handlers replace the default dismiss, so they must close the dialog themselves if
     * that is needed.
     */
    public void clickListener(View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        mCancelListener = cancelListener;
        mAcceptListener = acceptListener;
    }

    public LINEMessageDialogConfirm(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gt_message_dialog_confirm);
        // Back press and outside touch do nothing here; only the buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView mContent = (TextView) findViewById(R.id.payment_message_textview);
        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        // An empty or null message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            mContent.setText(message);
        }
        if (mCancelListener != null && mAcceptListener != null) {
            btnAccept.setOnClickListener(mAcceptListener);
            btnCancel.setOnClickListener(mCancelListener);
        } else {
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
