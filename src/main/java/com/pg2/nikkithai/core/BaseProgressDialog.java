/*
 * Builds a centred loading dialog from layout_loading_progress with a caller-supplied message.
 */
package com.pg2.nikkithai.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pg2.nikkithai.R;

public class BaseProgressDialog extends Dialog {
	/**
	 * Holds the most recently created dialog; each onCreateDialog call overwrites it.
	 */
	private static BaseProgressDialog mDialog;

	public BaseProgressDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public BaseProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Creates a new dialog each call and returns it without showing it; it can be dismissed with
	 * the back key but not by touching outside it.
	 */
	public static BaseProgressDialog onCreateDialog(Context context,
			String message) {
		mDialog = new BaseProgressDialog(context,
				R.style.Widget_AppCompat_ProgressBar);
		mDialog.setContentView(R.layout.layout_loading_progress);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The layout must contain loading_msg, otherwise findViewById returns null and setText
		// throws.
		TextView loadingMsg = (TextView) mDialog.findViewById(R.id.loading_msg);
		loadingMsg.setText(message);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}
}
